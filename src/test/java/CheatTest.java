import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Form;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Issue 14 with Enorbus-Cheat: true (cheat.jad), music off: in level 1's play, 0 spawns an item
 * above the paddle; the game losing the screen (hideNotify) pauses it and 返回游戏 lets it fall on
 * (issue 13); # completes the level, and with music off its jingle does not play.
 */
@TestMethodOrder(OrderAnnotation.class)
class CheatTest {
    private static GameCanvas canvas;

    @BeforeAll
    static void toLevelPlay() throws Exception {
        Game.toMenu("--propertiesjad", "cheat.jad");
        Game.menuToLevelOnePlay();
        canvas = Game.canvas();
    }

    @Test
    @Order(1)
    void zeroSpawnsAnItemThatHidingPausesAndResumeLetsFallOn() throws Exception {
        Game.hold(48, 60);
        Object item = ((Object[]) Game.get("droppedItems"))[0];
        assertNotNull(item, "0 spawned an item");
        MicroEmu.displayAccess().getDisplay().setCurrent(new Form("call"));
        MicroEmu.flush();
        assertEquals(19, Game.state(), "hiding opens the pause menu");
        int y = itemY(item);
        Thread.sleep(400);
        assertEquals(y, itemY(item), "the item stands still while paused");
        MicroEmu.displayAccess().getDisplay().setCurrent(canvas);
        MicroEmu.flush();
        Game.key(Game.FIRE); // 返回游戏
        Game.waitState(4);
        Thread.sleep(300);
        assertTrue(itemY(item) != y || !isAlive(item), "the item falls on after 返回游戏");
    }

    @Test
    @Order(2)
    void poundCompletesTheLevelAndMusicOffPlaysNoJingle() throws Exception {
        Game.key(35);
        Game.waitState(9);
        Thread.sleep(1000); // the win jingle starts on the stats screen's third frame
        assertEquals(9, Game.state());
        assertFalse(MusicPlayer.musicEnabled);
        assertNull(MusicPlayer.currentPlayer, "music off plays nothing");
    }

    private static int itemY(Object item) throws Exception {
        return (Integer) item.getClass().getMethod("getScreenY").invoke(item);
    }

    private static boolean isAlive(Object item) throws Exception {
        Field f = item.getClass().getDeclaredField("alive");
        f.setAccessible(true);
        return f.getBoolean(item);
    }
}
