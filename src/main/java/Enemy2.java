/*
 * Enemy that slides down one pixel per update until its y equals 64, then chases vehicles
 * sideways. State 1 chooses a direction, states 2 and 3 steer left or right with rising speed, and
 * they fall back to state 1 once the body centre crosses the target x. While steering, the target
 * x is re-read from the vehicles every few ticks. Fewer boss health points mean shorter gaps
 * between re-reads. Velocity is set to each update's pixel move, and nothing moves while the boss
 * is paused.
 */
import javax.microedition.lcdui.Graphics;

// Moves down to its row, then steers left or right toward the
// horizontal position of the targets.
public class Enemy2 extends CollidableObject
{
	public AnimatedSprite sprite;
	public Vehicle targets[];
	public int state;
	public int timer;
	public int target;

	/**
	 * While true, render steps the non-looping hit animation; when it finishes, it clears itself
	 * and rewinds to frame 0.
	 */
	public boolean playingHit = false;

	private int lastX;
	private int lastY;

	public Enemy2(SpriteSheet tiles, Vehicle[] v, int xPos, int yPos)
	{
		sprite = new AnimatedSprite(tiles, 139);
		sprite.setLooping(false);
		targets = v;
		setScreenX(xPos);
		setScreenY(yPos);
		setWidth(60);
		setHeight(20);
		state = 0;
	}

	public void render(Graphics g)
	{
		sprite.drawFrame(g, getScreenX(), getScreenY());

		if (isSelected())
		{
			sprite.advance();
			if (sprite.isFinished())
			{
				setSelected(false);
				sprite.setFrame(0);
			}
		}
	}

	public void setSelected(boolean b)
	{
		playingHit = b;
	}

	public boolean isSelected()
	{
		return playingHit;
	}

	public void update()
	{
		if (GameCanvas.getBoss().isPaused())
			return;

		lastX = getScreenX();
		lastY = getScreenY();

		// The interval is 10 above 40% of max health, 8 above 20%, and 6 otherwise. Integer
		// division applies: with max 100 and health 35, the 40% line is 40 and the 20% line is 20,
		// giving 8.
		int retargetInterval = 0;

		if (GameCanvas.getBoss().getHealth() > (GameCanvas.getBoss().getMaxHealth() * 7) / 10)
		{
			retargetInterval = 10;
		}
		else if (GameCanvas.getBoss().getHealth() > (GameCanvas.getBoss().getMaxHealth() * 4) / 10 && GameCanvas.getBoss().getHealth() <= (GameCanvas.getBoss().getMaxHealth() * 7) / 10)
		{
			retargetInterval = 10;
		}
		else if (GameCanvas.getBoss().getHealth() > (GameCanvas.getBoss().getMaxHealth() * 2) / 10 && GameCanvas.getBoss().getHealth() <= (GameCanvas.getBoss().getMaxHealth() * 4) / 10)
		{
			retargetInterval = 8;
		}
		else
		{
			retargetInterval = 6;
		}

		switch (state)
		{
			case 0:
				{
					// move down until the row is reached
					if (getScreenY() == 64)
					{
						state = 1;
					}
					else
					{
						setScreenY(getScreenY() + 1);
					}
				}
				break;

			case 1:
				{
					// Resetting timer makes the next steering run start at its slowest step.
					timer = 0;

					// Each non-null vehicle is tested in turn, so a later match overwrites state
					// and target. If none match, the enemy stays in state 1 and rescans on the
					// next update.
					for (int i = 0; i < targets.length; i++)
					{
						if (targets[i] == null)
						{
							continue;
						}

						// check if we found our target
						if (getScreenX() + ((2 * getPixelWidth()) / 3) < targets[i].getScreenX() + targets[i].getDrawRadius())
						{
							// steer right
							state = 3;
							target = targets[i].getScreenX();
						}
						else
						{
							if (getScreenX() + (getPixelWidth() / 3) > targets[i].getScreenX() - targets[i].getDrawRadius())
							{
								// steer left
								state = 2;
								target = targets[i].getScreenX();
							}
						}
					}
				}
				break;

			case 2:
				{
					timer++;
					steer(0);

					for (int i = 0; i < targets.length; i++)
					{
						if (targets[i] == null)
						{
							continue;
						}
						// Every retargetInterval ticks the target is refreshed to the vehicle's current x.
						if (timer % retargetInterval == 0)
							target = targets[i].getScreenX();	// reset target

						if (getScreenX() + (getPixelWidth() >> 1) <= target)
							state = 1;	 // lost track of target
					}
				}
				break;

			case 3:
				{
					timer++;
					steer(1);

					for (int i = 0; i < targets.length; i++)
					{
						if (targets[i] == null)
						{
							continue;
						}
						if (timer % retargetInterval == 0)
							target = targets[i].getScreenX();	// reset target

						if (getScreenX() + (getPixelWidth() >> 1) >= target)
							state = 1;	 // lost track of target
					}
				}
				break;
		}

		// The velocity is the fixed-point form of this update's pixel delta; for example,
		// descending one pixel gives toFixed(1) on Y.
		setVelX(FixedMath.toFixed(getScreenX() - lastX));
		setVelY(FixedMath.toFixed(getScreenY() - lastY));
	}

	/**
	 * The step is 20*timer/10 rounded, capped at 3. Timer 1 moves 2 px and timer 2 or more moves 3
	 * px. x is clamped to 20..160, and dir values other than 0 and 1 do nothing.
	 */
	public void steer(int dir)
	{
		// how fast to accelerate
		int steerStep = FixedMath.divideRounded(20 * timer, 10);

		if (steerStep > 3)
		{
			steerStep = 3;
		}

		if (dir == 0)
		{
			setScreenX(getScreenX() - steerStep);

			if (getScreenX() <= 20)
			{
				setScreenX(20);
				}
		}
		else if (dir == 1)
		{
			setScreenX(getScreenX() + steerStep);

			if (getScreenX() >= 160)
			{
				setScreenX(160);
			}
		}
	}
}
