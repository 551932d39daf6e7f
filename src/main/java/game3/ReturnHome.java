package game3;

public class ReturnHome extends Selection {

	private static String encodedStrings;

	private static int[] intTable;

	@Override
	protected void tick() {
		if (isDead(Creature.getInstance())) {
			finish(intTable[0] != 0);
		} else if (TileMap.animFlag == app && TileMap.difficulty == defaultFrame) {
			if (Creature.getInstance().posX == Target3.speedSetting && Creature.getInstance().posY == Target3.volumeSetting) {
				AutoController.stopMoving();
			} else {
				if (Target3.speedSetting != intTable[1] && Target3.volumeSetting != intTable[1]) {
					Creature.moveTo(Target3.speedSetting, Target3.volumeSetting);
				} else {
					Target3.speedSetting = Creature.getInstance().posX;
					Target3.volumeSetting = Creature.getInstance().posY;
				}
				SessionManager.sleepFor(500L);
			}
		} else {
			travelTo(this.app, this.defaultFrame, intTable[1], intTable[1]);
		}
	}

	public void saveOrigin() {
		super.reset();
		app = Target3.depth;
		defaultFrame = Target3.heightSetting;
		colorTable = Target3.speedSetting;
		phaseT = Target3.volumeSetting;
	}

	@Override
	public String toString() {
		return labelText;
	}

	// Packs every four characters of the decoded string into one int.
	private static void initIntTable() {
		String source = encodedStrings;
		int count = source.length() / 4;
		intTable = new int[count];
		for (int index = 0; index < count; ++index) {
			intTable[index] = source.charAt(index * 4) << 24 | source.charAt(index * 4 + 1) << 16 | source.charAt(index * 4 + 2) << 8 | source.charAt(index * 4 + 3);
		}
	}

	// Decodes an obfuscated UTF-8 string; returns "" when the trailing checksum does not match.
	private static String decodeString(byte[] data) {
		int length = data.length - 2;
		byte[] decoded = new byte[length];
		byte[] key = new byte[]{};
		for (int index = 0; index < length; ++index) {
			decoded[index] = (byte) ((255 & data[index] ^ index * 13 & 255 ^ 255 & key[index * 7 + 3 & 15]) - (255 & key[index & 15]) & 255);
		}
		int checksum = 0;
		for (int index = 0; index < length; ++index) {
			checksum = checksum * 31 + (255 & decoded[index]) & '\uffff';
		}
		if (checksum != ((255 & data[length]) << 8 | 255 & data[length + 1])) {
			return "";
		} else {
			try {
				return new String(decoded, 0, length, "UTF-8");
			} catch (Exception e) {
				return "";
			}
		}
	}

	private static void initStrings() {
		labelText = decodeString(new byte[]{});
		encodedStrings = decodeString(new byte[]{});
	}

	private static int opaqueCheck = 0;

	private static String labelText;

	static {
		initStrings();
		initIntTable();
		if (opaqueCheck != opaqueCheck) {
		}
	}
}
