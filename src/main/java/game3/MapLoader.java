/*
 * Builds static lookup tables of map records from a packet stream, with each record held as a
 * MapLoader node. A static initializer first turns an embedded byte key into a string and then
 * into an int table. The loader reads from that int table for loop starts, bounds and the grid row
 * count. loadFromStream clears the tables and refills them from one PacketBuffer in a fixed order:
 * towns, villages, cities, roads, ports, forests, rivers, then grids. Callers read the public
 * tables afterwards.
 */
package game3;

public final class MapLoader {
    private static int opaqueCheck;
    /**
     * Ints unpacked from keyString by initNumbers; the loader uses index 0 as every loop start and
     * default position, index 1 as an offset on child bounds, and index 2 as the row count of each
     * grid.
     */
    private static int[] numericTable;
    private static String keyString;
    /**
     * Each of these tables maps the decimal string of a signed short key from the packet to a
     * MapLoader node.
     */
    public static ObjectMap townTable;
    public static ObjectMap villageTable;
    public static ObjectMap cityTable;
    public static ObjectMap portTable;
    public static ObjectMap forestTable;
    public static ObjectMap riverTable;
    private static ObjectMap roadTable;
    /**
     * Unlike the other tables, values here are int[][] grids rather than MapLoader nodes.
     */
    public static ObjectMap gridTable;
    /**
     * Set from the packet on top-level records only; child nodes keep the default of zero.
     */
    public int level;
    /**
     * Set from the packet on child records; top-level nodes keep the value assigned in the
     * constructor.
     */
    public int posX;
    public int posY;
    public ObjectMap children;

    static {
        // Order matters: initNumbers reads keyString, and the constructor reads numericTable, so
        // the key string must be decoded before numbers are unpacked or any node is built.
        initKeyString();
        initNumbers();
        townTable = new ObjectMap();
        villageTable = new ObjectMap();
        cityTable = new ObjectMap();
        portTable = new ObjectMap();
        forestTable = new ObjectMap();
        riverTable = new ObjectMap();
        roadTable = new ObjectMap();
        gridTable = new ObjectMap();
    }

    public MapLoader() {
        // Positions start at numericTable[0] and are overwritten only for child nodes read by the
        // loader.
        posX = numericTable[0];
        posY = numericTable[0];
        children = new ObjectMap();
    }

    private static void initKeyString() {
        if (opaqueCheck != opaqueCheck) {
        }

        byte[] key1 = {};

        keyString = decodeString(key1);
    }

    private static void initNumbers() {
        if (opaqueCheck != opaqueCheck) {
        }

        // Each int is packed from four consecutive chars of the decoded string
        String str = keyString;
        // Characters beyond a multiple of four are dropped; for example, a 10-char string yields 2
        // ints and ignores chars 8 and 9.
        int count = str.length() / 4;
        numericTable = new int[count];
        for (int i = 0; i < count; i++) {
            numericTable[i] = (str.charAt(i * 4) << 24) |
                    (str.charAt(i * 4 + 1) << 16) |
                    (str.charAt(i * 4 + 2) << 8) |
                    str.charAt(i * 4 + 3);
        }
    }

