/*
 * Animates three reels drawn from one horizontal strip image. Each tick runs advanceSpin. In mode
 * 0 it waits for SlotMachine.spinning, then plans each reel's stop from SlotMachine.reel0 to reel2
 * and enters mode 1. In mode 1 the reels run at full speed, then one pixel slower, then
 * decelerate. When all reels finish, it returns to mode 0, clears spinning and adds
 * SlotMachine.payout to the score. Render clips each reel to a 39 by 46 window and draws the
 * lights only in mode 1.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SlotReels {
   /**
    * Static, so every instance shares one origin and the last constructor call sets it.
    */
   private static int originX;
   private static int originY;
   private int mode;
   private Image symbolImage;
   private int[] reelSymbols;
   /**
    * Pixel offset along each reel strip, kept in 0..reelPeriod-1 by advanceReel; each symbol is 46
    * pixels tall.
    */
   private int[] reelOffsets = new int[3];
   private int[] spinsLeft = new int[3];
   private int[] holdSteps = new int[3];
   private int[] remainingSteps = new int[3];
   private static final int[] reelSpeeds = new int[]{16, 18, 20};
   private int reelPeriod;
   private boolean settled = false;
   private AnimatedSprite background;
   private AnimatedSprite[] lights;
   private SpriteSheet context;

   public SlotReels(SpriteSheet context, int x, int y, int symbolsCount) {
      this.context = context;
      originX = x;
      originY = y;
      this.setSymbolCount(symbolsCount);
      // Needs reelSymbols from setSymbolCount first; with 6 symbols the period is 276 pixels.
      this.reelPeriod = this.reelSymbols.length * 46;
      this.resetOffsets();
      this.setMode(0);
      this.loadAssets();
   }

   public void setSymbolCount(int count) {
      this.reelSymbols = new int[count];

      for(int i = 0; i < this.reelSymbols.length; ++i) {
         this.reelSymbols[i] = i;
      }

   }

   private void setMode(int mode) {
      switch (mode) {
         default:
            this.mode = mode;
      }
   }

   private void loadAssets() {
      this.lights = new AnimatedSprite[17];
      this.background = new AnimatedSprite(this.context, 96);

      // Seventeen lights: render puts the first 12 along the top and bottom and the last 5 down
      // each side. Starting frames are staggered by i % 5 + 1.
      for(int i = 0; i < this.lights.length; ++i) {
         this.lights[i] = new AnimatedSprite(this.context, 31);
         this.lights[i].setFrame(i % 5 + 1);
      }

      try {
         this.symbolImage = Image.createImage("/slot.png");
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public void render(Graphics g) {
      this.background.drawFrame(g, originX, originY);
      int startX = originX + 18;
      int startY = originY + 18;

      for(int i = 0; i < 3; ++i) {
         int offset = this.reelOffsets[i];
         int x = startX + i * 43;
         g.setClip(x, startY, 39, 46);
         // sym is the symbol whose top edge has scrolled into the window, and y is that edge. For
         // example, offset 100 draws symbol 2 at 8 pixels down, with the next symbol above it and
         // the previous one below filling the rest.
         int sym = offset / 46 % this.reelSymbols.length;
         int y = startY + offset % 46;
         // Symbols sit side by side, 39 pixels apart, in the image, so shifting x left by index *
         // 39 lines that symbol up with the clip window.
         g.drawImage(this.symbolImage, x - this.reelSymbols[sym] * 39, y, 0);
         int next = (sym + 1) % this.reelSymbols.length;
         g.drawImage(this.symbolImage, x - this.reelSymbols[next] * 39, y - 46, 0);
         int prev = (sym + this.reelSymbols.length - 1) % this.reelSymbols.length;
         g.drawImage(this.symbolImage, x - this.reelSymbols[prev] * 39, y + 46, 0);
      }

      if (this.mode == 1) {
         for(int i = 0; i < this.lights.length; ++i) {
            if (i < this.lights.length - 5) {
               this.lights[i].drawFrame(g, originX + 11 + 12 * i, originY + 3);
               this.lights[i].drawFrame(g, originX + 11 + 12 * i, originY + 72);
            } else {
               this.lights[i].drawFrame(g, originX + 3, originY + 11 + 13 * (i - (this.lights.length - 5)));
               this.lights[i].drawFrame(g, originX + 152, originY + 11 + 13 * (i - (this.lights.length - 5)));
            }

            this.lights[i].advance();
         }
      }

   }

   private void resetOffsets() {
      this.reelOffsets[0] = 0;
      this.reelOffsets[1] = 0;
      this.reelOffsets[2] = 0;
   }

   private void spinTo(int first, int second, int third) {
      this.planStop(0, first * 46);
      this.planStop(1, second * 46);
      this.planStop(2, third * 46);
      this.settled = false;
   }

   // Splits the travel to the target into full-speed, one-slower and slowing-down steps
   private void planStop(int idx, int stopOffset) {
      int extra = 0;
      // Deceleration runs speeds speed-1 down to 1 for 10 ticks each. For reel 0 that is 10 * (15 +
      // ... + 1) = 1200 pixels in 150 ticks.
      int n = reelSpeeds[idx] - 1;
      if (n > 0) {
         extra = 10 * n * (n + 1) / 2;
      }

      // Ticks in the deceleration phase: 150 for reel 0.
      this.remainingSteps[idx] = (reelSpeeds[idx] - 1) * 10;

      while(true) {
         // The rest is spinsLeft ticks at full speed plus holdSteps ticks at speed-1. Example: speed
         // 16 and delta 468 give cycles 30, hold 12, spins 18, and 18*16 + 12*15 = 468.
         int delta = stopOffset - this.reelOffsets[idx] - extra;
         if (delta >= 0) {
            int cycles = (delta + reelSpeeds[idx] - 1) / reelSpeeds[idx];
            this.holdSteps[idx] = cycles * reelSpeeds[idx] - delta;
            this.spinsLeft[idx] = cycles - this.holdSteps[idx];
            if (this.spinsLeft[idx] >= 0) {
               return;
            }
         }

         // A negative delta, or a hold longer than the cycle count, cannot be split. One full
         // period is then added and the plan retried, and the reel still stops on the same symbol
         // because offsets wrap. Example: delta 1 at speed 16 gives hold 15 and spins -14, so it
         // retries.
         stopOffset += this.reelPeriod;
      }
   }

   public void tick() {
      this.advanceSpin();
   }

   private void advanceSpin() {
      int i;
      switch (this.mode) {
         case 0:
            if (SlotMachine.spinning) {
               this.spinTo(SlotMachine.reel0, SlotMachine.reel1, SlotMachine.reel2);
               this.setMode(1);
            }
            break;
         case 1:
            // Each reel runs spinsLeft ticks at full speed, then holdSteps ticks one slower, then
            // remainingSteps of deceleration, so its total travel equals the planned distance.
            for(i = 0; i < 3; ++i) {
               if (this.settled) {
                  this.advanceReel(i, reelSpeeds[i]);
               } else if (this.spinsLeft[i] > 0) {
                  this.advanceReel(i, reelSpeeds[i]);
                  --this.spinsLeft[i];
               } else if (this.holdSteps[i] > 0) {
                  this.advanceReel(i, reelSpeeds[i] - 1);
                  --this.holdSteps[i];
               } else if (this.remainingSteps[i] > 0) {
                  this.advanceReel(i, (this.remainingSteps[i] + 10 - 1) / 10);
                  --this.remainingSteps[i];
               }
            }

            // Only the deceleration counters are checked, which is enough because that phase runs
            // last.
            if (this.isStopped()) {
               this.setMode(0);
               SlotMachine.spinning = false;
               GameCanvas.score += SlotMachine.payout;
               if (SlotMachine.payoutLabel != null) {
                  SlotMachine.payoutLabel.startRising();
               }

               SlotMachine.reels[1].setFrame(0);
            }
      }

   }

   public boolean isStopped() {
      for(int i = 0; i < 3; ++i) {
         if (this.remainingSteps[i] != 0) {
            return false;
         }
      }

      return true;
   }

   private void advanceReel(int idx, int speed) {
      this.reelOffsets[idx] = (this.reelOffsets[idx] + speed) % this.reelPeriod;
   }

   public static int getOriginY() {
      return originY;
   }
}
