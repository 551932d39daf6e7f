/*
 * Keeps a persistent list of strings in the device record store under one storage key; setValue
 * adds entries of the form key:value. The static block reads the stored bytes from RMS.readBytes
 * as an int count followed by that many UTF strings, and save writes the list back in the same
 * layout. remove, setValue and clearAll change the in-memory SyncVector and then save it, while
 * getValue and listEntries only read it. Read and write errors are caught and ignored, so a load
 * that fails keeps whatever entries were read before the failure.
 */
package game3;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class Registry
{
    private static String storageKey;
    private static String intTableSource;
    private static int[] intTable;
    private static int opaqueCounterS;
    private static SyncVector items;
    static
    {
        Registry.initStringTable();
        Registry.initIntTable();
        Registry.items = new SyncVector();
        Registry.items.removeAllElements();
        try
        {
            // A null result means nothing is stored yet, and the list stays empty.
            byte[] data = RMS.readBytes(Registry.storageKey);
            if(data != null)
            {
                ByteArrayInputStream bais =
                    new ByteArrayInputStream(data);
                DataInputStream dis =
                    new DataInputStream(bais);
                // The count is read from the data itself; if the record is shorter than the count
                // promises, reading throws partway and the catch keeps the entries already added.
                int count = dis.readInt();
                for(int i = Registry.intTable[0];
                        i < count;
                        i++)
                    Registry.items.addElement(dis.readUTF());
                dis.close();
                bais.close();
            }
        }
        catch(Exception e)
        {
        }
    }


    /**
     * Removes only the first entry that equals the key or starts with the key followed by a colon.
     * The colon check stops a key such as ab from matching abc:1. If nothing matches, nothing is
     * saved.
     */
    public static void remove(String key)
    {
        if(Registry.opaqueCounterS != Registry.opaqueCounterS)
            ;
        for(int i = Registry.intTable[0];
                i < Registry.items.size();
                i++)
        {
            String entry =
                (String)Registry.items.elementAt(i);
            if(entry.startsWith(key + ":") ||
                    entry.equals(key))
            {
                Registry.items.removeElementAt(i);
                save();
                return;
            }
        }
    }


    /**
     * Reverses the per-index and keyed byte mixing, then accepts the result only if its 16-bit
     * rolling checksum, multiplied by 31 for each byte, equals the trailing two bytes.
     */
    private static String decodeString(byte[] data)
    {
        if(Registry.opaqueCounterS != Registry.opaqueCounterS)
            ;
        int len = data.length - 2;
        byte[] result =
            new byte[len];
        byte[] key =
        {
        };
        for(int i = 0;
                i < len;
                i++)
        {
            int x = data[i] & 0xff;
            x = x ^ (i * 13 & 0xff);
            x = x ^ (key[i * 7 + 3 & 0xf] & 0xff);
            x = x - (key[i & 0xf] & 0xff);
            result[i] = (byte)(x & 0xff);
        }
        int checksum = 0;
        for(int i = 0;
                i < len;
                i++)
            checksum =
                (checksum * 31 + (result[i] & 0xff)) & 0xffff;
        if(checksum !=
                ((data[len] & 0xff) << 8 |
                 data[len + 1] & 0xff))
            return "";
        try
        {
            return new String(result, 0, len, "UTF-8");
        }
        catch(Exception e)
        {
            return "";
        }
    }


    /**
     * Each int is four consecutive characters of intTableSource, with the first in the high byte.
     */
    private static void initIntTable()
    {
        if(Registry.opaqueCounterS != Registry.opaqueCounterS)
            ;
        String s = Registry.intTableSource;
        int count = s.length() / 4;
        Registry.intTable = new int[count];
        for(int i = 0;
                i < count;
                i++)
            Registry.intTable[i] =
                s.charAt(i * 4) << 24 |
                s.charAt(i * 4 + 1) << 16 |
                s.charAt(i * 4 + 2) << 8 |
                s.charAt(i * 4 + 3);
    }


    /**
     * Builds numbered display lines. i + intTable[1] is added as ints before string concatenation
     * begins, because Java evaluates + from left to right. The name is the text before the first
     * colon, or the whole entry when it has no colon.
     */
    public static SyncVector listEntries()
    {
        if(Registry.opaqueCounterS != Registry.opaqueCounterS)
            ;
        SyncVector result =
            new SyncVector();
        for(int i = Registry.intTable[0];
                i < Registry.items.size();
                i++)
        {
            String entry =
                (String)Registry.items.elementAt(i);
            int idx = entry.indexOf(":");
            String name =
                idx >= 0 ? entry.substring(Registry.intTable[0], idx) : entry;
            result.addElement(i +
                              Registry.intTable[1] +
                              ". " +
                              name);
        }
        return result;
    }


    private static void initStringTable()
    {
        if(Registry.opaqueCounterS != Registry.opaqueCounterS)
            ;
        byte[] data =
        {
        };
        storageKey =
            Registry.decodeString(data);
        byte[] data2 =
        {
        };
        intTableSource =
            Registry.decodeString(data2);
    }


    /**
     * Writes the same layout the static block reads, the size as an int followed by each entry
     * through writeUTF, and hands the bytes to RMS under storageKey.
     */
    private static void save()
    {
        if(Registry.opaqueCounterS != Registry.opaqueCounterS)
            ;
        ByteArrayOutputStream baos =
            new ByteArrayOutputStream();
        DataOutputStream dos =
            new DataOutputStream(baos);
        try
        {
            dos.writeInt(Registry.items.size());
            for(int i = Registry.intTable[0];
                    i < Registry.items.size();
                    i++)
                dos.writeUTF((String)Registry.items.elementAt(i));
            dos.flush();
            baos.flush();
            RMS.writeBytes(storageKey, baos.toByteArray());
        }
        catch(Exception e)
        {
        }
    }


    /**
     * Removing first means repeated sets leave one entry for the key, and the new entry goes to
     * the end of the list; setting level to 3 stores the text level:3. When an old entry existed,
     * the list is saved twice.
     */
    public static void setValue(String key, int value)
    {
        if(Registry.opaqueCounterS != Registry.opaqueCounterS)
            ;
        remove(key);
        Registry.items.addElement(key +
                                  ":" +
                                  value);
        save();
    }


    /**
     * Parses everything after the first colon of the first entry that starts with the key and a
     * colon; level:12 gives 12. If the colon is too near the end, the text does not parse, or no
     * entry matches, table entry 2 is returned as the default.
     */
    public static int getValue(String key)
    {
        if(Registry.opaqueCounterS != Registry.opaqueCounterS)
            ;
        for(int i = Registry.intTable[0];
                i < Registry.items.size();
                i++)
        {
            String entry =
                (String)Registry.items.elementAt(i);
            if(entry.startsWith(key + ":"))
            {
                int idx = entry.indexOf(":");
                if(idx >= 0 && idx < entry.length() - Registry.intTable[1])
                {
                    try
                    {
                        int res =
                            Integer.parseInt(entry.substring(idx +
                                                             Registry.intTable[1]));
                        return res;
                    }
                    catch(Exception e)
                    {
                        return Registry.intTable[2];
                    }
                }
            }
        }
        return Registry.intTable[2];
    }


    /**
     * Empties the list and immediately writes the empty list to the store.
     */
    public static void clearAll()
    {
        if(Registry.opaqueCounterS != Registry.opaqueCounterS)
            ;
        Registry.items.removeAllElements();
        save();
    }
}
