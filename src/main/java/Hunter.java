/*
 * Moves a 6 by 12 shot up 8 pixels per update and deactivates it near the top wall. Otherwise, in
 * game state 4 it digs into the brick grid, and in game state 6 it strikes the stage targets that
 * GameCanvas.currentLevel selects. Each successful hit ends with setActive(false).
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Hunter extends CollidableObject {
   private AnimatedSprite sprite;

   public Hunter(SpriteSheet sheet) {
      this.sprite = new AnimatedSprite(sheet, 28);
      this.setWidth(6);
      this.setHeight(12);
   }

   @Override
   public void update() {
      this.setScreenY(this.getScreenY() - 8);
      // Deactivated once its y reaches GameCanvas.getTopWall() - 12 or less.
      if (this.getScreenY() <= GameCanvas.getTopWall() - 12) {
         this.setActive(false);
      } else {
         switch (GameCanvas.getGameState()) {
            case 4:
               this.digTile();
               break;
            case 6:
               this.performAction();
         }

      }
   }

   @Override
   public void render(Graphics g) {
      this.sprite.drawFrame(g, this.getScreenX(), this.getScreenY());
   }

   public void digTile() {
      // Rows are 10 pixels tall, counted upward from y = 320 plus GameCanvas.getRowScrollY(), and
      // columns are 20 pixels wide. A coordinate exactly on a grid line moves to the lower row or
      // the left column: x = 40, y = 300 and scroll 0 give column 1, not 2, and row 1, not 2.
      int lives = GameCanvas.getRowScrollY();
      int screenY = 320 - this.getScreenY();
      int tileY = (screenY + lives) / 10;
      int tileX1 = this.getScreenX() / 20;
      int tileX2 = (this.getScreenX() + this.getPixelWidth()) / 20;
      if (this.getScreenX() % 20 == 0) {
         --tileX1;
      }

      if ((screenY + lives) % 10 == 0) {
         --tileY;
      }

      // Only the first brick found across the spanned columns is removed; the loop then stops and
      // the shot is deactivated.
      for(int i = tileX1; i <= tileX2; ++i) {
         if (GameCanvas.getBrick(i, tileY) != null) {
            // Compares the absolute row (visible row plus rows scrolled) with the goal row, and on
            // a match flags a row clear and marks the cell.
            if (tileY + GameCanvas.getRowsScrolled() == GameCanvas.getGoalRow()) {
               GameCanvas.setRowClearing(true);
               GameCanvas.setClearCell(i, tileY);
            }

            GameCanvas.removeBrick(i, tileY, 1);
            this.setActive(false);
            if (GameCanvas.getHiddenItems() != null) {
               // A hidden item in the same column and absolute row is revealed, placed and
               // started; only the first match is taken.
               for(int l = 0; l < GameCanvas.getHiddenItems().length; ++l) {
                  FloatingItem particle = GameCanvas.getHiddenItem(l);
                  if (particle != null && particle.getColumn() == i && particle.getRow() == GameCanvas.getRowsScrolled() + tileY) {
                     GameCanvas.countItemFound();
                     particle.setSelected(true);
                     particle.placeAt(tileY);
                     particle.startRunning();
                     return;
                  }
               }
            }
            break;
         }
      }

   }

   /**
    * Hits the first enemy whose canAttack accepts this shot. It spawns the effect and hit
    * graphics, lets kind 6 drop a random item brick, removes the enemy and deactivates the shot.
    * Returning right after the removal keeps the index loop from skipping elements.
    */
   public void collectItems(Layer layer, Vector enemies) {
      for(int i = 0; i < enemies.size(); ++i) {
         Enemy item = (Enemy)enemies.elementAt(i);
         if (item.canAttack(this)) {
            GameCanvas.addEffect(item.getScreenX() + 10, item.getScreenY() + 5, item.getKind());
            GameCanvas.addShotHit(this.getScreenX(), this.getScreenY(), this.getKind());
            if (item.getKind() == 6) {
               // >>> 1 clears the sign bit, so the modulo index is never negative.
               int index = (new Random().nextInt() >>> 1) % GameConstants.ITEM_BRICK_TYPES.length;
               GameCanvas.dropItem(item.getScreenX(), item.getScreenY(), GameConstants.ITEM_BRICK_TYPES[index]);
            }

            enemies.removeElementAt(i);
            this.setActive(false);
            return;
         }
      }

   }

   public void performAction() {
      Layer layer = GameCanvas.getBoss();
      Vector items = layer.getChildren();
      // Levels 4 and 29 check only the boss. Level 9 checks the enemies, then the boss. Level 14
      // lets the ball guard absorb the shot before the boss check. Level 19 checks the enemies and
      // the chase body but never damages the boss. Any other level does nothing.
      switch (GameCanvas.currentLevel) {
         case 4:
         case 29:
            if (layer.canAttack(this)) {
               GameCanvas.addShotHit(this.getScreenX(), this.getScreenY(), this.getKind());
               layer.takeDamage(10);
               this.setActive(false);
               return;
            }
            break;
         case 9:
            this.collectItems(layer, items);
            if (layer.canAttack(this)) {
               GameCanvas.addShotHit(this.getScreenX(), this.getScreenY(), this.getKind());
               layer.takeDamage(10);
               this.setActive(false);
               return;
            }
            break;
         case 14:
            this.collectItems(layer, items);
            if (GameCanvas.getBallGuard().canAttack(this)) {
               GameCanvas.addShotHit(this.getScreenX(), this.getScreenY(), this.getKind());
               this.setActive(false);
               return;
            }

            if (layer.canAttack(this)) {
               GameCanvas.addShotHit(this.getScreenX(), this.getScreenY(), this.getKind());
               layer.takeDamage(10);
               this.setActive(false);
               return;
            }
            break;
         case 19:
            this.collectItems(layer, items);
            if (GameCanvas.getChaseBody().canAttack(this)) {
               GameCanvas.addShotHit(this.getScreenX(), this.getScreenY(), this.getKind());
               this.setActive(false);
               return;
            }
            break;
         case 24:
            this.collectItems(layer, items);
            // When the charge body accepts the shot, an already active slot 2 just absorbs it.
            // Otherwise, if fewer than getDifficulty slots are active, slot 2 is activated and the
            // shot is absorbed. Failing both, the shot goes on to the boss check.
            if (GameCanvas.getChargeBody().canAttack(this)) {
               if (Boss.isSlotActive(2)) {
                  GameCanvas.addShotHit(this.getScreenX(), this.getScreenY(), this.getKind());
                  this.setActive(false);
                  return;
               }

               if (Boss.countActiveSlots() < Boss.getDifficulty()) {
                  Boss.activateSlot(2);
                  GameCanvas.addShotHit(this.getScreenX(), this.getScreenY(), this.getKind());
                  this.setActive(false);
                  return;
               }
            }

            if (layer.canAttack(this)) {
               GameCanvas.addShotHit(this.getScreenX(), this.getScreenY(), this.getKind());
               layer.takeDamage(10);
               this.setActive(false);
               return;
            }
      }

   }

   public void setPosition(int x, int y) {
      this.setScreenX(x);
      this.setScreenY(y);
   }
}
