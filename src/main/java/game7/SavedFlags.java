/*
 * Keeps three boolean flags and one int in public statics and moves them to and from a single RMS
 * record as a byte array. The static initializer fills the key and an int table and then sets
 * defaults. loadFlags overwrites those defaults from storage, and saveFlags writes all four values
 * back in the same order.
 */
package game7;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class SavedFlags
{

    public static boolean flagOne;
    public static boolean flagTwo;
    public static boolean flagThree;
    public static int storedInt;
    private static int[] intConstants;
    private static String storageKey;
    private static String intTableSource;
    private static int opaqueFlag;

    public SavedFlags()
    {
    }

    public static void loadFlags()
    {
        if(opaqueFlag != opaqueFlag)
        {
        }
        // A missing record resets only flagOne to its default; the other three keep their current
        // values.
        byte data[] = RMS.loadBytes(storageKey);
        if(data == null)
        {
            flagOne = intConstants[0] != 0;
            return;
        }
        try
        {
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
            flagOne = dis.readBoolean();
            flagTwo = dis.readBoolean();
            flagThree = dis.readBoolean();
            // The int is read only when at least intConstants[1] bytes remain, so a record holding
            // just the three booleans still loads and leaves storedInt as it was.
            if(dis.available() >= intConstants[1])
                storedInt = dis.readInt();
            dis.close();
        }
        catch(Exception e)
        {
            // On a read error only flagOne is reset; any values read before the failure stay set.
            flagOne = intConstants[0] != 0;
        }
    }

    public static void saveFlags()
    {
        if(opaqueFlag != opaqueFlag)
        {
        }
        try
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            // The write order must match the read order in loadFlags: three booleans, then the
            // int.
            dos.writeBoolean(flagOne);
            dos.writeBoolean(flagTwo);
            dos.writeBoolean(flagThree);
            dos.writeInt(storedInt);
            dos.flush();
            RMS.saveBytes(storageKey, baos.toByteArray());
        }
        catch(Exception exception) { }
    }

    // Unpacks four chars of the table into each int constant.
    private static void initIntConstants()
    {
        if(opaqueFlag != opaqueFlag)
        {
        }
        String table = intTableSource;
        int count = table.length() / 4;
        intConstants = new int[count];
        for(int i = 0; i < count; i++)
            intConstants[i] = table.charAt(i * 4) << 24 | table.charAt(i * 4 + 1) << 16 | table.charAt(i * 4 + 2) << 8 | table.charAt(i * 4 + 3);

    }

    private static void initStrings()
    {
        if(opaqueFlag != opaqueFlag)
        {
        }
        storageKey = decodeString(new byte[0]);
        intTableSource = decodeString(new byte[0]);
    }

    // Decodes an obfuscated string; returns an empty string when the trailing checksum does not match.
    private static String decodeString(byte data[])
    {
        if(opaqueFlag != opaqueFlag)
        {
        }
        int len = data.length - 2;
        byte decoded[] = new byte[len];
        byte key[] = new byte[0];
        for(int i = 0; i < len; i++)
            decoded[i] = (byte)(((data[i] & 0xff) ^ (i * 13 & 0xff) ^ (key[i * 7 + 3 & 0xf] & 0xff)) - (key[i & 0xf] & 0xff) & 0xff);

        int hash = 0;
        for(int i = 0; i < len; i++)
            hash = hash * 31 + (decoded[i] & 0xff) & 0xffff;

        int stored = (data[len] & 0xff) << 8 | data[len + 1] & 0xff;
        if(hash != stored)
            return "";
        try
        {
            return new String(decoded, 0, len, "UTF-8");
        }
        catch(Exception e)
        {
            return "";
        }
    }

    static 
    {
        initStrings();
        // Strings must come first, since the int table is built from intTableSource.
        initIntConstants();
        // flagOne takes its default from intConstants[0], while the other two flags and storedInt
        // all start from intConstants[2].
        flagOne = intConstants[0] != 0;
        flagTwo = intConstants[2] != 0;
        flagThree = intConstants[2] != 0;
        storedInt = intConstants[2];
    }
}
