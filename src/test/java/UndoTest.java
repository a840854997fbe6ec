/*
 * Sets a known position, rolls fixed dice, plays one move through key presses and then presses
 * undo. Each test checks that the board, bar, born-off counts, dice and moves left all return to
 * their values from before the move. The state lives in static fields of BackgammonCanvas, so each
 * test first calls newGame.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Undo (key 7) puts the last move back while one move is left.
 */
public class UndoTest {
    @Test
    public void undoAfterABearOffPutsTheCheckerBack() {
        Game.newGame();
        Game.position(Game.points(2, 2, 4, 1, 20, -15), 0, 0, 0, 12);
        Game.roll(3, 5);
        // Playing the bear-off raises bornOffCounts[1] from 12 to 13, and undo must bring it back
        // to 12.
        Game.press(Game.RIGHT, Game.FIRE, Game.RIGHT, Game.FIRE);
        assertEquals(13, BackgammonCanvas.bornOffCounts[1]);

        Game.press(Game.UNDO);
        assertArrayEquals(Game.points(2, 2, 4, 1, 20, -15), BackgammonCanvas.pointCounts);
        assertEquals(12, BackgammonCanvas.bornOffCounts[1]);
        assertArrayEquals(new int[]{3, 5}, BackgammonCanvas.diceValues);
        // Both dice show as unused again, with -1 in the two slots that a double would use.
        assertArrayEquals(new int[]{3, 5, -1, -1}, BackgammonCanvas.remainingDice);
        assertEquals(2, BackgammonCanvas.movesLeft);
    }

    @Test
    public void undoAfterAHitPutsBothCheckersBack() {
        Game.newGame();
        // The board is kept in a variable so that the same array can be compared after undo.
        int[] board = Game.points(0, 13, 5, -1, 8, 2, 20, -14);
        Game.position(board, 0, 0, 0, 0);
        Game.roll(3, 1);
        Game.press(Game.FIRE, Game.RIGHT, Game.RIGHT, Game.FIRE);
        // The hit sends the opposing checker to the bar, moving barCounts[0] from 0 to 1.
        assertEquals(1, BackgammonCanvas.barCounts[0]);

        Game.press(Game.UNDO);
        assertArrayEquals(board, BackgammonCanvas.pointCounts);
        assertEquals(0, BackgammonCanvas.barCounts[0]);
        assertArrayEquals(new int[]{3, 1}, BackgammonCanvas.diceValues);
        // A value of 2 shows that the used die came back along with the checkers.
        assertEquals(2, BackgammonCanvas.movesLeft);
    }
}
