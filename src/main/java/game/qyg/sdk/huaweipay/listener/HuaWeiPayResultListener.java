/*
 * Pay outcome callback; in HuaWeiTest a cancelled pay reaches failed with HMSAgent.UNPAID.
 */
package game.qyg.sdk.huaweipay.listener;

public interface HuaWeiPayResultListener {
    /**
     * @param payIndexId the pay index (1~99) that was paid
     */
    void success(int payIndexId);

    void failed(int errorCode);
}
