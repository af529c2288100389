/*
 * Draws frames of an image: the whole image when frameCount is 1, otherwise a region taken from
 * frames, where each row holds x, y, width and height within the sheet. paintFrame checks the
 * index and maps its own transform code 0–3 to a drawRegion case: none, horizontal flip, vertical
 * flip or 180° rotation. drawRegion clips the Graphics to the target rectangle and draws the
 * entire image, offset so that only the wanted region shows through. It uses Nokia DirectGraphics
 * transforms, and the clip stays set after drawing.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ExImage {

	public Image image;
	public short[][] frames;
	public int frameCount;
	
	public ExImage () {}
	
	public int getFrameCount () {
		return frameCount;
	}
	
	public int getFrameWidth (int idx) {
		// Returns -1 for an index outside 0..frameCount-1; with a single frame the image width is
		// used and frames is not read.
		if (0 > idx || idx >= frameCount) return -1;
		return frameCount == 1 ? image.getWidth() : frames[idx][2];
	}
	
	public int getFrameHeight (int idx) {
		if (0 > idx || idx >= frameCount) return -1;
		return frameCount == 1 ? image.getHeight() : frames[idx][3];
	}
	
	private void drawRegion(Graphics g,Image img, int offX, int offY, int w, int h, int trans, int posx, int posy) {
		DirectGraphics dg = DirectUtils.getDirectGraphics(g);
		switch (trans) // flip and rotation
		{
		case 0:
			// Clipping to the region's size at the target and shifting the full image by the
			// region's offset shows just that region, e.g. a region at (16,8) drawn at (100,50)
			// puts the image at (84,42).
			g.setClip(posx, posy, w, h);
			dg.drawImage(img, posx - offX, posy - offY, 0,
					0); // no flipping/mirroring
			break;
		case 1:
			// For quarter turns the clip swaps width and height, because the rotated region is h
			// wide and w tall.
			g.setClip(posx, posy, h, w);
			dg.drawImage(img, posx - (img.getHeight() - offY - h), posy - offX,
					0, DirectGraphics.ROTATE_270);
			break;
		case 2:
			g.setClip(posx, posy, w, h);
			// A 180° turn moves the region's corner to the opposite side, so its offset is
			// measured from the image's right and bottom edges.
			dg.drawImage(img, posx - (img.getWidth() - offX - w), posy
					- (img.getHeight() - offY - h), 0,
					DirectGraphics.ROTATE_180);
			break;
		case 3:
			g.setClip(posx, posy, h, w);
			dg.drawImage(img, posx - offY,
					posy - (img.getWidth() - offX - w), 0,
					DirectGraphics.ROTATE_90);
			break;
		case 4:
			g.setClip(posx, posy, w, h);
			dg.drawImage(img, posx - (img.getWidth() - offX - w), posy - offY,
					0, DirectGraphics.FLIP_HORIZONTAL); // flip/mirror about Y axis
			break;
		case 5:
			g.setClip(posx, posy, h, w);
			dg.drawImage(img, posx - (img.getHeight() - offY - h),
					posy	- (img.getWidth() - offX - w), 0,
					DirectGraphics.FLIP_HORIZONTAL |
					DirectGraphics.ROTATE_90);
			break;
		case 6:
			g.setClip(posx, posy, w, h);
			dg.drawImage(img, posx - offX, posy - (img.getHeight() - offY - h), 0,
					DirectGraphics.FLIP_VERTICAL); 
			break;
		case 7:
			g.setClip(posx, posy, h, w);
			dg.drawImage(img, posy - offY, posx - offX, 0,
					DirectGraphics.FLIP_HORIZONTAL |
					DirectGraphics.ROTATE_270);
			break;
		default:
			g.setClip(posx, posy, w, h);
			dg.drawImage(img, posx - offX, posy - offY, 0,
					0);
			break;
		}
	}
	
	public void paintFrame (Graphics g, int idx, int xPos, int yPos, int trans) {
		
		// Unlike the size getters, which return -1, an index out of range throws here.
		if (0 > idx || idx >= frameCount) {
			throw new IndexOutOfBoundsException("the index ["+idx+"] is not valid for this eximage with the total frame ["+getFrameCount()+"].");
		}
		
		switch (trans) {
		case 0:
			if (getFrameCount() == 1) {
				drawRegion(g, image, 0, 0, image.getWidth(), image.getHeight(), 0, xPos, yPos);
			} else {
				drawRegion(g, image, frames[idx][0], frames[idx][1], frames[idx][2], frames[idx][3], 0, xPos, yPos);
			}
			break;
		case 1:
			if (getFrameCount() == 1) {
				drawRegion(g, image, 0, 0, image.getWidth(), image.getHeight(), 4, xPos, yPos);
			} else {
				drawRegion(g, image, frames[idx][0], frames[idx][1], frames[idx][2], frames[idx][3], 4, xPos, yPos);
			}
			break;
		case 2:
			if (getFrameCount() == 1) {
				drawRegion(g, image, 0, 0, image.getWidth(), image.getHeight(), 6, xPos, yPos);
			} else {
				drawRegion(g, image, frames[idx][0], frames[idx][1], frames[idx][2], frames[idx][3], 6, xPos, yPos);
			}
			break;
		case 3:
			if (getFrameCount() == 1) {
				drawRegion(g, image, 0, 0, image.getWidth(), image.getHeight(), 2, xPos, yPos);
			} else {
				drawRegion(g, image, frames[idx][0], frames[idx][1], frames[idx][2], frames[idx][3], 2, xPos, yPos);
			}
			break;
		// Transform codes above 3 draw nothing.
		default:
			break;
		}
	}
}