    private static String decodeString(byte[] data) {
        if (opaqueCheck != opaqueCheck) {
        }

        // The last two bytes of the input are a checksum, not payload.
        int len = data.length - 2;
        byte[] result = new byte[len];
        byte[] table = {};

        for (int i = 0; i < len; i++) {
            // Each output byte is the input byte XOR the low 8 bits of i*13 XOR the table entry at
            // (i*7+3)&15, minus the table entry at i&15, masked to 8 bits; both table indexes wrap
            // every 16 positions.
            result[i] = (byte) (
                    ((data[i] & 0xFF) ^
                            ((i * 13) & 0xFF) ^
                            (table[(i * 7 + 3) & 0xF] & 0xFF)) -
                            (table[i & 0xF] & 0xFF) & 0xFF
            );
        }

        int hash = 0;
        for (int i = 0; i < len; i++) {
            // Rolling 16-bit hash over the decoded bytes; for decoded bytes {1, 2} it is 1, then
            // 1*31 + 2 = 33.
            hash = (hash * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }

        // The checksum is stored big-endian, and a mismatch returns an empty string instead of
        // throwing.
        int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        if (hash != expected) {
            return "";
        }

        try {
            // An unsupported-encoding failure also yields an empty string, so callers see the same
            // result as a bad checksum.
            return new String(result, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static void loadFromStream(PacketBuffer packet) {
        if (opaqueCheck != opaqueCheck) {
        }

        // Any read failure or bad array length jumps to the catch at the end; parsing stops there,
        // and tables filled before that point keep what they hold.
        try {
            // Clear existing tables
            cityTable.table.clear();
            townTable.table.clear();
            villageTable.table.clear();
            riverTable.table.clear();
            portTable.table.clear();
            forestTable.table.clear();
            gridTable.table.clear();

            // Load towns
            int townCount = packet.getInput().readUnsignedByte();
            for (int i = numericTable[0]; i < townCount; i++) {
                // Record layout: signed-byte child count, short key, short level, then child
                // triples of key, x and y shorts.
                byte subCount = packet.getInput().readByte();
                short key = packet.getInput().readShort();
                short lvl = packet.getInput().readShort();
                MapLoader town = new MapLoader();
                town.level = lvl;
                int j = numericTable[0];
                // j counts the shorts read, three per child, against subCount minus
                // numericTable[1]; a negative subCount reads no children.
                while (j < subCount - numericTable[1]) {
                    short childKey = packet.getInput().readShort();
                    short x = packet.getInput().readShort();
                    short y = packet.getInput().readShort();
                    MapLoader child = new MapLoader();
                    child.posX = x;
                    child.posY = y;
                    town.children.put(String.valueOf(childKey), child);
                    j += 3;
                }
                // The key is stored as its signed decimal string, so a key of -1 is found under
                // "-1".
                townTable.put(String.valueOf(key), town);
            }

            // Load villages
            for (int i = numericTable[0]; i < townCount; i++) {
                byte subCount = packet.getInput().readByte();
                short key = packet.getInput().readShort();
                short lvl = packet.getInput().readShort();
                MapLoader village = new MapLoader();
                village.level = lvl;
                int j = numericTable[0];
                while (j < subCount - numericTable[1]) {
                    short childKey = packet.getInput().readShort();
                    short x = packet.getInput().readShort();
                    short y = packet.getInput().readShort();
                    MapLoader child = new MapLoader();
                    child.posX = x;
                    child.posY = y;
                    village.children.put(String.valueOf(childKey), child);
                    j += 3;
                }
                villageTable.put(String.valueOf(key), village);
            }

            // Load cities
            for (int i = numericTable[0]; i < townCount; i++) {
                byte subCount = packet.getInput().readByte();
                short key = packet.getInput().readShort();
                short lvl = packet.getInput().readShort();
                MapLoader city = new MapLoader();
                city.level = lvl;
                int j = numericTable[0];
                while (j < subCount - numericTable[1]) {
                    short childKey = packet.getInput().readShort();
                    short x = packet.getInput().readShort();
                    short y = packet.getInput().readShort();
                    MapLoader child = new MapLoader();
                    child.posX = x;
                    child.posY = y;
                    city.children.put(String.valueOf(childKey), child);
                    j += 3;
                }
                cityTable.put(String.valueOf(key), city);
            }

            // Load roads
            int roadCount = packet.getInput().readUnsignedByte();
            for (int i = numericTable[0]; i < roadCount; i += 2) {
                short key = packet.getInput().readShort();
                short lvl = packet.getInput().readShort();
                MapLoader road = new MapLoader();
                road.level = lvl;
                roadTable.put(String.valueOf(key), road);
            }

            // Load ports
            int portCount = packet.getInput().readUnsignedByte();

            for (int i = numericTable[0]; i < portCount; i++) {
                byte subCount = packet.getInput().readByte();
                short key = packet.getInput().readShort();
                short lvl = packet.getInput().readShort();
                MapLoader port = new MapLoader();
                port.level = lvl;
                int j = numericTable[0];
                while (j < subCount - numericTable[1]) {
                    short childKey = packet.getInput().readShort();
                    short x = packet.getInput().readShort();
                    short y = packet.getInput().readShort();
                    MapLoader child = new MapLoader();
                    child.posX = x;
                    child.posY = y;
                    port.children.put(String.valueOf(childKey), child);
                    j += 3;
                }
                portTable.put(String.valueOf(key), port);
            }

            // Forests
            for (int i = numericTable[0]; i < portCount; i++) {
                byte subCount = packet.getInput().readByte();
                short key = packet.getInput().readShort();
                short lvl = packet.getInput().readShort();
                MapLoader forest = new MapLoader();
                forest.level = lvl;
                int j = numericTable[0];
                while (j < subCount - numericTable[1]) {
                    short childKey = packet.getInput().readShort();
                    short x = packet.getInput().readShort();
                    short y = packet.getInput().readShort();
                    MapLoader child = new MapLoader();
                    child.posX = x;
                    child.posY = y;
                    forest.children.put(String.valueOf(childKey), child);
                    j += 3;
                }
                forestTable.put(String.valueOf(key), forest);
            }

            // Rivers
            for (int i = numericTable[0]; i < portCount; i++) {
                byte subCount = packet.getInput().readByte();
                short key = packet.getInput().readShort();
                short lvl = packet.getInput().readShort();
                MapLoader river = new MapLoader();
                river.level = lvl;
                int j = numericTable[0];
                while (j < subCount - numericTable[1]) {
                    short childKey = packet.getInput().readShort();
                    short x = packet.getInput().readShort();
                    short y = packet.getInput().readShort();
                    MapLoader child = new MapLoader();
                    child.posX = x;
                    child.posY = y;
                    river.children.put(String.valueOf(childKey), child);
                    j += 3;
                }
                riverTable.put(String.valueOf(key), river);
            }

            // Grid table
            byte gridCount = packet.getInput().readByte();
            for (int i = numericTable[0]; i < gridCount; i++) {
                short key = packet.getInput().readShort();
                // Each grid has numericTable[2] rows, and each row is prefixed by its own
                // signed-byte length; a negative length throws and ends loading through the catch.
                int[][] grid = new int[numericTable[2]][];
                for (int x = numericTable[0]; x < numericTable[2]; x++) {
                    byte len = packet.getInput().readByte();
                    grid[x] = new int[len];
                    for (int y = numericTable[0]; y < len; y++) {
                        // Each cell is a signed short widened to int, so 0xFFFF becomes -1.
                        grid[x][y] = packet.getInput().readShort();
                    }
                }
                gridTable.put(String.valueOf(key), grid);
            }
        } catch (Exception e) {
            // Silently ignore parsing errors
        }
    }


}
