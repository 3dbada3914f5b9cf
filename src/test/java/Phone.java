import java.lang.reflect.Field;
import java.util.Random;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: MainVictor booted in MicroEmulator's headless device, as a user starts it. Surefire
 * gives every test class a JVM of its own, so each class boots one phone.
 */
final class Phone {
    static final int SELECT = -5;

    static MainVictor midlet;

    private Phone() {
    }

    /**
     * Boots the MIDlet, presses Select on the intro until it hands over, and returns the menu.
     */
    static List menu() throws Exception {
        boot();
        return until(new Callable<List>() {
            public List call() throws Exception {
                Displayable shown = current();
                if (shown instanceof IntroScreen) {
                    ((IntroScreen) shown).keyPressed(SELECT);
                    Thread.sleep(100);
                }
                return shown instanceof List ? (List) shown : null;
            }
        });
    }

    /**
     * Boots the MIDlet and returns as soon as it runs, with the device ready for pictures and
     * screens.
     */
    static void boot() throws Exception {
        new Thread(new Runnable() {
            public void run() {
                Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "MainVictor" });
            }
        }).start();
        midlet = until(new Callable<MainVictor>() {
            public MainVictor call() {
                return (MainVictor) MIDletBridge.getCurrentMIDlet();
            }
        });
    }

    static Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    /**
     * Waits up to 30 s for the screen of that type to be shown.
     */
    static <T> T shown(final Class<T> type) throws Exception {
        return until(new Callable<T>() {
            public T call() {
                return type.isInstance(current()) ? type.cast(current()) : null;
            }
        });
    }

    /**
     * Chooses New game and waits until level 1-1 plays, past its title and slide-in.
     */
    static GameScreen newGame(List menu) throws Exception {
        choose(menu, menu.size() - 5);
        return playing(shown(GameScreen.class));
    }

    static GameScreen playing(final GameScreen game) throws Exception {
        return until(new Callable<GameScreen>() {
            public GameScreen call() throws Exception {
                return (Boolean) get(game, "is_title_level") || (Boolean) get(game, "_sta") ? null : game;
            }
        });
    }

    /**
     * Takes the chance out of GameScreen's draws: with every draw 0, no enemy, alien ship, bomb,
     * bonus or cloud appears unless a test places it.
     */
    static void calm(GameScreen game) throws Exception {
        Random zero = new Random() {
            public long nextLong() {
                return 0;
            }
        };
        set(game, "generator", zero);
        set(game, "generatorlane", zero);
    }

    /**
     * Sends an enemy in from the right edge, walking left, as spawnEnemies places one.
     */
    static Enemy enemy(GameScreen game) throws Exception {
        Enemy enemy = ((Enemy[]) get(game, "enemies"))[0];
        enemy.reset(0, 0);
        ((int[]) get(game, "enemies_status"))[0] = 1;
        set(game, "enemiesInMotion", true);
        return enemy;
    }

    /**
     * Pauses with * so that the game thread leaves the strip alone, or resumes with the pause
     * menu's first command.
     */
    static void pause(GameScreen game) throws Exception {
        game.keyPressed(Canvas.KEY_STAR);
        Thread.sleep(300);
    }

    static void resume(GameScreen game) throws Exception {
        game.commandAction((Command) get(game, "resume_cmd"), game);
    }

    /**
     * Holds a key for about n frames of 120 ms, then releases it.
     */
    static void hold(GameScreen game, int key, int n) throws Exception {
        game.keyPressed(key);
        Thread.sleep(n * 120L);
        game.keyReleased(key);
    }

    /**
     * Chooses item i of the menu as Select does.
     */
    static void choose(List menu, int i) {
        menu.setSelectedIndex(i, true);
        midlet.commandAction(List.SELECT_COMMAND, menu);
    }

    /**
     * Polls every 20 ms for a non-null answer, for 30 s at most.
     */
    static <T> T until(Callable<T> check) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            T answer = check.call();
            if (answer != null && !Boolean.FALSE.equals(answer)) {
                return answer;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting");
    }

    /**
     * Reads a field that a screen keeps.
     */
    static Object get(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    static void set(Object owner, String name, Object value) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }
}
