import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Victor on the game screen's 176 x 176 canvas with its 20 and 27 px panels: he stands with posY
 * 104, 25 px above the ground line at 129.
 */
public class VictorTest {
    @Test
    public void theJumpRisesWhileHeldAndEveryJumpLandsOnTheStandingLine() throws Exception {
        Phone.boot();
        Victor victor = new Victor(176, 176, 20, 27, true);

        // Held: up 2 px a step until above 79, then down until it lands on 104.
        int top = 104;
        int step = 0;
        int answer;
        while ((answer = victor.moveAir(0, true)) != 0) {
            assertEquals(victor.getPosY() < top ? 1 : 2, answer);
            top = Math.min(top, victor.getPosY());
            step++;
        }
        assertEquals(78, top);
        assertEquals(26, step);
        assertEquals(104, victor.getPosY());

        // Let go on the way up, the jump turns down at once.
        victor.moveAir(0, true);
        victor.moveAir(0, true);
        assertEquals(2, victor.moveAir(0, false));
        assertEquals(2, victor.moveAir(0, false));
        assertEquals(0, victor.moveAir(0, false));
        assertEquals(104, victor.getPosY());

        // The attack hop rises 4 px a step to 88 and is over when it lands.
        top = 104;
        while (victor.jump(0)) {
            top = Math.min(top, victor.getPosY());
        }
        assertEquals(88, top);
        assertEquals(104, victor.getPosY());

        // Walking on the screen stops 15 px from the edges and reports the way back to the centre.
        for (int i = 0; i < 30; i++) {
            assertFalse(victor.walk(3));
        }
        assertEquals(163, victor.getPosX());
        for (int i = 0; i < 24; i++) {
            assertFalse(victor.walk(-3));
        }
        assertTrue(victor.walk(-3));
    }
}
