import javax.microedition.lcdui.Graphics;

public class TextTypewriter {
	public TextTypewriter(FontRenderer font,int maxWidth,int height) {
		this.font = font;
		this.maxWidth = maxWidth;
		this.height = height;
		// height must be at least one font height, or setText divides by zero.
		linesPerPage = height/font.getFontHeight();
	}
	public void setText(String text) {
		if(text!=null) {
			lines = font.wrapText(text,maxWidth);
			// Rounds up: 7 lines at 3 per page give 6/3+1 = 3 pages, and an empty array still
			// yields 1 page.
			pageCount = (lines.length-1)/linesPerPage+1;
		} else {
			lines = null;
			pageCount = 0;
		}
	}
	public void setCharsPerTick(int chars) {
		charsPerTick = chars;
	}
	public void setInstant(boolean set) {
		instant = set;
	}
	public void reset() {
		instant = false;
		pageDone = false;
		revealEnd = 0;
		revealedChars = 0;
	}
	public void draw(Graphics g,int page,int destX,int destY,int anchor) {
		if(instant) {
			drawInstant(g,page,destX,destY,anchor);
		} else {
			drawTyping(g,page,destX,destY,anchor);
		}
	}
	private void drawInstant(Graphics g,int page,int destX,int destY,int anchor) {
		if(page>=pageCount || lines==null) {
			pageDone = true;
			return;
		}
		int start = page*linesPerPage;
		int end = start+linesPerPage>=lines.length? lines.length: start+linesPerPage;
		for(int i=start;i<end;i++) {
			// Rows are spaced one font height plus 5 pixels apart, starting from destY-30, so with
			// a 12 pixel font row 2 sits at destY+4.
			font.drawLine(g,lines[i],destX-10,(font.getFontHeight()+5)*(i-start)+(destY-30),maxWidth,destY+height,anchor);
		}
		pageDone = true;
		revealedChars = 0;
		revealEnd = end;
	}
	private void drawTyping(Graphics g,int page,int destX,int destY,int anchor) {
		if(page>=pageCount || lines==null) {
			pageDone = true;
			return;
		}
		pageDone = false;
		int start = page*linesPerPage;
		for(int i=start;i<revealEnd;i++) {
			font.drawLine(g,lines[i],destX-10,(font.getFontHeight()+5)*(i-start)+(destY-30),maxWidth,destY+height,anchor);
		}
		// Reveals only while the next line is within the page. charsPerTick characters are added
		// per call, clamped to the line's length, and a finished line moves revealEnd on.
		if(revealEnd<lines.length && revealEnd<start+linesPerPage) {
			revealedChars+=charsPerTick;
			if(revealedChars>lines[revealEnd].length()) {
				revealedChars = lines[revealEnd].length();
			}
			font.drawLine(g,lines[revealEnd].substring(0,revealedChars),destX-10,
				(font.getFontHeight()+5)*(revealEnd-start)+(destY-30),maxWidth,destY+height,anchor);
			if(revealedChars==lines[revealEnd].length()) {
				revealEnd++;
				revealedChars = 0;
			}
		} else {
			pageDone = true;
		}
	}
	public boolean isDone() {
		return pageDone;
	}
	private FontRenderer font;
	private String[] lines;
	private boolean instant;
	private int charsPerTick = 1;
	private int maxWidth;
	private int height;
	private int linesPerPage;
	private int pageCount;
	private boolean pageDone;
	private int revealEnd;
	private int revealedChars = 1;
}
