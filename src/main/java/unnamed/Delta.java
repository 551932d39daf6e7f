package unnamed;

/**
 * A task that returns the player to a saved mode and frame. saveState records TileMap.animMode and
 * modeByte as the target. Each update then applies a flag when blocked, calls applyReset once both
 * values match the target, and otherwise dispatches toward the target with targetX and targetY.
 * toString builds the title from levelSetting, and the static block decodes the strings before
 * unpacking constants.
 */
public class Delta extends BaseTask2 {
	private static String prefixOn;
	private static String encodedConstants;
	private static String titlePrefix;
	private static int[] constants;
	private static String prefixOff;
	static {
		initStrings();
		initConstants();
	}

	// Decodes an embedded string; returns "" when the trailing checksum does not match.
	private static String decodeString(byte[] encodedData) {
		int length = encodedData.length - 2;
		byte[] decodedBytes = new byte[length];
		byte[] keys = {};
		for(int i = 0; i < length; i++) {
			decodedBytes[i] = (byte) ((encodedData[i] & 255 ^ (i * 13) & 255 ^ keys[(i * 7 + 3) & 15] & 255) - (keys[i & 15] & 255) & 255);
		}
		int checksum = 0;
		for(int i = 0; i < length; i++) {
			checksum = checksum * 31 + (decodedBytes[i] & 255) & 65535;
		}
		if(checksum != ((encodedData[length] & 255) << 8 | encodedData[length + 1] & 255)) {
			return "";
		}
		try {
			return new String(decodedBytes, 0, length, "UTF-8");
		} catch(Exception e) {
			return "";
		}
	}

	private static void initStrings() {
		prefixOn = decodeString(new byte[] {});
		prefixOff = decodeString(new byte[] {});
		titlePrefix = decodeString(new byte[] {});
		encodedConstants = decodeString(new byte[] {16, 31, -70, 59, 0, 1});
	}

	// Packs every four chars of the decoded data into one int.
	private static void initConstants() {
		String data = encodedConstants;
		int count = data.length() / 4;
		constants = new int[count];
		for(int i = 0; i < count; i++) {
			constants[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8 | data.charAt(i * 4 + 3);
		}
	}

	@Override
	public String toString() {
		// A levelSetting of 0 picks prefixOn and any other value picks prefixOff; the result is
		// titlePrefix, then the chosen prefix, then ")".
		String suffix = SettingsForm7.levelSetting == 0 ? prefixOn : prefixOff;
		return new StringBuilder(titlePrefix).append(suffix).append(")").toString();
	}

	@Override
	protected void update() {
		Mob mob = Mob.getLocalPlayer();
		if(isBlocked(mob)) {
			// The flag is applied only when Mob.applyFlagOnBlock is set, but a blocked player
			// always ends the tick here.
			if(Mob.applyFlagOnBlock) {
				applyFlag(constants[0] != 0);
			}
			return;
		} else if(TileMap.animMode == targetAnimMode && TileMap.modeByte == defaultFrame) {
			applyReset();
			return;
		}
		dispatchEvent(targetAnimMode, defaultFrame, targetX, targetY);
	}

	/**
	 * Stores the current mode and frame as the target that update() compares against and
	 * dispatches toward.
	 */
	public void saveState() {
		initialize();
		targetAnimMode = TileMap.animMode;
		defaultFrame = TileMap.modeByte;
	}
}
