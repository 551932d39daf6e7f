/*
 * Reads one level's layout from a packet stream into shared static maps keyed by the decimal
 * string of each record's id. The static initializer decodes a text table, packs it into the int
 * constants, and only then creates the eight maps. Those constants serve as loop starts, length
 * offsets and the tile layer count. The same class is used for two kinds of record: a group entry,
 * which holds flags and a children map, and a child, which holds only posX and posY. loadLevel
 * clears seven maps (not sprites) and then fills them in a fixed stream order.
 */
package unnamed;

public final class MapLoader
{
    private static int guard;
    /**
     * Set from the stream for group entries only; child entries keep Java's default of zero.
     */
    public int flags;
    /**
     * Child points of a group entry, keyed by String.valueOf(childId); each instance gets its own
     * map in the constructor.
     */
    public ObjectMap children;
    public static ObjectMap triggers;
    public static ObjectMap enemies;
    public static ObjectMap objects;
    public static ObjectMap doors;
    public static ObjectMap items;
    public static ObjectMap walls;
    private static ObjectMap sprites;
    /**
     * posY and posX start at constants[0] in the constructor and are overwritten only for child
     * records read from the stream.
     */
    public int posY;
    public int posX;
    public static ObjectMap tiles;
    private static String textTable;
    /**
     * Ints packed four chars at a time from textTable; loadLevel reads indices 0, 1 and 2 of it,
     * so the table must hold at least three entries before a level loads.
     */
    private static int[] constants;
    
    static {
        // Order matters here: initConstants reads textTable, so the table has to be decoded first,
        // and the constructor reads constants, so the maps are built after both.
        initTextTable();
        initConstants();
        MapLoader.walls = new ObjectMap();
        MapLoader.doors = new ObjectMap();
        MapLoader.items = new ObjectMap();
        MapLoader.enemies = new ObjectMap();
        MapLoader.objects = new ObjectMap();
        MapLoader.triggers = new ObjectMap();
        MapLoader.sprites = new ObjectMap();
        MapLoader.tiles = new ObjectMap();
    }
    
    private static void initTextTable() {
        if (MapLoader.guard != MapLoader.guard) {
        }
        final byte[] encoded = new byte[0];
        MapLoader.textTable = decodeText(encoded);
    }
    
    // Packs every four chars of the text table into one int constant.
    private static void initConstants() {
        if (MapLoader.guard != MapLoader.guard) {
        }
        final String textTable = MapLoader.textTable;
        // Integer division drops any trailing chars that do not fill a group of four: for example,
        // a 10-char table yields 2 constants and ignores the last 2 chars.
        final int count = textTable.length() / 4;
        MapLoader.constants = new int[count];
        for (int i = 0; i < count; ++i) {
            // Chars are shifted into place from most to least significant: chars 0x00, 0x01, 0x02,
            // 0x03 give 0x00010203, which is 66051. The parts are OR-ed without masking, so a char
            // above 0xFF spills into the neighbouring byte.
            MapLoader.constants[i] = (textTable.charAt(i * 4) << 24 | textTable.charAt(i * 4 + 1) << 16 | textTable.charAt(i * 4 + 2) << 8 | textTable.charAt(i * 4 + 3));
        }
    }
    
