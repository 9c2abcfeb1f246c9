/*
 * Drives Huawei HMS login and in-app payment through HMSAgent and keeps a record of payment
 * request ids whose outcome is not yet confirmed. onApplication must run first: it stores
 * HuaWeiParams, loads the pending-id set from SharedPreferences and initialises HMSAgent once per
 * process. pay builds and signs a PayReq, saves its requestId as pending before paying, and
 * removes it only on a confirmed result. huaWeiCheckPay queries the pending ids again after a
 * successful login or an unclear pay result, and the two-digit payIndexId at the end of each
 * requestId lets a recovered order reach the same success callback.
 */
package game.qyg.sdk.huaweipay;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.GameLoginSignUtil;
import com.huawei.android.hms.agent.game.handler.ICheckLoginSignHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.android.hms.agent.pay.handler.GetOrderHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.OrderResult;
import com.huawei.hms.support.api.pay.PayResultInfo;

import game.qyg.sdk.huaweipay.listener.HuaWeiCheckUpdateListneer;
import game.qyg.sdk.huaweipay.listener.HuaWeiConnectListener;
import game.qyg.sdk.huaweipay.listener.HuaWeiLoginResultListener;
import game.qyg.sdk.huaweipay.listener.HuaWeiPayResultListener;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class HuaWeiPayUtil {
    private static HuaWeiPayUtil huaWeiPayUtil;
    private static Application mApplication;
    private HuaWeiLoginResultListener loginResultListener;
    private boolean loginSuccess = false;
    private HuaWeiParams huaWeiParams;
    /**
     * Key under which the pending requestIds are stored as a string set in the "pay_request_ids"
     * preferences file.
     */
    static String UNCHECKPAYREQUESTID = "UN_CHECK_PAY_REQUEST_IDS";
    public static SharedPreferences sp;
    /**
     * In-memory copy of the pending ids; every change is written straight back to sp, so the set
     * survives a process restart and is reloaded by the next onApplication.
     */
    static Set<String> unCheckPayRequestId;
    /**
     * This flag and mApplication are static, so HMSAgent.init runs once per process even if
     * onApplication is called again, while sp and the pending set are reloaded on every call.
     */
    private static boolean isInited = false;

    private HuaWeiPayUtil() {
    }

    public static HuaWeiPayUtil getInstance() {
        if (huaWeiPayUtil == null) {
            huaWeiPayUtil = new HuaWeiPayUtil();
        }
        return huaWeiPayUtil;
    }

    public void onApplication(Application application, final HuaWeiParams huaWeiParams) {
        // A null HuaWeiParams is only logged and is still stored; later calls read the app id, pay
        // id and keys from it.
        if (huaWeiParams == null) {
            Log.e("QYG_HuaWeiPay", "HuaWeiParams Is Null");
            Log.e("QYG_HuaWeiPay", "HuaWeiParams Is Null");
            Log.e("QYG_HuaWeiPay", "HuaWeiParams Is Null");
            Log.e("QYG_HuaWeiPay", "HuaWeiParams Is Null");
        }
        this.huaWeiParams = huaWeiParams;
        sp = application.getSharedPreferences("pay_request_ids", Context.MODE_PRIVATE);
        // 复制一份，SharedPreferences 返回的集合不能直接修改
        unCheckPayRequestId = new HashSet<String>(sp.getStringSet(UNCHECKPAYREQUESTID, new HashSet<String>()));
        /**
         * 防止重复初始化
         */
        if (mApplication == null) {
            mApplication = application;
        }


        if (!isInited) {
            int code = HMSAgent.init(mApplication);
            Log.e("qygpay", "init" + code);
            isInited = true;
        }


    }

    /**
     * 连接华为移动服务
     *
     * @param activity
     * @param huaWeiConnectListener
     * @param huaWeiCheckUpdateListneer
     */
    public void connectAndCheckUpdate(final Activity activity, final HuaWeiConnectListener huaWeiConnectListener, final HuaWeiCheckUpdateListneer huaWeiCheckUpdateListneer) {
        // The update check starts inside the connect callback, before the connect result is passed
        // on; both listeners receive the raw result codes unchanged, and either may be null.
        HMSAgent.connect(activity, new ConnectHandler() {
            @Override
            public void onConnect(int rst) {
                /**
                 * 连接回调后进行版本升级检测
                 * activity 传递主activity
                 */
                HMSAgent.checkUpdate(activity, new CheckUpdateHandler() {
                    @Override
                    public void onResult(int rst) {
                        if (huaWeiCheckUpdateListneer != null) {
                            huaWeiCheckUpdateListneer.result(rst);
                        }
                    }
                });
                if (huaWeiConnectListener != null) {
                    huaWeiConnectListener.onConnect(rst);
                }
            }
        });
    }

    /*login  starts here*/
    public void login(final Activity activity, final int loginType, HuaWeiLoginResultListener huaWeiLoginResultListener, final HuaWeiPayResultListener huaWeiPayResultListener) {
        /**
         保存重要回调
         */
        if (huaWeiLoginResultListener != null) {
            // A null argument keeps the listener already stored, so the internal login started
            // from pay, which passes null, still reports to the caller's earlier listener.
            this.loginResultListener = huaWeiLoginResultListener;
        }
        /**
         * 登录，登录结果会在回调中返回
         */
        HMSAgent.Game.login(new LoginHandler() {
            @Override
            public void onChange() {
                if (loginResultListener != null) {
                    loginResultListener.onChange();
                }
            }

            @Override
            public void onResult(int rtnCode, GameUserData gameUserData) {
                Log.e("qygpay", "retCode:" + rtnCode);
                // Success needs rtnCode 0, non-null user data and getIsAuth() == 1; a 0 result
                // with any other auth value runs neither branch, so no listener is told anything.
                if (rtnCode == 0 && gameUserData != null) {
                    if (gameUserData.getIsAuth() == 1) {
                        /**
                         * 登入成功后校验登录签名
                         */
                        GameLoginSignUtil.checkLoginSign(huaWeiParams.getAppId(), huaWeiParams.getPayId(), huaWeiParams.getGamePrivateKey(), huaWeiParams.getGamePublicKey(), gameUserData, new ICheckLoginSignHandler() {
                            @Override
                            public void onCheckResult(String playerId, String shasin, boolean isSigned) {
                                // loginSuccess and the float window follow any completed signature
                                // check; onSuccess is sent only when isSigned is true, and pending
                                // orders are queried again either way when a pay listener was
                                // given.
                                loginSuccess = true;
                                /* 登入成功后显示悬浮窗*/
                                onResumeShowFloatWindow(activity);

                                /**
                                 * 回调返回验签结果
                                 */
                                if (loginResultListener != null && isSigned) {
                                    loginResultListener.onSuccess();
                                }

                                /**
                                 * 登入成功后补单
                                 */
                                if (huaWeiPayResultListener != null) {
                                    huaWeiCheckPay(huaWeiPayResultListener);
                                }
                            }
                        });
                    }
                } else {
                    loginSuccess = false;
                    if (loginResultListener != null) {
                        loginResultListener.onFailed();
                    }
                }
            }
        }, loginType);

    }

    //onResume时显示悬浮窗
    public void onResumeShowFloatWindow(Activity activity) {
        // Called by login once the signature check completes, and also meant for onResume.
        HMSAgent.Game.showFloatWindow(activity);
    }

    //onPause时消失悬浮窗
    public void onPauseHideFloatWindow(Activity activity) {
        HMSAgent.Game.hideFloatWindow(activity);
    }
    /*login  ends here*/

    /*pay starts here*/
    private HuaWeiPayResultListener payResultListener = null;

    /**
     * 调起华为支付
     *
     * @param activity
     * @param payIndexId   区分支付的id 由于要保证id为两位，因此取值范围1~99
     * @param gameName     支付描述
     * @param price        价格
     * @param merchantName 商户名称
     * @param payResultListener
     */
    public void pay(final Activity activity, final int payIndexId, final String gameName, double price, final String merchantName, final HuaWeiPayResultListener payResultListener) {
        /* 如果是没有登入的状态跳转到华为sdk登入界面登入 */
        if (!loginSuccess) {
            // Login is asynchronous, so the payment below is sent at once rather than after the
            // login finishes; it uses type 1 and null listeners.
            login(activity, 1, null, null);
        }
        this.payResultListener = payResultListener;
        // Locale.US keeps a dot as the decimal separator and forces two decimals; for example 6.0
        // becomes "6.00" and 12.5 becomes "12.50".
        String priceStr = String.format(Locale.US, "%.2f", price);
        Log.e("qygpay", priceStr + ":::");
        final PayReq payReq = createPayReq(payIndexId, gameName, priceStr, merchantName);

        // The id is saved before the pay call, so an order cut off by a crash or a killed process
        // stays queued for huaWeiCheckPay.
        addRequestIdToCache(payReq.getRequestId());
        Log.e("qygpay", "订单单id" + payReq.getRequestId());
        HMSAgent.Pay.pay(payReq, new PayHandler() {
            @Override
            public void onResult(int rCode, PayResultInfo payResultInfo) {
                if (rCode == 0) {
                    removeCacheRequestId(payReq.getRequestId());
                    if (payResultListener != null) {
                        payResultListener.success(payIndexId);
                    }
                } else if (rCode == 30000 || rCode == -1 || rCode == 30006) {
                    if (payResultListener != null) {
                        payResultListener.failed(rCode);
                    }
                } else {
                    huaWeiCheckPay(payResultListener);
                }

            }
        });
    }

    private void addRequestIdToCache(String requestId) {
        unCheckPayRequestId.add(requestId);
        // commit() writes synchronously, so the id is on disk before the method returns.
        sp.edit().putStringSet(UNCHECKPAYREQUESTID, unCheckPayRequestId).commit();
    }

    private void removeCacheRequestId(String requestId) {
        unCheckPayRequestId.remove(requestId);
        // When the set becomes empty, the key is removed instead of storing an empty set.
        if (unCheckPayRequestId.size() <= 0) {
            sp.edit().remove(UNCHECKPAYREQUESTID).commit();
        } else {
            sp.edit().putStringSet(UNCHECKPAYREQUESTID, unCheckPayRequestId).commit();
        }
    }

    /**
     * 掉单补单机制
     */
    private void huaWeiCheckPay(final HuaWeiPayResultListener payResultListener) {
        // The given listener receives a success or failure for every pending id, including ids
        // left over from earlier sessions.
        if (unCheckPayRequestId.isEmpty()) {
            Log.e("qygpay", "检查为空");
            return;
        }
        for (final String reqId : unCheckPayRequestId) {
            Log.e("qygpay", "补单：" + reqId);
            OrderRequest orderRequest = new OrderRequest();
            /**
             * 待查询订单的requestId
             */
            orderRequest.setRequestId(reqId);
            /**
             * 订单当前时间进行签名
             */
            orderRequest.setTime(String.valueOf(System.currentTimeMillis()));
            /**
             * 凭证类型
             */
            orderRequest.setKeyType("1");

            /**
             * 在IAP注册的商户号
             */
            orderRequest.setMerchantId(huaWeiParams.getPayId());
            //使用华为提供的签名工具
            orderRequest.sign = PaySignUtil.calculateSignString(orderRequest, huaWeiParams.getPayRsaPrivate());
            /**
             * 检查订单是否有效
             */
            HMSAgent.Pay.getOrderDetail(orderRequest, new GetOrderHandler() {
                @Override
                public void onResult(int rCode, OrderResult orderResult) {
                    // The id is dropped whatever rCode is, so each pending order is queried only
                    // once; a failed query goes to failed and is not retried.
                    removeCacheRequestId(reqId);

                    Log.e("qygpay", "补单结果：" + rCode);
                    if (rCode == 0) {
                        // The last two characters are the payIndexId written by createPayReq's
                        // %02d; for example, an id ending in "34507" gives 7.
                        int indexId = Integer.parseInt(reqId.substring(reqId.length() - 2, reqId.length()));
                        Log.e("qygpay", "补单id" + indexId);
                        if (payResultListener != null) {
                            payResultListener.success(indexId);
                        }
                    } else if (payResultListener != null) {
                        payResultListener.failed(rCode);
                    }
                }
            });
        }
    }


    private PayReq createPayReq(int payIndexId, String gameName, String priceString, String merchantName) {
        PayReq payReq = new PayReq();
        // This pattern produces a 17-digit timestamp that begins the requestId.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddhhmmssSSS");
        // nextInt() can be negative, so the remainder lies in -999..999 and a negative one is
        // flipped: -12345 % 1000 = -345, which becomes 345.
        int rand = new SecureRandom().nextInt() % 1000;
        if (rand < 0) {
            rand = -rand;
        }

        // The requestId is 17 time digits, then 3 random digits, then 2 index digits; rand 45 with
        // index 7 ends in "04507". payIndexId must fit in two digits for huaWeiCheckPay to read it
        // back from the last two characters.
        String requestId = String.format("%s%03d%02d", formatter.format(new Date()), rand, payIndexId);
        /**
         * 请配置相应的应用名称
         */
        payReq.productName = gameName;
        /**
         * 描述请根据相应的游戏或产品，进行配置
         */
        payReq.productDesc = gameName;
        /**
         * 请配置正式的商户号
         */
        payReq.merchantId = huaWeiParams.getPayId();

        payReq.applicationID = huaWeiParams.getAppId();
        /**
         * 配置支付金额
         * 开发者请根据自己计费的实际情况，配置内容的格式2.1或是2.12
         */
        payReq.amount = priceString;

        /**
         * requestId 为商户订单号,需要保证在商户系统唯一
         */
        payReq.requestId = requestId;
        /**
         * 国家码，根据国家配置
         */
        payReq.country = "CN";
        /**
         * 货币代码 ，根据国家配置
         */
        payReq.currency = "CNY";
        payReq.sdkChannel = 1;
        payReq.urlVer = "2";
        /**
         * 商户名称，根据注册信息进行配置
         */
        payReq.merchantName = merchantName;
        // Every field must be assigned before the signing call below, because the signature is
        // calculated over the filled request.
        payReq.serviceCatalog = "X6";
        /**
         * 扩展参数，用户可以根据自己需求进行配置
         */
        payReq.extReserved = "这是测试支付的功能";

        /**
         * 签名方式参考华为联盟，进行配置
         */
        payReq.sign = PaySignUtil.calculateSignString(payReq, huaWeiParams.getPayRsaPrivate());
        return payReq;
    }



}
