/*
 * Models a ground enemy of one of four kinds that walks in from one edge. The caller calls reset
 * with the side and kind, then update each tick while it walks (it drifts against the scroll,
 * alternates two walk poses, and kind 2 may start short random hops) and strike each tick after a
 * hit to play the knock-back. paint and the size getters pick the image at frames[kind][pose -
 * 1][facing]. The rising, attacking, returning and hold flags carry each sequence from one tick to
 * the next.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Enemy {
    /**
     * Walking speed in px per tick, before the scroll is applied.
     */
    private int gravityStep;
    private int jumpStep;
    private int fallStep;
    private int playHeight;
    private int offsetY;
    private int maxX;
    private int bottomBorder;
    private int posX;
    private int posY;
    private int facing;
    private int state;
    private int pose;
    /**
     * Set to 4 when pose 4 begins in strike so that the first pose 4 tick has no vertical move; it
     * is set back to 3 once that tick has passed.
     */
    private int hold;
    private boolean rising;
    private boolean attacking;
    private boolean returning;
    /**
     * Indexed by kind 0..3, pose - 1 and facing 0/1; the two hit poses use the same image for both
     * facings.
     */
    private Image[][][] frames;
    private Random random;
    private int seedCounter;
    private int level;
    private long seed;
    private int roll;
    private int delta;

    public Enemy(int height, int maxX, int offsetY, int bottomBorder, Image kind0Walk1Left, Image kind0Walk1Right, Image kind0Walk2Left, Image kind0Walk2Right, Image kind0Hit1, Image kind0Hit2, Image kind1Walk1Left, Image kind1Walk1Right, Image kind1Walk2Left, Image kind1Walk2Right, Image kind1Hit1, Image kind1Hit2, Image kind2Walk1Left, Image kind2Walk1Right, Image kind2Walk2Left, Image kind2Walk2Right, Image kind2Hit1, Image kind2Hit2, Image kind3Walk1Left, Image kind3Walk1Right, Image kind3Walk2Left, Image kind3Walk2Right, Image kind3Hit1, Image kind3Hit2) {
        this.gravityStep = 2;
        this.jumpStep = 4;
        this.fallStep = 5;
        this.seedCounter = 89;
        // playHeight sets the rest line at playHeight - 25 and the hop and knock-back limits below.
        this.playHeight = height - offsetY - bottomBorder;
        this.maxX = maxX;
        this.offsetY = offsetY;
        this.bottomBorder = bottomBorder;
        this.facing = 1;
        this.state = 0;
        this.pose = 1;
        this.hold = 3;
        this.rising = true;
        this.attacking = false;
        this.returning = true;
        this.random = new Random();
        this.frames = new Image[4][4][2];
        this.frames[0][0][0] = kind0Walk1Left;
        this.frames[0][0][1] = kind0Walk1Right;
        this.frames[0][1][0] = kind0Walk2Left;
        this.frames[0][1][1] = kind0Walk2Right;
        this.frames[0][2][0] = kind0Hit1;
        this.frames[0][2][1] = kind0Hit1;
        this.frames[0][3][0] = kind0Hit2;
        this.frames[0][3][1] = kind0Hit2;
        this.frames[1][0][0] = kind1Walk1Left;
        this.frames[1][0][1] = kind1Walk1Right;
        this.frames[1][1][0] = kind1Walk2Left;
        this.frames[1][1][1] = kind1Walk2Right;
        this.frames[1][2][0] = kind1Hit1;
        this.frames[1][2][1] = kind1Hit1;
        this.frames[1][3][0] = kind1Hit2;
        this.frames[1][3][1] = kind1Hit2;
        this.frames[2][0][0] = kind2Walk1Left;
        this.frames[2][0][1] = kind2Walk1Right;
        this.frames[2][1][0] = kind2Walk2Left;
        this.frames[2][1][1] = kind2Walk2Right;
        this.frames[2][2][0] = kind2Hit1;
        this.frames[2][2][1] = kind2Hit1;
        this.frames[2][3][0] = kind2Hit2;
        this.frames[2][3][1] = kind2Hit2;
        this.frames[3][0][0] = kind3Walk1Left;
        this.frames[3][0][1] = kind3Walk1Right;
        this.frames[3][1][0] = kind3Walk2Left;
        this.frames[3][1][1] = kind3Walk2Right;
        this.frames[3][2][0] = kind3Hit1;
        this.frames[3][2][1] = kind3Hit1;
        this.frames[3][3][0] = kind3Hit2;
        this.frames[3][3][1] = kind3Hit2;
    }

    public void reset(int side, int kind) {
        // The kind doubles as the first index into frames, so it must be 0..3.
        this.state = kind;
        this.attacking = false;
        this.returning = true;
        if(side == 1) {
            this.posX = -10;
            this.facing = 1;
        } else {
            // maxX is the right-hand bound: the enemy spawns at, and stays active up to, maxX + 10.
            this.posX = this.maxX + 10;
            this.facing = 0;
        }

        this.pose = 1;
        this.posY = this.playHeight - 25;
        // Kind 1 starts with level 2 and every other kind with 1; only reset and setLevel write
        // level, and nothing in this class reads it except getLevel.
        if(this.state == 1) {
            this.level = 2;
        } else {
            this.level = 1;
        }

    }

    // Divides by ten until the value is at most 100.
    private int normalize(long value) {
        while(true) {
            // Keeps the leading digits, for example 56789 becomes 5678, 567 and then 56.
            if(value > 100L) {
                value /= 10L;
                continue;
            }

            return (int)value;
        }
    }

    public boolean update(int scroll) {
        // Only kind 2 rolls, and not while a hop is under way, so each hop runs to its end before
        // another can start.
        if(this.state == 2 && !this.attacking) {
            this.seed = Math.abs(this.random.nextLong());
            // Each reseed multiplies the drawn value by seedCounter, which counts from 89 and
            // wraps after 30000.
            this.random.setSeed(this.seed * this.seedCounter / 10L);
            ++this.seedCounter;
            if(this.seedCounter > 30000) {
                this.seedCounter = 89;
            }

            this.roll = this.normalize(this.seed);
            // A roll of 51 to 59 starts a hop; 56 from the example above would.
            if(this.roll > 50 && this.roll < 60) {
                this.attacking = true;
                this.returning = true;
            }
        }

        if(this.posX <= this.maxX + 10 && this.posX >= -10) {
            // Both facings subtract the scroll; with scroll 2 an enemy facing 1 keeps the same
            // posX.
            if(this.facing == 1) {
                this.delta = this.gravityStep - scroll;
                this.posX += this.delta;
            } else {
                this.delta = this.gravityStep + scroll;
                this.posX -= this.delta;
            }

            // Hit poses 3 and 4 fall to the default, so an enemy returned to update after strike
            // resumes at walk pose 1.
            switch(this.pose) {
                case 1:
                    this.pose = 2;
                    break;
                case 2:
                    this.pose = 1;
                    break;
                default:
                    this.pose = 1;
            }

            // During a hop posY goes up 2 per tick until it is above playHeight - 35, then down 2
            // until it reaches the rest line. There it is snapped to exactly playHeight - 25, so
            // every hop starts from the same height. Pose 2 is held throughout.
            if(this.attacking) {
                this.pose = 2;
                if(this.returning) {
                    this.posY -= 2;
                } else {
                    this.posY += 2;
                }

                // From the rest line R the hop goes R-2, R-4 and so on to R-12, which is the first
                // value above R-10; it then comes down 2 px per tick to R, about twelve ticks in
                // all.
                if(this.posY < this.playHeight - 35 && this.returning) {
                    this.returning = false;
                }

                if(this.posY >= this.playHeight - 25 && !this.returning) {
                    this.returning = true;
                    this.attacking = false;
                    this.posY = this.playHeight - 25;
                }
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Knock-back sequence. The first call sets pose 3, and the second sets pose 4 with a one-tick
     * hold. The enemy then rises by jumpStep until above playHeight - 30 and drops by fallStep
     * until below playHeight + 35, where it returns false.
     */
    public boolean strike(int scroll) {
        if(this.posX <= this.maxX + 10 && this.posX >= -10) {
            // In both facings posX moves by minus the scroll, so the knocked-back enemy keeps its
            // world position.
            if(this.facing == 1) {
                this.delta = 0 - scroll;
                this.posX += this.delta;
            } else {
                this.delta = scroll;
                this.posX -= this.delta;
            }

            // From the rest line R the sprite rises 4 px at a time to R-8, then falls 5 px at a
            // time; the call that finds it at R+62, the first value past R+60, returns false.
            switch(this.pose) {
                case 3:
                    this.pose = 4;
                    this.hold = 4;
                    break;
                case 4:
                    // The bounds checks come before the move, so the tick that flips rising to
                    // false already moves the sprite down.
                    if(this.hold != 4) {
                        this.pose = 4;
                        if(this.posY < this.playHeight - 30 && this.rising) {
                            this.rising = false;
                        }

                        if(this.posY > this.playHeight + 35 && !this.rising) {
                            // rising is restored here, so the next strike sequence starts by
                            // rising again.
                            this.rising = true;
                            return false;
                        }

                        if(this.rising) {
                            this.posY -= this.jumpStep;
                        } else {
                            this.posY += this.fallStep;
                        }
                    } else {
                        this.hold = 3;
                    }
                    break;
                default:
                    this.pose = 3;
            }

            return true;
        } else {
            // Leaving the bounds ends the sequence too, so rising is restored as on landing.
            this.rising = true;
            return false;
        }
    }

    /**
     * Any facing other than 1 becomes 1.
     */
    public void turn() {
        if(this.facing == 1) {
            this.facing = 0;
        } else {
            this.facing = 1;
        }

    }

    public int getFacing() {
        return this.facing;
    }

    public int getX() {
        return this.posX;
    }

    public int getY() {
        return this.posY;
    }

    /**
     * Measures the frame now showing, so the result changes with kind, pose and facing.
     */
    public int getWidth3() {
        return this.frames[this.state][this.pose - 1][this.facing].getWidth();
    }

    public int getHeight3() {
        return this.frames[this.state][this.pose - 1][this.facing].getHeight();
    }

    public int getState() {
        return this.state;
    }

    public int getLevel() {
        return this.level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * posY is the bottom edge inside the strip; offsetY shifts it to screen coordinates.
     */
    public void paint(Graphics g) {
        g.drawImage(this.frames[this.state][this.pose - 1][this.facing], this.posX, this.posY + this.offsetY, Graphics.BOTTOM | Graphics.HCENTER);
    }
}
