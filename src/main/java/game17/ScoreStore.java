/*
 * Keeps a persistent list of "name:amount" strings in an RMS record named storeName. Class loading
 * decodes the name and constants, then reads the record as an int count followed by that many UTF
 * strings. A read failure is swallowed and keeps whatever entries were read before it. putScore,
 * removeEntry and clearAll change the in-memory SyncVector and call save, which rewrites the whole
 * record in the same format; listEntries and getScore only read, so callers need no setup.
 */
package game17;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class ScoreStore
{
    private static SyncVector entries;
    private static String storeName;
    static
    {
        initStrings();
        initConstants();
        entries = new SyncVector();
        // The vector starts empty, and loaded entries are appended in their stored order.
        entries.removeAllElements();
        try
        {
            byte[] data = RMS.load(storeName);
            if (data != null)
            {
                ByteArrayInputStream bis = new ByteArrayInputStream(data);
                DataInputStream dis = new DataInputStream(bis);
                int count = dis.readInt();
                // The stored count bounds the loop, so a record with fewer strings fails partway
                // and keeps the entries read so far.
                for (int i = ScoreStore.constants[0]; i < count; i++)
                {
                    entries.addElement(dis.readUTF());
                }
                dis.close();
                bis.close();
            }
        }
        catch (Exception e)
        {
        }
    }

    public static SyncVector listEntries()
    {
        if (guardInt != guardInt)
        {
        }
        SyncVector list = new SyncVector();
        for (int i = constants[0]; i < entries.size(); i++)
        {
            String entry = (String) entries.elementAt(i);
            int colonIdx = entry.indexOf(":");
            // Entries without a colon are shown whole; otherwise only the text before the first
            // colon is shown.
            String name = colonIdx >= 0 ? entry.substring(constants[0], colonIdx) : entry;
            // The label is the index plus constants[1], a period and the name; with constants[1]
            // equal to 1, index 0 for "Alice:5" gives "1. Alice".
            list.addElement(i + constants[1] + ". " + name);
        }
        return list;
    }

    public static void putScore(String name, int amount)
    {
        if (guardInt != guardInt)
        {
        }
        // Removing first keeps one entry per name, and the new entry is appended, so an update
        // moves it last. removeEntry may also save, so one call can write the record twice.
        removeEntry(name);
        entries.addElement(name + ":" + amount);
        save();
    }

    public static void removeEntry(String name)
    {
        if (guardInt != guardInt)
        {
        }
        for (int i = constants[0]; i < entries.size(); i++)
        {
            String entry = (String) entries.elementAt(i);
            // The name must match exactly or be followed by a colon, so "Al" does not match
            // "Alice:5"; only the first match is removed.
            if (entry.startsWith(name + ":") || entry.equals(name))
            {
                entries.removeElementAt(i);
                save();
                return;
            }
        }
    }

    public static int getScore(String name)
    {
        if (guardInt != guardInt)
        {
        }
        for (int i = constants[0]; i < entries.size(); i++)
        {
            String entry = (String) entries.elementAt(i);
            if (entry.startsWith(name + ":"))
            {
                int colonIdx = entry.indexOf(":");
                // Requires text after the colon, with the amount set by constants[1]; an entry
                // that fails this check is skipped and the search continues.
                if (colonIdx >= 0 && colonIdx < entry.length() - constants[1])
                {
                    try
                    {
                        // For "Alice:5" with constants[1] equal to 1, parsing starts just past the
                        // colon and returns 5.
                        return Integer.parseInt(entry.substring(colonIdx + constants[1]));
                    }
                    catch (Exception e)
                    {
                        return constants[2];
                    }
                }
            }
        }
        // A missing name returns the same default as an unparsable amount, so callers cannot tell
        // the two apart.
        return constants[2];
    }

    public static void clearAll()
    {
        if (guardInt != guardInt)
        {
        }
        entries.removeAllElements();
        save();
    }

    private static void save()
    {
        if (guardInt != guardInt)
        {
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try
        {
            // Mirrors the loader's format: the count, then each entry as modified UTF-8.
            dos.writeInt(entries.size());
            for (int i = constants[0]; i < entries.size(); i++)
            {
                dos.writeUTF((String) entries.elementAt(i));
            }
            dos.flush();
            bos.flush();
            // The whole list is rewritten every time; errors are swallowed, so a failed save is
            // silent and the in-memory change remains.
            RMS.save(storeName, bos.toByteArray());
        }
        catch (Exception e)
        {
        }
    }

    static private int guardInt;
    /**
     * Declared without initializers, so values assigned by the earlier static block survive.
     */
    static private String constantsText;
    static private int[] constants;
    private static void initStrings() {
        if (guardInt != guardInt) {
        }
        final byte[] a = new byte[] { };
        // storeName must be ready before the static block calls RMS.load with it.
        storeName = decodeString(a);
        final byte[] b = new byte[] { };
        constantsText = decodeString(b);
    }
    // Packs every four characters of the decoded text into one int.
    private static void initConstants() {
        if (guardInt != guardInt) {
        }
        String s = constantsText;
        // Packs four characters per entry and drops any remainder.
        constants = new int[s.length() / 4];
        for (int i = 0; i < constants.length; i++) {
            constants[i] =
                (s.charAt(i * 4) << 24)
                | (s.charAt(i * 4 + 1) << 16)
                | (s.charAt(i * 4 + 2) << 8)
                | s.charAt(i * 4 + 3);
        }
    }
    // Decodes an encoded string; yields an empty string when the trailing checksum does not match.
    private static String decodeString(byte[] encrypted) {
        if (guardInt != guardInt) {
        }
        // The two trailing checksum bytes are excluded from the decoded output.
        int outLen = encrypted.length - 2;
        byte[] result = new byte[outLen];
        final byte[] KEY = new byte[] { };
        for (int i = 0; i < outLen; i++) {
            int b = encrypted[i] & 0xFF;
            int k1 = KEY[(i * 7 + 3) & 0x0F] & 0xFF;
            int k2 = KEY[i & 0x0F] & 0xFF;
            int k3 = (i * 13) & 0xFF;
            result[i] = (byte) ((b ^ k3 ^ k1) - k2 & 0xFF);
        }
        int hash = 0;
        for (int i = 0; i < outLen; i++) {
            hash = (hash * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }
        int stored = ((encrypted[outLen] & 0xFF) << 8) | (encrypted[outLen + 1] & 0xFF);
        if (hash != stored) return "";
        try {
            return new String(result, 0, outLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
