/*
 * Models one flying enemy that enters from the left or right edge and is stepped once per tick by
 * its caller. reset picks the entry side and, from level 4 upward, draws a reseeded random roll
 * that chooses between a level flight (frame set 1) and a flight that wobbles up and down (frame
 * set 2). While the enemy flies the caller calls advance, and after a hit it calls die; both shift
 * posX against the world scroll and change animFrame. paint and the size getters read the image at
 * frames[frameSet - 1][animFrame - 1].
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A flying enemy that crosses the play area sideways. posX only changes while it lies within -10
 * .. maxX + 10, and a false return from advance or die means it has left that range.
 */
public class AlienFly {

    /**
     * Horizontal distance per tick, on top of the scroll, that die moves the enemy once its last
     * death frame is showing.
     */
    private int stepSize;

    private int posX;
    private int drawY;
    private int baseY;
    private int wobbleOffset;
    private int wobbleDir;
    private int facing;
    private int frameSet;
    private int animFrame;
    private int moveSpeed;
    private int moveDelta;
    private Image frames[][];
    private Image flyLeft1, flyLeft2;
    private Image deathLeft1, deathLeft2;
    private Image flyRight1, flyRight2;
    private Image deathRight1, deathRight2;
    private Random random;
    /**
     * Multiplier mixed into every reseed in reset; it counts up from 115 and wraps back to 115
     * after 30000.
     */
    private int seedCounter;
    private long seed;
    private int rollValue;
    private int topBorder;
    private int bottomBorder;
    private int playHeight;
    private int maxX;

    public AlienFly(int height, int maxX, int topBorder, int bottomBorder, int initialFrameSet) {
        this.stepSize = 5;
        this.seedCounter = 115;
        // Height of the play strip between the borders; baseY, and through it drawY, are measured
        // inside this strip.
        this.playHeight = height - topBorder - bottomBorder;
        this.maxX = maxX;
        this.topBorder = topBorder;
        this.bottomBorder = bottomBorder;
        this.facing=1;
        this.frameSet = initialFrameSet;
        this.animFrame=1;
        this.moveSpeed=2;
        // Resting bottom line for the sprite, 58 px above the strip's floor; the wobble and the
        // death climb both move drawY relative to it.
        this.baseY = this.playHeight - 58;
        this.random = new Random();
        this.frames = new Image[2][4];

        try {
            // frameSet doubles here as the number of the image folder, so row 0 of frames gets the
            // folder 1 images and row 1 the folder 2 images.
            frameSet = 1;
            flyLeft1 = Image.createImage("/res_pictures/AlienFly" + frameSet + "/Fly1.png");
            flyLeft2 = Image.createImage("/res_pictures/AlienFly" + frameSet + "/Fly2.png");
            deathLeft1 = Image.createImage("/res_pictures/AlienFly" + frameSet + "/Death1.png");
            deathLeft2 = Image.createImage("/res_pictures/AlienFly" + frameSet + "/Death2.png");
            frameSet = 2;
            flyRight1 = Image.createImage("/res_pictures/AlienFly" + frameSet + "/Fly1.png");
            flyRight2 = Image.createImage("/res_pictures/AlienFly" + frameSet + "/Fly2.png");
            deathRight1 = Image.createImage("/res_pictures/AlienFly" + frameSet + "/Death1.png");
            deathRight2 = Image.createImage("/res_pictures/AlienFly" + frameSet + "/Death2.png");
        } catch (IOException e) {
            // A failed load only prints the trace; the images not yet loaded stay null, and
            // measuring or drawing them later would throw NullPointerException.
            e.printStackTrace();
        }

        // Columns 0 and 1 hold the flight frames and columns 2 and 3 the death frames, so
        // animFrame 1..4 minus one picks the column.
        this.frames[0][0] = this.flyLeft1;
        this.frames[0][1] = this.flyLeft2;
        this.frames[0][2] = this.deathLeft1;
        this.frames[0][3] = this.deathLeft2;
        this.frames[1][0] = this.flyRight1;
        this.frames[1][1] = this.flyRight2;
        this.frames[1][2] = this.deathRight1;
        this.frames[1][3] = this.deathRight2;
    }

    // Divides by ten until the value is at most 100.
    private int normalize(long seedValue) {
        // Keeps the leading digits of a non-negative value, for example 734512 becomes 73451,
        // 7345, 734 and then 73, while 101 becomes 10 and 100 is kept.
        while(true) {
            if (seedValue > 100L) {
                seedValue /= 10L;
                continue;
            }

            return (int)seedValue;
        }
    }

