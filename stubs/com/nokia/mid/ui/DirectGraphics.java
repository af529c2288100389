// A small stand-in for the Nokia UI API (com.nokia.mid.ui), written for this project:
// only what the game uses, running on MIDP 2.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Nokia image manipulation on top of Graphics.drawRegion. ROTATE_x turns the image x degrees
 * counter-clockwise; the flips mirror the turned image (FLIP_HORIZONTAL left-right,
 * FLIP_VERTICAL top-bottom). A class here, an interface in the Nokia API: callers only use
 * DirectUtils.getDirectGraphics and the constants.
 */
public class DirectGraphics {
    public static final int FLIP_HORIZONTAL = 0x2000;
    public static final int FLIP_VERTICAL = 0x4000;
    public static final int ROTATE_90 = 90;
    public static final int ROTATE_180 = 180;
    public static final int ROTATE_270 = 270;

    /** Sprite transforms for 0, 90, 180, 270 degrees counter-clockwise, then the same mirrored. */
    private static final int[] TRANSFORMS = {
        Sprite.TRANS_NONE, Sprite.TRANS_ROT270, Sprite.TRANS_ROT180, Sprite.TRANS_ROT90,
        Sprite.TRANS_MIRROR, Sprite.TRANS_MIRROR_ROT90, Sprite.TRANS_MIRROR_ROT180, Sprite.TRANS_MIRROR_ROT270
    };

    private final Graphics g;

    DirectGraphics(Graphics g) {
        this.g = g;
    }

    public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
        int turns = (manipulation & 0x1FFF) / 90 % 4;
        boolean mirror = (manipulation & FLIP_HORIZONTAL) != 0;
        if ((manipulation & FLIP_VERTICAL) != 0) {
            // a top-bottom flip is a left-right flip plus half a turn
            mirror = !mirror;
            turns = (turns + 2) % 4;
        }
        if (anchor == 0) {
            anchor = Graphics.TOP | Graphics.LEFT;
        }
        g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(),
                TRANSFORMS[(mirror ? 4 : 0) + turns], x, y, anchor);
    }
}
