import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Loads every UI string from the resource "/strings.txt", one string per line, and exposes them
 * through getters.
 */
public class StringTable {
    private String titleText;
    private String continueLabel;
    private String backLabel;
    private String submitLabel;
    private String menuLabel;
    private String newGameLabel;
    private String scoresLabel;
    private String helpLabel;
    private String exitLabel;
    private String promptText;
    private String codePrompt;
    private String optionsLabel;
    private String aboutLabel;
    private String highScoreTitle;
    private String scoreHeader;
    private String elapsedLabel;
    private String helpBody;
    private String scoreTitle;
    private String firstPlaceText;
    private String secondPlaceText;
    private String thirdPlaceText;
    private String emptyScoreText;
    private String gameOverText;
    private String winText;
    private String loseText;
    private String pauseText;
    private String resumeText;
    private String soundOnText;
    private String soundOffText;
    private String vibrateText;
    private String levelText;
    private String timeText;
    private String pointsText;
    private String listText;
    private String yesLabel;
    private String noLabel;
    private String retryLabel;
    private String nextLabel;
    private String errorText;
    private String loadingText;
    private String savingText;
    private String confirmText;
    private String cheatPrompt;
    private String cheatHint;
    private String codeLabel;
    private String levelNameText;
    private String nameText;
    private String dateText;
    private String versionText;
    private String footerText;
    private String warningText;
    private String hintText;
    private String tipText;
    private String buttonText;
    private String soundLabel;
    private String startTitle;
    private String emptyListText;
    private String endText;
    private String finalText;
    private String extraText;
    private String spareText;
    private String noteText;
    private String fallbackText;
    private String helpText;
    private String bodyText;
    private String lastText;
    private String closeLabel;