    public void reset(int side, int level) {
        // Below level 4 no roll is made and the enemy always uses frame set 1, which never
        // wobbles.
        if(level>=4) {
            this.seed = Math.abs(this.random.nextLong());
            // The new seed is the drawn value times seedCounter, so successive resets do not
            // replay one stream; if the product overflows long, only the seed value changes.
            this.random.setSeed(this.seed * this.seedCounter / 10L);
            ++this.seedCounter;
            if(this.seedCounter > 30000) {
                this.seedCounter = 115;
            }

            // The roll is the leading digits of the drawn seed, so it lies in 0..100; a value such
            // as 73 is over 40 and selects the wobbling set.
            this.rollValue = this.normalize(this.seed);
            if (rollValue > 40) {
                this.frameSet = 2;
                // The wobble restarts from the base line moving toward larger y, so every wobbling
                // flight begins the same way.
                this.wobbleOffset = 0;
                this.wobbleDir = 1;
            } else {
                this.frameSet = 1;
            }
        } else {
            frameSet = 1;
        }
        // Side 1 spawns just off the left edge facing 1, so posX grows; any other side spawns just
        // off the right edge facing 0.
        if (side == 1) {
            this.posX = -10;
            this.facing = 1;
        } else {
            this.posX = this.maxX + 10;
            this.facing = 0;
        }

        // Restores flight frame 1 and the base line, which clears a death climb left over from the
        // last use of this object.
        this.animFrame = 1;
        this.drawY = this.baseY;
    }

    public boolean advance(int scroll) {
        if (this.posX <= this.maxX + 10 && this.posX >= -10) {
            if (this.facing == 1) {
                // The scroll is subtracted from the movement in both directions; with moveSpeed 2
                // and scroll 3, for example, an enemy facing 1 still drifts 1 px toward smaller x.
                this.moveDelta = this.moveSpeed - scroll;
                this.posX += this.moveDelta;
            } else {
                this.moveDelta = this.moveSpeed + scroll;
                this.posX -= this.moveDelta;
            }

            if (this.frameSet == 2) {
                // drawY takes the offset from before this tick's update, so what is drawn lags the
                // wobble by one tick.
                this.drawY = this.baseY + this.wobbleOffset;
                // The offset moves 2 px per tick inside -6..6 and 1 px outside it; from 0 it goes
                // 2, 4, 6, 8, 9, 10, turns at exactly 10, then 9, 8, 7, 6, 4 and so on down to
                // -10.
                if (this.wobbleOffset >= -6 && this.wobbleOffset <= 6) {
                    this.wobbleOffset += 2 * this.wobbleDir;
                } else {
                    this.wobbleOffset += this.wobbleDir;
                }

                if (this.wobbleOffset == 10) {
                    this.wobbleDir = -1;
                }

                if (this.wobbleOffset == -10) {
                    this.wobbleDir = 1;
                }
            }

            // Flight frames 1 and 2 alternate; death frames 3 and 4 fall to the default, so
            // calling advance after die returns the enemy to flight frame 1.
            switch (this.animFrame) {
                case 1:
                    this.animFrame = 2;
                    break;
                case 2:
                    this.animFrame = 1;
                    break;
                default:
                    this.animFrame = 1;
            }

            return true;
        } else {
            return false;
        }
    }

    public boolean die(int scroll) {
        if (this.posX <= this.maxX + 10 && this.posX >= -10) {
            // The first call only switches to death frame 3; the second shows frame 4 and drifts
            // with the scroll; every later call moves the sprite back against its facing by
            // stepSize plus scroll and lifts it 1 px, until it leaves the range.
            switch (this.animFrame) {
                case 3:
                    this.animFrame = 4;
                    if (this.facing == 1) {
                        // In both facings this branch ends up moving posX by minus the scroll, so
                        // the dying sprite stays fixed relative to the world.
                        this.moveDelta = 0 - scroll;
                        this.posX += this.moveDelta;
                    } else {
                        this.moveDelta = scroll;
                        this.posX -= this.moveDelta;
                    }
                    break;
                case 4:
                    this.animFrame = 4;
                    if (this.facing == 1) {
                        this.moveDelta = this.stepSize + scroll;
                        this.posX -= this.moveDelta;
                    } else {
                        this.moveDelta = this.stepSize - scroll;
                        this.posX += this.moveDelta;
                    }

                    --this.drawY;
                    break;
                default:
                    this.animFrame = 3;
            }

            return true;
        } else {
            return false;
        }
    }

    public int getPosX() {
        return this.posX;
    }

    public int getDrawY() {
        return this.drawY;
    }

    /**
     * Measures the frame now showing, so the result changes when the enemy switches between flight
     * and death images.
     */
    public int getWidth2() {
        return this.frames[this.frameSet - 1][this.animFrame - 1].getWidth();
    }

    public int getHeight2() {
        return this.frames[this.frameSet - 1][this.animFrame - 1].getHeight();
    }

    public int getFacing() {
        return this.facing;
    }

    public int getFrameSet() {
        return this.frameSet;
    }

    /**
     * drawY is relative to the strip, so topBorder is added to reach screen coordinates.
     */
    public void paint(Graphics g) {
        // posX is the horizontal centre and the y value the bottom edge.
        g.drawImage(this.frames[this.frameSet - 1][this.animFrame - 1], this.posX, this.drawY + this.topBorder, Graphics.BOTTOM | Graphics.HCENTER);
    }
}
