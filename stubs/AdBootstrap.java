import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the ad SDK's start-up call (the real SDK is an ad service and
 * is not rebuilt here). There is no ad server to set up, so it does nothing.
 */
public class AdBootstrap {
    public AdBootstrap(MIDlet midlet, Hashtable settings) {
    }
}
