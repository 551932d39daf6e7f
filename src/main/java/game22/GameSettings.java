/*
 * Holds the game's global settings and runtime counters in static fields and stores nine of the
 * settings as one delimited string in RMS under storageKey. save joins the fields in a fixed
 * order. load splits the stored text and assigns the fields back in that same order, stopping
 * early on short or malformed records. The static block first decodes the texts and unpacks the
 * constant table, then sets defaults from that table. The unlocked and bonus id lists stay as
 * comma-separated text until parseIds turns them into int arrays.
 */
package game22;

public class GameSettings {
	public static boolean vibrateEnabled;
	public static String playerName;
	public static volatile BaseTask currentScene;
	public static int sfxVolume;
	public static int dirty;
	public static volatile int counterA;
	public static volatile int state;
	private static String trueText;
	public static int difficulty;
	public static String unlockedIds;
	public static String bonusIds;
	private static String storageKey;
	public static boolean soundEnabled;
	public static int lastLevel;
	private static int[] constants;
	private static String constantsSource;
	private static int guardValue;
	public static volatile int counterB;
	public static volatile int counterC;
	public static int musicVolume;
	public static volatile int mode;
	public static volatile int pendingState;
	public static volatile long lastSaveTime;

	/**
	 * Parses the current unlockedIds text on every call, so changes to the field show up in the
	 * next result.
	 */
	public static int[] getUnlockedIds() {
		return GameSettings.parseIds(GameSettings.unlockedIds);
	}

	public static void load() {
		String data;
		// A missing or empty record leaves every field at its current value.
		if ((data = RMS.readString(storageKey)) != null && data.length() != 0) {
			try {
				String[] parts = Config.split(data, ";");
				// idx walks the split parts in the order save writes them. Each later field is
				// read only while parts remain, so a shorter record leaves the remaining fields
				// unchanged.
				int idx = constants[1];
				if (parts.length > 0) {
					int first = constants[1];
					idx++;
					// The flag becomes true only when the stored text equals trueText exactly.
					soundEnabled = parts[first].equals(trueText);
				}
				if (idx < parts.length) {
					playerName = parts[idx++];
				}
				if (idx < parts.length) {
					unlockedIds = parts[idx++];
				}
				if (idx < parts.length) {
					bonusIds = parts[idx++];
				}
				if (idx < parts.length) {
					vibrateEnabled = parts[idx++].equals(trueText);
				}
				if (idx < parts.length) {
					musicVolume = Integer.parseInt(parts[idx++]);
				}
				if (idx < parts.length) {
					sfxVolume = Integer.parseInt(parts[idx++]);
				}
				if (idx < parts.length) {
					difficulty = Integer.parseInt(parts[idx++]);
				}
				if (idx < parts.length) {
					lastLevel = Integer.parseInt(parts[idx]);
				}
			} catch (Exception e) {
				return;
			}
			return;
		}
	}

	// Decodes an obfuscated string; the last two bytes hold a checksum, "" is returned on mismatch.
	private static String decodeString(byte[] data) {
		int len = data.length - 2;
		byte[] plain = new byte[len];
		byte[] table = new byte[] {};
		for (int k = 0; k < len; k++) {
			plain[k] = (byte) ((((data[k] & 0xff) ^ (k * 13 & 0xff) ^ (table[k * 7 + 3 & 0xf] & 0xff))
					- (table[k & 0xf] & 0xff)) & 0xff);
		}
		int check = 0;
		for (int m = 0; m < len; m++) {
			check = check * 31 + (plain[m] & 0xff) & 0xffff;
		}
		if (check != (((data[len] & 0xff) << 8) | (data[len + 1] & 0xff))) {
			return "";
		}
		try {
			return new String(plain, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public static int[] getBonusIds() {
		return GameSettings.parseIds(GameSettings.bonusIds);
	}

	public static void save() {
		StringBuilder builder;
		(builder = new StringBuilder()).append(soundEnabled).append((char) constants[2]);
		// Null strings are written as empty text, which keeps the field count and positions the
		// same.
		builder.append(playerName == null ? "" : playerName).append((char) constants[2]);
		builder.append(unlockedIds == null ? "" : unlockedIds).append((char) constants[2]);
		builder.append(bonusIds == null ? "" : bonusIds).append((char) constants[2]);
		builder.append(vibrateEnabled).append((char) constants[2]);
		builder.append(musicVolume).append((char) constants[2]);
		builder.append(sfxVolume).append((char) constants[2]);
		builder.append(difficulty).append((char) constants[2]);
		builder.append(lastLevel);
		RMS.write(storageKey, builder.toString());
		// dirty is reset only after RMS.write has returned.
		dirty = constants[0];
	}

	public static void resetCounters() {
		// Restores the same three values that the static block sets last.
		pendingState = constants[0];
		counterB = constants[1];
		counterC = constants[1];
	}

	public static int[] parseIds(String s) {
		if (s != null && s.trim().length() != 0) {
			String[] parts;
			int[] ids = new int[(parts = Config.split(s, ",")).length];
			int count = constants[1];
			for (int k = constants[1]; k < parts.length; k++) {
				String part;
				// Empty parts and parts that Integer.parseInt rejects are skipped without
				// advancing count, so the parsed values stay packed at the front of ids.
				if ((part = parts[k].trim()).length() != 0) {
					try {
						ids[count++] = Integer.parseInt(part);
					} catch (Exception e) {
					}
				}
			}
			// Each skipped part leaves count one short of parts.length. With one part skipped, a
			// copy one element shorter than ids is returned.
			if (count == parts.length) {
				return ids;
			}
			int[] result = new int[count];
			System.arraycopy(ids, constants[1], result, constants[1], count);
			return result;
		}
		return new int[constants[1]];
	}

	private static void initTexts() {
		byte[] data;
		storageKey = decodeString(data = new byte[] {});
		data = new byte[] {};
		trueText = decodeString(data);
		data = new byte[] {};
		constantsSource = decodeString(data);
	}

	private static void initConstants() {
		String source = constantsSource;
		int count = source.length() / 4;
		constants = new int[count];
		// Each constant is packed into four characters, high byte first.
		for (int k = 0; k < count; k++) {
			constants[k] = (source.charAt(k * 4) << 24) | (source.charAt(k * 4 + 1) << 16)
					| (source.charAt(k * 4 + 2) << 8) | source.charAt(k * 4 + 3);
		}
	}

	static {
		// initTexts must come first because initConstants reads constantsSource, and every default
		// below reads the constants table.
		initTexts();
		initConstants();
		soundEnabled = constants[1] != 0;
		playerName = "";
		unlockedIds = "";
		bonusIds = "";
		vibrateEnabled = constants[1] != 0;
		musicVolume = constants[1];
		sfxVolume = constants[1];
		difficulty = constants[3];
		lastLevel = constants[4];
		dirty = constants[0];
		state = constants[0];
		mode = constants[1];
		lastSaveTime = 0L;
		counterA = constants[1];
		currentScene = null;
		pendingState = constants[0];
		counterB = constants[1];
		counterC = constants[1];
	}
}
