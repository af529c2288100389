/*
 * Runs a boss enemy as a state machine. update dispatches on state: 0 descends, 1 waits, 2 walks
 * to a random x, 3 moves to x 84 and reveals a grid of Enemy tiles, 4 charges the player, 5 is
 * defeat and 6 rises back. render draws the sprites that match the state. Health bands at 1050,
 * 600 and 300 set the timers, speeds and tile counts. setState runs the setup for each state, so
 * every transition goes through it. The slot arrays are static and shared by all instances, and
 * updateSlotTimers switches each slot off after a number of updates that depends on the band.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Boss
extends CollidableObject implements Layer{
	private SpriteSheet atlas;
	/**
	 * Sixteen animations from loadSprites: 5 is the body, 6 to 9 are the effects for slots 0 to 3,
	 * 10 is the aim marker, 13 is the charge body, 15 is the top bar tile, and 1 to 4 draw the
	 * health meter.
	 */
	private AnimatedSprite[] sprites;
	/**
	 * Takes values 0 to 6, matching the cases in update and render; only setState assigns it.
	 */
	private int state;
	private int prevState;
	private int health;
	/**
	 * Set to 10 by a hit. While it is above zero, isPaused is true, damage is ignored and most
	 * update methods count it down instead of moving.
	 */
	private int stunTimer;
	private boolean finished = false;
	/**
	 * Holds every Enemy made by spawnTileRow; drawTiles draws it and getChildren returns it.
	 */
	private Vector spawnedTiles = new Vector();
	private int targetX;
	private int stateTimer;
	private HoodleScene player;
	/**
	 * The player's x, read once on entering state 4, so the charge aims where the player was then,
	 * not where the player is now.
	 */
	private int playerTargetX;
	private boolean sidestepping = false;
	private boolean diving = false;
	public boolean reachedCenter = false;
	private int startY;
	private int sidestepTicks;
	private int introTimer;
	/**
	 * The highest row spawned so far; -1 on entering state 3 so that each row spawns once.
	 */
	private int lastRow;
	private int revealTicks;
	private int elapsed;
	private int[][] layout;
	private Enemy[][] tiles;
	/**
	 * Moves back and forth between 0 and 24 and gives the angle of the aim marker.
	 */
	private int animCounter;
	private boolean countingUp = true;
	private Random random = new Random();
	private int prevX;
	private int prevY;
	/**
	 * These statics are shared by every Boss and can be reached through the static methods without
	 * an instance.
	 */
	private static int difficulty;
	private static boolean[] slotActive = new boolean[4];
	private static int[] slotTimers = new int[4];
	private static boolean facingLeft;
	/**
	 * meterValue is the bar width in pixels, from 0 to 180. drainAmount is the width still shown
	 * as just lost.
	 */
	private int meterValue;
	private int previousMeter;
	private int drainAmount;
	private boolean draining;
	/**
	 * Starts in state 0 at the given position, so the boss descends until y is 60.
	 */
	public Boss(SpriteSheet atlas, HoodleScene player, int x, int y){
		this.atlas = atlas;
		this.player = player;
		setScreenX(x);
		setScreenY(y);
		setWidth(72);
		setHeight(72);
		setState(0);
		health = 1500;
		loadSprites();
		setAllSlots(false);
	}

	/**
	 * Resets the fight for a replay and starts it in state 1 at y 60, skipping the descent. x is
	 * kept.
	 */
	public void clear() {
		health = 1500;
		draining = false;
		setScreenY(60);
		setState(1);
		spawnedTiles.removeAllElements();
		animCounter = 0;
		countingUp = true;
		Boss.setAllSlots(false);
		stunTimer = 0;
		introTimer = 0;
		revealTicks = 0;
		elapsed = 0;
	}

	public void loadSprites() {
		if (GameCanvas.checksumOk1())
			return;
		// load boss frames
		sprites = new AnimatedSprite[16];
		sprites[0] = new AnimatedSprite(atlas, 37);
		sprites[1] = new AnimatedSprite(atlas, 61);
		sprites[2] = new AnimatedSprite(atlas, 76);
		sprites[3] = new AnimatedSprite(atlas, 77);
		sprites[4] = new AnimatedSprite(atlas, 78);
		sprites[5] = new AnimatedSprite(atlas, 148);
		sprites[6] = new AnimatedSprite(atlas, 149);
		sprites[7] = new AnimatedSprite(atlas, 150);
		sprites[8] = new AnimatedSprite(atlas, 151);
		sprites[9] = new AnimatedSprite(atlas, 152);
		sprites[10] = new AnimatedSprite(atlas, 145);
		sprites[11] = new AnimatedSprite(atlas, 143);
		sprites[12] = new AnimatedSprite(atlas, 144);
		sprites[13] = new AnimatedSprite(atlas, 169);
		sprites[14] = new AnimatedSprite(atlas, 165);
		sprites[15] = new AnimatedSprite(atlas, 186);
		// Sprite 0 plays only once. drawDefeat waits for isFinished before it sets finished.
		sprites[0].setLooping(false);
	}
	/**
	 * Draws the character
	 * @param g graphics instance
	 */
	public void drawCharacter(Graphics g) {
		if (GameCanvas.checksumOk1())
			return;
		sprites[5].drawFrame(g, getScreenX() + 36, getScreenY() + 36);
		// The body animation runs only while introTimer is from 1 to 49; at any other time it is
		// held at frame 0.
		if (introTimer > 0 && introTimer < 50)
			sprites[5].advance();
		else if (!sprites[5].isFirstFrame())
			sprites[5].setFrame(0);
		if (isPaused()) {
			sprites[11].drawFrame(g, getScreenX() - 14, getScreenY() - 9);
			sprites[11].advance();
		}
		drawAim(g);
		sprites[12].drawFrame(g, getScreenX() - 14, getScreenY() - 9);
		// For each active slot i, sprites[6 + i] is drawn on the boss centre, which is 36 px in
		// from its corner.
		for (int i = 0; i < slotActive.length; i++)
			if (slotActive[i]) {
				sprites[6 + i].drawFrame(g, getScreenX() + 36, getScreenY() + 36);
				sprites[6 + i].advance();
			}
	}

	public void randomizeFrame() {
		if (GameCanvas.checksumOk1())
			return;
		// The unsigned shift clears the sign bit, so the remainder runs from 0 to frameCount - 1.
		int frame = (random.nextInt() >>> 1) % sprites[14].getFrameCount();
		sprites[14].setFrame(frame);
	}

	/**
	 * Draws the aim marker 15 px from the boss centre: it sweeps in states 0 to 3 and 6, and in
	 * state 4 it points at the player.
	 */
	public void drawAim(Graphics g) {
		int x = getScreenX() + 36;
		int y = getScreenY() + 36;
		if (isPaused()) {
			sprites[14].drawFrame(g, x, y);
			sprites[14].advance();
		} else
			switch (state) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 6:
					// 0-24
					if (animCounter == 0)
						countingUp = true;
					else if (animCounter == 24)
						countingUp = false;
					if (countingUp)
						animCounter++;
					else
						animCounter--;
					// The FixedMath sine and cosine of the counter, scaled by 15 and converted to
					// int, give the marker's offset.
					x = x + FixedMath.toInt(15L * FixedMath.cosine(animCounter));
					y = y + FixedMath.toInt(15L * FixedMath.sine(animCounter));
					sprites[10].drawFrame(g, x, y);
				break;
				case 4:
					if (diving) {
						// While diving, the marker stays at argument 12, the middle of the 0 to 24
						// sweep.
						x = x + FixedMath.toInt(15L * FixedMath.cosine(12));
						y = y + FixedMath.toInt(15L * FixedMath.sine(12));
						sprites[10].drawFrame(g, x, y);
					} else {
						int playerPosX = player.getScreenX();
						int playerPosY = player.getScreenY();
						int dx = playerPosX - x;
						int dy = playerPosY - y;
						// Scales the vector to the player to a length of 15. For example, dx 30
						// and dy 40 give dist 50 and an offset of 9, 12.
						int dist = FixedMath.isqrt((dx * dx) + (dy * dy));
						dx = (dx * 15) / dist;
						dy = (dy * 15) / dist;
						sprites[10].drawFrame(g, x + dx, y + dy);
					}
				break;
				case 5:
				break;
			}
	}

	public void drawCharge(Graphics g) {
		sprites[13].drawFrame(g, getScreenX() + 36, getScreenY() + 36);
		sprites[13].advance();
		drawAim(g);
		sprites[12].drawFrame(g, getScreenX() - 14, getScreenY() - 9);
	}

	/**
	 * While sprite 0 plays, the normal character is drawn under it for frames 0 to 23. After it
	 * finishes, finished is set and isDone can report true.
	 */
	public void drawDefeat(Graphics g) {
		if (GameCanvas.checksumOk1())
			return;
		if (!sprites[0].isFinished()) {
			if (sprites[0].getFrame() < 24)
				drawCharacter(g);
			sprites[0].drawFrame(g, getScreenX() + 36, getScreenY() + 36);
			sprites[0].advance();
		} else
			finished = true;
	}

	/**
	 * Draws 25 bar tiles, 10 px apart, then the health meter.
	 */
	public void paintOverlay(Graphics g) {
		for (int i = 0; i <= 24; i++)
			sprites[15].drawFrame(g, i * 10, 0);
		sprites[1].drawFrame(g, 22, 5);
		previousMeter = meterValue;
		// Health is scaled to 0..180 px. For example, a fall from 1500 to 1450 takes the meter
		// from 180 to 174, so drainAmount is 6.
		meterValue = (health * 180) / 1500;
		if (meterValue < previousMeter) {
			draining = true;
			drainAmount = previousMeter - meterValue;
		}
		// Whole 5-px blocks, then single pixels. For example, 174 gives 34 blocks and 4 pixels,
		// and the drain strip starts at x 205.
		int blockCount = meterValue / 5;
		int left = meterValue % 5;
		for (int i = 0; i < blockCount; i++)
			sprites[2].drawFrame(g, 31 + (i * 5), 7);
		for (int i = 0; i < left; i++)
			sprites[4].drawFrame(g, 31 + (blockCount * 5) + (i * 1), 7);
		if (draining) {
			for (int i = 0; i < drainAmount; i++)
				sprites[3].drawFrame(g, 31 + (blockCount * 5) + (left * 1) + (i * 1), 7);
			// The strip of lost health shrinks by one pixel per call until it is gone.
			drainAmount--;
			if (drainAmount <= 0)
				draining = false;
		}
	}

	public void drawTiles(Graphics g) {
		if (GameCanvas.checksumOk0())
			return;
		for (int i = 0; i < spawnedTiles.size(); i++) {
			Enemy e = (Enemy)spawnedTiles.elementAt(i);
			e.render(g);
		}
	}

	public void pickTarget() {
		if (GameCanvas.checksumOk0())
			return;
		// targetX ends up in 40..127. facingLeft sets the direction updateWalk moves in.
		targetX = ((random.nextInt() >>> 1) % 88) + 40;
		if (targetX <= getScreenX())
			facingLeft = true;
		else
			facingLeft = false;
	}

	public void render(Graphics g) {
		switch (state) {
			case 0:
				drawCharacter(g);
			break;
			case 1:
			case 2:
			case 3:
			case 6:
				drawTiles(g);
				drawCharacter(g);
			break;
			case 4:
				drawTiles(g);
				drawCharge(g);
			break;
			case 5:
				drawDefeat(g);
			break;
		}
	}

	/**
	 * Each update keeps its position change as velocity. For example, walking left 2 px gives
	 * setVelX(toFixed(-2)). State 4 skips the slot timers, and state 5 does nothing.
	 */
	public void update() {
		prevX = getScreenX();
		prevY = getScreenY();
		switch (state) {
			case 0:
				updateDescent();
				updateSlotTimers();
			break;
			case 1:
				updateWait();
				updateSlotTimers();
			break;
			case 2:
				updateWalk();
				updateSlotTimers();
			break;
			case 3:
				updateCentre();
				updateSlotTimers();
			break;
			case 4:
				updateCharge();
			break;
			case 5:
			break;
			case 6:
				updateReturn();
				updateSlotTimers();
			break;
		}
		setVelX(FixedMath.toFixed(getScreenX() - prevX));
		setVelY(FixedMath.toFixed(getScreenY() - prevY));
	}

	/**
	 * Moves down one pixel per update and enters state 1 on the update where y equals 60.
	 */
	public void updateDescent() {
		if (isPaused()) {
			stunTimer--;
			return;
		}
		if (getScreenY() == 60)
			setState(1);
		else
			setScreenY(getScreenY() + 1);
	}

	public void updateSlotTimers() {
		if (GameCanvas.checksumOk1())
			return;
		if (isPaused()) {
			return;
		}
		int i = 0;
		int maxFrames = 0;
		// maxFrames is how many updates a slot stays on before it is switched off. The middle two
		// tiers share difficulty 2. Timers advance only while GameCanvas.chargeBodyFreeOfBalls is set.
		if (health > 1050) {
			difficulty = 1;
			maxFrames = 400;
		} else if (health <= 1050 && health > 600) {
			difficulty = 2;
			maxFrames = 360;
		} else if (health <= 600 && health > 300) {
			difficulty = 2;
			maxFrames = 300;
		} else {
			difficulty = 3;
			maxFrames = 250;
		}
		// For example, at health 1500 an active slot is switched off on the 401st update that
		// counts.
		while (i < slotActive.length) {
			if (slotActive[i] && GameCanvas.chargeBodyFreeOfBalls) {
				slotTimers[i]++;
				if (slotTimers[i] > maxFrames) {
					slotActive[i] = false;
					slotTimers[i] = 0;
				}
			}
			i++;
		}
	}

	public static void activateSlot(int i) {
		slotActive[i] = true;
	}

	public static boolean isSlotActive(int i) {
		return slotActive[i];
	}

	public static int getDifficulty() {
		return difficulty;
	}

	public static int countActiveSlots() {
		int total = 0;
		for (int i = 0; i < slotActive.length; i++)
			if (slotActive[i])
				total++;
		return total;
	}

	/**
	 * Also zeroes the timers, so a slot that is switched back on counts from zero.
	 */
	public static void setAllSlots(boolean b) {
		for (int i = 0; i < slotActive.length; i++) {
			slotActive[i] = b;
			slotTimers[i] = 0;
		}
	}

	/**
	 * setState(1) zeroes stateTimer. At health 1500 the boss starts walking on the 151st update in
	 * state 1.
	 */
	public void updateWait() {
		if (isPaused()) {
			stunTimer--;
			return;
		}
		// revealTicks and elapsed keep counting through states 1 and 2. updateWalk compares them
		// with its caps.
		revealTicks++;
		elapsed++;
		int max = 0;
		if (health > 1050)
			max = 150;
		else if (health <= 1050 && health > 600)
			max = 130;
		else if (health <= 600 && health > 300)
			max = 100;
		else
			max = 70;
		stateTimer++;
		if (stateTimer > max)
			setState(2);
	}

	public void updateWalk() {
		if (isPaused()) {
			stunTimer--;
			return;
		}
		revealTicks++;
		elapsed++;
		int revealAfter = 0;
		int chargeAfter = 0;
		if (health > 1050) {
			revealAfter = 500;
			chargeAfter = 800;
		} else if (health <= 1050 && health > 600) {
			revealAfter = 400;
			chargeAfter = 600;
		} else if (health <= 600 && health > 300) {
			revealAfter = 300;
			chargeAfter = 400;
		} else {
			revealAfter = 200;
			chargeAfter = 300;
		}
		boolean reached = false;
		// Moves 2 px per update and snaps to targetX on arrival, so it never passes the target.
		if (facingLeft) {
			setScreenX(getScreenX() - 2);
			if (getScreenX() < targetX) {
				setScreenX(targetX);
				reached = true;
			}
		} else {
			setScreenX(getScreenX() + 2);
			if (getScreenX() > targetX) {
				setScreenX(targetX);
				reached = true;
			}
		}
		// The checks run in order, so once both caps are passed, state 4 wins over 3. revealTicks
		// is still reset.
		if (reached) {
			setState(1);
			if (revealTicks > revealAfter) {
				setState(3);
				revealTicks = 0;
			}
			if (elapsed > chargeAfter) {
				setState(4);
				elapsed = 0;
			}
		}
	}

	/**
	 * Rises one pixel per update until it reaches the y where the charge started, then snaps to it
	 * and waits.
	 */
	public void updateReturn() {
		if (isPaused()) {
			stunTimer--;
			return;
		}
		setScreenY(getScreenY() - 1);
		if (getScreenY() <= startY) {
			setScreenY(startY); // align
			setState(1);
		}
	}

	/**
	 * Charge has three phases. First the boss moves toward playerTargetX until it is within
	 * clearRange or hits an edge. Then it sidesteps toward the player for maxSidestepTicks+1 updates. Last it
	 * drops until its bottom reaches 320 and waits for GameCanvas.bodyFreeOfBalls before entering state
	 * 6.
	 */
	public void updateCharge() {
		// Unlike the other states, a stun does not stop the charge from moving.
		if (isPaused())
			stunTimer--;
		int chargeSpeed = 0;
		int sidestepSpeed = 0;
		int clearRange = 0;
		int maxSidestepTicks = 0;
		if (health > 1050) {
			chargeSpeed = 6;
			sidestepSpeed = 5;
			clearRange = 25;
			maxSidestepTicks = 20;
		} else if (health <= 1050 && health > 600) {
			chargeSpeed = 7;
			sidestepSpeed = 6;
			clearRange = 20;
			maxSidestepTicks = 15;
		} else if (health <= 600 && health > 300) {
			chargeSpeed = 8;
			sidestepSpeed = 7;
			clearRange = 20;
			maxSidestepTicks = 8;
		} else {
			chargeSpeed = 9;
			sidestepSpeed = 8;
			clearRange = 10;
			maxSidestepTicks = 5;
		}
		// get down
		if (diving) {
			setScreenY(getScreenY() + chargeSpeed);
			// Once the 72-px body reaches y 320, it is pinned at 248 and stays in the dive until
			// GameCanvas.bodyFreeOfBalls is set.
			if (getScreenY() + 72 >= 320) {
				setScreenY(248); // align
				if (GameCanvas.bodyFreeOfBalls) {
					setState(6);
					diving = false;
				}
			}
			return;
		}
		if (sidestepping) {
			// The sidestep follows the player's live x. The clamps at 0 and 168 keep the 72-px
			// body within x 0..240.
			if (getScreenX() + 36 < player.getScreenX()) {
				setScreenX(getScreenX() + sidestepSpeed);
				if (getScreenX() >= 168)
					setScreenX(168); // align
			} else {
				setScreenX(getScreenX() - sidestepSpeed);
				if (getScreenX() <= 0)
					setScreenX(0); // align
			}
			sidestepTicks++;
			if (sidestepTicks > maxSidestepTicks) {
				diving = true;
				sidestepping = false;
			}
			return;
		}
		// Both blocks can run in one update. For example, with clearRange 25, a centre at 100 and
		// a target of 50, the boss moves 6 px left, to a centre of 94.
		if (getScreenX() + 36 >= playerTargetX) {
			if (((getScreenX() + 36) - playerTargetX) > clearRange)
				setScreenX(getScreenX() - chargeSpeed);
			else
				sidestepping = true;
			if (getScreenX() <= 0) {
				setScreenX(0); // align
				sidestepping = true;
			}
		}
		if (getScreenX() + 36 < playerTargetX) {
			if ((playerTargetX - (getScreenX() + 36)) > clearRange)
				setScreenX(getScreenX() + chargeSpeed);
			else
				sidestepping = true;
			if (getScreenX() >= 168) {
				setScreenX(168); // align
				sidestepping = true;
			}
		}
	}

	/**
	 * Moves 3 px per update toward x 84. The side is chosen from targetX, which setState(3) set to
	 * the x where state 3 began. updateReveal runs from the next update.
	 */
	public void updateCentre() {
		if (isPaused())
			stunTimer--;
		if (reachedCenter) {
			updateReveal();
			return;
		}
		if (targetX <= 84) {
			if (getScreenX() >= 84) {
				setScreenX(84); // align
				reachedCenter = true;
			} else
				setScreenX(getScreenX() + 3);
		}
		if (targetX > 84) {
			if (getScreenX() <= 84) {
				setScreenX(84); // align
				reachedCenter = true;
			} else
				setScreenX(getScreenX() - 3);
		}
	}

	public void updateReveal() {
		if (GameCanvas.checksumOk0())
			return;
		// Target y is 215, 225 or 255 by tier. Layout is built at introTimer 30 and power-up
		// 0 is placed at 50. From 81 its y grows by increase per update, and mode 1 is set 6
		// px before the target.
		int stopY = 155;
		int increase = 0;
		if (health > 1050) {
			stopY += 60;
			increase = 3;
		} else if (health <= 1050 && health > 600) {
			stopY += 70;
			increase = 3;
		} else if (health <= 600 && health > 300) {
			stopY += 100;
			increase = 2;
		} else {
			stopY += 100;
			increase = 2;
		}
		// introTimer counts the updates since the centre was reached: 30 builds the layout, 50
		// places the beam and from 81 the beam descends.
		if (introTimer == 50) {
			GameCanvas.getLaserBeam(0).setPosition(0, 155);
			GameCanvas.getLaserBeam(0).setSelected(true);
		} else if (introTimer == 30) {
			generateLayout();
		} else if (introTimer > 80) {
			GameCanvas.getLaserBeam(0).setScreenY(GameCanvas.getLaserBeam(0).getScreenY() + increase);
			if (GameCanvas.getLaserBeam(0).getScreenY() >= stopY) {
				// At the stop, the boss goes back to state 1 and the beam returns to frame 0 and
				// sprite 0 and is deselected.
				setState(1);
				GameCanvas.getLaserBeam(0).getSprite().setFrame(0);
				GameCanvas.getLaserBeam(0).selectSprite(0);
				GameCanvas.getLaserBeam(0).setSelected(false);
				return;
			} else {
				if (GameCanvas.getLaserBeam(0).getScreenY() >= (stopY - 6)) // timed for 6 px to go
					GameCanvas.getLaserBeam(0).selectSprite(1);
				// Row i spawns when the beam reaches y 170 + 10i. The break allows at most one row
				// per update. For example, at y 192 with lastRow 1, row 2 spawns.
				for (int i = 0; i < tiles.length; i++)
					if (GameCanvas.getLaserBeam(0).getScreenY() >= 170 + (i * 10) && lastRow < i) {
						spawnTileRow(i);
						lastRow = i;
						break;
					}
			}
		}
		introTimer++;
	}

	/**
	 * Fills a 4x12 grid: shuffled cell numbers pick 2 to 5 cells, depending on the band, for type
	 * 6, and the rest get type 1. For example, health 500 gives 4 cells of type 6. A cell number
	 * divided by 12 gives the row, and the remainder gives the column.
	 */
	public void generateLayout() {
		int active = 0;
		if (health > 1050)
			active = 2;
		else if (health <= 1050 && health > 600)
			active = 3;
		else if (health <= 600 && health > 300)
			active = 4;
		else
			active = 5;
		layout = new int[4][12];
		int[] index = new int[layout.length * layout[0].length];
		for (int i = 0; i < index.length; i++)
			index[i] = i;
		FixedMath.shuffle(index);
		for (int i = 0; i < active; i++)
			layout[index[i] / 12][index[i] % 12] = 6;
		for (int i = active; i < index.length; i++)
			layout[index[i] / 12][index[i] % 12] = 1;
		// A new empty tiles array holds the enemies that spawnTileRow creates for this layout.
		tiles = new Enemy[4][12];
	}

	/**
	 * Cells are 20 px apart in x, and rows are 10 px apart starting at y 170. A row outside 0..3
	 * is ignored.
	 */
	public void spawnTileRow(int row) {
		if (row < layout.length && row >= 0) {
			int offY = 170 + (row*10);
			for (int i = 0; i < 12; i++) {
				int offX = i*20;
				if (layout[row][i] != 0) {
					tiles[row][i] = new Enemy(atlas, offX, offY, layout[row][i]);
					spawnedTiles.addElement(tiles[row][i]);
				}
			}
		}
	}

	/**
	 * @return the finished
	 */
	public boolean isDone() {
		if (GameCanvas.checksumOk0())
			return false;
		return finished;
	}
	public Vector getChildren() {
		return spawnedTiles;
	}
	/**
	 * A hit counts only when the boss is not stunned, and then stuns it for 10 updates. For
	 * example, 1500 minus a 100 hit gives 1400. Health at or below zero leads to state 5, even
	 * when the hit was ignored.
	 */
	public void takeDamage(int damage) {
		if (GameCanvas.checksumOk1())
			return;
		if (state == 5)
			return;
		if (stunTimer == 0) {
			health -= damage;
			stunTimer = 10;
			randomizeFrame();
		}
		if (health <= 0)
			setState(5);
	}

	/**
	 * Runs the setup for the new state before assigning it: 1 clears the wait timer, 2 picks a
	 * target, 3 prepares the reveal, 4 clears all slots and records the player's x and its own y,
	 * and 6 turns on slot 2.
	 */
	public void setState(int i) {
		prevState = state;
		switch (i) {
			case 1:
				stateTimer = 0;
			break;
			case 2:
				pickTarget();
			break;
			case 3:
				targetX = getScreenX();
				introTimer = 0;
				reachedCenter = false;
				lastRow = -1;
			break;
			case 4:
				setAllSlots(false);
				playerTargetX = player.getScreenX();
				sidestepping = false;
				diving = false;
				sidestepTicks = 0;
				startY = getScreenY();
			break;
			case 6:
				activateSlot(2);
			break;
		}
		state = i;
	}
	public int getBossState() {
		return state;
	}
	public int getMaxHealth() {
		if (GameCanvas.checksumOk0())
			return 0;
		return 1500;
	}
	public int getHealth() {
		return health;
	}
	public boolean isPaused() {
		if (GameCanvas.checksumOk1())
			return false;
		return stunTimer > 0;
	}
}
