import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class FinishTest {
    @Test
    public void theShipLeavesAtTheEndOfLevelSevenAndTheGameIsFinished() throws Exception {
        final GameScreen game = Phone.newGame(Phone.menu());
        Phone.midlet.startGame(0, 10, 7);
        Phone.playing(game);
        Phone.calm(game);
        final Track track = (Track) Phone.get(game, "track");
        assertEquals(4, track.getKind());
        Phone.pause(game);
        while (track.advance(3)) {
        }
        Phone.resume(game);

        // Walking onto the ship starts its timer; two seconds later it leaves and Victor drops.
        game.keyPressed(Canvas.KEY_NUM6);
        Phone.until(new Callable<Boolean>() {
            public Boolean call() {
                return track.timer() != -1;
            }
        });
        game.keyReleased(Canvas.KEY_NUM6);
        ScrollTextScreen end = Phone.shown(ScrollTextScreen.class);
        assertEquals(5, track.getState());
        assertEquals(1, Phone.get(end, "mode"));
        assertSame(Phone.get(Phone.midlet, "messageImage"), Phone.get(end, "image"));
        assertEquals(new StringTable().getEndingText(), Phone.get(end, "text"));

        // After the End picture and one pass of the text, Select goes on to the score check.
        Thread.sleep(2000);
        end.keyPressed(Phone.SELECT);
        Phone.set(end, "scrollDone", true);
        end.keyReleased(Phone.SELECT);
        end.keyReleased(Phone.SELECT);
        Phone.shown(BestPlayersCanvas.class);
    }
}
