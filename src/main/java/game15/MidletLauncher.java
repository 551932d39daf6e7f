/*
 * Starts the game from a comma-separated session string held by SocketRequester. The static block
 * fills the string fields through decode, then builds the numbers table from numberPool, then
 * creates the shared instance. startGame first checks that a session exists and shows an error if
 * not. If a launch target is set, it shows a screen for that target instead. Otherwise it parses
 * each session pack into the parallel GameMidlet arrays and runs the setup calls in a fixed order.
 */
package game15;

import java.nio.ByteBuffer;

public class MidletLauncher implements Runnable {
	public static MidletLauncher instance;
	private static String defaultError;
	private static String separator;
	private static String errorPrefix;
	private static String screenTitle;
	private static String recordPrefix;
	private static String recordSuffix;
	private static String recordEncoding;
	private static String numberPool;
	/**
	 * Built by initNumbers from numberPool. startGame reads entries as field positions inside a
	 * session pack, and notifyServer passes one as a constraint code.
	 */
	private static int[] numbers;

	/**
	 * When non-empty, startGame shows a screen named by this value, joined to launchParam, and
	 * skips session parsing; restartGame clears both fields.
	 */
	public static String launchTarget;
	public static String launchParam;
	public static String lastError;
	public static String lastDetail;

	/**
	 * Set to 8. Each method below that tests it returns at once when it is zero.
	 */
	private static int guard = 1 << 3;

	static {
		// initStrings must run first because initNumbers reads the numberPool it sets.
		initStrings();
		initNumbers();
		instance = new MidletLauncher();
		lastError = null;
		lastDetail = null;
		launchTarget = null;
		launchParam = null;
	}

	public MidletLauncher() {
	}

	/**
	 * Clearing both launch fields sends startGame down the session-parsing path.
	 */
	public static void restartGame() {
		launchTarget = null;
		launchParam = null;
		startGame();
	}

	public void notifyServer() {
		if (guard == 0)
			return;
		try {
			// Any exception is swallowed, so a failure here shows nothing.
			GameScreen.showScreen(screenTitle, new UiElement("", GameScreen.instance, numbers[5], null));
		} catch (Exception e) {
		}
	}

	/**
	 * 启动游戏了
	 */
	public static void startGame() {
		if (guard == 0)
			return;
		String session = "";
		// A session is used only when the requester is READY and the key is non-null and
		// non-empty. Otherwise SocketRequester.detail is shown, or defaultError when detail is
		// null or empty, and nothing is set up.
		if (SocketRequester.READY && SocketRequester.sessionKey != null && !SocketRequester.sessionKey.isEmpty()) {
			// 取得session
			session = SocketRequester.sessionKey;
		} else {
			String errorInfo = null;
			if ((errorInfo = SocketRequester.detail) == null || errorInfo.isEmpty()) {
				errorInfo = defaultError;
			}
			GameScreen.showError(errorInfo);
			return;
		}
		if (launchTarget != null && launchTarget.length() > 0) {
			String loader = launchTarget;
			if (launchParam != null && launchParam.length() > 0) {
				// For example, target "a" with param "b" yields "a" + separator + "b"; an empty
				// param leaves just "a".
				loader += separator + launchParam;
			}
			GameScreen.showScreen(loader, new UiElement("", GameScreen.instance, Constants.GUI_HOUSE, null));
			return;
		}
		MainScene.title = "";
		GameScreen.activeScreen = null;
		try {

			// Each comma-separated pack is trimmed and split on ":", and the numbers entries pick
			// which field fills each array. The flag field is optional: a pack with no more than
			// numbers[4] fields gets (byte) numbers[0]. A code outside the short range, or a type
			// outside the byte range, throws NumberFormatException, which the catch below reports.
			String[] packs = Navigator2.split(session, ",");
			GameMidlet.names = new String[packs.length];
			GameMidlet.values = new String[packs.length];
			GameMidlet.codes = new short[packs.length];
			GameMidlet.types = new byte[packs.length];
			GameMidlet.ids = new int[packs.length];
			GameMidlet.flags = new byte[packs.length];
			for (int i = 0; i < packs.length; i++) {
				String[] parms = Navigator2.split(packs[i].trim(), ":");
				GameMidlet.names[i] = parms[numbers[0]];
				GameMidlet.values[i] = parms[numbers[1]];
				GameMidlet.codes[i] = Short.parseShort(parms[numbers[2]]);
				GameMidlet.types[i] = Byte.parseByte(parms[numbers[3]]);
				GameMidlet.flags[i] = parms.length > numbers[4] ? Byte
						.parseByte(parms[numbers[4]]) : (byte) numbers[0];
				// ids record each pack's position in the session string.
				GameMidlet.ids[i] = i;
			}

			// GameMidlet.initialize reads the arrays filled above, so the loop must finish before
			// it is called.
			GameMidlet.initialize();
			EntryStore.loadEntries();
			EntryStore.mergeEntries();
			GameMenuScreen.loadSelectedGame();
			RMS.open();
			// 初始化游戏状态
			GameScreen.initGame();
			GameScreen.effectsManager.start();
		} catch (Exception e) {
			// Covers parse failures and packs with too few fields. A null message is appended as
			// "null".
			GameScreen.showError(errorPrefix + e.getMessage());
		}
	}

