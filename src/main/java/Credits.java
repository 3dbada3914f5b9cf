/*
 * Full-screen about screen that scrolls a fixed block of text upward. run, on a thread of the
 * caller's choosing, repaints and waits about 100 ms, then advances the scroll one pixel per pass,
 * wrapping the text back to the bottom. A press of one of the listed key codes only sets state 1;
 * the loop sees it on its next pass, stops, and calls victor.onAboutDone, after which dispose can
 * drop the references.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class Credits extends FullCanvas implements Runnable {
    private boolean running;
    private StringTable strings;
    private int centerX;
    public MainVictor victor;
    private int scrollY;
    private int state;

    public Credits(MainVictor app) {
        running = false;
        centerX = getWidth() / 2;
        // The text starts just below the bottom edge and scrolls into view.
        scrollY = getHeight();
        state = 0;
        this.victor = app;
        strings = new StringTable();
        System.gc();
    }

    private void updateScroll() {
        switch (state) {
            case 0:
                scrollY--;
                // Once scrollY is below -200 the block is moved back to start 2 px below the
                // bottom edge.
                if (scrollY < -200) {
                    scrollY = getHeight() + 2;
                }
                break;
            // Stopping is done here on the loop thread rather than in keyPressed, so the callback
            // comes after the current sleep and at most one more repaint.
            case 1:
                running = false;
                System.gc();
                victor.onAboutDone(this);
        }
    }

    public void paint(Graphics graphics) {
        try {
            graphics.setColor(255, 255, 255);
            graphics.fillRect(0, 0, getWidth(), getHeight());
            graphics.setColor(0, 0, 0);
            // Each line is centred on centerX.
            graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            // The vertical offsets are fixed: 15 px between lines of one paragraph and 25 px
            // between paragraphs, with the title at 1.
            graphics.drawString(strings.getTitleText(), centerX, 1 + scrollY, Graphics.TOP | Graphics.HCENTER);
            graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
            graphics.drawString(strings.getAboutLine1(), centerX, 26 + scrollY, Graphics.TOP | Graphics.HCENTER);
            graphics.drawString(strings.getAboutLine2(), centerX, 41 + scrollY, Graphics.TOP | Graphics.HCENTER);
            graphics.drawString(strings.getAboutLine3(), centerX, 66 + scrollY, Graphics.TOP | Graphics.HCENTER);
            graphics.drawString(strings.getAboutLine4(), centerX, 81 + scrollY, Graphics.TOP | Graphics.HCENTER);
            graphics.drawString(strings.getAboutLine5(), centerX, 106 + scrollY, Graphics.TOP | Graphics.HCENTER);
            graphics.drawString(strings.getAboutLine6(), centerX, 121 + scrollY, Graphics.TOP | Graphics.HCENTER);
            graphics.drawString(strings.getAboutLine7(), centerX, 146 + scrollY, Graphics.TOP | Graphics.HCENTER);
            graphics.drawString(strings.getAboutLine8(), centerX, 161 + scrollY, Graphics.TOP | Graphics.HCENTER);
            graphics.drawString(strings.getAboutLine9(), centerX, 176 + scrollY, Graphics.TOP | Graphics.HCENTER);
            graphics.drawString(strings.getAboutLine10(), centerX, 191 + scrollY, Graphics.TOP | Graphics.HCENTER);
        } catch (Exception e) {
            System.out.println("About paint() Exception: " + e);
        }
    }

    protected void keyPressed(int keyCode) {
        // Any of these four codes ends the screen; other keys are ignored.
        if (keyCode == -5 || keyCode == -6 || keyCode == -7 || keyCode == -8) {
            state = 1;
        }

    }

    public void run() {
        running = true;

        while (running) {
            repaint();
            serviceRepaints();

            try {
                Thread.yield();
                // Together with paint time this sets the pace of about ten scroll steps, and so
                // about ten pixels, per second.
                Thread.sleep(100L);
            } catch (Exception e) {
                System.out.println("run() Exception: " + e);
            }

            updateScroll();
        }

    }

    /**
     * Call only after run has stopped; with strings cleared, a later paint would only reach its
     * catch block.
     */
    public void dispose() {
        strings.clearStrings();
        strings = null;
        victor = null;
    }
}
