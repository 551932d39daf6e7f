package game7;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Saved data: one record store a key (through lib.RecordStore with the game's letter g), its
 * first record holding the bytes. Strings are stored as UTF-8, numbers as their decimal text.
 */
public final class RMS {

    private RMS() {
    }

    public static byte[] read(String key) {
        RecordStore store = null;
        try {
            store = lib.RecordStore.gpenRecordStore(key, false);
            return store.getRecord(firstRecordId(store));
        } catch (Exception e) {
            return null;
        } finally {
            close(store);
        }
    }

    public static void write(String key, byte[] data) {
        RecordStore store = null;
        try {
            store = lib.RecordStore.gpenRecordStore(key, true);
            if (data == null) {
                data = new byte[0];
            }
            if (store.getNumRecords() > 0) {
                store.setRecord(firstRecordId(store), data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
        } catch (Exception e) {
        } finally {
            close(store);
        }
    }

    public static String readString(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        try {
            return new String(data, "UTF-8");
        } catch (Exception e) {
            return new String(data);
        }
    }

    public static void write(String key, String value) {
        try {
            write(key, value == null ? new byte[0] : value.getBytes("UTF-8"));
        } catch (Exception e) {
            write(key, value.getBytes());
        }
    }

    /** The saved number, or -1 where none is saved or it is not a number. */
    public static int readInt(String key) {
        String s = readString(key);
        if (s == null) {
            return -1;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    public static void write(String key, int value) {
        write(key, String.valueOf(value));
    }

    /** How many records the key's store holds (0 where there is none). */
    public static int recordCount(String key) {
        RecordStore store = null;
        try {
            store = lib.RecordStore.gpenRecordStore(key, false);
            return store.getNumRecords();
        } catch (Exception e) {
            return 0;
        } finally {
            close(store);
        }
    }

    public static void deleteRMS(String key) {
        try {
            lib.RecordStore.geleteRecordStore(key);
        } catch (Exception e) {
        }
    }

    /** Deletes every store of the game (their names start with its letter g). */
    public static void resetAll() {
        String[] names = RecordStore.listRecordStores();
        if (names == null) {
            return;
        }
        for (int i = 0; i < names.length; i++) {
            if (names[i].length() > 0 && names[i].charAt(0) == 'g') {
                deleteRMS(names[i].substring(1));
            }
        }
    }

    public static void reset() {
        resetAll();
    }

    public static void deleteAllResInNso() {
        resetAll();
    }

    /** Reads the saved settings back as the game starts (GameLoader, before the screens are made). */
    public static void load() {
        GameSettings.load();
        SavedFlags.loadFlags();
        AlarmSettingsForm.loadSettings();
        SettingsForm3.loadSettings();
        SettingsForm4.loadSettings();
        SettingsForm5.loadSettings();
        SettingsForm7.loadSettings();
        SettingsForm8.loadSettings();
        SavedSelection.loadState();
        Session.loadState();
    }

    private static int firstRecordId(RecordStore store) throws Exception {
        RecordEnumeration e = store.enumerateRecords(null, null, false);
        try {
            return e.hasNextElement() ? e.nextRecordId() : 1;
        } finally {
            e.destroy();
        }
    }

    private static void close(RecordStore store) {
        if (store != null) {
            try {
                store.closeRecordStore();
            } catch (Exception e) {
            }
        }
    }

    // The callers use these names for the same reads and writes.
    public static byte[] load(String key) { return read(key); }
    public static byte[] loadData(String key) { return read(key); }
    public static byte[] loadBytes(String key) { return read(key); }
    public static byte[] loadRMS(String key) { return read(key); }
    public static byte[] loadRecord(String key) { return read(key); }
    public static byte[] readRecord(String key) { return read(key); }
    public static byte[] getBytes(String key) { return read(key); }
    public static String get(String key) { return readString(key); }
    public static int loadInt(String key) { return readInt(key); }
    public static void save(String key, byte[] data) { write(key, data); }
    public static void saveData(String key, byte[] data) { write(key, data); }
    public static void saveBytes(String key, byte[] data) { write(key, data); }
    public static void saveRMS(String key, byte[] data) { write(key, data); }
    public static void saveRecord(String key, byte[] data) { write(key, data); }
    public static void writeRecord(String key, byte[] data) { write(key, data); }
    public static void setBytes(String key, byte[] data) { write(key, data); }
    public static void save(String key, String value) { write(key, value); }
    public static void saveString(String key, String value) { write(key, value); }
    public static void writeString(String key, String value) { write(key, value); }
    public static void put(String key, String value) { write(key, value); }
    public static void saveInt(String key, int value) { write(key, value); }
    public static void putInt(String key, int value) { write(key, value); }
    public static void setInt(String key, int value) { write(key, value); }
    public static void writeInt(String key, int value) { write(key, value); }
}
