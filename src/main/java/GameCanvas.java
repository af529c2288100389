import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * A full-screen Nokia canvas that is also Runnable, so an instance can be handed to a Thread. Most
 * game state below is static: it is shared by every instance and keeps its value when the canvas
 * object is replaced, as long as the class stays loaded.
 */
public class GameCanvas extends FullCanvas implements Runnable {

    /**
     * Public static fields can be read and written by any class without a GameCanvas instance.
     */
    public static Image sharedImage;
    public static int frameRate;
    public static int counter;
    public static boolean paused;
    public static boolean soundOn2;
    public static boolean soundOn;
    public static boolean bonusActive;
    private static boolean ballLost;
    private static int cursorX2;
    private static int cursorY;
    private static int dropTicks;
    private static int dropInterval;
    public static int score;
    private int scrollOffset;
    private int hideTimer;
    private int bonusFrames;
    private int cameraY;
    private int ballSpeed;
    private int bonusTimer;
    private static int brickCount;
    private static int baffleOffset;
    private static int bonusOriginX;
    private static int ballSpeed2;
    private static int bestScore;
    private static int clipHeight;
    private static int stage;
    private static int brickBaseY;
    private int combo;
    private int animFrame;
    private int elapsedFrames;
    private int brickDrops;
    private static int pressTimer;
    private static int bonus;
    private static int frameTick2;
    private static int ammo;
    private static int bestCombo;
    private static int combo2;
    private static int brickShift;
    private static int frameCounter;
    /**
     * Array and object fields have no initialiser here, so each is null until assigned.
     */
    private static int[] bestScores;
    public static int currentLevel;
    private static int lives;
    private static int colCount;
    private GameLoop hud;
    private int ammo2;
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
    private static FloatingItem[] effectsB;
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
    private long frameTimeMs;
    private boolean frozen;
    private int bonusTimer2;
    private int lastKey2;
    private static int gameState;
    private static int musicVolume;
    private static int endingType;
    private static int bossType;
    private static byte[] levelBytes;
    private static byte[] brickData;
    private static byte[] layoutData;
    private static byte[] bumperData;
    private static ScorePopup[] bonusSprites;
    private Image backgroundImage;
    private Image ballImage;
    private Image baffleImage;
    private Image backgroundImage3;
    private Image heartImage;
    private Image bgImage;
    private GameMIDlet gameMidlet;
    public static FontRenderer[] fonts;
    public static boolean gameOver;
    public static boolean allClear;
    public static boolean fullScreen;
    public static boolean debug;
    private boolean dirty2;
    private int clearRate;
    private int alpha;
    private int attackEfficiency;
    private int frameTick;
    private int lastX;
    private boolean flagged;
    private TextTypewriter textBox;
    private boolean finished;
    private Random random;
    private String[] dialogLines;
    private int dialogIndex;
    private boolean bonusLevel;
    private boolean bossActive;
    private String autoFireSetting;
    public static boolean exitRequested2;
    public static boolean exitRequested;
    public static int activeScreen;
    public static int menuOffset2;
    public int[] rowY;
    public int scrollTarget;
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
    public int bonusCounter;
    public int gapX;
    public int gapY;
    private static String[] stringTable;
    private static byte[] data;
    /**
     * Setting this to 0 is the same as the int default.
     */
    private int stringIndex = 0;
    private int blockSize;
    private long elapsedTime;
    private static long lookupSalt;
    private static MIDlet midlet;
    private Image bufferImage;
    private byte keyVersion = 2;
    /**
     * Final fixes the reference to this one 256-entry array per instance. Its bytes can still be
     * rewritten.
     */
    private final byte[] rc4State = new byte[256];
    private int cursorX;
    private int cursorY2;
    private int lastTapX;
    private int lastTapY;
    private int checkValue;
    private int dragY;
    private int holdCount;
    private long byteCount;
    private int bufferLength;
    private byte[] blockBuffer;
    private int[] colorTable;
    private static int bootMode;

    /**
     * These fields are not final, so code can change them at run time. Several start out equal:
     * checkInt0 and checkInt16, checkInt2 and checkInt14, and checkInt18 and checkLong19. Each
     * long field is set from an int literal that is widened with sign extension, so -118945665
     * stays -118945665 and every starting value lies within int range.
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
}
