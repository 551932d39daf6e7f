/*
 * Holds zone trees read from a network packet: each ZoneNode has an extent, grid coordinates and a
 * map of child nodes keyed by the decimal text of a short id. loadZones empties the category maps,
 * then reads sections in a fixed stream order into primaryZones, secondaryZones, tertiaryZones,
 * hiddenZones, fleetZones, ferryZones, railZones and staticTiles. The static block decodes
 * encodedStrings, unpacks it into numTable and only then creates the maps. Both the constructor
 * and loadZones read numTable, so it must exist before any node is built.
 */
package app.strings;

public final class ZoneNode {

	/**
	 * Child nodes keyed by String.valueOf of the child's short id; filled only by loadZones.
	 */
	public ObjectMap children;
	/**
	 * Zone size read from the packet; child nodes built by loadZones leave it at its default.
	 */
	public int extent;
	/**
	 * loadZones sets the grid position only on child nodes, so top-level zone nodes keep the
	 * constructor's numTable[0].
	 */
	public int gridX;
	public int gridY;
	public static ObjectMap primaryZones;
	public static ObjectMap secondaryZones;
	public static ObjectMap tertiaryZones;
	public static ObjectMap fleetZones;
	public static ObjectMap ferryZones;
	public static ObjectMap railZones;
	private static ObjectMap hiddenZones;
	/**
	 * Maps a tile id to an int[][] of numTable[2] rows, each row with its own length.
	 */
	public static ObjectMap staticTiles;

	private static String encodedStrings;
	private static int opaqueFlag;
	private static int[] numTable;

	static {
		// initNumTable reads encodedStrings, so initStrings must run first.
		initStrings();
		initNumTable();

		primaryZones = new ObjectMap();
		secondaryZones = new ObjectMap();
		tertiaryZones = new ObjectMap();
		fleetZones = new ObjectMap();
		ferryZones = new ObjectMap();
		railZones = new ObjectMap();
		hiddenZones = new ObjectMap();
		staticTiles = new ObjectMap();
	}

	public ZoneNode() {
		children = new ObjectMap();
		gridX = numTable[0];
		gridY = numTable[0];
	}

	private static void initStrings() {
		if (opaqueFlag != opaqueFlag) {
		}
		encodedStrings = decodeString(new byte[] {
		});
	}

	private static void initNumTable() {
		if (opaqueFlag != opaqueFlag) {
		}
		String s = encodedStrings;
		// Four chars per int, packed big-endian by char position; a trailing partial group is
		// ignored.
		int i = s.length() / 4;
		numTable = new int[i];
		for (int j = 0; j < i; j++) {
			numTable[j] =
					s.charAt(j * 4) << 24 | s.charAt(j * 4 + 1) << 16
							| s.charAt(j * 4 + 2) << 8 | s.charAt(j * 4 + 3);
		}
	}

	private static String decodeString(byte[] encoded) {
		if (opaqueFlag != opaqueFlag) {
		}
		// Same scheme as the other decoder: the last two bytes carry a big-endian checksum,
		// payload bytes are unmixed with the key and index, and a checksum mismatch or bad UTF-8
		// gives an empty string.
		int length = encoded.length - 2;
		byte[] decoded = new byte[length];
		byte[] key =
				new byte[] {
		};
		for (int index = 0; index < length; index++) {
			byte byte0 = (byte) (index * 13 & 0xff);
			byte byte1 = (byte) (key[index * 7 + 3 & 0xf] & 0xff);
			byte byte2 = (byte) ((encoded[index] & 0xff ^ byte0 ^ byte1) - (key[index & 0xf] & 0xff) & 0xff);
			decoded[index] = byte2;
		}

		int checksum = 0;
		for (int l = 0; l < length; l++) {
			int b = decoded[l] & 0xff;
			checksum = (checksum * 31 + b) & 0xffff;
		}

		int expected = (encoded[length] & 0xff) << 8 | encoded[length + 1] & 0xff;
		if (checksum != expected) {
			return "";
		}

		try {
			return new String(decoded, 0, length, "UTF-8");
		}
		catch (Exception exception) {
			return "";
		}
	}

