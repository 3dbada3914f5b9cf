/*
 * Tests Track's strip, the star field and GameScreen's gap and hazard rules on one paused game
 * shared by every case. level() loads and resets a level, and position() is the strip offset at
 * the screen's left edge, so Victor at x 88 stands over strip x position() + 88. standAt walks
 * there in steps of at most 3 px. rule() calls a private GameScreen check by reflection. unsafe()
 * and hazard() restate the distances those checks use, and respawnsClear replays the respawn loop
 * at each unsafe spot.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Track as GameScreen plays it: the game is paused, so only these tests move the strip, and the
 * sinking and hazard rules are GameScreen's own sinksInGap and caughtByHazard, with Victor standing
 * at the centre, x 88.
 */
public class TrackTest {
    /**
     * Static and shared, so each case begins with level() to reset the strip.
     */
    private static GameScreen game;
    private static Track track;
    private static Victor player;

    @BeforeClass
    public static void pausedGame() throws Exception {
        game = Phone.newGame(Phone.menu());
        Phone.calm(game);
        // Paused after calm, so only these tests move the strip.
        Phone.pause(game);
        track = (Track) Phone.get(game, "track");
        player = (Victor) Phone.get(game, "player");
    }

    private static void level(int level) throws Exception {
        Phone.set(game, "currentLevel", level);
        track.loadLevel(level);
        track.resetTrack();
    }

    private static int position() {
        return track.head * 30 - track.currentSum;
    }

    /**
     * Walks the strip until Victor, at the centre, stands over strip x.
     */
    private static void standAt(int x) {
        while (position() != x - 88) {
            // Clamped to 3 px: reaching strip x 255 from offset 0 takes 55 steps of 3 to 165, then
            // one step of 2 to 167.
            track.advance(Math.max(-3, Math.min(3, x - 88 - position())));
        }
    }

    private static boolean rule(String name) throws Exception {
        Method rule = GameScreen.class.getDeclaredMethod(name);
        rule.setAccessible(true);
        return (Boolean) rule.invoke(game);
    }

    @Test
    public void theStripStopsAtBothEnds() throws Exception {
        level(0);
        // At offset 0 the strip cannot move back, and spawning is allowed.
        assertFalse(track.advance(-3));
        assertTrue(track.canSpawn());
        while (track.advance(3)) {
        }
        // Level 0's 36 tiles of 30 px stop within one 3 px step of 1080 − 176 = 904, leaving the
        // last screen showing.
        assertTrue(position() <= 36 * 30 - 176 && position() > 36 * 30 - 176 - 3);
        assertFalse(track.advance(3));
        assertFalse(track.canSpawn());
        assertTrue(track.advance(-3));
    }

    @Test
    public void theStarsRepeatTheirFourTilesAcrossAScreenWiderThanThem() throws Exception {
        StarField stars = new StarField(220, 240, 20, 27);
        Graphics g = Image.createImage(240, 220).getGraphics();
        for (int i = 0; i < 100; i++) {
            stars.scroll(3);
            stars.drawStars(g, 0);
            // The tiles from head to tail, 45 px each, plus currentSum must cover the 240 px width
            // after every scroll.
            assertTrue(stars.currentSum + (stars.tail - stars.head + 1) * 45 >= 240);
        }
    }

    @Test
    public void rocksFallOnlyOnTheirLevelsOnceTheSpacingIsWalked() throws Exception {
        level(0);
        for (int i = 0; i < 200; i++) {
            track.scroll(3);
            assertFalse(track.isRockTime(false));
        }
        assertTrue(track.isRockTime(true));

        level(3);
        // Moving back or standing still never brings rock time. The next forward step does, and
        // the call after it is false again, so each rock time is reported once.
        for (int i = 0; i < 79; i++) {
            track.scroll(-3);
            track.scroll(0);
            assertFalse(track.isRockTime(false));
        }
        track.scroll(3);
        assertTrue(track.isRockTime(false));
        assertFalse(track.isRockTime(false));
    }

    @Test
    public void gapsAndHazardsTakeAGroundedVictorUnlessAStoneOrAPlatformHoldsHim() throws Exception {
        level(0);
        standAt(255);
        // Level 0 has a gap under strip x 255, which clears 16 px to the left, and a hazard at
        // 405, which clears 13 px to the right.
        assertTrue(rule("sinksInGap"));
        standAt(255 - 16);
        assertFalse(rule("sinksInGap"));
        standAt(405);
        assertTrue(rule("caughtByHazard"));
        standAt(405 + 13);
        assertFalse(rule("caughtByHazard"));

        level(1);
        standAt(555);
        assertFalse(rule("sinksInGap"));
        standAt(555 + 12);
        assertTrue(rule("sinksInGap"));

        // A platform holds him and carries him its way, here right at speed 1.
        level(2);
        standAt(555);
        assertFalse(rule("sinksInGap"));
        // The platform moved the strip 1 px right: 555 − 88 + 1 = 468.
        assertEquals(555 - 88 + 1, position());
        assertTrue((Boolean) Phone.get(game, "station_processed"));
    }

