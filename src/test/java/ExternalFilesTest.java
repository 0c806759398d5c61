/*
 * Drives FileBrowser in its three modes over files that setUp writes under FS_ROOT/c/lvn. Each
 * test opens the browser through the menu and steps into folders with choose, which waits for the
 * browser's own thread. It then checks the record stores written by SaveData and the counts and
 * turns that MediaCanvas and CalendarCanvas derive from them. The emulator and the birth date are
 * set up once per class, while setUp rewrites the files and empties the stores before each test.
 * leave then returns to the calendar so the next test starts there.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;
import javax.imageio.ImageIO;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * "Nhập nhạc ngoài / Nhập hình ngoài / Tài liệu ngoài" open FileBrowser(0/1/2) on the JSR-75
 * roots (file:///c/ is target/fs/c); what is imported takes its turn as music and wallpaper; "Xóa hết ..." deletes it.
 */
public class ExternalFilesTest {
    private static final File DIR = new File(Emu.FS_ROOT, "c/lvn");
    private static final String TEXT = "Lịch vạn niên: chúc các bạn một năm mới an khang, thịnh vượng!\n";
    /**
     * Set by openBrowser; leave uses it to back out after each test.
     */
    private FileBrowser browser;

    /**
     * The record stores live in memory for the whole JVM, so they are deleted here to let every
     * test start with zero imported music and images.
     */
    @Before
    public void setUp() throws Exception {
        DIR.mkdirs();
        BufferedImage red = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = red.getGraphics();
        g.setColor(java.awt.Color.RED);
        g.fillRect(0, 0, 200, 200);
        ImageIO.write(red, "png", new File(DIR, "pic.png"));
        // At 8000 frames a second with one byte a frame, 800 bytes last 0.1 s; the stream length
        // passed below counts frames, which here equals bytes.
        byte[] pcm = new byte[800]; // 0.1 s of silence, 8 kHz 8-bit mono
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), new AudioFormat(8000, 8, 1, false, false), 800),
            AudioFileFormat.Type.WAVE, new File(DIR, "song.wav"));
        // The BOM U+FEFF encoded as UTF-16BE starts the file with FE FF; u8.txt has no BOM at all.
        Files.write(new File(DIR, "be.txt").toPath(), ("\uFEFF" + TEXT).getBytes("UTF-16BE"));
        Files.write(new File(DIR, "u8.txt").toPath(), TEXT.getBytes("UTF-8"));
        Files.write(new File(DIR, "bad.png").toPath(), "not an image".getBytes("UTF-8"));
        Files.write(new File(DIR, "README").toPath(), "no extension".getBytes("UTF-8"));
        for (String store : new String[] {"/music", "/drive", "/images"}) {
            try {
                RecordStore.deleteRecordStore(store);
            } catch (RecordStoreNotFoundException e) {
                // not made yet
            }
        }
    }

    @BeforeClass
    public static void startApp() throws Exception {
        App.start();
        App.enterBirthDate(15, 8, 1990, false);
    }

    /** "Trở về" leaves the text, then the browser: the calendar is shown again. */
    @After
    public void leave() throws Exception {
        // The first back leaves an open text view; a second is sent only if the browser is still
        // current, so that it too is left.
        if (browser != null) {
            Command back = (Command) Screens.field(browser, "backCommand");
            browser.commandAction(back, browser);
            if (App.current() == browser) {
                browser.commandAction(back, browser);
            }
            App.awaitScreen(CalendarCanvas.class);
        }
    }

    /** Menu, the row of the browser (1), its column (the mode), FIRE: the browser on the list of roots. */
    private FileBrowser openBrowser(int mode) throws Exception {
        Screens.open(1, mode);
        browser = (FileBrowser) App.awaitScreen(FileBrowser.class);
        // Emu.start creates the roots c and e, so both must be listed.
        assertTrue(FileBrowser.availableData.containsAll(Arrays.asList("c/", "e/")));
        return browser;
    }

    /** Moves to the entry and FIRE opens it (a thread of its own); waits until the list or text changes. */
    private void choose(String entry) throws Exception {
        // The loop below compares references, so it ends once the browser has replaced
        // availableData with another Vector or has filled textLines.
        Vector before = FileBrowser.availableData;
        int row = before.indexOf(entry);
        assertTrue(entry + " in " + before, row >= 0);
        // As many UP presses as there are entries bring the selection to the top before it steps
        // DOWN to the entry's row.
        for (int i = 0; i < before.size(); i++) {
            key(browser.getKeyCode(Canvas.UP));
        }
        for (int i = 0; i < row; i++) {
            key(browser.getKeyCode(Canvas.DOWN));
        }
        key(browser.getKeyCode(Canvas.FIRE));
        for (int i = 0; i < 100 && FileBrowser.availableData == before && FileBrowser.textLines.isEmpty(); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(100); // the thread's last repaint
        // One paint into an off-screen image, after the thread's repaint has had time to run.
        browser.paint(Image.createImage(browser.getWidth(), browser.getHeight()).getGraphics());
    }

    private void key(int code) {
        browser.keyPressed(code);
        browser.keyReleased(code);
    }

    private static String shown() {
        StringBuilder text = new StringBuilder();
        for (Object line : FileBrowser.textLines) {
            text.append(line.toString().trim()).append(' ');
        }
        // Lines are trimmed and runs of spaces collapsed, so the comparisons do not depend on
        // where the text wrapped.
        return text.toString().replaceAll("\\s+", " ").trim();
    }

    private void enterFolder(String... only) throws Exception {
        choose("c/");
        choose("lvn/");
        // Entry 0 is "..", and the rest are sorted because the listing order is not relied on. The
        // expected names show which of setUp's files each mode lists.
        Vector listed = new Vector(FileBrowser.availableData.subList(1, FileBrowser.availableData.size()));
        Collections.sort(listed);
        assertEquals(Arrays.asList(only), listed);
        assertEquals("..", FileBrowser.availableData.get(0));
    }

    @Test
    public void importedMusicIsStoredWithItsTypeAndPlaysInItsTurn() throws Exception {
        openBrowser(0);
        enterFolder("song.wav");
        choose("song.wav");
        assertEquals("Bản nhạc này đã được ghi vào kho dữ liệu!", shown());
        assertEquals(1, SaveData.countMusic());
        assertEquals(1, MediaCanvas.musicCount);
        // Drive record 1 holds the imported track's MIME type.
        assertEquals("audio/x-wav", SaveData.loadDriveText(1));
        byte[] wav = Files.readAllBytes(new File(DIR, "song.wav").toPath());
        assertTrue(Arrays.equals(wav, SaveData.loadMusic(1)));
        // 7 % (7 + 1) = 7, one past the built-in tracks, so the first imported track plays.
        CalendarCanvas.solarDay = 7; // 7 built-in tracks, then the imported one: day % 8 == 7
        App.canvas.playNextMusic();
        assertEquals(1, MediaCanvas.externalMusicIndex);
        assertNotNull(MediaCanvas.musicPlayer);
    }

    @Test
    public void importedImageIsStoredAndBecomesTheWallpaperInItsTurn() throws Exception {
        openBrowser(1);
        enterFolder("bad.png", "pic.png");
        choose("pic.png");
        assertEquals("Tập hình này đã được ghi vào kho dữ liệu!", shown());
        assertEquals(1, SaveData.countImages());
        assertEquals(1, MediaCanvas.imageCount);
        CalendarCanvas.currentLunarDay = 7; // 7 built-in wallpapers, then the imported one
        // The backdrop is cleared so that cycleImage has to decode the next image again.
        CalendarCanvas.backdropImage = null;
        App.canvas.cycleImage();
        int[] pixel = new int[1];
        CalendarCanvas.backdropImage.getRGB(pixel, 0, 1, App.canvas.getWidth() / 2, App.canvas.getHeight() / 2, 1, 1);
        // The red PNG fills the centre pixel; the alpha byte is masked off.
        assertEquals(0xFF0000, pixel[0] & 0xFFFFFF);
    }

    @Test
    public void textIsReadAsUtf16BigEndianAndAsUtf8AfterPound() throws Exception {
        openBrowser(2);
        enterFolder("be.txt", "u8.txt");
        choose("be.txt");
        assertEquals(TEXT.trim(), shown());
        browser.commandAction((Command) Screens.field(browser, "backCommand"), browser);
        choose("u8.txt");
        // UTF-8 text is first decoded as big-endian, with a notice. The # key rereads it as UTF-8
        // on the browser's thread, which is why the check polls.
        assertTrue(shown(), shown().startsWith("Code hiện tại là Big-Endian."));
        key(Canvas.KEY_POUND);
        for (int i = 0; i < 100 && !shown().equals(TEXT.trim()); i++) {
            Thread.sleep(50);
        }
        assertEquals(TEXT.trim(), shown());
    }

    @Test
    public void longListKeepsTheSelectionOnTheRowsDrawn() throws Exception {
        File many = new File(Emu.FS_ROOT, "c/many");
        many.mkdirs();
        for (int i = 10; i < 30; i++) {
            Files.write(new File(many, i + ".txt").toPath(), new byte[] {0, 65});
        }
        openBrowser(2);
        choose("c/");
        choose("many/");
        for (int i = 0; i < 15; i++) {
            // Each DOWN must leave selectedRow on a drawn row: with 16-pixel rows and the title on
            // row 0, row r needs 16 * (r + 2) within the screen height.
            key(browser.getKeyCode(Canvas.DOWN)); // the font is 14 pixels high, the rows 16
            int row = ((Integer) Screens.field(browser, "selectedRow")).intValue();
            assertTrue("row " + row, 16 * (row + 2) <= browser.getHeight()); // on the rows that paint draws
        }
    }

    @Test
    public void rootsAreListedAgainAfterGoingBackUpWithAThirdRoot() throws Exception {
        File third = new File(Emu.FS_ROOT, "d");
        third.mkdirs();
        try {
            openBrowser(0);
            // A third root must not make the root listing fail.
            assertTrue(FileBrowser.isLoadOk()); // a third root is listed too, not an error
            choose("c/");
            choose("..");
            Vector roots = new Vector(FileBrowser.availableData);
            Collections.sort(roots);
            assertEquals(Arrays.asList("c/", "d/", "e/"), roots);
            choose("d/");
            // The empty folder d lists only its "..".
            assertEquals(Arrays.asList(".."), FileBrowser.availableData);
            leave();
            openBrowser(2);
            // A new browser starts again on the roots title, not the path the previous browser had
            // reached.
            assertEquals("Chọn bộ nhớ...", Screens.field(browser, "title")); // not the last browser's path
        } finally {
            // Removing d keeps the other tests to the two roots c and e; delete succeeds because d
            // is empty.
            third.delete();
        }
    }

    @Test
    public void imageNotDecodedOrPastTheLimitIsRefusedWithItsMessage() throws Exception {
        openBrowser(1);
        enterFolder("bad.png", "pic.png");
        choose("bad.png");
        // bad.png does not decode, so it is refused and no image record is written.
        assertEquals("Tập hình này không được ghi vào kho dữ liệu!", shown());
        assertEquals(0, SaveData.countImages());
        browser.commandAction((Command) Screens.field(browser, "backCommand"), browser);
        // With 23 image records already stored, importing pic.png is refused with the limit
        // message, and the count stays at 23.
        for (int i = 0; i < 23; i++) {
            SaveData.saveImage(new byte[] {1});
        }
        choose("pic.png");
        assertEquals("Quá số lượng cho phép! Bạn chỉ có thể nhập thêm 24 bản nhạc và 24 hình nền thôi!", shown());
        assertEquals(23, SaveData.countImages());
    }

    @Test
    public void deletingImportedMusicAndImagesTakesFourConfirmations() throws Exception {
        SaveData.saveMusic(Files.readAllBytes(new File(DIR, "song.wav").toPath()));
        // The drive record goes with the music record, as the import stores a MIME type for each
        // track.
        SaveData.saveDriveRecord(new byte[] {0, 0});
        SaveData.saveImage(Files.readAllBytes(new File(DIR, "pic.png").toPath()));
        App.command("Menu", Command.SCREEN);
        while (((Integer) App.get("menuRow")).intValue() != 3) {
            App.game(Canvas.DOWN, 1);
        }
        while (((int[]) App.get("menuColumns"))[3] != 2) {
            App.game(Canvas.RIGHT, 1);
        }
        App.paint();
        // The labels show the stored counts in parentheses, which disappear once the stores are
        // gone.
        assertEquals(" Xóa hết nhạc (1)", App.canvas.menuLabels[3][0]);
        assertEquals(" Xóa hết hình (1)", App.canvas.menuLabels[3][1]);
        for (int i = 0; i < 4; i++) {
            // The stores survive the first three choices and are deleted only on the fourth.
            assertEquals(2, SaveData.countMusic() + SaveData.countImages()); // kept until the fourth
            App.command("Menu", Command.SCREEN); // each choice closes the menu after its 3 s flash
            App.game(Canvas.FIRE, 1);
        }
        String stores = Arrays.toString(RecordStore.listRecordStores());
        assertFalse(stores, stores.contains("/music") || stores.contains("/drive") || stores.contains("/images"));
        assertEquals(0, MediaCanvas.musicCount + MediaCanvas.imageCount);
        assertEquals(" Xóa hết nhạc", App.canvas.menuLabels[3][0]);
        assertEquals(" Xóa hết hình", App.canvas.menuLabels[3][1]);
    }

    @Test
    public void importedImagesTakeTheirTurnOnEarlySolarDaysToo() throws Exception {
        byte[] png = Files.readAllBytes(new File(DIR, "pic.png").toPath());
        SaveData.saveImage(png);
        SaveData.saveImage(png);
        CalendarCanvas.solarDay = 4;
        // 8 % (7 + 2) = 8, past the 7 built-in wallpapers, so this is one of the two imported
        // images' turns.
        CalendarCanvas.currentLunarDay = 8; // 8 % (7 + 2) >= 7: an imported image's turn
        CalendarCanvas.backdropImage = null;
        App.canvas.cycleImage();
        // The assertion message traces the index that would come from the solar day, which finds
        // no record 0; a non-null backdrop shows the lunar day is used.
        assertNotNull("(4 - 7) % 2 + 1 = 0: no record 0", CalendarCanvas.backdropImage); // the turn counts by the lunar day
    }
}
