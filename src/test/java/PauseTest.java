/*
 * Pauses the game with Select, then pound, then star, and checks the three pause commands in turn.
 * While paused, only the blinking label's tick runs. The test waits for the tick to pass 5 and
 * drop back below 5, then checks that the placed enemy has not moved. Resume lets the enemy walk
 * again, save also returns to play, and end brings back the menu list.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

import org.junit.Test;

public class PauseTest {
    @Test
    public void selectStarAndPoundPauseAndTheCommandsResumeSaveOrEnd() throws Exception {
        final GameScreen game = Phone.newGame(Phone.menu());
        // No random spawns, so the only mover is the enemy placed on the next line.
        Phone.calm(game);
        final Enemy enemy = Phone.enemy(game);

        // Phone.SELECT is key code -5.
        game.keyPressed(Phone.SELECT);
        assertTrue((Boolean) Phone.get(game, "draw_pause_label"));
        int x = enemy.getX();
        // The label blinks: its tick runs round while nothing else moves.
        Phone.until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return (Integer) Phone.get(game, "labelTick") > 5;
            }
        });
        Phone.until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return (Integer) Phone.get(game, "labelTick") < 5;
            }
        });
        // The enemy's x is unchanged over a whole blink cycle, so the game did not advance.
        assertEquals(x, enemy.getX());

        game.commandAction((Command) Phone.get(game, "resume_cmd"), game);
        assertFalse((Boolean) Phone.get(game, "draw_pause_label"));
        Phone.until(new Callable<Boolean>() {
            public Boolean call() {
                // Once resumed, the enemy moves again; the wait ends when its x is no longer 186.
                return enemy.getX() != 186;
            }
        });

        game.keyPressed(Canvas.KEY_POUND);
        assertTrue((Boolean) Phone.get(game, "draw_pause_label"));
        game.commandAction((Command) Phone.get(game, "save_cmd"), game);
        // Saving clears the pause label, so play goes on after it.
        assertFalse((Boolean) Phone.get(game, "draw_pause_label"));

        game.keyPressed(Canvas.KEY_STAR);
        assertTrue((Boolean) Phone.get(game, "draw_pause_label"));
        game.commandAction((Command) Phone.get(game, "end_cmd"), game);
        // Ending waits for a List, the menu, to be shown.
        Phone.shown(List.class);
    }
}
