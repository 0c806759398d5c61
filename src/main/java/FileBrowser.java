/*
 * Lets the user browse the device file system through FileConnection and FileSystemRegistry,
 * listing roots, then directories and the files whose extension matches one media type (0 sound
 * files, 1 pictures, otherwise doc and txt). The constructor picks the extension list and calls
 * setup, which loads the roots into rootList, aliases them as entries and lets filterEntries build
 * availableData, the rows that paint draws and the keys select. Choosing a row goes through
 * openSelected, which stores the list position per depth and starts a thread that either moves
 * currentPath and rebuilds the listing (changeDirectory, listDirectory, filterEntries) or opens
 * the file by media type. Sound and picture files are read into memory and handed to SaveData or
 * MediaCanvas, while text files are decoded and shown wrapped in textLines. Most state is static
 * and shared (currentPath, entries, textLines, loadOk, busy), and file reads lock on current,
 * which the constructor sets to the newest instance.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;


/**
 * Paints itself and handles its own commands; the static fields are shared by every instance, so
 * opening a second browser resets what the first one used.
 */
public final class FileBrowser extends Canvas implements CommandListener {

    /**
     * One image holding several icons; paint clips to a rowHeight square and shifts the image up
     * so another slice shows: 0 px for the first root, rowHeight for the second, 32 for folders,
     * 48 plus lineHeight times mediaType for files.
     */
    private Image iconStrip;
    private int screenWidth;
    private int screenHeight;
    /**
     * Index in availableData of the top visible row; selectedRow counts from it, so the chosen
     * entry is availableData[firstItem + selectedRow].
     */
    private int firstItem;
    private int selectedRow;
    /**
     * Index of the first textLines line drawn in the text view and on the error screen.
     */
    private int textScroll;

    /**
     * -1 decodes text files as big-endian two-byte chars, 1 as UTF-8; the # key negates it, and
     * being static it keeps its value for later browsers.
     */
    private static int encodingMode = -1;
    private static Font normalFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    private static Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Height of normalFont, used for the header bar and text lines.
     */
    private int lineHeight;
    /**
     * List row height, starting at 16; paint raises it to lineHeight when the font is taller or
     * while text is shown.
     */
    private int rowHeight;
    /**
     * Text lines that fit below the header; e.g. a 320 px screen with a 20 px font gives 320 / 20
     * - 1 = 15.
     */
    private int visibleRows;
    /**
     * Created in initCommands with labels that follow CalendarCanvas.accentMode.
     */
    private Command backCommand;
    private Command selectCommand;
    /**
     * Never added here; commandAction only removes it, and choosing it just runs the garbage
     * collector.
     */
    private Command copyCommand;
    /**
     * Rows drawn and selectable: directories and ".." first, in listing order, then the files that
     * passed the extension filter.
     */
    public static Vector availableData;
    /**
     * Wrapped lines shown in the text view, as result messages after an import, or as the error
     * text while loadOk is false.
     */
    public static Vector textLines;
    /**
     * False after a file system or permission failure; paint then shows textLines under a heading,
     * and commandAction ignores the select command.
     */
    private static boolean loadOk = true;
    /**
     * While true paint draws only statusMessage on a blue screen; it is set around file reads and
     * cleared by any key press.
     */
    private static boolean busy;
    /**
     * Outcome of the last text decode; false draws the text in dark red.
     */
    private static boolean validFormat = true;
    /**
     * The active browser and the lock for file reads; commandAction sets it to null on leaving.
     */
    public static Displayable current;
    private static String currentPath = "";
    /**
     * The first two root names, filled by loadRoots.
     */
    private static String rootPaths[] = new String[]{"", ""};
    /**
     * URL of the file last opened by openStream or readFileContent.
     */
    public static String currentUrl = "";
    /**
     * Root names as returned by FileSystemRegistry.listRoots.
     */
    private static Vector rootList;
    /**
     * Raw names of the current listing before filterEntries sorts and filters them.
     */
    private static Vector entries;
    /**
     * True when text or an import message replaces the listing; it changes what the keys and the
     * back command do.
     */
    private boolean viewingText;

    /**
     * Chooses the extension list, the way a chosen file is opened and the header label.
     */
    private static int mediaType;
    private static InputStream currentStream;
    /**
     * Drawn right-aligned in the header; holds the current path or a prompt.
     */
    private static String title = "Chọn bộ nhớ...";
    /**
     * Text of the busy screen; openStream sets it to the reason a read is refused.
     */
    private static String statusMessage = "Đang đọc dữ liệu...";
    /**
     * Decoded text of the open file before wrapping.
     */
    private String textContent;
    /**
     * Size of the file last checked by openStream; saveToStore and readImageStream use it to bound
     * reading.
     */
    private static long fileSize;
    /**
     * Per directory depth, [0] keeps selectedRow and [1] firstItem, so going back with ".."
     * restores the row the user left; ten depths fit.
     */
    private int savedPositions[][];
    /**
     * Directories entered below the list of roots; 0 makes paint use the root icons.
     */
    private int depth;
    /**
     * Comma-wrapped extension list, so a lookup of ",ext," matches only a whole name.
     */
    private static String extensions = "";


    /**
     * Builds the canvas for one media type and loads the list of roots at once.
     */
    public FileBrowser(int media_type) {
        this.screenWidth = this.getWidth();
        this.screenHeight = this.getHeight();

        this.firstItem = 0;
        this.selectedRow = 0;
        this.textScroll = 0;

        // Provisional value; setup swaps the fonts and computes it again.
        this.lineHeight = this.normalFont.getHeight();
        this.rowHeight = 16;

        this.visibleRows = this.screenHeight / this.lineHeight - 1;
        this.backCommand = null;
        this.selectCommand = null;
        this.copyCommand = new Command("Copy", Command.OK, 1);
        this.viewingText = false;

        this.savedPositions = new int[10][2];
        this.depth = 0;
        this.textContent = "";


        // Set before setup so the threads started later have a lock object.
        FileBrowser.current = this;

        FileBrowser.mediaType = media_type;
        if (FileBrowser.mediaType == 0)  {
            // Sound file extensions; a file passes only if its lowercased extension is one of
            // these.
            extensions = "kar,wav,mid,amr,awb";
        } else if (FileBrowser.mediaType == 1) {
            extensions = "gif,jpg,png,jpeg";
        } else {
            extensions = "doc,txt";
        }
        // E.g. pictures become ",gif,jpg,png,jpeg,", which contains ",png," but not ",pn,".
        extensions = "," + extensions + ",";
        // A failure in setup is only printed; the canvas is still shown with whatever state was
        // reached.
        try {
            this.setup();
        } catch (Exception e) {

            e.printStackTrace();

        }

    }

