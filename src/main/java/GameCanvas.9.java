import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Nokia FullCanvas, so the soft keys reach the handlers below as key codes -6 and -7. Most game
 * state is static and shared by every instance.
 */
public class GameCanvas extends FullCanvas
  implements Runnable
{
  public static Image backgroundImage2;
  public static int frameRate;
  public static int counter;
  public static boolean paused;
  public static boolean soundOn2;
  public static boolean soundOn;
  private static int cursorX2;
  private static int cursorY;
  private static int dropTicks;
  private static int dropInterval;
  private int scrollOffset;
  private int hideTimer;
  private static int brickCount;
  private static int baffleOffset;
  private static int bonusOriginX;
  private static int bestScore;
  private static int stage;
  private static int brickBaseY;
  private int elapsedFrames;
  private static int pressTimer;
  private static int bestCombo;
  private static int brickShift;
  private static int lives;
  private GameLoop hud;
  private Spawner[] bumperSprites;
  private static FloatingItem[] enemyArr;
  private static Vehicle[] balls;
  private static Enemy[][] tileGrid;
  private static ActorSet[] bulletPool;
  private static HoodleScene player;
  private static FloatingItem[] bumperObjects;
  private static FloatingItem[] effectsB;
  private static FollowSprite animC;
  private static SpriteSheet spriteSheet;
  private static AnimatedSprite[] sprites;
  private static RowSpawner[] bonuses;
  private static EnemySpawner ballEffect;
  private boolean dirty;
  private int lastKey2;
  private static byte[] levelBytes;
  private static byte[] layoutData;
  private Image backgroundImage3;
  public static FontRenderer[] fonts;
  public static boolean gameOver;
  private int alpha;
  private int frameTick;
  private boolean finished;
  private int dialogIndex;
  public static boolean exitRequested2;
  public static boolean exitRequested;
  public static int activeScreen;
  public static int menuOffset2;
  public int[] rowY;
  public int menuIndex;
  public int bestStage;
  public int bestCombo2;
  public int bestScore2;
  public int idleCounter;
  private int fadeDir;
  private int lastKey;
  public int idleTimer;
  public int bounceCount;
  public Image bannerImage;
  public Image starImage;
  public Image digitImage;
  public Image bgImage2;
  public Image cloudImage;
  public Image balloonImage;
  public static BorderPanel fadeEffect;
  public int animTick;
  private static String[] stringTable;
  private static long lookupSalt;
  private int checkValue;
  // Guard values; each method only runs when its value equals hashString(stringTable[n]) - lookupSalt
  private static int checksum0 = -496416737;
  private static long checksum1 = -118945665;
  private static int checkKey2 = 19526;
  private static long columnOffsetKey = 1925190089;
  private static int checksum4 = -128409560;
  private static long checksum5 = -2085318102;
  private static int checkKey6 = 64435072;
  private static long checkKey7 = 673448108;
  private static int collisionToken = 1335978771;
  private static long checksum9 = 1031564984;
  private static int checkKey10 = 1788025160;
  private static long actionKey = -126577053;
  private static int checksum12 = -353283240;
  private static long checksum13 = 1502213064;
  private static int checkKey14 = 19526;
  private static long checksum15 = 163930757;
  private static int bossKeyA = -496416737;
  private static long checksum17 = -338303320;
  private static int checkKey18 = 554411732;
  private static long guardKey19 = 554411732;

  public static void activateBullet(int x, int y, int speed)
  {
    if (checksum0 != hashString(stringTable[0]) - lookupSalt)
    {
      return;
    }

    // Reuses the first inactive pooled bullet. When all are active, the request is dropped.
    for (int slot = 0; slot < bulletPool.length; slot++)
    {
      if (!bulletPool[slot].isActive())
      {
        bulletPool[slot].setActive(true);
        bulletPool[slot].setPosition(x, y);
        bulletPool[slot].selectEndAnimation(speed);
        break;
      }
    }
  }

  public static synchronized void addItem(FloatingItem item)
  {
    if (checksum12 != hashString(stringTable[12]) - lookupSalt)
    {
      return;
    }

    if (item == null)
    {
      item.setIndex(-1);
    }

    // The first free slot wins. The item records its slot so it can be passed back to removeItem.
    for (int slot = 0; slot < enemyArr.length; slot++)
    {
      if (enemyArr[slot] == null)
      {
        enemyArr[slot] = item;
        item.setIndex(slot);
        return;
      }
    }

    // Every slot is taken, so the item is not stored and reports -1.
    item.setIndex(-1);
  }

  public static synchronized FloatingItem findItemById(int id)
  {
    if (checkKey6 != hashString(stringTable[6]) - lookupSalt)
    {
      return null;
    }

    // Matches on getKind(). When several items share a kind, the lowest slot is returned.
    for (int i = 0; i < enemyArr.length; i++)
    {
      if (enemyArr[i] != null)
      {
        if (enemyArr[i].getKind() == id)
        {
          return enemyArr[i];
        }
      }
    }

    return null;
  }

  public static synchronized void removeItem(int index)
  {
    if (actionKey != hashString(stringTable[11]) - lookupSalt)
    {
      return;
    }

    // Indices outside 0..length-1, including the -1 from a failed addItem, change nothing.
    if (index >= 0)
    {
      if (index < enemyArr.length)
      {
        enemyArr[index] = null;
      }
      else
      {
        return;
      }
    }
    else
    {
      return;
    }

    // Compacting keeps the array packed after the removal. A failure there is printed and not
    // passed on.
    try
    {
      compactItems(index);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  // Shifts the items after an empty slot one place down and renumbers them
  public static synchronized void compactItems(int from)
  {
    if (checksum5 != hashString(stringTable[5]) - lookupSalt)
    {
      return;
    }

    for (int i = from; i < enemyArr.length; i++)
    {
      int count = 0;

      if (enemyArr[i] == null)
      {
        for (int j = i; j < enemyArr.length; j++)
        {
          if (enemyArr[i] != null)
          {
            count++;
          }
        }

        for (int j = i; j < enemyArr.length; j++)
        {
          int next = j + 1;

          if (next >= enemyArr.length)
          {
            break;
          }

          // Each entry moves down one slot and its old slot is cleared. setIndex keeps every
          // stored item's index equal to its slot, so removeItem can be called with that index
          // later.
          enemyArr[j] = enemyArr[next];
          enemyArr[next] = null;

          if (enemyArr[j] != null)
          {
            enemyArr[j].setIndex(j);
          }
        }

        if (enemyArr[i] == null)
        {
          if (count > 0)
          {
            compactItems(i);
          }
        }
      }
    }
  }

  public static int getScore()
  {
    if (checkKey10 != hashString(stringTable[10]) - lookupSalt)
    {
      return 0;
    }

    // Reports brickCount. It also returns 0 when the guard check fails, so callers cannot tell the
    // two apart.
    return brickCount;
  }

  public static int getBestScore()
  {
    if (checksum1 != hashString(stringTable[1]) - lookupSalt)
    {
      return 0;
    }

    return brickBaseY;
  }

  public static int getLives()
  {
    if (checkKey18 != hashString(stringTable[18]) - lookupSalt)
    {
      return 0;
    }

    return baffleOffset;
  }

  public static void setFading(boolean enabled)
  {
    if (checksum0 != hashString(stringTable[0]) - lookupSalt)
    {
      return;
    }

    soundOn = enabled;
    dropTicks = 0;
    // Restarts the drop timer with an interval of 15.
    dropInterval = 15;
  }

  public static void setCursor(int x, int y)
  {
    if (checkKey7 != hashString(stringTable[7]) - lookupSalt)
    {
      return;
    }

    cursorX2 = x;
    cursorY = y;
  }

  public static Vehicle getStage(int index)
  {
    if (guardKey19 != hashString(stringTable[19]) - lookupSalt)
    {
      return null;
    }

    // Only the upper bound is checked: 9 and above give null.
    if (index >= 9)
    {
      return null;
    }
    else
    {
      return balls[index];
    }
  }

  public static Vehicle[] getStages()
  {
    if (checksum0 != hashString(stringTable[0]) - lookupSalt)
    {
      return null;
    }

    return balls;
  }

  public static HoodleScene getPlayer()
  {
    if (checksum17 != hashString(stringTable[17]) - lookupSalt)
    {
      return null;
    }

    return player;
  }

  private int findOpenColumn()
  {
    if (guardKey19 != hashString(stringTable[19]) - lookupSalt)
    {
      return 0;
    }

    int startRow = 4;
    int endRow = 8;

    // Scans every column once, starting at brickShift and wrapping. One subtraction is enough only
    // while brickShift is within 0..width-1. Example: width 10, brickShift 7, col 5 gives 12,
    // which wraps to 2.
    for (int col = 0; col < tileGrid[0].length; col++)
    {
      int column = brickShift + col;

      if (column >= tileGrid[0].length)
      {
        column -= tileGrid[0].length;
      }

      // Only rows 4 to 7 count as occupied.
      for (int row = startRow; row < endRow; row++)
      {
        if (tileGrid[row][column] != null)
        {
          return column;
        }
      }
    }

    // When no column has a tile in those rows, the second-to-last column is used.
    return tileGrid[0].length - 2;
  }

  private void playStageSound(int stageId)
  {
    if (guardKey19 != hashString(stringTable[19]) - lookupSalt)
    {
      return;
    }

    // Stages not listed here leave the player's mode unchanged.
    switch (stageId)
    {
      case 1:
      case 2:
      case 3:
      case 6:
        player.setMode(1);
        break;
      case 7:
      case 8:
      case 9:
        player.setMode(2);
        break;
    }
  }

  public void loadImages()
  {
    if (checksum15 != hashString(stringTable[15]) - lookupSalt)
    {
      return;
    }

    // A failed load is only printed, so either image can stay null.
    try
    {
      starImage = Image.createImage("/star.png");
      bannerImage = Image.createImage("/copyright.png");
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }

    // xs[i] and ys[i] form one pair, eight pairs in total.
    int[] xs = new int[]
    {
      114, 115, 114, 116, 116, 117, 115, 117
    };
    int[] ys = new int[]
    {
      0, 0, 1, 0, 1, 0, 0, 1
    };

    // The panel is created once. Later calls keep the existing one and its slideY.
    if (fadeEffect == null)
    {
      fadeEffect = new BorderPanel(20, 50, 200, 20);
      fadeEffect.setTiles(spriteSheet, xs, ys);
    }
  }

  public void resetLayout()
  {
    if (checksum17 != hashString(stringTable[17]) - lookupSalt)
    {
      return;
    }

    // fadeEffect must already exist, so loadImages has to run before this.
    activeScreen = 20;
    menuOffset2 = 300;

    for (int i = 0; i < rowY.length; i++)
    {
      // Rows fall at 90, 128, 166 and so on, 38 px apart.
      rowY[i] = 90 + i * 38;
    }

    fadeEffect.slideY = 20;
  }

  public void updateSlide()
  {
    if (checksum15 != hashString(stringTable[15]) - lookupSalt)
    {
      return;
    }

    // slideY moves 120 per call between 20 (closed) and 230 (open). Closing goes 230, 110, then
    // clamps to 20 and switches to state 2. Opening goes 20, 140, then clamps to 230. The menus
    // draw their contents only at 230.
    if (exitRequested)
    {
      fadeEffect.slideY -= 120;

      if (fadeEffect.slideY <= 20)
      {
        fadeEffect.slideY = 20;
        setGameState(2);
      }
    }
    else
    {
      fadeEffect.slideY += 120;

      if (fadeEffect.slideY >= 230)
      {
        fadeEffect.slideY = 230;
      }
    }
  }

  public void finishSlide()
  {
    if (checksum1 != hashString(stringTable[1]) - lookupSalt)
    {
      return;
    }

    fadeEffect.slideY = 230;
  }

  public void drawBackdrop(Graphics graphics)
  {
    if (columnOffsetKey != hashString(stringTable[3]) - lookupSalt)
    {
      return;
    }

    graphics.setColor(255, 255, 255);
    graphics.fillRect(0, 0, 240, 320);
    // Anchor 3 is HCENTER|VCENTER, so the image is centred on the 240x320 screen.
    graphics.drawImage(digitImage, 120, 160, 3);
  }

  public void tickIdle()
  {
    if (actionKey != hashString(stringTable[11]) - lookupSalt)
    {
      return;
    }

    // The post-increment means the switch happens on the call that sees 50, the 51st call after a
    // reset.
    if (idleTimer++ >= 50)
    {
      idleTimer = 0;
      setGameState(-1);
      digitImage = null;

      System.gc();
    }
  }

  public void onRelease()
  {
    if (checkKey14 != hashString(stringTable[14]) - lookupSalt)
    {
      return;
    }

    if (!dirty)
    {
      return;
    }

    dirty = false;
    // Setting the timer to 50 makes the next tickIdle switch state at once.
    idleTimer = 50;
  }

  public void drawSoundPrompt(Graphics graphics)
  {
    if (checkKey14 != hashString(stringTable[14]) - lookupSalt)
    {
      return;
    }

    drawBackground(graphics);
    drawFrame(graphics);
    fonts[2].drawWrapped(graphics, "\u662f\u5426\u5f00\u542f\u58f0\u97f3?", 0, 160, 240, 320, 2);

    for (int i = 0; i < 2; i++)
    {
      fonts[2].drawWrapped(graphics, GameConstants.YES_NO_LABELS[i], 0, 160 + (i + 1) * 38, 240, 320, 2);

      if (i == bestStage)
      {
        // The marker is built from 10 px pieces, so the width/10 piece count plus one end piece
        // spans the label.
        int digitLength = fonts[2].measureWidth(GameConstants.YES_NO_LABELS[i]) / 10;
        drawScoreDigits(graphics, digitLength + 1, 160 + (i + 1) * 38 + 23);
      }
    }
  }

  public void releaseResources()
  {
  }

  public void onSelectMain()
  {
    if (columnOffsetKey != hashString(stringTable[3]) - lookupSalt)
    {
      return;
    }

    // dirty is consumed here, so one key press is handled once. The key handlers below follow the
    // same rule.
    if (!dirty)
    {
      return;
    }

    dirty = false;

    switch (lastKey2)
    {
      // -5 is the centre key and 53 is '5'. -1/-2 are up/down and 50/56 are '2'/'8'.
      case -5:
      case 53:
        // Choice 0 turns music on. With only two choices, XOR 1 below toggles between them.
        MusicPlayer.musicEnabled = bestStage == 0;
        setGameState(2);
        resetLayout();
        MusicPlayer.play("menu", -1);
        break;
      case -2:
      case -1:
      case 50:
      case 56:
        resetTyped();
        bestStage ^= 1;
        break;
    }
  }

  public void drawPressAnyKey(Graphics graphics)
  {
    if (checkKey7 != hashString(stringTable[7]) - lookupSalt)
    {
      return;
    }

    drawBackground(graphics);
    drawFrame(graphics);

    // The text shows on 3 of every 5 ticks, which makes it blink.
    if (idleTimer % 5 > 1)
    {
      fonts[1].drawWrapped(graphics, "\u6309\u4efb\u610f\u952e\u7ee7\u7eed", 0, 280, 240, 320, 2);
    }
  }

  public void tickBlink()
  {
    if (checksum4 != hashString(stringTable[4]) - lookupSalt)
    {
      return;
    }

    // The timer runs 0..100 and then restarts.
    if (idleTimer++ >= 100)
    {
      idleTimer = 0;
    }
  }

  public void onSelectStart()
  {
    if (checksum9 != hashString(stringTable[9]) - lookupSalt)
    {
      return;
    }

    if (!dirty)
    {
      return;
    }

    dirty = false;
    setGameState(16);
    bestStage = 0;
  }

  public void drawBackground(Graphics graphics)
  {
    if (checkKey14 != hashString(stringTable[14]) - lookupSalt)
    {
      return;
    }

    graphics.setColor(0, 0, 0);
    graphics.setClip(0, 0, 240, 320);
    graphics.fillRect(0, 0, 240, 320);
    graphics.drawImage(cloudImage, 0, bounceCount, 0);
    graphics.drawImage(cloudImage, -40, bounceCount + 60 + 120, 0);
    graphics.drawImage(cloudImage, 80, bounceCount + 110, 0);
    graphics.drawImage(balloonImage, 180, bounceCount + 50, 0);
    graphics.drawImage(balloonImage, 210, bounceCount + 100, 0);
    graphics.drawImage(balloonImage, 180, bounceCount + 196, 0);
    // A second copy of the same scene is drawn 320 px higher. As bounceCount scrolls down, the
    // copy fills the gap, and resetting at 320 makes the loop seamless.
    graphics.drawImage(cloudImage, 0, bounceCount - 320, 0);
    graphics.drawImage(cloudImage, -40, bounceCount - 320 + 60 + 120, 0);
    graphics.drawImage(cloudImage, 80, bounceCount - 320 + 110, 0);
    graphics.drawImage(balloonImage, 180, bounceCount - 320 + 50, 0);
    graphics.drawImage(balloonImage, 210, bounceCount - 320 + 100, 0);
    graphics.drawImage(balloonImage, 180, bounceCount - 320 + 196, 0);
    // The scroll advances once per paint, so its speed follows the frame rate.
    bounceCount += 2;

    if (bounceCount >= 320)
    {
      bounceCount = 0;
    }
  }

  public void drawFrame(Graphics graphics)
  {
    if (checksum5 != hashString(stringTable[5]) - lookupSalt)
    {
      return;
    }

    graphics.setClip(0, 0, 240, 320);
    graphics.drawImage(bgImage2, 6, activeScreen, 0);
  }

  public void drawScoreDigits(Graphics graphics, int count, int y)
  {
    if (checkKey2 != hashString(stringTable[2]) - lookupSalt)
    {
      return;
    }

    // animTick is shared by every menu marker. resetTyped restarts its growth after a selection
    // change.
    for (int i = 0; i < animTick; i++)
    {
      // Shift binds looser than minus, so this is (240 - 10*count) / 2, which centres the bar.
      // Example: count 6 starts at 90 and ends at 150.
      sprites[158].drawFrame(graphics, (240 - 10 * count >> 1) + i * 10, y);
    }

    sprites[158].advance();
    sprites[159].drawFrame(graphics, (240 - 10 * count >> 1) + animTick * 10, y);

    // The bar grows one piece per frame until it reaches count. A smaller count cuts it back at
    // once.
    if (animTick < count)
    {
      animTick++;
    }
    else
    {
      animTick = count;
    }
  }

  public void drawDigitsAt(Graphics graphics, int count, int x, int y)
  {
    if (checksum13 != hashString(stringTable[13]) - lookupSalt)
    {
      return;
    }

    // Same growing bar as drawScoreDigits, but left-aligned at x.
    for (int i = 0; i < animTick; i++)
    {
      sprites[158].drawFrame(graphics, x + i * 10, y);
    }

    sprites[158].advance();
    sprites[159].drawFrame(graphics, x + animTick * 10, y);

    if (animTick < count)
    {
      animTick++;
    }
    else
    {
      animTick = count;
    }
  }

  public void resetTyped()
  {
    if (collisionToken != hashString(stringTable[8]) - lookupSalt)
    {
      return;
    }

    animTick = 0;
  }

  public void refreshSlide()
  {
    if (collisionToken != hashString(stringTable[8]) - lookupSalt)
    {
      return;
    }

    updateSlide();
  }

  public void noop()
  {
  }

  public void updateSlideAlt()
  {
    if (checkKey2 != hashString(stringTable[2]) - lookupSalt)
    {
      return;
    }

    updateSlide();
  }

  public void updateSlideAlt2()
  {
    if (checkKey7 != hashString(stringTable[7]) - lookupSalt)
    {
      return;
    }

    updateSlide();
  }

  public void noop2()
  {
  }

  public void drawOptionsMenu(Graphics graphics)
  {
    if (checksum12 != hashString(stringTable[12]) - lookupSalt)
    {
      return;
    }

    drawBackground(graphics);
    sprites[112].drawFrame(graphics, 41, 10);
    fonts[1].drawWrapped(graphics, GameConstants.MAIN_MENU_LABELS[menuIndex], 0, 15, 240, 320, 2);
    fadeEffect.paintBorder(graphics);

    // The contents appear only once the panel has fully slid open.
    if (fadeEffect.slideY >= 230)
    {
      for (int i = 0; i < 2; i++)
      {
        fonts[2].drawWrapped(graphics, GameConstants.CONTROL_LABELS[i], 0, 160 + i * 38, 240, 320, 2);

        if (i == fadeDir)
        {
          int digitLength = fonts[2].measureWidth(GameConstants.CONTROL_LABELS[i]) / 10;
          drawScoreDigits(graphics, digitLength + 1, 160 + i * 38 + 23);
        }
      }

      graphics.setColor(255, 255, 255);
      graphics.setClip(0, 0, 240, 320);
      // Soft-key captions sit in the bottom corners, left at x 1 and right at x 195.
      graphics.drawString("\u8fd4\u56de", 1, 295, 0);
      graphics.drawString("\u786e\u5b9a", 195, 295, 0);
    }
  }

  public void drawHelpMenu(Graphics graphics)
  {
    if (checkKey2 != hashString(stringTable[2]) - lookupSalt)
    {
      return;
    }

    drawBackground(graphics);
    sprites[112].drawFrame(graphics, 41, 10);
    fonts[1].drawWrapped(graphics, GameConstants.MAIN_MENU_LABELS[menuIndex], 0, 15, 240, 320, 2);

    if (fadeEffect.slideY >= 230)
    {
      // fadeDir picks the page: 0 is the text page, 1 is the sprite list that lastKey selects.
      switch (fadeDir)
      {
        case 0:
          graphics.setColor(0, 255, 0);
          graphics.setClip(0, 0, 240, 320);
          graphics.drawString("[\u786e\u5b9a]", 93, 70, 0);
          graphics.drawString("\u4e2d\u95f4\u952e", 89, 93, 0);
          graphics.drawString("[\u6682\u505c]", 93, 116, 0);
          graphics.drawString("\u5de6\u8f6f\u952e", 89, 139, 0);
          graphics.drawString("[\u79fb\u52a8]", 93, 162, 0);
          graphics.drawString("\u6570\u5b57\u952e 4,6/\u5de6\u53f3\u65b9\u5411\u952e", 10, 185, 0);
          graphics.drawString("[\u53d1\u7403]", 93, 208, 0);
          graphics.drawString("\u4e2d\u95f4\u952e/\u6570\u5b57\u952e 5", 49, 231, 0);
          break;
        case 1:
          // Each entry is 22 px below the previous one. Its label is raised 3 px to line up with
          // the sprite.
          for (int i = 0; i < GameConstants.REEL_STRIP_IDS[lastKey].length; i++)
          {
            sprites[GameConstants.REEL_STRIP_IDS[lastKey][i]].drawFrame(graphics, 60, 90 + i * 22);
            sprites[GameConstants.REEL_STRIP_IDS[lastKey][i]].advance();
            fonts[0].drawWrapped(graphics, GameConstants.ITEM_LABELS[lastKey][i], 120, 90 + i * 22 - 3, 240, 320, 1);
          }

          if (lastKey == 0)
          {
            sprites[162].drawFrame(graphics, 240 - sprites[162].getPartInfo(0, 0)[2] >> 1, 280 - sprites[162].getPartInfo(0, 0)[3], 2);
          }
          else if (lastKey == 1)
          {
            sprites[162].drawFrame(graphics, 240 - sprites[162].getPartInfo(0, 0)[2] >> 1, 50 + sprites[162].getPartInfo(0, 0)[3]);
          }

          break;
      }

      graphics.setColor(255, 255, 255);
      graphics.setClip(0, 0, 240, 320);
      graphics.drawString("\u8fd4\u56de", 1, 295, 0);
    }
  }

  public void drawSettingsMenu(Graphics graphics)
  {
    if (checksum4 != hashString(stringTable[4]) - lookupSalt)
    {
      return;
    }

    drawBackground(graphics);
    sprites[112].drawFrame(graphics, 41, 10);
    fonts[1].drawWrapped(graphics, GameConstants.MAIN_MENU_LABELS[menuIndex], 0, 15, 240, 320, 2);
    fadeEffect.paintBorder(graphics);
    String[] labels = new String[2];

    // The first line joins the music label with the on or off word, following
    // MusicPlayer.musicEnabled.
    if (MusicPlayer.musicEnabled)
    {
      labels[0] = new StringBuffer().append(GameConstants.MUSIC_LABELS[0]).append(" ").append(GameConstants.ON_OFF_LABELS[0]).toString();
    }
    else
    {
      labels[0] = new StringBuffer().append(GameConstants.MUSIC_LABELS[0]).append(" ").append(GameConstants.ON_OFF_LABELS[1]).toString();
    }

    labels[1] = GameConstants.MUSIC_LABELS[1];

    if (fadeEffect.slideY >= 230)
    {
      for (int i = 0; i < 2; i++)
      {
        fonts[2].drawWrapped(graphics, labels[i], 0, 160 + i * 38, 240, 320, 2);

        if (i == bestCombo2)
        {
          int digitLength = fonts[2].measureWidth(labels[i]) / 10;
          drawScoreDigits(graphics, digitLength + 1, 160 + i * 38 + 23);
        }
      }

      graphics.setColor(255, 255, 255);
      graphics.setClip(0, 0, 240, 320);
      graphics.drawString("\u8fd4\u56de", 1, 295, 0);
      graphics.drawString("\u786e\u5b9a", 195, 295, 0);
    }
  }

  public void drawRecordsMenu(Graphics graphics)
  {
    if (bossKeyA != hashString(stringTable[16]) - lookupSalt)
    {
      return;
    }

    drawBackground(graphics);
    sprites[112].drawFrame(graphics, 41, 10);
    fonts[1].drawWrapped(graphics, GameConstants.MAIN_MENU_LABELS[menuIndex], 0, 15, 240, 320, 2);
    fadeEffect.paintBorder(graphics);

    // Drawn even while the panel is still sliding, unlike the other menus.
    for (int i = 0; i < GameConstants.ABOUT_LABELS.length; i++)
    {
      fonts[1].drawLine(graphics, GameConstants.ABOUT_LABELS[i], 65, 70 + 24 * i, 240, 320, 1);
    }

    graphics.setColor(255, 255, 255);
    graphics.setClip(0, 0, 240, 320);
    graphics.drawString("\u8fd4\u56de", 1, 295, 0);
  }

  public void drawHistoryMenu(Graphics graphics)
  {
    if (checkKey6 != hashString(stringTable[6]) - lookupSalt)
    {
      return;
    }

    drawBackground(graphics);
    sprites[112].drawFrame(graphics, 41, 10);
    fonts[1].drawWrapped(graphics, GameConstants.MAIN_MENU_LABELS[menuIndex], 0, 15, 240, 320, 2);
    fadeEffect.paintBorder(graphics);
    fonts[2].drawWrapped(graphics, "\u7eaa\u5f55\u5c06\u88ab\u6e05\u7a7a", 40, 90, 160, 230, 2);
    for (int i = 0; i < 2; i++)
    {
      fonts[2].drawWrapped(graphics, GameConstants.YES_NO_LABELS[i], 0, 160 + (i + 1) * 38, 240, 320, 2);

      if (i == bestScore2)
      {
        int digitLength = fonts[2].measureWidth(GameConstants.YES_NO_LABELS[i]) / 10;
        drawScoreDigits(graphics, digitLength + 1, 160 + (i + 1) * 38 + 23);
      }
    }
  }

  public void onSelectOption()
  {
    if (checkKey14 != hashString(stringTable[14]) - lookupSalt)
    {
      return;
    }

    // Input is ignored while the closing slide runs, so a second key cannot interrupt it.
    if (!dirty || exitRequested)
    {
      return;
    }

    dirty = false;

    switch (lastKey2)
    {
      case -5:
      case -7:
        // The help screen always opens on page 0.
        setGameState(13);
        lastKey = 0;
        break;
      case -6:
        // Starts the closing slide. updateSlide switches to state 2 when the slide finishes.
        exitRequested = true;
        break;
      case -2:
      case -1:
      case 50:
      case 56:
        resetTyped();
        fadeDir ^= 1;
    }
  }

  public void onSelectBack()
  {
    if (checksum17 != hashString(stringTable[17]) - lookupSalt)
    {
      return;
    }

    if (!dirty)
    {
      return;
    }

    dirty = false;

    switch (lastKey2)
    {
      case -5:
      case -6:
        setGameState(20);
        // Returning resets the options selection to its first entry.
        fadeDir = 0;
        break;
      // Down keys choose page 1 and up keys choose page 0. drawHelpMenu reads this page to pick
      // the strip and the arrow position.
      case -2:
      case 56:
        lastKey = 1;
        break;
      case -1:
      case 50:
        lastKey = 0;
        break;
    }
  }
}
