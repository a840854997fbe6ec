/*
 * Drives whole computer turns through the emulator: Game.computerTurn clears myTurn, fixes the
 * roll and presses fire, and each test then reads the static board that ComputerMoveTask leaves.
 * pips and assertTurnHandedBack check the result. The two timing tests press fire while the task
 * runs, one in the gap between its moves and one before its first move. Together they show that a
 * second press starts no second turn and leaves the player free to roll.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The computer's turn, played by ComputerMoveTask after its roll.
 */
public class ComputerTurnTest {
    @Test
    public void fromTheStartItMakesOnlyLegalMovesAndHandsTheTurnBack() {
        Game.newGame();
        int playerPips = pips(1);
        // From the standard position the computer's pip count is 167 (2 x 24 + 5 x 13 + 3 x 8 + 5
        // x 6), so a legal 6-5 leaves 156.
        Game.computerTurn(6, 5);
        assertEquals("each move spends a die", 167 - 11, pips(-1));
        assertTurnHandedBack();
        Game.computerTurn(3, 3);
        assertEquals("a double spends four", 167 - 11 - 12, pips(-1));
        // An unchanged player count shows that neither turn hit a player checker.
        assertEquals(playerPips, pips(1));
        assertTurnHandedBack();
    }

    @Test
    public void itEntersFromTheBarFirstThenHitsWhereLevelTwoSaysSo() {
        Game.newGame();
        // The computer has 1 on the bar, 2 on 10 and 12 on 18, and the player has a blot on 6.
        // With 4-3 the 4 is tried first and point 3 is empty, so the checker enters there, and the
        // 3 then carries it from 3 to 6 onto the blot.
        Game.position(Game.points(1, 14, 6, 1, 10, -2, 18, -12), 1, 0, 0, 0);
        Game.computerTurn(4, 3);
        assertArrayEquals(Game.points(1, 14, 6, -1, 10, -2, 18, -12), BackgammonCanvas.pointCounts);
        assertArrayEquals("entered, and the player's blot is on the bar", new int[]{0, 1}, BackgammonCanvas.barCounts);
        // Used dice are kept negated, so both faces show as spent.
        assertArrayEquals(new int[]{-4, -3}, BackgammonCanvas.diceValues);
        assertTurnHandedBack();
    }

    @Test
    public void makingAPointAtLevelZeroComesBeforeAHitAtLevelTwo() {
        Game.newGame();
        // The 1 could hit the blot on 3 from point 2. The expected board instead has the 3 carry 2
        // to 5 and the 1 then move 5 to 6.
        Game.position(Game.points(1, 14, 2, -1, 3, 1, 5, -1, 18, -13), 0, 0, 0, 0);
        Game.computerTurn(1, 3);
        assertArrayEquals("2 to 5 with the 3, then 5 to 6", Game.points(1, 14, 3, 1, 5, -1, 6, -1, 18, -13), BackgammonCanvas.pointCounts);
        assertEquals("the blot on 3 is not hit", 0, BackgammonCanvas.barCounts[1]);
    }

    @Test
    public void itBearsOffAndTheLastCheckerWinsTheRound() {
        Game.newGame();
        // With 13 borne off and checkers on 20 and 22, 4-4 bears both off; the player has borne
        // off none.
        Game.position(Game.points(12, 15, 20, -1, 22, -1), 0, 0, 13, 0);
        Game.computerTurn(4, 4);
        assertEquals(15, BackgammonCanvas.bornOffCounts[0]);
        assertEquals("the result screen", 1, Game.intOf("mode"));
        assertEquals(2, Game.intOf("oppRoundScore"));
        assertEquals("a gammon against the player", -1000, Game.intOf("pendingScore"));
    }

