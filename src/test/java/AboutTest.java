/*
 * Opens the credits from menu entry 3 and checks that the Credits screen scrolls its text up, seen
 * as a falling scrollY, and that Select then brings back the same menu List.
 */
import static org.junit.Assert.assertSame;

import java.util.concurrent.Callable;

import javax.microedition.lcdui.List;

import org.junit.Test;

public class AboutTest {
    @Test
    public void theCreditsScrollUntilAListedKeyReturnsToTheMenu() throws Exception {
        List menu = Phone.menu();
        Phone.choose(menu, 3);
        final Credits credits = Phone.shown(Credits.class);
        final int start = (Integer) Phone.get(credits, "scrollY");
        Phone.until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // More than 3 px below the start value shows that scrolling is still going on.
                return (Integer) Phone.get(credits, "scrollY") < start - 3;
            }
        });

        credits.keyPressed(Phone.SELECT);
        assertSame(menu, Phone.shown(List.class));
    }
}
