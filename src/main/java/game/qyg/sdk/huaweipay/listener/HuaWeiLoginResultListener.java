/*
 * Login outcome callback with three cases, none of which carries data.
 */
package game.qyg.sdk.huaweipay.listener;

public interface HuaWeiLoginResultListener {
    void onSuccess();

    void onFailed();

    /**
     * The player switched to another account.
     */
    void onChange();
}
