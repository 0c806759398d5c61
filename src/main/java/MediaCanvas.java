/*
 * Plays a space-separated sequence of sound clips one after another, loops background music, and
 * builds the backdrop image that CalendarCanvas shows. A Timer started in the constructor fires
 * every 100 ms and, while timerEnabled is set, calls advancePlaylist, which moves through the
 * static playlist that playSequence fills through buildPlaylist. Music comes from bundled MIDI
 * resources or from records in SaveData, picked by day arithmetic in playNextMusic. Images come
 * the same way through cycleImage and are fitted to the screen by transformImage in one of four
 * styles. Players, flags, indexes and the volume are public static fields shared by every
 * instance, and the timer thread works on them alongside calls made from elsewhere.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Draws nothing itself; its role is to own the playback timer and the play/stop commands, which it
 * swaps with addCommand and removeCommand as a sequence starts and ends.
 */
public class MediaCanvas extends Canvas
{
    /**
     * Resource paths of the form "/sound/<token>", filled by buildPlaylist and read back by index
     * through toString.
     */
    static Vector playlist = new Vector();

    /**
     * Set by playSound when the current token contains the marker found by the first lastIndexOf
     * check; advancePlaylist then adds half the delay before the next clip.
     */
    private static boolean commaMode = false;
    /**
     * Set by playSound for the second marker; advancePlaylist then doubles the pause before the
     * next clip, and this overrides the half-delay from commaMode.
     */
    private static boolean dotMode = false;
    /**
     * Day value that playNextMusic reduces modulo the number of available tracks to pick the music
     * for the day.
     */
    public static int solarDay;

    /**
     * Level in the range 0 to 100 that is applied to every new player's VolumeControl;
     * adjustVolume keeps it in step with the last adjustment.
     */
    public static int volume = 70;
    public static int solarMonth;
    /**
     * Style code passed to transformImage (0 to 3); the constructor overwrites it from
     * CalendarCanvas.imageStyle.
     */
    public static int imageStyle = 1;
    /**
     * One-based record number of the stored image last chosen by cycleImage.
     */
    public static int imageIndex = 1;
    public static int unusedCounter = 0;
    public static int imageCount = 0;
    /**
     * One-based record number of the stored track last chosen by playNextMusic.
     */
    public static int externalMusicIndex = 1;
    public static int musicCount = 0;
    /**
     * Base pause in milliseconds between clips; the timer task passes it to advance on every tick.
     */
    public static int timerDelay = 300;
    /**
     * Position in playlist of the clip now playing; -1 means no sequence is active.
     */
    public static int playlistIndex = -1;
    /**
     * Day value that cycleImage reduces modulo the number of available images.
     */
    public static int currentLunarDay;
    /**
     * Holds the resource stream only while showImage reads it and is cleared right after.
     */
    public static InputStream imageStream = null;
    /**
     * Player for the current playlist clip; it is replaced on each playSound call and left null
     * when a clip fails to load.
     */
    public static Player soundPlayer = null;
    /**
     * Looping background-music player, rebuilt by playMusic and playExternalMusic and paused and
     * resumed around sequences.
     */
    public static Player musicPlayer = null;
    /**
     * True once playSound has started a clip; it stays true across clips until the sequence
     * finishes or a start fails, so advancePlaylist keeps stepping past clips that failed to load.
     */
    public static boolean isPlaying = false;
    /**
     * Gate checked on every timer tick; playSequence clears it while rebuilding the playlist, and
     * loadPlayer clears it when the last clip is missing.
     */
    public static boolean timerEnabled = true;
    public static boolean musicEnabled = false;
    public static boolean imagesEnabled = true;
    /**
     * Length of the current clip in microseconds as reported by getDuration, or
     * Player.TIME_UNKNOWN.
     */
    private long soundDuration = 0;
    /**
     * Content type shared by loadPlayer and playExternalMusic; each call overwrites it before
     * creating a player.
     */
    private static String mimeType = "";

    // MENU
    public static Command playCommand = new Command("Đọc", Command.BACK, 1);
    /**
     * advancePlaylist and loadPlayer remove this command and add playCommand once the final clip
     * of a sequence is reached.
     */
    public static Command stopCommand = new Command("Dừng", Command.BACK, 1);
    /**
     * Bundled tracks under /music/; playNextMusic indexes into this array, and playExternalMusic
     * falls back to entry 4 when loading a stored track runs out of memory.
     */
    public String[] musicFiles = new String[]
    {
            "romance.mid", "romeojuliet.mid", "pariscgirl.mid", "turkish.mid",
            "birthday.mid", "yelowros.mid", "myvietnam.mid"
    };

    /**
     * Each row holds a resource name under /images/ and its size in bytes as text; showImage
     * parses the size and readImageStream reads until that many bytes have arrived.
     */
    public String[][] imageFiles = new String[][]
    {
            {"phutu.jpg" , "18620"},
            {"gachoi.jpg" , "16044"},
            {"huonggiang.jpg", "18124"},
            {"luoicavenbo.jpg", "17315"},
            {"dalat.jpg" , "17442"},
            {"nhatrang.jpg" , "19185"},
            {"chuahuong.jpg" , "14323" }
    };

    /**
     * Five rows of three labels; advancePlaylist and loadPlayer overwrite entry [4][1] whenever
     * they resume background music.
     */
    public String[][] menuLabels = new String[][]
    {
            { " Thông tin cá nhân ", " Tuổi hôn phối ", " Chọn hướng nhà "},
            { " Nhập nhạc ngoài ", " Nhập hình ngoài ", " Tài liệu ngoài "},
            { " Bói quẻ", " Chiêm tinh", " Giới thiệu "},
            { " Xóa hết nhạc ", " Xóa hết hình ", " Xóa hết nhạc, hình "},
            { " Thoát ", " Mở nhạc ", " Hướng dẫn "}
    };

    /**
     * Each instance gets its own timer thread, but all of them drive the same static playlist
     * state.
     */
    public Timer timer = new Timer();
    /**
     * Copies the image style first so that images built later use CalendarCanvas's choice; the
     * timer starts at once with no initial delay.
     */
    public MediaCanvas()
    {
        imageStyle = CalendarCanvas.imageStyle;
        // TimerTask runs on the Timer's own background thread, so the Thread.sleep calls inside
        // advancePlaylist also hold back the following ticks.
        timer.schedule(new TimerTask()
        {
            public final void run()
            {
                if (timerEnabled)
                {
                    // Each tick may sleep for timerDelay or longer before starting the next clip,
                    // so ticks do not arrive strictly every 100 ms.
                    advance(MediaCanvas.this, timerDelay);
                }
            }
        }, 0L, 100L);
    }

