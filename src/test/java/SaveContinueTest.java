/*
 * Sets the level, score and lives by reflection, then saves from the pause menu. It checks that
 * the save_base store holds one record and that the menu has grown to six items with Continue at
 * the top. It then ends the game, chooses Continue and checks that level 3, score 120 and 7 lives
 * come back on a 52-tile strip.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class SaveContinueTest {
    @Test
    public void aSavedGameContinuesAtItsLevelWithItsScoreAndLives() throws Exception {
        List menu = Phone.menu();
        GameScreen game = Phone.newGame(menu);
        Phone.set(game, "currentLevel", 3);
        Phone.set(game, "current_score", 120L);
        Phone.set(game, "current_player_count", 7);
        Phone.pause(game);
        game.commandAction((Command) Phone.get(game, "save_cmd"), game);

        // With false, the store is only opened if it exists, so a missing save makes this throw.
        RecordStore saves = RecordStore.openRecordStore("save_base", false);
        assertEquals(1, saves.getNumRecords());
        saves.closeRecordStore();
        assertEquals(6, menu.size());
        assertEquals("Continue", menu.getString(0));

        // Ended with nothing scored, the game goes straight back to the menu, where a user waits
        // a while before choosing Continue.
        Phone.set(game, "current_score", 0L);
        Phone.pause(game);
        game.commandAction((Command) Phone.get(game, "end_cmd"), game);
        Phone.shown(List.class);
        Thread.sleep(3000);
        Phone.choose(menu, 0);
        // The same GameScreen object is waited on and read, so Continue restores the saved values
        // into it.
        Phone.playing(game);
        assertEquals(3, Phone.get(game, "currentLevel"));
        assertEquals(120L, Phone.get(game, "current_score"));
        assertEquals(7, Phone.get(game, "current_player_count"));
        assertEquals(52, ((Track) Phone.get(game, "track")).sequence.length);
    }
}