    /**
     * There are 87 slots, and lines past the 87th are left out. Slots with no matching line stay
     * null.
     */
    public StringTable() {
        String[] strings = new String[87];
        InputStream stream = null;
        try {
            stream = getClass().getResourceAsStream("/strings.txt");
        } catch (Exception e) {
            System.out.println("sail up");
        }
        InputStreamReader reader = new InputStreamReader(stream);
        // The whole file is read into a fixed-size buffer, then split into lines
        char[] buffer = new char[2000];
        try {
            int length = 0;
            // The file is read one char at a time into a buffer of 2000 chars, so the whole text
            // must fit in that many characters.
            while (true) {
                int read = reader.read();
                if (read == -1) {
                    break;
                }
                buffer[length] = (char) read;
                length++;
            }
            reader.close();
            // The line buffer is as long as the whole text, so even a single line holding
            // everything fits.
            char[] line = new char[length];
            int lineCount = 0;
            int lineLength = 0;
            for (int i = 0; i < length; i++) {
                if (buffer[i] != '\n') {
                    // '\r' is dropped, so files with CRLF and LF line endings give the same
                    // strings.
                    if (buffer[i] != '\r') {
                        line[lineLength] = buffer[i];
                        lineLength++;
                    }
                } else {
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
            System.out.println("sail up 2");
        }
        // Slot i holds line i+1 of the file. Reordering lines in strings.txt changes which getter
        // returns which text.
        this.titleText = strings[0];
        this.continueLabel = strings[1];
        this.backLabel = strings[2];
        this.submitLabel = strings[3];
        this.menuLabel = strings[4];
        this.newGameLabel = strings[5];
        this.scoresLabel = strings[6];
        this.helpLabel = strings[7];
        this.exitLabel = strings[8];
        this.promptText = strings[9];
        this.codePrompt = strings[10];
        this.optionsLabel = strings[11];
        this.aboutLabel = strings[12];
        this.highScoreTitle = strings[13];
        this.scoreHeader = strings[14];
        this.elapsedLabel = strings[15];
        // The help text joins slots 16 to 36 with fixed runs of spaces. Slots 17, 23 and 33 are
        // not part of it, so only editing those lines leaves the help text unchanged.
        this.helpBody = new StringBuffer(strings[16]+"     "+strings[18]+" "+strings[19]+" "+strings[20]+" "+strings[21]+" "+strings[22]+"      ").append(strings[24]+"  "+strings[25]+"  "+strings[26]+" "+strings[27]+"   ").append(strings[28]+" "+strings[29]+"     "+strings[30]+strings[31]+" "+strings[32]).append(strings[34]).append(strings[35]).append(strings[36]).toString();
        this.scoreTitle = strings[37];
        this.firstPlaceText = strings[38];
        this.secondPlaceText = strings[39];
        this.thirdPlaceText = strings[40];
        this.emptyScoreText = strings[41];
        this.gameOverText = strings[42];
        this.winText = strings[43];
        this.loseText = strings[44];
        this.pauseText = strings[45];
        this.resumeText = strings[46];
        this.soundOnText = strings[47];
        this.soundOffText = strings[48];
        this.vibrateText = strings[49];
        this.levelText = strings[50];
        this.timeText = strings[51];
        this.pointsText = strings[52];
        // closeLabel is read from slot 53, between pointsText and listText, even though its field
        // is declared last.
        this.closeLabel = strings[53];
        this.listText = strings[54];
        this.yesLabel = strings[55];
        this.noLabel = strings[56];
        this.retryLabel = strings[57];
        this.nextLabel = strings[58];
        this.errorText = strings[59];
        this.loadingText = strings[60];
        this.savingText = strings[61];
        this.confirmText = strings[62];
        this.cheatPrompt = strings[63];
        this.cheatHint = strings[64];
        this.codeLabel = strings[65];
        this.levelNameText = strings[66];
        this.nameText = strings[67];
        this.dateText = strings[68];
        this.versionText = strings[69];
        this.footerText = strings[70];
        this.warningText = strings[71];
        this.hintText = strings[72];
        this.tipText = strings[73];
        this.buttonText = strings[74];
        this.soundLabel = strings[75];
        this.startTitle = strings[76];
        this.emptyListText = strings[77];
        this.endText = strings[78];
        this.finalText = strings[79];
        this.extraText = strings[80];
        this.spareText = strings[81];
        this.noteText = strings[82];
        this.fallbackText = strings[83];
        this.helpText = strings[84];
        this.bodyText = strings[85];
        this.lastText = strings[86];
    }

    public String getTitleText() {
        return this.titleText;
    }

    public String getContinueLabel() {
        return this.continueLabel;
    }

    public String getBackLabel() {
        return this.backLabel;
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

    public String getOptionsLabel() {
        return this.optionsLabel;
    }

    public String getAboutLabel() {
        return this.aboutLabel;
    }

    public String getHighScoreTitle() {
        return this.highScoreTitle;
    }

    public String getElapsedLabel() {
        return this.elapsedLabel;
    }

    public String getHelpBody() {
        return this.helpBody;
    }

    public String getScoreTitle() {
        return this.scoreTitle;
    }

    public String getGameOverText() {
        return this.gameOverText;
    }

    public String getWinText() {
        return this.winText;
    }

    public String getLoseText() {
        return this.loseText;
    }

    public String getPauseText() {
        return this.pauseText;
    }

    public String getResumeText() {
        return this.resumeText;
    }

    public String getSoundOnText() {
        return this.soundOnText;
    }

    public String getSoundOffText() {
        return this.soundOffText;
    }

    public String getVibrateText() {
        return this.vibrateText;
    }

    public String getLevelText() {
        return this.levelText;
    }

    public String getTimeText() {
        return this.timeText;
    }

    public String getPointsText() {
        return this.pointsText;
    }

    public String getCreditsText() {
        return this.listText;
    }

    public String getYesLabel() {
        return this.yesLabel;
    }

    public String getNoLabel() {
        return this.noLabel;
    }

    public String getRetryLabel() {
        return this.retryLabel;
    }

    public String getNextLabel() {
        return this.nextLabel;
    }

    public String getErrorText() {
        return this.errorText;
    }

    public String getLoadingText() {
        return this.loadingText;
    }

    public String getSavingText() {
        return this.savingText;
    }

    public String getConfirmText() {
        return this.confirmText;
    }

    public String getCheatPrompt() {
        return this.cheatPrompt;
    }

    public String getCheatHint() {
        return this.cheatHint;
    }

    public String getCodeHint() {
        return this.codeLabel;
    }

    public String getLevelNameText() {
        return this.levelNameText;
    }

    public String getNameText() {
        return this.nameText;
    }

    public String getDateText() {
        return this.dateText;
    }

    public String getVersionText() {
        return this.versionText;
    }

    public String getFooterText() {
        return this.footerText;
    }

    public String getWarningText() {
        return this.warningText;
    }

    public String getHintText() {
        return this.hintText;
    }

    public String getTipText() {
        return this.tipText;
    }

    public String getButtonText() {
        return this.buttonText;
    }

    public String getDescriptionText() {
        return this.soundLabel;
    }

    public String getStartTitle() {
        return this.startTitle;
    }

    public String getEmptyListText() {
        return this.emptyListText;
    }

    public String getEndText() {
        return this.endText;
    }

    public String getFinalText() {
        return this.finalText;
    }

    public String getExtraText() {
        return this.extraText;
    }

    public String getSpareText() {
        return this.spareText;
    }

    public String getNoteText() {
        return this.noteText;
    }

    public String getFallbackText() {
        return this.fallbackText;
    }

    public String getHelpText() {
        return this.helpText;
    }

    public String getBodyText() {
        return this.bodyText;
    }

    public String getLastText() {
        return this.lastText;
    }

    public String getCloseLabel() {
        return this.closeLabel;
    }

    /**
     * After this every getter returns null. The commands and menu built earlier keep the labels
     * they already copied.
     */
    public void clearStrings() {
        this.titleText = null;
        this.continueLabel = null;
        this.backLabel = null;
        this.submitLabel = null;
        this.menuLabel = null;
        this.newGameLabel = null;
        this.scoresLabel = null;
        this.helpLabel = null;
        this.exitLabel = null;
        this.promptText = null;
        this.codePrompt = null;
        this.optionsLabel = null;
        this.aboutLabel = null;
        this.highScoreTitle = null;
        this.scoreHeader = null;
        this.elapsedLabel = null;
        this.helpBody = null;
        this.scoreTitle = null;
        this.firstPlaceText = null;
        this.secondPlaceText = null;
        this.thirdPlaceText = null;
        this.emptyScoreText = null;
        this.gameOverText = null;
        this.winText = null;
        this.loseText = null;
        this.pauseText = null;
        this.resumeText = null;
        this.soundOnText = null;
        this.soundOffText = null;
        this.vibrateText = null;
        this.levelText = null;
        this.timeText = null;
        this.pointsText = null;
        this.listText = null;
        this.yesLabel = null;
        this.noLabel = null;
        this.retryLabel = null;
        this.nextLabel = null;
        this.errorText = null;
        this.loadingText = null;
        this.savingText = null;
        this.confirmText = null;
        this.cheatPrompt = null;
        this.cheatHint = null;
        this.codeLabel = null;
        this.levelNameText = null;
        this.nameText = null;
        this.dateText = null;
        this.versionText = null;
        this.footerText = null;
        this.warningText = null;
        this.hintText = null;
        this.tipText = null;
        this.buttonText = null;
        this.soundLabel = null;
        this.startTitle = null;
        this.emptyListText = null;
        this.endText = null;
        this.finalText = null;
        this.extraText = null;
        this.spareText = null;
        this.noteText = null;
        this.fallbackText = null;
        this.lastText = null;
        this.helpText = null;
        this.bodyText = null;
        this.closeLabel = null;
        System.gc();
    }
}
