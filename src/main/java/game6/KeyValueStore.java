/*
 * Persists integer settings as "key:value" strings in a list that is loaded once from a record
 * store when the class initializes. put replaces a key's entry, remove drops one, and clear
 * empties the list; each then rewrites the whole store through save. getValue scans for the first
 * entry with the key's prefix and parses the text after the colon, falling back to a table
 * default. The stored format is an int count followed by that many UTF strings.
 */
package game6;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class KeyValueStore {
    private static SyncedList entries;
    private static int[] constants;
    private static int opaque;
    private static String storeName;
    private static String encodedConstants;

    static {
        initStrings();
        initConstants();

        // load saved "key:value" entries
        entries = new SyncedList();
        entries.removeAllElements();

        try {
            byte[] data;
            // A null result leaves the list empty.
            if ((data = RMS.readBytes(storeName)) != null) {
                ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
                DataInputStream dataStream = new DataInputStream(byteStream);

                // read count
                int count = dataStream.readInt();

                // read string values
                for (int i = constants[0]; i < count; i++) {
                    entries.addElement(dataStream.readUTF());
                }

                dataStream.close();
                byteStream.close();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Matches an entry that starts with key plus ":" or equals key exactly, so removing "ab"
     * leaves "abc:1" alone. Only the first match is removed and saved; when nothing matches, the
     * store is not rewritten.
     */
    public static void remove(String key) {
        for (int i = constants[0]; i < entries.size(); i++) {
            String entry;
            if ((entry = (String) entries.elementAt(i)).startsWith(key + ":") || entry.equals(key)) {
                entries.removeElementAt(i);
                save();
                return;
            }
        }
    }

    private static void initConstants() {
        String str = encodedConstants;

        constants = new int[str.length() / 4];

        for (int i = 0; i < constants.length; i++) {
            constants[i] = ((str.charAt(i * 4) << 24) |
                    (str.charAt(i * 4 + 1) << 16) |
                    (str.charAt(i * 4 + 2) << 8) |
                    str.charAt(i * 4 + 3));
        }
    }

    /**
     * Builds display lines of a number, a dot, a space and the part before the first colon, or the
     * whole entry if it has no colon. i + constants[1] is added as ints before the string is
     * joined, so entry "level:3" at index i shows its shifted position followed by ". level".
     */
    public static SyncedList listEntries() {
        SyncedList synced = new SyncedList();

        for (int i = constants[0]; i < entries.size(); i++) {
            String entry = (String) entries.elementAt(i);
            String name = entry;
            int colon = entry.indexOf(":");
            if (colon >= 0) {
                name = entry.substring(constants[0], colon);
            }
            synced.addElement(i + constants[1] + "." + " " + name);
        }
        return synced;
    }

    private static void initStrings() {
        storeName = decodeString(new byte[]{});
        encodedConstants = decodeString(new byte[]{});
    }

    /**
     * Writes all entries to the record store.
     */
    private static void save() {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        DataOutputStream dataStream = new DataOutputStream(byteStream);
        try {
            // The count goes first so the loader knows how many strings to read.
            dataStream.writeInt(entries.size());

            for (int i = constants[0]; i < entries.size(); i++) {
                dataStream.writeUTF((String) entries.elementAt(i));
            }

            dataStream.flush();
            byteStream.flush();

            RMS.write(storeName, byteStream.toByteArray());

            return;
        } catch (Exception e) {
            // Serialization or write failures are swallowed; the change stays in memory, but the
            // store may not reflect it.
            return;
        }
    }

    /**
     * Puts a keyname value pair into the RMS
     *
     * @param key   string key name
     * @param value value
     */
    public static void put(String key, int value) {
        // Removing first makes put a replacement rather than an addition; the new entry is
        // appended, so put("a", 5) on a first entry "a:1" moves the key to the end as "a:5".
        KeyValueStore.remove(key);
        entries.addElement(key + ":" + value);
        KeyValueStore.save();
    }

    /**
     * Find a record key and return its corresponding value
     *
     * @param key key name
     * @return the key's value, or a default value if none
     */
    public static int getValue(String key) {
        for (int i = constants[0]; i < entries.size(); i++) {
            String entry;
            if ((entry = (String) entries.elementAt(i)).startsWith(key + ":")) {
                int colon = entry.indexOf(":");
                if (colon >= 0 && colon < entry.length() - constants[1]) {
                    try {
                        return Integer.parseInt(entry.substring(colon + constants[1]));
                    } catch (Exception ex) {
                        return constants[2];
                    }
                }
            }
        }
        return constants[2];
    }

    /**
     * Saving an empty list writes a count of zero, so the next load reads no entries.
     */
    public static void clear() {
        entries.removeAllElements();
        save();
    }

    // Decodes an encoded string; returns an empty string when the checksum does not match.
    private static String decodeString(byte[] data) {
        int len = data.length - 2;
        byte[] key = new byte[len];
        byte[] salt = new byte[]{};
        for (int i = 0; i < len; i++) {
            int b = (data[i] & 0xFF) ^ ((i * 13) & 0xFF);
            b = b ^ (salt[(7 * i + 3) & 0x0F] & 0xFF);
            b = (b - (salt[i & 0x0F] & 0xFF)) & 0xFF;
            key[i] = (byte) b;
        }
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = (checksum * 31 + (key[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (checksum != expected) return "";
        try {
            return new String(key, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
