import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.ui.EventDispatcher;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.util.MemoryRecordStoreManager;

/** MicroEmulator without a window, as HOST.md "Tests" describes; one per JVM. */
public final class Emu {
    /** Root of the JSR-75 file system: file:///c/ is FS_ROOT/c. */
    public static final File FS_ROOT = new File("target/fs").getAbsoluteFile();
    private static boolean started;

    private Emu() {
    }

    /** Sets the emulator up once; later calls do nothing. */
    public static synchronized void start() throws Exception {
        // Device and stores are static emulator state, so they are set up only once per JVM.
        if (started) {
            return;
        }
        EmulatorContext ctx = context();
        Common emulator = new Common(ctx);
        emulator.setDevice(DeviceImpl.create(ctx, Emu.class.getClassLoader(),
                DeviceImpl.DEFAULT_LOCATION, J2SEDevice.class));
        // Record stores live in memory, so nothing carries over from one JVM to the next.
        emulator.setRecordStoreManager(new MemoryRecordStoreManager());
        new File(FS_ROOT, "c").mkdirs(); // the emulator makes the roots c and e only
        new File(FS_ROOT, "e").mkdirs(); // under its default fsRoot
        emulator.registerImplementation("org.microemu.cldc.file.FileSystem",
                Collections.singletonMap("fsRoot", FS_ROOT.getPath() + "/"), true);
        started = true;
    }

    /** The whole life cycle as the launcher runs it: ChonNgay started with the attributes of a JAD file. */
    public static synchronized void startMIDlet(File jad) throws Exception {
        Common emulator = new Common(context());
        // The system class loader loads ChonNgay, so its statics (ChonNgay.instance) are the ones
        // the tests read.
        emulator.initParams(new ArrayList(Arrays.asList(new String[] {"--rms", "memory", "--usesystemclassloader",
            "--propertiesjad", jad.getPath(), "ChonNgay"})),
            new DeviceEntry("Default device", null, DeviceImpl.DEFAULT_LOCATION, true, false), J2SEDevice.class);
        emulator.initMIDlet(true);
        // Marked as started so a later start() does not set up a second device.
        started = true;
    }

    private static EmulatorContext context() {
        // Tests paint for themselves. Few paint events also make rare MicroEmulator 2.0.4's race in
        // EventDispatcher.put (its paint event is cleared outside its lock: NullPointerException).
        EventDispatcher.maxFps = 4;
        return new EmulatorContext() {
            // No window is opened; tests paint into their own images.
            final DisplayComponent dc = new NoUiDisplayComponent();
            final InputMethod im = new J2SEInputMethod();
            final DeviceDisplay dd = new J2SEDeviceDisplay(this);
            final FontManager fm = new J2SEFontManager();
            public DisplayComponent getDisplayComponent() { return dc; }
            public InputMethod getDeviceInputMethod() { return im; }
            public DeviceDisplay getDeviceDisplay() { return dd; }
            public FontManager getDeviceFontManager() { return fm; }
            public InputStream getResourceAsStream(String name) { return Emu.class.getResourceAsStream(name); }
            public boolean platformRequest(String url) { return false; }
        };
    }

    /** Waits up to 5 s until the midlet's current screen is {@code screen} (setCurrent is asynchronous). */
    public static void awaitCurrent(MIDlet midlet, Displayable screen) throws InterruptedException {
        Display display = Display.getDisplay(midlet);
        // 100 tries of 50 ms each is the 5 s limit.
        for (int i = 0; i < 100 && display.getCurrent() != screen; i++) {
            Thread.sleep(50);
        }
        if (display.getCurrent() != screen) {
            throw new AssertionError("current screen is " + display.getCurrent() + ", not " + screen);
        }
    }
}
