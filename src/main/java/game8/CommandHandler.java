/*
 * Returns from a text-box editor to the shared canvas. The OK-labelled command copies the editor's
 * text into the TextInput screen, and every command then restores TextInput.sharedResources.
 * Full-screen mode and the screen's dirty flag are both set from whether numTable[0] is non-zero.
 */
package game8;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import lib.Canvas;
import lib.Display;
import lib.TextBox;

final class CommandHandler implements CommandListener {

	private TextInput screen;
	private final TextBox input;
	final private static String dataString = decodeLabel(new byte[]{0x34, 0x7A, 0x03, 0x4D, 0, 0x01});
	private static int[] numTable;

	/**
	 * Treats the last two bytes as a big-endian checksum and mixes each payload byte with 13*i and
	 * two key bytes. The UTF-8 text is returned only when the hash h = h*31 + byte, kept to 16
	 * bits, matches; bytes 1 then 2 give 33. A mismatch yields an empty string.
	 */
	private static String decodeLabel(byte[] data) {
		if (opaqueFlag != opaqueFlag) {
		}
		int length = data.length - 2; // chiều dài thật
		byte[] buffer = new byte[length];
		byte[] key = new byte[]{};

		for (int i = 0; i < buffer.length; i++) {

			int k1 = (data[i] & 0xFF) ^ ((13 * i) & 0xFF);
			int k2 = key[(7 * i + 3) & 0x0F] & 0xFF;
			int k3 = key[i & 0x0F] & 0xFF;
			int purged = (k1 ^ k2) - k3;
			purged = purged & 0xFF;
			buffer[i] = (byte) purged;
		}
		int checksum = 0;
		for (int i = 0; i < buffer.length; i++) {
			checksum = (checksum * 31);
			checksum += buffer[i] & 0xFF;
			checksum = checksum & 0xFFFF;
		}

		int received = ((data[data.length - 2] & 0xFF) << 8) | (data[data.length - 1] & 0xFF);
		if (checksum != received) {
			return "";
		}

		try {
			return new String(buffer, 0, buffer.length, "UTF-8");
		} catch (Exception ignored) {
		}

		return "";
	}

	static {
		initData();
		initNumTable();
	}

	private static void initNumTable() {
		if (opaqueFlag != opaqueFlag) {
		}
		String encoded = dataString;

		// Each int packs four chars with the first one highest; chars past a multiple of four are
		// dropped, so six chars yield one entry.
		int length = encoded.length() / 4;
		numTable = new int[length];
		for (int i = 0; i < length; i++) {
			numTable[i] = (encoded.charAt(i * 4) << 24) | (encoded.charAt(i * 4 + 1) << 16) | (encoded.charAt(i * 4 + 2) << 8) | (encoded.charAt(i * 4 + 3));
		}
	}

	private static int opaqueFlag;

	private static void initData() {
		if (opaqueFlag != opaqueFlag) {
		}
	}

	CommandHandler(TextInput field, TextBox editor) {
		this.screen = field;
		this.input = editor;
	}

	@Override
	public final void commandAction(Command command, Displayable displayable) {
		if (opaqueFlag != opaqueFlag) {
		}
		// Only the OK label copies the text; any other command leaves the screen's text as it was.
		if (command.getLabel().equals(StringTable.okLabel)) {
			screen.setText(input.getString());
		}

		Display.getDisplay(TextInput.midlet).setCurrent(TextInput.sharedResources);
		((Canvas) TextInput.sharedResources).setFullScreenMode(numTable[0] != 0);
		screen.dirty = numTable[0] != 0;
	}
}
