import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ScrollTextScreen extends FullCanvas implements Runnable {
    public MainVictor victor;
    private int mode; // 1 = intro, 2 = menu
    private boolean running = false;
    /**
     * Taken from the canvas width when the screen is built.
     */
    private int centerX = getWidth() / 2;
    private int scrollY;
    private long startTime;
    /**
     * Set after the intro text has rolled fully past once; only then can a key end an intro.
     */
    private boolean scrollDone = false;
    /**
     * The first key release this screen receives is discarded, whatever the key.
     */
    private boolean ignoreFirstKey = true;

    private String text;
    private String[] lines;
    private int lineCount;
    private int state = 0;
    private Image image;

    private int index;
    private int wordCount;
    private int wordIndex;
    private int position;
    private int lineY;

    public ScrollTextScreen(MainVictor victor, String text, int mode, Image image) {
        this.victor = victor;
        this.mode = mode;
        this.image = image;

        if (this.mode == 1) // Intro
        {
            scrollY = getHeight();
        } else // Menu
        {
            scrollY = 0;
        }

        this.text = text;

        char[] chars = this.text.toCharArray();
        // Each space ends a word, so n spaces give n + 1 words, and two spaces in a row give an
        // empty word.
        wordCount = 0;

        // Calculate amount of words

        for (index = 0; index < this.text.length(); ++index) {
            if (chars[index] == ' ') {
                wordCount++;
            }
        }
        wordCount++;

        // Words = array to hold all words

        String[] words = new String[wordCount];
        position = 0;
        wordIndex = 0;
        // The last word has no trailing space, so it is cut after the loop.
        for (index = 0; index < this.text.length(); ++index) {
            if (chars[index] == ' ') {
                words[wordIndex] = this.text.substring(position, index);
                position = index + 1;
                wordIndex++;
            }
        }
        words[wordIndex] = this.text.substring(position, index);

        // Step 2: put words together

        String[] temp = new String[wordCount];
        position = 0;
        // A text of one or two words has no window of three: it is one line, or a line a word
        // when the two pass 16 characters.
        if (wordCount == 1 || wordCount == 2 && (words[0].length() + words[1].length()) <= 16) {
            temp[position++] = this.text;
        } else if (wordCount == 2) {
            temp[position++] = words[0];
            temp[position++] = words[1];
        }
        // The window is the three words ending at wordIndex. All three go on one line if their
        // letters, not counting the two spaces, total at most 16. Otherwise the first two go
        // together if theirs do, and failing that the first stands alone. The window then moves
        // past the words used. For example, words of 1, 2, 3 and 4 letters give one line of the
        // first three, then the fourth alone.
        wordIndex = 2;
        while (wordIndex < wordCount) {
            if ((words[wordIndex - 2].length() + words[wordIndex - 1].length() +
                    words[wordIndex].length()) <= 16) {
                temp[position] = words[wordIndex - 2] + " " + words[wordIndex - 1] + " " +
                        words[wordIndex];
                {
                    // When exactly two words remain past this window they are placed here as one
                    // or two lines; when one remains, the next test places it.
                    if (wordIndex == (wordCount - 3)) {
                        position++;
                        if ((words[wordIndex + 1].length() + words[wordIndex + 2].length()) <= 16) {
                            temp[position] = words[wordIndex + 1] + " " + words[wordIndex + 2];
                        } else {
                            temp[position] = words[wordIndex + 1];
                            position++;
                            temp[position] = words[wordIndex + 2];
                        }
                    }
                    if (wordIndex == (wordCount - 2)) {
                        position++;
                        temp[position] = words[wordIndex + 1];
                    }
                }
                wordIndex += 3;
            } else if ((words[wordIndex - 2].length() + words[wordIndex - 1].length()) <= 16) {
                temp[position] = words[wordIndex - 2] + " " + words[wordIndex - 1];
                {
                    if (wordIndex == (wordCount - 2)) {
                        position++;
                        if ((words[wordIndex].length() + words[wordIndex + 1].length()) <= 16) {
                            temp[position] = words[wordIndex] + " " + words[wordIndex + 1];
                        } else {
                            temp[position] = words[wordIndex];
                            position++;
                            temp[position] = words[wordIndex + 1];
                        }
                    }
                    if (wordIndex == (wordCount - 1)) {
                        position++;
                        temp[position] = words[wordIndex];
                    }
                }
                wordIndex += 2;
            } else {
                // A word too long to pair stands alone, and the window then starts at the next
                // word. In the last window the two words after it are placed here.
                temp[position] = words[wordIndex - 2];
                if (wordIndex == (wordCount - 1)) {
                    position++;
                    if ((words[wordIndex - 1].length() + words[wordIndex].length()) <= 16) {
                        temp[position] = words[wordIndex - 1] + " " + words[wordIndex];
                    } else {
                        temp[position] = words[wordIndex - 1];
                        position++;
                        temp[position] = words[wordIndex];
                    }
                }
                wordIndex++;
            }
            // position is the next free line; temp has one slot per word and each line takes at
            // least one word.
            position++;
        }

        // Copies the filled lines into an array of exact size.
        lines = new String[position];
        for (index = 0; index < position; ++index) {
            lines[index] = temp[index];
        }

        lineCount = position;

        // Clear temp arrays
        words = null;
        temp = null;
        chars = null;

        if (this.mode == 1) {
            startTime = System.currentTimeMillis();
            // An intro starts in state -1, showing the image; a menu page starts in state 0 at the
            // top.
            state = -1;
        }

        System.gc(); // Clear the mess
    }

    /**
     * Called once per tick of run, about every 100 ms.
     */
    private void updateScroll() {
        switch (state) {
        case 0:
            if (mode == 1) {
                scrollY -= 1;

                // An intro rolls up one pixel a tick. Once the text is a line past the top, for
                // example scrollY below -165 with 10 lines, it restarts just below the screen and
                // the pass is marked done.
                if (scrollY < -1 * (lineCount + 1) * 15) {
                    scrollY = getHeight() + 2;
                    scrollDone = true;
                }
            }
            break;
        case 1:
            running = false;
            System.gc();

            // The loop in run ends after this call, and state stays 1.
            victor.onMessageDone(this, mode);
            break;
        case 2:
            // Scroll down (text moves up)
            if (scrollY > -1 * (lineCount - 9) * 15) {
                scrollY -= 20;
            }
            break;
        case 3:
            // Scroll up (text moves down)
            if (scrollY < 0) {
                scrollY += 20;
            }
            break;
        default:
            break;
        }
    } // updateScroll()

    /**
     * The image stays until a key is pressed at least 2 seconds after construction, and that same
     * press is then also handled below. Up and down set the scroll states only on a menu page.
     */
    protected void keyPressed(int keyPressed) {
        if ((state == -1) && ((System.currentTimeMillis() - startTime) >= 2000)) {
            state = 0;
        }

        if (this.getGameAction(keyPressed) == Canvas.UP) {
            if (mode == 2) {
                // Scroll up
                state = 3;
            }
        } else if (this.getGameAction(keyPressed) == Canvas.DOWN) {
            if (mode == 2) {
                // Scroll down
                state = 2;
            }
        }
    } // keyPressed(int keyPressed)

    /**
     * Releasing any key ends a scroll. Only the five listed codes finish the screen, and not while
     * the image shows: a menu finishes at once, an intro only after one full pass.
     */
    protected void keyReleased(int keyReleased) {
        if (ignoreFirstKey) {
            ignoreFirstKey = false;
        } else {
            if ((state == 2) || (state == 3)) {
                // Scroll stopped
                state = 0;
            }

            if (state != -1) {
                if ((keyReleased == -5) ||
                        (keyReleased == -8) ||
                        (keyReleased == -50) ||
                        (keyReleased == -10) ||
                        (keyReleased == -11)) {
                    if (mode == 1) {
                        if (scrollDone) {
                            state = 1;
                        }
                    } else {
                        state = 1;
                    }
                }
            }
        }
    } // keyReleased(int keyReleased)

    public void paint(Graphics g) {
        try {
            if (state == -1) {
                g.setColor(0x00, 0x00, 0x00);
                g.fillRect(0, 0, getWidth(), getHeight());

                g.drawImage(image, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
            } else {
                if (mode == 1) {
                    g.setColor(0x00, 0x00, 0x00);
                    g.fillRect(0, 0, getWidth(), getHeight());

                    g.setColor(0xFF, 0xFF, 0xFF);
                } else // Menu
                {
                    g.setColor(0xFF, 0xFF, 0xFF);
                    g.fillRect(0, 0, getWidth(), getHeight());

                    g.setColor(0x00, 0x00, 0x00);
                }
                g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));

                // Line i is drawn centred at 1 + 15 * i + scrollY, white on black for an intro and
                // black on white for a menu.
                lineY = 1;

                for (index = 0; index < lineCount; ++index) {
                    g.drawString(lines[index], centerX, lineY + scrollY, Graphics.HCENTER | Graphics.TOP);
                    lineY += 15;
                } // for
            }
        } catch (Exception e) {
            System.out.println("paint() Exception: " + e);
        }
    } // paint(Graphics g)

    /**
     * Each tick paints, sleeps 100 ms, then updates, so state 1 is acted on within one tick of the
     * key release.
     */
    public void run() {
        running = true;

        while (running) {
            this.repaint();
            serviceRepaints();

            try {
                Thread.yield();
                Thread.sleep(100);
            } catch (Exception e) {
                System.out.println("run() Exception: " + e);
            }

            updateScroll();
        } // while (running)...

    } // run()

    /**
     * Drops the text, the lines and victor; the image reference is kept.
     */
    public void releaseResources() {
        text = null;
        lines = null;
        victor = null;
        System.gc();
    } // releaseResources()
}
