/*
 * Parses a binary packet into static maps of Region records keyed by the string form of a short
 * id, and keeps its decode table n in the same way as Navigator. load clears the maps, reads three
 * layer groups that share one count, one group of records without children into layerHidden, three
 * more layer groups sharing a second count, and finally integer tables. Each layer record carries
 * an elevation and a map of child Regions, each holding only x and y. The static block decodes n
 * and creates every map before load or the constructor can use them.
 */
package game4;

public final class Region
{

    public Region()
    {
        // Every Region gets its own children map; x and y start at n[0].
        children = new ObjectMap();
        x = n[0];
        y = n[0];
    }

    /**
     * The reads must follow the stream's exact order. Moving any loop would shift every later
     * field and fill the wrong maps.
     */
    public static void load(PacketBuffer data)
    {
        try
        {
            // layerHidden is not among the maps cleared here.
            layerFront.table.clear();
            layerBack.table.clear();
            layerMid.table.clear();
            layerGround.table.clear();
            layerLeft.table.clear();
            layerSide.table.clear();
            tables.table.clear();
            // This one count drives the next three loops, which fill layerBack, layerMid and
            // layerFront in that order.
            int objectCount = data.getReader().readUnsignedByte();
            for(int i = n[0]; i < objectCount; i++)
            {
                // A record is: a length byte, a name short, an elevation short, then child
                // triples. The byte type holds only -128 to 127.
                byte length = data.getReader().readByte();
                short name = data.getReader().readShort();
                short value = data.getReader().readShort();
                Region object;
                (object = new Region()).elevation = value;
                // j advances by three for each child, matching the three shorts a child reads
                // (key, x, y), until it reaches length minus n[1].
                for(int j = n[0]; j < length - n[1]; j += 3)
                {
                    short key = data.getReader().readShort();
                    short x1 = data.getReader().readShort();
                    short y1 = data.getReader().readShort();
                    Region child;
                    (child = new Region()).x = x1;
                    child.y = y1;
                    // Children are keyed by the string form of their key short, just as records
                    // are keyed by their name.
                    object.children.put(String.valueOf(key), child);
                }

                layerBack.put(String.valueOf(name), object);
            }

            // Same record layout and count as the previous loop, stored in layerMid.
            for(int i = n[0]; i < objectCount; i++)
            {
                byte length = data.getReader().readByte();
                short name = data.getReader().readShort();
                short value = data.getReader().readShort();
                Region object;
                (object = new Region()).elevation = value;
                for(int j = n[0]; j < length - n[1]; j += 3)
                {
                    short key = data.getReader().readShort();
                    short x1 = data.getReader().readShort();
                    short y1 = data.getReader().readShort();
                    Region child;
                    (child = new Region()).x = x1;
                    child.y = y1;
                    object.children.put(String.valueOf(key), child);
                }

                layerMid.put(String.valueOf(name), object);
            }

            // Same layout and count again, stored in layerFront.
            for(int i = n[0]; i < objectCount; i++)
            {
                byte length = data.getReader().readByte();
                short name = data.getReader().readShort();
                short value = data.getReader().readShort();
                Region object;
                (object = new Region()).elevation = value;
                for(int j = n[0]; j < length - n[1]; j += 3)
                {
                    short key = data.getReader().readShort();
                    short x1 = data.getReader().readShort();
                    short y1 = data.getReader().readShort();
                    Region child;
                    (child = new Region()).x = x1;
                    child.y = y1;
                    object.children.put(String.valueOf(key), child);
                }

                layerFront.put(String.valueOf(name), object);
            }

            // These records have no length or children, only name and elevation. Because i
            // advances by 2, only about half as many records as the count are read.
            int objectCount2 = data.getReader().readUnsignedByte();
            for(int i = n[0]; i < objectCount2; i += 2)
            {
                short name = data.getReader().readShort();
                short value = data.getReader().readShort();
                Region object;
                (object = new Region()).elevation = value;
                layerHidden.put(String.valueOf(name), object);
            }

            // A second count is shared by the layerLeft, layerSide and layerGround loops below.
            int objectCount1 = data.getReader().readUnsignedByte();
            for(int i = n[0]; i < objectCount1; i++)
            {
                byte length = data.getReader().readByte();
                short name = data.getReader().readShort();
                short value = data.getReader().readShort();
                Region object;
                (object = new Region()).elevation = value;
                for(int j = n[0]; j < length - n[1]; j += 3)
                {
                    short key = data.getReader().readShort();
                    short x1 = data.getReader().readShort();
                    short y1 = data.getReader().readShort();
                    Region child;
                    (child = new Region()).x = x1;
                    child.y = y1;
                    object.children.put(String.valueOf(key), child);
                }

                layerLeft.put(String.valueOf(name), object);
            }

            // Same layout and count as the previous loop, stored in layerSide.
            for(int i = n[0]; i < objectCount1; i++)
            {
                byte length = data.getReader().readByte();
                short name = data.getReader().readShort();
                short value = data.getReader().readShort();
                Region object;
                (object = new Region()).elevation = value;
                for(int j = n[0]; j < length - n[1]; j += 3)
                {
                    short key = data.getReader().readShort();
                    short x1 = data.getReader().readShort();
                    short y1 = data.getReader().readShort();
                    Region child;
                    (child = new Region()).x = x1;
                    child.y = y1;
                    object.children.put(String.valueOf(key), child);
                }

                layerSide.put(String.valueOf(name), object);
            }

            // Same layout and count again, stored in layerGround.
            for(int i = n[0]; i < objectCount1; i++)
            {
                byte length = data.getReader().readByte();
                short name = data.getReader().readShort();
                short value = data.getReader().readShort();
                Region object;
                (object = new Region()).elevation = value;
                for(int j = n[0]; j < length - n[1]; j += 3)
                {
                    short key = data.getReader().readShort();
                    short x1 = data.getReader().readShort();
                    short y1 = data.getReader().readShort();
                    Region child;
                    (child = new Region()).x = x1;
                    child.y = y1;
                    object.children.put(String.valueOf(key), child);
                }

                layerGround.put(String.valueOf(name), object);
            }

            // Tables come last: an id short, then n[2] rows, each a signed length byte followed by
            // that many shorts.
            byte tableCount = data.getReader().readByte();
            for(int i = n[0]; i < tableCount; i++)
            {
                short tableId = data.getReader().readShort();
                int table[][] = new int[n[2]][];
                for(int j = n[0]; j < n[2]; j++)
                {
                    byte rowCount = data.getReader().readByte();
                    // Each row is sized from its own count, so rows can differ in length.
                    table[j] = new int[rowCount];
                    for(int k = n[0]; k < rowCount; k++)
                        table[j][k] = data.getReader().readShort();

                }

                tables.put(String.valueOf(tableId), table);
            }

            return;
        }
        catch(Exception e)
        {
            return;
        }
    }

