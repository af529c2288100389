/*
 * Declares what a level offers: clear, update, render and overlay drawing, completion, children,
 * health and damage, pausing, boss state, and queries on balls and other objects.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The active level; objects read its screen position, health and max health to place and pace
 * themselves.
 */
public interface Layer
{
	public abstract void clear();

	public abstract void render(Graphics g);

	public abstract void paintOverlay(Graphics g);

	public abstract void update();

	public abstract boolean isDone();

	public abstract Vector getChildren();

	public abstract void takeDamage(int value);

	public abstract int getBossState();

	public abstract int getMaxHealth();

	public abstract int getHealth();

	public abstract boolean isPaused();

	public abstract boolean canHold(Ball ball);

	public abstract int getScreenX();

	public abstract int getScreenY();

	/**
	 * Velocities are long while screen positions are int, so callers must convert between the two.
	 */
	public abstract void setVelX(long screenX_speed);

	public abstract void setVelY(long screenY_speed);

	public abstract long getVelX();

	public abstract long getVelY();

	public abstract void undoStep();

	public abstract int getBonus(Ball ball);

	public abstract boolean canAttack(CollidableObject other);

}
