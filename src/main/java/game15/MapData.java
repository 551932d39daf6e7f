/*
 * Reads a packet of map records into static ObjectMaps keyed by decimal id strings, and is also
 * the node type stored in them. The load method reads in a fixed wire order. First come three
 * groups of records sized by one unsigned count. Then come the lookup pairs, three more groups
 * sized by a second count, and finally the tables of short rows. Each record becomes a MapData
 * with z set and a children map of grid nodes carrying x and y. All loop bounds and defaults come
 * from numberTable, which the static initializer fills before any node is built.
 */
package game15;

public final class MapData {

	/**
	 * On grid nodes x and y come from the packet; on record nodes they keep the constructor
	 * default.
	 */
	public int x;
	public int y;
	/**
	 * Set only on record nodes, from the floor short; grid nodes leave it at the int default.
	 */
	public int z;
	/**
	 * Grid nodes of a record, keyed by String.valueOf(gridId).
	 */
	public ObjectMap children;
    public static ObjectMap regions;
    public static ObjectMap zones;
    public static ObjectMap routes;
    public static ObjectMap entries;
    public static ObjectMap stations;
    public static ObjectMap portals;
	/**
	 * load fills this map but never clears it, so entries from earlier loads stay unless a later
	 * packet reuses the same key.
	 */
	private static ObjectMap lookup;
	public static ObjectMap tables;
	
	static {
        // initStrings must run first because initNumbers reads stringTable.
        initStrings();
        initNumbers();
        regions = new ObjectMap();
        zones = new ObjectMap();
        routes = new ObjectMap();
        entries = new ObjectMap();
        stations = new ObjectMap();
        portals = new ObjectMap();
		lookup = new ObjectMap();
		tables = new ObjectMap();
	}
	
	public MapData() {
		children = new ObjectMap();
		// Defaults that grid nodes overwrite right after construction.
		x = numberTable[0];
		y = numberTable[0];
	}

    /**
     * Decoded text whose characters are packed four per int into numberTable.
     */
    private static String stringTable;
    private static int[] numberTable;
	private static int opaqueSeed;
	
	private static void initStrings() {
		if(opaqueSeed != opaqueSeed) { }
        stringTable = decodeText(new byte[] {
        });
	}

    private static void initNumbers() {
        if(opaqueSeed != opaqueSeed) { }
        String s = stringTable;
        // Each int takes four consecutive chars, first char in the top byte, and 1 to 3 trailing
        // chars beyond a multiple of four are dropped. For example, chars with codes 0, 0, 1, 2
        // pack to 1 << 8 | 2 = 258. A char above 255 spills into the next higher byte because the
        // parts are ORed, not masked.
        int len = s.length() / 4;
        numberTable = new int[len];
        for(int i = 0; i < len; i++) {
            numberTable[i] = s.charAt(i*4) << 24 |
                             s.charAt(i*4+1) << 16 |
                             s.charAt(i*4+2) << 8 |
                             s.charAt(i*4+3);
        }
    }