    /**
     * Left empty; whatever this canvas shows on screen is not drawn by this class.
     */
    protected void paint(Graphics g)
    {
    }

    /**
     * Starts a new sequence from a space-separated list of clip names; a blank or whitespace-only
     * string returns without stopping anything already playing.
     */
    public final void playSequence(String str)
    {
        if (str.trim().length() == 0)
        {
            return;
        }
        // Clearing isPlaying first keeps a pending tick from treating the old player as part of
        // the new sequence; playSound sets it back to true once a clip starts.
        MediaCanvas.isPlaying = false;
        // Holds the timer off while the shared playlist is rebuilt, so advancePlaylist never sees
        // a half-filled Vector or a stale index.
        MediaCanvas.timerEnabled = false;
        MediaCanvas.buildPlaylist(str);
        MediaCanvas.playlistIndex = 0;
        if (MediaCanvas.playlist.size() > 0)
        {
            // Only the first clip is started here; advancePlaylist starts each later one when the
            // current clip nears its end.
            playSound(MediaCanvas.playlist.elementAt(MediaCanvas.playlistIndex).toString());
        }
        // Re-enabled even if the first clip failed, so a failed start still lets the timer skip
        // ahead to the remaining clips.
        MediaCanvas.timerEnabled = true;
    }

    /**
     * Builds the words for a group of hundreds, tens and units digits, each expected in the range
     * 0 to 9. For example, (1,0,5) gives the hundreds word, then the word for a zero tens place,
     * then the word for 5; (0,0,0) yields an empty string.
     */
    private static String readThreeDigits(int hundreds, int tens, int unit)
    {
        String[] digitWords = {"khong", "mot", "hai", "ba", "bon", "nam", "sau", "bay", "tam", "chin", ""};
        String str0 = "";
        // A lone units digit with no hundreds or tens returns just that digit's word, without the
        // zero-tens word used in larger groups.
        if ((hundreds + tens == 0) && (unit > 0))
        {
            str0 = digitWords[unit];
            return str0;
        }
        String str1 = "";
        String str2 = "";
        String str3 = "";
        if (hundreds > 0)
        {
            str1 = digitWords[hundreds] + " tram ";
        }
        // The tens digit 1 has its own word and no digit word before it; other tens values are
        // their digit word plus a suffix.
        if (tens == 1)
        {
            str2 += " muoi ";
        }
        if (tens > 1)
        {
            str2 = digitWords[tens] + " mmuoi ";
        }
        if (unit >= 1)
        {
            str3 = digitWords[unit];
        }
        // When tens is zero but units is not, the zero-tens word fills the gap, e.g. 105 becomes
        // hundreds, then this word, then units.
        if ((tens == 0) && (unit > 0))
        {
            str2 = " le ";
        }
        // A units digit of 1 after a tens digit of 2 or more uses a different form from
        // digitWords[1].
        if ((unit == 1) && (tens > 1))
        {
            str3 = "moot";
        }
        // Empty parts leave stray spaces at the ends, which the trim removes; e.g. (2,0,0) gives
        // only the hundreds part.
        str0 = str1.trim() + " " + str2.trim() + " " + str3.trim();
        str0 = str0.trim();
        return str0;
    }

    /**
     * Converts a non-negative int to words, but only for up to six decimal digits: 1 to 3 digits
     * use one group, and 4 to 6 digits add a thousands group. For any longer number neither branch
     * matches, so the result is an empty string.
     */
    public final String numberToWords(int num)
    {
        // Splits num into its billions (i), millions (j), thousands (k), hundreds (m), tens (n)
        // and units (i1). For 12345: k = 12, m = 3, n = 4, i1 = 5.
        int i = num / 1000000000;
        int j = (num - i) / 1000000;
        int k = (num - i * 1000000000 - j * 1000000) / 1000;
        int m = (num - i * 1000000000 - j * 1000000 - k * 1000) / 100;
        int n = (num - i * 1000000000 - j * 1000000 - k * 1000 - m * 100) / 10;
        int i1 = num - i * 1000000000 - j * 1000000 - k * 1000 - m * 100 - n * 10;
        String str2 = "";
        // The branch is chosen by the length of the decimal text, not by the numeric range.
        int i2 = (num + "").length();
        if (i2 <= 3)
        {
            str2 = readThreeDigits(m, n, i1);
        }
        else
        {
            if ((i2 > 3) && (i2 <= 6))
            {
                String str1 = readThreeDigits(m, n, i1);
                String str3 = "";
                // A thousands number whose last group has no hundreds digit still needs a spoken
                // zero hundreds. For 1005, m = 0, n = 0 and i1 = 5, so str3 becomes the
                // zero-hundreds text with the zero-tens word, then the units word, all placed
                // after the thousands part.
                if ((m == 0) && (n + i1 > 0))
                {
                    str3 = "khong tram ";
                }
                if ((m + n == 0) && (i1 > 0))
                {
                    str3 = "khong tram le ";
                }
                // With m == 0 the zero-hundreds prefix goes before the group's words; otherwise
                // the group already starts with its own hundreds and the empty str3 adds nothing.
                if (m == 0)
                {
                    str3 += str1;
                }
                else
                {
                    str3 = str1 + str3;
                }
                // Re-splits k into digits so readThreeDigits can word the thousands group; for
                // 12345, k = 12 becomes (0,1,2).
                int thousandHundreds = k / 100;
                int thousandTens = (k - thousandHundreds * 100) / 10;
                int thousandUnits = k - thousandHundreds * 100 - thousandTens * 10;
                String str4 = readThreeDigits(thousandHundreds, thousandTens, thousandUnits);
                str4 += " ngan ";
                str2 = str4 + str3;
                str2 = str2.trim();
            }
            else if (i2 > 12)
            {
                str2 = "so qua dai khong doc duoc ";
            }
        }
        return str2;
    }

    /**
     * Decodes stored image record index from SaveData and installs it as the backdrop in the
     * current style. It returns true only when a record was found and decoded. Any Throwable,
     * including OutOfMemoryError from decoding or scaling, is logged and reported as false,
     * leaving the backdrop unchanged.
     */
    private static boolean loadStoredImage(int index) throws OutOfMemoryError
    {
        boolean imageSet = false;
        try
        {
            byte[] imageData = null;
            if ((imageData = SaveData.loadImage(index)) != null)
            {
                Image localImage = Image.createImage(imageData, 0, imageData.length);
                CalendarCanvas.backdropImage = transformImage(localImage, MediaCanvas.imageStyle);
                imageSet = true;
            }
        }
        catch (Throwable localThrowable)
        {
            System.out.println("set_Image_from_store : " + localThrowable.getMessage());
        }
        return imageSet;
    }

