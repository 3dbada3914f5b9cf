import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The level strip that GameScreen scrolls: ground, gaps (slots), hazards and the items over the
 * gaps. sequence holds 1-based tile kinds, as StarField's does, every tile TILE px long, and ends
 * with two spare ground tiles that the strip never scrolls onto, so the window head..tail always
 * has a tile to take in. rebuild() reads the slot, hazard and item lists off that window in
 * screen x.
 */
public class Track extends SlidingWindow {

    private static final int TILE = 30;
    /**
     * Tile kinds, 1-based into lengths and images. A narrow gap has slot flag 1.
     */
    private static final int GROUND = 1;
    private static final int GAP = 2;
    private static final int NARROW_GAP = 3;
    private static final int HAZARD = 4;
    /**
     * Item types: 1 stone, 2 moving platform, 3 sunk stone, 4 ship, 5 ship leaving.
     */
    private static final int STONE = 1;
    private static final int PLATFORM = 2;
    private static final int SUNK = 3;
    private static final int SHIP = 4;
    private static final int LEAVING = 5;
    private static final int[] ITEM_WIDTH = { 0, 16, 40, 16, 60, 60 };
    /**
     * With itemY 17 and height 10, itemY + ITEM_HEIGHT - 2 is 25: an item top level with the
     * ground.
     */
    private static final int ITEM_HEIGHT = 10;
    private static final int ITEM_Y = 17;
    /**
     * Fields of an item's row in table. X is the centre in strip coordinates; LEFT and RIGHT are
     * the ends of the gap it stands over.
     */
    private static final int TILE_INDEX = 0;
    private static final int TYPE = 1;
    private static final int SUBTYPE = 2;
    private static final int X = 3;
    private static final int Y = 4;
    private static final int COUNTER = 5;
    private static final int LEFT = 6;
    private static final int RIGHT = 7;

    /**
     * One strip per level. The first six tiles (one screen) hold no gap and no hazard, nor do the
     * last six on levels 0..6; level 7 ends at the ship.
     */
    private static final int[][] LEVELS = {
        { 1, 1, 1, 1, 1, 1, 1, 1, 2, 1, 1, 1, 1, 4, 1, 1, 1, 1, 3, 1, 1, 1, 1, 2, 1, 1, 1,
          1, 4, 1, 1, 1, 1, 1, 1, 1 },
        { 1, 1, 1, 1, 1, 1, 1, 1, 2, 1, 1, 1, 4, 1, 1, 1, 1, 2, 2, 2, 1, 1, 1, 1, 3, 1, 1,
          1, 4, 1, 1, 1, 2, 1, 1, 1, 1, 1, 1, 1, 1 },
        { 1, 1, 1, 1, 1, 1, 1, 1, 3, 1, 1, 1, 4, 1, 1, 1, 1, 2, 2, 2, 2, 1, 1, 1, 2, 1, 1,
          1, 4, 1, 1, 1, 2, 2, 2, 1, 1, 1, 3, 1, 1, 1, 1, 1, 1, 1, 1 },
        { 1, 1, 1, 1, 1, 1, 1, 1, 2, 1, 1, 1, 4, 1, 1, 1, 2, 2, 2, 2, 1, 1, 1, 4, 1, 1, 1,
          3, 1, 1, 1, 2, 2, 2, 1, 1, 1, 4, 1, 1, 1, 2, 1, 1, 1, 1, 1, 1, 1, 1 },
        { 1, 1, 1, 1, 1, 1, 1, 1, 2, 2, 1, 1, 1, 4, 1, 1, 1, 2, 2, 2, 2, 2, 1, 1, 1, 3, 1,
          1, 1, 4, 1, 1, 1, 2, 2, 2, 1, 1, 1, 2, 1, 1, 1, 4, 1, 1, 1, 1, 1, 1, 1, 1 },
        { 1, 1, 1, 1, 1, 1, 1, 1, 4, 1, 1, 1, 2, 2, 1, 1, 1, 2, 2, 2, 1, 1, 1, 4, 1, 1, 1,
          2, 2, 2, 2, 2, 1, 1, 1, 3, 1, 1, 1, 4, 1, 1, 1, 2, 2, 2, 1, 1, 1, 1, 1, 1, 1, 1 },
        { 1, 1, 1, 1, 1, 1, 1, 1, 2, 1, 1, 1, 4, 1, 1, 1, 2, 2, 2, 1, 1, 1, 4, 1, 1, 1, 2,
          2, 2, 2, 2, 1, 1, 1, 3, 1, 1, 1, 2, 2, 2, 1, 1, 1, 4, 1, 1, 1, 2, 2, 1, 1, 1, 1, 1,
          1, 1, 1 },
        { 1, 1, 1, 1, 1, 1, 1, 1, 4, 1, 1, 1, 2, 2, 2, 1, 1, 1, 3, 1, 1, 1, 4, 1, 1, 1, 2,
          2, 2, 2, 2, 1, 1, 1, 2, 2, 2, 1, 1, 1, 4, 1, 1, 1, 2, 2, 1, 1, 1, 1, 1, 1, 1, 1,
          1, 1, 1, 2, 1 }
    };

