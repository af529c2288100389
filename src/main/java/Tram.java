/*
 * Draws and animates an arm hanging from the boss, made of body segments, an end stub, vertical
 * links and a hook. Its anchor is re-read from the boss every update. kind picks the layout: 0 and
 * 1 run a 60 px horizontal above the anchor, leftward and rightward; 2 and 4 run a 30 px one below
 * it; 3 drops straight down. length is the pixels of arm drawn. update drives it by state: 1
 * shrinks to idle 0, 2 grows to a rest length and enters 3, and 4 runs the creep, extend and
 * retract cycle.
 */
import javax.microedition.lcdui.Graphics;

public class Tram
{

	public AnimatedSprite bodySprite;
	public AnimatedSprite linkSprite;
	public AnimatedSprite endSprite;

	private int length;	// # of px to render
	private int kind;

	public int state;
	public int previousState;

	public IndicatorSprite hook;

	public int anchorX;
	public int anchorY;

	public int hookY;
	public int hookX;

	public boolean extending;
	public boolean retracting;

	public Tram(SpriteSheet tiles, int code)
	{
		// 20 is also the idle length that setState(0) restores.
		length = 20;
		kind = code;

		bodySprite = new AnimatedSprite(tiles, 128);
		linkSprite = new AnimatedSprite(tiles, 130);
		endSprite = new AnimatedSprite(tiles, 129);
		hook = new IndicatorSprite(tiles);

		setState(0);
		anchorX = GameCanvas.getBoss().getScreenX();
		anchorY = GameCanvas.getBoss().getScreenY();
	}

	public void paint(Graphics g)
	{
		if (state == 0)
		{
			return;
		}

		// Nothing here is drawn in state 0, and the sprites advance only after a non-idle paint.
		switch (kind)
		{
			case 0:
				{
					// A partial horizontal draws one body sprite per 2 px, starting length px left
					// of the anchor. Length 20 draws 10 sprites from anchorX-20 to anchorX-2.
					if (length < 60)
					{
						int a = length / 2;
						for (int i = 0; i < a; i++)
						{
							bodySprite.drawFrame(g, anchorX - length + (i * 2), anchorY - 13);
						}
					}
					else
					{
						// draw horizontals
						for (int i = 0; i < 30; i++)
						{
							// A full horizontal is 30 sprites covering anchorX-60 to anchorX-2.
							// The stub sits 6 px further left, and links hang from it, one per 2
							// px of length beyond 60.
							bodySprite.drawFrame(g, anchorX - 60 + (i * 2), anchorY - 13);
						}
						// draw stub at beginning
						endSprite.drawFrame(g, anchorX - 60 - 6, anchorY - 13);

						// draw linkSprite going down
						for (int i = 0; i < (length - 60) / 2; i++)
						{
							linkSprite.drawFrame(g, anchorX - 60 - 6, anchorY - 13 + (i * 2) + 6);
						}

						// draw hook
						hookX = anchorX - 60 - 6 - 9;
						// The hook follows the drop. At rest length 133 the drop is 73, so hookY =
						// anchorY - 13 + 73 + 10 = anchorY + 70.
						hookY = anchorY - 13 + (length - 60) + 10;
						hook.setScreenPos(hookX, hookY);
						hook.render(g);
					}
				}
				break;

			case 1:
				{
					if (length < 60)
					{
						int a = length / 2;
						for (int i = 0; i < a; i++)
						{
							// This mirrors kind 0 to the right of the anchor, and the stub is
							// drawn with transform 1.
							bodySprite.drawFrame(g, anchorX + (i * 2), anchorY - 13);
						}
					}
					else
					{
						// draw horizontals
						for (int i = 0; i < 30; i++)
						{
							bodySprite.drawFrame(g, anchorX + (i * 2), anchorY - 13);
						}
						// draw stub at beginning
						endSprite.drawFrame(g, anchorX + 60 + 6, anchorY - 13, 1);

						// draw linkSprite going down
						for (int i = 0; i < (length - 60) / 2; i++)
						{
							linkSprite.drawFrame(g, anchorX + 60, anchorY - 13 + (i * 2) + 6);
						}

						// draw hook
						hookX = anchorX + 60 - 9;
						hookY = anchorY - 13 + (length - 60) + 10;
						hook.setScreenPos(hookX, hookY);
						hook.render(g);
					}
				}
				break;

			case 2:
				{
					// Kinds 2 and 4 use a 30 px horizontal of 15 sprites, placed 13 px below the
					// anchor instead of above it.
					if (length < 30)
					{
						int a = length / 2;
						for (int i = 0; i < a; i++)
						{
							bodySprite.drawFrame(g, anchorX - length + (i * 2), anchorY + 13);
						}
					}
					else
					{
						// draw horizontals
						for (int i = 0; i < 15; i++)
						{
							bodySprite.drawFrame(g, anchorX - 30 + (i * 2), anchorY + 13);
						}
						// draw stub at beginning
						endSprite.drawFrame(g, anchorX - 30 - 6, anchorY + 13);

						// draw linkSprite going down
						for (int i = 0; i < (length - 30) / 2; i++)
						{
							linkSprite.drawFrame(g, anchorX - 30 - 6, anchorY + 13 + (i * 2) + 6);
						}

						// draw hook
						hookX = anchorX - 30 - 6 - 9;
						hookY = anchorY + 13 + (length - 30) + 10;
						hook.setScreenPos(hookX, hookY);
						hook.render(g);
					}
				}
				break;

			case 3:
				{
					// draw vertical links
					for (int i = 0; i < (length) / 2; i++)
					{
						// Kind 3 has no horizontal; links run straight down from anchorX-3, one
						// per 2 px of length.
						linkSprite.drawFrame(g, anchorX - 3, anchorY + (i * 2) + 6);
					}

					// draw hook
					hookX = anchorX - 3 - 9;
					hookY = anchorY + (length) + 10;
					hook.setScreenPos(hookX, hookY);
					hook.render(g);
				}
				break;

			case 4:
				{
					if (length < 30)
					{
						int a = length / 2;
						for (int i = 0; i < a; i++)
						{
							bodySprite.drawFrame(g, anchorX + (i * 2), anchorY + 13);
						}
					}
					else
					{
						// draw horizontals
						for (int i = 0; i < 15; i++)
						{
							bodySprite.drawFrame(g, anchorX + (i * 2), anchorY + 13);
						}
						// draw stub at beginning
						endSprite.drawFrame(g, anchorX + 30 + 6, anchorY + 13, 1);

						// draw linkSprite going down
						for (int i = 0; i < (length - 30) / 2; i++)
						{
							linkSprite.drawFrame(g, anchorX + 30, anchorY + 13 + (i * 2) + 6);
						}

						// draw hook
						hookX = anchorX + 30 - 9;
						hookY = anchorY + 13 + (length - 30) + 10;
						hook.setScreenPos(hookX, hookY);
						hook.render(g);
					}
				}
				break;
		}

		bodySprite.advance();
		linkSprite.advance();
		endSprite.advance();
	}

