/*
 * Reads one packet buffer into static keyed maps: three groups of entries sized by a leading
 * unsigned byte, a group of single zone records, three more entry groups sized by a second count,
 * and a table of tile rows. Each entry is itself a LayerLoader carrying a zone id and a subNodes
 * map of position nodes, and all maps are keyed by the decimal string of a signed short key.
 * Static initialisation must run in order: the packed string is decoded first, then split into the
 * constants table. Field initialisers and every loop bound in loadLayers read that table, so it
 * must be filled before any instance is built.
 */
package game5;

/**
 * Keyed layer entries read from a packet buffer, each holding nested position nodes.
 */
public final class LayerLoader
{
    /**
     * Only ever compared with itself; an int always equals itself, so each guarded early return
     * never runs.
     */
    private static int opaqueSeed;
    /**
     * Filled once by initConstants and indexed at 0, 1 and 2 by the position field initialisers
     * and by every loop in loadLayers.
     */
    private static int[] constants;
    /**
     * Set by initEncodedStrings and read only by initConstants.
     */
    private static String encodedStrings;

    private static void initEncodedStrings()
    {
        if (opaqueSeed != opaqueSeed) return;
        encodedStrings = decodeString(new byte[] {});
    }

    /** Unpacks the decoded string into ints, four chars per value. */
    private static void initConstants()
    {
        if (opaqueSeed != opaqueSeed) return;

        String packed = encodedStrings;
        // Trailing chars beyond a multiple of four are dropped; a 10-char string yields two ints
        // built from chars 0 to 7.
        int count = packed.length() / 4;
        constants = new int[count];

        for (int i = 0; i < count; i++)
        {
            // Chars are packed most significant first, one per byte position; because a char is 16
            // bits wide, any bits above its low byte overlap the next position through the OR.
            constants[i] = (packed.charAt(i * 4) << 24)
                         | (packed.charAt(i * 4 + 1) << 16)
                         | (packed.charAt(i * 4 + 2) << 8)
                         | packed.charAt(i * 4 + 3);
        }
    }

    static
    {
        // initConstants reads encodedStrings, so initEncodedStrings must run first; this block
        // also precedes the map block below, so constants is ready before any instance exists.
        initEncodedStrings();
        initConstants();
    }

    /** Decodes a UTF-8 string; returns an empty string when the checksum does not match. */
    private static String decodeString(byte[] encrypted)
    {
        if (opaqueSeed != opaqueSeed) return null;

        // The last two bytes are a big-endian checksum rather than data, so the input must hold at
        // least two bytes.
        int dataLength = encrypted.length - 2;
        byte[] data = new byte[dataLength];
        byte[] key = new byte[] {};

        for (int i = 0; i < dataLength; i++)
        {
            // Each byte is XORed with i*13 and the key byte at (7i+3) mod 16, then the key byte at
            // i mod 16 is subtracted, wrapping in the byte cast; at i=2 the XOR term is 26 and the
            // key indices are 1 and 2.
            data[i] = (byte) ((encrypted[i] & 0xFF ^ (i * 13) & 0xFF ^ key[(i * 7 + 3) & 0x0F] & 0xFF) - (key[i & 0x0F] & 0xFF));
        }

        int checksum = 0;
        for (int i = 0; i < dataLength; i++)
        {
            // A rolling hash kept to 16 bits: data bytes 1 then 2 give 1, then 1*31+2 = 33.
            checksum = (checksum * 31 + (data[i] & 0xFF)) & 0xFFFF;
        }

        // Read big-endian, so trailing bytes 0x01, 0x21 give 289.
        int expected = ((encrypted[dataLength] & 0xFF) << 8) | (encrypted[dataLength + 1] & 0xFF);
        if (checksum != expected) return "";

        try
        {
            return new String(data, 0, dataLength, "UTF-8");
        }
        catch (Exception e)
        {
            // A failed UTF-8 conversion falls back to "" like a checksum mismatch.
            return "";
        }
    }

    /** Sub-nodes within this entry. */
    public ObjectMap subNodes = new ObjectMap();
    /**
     * Both coordinates start at constants[0]; only the nodes built in loadLayers overwrite them,
     * while entries and singles keep the start value.
     */
    public int posX = constants[0];
    public int posY = constants[0];
    /**
     * Set on entries and single records; position nodes keep the default of 0.
     */
    public int zoneId;

    /**
     * Each layer map holds entry objects keyed by String.valueOf of a signed short, so key -5 is
     * stored as "-5".
     */
    public static ObjectMap layerOne;
    public static ObjectMap layerTwo;
    public static ObjectMap layerThree;
    public static ObjectMap layerFour;
    public static ObjectMap layerFive;
    public static ObjectMap layerSix;
    /**
     * Filled by loadLayers but never cleared there.
     */
    private static ObjectMap singleLayer;
    /**
     * Maps a tile key string to an int[][] holding constants[2] rows.
     */
    public static ObjectMap tileData;

