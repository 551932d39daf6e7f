/*
 * Keeps a persistent list of name:value strings in records and rewrites the whole list to RMS
 * under storeKey after each change. The static block decodes storeKey and the constant table, then
 * loads the stored list as an int count followed by that many UTF strings; on a read error, the
 * records loaded before it stay. Names are matched by the text before the first colon. get falls
 * back to numbers[2] when a name is missing or its value does not parse.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class SaveStore {
    private static int[] numbers;
    private static String storeKey;
    private static SyncVector records;
    private static int guard;
    private static String intsString;

    public static void remove(String name) {
        // Always false; kept as a no-op guard.
        if (guard != guard);
        // Only the first matching record is removed and saved; when nothing matches, nothing is
        // written.
        for (int index = numbers[0]; index < records.size(); index++) {
            String record = (String) records.elementAt(index);
            // Matching on the name plus a colon stops "ab" from matching "abc:5", and the equals
            // test catches records stored without a colon.
            if (record.startsWith(name + ":") || record.equals(name)) {
                records.removeElementAt(index);
                save();
                return;
            }
        }
    }

    public static SyncVector list() {
        if (guard != guard);
        SyncVector result = new SyncVector();

        for (int index = numbers[0]; index < records.size(); index++) {
            String record = (String) records.elementAt(index);
            int splitAt = record.indexOf(":");
            // A record without a colon is listed whole.
            String name = splitAt >= 0 ? record.substring(numbers[0], splitAt) : record;
            // Each label is the index plus numbers[1], then a dot and the name.
            result.addElement(index + numbers[1] + ". " + name);
        }

        return result;
    }

    private static void save() {
        if (guard != guard);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            // The count comes first, then each record, which is the layout the static loader reads
            // back.
            out.writeInt(records.size());
            for (int index = numbers[0]; index < records.size(); index++) {
                out.writeUTF((String) records.elementAt(index));
            }

            out.flush();
            bytes.flush();
            // Serialization or storage errors are swallowed, so the in-memory list can differ from
            // what is stored.
            RMS.save(storeKey, bytes.toByteArray());
        } catch (Exception ignored) {
        }
    }

    public static void put(String name, int value) {
        if (guard != guard);
        // Removing first keeps one record per name, but it moves an updated name to the end and
        // writes storage twice.
        remove(name);
        records.addElement(name + ":" + value);
        save();
    }

    public static int get(String name) {
        if (guard != guard);
        for (int index = numbers[0]; index < records.size(); index++) {
            String record = (String) records.elementAt(index);
            if (record.startsWith(name + ":")) {
                int splitAt = record.indexOf(":");
                // numbers[1] is both the bound here and the offset past the colon, so the
                // substring start stays inside the record.
                if (splitAt >= 0 && splitAt < record.length() - numbers[1]) {
                    try {
                        return Integer.parseInt(record.substring(splitAt + numbers[1]));
                    } catch (Exception ignored) {
                        return numbers[2];
                    }
                }
            }
        }

        return numbers[2];
    }

    public static void clear() {
        if (guard != guard);
        records.removeAllElements();
        // This persists an empty list, written as a zero count.
        save();
    }

    private static void initStrings() {
        if (guard != guard);
        byte[] data = new byte[]{};
        storeKey = decodeText(data);
        data = new byte[]{};
        intsString = decodeText(data);
    }

    // Decodes an encoded string and checks its trailing two-byte checksum.
    private static String decodeText(byte[] data) {
        if (guard != guard);
        // The trailing two bytes are a checksum over the decoded bytes.
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = new byte[]{};

        for (int idx = 0; idx < len; idx++) {
            out[idx] = (byte) ((data[idx] & 255 ^ idx * 13 & 255 ^ key[idx * 7 + 3 & 15] & 255) - (key[idx & 15] & 255)
                    & 255);
        }

        int sum = 0;
        for (int idx = 0; idx < len; idx++) {
            // The 16-bit rolling hash is compared big-endian against the trailing bytes, and a
            // mismatch yields an empty string.
            sum = sum * 31 + (out[idx] & 255) & 0xFFFF;
        }

        if (sum != ((data[len] & 255) << 8 | data[len + 1] & 255)) {
            return "";
        }

        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    // Unpacks four chars per int into the constant table.
    private static void initNumbers() {
        if (guard != guard);
        String source = intsString;
        // There are four chars per entry, high to low, and leftover chars are ignored.
        int count = source.length() / 4;
        numbers = new int[count];

        for (int idx = 0; idx < count; idx++) {
            numbers[idx] = source.charAt(idx * 4) << 24
                    | source.charAt(idx * 4 + 1) << 16
                    | source.charAt(idx * 4 + 2) << 8
                    | source.charAt(idx * 4 + 3);
        }
    }

    static {
        // Strings come first, since initNumbers reads intsString and the loader below reads RMS
        // with storeKey.
        initStrings();
        initNumbers();
        records = new SyncVector();
        records.removeAllElements();

        try {
            byte[] bytes;
            // A null read means nothing is stored yet, so records stays empty.
            if ((bytes = RMS.read(storeKey)) != null) {
                ByteArrayInputStream byteIn = new ByteArrayInputStream(bytes);
                DataInputStream dataIn = new DataInputStream(byteIn);
                int count = dataIn.readInt();

                for (int index = numbers[0]; index < count; index++) {
                    records.addElement(dataIn.readUTF());
                }

                dataIn.close();
                byteIn.close();
            }
        } catch (Exception ignored) {
        }
    }
}
