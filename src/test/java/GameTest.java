/*
 * Plays the player's turns through key presses on the shared canvas, after Game.position sets a
 * board. Positive counts are the player's checkers and negative counts the computer's, and the
 * player moves toward point 0. Each test reads the static dice, possibleMoves and board that the
 * canvas leaves after a press. possibleMoves lists the source first, then the destinations, with
 * -1 for bearing off and -10 for an empty slot.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The player's side of a game: the start, the roll, moves with a hit, bar entry, bearing off,
 * the no-move pass and the round's end.
 */
public class GameTest {
    @Test
    public void aNewGameStartsFromTheStandardPositionAndFireRolls() {
        Game.newGame();
        // The standard start: the player has 5 on 5, 3 on 7, 5 on 12 and 2 on 23; the computer has
        // 2 on 0, 5 on 11, 3 on 16 and 5 on 18.
        assertArrayEquals(Game.points(0, -2, 5, 5, 7, 3, 11, -5, 12, 5, 16, -3, 18, -5, 23, 2), BackgammonCanvas.pointCounts);
        assertTrue(BackgammonCanvas.myTurn);
        assertEquals("the press prompt", 0, BackgammonCanvas.textIndex);

        Game.roll(3, 1);
        assertArrayEquals(new int[]{3, 1}, BackgammonCanvas.diceValues);
        // Unused remainingDice slots hold -1; only a double fills all four.
        assertArrayEquals(new int[]{3, 1, -1, -1}, BackgammonCanvas.remainingDice);
        assertEquals(2, BackgammonCanvas.movesLeft);
        assertEquals("a point is chosen next", 1, BackgammonCanvas.playMode);
        assertTrue(BackgammonCanvas.pointCounts[Game.intOf("selectedPoint")] > 0);

        Game.newGame();
        Game.roll(2, 2);
        assertEquals("a double gives four moves", 4, BackgammonCanvas.movesLeft);
        assertArrayEquals(new int[]{2, 2, 2, 2}, BackgammonCanvas.remainingDice);
    }

    @Test
    public void fireListsTheDestinationsAndPlaysTheChosenOneWithAHit() {
        Game.newGame();
        Game.position(Game.points(0, 13, 5, -1, 8, 2, 20, -14), 0, 0, 0, 0);
        Game.roll(3, 1);
        assertEquals(8, Game.intOf("selectedPoint"));
        Game.press(Game.FIRE);
        assertEquals(2, BackgammonCanvas.playMode);
        // From 8 with 3-1, the destinations are 7 with the 1, 5 with the 3 and 4 with both.
        assertArrayEquals("one die each, then both", new int[]{8, 7, 5, 4, -10}, BackgammonCanvas.possibleMoves);

        // Two RIGHT presses step past 8 and 7 to point 5, the computer's blot.
        Game.press(Game.RIGHT, Game.RIGHT, Game.FIRE);
        assertEquals(1, BackgammonCanvas.pointCounts[8]);
        assertEquals("the blot is hit", 1, BackgammonCanvas.pointCounts[5]);
        assertEquals(1, BackgammonCanvas.barCounts[0]);
        assertArrayEquals("the 3 is used", new int[]{-3, 1}, BackgammonCanvas.diceValues);
        assertEquals(1, BackgammonCanvas.movesLeft);
        assertEquals(1, BackgammonCanvas.playMode);
    }

    @Test
    public void aCheckerOnTheBarEntersOnAnOpenPointOnly() {
        Game.newGame();
        Game.position(Game.points(0, 14, 19, -2, 20, -13), 0, 1, 0, 0);
        Game.roll(2, 5);
        assertEquals("entry comes first", 2, BackgammonCanvas.playMode);
        // The player enters on 24 minus the die: 22 for the 2 is empty, and 19 for the 5 holds two
        // computer checkers.
        assertArrayEquals("24 - 5 is blocked", new int[]{22}, BackgammonCanvas.possibleMoves);
        Game.press(Game.FIRE);
        assertEquals(0, BackgammonCanvas.barCounts[1]);
        assertEquals(1, BackgammonCanvas.pointCounts[22]);
        assertArrayEquals(new int[]{-2, 5}, BackgammonCanvas.diceValues);
    }

