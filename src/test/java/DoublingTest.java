/*
 * Checks the doubling cube through key presses and rendered pixels: a red pixel at x 55 shows
 * which answer is marked, and stake and cubeY record where the cube went. redoubleOffered builds
 * the state for the computer's offer: the player doubles and accepts, then plays a turn in a race
 * position, after which the computer offers.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Doubling: the player's offer before rolling, and the computer's redouble at the end of the
 * player's turn, each drawn while it is open.
 */
public class DoublingTest {
    @Test
    public void thePlayersOfferIsDrawnAndYesDoublesTheStake() {
        Game.newGame();
        Game.press(Game.DOUBLE);
        assertTrue((Boolean) Game.get("doubleOffered"));
        // The offer opens with NO marked; UP moves the marker 20 pixels up to YES.
        assertEquals("the marker on NO", 0xFF0000, Game.screenPixel(55, 124));
        Game.press(Game.UP);
        assertEquals("the marker on YES", 0xFF0000, Game.screenPixel(55, 104));
        Game.press(Game.FIRE);
        assertFalse((Boolean) Game.get("doubleOffered"));
        assertEquals(2, Game.intOf("stake"));
        assertEquals("the cube goes to the computer", 0, Game.intOf("cubeY"));

        Game.newGame();
        Game.press(Game.DOUBLE, Game.FIRE);
        assertEquals("NO keeps the stake", 1, Game.intOf("stake"));
        assertEquals(294, Game.intOf("cubeY"));
    }

    @Test
    public void acceptingTheComputersRedoubleLetsItRoll() {
        redoubleOffered();
        Game.dice(1, 2);
        Game.press(Game.FIRE);
        // Accepting the redouble takes the stake from 2 to 4 and returns the cube to 294, the
        // player's side.
        assertEquals(4, Game.intOf("stake"));
        assertEquals(294, Game.intOf("cubeY"));
        Game.waitFor("the computer's turn", () -> BackgammonCanvas.myTurn);
        assertEquals(0, Game.intOf("mode"));
    }

    @Test
    public void concedingTheComputersRedoubleLosesTheRound() {
        redoubleOffered();
        // DOWN moves the marker off ACCEPT, and conceding ends the round with all 15 of the
        // computer's checkers counted as borne off.
        Game.press(Game.DOWN, Game.FIRE);
        assertEquals("the result screen", 1, Game.intOf("mode"));
        assertEquals(15, BackgammonCanvas.bornOffCounts[0]);
    }

    /** The player doubles, then plays a turn, at whose end the computer redoubles. */
    private static void redoubleOffered() {
        Game.newGame();
        // Doubling first puts the cube with the computer, so it may redouble.
        Game.press(Game.DOUBLE, Game.UP, Game.FIRE);
        Game.position(Game.points(12, 15, 18, -15), 0, 0, 0, 0);
        Game.roll(1, 2);
        Game.press(Game.FIRE, Game.DOWN, Game.FIRE);
        Game.press(Game.FIRE, Game.RIGHT, Game.FIRE);
        assertTrue((Boolean) Game.get("doubleOffered"));
        assertEquals("the marker on ACCEPT", 0xFF0000, Game.screenPixel(55, 104));
    }
}
