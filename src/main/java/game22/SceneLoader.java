/*
 * Parses a scene packet into static lookup tables, each keyed by the decimal string of an id read
 * from the packet. A SceneLoader instance is used either as a group, holding a layer value and
 * child entries keyed by image id, or as a child holding x and y offsets. loadScene clears the
 * tables and then reads sections in a fixed order. The first count serves three group sections and
 * a later count serves three more, with a pair list and a frame-pose list in between. Any read
 * failure ends the load silently and leaves whatever was already stored. intData, unpacked at
 * class load, supplies the loop starts and constants.
 */
package game22;

public final class SceneLoader {
	public static ObjectTable shapeTable;

	public static ObjectTable spriteTable;

	public static ObjectTable tileTable;

	public static ObjectTable trackTable;

	public static ObjectTable soundTable;

	public static ObjectTable effectTable;

	/**
	 * loadScene never clears this table, so its entries build up across loads.
	 */
	private static ObjectTable sequenceTable;

	public static ObjectTable frameTable;

	public int layer;

	public int offsetX;

	public int offsetY;

	public ObjectTable children;

	private static int opCheck;

	static {
		SceneLoader.initStrData();
		SceneLoader.initIntData();
		SceneLoader.shapeTable = new ObjectTable();
		SceneLoader.spriteTable = new ObjectTable();
		SceneLoader.tileTable = new ObjectTable();
		SceneLoader.trackTable = new ObjectTable();
		SceneLoader.soundTable = new ObjectTable();
		SceneLoader.effectTable = new ObjectTable();
		SceneLoader.sequenceTable = new ObjectTable();
		SceneLoader.frameTable = new ObjectTable();
	}

	private static String strData;

	private static int[] intData;

	private static void initStrData() {
		SceneLoader.strData = SceneLoader.decodeString(new byte[] {});
	}

	private static void initIntData() {
		final String iData = SceneLoader.strData;
		// Leftover characters after the last full group of four are ignored.
		final int arrLength = iData.length() / 4;
		SceneLoader.intData = new int[arrLength];
		// every four chars of the decoded string form one int
		for (int i = 0; i < arrLength; i++) {
			// The packing is big-endian per char; chars 0, 0, 1, 2 give 258.
			SceneLoader.intData[i] = ((iData.charAt(i * 4) << 24)
					| (iData.charAt(i * 4 + 1) << 16)
					| (iData.charAt(i * 4 + 2) << 8) | iData.charAt(i * 4 + 3));
		}
	}

