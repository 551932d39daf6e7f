package game24;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The record-store helper: each named store holds one record, the saved value.
 * Texts are stored as UTF-8 bytes, numbers as four bytes. The game's stores
 * are named with the letter 'x' in front.
 */
public final class RMS {
    /** Names of the game's stores, as last listed by load(). */
    public static String[] storeNames = new String[0];

    public static byte[] readBytes(String name) {
        RecordStore store = null;
        try {
            store = lib.RecordStore.xpenRecordStore(name, false);
            if (store.getNumRecords() > 0) {
                return store.getRecord(store.getNextRecordID() - 1);
            }
        } catch (Exception ignored) {
        } finally {
            close(store);
        }
        return null;
    }

    public static void writeBytes(String name, byte[] data) {
        RecordStore store = null;
        try {
            store = lib.RecordStore.xpenRecordStore(name, true);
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

    public static byte[] load(String name) {
        return readBytes(name);
    }

    public static byte[] loadRMS(String name) {
        return readBytes(name);
    }

    public static byte[] readRecord(String name) {
        return readBytes(name);
    }

    public static void save(String name, byte[] data) {
        writeBytes(name, data);
    }

    public static void save(String name, String value) {
        write(name, value);
    }

    public static void saveRMS(String name, byte[] data) {
        writeBytes(name, data);
    }

    public static void writeRecord(String name, byte[] data) {
        writeBytes(name, data);
    }

    public static void write(String name, byte[] data) {
        writeBytes(name, data);
    }

    public static String read(String name) {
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

    public static void write(String name, String value) {
        try {
            writeBytes(name, value.getBytes("UTF-8"));
        } catch (Exception ignored) {
        }
    }

    public static String readString(String name) {
        return read(name);
    }

    public static void writeString(String name, String value) {
        write(name, value);
    }

    public static void saveString(String name, String value) {
        write(name, value);
    }

    public static int readInt(String name) {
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

    public static void writeInt(String name, int value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            new DataOutputStream(bytes).writeInt(value);
        } catch (Exception ignored) {
        }
        writeBytes(name, bytes.toByteArray());
    }

    public static void write(String name, int value) {
        writeInt(name, value);
    }

    public static void saveInt(String name, int value) {
        writeInt(name, value);
    }

    public static void deleteRMS(String name) {
        try {
            lib.RecordStore.xeleteRecordStore(name);
        } catch (Exception ignored) {
        }
    }

    /** Lists the game's stores (those named with the letter 'x' in front). */
    public static void load() {
        String[] all = RecordStore.listRecordStores();
        int n = 0;
        for (int i = 0; all != null && i < all.length; i++) {
            if (all[i].length() > 1 && all[i].charAt(0) == 'x') {
                n++;
            }
        }
        String[] names = new String[n];
        n = 0;
        for (int i = 0; all != null && i < all.length; i++) {
            if (all[i].length() > 1 && all[i].charAt(0) == 'x') {
                names[n++] = all[i].substring(1);
            }
        }
        storeNames = names;
    }

    /** Drops every store of the game. */
    public static void clear() {
        load();
        for (int i = 0; i < storeNames.length; i++) {
            deleteRMS(storeNames[i]);
        }
        storeNames = new String[0];
    }

    public static void deleteAllResInNso() {
        clear();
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
