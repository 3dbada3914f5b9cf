/*
 * Opens help from menu entry 2 and checks that it shows StringTable's help body at scrollY 0.
 * Holding key -2 scrolls it down and release stops it; key -1 scrolls it back to 0; a Select
 * release then returns to the same menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import javax.microedition.lcdui.List;

import org.junit.Test;

public class HelpTest {
    @Test
    public void theHelpTextScrollsWithUpAndDownAndAListedKeyCloses() throws Exception {
        List menu = Phone.menu();
        Phone.choose(menu, 2);
        final ScrollTextScreen help = Phone.shown(ScrollTextScreen.class);
        assertEquals(new StringTable().getHelpBody(), Phone.get(help, "text"));
        assertEquals(0, Phone.get(help, "scrollY"));
        // The release of the menu's Select reaches this screen first and is dropped.
        help.keyReleased(Phone.SELECT);

        help.keyPressed(-2);
        Phone.until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return (Integer) Phone.get(help, "scrollY") <= -40;
            }
        });
        help.keyReleased(-2);
        int down = (Integer) Phone.get(help, "scrollY");
        // The unchanged value after 300 ms shows that scrolling stops once the key is released.
        Thread.sleep(300);
        assertEquals(down, Phone.get(help, "scrollY"));

        help.keyPressed(-1);
        Phone.until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return (Integer) Phone.get(help, "scrollY") == 0;
            }
        });
        help.keyReleased(-1);

        // Unlike the first release, this one is acted on and closes the help screen.
        help.keyReleased(Phone.SELECT);
        assertTrue(Phone.shown(List.class) == menu);
    }
}