    // Decodes the embedded text and accepts it only if its 16-bit checksum matches.
    private static void initTexts()
    {
        byte data[] = new byte[0];
        int decodedLength = data.length - 2;
        byte decodedBuffer[] = new byte[decodedLength];
        byte key[] = new byte[0];
        // Each byte is XORed with the low byte of 13 times i and with the key byte at (3+7i) mod
        // 16, and then the key byte at i mod 16 is subtracted, mod 256.
        for(int i = 0; i < decodedLength; i++)
        {
            int b1 = 0xff & data[i];
            int b2 = 0xff & 13 * i;
            int b3 = 0xff & key[3 + 7 * i & 0xf];
            int xored = b1 ^ b2 ^ b3;
            int b4 = 0xff & key[i & 0xf];
            decodedBuffer[i] = (byte)(xored - b4 & 0xff);
        }

        // Rolling checksum: c = (c*31 + byte) mod 65536, compared with the last two data bytes
        // read high byte first.
        int c = 0;
        for(int i = 0; i < decodedLength; i++)
            c = c * 31 + (255 & decodedBuffer[i]) & 0xffff;

        int chk = (255 & data[data.length - 2]) << 8 | 255 & data[data.length - 1];
        if(c != chk)
            textBuffer = "";
        else
            try
            {
                textBuffer = new String(decodedBuffer, 0, decodedLength, "UTF-8");
            }
            catch(Exception e)
            {
                textBuffer = "";
            }
    }

    // Packs every four characters of the decoded text into one int.
    private static void initNumbers()
    {
        String raw = textBuffer;
        // Only whole groups of four characters are used; for example, a 7-character text yields
        // one int.
        int count = raw.length() / 4;
        n = new int[count];
        for(int i = 0; i < count; i++)
        {
            int char1 = raw.charAt(4 * i) << 24;
            int char2 = raw.charAt(1 + 4 * i) << 16;
            int char3 = raw.charAt(2 + 4 * i) << 8;
            int char4 = raw.charAt(3 + 4 * i);
            // Characters are packed high byte first, so "ABCD" becomes 0x41424344.
            n[i] = char1 | char2 | char3 | char4;
        }

    }

    /**
     * Child Regions keyed by the string form of the child key; leaf children leave this map empty.
     */
    public ObjectMap children;
    /**
     * Maps a table id string to an int[][] of n[2] rows.
     */
    public static ObjectMap tables;
    public int x;
    public int y;
    public int elevation;
    private static int n[];
    private static String textBuffer;
    public static ObjectMap layerBack;
    public static ObjectMap layerMid;
    public static ObjectMap layerFront;
    private static ObjectMap layerHidden;
    public static ObjectMap layerLeft;
    public static ObjectMap layerSide;
    public static ObjectMap layerGround;

    private static int recordRange;

    static 
    {
        // Decoding runs before the maps are created and before any Region is built, since the
        // constructor and load both read n.
        initTexts();
        initNumbers();
        layerBack = new ObjectMap();
        layerMid = new ObjectMap();
        layerFront = new ObjectMap();
        layerLeft = new ObjectMap();
        layerSide = new ObjectMap();
        layerGround = new ObjectMap();
        layerHidden = new ObjectMap();
        tables = new ObjectMap();
    }
}
