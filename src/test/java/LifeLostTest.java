/*
 * Plays one game through three lost lives: an enemy, then a hazard, then a gap. After each of the
 * first two, a pose of 11 or more and a life count of 9, then 8, show the loss, and comesBackClear
 * checks that Victor comes back away from every hazard and gap. With the count forced to 1, the
 * gap leaves 0 lives and only end_cmd, whose action with a score of 30 opens the name TextBox.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

public class LifeLostTest {
    private GameScreen game;
    private Track track;

    @Test
    public void anEnemyAHazardAndAGapEachCostALifeAndTheLastOneEndsTheGame() throws Exception {
        game = Phone.newGame(Phone.menu());
        Phone.calm(game);
        track = (Track) Phone.get(game, "track");
        final Victor player = (Victor) Phone.get(game, "player");

        // An enemy walking into Victor.
        Phone.enemy(game);
        Phone.until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return (Integer) Phone.get(player, "pose") >= 11;
            }
        });
        assertEquals(9, Phone.get(game, "current_player_count"));
        comesBackClear();

        walkInto(false);
        Phone.until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return (Integer) Phone.get(player, "pose") >= 11;
            }
        });
        assertEquals(8, Phone.get(game, "current_player_count"));
        comesBackClear();

        Phone.set(game, "current_player_count", 1);
        walkInto(true);
        Phone.until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return commands().size() == 1;
            }
        });
        assertEquals(0, Phone.get(game, "current_player_count"));
        Command end = (Command) Phone.get(game, "end_cmd");
        assertTrue(commands().contains(end));

        Phone.set(game, "current_score", 30L);
        game.commandAction(end, game);
        Phone.shown(TextBox.class);
    }

    /**
     * Puts the next hazard, or gap, 20 px ahead while paused, then walks into it.
     */
    private void walkInto(boolean gap) throws Exception {
        Phone.pause(game);
        // Advancing in 3 px steps while paused moves every centre 3 px left per step, so the next
        // one ahead lands in the window that ahead checks.
        while (ahead(gap) == 0) {
            track.advance(3);
        }
        Phone.resume(game);
        game.keyPressed(Canvas.KEY_NUM6);
        Phone.until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // A nonzero status_bar_game_result_status marks that the step into the hazard or
                // gap has been taken, so the key is held until then.
                return (Integer) Phone.get(game, "status_bar_game_result_status") != 0;
            }
        });
        game.keyReleased(Canvas.KEY_NUM6);
    }

    private int ahead(boolean gap) {
        int count = gap ? track.slotCount() : track.hazardCount();
        for (int i = 0; i < count; i++) {
            int x = gap ? track.slotValue(i, 0) : track.hazardX(i, 0);
            // The window 18..20 px right of Victor's x 88 is exactly 3 px wide, so with 3 px steps
            // a centre coming from the right lands in it on one step and cannot jump over it.
            if (x - 88 > 17 && x - 88 <= 20) {
                return x;
            }
        }
        return 0;
    }

    private void comesBackClear() throws Exception {
        Phone.until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return (Integer) Phone.get(game, "status_bar_game_result_status") == 0;
            }
        });
        for (int i = 0; i < track.hazardCount(); i++) {
            // Victor comes back at least 17 px from every hazard centre and at least 16 px from
            // every gap centre.
            assertTrue(Math.abs(88 - track.hazardX(i, 0)) >= 17);
        }
        for (int i = 0; i < track.slotCount(); i++) {
            assertTrue(Math.abs(88 - track.slotValue(i, 0)) >= 16);
        }
    }

    private Vector<?> commands() throws Exception {
        // getCommands is reached by reflection with setAccessible so that the commands on the game
        // screen can be counted and checked.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        return (Vector<?>) commands.invoke(game);
    }
}
