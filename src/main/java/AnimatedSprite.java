import javax.microedition.lcdui.Graphics;

/**
 * Plays one animation group of a SpriteSheet. Each frame is held for its own time from groupDurations.
 */
public class AnimatedSprite {
	private SpriteSheet owner;
	private int animation;
	private int frame;
	private int frameTimer;
	private boolean looping = true;
	private boolean finished = false;

	public AnimatedSprite(SpriteSheet spriteSheet, int groupID) {
		owner = spriteSheet;
		animation = groupID;
		setFrame(0);
	}

	public int getFrameCount() {
		return owner.groupLayers[animation].length;
	}

	public boolean isFirstFrame() {
		return frame == 0;
	}

	public boolean isLastFrame() {
		return frame == owner.groupLayers[animation].length - 1;
	}

	public void setLooping(boolean flag) {
		looping = flag;
	}

	public boolean isFinished() {
		return finished;
	}

	/**
	 * Return the information of a single sprite in the current animation
	 * @param indexFrame  the frame of the cuerrent animation  to get the information of the sprite.
	 * @param indexSprite index of the sprite (then the frame) inside of the current animation.
	 * @return x, y, width, height respectively
	 */
	public int[] getPartInfo(int indexFrame, int indexSprite) {
		int a = owner.groupLayers[animation][indexFrame];
		ExImage part = owner.frames[owner.spriteIds[a][indexSprite]];
		byte cellIndex = owner.spriteCells[a][indexSprite];
		int offx = owner.spriteX[a][indexSprite];
		int offy = owner.spriteY[a][indexSprite];
		int width = part.getFrameWidth(cellIndex);
		int height = part.getFrameHeight(cellIndex);
		return new int[] { offx, offy, width, height };
	}
	public void drawFrame(Graphics g, int x, int y, int trans) {
		int a = owner.groupLayers[animation][frame];
		// A flip of the whole drawing is xored into each part's own transform. The part's offset
		// is mirrored around the anchor: offx 4 with width 10 under a horizontal flip becomes -14.
		for (int j = 0; j < owner.spriteIds[a].length; j++) {
			ExImage part = owner.frames[owner.spriteIds[a][j]];
			byte cellIndex = owner.spriteCells[a][j];
			int offx = owner.spriteX[a][j];
			int offy = owner.spriteY[a][j];
			// Xor chaining of transformations
			int xform = trans ^ owner.spriteTransforms[a][j];
			// Invert offsets where required
			if ((trans & 1) != 0)
				offx = -offx - part.getFrameWidth(cellIndex);
			if ((trans & 2) != 0)
				offy = -offy - part.getFrameHeight(cellIndex);
			part.paintFrame(g, cellIndex, x + offx, y + offy, xform);
		}
	}
	public void drawFrame(Graphics g, int x, int y) {
		drawFrame(g, x, y, 0);
	}
	public void advance() {
		// The frame changes only once frameTimer reaches 0. A non-looping animation stays on its
		// last frame with finished set.
		if (frameTimer == 0) {
			if (isLastFrame())
				if (looping)
					setFrame(0);
				else
					finished = true;
			else
				setFrame(frame + 1);
		} else
			frameTimer--;
	}

	public void rewind() {
		if (frameTimer == 0) {
			if (isFirstFrame())
				if (looping)
					setFrame(owner.groupLayers[animation].length - 1);
				else
					finished = true;
			else
				setFrame(frame - 1);
		} else
			frameTimer--;
	}

	/**
	 * Set the selected frame as current animation frame
	 * @param index index of the frame to use
	 * @throws  IndexOutOfBoundsException if the index is < 0 or >= maximum frames of the current animation
	 */
	public void setFrame(int index) {
		if (index < 0 || index >= getFrameCount())
			throw new IndexOutOfBoundsException("the index [" + index + "] is not valid for this animation with the total frame [" + getFrameCount() + "].");
		// Every frame change clears finished, so setFrame(0) restarts a non-looping animation.
		finished = false;
		frame = (short) index;
		frameTimer = owner.groupDurations[animation][frame];
	}

	/**
	 * Get the current frame of animation
	 * @return the index of current frame of animation
	 */
	public int getFrame() {
		return frame;
	}
}
