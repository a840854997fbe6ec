import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The main menu: up and down wrap, and Continue is offered only after a game was left.
 */
public class MainMenuTest {
    @Test
    public void upAndDownWrapAndContinueComesOnlyAfterLeavingAGame() {
        Game.menu();
        assertEquals(1, Game.intOf("menuIndex"));
        Game.press(Game.UP);
        assertEquals("up from New Game wraps to the ad entry", 6, Game.intOf("menuIndex"));
        Game.press(Game.DOWN);
        assertEquals("down wraps past Continue", 1, Game.intOf("menuIndex"));

        Game.press(Game.FIRE);
        Game.waitFor("the board", () -> Game.intOf("mode") == 0);
        Game.press(Game.BACK);
        assertTrue((Boolean) Game.get("continueEnabled"));
        assertEquals("Continue has the focus", 0, Game.intOf("menuIndex"));
        Game.press(Game.UP);
        assertEquals(6, Game.intOf("menuIndex"));
        Game.press(Game.DOWN);
        assertEquals("down wraps to Continue", 0, Game.intOf("menuIndex"));
    }
}
