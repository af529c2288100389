// A small stand-in for the Nokia UI API (com.nokia.mid.ui), written for this project:
// only what the game uses, running on MIDP 2.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

public class DirectUtils {

    private DirectUtils() {
    }

    public static DirectGraphics getDirectGraphics(Graphics g) {
        return new DirectGraphics(g);
    }
}
