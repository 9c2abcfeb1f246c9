/*
 * Single-method callback through which a caller gets an int flag back.
 */
package game.qyg.sdk.huaweipay.listener;

public interface HuaWeiCheckUpdateListneer {
    void result(int flag);
}