    @Test
    public void allAtHomeTheCheckersBearOffButOvershootOnlyFromTheHighestPoint() {
        Game.newGame();
        Game.position(Game.points(2, 2, 4, 1, 20, -15), 0, 0, 0, 12);
        Game.roll(3, 5);
        assertEquals(4, Game.intOf("selectedPoint"));
        Game.press(Game.FIRE);
        // From 4, the 3 reaches 1 and the 5 bears off exactly, since 4 - 5 = -1.
        assertArrayEquals("the 3, and the 5 bears off", new int[]{4, 1, -1, -10, -10}, BackgammonCanvas.possibleMoves);

        Game.press(Game.FIRE, Game.RIGHT);
        assertEquals("fire on the source reselects", 2, Game.intOf("selectedPoint"));
        Game.press(Game.FIRE);
        // From 2 the 3 bears off exactly; the 5 would overshoot, which is refused while a checker
        // stands on the higher point 4.
        assertArrayEquals("the 5 may not overshoot while 4 is held", new int[]{2, -1, -10, -10, -10}, BackgammonCanvas.possibleMoves);
        Game.press(Game.RIGHT, Game.FIRE);
        assertEquals(1, BackgammonCanvas.pointCounts[2]);
        assertEquals(13, BackgammonCanvas.bornOffCounts[1]);
        assertArrayEquals(new int[]{-3, 5}, BackgammonCanvas.diceValues);
        assertEquals(1, BackgammonCanvas.movesLeft);
    }

    @Test
    public void withNoMoveEachSidePassesAndAPressRollsAgain() {
        Game.newGame();
        // The player's entry points for 2 and 5 (22 and 19) each hold two computer checkers, and
        // the computer's entry points for 4 and 6 (3 and 5) each hold two player checkers, so
        // neither side can move.
        Game.position(Game.points(0, 2, 1, 2, 2, 2, 3, 2, 4, 2, 5, 2, 19, -2, 22, -2), 11, 1, 0, 0);
        Game.roll(2, 5);
        assertEquals("the no-move image", 5, BackgammonCanvas.textIndex);
        assertFalse(BackgammonCanvas.myTurn);
        // The pass zeroes both dice and gives the turn away.
        assertArrayEquals(new int[]{0, 0}, BackgammonCanvas.diceValues);

        Game.computerTurn(4, 6);
        assertTrue(BackgammonCanvas.myTurn);
        assertEquals("the computer is shut out too", 5, BackgammonCanvas.textIndex);
        assertArrayEquals(new int[]{0, 0}, BackgammonCanvas.diceValues);
        assertEquals(0, BackgammonCanvas.movesLeft);
        // With no entry, the 11 checkers stay on the bar, because prepareMove returns false before
        // any move.
        assertEquals(11, BackgammonCanvas.barCounts[0]);

        Game.dice(1, 2);
        Game.press(Game.FIRE);
        assertEquals("the press dismisses the image and rolls", -1, BackgammonCanvas.textIndex);
        // Phase 1, not the 0 that Game.roll waits for, shows this press began a new roll.
        assertEquals(1, Game.intOf("phase"));
    }

    @Test
    public void bearingOffTheLastCheckerWinsTheRoundAndFireStartsANewGame() {
        Game.newGame();
        Game.position(Game.points(0, 1, 20, -15), 0, 0, 0, 14);
        Game.roll(1, 2);
        Game.press(Game.FIRE, Game.RIGHT, Game.FIRE);
        assertEquals("the result screen", 1, Game.intOf("mode"));
        assertEquals(2, Game.intOf("playerRoundScore"));
        // The computer has borne off none, so the round scores as a gammon.
        assertEquals("a gammon: (1500 + 1000) x 2", 5000, Game.intOf("pendingScore"));

        Game.press(Game.DOWN);
        // Fire starts a new game only with the result focused (resultFocused 1), so DOWN is
        // pressed again when one press left the focus at 0.
        if (Game.intOf("resultFocused") == 0) {
            Game.press(Game.DOWN);
        }
        Game.press(Game.FIRE);
        // The new game restores the start position and clears the pending score.
        assertEquals(0, Game.intOf("mode"));
        assertEquals(-2, BackgammonCanvas.pointCounts[0]);
        assertEquals(0, Game.intOf("pendingScore"));
    }
}
