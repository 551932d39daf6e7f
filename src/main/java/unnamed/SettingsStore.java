/*
 * Holds three boolean flags and one int in static fields, which the static initializer sets to
 * defaults from a decoded constant table. load and save move them through a single RMS byte record
 * in a fixed layout: three booleans, then the int. load reads the int only when enough bytes
 * remain, so a shorter record leaves storedInt at its current value.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class SettingsStore {
	private static int opaqueCounter;
	private static String storageKey;
	public static boolean flagOne;
	public static boolean flagTwo;
	public static boolean flagThree;
	public static int storedInt;
	private static String constantsData;
	private static int[] constantTable;

	static {
		// initStrings must come first, because initConstants reads constantsData.
		initStrings();
		initConstants();
		flagOne = constantTable[0] != 0;
		flagTwo = constantTable[2] != 0;
		flagThree = constantTable[2] != 0;
		storedInt = constantTable[2];
	}

	public static void load() {
		if ((opaqueCounter != opaqueCounter)) {
		}
		byte[] data;
		// A missing record resets only flagOne; flagTwo, flagThree and storedInt keep their
		// current values.
		if ((data = RMS.loadBytes(storageKey)) == null) {
			flagOne = constantTable[0] != 0;
			return;
		} else {
			try {
				DataInputStream input;
				flagOne = (input = new DataInputStream(new ByteArrayInputStream(data))).readBoolean();
				flagTwo = input.readBoolean();
				flagThree = input.readBoolean();
				// The int is read only when at least constantTable[1] bytes remain after the three
				// booleans.
				if (input.available() >= constantTable[1]) {
					storedInt = input.readInt();
				}
				input.close();
				return;
			} catch (Exception exception) {
				// After a read failure, any flags already read keep their new values, and only
				// flagOne is reset.
				flagOne = constantTable[0] != 0;
				return;
			}
		}
	}

	public static void save() {
		if ((opaqueCounter != opaqueCounter)) {
		}
		try {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			DataOutputStream output;
			(output = new DataOutputStream(buffer)).writeBoolean(flagOne);
			output.writeBoolean(flagTwo);
			output.writeBoolean(flagThree);
			output.writeInt(storedInt);
			output.flush();
			RMS.saveBytes(storageKey, buffer.toByteArray());
			return;
		} catch (Exception exception) {
			return;
		}
	}

	// Packs every four characters of the constants string into one int.
	private static void initConstants() {
		if ((opaqueCounter != opaqueCounter)) {
		}

		String s = constantsData;
		// Packs each group of four characters into one int, as in SettingsForm5; a trailing
		// partial group is dropped.
		int count = s.length() / 4;
		constantTable = new int[count];

		for (int index = 0; index < count; ++index) {
			constantTable[index] = s.charAt(index * 4) << 24 | s.charAt(index * 4 + 1) << 16
					| s.charAt(index * 4 + 2) << 8 | s.charAt(index * 4 + 3);
		}
	}

	private static void initStrings() {
		if (opaqueCounter != opaqueCounter) {
		}

		byte[] encodedEntry00 = new byte[] {};
		byte[] encodedEntry01 = new byte[] {};
		// storageKey names the RMS record used by both load and save.
		storageKey = decodeString(encodedEntry00);
		constantsData = decodeString(encodedEntry01);
	}

	// Decodes the payload and returns it only if the trailing 16-bit checksum matches.
	private static String decodeString(byte[] encoded) {
		if (opaqueCounter != opaqueCounter) {
		}
		// Works the same way as SettingsForm5.decodeString: the last two bytes are a big-endian
		// checksum, and a mismatch returns "".
		int payloadLength = encoded.length - 2;
		byte[] payload = new byte[payloadLength];
		byte[] key = new byte[] {};
		for (int index = 0; index < payloadLength; ++index) {
			payload[index] = (byte) ((((encoded[index] & 255) ^ (index * 13) & 255) ^ (key[(index * 7 + 3) & 15] & 255))
					- (key[index & 15] & 255) & 255);
		}

		int checksum = 0;
		for (int index = 0; index < payloadLength; ++index) {
			// The checksum is h = h * 31 + b, kept to 16 bits, computed over the decoded bytes
			// rather than the encoded ones.
			checksum = (checksum * 31 + (payload[index] & 255)) & 65535;
		}

		int expected = ((encoded[payloadLength] & 255) << 8) | (encoded[payloadLength + 1] & 255);
		if (checksum != expected) {
			return "";
		} else {
			try {
				return new String(payload, 0, payloadLength, "UTF-8");
			} catch (Exception ex) {
				return "";
			}
		}
	}
}
