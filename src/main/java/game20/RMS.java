package game20;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import lib.RecordStore;

/**
 * The package's record stores: each named store holds one record, read and written whole
 * (bytes, a UTF-8 string or an int). A store that is missing or empty reads as null, or -1 for ints.
 */
public final class RMS {

    private RMS() {
    }

    public static byte[] load(String name) {
        javax.microedition.rms.RecordStore rs = null;
        try {
            rs = RecordStore.tpenRecordStore(name, true);
            if (rs.getNumRecords() > 0) {
                return rs.getRecord(firstId(rs));
            }
        } catch (Exception e) {
        } finally {
            close(rs);
        }
        return null;
    }

    private static int firstId(javax.microedition.rms.RecordStore rs) throws Exception {
        javax.microedition.rms.RecordEnumeration en = rs.enumerateRecords(null, null, false);
        try {
            return en.nextRecordId();
        } finally {
            en.destroy();
        }
    }

    public static void save(String name, byte[] data) {
        javax.microedition.rms.RecordStore rs = null;
        try {
            rs = RecordStore.tpenRecordStore(name, true);
            if (data == null) {
                data = new byte[0];
            }
            if (rs.getNumRecords() > 0) {
                rs.setRecord(firstId(rs), data, 0, data.length);
            } else {
                rs.addRecord(data, 0, data.length);
            }
        } catch (Exception e) {
        } finally {
            close(rs);
        }
    }

    private static void close(javax.microedition.rms.RecordStore rs) {
        if (rs != null) {
            try {
                rs.closeRecordStore();
            } catch (Exception e) {
            }
        }
    }

    public static void save(String name, String text) {
        save(name, toBytes(text));
    }

    public static void save(String name, StringBuilder text) {
        save(name, text.toString());
    }

    /**
     * The start path's step before the screens are made (GameLauncher): the saved game settings and
     * selection are read back.
     */
    public static void save() {
        GameSettings.load();
        SelectionStore.loadState();
    }

    public static String read(String name) {
        byte[] data = load(name);
        if (data == null) {
            return null;
        }
        try {
            return new String(data, "UTF-8");
        } catch (Exception e) {
            return new String(data);
        }
    }

    public static void write(String name, String text) {
        save(name, text);
    }

    public static void write(String name, byte[] data) {
        save(name, data);
    }

    private static byte[] toBytes(String text) {
        if (text == null) {
            text = "";
        }
        try {
            return text.getBytes("UTF-8");
        } catch (Exception e) {
            return text.getBytes();
        }
    }

    public static byte[] readBytes(String name) {
        return load(name);
    }

    public static byte[] readRecord(String name) {
        return load(name);
    }

    public static void writeRecord(String name, byte[] data) {
        save(name, data);
    }

    public static int readInt(String name) {
        byte[] data = load(name);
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
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            new DataOutputStream(bytes).writeInt(value);
            save(name, bytes.toByteArray());
        } catch (Exception e) {
        }
    }

    public static void deleteRMS(String name) {
        try {
            RecordStore.teleteRecordStore(name);
        } catch (Exception e) {
        }
    }

    /** Deletes every store of this package. */
    public static void deleteAllResInNso() {
        String[] names = javax.microedition.rms.RecordStore.listRecordStores();
        if (names == null) {
            return;
        }
        for (int i = 0; i < names.length; i++) {
            if (names[i].length() > 0 && names[i].charAt(0) == 't') {
                deleteRMS(names[i].substring(1));
            }
        }
    }

    public static void clear() {
        deleteAllResInNso();
    }
}
