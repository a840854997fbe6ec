/*
 * Walks the main menu's index through one game's life. Continue at index 0 is skipped while
 * disabled, offered with the focus after BACK leaves a board, and withdrawn once the computer wins
 * the round. New Game sits at 1 and the ad entry at 6, and UP and DOWN wrap between those ends.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The main menu: up and down wrap, and Continue is offered only after a game was left, not
 * after its round ended.
 */
public class MainMenuTest {
    @Test
    public void upAndDownWrapAndContinueComesOnlyAfterLeavingAGameNotAfterItsRound() {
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

        Game.press(Game.FIRE);
        assertEquals("continued", 0, Game.intOf("mode"));
        // The computer's checkers on 20 and 22, with 13 already off, bear off with 4-4 and end the
        // round.
        Game.position(Game.points(12, 15, 20, -1, 22, -1), 0, 0, 13, 0);
        Game.computerTurn(4, 4);
        assertEquals("the result screen", 1, Game.intOf("mode"));

        Game.press(Game.BACK);
        assertFalse((Boolean) Game.get("continueEnabled"));
        assertEquals("New Game has the focus", 1, Game.intOf("menuIndex"));
        // With Continue gone, fire on New Game starts a fresh board.
        Game.press(Game.FIRE);
        assertEquals("a new game", 0, BackgammonCanvas.bornOffCounts[0]);
        assertEquals(-2, BackgammonCanvas.pointCounts[0]);
    }
}
