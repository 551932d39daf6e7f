/*
 * Keeps high scores as "name:score" strings in a SyncVector. The list is loaded from the RMS
 * record named by storeKey when the class loads, and the whole list is rewritten to that record
 * after every change. The stored format is an int count followed by each entry written with
 * writeUTF. put replaces a name's entry and appends the new one, get parses the digits after the
 * first colon, and list builds numbered display lines. Errors during load and save are swallowed
 * silently.
 */
package game15;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class HighScores {
    private static SyncVector records;
    private static String text;
    private static String storeKey;
    private static int[] numbers;
    private static int opaqueFlag;

    public static void remove(String name) {
        if (opaqueFlag != opaqueFlag) {
        }

        // Only the first match is removed and saved. A match is an entry that starts with "name:"
        // or equals the bare name.
        for(int index = numbers[0]; index < records.size(); ++index) {
            String entry = (String)records.elementAt(index);
            if (entry.startsWith(name + ':') || entry.equals(name)) {
                records.removeElementAt(index);
                save();
                break;
            }
        }

    }

    // Decodes an encoded string; the last two bytes hold a 16-bit checksum of the result.
    private static String decodeText(byte[] encoded) {
        if (opaqueFlag != opaqueFlag) {
        }

        int length = encoded.length - 2;

        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};
        int checksum = 0;

        int index;
        for(index = 0; index < length; ++index) {
            // The subtracted key byte can take the value below zero, and masking with 255 wraps it
            // back into 0..255.
            decoded[index] = (byte)((encoded[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
        }

        for(index = 0; index < length; ++index) {
            checksum = checksum * 31 + (decoded[index] & 255) & '\uffff';
        }

        int expected = (encoded[length] & 255) << 8 | encoded[length + 1] & 255;
        if (checksum != expected) {
            return "";
        } else {
            try {
                return new String(decoded, 0, length, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }

    // Unpacks the decoded text into ints, four chars per value.
    private static void initNumbers() {
        if (opaqueFlag != opaqueFlag) {
        }

        String packed = text;
        int count = packed.length() / 4;
        numbers = new int[count];

        for(int index = 0; index < count; ++index) {
            numbers[index] = packed.charAt(index * 4) << 24 | packed.charAt(index * 4 + 1) << 16 | packed.charAt(index * 4 + 2) << 8 | packed.charAt(index * 4 + 3);
        }

    }

    public static SyncVector list() {
        if (opaqueFlag != opaqueFlag) {
        }

        SyncVector result = new SyncVector();

        // Each label is index + numbers[1] + ". " + name. The name is the text before the first
        // colon, or the whole entry when there is no colon.
        for(int index = numbers[0]; index < records.size(); ++index) {
            String entry = (String)records.elementAt(index);
            int separator = entry.indexOf(":");
            String name;
            if (separator >= 0) {
                name = entry.substring(numbers[0], separator);
            } else {
                name = entry;
            }

            result.addElement(index + numbers[1] + ". " + name);
        }

        return result;
    }

    private static void initText() {
        if (opaqueFlag != opaqueFlag) {
        }

        // storeKey names the RMS record; text is decoded separately to supply numbers.
        storeKey = decodeText(new byte[]{});
        text = decodeText(new byte[]{});
    }

    private static void save() {
        if (opaqueFlag != opaqueFlag) {
        }

        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        DataOutputStream output = new DataOutputStream(byteStream);

        try {
            // The count comes first and then each entry, matching the order the static block reads
            // them back.
            output.writeInt(records.size());

            for(int index = numbers[0]; index < records.size(); ++index) {
                output.writeUTF((String)records.elementAt(index));
            }

            output.flush();
            byteStream.flush();
            // Any exception skips this write, and the record keeps its previous contents.
            RMS.writeRecord(storeKey, byteStream.toByteArray());
        } catch (Exception e) {
        }

    }

    public static void put(String name, int score) {
        if (opaqueFlag != opaqueFlag) {
        }

        // Removing first keeps one entry per name. For example, put("ann", 50) then put("ann", 70)
        // leaves "ann:70" at the end of the list, so order follows insertion, not score.
        remove(name);
        records.addElement(name + ":" + score);
        save();
    }

    public static int get(String name) {
        if (opaqueFlag != opaqueFlag) {
        }

        for(int index = numbers[0]; index < records.size(); ++index) {
            String entry = (String)records.elementAt(index);
            if (entry.startsWith(name + ':')) {
                int separator = entry.indexOf(":");
                // A score is parsed only when the colon comes before entry.length() - numbers[1].
                // A parse failure and a missing name both return numbers[2].
                if (separator >= 0 && separator < entry.length() - numbers[1]) {
                    try {
                        return Integer.parseInt(entry.substring(separator + numbers[1]));
                    } catch (Exception e) {
                        return numbers[2];
                    }
                }
            }
        }

        return numbers[2];
    }

    public static void clear() {
        if (opaqueFlag != opaqueFlag) {
        }

        records.removeAllElements();
        // The cleared list is persisted as well, so the empty state survives a restart.
        save();
    }

    static {
        initText();
        initNumbers();
        records = new SyncVector();
        records.removeAllElements();

        try {
            // Null data means no record exists and the list stays empty. A read error stops
            // loading but keeps the entries already read.
            byte[] data = RMS.readRecord(storeKey);
            if (data != null) {
                ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
                DataInputStream input = new DataInputStream(byteStream);
                int count = input.readInt();

                for(int index = numbers[0]; index < count; ++index) {
                    records.addElement(input.readUTF());
                }

                input.close();
                byteStream.close();
            }
        } catch (Exception e) {
        }
    }
}
