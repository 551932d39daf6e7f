package game21;

import javax.microedition.rms.RecordStore;

/**
 * Record-store helper: each key is a record store of its own that holds one record.
 */
public class RMS {

    public static void write(String name, byte[] data) {
        try {
            RecordStore store = lib.RecordStore.upenRecordStore(name, true);
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
        }
    }

    public static void write(String name, String value) {
        try {
            write(name, value.getBytes("UTF-8"));
        } catch (Exception e) {
        }
    }

    public static void writeInt(String name, int value) {
        write(name, String.valueOf(value));
    }

    public static byte[] read(String name) {
        try {
            RecordStore store = lib.RecordStore.upenRecordStore(name, false);
            byte[] data = store.getNumRecords() > 0 ? store.getRecord(1) : null;
            store.closeRecordStore();
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    public static String readString(String name) {
        byte[] data = read(name);
        if (data == null) {
            return null;
        }
        try {
            return new String(data, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public static int readInt(String name) {
        try {
            return Integer.parseInt(readString(name));
        } catch (Exception e) {
            return 0;
        }
    }

    public static void deleteRMS(String name) {
        try {
            lib.RecordStore.ueleteRecordStore(name);
        } catch (Exception e) {
        }
    }

    /** Deletes every store of this program. */
    public static void clearAll() {
        String[] names = RecordStore.listRecordStores();
        if (names == null) {
            return;
        }
        for (int i = 0; i < names.length; i++) {
            if (names[i].startsWith("u")) {
                deleteRMS(names[i].substring(1));
            }
        }
    }

    public static void reset() {
        clearAll();
    }

    /** Stores the entry list. */
    public static void save() {
        EntryList.saveEntries();
    }
}
