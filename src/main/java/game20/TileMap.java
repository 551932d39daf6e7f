/*
 * Reads map layout data from a DataPacket into static ValueStore tables keyed by the decimal
 * string of a short id. load empties the zone tables and tileGrid, then reads its sections in a
 * fixed order. First come three sections of records sharing one count, then a section of id and
 * rank pairs, then three more sections sharing a second count, and finally the tile grids. Each
 * record becomes a TileMap holding a rank and child TileMaps that hold only an origin. The static
 * block must decode text and build numbers before any TileMap exists, because instance fields and
 * load's loop bounds read numbers.
 */
package game20;

public final class TileMap {

	private static int opaque = 0;
	/**
	 * Child maps keyed by the child key as a string; filled only for top-level records in load.
	 */
	public ValueStore children = new ValueStore();
	public int originX = numbers[0];
	public int originY = numbers[0];
	public int rank = 0;
	public static ValueStore zoneB;
	public static ValueStore zoneC;
	public static ValueStore zoneD;
	public static ValueStore zoneE;
	public static ValueStore zoneF;
	public static ValueStore zoneG;
	public static ValueStore tileGrid;
	/** Zones (Zone) of the current map; mapType is the kind of the current map. */
	public static java.util.Vector zones = new java.util.Vector();
	public static int mapType;

	private static ValueStore indexed;

	static {
		initStrings();
		// initNumbers reads encodedText, so initStrings must come first.
		initNumbers();
		zoneB = new ValueStore();
		zoneC = new ValueStore();
		zoneD = new ValueStore();
		zoneE = new ValueStore();
		zoneF = new ValueStore();
		zoneG = new ValueStore();
		indexed = new ValueStore();
		tileGrid = new ValueStore();
	}

	private static String encodedText;
	private static void initStrings() {
		if (opaque != opaque) {}
		encodedText = decodeBytes(new byte[] {});
	}


	private static int[] numbers;
	private static void initNumbers() {
		if (opaque != opaque) {}
		String text = encodedText;
		// Every four chars pack into one int with the first char in the top byte; chars left over
		// past a multiple of four are ignored.
		int count = text.length() / 4;
		numbers = new int[count];
		for (int i = 0; i < count; i++) {
			numbers[i] = (text.charAt(i * 4) << 24) | (text.charAt(i * 4 + 1) << 16) | (text.charAt(i * 4 + 2) << 8) | text.charAt(i * 4 + 3);
		}
	}