    /**
     * Replaces the background music with bundled track index. The old player is stopped, if
     * started, and closed first, so that two music players never hold the audio device together.
     * Load failures leave musicPlayer null and nothing plays.
     */
    private void playMusic(int index) throws OutOfMemoryError
    {
        try
        {
            if (musicPlayer != null)
            {
                if (musicPlayer.getState() >= Player.STARTED)
                {
                    musicPlayer.stop();
                }
                musicPlayer.close();
                musicPlayer = null;
            }
            // loadPlayer's branch for a missing resource also checks playlistIndex, so a missing
            // music file can run its end-of-sequence handling.
            musicPlayer = loadPlayer("/music/" + musicFiles[index]);
        }
        catch (MediaException localMediaException)
        {
        }
        catch (Throwable localThrowable)
        {
            System.out.println("Throwable: " + localThrowable.getMessage());
        }
        if (musicPlayer != null)
        {
            try
            {
                // A loop count of -1 repeats the track without end; realize and prefetch come
                // before the VolumeControl lookup because getControl throws on an unrealized
                // player.
                musicPlayer.setLoopCount(-1);
                musicPlayer.realize();
                musicPlayer.prefetch();
                VolumeControl localVolumeControl;
                if ((localVolumeControl = getVolumeControl(musicPlayer)) != null)
                {
                    localVolumeControl.setLevel(volume);
                }
                musicPlayer.start();
            }
            catch (MediaException localMediaException1)
            {
            }
        }
    }

    /**
     * Loads bundled image index as the backdrop, unless images are disabled. The expected byte
     * count comes from the second column of imageFiles. Any exception, such as a non-numeric size
     * or a bad index, clears the backdrop instead.
     */
    private void showImage(int index) throws OutOfMemoryError
    {
        if (!imagesEnabled)
        {
            return;
        }
        try
        {
            imageStream = openResource("/images/" + imageFiles[index][0]);
            // readImageStream returns null for a missing resource or a failed decode, so the
            // backdrop can also become null without an exception here.
            CalendarCanvas.backdropImage = readImageStream(imageStream, Integer.parseInt(imageFiles[index][1]), false);
            imageStream = null;
        }
        catch (Exception localException)
        {
            CalendarCanvas.backdropImage = null;
        }
    }

    /**
     * Chooses the day's backdrop from one rotation over the bundled images first and then the
     * stored ones. With 7 bundled and 3 stored images, day 15 gives 15 % 10 = 5, so bundled image
     * 5 is shown; day 18 gives 8, so stored record (18 - 7) % 3 + 1 = 3 is loaded.
     */
    public final void cycleImage() throws OutOfMemoryError
    {
        int i;
        // With no stored images, the rotation covers the bundled ones only.
        if ((i = SaveData.countImages()) == 0)
        {
            showImage(currentLunarDay % imageFiles.length);
            return;
        }
        int j = i + imageFiles.length;
        int turn;
        if ((turn = currentLunarDay % j) < imageFiles.length)
        {
            showImage(turn);
            return;
        }
        if (i > 0)
        {
            // Subtracting the bundled count makes the stored images cycle from record 1 onward.
            imageIndex = (currentLunarDay - imageFiles.length) % i + 1;
            if (imageIndex <= i)
            {
                loadStoredImage(imageIndex);
                return;
            }
            showImage(0);
        }
    }

    /**
     * Chooses the day's music from one rotation over the bundled tracks and then the stored ones,
     * keyed on solarDay. With 7 bundled and 2 stored, day 20 gives 20 % 9 = 2, so bundled track 2
     * plays; day 17 gives 8, so stored record (17 - 7) % 2 + 1 = 2 plays.
     */
    public final void playNextMusic() throws OutOfMemoryError
    {
        int i = SaveData.countMusic();
        int k = (i + musicFiles.length);
        int m = solarDay % k;
        // With nothing stored, the day is reduced over the bundled list alone.
        if (i == 0)
        {
            m = solarDay % musicFiles.length;
        }
        if (m < musicFiles.length)
        {
            System.out.println("Nhac trong so " + m);
            playMusic(m);
            return;
        }
        if (i > 0)
        {
            // Record numbers in SaveData start at 1, hence the + 1 after the modulo.
            externalMusicIndex = (solarDay - musicFiles.length) % i + 1;
            if (externalMusicIndex <= i)
            {
                System.out.println("Nhac ngoai so " + externalMusicIndex);
                playExternalMusic(externalMusicIndex);
                return;
            }
            playMusic(0);
        }
    }

    /**
     * Called on every timer tick; it does work only while a sequence is playing and the timer gate
     * is open. When the current clip failed to load, it steps straight to the next one after the
     * delay. Otherwise it waits for the clip to end, starts the next one, and on the final step
     * restores the commands and the background music.
     */
    private void advancePlaylist(int delay) throws OutOfMemoryError
    {
        if ((MediaCanvas.isPlaying) && (MediaCanvas.timerEnabled))
        {
            if (MediaCanvas.soundPlayer == null)
            {
                // A null player here means the last playSound found no resource, so the missing
                // clip is skipped instead of stalling the sequence.
                if (MediaCanvas.playlistIndex < MediaCanvas.playlist.size() - 1)
                {
                    try
                    {
                        MediaCanvas.playlistIndex += 1;
                        Thread.sleep(delay);
                        playSound(MediaCanvas.playlist.elementAt(MediaCanvas.playlistIndex).toString());
                    }
                    catch (Exception localException1)
                    {
                    }
                }
            }
            else
            {
                // Media time and duration are both in microseconds, so the 5000 margin lets the
                // next clip follow once less than 5 ms of the current one remains.
                long l = soundPlayer.getMediaTime();
                // When the duration is unknown, the wait lasts as long as the player reports
                // STARTED or later, which lasts until it stops at end of media; when it is known,
                // the wait lasts while more than 5 ms remain.
                if ((soundDuration == Player.TIME_UNKNOWN) ? (soundPlayer.getState() >= Player.STARTED) : (l + 5000 < soundDuration))
                {
                    return;
                }
                // The index moves past the end deliberately; reaching playlist.size() is the
                // signal, checked below, that the sequence is complete.
                MediaCanvas.playlistIndex += 1;
                if (MediaCanvas.playlistIndex < MediaCanvas.playlist.size())
                {
                    try
                    {
                        int i = 0;
                        if (commaMode)
                        {
                            // With timerDelay 300 the pause is 450 ms after a clip flagged by
                            // commaMode and 600 ms after one flagged by dotMode; dotMode wins when
                            // both are set.
                            i = delay / 2;
                        }
                        if (dotMode)
                        {
                            i = delay;
                        }
                        Thread.sleep(delay + i);
                        playSound(MediaCanvas.playlist.elementAt(MediaCanvas.playlistIndex).toString());
                    }
                    catch (Exception localException2)
                    {
                    }
                }
                // Runs already when the last clip starts, so the play command comes back while
                // that clip is still sounding.
                if (MediaCanvas.playlistIndex >= MediaCanvas.playlist.size() - 1)
                {
                    removeCommand(stopCommand);
                    addCommand(playCommand);
                }
                // True only on the tick after the last clip finishes, when the index has moved one
                // past the end.
                if (MediaCanvas.playlistIndex == MediaCanvas.playlist.size())
                {
                    MediaCanvas.isPlaying = false;
                    MediaCanvas.playlistIndex = -1;
                    stopPlayer(MediaCanvas.soundPlayer);
                    // Background music resumes only if it is enabled: an existing paused player is
                    // restarted, and otherwise the day's track is chosen afresh.
                    if (MediaCanvas.musicEnabled)
                    {
                        if (musicPlayer == null)
                        {
                            playNextMusic();
                        }
                        else
                        {
                            startPlayer(musicPlayer);
                        }
                        // Same label written by loadPlayer when it resumes music.
                        menuLabels[4][1] = " T\u1eaft nh\u1ea1c ";
                    }
                }
            }
        }
    }

