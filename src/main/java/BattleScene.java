/*
 * Runs a boss as a state machine: 0 descends to y 50, 1 waits, 2 walks a line path to a random
 * point, 3 spawns bricks sideways, 4 dashes at the player and then sidesteps and dives, 5 plays
 * the defeat animation and 6 rises back. Each tick, update dispatches on the state, and setState
 * prepares the next state's data (path, spawn plan, chase target) before switching. Most timings
 * tighten in four health tiers split at 700, 400 and 200. Spawned bricks live in bullets and are
 * moved inside paintBullets, so they advance only when the scene is drawn. A hit sets invulnTimer,
 * which stops movement and swaps the aim sprite until it runs down.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class BattleScene extends CollidableObject implements Layer {
    private SpriteSheet atlas;
    private AnimatedSprite sprites[];
    /**
     * state is one of 0 to 6 as dispatched by update and render; invulnTimer counts down the stop
     * after a hit.
     */
    private int state, prevState, health, invulnTimer;
    private boolean finished = false;
    /**
     * Enemy objects spawned in state 3; getChildren hands out this same Vector.
     */
    private Vector bullets = new Vector();
    private int pathEndX, pathEndY, stateTicks;
    private HoodleScene player;
    /**
     * timer counts wait and path ticks since the last spawn wave, and totalTicks since the last
     * chase; setState does not clear them, only updatePath when a spawn or chase starts, and
     * clear.
     */
    private int targetX, pathIndex, leftSpawns, rightSpawns, spawnTick, timer = 0, totalTicks = 0;
    /**
     * Static, so chase progress is shared by every BattleScene instance; setState(4) resets both.
     */
    private static boolean sidestepping = false, diving = false;
    /**
     * homeY is the y saved when a chase starts, which updateReturn climbs back to; bobOffset runs
     * 0 to 24 and back for the orbiting aim sprite.
     */
    private int homeY, sidestepTicks, bobOffset;
    private boolean bobUp = true;
    private Random random = new Random();
    /**
     * Position at the start of the tick, used to derive velocity.
     */
    private int prevX, prevY;
    /**
     * Kind for each spawn in the order they are taken, filled by buildSpawnPlan and read through
     * spawnIndex.
     */
    private int spawnOrder[], spawnIndex;
    
    //Constants
    private static final int SPAWN_INTERVAL = 10;
    private static final int START_Y = 50;
    private static final int PATH_END_MIN_X = 40;
    private static final int PATH_END_SPAN_X = 100;
    /**
     * Five life cells drawn 11 px apart, starting 8 px right of and 12 px below the boss position.
     */
    private static final int CELL_COUNT = 5;
    private static final int CELL_OFFSET_X = 8;
    private static final int CELL_OFFSET_Y = 12;
    private static final int CELL_PITCH = 11;
    /**
     * Health bar: 1000 health maps to 180 px, drawn as 5 px segments plus 1 px sparks for the
     * remainder.
     */
    private static final int MAX_HEALTH = 1000;
    private static final int BAR_LENGTH = 180;
    private static final int SEGMENT_WIDTH = 5;
    private static final int SPARK_WIDTH = 1;

    private static final int INVULN_TICKS = 10;
    // Points of the current movement path, filled by computePath
    public static int pathX[], pathY[];

    /**
     * healthBar is this frame's bar length in px and prevHealthBar last frame's; a drop starts a
     * flash of lostSegments 1 px marks.
     */
    private int prevHealthBar, healthBar, lostSegments;
    private boolean lostFlash;

    /**
     * The body box is 60x50 px; state 0 makes it descend from the given y until it reaches
     * START_Y.
     */
    public BattleScene(SpriteSheet atlas, HoodleScene player, int x, int y) {
        this.atlas = atlas;
        this.player = player;
        setScreenX(x);
        setScreenY(y);
        setWidth(60);
        setHeight(50);
        setState(0);
        health = MAX_HEALTH;
        initSprites();
    }

    /**
     * Puts the boss back at full health, waiting at START_Y with x unchanged, and removes all
     * spawned bricks.
     */
    public void clear() {
        if (GameCanvas.checksumOk0()) {
            return;
        }
        health = MAX_HEALTH;
        lostFlash = false;
        setScreenY(START_Y);
        setState(1);
        bullets.removeAllElements();
        bobOffset = 0;
        bobUp = true;
        invulnTimer = 0;//flash off
        timer = 0;
        totalTicks = 0;
    }

    public void initSprites() {
        // Slots by use: 0 defeat, 1 to 4 and 14 the health overlay, 5 and 12 body, 7 sides, 8
        // lives, 9 aim orb, 10 hit flash, 11 top layer, 13 hit aim.
        sprites = new AnimatedSprite[15];
        sprites[0] = new AnimatedSprite(atlas, 37);
        sprites[1] = new AnimatedSprite(atlas, 61);
        sprites[2] = new AnimatedSprite(atlas, 76);
        sprites[3] = new AnimatedSprite(atlas, 77);
        sprites[4] = new AnimatedSprite(atlas, 78);
        sprites[5] = new AnimatedSprite(atlas, 141);
        sprites[6] = new AnimatedSprite(atlas, 142);
        sprites[7] = new AnimatedSprite(atlas, 147);
        sprites[8] = new AnimatedSprite(atlas, 146);
        sprites[9] = new AnimatedSprite(atlas, 145);
        sprites[10] = new AnimatedSprite(atlas, 143);
        sprites[11] = new AnimatedSprite(atlas, 144);
        sprites[12] = new AnimatedSprite(atlas, 168);
        sprites[13] = new AnimatedSprite(atlas, 165);
        sprites[14] = new AnimatedSprite(atlas, 185);
        // The defeat animation plays once, so isFinished can end state 5.
        sprites[0].setLooping(false);
    }

    /**
     * Draws the boss.
     */
    public void render(Graphics g) {
        // Bricks are drawn behind the body; state 5 draws no bricks.
        switch (state) {
            case 0:
                paintBody(g);
                break;
            case 1:
            case 2:
            case 3:
            case 6:
                paintBullets(g);
                paintBody(g);
                break;
            case 4:
                paintBullets(g);
                paintChase(g);
                break;
            case 5:
                paintDefeat(g);
                break;
        }
    }

    public void paintBody(Graphics g) {
        if (GameCanvas.checksumOk1()) {
            return;
        }
        // The body is drawn at x - 20 and the side part at x and x + 40; sprites[7] advances once
        // after both draws so the two copies stay on the same frame.
        sprites[5].drawFrame(g, getScreenX() - 20, getScreenY());
        sprites[7].drawFrame(g, getScreenX(), getScreenY());
        sprites[7].drawFrame(g, getScreenX() + 40, getScreenY());
        sprites[7].advance();
        paintLives(g);
        if (invulnTimer > 0) {
            //flash
            sprites[10].drawFrame(g, getScreenX() - 20, getScreenY());
            sprites[10].advance();
        }
        paintAim(g);
        // Drawn last so it sits over the lives, flash and aim.
        sprites[11].drawFrame(g, getScreenX() - 20, getScreenY());
    }

    public void paintLives(Graphics g) {
        int baseX = getScreenX();
        int baseY = getScreenY();
        int displayedX[] = new int[CELL_COUNT];
        int displayedY[] = new int[CELL_COUNT];
        for (int i = 0; i < CELL_COUNT; i++) {
            // Example: cell 4 sits at x + 8 + 44 = x + 52.
            displayedX[i] = baseX + CELL_OFFSET_X + CELL_PITCH * i;
            displayedY[i] = baseY + CELL_OFFSET_Y;
            sprites[8].drawFrame(g, displayedX[i], displayedY[i]);
        }
        // Advanced once after the loop so all cells animate together.
        sprites[8].advance();
    }

    public void paintChase(Graphics g) {
        sprites[12].drawFrame(g, getScreenX() - 20, getScreenY());
        sprites[7].drawFrame(g, getScreenX(), getScreenY());
        sprites[7].drawFrame(g, getScreenX() + 40, getScreenY());
        sprites[12].advance();
        sprites[7].advance();
        paintAim(g);
        sprites[11].drawFrame(g, getScreenX() - 20, getScreenY());
    }

    public void randomizeSprite() {
        // The unsigned shift drops the sign bit, so the modulo lands in 0 to frameCount - 1.
        int frameID = (random.nextInt() >>> 1) % sprites[13].getFrameCount();
        sprites[13].setFrame(frameID);
    }

    public void paintAim(Graphics g) {
        // (x + 30, y + 45) is the horizontal centre of the 60 px body, just below it; the orb is
        // drawn 15 px from here.
        int baseX = getScreenX() + 30;
        int baseY = getScreenY() + 45;
        if (invulnTimer > 0) {
            sprites[13].drawFrame(g, baseX, baseY);
            sprites[13].advance();
            return;
        }
        switch (state) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 6:
                // bobOffset moves one step per drawn frame between 0 and 24 and is used as the
                // angle, so the orb swings back and forth on a 15 px arc; this state changes
                // during drawing, not in update.
                if (bobOffset == 0) {
                    bobUp = true;
                } else if (bobOffset == 24) {
                    bobUp = false;
                }
                if (bobUp) {
                    bobOffset++;
                } else {
                    bobOffset--;
                }
                int orbitX = baseX + FixedMath.toInt(15L *
                        FixedMath.cosine(bobOffset));
                int orbitY = baseY + FixedMath.toInt(15L *
                        FixedMath.sine(bobOffset));
                sprites[9].drawFrame(g, orbitX, orbitY);
                break;
            case 4:
                // While diving, the orb rests at angle 12, the middle of the swing.
                if (diving) {
                    int restX = baseX + FixedMath.toInt(15L *
                            FixedMath.cosine(12));
                    int restY = baseY + FixedMath.toInt(15L *
                            FixedMath.sine(12));
                    sprites[9].drawFrame(g, restX, restY);
                } else {
                    int playerX = player.getScreenX();
                    int playerY = player.getScreenY();
                    int dx = playerX - baseX;
                    int dy = playerY - baseY;
                    // Points the orb 15 px toward the player using integer maths. Example: dx 30
                    // and dy 40 give length 50 and offset (9, 12).
                    int totalDifference = FixedMath.isqrt(dx * dx + dy * dy);
                    int aimDx = dx * 15 / totalDifference;
                    int aimDy = dy * 15 / totalDifference;
                    sprites[9].drawFrame(g, baseX + aimDx,
                            baseY + aimDy);
                }
                break;
        }
    }

    public void paintBullets(Graphics g) {
        if (GameCanvas.checksumOk1()) {
            return;
        }
        // Left bricks move 2 px per frame until they pass targetX, and right bricks move the other
        // way. Once a brick is 40 px left of the boss x, or 20 px past its right edge, it is
        // flagged, and from then on it also falls 1 px per frame.
        for (int i = 0; i < bullets.size(); i++) {
            Enemy bullet = (Enemy)bullets.elementAt(i);
            bullet.render(g);
            if (bullet.direction == 0 && bullet.getScreenX() > bullet.targetX) {
                bullet.setScreenX(bullet.getScreenX() - 2);
                if (bullet.getScreenX() <= getScreenX() - 20 - 20) {
                    bullet.reachedTarget = true;
                }
            } else if (bullet.direction == 1 && bullet.getScreenX() < bullet.targetX) {
                bullet.setScreenX(bullet.getScreenX() + 2);
                if (bullet.getScreenX() >= getScreenX() + 20 + 60) {
                    bullet.reachedTarget = true;
                }
            }
            if (bullet.reachedTarget) {
                bullet.setScreenY(bullet.getScreenY() + 1);
            }
            removeIfOffscreen(bullets, bullet);
            // Removal shifts later elements down, so i steps back to revisit the current index.
            if (!bullets.contains(bullet)) i--;
        }
    }

    public void removeIfOffscreen(Vector elements, Enemy element) {
        // 320 is the screen height used throughout this scene.
        if (element.getScreenY() > 320) {
            elements.removeElement(element);
        }
    }

    public void paintDefeat(Graphics g) {
        if (GameCanvas.checksumOk0()) {
            return;
        }
        // The body stays under the explosion until frame 24, then only the explosion shows; once
        // it ends, finished lets isDone report true.
        if (!sprites[0].isFinished()) {
            if (sprites[0].getFrame() < 24) {
                paintBody(g);
            }
            sprites[0].drawFrame(g, getScreenX() + 30, getScreenY() + 25);
            sprites[0].advance();
        } else {
            finished = true;
        }
    }

    public void paintOverlay(Graphics g) {
        // 25 tiles 10 px apart cover the 240 px width.
        for (int i = 0; i <= 24; i++) {
            sprites[14].drawFrame(g, i * 10, 0);
        }
        sprites[1].drawFrame(g, 22, 5);
        prevHealthBar = healthBar;
        // Example: health 650 gives 650 * 180 / 1000 = 117 px, so 23 full segments and 2 sparks.
        healthBar = health * BAR_LENGTH / MAX_HEALTH;
        // prevHealthBar is refreshed on every call, so each drop is seen in exactly one frame.
        if (healthBar < prevHealthBar) {
            lostFlash = true;
            lostSegments = prevHealthBar - healthBar;
        }
        int spotsFull = healthBar / SEGMENT_WIDTH;
        int sparks = healthBar % SEGMENT_WIDTH;
        for (int i = 0; i < spotsFull; i++) {
            sprites[2].drawFrame(g, 31 + SEGMENT_WIDTH * i, 7);
        }
        for (int i = 0; i < sparks; i++) {
            sprites[4].drawFrame(g, 31 + SEGMENT_WIDTH * spotsFull + SPARK_WIDTH * i, 7);
        }
        if (lostFlash) {
            // Lost marks follow the sparks and shrink by one per frame. Example: 700 to 650 drops
            // the bar from 126 to 117, so 9 marks fade over 9 frames.
            for (int i = 0; i < lostSegments; i++) {
                sprites[3].drawFrame(g, 31 + SEGMENT_WIDTH * spotsFull + SPARK_WIDTH *
                        sparks + SPARK_WIDTH * i, 7);
            }
            lostSegments--;
            if (lostSegments <= 0) {
                lostFlash = false;
            }
        }
    }

    public void buildSpawnPlan() {
        int gold = 3;
        // Slots are 20 px wide: on the left between x 20 and the body, on the right between the
        // body's right edge plus 20 and the 240 px edge. Example: x 90 gives 3 left and 3 right.
        leftSpawns = (getScreenX() - 20) / 20;
        rightSpawns = (240 - getScreenX() - 60 - 20) / 20;
        spawnOrder = new int[leftSpawns + rightSpawns];
        int[] slots = new int[leftSpawns + rightSpawns];
        for (int i = 0; i < slots.length; i++) {
            slots[i] = i;
        }
        // Shuffled indices place the gold kind-6 bricks at random spots and kind 1 everywhere
        // else; with x 90, 3 of the 6 spawns are kind 6.
        FixedMath.shuffle(slots);
        for (int i = 0; i < gold; i++) {
            spawnOrder[slots[i]] = 6;
        }
        for (int i = gold; i < slots.length; i++) {
            spawnOrder[slots[i]] = 1;
        }
    }

    /**
     * Picks the end point of the next path. pathEndX becomes its x, 40 to 139. pathEndY
     * becomes its y, 35 to 54 above 700 health and 20 px lower per tier after that, down to 95 to
     * 114.
     */
    public void choosePathEnd() {
        if (GameCanvas.checksumOk0()) {
            return;
        }
        Random rand = new Random();

        pathEndX = ((rand.nextInt() >>> 1) % PATH_END_SPAN_X) + PATH_END_MIN_X;

        if (health > 700) {
            pathEndY = ((rand.nextInt() >>> 1) % 20) + 25 + 10;
        } else if (health > 400 && health <= 700) {
            pathEndY = ((rand.nextInt() >>> 1) % 20) + 25 + 30;

        } else if (health > 200 && health <= 400) {
            pathEndY = ((rand.nextInt() >>> 1) % 20) + 25 + 50;

        } else {
            pathEndY = ((rand.nextInt() >>> 1) % 20) + 25 + 70;
        }
    }

    /**
     * Called once per tick.
     */
    public void update() {
        if (GameCanvas.checksumOk0()) {
            return;
        }
        // While invulnerable, the boss does not move, only the timer runs down, and velocity keeps
        // its last value.
        if (isPaused()) {
            invulnTimer--;
            return;
        }
        // Velocity becomes this tick's displacement in 16.16 fixed point.
        prevX = getScreenX();
        prevY = getScreenY();
        // State 5 has no case here, so a defeated boss stays still and its velocity becomes zero.
        switch (state) {
            case 0:
                updateDescent();
                break;
            case 1:
                updateWait();
                break;
            case 2:
                updatePath();
                break;
            case 3:
                updateSpawn();
                break;
            case 4:
                updateChase();
                break;
            case 6:
                updateReturn();
                break;
        }
        setVelX(FixedMath.toFixed(getScreenX() - prevX));
        setVelY(FixedMath.toFixed(getScreenY() - prevY));
    }

    public void updateDescent() {
        // Moves down 1 px per tick and stops only at exactly START_Y.
        if (getScreenY() == START_Y) {
            setState(1);
        } else {
            setScreenY(getScreenY() + 1);
        }
    }

    public void updateWait() {
        timer++;
        totalTicks++;
        int pathAfter = 0;
        // Wait length by health tier is 150, 130, 100 or 70 ticks; setState(1) resets stateTicks,
        // so state 2 starts on tick pathAfter + 1.
        if (health > 700) {
            pathAfter = 150;
        } else if (health > 400 && health <= 700) {
            pathAfter = 130;
        } else if (health > 200 && health <= 400) {
            pathAfter = 100;
        } else {
            pathAfter = 70;
        }
        stateTicks++;
        if (stateTicks > pathAfter) {
            setState(2);
        }
    }

    public void updatePath() {
        timer++;
        totalTicks++;
        int spawnAfter = 0;
        int chaseAfter = 0;
        if (health > 700) {
            spawnAfter = 200;
            chaseAfter = 600;
        } else if (health > 400 && health <= 700) {
            spawnAfter = 200;
            chaseAfter = 500;
        } else if (health > 200 && health <= 400) {
            spawnAfter = 180;
            chaseAfter = 400;
        } else {
            spawnAfter = 150;
            chaseAfter = 350;
        }
        // Every second path point is taken, so the boss moves about 2 px per tick; with an even
        // point count the final point is skipped.
        setScreenX(pathX[pathIndex]);
        setScreenY(pathY[pathIndex]);
        pathIndex += 2;
        if (pathIndex >= pathY.length) {
            // Waiting is the default. Spawning replaces it once timer has passed spawnAfter, and
            // the chase replaces both once totalTicks has passed chaseAfter, because it is set
            // last. Example above 700 health: a chase starts after more than 600 counted ticks.
            setState(1);
            if (timer > spawnAfter) {
                setState(3);
                timer = 0;
            }
            if (totalTicks > chaseAfter) {
                setState(4);
                totalTicks = 0;
            }
        }
    }

    public void updateSpawn() {
        if (GameCanvas.checksumOk0()) {
            return;
        }
        // spawnTick starts at 0, so the first wave comes on the first tick and later ones every 10
        // ticks; each wave adds at most one brick per side.
        if (spawnTick % SPAWN_INTERVAL == 0) {
            if (leftSpawns > 0) {
                Enemy left = new Enemy(atlas, getScreenX() - 20, getScreenY() + 38,
                        spawnOrder[spawnIndex++]);
                left.direction = 0;
                // Targets start farthest out: with x 90 and 3 slots, the left bricks aim at x 10,
                // then 30, then 50.
                left.targetX = getScreenX() - 20 - 20 * leftSpawns;
                bullets.addElement(left);
                leftSpawns--;
            }
            if (rightSpawns > 0) {
                Enemy right = new Enemy(atlas, getScreenX() + 60, getScreenY() + 38,
                        spawnOrder[spawnIndex++]);
                right.direction = 1;
                // The right side mirrors this: with x 90 the targets are 210, then 190, then 170.
                right.targetX = getScreenX() + 20 + 60 + 20 * (rightSpawns - 1);
                bullets.addElement(right);
                rightSpawns--;
            }
            // Returns to state 1 once both sides are used up; by then spawnIndex has read the
            // whole spawnOrder.
            if (leftSpawns == 0 && rightSpawns == 0) {
                setState(1);
            }
        }
        spawnTick++;
    }

    public void updateReturn() {
        setScreenY(getScreenY() - 1);
        // Climbs 1 px per tick to the y saved when the chase began.
        if (getScreenY() <= homeY) {
            setScreenY(homeY);
            setState(1);
        }
    }

    /**
     * Chase, faster and tighter as health drops. First it moves by dashSpeed toward targetX, the
     * player x taken on entering state 4, until the center x + 30 is within maxDistance. Then it
     * follows the player at sidestepSpeed for maxSidestepTicks + 1 ticks, with x kept from 0 to 180 so
     * the 60 px body stays on the 240 px screen. Then, while diving is set, it drops by
     * dashSpeed to y 230 and waits for GameCanvas.bodyFreeOfBalls before state 6.
     */
    public void updateChase() {
        int dashSpeed = 0;
        int sidestepSpeed = 0;
        int maxDistance = 0;
        int maxSidestepTicks = 0;
        // As health falls, the tiers speed up the dash and sidestep and shorten both the approach
        // gap and the sidestep time.
        if (health > 700) {
            dashSpeed = 5;
            sidestepSpeed = 4;
            maxDistance = 30;
            maxSidestepTicks = 20;
        } else if (health > 400 && health <= 700) {
            dashSpeed = 6;
            sidestepSpeed = 5;
            maxDistance = 25;
            maxSidestepTicks = 15;
        } else if (health > 200 && health <= 400) {
            dashSpeed = 7;
            sidestepSpeed = 6;
            maxDistance = 20;
            maxSidestepTicks = 8;
        } else {
            dashSpeed = 8;
            sidestepSpeed = 7;
            maxDistance = 10;
            maxSidestepTicks = 5;
        }
        if (diving) {
            setScreenY(getScreenY() + dashSpeed);
            // y + 90 >= 320 means y has reached 230; it is held there until
            // GameCanvas.bodyFreeOfBalls is true, and only then does state 6 start.
            if ((getScreenY() + 90) >= 320) {
                setScreenY(230);
                if (GameCanvas.bodyFreeOfBalls == true) {
                    setState(6);
                    diving = false;
                }
            }
            return;
        }
        if (sidestepping) {
            if ((getScreenX() + 30) < player.getScreenX()) {
                setScreenX(getScreenX() + sidestepSpeed);
                if (getScreenX() >= 180) {
                    setScreenX(180);
                }

            } else {
                setScreenX(getScreenX() - sidestepSpeed);
                if (getScreenX() <= 0) {
                    setScreenX(0);
                }
            }
            sidestepTicks++;
            if (sidestepTicks > maxSidestepTicks) {
                diving = true;
                sidestepping = false;
            }
            return;
        }
        // Approach: each branch dashes toward targetX, or starts the sidestep once within
        // maxDistance or pinned at a screen edge.
        if ((getScreenX() + 30) >= targetX) {
            if (getScreenX() + 30 - targetX > maxDistance) {
                setScreenX(getScreenX() - dashSpeed);
            } else {
                sidestepping = true;
            }
            if (getScreenX() <= 0) {
                setScreenX(0);
                sidestepping = true;
            }
        }
        if ((getScreenX() + 30) < targetX) {
            if (targetX - (getScreenX() + 30) > maxDistance) {
                setScreenX(getScreenX() + dashSpeed);
            } else {
                sidestepping = true;
            }
            if (getScreenX() >= 180) {
                setScreenX(180);
                sidestepping = true;
            }
        }
    }

    public boolean isDone() {
        return finished;
    }

    public Vector getChildren() {
        // The live Vector is returned, so callers see and change the same list that paintBullets
        // walks.
        return bullets;
    }

    /**
     * Hits in state 5 or during the invulnerability window change nothing. Otherwise health drops,
     * a 10-tick stop starts and a random hit-aim frame is chosen. Example: 1000 health and damage
     * 100 give 900. Health may go below zero, and at zero or less the defeat state starts.
     */
    public void takeDamage(int damage) {
        if (GameCanvas.checksumOk1()) {
            return;
        }
        if (state != 5) {
            if (invulnTimer == 0) {
                health -= damage;
                invulnTimer = INVULN_TICKS;
                randomizeSprite();
            }
            if (health <= 0) {
                setState(5);
            }
        }
    }

    /**
     * Switches the boss to the given state.
     */
    public void setState(int in) {
        // Entry actions run before state is assigned; states 0, 5 and 6 need none. prevState keeps
        // the state being left.
        prevState = this.state;
        switch (in) {
            case 1:
                stateTicks = 0;
                break;
            case 2:
                choosePathEnd();
                // The path runs from the current position to (pathEndX, pathEndY), so
                // choosePathEnd must run first.
                computePath(getScreenX(), getScreenY(), pathEndX, pathEndY);
                pathIndex = 0;
                break;
            case 3:
                buildSpawnPlan();
                spawnTick = 0;
                spawnIndex = 0;
                break;
            case 4:
                // The chase aims at the player's x at this moment; homeY lets state 6 return to
                // this height.
                targetX = player.getScreenX();
                diving = false;
                sidestepping = false;
                sidestepTicks = 0;
                homeY = getScreenY();
                break;
        }
        state = in;
    }

    /**
     * Use this for boss state.
     */
    public int getBossState() {
        return state;
    }

    /**
     * Use this for boss health.
     */
    public int getHealth() {
        return health;
    }

    /**
     * Use this for boss maximum health.
     */
    public int getMaxHealth() {
        return MAX_HEALTH;
    }

    /**
     * Checks for pause state.
     */
    public boolean isPaused() {
        // Invulnerability doubles as the pause that update checks.
        return invulnTimer > 0;
    }

    /**
     * Fills pathX and pathY with the points of a line from (x0, y0) to (x1, y1).
     */
    public static void computePath(int x0,
                                   int y0, int x1, int y1) {
        int y = y0;
        int x = x0;
        int dy = y1 - y0;
        int dx = x1 - x0;
        int size;
        // size is the longer of |dx| and |dy|; the path holds size + 1 points, start included.
        if (Math.abs(dy) - Math.abs(dx) > 0) {
            size = Math.abs(dy);
        } else {
            size = Math.abs(dx);
        }
        pathX = new int[size + 1];
        pathY = new int[size + 1];
        for (int i = 0; i <= size; i++) {
            // Every slot is later written, since each loop adds one point per step on the longer
            // axis.
            pathX[i] = -1;
            pathY[i] = -1;
        }
        int pathIndex = 0;
        int x_inc = 0;
        int y_inc = 0;
        if (dx < 0) {
            x_inc = -1;
        } else {
            x_inc = 1;
        }
        if (dy < 0) {
            y_inc = -1;
        } else {
            y_inc = 1;
        }
        int dy2 = Math.abs(dy) * 2;
        int dx2 = Math.abs(dx) * 2;
        pathX[pathIndex] = x;
        pathY[pathIndex] = y;
        pathIndex++;
        // Steps the longer axis by one each time, and the shorter one whenever error is
        // non-negative. Example: (0,0) to (4,1) yields (0,0), (1,0), (2,0), (3,1), (4,1).
        if (dx2 > dy2) {
            int error = dy2 * 2 - dx2;
            while (x != x1) {
                if (error >= 0) {
                    y += y_inc;
                    error -= dx2;
                }
                x += x_inc;
                error += dy2;
                pathX[pathIndex] = x;
                pathY[pathIndex] = y;
                pathIndex++;
            }
        } else { 
            // Same walk with y as the longer axis; equal |dx| and |dy| also take this branch.
            int error = dx2 * 2 - dy2;
            while (y != y1) {
                if (error >= 0) {
                    x += x_inc;
                    error -= dy2;
                }
                y += y_inc;
                error += dx2;
                pathX[pathIndex] = x;
                pathY[pathIndex] = y;
                pathIndex++;
            }
        }
    }
}
