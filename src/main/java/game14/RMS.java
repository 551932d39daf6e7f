package game14;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The record-store helper: each named store holds one record, the saved value. Texts are stored as
 * UTF-8 bytes, numbers as four bytes. The callers use several names for each of the three forms
 * (bytes, text, number); each name hands on to one of them.
 */
public class RMS {

    private static byte[] readRecordBytes(String name) {
        RecordStore store = null;
        try {
            store = lib.RecordStore.npenRecordStore(name, false);
            if (store.getNumRecords() > 0) {
                return store.getRecord(store.getNextRecordID() - 1);
            }
        } catch (Exception ignored) {
        } finally {
            close(store);
        }
        return null;
    }

    private static void writeRecordBytes(String name, byte[] data) {
        RecordStore store = null;
        try {
            store = lib.RecordStore.npenRecordStore(name, true);
            if (store.getNumRecords() > 0) {
                store.setRecord(store.getNextRecordID() - 1, data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
        } catch (Exception ignored) {
        } finally {
            close(store);
        }
    }

    private static void close(RecordStore store) {
        if (store != null) {
            try {
                store.closeRecordStore();
            } catch (Exception ignored) {
            }
        }
    }

    private static String readText(String name) {
        byte[] data = readRecordBytes(name);
        if (data == null) {
            return null;
        }
        try {
            return new String(data, "UTF-8");
        } catch (Exception e) {
            return new String(data);
        }
    }

    private static void writeText(String name, String value) {
        try {
            writeRecordBytes(name, value.getBytes("UTF-8"));
        } catch (Exception ignored) {
        }
    }

    /** The saved number, or -1 where there is none. */
    private static int readNumber(String name) {
        byte[] data = readRecordBytes(name);
        if (data == null || data.length < 4) {
            return -1;
        }
        try {
            return new DataInputStream(new ByteArrayInputStream(data)).readInt();
        } catch (Exception e) {
            return -1;
        }
    }

    private static void writeNumber(String name, int value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            new DataOutputStream(bytes).writeInt(value);
        } catch (Exception ignored) {
        }
        writeRecordBytes(name, bytes.toByteArray());
    }

    // bytes
    public static byte[] load(String name) { return readRecordBytes(name); }
    public static byte[] loadBytes(String name) { return readRecordBytes(name); }
    public static byte[] loadRMS(String name) { return readRecordBytes(name); }
    public static byte[] getBytes(String name) { return readRecordBytes(name); }
    public static byte[] read(String name) { return readRecordBytes(name); }
    public static byte[] readBytes(String name) { return readRecordBytes(name); }
    public static byte[] readRecord(String name) { return readRecordBytes(name); }
    public static void save(String name, byte[] data) { writeRecordBytes(name, data); }
    public static void saveBytes(String name, byte[] data) { writeRecordBytes(name, data); }
    public static void saveRMS(String name, byte[] data) { writeRecordBytes(name, data); }
    public static void putBytes(String name, byte[] data) { writeRecordBytes(name, data); }
    public static void write(String name, byte[] data) { writeRecordBytes(name, data); }
    public static void writeBytes(String name, byte[] data) { writeRecordBytes(name, data); }
    public static void writeRecord(String name, byte[] data) { writeRecordBytes(name, data); }

    // text
    public static String readString(String name) { return readText(name); }
    public static void save(String name, String value) { writeText(name, value); }
    public static void store(String name, String value) { writeText(name, value); }
    public static void writeString(String name, String value) { writeText(name, value); }

    // numbers
    public static int getInt(String name) { return readNumber(name); }
    public static int loadInt(String name) { return readNumber(name); }
    public static int readInt(String name) { return readNumber(name); }
    public static int readFlag(String name) { return readNumber(name); }
    public static void save(String name, int value) { writeNumber(name, value); }
    public static void putInt(String name, int value) { writeNumber(name, value); }
    public static void saveInt(String name, int value) { writeNumber(name, value); }
    public static void writeFlag(String name, int value) { writeNumber(name, value); }
    public static void writeInt(String name, int value) { writeNumber(name, value); }
    public static void writeRecord(String name, int value) { writeNumber(name, value); }

    public static void deleteRMS(String name) {
        try {
            lib.RecordStore.neleteRecordStore(name);
        } catch (Exception ignored) {
        }
    }

    /** Clears the saved data: every store of this game (the store names that carry its letter). */
    public static void clear() {
        String[] names = RecordStore.listRecordStores();
        if (names == null) {
            return;
        }
        for (int i = 0; i < names.length; i++) {
            if (names[i].length() > 1 && names[i].charAt(0) == 'n') {
                deleteRMS(names[i].substring(1));
            }
        }
    }

    // Each write is stored at once; at start the settings holders read back what they stored.
    public static void open() {
        Settings.load();
        SelectionStore.loadFromStore();
        RuntimeState.loadState();
        FilterSettingsForm.loadSettings();
        OptionsForm.loadSettings();
        SettingsForm3.loadSettings();
        SettingsForm4.loadSettings();
        SettingsForm7.loadSettings();
    }
}
