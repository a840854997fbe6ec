import javax.microedition.lcdui.Image;

/**
 * Stand-in for the ad SDK's ad view (the real SDK is an ad service and is
 * not rebuilt here). Every request is answered at once with a blank image
 * ad, so the game's own ad code runs; opening the ad only prints a line.
 */
public class AdView {
    public boolean ready;
    private AdListener listener;
    private Image content;

    public AdView(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Hands the listener a blank 216x36 image ad.
     */
    public void requestAd() {
        content = Image.createImage(216, 36);
        ready = true;
        listener.onAdReceived(this);
    }

    public String getType() {
        return "image";
    }

    public Object getContent() {
        return content;
    }

    public void show() {
        System.out.println("Ad opened");
    }
}
