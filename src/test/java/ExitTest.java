/*
 * From the main menu, four DOWN presses move from New Game at index 1 to Exit at 5. Fire must then
 * end the MIDlet that Game started, so the emulator's current MIDlet changes.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * The Exit entry ends the MIDlet.
 */
public class ExitTest {
    @Test
    public void exitDestroysTheMidlet() {
        Game.menu();
        Game.press(Game.DOWN, Game.DOWN, Game.DOWN, Game.DOWN);
        assertEquals("Exit", 5, Game.intOf("menuIndex"));
        Game.press(Game.FIRE);
        Game.waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != Game.midlet);
        assertNotSame(Game.midlet, MIDletBridge.getCurrentMIDlet());
    }
}
