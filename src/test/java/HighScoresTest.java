/*
 * Writes the score record by hand and checks that the score table reads it back. Record 1 of the
 * store table_score holds three UTF names followed by their three long scores, and the table shows
 * them as labels and as decimal score strings. A key press then returns to the menu List.
 */
import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class HighScoresTest {
    @Test
    public void theTableShowsTheThreeBestAndAKeyReturnsToTheMenu() throws Exception {
        List menu = Phone.menu();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // All names come first and all scores after, in rank order.
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeUTF("Ann");
        out.writeUTF("Bob");
        out.writeUTF("Cid");
        out.writeLong(300);
        out.writeLong(200);
        out.writeLong(100);
        RecordStore table = RecordStore.openRecordStore("table_score", true);
        table.setRecord(1, bytes.toByteArray(), 0, bytes.size());
        table.closeRecordStore();

        Phone.choose(menu, 1);
        BestPlayersCanvas scores = Phone.shown(BestPlayersCanvas.class);
        assertArrayEquals(new String[] { "Ann", "Bob", "Cid" }, (String[]) Phone.get(scores, "labels"));
        assertArrayEquals(new String[] { "300", "200", "100" }, (String[]) Phone.get(scores, "scores"));

        scores.keyPressed(Phone.SELECT);
        Phone.shown(List.class);
    }
}
