import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Image;

// Full-screen game canvas: per-frame game update, ball collision handling and state changes.
public class GameCanvas extends FullCanvas implements Runnable {
	public static Image backgroundImage;
	public static boolean soundOn2;
	private static int dropTicks;
	public static int score;
	private int scrollOffset;
	private int hideTimer;
	private int bonusFrames;
	private int cameraY;
	private int bonusTimer;
	private static int brickCount;
	// scroll since the last grid row was added
	private static int baffleOffset;
	// x of the grid's first column
	private static int bonusOriginX;
	private static int ballSpeed2;
	private static int bestScore;
	private static int clipHeight;
	private int combo;
	// index of the next byte to read from the level data
	private int animFrame;
	private int elapsedFrames;
	private int brickDrops;
	// ring-buffer index of the current grid row slot
	private static int brickShift;
	public static int currentLevel;
	private static int lives;
	private Spawner[] bumperSprites;
	private static Vehicle[] balls;
	// brick grid, indexed [column][row slot]
	private static Enemy[][] tileGrid;
	private static HoodleScene player;
	private static FloatingItem[] bumperObjects;
	private static FloatingItem[] effectsB;
	private static FloatingItem[] activeEnemies;
	private static Layer bossSprite;
	private static Tram[] obstacles;
	private static Enemy2 animA;
	private static Companion animB;
	private static SideMarker[] animArr;
	private static FollowSprite animC;
	private static SpriteSheet spriteSheet;
	private static RowSpawner[] bonuses;
	private static EnemySpawner ballEffect;
	private static int bossType;
	private static byte[] brickData;
	public static boolean allClear;
	public static boolean fullScreen;
	private boolean flagged;
	private Random random;
	public static boolean globalFlag;
	public static int globalValue;
	public Image starImage;
	private static String[] stringTable;
	private static long lookupSalt;
	private int checkValue;
	private static int checkKey2 = 19526;
	private static int checkKey6 = 64435072;
	private static long checkKey7 = 673448108;
	private static int checkKey10 = 1788025160;
	private static int checkKey14 = 19526;
	private static int checkKey18 = 554411732;

