import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas implements Runnable {
    public static Image backgroundImage2;

	public static boolean paused;

	public static boolean soundOn;

	public static boolean bonusActive;

	private static int cursorY;

	private static int dropTicks;

	public static int score;

	private int scrollOffset;

	private int hideTimer;

	private int bonusFrames;

	private int cameraY;

	private int ballSpeed;

	private int bonusTimer;

	private static int brickCount;

	private static int baffleOffset;

	private static int stage;

	private int combo;

	private int elapsedFrames;

	public static int currentLevel;

	private static int lives;

	private int ammo2;

	private Spawner[] bumperSprites;

	private static Ball[] balls;

	private static Tile[][] tileGrid;

	private static Projectile[] effectArrA;

	private static Projectile[] bulletList;

	private static Projectile[] bulletPool;

	private static BonusItem[] bonusItems;

	private static Player player;

	private static Pickup bonusPickup;

	private static Actor[] bumperObjects;

	private static Actor[] effectsB;

	private static Actor[] activeEnemies;

	private static Boss bossSprite;

	private static AnimatedSprite[] sprites;

	private static Bonus[] bonuses;

	private static BallEffect ballEffect;

	private boolean dirty;

	private int lastKey2;

	private static int endingType;

	private static int bossType;

	private static Popup[] bonusSprites;

	private Image backgroundImage;

	private Image ballImage;

	private Image baffleImage;

	private Image backgroundImage3;

	private Image heartImage;

	private Image bgImage;

	public static BitmapFont[] fonts;

	private int clearRate;

	private int alpha;

	private int attackEfficiency;

	private int frameTick;

	private int lastX;

	private boolean flagged;

	private TextBox textBox;

	private boolean finished;

	private String[] dialogLines;

	private int dialogIndex;

	public static boolean exitRequested2;

	public static int activeScreen;

	public static int menuOffset2;

	public int[] rowY;

	public int selectedIndex;

	public int idleCounter;

	public Image bannerImage;

	public Image starImage;

	public static FadeEffect fadeEffect;

	private static String[] stringTable;

	private static long lookupSalt;

	private int checkValue;

	// Integrity keys: each method returns early unless its key matches the hash of its table entry.
	private static long checksum1 = -118945665L;

	private static long columnOffsetKey = 1925190089L;

	private static int checkKey6 = 64435072;

	private static long checkKey7 = 673448108L;

	private static int collisionToken = 1335978771;

	private static long checksum9 = 1031564984L;

	private static int checkKey10 = 1788025160;

	private static long actionKey = -126577053L;

	private static long checksum13 = 1502213064L;

	private static int checkKey14 = 19526;

	private static int bossKeyA = -496416737;

	private static long checksum17 = -338303320L;

	private static long guardKey19 = 554411732L;


    /**
     * Draw order is back to front: stars, score, boss, effects and projectiles, balls, bumpers and
     * enemies, then the player and the boss overlay on top.
     */
    public void paintWorld(Graphics g) {
    	if (collisionToken != hashString(stringTable[8]) - lookupSalt) {
			return;
		}
		g.setClip(0, 0, 240, 320);
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, 240, 320);
		Boss2.scrollStars(g, cameraY);
		paintScore(g);
		bossSprite.render(g);
		if (bonuses[0].isVisible()) {
			bonuses[0].render(g);
		}
		if (ballEffect.isVisible()) {
			ballEffect.render(g);
		}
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
		if (bumperObjects != null) {
			for (int i = 0; i < bumperObjects.length; i++) {
				if (bumperObjects[i] != null && bumperObjects[i].isVisible()) {
					bumperObjects[i].render(g);
				}
			}
		}
		if (activeEnemies != null) {
			for (int i = 0; i < activeEnemies.length; i++) {
				if (activeEnemies[i] != null && activeEnemies[i].isVisible()) {
					activeEnemies[i].render(g);
				}
			}
		}
		player.render(g);
		bossSprite.paintOverlay(g);
    }

    public void paintResult(Graphics g) {
    	if (checksum9 != hashString(stringTable[9]) - lookupSalt) {
			return;
		}
		g.setClip(0, 0, 240, 320);
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, 240, 320);
		Boss2.scrollStars(g, cameraY);
		// The branches depend on their order. At -10 or below, the curtain shows, clipped to a
		// strip 2 × hideTimer wide centred on x 120. From -9 to -5, the reward table shows.
		// Otherwise the play field and HUD show.
		if (scrollOffset <= -10) {
			g.setClip(120 - hideTimer, 0, hideTimer * 2, 320);
			for (int i = 0; i < 10; i++) {
				g.drawImage(bgImage, 70, i * 32, 0);
			}
			for (int i = 0; i < bumperSprites.length; i++) {
				bumperSprites[i].paint(g);
			}
			player.render(g);
		} else if (scrollOffset <= -5) {
			fadeEffect.paintBorder(g);
			sprites[112].drawFrame(g, 41, 10);
			fonts[1].drawWrapped(g, "奖励", 0, 15, 240, 320, 2);
			for (int i = 0; i < GameConstants.SPIN_WEIGHTS.length; i++) {
				if (i == ammo2) {
					sprites[126].drawFrame(g, 20 + sprites[116].getPartInfo(0, 0)[2], 74 + 25 * i);
				}
				fonts[3].drawWrapped(g, new StringBuffer().append("").append(GameConstants.SPIN_WEIGHTS[i]).toString(), 40, 72 + 25 * i, 240,
						320, 1);
				if (i == ammo2) {
					for (int j = 0; j < GameConstants.REEL_PAYOUT_WEIGHTS[i].length; j++) {
						effectsB[j].render(g);
					}
				} else {
					for (int j = 0; j < GameConstants.REEL_SYMBOL_WEIGHTS[i].length; j++) {
						sprites[GameConstants.REEL_SYMBOL_WEIGHTS[i][j]].setFrame(5);
						sprites[GameConstants.REEL_SYMBOL_WEIGHTS[i][j]].drawFrame(g, 110 + 22 * j, 72 + 25 * i + 2);
					}
				}
			}
			player.render(g);
		} else {
			if (bonusPickup != null) {
				bonusPickup.render(g);
			}
			for (int i = 0; i < bonusItems.length; i++) {
				if (bonusItems[i] != null) {
					bonusItems[i].render(g);
				}
			}
			for (int i = 0; i < effectArrA.length; i++) {
				if (effectArrA[i].isActive()) {
					effectArrA[i].draw(g);
				}
			}
			for (int i = 0; i < balls.length; i++) {
				if (balls[i] != null) {
					balls[i].render(g);
				}
			}
			player.render(g);
			for (int i = 0; i < bonusSprites.length; i++) {
				if (bonusSprites[i] != null) {
					if (!bonusSprites[i].isRunning()) {
						// Finished popups are dropped here, so painting is also what frees their
						// slots.
						bonusSprites[i] = null;
					} else {
						bonusSprites[i].paint(g);
					}
				}
			}
			// Drawn only in the -4 to -1 range, because the earlier branches catch -5 and below.
			if (scrollOffset < 0) {
				sprites[175].drawFrame(g, 80, 143);
			}
			paintHud(g);
		}
    }

    /**
     * Returns the first index, in array order, whose value the score strictly exceeds. An equal
     * score does not count. It returns -1 when nothing matches or the array is empty, and 0 when
     * the key check fails, which looks the same as index 0.
     */
    public int indexForScore(int score) {
    	if (collisionToken != hashString(stringTable[8]) - lookupSalt) {
			return 0;
		}
		for (int i = 0; i < GameConstants.SPIN_WEIGHTS.length; i++) {
			if (score > GameConstants.SPIN_WEIGHTS[i]) {
				return i;
			}
		}
		return -1;
    }

    /**
     * Only 0, 10, 18 and 25 have offsets. Every other input returns 0, as does a failed key check.
     */
    public int columnOffset(int tensOfScore) {
    	if (columnOffsetKey != hashString(stringTable[3]) - lookupSalt) {
    		return 0;
    	}
		switch (tensOfScore) {
			case 0: {
				return 1;
			}
			case 10: {
				return 0;
			}
			case 18: {
				return -4;
			}
			case 25: {
				return -2;
			}
		}
		return 0;
    }

    public void paintHud(Graphics g) {
    	if (checkKey7 != hashString(stringTable[7]) - lookupSalt) {
			return;
		}
		g.setClip(0, 0, 240, 320);
		g.drawImage(heartImage, 0, 0, 0);
		// The one-shot animation in 91 plays only on multiples of 10, and 90 follows once it
		// finishes. Any other offset rewinds 91.
		if (scrollOffset % 10 == 0) {
			sprites[91].drawFrame(g, 3, 0);
			sprites[91].advance();
			if (sprites[91].isFinished()) {
				sprites[90].drawFrame(g, 3, 0);
				sprites[90].advance();
			}
		} else {
			sprites[91].setFrame(0);
			sprites[90].drawFrame(g, 3, 0);
			sprites[90].advance();
		}
		sprites[94].drawFrame(g, 28, 5);
		// Multiplication comes before the integer division. For scrollOffset 45 this draws 30
		// marks 2 px apart, filling 60 px. A zero or negative offset draws none.
		int count = scrollOffset * 60 / 90;
		for (int i = 0; i < count; i++) {
			sprites[95].drawFrame(g, 29 + i * 2, 6);
		}
		if (SlotMachine.spinning) {
			for (int i = 0; i < 6; i++) {
				sprites[101].drawFrame(g, 29 + i * 20, 6);
    		}
			sprites[101].advance();
		} else if (!sprites[101].isFirstFrame()) {
			for (int i = 0; i < 6; i++) {
				sprites[101].drawFrame(g, 29 + i * 20, 6);
			}
			sprites[101].rewind();
		}
		sprites[89].drawFrame(g, 165, 11);
		sprites[89].advance();
		fonts[4].drawWrapped(g, "" + score, 178, 2, 240, 320, 1);
    }

    public void paintMenu(Graphics g) {
    	if (checksum1 != hashString(stringTable[1]) - lookupSalt) {
			return;
		}
		drawBackground(g);
		drawFrame(g);
		for (int i = 0; i < 5; i++) {
			if (i == selectedIndex) {
				sprites[112].drawFrame(g, 41, rowY[i]);
				sprites[113].drawFrame(g, 41, rowY[i]);
				sprites[113].advance();
			} else {
				sprites[111].drawFrame(g, 41, rowY[i]);
			}
			fonts[1].drawWrapped(g, GameConstants.MAIN_MENU_LABELS[i], 0, rowY[i] + 5 - 2, 240, 320, 2);
		}
		g.setClip(0, 0, 240, 320);
		// The shift binds looser than the minus, so this is (240 - width) / 2, which centres the
		// banner: a 200 px banner lands at x 20.
		g.drawImage(bannerImage, 240 - bannerImage.getWidth() >> 1, menuOffset2, 0);
    }

    public void paintOverlay(Graphics g) {
    	if (checkKey6 != hashString(stringTable[6]) - lookupSalt) {
			return;
		}
		switch (bossType) {
			case 4: {
				renderGame(g);
				break;
			}
			case 6: {
				paintWorld(g);
				break;
			}
		}
		// The bars are drawn after the scene so they cover it. They grow inward from both edges,
		// and at bonusTimer 120 the screen is fully black. Any bossType other than 4 or 6 shows
		// the bars alone.
		g.setClip(0, 0, 240, 320);
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, bonusTimer, 320);
		g.fillRect(240 - bonusTimer, 0, bonusTimer, 320);
    }

    public void paintStats(Graphics g) {
    	if (checksum9 != hashString(stringTable[9]) - lookupSalt) {
			return;
		}
		g.setClip(0, 0, 240, 320);
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, 240, 320);
		Boss2.scrollStars(g, cameraY);
		// Above 200 frames the level banner shows, from 51 to 200 the stats screen, and at 50 or
		// fewer the blinking completion text.
		if (elapsedFrames > 200) {
			int offset = cameraY * cameraY;
			// The translation stays on the Graphics object, so it must be undone right after the
			// draw.
			g.translate(0, -offset);
			sprites[188].drawFrame(g, 240, 0, 1);
			g.translate(0, offset);
			// Blinks by showing text on 7 of every 10 frames.
			if (elapsedFrames % 10 >= 3) {
				fonts[2].drawWrapped(g, new StringBuffer().append("关卡  ").append(currentLevel + 1).toString(), 20, 160, 200,
						230, 2);
			}
		} else if (elapsedFrames > 50) {
			sprites[112].drawFrame(g, 41, 10);
			fonts[1].drawWrapped(g, "统计", 0, 15, 240, 320, 2);
			fonts[2].drawWrapped(g, "清除率", 40, 70, 200, 230, 1);
			drawTiledImage(g, starImage, 160, 70, clearRate);
			fonts[2].drawWrapped(g, "击中率", 40, 100, 200, 230, 1);
			drawTiledImage(g, starImage, 160, 100, alpha);
			fonts[2].drawWrapped(g, "攻击效率", 40, 130, 200, 230, 1);
			drawTiledImage(g, starImage, 160, 130, attackEfficiency);
			fonts[2].drawWrapped(g, "获得道具", 40, 160, 200, 230, 1);
			drawTiledImage(g, starImage, 160, 160, frameTick);
			fonts[2].drawWrapped(g, "成绩", 20, 190, 200, 230, 2);
			drawTiledImage(g, starImage, 77, 220, lastX);
			if (flagged) {
				fonts[2].drawWrapped(g, "新的纪录!", 20, 250, 200, 230, 2);
			}
		} else if (elapsedFrames % 10 >= 3) {
			fonts[2].drawWrapped(g, "完成", 20, 160, 200, 230, 2);
		}
		player.render(g);
    }

    public void drawTiledImage(Graphics g, Image image, int x, int y, int count) {
    	if (checksum13 != hashString(stringTable[13]) - lookupSalt) {
			return;
		}
		g.setClip(0, 0, 240, 320);
		// Count is in half steps at 17 px per image. For count 5, images go at x and x+17, then
		// one more at x+34. A negative count draws nothing, because -1 % 2 is -1 in Java.
		int divided = count / 2;
		int remainder = count % 2 == 1 ? 1 : 0;
		for (int i = 0; i < divided; i++) {
			g.drawImage(image, x + i * 17, y, 0);
		}
		if (remainder != 0) {
			g.setClip(x + 17 * divided, y, 240, 17);
			g.drawImage(image, x + 17 * divided, y, 0);
		}
    }

    public void paintGameOver(Graphics g) {
    	if (checksum17 != hashString(stringTable[17]) - lookupSalt) {
			return;
		}
		g.setClip(0, 0, 240, 320);
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, 240, 320);
		Boss2.scrollStars(g, cameraY);
		fonts[2].drawWrapped(g, "游戏结束", 20, baffleOffset, 200, 230, 2);
    }

    public void paintScore(Graphics g) {
    	if (collisionToken != hashString(stringTable[8]) - lookupSalt) {
			return;
		}
		// The counter is placed relative to the player, so it moves with the player's y position.
		sprites[173].drawFrame(g, 14, player.getY() - 6);
		fonts[0].drawWrapped(g, new StringBuffer().append(" X ").append(stage).toString(), 20, player.getY() - 19, 30, 15, 2);
    }

    // Draws each column's runs of equal plain tiles as one clipped image; special tiles draw themselves.
    public void paintGrid(Graphics g) {
    	// Columns are walked first and rows second; each step along the first index moves 20 px
    	// across, so a run of equal plain tiles is drawn once with a clip of width (run length ×
    	// 20) and height 10. For example, a run starting at index 2 and broken at index 5 gets a
    	// 60 px clip. A type of 0 means no run is open.
    	if (bossKeyA != hashString(stringTable[16]) - lookupSalt) {
			return;
		}
		// Cleared here so that afterwards it is true only if at least one tile, plain or special,
		// was drawn this pass.
		bonusActive = false;
		for (int j = 0; j < tileGrid[0].length; j++) {
			int type = 0;
			int firstRow = -1;
			int runStart = -1;
			for (int k = 0; k < tileGrid.length; k++) {
				if (tileGrid[k][j] != null) {
					firstRow = k;
					type = tileGrid[k][j].getKind();
					runStart = k;
					break;
				}
			}
			if (firstRow != -1) {
				for (int k = firstRow; k < tileGrid.length; k++) {
					if (tileGrid[k][j] == null) {
						if (type != 0) {
							int x = tileGrid[runStart][j].getScreenX();
							int y = tileGrid[runStart][j].getScreenY();
							g.setClip(x, y, (k - runStart) * 20, 10);
							drawCell(g, x, y, type);
						}
						type = 0;
						runStart = -1;
					} else {
						int type2 = tileGrid[k][j].getKind();
						// These kinds draw themselves. Any open run is flushed first, and no run
						// continues across them.
						if (type2 == 7 || type2 == 8 || type2 == 9 || type2 == 6 || type2 == 11 || type2 == 12) {
							if (type != 0) {
								int x = tileGrid[runStart][j].getScreenX();
								int y = tileGrid[runStart][j].getScreenY();
								g.setClip(x, y, (k - runStart) * 20, 10);
								drawCell(g, x, y, type);
							}
							tileGrid[k][j].render(g);
							bonusActive = true;
							type = 0;
							runStart = -1;
						} else if (type != type2) {
							if (type != 0) {
								int x = tileGrid[runStart][j].getScreenX();
								int y = tileGrid[runStart][j].getScreenY();
								g.setClip(x, y, (k - runStart) * 20, 10);
								drawCell(g, x, y, type);
							}
							type = type2;
							runStart = k;
						}
					}
				}
				// Flushes a run that reaches the end of the column. Its clip extends to the grid
				// edge.
				if (runStart >= 0) {
					int x = tileGrid[runStart][j].getScreenX();
					int y = tileGrid[runStart][j].getScreenY();
					g.setClip(x, y, (tileGrid.length - runStart) * 20, 10);
					drawCell(g, x, y, type);
				}
			}
		}
    }

    private void drawCell(Graphics g, int x, int y, int type) {
    	if (bossKeyA != hashString(stringTable[16]) - lookupSalt) {
			return;
		}
		bonusActive = true;
		switch (type) {
			case 1: {
				g.drawImage(backgroundImage, x, y, 0);
				break;
			}
			case 2: {
				g.drawImage(ballImage, x, y, 0);
				break;
			}
			case 3: {
				g.drawImage(baffleImage, x, y, 0);
				break;
			}
			case 10: {
				g.drawImage(backgroundImage3, x, y, 0);
				break;
			}
		}
    }

    public void paintBackground(Graphics g) {
    	if (collisionToken != hashString(stringTable[8]) - lookupSalt) {
			return;
		}
		g.setClip(0, 0, 240, 320);
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, 240, 320);
		Boss2.scrollStars(g, cameraY);
		if (endingType == 4 && finished) {
			g.setClip(120 - hideTimer, 0, hideTimer * 2, 320);
			for (int i = 0; i < 10; i++) {
				g.drawImage(bgImage, 70, i * 32, 0);
			}
			for (int i = 0; i < bumperSprites.length; i++) {
				bumperSprites[i].paint(g);
			}
			player.render(g);
		} else {
			sprites[188].drawFrame(g, 240, 0, 1);
			sprites[187].drawFrame(g, 0, 320);
			textBox.draw(g, 0, 50, 90, 0);
		}
    }

    public void onAction() {
    	if (actionKey != hashString(stringTable[11]) - lookupSalt) {
			return;
		}
		// Input is ignored until every dialog line has been read.
		if (!finished) {
			return;
		}
		if (endingType == 7) {
			setClip(0, 240, 25, 320);
			setGameState(7);
			finishSlide();
		} else if (endingType == 4) {
			updateLaunch();
		}
    }

    public void update() {
    	if (guardKey19 != hashString(stringTable[19]) - lookupSalt) {
			return;
		}
		// Each stored key is handled once. The flag is cleared before acting so the same press is
		// not processed again.
		if (!dirty) {
			return;
		}
		dirty = false;
		if (lastKey2 == -6) {
			setGameState(19);
			finishSlide();
			idleCounter = 0;
		}
		// 53 is the MIDP key code for the 5 key. The first press while text is still printing
		// shows it in full, and the next press moves to the following line.
		if (lastKey2 == -5 || lastKey2 == 53) {
			if (textBox.isDone()) {
				dialogIndex++;
				textBox.reset();
				// After the last line, the dialog is marked finished and no new text is set.
				if (dialogIndex > dialogLines.length - 1) {
					finished = true;
				} else {
					textBox.setText(dialogLines[dialogIndex]);
				}
			} else {
				textBox.setInstant(true);
			}
		}
    }

    public void clearEffects() {
    	if (checkKey10 != hashString(stringTable[10]) - lookupSalt) {
			return;
		}
		for (int i = 0; i < balls.length; i++) {
			// Emptied slots are skipped by the null checks in the render loops.
			balls[i] = null;
		}
    }

    public void resetTowers() {
    	if (checkKey14 != hashString(stringTable[14]) - lookupSalt) {
			return;
		}
		for (int i = 0; i < effectArrA.length; i++) {
			effectArrA[i].setActive(false);
		}
    }

    public void resetBullets() {
    	if (checksum1 != hashString(stringTable[1]) - lookupSalt) {
			return;
		}
		for (int i = 0; i < bulletList.length; i++) {
			bulletList[i].setActive(false);
		}
    }

    public void resetMissiles() {
    	if (checkKey10 != hashString(stringTable[10]) - lookupSalt) {
			return;
		}
		for (int i = 0; i < bulletPool.length; i++) {
			bulletPool[i].setActive(false);
		}
    }

    public void resetEnemies() {
    	if (bossKeyA != hashString(stringTable[16]) - lookupSalt) {
			return;
		}
		if (bonuses != null) {
			for (int i = 0; i < bonuses.length; i++) {
				// Every entry must be non-null; only the array itself is checked.
				bonuses[i].setSelected(false);
			}
		}
    }

    public void resetBoss() {
    	if (checksum9 != hashString(stringTable[9]) - lookupSalt) {
			return;
		}
		if (ballEffect != null) {
			ballEffect.setActive(false);
		}
    }

}
