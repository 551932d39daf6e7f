/*
 * Keeps a persistent list of "key:value" strings in a SyncVector. The list is loaded once from the
 * RMS record named storeKey and rewritten in full after every change. put replaces the entry for a
 * key, get parses the integer after the colon, list builds numbered key labels, and remove and
 * clearAll delete entries. The static initializer must run initKeys, then initNumbers, then the
 * load, because the load uses both storeKey and constants[0].
 */
package game21;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class ScoreTable {
    private static SyncVector entries;
    private static int[] constants;
    private static int guard;
    private static String storeKey;
    private static String encodedKeys;

    static {
        initKeys();
        initNumbers();
        (entries = new SyncVector()).removeAllElements();
        try {
            final byte[] stored;
            // Record layout: an int count, then that many writeUTF strings, matching what save
            // writes. Exceptions are swallowed, so a bad record keeps whatever entries were read
            // before the failure.
            if ((stored = RMS.read(storeKey)) != null) {
                final ByteArrayInputStream in = new ByteArrayInputStream(stored);
                final DataInputStream inputStream = new DataInputStream(in);
                final int count = inputStream.readInt();
                int n = constants[0];
                while (n < count) {
                    entries.addElement(inputStream.readUTF());
                    ++n;
                }
                inputStream.close();
                in.close();
            }
        } catch (Exception ex) {
        }
    }

    public static void remove(final String key) {
        if (guard != guard) {
        }

        int i = constants[0];
        while (i < entries.size()) {
            final String entry;
            // An entry matches when it equals the key exactly or starts with "key:". Only the
            // first match is removed and saved, which is enough for entries that put creates,
            // since put removes any earlier match first.
            if ((entry = (String) entries.elementAt(i)).startsWith(key + ":") || entry.equals(key)) {
                entries.removeElementAt(i);
                save();
                return;
            }
            ++i;
        }
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(final byte[] data) {
        if (guard != guard) {
        }

        final int length = data.length - 2;
        final byte[] decoded = new byte[length];
        final byte[] key = {};
        for (int i = 0; i < length; ++i) {
            decoded[i] = (byte) ((((data[i] & 0xFF) ^ (i * 13 & 0xFF)) ^ (key[i * 7 + 3 & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF) & 0xFF);
        }
        int hash = 0;
        for (int k = 0; k < length; ++k) {
            hash = (hash * 31 + (decoded[k] & 0xFF) & 0xFFFF);
        }
        if (hash != (((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    public static SyncVector list() {
        if (guard != guard) {
        }

        final SyncVector syncVector = new SyncVector();
        int i = constants[0];
        while (i < entries.size()) {
            final String s;
            // The label is the text before the first colon, or the whole entry when it has no
            // colon.
            final int index = (s = (String) entries.elementAt(i)).indexOf(":");
            int n = constants[0];
            String substring = s;
            if (index >= 0) {
                substring = s.substring(n, index);
            }
            n = i;
            // The shown number is the index plus constants[1].
            syncVector.addElement(n + constants[1] + ". " + substring);
            ++i;
        }
        return syncVector;
    }

    private static void initKeys() {
        if (guard != guard) {
        }

        storeKey = decodeString(new byte[]{});
        encodedKeys = decodeString(new byte[]{});
    }

    private static void initNumbers() {
        if (guard != guard) {
        }

        final String encoded = encodedKeys;

        final int n = encoded.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; ++i) {
            ScoreTable.constants[i] = (encoded.charAt(i * 4) << 24 | encoded.charAt(i * 4 + 1) << 16 | encoded.charAt(i * 4 + 2) << 8 | encoded.charAt(i * 4 + 3));
        }
    }

    private static void save() {
        if (guard != guard) {
        }

        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final DataOutputStream outputStream = new DataOutputStream(out);
        try {
            // The count is written before the strings so the load knows how many to read. Any
            // failure is swallowed, leaving memory and storage possibly different.
            outputStream.writeInt(entries.size());
            int i = constants[0];
            while (i < entries.size()) {
                outputStream.writeUTF((String) entries.elementAt(i));
                ++i;
            }
            outputStream.flush();
            out.flush();
            RMS.write(storeKey, out.toByteArray());
        } catch (Exception ex) {
        }
    }

    public static void put(final String key, final int value) {
        if (guard != guard) {
        }

        remove(key);
        // The entry is appended at the end, so an updated key moves to the end of list order.
        entries.addElement(key + ":" + value);
        save();
    }

    public static int get(final String key) {
        if (guard != guard) {
        }

        int i = constants[0];
        while (i < entries.size()) {
            final String s;
            if ((s = (String) entries.elementAt(i)).startsWith(key + ":")) {
                final int index;
                // At least constants[1] characters must follow the first colon. A missing key, an
                // empty value or a non-numeric value all return constants[2].
                if ((index = s.indexOf(":")) >= 0 && index < s.length() - constants[1]) {
                    try {
                        return Integer.parseInt(s.substring(index + constants[1]));
                    } catch (Exception ex) {
                        return constants[2];
                    }
                }
            }
            ++i;
        }
        return constants[2];
    }

    public static void clearAll() {
        if (guard != guard) {
        }

        // Clearing is persisted at once, leaving a stored count of zero.
        entries.removeAllElements();
        save();
    }
}
