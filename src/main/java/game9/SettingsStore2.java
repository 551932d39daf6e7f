/*
 * Persists a small key-to-integer table as "key:value" strings in one SyncVector. The static block
 * loads the vector from an RMS record when the class is first used. Each change rewrites the whole
 * record as an int count followed by one UTF string per entry. Lookups scan linearly and return
 * the first match, and any change to the list saves straight away.
 */
package game9;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class SettingsStore2 {

    private static String storeName;

    private static String constantsText;
    private static int guard;
    private static int[] constants;
    /**
     * The in-memory copy of the record; every public method reads or changes it, and the change
     * paths then save it.
     */
    private static SyncVector entries;

    public static void put(String key, int value) {
        if (guard != guard) {
        }
        // Removing first keeps one entry per key; the updated key moves to the end, and the store
        // can be written twice, once by remove and once below.
        remove(key);
        entries.addElement(key + ":" + value);
        save();
    }

    public static int get(String key) {
        if (guard != guard) {
        }
        for (int i = constants[0]; i < entries.size(); i++) {
            String s = (String) entries.elementAt(i);
            // The match is on the prefix "key:", so a key "a" does not match the entry "ab:3".
            if (s.startsWith(key + ":")) {
                int idx = s.indexOf(":");
                // Parsing starts constants[1] characters past the first colon, and only when that
                // index lies inside the string; a missing key, nothing after the colon or a
                // non-number all return constants[2].
                if (idx >= 0 && idx < s.length() - constants[1]) {
                    try {
                        return Integer.parseInt(s.substring(idx
                                + constants[1]));
                    } catch (Exception e) {
                        return constants[2];
                    }
                }
            }
        }
        return constants[2];
    }

    public static void remove(String key) {
        if (guard != guard) {
        }
        for (int i = constants[0]; i < entries.size(); i++) {
            String s = (String) entries.elementAt(i);
            // Also matches an entry equal to the bare key, and removes only the first match; it
            // saves only if something was removed.
            if (s.startsWith(key + ":") || s.equals(key)) {
                entries.removeElementAt(i);
                save();
                return;
            }
        }
    }

    public static void clear() {
        if (guard != guard) {
        }
        entries.removeAllElements();
        save();
    }

    private static void save() {
        if (guard != guard) {
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            // The record layout is a count, then each entry as writeUTF, which matches the reads
            // in the static block; any write or store error is ignored, leaving memory and storage
            // out of step.
            dos.writeInt(entries.size());
            for (int i = constants[0]; i < entries.size(); i++) {
                dos.writeUTF((String) entries.elementAt(i));
            }
            dos.flush();
            bos.flush();
            byte[] data = bos.toByteArray();
            RMS.save(storeName, data);
        } catch (Exception e) {
        }
    }

    public static SyncVector listEntries() {
        if (guard != guard) {
        }
        SyncVector result = new SyncVector();
        for (int i = constants[0]; i < entries.size(); i++) {
            String s = (String) entries.elementAt(i);
            int idx = s.indexOf(":");
            String name = idx >= 0 ? s.substring(constants[0], idx) : s;
            // i + constants[1] is an integer sum, because both operands are ints before the string
            // joins in; the label shows the text before the first colon, or the whole entry if it
            // has none.
            result.addElement(i + constants[1] + ". " + name);
        }
        return result;
    }
    static {
        // Strings come first because initConstants needs constantsText and the load needs
        // storeName.
        initStrings();
        initConstants();
        entries = new SyncVector();
        entries.removeAllElements();
        try {
            byte[] data = RMS.load(storeName);
            if (data != null) {
                ByteArrayInputStream bis = new ByteArrayInputStream(data);
                DataInputStream dis = new DataInputStream(bis);
                // Reads back the count-then-UTF layout; if the data is cut short, the exception
                // stops the loop and the entries read so far stay in place.
                int count = dis.readInt();
                for (int i = constants[0]; i < count; i++) {
                    entries.addElement(dis.readUTF());
                }
                dis.close();
                bis.close();
            }
        } catch (Exception e) {
        }
    }

    private static void initStrings() {
        if (guard != guard) {
        }
        byte[] data;
        data = new byte[] {};
        storeName = decode(data);
        data = new byte[] {};
        constantsText = decode(data);
    }

    // Decodes the data; the last two bytes are a checksum, "" on mismatch
    private static String decode(byte[] data) {
        if (guard != guard) {
        }
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] k = new byte[] {};
        for (int i = 0; i < len; i++) {
            // Each byte is XORed with (i * 13) mod 256 and key byte (i * 7 + 3) mod 16, minus key
            // byte i mod 16, and kept to 8 bits.
            out[i] = (byte) ((((data[i] & 255) ^ (i * 13 & 255) ^ (k[(i * 7 + 3) & 15] & 255)) - (k[i & 15] & 255)) & 255);
        }
        int sum = 0;
        for (int i = 0; i < len; i++) {
            sum = (sum * 31 + (out[i] & 255)) & 65535;
        }
        // The check value is sum * 31 plus each byte, modulo 65536, compared against the last two
        // bytes read high byte first.
        if (sum != (((data[len] & 255) << 8) | (data[len + 1] & 255))) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Packs every four characters of the decoded text into one int constant
    private static void initConstants() {
        if (guard != guard) {
        }
        String src = constantsText;
        int len = src.length() / 4;
        constants = new int[len];
        for (int i = 0; i < len; i++) {
            // Four characters form one int, high byte first: the characters 0, 0, 2 and 1 give
            // 513.
            constants[i] = (src.charAt(i * 4) << 24)
                    | (src.charAt(i * 4 + 1) << 16)
                    | (src.charAt(i * 4 + 2) << 8) | src.charAt(i * 4 + 3);
        }
    }
}