	// the last two bytes hold a checksum; a mismatch yields ""
	private static String decodeString(final byte[] data) {

		// The final two bytes are the checksum and are not part of the payload.
		final int len = data.length - 2;
		final byte[] out = new byte[len];
		final byte[] key = {};
		for (int i = 0; i < len; i++) {
			out[i] = (byte) ((((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 15] & 0xFF)) - (key[i & 15] & 0xFF)) & 0xFF);
		}
		int checksum = 0;
		for (int i = 0; i < len; i++) {
			// A 16-bit rolling hash; bytes 65 then 66 give 65, then 2081.
			checksum = checksum * 31 + (out[i] & 0xFF) & 0xFFFF;
		}
		int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
		if (checksum != expected) {
			return "";
		}
		try {
			// Bytes that pass the checksum but cannot be decoded as UTF-8 also yield "".
			return new String(out, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The packet layout is read strictly in order, so a reordered or missing section shifts every
	 * later read; any exception is swallowed, leaving partly filled tables.
	 */
	public static void loadScene(final Packet packet) {
		try {
			SceneLoader.tileTable.table.clear();
			SceneLoader.shapeTable.table.clear();
			SceneLoader.spriteTable.table.clear();
			SceneLoader.effectTable.table.clear();
			SceneLoader.trackTable.table.clear();
			SceneLoader.soundTable.table.clear();
			SceneLoader.frameTable.table.clear();
			// The unsigned count ranges from 0 to 255 and is reused for the shape, sprite and tile
			// sections.
			final int shapeNum = packet.getInput().readUnsignedByte();
			for (int i = SceneLoader.intData[0]; i < shapeNum; i++) {
				// The per-group entry count is read as a signed byte, so a negative value skips
				// the inner loop.
				int shapes = packet.getInput().readByte();
				int id = packet.getInput().readShort();
				int ts = packet.getInput().readShort();
				final SceneLoader shape = new SceneLoader();
				shape.layer = ts;
				// Each pass reads one id/x/y triple; with a span of 7 between the start intData[0]
				// and the bound shapes − intData[1], stepping by three gives three passes.
				for (int j = SceneLoader.intData[0]; j < shapes
						- SceneLoader.intData[1]; j += 3) {
					int imageID = packet.getInput().readShort();
					int px = packet.getInput().readShort();
					int py = packet.getInput().readShort();
					final SceneLoader shaImage = new SceneLoader();
					shaImage.offsetX = px;
					shaImage.offsetY = py;
					// Children are stored by image id string, so a repeated id replaces the
					// earlier child.
					shape.children.put(String.valueOf(imageID), shaImage);
				}
				SceneLoader.shapeTable.put(String.valueOf(id), shape);
			}
			for (int i = SceneLoader.intData[0]; i < shapeNum; i++) {
				int shapes = packet.getInput().readByte();
				int id = packet.getInput().readShort();
				int ts = packet.getInput().readShort();
				final SceneLoader shape = new SceneLoader();
				shape.layer = ts;
				for (int j = SceneLoader.intData[0]; j < shapes
						- SceneLoader.intData[1]; j += 3) {
					int imageID = packet.getInput().readShort();
					int px = packet.getInput().readShort();
					int py = packet.getInput().readShort();
					final SceneLoader shaImage = new SceneLoader();
					shaImage.offsetX = px;
					shaImage.offsetY = py;
					shape.children.put(String.valueOf(imageID), shaImage);
				}
				SceneLoader.spriteTable.put(String.valueOf(id), shape);
			}
			for (int i = SceneLoader.intData[0]; i < shapeNum; i++) {
				int shapes = packet.getInput().readByte();
				int id = packet.getInput().readShort();
				int ts = packet.getInput().readShort();
				final SceneLoader shape = new SceneLoader();
				shape.layer = ts;
				for (int j = SceneLoader.intData[0]; j < shapes
						- SceneLoader.intData[1]; j += 3) {
					int imageID = packet.getInput().readShort();
					int px = packet.getInput().readShort();
					int py = packet.getInput().readShort();
					final SceneLoader shaImage = new SceneLoader();
					shaImage.offsetX = px;
					shaImage.offsetY = py;
					shape.children.put(String.valueOf(imageID), shaImage);
				}
				SceneLoader.tileTable.put(String.valueOf(id), shape);
			}
			// Each pass reads an id and a layer value, yet the index advances by two, so the
			// number of pairs is about half of traNum.
			int traNum = packet.getInput().readUnsignedByte();
			for (int j = SceneLoader.intData[0]; j < traNum; j += 2) {
				int imageID = packet.getInput().readShort();
				int ts = packet.getInput().readShort();
				final SceneLoader shaImage = new SceneLoader();
				shaImage.layer = ts;
				SceneLoader.sequenceTable.put(String.valueOf(imageID), shaImage);
			}
			// This second count is reused for the track, sound and effect sections.
			traNum = packet.getInput().readUnsignedByte();
			for (int i = SceneLoader.intData[0]; i < traNum; i++) {
				int shapes = packet.getInput().readByte();
				int id = packet.getInput().readShort();
				int ts = packet.getInput().readShort();
				final SceneLoader shape = new SceneLoader();
				shape.layer = ts;
				for (int j = SceneLoader.intData[0]; j < shapes
						- SceneLoader.intData[1]; j += 3) {
					int imageID = packet.getInput().readShort();
					int px = packet.getInput().readShort();
					int py = packet.getInput().readShort();
					final SceneLoader shaImage = new SceneLoader();
					shaImage.offsetX = px;
					shaImage.offsetY = py;
					shape.children.put(String.valueOf(imageID), shaImage);
				}
				SceneLoader.trackTable.put(String.valueOf(id), shape);
			}
			for (int i = SceneLoader.intData[0]; i < traNum; i++) {
				int shapes = packet.getInput().readByte();
				int id = packet.getInput().readShort();
				int ts = packet.getInput().readShort();
				final SceneLoader shape = new SceneLoader();
				shape.layer = ts;
				for (int j = SceneLoader.intData[0]; j < shapes
						- SceneLoader.intData[1]; j += 3) {
					int imageID = packet.getInput().readShort();
					int px = packet.getInput().readShort();
					int py = packet.getInput().readShort();
					final SceneLoader shaImage = new SceneLoader();
					shaImage.offsetX = px;
					shaImage.offsetY = py;
					shape.children.put(String.valueOf(imageID), shaImage);
				}
				SceneLoader.soundTable.put(String.valueOf(id), shape);
			}
			for (int i = SceneLoader.intData[0]; i < traNum; i++) {
				int shapes = packet.getInput().readByte();
				int id = packet.getInput().readShort();
				int ts = packet.getInput().readShort();
				final SceneLoader shape = new SceneLoader();
				shape.layer = ts;
				for (int j = SceneLoader.intData[0]; j < shapes
						- SceneLoader.intData[1]; j += 3) {
					int imageID = packet.getInput().readShort();
					int px = packet.getInput().readShort();
					int py = packet.getInput().readShort();
					final SceneLoader shaImage = new SceneLoader();
					shaImage.offsetX = px;
					shaImage.offsetY = py;
					shape.children.put(String.valueOf(imageID), shaImage);
				}
				SceneLoader.effectTable.put(String.valueOf(id), shape);
			}
			// The frame count is a signed byte, so a negative count reads no frames.
			final int staNum = packet.getInput().readByte();
			for (int i = SceneLoader.intData[0]; i < staNum; i++) {
				final int frame = packet.getInput().readShort();
				// Each frame has intData[2] pose lists, each prefixed by its own signed byte
				// length; a negative length throws, and the catch ends the load.
				final int[][] poses = new int[SceneLoader.intData[2]][];
				for (int j = SceneLoader.intData[0]; j < SceneLoader.intData[2];
						j++) {
					int sPoseNum = packet.getInput().readByte();
					poses[j] = new int[sPoseNum];
					for (int k = SceneLoader.intData[0]; k
							< sPoseNum; k++) {
						poses[j][k] = packet.getInput().readShort();
					}
				}
				SceneLoader.frameTable.put(String.valueOf(frame), poses);
			}
		} catch (final Exception ex) {
		}
	}

	/**
	 * Children start empty and both offsets start at intData[0], which is why intData has to be
	 * filled before the first instance is created.
	 */
	public SceneLoader() {
		this.children = new ObjectTable();
		this.offsetX = SceneLoader.intData[0];
		this.offsetY = SceneLoader.intData[0];
	}

}
