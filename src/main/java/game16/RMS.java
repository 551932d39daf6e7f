package game16;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * The game's saved values: each key is one record store (letter p through lib.RecordStore) holding one
 * record. Bytes, texts (UTF) and ints are kept in it; a missing key reads as null, or 0 for an int.
 */
public final class RMS {
    private RMS() {
    }

    /** Reads the record of a key, or null where there is none. */
    public static byte[] readBytes(String key) {
        javax.microedition.rms.RecordStore rs = null;
        try {
            rs = lib.RecordStore.ppenRecordStore(key, false);
            if (rs.getNumRecords() > 0) {
                return rs.getRecord(rs.getNextRecordID() - 1);
            }
        } catch (Exception e) {
        } finally {
            close(rs);
        }
        return null;
    }

    /** Writes the record of a key, making the store where needed. */
    public static void writeBytes(String key, byte[] data) {
        javax.microedition.rms.RecordStore rs = null;
        try {
            if (data == null) {
                data = new byte[0];
            }
            rs = lib.RecordStore.ppenRecordStore(key, true);
            if (rs.getNumRecords() == 0) {
                rs.addRecord(data, 0, data.length);
            } else {
                rs.setRecord(rs.getNextRecordID() - 1, data, 0, data.length);
            }
        } catch (Exception e) {
        } finally {
            close(rs);
        }
    }

    private static void close(javax.microedition.rms.RecordStore rs) {
        if (rs != null) {
            try {
                rs.closeRecordStore();
            } catch (Exception e) {
            }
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
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            new DataOutputStream(buf).writeUTF(value == null ? "" : value);
            writeBytes(key, buf.toByteArray());
        } catch (Exception e) {
        }
    }

    public static int readInt(String key) {
        byte[] data = readBytes(key);
        if (data == null || data.length < 4) {
            return 0;
        }
        try {
            return new DataInputStream(new ByteArrayInputStream(data)).readInt();
        } catch (Exception e) {
            return 0;
        }
    }

    public static void writeInt(String key, int value) {
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            new DataOutputStream(buf).writeInt(value);
            writeBytes(key, buf.toByteArray());
        } catch (Exception e) {
        }
    }

    /** Removes one key. */
    public static void deleteRMS(String key) {
        try {
            lib.RecordStore.peleteRecordStore(key);
        } catch (Exception e) {
        }
    }

    /** Removes every saved key of the game (each store named with the letter p). */
    public static void deleteAllResInNso() {
        String[] names = javax.microedition.rms.RecordStore.listRecordStores();
        if (names == null) {
            return;
        }
        for (int i = 0; i < names.length; i++) {
            if (names[i].length() > 0 && names[i].charAt(0) == 'p') {
                deleteRMS(names[i].substring(1));
            }
        }
    }

    public static void clear() {
        deleteAllResInNso();
    }

    /**
     * The start's step once the entries are read: every write went to the store at once, so the saved settings
     * are read back into their holders through their loaders.
     */
    public static void flush() {
        GameSettings.load();
        SettingsStore.loadState();
        ConfigForm.loadSettings();
        OptionsForm2.loadSettings();
        OptionsForm4.loadSettings();
        SettingsForm3.loadSettings();
        SettingsForm5.loadSettings();
        SettingsForm6.loadSettings();
    }

    // the callers' names for the same reads and writes
    public static byte[] read(String key) { return readBytes(key); }
    public static byte[] load(String key) { return readBytes(key); }
    public static byte[] readRecord(String key) { return readBytes(key); }
    public static byte[] getBytes(String key) { return readBytes(key); }
    public static byte[] loadRMS(String key) { return readBytes(key); }
    public static void save(String key, byte[] data) { writeBytes(key, data); }
    public static void writeRecord(String key, byte[] data) { writeBytes(key, data); }
    public static void setBytes(String key, byte[] data) { writeBytes(key, data); }
    public static void write(String key, byte[] data) { writeBytes(key, data); }
    public static void saveRMS(String key, byte[] data) { writeBytes(key, data); }
    public static String loadString(String key) { return readString(key); }
    public static String loadRecord(String key) { return readString(key); }
    public static void setString(String key, String value) { writeString(key, value); }
    public static void saveString(String key, String value) { writeString(key, value); }
    public static void save(String key, String value) { writeString(key, value); }
    public static void saveRecord(String key, String value) { writeString(key, value); }
    public static void write(String key, String value) { writeString(key, value); }
    public static int getInt(String key) { return readInt(key); }
    public static int loadInt(String key) { return readInt(key); }
    public static int loadValue(String key) { return readInt(key); }
    public static void setInt(String key, int value) { writeInt(key, value); }
    public static void saveInt(String key, int value) { writeInt(key, value); }
    public static void writeValue(String key, int value) { writeInt(key, value); }
    public static void save(String key, int value) { writeInt(key, value); }
}
