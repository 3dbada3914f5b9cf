/*
 * A pickup that drifts left with the scrolling world and falls toward a floor line. It is drawn
 * with one image when its type is 1 and with the other image for any other type. The constructor
 * fixes the floor from the margins and loads both images, and spawn places the pickup and resets
 * its fall speed. move runs each frame, and a false result means the pickup has left the play
 * area; draw and the size getters choose the image by type.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Bonus {
    private int yOffset;
    private int speed = 4;
    private int baseY;
    private int endX;

    private Image liveImage;
    private Image bombImage;

    private int type;

    private int x;
    private int y;

    public Bonus(int margin, int endX, int yOffset, int rightMargin) {
        // Floor line in game coordinates; for example, margin 200, yOffset 20 and rightMargin 10
        // give 170, and draw adds yOffset back.
        baseY = margin - yOffset - rightMargin;

        this.endX = endX;

        this.yOffset = yOffset;

        try {
            liveImage = Image.createImage("/res_pictures/Bonus/bonusLive.png");
            bombImage = Image.createImage("/res_pictures/Bonus/bomb.png");
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    public void spawn(int x, int y, int type) {
        this.x = x;
        this.y = y;
        this.type = type;
        speed = 4;
    }

    /**
     * Shifts left by the world's scroll, then drops by speed. Without powerUp the fall is clamped
     * at baseY - 28, so the pickup rests there and only the horizontal test can end it. With
     * powerUp it keeps falling and returns false once y reaches baseY + 28. For example, baseY
     * 100, y 70 and speed 4 give 74, which is clamped to 72.
     */
    public boolean move(int shift, boolean powerUp) {
        x -= shift;

        // x is the image's horizontal centre, so ten pixels of slack on each side keep a partly
        // visible pickup alive.
        if (x > (endX + 10) || x < -10) {
            return false;
        } else if (y < baseY + 28) {
            y += speed;

            if (!powerUp) {
                if (y > baseY - 28) {
                    y = baseY - 28;
                }
            }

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
        if (type == 1) {
            return liveImage.getWidth();
        } else {
            return bombImage.getWidth();
        }
    }

    public int getHeight() {
        if (type == 1) {
            return liveImage.getHeight();
        } else {
            return bombImage.getHeight();
        }
    }

    public int getType() {
        return type;
    }

    public void draw(Graphics g) {
        if (type == 1) {
            g.drawImage(liveImage, x, y + yOffset, Graphics.BOTTOM | Graphics.HCENTER);
        } else {
            g.drawImage(bombImage, x, y + yOffset, Graphics.BOTTOM | Graphics.HCENTER);
        }
    }
}
