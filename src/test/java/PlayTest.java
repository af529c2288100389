import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Issue 9: 关卡 2 from level select, its story text and launch, then play: the paddle moves, the ball
 * launches and breaks a brick; then the balls are lost, life by life, to the game over. One game run, in order.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PlayTest {
    @Test
    @Order(1)
    void thePaddleMovesAndTheLaunchedBallBreaksABrick() throws Exception {
        toLevel2();
        HoodleScene paddle = (HoodleScene) Game.get("player");
        Vehicle ball = ((Vehicle[]) Game.get("balls"))[0];
        assertEquals(120, paddle.getScreenX());
        assertEquals(290, paddle.getScreenY());
        assertTrue(ball.isPaused(), "a ball is held on the paddle");

        MicroEmu.keyPressed(Game.LEFT); // held for 300 ms, watching the held ball
        int right = ball.getScreenX();
        for (long end = System.currentTimeMillis() + 300; System.currentTimeMillis() < end; Thread.sleep(5)) {
            right = Math.max(right, ball.getScreenX());
        }
        MicroEmu.keyReleased(Game.LEFT);
        Thread.sleep(80);
        assertTrue(right <= 120, "the held ball never moves right while the paddle moves left, x " + right);
        int x = paddle.getScreenX();
        assertTrue(x < 100, "LEFT moves the paddle, x " + x);
        assertTrue(ball.isPaused() && Math.abs(ball.getScreenX() - x) <= 25, "the held ball goes along");

        List<Enemy> bricks = bricks();
        Game.key(Game.FIRE);
        assertFalse(ball.isPaused(), "FIRE launches the ball");
        long end = System.currentTimeMillis() + 10000;
        while (bricks().containsAll(bricks) && System.currentTimeMillis() < end) {
            Thread.sleep(40);
        }
        assertEquals(4, Game.state());
        assertFalse(bricks().containsAll(bricks), "the ball broke a brick");
    }

    @Test
    @Order(2)
    void losingTheBallTakesALifeAndTheLastOneEndsTheGame() throws Exception {
        assertEquals(3, Game.getInt("livesLeft"), "X 3");
        assertTrue(hiddenItems() > 0, "level 2 hides items in its bricks");
        loseTheBall();
        Game.waitState(4);
        Vehicle ball = null;
        long end = System.currentTimeMillis() + 500;
        while ((ball == null || !ball.isPaused()) && System.currentTimeMillis() < end) {
            ball = ((Vehicle[]) Game.get("balls"))[0]; // set just after the state; held until the next row
            Thread.sleep(5);
        }
        int rows = Game.getInt("rowsScrolled");
        assertTrue(ball.isPaused(), "a new ball is held on the paddle");
        assertTrue(hiddenItems() > 0, "the items hidden in the bricks stay after a lost life");
        assertEquals(2, Game.getInt("livesLeft"), "X 2");
        end = System.currentTimeMillis() + 10000;
        while (ball.isPaused() && System.currentTimeMillis() < end) {
            Thread.sleep(40);
        }
        assertEquals(rows + 1, Game.getInt("rowsScrolled"), "the held ball launches by itself when the first new row comes in");

        loseTheBall(); // the wall has come down a row since the restart
        resume();
        assertEquals(1, Game.getInt("livesLeft"), "X 1");
        assertTrue(lowestBrick() - Game.getInt("rowScrollY") <= 120, "the wall is pushed back: 20 rows clear above the bottom");
        Game.key(Game.FIRE);
        loseTheBall();
        Game.waitState(10); // 游戏结束
        assertEquals(3, Game.getInt("livesLeft"), "the next game starts with 3 lives");
        Game.waitState(2, 5000);
    }

    @Test
    @Order(3)
    void storyTextBreaksItsLinesAtNewlines() {
        FontRenderer font = ((FontRenderer[]) Game.get("fonts"))[0];
        assertArrayEquals(new String[] {"关卡", "开始"}, font.wrapText("关卡\n开始", 180));
    }

    @Test
    void aBallRisingIntoABricksBottomNearItsCornerBouncesDown() {
        CollidableObject brick = new CollidableObject();
        brick.setScreenPos(100, 100);
        brick.setWidth(20);
        brick.setHeight(10);
        Ball ball = new Ball();
        ball.setRadius(3);
        ball.setScreenPos(95, 119); // left of and below the corner, rising to the right
        ball.setVelX(FixedMath.toFixed(8));
        ball.setVelY(FixedMath.toFixed(-8));
        assertTrue(brick.canCollide(ball));
        assertEquals(2, brick.getBonus(ball), "the bottom edge, not the line of the left edge below it");
        assertTrue(ball.getVelY() > 0 && ball.getVelX() > 0, "it goes down and on to the right");
    }

    /** Items still in their bricks, not yet set free by a hit. */
    private static int hiddenItems() {
        int n = 0;
        for (FloatingItem item : (FloatingItem[]) Game.get("hiddenItemList")) {
            if (item != null && !item.isSelected()) {
                n++;
            }
        }
        return n;
    }

    private static void resume() throws Exception {
        Game.waitState(4);
        Thread.sleep(100); // the state is set first, then the new ball and the wall
    }

    /** Keeps the paddle away from the ball until it falls out (state 8). */
    private static void loseTheBall() throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (Game.state() == 4 && System.currentTimeMillis() < end) {
            Vehicle ball = ((Vehicle[]) Game.get("balls"))[0];
            Game.hold(ball != null && ball.getScreenX() < 120 ? Game.RIGHT : Game.LEFT, 200);
        }
        assertEquals(8, Game.state(), "the ball is lost");
    }

    /** The lowest brick in the columns under the paddle's start, 4 to 7. */
    private static int lowestBrick() {
        int y = -1000;
        Enemy[][] grid = (Enemy[][]) Game.get("tileGrid");
        for (int column = 4; column <= 7; column++) {
            for (Enemy brick : grid[column]) {
                if (brick != null) {
                    y = Math.max(y, brick.getScreenY());
                }
            }
        }
        return y;
    }

    /** Level select to 关卡 2, its story pages, the launch and the arrival, to play (state 4). */
    private static void toLevel2() throws Exception {
        Game.toMenu();
        Game.key(Game.FIRE); // 开始
        Game.waitState(11);
        Thread.sleep(1500); // the border opens before the rows are drawn
        // 关卡 2 opens only once 关卡 1 (bonus stage included) is cleared, minutes of play: open it.
        Game.set("furthestLevel", 1);
        Game.key(Game.DOWN);
        Game.key(Game.FIRE);
        Game.waitState(100);
        assertEquals(1, Game.getInt("currentLevel"));
        long end = System.currentTimeMillis() + 20000;
        while (Game.state() == 100 && System.currentTimeMillis() < end) {
            Game.key(Game.FIRE); // the whole page, then the next; after the last one the launch
            Thread.sleep(200);
        }
        Game.waitState(5);
        Game.waitState(4);
    }

    private static List<Enemy> bricks() {
        List<Enemy> all = new ArrayList<>();
        for (Enemy[] column : (Enemy[][]) Game.get("tileGrid")) {
            for (Enemy brick : column) {
                if (brick != null) {
                    all.add(brick);
                }
            }
        }
        return all;
    }
}
