import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

/**
 * Issue 10: items caught by the paddle reach the paddle/game methods that do their work and show
 * it on screen. One of each kind of path: a timed barrier (保护线), an instant paddle change (加长),
 * the magnet (磁石: caught on the paddle, FIRE releases), reversed keys (控制反向), cloned balls
 * (多球) and the wall timer (砖减速).
 */
class ItemsTest {
    private static final int PADDLE = 0x30d0f0, PADDLE_REVERSED = 0xf040f0, GUARD_LINE = 0x40ff80;

    @Test
    void caughtItemsChangeThePaddleAndTheBalls() throws Exception {
        Game.toMenu("--propertiesjad", "cheat.jad");
        Game.key(Game.FIRE); // 开始 → level select
        Game.waitState(11);
        // level 1 goes through its story and bonus stage to play
        long end = System.currentTimeMillis() + 40000;
        while (Game.state() != 5 && System.currentTimeMillis() < end) {
            Game.key(Game.FIRE);
            Thread.sleep(300);
        }
        Game.waitState(4);
        HoodleScene paddle = (HoodleScene) Game.call("getPlayer");
        Vehicle[] balls = (Vehicle[]) Game.call("getBalls");
        Game.key(Game.FIRE); // launch a held ball
        Thread.sleep(200);
        assertEquals(50, paddleWidth(PADDLE), "paddle at its start width");

        // Items are spawned where the cheat key 0 puts its random one (30 px above the paddle),
        // as a chosen type: the cheat's random pick cannot be aimed.
        catchItem(paddle, 78); // 保护线: a barrier across the bottom, in the first slot
        assertEquals(240 - 50, count(MicroEmu.screen(), 291, GUARD_LINE), "guard line drawn beside the paddle");
        assertTrue(slotShown(0), "timed item shown in slot 0");

        catchItem(paddle, 75); // 加长
        assertEquals(60, paddleWidth(PADDLE), "paddle lengthened one step");

        catchItem(paddle, 82); // 磁石
        assertTrue(slotShown(1), "magnet takes the next slot");
        assertTrue(waitFor(() -> balls[0] != null && balls[0].isPaused(), 10000), "magnet catches the ball on the paddle");
        Game.key(Game.FIRE);
        assertFalse(balls[0].isPaused(), "FIRE releases the caught ball");
        assertTrue(balls[0].getVelY() < 0, "released ball goes up");

        catchItem(paddle, 72); // 控制反向
        assertEquals(60, paddleWidth(PADDLE_REVERSED), "reversed paddle drawn with the other sprite");
        int x = paddle.getScreenX();
        Game.hold(Game.LEFT, 300);
        assertTrue(paddle.getScreenX() > x, "LEFT moves the reversed paddle right");

        catchItem(paddle, 71); // 多球
        int n = 0;
        for (int i = 0; i < balls.length; i++) {
            if (balls[i] != null) n++;
        }
        assertTrue(n >= 3, "two balls added, " + n + " in play");

        catchItem(paddle, 81); // 砖减速: the wall moves every 25 frames instead of 10
        Thread.sleep(400);
        assertEquals(25, Game.getInt("scrollDelay"), "wall timer slowed and kept");
        assertEquals(4, Game.state());
    }

    private static void catchItem(HoodleScene paddle, int type) throws Exception {
        Game.call("dropItem", paddle.getScreenX() - 10, paddle.getScreenY() - 30, type);
        Thread.sleep(600); // falls 2 px per 40 ms tick onto the paddle
    }

    private static int paddleWidth(int colour) {
        return count(MicroEmu.screen(), 292, colour);
    }

    private static int count(BufferedImage screen, int y, int colour) {
        int n = 0;
        for (int x = 0; x < screen.getWidth(); x++) {
            if ((screen.getRGB(x, y) & 0xFFFFFF) == colour) n++;
        }
        return n;
    }

    /** Slot i's icon frame is drawn at x 101 + 22 i, y 301..310. */
    private static boolean slotShown(int i) {
        BufferedImage screen = MicroEmu.screen();
        for (int y = 300; y <= 311; y++) {
            for (int x = 100 + 22 * i; x <= 116 + 22 * i; x++) {
                if ((screen.getRGB(x, y) & 0xFFFFFF) != 0) return true;
            }
        }
        return false;
    }

    private static boolean waitFor(java.util.function.BooleanSupplier condition, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            Thread.sleep(20);
        }
        return true;
    }
}
