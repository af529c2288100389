/*
 * A slot machine target drawn as a ball of radius 20: each hit while idle rolls three reels and
 * sets a payout. A bias that grows with hits and decays with each update tilts the rolls toward
 * the luck level. The spin state, reel sprites, results and payout label are static, so every
 * instance shares them. setSelected starts and stops the spin, and showScorePopup displays the
 * payout.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

public class SlotMachine extends Ball {
	public SpriteSheet resources;
	public static boolean spinning;
	private Random random = new Random();
	public static int reel0;
	public static int reel1;
	public static int reel2;
	public static int payout;
	public static ScorePopup payoutLabel = null;
	private int spinBias = 500;
	private int luckLevel;
	public static AnimatedSprite[] reels;
	
	public SlotMachine(SpriteSheet resources,int x,int y,int luck) {
		super();
		this.luckLevel = luck;
		this.resources = resources;
		spinning = false;
		setScreenX(x);
		setScreenY(y);
		setRadius(20);
		loadSprites();
	}
	public void loadSprites() {
		reels = new AnimatedSprite[4];
		reels[0] = new AnimatedSprite(resources,54);
		reels[1] = new AnimatedSprite(resources,55);
		reels[2] = new AnimatedSprite(resources,67);
		reels[3] = new AnimatedSprite(resources,68);
		reels[1].setLooping(false);
	}
	/**
	 * Animation frames advance inside render, so their speed follows the draw rate.
	 */
	public void render(Graphics g) {
		if(spinning) {
			reels[3].drawFrame(g,getScreenX(),getScreenY());
			reels[0].drawFrame(g,getScreenX(),getScreenY());
			reels[1].drawFrame(g,getScreenX(),getScreenY());
			reels[3].advance();
			reels[1].advance();
		} else {
			reels[2].drawFrame(g,getScreenX(),getScreenY());
			reels[0].drawFrame(g,getScreenX(),getScreenY());
			reels[2].advance();
			reels[0].advance();
		}
	}
	public void update() {
		if(spinBias>0) { 
			spinBias--;
		}
	}
	public void setSelected(boolean selected) {
		SlotMachine.spinning = selected;
	}
	/**
	 * Each hit adds 20 to the bias, capped at 1000, even during a spin; update takes 1 back per
	 * tick. Results are rolled only when the machine is not spinning. Three matching reels use the
	 * large table, any matching pair uses the small one, and otherwise the payout is 0. The return
	 * value is always 0, so points come from payout instead.
	 */
	public int getHitScore() {
		spinBias+=20;
		if(spinBias>=1000) {
			spinBias = 1000;
		}
		if(spinning==false) {
			MusicPlayer.play("slot_start",1);
			reel0 = pickReel(4,luckLevel,spinBias);
			reel1 = pickReel(4,luckLevel,spinBias);
			reel2 = pickReel(4,luckLevel,spinBias);
			if(reel0==reel1 && reel1==reel2) {
				if(reel0==0) {
					payout = 1500;
				}else if(reel0==1) {
					payout = 2000; 
				}else if(reel0==2) {
					payout = 2500; 
				}else if(reel0==3) {
					payout = 3500; 
				}else if(reel0==4) {
					payout = 5000; 
				}else if(reel0==5) {
					payout = 8000; 
				}else if(reel0==6) {
					payout = 10000; 
				}
			} else {
				if(reel0==reel1 && reel0!=reel2) {
					if(reel0==0) {
						payout = 100;
					}else if(reel0==1) {
						payout = 200; 
					}else if(reel0==2) {
						payout = 300; 
					}else if(reel0==3) {
						payout = 400; 
					}else if(reel0==4) {
						payout = 500; 
					}else if(reel0==5) {
						payout = 800; 
					}else if(reel0==6) {
						payout = 1200; 
					}
				}else
				if(reel1==reel2 && reel0!=reel2) {
					if(reel1==0) {
						payout = 100;
					}else if(reel1==1) {
						payout = 200; 
					}else if(reel1==2) {
						payout = 300; 
					}else if(reel1==3) {
						payout = 400; 
					}else if(reel1==4) {
						payout = 500; 
					}else if(reel1==5) {
						payout = 800; 
					}else if(reel1==6) {
						payout = 1200; 
					}
				}
				else if(reel0==reel2 && reel0!=reel1) {
					if(reel0==0) {
						payout = 100;
					}else if(reel0==1) {
						payout = 200; 
					}else if(reel0==2) {
						payout = 300; 
					}else if(reel0==3) {
						payout = 400; 
					}else if(reel0==4) {
						payout = 500; 
					}else if(reel0==5) {
						payout = 800; 
					}else if(reel0==6) {
						payout = 1200; 
					}
				} else {
					payout = 0;
				}
			}
		}
		return 0;
	}
	public void showScorePopup() {
		if(payout==0) {
			return;
		}
		// Centres the label across the 240 pixel width: a number 40 pixels wide starts at x 100.
		payoutLabel = new ScorePopup((240-GameCanvas.fonts[3].getWidth(""+payout))>>1,SlotReels.getOriginY()+26,payout);
		GameCanvas.addScorePopup(payoutLabel);
	}
	/**
	 * With probability bias in 1000 it returns the luck-shifted pick, otherwise a uniform one,
	 * both within 0 to numReels-1. For 4 reels and base 2, the shifted pick is 2 to 5 clamped to
	 * 3, so it gives 3 three times in four.
	 */
	public int pickReel(int numReels,int base,int bias) {
		int biased = Math.min((random.nextInt()>>>1)%numReels+base,numReels-1);
		int sample = (random.nextInt()>>>1)%numReels;
		return (random.nextInt()>>>1)%1000<bias? biased:sample;
	}
}
