/*
 * Keeps a list of string entries of the form key:value in memory and mirrors it to the record
 * store named by storeName. The static block decodes its strings and numbers, then loads the
 * stored list: an int count followed by that many UTF strings. Each change (removeEntry when it
 * finds a match, put, clear) rewrites the whole list through save, while getValue and getEntryList
 * read only the in-memory copy.
 */
package game22;

// Хранит в RMS список записей вида «имя:число».
public class SaveData 
{
    private static int numbers[];
    private static String storeName;
    private static SyncVector saves;
    private static String encodedNumbers;
    private static int guardFlag = 0;
    static { initStrings();
    // Must follow initStrings, since the numbers come from encodedNumbers and the read below needs
    // storeName.
    initStoreNumbers();
        saves = new SyncVector();
        saves.removeAllElements();
        // Any read error is swallowed, keeping whatever entries were read before it; with no
        // record the list stays empty.
        try {
            byte[] buffer;
            if ((buffer = RMS.read(storeName)) != null) {
                java.io.ByteArrayInputStream bais = new java.io.ByteArrayInputStream(buffer);
                java.io.DataInputStream dis = new java.io.DataInputStream(bais);
                int count = dis.readInt();
                for (int i = numbers[0]; i < count; i++) saves.addElement(dis.readUTF());
                dis.close();
                bais.close();
            }
        } catch (Exception e) { }
    }

    private static void initStoreNumbers() {
        String str = encodedNumbers;
        numbers = new int[str.length() / 4];
        int i = 0;
        while (i < numbers.length) {
            numbers[i] = (str.charAt(i * 4) << 24) | (str.charAt((i * 4) + 1) << 16) | (str.charAt((i * 4) + 2) << 8) | str.charAt((i * 4) + 3);
            i++;
        }
    }
    private static void initStrings() {
        byte[] data = new byte[] { };
        storeName = decodeStoreString(data);
        byte[] data2 = new byte[] { };
        encodedNumbers = decodeStoreString(data2);
    }

    private static String decodeStoreString(byte[] data) {
        byte[] key = new byte[0];
        int len = data.length - 2;
        byte[] dec = new byte[len];
        for (int i = 0; i < len; i++) {
            dec[i] = (byte) ((((data[i] & 0xFF) ^ ((i * 13) & 0xFF)
                ^ (key[((i * 7) + 3) & 15] & 0xFF)) - (key[i & 15] & 0xFF)) & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = (checksum * 31 + (dec[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (checksum != expected) return "";
        try {
            return new String(dec, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Only the first entry matching key: or the bare key is removed; appending the colon stops key
     * ab from matching abc:5. Nothing is written when no entry matches.
     */
    public static void removeEntry(String str) {
        for (int i = numbers[0]; i < saves.size(); i++) {
            String save;
            if ((save = (String) saves.elementAt(i)).startsWith(str + ":") || save.equals(str)) {
                saves.removeElementAt(i);
                save();
                return;
            }
        }
    }
    /**
     * The new entry goes to the end, so updating a key moves it to the last slot in getEntryList.
     */
    public static void put(String key, int val) {
        removeEntry(key);
        saves.addElement(key + ":" + val);
        save();
    }
    /**
     * Returns numbers[2] both when no entry starts with key: and when the text after the colon
     * does not parse as an int.
     */
    public static int getValue(String key) {
        for (int i = numbers[0]; i < saves.size(); i++) {
            String save;
            int idx;
            if ((save = (String) saves.elementAt(i)).startsWith(key + ":") &&
                (idx = save.indexOf(":")) >= 0 && idx < save.length() - numbers[1]) {
                try { return Integer.parseInt(save.substring(idx + numbers[1])); }
                catch (Exception e) { return numbers[2]; }
            }
        }
        return numbers[2];
    }

    /**
     * Writes the count and then every entry, the layout the static block reads back; any failure
     * is ignored.
     */
    private static void save() {
        java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
        java.io.DataOutputStream dos = new java.io.DataOutputStream(baos);
        try {
            dos.writeInt(saves.size());
            for (int i = numbers[0]; i < saves.size(); i++) dos.writeUTF((String) saves.elementAt(i));
            dos.flush();
            baos.flush();
            RMS.write(storeName, baos.toByteArray());
        } catch (Exception e) { }
    }
    /**
     * Builds display lines such as slot. name, with the slot counted as i + numbers[1] and the
     * name taken before the first colon, or the whole entry when it has none.
     */
    public static SyncVector getEntryList() {
        SyncVector result = new SyncVector();
        for (int i = numbers[0]; i < saves.size(); i++) {
            String save = (String) saves.elementAt(i);
            int idx;
            int slot = i + numbers[1];
            result.addElement(slot + ". " + (((idx = save.indexOf(":")) >= 0) ? save.substring(numbers[0], idx)
                : save));
        }
        return result;
    }
    public static void clear() {
        saves.removeAllElements();
        save();
    }
}
