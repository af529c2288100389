import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

/** The Nokia UI stand-in on the emulated 240x320 device. */
class NokiaStandInTest {
    static final int R = 0xFF0000, G = 0x00FF00, B = 0x0000FF, W = 0xFFFFFF;

    /** Draws the 2x2 image R G / B W at x = 0, 10, 20, 30, 40 with one manipulation each. */
    public static class Probe extends MIDlet {
        final FullCanvas canvas = new FullCanvas() {
            protected void paint(Graphics g) {
                g.setColor(0);
                g.fillRect(0, 0, getWidth(), getHeight());
                Image img = Image.createRGBImage(new int[] {0xFF000000 | R, 0xFF000000 | G,
                        0xFF000000 | B, 0xFF000000 | W}, 2, 2, false);
                DirectGraphics dg = DirectUtils.getDirectGraphics(g);
                int[] manipulations = {0, DirectGraphics.FLIP_HORIZONTAL, DirectGraphics.FLIP_VERTICAL,
                        DirectGraphics.ROTATE_90, DirectGraphics.FLIP_HORIZONTAL | DirectGraphics.ROTATE_90};
                for (int i = 0; i < manipulations.length; i++) {
                    dg.drawImage(img, 10 * i, 0, Graphics.TOP | Graphics.LEFT, manipulations[i]);
                }
            }
        };

        protected void startApp() {
            Display.getDisplay(this).setCurrent(canvas);
        }

        protected void pauseApp() {
        }

        protected void destroyApp(boolean unconditional) {
        }
    }

    @BeforeAll
    static void boot() {
        MicroEmu.boot();
    }

    @AfterAll
    static void stop() throws Exception {
        MicroEmu.destroy();
    }

    @Test
    void fullCanvasIsWholeScreenAndManipulationsDraw() throws Exception {
        MicroEmu.resetRms();
        Probe midlet = MicroEmu.start(Probe.class);
        assertEquals(240, midlet.canvas.getWidth());
        assertEquals(320, midlet.canvas.getHeight());
        BufferedImage s = MicroEmu.screen();
        int[][] expected = {
            {R, G, B, W}, // none
            {G, R, W, B}, // FLIP_HORIZONTAL mirrors left-right
            {B, W, R, G}, // FLIP_VERTICAL mirrors top-bottom
            {G, W, R, B}, // ROTATE_90 turns counter-clockwise
            {W, G, B, R}, // FLIP_HORIZONTAL | ROTATE_90: turned, then mirrored
        };
        for (int i = 0; i < expected.length; i++) {
            int[] px = {s.getRGB(10 * i, 0), s.getRGB(10 * i + 1, 0), s.getRGB(10 * i, 1), s.getRGB(10 * i + 1, 1)};
            for (int j = 0; j < 4; j++) {
                assertEquals(expected[i][j], px[j] & 0xFFFFFF, "image " + i + " pixel " + j);
            }
        }
    }
}
