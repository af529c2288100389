/*
 * Runs a brick-breaking game on a 240 by 320 canvas. One thread repeats a 40 ms frame. First
 * updateState lets the current state's key handler consume the pending key, then that state's
 * update method runs, and then paint draws using the same gameState, so states change only through
 * setGameState. Most game data is static and reaches other classes through getters and helpers
 * such as getBrick, dropItem and addEffect. A boot instance first decrypts the embedded byte table
 * into stringTable and a splash image, and advances lookupSalt frame by frame. Every guarded
 * method compares its constant with hashString of a table entry minus lookupSalt.
 */
import com.nokia.mid.ui.FullCanvas;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class GameCanvas extends FullCanvas implements Runnable {

    /**
     * Loaded by the game constructor and drawn by drawSplash. tickSplash drops the reference once
     * the splash state ends, so the image can be collected.
     */
    public static Image splashImage;
    /**
     * Number of levels the level map offers. It is 25 at start and after the records are cleared,
     * and updateStats raises it to 30 once level index 24 is cleared. saveGame and loadGame
     * persist it.
     */
    public static int levelCount = 25;
    /**
     * renderLoading appends loadingTicks % 4 dots to the loading text, giving 0 to 3 dots. Both
     * loading states put it back to 0 when they finish.
     */
    public static int loadingTicks = 0;
    /**
     * Set once the heavy first pass of startLevelLoad or runLoadingTick is done. Later calls then
     * only count elapsedFrames up to the state change, and clear it again there.
     */
    public static boolean loadingDone = false;
    /**
     * Set by updateLaunch when the player reaches x 120, and from then on the player rises every
     * frame. onBrickStageKey ignores input while it is set. updateReturn and resetGame clear it.
     */
    public static boolean launchRising = false;
    /**
     * Raised when a ball hits a brick whose absolute row equals goalRow, or through
     * setRowClearing. While it is set, stepRowClear removes bricks around clearColumn and
     * clearRow.
     */
    public static boolean rowClearing = false;
    /**
     * paintGrid clears this before drawing and sets it again whenever a tile or run of tiles is
     * drawn. It therefore reports whether the last grid paint drew anything.
     */
    public static boolean tileDrawn = true;
    /**
     * Set by stepRowClear once no bricks remain near the clear cell. stepPaddleExit then slides
     * the player off the top and clears it when the slide ends.
     */
    private static boolean paddleExiting = false;
    /**
     * Column where row clearing starts. It is recorded on the goal hit or through setClearCell.
     */
    private static int clearColumn = 0;
    /**
     * Row slot, counted from the bottom, where row clearing starts. stepPaddleExit counts it down
     * to clear one row per frame.
     */
    private static int clearRow = 0;
    /**
     * Tick counter that stepRowClear and stepPaddleExit share. Each phase zeroes it on entry: it
     * paces brick removals in the first phase and is the slide speed, capped at 8, in the second.
     */
    private static int phaseTicks = 0;
    /**
     * Spacing in ticks between brick removals in stepRowClear. It starts at 15, drops by 2 after
     * each removal down to 1, and is reset to 15 when the exit ends.
     */
    private static int clearInterval = 15;
    /**
     * Bonus-stage points, added per item hit and used by payoutRowForScore. clearBonusStage zeroes
     * it.
     */
    public static int score = 0;
    /**
     * Bonus-stage countdown from 90. At 0 play stops and the payout row is built, from -5 to -9
     * the reward table is shown, and at -10 or below the launch runs.
     */
    private int bonusCountdown = 90;
    /**
     * Half-width in pixels of the tunnel clip centred on x 120. It grows by 2 per frame in
     * updateLaunch up to 50 and shrinks by 1 per frame in updateReturn.
     */
    private int tunnelHalfWidth = 0;
    /**
     * Frames since the player started rising. updateLaunch copies it into cameraY, so the rise
     * speeds up by one pixel each frame.
     */
    private int riseFrames = 0;
    /**
     * Vertical camera offset. It follows riseFrames during the launch and counts back down to 0 in
     * updateReturn. paintReturn and paintStats shift drawings by its square.
     */
    private int cameraY = 0;
    /**
     * Distance in whole pixels carried over when the paddle's speed tier changes, so acceleration
     * continues instead of restarting. See moveBaffle.
     */
    private int paddleStepCarry = 0;
    /**
     * Grows by 2 per updateDeath call. paintDeath uses it as the width of the black bars closing
     * in from each side.
     */
    private int deathTimer = 0;
    /**
     * Number of rows fed into the grid so far. rowsScrolled plus a slot-relative row gives the
     * absolute map row that goalRow and the hidden items use.
     */
    private static int rowsScrolled = 0;
    /**
     * Pixels scrolled inside the current 10-pixel row, from 0 to 9, added to every row
     * calculation. tickGameOver reuses it as the y of the game-over text.
     */
    private static int rowScrollY = 0;
    /**
     * Play-field bounds set by setWalls. The top is 0 in the brick stage and 25 in the bonus and
     * boss stages.
     */
    private static int leftWallX;
    private static int rightWallX;
    private static int topWallY;
    private static int bottomWallY;
    /**
     * Starts at 3. Losing all lives resets it to 3 on game over, and clearing a stage refills it
     * to at least 3. addBonusLife adds one.
     */
    private static int livesLeft = 3;
    /**
     * Absolute row of the map's last line, which is map rows plus the 20 rows added in setupLevel.
     * A hit on this row starts the clear.
     */
    private static int goalRow = 0;
    /**
     * Pixels the grid moves per scroll step: 1 in normal play and 2 during the paddle exit.
     */
    private int scrollStep = 1;
    /**
     * Cursor into brickData. setupLevel leaves it on the last cell not yet turned into tiles, and
     * each new row reads 12 cells backwards from it. Once it is below zero, only empty rows
     * follow.
     */
    private int levelDataIndex = 0;
    /**
     * General frame counter shared by many states, such as scroll timing, loading, stats and bonus
     * timing. setGameState does not reset it, so each state zeroes it where needed.
     */
    private int elapsedFrames = 0;
    /**
     * In the brick stage it counts new rows so held balls are released once after the first row.
     * In the boss stage it counts frames up to 200, with the release at 80.
     */
    private int releaseTimer = 0;
    /**
     * Statistics for the end-of-stage rating. resetStats zeroes them when a level is set up, and
     * updateStats divides them into percentages.
     */
    private static int totalBricks = 0;
    private static int bricksRemoved = 0;
    private static int hiddenItemCount = 0;
    private static int itemsFound = 0;
    private static int brickHits = 0;
    private static int paddleHits = 0;
    /**
     * Ring index of the bottom row slot in each tileGrid column. It advances by one, wrapping at
     * 34, whenever a new row is fed in.
     */
    private static int brickShift = 0;
    /**
     * Highest unlocked level index. The level map shows levels up to this one as open.
     */
    private static int furthestLevel;
    /**
     * Best total star count per level, from 4 to 10 by the rating functions. updateStats writes a
     * new best, and saveGame and loadGame persist all 30 entries.
     */
    private static int[] bestGrades = new int[30];
    /**
     * Zero-based level index. The map file number is this value plus 1, and currentLevel / 5 picks
     * the backdrop and bonus tiers.
     */
    public static int currentLevel;
    /**
     * Frames between grid scroll steps. It is 10 normally, 500 while rows are being cleared and 0
     * during the exit. setScrollDelay keeps the previous value in savedScrollDelay so that
     * restoreScrollDelay can undo a delay of 18.
     */
    private static int scrollDelay = 10;
    private static int savedScrollDelay = 10;
    /**
     * Loader started by updateStats after a stage clear. While its isRunning reports true, the
     * later stats phases wait.
     */
    private GameLoop levelLoader;
    /**
     * Index into the reward tables for the final bonus score, or -1 when no threshold was beaten.
     */
    private int payoutRow;
    /**
     * Eight tunnel spawners. Index i and index i + 4 form a mirrored pair that opens and closes
     * together.
     */
    private Spawner[] tunnelSpawners;
    /**
     * Six slots for timed items, kept packed from slot 0 by compactItems. Each item is told its
     * own slot index.
     */
    private static FloatingItem[] timedItems;
    /**
     * Nine ball slots, where null means empty. Restarts put a new held ball in slot 0.
     */
    private static Vehicle[] balls;
    /**
     * Brick tiles indexed [column 0..11][ring slot 0..33]. getBrick turns a row counted from the
     * bottom into slot row + brickShift, wrapped at 34.
     */
    private static Enemy[][] tileGrid;
    /**
     * Pooled break effects (64 slots), shot-hit effects (8) and pickup effects (8). A request made
     * while every slot of a pool is active is dropped.
     */
    private static ActorSet[] breakEffects;
    private static ActorSet[] shotHits;
    private static ActorSet[] pickupEffects;
    /**
     * Bonus-stage targets read from the bonus map. Removed targets leave null slots, which the
     * update and paint loops skip.
     */
    private static Entity[] bonusItems;
    private static HoodleScene player;
    /**
     * Reels created for bonus item type 41. They are ticked and drawn apart from bonusItems.
     */
    private static SlotReels slotReels;
    /**
     * Hidden items of the current level. setupLevel fills it from the last slot down, and slots
     * become null once their item stops running.
     */
    private static FloatingItem[] hiddenItemList;
    /**
     * Reward items shown on the payout row. updateReturn activates them with doubled duration when
     * play restarts.
     */
    private static FloatingItem[] payoutItems;
    /**
     * Ten slots for falling items created by dropItem. A slot is reused once its item no longer
     * runs.
     */
    private static FloatingItem[] droppedItems;
    /**
     * Boss of the current boss level. releaseBoss clears it, and setupBossStage builds one only
     * while it is null.
     */
    private static Layer bossSprite;
    private static Tram[] trams;
    private static Enemy2 ballGuard;
    private static Companion chaseBody;
    private static SideMarker[] sideMarkers;
    private static FollowSprite chargeBody;
    private static SpriteSheet spriteSheet;
    private static AnimatedSprite[] sprites;
    private static RowSpawner[] laserBeams;
    private static EnemySpawner protectionLine;
    /**
     * Time the last frame's update and paint took. run sleeps 40 ms minus this.
     */
    private long frameTimeMs = 0;
    private boolean keyPending = false;
    /**
     * Number of updates a movement key has been held. It drives paddle acceleration and the
     * level-map key repeat, and is reset on every press and release.
     */
    private int keyHeldFrames = 0;
    /**
     * Code of the last pressed key. It is 0 after release, so no handler matches.
     */
    private int heldKey = 0;
    /**
     * Current state number that updateState, run and paint dispatch on.
     */
    private static int gameState;
    /**
     * State before the last setGameState. The pause menu's first row returns to it.
     */
    private static int priorState;
    /**
     * State the story leads to: 7 for a bonus stage, 4 for the launch into the brick stage.
     */
    private static int stateAfterStory;
    /**
     * Stage to return to after a death and to draw behind the death bars: 4 for the brick stage, 6
     * for a boss.
     */
    private static int playState;
    /**
     * Raw bytes of the map file just loaded. It is released once its contents have been copied
     * into tiles or bonus items.
     */
    private static byte[] levelBytes;
    /**
     * Combined cell bytes in the order layout rows, map rows, then 20 rows of zeros. The grid
     * reads it backwards as the level scrolls.
     */
    private static byte[] brickData;
    /**
     * Bytes of map/bomb1.bin: a row count, a column count, then the cells copied in front of the
     * map.
     */
    private static byte[] layoutData;
    /**
     * Hidden-item records of three bytes each: column, row, type.
     */
    private static byte[] hiddenItemData;
    /**
     * Fifteen slots for score popups, created by setupBonusStage. addScorePopup reuses slots whose
     * popup has finished.
     */
    private static ScorePopup[] scorePopups;
    /**
     * Images built by createCachedImages and dropped by resetGame. Each brick strip is a full
     * 240-pixel row of one brick kind.
     */
    private Image brickStrip1;
    private Image brickStrip2;
    private Image brickStrip3;
    private Image brickStrip10;
    private Image bonusHudStrip;
    private Image tunnelImage;
    /**
     * MIDlet that owns this canvas. It supplies the app property and is destroyed when the loop
     * ends.
     */
    private GameMIDlet gameMidlet;
    /**
     * Five shared font renderers. Entry 1 is loaded by the constructor and entries 0, 2, 3 and 4
     * by loadMenuFonts.
     */
    public static FontRenderer[] fonts = new FontRenderer[5];
    /**
     * Hit flags set by runBossHit: orbBossHit on levels 4 and 29, hookBossHit on level 9 while the
     * boss state is 5.
     */
    public static boolean hookBossHit = false;
    /**
     * Whether the level 19 or 24 body held no ball on the last check in updateBossStage.
     */
    public static boolean bodyFreeOfBalls = true;
    public static boolean chargeBodyFreeOfBalls = true;
    public static boolean orbBossHit = false;
    /**
     * The main loop runs while this is set. stopRunning clears it, and the MIDlet is then
     * destroyed.
     */
    private boolean loopRunning = true;
    /**
     * Star ratings from the last stage, computed by updateStats and drawn by paintStats.
     * gradeStars is their sum.
     */
    private int clearRate;
    private int hitRate;
    private int attackEfficiency;
    private int itemRate;
    private int gradeStars;
    /**
     * Whether gradeStars beat the stored best for the level, which shows the new-record line.
     */
    private boolean newRecord;
    /**
     * Typewriter that shows the story text. It is created in loadMenuFonts, so it exists only
     * after loading.
     */
    private TextTypewriter textBox;
    /**
     * Set by onStoryKey when the last dialog line has been passed. updateStory then leaves the
     * story.
     */
    private boolean finished;
    private Random random = new Random();
    /**
     * Story lines of the current level, split at '#', with the index of the one being shown.
     */
    private String[] dialogLines;
    private int dialogIndex;
    /**
     * Set by setupBonusStage when the level has a bonus map. It decides whether the story leads to
     * state 7.
     */
    private boolean bonusLevel;
    /**
     * Set by setupBossStage for boss levels. stepPaddleExit then enters the boss stage instead of
     * the stats screen.
     */
    private boolean bossActive;
    /**
     * Value of the Enorbus-Cheat application property, or "false" when it is absent. Only the
     * exact text "true" enables the 0 and # keys.
     */
    private String cheatSetting;
    /**
     * Main menu animation flags. menuSlidingOut moves rows away from the chosen entry, and
     * returningToMenu brings them back or closes a sub-menu panel.
     */
    public static boolean menuSlidingOut = false;
    public static boolean returningToMenu = false;
    /**
     * Current y of the title logo and of the bottom banner during menu slides.
     */
    public static int logoY = 20;
    public static int bannerY;
    /**
     * Current y of each of the five main menu rows. At rest row i sits at 90 + 38 * i.
     */
    public int[] rowY = new int[5];
    /**
     * Selected row in the main, sound, settings, clear-records, pause and help menus. Each wraps
     * or toggles inside its own handler.
     */
    public int menuRow = 0;
    public int soundChoice = 0;
    public int settingsRow = 0;
    public int clearChoice = 0;
    public int pauseRow = 0;
    private int helpRow = 0;
    private int helpPage = 0;
    /**
     * Frame counter for the splash, logo and blink states.
     */
    public int idleTimer = 0;
    /**
     * Scroll offset of the star backdrop. It steps by 2 and wraps at 320.
     */
    public int backdropScroll = 0;
    public Image bannerImage;
    public Image starImage;
    public Image makerLogo;
    public Image gameLogo;
    public Image starFieldImage;
    public Image largeStarImage;
    /**
     * Bordered panel whose height animates between 20 and 230. Sub-menus draw their contents only
     * when it is fully open.
     */
    public static BorderPanel menuPanel;
    /**
     * Length in segments of the growing selection marker that drawMarker and drawMarkerAt share.
     */
    public int markerLength = 0;
    /**
     * Highlighted row (0 to 4) in the level map, and the level index shown in the map's first row.
     */
    public int levelCursor = 0;
    public int levelPageTop;
    public int gapY;
    /**
     * Twenty strings, each first the decimal text of a 4-byte value from the decrypted data.
     * During boot every paint passes one entry through decodeString. The guards hash these
     * entries.
     */
    private static String[] stringTable = new String[20];
    /**
     * Holds the fixed table from the static block until loadStrings replaces it with the decrypted
     * bytes and then drops it.
     */
    private static byte[] data = new byte[2110];
    /**
     * Next stringTable entry the boot paint will pass through decodeString.
     */
    private int stringIndex = 0;
    /**
     * Boot frame length in milliseconds and the amount lookupSalt grows per shown frame. With 64
     * and a target of 2048, boot lasts 32 shown frames.
     */
    private int blockSize;
    private long elapsedTime;
    /**
     * Salt subtracted from every string hash in the guards. It is static, so the game instance
     * sees the value the boot instance left.
     */
    private static long lookupSalt;
    private static MIDlet midlet;
    /**
     * Image decoded from the decrypted data and drawn centred during boot.
     */
    private Image bufferImage;
    /**
     * Value the first byte of the encrypted table must have for decryptBlob to accept it.
     */
    private byte keyVersion = 2;
    /**
     * RC4 permutation state, filled by rc4Init and used by rc4Crypt.
     */
    private final byte[] rc4State = new byte[256];
    /**
     * RC4 stream indices i and j, kept between rc4Crypt calls.
     */
    private int cursorX;
    private int cursorY2;
    /**
     * The five SHA-1 chaining words. sha1Reset loads them, sha1Block adds into them and sha1Finish
     * writes them out as the digest.
     */
    private int lastTapX;
    private int lastTapY;
    private int checkValue;
    private int dragY;
    private int holdCount;
    /**
     * Number of message bits already compressed, 512 per block, used in the final length field.
     */
    private long byteCount;
    /**
     * Bytes waiting in blockBuffer for a full 64-byte block, and the 80-word message schedule that
     * sha1Block reuses.
     */
    private int bufferLength;
    private byte[] blockBuffer;
    private int[] colorTable;
    /**
     * 0 while booting, 1 once boot has finished, and 2 after the first hideNotify has been
     * skipped. nowMillis, getResource and getCurrentDisplayable return nothing while it is 0.
     */
    private static int bootMode;

    /**
     * Each guard compares checkIntN or checkLongN with hashString(stringTable[N]) - lookupSalt,
     * where N is the number in the field's name.
     */
    private static int checkInt0 = -496416737;
    private static long checkLong1 = -118945665;
    private static int checkInt2 = 19526;
    private static long checkLong3 = 1925190089;
    private static int checkInt4 = -128409560;
    private static long checkLong5 = -2085318102;
    private static int checkInt6 = 64435072;
    private static long checkLong7 = 673448108;
    private static int checkInt8 = 1335978771;
    private static long checkLong9 = 1031564984;
    private static int checkInt10 = 1788025160;
    private static long checkLong11 = -126577053;
    private static int checkInt12 = -353283240;
    private static long checkLong13 = 1502213064;
    private static int checkInt14 = 19526;
    private static long checkLong15 = 163930757;
    private static int checkInt16 = -496416737;
    private static long checkLong17 = -338303320;
    private static int checkInt18 = 554411732;
    private static long checkLong19 = 554411732;

    /**
     * Number of brick columns. Each is 20 pixels wide, so 12 columns fill 240 pixels.
     */
    private static final int COLS = 12; 
    /**
     * State number of the boss stage. stepPaddleExit switches to it.
     */
    private static final int STATE_BOSS_STAGE = 6;


  static {
    Object holder = null;
    // The fixed table that loadStrings hands to decryptBlob. decryptBlob needs at least 36 bytes
    // and a first byte equal to keyVersion.
    data[0] = 2;
    data[1] = -127;
    data[2] = 113;
    data[3] = 0;
    data[4] = 118;
    data[5] = -85;
    data[6] = -104;
    data[7] = 70;
    data[8] = -53;
    data[9] = -77;
    data[10] = -92;
    data[11] = -71;
    data[12] = 77;
    data[13] = 56;
    data[14] = 109;
    data[15] = 2;
    data[16] = 93;
    data[17] = 105;
    data[18] = 107;
    data[19] = -51;
    data[20] = 21;
    data[21] = 97;
    data[22] = -89;
    data[23] = -60;
    data[24] = -126;
    data[25] = 114;
    data[26] = -10;
    data[27] = 19;
    data[28] = -42;
    data[29] = 71;
    data[30] = 68;
    data[31] = 91;
    data[32] = -101;
    data[33] = -128;
    data[34] = 92;
    data[35] = 77;
    data[36] = 92;
    data[37] = 30;
    data[38] = 36;
    data[39] = -22;
    data[40] = -105;
    data[41] = -99;
    data[42] = 44;
    data[43] = 96;
    data[44] = -63;
    data[45] = 97;
    data[46] = 50;
    data[47] = 54;
    data[48] = 29;
    data[49] = -80;
    data[50] = -86;
    data[51] = -116;
    data[52] = 111;
    data[53] = -51;
    data[54] = 4;
    data[55] = -90;
    data[56] = 88;
    data[57] = -52;
    data[58] = 57;
    data[59] = -9;
    data[60] = -33;
    data[61] = 14;
    data[62] = 35;
    data[63] = -56;
    data[64] = -78;
    data[65] = 12;
    data[66] = 100;
    data[67] = -51;
    data[68] = 82;
    data[69] = -81;
    data[70] = -29;
    data[71] = -22;
    data[72] = -31;
    data[73] = -59;
    data[74] = -90;
    data[75] = -54;
    data[76] = 5;
    data[77] = -69;
    data[78] = 72;
    data[79] = 21;
    data[80] = -122;
    data[81] = 57;
    data[82] = -85;
    data[83] = -84;
    data[84] = 41;
    data[85] = 43;
    data[86] = 38;
    data[87] = -99;
    data[88] = -47;
    data[89] = 32;
    data[90] = 63;
    data[91] = -114;
    data[92] = -39;
    data[93] = -89;
    data[94] = 50;
    data[95] = -33;
    data[96] = -78;
    data[97] = 127;
    data[98] = 0;
    data[99] = 50;
    data[100] = -77;
    data[101] = 61;
    data[102] = 72;
    data[103] = 31;
    data[104] = -73;
    data[105] = -122;
    data[106] = -55;
    data[107] = 83;
    data[108] = 67;
    data[109] = 124;
    data[110] = 1;
    data[111] = -44;
    data[112] = 23;
    data[113] = -36;
    data[114] = -124;
    data[115] = 99;
    data[116] = 74;
    data[117] = -81;
    data[118] = -11;
    data[119] = 114;
    data[120] = -73;
    data[121] = 50;
    data[122] = -49;
    data[123] = -71;
    data[124] = 62;
    data[125] = -58;
    data[126] = 42;
    data[127] = -100;
    data[128] = 63;
    data[129] = 83;
    data[130] = 45;
    data[131] = 51;
    data[132] = 87;
    data[133] = 50;
    data[134] = -71;
    data[135] = 103;
    data[136] = -51;
    data[137] = 58;
    data[138] = 124;
    data[139] = -65;
    data[140] = -69;
    data[141] = -70;
    data[142] = 29;
    data[143] = -111;
    data[144] = -122;
    data[145] = -50;
    data[146] = -98;
    data[147] = -97;
    data[148] = -108;
    data[149] = 110;
    data[150] = -109;
    data[151] = -9;
    data[152] = -75;
    data[153] = 64;
    data[154] = -40;
    data[155] = 89;
    data[156] = 83;
    data[157] = 19;
    data[158] = 75;
    data[159] = -1;
    data[160] = 94;
    data[161] = 81;
    data[162] = 66;
    data[163] = 51;
    data[164] = -108;
    data[165] = 11;
    data[166] = 24;
    data[167] = -63;
    data[168] = 22;
    data[169] = 59;
    data[170] = 93;
    data[171] = -95;
    data[172] = 60;
    data[173] = -25;
    data[174] = -51;
    data[175] = -78;
    data[176] = 18;
    data[177] = 61;
    data[178] = -2;
    data[179] = 65;
    data[180] = -121;
    data[181] = 109;
    data[182] = -107;
    data[183] = 18;
    data[184] = -12;
    data[185] = 76;
    data[186] = 62;
    data[187] = 115;
    data[188] = 0;
    data[189] = 43;
    data[190] = 9;
    data[191] = 123;
    data[192] = 26;
    data[193] = 84;
    data[194] = -19;
    data[195] = 50;
    data[196] = -119;
    data[197] = 120;
    data[198] = -81;
    data[199] = 54;
    data[200] = 16;
    data[201] = 103;
    data[202] = -58;
    data[203] = 68;
    data[204] = -73;
    data[205] = 73;
    data[206] = -37;
    data[207] = 18;
    data[208] = 116;
    data[209] = 7;
    data[210] = 23;
    data[211] = 2;
    data[212] = 50;
    data[213] = -29;
    data[214] = -65;
    data[215] = -72;
    data[216] = 80;
    data[217] = -11;
    data[218] = -9;
    data[219] = 3;
    data[220] = -33;
    data[221] = 1;
    data[222] = -83;
    data[223] = -12;
    data[224] = -119;
    data[225] = -88;
    data[226] = -116;
    data[227] = -115;
    data[228] = -82;
    data[229] = 34;
    data[230] = -44;
    data[231] = -124;
    data[232] = -8;
    data[233] = 74;
    data[234] = -7;
    data[235] = -36;
    data[236] = -12;
    data[237] = 4;
    data[238] = -108;
    data[239] = -30;
    data[240] = 9;
    data[241] = -70;
    data[242] = 68;
    data[243] = 125;
    data[244] = 90;
    data[245] = -104;
    data[246] = -13;
    data[247] = 56;
    data[248] = -39;
    data[249] = 63;
    data[250] = 46;
    data[251] = -26;
    data[252] = -125;
    data[253] = 103;
    data[254] = 13;
    data[255] = -6;
    data[256] = 77;
    data[257] = -47;
    data[258] = 96;
    data[259] = -126;
    data[260] = -73;
    data[261] = -105;
    data[262] = 28;
    data[263] = -91;
    data[264] = -109;
    data[265] = 33;
    data[266] = 17;
    data[267] = -31;
    data[268] = 96;
    data[269] = 83;
    data[270] = -125;
    data[271] = 17;
    data[272] = -40;
    data[273] = 123;
    data[274] = -34;
    data[275] = -29;
    data[276] = 79;
    data[277] = -108;
    data[278] = 29;
    data[279] = -101;
    data[280] = -80;
    data[281] = 94;
    data[282] = 35;
    data[283] = 40;
    data[284] = -57;
    data[285] = 91;
    data[286] = -41;
    data[287] = -67;
    data[288] = 73;
    data[289] = -37;
    data[290] = -124;
    data[291] = -96;
    data[292] = 2;
    data[293] = -33;
    data[294] = -72;
    data[295] = 56;
    data[296] = 57;
    data[297] = 126;
    data[298] = -13;
    data[299] = -3;
    data[300] = -73;
    data[301] = 83;
    data[302] = -24;
    data[303] = -30;
    data[304] = 53;
    data[305] = -50;
    data[306] = 87;
    data[307] = -58;
    data[308] = 51;
    data[309] = 26;
    data[310] = -38;
    data[311] = -100;
    data[312] = -117;
    data[313] = -125;
    data[314] = -3;
    data[315] = -66;
    data[316] = -46;
    data[317] = -107;
    data[318] = 83;
    data[319] = -14;
    data[320] = -91;
    data[321] = 118;
    data[322] = 80;
    data[323] = -99;
    data[324] = -84;
    data[325] = -97;
    data[326] = 75;
    data[327] = -124;
    data[328] = -18;
    data[329] = 27;
    data[330] = 34;
    data[331] = 50;
    data[332] = -1;
    data[333] = 16;
    data[334] = -115;
    data[335] = -124;
    data[336] = 109;
    data[337] = -3;
    data[338] = 68;
    data[339] = -74;
    data[340] = -91;
    data[341] = -49;
    data[342] = 66;
    data[343] = 80;
    data[344] = 27;
    data[345] = -27;
    data[346] = 51;
    data[347] = 72;
    data[348] = -91;
    data[349] = -49;
    data[350] = -33;
    data[351] = 88;
    data[352] = 123;
    data[353] = 36;
    data[354] = 68;
    data[355] = 62;
    data[356] = 102;
    data[357] = -103;
    data[358] = 38;
    data[359] = 104;
    data[360] = 5;
    data[361] = 19;
    data[362] = 40;
    data[363] = 14;
    data[364] = 9;
    data[365] = -110;
    data[366] = -87;
    data[367] = -105;
    data[368] = 92;
    data[369] = -69;
    data[370] = -33;
    data[371] = 19;
    data[372] = -29;
    data[373] = -11;
    data[374] = -19;
    data[375] = 80;
    data[376] = 117;
    data[377] = 82;
    data[378] = 1;
    data[379] = -60;
    data[380] = -22;
    data[381] = 70;
    data[382] = -116;
    data[383] = 94;
    data[384] = -78;
    data[385] = -36;
    data[386] = 44;
    data[387] = -90;
    data[388] = 103;
    data[389] = -1;
    data[390] = 40;
    data[391] = 105;
    data[392] = -21;
    data[393] = 3;
    data[394] = -5;
    data[395] = 8;
    data[396] = -69;
    data[397] = -119;
    data[398] = 2;
    data[399] = -124;
    data[400] = -117;
    data[401] = -81;
    data[402] = -16;
    data[403] = -4;
    data[404] = 36;
    data[405] = 65;
    data[406] = 59;
    data[407] = 56;
    data[408] = 23;
    data[409] = 42;
    data[410] = 17;
    data[411] = 17;
    data[412] = -84;
    data[413] = 123;
    data[414] = -80;
    data[415] = 72;
    data[416] = 27;
    data[417] = 26;
    data[418] = 86;
    data[419] = 23;
    data[420] = 42;
    data[421] = 38;
    data[422] = -57;
    data[423] = 32;
    data[424] = -22;
    data[425] = -48;
    data[426] = 123;
    data[427] = 62;
    data[428] = -18;
    data[429] = -65;
    data[430] = 72;
    data[431] = -1;
    data[432] = 126;
    data[433] = -46;
    data[434] = 28;
    data[435] = -73;
    data[436] = -34;
    data[437] = -64;
    data[438] = 55;
    data[439] = 111;
    data[440] = 30;
    data[441] = 110;
    data[442] = -35;
    data[443] = 24;
    data[444] = 90;
    data[445] = -61;
    data[446] = -128;
    data[447] = 111;
    data[448] = 123;
    data[449] = 65;
    data[450] = 116;
    data[451] = -41;
    data[452] = -78;
    data[453] = 16;
    data[454] = -6;
    data[455] = 86;
    data[456] = 40;
    data[457] = 47;
    data[458] = -55;
    data[459] = 123;
    data[460] = -116;
    data[461] = -124;
    data[462] = -63;
    data[463] = -86;
    data[464] = 94;
    data[465] = 13;
    data[466] = 67;
    data[467] = 47;
    data[468] = 59;
    data[469] = 42;
    data[470] = 95;
    data[471] = -97;
    data[472] = -59;
    data[473] = 71;
    data[474] = -86;
    data[475] = -17;
    data[476] = -57;
    data[477] = -13;
    data[478] = 70;
    data[479] = 81;
    data[480] = -17;
    data[481] = 56;
    data[482] = -118;
    data[483] = 124;
    data[484] = -32;
    data[485] = -61;
    data[486] = -65;
    data[487] = -128;
    data[488] = -92;
    data[489] = 44;
    data[490] = -117;
    data[491] = 76;
    data[492] = 31;
    data[493] = -74;
    data[494] = 12;
    data[495] = -104;
    data[496] = 30;
    data[497] = 77;
    data[498] = -116;
    data[499] = 16;
    data[500] = -81;
    data[501] = -53;
    data[502] = -14;
    data[503] = 76;
    data[504] = -113;
    data[505] = -127;
    data[506] = 6;
    data[507] = -117;
    data[508] = -54;
    data[509] = -118;
    data[510] = -91;
    data[511] = 91;
    data[512] = 26;
    data[513] = -77;
    data[514] = -98;
    data[515] = -32;
    data[516] = -51;
    data[517] = 6;
    data[518] = 122;
    data[519] = -25;
    data[520] = -114;
    data[521] = 80;
    data[522] = 14;
    data[523] = -70;
    data[524] = -120;
    data[525] = -88;
    data[526] = 60;
    data[527] = 89;
    data[528] = 126;
    data[529] = -72;
    data[530] = 70;
    data[531] = -54;
    data[532] = -74;
    data[533] = -36;
    data[534] = -77;
    data[535] = -97;
    data[536] = -85;
    data[537] = -5;
    data[538] = -26;
    data[539] = -125;
    data[540] = -41;
    data[541] = 29;
    data[542] = 57;
    data[543] = -104;
    data[544] = -69;
    data[545] = -58;
    data[546] = -55;
    data[547] = -50;
    data[548] = 97;
    data[549] = -73;
    data[550] = 20;
    data[551] = -55;
    data[552] = -69;
    data[553] = -15;
    data[554] = -104;
    data[555] = -22;
    data[556] = 75;
    data[557] = -40;
    data[558] = -9;
    data[559] = 37;
    data[560] = 75;
    data[561] = -82;
    data[562] = -25;
    data[563] = 18;
    data[564] = -128;
    data[565] = 58;
    data[566] = -62;
    data[567] = -16;
    data[568] = -31;
    data[569] = 26;
    data[570] = 122;
    data[571] = -26;
    data[572] = -57;
    data[573] = 27;
    data[574] = 55;
    data[575] = -78;
    data[576] = 124;
    data[577] = -105;
    data[578] = -29;
    data[579] = 117;
    data[580] = 47;
    data[581] = 28;
    data[582] = 50;
    data[583] = -34;
    data[584] = -94;
    data[585] = -27;
    data[586] = -13;
    data[587] = -21;
    data[588] = -113;
    data[589] = 72;
    data[590] = 27;
    data[591] = -13;
    data[592] = -42;
    data[593] = 47;
    data[594] = 21;
    data[595] = -127;
    data[596] = 39;
    data[597] = -87;
    data[598] = -82;
    data[599] = -15;
    data[600] = -128;
    data[601] = 64;
    data[602] = -106;
    data[603] = 20;
    data[604] = -112;
    data[605] = -23;
    data[606] = -8;
    data[607] = 38;
    data[608] = -6;
    data[609] = -121;
    data[610] = -117;
    data[611] = 96;
    data[612] = -127;
    data[613] = -16;
    data[614] = -83;
    data[615] = -106;
    data[616] = -117;
    data[617] = 56;
    data[618] = -60;
    data[619] = -31;
    data[620] = 80;
    data[621] = 80;
    data[622] = 69;
    data[623] = 2;
    data[624] = -51;
    data[625] = 7;
    data[626] = 85;
    data[627] = -7;
    data[628] = 76;
    data[629] = -10;
    data[630] = -120;
    data[631] = -88;
    data[632] = 61;
    data[633] = -19;
    data[634] = 54;
    data[635] = -46;
    data[636] = -68;
    data[637] = 82;
    data[638] = 69;
    data[639] = 9;
    data[640] = 121;
    data[641] = -3;
    data[642] = -40;
    data[643] = 23;
    data[644] = 64;
    data[645] = 48;
    data[646] = -43;
    data[647] = -115;
    data[648] = 49;
    data[649] = 54;
    data[650] = 111;
    data[651] = 118;
    data[652] = -117;
    data[653] = 26;
    data[654] = -70;
    data[655] = 116;
    data[656] = 44;
    data[657] = -105;
    data[658] = 73;
    data[659] = -12;
    data[660] = 97;
    data[661] = -31;
    data[662] = -10;
    data[663] = 10;
    data[664] = 85;
    data[665] = 101;
    data[666] = 4;
    data[667] = -11;
    data[668] = 8;
    data[669] = 10;
    data[670] = -124;
    data[671] = -89;
    data[672] = -105;
    data[673] = 51;
    data[674] = 77;
    data[675] = 68;
    data[676] = -97;
    data[677] = -37;
    data[678] = -116;
    data[679] = -7;
    data[680] = -114;
    data[681] = -28;
    data[682] = 61;
    data[683] = -97;
    data[684] = -55;
    data[685] = 3;
    data[686] = 101;
    data[687] = 126;
    data[688] = 5;
    data[689] = -123;
    data[690] = 24;
    data[691] = 28;
    data[692] = -6;
    data[693] = -77;
    data[694] = -41;
    data[695] = 100;
    data[696] = 42;
    data[697] = -66;
    data[698] = -91;
    data[699] = 79;
    data[700] = -110;
    data[701] = 10;
    data[702] = -121;
    data[703] = 108;
    data[704] = 100;
    data[705] = -78;
    data[706] = -38;
    data[707] = 106;
    data[708] = -17;
    data[709] = -126;
    data[710] = -34;
    data[711] = 56;
    data[712] = -62;
    data[713] = -68;
    data[714] = 49;
    data[715] = -101;
    data[716] = -21;
    data[717] = -48;
    data[718] = -55;
    data[719] = -28;
    data[720] = 122;
    data[721] = 30;
    data[722] = -87;
    data[723] = 4;
    data[724] = -41;
    data[725] = -26;
    data[726] = -74;
    data[727] = 56;
    data[728] = -32;
    data[729] = -14;
    data[730] = 84;
    data[731] = -13;
    data[732] = -17;
    data[733] = -16;
    data[734] = 77;
    data[735] = 89;
    data[736] = -45;
    data[737] = -41;
    data[738] = -122;
    data[739] = 75;
    data[740] = 31;
    data[741] = 104;
    data[742] = 119;
    data[743] = -96;
    data[744] = 1;
    data[745] = 90;
    data[746] = 84;
    data[747] = -91;
    data[748] = -37;
    data[749] = -114;
    data[750] = -30;
    data[751] = -123;
    data[752] = 115;
    data[753] = 127;
    data[754] = 86;
    data[755] = -15;
    data[756] = 28;
    data[757] = 53;
    data[758] = -13;
    data[759] = 33;
    data[760] = 16;
    data[761] = -85;
    data[762] = 58;
    data[763] = -39;
    data[764] = 8;
    data[765] = 82;
    data[766] = -16;
    data[767] = 22;
    data[768] = -21;
    data[769] = -20;
    data[770] = 108;
    data[771] = 113;
    data[772] = 112;
    data[773] = -128;
    data[774] = -96;
    data[775] = -26;
    data[776] = 76;
    data[777] = 96;
    data[778] = -78;
    data[779] = 121;
    data[780] = -79;
    data[781] = -97;
    data[782] = 111;
    data[783] = 34;
    data[784] = -55;
    data[785] = -80;
    data[786] = -57;
    data[787] = -39;
    data[788] = 9;
    data[789] = 58;
    data[790] = -107;
    data[791] = 93;
    data[792] = -55;
    data[793] = 114;
    data[794] = 60;
    data[795] = 116;
    data[796] = 16;
    data[797] = -89;
    data[798] = 70;
    data[799] = -36;
    data[800] = 90;
    data[801] = 60;
    data[802] = -86;
    data[803] = 75;
    data[804] = 15;
    data[805] = -3;
    data[806] = 2;
    data[807] = -20;
    data[808] = -73;
    data[809] = -31;
    data[810] = -58;
    data[811] = 113;
    data[812] = -86;
    data[813] = 100;
    data[814] = 71;
    data[815] = 9;
    data[816] = 54;
    data[817] = 78;
    data[818] = -47;
    data[819] = -43;
    data[820] = 119;
    data[821] = 24;
    data[822] = -42;
    data[823] = -24;
    data[824] = -47;
    data[825] = -11;
    data[826] = 13;
    data[827] = -120;
    data[828] = 29;
    data[829] = 18;
    data[830] = 78;
    data[831] = 105;
    data[832] = 85;
    data[833] = -127;
    data[834] = 54;
    data[835] = -29;
    data[836] = 108;
    data[837] = -54;
    data[838] = 71;
    data[839] = 80;
    data[840] = 80;
    data[841] = 93;
    data[842] = -7;
    data[843] = 112;
    data[844] = -67;
    data[845] = 1;
    data[846] = 76;
    data[847] = 30;
    data[848] = -70;
    data[849] = 16;
    data[850] = -67;
    data[851] = -16;
    data[852] = -79;
    data[853] = -63;
    data[854] = -88;
    data[855] = 40;
    data[856] = -60;
    data[857] = 22;
    data[858] = 29;
    data[859] = 14;
    data[860] = -119;
    data[861] = -65;
    data[862] = -106;
    data[863] = -32;
    data[864] = -120;
    data[865] = -110;
    data[866] = -105;
    data[867] = 75;
    data[868] = 112;
    data[869] = 20;
    data[870] = -72;
    data[871] = 61;
    data[872] = -81;
    data[873] = 44;
    data[874] = -118;
    data[875] = -9;
    data[876] = 52;
    data[877] = -61;
    data[878] = -67;
    data[879] = 126;
    data[880] = 112;
    data[881] = 9;
    data[882] = -28;
    data[883] = 110;
    data[884] = -78;
    data[885] = -30;
    data[886] = -83;
    data[887] = 67;
    data[888] = 64;
    data[889] = 68;
    data[890] = -16;
    data[891] = 116;
    data[892] = -47;
    data[893] = -70;
    data[894] = -11;
    data[895] = -9;
    data[896] = -93;
    data[897] = -11;
    data[898] = -124;
    data[899] = -38;
    data[900] = 30;
    data[901] = -66;
    data[902] = -64;
    data[903] = 2;
    data[904] = -75;
    data[905] = -119;
    data[906] = -125;
    data[907] = -85;
    data[908] = -21;
    data[909] = 104;
    data[910] = -20;
    data[911] = -3;
    data[912] = -106;
    data[913] = 36;
    data[914] = 29;
    data[915] = 63;
    data[916] = -47;
    data[917] = -72;
    data[918] = -20;
    data[919] = -100;
    data[920] = -76;
    data[921] = 104;
    data[922] = 109;
    data[923] = 30;
    data[924] = 5;
    data[925] = -91;
    data[926] = 116;
    data[927] = 14;
    data[928] = 35;
    data[929] = 57;
    data[930] = -104;
    data[931] = -30;
    data[932] = -72;
    data[933] = 125;
    data[934] = 6;
    data[935] = 104;
    data[936] = 2;
    data[937] = 79;
    data[938] = -70;
    data[939] = -28;
    data[940] = 34;
    data[941] = 106;
    data[942] = 70;
    data[943] = 101;
    data[944] = -76;
    data[945] = 23;
    data[946] = -105;
    data[947] = 85;
    data[948] = -107;
    data[949] = 96;
    data[950] = 55;
    data[951] = -85;
    data[952] = -97;
    data[953] = -57;
    data[954] = 17;
    data[955] = -26;
    data[956] = 85;
    data[957] = -2;
    data[958] = 4;
    data[959] = -11;
    data[960] = 13;
    data[961] = -105;
    data[962] = 47;
    data[963] = -57;
    data[964] = 1;
    data[965] = 54;
    data[966] = 19;
    data[967] = -112;
    data[968] = 2;
    data[969] = 20;
    data[970] = -22;
    data[971] = -59;
    data[972] = 122;
    data[973] = 16;
    data[974] = -78;
    data[975] = -28;
    data[976] = -97;
    data[977] = -70;
    data[978] = -104;
    data[979] = -35;
    data[980] = 53;
    data[981] = -10;
    data[982] = -96;
    data[983] = -67;
    data[984] = -86;
    data[985] = -69;
    data[986] = 74;
    data[987] = 4;
    data[988] = 40;
    data[989] = 122;
    data[990] = 78;
    data[991] = 118;
    data[992] = 116;
    data[993] = -66;
    data[994] = 67;
    data[995] = -67;
    data[996] = -34;
    data[997] = 69;
    data[998] = 117;
    data[999] = 68;
    data[1000] = -39;
    data[1001] = 71;
    data[1002] = 18;
    data[1003] = 50;
    data[1004] = -93;
    data[1005] = 96;
    data[1006] = -28;
    data[1007] = -99;
    data[1008] = 82;
    data[1009] = 63;
    data[1010] = 97;
    data[1011] = -101;
    data[1012] = -72;
    data[1013] = 0;
    data[1014] = 96;
    data[1015] = -20;
    data[1016] = 36;
    data[1017] = 77;
    data[1018] = -78;
    data[1019] = -65;
    data[1020] = 24;
    data[1021] = 93;
    data[1022] = -23;
    data[1023] = -126;
    data[1024] = -33;
    data[1025] = 83;
    data[1026] = 98;
    data[1027] = -3;
    data[1028] = -49;
    data[1029] = -59;
    data[1030] = 16;
    data[1031] = -103;
    data[1032] = 55;
    data[1033] = -128;
    data[1034] = -31;
    data[1035] = -39;
    data[1036] = 60;
    data[1037] = -57;
    data[1038] = 46;
    data[1039] = 65;
    data[1040] = 93;
    data[1041] = 73;
    data[1042] = 109;
    data[1043] = 86;
    data[1044] = -96;
    data[1045] = -110;
    data[1046] = 28;
    data[1047] = 43;
    data[1048] = -121;
    data[1049] = -98;
    data[1050] = -103;
    data[1051] = 73;
    data[1052] = -126;
    data[1053] = 38;
    data[1054] = 45;
    data[1055] = 100;
    data[1056] = -54;
    data[1057] = -107;
    data[1058] = 126;
    data[1059] = -37;
    data[1060] = -109;
    data[1061] = -46;
    data[1062] = -68;
    data[1063] = 114;
    data[1064] = -46;
    data[1065] = -42;
    data[1066] = 123;
    data[1067] = -6;
    data[1068] = 123;
    data[1069] = 94;
    data[1070] = -71;
    data[1071] = -14;
    data[1072] = -14;
    data[1073] = 45;
    data[1074] = 27;
    data[1075] = -48;
    data[1076] = -40;
    data[1077] = -124;
    data[1078] = -97;
    data[1079] = -38;
    data[1080] = 90;
    data[1081] = -53;
    data[1082] = 63;
    data[1083] = -116;
    data[1084] = 58;
    data[1085] = 125;
    data[1086] = 28;
    data[1087] = -23;
    data[1088] = 116;
    data[1089] = 117;
    data[1090] = 115;
    data[1091] = -63;
    data[1092] = 32;
    data[1093] = 75;
    data[1094] = 16;
    data[1095] = 20;
    data[1096] = 92;
    data[1097] = -85;
    data[1098] = -30;
    data[1099] = 90;
    data[1100] = -61;
    data[1101] = 7;
    data[1102] = 62;
    data[1103] = 38;
    data[1104] = -19;
    data[1105] = 58;
    data[1106] = -21;
    data[1107] = 79;
    data[1108] = 105;
    data[1109] = 109;
    data[1110] = -74;
    data[1111] = -124;
    data[1112] = 9;
    data[1113] = 2;
    data[1114] = 48;
    data[1115] = 72;
    data[1116] = 66;
    data[1117] = 13;
    data[1118] = -116;
    data[1119] = 8;
    data[1120] = -115;
    data[1121] = -3;
    data[1122] = -51;
    data[1123] = -70;
    data[1124] = -20;
    data[1125] = -109;
    data[1126] = 12;
    data[1127] = -105;
    data[1128] = -19;
    data[1129] = 15;
    data[1130] = -42;
    data[1131] = -6;
    data[1132] = 34;
    data[1133] = -102;
    data[1134] = 125;
    data[1135] = 5;
    data[1136] = -119;
    data[1137] = -86;
    data[1138] = -34;
    data[1139] = -71;
    data[1140] = -26;
    data[1141] = -6;
    data[1142] = -56;
    data[1143] = -109;
    data[1144] = -108;
    data[1145] = 117;
    data[1146] = 76;
    data[1147] = 125;
    data[1148] = 14;
    data[1149] = 98;
    data[1150] = 51;
    data[1151] = 42;
    data[1152] = -23;
    data[1153] = -58;
    data[1154] = -79;
    data[1155] = 118;
    data[1156] = -34;
    data[1157] = -16;
    data[1158] = -9;
    data[1159] = 67;
    data[1160] = 5;
    data[1161] = -72;
    data[1162] = 8;
    data[1163] = 10;
    data[1164] = 86;
    data[1165] = -15;
    data[1166] = 6;
    data[1167] = -52;
    data[1168] = 32;
    data[1169] = 69;
    data[1170] = -75;
    data[1171] = -40;
    data[1172] = 110;
    data[1173] = 82;
    data[1174] = 17;
    data[1175] = 37;
    data[1176] = 45;
    data[1177] = -117;
    data[1178] = -61;
    data[1179] = 20;
    data[1180] = 112;
    data[1181] = -108;
    data[1182] = 2;
    data[1183] = 8;
    data[1184] = -22;
    data[1185] = 51;
    data[1186] = -20;
    data[1187] = 53;
    data[1188] = -85;
    data[1189] = 16;
    data[1190] = 52;
    data[1191] = -60;
    data[1192] = -74;
    data[1193] = -19;
    data[1194] = 35;
    data[1195] = 57;
    data[1196] = 112;
    data[1197] = -74;
    data[1198] = 29;
    data[1199] = 31;
    data[1200] = 71;
    data[1201] = -13;
    data[1202] = 39;
    data[1203] = -118;
    data[1204] = 43;
    data[1205] = -39;
    data[1206] = 79;
    data[1207] = 75;
    data[1208] = -122;
    data[1209] = -118;
    data[1210] = -64;
    data[1211] = 51;
    data[1212] = 31;
    data[1213] = 58;
    data[1214] = 28;
    data[1215] = 32;
    data[1216] = 124;
    data[1217] = 20;
    data[1218] = 94;
    data[1219] = 125;
    data[1220] = -77;
    data[1221] = -8;
    data[1222] = -36;
    data[1223] = 20;
    data[1224] = 127;
    data[1225] = 95;
    data[1226] = 98;
    data[1227] = -92;
    data[1228] = 117;
    data[1229] = 29;
    data[1230] = -84;
    data[1231] = -121;
    data[1232] = 33;
    data[1233] = -112;
    data[1234] = -50;
    data[1235] = 60;
    data[1236] = 13;
    data[1237] = -37;
    data[1238] = 51;
    data[1239] = 9;
    data[1240] = 55;
    data[1241] = 103;
    data[1242] = 65;
    data[1243] = 68;
    data[1244] = 9;
    data[1245] = 110;
    data[1246] = -88;
    data[1247] = -18;
    data[1248] = -117;
    data[1249] = -63;
    data[1250] = -81;
    data[1251] = -29;
    data[1252] = 101;
    data[1253] = -20;
    data[1254] = -37;
    data[1255] = -113;
    data[1256] = 44;
    data[1257] = 41;
    data[1258] = 47;
    data[1259] = -111;
    data[1260] = -82;
    data[1261] = 55;
    data[1262] = -52;
    data[1263] = -1;
    data[1264] = -123;
    data[1265] = 101;
    data[1266] = -97;
    data[1267] = 65;
    data[1268] = -65;
    data[1269] = 52;
    data[1270] = -16;
    data[1271] = -72;
    data[1272] = 56;
    data[1273] = -4;
    data[1274] = -71;
    data[1275] = 117;
    data[1276] = -77;
    data[1277] = 56;
    data[1278] = -24;
    data[1279] = -23;
    data[1280] = -60;
    data[1281] = -101;
    data[1282] = 123;
    data[1283] = -30;
    data[1284] = -18;
    data[1285] = -88;
    data[1286] = -7;
    data[1287] = 119;
    data[1288] = -120;
    data[1289] = -97;
    data[1290] = -75;
    data[1291] = 77;
    data[1292] = -82;
    data[1293] = -72;
    data[1294] = -95;
    data[1295] = 114;
    data[1296] = 8;
    data[1297] = -111;
    data[1298] = -68;
    data[1299] = 30;
    data[1300] = 122;
    data[1301] = -32;
    data[1302] = -114;
    data[1303] = -44;
    data[1304] = 117;
    data[1305] = -70;
    data[1306] = -67;
    data[1307] = -80;
    data[1308] = -68;
    data[1309] = -97;
    data[1310] = 35;
    data[1311] = 102;
    data[1312] = 17;
    data[1313] = -8;
    data[1314] = 127;
    data[1315] = -19;
    data[1316] = -97;
    data[1317] = 28;
    data[1318] = 65;
    data[1319] = 14;
    data[1320] = 84;
    data[1321] = -55;
    data[1322] = -18;
    data[1323] = 84;
    data[1324] = -67;
    data[1325] = -13;
    data[1326] = 7;
    data[1327] = 5;
    data[1328] = -58;
    data[1329] = -101;
    data[1330] = 72;
    data[1331] = -100;
    data[1332] = 95;
    data[1333] = 67;
    data[1334] = 13;
    data[1335] = -112;
    data[1336] = -39;
    data[1337] = -2;
    data[1338] = 5;
    data[1339] = 33;
    data[1340] = 14;
    data[1341] = -75;
    data[1342] = -45;
    data[1343] = 26;
    data[1344] = 125;
    data[1345] = 32;
    data[1346] = -94;
    data[1347] = -4;
    data[1348] = 81;
    data[1349] = -4;
    data[1350] = 101;
    data[1351] = -49;
    data[1352] = -112;
    data[1353] = 108;
    data[1354] = 2;
    data[1355] = 0;
    data[1356] = -97;
    data[1357] = -3;
    data[1358] = -13;
    data[1359] = 29;
    data[1360] = 127;
    data[1361] = 99;
    data[1362] = -80;
    data[1363] = 95;
    data[1364] = -89;
    data[1365] = 113;
    data[1366] = 62;
    data[1367] = 59;
    data[1368] = 100;
    data[1369] = -39;
    data[1370] = 46;
    data[1371] = -71;
    data[1372] = 99;
    data[1373] = 40;
    data[1374] = -60;
    data[1375] = 100;
    data[1376] = -81;
    data[1377] = -42;
    data[1378] = -61;
    data[1379] = 2;
    data[1380] = -126;
    data[1381] = 77;
    data[1382] = -49;
    data[1383] = 47;
    data[1384] = -108;
    data[1385] = -102;
    data[1386] = 92;
    data[1387] = -45;
    data[1388] = -46;
    data[1389] = -12;
    data[1390] = 122;
    data[1391] = 88;
    data[1392] = -26;
    data[1393] = 77;
    data[1394] = -19;
    data[1395] = -64;
    data[1396] = -84;
    data[1397] = -100;
    data[1398] = -127;
    data[1399] = 65;
    data[1400] = 117;
    data[1401] = 125;
    data[1402] = -1;
    data[1403] = -29;
    data[1404] = 69;
    data[1405] = -2;
    data[1406] = 55;
    data[1407] = -10;
    data[1408] = -100;
    data[1409] = -68;
    data[1410] = -48;
    data[1411] = 53;
    data[1412] = 7;
    data[1413] = -30;
    data[1414] = 73;
    data[1415] = 88;
    data[1416] = -69;
    data[1417] = -67;
    data[1418] = -35;
    data[1419] = 2;
    data[1420] = 30;
    data[1421] = 13;
    data[1422] = 50;
    data[1423] = -102;
    data[1424] = -10;
    data[1425] = 59;
    data[1426] = -1;
    data[1427] = 119;
    data[1428] = 63;
    data[1429] = 64;
    data[1430] = -8;
    data[1431] = 59;
    data[1432] = -108;
    data[1433] = 59;
    data[1434] = 42;
    data[1435] = 77;
    data[1436] = -41;
    data[1437] = -87;
    data[1438] = -97;
    data[1439] = 12;
    data[1440] = -110;
    data[1441] = 36;
    data[1442] = 94;
    data[1443] = 127;
    data[1444] = 15;
    data[1445] = -59;
    data[1446] = 0;
    data[1447] = -1;
    data[1448] = 46;
    data[1449] = -124;
    data[1450] = -82;
    data[1451] = 113;
    data[1452] = -91;
    data[1453] = 51;
    data[1454] = -121;
    data[1455] = 98;
    data[1456] = -124;
    data[1457] = 72;
    data[1458] = 19;
    data[1459] = -104;
    data[1460] = -4;
    data[1461] = -102;
    data[1462] = -118;
    data[1463] = 102;
    data[1464] = 56;
    data[1465] = -114;
    data[1466] = 76;
    data[1467] = 53;
    data[1468] = -58;
    data[1469] = 38;
    data[1470] = -20;
    data[1471] = -53;
    data[1472] = 77;
    data[1473] = -72;
    data[1474] = -35;
    data[1475] = 20;
    data[1476] = 35;
    data[1477] = -22;
    data[1478] = 37;
    data[1479] = 101;
    data[1480] = -119;
    data[1481] = -4;
    data[1482] = -55;
    data[1483] = -41;
    data[1484] = -25;
    data[1485] = -121;
    data[1486] = 40;
    data[1487] = -113;
    data[1488] = 83;
    data[1489] = -63;
    data[1490] = -112;
    data[1491] = 98;
    data[1492] = 115;
    data[1493] = 29;
    data[1494] = -14;
    data[1495] = -4;
    data[1496] = -67;
    data[1497] = 63;
    data[1498] = -106;
    data[1499] = -119;
    data[1500] = 115;
    data[1501] = 45;
    data[1502] = 27;
    data[1503] = -20;
    data[1504] = 65;
    data[1505] = -2;
    data[1506] = -84;
    data[1507] = -99;
    data[1508] = 54;
    data[1509] = 18;
    data[1510] = -4;
    data[1511] = 55;
    data[1512] = -33;
    data[1513] = 38;
    data[1514] = 79;
    data[1515] = 33;
    data[1516] = 23;
    data[1517] = 117;
    data[1518] = 87;
    data[1519] = 34;
    data[1520] = 48;
    data[1521] = -126;
    data[1522] = 55;
    data[1523] = -66;
    data[1524] = 12;
    data[1525] = -55;
    data[1526] = -55;
    data[1527] = 113;
    data[1528] = -57;
    data[1529] = -100;
    data[1530] = -124;
    data[1531] = 68;
    data[1532] = 77;
    data[1533] = -21;
    data[1534] = 40;
    data[1535] = -55;
    data[1536] = -116;
    data[1537] = 73;
    data[1538] = -30;
    data[1539] = 71;
    data[1540] = 62;
    data[1541] = -20;
    data[1542] = 100;
    data[1543] = 57;
    data[1544] = 97;
    data[1545] = 116;
    data[1546] = 96;
    data[1547] = 107;
    data[1548] = 14;
    data[1549] = -23;
    data[1550] = 0;
    data[1551] = 24;
    data[1552] = 111;
    data[1553] = -121;
    data[1554] = 12;
    data[1555] = -102;
    data[1556] = -89;
    data[1557] = 123;
    data[1558] = 108;
    data[1559] = 117;
    data[1560] = 9;
    data[1561] = -42;
    data[1562] = 40;
    data[1563] = -96;
    data[1564] = -58;
    data[1565] = 48;
    data[1566] = 67;
    data[1567] = -117;
    data[1568] = -62;
    data[1569] = -83;
    data[1570] = 76;
    data[1571] = 103;
    data[1572] = 106;
    data[1573] = -53;
    data[1574] = -64;
    data[1575] = 119;
    data[1576] = -16;
    data[1577] = -118;
    data[1578] = -128;
    data[1579] = -79;
    data[1580] = 78;
    data[1581] = -76;
    data[1582] = 16;
    data[1583] = 36;
    data[1584] = 71;
    data[1585] = 85;
    data[1586] = 68;
    data[1587] = 30;
    data[1588] = 27;
    data[1589] = -84;
    data[1590] = -67;
    data[1591] = -32;
    data[1592] = 2;
    data[1593] = -5;
    data[1594] = -82;
    data[1595] = 105;
    data[1596] = 79;
    data[1597] = -102;
    data[1598] = -64;
    data[1599] = 109;
    data[1600] = -126;
    data[1601] = -75;
    data[1602] = -35;
    data[1603] = -116;
    data[1604] = 42;
    data[1605] = 127;
    data[1606] = -86;
    data[1607] = -100;
    data[1608] = 84;
    data[1609] = 106;
    data[1610] = -64;
    data[1611] = 101;
    data[1612] = 98;
    data[1613] = -9;
    data[1614] = -70;
    data[1615] = -127;
    data[1616] = -68;
    data[1617] = -121;
    data[1618] = 50;
    data[1619] = -33;
    data[1620] = 22;
    data[1621] = 94;
    data[1622] = 57;
    data[1623] = 109;
    data[1624] = 27;
    data[1625] = 9;
    data[1626] = -15;
    data[1627] = -126;
    data[1628] = -95;
    data[1629] = 119;
    data[1630] = 107;
    data[1631] = -121;
    data[1632] = 40;
    data[1633] = -34;
    data[1634] = 59;
    data[1635] = -19;
    data[1636] = 112;
    data[1637] = 22;
    data[1638] = 58;
    data[1639] = -90;
    data[1640] = 22;
    data[1641] = -107;
    data[1642] = 28;
    data[1643] = 21;
    data[1644] = -74;
    data[1645] = 62;
    data[1646] = -65;
    data[1647] = 11;
    data[1648] = -92;
    data[1649] = 38;
    data[1650] = 8;
    data[1651] = 69;
    data[1652] = 1;
    data[1653] = -61;
    data[1654] = 89;
    data[1655] = -90;
    data[1656] = -15;
    data[1657] = 7;
    data[1658] = 30;
    data[1659] = -54;
    data[1660] = -120;
    data[1661] = -2;
    data[1662] = 96;
    data[1663] = -36;
    data[1664] = 93;
    data[1665] = -126;
    data[1666] = -15;
    data[1667] = 123;
    data[1668] = 99;
    data[1669] = 110;
    data[1670] = -97;
    data[1671] = -99;
    data[1672] = -12;
    data[1673] = 4;
    data[1674] = -110;
    data[1675] = 64;
    data[1676] = -64;
    data[1677] = -110;
    data[1678] = -58;
    data[1679] = -63;
    data[1680] = 92;
    data[1681] = 33;
    data[1682] = -46;
    data[1683] = 24;
    data[1684] = -52;
    data[1685] = 123;
    data[1686] = 41;
    data[1687] = -92;
    data[1688] = -106;
    data[1689] = -38;
    data[1690] = 73;
    data[1691] = 33;
    data[1692] = -35;
    data[1693] = 68;
    data[1694] = -23;
    data[1695] = 49;
    data[1696] = -89;
    data[1697] = -29;
    data[1698] = 63;
    data[1699] = 104;
    data[1700] = -85;
    data[1701] = 75;
    data[1702] = -39;
    data[1703] = 37;
    data[1704] = -112;
    data[1705] = -43;
    data[1706] = 72;
    data[1707] = 103;
    data[1708] = 46;
    data[1709] = 86;
    data[1710] = 77;
    data[1711] = 11;
    data[1712] = -81;
    data[1713] = -51;
    data[1714] = -119;
    data[1715] = 66;
    data[1716] = -51;
    data[1717] = -28;
    data[1718] = 58;
    data[1719] = -114;
    data[1720] = 104;
    data[1721] = -90;
    data[1722] = -44;
    data[1723] = -114;
    data[1724] = -124;
    data[1725] = -82;
    data[1726] = -99;
    data[1727] = -6;
    data[1728] = -120;
    data[1729] = 2;
    data[1730] = -122;
    data[1731] = -112;
    data[1732] = -104;
    data[1733] = -94;
    data[1734] = 73;
    data[1735] = -63;
    data[1736] = -67;
    data[1737] = 123;
    data[1738] = -22;
    data[1739] = -67;
    data[1740] = -98;
    data[1741] = -86;
    data[1742] = 110;
    data[1743] = 46;
    data[1744] = -66;
    data[1745] = -30;
    data[1746] = -35;
    data[1747] = -35;
    data[1748] = 87;
    data[1749] = 107;
    data[1750] = 20;
    data[1751] = 118;
    data[1752] = 16;
    data[1753] = 108;
    data[1754] = -81;
    data[1755] = -85;
    data[1756] = 27;
    data[1757] = -128;
    data[1758] = 54;
    data[1759] = 93;
    data[1760] = 18;
    data[1761] = -9;
    data[1762] = 59;
    data[1763] = 40;
    data[1764] = 86;
    data[1765] = -68;
    data[1766] = 42;
    data[1767] = 58;
    data[1768] = -46;
    data[1769] = -13;
    data[1770] = 63;
    data[1771] = 22;
    data[1772] = 124;
    data[1773] = 99;
    data[1774] = -41;
    data[1775] = 67;
    data[1776] = 10;
    data[1777] = -30;
    data[1778] = 96;
    data[1779] = 25;
    data[1780] = 114;
    data[1781] = -30;
    data[1782] = 9;
    data[1783] = 37;
    data[1784] = -19;
    data[1785] = -101;
    data[1786] = -55;
    data[1787] = -18;
    data[1788] = -113;
    data[1789] = 8;
    data[1790] = -57;
    data[1791] = -72;
    data[1792] = 102;
    data[1793] = -47;
    data[1794] = 1;
    data[1795] = 99;
    data[1796] = 15;
    data[1797] = 103;
    data[1798] = -118;
    data[1799] = -80;
    data[1800] = -89;
    data[1801] = 78;
    data[1802] = 67;
    data[1803] = -71;
    data[1804] = -120;
    data[1805] = 26;
    data[1806] = -121;
    data[1807] = -22;
    data[1808] = -9;
    data[1809] = 62;
    data[1810] = 107;
    data[1811] = 11;
    data[1812] = -47;
    data[1813] = 52;
    data[1814] = -99;
    data[1815] = -97;
    data[1816] = -37;
    data[1817] = -24;
    data[1818] = 42;
    data[1819] = 33;
    data[1820] = -55;
    data[1821] = 104;
    data[1822] = 20;
    data[1823] = 109;
    data[1824] = -86;
    data[1825] = -74;
    data[1826] = -26;
    data[1827] = -127;
    data[1828] = 93;
    data[1829] = 73;
    data[1830] = 76;
    data[1831] = -31;
    data[1832] = -18;
    data[1833] = -17;
    data[1834] = 12;
    data[1835] = -83;
    data[1836] = -65;
    data[1837] = -20;
    data[1838] = 1;
    data[1839] = -124;
    data[1840] = -104;
    data[1841] = 29;
    data[1842] = -12;
    data[1843] = -71;
    data[1844] = -38;
    data[1845] = -14;
    data[1846] = 94;
    data[1847] = 109;
    data[1848] = -8;
    data[1849] = -25;
    data[1850] = -93;
    data[1851] = -27;
    data[1852] = 0;
    data[1853] = 68;
    data[1854] = 107;
    data[1855] = 116;
    data[1856] = 6;
    data[1857] = 47;
    data[1858] = 127;
    data[1859] = -17;
    data[1860] = 6;
    data[1861] = 92;
    data[1862] = -92;
    data[1863] = -13;
    data[1864] = 68;
    data[1865] = -85;
    data[1866] = -2;
    data[1867] = -80;
    data[1868] = -98;
    data[1869] = 17;
    data[1870] = 77;
    data[1871] = 105;
    data[1872] = -22;
    data[1873] = 33;
    data[1874] = -53;
    data[1875] = -18;
    data[1876] = -113;
    data[1877] = -85;
    data[1878] = 73;
    data[1879] = 114;
    data[1880] = -96;
    data[1881] = 50;
    data[1882] = -31;
    data[1883] = -71;
    data[1884] = 31;
    data[1885] = 45;
    data[1886] = 36;
    data[1887] = -115;
    data[1888] = -42;
    data[1889] = 76;
    data[1890] = 123;
    data[1891] = 9;
    data[1892] = 59;
    data[1893] = 88;
    data[1894] = 32;
    data[1895] = -47;
    data[1896] = 98;
    data[1897] = 31;
    data[1898] = -4;
    data[1899] = 72;
    data[1900] = 24;
    data[1901] = 118;
    data[1902] = -95;
    data[1903] = 33;
    data[1904] = 61;
    data[1905] = -109;
    data[1906] = 44;
    data[1907] = 100;
    data[1908] = 26;
    data[1909] = -97;
    data[1910] = -123;
    data[1911] = 79;
    data[1912] = -118;
    data[1913] = 91;
    data[1914] = 31;
    data[1915] = 42;
    data[1916] = -96;
    data[1917] = 85;
    data[1918] = 44;
    data[1919] = -29;
    data[1920] = -76;
    data[1921] = -112;
    data[1922] = 86;
    data[1923] = 58;
    data[1924] = -122;
    data[1925] = 64;
    data[1926] = -27;
    data[1927] = -89;
    data[1928] = -64;
    data[1929] = -116;
    data[1930] = 25;
    data[1931] = -59;
    data[1932] = -30;
    data[1933] = 43;
    data[1934] = 3;
    data[1935] = -107;
    data[1936] = 31;
    data[1937] = 53;
    data[1938] = -50;
    data[1939] = -89;
    data[1940] = -124;
    data[1941] = -20;
    data[1942] = 19;
    data[1943] = 71;
    data[1944] = 57;
    data[1945] = 95;
    data[1946] = 45;
    data[1947] = -101;
    data[1948] = -78;
    data[1949] = 63;
    data[1950] = -86;
    data[1951] = 109;
    data[1952] = -25;
    data[1953] = 73;
    data[1954] = 14;
    data[1955] = 97;
    data[1956] = 18;
    data[1957] = 74;
    data[1958] = 23;
    data[1959] = -86;
    data[1960] = 39;
    data[1961] = -93;
    data[1962] = -97;
    data[1963] = -116;
    data[1964] = -125;
    data[1965] = 115;
    data[1966] = -18;
    data[1967] = 74;
    data[1968] = 35;
    data[1969] = 20;
    data[1970] = -67;
    data[1971] = 76;
    data[1972] = 37;
    data[1973] = -52;
    data[1974] = 94;
    data[1975] = 44;
    data[1976] = 55;
    data[1977] = 81;
    data[1978] = -50;
    data[1979] = -72;
    data[1980] = -109;
    data[1981] = 114;
    data[1982] = 108;
    data[1983] = -70;
    data[1984] = -103;
    data[1985] = -113;
    data[1986] = -123;
    data[1987] = -37;
    data[1988] = 116;
    data[1989] = -71;
    data[1990] = 70;
    data[1991] = -17;
    data[1992] = 97;
    data[1993] = -90;
    data[1994] = 94;
    data[1995] = 16;
    data[1996] = 3;
    data[1997] = 40;
    data[1998] = 30;
    data[1999] = 50;
    data[2000] = -120;
    data[2001] = -62;
    data[2002] = 119;
    data[2003] = 72;
    data[2004] = -44;
    data[2005] = -112;
    data[2006] = -43;
    data[2007] = 6;
    data[2008] = 41;
    data[2009] = 16;
    data[2010] = 9;
    data[2011] = 88;
    data[2012] = -70;
    data[2013] = 1;
    data[2014] = 11;
    data[2015] = 69;
    data[2016] = 113;
    data[2017] = -65;
    data[2018] = 123;
    data[2019] = 122;
    data[2020] = 64;
    data[2021] = -108;
    data[2022] = -76;
    data[2023] = 42;
    data[2024] = 37;
    data[2025] = -12;
    data[2026] = -76;
    data[2027] = 125;
    data[2028] = -78;
    data[2029] = -100;
    data[2030] = 16;
    data[2031] = -73;
    data[2032] = -101;
    data[2033] = -33;
    data[2034] = 46;
    data[2035] = -121;
    data[2036] = -33;
    data[2037] = -41;
    data[2038] = 14;
    data[2039] = 88;
    data[2040] = 45;
    data[2041] = 7;
    data[2042] = 47;
    data[2043] = -31;
    data[2044] = 39;
    data[2045] = -124;
    data[2046] = -60;
    data[2047] = -95;
    data[2048] = 37;
    data[2049] = 58;
    data[2050] = -46;
    data[2051] = 114;
    data[2052] = 82;
    data[2053] = 30;
    data[2054] = -115;
    data[2055] = -78;
    data[2056] = -104;
    data[2057] = -38;
    data[2058] = 74;
    data[2059] = -127;
    data[2060] = -118;
    data[2061] = -108;
    data[2062] = 72;
    data[2063] = 6;
    data[2064] = 64;
    data[2065] = -56;
    data[2066] = 118;
    data[2067] = 55;
    data[2068] = 4;
    data[2069] = 45;
    data[2070] = -1;
    data[2071] = 28;
    data[2072] = -41;
    data[2073] = 86;
    data[2074] = 22;
    data[2075] = -85;
    data[2076] = 23;
    data[2077] = 12;
    data[2078] = -87;
    data[2079] = -47;
    data[2080] = 34;
    data[2081] = 64;
    data[2082] = 68;
    data[2083] = -106;
    data[2084] = -122;
    data[2085] = 14;
    data[2086] = -97;
    data[2087] = -68;
    data[2088] = 90;
    data[2089] = -94;
    data[2090] = 20;
    data[2091] = 101;
    data[2092] = 106;
    data[2093] = 76;
    data[2094] = -91;
    data[2095] = -79;
    data[2096] = 82;
    data[2097] = -44;
    data[2098] = -79;
    data[2099] = 33;
    data[2100] = -9;
    data[2101] = 85;
    data[2102] = 63;
    data[2103] = -74;
    data[2104] = 103;
    data[2105] = 120;
    data[2106] = -58;
    data[2107] = -32;
    data[2108] = -14;
    data[2109] = -85;
  }


    public GameCanvas(final GameMIDlet gameMidlet) {
        this.gameMidlet = gameMidlet;
        // Reading the property here fixes the cheat setting for the life of this canvas.
        this.cheatSetting = this.gameMidlet.getAppProperty("Enorbus-Cheat");
        if (this.cheatSetting == null) {
            this.cheatSetting = "false";
        }
        // All five renderers are created before any font image is loaded, so later code can index
        // fonts freely.
        for (int i = 0; i < GameCanvas.fonts.length; ++i) {
            GameCanvas.fonts[i] = new FontRenderer();
        }
        // If any image fails to load, the exception is printed and the rest of this block is
        // skipped. The fields that were not reached stay null.
        try {
            GameCanvas.splashImage = Image.createImage("/cmcc_60.png");
            this.makerLogo = Image.createImage("/enorbus.png");
            this.gameLogo = Image.createImage("/logo.png");
            this.starFieldImage = Image.createImage("/star01.png");
            this.largeStarImage = Image.createImage("/star02.png");
            GameCanvas.fonts[1].load("menu02", Image.createImage("/fonts/menu02.png"));
            GameCanvas.fonts[1].setOffset(-2);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // The game instance starts on the splash state (21), with idleTimer at zero.
        this.setGameState(21);
        this.idleTimer = 0;
    }


    public void drawSplash(final Graphics graphics) {
        // Fills the screen white and centres the splash image, since anchor 3 combines horizontal
        // and vertical centring.
        if (GameCanvas.checkInt12 != hashString(GameCanvas.stringTable[12]) - GameCanvas.lookupSalt) {
            return;
        }
        graphics.setColor(255, 255, 255);
        graphics.fillRect(0, 0, 240, 320);
        graphics.drawImage(GameCanvas.splashImage, 120, 160, 3);
    }


    public void tickSplash() {
        if (GameCanvas.checkLong7 != hashString(GameCanvas.stringTable[7]) - GameCanvas.lookupSalt) {
            return;
        }
        // The post-increment compares the old value, so the state changes on the 51st call from
        // zero, about two seconds at 40 ms a frame. onSplashKey sets the timer to 50 to skip
        // ahead.
        if (this.idleTimer++ >= 50) {
            this.idleTimer = 0;
            this.setGameState(15);
            GameCanvas.splashImage = null;
            System.gc();
        }
    }


    public void run() {
        if (GameCanvas.bootMode < 1) {
            // During boot, lookupSalt advances by blockSize once per displayed frame until it
            // reaches elapsedTime. While the canvas is not shown, the loop keeps spinning without
            // advancing, yielding so that the thread which shows the canvas can run and be seen.
            for (long i = GameCanvas.lookupSalt; i < this.elapsedTime; i = GameCanvas.lookupSalt) {
                if (!this.isShown()) {
                    Thread.yield();
                } else {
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
            // Raising bootMode to 1 switches run, paint and the resource helpers to their game
            // paths for every instance, since the field is static.
            this.incrementInitCount();
            try {
                // startGame asks the MIDlet to set up and show the game canvas. Any exception is
                // swallowed and this boot thread ends either way.
                this.startGame();
            }
            catch (Exception ex2) {}
            return;
        }
        // Main loop. Each pass updates the current state, then paints synchronously, then sleeps
        // the rest of a 40 ms frame, which is about 25 frames per second. A frame that runs longer
        // than 40 ms gets no sleep and is not made up. The loop stops once stopRunning clears
        // loopRunning, and then the MIDlet is destroyed.
        while (this.loopRunning) {
            final long frameStart = System.currentTimeMillis();
            this.updateState();
            // States with no case here, such as 3, get only key handling and a repaint in this
            // frame.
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
                    this.updateBrickStage();
                    break;
                }
                case 5: {
                    this.updateReturn();
                    break;
                }
                case 6: {
                    this.updateBossStage();
                    break;
                }
                case 7: {
                    this.updateBonusStage();
                    break;
                }
                case 8: {
                    this.updateDeath();
                    break;
                }
                case 9: {
                    this.updateStats();
                    break;
                }
                case 10: {
                    this.tickGameOver();
                    break;
                }
                case 11: {
                    this.slideLevelMap();
                    break;
                }
                case 12: {
                    this.slideSettings();
                    break;
                }
                case 13: {
                    this.tickHelpPage();
                    break;
                }
                case 14: {
                    this.slideAbout();
                    break;
                }
                case 15: {
                    this.tickLogo();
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
                    this.tickClearRecords();
                    break;
                }
                case 19: {
                    this.tickPauseMenu();
                    break;
                }
                case 20: {
                    this.slideHelpChoice();
                    break;
                }
                case 21: {
                    this.tickSplash();
                    break;
                }
                case 100: {
                    this.updateStory();
                    break;
                }
            }
            // serviceRepaints blocks until paint has run, so each frame's drawing finishes before
            // the frame time is measured.
            this.repaint();
            this.serviceRepaints();
            this.frameTimeMs = System.currentTimeMillis() - frameStart;
            if (40L > this.frameTimeMs) {
                try {
                    Thread.sleep(40L - this.frameTimeMs);
                }
                catch (Exception ex3) {
                    ex3.printStackTrace();
                }
            }
        }
        // Reached only after stopRunning clears loopRunning. The MIDlet is destroyed from this
        // thread.
        this.gameMidlet.destroyApp(true);
    }


    public void paint(final Graphics graphics) {
        if (GameCanvas.bootMode < 1) {
            // One entry per paint is passed through decodeString. After 20 boot paints the whole
            // table holds its final strings, and later boot paints only redraw the image.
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
        // Prints the state on every paint, which is 25 times a second in the main loop.
        System.out.println("_state ====================" + GameCanvas.gameState);
        // Picks the painter for the current state. States -1 and 1 share the loading screen, and a
        // state with no case leaves the screen as it was.
        switch (GameCanvas.gameState) {
            case 2: {
                this.paintMenu(graphics);
                break;
            }
            case 4: {
                this.paintBrickStage(graphics);
                break;
            }
            case 5: {
                this.paintReturn(graphics);
                break;
            }
            case 6: {
                this.paintBossStage(graphics);
                break;
            }
            case 7: {
                this.paintBonusStage(graphics);
                break;
            }
            case 8: {
                this.paintDeath(graphics);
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
                this.drawHelpPage(graphics);
                break;
            }
            case 14: {
                this.drawAboutMenu(graphics);
                break;
            }
            case 15: {
                this.drawMakerLogo(graphics);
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
                this.drawClearRecordsPrompt(graphics);
                break;
            }
            case 19: {
                this.paintPauseMenu(graphics);
                break;
            }
            case 20: {
                this.drawHelpChoice(graphics);
                break;
            }
            case 100: {
                this.paintStory(graphics);
                break;
            }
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
        if (GameCanvas.checkInt8 != hashString(GameCanvas.stringTable[8]) - GameCanvas.lookupSalt) {
            return;
        }
        // Each call starts another thread that runs this canvas's run method.
        new Thread(this).start();
    }


    public void stopRunning() {
        if (GameCanvas.checkInt14 != hashString(GameCanvas.stringTable[14]) - GameCanvas.lookupSalt) {
            return;
        }
        // The main loop checks this flag only at the top of each frame, so the current frame still
        // completes.
        this.loopRunning = false;
    }


    public void loadMap(final String resourcePath) {
        if (GameCanvas.checkInt2 != hashString(GameCanvas.stringTable[2]) - GameCanvas.lookupSalt) {
            return;
        }
        try {
            // readResource returns null instead of throwing on failure, so levelBytes can become
            // null here without the catch running.
            GameCanvas.levelBytes = this.readResource(resourcePath);
        }
        catch (Exception ex) {
            FixedMath.log("load map");
            ex.printStackTrace();
        }
    }


    public void loadBombLayout(final String resourcePath) {
        if (GameCanvas.checkLong15 != hashString(GameCanvas.stringTable[15]) - GameCanvas.lookupSalt) {
            return;
        }
        try {
            // Same pattern for the layout file. setupLevel reads layoutData[0] and [1] right
            // after, so both files must load.
            GameCanvas.layoutData = this.readResource(resourcePath);
        }
        catch (Exception ex) {
            FixedMath.log("load map");
            ex.printStackTrace();
        }
    }


    public byte[] readResource(final String resourcePath) {
        if (GameCanvas.checkInt8 != hashString(GameCanvas.stringTable[8]) - GameCanvas.lookupSalt) {
            return null;
        }
        try {
            // The path is made absolute. getResource returns null while booting, and the resulting
            // exception is caught below and turned into a null return.
            final InputStream resource = getResource(this.getClass(), "/" + resourcePath);
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            int read = 0;
            // Copies one byte per read call into a growing buffer until end of stream, then
            // returns a right-sized copy.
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
        if (GameCanvas.checkInt10 != hashString(GameCanvas.stringTable[10]) - GameCanvas.lookupSalt) {
            return;
        }
        // The map file number is one more than the zero-based level, so level 0 reads
        // map/map1.bin. Every level uses the same layout file.
        this.loadMap(new StringBuffer().append("map/map").append(GameCanvas.currentLevel + 1).append(".bin").toString());
        this.loadBombLayout("map/bomb1.bin");
        // The brick stage uses the full screen with the top wall at 0. The tile and row
        // calculations below add the walls.
        this.setWalls(0, 240, 0, 320);
        // Timed and dropped item slots are rebuilt empty for each level.
        GameCanvas.timedItems = new FloatingItem[6];
        for (int i = 0; i < GameCanvas.timedItems.length; ++i) {
            GameCanvas.timedItems[i] = null;
        }
        GameCanvas.droppedItems = new FloatingItem[10];
        for (int j = 0; j < GameCanvas.droppedItems.length; ++j) {
            GameCanvas.droppedItems[j] = null;
        }
        // The effect pools, player and ball array survive between levels and are created only when
        // missing. resetGame nulls them, so they are rebuilt after each stage clear.
        if (GameCanvas.breakEffects == null) {
            GameCanvas.breakEffects = new ActorSet[64];
            for (int k = 0; k < GameCanvas.breakEffects.length; ++k) {
                GameCanvas.breakEffects[k] = new ActorSet(GameCanvas.spriteSheet);
            }
        }
        if (GameCanvas.shotHits == null) {
            GameCanvas.shotHits = new ActorSet[8];
            for (int l = 0; l < GameCanvas.shotHits.length; ++l) {
                GameCanvas.shotHits[l] = new ActorSet(GameCanvas.spriteSheet);
            }
        }
        if (GameCanvas.pickupEffects == null) {
            GameCanvas.pickupEffects = new ActorSet[8];
            for (int i = 0; i < GameCanvas.pickupEffects.length; ++i) {
                GameCanvas.pickupEffects[i] = new ActorSet(GameCanvas.spriteSheet);
            }
        }
        if (GameCanvas.player == null) {
            GameCanvas.player = new HoodleScene(GameCanvas.spriteSheet, 120, 290, 50, 20);
        }
        // The player is reset even when reused, so rebounds, the arc and the frozen flag from the
        // previous level do not carry over.
        GameCanvas.player.restart(0);
        GameCanvas.player.resetReboundCount();
        GameCanvas.player.setArcActive(false);
        GameCanvas.player.setFrozen(false);
        // A fresh array gets one held ball at the player's x, 9 pixels (4 + radius 5) above the
        // player's y, with no velocity.
        if (GameCanvas.balls == null) {
            (GameCanvas.balls = new Vehicle[9])[0] = new Vehicle(GameCanvas.spriteSheet, GameCanvas.player.getScreenX(), GameCanvas.player.getScreenY() - 4 - 5, 5, 0L, 0L, 1);
            GameCanvas.balls[0].setPaused(true);
            GameCanvas.balls[0].setOffset(GameCanvas.player.getScreenX());
        }
        // Laser beams are rebuilt on every setup, while the protection line is kept once created.
        GameCanvas.laserBeams = new RowSpawner[3];
        for (int i = 0; i < GameCanvas.laserBeams.length; ++i) {
            GameCanvas.laserBeams[i] = new RowSpawner(GameCanvas.spriteSheet, 240, 0);
        }
        if (GameCanvas.protectionLine == null) {
            GameCanvas.protectionLine = new EnemySpawner(GameCanvas.spriteSheet, 240, 0);
        }
        System.gc();
        // Map header: row count and column count, followed by the brick cells
        int mapRows = GameCanvas.levelBytes[this.levelDataIndex++];
        final byte mapCols = GameCanvas.levelBytes[this.levelDataIndex++];
        final int mapSize = mapCols * mapRows;
        // First two bytes of the layout file: row count and column count.
        final byte layoutRows = GameCanvas.layoutData[0];
        final int layoutSize = GameCanvas.layoutData[1] * layoutRows;
        // Hidden-item records (column, row, type) follow the brick cells
        this.levelDataIndex = mapSize + 2;
        // Each hidden-item record is three bytes, so the count byte is followed by 3 * count
        // bytes.
        GameCanvas.hiddenItemCount = GameCanvas.levelBytes[this.levelDataIndex++];
        GameCanvas.hiddenItemList = new FloatingItem[GameCanvas.hiddenItemCount];
        GameCanvas.hiddenItemData = new byte[GameCanvas.hiddenItemCount * 3];
        for (int i = 0; i < GameCanvas.hiddenItemData.length; ++i) {
            GameCanvas.hiddenItemData[i] = GameCanvas.levelBytes[this.levelDataIndex++];
        }
        this.levelDataIndex = 0;
        // Hidden items are filled from the last slot down, so the first record in the file ends up at
        // the highest index. Each item's row is shifted down by 20.
        for (int itemSlot = GameCanvas.hiddenItemCount - 1; itemSlot >= 0; --itemSlot) {
            final byte hiddenCol = GameCanvas.hiddenItemData[this.levelDataIndex++];
            final int hiddenRow = GameCanvas.hiddenItemData[this.levelDataIndex++] + 20;
            final byte hiddenType = GameCanvas.hiddenItemData[this.levelDataIndex++];
            GameCanvas.hiddenItemList[itemSlot] = new FloatingItem(GameCanvas.spriteSheet, hiddenCol, hiddenRow, hiddenType, 0);
        }
        // Two is the offset past the row and column header, for both files.
        this.levelDataIndex = 2;
        GameCanvas.totalBricks = 0;
        // The map gains 20 extra rows, which become the empty band at the end of brickData and
        // which goalRow includes. For example, a map of 30 rows by 12 columns with a 4-row layout
        // gives goalRow 50, 54 total rows and 648 cells. Cells 0 to 47 hold the layout, 48 to 407
        // the map, and 408 to 647 are zero.
        mapRows += 20;
        GameCanvas.goalRow = mapRows;
        final int totalRows = mapRows + layoutRows;
        final int totalSize = mapCols * totalRows;
        GameCanvas.brickData = new byte[totalSize];
        // Layout cells are copied first, so after the backward reads the layout rows are the last
        // ones to scroll in.
        for (int cellIndex = 0; cellIndex < layoutSize; ++cellIndex) {
            GameCanvas.brickData[cellIndex] = GameCanvas.layoutData[this.levelDataIndex++];
        }
        this.levelDataIndex = 2;
        // Map cells follow the layout, up to the start of the final 20 rows. Those rows are
        // zero-filled and not read from the file.
        for (int cellIndex = layoutSize; cellIndex < totalSize; ++cellIndex) {
            if (cellIndex >= mapCols * (totalRows - 20)) {
                GameCanvas.brickData[cellIndex] = 0;
            }
            else {
                GameCanvas.brickData[cellIndex] = GameCanvas.levelBytes[this.levelDataIndex++];
                // Cells of value 0 or 10 are not counted, so totalBricks ends up as the number of
                // bricks logged below.
                if (GameCanvas.brickData[cellIndex] != 10 && GameCanvas.brickData[cellIndex] != 0) {
                    ++GameCanvas.totalBricks;
                }
            }
        }
        // Logs the brick count that the clear-rate percentage is later divided by.
        FixedMath.log(new StringBuffer().append("total brick:").append(GameCanvas.totalBricks).toString());
        this.levelDataIndex = totalSize - 1;
        // The grid holds 34 row slots, enough to cover the 320-pixel screen plus one row above it.
        GameCanvas.tileGrid = new Enemy[COLS][34];
        for (int gridRow = 0; gridRow < GameCanvas.tileGrid[0].length; ++gridRow) {
            // Tiles are built by walking brickData backwards from its last cell, 12 columns by 34
            // rows, so exactly the last 408 cells are used. Column 11 is taken first within each
            // row, and row 0 sits lowest at the top wall + 320. Row 33 sits at the top - 10. brickData
            // must hold at least 408 cells, and zero cells leave their tile slot null. In the
            // example above, cells 240 to 647 become tiles, and the 20 zero rows at the end stay
            // empty.
            final int tileRowY = getTopWall() + (32 - gridRow) * 10;
            for (int gridCol = 11; gridCol >= 0; --gridCol) {
                final int tileColX = getLeftWall() + gridCol * 20;
                final byte cellKind = GameCanvas.brickData[this.levelDataIndex--];
                if (cellKind != 0) {
                    GameCanvas.tileGrid[gridCol][gridRow] = new Enemy(GameCanvas.spriteSheet, tileColX, tileRowY, cellKind);
                }
            }
        }
        // The raw bytes are no longer needed. brickData keeps the cells still to scroll in.
        GameCanvas.levelBytes = null;
        GameCanvas.layoutData = null;
        System.gc();
        // The eight tunnel spawners are rebuilt on every setup.
        this.tunnelSpawners = new Spawner[8];
        for (int i = 0; i < this.tunnelSpawners.length; ++i) {
            this.tunnelSpawners[i] = new Spawner(GameCanvas.spriteSheet);
        }
        // The two star fields are created once and kept on Boss2 for every later screen.
        if (Boss2.starsFast == null) {
            Boss2.starsFast = Boss2.createStarField();
        }
        if (Boss2.starsSlow == null) {
            Boss2.starsSlow = Boss2.createStarField();
        }
    }


    public void setupBonusStage() {
        if (GameCanvas.checkInt8 != hashString(GameCanvas.stringTable[8]) - GameCanvas.lookupSalt) {
            return;
        }
        // Set first and cleared only in the default case, so bonusLevel reports whether this level
        // has a bonus map.
        this.bonusLevel = true;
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
                // Leaves without touching levelBytes, so setupLevel, which runs next, loads the
                // regular map into it.
                return;
            }
        }
        // The bonus field starts 25 pixels down, below the bonus HUD strip.
        this.setWalls(0, 240, 25, 320);
        GameCanvas.scorePopups = new ScorePopup[15];
        // The bonus file has no row or column header, so reading starts at byte 0 with the item
        // count.
        int readPos = 0;
        // Bonus map: item count, then (column, row, type) per item
        final byte itemCount = GameCanvas.levelBytes[readPos++];
        GameCanvas.bonusItems = new Entity[itemCount];
        for (int i = 0; i < itemCount; ++i) {
            final byte itemCol = GameCanvas.levelBytes[readPos++];
            final byte itemRow = GameCanvas.levelBytes[readPos++];
            final byte itemType = GameCanvas.levelBytes[readPos++];
            // A column is 20 pixels and a row 10 pixels. With the left wall at 0, column 3 and row
            // 8 place the item at (60, 80).
            final int itemPixelX = GameCanvas.leftWallX + itemCol * 20;
            final int itemPixelY = itemRow * 10;
            switch (itemType) {
                case 4:
                case 5: {
                    // Types 4 and 5 become ordinary brick tiles that can be hit for score.
                    GameCanvas.bonusItems[i] = new Enemy(GameCanvas.spriteSheet, itemPixelX, itemPixelY, itemType);
                    break;
                }
                case 41: {
                    // Reels grow with each block of five levels: 2 + (tier + 2), capped at 2 + 5.
                    // At least 4 symbols, since SlotMachine's results run 0..3. Level 14 gives
                    // tier 2 and 6 symbols, and level 24 gives tier 4 and 7 symbols.
                    final int tier = GameCanvas.currentLevel / 5;
                    GameCanvas.slotReels = new SlotReels(GameCanvas.spriteSheet, itemPixelX, itemPixelY, 2 + (tier > 3 ? 5 : tier + 2));
                    break;
                }
                case 42: {
                    GameCanvas.bonusItems[i] = new BonusSprite(GameCanvas.spriteSheet, itemPixelX, itemPixelY, 42);
                    break;
                }
                case 43: {
                    GameCanvas.bonusItems[i] = new BonusSprite(GameCanvas.spriteSheet, itemPixelX, itemPixelY, 43);
                    break;
                }
                case 44: {
                    // The machine variant grows with each ten levels: levels 0 to 9 use 0, 10 to
                    // 19 use 1, and 20 to 29 use 2.
                    int machineVariant = 0;
                    switch (GameCanvas.currentLevel / 5) {
                        case 0: {
                            machineVariant = 0;
                            break;
                        }
                        case 1: {
                            machineVariant = 0;
                            break;
                        }
                        case 2: {
                            machineVariant = 1;
                            break;
                        }
                        case 3: {
                            machineVariant = 1;
                            break;
                        }
                        case 4: {
                            machineVariant = 2;
                            break;
                        }
                        case 5: {
                            machineVariant = 2;
                            break;
                        }
                    }
                    GameCanvas.bonusItems[i] = new SlotMachine(GameCanvas.spriteSheet, itemPixelX, itemPixelY, machineVariant);
                    break;
                }
            }
        }
        // The bonus bytes are dropped here, before setupLevel loads the regular map into the same
        // field.
        GameCanvas.levelBytes = null;
        System.gc();
    }


    public void setupBossStage() {
        if (GameCanvas.checkInt16 != hashString(GameCanvas.stringTable[16]) - GameCanvas.lookupSalt) {
            return;
        }
        // bossActive stays set only for levels with a boss. stepPaddleExit reads it when the brick
        // section is cleared.
        this.bossActive = true;
        switch (GameCanvas.currentLevel) {
            case 29:
            case 4: {
                // Bosses and their helpers are built only when missing, so a boss kept from an
                // earlier attempt is reused until releaseBoss clears it.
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
                // Level 9 adds five trams, numbered 0 to 4 by their constructor argument.
                if (GameCanvas.trams == null) {
                    (GameCanvas.trams = new Tram[5])[0] = new Tram(GameCanvas.spriteSheet, 0);
                    GameCanvas.trams[1] = new Tram(GameCanvas.spriteSheet, 1);
                    GameCanvas.trams[2] = new Tram(GameCanvas.spriteSheet, 2);
                    GameCanvas.trams[3] = new Tram(GameCanvas.spriteSheet, 3);
                    GameCanvas.trams[4] = new Tram(GameCanvas.spriteSheet, 4);
                    break;
                }
                break;
            }
            case 14: {
                if (GameCanvas.bossSprite == null) {
                    GameCanvas.bossSprite = new BoardScreen(GameCanvas.spriteSheet, 26, -69);
                }
                if (GameCanvas.ballGuard == null) {
                    // Level 14's guard receives the shared ball array so it can act on the balls
                    // directly.
                    GameCanvas.ballGuard = new Enemy2(GameCanvas.spriteSheet, GameCanvas.balls, 90, -30);
                    break;
                }
                break;
            }
            case 19: {
                if (GameCanvas.bossSprite == null) {
                    GameCanvas.bossSprite = new BattleScene(GameCanvas.spriteSheet, GameCanvas.player, 90, -90);
                }
                // Level 19 adds a chasing body and two side markers, all starting at the boss's
                // position.
                if (GameCanvas.chaseBody == null) {
                    GameCanvas.chaseBody = new Companion(90, -90);
                }
                if (GameCanvas.sideMarkers == null) {
                    (GameCanvas.sideMarkers = new SideMarker[2])[0] = new SideMarker(90, -90, 0);
                    GameCanvas.sideMarkers[1] = new SideMarker(90, -90, 1);
                    break;
                }
                break;
            }
            case 24: {
                if (GameCanvas.bossSprite == null) {
                    GameCanvas.bossSprite = new Boss(GameCanvas.spriteSheet, GameCanvas.player, 84, -70);
                }
                // Level 24 adds a body that starts at the boss's position.
                if (GameCanvas.chargeBody == null) {
                    GameCanvas.chargeBody = new FollowSprite(84, -70);
                    break;
                }
                break;
            }
            // Levels without a boss clear bossActive and leave without garbage collection.
            default: {
                this.bossActive = false;
                return;
            }
        }
        System.gc();
    }


    private void loadMenuFonts() {
        if (GameCanvas.checkLong5 != hashString(GameCanvas.stringTable[5]) - GameCanvas.lookupSalt) {
            return;
        }
        try {
            // Fonts 3 and 4 get digit sheets, font 2 and font 0 get menu sheets, and font 0 is
            // drawn with a -1 offset.
            GameCanvas.fonts[3].load("num", Image.createImage("/fonts/num03.png"));
            GameCanvas.fonts[4].load("num", Image.createImage("/fonts/num02.png"));
            GameCanvas.fonts[2].load("menu03", Image.createImage("/fonts/menu03.png"));
            GameCanvas.fonts[0].load("menu04", Image.createImage("/fonts/menu04.png"));
            GameCanvas.fonts[0].setOffset(-1);
            // The story text box uses font 0 and prints one character per tick.
            this.textBox = new TextTypewriter(GameCanvas.fonts[0], 180, 320);
            this.textBox.setCharsPerTick(1);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void loadSpriteSheet() {
        if (GameCanvas.checkLong5 != hashString(GameCanvas.stringTable[5]) - GameCanvas.lookupSalt) {
            return;
        }
        try {
            // One AnimatedSprite is built per group in the sheet, so sprites[i] is group i.
            GameCanvas.spriteSheet = new SpriteSheet("pinball.ani");
            final int groupCount = GameCanvas.spriteSheet.getGroupCount();
            GameCanvas.sprites = new AnimatedSprite[groupCount];
            for (int i = 0; i < groupCount; ++i) {
                GameCanvas.sprites[i] = new AnimatedSprite(GameCanvas.spriteSheet, i);
            }
            // paintBonusHud relies on groups 90, 91 and 101 stopping at their end instead of
            // looping, since it tests isFinished and isFirstFrame on them.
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


    public void createCachedImages() {
        // Every handler here starts with the same check. When the hash of the table entry minus
        // lookupSalt differs from the expected value, the method returns without doing anything.
        if(checkLong13!=hashString(stringTable[13])-lookupSalt)
            return;
        try {
            // Each brick strip is a 240 by 10 image holding 12 copies of one brick frame, 20
            // pixels apart. drawCell then draws a whole run of equal bricks with one drawImage
            // under a clip.
            if(brickStrip1 == null) {
                brickStrip1 = Image.createImage(240, 10);
                Graphics g = brickStrip1.getGraphics();
                for(int i = 0; i < 12; i++)
                {
                    sprites[20]
                  .drawFrame(g, i * 20, 0);
                }
                
            }
            if(brickStrip2 == null) {
                brickStrip2 = Image.createImage(240, 10);
                Graphics g = brickStrip2.getGraphics();
                for(int i = 0; i < 12; i++)
                {
                    sprites[21]
                   .drawFrame(g, i * 20, 0);
                }
            }
            if(brickStrip3 == null) {
                brickStrip3 = Image.createImage(240, 10);
                Graphics g = brickStrip3.getGraphics();
                for(int i = 0; i < 12; i++)
                {
                    sprites[22]
                    .drawFrame(g, i * 20, 0);
                }
            }
            if(brickStrip10 == null) {
                brickStrip10 = Image.createImage(240, 10);
                Graphics g = brickStrip10.getGraphics();
                for(int i = 0; i < 12; i++)
                {
                    sprites[26]
                   .drawFrame(g, i * 20, 0);
                }
            }
            // The HUD strip is as tall as the frame's height, index 3 of its part info, and is
            // filled with whole copies at the frame's width, index 2. A 16-pixel-wide frame gives
            // 15 copies.
            if(bonusHudStrip == null) {
                bonusHudStrip = Image.createImage(240, sprites[93]
                             .getPartInfo(0, 0)[3]);
                Graphics g = bonusHudStrip.getGraphics();
                for(int i = 0; i < 240 / sprites[93]
                          .getPartInfo(0, 0)[2]; i++)
                {
                    sprites[93]
                    .drawFrame(g, i * sprites[93]
                                    .getPartInfo(0, 0)[2], 0);
                }
            }
            // The tunnel image is loaded once, and resetGame drops it.
            if(tunnelImage == null)
                tunnelImage = Image.createImage("/chunnel.png");
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }


    public void showNotify()
    {
        if(checkInt6!=hashString(stringTable[6])-lookupSalt)
            return;
        // Coming back into view in any menu state restarts the looping menu music when music is
        // enabled. Play states stay silent, since hideNotify has sent them to the pause menu.
        switch(gameState)
        {
        case 2:
        case 11:
        case 12:
        case 13:
        case 14:
        case 18:
        case 20:
            if(MusicPlayer.musicEnabled)
                MusicPlayer.play("menu", -1);
            break;
        default:
            break;
        }
    }


    public void hideNotify()
    {
        if(checkInt16!=hashString(stringTable[16])-lookupSalt)
            return;
        // the first hide is skipped once
        if(bootMode==1)
        {
            bootMode++;
            return;
        }
        // Losing visibility during active play jumps to state 19 and resets the scroll. Music
        // stops on every hide that is not skipped.
        // In play and boss fight the items are paused as the left soft key does; 返回游戏 resumes them.
        switch(gameState)
        {
        case 4:
        case 6:
            pauseItems();
        case 1:
        case 5:
        case 7:
        case 8:
        case 9:
        case 100:
            setGameState(19);
            openPanel();
            pauseRow=0;
            break;
        default:
            break;
        }
        MusicPlayer.stopAll();
    }


    public void onSplashKey()
    {
        if(checkInt6!=hashString(stringTable[6])-lookupSalt)
            return;
        // A pending key sets the splash timer to its end, so the next tickSplash leaves the
        // splash.
        if(!keyPending)
            return;
        keyPending = false;
        idleTimer=50;
    }


    public void updateState()
    {
        if(checkInt10!=hashString(stringTable[10])-lookupSalt)
            return;
        // The key handler for the current state runs before the state's update method in the same
        // frame. States without a handler leave keyPending as it is.
        switch(gameState) {
        
        case -1:
            onLoadingKey();
            break;

        case 1:
            onLevelLoadKey();
            break;

        case 2:
            onMainMenuKey();    
            break;

        case 4:
        		onBrickStageKey();
            break;

        case 5:
        	onReturnKey();
            break;

        case 6:
        	onBossStageKey();
            break;

        case 7:
        	onBonusStageKey();
            break;

        case 8:
        	onDeathKey();
            break;

        case 9: 
        	onStatsKey();
            break;

        case 10:
        	onGameOverKey();
            break;

        case 11: 
        	onLevelMapKey();
            break;

        case 12: 
        	onSettingsKey();
            break;

        case 13: 
        	onHelpPageKey();
            break;

        case 14: 
        	onAboutKey();
            break;

        case 15: 
        	onLogoKey();
            break;

        case 16: 
        	onSoundPromptKey();
            break;

        case 17: 
        	onTitleKey();
            break;

        case 18: 
        	onClearRecordsKey();
            break;

        case 19: 
        	onPauseMenuKey();
            break;

        case 20: 
        	onHelpChoiceKey();
            break;

        case 21: 
        	onSplashKey();
            break;

        case 100: 
        	onStoryKey();
            break;

        default:
            break;
        }
    }


    public void onMainMenuKey()
    {
        if(checkInt14!=hashString(stringTable[14])-lookupSalt)
            return;
        // Input is ignored while menuSlidingOut or returningToMenu is set. In that case keyPending stays set, and
        // the key is handled once both clear.
        if(keyPending && !menuSlidingOut && !returningToMenu){
            keyPending = false;
            // Up and down move the cursor with wrap-around: up from row 0 goes to row 4, and down
            // from row 4 goes to row 0.
            if(heldKey==-1 || heldKey==KEY_NUM2)
            {
                sprites[113].setFrame(1);
                menuRow--;
                if (menuRow<0) menuRow=4;
            }
            if(heldKey==-2 || heldKey==KEY_NUM8)
            {
                sprites[113].setFrame(1);
                menuRow++;
                if (menuRow > 4) menuRow =0;
            }
            
            if(heldKey==-5 || heldKey==KEY_NUM5)
            {
            	switch(menuRow)
                {
                case 0:
                case 1:
                case 2:
                case 3:
                    // Entries 0 to 3 only raise menuSlidingOut, and the chosen entry is read from menuRow
                    // elsewhere. Entry 4 shuts down.
                    menuSlidingOut=true;
                    break;
                case 4: // exit
                    releaseResources();
                    MusicPlayer.stopAll();
                    stopRunning();
                    break;
                default:
                    break;
                }  
            }
            return;
        }
    }


    public void onLevelLoadKey()
    {
        if(checkLong9!=hashString(stringTable[9])-lookupSalt)
            return;
        // keyPending is cleared for any key, so only a key code of -6 at this moment opens the
        // pause menu.
        keyPending=false;
        if(heldKey == -6){
        	setGameState(19);
        	openPanel();
        	pauseRow=0;
        }
    }


    public void onLoadingKey()
    {
        if(checkLong1!=hashString(stringTable[1])-lookupSalt)
            return;  
        // Loading discards any pressed key.
        keyPending=false;
    }


    public void onBrickStageKey() {
        if(checkInt18!=hashString(stringTable[18])-lookupSalt)
            return; 
        // While the launch rise, paddle exit or row clearing runs, input is ignored and stays
        // pending.
        if(keyPending && !launchRising && !paddleExiting && !rowClearing){
            if(heldKey == -6){
                keyPending = false;
                pauseItems();
                setGameState(19);
                openPanel();
                pauseRow=0;
                return;
            }
            // The 0 and # keys act only when cheatSetting equals "true".
            if(heldKey == KEY_NUM0 && cheatSetting.equals("true"))
            {
                keyPending=false;
                // The cheat drop appears 10 pixels left of and 30 pixels above the player, with
                // item type 91.
                dropItem(player.getScreenX()-10, player.getScreenY()-30, 91);
                return;
            }
            if(heldKey == KEY_POUND && cheatSetting.equals("true"))
            {
                keyPending=false;
                // The # cheat goes straight to the stats screen as a brick-stage clear, with
                // elapsedFrames at 0 so the centring phase runs.
                elapsedFrames=0;
                setGameState(9);
                playState=4;
                openPanel();
                return;
            }
            // Left and right keep keyPending set, so movement repeats on every update while the key is
            // held, and keyHeldFrames counts those updates. The direction is mirrored when the ship
            // faces left.
            if(heldKey != -3 && heldKey != KEY_NUM4){
                if(heldKey != -4 && heldKey != KEY_NUM6){
                    if(heldKey == -5 || heldKey == KEY_NUM5)
                    {
                        keyPending = false;
                        // Select frees every paused ball and bounces it off the player.
                        for(int j = 0; j < balls.length; j++){      
                            if(balls[j] != null && balls[j].isPaused())
                            {
                                balls[j].setPaused(false);
                                player.applyBounce(balls[j]);
                            }
                        }
                    }
                    return;
                }
                keyHeldFrames++;
                if(player.areControlsReversed())
                    moveBaffle(0);
                else
                    moveBaffle(1);
                return;
            }
            keyHeldFrames++;
            if(player.areControlsReversed())
                moveBaffle(1);
            else
                moveBaffle(0);
            return;
        }
    }


    public void onReturnKey()
    {
        if(checkLong7!=hashString(stringTable[7])-lookupSalt)
            return;
        // Only a pending key counts. The pause key opens the pause menu from the return sequence,
        // and any other key is discarded.
        if(!keyPending)
            return;
        keyPending = false;
        if(heldKey == -6)
        {
            setGameState(19);
            openPanel();
            pauseRow = 0;
        }
    }


    public void onBossStageKey()
    {
        if(checkLong17!=hashString(stringTable[17])-lookupSalt)
            return;
        if(!keyPending)
            return;
        // Pausing a boss fight also stops the music. Choosing to resume in the pause menu restarts
        // the boss track.
        if(heldKey == -6){
            keyPending = false;
            pauseItems();
            setGameState(19);
            openPanel();
            pauseRow = 0;
            MusicPlayer.stopAll();
            return;
        }
        if(heldKey != -3 && heldKey != KEY_NUM4){
            if(heldKey != -4 && heldKey != KEY_NUM6){
                if(heldKey == -5 || heldKey == KEY_NUM5)
                {
                    keyPending = false;
                    for(int j = 0; j < balls.length; j++){      
                        if(balls[j] != null && balls[j].isPaused())
                        {
                            balls[j].setPaused(false);
                            player.applyBounce(balls[j]);
                        }
                    }
                }
                if(heldKey == KEY_NUM0 && cheatSetting.equals("true"))
                {
                    keyPending = false;
                    // The cheat item is chosen at random from the item brick types. The unsigned
                    // shift keeps the random value non-negative before the modulo.
                    int n = (random.nextInt() >>> 1) % GameConstants.ITEM_BRICK_TYPES.length;
                    dropItem(player.getScreenX()-10, player.getScreenY()-30, GameConstants.ITEM_BRICK_TYPES[n]);
                }
                if(heldKey == KEY_POUND && cheatSetting.equals("true"))
                {
                    keyPending = false;
                    // The # key deals the boss damage equal to its health.
                    bossSprite.takeDamage(bossSprite.getHealth());
                }
                return;
            }
            // Boss stages move the paddle with moveBaffleLimited, which has no brick scan and caps
            // the step at 12 pixels.
            keyHeldFrames++;
            if(player.areControlsReversed())
                moveBaffleLimited(0);
            else
                moveBaffleLimited(1);
            return;
        }
        keyHeldFrames++;
        if(player.areControlsReversed())
            moveBaffleLimited(1);
        else
            moveBaffleLimited(0);
    }


    public void onBonusStageKey()
    {
        if(checkLong17!=hashString(stringTable[17])-lookupSalt)
            return;
        if(!keyPending)
            return;
        // Pausing from the bonus stage also stops the music.
        if(heldKey == -6){
            keyPending = false;
            setGameState(19);
            openPanel();
            pauseRow = 0;
            MusicPlayer.stopAll();
            return;
        }
        // While bonusCountdown is negative, select only pulls it forward in steps. For example -2
        // becomes -5 and -7 becomes -10, while -10 and below stay unchanged.
        if(bonusCountdown < 0){
            if(heldKey == -5 || heldKey == KEY_NUM5){
                keyPending = false;
                if (bonusCountdown > -5)
                    bonusCountdown = -5;
                else if (bonusCountdown > -10)
                    bonusCountdown = -10;
            }
            return;
        }
        // Left and right leave keyPending set, so the paddle keeps moving each frame while held
        // and keyHeldFrames builds the speed.
        if(heldKey == -3 || heldKey == KEY_NUM4){  
            keyHeldFrames++;
            if(player.areControlsReversed())
                moveBaffleLimited(1);
            else
                moveBaffleLimited(0);
        }
        if(heldKey == -4 || heldKey == KEY_NUM6){  
            keyHeldFrames++;
            if(player.areControlsReversed())
                moveBaffleLimited(0);
            else
                moveBaffleLimited(1);
        }
        if(heldKey == -5 || heldKey == KEY_NUM5)
        {
            keyPending = false;
            for(int j = 0; j < balls.length; j++){      
                if(balls[j] != null && balls[j].isPaused()){
                    balls[j].setPaused(false);
                    player.applyBounce(balls[j]);
                }
            }
        }
    }


    public void onDeathKey()
    {
        if(checkLong13!=hashString(stringTable[13])-lookupSalt)
            return;
        // During the death animation any key is consumed. Only a key code of -6 opens the pause
        // menu.
        keyPending = false;
        if(heldKey == -6){
            setGameState(19);
            openPanel();
            pauseRow = 0;
        }
    }


    public void onStatsKey()
    {
        if(checkLong1!=hashString(stringTable[1])-lookupSalt)
            return;
        if(!keyPending)
            return;
        // The pause key and the skip can both act on one press, because the skip test below does
        // not check the state.
        keyPending=false;
        if(heldKey == -6){
            setGameState(19);
            openPanel();
            pauseRow = 0;
        }
        // Select skips elapsedFrames ahead to 200 only inside the window 52..199.
        if((heldKey == -5 || heldKey == KEY_NUM5) && elapsedFrames > 51 && elapsedFrames < 200)
            elapsedFrames=200;
    }


    public void onGameOverKey()
    {
        if(checkLong9!=hashString(stringTable[9])-lookupSalt)
            return;
        // Keys are discarded while the game-over text plays.
        keyPending=false;
    }


    public void keyPressed(int keyCode)
    {
        if(checkInt6!=hashString(stringTable[6])-lookupSalt)
            return;
        // keyPending marks a key press that is not yet consumed, and each handler decides whether to
        // clear it.
        keyPending=true;
        heldKey=keyCode;
        keyHeldFrames=0;
    }


    public void keyReleased(int keyCode)
    {
        if(checkInt0!=hashString(stringTable[0])-lookupSalt)
            return;
        keyPending=false;
        // Resetting heldKey to 0 ensures no handler matches a key after it is released.
        heldKey=0;
        keyHeldFrames=0;
    }


    /* Collision detecting algorithm*/
    private boolean handleBallCollision(Vehicle ball)
    {
        if(checkInt8!=hashString(stringTable[8])-lookupSalt)
            return false;
        // The test box starts at the ball's position and is as wide and tall as its radius.
        int boxX = ball.getScreenX();
        int boxY = ball.getScreenY();
        int boxW = FixedMath.toInt(ball.getRadius());
        int boxH = FixedMath.toInt(ball.getRadius());
        // For an orbiting ball the box comes from its target point and error values instead.
        if(ball.isOrbiting())
        {
            boxX = FixedMath.toInt(ball.getTargetX());
            boxY  = FixedMath.toInt(ball.getTargetY());
            boxW  = FixedMath.toInt(ball.getErrorX());
            boxH  = FixedMath.toInt(ball.getErrorY());
        }
        int boxRight = boxX + boxW;
        int boxBottom = boxY  + boxH;
        // Bricks sit on a grid of 20 px columns and 10 px rows, with rows counted upward from y =
        // 320 and shifted by rowScrollY. For example, x = 45 and width 10 give columns 2..2, and
        // y = 100 and height 10 give rows 22 and 21 when rowScrollY is 0.
        int colFrom = boxX/20;           
        int colTo = boxRight/20;
        int rowFrom = (320 - boxY  + rowScrollY)/10;               
        int rowTo = (320 - boxBottom  + rowScrollY)/10;
        // Row numbers grow upward while y grows downward, so the bounds may come out reversed and
        // are swapped into order.
        if(colFrom > colTo)
        {
            int swapCol = colFrom;
            colFrom = colTo;
            colTo = swapCol;
        }
        if(rowFrom > rowTo)
        {
            int swapRow = rowFrom;
            rowFrom = rowTo;
            rowTo = swapRow;
        }
        // The search window grows by one column on each side and two rows above and below, so
        // bricks just past the box edge are considered.
        colFrom--;
        colTo++;
        rowFrom-=2; 
        rowTo+=2;
        int hitCol = -1;
        int hitRow = -1;
        long distSq = 0L; // Distance calculation.
        long minDist = 10000000L;
        // When two bricks are equally close, the later cell in scan order wins, which is the
        // higher column and then the higher row, because the test is <=.
        for(int scanCol = colFrom; scanCol <= colTo; scanCol++){                
            for(int scanRow = rowFrom; scanRow <= rowTo; scanRow++)
            {   
                if(getBrick(scanCol, scanRow) != null && getBrick(scanCol, scanRow).canCollide(ball))
                {
                    distSq = FixedMath.distanceSquared(ball.getScreenX(), ball.getScreenY(),
                                getBrick(scanCol, scanRow).getCentreX(), 
                                        getBrick(scanCol, scanRow).getCentreY());
                    if(distSq <= minDist) // Keeps the nearest brick.
                    {                               
                        hitCol = scanCol;                      
                        hitRow = scanRow;
                        minDist = distSq;
                    }                  
                }
            }
        }
     
        // An orbiting ball ignores the nearest-brick search and uses only the cell under its
        // target's top-left corner. canAttack is not checked for that cell.
        if(ball.isOrbiting())
        {
            hitCol = boxX/20;
            hitRow = (320 - boxY + rowScrollY) / 10;                   
            if(getBrick(hitCol, hitRow) == null)
            {
                hitCol = -1;
                hitRow = -1;
            }
        }
    
        // Indices of -1 mean no brick was found. getBrick rejects out-of-range cells, so a hit
        // cell always holds a tile here.
        if(hitCol >= 0 && hitRow >= 0)
        {
            Enemy hitBrick = getBrick(hitCol, hitRow);             
            // A ball is counted once in brickHits until something unlocks it. Type 10 bricks
            // neither lock nor count.
            if(!ball.isLocked() && hitBrick.getKind() != 10)
            {
                ball.setLocked(true);
                brickHits++;
                FixedMath.log("total succeed hitted:" + brickHits);
            }
            // A ball still held on the paddle is released and bounced when it touches a brick.
            if(ball.isPaused())
            {
                ball.setPaused(false);
                player.applyBounce(ball);
            }
            // rowsScrolled + hitRow is the brick's absolute row. Reaching goalRow sets rowClearing
            // and records the cell in clearColumn and clearRow.
            if(hitRow+rowsScrolled == goalRow)
            {
                rowClearing = true;
                clearColumn = hitCol;
                clearRow = hitRow;
            }
            
            // A smashing ball changes gear on every hit but receives the brick bonus only in top
            // gear. The brick is always removed.
            if(ball.isSmashing()){
                ball.cycleGear();
                addBrickEnergy(hitBrick.getKind());
                if(ball.isTopGear())
                    hitBrick.getBonus(ball);
                // Passing 0 means no shot-hit effect accompanies the removal.
                removeBrick(hitCol, hitRow,0);
            }
            else if(ball.isOrbiting()){
                addBrickEnergy(hitBrick.getKind());
                removeBrick(hitCol, hitRow,0);
            }else{
                // For an ordinary ball the brick takes the hit first. If it stays active, a type
                // 10 effect shows and the method ends without removing it or checking hidden
                // items.
                hitBrick.getBonus(ball); // Apply Bonus to Ball
                if(hitBrick.isActive()){
                    addEffect(ball.getScreenX(), ball.getScreenY(), 10);
                    return true;
                }
                // A broken brick makes the ball play its explosion, credits energy by kind and
                // removes the brick.
                ball.setExploding(true);
                addBrickEnergy(hitBrick.getKind());
                removeBrick(hitCol, hitRow,0);
            }
            FixedMath.log("check items1");
            // Hidden items are checked only after a brick was actually removed.
            if(hiddenItemList == null)
            {
                return true;
            }
            FixedMath.log("check items2");
            for(int itemIndex = 0; itemIndex < hiddenItemList.length; itemIndex++)
            {                	
            	FixedMath.log("check items3");
                if(hiddenItemList[itemIndex] != null)
                {
                    FixedMath.log("item x:"+
                            hiddenItemList[itemIndex].getColumn());
                    FixedMath.log("item y:"+
                            hiddenItemList[itemIndex].getRow());
                    FixedMath.log("brick x:"+
                            hitCol);
                    FixedMath.log("brick y:"+
                            (rowsScrolled+hitRow));
                    // Items are matched by column and absolute row. Only the first matching item
                    // is selected and counted in itemsFound.
                    if(hiddenItemList[itemIndex].getColumn() == hitCol && 
                            hiddenItemList[itemIndex].getRow() == rowsScrolled+hitRow)
                    {
                        itemsFound++;
                        hiddenItemList[itemIndex].setSelected(true);
                        hiddenItemList[itemIndex].placeAt(hitRow);
                        hiddenItemList[itemIndex].startRunning();
                        return true;
                    }
                }
            }
            return true;
        }
        // When no brick is hit, the paddle catch is tried first, then each laser beam in order,
        // then item. The first match consumes the collision, and false means nothing was hit.
        if(player.canCollide(ball))
        {
            player.reflectBall(ball);
            return true;
        }
        for(int beamIndex = 0; beamIndex < laserBeams.length; beamIndex++){
            if(laserBeams[beamIndex].isActive() &&
                    laserBeams[beamIndex].canCollide(ball)){
                laserBeams[beamIndex].getBonus(ball);
                return true;
            }
        }
        if(protectionLine.isActive() && protectionLine.canCollide(ball)){
            protectionLine.getBonus(ball);
            return true;
        }
        return false;
    }


    public void startLevelLoad()
    {
        if(checkLong3!=hashString(stringTable[3])-lookupSalt)
            return;
        // Loading runs in two phases. The first call builds images and stats while the repaint
        // thread keeps the screen refreshing, then sets loadingDone. Later calls count elapsedFrames
        // and switch to state 100 on the 11th call.
        if(loadingDone)
        {
            elapsedFrames++;
            if(elapsedFrames > 10)
            {
                elapsedFrames = 0;
                loadingTicks = 0;
                loadingDone = false;
                if(bonusLevel)
                {
                    bonusLevel = false;
                    setGameState(100);
                    // A level with a bonus stage goes there (7) after its story, any other level to the launch (4).
                    stateAfterStory = 7;
                    finished = false;
                } else
                {
                    setGameState(100);
                    stateAfterStory = 4;
                    finished = false;
                }
                // The player bar sinks by 50 and the story text is read as this level's line from
                // the txt resource, split at '#' into pages. Page 0 is shown first.
                player.sinkBar(50);
                dialogLines = FixedMath.split(FixedMath.readResourceLine("txt", currentLevel), '#');
                dialogIndex = 0;
                textBox.setText(dialogLines[dialogIndex]);
            }
            return;
        }
        // While the first pass builds images and the level, a separate RepaintThread keeps the
        // loading screen repainting. It is stopped before loadingDone is set.
        RepaintThread repaintthread = new RepaintThread(this);
        repaintthread.startRepainting();
        createCachedImages();
        resetStats();
        repaintthread.stop();
        repaintthread = null;
        System.gc();
        loadingDone = true;
    }


    public void runLoadingTick(){
        if(checkLong5!=hashString(stringTable[5])-lookupSalt)
            return;
        // Same two-phase shape as startLevelLoad. Eleven calls after loading, the game moves to
        // the press-any-key state (17).
        if(loadingDone)
        {
            elapsedFrames++;
            if(elapsedFrames > 10)
            {
                elapsedFrames = 0;
                loadingTicks = 0;
                loadingDone = false;
                setGameState(17);
            }
            return;
        }
        RepaintThread repaintthread = new RepaintThread(this);
        repaintthread.startRepainting();
        // Fonts load before the sprite sheet, then images and the saved progress. loadImages
        // builds menuPanel from spriteSheet, so the sheet must be loaded first.
        loadMenuFonts();
        loadSpriteSheet();
        loadImages();
        loadGame();
        repaintthread.stop();
        repaintthread = null;
        System.gc();
        loadingDone = true;
    }


    public void resetStats()
    {
        if(checkLong1!=hashString(stringTable[1])-lookupSalt)
            return; 
        // Counters are zeroed before setup, so updateStats rates only this level.
        totalBricks = 0;
        bricksRemoved = 0;
        hiddenItemCount = 0;
        itemsFound = 0;
        brickHits = 0;
        paddleHits = 0;
        // The order matters. setupBonusStage reads and frees its own file, setupLevel then reloads
        // levelBytes with the regular map, and setupBossStage needs the player that setupLevel
        // creates.
        setupBonusStage();
        setupLevel();
        setupBossStage();
    }


	/**
	 * Per-frame update of the scrolling brick stage: scrolls the grid, feeds in new rows
	 * and resolves the player's contact with bricks and balls.
	 */
	public void updateBrickStage() {
		// integrity check
		if (checkLong7 != hashString(stringTable[7]) - lookupSalt) return;
		// The player and any active beams or protection line move before the grid, so collisions
		// this frame use their new positions.
		player.update();
		for (int i = 0; i < laserBeams.length; i++) {
			if (laserBeams[i].isActive()) laserBeams[i].update();
		}
		if (protectionLine.isActive()) protectionLine.update();
		// The grid shifts down by scrollStep pixels once every scrollDelay frames, because the counter
		// restarts at 1 after a shift. With scrollDelay 3 it shifts on every third frame.
		if (elapsedFrames >= scrollDelay) {
			elapsedFrames = 0;
			for (int i = 0; i < tileGrid.length; i++) {
				for (int e = 0; e < tileGrid[i].length; e++) {
					if (tileGrid[i][e] != null) tileGrid[i][e].setScreenY(tileGrid[i][e].getScreenY() + scrollStep);
				}
			}
			rowScrollY += scrollStep;
		}
		this.elapsedFrames++;
		if (rowScrollY >= 10) {
			rowScrollY = 0;
			// replace the current row slot with the next row of level data
			for (int col = 11; col >= 0; col--) {
				// brickShift wraps at 34, so the slot being refilled is the one that just scrolled
				// off the bottom.
				if (brickShift >= tileGrid[col].length) {
					brickShift = 0;
				}
				tileGrid[col][brickShift] = null;
				// Once brickData is used up, the index keeps decreasing and each new row stays
				// empty.
				if (levelDataIndex < 0) {
					levelDataIndex--;
				} else {
					int tileX = leftWallX + (col * 20);
					// New rows appear 10 pixels above the top wall, just off screen, and scroll
					// down from there.
					int tileY = topWallY - 10;
					byte kind = brickData[levelDataIndex--];
					if (kind != 0) tileGrid[col][brickShift] = new Enemy(spriteSheet, tileX, tileY, kind);
				}
			}
			++rowsScrolled;
			++brickShift;
			++releaseTimer;
		}
		// Row clearing runs first, then the paddle exit it may start, then clearing bricks above a
		// held ball.
		stepRowClear();
		stepPaddleExit();
		clearBricksUnderBall();
		// releaseTimer is 1 only right after the first new row, so held balls are released once; the
		// increment stops this from running again.
		if (releaseTimer == 1) {
			++releaseTimer;
			for (int i = 0; i < balls.length; i++) {
				if (balls[i] != null && balls[i].isPaused()) {
					balls[i].setPaused(false);
					player.applyBounce(balls[i]);
				}
			}
		}
		// killed counts empty ball slots. A ball removed for falling below 320 counts from the
		// next frame on.
		int killed = 0;
		try {
			for (int i = 0; i < balls.length; i++) {
				if (balls[i] == null) {
					killed++;
				} else {
					// A ball that collided this frame skips its own movement step, so the bounce
					// resolves before it moves again.
					if (!handleBallCollision(balls[i])) balls[i].update();
					if (balls[i].getScreenY() >= 320) balls[i] = null;
				}
			}
			// All nine slots empty means every ball is lost, and the death state begins with
			// deathTimer at 0.
			if (killed == 9) {
				this.deathTimer = 0;
				setGameState(8);
				playState = 4;
			}
			// Hidden items that have stopped running are dropped from the list.
			if (hiddenItemList != null) {
				for (int i = 0; i < hiddenItemList.length; i++) {
					if (hiddenItemList[i] != null) if (!hiddenItemList[i].isRunning()) hiddenItemList[i] = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		int centerX = player.getScreenX();
		int left = centerX - (player.getPixelWidth() >> 1);
		int right = centerX + (player.getPixelWidth() >> 1);
		// grid columns covered by the player
		int colLeft = (left - leftWallX) / 20;
		int colRight = (right - leftWallX) / 20;
		// These are distances from the screen bottom to the player's top and bottom, plus the
		// partial scroll, turned into slots below. With y 290, height 20 and no scroll, topDist is 34
		// and bottomDist is 6, so slots 0 to 3 are checked.
		int topDist = 320 - player.getScreenY() + 4 + rowScrollY;
		int bottomDist = 320 - (player.getScreenY() + 4 + player.getPixelHeight()) + rowScrollY;
		// A negative bottom distance means the player hangs below the screen edge. It is
		// subtracted from the top distance so the covered slot span keeps its height.
		if (bottomDist < 0) topDist += bottomDist;
		// grid row slots covered by the player
		int rowTop = topDist / 10;
		int rowBottom = bottomDist / 10;
		if (topDist % 10 != 0) rowTop++;
		if (((right - leftWallX) % 20) != 0) colRight++;
		// Only a left edge lying exactly on a column boundary can touch the column to its left;
		// the grid's own left edge is excluded, or column colLeft-1 would be -1.
		if (((left - leftWallX) % 20) == 0 && left != leftWallX) {
			for (int q = rowBottom; q < rowTop; q++) {
				int p = brickShift + q;
				if (p >= tileGrid[0].length) p -= tileGrid[0].length;
				if (tileGrid[colLeft - 1][p] != null) {
					player.setLeftTouch(true);
					break;
				} else player.setLeftTouch(false);
			}
		} else player.setLeftTouch(false);
		// On an exact boundary colRight was not rounded up, so column colRight is the one just to the right.
		if (((right - leftWallX) % 20) == 0 && right != rightWallX) {
			for (int q = rowBottom; q < rowTop; q++) {
				int p = brickShift + q;
				if (p >= tileGrid[0].length) p -= tileGrid[0].length;
				if (tileGrid[colRight][p] != null) {
					player.setRightTouch(true);
					break;
				} else player.setRightTouch(false);
			}
		} else player.setRightTouch(false);
		if (player.getScreenY() > 320) {
			this.deathTimer = 0;
			setGameState(8);
			playState = 4;
			return;
		}
		int y = player.getScreenY() - 4;
		// Only the seven lowest ring slots can reach the player, so only those are checked.
		for (int q = 0; q < 7; q++) {
			int p = brickShift + q;
			if (p >= tileGrid[0].length) p -= tileGrid[0].length;
			for (int s = colLeft; s < colRight; s++) {
				if (tileGrid[s][p] != null) {
					// a ball caught between the player and a brick
					for (int i = 0; i < balls.length; i++) {
						if (balls[i] != null) {
							// A ball counts as trapped when it is within its draw radius above
							// that line, or up to 4 pixels below it, and horizontally over the
							// player.
							int ballHeight = balls[i].getDrawRadius();
							if (balls[i].getScreenY() >= y - ballHeight && balls[i].getScreenY() <= y + 4
									&& balls[i].getScreenX() >= left && balls[i].getScreenX() <= right) {
								if (tileGrid[s][p].canCollide(balls[i])) {
									int newY = tileGrid[s][p].getScreenY() + 10;
									balls[i].setScreenY(newY + ballHeight);
									// The ball is placed below the brick, and the player below the
									// ball. With a brick at y 250 and radius 5, the ball goes to
									// 265 and the player to 276. The arc is turned off.
									player.setScreenY(newY + (ballHeight << 1) + 4 + 2);
									player.setArcActive(false);
									return;
								}
							}
						}
					}
					// the brick reaches the player: push the player and held balls onto it
					if ((tileGrid[s][p].getScreenY() + tileGrid[s][p].getPixelHeight()) >= y && (tileGrid[s][p].getScreenY() + tileGrid[s][p].getPixelHeight()) < y + player.getPixelHeight()) {
						int snapY = tileGrid[s][p].getScreenY() + 10 + 4;
						player.setScreenY(snapY);
						for (int i = 0; i < balls.length; i++) {
							if (balls[i] != null) if (balls[i].isPaused()) balls[i].setScreenY(snapY - balls[i].getDrawRadius() - 4);
						}
						return;
					}
				}
			}
		}
		// With nothing pressing down, the player climbs back 2 pixels a frame to its rest height
		// of 290. Held balls climb with it, but no higher than 281.
		if (player.getScreenY() > 290) {
			player.setScreenY(player.getScreenY() - 2);
			if (player.getScreenY() < 290) player.setScreenY(290);
			for (int i = 0; i < balls.length; i++) {
				if (balls[i] != null) {
					if (balls[i].isPaused()) {
						balls[i].setScreenY(balls[i].getScreenY() - 2);
						if (balls[i].getScreenY() < 281) balls[i].setScreenY(281);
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
		if (checkInt18 != hashString(stringTable[18]) - lookupSalt) return;
		// Every 12 pixels of opening, one more spawner pair starts: i from 0 to 3 on the left and
		// i + 4 on the right. At width 12 the pair spawns at x 108 and x 120, and at 24 at x 96
		// and x 132.
		tunnelHalfWidth += 2;
		if (tunnelHalfWidth % 12 == 0) {
			int i = (tunnelHalfWidth / 12) - 1;
			int e = (tunnelSpawners.length >> 1) + i;
			int s = 0;
			tunnelSpawners[i].setRunning(true);
			tunnelSpawners[i].setSpawnRange(120 - tunnelHalfWidth, 12);
			tunnelSpawners[i].setLevel(s);
			tunnelSpawners[i].spawn();
			tunnelSpawners[e].setRunning(true);
			tunnelSpawners[e].setSpawnRange(120 + tunnelHalfWidth - 12, 12);
			tunnelSpawners[e].setLevel(s);
			tunnelSpawners[e].spawn();
		}
		for (int i = 0; i < tunnelSpawners.length; i++) {
			tunnelSpawners[i].update();
		}
		// Growing by 2 reaches 48, so all four pairs open, then 50. After that it stays clamped,
		// since 52 is cut back to 50 each frame.
		if (tunnelHalfWidth > 50) {
			tunnelHalfWidth = 50;
			if (launchRising) {
				this.cameraY = riseFrames;
				if (player.getScreenY() < -30) {
					this.tunnelHalfWidth = 50;
					player.setScreenY(310);
					setGameState(5);
					return;
				}
				// accelerating rise
				player.setScreenY(player.getScreenY() - cameraY);
				riseFrames++;
			} else {
				// Before rising, the player slides 5 pixels a frame toward x 120 and is clamped
				// exactly there. Only when it sits exactly at 120 do the spikes show and the rise
				// begin.
				int x = player.getScreenX();
				int halfwidth = 120;
				if (x < halfwidth) {
					player.setScreenX(x + 5);
					if (player.getScreenX() > halfwidth) player.setScreenX(halfwidth);
				} else if (x > halfwidth) {
					player.setScreenX(x - 5);
					if (player.getScreenX() < halfwidth) player.setScreenX(halfwidth);
				} else if (x == halfwidth) {
					player.setSpikesShown(true);
					launchRising = true;
				}
			}
		}
	}


	/**
	 * Return sequence: brings the player back to its rest height, closes the spawners
	 * and then restarts play with a fresh ball on the player.
	 */
	public void updateReturn() {
		if (checkInt2 != hashString(stringTable[2]) - lookupSalt) return;
		for (int i = 0; i < tunnelSpawners.length; i++) {
			tunnelSpawners[i].update();
		}
		// The player, put back at y 310 by updateLaunch, climbs 1 pixel a frame to 290 before the
		// tunnel starts closing.
		if (player.getScreenY() > 290) player.setScreenY(player.getScreenY() - 1);
		else {
			player.setSpikesShown(false);
			if (tunnelHalfWidth == 0) {
				// With the tunnel shut, cameraY counts down from its rise value. The restart
				// happens once it goes negative, when paintReturn's grid offset of cameraY squared
				// has shrunk to nothing.
				--cameraY;
				if (cameraY < 0) {
					clearBalls();
					// The new ball is held 9 pixels above the player until it is released. It
					// exists before the rewards start, so the super-ball rewards reach it.
					balls[0] = new Vehicle(spriteSheet, player.getScreenX(), player.getScreenY() - 4 - 5, 5, 0L, 0L, 1);
					balls[0].setPaused(true);
					balls[0].setOffset(player.getScreenX());
					if (payoutItems != null) {
						for (int i = 0; i < payoutItems.length; i++) {
							if (payoutItems[i] != null) {
								payoutItems[i].setSelected(true);
								payoutItems[i].activate();
								payoutItems[i].doubleDuration();
								payoutItems[i].startRunning();
							}
						}
					}
					setWalls(0, 240, 0, 320);
					setGameState(4);

					// These reset the launch counters. releaseTimer at 0 lets the held ball be
					// released again.
					this.launchRising = false;
					this.tunnelHalfWidth = 0;
					this.riseFrames = 0;
					this.cameraY = 0;
					this.releaseTimer = 0;
				}
			} else {
				// The tunnel narrows 1 pixel a frame. The pair opened at a width is stopped when
				// the width passes back through it, at 48, 36, 24 and 12.
				player.liftBar(1);

				if (tunnelHalfWidth % 12 == 0) {
					int i = (tunnelHalfWidth / 12) - 1;
					int e = (tunnelSpawners.length >> 1) + i;
					tunnelSpawners[i].setRunning(false);
					tunnelSpawners[e].setRunning(false);
				}
				--tunnelHalfWidth;
			}
		}
	}


	/**
	 * Per-frame update of the boss stages: moves the boss and its helpers, the balls,
	 * and resolves the boss's projectiles against the player and the balls.
	 */
	public void updateBossStage() {
		if (checkInt14 != hashString(stringTable[14]) - lookupSalt) return;
		// A finished boss ends the stage. Walls are restored and the stats screen is told it
		// follows a boss stage (playState 6).
		if (bossSprite.isDone()) {
			setWalls(0, 240, 0, 320);
			setGameState(9);
			playState = 6;
			openPanel();
			this.elapsedFrames = 0;
			MusicPlayer.stopAll();
			return;
		}
		if (player.getScreenY() > 320) {
			this.deathTimer = 0;
			setGameState(8);
			playState = 6;
			return;
		}
		// Once the boss's health is gone, the balls are cleared every frame and nothing else runs
		// until the boss reports itself done.
		if (bossSprite.getHealth() <= 0) {
			clearBalls();
			return;
		}
		boolean brickUnderPaddle = false;
		// The touch flags are cleared every frame and set again only by the brick checks further
		// down, which apply on levels 9 and 19.
		player.setLeftTouch(false);
		player.setRightTouch(false);
		player.update();
		bossSprite.update();
		if (protectionLine.isActive()) protectionLine.update();
		if (hiddenItemList != null) {
			for (int i = 0; i < hiddenItemList.length; i++) {
				if (hiddenItemList[i] != null) if (!hiddenItemList[i].isRunning()) hiddenItemList[i] = null;
			}
		}
		if (droppedItems != null) {
			for (int i = 0; i < droppedItems.length; i++) {
				if (droppedItems[i] != null) if (!droppedItems[i].isRunning()) droppedItems[i] = null;
			}
		}
		// Level-specific helpers update here, and touching a tram's hook, the chase body or the
		// charge body kills the player.
		switch (currentLevel) {
			case 9:
				for (int i = 0; i < trams.length; i++) {
					trams[i].update();
					if (player.canAttack(trams[i].getHook())) {
						this.deathTimer = 0;
						setGameState(8);
						playState = 6;
						return;
					}
				}
				break;
			case 14:
				ballGuard.update();
				break;
			case 19:
				chaseBody.update();
				for (int i = 0; i < sideMarkers.length; i++) {
					sideMarkers[i].update();
				}
				if (chaseBody.canAttack(player)) {
					this.deathTimer = 0;
					setGameState(8);
					playState = 6;
					return;
				}
				// While the boss state is 4, bodyFreeOfBalls is recomputed as whether no ball is
				// held by the chase body.
				if (bossSprite.getBossState() == 4) {
					bodyFreeOfBalls = true;

					for (int i = 0; i < balls.length; i++) {
						if (balls[i] != null) {
							if (chaseBody.canHold(balls[i]))
								bodyFreeOfBalls = false;
						}
					}
				}
				break;
			case 24:
				this.chargeBody.update();
				if (chargeBody.canAttack(player)) {
					this.deathTimer = 0;
					setGameState(8);
					playState = 6;
					return;
				}
				if (bossSprite.getBossState() == 4) {
					bodyFreeOfBalls = true;
					for (int i = 0; i < balls.length; i++) {
						if (balls[i] != null) {
							if (chargeBody.canHold(balls[i]))
								bodyFreeOfBalls = false;
						}
					}
				} else {
					chargeBodyFreeOfBalls = true;
					for (int i = 0; i < balls.length; i++) {
						if (balls[i] != null) {
							if (chargeBody.canHold(balls[i]))
								chargeBodyFreeOfBalls = false;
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
				// Balls move before any hit test. A bounce off the laser, the protection line or
				// the paddle returns at once, so the remaining balls and the projectile checks
				// wait for the next frame.
				balls[i].update();
				if (laserBeams[0].isActive() && laserBeams[0].canCollide(balls[i])) {
					laserBeams[0].getBonus(balls[i]);
					return;
				}
				if (protectionLine.isActive() && protectionLine.canCollide(balls[i])) {
					protectionLine.getBonus(balls[i]);
					return;
				}
				// Each boss level tests its own hit shapes. Levels 19 and 24 skip all boss hits
				// while the boss state is 4.
				switch (currentLevel) {
					case 4:
					case 29:
						runBossHit(balls[i]);
						break;
					case 9:
						runBossHit(balls[i]);
						break;
					case 14:
						runGuardHit(balls[i]);
						runBossHit(balls[i]);
						break;
					case 19:
						if (bossSprite.getBossState() != 4) {
							runChaseBodyHit(balls[i], chaseBody.sectorTo(balls[i]));
							runSideMarkerHit(balls[i]);
							runBossHit(balls[i]);
						}
						break;
					case 24:
						if (bossSprite.getBossState() != 4) {
							runSkillHit(balls[i], chargeBody.sectorTo(balls[i]));
							runBossHit(balls[i]);
						}
						break;
					default:
						break;
				}
				if (player.canCollide(balls[i]) && !balls[i].isPaused()) {
					player.reflectBall(balls[i]);
					return;
				}
				if (balls[i].getScreenY() >= 320) balls[i] = null;
			}
		}
		// Every slot empty means every ball is gone, and the death state begins.
		if (killed == balls.length) {
			this.deathTimer = 0;
			setGameState(8);
			playState = 6;
			return;
		}
		// releaseTimer counts frames up to 200, so the release at 80 happens once per restart.
		if (releaseTimer < 200) ++releaseTimer;
		if (releaseTimer == 80) {
			for (int i = 0; i < balls.length; i++) {
				if (balls[i] != null && balls[i].isPaused()) {
					balls[i].setPaused(false);
					player.applyBounce(balls[i]);
				}
			}
		}
		switch (currentLevel) {
			case 4:
			case 29:
				// On levels 4 and 29 the boss's children are shots, and any one touching the
				// player kills it and clears all shots.
				Vector bullets = bossSprite.getChildren();
				for (int i = 0; i < bullets.size(); i++) {
					Vehicle laser = (Vehicle) bullets.elementAt(i);
					if (player.canCollide(laser)) {
						this.deathTimer = 0;
						bullets.removeAllElements();
						setGameState(8);
						playState = 6;
						return;
					}
				}
				break;
			case 9:
			case 19:
				bullets = bossSprite.getChildren();
				for (int i = 0; i < bullets.size(); i++) {
					Enemy bossBrick = (Enemy) bullets.elementAt(i);
					// brick directly under the player's feet
					if ((bossBrick.getScreenY() + 10) == (player.getScreenY() - 4) && bossBrick.getScreenX() + 20 > player.getScreenX() - (player.getPixelWidth() >> 1) && bossBrick.getScreenX() < player.getScreenX() + (player.getPixelWidth() >> 1)) {
						brickUnderPaddle = true;
					}
					// brick beside the player: block and push the player out
					if (bossBrick.getScreenY() + 10 > (player.getScreenY() - 4) && bossBrick.getScreenY() < (player.getScreenY() - 4) + 20) {
						if (bossBrick.getScreenX() + 20 >= player.getScreenX() - (player.getPixelWidth() >> 1) && bossBrick.getScreenX() < player.getScreenX() - (player.getPixelWidth() >> 1)) {
							player.setLeftTouch(true);
							player.setScreenX(bossBrick.getScreenX() + 20 + (player.getPixelWidth() >> 1));
						}
						if (bossBrick.getScreenX() <= player.getScreenX() + (player.getPixelWidth() >> 1) && bossBrick.getScreenX() + 20 > player.getScreenX() + (player.getPixelWidth() >> 1)) {
							player.setRightTouch(true);
							player.setScreenX(bossBrick.getScreenX() - (player.getPixelWidth() >> 1));
						}
					}
					// handleCollisions may remove the brick from the list. The index then steps
					// back so the next brick is not skipped.
					handleCollisions(bullets, bossBrick);
					if (!bullets.contains(bossBrick)) i--;
				}
				// A brick standing on the player presses it down 1 pixel. Otherwise the player
				// recovers 2 pixels a frame toward 290.
				if (brickUnderPaddle) lowerPlayerBy(1);
				else raisePlayerBy(2);
				break;
			case 24:
				bullets = bossSprite.getChildren();
				for (int i = 0; i < bullets.size(); i++) {
					Enemy bossBrick = (Enemy) bullets.elementAt(i);
					// The laser's bottom edge clears a brick when it is at or below the brick's
					// top by less than 5 pixels. Kind 10 bricks vanish without an effect.
					if (laserBeams[0].isActive() && (laserBeams[0].getScreenY() + 10) >= bossBrick.getScreenY() && (laserBeams[0].getScreenY() + 10) - bossBrick.getScreenY() < 5) {
						if (bossBrick.getKind() != 10) {
							addEffect(bossBrick.getScreenX() + 10, bossBrick.getScreenY() + 5, bossBrick.getKind());
						}
						bullets.removeElementAt(i);
						i--;
						continue;
					}
					// On level 24 the boss also absorbs its own bricks on contact, except while
					// its state is 4.
					if (bossSprite.canAttack(bossBrick) && bossSprite.getBossState() != 4) {
						if (bossBrick.getKind() != 10) {
							addEffect(bossBrick.getScreenX() + 10, bossBrick.getScreenY() + 5, bossBrick.getKind());
						}
						bullets.removeElementAt(i);
						i--;
						continue;
					}
					handleCollisions(bullets, bossBrick);
					if (!bullets.contains(bossBrick)) i--;
				}
				break;
			case 14:
				bullets = bossSprite.getChildren();
				for (int i = 0; i < bullets.size(); i++) {
					Enemy bossBrick = (Enemy) bullets.elementAt(i);
					if (laserBeams[0].isActive() && (laserBeams[0].getScreenY() + 10) >= bossBrick.getScreenY() && (laserBeams[0].getScreenY() + 10) - bossBrick.getScreenY() < 5) {
						if (bossBrick.getKind() != 10) {
							addEffect(bossBrick.getScreenX() + 10, bossBrick.getScreenY() + 5, bossBrick.getKind());
						}
						bullets.removeElementAt(i);
						i--;
						continue;
					}
					handleCollisions(bullets, bossBrick);
					if (!bullets.contains(bossBrick)) i--;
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
	public void handleCollisions(Vector bossBricks, Enemy tile) {
		if (checkInt2 != hashString(stringTable[2]) - lookupSalt) return;
		// Every ball is tested against the tile, so several balls can hit it in one call.
		for (int i = 0; i < balls.length; i++) {
			if (balls[i] != null && tile.canCollide(balls[i])) {
				int effectX = tile.getScreenX() + 10;
				int effectY = tile.getScreenY() + 5;
				if (tile.getKind() == 6) {
					// Kind 6 tiles drop a random item on every contact, whether or not the tile
					// breaks.
					int symbolIdx = (random.nextInt() >>> 1)
							% GameConstants.ITEM_BRICK_TYPES.length;
					dropItem(tile.getScreenX(), tile.getScreenY(), GameConstants.ITEM_BRICK_TYPES[symbolIdx]);
				}
				// A smashing ball always breaks the tile, but it takes the bonus only in top gear.
				if (balls[i].isSmashing()) {
					balls[i].cycleGear();
					addBrickEnergy(tile.getKind());
					if (balls[i].isTopGear()) tile.getBonus(balls[i]);
					addEffect(effectX, effectY, tile.getKind());
					bossBricks.removeElement(tile);
				} else {
					tile.getBonus(balls[i]);
					if (tile.isActive()) addEffect(effectX, effectY, 10);
					else {
						balls[i].setExploding(true);
						addBrickEnergy(tile.getKind());
						addEffect(effectX, effectY, tile.getKind());
						bossBricks.removeElement(tile);
					}
				}
			}
		}
	}


	/** Moves the player and every held ball down by the given amount. */
	public void lowerPlayerBy(int amount) {
		if (checkInt6 != hashString(stringTable[6]) - lookupSalt) return;
		// Held balls move with the player, so they stay at the same offset above it.
		player.setScreenY(player.getScreenY() + amount);
		for (int e = 0; e < balls.length; e++) {
			if (balls[e] != null) if (balls[e].isPaused()) balls[e].setScreenY(balls[e].getScreenY() + amount);
		}
	}


	/** Raises the player and every held ball by the given amount, no higher than their rest heights. */
	public void raisePlayerBy(int amount) {
		if (checkInt10 != hashString(stringTable[10]) - lookupSalt) return;
		// The player stops at 290 and held balls at 281, which is 290 minus 4 and the ball radius
		// 5, the same offset new balls get.
		if (player.getScreenY() > 290) {
			player.setScreenY(player.getScreenY() - amount);
			if (player.getScreenY() < 290) player.setScreenY(290);
		}
		for (int e = 0; e < balls.length; e++) {
			if (balls[e] != null) {
				if (balls[e].isPaused()) {
					balls[e].setScreenY(balls[e].getScreenY() - amount);
					if (balls[e].getScreenY() < 281) balls[e].setScreenY(281);
				}
			}
		}
	}


	/** Raises the fixed-point speed to a magnitude of at least one, then halves it. */
	public long halveSpeed(long speed) {
		if (checkInt2 != hashString(stringTable[2]) - lookupSalt) return 0L;
		// The minimum keeps the loops in runBossHit and similar methods from stalling on a zero
		// speed. With one unit as F, 3F gives 3F/2, while a speed of 0 becomes F and then F/2.
		if (FixedMath.absLong(speed) < FixedMath.toFixed(1)) {
			if (speed >= 0L) speed = FixedMath.toFixed(1);
			else speed = -FixedMath.toFixed(1);
		}
		speed >>= 1;
		return speed;
	}


    public void runBossHit(Vehicle ball) {
        // Does nothing unless checkInt8 equals the hash of stringTable[8] minus lookupSalt.
        // Every method here opens with the same kind of test against its own field and table
        // entry.
        if (checkInt8 != hashString(stringTable[8]) - lookupSalt) {
            return;
        }
        // While the ball overlaps the boss, both bodies' velocities are halved and each undoes one
        // step, repeating until they separate. Saving and restoring the velocities means only
        // their positions change.
        if (bossSprite.canHold(ball)) {
            long otherVelX = bossSprite.getVelX();
            long otherVelY = bossSprite.getVelY();
            long ballVelX = ball.getVelX();
            long ballVelY = ball.getVelY();
            while (bossSprite.canHold(ball)) {
                bossSprite.setVelX(bossSprite.getVelX() >> 1);
                bossSprite.setVelY(bossSprite.getVelY() >> 1);
                ball.setVelX(halveSpeed(ball.getVelX()));
                ball.setVelY(halveSpeed(ball.getVelY()));
                bossSprite.undoStep();
                // On levels 19 and 24 the attached bodies update with each retreat step so they
                // keep up with the boss.
                if (currentLevel == 19) {
                    chaseBody.update();
                    for (int i = 0; i < sideMarkers.length; i++) {
                        sideMarkers[i].update();
                    }
                }
                if (currentLevel == 24) {
                    chargeBody.update();
                }
                ball.undoStep();
            }
            ball.setVelX(ballVelX);
            ball.setVelY(ballVelY);
            bossSprite.setVelX(otherVelX);
            bossSprite.setVelY(otherVelY);
            if (currentLevel == 4 || currentLevel == 29) {
                orbBossHit = true;
            }
            if (currentLevel == 9 && bossSprite.getBossState() == 5) {
                hookBossHit = true;
            }
            // The player gains energy only while the boss is not paused.
            if (!bossSprite.isPaused()) {
                player.addEnergy(1);
            }
            // A smashing ball deals 100 damage. Any other ball deals 50 and explodes.
            if (ball.isSmashing()) {
                bossSprite.takeDamage(100);
            } else {
                ball.setExploding(true);
                bossSprite.takeDamage(50);
            }
        } else {
            return;
        }
        bossSprite.getBonus(ball);
    }


    public void runGuardHit(Vehicle ball) {
        if (checkLong9 != hashString(stringTable[9]) - lookupSalt) {
            return;
        }
        // Same separate-then-restore loop as runBossHit, but for the guard. A hit marks the guard
        // selected and makes the ball explode, with no boss damage.
        if (ballGuard.canHold(ball)) {
            long otherVelX = ballGuard.getVelX();
            long otherVelY = ballGuard.getVelY();
            long ballVelX = ball.getVelX();
            long ballVelY = ball.getVelY();
            while (ballGuard.canHold(ball)) {
                ballGuard.setVelX(ballGuard.getVelX() >> 1);
                ballGuard.setVelY(ballGuard.getVelY() >> 1);
                ball.setVelX(halveSpeed(ball.getVelX()));
                ball.setVelY(halveSpeed(ball.getVelY()));
                ballGuard.undoStep();
                ball.undoStep();
            }
            ball.setVelX(ballVelX);
            ball.setVelY(ballVelY);
            ballGuard.setVelX(otherVelX);
            ballGuard.setVelY(otherVelY);
        } else {
            return;
        }
        ballGuard.getBonus(ball);
        ball.setExploding(true);
        ballGuard.setSelected(true);
    }


    public void runChaseBodyHit(Vehicle ball, int sectorNo) {
        if (checkLong3 != hashString(stringTable[3]) - lookupSalt) {
            return;
        }
        // Only sectors 4 to 7 count as a hit here. The boss's velocity, not chaseBody's, is what gets
        // halved and undone.
        if (chaseBody.canHold(ball) && sectorNo >= 4 && sectorNo <= 7) {
            long otherVelX = bossSprite.getVelX();
            long otherVelY = bossSprite.getVelY();
            long ballVelX = ball.getVelX();
            long ballVelY = ball.getVelY();
            while (chaseBody.canHold(ball)) {
                bossSprite.setVelX(bossSprite.getVelX() >> 1);
                bossSprite.setVelY(bossSprite.getVelY() >> 1);
                ball.setVelX(halveSpeed(ball.getVelX()));
                ball.setVelY(halveSpeed(ball.getVelY()));
                bossSprite.undoStep();
                chaseBody.update();
                for (int i = 0; i < sideMarkers.length; i++) {
                    sideMarkers[i].update();
                }
                ball.undoStep();
            }
            ball.setVelX(ballVelX);
            ball.setVelY(ballVelY);
            bossSprite.setVelX(otherVelX);
            bossSprite.setVelY(otherVelY);
        } else {
            return;
        }
        ball.setExploding(true);
        chaseBody.getBonus(ball);
    }


    public void runSideMarkerHit(Vehicle ball) {
        if (checkInt4 != hashString(stringTable[4]) - lookupSalt) {
            return;
        }
        // Each of the two markers is tested in turn, and a hit damages the boss the same way
        // runBossHit does, 100 for a smashing ball and 50 otherwise.
        for (int j = 0; j < sideMarkers.length; j++) {
            if (sideMarkers[j].canHold(ball)) {
                long otherVelX = bossSprite.getVelX();
                long otherVelY = bossSprite.getVelY();
                long ballVelX = ball.getVelX();
                long ballVelY = ball.getVelY();
                while (sideMarkers[j].canHold(ball)) {
                    bossSprite.setVelX(bossSprite.getVelX() >> 1);
                    bossSprite.setVelY(bossSprite.getVelY() >> 1);
                    ball.setVelX(halveSpeed(ball.getVelX()));
                    ball.setVelY(halveSpeed(ball.getVelY()));
                    bossSprite.undoStep();
                    chaseBody.update();
                    sideMarkers[j].update();
                    ball.undoStep();
                }
                ball.setVelX(ballVelX);
                ball.setVelY(ballVelY);
                bossSprite.setVelX(otherVelX);
                bossSprite.setVelY(otherVelY);
            } else {
                continue;
            }
            if (!bossSprite.isPaused()) {
                player.addEnergy(1);
            }
            if (ball.isSmashing()) {
                bossSprite.takeDamage(100);
            } else {
                ball.setExploding(true);
                bossSprite.takeDamage(50);
            }
            sideMarkers[j].getBonus(ball);
        }
    }


    public void runSkillHit(Vehicle ball, int sectorNo) {
        if (checkInt6 != hashString(stringTable[6]) - lookupSalt) {
            return;
        }
        int skillId = 0;
        // Sectors map in pairs to slots: 0 and 7 to 3, 1 and 2 to 0, 3 and 4 to 1, 5 and 6 to 2. Any
        // other value keeps slot 0.
        switch (sectorNo) {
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
        if (chargeBody.canHold(ball)) {
            // A hit on a slot already triggered only separates the ball. An untriggered slot is
            // activated first, as long as fewer slots are active than the boss's difficulty
            // allows.
            if (Boss.isSlotActive(skillId)) { //已触发
                long otherVelX = bossSprite.getVelX();
                long otherVelY = bossSprite.getVelY();
                long ballVelX = ball.getVelX();
                long ballVelY = ball.getVelY();
                while (chargeBody.canHold(ball)) {
                    bossSprite.setVelX(bossSprite.getVelX() >> 1);
                    bossSprite.setVelY(bossSprite.getVelY() >> 1);
                    ball.setVelX(halveSpeed(ball.getVelX()));
                    ball.setVelY(halveSpeed(ball.getVelY()));
                    bossSprite.undoStep();
                    chargeBody.update();
                    ball.undoStep();
                }
                ball.setVelX(ballVelX);
                ball.setVelY(ballVelY);
                bossSprite.setVelX(otherVelX);
                bossSprite.setVelY(otherVelY);
                ball.setExploding(true);
                chargeBody.getBonus(ball);
            } else if (Boss.countActiveSlots() < Boss.getDifficulty()) { //未触发
                Boss.activateSlot(skillId);
                long otherVelX = bossSprite.getVelX();
                long otherVelY = bossSprite.getVelY();
                long ballVelX = ball.getVelX();
                long ballVelY = ball.getVelY();
                while (chargeBody.canHold(ball)) {
                    bossSprite.setVelX(bossSprite.getVelX() >> 1);
                    bossSprite.setVelY(bossSprite.getVelY() >> 1);
                    ball.setVelX(halveSpeed(ball.getVelX()));
                    ball.setVelY(halveSpeed(ball.getVelY()));
                    bossSprite.undoStep();
                    chargeBody.update();
                    ball.undoStep();
                }
                ball.setVelX(ballVelX);
                ball.setVelY(ballVelY);
                bossSprite.setVelX(otherVelX);
                bossSprite.setVelY(otherVelY);
                ball.setExploding(true);
                chargeBody.getBonus(ball);
            }
        } else {
            return;
        }
    }


    /**
     * This accessor and those below hand shared stage objects to other classes. They return null
     * when the guard does not match.
     */
    public static Tram[] getTrams() {
        if (checkInt10 != hashString(stringTable[10]) - lookupSalt) {
            return null;
        }
        return trams;
    }


    public static Enemy2 getBallGuard() {
        if (checkLong1 != hashString(stringTable[1]) - lookupSalt) {
            return null;
        }
        return ballGuard;
    }


    public static Companion getChaseBody() {
        if (checkLong1 != hashString(stringTable[1]) - lookupSalt) {
            return null;
        }
        return chaseBody;
    }


    public static FollowSprite getChargeBody() {
        if (checkLong11 != hashString(stringTable[11]) - lookupSalt) {
            return null;
        }
        return chargeBody;
    }


    public void updateBonusStage() {
        if (checkInt14 != hashString(stringTable[14]) - lookupSalt) {
            return;
        }
        player.update();
        // At -10 or below the bonus stage is over and the launch sequence runs in its place.
        if (bonusCountdown <= -10) {
            updateLaunch();
            return;
        }
        elapsedFrames++;
        // bonusCountdown drops by one every 20 frames. It holds while the reels spin, unless it has
        // already reached 0.
        if (elapsedFrames % 20 == 0) {
            if (!SlotMachine.spinning || bonusCountdown <= 0) {
                bonusCountdown--;
            }
            elapsedFrames = 0;
        }
        if (bonusCountdown <= 0) {
            // Runs once, on the frame bonusCountdown is exactly 0. It builds one payout row for the
            // score, for example row 2 at y = 72 + 25*2 = 122 with items at x = 110, 132, 154 and
            // so on. An index of -1 shows no row.
            if (bonusCountdown == 0) {
                MusicPlayer.stopAll();
                payoutRow = payoutRowForScore(score);
                if (payoutRow == -1) {
                    payoutItems = null;
                } else {
                    payoutItems = new FloatingItem[GameConstants.REWARD_ITEM_TYPES[payoutRow].length];
                    for (int i = 0; i < GameConstants.REWARD_ITEM_TYPES[payoutRow].length; i++) {
                        payoutItems[i] = new FloatingItem(spriteSheet, 110 + 22 * i, 72 + 25 * payoutRow, GameConstants.REWARD_ITEM_TYPES[payoutRow][i], 1);
                    }
                }
            }
            return;
        }
        if (slotReels != null) {
            slotReels.tick();
        }
        int bonusId = -1;
        long distSq = 0;
        long closestDistSq = 10000000;
        // Only ball 0 plays in the bonus stage. Every target updates, and the nearest one the ball
        // touches is chosen, with ties going to the later index.
        for (int i = 0; i < bonusItems.length && balls[0] != null; i++) {
            if (bonusItems[i] != null) {
                bonusItems[i].update();
                if (bonusItems[i].canCollide(balls[0])) {
                    distSq = (FixedMath.distanceSquared(balls[0].getScreenX(), balls[0].getScreenY(), bonusItems[i].getCentreX(), bonusItems[i].getCentreY()));
                    if (distSq <= closestDistSq) {
                        closestDistSq = distSq;
                        bonusId = i;
                    }
                }
            }
        }
        if (bonusId >= 0) {
            // The chosen target adds its score and bonus and makes the ball explode.
            score += bonusItems[bonusId].getHitScore();
            bonusItems[bonusId].setSelected(true);
            bonusItems[bonusId].getBonus(balls[0]);
            balls[0].setExploding(true);

            // Each hit shows the item's popup. It is removed, leaving an effect in its place,
            // only when it reports no uses left.
            bonusItems[bonusId].showScorePopup();
            if (!bonusItems[bonusId].isActive()) {
                addEffect(bonusItems[bonusId].getScreenX(), bonusItems[bonusId].getScreenY(), bonusItems[bonusId].getKind());
                bonusItems[bonusId] = null;
            }
        } else if (balls[0] != null) {
            if (player.canCollide(balls[0])) {
                player.reflectBall(balls[0]);
            } else {
                balls[0].update();
                // Losing the ball ends play. The countdown jumps to 0 and elapsedFrames to 18, so
                // the payout row is built on the next frame and the countdown reaches -1 one frame
                // later.
                if (balls[0].getScreenY() >= 320) {
                    balls[0] = null;
                    bonusCountdown = 0;
                    elapsedFrames = 18;
                }
            }
        }
    }


    public void updateMenuSlide() {
        if (checkInt12 != hashString(stringTable[12]) - lookupSalt) {
            return;
        }
        if (menuSlidingOut) {
            // Each frame moves the logo up and the banner down by 35 pixels. The chosen row and
            // those above it go up, the rest go down.
            logoY -= 35;
            bannerY += 35;
            for (int i = 0; i < 5; i++) {
                if (i <= menuRow) {
                    rowY[i] -= 35;
                } else {
                    rowY[i] += 35;
                }
            }
            // For row 2, starting at y 166, five steps bring it to -9. It is pinned at 10 and that
            // entry's screen opens.
            if (this.rowY[this.menuRow] <= 10) {
                this.rowY[this.menuRow] = 10;
                this.menuSlidingOut = false;
                switch (menuRow) {
                case 0:
                    setGameState(11);
                    break;
                case 1:
                    setGameState(12);
                    settingsRow = 0;
                    break;
                case 2:
                    setGameState(20);
                    helpRow = 0;
                    break;
                case 3:
                    this.setGameState(14);
                    gapY = 280;
                    break;
                }
            }
        }
        if (this.returningToMenu) {
            this.logoY += 35;
            this.bannerY -= 35;
            for (int i = 0; i < 5; i++) {
                if (i <= this.menuRow) {
                    this.rowY[i] += 35;
                } else {
                    this.rowY[i] -= 35;
                }
            }
            // The return ends when the chosen row is back at or below its rest height, 90 + 38 ×
            // row. resetLayout then snaps every element to its exact place.
            if (this.rowY[this.menuRow] >= 90 + this.menuRow * 38) {
                resetLayout();
                sprites[113].setFrame(1);
                returningToMenu = false;
            }
        }
    }


    public void updateDeath() {
        if (checkLong11 != hashString(stringTable[11]) - lookupSalt) {
            return;
        }
        // deathTimer grows by 2 per call. The death animation starts at 0, and the life is taken
        // on the first call after it passes 140.
        if (deathTimer == 0) {
            // releaseTimer restarts, so the replacement ball is released again later.
            releaseTimer = 0;
            player.beginDeath();
            player.clearHunters();
        } else if (deathTimer > 140) {
            livesLeft--;
            if (livesLeft <= 0) {
                elapsedFrames = 0;
                livesLeft = 3;
                bricksRemoved = 0;
                setGameState(10);
                MusicPlayer.play("gameover", 1);
                return;
            }
            // With lives left, the stage chosen by playState resumes with effects, beams, items
            // and balls cleared, and a new held ball on the restarted player.
            setGameState(playState);
            releaseSpentHiddenItems();
            releaseDroppedItems();
            clearBreakEffects();
            clearShotHits();
            clearPickupEffects();
            hideLaserBeams();
            hideProtectionLine();
            clearBalls();
            player.restart(0);
            balls[0] = new Vehicle(spriteSheet, player.getScreenX(), player.getScreenY() - 4 - 5, 5, 0L, 0L, 1);
            balls[0].setPaused(true);
            balls[0].setOffset(player.getScreenX());
            // A boss stage only resets its boss. The grid rewind below applies to the brick stage.
            if (gameState == 6) {
                bossSprite.clear();
                return;
            }
            // scrollDelay goes back to the normal 10.
            scrollDelay = 10;
            //erase columns
            int firstCol = findOpenColumn() - brickShift;
            if (firstCol < 0) {
                firstCol = tileGrid[0].length + firstCol;
            }
            // When that tile is fewer than 20 slots up, the grid rewinds by the difference. For
            // example, a tile 6 slots up rewinds 14 slots: brickShift and rowsScrolled step back,
            // those slots are emptied and every tile moves up 140 pixels.
            if (firstCol < 20) {
                int safeCols = 20 - firstCol;
                rowsScrolled -= safeCols;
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
                        // levelDataIndex advances once per cell visited. Its brickData entry is zeroed
                        // only where that cell was already empty.
                        levelDataIndex++;
                        if (tileGrid[y][x] == null && levelDataIndex >= 0) {
                            brickData[levelDataIndex] = 0;
                        }
                        tileGrid[y][x] = null;
                    }
                }
                //moving up
                for (i = 0; i < tileGrid.length; i++) {
                    for (int j = 0; j < tileGrid[0].length; j++) {
                        if (tileGrid[i][j] != null) {
                            tileGrid[i][j].setScreenY(tileGrid[i][j].getScreenY() - safeCols * 10);
                        }
                    }
                }
            }
        }
        deathTimer += 2;
    }


    public void updateStats() {
        if (checkInt6 != hashString(stringTable[6]) - lookupSalt) {
            return;
        }
        if (elapsedFrames == 0) {
            // First phase: the player slides 5 pixels a frame toward x 120. The rating waits until
            // it is exactly there.
            int playerX = player.getScreenX();
            int targetX = 120;
            if (playerX < targetX) {
                player.setScreenX(playerX + 5);
                if (player.getScreenX() > targetX) {
                    player.setScreenX(targetX);
                }
                return;
            } else if (playerX > targetX) {
                player.setScreenX(playerX - 5);
                if (player.getScreenX() < targetX) {
                    player.setScreenX(targetX);
                }
                return;
            }
            //计算评价
            resetGame();
            // resetGame leaves the six counters untouched, so they still hold this level's
            // numbers.
            paddleHits = player.getReboundCount();
            // totalBricks, paddleHits and hiddenItemCount must be nonzero here, since integer division by
            // zero throws. Each ratio is a percentage passed to its tier function.
            clearRate = clearRateStars(bricksRemoved * 100 / totalBricks);
            hitRate = hitRateStars(brickHits * 100 / paddleHits);
            attackEfficiency = efficiencyStars(bricksRemoved * 100 / paddleHits);
            itemRate = itemRateStars(itemsFound * 100 / hiddenItemCount);
            gradeStars = clearRate + hitRate + attackEfficiency + itemRate;
            // newRecord records whether this run set a new best for the level.
            if (gradeStars > bestGrades[currentLevel]) {
                bestGrades[currentLevel] = gradeStars;
                newRecord = true;
            } else {
                newRecord = false;
            }

            // Clearing the furthest level unlocks the next one and scrolls the level map with it.
            // Replaying an earlier level only advances currentLevel.
            if (currentLevel == furthestLevel) {
                // Reaching 24 raises levelCount to 30 and turns two extra pages.
                if (furthestLevel == 24) {
                    levelCount = 30;
                    for (int i = 0; i < 2; i++) {
                        nextLevelPage();
                        moveSlotUp();
                    }
                }
                // When no unlocked level is left below levelCount, play returns to the menu instead of
                // the next level.
                if (furthestLevel >= levelCount - 1) {
                    setGameState(2);
                    resetLayout();
                    MusicPlayer.play("menu", -1);
                    return;
                }

                furthestLevel++;
                currentLevel = furthestLevel;
                if (!isLastPage() && (levelCursor < 2 || !nextLevelPage())) {
                    moveSlotDown();
                }
            } else {
                currentLevel++;
            }

            // Lives are topped up to 3 for the next level.
            if (livesLeft < 3) {
                livesLeft = 3;
            }
            levelLoader = new GameLoop(this);
            levelLoader.start();
            elapsedFrames++;
        }

        if (levelLoader.isRunning()) {
            return;
        }
        // After the level loader finishes, phase 1 raises the camera to 30 and phase 3 plays the win
        // jingle. Past 250 frames the camera lowers, then the story text starts.
        if (elapsedFrames == 1) {
            // Once the loader is done, phase 1 raises the camera 1 pixel a frame up to 30.
            cameraY++;
            if (cameraY > 30) {
                cameraY = 30;
                elapsedFrames++;
            }
            return;
        } else if (elapsedFrames == 3) {
            if (playState == 6) {
                MusicPlayer.play("win_boss", 1);
            } else if (playState == 4) {
                MusicPlayer.play("win_breaker", 1);
            }
        } else if (elapsedFrames > 250) {
            cameraY--;
            if (cameraY < 0) {
                elapsedFrames = 0;
                cameraY = 0;
                levelLoader = null;
                // A bonus level ends with stateAfterStory 7 and any other level with 4. Both go to
                // state 100.
                if (bonusLevel) {
                    bonusLevel = false;
                    setGameState(100);
                    stateAfterStory = 7;
                    finished = false;
                } else {
                    setGameState(100);
                    stateAfterStory = 4;
                    finished = false;
                }
                dialogLines = FixedMath.split(FixedMath.readResourceLine("txt", currentLevel), '#');
                dialogIndex = 0;
                textBox.setText(dialogLines[dialogIndex]);
                MusicPlayer.stopAll();
                return;
            }
        }
        // Every frame that reaches here sinks the player bar by 1 and advances the phase.
        // paintStats shows the ratings from 51 and the next level's title after 200.
        player.sinkBar(1);
        elapsedFrames++;
    }


    public void tickGameOver() {
        if (checkInt0 != hashString(stringTable[0]) - lookupSalt) {
            return;
        }
        // rowScrollY, the text's y here, falls with the square of the frame count: 144 at frame 12, 169 at
        // frame 13. From 160 on it is held near 160.
        rowScrollY = elapsedFrames * elapsedFrames;
        // The text falls as the square of the frame count, so it reaches 160 at frame 13. Until
        // frame 20 it jitters 4 pixels either way, since a negative nextInt gives a negative
        // remainder.
        if (elapsedFrames >= 20) {
            rowScrollY = 160;
        } else {
            if (rowScrollY >= 160) {
                rowScrollY = 160 + random.nextInt() % 5;
            }
        }
        // After 40 frames the game returns to the main menu with a full reset.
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
        if (checkLong15 != hashString(stringTable[15]) - lookupSalt) {
            return;
        }
        drawBackground(g);
        drawLogo(g);
        //text
        fonts[1].drawWrapped(g, "载入中" + "...".substring(0, loadingTicks % 4),
            (240 - fonts[1].getWidth("Loading...")) >> 1,
            280, 240, 320,
            1);
    }


    //render game state
    public void paintBrickStage(Graphics g) {
        if (checkInt12 != hashString(stringTable[12]) - lookupSalt) {
            return;
        }
        g.setClip(0, 0, 240, 320);
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, 240, 320);
        // The stars shift a little by scroll delay: +1 during the exit, -4 at 18, -2 at 25 and 0
        // at the normal 10.
        Boss2.scrollStars(g, cameraY + starShiftForDelay(scrollDelay));
        // The backdrop changes every five levels. In 240 - w >> 1 the subtraction binds first, so
        // a frame 138 pixels wide is centred at x 51.
        switch (currentLevel / 5) {
        case 0:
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
        // Later draws cover earlier ones: grid and score, then effects, bullets, balls, laserBeams,
        // player and finally the overlays.
        paintGrid(g);
        paintLivesLeft(g);
        for (int i = 0; i < breakEffects.length; i++) {
            if (breakEffects[i].isActive()) {
                breakEffects[i].draw(g);
            }
        }
        for (int i = 0; i < shotHits.length; i++) {
            if (shotHits[i].isActive()) {
                shotHits[i].draw(g);
            }
        }
        for (int i = 0; i < pickupEffects.length; i++) {
            if (pickupEffects[i].isActive()) {
                pickupEffects[i].draw(g);
            }
        }
        for (int i = 0; i < balls.length; i++) {
            if (balls[i] != null) {
                balls[i].render(g);
            }
        }
        for (int i = 0; i < laserBeams.length; i++) {
            if (laserBeams[i].isSelected()) {
                laserBeams[i].render(g);
            }
        }
        if (protectionLine.isActive()) {
            protectionLine.render(g);
        }
        player.render(g);
        if (hiddenItemList != null) {
            for (int i = 0; i < hiddenItemList.length; i++) {
                if (hiddenItemList[i] != null && hiddenItemList[i].isSelected()) {
                    hiddenItemList[i].render(g);
                }
            }
        }
        if (droppedItems != null) {
            for (int i = 0; i < droppedItems.length; i++) {
                if (droppedItems[i] != null && droppedItems[i].isSelected()) {
                    droppedItems[i].render(g);
                }
            }
        }
        if (payoutItems != null) {
            for (int i = 0; i < payoutItems.length; i++) {
                if (payoutItems[i] != null && payoutItems[i].isSelected()) {
                    payoutItems[i].render(g);
                }
            }
        }
    }


    //draw star map
    public void paintReturn(Graphics g) {
        if (checkLong15 != hashString(stringTable[15]) - lookupSalt) {
            return;
        }
        // Stars are drawn with the full clip first. The tunnel, spawners and grid then use the
        // narrower tunnel clip.
        g.setClip(0, 0, 240, 320);
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, 240, 320);
        Boss2.scrollStars(g, cameraY);
        // The clip opens symmetrically around x 120 with a width of tunnelHalfWidth * 2. A tunnelHalfWidth of
        // 0 hides everything drawn after it.
        g.setClip(120 - tunnelHalfWidth,
                  0,
                  tunnelHalfWidth * 2,
                  320);
        for (int i = 0; i < 10; i++) {
            g.drawImage(tunnelImage, 70, i * 32, 0);
        }
        for (int i = 0; i < tunnelSpawners.length; i++) {
            tunnelSpawners[i].paint(g);
        }
        // The grid is drawn higher by cameraY squared, for example 100 pixels at cameraY 10, and
        // the translation is undone before the player is drawn.
        int t = cameraY * cameraY;
        g.translate(0, -t);
        paintGrid(g);
        g.translate(0, t);
        player.render(g);
    }


    public static void paintTrams(Graphics g) {
        if (checkInt10 != hashString(stringTable[10]) - lookupSalt) {
            return;
        }
        // Level 9 boss code calls this to draw its five trams.
        for (int i = 0; i < trams.length; i++) {
            trams[i].paint(g);
        }
    }



    public void paintBossStage(Graphics g) {
    	if (checkInt8 != hashString(stringTable[8]) - lookupSalt) {
			return;
		}
		// Painting order: stars, lives, the boss, beam 0 and the protection line, effects, balls,
		// items and the player, with the boss overlay on top.
		g.setClip(0, 0, 240, 320);
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, 240, 320);
		Boss2.scrollStars(g, cameraY);
		paintLivesLeft(g);
		bossSprite.render(g);
		if (laserBeams[0].isSelected()) {
			laserBeams[0].render(g);
		}
		if (protectionLine.isActive()) {
			protectionLine.render(g);
		}
		for (int i = 0; i < breakEffects.length; i++) {
			if (breakEffects[i].isActive()) {
				breakEffects[i].draw(g);
			}
		}
		for (int i = 0; i < shotHits.length; i++) {
			if (shotHits[i].isActive()) {
				shotHits[i].draw(g);
			}
		}
		for (int i = 0; i < pickupEffects.length; i++) {
			if (pickupEffects[i].isActive()) {
				pickupEffects[i].draw(g);
			}
		}
		for (int i = 0; i < balls.length; i++) {
			if (balls[i] != null) {
				balls[i].render(g);
			}
		}
		if (hiddenItemList != null) {
			for (int i = 0; i < hiddenItemList.length; i++) {
				if (hiddenItemList[i] != null && hiddenItemList[i].isSelected()) {
					hiddenItemList[i].render(g);
				}
			}
		}
		if (droppedItems != null) {
			for (int i = 0; i < droppedItems.length; i++) {
				if (droppedItems[i] != null && droppedItems[i].isSelected()) {
					droppedItems[i].render(g);
				}
			}
		}
		player.render(g);
		bossSprite.paintOverlay(g);
    }


    public void paintBonusStage(Graphics g) {
    	if (checkLong9 != hashString(stringTable[9]) - lookupSalt) {
			return;
		}
		g.setClip(0, 0, 240, 320);
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, 240, 320);
		Boss2.scrollStars(g, cameraY);
		// The branches depend on their order. At -10 or below, the tunnel shows, clipped to a
		// strip 2 × tunnelHalfWidth wide centred on x 120. From -9 to -5, the reward table shows.
		// Otherwise the play field and HUD show.
		if (bonusCountdown <= -10) {
			g.setClip(120 - tunnelHalfWidth, 0, tunnelHalfWidth * 2, 320);
			for (int i = 0; i < 10; i++) {
				g.drawImage(tunnelImage, 70, i * 32, 0);
			}
			for (int i = 0; i < tunnelSpawners.length; i++) {
				tunnelSpawners[i].paint(g);
			}
			player.render(g);
		} else if (bonusCountdown <= -5) {
			menuPanel.paintBorder(g);
			sprites[112].drawFrame(g, 41, 10);
			fonts[1].drawWrapped(g, "奖励", 0, 15, 240, 320, 2);
			for (int i = 0; i < GameConstants.REWARD_SCORES.length; i++) {
				// The chosen reward row gets a marker beside it, and its live payout items are
				// drawn instead of the static icons.
				if (i == payoutRow) {
					sprites[126].drawFrame(g, 20 + sprites[116].getPartInfo(0, 0)[2], 74 + 25 * i);
				}
				fonts[3].drawWrapped(g, new StringBuffer().append("").append(GameConstants.REWARD_SCORES[i]).toString(), 40, 72 + 25 * i, 240,
						320, 1);
				if (i == payoutRow) {
					for (int j = 0; j < GameConstants.REWARD_ITEM_TYPES[i].length; j++) {
						payoutItems[j].render(g);
					}
				} else {
					for (int j = 0; j < GameConstants.REWARD_ICON_SPRITES[i].length; j++) {
						sprites[GameConstants.REWARD_ICON_SPRITES[i][j]].setFrame(5);
						sprites[GameConstants.REWARD_ICON_SPRITES[i][j]].drawFrame(g, 110 + 22 * j, 72 + 25 * i + 2);
					}
				}
			}
			player.render(g);
		} else {
			if (slotReels != null) {
				slotReels.render(g);
			}
			for (int i = 0; i < bonusItems.length; i++) {
				if (bonusItems[i] != null) {
					bonusItems[i].render(g);
				}
			}
			for (int i = 0; i < breakEffects.length; i++) {
				if (breakEffects[i].isActive()) {
					breakEffects[i].draw(g);
				}
			}
			for (int i = 0; i < balls.length; i++) {
				if (balls[i] != null) {
					balls[i].render(g);
				}
			}
			player.render(g);
			for (int i = 0; i < scorePopups.length; i++) {
				if (scorePopups[i] != null) {
					if (!scorePopups[i].isRunning()) {
						scorePopups[i] = null;
					} else {
						scorePopups[i].paint(g);
					}
				}
			}
			if (bonusCountdown < 0) {
				sprites[175].drawFrame(g, 80, 143);
			}
			paintBonusHud(g);
		}
    }


    public int payoutRowForScore(int score) {
    	if (checkInt8 != hashString(stringTable[8]) - lookupSalt) {
			return 0;
		}
		for (int i = 0; i < GameConstants.REWARD_SCORES.length; i++) {
			// Returns the first index whose threshold the score strictly exceeds. A score equal to
			// a threshold does not count.
			if (score > GameConstants.REWARD_SCORES[i]) {
				return i;
			}
		}
		return -1;
    }


    public int starShiftForDelay(int gridDelay) {
    	if (checkLong3 != hashString(stringTable[3]) - lookupSalt) {
    		return 0;
    	}
		// Maps the scroll delay to a star offset: 0 gives 1, 10 gives 0, 18 gives -4, 25 gives -2,
		// and any other delay 0.
		switch (gridDelay) {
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


    public void paintBonusHud(Graphics g) {
    	if (checkLong7 != hashString(stringTable[7]) - lookupSalt) {
			return;
		}
		g.setClip(0, 0, 240, 320);
		g.drawImage(bonusHudStrip, 0, 0, 0);
		// On multiples of 10, group 91 plays once and group 90 follows when 91 ends. Between those
		// moments 91 is rewound and 90 plays alone.
		if (bonusCountdown % 10 == 0) {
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
		// Multiplication comes before the integer division. For bonusCountdown 45 this draws 30
		// marks 2 px apart, filling 60 px. A zero or negative offset draws none.
		int count = bonusCountdown * 60 / 90;
		for (int i = 0; i < count; i++) {
			sprites[95].drawFrame(g, 29 + i * 2, 6);
		}
		// While the reels spin, six segments of group 101 animate across the bar. Afterwards they
		// are drawn once more and rewound to the first frame.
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
		// The score is drawn with the digit font to the right of group 89's icon.
		sprites[89].drawFrame(g, 165, 11);
		sprites[89].advance();
		fonts[4].drawWrapped(g, "" + score, 178, 2, 240, 320, 1);
    }


    public void paintMenu(Graphics g) {
    	if (checkLong1 != hashString(stringTable[1]) - lookupSalt) {
			return;
		}
		drawBackground(g);
		drawLogo(g);
		for (int i = 0; i < 5; i++) {
			// The selected row gets both highlight frames, and its animation advances each paint.
			// Other rows get the plain frame.
			if (i == menuRow) {
				sprites[112].drawFrame(g, 41, rowY[i]);
				sprites[113].drawFrame(g, 41, rowY[i]);
				sprites[113].advance();
			} else {
				sprites[111].drawFrame(g, 41, rowY[i]);
			}
			fonts[1].drawWrapped(g, GameConstants.MAIN_MENU_LABELS[i], 0, rowY[i] + 5 - 2, 240, 320, 2);
		}
		g.setClip(0, 0, 240, 320);
		// The banner is centred horizontally at bannerY, which moves during menu slides.
		g.drawImage(bannerImage, 240 - bannerImage.getWidth() >> 1, bannerY, 0);
    }


    public void paintDeath(Graphics g) {
    	if (checkInt6 != hashString(stringTable[6]) - lookupSalt) {
			return;
		}
		// The stage named by playState is drawn underneath, so the bars close over the frozen
		// scene.
		switch (playState) {
			case 4: {
				paintBrickStage(g);
				break;
			}
			case 6: {
				paintBossStage(g);
				break;
			}
		}
		// The bars are drawn after the scene so they cover it. They grow inward from both edges,
		// and at deathTimer 120 the screen is fully black. Any playState other than 4 or 6 shows
		// the bars alone.
		g.setClip(0, 0, 240, 320);
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, deathTimer, 320);
		g.fillRect(240 - deathTimer, 0, deathTimer, 320);
    }


    public void paintStats(Graphics g) {
    	if (checkLong9 != hashString(stringTable[9]) - lookupSalt) {
			return;
		}
		g.setClip(0, 0, 240, 320);
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, 240, 320);
		Boss2.scrollStars(g, cameraY);
		// After frame 200 the next level's title blinks, hidden for 3 of every 10 frames. From
		// frame 51 to 200 the ratings show, and before that the blinking finish text.
		if (elapsedFrames > 200) {
			int offset = cameraY * cameraY;
			g.translate(0, -offset);
			sprites[188].drawFrame(g, 240, 0, 1);
			g.translate(0, offset);
			// The frame picture is drawn higher by cameraY squared.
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
			drawTiledImage(g, starImage, 160, 100, hitRate);
			fonts[2].drawWrapped(g, "攻击效率", 40, 130, 200, 230, 1);
			drawTiledImage(g, starImage, 160, 130, attackEfficiency);
			fonts[2].drawWrapped(g, "获得道具", 40, 160, 200, 230, 1);
			drawTiledImage(g, starImage, 160, 160, itemRate);
			fonts[2].drawWrapped(g, "成绩", 20, 190, 200, 230, 2);
			// The total rating has at most 10 half-steps (4 + 2 + 2 + 2), so at most five star
			// images.
			drawTiledImage(g, starImage, 77, 220, gradeStars);
			if (newRecord) {
				fonts[2].drawWrapped(g, "新的纪录!", 20, 250, 200, 230, 2);
			}
		} else if (elapsedFrames % 10 >= 3) {
			fonts[2].drawWrapped(g, "完成", 20, 160, 200, 230, 2);
		}
		player.render(g);
    }


    public void drawTiledImage(Graphics g, Image image, int x, int y, int count) {
    	if (checkLong13 != hashString(stringTable[13]) - lookupSalt) {
			return;
		}
		g.setClip(0, 0, 240, 320);
		// Count is in half steps at 17 px per image. For count 5, images go at x and x+17, then
		// the left half of one more at x+34. A negative count draws nothing, because -1 % 2 is -1 in Java.
		int divided = count / 2;
		int remainder = count % 2 == 1 ? 1 : 0;
		for (int i = 0; i < divided; i++) {
			g.drawImage(image, x + i * 17, y, 0);
		}
		if (remainder != 0) {
			g.setClip(x + 17 * divided, y, 8, 17);
			g.drawImage(image, x + 17 * divided, y, 0);
		}
    }


    public void paintGameOver(Graphics g) {
    	if (checkLong17 != hashString(stringTable[17]) - lookupSalt) {
			return;
		}
		g.setClip(0, 0, 240, 320);
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, 240, 320);
		Boss2.scrollStars(g, cameraY);
		fonts[2].drawWrapped(g, "游戏结束", 20, rowScrollY, 200, 230, 2);
    }


    public void paintLivesLeft(Graphics g) {
    	if (checkInt8 != hashString(stringTable[8]) - lookupSalt) {
			return;
		}
		// The lives counter is drawn beside the player, moving up and down with it.
		sprites[173].drawFrame(g, 14, player.getScreenY() - 6);
		fonts[0].drawWrapped(g, new StringBuffer().append(" X ").append(livesLeft).toString(), 20, player.getScreenY() - 19, 30, 15, 2);
    }


    // Draws each column's runs of equal plain tiles as one clipped image; special tiles draw themselves.
    public void paintGrid(Graphics g) {
    	if (checkInt16 != hashString(stringTable[16]) - lookupSalt) {
			return;
		}
		// Loops over each of the 34 ring slots, and within a slot over the 12 columns. Adjacent
		// plain tiles of one kind form a run drawn as a single clipped strip.
		tileDrawn = false;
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
							// A gap ends the current run. For kinds 1, 1, 1 in columns 0 to 2 the
							// clip is 60 pixels wide from column 0.
							g.setClip(x, y, (k - runStart) * 20, 10);
							drawCell(g, x, y, type);
						}
						type = 0;
						runStart = -1;
					} else {
						int cellType = tileGrid[k][j].getKind();
						// Kinds 6, 7, 8, 9, 11 and 12 draw themselves. They close any open run and
						// never start one.
						if (cellType == 7 || cellType == 8 || cellType == 9 || cellType == 6 || cellType == 11 || cellType == 12) {
							if (type != 0) {
								int x = tileGrid[runStart][j].getScreenX();
								int y = tileGrid[runStart][j].getScreenY();
								g.setClip(x, y, (k - runStart) * 20, 10);
								drawCell(g, x, y, type);
							}
							tileGrid[k][j].render(g);
							tileDrawn = true;
							type = 0;
							runStart = -1;
						} else if (type != cellType) {
							if (type != 0) {
								int x = tileGrid[runStart][j].getScreenX();
								int y = tileGrid[runStart][j].getScreenY();
								g.setClip(x, y, (k - runStart) * 20, 10);
								drawCell(g, x, y, type);
							}
							type = cellType;
							runStart = k;
						}
					}
				}
				// A run still open after the last column reaches the right edge, so its clip width
				// counts to column 12.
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
    	if (checkInt16 != hashString(stringTable[16]) - lookupSalt) {
			return;
		}
		tileDrawn = true;
		// Only kinds 1, 2, 3 and 10 have strips. Runs of other plain kinds, such as 4 and 5, draw
		// nothing here.
		switch (type) {
			case 1: {
				g.drawImage(brickStrip1, x, y, 0);
				break;
			}
			case 2: {
				g.drawImage(brickStrip2, x, y, 0);
				break;
			}
			case 3: {
				g.drawImage(brickStrip3, x, y, 0);
				break;
			}
			case 10: {
				g.drawImage(brickStrip10, x, y, 0);
				break;
			}
		}
    }


    public void paintStory(Graphics g) {
    	if (checkInt8 != hashString(stringTable[8]) - lookupSalt) {
			return;
		}
		g.setClip(0, 0, 240, 320);
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, 240, 320);
		Boss2.scrollStars(g, cameraY);
		// After the last story page of a launch, the tunnel and player are drawn as updateLaunch
		// opens the tunnel. Until then the story frames and typed text are drawn.
		if (stateAfterStory == 4 && finished) {
			g.setClip(120 - tunnelHalfWidth, 0, tunnelHalfWidth * 2, 320);
			for (int i = 0; i < 10; i++) {
				g.drawImage(tunnelImage, 70, i * 32, 0);
			}
			for (int i = 0; i < tunnelSpawners.length; i++) {
				tunnelSpawners[i].paint(g);
			}
			player.render(g);
		} else {
			sprites[188].drawFrame(g, 240, 0, 1);
			sprites[187].drawFrame(g, 0, 320);
			textBox.draw(g, 0, 50, 90, 0);
		}
    }


    public void updateStory() {
    	if (checkLong11 != hashString(stringTable[11]) - lookupSalt) {
			return;
		}
		// Nothing happens until the last story line has been passed.
		if (!finished) {
			return;
		}
		// A bonus story opens the bonus stage with the top wall at 25. A launch story runs
		// updateLaunch each frame until it hands over to state 5.
		if (stateAfterStory == 7) {
			setWalls(0, 240, 25, 320);
			setGameState(7);
			openPanel();
		} else if (stateAfterStory == 4) {
			updateLaunch();
		}
    }


    public void onStoryKey() {
    	if (checkLong19 != hashString(stringTable[19]) - lookupSalt) {
			return;
		}
		if (!keyPending) {
			return;
		}
		keyPending = false;
		if (heldKey == -6) {
			setGameState(19);
			openPanel();
			pauseRow = 0;
		}
		// The first press while text is still printing
		// shows it in full, and the next press moves to the following line.
		if (heldKey == -5 || heldKey == KEY_NUM5) {
			if (textBox.isDone()) {
				dialogIndex++;
				textBox.reset();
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


    public void clearBalls() {
    	if (checkInt10 != hashString(stringTable[10]) - lookupSalt) {
			return;
		}
		// Empties all nine ball slots. The array itself is kept.
		for (int i = 0; i < balls.length; i++) {
			balls[i] = null;
		}
    }


    public void clearBreakEffects() {
    	if (checkInt14 != hashString(stringTable[14]) - lookupSalt) {
			return;
		}
		// Effects are switched off but stay in their pools for reuse.
		for (int i = 0; i < breakEffects.length; i++) {
			breakEffects[i].setActive(false);
		}
    }


    public void clearShotHits() {
    	if (checkLong1 != hashString(stringTable[1]) - lookupSalt) {
			return;
		}
		for (int i = 0; i < shotHits.length; i++) {
			shotHits[i].setActive(false);
		}
    }


    public void clearPickupEffects() {
    	if (checkInt10 != hashString(stringTable[10]) - lookupSalt) {
			return;
		}
		for (int i = 0; i < pickupEffects.length; i++) {
			pickupEffects[i].setActive(false);
		}
    }


    public void hideLaserBeams() {
    	if (checkInt16 != hashString(stringTable[16]) - lookupSalt) {
			return;
		}
		// Hides each beam if the array exists. The beams stay in the array.
		if (laserBeams != null) {
			for (int i = 0; i < laserBeams.length; i++) {
				laserBeams[i].setSelected(false);
			}
		}
    }


    public void hideProtectionLine() {
    	if (checkLong9 != hashString(stringTable[9]) - lookupSalt) {
			return;
		}
		if (protectionLine != null) {
			protectionLine.setActive(false);
		}
    }



    public void moveBaffle(int dir)
    {
        if (checkInt2 != hashString(stringTable[2]) - lookupSalt) {
            return;
        }
       
        // A frozen player does not move, and its acceleration starts over.
        if (player.isFrozen())
        {
            keyHeldFrames = 0; 
            return;
        }
         
        // The first held update resets the carry and the speed tier.
        if(keyHeldFrames == 1){
            paddleStepCarry=0;
            player.resetAccelTier();
        }
        int x = player.getScreenX();
        int halfWidth = player.getPixelWidth() >> 1;
        int stepPx = player.pickAccelTier();
        if (stepPx != player.getAccelTier()) {
            // When the speed tier changes, the steps already taken at the old tier are folded into
            // paddleStepCarry in tenths, and keyHeldFrames restarts at 1. This way the next step builds on
            // the distance covered so far instead of jumping to the new tier.
            paddleStepCarry = FixedMath.divideRounded(paddleStepCarry*10 + ((keyHeldFrames-1) * player.getAccelTier()), 10);
            FixedMath.log("baffle org speed:"+paddleStepCarry);
            player.setAccelTier(stepPx);
            keyHeldFrames=1;
        }
        // Step length in tenths: the carried paddleStepCarry plus tier times keyHeldFrames. With paddleStepCarry
        // 0, keyHeldFrames 5 and tier 2 the sum is 10, so stepPx becomes 1.
        stepPx = FixedMath.divideRounded(paddleStepCarry*10 + (stepPx * keyHeldFrames), 10);
        int colFrom = 0;
        int colTo = 0;
        int gapPx = 0;  
                
        // Both edges are measured from 320 and shifted by rowScrollY. If the right edge falls
        // below zero, the overhang is taken off the left edge so the scanned span stays the same
        // width.
        int topDist = (320-(player.getScreenY()-4)) + rowScrollY;
        int bottomDist = (320-((player.getScreenY()-4) + player.getPixelHeight())) + rowScrollY;
        if (bottomDist < 0) {
            topDist = topDist + bottomDist;
        }
        // The inner scan runs from rowFrom up to rowTo - 1. rowTo is rounded up and rowFrom is truncated, so
        // partly covered 10-pixel cells still count. With topDist 45 and bottomDist 20, rowTo is 5 and
        // rowFrom is 2, so indices 2 to 4 are scanned.
        int rowTo = topDist / 10;
        int rowFrom = bottomDist / 10;
        if (topDist % 10 != 0) rowTo++;  
        
        // The step is limited by the player's clampSpeed before any brick scan.
        stepPx = player.clampSpeed(stepPx);
        if (dir == 0) {  
            // The outer index is in 20-pixel units and is passed as getBrick's first argument. It
            // runs from the cell at the leading edge to the cell the edge would reach after moving
            // stepPx.
            colFrom = (x - halfWidth - 0) / 20;
            colTo = (x - halfWidth - stepPx - 0) / 20;
            for (int scanCol = colFrom; scanCol >= colTo; scanCol--) {
                for (int scanRow = rowFrom; scanRow < rowTo; scanRow++) {
                    if (getBrick(scanCol, scanRow) != null) {
                        // Any contact zeroes keyHeldFrames, so acceleration starts over after a
                        // block.
                        keyHeldFrames = 0;
                        // The gap is measured to the far side of the blocking cell. With x 95, halfWidth 5
                        // and the block at index 3, the gap is 90 - 80 = 10. A gap of zero or less
                        // means the baffle is already touching, so it does not move.
                        gapPx = x - halfWidth - (scanCol + 1) * 20 - 0;
                        if (gapPx <= 0) return;
                        player.moveBy(dir, gapPx); 
                        return;
                    }
                }
            }
        } else {  
            colFrom = (x + halfWidth - 0) / 20;
            colTo = (x + halfWidth + stepPx - 0) / 20;
            for (int scanCol = colFrom; scanCol <= colTo; scanCol++) {
                for (int scanRow = rowFrom; scanRow < rowTo; scanRow++) {
                    if (getBrick(scanCol, scanRow) != null) {
                        keyHeldFrames = 0;
                        // The gap is measured to the near side of the blocking cell. With x 45, halfWidth
                        // 5 and the block at index 3, the gap is 60 - 50 = 10.
                        gapPx = scanCol * 20 + 0 - x - halfWidth;
                        if (gapPx <= 0) return;
                        player.moveBy(dir, gapPx); 
                        return;
                    }
                }
            }
        }
       
        // No brick was found in the path, so the full step is taken.
        player.moveBy(dir, stepPx); 
    }



    public void moveBaffleLimited(int dir)
    {
        if (checkLong3 != hashString(stringTable[3]) - lookupSalt) {
            return;
        }
       if (player.isFrozen()){
            keyHeldFrames = 0;
            return;
        }
        // Steps grow by 1.5 pixels per unit of keyHeldFrames and are capped at 12. A keyHeldFrames of
        // 4 gives 6, and 8 or more gives 12.
        int v = FixedMath.divideRounded(15*keyHeldFrames, 10);
        if(v>12) v = 12;

        if(bossSprite == null){
             player.moveBy(dir, v);
             return;
        } 

        switch(currentLevel){
            case 9:
            case 19:
                // On levels 9 and 19 a blocked side stops movement toward it. With the left side
                // touching only dir 1 moves, and with the right side touching only dir 0.
                if(player.isLeftTouch() || player.isRightTouch()){
                    if(player.isLeftTouch() && dir != 0) player.moveBy(dir, v);
                    if(player.isRightTouch()  && dir != 1) player.moveBy(dir, v);
                }else {
                    player.moveBy(dir, v);
                }
            break;
            default:
                player.moveBy(dir, v);
            break;
        }

        

    }


    public void setGameState(int newState)
    {
        if (checkInt6 != hashString(stringTable[6]) - lookupSalt) {
            return;
        }
        // The previous state is kept in priorState before it is overwritten.
        resetMarker();
        priorState = gameState;
        gameState = newState;
    }


    public int clearRateStars(int percent)
    {
        if (checkInt10 != hashString(stringTable[10]) - lookupSalt) {
            return 0;
        }        
        // Percent thresholds give 4, 3, 2 or 1 stars. For example 90 gives 4, 72 gives 3, 52 gives
        // 2 and 51 gives 1.
        if (percent > 86) return 4;
        if (percent > 71) return 3;
        if (percent > 51) return 2;
        return 1;
    }


    public int hitRateStars(int percent) {            
        if (checkLong3 != hashString(stringTable[3]) - lookupSalt) {
            return 0;
        }        
        // Above 86 percent gives 2 stars, otherwise 1.
        if (percent > 86) return 2;
        return 1;                           
    }

    
    public int efficiencyStars(int percent) {            
        if (checkInt8 != hashString(stringTable[8]) - lookupSalt) {
            return 0;
        }         
        // Above 80 percent gives 2 stars, otherwise 1. The percentage can pass 100 when more
        // bricks were removed than the paddle had rebounds.
        if (percent > 80) return 2;
        return 1;                           
    }


    public int itemRateStars(int percent) {          
        if (checkLong3 != hashString(stringTable[3]) - lookupSalt) {
            return 0;
        }        
        // Above 76 percent gives 2 stars, otherwise 1.
        if (percent > 76) return 2;
        return 1;                             
    }


    public static synchronized void countItemFound() {  
        if (checkLong3 != hashString(stringTable[3]) - lookupSalt) {
            return;
        }        
        // Synchronized like the other item helpers that other classes call.
        itemsFound++;                                  
    }

    

    public static synchronized int getGameState(){
        if (checkLong19 != hashString(stringTable[19]) - lookupSalt) {
            return 0;
        }        
        // Other classes read the current state through this.
        return gameState;        
    }
    

    public static Layer getBoss(){
        if (checkLong17 != hashString(stringTable[17]) - lookupSalt) {
            return null;
        }         
        return bossSprite;
    }


    public static void addBonusLife(){
        if (checkLong5 != hashString(stringTable[5]) - lookupSalt) {
            return;
        }        
        // Adds a life with no upper limit.
        livesLeft++;
    }


    public void resetGame() 
    {
        if (checkInt6 != hashString(stringTable[6]) - lookupSalt) {
            return;
        }        
        // Per-run flags and counters go back to their starting values, and the player is
        // restarted.
        loadingTicks = 0;     
        loadingDone = false; 
        launchRising = false; 
        tileDrawn = true;
        rowClearing = false;
        paddleExiting = false;   
        tunnelHalfWidth = 0; 
        riseFrames =0;
        cameraY = 0;
        releaseTimer = 0;
        deathTimer = 0;
        rowsScrolled    = 0;
        elapsedFrames = 0;
        rowScrollY    = 0;
        player.restart(0);
        scrollStep     = 1;
        
        // clearBalls runs while balls is still set. The same pattern follows for hiddenItemList
        // and droppedItems: their release methods index the arrays, so they must run before the
        // fields are nulled.
        if(balls!=null){            
            this.clearBalls();
            balls = null;            
        }
        
        if(breakEffects!=null){
            for(int x=0;x<breakEffects.length; x++)
                breakEffects[x] = null;
            
            breakEffects = null;
        }     
        
        if(shotHits!=null){
            for(int x=0;x<shotHits.length; x++)
                shotHits[x] = null;
            
            shotHits = null;
        } 
        
        if(pickupEffects!=null){
            for(int x=0;x<pickupEffects.length; x++)
                pickupEffects[x] = null;
            
            pickupEffects = null;
        }
        
        // Payout slots are cleared and the array dropped after updateReturn has used them.
        if(payoutItems!=null){
            for(int x=0;x<payoutItems.length; x++)
                payoutItems[x] = null;
            
            payoutItems = null;
        }   
        
        
        // Every tile reference is dropped before the grid array itself, so setupLevel must build a
        // new grid.
        if(tileGrid!=null){
            for(int x=0;x<tileGrid.length; x++){
                for(int y=0;y<tileGrid[x].length; y++)
                    tileGrid[x][y] = null;
            }
            
            tileGrid = null;
        }
        
        if(laserBeams!=null){
            for(int x=0;x<laserBeams.length; x++)
               laserBeams[x] = null;
            
            laserBeams = null;
        }
        
        if(protectionLine!=null){
            protectionLine = null;
        }
        
        if(hiddenItemList!=null){
            this.releaseHiddenItems(); 
            hiddenItemList = null;
        }
        
        if(droppedItems!=null){
            this.releaseDroppedItems(); 
            droppedItems = null;
        }
        
        if(timedItems!=null){
            for(int x=0;x<timedItems.length; x++)
               timedItems[x] = null;
            
            timedItems = null;
        }
        
        
        if(tunnelSpawners!=null){
            for(int x=0;x<tunnelSpawners.length; x++)
               tunnelSpawners[x] = null;
            
            tunnelSpawners = null;
        }
        
        
        if(tunnelSpawners!=null){
            for(int x=0;x<tunnelSpawners.length; x++)
               tunnelSpawners[x] = null;
            
            tunnelSpawners = null;
        }
        
        // The cached strip images and tunnel image are dropped, and createCachedImages rebuilds
        // them on the next load.
        brickStrip1    = null;
        brickStrip2    = null;
        brickStrip3   = null;      
        
        brickStrip10 = null; 
        bonusHudStrip = null;
        tunnelImage = null; 
        brickData = null;
        hiddenItemData = null;

        keyPending         = false;
        
        // scrollDelay and savedScrollDelay start equal, so restoreScrollDelay before any setScrollDelay leaves scrollDelay at 10.
        scrollDelay    =  10;            
        savedScrollDelay  = 10;
        // The ring and data cursors start over for the next setupLevel.
        brickShift     =  0;
        levelDataIndex  =  0;
        keyHeldFrames     =  0;
        heldKey      =  0;

        // clearBonusStage zeroes score, and releaseBoss drops bossSprite and the level actors.
        // getBoss returns null afterwards.
        this.clearBonusStage();
        this.releaseBoss(); 
        System.gc();       
    }

    
    public void clearBonusStage() 
    {
        if (checkInt18 != hashString(stringTable[18]) - lookupSalt) {
            return;
        }        
        score     = 0;
        // The bonus countdown returns to its full 90.
        bonusCountdown = 90;
        
        if(scorePopups!=null){
            for(int x=0;x<scorePopups.length; x++){
                scorePopups[x] = null;
            }
            
            scorePopups = null;
        } 
        
        if(bonusItems!=null){
            for(int x=0;x<bonusItems.length; x++){
                bonusItems[x] = null;
            }
            
            bonusItems = null;
        }
        
        // The reels are dropped with the rest of the bonus stage.
        if(slotReels!=null){
            slotReels = null;
        }
    }


    public void releaseBoss(){
        if (checkInt12 != hashString(stringTable[12]) - lookupSalt) {
            return;
        }         
        // Every boss-level object is dropped, so setupBossStage builds fresh ones next time.
        bossSprite = null;
        trams = null;
        ballGuard = null;
        chaseBody = null;
        sideMarkers = null;
        chargeBody = null;
    }


    public static void setWalls(int left, int right, int top, int bottom) {
        if (checkInt16 != hashString(stringTable[16]) - lookupSalt) {
            return;
        }        
        // Stores the four play-field bounds read by the getters below and by tile placement.
        leftWallX = left;
        rightWallX = right;
        topWallY = top;
        bottomWallY = bottom;
    }

    public static int getLeftWall() {
        if (checkLong7 != hashString(stringTable[7]) - lookupSalt) {
            return 0;
        }          
        return leftWallX;
    }

    
    public static int getRightWall() { 
        if (checkLong3 != hashString(stringTable[3]) - lookupSalt) {
            return 0;
        }          
        return rightWallX;        
    }

    
    public static int getTopWall() {
        if (checkLong19 != hashString(stringTable[19]) - lookupSalt) {
            return 0;
        }          
        return topWallY;
    }


    public static synchronized void dropItem(int x, int y, int itemType)
    {
        if (checkLong1 != hashString(stringTable[1]) - lookupSalt) {
            return;
        }        
        // droppedItems must be allocated, because the loop reads its length. The first empty or
        // no-longer-alive slot is reused. If every slot holds a live item, nothing is spawned.
        for (int i = 0; i < droppedItems.length; i++) 
        {           
            if (droppedItems[i] == null || !droppedItems[i].isRunning())
             {
                droppedItems[i] = new FloatingItem(spriteSheet, x, y, itemType, 2);
                droppedItems[i].setSelected(true);
                droppedItems[i].startRunning();
                break;
            }
            
        }
        
    }

    public static synchronized void releaseSpentHiddenItems()
    {
        if (checkInt14 != hashString(stringTable[14]) - lookupSalt) {
            return;
        }        
        // Stops and removes only the items that no longer run. Running items stay in place.
        if (hiddenItemList == null) return;        
        for (int i = 0; i < hiddenItemList.length; i++) 
        {
            if (hiddenItemList[i] != null && !hiddenItemList[i].isRunning()) 
            {
                hiddenItemList[i].stop();
                hiddenItemList[i] = null;
                
            }
        }
        System.gc();
    }


    public static synchronized void releaseHiddenItems() 
    {
        if (checkLong5 != hashString(stringTable[5]) - lookupSalt) {
            return;
        }   
        // Stops and removes every hidden item. hiddenItemList must be allocated, since its length
        // is read.
        for (int i = 0; i < hiddenItemList.length; i++) 
        {
            if (hiddenItemList[i] != null) 
            {
                hiddenItemList[i].stop();
                hiddenItemList[i] = null;                
            }
        }
        System.gc();
    }


    public static synchronized void releaseDroppedItems()
    {
        if (checkLong1 != hashString(stringTable[1]) - lookupSalt) {
            return;
        }        
        // Stops and removes every dropped item. droppedItems must be allocated.
        for (int i = 0; i < droppedItems.length; i++) 
        {
            if (droppedItems[i] != null) 
            {
                droppedItems[i].stop();
                droppedItems[i] = null;                
            }
        }
        System.gc();
    }


    public static synchronized void pauseItems()
    {
        if (checkLong7 != hashString(stringTable[7]) - lookupSalt) {
            return;
        }   
        // Pauses every item in both lists. Both arrays must be allocated, since their lengths are
        // read.
        for (int i = 0; i < hiddenItemList.length; i++) 
        {
            if (hiddenItemList[i] != null) 
            {
                hiddenItemList[i].pause();               
            }
        }        
        for (int i = 0; i < droppedItems.length; i++) 
        {
            if (droppedItems[i] != null) 
            {
                droppedItems[i].pause();
            }
        }
    }

    public static synchronized void resumeItems()
    {
        if (checkLong3 != hashString(stringTable[3]) - lookupSalt) {
            return;
        }         
        // Resumes every item in both lists, the counterpart of pauseItems. Both arrays must be
        // allocated.
        for (int i = 0; i < hiddenItemList.length; i++) 
        {
            if (hiddenItemList[i] != null) 
            {
                hiddenItemList[i].resume();               
            }
        }
        
        for (int i = 0; i < droppedItems.length; i++) 
        {
            if (droppedItems[i] != null) 
            {
                droppedItems[i].resume();
            }
        }
    }



    public static boolean isNormalScrollDelay(){
        if (checkLong3 != hashString(stringTable[3]) - lookupSalt) {
            return false;
        }        
        // resetGame sets scrollDelay to 10, so this reports whether no override from setScrollDelay is in
        // effect.
        return scrollDelay == 10;        
    }

    public static void setScrollDelay(int timer){
        if (checkLong5 != hashString(stringTable[5]) - lookupSalt) {
            return;
        }        
        // Setting the current value again returns early, so the saved value in savedScrollDelay is not
        // overwritten by itself. Only one level of saved value exists.
        if(timer == scrollDelay) return;
        // For example, from 10 a delay of 25 saves 10, and a later delay of 18 saves 25.
        savedScrollDelay = scrollDelay;
        scrollDelay = timer;
        
    }

    
    public static void restoreScrollDelay(){   
        if (checkLong11 != hashString(stringTable[11]) - lookupSalt) {
            return;
        }        
        // HoodleScene calls this on every frame the paddle is not wedged: only its own
        // setScrollDelay(18) is undone, so a slow-wall item's setScrollDelay(25) lasts until it expires.
        if (scrollDelay == 18) scrollDelay = savedScrollDelay;
    }


    public static void setProtectionLine(boolean on){
        if (checkInt8 != hashString(stringTable[8]) - lookupSalt) {
            return;
        }           
        // Turns the protection line on or off if it exists.
        if(protectionLine!=null) protectionLine.setActive(on);
    }

    
    public static void addScorePopup(ScorePopup sprite)
    {
        if (checkInt14 != hashString(stringTable[14]) - lookupSalt) {
            return;
        }          
        // A new popup goes into the first empty or finished slot. If all 15 are still running, it
        // is dropped. scorePopups must have been created by setupBonusStage.
        for (int i = 0; i < scorePopups.length; i++) 
        {
            if (scorePopups[i] != null)
            {
                if(scorePopups[i].isRunning()) continue;
                scorePopups[i] = null;
            }
            scorePopups[i] = sprite;
            break;
        }
    }


    public static RowSpawner[] getLaserBeams(){
        if (checkLong9 != hashString(stringTable[9]) - lookupSalt) {
            return null;
        }         
        return laserBeams;
    }


    public static RowSpawner getLaserBeam(int index){
        if (checkLong9 != hashString(stringTable[9]) - lookupSalt) {
            return null;
        }         
        // The index is not checked, so it must be 0 to 2.
        return laserBeams[index];
    }

    

    public static EnemySpawner getProtectionLine(){
        if (checkLong15 != hashString(stringTable[15]) - lookupSalt) {
            return null;
        }           
        return protectionLine;
    }


    public static FloatingItem[] getHiddenItems()
    {
        if (checkLong1 != hashString(stringTable[1]) - lookupSalt) {
            return null;
        }         
        return hiddenItemList;
    }


    public static FloatingItem getHiddenItem(int index)
    {
        if (checkLong15 != hashString(stringTable[15]) - lookupSalt) {
            return null;
        }       
        // Out-of-range indices return null instead of throwing.
        if (index < 0 || index >= hiddenItemList.length) return null;
        return hiddenItemList[index];
    }




    public static synchronized Enemy getBrick(int x, int y) 
    {        
        if (checkLong1 != hashString(stringTable[1]) - lookupSalt) {
            return null;
        }           
        // Columns outside 0 to 11 and rows outside 0 to 33 give null. For brickShift 30, row 5
        // maps to slot 35 - 34 = 1.
        if (x >= COLS || x < 0) return null;        
        if (y >= tileGrid[x].length || y < 0) return null; 
        
        // rows are stored in a ring buffer shifted by brickShift
        int realY = y + brickShift;
        if (realY >= tileGrid[x].length)
        {
            realY -= tileGrid[x].length;
        }
        
        return tileGrid[x][realY];
    }


    public static synchronized void removeBrick(int x, int y, int withShotHit)
    {
        if (checkInt0 != hashString(stringTable[0]) - lookupSalt) {
            return;
        }           
        if (x >= COLS || x < 0) return;        
        // The cell must hold a tile, since its kind is read. Callers check getBrick first.
        if (y >= tileGrid[x].length || y < 0) return;
        
        int realY = y + brickShift;
        if (realY >= tileGrid[x].length) {
            realY -= tileGrid[x].length;
        }
        
        // The effect position comes from grid coordinates alone: column 2, row 22 gives (50, 105).
        // rowScrollY is not included.
        addEffect(
            x * 20 + 10, 
            320 - y * 10 + 5,
            tileGrid[x][realY].getKind());        
        
        if(withShotHit==1) addShotHit(x * 20 + 10, 320 - y * 10 + 5, 0);
        
        // Kinds 10, 5 and 4 are removed without adding to bricksRemoved.
        if(tileGrid[x][realY].getKind() != 10 && tileGrid[x][realY].getKind() != 5 && tileGrid[x][realY].getKind() != 4) 
        {
            
            bricksRemoved++;
            
            FixedMath.log("total removed brick:"+ bricksRemoved);

        }
        tileGrid[x][realY] = null;
        
        
    }


    public void clearBricksUnderBall()
    {
        if (checkInt18 != hashString(stringTable[18]) - lookupSalt) {
            return;
        }        
        // This runs only while a ball is held on the player.
        if (!player.anyPaused()) 
        {
            return;
        }        
        int indexX = player.getScreenX();
        int clearFromY = player.getScreenY() - player.getPixelWidth();       

        int spread = 0;
        
        indexX = (indexX / 20 );
        
        // Starts at the row reached by the player's y minus its width. Each row further down
        // clears a band one column wider on each side. With the player at (120, 290) and width 50,
        // row 8 clears columns 5 and 6, row 7 columns 4 to 7, and so on down to row 0.
        int indexY = (((320- clearFromY) / 10));
        FixedMath.log("safety indexX:"+indexX);
        FixedMath.log("safety indexY:"+indexY);
       
        for(int y=indexY; y>=0; y--)
        {
            FixedMath.log("safety indexX offset:"+spread);
            if(getBrick(indexX, y) != null) removeBrick(indexX, y, 0);
            if(getBrick((indexX-1), y) != null) removeBrick((indexX-1), y, 0);
            if(spread!=0){
                for(int x= ((indexX-1)-spread); x<= (indexX+spread); x++){
                    if(getBrick(x, y) != null) removeBrick(x, y, 0);
                }
            }
            spread++;

        }
        
       
    }


  

    public void stepPaddleExit() 
    {        
        if (checkInt0 != hashString(stringTable[0]) - lookupSalt) {
            return;
        }           
        // This only runs after stepRowClear has found no bricks and set paddleExiting.
        if(!paddleExiting) return;        

        // The slide speeds up 1 pixel per frame to at most 8 pixels per frame.
        phaseTicks++;
        if(phaseTicks > 8) phaseTicks = 8;
        
        player.setScreenY(player.getScreenY() - phaseTicks);
        // Ball 0, created by stepRowClear, rides 9 pixels above the player during the slide.
        balls[0].setScreenY(player.getScreenY()-  4 -  5);
        
        // Once past -20, the baffle is put back at 290 and the phase ends. A boss stage goes to
        // STATE_BOSS_STAGE, and otherwise the game goes to state 9. phaseTicks and clearInterval are
        // reset for the next run of stepRowClear.
        if(player.getScreenY() < -20)
        {
            
            player.setScreenY(290);
            
            player.setActive(false);
            
            if(bossActive)
            {
                bossActive = false;
                setWalls(0,240,25,320);
                setGameState(STATE_BOSS_STAGE);
                clearBreakEffects();
                clearShotHits();
                clearPickupEffects();
                MusicPlayer.play("boss", -1);
            }else{
                elapsedFrames = 0;
                setGameState(9);
                openPanel();
                playState = 4;
            }
            balls[0].setScreenY(player.getScreenY()-  4 -  5);
            player.showScorePopup();
            player.setFrozen(false);
            paddleExiting = false;
            phaseTicks = 0;
            clearInterval=15;
            return; 
            
        }
        
        // One row per call is cleared, counting clearRow down until it goes negative.
        if(clearRow < 0) return;
        
        // tileGrid.length is the 12 columns, so one whole row is emptied per call.
        for(int x =0; x<tileGrid.length; x++)
        {
            if(getBrick(x, clearRow) != null) removeBrick(x, clearRow, 0);
                        
        }
        
        
        clearRow--;        
        
    }


    public void stepRowClear() 
    {        
        if (checkLong1 != hashString(stringTable[1]) - lookupSalt) {
            return;
        }        
        // This runs only while rowClearing is set and the slide phase of stepPaddleExit has not begun.
        if(!rowClearing) return;
        if(paddleExiting) return;
        // The first tick resets the player's flags, removes all items, beams and balls, and puts
        // one held ball on the player.
        if(phaseTicks==0) 
        {            
            player.clearFlags();
            this.releaseHiddenItems(); 
            this.releaseDroppedItems();
            this.hideLaserBeams();
            this.hideProtectionLine();
            this.clearBalls();
            balls[0] = new Vehicle(
            spriteSheet,
            player.getScreenX(),
            player.getScreenY() - 4 - 5, 5,
            0L,
            0L,
            1
          );

          balls[0].setPaused(true); 
          balls[0].setOffset(player.getScreenX());
        } 
        
        // Bricks are removed only on ticks that are multiples of clearInterval. The interval
        // shrinks by 2 after each removal (15, 13, 11 …) down to 1, so removals speed up.
        if((phaseTicks % clearInterval)!=0)
        {
            // Removals fall on ticks 0, 13, 22, 27, 28, 30 and 33, then on every tick once the
            // interval reaches 1.
            phaseTicks++;
            return;
        }
        
        

        clearInterval -= 2;
        if(clearInterval <= 0) clearInterval = 1;

        // Both scrollDelay and savedScrollDelay are set, so restoreScrollDelay during this phase keeps 500.
        scrollDelay    =  500;           
        savedScrollDelay  = 500;

        boolean brickRemoved = false;

        // The scan goes right from clearColumn, then left, checking rows clearRow and clearRow + 1.
        // Each pass stops at the first column that held a brick.
        for(int x=clearColumn;x <tileGrid.length; x++){

            if(getBrick(x, clearRow) != null){
                brickRemoved = true;
                removeBrick(x, clearRow, 0);
            }    

            if(getBrick(x, (clearRow+1)) != null){
                brickRemoved = true;
                removeBrick(x, (clearRow+1), 0);
            }    
            
            
            if(brickRemoved) break;

        }

         for(int x=clearColumn; x >=0; x--){
            if(getBrick(x, clearRow) != null){
                brickRemoved = true;
                removeBrick(x, clearRow, 0);
            }    

            if(getBrick(x, (clearRow+1)) != null){
                brickRemoved = true;
                removeBrick(x, (clearRow+1), 0);
            }

             if(brickRemoved) break;

        }  

       phaseTicks++;
       
        // phaseTicks is zeroed here so that the stepPaddleExit slide starts from its slowest speed.
        if(!brickRemoved) // no bricks left in these rows
        {
           
            rowClearing = false;
            paddleExiting = true;
            // With scrollDelay 0 and a step of 2, the grid scrolls 2 pixels every frame during the
            // exit.
            scrollStep = 2;
            phaseTicks = 0;
            player.setActive(true);
            player.setFrozen(true);
            scrollDelay    =  0;           
            savedScrollDelay  = 0;
            
        }        
        
    }
  

    public static void addEffect(int x, int y, int type)
    {
        if (checkInt14 != hashString(stringTable[14]) - lookupSalt) {
            return;
        }          
        // The first inactive effect is reused, placed at (x, y) and given the animation for the
        // type. If all 64 are active, nothing is added.
        for (int i = 0; i < breakEffects.length; i++) 
        {
            if(!breakEffects[i].isActive())
            {
                breakEffects[i].setActive(true);
                breakEffects[i].setPosition(x, y);
                breakEffects[i].chooseAnimation(type);
                break;              
            } 
        } 
    }

    
    public static void addShotHit(int x, int y, int type)
    {
        if (checkInt18 != hashString(stringTable[18]) - lookupSalt) {
            return;
        }         
        // Same reuse rule for the eight shot-hit effects.
        for (int i = 0; i < shotHits.length; i++) 
        {
            if(!shotHits[i].isActive())
            {               
                shotHits[i].setActive(true);
                shotHits[i].setPosition(x, y);
                shotHits[i].selectHitAnimation(type);
                break;              
            } 
        } 
    }


  public static void addPickupEffect(int x, int y, int itemType)
  {
    if (checkInt0 != hashString(stringTable[0]) - lookupSalt)
    {
      return;
    }

    // Reuses the first inactive pooled effect. When all are active, the request is dropped.
    for (int slot = 0; slot < pickupEffects.length; slot++)
    {
      if (!pickupEffects[slot].isActive())
      {
        pickupEffects[slot].setActive(true);
        pickupEffects[slot].setPosition(x, y);
        pickupEffects[slot].selectEndAnimation(itemType);
        break;
      }
    }
  }


  public static synchronized void addItem(FloatingItem item)
  {
    if (checkInt12 != hashString(stringTable[12]) - lookupSalt)
    {
      return;
    }

    if (item == null)
    {
      item.setIndex(-1);
    }

    // The item takes the first empty of the six slots and learns its index. When all slots are
    // full it gets -1 and is not stored.
    for (int slot = 0; slot < timedItems.length; slot++)
    {
      if (timedItems[slot] == null)
      {
        timedItems[slot] = item;
        item.setIndex(slot);
        return;
      }
    }

    item.setIndex(-1);
  }


  public static synchronized FloatingItem findItemById(int id)
  {
    if (checkInt6 != hashString(stringTable[6]) - lookupSalt)
    {
      return null;
    }

    // Returns the first stored item whose kind matches the id, or null.
    for (int i = 0; i < timedItems.length; i++)
    {
      if (timedItems[i] != null)
      {
        if (timedItems[i].getKind() == id)
        {
          return timedItems[i];
        }
      }
    }

    return null;
  }


  public static synchronized void removeItem(int index)
  {
    if (checkLong11 != hashString(stringTable[11]) - lookupSalt)
    {
      return;
    }

    // Indices outside 0 to 5 are ignored. A valid slot is emptied and the list is compacted from
    // there.
    if (index >= 0)
    {
      if (index < timedItems.length)
      {
        timedItems[index] = null;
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
    if (checkLong5 != hashString(stringTable[5]) - lookupSalt)
    {
      return;
    }

    for (int i = from; i < timedItems.length; i++)
    {
      int count = 0;

      if (timedItems[i] == null)
      {
        for (int j = i; j < timedItems.length; j++)
        {
          if (timedItems[i] != null)
          {
            count++;
          }
        }

        // Every entry after the empty slot moves one place down, and each moved item is told its
        // new index.
        for (int j = i; j < timedItems.length; j++)
        {
          int next = j + 1;

          if (next >= timedItems.length)
          {
            break;
          }

          timedItems[j] = timedItems[next];
          timedItems[next] = null;

          if (timedItems[j] != null)
          {
            timedItems[j].setIndex(j);
          }
        }

        if (timedItems[i] == null)
        {
          if (count > 0)
          {
            compactItems(i);
          }
        }
      }
    }
  }


  public static int getRowsScrolled()
  {
    if (checkInt10 != hashString(stringTable[10]) - lookupSalt)
    {
      return 0;
    }

    // Reports rowsScrolled. It also returns 0 when the guard check fails, so callers cannot tell the
    // two apart.
    return rowsScrolled;
  }


  /**
   * The absolute row whose hit starts the clear.
   */
  public static int getGoalRow()
  {
    if (checkLong1 != hashString(stringTable[1]) - lookupSalt)
    {
      return 0;
    }

    return goalRow;
  }


  /**
   * The partial scroll in pixels, from 0 to 9.
   */
  public static int getRowScrollY()
  {
    if (checkInt18 != hashString(stringTable[18]) - lookupSalt)
    {
      return 0;
    }

    return rowScrollY;
  }


  public static void setRowClearing(boolean enabled)
  {
    if (checkInt0 != hashString(stringTable[0]) - lookupSalt)
    {
      return;
    }

    // Starting or stopping the clear also resets its tick counter and removal interval.
    rowClearing = enabled;
    phaseTicks = 0;
    clearInterval = 15;
  }


  public static void setClearCell(int x, int y)
  {
    if (checkLong7 != hashString(stringTable[7]) - lookupSalt)
    {
      return;
    }

    // Sets where clearing starts: column x and row slot y counted from the bottom.
    clearColumn = x;
    clearRow = y;
  }


  public static Vehicle getBall(int index)
  {
    if (checkLong19 != hashString(stringTable[19]) - lookupSalt)
    {
      return null;
    }

    // Indices of 9 or more give null, matching the nine ball slots.
    if (index >= 9)
    {
      return null;
    }
    else
    {
      return balls[index];
    }
  }


  public static Vehicle[] getBalls()
  {
    if (checkInt0 != hashString(stringTable[0]) - lookupSalt)
    {
      return null;
    }

    return balls;
  }


  public static HoodleScene getPlayer()
  {
    if (checkLong17 != hashString(stringTable[17]) - lookupSalt)
    {
      return null;
    }

    return player;
  }


  private int findOpenColumn()
  {
    if (checkLong19 != hashString(stringTable[19]) - lookupSalt)
    {
      return 0;
    }

    // Only columns 4 to 7 are checked. Each step looks one ring slot further up from the bottom.
    int startRow = 4;
    int endRow = 8;

    for (int col = 0; col < tileGrid[0].length; col++)
    {
      int column = brickShift + col;

      if (column >= tileGrid[0].length)
      {
        column -= tileGrid[0].length;
      }

      for (int row = startRow; row < endRow; row++)
      {
        if (tileGrid[row][column] != null)
        {
          return column;
        }
      }
    }

    // With no tile in those columns anywhere, the result is 32, so updateDeath skips the rewind in
    // that case.
    return tileGrid[0].length - 2;
  }


  private void addBrickEnergy(int brickKind)
  {
    if (checkLong19 != hashString(stringTable[19]) - lookupSalt)
    {
      return;
    }

    // Kinds 1, 2, 3 and 6 give 1 energy, kinds 7, 8 and 9 give 2, and any other kind gives none.
    switch (brickKind)
    {
      case 1:
      case 2:
      case 3:
      case 6:
        player.addEnergy(1);
        break;
      case 7:
      case 8:
      case 9:
        player.addEnergy(2);
        break;
    }
  }


  public void loadImages()
  {
    if (checkLong15 != hashString(stringTable[15]) - lookupSalt)
    {
      return;
    }

    try
    {
      // If an image fails to load, the error is printed and the panel is still created below.
      starImage = Image.createImage("/star.png");
      bannerImage = Image.createImage("/copyright.png");
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }

    // Paired coordinates passed with the sprite sheet to the panel's setTiles.
    int[] xs = new int[]
    {
      114, 115, 114, 116, 116, 117, 115, 117
    };
    int[] ys = new int[]
    {
      0, 0, 1, 0, 1, 0, 0, 1
    };

    // The panel is created once. Later calls keep the existing one and its height.
    if (menuPanel == null)
    {
      menuPanel = new BorderPanel(20, 50, 200, 20);
      menuPanel.setTiles(spriteSheet, xs, ys);
    }
  }


  public void resetLayout()
  {
    if (checkLong17 != hashString(stringTable[17]) - lookupSalt)
    {
      return;
    }

    // menuPanel must already exist, so loadImages has to run before this.
    logoY = 20;
    bannerY = 300;

    for (int i = 0; i < rowY.length; i++)
    {
      // Rows rest at 90, 128, 166, 204 and 242.
      rowY[i] = 90 + i * 38;
    }

    // Closes the panel to 20, so the next sub-menu slides open.
    menuPanel.height = 20;
  }


  public void slidePanel()
  {
    if (checkLong15 != hashString(stringTable[15]) - lookupSalt)
    {
      return;
    }

    // The panel's height moves 120 per call between 20 (closed) and 230 (open). Closing goes 230, 110, then
    // clamps to 20 and switches to state 2. Opening goes 20, 140, then clamps to 230. The menus
    // draw their contents only at 230.
    if (returningToMenu)
    {
      menuPanel.height -= 120;

      if (menuPanel.height <= 20)
      {
        menuPanel.height = 20;
        setGameState(2);
      }
    }
    else
    {
      menuPanel.height += 120;

      if (menuPanel.height >= 230)
      {
        menuPanel.height = 230;
      }
    }
  }


  public void openPanel()
  {
    if (checkLong1 != hashString(stringTable[1]) - lookupSalt)
    {
      return;
    }

    // Opens the panel fully at once, with no slide, for screens entered directly.
    menuPanel.height = 230;
  }


  public void drawMakerLogo(Graphics graphics)
  {
    if (checkLong3 != hashString(stringTable[3]) - lookupSalt)
    {
      return;
    }

    // Fills the screen white and centres the maker logo.
    graphics.setColor(255, 255, 255);
    graphics.fillRect(0, 0, 240, 320);
    graphics.drawImage(makerLogo, 120, 160, 3);
  }


  public void tickLogo()
  {
    if (checkLong11 != hashString(stringTable[11]) - lookupSalt)
    {
      return;
    }

    // Counts like tickSplash: 51 ticks, then the loading state (-1), and the logo image is
    // dropped.
    if (idleTimer++ >= 50)
    {
      idleTimer = 0;
      setGameState(-1);
      makerLogo = null;

      System.gc();
    }
  }


  public void onLogoKey()
  {
    if (checkInt14 != hashString(stringTable[14]) - lookupSalt)
    {
      return;
    }

    if (!keyPending)
    {
      return;
    }

    keyPending = false;
    // Setting the timer to 50 makes the next tickLogo switch state at once.
    idleTimer = 50;
  }


  public void drawSoundPrompt(Graphics graphics)
  {
    if (checkInt14 != hashString(stringTable[14]) - lookupSalt)
    {
      return;
    }

    drawBackground(graphics);
    drawLogo(graphics);
    // The question sits at y 160, and the two answers below it at 198 and 236.
    fonts[2].drawWrapped(graphics, "\u662f\u5426\u5f00\u542f\u58f0\u97f3?", 0, 160, 240, 320, 2);

    for (int i = 0; i < 2; i++)
    {
      fonts[2].drawWrapped(graphics, GameConstants.YES_NO_LABELS[i], 0, 160 + (i + 1) * 38, 240, 320, 2);

      if (i == soundChoice)
      {
        // The marker is one segment longer than the label width in tens of pixels.
        int digitLength = fonts[2].measureWidth(GameConstants.YES_NO_LABELS[i]) / 10;
        drawMarker(graphics, digitLength + 1, 160 + (i + 1) * 38 + 23);
      }
    }
  }


  public void releaseResources()
  {
  }


  public void onSoundPromptKey()
  {
    if (checkLong3 != hashString(stringTable[3]) - lookupSalt)
    {
      return;
    }

    // keyPending is consumed here, so one key press is handled once. The key handlers below follow the
    // same rule.
    if (!keyPending)
    {
      return;
    }

    keyPending = false;

    switch (heldKey)
    {
      // -5 is the centre key, -1/-2 are up/down.
      case -5:
      case KEY_NUM5:
        // Choice 0 enables music. The menu opens either way, and its music plays only if enabled.
        MusicPlayer.musicEnabled = soundChoice == 0;
        setGameState(2);
        resetLayout();
        MusicPlayer.play("menu", -1);
        break;
      case -2:
      case -1:
      case KEY_NUM2:
      case KEY_NUM8:
        resetMarker();
        // Up and down both toggle between the two choices.
        soundChoice ^= 1;
        break;
    }
  }


  public void drawPressAnyKey(Graphics graphics)
  {
    if (checkLong7 != hashString(stringTable[7]) - lookupSalt)
    {
      return;
    }

    drawBackground(graphics);
    drawLogo(graphics);

    // The prompt shows when idleTimer % 5 is 2, 3 or 4 and is hidden otherwise, which makes it
    // blink.
    if (idleTimer % 5 > 1)
    {
      fonts[1].drawWrapped(graphics, "\u6309\u4efb\u610f\u952e\u7ee7\u7eed", 0, 280, 240, 320, 2);
    }
  }


  public void tickBlink()
  {
    if (checkInt4 != hashString(stringTable[4]) - lookupSalt)
    {
      return;
    }

    // The blink counter wraps after 101 ticks.
    if (idleTimer++ >= 100)
    {
      idleTimer = 0;
    }
  }


  public void onTitleKey()
  {
    if (checkLong9 != hashString(stringTable[9]) - lookupSalt)
    {
      return;
    }

    if (!keyPending)
    {
      return;
    }

    keyPending = false;
    // Any key leads to the sound prompt with choice 0 selected.
    setGameState(16);
    soundChoice = 0;
  }


  public void drawBackground(Graphics graphics)
  {
    if (checkInt14 != hashString(stringTable[14]) - lookupSalt)
    {
      return;
    }

    graphics.setColor(0, 0, 0);
    graphics.setClip(0, 0, 240, 320);
    graphics.fillRect(0, 0, 240, 320);
    // Three small and three large star images are drawn at fixed x, each offset by backdropScroll.
    graphics.drawImage(starFieldImage, 0, backdropScroll, 0);
    graphics.drawImage(starFieldImage, -40, backdropScroll + 60 + 120, 0);
    graphics.drawImage(starFieldImage, 80, backdropScroll + 110, 0);
    graphics.drawImage(largeStarImage, 180, backdropScroll + 50, 0);
    graphics.drawImage(largeStarImage, 210, backdropScroll + 100, 0);
    graphics.drawImage(largeStarImage, 180, backdropScroll + 196, 0);
    // A second copy of the same scene is drawn 320 px higher. As backdropScroll scrolls down, the
    // copy fills the gap, and resetting at 320 makes the loop seamless.
    graphics.drawImage(starFieldImage, 0, backdropScroll - 320, 0);
    graphics.drawImage(starFieldImage, -40, backdropScroll - 320 + 60 + 120, 0);
    graphics.drawImage(starFieldImage, 80, backdropScroll - 320 + 110, 0);
    graphics.drawImage(largeStarImage, 180, backdropScroll - 320 + 50, 0);
    graphics.drawImage(largeStarImage, 210, backdropScroll - 320 + 100, 0);
    graphics.drawImage(largeStarImage, 180, backdropScroll - 320 + 196, 0);
    // Each paint moves the backdrop down 2 pixels, so one full loop takes 160 paints.
    backdropScroll += 2;

    if (backdropScroll >= 320)
    {
      backdropScroll = 0;
    }
  }


  public void drawLogo(Graphics graphics)
  {
    if (checkLong5 != hashString(stringTable[5]) - lookupSalt)
    {
      return;
    }

    graphics.setClip(0, 0, 240, 320);
    // The logo sits at x 6, at the current logoY.
    graphics.drawImage(gameLogo, 6, logoY, 0);
  }


  public void drawMarker(Graphics graphics, int count, int y)
  {
    if (checkInt2 != hashString(stringTable[2]) - lookupSalt)
    {
      return;
    }

    // markerLength is shared by every menu marker. resetMarker restarts its growth after a selection
    // change.
    for (int i = 0; i < markerLength; i++)
    {
      // The bar is centred. For a count of 5 it starts at x (240 - 50) >> 1 = 95, with a segment
      // every 10 pixels and an end cap after the last one.
      sprites[158].drawFrame(graphics, (240 - 10 * count >> 1) + i * 10, y);
    }

    sprites[158].advance();
    sprites[159].drawFrame(graphics, (240 - 10 * count >> 1) + markerLength * 10, y);

    // The bar grows one segment per paint until it reaches the count, then holds.
    if (markerLength < count)
    {
      markerLength++;
    }
    else
    {
      markerLength = count;
    }
  }


  public void drawMarkerAt(Graphics graphics, int count, int x, int y)
  {
    if (checkLong13 != hashString(stringTable[13]) - lookupSalt)
    {
      return;
    }

    // Same growing bar as drawMarker, but left-aligned at x.
    for (int i = 0; i < markerLength; i++)
    {
      sprites[158].drawFrame(graphics, x + i * 10, y);
    }

    sprites[158].advance();
    sprites[159].drawFrame(graphics, x + markerLength * 10, y);

    if (markerLength < count)
    {
      markerLength++;
    }
    else
    {
      markerLength = count;
    }
  }


  public void resetMarker()
  {
    if (checkInt8 != hashString(stringTable[8]) - lookupSalt)
    {
      return;
    }

    // The shared marker length restarts at 0.
    markerLength = 0;
  }


  public void slideHelpChoice()
  {
    if (checkInt8 != hashString(stringTable[8]) - lookupSalt)
    {
      return;
    }

    // The help choice screen, settings and about screens only slide the panel each frame.
    slidePanel();
  }


  public void tickHelpPage()
  {
  }


  public void slideSettings()
  {
    if (checkInt2 != hashString(stringTable[2]) - lookupSalt)
    {
      return;
    }

    slidePanel();
  }


  public void slideAbout()
  {
    if (checkLong7 != hashString(stringTable[7]) - lookupSalt)
    {
      return;
    }

    slidePanel();
  }


  public void tickClearRecords()
  {
  }


  public void drawHelpChoice(Graphics graphics)
  {
    if (checkInt12 != hashString(stringTable[12]) - lookupSalt)
    {
      return;
    }

    drawBackground(graphics);
    sprites[112].drawFrame(graphics, 41, 10);
    fonts[1].drawWrapped(graphics, GameConstants.MAIN_MENU_LABELS[menuRow], 0, 15, 240, 320, 2);
    menuPanel.paintBorder(graphics);

    // The options and soft-key labels appear only once the panel is fully open.
    if (menuPanel.height >= 230)
    {
      for (int i = 0; i < 2; i++)
      {
        fonts[2].drawWrapped(graphics, GameConstants.HELP_CHOICE_LABELS[i], 0, 160 + i * 38, 240, 320, 2);

        if (i == helpRow)
        {
          int digitLength = fonts[2].measureWidth(GameConstants.HELP_CHOICE_LABELS[i]) / 10;
          drawMarker(graphics, digitLength + 1, 160 + i * 38 + 23);
        }
      }

      graphics.setColor(255, 255, 255);
      graphics.setClip(0, 0, 240, 320);
      graphics.drawString("\u8fd4\u56de", 1, 295, 0);
      graphics.drawString("\u786e\u5b9a", 195, 295, 0);
    }
  }


  public void drawHelpPage(Graphics graphics)
  {
    if (checkInt2 != hashString(stringTable[2]) - lookupSalt)
    {
      return;
    }

    drawBackground(graphics);
    sprites[112].drawFrame(graphics, 41, 10);
    fonts[1].drawWrapped(graphics, GameConstants.MAIN_MENU_LABELS[menuRow], 0, 15, 240, 320, 2);

    if (menuPanel.height >= 230)
    {
      // helpRow picks the page: 0 is the text page, 1 is the sprite list that helpPage selects.
      switch (helpRow)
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
          for (int i = 0; i < GameConstants.HELP_ITEM_SPRITES[helpPage].length; i++)
          {
            sprites[GameConstants.HELP_ITEM_SPRITES[helpPage][i]].drawFrame(graphics, 60, 90 + i * 22);
            sprites[GameConstants.HELP_ITEM_SPRITES[helpPage][i]].advance();
            fonts[0].drawWrapped(graphics, GameConstants.ITEM_LABELS[helpPage][i], 120, 90 + i * 22 - 3, 240, 320, 1);
          }

          if (helpPage == 0)
          {
            sprites[162].drawFrame(graphics, 240 - sprites[162].getPartInfo(0, 0)[2] >> 1, 280 - sprites[162].getPartInfo(0, 0)[3], 2);
          }
          else if (helpPage == 1)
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
    if (checkInt4 != hashString(stringTable[4]) - lookupSalt)
    {
      return;
    }

    drawBackground(graphics);
    sprites[112].drawFrame(graphics, 41, 10);
    fonts[1].drawWrapped(graphics, GameConstants.MAIN_MENU_LABELS[menuRow], 0, 15, 240, 320, 2);
    menuPanel.paintBorder(graphics);
    String[] labels = new String[2];

    // The first label shows the current music setting. The second is fixed.
    if (MusicPlayer.musicEnabled)
    {
      labels[0] = new StringBuffer().append(GameConstants.SETTINGS_LABELS[0]).append(" ").append(GameConstants.ON_OFF_LABELS[0]).toString();
    }
    else
    {
      labels[0] = new StringBuffer().append(GameConstants.SETTINGS_LABELS[0]).append(" ").append(GameConstants.ON_OFF_LABELS[1]).toString();
    }

    labels[1] = GameConstants.SETTINGS_LABELS[1];

    if (menuPanel.height >= 230)
    {
      for (int i = 0; i < 2; i++)
      {
        fonts[2].drawWrapped(graphics, labels[i], 0, 160 + i * 38, 240, 320, 2);

        if (i == settingsRow)
        {
          int digitLength = fonts[2].measureWidth(labels[i]) / 10;
          drawMarker(graphics, digitLength + 1, 160 + i * 38 + 23);
        }
      }

      graphics.setColor(255, 255, 255);
      graphics.setClip(0, 0, 240, 320);
      graphics.drawString("\u8fd4\u56de", 1, 295, 0);
      graphics.drawString("\u786e\u5b9a", 195, 295, 0);
    }
  }


  public void drawAboutMenu(Graphics graphics)
  {
    if (checkInt16 != hashString(stringTable[16]) - lookupSalt)
    {
      return;
    }

    drawBackground(graphics);
    sprites[112].drawFrame(graphics, 41, 10);
    fonts[1].drawWrapped(graphics, GameConstants.MAIN_MENU_LABELS[menuRow], 0, 15, 240, 320, 2);
    menuPanel.paintBorder(graphics);

    // The about lines are drawn 24 pixels apart without waiting for the panel to open.
    for (int i = 0; i < GameConstants.ABOUT_LABELS.length; i++)
    {
      fonts[1].drawLine(graphics, GameConstants.ABOUT_LABELS[i], 65, 70 + 24 * i, 240, 320, 1);
    }

    graphics.setColor(255, 255, 255);
    graphics.setClip(0, 0, 240, 320);
    graphics.drawString("\u8fd4\u56de", 1, 295, 0);
  }


  public void drawClearRecordsPrompt(Graphics graphics)
  {
    if (checkInt6 != hashString(stringTable[6]) - lookupSalt)
    {
      return;
    }

    drawBackground(graphics);
    sprites[112].drawFrame(graphics, 41, 10);
    fonts[1].drawWrapped(graphics, GameConstants.MAIN_MENU_LABELS[menuRow], 0, 15, 240, 320, 2);
    menuPanel.paintBorder(graphics);
    // A warning line sits above the two choices at y 198 and 236.
    fonts[2].drawWrapped(graphics, "\u7eaa\u5f55\u5c06\u88ab\u6e05\u7a7a", 40, 90, 160, 230, 2);
    for (int i = 0; i < 2; i++)
    {
      fonts[2].drawWrapped(graphics, GameConstants.YES_NO_LABELS[i], 0, 160 + (i + 1) * 38, 240, 320, 2);

      if (i == clearChoice)
      {
        int digitLength = fonts[2].measureWidth(GameConstants.YES_NO_LABELS[i]) / 10;
        drawMarker(graphics, digitLength + 1, 160 + (i + 1) * 38 + 23);
      }
    }
  }


  public void onHelpChoiceKey()
  {
    if (checkInt14 != hashString(stringTable[14]) - lookupSalt)
    {
      return;
    }

    if (!keyPending || returningToMenu)
    {
      return;
    }

    keyPending = false;

    switch (heldKey)
    {
      // Key codes -5 and -7 open the help page, starting on page 0.
      case -5:
      case -7:
        setGameState(13);
        helpPage = 0;
        break;
      case -6:
        // Starts the closing slide. slidePanel switches to state 2 when the slide finishes.
        returningToMenu = true;
        break;
      case -2:
      case -1:
      case KEY_NUM2:
      case KEY_NUM8:
        resetMarker();
        helpRow ^= 1;
    }
  }


  public void onHelpPageKey()
  {
    if (checkLong17 != hashString(stringTable[17]) - lookupSalt)
    {
      return;
    }

    if (!keyPending)
    {
      return;
    }

    keyPending = false;

    // Key codes -5 and -6 both go back to the help choice with row 0 selected.
    switch (heldKey)
    {
      case -5:
      case -6:
        setGameState(20);
        helpRow = 0;
        break;
      // Down keys choose page 1 and up keys choose page 0. drawHelpPage reads this page to pick
      // the strip and the arrow position.
      case -2:
      case KEY_NUM8:
        helpPage = 1;
        break;
      case -1:
      case KEY_NUM2:
        helpPage = 0;
        break;
    }
  }


  public void tickPauseMenu()
  {
  }


  private void onDestroyHook()
  {
  }


  /**
   * Select on row 0 toggles music and restarts the menu track, which is stopped again if music is
   * now off. Select on row 1 opens the clear-records prompt.
   */
  public void onSettingsKey()
  {
    if (checkInt0 != hashString(stringTable[0]) - lookupSalt)
      return;
    if (!keyPending || returningToMenu)
      return;
    keyPending = false;
    switch (heldKey)
    {
    case -7:
    case -5:
      if (settingsRow == 0)
      {
        MusicPlayer.musicEnabled = !MusicPlayer.musicEnabled;
        MusicPlayer.play("menu", -1);
        if (!MusicPlayer.musicEnabled)
          MusicPlayer.stopAll();
      }
      else
      {
        setGameState(18);
        openPanel();
        clearChoice = 0;
      }
      break;
    case -6:
      returningToMenu = true;
      break;
    case -2:
    case -1:
    // Keypad 2 and 8 act like -1 and -2.
    case KEY_NUM2:
    case KEY_NUM8:
      resetMarker();
      settingsRow ^= 1;
      break;
    default:
      break;
    }
  }


  public void onAboutKey()
  {
    if (checkInt16 != hashString(stringTable[16]) - lookupSalt)
      return;
    if (!keyPending || returningToMenu)
      return;
    // Only key code -6 acts and is consumed. The other listed keys fall out of the switch and stay
    // pending.
    switch (heldKey)
    {
    case -6:
      keyPending = false;
      returningToMenu = true;
      break;
    case -5:
    case -4:
    case -3:
    case -2:
    case -1:
    }
  }


  public void onClearRecordsKey()
  {
    if (checkLong13 != hashString(stringTable[13]) - lookupSalt)
      return;
    if (!keyPending)
      return;
    keyPending = false;
    switch (heldKey)
    {
    case -5:
    case KEY_NUM5:
      // Choice 0 wipes the unlocked level, best grades, map position and level count in memory.
      // They reach storage the next time saveGame runs.
      if (clearChoice == 0)
      {
        furthestLevel = 0;
        for (int i = 0; i < bestGrades.length; i++)
          bestGrades[i] = 0;
        levelPageTop = 0;
        levelCursor = 0;
        levelCount = 25;
        setGameState(2);
        resetLayout();
      }
      else
      {
        // Choice 1 returns to the settings screen with row 0 selected.
        setGameState(12);
        settingsRow = 0;
      }
      break;
    case -2:
    case KEY_NUM8:
      resetMarker();
      clearChoice ^= 1;
      break;
    case -1:
    case KEY_NUM2:
      resetMarker();
      clearChoice ^= 1;
      break;
    case -4:
    case -3:
    case KEY_NUM1:
    case KEY_NUM3:
    case KEY_NUM4:
    case KEY_NUM6:
    case KEY_NUM7:
    }
  }


  public void paintLevelMap(Graphics g)
  {
    if (checkInt2 != hashString(stringTable[2]) - lookupSalt)
      return;
    drawBackground(g);
    // The level map draws the first backdrop frame behind the panel.
    sprites[53].drawFrame(g, 51, 0);
    sprites[112].drawFrame(g, 41, 10);
    fonts[1].drawWrapped(g, GameConstants.MAIN_MENU_LABELS[menuRow], 0, 15, 240, 320, 2);
    menuPanel.paintBorder(g);
    if (menuPanel.height >= 230)
    {
      paintLevelEntries(g);
      g.setColor(255, 255, 255);
      g.setClip(0, 0, 240, 320);
      g.drawString("返回", 1, 295, 0);
      g.drawString("确定", 195, 295, 0);
    }
  }


  public boolean prevLevelPage()
  {
    if (checkInt14 != hashString(stringTable[14]) - lookupSalt)
      return false;
    // Stops at the first page. It reports whether the window actually moved.
    if (levelPageTop <= 0)
      return false;
    levelPageTop--;
    return true;
  }


  public boolean nextLevelPage()
  {
    if (checkInt4 != hashString(stringTable[4]) - lookupSalt)
      return false;
    // levelPageTop stays within 0..levelCount-5, so a five-row window never passes the last level. With levelCount
    // 25, levelPageTop runs 0..20.
    if (levelPageTop >= levelCount - 5)
      return false;
    levelPageTop++;
    return true;
  }


  public boolean isLastPage()
  {
    if (checkLong13 != hashString(stringTable[13]) - lookupSalt)
      return false;
    // Reports whether the window and cursor already reach the furthest unlocked level. For
    // furthestLevel 7 with the window at 5 and the cursor at 2, the third test gives true, so down
    // is refused.
    if (levelPageTop >= levelCount - 5 && levelCursor >= furthestLevel % 5)
      return true;
    if (levelPageTop == 0 && levelCursor < furthestLevel % 5)
      return false;
    if (levelPageTop >= furthestLevel - 2)
      return true;
    return false;
  }


  public void moveSlotUp()
  {
    if (checkLong15 != hashString(stringTable[15]) - lookupSalt)
      return;
    // The cursor stays within rows 0 to 4.
    levelCursor--;
    if (levelCursor < 0)
      levelCursor = 0;
  }


  public void moveSlotDown()
  {
    if (checkLong13 != hashString(stringTable[13]) - lookupSalt)
      return;
    levelCursor++;
    if (levelCursor > 4)
      levelCursor = 4;
  }


  public void paintLevelEntries(Graphics g)
  {
    if (checkInt12 != hashString(stringTable[12]) - lookupSalt)
      return;
    for (int i = 0; i < 5; i++)
    {
      // Levels up to index furthestLevel are drawn as open, with their star counts from bestGrades.
      if (levelPageTop + i <= furthestLevel)
      {
        fonts[2].drawWrapped(g, new StringBuffer().append("关卡  ").append(levelPageTop + 1 + i).toString(), 50, 90 + i * 30, 240, 320, 1);
        drawTiledImage(g, starImage, 120, 90 + i * 30, bestGrades[levelPageTop + i]);
      }
      else
      {
        fonts[0].drawWrapped(g, new StringBuffer().append("关卡  ").append(levelPageTop + 1 + i).toString(), 50, 90 + i * 30, 240, 320, 1);
      }
      if (i == levelCursor)
        drawMarkerAt(g, fonts[2].measureWidth(new StringBuffer().append("关卡  ").append(levelPageTop + 1 + i).toString()) / 10, 50, 90 + i * 30 + 23);
      // An up arrow shows when earlier levels exist, and a down arrow unless the window is at the
      // last reachable level.
      if (levelPageTop >= 1)
        sprites[162].drawFrame(g, 240 - sprites[162].getPartInfo(0, 0)[2] >> 1, 50 + sprites[162].getPartInfo(0, 0)[3]);
      if (!isLastPage())
        sprites[162].drawFrame(g, 240 - sprites[162].getPartInfo(0, 0)[2] >> 1, 280 - sprites[162].getPartInfo(0, 0)[3], 2);
    }
  }


  public void slideLevelMap()
  {
    if (checkLong9 != hashString(stringTable[9]) - lookupSalt)
      return;
    slidePanel();
  }


  public void onLevelMapKey()
  {
    if (checkLong5 != hashString(stringTable[5]) - lookupSalt)
      return;
    if (!keyPending || returningToMenu)
      return;
    switch (heldKey)
    {
    // Key code -6 starts the closing slide back to the main menu.
    case -6:
      keyPending = false;
      returningToMenu = true;
      break;
    case -7:
    case -5:
    case KEY_NUM5:
      keyPending = false;
      // Select plays the highlighted level, which is the window's first level plus the cursor row,
      // through the level-load state.
      currentLevel = levelPageTop + levelCursor;
      setGameState(1);
      MusicPlayer.stopAll();
      break;
    case -1:
    case KEY_NUM2:
      // Up and down stay pending, so holding them steps once and then again on every update after
      // 10.
      if (keyHeldFrames == 0 || keyHeldFrames > 10)
      {
        resetMarker();
        // Up moves the cursor while it is below row 2. At row 2 or above the window scrolls first,
        // and the cursor moves only when the window cannot scroll.
        if (levelCursor > 2 || !prevLevelPage())
          moveSlotUp();
      }
      keyHeldFrames++;
      break;
    case -2:
    case KEY_NUM8:
      if (keyHeldFrames == 0 || keyHeldFrames > 10)
      {
        resetMarker();
        if (isLastPage())
          break;
        // Down mirrors up: the window scrolls while the cursor is at row 2 or lower, and the
        // cursor moves when the window cannot.
        if (levelCursor < 2 || !nextLevelPage())
          moveSlotDown();
      }
      keyHeldFrames++;
      break;
    case -3:
    case -4:
    case KEY_NUM1:
    case KEY_NUM3:
    case KEY_NUM4:
    case KEY_NUM6:
    case KEY_NUM7:
    default:
    }
  }


  public void paintPauseMenu(Graphics g)
  {
    if (checkInt14 != hashString(stringTable[14]) - lookupSalt)
      return;
    drawBackground(g);
    sprites[112].drawFrame(g, 41, 10);
    fonts[1].drawWrapped(g, "暂停", 0, 15, 240, 320, 2);
    menuPanel.paintBorder(g);
    // The second entry shows the current music setting appended to its label.
    String menuItems[] = {
      GameConstants.GAME_MENU_LABELS[0],
      MusicPlayer.musicEnabled ?
        new StringBuffer().append(GameConstants.GAME_MENU_LABELS[1]).append(" ").append(GameConstants.ON_OFF_LABELS[0]).toString() :
        new StringBuffer().append(GameConstants.GAME_MENU_LABELS[1]).append(" ").append(GameConstants.ON_OFF_LABELS[1]).toString(),
      GameConstants.GAME_MENU_LABELS[2],
      GameConstants.GAME_MENU_LABELS[3]
    };
    for (int i = 0; i < 4; i++)
    {
      fonts[2].drawWrapped(g, menuItems[i], 0, 100 + i * 38, 240, 320, 2);
      if (i == pauseRow)
        drawMarker(g, fonts[2].measureWidth(menuItems[i]) / 10 + 1, 100 + i * 38 + 23);
    }
  }


  public void onPauseMenuKey()
  {
    if (checkLong7 != hashString(stringTable[7]) - lookupSalt)
      return;
    if (!keyPending)
      return;
    keyPending = false;
    switch (heldKey)
    {
    case -1:
    case KEY_NUM2:
      resetMarker();
      pauseRow--;
      if (pauseRow < 0)
        pauseRow = 3;
      break;
    case -2:
    case KEY_NUM8:
      resetMarker();
      pauseRow++;
      if (pauseRow > 3)
        pauseRow = 0;
      break;
    case -5:
    case KEY_NUM5:
      switch (pauseRow)
      {
      case 0:
        // Resume assigns gameState directly, so priorState is kept and the marker is not reset.
        // The boss track restarts only for state 6.
        gameState = priorState;
        resumeItems();
        if (priorState == 6)
          MusicPlayer.play("boss", -1);
        break;
      case 1:
        // Toggles the flag only. The music itself is not started or stopped here.
        MusicPlayer.musicEnabled = !MusicPlayer.musicEnabled;
        break;
      case 2:
        // Back to menu: the story text is cleared, play state is reset and lives refill.
        setGameState(2);
        textBox.reset();
        resetLayout();
        resetGame();
        livesLeft = 3;
        MusicPlayer.play("menu", 1);
        break;
      case 3:
        // Saving comes before the loop is stopped, so progress is stored on quitting from the
        // pause menu.
        saveGame();
        MusicPlayer.stopAll();
        stopRunning();
        break;
      }
      break;
    case -3:
    case -4:
    case KEY_NUM0:
    case KEY_NUM1:
    case KEY_NUM3:
    case KEY_NUM4:
    case KEY_NUM6:
    case KEY_NUM7:
    default:
      break;
    }
  }


  public void startGame() throws Exception
  {
    ((GameMIDlet) midlet).initDisplay();
    ((GameMIDlet)midlet).showCanvas();
  }


  public void saveGame()
  {
    if (checkLong1 != hashString(stringTable[1]) - lookupSalt)
      return;
    try
    {
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      DataOutputStream dos = new DataOutputStream(bos);
      // The record order is furthestLevel, levelCount, then bestGrades.length ints. loadGame must read
      // in the same order and with the same array length.
      dos.writeInt(furthestLevel);
      dos.writeInt(levelCount);
      for (int i = 0; i < bestGrades.length; i++)
        dos.writeInt(bestGrades[i]);
      // The record holds 4 + 4 + 30 × 4 = 128 bytes, written as big-endian ints.
      byte[] recordData = bos.toByteArray();
      FixedMath.saveRecord("RMS", recordData, 0, recordData.length);
      dos.close();
      dos = null;
      bos.close();
      bos = null;
    }
    catch (Exception e)
    {
      FixedMath.log("save game level error!!!");
      e.printStackTrace();
    }
  }



  public void loadGame()
  {
    if (checkLong17 != hashString(stringTable[17]) - lookupSalt)
      return;
    try
    {
      byte[] recordData = FixedMath.loadRecord("RMS");
      ByteArrayInputStream bis = new ByteArrayInputStream(recordData);
      DataInputStream dis = new DataInputStream(bis);
      // If reading fails partway, fields read so far keep their new values and the rest keep their
      // previous ones.
      furthestLevel = dis.readInt();
      levelCount = dis.readInt();
      for (int i = 0; i < bestGrades.length; i++)
        bestGrades[i] = dis.readInt();
      dis.close();
      dis = null;
      bis.close();
      bis = null;
    }
    catch (Exception e)
    {
      FixedMath.log("load game level error!!!");
      e.printStackTrace();
    }
  }


  // RC4 key schedule
  private void rc4Init(byte[] key)
  {
    for (int i = 0; i < 256; i++)
      rc4State[i] = (byte)i;
    int j = 0;
    for (int i = 0; i < 256; i++)
    {
      // The 0xFF mask makes the signed byte values add as unsigned ones, keeping j in 0 to 255.
      j = (j + rc4State[i] + key[i % key.length]) & 0xFF;
      byte tmp = rc4State[i];
      rc4State[i] = rc4State[j];
      rc4State[j] = tmp;
    }
    // A new key also restarts the stream indices, so rc4Crypt begins at the start of the
    // keystream.
    cursorX = 0;
    cursorY2 = 0;
  }


  // Rolling hash of the string's bytes, compared against the check constants
  private static final int hashString(String str)
  {
    byte[] bytes = str.getBytes();
    int h = 147;
    try
    {
      // Bytes are folded from last to first: each step multiplies by 147 and XORs the signed byte.
      // For the text "1" (byte 49) the result is 21609 ^ 49 = 21592.
      int i = bytes.length;
      while (i > 0)
      {
        --i;
        h = (h * 147) ^ bytes[i];
      }
    }
    catch (Exception ex) {}
    return h;
  }


  public static long nowMillis()
  {
    // Gives 0 until boot has finished.
    if (bootMode >= 1)
      return System.currentTimeMillis();
    return 0L;
  }


  public static InputStream getResource(Class cls, String path)
  {
    // Gives null until boot has finished.
    if (bootMode >= 1)
    {
      if (cls != null)
        return cls.getResourceAsStream(path);
      // Without a class, the path is made absolute and resolved through this class.
      if (!path.startsWith("/"))
        path = new StringBuffer().append("/").append(path).toString();
      return GameCanvas.class.getResourceAsStream(path);
    }
    return null;
  }


  // Reverses the per-character shift and index XOR applied to stored strings
  private String decodeString(String str)
  {
    char chars[] = new char[str.length()];
    str.getChars(0, str.length(), chars, 0);
    char k = 0;
    // Each character has 1 subtracted and is XORed with its position. For example "bc" becomes
    // "ac", since 'b' - 1 ^ 0 is 'a' and 'c' - 1 ^ 1 is 'c'.
    for (int i = 0; i < chars.length; i++)
      chars[i] = (char)((chars[i] - 1) ^ k++);
    return new String(chars);
  }


  private void rc4Crypt(byte[] input, int inputOffset, byte[] output, int outputOffset, int length)
  {
    int i = cursorX;
    int j = cursorY2;
    // Each byte swaps two state entries and XORs the input with the entry their sum selects. The
    // indices carry over to the next call.
    for (int n = 0; n < length; n++)
    {
      i = (i + 1) & 0xFF;
      j = (j + rc4State[i]) & 0xFF;
      byte tmp = rc4State[i];
      rc4State[i] = rc4State[j];
      rc4State[j] = tmp;
      int k = rc4State[i];
      k += rc4State[j];
      k &= 0xFF;
      output[outputOffset + n] = (byte)(input[inputOffset + n] ^ rc4State[k]);
    }
    cursorX = i;
    cursorY2 = j;
  }


  // SHA-1 initial state
  private final void sha1Reset()
  {
    lastTapX = 1732584193;
    lastTapY = -271733879;
    checkValue = -1732584194;
    dragY = 271733878;
    holdCount = 0;
    holdCount = -1009589776;
    byteCount = 0L;
    bufferLength = 0;
    blockBuffer = new byte[64];
    colorTable = new int[80];
  }


  private static void writeIntBE(byte buf[], int offset, int value)
  {
    // Writes the four bytes of value with the most significant first.
    buf[offset] = (byte)(value >>> 24);
    buf[offset + 1] = (byte)(value >>> 16);
    buf[offset + 2] = (byte)(value >>> 8);
    buf[offset + 3] = (byte)value;
  }


  // SHA-1 compression of one 64-byte block
  private void sha1Block(byte block[], int blockOffset)
  {
    int w[] = colorTable;
    // Words are read big-endian, then expanded to 80 words with a one-bit left rotation.
    for (int i = 0; i < 16; i++)
    {
      w[i] = block[blockOffset] << 24 | (block[blockOffset + 1] & 0xFF) << 16 | (block[blockOffset + 2] & 0xFF) << 8 | block[blockOffset + 3] & 0xFF;
      blockOffset += 4;
    }
    for (int i = 16; i < 80; i++)
    {
      int t = w[i - 3] ^ w[i - 8] ^ w[i - 14] ^ w[i - 16];
      w[i] = t << 1 | t >>> 31;
    }
    int a = lastTapX;
    int b = lastTapY;
    int c = checkValue;
    int d = dragY;
    int e = holdCount;
    int i;
    for (i = 0; i < 20; i++)
    {
      int temp = (a << 5 | a >>> 27) + (b & c | ~b & d) + e + w[i] + 0x5A827999;
      e = d;
      d = c;
      c = b << 30 | b >>> 2;
      b = a;
      a = temp;
    }
    for (; i < 40; i++)
    {
      int temp = (a << 5 | a >>> 27) + (b ^ c ^ d) + e + w[i] + 0x6ED9EBA1;
      e = d;
      d = c;
      c = b << 30 | b >>> 2;
      b = a;
      a = temp;
    }
    for (; i < 60; i++)
    {
      int temp = (a << 5 | a >>> 27) + (b & c | b & d | c & d) + e + w[i] - 0x70E44324;
      e = d;
      d = c;
      c = b << 30 | b >>> 2;
      b = a;
      a = temp;
    }
    for (; i < 80; i++)
    {
      int temp = (a << 5 | a >>> 27) + (b ^ c ^ d) + e + w[i] - 0x359D3E2A;
      e = d;
      d = c;
      c = b << 30 | b >>> 2;
      b = a;
      a = temp;
    }
    lastTapX += a;
    lastTapY += b;
    checkValue += c;
    dragY += d;
    holdCount += e;
    // Each compressed block adds 512 bits to the running length.
    byteCount += 512L;
  }


  private final void sha1Finish(byte output[], int outputOffset)
  {
    byte buf[] = blockBuffer;
    if (buf != null)
    {
      int bufOff = bufferLength;
      // Total length in bits is the compressed bits plus 8 per buffered byte.
      long totalBits = byteCount + (bufOff << 3);
      // The 0x80 marker follows the data. If fewer than 8 bytes are left for the length, the block
      // is padded and compressed, and a fresh block holds the length.
      buf[bufOff++] = -128;
      if (bufOff > 56)
      {
        while (bufOff < 64)
          buf[bufOff++] = 0;
        sha1Block(buf, 0);
        bufOff = 0;
      }
      while (bufOff < 56)
        buf[bufOff++] = 0;
      writeIntBE(buf, 56, (int)(totalBits >> 32));
      writeIntBE(buf, 60, (int)totalBits);
      sha1Block(buf, 0);
      // The buffers are released after finishing, so sha1Reset must run before the next message.
      blockBuffer = null;
      colorTable = null;
    }
    writeIntBE(output, outputOffset, lastTapX);
    writeIntBE(output, outputOffset + 4, lastTapY);
    writeIntBE(output, outputOffset + 8, checkValue);
    writeIntBE(output, outputOffset + 12, dragY);
    writeIntBE(output, outputOffset + 16, holdCount);
  }


  private final byte[] sha1Digest()
  {
    byte digest[] = new byte[20];
    sha1Finish(digest, 0);
    return digest;
  }


  private final void sha1Update(byte data[], int offset, int length)
  {
    // A partly filled buffer is topped up first. If the input is too short to fill it, the input
    // is appended below.
    if (bufferLength > 0)
    {
      int fill = 64 - bufferLength;
      if (length >= fill)
      {
        System.arraycopy(data, offset, blockBuffer, bufferLength, fill);
        sha1Block(blockBuffer, 0);
        bufferLength = 0;
        offset += fill;
        length -= fill;
      }
    }
    // Whole blocks are compressed straight from the input, and the leftover bytes are buffered.
    while (length >= 64)
    {
      sha1Block(data, offset);
      offset += 64;
      length -= 64;
    }
    System.arraycopy(data, offset, blockBuffer, bufferLength, length);
    bufferLength += length;
  }


  public static Displayable getCurrentDisplayable()
  {
    // Returns null when nothing is shown or while booting.
    if (Display.getDisplay(midlet).getCurrent() == null)
      return null;
    if (bootMode < 1)
      return null;
    return Display.getDisplay(midlet).getCurrent();
  }


  private void incrementInitCount()
  {
    // Moves bootMode from 0 to 1 after the boot loop.
    bootMode++;
  }


  private static int readIntBE(byte data[], int pos)
  {
    // Big-endian read: bytes 0, 0, 1, 2 give 258.
    return ((data[pos] & 0xFF) << 24) | ((data[pos + 1] & 0xFF) << 16) | ((data[pos + 2] & 0xFF) << 8) | (data[pos + 3] & 0xFF);
  }


  // RC4 keyed by SHA-1 of header and key, followed by a SHA-1 check of the plaintext
  private byte[] decryptBlob(byte key[], byte encrypted[])
  {
    int encLen = encrypted.length;
    // Byte 0 is the version, bytes 1 to 7 are mixed into the key, and the encrypted body starts at
    // byte 8. Anything shorter than 36 bytes, or with the wrong version, is rejected.
    if (encLen < 36 || encrypted[0] != keyVersion)
      throw new IllegalArgumentException();
    // The RC4 key is the SHA-1 digest of bytes 1 to 7 followed by the supplied key, so rc4Init
    // cycles through 20 key bytes.
    sha1Reset();
    sha1Update(encrypted, 1, 7);
    sha1Update(key, 0, key.length);
    rc4Init(sha1Digest());
    byte decrypted[] = new byte[encLen - 8];
    rc4Crypt(encrypted, 8, decrypted, 0, encLen - 8);
    // A second digest covers the first 8 raw bytes and the decrypted body except its last 20
    // bytes. Those 20 bytes must equal it, or the data is rejected.
    sha1Reset();
    sha1Update(encrypted, 0, 8);
    sha1Update(decrypted, 0, encLen - 28);
    byte check[] = sha1Digest();
    for (int i = 0; i < 20; i++)
      if (check[i] != decrypted[(encLen - 28) + i])
        throw new IllegalArgumentException();
    // The decrypted body starts with a 4-byte length and a 4-byte marker that must read -1. The
    // payload is encLen - 36 bytes (8 header bytes and 20 digest bytes less), and the stated
    // length must be at least that.
    int plainLen = readIntBE(decrypted, 0);
    int magic = readIntBE(decrypted, 4);
    byte result[] = new byte[plainLen];
    if (magic == -1)
    {
      System.arraycopy(decrypted, 8, result, 0, encLen - 36);
      return result;
    }
    throw new IllegalArgumentException();
  }


  private byte[] loadEncryptedData()
  {
    try
    {
      // The 16-byte key joins the first 8 bytes of each of two decoded strings.
      byte key[] = new byte[16];
      byte digit1[] = decodeString("5e7bcb5d").getBytes();
      byte digit2[] = decodeString("7aaa6224").getBytes();
      System.arraycopy(digit1, 0, key, 0, 8);
      System.arraycopy(digit2, 0, key, 8, 8);
      return decryptBlob(key, data);
    }
    catch (Exception e)
    {
      return null;
    }
  }


  // The first 80 bytes hold the check values, the rest is an image
  private void loadStrings()
  {
    try
    {
      data = loadEncryptedData();
      int offset = 0;
      // Each of the 20 entries becomes the decimal text of a big-endian int. The bytes 0, 0, 1, 2
      // give "258".
      for (int y = 0; y < stringTable.length; y++)
      {
        stringTable[y] = new StringBuffer().append("")
          .append((data[offset] & 0xFF) << 24 | (data[offset + 1] & 0xFF) << 16 | (data[offset + 2] & 0xFF) << 8 | data[offset + 3] & 0xFF).toString();
        offset += 4;
      }
      // Everything after the first 80 bytes, the 20 four-byte values, is decoded as the boot
      // image.
      bufferImage = Image.createImage(data, 80, data.length - 80);
      data = null;
      if (bufferImage == null)
        midlet.notifyDestroyed();
    }
    catch (Exception _ex)
    {
      data = null;
      midlet.notifyDestroyed();
    }
  }


  public GameCanvas(MIDlet midlet, int mode)
  {
    // 32 shown frames of 64 ms bring lookupSalt from 0 to 2048, which ends the boot loop in run.
    blockSize = 64;
    elapsedTime = 0x800L;
    lookupSalt = 0L;
    GameCanvas.midlet = midlet;
    // The table is decrypted before the canvas is shown, so the first boot paint already has the
    // image and the undecoded strings.
    loadStrings();
    setFullScreenMode(true);
    Display.getDisplay(GameCanvas.midlet).setCurrent(this);
  }


  public void startBootThread()
  {
    // Starts the boot pass of run on this instance.
    new Thread(this).start();
  }


  public static boolean checksumOk0()
  {
    // These three return true when the comparison does not match and false when it does.
    if (checkInt16 != hashString(stringTable[16]) - lookupSalt)
      return true;
    return false;
  }


  public static boolean checksumOk1()
  {
    if (checkInt14 != hashString(stringTable[14]) - lookupSalt)
      return true;
    return false;
  }


  public static boolean checksumOk2()
  {
    if (checkLong17 != hashString(stringTable[17]) - lookupSalt)
      return true;
    return false;
  }
}
