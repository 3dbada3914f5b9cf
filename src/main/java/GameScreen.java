/*
 * Runs a side-scrolling game on an lcdui Canvas. run() is the frame loop: each frame it repaints,
 * then does one of four things. It slides in a title card while loadStep builds the game objects
 * one stage per frame, slides the scene in, walks the player off the right edge to the next level,
 * or calls gameStep. gameStep registers every moving object with HitDetector, reacts to the result
 * code by changing lives, score and object states, then calls action, which applies the flags set
 * by keyPressed and keyReleased and moves every object by one shared scroll step. The UI thread
 * and the loop thread share these fields, and the scratch fields tick and tmp_ are reused across
 * methods. Pause, save and end are offered as Commands, and saving writes score, lives and level
 * to a record store.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The loop in run and the key and command callbacks all read and write the same flags, with no
 * locking except the volatile quit.
 */
public class GameScreen extends Canvas implements CommandListener, Runnable {

    /**
     * Magnitude of moveSpeed. Every later assignment only flips its sign, so moveSpeed is always
     * +3 or -3 and moveSpeed / Math.abs(moveSpeed) is always +1 or -1.
     */
    private static final int SPEED = 3;
    private static final int MAX_ENEM = 5;
    /**
     * The last level: gameStep never starts the walk off the right edge or advances the level when
     * currentLevel equals this.
     */
    private static final int MAX_LEVEL = 7;
    /**
     * Direction values compared with the results of player.getDirection and enemy getFacing.
     */
    private static final int MAX_LEFT = 0;
    private static final int MAX_RIGHT = 1;
    /**
     * Frame times in milliseconds. The higher one is used while paused and after a death animation
     * ends.
     */
    private static final int DELAY_NORMAL = 120;
    private static final int DELAY_HIGH = 150;
    /**
     * Magnitude of increase, the star-field scroll per step. Like moveSpeed, increase only changes
     * sign, so it stays at +1 or -1.
     */
    private static final int SLIDE = 1;
    /**
     * How long, in milliseconds, a title card stays up after level_solid_timer is set, unless it
     * is the first card that waits for loading.
     */
    private static final int LEVEL_TIMER = 7000;
    /**
     * Countdown in milliseconds that expireTimers applies to stood-on type-1 items and to the
     * track's kind-4 timer.
     */
    private static final long ITEM_TIMER = 2000;
    /**
     * Screen margins in pixels, passed to every game object's constructor and used in paint to
     * clear the play area.
     */
    private static final int BOTTOM_BORDER = 27;
    private static final int TOP_BORDER = 20;
    /**
     * Loading stages in the order loadStep runs them. Each value is also the percent of the width
     * that paint fills for the loading bar. For example, stage 49 on a 240 px screen draws a 117
     * px bar.
     */
    private static final int STATE_INIT_RESOURCES = 0;
    private static final int STATE_INIT_TRACK = 7;
    private static final int STATE_INIT_STARS = 14;
    private static final int STATE_INIT_PLAYER = 21;
    private static final int STATE_INIT_BOMB = 28;
    private static final int STATE_INIT_PLANE_1 = 35;
    private static final int STATE_INIT_PLANE_2 = 42;
    private static final int STATE_INIT_PLANE_3 = 49;
    private static final int STATE_INIT_PLANE_4 = 56;
    private static final int STATE_INIT_PLANE_5 = 63;
    private static final int STATE_INIT_ALIEN_SHIP = 70;
    private static final int STATE_INIT_BONUS = 77;
    private static final int STATE_INIT_CLOUD = 84;
    private static final int STATE_INIT_ROCK = 91;
    private static final int STATE_INIT_HIT_DETECTOR = 96;
    private static final int STATE_INIT_COMPLETE = 100;

    /**
     * Target length of one frame in milliseconds. run sleeps for whatever is left of it after the
     * frame's work.
     */
    private int FRAME_DELAY = DELAY_NORMAL;
    private long frameStart, frameEnd;
    private int FAST_DELAY = DELAY_HIGH;
    private long TITLE_DELAY = LEVEL_TIMER;
    private int TOP_BORDER_SCREEN = TOP_BORDER;
    private int BOTTOM_BORDER_SPACE = BOTTOM_BORDER;
    private boolean cheatUnlocked;
    /**
     * Set from commandAction on the UI thread and read by the run loop. While true, the loop does
     * no repainting or stepping.
     */
    private volatile boolean quit;
    private StringTable strings;

    /**
     * currentLevel differs from startLevel only after a level has been completed. paint uses that
     * difference to choose between the level-done text and the game-start text.
     */
    private int currentLevel = 0;
    private int startLevel = 0;
    /**
     * _starting holds the first title screen until loadHitDetector finishes; _sta marks the
     * intro slide-in.
     */
    private boolean _starting = true;
    private boolean _sta = true;

    private boolean is_title_level;
    /**
     * Vertical offset of the title text. run adds 1 per frame until it reaches 0, so the text
     * drops in from above before loading begins.
     */
    private int title_level_y = -1 * getHeight() / 2 - 23;
    /**
     * When the current title card started. The initial -1 makes the elapsed time huge, so the
     * first card closes as soon as loading ends.
     */
    private long level_solid_timer = -1;
    /**
     * Current loading stage, advanced by each load method and read by paint for the progress bar.
     */
    private int initStage;
    /**
     * Horizontal offset used while _sta slides the scene in. run adds 1 per frame until it reaches
     * 0.
     */
    private int players_progress = -1 * getWidth();
    /**
     * is_player_escape stops the edge walk from starting twice in one level. player_auto is true
     * while run walks the player off screen.
     */
    private boolean is_player_escape;
    private boolean player_auto;
    private MainVictor mid;

    private boolean musicOn;
    private boolean sfxOn;

    private Command resume_cmd;
    private Command save_cmd;
    private Command end_cmd;

    private Image heart;
    private Image GameOverImg;
    private Image menu_bg;
    private Image top_border;
    private int numOfEnemies = MAX_ENEM;
    /**
     * Star-field scroll direction and amount, kept at the same sign as moveSpeed.
     */
    private int increase = SLIDE;
    /**
     * Signed per-step movement. Its sign follows the direction the player faces or the way a
     * type-2 item carries the player.
     */
    private int moveSpeed = SPEED;
    /**
     * _key is true while a key is held, and backlastKey holds that key's code. action reads both
     * each frame to decide which way to move or whether to jump.
     */
    private boolean _key;
    /**
     * holdUp asks action to crouch on its next frame. shootRequested asks it to fire once
     * crouched.
     */
    private boolean holdUp;
    private boolean shootRequested;
    private boolean jumping;
    private boolean sliding;
    /**
     * True during a jump started from a slide or boost. Such a jump keeps moving along the track
     * until player.jump(1) returns false or the key is released.
     */
    private boolean pressing_jumper;
    private boolean boosting;
    private boolean shotFired;
    private boolean shotPose;
    private int backlastKey;
    /**
     * Set by moveAlongTrack only when the track actually scrolled this frame. Every moving object
     * uses it to choose its step: moveSpeed when true, otherwise 0 or the carrying speed.
     */
    private boolean pressing;
    /**
     * Result of player.walk. While false, moveAlongTrack keeps calling walk instead of stepping.
     */
    private boolean onGround = true;
    private boolean bullet;
    private boolean bomb_flying;
    private boolean enemiesInMotion;
    /**
     * Per-enemy state matched by index with enemies: 0 free, 1 active and moved by update, 2 dying
     * and moved by strike. The code checks indexes 0 to 4 by hand, so numOfEnemies must stay at
     * MAX_ENEM.
     */
    private int[] enemies_status;

    /**
     * generator decides whether something spawns. generatorlane picks sides and variants. Both are
     * reseeded from their own output after every draw.
     */
    private Random generator;
    private Random generatorlane;

    private long random;
    /**
     * Multipliers for the reseeding. Each is incremented after use and set back to its start value
     * once it passes 30000, so successive seeds differ even if a drawn value repeats.
     */
    private int SEED_GEN0 = 1;
    private int SEED_GEN0_PART1 = 100;
    private int SEED_GEN1 = 500;
    private int SEED_GEN1_PART1 = 1000;
    private int SEED_GEN2 = 2000;
    private int SEED_GEN3 = 5000;
    private int SEED_GEN3_PART1 = 6000;
    private int SEED_GEN3_PART2 = 6500;
    private int SEED_GEN4 = 7001;

    private boolean isInitialized;
    private boolean isThreadRunning;

    private Track track;
    private StarField star_bg;

    private Victor player;
    private Bullet2 missile;
    private Bullet bomb;

    private AlienSprites planes;
    private Enemy[] enemies;
    private AlienFly alienShip;
    private Bonus bonus;
    private Meteorite cloud;
    private Meteor rock;
    /**
     * Same 0, 1 and 2 states as enemies_status, for the single alien ship.
     */
    private int alien_ship_status;

    private boolean bonus_go;
    private boolean cloud_go;
    private boolean bonusOverGap;
    private boolean rock_go;

    private HitDetector hd;
    /**
     * Result of the last collision step. 0 means normal play, 1 a hit that replays the death in
     * place, 4 sinking into a gap, and 5 a death that needs the track shifted before respawning.
     * Other values come straight from HitDetector.
     */
    private int status_bar_game_result_status = 0;
    private boolean crouching;

    private boolean draw_pause_label;
    /**
     * Frame counter for the blinking pause label in paint, which runs from 1 to 9.
     */
    private int labelTick;
    private long current_score;
    /**
     * Lives to restore after every gameStep when cheatUnlocked, so no life change lasts.
     */
    private int fixedLives;
    private int current_player_count;
    /**
     * True while a type-2 item carries the player. sinksInGap clears it on each slot check and
     * sets it when the carrying happens.
     */
    private boolean station_processed;
    private boolean rockTrigger;
    private boolean is_level_completed;

    /**
     * Scratch fields shared by several methods. A method looping on tick or tmp_index must not
     * call another method that reuses the same field inside that loop.
     */
    private int tick;
    private int tmp_index;
    private int tmp_tick;
    private int tmp_laneSwitch;
    private boolean tmp_tex;
    private boolean tmp_alive;
    private boolean tmp_overlap;
    private int tmp_Dist;
    private int tmp_step;
    private int choose;
    private int tmp_side;
    private int rand;
    private int tmp_zgr;
    private int tmp_sink;
    private int tmp_hit;