	/**
	 * Per-frame update of the scrolling brick stage: scrolls the grid, feeds in new rows
	 * and resolves the player's contact with bricks and balls.
	 */
	public void updateGame() {
		// integrity check
		if (checkKey7 != hashString(stringTable[7]) - lookupSalt) return;
		player.update();
		for (int i = 0; i < bonuses.length; i++) {
			if (bonuses[i].isActive()) bonuses[i].update();
		}
		if (ballEffect.isActive()) ballEffect.update();
		// The grid shifts down by combo pixels once every lives frames, because the counter
		// restarts at 1 after a shift. With lives 3 it shifts on every third frame.
		if (elapsedFrames >= lives) {
			elapsedFrames = 0;
			for (int i = 0; i < tileGrid.length; i++) {
				for (int e = 0; e < tileGrid[i].length; e++) {
					if (tileGrid[i][e] != null) tileGrid[i][e].setY(tileGrid[i][e].getY() + combo);
				}
			}
			baffleOffset += combo;
		}
		this.elapsedFrames++;
		// A row is 10 pixels tall, so a new row enters once the grid has scrolled that far since
		// the last one.
		if (baffleOffset >= 10) {
			baffleOffset = 0;
			int col = 0;
			int signType = 0;
			int size = 0;
			// replace the current row slot with the next row of level data
			for (int row = 11; row >= 0; row--) {
				// The slot index wraps inside the loop, so it is valid before its first use.
				if (brickShift >= tileGrid[row].length) {
					brickShift = 0;
				}
				tileGrid[row][brickShift] = null;
				// Once the level data is used up, the slot is left empty and the index keeps
				// counting down.
				if (animFrame < 0) {
					animFrame--;
				} else {
					// Columns are 20 pixels wide, so column 3 sits 60 pixels right of the origin.
					int tileX = bonusOriginX + (row * 20);
					int tileY = bestScore - 10;
					// Level data is read backwards, one byte per column from column 11 down to 0.
					// Kind 0 leaves the slot empty.
					byte kind = brickData[animFrame--];
					if (kind != 0) tileGrid[row][brickShift] = new Enemy(spriteSheet, tileX, tileY, kind);
				}
			}
			++brickCount;
			++brickShift;
			++brickDrops;
		}
		advanceRow();
		stepBrickDrop();
		clearBricksUnderBall();
		// brickDrops is 1 only right after the first new row, so held balls are released once; the
		// increment stops this from running again.
		if (brickDrops == 1) {
			++brickDrops;
			for (int i = 0; i < balls.length; i++) {
				if (balls[i] != null && balls[i].isPaused()) {
					balls[i].setPaused(false);
					player.attach(balls[i]);
				}
			}
		}
		int killed = 0;
		try {
			for (int i = 0; i < balls.length; i++) {
				if (balls[i] == null) {
					killed++;
				} else {
					if (!handleBallCollision(balls[i])) balls[i].update();
					if (balls[i].getY() >= 320) balls[i] = null;
				}
			}
			// Null slots are counted before removals in the same pass, so a ball lost now only
			// counts on the next frame.
			if (killed == 9) {
				this.bonusTimer = 0;
				setGameState(8);
				bossType = 4;
			}
			if (bumperObjects != null) {
				for (int i = 0; i < bumperObjects.length; i++) {
					if (bumperObjects[i] != null) if (!bumperObjects[i].isRunning()) bumperObjects[i] = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		int centerX = player.getCenterX();
		int left = centerX - (player.getWidth() >> 1);
		int right = centerX + (player.getWidth() >> 1);
		// grid columns covered by the player
		int a = (left - bonusOriginX) / 20;
		int b = (right - bonusOriginX) / 20;
		// These are distances from the screen bottom to the player's top and bottom, plus the
		// partial scroll, turned into slots below. With y 290, height 20 and no scroll, c is 34
		// and d is 6, so slots 0 to 3 are checked.
		int c = 320 - player.getY() + 4 + baffleOffset;
		int d = 320 - (player.getY() + 4 + player.getHeight()) + baffleOffset;
		if (d < 0) c += d;
		// grid row slots covered by the player
		int rowTop = c / 10;
		int rowBottom = d / 10;
		if (c % 10 != 0) rowTop++;
		if (((right - bonusOriginX) % 20) != 0) b++;
		// Only a left edge lying exactly on a column boundary can touch the column to its left;
		// the grid's own left edge is excluded, or column a-1 would be -1.
		if (((left - bonusOriginX) % 20) == 0 && left != bonusOriginX) {
			for (int q = rowBottom; q < rowTop; q++) {
				int p = brickShift + q;
				// Slots form a ring starting at brickShift, so one subtraction wraps the index;
				// this holds only while q stays below the slot count.
				if (p >= tileGrid[0].length) p -= tileGrid[0].length;
				// A brick in any checked slot ends the scan with the flag set; otherwise the last
				// empty slot leaves it cleared.
				if (tileGrid[a - 1][p] != null) {
					player.setTouchLeft(true);
					break;
				} else player.setTouchLeft(false);
			}
		} else player.setTouchLeft(false);
		// On an exact boundary b was not rounded up, so column b is the one just to the right.
		if (((right - bonusOriginX) % 20) == 0 && right != ballSpeed2) {
			for (int q = rowBottom; q < rowTop; q++) {
				int p = brickShift + q;
				if (p >= tileGrid[0].length) p -= tileGrid[0].length;
				if (tileGrid[b][p] != null) {
					player.setTouchRight(true);
					break;
				} else player.setTouchRight(false);
			}
		} else player.setTouchRight(false);
		if (player.getY() > 320) {
			this.bonusTimer = 0;
			setGameState(8);
			bossType = 4;
			return;
		}
		int y = player.getY() - 4;
		for (int q = 0; q < 7; q++) {
			int p = brickShift + q;
			if (p >= tileGrid[0].length) p -= tileGrid[0].length;
			for (int s = a; s < b; s++) {
				if (tileGrid[s][p] != null) {
					// a ball caught between the player and a brick
					for (int i = 0; i < balls.length; i++) {
						if (balls[i] != null) {
							int ballHeight = balls[i].getHeight();
							if (balls[i].getY() >= y - ballHeight && balls[i].getY() <= y + 4
									&& balls[i].getX() >= left && balls[i].getX() <= right) {
								if (tileGrid[s][p].canAttack(balls[i])) {
									// The ball is put just below the brick and the player just
									// below the ball. A brick at y 100 with an 8-pixel ball puts
									// the ball at 118 and the player at 132.
									int newY = tileGrid[s][p].getY() + 10;
									balls[i].setY(newY + ballHeight);
									player.setY(newY + (ballHeight << 1) + 4 + 2);
									player.setSticky(false);
									return;
								}
							}
						}
					}
					// the brick reaches the player: push the player and held balls onto it
					if ((tileGrid[s][p].getY() + tileGrid[s][p].getHeight()) >= y && (tileGrid[s][p].getY() + tileGrid[s][p].getHeight()) < y + player.getHeight()) {
						// The player sits 4 pixels below the brick bottom, and held balls sit 4
						// pixels above the player, less their height.
						int snapY = tileGrid[s][p].getY() + 10 + 4;
						player.setY(snapY);
						for (int i = 0; i < balls.length; i++) {
							if (balls[i] != null) if (balls[i].isPaused()) balls[i].setY(snapY - balls[i].getHeight() - 4);
						}
						return;
					}
				}
			}
		}
		// The player rests at y 290 and rises back to it 2 pixels per frame. Held balls stop at
		// 281.
		if (player.getY() > 290) {
			player.setY(player.getY() - 2);
			if (player.getY() < 290) player.setY(290);
			for (int i = 0; i < balls.length; i++) {
				if (balls[i] != null) {
					if (balls[i].isPaused()) {
						balls[i].setY(balls[i].getY() - 2);
						if (balls[i].getY() < 281) balls[i].setY(281);
					}
				}
			}
		}
	}

	/**
	 * Launch sequence: opens the spawners from the middle outward, centers the player
	 * and then lifts it off the top of the screen.
	 */
	public void updateLaunch() {
		if (checkKey18 != hashString(stringTable[18]) - lookupSalt) return;
		hideTimer += 2;
		// The timer steps by 2 and is capped at 50, so i runs 0 to 3. Each step opens a 12-wide
		// pair, one on each side of x 120: at 12 the pair is 108 and 120, at 24 it is 96 and 132.
		// This needs at least eight spawners.
		if (hideTimer % 12 == 0) {
			int i = (hideTimer / 12) - 1;
			int e = (bumperSprites.length >> 1) + i;
			int s = 0;
			bumperSprites[i].setRunning(true);
			bumperSprites[i].setSpawnRange(120 - hideTimer, 12);
			bumperSprites[i].setLevel(s);
			bumperSprites[i].spawn();
			bumperSprites[e].setRunning(true);
			bumperSprites[e].setSpawnRange(120 + hideTimer - 12, 12);
			bumperSprites[e].setLevel(s);
			bumperSprites[e].spawn();
		}
		for (int i = 0; i < bumperSprites.length; i++) {
			bumperSprites[i].update();
		}
		if (hideTimer > 50) {
			hideTimer = 50;
			if (soundOn2) {
				// The rise speed grows by one pixel per frame: 0, 1, 2 and so on.
				this.cameraY = bonusFrames;
				if (player.getY() < -30) {
					this.hideTimer = 50;
					player.setY(310);
					setGameState(5);
					return;
				}
				// accelerating rise
				player.setY(player.getY() - cameraY);
				bonusFrames++;
			} else {
				int x = player.getCenterX();
				int halfwidth = 120;
				// The player slides to x 120 at 5 pixels per frame. Reaching it exactly starts the
				// rise on later frames.
				if (x < halfwidth) {
					player.setCenterX(x + 5);
					if (player.getCenterX() > halfwidth) player.setCenterX(halfwidth);
				} else if (x > halfwidth) {
					player.setCenterX(x - 5);
					if (player.getCenterX() < halfwidth) player.setCenterX(halfwidth);
				} else if (x == halfwidth) {
					player.setGrounded(true);
					soundOn2 = true;
				}
			}
		}
	}

	/**
	 * Return sequence: brings the player back to its rest height, closes the spawners
	 * and then restarts play with a fresh ball on the player.
	 */
	public void updateReturn() {
		if (checkKey2 != hashString(stringTable[2]) - lookupSalt) return;
		for (int i = 0; i < bumperSprites.length; i++) {
			bumperSprites[i].update();
		}
		if (player.getY() > 290) player.setY(player.getY() - 1);
		else {
			player.setGrounded(false);
			// The timer counts down from 50 and closes the pairs in reverse order. After that,
			// cameraY, which still holds the last rise speed, serves as a delay before play
			// restarts.
			if (hideTimer == 0) {
				--cameraY;
				if (cameraY < 0) {
					if (effectsB != null) {
						for (int i = 0; i < effectsB.length; i++) {
							if (effectsB[i] != null) {
								effectsB[i].setSelected(true);
								effectsB[i].activate();
								effectsB[i].doubleDuration();
								effectsB[i].start4();
							}
						}
					}
					setClip(0, 240, 0, 320);
					setGameState(4);
					clearEffects();
					// The new ball is held 9 pixels above the player until it is released.
					balls[0] = new Vehicle(spriteSheet, player.getCenterX(), player.getY() - 4 - 5, 5, 0L, 0L, 1);
					balls[0].setPaused(true);
					balls[0].setOffset(player.getCenterX());

					// These reset the launch counters. brickDrops at 0 lets the held ball be
					// released again.
					this.soundOn2 = false;
					this.hideTimer = 0;
					this.bonusFrames = 0;
					this.cameraY = 0;
					this.brickDrops = 0;
				}
			} else {
				player.lift(1);

				if (hideTimer % 12 == 0) {
					int i = (hideTimer / 12) - 1;
					int e = (bumperSprites.length >> 1) + i;
					bumperSprites[i].setRunning(false);
					bumperSprites[e].setRunning(false);
				}
				--hideTimer;
			}
		}
	}

	/**
	 * Per-frame update of the boss stages: moves the boss and its helpers, the balls,
	 * and resolves the boss's projectiles against the player and the balls.
	 */
	public void updatePlaying2() {
		if (checkKey14 != hashString(stringTable[14]) - lookupSalt) return;
		if (bossSprite.isFinished()) {
			setClip(0, 240, 0, 320);
			setGameState(9);
			bossType = 6;
			finishSlide();
			this.elapsedFrames = 0;
			MusicPlayer.stopAll();
			return;
		}
		if (player.getY() > 320) {
			this.bonusTimer = 0;
			setGameState(8);
			bossType = 6;
			return;
		}
		// While the boss value is zero or less, only effects are cleared and nothing else moves.
		if (bossSprite.getValue() <= 0) {
			clearEffects();
			return;
		}
		boolean gameOver = false;
		player.setTouchLeft(false);
		player.setTouchRight(false);
		player.update();
		bossSprite.update();
		if (ballEffect.isActive()) ballEffect.update();
		if (bumperObjects != null) {
			for (int i = 0; i < bumperObjects.length; i++) {
				if (bumperObjects[i] != null) if (!bumperObjects[i].isRunning()) bumperObjects[i] = null;
			}
		}
		if (activeEnemies != null) {
			for (int i = 0; i < activeEnemies.length; i++) {
				if (activeEnemies[i] != null) if (!activeEnemies[i].isRunning()) activeEnemies[i] = null;
			}
		}
		switch (currentLevel) {
			case 9:
				for (int i = 0; i < obstacles.length; i++) {
					obstacles[i].update();
					if (player.collidesWith(obstacles[i].getHook())) {
						this.bonusTimer = 0;
						setGameState(8);
						bossType = 6;
						return;
					}
				}
				break;
			case 14:
				animA.update();
				break;
			case 19:
				animB.update();
				for (int i = 0; i < animArr.length; i++) {
					animArr[i].update();
				}
				if (animB.hitsPlayer(player)) {
					this.bonusTimer = 0;
					setGameState(8);
					bossType = 6;
					return;
				}
				if (bossSprite.getCount() == 4) {
					allClear = true;

					for (int i = 0; i < balls.length; i++) {
						if (balls[i] != null) {
							if (animB.isBlocked(balls[i]))
								allClear = false;
						}
					}
				}
				break;
			case 24:
				this.animC.update();
				if (animC.hitsPlayer(player)) {
					this.bonusTimer = 0;
					setGameState(8);
					bossType = 6;
					return;
				}
				if (bossSprite.getCount() == 4) {
					allClear = true;
					for (int i = 0; i < balls.length; i++) {
						if (balls[i] != null) {
							if (animC.isBlocked(balls[i]))
								allClear = false;
						}
					}
				} else {
					fullScreen = true;
					for (int i = 0; i < balls.length; i++) {
						if (balls[i] != null) {
							if (animC.isBlocked(balls[i]))
								fullScreen = false;
						}
					}
				}
				break;
			default:
				break;
		}
		int killed = 0;

		for (int i = 0; i < balls.length; i++) {
			if (balls[i] == null) {
				killed++;
			} else {
				balls[i].update();
				// Returning here skips the remaining balls for this frame.
				if (bonuses[0].isActive() && bonuses[0].canCollide(balls[i])) {
					bonuses[0].getBonus(balls[i]);
					return;
				}
				if (ballEffect.isActive() && ballEffect.canCollide(balls[i])) {
					ballEffect.getBonus(balls[i]);
					return;
				}
				switch (currentLevel) {
					case 4:
					case 29:
						runPlayerHit(balls[i]);
						break;
					case 9:
						runPlayerHit(balls[i]);
						break;
					case 14:
						runEnemyHit(balls[i]);
						runPlayerHit(balls[i]);
						break;
					case 19:
						if (bossSprite.getCount() != 4) {
							runSpecialHit(balls[i], animB.specialHit((MovingObject) balls[i]));
							runLaneHit(balls[i]);
							runPlayerHit(balls[i]);
						}
						break;
					case 24:
						if (bossSprite.getCount() != 4) {
							runSkillHit(balls[i], animC.specialHit((MovingObject) balls[i]));
							runPlayerHit(balls[i]);
						}
						break;
					default:
						break;
				}
				if (player.canCollide((GameObject) balls[i]) && !balls[i].isPaused()) {
					player.grab(balls[i]);
					return;
				}
				if (balls[i].getY() >= 320) balls[i] = null;
			}
		}
		if (killed == balls.length) {
			this.bonusTimer = 0;
			setGameState(8);
			bossType = 6;
			return;
		}
		// brickDrops counts frames up to 200, so the release at 80 happens once per restart.
		if (brickDrops < 200) ++brickDrops;
		if (brickDrops == 80) {
			for (int i = 0; i < balls.length; i++) {
				if (balls[i] != null && balls[i].isPaused()) {
					balls[i].setPaused(false);
					player.attach(balls[i]);
				}
			}
		}
		switch (currentLevel) {
			case 4:
			case 29:
				Vector bullets = bossSprite.getObjects();
				for (int i = 0; i < bullets.size(); i++) {
					Vehicle laser = (Vehicle) bullets.elementAt(i);
					if (player.canCollide((GameObject) laser)) {
						this.bonusTimer = 0;
						bullets.removeAllElements();
						setGameState(8);
						bossType = 6;
						return;
					}
				}
				break;
			case 9:
			case 19:
				bullets = bossSprite.getObjects();
				for (int i = 0; i < bullets.size(); i++) {
					Enemy c = (Enemy) bullets.elementAt(i);
					// brick directly under the player's feet
					if ((c.getY() + 10) == (player.getY() - 4) && c.getX() + 20 > player.getCenterX() - (player.getWidth() >> 1) && c.getX() < player.getCenterX() + (player.getWidth() >> 1)) {
						gameOver = true;
					}
					// brick beside the player: block and push the player out
					if (c.getY() + 10 > (player.getY() - 4) && c.getY() < (player.getY() - 4) + 20) {
						if (c.getX() + 20 >= player.getCenterX() - (player.getWidth() >> 1) && c.getX() < player.getCenterX() - (player.getWidth() >> 1)) {
							player.setTouchLeft(true);
							// The player is moved so its left edge lies on the brick's right edge.
							player.setCenterX(c.getX() + 20 + (player.getWidth() >> 1));
						}
						if (c.getX() <= player.getCenterX() + (player.getWidth() >> 1) && c.getX() + 20 > player.getCenterX() + (player.getWidth() >> 1)) {
							player.setTouchRight(true);
							player.setCenterX(c.getX() - (player.getWidth() >> 1));
						}
					}
					handleCollisions(bullets, c);
				}
				if (gameOver) movePlayerBy(1);
				else scrollBy(2);
				break;
			case 24:
				bullets = bossSprite.getObjects();
				for (int i = 0; i < bullets.size(); i++) {
					Enemy c = (Enemy) bullets.elementAt(i);
					if (bonuses[0].isActive() && (bonuses[0].getY() + 10) >= c.getY() && (bonuses[0].getY() + 10) - c.getY() < 5) {
						if (c.getKind() != 10) {
							addEffect(c.getX() + 10, c.getY() + 5, c.getKind());
						}
						// Decrementing i keeps the loop on the element that moved into this index.
						bullets.removeElementAt(i);
						i--;
					}
					if (bossSprite.canAttack(c) && bossSprite.getCount() != 4) {
						if (c.getKind() != 10) {
							addEffect(c.getX() + 10, c.getY() + 5, c.getKind());
						}
						bullets.removeElementAt(i);
						i--;
					}
					handleCollisions(bullets, c);
				}
				break;
			case 14:
				bullets = bossSprite.getObjects();
				for (int i = 0; i < bullets.size(); i++) {
					Enemy c = (Enemy) bullets.elementAt(i);
					if (bonuses[0].isActive() && (bonuses[0].getY() + 10) >= c.getY() && (bonuses[0].getY() + 10) - c.getY() < 5) {
						if (c.getKind() != 10) {
							addEffect(c.getX() + 10, c.getY() + 5, c.getKind());
						}
						bullets.removeElementAt(i);
						i--;
					}
					handleCollisions(bullets, c);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Resolves hits between the balls and the given tile, removing the tile from the list
	 * when it breaks.
	 */
	public void handleCollisions(Vector v, Enemy tile) {
		if (checkKey2 != hashString(stringTable[2]) - lookupSalt) return;
		for (int i = 0; i < balls.length; i++) {
			if (balls[i] != null && tile.canAttack(balls[i])) {
				int effectX = tile.getX() + 10;
				int effectY = tile.getY() + 5;
				if (tile.getKind() == 6) {
					// The unsigned shift makes the value non-negative, so the index stays in
					// range.
					int symbolIdx = (random.nextInt() >>> 1)
							% GameConstants.SYMBOL_IDS.length;
					spawnSmoke(tile.getX(), tile.getY(), GameConstants.SYMBOL_IDS[symbolIdx]);
				}
				// A crashed ball always breaks the tile, but it takes the bonus only in top gear.
				if (balls[i].isCrashed()) {
					balls[i].cycleGear();
					playStageSound(tile.getKind());
					if (balls[i].isTopGear()) tile.getBonus(balls[i]);
					addEffect(effectX, effectY, tile.getKind());
					v.removeElement(tile);
				} else {
					tile.getBonus(balls[i]);
					// A piercing tile stays in the list and shows effect kind 10.
					if (tile.isPiercing()) addEffect(effectX, effectY, 10);
					else {
						balls[i].setExploding(true);
						playStageSound(tile.getKind());
						addEffect(effectX, effectY, tile.getKind());
						v.removeElement(tile);
					}
				}
			}
		}
	}

	/** Moves the player and every held ball down by the given amount. */
	public void movePlayerBy(int i) {
		if (checkKey6 != hashString(stringTable[6]) - lookupSalt) return;
		player.setY(player.getY() + i);
		for (int e = 0; e < balls.length; e++) {
			if (balls[e] != null) if (balls[e].isPaused()) balls[e].setY(balls[e].getY() + i);
		}
	}

	/** Raises the player and every held ball by the given amount, no higher than their rest heights. */
	public void scrollBy(int i) {
		if (checkKey10 != hashString(stringTable[10]) - lookupSalt) return;
		// Only the player is limited by the 290 test; held balls rise and are limited to 281 on
		// their own.
		if (player.getY() > 290) {
			player.setY(player.getY() - i);
			if (player.getY() < 290) player.setY(290);
		}
		for (int e = 0; e < balls.length; e++) {
			if (balls[e] != null) {
				if (balls[e].isPaused()) {
					balls[e].setY(balls[e].getY() - i);
					if (balls[e].getY() < 281) balls[e].setY(281);
				}
			}
		}
	}

	/** Raises the fixed-point speed to a magnitude of at least one, then halves it. */
	public long halveSpeed(long speed) {
		if (checkKey2 != hashString(stringTable[2]) - lookupSalt) return 0L;
		// A speed of 0 becomes one unit, so the result is always at least half a unit in size.
		// Because >> is an arithmetic shift, a negative speed keeps its sign.
		if (FixedMath.absLong(speed) < FixedMath.toFixed(1)) {
			if (speed >= 0L) speed = FixedMath.toFixed(1);
			else speed = -FixedMath.toFixed(1);
		}
		speed >>= 1;
		return speed;
	}
}
