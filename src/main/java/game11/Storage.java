package game11;

import java.util.Vector;

// The player's small settings (user name, password, chosen level): one value per key, kept
// through RMS; clear() forgets every key it has written.
public class Storage {
    private static final Vector keys = new Vector();

    private static void remember(String key) {
        if (!keys.contains(key)) {
            keys.addElement(key);
        }
    }

    public static String readString(String key) {
        return RMS.loadString(key);
    }

    public static void writeString(String key, String value) {
        remember(key);
        RMS.write(key, value);
    }

    public static int readInt(String key) {
        return RMS.readInt(key);
    }

    public static void writeInt(String key, int value) {
        remember(key);
        RMS.write(key, value);
    }

    public static void write(String key, int value) {
        writeInt(key, value);
    }

    // The number of records in the key's store, or -1 when it has none.
    public static int count(String key) {
        javax.microedition.rms.RecordStore store = null;
        try {
            store = lib.RecordStore.kpenRecordStore(key, false);
            return store.getNumRecords();
        } catch (Exception e) {
            return -1;
        } finally {
            if (store != null) {
                try {
                    store.closeRecordStore();
                } catch (Exception e) {
                }
            }
        }
    }

    public static void clear() {
        for (int i = 0; i < keys.size(); i++) {
            RMS.delete((String) keys.elementAt(i));
        }
        keys.removeAllElements();
    }
}
