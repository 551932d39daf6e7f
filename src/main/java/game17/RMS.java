package game17;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import lib.RecordStore;

/** The game's saved values: one record store per key (record 1 holds the bytes), kept in a cache once read. */
public final class RMS {
    private static final Hashtable cache = new Hashtable();

    /** Reads every saved value of the game into the cache. */
    public static void load() {
        try {
            String[] names = javax.microedition.rms.RecordStore.listRecordStores();
            if (names == null) {
                return;
            }
            for (int i = 0; i < names.length; i++) {
                if (names[i].length() > 1 && names[i].charAt(0) == 'q') {
                    readBytes(names[i].substring(1));
                }
            }
        } catch (Exception e) {
        }
    }

    public static byte[] readBytes(String key) {
        byte[] cached = (byte[]) cache.get(key);
        if (cached != null) {
            return cached;
        }
        javax.microedition.rms.RecordStore rs = null;
        try {
            rs = RecordStore.qpenRecordStore(key, false);
            if (rs.getNumRecords() == 0) {
                return null;
            }
            byte[] data = rs.getRecord(1);
            if (data == null) {
                data = new byte[0];
            }
            cache.put(key, data);
            return data;
        } catch (Exception e) {
            return null;
        } finally {
            close(rs);
        }
    }

    public static void writeBytes(String key, byte[] data) {
        if (data == null) {
            data = new byte[0];
        }
        javax.microedition.rms.RecordStore rs = null;
        try {
            rs = RecordStore.qpenRecordStore(key, true);
            if (rs.getNumRecords() == 0) {
                rs.addRecord(data, 0, data.length);
            } else {
                rs.setRecord(1, data, 0, data.length);
            }
            cache.put(key, data);
        } catch (Exception e) {
        } finally {
            close(rs);
        }
    }

    public static void deleteRMS(String key) {
        cache.remove(key);
        try {
            RecordStore.qeleteRecordStore(key);
        } catch (Exception e) {
        }
    }

    /** Deletes every saved value of the game. */
    public static void deleteAllResInNso() {
        try {
            String[] names = javax.microedition.rms.RecordStore.listRecordStores();
            for (int i = 0; names != null && i < names.length; i++) {
                if (names[i].length() > 1 && names[i].charAt(0) == 'q') {
                    deleteRMS(names[i].substring(1));
                }
            }
        } catch (Exception e) {
        }
        cache.clear();
    }

    public static void reset() {
        deleteAllResInNso();
    }

    private static void close(javax.microedition.rms.RecordStore rs) {
        if (rs != null) {
            try {
                rs.closeRecordStore();
            } catch (Exception e) {
            }
        }
    }

    // bytes under other names
    public static byte[] loadRMS(String key) { return readBytes(key); }
    public static byte[] loadData(String key) { return readBytes(key); }
    public static byte[] getBytes(String key) { return readBytes(key); }
    public static byte[] readRecord(String key) { return readBytes(key); }
    public static byte[] load(String key) { return readBytes(key); }
    public static byte[] read(String key) { return readBytes(key); }
    public static void saveRMS(String key, byte[] data) { writeBytes(key, data); }
    public static void saveData(String key, byte[] data) { writeBytes(key, data); }
    public static void putBytes(String key, byte[] data) { writeBytes(key, data); }
    public static void writeRecord(String key, byte[] data) { writeBytes(key, data); }
    public static void save(String key, byte[] data) { writeBytes(key, data); }
    public static void saveRecord(String key, byte[] data) { writeBytes(key, data); }

    // texts, stored as UTF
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
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            new DataOutputStream(bos).writeUTF(value == null ? "" : value);
            writeBytes(key, bos.toByteArray());
        } catch (Exception e) {
        }
    }

    public static String loadString(String key) { return readString(key); }
    public static String loadRecord(String key) { return readString(key); }
    public static void putString(String key, String value) { writeString(key, value); }
    public static void saveRecord(String key, String value) { writeString(key, value); }
    public static void write(String key, String value) { writeString(key, value); }
    public static void store(String key, String value) { writeString(key, value); }
    public static void save(String key, String value) { writeString(key, value); }

    // numbers: -1 where nothing is saved
    public static int readInt(String key) {
        byte[] data = readBytes(key);
        if (data == null || data.length < 4) {
            return -1;
        }
        try {
            return new DataInputStream(new ByteArrayInputStream(data)).readInt();
        } catch (Exception e) {
            return -1;
        }
    }

    public static void writeInt(String key, int value) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            new DataOutputStream(bos).writeInt(value);
            writeBytes(key, bos.toByteArray());
        } catch (Exception e) {
        }
    }

    public static int getInt(String key) { return readInt(key); }
    public static int loadInt(String key) { return readInt(key); }
    public static void saveInt(String key, int value) { writeInt(key, value); }
    public static void putInt(String key, int value) { writeInt(key, value); }
    public static void saveRecord(String key, int value) { writeInt(key, value); }
    public static void writeRecord(String key, int value) { writeInt(key, value); }
    public static void save(String key, int value) { writeInt(key, value); }

}
