/*
 * Runs the whole MIDlet life cycle from a JAD file written by the test and checks the screen shown
 * when startApp's check fails. The test polls until a HelpScreen is current, sends its "Thoát"
 * command, then expects ChonNgay.instance cleared and the settings record store listed.
 */
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;
import org.junit.Test;

/** startApp's vendor check cannot pass, so the copyright screen shows; its "Thoát" saves and quits. */
public class CopyrightTest {
    @Test
    public void startShowsTheCopyrightScreenWhoseExitSavesAndQuits() throws Exception {
        // Written under target so that Emu.startMIDlet can read the MIDlet attributes from a real
        // file.
        File jad = new File("target/LichVanNien.jad");
        FileOutputStream out = new FileOutputStream(jad);
        out.write(("MIDlet-Name: LichVanNien\nMIDlet-Vendor: Trần Văn Bình\nMIDlet-Version: 1.0.0\n"
            + "MIDlet-1: LichVanNien,,ChonNgay\nMicroEdition-Profile: MIDP-2.0\n"
            + "MicroEdition-Configuration: CLDC-1.1\n").getBytes("UTF-8"));
        out.close();
        Emu.startMIDlet(jad);
        ChonNgay midlet = ChonNgay.instance;
        // Polls up to 100 × 50 ms, about 5 s; the cast below fails if no HelpScreen appeared.
        for (int i = 0; i < 100 && !(Display.getDisplay(midlet).getCurrent() instanceof HelpScreen); i++) {
            Thread.sleep(50);
        }
        HelpScreen screen = (HelpScreen) Display.getDisplay(midlet).getCurrent();
        screen.commandAction(new Command("Thoát", Command.OK, 1), screen);
        assertNull(ChonNgay.instance);
        assertTrue(java.util.Arrays.asList(RecordStore.listRecordStores()).contains("/me_dia_van_nien_07"));
    }
}
