package game9;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The package's record-store helper: each key is a record store of its own (opened through
 * lib.RecordStore under the game's letter) that holds one record, the value.
 */
public final class RMS {

    public static byte[] readBytes(String key) {
        if (key == null) {
            return null;
        }
        RecordStore store = null;
        try {
            store = lib.RecordStore.ipenRecordStore(key, false);
            if (store.getNumRecords() == 0) {
                return null;
            }
            return store.getRecord(firstId(store));
        } catch (Exception e) {
            return null;
        } finally {
            close(store);
        }
    }

    private static int firstId(RecordStore store) throws Exception {
        return store.enumerateRecords(null, null, false).nextRecordId();
    }

    public static void writeBytes(String key, byte[] data) {
        if (key == null) {
            return;
        }
        RecordStore store = null;
        try {
            store = lib.RecordStore.ipenRecordStore(key, true);
            if (data == null) {
                data = new byte[0];
            }
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(firstId(store), data, 0, data.length);
            }
        } catch (Exception e) {
        } finally {
            close(store);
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

    public static void deleteRMS(String key) {
        try {
            lib.RecordStore.ieleteRecordStore(key);
        } catch (Exception e) {
        }
    }

    public static String readString(String key) {
        byte[] data = readBytes(key);
        if (data == null) {
            return null;
        }
        try {
            return new DataInputStream(new ByteArrayInputStream(data)).readUTF();
        } catch (Exception e) {
            return null;
        }
    }

    public static void writeString(String key, String value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            new DataOutputStream(bytes).writeUTF(value == null ? "" : value);
            writeBytes(key, bytes.toByteArray());
        } catch (Exception e) {
        }
    }

    /** The stored int, or -1 where the key holds none. */
    public static int readInt(String key) {
        byte[] data = readBytes(key);
        if (data == null || data.length < 4) {
            return -1;
        }
        try {
            return new DataInputStream(new ByteArrayInputStream(data)).readInt();
        } catch (Exception e) {
            return -1;
        }
    }

    public static void writeInt(String key, int value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            new DataOutputStream(bytes).writeInt(value);
            writeBytes(key, bytes.toByteArray());
        } catch (Exception e) {
        }
    }

    public static void writeByte(String key, int value) {
        writeInt(key, value);
    }

    public static int readValue(String key) { return readInt(key); }
    public static int getInt(String key) { return readInt(key); }
    public static void putInt(String key, int value) { writeInt(key, value); }
    public static void saveInt(String key, int value) { writeInt(key, value); }

    public static byte[] read(String key) { return readBytes(key); }
    public static byte[] load(String key) { return readBytes(key); }
    public static byte[] loadRMS(String key) { return readBytes(key); }
    public static byte[] loadRecord(String key) { return readBytes(key); }
    public static byte[] readRecord(String key) { return readBytes(key); }
    public static String loadString(String key) { return readString(key); }

    public static void save(String key, byte[] data) { writeBytes(key, data); }
    public static void saveRMS(String key, byte[] data) { writeBytes(key, data); }
    public static void saveRecord(String key, byte[] data) { writeBytes(key, data); }
    public static void write(String key, byte[] data) { writeBytes(key, data); }
    public static void writeRecord(String key, byte[] data) { writeBytes(key, data); }
    public static void save(String key, String value) { writeString(key, value); }
    public static void write(String key, String value) { writeString(key, value); }
    public static void writeRecord(String key, String value) { writeString(key, value); }
    public static void saveString(String key, String value) { writeString(key, value); }

    /** Removes every record store this package opened (their names start with its letter). */
    public static void clearAll() {
        String[] names = RecordStore.listRecordStores();
        if (names == null) {
            return;
        }
        for (int i = 0; i < names.length; i++) {
            if (names[i].length() > 1 && names[i].charAt(0) == 'i') {
                deleteRMS(names[i].substring(1));
            }
        }
    }

    public static void deleteAllResInNso() { clearAll(); }

    /**
     * Once the game data is loaded (AppLauncher), the settings holders read back what they stored
     * (nothing else loads them).
     */
    public static void flush() {
        SettingsStore.load();
        ResumeState.load();
        GameOptionsForm.loadSettings();
        SettingsForm4.loadSettings();
        SettingsForm7.loadSettings();
        SettingsForm8.loadSettings();
        SettingsForm9.loadValues();
        SettingsForm10.loadSettings();
    }
}