    /**
     * Accented labels when accentMode is 1, plain ASCII otherwise.
     */
    private void initCommands() {
        if (CalendarCanvas.accentMode == 1) {
            this.backCommand = new Command("Trở về", Command.BACK, 1);
            this.selectCommand = new Command("Chọn", Command.OK, 1);
        } else {
            this.backCommand = new Command("Tro ve", Command.BACK, 1);
            this.selectCommand = new Command("Chon", Command.OK, 1);
        }
    }

    /**
     * Resets shared state, takes the fonts of CalendarCanvas, loads the roots and builds the first
     * listing; the select command is added only when the roots could be read.
     */
    private void setup() throws Exception {
        FileBrowser.busy = false;

        // The fonts come from CalendarCanvas, so lineHeight and visibleRows are computed again
        // below.
        FileBrowser.normalFont = CalendarCanvas.fontMain;
        FileBrowser.smallFont = CalendarCanvas.cellFont;

        this.lineHeight = this.normalFont.getHeight();

        this.visibleRows = this.screenHeight / this.lineHeight - 1;

        this.initCommands();

        // Back is added first, so the user can leave even when loading fails.
        this.addCommand(this.backCommand);
        this.setCommandListener(this);
        System.gc();
        Runtime.getRuntime().gc();

        // commandAction sets these vectors to null on exit, so setup creates them again before
        // anything reads them.
        this.availableData = new Vector();
        FileBrowser.rootList = new Vector();
        FileBrowser.entries = new Vector();
        FileBrowser.textLines = new Vector();

        try {
            // A missing image leaves iconStrip null; paint checks for null before each drawImage.
            this.iconStrip = Image.createImage("/folderfile.png");
        } catch (IOException e) {
        }
        for (int i = 0; i < this.savedPositions.length; i++)
            for (int j = 0; j < 1; j++)
                this.savedPositions[i][j] = 0;


        // Start at the list of roots with the prompt as title.
        FileBrowser.currentPath = "";
        FileBrowser.title = "Chọn bộ nhớ...";

        FileBrowser.rootList = new Vector();
        try {
            // entries becomes the same vector as rootList, so filterEntries works on the root
            // names; a failure inside loadRoots has already set loadOk to false.
            this.loadRoots();
            FileBrowser.entries = FileBrowser.rootList;
            this.filterEntries();
        } catch (Exception e) {
        }

        // With loadOk false only back stays, and the error text filled by showError is painted.
        if (FileBrowser.loadOk) {
            this.addCommand(this.selectCommand);
        } else {
            FileBrowser.title = "Không đọc dữ liệu";
        }
    }

    /**
     * Splits entries into directories (names ending in '/' or "..") and files, then builds
     * availableData from the directories followed by the files with a listed extension; e.g. [..,
     * music/, a.MID, b.txt] for sound becomes [.., music/, a.MID].
     */
    private void filterEntries() {
        // An empty listing leaves availableData as it was and only repaints.
        if (FileBrowser.entries.isEmpty()) {
            this.repaint();
            return;
        }
        String firstEntry = FileBrowser.entries.elementAt(0).toString().trim();

        this.availableData = FileBrowser.entries;

        Vector dirsVt = new Vector();
        Vector filesVt = new Vector();
        // listDirectory puts "/" first when showing roots; it is removed here so it never appears
        // as a row.
        if (firstEntry.compareTo("/") == 0)
            FileBrowser.entries.removeElementAt(0);

        for (int i = 0; i < FileBrowser.entries.size(); i++)
            if ((firstEntry = FileBrowser.entries.elementAt(i).toString().trim()).endsWith("/") || firstEntry.endsWith(".."))
                dirsVt.addElement(FileBrowser.entries.elementAt(i).toString());
            else
                filesVt.addElement(FileBrowser.entries.elementAt(i).toString());


        // availableData now is dirsVt, so the matching files below are appended after the
        // directories.
        this.availableData = dirsVt;

        int dotPos = 0;
        String ext = "";
        for (int i = 0; i < filesVt.size(); i++) {
            firstEntry = filesVt.elementAt(i).toString();
            ext = "";
            // lastIndexOf takes the text after the final dot, so "song.v2.mid" gives "mid".
            if ((dotPos = firstEntry.lastIndexOf('.')) >= 0)
                ext = firstEntry.substring(dotPos + 1).toLowerCase();
            ext = "," + ext + ","; // a whole name of the list: not "" (no dot) nor a part such as "mi"
            if (FileBrowser.extensions.indexOf(ext) >= 0)
                this.availableData.addElement(firstEntry);
        }
        this.repaint();
    }

    /**
     * Clears both vectors, then fills rootList with every root name and copies the first two into
     * rootPaths; any Throwable, such as a refused permission, sets loadOk false and fills the
     * error text.
     */
    private void loadRoots() {
        if (FileBrowser.rootList != null && !this.availableData.isEmpty())
            this.availableData.removeAllElements();
        // rootList must not be null here; setup creates it before calling.
        if (!FileBrowser.rootList.isEmpty())
            FileBrowser.rootList.removeAllElements();

        try {
            Enumeration entries = FileSystemRegistry.listRoots();
            int j = 0;
            while (entries.hasMoreElements()) {
                String name = (String) entries.nextElement();
                FileBrowser.rootList.addElement(name);
                if (j > 1) continue; // rootPaths keeps two names

                FileBrowser.rootPaths[j] = FileBrowser.rootList.elementAt(j).toString();
                FileBrowser.rootPaths[j] = FileBrowser.rootPaths[j].substring(j, FileBrowser.rootPaths[j].length());

                j++;
            }
        } catch (Throwable throwable) {
            this.showError();
            FileBrowser.loadOk = false;
        }

    }

