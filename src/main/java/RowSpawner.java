import javax.microedition.lcdui.Graphics;

public class RowSpawner extends CollidableObject
{
	/**
	 * The last scanned row and score; the row scan reruns only when either one changes.
	 */
	private int		last_brick_row = 0;
	private int		last_brick_score = 0;
	private boolean	passThrough = false;

	private AnimatedSprite spawner[] = new AnimatedSprite[2];

	private AnimatedSprite	currentSprite;

	private int	ticks;


	public RowSpawner(SpriteSheet tiles, int sw, int sh)
	{
		spawner[0] = new AnimatedSprite(tiles, 19);
		spawner[1] = new AnimatedSprite(tiles, 29);
		// The second sprite plays once instead of looping.
		spawner[1].setLooping(false);
		currentSprite = spawner[0];

		ticks = 0;

		passThrough = false;
		setWidth(sw);
		setHeight(sh);
		setSelected(false);
	}

	public void render(Graphics g)
	{
		currentSprite.drawFrame(g, getScreenX(), getScreenY());
		currentSprite.advance();
	}

	public boolean canCollide(Ball b)
	{

		// Collisions are off while the spawner is in the 121 to 140 band.
		if (passThrough)
		{
			return false;
		}

		if (GameCanvas.getPlayer().canCollide(b))
		{
			if (GameCanvas.getPlayer().isArcActive())
			{
				return false;
			}
		}

		return super.canCollide(b);
	}

	public int getBonus(Ball b)
	{
		// turn ball back
		b.setVelY(-b.getVelY());

		return 0;
	}

	public void setSelected(boolean b)
	{
		// Deselecting also resets the sprite, the tick count and the band flag.
		super.setSelected(b);
		currentSprite = spawner[0];
		ticks = 0;
		passThrough = false;
	}

	/**
	* Update spawner gauge
	*/
	public void update()
	{
		if (ticks % 20 == 0)
		{
		}
		// The tick count wraps at 10000 to stay bounded.
		ticks++;
		if (ticks >= 10000)
			ticks = 0;

		// Rises 1 px per update. At y 120 or above it resets and deselects itself, from 121 to 140
		// it shows the second sprite, and below that it scans rows.
		setScreenY(getScreenY() - 1);
		if (getScreenY() <= 120)
		{
			currentSprite = spawner[0];
			spawner[1].setFrame(0);
			passThrough = false;

			// turn off row spawner
			setSelected(false);
		}
		else
		{
			if (getScreenY() <= 140)
			{
				currentSprite = spawner[1];

				passThrough = true;
			}
			else
			{
				/**
				 * clear the bricks in the row the spawner has reached
				 */

				int brick_height = 10;
				// For example, screen y 200 with 3 lives gives (320 - 200 + 3) / 10 = 12.
				int row = (320 - getScreenY() + GameCanvas.getRowScrollY()) / brick_height;

				// same row and score as the last scan: nothing to do
				if (last_brick_row == row && last_brick_score == GameCanvas.getRowsScrolled())
				{
					return;
				}

				last_brick_row = row;
				last_brick_score = GameCanvas.getRowsScrolled();

				// Scans the 12 columns of the row.
				for (int col = 0; col < 12; col++)
				{
					if (GameCanvas.getBrick(col, row) == null)
					{
						continue;
					}

					// row matches the goal row
					if (GameCanvas.getRowsScrolled() + row == GameCanvas.getGoalRow())
					{
						// setState fade-out
						GameCanvas.setRowClearing(true);

						// set cursor
						GameCanvas.setClearCell(col, row);
					}

					// break the brick
					GameCanvas.removeBrick(col, row, 0);

					FloatingItem prize = null;

					// check floating items
					for (int i = 0; i < GameCanvas.getHiddenItems().length; i++)
					{
						prize = GameCanvas.getHiddenItem(i);
						if (prize == null)
						{
							continue;
						}

						// item belongs to this row
						if (prize.getRow() == GameCanvas.getRowsScrolled() + row)
						{
							GameCanvas.countItemFound();

							if (prize.isSelected())
							{
								continue;
							}

							prize.setSelected(true);
							prize.placeAt(row);
							prize.startRunning();
						}
					}
				} // end row scan
			}
		}
	}

	/**
	 * Moves the spawner to the given position.
	 * @param xpos
	 * @param ypos
	 */
	public void setPosition(int xpos, int ypos)
	{
		setScreenX(xpos);
		setScreenY(ypos);
	}

	/**
	 * Switches the displayed sprite.
	 */
	public void selectSprite(int id)
	{
		// id must be 0 or 1.
		currentSprite = spawner[id];
	}

	public AnimatedSprite getSprite()
	{
		return currentSprite;
	}

}
