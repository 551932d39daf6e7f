package game3;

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
            store = lib.RecordStore.bpenRecordStore(name, false);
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
            store = lib.RecordStore.bpenRecordStore(name, true);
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
            lib.RecordStore.beleteRecordStore(name);
        } catch (Exception ignored) {
        }
    }

    // Drops every store of the game (the stores whose names start with the letter 'b').
    public static void clearAll() {
        String[] all = RecordStore.listRecordStores();
        for (int i = 0; all != null && i < all.length; i++) {
            if (all[i].length() > 1 && all[i].charAt(0) == 'b') {
                deleteRMS(all[i].substring(1));
            }
        }
    }

    // Each write is stored at once; at start the settings holders read back what they stored.
    public static void init() {
        GameSettings.load();
        ConfigFlags.load();
        Filter.loadSettings();
        GameSettingsForm.loadSettings();
        Settings4.loadSettings();
        SettingsForm3.loadSettings();
        Target3.loadSettings();
        Settings.reload();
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
