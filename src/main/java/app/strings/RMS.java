package app.strings;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordStore;

/**
 * The saved values: each key is a record store of its own (through lib.RecordStore, letter c),
 * whose first record holds the value's bytes. Strings are stored as UTF-8, numbers as four bytes.
 * Stores stay open in a cache until closeStore.
 */
public class RMS {
    private static final Hashtable open = new Hashtable();

    private static synchronized RecordStore store(String key, boolean create) {
        RecordStore rs = (RecordStore) open.get(key);
        if (rs == null) {
            try {
                rs = lib.RecordStore.cpenRecordStore(key, create);
                open.put(key, rs);
            } catch (Exception e) {
                return null;
            }
        }
        return rs;
    }

    /** The bytes kept under the key, or null when there are none. */
    public static synchronized byte[] read(String key) {
        RecordStore rs = store(key, false);
        if (rs == null) {
            return null;
        }
        try {
            if (rs.getNumRecords() == 0) {
                return null;
            }
            RecordEnumerationHolder first = new RecordEnumerationHolder(rs);
            return rs.getRecord(first.id);
        } catch (Exception e) {
            return null;
        }
    }

    /** Keeps the bytes under the key, in place of what was there. */
    public static synchronized void write(String key, byte[] data) {
        RecordStore rs = store(key, true);
        if (rs == null) {
            return;
        }
        try {
            byte[] bytes = data == null ? new byte[0] : data;
            if (rs.getNumRecords() == 0) {
                rs.addRecord(bytes, 0, bytes.length);
            } else {
                RecordEnumerationHolder first = new RecordEnumerationHolder(rs);
                rs.setRecord(first.id, bytes, 0, bytes.length);
            }
        } catch (Exception e) {
            Delay.log(String.valueOf(e));
        }
    }

    /** The first record's id of a store. */
    private static final class RecordEnumerationHolder {
        final int id;

        RecordEnumerationHolder(RecordStore rs) throws Exception {
            javax.microedition.rms.RecordEnumeration e = rs.enumerateRecords(null, null, false);
            int first = Integer.MAX_VALUE;
            while (e.hasNextElement()) {
                int id = e.nextRecordId();
                if (id < first) {
                    first = id;
                }
            }
            e.destroy();
            this.id = first;
        }
    }

    public static String getString(String key) {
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

    public static void setString(String key, String value) {
        try {
            write(key, value == null ? new byte[0] : value.getBytes("UTF-8"));
        } catch (Exception e) {
            write(key, value.getBytes());
        }
    }

    /** The number kept under the key, or -1 when there is none. */
    public static int getInt(String key) {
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

    public static void setInt(String key, int value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            new DataOutputStream(bytes).writeInt(value);
        } catch (Exception e) {
            return;
        }
        write(key, bytes.toByteArray());
    }

    public static byte[] getBytes(String key) {
        return read(key);
    }

    public static void setBytes(String key, byte[] data) {
        write(key, data);
    }

    public static byte[] getRecord(String key) {
        return read(key);
    }

    public static void putRecord(String key, byte[] data) {
        write(key, data);
    }

    public static byte[] readRecord(String key) {
        return read(key);
    }

    public static void writeRecord(String key, byte[] data) {
        write(key, data);
    }

    public static byte[] readBytes(String key) {
        return read(key);
    }

    public static void writeBytes(String key, byte[] data) {
        write(key, data);
    }

    public static byte[] load(String key) {
        return read(key);
    }

    public static void save(String key, byte[] data) {
        write(key, data);
    }

    public static void save(String key, String value) {
        setString(key, value);
    }

    public static byte[] loadData(String key) {
        return read(key);
    }

    public static void saveData(String key, byte[] data) {
        write(key, data);
    }

    public static byte[] loadRMS(String key) {
        return read(key);
    }

    public static void saveRMS(String key, byte[] data) {
        write(key, data);
    }

    public static String loadString(String key) {
        return getString(key);
    }

    public static void saveString(String key, String value) {
        setString(key, value);
    }

    public static void putString(String key, String value) {
        setString(key, value);
    }

    public static int readInt(String key) {
        return getInt(key);
    }

    public static void writeInt(String key, int value) {
        setInt(key, value);
    }

    public static void saveInt(String key, int value) {
        setInt(key, value);
    }

    public static void putInt(String key, int value) {
        setInt(key, value);
    }

    public static void putFlag(String key, int value) {
        setInt(key, value);
    }

    public static void writeValue(String key, int value) {
        setInt(key, value);
    }

    /** Drops the key's store and everything kept in it. */
    public static synchronized void deleteRMS(String key) {
        RecordStore rs = (RecordStore) open.remove(key);
        try {
            if (rs != null) {
                rs.closeRecordStore();
            }
        } catch (Exception e) {
            Delay.log(String.valueOf(e));
        }
        try {
            lib.RecordStore.celeteRecordStore(key);
        } catch (Exception e) {
            Delay.log(String.valueOf(e));
        }
    }

    /** Drops every store this program keeps (their names start with its letter). */
    public static synchronized void deleteAllResInNso() {
        closeStore();
        String[] names = RecordStore.listRecordStores();
        if (names == null) {
            return;
        }
        for (int i = 0; i < names.length; i++) {
            if (names[i].length() > 1 && names[i].charAt(0) == 'c') {
                try {
                    lib.RecordStore.celeteRecordStore(names[i].substring(1));
                } catch (Exception e) {
                    Delay.log(String.valueOf(e));
                }
            }
        }
    }

    /** Closes the stores opened so far. */
    public static synchronized void closeStore() {
        for (Enumeration e = open.elements(); e.hasMoreElements();) {
            try {
                ((RecordStore) e.nextElement()).closeRecordStore();
            } catch (Exception ex) {
                Delay.log(String.valueOf(ex));
            }
        }
        open.clear();
    }

    /** Opens every store this program keeps, so later reads find them in the cache. */
    public static synchronized void load() {
        String[] names = RecordStore.listRecordStores();
        if (names == null) {
            return;
        }
        for (int i = 0; i < names.length; i++) {
            if (names[i].length() > 1 && names[i].charAt(0) == 'c') {
                store(names[i].substring(1), false);
            }
        }
    }
}