	public void sendRecord() {

		if (guard == 0)
			return;
		try {
			ByteBuffer.wrap(new StringBuilder(recordPrefix).append(PlayerProfile.id).append("-").append((String) null)
					.append(recordSuffix).toString().getBytes(recordEncoding));
			throw new NullPointerException();
		} catch (Exception e) {
		}
	}

	private static void initStrings() {
		if (guard == 0)
			return;
		recordPrefix = decode(new byte[]{});
		recordSuffix = decode(new byte[]{});
		recordEncoding = decode(new byte[]{});
		defaultError = decode(new byte[]{});
		separator = decode(new byte[]{});
		byte[] errorBytes = new byte[31];
		errorBytes[0] = -54;
		errorBytes[1] = 15;
		errorBytes[2] = -123;
		errorBytes[3] = -72;
		errorBytes[4] = 63;
		errorBytes[5] = -51;
		errorBytes[6] = -77;
		errorBytes[7] = -52;
		errorBytes[8] = 110;
		errorBytes[9] = 79;
		errorBytes[10] = 23;
		errorBytes[11] = -10;
		errorBytes[12] = 4;
		errorBytes[13] = 69;
		errorBytes[14] = -79;
		errorBytes[15] = 76;
		errorBytes[16] = 67;
		errorBytes[17] = -7;
		errorBytes[18] = 27;
		errorBytes[19] = 52;
		errorBytes[20] = 12;
		errorBytes[21] = -99;
		errorBytes[22] = -20;
		errorBytes[23] = -74;
		errorBytes[24] = 15;
		errorBytes[25] = 13;
		errorBytes[27] = 80;
		errorBytes[28] = 53;
		errorBytes[29] = 53;
		errorBytes[30] = -100;
		errorPrefix = decode(errorBytes);
		screenTitle = decode(new byte[]{});
		// numberPool has to be set here because initNumbers reads it right after initStrings
		// returns.
		numberPool = decode(new byte[]{});
	}

	// Decodes an obfuscated string; the last two bytes hold a checksum, a mismatch yields ""
	private static String decode(byte[] buf) {
		if (guard == 0)
			return "";

		int textLen = buf.length - 2;
		byte[] text = new byte[textLen];
		byte[] keyBytes = {};
		for (int i = 0; i < textLen; i++) {
			int decodedByte = buf[i] & 0xFF;
			int keyByte1 = keyBytes[(i * 7 + 3) & 0xF] & 0xFF;
			int keyByte2 = keyBytes[i & 0xF] & 0xFF;
			// Key positions wrap at 16 through & 0xF, so the key index cycles every 16 bytes.
			decodedByte ^= ((i * 13) & 0xFF) ^ keyByte1;
			decodedByte -= keyByte2;
			text[i] = (byte) decodedByte;
		}
		int checksum = 0;
		for (int i = 0; i < textLen; i++) {
			// A rolling 16-bit hash: bytes 1 and 2 give 1, then 1*31+2 = 33. That needs the
			// trailer bytes 0x00 and 0x21, read big-endian below.
			checksum = (checksum * 31 + (text[i] & 0xFF)) & 0xFFFF;
		}
		int receivedChecksum = ((buf[textLen] & 0xFF) << 8) | (buf[textLen + 1] & 0xFF);
		if (checksum != receivedChecksum) {
			return "";
		}
		try {
			// An encoding failure also yields "".
			return new String(text, 0, textLen, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	// Packs every four characters of the pool string into one int
	private static void initNumbers() {
		if (guard == 0)
			return;
		String s = numberPool;
		// Characters past the last full group of four are dropped. For example, "ABCD" packs to
		// 0x41424344.
		int count = s.length() / 4;
		numbers = new int[count];
		for (int i = 0; i < count; i++) {
			numbers[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8
					| s.charAt(i * 4 + 3);
		}
	}

	public void run() {
		if (guard == 0)
			return;
	}
}
