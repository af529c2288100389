/*
 * Models a power-up item driven by its own thread. Each tick lasts at least 40 ms, advances the
 * sprite on every third tick and acts by phase: in phase 0 the item falls 2 px until the player
 * catches it or it reaches y 320, in phase 1 it sits in a slot at y 306 while its effect lasts,
 * and in phase 2 it does nothing. A catch, in fall() or activate(), applies the effect chosen by
 * type. Timed effects switch to a second sprite, register with GameCanvas.addItem() and set
 * duration and targetDuration in ticks, while a repeat pick-up extends the running item of that
 * type instead. updateShow() counts elapsed ticks, flickers during the last 75, then undoes the
 * effect and frees the slot. Many steps return early when GameCanvas.checksumOk0() or
 * checksumOk1() is true.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

public class FloatingItem extends CollidableObject implements Runnable {
    /**
     * Item type 71 to 84, which chooses the sprites and the effect; the constructor replaces 91
     * with a random type.
     */
    private int type = 0;
    /**
     * Placement mode: 0 reads x and y as a grid column and row, 2 reads them as pixels, and any
     * other value draws the item at x, y in phase 3 with a different overlay.
     */
    private int mode = 0;
    private int startX = 0;
    private int startY = 0;
    /**
     * Volatile because the run() thread reads it while stop() can clear it from elsewhere; false
     * ends the loop.
     */
    private volatile boolean alive = true;
    /**
     * True on every third tick during the last 75 shown ticks; in phase 1, render() then skips the
     * item.
     */
    private boolean flicker = false;
    private long frameTime = 0L;
    /**
     * Run-loop tick count, wrapped to 0 past 10,000,000, used to advance the sprite on every third
     * tick.
     */
    private long frameCounter = 0L;
    /**
     * Ticks shown so far in phase 1, compared with targetDuration; duration keeps the base length
     * used by extendDuration(). At 40 ms or more a tick, a duration of 400 lasts at least 16 s.
     */
    private long elapsed = 0L;
    private long duration = 0L;
    private long targetDuration = 0L;
    private int x;
    private int y;
    /**
     * 0 falling, 1 shown in its slot, 2 paused, 3 static display for modes other than 0 and 2;
     * previousPhase lets resume() return to the prior phase.
     */
    private int phase = 0;
    private int previousPhase = 0;
    /**
     * Slot number, -1 until setIndex() is called; the slot at index i sits at x 108 + 22i.
     */
    private int index = -1;
    private AnimatedSprite sprite;
    private AnimatedSprite secondSprite;
    private AnimatedSprite overlay;
    /**
     * The sprite actually drawn; it starts as sprite and becomes secondSprite when a timed effect
     * starts.
     */
    private AnimatedSprite activeSprite;
    private SpriteSheet atlas;

    public FloatingItem(SpriteSheet sheet, int x, int y, int type, int mode) {
        this.x = x;
        this.y = y;
        this.atlas = sheet;
        this.type = type;
        this.mode = mode;
        if (this.type == 91) {
            // The absolute value of nextInt() % 11 lies in 0..10, so the random type is 71 to 81
            // and never 82, 83 or 84.
            this.type = FixedMath.absInt((new Random()).nextInt() % 11) + 71;
            FixedMath.log("random item type:" + this.type);
        }

        switch(this.mode) {
        case 0:
            this.startX = x;
            this.startY = y;
            // In mode 0, x is a column (20 px each) and y a row counted from 32: row 30 lands at
            // 20 + GameCanvas.getTopWall().
            this.setScreenX(x * 20);
            this.setScreenY((32 - y) * 10 + GameCanvas.getTopWall());
            break;
        case 1:
        default:
            // Mode 1 and other values set no screen position; in phase 3, render() uses x and y
            // directly.
            break;
        case 2:
            this.setScreenX(x);
            this.setScreenY(y);
        }

        this.setWidth(20);
        this.setHeight(10);
        // Types 72, 76 and 78 to 82 also get the second sprite that is shown while their effect
        // runs.
        switch(this.type) {
        case 71:
            this.sprite = new AnimatedSprite(sheet, 41);
            break;
        case 72:
            this.sprite = new AnimatedSprite(sheet, 45);
            this.secondSprite = new AnimatedSprite(sheet, 66);
            break;
        case 73:
            this.sprite = new AnimatedSprite(sheet, 39);
            break;
        case 74:
            this.sprite = new AnimatedSprite(sheet, 40);
            break;
        case 75:
            this.sprite = new AnimatedSprite(sheet, 38);
            break;
        case 76:
            this.sprite = new AnimatedSprite(sheet, 46);
            this.secondSprite = new AnimatedSprite(sheet, 65);
            break;
        case 77:
            this.sprite = new AnimatedSprite(sheet, 42);
            break;
        case 78:
            this.sprite = new AnimatedSprite(sheet, 43);
            this.secondSprite = new AnimatedSprite(sheet, 62);
            break;
        case 79:
            this.sprite = new AnimatedSprite(sheet, 44);
            this.secondSprite = new AnimatedSprite(sheet, 64);
            break;
        case 80:
            this.sprite = new AnimatedSprite(sheet, 171);
            this.secondSprite = new AnimatedSprite(sheet, 172);
            break;
        case 81:
            this.sprite = new AnimatedSprite(sheet, 74);
            this.secondSprite = new AnimatedSprite(sheet, 63);
            break;
        case 82:
            this.sprite = new AnimatedSprite(sheet, 75);
            this.secondSprite = new AnimatedSprite(sheet, 123);
            break;
        case 83:
            this.sprite = new AnimatedSprite(sheet, 161);
            break;
        case 84:
            this.sprite = new AnimatedSprite(sheet, 174);
        }

        // Modes other than 0 and 2 start directly in phase 3 with the other overlay.
        if (this.mode != 0 && this.mode != 2) {
            this.overlay = new AnimatedSprite(sheet, 124);
            this.phase = 3;
        } else {
            this.overlay = new AnimatedSprite(sheet, 79);
        }

        this.activeSprite = this.sprite;
    }

    public void render(Graphics graphics) {
        // Phase 2 draws nothing. Phase 1 draws the item under its advancing overlay and hides both
        // on flicker ticks; phase 3 draws at the raw x, y and advances the sprite itself as well.
        switch(this.phase) {
        case 0:
            this.activeSprite.drawFrame(graphics, this.getScreenX(), this.getScreenY() + 2);
            break;
        case 1:
            if (!this.flicker) {
                this.activeSprite.drawFrame(graphics, this.getScreenX(), this.getScreenY() + 2);
                this.overlay.drawFrame(graphics, this.getScreenX(), this.getScreenY() + 2);
                this.overlay.advance();
            }
            break;
        case 3:
            this.activeSprite.drawFrame(graphics, this.x, this.y + 2);
            this.activeSprite.advance();
        }

    }

    public void run() {
        // The loop runs only while GameCanvas.checksumOk1() is false.
        if (!GameCanvas.checksumOk1()) {
            while(this.alive) {
                try {
                    long start = GameCanvas.nowMillis();
                    ++this.frameCounter;
                    if (this.frameCounter > 10000000L) {
                        this.frameCounter = 0L;
                    }

                    // At the 40 ms minimum tick this is about every 120 ms.
                    if (this.frameCounter % 3L == 0L) {
                        this.activeSprite.advance();
                    }

                    // A failing phase step is printed and the loop keeps going.
                    try {
                        switch(this.phase) {
                        case 0:
                            this.fall();
                            break;
                        case 1:
                            this.updateShow();
                            break;
                        case 2:
                            this.onIdle();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // For example, 15 ms of work sleeps 25 ms, and work longer than 40 ms gets no
                    // sleep.
                    this.frameTime = GameCanvas.nowMillis() - start;
                    // keep a frame at 40 ms at least
                    if (40L > this.frameTime) {
                        try {
                            Thread.sleep(40L - this.frameTime);
                        } catch (Exception e) {
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    public void fall() {
        if (!GameCanvas.checksumOk0()) {
            this.setScreenY(this.getScreenY() + 2);
            // When the player catches the item, a pickup effect appears at the item's horizontal
            // centre and then the effect for its type is applied.
            if (GameCanvas.getPlayer().canAttack(this)) {
                GameCanvas.addPickupEffect(this.getScreenX() + (this.getPixelWidth() >> 1), this.getScreenY(), this.type);
                switch(this.type) {
                case 71:
                    this.splitBall();
                    break;
                case 72:
                    this.tryReverseControls();
                    break;
                case 73:
                    this.speedUpPaddle();
                    break;
                case 74:
                    this.narrowPaddle();
                    break;
                case 75:
                    this.widenPaddle();
                    break;
                case 76:
                    this.tryFreeze();
                    break;
                case 77:
                    this.startLaser();
                    break;
                case 78:
                    this.tryGuardLine();
                    break;
                case 79:
                    this.trySuperBallOne();
                    break;
                case 80:
                    this.trySuperBallTwo();
                    break;
                case 81:
                    this.trySlowBricks();
                    break;
                case 82:
                    this.tryMagnet();
                    break;
                case 83:
                    this.giveEnergy();
                    break;
                case 84:
                    this.addLife();
                }

                // If an index has been set, the item moves to its slot (index 2 gives x 152, y
                // 306) and switches to the shown phase; otherwise the item is finished.
                if (this.index >= 0) {
                    this.setScreenX(108 + this.index * 22);
                    this.setScreenY(306);
                    this.setPhase(1);
                } else {
                    this.alive = false;
                    this.setSelected(false);
                }
            } else if (this.getScreenY() >= 320) {
                this.alive = false;
            }

        }
    }

    public void updateShow() {
        if (!GameCanvas.checksumOk0()) {
            ++this.elapsed;
            FixedMath.log("Item show count:" + this.elapsed);
            FixedMath.log("Item show total:" + this.targetDuration);
            // With targetDuration 400, every third tick from 326 to 399 flickers, and tick 400
            // undoes the effect.
            if (this.elapsed < this.targetDuration) {
                if (this.elapsed > this.targetDuration - 75L) {
                    if (this.elapsed % 3L == 0L) {
                        this.flicker = true;
                    } else {
                        this.flicker = false;
                    }
                }

            } else {
                FixedMath.log("Item show over");
                Vehicle[] vehicles = GameCanvas.getBalls();
                switch(this.type) {
                case 72:
                    GameCanvas.getPlayer().setControlsReversed(false);
                    break;
                case 76:
                    GameCanvas.getPlayer().setFrozen(false);
                    break;
                case 78:
                    GameCanvas.setProtectionLine(false);
                    break;
                case 79:
                    if (vehicles != null) {
                        for(int i = 0; i < vehicles.length; ++i) {
                            if (vehicles[i] != null) {
                                vehicles[i].setSmashing(false);
                            }
                        }
                    }
                    break;
                case 80:
                    if (vehicles != null) {
                        for(int i = 0; i < vehicles.length; ++i) {
                            if (vehicles[i] != null) {
                                vehicles[i].setOrbiting(false);
                            }
                        }
                    }
                    break;
                case 81:
                    // Restores the scroll delay that trySlowBricks() set to 25.
                    GameCanvas.setScrollDelay(10);
                    break;
                case 82:
                    // Paused balls are unpaused and each is given a bounce from the player.
                    GameCanvas.getPlayer().setArcActive(false);
                    if (vehicles == null) {
                        break;
                    }

                    for(int i = 0; i < vehicles.length; ++i) {
                        if (vehicles[i] != null && vehicles[i].isPaused()) {
                            vehicles[i].setPaused(false);
                            GameCanvas.getPlayer().applyBounce(vehicles[i]);
                        }
                    }
                }

                FixedMath.log("Item show index:" + this.index);
                // Frees the slot, then ends the thread loop.
                GameCanvas.removeItem(this.index);
                this.setSelected(false);
                this.alive = false;
            }
        }
    }

    public void onIdle() {
    }

    /**
     * Same dispatch as fall() but without the bullet.
     */
    public synchronized void activate() {
        FixedMath.log("Item type:" + this.type);
        switch(this.type) {
        case 71:
            this.splitBall();
            break;
        case 72:
            this.tryReverseControls();
            break;
        case 73:
            this.speedUpPaddle();
            break;
        case 74:
            this.narrowPaddle();
            break;
        case 75:
            this.widenPaddle();
            break;
        case 76:
            this.tryFreeze();
            break;
        case 77:
            this.startLaser();
            break;
        case 78:
            this.tryGuardLine();
            break;
        case 79:
            this.trySuperBallOne();
            break;
        case 80:
            this.trySuperBallTwo();
            break;
        case 81:
            this.trySlowBricks();
            break;
        case 82:
            this.tryMagnet();
            break;
        case 83:
            this.giveEnergy();
            break;
        case 84:
            this.addLife();
        }

        FixedMath.log("Show Index:" + this.index);
        if (this.index >= 0) {
            this.setScreenX(108 + this.index * 22);
            this.setScreenY(306);
            FixedMath.log("Show Item x:" + this.getCentreX());
            FixedMath.log("Show Item y:" + this.getCentreY());
            this.setPhase(1);
        } else {
            this.alive = false;
            this.setSelected(false);
            this.setPhase(0);
        }

    }

    public boolean isRunning() {
        return GameCanvas.checksumOk0() ? false : this.alive;
    }

    public void splitBall() {
        Vehicle[] vehicles = GameCanvas.getBalls();
        int ballRadius = 0;
        long posX = 0L;
        long posY = 0L;
        long velX = 0L;
        long velY = 0L;
        long sin16 = FixedMath.sine(16);
        long cos16 = FixedMath.cosine(16);
        long sin32 = FixedMath.sine(32);
        long cos32 = FixedMath.cosine(32);
        boolean smashing = false;
        boolean orbiting = false;

        int i;
        // Copies position, radius, velocity and the smashing and orbiting flags from the first
        // non-null ball only.
        for(i = 0; i < vehicles.length; ++i) {
            if (vehicles[i] != null) {
                posX = vehicles[i].getPosX();
                posY = vehicles[i].getPosY();
                ballRadius = vehicles[i].getDrawRadius();
                velX = vehicles[i].getVelX();
                velY = vehicles[i].getVelY();
                if (vehicles[i].isSmashing()) {
                    smashing = true;
                }

                if (vehicles[i].isOrbiting()) {
                    orbiting = true;
                }
                break;
            }
        }

        // A resting ball is given a Y velocity of 5 so that the rotations below yield moving
        // balls.
        if (velX == 0L && velY == 0L) {
            velY = FixedMath.toFixed(5);
        }

        // velocity of the first vehicle rotated by the two angles
        long[] newVelX = new long[]{0L, 0L};
        long[] newVelY = new long[]{0L, 0L};
        // 2D rotation: x' = x cos a - y sin a and y' = x sin a + y cos a, in FixedMath's fixed
        // point.
        newVelX[0] = FixedMath.multiply(velX, cos16) - FixedMath.multiply(velY, sin16);
        newVelX[1] = FixedMath.multiply(velX, cos32) - FixedMath.multiply(velY, sin32);
        newVelY[0] = FixedMath.multiply(velX, sin16) + FixedMath.multiply(velY, cos16);
        newVelY[1] = FixedMath.multiply(velX, sin32) + FixedMath.multiply(velY, cos32);

        int spawned = 0;

        // Fills up to two empty slots of the balls array; with no empty slot no ball is added.
        for(i = 0; i < vehicles.length; ++i) {
            if (vehicles[i] == null) {
                vehicles[i] = new Vehicle(this.atlas, ballRadius, 0);
                vehicles[i].setVelX(newVelX[spawned]);
                vehicles[i].setVelY(newVelY[spawned]);
                vehicles[i].setPos(posX, posY);
                vehicles[i].setSmashing(smashing);
                vehicles[i].setOrbiting(orbiting);
                ++spawned;
                if (spawned >= newVelX.length) {
                    break;
                }
            }
        }

    }

    public void widenPaddle() {
        GameCanvas.getPlayer().widen();
    }

    public void narrowPaddle() {
        if (!GameCanvas.checksumOk1()) {
            GameCanvas.getPlayer().narrow();
        }
    }

    public void speedUpPaddle() {
        if (!GameCanvas.checksumOk0()) {
            GameCanvas.getPlayer().raiseSpeedCap();
        }
    }

    public void giveEnergy() {
        GameCanvas.getPlayer().addEnergy(20);
    }

    public void addLife() {
        GameCanvas.addBonusLife();
    }

    public void tryMagnet() {
        this.activeSprite = this.secondSprite;
        // The first pick-up starts the effect and takes a slot. A repeat extends the running
        // instance instead, and this item, left unregistered, ends in fall().
        if (!GameCanvas.getPlayer().isArcActive()) {
            GameCanvas.addItem(this);
            GameCanvas.getPlayer().setArcActive(true);
            this.duration = 400L;
            this.targetDuration = this.duration;
        } else {
            GameCanvas.findItemById(82).extendDuration();
        }

    }

    public void trySlowBricks() {
        this.activeSprite = this.secondSprite;
        // A normal scroll delay means the effect is not running yet; otherwise the running type 81
        // item is extended.
        if (GameCanvas.isNormalScrollDelay()) {
            GameCanvas.addItem(this);
            GameCanvas.setScrollDelay(25);
            this.duration = 300L;
            this.targetDuration = this.duration;
        } else {
            GameCanvas.findItemById(81).extendDuration();
        }

    }

    public void tryFreeze() {
        this.activeSprite = this.secondSprite;
        // A freeze lasts 60 ticks, at least 2.4 s.
        if (!GameCanvas.getPlayer().isFrozen()) {
            GameCanvas.addItem(this);
            GameCanvas.getPlayer().setFrozen(true);
            this.duration = 60L;
            this.targetDuration = this.duration;
        } else {
            GameCanvas.findItemById(76).extendDuration();
        }

    }

    public void tryReverseControls() {
        if (!GameCanvas.checksumOk0()) {
            this.activeSprite = this.secondSprite;
            if (!GameCanvas.getPlayer().areControlsReversed()) {
                GameCanvas.addItem(this);
                GameCanvas.getPlayer().setControlsReversed(true);
                this.duration = 250L;
                this.targetDuration = this.duration;
            } else {
                GameCanvas.findItemById(72).extendDuration();
            }

        }
    }

    public void trySuperBallOne() {
        if (!GameCanvas.checksumOk1()) {
            this.activeSprite = this.secondSprite;
            Vehicle[] vehicles = GameCanvas.getBalls();

            int i;
            // Only the first non-null vehicle decides. The orbiting and smashing flags exclude each
            // other, so starting this effect stops a running type 80 item.
            for(i = 0; i < vehicles.length; ++i) {
                if (vehicles[i] != null) {
                    if (vehicles[i].isOrbiting()) {
                        vehicles[i].setOrbiting(false);
                        FloatingItem other = GameCanvas.findItemById(80);
                        if (other != null) {
                            other.stop();
                            other.setSelected(false);
                        }
                    }

                    if (vehicles[i].isSmashing()) {
                        GameCanvas.findItemById(79).extendDuration();
                        return;
                    }

                    // Registers this item when the first ball was not already smashing; the loop
                    // below then sets every ball smashing for 400 ticks.
                    GameCanvas.addItem(this);
                    break;
                }
            }

            for(i = 0; i < vehicles.length; ++i) {
                if (vehicles[i] != null) {
                    vehicles[i].setOrbiting(false);
                    vehicles[i].setSmashing(true);
                }
            }

            this.duration = 400L;
            this.targetDuration = this.duration;
        }
    }

    public void trySuperBallTwo() {
        this.activeSprite = this.secondSprite;
        Vehicle[] vehicles = GameCanvas.getBalls();

        // Mirror of trySuperBallOne(): clears the smashing flag and stops a running type 79 item.
        for(int i = 0; i < vehicles.length; ++i) {
            if (vehicles[i] != null) {
                if (vehicles[i].isSmashing()) {
                    vehicles[i].setSmashing(false);
                    FloatingItem other = GameCanvas.findItemById(79);
                    if (other != null) {
                        other.stop();
                        other.setSelected(false);
                    }
                }

                if (vehicles[i].isOrbiting()) {
                    GameCanvas.findItemById(80).extendDuration();
                    return;
                }

                // As in trySuperBallOne(), only the first ball decides; this item then sets every
                // ball orbiting for 500 ticks.
                GameCanvas.addItem(this);
                break;
            }
        }

        for(int i = 0; i < vehicles.length; ++i) {
            if (vehicles[i] != null) {
                vehicles[i].setSmashing(false);
                vehicles[i].setOrbiting(true);
            }
        }

        this.duration = 500L;
        this.targetDuration = this.duration;
    }

    public void startLaser() {
        if (!GameCanvas.checksumOk1()) {
            // Selects the first idle beam at (0, 290); when every beam is busy nothing happens.
            for(int i = 0; i < GameCanvas.getLaserBeams().length; ++i) {
                if (!GameCanvas.getLaserBeam(i).isSelected()) {
                    GameCanvas.getLaserBeam(i).setPosition(0, 290);
                    GameCanvas.getLaserBeam(i).setSelected(true);
                    break;
                }
            }

        }
    }

    public void tryGuardLine() {
        this.activeSprite = this.secondSprite;
        // An active line is renewed and this item is not registered; otherwise this item becomes
        // the line's listener.
        if (GameCanvas.getProtectionLine().isSelected()) {
            GameCanvas.getProtectionLine().renew();
        } else {
            // Shown at once, since it joins the slots without going through fall().
            this.setPhase(1);
            this.duration = 600L;
            this.targetDuration = this.duration;
            GameCanvas.addItem(this);
            GameCanvas.setProtectionLine(true);
            GameCanvas.getProtectionLine().setListener(this);
            GameCanvas.getProtectionLine().setPosition(0, 290);
        }

    }

    public synchronized void setPhase(int newPhase) {
        if (!GameCanvas.checksumOk0()) {
            // Records the old phase so that pause() followed by resume() returns to it.
            this.previousPhase = this.phase;
            this.phase = newPhase;
        }

    }

    public synchronized void pause() {
        // Phase 2 makes run() call the empty onIdle() and render() draw nothing, so elapsed stops
        // counting while paused.
        this.setPhase(2);
    }

    public synchronized void resume() {
        this.setPhase(this.previousPhase);
    }

    public synchronized void extendDuration() {
        // Adds less the more time is left. With remaining r and base d, r >= d adds d * (10000 /
        // (10r/d)^2) / 100. For d 400 and r 400 that adds 400 (target 800); for r 800 the ratio is
        // 20, squared 400, 10000 / 400 = 25, which adds 100.
        long remaining = this.targetDuration - this.elapsed;
        long ratio;
        if (remaining >= this.duration) {
            ratio = remaining * 10L / this.duration;
            long squared = remaining * 10L / this.duration;
            squared *= ratio;
            ratio = 10000L / squared;
            remaining = this.duration * ratio;
            remaining /= 100L;
            this.targetDuration += remaining;
        } else {
            // With less than one base length left, the target becomes twice the base while elapsed
            // is kept: d 400 at elapsed 300 gives target 800, which is 500 more ticks.
            this.targetDuration = this.duration << 1;
        }

        // Clears any flicker at once; updateShow() sets it again only once the new target is
        // within 75 ticks.
        this.flicker = false;
    }

    public synchronized void doubleDuration() {
        // Doubles the total, not the remaining ticks; elapsed keeps counting.
        this.targetDuration <<= 1;
    }

    /**
     * Each of these getters returns 0 instead of its field when its checksum call is true.
     */
    public synchronized int getColumn() {
        return GameCanvas.checksumOk0() ? 0 : this.startX;
    }

    public synchronized int getRow() {
        return GameCanvas.checksumOk1() ? 0 : this.startY;
    }

    public synchronized int getKind() {
        return GameCanvas.checksumOk0() ? 0 : this.type;
    }

    public synchronized void setIndex(int index) {
        // Moves only x to the slot, 108 + 22 per index; y stays where it is.
        this.index = index;
        this.setScreenX(108 + this.index * 22);
    }

    public synchronized void placeAt(int row) {
        if (!GameCanvas.checksumOk0()) {
            // Uses the same row-to-y rule as mode 0 in the constructor.
            this.setScreenY((32 - row) * 10 + GameCanvas.getTopWall());
        }

    }

    public synchronized void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    /**
     * Each call starts a new thread running run().
     */
    public synchronized void startRunning() {
        (new Thread(this)).start();
    }

    public synchronized void stop() {
        // Frees the slot and ends the run loop; the two superball effects use it to stop each
        // other's item.
        GameCanvas.removeItem(this.index);
        this.alive = false;
    }
}
