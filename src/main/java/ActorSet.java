/*
 * Plays one-shot effect animations from a fixed table of twelve sprites at one stored position. A
 * caller picks a table entry with chooseAnimation, selectEndAnimation or selectHitAnimation,
 * places it with setPosition, and then calls draw repeatedly. Each draw renders the current sprite
 * and advances it. When the sprite reports its last frame, draw rewinds it, clears the active flag
 * and resets the index to 0; draw itself never checks that flag.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

public class ActorSet
{
	private boolean active = false;
	//animated sprites
	private AnimatedSprite[] sprites;
	/**
	 * Index into sprites of the animation that draw renders; the select methods set it, and draw
	 * puts it back to 0 after a finished run.
	 */
	private int currentIndex=0;
	private int posX=0,posY=0;
	private Random random = new Random();
	
	public ActorSet(SpriteSheet imageBank)
	{
		this.sprites = new AnimatedSprite[12];
		sprites[ 0] = new AnimatedSprite(imageBank,36);
		sprites[ 1] = new AnimatedSprite(imageBank,102);
		sprites[ 2] = new AnimatedSprite(imageBank,105);
		sprites[ 3] = new AnimatedSprite(imageBank,106);
		sprites[ 4] = new AnimatedSprite(imageBank,118);
		sprites[ 5] = new AnimatedSprite(imageBank,119);
		sprites[ 6] = new AnimatedSprite(imageBank,103);
		sprites[ 7] = new AnimatedSprite(imageBank,104);
		sprites[ 8] = new AnimatedSprite(imageBank,32);
		sprites[ 9] = new AnimatedSprite(imageBank,33);
		sprites[10] = new AnimatedSprite(imageBank,34);
		sprites[11] = new AnimatedSprite(imageBank,35);
		
		for (int i = 0; i < sprites.length; i++) {
			sprites[i].setLooping(false);
		}
	}
	
	public void draw(Graphics g)
	{
		sprites[currentIndex].drawFrame(g, posX, posY);
		// Draw, advance, then test: the finished check sees the frame reached by this advance, so
		// the rewind happens in the same call.
		sprites[currentIndex].advance();
		if(sprites[currentIndex].isLastFrame())
		{
			sprites[currentIndex].setFrame(0);
			active=false;
			currentIndex=0;
		}
	}
	
	public void setPosition (int x, int y) {
		posX = x;
		posY = y;
	}
	
	public void chooseAnimation(int boxType)
	{
		// seed is 0 or 1 and picks one of each pair of neighbouring entries, e.g. box type 2 gives
		// index 2 or 3.
		int seed = FixedMath.absInt(random.nextInt())%2;
		switch(boxType)
		{
			case 1:
			case 5:
			case 7:
				currentIndex = 0+seed;
				break;
			case 2:
			case 8:
				currentIndex = 2 + seed;
				break;
			case 3:
			case 4:
			case 9:
				currentIndex = 4 + seed;
				break;
			case 6:
				currentIndex = 6 + seed;
				break;
			case 10:
				currentIndex = 8 + seed;
				break;
			case 11:
			case 12:
				currentIndex = 0 + seed;
				break;
			// Any unlisted box type, including 0, uses entries 6 or 7, the same as type 6.
			default:
				currentIndex = 6 + seed;
				break;
		}
	}
	
	public void selectEndAnimation(int packageType) 
	{
		// Every package type, listed or not, selects entry 10.
		switch(packageType)
		{
			case 71:	
			case 72:	
			case 73:
			case 74:
			case 75:
			case 76:
			case 77:
			case 78:
			case 79:
			case 80:
			case 81:
			case 82:
				currentIndex = 10;
				break;
			default:
				currentIndex = 10;
				break;
		}	
	}
	
	public void selectHitAnimation(int boxType)
	{
		switch(boxType)
		{
			case 0:
			default:
				currentIndex = 11;
				break;
		}	
	}
	
	public void setActive(boolean state)
	{
		this.active = state;
	}
	
	public boolean isActive() {
		return active;
	}
	
}
