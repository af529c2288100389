/*
 * Invisible 15 by 7 collision box kept beside the boss. Side 0 sits 15 px left of the boss x and
 * side 1 at x+60, both 38 px below its y. Other side values never get positioned.
 */
import javax.microedition.lcdui.Graphics;

public class SideMarker extends CollidableObject {

	public int side;
	public SideMarker(int xpos, int ypos, int which)
	{
		side = which;
		switch (side)
		{
			case 0:
				{
					setScreenPos(xpos-15, ypos+38);
				}
				break;
			case 1:
				{
					setScreenPos(xpos+60, ypos+38);
				}
				break;
		}
		setWidth(15);
		setHeight(7);
	}

	public void render(final Graphics g)
	{

	}

	public void update()
	{
		int xpos = GameCanvas.getBoss().getScreenX();
		int ypos = GameCanvas.getBoss().getScreenY();

		switch (side)
		{
			case 0:
				{
					setScreenPos(xpos-15, ypos+38);
				}
				break;

			case 1:
				{
					setScreenPos(xpos+60, ypos+38);
				}
				break;
		}
	}
}
