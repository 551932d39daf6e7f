/*
 * Starts the game once login has finished: the static block decodes a set of message strings and a
 * table of integers, creates the shared instance and clears the four public text fields.
 * loadConfigAndStart reads AuthClient's result and then does one of three things: it shows a
 * prompt, shows an alert, or parses the account string into GameMidlet's server arrays and runs
 * the startup calls in a fixed order. resetState clears promptText and statusText, so its own call
 * to loadConfigAndStart skips the prompt branch. Every read of constants depends on initStrings
 * and initNumericKeys having run first.
 */
package game17;

import java.nio.ByteBuffer;

public class GameBootstrap implements Runnable {
	private static String defaultStatusMessage;
	private static int guardValue;
	public static String promptText;
	private static String noticeMessage;
	private static String joinSeparator;
	private static String errorPrefix;
	public static String subtitleText;
	private static String keyPrefix;
	public static String statusText;
	public static GameBootstrap instance;
	private static int[] constants;
	private static String keySuffix;
	private static String numericSource;
	private static String charsetName;
	public static String titleText;

	static {
		// initStrings must come first, because initNumericKeys reads numericSource and initStrings
		// is what sets it.
		GameBootstrap.initStrings();
		GameBootstrap.initNumericKeys();
		GameBootstrap.instance = new GameBootstrap();
		GameBootstrap.titleText = null;
		GameBootstrap.subtitleText = null;
		GameBootstrap.promptText = null;
		GameBootstrap.statusText = null;
	}

	public void sendNotice() {
		if (guardValue != guardValue) {
		}
		try {
			// Any exception raised while showing the prompt is swallowed, so the notice is
			// dropped. The item's action code comes from entry 5 of the constants table.
			GameCanvas.showPrompt(GameBootstrap.noticeMessage,
					new ScreenItem("", GameCanvas.promptCallback, GameBootstrap.constants[5], null));
		} catch (Exception exception) {
		}
	}

	public static void loadConfigAndStart() {
		if (guardValue != guardValue) {
		}
		if (AuthClient.authenticated && AuthClient.accountId != null && !AuthClient.accountId.isEmpty()) {
			// A non-empty promptText takes priority over starting the game. It is shown, with
			// joinSeparator and statusText appended when statusText is also non-empty, and the
			// method returns without touching the server list.
			if (GameBootstrap.promptText != null && GameBootstrap.promptText.length() > 0) {
				String string = GameBootstrap.promptText;
				if (GameBootstrap.statusText != null && GameBootstrap.statusText.length() > 0) {
					string = string + GameBootstrap.joinSeparator + GameBootstrap.statusText;
				}
				GameCanvas.showPrompt(string,
						new ScreenItem("", GameCanvas.promptCallback, RenderContext.actionCode,
								null));
				return;
			}
			String text = AuthClient.accountId;
			MenuScreen2.appTitle = "";
			GameCanvas.currentScreen = null;
			try {
				// entries are separated by ',' and their fields by ':'
				String[] entries = GameState.split(text, ",");
				// All six arrays are sized to the entry count and filled in parallel, so index i
				// describes the same server in each one, and serverOrder[i] holds i.
				GameMidlet.serverNames = new String[entries.length];
				GameMidlet.serverHosts = new String[entries.length];
				GameMidlet.serverPorts = new short[entries.length];
				GameMidlet.serverTypes = new byte[entries.length];
				GameMidlet.serverOrder = new int[entries.length];
				GameMidlet.serverFlags = new byte[entries.length];
				for (int i = GameBootstrap.constants[0]; i < entries.length; i++) {
					String[] item = GameState.split(entries[i].trim(), ":");
					GameMidlet.serverNames[i] = item[GameBootstrap.constants[0]];
					GameMidlet.serverHosts[i] = item[GameBootstrap.constants[1]];
					// Short.parseShort and Byte.parseByte throw NumberFormatException on
					// non-numeric or out-of-range text, for example a port above 32767. An entry
					// with too few fields throws ArrayIndexOutOfBoundsException. Either exception
					// lands in the catch below and aborts the remaining startup steps.
					GameMidlet.serverPorts[i] = Short.parseShort(item[GameBootstrap.constants[2]]);
					GameMidlet.serverTypes[i] = Byte.parseByte(item[GameBootstrap.constants[3]]);
					// The flag field is optional. When the entry has no field at that index, the
					// flag falls back to the value of constants[0].
					GameMidlet.serverFlags[i] = item.length > GameBootstrap.constants[4]
							? Byte.parseByte(item[GameBootstrap.constants[4]])
							: (byte) GameBootstrap.constants[0];
					GameMidlet.serverOrder[i] = i;
				}
				// These calls run only after every entry has parsed, and in this order. A failure
				// in any of them also reaches the alert and skips the calls after it.
				GameMidlet.applyServers();
				RecordCache.loadEntries();
				RecordCache.syncEntries();
				LevelMenu.restoreLevel();
				RMS.load();
				GameCanvas.initGame();
				GameCanvas.soundPanel.activate();
			} catch (Exception ex) {
				// getMessage may be null, in which case StringBuilder appends the text null after
				// the prefix.
				GameCanvas
						.showAlert(new StringBuilder(GameBootstrap.errorPrefix).append(ex.getMessage()).toString());
			}
			return;
		}
		// The user is not authenticated or has no account string, so the auth status message is
		// shown, or the default when that message is null or empty.
		String msg = AuthClient.statusMessage;
		if (msg == null || msg.isEmpty()) {
			msg = GameBootstrap.defaultStatusMessage;
		}
		GameCanvas.showAlert(msg);
	}

