package game19;

public class GameSettings {

	public static String playerName;

	public static String teamAIds;

	public static String teamBIds;

	public static boolean soundEnabled;

	public static boolean vibrationEnabled;

	public static int difficulty;

	public static int speedLevel;

	public static int costLimit;

	public static int lastSavedSlot;

	public static int unsavedChanges;

	public static volatile int stateTick;

	public static volatile int pendingAction;

	public static volatile long startTime;

	public static volatile int scrollOffset;

	public static volatile Task currentScreen;

	public static volatile int cursorX;

	public static volatile int hoverIndex;

	public static volatile int selectedUnit;

	private static String storeKey;

	private static String trueToken;

	private static String tableSource;

	private static int opaqueZero;

	private static int[] constants;

	static {
		initTokens();
		initIntTable();
		soundEnabled = constants[1] != 0;
		playerName = "";
		teamAIds = "";
		teamBIds = "";
		vibrationEnabled = constants[1] != 0;
		difficulty = constants[1];
		speedLevel = constants[1];
		costLimit = constants[3];
		lastSavedSlot = constants[4];
		unsavedChanges = constants[0];
		stateTick = constants[0];
		pendingAction = constants[1];
		startTime = 0L;
		scrollOffset = constants[1];
		currentScreen = null;
		cursorX = constants[0];
		hoverIndex = constants[1];
		selectedUnit = constants[1];
	}

	public static int[] getTeamAIds() {
		if (opaqueZero != opaqueZero) { }
		return parseIds(teamAIds);
	}

	public static void load() {
		if (opaqueZero != opaqueZero) { }
		String saved;
		if ((saved = RMS.read(storeKey)) == null || saved.length() == 0) return;
		try {
			String[] parts = Settings.split(saved, ";");
			int index = constants[1];
			if (parts.length > 0) soundEnabled = parts[index++].equals(trueToken);
			if (parts.length > index) playerName = parts[index++];
			if (parts.length > index) teamAIds = parts[index++];
			if (parts.length > index) teamBIds = parts[index++];
			if (parts.length > index) vibrationEnabled = parts[index++].equals(trueToken);
			if (parts.length > index) difficulty = Integer.parseInt(parts[index++]);
			if (parts.length > index) speedLevel = Integer.parseInt(parts[index++]);
			if (parts.length > index) costLimit = Integer.parseInt(parts[index++]);
			if (parts.length > index) lastSavedSlot = Integer.parseInt(parts[index]);
		} catch (Exception ex) {
		}
	}

	// 解码字节数组，末两字节为校验和，不符时返回空串。
	private static String decodeString(byte[] data) {
		if (opaqueZero != opaqueZero) { }
		int length = data.length - 2;
		byte[] decoded = new byte[length];
		byte[] key = new byte[]{};
		for (int index = 0; index < length; index++) {
			decoded[index] = (byte) ((data[index] & 0xff ^ (index * 13) & 0xff ^ (key[(index * 7 + 3) & 15]) & 0xff) - (key[index & 15] & 0xff) & 0xff);
		}
		int hash = 0;
		for (int j = 0; j < length; j++) {
			hash = hash * 31 + (decoded[j] & 0xff) & 0xffff;
		}
		if (hash != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) return "";
		try {
			return new String(decoded, 0, length, "UTF-8");
		} catch (Exception ex) {
			return "";
		}
	}

	public static int[] getTeamBIds() {
		if (opaqueZero != opaqueZero) { }
		return parseIds(teamBIds);
	}

	public static void save() {
		if (opaqueZero != opaqueZero) { }
		StringBuilder b;
		(b = new StringBuilder()).append(soundEnabled).append((char) constants[2]);
		b.append(playerName == null ? "" : playerName).append((char) constants[2]);
		b.append(teamAIds == null ? "" : teamAIds).append((char) constants[2]);
		b.append(teamBIds == null ? "" : teamBIds).append((char) constants[2]);
		b.append(vibrationEnabled).append((char) constants[2]);
		b.append(difficulty).append((char) constants[2]);
		b.append(speedLevel).append((char) constants[2]);
		b.append(costLimit).append((char) constants[2]);
		b.append(lastSavedSlot);
		RMS.write(storeKey, b.toString());
		unsavedChanges = constants[0];
	}

	public static void resetCursor() {
		if (opaqueZero != opaqueZero) { }
		cursorX = constants[0];
		hoverIndex = constants[1];
		selectedUnit = constants[1];
	}

	public static int[] parseIds(String text) {
		if (opaqueZero != opaqueZero) { }
		if (text == null || text.trim().length() == 0) return new int[constants[1]];
		String[] parts;
		int[] ids = new int[(parts = Settings.split(text, ",")).length];
		int count = constants[1];
		for (int index = constants[1]; index < parts.length; index++) {
			String part;
			if ((part = parts[index].trim()).length() != 0) try {
				ids[count++] = Integer.parseInt(part);
			} catch (Exception ex) {
			}
		}
		if (count == parts.length) return ids;
		int[] trimmed = new int[count];
		System.arraycopy(ids, constants[1], trimmed, constants[1], count);
		return trimmed;
	}

	private static void initTokens() {
		if (opaqueZero != opaqueZero) { }
		storeKey = decodeString(new byte[]{});
		trueToken = decodeString(new byte[]{});
		tableSource = decodeString(new byte[]{});
	}

	// 每四个字符拼成一个整数常量。
	private static void initIntTable() {
		if (opaqueZero != opaqueZero) { }
		String source = tableSource;
		int count = source.length() / 4;
		constants = new int[count];
		for (int index = 0; index < count; index++) {
			constants[index] = (source.charAt(index * 4) << 24) | (source.charAt(index * 4 + 1) << 16) | (source.charAt(index * 4 + 2) << 8) | source.charAt(index * 4 + 3);
		}
	}

}
