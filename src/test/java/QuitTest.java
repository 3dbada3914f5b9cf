/*
 * Chooses item 4, Quit, on the fresh five-item menu. It checks that the MIDlet's music player is
 * already closed when the choice returns, and that the emulator then stops reporting this MIDlet
 * as current.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import java.util.concurrent.Callable;

import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class QuitTest {
    @Test
    public void quitClosesTheMusicAndDestroysTheMidlet() throws Exception {
        Phone.choose(Phone.menu(), 4);

        assertEquals(Player.CLOSED, ((Player) Phone.get(Phone.midlet, "music")).getState());
        Phone.until(new Callable<Boolean>() {
            public Boolean call() {
                return MIDletBridge.getCurrentMIDlet() != Phone.midlet;
            }
        });
        assertNotSame(Phone.midlet, MIDletBridge.getCurrentMIDlet());
    }
}
