import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that the phone starts: it creates the game canvas once and
 * shows it.
 */
public class GameMIDlet extends MIDlet {
    private BackgammonCanvas canvas;

    protected void startApp() {
        if (canvas == null) {
            canvas = new BackgammonCanvas(this);
        }
        Display.getDisplay(this).setCurrent(canvas);
    }

    protected void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    /**
     * Ends the MIDlet: the host destroys it and closes the application.
     */
    public void exit() {
        notifyDestroyed();
    }
}