	private static String decodeText(byte[] data) {
		if(opaqueSeed != opaqueSeed) { }
        // The last two bytes of data are a big-endian 16-bit checksum and the rest is payload. An
        // array shorter than two bytes makes len negative, and the allocation below throws.
        int len = data.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = new byte[] {
        };
        for(int i = 0; i < len; i++) {
            // Each byte is XORed with the low byte of i*13 and with key[(i*7+3) & 0xF], then key[i
            // & 0xF] is subtracted, keeping 8 bits. For example, at i = 20 the first mask is 260 &
            // 0xFF = 4.
            decoded[i] = (byte)(((data[i] & 0xFF) ^ ((i * 13) & 0xFF)
                    ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int check = 0;
        for(int i = 0; i < len; i++) {
            // Addition binds tighter than &, so this is (check*31 + b) mod 65536. Bytes 1, 2 give
            // 1, then 31 + 2 = 33.
            check = check * 31 + (decoded[i] & 0xFF) & 0xFFFF;
        }
		// A checksum mismatch yields an empty string instead of a partial decode.
		if(check != ((data[len] & 0xFF) << 8 | (data[len+1] & 0xFF)))
			return "";
		try {
            return new String(decoded, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public static void load(Packet packet) {
		if(opaqueSeed != opaqueSeed) { }
        try {
            // Clearing first makes each packet replace the earlier contents rather than merge with
            // them.
            routes.table.clear();
            zones.table.clear();
            regions.table.clear();
            portals.table.clear();
            entries.table.clear();
            stations.table.clear();
            tables.table.clear();
            // One unsigned count (0–255) drives the zones, regions and routes blocks. These are
            // read back to back, so their order here is the wire order.
            int categories = packet.getInput().readUnsignedByte();
            {
                for(int categoryIndex = numberTable[0]; categoryIndex < categories; categoryIndex++) {
                    // Record layout: signed byte count, short worldId, short floor, then grid
                    // triples. A count byte above 127 reads as negative.
                    int zoneCount = packet.getInput().readByte();
                    int worldId = packet.getInput().readShort();
                    int floor = packet.getInput().readShort();
                    MapData zone = new MapData();
                    zone.z = floor;
                    // The index rises by 3 for the three shorts read per grid, so the count is
                    // measured in shorts.
                    for(int zoneIndex = numberTable[0]; zoneIndex < zoneCount - numberTable[1]; zoneIndex += 3) {
                        int gridId = packet.getInput().readShort();
                        int gridX = packet.getInput().readShort();
                        int gridY = packet.getInput().readShort();
                        MapData grid = new MapData();
                        grid.x = gridX;
                        grid.y = gridY;
                        // readShort is signed, so ids above 32767 become keys such as "-1".
                        zone.children.put(String.valueOf(gridId), grid);
                    }
                    zones.put(String.valueOf(worldId), zone);
                }
            }
            // Same record layout as the block above, stored in regions.
            for(int categoryIndex = numberTable[0]; categoryIndex < categories; categoryIndex++) {
                int zoneCount = packet.getInput().readByte();
                int worldId = packet.getInput().readShort();
                int floor = packet.getInput().readShort();
                MapData zone = new MapData();
                zone.z = floor;
                for(int zoneIndex = numberTable[0]; zoneIndex < zoneCount - numberTable[1]; zoneIndex += 3) {
                    int gridId = packet.getInput().readShort();
                    int gridX = packet.getInput().readShort();
                    int gridY = packet.getInput().readShort();
                    MapData grid = new MapData();
                    grid.x = gridX;
                    grid.y = gridY;
                    zone.children.put(String.valueOf(gridId), grid);
                }
                regions.put(String.valueOf(worldId), zone);
            }
            // Same record layout again, stored in routes.
            for(int categoryIndex = numberTable[0]; categoryIndex < categories; categoryIndex++) {
                int zoneCount = packet.getInput().readByte();
                int worldId = packet.getInput().readShort();
                int floor = packet.getInput().readShort();
                MapData zone = new MapData();
                zone.z = floor;
                for(int zoneIndex = numberTable[0]; zoneIndex < zoneCount - numberTable[1]; zoneIndex += 3) {
                    int gridId = packet.getInput().readShort();
                    int gridX = packet.getInput().readShort();
                    int gridY = packet.getInput().readShort();
                    MapData grid = new MapData();
                    grid.x = gridX;
                    grid.y = gridY;
                    zone.children.put(String.valueOf(gridId), grid);
                }
                routes.put(String.valueOf(worldId), zone);
            }
            // The index rises by 2 per pair of shorts read, so this count is also in shorts. Each
            // pair gives a node that carries only z.
            int lookupCount = packet.getInput().readUnsignedByte();
            {
                for(int lookupIndex = numberTable[0]; lookupIndex < lookupCount; lookupIndex += 2) {
                    int spellId = packet.getInput().readShort();
                    int floor = packet.getInput().readShort();
                    MapData zone = new MapData();
                    zone.z = floor;
                    lookup.put(String.valueOf(spellId), zone);
                }
            }
            // One count shared by the entries, stations and portals blocks, read in that order.
            int poiCount = packet.getInput().readUnsignedByte();
            {
                for(int poiIndex = numberTable[0]; poiIndex < poiCount; poiIndex++) {
                    int zoneCount = packet.getInput().readByte();
                    int worldId = packet.getInput().readShort();
                    int floor = packet.getInput().readShort();
                    MapData zone = new MapData();
                    zone.z = floor;
                    for(int zoneIndex = numberTable[0]; zoneIndex < zoneCount - numberTable[1]; zoneIndex += 3) {
                        int gridId = packet.getInput().readShort();
                        int gridX = packet.getInput().readShort();
                        int gridY = packet.getInput().readShort();
                        MapData grid = new MapData();
                        grid.x = gridX;
                        grid.y = gridY;
                        zone.children.put(String.valueOf(gridId), grid);
                    }
                    entries.put(String.valueOf(worldId), zone);
                }
            }
            for(int poiIndex = numberTable[0]; poiIndex < poiCount; poiIndex++) {
                int zoneCount = packet.getInput().readByte();
                int worldId = packet.getInput().readShort();
                int floor = packet.getInput().readShort();
                MapData zone = new MapData();
                zone.z = floor;
                for(int zoneIndex = numberTable[0]; zoneIndex < zoneCount - numberTable[1]; zoneIndex += 3) {
                    int gridId = packet.getInput().readShort();
                    int gridX = packet.getInput().readShort();
                    int gridY = packet.getInput().readShort();
                    MapData grid = new MapData();
                    grid.x = gridX;
                    grid.y = gridY;
                    zone.children.put(String.valueOf(gridId), grid);
                }
                stations.put(String.valueOf(worldId), zone);
            }
            for(int poiIndex = numberTable[0]; poiIndex < poiCount; poiIndex++) {
                int zoneCount = packet.getInput().readByte();
                int worldId = packet.getInput().readShort();
                int floor = packet.getInput().readShort();
                MapData zone = new MapData();
                zone.z = floor;
                for(int zoneIndex = numberTable[0]; zoneIndex < zoneCount - numberTable[1]; zoneIndex += 3) {
                    int gridId = packet.getInput().readShort();
                    int gridX = packet.getInput().readShort();
                    int gridY = packet.getInput().readShort();
                    MapData grid = new MapData();
                    grid.x = gridX;
                    grid.y = gridY;
                    zone.children.put(String.valueOf(gridId), grid);
                }
                portals.put(String.valueOf(worldId), zone);
            }
            // Signed byte count of tables. Each table has numberTable[2] rows, and each row is a
            // signed byte column count followed by that many shorts. A row header of 3 followed by
            // 10, 20, 30 yields {10, 20, 30}. A negative column count throws and ends the load.
            int tableCount = packet.getInput().readByte();
            for(int tableIndex = numberTable[0]; tableIndex < tableCount; tableIndex++) {
                int tableId = packet.getInput().readShort();
                int[][] table = new int[numberTable[2]][];
                for(int row = numberTable[0]; row < numberTable[2]; row++) {
                    int cols = packet.getInput().readByte();
                    table[row] = new int[cols];
                    for(int col = numberTable[0]; col < cols; col++) {
                        table[row][col] = packet.getInput().readShort();
                    }
                }
                tables.put(String.valueOf(tableId), table);
            }
        }
		catch (Exception e) {
		}
	}
	
}
