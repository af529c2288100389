/*
 * Models a 20x10 brick whose kind picks its sprite, its score and how many hits it takes. When a
 * ball hits it, getBonus takes the bonus from CollidableObject.getBonus, gives a push to a ball
 * with zero velocity on an axis, then advances the brick's stage. That stage change deactivates
 * most kinds after one hit, kinds 7 to 9 after three. BattleScene uses targetX, direction and
 * reachedTarget to steer the bricks it spawns.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

/**
 * A brick; score items and boss bullets are made from it too
 */
public class Enemy extends CollidableObject {
    /**
     * stage counts the hits left for kinds 7 to 9. render draws twoLeftSprite at stage 2 and
     * oneLeftSprite at stage 1, and only those kinds create them. Kinds 4 and 5 start at 0 and other
     * kinds stay at 3, so no overlay is drawn for them.
     */
    private int stage = 3;
    private Random random;
    private AnimatedSprite sprite;
    private AnimatedSprite twoLeftSprite;
    private AnimatedSprite oneLeftSprite;
    /**
     * Set and read by BattleScene for the bricks it spawns: direction 0 moves left and 1 moves
     * right toward targetX, and reachedTarget makes the brick fall.
     */
    public int targetX, direction;
    public boolean reachedTarget = false;

    /**
     * Creates a new instance
     */
    public Enemy(SpriteSheet atlas, int x, int y, int enemyKind) {
        super();
        setScreenX(x);
        setScreenY(y);
        setWidth(20);
        setHeight(10);
        random = new Random();
        setKind(enemyKind);
        switch (enemyKind) {
            case 1:
                sprite = new AnimatedSprite(atlas, 20);
                break;
            case 2:
                sprite = new AnimatedSprite(atlas, 21);
                break;
            case 3:
                sprite = new AnimatedSprite(atlas, 22);
                break;
            case 4:
                stage = 0;
                sprite = new AnimatedSprite(atlas, 8);
                // Only kinds 4 and 5 set a hit score here, 50 and 100.
                setHitScore(50);
                break;
            case 5:
                stage = 0;
                sprite = new AnimatedSprite(atlas, 9);
                setHitScore(100);
                break;
            case 6:
                sprite = new AnimatedSprite(atlas, 51);
                break;
            case 7:
                sprite = new AnimatedSprite(atlas, 23);
                twoLeftSprite = new AnimatedSprite(atlas, 120);
                oneLeftSprite = new AnimatedSprite(atlas, 20);
                break;
            case 8:
                sprite = new AnimatedSprite(atlas, 24);
                twoLeftSprite = new AnimatedSprite(atlas, 121);
                oneLeftSprite = new AnimatedSprite(atlas, 21);
                break;
            case 9:
                sprite = new AnimatedSprite(atlas, 25);
                twoLeftSprite = new AnimatedSprite(atlas, 122);
                oneLeftSprite = new AnimatedSprite(atlas, 22);
                break;
            case 10:
                sprite = new AnimatedSprite(atlas, 26);
                break;
            case 11:
                sprite = new AnimatedSprite(atlas, 189);
                break;
            case 12:
                sprite = new AnimatedSprite(atlas, 190);
                break;
        }
    }

    public void update() {
    }

    public void render(Graphics g) {
        sprite.drawFrame(g, getScreenX(), getScreenY());
        sprite.advance();
        // Overlays are drawn on top of the base sprite.
        if (stage == 2) {
            twoLeftSprite.drawFrame(g, getScreenX(), getScreenY());
            twoLeftSprite.advance();
        }
        if (stage == 1) {
            oneLeftSprite.drawFrame(g, getScreenX(), getScreenY());
            oneLeftSprite.advance();
        }

    }

    //Updates the brick's stage
    public void advanceStage() {
        // Kinds 1 to 6 go inactive on the first hit; kinds 7 to 9 count stage down from 3 and go
        // inactive on the third; kind 10 stays active; kinds 11 and 12 are left unchanged.
        switch (getKind()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                setActive(false);
                break;
            case 7:
            case 8:
            case 9:
                stage--;

                if (stage <= 0) {
                    setActive(false);
                }
                break;
            case 10:
                setActive(true);
                break;
        }
    }

    public int getBonus(Ball element) {
        // The ball is cast to Vehicle, so it must be one.
        Vehicle vehicle = (Vehicle)element;
        int bonus = super.getBonus(vehicle);
        // A ball with zero x velocity gets a push of 32768, or 0.5 in 16.16 fixed point, once its
        // tick count is above zero; otherwise the count rises so the next such hit pushes it.
        if (vehicle.getVelX() == 0) {
            if (vehicle.getTicks() > 0) {
                // nextInt() % 2 gives -1, 0 or 1, and 0 becomes -1, so the sign is -1 or 1, with
                // -1 more often.
                int sign = random.nextInt() % 2;
                if (sign == 0) {
                    sign = -1;
                }
                vehicle.setVelX(32768 * sign);
                vehicle.resetTicks();
            } else {
                vehicle.tick();
            }
        }
        // Same push for y, sharing the same tick counter.
        if (vehicle.getVelY() == 0) {
            if (vehicle.getTicks() > 0) {
                int sign = random.nextInt() % 2;
                if (sign == 0) {
                    sign = -1;
                }
                vehicle.setVelY(32768 * sign);
                vehicle.resetTicks();
            } else {
                vehicle.tick();
            }
        }
        // The stage advances after the push, so every ball contact handled here counts as one hit.
        advanceStage();
        return bonus;
    }

    public void showScorePopup() {
        // The x is shifted left by half of getPixelWidth; the popup is registered with GameCanvas
        // before it starts rising.
        ScorePopup popup = new ScorePopup(getScreenX() -
                (this.getPixelWidth() >> 1), getScreenY(), getHitScore());
        GameCanvas.addScorePopup(popup);
        popup.startRising();
    }
}
