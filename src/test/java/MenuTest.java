/*
 * Steps through the screens under the main menu with key presses. Each test reads menuSection for
 * the open screen and menuIndex, which each screen reuses for its focus or scroll offset. Every
 * test starts from Game.menu with New Game focused, so n DOWN presses reach entry 1 + n: options
 * 2, help 3, about 4 and the ad 6.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/**
 * The menu screens reached from the main menu: options, help and about, leaving a game and
 * continuing it, and the ad.
 */
public class MenuTest {
    @Test
    public void optionsToggleSoundAndVibrationAndStoreThem() throws Exception {
        Game.menu();
        Game.press(Game.DOWN, Game.FIRE);
        assertEquals("options", 1, Game.intOf("menuSection"));
        Game.press(Game.FIRE);
        // The first fire toggles the focused option, sound, off and leaves vibration on.
        assertFalse((Boolean) Game.get("soundOn"));
        assertTrue((Boolean) Game.get("vibrateOn"));
        RecordStore settings = RecordStore.openRecordStore("settings", false);
        // Record 1 of the settings store holds one byte per option, sound then vibration.
        assertArrayEquals("read back at the next start", new byte[]{0, 1}, settings.getRecord(1));
        settings.closeRecordStore();
        Game.press(Game.DOWN, Game.FIRE);
        assertFalse((Boolean) Game.get("vibrateOn"));
        // Fire turns vibration back on, UP moves to sound, and fire turns sound on again.
        Game.press(Game.FIRE, Game.UP, Game.FIRE);
        assertTrue((Boolean) Game.get("soundOn"));
        assertTrue((Boolean) Game.get("vibrateOn"));
        Game.press(Game.BACK);
        assertEquals(0, Game.intOf("menuSection"));
        // BACK returns to the main menu with New Game focused.
        assertEquals(1, Game.intOf("menuIndex"));
    }

    @Test
    public void helpScrollsBetweenZeroAndSixteen() {
        Game.menu();
        Game.press(Game.DOWN, Game.DOWN, Game.FIRE);
        assertEquals("help", 2, Game.intOf("menuSection"));
        // In help, menuIndex is the scroll offset: UP at 0 stays at 0, and twenty DOWN presses
        // stop at 16.
        Game.press(Game.UP);
        assertEquals(0, Game.intOf("menuIndex"));
        for (int i = 0; i < 20; i++) {
            Game.press(Game.DOWN);
        }
        assertEquals(16, Game.intOf("menuIndex"));
        Game.press(Game.UP);
        assertEquals(15, Game.intOf("menuIndex"));
        Game.press(Game.BACK);
        assertEquals(0, Game.intOf("menuSection"));
    }

    @Test
    public void aboutAndBack() {
        Game.menu();
        Game.press(Game.DOWN, Game.DOWN, Game.DOWN, Game.FIRE);
        assertEquals("about", 3, Game.intOf("menuSection"));
        Game.press(Game.BACK);
        assertEquals(0, Game.intOf("menuSection"));
        assertEquals(1, Game.intOf("menuIndex"));
    }

    @Test
    public void aGameLeftWithBackContinuesWhereItStood() {
        Game.newGame();
        Game.roll(6, 5);
        // The board is cloned because pointCounts is the canvas's live static array.
        int[] board = BackgammonCanvas.pointCounts.clone();
        Game.press(Game.BACK);
        assertEquals(3, Game.intOf("mode"));
        assertEquals(0, Game.intOf("menuIndex"));
        // BACK focuses Continue, so fire resumes with the board, dice and moves left unchanged.
        Game.press(Game.FIRE);
        assertEquals(0, Game.intOf("mode"));
        assertArrayEquals(board, BackgammonCanvas.pointCounts);
        assertArrayEquals(new int[]{6, 5}, BackgammonCanvas.diceValues);
        assertEquals(2, BackgammonCanvas.movesLeft);
    }

    @Test
    public void theAdArrivesAndCanBeFocusedAndOpened() {
        Game.menu();
        Sprite ad = (Sprite) Game.get("adSprite");
        // The ad is centred across the 320-pixel width.
        assertEquals("centred", (320 - ad.width) / 2, ad.x);
        int[] pixel = new int[1];
        ad.frames[1].getRGB(pixel, 0, 1, 0, 0, 1, 1);
        assertEquals("the focused frame has a red border", 0xFF0000, pixel[0] & 0xFFFFFF);

        Game.press(Game.DOWN, Game.DOWN, Game.DOWN, Game.DOWN, Game.DOWN);
        assertEquals("the ad entry", 6, Game.intOf("menuIndex"));
        // A red pixel at the ad's top-left corner shows the focused frame is drawn.
        assertEquals("drawn focused", 0xFF0000, Game.screenPixel(ad.x, ad.y));

        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is swapped to capture the message printed when the ad opens, and restored in
        // finally even if the press throws.
        System.setOut(new PrintStream(printed, true));
        try {
            Game.press(Game.FIRE);
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("Ad opened"));
    }
}
