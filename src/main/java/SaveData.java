/*
 * Keeps app data in MIDP record stores. Seven int settings mirror CalendarCanvas static fields,
 * one 4-byte record each, with IDs 1 to 7, in "/me_dia_van_nien_07". getValue loads them lazily,
 * and saveValues copies the live fields in and rewrites all seven. Separate stores hold a
 * private-info blob, images, music and drive records; each helper opens its store, does one
 * operation, closes it and swallows failures, returning null, 0 or "" instead. ChonNgay.storeOk is
 * cleared when loading or saving the settings fails.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

final class SaveData {
    private static RecordStore aRecStoreData;
    /**
     * Cached settings, indexed 0 to 6 in the order copyFromState fills them; index i is stored in
     * record i + 1.
     */
    private static int[] mInt = new int[7];
    /**
     * Set once mInt holds the seven values, either read from the store or written as defaults;
     * after that, loadValues only opens the store.
     */
    private static boolean saved = false;
    static String imgStoreName = "/images";
    static String musicStoreName = "/music";
    static int maxLength = 26;
    public static String saveMessage = " Da ghi duoc du lieu! ";
    private static void initializeData() {
        try {
            ByteArrayOutputStream aBaoFile = new ByteArrayOutputStream();
            DataOutputStream aDos = new DataOutputStream( aBaoFile );
            for(int i = 0; i < 7; ++i) {
                // Defaults: index 3 (colorTheme in copyFromState) starts at 1, and every other
                // setting starts at 0.
                if (i == 3) mInt[i] = 1;
                else mInt[i] = 0;
                // reset reuses one buffer, so each record holds only the four bytes of its own
                // int.
                aBaoFile.reset();
                aDos.writeInt(mInt[i]);
                byte[] aArrData = aBaoFile.toByteArray();
                // In a freshly created store, addRecord hands out IDs 1 to 7 in this order, which
                // matches the getRecord(n + 1) reads.
                aRecStoreData.addRecord(aArrData, 0, aArrData.length);
            }
            aDos.close();
            saved = true;
            ChonNgay.storeOk = true;
        } catch (Exception e) {
        }
    }
    private static void loadValues() {
        try {
            aRecStoreData = RecordStore.openRecordStore("/me_dia_van_nien_07", true);
           // Returning here leaves aRecStoreData open; saveValues relies on that handle for
           // setRecord, and getValue closes it with closeStore.
           if(saved) return;
           
            // A store with fewer than seven records is treated as new and filled with defaults
            // instead of being read.
            if (aRecStoreData.getNumRecords() < 7) {
                initializeData();
                return;
            }
            ByteArrayInputStream aBais = null;
            DataInputStream aDis;
            for(int n = 0; n < 7; n++) {
                byte[] aArrDat;
                // A null record leaves the cached value unchanged; a record shorter than four
                // bytes makes readInt throw, which the catch below handles.
                if((aArrDat = aRecStoreData.getRecord(n + 1)) != null) {
                    aBais = new ByteArrayInputStream(aArrDat);
                    aDis = new DataInputStream(aBais);
                    mInt[n] = aDis.readInt();
                    aDis.close();  
                }
            }
            saved = true;          
        } catch (Exception ex) {                 
            // The failure is reported only through storeOk; saved stays false, so the next
            // getValue or saveValues tries again.
            ChonNgay.storeOk = false ;
        }   
    }    
    /**
     * Close the record store.
     */
    private static void closeStore() {
        try {
            if (aRecStoreData != null) {
                aRecStoreData.closeRecordStore();
                aRecStoreData = null;
            }
        } catch (Exception e) {}
    } //  closeStore()
 
    /**
     * id must be 0 to 6. The first successful call reads the store and closes it; later calls
     * return the cached value without touching storage.
     */
    static int getValue(int id) {
        if(!saved) {
            loadValues();
            closeStore();
        }
        return mInt[id];
    }

    private static void copyFromState() {
        mInt[0] = CalendarCanvas.counterA;
        mInt[1] = CalendarCanvas.fontFace;
        mInt[2] = CalendarCanvas.countdownTotal;
        mInt[3] = CalendarCanvas.colorTheme;
        mInt[4] = CalendarCanvas.anchorDay;
        mInt[5] = CalendarCanvas.frameTicks;
        mInt[6] = CalendarCanvas.attempts;
    }
    /**
     * Save data and values.
     * Copies values from the main state and saves the record store.
     */
    static void saveValues() {
        // Copies the seven CalendarCanvas fields into mInt; each field's index here decides which
        // record it is written to.
        copyFromState();
        try {
            // Called to get an open aRecStoreData; it also creates the store and its seven records
            // when they are missing, so setRecord has IDs 1 to 7 to overwrite.
            loadValues();
            for(int n = 0; n < 7; n++) {
                ByteArrayOutputStream aBout = new ByteArrayOutputStream();
                DataOutputStream aDout = new DataOutputStream(aBout);
                aDout.writeInt(mInt[n]);
                byte[] aDatas = aBout.toByteArray();
                aRecStoreData.setRecord(n + 1, aDatas, 0, aDatas.length);
                aDout.close();
            }
            closeStore();
        } catch (Exception ex) {
            ChonNgay.storeOk = false;
            // The store is closed on failure as well, so the handle opened by loadValues is not
            // left open.
            closeStore();
        }
    }
    static void savePrivateInfo(byte[] aDatas) {
        try {
            RecordStore aRs = RecordStore.openRecordStore("/private_inform", true);
            // The store keeps a single record: the first save adds it as record 1, and later saves
            // overwrite record 1.
            if(aRs.getNumRecords() == 0) aRs.addRecord(aDatas, 0, aDatas.length);
            else aRs.setRecord(1, aDatas, 0, aDatas.length);
            aRs.closeRecordStore();
        } catch (Exception ex) {
        }
    } //  savePrivateInfo()
    static byte[] loadPrivateInfo() {
        byte[] aData = null;
        try {
            // Opened without creating, so a missing store or record leaves the result null.
            RecordStore aRs = RecordStore.openRecordStore("/private_inform", false);
            aData = aRs.getRecord(1);
            aRs.closeRecordStore();
        } catch (Exception ex) {
        }
        return aData;
    } //  loadPrivateInfo()
    /******************************************************************************************************************/
    /* Lay cac anh*/
    static void deleteImages() {
        try {
            RecordStore.deleteRecordStore(imgStoreName);
        } catch(Exception e) {System.out.println("Khong xoa duoc cac hinh");}
    } // end deleteImages()
    static byte[] loadImage(int n) throws OutOfMemoryError {
        byte[] aD = null;
        try {
            // n is a record ID starting at 1; any failure returns null.
            RecordStore aR = RecordStore.openRecordStore(imgStoreName, false);
            aD = aR.getRecord(n);
            aR.closeRecordStore();
        } catch (Exception ex) {
        }
        return aD;
    } //  loadImage()
    static void saveImage(byte[] anImgData) throws OutOfMemoryError {
        try {
            RecordStore aR = RecordStore.openRecordStore(imgStoreName, true);
            // An empty record is added first, and the record count is then used as its ID. For
            // example, with two images stored the count becomes 3 and the data goes into record 3.
            // Null data deletes that placeholder again.
            aR.addRecord(null, 0, 0);
            if (anImgData != null) {
                aR.setRecord(aR.getNumRecords(), anImgData, 0, anImgData.length);
                saveMessage = "T\u1eadp h\u00ecnh n\u00e0y \u0111\u00e3 \u0111\u01b0\u1ee3c ghi v\u00e0o kho d\u1eef li\u1ec7u! ";
            } else {
                aR.deleteRecord(aR.getNumRecords());
                saveMessage = "T\u1eadp h\u00ecnh n\u00e0y kh\u00f4ng \u0111\u01b0\u1ee3c ghi v\u00e0o kho d\u1eef li\u1ec7u! ";
            }
            // imageCount is refreshed from the store after either branch.
            CalendarCanvas.imageCount = aR.getNumRecords();
            aR.closeRecordStore();
        } catch (Exception ex) {
        }
    }  //  saveImage()
    static int countImages() {
        int n = 0;
        try {
            // Returns 0 when the image store does not exist.
            RecordStore aR = RecordStore.openRecordStore(imgStoreName, false);
            n = aR.getNumRecords();
            aR.closeRecordStore();
        } catch (Exception ex) {
        }
        return n;
    } // countImages()
