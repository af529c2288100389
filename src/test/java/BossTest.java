import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;


import org.junit.jupiter.api.Test;

/**
 * Issue 12: the boss stages of levels 5, 10, 15, 20 and 25 (level 30 is level 5's Boss2 with other
 * values), one after another in one game run: the brick part ends into state 6 with a movable
 * paddle, the ball hurts the boss, and the cheat key # (Enorbus-Cheat) deals the boss its health,
 * whose defeat animation ends in state 9.
 */
class BossTest {
    private static final int POUND = 35;

    @Test
    void eachBossTakesDamageAndItsDefeatCompletesTheLevel() throws Exception {
        Game.toMenu("--propertiesjad", "cheat.jad");
        for (int level = 4; level <= 24; level += 5) {
            String name = "level " + (level + 1) + ": ";
            reachBoss(level);
            Layer boss = (Layer) Game.get("bossSprite");
            HoodleScene player = (HoodleScene) Game.get("player");
            int x = player.getScreenX();
            Game.hold(Game.LEFT, 400);
            assertTrue(player.getScreenX() < x, name + "the paddle moves in the boss stage");

            Game.key(Game.FIRE); // launch the held ball
            assertTrue(aimAtBoss(boss), name + "a ball hit lowers the boss's health");
            if (boss instanceof Boss) {
                aHitStunsTheBossForTenUpdates((Boss) boss);
            }
            if (level == 19) { // the chase body takes a life where it touches the paddle
                Ball body = new Ball();
                body.setRadius(5);
                body.setScreenPos(player.getScreenX() + 20, player.getScreenY());
                assertTrue(body.canAttack(player), name + "a body 20 px right of the paddle's centre touches it");
            }

            long end = System.currentTimeMillis() + 10000;
            while (boss.getHealth() > 0 && System.currentTimeMillis() < end) {
                Game.key(POUND); // no effect while the boss blinks after a hit
            }
            assertTrue(boss.getHealth() <= 0, name + "# deals the boss its health");
            Game.waitState(9, 10000);
            assertTrue(boss.isDone(), name + "the defeat animation has ended");
            if (boss instanceof BoardScreen) {
                boss.clear(); // as a lost life restarts the fight
                assertFalse(boss.isDone(), name + "a restarted fight is not over");
            }

            // back to the main menu through the pause menu (LSK, 主菜单)
            Game.key(Game.SOFT_LEFT);
            Game.waitState(19);
            Game.key(Game.DOWN);
            Game.key(Game.DOWN);
            Game.key(Game.FIRE);
            Game.waitState(2);
        }
    }

    /** In the pause menu, where the game stops updating it, the boss is hit and updated by hand. */
    private static void aHitStunsTheBossForTenUpdates(Boss boss) throws Exception {
        Game.key(Game.SOFT_LEFT);
        Game.waitState(19);
        boss.setState(1);
        while (boss.isPaused()) {
            boss.update();
        }
        for (int state : new int[] {1, 4}) { // wandering, and charging at the paddle
            boss.setState(state);
            boss.takeDamage(1);
            for (int i = 0; i < 9; i++) {
                boss.update();
            }
            assertTrue(boss.isPaused(), "state " + state + ": still stunned after 9 updates");
            boss.update();
            assertFalse(boss.isPaused(), "state " + state + ": the stun ends with the 10th update");
        }
        boss.setState(1);
        Game.key(Game.FIRE); // 返回游戏
        Game.waitState(6);
    }

    /** Level select → story text → (bonus stage) → brick stage → boss stage (state 6). */
    private static void reachBoss(int level) throws Exception {
        Game.key(Game.FIRE);
        Game.waitState(11);
        // Shortcut: unlocking level N in level select means finishing the N - 1 levels before it.
        Game.set("levelPageTop", level);
        Game.set("levelCursor", 0);
        Game.key(Game.FIRE);
        Game.waitState(100);
        while (Game.state() == 100 || Game.state() == 1) {
            Game.key(Game.FIRE);
        }
        // Shortcut: the bonus stage (issue 11) runs 90 timer units; -10 is where its curtain starts.
        if (Game.state() == 7) {
            Game.set("bonusCountdown", -10);
        }
        Game.waitState(4);
        // Shortcut: breaking through a whole brick level takes minutes; setRowClearing(true) is what a
        // ball hitting the final bomb rows calls to start the level-end chain.
        Game.call("setRowClearing", Boolean.TRUE);
        Game.waitState(6, 15000);
        assertEquals(level, Game.getInt("currentLevel"));
    }

    /**
     * Shortcut for aiming: puts ball 0 70 px from the boss's centre, from above, the right, the left
     * or below in turn, flying at it at 4 px a frame, until a hit lowers the boss's health. The
     * game's own collision code decides what the ball hits: shields (the level 15 guard, the level
     * 20 body's lower half, the level 25 skill slots) turn it away, the boss takes the damage.
     */
    private static boolean aimAtBoss(Layer boss) throws Exception {
        int max = boss.getMaxHealth();
        int[][] from = {{0, -1}, {1, 0}, {-1, 0}, {0, 1}};
        for (int i = 0; i < 16; i++) {
            Vehicle ball = ((Vehicle[]) Game.get("balls"))[0];
            if (ball == null || Game.state() != 6) {
                return false;
            }
            int cx = boss instanceof Ball ? ((Ball) boss).getCentreX() : ((CollidableObject) boss).getCentreX();
            int cy = boss instanceof Ball ? ((Ball) boss).getCentreY() : ((CollidableObject) boss).getCentreY();
            int[] d = from[i % from.length];
            ball.setScreenPos(cx + 70 * d[0], cy + 70 * d[1]);
            ball.setVelX(FixedMath.toFixed(-4 * d[0]));
            ball.setVelY(FixedMath.toFixed(-4 * d[1]));
            for (int t = 0; t < 30; t++) {
                Thread.sleep(20);
                if (boss.getHealth() < max) {
                    return true;
                }
            }
        }
        return false;
    }

}
