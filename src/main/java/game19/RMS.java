package game19;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The record-store helper: each named store holds one record, the saved value.
 * Texts are stored as UTF-8 bytes, numbers as four bytes.
 */
public class RMS {
    public static byte[] readBytes(String name) {
        RecordStore store = null;
        try {
            store = lib.RecordStore.spenRecordStore(name, false);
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
            store = lib.RecordStore.spenRecordStore(name, true);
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

    public static void write(String name, byte[] data) {
        writeBytes(name, data);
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

    public static void deleteRMS(String name) {
        try {
            lib.RecordStore.seleteRecordStore(name);
        } catch (Exception ignored) {
        }
    }

    public static int size(String name) {
        RecordStore store = null;
        try {
            store = lib.RecordStore.spenRecordStore(name, false);
            return store.getSize();
        } catch (Exception e) {
            return 0;
        } finally {
            close(store);
        }
    }

    // Drops every store of this game (the suite files them under the letter 's').
    public static void clearAll() {
        String[] all = RecordStore.listRecordStores();
        for (int i = 0; all != null && i < all.length; i++) {
            if (all[i].length() > 1 && all[i].charAt(0) == 's') {
                deleteRMS(all[i].substring(1));
            }
        }
    }

    public static void clear() {
        clearAll();
    }

    // The start path's step before the game data (GameLauncher): the settings the forms and stores
    // saved are read back through their loaders.
    public static void commit() {
        GameSettings.load();
        SettingsStore.load();
        SettingsForm3.load();
        SettingsForm6.loadSettings();
        SettingsForm8.loadValues();
        SettingsForm9.loadSettings();
        ExtraSettingsForm2.loadSettings();
        FilterSettingsForm.loadSettings();
    }

    private static void close(RecordStore store) {
        if (store != null) {
            try {
                store.closeRecordStore();
            } catch (Exception ignored) {
            }
        }
    }

    public static String load(String name) {
        return read(name);
    }

    public static byte[] loadRecord(String name) {
        return readBytes(name);
    }

    public static void save(String name, String value) {
        write(name, value);
    }

    public static void save(String name, byte[] data) {
        writeBytes(name, data);
    }

    public static void saveRecord(String name, byte[] data) {
        writeBytes(name, data);
    }

    public static void writeRecord(String name, String value) {
        write(name, value);
    }

    public static void writeRecord(String name, byte[] data) {
        writeBytes(name, data);
    }
}
