/*
 * Holds global game settings and session state. The static block decodes its texts, unpacks them
 * into flags and sets defaults from that table. load overwrites some defaults from the record
 * store, and save writes them back as one delimited string. parseIntList turns the stored level
 * and stage lists into int arrays.
 */
package game4;

public class Settings {
	public static String playerName;
	public static String levelsData; 
	public static String stagesData; 
	public static volatile int stateA; 
	public static volatile int stateB; 
	public static volatile int stateC;
	public static volatile int stateD;
    public static volatile int stateE;
	public static volatile int stateF;
	public static volatile long lastTime;
	public static int dirty; 
	public static boolean soundOn;
	public static int volume; 
	public static int speed;
	public static boolean vibrateOn;
	public static int lives; 
	public static int score; 
	public static volatile GameTask currentScene; 

	private static String textTrue;
	private static String storageKey;
	private static String textKey;

	private static int[] flags;

	static {
		// initTexts must run first because initFlags unpacks textKey, and every default below
		// reads flags.
		initTexts();
		initFlags();
		
		soundOn = (flags[1] != 0);
		playerName = "";
		levelsData = ""; 
		stagesData = "";
		vibrateOn = (flags[1] != 0);
		volume = flags[1];
		speed = flags[1];
		lives = flags[3];
		score = flags[4];

		dirty = flags[0];
		stateA = flags[0];
		stateC = flags[1];
		lastTime = 0;

		stateF = flags[1];
		currentScene = null;

		stateB = flags[0];	
		stateE = flags[1];
		stateD = flags[1];
	}
	
	static String decodeString(byte[] encoded)
	
	{
		// Expects at least two bytes, the last two being a checksum. Each output byte is the input
		// XORed with (i * 13) and one key byte, minus another key byte, modulo 256.
		int len = encoded.length - 2;
		byte[] output = new byte[len];
		// placeholder for the string key
		final byte[] cipherKey = new byte[16];
		
		for (int i = 0; i < len; ++i) {
			output[i] = (byte) ((0xff & ((0xff & encoded[i]) ^ (0xff & (i * 13)) ^ (0xff & cipherKey[(i * 7 + 3) & 0xf])) - (0xff & cipherKey[i & 0xf])));
		}
		// the last two bytes hold a checksum of the decoded text
		int key = 0;
		for (int i = 0; i < len; ++i) {
			// Rolling hash modulo 65536. For example, decoded bytes 1 then 2 give 1, then 31 + 2 =
			// 33, which must match the big-endian trailer bytes 0 and 33.
			key = 0xffff & (key * 31 + (0xff & output[i]));
		}
		
		if ((key == ((0xff & encoded[len]) << 8 | (0xff & encoded[len + 1])))) {
			try 
			{
				return new String(output, 0, len, "UTF-8");
			} catch (Exception exception) 
			{
				
			}
		} 
		// A checksum mismatch or a decoding failure gives an empty string instead of an exception.
		return "";	
	} 
	
	public static int[] parseIntList(String text) 

	{
		final int result[];
		
		// Null or blank text gives a new array of length flags[1] without splitting.
		if (text == null || text.trim().length() == 0) {
			result = new int[flags[1]];
		} else {
			final String parts[] = Settings2.splitString(text, ",");
			int[] values = new int[parts.length];
			int count = flags[1];
			for (int i = flags[1]; i < parts.length; ++i) {
				final String part;
				if ((part = parts[i].trim()).length() == 0) {
					continue;
				}
				try {
				
					// Blank or non-integer tokens are skipped, so count can end below
					// parts.length.
					values[count++] = Integer.parseInt(part);
				} catch (Exception exception) 
				{
					
				}
			}
			
			// When every token parsed, the full array is returned as is. Otherwise count entries
			// starting at index flags[1] are copied into a new array of length count.
			if (count == parts.length) {
				return values;
			}
			final int[] trimmed = new int[count];
			System.arraycopy(values, flags[1], trimmed, flags[1], count);
			result = trimmed;
		}
		
		return result;		
	}
	
	public static void save()

	{
		final StringBuilder stringBuilder = new StringBuilder();
		// Fields go out in the order load reads them, each but the last followed by the separator
		// char flags[2]; null strings are written as empty.
		stringBuilder.append(soundOn).append((char) flags[2]);
		stringBuilder.append(playerName == null ? "" : playerName).append((char) flags[2]);
		stringBuilder.append(levelsData == null ? "" : levelsData).append((char) flags[2]);
		stringBuilder.append(stagesData == null ? "" : stagesData).append((char) flags[2]);
		
		stringBuilder.append(vibrateOn).append((char) flags[2]);
		stringBuilder.append(volume).append((char) flags[2]);
		stringBuilder.append(speed).append((char) flags[2]);
		stringBuilder.append(lives).append((char) flags[2]);
		stringBuilder.append(score);
		
		RMS.write(storageKey, stringBuilder.toString());
		dirty = flags[0];
		
	}

	public static void resetSession() 
		
	{
		// Restores the values the static block gave these three fields.
		stateB = flags[0];
		stateE = flags[1];
		stateD = flags[1];
	}

	public static int[] getStages()
	
	{
		return parseIntList(stagesData);
	}

	public static int[] getLevels() 

	{	
		return parseIntList(levelsData);
	}
	
	public static void load()

	{
		final String string;
		
		// Each field is read only if the split produced it, so a short record leaves later fields
		// at their current values. A parse exception stops reading but keeps what was already set.
		if ((string = RMS.read(storageKey)) != null && string.length() != 0) {
			try {
				final String[] strings;
				int idx = flags[1];
				if ((strings = Settings2.splitString(string, ";")).length > 0) {
					soundOn = strings[idx++].equals(textTrue);
				}
				if (strings.length > idx) {
					playerName = strings[idx++];
				}
				if (strings.length > idx) {
					levelsData = strings[idx++];
				}
				if (strings.length > idx) {
					stagesData = strings[idx++];
				}
				if (strings.length > idx) {
					vibrateOn = strings[idx++].equals(textTrue);
				}
				if (strings.length > idx) {
					volume = Integer.parseInt(strings[idx++]);
				}
				if (strings.length > idx) {
					speed = Integer.parseInt(strings[idx++]);
				}
				if (strings.length > idx) {
					lives = Integer.parseInt(strings[idx++]);
				}
				if (strings.length > idx) {
					score = Integer.parseInt(strings[idx++]);
				}
			} catch (Exception exception) 
			{
				
			}
		}
		
	}
	
	private static void initTexts() {
		byte[] encoded;
		{
			encoded = new byte[] {};
			storageKey = decodeString(encoded);
			encoded = new byte[] {};
			textTrue = decodeString(encoded);
			encoded = new byte[] {};
			textKey = decodeString(encoded);
		}
	}
	
	private static void initFlags() {
		String text;
		{
			// every four characters of the key text form one int
			text = textKey;
			int len = text.length() / 4;
			flags = new int[len];
			for (int i = 0; i < len; i++) {
				flags[i] = ((text.charAt(i * 4) << 24) | (text.charAt(i * 4 + 1) << 16) | (text.charAt(i * 4 + 2) << 8) | text.charAt(i * 4 + 3));
			}
		};
	}
}