    @Test
    public void pressingFireBetweenItsMovesStartsNoSecondTask() throws InterruptedException {
        Game.newGame();
        int computerPips = pips(-1);
        BackgammonCanvas.myTurn = false;
        Game.dice(2, 2);
        Game.press(Game.FIRE);
        int presses = 0;
        long deadline = System.currentTimeMillis() + 60000L;
        // Waits for the same end state that computerTurn waits for: the turn handed back and the
        // roll phase over.
        while (!(BackgammonCanvas.myTurn && BackgammonCanvas.playMode == 0 && Game.intOf("phase") == 0)) {
            assertTrue("the computer's turn ends", System.currentTimeMillis() < deadline);
            // The test takes playMode 1 with dice left on the computer's turn as the gap after a
            // checker has been placed.
            if (!BackgammonCanvas.myTurn && BackgammonCanvas.playMode == 1 && BackgammonCanvas.movesLeft > 0) {
                // The gap between two of its moves, where keyPressed calls startComputerMove. Several
                // presses make the clash that one press only sometimes causes show every time.
                Game.press(Game.FIRE, Game.FIRE, Game.FIRE, Game.FIRE, Game.FIRE);
                presses++;
                // Waits until the next move begins or the turn ends, so each gap is pressed into
                // once.
                while (!BackgammonCanvas.myTurn && BackgammonCanvas.playMode == 1) {
                    Thread.sleep(1L);
                }
            }
            Thread.sleep(1L);
        }
        assertTrue("pressed between moves", presses > 0);
        // Exactly 8 pips moved shows the double was played once, as four moves.
        assertEquals("four moves of 2", computerPips - 8, pips(-1));
        // pips checks that the player, too, still has 15 checkers.
        pips(1);
        assertTurnHandedBack();
    }

    @Test
    public void pressingFireJustAsItsRollIsAppliedLeavesThePlayerAbleToRoll() {
        Game.newGame();
        int computerPips = pips(-1);
        // Holding the task's lock keeps it from its first move, so the press lands between the
        // roll being applied and that move.
        synchronized (ComputerMoveTask.class) {
            BackgammonCanvas.myTurn = false;
            Game.dice(4, 2);
            Game.press(Game.FIRE);
            Game.waitFor("the roll applied", () -> Game.intOf("phase") == 0);
            // This second press comes while myTurn is still false and the computer has made no
            // move.
            Game.press(Game.FIRE);
        }
        // Leaving the synchronized block lets run take the lock and play the turn.
        Game.waitFor("the hand-back", () -> BackgammonCanvas.myTurn && BackgammonCanvas.playMode == 0);
        // 6 pips means the 4 and the 2 were each used once.
        assertEquals("one move of 4 and one of 2", computerPips - 6, pips(-1));
        // Game.roll times out unless this press rolls, so it proves the player got the roll back.
        Game.roll(3, 1);
    }

    /**
     * Matches the state that playTurn leaves when every die was used: prompt text 0, no moves left
     * and all remainingDice slots at -1.
     */
    private static void assertTurnHandedBack() {
        assertTrue(BackgammonCanvas.myTurn);
        assertEquals(0, BackgammonCanvas.playMode);
        assertEquals(0, BackgammonCanvas.movesLeft);
        assertEquals("the press prompt", 0, BackgammonCanvas.textIndex);
        assertArrayEquals(new int[]{-1, -1, -1, -1}, BackgammonCanvas.remainingDice);
    }

    /** The pips that one side (1 the player, -1 the computer) still has to travel; 15 checkers each. */
    private static int pips(int side) {
        // Bar checkers start the count at 25 pips each. Borne-off checkers count as checkers, but
        // their 25 is taken away again, so they carry no pips.
        int checkers = BackgammonCanvas.bornOffCounts[side > 0 ? 1 : 0] + BackgammonCanvas.barCounts[side > 0 ? 1 : 0];
        int pips = checkers * 25 - BackgammonCanvas.bornOffCounts[side > 0 ? 1 : 0] * 25;
        for (int p = 0; p < 24; p++) {
            int count = BackgammonCanvas.pointCounts[p] * side;
            if (count > 0) {
                checkers += count;
                // The player moves toward point 0, so a checker on p is p + 1 pips from home; the
                // computer moves toward 23, so it is 24 - p.
                pips += count * (side > 0 ? p + 1 : 24 - p);
            }
        }
        assertEquals("15 checkers", 15, checkers);
        return pips;
    }
}
