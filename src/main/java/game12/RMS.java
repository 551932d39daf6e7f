package game12;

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

    private static byte[] readBytes(String name) {
        RecordStore store = null;
        try {
            store = lib.RecordStore.lpenRecordStore(name, false);
            if (store.getNumRecords() > 0) {
                return store.getRecord(store.getNextRecordID() - 1);
            }
        } catch (Exception ignored) {
        } finally {
            close(store);
        }
        return null;
    }

    private static void writeBytes(String name, byte[] data) {
        RecordStore store = null;
        try {
            store = lib.RecordStore.lpenRecordStore(name, true);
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

    private static String readText(String name) {
        byte[] data = readBytes(name);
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
            writeBytes(name, value.getBytes("UTF-8"));
        } catch (Exception ignored) {
        }
    }

    /** The saved number, or -1 where there is none. */
    private static int readNumber(String name) {
        byte[] data = readBytes(name);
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
        writeBytes(name, bytes.toByteArray());
    }

    private static void close(RecordStore store) {
        if (store != null) {
            try {
                store.closeRecordStore();
            } catch (Exception ignored) {
            }
        }
    }

    // bytes
    public static byte[] getBytes(String name) { return readBytes(name); }
    public static byte[] getRecord(String name) { return readBytes(name); }
    public static byte[] loadRMS(String name) { return readBytes(name); }
    public static byte[] loadRecord(String name) { return readBytes(name); }
    public static byte[] readRecord(String name) { return readBytes(name); }
    public static void putBytes(String name, byte[] data) { writeBytes(name, data); }
    public static void putRecord(String name, byte[] data) { writeBytes(name, data); }
    public static void save(String name, byte[] data) { writeBytes(name, data); }
    public static void saveRMS(String name, byte[] data) { writeBytes(name, data); }
    public static void saveRecord(String name, byte[] data) { writeBytes(name, data); }
    public static void store(String name, byte[] data) { writeBytes(name, data); }
    public static void write(String name, byte[] data) { writeBytes(name, data); }
    public static void writeRecord(String name, byte[] data) { writeBytes(name, data); }

    // texts
    public static String load(String name) { return readText(name); }
    public static String read(String name) { return readText(name); }
    public static String readString(String name) { return readText(name); }
    public static void save(String name, String value) { writeText(name, value); }
    public static void store(String name, String value) { writeText(name, value); }
    public static void write(String name, String value) { writeText(name, value); }

    // numbers
    public static int getInt(String name) { return readNumber(name); }
    public static int loadInt(String name) { return readNumber(name); }
    public static int readFlag(String name) { return readNumber(name); }
    public static int readInt(String name) { return readNumber(name); }
    public static void putFlag(String name, int value) { writeNumber(name, value); }
    public static void putInt(String name, int value) { writeNumber(name, value); }
    public static void setInt(String name, int value) { writeNumber(name, value); }
    public static void storeInt(String name, int value) { writeNumber(name, value); }
    public static void store(String name, int value) { writeNumber(name, value); }
    public static void write(String name, int value) { writeNumber(name, value); }

    public static void deleteRMS(String name) {
        try {
            lib.RecordStore.leleteRecordStore(name);
        } catch (Exception ignored) {
        }
    }

    /** Deletes every store of this game (the stores whose suite name carries its letter). */
    public static void deleteAllResInNso() {
        String[] names = RecordStore.listRecordStores();
        if (names == null) {
            return;
        }
        for (int i = 0; i < names.length; i++) {
            if (names[i].length() > 1 && names[i].charAt(0) == 'l') {
                deleteRMS(names[i].substring(1));
            }
        }
    }

    public static void clear() {
        deleteAllResInNso();
    }

    /** Reads the saved settings back at the start. */
    public static void load() {
        GameSettings.load();
        SettingsStore.load();
        GameSession.loadState();
        SettingsForm4.loadSettings();
        SettingsForm6.loadSettings();
        SettingsForm7.loadSettings();
        OptionsForm2.loadSettings();
        PrefsForm.loadPrefs();
    }
}
