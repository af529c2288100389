/*
 * Moves one sprite up from the bottom of a 320-high area and replaces it once it leaves the top.
 * spawn randomly picks one of three heights with its matching sprite, plus an x between spawnBaseX
 * and spawnBaseX plus spawnRange. update speeds the sprite upward, and paint draws and advances
 * it. Once running, spawn must have been called before update or paint, and setSpawnRange before
 * spawn.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

public class Spawner 
{
	public AnimatedSprite sprite;
	public SpriteSheet imageBank;
	
	private final int slotHeightTall = 130;
	private final int slotHeightMid = 85;
	private final int slotHeightLow = 50;
	
	private int spawnX,spawnY, riseAccel;
	private int spawnBaseX, spawnRange;
	
	private int level;
	private int slotHeight=0,riseTicks=0;
	private boolean running = false;
	
	public Spawner (SpriteSheet imageBank) {
		this.imageBank = imageBank;
	}
	
	public void paint(Graphics g) 
	{
		if(!running) return;
		
		sprite.drawFrame(g, spawnX, spawnY);
		sprite.advance();
	}

	public void update() 
	{
		if(!running) return;
		
		// The step grows each tick: with riseAccel 2 the steps are 0, 2, 4, 6…, so after n ticks
		// the sprite has risen n(n-1) pixels.
		spawnY -= riseAccel * riseTicks;
		riseTicks++;
		
		// The sprite counts as gone once y is more than slotHeight above the top, e.g. below -130
		// for the tall kind.
		if(spawnY < -slotHeight)
		{
			riseTicks=0;
			spawn();
		}	
	}
	
	public void setRunning(boolean state) 
	{
		running = state;
	}

	public void setSpawnRange(int x, int w) {
		spawnBaseX = x;
		spawnRange = w;
	}
	
	public void setLevel(int l) {
		level = l;
	}
	
	public void spawn() 
	{
		Random rand = new Random();
		int seed = FixedMath.absInt(rand.nextInt() % 3);
		switch(seed)
		{
			case 0: 
				slotHeight=slotHeightTall;
				break;
			case 1: 
				slotHeight=slotHeightMid;
				break;
			case 2: 
				slotHeight=slotHeightLow;
				break;
			default: 
				slotHeight=slotHeightTall;
				break;
		}
		riseAccel = 2;
		// spawnRange is the divisor here, so it must be non-zero; the offset stays below
		// spawnRange.
		spawnX = spawnBaseX + FixedMath.absInt(rand.nextInt() % spawnRange);
		spawnY = 320;
		sprite = new AnimatedSprite(imageBank,107+seed);
	}

}
