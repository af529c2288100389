/*
 * Drives a board that slides down to y 25, then alternates between a waiting state and a drop
 * phase in which laser beam 0 sweeps down and lays out a grid of Enemy items row by row. The state
 * field picks the work: 0 slide-in, 1 waiting, 2 row drop, 3 defeat. update() runs the step for
 * the current state and then derives velocity from how far the centre moved, and render() chooses
 * what to paint from the same state. Falling hit points shorten the waits, speed up the drop and
 * shrink the health bar drawn by paintOverlay(). At zero they switch to state 3, whose one-shot
 * animation sets the flag read by isDone(), and clear() brings everything back to a full-health
 * state 1.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class BoardScreen extends CollidableObject implements Layer {
    private SpriteSheet context;
    private AnimatedSprite[] sprites;
    /**
     * Unpaused ticks spent in state 1; setState(1) zeroes it and updatePlaying() compares it with
     * the wait limit.
     */
    private int stepCounter;
    /**
     * Ticks spent in state 2, zeroed by setState(2); its values 0 and spawnDelay trigger the beam
     * start and the grid build.
     */
    private int stateTicks;
    private int state;
    private int previousState;
    private int hitPoints;
    private boolean finished;
    private Vector items;
    /**
     * Highest grid row already spawned in the current drop, -1 before the first, so each row
     * spawns once and in order.
     */
    private int lastSpawnedRow;
    /**
     * Cell types of the 9-row, 12-column grid built by generateGrid(); 0 means an empty cell.
     */
    private int[][] grid;
    private Enemy[][] gridItems;
    private int previousX;
    private int previousY;
    /**
     * Health bar length in pixels, 0 to 180; previousProgress holds the value from the prior
     * paintOverlay() call.
     */
    private int progress;
    private int previousProgress;
    /**
     * Pixels of the lost bar segment still to draw after a drop; showingDrop stays true while that
     * segment is shown.
     */
    private int pendingDrop;
    private boolean showingDrop;
    /**
     * Set to 8 by a counted hit and counted down only in states 0 and 1. While it is above 0,
     * isPaused() holds, those states do nothing else, the column pieces blink in game state 6, and
     * further hits are ignored.
     */
    private int cooldown;

    public BoardScreen(SpriteSheet context, int x, int y) {
        this.finished = false;
        this.items = new Vector();
        this.context = context;
        this.setScreenX(x);
        this.setScreenY(y);
        this.setWidth(188);
        this.setHeight(39);
        this.setState(0);
        // Starts at the full value returned by getMaxHealth(); clear() restores the same 750.
        this.hitPoints = 750;
        this.initSprites();
    }

    public void initSprites() {
        this.sprites = new AnimatedSprite[9];
        this.sprites[0] = new AnimatedSprite(this.context, 37);
        this.sprites[1] = new AnimatedSprite(this.context, 61);
        this.sprites[2] = new AnimatedSprite(this.context, 76);
        this.sprites[3] = new AnimatedSprite(this.context, 77);
        this.sprites[4] = new AnimatedSprite(this.context, 78);
        this.sprites[5] = new AnimatedSprite(this.context, 137);
        this.sprites[6] = new AnimatedSprite(this.context, 138);
        this.sprites[7] = new AnimatedSprite(this.context, 140);
        this.sprites[8] = new AnimatedSprite(this.context, 184);
        // Only sprite 0 is non-looping, so its isFinished() can turn true and end paintDefeat().
        this.sprites[0].setLooping(false);
    }

    /**
     * State 0 shows only the background, states 1 and 2 add the spawned items, and state 3 hands
     * over to the defeat animation; any other value draws nothing.
     */
    public void render(Graphics graphics) {
        switch(this.state) {
        case 3:
            this.paintDefeat(graphics);
            return;
        case 2:
        case 1:
            this.paintBackground(graphics);
            this.paintItems(graphics);
            return;
        case 0:
            this.paintBackground(graphics);
            return;
        default:
        }
    }

    public void paintDefeat(Graphics graphics) {
        if (!this.sprites[0].isFinished()) {
            // The background stays under the animation for its first 24 frames only, after which
            // the animation is drawn alone.
            if (this.sprites[0].getFrame() < 24) {
                this.paintBackground(graphics);
            }

            // Offsets 94 and 19 are half of the 188 by 39 size set in the constructor, which
            // centres the animation on the board.
            this.sprites[0].drawFrame(graphics, this.getScreenX() + 94, this.getScreenY() + 19);
            this.sprites[0].advance();
        } else {
            // Set once the non-looping animation has ended; isDone() reports it.
            this.finished = true;
        }

    }

    public void paintBackground(Graphics graphics) {
        this.sprites[5].drawFrame(graphics, 0, this.getScreenY());
        this.sprites[5].advance();
        if (this.state != 3) {
            // The ball guard is left out while the defeat animation plays.
            GameCanvas.getBallGuard().render(graphics);
        }

        // skipped on every other cooldown tick while the game is in state 6, so it blinks
        if (this.cooldown % 2 == 0 || GameCanvas.getGameState() != 6) {
            for(int column = 0; column < 4; ++column) {
                // Four pieces a quarter of getPixelWidth() apart; the second row sits 10 px
                // further right and 39 px down, the board's height.
                this.sprites[6].drawFrame(graphics, this.getScreenX() + column * (this.getPixelWidth() / 4), this.getScreenY() + 5);
                this.sprites[7].drawFrame(graphics, this.getScreenX() + 10 + column * (this.getPixelWidth() / 4), this.getScreenY() + 39);
            }

            this.sprites[6].advance();
            this.sprites[7].advance();
        }
    }

    public void paintItems(Graphics graphics) {
        for(int i = 0; i < this.items.size(); ++i) {
            Enemy item = (Enemy)this.items.elementAt(i);
            item.render(graphics);
        }

    }

    public void paintOverlay(Graphics graphics) {
        // 25 tiles 10 px apart cover x 0 to 240 as the backing of the bar.
        for(int i = 0; i <= 24; ++i) {
            this.sprites[8].drawFrame(graphics, i * 10, 0);
        }

        this.sprites[1].drawFrame(graphics, 22, 5);
        this.previousProgress = this.progress;
        // Scales 0 to 750 hit points to 0 to 180 px; for example 510 hp gives 91800 / 750 = 122.
        this.progress = this.hitPoints * 180 / 750;
        // A drop is found by comparing with the previous call: going from 126 to 122 sets a 4 px
        // lost segment, replacing any segment still being shown.
        if (this.progress < this.previousProgress) {
            this.showingDrop = true;
            this.pendingDrop = this.previousProgress - this.progress;
        }

        // The bar is drawn as 5 px blocks plus 1 px pieces, so 122 gives 24 blocks and 2 pieces.
        // At or below zero hit points neither count is positive and nothing is drawn.
        int fullBlocks = this.progress / 5;
        int remainder = this.progress % 5;

        int i;
        for(i = 0; i < fullBlocks; ++i) {
            this.sprites[2].drawFrame(graphics, 31 + i * 5, 7);
        }

        for(i = 0; i < remainder; ++i) {
            this.sprites[4].drawFrame(graphics, 31 + fullBlocks * 5 + i * 1, 7);
        }

        if (this.showingDrop) {
            // The lost segment follows the end of the bar and shrinks by 1 px per call, so a 4 px
            // drop shows for four calls.
            for(i = 0; i < this.pendingDrop; ++i) {
                this.sprites[3].drawFrame(graphics, 31 + fullBlocks * 5 + remainder * 1 + i * 1, 7);
            }

            --this.pendingDrop;
            if (this.pendingDrop <= 0) {
                this.showingDrop = false;
            }
        }

    }

    public void update() {
        // Centre before the state step. The difference after the step becomes the velocity in
        // fixed point, so moving 1 px down in a tick gives a Y velocity of FixedMath.toFixed(1).
        this.previousX = this.getCentreX();
        this.previousY = this.getCentreY();
        switch(this.state) {
        case 0:
            this.updateSlideIn();
            break;
        case 1:
            this.updatePlaying();
            break;
        case 2:
            this.updateRowDrop();
        }

        this.setVelX(FixedMath.toFixed(this.getCentreX() - this.previousX));
        this.setVelY(FixedMath.toFixed(this.getCentreY() - this.previousY));
    }

    public void updateSlideIn() {
        if (this.isPaused()) {
            --this.cooldown;
        } else {
            // Moves 1 px per unpaused tick and stops only on exact equality, so the board is
            // expected to start at or above y 25.
            if (this.getScreenY() == 25) {
                this.setState(1);
            } else {
                this.setScreenY(this.getScreenY() + 1);
            }

        }
    }

    public void updatePlaying() {
        if (this.isPaused()) {
            --this.cooldown;
        } else {
            int limit;
            // Fewer hit points give a shorter wait: above 525 waits 500 steps, 301..525 waits 450,
            // 151..300 waits 400, otherwise 350.
            if (this.hitPoints > 525) {
                limit = 500;
            } else if (this.hitPoints > 300 && this.hitPoints <= 525) {
                limit = 450;
            } else if (this.hitPoints > 150 && this.hitPoints <= 300) {
                limit = 400;
            } else {
                limit = 350;
            }

            // The post-increment compares the old count, so with limit 500 the drop starts on the
            // 501st unpaused tick.
            if (this.stepCounter++ >= limit) {
                this.setState(2);
            }

        }
    }

    public int getBossState() {
        return this.state;
    }

    public void setState(int newState) {
        this.previousState = this.state;
        switch(newState) {
        case 3:
        default:
            break;
        case 1:
            // Entering state 1 restarts the wait; entering state 2 restarts the drop tick count
            // and the row spawning.
            this.stepCounter = 0;
            break;
        case 2:
            this.stateTicks = 0;
            this.lastSpawnedRow = -1;
        }

        this.state = newState;
    }

    public void updateRowDrop() {
        int spawnDelay;
        int speed;
        int topY;
        // Fewer hit points give a shorter delay before the grid, a deeper stop point and a faster
        // fall.
        if (this.hitPoints > 525) {
            spawnDelay = 40;
            topY = 180;
            speed = 2;
        } else if (this.hitPoints > 300 && this.hitPoints <= 525) {
            spawnDelay = 40;
            topY = 200;
            speed = 2;
        } else if (this.hitPoints > 150 && this.hitPoints <= 300) {
            spawnDelay = 30;
            topY = 220;
            speed = 3;
        } else {
            spawnDelay = 10;
            topY = 240;
            speed = 3;
        }

        // Tick 0 places and selects beam 0 at (0, 20). The beam then stands still until tick
        // spawnDelay builds the grid and moves from the tick after that. At 600 hp that is tick
        // 40, then 2 px a tick until its centre reaches 180.
        if (this.stateTicks == 0) {
            GameCanvas.getLaserBeam(0).setPosition(0, 20);
            GameCanvas.getLaserBeam(0).setSelected(true);
        } else if (this.stateTicks == spawnDelay) {
            this.generateGrid();
        } else if (this.stateTicks > spawnDelay) {
            GameCanvas.getLaserBeam(0).setScreenY(GameCanvas.getLaserBeam(0).getScreenY() + speed);
            // Reaching topY ends the drop: the board goes back to state 1 and the beam is reset
            // and deselected. The early return skips the tick count, which setState(2) zeroes next
            // time anyway.
            if (GameCanvas.getLaserBeam(0).getCentreY() >= topY) {
                this.setState(1);
                GameCanvas.getLaserBeam(0).getSprite().setFrame(0);
                GameCanvas.getLaserBeam(0).selectSprite(0);
                GameCanvas.getLaserBeam(0).setSelected(false);
                return;
            }

            // Sprite 1 is selected for the last 6 px before the stop point.
            if (GameCanvas.getLaserBeam(0).getCentreY() >= topY - 6) {
                GameCanvas.getLaserBeam(0).selectSprite(1);
            }

            // Row r spawns when the beam centre passes 90 + 10r, the same y that spawnRow() gives
            // it; row 3, for example, spawns at 120. The break spawns at most one row per tick and
            // lastSpawnedRow keeps rows in order. Even the highest stop point, 180, reaches row 8
            // at 170.
            for(int row = 0; row < this.gridItems.length; ++row) {
                if (GameCanvas.getLaserBeam(0).getCentreY() >= 90 + row * 10 && this.lastSpawnedRow < row) {
                    this.spawnRow(row);
                    this.lastSpawnedRow = row;
                    break;
                }
            }
        }

        ++this.stateTicks;
    }

    public void generateGrid() {
        // Each drop builds a new grid that replaces the previous one; enemies already in items are
        // left as they are.
        this.grid = new int[9][12];
        this.gridItems = new Enemy[9][12];
        Random random = new Random();
        // two cells of type 10 in the first and in the last row
        int topLeft = (random.nextInt() >>> 1) % 5;
        int topRight = topLeft + 7;
        int bottomLeft = (random.nextInt() >>> 1) % 5;
        int bottomRight = bottomLeft + 7;
        this.grid[0][topLeft] = 10;
        this.grid[0][topRight] = 10;
        this.grid[8][bottomLeft] = 10;
        this.grid[8][bottomRight] = 10;
        // Four type 1 cells sit three columns apart, starting at 0..2 so that the last one stays
        // within column 11. Each takes a different row from the shuffled 1..7, so none overwrites
        // another.
        int first = (random.nextInt() >>> 1) % 3;
        int second = first + 3;
        int third = second + 3;
        int fourth = third + 3;
        int[] rows = new int[]{0, 1, 2, 3, 4, 5, 6};
        FixedMath.shuffle(rows);
        this.grid[1 + rows[0]][first] = 1;
        this.grid[1 + rows[1]][second] = 1;
        this.grid[1 + rows[2]][third] = 1;
        this.grid[1 + rows[3]][fourth] = 1;
        int extraA = (random.nextInt() >>> 1) % 12;
        int extraB = (random.nextInt() >>> 1) % 12;
        // The two type 6 cells use the fifth and sixth shuffled rows, so all six inner cells sit
        // in distinct rows; their columns can be any of 0..11.
        this.grid[1 + rows[4]][extraA] = 6;
        this.grid[1 + rows[5]][extraB] = 6;
    }

    public void spawnRow(int row) {
        // Out-of-range rows are ignored. Each non-empty cell becomes an Enemy placed 20 px per
        // column and 10 px per row below y 90, and is kept both in gridItems and in the items
        // vector that render and getChildren() share.
        if (row < this.grid.length && row >= 0) {
            int y = 90 + row * 10;

            for(int column = 0; column < 12; ++column) {
                int x = column * 20;
                if (this.grid[row][column] != 0) {
                    this.gridItems[row][column] = new Enemy(this.context, x, y, this.grid[row][column]);
                    this.items.addElement(this.gridItems[row][column]);
                }
            }

        }
    }

    public boolean isDone() {
        return this.finished;
    }

    public Vector getChildren() {
        return this.items;
    }

    public void takeDamage(int amount) {
        if (this.state != 3) {
            // A hit subtracts points only when cooldown is 0, then blocks further hits for the next
            // 8 counted-down ticks.
            if (this.cooldown == 0) {
                // For example, a 100 point hit at 750 leaves 650.
                this.hitPoints -= amount;
                this.cooldown = 8;
            }

            // Reaching 0 or below starts the defeat animation, and from then on the state 3 guard
            // ignores every further hit.
            if (this.hitPoints <= 0) {
                this.setState(3);
            }

        }
    }

    public int getHealth() {
        return this.hitPoints;
    }

    public int getMaxHealth() {
        return 750;
    }

    public boolean isPaused() {
        return this.cooldown > 0;
    }

    public void clear() {
        // Rewinds the defeat animation and restores full health, then goes straight to state 1
        // without replaying the slide-in. Beam 0 is reset and deselected and all spawned items are
        // dropped.
        this.finished = false;
        this.sprites[0].setFrame(0);
        this.hitPoints = 750;
        this.showingDrop = false;
        this.setState(1);
        GameCanvas.getLaserBeam(0).getSprite().setFrame(0);
        GameCanvas.getLaserBeam(0).selectSprite(0);
        GameCanvas.getLaserBeam(0).setSelected(false);
        this.items.removeAllElements();
        this.cooldown = 0;
        this.stepCounter = 0;
    }
}
