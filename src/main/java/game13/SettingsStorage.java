/*
 * Persists the sound, music and vibration flags and the high score as one binary record in RMS
 * under saveKey. Defaults come from the number table when the class loads. save writes three
 * booleans and then an int. load reads them back in the same order, so the two methods must change
 * together.
 */
package game13;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class SettingsStorage {
	public static boolean soundOn;
	public static boolean musicOn;
	public static boolean vibrateOn;
	public static int highScore;

	private static int[] numbers;
	private static String numberText;
	private static String saveKey;

	static {
		initTexts();
		initNumbers();
		// soundOn defaults from numbers[0]; the other three fields take their defaults from
		// numbers[2].
		soundOn = numbers[0] != 0;
		musicOn = numbers[2] != 0;
		vibrateOn = numbers[2] != 0;
		highScore = numbers[2];
	}

	public static void load() {
		byte[] data = RMS.load(saveKey);
		// With no stored record, only soundOn is reset; the other fields keep their current
		// values.
		if (data == null) { soundOn = numbers[0] != 0; return; }
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			soundOn = in.readBoolean();
			musicOn = in.readBoolean();
			vibrateOn = in.readBoolean();
			// The score is read only when at least numbers[1] bytes remain. A record holding just
			// the three flags therefore leaves highScore unchanged.
			if (in.available() >= numbers[1]) highScore = in.readInt();
			in.close();
		} catch (Exception e) { soundOn = numbers[0] != 0; }
	}

	public static void save() {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bos);
			out.writeBoolean(soundOn);
			out.writeBoolean(musicOn);
			out.writeBoolean(vibrateOn);
			out.writeInt(highScore);
			out.flush();
			// Any exception during writing is swallowed, and nothing is stored.
			RMS.save(saveKey, bos.toByteArray());
		} catch (Exception e) {}
	}

	// Unpacks the number table, four characters per int.
	private static void initNumbers() {
		// Four characters make one int, high byte first. Extra characters beyond a full group of
		// four are dropped.
		String t = numberText; int n = t.length() / 4;
		numbers = new int[n]; for (int i = 0; i < n; i++) numbers[i] = (t.charAt(i*4) << 24) | (t.charAt(i*4+1) << 16) | (t.charAt(i*4+2) << 8) | t.charAt(i*4+3);
	}

	private static void initTexts() {
		saveKey = decodeText(new byte[]{});
		numberText = decodeText(new byte[]{});
	}

	// Decodes an encoded text; the last two bytes hold a checksum, and a mismatch yields "".
	private static String decodeText(byte[] data) {
		int len = data.length - 2;
		byte[] buf = new byte[len];
		byte[] k = new byte[]{};
		// Same transform as in SettingsScreen: XOR with (i*13)&255 and a key byte, then subtract a
		// second key byte, modulo 256.
		for (int i = 0; i < len; i++) buf[i] = (byte)((((data[i] & 255) ^ ((i * 13) & 255) ^ (k[(i * 7 + 3) & 15] & 255)) - (k[i & 15] & 255)) & 255);
		int hash = 0; for (int i = 0; i < len; i++) hash = (hash * 31 + (buf[i] & 255)) & 65535;
		int expected = ((data[len] & 255) << 8) | (data[len + 1] & 255);
		// A checksum mismatch or a UTF-8 failure yields an empty string.
		if (hash != expected) return "";
		try { return new String(buf, 0, len, "UTF-8"); } catch (Exception e) { return ""; }
	}
}