/***************************************************************************************************************/    
    /* manage musics */
    static int countMusic() {
        int aCount = 0;
        try {
            RecordStore aRs = RecordStore.openRecordStore(musicStoreName, false);
            aCount = aRs.getNumRecords();
            aRs.closeRecordStore();
        } catch (Exception ex) {
        }
        return aCount;
    } // countMusic()
    static byte[] loadMusic(int anIndex) throws OutOfMemoryError {
        byte[] aD = null;
        // Garbage collection is requested before reading because a music record may be large, so
        // more heap may be free for getRecord.
        System.gc(); // request
        Runtime.getRuntime().gc();
        try {
            RecordStore aR = RecordStore.openRecordStore(musicStoreName, false);
            aD = aR.getRecord(anIndex);
            aR.closeRecordStore();
        } catch (Exception ex) {
            System.out.println("Loi Load music 2");
            ex.printStackTrace();
        }
        return aD;
    } //  loadMusic()
    /**
     * Each deletion has its own try, so a missing music store does not stop the drive store from
     * being removed.
     */
    static void deleteMusicAndDrive() {
        try {
            RecordStore.deleteRecordStore(musicStoreName);
        } catch (Exception ex) {
        }
        try {
            RecordStore.deleteRecordStore("/drive");
        } catch (Exception ex) {
        }
    } //  deleteMusicAndDrive()
    /**
     * Uses the same placeholder-then-fill steps as saveImage; it returns true only when non-null
     * audio was stored without an exception.
     */
    static boolean saveMusic(byte[] anAudio) throws OutOfMemoryError {
        boolean returnValue = false;
        try {
            RecordStore aRs = RecordStore.openRecordStore(musicStoreName, true);
            aRs.addRecord(null, 0, 0);
            if (anAudio != null) {
                aRs.setRecord(aRs.getNumRecords(), anAudio, 0, anAudio.length);
                returnValue = true;
                saveMessage = "B\u1ea3n nh\u1ea1c n\u00e0y \u0111\u00e3 \u0111\u01b0\u1ee3c ghi v\u00e0o kho d\u1eef li\u1ec7u! ";
            } else {
                aRs.deleteRecord(aRs.getNumRecords());
                returnValue = false;
                saveMessage = "B\u1ea3n nh\u1ea1c n\u00e0y kh\u00f4ng \u0111\u01b0\u1ee3c ghi v\u00e0o kho d\u1eef li\u1ec7u! ";
            }
            CalendarCanvas.musicCount = aRs.getNumRecords();
            aRs.closeRecordStore();
        } catch (Exception ex) {
            returnValue = false;
        }			
		return returnValue;
    }  //  saveMusic()
	static String loadDriveText(int anIndex) {
		String returnValue = "";
		byte[] aD = loadDriveRecord(anIndex);
		try {
			ByteArrayInputStream aBais = new ByteArrayInputStream(aD);
			DataInputStream aDis = new DataInputStream(aBais);
			// readUTF expects a two-byte length prefix followed by modified UTF-8, as written by
			// DataOutputStream.writeUTF; a null or malformed record lands in the catch, and the
			// method returns the empty string.
			returnValue = aDis.readUTF(); // read the actual string
			aDis.close();
		} catch (Exception ex) {
		}
		return returnValue;
	}  //  loadDriveText()
 
    private static byte[] loadDriveRecord(int anIndex) {
        byte[] aD = null;
        try {
            // Opened without creating; a missing store or record yields null.
            RecordStore aR = RecordStore.openRecordStore("/drive", false);
            aD = aR.getRecord(anIndex);
            aR.closeRecordStore();
        } catch (Exception ex) {
        }
        return aD;
    }  //  loadDriveRecord()
    static void saveDriveRecord(byte[] aMimeTypeData) {
        try {
            RecordStore aR = RecordStore.openRecordStore("/drive", true);
            // Uses the same placeholder-then-fill steps as saveImage: the new record's ID comes
            // from the record count, and null data deletes the placeholder.
            aR.addRecord(null, 0, 0);
            if (aMimeTypeData != null) {
                aR.setRecord(aR.getNumRecords(), aMimeTypeData, 0, aMimeTypeData.length);
            } else aR.deleteRecord(aR.getNumRecords());           
            aR.closeRecordStore();
        } catch (Exception ex) {
        }
    }  //  saveDriveRecord()
} //  SaveData() end
