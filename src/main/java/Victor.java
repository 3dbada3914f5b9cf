/*
 * Models the player character: posX, posY (bottom edge, y growing downward), facing 0 or 1 and
 * pose, which picks frames[pose - 1][facing]. Each tick the caller drives one motion: walk or step
 * on the ground, moveAir or jump for the two arcs, sink for dropping below the ground, playDeath
 * for the death frames, or land, crawl and shootPose for single poses. onGround is shared by the
 * arc methods, where it means "still going up", and the int or boolean results tell the caller
 * when a motion has ended. reset and resetPosition put the figure back on the rest line at groundY
 * - 25.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Victor {
    /**
     * Step in px per tick used by jump mode 0, the shorter and faster of the two arcs.
     */
    private int fallSpeed;
    private int topBorder;
    private int bottomBorder;
    private int frameCount;
    private int pose;
    private int facing;
    private int posY;
    private int posX;
    /**
     * In moveAir and jump this flag is true while the figure is going up and false while it comes
     * down; it is true again after each landing.
     */
    boolean onGround;
    private int restY;
    private Image[][] frames;
    private int maxX;
    private int groundY;
    private boolean sfxOn;
    private Image walkLeft1;
    private Image walkRight1;
    private Image walkLeft2;
    private Image walkRight2;
    private Image sitLeft;
    private Image sitRight;
    private Image jumpRight;
    private Image jumpLeft;
    private Image blowLeft;
    private Image blowRight;
    private Image standLeft;
    private Image standRight;
    private Image shootLeft;
    private Image shootRight;
    private Image walkLeft3;
    private Image walkRight3;
    private Image deathImage1;
    private Image deathImage2;
    private Image deathImage3;
    private Image deathImage4;
    private int stepDelta;
    private int drawOffset;

    public Victor(int height, int maxX, int topBorder, int bottomBorder, boolean sfxOn) {
        this.fallSpeed = 4;
        this.maxX = maxX;
        // groundY and maxX must be set before the reset call below, because reset derives restY
        // and posX from them.
        this.groundY = height - topBorder - bottomBorder;
        this.topBorder = topBorder;
        this.bottomBorder = bottomBorder;
        this.sfxOn = sfxOn;
        this.frameCount = 14;
        // reset touches only numbers, so it can run before the images are loaded.
        this.reset();

        try {
            this.walkLeft1 = Image.createImage("/res_pictures/Victor/Left1.png");
            this.walkRight1 = Image.createImage("/res_pictures/Victor/Right1.png");
            this.walkLeft2 = Image.createImage("/res_pictures/Victor/Left2.png");
            this.walkRight2 = Image.createImage("/res_pictures/Victor/Right2.png");
            this.sitLeft = Image.createImage("/res_pictures/Victor/SitDownLeft.png");
            this.sitRight = Image.createImage("/res_pictures/Victor/SitDownRight.png");
            this.standLeft = Image.createImage("/res_pictures/Victor/StandLeft.png");
            this.standRight = Image.createImage("/res_pictures/Victor/StandRight.png");
            this.blowLeft = Image.createImage("/res_pictures/Victor/BlowLeft.png");
            this.blowRight = Image.createImage("/res_pictures/Victor/BlowRight.png");
            this.jumpLeft = Image.createImage("/res_pictures/Victor/JumpLeft.png");
            this.jumpRight = Image.createImage("/res_pictures/Victor/JumpRight.png");
            this.shootLeft = Image.createImage("/res_pictures/Victor/ShootLeft.png");
            this.shootRight = Image.createImage("/res_pictures/Victor/ShootRight.png");
            this.walkLeft3 = Image.createImage("/res_pictures/Victor/Left3.png");
            this.walkRight3 = Image.createImage("/res_pictures/Victor/Right3.png");
            this.deathImage1 = Image.createImage("/res_pictures/Victor/Death1.png");
            this.deathImage2 = Image.createImage("/res_pictures/Victor/Death2.png");
            this.deathImage3 = Image.createImage("/res_pictures/Victor/Death3.png");
            this.deathImage4 = Image.createImage("/res_pictures/Victor/Death4.png");
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        // Rows 8 and 9 are never filled, so poses 9 and 10 must not be drawn or measured.
        this.frames = new Image[this.frameCount][2];
        this.frames[0][0] = this.walkLeft1;
        this.frames[0][1] = this.walkRight1;
        this.frames[1][0] = this.walkLeft2;
        this.frames[1][1] = this.walkRight2;
        this.frames[2][0] = this.sitLeft;
        this.frames[2][1] = this.sitRight;
        this.frames[3][0] = this.standLeft;
        this.frames[3][1] = this.standRight;
        this.frames[4][0] = this.blowLeft;
        this.frames[4][1] = this.blowRight;
        this.frames[5][0] = this.jumpLeft;
        this.frames[5][1] = this.jumpRight;
        this.frames[6][0] = this.shootLeft;
        this.frames[6][1] = this.shootRight;
        this.frames[7][0] = this.walkLeft3;
        this.frames[7][1] = this.walkRight3;
        // The four death frames use the same image for both facings.
        this.frames[10][0] = this.deathImage1;
        this.frames[11][0] = this.deathImage2;
        this.frames[12][0] = this.deathImage3;
        this.frames[13][0] = this.deathImage4;
        this.frames[10][1] = this.deathImage1;
        this.frames[11][1] = this.deathImage2;
        this.frames[12][1] = this.deathImage3;
        this.frames[13][1] = this.deathImage4;
    }

    public void setSfxOn(boolean sfxOn) {
        this.sfxOn = sfxOn;
    }

    public void reset() {
        // With height 208 and borders 20 and 20, for example, groundY is 168 and restY 143.
        this.restY = this.groundY - 25;
        this.posY = this.restY;
        this.posX = this.maxX / 2;
        this.onGround = true;
        this.pose = 4;
        this.facing = 1;
    }

    /**
     * Unlike reset, this keeps posX and facing.
     */
    public void resetPosition() {
        this.onGround = true;
        this.restY = this.groundY - 25;
        this.posY = this.restY;
        this.pose = 4;
    }

    /**
     * Returns 1 while rising, 2 while falling and 0 on the tick it lands; dx only sets facing, and
     * a dx of 0 keeps it.
     */
    public int moveAir(int dx, boolean holding) {
        this.stepDelta = 2;
        if(this.pose != 6) {
            this.pose = 6;
        }

        if(dx > 0) {
            this.facing = 1;
        } else if(dx < 0) {
            this.facing = 0;
        }

        // Holding lets the rise go on until posY is above groundY - 50, that is 26 px above the
        // rest line in 2 px steps; releasing starts the descent at once, and calling without
        // holding from rest lands at once and returns 0.
        if(this.posY < this.groundY - 50 && this.onGround || !holding) {
            this.onGround = false;
        }

        // Landing happens within 2 px of the rest line, and posY is snapped to restY so each arc
        // ends at the same height.
        if(this.posY > this.restY - this.stepDelta && !this.onGround) {
            this.onGround = true;
            this.pose = 4;
            this.posY = this.restY;
            return 0;
        } else if(this.onGround) {
            this.posY -= this.stepDelta;
            return 1;
        } else {
            this.posY += this.stepDelta;
            return 2;
        }
    }

    /**
     * Returns true while the arc goes on and false on the tick it lands back on the rest line.
     */
    public boolean jump(int mode) {
        this.stepDelta = this.fallSpeed;
        if(this.pose != 5) {
            this.pose = 5;
        }

        // Mode 0 steps 4 px: from rest R it goes R-4, R-8, R-12, R-16, turns because R-16 is above
        // groundY - 40 = R-15, and comes back down to R.
        if(mode == 0) {
            if(this.posY < this.groundY - 40 && this.onGround) {
                this.onGround = false;
            }

            if(this.posY > this.restY - this.stepDelta && !this.onGround) {
                this.onGround = true;
                this.pose = 4;
                this.posY = this.restY;
                return false;
            }

            if(this.onGround) {
                this.posY -= this.stepDelta;
            } else {
                this.posY += this.stepDelta;
            }
        } else {
            // Any other mode follows the same 2 px arc as moveAir while holding, with a peak 26 px
            // above the rest line.
            if(this.posY < this.groundY - 50 && this.onGround) {
                this.onGround = false;
            }

            if(this.posY > this.restY - 2 && !this.onGround) {
                this.onGround = true;
                this.pose = 4;
                this.posY = this.restY;
                return false;
            }

            if(this.onGround) {
                this.posY -= 2;
            } else {
                this.posY += 2;
            }
        }

        return true;
    }

    /**
     * The first call from any other pose shows 11, the next three show 12, 13 and 14, and only the
     * fifth call returns true; later calls keep returning true.
     */
    public boolean playDeath() {
        switch(this.pose) {
            case 11:
                this.pose = 12;
                break;
            case 12:
                this.pose = 13;
                break;
            case 13:
                this.pose = 14;
                break;
            case 14:
                this.pose = 14;
                return true;
            default:
                this.pose = 11;
        }

        return false;
    }

    /**
     * Increases posY by 3 per tick until it reaches groundY + 35, then returns 1. With restY =
     * groundY - 25 the threshold is 60 / 3 = 20, so it returns 2 once posY is more than 20 below
     * restY and 0 before that.
     */
    public int sink() {
        // From the rest line posY grows 3 px per call, so the seventh call (R+21) is the first to
        // return 2, and the call after posY reaches R+60 returns 1.
        this.stepDelta = 3;
        if(this.pose != 6) {
            this.pose = 6;
        }

        if(this.posY < this.groundY + 35) {
            this.posY += this.stepDelta;
            return this.posY - this.restY > (this.groundY + 35 - this.restY) / 3?2:0;
        } else {
            return 1;
        }
    }

    public void step(int dx) {
        // Walk frames cycle 1, 2, 8; any other pose restarts at 1.
        switch(this.pose) {
            case 1:
                this.pose = 2;
                break;
            case 2:
                this.pose = 8;
                break;
            case 8:
                this.pose = 1;
                break;
            default:
                this.pose = 1;
        }

        if(dx > 0) {
            this.facing = 1;
        }

        if(dx < 0) {
            this.facing = 0;
        }

    }

    public boolean walk(int dx) {
        // A move is made only while posX is more than 15 px from the edge it heads toward; the
        // check is before the move, so a large dx can end closer than that.
        if(this.posX > 15 && dx < 0 || this.posX < this.maxX - 15 && dx > 0) {
            this.posX += dx;
        }

        this.step(dx);
        // True when the figure stands exactly at the centre, for example 88 when maxX is 176.
        return this.posX == this.maxX / 2;
    }

    public int getPosX() {
        return this.posX;
    }

    public int getPosY() {
        return this.posY;
    }

    /**
     * Always measures the pose 3 image for the current facing, whatever pose is showing.
     */
    public int getWidth4() {
        return this.frames[2][this.facing].getWidth();
    }

    public int getHeight4() {
        // Measures the current pose, so it varies with the frame showing.
        return this.frames[this.pose - 1][this.facing].getHeight();
    }

    public int getDirection() {
        return this.facing;
    }

    public void setDirection(int facing) {
        this.facing = facing;
    }

    public void setPosY(int posY) {
        this.posY = posY;
    }

    public void setPosX(int posX) {
        this.posX = posX;
    }

    public void land(int dx) {
        this.pose = 4;
        if(dx > 0) {
            this.facing = 1;
        }

        if(dx < 0) {
            this.facing = 0;
        }

    }

    public void crawl(int dx) {
        this.pose = 3;
        if(dx > 0) {
            this.facing = 1;
        } else if(dx < 0) {
            this.facing = 0;
        }

    }

    public void shootPose() {
        this.pose = 7;
        if(this.sfxOn) {
            ;
        }

    }

    /**
     * offsetY is a vertical shift supplied by the caller and added to topBorder; drawOffset is -1
     * or 1, giving the 3 px shift of pose 6.
     */
    public void paint(Graphics g, int offsetY) {
        this.drawOffset = 0;
        switch(this.facing) {
            case 0:
                this.drawOffset = -1;
                break;
            case 1:
                this.drawOffset = 1;
                break;
            default:
                ;
        }

        // The jump frame is shifted slightly toward the facing direction.
        if(this.pose == 6) {
            g.drawImage(this.frames[this.pose - 1][this.facing], this.posX + this.drawOffset * 3, this.posY + offsetY + this.topBorder, Graphics.BOTTOM | Graphics.HCENTER);
        } else {
            g.drawImage(this.frames[this.pose - 1][this.facing], this.posX, this.posY + offsetY + this.topBorder, Graphics.BOTTOM | Graphics.HCENTER);
        }

    }
}
