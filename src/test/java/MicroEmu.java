import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.jar.Manifest;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.device.j2se.J2SEMutableImage;
import org.microemu.util.MemoryRecordStoreManager;

/**
 * MicroEmulator 2.0.4 in the test JVM, set up like org.microemu.app.Headless on the game's 240x320
 * device, with the MIDlet, keys and screen in reach. Its state is static: boot once, run one MIDlet
 * at a time. RMS is in memory.
 */
public final class MicroEmu {
    public static final String DEVICE = "brickbreaker/device.xml";
    private static Common common;
    private static NoUiDisplayComponent screen;

    private MicroEmu() {
    }

    /** Boots once per JVM; options are extra MicroEmulator options, e.g. --propertiesjad FILE. */
    public static synchronized void boot(String... options) {
        if (common != null) {
            return;
        }
        System.setProperty("java.awt.headless", "true");
        final NoUiDisplayComponent dc = new NoUiDisplayComponent();
        EmulatorContext context = new EmulatorContext() {
            private final InputMethod inputMethod = new J2SEInputMethod();
            private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
            private final FontManager fontManager = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() { return dc; }
            public InputMethod getDeviceInputMethod() { return inputMethod; }
            public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
            public FontManager getDeviceFontManager() { return fontManager; }
            public InputStream getResourceAsStream(String name) {
                return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
            }
            public boolean platformRequest(String url) { return false; }
        };
        Common c = new Common(context);
        ArrayList<String> params = new ArrayList<String>(Arrays.asList(
                "--rms", "memory", "--appclassloader", "system", "--quiet", "--device", DEVICE));
        params.addAll(Arrays.asList(options));
        c.initParams(params,
                new DeviceEntry("Default device", null, DeviceImpl.DEFAULT_LOCATION, true, false),
                J2SEDevice.class);
        // Common reads --propertiesjad only when it launches a MIDlet itself (initMIDlet), which
        // start() does not use: read it into the application properties here.
        int jad = Arrays.asList(options).indexOf("--propertiesjad");
        if (jad >= 0) {
            try {
                Field f = Common.class.getDeclaredField("jad");
                f.setAccessible(true);
                FileInputStream in = new FileInputStream(options[jad + 1]);
                ((Manifest) f.get(c)).read(in);
                in.close();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        common = c;
        screen = dc;
    }

    /** A fresh, empty RMS; call before start(). */
    public static void resetRms() {
        common.setRecordStoreManager(new MemoryRecordStoreManager());
    }

    /** Makes the MIDlet in a MIDlet context and calls startApp(), as Common.startMidlet does. */
    public static <T extends MIDlet> T start(Class<T> midletClass) throws Exception {
        MIDletBridge.setThreadMIDletContext(new MIDletContext());
        try {
            MIDletBridge.getRecordStoreManager().init(MIDletBridge.getMicroEmulator());
            T midlet = midletClass.getDeclaredConstructor().newInstance();
            MIDletBridge.getMIDletAccess(midlet).startApp();
            flush();
            return midlet;
        } finally {
            MIDletBridge.setThreadMIDletContext(null);
        }
    }

    public static Displayable current() {
        return displayAccess().getCurrent();
    }

    static DisplayAccess displayAccess() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Waits until the queued events, and then the paint they asked for, have run. */
    public static void flush() throws InterruptedException {
        Display display = displayAccess().getDisplay();
        for (int i = 0; i < 2; i++) {
            final CountDownLatch done = new CountDownLatch(1);
            display.callSerially(new Runnable() {
                public void run() { done.countDown(); }
            });
            if (!done.await(5, TimeUnit.SECONDS)) {
                throw new AssertionError("MIDP event thread did not answer");
            }
        }
    }

    public static void keyPressed(int keyCode) throws InterruptedException {
        displayAccess().keyPressed(keyCode);
        flush();
    }

    public static void keyReleased(int keyCode) throws InterruptedException {
        displayAccess().keyReleased(keyCode);
        flush();
    }

    /** A copy of the device screen, 240x320. */
    public static BufferedImage screen() {
        J2SEMutableImage img = (J2SEMutableImage) screen.getDisplayImage();
        BufferedImage src = (BufferedImage) img.getImage();
        BufferedImage copy = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_RGB);
        copy.getGraphics().drawImage(src, 0, 0, null);
        return copy;
    }
}
