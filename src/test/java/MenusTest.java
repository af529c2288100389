/*
 * Runs the main menu's screens in one emulator session, so the tests depend on their order: each
 * leaves the menu cursor and the music setting where the next one expects them. The music is left
 * on by the settings test so that the exit test can see it stop. Clearing records sets the
 * progress fields, declines with 否, then confirms with 是. Help (state 20) opens pages in state 13
 * and About is state 14. The midlet kept from start lets the last test see the MIDlet end.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.midlet.MIDlet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Issue 7: the main menu's screens in one run, each opened and closed from the menu as a player does. */
@TestMethodOrder(OrderAnnotation.class)
class MenusTest {
    /**
     * Kept so the exit test can read MIDlet's private destroyed flag on this instance.
     */
    private static GameMIDlet midlet;

    @BeforeAll
    static void start() throws Exception {
        // toMenu answers the sound prompt with music off, which is why the settings test first
        // asserts musicEnabled is false.
        midlet = Game.toMenu();
        Thread.sleep(300);
    }

    @Test
    @Order(1)
    void settingsTogglesTheMusic() throws Exception {
        Game.key(Game.DOWN);
        Game.key(Game.FIRE);
        Game.waitState(12);
        Thread.sleep(400);
        assertFalse(MusicPlayer.musicEnabled);
        // Each FIRE on the settings screen flips musicEnabled; the player starts or stops a little
        // later, so until polls rather than checking at once.
        Game.key(Game.FIRE);
        until("menu music plays", () -> MusicPlayer.currentPlayer != null);
        assertTrue(MusicPlayer.musicEnabled);
        Game.key(Game.FIRE);
        until("music stops", () -> MusicPlayer.currentPlayer == null);
        assertFalse(MusicPlayer.musicEnabled);
        Game.key(Game.FIRE); // on again, for the exit below
        until("menu music plays", () -> MusicPlayer.currentPlayer != null);
        // SOFT_LEFT leaves settings and returns to the menu (state 2), keeping the cursor on 设置.
        Game.key(Game.SOFT_LEFT);
        Game.waitState(2);
    }

    @Test
    @Order(2)
    void clearRecordsEmptiesTheProgress() throws Exception {
        // Progress as if levels 1-3 were played: finishing them first would take minutes.
        Game.set("furthestLevel", 3);
        int[] stars = (int[]) Game.get("bestGrades");
        stars[0] = 10;
        stars[2] = 6;
        Thread.sleep(600);
        Game.key(Game.FIRE); // the cursor is still on 设置
        Game.waitState(12);
        Thread.sleep(400);
        // One row down in settings opens the clear-records confirmation (state 18).
        Game.key(Game.DOWN);
        Game.key(Game.FIRE);
        Game.waitState(18);
        // The confirmation opens on 是, so DOWN then FIRE picks 否, and furthestLevel still being 3
        // shows nothing was cleared.
        Game.key(Game.DOWN);
        Game.key(Game.FIRE); // 否
        Game.waitState(12);
        assertEquals(3, Game.getInt("furthestLevel"));
        Game.key(Game.DOWN);
        Game.key(Game.FIRE);
        Game.waitState(18);
        // FIRE without DOWN confirms 是; the game goes straight back to the menu, not to settings.
        Game.key(Game.FIRE); // 是
        Game.waitState(2);
        assertEquals(0, Game.getInt("furthestLevel"));
        // All 30 grade entries are zeroed while levelCount keeps its value of 25.
        assertArrayEquals(new int[30], (int[]) Game.get("bestGrades"));
        assertEquals(25, Game.getInt("levelCount"));
    }

    @Test
    @Order(3)
    void helpShowsTheControlsAndBothItemPages() throws Exception {
        Thread.sleep(600);
        Game.key(Game.DOWN);
        Game.key(Game.FIRE);
        Game.waitState(20);
        Thread.sleep(300);
        Game.key(Game.FIRE); // 控制
        Game.waitState(13);
        // helpRow records which help entry opened state 13: 0 for 控制, 1 for 道具显示.
        assertEquals(0, Game.getInt("helpRow"));
        Thread.sleep(200);
        assertTrue(greenPixels() > 200, "controls text");
        Game.key(Game.SOFT_LEFT);
        Game.waitState(20);
        Game.key(Game.DOWN);
        Game.key(Game.FIRE); // 道具显示
        Game.waitState(13);
        assertEquals(1, Game.getInt("helpRow"));
        assertEquals(0, Game.getInt("helpPage"));
        // On the item pages DOWN and UP step helpPage between 0 and 1.
        Game.key(Game.DOWN);
        assertEquals(1, Game.getInt("helpPage"));
        Game.key(Game.UP);
        assertEquals(0, Game.getInt("helpPage"));
        Game.key(Game.FIRE);
        Game.waitState(20);
        Game.key(Game.SOFT_LEFT);
        Game.waitState(2);
    }

    @Test
    @Order(4)
    void aboutClosesOnlyWithTheLeftSoftKey() throws Exception {
        Thread.sleep(600);
        Game.key(Game.DOWN);
        Game.key(Game.FIRE);
        Game.waitState(14);
        // Neither FIRE nor DOWN leaves About; the state is still 14 after both.
        Game.key(Game.FIRE);
        Game.key(Game.DOWN);
        Thread.sleep(200);
        assertEquals(14, Game.state());
        Game.key(Game.SOFT_LEFT);
        Game.waitState(2);
    }

    @Test
    @Order(5)
    void exitStopsTheMusicAndEndsTheMIDlet() throws Exception {
        GameCanvas canvas = Game.canvas();
        Thread.sleep(600);
        // The music turned back on in the settings test is still playing here.
        assertNotNull(MusicPlayer.currentPlayer);
        Game.key(Game.DOWN); // from 关于 to 退出
        Game.key(Game.FIRE);
        Field destroyed = MIDlet.class.getDeclaredField("destroyed");
        destroyed.setAccessible(true);
        until("notifyDestroyed", () -> {
            try {
                return destroyed.getBoolean(midlet);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        assertNull(MusicPlayer.currentPlayer);
        // Read on the canvas captured before 退出 was chosen, after notifyDestroyed has been seen.
        Field running = GameCanvas.class.getDeclaredField("loopRunning");
        running.setAccessible(true);
        assertFalse(running.getBoolean(canvas), "the game loop ended");
    }

    private interface Check {
        boolean ok();
    }

    /**
     * Polls every 20 ms for up to 10 s and fails with what as the message.
     */
    private static void until(String what, Check check) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!check.ok()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(what);
            }
            Thread.sleep(20);
        }
    }

    private static int greenPixels() {
        java.awt.image.BufferedImage s = MicroEmu.screen();
        int n = 0;
        for (int y = 60; y < 250; y++) {
            for (int x = 0; x < 240; x++) {
                int c = s.getRGB(x, y);
                // Green means green above 0x80 with red and blue below 0x40: 0x20C010 counts,
                // 0x80C080 does not.
                if ((c >> 8 & 0xFF) > 0x80 && (c >> 16 & 0xFF) < 0x40 && (c & 0xFF) < 0x40) {
                    n++;
                }
            }
        }
        return n;
    }
}
