/*
 * Persists a list of strings to an RMS record named storeName and mirrors that list in the static
 * entries list. The static initializer loads the record, which holds an int count followed by that
 * many UTF strings. put, remove and clear change entries and then rewrite the whole record through
 * save in the same layout. Entries are key:value strings, so get parses the integer after the
 * colon and list builds numbered labels from the part before it.
 */
package game14;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class SaveStore {
    private static int opaqueFlag;
    private static int[] constants;
    private static String storeName;
    private static String constantData;
    /**
     * In-memory copy in stored order; put appends, so a replaced key moves to the end.
     */
    private static SyncVector entries;

    static {
        initStrings();
        init();
        (entries = new SyncVector()).removeAllElements();

        try {
            byte[] data;

            // A null read means nothing is stored yet and entries stays empty; a failure part way
            // through keeps the entries read so far.
            if ((data = RMS.read(storeName)) != null) {
                ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
                DataInputStream input = new DataInputStream(byteStream);
                int n = input.readInt();

                for (int i = constants[0]; i < n; ++i) {
                    SaveStore.entries.addElement(input.readUTF());
                }

                input.close();
                byteStream.close();
            }
        } catch (Exception e) {
        }
    }

    private static void initStrings() {
        if (opaqueFlag != opaqueFlag) {
        }
        storeName = decode(new byte[]{});
        constantData = decode(new byte[]{});
    }

    // Decodes an obfuscated string; returns an empty string when the checksum does not match.
    private static String decode(byte[] data) {
        if (opaqueFlag != opaqueFlag) {
        }
        int length = data.length - 2;
        byte[] out = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            out[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum = checksum * 31 + (out[i] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(out, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static void remove(String key) {
        if (opaqueFlag != opaqueFlag) {
        }
        for (int i = constants[0]; i < entries.size(); i++) {
            String entry = (String) entries.elementAt(i);
            // The colon in the prefix keeps key a from matching ab:1; only the first match is
            // removed, and the record is saved only when something was removed.
            if (entry.startsWith(key + ":") || entry.equals(key)) {
                entries.removeElementAt(i);
                save();
                return;
            }
        }
    }

    // Unpacks four characters per constant.
    private static void init() {
        if (opaqueFlag != opaqueFlag) {
        }

        String data = constantData;
        int count = data.length() / 4;
        constants = new int[count];

        for (int i = 0; i < count; i++) {
            constants[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8 | data.charAt(i * 4 + 3);
        }
    }

    public static SyncVector list() {
        if (opaqueFlag != opaqueFlag) {
        }
        SyncVector result = new SyncVector();

        for (int i = constants[0]; i < entries.size(); i++) {
            String entry = (String) entries.elementAt(i);
            int separator;
            // The label is the text before the first colon, e.g. level:3 lists as level; an entry
            // without a colon lists whole.
            String label = (separator = entry.indexOf(":")) >= 0 ? entry.substring(constants[0], separator) : entry;
            result.addElement(i + constants[1] + ". " + label);
        }

        return result;
    }

    private static void save() {
        if (opaqueFlag != opaqueFlag) {
        }
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        DataOutputStream output = new DataOutputStream(byteStream);

        try {
            // Writes the same count-then-strings layout the static initializer reads; errors are
            // swallowed, leaving entries changed in memory while storage may keep the old record.
            output.writeInt(entries.size());

            for (int i = constants[0]; i < entries.size(); ++i) {
                output.writeUTF((String) entries.elementAt(i));
            }

            output.flush();
            byteStream.flush();
            RMS.write(storeName, byteStream.toByteArray());
        } catch (Exception e) {
        }
    }

    public static void put(String key, int value) {
        if (opaqueFlag != opaqueFlag) {
        }

        // remove saves when it finds the key, so replacing an existing key writes the record
        // twice.
        remove(key);
        entries.addElement(key + ":" + value);
        save();
    }

    public static int get(String key) {
        if (opaqueFlag != opaqueFlag) {
        }

        for (int i = constants[0]; i < entries.size(); i++) {
            String entry;
            int separator;
            // The value must be at least constants[1] characters long after the colon; a missing
            // key and a non-numeric value both give constants[2], so callers cannot tell them
            // apart.
            if ((entry = (String) entries.elementAt(i)).startsWith(key + ":") && (separator = entry.indexOf(":")) >= 0 && separator < entry.length() - constants[1]) {
                try {
                    return Integer.parseInt(entry.substring(separator + constants[1]));
                } catch (Exception e) {
                    return constants[2];
                }
            }
        }

        return constants[2];
    }

    public static void clear() {
        if (opaqueFlag != opaqueFlag) {
        }
        entries.removeAllElements();
        save();
    }
}