    // Decodes the payload and checks it against the trailing 16-bit checksum.
    private static String decodeText(final byte[] encoded) {
        if (MapLoader.guard != MapLoader.guard) {
        }
        // The last two bytes of the input are a big-endian checksum, and everything before them is
        // the payload.
        final int length = encoded.length - 2;
        final byte[] decoded = new byte[length];
        final byte[] key = {};
        for (int i = 0; i < length; ++i) {
            // Each payload byte is XOR-ed with (i * 13 & 0xFF) and with the key byte at (i * 7 +
            // 3) & 0xF. The key byte at i & 0xF is then subtracted modulo 256. For i = 1 the
            // position mask is 13 and the two key indexes are 10 and 1.
            decoded[i] = (byte)((((encoded[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF)) & 0xFF);
        }
        int checksum = 0;
        for (int j = 0; j < length; ++j) {
            // A rolling hash that multiplies by 31, adds the byte, and keeps the low 16 bits at
            // every step: decoded bytes 1, 2 give 1 and then 31 + 2 = 33, so the trailer must read
            // 0x00, 0x21.
            checksum = (checksum * 31 + (decoded[j] & 0xFF) & 0xFFFF);
        }
        // When the checksum does not match, the method returns an empty string instead of text
        // decoded with the wrong key.
        if (checksum != (((encoded[length] & 0xFF) << 8) | (encoded[length + 1] & 0xFF))) {
            return "";
        }
        try {
            // The bytes are read as UTF-8; if the decoder throws, the catch below returns an empty
            // string.
            return new String(decoded, 0, length, "UTF-8");
        }
        catch (final Exception ex) {
            return "";
        }
    }
    
    /**
     * Both coordinates start at constants[0]. Because the constructor reads the static table, it
     * can only run after the static initializer has finished.
     */
    public MapLoader() {
        this.children = new ObjectMap();
        this.posX = MapLoader.constants[0];
        this.posY = MapLoader.constants[0];
    }
    
    /**
     * The stream is read in a fixed order: a count shared by walls, doors and items; those three
     * groups; a sprite count and its records; a count shared by enemies, objects and triggers;
     * those three groups; and last the tiles. Reordering any block shifts every read that follows
     * it.
     */
    public static void loadLevel(final PacketStream packetStream) {
        if (MapLoader.guard != MapLoader.guard) {
        }
        // Any exception, such as the stream ending early, ends loading without a signal. The maps
        // then keep whatever records were stored before the failure.
        try {
            // These clears run before any read, so a failed load leaves the earlier level's data
            // gone rather than mixed with the new level's data.
            MapLoader.items.table.clear();
            MapLoader.walls.table.clear();
            MapLoader.doors.table.clear();
            MapLoader.triggers.table.clear();
            MapLoader.enemies.table.clear();
            MapLoader.objects.table.clear();
            MapLoader.tiles.table.clear();
            // Read as an unsigned byte, so the count is 0 to 255. The same count is used for the
            // walls, doors and items blocks.
            final int firstCount = packetStream.getInput().readUnsignedByte();
            for (int i = MapLoader.constants[0]; i < firstCount; ++i) {
                // The length is read as a signed byte, so a value above 127 becomes negative and
                // the child loop below does not run. Each child record is three shorts: child id,
                // x and y.
                final int length = packetStream.getInput().readByte();
                final int id = packetStream.getInput().readShort();
                final int flags = packetStream.getInput().readShort();
                final MapLoader entry = new MapLoader();
                entry.flags = flags;
                // j moves by 3 per child, from constants[0] while it stays below length minus
                // constants[1], so length counts shorts rather than children.
                for (int j = MapLoader.constants[0]; j < length - MapLoader.constants[1]; j += 3) {
                    final int childId = packetStream.getInput().readShort();
                    final int x = packetStream.getInput().readShort();
                    final int y = packetStream.getInput().readShort();
                    final MapLoader child = new MapLoader();
                    child.posX = x;
                    child.posY = y;
                    // Keys are decimal strings of signed shorts, so an id of 300 is stored as
                    // "300" and a negative id keeps its minus sign.
                    entry.children.put(String.valueOf(childId), child);
                }
                // The entry is stored only after all its children are read, so the map never holds
                // a partly built group.
                MapLoader.walls.put(String.valueOf(id), entry);
            }
            // The doors block reuses firstCount, so it always has exactly as many records as the
            // walls block before it.
            for (int i = MapLoader.constants[0]; i < firstCount; ++i) {
                final int length = packetStream.getInput().readByte();
                final int id = packetStream.getInput().readShort();
                final int flags = packetStream.getInput().readShort();
                final MapLoader entry = new MapLoader();
                entry.flags = flags;
                for (int j = MapLoader.constants[0]; j < length - MapLoader.constants[1]; j += 3) {
                    final int childId = packetStream.getInput().readShort();
                    final int x = packetStream.getInput().readShort();
                    final int y = packetStream.getInput().readShort();
                    final MapLoader child = new MapLoader();
                    child.posX = x;
                    child.posY = y;
                    entry.children.put(String.valueOf(childId), child);
                }
                MapLoader.doors.put(String.valueOf(id), entry);
            }
            // The items block has the same layout and the same count as walls and doors.
            for (int i = MapLoader.constants[0]; i < firstCount; ++i) {
                final int length = packetStream.getInput().readByte();
                final int id = packetStream.getInput().readShort();
                final int flags = packetStream.getInput().readShort();
                final MapLoader entry = new MapLoader();
                entry.flags = flags;
                for (int j = MapLoader.constants[0]; j < length - MapLoader.constants[1]; j += 3) {
                    final int childId = packetStream.getInput().readShort();
                    final int x = packetStream.getInput().readShort();
                    final int y = packetStream.getInput().readShort();
                    final MapLoader child = new MapLoader();
                    child.posX = x;
                    child.posY = y;
                    entry.children.put(String.valueOf(childId), child);
                }
                MapLoader.items.put(String.valueOf(id), entry);
            }
            // The sprite counter moves by 2 for each record read, so the count is in steps of two.
            // For example, if the loop started at 0, a count of 6 would read three id and flags
            // pairs. Sprite records carry no children.
            final int spriteCount = packetStream.getInput().readUnsignedByte();
            for (int i = MapLoader.constants[0]; i < spriteCount; i += 2) {
                final int id = packetStream.getInput().readShort();
                final int flags = packetStream.getInput().readShort();
                final MapLoader entry = new MapLoader();
                entry.flags = flags;
                MapLoader.sprites.put(String.valueOf(id), entry);
            }
            // An unsigned byte of 0 to 255, shared by the enemies, objects and triggers blocks
            // below.
            final int secondCount = packetStream.getInput().readUnsignedByte();
            for (int i = MapLoader.constants[0]; i < secondCount; ++i) {
                final int length = packetStream.getInput().readByte();
                final int id = packetStream.getInput().readShort();
                final int flags = packetStream.getInput().readShort();
                final MapLoader entry = new MapLoader();
                entry.flags = flags;
                for (int j = MapLoader.constants[0]; j < length - MapLoader.constants[1]; j += 3) {
                    final int childId = packetStream.getInput().readShort();
                    final int x = packetStream.getInput().readShort();
                    final int y = packetStream.getInput().readShort();
                    final MapLoader child = new MapLoader();
                    child.posX = x;
                    child.posY = y;
                    entry.children.put(String.valueOf(childId), child);
                }
                MapLoader.enemies.put(String.valueOf(id), entry);
            }
            // The objects block uses the same layout and count as the enemies block.
            for (int i = MapLoader.constants[0]; i < secondCount; ++i) {
                final int length = packetStream.getInput().readByte();
                final int id = packetStream.getInput().readShort();
                final int flags = packetStream.getInput().readShort();
                final MapLoader entry = new MapLoader();
                entry.flags = flags;
                for (int j = MapLoader.constants[0]; j < length - MapLoader.constants[1]; j += 3) {
                    final int childId = packetStream.getInput().readShort();
                    final int x = packetStream.getInput().readShort();
                    final int y = packetStream.getInput().readShort();
                    final MapLoader child = new MapLoader();
                    child.posX = x;
                    child.posY = y;
                    entry.children.put(String.valueOf(childId), child);
                }
                MapLoader.objects.put(String.valueOf(id), entry);
            }
            // The triggers block is the last one that uses secondCount; the tile section follows
            // it directly in the stream.
            for (int i = MapLoader.constants[0]; i < secondCount; ++i) {
                final int length = packetStream.getInput().readByte();
                final int id = packetStream.getInput().readShort();
                final int flags = packetStream.getInput().readShort();
                final MapLoader entry = new MapLoader();
                entry.flags = flags;
                for (int j = MapLoader.constants[0]; j < length - MapLoader.constants[1]; j += 3) {
                    final int childId = packetStream.getInput().readShort();
                    final int x = packetStream.getInput().readShort();
                    final int y = packetStream.getInput().readShort();
                    final MapLoader child = new MapLoader();
                    child.posX = x;
                    child.posY = y;
                    entry.children.put(String.valueOf(childId), child);
                }
                MapLoader.triggers.put(String.valueOf(id), entry);
            }
            // The tile count is a signed byte. Each tile is an id followed by constants[2] layers,
            // and each layer is a signed-byte length followed by that many shorts.
            for (int tileCount = packetStream.getInput().readByte(), i = MapLoader.constants[0]; i < tileCount; ++i) {
                final int id = packetStream.getInput().readShort();
                final int[][] layers = new int[MapLoader.constants[2]][];
                for (int j = MapLoader.constants[0]; j < MapLoader.constants[2]; ++j) {
                    final int length = packetStream.getInput().readByte();
                    layers[j] = new int[length];
                    for (int k = MapLoader.constants[0]; k < length; ++k) {
                        layers[j][k] = packetStream.getInput().readShort();
                    }
                }
                // The tile is stored as an int[][] under its id, so readers must cast it to
                // int[][] rather than to MapLoader.
                MapLoader.tiles.put(String.valueOf(id), layers);
            }
        }
        catch (final Exception ex) {}
    }
}