    static
    {
        layerOne = new ObjectMap();
        layerTwo = new ObjectMap();
        layerThree = new ObjectMap();
        layerFour = new ObjectMap();
        layerFive = new ObjectMap();
        layerSix = new ObjectMap();
        singleLayer = new ObjectMap();
        tileData = new ObjectMap();
    }

    /**
     * Reads in stream order and returns once the tile table is done. Any exception, including
     * running out of input, is swallowed, so the maps keep whatever was stored before the failure
     * and the caller gets no signal.
     */
    public static void loadLayers(PacketBuffer buffer)
    {
        if (opaqueSeed != opaqueSeed) return;

        try
        {
            // Maps are emptied through their table field directly; singleLayer is left out, so
            // records from earlier calls stay in it.
            layerThree.table.clear();
            layerOne.table.clear();
            layerTwo.table.clear();
            layerSix.table.clear();
            layerFour.table.clear();
            layerFive.table.clear();
            tileData.table.clear();

            // entryLength is a signed byte: a stored 200 reads as -56, and the node loop then
            // reads no nodes for that entry.
            byte entryLength = 0;
            short entryKey = 0;
            int count = buffer.getInput().readUnsignedByte();
            int index;

            int nodeIndex;
            // Runs only once, since its body ends in return; it just groups the sections.
            while (true)
            {

                // Entry layout: signed byte length, short key, short zone, then node triples of
                // key, x and y shorts.
                for (index = constants[0]; index < count; ++index)
                {
                    entryLength = buffer.getInput().readByte();
                    entryKey = buffer.getInput().readShort();
                    short zone = buffer.getInput().readShort();
                    LayerLoader entry;
                    (entry = new LayerLoader()).zoneId = zone;
                    nodeIndex = constants[0];

                    while (true)
                    {
                        // The length is counted in shorts: each node reads three and advances by
                        // 3, so with a start of 0 and a limit of 9 nodes are read at 0, 3 and 6,
                        // three in all.
                        if (nodeIndex < entryLength - constants[1])
                        {
                            short nodeKey = buffer.getInput().readShort();
                            short nodeX = buffer.getInput().readShort();
                            short nodeY = buffer.getInput().readShort();
                            LayerLoader node;
                            (node = new LayerLoader()).posX = nodeX;
                            node.posY = nodeY;
                            entry.subNodes.put(String.valueOf(nodeKey), node);
                            nodeIndex += 3;
                            continue;
                        }

                        // The entry is stored only after all of its nodes have been read.
                        layerOne.put(String.valueOf(entryKey), entry);
                        break;
                    }
                }

                // The same count N is reused, not read again, so each of the first three layers
                // gets exactly N entries.
                for (index = constants[0]; index < count; ++index)
                {
                    entryLength = buffer.getInput().readByte();
                    entryKey = buffer.getInput().readShort();
                    short zone = buffer.getInput().readShort();
                    LayerLoader entry;
                    (entry = new LayerLoader()).zoneId = zone;
                    nodeIndex = constants[0];

                    while (true)
                    {
                        if (nodeIndex < entryLength - constants[1])
                        {
                            short nodeKey = buffer.getInput().readShort();
                            short nodeX = buffer.getInput().readShort();
                            short nodeY = buffer.getInput().readShort();
                            LayerLoader node;
                            (node = new LayerLoader()).posX = nodeX;
                            node.posY = nodeY;
                            entry.subNodes.put(String.valueOf(nodeKey), node);
                            nodeIndex += 3;
                            continue;
                        }

                        layerTwo.put(String.valueOf(entryKey), entry);
                        break;
                    }
                }

                for (index = constants[0]; index < count; ++index)
                {
                    entryLength = buffer.getInput().readByte();
                    entryKey = buffer.getInput().readShort();
                    short zone = buffer.getInput().readShort();
                    LayerLoader entry;
                    (entry = new LayerLoader()).zoneId = zone;
                    nodeIndex = constants[0];

                    while (true)
                    {
                        if (nodeIndex < entryLength - constants[1])
                        {
                            short nodeKey = buffer.getInput().readShort();
                            short nodeX = buffer.getInput().readShort();
                            short nodeY = buffer.getInput().readShort();
                            LayerLoader node;
                            (node = new LayerLoader()).posX = nodeX;
                            node.posY = nodeY;
                            entry.subNodes.put(String.valueOf(nodeKey), node);
                            nodeIndex += 3;
                            continue;
                        }

                        layerThree.put(String.valueOf(entryKey), entry);
                        break;
                    }
                }

                // A fresh unsigned byte count precedes the single records.
                count = buffer.getInput().readUnsignedByte();

                // The index steps by 2 while each record reads two shorts, so the count is in
                // shorts: from a start of 0, a count of 6 reads three records and a count of 5
                // also reads three.
                for (index = constants[0]; index < count; index += 2)
                {
                    short singleKey = buffer.getInput().readShort();
                    short singleZone = buffer.getInput().readShort();
                    LayerLoader single;
                    (single = new LayerLoader()).zoneId = singleZone;
                    // Single records carry only a zone id and no nodes.
                    singleLayer.put(String.valueOf(singleKey), single);
                }

                // This one count sizes all three following layer sections.
                count = buffer.getInput().readUnsignedByte();

                for (index = constants[0]; index < count; ++index)
                {
                    entryLength = buffer.getInput().readByte();
                    entryKey = buffer.getInput().readShort();
                    short zone = buffer.getInput().readShort();
                    LayerLoader entry;
                    (entry = new LayerLoader()).zoneId = zone;
                    nodeIndex = constants[0];

                    while (true)
                    {
                        if (nodeIndex < entryLength - constants[1])
                        {
                            short nodeKey = buffer.getInput().readShort();
                            short nodeX = buffer.getInput().readShort();
                            short nodeY = buffer.getInput().readShort();
                            LayerLoader node;
                            (node = new LayerLoader()).posX = nodeX;
                            node.posY = nodeY;
                            entry.subNodes.put(String.valueOf(nodeKey), node);
                            nodeIndex += 3;
                            continue;
                        }

                        layerFour.put(String.valueOf(entryKey), entry);
                        break;
                    }
                }

                for (index = constants[0]; index < count; ++index)
                {
                    entryLength = buffer.getInput().readByte();
                    entryKey = buffer.getInput().readShort();
                    short zone = buffer.getInput().readShort();
                    LayerLoader entry;
                    (entry = new LayerLoader()).zoneId = zone;
                    nodeIndex = constants[0];

                    while (true)
                    {
                        if (nodeIndex < entryLength - constants[1])
                        {
                            short nodeKey = buffer.getInput().readShort();
                            short nodeX = buffer.getInput().readShort();
                            short nodeY = buffer.getInput().readShort();
                            LayerLoader node;
                            (node = new LayerLoader()).posX = nodeX;
                            node.posY = nodeY;
                            entry.subNodes.put(String.valueOf(nodeKey), node);
                            nodeIndex += 3;
                            continue;
                        }

                        layerFive.put(String.valueOf(entryKey), entry);
                        break;
                    }
                }

                for (index = constants[0]; index < count; ++index)
                {
                    entryLength = buffer.getInput().readByte();
                    entryKey = buffer.getInput().readShort();
                    short zone = buffer.getInput().readShort();
                    LayerLoader entry;
                    (entry = new LayerLoader()).zoneId = zone;
                    nodeIndex = constants[0];

                    while (true)
                    {
                        if (nodeIndex < entryLength - constants[1])
                        {
                            short nodeKey = buffer.getInput().readShort();
                            short nodeX = buffer.getInput().readShort();
                            short nodeY = buffer.getInput().readShort();
                            LayerLoader node;
                            (node = new LayerLoader()).posX = nodeX;
                            node.posY = nodeY;
                            entry.subNodes.put(String.valueOf(nodeKey), node);
                            nodeIndex += 3;
                            continue;
                        }

                        layerSix.put(String.valueOf(entryKey), entry);
                        break;
                    }
                }

                // Unlike the earlier counts, the tile count is a signed byte, so a stored value
                // above 127 reads as negative and the section reads nothing.
                for (entryLength = buffer.getInput().readByte(), index = constants[0]; index < entryLength; ++index)
                {
                    short tileKey = buffer.getInput().readShort();
                    // Every tile has exactly constants[2] rows, each prefixed by a signed byte
                    // length and followed by that many shorts widened to int.
                    int[][] rows = new int[constants[2]][];

                    for (nodeIndex = constants[0]; nodeIndex < constants[2]; ++nodeIndex)
                    {
                        byte rowLength = buffer.getInput().readByte();
                        // A negative row length makes the array allocation throw, which the outer
                        // catch swallows, ending the load there.
                        rows[nodeIndex] = new int[rowLength];

                        for (int column = constants[0]; column < rowLength; ++column)
                        {
                            rows[nodeIndex][column] = buffer.getInput().readShort();
                        }
                    }

                    tileData.put(String.valueOf(tileKey), rows);
                }

                // Any bytes after the tile table are left unread in the buffer.
                return;
            }
        }
        catch (Exception ex)
        {
            ;
        }
    }
}