	public static void loadZones(StreamPacket packet) {
		if (opaqueFlag != opaqueFlag) {
		}
		try {
			tertiaryZones.map.clear();
			primaryZones.map.clear();
			secondaryZones.map.clear();
			railZones.map.clear();
			fleetZones.map.clear();
			ferryZones.map.clear();
			staticTiles.map.clear();
			// One unsigned byte count, 0 to 255, governs all three following sections, so each
			// holds the same number of zone records.
			int zoneCount = packet.getInput().readUnsignedByte();
			for (int zone = numTable[0]; zone < zoneCount; zone++) {
				// Record header: a signed byte length, the zone's short key and its short extent;
				// a length byte above 127 reads as negative and gives no children.
				byte length = packet.getInput().readByte();
				short key = packet.getInput().readShort();
				short zoneExtent = packet.getInput().readShort();
				ZoneNode node = new ZoneNode();
				node.extent = zoneExtent;
				// Children come as triples of shorts (id, x, y); n steps by three per triple and
				// stops before length - numTable[1], so length counts the record's shorts rather
				// than its children.
				for (int n = numTable[0]; n < length - numTable[1]; n += 3) {
					short childKey = packet.getInput().readShort();
					short x = packet.getInput().readShort();
					short y = packet.getInput().readShort();
					ZoneNode child = new ZoneNode();
					child.gridX = x;
					child.gridY = y;
					node.children.put(String.valueOf(childKey), child);
				}

				// Keyed by the signed decimal text of the short, so a key read as 0xFFFF is stored
				// under "-1" and lookups must use that form.
				primaryZones.put(String.valueOf(key), node);
			}

			for (int zone = numTable[0]; zone < zoneCount; zone++) {
				byte length = packet.getInput().readByte();
				short key = packet.getInput().readShort();
				short zoneExtent = packet.getInput().readShort();
				ZoneNode node = new ZoneNode();
				node.extent = zoneExtent;
				for (int n = numTable[0]; n < length - numTable[1]; n += 3) {
					short childKey = packet.getInput().readShort();
					short x = packet.getInput().readShort();
					short y = packet.getInput().readShort();
					ZoneNode child = new ZoneNode();
					child.gridX = x;
					child.gridY = y;
					node.children.put(String.valueOf(childKey), child);
				}

				// Same record layout as the primary section, read straight after it from the same
				// stream.
				secondaryZones.put(String.valueOf(key), node);
			}

			for (int zone = numTable[0]; zone < zoneCount; zone++) {
				byte length = packet.getInput().readByte();
				short key = packet.getInput().readShort();
				short zoneExtent = packet.getInput().readShort();
				ZoneNode node = new ZoneNode();
				node.extent = zoneExtent;
				for (int n = numTable[0]; n < length - numTable[1]; n += 3) {
					short childKey = packet.getInput().readShort();
					short x = packet.getInput().readShort();
					short y = packet.getInput().readShort();
					ZoneNode child = new ZoneNode();
					child.gridX = x;
					child.gridY = y;
					node.children.put(String.valueOf(childKey), child);
				}

				// Third section of the same layout; its position in the stream is correct only if
				// both earlier sections were read in full.
				tertiaryZones.put(String.valueOf(key), node);
			}

			// This count is measured in shorts: the loop advances two per record, one for the key
			// and one for the extent, so from a start of 0 a count of 6 reads three records. These
			// records carry no length byte and no children.
			int hiddenCount = packet.getInput().readUnsignedByte();
			for (int zone = numTable[0]; zone < hiddenCount; zone += 2) {
				short key = packet.getInput().readShort();
				short zoneExtent = packet.getInput().readShort();
				ZoneNode node = new ZoneNode();
				node.extent = zoneExtent;
				hiddenZones.put(String.valueOf(key), node);
			}

			// One count shared by the fleet, ferry and rail sections, which follow in that order.
			int transportCount = packet.getInput().readUnsignedByte();
			for (int zone = numTable[0]; zone < transportCount; zone++) {
				byte length = packet.getInput().readByte();
				short key = packet.getInput().readShort();
				short zoneExtent = packet.getInput().readShort();
				ZoneNode node = new ZoneNode();
				node.extent = zoneExtent;
				for (int n = numTable[0]; n < length - numTable[1]; n += 3) {
					short childKey = packet.getInput().readShort();
					short x = packet.getInput().readShort();
					short y = packet.getInput().readShort();
					ZoneNode child = new ZoneNode();
					child.gridX = x;
					child.gridY = y;
					node.children.put(String.valueOf(childKey), child);
				}

				fleetZones.put(String.valueOf(key), node);
			}

			for (int zone = numTable[0]; zone < transportCount; zone++) {
				byte length = packet.getInput().readByte();
				short key = packet.getInput().readShort();
				short zoneExtent = packet.getInput().readShort();
				ZoneNode node = new ZoneNode();
				node.extent = zoneExtent;
				for (int n = numTable[0]; n < length - numTable[1]; n += 3) {
					short childKey = packet.getInput().readShort();
					short x = packet.getInput().readShort();
					short y = packet.getInput().readShort();
					ZoneNode child = new ZoneNode();
					child.gridX = x;
					child.gridY = y;
					node.children.put(String.valueOf(childKey), child);
				}

				ferryZones.put(String.valueOf(key), node);
			}

			for (int zone = numTable[0]; zone < transportCount; zone++) {
				byte length = packet.getInput().readByte();
				short key = packet.getInput().readShort();
				short zoneExtent = packet.getInput().readShort();
				ZoneNode node = new ZoneNode();
				node.extent = zoneExtent;
				for (int n = numTable[0]; n < length - numTable[1]; n += 3) {
					short childKey = packet.getInput().readShort();
					short x = packet.getInput().readShort();
					short y = packet.getInput().readShort();
					ZoneNode child = new ZoneNode();
					child.gridX = x;
					child.gridY = y;
					node.children.put(String.valueOf(childKey), child);
				}

				railZones.put(String.valueOf(key), node);
			}

			// Tile count is a signed byte, so a value above 127 reads as negative and no tiles are
			// read.
			byte tileCount = packet.getInput().readByte();
			for (int tile = numTable[0]; tile < tileCount; tile++) {
				short key = packet.getInput().readShort();
				// Each tile has numTable[2] rows; each row gives its own signed-byte length
				// followed by that many shorts, widened to int.
				int[][] tiles = new int[numTable[2]][];
				for (int row = numTable[0]; row < numTable[2]; row++) {
					byte rowLength = packet.getInput().readByte();
					tiles[row] = new int[rowLength];
					for (int column = numTable[0]; column < rowLength; column++) {
						tiles[row][column] = packet.getInput().readShort();
					}

				}

				staticTiles.put(String.valueOf(key), tiles);
			}

			return;
		}
		catch (Exception exception) {
			return;
		}
	}
}