    /**
     * Only stores the settings and builds the pause Commands. The game objects are created later
     * by loadStep from run, so resetLevel, startLevel and gameStep may only be called once loading
     * has finished.
     */
    public GameScreen(MainVictor mid, boolean musicOn, boolean sfxOn,
            long score, int lives,
            int level, boolean cheatUnlocked, StringTable strings) {
        FRAME_DELAY = DELAY_NORMAL;
        this.mid = mid;

        this.musicOn = musicOn;
        this.sfxOn = sfxOn;
        this.current_score = score;
        this.current_player_count = lives;
        this.startLevel = level;
        this.currentLevel = level;
        this.cheatUnlocked = cheatUnlocked;
        // Locks the lives count at the starting value. gameStep copies fixedLives back after every
        // step.
        if (cheatUnlocked) {
            fixedLives = current_player_count;
        }
        this.strings = strings;
        resume_cmd = new Command(this.strings.getResumeLabel(), Command.ITEM, 0);
        save_cmd = new Command(this.strings.getSaveLabel(), Command.ITEM, 0);
        end_cmd = new Command(this.strings.getContinueLabel(), Command.ITEM, 0);
        this.setCommandListener(this);
        System.gc();
        // Makes run show the title card. That card also drives the staged loading, since _starting
        // is still true.
        is_title_level = true;
        isInitialized = true;
        labelTick = 1;
    }

    /**
     * Starts a new run on objects that are already loaded, such as a continued game. It needs
     * track, star_bg, player and hd to exist, so it must not be called before loadHitDetector has
     * run.
     */
    public void resetLevel(boolean musicOn, boolean sfxOn,
            long score, int lives,
            int level, boolean cheatUnlocked) {
        System.gc();

        this.musicOn = musicOn;
        this.sfxOn = sfxOn;
        player.setSfxOn(this.sfxOn);
        this.current_score = score;
        this.current_player_count = lives;
        this.startLevel = level;
        this.currentLevel = level;
        this.cheatUnlocked = cheatUnlocked;
        if (cheatUnlocked) {
            fixedLives = this.current_player_count;
        }
        is_title_level = true;
        // Sets the title text 30 px higher than the constructor does, so it drops in again.
        title_level_y = -1 * getHeight() / 2 - 30;
        players_progress = -1 * getWidth();
        _sta = true;
        is_player_escape = false;
        // Restarts the title timer. _starting is already false here, so this card stays for
        // TITLE_DELAY.
        level_solid_timer = System.currentTimeMillis();

        // The level is loaded before resetTrack below, so the reset applies to the new level's
        // layout.
        track.loadLevel(currentLevel);

        increase = SLIDE;
        moveSpeed = SPEED;
        _key = false;
        holdUp = false;
        shootRequested = false;
        jumping = false;
        sliding = false;
        boosting = false;
        shotFired = false;
        shotPose = false;
        backlastKey = 0;
        pressing = false;
        onGround = true;
        bullet = false;
        bomb_flying = false;
        enemiesInMotion = false;
        for (tick = 0; tick < numOfEnemies; tick++) {
            enemies_status[tick] = 0;
        }
        alien_ship_status = 0;

        track.resetTrack();
        star_bg.resetOffset(-10);
        player.reset();

        bonus_go = false;
        cloud_go = false;
        rock_go = false;
        hd.reset();
        status_bar_game_result_status = 0;
        crouching = false;
        draw_pause_label = false;
        hide_cmd();
        FRAME_DELAY = DELAY_NORMAL;
        labelTick = 1;
        station_processed = false;
        rockTrigger = false;
        is_level_completed = false;

        System.gc();

        // Cleared last, so the run loop resumes only after all the state above is consistent.
        quit = false;
    }

    /**
     * true shows the full pause set. false shows only end_cmd, which is used when out of lives.
     */
    private void show_cmd(boolean val) {
        if (val) {
            this.addCommand(resume_cmd);
            this.addCommand(save_cmd);
            this.addCommand(end_cmd);
        } else {
            this.addCommand(end_cmd);
        }
    }

    /**
     * removeCommand does nothing for a command not currently added, so this is also called when
     * nothing is shown.
     */
    private void hide_cmd() {
        this.removeCommand(resume_cmd);
        this.removeCommand(save_cmd);
        this.removeCommand(end_cmd);
    }

    /**
     * Called just before onGameOver when a level ends by sinking on the right half of the screen.
     */
    public void exitLevel() {
        if (sfxOn) {
            mid.resumeMusic();
        }
    }

    // Loads one resource group per call so the title screen can show progress.
    private void loadStep() {
        // Stages must run in this order. loadPlane1 creates planes and the enemies array that the
        // later plane stages fill. loadHitDetector, last, creates enemies_status and hd and ends
        // the title.
        switch (initStage) {
            case STATE_INIT_RESOURCES:
                loadResources();
                break;
            case STATE_INIT_TRACK:
                loadTrack();
                break;
            case STATE_INIT_STARS:
                loadStars();
                break;
            case STATE_INIT_PLAYER:
                loadPlayer();
                break;
            case STATE_INIT_BOMB:
                loadBomb();
                break;
            case STATE_INIT_PLANE_1:
                loadPlane1();
                break;
            case STATE_INIT_PLANE_2:
                loadPlane2();
                break;
            case STATE_INIT_PLANE_3:
                loadPlane3();
                break;
            case STATE_INIT_PLANE_4:
                loadPlane4();
                break;
            case STATE_INIT_PLANE_5:
                loadPlane5();
                break;
            case STATE_INIT_ALIEN_SHIP:
                loadAlienShip();
                break;
            case STATE_INIT_BONUS:
                loadBonus();
                break;
            case STATE_INIT_CLOUD:
                loadCloud();
                break;
            case STATE_INIT_ROCK:
                loadRock();
                break;
            case STATE_INIT_HIT_DETECTOR:
                loadHitDetector();
                // loadHitDetector has already set COMPLETE. This puts initStage back to 0, so a
                // later call would start again at loadResources. run stops calling loadStep once
                // _starting is false.
                initStage = STATE_INIT_RESOURCES;
                break;
            default:
                break;
        }
    }

