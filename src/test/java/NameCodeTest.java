import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.concurrent.Callable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

public class NameCodeTest {
    private GameScreen game;

    @Test
    public void levelCodesStartTheirLevelOtherNamesAreNamesAndXmightXFixesTheLives() throws Exception {
        game = Phone.newGame(Phone.menu());

        assertEquals("code #0", enter(10, "code #0"));
        assertEquals("code #9", enter(20, "code #9"));
        assertEquals("code #x", enter(30, "code #x"));
        assertSame(List.class, Phone.current().getClass());

        // code #3 is stored as Victor and starts level 3 (index 2) when the table closes.
        assertEquals("Victor", enter(40, "code #3"));
        assertSame(game, Phone.shown(GameScreen.class));
        assertEquals(2, Phone.get(game, "currentLevel"));

        // XmightX is stored as Victor too; from then on a game keeps its lives.
        Phone.playing(game);
        assertEquals("Victor", enter(50, "XmightX"));
        Phone.midlet.startGame(0, 10, 0);
        Phone.playing(game);
        Phone.calm(game);
        Phone.enemy(game);
        Phone.until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return (Integer) Phone.get(game, "status_bar_game_result_status") == 1;
            }
        });
        assertEquals(10, Phone.get(game, "current_player_count"));
    }

    /**
     * Ends the game with score, types text in the name box and returns the name stored first in
     * the table, then closes the table.
     */
    private String enter(long score, String text) throws Exception {
        Phone.midlet.onGameEnd(game, score);
        TextBox box = Phone.shown(TextBox.class);
        box.setString(text);
        Phone.midlet.commandAction((Command) Phone.get(Phone.midlet, "submitCommand"), box);
        BestPlayersCanvas table = Phone.shown(BestPlayersCanvas.class);
        String first = ((String[]) Phone.get(table, "labels"))[0];
        table.keyPressed(Phone.SELECT);
        Phone.until(new Callable<Boolean>() {
            public Boolean call() {
                return !(Phone.current() instanceof BestPlayersCanvas);
            }
        });
        return first;
    }
}
