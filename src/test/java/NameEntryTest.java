/*
 * Enters four ranking scores in turn, starting from a table with no names, and checks the three
 * rows after each one. A new score goes below any equal score already there, a higher one pushes
 * the others down, and the row that falls past third is lost.
 */
import static org.junit.Assert.assertArrayEquals;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

public class NameEntryTest {
    private GameScreen game;

    @Test
    public void aRankingScoreTakesItsPlaceTiesQueueAndTheThirdDrops() throws Exception {
        game = Phone.newGame(Phone.menu());
        Phone.set(game, "current_score", 50L);
        Phone.pause(game);
        // The first game ends through end_cmd with a score of 50 set by reflection; the later ones
        // go straight through onGameEnd.
        game.commandAction((Command) Phone.get(game, "end_cmd"), game);
        enter("Ann", new String[] { "Ann", "-------", "-------" }, new String[] { "50", "0", "0" });

        Phone.midlet.onGameEnd(game, 50);
        enter("Bob", new String[] { "Ann", "Bob", "-------" }, new String[] { "50", "50", "0" });
        Phone.midlet.onGameEnd(game, 70);
        enter("Cid", new String[] { "Cid", "Ann", "Bob" }, new String[] { "70", "50", "50" });
        Phone.midlet.onGameEnd(game, 60);
        // 60 ranks between Cid's 70 and Ann's 50, so Bob, the later of the two 50s, drops off the
        // table.
        enter("Dan", new String[] { "Cid", "Dan", "Ann" }, new String[] { "70", "60", "50" });
    }

    /**
     * Types a name in the name box, submits it and checks the table shown, then leaves it.
     */
    private void enter(String name, String[] names, String[] scores) throws Exception {
        TextBox box = Phone.shown(TextBox.class);
        box.setString(name);
        Phone.midlet.commandAction((Command) Phone.get(Phone.midlet, "submitCommand"), box);
        BestPlayersCanvas table = Phone.shown(BestPlayersCanvas.class);
        assertArrayEquals(names, (String[]) Phone.get(table, "labels"));
        assertArrayEquals(scores, (String[]) Phone.get(table, "scores"));
        table.keyPressed(Phone.SELECT);
        Phone.shown(List.class);
    }
}
