import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Issue 9, level complete (state 9): 完成, the stats, 关卡 2 opened and saved, its story text. Issue 17: 关卡 2
 * counts its own paddle rebounds. Issue 8, saved progress: the record store "RMS" is read back by the next
 * start. One game run, in order.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class LevelCompleteTest {
    private static final int STAR = 0xffd23c; // star.png's fill

    @Test
    @Order(1)
    void completingALevelShowsTheStatsAndOpensTheNext() throws Exception {
        Game.toMenu("--propertiesjad", "cheat.jad");
        Game.key(Game.FIRE); // 开始
        Game.waitState(11);
        Thread.sleep(1000);
        Game.key(Game.FIRE); // 关卡 1
        Game.waitState(100);
        long end = System.currentTimeMillis() + 60000;
        while (Game.state() != 4 && System.currentTimeMillis() < end) {
            Game.key(Game.FIRE); // the story pages, then 关卡 1's bonus stage and its reward table
            Thread.sleep(300);
        }
        Game.waitState(4, 1000);
        // Shortcut: 关卡 1's paddle rebound count (it starts at 1), as if the ball had come back to it 39 times.
        Field rebounds = HoodleScene.class.getDeclaredField("reboundCount");
        rebounds.setAccessible(true);
        rebounds.setInt(Game.get("player"), 40);
        // '#' (cheat) ends the level as breaking a brick of the goal row does; playing to it takes minutes.
        Game.key('#');
        Game.waitState(9);
        boolean done = false;
        for (int i = 0; i < 80 && !done; i++) {
            done = textIn(95, 158, 50, 24); // the blinking 完成
            Thread.sleep(50);
        }
        assertTrue(done, "完成");
        while (Game.getInt("elapsedFrames") < 60) {
            Thread.sleep(40);
        }
        int grade = ((int[]) Game.get("bestGrades"))[0];
        assertTrue(grade >= 4, "a grade of 2 stars or more is kept for 关卡 1");
        assertEquals(STAR, Game.pixel(164, 78), "清除率 stars");
        assertEquals(STAR, Game.pixel(81 + 17 * (grade / 2 - 1), 228), "成绩 stars");
        Game.key(Game.FIRE); // skips the rest of the stats
        Game.waitState(100);
        assertEquals(1, Game.getInt("currentLevel"), "关卡 2's story text");
        assertEquals(1, Game.getInt("furthestLevel"), "关卡 2 is open");
        assertEquals(1, ((HoodleScene) Game.get("player")).getReboundCount(), "关卡 2's 统计 counts its own rebounds only");

        DataInputStream saved = new DataInputStream(new ByteArrayInputStream(FixedMath.loadRecord("RMS")));
        int[] record = new int[32];
        for (int i = 0; i < record.length; i++) {
            record[i] = saved.readInt();
        }
        assertEquals(-1, saved.read(), "32 ints");
        int[] expected = new int[32];
        expected[0] = 1; // the furthest level open
        expected[1] = 25; // the number of levels
        expected[2] = grade;
        assertArrayEquals(expected, record, "the record saved after the level");
    }

    @Test
    @Order(2)
    void theNextStartReadsTheProgressBack() throws Exception {
        Game.hold(Game.SOFT_LEFT, 120); // pause
        Game.waitState(19);
        Game.key(Game.DOWN);
        Game.key(Game.DOWN);
        Game.key(Game.FIRE); // 主菜单
        Game.waitState(2);
        int grade = ((int[]) Game.get("bestGrades"))[0];
        // A new start without a new JVM: GameMIDlet boots once per process (the boot decodes the game's tables
        // in place), so the progress fields are put back to a new process's values and the game is sent to its
        // loading state (-1), which runs loadGame, then the title and the sound prompt as at a start.
        Game.set("furthestLevel", 0);
        Arrays.fill((int[]) Game.get("bestGrades"), 0);
        Game.canvas().levelPageTop = 0;
        Game.canvas().levelCursor = 0;
        Game.set("loadingDone", false);
        Game.call("setGameState", -1);
        Game.waitState(17);
        Game.key(Game.FIRE);
        Game.waitState(16);
        Game.key(Game.DOWN);
        Game.key(Game.FIRE);
        Game.waitState(2);
        Game.key(Game.FIRE); // 开始
        Game.waitState(11);
        Thread.sleep(1500);
        assertEquals(grade, ((int[]) Game.get("bestGrades"))[0]);
        assertEquals(STAR, Game.pixel(124, 98), "关卡 1 has its stars again");
        Game.key(Game.DOWN);
        assertEquals(1, Game.canvas().levelCursor, "关卡 2 is open again");
    }

    private static boolean textIn(int x0, int y0, int w, int h) {
        java.awt.image.BufferedImage screen = MicroEmu.screen();
        int n = 0;
        for (int y = y0; y < y0 + h; y++) {
            for (int x = x0; x < x0 + w; x++) {
                int c = screen.getRGB(x, y);
                int r = (c >> 16) & 255;
                if (r >= 128 && r == ((c >> 8) & 255) && r == (c & 255)) {
                    n++; // light grey: the font's white, antialiased (the star field is blue)
                }
            }
        }
        return n > 20;
    }
}