    @Test
    public void fromLevelSixAStoneSinksAfterTwoSecondsAndIsBackAfterARespawn() throws Exception {
        level(6);
        standAt(525);
        assertFalse(rule("sinksInGap"));
        assertTrue(track.itemTime(0) != -1);
        // Backdating the stone's timer by 2 s lets expireTimers turn it into type 3, which no
        // longer holds him.
        track.setItemTime(0, System.currentTimeMillis() - 2000);
        game.expireTimers();
        assertEquals(3, track.itemType(0));
        assertTrue(rule("sinksInGap"));

        game.respawnPlayer();
        // Paused again so that only the test moves the strip during the checks below.
        Phone.pause(game);
        assertEquals(1, track.itemType(0));
        standAt(525);
        assertFalse(rule("sinksInGap"));
    }

    @Test
    public void theShipHoldsVictorUntilItLeaves() throws Exception {
        level(7);
        while (track.advance(3)) {
        }
        // At the end of level 7's strip, x 131 puts him by the ship.
        player.setPosX(131);
        assertFalse(rule("sinksInGap"));
        assertTrue(track.timer() != -1);
        track.setTimer(System.currentTimeMillis() - 2000);
        game.expireTimers();
        assertEquals(5, track.getState());
        track.update();
        assertTrue(rule("sinksInGap"));
        // Victor goes back to the centre, since later cases share this player.
        player.setPosX(88);
    }

    @Test
    public void everyLevelStartsClearCanBeWalkedAndEachFallRespawnsClear() throws Exception {
        for (int level = 0; level < 8; level++) {
            level(level);
            assertEquals(0, track.slotCount() + track.hazardCount());
            int unsafe = 0;
            while (track.advance(3)) {
                // Counts unsafe pixels in a row, resetting on a safe step; below 75 allows at most
                // 24 steps of 3.
                unsafe = unsafe(88) ? unsafe + 3 : 0;
                assertTrue("level " + level + " at " + position(), unsafe < 75);
                if (unsafe > 0) {
                    respawnsClear();
                }
            }
            // On the last screen Victor walks off the strip: only level 7 has a gap there, the
            // ship's.
            assertEquals(level == 7 ? 1 : 0, track.slotCount());
            assertEquals(0, track.hazardCount());
            // Across the last screen, from the centre to 15 px short of the right edge, every 3 px
            // must be safe.
            for (int x = 88; x < 176 - 15; x += 3) {
                assertFalse(unsafe(x));
            }
        }
    }

    /**
     * A fall at the current place, then GameScreen's respawn loop: it must end with Victor clear of
     * every gap and hazard, the strip back where it was.
     */
    private static void respawnsClear() {
        // The offset is kept so that the walk can resume from the same place after the respawn.
        int at = position();
        track.resetTrack();
        boolean overlap = true;
        for (int step = 0; overlap; step++) {
            // A respawn that needs 100 rounds counts as never clearing.
            assertTrue(step < 100);
            track.shiftTo(player.getDirection());
            track.rebuild();
            overlap = false;
            for (int i = 0; i < track.slotCount(); i++) {
                // Each round shifts the strip the way he faces and rebuilds it. The reach checked
                // here is 1 px wider than unsafe()'s, so a slotValue(i, 1) of 2 gives 10 px here
                // against 9 there.
                overlap |= Math.abs(88 - track.slotValue(i, 0)) <= 16 - 3 * track.slotValue(i, 1);
            }
            overlap |= hazard(88);
        }
        standAt(at + 88);
    }

    private static boolean hazard(int x) {
        for (int i = 0; i < track.hazardCount(); i++) {
            // 17 px here against 13 in unsafe(), a margin kept when choosing a respawn spot.
            if (Math.abs(x - track.hazardX(i, 0)) < 17) {
                return true;
            }
        }
        return false;
    }

    /**
     * Over a gap with no stone under him, no platform in it and no ship by him, or on a hazard.
     */
    private static boolean unsafe(int x) {
        for (int i = 0; i < track.slotCount(); i++) {
            // The first gap covering x decides the answer, so hazards are only checked when no gap
            // covers x.
            if (Math.abs(x - track.slotValue(i, 0)) <= 15 - 3 * track.slotValue(i, 1)) {
                boolean held = false;
                for (int j = 0; j < track.itemCount(); j++) {
                    int distance = Math.abs(x - track.itemX(j));
                    // A type 1 item holds him within 10 px, any type 2 holds him, and type 4 holds
                    // him within 40 px.
                    held |= track.itemType(j) == 1 && distance < 10 || track.itemType(j) == 2
                            || track.itemType(j) == 4 && distance < 40;
                }
                return !held;
            }
        }
        for (int i = 0; i < track.hazardCount(); i++) {
            if (Math.abs(x - track.hazardX(i, 0)) < 13) {
                return true;
            }
        }
        return false;
    }
}
