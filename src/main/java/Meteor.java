/*
 * A falling hazard that, on a random draw, enters at the top within a narrow band of columns and
 * then moves down and left each frame. launch decides whether a meteor appears and where. move
 * returns false once it has fallen past the floor, and draw anchors the image's bottom centre at
 * its point, shifted by offsetY.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Meteor {
    private int offsetY;
    private int bottomMargin;

    private int fallSpeed = 4;
    private int driftSpeed;
    private int maxY;

    private Image meteorImage;

    private int x;
    private int y;

    private Random random;
    /**
     * Multiplier for reseeding, stepping from 28 up to 30000 and back to 28.
     */
    private int seedCounter = 28;
    private long randomValue;
    private int spawnValue;

    public Meteor(int margin, int offsetY, int bottomMargin) {
        maxY = margin - offsetY - bottomMargin;
        this.offsetY = offsetY;
        this.bottomMargin = bottomMargin;
        driftSpeed = 5;

        random = new Random();

        try {
            meteorImage = Image.createImage("/res_pictures/danger/meteor.png");
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * Divides by 3 until the value is at most 300; for example, 1000 becomes 333 and then 111.
     */
    private int toRange(long value) {
        while (value > 300) {
            value = value / 3;
        }
        return (int) value;
    }

    /**
     * Each call reseeds the generator from its own output and the counter. Only a reduced value
     * from 76 to 114 launches a meteor, at x = value + 47, so x falls in 123..161. For example,
     * 111 gives x 158 and y -5.
     */
    public boolean launch() {
        randomValue = Math.abs(random.nextLong());

        random.setSeed((randomValue * seedCounter) / 10);
        seedCounter++;
        if (seedCounter > 30000) {
            seedCounter = 28;
        }

        spawnValue = toRange(randomValue);

        if ((spawnValue > 75) && (spawnValue < 115)) {
            x = spawnValue + 47;
            y = -5;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Drifts 5 pixels left per frame on top of the scroll and falls 4; it returns false once y
     * reaches maxY + 10, and x is not checked.
     */
    public boolean move(int shift) {
        x -= shift;
        x -= driftSpeed;

        if (y < maxY + 10) {
            y += fallSpeed;
            return true;
        } else {
            return false;
        }
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return meteorImage.getWidth();
    }

    public int getHeight() {
        return meteorImage.getHeight();
    }

    public void draw(Graphics g) {
        g.drawImage(meteorImage, x, y + offsetY, Graphics.BOTTOM | Graphics.HCENTER);
    }
}
