package game5;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The game's record stores: one store per key, its first record holding the value. Stores are opened
 * through lib.RecordStore with this game's letter (e), so no other game of the suite sees them.
 * Writes go straight to the store. Strings are saved as UTF-8 bytes, numbers as four bytes.
 */
public class RMS {
    private static final char LETTER = 'e';

    // ---- bytes

    /** The bytes stored under the key, or null where there are none. */
    public static byte[] load(String key) {
        RecordStore rs = null;
        try {
            rs = lib.RecordStore.epenRecordStore(key, false);
            if (rs.getNumRecords() == 0) {
                return null;
            }
            return rs.getRecord(firstId(rs));
        } catch (Exception e) {
            return null;
        } finally {
            close(rs);
        }
    }

    /** Puts the bytes under the key, in place of what it held. */
    public static void save(String key, byte[] data) {
        RecordStore rs = null;
        try {
            rs = lib.RecordStore.epenRecordStore(key, true);
            if (data == null) {
                data = new byte[0];
            }
            if (rs.getNumRecords() == 0) {
                rs.addRecord(data, 0, data.length);
            } else {
                rs.setRecord(firstId(rs), data, 0, data.length);
            }
        } catch (Exception ignored) {
        } finally {
            close(rs);
        }
    }

    public static byte[] read(String key) {
        return load(key);
    }

    public static byte[] loadRMS(String key) {
        return load(key);
    }

    public static byte[] loadBytes(String key) {
        return load(key);
    }

    public static byte[] loadRecord(String key) {
        return load(key);
    }

    public static void write(String key, byte[] data) {
        save(key, data);
    }

    public static void saveRMS(String key, byte[] data) {
        save(key, data);
    }

    public static void saveBytes(String key, byte[] data) {
        save(key, data);
    }

    public static void saveRecord(String key, byte[] data) {
        save(key, data);
    }

    // ---- strings

    /** The string stored under the key, or null where there is none. */
    public static String loadString(String key) {
        byte[] data = load(key);
        if (data == null) {
            return null;
        }
        try {
            return new String(data, "UTF-8");
        } catch (Exception e) {
            return new String(data);
        }
    }

    public static void saveString(String key, String value) {
        try {
            save(key, value == null ? new byte[0] : value.getBytes("UTF-8"));
        } catch (Exception e) {
            save(key, value.getBytes());
        }
    }

    public static String readString(String key) {
        return loadString(key);
    }

    public static void writeString(String key, String value) {
        saveString(key, value);
    }

    public static void save(String key, String value) {
        saveString(key, value);
    }

    public static void write(String key, String value) {
        saveString(key, value);
    }

    /** A string written with writeUTF as the record's content (the form the login packet sends on). */
    public static String readRecord(String key) {
        byte[] data = load(key);
        if (data == null) {
            return "";
        }
        try {
            return new DataInputStream(new ByteArrayInputStream(data)).readUTF();
        } catch (Exception e) {
            return "";
        }
    }

    // ---- numbers

    /** The number stored under the key, or -1 where there is none. */
    public static int loadInt(String key) {
        byte[] data = load(key);
        if (data == null || data.length < 4) {
            return -1;
        }
        try {
            return new DataInputStream(new ByteArrayInputStream(data)).readInt();
        } catch (Exception e) {
            return -1;
        }
    }

    public static void saveInt(String key, int value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            new DataOutputStream(bytes).writeInt(value);
        } catch (Exception ignored) {
        }
        save(key, bytes.toByteArray());
    }

    public static int readInt(String key) {
        return loadInt(key);
    }

    public static int readValue(String key) {
        return loadInt(key);
    }

    public static void writeInt(String key, int value) {
        saveInt(key, value);
    }

    public static void storeInt(String key, int value) {
        saveInt(key, value);
    }

    public static void saveValue(String key, int value) {
        saveInt(key, value);
    }

    public static void writeSlot(String key, int value) {
        saveInt(key, value);
    }

    // ---- stores

    /** How many records the store holds (0 where it does not exist). */
    public static int getRecordCount(String key) {
        RecordStore rs = null;
        try {
            rs = lib.RecordStore.epenRecordStore(key, false);
            return rs.getNumRecords();
        } catch (Exception e) {
            return 0;
        } finally {
            close(rs);
        }
    }

    public static void deleteRMS(String key) {
        try {
            lib.RecordStore.eeleteRecordStore(key);
        } catch (Exception ignored) {
        }
    }

    /** Deletes every store of this game. */
    public static void clearAll() {
        String[] names = RecordStore.listRecordStores();
        if (names == null) {
            return;
        }
        for (int i = 0; i < names.length; i++) {
            if (names[i].length() > 0 && names[i].charAt(0) == LETTER) {
                deleteRMS(names[i].substring(1));
            }
        }
    }

    public static void reset() {
        clearAll();
    }

    /** Drops the stored resources (all of the game's stores) before the game restarts on a new slot. */
    public static void deleteAllResInNso() {
        clearAll();
    }

    /**
     * Once the game data is loaded (GameBootstrap), the settings holders read back what they stored (nothing
     * else loads them; SettingsForm2's load also makes the form its getInstance gives).
     */
    public static void flush() {
        OptionsStore.load();
        SettingsStore.load();
        SettingsForm2.load();
        SettingsForm4.loadSettings();
        SettingsForm5.loadSettings();
        OptionsForm2.loadSettings();
    }

    private static int firstId(RecordStore rs) throws Exception {
        javax.microedition.rms.RecordEnumeration en = rs.enumerateRecords(null, null, false);
        try {
            return en.hasNextElement() ? en.nextRecordId() : 1;
        } finally {
            en.destroy();
        }
    }

    private static void close(RecordStore rs) {
        if (rs != null) {
            try {
                rs.closeRecordStore();
            } catch (Exception ignored) {
            }
        }
    }
}
