package game8;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * Record-store helper: each named store holds one record. Byte arrays are stored as they are,
 * strings as UTF-8 bytes and ints as four bytes. A store that is missing or unreadable reads as
 * null (bytes, strings) or -1 (ints). The callers use several names for the same operation.
 */
public class RMS {

    /** Writes the bytes as the single record of the store, creating the store when needed. */
    public static void saveRMS(String name, byte[] data) {
        RecordStore store = null;
        try {
            store = lib.RecordStore.hpenRecordStore(name, true);
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(store.getNextRecordID() - 1, data, 0, data.length);
            }
        } catch (Exception e) {
        } finally {
            close(store);
        }
    }

    /** Reads the single record of the store, or null. */
    public static byte[] loadRMS(String name) {
        RecordStore store = null;
        try {
            store = lib.RecordStore.hpenRecordStore(name, false);
            if (store.getNumRecords() == 0) {
                return null;
            }
            return store.getRecord(store.getNextRecordID() - 1);
        } catch (Exception e) {
            return null;
        } finally {
            close(store);
        }
    }

    public static void deleteRMS(String name) {
        try {
            lib.RecordStore.heleteRecordStore(name);
        } catch (Exception e) {
        }
    }

    /** Deletes every record store of the game. */
    public static void clear() {
        String[] names = RecordStore.listRecordStores();
        if (names == null) {
            return;
        }
        for (int i = 0; i < names.length; i++) {
            if (names[i].length() > 0 && names[i].charAt(0) == 'h') {
                deleteRMS(names[i].substring(1));
            }
        }
    }

    public static void deleteAllResInNso() {
        clear();
    }

    private static void close(RecordStore store) {
        if (store != null) {
            try {
                store.closeRecordStore();
            } catch (Exception e) {
            }
        }
    }

    // ---- bytes ----

    public static void save(String name, byte[] data) {
        saveRMS(name, data);
    }

    public static void write(String name, byte[] data) {
        saveRMS(name, data);
    }

    public static void writeRecord(String name, byte[] data) {
        saveRMS(name, data);
    }

    public static void saveRecord(String name, byte[] data) {
        saveRMS(name, data);
    }

    public static void putBytes(String name, byte[] data) {
        saveRMS(name, data);
    }

    public static byte[] load(String name) {
        return loadRMS(name);
    }

    public static byte[] read(String name) {
        return loadRMS(name);
    }

    public static byte[] loadRecord(String name) {
        return loadRMS(name);
    }

    public static byte[] getBytes(String name) {
        return loadRMS(name);
    }

    // ---- strings ----

    public static void writeString(String name, String value) {
        try {
            saveRMS(name, value.getBytes("UTF-8"));
        } catch (Exception e) {
        }
    }

    public static void save(String name, String value) {
        writeString(name, value);
    }

    public static void write(String name, String value) {
        writeString(name, value);
    }

    public static void writeRecord(String name, String value) {
        writeString(name, value);
    }

    public static void writeValue(String name, String value) {
        writeString(name, value);
    }

    public static void put(String name, String value) {
        writeString(name, value);
    }

    public static String readString(String name) {
        byte[] data = loadRMS(name);
        if (data == null) {
            return null;
        }
        try {
            return new String(data, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public static String readRecord(String name) {
        return readString(name);
    }

    public static String loadString(String name) {
        return readString(name);
    }

    public static String readValue(String name) {
        return readString(name);
    }

    // ---- ints ----

    public static void writeInt(String name, int value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            new DataOutputStream(out).writeInt(value);
        } catch (Exception e) {
        }
        saveRMS(name, out.toByteArray());
    }

    public static void save(String name, int value) {
        writeInt(name, value);
    }

    public static void writeRecord(String name, int value) {
        writeInt(name, value);
    }

    public static void putInt(String name, int value) {
        writeInt(name, value);
    }

    public static void saveInt(String name, int value) {
        writeInt(name, value);
    }

    public static int readInt(String name) {
        byte[] data = loadRMS(name);
        if (data == null || data.length < 4) {
            return -1;
        }
        try {
            return new DataInputStream(new ByteArrayInputStream(data)).readInt();
        } catch (Exception e) {
            return -1;
        }
    }

    public static int loadInt(String name) {
        return readInt(name);
    }

    public static int getInt(String name) {
        return readInt(name);
    }
}
