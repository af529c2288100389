// A small stand-in for the Nokia UI API (com.nokia.mid.ui), written for this project:
// only what the game uses, running on MIDP 2.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/** A Canvas that takes the whole screen; soft keys reach keyPressed as -6 and -7. */
public abstract class FullCanvas extends Canvas {

    protected FullCanvas() {
        // Before anything reads the size, which Displayable caches on first read.
        setFullScreenMode(true);
    }
}
