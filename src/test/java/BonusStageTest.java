import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Issue 11: level 1's bonus stage (state 7): the ball hits the slot machine, the reels spin and
 * the payout reaches the score; then the ball is lost, the reward table and tunnel pass, and
 * level 1 begins with the won row's items active. One game run, in order.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class BonusStageTest {
    @Test
    @Order(1)
    void aSlotMachinePayoutReachesTheScore() throws Exception {
        Game.toMenu();
        Game.key(Game.FIRE); // 开始
        Game.waitState(11);
        Thread.sleep(1500);
        for (int i = 0; i < 20 && Game.state() != 7; i++) {
            Game.key(Game.FIRE); // 关卡 1, then the story pages
            Thread.sleep(400);
        }
        assertEquals(7, Game.state(), "level 1 opens with its bonus stage");
        // The reels are random: a Random that always gives 6 makes every spin three of symbol 3.
        for (Entity item : (Entity[]) Game.get("bonusItems")) {
            if (item instanceof SlotMachine) {
                Field random = SlotMachine.class.getDeclaredField("random");
                random.setAccessible(true);
                random.set(item, new Random() {
                    public int nextInt() {
                        return 6;
                    }
                });
            }
        }
        Game.key(Game.FIRE); // launch
        follow(true, 15000);
        assertTrue(SlotMachine.spinning, "the ball hit the slot machine");
        int whileSpinning = follow(false, 20000);
        int after = Game.getInt("score");
        assertEquals(3500, SlotMachine.payout, "three of symbol 3");
        assertTrue(after - whileSpinning >= 3500, "paid when the reels stop: " + whileSpinning + " -> " + after);
        // The reels show what was paid: each window holds symbol 3, column 3 of slot.png.
        BufferedImage symbols = ImageIO.read(SlotReels.class.getResourceAsStream("/slot.png"));
        Field originX = SlotReels.class.getDeclaredField("originX");
        originX.setAccessible(true);
        int x = originX.getInt(null) + 18 + 19, y = SlotReels.getOriginY() + 18 + 30;
        for (int reel = 0; reel < 3; reel++) {
            assertEquals(symbols.getRGB(3 * 39 + 19, 30) & 0xFFFFFF, Game.pixel(x + 43 * reel, y), "reel " + reel);
        }
    }

    @Test
    @Order(2)
    void theWonItemsAreActiveWhenTheLevelStarts() throws Exception {
        // Row 2 (above 6000: 加命, 超级球一, 保护线) takes several lucky spins in play: set the score.
        Game.set("score", 6100);
        long end = System.currentTimeMillis() + 20000;
        while (Game.getInt("bonusCountdown") >= 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20); // the paddle stands still: the ball is lost
        }
        assertEquals(2, Game.getInt("payoutRow"), "the reward row for the score");
        Game.key(Game.FIRE); // past "time up"
        Thread.sleep(300);
        Game.key(Game.FIRE); // past the reward table
        Game.waitState(4, 15000);
        Thread.sleep(200);
        assertEquals(4, Game.getInt("livesLeft"), "加命: X 4");
        Vehicle ball = ((Vehicle[]) Game.get("balls"))[0];
        assertTrue(ball.isSmashing(), "超级球一 on the new ball");
        boolean superBall = false, line = false;
        for (FloatingItem item : (FloatingItem[]) Game.get("timedItems")) {
            if (item != null) {
                superBall |= item.getKind() == 79;
                line |= item.getKind() == 78;
            }
        }
        assertTrue(superBall && line, "超级球一 and 保护线 in the item slots");
    }

    /**
     * Follows ball 0 with the paddle, as a player would, until the reels' spinning equals
     * {@code spinning}; returns the score of the last frame before that.
     */
    private static int follow(boolean spinning, long timeoutMs) throws Exception {
        HoodleScene paddle = (HoodleScene) Game.get("player");
        long end = System.currentTimeMillis() + timeoutMs;
        int held = 0;
        int score = Game.getInt("score");
        while (SlotMachine.spinning != spinning && System.currentTimeMillis() < end) {
            score = Game.getInt("score");
            Vehicle ball = ((Vehicle[]) Game.get("balls"))[0];
            int want = 0;
            if (ball != null && ball.getScreenX() < paddle.getScreenX() - 6) {
                want = Game.LEFT;
            } else if (ball != null && ball.getScreenX() > paddle.getScreenX() + 6) {
                want = Game.RIGHT;
            }
            if (want != held) {
                if (held != 0) {
                    MicroEmu.keyReleased(held);
                }
                if (want != 0) {
                    MicroEmu.keyPressed(want);
                }
                held = want;
            }
            Thread.sleep(10);
        }
        if (held != 0) {
            MicroEmu.keyReleased(held);
        }
        return score;
    }
}
