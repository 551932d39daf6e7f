/*
 * Keeps a list of "key:value" strings in memory and copies it to the record named by store_key.
 * The static initializer decodes that name and the constants, then loads the record as an int
 * count followed by that many UTF strings. The save method writes the same layout back after each
 * change made by put, remove or clear. The put method drops the first entry for its key before
 * appending, getValue parses the number after the colon, and list builds numbered display lines.
 * Exceptions while reading or writing are caught and ignored.
 */
package game18;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class PersistentStringList {

    private static int guard_rw_var;
    private static String store_key;
    private static int[] constants;
    /**
     * Shared list in insertion order; this order is both the stored order and the numbering order
     * used by list.
     */
    private static SyncVector entries;
    private static String constantString;      // encoded string constants

    /**
     * Shows only the part before the first colon, numbered from index plus constants[1]. An entry
     * "ace:120" becomes a line such as "1. ace", and an entry without a colon is shown whole.
     */
    public static SyncVector list() {
        int current;
        if (guard_rw_var != (current = guard_rw_var)) {
            int capture = current;
        }
        SyncVector result = new SyncVector();
        for (int index = constants[0]; index < entries.size(); ++index) {
            String entry = (String) entries.elementAt(index);
            int colonPos = entry.indexOf(":");
            String displayValue = colonPos >= 0 ? entry.substring(constants[0], colonPos) : entry;
            result.addElement((index + constants[1]) + ". " + displayValue);
        }
        return result;
    }

    /**
     * Both strings must be ready before initConstants and the record read in the static
     * initializer, which use them.
     */
    private static void initStrings() {
        int current;
        if (guard_rw_var != (current = guard_rw_var)) {
            int capture = current;
        }
        
        // Use obfuscated encoded string data
        byte[] encodedStoreKey = new byte[0];
        byte[] encodedConstantString = new byte[0];
        
        store_key = decodeString(encodedStoreKey);
        constantString = decodeString(encodedConstantString);
    }
    
    private static void initConstants() {
        int current;
        if (guard_rw_var != (current = guard_rw_var)) {
            int capture = current;
        }
        String encoded = constantString;
        int count = encoded.length() / 4;
        constants = new int[count];
        for (int index = 0; index < count; ++index) {
            constants[index] = encoded.charAt(index * 4) << 24
                    | encoded.charAt(index * 4 + 1) << 16
                    | encoded.charAt(index * 4 + 2) << 8
                    | encoded.charAt(index * 4 + 3);
        }
    }

    private static String decodeString(byte[] encoded) {
        int current;
        if (guard_rw_var != (current = guard_rw_var)) {
            int capture = current;
        }
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] stringKey = new byte[0];
        for (int index = 0; index < length; ++index) {
            decoded[index] = (byte) ((encoded[index] & 0xFF
                    ^ (index * 13 & 0xFF)
                    ^ (stringKey[index * 7 + 3 & 0xF] & 0xFF)) - (stringKey[index & 0xF] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int index = 0; index < length; ++index) {
            checksum = (checksum * 31 + (decoded[index] & 0xFF)) & 0xFFFF;
        }
        if (checksum != ((encoded[length] & 0xFF) << 8 | encoded[length + 1] & 0xFF)) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Writes the count and then each entry with writeUTF, the layout the static initializer reads.
     * Any exception is caught here, so callers never see a failed write.
     */
    private static void save() {
        int current;
        if (guard_rw_var != (current = guard_rw_var)) {
            int capture = current;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            dos.writeInt(entries.size());
            for (int index = constants[0]; index < entries.size(); ++index) {
                dos.writeUTF((String) entries.elementAt(index));
            }
            dos.flush();
            baos.flush();
            RMS.writeRecord(store_key, baos.toByteArray());
        } catch (Exception e) {
        }
    }

    /**
     * The value is stored as decimal text, so key "ace" with 120 becomes "ace:120" at the end of
     * the list. When an old entry existed, the record is written twice, once by remove and once
     * here.
     */
    public static void put(String key, int value) {
        if (guard_rw_var != guard_rw_var) {
        }
        PersistentStringList.remove(key);
        entries.addElement(key + ":" + value);
        PersistentStringList.save();
    }

    public static void remove(String key) {
        int current;
        if (guard_rw_var != (current = guard_rw_var)) {
            int capture = current;
        }
        for (int index = constants[0]; index < PersistentStringList.entries.size(); ++index) {
            String entry = (String) PersistentStringList.entries.elementAt(index);
            // Matches either "key:" as a prefix or the bare key. The prefix test includes the
            // colon, so "ab" does not match "abc:5".
            if (!entry.startsWith(key + ":") && !entry.equals(key)) continue;
            PersistentStringList.entries.removeElementAt(index);
            PersistentStringList.save();
            // Only the first match is removed, and the loop exits right after, so the shift of
            // later indices is never walked.
            break;
        }
    }

    /**
     * Returns constants[2] when no entry matches, when too little follows the colon, or when the
     * text after the colon is not an integer. Only the first matching entry is parsed.
     */
    public static int getValue(String key) {
        if (guard_rw_var != guard_rw_var) {
        }
        for (int index = constants[0]; index < entries.size(); ++index) {
            String entry = (String) entries.elementAt(index);
            if (!entry.startsWith(key + ":")) continue;
            int colonPos = entry.indexOf(":");
            // Skips entries whose first colon leaves fewer than constants[1] characters after it,
            // such as a bare "ace:".
            if (colonPos < 0 || colonPos >= entry.length() - constants[1]) continue;
            try {
                return Integer.parseInt(entry.substring(colonPos + constants[1]));
            } catch (Exception e) {
                return constants[2];
            }
        }
        return constants[2];
    }

    public static void clear() {
        int current;
        if (guard_rw_var != (current = guard_rw_var)) {
            int capture = current;
        }
        entries.removeAllElements();
        // The cleared list is saved right away, so the stored record becomes an empty list as
        // well.
        PersistentStringList.save();
    }

    static {
        initStrings();
        initConstants();
        // The list exists before the record read, so a failed or missing read still leaves a
        // usable empty list.
        entries = new SyncVector();
        entries.removeAllElements();
        try {
            byte[] record;
            // A missing record leaves the list empty. A truncated record throws partway through
            // the loop and keeps the entries already read.
            if ((record = RMS.readRecord(store_key)) != null) {
                ByteArrayInputStream bais = new ByteArrayInputStream(record);
                DataInputStream dis = new DataInputStream(bais);
                int count = dis.readInt();
                for (int index = constants[0]; index < count; ++index) {
                    entries.addElement(dis.readUTF());
                }
                dis.close();
                bais.close();
            }
        } catch (Exception e) {
        }
    }

}
