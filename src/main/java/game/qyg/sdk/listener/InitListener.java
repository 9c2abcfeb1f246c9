/*
 * Reports, for the ChaPing and the ShiPin ad setup, success or failure with a text.
 */
package game.qyg.sdk.listener;

public interface InitListener {
    void initChaPingSuccess();

    void initChaPintFailed(String s);

    void initShiPinSuccess();

    void initShiPinFailed(String s);
}
