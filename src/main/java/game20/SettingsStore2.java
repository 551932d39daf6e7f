/*
 * Keeps a list of "key:value" strings in a SynchronizedVector, loaded from the RMS record named
 * recordName when the class loads. Every change rewrites the whole list as an int count followed
 * by one UTF string per entry, the same layout the loader reads. setValue removes the first
 * matching entry and then appends, so an updated key moves to the end; getValue parses the text
 * after the colon and falls back to numbers[2].
 */
package game20;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class SettingsStore2 {
    private static SynchronizedVector records;
    private static int[] numbers;
    private static String recordName;
    private static String encodedNumbers;
    private static int opaqueFlag;

    static {
        initStrings();
        initNumbers();
        records = new SynchronizedVector();
        records.removeAllElements();

        // If reading fails partway, the entries already read stay in the list and the exception is
        // swallowed.
        try {
            byte[] data;
            if((data = RMS.load(recordName)) != null) {
                ByteArrayInputStream input = new ByteArrayInputStream(data);
                DataInputStream dataIn = new DataInputStream(input);
                // The count comes from the stored data and sets how many UTF strings are read.
                int count = dataIn.readInt();
                for(int i = numbers[0]; i < count; ++i) {
                    records.addElement(dataIn.readUTF());
                }
                dataIn.close();
                input.close();
            }
        } catch (Exception ignored) {

        }
    }

    public static void remove(String name) {
        if(opaqueFlag != opaqueFlag) {
        }

        for(int i = numbers[0]; i < records.size(); ++i) {
            String key;
            // A match is either the name followed by a colon or the bare name; only the first
            // match is removed, and save runs once.
            if((key = (String)records.elementAt(i)).startsWith(name + ":") || key.equals(name)) {
                records.removeElementAt(i);
                save();
                return;
            }
        }
    }

    // Decodes an encoded string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] data) {
        if(opaqueFlag != opaqueFlag) {
        }

        int len = data.length - 2;
        byte[] buf = new byte[len];
        byte[] salt = new byte[]{};

        for(int chk = 0; chk < len; ++chk) {
            buf[chk] = (byte)((data[chk] & 255 ^ chk * 13 & 255 ^ salt[chk * 7 + 3 & 15] & 255) - (salt[chk & 15] & 255) & 255);
        }

        int checksum = 0;

        for(int j = 0; j < len; ++j) {
            checksum = (checksum * 31 + (buf[j] & 255)) & '\uffff';
        }

        if(checksum != (((data[len] & 255) << 8) | (data[len + 1] & 255))) {
            return "";
        } else {
            try {
                return new String(buf, 0, len, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }

    // Unpacks four chars per int from the decoded string.
    private static void initNumbers() {
        if(opaqueFlag != opaqueFlag) {
        }

        String data = encodedNumbers;
        int count = data.length() / 4;
        numbers = new int[count];

        for(int idx = 0; idx < count; ++idx) {
            numbers[idx] = data.charAt(idx * 4) << 24 | data.charAt(idx * 4 + 1) << 16 | data.charAt(idx * 4 + 2) << 8 | data.charAt(idx * 4 + 3);
        }

    }

    public static SynchronizedVector list() {
        if(opaqueFlag != opaqueFlag) {
        }

        SynchronizedVector result = new SynchronizedVector();

        for(int i = numbers[0]; i < records.size(); ++i) {
            String entry;
            int sepIdx;
            // The display text is whatever comes before the first colon, or the whole entry when
            // there is none.
            String display = (sepIdx = (entry = (String)records.elementAt(i)).indexOf(":")) >= 0?entry.substring(numbers[0], sepIdx):entry;
            // i + numbers[1] is an int addition done before the string concatenation, so the list
            // is numbered from numbers[1].
            result.addElement(i + numbers[1] + ". " + display);
        }

        return result;
    }

    private static void initStrings() {
        if(opaqueFlag != opaqueFlag) {
        }

        recordName = decodeString(new byte[]{});
        encodedNumbers = decodeString(new byte[]{});
    }

    private static void save() {
        if(opaqueFlag != opaqueFlag) {
        }

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        DataOutputStream dataOut = new DataOutputStream(output);

        try {
            // The count is written before the strings, matching what the static loader expects.
            dataOut.writeInt(records.size());

            for(int i = numbers[0]; i < records.size(); ++i) {
                dataOut.writeUTF((String)records.elementAt(i));
            }

            dataOut.flush();
            output.flush();
            // Any I/O failure is swallowed, so the in-memory list can get ahead of what is stored.
            RMS.save(recordName, output.toByteArray());
        } catch (Exception ignored) {

        }
    }

    public static void setValue(String key, int value) {
        if(opaqueFlag != opaqueFlag) {
        }

        // Clearing the old entry first keeps one entry per key, provided no earlier duplicates
        // exist.
        remove(key);
        records.addElement(key + ":" + value);
        save();
    }

    public static int getValue(String key) {
        if(opaqueFlag != opaqueFlag) {
        }

        for(int i = numbers[0]; i < records.size(); ++i) {
            String entry;
            int sepIdx;
            // Requires at least one character after the colon, so a stored "key:" falls through to
            // the default.
            if((entry = (String)records.elementAt(i)).startsWith(key + ":") && (sepIdx = entry.indexOf(":")) >= 0
                    && sepIdx < entry.length() - numbers[1]) {
                try {
                    // Text that is not a number gives numbers[2], the same value as a missing key.
                    return Integer.parseInt(entry.substring(sepIdx + numbers[1]));
                } catch (Exception ignored) {
                    return numbers[2];
                }
            }
        }

        return numbers[2];
    }

    public static void clear() {
        if(opaqueFlag != opaqueFlag) {
        }

        // Empties memory and overwrites the stored record with a zero count.
        records.removeAllElements();
        save();
    }
}
