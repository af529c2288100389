import com.nokia.mid.ui.FullCanvas;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas implements Runnable {
    public static Image backgroundImage2;
    public static int frameRate;
    public static int counter;
    public static boolean soundOn2;
    public static boolean soundOn;
    public static boolean bonusActive;
    public static int score;
    private int scrollOffset = 90;
    private int hideTimer = 0;
    private int bonusFrames = 0;
    private int cameraY = 0;
    private int ballSpeed = 0;
    private int bonusTimer = 0;
    private static int brickCount;
    private static int baffleOffset;
    private static int bonusOriginX;
    private static int ballSpeed2;
    private static int bestScore;
    private static int brickBaseY;
    private int combo = 1;
    private int animFrame = 0;
    private int elapsedFrames = 0;
    private int brickDrops = 0;
    private static int pressTimer;
    private static int frameTick2;
    private static int bestCombo;
    private static int brickShift;
    public static int currentLevel;
    private GameLoop hud;
    private Spawner[] bumperSprites;
    private static FloatingItem[] enemyArr;
    private static Vehicle[] balls;
    private static Enemy[][] tileGrid;
    private static ActorSet[] effectArrA;
    private static ActorSet[] bulletList;
    private static ActorSet[] bulletPool;
    private static Entity[] bonusItems;
    private static HoodleScene player;
    private static SlotReels bonusPickup;
    private static FloatingItem[] bumperObjects;
    private static FloatingItem[] activeEnemies;
    private static Layer bossSprite;
    private static Tram[] obstacles;
    private static Enemy2 animA;
    private static Companion animB;
    private static SideMarker[] animArr;
    private static FollowSprite animC;
    private static SpriteSheet spriteSheet;
    private static AnimatedSprite[] sprites;
    private static RowSpawner[] bonuses;
    private static EnemySpawner ballEffect;
    private long frameTimeMs = 0L;
    private boolean dirty = false;
    private int bonusTimer2 = 0;
    private int lastKey2 = 0;
    private static int gameState;
    private static int endingType;
    private static byte[] levelBytes;
    private static byte[] brickData;
    private static byte[] layoutData;
    private static byte[] bumperData;
    private static ScorePopup[] bonusSprites;
    private Image backgroundImage3;
    private GameMIDlet gameMidlet;
    public static FontRenderer[] fonts;
    public static boolean gameOver;
    private boolean dirty2 = true;
    private int alpha;
    private int lastX;
    private boolean flagged;
    private TextTypewriter textBox;
    private boolean finished;
    private Random random = new Random();
    private int dialogIndex;
    private boolean bonusLevel;
    private boolean bossActive;
    private String autoFireSetting;
    public static boolean exitRequested2;
    public static int activeScreen;
    public int[] rowY = new int[5];
    public int pendingHits = 0;
    public int bestStage = 0;
    public int bestCombo2 = 0;
    public int bestScore2 = 0;
    public int idleCounter = 0;
    private int fadeDir = 0;
    private int lastKey = 0;
    public int idleTimer = 0;
    public int bounceCount = 0;
    public Image digitImage;
    public Image bgImage2;
    public Image cloudImage;
    public Image balloonImage;
    public int animTick = 0;
    public int bonusCounter = 0;
    private static String[] stringTable;
    private int stringIndex = 0;
    private int blockSize;
    private long elapsedTime;
    private static long lookupSalt;
    private Image bufferImage;
    private byte keyVersion = 2;
    private int bootCounter;
    private int bootStage;
    private int bootLimit;
    private int bootFlags;
    private long bootStartTime;
    private static int bootMode;
    // Integrity values compared against hashes of the string table
    private static int checkKey2 = 19526;
    private static long checksum5 = -2085318102;
    private static long checkKey7 = 673448108;
    private static int collisionToken = 1335978771;
    private static int checkKey10 = 1788025160;
    private static int checksum12 = -353283240;
    private static int checkKey14 = 19526;
    private static long checksum15 = 163930757;
    private static int bossKeyA = -496416737;

    public GameCanvas(final GameMIDlet gameMidlet) {
        this.gameMidlet = gameMidlet;
        // If the application property is absent, the setting falls back to "false".
        this.autoFireSetting = this.gameMidlet.getAppProperty("Enorbus-Cheat");
        if (this.autoFireSetting == null) {
            this.autoFireSetting = "false";
        }
        // fonts must already be allocated before construction. Each slot is replaced with a fresh
        // renderer.
        for (int i = 0; i < GameCanvas.fonts.length; ++i) {
            GameCanvas.fonts[i] = new FontRenderer();
        }
        // A failed image load is only printed, so that image and every image after it in this
        // block stay null.
        try {
            GameCanvas.backgroundImage2 = Image.createImage("/cmcc_60.png");
            this.digitImage = Image.createImage("/enorbus.png");
            this.bgImage2 = Image.createImage("/logo.png");
            this.cloudImage = Image.createImage("/star01.png");
            this.balloonImage = Image.createImage("/star02.png");
            GameCanvas.fonts[1].load("menu02", Image.createImage("/fonts/menu02.png"));
            GameCanvas.fonts[1].setOffset(-2);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        this.setGameState(21);
        this.idleTimer = 0;
    }

    public void drawSplash(final Graphics graphics) {
        // Like the other guarded methods, this does nothing unless the hash of its stringTable
        // entry minus lookupSalt equals the stored value. run() changes lookupSalt during boot, so
        // the outcome depends on when the method is called.
        if (GameCanvas.checksum12 != hashString(GameCanvas.stringTable[12]) - GameCanvas.lookupSalt) {
            return;
        }
        graphics.setColor(255, 255, 255);
        // The splash is laid out for a fixed 240x320 screen. Anchor 3 is HCENTER | VCENTER, so the
        // logo is centred on the point 120,160.
        graphics.fillRect(0, 0, 240, 320);
        graphics.drawImage(GameCanvas.backgroundImage2, 120, 160, 3);
    }

    public void updateSplash2() {
        if (GameCanvas.checkKey7 != hashString(GameCanvas.stringTable[7]) - GameCanvas.lookupSalt) {
            return;
        }
        // The post-increment makes the switch happen on the 51st call, about 2 seconds at 40 ms
        // per frame. The splash image is released only after leaving state 21, since drawSplash
        // still uses it until then.
        if (this.idleTimer++ >= 50) {
            this.idleTimer = 0;
            this.setGameState(15);
            GameCanvas.backgroundImage2 = null;
            System.gc();
        }
    }

    public void run() {
        if (GameCanvas.bootMode < 1) {
            // During boot, lookupSalt advances by blockSize once per displayed frame until it
            // reaches elapsedTime. While the canvas is not shown, the loop keeps spinning without
            // advancing.
            for (long i = GameCanvas.lookupSalt; i < this.elapsedTime; i = GameCanvas.lookupSalt) {
                if (this.isShown()) {
                    final long currentTimeMillis = System.currentTimeMillis();
                    this.onDestroyHook();
                    this.repaint();
                    this.serviceRepaints();
                    final int n = (int)(System.currentTimeMillis() - currentTimeMillis);
                    if (n < this.blockSize) {
                        try {
                            Thread.sleep(this.blockSize - n);
                        }
                        catch (Exception ex) {}
                        GameCanvas.lookupSalt += this.blockSize;
                    }
                    else {
                        GameCanvas.lookupSalt += this.blockSize;
                    }
                }
            }
            // This thread ends after startGame returns, and any exception from startGame is
            // swallowed.
            this.incrementInitCount();
            try {
                this.startGame();
            }
            catch (Exception ex2) {}
            return;
        }
        long i = 0L;
        // Main loop. Each pass updates the current state, then paints synchronously, then sleeps
        // the rest of a 40 ms frame, which is about 25 frames per second. A frame that runs longer
        // than 40 ms gets no sleep and is not made up. The loop stops once stopRunning clears
        // dirty2, and then the MIDlet is destroyed.
        while (this.dirty2) {
            final long currentTimeMillis2 = System.currentTimeMillis();
            this.updateState();
            switch (GameCanvas.gameState) {
                case -1: {
                    this.runLoadingTick();
                    break;
                }
                case 1: {
                    this.startLevelLoad();
                    break;
                }
                case 2: {
                    this.updateMenuSlide();
                    break;
                }
                case 4: {
                    this.updateGame();
                    break;
                }
                case 5: {
                    this.updateReturn();
                    break;
                }
                case 6: {
                    this.updatePlaying2();
                    break;
                }
                case 7: {
                    this.updateGame2();
                    break;
                }
                case 8: {
                    this.updateIntro2();
                    break;
                }
                case 9: {
                    this.updateRound();
                    break;
                }
                case 10: {
                    this.updateStart();
                    break;
                }
                case 11: {
                    this.resumeGame();
                    break;
                }
                case 12: {
                    this.updateSlideAlt();
                    break;
                }
                case 13: {
                    this.noop();
                    break;
                }
                case 14: {
                    this.updateSlideAlt2();
                    break;
                }
                case 15: {
                    this.tickIdle();
                    break;
                }
                case 16: {
                    this.releaseResources();
                    break;
                }
                case 17: {
                    this.tickBlink();
                    break;
                }
                case 18: {
                    this.noop2();
                    break;
                }
                case 19: {
                    this.onShowNotify();
                    break;
                }
                case 20: {
                    this.updateResult();
                    break;
                }
                case 21: {
                    this.updateSplash2();
                    break;
                }
                case 100: {
                    this.onAction();
                    break;
                }
            }
            this.repaint();
            this.serviceRepaints();
            this.frameTimeMs = System.currentTimeMillis() - currentTimeMillis2;
            if (40L > this.frameTimeMs) {
                try {
                    Thread.sleep(40L - this.frameTimeMs);
                }
                catch (Exception ex3) {
                    ex3.printStackTrace();
                }
            }
        }
        this.gameMidlet.destroyApp(true);
    }

    public void paint(final Graphics graphics) {
        // While booting, each paint decodes one stringTable entry in place, up to 20 entries, so
        // the table needs at least 20 slots. The guarded methods compare against these entries, so
        // their results depend on how far decoding has progressed.
        if (GameCanvas.bootMode < 1) {
            if (this.stringIndex < 20) {
                GameCanvas.stringTable[this.stringIndex] = this.decodeString(GameCanvas.stringTable[this.stringIndex]);
                ++this.stringIndex;
            }
            graphics.setColor(0);
            graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
            graphics.setColor(16777215);
            if (this.bufferImage != null) {
                graphics.drawImage(this.bufferImage, this.getWidth() / 2, this.getHeight() / 2, 3);
            }
            return;
        }
        System.out.println("_state ====================" + GameCanvas.gameState);
        switch (GameCanvas.gameState) {
            case 2: {
                this.paintMenu(graphics);
                break;
            }
            case 4: {
                this.renderGame(graphics);
                break;
            }
            case 5: {
                this.renderScroll(graphics);
                break;
            }
            case 6: {
                this.paintWorld(graphics);
                break;
            }
            case 7: {
                this.paintResult(graphics);
                break;
            }
            case 8: {
                this.paintOverlay(graphics);
                break;
            }
            case 9: {
                this.paintStats(graphics);
                break;
            }
            case 10: {
                this.paintGameOver(graphics);
                break;
            }
            case 11: {
                this.paintLevelMap(graphics);
                break;
            }
            case 12: {
                this.drawSettingsMenu(graphics);
                break;
            }
            case 13: {
                this.drawHelpMenu(graphics);
                break;
            }
            case 14: {
                this.drawRecordsMenu(graphics);
                break;
            }
            case 15: {
                this.drawBackdrop(graphics);
                break;
            }
            case 16: {
                this.drawSoundPrompt(graphics);
                break;
            }
            case 17: {
                this.drawPressAnyKey(graphics);
                break;
            }
            case 18: {
                this.drawHistoryMenu(graphics);
                break;
            }
            case 19: {
                this.paintPauseMenu(graphics);
                break;
            }
            case 20: {
                this.drawOptionsMenu(graphics);
                break;
            }
            case 100: {
                this.paintBackground(graphics);
                break;
            }
            // States -1 and 1 share the loading screen. A state without a case here paints nothing
            // in that frame.
            case -1:
            case 1: {
                this.renderLoading(graphics);
                break;
            }
            case 21: {
                this.drawSplash(graphics);
                break;
            }
        }
    }

    public void startThread() {
        if (GameCanvas.collisionToken != hashString(GameCanvas.stringTable[8]) - GameCanvas.lookupSalt) {
            return;
        }
        new Thread(this).start();
    }

    public void stopRunning() {
        if (GameCanvas.checkKey14 != hashString(GameCanvas.stringTable[14]) - GameCanvas.lookupSalt) {
            return;
        }
        this.dirty2 = false;
    }

    public void loadMap(final String s) {
        if (GameCanvas.checkKey2 != hashString(GameCanvas.stringTable[2]) - GameCanvas.lookupSalt) {
            return;
        }
        try {
            GameCanvas.levelBytes = this.readResource(s);
        }
        catch (Exception ex) {
            DebugLog.log("load map");
            ex.printStackTrace();
        }
    }

    public void loadBonusMap(final String s) {
        if (GameCanvas.checksum15 != hashString(GameCanvas.stringTable[15]) - GameCanvas.lookupSalt) {
            return;
        }
        try {
            GameCanvas.layoutData = this.readResource(s);
        }
        catch (Exception ex) {
            DebugLog.log("load map");
            ex.printStackTrace();
        }
    }

    /**
     * Returns null on any read failure, or when the guard fails. Callers index the returned bytes
     * directly, so setupLevel needs both map files to have loaded.
     */
    public byte[] readResource(final String s) {
        if (GameCanvas.collisionToken != hashString(GameCanvas.stringTable[8]) - GameCanvas.lookupSalt) {
            return null;
        }
        try {
            final InputStream resource = getResource(this.getClass(), "/" + s);
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            int read = 0;
            while ((read = resource.read()) != -1) {
                byteArrayOutputStream.write(read);
            }
            resource.close();
            final byte[] byteArray = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
            return byteArray;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public void setupLevel() {
        if (GameCanvas.checkKey10 != hashString(GameCanvas.stringTable[10]) - GameCanvas.lookupSalt) {
            return;
        }
        // Map files are numbered from 1, so level 0 loads map/map1.bin.
        this.loadMap(new StringBuffer().append("map/map").append(GameCanvas.currentLevel + 1).append(".bin").toString());
        this.loadBonusMap("map/bomb1.bin");
        this.setClip(0, 240, 0, 320);
        GameCanvas.enemyArr = new FloatingItem[6];
        for (int i = 0; i < GameCanvas.enemyArr.length; ++i) {
            GameCanvas.enemyArr[i] = null;
        }
        GameCanvas.activeEnemies = new FloatingItem[10];
        for (int j = 0; j < GameCanvas.activeEnemies.length; ++j) {
            GameCanvas.activeEnemies[j] = null;
        }
        // Effect and bullet pools, the player, the first ball and the ball effect are created only
        // once and then kept across levels. Enemy lists, bumpers and row spawners are rebuilt on
        // every call.
        if (GameCanvas.effectArrA == null) {
            GameCanvas.effectArrA = new ActorSet[64];
            for (int k = 0; k < GameCanvas.effectArrA.length; ++k) {
                GameCanvas.effectArrA[k] = new ActorSet(GameCanvas.spriteSheet);
            }
        }
        if (GameCanvas.bulletList == null) {
            GameCanvas.bulletList = new ActorSet[8];
            for (int l = 0; l < GameCanvas.bulletList.length; ++l) {
                GameCanvas.bulletList[l] = new ActorSet(GameCanvas.spriteSheet);
            }
        }
        if (GameCanvas.bulletPool == null) {
            GameCanvas.bulletPool = new ActorSet[8];
            for (int n7 = 0; n7 < GameCanvas.bulletPool.length; ++n7) {
                GameCanvas.bulletPool[n7] = new ActorSet(GameCanvas.spriteSheet);
            }
        }
        if (GameCanvas.player == null) {
            GameCanvas.player = new HoodleScene(GameCanvas.spriteSheet, 120, 290, 50, 20);
        }
        GameCanvas.player.reset();
        GameCanvas.player.setSticky(false);
        GameCanvas.player.setWide(false);
        // Only ball slot 0 is created. It starts held on the paddle, 9 pixels above the player's
        // Y. Because this runs only when the array is null, later levels keep whatever state the
        // balls were left in.
        if (GameCanvas.balls == null) {
            (GameCanvas.balls = new Vehicle[9])[0] = new Vehicle(GameCanvas.spriteSheet, GameCanvas.player.getX(), GameCanvas.player.getY() - 4 - 5, 5, 0L, 0L, 1);
            GameCanvas.balls[0].setHeld(true);
            GameCanvas.balls[0].setHeldX(GameCanvas.player.getX());
        }
        GameCanvas.bonuses = new RowSpawner[3];
        for (int n8 = 0; n8 < GameCanvas.bonuses.length; ++n8) {
            GameCanvas.bonuses[n8] = new RowSpawner(GameCanvas.spriteSheet, 240, 0);
        }
        if (GameCanvas.ballEffect == null) {
            GameCanvas.ballEffect = new EnemySpawner(GameCanvas.spriteSheet, 240, 0);
        }
        System.gc();
        // Map header: row count and column count, followed by the brick cells
        int mapRows = GameCanvas.levelBytes[this.animFrame++];
        final byte mapCols = GameCanvas.levelBytes[this.animFrame++];
        final int mapSize = mapCols * mapRows;
        final byte layoutRows = GameCanvas.layoutData[0];
        final int layoutSize = GameCanvas.layoutData[1] * layoutRows;
        // Bumper records (x, y, type) follow the brick cells
        this.animFrame = mapSize + 2;
        GameCanvas.frameTick2 = GameCanvas.levelBytes[this.animFrame++];
        GameCanvas.bumperObjects = new FloatingItem[GameCanvas.frameTick2];
        GameCanvas.bumperData = new byte[GameCanvas.frameTick2 * 3];
        for (int n10 = 0; n10 < GameCanvas.bumperData.length; ++n10) {
            GameCanvas.bumperData[n10] = GameCanvas.levelBytes[this.animFrame++];
        }
        this.animFrame = 0;
        // Bumpers are filled from the last slot down, so the first record in the file ends up at
        // the highest index. Each bumper's Y is shifted down by 20.
        for (int n11 = GameCanvas.frameTick2 - 1; n11 >= 0; --n11) {
            final byte bumperX = GameCanvas.bumperData[this.animFrame++];
            final int bumperY = GameCanvas.bumperData[this.animFrame++] + 20;
            final byte bumperType = GameCanvas.bumperData[this.animFrame++];
            GameCanvas.bumperObjects[n11] = new FloatingItem(GameCanvas.spriteSheet, bumperX, bumperY, bumperType, 0);
        }
        this.animFrame = 2;
        GameCanvas.pressTimer = 0;
        mapRows += 20;
        GameCanvas.brickBaseY = mapRows;
        final int totalRows = mapRows + layoutRows;
        // The grid holds the layout rows, then the map rows, then 20 extra rows. This only lines
        // up when the layout has as many columns as the map.
        final int totalSize = mapCols * totalRows;
        GameCanvas.brickData = new byte[totalSize];
        for (int n16 = 0; n16 < layoutSize; ++n16) {
            GameCanvas.brickData[n16] = GameCanvas.layoutData[this.animFrame++];
        }
        this.animFrame = 2;
        // Cells from layoutSize up to mapCols * (totalRows - 20) are read from the map bytes,
        // starting again at offset 2, and everything after that is zero. The 20 rows added to
        // mapRows therefore end up as 20 empty rows at the end. With mapRows 30, mapCols 12 and
        // layout 4 rows of 12, totalSize is 648, and cells 48 to 407 take the 360 map cells. Cells
        // 408 to 647 are empty.
        for (int n17 = layoutSize; n17 < totalSize; ++n17) {
            if (n17 >= mapCols * (totalRows - 20)) {
                GameCanvas.brickData[n17] = 0;
            }
            else {
                GameCanvas.brickData[n17] = GameCanvas.levelBytes[this.animFrame++];
                // Cells of value 0 or 10 are not counted, so pressTimer ends up as the number of
                // bricks logged below.
                if (GameCanvas.brickData[n17] != 10 && GameCanvas.brickData[n17] != 0) {
                    ++GameCanvas.pressTimer;
                }
            }
        }
        DebugLog.log(new StringBuffer().append("total brick:").append(GameCanvas.pressTimer).toString());
        this.animFrame = totalSize - 1;
        GameCanvas.tileGrid = new Enemy[12][34];
        for (int n22 = 0; n22 < GameCanvas.tileGrid[0].length; ++n22) {
            // Tiles are built by walking brickData backwards from its last cell, 12 columns by 34
            // rows, so exactly the last 408 cells are used. Column 11 is taken first within each
            // row, and row 0 sits lowest at clip Y + 320. Row 33 sits at clip Y - 10. brickData
            // must hold at least 408 cells, and zero cells leave their tile slot null. In the
            // example above, cells 240 to 647 become tiles, and the 20 zero rows at the end stay
            // empty.
            final int n23 = getClipY() + (32 - n22) * 10;
            for (int n24 = 11; n24 >= 0; --n24) {
                final int n25 = getClipX() + n24 * 20;
                final byte b = GameCanvas.brickData[this.animFrame--];
                if (b != 0) {
                    GameCanvas.tileGrid[n24][n22] = new Enemy(GameCanvas.spriteSheet, n25, n23, b);
                }
            }
        }
        // The raw map buffers are dropped as soon as they are parsed, so the collector can reclaim
        // them before play starts.
        GameCanvas.levelBytes = null;
        GameCanvas.layoutData = null;
        System.gc();
        this.bumperSprites = new Spawner[8];
        for (int n26 = 0; n26 < this.bumperSprites.length; ++n26) {
            this.bumperSprites[n26] = new Spawner(GameCanvas.spriteSheet);
        }
        if (Boss2.starsFast == null) {
            Boss2.starsFast = Boss2.createStarField();
        }
        if (Boss2.starsSlow == null) {
            Boss2.starsSlow = Boss2.createStarField();
        }
    }

    public void setupBonusStage() {
        if (GameCanvas.collisionToken != hashString(GameCanvas.stringTable[8]) - GameCanvas.lookupSalt) {
            return;
        }
        this.bonusLevel = true;
        // Only these levels have bonus maps. For any other level the bonus flag is cleared and
        // nothing else changes.
        switch (GameCanvas.currentLevel) {
            case 0: {
                this.loadMap("map/bonus1.bin");
                break;
            }
            case 4: {
                this.loadMap("map/bonus2.bin");
                break;
            }
            case 7: {
                this.loadMap("map/bonus3.bin");
                break;
            }
            case 9: {
                this.loadMap("map/bonus4.bin");
                break;
            }
            case 11: {
                this.loadMap("map/bonus5.bin");
                break;
            }
            case 14: {
                this.loadMap("map/bonus6.bin");
                break;
            }
            case 15: {
                this.loadMap("map/bonus7.bin");
                break;
            }
            case 19: {
                this.loadMap("map/bonus8.bin");
                break;
            }
            case 23: {
                this.loadMap("map/bonus9.bin");
                break;
            }
            case 24: {
                this.loadMap("map/bonus10.bin");
                break;
            }
            default: {
                this.bonusLevel = false;
                return;
            }
        }
        this.setClip(0, 240, 25, 320);
        GameCanvas.bonusSprites = new ScorePopup[15];
        int n = 0;
        // Bonus map: item count, then (column, row, type) per item
        final byte itemCount = GameCanvas.levelBytes[n++];
        GameCanvas.bonusItems = new Entity[itemCount];
        for (int i = 0; i < itemCount; ++i) {
            final byte n4 = GameCanvas.levelBytes[n++];
            final byte n5 = GameCanvas.levelBytes[n++];
            final byte n6 = GameCanvas.levelBytes[n++];
            final int n7 = GameCanvas.bonusOriginX + n4 * 20;
            final int n8 = n5 * 10;
            switch (n6) {
                case 4:
                case 5: {
                    GameCanvas.bonusItems[i] = new Enemy(GameCanvas.spriteSheet, n7, n8, n6);
                    break;
                }
                case 41: {
                    // Reels grow with each block of five levels: 2 + (tier + 1), capped at 2 + 5.
                    // Level 14 gives tier 2 and 5 reels, and level 24 gives tier 4 and 7 reels.
                    final int tier = GameCanvas.currentLevel / 5;
                    GameCanvas.bonusPickup = new SlotReels(GameCanvas.spriteSheet, n7, n8, 2 + (tier > 4 ? 5 : tier + 1));
                    break;
                }
                case 42: {
                    GameCanvas.bonusItems[i] = new BonusSprite(GameCanvas.spriteSheet, n7, n8, 42);
                    break;
                }
                case 43: {
                    GameCanvas.bonusItems[i] = new BonusSprite(GameCanvas.spriteSheet, n7, n8, 43);
                    break;
                }
                case 44: {
                    int n3 = 0;
                    // Levels 0 to 9 use variant 0, levels 10 to 19 use variant 1 and levels 20 to
                    // 29 use variant 2. Level 30 and above falls through with 0.
                    switch (GameCanvas.currentLevel / 5) {
                        case 0: {
                            n3 = 0;
                            break;
                        }
                        case 1: {
                            n3 = 0;
                            break;
                        }
                        case 2: {
                            n3 = 1;
                            break;
                        }
                        case 3: {
                            n3 = 1;
                            break;
                        }
                        case 4: {
                            n3 = 2;
                            break;
                        }
                        case 5: {
                            n3 = 2;
                            break;
                        }
                    }
                    GameCanvas.bonusItems[i] = new SlotMachine(GameCanvas.spriteSheet, n7, n8, n3);
                    break;
                }
            }
        }
        GameCanvas.levelBytes = null;
        System.gc();
    }

    public void setupBossStage() {
        if (GameCanvas.bossKeyA != hashString(GameCanvas.stringTable[16]) - GameCanvas.lookupSalt) {
            return;
        }
        this.bossActive = true;
        // Only these levels have a boss. Each boss object is created only while its slot is null,
        // so an instance that already exists is kept and reused.
        switch (GameCanvas.currentLevel) {
            case 29:
            case 4: {
                if (GameCanvas.bossSprite == null) {
                    GameCanvas.bossSprite = new Boss2(GameCanvas.spriteSheet, 120, -30, GameCanvas.currentLevel);
                    break;
                }
                break;
            }
            case 9: {
                if (GameCanvas.bossSprite == null) {
                    GameCanvas.bossSprite = new GameScene(GameCanvas.spriteSheet, GameCanvas.player, 120, -30);
                }
                if (GameCanvas.obstacles == null) {
                    (GameCanvas.obstacles = new Tram[5])[0] = new Tram(GameCanvas.spriteSheet, 0);
                    GameCanvas.obstacles[1] = new Tram(GameCanvas.spriteSheet, 1);
                    GameCanvas.obstacles[2] = new Tram(GameCanvas.spriteSheet, 2);
                    GameCanvas.obstacles[3] = new Tram(GameCanvas.spriteSheet, 3);
                    GameCanvas.obstacles[4] = new Tram(GameCanvas.spriteSheet, 4);
                    break;
                }
                break;
            }
            case 14: {
                if (GameCanvas.bossSprite == null) {
                    GameCanvas.bossSprite = new BoardScreen(GameCanvas.spriteSheet, 26, -69);
                }
                if (GameCanvas.animA == null) {
                    GameCanvas.animA = new Enemy2(GameCanvas.spriteSheet, GameCanvas.balls, 90, -30);
                    break;
                }
                break;
            }
            case 19: {
                if (GameCanvas.bossSprite == null) {
                    GameCanvas.bossSprite = new BattleScene(GameCanvas.spriteSheet, GameCanvas.player, 90, -90);
                }
                if (GameCanvas.animB == null) {
                    GameCanvas.animB = new Companion(90, -90);
                }
                if (GameCanvas.animArr == null) {
                    (GameCanvas.animArr = new SideMarker[2])[0] = new SideMarker(90, -90, 0);
                    GameCanvas.animArr[1] = new SideMarker(90, -90, 1);
                    break;
                }
                break;
            }
            case 24: {
                if (GameCanvas.bossSprite == null) {
                    GameCanvas.bossSprite = new Boss(GameCanvas.spriteSheet, GameCanvas.player, 84, -70);
                }
                if (GameCanvas.animC == null) {
                    GameCanvas.animC = new FollowSprite(84, -70);
                    break;
                }
                break;
            }
            default: {
                this.bossActive = false;
                return;
            }
        }
        System.gc();
    }

    private void loadMenuFonts() {
        if (GameCanvas.checksum5 != hashString(GameCanvas.stringTable[5]) - GameCanvas.lookupSalt) {
            return;
        }
        try {
            // fonts needs at least 5 slots. The text box is 180 by 320 and types one character per
            // tick.
            GameCanvas.fonts[3].load("num", Image.createImage("/fonts/num03.png"));
            GameCanvas.fonts[4].load("num", Image.createImage("/fonts/num02.png"));
            GameCanvas.fonts[2].load("menu03", Image.createImage("/fonts/menu03.png"));
            GameCanvas.fonts[0].load("menu04", Image.createImage("/fonts/menu04.png"));
            GameCanvas.fonts[0].setOffset(-1);
            this.textBox = new TextTypewriter(GameCanvas.fonts[0], 180, 320);
            this.textBox.setCharsPerTick(1);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadSpriteSheet() {
        if (GameCanvas.checksum5 != hashString(GameCanvas.stringTable[5]) - GameCanvas.lookupSalt) {
            return;
        }
        try {
            GameCanvas.spriteSheet = new SpriteSheet("pinball.ani");
            final int groupCount = GameCanvas.spriteSheet.getGroupCount();
            GameCanvas.sprites = new AnimatedSprite[groupCount];
            for (int i = 0; i < groupCount; ++i) {
                GameCanvas.sprites[i] = new AnimatedSprite(GameCanvas.spriteSheet, i);
            }
            // These fixed group indices require the sheet to have at least 114 groups. Otherwise
            // the out-of-range index is caught and printed, and the remaining sprite settings are
            // skipped.
            GameCanvas.sprites[113].setFrame(1);
            GameCanvas.sprites[90].setLooping(false);
            GameCanvas.sprites[91].setLooping(false);
            GameCanvas.sprites[101].setLooping(false);
            System.gc();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

}
