import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Drives the real game in the test JVM: starts GameMIDlet in MicroEmulator, presses keys as a
 * player would (held across game frames), and reads GameCanvas's static state. The game keeps its
 * state in statics, so each test class (its own JVM, see the pom) starts the MIDlet once.
 */
final class Game {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6;

    private Game() {
    }

    /** Boots MicroEmulator with the given extra options and starts the MIDlet from a clean RMS. */
    static GameMIDlet start(String... options) throws Exception {
        MicroEmu.boot(options);
        MicroEmu.resetRms();
        return MicroEmu.start(GameMIDlet.class);
    }

    /** Starts the game and goes through the title and the sound prompt (music off) to the menu. */
    static GameMIDlet toMenu(String... options) throws Exception {
        GameMIDlet midlet = start(options);
        waitState(17);
        key(FIRE);
        waitState(16);
        key(DOWN);
        key(FIRE);
        waitState(2);
        return midlet;
    }

    /** From the menu: 开始, level 1's story pages and its bonus stage (the ball let fall) to play. */
    static void menuToLevelOnePlay() throws InterruptedException {
        Thread.sleep(600);
        key(FIRE);
        waitState(11);
        Thread.sleep(600);
        key(FIRE);
        waitState(100);
        while (state() == 100) { // story pages
            key(FIRE);
            Thread.sleep(400);
        }
        if (state() == 7) { // bonus stage: launch, let the ball fall, skip the reward table
            key(FIRE);
            hold(LEFT, 3000);
            long end = System.currentTimeMillis() + 20000;
            while (state() == 7 && System.currentTimeMillis() < end) {
                Thread.sleep(500);
                key(FIRE);
            }
        }
        waitState(4);
    }

    static int state() {
        return getInt("gameState");
    }

    static void waitState(int state) throws InterruptedException {
        waitState(state, 30000);
    }

    static void waitState(int state, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (state() != state) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("state " + state() + ", waited for " + state);
            }
            Thread.sleep(20);
        }
    }

    /** Presses and releases a key, holding it across a few 40 ms game frames. */
    static void key(int code) throws InterruptedException {
        hold(code, 120);
    }

    static void hold(int code, long ms) throws InterruptedException {
        MicroEmu.keyPressed(code);
        Thread.sleep(ms);
        MicroEmu.keyReleased(code);
        Thread.sleep(80);
    }

    /** A GameCanvas field: a static one, or one of the running canvas. */
    static Object get(String field) {
        try {
            Field f = field(field);
            return f.get(Modifier.isStatic(f.getModifiers()) ? null : canvas());
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    static int getInt(String field) {
        return ((Number) get(field)).intValue();
    }

    static void set(String field, Object value) {
        try {
            Field f = field(field);
            f.set(Modifier.isStatic(f.getModifiers()) ? null : canvas(), value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** A pixel of a fully painted frame (a copy can catch a paint half done). */
    static int pixel(int x, int y) throws InterruptedException {
        int a = MicroEmu.screen().getRGB(x, y) & 0xFFFFFF;
        Thread.sleep(100);
        int b = MicroEmu.screen().getRGB(x, y) & 0xFFFFFF;
        return a == b ? a : pixel(x, y);
    }

    /** Calls a GameCanvas method on the running canvas (or statically). */
    static Object call(String name, Object... args) throws Exception {
        for (Method m : GameCanvas.class.getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                m.setAccessible(true);
                return m.invoke(canvas(), args);
            }
        }
        throw new AssertionError("no method " + name);
    }

    static GameCanvas canvas() {
        return (GameCanvas) MicroEmu.current();
    }

    private static Field field(String name) {
        try {
            Field f = GameCanvas.class.getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (NoSuchFieldException e) {
            throw new AssertionError(e);
        }
    }
}
