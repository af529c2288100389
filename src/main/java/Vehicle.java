/*
 * Extends the ball with trail history, orbit motion and extra state flags. Every update, setPos
 * and setScreenPos writes an entry at historyIndex and advances it, so that index always names the
 * oldest entry. While orbiting, update computes this tick's orbit target and the error to the next
 * orbit point. bounceOffWalls then predicts the next position as target plus error, reflects
 * velocity off the side and top walls and corrects angles that are too steep or too flat.
 * setOrbiting wipes the history and, on leaving, pushes the body back inside the walls.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

/**
 * A Ball that keeps its last nine screen positions in a ring buffer. While smashing or orbiting it
 * draws that trail instead of its body.
 */
public class Vehicle extends Ball {
   /**
    * cycleGear counts 3, 2, 1, 0 and then wraps back to 3.
    */
   private final int topGear = 3;
   private final int historyLength = 9;
   private int gear = topGear;
   private boolean smashing = false;
   private boolean orbiting = false;
   private boolean paused = false;
   private boolean exploding = false;
   private boolean locked = false;
   /**
    * Next orbit position minus this tick's target, so getTargetX() + getErrorX() is where the body
    * heads next.
    */
   private long errorX = 0L;
   private long errorY = 0L;
   private long targetX = 0L;
   private long targetY = 0L;
   private long orbitRadius = 0L;
   /**
    * Orbit angle in the 48-step units of FixedMath.sine; update adds 2, so one turn takes 24
    * updates.
    */
   private int phase = 0;
   private int offset = 0;
   private int ticks = 0;
   private int[] xHistory;
   private int[] yHistory;
   private int historyIndex;
   private Random random;
   private AnimatedSprite normalSprite;
   private AnimatedSprite explosionSprite;
   private AnimatedSprite[] trailSprites;

   public Vehicle(SpriteSheet sheet, int startX, int startY, int radius, long velX, long velY, int style) {
      this.setScreenX(startX);
      this.setScreenY(startY);
      this.setRadius(radius);
      this.setVelX(velX);
      this.setVelY(velY);
      this.random = new Random();
      this.random.setSeed(GameCanvas.nowMillis());
      this.xHistory = new int[this.historyLength];
      this.yHistory = new int[this.historyLength];
      this.historyIndex = 0;
      this.trailSprites = new AnimatedSprite[this.historyLength];

      for(int i = 0; i < this.historyLength; ++i) {
         // Unwritten trail slots stay at (-100, -100) until overwritten. The start position goes
         // into slot 8, the newest, because index 0 is the oldest.
         this.xHistory[i] = -100;
         this.yHistory[i] = -100;
         if (i == this.historyLength - 1) {
            this.xHistory[i] = startX;
            this.yHistory[i] = startY;
         }

         this.trailSprites[i] = new AnimatedSprite(sheet, 88 - i);
      }

      switch (style) {
         case 1:
            this.normalSprite = new AnimatedSprite(sheet, 17);
            break;
         case 2:
            this.normalSprite = new AnimatedSprite(sheet, 18);
            break;
         default:
            this.normalSprite = new AnimatedSprite(sheet, 17);
      }

      this.explosionSprite = new AnimatedSprite(sheet, 125);
      this.explosionSprite.setLooping(false);
   }

   /**
    * Sets no position or velocity and leaves every history slot at (-100, -100).
    */
   public Vehicle(SpriteSheet sheet, int radius, int style) {
      this.setRadius(radius);
      this.xHistory = new int[this.historyLength];
      this.yHistory = new int[this.historyLength];
      this.historyIndex = 0;
      this.random = new Random();
      this.random.setSeed(GameCanvas.nowMillis());
      this.trailSprites = new AnimatedSprite[this.historyLength];

      for(int i = 0; i < this.historyLength; ++i) {
         this.xHistory[i] = -100;
         this.yHistory[i] = -100;
         this.trailSprites[i] = new AnimatedSprite(sheet, 88 - i);
      }

      switch (style) {
         case 1:
            this.normalSprite = new AnimatedSprite(sheet, 17);
            break;
         case 2:
            this.normalSprite = new AnimatedSprite(sheet, 18);
            break;
         default:
            this.normalSprite = new AnimatedSprite(sheet, 17);
      }

      this.explosionSprite = new AnimatedSprite(sheet, 125);
      this.explosionSprite.setLooping(false);
   }

   @Override
   public void render(Graphics g) {
      if (!this.smashing && !this.orbiting) {
         if (this.exploding) {
            this.explosionSprite.drawFrame(g, this.getScreenX(), this.getScreenY());
            this.explosionSprite.advance();
         } else {
            this.normalSprite.drawFrame(g, this.getScreenX(), this.getScreenY());
         }
      } else {
         // Walks from the oldest entry to the newest, so trailSprites[0] draws the oldest point.
         // With historyIndex 3, i = 0 reads 3, i = 5 reads 8 and i = 6 wraps to 0.
         for(int i = 0; i < this.historyLength; ++i) {
            int index = this.historyIndex + i;
            if (index >= this.historyLength) {
               index -= this.historyLength;
            }

            this.trailSprites[i].drawFrame(g, this.xHistory[index], this.yHistory[index]);
            this.trailSprites[i].advance();
         }
      }
   }

