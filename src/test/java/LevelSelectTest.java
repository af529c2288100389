import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

/** Issue 8: level select (state 11) from 开始: open and locked rows, stars, paging, starting a level. */
class LevelSelectTest {
    private static final int STAR = 0xffd23c; // star.png's fill

    @Test
    void listsTheOpenLevelsAndStartsTheOneUnderTheCursor() throws Exception {
        Game.toMenu();
        Game.key(Game.FIRE); // 开始
        Game.waitState(11);
        Thread.sleep(1500); // the border opens before the rows are drawn
        // A new game: only 关卡 1 is open, without stars, so DOWN does not move the cursor.
        assertNotEquals(STAR, Game.pixel(124, 98), "关卡 1 has no stars yet");
        Game.key(Game.DOWN);
        assertEquals(0, Game.canvas().levelPageTop + Game.canvas().levelCursor, "关卡 2 is locked");

        // Clearing all 25 levels by play would take hours: give the progress of a player who did.
        Game.set("furthestLevel", 24);
        ((int[]) Game.get("bestGrades"))[0] = 9; // 4.5 stars
        Thread.sleep(300);
        assertEquals(STAR, Game.pixel(124 + 17 * 4, 98), "关卡 1: four whole stars");
        assertEquals(STAR, Game.pixel(192, 98), "then the left half of the fifth");
        assertNotEquals(STAR, Game.pixel(200, 98), "but not its right half");

        // Held, DOWN repeats and pages through the 25 levels of a new game; the cursor stops on 关卡 25.
        Game.hold(Game.DOWN, 3000);
        assertEquals(20, Game.canvas().levelPageTop, "the last page shows 关卡 21-25");
        assertEquals(4, Game.canvas().levelCursor);
        Game.key(Game.UP);
        Game.key(Game.FIRE);
        Game.waitState(1);
        assertEquals(23, Game.getInt("currentLevel"), "关卡 24 starts");
    }
}
