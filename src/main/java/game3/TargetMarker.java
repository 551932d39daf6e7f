package game3;

public class TargetMarker extends Selection {

	public int targetIndex;

	public void setTarget(int index) {
		super.reset();
		this.app = TileMap.animFlag;
		this.defaultFrame = TileMap.difficulty;
		this.targetIndex = index;
	}

	@Override
	protected void tick() {
		if (Selection.isDead(Creature.getInstance())) {
			finish(intTable[0] != 0);
		} else if (Creature.inWater && (this.app != TileMap.animFlag || this.defaultFrame != TileMap.difficulty)) {
			travelTo(this.app, this.defaultFrame, intTable[1], intTable[1]);
		} else {
			runAction(this.targetIndex);
		}

	}

	@Override
	public String toString() {
		StringBuilder builder;
		(builder = new StringBuilder(labelPrefix)).append(this.targetIndex == intTable[0] ? labelIf : labelElse);
		builder.append(")");
		return builder.toString();
	}

	// Decodes an obfuscated UTF-8 string; returns "" when the trailing checksum does not match.
	private static String decodeString(byte[] data) {
		int len = data.length - 2;
		byte[] out = new byte[len];
		byte[] mask = new byte[16];
		for (int i = 0; i < len; i++) {
			out[i] = (byte) ((((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (mask[(i * 7 + 3) & 15] & 0xFF)) - (mask[i & 15] & 0xFF)) & 0xFF);
		}
		int csum = 0;
		for (int i = 0; i < len; i++) {
			csum = (csum * 31 + (out[i] & 0xFF)) & 0xFFFF;
		}
		int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
		if (csum != expected) {
			return "";
		}
		try {
			return new String(out, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	// Packs every four characters of the decoded string into one int.
	private static void initIntTable() {
		String source = encodedIntTable;
		int count = source.length() / 4;
		intTable = new int[count];
		for (int index = 0; index < count; ++index) {
			intTable[index] = source.charAt(index * 4) << 24 | source.charAt(index * 4 + 1) << 16 | source.charAt(index * 4 + 2) << 8 | source.charAt(index * 4 + 3);
		}
	}

	private static void initStrings() {
		labelPrefix = decodeString(new byte[]{});
		labelIf = decodeString(new byte[]{});
		labelElse = decodeString(new byte[]{});
		encodedIntTable = decodeString(new byte[]{});
	}

	private static String labelPrefix;
	private static String labelIf;
	private static String labelElse;

	private static int[] intTable;

	private static String encodedIntTable;

	private static int opaqueCheck = 0;

	static {
		initStrings();
		initIntTable();
		if (opaqueCheck != opaqueCheck) {
		}
	}
}
