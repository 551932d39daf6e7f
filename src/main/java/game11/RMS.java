package game11;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import lib.RecordStore;

// The game's saved data: one record store per key (through lib.RecordStore, under the
// letter k), its first record holding the value. Resources (images, frame tables) are kept the
// same way under their ids, and listed in one more store so they can be dropped together.
public class RMS {
    private static final String RESOURCE_INDEX = "resIndex";

    // The stored bytes of the key, or null when it has none.
    public static byte[] read(String key) {
        javax.microedition.rms.RecordStore store = null;
        try {
            store = RecordStore.kpenRecordStore(key, false);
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

    // Replaces the key's stored bytes.
    public static void write(String key, byte[] data) {
        javax.microedition.rms.RecordStore store = null;
        try {
            store = RecordStore.kpenRecordStore(key, true);
            byte[] value = data == null ? new byte[0] : data;
            if (store.getNumRecords() == 0) {
                store.addRecord(value, 0, value.length);
            } else {
                store.setRecord(1, value, 0, value.length);
            }
        } catch (Exception e) {
        } finally {
            close(store);
        }
    }

    public static void write(String key, String value) {
        write(key, toBytes(value));
    }

    public static void write(String key, int value) {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try {
            new DataOutputStream(buffer).writeInt(value);
        } catch (Exception e) {
        }
        write(key, buffer.toByteArray());
    }

    // The key's int, or -1 when it has none.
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

    // The key's text, or null when it has none.
    public static String loadString(String key) {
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

    private static byte[] toBytes(String value) {
        if (value == null) {
            return new byte[0];
        }
        try {
            return value.getBytes("UTF-8");
        } catch (Exception e) {
            return value.getBytes();
        }
    }

    public static void delete(String key) {
        try {
            RecordStore.keleteRecordStore(key);
        } catch (Exception e) {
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

    // The other names callers use for the same reads and writes.
    public static byte[] load(String key) {
        return read(key);
    }

    public static byte[] loadBytes(String key) {
        return read(key);
    }

    public static byte[] loadRMS(String key) {
        return read(key);
    }

    public static byte[] readBytes(String key) {
        return read(key);
    }

    public static byte[] readRecord(String key) {
        return read(key);
    }

    public static int loadInt(String key) {
        return readInt(key);
    }

    public static int readValue(String key) {
        return readInt(key);
    }

    public static void save(String key, byte[] data) {
        write(key, data);
    }

    public static void save(String key, String value) {
        write(key, value);
    }

    public static void saveBytes(String key, byte[] data) {
        write(key, data);
    }

    public static void saveRMS(String key, byte[] data) {
        write(key, data);
    }

    public static void saveInt(String key, int value) {
        write(key, value);
    }

    public static void saveString(String key, String value) {
        write(key, value);
    }

    public static void deleteRMS(String key) {
        delete(key);
    }

    // A resource record (an image or table fetched from the server), listed in the index.
    public static void writeRecord(String key, byte[] data) {
        write(key, data);
        Vector keys = resourceKeys();
        if (!keys.contains(key)) {
            keys.addElement(key);
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(buffer);
            try {
                out.writeInt(keys.size());
                for (int i = 0; i < keys.size(); i++) {
                    out.writeUTF((String) keys.elementAt(i));
                }
            } catch (Exception e) {
            }
            write(RESOURCE_INDEX, buffer.toByteArray());
        }
    }

    private static Vector resourceKeys() {
        Vector keys = new Vector();
        byte[] data = read(RESOURCE_INDEX);
        if (data != null) {
            try {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
                int count = in.readInt();
                for (int i = 0; i < count; i++) {
                    keys.addElement(in.readUTF());
                }
            } catch (Exception e) {
            }
        }
        return keys;
    }

    // Drops every stored resource and their index.
    public static void deleteAllResInNso() {
        Vector keys = resourceKeys();
        for (int i = 0; i < keys.size(); i++) {
            delete((String) keys.elementAt(i));
        }
        delete(RESOURCE_INDEX);
    }

    // Restores the saved game state and settings once the entry list is loaded.
    public static void load() {
        GameRuntime.loadState();
        SettingsForm4.load();
        SettingsForm5.load();
    }
}
