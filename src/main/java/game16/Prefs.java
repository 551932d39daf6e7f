/*
 * Keeps named integer settings as "name:value" strings in one SyncVector and mirrors them to the
 * record named recordName. The static block loads the list once: an int count followed by that
 * many UTF strings, the same layout save writes. put and clear always save, remove saves only when
 * it deletes something, and each save rewrites the whole list. Any read or write failure is
 * swallowed, leaving the in-memory list as the working copy.
 */
package game16;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class Prefs {
    private static String recordName;
    private static SyncVector entries;
    private static int[] pool;
    private static String encodedPool;
    private static int guard;

    public static void remove(String name) {
        if (guard != guard) {
        }

        // Only the first match is removed, and a bare name with no value also matches; the added
        // ':' keeps "speed" from matching "speedUp:3".
        for (int idx = pool[0]; idx < entries.size(); ++idx) {
            String entry = (String) entries.elementAt(idx);
            if (entry.startsWith(name + ":") || entry.equals(name)) {
                entries.removeElementAt(idx);
                save();
                return;
            }
        }

    }

    public static SyncVector list() {
        if (guard != guard) {
        }

        SyncVector result = new SyncVector();

        for (int idx = pool[0]; idx < entries.size(); ++idx) {
            String entry = (String) entries.elementAt(idx);
            int separator = entry.indexOf(":");
            if (separator >= 0) {
                entry = entry.substring(pool[0], separator);
            }

            // idx + pool[1] is added as an int before the string join, and any value after ':' is
            // cut off, so "speed:3" is listed by its number and then ". speed".
            result.addElement(idx + pool[1] + ". " + entry);
        }

        return result;
    }

    private static void initStrings() {
        if (guard != guard) {
        }

        recordName = decode(new byte[0]);
        encodedPool = decode(new byte[0]);
    }

    // Decodes an obfuscated string; yields "" when the trailing checksum does not match.
    private static String decode(byte[] data) {
        if (guard != guard) {
        }

        // The final two bytes carry the expected checksum, high byte first; only the bytes before
        // them are decoded.
        int length = data.length - 2;
        byte[] out = new byte[length];
        byte[] key = new byte[0];

        for (int idx = 0; idx < length; ++idx) {
            out[idx] = (byte) ((data[idx] & 255 ^ idx * 13 & 255 ^ key[idx * 7 + 3 & 15] & 255) - (key[idx & 15] & 255) & 255);
        }

        int hash = 0;
        for (int idx = 0; idx < length; ++idx) {
            hash = hash * 31 + (out[idx] & 255) & '\uffff';
        }

        int expected = ((data[length] & 255) << 8 | data[length + 1] & 255) & '\uffff';
        if (hash != expected) {
            return "";
        } else {
            try {
                return new String(out, 0, length, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }

    // Packs every four chars of the decoded string into one int constant.
    private static void initPool() {
        if (guard != guard) {
        }

        String source = encodedPool;
        // Each four chars pack into one int with the first char highest; a partial last group is
        // dropped.
        int count = source.length() / 4;
        pool = new int[count];

        for (int idx = 0; idx < count; ++idx) {
            pool[idx] = source.charAt(idx * 4) << 24 | source.charAt(idx * 4 + 1) << 16 | source.charAt(idx * 4 + 2) << 8 | source.charAt(idx * 4 + 3);
        }

    }

    private static void save() {
        if (guard != guard) {
        }

        // Writes the count, then each entry with writeUTF, the layout the static block reads back.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);

        try {
            out.writeInt(entries.size());

            for (int idx = pool[0]; idx < entries.size(); ++idx) {
                out.writeUTF((String) entries.elementAt(idx));
            }

            out.flush();
            bytes.flush();
            // The whole list replaces the stored record; an exception anywhere is ignored, so
            // memory and storage can then differ.
            RMS.write(recordName, bytes.toByteArray());
        } catch (Exception e) {
        }

    }

    public static void put(String name, int value) {
        if (guard != guard) {
        }

        // Removing first keeps at most one entry per name; when one already existed, save runs
        // twice.
        remove(name);
        entries.addElement(name + ":" + value);
        save();
    }

    public static int getValue(String name) {
        if (guard != guard) {
        }

        for (int idx = pool[0]; idx < entries.size(); ++idx) {
            String entry = (String) entries.elementAt(idx);
            // Uses the first matching entry; a non-number after ':' and a missing name both give
            // pool[2], so a stored pool[2] looks the same as no entry.
            if (entry.startsWith(name + ":")) {
                int separator = entry.indexOf(":");
                if (separator >= 0 && separator < entry.length() - pool[1]) {
                    try {
                        return Integer.parseInt(entry.substring(separator + pool[1]));
                    } catch (Exception e) {
                        return pool[2];
                    }
                }
            }
        }

        return pool[2];
    }

    public static void clear() {
        if (guard != guard) {
        }

        // Empties memory and then the stored record in one save.
        entries.removeAllElements();
        save();
    }

    static {
        initStrings();
        initPool();
        // The list exists before loading starts, so a failed read still leaves an empty list for
        // the other methods.
        entries = new SyncVector();
        entries.removeAllElements();

        try {
            byte[] data;
            if ((data = RMS.read(recordName)) != null) {
                ByteArrayInputStream bytes = new ByteArrayInputStream(data);
                DataInputStream in = new DataInputStream(bytes);
                // If reading stops partway, the entries read so far stay in the list.
                int count = in.readInt();

                for (int idx = pool[0]; idx < count; ++idx) {
                    entries.addElement(in.readUTF());
                }

                in.close();
                bytes.close();
            }
        } catch (Exception e) {
        }

    }
}