	private static void initStrings() {
		if (guardValue != guardValue) {
		}
		GameBootstrap.keyPrefix = decodeConfigString(new byte[]{});
		GameBootstrap.keySuffix = decodeConfigString(new byte[]{});
		GameBootstrap.charsetName = decodeConfigString(new byte[]{});
		GameBootstrap.defaultStatusMessage = decodeConfigString(new byte[]{});
		GameBootstrap.joinSeparator = decodeConfigString(new byte[]{});
		GameBootstrap.errorPrefix = decodeConfigString(new byte[] { -54, 15, -123, -72, 63, -51, -77, -52, 110, 79,
				23, -10, 4, 69, -79, 76, 67, -7, 27, 52, 12, -99, -20, -74, 15, 13, 0, 80, 53, 53, -100 });
		GameBootstrap.noticeMessage = decodeConfigString(new byte[]{});
		GameBootstrap.numericSource = decodeConfigString(new byte[]{});
	}

	// the last two bytes hold a checksum; a mismatch yields ""
	private static String decodeConfigString(byte[] in) {
		if (guardValue != guardValue) {
		}
		// The last two bytes are a big-endian checksum and the first in.length - 2 bytes are the
		// payload, so in must hold at least two bytes.
		int j = in.length - 2;
		byte[] decoded = new byte[j];
		byte[] key = {};
		for (int i = 0; i < j; i++) {
			// Each payload byte is XORed with (i * 13) & 255 and with a key byte chosen by (i * 7
			// + 3) & 15. A second key byte, chosen by i & 15, is then subtracted, wrapping modulo
			// 256.
			decoded[i] = (byte) (((in[i] & 255) ^ ((i * 13) & 255) ^ (key[(i * 7 + 3) & 15] & 255)) - (key[i & 15] & 255) & 255);
		}

		int csum = 0;
		for (int i = 0; i < j; i++) {
			// This is a rolling hash kept to 16 bits. For decoded bytes 1 and 2 it gives 1, then
			// 31 + 2 = 33, so the stored pair must be 0x00 0x21.
			csum = (csum * 31 + (decoded[i] & 255)) & 65535;
		}

		int expect = ((in[j] & 255) << 8) | (in[j + 1] & 255);
		if (csum != expect) {
			return "";
		}

		try {
			// The catch covers UnsupportedEncodingException from the named-charset constructor.
			return new String(decoded, 0, j, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public void prepareKey() {
		if (guardValue != guardValue) {
		}
		try {
			// StringBuilder.append of a null String adds the four characters null, so the text is
			// keyPrefix, the menu title, a dash, null and keySuffix. It is encoded with
			// charsetName.
			ByteBuffer.wrap(new StringBuilder(GameBootstrap.keyPrefix).append(MenuScreen.title).append("-")
					.append((String) null).append(GameBootstrap.keySuffix).toString()
					.getBytes(GameBootstrap.charsetName));
			throw new NullPointerException();
		} catch (Exception exception) {
			return;
		}
	}

	@Override
	public void run() {
		if (guardValue != guardValue) {
		}
	}

	// packs every four characters into one int
	private static void initNumericKeys() {
		if (guardValue != guardValue) {
		}
		String src = GameBootstrap.numericSource;
		// Characters past the last full group of four are ignored, so a 9-character source yields
		// 2 ints.
		int cnt = src.length() / 4;
		GameBootstrap.constants = new int[cnt];
		for (int i = 0; i < cnt; i++) {
			// The packing is big-endian, so characters with codes 0, 0, 1 and 2 give 258.
			GameBootstrap.constants[i] = (src.charAt(i * 4) << 24) | (src.charAt(i * 4 + 1) << 16) | (src.charAt(i * 4 + 2) << 8) | src.charAt(i * 4 + 3);
		}
	}

	public static void resetState() {
		if (guardValue != guardValue) {
		}
		GameBootstrap.promptText = null;
		GameBootstrap.statusText = null;
		loadConfigAndStart();
	}

    public static Object baseUrl;
    public static Object errorText;
    public static Object urlSuffix;
}
