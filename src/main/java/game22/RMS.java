package game22;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import lib.RecordStore;

// Record-store helper: each key is a store of the game's own, holding one record.
public final class RMS {

    private RMS() {
    }

    public static byte[] read(String key) {
        javax.microedition.rms.RecordStore store = null;
        try {
            store = RecordStore.vpenRecordStore(key, false);
            if (store.getNumRecords() == 0) {
                return null;
            }
            return store.getRecord(firstRecordId(store));
        } catch (Exception e) {
            return null;
        } finally {
            close(store);
        }
    }

    public static void write(String key, byte[] data) {
        javax.microedition.rms.RecordStore store = null;
        try {
            store = RecordStore.vpenRecordStore(key, true);
            if (data == null) {
                data = new byte[0];
            }
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(firstRecordId(store), data, 0, data.length);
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
            write(key, value == null ? null : value.getBytes("UTF-8"));
        } catch (Exception e) {
            write(key, value.getBytes());
        }
    }

    public static int readInt(String key) {
        byte[] data = read(key);
        if (data == null || data.length < 4) {
            return -1;
        }
        try {
            return new DataInputStream(new ByteArrayInputStream(data)).readInt();
        } catch (Exception e) {
            return -1;
        }
    }

    public static void write(String key, int value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            new DataOutputStream(bytes).writeInt(value);
        } catch (Exception e) {
        }
        write(key, bytes.toByteArray());
    }

    public static int count(String key) {
        javax.microedition.rms.RecordStore store = null;
        try {
            store = RecordStore.vpenRecordStore(key, false);
            return store.getNumRecords();
        } catch (Exception e) {
            return 0;
        } finally {
            close(store);
        }
    }

    public static void deleteRMS(String key) {
        try {
            RecordStore.veleteRecordStore(key);
        } catch (Exception e) {
        }
    }

    // Deletes every store of the game (their names start with its letter).
    public static void clearAll() {
        String[] names = javax.microedition.rms.RecordStore.listRecordStores();
        if (names == null) {
            return;
        }
        for (int i = 0; i < names.length; i++) {
            if (names[i].length() > 0 && names[i].charAt(0) == 'v') {
                deleteRMS(names[i].substring(1));
            }
        }
    }

    public static void deleteAllResInNso() {
        clearAll();
    }

    public static void reset() {
        clearAll();
    }

    /** Stores the link list read back (its record). */
    public static void save() {
        RecordStore3.save();
    }

    private static int firstRecordId(javax.microedition.rms.RecordStore store) throws Exception {
        javax.microedition.rms.RecordEnumeration e = store.enumerateRecords(null, null, false);
        try {
            return e.hasNextElement() ? e.nextRecordId() : 1;
        } finally {
            e.destroy();
        }
    }

    private static void close(javax.microedition.rms.RecordStore store) {
        if (store != null) {
            try {
                store.closeRecordStore();
            } catch (Exception e) {
            }
        }
    }

    // The callers use these names for the same reads and writes.
    public static byte[] getBytes(String key) { return read(key); }
    public static byte[] load(String key) { return read(key); }
    public static byte[] loadRMS(String key) { return read(key); }
    public static byte[] loadRecord(String key) { return read(key); }
    public static byte[] readRecord(String key) { return read(key); }
    public static String loadString(String key) { return readString(key); }
    public static int getInt(String key) { return readInt(key); }
    public static int loadInt(String key) { return readInt(key); }
    public static void putBytes(String key, byte[] data) { write(key, data); }
    public static void save(String key, byte[] data) { write(key, data); }
    public static void saveRMS(String key, byte[] data) { write(key, data); }
    public static void saveRecord(String key, byte[] data) { write(key, data); }
    public static void writeRecord(String key, byte[] data) { write(key, data); }
    public static void putString(String key, String value) { write(key, value); }
    public static void save(String key, String value) { write(key, value); }
    public static void saveString(String key, String value) { write(key, value); }
    public static void writeRecord(String key, String value) { write(key, value); }
    public static void putInt(String key, int value) { write(key, value); }
    public static void saveInt(String key, int value) { write(key, value); }
    public static void setInt(String key, int value) { write(key, value); }
    public static void writeInt(String key, int value) { write(key, value); }
    public static void writeFlag(String key, int value) { write(key, value); }
    public static void writeRecord(String key, int value) { write(key, value); }
}
