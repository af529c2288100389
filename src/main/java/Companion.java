/*
 * Invisible ball of radius 45 that each update re-pins 30 px right of and 45 px below the boss.
 */
import javax.microedition.lcdui.Graphics;

public class Companion extends Ball
{
	public Companion(int xpos, int ypos)
	{
		setScreenPos(xpos + 30, ypos + 45);
		setRadius(45);
	}

	public void render(Graphics g)
	{
	}

	public void update()
	{
		setScreenPos(GameCanvas.getBoss().getScreenX() + 30, GameCanvas.getBoss().getScreenY() + 45);
	}
}
