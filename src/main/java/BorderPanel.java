import javax.microedition.lcdui.Graphics;

/**
 * Frame built from border tiles.
 * A 9-element tile set adds a repeating fill tile behind the four edge and
 * four corner pieces; an 8-element set gives only the edges and corners, and a
 * single tile is drawn once. Sets of 2 to 7 tiles draw nothing.
 */
public class BorderPanel extends AlignedRect {

	/**
	 * Tiles making up the border, one per slot.
	 */
	private AnimatedSprite[] tiles;

	/**
	 * Transform to draw each tile with; parallel to {@link #tiles}.
	 */
	private int[] frames;

	public BorderPanel()
	{
	}

	/**
	 * Constructs the border panel at the given position and size.
	 *
	 * @param posX    left edge X for the panel
	 * @param topEdge top edge Y for the panel
	 * @param w       panel width in pixels
	 * @param h       panel height in pixels
	 */
	public BorderPanel(final int posX, final int topEdge, final int w, final int h)
	{
		super(posX, topEdge, w, h);
	}

	/**
	 * Paints the frame: the fill tile repeated over the area when a 9-element
	 * set is used, then the four edges and the four corner pieces.
	 *
	 * @param g graphics context used to draw the frame
	 */
	public void paintBorder(final Graphics g)
	{
		int[] order;
		int cornerAnchor;
		int cornerAlign;
		int[] pinfo;

		// The two arrays are parallel; if either is missing or their lengths differ, nothing is
		// drawn.
		if ((null == tiles) || (null == frames) || (tiles.length != frames.length)) {
			return;
		}

		// A single tile is drawn once at the panel's top-left corner.
		if (1 == tiles.length) {
			tiles[0].drawFrame(g, x, y, frames[0]);
			return;
		}
		// Sets of 2 to 7 tiles draw nothing.
		if (tiles.length < 8) {
			return;
		}

		// Maps the eight border slots to tile indices. Slots 1, 6, 3 and 4 are the top, bottom,
		// left and right edges; slots 0, 2, 5 and 7 are the corners.
		order = new int[8];

		if (8 == tiles.length) {
			for (int i = 0; i < 8; i++) {
				order[i] = i;
			}
		}
		if (9 == tiles.length) {
			// pinfo[2] and pinfo[3] are used as the tile's width and height throughout.
			pinfo = tiles[4].getPartInfo(0, 0);
			// The extra row and column cover the remainder. For example, a width of 50 with 16 px
			// tiles gives 4 columns spanning 64 px. The fill is drawn first so the edges paint
			// over it.
			int fx = (width / pinfo[2]) + 1;
			int fy = (height / pinfo[3]) + 1;
			for (int y = 0; y < fy; y++) {
				for (int x = 0; x < fx; x++) {
					tiles[4].drawFrame(g,
							this.x + (x * pinfo[2]),
							this.y + (y * pinfo[3]),
							frames[4]);
				}
			}
			// skip the fill tile at index 4
			order[0] = 0;
			order[1] = 1;
			order[2] = 2;
			order[3] = 3;

			order[4] = 5;
			order[5] = 6;
			order[6] = 7;
			order[7] = 8;
		}
		// top edge
		pinfo = tiles[order[1]].getPartInfo(0, 0);
		// Integer division draws only whole tiles. For example, a width of 50 with 16 px tiles
		// gives 3 tiles spanning 48 px.
		int cx = width / pinfo[2];
		int[] off = getOffset(frames[order[1]], pinfo);
		for (int x = 0; x < cx; x++) {
			tiles[order[1]].drawFrame(
					g,
					this.x + (x * pinfo[2]) + off[0],
					y + off[1],
					frames[order[1]]);
		}
		// bottom edge
		pinfo = tiles[order[6]].getPartInfo(0, 0);
		cx = width / pinfo[2];
		off = getOffset(frames[order[6]], pinfo);
		for (int x = 0; x < cx; x++) {
			tiles[order[6]].drawFrame(
					g,
					this.x + (x * pinfo[2]) + off[0],
					y + height - pinfo[3] + off[1],
					frames[order[6]]);

		}
		// left edge
		pinfo = tiles[order[3]].getPartInfo(0, 0);
		int cy = height / pinfo[3];
		off = getOffset(frames[order[3]], pinfo);
		for (int y = 0; y < cy; y++) {
			tiles[order[3]].drawFrame(
					g,
					x + off[0],
					this.y + (y * pinfo[3]) + off[1],
					frames[order[3]]);
		}
		// right edge
		pinfo = tiles[order[4]].getPartInfo(0, 0);
		cy = height / pinfo[3];
		off = getOffset(frames[order[4]], pinfo);
		for (int y = 0; y < cy; y++) {
			tiles[order[4]].drawFrame(g,
					this.x + width - pinfo[2] + off[0],
					this.y + (y * pinfo[3]) + off[1],
					frames[order[4]]);
		}
		// corner pieces
		IconWidget topLeftCorner = new IconWidget(tiles[order[0]]);
		IconWidget bottomLeftCorner = new IconWidget(tiles[order[5]]);
		IconWidget topRightCorner = new IconWidget(tiles[order[2]]);
		IconWidget bottomRightCorner = new IconWidget(tiles[order[7]]);

		// Each corner widget gets this panel as its parent before it is rendered.
		topLeftCorner.anchorParent = this;
		bottomLeftCorner.anchorParent = this;
		topRightCorner.anchorParent = this;
		bottomRightCorner.anchorParent = this;

		cornerAnchor = 5;
		cornerAlign = 5;
		topLeftCorner.renderAt(g, cornerAnchor, cornerAlign, frames[order[0]]);
		cornerAnchor = 6;
		cornerAlign = 6;
		bottomLeftCorner.renderAt(g, cornerAnchor, cornerAlign, frames[order[5]]);
		cornerAnchor = 9;
		cornerAlign = 9;
		topRightCorner.renderAt(g, cornerAnchor, cornerAlign, frames[order[2]]);
		cornerAnchor = 10;
		cornerAlign = 10;
		bottomRightCorner.renderAt(g, cornerAnchor, cornerAlign, frames[order[7]]);
	}

	/**
	 * Wires up the border tiles taken from a {@link SpriteSheet}.
	 *
	 * @param sheet   sprite sheet the tiles are drawn from
	 * @param sprites indices of the sprites used for each border element
	 * @param frames  transform to draw each border tile with
	 */
	public void setTiles(final SpriteSheet sheet, final int[] sprites, final int[] frames)
	{
		// The tile count follows sprites.length. The frames array is kept as the same reference,
		// so it must be the same length or paintBorder draws nothing.
		tiles = new AnimatedSprite[sprites.length];
		for (int i = 0; i < sprites.length; i++) {
			tiles[i] = new AnimatedSprite(sheet, sprites[i]);
		}
		this.frames = frames;
	}

}
