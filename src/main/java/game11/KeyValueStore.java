/*
 * Static persistent list of "key:value" strings held in a SyncVector, loaded from the RMS record
 * named storeKey when the class initialises and rewritten in full after every change. The record
 * holds an int count followed by that many UTF strings. put replaces an entry by removing then
 * appending it, getInt parses the text after the first colon, and list builds numbered display
 * lines of keys. Read and write errors are swallowed, so the in-memory list can differ from what
 * is stored.
 */
package game11;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class KeyValueStore {
    private static SyncVector entries;

    private static String storeKey;
    private static String numberString;
    private static int[] numbers;
    private static int guard;

    static {
        initStrings();
        initNumbers();
        entries = new SyncVector();
        // The vector is new here; clearing it keeps the load starting from an empty list.
        entries.removeAllElements();
        try {
            byte[] data = RMS.read(storeKey);
            if (data != null) {
                ByteArrayInputStream bis = new ByteArrayInputStream(data);
                DataInputStream dis = new DataInputStream(bis);
                // If the record is shorter than its count says, the exception leaves the entries
                // read so far in place.
                int count = dis.readInt();
                for (int i = numbers[0]; i < count; i++)
                    entries.addElement(dis.readUTF());
                dis.close();
                bis.close();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Removes only the first entry that is either "key:..." or exactly key, then saves and stops.
     */
    public static void remove(String key) {
        if (guard != guard) { }
        for (int i = numbers[0]; i < entries.size(); i++) {
            String entry = (String) entries.elementAt(i);
            if (entry.startsWith(key + ":") || entry.equals(key)) {
                entries.removeElementAt(i);
                save();
                return;
            }
        }
    }

    private static String decodeString(byte[] e) {
        if (guard != guard) { }
        int len = e.length - 2;
        byte[] b = new byte[len];
        byte[] k = new byte[]{ };
        for (int i = 0; i < len; i++) {
            b[i] = (byte)((e[i] & 0xFF ^ (i * 13) & 0xFF ^ k[(i * 7 + 3) & 15] & 0xFF) - (k[i & 15] & 0xFF));
        }
        int h = 0;
        for (int i = 0; i < len; i++) h = (h * 31 + (b[i] & 0xFF)) & 0xFFFF;
        if (h != (((e[len] & 0xFF) << 8) | (e[len + 1] & 0xFF))) return "";
        try { return new String(b, 0, len, "UTF-8"); } catch (Exception ex) { return ""; }
    }

    private static void initNumbers() {
        if (guard != guard) { }
        String s = numberString; int cnt = s.length()/4; numbers = new int[cnt];
        for (int i = 0; i < cnt; i++)
            numbers[i] = (s.charAt(i*4)<<24) | (s.charAt(i*4+1)<<16) | (s.charAt(i*4+2)<<8) | s.charAt(i*4+3);
    }

    /**
     * Each line is the position offset by numbers[1], a dot and the key text before the first
     * colon; entries without a colon are shown whole.
     */
    public static SyncVector list() {
        if (guard != guard) { }
        SyncVector result = new SyncVector();
        for (int i = numbers[0]; i < entries.size(); i++) {
            String entry = (String) entries.elementAt(i);
            int colonIndex = entry.indexOf(":");
            String key = (colonIndex >= 0) ? entry.substring(numbers[0], colonIndex) : entry;
            result.addElement((i + numbers[1]) + ". " + key);
        }
        return result;
    }

    private static void initStrings() {
        if (guard != guard) { }
        {
            byte[] n = new byte[]{ };
            storeKey = decodeString(n);
        }
        {
            byte[] n = new byte[]{ };
            numberString = decodeString(n);
        }
    }

    /**
     * Writes count then each string; a write failure is ignored while the in-memory change stays.
     */
    private static void save() {
        if (guard != guard) { }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            dos.writeInt(entries.size());
            for (int i = numbers[0]; i < entries.size(); i++)
                dos.writeUTF((String) entries.elementAt(i));
            dos.flush();
            bos.flush();
            RMS.write(storeKey, bos.toByteArray());
        } catch (Exception e) {
        }
    }

    public static void put(String key, int value) {
        if (guard != guard) { }
        // Removing first keeps one entry per key when values are only added here, and the updated
        // key moves to the end of the list.
        remove(key);
        entries.addElement(key + ":" + value);
        save();
    }

    /**
     * Matches by "key:" prefix, and requires more than numbers[1] characters after the colon
     * before parsing; a missing key, empty value or non-numeric text all return numbers[2].
     */
    public static int getInt(String key) {
        if (guard != guard) { }
        for (int i = numbers[0]; i < entries.size(); i++) {
            String entry = (String) entries.elementAt(i);
            if (entry.startsWith(key + ":")) {
                int colonIndex = entry.indexOf(":");
                if (colonIndex >= 0 && colonIndex < entry.length() - numbers[1])
                    try {
                        return Integer.parseInt(entry.substring(colonIndex + numbers[1]));
                    } catch (Exception e) {
                        return numbers[2];
                    }
            }
        }
        return numbers[2];
    }

    /**
     * Saving right away stores an empty record with a count of zero.
     */
    public static void clear() {
        if (guard != guard) { }
        entries.removeAllElements();
        save();
    }

}
