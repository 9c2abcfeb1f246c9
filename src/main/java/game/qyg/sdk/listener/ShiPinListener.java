/*
 * Same event set as ChaPingListener, for a ShiPin show; in AdTest a second show within 7 s ends
 * with onShowQuDao("7秒").
 */
package game.qyg.sdk.listener;

public interface ShiPinListener {
    void onAdClosed(String s);

    void onAdFailed(String s);

    void onAdNoAd(String s);

    void onAdPresent(String s);

    void onAdClick(String s);

    /**
     * Called once a show is over without an ad: the reason, or "7秒" and "超时" for the limits.
     */
    void onShowQuDao(String s);
}
