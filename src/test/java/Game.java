import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.Random;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts the MIDlet once per test JVM in the headless emulator, then presses the
 * canvas's keys and reads or sets its fields.
 */
final class Game {
    static final int FIRE = 53;
    static final int BACK = -7;
    static final int UP = -1;
    static final int DOWN = -2;
    static final int LEFT = -3;
    static final int RIGHT = -4;
    static final int DOUBLE = 51;
    static final int UNDO = 55;

    static GameMIDlet midlet;
    static BackgammonCanvas canvas;

    private Game() {
    }

    static synchronized BackgammonCanvas start() {
        if (canvas == null) {
            Thread host = new Thread(() -> Headless.main(new String[]{"--resizableDevice", "320", "240", "--rms", "memory",
                    "--appclassloader", "system", "GameMIDlet"}));
            host.setDaemon(true);
            host.start();
            // Display.getDisplay would make a second Display if called before the MIDlet has its own.
            waitFor("the canvas", () -> MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet
                    && MIDletBridge.getMIDletAccess(MIDletBridge.getCurrentMIDlet()).getDisplayAccess() != null
                    && Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() instanceof BackgammonCanvas);
            midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
            canvas = (BackgammonCanvas) Display.getDisplay(midlet).getCurrent();
        }
        return canvas;
    }

    /** Returns to the main menu, waiting for the splash and the first ad, and focuses New Game. */
    static void menu() {
        start();
        if (intOf("mode") == 1) {
            // The result screen: focus the result, whose fire starts a new game.
            while (intOf("resultFocused") != 1) {
                press(DOWN);
            }
            press(FIRE);
        }
        if (intOf("mode") == 0 || intOf("mode") == 3) {
            press(BACK, BACK);
        }
        waitFor("the main menu", () -> intOf("mode") == 3 && get("adSprite") != null);
        while (intOf("menuIndex") != 1) {
            press(DOWN);
        }
    }

    /** Starts a new game from the main menu's New Game entry. */
    static void newGame() {
        menu();
        press(FIRE);
        waitFor("the board", () -> intOf("mode") == 0);
    }

    /** Sets the board: counts for points 0..23, then the bars and the borne-off trays. */
    static void position(int[] points, int computerBar, int playerBar, int computerOff, int playerOff) {
        System.arraycopy(points, 0, BackgammonCanvas.pointCounts, 0, 24);
        BackgammonCanvas.barCounts[0] = computerBar;
        BackgammonCanvas.barCounts[1] = playerBar;
        BackgammonCanvas.bornOffCounts[0] = computerOff;
        BackgammonCanvas.bornOffCounts[1] = playerOff;
    }

    /** A board with the given checkers: pairs of point and count. */
    static int[] points(int... pairs) {
        int[] counts = new int[24];
        for (int i = 0; i < pairs.length; i += 2) {
            counts[pairs[i]] = pairs[i + 1];
        }
        return counts;
    }

    /** Makes the next roll come out as the given faces. */
    static void dice(int first, int second) {
        set("rng", new Random() {
            private int count;

            public int nextInt() {
                return (count++ % 2 == 0 ? first : second) - 1;
            }
        });
    }

    /** The player rolls the given faces and waits until the roll is applied. */
    static void roll(int first, int second) {
        dice(first, second);
        press(FIRE);
        waitFor("the roll", () -> intOf("phase") == 0 && (BackgammonCanvas.playMode != 0 || BackgammonCanvas.textIndex == 5));
    }

    /** The computer rolls the given faces and plays until the turn or the round ends. */
    static void computerTurn(int first, int second) {
        BackgammonCanvas.myTurn = false;
        dice(first, second);
        press(FIRE);
        waitFor("the computer's turn", () -> intOf("mode") == 1
                || BackgammonCanvas.myTurn && BackgammonCanvas.playMode == 0 && intOf("phase") == 0);
    }

    /** The colour that the canvas paints at a point of the 320x240 screen. */
    static int screenPixel(int x, int y) {
        Image screen = Image.createImage(320, 240);
        canvas.paint(screen.getGraphics());
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    static void press(int... keys) {
        for (int key : keys) {
            canvas.keyPressed(key);
        }
    }

    static Object get(String name) {
        try {
            return field(name).get(canvas);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    static int intOf(String name) {
        return ((Number) get(name)).intValue();
    }

    static void set(String name, Object value) {
        try {
            field(name).set(canvas, value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(String name) {
        try {
            Field field = BackgammonCanvas.class.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new AssertionError(e);
        }
    }

    static void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 60000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20L);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
