/*
 * Checks that the menu music Player is STARTED on the menu, falls back to PREFETCHED once a game
 * starts, and is STARTED again when the game's end command returns to the menu List.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;
import javax.microedition.media.Player;

import org.junit.Test;

public class MusicTest {
    @Test
    public void theMenuMusicStopsForAGameAndPlaysAgainAfterIt() throws Exception {
        List menu = Phone.menu();
        Player music = (Player) Phone.get(Phone.midlet, "music");
        assertEquals(Player.STARTED, music.getState());

        GameScreen game = Phone.newGame(menu);
        assertEquals(Player.PREFETCHED, music.getState());

        game.commandAction((Command) Phone.get(game, "end_cmd"), game);
        Phone.shown(List.class);
        assertEquals(Player.STARTED, music.getState());
    }
}
