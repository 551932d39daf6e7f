package game6;

/**
 * Global static config holder.
 */
public class GameConfig {

	public static String listA;
	public static String listB;
	public static boolean musicOn;
	public static volatile int connectionState;
	public static boolean vibrateOn;
	public static String playerName;
	public static volatile int pendingCount;
	private static String storeKey;
	public static volatile long lastTick;
	private static String packedTable;
	private static String trueToken;
	public static int volume;
	public static int brightness;
	public static volatile int sessionId;
	public static volatile int pendingY;
	public static volatile int pendingX;
	public static volatile int retryCount;
	public static volatile BaseTask currentScene;
	public static int difficulty;
	public static int speedLevel;
	private static int opaqueSeed3;
	public static int dirtyFlag;
	private static int[] constants;

	static {
		initStrings();
		initConstants();
		musicOn = constants[1] != 0;
		playerName = "";
		listA = "";
		listB = "";
		vibrateOn = constants[1] != 0;
		volume = constants[1];
		brightness = constants[1];
		difficulty = constants[3];
		speedLevel = constants[4];
		dirtyFlag = constants[0];
		connectionState = constants[0];
		sessionId = constants[1];
		lastTick = 0L;
		retryCount = constants[1];
		currentScene = null;
		pendingCount = constants[0];
		pendingX = constants[1];
		pendingY = constants[1];
	}

	public static int[] getListA() {
		return parseIntList(listA);
	}

	public static void load() {
		String stored;
		if ((stored = RecordStore2.read(storeKey)) != null && stored.length() != 0) {
			try {
				String[] parts = Settings.split(stored, ";");
				int index = constants[1];
				if (parts.length > 0) {
					musicOn = parts[constants[1]].equals(trueToken);
					index++;
				}
				if (parts.length > index)
					playerName = parts[index++];
				if (parts.length > index)
					listA = parts[index++];
				if (parts.length > index)
					listB = parts[index++];
				if (parts.length > index)
					vibrateOn = parts[index++].equals(trueToken);
				if (parts.length > index)
					volume = Integer.parseInt(parts[index++]);
				if (parts.length > index)
					brightness = Integer.parseInt(parts[index++]);
				if (parts.length > index)
					difficulty = Integer.parseInt(parts[index++]);
				if (parts.length > index)
					speedLevel = Integer.parseInt(parts[index]);
			} catch (Exception ex) {
			}
		}
	}

	private static String decodeString(byte[] blob) {
		int len = blob.length - 2;
		byte[] out = new byte[len];
		byte[] k = new byte[] {};
		for (int j = 0; j < len; j++)
			out[j] = (byte) ((((blob[j] & 0xFF) ^ ((j * 13) & 0xFF) ^ (k[(j * 7 + 3) & 15] & 0xFF))
					- (k[j & 15] & 0xFF)) & 0xFF);
		int crc = 0;
		for (int i = 0; i < len; i++)
			crc = (crc * 31 + (out[i] & 0xFF)) & 0xFFFF;
		if (crc != (((blob[len] & 0xFF) << 8) | (blob[len + 1] & 0xFF)))
			return "";
		try {
			return new String(out, 0, len, "UTF-8");
		} catch (Exception ex) {
			return "";
		}
	}

	public static int[] getListB() {
		return parseIntList(listB);
	}

	public static void save() {
		StringBuilder builder = new StringBuilder();
		builder.append(musicOn).append((char) constants[2]);
		builder.append(playerName == null ? "" : playerName).append((char) constants[2]);
		builder.append(listA == null ? "" : listA).append((char) constants[2]);
		builder.append(listB == null ? "" : listB).append((char) constants[2]);
		builder.append(vibrateOn).append((char) constants[2]);
		builder.append(volume).append((char) constants[2]);
		builder.append(brightness).append((char) constants[2]);
		builder.append(difficulty).append((char) constants[2]);
		builder.append(speedLevel);
		RecordStore2.write(storeKey, builder.toString());
		dirtyFlag = constants[0];
	}

	public static void resetPending() {
		pendingCount = constants[0];
		pendingX = constants[1];
		pendingY = constants[1];
	}

	public static int[] parseIntList(String s) {
		if (s == null || s.trim().length() == 0)
			return new int[constants[1]];
		String[] parts = Settings.split(s, ",");
		int[] result = new int[parts.length];
		int count = constants[1];
		for (int i = constants[1]; i < parts.length; i++) {
			String token;
			if ((token = parts[i].trim()).length() == 0)
				continue;
			try {
				result[count++] = Integer.parseInt(token);
			} catch (Exception ex) {
			}
		}
		if (count == parts.length)
			return result;
		int[] trimmed = new int[count];
		System.arraycopy(result, constants[1], trimmed, constants[1], count);
		return trimmed;
	}

	private static void initStrings() {
		storeKey = decodeString(new byte[] {});
		trueToken = decodeString(new byte[] {});
		packedTable = decodeString(new byte[] {});
	}

	private static void initConstants() {
		String s = packedTable;
		int count = s.length() / 4;
		constants = new int[count];
		for (int i = 0; i < count; i++) {
			constants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8)
					| s.charAt(i * 4 + 3);
		}
	}

}
