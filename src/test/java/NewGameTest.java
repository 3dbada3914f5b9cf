/*
 * Drives a new game into level 1-1 through the emulated phone and checks that each game key takes
 * effect. It waits past the title, then lets the game's own random draws bring an enemy and an
 * alien ship. After that, Phone.calm zeroes the draws and the test waits for the field to empty
 * before pressing keys. Key effects are applied by the game thread, so each one is polled through
 * Phone.until rather than asserted at once. The strip offset, head * 30 minus currentSum, gives
 * the distance walked.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.List;

import org.junit.Test;

public class NewGameTest {
    @Test
    public void levelOneOnePlaysAndAnswersTheKeys() throws Exception {
        List menu = Phone.menu();
        // Index 0 is New game on a fresh menu, as StartTest lists the items.
        Phone.choose(menu, 0);
        final GameScreen game = Phone.shown(GameScreen.class);
        // The title card is checked here, before playing() waits for it and the slide-in to end.
        assertTrue((Boolean) Phone.get(game, "is_title_level"));
        Phone.playing(game);
        assertEquals(0, Phone.get(game, "currentLevel"));
        // Level index 0 is level 1-1, which starts with 10 in current_player_count.
        assertEquals(10, Phone.get(game, "current_player_count"));

        // Enemies and alien ships come by themselves.
        Phone.until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                int[] enemies = (int[]) Phone.get(game, "enemies_status");
                return enemies[0] + enemies[1] + enemies[2] + enemies[3] + enemies[4] > 0;
            }
        });
        Phone.until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return (Integer) Phone.get(game, "alien_ship_status") != 0;
            }
        });

        // With every draw 0 nothing new appears, so the wait below ends when the enemies and ship
        // already out are gone and no result shows in the status bar.
        Phone.calm(game);
        Phone.until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return !(Boolean) Phone.get(game, "enemiesInMotion")
                        && (Integer) Phone.get(game, "alien_ship_status") == 0
                        && (Integer) Phone.get(game, "status_bar_game_result_status") == 0;
            }
        });
        final Track track = (Track) Phone.get(game, "track");
        final Victor player = (Victor) Phone.get(game, "player");

        // 6 walks right: the strip moves, Victor stays at the centre.
        int start = track.head * 30 - track.currentSum;
        // Eight frames of about 120 ms each.
        Phone.hold(game, Canvas.KEY_NUM6, 8);
        int walked = track.head * 30 - track.currentSum - start;
        // The strip moves in steps of 3 px, so the distance walked must be a positive multiple of
        // 3.
        assertTrue(walked > 0 && walked % 3 == 0);
        // x 88 is the middle of the 176 px canvas, where Victor stays while the strip scrolls.
        assertEquals(88, player.getPosX());

        // 2 jumps and lands again.
        game.keyPressed(Canvas.KEY_NUM2);
        Phone.until(new Callable<Boolean>() {
            public Boolean call() {
                // The standing line is y 104, so y below 100 means the jump has risen.
                return player.getPosY() < 100;
            }
        });
        game.keyReleased(Canvas.KEY_NUM2);
        Phone.until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // After 2 is released he must return to y 104 with boosting cleared.
                return player.getPosY() == 104 && !(Boolean) Phone.get(game, "boosting");
            }
        });

        // 0 attacks with a hop.
        Phone.hold(game, Canvas.KEY_NUM0, 2);
        Phone.until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // The hop is over only when jumping is cleared and y is back at 104.
                return !(Boolean) Phone.get(game, "jumping") && player.getPosY() == 104;
            }
        });

        // 8 crouches; 5 shoots an enemy coming from the right, which scores.
        Phone.hold(game, Canvas.KEY_NUM8, 2);
        assertTrue((Boolean) Phone.get(game, "crouching"));
        // Slot 0 is placed at the right edge, walking left.
        Phone.enemy(game);
        game.keyPressed(Canvas.KEY_NUM5);
        game.keyReleased(Canvas.KEY_NUM5);
        Phone.until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // One enemy shot raises the score from 0 to 10.
                return (Long) Phone.get(game, "current_score") == 10;
            }
        });
    }
}