    // Updates the current path for the chosen entry ("/" is the list of roots).
    private static void changeDirectory(String entry) {
        // At the list of roots ".." has nowhere to go, and a chosen root becomes the whole path.
        if (FileBrowser.currentPath.equals("/")) {
            if (entry.equals("..")) {
                return;
            } else
                FileBrowser.currentPath = entry;
        } else if (entry.equals("..")) {
            int slashPos;

            // Searching from length - 2 skips the trailing '/'; e.g. "E:/music/pop/" finds '/' at
            // 8 and becomes "E:/music/", while "E:/" finds none and returns to "/".
            if ((slashPos = FileBrowser.currentPath.lastIndexOf('/', FileBrowser.currentPath.length() - 2)) == -1) {
                FileBrowser.currentPath = "/";
            } else
                FileBrowser.currentPath = FileBrowser.currentPath.substring(0, slashPos + 1);
        } else {
            // Directory names end with '/', so the path stays slash-terminated.
            FileBrowser.currentPath = FileBrowser.currentPath + entry;
        }
        FileBrowser.title = FileBrowser.currentPath;
        // At the list of roots the title shows the prompt instead of "/".
        if (FileBrowser.title.compareTo("/") == 0)
            FileBrowser.title = "Chọn bộ nhớ...";
    }

    /**
     * Rebuilds entries for currentPath: ".." first unless at the roots, then either the root names
     * after a "/" marker or the names listed by a read-only FileConnection; an IOException sets
     * loadOk false and fills the error text.
     */
    private void listDirectory() {
        FileBrowser.loadOk = true;

        if (!FileBrowser.entries.isEmpty())
            FileBrowser.entries.removeAllElements();

        if (!"/".equals(FileBrowser.currentPath))
            FileBrowser.entries.addElement("..");

        Enumeration entries = null;
        FileConnection connection = null;

        try {
            if ("/".equals(FileBrowser.currentPath)) {
                entries = FileSystemRegistry.listRoots();
                // Marker that filterEntries removes when it is the first entry.
                FileBrowser.entries.addElement(FileBrowser.currentPath);
            } else {
                String url = "file://localhost/" + FileBrowser.currentPath;
                connection = (FileConnection) Connector.open(url, Connector.READ);
                entries = connection.list();
                // The first name is taken here and the loop below adds the rest, so each listed
                // name is added once.
                if (entries.hasMoreElements())
                    FileBrowser.entries.addElement(entries.nextElement().toString());
            }
            if (entries != null) {
                while (entries.hasMoreElements()) {
                    String name = (String) entries.nextElement();
                    if (name.charAt(name.length() - 1) == '/')
                        ;
                    FileBrowser.entries.addElement(name);
                }
            }
            if (connection != null)
                connection.close();
        } catch (IOException e) {
            FileBrowser.loadOk = false;
            this.showError();
            try {
                if (connection != null)
                    connection.close();
            } catch (IOException e2) {
            }
        }
    }

    /**
     * Wraps the permission notice to the screen width into textLines; paint shows it while loadOk
     * is false, without accents when accentMode is 0.
     */
    private void showError() {
        String text = "Để truy cập tác vụ này Bạn phải chọn Yes/ Có.\n Còn không, phần lớn trường hợp, khi muốn thực hiện lại tác vụ này bạn phải khởi động lại chương trình. '";

        if (CalendarCanvas.accentMode == 0)
            text = CalendarCanvas.stripDiacritics(text);
        FileBrowser.textLines = CalendarCanvas.wrapText(text, FileBrowser.normalFont, this.screenWidth);
    }