   @Override
   public boolean bounceOffWalls() {
      long velX = this.getVelX();
      long velY = this.getVelY();
      long radius = this.getRadius();
      // Bounces are decided from the predicted next position, so the body turns before it crosses
      // a wall; only the left, right and top walls are tested.
      long newPosX = this.getPosX() + velX;
      long newPosY = this.getPosY() + velY;
      if (this.orbiting) {
         newPosX = this.getTargetX() + this.getErrorX();
         newPosY = this.getTargetY() + this.getErrorY();
      }

      long leftWall = FixedMath.toFixed(GameCanvas.getLeftWall());
      long rightWall = FixedMath.toFixed(GameCanvas.getRightWall());
      long topWall = FixedMath.toFixed(GameCanvas.getTopWall());
      boolean bounced = false;
      if (newPosX + radius >= rightWall || newPosX - radius <= leftWall) {
         this.setVelX(-velX);
         bounced = true;
      }

      if (newPosY - radius <= topWall) {
         this.setVelY(-velY);
         bounced = true;
      }

      if (bounced) {
         velX = this.getVelX();
         velY = this.getVelY();
         // Angles are in 48-step units of 7.5 degrees, so 11 is 82.5 degrees and 2 is 15 degrees;
         // spread is a speed of 5.0.
         long maxAngle = FixedMath.sine(11);
         long maxAngle2 = FixedMath.cosine(11);
         long minAngle = FixedMath.sine(2);
         long minAngle2 = FixedMath.cosine(2);
         long spread = FixedMath.toFixed(5);
         // A motionless body only logs and keeps its zero velocity.
         if (velX == 0L && velY == 0L) {
            FixedMath.log("No speed!");
         } else {
            long newVelX;
            long newVelY;
            if (velX == 0L) {
               // Purely vertical movement: push it sideways in a random direction
               newVelX = this.random.nextInt();
               if (newVelX == 0L) {
                  newVelX = 1L;
               }

               // newVelX / |newVelX| keeps only the sign, giving plus or minus 1.0. The result is
               // 5 * cos 82.5 = 42770 (about 0.65) across, with that sign, and 5 * sin 82.5 =
               // 324875 (about 4.96) in y, always positive.
               newVelX = FixedMath.multiply(FixedMath.multiply(spread, FixedMath.toFixedFromLong(newVelX / FixedMath.absLong(newVelX))), maxAngle2);
               newVelY = FixedMath.multiply(spread, maxAngle);
               this.setVelX(newVelX);
               this.setVelY(newVelY);
            } else {
               // Too flat an angle: clamp it to the minimum slope
               newVelX = FixedMath.divide(FixedMath.absLong(velY), FixedMath.absLong(velX));
               newVelY = FixedMath.divide(minAngle, minAngle2);
               // Compares the slope |vy| / |vx| with tan 15 degrees, about 0.268. A velocity of
               // (4.0, 0.5) has slope 0.125, so it becomes (4.83, 1.29): speed 5.0 at 15 degrees,
               // with the original signs. Steeper velocities keep their speed.
               if (newVelX < newVelY) {
                  if (velX > 0L) {
                     newVelX = FixedMath.multiply(spread, minAngle2);
                  } else {
                     newVelX = FixedMath.multiply(-spread, minAngle2);
                  }

                  if (velY > 0L) {
                     newVelY = FixedMath.multiply(spread, minAngle);
                  } else {
                     newVelY = FixedMath.multiply(-spread, minAngle);
                  }

                  this.setVelX(newVelX);
                  this.setVelY(newVelY);
               }
            }
         }
      }

      return bounced;
   }

