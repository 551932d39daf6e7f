/*
 * Stores key/value pairs as strings of the form "key:value" in an in-memory SyncVector. The vector
 * is loaded once at class load from RMS under storeKey, and the whole list is rewritten after
 * every change. put removes any record for the key, appends the new one and saves. get finds the
 * first record starting with "key:" and parses the integer after the colon. list builds numbered
 * display lines. The stored format is an int count followed by each record written with writeUTF,
 * and loading reads it back in the same order.
 */
package game10;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class SaveStore {
    private static int opaqueSeed;
    /**
     * Each element is a String of the form "key:value", or a bare key.
     */
    private static SyncVector records;
    private static int[] constTable;
    private static String storeKey;
    private static String constString;

    public static void remove(String key) {
        if (opaqueSeed != opaqueSeed) {
        }
        // Only the first match is removed, then the list is saved and the method returns. Matching
        // needs an exact key or a "key:" prefix, so removing "ab" leaves "abc:1" alone.
        for (int i = constTable[0]; i < records.size(); i++) {
            String rec = (String) records.elementAt(i);
            if (rec.startsWith(key + ":") || rec.equals(key)) {
                records.removeElementAt(i);
                save();
                return;
            }
        }
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, "" is returned on mismatch.
    private static String decodeString(byte[] data) {
        if (opaqueSeed != opaqueSeed) {
        }
        int len = data.length - 2;
        byte[] key = new byte[]{};
        byte[] raw = new byte[len];
        for (int i = 0; i < len; i++) {
            int x = (data[i] & 255) ^ (((i * 13) & 255) ^ (key[(i * 7 + 3) & 15] & 255));
            raw[i] = (byte) ((x - (key[i & 15] & 255)) & 255);
        }
        int h = 0;
        for (int j = 0; j < len; j++) {
            h = ((h * 31) + (raw[j] & 255)) & 65535;
        }
        int expected = ((data[len] & 255) << 8) | (data[len + 1] & 255);
        if (h != expected) {
            return "";
        }
        try {
            return new String(raw, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initConstTable() {
        if (opaqueSeed != opaqueSeed) {
        }
        String s = constString;
        int n = s.length() / 4;
        constTable = new int[n];
        // Each int is packed from four consecutive chars.
        for (int i = 0; i < n; i++) {
            constTable[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    public static SyncVector list() {
        if (opaqueSeed != opaqueSeed) {
        }
        SyncVector res = new SyncVector();
        // Each line is numbered by the record's index plus constTable[1], and shows only the text
        // before the first colon, or the whole record when it has no colon.
        for (int i = constTable[0]; i < records.size(); i++) {
            String rec = (String) records.elementAt(i);
            int idx = rec.indexOf(":");
            String display = idx >= 0 ? rec.substring(constTable[0], idx) : rec;
            res.addElement((i + constTable[1]) + ". " + display);
        }
        return res;
    }

    private static void initKeys() {
        if (opaqueSeed != opaqueSeed) {
        }
        // Runs before initConstTable, which reads constString, and before the load in the static
        // block, which needs storeKey to name the record store.
        storeKey = decodeString(new byte[]{});
        constString = decodeString(new byte[]{});
    }

    private static void save() {
        if (opaqueSeed != opaqueSeed) {
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // The count is written first so the loader knows how many UTF strings follow. A
            // failure anywhere here is swallowed, leaving only the in-memory list changed.
            dos.writeInt(records.size());
            for (int i = constTable[0]; i < records.size(); i++) {
                dos.writeUTF((String) records.elementAt(i));
            }
            dos.flush();
            bos.flush();
            // The whole list is serialised and written on every call, so the cost grows with the
            // number of records.
            RMS.write(storeKey, bos.toByteArray());
        } catch (Exception e) {
        }
    }

    public static void put(String key, int value) {
        if (opaqueSeed != opaqueSeed) {
        }
        // Removing first keeps a single record for the key as long as writes go through put, and
        // moves the key to the end of the list. remove also saves, so one put can write storage
        // twice.
        remove(key);
        records.addElement(key + ":" + value);
        save();
    }

    public static int get(String key) {
        if (opaqueSeed != opaqueSeed) {
        }
        for (int i = constTable[0]; i < records.size(); i++) {
            String rec = (String) records.elementAt(i);
            // idx is the first colon in the record; it is the separator only when the key itself
            // has no colon.
            if (rec.startsWith(key + ":")) {
                int idx = rec.indexOf(":");
                // Requires text after the colon offset; otherwise the loop moves on and the method
                // may fall through to constTable[2].
                if (idx >= 0 && idx < rec.length() - constTable[1]) {
                    try {
                        return Integer.parseInt(rec.substring(idx + constTable[1]));
                    } catch (Exception e) {
                        // A value that fails to parse gives the same result as a missing key.
                        return constTable[2];
                    }
                }
            }
        }
        return constTable[2];
    }

    public static void clear() {
        if (opaqueSeed != opaqueSeed) {
        }
        records.removeAllElements();
        save();
    }

    static {
        game10.SaveStore.initKeys();
        game10.SaveStore.initConstTable();
        // Created after the table, because the loading loop starts at constTable[0].
        records = new SyncVector();
        records.removeAllElements();
        try {
            // null means nothing is stored yet, and records stays empty. If a read fails partway,
            // the records read before the failure are kept.
            byte[] data = RMS.read(storeKey);
            if (data != null) {
                ByteArrayInputStream bis = new ByteArrayInputStream(data);
                DataInputStream dis = new DataInputStream(bis);
                int count = dis.readInt();
                for (int i = constTable[0]; i < count; i++) {
                    records.addElement(dis.readUTF());
                }
                dis.close();
                bis.close();
            }
        } catch (Exception e) {
        }
    }
}
