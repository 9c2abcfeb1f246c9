/*
 * Single-method callback that hands back an int result code for a connect.
 */
package game.qyg.sdk.huaweipay.listener;

public interface HuaWeiConnectListener {
    void onConnect(int rst);
}