    /**
     * Imports a sound file: openStream checks memory and the stored count, the busy screen is
     * forced with serviceRepaints, saveToStore reads and saves the data, and on success the mime
     * string from MediaCanvas is recorded through SaveData.saveDriveRecord.
     */
    private void openFile(String fileName) throws OutOfMemoryError {
        System.gc();
        Runtime.getRuntime().gc();
        try {
            // this.wait below needs this object's monitor, which the lock on current supplies
            // while current is this browser.
            synchronized (FileBrowser.current) {
                String file = MediaCanvas.mimeTypeOf(fileName);
                FileBrowser.currentStream = this.openStream(fileName);

                FileBrowser.busy = true;
                this.repaint();
                this.serviceRepaints();
                if (FileBrowser.currentStream != null) {
                    SaveData.saveMessage = "Bản nhạc này không được ghi vào kho dữ liệu! "; // unless it is read and saved
                    if (this.saveToStore(FileBrowser.currentStream, FileBrowser.fileSize))
                        SaveData.saveDriveRecord(FileBrowser.toUtf8Bytes(file));
                    // The save outcome in SaveData.saveMessage replaces the listing as wrapped
                    // text.
                    FileBrowser.textLines = CalendarCanvas.wrapText(SaveData.saveMessage, FileBrowser.normalFont, this.screenWidth);
                } else if (FileBrowser.loadOk)
                    this.wait(2000L);
            }
            FileBrowser.busy = false;
            this.repaint();
            this.serviceRepaints();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * writeUTF writes a two-byte length and then the characters, so "abc" gives the five bytes 0,
     * 3, 'a', 'b', 'c'; on an error null is returned.
     */
    private static byte[] toUtf8Bytes(String mess) {
        DataOutputStream dos = null;
        ByteArrayOutputStream baos = null;
        byte[] result = null;
        try {
            baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);

            dos.writeUTF(mess);

            result = baos.toByteArray();
            dos.close();
        } catch (Exception e) {
            System.out.println("Loi Str To Byte: " + e.toString());
        }
        return result;
    }

    /**
     * Reads the stream in 1024-byte chunks until fileLength bytes are counted, growing one array
     * each step, then passes it to SaveData.saveMusic and returns its result; it stops early with
     * a message when free memory runs short.
     */
    private boolean saveToStore(InputStream is, long length) throws OutOfMemoryError {
        boolean success = false;
        System.gc();
        Runtime.getRuntime().gc();
        long freeSize = Runtime.getRuntime().freeMemory();
        int count = 0;
        int bytesRead = 0;
        int fileLength = 0;

        // The length comes from openStream through fileSize and bounds the loop.
        fileLength = (int) length;
        if (is == null) {
            success = false;
        } else {
            try {
                byte[] musics = new byte[]{};
                while (count < fileLength) {
                    System.gc();
                    Runtime.getRuntime().gc();
                    byte[] newMusic = new byte[1024];

                    bytesRead = is.read(newMusic, 0, 1024);
                    // Each chunk allocates a new array of count + bytesRead and copies the old one
                    // in, so a 2500-byte file is read as 1024, 1024 and 452 bytes with arrays of
                    // 1024, 2048 and 2500.
                    byte[]	bytesTmp =  new byte[count + bytesRead];
                    System.arraycopy(musics, 0, bytesTmp, 0, count);
                    System.arraycopy(newMusic, 0, bytesTmp, count, bytesRead);
                    musics = bytesTmp;

                    count += bytesRead;
                    freeSize = Runtime.getRuntime().freeMemory();
                    // Enough memory must stay for the bytes still to come plus 512; e.g.
                    // fileLength 100000 and count 40960 need at least 59552 bytes free.
                    if (freeSize < fileLength - count + 512) {
                        is.close();
                        SaveData.saveMessage = "Không đủ bộ nhớ để đọc dữ liệu. Hãy tắt nhạc và hình nền rồi thử lại!.\n Nếu không được nữa thì hãy chọn tập nhạc có kích thước nhỏ hơn. ";
                        return false;
                    }
                }
                is.close();
                try {
                    return SaveData.saveMusic(musics);
                } catch (Exception e) {
                    return success;
                }
            } catch (IOException ioe) {
            } catch (Exception e) {
                System.out.println("Loi Save to store rms 5 ");
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return success;
    }

    /**
     * Imports a picture with the same steps as openFile, handing the stream and fileSize to
     * MediaCanvas.readImageStream and showing SaveData.saveMessage afterwards.
     */
    private void loadMedia(String fileName) {
        try {
            synchronized (FileBrowser.current) {
                FileBrowser.currentStream = this.openStream(fileName);

                FileBrowser.busy = true;
                this.repaint();
                this.serviceRepaints();
                if (FileBrowser.currentStream != null) {
                    SaveData.saveMessage = "Tập hình này không được ghi vào kho dữ liệu! "; // unless it decodes and is saved
                    MediaCanvas.readImageStream(FileBrowser.currentStream, FileBrowser.fileSize, true);
                    FileBrowser.textLines = CalendarCanvas.wrapText(SaveData.saveMessage, FileBrowser.normalFont, this.screenWidth);
                    FileBrowser.currentStream = null;
                } else if (FileBrowser.loadOk)
                    this.wait(2000L);
                FileBrowser.currentStream = null;
            }
            FileBrowser.busy = false;
            this.repaint();
            this.serviceRepaints();
        } catch (Exception e) {
        }
        System.out.println("waitingloadimage 5");
    }

    /**
     * Builds the URL from currentPath and the name, checks that the file exists, that enough
     * memory is free and that fewer than 23 items of that kind are stored, then opens a data
     * stream; when a check fails it returns null with the reason in statusMessage and textLines.
     */
    private InputStream openStream(String fileName) throws OutOfMemoryError {
        System.gc();
        FileBrowser.statusMessage = "Đang đọc dữ liệu...";

        InputStream is = null;

        FileBrowser.loadOk = true;

        try {
            FileBrowser.currentUrl = "file://localhost/" + FileBrowser.currentPath + fileName;

            FileConnection iFConection = (FileConnection) Connector.open(FileBrowser.currentUrl, Connector.READ);
            if (iFConection.exists()) {
                try {
                    FileBrowser.fileSize = iFConection.fileSize();
                    // Headroom beyond the file size: 1000 bytes for sound, but the file size
                    // itself for pictures, so a 30000-byte picture needs 60000 bytes free.
                    long offset = 1000L;

                    long freeMemory = Runtime.getRuntime().freeMemory();

                    // 1 means there is room: 22 stored items give 1, 23 give 0 and the read is
                    // refused.
                    int isExceed = (23 - SaveData.countMusic() > 0) ? 1 : 0;

                    if (FileBrowser.mediaType == 1) {
                        isExceed = (23 - SaveData.countImages() > 0) ? 1 : 0;
                        offset = FileBrowser.fileSize;
                    }

                    if ((freeMemory < FileBrowser.fileSize + offset) || (isExceed == 0)) {
                        FileBrowser.statusMessage = "Không đủ bộ nhớ...";
                        if (isExceed == 0) {
                            FileBrowser.statusMessage = "Quá số lượng cho phép...";
                            iFConection.close();

                            FileBrowser.textLines = CalendarCanvas.wrapText("Quá số lượng cho phép!\n Bạn chỉ có thể nhập thêm 24 bản nhạc và 24 hình nền thôi! ", FileBrowser.normalFont, this.screenWidth);
                            return null;
                        } else if (freeMemory < FileBrowser.fileSize + offset) {
                            if (FileBrowser.mediaType == 1) {
                                FileBrowser.textLines = CalendarCanvas.wrapText("Không đủ bộ nhớ để đọc dữ liệu. Hãy tắt nhạc và hình nền rồi thử lại!.\n Nếu không được nữa thì hãy chọn tập hình có kích thước nhỏ hơn. ", FileBrowser.normalFont, this.screenWidth);
                            } else {
                                FileBrowser.textLines = CalendarCanvas.wrapText("Không đủ bộ nhớ để đọc dữ liệu. Hãy tắt nhạc và hình nền rồi thử lại!.\n Nếu không được nữa thì hãy chọn tập nhạc có kích thước nhỏ hơn. ", FileBrowser.normalFont, this.screenWidth);
                            }
                        }
                        iFConection.close();
                        return null;
                    } else {
                        is = iFConection.openDataInputStream();
                    }
                } catch (Exception me) {
                    System.out.println("Load_InputStream 3");
                }
                // Closing the connection is allowed here; under the FileConnection API a stream
                // already opened stays usable until it is closed itself.
                iFConection.close();
                return is;
            } else {
                iFConection.close();
                return is;
            }
        } catch (IOException ioe) {
            FileBrowser.loadOk = false;
            this.showError();
        }
        return is;
    }

    /**
     * Shows the busy screen, reads the file under the lock on current and clears busy; an
     * exception returns "".
     */
    private String readTextFile(String fileName) {
        System.gc();
        Runtime.getRuntime().gc();

        String displayText = "";
        try {
            synchronized (FileBrowser.current) {
                FileBrowser.busy = true;
                this.repaint();
                this.serviceRepaints();

                displayText = this.readFileContent(fileName);
            }
            FileBrowser.busy = false;
        } catch (Exception e) {
        }
        return displayText;
    }

    /**
     * Reads two-byte big-endian chars with DataInputStream.readChar after dropping the first two
     * bytes, up to length - 2 bytes; a 10-byte file yields four chars.
     */
    private static String readBigEndianText(String fileName, InputStream is, int length) {
        System.gc();
        String displayText = "";

        FileBrowser.validFormat = true;
        int maxChar = 20;
        // maxChar is 20, or the file length when shorter.
        if (maxChar > length) {
            maxChar = length;
        }

        try {
            DataInputStream dis = new DataInputStream(is);
            char ch[] = new char[1];
            int i = 0;
            dis.readChar();
            while (i < (length - 2)) {
                ch[0] = dis.readChar();
                i += 2;
                displayText += new String(ch, 0, 1);
                // Once maxChar chars are read, text with none of the plain ASCII characters of
                // isPrintable is taken as the wrong encoding and replaced by a hint to press #.
                if ((displayText.length() == maxChar) && (!FileBrowser.isPrintable(displayText))) {
                    FileBrowser.validFormat = false;
                    displayText = "Code hiện tại là Big-Endian.\n File <" + fileName + "> không đúng dạng format này!\n Thử nhấn phím # để mở bằng code UTF-8 ";
                    break;
                }
            }
            dis.close();
            return displayText;
        } catch (IOException ioe) {
            try {
                is.close();
            } catch (IOException e) {
            }
            FileBrowser.validFormat = false;
            displayText = "Code hiện tại là Big-Endian.\n File <" + fileName + "> không đúng dạng format này!\n Thử nhấn phím # để mở bằng code UTF-8 ";
        }
        return displayText;
    }

    /**
     * Decodes the stream as UTF-8 through InputStreamReader, appending buffers until read returns
     * -1; an IOException gives the hint message and sets validFormat false.
     */
    private static String readUtf8Text(String fileName, InputStream in, int s) {
        System.gc();
        String content = null;
        FileBrowser.validFormat = true;
        try {
            InputStreamReader isReader = new InputStreamReader(in, "UTF-8");
            // Sized to the byte length, which is at least the number of chars.
            char[] charArray = new char[s];
            StringBuffer sb = new StringBuffer();
            int count = 0;
            while ((count = isReader.read(charArray, 0, charArray.length)) > -1) {
                sb.append(charArray, 0, count);
            }
            content = sb.toString();
            isReader.close();
        } catch (IOException e) {
            try {
                in.close();
            } catch (IOException e2) {
            }
            FileBrowser.validFormat = false;
            content = "Code hiện tại là UTF-8.\n File <" + fileName + "> không đúng dạng format này!\n Thử nhấn phím # để mở bằng code Big-Endian ";
        }
        return content;
    }

    /**
     * Opens the file read-only, reports an empty or missing file as a message and otherwise
     * decodes it with the reader chosen by encodingMode; a SecurityException sets loadOk false and
     * returns the permission notice, while an IOException returns "".
     */
    private String readFileContent(String fileName) throws OutOfMemoryError {
        String displayText = "";
        System.gc();
        Runtime.getRuntime().gc();

        FileBrowser.loadOk = true;
        fileName.substring(fileName.length() - 4, fileName.length());

        try {
            FileBrowser.currentUrl = "file://localhost/" + FileBrowser.currentPath + fileName;
            FileConnection iFConection = (FileConnection) Connector.open(FileBrowser.currentUrl, Connector.READ);
            if (iFConection.exists()) {
                long length = iFConection.fileSize();
                if (length <= 0) {
                    iFConection.close();
                    return displayText = "File <" + fileName + "> không có nội dung gì. ";
                }
                try {
                    InputStream is = iFConection.openInputStream();
                    if (FileBrowser.encodingMode == 1)
                        displayText = FileBrowser.readUtf8Text(fileName, is, (int) length);
                    else
                        displayText = FileBrowser.readBigEndianText(fileName, is, (int) length);
                } catch (Exception me) {
                }

                iFConection.close();
            } else {
                iFConection.close();
                displayText = fileName + " not exist! ";
            }
        } catch (IOException ioe) {
        } catch (SecurityException e) {
            FileBrowser.loadOk = false;
            String text = "Để truy cập tác vụ này Bạn phải chọn Yes/ Có.\n Còn không, phần lớn trường hợp, khi muốn thực hiện lại tác vụ này bạn phải khởi động lại chương trình. ";
            if (CalendarCanvas.accentMode == 0)
                text = CalendarCanvas.stripDiacritics(text);
            return text;
        }
        return displayText;
    }

    /**
     * Clears to white, then draws one of: the busy screen, the error screen, or the header
     * followed by the listing or the text view, and last the scroll bar.
     */
    protected final void paint(Graphics g) {
        int fontWidth;
        g.setFont(this.normalFont);

        g.setColor(255, 255, 255);
        g.fillRect(0, 0, this.screenWidth, this.screenHeight + this.lineHeight * 2);

        if (FileBrowser.busy) {
            g.setColor(0, 0, 128);
            g.fillRect(0, 0, this.screenWidth, this.screenHeight + this.lineHeight * 2);

            g.setColor(255, 255, 255);
            g.drawString(FileBrowser.statusMessage, this.screenWidth / 2, this.screenHeight / 2, Graphics.TOP | Graphics.HCENTER);
            return;
        }

        // Error screen: a heading at the top, then textLines from textScroll, one per lineHeight.
        if (!FileBrowser.loadOk) {
            g.setColor(0, 0, 255);
            String moraltext = "Khuyến giải";
            if (CalendarCanvas.accentMode == 0)
                moraltext = "Khuyen giai";
            g.drawString(moraltext, this.screenWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);

            g.setColor(0);
            for (int i = 0; i <= this.visibleRows; i++) {
                if (i + this.textScroll < FileBrowser.textLines.size())
                    g.drawString(FileBrowser.textLines.elementAt(i + this.textScroll).toString().trim(), 2, this.lineHeight * i + this.lineHeight, Graphics.TOP | Graphics.LEFT);
            }
            return;
        }

        // Header label by media type, without accents when accentMode is 0.
        String text = "Nhạc: ";
        if (FileBrowser.mediaType == 1)
            text = "Hình: ";
        if (FileBrowser.mediaType == 2)
            text = "Sách: ";

        if (CalendarCanvas.accentMode == 0) {
            text = "Nhac: ";
            if (FileBrowser.mediaType == 1)
                text = "Hinh: ";
            if (FileBrowser.mediaType == 2)
                text = "Sach: ";
        }
        fontWidth = this.normalFont.stringWidth(text);
        g.setColor(128, 128, 128);
        g.drawRect(0, 0, this.screenWidth - 1, this.lineHeight);

        g.setColor(198, 198, 198);
        g.fillRect(1, 1, fontWidth, this.lineHeight);

        g.setColor(0, 0, 255);
        if (CalendarCanvas.accentMode == 1)
            g.drawString(text, 2, 1, Graphics.TOP | Graphics.LEFT);
        else
            g.drawString(CalendarCanvas.stripDiacritics(text), 2, 1, Graphics.TOP | Graphics.LEFT);

        // The title is clipped to the right of the label and drawn right-aligned, so a long path
        // shows its end.
        g.setClip(fontWidth, 0, this.screenWidth, this.lineHeight);
        if (CalendarCanvas.accentMode == 1)
            g.drawString(FileBrowser.title, this.screenWidth - 2, 1, Graphics.TOP | Graphics.RIGHT);
        else
            g.drawString(CalendarCanvas.stripDiacritics(FileBrowser.title), this.screenWidth - 2, 1, Graphics.TOP | Graphics.RIGHT);

        g.setColor(0);
        g.setClip(0, 0, this.screenWidth, this.screenHeight);

        // Selection marker: a 3 px light band at the top of the selected row and a gradient of
        // nine lines from white at shadeTop to near black 8 px below; e.g. selectedRow 2 with
        // rowHeight 16 puts the band at y 48.
        if ((!this.viewingText) && (FileBrowser.loadOk)) {
            g.setColor(240, 240, 240);
            g.fillRect(0, this.rowHeight * (this.selectedRow + 1), this.screenWidth, 3);
            int shadeTop = this.rowHeight * (this.selectedRow + 1) + 8;
            int left = 0;
            for (int k = 8; k >= 0; k--) {
                g.setColor(255 - k * 30, 255 - k * 30, 255 - k * 30);
                g.drawLine(left, shadeTop + k, left + this.screenWidth, shadeTop + k);
            }
        }

        g.setColor(0);
        int offset = 0;

        if (!this.viewingText) {
            // Rows from y = rowHeight down; e.g. 320 / 16 - 1 = 19 rows.
            for (int k = 0; k <= this.screenHeight / this.rowHeight - 1; k++) {
                if (k == this.selectedRow) {
                    offset = -1;
                } else {
                    offset = 0;
                }
                if (FileBrowser.loadOk)
                    offset = 0;
                if (k + this.firstItem < this.availableData.size()) {
                    String t = this.availableData.elementAt(k + this.firstItem).toString().trim();

                    // A name wider than the screen minus 20 px uses the small font.
                    if (this.normalFont.stringWidth(t) > this.screenWidth - 20) {
                        g.setFont(this.smallFont);
                    } else {
                        g.setFont(this.normalFont);
                    }

                    if (!FileBrowser.loadOk) {
                        g.drawString(t, 1, this.rowHeight * (k + 1) + offset, Graphics.TOP | Graphics.LEFT);
                    } else if (t.endsWith("..")) {
                        g.drawString(t, 5 + offset, this.rowHeight * (k + 1) + offset, Graphics.TOP | Graphics.LEFT);
                    } else {
                        // Clip to the icon square; the vertical shift of drawImage below picks
                        // which icon shows.
                        g.setClip(2 + offset, this.rowHeight * (k + 1) + offset, this.rowHeight, this.rowHeight);

                        if (t.endsWith("/")) {
                            // At depth 0 the first two rows matching rootList get the root icons.
                            if (this.depth == 0 && k <= 1 && t.compareTo(FileBrowser.rootList.elementAt(k).toString()) == 0) {
                                if (k == 0 && this.iconStrip != null) {
                                    g.drawImage(this.iconStrip, 2 + offset, this.rowHeight * (k + 1) + offset, Graphics.TOP | Graphics.LEFT);
                                } else if (this.iconStrip != null) {
                                    g.drawImage(this.iconStrip, 2 + offset, this.rowHeight * (k + 1) - this.rowHeight + offset, Graphics.TOP | Graphics.LEFT);
                                }
                            }

                            if (this.depth > 0 && this.iconStrip != null) {
                                g.drawImage(this.iconStrip, 2 + offset, this.rowHeight * (k + 1) - 32 + offset, Graphics.TOP | Graphics.LEFT);
                            }

                            // The trailing '/' is dropped for display only.
                            t = t.substring(0, t.length() - 1);
                        } else {
                            if (this.iconStrip != null) {
                                // E.g. lineHeight 16 and pictures shift the image 48 + 16 = 64 px
                                // up.
                                g.drawImage(this.iconStrip, 2 + offset, this.rowHeight * (k + 1) - 48 - this.lineHeight * FileBrowser.mediaType + offset, Graphics.TOP | Graphics.LEFT);
                            }
                        }

                        // Clip to the whole row so the name is not cut by the icon clip.
                        g.setClip(0 + offset, this.rowHeight * (k + 1) + offset, this.screenWidth, this.rowHeight);

                        if (k == this.selectedRow) {
                            g.setColor(0, 0, 255);
                        } else {
                            g.setColor(0);
                        }

                        // Names start 19 px in, right of the icon.
                        g.drawString(t, 19 + offset, this.rowHeight * (k + 1) + offset, Graphics.TOP | Graphics.LEFT);
                    }
                }
            }
        }

        g.setFont(this.normalFont);
        g.setClip(0, 0, this.screenWidth, this.screenHeight);

        // Text view for text files; dark red when the decode failed.
        if ((this.viewingText) && (FileBrowser.mediaType == 2)) {
            if (FileBrowser.validFormat)
                g.setColor(0);
            else
                g.setColor(128, 0, 0);

            for (int k = 0; k <= this.visibleRows; k++) {
                if (k + this.textScroll < FileBrowser.textLines.size())
                    g.drawString(FileBrowser.textLines.elementAt(k + this.textScroll).toString().trim(), 2, this.lineHeight * k + this.lineHeight, Graphics.TOP | Graphics.LEFT);
            }
        }

        // Sound and picture imports show their result message here in dark red.
        if ((this.viewingText) && (FileBrowser.mediaType <= 1)) {
            g.setColor(128, 0, 0);
            g.setFont(this.normalFont);

            for (int k = 0; k <= this.visibleRows; k++) {
                if (k + this.textScroll < FileBrowser.textLines.size())
                    g.drawString(FileBrowser.textLines.elementAt(k + this.textScroll).toString().trim(), 2, this.lineHeight * k + this.lineHeight, Graphics.TOP | Graphics.LEFT);
            }
        }

        // Text view sizes the scroll bar by lineHeight; the list raises rowHeight to the font
        // height, e.g. a 20 px font turns 16 into 20 from this paint on.
        if (this.viewingText)
            this.rowHeight = this.lineHeight;
        else if (this.rowHeight < this.normalFont.getHeight())
            this.rowHeight = this.lineHeight;

        g.setColor(178, 178, 178);
        g.fillRect(this.screenWidth - 2, this.rowHeight, 2, this.screenHeight);

        // Scroll bar: track length, then thumb position scaled to the scroll range.
        g.setColor(0, 0, 255);
        // Thumb length is four thirds of a row, e.g. 16 gives 21 px.
        fontWidth = this.rowHeight * 4 / 3;
        // The two lineHeight terms cancel, leaving the height of visibleRows lines minus the
        // thumb.
        int track = this.lineHeight * this.visibleRows - this.lineHeight + this.lineHeight - fontWidth;
        int range = FileBrowser.textLines.size() - this.visibleRows;
        int position = this.textScroll;

        // In the list, position is the absolute index of the selected entry and range the last
        // index.
        if (!this.viewingText) {
            int rows = this.screenHeight / this.rowHeight - 1;
            position = this.firstItem + this.selectedRow;
            range = this.availableData.size() - 1;
            track = rows * this.rowHeight - this.rowHeight;
        }
        // Clamping to 1 avoids dividing by zero for a list of 0 or 1 entries or text that fits on
        // screen.
        if (range <= 0)
            range = 1;

        // E.g. position 10, track 272 and range 40 put the thumb 68 px down.
        track = position * track / range;

        g.setColor(0, 0, 255);
        g.drawRect(this.screenWidth - 4, track + this.rowHeight + 1, 4, fontWidth - 2);
        g.drawRect(this.screenWidth - 3, track + this.rowHeight, 2, fontWidth);

        g.setColor(255, 255, 255);
        g.drawLine(this.screenWidth - 2, track + this.rowHeight + 2, this.screenWidth - 2, track + this.rowHeight + fontWidth - 4);
    }

    /**
     * Resets scrolling, removes select, reads and decodes the file, strips accents when accentMode
     * is 0, wraps it into textLines and switches to the text view titled with the full path.
     */
    private void openTextFile(String fileName) throws OutOfMemoryError {
        this.textScroll = 0;
        this.removeCommand(this.selectCommand);
        this.repaint();

        this.textContent = this.readTextFile(fileName);

        if (CalendarCanvas.accentMode == 0)
            this.textContent = CalendarCanvas.stripDiacritics(this.textContent);
        FileBrowser.textLines = CalendarCanvas.wrapText(this.textContent, FileBrowser.normalFont, this.screenWidth);
        this.viewingText = true;
        this.textScroll = 0;

        FileBrowser.title = FileBrowser.currentPath + fileName;

        this.repaint();
    }

    /**
     * Clears textLines, reads the entry at firstItem + selectedRow, keeps the list position per
     * depth, then does the work on a new thread so the key or command handler returns before any
     * file I/O.
     */
    private void openSelected() {
        System.gc();
        Runtime.getRuntime().gc();

        if (!FileBrowser.textLines.isEmpty())
            FileBrowser.textLines.removeAllElements();

        try {
            String entry = this.availableData.elementAt(this.selectedRow + this.firstItem).toString().trim();

            if (entry.compareTo("..") == 0) {
                this.depth--;
                // ".." first restores the parent's saved row and top, so the save below writes
                // back the same values.
                this.selectedRow = this.savedPositions[this.depth][0];
                this.firstItem = this.savedPositions[this.depth][1];
            }
            this.savedPositions[this.depth][0] = this.selectedRow;
            this.savedPositions[this.depth][1] = this.firstItem;

            // Entering a directory starts its listing at the top.
            if (entry.endsWith("/")) {
                this.depth++;
                this.selectedRow = 0;
                this.firstItem = 0;
            }

            new Thread(new Runnable() {

                public final void run() {
                    // Directories and ".." move currentPath, list it and filter it; files open by
                    // media type.
                    if (itemName.endsWith("/") || itemName.equals("..")) {
                        FileBrowser.enterDirectory(itemName);
                        FileBrowser.listDirectoryOf(FileBrowser.this);
                        FileBrowser.filterEntriesOf(FileBrowser.this);
                        // After a failed listing only back stays, so the error screen can be left.
                        if (!FileBrowser.isLoadOk())
                            FileBrowser.this.removeCommand(FileBrowser.getSelectCommand(FileBrowser.this));
                        FileBrowser.this.repaint();
                    } else {
                        // Sound and picture imports switch to the text view themselves, so the
                        // result message replaces the listing; text files do this in openTextFile.
                        if (FileBrowser.getMediaType() == 0) {
                            FileBrowser.this.removeCommand(FileBrowser.getSelectCommand(FileBrowser.this));
                            FileBrowser.setViewingText(FileBrowser.this, true);
                            FileBrowser.openFileOf(FileBrowser.this, itemName);
                        } else if (FileBrowser.getMediaType() == 1) {
                            FileBrowser.this.removeCommand(FileBrowser.getSelectCommand(FileBrowser.this));
                            FileBrowser.setViewingText(FileBrowser.this, true);
                            FileBrowser.loadMediaOf(FileBrowser.this, itemName);
                        } else  {
                            FileBrowser.openTextFileOf(FileBrowser.this, itemName);

                        }
                    }
                }

                private final String itemName;

                {
                    // Keeps the chosen entry name for the thread.
                    this.itemName = entry;
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // True when the text contains at least one plain ASCII letter, digit or symbol.
    private static boolean isPrintable(String s) {
        boolean isOK = false;
        if (s.trim().length() > 0) {
            // Only lowercase ASCII letters, digits and these symbols count; uppercase letters and
            // spaces don't.
            String plainChars = "abcdefghijklmnopqrstuvxyzw/!@#$%^&*()_+1234567890";
            int c = 20;
            if (c < s.length())
                c = s.length();
            for (int q = 0; q < c; q++) {
                if (plainChars.indexOf(s.charAt(q)) >= 0)
                    isOK = true;
            }
        }
        return isOK;
    }

    /**
     * Back leaves the text view for the listing while loadOk is true, otherwise closes the
     * browser; select works only while loadOk is true.
     */
    public final void commandAction(Command c, Displayable d) {
        if (c == this.backCommand) {
            if ((this.viewingText) && (FileBrowser.loadOk)) {
                this.viewingText = false;
                FileBrowser.title = FileBrowser.currentPath;
                this.addCommand(this.selectCommand);
                this.removeCommand(this.copyCommand);
                this.repaint();
            } else {
                // Leaving resets the path and drops the shared vectors and current, then shows
                // CalendarCanvas.currentDisplay on the display of ChonNgay.instance.
                FileBrowser.currentPath = "";
                FileBrowser.loadOk = true;

                this.availableData = null;
                FileBrowser.rootList = null;
                FileBrowser.entries = null;
                FileBrowser.textLines = null;
                System.gc();
                FileBrowser.current = null;

                Display.getDisplay(ChonNgay.instance).setCurrent(CalendarCanvas.currentDisplay);
            }
        }
        if ((c == this.selectCommand) && (FileBrowser.loadOk)) {
            this.repaint();
            this.openSelected();
        }
        if (c == this.copyCommand) {
            System.gc();
        }
    }

    protected final void keyReleased(int keyCode) {
    }

    protected final void keyPressed(int keyCode) {
        // Any key ends the busy screen.
        FileBrowser.busy = false;
        switch (keyCode) {
            case KEY_POUND:
                // # flips the decoder and opens the selected entry again; the list position is
                // unchanged while text is shown, so an open text file is re-read with the other
                // encoding.
                FileBrowser.encodingMode = -FileBrowser.encodingMode;
                this.openSelected();
                break;
            default:
                break;
        }

        switch (this.getGameAction(keyCode)) {
            case UP:
                // In the text view key 2 pages up by visibleRows - 1 lines; any other UP moves one
                // line, or one row in the list.
                if ((this.viewingText) && (keyCode == KEY_NUM2)) {
                    this.textScroll -= this.visibleRows - 1;
                    if (this.textScroll < 0)
                        this.textScroll = 0;
                }
                else {

                    if (!this.viewingText) {
                        // At the top row the selection stays and the window scrolls up one entry.
                        if (--this.selectedRow < 0) {
                            this.selectedRow = 0;
                            if (--this.firstItem < 0)
                                this.firstItem = 0;
                        }
                    }
                    if ((this.viewingText) && (--this.textScroll < 0))
                        this.textScroll = 0;
                }
                break;
            case DOWN:
                // Key 8 pages down, clamped to the last full page and then to 0 for short texts.
                if ((this.viewingText) && (keyCode == KEY_NUM8)) {
                    this.textScroll += this.visibleRows - 1;
                    if (this.textScroll >= FileBrowser.textLines.size() - this.visibleRows)
                        this.textScroll = FileBrowser.textLines.size() - this.visibleRows;
                    if (this.textScroll < 0)
                        this.textScroll = 0;
                    break;
                }
                else if (!this.viewingText) {
                    // The selection moves down within the page, then the window scrolls; e.g. 25
                    // entries with pageSize 19 cap selectedRow at 18 and firstItem at 25 - 19 = 6.
                    int pageSize = this.screenHeight / this.rowHeight - 1;
                    if (++this.selectedRow > this.availableData.size() - 1) {
                        this.selectedRow = this.availableData.size() - 1;
                    }
                    if (this.selectedRow > pageSize - 1) {
                        this.selectedRow = pageSize - 1;
                        if (this.availableData.size() > pageSize - 1) {
                            if (++this.firstItem >= this.availableData.size() - pageSize)
                                this.firstItem = this.availableData.size() - pageSize;
                        }
                    }
                }

                // Other DOWN keys in the text view move one line when the text is longer than the
                // screen.
                if ((this.viewingText) && (FileBrowser.textLines.size() > this.visibleRows)) {
                    if (++this.textScroll >= FileBrowser.textLines.size() - this.visibleRows)
                        this.textScroll = FileBrowser.textLines.size() - this.visibleRows;
                }
                break;
            case LEFT:
                if (this.viewingText) {
                    this.textScroll -= this.visibleRows - 1;
                    if (this.textScroll < 0)
                        this.textScroll = 0;
                }

                else if (!this.viewingText) {
                    // Pages the list up by pageSize - 1 entries, clamping row and top at 0.
                    int pageSize = this.screenHeight / this.rowHeight - 1;
                    this.selectedRow -= pageSize - 1;
                    if (this.selectedRow < 0) {
                        this.selectedRow = 0;
                    }
                    this.firstItem -= pageSize - 1;
                    if (this.firstItem < 0)
                        this.firstItem = 0;
                }
                break;
            case RIGHT:
                if (this.viewingText) {
                    // Text that fits on screen returns without repainting.
                    if (FileBrowser.textLines.size() <= this.visibleRows)
                        return;
                    this.textScroll += this.visibleRows - 1;
                    if (this.textScroll >= FileBrowser.textLines.size() - this.visibleRows)
                        this.textScroll = FileBrowser.textLines.size() - this.visibleRows;
                }
                else if (!this.viewingText) {
                    // Pages the list down like DOWN, by pageSize - 1 entries at a time.
                    int pageSize = this.screenHeight / this.rowHeight - 1;
                    this.selectedRow += pageSize - 1;
                    if (this.selectedRow > this.availableData.size() - 1) {
                        this.selectedRow = this.availableData.size() - 1;
                    }
                    if (this.selectedRow > pageSize - 1) {
                        this.selectedRow = pageSize - 1;
                        if (this.availableData.size() > pageSize - 1) {
                            this.firstItem += pageSize - 1;
                            if (this.firstItem >= this.availableData.size() - pageSize)
                                this.firstItem = this.availableData.size() - pageSize;
                        }
                    }
                }
                break;
            case FIRE:
                this.openSelected();
                break;
            default:
                break;
        }
        this.repaint();
    }

    /**
     * Static bridges that give the Runnable in openSelected access to private members and fields.
     */
    static void enterDirectory(String entry) {
        FileBrowser.changeDirectory(entry);
    }

    static void listDirectoryOf(FileBrowser instance) {
        instance.listDirectory();
    }

    static void filterEntriesOf(FileBrowser instance) {
        instance.filterEntries();
    }

    static boolean isLoadOk() {
        return FileBrowser.loadOk;
    }

    static Command getSelectCommand(FileBrowser instance) {
        return instance.selectCommand;
    }

    static int getMediaType() {
        return FileBrowser.mediaType;
    }

    /**
     * Returns the value just assigned.
     */
    static boolean setViewingText(FileBrowser screen, boolean value) {
        return screen.viewingText = value;
    }

    static void openFileOf(FileBrowser browser, String name) throws OutOfMemoryError {
        browser.openFile(name);
    }

    static void loadMediaOf(FileBrowser browser, String name) {
        browser.loadMedia(name);
    }

    static void openTextFileOf(FileBrowser browser, String name) throws OutOfMemoryError {
        browser.openTextFile(name);
    }
}
