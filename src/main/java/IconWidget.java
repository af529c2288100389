/*
 * Draws one sprite as an aligned box sized from the first part of frame 0. renderAt places the box
 * by anchor and alignment, then drawing shifts it by an offset that depends on the transform.
 */
import javax.microedition.lcdui.Graphics;

public class IconWidget extends AlignedRect {
	public IconWidget(AnimatedSprite sprite) {
		super();
		this.sprite = sprite;
		initPosition();
	}
	public void render(Graphics g,int trans) {
		int[] offset = getOffset(trans,sprite.getPartInfo(0,0));
		sprite.drawFrame(g,x+offset[0],y+offset[1],trans);
	}
	public void renderAt(Graphics g,int anchor,int align,int trans) {
		placeAt(anchor,align);
		render(g,trans);
	}
	private void initPosition() {
		int[] frameInfo = sprite.getPartInfo(0,0);
		width = frameInfo[2];
		height = frameInfo[3];
	}
	public AnimatedSprite sprite;
}
