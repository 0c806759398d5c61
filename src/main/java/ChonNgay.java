/*
 * Starts the app: startApp joins the MIDlet-Vendor and Mobile application properties into appKey.
 * It shows CalendarCanvas only when that key matches FortuneCanvas.authorName plus authorPhone and
 * the vendor is 18 characters long; otherwise it shows a HelpScreen built with 2. The public
 * static fields are shared state, and quit saves settings through SaveData before ending the
 * MIDlet.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class ChonNgay extends MIDlet {
    private HelpScreen aHelpScreen = null;
    private CalendarCanvas aQLich = new CalendarCanvas();

    public static int monthSequenceIndex = -1;
    public static int dayStemIndex = 0;
    public static int dayBranchIndex = 0;
    public static boolean storeOk = true;
    public static int birthYearCycleIndex = 0;
    public static String appKey = "";
    public static ChonNgay instance;

    public ChonNgay() {
        instance = this;
    } // constructor end

    private boolean checkKey = false;
    private boolean checkLength = false;
    public void startApp() {
        
        appKey = new StringBuffer().append(getAppProperty("MIDlet-Vendor")).append(getAppProperty("Mobile")).toString();
        // The MIDlet-Vendor property must be present here, because calling length() on a missing
        // property throws.
        checkLength = getAppProperty("MIDlet-Vendor").length() == 18;
        
        // the first 28 characters of vendor + "Mobile" must match the expected key
        String key_cut = new StringBuffer().append(FortuneCanvas.authorName).append(FortuneCanvas.authorPhone).toString();
        // regionMatches ignores case, and it returns false when either string is shorter than 28
        // characters.
        checkKey = appKey.regionMatches(true, 0, key_cut, 0, 28);
       
        if (checkKey && checkLength) {
            Display.getDisplay(this).setCurrent(aQLich);
        } else {
            aHelpScreen = new HelpScreen(2);
            Display.getDisplay(this).setCurrent(aHelpScreen);
        }
    } // startApp() end
    
    public void pauseApp() {
    }
    
    public void destroyApp(boolean destroyApp)  { 
    SaveData.saveValues();
    }
    // Exit event
    public static void quit() {
        // save quitting state
        SaveData.saveValues();
        // destroyApp calls saveValues again, so this path writes the settings twice; instance is
        // cleared after notifyDestroyed.
        instance.destroyApp(true);
        instance.notifyDestroyed();
        instance = null;
    }
} // midlet end
