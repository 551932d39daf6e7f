package game13;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/** Saved data: one record store per key, its first record holding the value (stores under the letter 'm'). */
public class RMS {

    public static byte[] load(String name) {
        RecordStore store = null;
        try {
            store = lib.RecordStore.mpenRecordStore(name, false);
            if (store.getNumRecords() == 0) {
                return null;
            }
            return store.getRecord(1);
        } catch (Exception e) {
            return null;
        } finally {
            close(store);
        }
    }

    public static void save(String name, byte[] data) {
        RecordStore store = null;
        try {
            store = lib.RecordStore.mpenRecordStore(name, true);
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
        } catch (Exception e) {
        } finally {
            close(store);
        }
    }

    public static String loadString(String name) {
        byte[] data = load(name);
        if (data == null) {
            return null;
        }
        try {
            return new DataInputStream(new ByteArrayInputStream(data)).readUTF();
        } catch (Exception e) {
            return null;
        }
    }

    public static void saveString(String name, String value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            new DataOutputStream(bytes).writeUTF(value);
            save(name, bytes.toByteArray());
        } catch (Exception e) {
        }
    }

    public static void save(String name, String value) {
        saveString(name, value);
    }

    /** The int saved under the name, or -1 where there is none. */
    public static int loadInt(String name) {
        byte[] data = load(name);
        if (data == null) {
            return -1;
        }
        try {
            return new DataInputStream(new ByteArrayInputStream(data)).readInt();
        } catch (Exception e) {
            return -1;
        }
    }

    public static void saveInt(String name, int value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            new DataOutputStream(bytes).writeInt(value);
            save(name, bytes.toByteArray());
        } catch (Exception e) {
        }
    }

    public static void save(String name, int value) {
        saveInt(name, value);
    }

    public static void deleteRMS(String name) {
        try {
            lib.RecordStore.meleteRecordStore(name);
        } catch (Exception e) {
        }
    }

    /** Drops every store of this game. */
    public static void deleteAll() {
        String[] all = RecordStore.listRecordStores();
        for (int i = 0; all != null && i < all.length; i++) {
            if (all[i].length() > 1 && all[i].charAt(0) == 'm') {
                deleteRMS(all[i].substring(1));
            }
        }
    }

    public static void reset() {
        deleteAll();
    }

    /** Reads the saved settings and source settings back (the start calls it once the entries are read). */
    public static void load() {
        Settings.load();
        Config.load();
        SettingsStorage.load();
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
