import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FontRenderer {
	private Image fontImage;
	private byte[] charWidths;
	private int[] charX;
	private int[] charY;

	private int lineHeight;
	private int charHeight;
	private int offset;
	private int gap;

	public void load(String s, Image image) {
		try {
			initialize(s);
			// fontImage must be assigned before findOffsets, which reads its height.
			fontImage = image;
			findOffsets(image.getWidth());
			lineHeight = charHeight;
			gap = 3;
			offset = 0;
		} catch (Exception ioEx) {
			ioEx.printStackTrace();
		}
	}

	// Reads the character widths from a resource file
	private void initialize(String filename) throws Exception {
		// One width byte per code 0..127. A single read may fill fewer bytes, and the rest then
		// stay 0.
		charWidths = new byte[128];
		InputStream widthStream = GameCanvas.getResource(getClass(), "/fonts/" + filename + ".chw");
		widthStream.read(charWidths);
		widthStream.close();
	}

	/**
	 * Lays the glyphs out left to right and starts a new row when the next one would pass the
	 * image width. Example: width 10 each and imageWidth 25 put codes 0 and 1 at x 0 and 10 in row
	 * 0, and code 2 at x 0 in row 1.
	 */
	private void findOffsets(int imageWidth) {
		int width = 0;
		int lineCount = 0;
		charX = new int[128];
		charY = new int[128];
		for (int i = 0; i < 128; i++) {
			if (width + charWidths[i] > imageWidth) {
				width = 0;
				lineCount++;
			}
			charX[i] = width;
			charY[i] = lineCount;
			width += charWidths[i];
		}
		charHeight = fontImage.getHeight();
		// Row numbers become pixel offsets: row 2 with an image height of 18 gives y 36.
		for (int i = 0; i < 128; i++)
			charY[i] *= charHeight;
	}

	public int getFontHeight() {
		return 18;
	}

	public int getWidth(String s) {
		return measureWidth(s);
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void drawWrapped(Graphics g, String text, int textOffsetLeft, int textOffsetTop, int w, int h, int alignment) {
		String[] lines = wrapText(text, w);
		for (int i = 0; i < lines.length; i++) {
			drawLine(g, lines[i], textOffsetLeft, lineHeight * i + textOffsetTop, w, textOffsetTop + h, alignment);
		}
	}

	public String[] wrapText(String text, int w) {
		Vector s = new Vector();
		int lineEnd = 0;
		int lineStart = 0;
		// Each pass cuts one line, at the width or at a '\n', which is skipped so it does not
		// begin the next line. Empty text gives an empty array.
		while (lineEnd < text.length()) {
			lineStart = lineEnd;
			lineEnd = findWrapIndex(text, lineStart, w);
			s.addElement(text.substring(lineStart, lineEnd));
			if (lineEnd < text.length() && text.charAt(lineEnd) == '\n')
				lineEnd++;
		}
		String[] x = new String[s.size()];
		for (int i = 0; i < x.length; i++)
			x[i] = (String) s.elementAt(i);
		return x;
	}

	private int findWrapIndex(String text, int lineStart, int w) {
		int lineEnd = lineStart;
		// Widths come from the default system font, not from the loaded glyph widths.
		while (Font.getDefaultFont().stringWidth(text.substring(lineStart, lineEnd)) <= w)
			if (text.length() > lineEnd && text.charAt(lineEnd) != '\n')
				lineEnd++;
			else
				return lineEnd;
		return lineEnd - 1 > lineStart ? lineEnd - 1 : lineEnd;
	}

	public int measureWidth(String text) {
		return Font.getDefaultFont().stringWidth(text);
	}

	public void drawLine(Graphics g, String str, int textOffsetLeft, int textOffsetTop, int w, int bottom, int alignment) {
		int offsetLeft = textOffsetLeft;
		int offsetTop = textOffsetTop;
		// Bit 2 centres the line in w: w 100 and a 60-px line start 20 px right of textOffsetLeft.
		// Bit 4 treats textOffsetLeft as a margin from the right edge of w.
		if ((alignment & 2) != 0)
			offsetLeft = textOffsetLeft + ((w - measureWidth(str)) >> 1);
		else if ((alignment & 4) != 0)
			offsetLeft = (w - measureWidth(str)) - textOffsetLeft;
		g.setColor(0xffffff);
		// The clip is reset to the full 240x320 area, so any clip set by the caller is lost.
		g.setClip(0, 0, 240, 320);
		g.drawString(str, offsetLeft, offsetTop, Graphics.TOP | Graphics.LEFT);
	}
}