    /**
     * Replaces the shared playlist with one "/sound/" path per space-separated token. Input such
     * as "a  bc d" yields /sound/a, /sound/bc and /sound/d; runs of spaces produce no empty
     * entries.
     */
    private static void buildPlaylist(String str)
    {
        int j = 0;
        if (!playlist.isEmpty())
        {
            playlist.removeAllElements();
        }
        // A single token with no inner space is added whole; a one-character string still reaches
        // the loop, which adds it in the same way.
        if ((str.trim().indexOf(" ") < 0) && (str.length() > 1))
        {
            playlist.addElement("/sound/" + str.trim());
        }
        else
        {
            // The loop runs one past the last index, and the length test comes first so charAt is
            // never called out of range while the final token is flushed.
            for (int i = 0; i <= str.length(); i++)
            {
                if ((i == str.length()) || (str.charAt(i) == ' '))
                {
                    String str1;
                    if ((str1 = str.substring(j, i).trim()).length() > 0)
                    {
                        playlist.addElement("/sound/" + str1);
                    }
                    // Starting the next substring at the space is harmless because the trim strips
                    // it.
                    j = i;
                }
            }
        }
    }

    /**
     * Maps the lower-cased text after the last dot to a content type for Manager.createPlayer;
     * unknown extensions and names without a dot give an empty string. The "x" suffix that
     * playSound appends to every clip maps to the same type as wav, so each playlist clip is
     * opened as audio/x-wav.
     */
    public static String mimeTypeOf(String str)
    {
        String str2 = "";
        String str3 = "";
        int dotIndex;
        if ((dotIndex = str.lastIndexOf('.')) >= 0)
        {
            str2 = str.substring(dotIndex + 1).toLowerCase();
        }
        if ((str2.equals("mpg")) || (str2.equals("avi")))
        {
            str3 = "video/mpeg";
        }
        else
        {
            if ((str2.equals("mid")) || (str2.equals("kar")))
            {
                str3 = "audio/midi";
            }
            else
            {
                if ((!str2.equals("wav")) && (!str2.equals("x")))
                {
                    if (str2.equals("jts"))
                    {
                        str3 = "audio/x-tone-seq";
                    }
                    else
                    {
                        if (str2.equals("txt"))
                        {
                            str3 = "audio/x-txt";
                        }
                        else
                        {
                            if (str2.equals("amr"))
                            {
                                str3 = "audio/amr";
                            }
                            else
                            {
                                if (str2.equals("awb"))
                                {
                                    str3 = "audio/amr-wb";
                                }
                                else
                                {
                                    if (str2.equals("gif"))
                                    {
                                        str3 = "image/gif";
                                    }
                                    else
                                    {
                                        if (str2.equals("mp3"))
                                        {
                                            str3 = "audio/mp3";
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                else
                {
                    str3 = "audio/x-wav";
                }
            }
        }
        return str3;
    }

    /**
     * Starts stored track index as the looping background music. Garbage collection runs first
     * because the whole record is loaded into memory. The content type is stored per record, with
     * audio/midi used when none is saved. If memory runs out while loading, bundled track 4 plays
     * instead.
     */
    private void playExternalMusic(int index) throws OutOfMemoryError
    {
        byte[] loaded = null;
        DataInputStream dataStream = null;
        ByteArrayInputStream byteStream = null;

        System.gc();
        Runtime.getRuntime().gc();
        if (musicPlayer != null)
        {
            try
            {
                // stop is called without a state check; a MediaException from it skips the close
                // and the reset to null.
                musicPlayer.stop();
                musicPlayer.close();
                musicPlayer = null;
            }
            catch (MediaException localMediaException)
            {
            }
        }
        loaded = null;
        try
        {
            loaded = SaveData.loadMusic(index);
            mimeType = SaveData.loadDriveText(index);
            if (mimeType.length() == 0)
            {
                mimeType = "audio/midi";
            }
            // A missing record returns with musicPlayer already cleared, so no music plays.
            if (loaded == null)
            {
                System.out.println("data = null!!!!");
                return;
            }
            byteStream = new ByteArrayInputStream(loaded);
            dataStream = new DataInputStream(byteStream);
        }
        catch (Exception localException1)
        {
            localException1.printStackTrace();
        }
        catch (Throwable localException2)
        {
            musicPlayer = null;
            playMusic(4);
            return;
        }
        if (dataStream != null)
        {
            try
            {
                // The player reads from the in-memory copy, so the SaveData record is not touched
                // again during playback.
                musicPlayer = Manager.createPlayer(dataStream, mimeType);
            }
            catch (IOException localIOException)
            {
            }
            catch (MediaException localMediaException2)
            {
            }
        }
        if (musicPlayer != null)
        {
            try
            {
                musicPlayer.setLoopCount(-1);
                // start realizes and prefetches the player itself; volume is set after the start.
                musicPlayer.start();
                VolumeControl localVolumeControl;
                (localVolumeControl =
                        getVolumeControl(musicPlayer)).setLevel(volume);
            }
            catch (MediaException localMediaException3)
            {
            }
            catch (Throwable localThrowable)
            {
            }
        }
    }

    /**
     * Starts playlist entry str as the current clip. Any previous clip player that reached
     * PREFETCHED is stopped and closed first. j and k record whether each marker character appears
     * in the name; they set the pause flags for advancePlaylist and are stripped from the name
     * before ".x" is appended, so "/sound/ab" opens "/sound/ab.x".
     */
    private void playSound(String str) throws OutOfMemoryError
    {
        int j = 0;
        MediaCanvas.commaMode = false;
        MediaCanvas.dotMode = false;
        if ((MediaCanvas.soundPlayer != null) && (MediaCanvas.soundPlayer.getState() >= Player.PREFETCHED))
        {
            try
            {
                MediaCanvas.soundPlayer.stop();
                MediaCanvas.soundPlayer.close();
                MediaCanvas.soundPlayer = null;
            }
            catch (MediaException localMediaException)
            {
            }
        }
        j = str.lastIndexOf(44);
        int k = str.lastIndexOf(46);
        MediaCanvas.commaMode = j >= 0;
        MediaCanvas.dotMode = k >= 0;
        String str2 = null;
        // When both markers occur, only the first is replaced, because this branch takes priority.
        if (j >= 0)
        {
            str2 = str.replace(',', ' ').trim() + ".x";
        }
        else
        {
            if (k >= 0)
            {
                str2 = str.replace('.', ' ').trim() + ".x";
            }
            else
            {
                str2 = str + ".x";
            }
        }
        soundPlayer = loadPlayer(str2);
        if (soundPlayer != null)
        {
            try
            {
                // isPlaying is set before starting so advancePlaylist treats the sequence as
                // active as soon as a player exists.
                isPlaying = true;
                if (soundPlayer.getState() < Player.STARTED)
                {
                    soundPlayer.start();
                    // The duration is read after start so advancePlaylist can compare it with the
                    // media time; it may be Player.TIME_UNKNOWN.
                    soundDuration = soundPlayer.getDuration();
                    VolumeControl localVolumeControl;
                    if ((localVolumeControl = getVolumeControl(soundPlayer)) != null)
                        localVolumeControl.setLevel(volume);
                }
            }
            catch (MediaException localMediaException1)
            {
                System.out.println("Loi play Play_From_Store filename/player1.getState() = " + str + "/" + soundPlayer.getState());
                localMediaException1.printStackTrace();
                // The failed player is closed but soundPlayer keeps the reference, and with
                // isPlaying false the timer stops advancing.
                closePlayer(soundPlayer);
                isPlaying = false;
            }
        }
    }

    /**
     * Opens a classpath resource and creates a player for it, with the content type derived from
     * the name. When the resource is missing and the current clip is the last in the playlist, it
     * also ends the sequence: it restores the play command, closes the timer gate, stops the clip
     * player, resumes music and resets the index. It returns null on every failure.
     */
    private Player loadPlayer(String filename) throws OutOfMemoryError
    {
        InputStream localInputStream = null;
        Player localPlayer = null;
        System.gc();
        Runtime.getRuntime().gc();
        localPlayer = null;
        mimeType = mimeTypeOf(filename);
        if ((localInputStream = openResource(filename)) == null)
        {
            if (playlistIndex == playlist.size()-1)
            {
                removeCommand(stopCommand);
                addCommand(playCommand);
                // The gate stays closed until the next playSequence, which reopens it.
                timerEnabled = false;
                stopPlayer(soundPlayer);
                if (musicEnabled)
                {
                    if (musicPlayer == null)
                    {
                        playNextMusic();
                    }
                    else
                    {
                        startPlayer(musicPlayer);
                    }
                    menuLabels[4][1] = " Tắt nhạc ";
                }
                playlistIndex = -1;
                return null;
            }
            else
            {
                return null;
            }
        }
        try
        {
            localPlayer = Manager.createPlayer(localInputStream, mimeType);
        }
        catch (IOException localIOException)
        {
            System.out.println("player1 loi file = " + filename);
            System.out.println("Loi load");
        }
        catch (MediaException localMediaException)
        {
            System.out.println("Khong co dinh dang ");
        }
        // If no player was created the stream is closed here; once createPlayer succeeds, the
        // player reads from the stream.
        if (localPlayer == null)
        {
            try
            {
                localInputStream.close();
            }
            catch (IOException localIOException)
            {
            }
        }
        return localPlayer;
    }

    /**
     * A leading "/" makes the path absolute from the root of the classpath; a missing resource
     * comes back as null rather than an exception.
     */
    private InputStream openResource(String filename) throws OutOfMemoryError
    {
        InputStream localInputStream = null;
        System.gc();
        try
        {
            localInputStream = getClass().getResourceAsStream(filename);
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
        return localInputStream;
    }

    /**
     * Produces a screen-sized backdrop from src. The background is painted first, but styles 1 to
     * 3 replace the whole result with a newly built image, so only style 0 keeps it. Any other
     * style value returns the background alone.
     */
    private static Image transformImage(Image src, int style) throws OutOfMemoryError
    {
        Image localImage2 = Image.createImage(CalendarCanvas.screenWidth, CalendarCanvas.screenHeight);
        System.gc();
        Runtime.getRuntime().gc();
        Graphics objGraphics = localImage2.getGraphics();
        int w = localImage2.getWidth();
        int h = localImage2.getHeight();
        int tall = src.getHeight();
        CalendarCanvas.paintBackground(objGraphics);
        // style: 0 = centred, 1 = zoom centred, 2 = zoom to fit, 3 = zoom even edges
        if (style == 1)
        {
            localImage2 = zoomCentred(w, h, src);
        }
        else if (style == 2)
        {
            localImage2 = zoomToFit(w, h, src);
        }
        else if (style == 3)
        {
            localImage2 = zoomEvenEdges(w, h, src);
        }
        else
        {
            if (style == 0)
            {
                // Centres both ways: on a 240x320 screen a 200-pixel-high image is drawn with its
                // top at (320 - 200) / 2 = 60.
                objGraphics.drawImage(src, w / 2, (h - tall) / 2, Graphics.TOP | Graphics.HCENTER);
                src = null;
            }
        }
        return localImage2;
    }

    /**
     * Scales image to fill i0 x i1 while keeping its aspect ratio, leaving navy bars where the
     * result is shorter or narrower than the target. Scaling is done in two passes over strips:
     * columns are placed into an oversized work image, then rows of that image go into the result.
     */
    private static Image zoomEvenEdges(int i0, int i1, Image image)
            throws OutOfMemoryError
    {
        Image localImage2;
        System.gc();
        Runtime.getRuntime().gc();
        Graphics localGraphics1 = (localImage2 = Image.createImage(i0, i1))
                .getGraphics();
        int i2 = image.getWidth();
        int i3 = image.getHeight();
        localGraphics1.setClip(0, 0, i0, i1);
        localGraphics1.setColor(0, 0, 128);
        localGraphics1.fillRect(0, 0, i0, i1);
        int i4 = i2 - i0;
        int i5 = i3 - i1;
        int i6 = 0;
        // An image within 5 pixels of the target in both directions is drawn without scaling.
        if ((Math.abs(i4) <= 5) && (Math.abs(i5) <= 5))
        {
            Graphics localGraphics2;
            (localGraphics2 = localImage2.getGraphics()).drawImage(image,
                    i0 / 2, i5 / 2, Graphics.TOP | Graphics.HCENTER);
            return localImage2;
        }
        int i8 = 0;
        // i4 and i5 are the width and height excesses; the smaller one picks the axis whose ratio
        // sets the scale, so the other axis fits inside the target.
        if (i4 - i5 < 0)
        {
            i8 = 1;
        }
        Image stretched = Image.createImage(i0 + i2, i1 + i3);
        Graphics localGraphics4;
        (localGraphics4 = stretched.getGraphics()).setColor(0, 0, 128);
        localGraphics4.fillRect(0, 0, i0 + i2, i1 + i3);
        switch (i8)
        {
        case 0:
            // For a 120x100 source on 240x320 the factor is 2, so each source column k is drawn at
            // x = 2k through a clip 4 pixels wide, which covers the gap to the next column; the
            // factor is at least 1 so shrinking still draws 2-pixel strips.
            i6 = Math.abs(i0 / i2);
            if (i6 <= 0)
            {
                i6 = 1;
            }
            for (int k = 0; k <= i2 + i0; k++)
            {
                localGraphics4.setClip(k * i0 / i2, 0, 2 * i6, i1 + i3);
                localGraphics4.drawImage(image, k * i0 / i2 - k, 0, Graphics.TOP | Graphics.LEFT);
            }
            Graphics localGraphics5 = localImage2.getGraphics();
            // In the same example the scaled height is 100 * 240 / 120 = 200, so rows start at top
            // = (320 - 200) / 2 = 60.
            int top = (i1 - i3 * i0 / i2) / 2;
            for (int n = 0; n <= i3; n++)
            {
                localGraphics5.setClip(0, top + n * i0 / i2, i0 + i2, 2 * i6);
                localGraphics5.drawImage(stretched, 0, top + n * i0 / i2 - n, Graphics.TOP | Graphics.LEFT);
            }
            break;
        default:
            // Height-based case: factor i1 / i3 drives both passes, and the columns are centred
            // horizontally with left.
            i6 = Math.abs(i1 / i3);
            if (i6 <= 0)
            {
                i6 = 1;
            }
            for (int k = 0; k <= i3; k++)
            {
                localGraphics4.setClip(0, k * i1 / i3, i2 + i0, 2 * i6);
                localGraphics4.drawImage(image, 0, k * i1 / i3 - k, Graphics.TOP | Graphics.LEFT);
            }
            Graphics localGraphics3 = localImage2.getGraphics();
            int left = (i0 - i2 * i1 / i3) / 2;
            for (int n = 0; n <= i2; n++)
            {
                localGraphics3.setClip(left + n * i1 / i3, 0, 2 * i6, i1 + i3);
                localGraphics3.drawImage(stretched, left + n * i1 / i3 - n, 0, Graphics.TOP | Graphics.LEFT);
            }
        }
        return localImage2;
    }

    /**
     * Stretches image to exactly i0 x i1, scaling width and height independently, so the aspect
     * ratio is not kept. Columns are placed at i * i0 / i5 in a work image and rows at k * i1 / i6
     * in the result, each drawn through a narrow clip. The branch depends on whether the source is
     * larger, smaller or mixed in each direction.
     */
    private static Image zoomToFit(int i0, int i1, Image image)
            throws OutOfMemoryError
    {
        Image localImage2;
        System.gc();
        Runtime.getRuntime().gc();
        Graphics localGraphics1 = (localImage2 = Image.createImage(i0, i1))
                .getGraphics();
        int i5 = image.getWidth();
        int i6 = image.getHeight();
        int i2 = i0 - i5;
        int i3 = i1 - i6;
        int i7 = -1;
        int i8 = -1;
        // Images within 2 pixels of the target in both directions are drawn unscaled.
        if ((Math.abs(i2) <= 2) && (Math.abs(i3) <= 2))
        {
            Graphics localGraphics2 = localImage2.getGraphics();
            localGraphics2.drawImage(image, i0 / 2, i3 / 2, Graphics.TOP | Graphics.HCENTER);
        }
        else if ((i2 <= 0) && (i3 <= 0))
        {
            if (i2 > 0)
            {
                i7 = 1;
            }
            if (i3 > 0)
            {
                i8 = 1;
            }
            Image stretched = Image.createImage(i0, i6);
            Graphics localGraphics5 = stretched.getGraphics();
            for (int i = 0; i <= i5; i++)
            {
                localGraphics5.setClip(i * i0 / i5, 0, 4, i6);
                localGraphics5.drawImage(image, i * i0 / i5 + i * i7, 0, Graphics.TOP | Graphics.LEFT);
            }
            Graphics localGraphics3 = localImage2.getGraphics();
            for (int k = 0; k <= i6; k++)
            {
                localGraphics3.setClip(0, k * i1 / i6, i0, 4);
                localGraphics3.drawImage(stretched, 0, k * i1 / i6 + k * i8, Graphics.TOP | Graphics.LEFT);
            }
        }
        else if ((i2 >= 0) && (i3 >= 0))
        {
            Image stretched = Image.createImage(i0, i6);
            Graphics localGraphics5 = stretched.getGraphics();
            // For enlargement, the strip width is the target divided by the growth, at least 4
            // pixels; e.g. 240 / (240 - 200) = 6. Math.max avoids a division by zero when that
            // dimension already matches.
            int widthInc = i0 / Math.max(i0 - i5, 1);
            if (widthInc <= 4)
            {
                widthInc = 4;
            }
            for (int i = 0; i <= i5; i++)
            {
                localGraphics5.setClip(i * i0 / i5, 0, widthInc, i6);
                localGraphics5.drawImage(image, i * i0 / i5 - i, 0, Graphics.TOP | Graphics.LEFT);
            }
            Graphics localGraphics3 = localImage2.getGraphics();
            int heightInc = i1 / Math.max(i1 - i6, 1);
            if (heightInc <= 4)
            {
                heightInc = 4;
            }
            for (int k = 0; k <= i6; k++)
            {
                localGraphics3.setClip(0, k * i1 / i6, i0, heightInc);
                localGraphics3.drawImage(stretched, 0, k * i1 / i6 - k, Graphics.TOP | Graphics.LEFT);
            }
        }
        else if (((i2 > 0) && (i3 < 0)) || ((i2 < 0) && (i3 > 0)))
        {
            Image stretched = Image.createImage(i0, i6);
            Graphics localGraphics5 = stretched.getGraphics();
            for (int i = 0; i <= i5; i++)
            {
                localGraphics5.setClip(i * i0 / i5, 0, 3, i6);
                localGraphics5.drawImage(image, i * i0 / i5 - i, 0, Graphics.TOP | Graphics.LEFT);
            }
            Graphics localGraphics3 = localImage2.getGraphics();
            localGraphics3.drawImage(stretched, 0, 0, Graphics.TOP | Graphics.LEFT);
            for (int k = 0; k <= i6; k++)
            {
                localGraphics3.setClip(0, k * i1 / i6, i0, 3);
                localGraphics3.drawImage(stretched, 0, k * i1 / i6 - k, Graphics.TOP | Graphics.LEFT);
            }
        }
        return localImage2;
    }

    /**
     * Scales image to cover i0 x i1 while keeping its aspect ratio and centres the overflow,
     * picking one of six strip layouts from the signs of the width excess i2 and the height excess
     * i3.
     */
    private static Image zoomCentred(int i0, int i1, Image image)
            throws OutOfMemoryError
    {
        System.gc();
        Runtime.getRuntime().gc();
        Image localImage2 = Image.createImage(i0, i1);
        int i4 = image.getWidth();
        int i5 = image.getHeight();
        int i6 = -1;
        int i2 = i0 - i4;
        int i3 = i1 - i5;
        // Images within 3 pixels of the target in both directions are drawn unscaled.
        if ((Math.abs(i2) <= 3) && (Math.abs(i3) <= 3))
        {
            Graphics localGraphics1;
            (localGraphics1 = localImage2.getGraphics()).drawImage(image,
                    i0 / 2, i3 / 2, Graphics.TOP | Graphics.HCENTER);
        }
        else
        {
            int i7 = 0;
            int i8 = 0;
            // Both dimensions too large: case 0 scales by width when the width excess is the
            // smaller one, case 1 scales by height.
            if ((i2 <= 0) && (i3 <= 0))
            {
                if (i2 >= i3)
                {
                    i6 = 0;
                }
                else
                {
                    i6 = 1;
                }
            }
            // Both dimensions too small: case 2 scales by width when i2 >= i3, case 3 scales by
            // height.
            if ((i2 > 0) && (i3 > 0))
            {
                if (i2 >= i3)
                {
                    i6 = 2;
                }
                else
                {
                    i6 = 3;
                }
            }
            if ((i2 > 0) && (i3 < 0))
            {
                i6 = 4;
            }
            // Checked last, so it overrides an earlier choice when i3 is zero; every sign
            // combination of i2 and i3 ends with a case assigned.
            if (((i2 <= 0) || (i3 == 0)) && (i3 >= 0))
            {
                i6 = 5;
            }
            switch (i6)
            {
            case 0:
            {
                Image stretched = Image.createImage(i0, i5);
                Graphics localGraphics1 = stretched.getGraphics();
                for (int i = 0; i <= i4; i++)
                {
                    localGraphics1.setClip(i * i0 / i4, 0, 4, i5);
                    localGraphics1.drawImage(image, i * i0 / i4 - i,
                            0, Graphics.TOP | Graphics.LEFT);
                }
                Graphics localGraphics2 = localImage2.getGraphics();
                // For a 480x800 source on 240x320 the width factor is 0.5, giving a height of 400
                // and i7 = (320 - 400) / 2 = -40, so 40 rows are cropped at top and bottom.
                i7 = (i1 - i5 * i0 / i4) / 2;
                for (int k = 0; k <= i5; k++)
                {
                    localGraphics2.setClip(0, i7 + k * i0 / i4, i0, 4);
                    localGraphics2.drawImage(stretched, 0, i7 + k * i0 / i4 - k, Graphics.TOP | Graphics.LEFT);
                }
                break;
            }
            case 1:
            {
                Image stretched = Image.createImage(i4, i5);
                Graphics localGraphics1 = stretched.getGraphics();
                for (int k = 0; k <= i5; k++)
                {
                    localGraphics1.setClip(0, k * i1 / i5, i4, 4);
                    localGraphics1.drawImage(image, 0, k * i1 / i5 - k, Graphics.TOP | Graphics.LEFT);
                }
                Graphics localGraphics2 = localImage2.getGraphics();
                i8 = (i0 - i4 * i1 / i5) / 2;
                for (int n = 0; n <= i4; n++)
                {
                    localGraphics2.setClip(i8 + n * i1 / i5, 0, 4, i1);
                    localGraphics2.drawImage(stretched, i8 + n * i1 / i5 - n, 0, Graphics.TOP | Graphics.LEFT);
                }
                break;
            }
            case 2:
            {
                Image stretched = Image.createImage(i0, i5);
                Graphics localGraphics1 = stretched.getGraphics();
                // Strip width follows the growth in width with a floor of 4 pixels; e.g. for a
                // source 120 wide on a 240-wide screen it is 240 / 120 = 2, raised to 4.
                int widthFactor = i0 / (i0 - i4);
                if (widthFactor <= 4)
                {
                    widthFactor = 4;
                }
                for (int k = 0; k <= i4; k++)
                {
                    localGraphics1.setClip(k * i0 / i4, 0, widthFactor, i5);
                    localGraphics1.drawImage(image, k * i0 / i4 - k, 0, Graphics.TOP | Graphics.LEFT);
                }
                Graphics localGraphics2 = localImage2.getGraphics();
                int heightFactor = i1 / (i1 - i5);
                if (heightFactor <= 4)
                {
                    heightFactor = 4;
                }
                i7 = (i1 - i5 * i0 / i4) / 2;
                for (int n = 0; n <= i5; n++)
                {
                    localGraphics2.setClip(0, i7 + n * i0 / i4, i0, heightFactor);
                    localGraphics2.drawImage(stretched, 0, i7 + n * i0 / i4 - n, Graphics.TOP | Graphics.LEFT);
                }
                break;
            }
            case 3:
            {
                Image stretched = Image.createImage(i0, i1);
                Graphics localGraphics1 = stretched.getGraphics();
                int s2 = i1 / (i1 - i5);
                if (s2 <= 4)
                {
                    s2 = 4;
                }
                for (int k = 0; k <= i1; k++)
                {
                    localGraphics1.setClip(0, k * i1 / i5, i0, s2);
                    localGraphics1.drawImage(image, 0, k * i1 / i5 - k, Graphics.TOP | Graphics.LEFT);
                }
                Graphics localGraphics2 = localImage2.getGraphics();
                i8 = (i0 - i4 * i1 / i5) / 2;
                for (int n = 0; n <= i4; n++)
                {
                    localGraphics2.setClip(i8 + n * i1 / i5, 0, s2, i1);
                    localGraphics2.drawImage(stretched, i8 + n * i1 / i5 - n, 0, Graphics.TOP | Graphics.LEFT);
                }
                break;
            }
            case 4:
            {
                // Narrower but taller source: the width ratio scales both directions, and rows
                // start at the top with no centring offset.
                Image stretched = Image.createImage(i0, i5);
                Graphics localGraphics1 = stretched.getGraphics();
                for (int i = 0; i <= i4; i++)
                {
                    localGraphics1.setClip(i * i0 / i4, 0, 3, i5);
                    localGraphics1.drawImage(image, i * i0 / i4 - i,
                            0, Graphics.TOP | Graphics.LEFT);
                }
                Graphics localGraphics2 = localImage2.getGraphics();
                for (int k = 0; k <= i5; k++)
                {
                    localGraphics2.setClip(0, k * i0 / i4, i0, 3);
                    localGraphics2.drawImage(stretched, 0, k * i0 / i4 - k, Graphics.TOP | Graphics.LEFT);
                }
                break;
            }
            case 5:
            {
                // Wider or equal-width source that is not taller: the height ratio scales both
                // passes, and d centres the scaled width.
                Image stretched = Image.createImage(i4, i5);
                Graphics localGraphics1 = stretched.getGraphics();
                for (int k = 0; k <= i5; k++)
                {
                    localGraphics1.setClip(0, k * i1 / i5, i4, 3);
                    localGraphics1.drawImage(image, 0, k * i1 / i5 - k, Graphics.TOP | Graphics.LEFT);
                }
                Graphics localGraphics5 = localImage2.getGraphics();
                int d = (i0 - i4 * i1 / i5) / 2;
                for (int n = 0; n <= i4; n++)
                {
                    localGraphics5.setClip(n * i1 / i5 + d, 0, 3, i1);
                    localGraphics5.drawImage(stretched, n * i1 / i5 - n + d, 0, Graphics.TOP | Graphics.LEFT);
                }
                break;
            }
            default:
                break;
            }
        }
        return localImage2;
    }

    /**
     * Reads length bytes from input into one array, then either stores the raw bytes through
     * SaveData when save is true, or decodes them and returns the image fitted with the current
     * imageStyle. Both the save path and every failure return null.
     */
    public static Image readImageStream(InputStream input, long length, boolean save) throws OutOfMemoryError
    {
        int i3 = 0;
        System.gc();
        Runtime.getRuntime().gc();
        if (input == null)
        {
            return null;
        }
        try
        {
            byte[] allocated = new byte[0];
            long heapFree;
            // Each 1 KB read grows the buffer by exactly the bytes returned, so short reads just
            // take more iterations.
            while (i3 < length)
            {
                byte[] block = new byte[1024];
                int i2 = input.read(block, 0, 1024);
                byte[] grown = new byte[i3 + i2];
                System.arraycopy(allocated, 0, grown, 0, i3);
                System.arraycopy(block, 0, grown, i3, i2);
                allocated = grown;
                i3 += i2;
                // Stops early if free heap falls below the bytes still expected plus 512; for an
                // 18620-byte file, after the first 1024 bytes at least 18108 bytes must remain
                // free.
                if ((heapFree = Runtime.getRuntime()
                        .freeMemory()) < length - i3 + 512L)
                {
                    input.close();
                    System.out.println("Khong du bo nho de ghi..." + (heapFree - length + i3 - 512L));
                    return null;
                }
            }
            input.close();
            try
            {
                // Decoding comes before the save, so only data that forms a valid image is stored.
                Image decoded = Image.createImage(allocated, 0, i3);
                if (save)
                {
                    SaveData.saveImage(allocated);
                    return null;
                }
                return transformImage(decoded, imageStyle);
            }
            catch (Exception localException5)
            {
            }
        }
        catch (IOException localIOException)
        {
            return null;
        }
        catch (Exception localException2)
        {
        }
        return null;
    }

    /**
     * Starts player unless it is null or already started; a MediaException is printed and not
     * rethrown.
     */
    public static void startPlayer(Player player) throws OutOfMemoryError
    {
        if (player == null)
        {
            return;
        }
        if (player.getState() >= Player.STARTED)
        {
            return;
        }
        try
        {
            player.start();
        }
        catch (MediaException localMediaException)
        {
            System.out.println("Loi play");
        }
    }

    /**
     * Pauses player only when it has started; it is not closed, so startPlayer can resume it
     * later.
     */
    public static void stopPlayer(Player player)
    {
        if (player == null)
        {
            return;
        }
        try
        {
            if (player.getState() >= Player.STARTED)
            {
                player.stop();
            }
        }
        catch (MediaException localMediaException)
        {
        }
    }

    /**
     * Calls stop when the state is PREFETCHED or lower, then closes the player; any exception from
     * either call is swallowed.
     */
    public static void closePlayer(Player player)
    {
        if (player == null)
        {
            return;
        }
        try
        {
            if (player.getState() <= Player.PREFETCHED)
            {
                player.stop();
            }
            player.close();
        }
        catch (Exception localException)
        {
        }
    }

    /**
     * Without a package name, getControl looks the control up in javax.microedition.media.control.
     * A null player, or one in a state where getControl throws IllegalStateException, gives null.
     */
    private static VolumeControl getVolumeControl(Player player)
    {
        try
        {
            if (player == null)
            {
                return null;
            }
            return (VolumeControl) player.getControl("VolumeControl");
        }
        catch (IllegalStateException localIllegalStateException)
        {
        }
        return null;
    }

    /**
     * Moves the volume of player by index steps: down when isClicked is true, up otherwise. The
     * result is clamped to 0 to 100 and also stored in volume, so later players start at that
     * level. A level of 95 raised by 10 gives 100. Without a control it returns 0 and leaves
     * volume unchanged.
     */
    public static int adjustVolume(boolean isClicked, int index, Player player)
    {
        int i = 0;
        VolumeControl localVolumeControl;
        if ((localVolumeControl = getVolumeControl(player)) != null)
        {
            i = localVolumeControl.getLevel();
            if (!isClicked)
            {
                i += index;
            }
            else
            {
                i -= index;
            }
            if (i < 0)
            {
                i = 0;
            }
            if (i > 100)
            {
                i = 100;
            }
            localVolumeControl.setLevel(i);
            volume = i;
        }
        return i;
    }

    /**
     * Static bridge that lets the anonymous TimerTask call the private advancePlaylist on its
     * owning instance.
     */
    static void advance(MediaCanvas instance, int delay) throws OutOfMemoryError
    {
        instance.advancePlaylist(delay);
    }
}
