/*
 * Sends the midlet's back and check commands straight to commandAction: back from the score table
 * shows the same menu List again, and check shows the table or a name TextBox according to
 * finalScore.
 */
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

public class CommandsTest {
    @Test
    public void backReturnsToTheMenuAndCheckGoesToTheScoreCheck() throws Exception {
        List menu = Phone.menu();
        Phone.choose(menu, 1);
        BestPlayersCanvas scores = Phone.shown(BestPlayersCanvas.class);

        Phone.midlet.commandAction(Phone.midlet.backCommand, scores);
        assertSame(menu, Phone.shown(List.class));

        // Nothing scored: the check shows the table; a score that ranks asks for a name.
        Phone.midlet.commandAction(Phone.midlet.checkCommand, menu);
        Phone.shown(BestPlayersCanvas.class);
        // Once finalScore is set to 40 by reflection, the same check command ranks it and asks for
        // a name.
        Phone.set(Phone.midlet, "finalScore", 40L);
        Phone.midlet.commandAction(Phone.midlet.checkCommand, menu);
        Phone.shown(TextBox.class);
    }
}
