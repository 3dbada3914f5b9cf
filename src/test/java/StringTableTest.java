import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;

import org.junit.Test;

/**
 * StringTable reads "/strings.txt" beside its class, so each case loads it in a class loader that
 * finds the case's own file first.
 */
public class StringTableTest {
    private Object table(String text) throws Exception {
        File folder = File.createTempFile("strings", "");
        folder.delete();
        folder.mkdir();
        FileOutputStream out = new FileOutputStream(new File(folder, "strings.txt"));
        out.write(text.getBytes("US-ASCII"));
        out.close();
        URL classes = StringTable.class.getProtectionDomain().getCodeSource().getLocation();
        ClassLoader loader = new URLClassLoader(new URL[] { folder.toURI().toURL(), classes }, null);
        return loader.loadClass("StringTable").newInstance();
    }

    private static String get(Object table, String getter) throws Exception {
        return (String) table.getClass().getMethod(getter).invoke(table);
    }

    private static String lines(String end) {
        StringBuffer text = new StringBuffer("s0");
        for (int i = 1; i < 87; i++) {
            text.append(end).append('s').append(i);
        }
        return text.toString();
    }

    @Test
    public void crLfAndLfFilesGiveTheSameSlotsAndTheLastLineNeedsNoNewline() throws Exception {
        Object lf = table(lines("\n"));
        Object crLf = table(lines("\r\n"));
        String[] getters = { "getTitleText", "getBackLabel", "getEndingText", "getIntroLine2",
            "getIntroLine18", "getIntroLine13", "getPauseLabel", "getContinueLabel", "getAboutLine9" };
        String[] slots = { "s0", "s1", "s15", "s53", "s54", "s65", "s75", "s77", "s86" };
        for (int i = 0; i < getters.length; i++) {
            assertEquals(slots[i], get(lf, getters[i]));
            assertEquals(slots[i], get(crLf, getters[i]));
        }
        assertEquals("s16     s18 s19 s20 s21 s22      s24  s25  s26 s27   s28 s29     s30s31 s32s34s35s36",
                get(crLf, "getHelpBody"));

        // A newline after the last line fills one more slot with an empty string.
        Object shorter = table("a\r\nb\r\n");
        assertEquals("b", get(shorter, "getBackLabel"));
        assertEquals("", get(shorter, "getCheckLabel"));
        assertEquals(null, get(shorter, "getSubmitLabel"));

        // A newline after the 87th line, or lines past it, have no slot and are left out.
        assertEquals("s86", get(table(lines("\n") + "\n"), "getAboutLine9"));
        assertEquals("s86", get(table(lines("\n") + "\ns87\ns88"), "getAboutLine9"));
    }
}
