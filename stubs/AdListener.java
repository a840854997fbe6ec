/**
 * Stand-in for the ad SDK's listener interface (the real SDK is an ad
 * service and is not rebuilt here): the ad view reports to it.
 */
public interface AdListener {
    void onAdReceived(Object source);

    void onAdFailed();
}
