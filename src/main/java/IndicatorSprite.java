/*
 * Shows one of two animations for an 18 by 8 collidable object: setState picks the sprite, and
 * render draws it and advances it each frame.
 */
import javax.microedition.lcdui.Graphics;

public class IndicatorSprite extends CollidableObject {

	public AnimatedSprite sprite;
	public AnimatedSprite[] sprites;

	public int state;

	public IndicatorSprite(SpriteSheet spriteSheet) {		
		setWidth(18);
		setHeight(8);

		sprites = new AnimatedSprite[2];

		sprites[0] = new AnimatedSprite(spriteSheet, 136);
		sprites[1] = new AnimatedSprite(spriteSheet, 110);
		sprites[1].setLooping(false);

		setState(1);
	}

	/**
	 * State 1 restarts the non-looping animation from frame 0; other values keep the current
	 * sprite.
	 */
	public void setState(int state) {		
		switch(state) {

		case 0:				
			sprite = sprites[0];

			break;

		case 1:			
			sprite = sprites[1];
			sprite.setFrame(0);

			break;

		default:
			break;
		}		

		this.state = state;
	}

	public void render(Graphics g) {			
		sprite.drawFrame(g, getScreenX(), getScreenY());
		sprite.advance();
	}

	public void update() {		

	}	

}
