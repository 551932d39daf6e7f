/*
 * Shows a form for editing the width and height held in Settings2, with both fields prefilled from
 * the current values. Save parses both fields, writes them back and calls Settings2.names; if any
 * of those steps throws, an error alert is shown instead. Every other path returns the display to
 * GameCanvas2.instance. All labels and numeric arguments come from static fields that the static
 * initializer fills before any instance exists.
 */
package game10;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Alert;
import lib.AlertType;
import lib.Display;
import lib.Form;

public final class DimensionsForm extends Form implements CommandListener {
	private final Command saveCommand;
	private final TextField widthField;
	private final TextField heightField;

	private static String dimensionsTitle;
	private static String widthLabel;
	private static String heightLabel;
	private static String saveLabel;
	private static String cancelLabel;
	private static String encodedLabel;
	private static String settingsKey;
	private static String errorTitle;
	private static String errorMessage;
	private static int[] constants;

	public DimensionsForm() {
		super(dimensionsTitle);
		// TextField arguments are label, initial text, maximum size and input constraints; both
		// fields take the last two from constants[0] and constants[1].
		append(widthField = new TextField(widthLabel, String.valueOf(Settings2.width), constants[0], constants[1]));
		append(heightField = new TextField(heightLabel, String.valueOf(Settings2.height), constants[0], constants[1]));
		// Only the save command is kept in a field, so commandAction treats any other command,
		// cancel included, as leaving without changes.
		addCommand(saveCommand = new Command(saveLabel, constants[2], constants[3]));
		addCommand(new Command(cancelLabel, constants[4], constants[3]));
		setCommandListener(this);
	}

	@Override
	public final void commandAction(Command cmd, Displayable d) {
		if (cmd == saveCommand) {
			try {
				// The width is assigned before the height is parsed, so if the height text fails
				// to parse, the new width stays in Settings2.
				Settings2.width = Integer.parseInt(widthField.getString());
				Settings2.height = Integer.parseInt(heightField.getString());
				Settings2.names(settingsKey);
			} catch (Exception ex) {
				Display.getDisplay(GameMidlet.instance).setCurrent(new Alert(
						errorTitle, errorMessage,
						null, AlertType.ERROR));
				return;
			}
		}
		Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas2.instance);
	}

	public final void show() {
		Display.getDisplay(GameMidlet.instance).setCurrent(this);
	}

	// Decodes an encoded string; returns "" when the trailing checksum does not match.
	private static String decodeString(byte[] data) {
		int len = data.length - 2;
		byte[] out = new byte[len];
		byte[] key = {  };

		for (int i = 0; i < len; i++) {
			// Each byte is XORed with i*13 and with the key byte at (i*7+3)&0xF, then reduced by
			// the key byte at i&0xF, keeping the low eight bits; both key indexes wrap every 16
			// positions.
			out[i] = (byte) (((data[i] & 0xFF) ^ ((i * 13) & 0xFF)
					^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);
		}

		int hash = 0;
		for (int i = 0; i < len; i++) {
			// This is a 16-bit hash with multiplier 31: for decoded bytes 1 and 2 it goes 1, then
			// 1*31+2 = 33, which must be stored big-endian as the bytes 0x00 and 0x21.
			hash = hash * 31 + (out[i] & 0xFF) & 0xFFFF;
		}

		int stored = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
		if (hash != stored) {
			return "";
		}

		try {
			return new String(out, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static void initStrings() {
		dimensionsTitle = decodeString(new byte[] {});
		widthLabel = decodeString(new byte[] {});
		heightLabel = decodeString(new byte[] {});
		saveLabel = decodeString(new byte[] {});
		cancelLabel = decodeString(new byte[] {});
		settingsKey = decodeString(new byte[] {});
		errorTitle = decodeString(new byte[] {});
		errorMessage = decodeString(new byte[] {});
		encodedLabel = decodeString(new byte[] { (byte) 0x72, (byte) 0x4F, (byte) 0x9A, (byte) 0xF3, (byte) 0x54, (byte) 0x95, (byte) 0x5E, (byte) 0x06, (byte) 0x2C, (byte) 0xAC, (byte) 0x99, (byte) 0x1F, (byte) 0x4A, (byte) 0xDB, (byte) 0x00, (byte) 0x26, (byte) 0xA2, (byte) 0x9F, (byte) 0x6A, (byte) 0x2C, (byte) 0x75, (byte) 0x17 });
	}

	// Packs each group of four characters into one int.
	private static void initConstants() {
		String s = encodedLabel;
		int n = s.length() / 4;
		constants = new int[n];
		for (int i = 0; i < n; i++) {
			// Characters fill the int from the high end down, so the characters 0, 0, 1, 5 give
			// 1*256+5 = 261; any characters past the last full group of four are dropped.
			constants[i] = (s.charAt(i * 4) << 24)
					| (s.charAt(i * 4 + 1) << 16)
					| (s.charAt(i * 4 + 2) << 8)
					| s.charAt(i * 4 + 3);
		}
	}

	static {
		// initStrings has to run first because initConstants reads encodedLabel.
		initStrings();
		initConstants();
	}
}
