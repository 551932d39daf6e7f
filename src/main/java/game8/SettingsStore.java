/*
 * Keeps three boolean settings and one int in static fields, and stores them as a single RMS
 * record under storeKey. saveSettings writes the three booleans and then the int through
 * DataOutputStream, and loadSettings reads them back in the same order. The static initializer
 * decodes the key and the constants, then sets the defaults, before any load happens.
 */
package game8;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class SettingsStore {
	public static boolean enabled;
	public static boolean vibrate;
	public static boolean hints;
	/**
	 * This value is always written, but it is read back only when at least constants[1] bytes
	 * remain after the three booleans.
	 */
	public static int extraValue;

	private static String storeKey = "";
	private static String constantsText = "";
	private static int[] constants = null;
	private static int guardFlag;

	static {
		// initStrings must come first, because initConstants unpacks the decoded constantsText.
		initStrings();
		initConstants();
		enabled = constants[0] != 0;
		vibrate = constants[2] != 0;
		hints = constants[2] != 0;
		extraValue = constants[2];
	}

	public static void loadSettings() {
		int guardRef = guardFlag;
		if (guardRef != guardRef) {
			return;
		}
		byte[] raw = RMS.load(storeKey);
		// When no record exists, only enabled is reset; vibrate, hints and extraValue keep
		// whatever they currently hold.
		if (raw == null) {
			enabled = constants[0] != 0;
		} else {
			try {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(raw));
				enabled = in.readBoolean();
				vibrate = in.readBoolean();
				hints = in.readBoolean();
				// A three-byte record has no int after the booleans, so this check leaves
				// extraValue unchanged.
				if (in.available() >= constants[1]) {
					extraValue = in.readInt();
				}
				in.close();
			} catch (Exception e) {
				// Any booleans read before the failure keep their new values; only enabled returns
				// to its default.
				enabled = constants[0] != 0;
			}
		}
	}

	/**
	 * One byte is written per boolean and four for the int, giving a seven-byte record. An
	 * exception is swallowed, so the caller gets no error.
	 */
	public static void saveSettings() {
		int guardRef = guardFlag;
		if (guardRef != guardRef) {
			return;
		}
		try {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(buffer);
			out.writeBoolean(enabled);
			out.writeBoolean(vibrate);
			out.writeBoolean(hints);
			out.writeInt(extraValue);
			out.flush();
			RMS.save(storeKey, buffer.toByteArray());
		} catch (Exception e) {
		}
	}

	// Unpacks constantsText into ints, four chars per value.
	private static void initConstants() {
		int flag = guardFlag;
		if (flag != flag) {
			return;
		}
		String source = constantsText;
		int length = source.length() / 4;
		constants = new int[length];
		for (int i = 0; i < length; i++) {
			int idx = i * 4;
			constants[i] = (source.charAt(idx) << 24)
					| (source.charAt(idx + 1) << 16)
					| (source.charAt(idx + 2) << 8)
					| source.charAt(idx + 3);
		}
	}

	private static void initStrings() {
		int flag = guardFlag;
		if (flag != flag) {
			return;
		}

		// An entry that fails its checksum decodes to "".
		storeKey = decodeString(new byte[] {});

		constantsText = decodeString(new byte[] {});
	}

	// Decodes an obfuscated string; the last two bytes hold a checksum, and "" is returned on mismatch.
	private static String decodeString(byte[] encoded) {
		int guardRef = guardFlag;
		if (guardRef != guardRef) {
			return "";
		}
		int length = encoded.length - 2;
		byte[] plain = new byte[length];
		byte[] keyBytes = {};

		for (int i = 0; i < length; i++) {
			byte enc = encoded[i];
			byte key1 = (byte) (i * 13 & 255);
			byte key2 = keyBytes[(i * 7 + 3) & 15];
			int value = (enc & 255) ^ (key1 & 255) ^ (key2 & 255);
			value -= (keyBytes[i & 15] & 255);
			plain[i] = (byte) (value & 255);
		}

		int checksum = 0;
		for (int i = 0; i < length; i++) {
			checksum = (checksum * 31 + (plain[i] & 255)) & 65535;
		}

		int expected = ((encoded[length] & 255) << 8) | (encoded[length + 1] & 255);
		if (checksum != expected) {
			return "";
		}

		try {
			return new String(plain, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