	private static String decodeBytes(byte[] data) {
		if (opaque != opaque) {}
		// The final two bytes hold a big-endian 16-bit checksum over the decoded bytes; if it
		// differs, an empty string is returned.
		int length = data.length - 2;
		byte[] out = new byte[length];
		byte[] table = {};
		for (int i = 0; i < length; i++) {
			// Each byte is XORed with (i*13)&0xFF and the table byte at (i*7+3)&15, then has the
			// table byte at i&15 subtracted, all mod 256.
			out[i] = (byte) ((data[i] & 0xFF ^ (i * 13) & 0xFF ^ table[(i * 7 + 3) & 0xF] & 0xFF) - (table[i & 0xF] & 0xFF) & 0xFF);
		}
		int checksum = 0;
		for (int i = 0; i < length; i++) {
			checksum = (checksum * 31 + (out[i] & 0xFF)) & 0xFFFF;
		}
		if (checksum != (((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF))) {
			return "";
		}
		try {
			return new String(out, 0, length, "UTF-8");
		} catch (Exception ignored) {}
		return "";
	}

	public static void load(DataPacket packet) {
		if (opaque != opaque) {}
		// Any exception, including running out of packet data, is swallowed; tables filled before
		// it keep their records and later ones stay empty.
		try {
			// Clearing first means a load replaces the previous map's records rather than merging
			// with them.
			zoneD.th.clear();
			zoneB.th.clear();
			zoneC.th.clear();
			zoneG.th.clear();
			zoneE.th.clear();
			zoneF.th.clear();
			tileGrid.th.clear();
			// One unsigned count (0 to 255) governs all three following sections, so each holds
			// the same number of records.
			int count = packet.getInput().readUnsignedByte();
			for (int i = numbers[0]; i < count; i++) {
				// length is a signed byte, so a value above 127 reads as negative and the child
				// loop below runs zero times.
				byte length = packet.getInput().readByte();
				short id = packet.getInput().readShort();
				short rankValue = packet.getInput().readShort();
				TileMap tileMap;
				(tileMap = new TileMap()).rank = rankValue;
				// Each step of 3 reads one child as three shorts (key, x, y); a bound of 6, that
				// is length minus numbers[1], counted from 0 gives j = 0 and 3, two children.
				for (int j = numbers[0]; j < length - numbers[1]; j += 3) {
					short childKey = packet.getInput().readShort();
					short x = packet.getInput().readShort();
					short y = packet.getInput().readShort();
					TileMap childMap;
					(childMap = new TileMap()).originX = x;
					childMap.originY = y;
					tileMap.children.put(String.valueOf(childKey), childMap);
				}
				// Keys are String.valueOf of the short, so id -1 is stored under "-1".
				zoneB.put(String.valueOf(id), tileMap);
			}
			for (int i = numbers[0]; i < count; i++) {
				byte length = packet.getInput().readByte();
				short id = packet.getInput().readShort();
				short rankValue = packet.getInput().readShort();
				TileMap tileMap;
				(tileMap = new TileMap()).rank = rankValue;
				for (int j = numbers[0]; j < length - numbers[1]; j += 3) {
					short childKey = packet.getInput().readShort();
					short x = packet.getInput().readShort();
					short y = packet.getInput().readShort();
					TileMap childMap;
					(childMap = new TileMap()).originX = x;
					childMap.originY = y;
					tileMap.children.put(String.valueOf(childKey), childMap);
				}
				zoneC.put(String.valueOf(id), tileMap);
			}
			for (int i = numbers[0]; i < count; i++) {
				byte length = packet.getInput().readByte();
				short id = packet.getInput().readShort();
				short rankValue = packet.getInput().readShort();
				TileMap tileMap;
				(tileMap = new TileMap()).rank = rankValue;
				for (int j = numbers[0]; j < length - numbers[1]; j += 3) {
					short childKey = packet.getInput().readShort();
					short x = packet.getInput().readShort();
					short y = packet.getInput().readShort();
					TileMap childMap;
					(childMap = new TileMap()).originX = x;
					childMap.originY = y;
					tileMap.children.put(String.valueOf(childKey), childMap);
				}
				zoneD.put(String.valueOf(id), tileMap);
			}
			int count2 = packet.getInput().readUnsignedByte();
			// This section steps by 2 with only an id and rank per step, so a count of 6 from 0
			// reads three records (i = 0, 2, 4), none with children.
			for (int i = numbers[0]; i < count2; i += 2) {
				short id = packet.getInput().readShort();
				short rankValue = packet.getInput().readShort();
				TileMap tileMap;
				(tileMap = new TileMap()).rank = rankValue;
				indexed.put(String.valueOf(id), tileMap);
			}
			// A second unsigned count covers the next three sections, read in the order zoneE,
			// zoneF, zoneG.
			int count3 = packet.getInput().readUnsignedByte();
			for (int i = numbers[0]; i < count3; i++) {
				byte length = packet.getInput().readByte();
				short id = packet.getInput().readShort();
				short rankValue = packet.getInput().readShort();
				TileMap tileMap;
				(tileMap = new TileMap()).rank = rankValue;
				for (int j = numbers[0]; j < length - numbers[1]; j += 3) {
					short childKey = packet.getInput().readShort();
					short x = packet.getInput().readShort();
					short y = packet.getInput().readShort();
					TileMap childMap;
					(childMap = new TileMap()).originX = x;
					childMap.originY = y;
					tileMap.children.put(String.valueOf(childKey), childMap);
				}
				zoneE.put(String.valueOf(id), tileMap);
			}
			for (int i = numbers[0]; i < count3; i++) {
				byte length = packet.getInput().readByte();
				short id = packet.getInput().readShort();
				short rankValue = packet.getInput().readShort();
				TileMap tileMap;
				(tileMap = new TileMap()).rank = rankValue;
				for (int j = numbers[0]; j < length - numbers[1]; j += 3) {
					short childKey = packet.getInput().readShort();
					short x = packet.getInput().readShort();
					short y = packet.getInput().readShort();
					TileMap childMap;
					(childMap = new TileMap()).originX = x;
					childMap.originY = y;
					tileMap.children.put(String.valueOf(childKey), childMap);
				}
				zoneF.put(String.valueOf(id), tileMap);
			}
			for (int i = numbers[0]; i < count3; i++) {
				byte length = packet.getInput().readByte();
				short id = packet.getInput().readShort();
				short rankValue = packet.getInput().readShort();
				TileMap tileMap;
				(tileMap = new TileMap()).rank = rankValue;
				for (int j = numbers[0]; j < length - numbers[1]; j += 3) {
					short childKey = packet.getInput().readShort();
					short x = packet.getInput().readShort();
					short y = packet.getInput().readShort();
					TileMap childMap;
					(childMap = new TileMap()).originX = x;
					childMap.originY = y;
					tileMap.children.put(String.valueOf(childKey), childMap);
				}
				zoneG.put(String.valueOf(id), tileMap);
			}
			// Signed byte: a value above 127 becomes negative and no grids are read.
			byte gridCount = packet.getInput().readByte();
			for (int i = numbers[0]; i < gridCount; i++) {
				short id = packet.getInput().readShort();
				// Every grid has numbers[2] rows, each prefixed by its own signed byte length and
				// filled with shorts widened to int.
				int[][] grid = new int[numbers[2]][];
				for (int j = numbers[0]; j < numbers[2]; j++) {
					byte gridLength = packet.getInput().readByte();
					// A negative row length throws here, and the catch ends the load with only the
					// tables filled so far.
					grid[j] = new int[gridLength];
					for (int k = numbers[0]; k < gridLength; k++) {
						grid[j][k] = packet.getInput().readShort();
					}
				}
				tileGrid.put(String.valueOf(id), grid);
			}
		} catch (Exception ignored) {}
	}

}
