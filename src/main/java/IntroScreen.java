/*
 * Plays a timed opening: a logo, then a title card, then a scripted scene with a panning backdrop,
 * a ship, a meteor and two captions, and finally a loading image before control passes to victor.
 * run calls runStep, sleeps 90 ms and repaints in a loop. runStep advances step and moves the
 * sprites, captions and flags, and paint draws from those fields alone. The menu images, menu
 * music and menu are prepared while the logo shows. A listed key jumps to the loading image, and
 * the last step stops the loop and calls victor.initScores.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class IntroScreen extends FullCanvas implements Runnable {
    private StringTable strings;

    public MainVictor victor;

    private Image logoImage;

    private Image introImage;
    private Image introFrame;
    private Image shipImage;
    private Image meteorImage;
    private Image bah1Image;
    private Image bah2Image;
    /**
     * Explosion frame that paint adds at 89,149: 0 for none, 1 for bah1, 2 for bah2.
     */
    private int effectState = 0;

    private Image continueImage;
    private Image playImage;
    private Image bestImage;
    private Image vibroImage;
    private Image soundImage;
    private Image instrImage;
    private Image aboutImage;
    private Image exitImage;
    private Image bestPlayersImage;
    private Image endImage;

    private boolean running;
    private long stepStartTime;
    /**
     * Stage of the script, 0 to 27, also read by paint: 0 to 2 show the logo, 3 to 25 the scene,
     * and 26 and 27 the loading image.
     */
    private int step = 0;

    private int textOffsetX = 2;
    /**
     * Caption baseline, taken from the canvas height when the screen is built; step 16 sets it to
     * 43 and step 20 raises it to 47.
     */
    private int textY = getHeight() - 20;

    private int introX;
    private int introY;
    private int shipX;
    private int shipY;
    private int meteorX;
    private int meteorY;
    /**
     * When set, paint covers the whole scene in black; steps 15 to 20 use it for the cut and the
     * flashes.
     */
    private boolean blackout;
    private boolean showTitle;

    private String topText = "";
    private String bottomText = "";

    public IntroScreen(MainVictor victor, StringTable strings) {
        this.victor = victor;

        this.strings = strings;

        try {
            logoImage = Image.createImage("/res_pictures/intro/Logo.png");
        } catch (Exception e) {
            System.out.println("Load Image Logo Exception: " + e);
        }

        System.gc();
    }

    /**
     * Runs one tick of the script. A waiting step stays put until its time has passed, and a
     * moving step shifts sprites by one tick and advances when they reach their mark. Steps that
     * restamp stepStartTime start a fresh wait, while steps 18 to 20 share one start time.
     */
    private void runStep() {
        switch (step) {
        case 0:
            // The 3-second logo wait in step 2 counts from this stamp, so the loading in step 1
            // uses up part of it.
            stepStartTime = System.currentTimeMillis();
            step++;
            break;
        case 1:
            // Load images, start the menu music and build the menu
            try {
                // If any load throws, the remaining loads, the music and the menu calls in this
                // block are skipped and the message is printed, but step still advances.
                introImage = Image.createImage("/res_pictures/intro/Intro.png");
                meteorImage = Image.createImage("/res_pictures/intro/meteor.png");
                meteorX = -2;
                meteorY = 172;
                shipImage = Image.createImage("/res_pictures/intro/ship.png");
                shipX = 0;
                shipY = 15;
                introFrame = Image.createImage("/res_pictures/intro/intro1.png");
                introX = 0;
                introY = 25;
                bah1Image = Image.createImage("/res_pictures/intro/bah1.png");
                bah2Image = Image.createImage("/res_pictures/intro/bah2.png");

                continueImage = Image.createImage("/res_pictures/menu/Continue.png");
                playImage = Image.createImage("/res_pictures/menu/Play.png");
                bestImage = Image.createImage("/res_pictures/menu/Best.png");
                vibroImage = Image.createImage("/res_pictures/menu/Vibro.png");
                soundImage = Image.createImage("/res_pictures/menu/Sound.png");
                instrImage = Image.createImage("/res_pictures/menu/Instr.png");
                aboutImage = Image.createImage("/res_pictures/menu/About.png");
                exitImage = Image.createImage("/res_pictures/menu/Exit.png");
                bestPlayersImage = Image.createImage("/res_pictures/intro/BestPlayers.png");
                endImage = Image.createImage("/res_pictures/intro/End.png");

                victor.startMusic("/res_music/Menu.mid", "audio/midi", -1);
                victor.setImages(continueImage, playImage,
                        vibroImage, soundImage,
                        bestImage, instrImage,
                        aboutImage, exitImage,
                        bestPlayersImage, endImage);

                victor.buildMenu();
            } catch (Exception e) {
                System.out.println("Load Images Exception: " + e);
            }
            step++;
            break;
        case 2:
            if ((System.currentTimeMillis() - stepStartTime) > 3000) {
                stepStartTime = System.currentTimeMillis();
                step++;
            }
            break;
        case 3:
            stepStartTime = System.currentTimeMillis();
            step++;
            // The title and subtitle stay up for 2 seconds, timed in step 4.
            showTitle = true;
            break;
        case 4:
            if ((System.currentTimeMillis() - stepStartTime) > 2000) {
                showTitle = false;
                step++;
                stepStartTime = System.currentTimeMillis();
                topText = "";
                bottomText = "";
            }
            break;
        // The first backdrop shows for 2 seconds with no caption before the pan starts.
        case 5:
            if ((System.currentTimeMillis() - stepStartTime) > 2000) {
                step++;
            }
            break;
        case 6:
            // Pans the backdrop left one pixel a tick. The extra decrement on leaving puts introX
            // at -26, and step 7 carries the pan on to -50. The captions are reassigned every tick
            // with the same strings.
            if (introX > -25) {
                introX--;

                topText = strings.getIntroLine1();
                bottomText = strings.getIntroLine2();
            } else {
                step++;
                introX--;
            }
            break;
        case 7:
            if (introX > -50) {
                introX--;

                topText = strings.getIntroLine3();
                bottomText = strings.getIntroLine4();
            } else {
                step++;
                stepStartTime = System.currentTimeMillis();
            }
            break;
        case 8:
            // One-second pause on the panned backdrop before the ship starts moving.
            if ((System.currentTimeMillis() - stepStartTime) > 1000) {
                step++;

                topText = strings.getIntroLine5();
                bottomText = strings.getIntroLine6();
            }
            break;
        // The ship moves down and right one pixel a tick. Leaving steps 9 to 11 also moves it, so
        // each of those steps ends one past its threshold, at 21, 36 and 51.
        case 9:
            // Ship

            if (shipX < 20) {
                shipX++;
                shipY++;
            } else {
                shipX++;
                shipY++;
                step++;

                topText = strings.getIntroLine7();
                bottomText = strings.getIntroLine8();
            }
            break;
        // The meteor climbs up and right two pixels a tick from -2,172 while the ship keeps its
        // diagonal.
        case 10:
            // Meteor

            if (shipX < 35) {
                shipX++;
                shipY++;
                meteorX += 2;
                meteorY -= 2;
            } else {
                shipX++;
                shipY++;
                meteorX += 2;
                meteorY -= 2;
                step++;

                topText = strings.getIntroLine9();
                bottomText = strings.getIntroLine10();
            }
            break;
        case 11:
            if (shipX < 50) {
                shipX++;
                shipY++;
                meteorX += 2;
                meteorY -= 2;
            } else {
                shipX++;
                shipY++;
                meteorX += 2;
                meteorY -= 2;
                step++;

                topText = strings.getIntroLine11();
                bottomText = strings.getIntroLine12();
            }
            break;
        // Step 12 ends at shipX 65 without the extra move. From step 13 the ship only moves right
        // while the meteor keeps climbing.
        case 12:
            if (shipX < 65) {
                shipX++;
                shipY++;
                meteorX += 2;
                meteorY -= 2;
            } else {
                step++;
            }
            break;
        case 13:
            if (shipX < 80) {
                shipX++;
                meteorX += 2;
                meteorY -= 2;
            } else {
                step++;

                topText = strings.getIntroLine13();
                bottomText = strings.getIntroLine14();
            }
            break;
        case 14:
            if (shipX < 95) {
                shipX++;
                meteorX += 2;
                meteorY -= 2;
            } else {
                step++;

                topText = strings.getIntroLine15();
                bottomText = strings.getIntroLine16();
            }
            break;
        case 15:
            if (shipX < 110) {
                shipX++;
                meteorX += 2;
                meteorY -= 2;
            } else {
                // The scene cuts to black for 1.5 seconds before the second backdrop.
                stepStartTime = System.currentTimeMillis();
                blackout = true;
                step++;

                topText = "";
                bottomText = "";
            }
            break;
        case 16:
            if ((System.currentTimeMillis() - stepStartTime) > 1500) {
                introFrame = null;
                try {
                    introFrame = Image.createImage("/res_pictures/intro/intro2.png");
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
                // Second backdrop at 0,69; the meteor is parked at -5,-5, the ship restarts at
                // -10,64 and the captions move up to baseline 43.
                introX = 0;
                introY = 69;
                meteorX = -5;
                meteorY = -5;
                blackout = false;
                step++;
                shipX = -10;
                shipY = 64;
                textY = 43;
            }
            break;
        case 17:
            // The ship crosses diagonally again until shipX 82, then is parked off screen at
            // -10,-10 as the screen goes dark.
            if (shipX < 82) {
                shipX++;
                shipY++;
            } else {
                step++;
                shipX = -10;
                shipY = -10;
                stepStartTime = System.currentTimeMillis();
                blackout = true;
            }
            break;
        case 18:
            // Steps 18 to 20 share one start time, so the thresholds add up. The screen is dark
            // until 300 ms, shows the scene until 600 ms and is dark until 1000 ms. The scene then
            // returns with the first explosion frame.
            if ((System.currentTimeMillis() - stepStartTime) > 300) {
                step++;
                blackout = false;
            }
            break;
        case 19:
            if ((System.currentTimeMillis() - stepStartTime) > 600) {
                step++;
                blackout = true;
            }
            break;

        case 20:
            if ((System.currentTimeMillis() - stepStartTime) > 1000) {
                step++;
                blackout = false;
                effectState = 1;
                textY += 4;

                topText = strings.getIntroLine17();
                bottomText = strings.getIntroLine18();
            }
            break;
        case 21:
            // The second explosion frame replaces the first after one tick, about 90 ms.
            effectState = 2;
            step++;
            stepStartTime = System.currentTimeMillis();
            break;
        case 22:
            if ((System.currentTimeMillis() - stepStartTime) > 3000) {
                topText = strings.getIntroLine19();
                bottomText = strings.getIntroLine20();
                step++;
                stepStartTime = System.currentTimeMillis();
            }
            break;
        case 23:
            if ((System.currentTimeMillis() - stepStartTime) > 2000) {
                topText = "";
                bottomText = "";
                step++;
                stepStartTime = System.currentTimeMillis();
            }
            break;
        case 24:
            // Three more seconds with no caption before the loading image.
            if ((System.currentTimeMillis() - stepStartTime) > 3000) {
                step++;
            }
            break;
        case 25:
            // Restamped on each entry, so step 26 shows the loading image for 5 seconds whether it
            // is reached in order or by a skip.
            stepStartTime = System.currentTimeMillis();
            step++;
            break;
        case 26:
            // Set, not incremented, so a skip that has just set 27 is not carried on to 28.
            if ((System.currentTimeMillis() - stepStartTime) > 5000) {
                step = 27;
            }
            break;
        case 27:
            // Clearing running ends the loop in run after this tick's repaint; victor.initScores
            // is called from this thread.
            running = false;
            System.gc();
            victor.initScores(this);
            break;
        }
    }

    /**
     * Only the five listed codes skip, and not while the logo shows. A first press jumps to step
     * 25 and so to the 5-second loading image; a press from step 26 on ends the screen at once.
     */
    protected void keyPressed(int keyCode) {
        if ((keyCode == -5) || (keyCode == -8) ||
                (keyCode == -50) ||
                (keyCode == -10) || (keyCode == -11)) {
            if (step > 2) // Do not allow skipping before the first screen appears
            {
                if (step >= 26) {
                    step = 27;
                } else {
                    step = 25;
                }
            }
        }
    }

    /**
     * Every frame starts from black. The scene steps draw the backdrop, ship, meteor and
     * explosion, then blank the top 25 pixels over them, then add either the title or the two
     * captions.
     */
    public void paint(Graphics g) {
        try {
            g.setColor(0x00, 0x00, 0x00);
            g.fillRect(0, 0, getWidth(), getHeight());
            if (step <= 2) // Logo screen
            {
                g.drawImage(logoImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
            } else if (step >= 26) // Loading menu
            {
                g.drawImage(introImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
            } else // Not the first nor last two steps
            {
                if (!blackout) {
                    g.drawImage(introFrame, introX, introY, Graphics.LEFT | Graphics.TOP);
                    g.drawImage(shipImage, shipX, shipY, Graphics.LEFT | Graphics.TOP);
                    g.drawImage(meteorImage, meteorX, meteorY, Graphics.LEFT | Graphics.TOP);
                    if (effectState == 1) {
                        g.drawImage(bah1Image, 89, 149, Graphics.LEFT | Graphics.TOP);
                    } else if (effectState == 2) {
                        g.drawImage(bah2Image, 89, 149, Graphics.LEFT | Graphics.TOP);
                    }
                    g.setColor(0x00, 0x00, 0x00);
                    // The strip hides anything drawn above y 25, where the first backdrop's top
                    // sits.
                    g.fillRect(0, 0, getWidth(), 25);
                } else {
                    // Blackout if necessary
                    g.setColor(0x00, 0x00, 0x00);
                    g.fillRect(0, 0, getWidth(), getHeight());
                }
                if (showTitle) {
                    g.setColor(0xFF, 0xFF, 0xFF);

                    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                    // The title's top sits 30 pixels above the vertical centre and the subtitle's
                    // top 10 pixels above it.
                    g.drawString(strings.getIntroTitle(),
                            getWidth() / 2, getHeight() / 2 - 15 - 15,
                            Graphics.HCENTER | Graphics.TOP);

                    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                    g.drawString(strings.getIntroSubtitle(),
                            getWidth() / 2, getHeight() / 2 + 5 - 15,
                            Graphics.HCENTER | Graphics.TOP);
                } else {
                    // Text
                    g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
                    g.setColor(0xFF, 0xFF, 0xFF);

                    // Each caption is anchored by its bottom: with textY 188 the top line ends at
                    // 173 and the bottom line at 193.
                    g.drawString(topText,
                            10 + textOffsetX, textY - 15,
                            Graphics.LEFT | Graphics.BOTTOM);
                    g.drawString(bottomText,
                            10 + textOffsetX, textY + 5,
                            Graphics.LEFT | Graphics.BOTTOM);

                }
            }
        } catch (Exception e) {
            // An exception from drawing, such as one thrown for a null image, is printed with the
            // current step and the rest of the frame is skipped.
            System.out.println("Logo paint() Exception: " + e + "; Step = " + step);
        }
    }

    /**
     * The script advances about every 90 ms plus paint time. serviceRepaints waits for paint, so
     * each frame is drawn before the next runStep.
     */
    public void run() {
        running = true;
        while (running) {
            runStep();

            try {
                Thread.yield();
                Thread.sleep(90);
            } catch (Exception e) {
                System.out.println("run() Exception: " + e);
            }
            repaint();
            serviceRepaints();
        } // while
    }

    /**
     * Drops this screen's references to the intro images, captions, victor and strings; the menu
     * images handed to victor and introImage are not cleared here.
     */
    public void releaseResources() {
        logoImage = null;
        introFrame = null;
        shipImage = null;
        meteorImage = null;
        bah1Image = null;
        bah2Image = null;
        topText = null;
        bottomText = null;
        victor = null;
        strings = null;
    }
}
