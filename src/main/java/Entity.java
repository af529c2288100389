/*
 * Holds a game object's position and velocity as 16.16 fixed-point longs, with integer screen
 * accessors that convert through FixedMath.toFixed and FixedMath.toInt. The drawing, update and
 * score-popup hooks are empty, and the collision queries return fixed answers: no bonus, and
 * attack and collision always allowed. The active, selected, kind and hit-score values are plain
 * fields. A new instance starts at the origin, motionless and active.
 */
import javax.microedition.lcdui.Graphics;

public class Entity {
   /**
    * Fixed-point position: the whole-pixel part sits in the upper bits, so 3 pixels is stored as
    * 196608.
    */
   private long posX;
   private long posY;
   private long velX;
   private long velY;
   private int kind;
   private boolean active;
   private boolean selected;
   private int hitScore;

   public Entity() {
      this.posX = 0L;
      this.posY = 0L;
      this.velX = 0L;
      this.velY = 0L;
      this.kind = 0;
      this.active = true;
      this.selected = false;
      this.hitScore = 0;
   }

   public void render(Graphics g) {
   }

   public void update() {
   }

   /**
    * Reverses one pos += vel step using the current velocity; if the velocity changed since that
    * step, the position does not land back where it was.
    */
   public void undoStep() {
      this.posX -= this.velX;
      this.posY -= this.velY;
   }

   public void setSelected(boolean isSelected) {
      this.selected = isSelected;
   }

   public boolean isSelected() {
      return this.selected;
   }

   public int getHitScore() {
      return this.hitScore;
   }

   public void setHitScore(int newHitScore) {
      this.hitScore = newHitScore;
   }

   public void showScorePopup() {
   }

   public int getKind() {
      return this.kind;
   }

   public void setKind(int newKind) {
      this.kind = newKind;
   }

   public int getBonus(Ball collider) {
      return 0;
   }

   public boolean canAttack(CollidableObject target) {
      return true;
   }

   public boolean canCollide(Ball target) {
      return true;
   }

   /**
    * Truncates toward zero, so a position of -1.5 pixels reports -1, not -2.
    */
   public int getScreenX() {
      return FixedMath.toInt(this.posX);
   }

   public int getScreenY() {
      return FixedMath.toInt(this.posY);
   }

   public long getPosX() {
      return this.posX;
   }

   public long getPosY() {
      return this.posY;
   }

   public long getVelX() {
      return this.velX;
   }

   public long getVelY() {
      return this.velY;
   }

   /**
    * Reads the same posX as getScreenX, so the stored position doubles as the centre.
    */
   public int getCentreX() {
      return FixedMath.toInt(this.posX);
   }

   public int getCentreY() {
      return FixedMath.toInt(this.posY);
   }

   public void setScreenX(int startX) {
      this.posX = FixedMath.toFixed(startX);
   }

   public void setScreenY(int startY) {
      this.posY = FixedMath.toFixed(startY);
   }

   public void setPosX(long newPosX) {
      this.posX = newPosX;
   }

   public void setPosY(long newPosY) {
      this.posY = newPosY;
   }

   public void setScreenPos(int startX, int startY) {
      this.posX = FixedMath.toFixed(startX);
      this.posY = FixedMath.toFixed(startY);
   }

   public void setPos(long startX, long startY) {
      this.posX = startX;
      this.posY = startY;
   }

   public void setVelX(long newVelX) {
      this.velX = newVelX;
   }

   public void setVelY(long newVelY) {
      this.velY = newVelY;
   }

   public boolean isActive() {
      return this.active;
   }

   public void setActive(boolean isActive) {
      this.active = isActive;
   }
}
