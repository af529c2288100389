import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas implements Runnable
{
    public static Image mountainImage;
    public static int frameRate;
    public static int counter;
    public static boolean ballLost;
    public static boolean soundOn2;
    public static boolean canDestroy;
    private static boolean isPaused;
    private static int cursorX2;
    private static int cursorY2;
    public static int scrollOffset2;
    private int slideCountdown;
    private int listX;
    private int listY;
    private int action;
    private static int brickCount;
    private static int baffleSpeed;
    private static int dropCount;
    private static int cameraY;
    private static int qtyLives;
    private static int speedChange;
    private static int brickBaseY;
    private int distanceChange;
    private int greeterTicks;
    private int accuracy;
    private static int score;
    private static int xPos;
    private static int scoreToBeat;
    private static int ammo;
    private static int hitCount;
    private static int ammo2;
    public static int level;
    private static int approachedLevel;
    private int digitToDraw;
    private static Vehicle[] spaceAgents;
    private static ActorSet[] fallingItems;
    private static HoodleScene spaceShip;
    private static FloatingItem[] message;
    private static Monster monster;
    private static AnimatedSprite[] sprites;
    private static RowSpawner[] star;
    private static EnemySpawner item;
    private boolean jump;
    private int keyTicks;
    private int lastKey;
    private static int gameState;
    private static int animationTimer;
    private static int chunk;
    private static int countdownStage;
    private Image maroon;
    private Image magenta;
    private Image newBaffle;
    private Image red;
    private Image life;
    private Image clt;
    private int puffNum;
    private int flashTimer;
    private TextPanel lendingMachine;
    private boolean finished;
    private Random random;
    private String[] dialogLines;
    private int dialogIndex;
    private boolean isIntro;
    private String groundHandler;
    public static boolean isEnter;
    public static boolean menuLocked;
    public static int pauseState;
    public int dialog;
    public int scrollCount;
    public int keyDelay;
    public int menuIndex2;
    public Image flamethrowerImage;
    public int flashCount;
    private static String[] stringTable1;
    private static long lookupSalt1;
    private int checkState;
    private static int isPaused2;
    // expected results of the string table integrity checks, by table index
    private static int expectedHash0 = -496416737;
    private static long expectedHash1 = -118945665;
    private static long expectedHash3 = 1925190089;
    private static long expectedHash5 = -2085318102;
    private static int expectedHash6 = 64435072;
    private static long expectedHash7 = 673448108;
    private static int expectedHash8 = 1335978771;
    private static long expectedHash9 = 1031564984;
    private static int expectedHash10 = 1788025160;
    private static long expectedHash13 = 1502213064;
    private static int expectedHash14 = 19526;
    private static int expectedHash16 = -496416737;
    private static long expectedHash17 = -338303320;
    private static int expectedHash18 = 554411732;

    public void createCachedImages() {
        // Every handler here starts with the same check. When the hash of the table entry minus
        // lookupSalt1 differs from the expected value, the method returns without doing anything.
        if(expectedHash13!=hashString(stringTable1[13])-lookupSalt1)
            return;
        try {
            if(maroon == null) {
                // Each strip is 240 x 10 and holds 12 tiles drawn 20 px apart, because 12 * 20 =
                // 240.
                maroon = Image.createImage(240, 10);
                Graphics g2 = maroon.getGraphics();
                for(int i3 = 0; i3 < 12; i3++)
                {
                    sprites[20]
                  .drawFrame(g2, i3 * 20, 0);
                }
                
            }
            if(magenta == null) {
                magenta = Image.createImage(240, 10);
                Graphics g3 = magenta.getGraphics();
                for(int i3 = 0; i3 < 12; i3++)
                {
                    sprites[21]
                   .drawFrame(g3, i3 * 20, 0);
                }
            }
            if(newBaffle == null) {
                newBaffle = Image.createImage(240, 10);
                Graphics g4 = newBaffle.getGraphics();
                for(int i4 = 0; i4 < 12; i4++)
                {
                    sprites[22]
                    .drawFrame(g4, i4 * 20, 0);
                }
            }
            if(red == null) {
                red = Image.createImage(240, 10);
                Graphics g5 = red.getGraphics();
                for(int i5 = 0; i5 < 12; i5++)
                {
                    sprites[26]
                   .drawFrame(g5, i5 * 20, 0);
                }
            }
            // Element 3 of part info sets the strip height. The tile count is 240 divided by
            // element 2, so a width of 24 gives 10 tiles, and a width that does not divide 240
            // leaves a gap on the right.
            if(life == null) {
                life = Image.createImage(240, sprites[93]
                             .getPartInfo(0, 0)[3]);
                Graphics g6 = life.getGraphics();
                for(int i6 = 0; i6 < 240 / sprites[93]
                          .getPartInfo(0, 0)[2]; i6++)
                {
                    sprites[93]
                    .drawFrame(g6, i6 * sprites[93]
                                    .getPartInfo(0, 0)[2], 0);
                }
            }
            // Images are built only while null, so repeated calls reuse them. After an exception
            // the remaining images stay null.
            if(clt == null)
                clt = Image.createImage("/chunnel.png");
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void showNotify()
    {
        if(expectedHash6!=hashString(stringTable1[6])-lookupSalt1)
            return;
        // These states restart the looping menu music when the canvas becomes visible again, but
        // only if music is enabled.
        switch(gameState)
        {
        case 2:
        case 11:
        case 12:
        case 13:
        case 14:
        case 18:
        case 20:
            if(MusicPlayer.enabled)
                MusicPlayer.play("menu", -1);
            break;
        default:
            break;
        }
    }

    public void hideNotify()
    {
        if(expectedHash16!=hashString(stringTable1[16])-lookupSalt1)
            return;
        // the first hide is skipped once
        if(isPaused2==1)
        {
            // Moving past 1 means the skip happens only once. Any value other than 1 never skips.
            isPaused2++;
            return;
        }
        // Losing visibility during active play jumps to state 19 and resets the scroll. Music
        // stops on every hide that is not skipped.
        switch(gameState)
        {
        case 1:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
        case 100:
            setGameState(19);
            finishSlide();
            scrollCount=0;
            break;
        default:
            break;
        }
        MusicPlayer.stopAll();
    }

    public void resetKeyState()
    {
        if(expectedHash6!=hashString(stringTable1[6])-lookupSalt1)
            return;
        if(!jump)
            return;
        jump = false;
        // Clearing a held key also starts a key delay of 50.
        keyDelay=50;
    }

    public void updateState()
    {
        if(expectedHash10!=hashString(stringTable1[10])-lookupSalt1)
            return;
        // States without a case, such as 3, do nothing on update.
        switch(gameState) {
        
        case -1:
            updateSplash();
            break;

        case 1:
            updateIntro();
            break;

        case 2:
            updateMenu();    
            break;

        case 4:
        		updatePlaying();
            break;

        case 5:
        	updateLevelSelect();
            break;

        case 6:
        	updateGameOver();
            break;

        case 7:
        	updateSlide();
            break;

        case 8:
        	updatePause();
            break;

        case 9: 
        	updateTimer();
            break;

        case 10:
        	updateCredits();
            break;

        case 11: 
        	onGameKey();
            break;

        case 12: 
        	onSoftKey();
            break;

        case 13: 
        	onSelectBack();
            break;

        case 14: 
        	onExitKey();
            break;

        case 15: 
        	onRelease();
            break;

        case 16: 
        	onSelectMain();
            break;

        case 17: 
        	onSelectStart();
            break;

        case 18: 
        	onSelectKey();
            break;

        case 19: 
        	onMenuKey();
            break;

        case 20: 
        	onSelectOption();
            break;

        case 21: 
        	resetKeyState();
            break;

        case 100: 
        	update();
            break;

        default:
            break;
        }
    }

    public void updateMenu()
    {
        if(expectedHash14!=hashString(stringTable1[14])-lookupSalt1)
            return;
        // Input is ignored while isEnter or menuLocked is set. In that case jump stays set, and
        // the key is handled once both clear.
        if(jump && !isEnter && !menuLocked){
            jump = false;
            if(lastKey==-1 || lastKey==KEY_NUM2)
            {
                sprites[113].play(1);
                dialog--;
                // The five menu entries, 0..4, wrap around in both directions.
                if (dialog<0) dialog=4;
            }
            if(lastKey==-2 || lastKey==KEY_NUM8)
            {
                sprites[113].play(1);
                dialog++;
                if (dialog > 4) dialog =0;
            }
            
            if(lastKey==-5 || lastKey==KEY_NUM5)
            {
            	switch(dialog)
                {
                case 0:
                case 1:
                case 2:
                case 3:
                    // Entries 0 to 3 only raise isEnter, and the chosen entry is read from dialog
                    // elsewhere. Entry 4 shuts down.
                    isEnter=true;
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

    public void updateIntro()
    {
        if(expectedHash9!=hashString(stringTable1[9])-lookupSalt1)
            return;
        jump=false;
        if(lastKey == -6){
        	setGameState(19);
        	finishSlide();
        	scrollCount=0;
        }
    }

    public void updateSplash()
    {
        if(expectedHash1!=hashString(stringTable1[1])-lookupSalt1)
            return;  
        jump=false;
    }

    public void updatePlaying() {
        if(expectedHash18!=hashString(stringTable1[18])-lookupSalt1)
            return; 
        // The key is ignored while any of these flags is set.
        if(jump && !soundOn2 && !isPaused && !canDestroy){
            if(lastKey == -6){
                jump = false;
                stopVibration();
                setGameState(19);
                finishSlide();
                scrollCount=0;
                return;
            }
            // The 0 and # keys act only when groundHandler equals "true".
            if(lastKey == KEY_NUM0 && groundHandler.equals("true"))
            {
                jump=false;
                spawnItem(spaceShip.getX()-10, spaceShip.getY()-30, 91);
                return;
            }
            if(lastKey == KEY_POUND && groundHandler.equals("true"))
            {
                jump=false;
                greeterTicks=0;
                setGameState(9);
                countdownStage=4;
                finishSlide();
                return;
            }
            // Left and right keep jump set, so movement repeats on every update while the key is
            // held, and keyTicks counts those updates. The direction is mirrored when the ship
            // faces left.
            if(lastKey != -3 && lastKey != KEY_NUM4){
                if(lastKey != -4 && lastKey != KEY_NUM6){
                    if(lastKey == -5 || lastKey == KEY_NUM5)
                    {
                        jump = false;
                        // Select frees every paused ball and removes it from spaceShip.
                        for(int j = 0; j < spaceAgents.length; j++){      
                            if(spaceAgents[j] != null && spaceAgents[j].isPaused())
                            {
                                spaceAgents[j].setPaused(false);
                                spaceShip.removeBall(spaceAgents[j]);
                            }
                        }
                    }
                    return;
                }
                keyTicks++;
                if(spaceShip.isFacingRight())
                    movePaddle(0);
                else
                    movePaddle(1);
                return;
            }
            keyTicks++;
            if(spaceShip.isFacingRight())
                movePaddle(1);
            else
                movePaddle(0);
            return;
        }
    }

    public void updateLevelSelect()
    {
        if(expectedHash7!=hashString(stringTable1[7])-lookupSalt1)
            return;
        if(!jump)
            return;
        jump = false;
        if(lastKey == -6)
        {
            setGameState(19);
            finishSlide();
            scrollCount = 0;
        }
    }

    public void updateGameOver()
    {
        if(expectedHash17!=hashString(stringTable1[17])-lookupSalt1)
            return;
        if(!jump)
            return;
        if(lastKey == -6){
            jump = false;
            stopVibration();
            setGameState(19);
            finishSlide();
            scrollCount = 0;
            MusicPlayer.stopAll();
            return;
        }
        if(lastKey != -3 && lastKey != KEY_NUM4){
            if(lastKey != -4 && lastKey != KEY_NUM6){
                if(lastKey == -5 || lastKey == KEY_NUM5)
                {
                    jump = false;
                    for(int j = 0; j < spaceAgents.length; j++){      
                        if(spaceAgents[j] != null && spaceAgents[j].isPaused())
                        {
                            spaceAgents[j].setPaused(false);
                            spaceShip.removeBall(spaceAgents[j]);
                        }
                    }
                }
                if(lastKey == KEY_NUM0 && groundHandler.equals("true"))
                {
                    jump = false;
                    // Shifting right by one makes the value non-negative before the modulo, so the
                    // index stays within 0..length-1 even for a negative nextInt.
                    int n = (random.nextInt() >>> 1) % Power.invincibilityAtten.length;
                    spawnItem(spaceShip.getX()-10, spaceShip.getY()-30, Power.invincibilityAtten[n]);
                }
                if(lastKey == KEY_POUND && groundHandler.equals("true"))
                {
                    jump = false;
                    // The # key applies the monster's value as its level.
                    monster.setLevel(monster.getValue());
                }
                return;
            }
            keyTicks++;
            if(spaceShip.isFacingRight())
                moveBarrierFixed(0);
            else
                moveBarrierFixed(1);
            return;
        }
        keyTicks++;
        if(spaceShip.isFacingRight())
            moveBarrierFixed(1);
        else
            moveBarrierFixed(0);
    }

    public void updateSlide()
    {
        if(expectedHash17!=hashString(stringTable1[17])-lookupSalt1)
            return;
        if(!jump)
            return;
        if(lastKey == -6){
            jump = false;
            setGameState(19);
            finishSlide();
            scrollCount = 0;
            MusicPlayer.stopAll();
            return;
        }
        // While slideCountdown is negative, select only pulls it forward in steps. For example -2
        // becomes -5 and -7 becomes -10, while -10 and below stay unchanged.
        if(slideCountdown < 0){
            if(lastKey == -5 || lastKey == KEY_NUM5){
                jump = false;
                if (slideCountdown > -5)
                    slideCountdown = -5;
                else if (slideCountdown > -10)
                    slideCountdown = -10;
            }
            return;
        }
        if(lastKey == -3 || lastKey == KEY_NUM4){  
            keyTicks++;
            if(spaceShip.isFacingRight())
                moveBarrierFixed(1);
            else
                moveBarrierFixed(0);
        }
        if(lastKey == -4 || lastKey == KEY_NUM6){  
            keyTicks++;
            if(spaceShip.isFacingRight())
                moveBarrierFixed(0);
            else
                moveBarrierFixed(1);
        }
        if(lastKey == -5 || lastKey == KEY_NUM5)
        {
            jump = false;
            for(int j = 0; j < spaceAgents.length; j++){      
                if(spaceAgents[j] != null && spaceAgents[j].isPaused()){
                    spaceAgents[j].setPaused(false);
                    spaceShip.removeBall(spaceAgents[j]);
                }
            }
        }
    }

    public void updatePause()
    {
        if(expectedHash13!=hashString(stringTable1[13])-lookupSalt1)
            return;
        jump = false;
        if(lastKey == -6){
            setGameState(19);
            finishSlide();
            scrollCount = 0;
        }
    }

    public void updateTimer()
    {
        if(expectedHash1!=hashString(stringTable1[1])-lookupSalt1)
            return;
        if(!jump)
            return;
        jump=false;
        if(lastKey == -6){
            setGameState(19);
            finishSlide();
            scrollCount = 0;
        }
        // Select skips greeterTicks ahead to 200 only inside the window 52..199.
        if((lastKey == -5 || lastKey == KEY_NUM5) && greeterTicks > 51 && greeterTicks < 200)
            greeterTicks=200;
    }

    public void updateCredits()
    {
        if(expectedHash9!=hashString(stringTable1[9])-lookupSalt1)
            return;
        jump=false;
    }

    public void keyPressed(int keyCode)
    {
        if(expectedHash6!=hashString(stringTable1[6])-lookupSalt1)
            return;
        // jump marks a key press that is not yet consumed, and each handler decides whether to
        // clear it.
        jump=true;
        lastKey=keyCode;
        keyTicks=0;
    }

    public void keyReleased(int keyCode)
    {
        if(expectedHash0!=hashString(stringTable1[0])-lookupSalt1)
            return;
        jump=false;
        // Resetting lastKey to 0 ensures no handler matches a key after it is released.
        lastKey=0;
        keyTicks=0;
    }

    /* Collision detecting algorithm*/
    private boolean handleBallCollision(Vehicle ball)
    {
        if(expectedHash8!=hashString(stringTable1[8])-lookupSalt1)
            return false;
        int i1 = ball.getX();
        int k = ball.getY();
        int i = FixedMath.toInt(ball.getSpriteWidth());
        int j = FixedMath.toInt(ball.getSpriteHeight());
        if(ball.isReplay())
        {
            i1 = FixedMath.toInt(ball.getTargetX());
            k  = FixedMath.toInt(ball.getTargetY());
            i  = FixedMath.toInt(ball.getErrorX());
            j  = FixedMath.toInt(ball.getErrorY());
        }
        int k1 = i1 + i;
        int j1 = k  + j;
        // Bricks sit on a grid of 20 px columns and 10 px rows, with rows counted upward from y =
        // 320 and shifted by baffleSpeed. For example, x = 45 and width 10 give columns 2..2, and
        // y = 100 and height 10 give rows 22 and 21 when baffleSpeed is 0.
        int l1 = i1/20;           
        int i2 = k1/20;
        int j2 = (320 - k  + baffleSpeed)/10;               
        int k2 = (320 - j1  + baffleSpeed)/10;
        // The bottom edge maps to the lower row number because rows count upward, so the bounds
        // can arrive reversed and are swapped into order.
        if(l1 > i2)
        {
            int j3 = l1;
            l1 = i2;
            i2 = j3;
        }
        if(j2 > k2)
        {
            int k3 = j2;
            j2 = k2;
            k2 = k3;
        }
        // The search box is widened by one column and two rows on each side. In the example above
        // that scans columns 1..3 and rows 19..24.
        l1--;
        i2++;
        j2-=2; 
        k2+=2;
        int i_hit = -1;
        int j_hit = -1;
        long i3 = 0L; // Distance calculation.
        long min_dst = 10000000L;
        for(int l2 = l1; l2 <= i2; l2++){                
            for(int i4 = j2; i4 <= k2; i4++)
            {   
                if(getBrick(l2, i4) != null && getBrick(l2, i4).canAttack(ball))
                {
                    i3 = FixedMath.distanceSquared(ball.getX(), ball.getY(),
                                getBrick(l2, i4).getRoundedX(), 
                                        getBrick(l2, i4).getRoundedY());
                    // Using <= means that on equal distances the cell scanned last wins, which is
                    // the higher column and then the higher row.
                    if(i3 <= min_dst) // Keeps the nearest brick.
                    {                               
                        i_hit = l2;                      
                        j_hit = i4;
                        min_dst = i3;
                    }                  
                }
            }
        }
     
        // A replaying ball ignores the nearest-brick search and uses only the cell under its
        // target's top-left corner. canAttack is not checked for that cell.
        if(ball.isReplay())
        {
            i_hit = i1/20;
            j_hit = (320 - k + baffleSpeed) / 10;                   
            if(getBrick(i_hit, j_hit) == null)
            {
                i_hit = -1;
                j_hit = -1;
            }
        }
    
        if(i_hit >= 0 && j_hit >= 0)
        {
            Enemy bi = getBrick(i_hit, j_hit);             
            // A ball is counted once in hitCount until something unlocks it. Type 10 bricks
            // neither lock nor count.
            if(!ball.isLocked() && bi.getType() != 10)
            {
                ball.setLocked(true);
                hitCount++;
                FixedMath.log("total succeed hitted:" + hitCount);
            }
            if(ball.isPaused())
            {
                ball.setPaused(false);
                spaceShip.addBall(ball);
            }
            // brickCount + j_hit is the brick's absolute row. Reaching brickBaseY sets canDestroy
            // and records the cell in cursorX2 and cursorY2.
            if(j_hit+brickCount == brickBaseY)
            {
                canDestroy = true;
                cursorX2 = i_hit;
                cursorY2 = j_hit;
            }
            
            // A crashed ball changes gear on every hit but receives the brick bonus only in top
            // gear. The brick is always removed.
            if(ball.isCrashed()){
                ball.cycleGear();
                playStageSound(bi.getType());
                if(ball.isTopGear())
                    bi.getBonus(ball);
                removeBrick(i_hit, j_hit,0);
            }
            else if(ball.isReplay()){
                playStageSound(bi.getType());
                removeBrick(i_hit, j_hit,0);
            }else{
                bi.getBonus(ball); // Apply Bonus to Ball
                // When the bonus leaves the brick dead, only an effect is added and the method
                // returns early. The brick is not removed here, and no item is matched.
                if(bi.isDead()){
                    addEffect(ball.getX(), ball.getY(), 10);
                    return true;
                }
                ball.setExploding(true);
                playStageSound(bi.getType());
                removeBrick(i_hit, j_hit,0);
            }
            FixedMath.log("check items1");
            if(message == null)
            {
                return true;
            }
            FixedMath.log("check items2");
            for(int inum = 0; inum < message.length; inum++)
            {                	
            	FixedMath.log("check items3");
                if(message[inum] != null)
                {
                    FixedMath.log("item x:"+
                            message[inum].getGold());
                    FixedMath.log("item y:"+
                            message[inum].getMode());
                    FixedMath.log("brick x:"+
                            i_hit);
                    FixedMath.log("brick y:"+
                            (brickCount+j_hit));
                    // Items are matched by column and absolute row. Only the first matching item
                    // is selected and counted in ammo.
                    if(message[inum].getGold() == i_hit && 
                            message[inum].getMode() == brickCount+j_hit)
                    {
                        ammo++;
                        message[inum].setSelected(true);
                        message[inum].place(j_hit);
                        message[inum].start4();
                        return true;
                    }
                }
            }
            return true;
        }
        // When no brick is hit, the paddle catch is tried first, then each star spawner in order,
        // then item. The first match consumes the collision, and false means nothing was hit.
        if(spaceShip.catches((Ball) ball))
        {
            spaceShip.addBall(ball);
            return true;
        }
        for(int k3 = 0; k3 < star.length; k3++){
            if(star[k3].isActive() &&
                    star[k3].canCollide(ball)){
                star[k3].getBonus(ball);
                return true;
            }
        }
        if(item.isActive() && item.canHit(ball)){
            item.getBonus(ball);
            return true;
        }
        return false;
    }

    public void startLevelLoad()
    {
        if(expectedHash3!=hashString(stringTable1[3])-lookupSalt1)
            return;
        // Loading runs in two phases. The first call builds images and stats while the repaint
        // thread keeps the screen refreshing, then sets ballLost. Later calls count greeterTicks
        // and switch to state 100 on the 11th call.
        if(ballLost)
        {
            greeterTicks++;
            if(greeterTicks > 10)
            {
                greeterTicks = 0;
                counter = 0;
                ballLost = false;
                if(isIntro)
                {
                    isIntro = false;
                    setGameState(100);
                    // The intro starts at chunk 7, and every later load starts at chunk 4.
                    chunk = 7;
                    finished = false;
                } else
                {
                    setGameState(100);
                    chunk = 4;
                    finished = false;
                }
                spaceShip.setAimless(50);
                // The level text is split on '#', and the first piece is shown straight away.
                dialogLines = FixedMath.split(FixedMath.readResourceLine("txt", level), '#');
                dialogIndex = 0;
                lendingMachine.setText(dialogLines[dialogIndex]);
            }
            return;
        }
        // The repaint thread runs only around the blocking loads. It is stopped before the garbage
        // collection.
        RepaintThread repaintthread = new RepaintThread(this);
        repaintthread.start2();
        createCachedImages();
        resetStats();
        repaintthread.stop();
        repaintthread = null;
        System.gc();
        ballLost = true;
    }

    public void runLoadingTick(){
        if(expectedHash5!=hashString(stringTable1[5])-lookupSalt1)
            return;
        // This uses the same two-phase pattern as startLevelLoad, but ends in state 17.
        if(ballLost)
        {
            greeterTicks++;
            if(greeterTicks > 10)
            {
                greeterTicks = 0;
                counter = 0;
                ballLost = false;
                setGameState(17);
            }
            return;
        }
        RepaintThread repaintthread = new RepaintThread(this);
        repaintthread.start2();
        loadMenuFonts();
        loadSpriteSheet();
        loadImages();
        loadGame();
        repaintthread.stop();
        repaintthread = null;
        System.gc();
        ballLost = true;
    }

    public void resetStats()
    {
        if(expectedHash1!=hashString(stringTable1[1])-lookupSalt1)
            return; 
        // Counters are zeroed first, then the bonus stage, level and boss stage are set up in that
        // order.
        score = 0;
        xPos = 0;
        scoreToBeat = 0;
        ammo = 0;
        hitCount = 0;
        ammo2 = 0;
        setupBonusStage();
        setupLevel();
        setupBossStage();
    }    
}
