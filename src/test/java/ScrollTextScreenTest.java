import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ScrollTextScreenTest {
    /**
     * Wraps text as the help and end screens do and checks that the lines keep every word in
     * order, with at most 16 letters in a line of more than one word.
     */
    private static void wraps(String text, int lineCount) throws Exception {
        ScrollTextScreen screen = new ScrollTextScreen(Phone.midlet, text, 2, null);
        String[] lines = (String[]) Phone.get(screen, "lines");
        StringBuffer words = new StringBuffer();
        for (int i = 0; i < lines.length; i++) {
            assertTrue(lines[i], lines[i].trim().indexOf(' ') < 0 || lines[i].replace(" ", "").length() <= 16);
            words.append(' ').append(lines[i]);
        }
        assertEquals(text.trim().replaceAll(" +", " "), words.toString().trim().replaceAll(" +", " "));
        if (lineCount > 0) {
            assertEquals(lineCount, lines.length);
        }
    }

    @Test
    public void linesTakeThreeTwoOrOneWordsAndKeepTheLastOnes() throws Exception {
        Phone.boot();
        wraps("one two six ten", 2);
        wraps("one two six ten fox", 2);
        wraps("one two six ten fox cat", 2);
        wraps("alphabetical ordering matters here", 3);
        wraps("a verylongwordthatstands alone and then some more words", 0);
        wraps("xxxxxxxxxx yyyyyyyyyy z", 2);

        StringTable strings = new StringTable();
        wraps(strings.getHelpBody(), 0);
        wraps(strings.getEndingText(), 0);
    }
}