   @Override
   public void update() {
      int x = this.getScreenX();
      int y = this.getScreenY();
      // Outside an orbit the target is simply the current position, and errorX and errorY keep
      // their last values.
      this.targetX = FixedMath.toFixed(x);
      this.targetY = FixedMath.toFixed(y);
      if (this.orbiting) {
         // Wraps before use, because the increment below can leave phase at 48.
         if (this.phase >= 48) {
            this.phase = 0;
         }

         this.targetX = this.getPosX() + FixedMath.multiply(this.orbitRadius, FixedMath.cosine(this.phase));
         this.targetY = this.getPosY() + FixedMath.multiply(this.orbitRadius, FixedMath.sine(this.phase));
         // The orbit radius shrinks by 2 while the target y is over 110 and grows
         // by 5 otherwise, clamped to 0..25.
         if (this.targetY > FixedMath.toFixed(110)) {
            this.orbitRadius -= FixedMath.toFixed(2);
         } else {
            this.orbitRadius += FixedMath.toFixed(5);
         }

         if (this.orbitRadius > FixedMath.toFixed(25)) {
            this.orbitRadius = FixedMath.toFixed(25);
         }

         if (this.orbitRadius < 0L) {
            this.orbitRadius = 0L;
         }

         this.phase += 2;
         // The actual point uses the advanced phase and the position after one velocity step, so
         // bounceOffWalls, testing target plus error, tests exactly this point.
         long actualX = this.getPosX() + this.getVelX() + FixedMath.multiply(this.orbitRadius, FixedMath.cosine(this.phase));
         long actualY = this.getPosY() + this.getVelY() + FixedMath.multiply(this.orbitRadius, FixedMath.sine(this.phase));
         this.errorX = actualX - this.targetX;
         this.errorY = actualY - this.targetY;
         // While orbiting the trail records the orbit target, not the body's own position.
         x = FixedMath.toInt(this.targetX);
         y = FixedMath.toInt(this.targetY);
      }

      // The explosion does not loop; once render has advanced it to its last frame, update rewinds
      // it and clears exploding.
      if (this.explosionSprite.isLastFrame()) {
         this.explosionSprite.setFrame(0);
         this.exploding = false;
      }

      // The entry is written before super.update runs, so it records the position at the start of
      // this tick.
      this.xHistory[this.historyIndex] = x;
      this.yHistory[this.historyIndex] = y;
      ++this.historyIndex;
      if (this.historyIndex >= this.historyLength) {
         this.historyIndex = 0;
      }

      super.update();
   }

   @Override
   public void setScreenPos(int x, int y) {
      super.setScreenPos(x, y);
      // Direct placements also enter the history, so a jump shows up as one step in the trail.
      this.xHistory[this.historyIndex] = x;
      this.yHistory[this.historyIndex] = y;
      ++this.historyIndex;
      if (this.historyIndex >= this.historyLength) {
         this.historyIndex = 0;
      }
   }

   @Override
   public void setPos(long x, long y) {
      super.setPos(x, y);
      this.xHistory[this.historyIndex] = FixedMath.toInt(x);
      this.yHistory[this.historyIndex] = FixedMath.toInt(y);
      ++this.historyIndex;
      if (this.historyIndex >= this.historyLength) {
         this.historyIndex = 0;
      }
   }

   /**
    * Puts every slot at the current position, collapsing the trail onto the body.
    */
   public void fillHistory() {
      for(int i = 0; i < this.historyLength; ++i) {
         this.xHistory[i] = this.getScreenX();
         this.yHistory[i] = this.getScreenY();
      }
   }

   public void cycleGear() {
      --this.gear;
      if (this.gear < 0) {
         this.gear = this.topGear;
      }
   }

   public boolean isTopGear() {
      return this.gear == this.topGear;
   }

   public boolean isPaused() {
      return this.paused;
   }

   public void setExploding(boolean state) {
      this.exploding = state;
      // Rewinds the explosion on both start and stop, so the next explosion begins at frame 0.
      this.explosionSprite.setFrame(0);
   }

   public void setPaused(boolean pause) {
      this.paused = pause;
      this.offset = 0;
   }

   public void setOffset(int value) {
      // Stored relative to the current screen x: value 50 at x 30 stores 20.
      this.offset = value - this.getScreenX();
   }

   public int getOffset() {
      return this.offset;
   }

   public void setSmashing(boolean smash) {
      this.smashing = smash;
   }

   public void setOrbiting(boolean state) {
      this.orbiting = state;
      int i = 0;

      for(int l = this.xHistory.length; i < l; ++i) {
         // Both entering and leaving an orbit reset the trail to (-255, -255), so points recorded
         // before the switch are not drawn.
         this.xHistory[i] = -255;
         this.yHistory[i] = -255;
      }

      // On leaving the orbit, pushes the body back inside the left, right and top walls. If both side
      // clamps apply, the left one wins.
      if (!this.orbiting) {
         long radius = this.getRadius();
         long newPosX = this.getPosX();
         long newPosY = this.getPosY();
         long leftWall = FixedMath.toFixed(GameCanvas.getLeftWall());
         long rightWall = FixedMath.toFixed(GameCanvas.getRightWall());
         long topWall = FixedMath.toFixed(GameCanvas.getTopWall());
         if (newPosX + radius >= rightWall) {
            this.setPosX(rightWall - radius);
         }

         if (newPosX - radius <= leftWall) {
            this.setPosX(leftWall + radius);
         }

         if (newPosY - radius <= topWall) {
            this.setPosY(topWall + radius);
         }
      }

   }

   public boolean isSmashing() {
      return this.smashing;
   }

   public boolean isOrbiting() {
      return this.orbiting;
   }

   public void tick() {
      ++this.ticks;
   }

   public void resetTicks() {
      this.ticks = 0;
   }

   public int getTicks() {
      return this.ticks;
   }

   public long getErrorX() {
      return this.errorX;
   }

   public long getErrorY() {
      return this.errorY;
   }

   public long getTargetX() {
      return this.targetX;
   }

   public long getTargetY() {
      return this.targetY;
   }

   public void setLocked(boolean state) {
      this.locked = state;
   }

   public boolean isLocked() {
      return this.locked;
   }
}
