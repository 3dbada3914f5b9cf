/*
 * Boots the phone, passes the intro with Select and checks the main menu's title and its five
 * items in order.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.List;

import org.junit.Test;

public class StartTest {
    @Test
    public void theIntroHandsOverToTheMainMenu() throws Exception {
        List menu = Phone.menu();

        assertEquals("Main menu", menu.getTitle());
        String[] items = { "New game", "High scores", "Help", "About", "Quit" };
        assertEquals(items.length, menu.size());
        for (int i = 0; i < items.length; i++) {
            assertEquals(items[i], menu.getString(i));
        }
    }
}
