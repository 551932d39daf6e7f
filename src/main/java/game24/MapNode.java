/*
 * Builds an in-memory set of keyed node groups from a binary stream and shares them through static
 * maps. A static initializer first unpacks an int table from a decoded string, then creates the
 * maps. loadMapData clears most maps and refills them in a fixed read order, so the stream layout
 * must match that order exactly. Each group node carries a weight and a children map of positioned
 * sub-nodes, while routeTable stores int[][] rows instead of nodes.
 */
package game24;

public final class MapNode {
	/**
	 * Sub-nodes keyed by the decimal text of a short id read from the stream, so an id of -5
	 * becomes the key "-5".
	 */
	public ObjectMap children = new ObjectMap();
	public static ObjectMap primaryGroups;
	public static ObjectMap secondaryGroups;
	public static ObjectMap tertiaryGroups;
	public static ObjectMap bonusGroups;
	public static ObjectMap extraGroups;
	public static ObjectMap specialGroups;
	public static ObjectMap routeTable;
	/**
	 * Defaults read the first unpacked int, so new nodes depend on the static initializer having
	 * finished; group nodes never set a position and sub-nodes never set a weight, which stays at
	 * zero.
	 */
	public int posX = packedInts[0], posY = packedInts[0], weight;
	public static ObjectMap indexedGroups;
	
	// Obfuscated data tables
	private static String encodedTable;
	private static int[] packedInts;
	private static int opFlag;
	
	static {
		// initPackedInts reads encodedTable, so it must run after initEncodedTable, and both must
		// finish before any map or instance is created.
		initEncodedTable();
		initPackedInts();
		primaryGroups = new ObjectMap();
		secondaryGroups = new ObjectMap();
		tertiaryGroups = new ObjectMap();
		bonusGroups = new ObjectMap();
		extraGroups = new ObjectMap();
		specialGroups = new ObjectMap();
		indexedGroups = new ObjectMap();
		routeTable = new ObjectMap();
	}
	
	private static void initEncodedTable() {
		encodedTable = decodeString(new byte[0]);
	}
	
	// Unpacks four chars of the decoded table into each int
	private static void initPackedInts() {
		String encodedTable = MapNode.encodedTable;
		// Four chars form one int as c0<<24 | c1<<16 | c2<<8 | c3, so the chars 0,0,1,2 give 258.
		// A length that is not a multiple of four drops the leftover chars, so 10 chars yield 2
		// ints.
		int numInts = encodedTable.length() / 4;
		packedInts = new int[numInts];
		for (int i = 0; i < numInts; i++) {
			packedInts[i] =
				((encodedTable.charAt(i * 4) << 24)
					| (encodedTable.charAt(i * 4 + 1) << 16)
					| (encodedTable.charAt(i * 4 + 2) << 8)
					| (encodedTable.charAt(i * 4 + 3)));
		}
	}
	