    /**
     * If an image fails to load, the stack trace is printed and loading still moves on, leaving
     * that image field null.
     */
    private void loadResources() {
        initStage = STATE_INIT_RESOURCES;
        System.gc();
        try {
            heart = Image.createImage("/res_pictures/Bonus/heart.png");
            GameOverImg = Image.createImage("/res_pictures/intro/GameOver.png");
            menu_bg = Image.createImage("/res_pictures/Interface/bottom_panal.png");
            top_border = Image.createImage("/res_pictures/Interface/top_panal.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        initStage = STATE_INIT_TRACK;
    }

    /**
     * The track is built for the level current at load time. Later levels are loaded into it
     * through loadLevel.
     */
    private void loadTrack() {
        track = new Track(getHeight(), getWidth(), TOP_BORDER_SCREEN, BOTTOM_BORDER_SPACE,
                currentLevel);
        initStage = STATE_INIT_STARS;
    }

    private void loadStars() {
        star_bg = new StarField(getHeight(), getWidth(), TOP_BORDER_SCREEN,
                BOTTOM_BORDER_SPACE);
        initStage = STATE_INIT_PLAYER;
    }

    private void loadPlayer() {
        player = new Victor(getHeight(), getWidth(), TOP_BORDER_SCREEN, BOTTOM_BORDER_SPACE,
                sfxOn);
        missile = new Bullet2(getHeight(), getWidth(), TOP_BORDER_SCREEN,
                BOTTOM_BORDER_SPACE);
        initStage = STATE_INIT_BOMB;
    }

    private void loadBomb() {
        bomb = new Bullet(getHeight(), getWidth(), TOP_BORDER_SCREEN, BOTTOM_BORDER_SPACE);
        initStage = STATE_INIT_PLANE_1;
    }

    /**
     * Creates the shared AlienSprites and the enemy array. The later plane stages write into
     * enemies[1] to enemies[4], so this stage must run first.
     */
    private void loadPlane1() {
        planes = new AlienSprites();
        enemies = new Enemy[numOfEnemies];
        enemies[0] = new Enemy(getHeight(), getWidth(), TOP_BORDER_SCREEN, BOTTOM_BORDER_SPACE,
                planes.alien1Left1(),
                planes.alien1Right1(), planes.alien1Left2(), planes.alien1Right2(),
                planes.alien1Death1(), planes.alien1Death2(), planes.alien2Left1(),
                planes.alien2Right1(), planes.alien2Left2(), planes.alien2Right2(),
                planes.alien2Death1(), planes.alien2Death2(), planes.alien3Left1(),
                planes.alien3Right1(), planes.alien3Left2(), planes.alien3Right2(),
                planes.alien3Death1(), planes.alien3Death2(), planes.alien4Left1(),
                planes.alien4Right1(), planes.alien4Left2(), planes.alien4Right2(),
                planes.alien4Death1(), planes.alien4Death2());
        initStage = STATE_INIT_PLANE_2;
    }

    private void loadPlane2() {
        // Gets the same sprite set as enemies[0]. Enemies differ only through the side and variant
        // later passed to reset.
        enemies[1] = new Enemy(getHeight(), getWidth(), TOP_BORDER_SCREEN, BOTTOM_BORDER_SPACE,
                planes.alien1Left1(),
                planes.alien1Right1(), planes.alien1Left2(), planes.alien1Right2(),
                planes.alien1Death1(), planes.alien1Death2(), planes.alien2Left1(),
                planes.alien2Right1(), planes.alien2Left2(), planes.alien2Right2(),
                planes.alien2Death1(), planes.alien2Death2(), planes.alien3Left1(),
                planes.alien3Right1(), planes.alien3Left2(), planes.alien3Right2(),
                planes.alien3Death1(), planes.alien3Death2(), planes.alien4Left1(),
                planes.alien4Right1(), planes.alien4Left2(), planes.alien4Right2(),
                planes.alien4Death1(), planes.alien4Death2());
        initStage = STATE_INIT_PLANE_3;
    }

    private void loadPlane3() {
        enemies[2] = new Enemy(getHeight(), getWidth(), TOP_BORDER_SCREEN, BOTTOM_BORDER_SPACE,
                planes.alien1Left1(),
                planes.alien1Right1(), planes.alien1Left2(), planes.alien1Right2(),
                planes.alien1Death1(), planes.alien1Death2(), planes.alien2Left1(),
                planes.alien2Right1(), planes.alien2Left2(), planes.alien2Right2(),
                planes.alien2Death1(), planes.alien2Death2(), planes.alien3Left1(),
                planes.alien3Right1(), planes.alien3Left2(), planes.alien3Right2(),
                planes.alien3Death1(), planes.alien3Death2(), planes.alien4Left1(),
                planes.alien4Right1(), planes.alien4Left2(), planes.alien4Right2(),
                planes.alien4Death1(), planes.alien4Death2());
        initStage = STATE_INIT_PLANE_4;
    }

    private void loadPlane4() {
        enemies[3] = new Enemy(getHeight(), getWidth(), TOP_BORDER_SCREEN, BOTTOM_BORDER_SPACE,
                planes.alien1Left1(),
                planes.alien1Right1(), planes.alien1Left2(), planes.alien1Right2(),
                planes.alien1Death1(), planes.alien1Death2(), planes.alien2Left1(),
                planes.alien2Right1(), planes.alien2Left2(), planes.alien2Right2(),
                planes.alien2Death1(), planes.alien2Death2(), planes.alien3Left1(),
                planes.alien3Right1(), planes.alien3Left2(), planes.alien3Right2(),
                planes.alien3Death1(), planes.alien3Death2(), planes.alien4Left1(),
                planes.alien4Right1(), planes.alien4Left2(), planes.alien4Right2(),
                planes.alien4Death1(), planes.alien4Death2());
        initStage = STATE_INIT_PLANE_5;
    }

    private void loadPlane5() {
        enemies[4] = new Enemy(getHeight(), getWidth(), TOP_BORDER_SCREEN, BOTTOM_BORDER_SPACE,
                planes.alien1Left1(),
                planes.alien1Right1(), planes.alien1Left2(), planes.alien1Right2(),
                planes.alien1Death1(), planes.alien1Death2(), planes.alien2Left1(),
                planes.alien2Right1(), planes.alien2Left2(), planes.alien2Right2(),
                planes.alien2Death1(), planes.alien2Death2(), planes.alien3Left1(),
                planes.alien3Right1(), planes.alien3Left2(), planes.alien3Right2(),
                planes.alien3Death1(), planes.alien3Death2(), planes.alien4Left1(),
                planes.alien4Right1(), planes.alien4Left2(), planes.alien4Right2(),
                planes.alien4Death1(), planes.alien4Death2());
        initStage = STATE_INIT_ALIEN_SHIP;
    }

    private void loadAlienShip() {
        alienShip = new AlienFly(getHeight(), getWidth(), TOP_BORDER_SCREEN, BOTTOM_BORDER_SPACE, 1);
        initStage = STATE_INIT_BONUS;
    }

    private void loadBonus() {
        bonus = new Bonus(getHeight(), getWidth(), TOP_BORDER_SCREEN, BOTTOM_BORDER_SPACE);
        initStage = STATE_INIT_CLOUD;
    }

    private void loadCloud() {
        cloud = new Meteorite(getHeight(), TOP_BORDER_SCREEN, BOTTOM_BORDER_SPACE);
        initStage = STATE_INIT_ROCK;
    }

    private void loadRock() {
        rock = new Meteor(getHeight(), TOP_BORDER_SCREEN, BOTTOM_BORDER_SPACE);
        initStage = STATE_INIT_HIT_DETECTOR;
    }

    /**
     * Runs last because spawnEnemies, detectCollisions and action need the random sources,
     * enemies_status and hd. Clearing is_title_level and _starting hands run over to the slide-in.
     */
    private void loadHitDetector() {
        alien_ship_status = 0;
        generator = new Random();
        generatorlane = new Random();

        enemies_status = new int[numOfEnemies];
        for (int i = 0; i < numOfEnemies; i++) {
            enemies_status[i] = 0;
        }
        hd = new HitDetector();

        initStage = STATE_INIT_COMPLETE;

        is_title_level = false;
        System.gc();
        _starting = false;
    }

    /**
     * Moves the player one step in the facing direction and scrolls the track and stars with it.
     * While onGround is false, player.walk(moveSpeed) is called instead of step, and its result
     * becomes the new onGround.
     */
    public void moveAlongTrack() {

        if (!onGround) {
            onGround = player.walk(moveSpeed);
        } else {
            if (player.getDirection() == MAX_RIGHT) {
                player.step(Math.abs(moveSpeed));
            } else {
                player.step((-1) * Math.abs(moveSpeed));
            }
        }

        // A step to the right advances the track by +3 and scrolls the stars by +1, and a step to
        // the left by -3 and -1. pressing is set only when advance returns true, and that tells
        // every object how far to shift this frame.
        if (onGround) {
            if (!station_processed) {
                if (player.getDirection() == MAX_RIGHT) {
                    if (track.advance(Math.abs(moveSpeed))) {
                        star_bg.scroll(Math.abs(increase));
                        pressing = true;
                    } else {
                        // When the track does not advance, the player walks instead, and its
                        // result becomes the new onGround.
                        onGround = player.walk(moveSpeed);
                        pressing = false;
                    }
                } else {
                    if (track.advance((-1) * Math.abs(moveSpeed))) {
                        star_bg.scroll((-1) * Math.abs(increase));
                        pressing = true;
                    } else {
                        onGround = player.walk(moveSpeed);
                        pressing = false;
                    }
                }
            } else {
                if (player.getDirection() == MAX_RIGHT) {
                    if (track.advance(Math.abs(moveSpeed))) {
                        star_bg.scroll(Math.abs(increase));
                        pressing = true;
                    }
                } else {
                    if (track.advance((-1) * Math.abs(moveSpeed))) {
                        star_bg.scroll((-1) * Math.abs(increase));
                        pressing = true;
                    }
                }
            }
        }

    }

    // Divides the value by ten until it is at most 100.
    private int countDigits(long val) {
        // Reduces a non-negative value to the range 0 to 100 for threshold tests. For example,
        // 123456 becomes 12345, then 1234, 123 and finally 12. A value of 100 or less is returned
        // as it is.
        while (val > 100) {
            val = val / 10;
        }
        return (int) val;
    }

    /**
     * Once per action, possibly starts one enemy in a free slot and possibly the alien ship. Each
     * decision draws a number, reduces it with countDigits and compares it with a narrow band.
     */
    private void spawnEnemies() {

        enemiesInMotion = true;

        // enemiesInMotion is true unless all five slots are free. A spawn below sets it again.
        if (enemies_status[0] == 0 && enemies_status[1] == 0
                && enemies_status[2] == 0 && enemies_status[3] == 0
                && enemies_status[4] == 0) {
            enemiesInMotion = false;
        }

        if (enemies_status[0] == 0 || enemies_status[1] == 0
                || enemies_status[2] == 0 || enemies_status[3] == 0
                || enemies_status[4] == 0) {
            // Draws a value, then reseeds the generator from that value times SEED_GEN0 / 10
            // before SEED_GEN0 moves on.
            random = Math.abs(generator.nextLong());
            generator.setSeed((random * SEED_GEN0) / 10);
            SEED_GEN0++;
            if (SEED_GEN0 > 30000) {
                SEED_GEN0 = 1;
            }
            choose = countDigits(random);
            // The spawn band is 61 to 64 (4 values), or 61 to 67 (7 values) on levels 0 to 3, so
            // early levels spawn enemies more often.
            rand = 65;
            if (currentLevel >= 0 && currentLevel <= 3) {
                rand = 68;
            }
            if (choose > 60 && choose < rand) {
                random = Math.abs(generatorlane.nextLong());
                generatorlane.setSeed((random * SEED_GEN0_PART1) / 10);
                SEED_GEN0_PART1++;
                if (SEED_GEN0_PART1 > 30000) {
                    SEED_GEN0_PART1 = 100;
                }
                tmp_side = countDigits(random);
                // A reduced value above 60 chooses side 1, otherwise side 0.
                if (tmp_side > 60) {
                    tmp_side = 1;
                } else {
                    tmp_side = 0;
                }
                tmp_zgr = 0;
                // Picks the enemy variant passed to reset. Levels 2 and 3 use variant 1 when the
                // value is above 40, else 0. Levels 4 and 5 use 1 below 35, 2 below 70, else 0.
                // Level 6 and above use 1 below 25, 2 below 50, 3 below 75, else 0. For example,
                // on level 5 a value of 50 gives variant 2.
                if (currentLevel >= 2) {
                    random = Math.abs(generatorlane.nextLong());
                    generatorlane.setSeed((random * SEED_GEN3_PART1) / 10);
                    SEED_GEN3_PART1++;
                    if (SEED_GEN3_PART1 > 30000) {
                        SEED_GEN3_PART1 = 100;
                    }
                    tmp_zgr = countDigits(random);

                    if (currentLevel < 4) {
                        if (tmp_zgr > 40) {
                            tmp_zgr = 1;
                        } else {
                            tmp_zgr = 0;
                        }
                    } else if (currentLevel < 6) {
                        if (tmp_zgr < 35) {
                            tmp_zgr = 1;
                        } else if (tmp_zgr < 70) {
                            tmp_zgr = 2;
                        } else {
                            tmp_zgr = 0;
                        }
                    } else if (tmp_zgr < 25) {
                        tmp_zgr = 1;
                    } else if (tmp_zgr < 50) {
                        tmp_zgr = 2;
                    } else if (tmp_zgr < 75) {
                        tmp_zgr = 3;
                    } else {
                        tmp_zgr = 0;
                    }
                }

                // Takes the first free slot only, then breaks, so at most one enemy starts per
                // call.
                for (tick = 0; tick < numOfEnemies; tick++) {
                    if (enemies_status[tick] == 0) {
                        enemies[tick].reset(tmp_side, tmp_zgr);
                        enemies_status[tick] = 1;
                        enemiesInMotion = true;

                        // The spawn is cancelled if the new enemy's x is within 18 px of any
                        // hazard. The slot stays free for a later try.
                        for (int i = 0; i < track.hazardCount(); i++) {
                            if (Math.abs(enemies[tick].getX()
                                    - track.hazardX(i, 0)) < 18) {
                                enemies_status[tick] = 0;
                            }
                        }

                        // The spawn is also cancelled within 22 px of a slot, widened to 23 when
                        // the slot's flag is 1 and to 26 otherwise.
                        for (tmp_index = 0; tmp_index < track.slotCount(); tmp_index++) {
                            if (track.slotValue(tmp_index, 1) == 1) {
                                tmp_laneSwitch = 1;
                            } else {
                                tmp_laneSwitch = 4;
                            }

                            if (Math.abs(enemies[tick].getX()
                                    - track.slotValue(tmp_index, 0)) < 22 + tmp_laneSwitch) {
                                enemies_status[tick] = 0;
                            }
                        }
                        break;
                    }
                }
            }
        }

        // The alien ship spawns only when none is active and the track allows it, for a reduced
        // value of 61 to 64. A side value above 50 picks side 1.
        if (alien_ship_status == 0 && track.canSpawn()) {
            random = Math.abs(generator.nextLong());
            generator.setSeed((random * SEED_GEN1) / 10);
            SEED_GEN1++;
            if (SEED_GEN1 > 30000) {
                SEED_GEN1 = 1;
            }

            choose = countDigits(random);
            if (choose > 60 && choose < 65) {
                random = Math.abs(generatorlane.nextLong());
                generatorlane.setSeed((random * SEED_GEN1_PART1) / 10);
                SEED_GEN1_PART1++;
                if (SEED_GEN1_PART1 > 30000) {
                    SEED_GEN1_PART1 = 100;
                }
                tmp_side = countDigits(random);
                if (tmp_side > 50) {
                    tmp_side = 1;
                } else {
                    tmp_side = 0;
                }

                alienShip.reset(tmp_side, currentLevel);
                alien_ship_status = 1;
            }
        }

    }

    /**
     * Registers every live object with HitDetector under an index code and returns its verdict.
     * Enemies use 0 to 4, the player -1, the missile -2, the alien ship -3, the bonus -4, the rock
     * -5 and the bomb -6. hd.getHitIndex later reports which registered index was hit, using the
     * same codes.
     */
    private int detectCollisions() {
        hd.resetSlots();
        for (tick = 0; tick < numOfEnemies; tick++) {
            hd.update(tick, enemies_status[tick], enemies[tick].getX(),
                    enemies[tick].getY(), enemies[tick].getHeight3(), enemies[tick]
                    .getWidth3(), 0, 0);
        }
        // The last two arguments mark the player as jumping (1, 0) or boosting (0, 1), so
        // HitDetector can treat those poses differently.
        if (jumping) {
            hd.update(-1, player.getDirection(), player.getPosX(),
                    player.getPosY(), player.getHeight4(), player.getWidth4(), 1, 0);
        } else if (boosting) {
            hd.update(-1, player.getDirection(), player.getPosX(),
                    player.getPosY(), player.getHeight4(), player.getWidth4(), 0, 1);
        } else {
            hd.update(-1, player.getDirection(), player.getPosX(),
                    player.getPosY(), player.getHeight4(), player.getWidth4(), 0, 0);
        }
        if (bullet) {
            hd.update(-2, missile.getDirection(), missile.getX(),
                    0, 0, 0, 0, 0);
        }
        if (bomb_flying) {
            hd.update(-6, bomb.getDirection(), bomb.getX(), 0, 0, 0, 0, 0);
        }

        if (alien_ship_status == 1) {
            hd.update(-3, alienShip.getFacing(),
                    alienShip.getPosX(), alienShip.getDrawY(), alienShip
                    .getHeight2(), alienShip.getWidth2(), 0, 0);
        }

        if (bonus_go) {
            hd.update(-4, bonus.getType(), bonus.getX(),
                    bonus.getY(), bonus.getHeight(), bonus.getWidth(), 0, 0);
        }
        if (rock_go) {
            hd.update(-5, 0, rock.getX(), rock.getY(),
                    rock.getHeight(), rock.getWidth(), 0, 0);
        }
        return hd.checkHit();
    }

    /**
     * True when the player stands within 13 px of any hazard while neither boosting nor jumping.
     * For example, a hazard at x=100 catches a player at x=88, since the distance 12 is under 13,
     * but not one at x=87.
     */
    private boolean caughtByHazard() {

        if (!boosting && !jumping) {
            for (tmp_index = 0; tmp_index < track.hazardCount(); tmp_index++) {
                if (Math.abs(player.getPosX()
                        - track.hazardX(tmp_index, 0)) < 13) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * True when a walking player stands over a slot with no item underneath. A player over a slot
     * is caught within 15 px, or 12 px when the slot's flag is 1. Standing on an item returns
     * false, and on a type-2 item the player is also carried.
     */
    private boolean sinksInGap() {

        tmp_tex = true;
        for (tmp_index = 0; tmp_index < track.slotCount(); tmp_index++) {
            station_processed = false;
            if (track.slotValue(tmp_index, 1) == 1) {
                tmp_laneSwitch = -3;
            } else {
                tmp_laneSwitch = 0;
            }

            if (Math.abs(player.getPosX()
                    - track.slotValue(tmp_index, 0)) <= 15 + tmp_laneSwitch) {

                // A slot with no items at all sinks a walking player at once (the else branch
                // below). Otherwise each item is checked for support.
                if (track.itemCount() != 0) {

                    for (tick = 0; tick < track.itemCount(); tick++) {
                        // A type-2 item supports the player within its width minus 8. For example,
                        // with a width of 40, that covers distances up to 31 px.
                        if (track.itemType(tick) == 2) {
                            if (Math.abs(player.getPosX()
                                    - track.itemX(tick)) < track.itemWidth(tick) - 8) {
                                if (!boosting && !jumping) {
                                    // Puts the player's y on top of the item, measured from the
                                    // bottom of the play area and less both borders.
                                    player.setPosY(getHeight()
                                            - (track.itemY(tick)
                                            + track.itemHeight() - 2)
                                            - TOP_BORDER_SCREEN - BOTTOM_BORDER_SPACE);
                                    // Subtype 0 turns the player's movement left and subtype 1
                                    // turns it right, whatever the player was pressing.
                                    switch (track.itemSubtype(tick)) {
                                        case 0:
                                            increase = (-1) * Math.abs(increase);
                                            moveSpeed = (-1) * Math.abs(moveSpeed);
                                            break;
                                        case 1:
                                            increase = Math.abs(increase);
                                            moveSpeed = Math.abs(moveSpeed);
                                            break;
                                        default:
                                            break;
                                    }
                                    // Pushes the track by track.speed() in the direction of
                                    // moveSpeed. For example, a speed of 2 with moveSpeed -3 gives
                                    // -2, and the stars then move by -1.
                                    if (track.advance(track.speed()
                                            * (moveSpeed / Math.abs(moveSpeed)))) {
                                        star_bg.scroll(1
                                                * (increase / Math.abs(increase)));
                                    }
                                    station_processed = true;
                                }
                                return false;
                            }
                            if (!boosting && !jumping) {
                                tmp_tex = true;
                            }
                        } else if (track.itemType(tick) == 1) {
                            // A type-1 item supports the player only within 10 px of its x.
                            if (Math.abs(player.getPosX()
                                    - track.itemX(tick)) < 10) {
                                if (!boosting && !jumping) {
                                    player.setPosY(getHeight()
                                            - (track.itemY(tick)
                                            + track.itemHeight() - 2)
                                            - TOP_BORDER_SCREEN - BOTTOM_BORDER_SPACE);
                                    // From level 6, a type-1 item starts a countdown the first
                                    // time it is stood on. expireTimers turns it into type 3 after
                                    // ITEM_TIMER.
                                    if (currentLevel >= 6
                                            && track.itemTime(tick) == -1) {
                                        track.setItemTime(tick,
                                                System.currentTimeMillis());
                                    }
                                }
                                return false;
                            }
                            if (!boosting && !jumping) {
                                tmp_tex = true;
                            }
                        } else if (track.itemType(tick) == 4) {
                            // A type-4 item supports within 40 px. From level 7, standing on it
                            // starts the track-wide timer that expireTimers checks.
                            if (Math.abs(player.getPosX()
                                    - track.itemX(tick)) < 40) {
                                if (!boosting && !jumping && currentLevel >= 7
                                        && track.timer() == -1) {
                                    track.setTimer(System.currentTimeMillis());
                                }
                                return false;
                            }
                            if (!boosting && !jumping) {
                                tmp_tex = true;
                            }
                        }
                    }
                    // Reached only when no item supported the player, so a walking player over
                    // this slot sinks.
                    if (!boosting && !jumping) {
                        return tmp_tex;
                    }
                } else if (!boosting && !jumping) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * One frame of play: spawning, then input, then slide and boost, then every projectile and
     * object moves, with the track last. pressing is cleared first, so only a moveAlongTrack call
     * in this frame can make objects scroll with the player.
     */
    private void action() {

        spawnEnemies();
        pressing = false;
        // Held keys are acted on only while not jumping. Otherwise the jump, crouch or idle
        // branches below run.
        if (_key && !jumping) {
            // Right is either KEY_NUM6 or the RIGHT game action for the held key.
            if (backlastKey == KEY_NUM6 || getGameAction(backlastKey) == RIGHT) {

                // When walking, a press in the facing direction moves along the track. A press the
                // other way only turns the player and lands it, with no movement that frame.
                if (!boosting && !sliding) {
                    if (!crouching) {
                        if (player.getDirection() == MAX_RIGHT) {
                            moveAlongTrack();
                        } else {
                            player.setDirection(MAX_RIGHT);
                            // On a carrying item the signs of increase and moveSpeed are left
                            // alone, because the item decides them.
                            if (!station_processed) {
                                increase = Math.abs(increase);
                                moveSpeed = Math.abs(moveSpeed);
                                player.land(moveSpeed);
                            } else {
                                player.land(Math.abs(moveSpeed));
                            }
                        }
                    } else {
                        player.setDirection(MAX_RIGHT);
                        if (!station_processed) {
                            increase = Math.abs(increase);
                            moveSpeed = Math.abs(moveSpeed);
                            player.crawl(moveSpeed);
                        } else {
                            player.crawl(Math.abs(moveSpeed));
                        }
                    }
                } else {
                    if (player.getDirection() != MAX_RIGHT) {
                        player.setDirection(MAX_RIGHT);
                        if (!station_processed) {
                            increase = Math.abs(increase);
                            moveSpeed = Math.abs(moveSpeed);
                        }
                        sliding = true;
                    }
                    boosting = true;
                }
            }

            if (backlastKey == KEY_NUM4 || getGameAction(backlastKey) == LEFT) {
                if (!boosting && !sliding) {
                    if (!crouching) {
                        if (player.getDirection() == MAX_LEFT) {
                            moveAlongTrack();
                        } else {
                            player.setDirection(MAX_LEFT);
                            if (!station_processed) {
                                increase = (-1) * Math.abs(increase);
                                moveSpeed = (-1) * Math.abs(moveSpeed);
                                player.land(moveSpeed);
                            } else {
                                player.land((-1) * Math.abs(moveSpeed));
                            }
                        }
                    } else {
                        if (!station_processed) {
                            increase = (-1) * Math.abs(increase);
                            moveSpeed = (-1) * Math.abs(moveSpeed);
                            player.crawl(moveSpeed);
                        } else {
                            player.crawl((-1) * Math.abs(moveSpeed));
                        }
                    }
                } else {
                    if (player.getDirection() != MAX_LEFT) {
                        player.setDirection(MAX_LEFT);
                        if (!station_processed) {
                            increase = (-1) * Math.abs(increase);
                            moveSpeed = (-1) * Math.abs(moveSpeed);
                        }
                        sliding = true;
                    }
                    boosting = true;
                }
            }

            // KEY_NUM0 from standing starts a plain jump. From a slide or boost it starts a moving
            // jump once, guarded by pressing_jumper.
            if (backlastKey == KEY_NUM0) {

                if (!sliding && !boosting) {
                    if (!jumping) {
                        jumping = true;
                        player.jump(0);
                    }
                } else {
                    moveAlongTrack();
                    if (!pressing_jumper) {
                        pressing_jumper = true;
                        jumping = true;
                        sliding = false;
                        boosting = false;
                        player.jump(1);
                    }
                }
            }
        } else if (pressing_jumper) {
            moveAlongTrack();
            if (!player.jump(1)) {
                pressing_jumper = false;
                jumping = false;
            }
        } else if (jumping) {
            if (!player.jump(0)) {
                jumping = false;
            }
        } else if (holdUp) {
            if (!crouching) {
                player.crawl(0);
                crouching = true;
            }
            holdUp = false;
            if (shootRequested) {

                bullet = true;
                if (player.getDirection() == MAX_RIGHT) {
                    missile.launch(Math.abs(moveSpeed), player.getWidth4(),
                            player.getPosX());

                } else {

                    missile.launch((-1) * Math.abs(moveSpeed), player.getWidth4(),
                            player.getPosX());
                }
                shotFired = true;
            }
        } else {
            if (!crouching && !boosting && !sliding) {
                player.land(0);
                pressing = false;
            }
        }
        // A slide keeps moving along the track and ends when moveAir reports 2. A boost without a
        // slide ends when moveAir reports 0.
        if (sliding) {
            if (!boosting) {
                boosting = true;
            }
            moveAlongTrack();
            if (player.moveAir(0, true) == 2) {
                sliding = false;
            }
        } else {
            if (boosting) {
                moveAlongTrack();
                if (player.moveAir(0, false) == 0) {
                    boosting = false;
                }
            }
        }

        // The missile moves by the frame's scroll: moveSpeed when the track moved, 0 when not
        // carried, and the carrying speed in the facing direction otherwise.
        if (bullet) {
            if (pressing) {
                bullet = missile.move(moveSpeed);
            } else if (!station_processed) {
                bullet = missile.move(0);
            } else {
                if (player.getDirection() == MAX_RIGHT) {
                    bullet = missile.move(track.speed());
                } else {
                    bullet = missile.move((-1) * track.speed());
                }
            }
        }
        // Shot pose sequence: in the frame the shot fires, shootRequested is only cleared. In the
        // next frame the shoot pose is shown, and in the frame after that the player goes back to
        // crouching and both flags clear.
        if (shotFired) {
            if (!shootRequested) {
                if (shotPose) {
                    player.crawl(0);
                    shotFired = false;
                    shotPose = false;
                } else {
                    player.shootPose();
                    shotPose = true;
                }
            } else {
                shootRequested = false;
            }
        }

        if (enemiesInMotion) {
            for (tick = 0; tick < numOfEnemies; tick++) {
                if (enemies_status[tick] == 1) {

                    // An active enemy turns around when it is within the player's width of a
                    // hazard or slot ahead of it. That means just left of the hazard while facing
                    // right, or just right of it while facing left.
                    for (tmp_index = 0; tmp_index < track.hazardCount(); tmp_index++) {
                        tmp_Dist = enemies[tick].getX()
                                - track.hazardX(tmp_index, 0);
                        if (tmp_Dist > ((-1) * player.getWidth4()) && tmp_Dist <= 0
                                && enemies[tick].getFacing() == MAX_RIGHT) {
                            enemies[tick].turn();
                        }
                        if (tmp_Dist < player.getWidth4() && tmp_Dist >= 0
                                && enemies[tick].getFacing() == MAX_LEFT) {
                            enemies[tick].turn();
                        }
                    }

                    for (tmp_index = 0; tmp_index < track.slotCount(); tmp_index++) {
                        tmp_Dist = enemies[tick].getX() - track.slotValue(
                                tmp_index, 0);
                        if (tmp_Dist > ((-1) * player.getWidth4()) && tmp_Dist <= 0
                                && enemies[tick].getFacing() == MAX_RIGHT) {
                            enemies[tick].turn();
                        }
                        if (tmp_Dist < player.getWidth4() && tmp_Dist >= 0
                                && enemies[tick].getFacing() == MAX_LEFT) {
                            enemies[tick].turn();
                        }
                    }
                }
            }

            // The shared step: moveSpeed when the track scrolled, 0 when not carried, otherwise
            // track.speed() in the sign of moveSpeed.
            if (pressing) {
                tmp_step = moveSpeed;
            } else if (!station_processed) {
                tmp_step = 0;
            } else {
                tmp_step = track.speed() * (moveSpeed / Math.abs(moveSpeed));
            }

            for (tick = 0; tick < numOfEnemies; tick++) {
                if (enemies_status[tick] == 1) {

                    // update returning false frees the slot. A live enemy in state 3 may drop a
                    // bomb if none is flying.
                    tmp_alive = enemies[tick].update(tmp_step);

                    if (!tmp_alive) {
                        enemies_status[tick] = 0;
                    } else if (enemies[tick].getState() == 3 && !bomb_flying) {

                        random = Math.abs(generator.nextLong());
                        generator.setSeed((random * SEED_GEN4) / 10);
                        SEED_GEN4++;
                        if (SEED_GEN4 > 30000) {
                            SEED_GEN4 = 7001;
                        }
                        choose = countDigits(random);
                        // The bomb fires for reduced values 51 to 59, heading the way the enemy
                        // faces at 3 px per step.
                        if (choose > 50 && choose < 60) {

                            bomb_flying = true;
                            if (enemies[tick].getFacing() == MAX_RIGHT) {
                                bomb.fire(Math.abs(moveSpeed),
                                        enemies[tick].getWidth3(), enemies[tick].getX());
                            } else {
                                bomb.fire((-1) * Math.abs(moveSpeed),
                                        enemies[tick].getWidth3(), enemies[tick].getX());
                            }
                        }
                    }
                } else if (enemies_status[tick] == 2) {

                    tmp_alive = enemies[tick].strike(tmp_step);
                    if (!tmp_alive) {
                        enemies_status[tick] = 0;
                    }
                }
            }
            if (enemies_status[0] == 0
                    && enemies_status[1] == 0
                    && enemies_status[2] == 0
                    && enemies_status[3] == 0
                    && enemies_status[4] == 0) {
                enemiesInMotion = false;
            }
        }

        // Moves the alien ship with the same shared step: advance while active, die while dying.
        // Either returning false frees it.
        if (alien_ship_status != 0) {

            if (pressing) {
                tmp_step = moveSpeed;
            } else if (!station_processed) {
                tmp_step = 0;
            } else {
                tmp_step = track.speed() * (moveSpeed / Math.abs(moveSpeed));
            }

            if (alien_ship_status == 1) {
                tmp_alive = alienShip.advance(tmp_step);
                if (!tmp_alive) {
                    alien_ship_status = 0;
                }
            } else if (alien_ship_status == 2) {
                tmp_alive = alienShip.die(tmp_step);
                if (!tmp_alive) {
                    alien_ship_status = 0;
                }
            }
        }

        // The bomb uses the same step rule as the missile, taking its direction from the player's
        // facing when carried.
        if (bomb_flying) {
            if (pressing) {
                bomb_flying = bomb.move(moveSpeed);
            } else if (!station_processed) {
                bomb_flying = bomb.move(0);
            } else {
                if (player.getDirection() == MAX_RIGHT) {
                    bomb_flying = bomb.move(track.speed());
                } else {
                    bomb_flying = bomb.move((-1) * track.speed());
                }
            }
        }

        if (bonus_go) {
            if (pressing) {
                tmp_step = moveSpeed;
            } else if (!station_processed) {
                tmp_step = 0;
            } else {
                tmp_step = track.speed() * (moveSpeed / Math.abs(moveSpeed));
            }

            // bonusOverGap is cleared together with the bonus, so the next drop starts from false.
            if (!bonus.move(tmp_step, bonusOverGap)) {
                bonus_go = false;
                bonusOverGap = false;
            }
        }

        if (cloud_go) {
            if (pressing) {
                tmp_step = moveSpeed;
            } else if (!station_processed) {
                tmp_step = 0;
            } else {
                tmp_step = track.speed() * (moveSpeed / Math.abs(moveSpeed));
            }

            if (!cloud.advance(tmp_step)) {
                cloud_go = false;
            }
        }

        if (rock_go) {
            if (pressing) {
                tmp_step = moveSpeed;
            } else if (!station_processed) {
                tmp_step = 0;
            } else {
                tmp_step = track.speed() * (moveSpeed / Math.abs(moveSpeed));
            }

            if (!rock.move(tmp_step)) {
                rock_go = false;
            }
        }

        // stepTrack runs every frame. The track then scrolls by moveSpeed only when the player
        // actually moved it.
        track.stepTrack();
        if (pressing) {
            track.scroll(moveSpeed);
        } else {
            track.scroll(0);
        }

    }

    /**
     * Drops a bonus at (x, y) for a reduced value of 4 to 19, or 4 to 29 from level 4, and returns
     * whether it did. On those levels a target of 2 gives an even chance of bonus type 2.
     * Otherwise the type is 1.
     */
    private boolean spawnBonus(int x, int y, int target) {

        random = Math.abs(generator.nextLong());
        generator.setSeed((random * SEED_GEN1) / 10);
        SEED_GEN1++;
        if (SEED_GEN1 > 30000) {
            SEED_GEN1 = 1;
        }
        choose = countDigits(random);
        rand = 20;
        if (currentLevel >= 4) {
            rand = 30;
        }
        if (choose >= 4 && choose < rand) {
            if (currentLevel >= 4 && target == 2) {

                random = Math.abs(generator.nextLong());
                generator.setSeed((random * SEED_GEN3_PART2) / 10);
                SEED_GEN3_PART2++;
                if (SEED_GEN3_PART2 > 30000) {
                    SEED_GEN3_PART2 = 1;
                }
                tmp_zgr = countDigits(random);
                if (tmp_zgr < 50) {
                    tmp_zgr = 2;
                } else {
                    tmp_zgr = 1;
                }
            } else {
                tmp_zgr = 1;
            }

            bonus.spawn(x, y, tmp_zgr);
            bonus_go = true;
            return true;
        }

        return false;
    }

    /**
     * Places a cloud when the first reduced value is 66 or 67 (only 66 on level 7), and when the x
     * worked out from a second value is under 100.
     */
    private boolean spawnCloud() {

        random = Math.abs(generator.nextLong());
        generator.setSeed((random * SEED_GEN3) / 10);
        SEED_GEN3++;
        if (SEED_GEN3 > 30000) {
            SEED_GEN3 = 1;
        }
        choose = countDigits(random);
        rand = 68;
        if (currentLevel == 7) {
            rand = 67;
        }
        if (choose > 65 && choose < rand) {

            random = Math.abs(generator.nextLong());
            generator.setSeed((random * SEED_GEN2) / 10);
            SEED_GEN2++;
            if (SEED_GEN2 > 30000) {
                SEED_GEN2 = 1;
            }
            choose = countDigits(random);
            // The x starts three quarters across the screen while scrolling, and halfway
            // otherwise, plus the second value times width / 100. For example, with a width of
            // 128, width / 100 is 1, so when not scrolling x is 64 plus the value, and only values
            // under 36 place a cloud.
            if (pressing) {
                choose = 3 * (getWidth() / 4) + choose * (getWidth() / 100);
            } else {
                choose = getWidth() / 2 + choose * (getWidth() / 100);
            }

            if (choose < 100) {
                cloud.setX(choose);
                cloud_go = true;
                return true;
            }
        }

        return false;
    }

    public void expireTimers() {

        // A type-1 item whose countdown has run ITEM_TIMER (2000 ms) becomes type 3 and its timer
        // is cleared. The track-wide kind-4 timer likewise moves the track to state 5.
        for (tick = 0; tick < track.itemCount(); tick++) {
            if (track.itemType(tick) == 1 && track.itemTime(tick) != -1
                    && System.currentTimeMillis() - track.itemTime(tick) >= ITEM_TIMER) {
                track.setItemType(tick, 3);
                track.setItemTime(tick, -1);
            }
        }

        if (track.getState() == 1 && track.getKind() == 4 && track.timer() != -1
                && System.currentTimeMillis() - track.timer() >= ITEM_TIMER) {
            track.setState(5);
            track.setTimer(-1);
        }
    }

    /**
     * Called on respawn. Each item's counter is set to 1000, and type-3 items go back to type 1,
     * undoing what expireTimers changed.
     */
    public void resetTrackTimers() {
        for (tick = 0; tick < track.itemCount(); tick++) {
            track.setItemCounter(tick, 1000);
            if (track.itemType(tick) == 3) {
                track.setItemType(tick, 1);
            }
        }
    }

    /**
     * One gameplay frame, called from run when not paused. It starts the edge walk, changes level,
     * or else updates the track and timers and acts on the collision result. Lives are restored
     * afterwards when cheatUnlocked.
     */
    private void gameStep() {
        // On levels below 7, reaching x > width - 16 on foot hands control to run's auto-walk. For
        // example, at 240 px wide this triggers at x=225 and the walk ends past x=244.
        if (currentLevel != MAX_LEVEL && player.getPosX() > getWidth() - 16
                && !is_player_escape && !boosting && !sliding && !jumping) {
            is_player_escape = true;
            player_auto = true;
        }
        // Reached once the auto-walk has finished with the player still past the edge. The level
        // goes up by one and startLevel(1) shows its title card.
        if (player.getPosX() > getWidth() - 16 && !player_auto && currentLevel != MAX_LEVEL) {
            if (!player_auto) {
                switch (currentLevel) {
                    case 0:
                        currentLevel = 1;
                        startLevel(1);
                        break;
                    case 1:
                        currentLevel = 2;
                        startLevel(1);
                        break;
                    case 2:
                        currentLevel = 3;
                        startLevel(1);
                        break;
                    case 3:
                        currentLevel = 4;
                        startLevel(1);
                        break;
                    case 4:
                        currentLevel = 5;
                        startLevel(1);
                        break;
                    case 5:
                        currentLevel = 6;
                        startLevel(1);
                        break;
                    case 6:
                        currentLevel = 7;
                        startLevel(1);
                        break;
                    default:
                        break;
                }
            }
        } else {
            // Normal play, which also runs on level 7 when the player reaches the edge.
            if (!cloud_go) {
                spawnCloud();
            }
            track.update();
            expireTimers();
            if (!is_level_completed) {

                // Codes 1 and 5 wait for the death animation, and code 4 waits for the sinking
                // animation. Any other code runs a fresh collision check.
                if (status_bar_game_result_status != 1
                        && status_bar_game_result_status != 5) {
                    if (status_bar_game_result_status != 4) {
                        if (track.isRockTime(rockTrigger) && !rock_go) {
                            rock_go = rock.launch();
                        }

                        status_bar_game_result_status = detectCollisions();

                        switch (status_bar_game_result_status) {
                            case 0:
                                action();
                                break;
                            // Code 1 costs a life. If the player dies within 13 px of a hazard or
                            // over a slot, the code becomes 5, so the track is shifted before
                            // respawning.
                            case 1:
                                pressing_jumper = false;
                                jumping = false;
                                current_player_count--;
                                player.playDeath();
                                bonus_go = false;

                                for (tmp_index = 0; tmp_index < track.hazardCount(); tmp_index++) {
                                    if (Math.abs(player.getPosX()
                                            - track.hazardX(tmp_index, 0)) < 13) {
                                        status_bar_game_result_status = 5;
                                    }
                                }

                                for (tmp_index = 0; tmp_index < track.slotCount(); tmp_index++) {
                                    if (track.slotValue(tmp_index, 1) == 1) {
                                        tmp_laneSwitch = -3;
                                    } else {
                                        tmp_laneSwitch = 0;
                                    }

                                    if (Math.abs(player.getPosX()
                                            - track.slotValue(tmp_index, 0)) <= 15 + tmp_laneSwitch) {
                                        status_bar_game_result_status = 5;
                                    }
                                }
                                break;
                            // Code 2 ends the missile. An enemy hit at level 1 scores 20 in state
                            // 1 and 10 otherwise, then starts dying. An enemy at another level is
                            // only dropped to level 1, so it takes a second hit.
                            case 2:
                                bullet = false;
                                if (hd.getHitIndex() != -3) {
                                    tmp_hit = hd.getHitIndex();
                                    if (enemies[tmp_hit].getLevel() == 1) {
                                        if (enemies[tmp_hit].getState() == 1) {
                                            current_score += 20;
                                        } else {
                                            current_score += 10;
                                        }
                                        enemies_status[tmp_hit] = 2;
                                    } else {
                                        enemies[tmp_hit].setLevel(1);
                                    }
                                } else {
                                    alien_ship_status = 2;
                                    if (!bonus_go) {
                                        spawnBonus(alienShip.getPosX(),
                                                alienShip.getDrawY(),
                                                alienShip.getFrameSet());
                                        bonusOverGap = false;
                                        // bonusOverGap ends true only when the bonus is within 16
                                        // px of a slot with nothing under it. Anything counts that
                                        // is a type-2 item within its width - 8, or a type-1 item
                                        // within 8 px. bonus.move receives this flag.
                                        if (track.slotCount() != 0) {
                                            for (tmp_index = 0; tmp_index < track.slotCount(); tmp_index++) {
                                                if (Math.abs(track.slotValue(tmp_index, 0)
                                                        - bonus.getX()) < 16) {
                                                    bonusOverGap = true;

                                                    if (track.itemCount() == 0) {
                                                        bonusOverGap = true;
                                                        break;
                                                    }

                                                    for (tmp_tick = 0; tmp_tick < track.itemCount(); tmp_tick++) {
                                                        if (track.itemType(tmp_tick) == 2) {
                                                            if (Math.abs(bonus.getX()
                                                                    - track.itemX(tmp_tick))
                                                                    < track.itemWidth(tmp_tick) - 8) {
                                                                bonusOverGap = false;
                                                                break;
                                                            }
                                                        } else if (track.itemType(tmp_tick) == 1
                                                                && Math.abs(bonus.getX()
                                                                - track.itemX(tmp_tick)) < 8) {
                                                            bonusOverGap = false;
                                                            break;
                                                        }
                                                    }
                                                    if (bonusOverGap) {
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    current_score += 50;
                                }
                                // The code is set back to 0 so the later hazard and gap checks
                                // still run this frame.
                                status_bar_game_result_status = 0;
                                action();
                                break;
                            // Code 3 removes the bonus and adds a life.
                            case 3:
                                bonus_go = false;
                                current_player_count++;
                                action();
                                break;
                            // Code 9 starts the hit enemy dying and removes the bonus. No action
                            // runs this frame.
                            case 9:
                                enemies_status[hd.getHitIndex()] = 2;
                                bonus_go = false;
                                break;
                            // Code 10 sends the rock into an enemy or, with index -3, into the
                            // alien ship. Either way the rock ends and the target starts dying.
                            case 10:
                                if (hd.getHitIndex() != -3) {
                                    enemies_status[hd.getHitIndex()] = 2;
                                    rock_go = false;
                                } else {
                                    alien_ship_status = 2;
                                    rock_go = false;
                                }
                                status_bar_game_result_status = 0;
                                action();
                                break;
                            default:
                                action();
                                break;
                        }

                        // Skipped after code 1 so the same frame does not take a second life.
                        if (status_bar_game_result_status != 1) {

                            if (caughtByHazard()) {
                                status_bar_game_result_status = 5;
                                current_player_count--;
                                player.playDeath();
                                bonus_go = false;
                            }

                            if (sinksInGap()) {
                                status_bar_game_result_status = 4;
                                // A life is taken only when sinking at x no more than width / 2 +
                                // 10. Sinking further right ends the run when the sinking finishes.
                                if (player.getPosX() <= getWidth() / 2 + 10) {
                                    current_player_count--;
                                }
                                // One sinking step is played at once. Later frames go through the
                                // code-4 branch.
                                track.stepTrack();
                                player.sink();
                                bonus_go = false;
                            }
                        }
                    } else {

                        // Code 4 plays the sinking animation one step per frame; sink() returning
                        // 1 means it finished.
                        track.stepTrack();
                        tmp_sink = player.sink();
                        if (tmp_sink == 1) {
                            FRAME_DELAY = FAST_DELAY;
                            // Sinking on the right half ends the game through onGameOver instead
                            // of respawning.
                            if (player.getPosX() > getWidth() / 2 + 10) {
                                is_level_completed = true;
                                exitLevel();
                                quit = true;
                                System.gc();
                                mid.onGameOver(this, current_score);
                            } else if (current_player_count > 0) {

                                // Shifts and rebuilds the track toward the player's facing until
                                // the player is at least 16 px from every slot (13 px for flag-1
                                // slots) and 17 px from every hazard. Only then does the player
                                // reappear.
                                track.resetTrack();
                                tmp_overlap = true;
                                while (tmp_overlap) {
                                    track.shiftTo(player.getDirection());
                                    track.rebuild();
                                    tmp_overlap = false;
                                    for (tmp_index = 0; tmp_index < track.slotCount(); tmp_index++) {
                                        if (track.slotValue(tmp_index, 1) == 1) {
                                            tmp_laneSwitch = -3;
                                        } else {
                                            tmp_laneSwitch = 0;
                                        }

                                        if (Math.abs(player.getPosX()
                                                - track.slotValue(tmp_index, 0))
                                                < 16 + tmp_laneSwitch) {
                                            tmp_overlap = true;
                                        }
                                    }
                                    for (tmp_index = 0; tmp_index < track.hazardCount(); tmp_index++) {
                                        if (Math.abs(player.getPosX()
                                                - track.hazardX(tmp_index, 0)) < 17) {
                                            tmp_overlap = true;
                                        }
                                    }
                                }
                                respawnPlayer();

                            } else {
                                // Out of lives: only end_cmd is shown, which ends the game in
                                // commandAction.
                                show_cmd(false);
                            }
                        }
                    }
                } else if (status_bar_game_result_status == 5) {
                    // Code 5: the Victor's playDeath() returns true once its animation ends,
                    // and only then are lives checked.
                    if (player.playDeath()) {
                        FRAME_DELAY = FAST_DELAY;
                        if (current_player_count > 0) {
                            // A player who died on the right half is moved to the middle instead
                            // of shifting the track.
                            if (player.getPosX() > getWidth() / 2 + 10) {
                                player.setPosX(getWidth() / 2);
                            } else {

                                track.resetTrack();
                                tmp_overlap = true;
                                while (tmp_overlap) {
                                    track.shiftTo(player.getDirection());
                                    track.rebuild();
                                    tmp_overlap = false;
                                    for (tmp_index = 0; tmp_index < track.slotCount(); tmp_index++) {
                                        if (track.slotValue(tmp_index, 1) == 1) {
                                            tmp_laneSwitch = -3;
                                        } else {
                                            tmp_laneSwitch = 0;
                                        }
                                        if (Math.abs(player.getPosX()
                                                - track.slotValue(tmp_index, 0)) <= 16
                                                + tmp_laneSwitch) {
                                            tmp_overlap = true;
                                        }
                                    }
                                    for (tmp_index = 0; tmp_index < track.hazardCount(); tmp_index++) {
                                        if (Math.abs(player.getPosX()
                                                - track.hazardX(tmp_index, 0)) < 17) {
                                            tmp_overlap = true;
                                        }
                                    }
                                }
                            }
                            respawnPlayer();
                        } else {
                            show_cmd(false);
                        }
                    }
                } else if (player.playDeath()) {
                    FRAME_DELAY = FAST_DELAY;
                    if (current_player_count > 0) {
                        respawnPlayer();
                    } else {
                        show_cmd(false);
                    }
                }
            }
        }
        // Runs on every path through gameStep, so any life change this frame is undone.
        if (cheatUnlocked) {
            current_player_count = fixedLives;
        }
    }

    /**
     * Turns key presses into flags for action. It ignores keys after quitting, after level
     * completion, on title cards, and with no lives left.
     */
    protected void keyPressed(int key) {
        if (!quit && !is_level_completed && !is_title_level && current_player_count != 0) {

            // Any key closes the pause first, then is handled as a normal key.
            if (draw_pause_label) {
                FRAME_DELAY = DELAY_NORMAL;
                draw_pause_label = false;
                hide_cmd();
            }

            // The listed codes, plus KEY_STAR and KEY_POUND, open the pause instead of playing.
            if (!(key == -5 || key == -8 || key == -50 || key == -10
                    || key == -11 || key == KEY_STAR || key == KEY_POUND)) {

                // Keys are ignored after a code-1 hit and during a jump. During a boost they are
                // only recorded.
                if (status_bar_game_result_status != 1 && !jumping && !boosting) {

                    // DOWN or KEY_NUM8 asks action to crouch on its next frame.
                    if (!(getGameAction(key) == DOWN || key == KEY_NUM8)) {

                        // Keys other than UP and KEY_NUM1 to KEY_NUM3 are handled here: KEY_NUM0
                        // stands up from a crouch, KEY_NUM5 shoots, and any other key is held as
                        // movement.
                        if (!(getGameAction(key) == UP || key == KEY_NUM1
                                || key == KEY_NUM3 || key == KEY_NUM2)) {

                            if (key == KEY_NUM0 && crouching) {
                                player.land(0);
                                crouching = false;
                                holdUp = false;
                            } else if (key == KEY_NUM5) {
                                // One missile at a time. Standing asks action to crouch and then
                                // fire, while crouching fires at once.
                                if (!bullet) {
                                    if (!crouching) {
                                        holdUp = true;
                                        shootRequested = true;
                                    } else {
                                        bullet = true;
                                        if (player.getDirection() == MAX_RIGHT) {
                                            missile.launch(Math.abs(moveSpeed),
                                                    player.getWidth4(), player.getPosX());
                                        } else {
                                            missile.launch((-1) * Math.abs(moveSpeed),
                                                    player.getWidth4(), player.getPosX());
                                        }

                                        shotFired = true;
                                    }
                                }
                            } else {

                                _key = true;
                                backlastKey = key;
                            }
                        } else if (!crouching) {

                            // KEY_NUM1 forces a left slide and KEY_NUM3 a right slide. UP and
                            // KEY_NUM2 slide the way the player already faces. A crouching player
                            // stands up instead.
                            if (key == KEY_NUM1
                                    || player.getDirection() == MAX_LEFT) {
                                player.setDirection(MAX_LEFT);
                                increase = (-1) * Math.abs(increase);
                                moveSpeed = (-1) * Math.abs(moveSpeed);
                            }
                            if (key == KEY_NUM3
                                    || player.getDirection() == MAX_RIGHT) {
                                player.setDirection(MAX_RIGHT);
                                increase = Math.abs(increase);
                                moveSpeed = Math.abs(moveSpeed);
                            }
                            sliding = true;
                            backlastKey = key;
                        } else {

                            player.land(0);
                            crouching = false;
                            holdUp = false;
                        }
                    } else {
                        holdUp = true;
                    }
                } else if (boosting) {

                    _key = true;
                    backlastKey = key;
                }
            } else {

                // Pausing raises the frame time and shows resume, save and end.
                draw_pause_label = true;
                FRAME_DELAY = FAST_DELAY;
                show_cmd(true);
            }
        }
    }

    /**
     * Releasing any key stops held movement and sliding.
     */
    protected void keyReleased(int key) {
        if (!quit && !is_title_level) {
            _key = false;
            sliding = false;
            if (pressing_jumper) {
                pressing_jumper = false;
                jumping = false;

                // Releasing during a moving jump ends it. The player then boosts, or slides if the
                // last key was UP, KEY_NUM1 or KEY_NUM3.
                if (getGameAction(backlastKey) != UP && backlastKey != KEY_NUM1
                        && backlastKey != KEY_NUM3) {
                    boosting = true;
                } else {
                    sliding = true;
                }
            }
            backlastKey = 0;
        }
    }

    /**
     * Draws one of three screens: the title card with the loading bar, the slide-in scene offset
     * by players_progress, or the full play screen with its HUD.
     */
    public void paint(Graphics g) {

        if (isInitialized) {
            if (is_title_level) {
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, getWidth(), getHeight());
                g.setColor(255, 255, 255);
                g.setFont(Font.getFont(
                        Font.FACE_PROPORTIONAL,
                        Font.STYLE_BOLD,
                        Font.SIZE_MEDIUM));

                // Levels are shown as group-number pairs of four. For example, with currentLevel 5
                // the finished level reads (4 / 4 + 1)-(4 % 4 + 1) = 2-1 and the next reads 2-2.
                if (currentLevel != this.startLevel) {
                    g.drawString(strings.getLevelDonePrefix() + " " + (((currentLevel
                            - 1) / 4) + 1) + "-"
                            + (((currentLevel - 1) % 4) + 1) + " " + strings.getLevelDoneSuffix(), getWidth() / 2,
                            getHeight() / 2 - 20 + title_level_y,
                            Graphics.TOP | Graphics.HCENTER);

                    g.drawString(strings.getLevelDoneMessage(), getWidth() / 2,
                            getHeight() / 2 - 4 + title_level_y,
                            Graphics.TOP | Graphics.HCENTER);

                    g.drawString(
                            strings.getNextLevelPrefix() + " "
                            + ((currentLevel / 4) + 1) + "-"
                            + ((currentLevel % 4) + 1) + "...",
                            getWidth() / 2,
                            getHeight() / 2 + 12 + title_level_y,
                            Graphics.TOP | Graphics.HCENTER);
                } else {
                    g.drawString(strings.getGameStartLine1(),
                            getWidth() / 2, getHeight() / 2 - 20 + title_level_y,
                            Graphics.TOP | Graphics.HCENTER);

                    g.drawString(strings.getGameStartLine2(),
                            getWidth() / 2, getHeight() / 2 - 4 + title_level_y,
                            Graphics.TOP | Graphics.HCENTER);
                }

                g.setColor(255, 255, 255);
                // Loading bar width is initStage percent of the screen width.
                g.fillRect(0, getHeight() - 10, (initStage * getWidth()) / 100, 10);
            } else if (_sta) {
                try {
                    // During the slide-in, only stars, track and player are drawn, all shifted by
                    // players_progress.
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, getWidth(), getHeight());
                    star_bg.drawStars(g, players_progress);

                    track.draw(g, players_progress);

                    player.paint(g, players_progress);
                } catch (Exception e) {
                    System.out.println(
                            "GraphicsManager.paint() Exception: " + e);
                }
            } else {
                try {
                    g.setColor(0, 0, 0);

                    // Clears the top band and the area below the play strip. Layers are then drawn
                    // back to front: stars, cloud, track, player, enemies, ship, bonus, rock,
                    // missile, bomb.
                    g.fillRect(0, 0, getWidth(), TOP_BORDER_SCREEN + 3);
                    g.fillRect(0, 49 + TOP_BORDER_SCREEN, getWidth(),
                            getHeight() - BOTTOM_BORDER_SPACE);

                    star_bg.drawStars(g, 0);

                    if (cloud_go) {
                        cloud.draw(g);
                    }
                    track.draw(g, 0);
                    player.paint(g, 0);

                    if (enemiesInMotion) {
                        for (tick = 0; tick < numOfEnemies; tick++) {
                            if (enemies_status[tick] != 0) {
                                enemies[tick].paint(g);
                            }
                        }
                    }

                    if (alien_ship_status != 0) {
                        alienShip.paint(g);
                    }

                    if (bonus_go) {
                        bonus.draw(g);
                    }
                    if (rock_go) {
                        rock.draw(g);
                    }
                    if (bullet) {
                        missile.paint(g);
                    }
                    if (bomb_flying) {
                        bomb.paint(g);
                    }
                    // With no lives left after a death or sinking, the game-over image replaces
                    // the pause label.
                    if ((status_bar_game_result_status == 1
                            || status_bar_game_result_status == 4
                            || status_bar_game_result_status == 5)
                            && current_player_count == 0) {
                        g.drawImage(GameOverImg, getWidth() / 2,
                                getHeight() / 2, Graphics.VCENTER
                                | Graphics.HCENTER);
                    } else {
                        if (draw_pause_label) {
                            // The pause label is drawn while labelTick is 1 to 4 and hidden for 5
                            // to 9, then the count wraps to 1. That gives 4 frames on and 5 off.
                            if (labelTick < 5) {
                                g.setFont(Font.getFont(
                                        Font.FACE_PROPORTIONAL,
                                        Font.STYLE_BOLD,
                                        Font.SIZE_MEDIUM));
                                g.setColor(255, 255, 255);
                                g.drawString(strings.getPauseLabel(), (getWidth()
                                        / 2),
                                        ((getHeight() / 2) - 35),
                                        Graphics.TOP | Graphics.HCENTER);

                                labelTick++;
                            } else {
                                labelTick++;
                                if (labelTick > 9) {
                                    labelTick = 1;
                                }
                            }
                        } else {
                            labelTick = 1;
                        }
                    }

                    // The panels and HUD are drawn last so they cover anything that strays past
                    // the borders.
                    g.drawImage(top_border, getWidth() / 2, 0,
                            Graphics.TOP | Graphics.HCENTER);
                    g.drawImage(menu_bg, getWidth() / 2, getHeight(),
                            Graphics.BOTTOM | Graphics.HCENTER);
                    g.setFont(Font.getFont(
                            Font.FACE_PROPORTIONAL,
                            Font.STYLE_PLAIN,
                            Font.SIZE_SMALL));
                    g.setColor(255, 255, 255);

                    g.drawString("" + current_score, getWidth() - 3, 9,
                            Graphics.TOP | Graphics.RIGHT);

                    g.drawImage(heart, 2, 10, Graphics.TOP | Graphics.LEFT);

                    g.setColor(255, 255, 255);
                    g.drawString("" + current_player_count, 14, 9,
                            Graphics.TOP | Graphics.LEFT);
                } catch (Exception e) {
                    System.out.println(
                            "DrawGame: GraphicsManager.paint() Exception: "
                            + e);
                }
            }
        }
    }

    /**
     * Frame loop: repaint, then advance exactly one of title, slide-in, auto-walk or gameplay,
     * then sleep for what is left of FRAME_DELAY.
     */
    public void run() {
        System.gc();
        isThreadRunning = true;
        frameStart = System.currentTimeMillis();
        while (isThreadRunning) {
            if (quit == false) {
                repaint();
                serviceRepaints();
                // On a title card the text drops 1 px per frame at an almost zero frame time. Once
                // it settles, the first title loads one stage per frame at normal speed.
                if (is_title_level) {
                    FRAME_DELAY = 1;
                    // The first level's title stays until loading has finished, when
                    // loadHitDetector clears _starting. Other titles stay for TITLE_DELAY (7000 ms)
                    // after level_solid_timer.
                    if ((currentLevel != this.startLevel || !_starting)
                            && System.currentTimeMillis() - level_solid_timer
                            >= TITLE_DELAY) {
                        System.gc();
                        is_title_level = false;

                        FRAME_DELAY = DELAY_NORMAL;
                    }
                    if (title_level_y < 0) {
                        title_level_y++;
                    } else {
                        title_level_y = 0;

                        if (currentLevel == this.startLevel && _starting) {
                            loadStep();
                            FRAME_DELAY = DELAY_NORMAL;
                        }
                    }
                } else if (_sta) {
                    // Slide-in runs with no delay, moving the scene 1 px per frame until the
                    // offset reaches 0.
                    FRAME_DELAY = 0;
                    if (players_progress < 0) {
                        players_progress++;
                    } else {
                        players_progress = 0;
                        FRAME_DELAY = DELAY_NORMAL;
                        _sta = false;
                    }
                } else if (player_auto) {
                    // Walks the player 2 px per frame, scrolling with it, until x passes width +
                    // 4. gameStep then sees the player past the edge and changes level.
                    if (player.getPosX() > getWidth() + 4) {
                        player_auto = false;
                    } else {
                        moveAlongTrack();

                        player.setPosX(player.getPosX() + 2);
                    }
                } else if (!draw_pause_label) {
                    gameStep();
                }

                try {
                    frameEnd = System.currentTimeMillis();
                    Thread.yield();
                    // Sleeps for what is left of the frame. For example, with FRAME_DELAY 120 and
                    // 45 ms of work, it sleeps 75 ms, and it sleeps 0 when the work overran.
                    if (FRAME_DELAY - (frameEnd - frameStart) > 0) {
                        Thread.sleep(FRAME_DELAY - (frameEnd - frameStart));
                    } else {
                        Thread.sleep(0);
                    }
                    frameStart = System.currentTimeMillis();
                } catch (Exception e) {
                    System.out.println("Thread Exception: " + e);
                }
            }
        }
    }

    /**
     * Resets all per-level state. Mode 0 restarts at level 0 with 10 lives and no score, and any
     * other mode keeps level, score and lives. A title card is shown only for levels 1 to 7.
     */
    public void startLevel(int mode) {
        if (mode == 0) {
            currentLevel = 0;
        }

        // The title, slide-in and level load run only here, so mode 0 keeps the track's current
        // layout and shows no title.
        if (currentLevel >= 1 && currentLevel <= 7) {
            is_title_level = true;
            title_level_y = -1 * getHeight() / 2 - 30;
            players_progress = -1 * getHeight();
            _sta = true;
            is_player_escape = false;
            level_solid_timer = System.currentTimeMillis();

            track.loadLevel(currentLevel);
        }

        increase = SLIDE;
        moveSpeed = SPEED;
        _key = false;
        holdUp = false;
        shootRequested = false;
        jumping = false;
        sliding = false;
        boosting = false;
        shotFired = false;
        shotPose = false;
        backlastKey = 0;
        pressing = false;
        onGround = true;
        bullet = false;
        bomb_flying = false;
        enemiesInMotion = false;
        for (tick = 0; tick < numOfEnemies; tick++) {
            enemies_status[tick] = 0;
        }
        alien_ship_status = 0;

        track.resetTrack();
        star_bg.resetOffset(-10);
        player.reset();

        bonus_go = false;
        cloud_go = false;
        rock_go = false;
        hd.reset();
        status_bar_game_result_status = 0;
        crouching = false;
        draw_pause_label = false;
        hide_cmd();
        FRAME_DELAY = DELAY_NORMAL;
        labelTick = 1;

        if (mode == 0) {
            current_player_count = 10;
            current_score = 0;
        }
        station_processed = false;
        rockTrigger = false;
        is_level_completed = false;

        System.gc();
    }

    /**
     * Brings the player back after a death or sinking. Score, level and track layout are kept,
     * while every enemy, projectile and pickup is cleared and the items' timers are reset.
     */
    public void respawnPlayer() {

        _key = false;
        holdUp = false;
        shootRequested = false;
        jumping = false;
        sliding = false;
        boosting = false;
        shotFired = false;
        shotPose = false;
        backlastKey = 0;
        bullet = false;
        bomb_flying = false;
        enemiesInMotion = false;
        for (tick = 0; tick < numOfEnemies; tick++) {
            enemies_status[tick] = 0;
        }
        alien_ship_status = 0;

        player.resetPosition();

        bonus_go = false;
        rock_go = false;
        resetTrackTimers();

        track.stepTrack();
        hd.reset();
        status_bar_game_result_status = 0;
        cloud_go = false;
        crouching = false;
        draw_pause_label = false;
        hide_cmd();

        FRAME_DELAY = DELAY_NORMAL;
        labelTick = 1;
    }

    /**
     * Writes score (8 bytes), lives (4) and level (4) into a single 16-byte record. The first save
     * adds record 1, and later saves overwrite it.
     */
    private void saveGame() {
        RecordStore rs = null;
        try {

            rs = RecordStore.openRecordStore("save_base", true);
            byte[] raw;
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos);
                dos.writeLong(current_score);
                dos.writeInt(current_player_count);
                dos.writeInt(currentLevel);
                raw = baos.toByteArray();

                dos.close();
            } catch (IOException e) {
                // Turning the stream error into a RecordStoreException lets one catch handle both
                // failures. In that case no record is written and no continue item is added.
                throw new RecordStoreException();
            }
            if (rs.getNumRecords() == 0) {
                rs.addRecord(raw, 0, raw.length);
            } else {
                rs.setRecord(1, raw, 0, raw.length);
            }
            // The continue entry is added only when the record was written.
            mid.addContinueItem();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
        // The store is closed even when writing failed, and a failure to close is ignored.
        if (rs != null) {
            try {
                rs.closeRecordStore();
            } catch (RecordStoreException ex1) {
            }
            rs = null;
        }
    }

    public void commandAction(Command c, Displayable d) {
        // resume_cmd resumes play, save_cmd saves and then resumes, and end_cmd ends the game
        // through onGameEnd.
        if (c == resume_cmd) {
            FRAME_DELAY = DELAY_NORMAL;
            draw_pause_label = false;
            hide_cmd();
        } else if (c == save_cmd) {
            FRAME_DELAY = DELAY_NORMAL;
            saveGame();
            draw_pause_label = false;
            hide_cmd();
        } else if (c == end_cmd) {

            // quit is set before onGameEnd, so the loop stops stepping and drawing this screen.
            quit = true;
            System.gc();
            mid.onGameEnd(this, current_score);
        }
    }
}
