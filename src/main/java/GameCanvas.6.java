import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas implements Runnable {

    public static Image offscreenImage;
    public static int stage;
    public static int counter;
    public static boolean soundEnabled;
    public static boolean vibraEnabled;
    public static boolean paused;
    private static int menuIndex;
    private static int optionIndex;
    private static int pageIndex;
    public static int score;
    private int scrollOffset;
    private int hideTimer;
    private int frameRate;
    private int cameraY;
    private int bonusTimer;
    private static int brickCount;
    private static int cursorY;
    private static int lives;
    private static int dropTicks;
    private int dropInterval;
    private int animFrame;
    private int elapsedFrames;
    private int brickDrops;
    private static int bonusTotal;
    private static int bonus;
    private static int ammoTotal;
    private static int ammo;
    private static int bestCombo;
    private static int combo2;
    private static int brickShift;
    private static int frameCounter;
    private static int[] bestScores;
    public static int currentLevel;
    private static int pressTimer;
    private MessageBox messageBox;
    private int ammo2;
    private Bumper[] bumperSprites;
    private static FloatingItem[] floatingItems;
    private static Vehicle[] balls;
    private static Tile[][] tileGrid;
    private static Effect[] effectArrA;
    private static Effect[] bulletList;
    private static Effect[] bulletPool;
    private static BonusItem[] bonusItems;
    private static Player player;
    private static BonusPickup bonusPickup;
    private static FloatingItem[] bumperObjects;
    private static FloatingItem[] effectsB;
    private static FloatingItem[] activeEnemies;
    private static BossSprite bossSprite;
    private static Tram[] obstacles;
    private static Enemy2 animA;
    private static Companion animB;
    private static Barrier[] animArr;
    private static FollowSprite animC;
    private static SpriteSheet spriteSheet;
    private static Sprite[] sprites;
    private static Bonus[] bonuses;
    private static BallEffect ballEffect;
    private static int gameState;
    private static int endingType;
    private static int bossType;
    private static byte[] brickData;
    private Image bgImage;
    public static FontRenderer[] fonts;
    public static boolean gameOver;
    public static boolean debug;
    private int clearRate;
    private int alpha;
    private int attackEfficiency;
    private int frameTick;
    private int lastX;
    private boolean flagged;
    private TextTypewriter textBox;
    private boolean finished;
    private Random random;
    private String[] messageLines;
    private int textOffset;
    private boolean bonusLevel;
    public static boolean exitRequested2;
    public static boolean exitRequested;
    public static int menuOffset;
    public static int menuOffset2;
    public int[] rowY;
    public int selectedRow;
    public int bestCombo2;
    public int idleCounter;
    private int fadeDir;
    private int lastKey;
    public Image cloudImage;
    public int bonusCounter;
    public int gapY;
    private static String[] stringTable;
    private static long lookupSalt;
    private int checkValue;
    private static int checksum0 = -496416737;
    private static long checksum1 = -118945665;
    private static long columnOffsetKey = 1925190089;
    private static int checksum4 = -128409560;
    private static int checkKey6 = 64435072;
    private static int collisionToken = 1335978771;
    private static long checksum9 = 1031564984;
    private static int checkKey10 = 1788025160;
    private static long actionKey = -126577053;
    private static int checksum12 = -353283240;
    private static int checkKey14 = 19526;
    private static long checksum15 = 163930757;

    public void runPlayerHit(Vehicle ball) {
        // Does nothing unless collisionToken equals the hash of stringTable[8] minus lookupSalt.
        // Every method here opens with the same kind of test against its own field and table
        // entry.
        if (collisionToken != hashString(stringTable[8]) - lookupSalt) {
            return;
        }
        if (bossSprite.canHold(ball)) {
            long _Bvx = bossSprite.getVelX();
            long _Bvy = bossSprite.getVelY();
            long _vx = ball.getVelX();
            long _vy = ball.getVelY();
            // Each pass backs both objects off by half the previous step, so the separation
            // converges on the point of contact instead of jumping back a whole frame.
            while (bossSprite.canHold(ball)) {
                bossSprite.setVelX(bossSprite.getVelX() >> 1);
                bossSprite.setVelY(bossSprite.getVelY() >> 1);
                ball.setVelX(halveSpeed(ball.getVelX()));
                ball.setVelY(halveSpeed(ball.getVelY()));
                bossSprite.undoStep();
                // On levels 19 and 24 the extra moving pieces are stepped in the same pass,
                // keeping them in line with the boss while it backs off.
                if (currentLevel == 19) {
                    animB.update();
                    for (int i = 0; i < animArr.length; i++) {
                        animArr[i].update();
                    }
                }
                if (currentLevel == 24) {
                    animC.update();
                }
                ball.undoStep();
            }
            // The saved velocities are put back once the overlap is gone, so the halving only
            // shapes the back-off and leaves the speeds after the hit unchanged.
            ball.setVelX(_vx);
            ball.setVelY(_vy);
            bossSprite.setVelX(_Bvx);
            bossSprite.setVelY(_Bvy);
            if (currentLevel == 4 || currentLevel == 29) {
                debug = true;
            }
            if (currentLevel == 9 && bossSprite.getStage() == 5) {
                gameOver = true;
            }
            if (!bossSprite.isShielded()) {
                player.addPoints(1);
            }
            if (ball.isPowered()) {
                bossSprite.setLevel(100);
            } else {
                ball.setExploding(true);
                bossSprite.setLevel(50);
            }
        } else {
            return;
        }
        bossSprite.getBonus(ball);
    }

    public void runEnemyHit(Vehicle ball) {
        if (checksum9 != hashString(stringTable[9]) - lookupSalt) {
            return;
        }
        if (animA.canHold(ball)) {
            long _Bvx = animA.getVelX();
            long _Bvy = animA.getVelY();
            long _vx = ball.getVelX();
            long _vy = ball.getVelY();
            while (animA.canHold(ball)) {
                animA.setVelX(animA.getVelX() >> 1);
                animA.setVelY(animA.getVelY() >> 1);
                ball.setVelX(halveSpeed(ball.getVelX()));
                ball.setVelY(halveSpeed(ball.getVelY()));
                animA.undoStep();
                ball.undoStep();
            }
            ball.setVelX(_vx);
            ball.setVelY(_vy);
            animA.setVelX(_Bvx);
            animA.setVelY(_Bvy);
        } else {
            return;
        }
        animA.getBonus(ball);
        ball.setExploding(true);
        animA.setSelected(true);
    }

    public void runSpecialHit(Vehicle ball, int lineNo) {
        if (columnOffsetKey != hashString(stringTable[3]) - lookupSalt) {
            return;
        }
        // Only lines 4 to 7 count as a hit here. The boss's velocity, not animB's, is what gets
        // halved and undone.
        if (animB.canHold(ball) && lineNo >= 4 && lineNo <= 7) {
            long _Bvx = bossSprite.getVelX();
            long _Bvy = bossSprite.getVelY();
            long _vx = ball.getVelX();
            long _vy = ball.getVelY();
            while (animB.canHold(ball)) {
                bossSprite.setVelX(bossSprite.getVelX() >> 1);
                bossSprite.setVelY(bossSprite.getVelY() >> 1);
                ball.setVelX(halveSpeed(ball.getVelX()));
                ball.setVelY(halveSpeed(ball.getVelY()));
                bossSprite.undoStep();
                animB.update();
                for (int i = 0; i < animArr.length; i++) {
                    animArr[i].update();
                }
                ball.undoStep();
            }
            ball.setVelX(_vx);
            ball.setVelY(_vy);
            bossSprite.setVelX(_Bvx);
            bossSprite.setVelY(_Bvy);
        } else {
            return;
        }
        ball.setExploding(true);
        animB.getBonus(ball);
    }

    public void runLaneHit(Vehicle ball) {
        if (checksum4 != hashString(stringTable[4]) - lookupSalt) {
            return;
        }
        // Every barrier the ball overlaps is handled in this one call, so a single ball can score
        // on several barriers in one frame.
        for (int j = 0; j < animArr.length; j++) {
            if (animArr[j].canHold(ball)) {
                long _Bvx = bossSprite.getVelX();
                long _Bvy = bossSprite.getVelY();
                long _vx = ball.getVelX();
                long _vy = ball.getVelY();
                while (animArr[j].canHold(ball)) {
                    bossSprite.setVelX(bossSprite.getVelX() >> 1);
                    bossSprite.setVelY(bossSprite.getVelY() >> 1);
                    ball.setVelX(halveSpeed(ball.getVelX()));
                    ball.setVelY(halveSpeed(ball.getVelY()));
                    bossSprite.undoStep();
                    animB.update();
                    animArr[j].update();
                    ball.undoStep();
                }
                ball.setVelX(_vx);
                ball.setVelY(_vy);
                bossSprite.setVelX(_Bvx);
                bossSprite.setVelY(_Bvy);
            } else {
                continue;
            }
            if (!bossSprite.isShielded()) {
                player.addPoints(1);
            }
            if (ball.isPowered()) {
                bossSprite.setLevel(100);
            } else {
                ball.setExploding(true);
                bossSprite.setLevel(50);
            }
            animArr[j].getBonus(ball);
        }
    }

    public void runSkillHit(Vehicle ball, int lineNo) {
        if (checkKey6 != hashString(stringTable[6]) - lookupSalt) {
            return;
        }
        int skillId = 0;
        // Lines map in pairs to slots: 0 and 7 to 3, 1 and 2 to 0, 3 and 4 to 1, 5 and 6 to 2. Any
        // other value keeps slot 0.
        switch (lineNo) {
        case 0:
        case 7:
            skillId = 3;
            break;
        case 1:
        case 2:
            skillId = 0;
            break;
        case 3:
        case 4:
            skillId = 1;
            break;
        case 5:
        case 6:
            skillId = 2;
            break;
        default:
            break;
        }
        if (animC.canHold(ball)) {
            if (Boss.isSlotActive(skillId)) { //已触发
                long _Bvx = bossSprite.getVelX();
                long _Bvy = bossSprite.getVelY();
                long _vx = ball.getVelX();
                long _vy = ball.getVelY();
                while (animC.canHold(ball)) {
                    bossSprite.setVelX(bossSprite.getVelX() >> 1);
                    bossSprite.setVelY(bossSprite.getVelY() >> 1);
                    ball.setVelX(halveSpeed(ball.getVelX()));
                    ball.setVelY(halveSpeed(ball.getVelY()));
                    bossSprite.undoStep();
                    animC.update();
                    ball.undoStep();
                }
                ball.setVelX(_vx);
                ball.setVelY(_vy);
                bossSprite.setVelX(_Bvx);
                bossSprite.setVelY(_Bvy);
                ball.setExploding(true);
                animC.getBonus(ball);
            } else if (Boss.countActiveSlots() < Boss.getDifficulty()) { //未触发
                Boss.activateSlot(skillId);
                long _Bvx = bossSprite.getVelX();
                long _Bvy = bossSprite.getVelY();
                long _vx = ball.getVelX();
                long _vy = ball.getVelY();
                while (animC.canHold(ball)) {
                    bossSprite.setVelX(bossSprite.getVelX() >> 1);
                    bossSprite.setVelY(bossSprite.getVelY() >> 1);
                    ball.setVelX(halveSpeed(ball.getVelX()));
                    ball.setVelY(halveSpeed(ball.getVelY()));
                    bossSprite.undoStep();
                    animC.update();
                    ball.undoStep();
                }
                ball.setVelX(_vx);
                ball.setVelY(_vy);
                bossSprite.setVelX(_Bvx);
                bossSprite.setVelY(_Bvy);
                ball.setExploding(true);
                animC.getBonus(ball);
            }
        } else {
            return;
        }
    }

    public static Tram[] getSpriteSet() {
        // Returns null rather than the array when the test fails, so callers must allow for null.
        if (checkKey10 != hashString(stringTable[10]) - lookupSalt) {
            return null;
        }
        return obstacles;
    }

    public static Enemy2 getAnimA() {
        if (checksum1 != hashString(stringTable[1]) - lookupSalt) {
            return null;
        }
        return animA;
    }

    public static Companion getAnimB() {
        if (checksum1 != hashString(stringTable[1]) - lookupSalt) {
            return null;
        }
        return animB;
    }

    public static FollowSprite getAnimC() {
        if (actionKey != hashString(stringTable[11]) - lookupSalt) {
            return null;
        }
        return animC;
    }

    public void updateGame2() {
        if (checkKey14 != hashString(stringTable[14]) - lookupSalt) {
            return;
        }
        player.update();
        // From -10 down, control passes to updateLaunch every frame. Between -9 and 0 the method
        // only waits.
        if (scrollOffset <= -10) {
            updateLaunch();
            return;
        }
        elapsedFrames++;
        // scrollOffset drops by one every 20 frames. It holds while the reels spin, unless it has
        // already reached 0.
        if (elapsedFrames % 20 == 0) {
            if (!FruitMachine.spinning || scrollOffset <= 0) {
                scrollOffset--;
            }
            elapsedFrames = 0;
        }
        if (scrollOffset <= 0) {
            // Runs once, on the frame scrollOffset is exactly 0. It builds one payout row for the
            // score, for example row 2 at y = 72 + 25*2 = 122 with items at x = 110, 132, 154 and
            // so on. An index of -1 shows no row.
            if (scrollOffset == 0) {
                MusicPlayer.stopAll();
                ammo2 = indexForScore(score);
                if (ammo2 == -1) {
                    effectsB = null;
                } else {
                    effectsB = new FloatingItem[GameConstants.REEL_PAYOUT_WEIGHTS[ammo2].length];
                    for (int i22 = 0; i22 < GameConstants.REEL_PAYOUT_WEIGHTS[ammo2].length; i22++) {
                        effectsB[i22] = new FloatingItem(spriteSheet, 110 + 22 * i22, 72 + 25 * ammo2, GameConstants.REEL_PAYOUT_WEIGHTS[ammo2][i22], 1);
                    }
                }
            }
            return;
        }
        if (bonusPickup != null) {
            bonusPickup.tick();
        }
        int chosenBonus = -1;
        long minDistSq = 0;
        // Touching items whose squared distance from ball 0 exceeds 10,000,000 are never chosen.
        // Because the test is <=, a tie goes to the later index.
        long closestDistSq = 10000000;
        for (int i2 = 0; i2 < bonusItems.length && balls[0] != null; i2++) {
            if (bonusItems[i2] != null) {
                bonusItems[i2].update();
                if (bonusItems[i2].touches(balls[0])) {
                    minDistSq = (FixedMath.distanceSquared(balls[0].getX(), balls[0].getY(), bonusItems[i2].getCenterX(), bonusItems[i2].getCenterY()));
                    if (minDistSq <= closestDistSq) {
                        closestDistSq = minDistSq;
                        chosenBonus = i2;
                    }
                }
            }
        }
        final int bonusId = chosenBonus;
        if (bonusId >= 0) {
            score += bonusItems[bonusId].getValue();
            bonusItems[bonusId].setSelected(true);
            bonusItems[bonusId].getBonus(balls[0]);
            balls[0].setExploding(true);

            // The item is reset after each hit. It is removed, leaving an effect in its place,
            // only when it reports no uses left.
            bonusItems[bonusId].reset();
            if (!bonusItems[bonusId].hasUsesLeft()) {
                addEffect(bonusItems[bonusId].getX(), bonusItems[bonusId].getY(), bonusItems[bonusId].getType());
                bonusItems[bonusId] = null;
            }
        } else if (balls[0] != null) {
            if (player.catches((Ball) balls[0])) {
                player.bounce(balls[0]);
            } else {
                balls[0].update();
                // A ball at y 320 or below has left the 240x320 screen. Setting elapsedFrames to
                // 18 makes the payout row appear on the next frame and the countdown step two
                // frames later.
                if (balls[0].getY() >= 320) {
                    balls[0] = null;
                    scrollOffset = 0;
                    elapsedFrames = 18;
                }
            }
        }
    }

    public void updateMenuSlide() {
        if (checksum12 != hashString(stringTable[12]) - lookupSalt) {
            return;
        }
        if (exitRequested2) {
            menuOffset -= 35;
            menuOffset2 += 35;
            for (int i = 0; i < 5; i++) {
                if (i <= selectedRow) {
                    rowY[i] -= 35;
                } else {
                    rowY[i] += 35;
                }
            }
            if (this.rowY[this.selectedRow] <= 10) {
                this.rowY[this.selectedRow] = 10;
                this.exitRequested2 = false;
                switch (selectedRow) {
                case 0:
                    setGameState(11);
                    break;
                case 1:
                    setGameState(12);
                    bestCombo2 = 0;
                    break;
                case 2:
                    setGameState(20);
                    fadeDir = 0;
                    break;
                case 3:
                    this.setGameState(14);
                    gapY = 280;
                    break;
                }
            }
        }
        if (this.exitRequested) {
            this.menuOffset += 35;
            this.menuOffset2 -= 35;
            for (int i = 0; i < 5; i++) {
                if (i <= this.selectedRow) {
                    this.rowY[i] += 35;
                } else {
                    this.rowY[i] -= 35;
                }
            }
            if (this.rowY[this.selectedRow] >= 90 + this.selectedRow * 38) {
                resetLayout();
                sprites[113].setFrame(1);
                exitRequested = false;
            }
        }
    }

    public void updateIntro2() {
        if (actionKey != hashString(stringTable[11]) - lookupSalt) {
            return;
        }
        // bonusTimer grows by 2 per call. The death animation starts at 0, and the life is taken
        // on the first call after it passes 140.
        if (bonusTimer == 0) {
            brickDrops = 0;
            player.startDeath();
            player.stopMoving();
        } else if (bonusTimer > 140) {
            lives--;
            // Running out of lives refills them to 3 before going to state 10, so the next game
            // starts full.
            if (lives <= 0) {
                elapsedFrames = 0;
                lives = 3;
                bonus = 0;
                setGameState(10);
                MusicPlayer.play("gameover", 1);
                return;
            }
            setGameState(bossType);
            releaseFinishedParticles();
            releaseSmokes();
            resetTowers();
            resetBullets();
            resetMissiles();
            resetEnemies();
            resetBoss();
            clearEffects();
            player.setMode(0);
            // The new ball sits 9 px above the player, 4 plus 5, on the player's x.
            balls[0] = new Vehicle(spriteSheet, player.getX(), player.getY() - 4 - 5, 5, 0L, 0L, 1);
            balls[0].setCrashed(true);
            balls[0].setStartX(player.getX());
            // Boss stages clear the boss and skip the column rework below.
            if (gameState == 6) {
                bossSprite.clear();
                return;
            }
            pressTimer = 10;
            //erase columns
            int firstCol = findOpenColumn() - brickShift;
            if (firstCol < 0) {
                firstCol = tileGrid[0].length + firstCol;
            }
            // With the open column closer than 20 to the start, 20 - firstCol columns are erased
            // before it. For example, firstCol 15 gives 5 columns, and with brickShift 3 the start
            // wraps to length - 2.
            if (firstCol < 20) {
                int safeCols = 20 - firstCol;
                brickCount -= safeCols;
                if (brickShift - safeCols < 0) {
                    brickShift = tileGrid[0].length - (safeCols - brickShift);
                } else {
                    brickShift -= safeCols;
                }
                int i;
                for (i = safeCols - 1; i >= 0; i--) {
                    int x = brickShift + i;
                    if (x >= tileGrid[0].length) {
                        x -= tileGrid[0].length; //return to the first column if already out of range
                    }
                    for (int y = 0; y < tileGrid.length; y++) {
                        // animFrame advances once per cell visited. Its brickData entry is zeroed
                        // only where that cell was already empty.
                        animFrame++;
                        if (tileGrid[y][x] == null && animFrame >= 0) {
                            brickData[animFrame] = 0;
                        }
                        tileGrid[y][x] = null;
                    }
                }
                //moving up
                for (i = 0; i < tileGrid.length; i++) {
                    for (int j = 0; j < tileGrid[0].length; j++) {
                        if (tileGrid[i][j] != null) {
                            tileGrid[i][j].setY(tileGrid[i][j].getY() - safeCols * 10);
                        }
                    }
                }
            }
        }
        bonusTimer += 2;
    }

    public void updateRound() {
        if (checkKey6 != hashString(stringTable[6]) - lookupSalt) {
            return;
        }
        if (elapsedFrames == 0) {
            int playerX = player.getX();
            int targetX = 120;
            // The player first walks to x 120 at 5 px per frame, clamped so it never overshoots.
            // Scoring waits until it is centered.
            if (playerX < targetX) {
                player.setX(playerX + 5);
                if (player.getX() > targetX) {
                    player.setX(targetX);
                }
                return;
            } else if (playerX > targetX) {
                player.setX(playerX - 5);
                if (player.getX() < targetX) {
                    player.setX(targetX);
                }
                return;
            }
            //计算评价
            resetGame();
            combo2 = player.getHitCount();
            // bonusTotal, combo2 and ammoTotal must be nonzero here, since integer division by
            // zero throws. Each ratio is a percentage passed to its tier function.
            clearRate = classifySpeedTier(bonus * 100 / bonusTotal);
            alpha = classifyModeA(bestCombo * 100 / combo2);
            attackEfficiency = classifyModeB(bonus * 100 / combo2);
            frameTick = classifyStep(ammo * 100 / ammoTotal);
            lastX = clearRate + alpha + attackEfficiency + frameTick;
            // flagged records whether this run set a new best for the level.
            if (lastX > bestScores[currentLevel]) {
                bestScores[currentLevel] = lastX;
                flagged = true;
            } else {
                flagged = false;
            }

            // Finishing the furthest unlocked level unlocks the next one. Replaying an earlier
            // level only moves to the following level.
            if (currentLevel == frameCounter) {
                // Reaching 24 raises stage to 30 and turns two extra pages.
                if (frameCounter == 24) {
                    stage = 30;
                    for (int i = 0; i < 2; i++) {
                        nextLevelPage();
                        moveSlotUp();
                    }
                }
                // When no unlocked level is left below stage, play returns to the menu instead of
                // the next level.
                if (frameCounter >= stage - 1) {
                    setGameState(2);
                    resetLayout();
                    MusicPlayer.play("menu", -1);
                    return;
                }

                frameCounter++;
                currentLevel = frameCounter;
                if (!isLastPage() && (bonusCounter < 2 || !nextLevelPage())) {
                    moveSlotDown();
                }
            } else {
                currentLevel++;
            }

            if (lives < 3) {
                lives = 3;
            }
            messageBox = new MessageBox(this);
            messageBox.start3();
            elapsedFrames++;
        }

        if (messageBox.isRunning()) {
            return;
        }
        // After the message box closes, phase 1 raises the camera to 30 and phase 3 plays the win
        // jingle. Past 250 frames the camera lowers, then the story text starts.
        if (elapsedFrames == 1) {
            cameraY++;
            if (cameraY > 30) {
                cameraY = 30;
                elapsedFrames++;
            }
            return;
        } else if (elapsedFrames == 3) {
            if (bossType == 6) {
                MusicPlayer.play("win_boss", 1);
            } else if (bossType == 4) {
                MusicPlayer.play("win_breaker", 1);
            }
        } else if (elapsedFrames > 250) {
            cameraY--;
            if (cameraY < 0) {
                elapsedFrames = 0;
                cameraY = 0;
                messageBox = null;
                // A bonus level ends with endingType 7 and any other level with 4. Both go to
                // state 100.
                if (bonusLevel) {
                    bonusLevel = false;
                    setGameState(100);
                    endingType = 7;
                    finished = false;
                } else {
                    setGameState(100);
                    endingType = 4;
                    finished = false;
                }
                // The level's text is one resource line, split on '#' into pages shown from the
                // first.
                messageLines = FixedMath.split(FixedMath.readResourceLine("txt", currentLevel), '#');
                textOffset = 0;
                textBox.setText(messageLines[textOffset]);
                MusicPlayer.stopAll();
                return;
            }
        }
        player.animate(1);
        elapsedFrames++;
    }

    public void updateStart() {
        if (checksum0 != hashString(stringTable[0]) - lookupSalt) {
            return;
        }
        // cursorY falls with the square of the frame count, for example 144 at frame 12 and 169 at
        // frame 13. From 160 on it is held near 160.
        cursorY = elapsedFrames * elapsedFrames;
        if (elapsedFrames >= 20) {
            cursorY = 160;
        } else {
            if (cursorY >= 160) {
                // nextInt can be negative, so the jitter ranges from -4 to +4.
                cursorY = 160 + random.nextInt() % 5;
            }
        }
        // At frame 40 the intro gives way to the menu.
        if (elapsedFrames >= 40) {
            setGameState(2);
            resetGame();
            resetLayout();
            MusicPlayer.play("menu", -1);
            return;
        }
        elapsedFrames++;
    }

    public void renderLoading(Graphics g) {
        if (checksum15 != hashString(stringTable[15]) - lookupSalt) {
            return;
        }
        drawBackground(g);
        drawFrame(g);
        //text
        fonts[1].drawWrapped(g, "载入中" + "...".substring(0, counter % 4),
            (240 - fonts[1].getWidth("Loading...")) >> 1,
            280, 240, 320,
            1);
    }

    //render game state
    public void renderGame(Graphics g) {
        if (checksum12 != hashString(stringTable[12]) - lookupSalt) {
            return;
        }
        g.setClip(0, 0, 240, 320);
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, 240, 320);
        Boss2.scrollStars(g, cameraY + columnOffset(pressTimer));
        switch (currentLevel / 5) {
        case 0:
            // Shift binds looser than minus, so this is (240 - width) / 2, centering the banner.
            // Levels 25 to 29 reuse the first banner, and from 30 on none is drawn.
            sprites[53].drawFrame(g, 240 - sprites[53].getPartInfo(0, 0)[2] >> 1, 20);
            break;
        case 1:
            sprites[178].drawFrame(g, 240 - sprites[178].getPartInfo(0, 0)[2] >> 1, 20);
            break;
        case 2:
            sprites[179].drawFrame(g, 240 - sprites[179].getPartInfo(0, 0)[2] >> 1, 20);
            break;
        case 3:
            sprites[52].drawFrame(g, 240 - sprites[52].getPartInfo(0, 0)[2] >> 1, 20);
            break;
        case 4:
            sprites[180].drawFrame(g, 240 - sprites[180].getPartInfo(0, 0)[2] >> 1, 20);
            break;
        case 5:
            sprites[53].drawFrame(g, 240 - sprites[53].getPartInfo(0, 0)[2] >> 1, 20);
            break;
        }
        // Later draws cover earlier ones: grid and score, then effects, bullets, balls, bonuses,
        // player and finally the overlays.
        paintGrid(g);
        paintScore(g);
        for (int i = 0; i < effectArrA.length; i++) {
            if (effectArrA[i].isActive()) {
                effectArrA[i].draw(g);
            }
        }
        for (int i = 0; i < bulletList.length; i++) {
            if (bulletList[i].isActive()) {
                bulletList[i].draw(g);
            }
        }
        for (int i = 0; i < bulletPool.length; i++) {
            if (bulletPool[i].isActive()) {
                bulletPool[i].draw(g);
            }
        }
        for (int i = 0; i < balls.length; i++) {
            if (balls[i] != null) {
                balls[i].render(g);
            }
        }
        for (int i = 0; i < bonuses.length; i++) {
            if (bonuses[i].isVisible()) {
                bonuses[i].render(g);
            }
        }
        if (ballEffect.isVisible()) {
            ballEffect.render(g);
        }
        player.paint(g);
        if (bumperObjects != null) {
            for (int i = 0; i < bumperObjects.length; i++) {
                if (bumperObjects[i] != null && bumperObjects[i].isVisible()) {
                    bumperObjects[i].draw(g);
                }
            }
        }
        if (activeEnemies != null) {
            for (int i = 0; i < activeEnemies.length; i++) {
                if (activeEnemies[i] != null && activeEnemies[i].isVisible()) {
                    activeEnemies[i].draw(g);
                }
            }
        }
        if (effectsB != null) {
            for (int i = 0; i < effectsB.length; i++) {
                if (effectsB[i] != null && effectsB[i].isVisible()) {
                    effectsB[i].draw(g);
                }
            }
        }
    }

    //draw star map
    public void renderScroll(Graphics g) {
        if (checksum15 != hashString(stringTable[15]) - lookupSalt) {
            return;
        }
        g.setClip(0, 0, 240, 320);
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, 240, 320);
        Boss2.scrollStars(g, cameraY);
        // The clip opens symmetrically around x 120 with a width of hideTimer * 2. A hideTimer of
        // 0 hides everything drawn after it.
        g.setClip(120 - hideTimer,
                  0,
                  hideTimer * 2,
                  320);
        // Ten rows of 32 px fill the 320 px height.
        for (int i = 0; i < 10; i++) {
            g.drawImage(bgImage, 70, i * 32, 0);
        }
        for (int i = 0; i < bumperSprites.length; i++) {
            bumperSprites[i].paint(g);
        }
        // The grid rises by the square of cameraY, 900 px at 30. The translate is undone before
        // the player is drawn, so the player does not move.
        int t = cameraY * cameraY;
        g.translate(0, -t);
        paintGrid(g);
        g.translate(0, t);
        player.paint(g);
    }

    public static void renderSprites(Graphics g) {
        if (checkKey10 != hashString(stringTable[10]) - lookupSalt) {
            return;
        }
        for (int i = 0; i < obstacles.length; i++) {
            obstacles[i].paint(g);
        }
    }
}
