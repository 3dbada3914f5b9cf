/*
 * Checks that walking right off the end of level 1-1's strip loads the next level. The strip is
 * run to its end while the game is paused. Then 6 is held until currentLevel becomes 1, and the
 * new level must show its title card, keep 10 in current_player_count and put the strip back at
 * offset 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class NextLevelTest {
    @Test
    public void walkingOffTheEndOfTheStripStartsTheNextLevel() throws Exception {
        final GameScreen game = Phone.newGame(Phone.menu());
        Phone.calm(game);
        Track track = (Track) Phone.get(game, "track");
        Phone.pause(game);
        // advance(3) returns false once the strip can move no further, so the empty loop runs it
        // to its end.
        while (track.advance(3)) {
        }
        Phone.resume(game);

        game.keyPressed(Canvas.KEY_NUM6);
        Phone.until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return (Integer) Phone.get(game, "currentLevel") == 1;
            }
        });
        game.keyReleased(Canvas.KEY_NUM6);
        assertTrue((Boolean) Phone.get(game, "is_title_level"));
        assertEquals(10, Phone.get(game, "current_player_count"));
        assertEquals(0, track.head * 30 - track.currentSum);
    }
}
