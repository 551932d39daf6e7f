/*
 * Shows a form with five integer text fields filled from Console.settingOne through settingFive,
 * and on the save command parses them back, also sets settingSix, writes them as one
 * semicolon-joined string through RMS.writeString and passes a note to Console.names. The static
 * block first fills the labels and keyData, then unpacks keyData into the constants table used for
 * command types, priorities, field sizes, constraints and fallback values. Either command returns
 * the display to GameCanvas.instance.
 */
package game9;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class SettingsForm extends Form implements CommandListener {

	private final Command saveCommand;
	private final Command backCommand;
	private final TextField firstField;
	private final TextField secondField;
	private final TextField thirdField;
	private final TextField fourthField;
	private final TextField fifthField;
	private static String keyData;
	private static int[] constants;
	private static String title;
	private static String firstLabel;
	private static String secondLabel;
	private static String thirdLabel;
	private static String fourthLabel;
	private static String fifthLabel;
	private static String backLabel;
	private static String saveLabel;
	private static String recordKey;
	private static String savedNote;

	static {
		initStrings();
		initKeys();
	}

	public SettingsForm() {
		super(title);
		saveCommand = new Command(saveLabel, constants[0], constants[1]);
		backCommand = new Command(backLabel, constants[2], constants[3]);
		// intOrEmpty shows negative values as blank, while zero still appears as 0.
		append(firstField = new TextField(firstLabel, intOrEmpty(Console.settingOne), constants[4], constants[3]));
		append(secondField = new TextField(secondLabel, intOrEmpty(Console.settingTwo), constants[4], constants[3]));
		append(thirdField = new TextField(thirdLabel, intOrEmpty(Console.settingThree), constants[0], constants[3]));
		append(fourthField = new TextField(fourthLabel, intOrEmpty(Console.settingFour), constants[0], constants[3]));
		append(fifthField = new TextField(fifthLabel, intOrEmpty(Console.settingFive), constants[4], constants[3]));
		addCommand(saveCommand);
		addCommand(backCommand);
		setCommandListener(this);
	}

	@Override
	public void commandAction(Command cmd, Displayable disp) {
		if (cmd == saveCommand) {
			// Blank or non-numeric input becomes constants[5], not the old setting.
			Console.settingOne = parseField(firstField, constants[5]);
			Console.settingTwo = parseField(secondField, constants[5]);
			Console.settingThree = parseField(thirdField, constants[5]);
			// Both the fallback and the lower bound are constants[1], so blank input or any number
			// below it stores constants[1].
			Console.settingFour = Math.max(constants[1], parseField(fourthField, constants[1]));
			// settingSix is always set to constants[6], the same value used as the fifth field's
			// fallback, whatever was typed.
			Console.settingFive = parseField(fifthField, constants[6]);
			Console.settingSix = constants[6];
			// A literal 0 leads the record, so the values 1, 2, 3, 4 and 5 are written as
			// "0;1;2;3;4;5", six fields in all.
			String saved = "0;" + Console.settingOne + ";" + Console.settingTwo + ";" + Console.settingThree + ";" + Console.settingFour + ";" + Console.settingFive;
			RMS.writeString(recordKey, saved);
			Console.names(savedNote);
		}
		// Runs for every command, so the form is always left after saving or going back.
		Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
	}

	private static int parseField(TextField field, int fallback) {
		try {
			// Trimming lets " 7 " parse as 7; any exception, such as for "" or "x", returns the
			// fallback.
			return Integer.parseInt(field.getString().trim());
		} catch (Exception ignored) {
			return fallback;
		}
	}

	// Unpacks four chars per int into the constants table.
	private static void initKeys() {
		String data = keyData;
		// Each int takes four chars, first char most significant; chars left over after the last
		// full group of four are dropped.
		int count = data.length() / 4;
		constants = new int[count];
		for (int i = 0; i < count; i++) {
			constants[i] = (((data.charAt(i * 4) << 24) | (data.charAt(i * 4 + 1) << 16)) | (data.charAt(i * 4 + 2) << 8)) | data.charAt(i * 4 + 3);
		}
	}

	// Decodes an obfuscated string and checks its trailing 16-bit checksum.
	private static String decodeString(byte[] encoded) {
		// The two trailing bytes are the expected checksum, high byte first, and are kept out of
		// the payload.
		int payloadLen = encoded.length - 2;
		byte[] decoded = new byte[payloadLen];
		byte[] decodeKey = new byte[] {};
		for (int i = 0; i < payloadLen; i++) {
			decoded[i] = (byte) ((((encoded[i] & 0xFF) ^ ((i * 13) & 0xFF)) ^ (decodeKey[((i * 7) + 3) & 0xF] & 0xFF)) - (decodeKey[i & 0xF] & 0xFF));
		}
		int checksum = 0;
		for (int i = 0; i < payloadLen; i++) {
			// Kept to 16 bits, so the payload bytes 1, 2 give 1 * 31 + 2 = 33.
			checksum = (((checksum * 31) + (decoded[i] & 0xFF)) & 0xffff);
		}
		int expected = (((encoded[payloadLen] & 0xFF) << 8) | (encoded[payloadLen + 1] & 0xFF));
		if (checksum != expected) {
			// A checksum mismatch or a failed UTF-8 conversion both give "" rather than an
			// exception.
			return "";
		}
		try {
			return new String(decoded, 0, payloadLen, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static String intOrEmpty(int value) {
		if (value >= 0) {
			return String.valueOf(value);
		}
		return "";
	}

	private static void initStrings() {
		title = decodeString(new byte[]{});
		saveLabel = decodeString(new byte[]{});
		backLabel = decodeString(new byte[]{});
		firstLabel = decodeString(new byte[]{});
		secondLabel = decodeString(new byte[]{});
		thirdLabel = decodeString(new byte[]{});
		fourthLabel = decodeString(new byte[]{});
		fifthLabel = decodeString(new byte[]{});
		recordKey = decodeString(new byte[]{});
		savedNote = decodeString(new byte[]{});
		// keyData is assigned here, before the static block calls initKeys, which reads it.
		keyData = decodeString(new byte[]{});
	}
}