	// The last two bytes hold a checksum of the decoded text
	private static String decodeString(byte[] encodedTable) {
		// The last two bytes are never decoded. Each earlier byte is XORed with (i*13)&0xFF and
		// the key byte at (i*7+3)&0x0F, then the key byte at i&0x0F is subtracted, all modulo 256,
		// so the key is read in a 16-byte cycle.
		int strLen = encodedTable.length - 2;
		byte[] keyTable = {};
		byte[] decoded = new byte[strLen];
		for (int i = 0; i < strLen; i++) {
			decoded[i] = (byte) ((((encodedTable[i] & 0xFF)
				^ ((i * 13) & 0xFF)
				^ (keyTable[(i * 7 + 3) & 0x0F] & 0xFF))
				- (keyTable[i & 0x0F] & 0xFF)) & 0xFF);
		}
		int checksum = 0;
		for (int i = 0; i < strLen; i++) {
			// Rolling hash kept to 16 bits: decoded bytes 1,2 give 1, then 1*31+2 = 33, which must
			// match trailing bytes 0x00,0x21.
			checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
		}
		if (checksum != (((encodedTable[strLen] & 0xFF) << 8) | (encodedTable[strLen + 1] & 0xFF))) {
			// A mismatch yields an empty string, which makes initPackedInts build a zero-length
			// array.
			return "";
		}
		try {
			return new String(decoded, 0, strLen, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
	
	public static void loadMapData(
		PacketBuffer buf) {
		try {
			int superGroupCount,
				groupCount,
				subGroupCount,
				posX,
				posY,
				childCount,
				keyId;
			MapNode superNode, subNode;
			String superKey;
			// Clears every group map except indexedGroups, which keeps entries from earlier loads.
			// Clearing happens before any read, and the catch below swallows errors, so a failed
			// read leaves the maps empty or only partly filled.
			tertiaryGroups.table.clear();
			primaryGroups.table.clear();
			secondaryGroups.table.clear();
			specialGroups.table.clear();
			bonusGroups.table.clear();
			extraGroups.table.clear();
			routeTable.table.clear();
			// One unsigned byte gives a group count from 0 to 255. The next three sections all use
			// it. Each group record is a byte child count, a short key, a short weight, then short
			// triples of id, x and y.
			superGroupCount = buf.getInput().readUnsignedByte();
			for (int i = packedInts[0]; i < superGroupCount; i++) {
				childCount = buf.getInput().readByte();
				superKey = "" + buf.getInput().readShort();
				groupCount = buf.getInput().readShort();
				superNode = new MapNode();
				superNode.weight = groupCount;
				// The counter advances by three per sub-node while the bound is childCount minus
				// packedInts[1], so the number of triples read depends on both values.
				for (int j = packedInts[0];
					j < childCount - packedInts[1];
					j += 3) {
					keyId = buf.getInput().readShort();
					posX = buf.getInput().readShort();
					posY = buf.getInput().readShort();
					subNode = new MapNode();
					subNode.posX = posX;
					subNode.posY = posY;
					superNode.children.put("" + keyId, subNode);
				}
				primaryGroups.put(superKey, superNode);
			}
			// Reuses the first section's count, so the stream must carry exactly as many secondary
			// records, and later tertiary records, as primary ones.
			for (int i = packedInts[0]; i < superGroupCount; i++) {
				childCount = buf.getInput().readByte();
				superKey = "" + buf.getInput().readShort();
				groupCount = buf.getInput().readShort();
				superNode = new MapNode();
				superNode.weight = groupCount;
				for (int j = packedInts[0];
					j < childCount - packedInts[1];
					j += 3) {
					keyId = buf.getInput().readShort();
					posX = buf.getInput().readShort();
					posY = buf.getInput().readShort();
					subNode = new MapNode();
					subNode.posX = posX;
					subNode.posY = posY;
					superNode.children.put("" + keyId, subNode);
				}
				secondaryGroups.put(superKey, superNode);
			}
			for (int i = packedInts[0]; i < superGroupCount; i++) {
				childCount = buf.getInput().readByte();
				superKey = "" + buf.getInput().readShort();
				groupCount = buf.getInput().readShort();
				superNode = new MapNode();
				superNode.weight = groupCount;
				for (int j = packedInts[0];
					j < childCount - packedInts[1];
					j += 3) {
					keyId = buf.getInput().readShort();
					posX = buf.getInput().readShort();
					posY = buf.getInput().readShort();
					subNode = new MapNode();
					subNode.posX = posX;
					subNode.posY = posY;
					superNode.children.put("" + keyId, subNode);
				}
				tertiaryGroups.put(superKey, superNode);
			}
			groupCount = buf.getInput().readUnsignedByte();
			// Steps by two per entry. Each entry is a short id plus a short that is stored as the
			// node's weight, not as a position, and these nodes get no children.
			for (int i = packedInts[0]; i < groupCount; i += 2) {
				keyId = buf.getInput().readShort();
				posX = buf.getInput().readShort();
				superNode = new MapNode();
				superNode.weight = posX;
				indexedGroups.put("" + keyId, superNode);
			}
			// A fresh count drives the bonus, extra and special passes, which share it the same
			// way the first three sections share theirs.
			superGroupCount = buf.getInput().readUnsignedByte();
			for (int i = packedInts[0];
				i < superGroupCount;
				i++) {
				childCount = buf.getInput().readByte();
				superKey = "" + buf.getInput().readShort();
				groupCount = buf.getInput().readShort();
				superNode = new MapNode();
				superNode.weight = groupCount;
				for (int j = packedInts[0];
					j < childCount - packedInts[1];
					j += 3) {
					keyId = buf.getInput().readShort();
					posX = buf.getInput().readShort();
					posY = buf.getInput().readShort();
					subNode = new MapNode();
					subNode.posX = posX;
					subNode.posY = posY;
					superNode.children.put("" + keyId, subNode);
				}
				bonusGroups.put(superKey, superNode);
			}
			for (int i = packedInts[0];
				i < superGroupCount;
				i++) {
				childCount = buf.getInput().readByte();
				superKey = "" + buf.getInput().readShort();
				groupCount = buf.getInput().readShort();
				superNode = new MapNode();
				superNode.weight = groupCount;
				for (int j = packedInts[0];
					j < childCount - packedInts[1];
					j += 3) {
					keyId = buf.getInput().readShort();
					posX = buf.getInput().readShort();
					posY = buf.getInput().readShort();
					subNode = new MapNode();
					subNode.posX = posX;
					subNode.posY = posY;
					superNode.children.put("" + keyId, subNode);
				}
				extraGroups.put(superKey, superNode);
			}
			for (int i = packedInts[0];
				i < superGroupCount;
				i++) {
				childCount = buf.getInput().readByte();
				superKey = "" + buf.getInput().readShort();
				groupCount = buf.getInput().readShort();
				superNode = new MapNode();
				superNode.weight = groupCount;
				for (int j = packedInts[0];
					j < childCount - packedInts[1];
					j += 3) {
					keyId = buf.getInput().readShort();
					posX = buf.getInput().readShort();
					posY = buf.getInput().readShort();
					subNode = new MapNode();
					subNode.posX = posX;
					subNode.posY = posY;
					superNode.children.put("" + keyId, subNode);
				}
				specialGroups.put(superKey, superNode);
			}
			groupCount = buf.getInput().readByte();
			for (int r = packedInts[0]; r < groupCount; r++) {
				keyId = buf.getInput().readShort();
				// Each route has packedInts[2] rows. Each row is a byte length followed by that
				// many shorts, stored as ints.
				int[][] table = new int[packedInts[2]][];
				for (int c = packedInts[0];
					c < packedInts[2];
					c++) {
					childCount = buf.getInput().readByte();
					table[c] = new int[childCount];
					for (int k = packedInts[0];
						k < childCount;
						k++) {
						table[c][k] = buf.getInput().readShort();
					}
				}
				// The value is an int[][] rather than a MapNode, so anything reading routeTable
				// must cast to that type.
				routeTable.put("" + keyId, table);
			}
		} catch (Exception e) {
		}
	}
}
