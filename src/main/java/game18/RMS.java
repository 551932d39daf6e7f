package game18;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

/**
 * The package's record stores, each name one store of one record, through lib.RecordStore with the letter r.
 * Strings are stored as UTF, numbers as int.
 */
public final class RMS {

    /** the names of this package's stores, read by open() */
    public static Vector names = new Vector();

    private RMS() {
    }

    public static byte[] readBytes(String name) {
        javax.microedition.rms.RecordStore store = null;
        try {
            store = lib.RecordStore.rpenRecordStore(name, false);
            if (store.getNumRecords() <= 0) {
                return null;
            }
            return store.getRecord(1);
        } catch (Exception e) {
            return null;
        } finally {
            close(store);
        }
    }

    public static void writeBytes(String name, byte[] data) {
        javax.microedition.rms.RecordStore store = null;
        try {
            store = lib.RecordStore.rpenRecordStore(name, true);
            if (store.getNumRecords() <= 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            if (!names.contains(name)) {
                names.addElement(name);
            }
        } catch (Exception e) {
        } finally {
            close(store);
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

    public static void deleteRMS(String name) {
        try {
            lib.RecordStore.releteRecordStore(name);
        } catch (Exception e) {
        }
        names.removeElement(name);
    }

    /** reads the names of this package's stores (their suite names start with its letter) */
    public static void open() {
        names.removeAllElements();
        String[] all = javax.microedition.rms.RecordStore.listRecordStores();
        if (all == null) {
            return;
        }
        for (int i = 0; i < all.length; i++) {
            if (all[i].length() > 1 && all[i].charAt(0) == 'r') {
                names.addElement(all[i].substring(1));
            }
        }
    }

    /** deletes all of this package's stores */
    public static void clearAll() {
        open();
        String[] list = new String[names.size()];
        names.copyInto(list);
        for (int i = 0; i < list.length; i++) {
            deleteRMS(list[i]);
        }
    }

    public static void reset() {
        clearAll();
    }

    public static void deleteAllResInNso() {
        clearAll();
    }

    public static String readString(String name) {
        byte[] data = readBytes(name);
        if (data == null) {
            return null;
        }
        try {
            return new DataInputStream(new ByteArrayInputStream(data)).readUTF();
        } catch (Exception e) {
            return null;
        }
    }

    public static void writeString(String name, String value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            new DataOutputStream(bytes).writeUTF(value);
            writeBytes(name, bytes.toByteArray());
        } catch (Exception e) {
        }
    }

    public static int readInt(String name) {
        byte[] data = readBytes(name);
        if (data == null || data.length < 4) {
            return 0;
        }
        try {
            return new DataInputStream(new ByteArrayInputStream(data)).readInt();
        } catch (Exception e) {
            return 0;
        }
    }

    public static void writeInt(String name, int value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            new DataOutputStream(bytes).writeInt(value);
            writeBytes(name, bytes.toByteArray());
        } catch (Exception e) {
        }
    }

    public static byte[] read(String name) { return readBytes(name); }
    public static byte[] readRecord(String name) { return readBytes(name); }
    public static byte[] loadRecord(String name) { return readBytes(name); }
    public static byte[] loadRMS(String name) { return readBytes(name); }
    public static void write(String name, byte[] data) { writeBytes(name, data); }
    public static void writeRecord(String name, byte[] data) { writeBytes(name, data); }
    public static void saveRecord(String name, byte[] data) { writeBytes(name, data); }
    public static void saveRMS(String name, byte[] data) { writeBytes(name, data); }
    public static void save(String name, byte[] data) { writeBytes(name, data); }
    public static String getString(String name) { return readString(name); }
    public static String load(String name) { return readString(name); }
    public static String loadString(String name) { return readString(name); }
    public static void put(String name, String value) { writeString(name, value); }
    public static void save(String name, String value) { writeString(name, value); }
    public static void saveString(String name, String value) { writeString(name, value); }
    public static int getInt(String name) { return readInt(name); }
    public static int loadInt(String name) { return readInt(name); }
    public static void put(String name, int value) { writeInt(name, value); }
    public static void putInt(String name, int value) { writeInt(name, value); }
    public static void saveInt(String name, int value) { writeInt(name, value); }

}
