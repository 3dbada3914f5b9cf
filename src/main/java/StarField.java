/*
 * A repeating strip of four star images, each 45 pixels wide, built on SlidingWindow. The
 * constructor fills the inherited fields, the image order 1 to 4 and the image widths. scroll
 * moves two inherited sums left by the shift and always returns false. drawStars calls slide, then
 * draws the images from head to tail, each one placed after the one before.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class StarField extends SlidingWindow {

    private int baseY;
    private int bottomBorder;
    private int period;

    private Image stars1Image;
    private Image stars2Image;
    private Image stars3Image;
    private Image stars4Image;

    private int drawX;
    private int index;

    public StarField(int height, int width, int baseY, int bottomBorder) {
        cursor = 3;
        period = cursor + 1;
        capacity = width;
        mark = height;
        this.baseY = baseY;
        this.bottomBorder = bottomBorder;

        sequence = new int[cursor + 1];
        // Entries are 1-based image numbers, so lookups subtract 1.
        sequence[0] = 1;
        sequence[1] = 2;
        sequence[2] = 3;
        sequence[3] = 4;

        lengths = new int[4];
        lengths[0] = 45; // first image = first star
        lengths[1] = 45; // 2nd image = 2nd star
        lengths[2] = 45; // 3d image = 3d star
        lengths[3] = 45; // 4th image = 4th star

        resetOffset(-10);

        try {
            stars1Image = Image.createImage("/res_pictures/stars/stars1.png");
            stars2Image = Image.createImage("/res_pictures/stars/stars2.png");
            stars3Image = Image.createImage("/res_pictures/stars/stars3.png");
            stars4Image = Image.createImage("/res_pictures/stars/stars4.png");

        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

        images = new Image[] { stars1Image, stars2Image, stars3Image, stars4Image };
    }

    public boolean scroll(int shift) {
        windowSum -= shift;
        currentSum -= shift;

        return false;
    }

    public void drawStars(Graphics g, int y) {
        slide(true, period);

        drawX = currentSum;

        // index % period repeats the order past the fourth image; for example, head 5 to tail 7
        // draws images 2, 3 and 4 at currentSum, currentSum + 45 and currentSum + 90.
        for (index = head; index <= tail; ++index) {
            g.drawImage(images[sequence[index % period] - 1], drawX, y + baseY + 2,
                    Graphics.LEFT | Graphics.TOP);
            drawX += lengths[sequence[index % period] - 1];
        }
    }

}
