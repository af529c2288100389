/*
 * A stationary strip that plays a looping background, runs a sweeper sprite across the screen on a
 * frame timer and shows a short one-shot item animation each time a ball hits it. update drives
 * all of the animation. getBonus fills one of five item slots and then hands the bounce to the
 * parent. renew restarts the sweep timer and extends the attached listener, which setListener must
 * supply first.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

public class EnemySpawner extends CollidableObject {
	private boolean sweeping = false;
	private int frameCount = 0;
	private int direction = 0;
	private int sweepX = 0;
	private int sweepY = 0; 
	private int[] itemX;
	private int[] itemY;
	private boolean[] itemActive;
	private FloatingItem listener;
	private AnimatedSprite background;
	private AnimatedSprite sweeper;
	private AnimatedSprite[] items;
	
	public EnemySpawner(SpriteSheet resources,int width, int height) {
		background = new AnimatedSprite(resources,97);
		sweeper = new AnimatedSprite(resources,99);
		itemX = new int[5];
		itemY = new int[5];
		itemActive = new boolean[5];
		items = new AnimatedSprite[5];
		for(int i=0;i<items.length;i++) {
			items[i] = new AnimatedSprite(resources,98);
			items[i].setLooping(false);
		}
		setWidth(width);
		setHeight(height);
		setSelected(false);
		sweepX = -70;
		sweepY = -100;
	}
	public void render(Graphics g) {
		background.drawFrame(g,0,getScreenY());
		sweeper.drawFrame(g,sweepX,sweepY);
		for(int i=0;i<itemActive.length;i++) {
			if(itemActive[i]) {
				items[i].drawFrame(g,itemX[i],itemY[i]);
			}
		}
	}
	public void update() {
		background.advance();
		frameCount++;
		for(int i=0;i<itemActive.length;i++) {
			if(itemActive[i]) {
				items[i].advance();
				if(items[i].isLastFrame()) {
					items[i].setFrame(0);
					itemActive[i] = false;
				}
			}
		}
		// Direction 0 moves left 12 pixels a frame and turns once x drops below 0; direction 1
		// moves right and turns once x passes 170.
		if(sweeping) {
			sweeper.advance();
			if(direction==0) {
				sweepX-=12;
				if(sweepX<0) {
					direction^=1;
				}
			} else {
				sweepX+=12;
				if(sweepX>170) {
					direction^=1;
				}
			}
		}
		// A sweep starts every 40 frames from a random side and stops every 90 frames. At frame
		// 360 both fire, and the stop wins because it is checked second. The shift makes the
		// random value non-negative, so modulo 2 gives 0 or 1.
		if(frameCount%40==0) {
			sweeping = true;
			direction = ((new Random()).nextInt()>>>1)%2;
			if(direction==0) {
				sweepX = 240;
			} else {
				sweepX = -70;
			}
		}
		if(frameCount%90==0) {
			sweeping = false;
			sweepX = -70;
		}
	}
	public int getBonus(Ball ball) {
		// Takes the first free slot. When all five are playing, no new item appears, but the
		// bounce still happens.
		for(int i=0;i<itemActive.length;i++) {
			if(itemActive[i]==false) {
				itemActive[i] = true;
				itemX[i] = ball.getScreenX()-43;
				itemY[i] = getScreenY();
				break;
			}
		}
		return super.getBonus(ball);
	}
	public void setPosition(int x,int y) {
		setScreenX(x);
		setScreenY(y);
		sweepY = y;
	}
	public synchronized void setListener(FloatingItem listener) {
		this.listener = listener;
	}
	public synchronized void renew() {
		frameCount = 0;
		listener.extendDuration();	
	}
}
