/*
 * Runs the shell of a MIDlet game: the intro, the main menu, help and credits screens, a
 * three-entry high-score table, and a saved-game Continue. It also starts or resets the single
 * GameScreen, which runs on its own thread. Control moves by callbacks: initScores after the
 * intro, onGameOver or onGameEnd after a game, onMessageDone, onAboutDone and onScoresDone when
 * those screens finish, and commandAction for the menu and the name box. The record store
 * "table_score" holds one record of three UTF names then three longs, and "save_base" holds a long
 * score then int lives and int level. resumeMusic, stopMusic and onExit use the Player that
 * startMusic creates; before it exists they only print the caught error.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class MainVictor extends MIDlet implements CommandListener {
    /**
     * True until the first startGame, which builds the GameScreen and its thread; every later call
     * reuses both through resetLevel.
     */
    private boolean firstLaunch = true;
    /**
     * Set when the name box receives the exact name checked in commandAction. It is passed to
     * every GameScreen start or reset, and once set it replaces each later submitted name with
     * "Victor".
     */
    private boolean cheatUnlocked = false;
    /**
     * Zero-based level taken from a "code #N" entry, in the range 0 to 7, or -1 for none;
     * onScoresDone consumes it and sets it back to -1.
     */
    private int selectedCode = -1;
    private Display display;
    public Command backCommand;
    public Command checkCommand;
    private Command submitCommand;
    /**
     * Both flags are passed to GameScreen on each start or reset; musicOn also gates every start
     * of the Player.
     */
    private boolean musicOn = true;
    private boolean sfxOn = true;
    private Image continueIcon;
    private Image newGameIcon;
    private Image scoresIcon;
    private Image vibrateIcon;
    private Image soundIcon;
    private Image helpIcon;
    private Image aboutIcon;
    private Image exitIcon;
    /**
     * The List built by buildMenu; addContinueItem casts it back to List to insert a row.
     */
    private Displayable menuList;
    /**
     * Name entry shown when recordScore reports that finalScore qualifies for the table.
     */
    private Displayable codeBox;
    /**
     * Score of the last game, set by onGameOver or onGameEnd before recordScore compares it with
     * the table.
     */
    private long finalScore;
    /**
     * True while the menu's first row is Continue; commandAction uses it to shift the selected
     * index so the switch cases stay fixed.
     */
    private boolean hasContinue;
    /**
     * Created once in startGame and never replaced; its priority is raised for play and lowered
     * when a game finishes.
     */
    private Thread gameThread;
    private GameScreen gameScreen = null;
    private Image scoreIcon;
    private Image messageImage;
    private StringTable strings;
    private Player music;

    /**
     * All three commands take their labels from StringTable, so strings.txt is read before any
     * command exists.
     */
    public MainVictor() {
        this.display = Display.getDisplay(this);
        this.strings = new StringTable();
        this.backCommand = new Command(this.strings.getBackLabel(), Command.BACK, 1);
        this.checkCommand = new Command(this.strings.getCheckLabel(), Command.BACK, 1);
        this.submitCommand = new Command(this.strings.getSubmitLabel(), Command.BACK, 1);
    }

    /**
     * buildMenu reads the menu icons when it appends rows, so images set after buildMenu do not
     * reach the existing menu.
     */
    public void setImages(Image continueIcon, Image newGameIcon, Image vibrateIcon, Image soundIcon, Image scoresIcon, Image helpIcon, Image aboutIcon, Image exitIcon, Image scoreIcon, Image messageImage) {
        this.continueIcon = continueIcon;
        this.newGameIcon = newGameIcon;
        this.scoresIcon = scoresIcon;
        this.vibrateIcon = vibrateIcon;
        this.soundIcon = soundIcon;
        this.helpIcon = helpIcon;
        this.aboutIcon = aboutIcon;
        this.exitIcon = exitIcon;
        this.scoreIcon = scoreIcon;
        this.messageImage = messageImage;
    }

    /**
     * Creates the music Player from the resource of that content type, loops it loopCount times
     * (-1 for ever) and starts it while the music is on.
     */
    public void startMusic(String resource, String contentType, int loopCount) {
        try {
            this.music = Manager.createPlayer(getClass().getResourceAsStream(resource), contentType);
            // The loop count is set before start because a Player that has already started rejects
            // setLoopCount.
            this.music.setLoopCount(loopCount);
            if (this.musicOn) {
                this.music.start();
            }
        } catch (Exception e) {
            System.out.println("error:" + e);
        }
    }

    /**
     * Starts the music again while it is on. A started Player ignores a second start.
     */
    public void resumeMusic() {
        try {
            if (this.musicOn) {
                this.music.start();
            }
        } catch (Exception e) {
            System.out.println("error:" + e);
        }
    }

    /**
     * Stops without releasing the Player, so resumeMusic can start it again; commandAction stops
     * it before a game starts or continues and before quitting.
     */
    public void stopMusic() {
        try {
            this.music.stop();
        } catch (Exception e) {
            System.out.println("error:" + e);
        }
    }

    /**
     * Closes the Player and frees its resources; commandAction calls it on Quit, after stopMusic.
     */
    public void onExit() {
        try {
            this.music.close();
        } catch (Exception e) {
            System.out.println("error:" + e);
        }
    }

    /**
     * score, lives and level are the starting values: New Game passes 0, 10, 0 and continueGame
     * passes the saved ones. Because the thread is started only on the first call, later games
     * reuse the same running loop after resetLevel.
     */
    public void startGame(long score, int lives, int level) {
        System.gc();
        if (this.firstLaunch) {
            this.firstLaunch = false;
            GameScreen screen = new GameScreen(this, this.musicOn, this.sfxOn, score, lives, level, this.cheatUnlocked, this.strings);
            this.display.setCurrent(screen);
            this.gameScreen = screen;
            this.gameThread = new Thread(screen);
            // onGameOver and onGameEnd drop it to the lowest priority so the screens shown after a
            // game get the CPU.
            this.gameThread.setPriority(Thread.MAX_PRIORITY);
            this.gameThread.start();
        } else {
            this.gameThread.setPriority(Thread.MAX_PRIORITY);
            this.gameScreen.resetLevel(this.musicOn, this.sfxOn, score, lives, level, this.cheatUnlocked);
            // The game screen must become current again because a menu or score screen replaced it
            // after the last game.
            this.display.setCurrent(this.gameScreen);
        }
    }

    /**
     * Shows the credits and runs their Runnable on a new thread.
     */
    public void showScreen(Credits credits, String title) {
        Display.getDisplay(this).setCurrent(credits);
        new Thread(credits).start();
    }

    private boolean hasSaveRecord() {
        try {
            // The store is opened with create set, so a missing store is made empty and counts as
            // no save; any failure also returns false.
            RecordStore recordStore = RecordStore.openRecordStore("save_base", true);
            int numberOfRecords = recordStore.getNumRecords();
            recordStore.closeRecordStore();
            return numberOfRecords != 0;
        } catch (Exception e) {
            System.out.println("error:" + e);
            return false;
        }
    }

    public void buildMenu() {
        this.hasContinue = hasSaveRecord();
        // Continue is added as the first row only when a saved record exists. That is why
        // commandAction subtracts one from the index while hasContinue is true.
        List menu = new List(this.strings.getMenuLabel(), List.IMPLICIT);
        if (this.hasContinue) {
            menu.append(this.strings.getContinueLabel(), this.continueIcon);
        }
        menu.append(this.strings.getNewGameLabel(), this.newGameIcon);
        menu.append(this.strings.getScoresLabel(), this.scoresIcon);
        menu.append(this.strings.getHelpMenuLabel(), this.helpIcon);
        menu.append(this.strings.getAboutLabel(), this.aboutIcon);
        menu.append(this.strings.getQuitLabel(), this.exitIcon);
        menu.setCommandListener(this);
        this.menuList = menu;
        // Input is capped at 7 characters of any kind. That fits both a
        // 7-character name and the 7-character "code #N" form checked in commandAction.
        TextBox codeBox = new TextBox(this.strings.getScoreTitle(), "", 7, TextField.ANY);
        // Submit is the box's only command, so a name leaves the box only through the submit
        // branch of commandAction.
        codeBox.addCommand(this.submitCommand);
        codeBox.setCommandListener(this);
        this.codeBox = codeBox;
    }

    public void showMenu() {
        this.display.setCurrent(this.menuList);
    }

    /**
     * Under MIDP the platform calls startApp again after a pause, and each run builds and shows a
     * new IntroScreen on its own thread.
     */
    public void startApp() {
        System.gc();
        IntroScreen intro = new IntroScreen(this, this.strings);
        Display.getDisplay(this).setCurrent(intro);
        new Thread(intro).start();
    }

    /**
     * Frees the intro, resumes the music and shows the menu, so buildMenu must already have run.
     * It then makes sure "table_score" has record 1, so showScores and recordScore can read it; an
     * existing table is left unchanged.
     */
    public void initScores(IntroScreen intro) {
        Display.getDisplay(this).setCurrent(null);
        intro.releaseResources();
        intro = null;
        resumeMusic();
        showMenu();
        String playerName = "-------";
        long score = 0;
        RecordStore rstore = null;
        try {
            rstore = RecordStore.openRecordStore("table_score", true);
            byte[] data = null;
            // Build an empty score table
            try {
                // The seed record uses the layout that showScores and recordScore read back: three
                // writeUTF names, then three writeLong scores, in slot order, here "-------" and 0
                // for each slot.
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(bos);
                dos.writeUTF(playerName);
                dos.writeUTF(playerName);
                dos.writeUTF(playerName);
                dos.writeLong(score);
                dos.writeLong(score);
                dos.writeLong(score);
                data = bos.toByteArray();
                dos.close();
            } catch (IOException ioe) {
                // Wrapping the IOException lets the single outer catch handle both failure kinds.
                throw new RecordStoreException();
            }
            // Add a record if none exist
            if (rstore.getNumRecords() == 0) {
                // Only a new empty store gets the seed record, so saved scores survive each start.
                rstore.addRecord(data, 0, data.length);
            }
        } catch (RecordStoreException rse) {
            rse.printStackTrace();
        }
        if (rstore != null) {
            try {
                rstore.closeRecordStore();
            } catch (RecordStoreException rse) {
            }
            rstore = null;
        }
        System.gc();
    }

    /**
     * The score is stored before the message screen starts because recordScore reads finalScore
     * later, from onMessageDone.
     */
    public void onGameOver(GameScreen game, long score) {
        this.finalScore = score;
        // Mode 1 is the value onMessageDone treats as after a game and uses to run the high-score
        // check; showHelp passes 2.
        ScrollTextScreen screen = new ScrollTextScreen(this, this.strings.getEndingText(), 1, this.messageImage);
        this.gameThread.setPriority(Thread.MIN_PRIORITY);
        Display.getDisplay(this).setCurrent(null);
        Display.getDisplay(this).setCurrent(screen);
        new Thread(screen).start();
    }

    public void onMessageDone(ScrollTextScreen screen, int mode) {
        System.gc();
        // Mode 1 goes to the name box if finalScore qualifies, or else straight to the score
        // table. Any other mode returns to the menu. In each branch the next screen is set before
        // this one is released.
        if (mode == 1) {
            // With commit=false this only asks whether finalScore would enter the table. The name
            // is taken later through codeBox.
            if (recordScore(false, "")) {
                Display.getDisplay(this).setCurrent(null);
                this.display.setCurrent(this.codeBox);
                screen.releaseResources();
                screen = null;
            } else {
                showScores();
                screen.releaseResources();
                screen = null;
            }
        } else {
            Display.getDisplay(this).setCurrent(null);
            showMenu();
            screen.releaseResources();
            screen = null;
        }
    }

    /**
     * Unlike onGameOver, this shows no message screen. It goes straight to the name box, or to the
     * menu if the score does not qualify, and resumes the music in both cases.
     */
    public void onGameEnd(GameScreen game, long score) {
        this.finalScore = score;
        if (recordScore(false, "")) {
            Display.getDisplay(this).setCurrent(null);
            this.display.setCurrent(this.codeBox);
            resumeMusic();
        } else {
            Display.getDisplay(this).setCurrent(null);
            resumeMusic();
            showMenu();
        }
        this.gameThread.setPriority(Thread.MIN_PRIORITY);
        System.gc();
    }

    public void onAboutDone(Credits credits) {
        Display.getDisplay(this).setCurrent(null);
        showMenu();
        credits.dispose();
        credits = null;
    }

    public void onScoresDone(BestPlayersCanvas canvas) {
        // The score screen is where a submitted name ends up. A valid "code #N" entry has set
        // selectedCode, so play resumes at that level; otherwise the menu returns.
        if (this.selectedCode != -1) {
            // A level code was entered: resume the game at that level
            stopMusic();
            this.gameThread.setPriority(Thread.MAX_PRIORITY);
            // Score 0 and 10 lives are the same values New Game passes to startGame. This
            // needs gameScreen to exist, which is only true after startGame has run.
            this.gameScreen.resetLevel(this.musicOn, this.sfxOn, 0, 10, this.selectedCode, this.cheatUnlocked);
            Display.getDisplay(this).setCurrent(null);
            this.display.setCurrent(this.gameScreen);
            canvas.release();
            canvas = null;
            // Cleared so that the next visit to the score table returns to the menu.
            this.selectedCode = -1;
        } else {
            Display.getDisplay(this).setCurrent(null);
            showMenu();
            canvas.release();
            canvas = null;
        }
    }

    /**
     * Reads record 1 of "table_score" into display strings for a BestPlayersCanvas on its own
     * thread. If the read fails, the arrays keep null entries.
     */
    private void showScores() {
        String[] playerName = new String[3];
        String[] scores = new String[3];
        RecordStore rstore = null;
        long level = -1;
        try {
            rstore = RecordStore.openRecordStore("table_score", true);
            // Read the score table record
            byte[] data = null;
            // Are there any records?
            if ((data = rstore.getRecord(1)) != null) {
                try {
                    ByteArrayInputStream bis = new ByteArrayInputStream(data);
                    DataInputStream dis = new DataInputStream(bis);
                    playerName[0] = dis.readUTF();
                    playerName[1] = dis.readUTF();
                    playerName[2] = dis.readUTF();
                    scores[0] = "" + dis.readLong();
                    scores[1] = "" + dis.readLong();
                    scores[2] = "" + dis.readLong();
                    dis.close();
                } catch (IOException ioe) {
                }
            }
        } catch (RecordStoreException rse) {
        }
        if (rstore != null) {
            try {
                rstore.closeRecordStore();
            } catch (RecordStoreException rse) {
            }
            rstore = null;
        }
        // Display the High Scores screen
        BestPlayersCanvas bc = new BestPlayersCanvas(this, playerName, scores, this.scoreIcon);
        Display.getDisplay(this).setCurrent(bc);
        new Thread(bc).start();
    }

    /** Check for new high score if (commit == false) else record new high score */
    private boolean recordScore(boolean commit, String playerName) {
        // Returns true only in check mode, when finalScore beats some slot. Commit mode always
        // falls through to return false after writing, so callers there ignore the result.
        String[] playerNames = new String[3];
        long[] scores = new long[3];
        boolean recorded = false;
        RecordStore rstore = null;
        try {
            // Any read failure leaves the names null and the scores 0, so with an empty table any
            // finalScore above 0 qualifies.
            rstore = RecordStore.openRecordStore("table_score", true);
            // Read the score table record
            byte[] data = null;
            // Are there any records?
            if ((data = rstore.getRecord(1)) != null) {
                try {
                    ByteArrayInputStream bis = new ByteArrayInputStream(data);
                    DataInputStream dis = new DataInputStream(bis);
                    playerNames[0] = dis.readUTF();
                    playerNames[1] = dis.readUTF();
                    playerNames[2] = dis.readUTF();
                    scores[0] = dis.readLong();
                    scores[1] = dis.readLong();
                    scores[2] = dis.readLong();
                    dis.close();
                } catch (IOException ioe) {
                }
            }
        } catch (RecordStoreException rse) {
        }
        // rs not needed anymore
        if (rstore != null) {
            try {
                rstore.closeRecordStore();
            } catch (RecordStoreException rse) {
            }
            rstore = null;
        }
        // Check each player
        for (int i = 0; i < 3; i++) {
            // New high score?
            if (this.finalScore <= scores[i])
                continue;
            // Are we committing to this record?
            if (!commit) {
                // Slots run from highest to lowest, so the first slot finalScore beats is its
                // place. Check mode stops there without changing anything.
                System.gc();
                return true;
            }
            // Insert entry in list
            for (int j = 2; j > i; j -= 1) {
                // Entries from slot i down move one place, and the old third entry is dropped.
                // Example: scores {50,30,10} with finalScore 40 give i=1 and then {50,40,30}. A
                // tie does not displace an existing entry.
                scores[j] = scores[j-1];
                playerNames[j] = playerNames[j-1];
            }
            // Update entry
            playerNames[i] = playerName;
            scores[i] = this.finalScore;
            recorded = true;
            // Only one slot changes per call.
            break;
        }
        // Nothing is written when finalScore does not beat any slot, so a commit with a low score
        // leaves the table as it was.
        if ((recorded == true) && (commit == true)) {
            RecordStore rs = null;
            try {
                rs = RecordStore.openRecordStore("table_score", true);
                byte[] data = null;
                // Save to rs
                try {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(bos);
                    dos.writeUTF(playerNames[0]);
                    dos.writeUTF(playerNames[1]);
                    dos.writeUTF(playerNames[2]);
                    dos.writeLong(scores[0]);
                    dos.writeLong(scores[1]);
                    dos.writeLong(scores[2]);
                    data = bos.toByteArray();
                    dos.close();
                } catch (IOException ioe) {
                    throw new RecordStoreException();
                }
                // Add a record if none exist
                if (rs.getNumRecords() == 0) {
                    // Adding a record is only needed if initScores never seeded the table;
                    // otherwise record 1 is overwritten in place.
                    rs.addRecord(data, 0, data.length);
                }
                // Write out all changes
                else {
                    rs.setRecord(1, data, 0, data.length);
                }
            } catch (RecordStoreException rse) {
                rse.printStackTrace();
            }
            if (rs != null) {
                try {
                    rs.closeRecordStore();
                } catch (RecordStoreException rse) {
                }
                rs = null;
            }
        }
        System.gc();
        return false;
    }

    /**
     * Mode 2 is not 1, so onMessageDone returns to the menu when the help text is finished.
     */
    private void showHelp() {
        ScrollTextScreen screen = new ScrollTextScreen(this, this.strings.getHelpBody(), 2, this.messageImage);
        Display.getDisplay(this).setCurrent(screen);
        new Thread(screen).start();
    }

    private void showAbout() {
        Credits credits = new Credits(this);
        showScreen(credits, "About screen");
    }

    /**
     * notifyPaused tells the platform the MIDlet is paused; on resume the platform calls startApp,
     * which shows the intro again.
     */
    public void pauseApp() {
        notifyPaused();
    }

    public void destroyApp(boolean unconditional) {
        // Nothing to do
    }

    /**
     * destroyApp is called directly because notifyDestroyed does not call it.
     */
    public void quit() {
        destroyApp(false);
        notifyDestroyed();
    }

    /**
     * The defaults 0, 10, 0 match New Game and are used when "save_base" has no record or cannot
     * be read.
     */
    private void continueGame() {
        long score = 0;
        int lives = 10;
        int level = 0;
        RecordStore rstore = null;
        try {
            rstore = RecordStore.openRecordStore("save_base", true);
            // Read the saved game record
            byte[] data = null;
            // Are there any records?
            if ((data = rstore.getRecord(1)) != null) {
                try {
                    ByteArrayInputStream bis = new ByteArrayInputStream(data);
                    DataInputStream dis = new DataInputStream(bis);
                    // The read order must match the saved layout: a long score, then int lives,
                    // then int level.
                    score = dis.readLong();
                    lives = dis.readInt();
                    level = dis.readInt();
                    dis.close();
                } catch (IOException ioe) {
                }
            }
        } catch (RecordStoreException rse) {
        }
        // rs not needed anymore
        if (rstore != null) {
            try {
                rstore.closeRecordStore();
            } catch (RecordStoreException rse) {
            }
            rstore = null;
        }
        startGame(score, lives, level);
    }

    /**
     * The hasContinue guard keeps a second call from inserting a duplicate row, and setting the
     * flag keeps commandAction's index shift in step with the list.
     */
    public void addContinueItem() {
        if (this.hasContinue) {
            return;
        }
        ((List)this.menuList).insert(0, this.strings.getContinueLabel(), this.continueIcon);
        this.hasContinue = true;
    }

    public void commandAction(Command c, Displayable s) {
        if (c == List.SELECT_COMMAND) {
            int operation = ((List) s).getSelectedIndex();
            // With Continue present, index 0 becomes -1, the Continue case, and New Game at index
            // 1 becomes case 0. Without Continue, each index maps straight to cases 0 to 4.
            if (this.hasContinue) operation--;
            switch (operation) {
            // Continue
            case -1:
                stopMusic();
                continueGame();
                break;
            // New Game
            case 0:
                stopMusic();
                startGame(0, 10, 0);
                break;
            // High Scores
            case 1:
                showScores();
                break;
            // Help
            case 2:
                showHelp();
                break;
            // About
            case 3:
                showAbout();
                break;
            // Quit
            case 4:
                stopMusic();
                onExit();
                quit();
                break;
            default:
                break;
            }
        }
        else if (c == this.backCommand) {
            this.display.setCurrent(this.menuList);
        }
        else if (c == this.checkCommand) {
            // Check mode only decides between the name box and the score table; nothing is written
            // here.
            if (recordScore(false, "")) {
                this.display.setCurrent(this.codeBox);
            } else {
                showScores();
            }
        }
        else if (c == this.submitCommand) {
            // A seven-character name "code #N" with N from 1 to 8 selects level N-1; for example,
            // "code #3" gives selectedCode 2. A non-digit, "code #0" or "code #9" leaves it at -1
            // and the text is used as an ordinary name.
            String name = ((TextBox)s).getString();
            if (name.length() == 7 && name.substring(0, 6).compareTo("code #") == 0) {
                try {
                    this.selectedCode = Integer.parseInt(name.substring(6, 7))-1;
                } catch (NumberFormatException nfe) {
                    this.selectedCode = -1;
                }
                if (this.selectedCode < 0 || this.selectedCode > 7) {
                    this.selectedCode = -1;
                }
            }
            // After the cheat is on, or when a level code was entered, the table records "Victor"
            // in place of the typed text.
            if (this.cheatUnlocked || this.selectedCode != -1) {
                name = "Victor";
            }
            // Only the exact seven-character name turns on cheatUnlocked, which reaches GameScreen
            // on its next start or reset.
            if (name.compareTo("XmightX") == 0) {
                this.cheatUnlocked = true;
                name = "Victor";
            }
            // Commit mode writes the name only if finalScore still qualifies. onScoresDone then
            // resumes at the chosen level or returns to the menu.
            recordScore(true, name);
            System.gc();
            showScores();
        }
    }
}
