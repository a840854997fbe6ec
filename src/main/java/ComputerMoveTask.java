/**
 * Plays the computer's whole turn after its roll, one checker at a time:
 * it enters from the bar first, otherwise picks a move by the aiLevel
 * preferences of computeDestinations, lets the game loop animate and place
 * each checker, and then hands the turn to the player.
 */
public class ComputerMoveTask implements Runnable {
    private BackgammonCanvas canvas;

    /** True while a task plays the computer's turn; another start then does nothing. */
    private static volatile boolean playing;

    public ComputerMoveTask(BackgammonCanvas canvas) {
        this.canvas = canvas;
    }

    public void run() {
        synchronized (ComputerMoveTask.class) {
            if (playing) {
                return;
            }
            playing = true;
        }
        try {
            playTurn();
        } finally {
            playing = false;
        }
    }

    private void playTurn() {
        while (BackgammonCanvas.movesLeft > 0 && prepareMove()) {
            BackgammonCanvas.playMode = 3;
            while (BackgammonCanvas.playMode == 3) {
                try {
                    Thread.sleep(10L);
                } catch (InterruptedException e) {
                }
            }
            // The game loop has ended the round.
            if (BackgammonCanvas.bornOffCounts[0] == 15) {
                return;
            }
        }

        // Dice left unused mean no legal move remained for them.
        if (BackgammonCanvas.movesLeft != 0) {
            BackgammonCanvas.diceValues[0] = 0;
            BackgammonCanvas.diceValues[1] = 0;
            BackgammonCanvas.movesLeft = 0;
            BackgammonCanvas.textIndex = 5;
        } else {
            BackgammonCanvas.textIndex = 0;
        }
        BackgammonCanvas.remainingDice[0] = BackgammonCanvas.remainingDice[1] = BackgammonCanvas.remainingDice[2] = BackgammonCanvas.remainingDice[3] = -1;
        BackgammonCanvas.myTurn = true;
        BackgammonCanvas.playMode = 0;
    }

    /**
     * Chooses the next checker and sets up its move and animation; returns
     * false when no move is left.
     */
    private boolean prepareMove() {
        int[] pointCounts = BackgammonCanvas.pointCounts;
        if (BackgammonCanvas.barCounts[0] > 0) {
            // A checker on the bar enters on point die - 1 while that point is open.
            for (int k = 0; k < 2; k++) {
                int die = BackgammonCanvas.diceValues[k];
                if (die > 0 && pointCounts[die - 1] <= 1) {
                    BackgammonCanvas.possibleMoves = new int[]{-1, die - 1};
                    animateFromBar(die - 1);
                    BackgammonCanvas.barCounts[0]--;
                    BackgammonCanvas.enteringFromBar = true;
                    return true;
                }
            }
            return false;
        }

        // The first point whose destinations meet a level's rule, trying levels 0 to 4, else the
        // first point that has any destination.
        int source = -1;
        for (int level = 0; level < 5 && source < 0; level++) {
            BackgammonCanvas.aiLevel = level;
            source = firstMovablePoint(true);
        }
        if (source < 0) {
            source = firstMovablePoint(false);
            if (source < 0) {
                return false;
            }
        }

        // Each call rewrites possibleMoves, so the chosen point is computed again.
        canvas.computeDestinations(source);
        BackgammonCanvas.moveSource = source;
        canvas.computeMoveAnim(source);
        pointCounts[source]++;
        return true;
    }

    private int firstMovablePoint(boolean forced) {
        for (int p = 0; p < 24; p++) {
            if (BackgammonCanvas.pointCounts[p] < 0 && canvas.computeDestinations(p) == 2 && (!forced || BackgammonCanvas.forceMove)) {
                return p;
            }
        }
        return -1;
    }

    /**
     * Animates the top checker of the computer's bar to the entry point, as
     * computeMoveAnim does for a checker on the board.
     */
    private void animateFromBar(int point) {
        int count = BackgammonCanvas.pointCounts[point] == 1 ? 1 : Math.abs(BackgammonCanvas.pointCounts[point]) + 1;
        int spacing = Math.min(65 / count, canvas.pointSpacing);
        BackgammonCanvas.movingX = 119;
        BackgammonCanvas.movingY = 140 + (BackgammonCanvas.barCounts[0] - 1) * canvas.pointSpacing;
        BackgammonCanvas.targetX = canvas.leftBarX + (5 - point) * canvas.pointWidth;
        BackgammonCanvas.targetY = canvas.bottomY - spacing * count;
        BackgammonCanvas.animX = BackgammonCanvas.movingX;
        BackgammonCanvas.animY = BackgammonCanvas.movingY;
        BackgammonCanvas.animAngle = BackgammonCanvas.angleBetween(BackgammonCanvas.movingX, BackgammonCanvas.movingY,
                BackgammonCanvas.targetX, BackgammonCanvas.targetY);
        BackgammonCanvas.animSteps = canvas.computeStep(BackgammonCanvas.movingX, BackgammonCanvas.movingY,
                BackgammonCanvas.targetX, BackgammonCanvas.targetY, BackgammonCanvas.animAngle);
        BackgammonCanvas.animStep = 0;
    }
}