    /**
     * Items per level as { tile, type, subtype } triples. A platform starts at its tile's centre;
     * subtype 0 sets off left and 1 right.
     */
    private static final int[][] ITEMS = {
        { },
        { 18, STONE, 0 },
        { 18, PLATFORM, 1, 33, STONE, 0 },
        { 17, PLATFORM, 0, 32, STONE, 0 },
        { 19, PLATFORM, 1, 34, STONE, 0 },
        { 18, STONE, 0, 29, PLATFORM, 0, 44, STONE, 0 },
        { 17, STONE, 0, 28, PLATFORM, 1, 39, STONE, 0 },
        { 13, STONE, 0, 28, PLATFORM, 1, 35, STONE, 0, 57, SHIP, 0 }
    };

    /**
     * Distance walked between falling rocks; 0 means the level has none.
     */
    private static final int[] ROCK_SPACING = { 0, 0, 0, 240, 210, 180, 150, 120 };

    private int bottom;
    private int groundY;
    private int level;
    private int kind;
    private int state;
    private long timer;
    private int walked;
    private boolean bounced;

    private int[][] slots;
    private int slotTotal;
    private int[][] hazards;
    private int hazardTotal;
    private int[] shown;
    private int shownTotal;

    private Image groundImage;
    private Image gapImage;
    private Image narrowGapImage;
    private Image hazardImage;
    private Image stoneImage;
    private Image platformImage;
    private Image shipImage;

    private int drawX;
    private int index;

