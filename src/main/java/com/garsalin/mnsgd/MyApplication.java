/*
 * At process start it keeps a static reference to the Application. It then initialises the HuaWei
 * pay SDK with its key and id parameters, and after that the JfSdkUtil SDK.
 */
package com.garsalin.mnsgd;

import android.app.Application;

import game.qyg.sdk.JfSdkUtil;
import game.qyg.sdk.huaweipay.HuaWeiParams;
import game.qyg.sdk.huaweipay.HuaWeiPayUtil;

public class MyApplication extends Application {
    public static Application application;

    public void onCreate() {
        application = this;
        super.onCreate();

        HuaWeiPayUtil.getInstance().onApplication(this,
                new HuaWeiParams().setPayRsaPrivate("YOUR_PAY_RSA_PRIVATE_KEY").setPayId("YOUR_PAY_ID").setAppId("YOUR_APP_ID").setGamePrivateKey("YOUR_GAME_PRIVATE_KEY").setGamePublicKey("YOUR_GAME_PUBLIC_KEY"));
        JfSdkUtil.getInstance().onApplication(this, false);
    }
}
