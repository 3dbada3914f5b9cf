import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Outcome codes of HitDetector.checkHit for the positions GameScreen hands it: Victor stands at x
 * 88 with his feet at y 104, 16 px wide and 34 tall (24 crouched or in the attack hop).
 */
public class HitDetectorTest {
    private HitDetector hd;

    private void player(int facing, int y, int height, int attacking) {
        hd = new HitDetector();
        hd.update(-1, facing, 88, y, height, 16, attacking, 0);
    }

    private void enemy(int x) {
        hd.update(0, 1, x, 104, 26, 18, 0, 0);
    }

    @Test
    public void enemiesHitVictorUnlessHisAttackReachesThemInFront() {
        player(1, 104, 34, 0);
        enemy(140);
        assertEquals(0, hd.checkHit());

        player(1, 104, 34, 0);
        enemy(98);
        assertEquals(1, hd.checkHit());

        player(1, 100, 24, 1);
        enemy(98);
        assertEquals(2, hd.checkHit());
        assertEquals(0, hd.getHitIndex());

        player(1, 100, 24, 1);
        enemy(80);
        assertEquals(1, hd.checkHit());

        // The alien ship flies at head height: it hits a standing Victor, passes over a crouched
        // one and falls to an attack from below.
        player(1, 104, 34, 0);
        hd.update(-3, 0, 95, 71, 14, 24, 0, 0);
        assertEquals(1, hd.checkHit());
        player(1, 104, 24, 0);
        hd.update(-3, 0, 95, 71, 14, 24, 0, 0);
        assertEquals(0, hd.checkHit());
        player(1, 88, 24, 1);
        hd.update(-3, 0, 95, 71, 14, 24, 0, 0);
        assertEquals(2, hd.checkHit());
        assertEquals(-3, hd.getHitIndex());
    }

    @Test
    public void shotsKillEnemiesRocksHitBothAndBombsMissACrouchedVictor() {
        player(1, 104, 34, 0);
        enemy(110);
        hd.update(-2, 1, 95, 0, 0, 0, 0, 0);
        assertEquals(2, hd.checkHit());

        player(1, 104, 34, 0);
        enemy(110);
        hd.update(-5, 0, 105, 82, 12, 12, 0, 0);
        assertEquals(10, hd.checkHit());
        assertEquals(0, hd.getHitIndex());

        player(1, 104, 34, 0);
        hd.update(-5, 0, 90, 90, 12, 12, 0, 0);
        assertEquals(1, hd.checkHit());

        player(1, 104, 34, 0);
        hd.update(-6, 0, 95, 0, 0, 0, 0, 0);
        assertEquals(1, hd.checkHit());
        player(1, 104, 24, 0);
        hd.update(-6, 0, 95, 0, 0, 0, 0, 0);
        assertEquals(0, hd.checkHit());
    }

    @Test
    public void anExtraLifeIsPickedUpAndABombBonusKillsTheEnemyUnderIt() {
        player(1, 104, 34, 0);
        hd.update(-4, 1, 95, 110, 12, 12, 0, 0);
        assertEquals(3, hd.checkHit());

        player(1, 104, 34, 0);
        enemy(130);
        hd.update(-4, 2, 133, 110, 12, 12, 0, 0);
        assertEquals(9, hd.checkHit());
        assertEquals(0, hd.getHitIndex());
    }
}
