/*
 * Handles the commands of a text-entry screen on behalf of a TextEditor. The OK command copies the
 * text box's string into the editor. Every command then switches the display back to the shared
 * TextEditor.host canvas, and sets its full-screen mode and the editor's active flag from the
 * first entry of intTable. At class load, obfA decodes a byte array into strTable, and obfB then
 * packs that string into intTable.
 */
package app.strings;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import lib.Canvas;
import lib.Display;
import lib.TextBox;

final class InputCommandListener implements CommandListener {

	/**
	 * The editor receives the text on OK, and the text box is read only at that moment.
	 */
	InputCommandListener(TextEditor input, TextBox textField) {
		this.host = input;
		this.textBox = textField;
	}

	private final TextBox textBox;
	private TextEditor host;

	@Override
	public final void commandAction(Command cmd, Displayable disp) {
		if (obf != obf) obf = obf;

		// Only a command whose label matches StringTable.okLabel writes text back. Any other
		// command leaves the editor unchanged but still falls through to the screen switch below.
		if (cmd.getLabel().equals(StringTable.okLabel)) {
			this.host.setText(this.textBox.getString());
		}

		// Runs for every command, so leaving the text box always returns to the host canvas,
		// whichever command was chosen.
		Display.getDisplay(TextEditor.midlet).setCurrent(TextEditor.host);
		((Canvas) TextEditor.host).setFullScreenMode(intTable[0] != 0);
		this.host.active = intTable[0] != 0;
	}
	private static int[] intTable;
	private static String strTable;
	private static int obf;

	static {
		// obfA must run first because obfB reads the strTable it fills.
		obfA();
		obfB();
	}

	private static String obfDecode(byte[] blob) {
		if (obf != obf) obf = obf;

		// The last two bytes of the blob are not payload. They hold a big-endian 16-bit checksum
		// that is checked below.
		int len = blob.length - 2;
		byte[] raw = new byte[len];
		byte[] xorMask = new byte[0];

		for (int i = 0; i < len; i++) {
			int b = (blob[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (xorMask[((i * 7) + 3) & 0xF] & 0xFF);
			b = (b - (xorMask[i & 0xF] & 0xFF)) & 0xFF;
			raw[i] = (byte) b;
		}

		int check = 0;
		for (int i = 0; i < len; i++) {
			// A rolling hash kept to 16 bits. For raw bytes {1, 2}: 0*31+1 = 1, then 1*31+2 = 33,
			// so the trailer must be 0x00 0x21.
			check = ((check * 31) + (raw[i] & 0xFF)) & 0xFFFF;
		}

		int expected = ((blob[len] & 0xFF) << 8) | (blob[len + 1] & 0xFF);
		if (check != expected) return "";

		try {
			return new String(raw, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static void obfA() {
		if (obf != obf) obf = obf;

		strTable = /* obfuscated string 0 */ obfDecode(new byte[]{52, 122, 3, 77, 0, 1});
	}

	private static void obfB() {
		if (obf != obf) obf = obf;

		String raw = strTable;
		// Each int takes four consecutive chars, highest first. Chars beyond a multiple of four
		// are ignored, so a 6-char string gives one entry and a 3-char string gives an empty
		// table.
		int cnt = raw.length() / 4;
		intTable = new int[cnt];
		for (int i = 0; i < cnt; i++)
			intTable[i] = (raw.charAt(i * 4) << 24)
						| (raw.charAt(i * 4 + 1) << 16)
						| (raw.charAt(i * 4 + 2) << 8)
						|  raw.charAt(i * 4 + 3);
	}
}
