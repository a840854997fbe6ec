/*
 * Starts the game and checks that it passes from the splash to the main menu with no key pressed,
 * then opens the record stores directly to confirm the defaults written on a first run. The game
 * is read through its own state, and the stores through the RMS API.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Arrays;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/**
 * The start: the splash, then the main menu, with the settings and high-score stores written on
 * the first run.
 */
public class StartTest {
    @Test
    public void splashThenMainMenuWithBothStoresWritten() throws Exception {
        Game.start();
        // This is read straight after start, before any waiting, so the splash mode is still
        // showing.
        assertEquals("the splash comes first", 4, Game.intOf("mode"));
        // The menu is reached without input, so the test polls until the mode changes.
        Game.waitFor("the main menu", () -> Game.intOf("mode") == 3);
        assertEquals(0, Game.intOf("menuSection"));
        assertEquals("New Game has the focus", 1, Game.intOf("menuIndex"));

        // Both stores must be listed, because opening a missing store with createIfNecessary false
        // throws.
        assertTrue(Arrays.asList(RecordStore.listRecordStores()).containsAll(Arrays.asList("settings", "BACKG")));
        RecordStore settings = RecordStore.openRecordStore("settings", false);
        assertArrayEquals("sound and vibration on", new byte[]{1, 1}, settings.getRecord(1));
        settings.closeRecordStore();
        RecordStore scores = RecordStore.openRecordStore("BACKG", false);
        assertEquals(5, scores.getNumRecords());
        // Record ids start at 1, and each of the five records is read as an int followed by a UTF
        // string, in that order; a zero score with "None" is an empty slot.
        for (int id = 1; id <= 5; id++) {
            DataInputStream input = new DataInputStream(new ByteArrayInputStream(scores.getRecord(id)));
            assertEquals(0, input.readInt());
            assertEquals("None", input.readUTF());
        }
        scores.closeRecordStore();
    }
}
