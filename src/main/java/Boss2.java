/*
 * Drives a boss enemy for levels 4 and 29 as a state machine. update() slides the boss between x
 * positions 60, 120 and 180, waits, fires projectiles and refills its orbiting items, and render()
 * draws the current state plus the projectile list. updateBehavior picks timings from level and
 * health, then dispatches on state. setState records the previous state and, for state 3, spawns a
 * Vehicle aimed along the current rotation. takeDamage starts hitTimer, which both freezes updates
 * and makes drawing blink. The static members at the end build and scroll two star-field layers.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Boss2
  extends Ball
  implements Layer
{
  /**
   * Multiplier on the unit aim vector for projectile velocity: 6 at start, raised to 8 by
   * takeDamage once health falls below two fifths.
   */
  private int speedFactor;
  /**
   * Rotation step that sweeps back and forth between 4 and 20; setState(3) also uses it as the
   * firing angle.
   */
  private int frame;
  private int angle;
  /**
   * Angle offset for the orbiting items in drawTrail; it moves with frame but also advances during
   * firing, so it drifts away from frame.
   */
  private int phase;
  /**
   * Number of orbiting items drawn; each shot removes one, and state 5 refills them to 6.
   */
  private int count;
  private int shotsLeft;
  private int health;
  /**
   * Observed values: 0 moves left, 1 moves right, 2 waits, 3 fires, 4 plays the death animation, 5
   * refills, 6 descends on entry.
   */
  private int state;
  private int previousState;
  /**
   * Ticks since the last shot in states 0 to 2; state 3 reuses it as its own animation counter.
   */
  private int attackTicks;
  private int waitTicks;
  /**
   * Set to 8 by a damaging hit and counted down by updateBehavior only while it is positive.
   */
  private int hitTimer;
  private static Random random = new Random();
  private Vector bullets = new Vector();
  private boolean done;
  private boolean isForward = true;
  private SpriteSheet spriteSheet;
  private AnimatedSprite[] sprites;
  /**
   * Anchor where sprites[7] is drawn; savePosition snaps it to the boss each tick, and firing
   * pushes it back against the aim as recoil.
   */
  private int startX;
  private int startY;
  private int prevX;
  private int prevY;
  private boolean isLeft;
  private int level;
  
  /**
   * Health is set only for level 4 (500) and level 29 (1000), the same levels loadSprites has
   * level-specific art for; starting in state 6 makes the boss descend first.
   */
  public Boss2(SpriteSheet spriteSheet, int startX, int startY, int level)
  {
    this.spriteSheet = spriteSheet;
    this.startX = startX;
    this.startY = startY;
    this.level = level;
    frame = 4;
    phase = frame;
    count = 6;
    speedFactor = 6;
    if (this.level == 4) {
      maxHealth = 500;
    } else if (this.level == 29) {
      maxHealth = 1000;
    }
    health = maxHealth;
    setScreenX(startX);
    setScreenY(startY);
    setRadius(36);
    loadSprites();
    setState(6);
  }
  
  /**
   * Resets the fight to waiting at the centre x of 120 while keeping the current y; savePosition
   * runs after the move so the anchor matches.
   */
  public void clear()
  {
    if (GameCanvas.checksumOk0()) {
      return;
    }
    frame = 4;
    phase = frame;
    count = 6;
    speedFactor = 6;
    health = maxHealth;
    this.attackTicks = 0;
    this.waitTicks = 0;
    this.hitTimer = 0;
    this.shotsLeft = 0;
    this.isForward = true;
    this.showLoss = false;
    sprites[6].setFrame(4);
    sprites[7].setFrame(24);
    setScreenX(120);
    savePosition();
    setState(2);
    this.bullets.removeAllElements();
  }
  
  public void loadSprites()
  {
    // Slots 0, 6 and 7 depend on level, and slots 8 and 9 are non-looping because their isFinished
    // result drives refilling and the end of death.
    this.sprites = new AnimatedSprite[15];
    sprites[1] = new AnimatedSprite(spriteSheet, 11);
    sprites[2] = new AnimatedSprite(spriteSheet, 12);
    sprites[3] = new AnimatedSprite(spriteSheet, 13);
    sprites[4] = new AnimatedSprite(spriteSheet, 14);
    sprites[5] = new AnimatedSprite(spriteSheet, 18);
    switch (level)
    {
    case 4: 
      sprites[0] = new AnimatedSprite(spriteSheet, 10);
      sprites[6] = new AnimatedSprite(spriteSheet, 16);
      sprites[7] = new AnimatedSprite(spriteSheet, 15);
      break;
    case 29: 
      sprites[0] = new AnimatedSprite(spriteSheet, 181);
      sprites[6] = new AnimatedSprite(spriteSheet, 177);
      sprites[7] = new AnimatedSprite(spriteSheet, 176);
      break;
    default: 
      break;
    }
    sprites[8] = new AnimatedSprite(spriteSheet, 30);
    sprites[9] = new AnimatedSprite(spriteSheet, 37);
    sprites[10] = new AnimatedSprite(spriteSheet, 61);
    sprites[11] = new AnimatedSprite(spriteSheet, 76);
    sprites[12] = new AnimatedSprite(spriteSheet, 77);
    sprites[13] = new AnimatedSprite(spriteSheet, 78);
    sprites[14] = new AnimatedSprite(spriteSheet, 182);
    sprites[6].setFrame(4);
    sprites[7].setFrame(24);
    sprites[8].setLooping(false);
    sprites[9].setLooping(false);
  }
  
  public int getBossState()
  {
    if (GameCanvas.checksumOk1()) {
      return 0;
    }
    return state;
  }
  
  public void setState(int state)
  {
    // Saving the old state first lets states 3 and 5 return to whatever ran before them.
    this.previousState = this.state;
    switch (state)
    {
    case 0: 
    case 1: 
    case 2: 
      this.attackTicks = 0;
      break;
    case 3: 
    {
      setAngle(frame);
      // The projectile starts 45 pixels out along the aim and travels at speedFactor times the
      // unit vector, both in FixedMath fixed point.
      int x = getScreenX() + FixedMath.toInt(45L * getOffsetX());
      int y = getScreenY() + FixedMath.toInt(45L * getOffsetY());
      int type = 5;
      long dx = getDeltaX();
      long dy = getDeltaY();
      this.bullets.addElement(new Vehicle(spriteSheet, x, y, type, dx, dy, 2));
      
      // When count reaches 0, state 3 hands over to refilling in state 5.
      this.count -= 1;
      this.attackTicks = 0;
      break;
    }
    case 5: 
      this.shotsLeft = 0;
      break;
    default: 
      break;
    }
    this.state = state;
  }
  
  public void drawBody(Graphics localGraphics)
  {
    sprites[0].drawFrame(localGraphics, getScreenX(), getScreenY());
    // The extra sprite pairs animate only while the boss is moving, at fixed offsets around its
    // position.
    if (state == 0)
    {
      sprites[3].drawFrame(localGraphics, getScreenX() + 25, getScreenY() - 50);
      sprites[1].drawFrame(localGraphics, getScreenX() + 25, getScreenY() + 25);
      sprites[3].advance();
      sprites[1].advance();
    }
    else if (state == 1)
    {
      sprites[4].drawFrame(localGraphics, getScreenX() - 50, getScreenY() - 50);
      sprites[2].drawFrame(localGraphics, getScreenX() - 50, getScreenY() + 25);
      sprites[4].advance();
      sprites[2].advance();
    }
  }
  
  public void drawTrail(Graphics localGraphics)
  {
    if (GameCanvas.checksumOk0()) {
      return;
    }
    int x;
    int y;
    // During refilling, the item being restored is drawn at index count, in the next free slot
    // around the ring.
    if (state == 5)
    {
      x = FixedMath.toInt(17L * FixedMath.cosine(phase + 8 + 8 * count));
      y = FixedMath.toInt(17L * FixedMath.sine(phase + 8 + 8 * count));
      sprites[8].drawFrame(localGraphics, getScreenX() + x, getScreenY() + y);
    }
    for (int i = 0; i < count; i++)
    {
      // Items sit 8 angle steps apart on a radius of 17; for example, with phase 10 and count 3,
      // the angles are 18, 26 and 34.
      x = FixedMath.toInt(17L * FixedMath.cosine(phase + 8 + 8 * i));
      y = FixedMath.toInt(17L * FixedMath.sine(phase + 8 + 8 * i));
      sprites[5].drawFrame(localGraphics, getScreenX() + x, getScreenY() + y);
    }
  }
  
  public void paintOverlay(Graphics localGraphics)
  {
    // 25 tiles 10 pixels wide span x from 0 to 240.
    for (int i = 0; i <= 24; i++) {
      sprites[14].drawFrame(localGraphics, i * 10, 0);
    }
    sprites[10].drawFrame(localGraphics, 22, 4 + 1);
    this.prevBarWidth = barWidth;
    // Bar width runs from 0 to 180 pixels; for example, 250 of 500 health gives 90, which is 18
    // blocks and no slivers.
    this.barWidth = (health * 180 / maxHealth);
    if (barWidth < prevBarWidth)
    {
      this.showLoss = true;
      // A drop from 90 to 86 draws 17 blocks and 1 sliver, then 4 loss pixels that shrink by one
      // per paint until showLoss clears.
      this.lostSegments = (prevBarWidth - barWidth);
    }
    int blockCount = barWidth / 5;
    int sliverCount = barWidth % 5;
    // full five-point segments, then single-point remainder
    for (int j = 0; j < blockCount; j++) {
      sprites[11].drawFrame(localGraphics, 26 + 5 + j * 5, 7);
    }
    for (int j = 0; j < sliverCount; j++) {
      sprites[13].drawFrame(localGraphics, 26 + 5 + blockCount * 5 + j * 1, 7);
    }
    if (showLoss)
    {
      for (int j2 = 0; j2 < lostSegments; j2++) {
        sprites[12].drawFrame(localGraphics, 26 + 5 + blockCount * 5 + sliverCount * 1 + j2 * 1, 7);
      }
      this.lostSegments -= 1;
      if (lostSegments <= 0) {
        this.showLoss = false;
      }
    }
  }
  
  public void drawBoss(Graphics localGraphics)
  {
    if (GameCanvas.checksumOk0()) {
      return;
    }
    // blink while hit, but only in game state 6
    if (hitTimer % 2 != 0 && GameCanvas.getGameState() == 6) {
      return;
    }
    drawBody(localGraphics);
    sprites[6].drawFrame(localGraphics, getScreenX(), getScreenY());
    drawTrail(localGraphics);
    // sprites[7] uses the anchor rather than the live position, so the recoil offset shows.
    sprites[7].drawFrame(localGraphics, startX, startY);
  }
  
  public void drawDeath(Graphics localGraphics)
  {
    if (GameCanvas.checksumOk0()) {
      return;
    }
    // Once the non-looping death animation ends, done is set and nothing more is drawn; the boss
    // stays visible under it until frame 24.
    if (sprites[9].isFinished())
    {
      this.done = true;
    }
    else
    {
      if (sprites[9].getFrame() < 24) {
        drawBoss(localGraphics);
      }
      sprites[9].drawFrame(localGraphics, getScreenX(), getScreenY());
      sprites[9].advance();
    }
  }
  
  public void render(Graphics localGraphics)
  {
    switch (state)
    {
    case 0: 
    case 1: 
    case 2: 
    case 3: 
    case 5: 
    case 6: 
      drawBoss(localGraphics);
      break;
    case 4: 
      drawDeath(localGraphics);
      break;
    default: 
      break;
    }
    // Projectiles keep being drawn and moved in every state, including death.
    drawBullets(localGraphics);
  }
  
  public void drawBullets(Graphics localGraphics)
  {
    if (GameCanvas.checksumOk0()) {
      return;
    }
    for (int i = 0; i < this.bullets.size(); i++)
    {
      Vehicle v = (Vehicle)this.bullets.elementAt(i);
      // Each projectile is drawn before it is updated, so its image trails its position by one
      // step.
      v.render(localGraphics);
      v.update();
      removeIfOffscreen(this.bullets, v);
      // Stepping the index back after a removal keeps the next element from being skipped.
      if (!this.bullets.contains(v)) i--;
    }
  }
  
  public void removeIfOffscreen(Vector bullets, Vehicle projectile)
  {
    int y = projectile.getScreenY();
    int radius = projectile.getDrawRadius();
    // Only the bottom edge is checked: a projectile goes once its top, y minus radius, passes 320.
    if (y - radius > 320)
    {
      bullets.removeElement(projectile);
    }
  }
  
  public void update()
  {
    updateBehavior();
  }
  
  public void updateBehavior()
  {
    if (GameCanvas.checksumOk0()) {
      return;
    }
    int maxWait = 0;
    int attackInterval = 0;
    int moveStep = 0;
    // Below the health threshold the boss waits less, attacks more often and moves 2 pixels per
    // tick; at level 29 with 1000 health, 400 is not above 400, so the faster set applies.
    if (level == 4)
    {
      if (health > maxHealth * 3 / 10)
      {
        maxWait = 250;
        attackInterval = 200;
        moveStep = 1;
      }
      else
      {
        maxWait = 200;
        attackInterval = 150;
        moveStep = 2;
      }
    }
    else if (level == 29)
    {
      if (health > maxHealth * 4 / 10)
      {
        maxWait = 200;
        attackInterval = 130;
        moveStep = 1;
      }
      else
      {
        maxWait = 160;
        attackInterval = 100;
        moveStep = 2;
      }
    }
    // While hit, the boss is frozen, and the early return also leaves the velocity from the last
    // active tick in place.
    if (isPaused())
    {
      this.hitTimer -= 1;
      return;
    }
    this.prevX = getScreenX();
    this.prevY = getScreenY();
    // Resetting the anchor every active tick undoes the recoil from the previous shot.
    savePosition();
    if (GameCanvas.orbBossHit)
    {
      GameCanvas.orbBossHit = false;
      // A hit from the orb cancels the rest of the current burst.
      this.shotsLeft = 0;
    }
    // Turning around at frames 4 and 20 happens before any stepRotation call in this tick.
    updateDirection();
    switch (state)
    {
    case 0: 
      setScreenX(getScreenX() - moveStep);
      // A leftward move started from 180 stops at the centre of 120; one started from the centre
      // stops at 60.
      if (this.isLeft)
      {
        if (getScreenX() <= 60)
        {
          setScreenX(60);
          setState(2);
          this.waitTicks = 0;
        }
      }
      else if (getScreenX() <= 120)
      {
        setScreenX(120);
        setState(2);
        this.waitTicks = 0;
      }
      stepRotation();
      // chooseAttack() returns n, and n shots are fired in total: the first by setState(3), then
      // one more each time a movement state resumes while shotsLeft is still above 1.
      if (this.shotsLeft-- > 1)
      {
        setState(3);
        return;
      }
      // The comparison uses the value before the increment; at level 29 the shot fires on the
      // first tick that reaches the interval.
      if (this.attackTicks++ >= attackInterval)
      {
        if (level == 4)
        {
          // Level 4 holds its shot while the rotation sits at either turning point (frame 4 or
          // 20). attackTicks keeps rising, so it fires as soon as frame moves off.
          if (frame != 4 && frame != 20)
          {
            this.shotsLeft = chooseAttack();
            setState(3);
          }
          break;
        }
        if (level == 29)
        {
          this.shotsLeft = chooseAttack();
          setState(3);
        }
      }
      break;
    case 1: 
      setScreenX(getScreenX() + moveStep);
      // Mirrors state 0: a move from 60 stops at 120, and a move from the centre stops at 180.
      if (this.isLeft)
      {
        if (getScreenX() >= 120)
        {
          setScreenX(120);
          setState(2);
          this.waitTicks = 0;
        }
      }
      else if (getScreenX() >= 180)
      {
        setScreenX(180);
        setState(2);
        this.waitTicks = 0;
      }
      stepRotation();
      if (this.shotsLeft-- > 1)
      {
        setState(3);
        return;
      }
      if (this.attackTicks++ >= attackInterval)
      {
        if (level == 4)
        {
          if (frame != 4 && frame != 20)
          {
            this.shotsLeft = chooseAttack();
            setState(3);
          }
          break;
        }
        if (level == 29)
        {
          this.shotsLeft = chooseAttack();
          setState(3);
        }
      }
      break;
    case 2: 
      // waitTicks is cleared on arrival at each stop, so every stop waits the full maxWait.
      if (this.waitTicks++ >= maxWait)
      {
        if (getScreenX() == 60)
        {
          setState(1);
          this.isLeft = true;
        }
        else if (getScreenX() == 180)
        {
          setState(0);
          this.isLeft = false;
        }
        else
        {
          // The low random bit picks a direction: 0 sets state 0 with isLeft true, stopping at 60,
          // and 1 sets state 1 with isLeft false, stopping at 180.
          int moveDir = random.nextInt() & 0x1;
          
          setState(moveDir == 0 ? 0 : 1);
          
          this.isLeft = (moveDir == 0);
        }
      }
      stepRotation();
      if (this.shotsLeft-- > 1)
      {
        setState(3);
        return;
      }
      if (this.attackTicks++ >= attackInterval)
      {
        if (level == 4)
        {
          if (frame != 4 && frame != 20)
          {
            this.shotsLeft = chooseAttack();
            setState(3);
          }
          break;
        }
        if (level == 29)
        {
          this.shotsLeft = chooseAttack();
          setState(3);
        }
      }
      break;
    case 3: 
      this.attackTicks += 1;
      // Ticks 1 and 2 push the anchor 10 pixels against the aim each time, ticks 3 to 9 animate,
      // and tick 10 leaves the state.
      if (this.attackTicks <= 2)
      {
        this.startX -= FixedMath.toInt(10L * getOffsetX());
        
        this.startY -= FixedMath.toInt(10L * getOffsetY());
        break;
      }
      sprites[6].advance();
      this.phase += 1;
      if (this.attackTicks >= 10)
      {
        // Returning to the movement state resets attackTicks; setState(5) then records that
        // movement state as previousState, so refilling returns to it with its burst cancelled.
        setState(this.previousState);
        if (this.count <= 0) {
          setState(5);
        }
      }
      break;
    case 5: 
      // Each completed run of sprites[8] restores one item and is rewound for the next; at 6 items
      // the boss returns.
      sprites[8].advance();
      if (sprites[8].isFinished())
      {
        this.count += 1;
        sprites[8].setFrame(0);
      }
      if (this.count > 5)
      {
        this.count = 6;
        setState(this.previousState);
        sprites[5].setFrame(0);
      }
      break;
    case 6: 
      // Entry descends 1 pixel per tick until y reaches 61, then the boss waits.
      if (getScreenY() >= 61)
      {
        setState(2);
      }
      else
      {
        setScreenY(getScreenY() + 1);
      }
      stepRotation();
      break;
    default: 
      break;
    }
    // movement made during this update
    setVelX(FixedMath.toFixed(getScreenX() - this.prevX));
    setVelY(FixedMath.toFixed(getScreenY() - this.prevY));
  }
  
  /**
   * Burst size is 1 above 30% health, otherwise 2 at level 4 and 3 at level 29; at level 29,
   * between 30% and 40%, the faster timings already apply while bursts stay single.
   */
  public int chooseAttack()
  {
    int choice = 0;
    if (health > 3 * maxHealth / 10) {
      choice = 1;
    } else {
      switch (level)
      {
      case 4: 
        choice = 2;
        break;
      case 29: 
        choice = 3;
      }
    }
    return choice;
  }
  
  public void updateDirection()
  {
    // frame moves by exactly one per step, so it always lands on 4 and 20 and reverses there.
    if (frame == 4)
    {
      this.isForward = true;
    }
    else if (frame == 20)
    {
      this.isForward = false;
    }
  }
  
  public void stepRotation()
  {
    if (GameCanvas.checksumOk0()) {
      return;
    }
    if (this.isForward)
    {
      this.frame += 1;
      this.phase += 1;
      // sprites[6] runs forward or backward in step with frame so its image follows the aim, while
      // sprites[7] always runs forward.
      sprites[6].advance();
    }
    else
    {
      this.frame -= 1;
      this.phase -= 1;
      sprites[6].rewind();
    }
    sprites[7].advance();
  }
  
  public void savePosition()
  {
    this.startX = getScreenX();
    this.startY = getScreenY();
  }
  
  public void takeDamage(int damage)
  {
    if (state == 4) {
      return;
    }
    // While hitTimer is nonzero, damage is ignored, but the death and speed checks still run; for
    // example, with 500 maximum health, the speed rises below 200.
    if (hitTimer == 0)
    {
      health -= damage;
      hitTimer = 8;
    }
    if (health <= 0) {
      setState(4);
    } else if (health < 2 * maxHealth / 5) {
      setSpeedFactor(8);
    }
  }
  
  public boolean isDone()
  {
    return this.done;
  }
  
  public Vector getChildren()
  {
    return this.bullets;
  }
  
  public void setSpeedFactor(int factor)
  {
    if (GameCanvas.checksumOk1()) {
      return;
    }
    speedFactor = factor;
  }
  
  public void setAngle(int angle)
  {
    this.angle = angle;
  }
  
  public long getOffsetY()
  {
    return FixedMath.sine(this.angle);
  }
  
  public long getOffsetX()
  {
    return FixedMath.cosine(this.angle);
  }
  
  public long getDeltaX()
  {
    // The velocity is in fixed point: speedFactor times the cosine of the aim angle.
    return speedFactor * getOffsetX();
  }
  
  public long getDeltaY()
  {
    if (GameCanvas.checksumOk0()) {
      return 0L;
    }
    return speedFactor * getOffsetY();
  }
  
  public int getHealth()
  {
    return health;
  }
  
  public int getMaxHealth()
  {
    if (GameCanvas.checksumOk0()) {
      return 0;
    }
    return maxHealth;
  }
  
  public boolean isPaused()
  {
    if (GameCanvas.checksumOk1()) {
      return false;
    }
    return hitTimer > 0;
  }
  
  /**
   * maxHealth stays 0 for levels other than 4 and 29.
   */
  private int maxHealth;
  private int barWidth;
  private int prevBarWidth;
  /**
   * Loss pixels still to draw after the bar shrank, counted down once per paint.
   */
  private int lostSegments;
  private boolean showLoss;
  
  public static short[][] createStarField()
  {
    short[][] stars = new short[30][2];
    for (int i = 0; i < stars.length; i++)
    {
      // Shifting right by one clears the sign bit, so x falls in 0 to 239 and y in 0 to 319.
      int x = (random.nextInt() >>> 1) % 240;
      int y = (random.nextInt() >>> 1) % 320;
      stars[i][0] = ((short)x);
      stars[i][1] = ((short)y);
    }
    return stars;
  }
  
  /**
   * Must be assigned before scrollStars runs; both arrays are indexed by the same i, so starsSlow
   * needs at least as many rows as starsFast.
   */
  public static short[][] starsFast;
  public static short[][] starsSlow;
  /**
   * Wraps at 100 and gates movement when direction is negative.
   */
  public static int tick = 0;
  
  public static void scrollStars(Graphics paramGraphics, int direction)
  {
    tick += 1;
    if (tick >= 100) {
      tick = 0;
    }
    for (int i = 0; i < starsFast.length; i++)
    {
      paramGraphics.setColor(164, 164, 255);
      // With a negative direction, fast stars move 2 pixels only on ticks divisible by 1 minus
      // direction; for example, -2 gives every third tick.
      if (direction < 0)
      {
        paramGraphics.drawLine(starsFast[i][0], starsFast[i][1], starsFast[i][0], starsFast[i][1]);
        if (tick % (-direction + 1) == 0) {
          starsFast[i][1] += 2;
        }
      }
      else
      {
        // With a positive direction, fast stars become streaks 1 plus direction long that move 2
        // plus direction pixels per call.
        paramGraphics.drawLine(starsFast[i][0], starsFast[i][1], starsFast[i][0], starsFast[i][1] + 1 + direction);
        starsFast[i][1] += 2 + direction;
      }
      if (starsFast[i][1] >= 320) {
        // Java's remainder takes the dividend's sign, so a negative direction still gives a row
        // from 0 to its magnitude minus 1.
        starsFast[i][1] = ((short)(direction == 0 ? 0 : (random.nextInt() >>> 1) % direction));
      }
      paramGraphics.setColor(100, 67, 202);
      if (direction < 0)
      {
        // In this branch slow stars are moved but not drawn.
        if (tick % (-direction + 1) == 0) {
          starsSlow[i][1]++;
        }
      }
      else
      {
        paramGraphics.drawLine(starsSlow[i][0], starsSlow[i][1], starsSlow[i][0], starsSlow[i][1]);
        starsSlow[i][1] += 1 + direction;
      }
      if (starsSlow[i][1] >= 320) {
        starsSlow[i][1] = ((short)(direction == 0 ? 0 : (random.nextInt() >>> 1) % direction));
      }
    }
  }
}
