package game10;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The record-store helper: each named store (through lib.RecordStore, letter j) holds one record, the
 * saved value. Texts are stored as UTF-8 bytes, numbers as four bytes. The many names the callers use
 * (load/loadString/loadRecord, save/saveString/saveRecord, read/loadBytes/loadRMS/readRecord,
 * write/saveBytes/saveRMS/writeRecord, loadInt/readInt, saveInt/writeInt/writeFlag) are read and written
 * the same way.
 */
public class RMS {
    /** The names of the game's stores, as open() found them. */
    private static String[] knownStores;

    private RMS() {
    }

    // ---- bytes ----

    public static byte[] read(String name) {
        RecordStore store = null;
        try {
            store = lib.RecordStore.jpenRecordStore(name, false);
            if (store.getNumRecords() > 0) {
                return store.getRecord(store.getNextRecordID() - 1);
            }
        } catch (Exception ignored) {
        } finally {
            close(store);
        }
        return null;
    }

    public static void write(String name, byte[] data) {
        RecordStore store = null;
        try {
            store = lib.RecordStore.jpenRecordStore(name, true);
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

    public static byte[] loadBytes(String name) {
        return read(name);
    }

    public static byte[] loadRMS(String name) {
        return read(name);
    }

    public static byte[] readRecord(String name) {
        return read(name);
    }

    public static void save(String name, byte[] data) {
        write(name, data);
    }

    public static void saveBytes(String name, byte[] data) {
        write(name, data);
    }

    public static void saveRMS(String name, byte[] data) {
        write(name, data);
    }

    public static void writeRecord(String name, byte[] data) {
        write(name, data);
    }

    // ---- texts ----

    public static String load(String name) {
        byte[] data = read(name);
        if (data == null) {
            return null;
        }
        try {
            return new String(data, "UTF-8");
        } catch (Exception e) {
            return new String(data);
        }
    }

    public static String loadString(String name) {
        return load(name);
    }

    public static String loadRecord(String name) {
        return load(name);
    }

    public static void save(String name, String value) {
        try {
            write(name, value.getBytes("UTF-8"));
        } catch (Exception ignored) {
        }
    }

    public static void saveString(String name, String value) {
        save(name, value);
    }

    public static void saveRecord(String name, String value) {
        save(name, value);
    }

    // ---- numbers ----

    public static int loadInt(String name) {
        byte[] data = read(name);
        if (data == null || data.length < 4) {
            return -1;
        }
        try {
            return new DataInputStream(new ByteArrayInputStream(data)).readInt();
        } catch (Exception e) {
            return -1;
        }
    }

    public static int readInt(String name) {
        return loadInt(name);
    }

    public static void saveInt(String name, int value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            new DataOutputStream(bytes).writeInt(value);
            write(name, bytes.toByteArray());
        } catch (Exception ignored) {
        }
    }

    public static void save(String name, int value) {
        saveInt(name, value);
    }

    public static void saveRecord(String name, int value) {
        saveInt(name, value);
    }

    public static void writeInt(String name, int value) {
        saveInt(name, value);
    }

    public static void writeFlag(String name, int value) {
        saveInt(name, value);
    }

    // ---- stores ----

    /** Finds the game's stores (those opened through letter j). */
    public static void open() {
        String[] all = RecordStore.listRecordStores();
        int n = 0;
        if (all != null) {
            for (int i = 0; i < all.length; i++) {
                if (all[i].startsWith("j")) {
                    n++;
                }
            }
        }
        knownStores = new String[n];
        n = 0;
        if (all != null) {
            for (int i = 0; i < all.length; i++) {
                if (all[i].startsWith("j")) {
                    knownStores[n++] = all[i].substring(1);
                }
            }
        }
    }

    public static void deleteRMS(String name) {
        try {
            lib.RecordStore.jeleteRecordStore(name);
        } catch (Exception ignored) {
        }
    }

    /** Deletes every store of the game. */
    public static void reset() {
        open();
        for (int i = 0; i < knownStores.length; i++) {
            deleteRMS(knownStores[i]);
        }
    }

    /** Deletes the saved resources: every store of the game. */
    public static void deleteAllResInNso() {
        reset();
    }

    private static void close(RecordStore store) {
        if (store != null) {
            try {
                store.closeRecordStore();
            } catch (Exception ignored) {
            }
        }
    }
}
