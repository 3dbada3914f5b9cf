/*
 * Loads the game's display text from the /strings.txt resource once, at construction. The text is
 * split into lines, and each line is assigned by its index to a named field; the help body is
 * joined from several lines. The getters only return those fields. clearStrings nulls all the
 * fields and asks for collection, so any getter returns null after it. MainVictor builds one
 * instance in its constructor and reads the command labels from it immediately, so the text is
 * loaded before any screen exists.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StringTable {
    /**
     * Each field holds one line of the file; the constructor's assignments give the line index
     * that fills each field.
     */
    private String titleText;
    private String backLabel;
    private String checkLabel;
    private String submitLabel;
    private String menuLabel;
    private String newGameLabel;
    private String scoresLabel;
    private String helpLabel;
    private String exitLabel;
    private String promptText;
    private String codePrompt;
    private String helpMenuLabel;
    private String aboutLabel;
    private String quitLabel;
    private String scoreHeader;
    private String endingText;
    private String helpBody;
    private String scoreTitle;
    private String firstPlaceText;
    private String secondPlaceText;
    private String thirdPlaceText;
    private String emptyScoreText;
    private String gameOverText;
    private String aboutLine1;
    private String aboutLine2;
    private String aboutLine3;
    private String aboutLine4;
    private String aboutLine5;
    private String aboutLine6;
    private String aboutLine7;
    private String aboutLine8;
    private String aboutLine10;
    private String introLine1;
    private String introLine18;
    private String introLine3;
    private String introLine4;
    private String introLine5;
    private String introLine6;
    private String introLine7;
    private String introLine8;
    private String introLine9;
    private String introLine10;
    private String introLine11;
    private String introLine12;
    private String introLine13;
    private String introLine14;
    private String introLine15;
    private String introLine16;
    private String introLine17;
    private String introLine19;
    private String introLine20;
    private String introTitle;
    private String introSubtitle;
    private String resumeLabel;
    private String pauseLabel;
    private String saveLabel;
    private String continueLabel;
    private String gameStartLine1;
    private String gameStartLine2;
    private String levelDonePrefix;
    private String levelDoneSuffix;
    private String levelDoneMessage;
    private String nextLevelPrefix;
    private String helpText;
    private String bodyText;
    private String aboutLine9;
    private String introLine2;

    /**
     * There are 87 slots, and lines past the 87th are left out. Slots with no matching line stay
     * null.
     */
    public StringTable() {
        // Slot i receives line i of the file, counting from 0; the assignments below fix what each
        // index means.
        String[] strings = new String[87];
        InputStream stream = null;
        try {
            // The leading slash looks the resource up from the root of the application JAR.
            stream = getClass().getResourceAsStream("/strings.txt");
        } catch (Exception e) {
            System.out.println("sail up");
        }
        // With no charset given, the reader decodes with the platform's default encoding.
        InputStreamReader reader = new InputStreamReader(stream);
        // The whole file is read into a fixed-size buffer, then split into lines
        char[] buffer = new char[2000];
        try {
            int length = 0;
            // Reads one char at a time until -1, so length ends as the number of decoded chars.
            while (true) {
                int read = reader.read();
                if (read == -1) {
                    break;
                }
                buffer[length] = (char) read;
                length++;
            }
            reader.close();
            // line is sized to the whole text because no single line can be longer than the text.
            char[] line = new char[length];
            int lineCount = 0;
            int lineLength = 0;
            for (int i = 0; i < length; i++) {
                if (buffer[i] != '\n') {
                    // Each '\r' is dropped and only '\n' ends a line, so "\r\n" and "\n" endings
                    // give the same text. For example, "Back\r\nCheck" gives slot 0 "Back" and
                    // slot 1 "Check", the last slot filled after the loop.
                    if (buffer[i] != '\r') {
                        line[lineLength] = buffer[i];
                        lineLength++;
                    }
                } else {
                    // Lines past the last slot are still counted but not stored.
                    if (lineCount < strings.length) {
                        strings[lineCount] = new String(line, 0, lineLength);
                    }
                    lineLength = 0;
                    lineCount++;
                }
            }
            // Text after the last '\n' becomes one more entry. A file that ends with a newline
            // therefore also fills the next slot, if there is one, with an empty string.
            if (lineCount < strings.length) {
                strings[lineCount] = new String(line, 0, lineLength);
            }
        } catch (IOException e) {
            // An IOException skips the splitting, so every slot stays null, every plain field is
            // null, and helpBody is built from "null" texts.
            System.out.println("sail up 2");
        }
        this.titleText = strings[0];
        // Slots 1 to 3 label the Back, Check and Submit commands that MainVictor builds in its
        // constructor.
        this.backLabel = strings[1];
        this.checkLabel = strings[2];
        this.submitLabel = strings[3];
        // MainVictor's menu reads its title from slot 4 and its rows from slots 5 (New Game), 6
        // (High Scores), 11 (Help), 12 (About) and 13 (Quit).
        this.menuLabel = strings[4];
        this.newGameLabel = strings[5];
        this.scoresLabel = strings[6];
        this.helpLabel = strings[7];
        this.exitLabel = strings[8];
        this.promptText = strings[9];
        this.codePrompt = strings[10];
        this.helpMenuLabel = strings[11];
        this.aboutLabel = strings[12];
        this.quitLabel = strings[13];
        this.scoreHeader = strings[14];
        // Slot 15 is the text of the message screen MainVictor shows after a game over.
        this.endingText = strings[15];
        // Joins slots 16 to 36 into one string with fixed runs of spaces, leaving out slots 17, 23
        // and 33; slots 30 and 31 are joined with no space between them. A slot with no line adds
        // the text "null", because string concatenation turns null into that text.
        this.helpBody = new StringBuffer(strings[16]+"     "+strings[18]+" "+strings[19]+" "+strings[20]+" "+strings[21]+" "+strings[22]+"      ").append(strings[24]+"  "+strings[25]+"  "+strings[26]+" "+strings[27]+"   ").append(strings[28]+" "+strings[29]+"     "+strings[30]+strings[31]+" "+strings[32]).append(strings[34]).append(strings[35]).append(strings[36]).toString();
        // Slot 37 is the title of the name box MainVictor shows for a new high score.
        this.scoreTitle = strings[37];
        this.firstPlaceText = strings[38];
        this.secondPlaceText = strings[39];
        this.thirdPlaceText = strings[40];
        this.emptyScoreText = strings[41];
        this.gameOverText = strings[42];
        this.aboutLine1 = strings[43];
        this.aboutLine2 = strings[44];
        this.aboutLine3 = strings[45];
        this.aboutLine4 = strings[46];
        this.aboutLine5 = strings[47];
        this.aboutLine6 = strings[48];
        this.aboutLine7 = strings[49];
        this.aboutLine8 = strings[50];
        this.aboutLine10 = strings[51];
        this.introLine1 = strings[52];
        // introLine2 is read from slot 53, between introLine1 and introLine18, even though its
        // field is declared last.
        this.introLine2 = strings[53];
        // Because introLine18 sits at slot 54, slots 55 to 69 hold introLine3 to introLine17, and
        // slots 70 and 71 hold introLine19 and introLine20.
        this.introLine18 = strings[54];
        this.introLine3 = strings[55];
        this.introLine4 = strings[56];
        this.introLine5 = strings[57];
        this.introLine6 = strings[58];
        this.introLine7 = strings[59];
        this.introLine8 = strings[60];
        this.introLine9 = strings[61];
        this.introLine10 = strings[62];
        this.introLine11 = strings[63];
        this.introLine12 = strings[64];
        this.introLine13 = strings[65];
        this.introLine14 = strings[66];
        this.introLine15 = strings[67];
        this.introLine16 = strings[68];
        this.introLine17 = strings[69];
        this.introLine19 = strings[70];
        this.introLine20 = strings[71];
        this.introTitle = strings[72];
        this.introSubtitle = strings[73];
        // Slots 74 to 85 hold in-game labels and messages. Slot 77 is the Continue label, which
        // MainVictor uses both when building the menu and when inserting the row later.
        this.resumeLabel = strings[74];
        this.pauseLabel = strings[75];
        this.saveLabel = strings[76];
        this.continueLabel = strings[77];
        this.gameStartLine1 = strings[78];
        this.gameStartLine2 = strings[79];
        this.levelDonePrefix = strings[80];
        this.levelDoneSuffix = strings[81];
        this.levelDoneMessage = strings[82];
        this.nextLevelPrefix = strings[83];
        this.helpText = strings[84];
        this.bodyText = strings[85];
        this.aboutLine9 = strings[86];
    }

    /**
     * Each getter returns its field as loaded, or null if that slot had no line or clearStrings
     * has run.
     */
    public String getTitleText() {
        return this.titleText;
    }

    public String getBackLabel() {
        return this.backLabel;
    }

    public String getCheckLabel() {
        return this.checkLabel;
    }

    public String getSubmitLabel() {
        return this.submitLabel;
    }

    public String getMenuLabel() {
        return this.menuLabel;
    }

    public String getNewGameLabel() {
        return this.newGameLabel;
    }

    public String getScoresLabel() {
        return this.scoresLabel;
    }

    public String getHelpMenuLabel() {
        return this.helpMenuLabel;
    }

    public String getAboutLabel() {
        return this.aboutLabel;
    }

    public String getQuitLabel() {
        return this.quitLabel;
    }

    public String getEndingText() {
        return this.endingText;
    }

    /**
     * Returns the joined text from the constructor, which MainVictor's help screen scrolls.
     */
    public String getHelpBody() {
        return this.helpBody;
    }

    public String getScoreTitle() {
        return this.scoreTitle;
    }

    public String getGameOverText() {
        return this.gameOverText;
    }

    public String getAboutLine1() {
        return this.aboutLine1;
    }

    public String getAboutLine2() {
        return this.aboutLine2;
    }

    public String getAboutLine3() {
        return this.aboutLine3;
    }

    public String getAboutLine4() {
        return this.aboutLine4;
    }

    public String getAboutLine5() {
        return this.aboutLine5;
    }

    public String getAboutLine6() {
        return this.aboutLine6;
    }

    public String getAboutLine7() {
        return this.aboutLine7;
    }

    public String getAboutLine8() {
        return this.aboutLine8;
    }

    public String getAboutLine10() {
        return this.aboutLine10;
    }

    public String getIntroLine1() {
        return this.introLine1;
    }

    public String getIntroLine18() {
        return this.introLine18;
    }

    public String getIntroLine3() {
        return this.introLine3;
    }

    public String getIntroLine4() {
        return this.introLine4;
    }

    public String getIntroLine5() {
        return this.introLine5;
    }

    public String getIntroLine6() {
        return this.introLine6;
    }

    public String getIntroLine7() {
        return this.introLine7;
    }

    public String getIntroLine8() {
        return this.introLine8;
    }

    public String getIntroLine9() {
        return this.introLine9;
    }

    public String getIntroLine10() {
        return this.introLine10;
    }

    public String getIntroLine11() {
        return this.introLine11;
    }

    public String getIntroLine12() {
        return this.introLine12;
    }

    public String getIntroLine13() {
        return this.introLine13;
    }

    public String getIntroLine14() {
        return this.introLine14;
    }

    public String getIntroLine15() {
        return this.introLine15;
    }

    public String getIntroLine16() {
        return this.introLine16;
    }

    public String getIntroLine17() {
        return this.introLine17;
    }

    public String getIntroLine19() {
        return this.introLine19;
    }

    public String getIntroLine20() {
        return this.introLine20;
    }

    public String getIntroTitle() {
        return this.introTitle;
    }

    public String getIntroSubtitle() {
        return this.introSubtitle;
    }

    public String getResumeLabel() {
        return this.resumeLabel;
    }

    public String getPauseLabel() {
        return this.pauseLabel;
    }

    public String getSaveLabel() {
        return this.saveLabel;
    }

    public String getContinueLabel() {
        return this.continueLabel;
    }

    public String getGameStartLine1() {
        return this.gameStartLine1;
    }

    public String getGameStartLine2() {
        return this.gameStartLine2;
    }

    public String getLevelDonePrefix() {
        return this.levelDonePrefix;
    }

    public String getLevelDoneSuffix() {
        return this.levelDoneSuffix;
    }

    public String getLevelDoneMessage() {
        return this.levelDoneMessage;
    }

    public String getNextLevelPrefix() {
        return this.nextLevelPrefix;
    }

    public String getHelpText() {
        return this.helpText;
    }

    public String getBodyText() {
        return this.bodyText;
    }

    public String getAboutLine9() {
        return this.aboutLine9;
    }

    public String getIntroLine2() {
        return this.introLine2;
    }

    /**
     * Nulls every field so the text can be collected; afterwards the instance cannot supply any
     * text. Commands built earlier keep the labels they already took.
     */
    public void clearStrings() {
        this.titleText = null;
        this.backLabel = null;
        this.checkLabel = null;
        this.submitLabel = null;
        this.menuLabel = null;
        this.newGameLabel = null;
        this.scoresLabel = null;
        this.helpLabel = null;
        this.exitLabel = null;
        this.promptText = null;
        this.codePrompt = null;
        this.helpMenuLabel = null;
        this.aboutLabel = null;
        this.quitLabel = null;
        this.scoreHeader = null;
        this.endingText = null;
        this.helpBody = null;
        this.scoreTitle = null;
        this.firstPlaceText = null;
        this.secondPlaceText = null;
        this.thirdPlaceText = null;
        this.emptyScoreText = null;
        this.gameOverText = null;
        this.aboutLine1 = null;
        this.aboutLine2 = null;
        this.aboutLine3 = null;
        this.aboutLine4 = null;
        this.aboutLine5 = null;
        this.aboutLine6 = null;
        this.aboutLine7 = null;
        this.aboutLine8 = null;
        this.aboutLine10 = null;
        this.introLine1 = null;
        this.introLine18 = null;
        this.introLine3 = null;
        this.introLine4 = null;
        this.introLine5 = null;
        this.introLine6 = null;
        this.introLine7 = null;
        this.introLine8 = null;
        this.introLine9 = null;
        this.introLine10 = null;
        this.introLine11 = null;
        this.introLine12 = null;
        this.introLine13 = null;
        this.introLine14 = null;
        this.introLine15 = null;
        this.introLine16 = null;
        this.introLine17 = null;
        this.introLine19 = null;
        this.introLine20 = null;
        this.introTitle = null;
        this.introSubtitle = null;
        this.resumeLabel = null;
        this.pauseLabel = null;
        this.saveLabel = null;
        this.continueLabel = null;
        this.gameStartLine1 = null;
        this.gameStartLine2 = null;
        this.levelDonePrefix = null;
        this.levelDoneSuffix = null;
        this.levelDoneMessage = null;
        this.nextLevelPrefix = null;
        this.aboutLine9 = null;
        this.helpText = null;
        this.bodyText = null;
        this.introLine2 = null;
        // This only asks the VM to collect; it is not required to free anything.
        System.gc();
    }
}
