import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Field;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Issue 13, and issue 14 without the Enorbus-Cheat property: in a running level (level 1, through
 * its story text and bonus stage), 0 and # do nothing; the pause menu stops the game and 返回游戏
 * lets it go on from where it was; 退出游戏 saves the progress and ends the MIDlet.
 */
@TestMethodOrder(OrderAnnotation.class)
class PauseTest {
    private static GameMIDlet midlet;

    @BeforeAll
    static void toLevelPlay() throws Exception {
        midlet = Game.toMenu();
        Game.menuToLevelOnePlay();
    }

    @Test
    @Order(1)
    void zeroAndPoundDoNothingWithoutTheCheatProperty() throws Exception {
        Game.key(48);
        Game.key(35);
        Thread.sleep(300);
        assertEquals(4, Game.state());
        for (Object item : (Object[]) Game.get("droppedItems")) {
            assertNull(item, "no item spawned");
        }
    }

    @Test
    @Order(2)
    void pauseStopsTheGameAndResumeGoesOnFromThere() throws Exception {
        Game.key(Game.FIRE); // launch the ball
        Thread.sleep(200);
        Game.key(Game.SOFT_LEFT);
        Game.waitState(19);
        int y = ballY();
        Thread.sleep(400);
        assertEquals(y, ballY(), "the ball stands still in the pause menu");
        MicroEmu.keyPressed(Game.FIRE); // 返回游戏
        Game.waitState(4);
        int moved = Math.abs(ballY() - y);
        Thread.sleep(120);
        MicroEmu.keyReleased(Game.FIRE);
        assertTrue(moved <= 15, "the ball goes on from where it was, moved " + moved + " px");
        assertNotEquals(y, ballY(), "the ball moves again");
    }

    @Test
    @Order(3)
    void quitFromPauseSavesTheProgressAndEndsTheMIDlet() throws Exception {
        Game.key(Game.SOFT_LEFT);
        Game.waitState(19);
        Game.key(Game.UP); // wraps to 退出游戏
        Game.key(Game.FIRE);
        Field destroyed = MIDlet.class.getDeclaredField("destroyed");
        destroyed.setAccessible(true);
        long end = System.currentTimeMillis() + 5000;
        while (!destroyed.getBoolean(midlet)) {
            assertTrue(System.currentTimeMillis() < end, "MIDlet ended");
            Thread.sleep(20);
        }
        // the fresh RMS had no record store; now it holds furthest level, level count, 30 grades
        RecordStore rs = RecordStore.openRecordStore("RMS", false);
        byte[] record = rs.getRecord(1);
        rs.closeRecordStore();
        assertEquals(4 * 32, record.length);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(record));
        assertEquals(Game.getInt("furthestLevel"), in.readInt());
        assertEquals(Game.getInt("levelCount"), in.readInt());
        assertNotEquals(0, Game.getInt("levelCount"));
    }

    private static int ballY() throws Exception {
        Object ball = ((Object[]) Game.get("balls"))[0];
        return (Integer) ball.getClass().getMethod("getScreenY").invoke(ball);
    }
}
