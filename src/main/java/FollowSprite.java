/*
 * An invisible ball of radius 54 that, on each update, is re-placed 36 pixels right and down from
 * the boss's screen position.
 */
import javax.microedition.lcdui.Graphics;

public class FollowSprite extends Ball{
	
	public FollowSprite(int x, int y) {
		
		this.setScreenPos(x + 36, y + 36);
		this.setRadius(54);
		
	}
	
	
	public void render(Graphics g) {
		
	}
	
	public void update () {
		this.setScreenPos(GameCanvas.getBoss().getScreenX() + 36, GameCanvas.getBoss().getScreenY() + 36);
	}
	
}
