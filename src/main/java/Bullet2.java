/*
 * Models one horizontal projectile. launch places it just beside the shooter and sets a speed of
 * 15 px per tick in the sign of heading; the caller then calls move each tick until it returns
 * false, and paint draws it at a fixed height.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Bullet2 {
    private int delta;
    private int originX;
    private int originY;
    private int spanX;
    private int screenWidth;
    private int posX;
    private int offsetY;
    private int velocity;
    private int direction;
    private Image[] bulletImages;
    private int age;
    private Image leftImage;
    private Image rightImage;

    public Bullet2(int total, int screen, int originX, int originY) {
        // Combined with offsetY and originX in paint, the top of the bullet always sits at total -
        // originY - 49.
        this.spanX = total - originX - originY;
        this.screenWidth = screen;
        this.originX = originX;
        this.originY = originY;
        this.offsetY = 49;
        this.posX = 0;
        this.velocity = 0;
        this.direction = 1;
        this.age = 0;

        try {
            this.leftImage = Image.createImage("/res_pictures/bullet/BulletLeft.png");
            this.rightImage = Image.createImage("/res_pictures/bullet/BulletRight.png");
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        this.bulletImages = new Image[2];
        this.bulletImages[0] = this.leftImage;
        this.bulletImages[1] = this.rightImage;
    }

    public void launch(int heading, int shooterWidth, int startX) {
        this.age = 0;
        // heading must be nonzero, because zero makes the division throw ArithmeticException;
        // heading -3, for example, gives velocity -15 and direction 0, the index of the first
        // image.
        this.velocity = heading / Math.abs(heading) * 15;
        if(heading < 0) {
            this.direction = 0;
        } else {
            this.direction = 1;
        }

        // The bullet starts shooterWidth / 2 - 12 px ahead of startX; width 40 at startX 100
        // heading right gives posX 108.
        this.posX = startX + heading / Math.abs(heading) * (shooterWidth / 2 - 12);
    }

    public boolean move(int scroll) {
        ++this.age;
        // The bounds are checked before the step, so the bullet takes one step past the edge: with
        // screenWidth 176, posX 170 moves to 185 and returns true, and the next call returns
        // false.
        if (this.posX >= 0 && this.posX <= this.screenWidth) {
            this.delta = this.velocity - scroll;
            this.posX += this.delta;
            return true;
        } else {
            return false;
        }
    }

    public int getX() {
        return this.posX;
    }

    public int getDirection() {
        return this.direction;
    }

    public void paint(Graphics g) {
        // age is still 0 between launch and the first move, so a bullet that has not yet moved is
        // not drawn.
        if(this.age != 0) {
            g.drawImage(this.bulletImages[this.direction], this.posX, this.spanX - this.offsetY + this.originX, Graphics.TOP | Graphics.HCENTER);
        }

        this.delta = 0;
    }
}
