package game.qyg.sdk.huaweipay.listener;

public interface HuaWeiPayResultListener {
    /**
     * @param errorCode the pay index (1~99) that was paid
     */
    void success(int errorCode);

    void failed(int errorCode);
}
