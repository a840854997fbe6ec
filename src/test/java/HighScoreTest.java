import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

/**
 * High-score entry: a won round that beats the fifth score asks for a name when the result
 * screen is left, and the name is stored at its rank in the "BACKG" records.
 */
public class HighScoreTest {
    @Test
    public void aNameIsStoredAtTheRankOfItsScore() throws Exception {
        win(0);
        assertEquals(5000, Game.intOf("pendingScore"));
        enterName("ANN");
        win(5);
        assertEquals("(1000 + 500) x 1", 1500, Game.intOf("pendingScore"));
        enterName("BOB");
        assertEquals("5000 ANN|1500 BOB|0 None|0 None|0 None|", records());
        assertEquals(3, Game.intOf("mode"));
    }

    @Test
    public void anEmptyNameLeavesTheRecordsUnchanged() throws Exception {
        String before = records();
        win(0);
        enterName("");
        assertEquals(before, records());
    }

    /** Wins a round by bearing off the last checker, the computer having borne off some. */
    private static void win(int computerOff) {
        Game.newGame();
        Game.position(Game.points(0, 1, 20, computerOff - 15), 0, 0, computerOff, 14);
        Game.roll(1, 2);
        Game.press(Game.FIRE, Game.RIGHT, Game.FIRE);
        assertEquals(1, Game.intOf("mode"));
    }

    private static void enterName(String name) {
        Game.press(Game.BACK);
        Game.waitFor("the name box", () -> Display.getDisplay(Game.midlet).getCurrent() instanceof TextBox);
        TextBox box = (TextBox) Display.getDisplay(Game.midlet).getCurrent();
        box.setString(name);
        Game.canvas.commandAction((Command) Game.get("okCommand"), box);
        Game.waitFor("the menu", () -> Display.getDisplay(Game.midlet).getCurrent() == Game.canvas);
    }

    private static String records() throws Exception {
        RecordStore store = RecordStore.openRecordStore("BACKG", false);
        StringBuilder text = new StringBuilder();
        for (int id = 1; id <= 5; id++) {
            text.append(read(store.getRecord(id)));
        }
        store.closeRecordStore();
        return text.toString();
    }

    private static String read(byte[] record) throws IOException {
        DataInputStream input = new DataInputStream(new ByteArrayInputStream(record));
        return input.readInt() + " " + input.readUTF() + "|";
    }
}
