/*
 * A horizontal shot fired from a sprite's edge that travels 15 pixels per frame in the firing
 * direction, corrected for the world's scroll. fire sets the speed, direction and start point.
 * move advances the shot while it is inside 0..limit and returns false once it has left. paint
 * draws the image for the direction at a fixed height.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Bullet {
    private int edgeOffset;
    private int rightMargin;
    private int baseY;
    private int limit;

    private int posX;
    private int heightOffset;
    private int speed; // bullet speed
    private int step;
    private int direction; // index into frames: 0 = left, 1 = right

    private Image[] frames;

    private Image leftImage;
    private Image rightImage;

    public Bullet(int margin, int limit, int edgeOffset, int rightMargin) {
        this.baseY = margin - edgeOffset - rightMargin;

        this.limit = limit;
        this.edgeOffset = edgeOffset;
        this.rightMargin = rightMargin;

        this.heightOffset = 63; // Height of bullet image
        posX = 0;
        speed = 0;
        direction = 1;

        try {
            leftImage = Image.createImage("/res_pictures/bullet/BulletLeft.png");
            rightImage = Image.createImage("/res_pictures/bullet/BulletRight.png");
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        frames = new Image[] { leftImage, rightImage };
    }

    /**
     * The sign of sX chooses direction and speed, and the shot starts at step, offset toward that
     * side by half the sprite width less 12. For example, sX -3, simgW 40 and step 50 give speed
     * -15, direction 0 and posX 42.
     */
    public void fire(int sX, int simgW, int step) {
        speed = 15 * (sX / Math.abs(sX));
        if (sX < 0) {
            direction = 0;
        } else {
            direction = 1;
        }
        posX = step + sX / Math.abs(sX) * (simgW / 2 - 12);
    }

    public boolean move(int shift) {

        // The bounds are tested before moving, so the last step can carry posX past the range; the
        // next call then returns false.
        if ((posX >= 0) && posX <= limit) {
            step = speed - shift;
            posX = posX + step;

            return true;
        } else {
            return false;
        }
    }

    public int getX() {
        return posX;
    }

    public int getDirection() {
        return direction;
    }

    public void paint(Graphics g) {
        g.drawImage(frames[direction], posX, baseY - heightOffset + edgeOffset, Graphics.TOP | Graphics.HCENTER);
        step = 0;
    }
}