	public void update()
	{
		// The anchor is refreshed in every state so that paint tracks the boss. States 0 and 3
		// change no length.
		anchorX = GameCanvas.getBoss().getScreenX();
		anchorY = GameCanvas.getBoss().getScreenY();

		switch (state)
		{
			case 1:
				shrink();
				break;

			case 2:
				grow();
				break;

			case 4:
				move();
				break;
		}
	}

	/**
	 * Shrink removes 30 px per update. From 133 it runs 103, 73, 43, then 13, which is clamped to
	 * 20 and sets idle state 0.
	 */
	public void shrink()
	{
		length = length - 30;
		if (length <= 20)
		{
			length = 20;
			setState(0);
		}
	}

	/**
	 * Grow adds 30 px per update up to the kind's rest length, then enters state 3. For kind 0 it
	 * runs 50, 80, 110, then 140, which is clamped to 133.
	 */
	public void grow()
	{
		switch (kind)
		{
			case 0:
			case 1:
				length = length + 30;
				if (length >= 133)
				{
					length = 133;
					setState(3);
				}
				break;

			case 2:
			case 4:
				length = length + 30;
				if (length >= 77)
				{
					length = 77;
					setState(3);
				}
				break;

			case 3:
				length = length + 30;
				if (length >= 60)
				{
					length = 60;
					setState(3);
				}
				break;
		}
	}

	/**
	 * With neither flag set, the arm creeps up 3 px per update to a minimum, then sets extending
	 * and hook state 1. Extending adds 20 px until the hook side reaches y 320, then switches to
	 * retracting with hook state 0. Retracting removes 20 px back to the rest length and returns
	 * to state 3.
	 */
	public void move()
	{
		switch (kind)
		{
			case 0:
			case 1:
				if (retracting)
				{
					length = length - 20;

					if (length <= 133)
					{
						length = 133;
						retracting = false;
						setState(3);
						hook.setState(1);
					}
				}
				else if (extending)
				{
					length = length + 20;

					// The drop below the horizontal is length-60, bounded by 320 minus the
					// horizontal's y. With anchorY 40 that is 293, so length is clamped to 353.
					if (length - 60 >= 320 - (anchorY - 13))
					{
						length = 320 - (anchorY - 13) + 60;
						retracting = true;
						extending = false;
						hook.setState(0);
					}
				}
				else
				{
					length = length - 3;

					if (length <= 80)
					{
						length = 80;
						extending = true;
						hook.setState(1);
					}
				}
				break;

			case 2:
			case 4:
				if (retracting)
				{
					length = length - 20;

					if (length <= 77)
					{
						length = 77;
						retracting = false;
						setState(3);
						hook.setState(1);
					}
				}
				else if (extending)
				{
					length = length + 20;

					if (length - 30 >= 320 - (anchorY + 13))
					{
						length = 320 - (anchorY + 13) + 30;
						retracting = true;
						extending = false;
						hook.setState(0);
					}
				}
				else
				{
					length = length - 3;

					if (length <= 50)
					{
						length = 50;
						extending = true;
						hook.setState(1);
					}
				}
				break;

			case 3:
				if (retracting)
				{
					length = length - 20;
					if (length <= 60)
					{
						length = 60;
						retracting = false;
						setState(3);
						hook.setState(1);
					}
				}
				else if (extending)
				{
					length = length + 20;
					// Kind 3 drops from the anchor itself, so its cap is simply 320-anchorY.
					if (length >= 320 - anchorY)
					{
						length = 320 - anchorY;
						retracting = true;
						extending = false;
						hook.setState(0);
					}
				}
				else
				{
					length = length - 3;
					if (length <= 45)
					{
						length = 45;
						extending = true;
						hook.setState(1);
					}
				}
				break;
		}
	}

	/**
	 * previousState is recorded even when the state does not change, and state 3 only stores the
	 * new value. State 0 resets length and snaps the hook to the anchor; state 4 clears both flags
	 * so move begins with the creep phase.
	 */
	public void setState(int state)
	{
		previousState = this.state;
		switch (state)
		{
			case 0:
				length = 20;
				hook.setScreenPos(anchorX, anchorY);
				break;

			case 1:
				hook.setState(0);
				break;

			case 2:
				hook.setState(1);
				break;

			case 4:
				extending = false;
				retracting = false;
				hook.setState(0);
				break;
		}
		this.state = state;
	}

	public IndicatorSprite getHook()
	{
		return hook;
	}

	public int getState()
	{
		return state;
	}
}
