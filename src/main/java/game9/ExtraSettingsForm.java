/*
 * Shows a form with three integer text fields filled from Console.extraOne, extraTwo and
 * extraThree, and on the save command parses them back into those fields, stores them as one
 * semicolon-joined string through RMS.writeString and passes a note to Console.names. The static
 * block fills the labels and the constants table, which supply the command types and priorities
 * and the field sizes and constraints. Either command ends by showing GameCanvas.instance again.
 */
package game9;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class ExtraSettingsForm extends Form implements CommandListener {

	private final Command saveCommand;
	private final Command cancelCommand;
	private final TextField firstField;
	private final TextField secondField;
	private final TextField thirdField;
	private static String keyData;
	private static int[] constants;
	private static String title;
	private static String saveLabel;
	private static String cancelLabel;
	private static String firstLabel;
	private static String secondLabel;
	private static String thirdLabel;
	private static String recordKey;
	private static String savedNote;

	static {
		// initStrings must run first, because initKeys reads keyData and keyData is only assigned
		// inside initStrings.
		initStrings();
		initKeys();
	}

	public ExtraSettingsForm() {
		super(title);
		saveCommand = new Command(saveLabel, constants[0], constants[1]);
		cancelCommand = new Command(cancelLabel, constants[2], constants[3]);
		// Only the first field shows blank for zero or negative values; the other two always show
		// their number, even 0.
		append(firstField = new TextField(firstLabel, (Console.extraOne > 0 ? String.valueOf(Console.extraOne) : ""), constants[4], constants[3]));
		append(secondField = new TextField(secondLabel, String.valueOf(Console.extraTwo), constants[0], constants[3]));
		append(thirdField = new TextField(thirdLabel, String.valueOf(Console.extraThree), constants[0], constants[3]));
		addCommand(saveCommand);
		addCommand(cancelCommand);
		setCommandListener(this);
	}

	@Override
	public void commandAction(Command cmd, Displayable disp) {
		if (cmd == saveCommand) {
			// A blank or non-numeric field becomes constants[5] instead of keeping its previous
			// value.
			Console.extraOne = parseField(firstField, constants[5]);
			Console.extraTwo = parseField(secondField, constants[5]);
			Console.extraThree = parseField(thirdField, constants[5]);
			// The fields are joined in the order one, two, three, so the values 5, 0 and 12 become
			// "5;0;12".
			String saved = "" + Console.extraOne + ";" + Console.extraTwo + ";" + Console.extraThree;
			RMS.writeString(recordKey, saved);
			Console.names(savedNote);
		}
		// Runs for every command, not only cancel, so the form is always left after one action.
		Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
	}

	private static int parseField(TextField field, int fallback) {
		try {
			// Surrounding spaces are trimmed first; input such as "" or "12a" throws and returns
			// the fallback.
			return Integer.parseInt(field.getString().trim());
		} catch (Exception ignored) {
			return fallback;
		}
	}

	// Decodes an obfuscated string and checks its trailing 16-bit checksum.
	private static String decodeString(byte[] encoded) {
		// The last two bytes hold the expected checksum, high byte first, so the payload is
		// everything before them.
		int payloadLen = encoded.length - 2;
		byte[] decoded = new byte[payloadLen];
		byte[] decodeKey = new byte[] {};
		for (int i = 0; i < payloadLen; i++) {
			// Key indices wrap at 16; at i = 2 the mask is 26 and the key bytes used are 1 and 2.
			decoded[i] = (byte) ((((encoded[i] & 0xFF) ^ ((i * 13) & 0xFF)) ^ (decodeKey[((i * 7) + 3) & 0xF] & 0xFF)) - (decodeKey[i & 0xF] & 0xFF));
		}
		int checksum = 0;
		for (int i = 0; i < payloadLen; i++) {
			// A rolling hash kept to 16 bits, so the payload bytes 1, 2 give 1 * 31 + 2 = 33.
			checksum = (((checksum * 31) + (decoded[i] & 0xFF)) & 0xffff);
		}
		int expected = (((encoded[payloadLen] & 0xFF) << 8) | (encoded[payloadLen + 1] & 0xFF));
		if (checksum != expected) {
			// A failed check gives "" instead of throwing.
			return "";
		}
		try {
			return new String(decoded, 0, payloadLen, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	// Unpacks four chars per int into the constants table.
	private static void initKeys() {
		String data = keyData;
		// Trailing chars beyond a multiple of four are ignored; the first char of each group is
		// the most significant, so the chars 0, 0, 1, 2 give 258.
		int count = data.length() / 4;
		constants = new int[count];
		for (int i = 0; i < count; i++) {
			constants[i] = (((data.charAt(i * 4) << 24) | (data.charAt(i * 4 + 1) << 16)) | (data.charAt(i * 4 + 2) << 8)) | data.charAt(i * 4 + 3);
		}
	}

	private static void initStrings() {
		title = decodeString(new byte[]{});
		saveLabel = decodeString(new byte[]{});
		cancelLabel = decodeString(new byte[]{});
		firstLabel = decodeString(new byte[]{});
		secondLabel = decodeString(new byte[]{});
		thirdLabel = decodeString(new byte[]{});
		recordKey = decodeString(new byte[]{});
		savedNote = decodeString(new byte[]{});
		keyData = decodeString(new byte[]{});
	}
}
