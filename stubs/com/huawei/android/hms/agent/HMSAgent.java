package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.pay.handler.GetOrderHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.OrderResult;
import com.huawei.hms.support.api.pay.PayResultInfo;

/**
 * Stand-in for Huawei's sign-in and pay service. Like the service, it answers later on the main
 * thread, never inside the call: connect and the update check answer 0, login a signed-in player.
 * Nothing is paid: pay and the order check answer UNPAID unless a caller sets another code.
 */
public final class HMSAgent {
    /** The answer to a payment that the player did not make (cancelled). */
    public static final int UNPAID = 30000;
    public static Application application;

    static void later(final String what, final int code, final Runnable answer) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Log.d("HMSAgent", what + " answers " + code);
            answer.run();
        });
    }

    public static int init(Application app) {
        application = app;
        return 0;
    }

    public static void connect(Activity activity, final ConnectHandler handler) {
        later("connect", 0, () -> handler.onConnect(0));
    }

    public static void checkUpdate(Activity activity, final CheckUpdateHandler handler) {
        later("update check", 0, () -> handler.onResult(0));
    }

    public static final class Game {
        /** The code login answers; 0 is a signed-in player. */
        public static int loginCode = 0;
        public static boolean floatWindowShown;

        public static void login(final LoginHandler handler, int forceLogin) {
            final int code = loginCode;
            later("login", code, () -> handler.onResult(code, code == 0 ? new GameUserData("player", 1) : null));
        }

        /**
         * The real call shows Huawei's floating game window; this one only records a flag.
         */
        public static void showFloatWindow(Activity activity) {
            floatWindowShown = true;
        }

        public static void hideFloatWindow(Activity activity) {
            floatWindowShown = false;
        }
    }

    public static final class Pay {
        public static int payCode = UNPAID;
        public static int orderCode = UNPAID;
        public static PayReq lastRequest;

        /**
         * The real pay opens Huawei's pay screen for the player; this one only keeps the request
         * and answers with payCode.
         */
        public static void pay(PayReq payReq, final PayHandler handler) {
            lastRequest = payReq;
            final int code = payCode;
            later("pay", code, () -> handler.onResult(code, new PayResultInfo()));
        }

        public static void getOrderDetail(OrderRequest orderRequest, final GetOrderHandler handler) {
            final int code = orderCode;
            later("order check", code, () -> handler.onResult(code, new OrderResult()));
        }
    }
}
