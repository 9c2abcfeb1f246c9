/*
 * Plain holder of five strings with no checks: each getter gives null until its setter runs, and a
 * later set overwrites the earlier value.
 */
package game.qyg.sdk.huaweipay;

/**
 * The keys and ids that Huawei's sign-in and pay service gives the game. The setters return this
 * object, so that they can be chained.
 */
public class HuaWeiParams {
    private String payRsaPrivate;
    private String payId;
    private String appId;
    private String gamePrivateKey;
    private String gamePublicKey;

    public String getPayRsaPrivate() {
        return payRsaPrivate;
    }

    /**
     * Returning this lets one expression fill the object, as in new
     * HuaWeiParams().setAppId(a).setPayId(b), whose result is the same instance with both fields
     * set.
     */
    public HuaWeiParams setPayRsaPrivate(String payRsaPrivate) {
        this.payRsaPrivate = payRsaPrivate;
        return this;
    }

    public String getPayId() {
        return payId;
    }

    public HuaWeiParams setPayId(String payId) {
        this.payId = payId;
        return this;
    }

    public String getAppId() {
        return appId;
    }

    public HuaWeiParams setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public String getGamePrivateKey() {
        return gamePrivateKey;
    }

    public HuaWeiParams setGamePrivateKey(String gamePrivateKey) {
        this.gamePrivateKey = gamePrivateKey;
        return this;
    }

    public String getGamePublicKey() {
        return gamePublicKey;
    }

    public HuaWeiParams setGamePublicKey(String gamePublicKey) {
        this.gamePublicKey = gamePublicKey;
        return this;
    }
}