    public Track(int height, int width, int top, int bottom, int level) {
        capacity = width;
        mark = height;
        this.bottom = bottom;
        // Feet stand 25 px above the bottom panel, and the ground tiles fill those 25 px.
        groundY = height - bottom - 25;

        lengths = new int[] { TILE, TILE, TILE, TILE };

        try {
            groundImage = Image.createImage("/res_pictures/track/ground.png");
            gapImage = Image.createImage("/res_pictures/track/gap.png");
            narrowGapImage = Image.createImage("/res_pictures/track/narrowGap.png");
            hazardImage = Image.createImage("/res_pictures/track/hazard.png");
            stoneImage = Image.createImage("/res_pictures/track/stone.png");
            platformImage = Image.createImage("/res_pictures/track/platform.png");
            shipImage = Image.createImage("/res_pictures/track/ship.png");
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

        images = new Image[] { groundImage, gapImage, narrowGapImage, hazardImage };

        loadLevel(level);
    }

    /**
     * Sets the level's layout with the strip at its start.
     */
    public void loadLevel(int level) {
        this.level = level;
        int[] layout = LEVELS[level];
        sequence = new int[layout.length + 2];
        System.arraycopy(layout, 0, sequence, 0, layout.length);
        sequence[layout.length] = GROUND;
        sequence[layout.length + 1] = GROUND;
        span = layout.length * TILE;

        slots = new int[sequence.length][2];
        hazards = new int[sequence.length][2];

        int[] items = ITEMS[level];
        table = new int[items.length / 3][8];
        times = new long[table.length];
        shown = new int[table.length];
        kind = 1;
        for (int i = 0; i < table.length; i++) {
            int tile = items[3 * i];
            table[i][TILE_INDEX] = tile;
            table[i][TYPE] = items[3 * i + 1];
            table[i][COUNTER] = 1000;
            times[i] = -1;
            // The gap an item stands over runs from the first to the last gap tile around it.
            int first = tile;
            while (sequence[first - 1] == GAP || sequence[first - 1] == NARROW_GAP) {
                first--;
            }
            int last = tile;
            while (sequence[last + 1] == GAP || sequence[last + 1] == NARROW_GAP) {
                last++;
            }
            table[i][LEFT] = first * TILE;
            table[i][RIGHT] = (last + 1) * TILE;
            if (table[i][TYPE] == SHIP) {
                kind = SHIP;
            }
        }

        resetOffset(0);
        resetTrack();
    }

    /**
     * Puts the platforms back and restarts the timer, state and walked distance, leaving the strip
     * where it is.
     */
    public void resetTrack() {
        for (int i = 0; i < table.length; i++) {
            table[i][X] = table[i][TILE_INDEX] * TILE + TILE / 2;
            table[i][Y] = ITEM_Y;
            table[i][SUBTYPE] = ITEMS[level][3 * i + 2];
        }
        timer = -1;
        state = 1;
        walked = 0;
        bounced = false;
        rebuild();
    }

    /**
     * Strip x at the left screen edge.
     */
    private int position() {
        return head * TILE - currentSum;
    }

    /**
     * Moves the strip dx px (dx > 0 moves the world left). Refuses, moving nothing, where that
     * would pass the strip's start or end.
     */
    public boolean advance(int dx) {
        if (position() + dx < 0 || position() + dx + capacity > span) {
            return false;
        }
        currentSum -= dx;
        windowSum -= dx;
        slide(false, sequence.length);
        rebuild();
        return true;
    }

    /**
     * Records the distance walked; the strip itself was already moved by advance.
     */
    public void scroll(int dx) {
        walked += Math.abs(dx);
    }

    /**
     * Moves each platform one step along its gap, turning at the gap's ends, and counts down the
     * counter of each sunk stone.
     */
    public void stepTrack() {
        for (int i = 0; i < table.length; i++) {
            if (table[i][TYPE] == PLATFORM) {
                if (table[i][SUBTYPE] == 1) {
                    table[i][X] += speed();
                } else {
                    table[i][X] -= speed();
                }
                if (table[i][X] <= table[i][LEFT]) {
                    table[i][X] = table[i][LEFT];
                    table[i][SUBTYPE] = 1;
                } else if (table[i][X] >= table[i][RIGHT]) {
                    table[i][X] = table[i][RIGHT];
                    table[i][SUBTYPE] = 0;
                }
            } else if (table[i][TYPE] == SUNK && table[i][COUNTER] > 0) {
                table[i][COUNTER]--;
            }
        }
        rebuild();
    }

    /**
     * In state 5 the ship no longer holds anyone and rises a little every frame.
     */
    public void update() {
        if (state == 5) {
            for (int i = 0; i < table.length; i++) {
                if (table[i][TYPE] == SHIP || table[i][TYPE] == LEAVING) {
                    table[i][TYPE] = LEAVING;
                    table[i][Y] += 3;
                }
            }
            rebuild();
        }
    }

    /**
     * Makes the slot, hazard and item lists, in screen x, from the window head..tail.
     */
    public void rebuild() {
        slotTotal = 0;
        hazardTotal = 0;
        drawX = currentSum + TILE / 2;
        for (index = head; index <= tail; index++) {
            if (sequence[index] == GAP || sequence[index] == NARROW_GAP) {
                slots[slotTotal][0] = drawX;
                slots[slotTotal][1] = sequence[index] == NARROW_GAP ? 1 : 0;
                slotTotal++;
            } else if (sequence[index] == HAZARD) {
                hazards[hazardTotal][0] = drawX;
                hazardTotal++;
            }
            drawX += TILE;
        }

        shownTotal = 0;
        for (int i = 0; i < table.length; i++) {
            if (table[i][X] - position() > -TILE && table[i][X] - position() < capacity + TILE) {
                shown[shownTotal] = i;
                shownTotal++;
            }
        }
    }

    /**
     * One step toward the facing (1 right, 0 left). At a strip end it turns, and keeps to the new
     * way until resetTrack, so repeated calls always make progress.
     */
    public void shiftTo(int direction) {
        int dx = direction == 1 ? 3 : -3;
        if (bounced) {
            dx = -dx;
        }
        if (!advance(dx)) {
            bounced = !bounced;
            advance(-dx);
        }
    }

    public void draw(Graphics g, int offset) {
        drawX = currentSum;
        for (index = head; index <= tail; index++) {
            g.drawImage(images[sequence[index] - 1], drawX, groundY + offset,
                    Graphics.LEFT | Graphics.TOP);
            drawX += TILE;
        }

        for (index = 0; index < shownTotal; index++) {
            int[] item = table[shown[index]];
            Image image = stoneImage;
            if (item[TYPE] == PLATFORM) {
                image = platformImage;
            } else if (item[TYPE] == SHIP || item[TYPE] == LEAVING) {
                image = shipImage;
            }
            // A sunk stone goes down one pixel for each step its counter has run.
            int y = mark - bottom - (item[Y] + ITEM_HEIGHT - 2) + offset;
            if (item[TYPE] == SUNK) {
                y += 1000 - item[COUNTER];
            }
            g.drawImage(image, item[X] - position(), y, Graphics.TOP | Graphics.HCENTER);
        }
    }

    public int hazardCount() {
        return hazardTotal;
    }

    public int hazardX(int i, int j) {
        return hazards[i][j];
    }

    public int slotCount() {
        return slotTotal;
    }

    public int slotValue(int i, int j) {
        return slots[i][j];
    }

    public int itemCount() {
        return shownTotal;
    }

    public int itemType(int i) {
        return table[shown[i]][TYPE];
    }

    public void setItemType(int i, int type) {
        table[shown[i]][TYPE] = type;
    }

    public int itemX(int i) {
        return table[shown[i]][X] - position();
    }

    public int itemY(int i) {
        return table[shown[i]][Y];
    }

    public int itemWidth(int i) {
        return ITEM_WIDTH[table[shown[i]][TYPE]];
    }

    public int itemHeight() {
        return ITEM_HEIGHT;
    }

    public int itemSubtype(int i) {
        return table[shown[i]][SUBTYPE];
    }

    public long itemTime(int i) {
        return times[shown[i]];
    }

    public void setItemTime(int i, long time) {
        times[shown[i]] = time;
    }

    public void setItemCounter(int i, int counter) {
        table[shown[i]][COUNTER] = counter;
    }

    /**
     * Platform speed in px per step: 1 on levels 0..3, 2 after.
     */
    public int speed() {
        return 1 + level / 4;
    }

    public long timer() {
        return timer;
    }

    public void setTimer(long timer) {
        this.timer = timer;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * 4 where the level ends at the ship, 1 where it is left on foot.
     */
    public int getKind() {
        return kind;
    }

    /**
     * No alien ship once the strip's last screen comes into view.
     */
    public boolean canSpawn() {
        return position() + capacity < span - capacity;
    }

    /**
     * True when trigger is, or once the distance walked since the last rock passes the level's
     * spacing.
     */
    public boolean isRockTime(boolean trigger) {
        if (trigger) {
            return true;
        }
        if (ROCK_SPACING[level] > 0 && walked >= ROCK_SPACING[level]) {
            walked = 0;
            return true;
        }
        return false;
    }
}
