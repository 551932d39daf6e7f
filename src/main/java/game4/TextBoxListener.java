/*
 * Handles commands from a text box used to edit an EditField. Every command returns the display to
 * EditField.canvas. Only the command whose label equals StringTable.confirmLabel copies the typed
 * text back first. The full-screen mode and the screen's dirty flag both come from whether
 * fullScreenFlags[0] is non-zero. A static block decodes a fixed byte array into encodedKeys, then
 * packs it into fullScreenFlags.
 */
package game4;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import lib.Canvas;
import lib.Display;
import lib.TextBox;

final class TextBoxListener implements CommandListener
{
	private EditField screen;
	private final TextBox textBox;

	private static String encodedKeys;

	private static int screenGuard;

// Packs every four characters of the decoded string into one int.
private static void initScreenInts() {
	String s = encodedKeys;
	int i = s.length() / 4;
	fullScreenFlags = new int[i];
	for (int idx = 0; idx < i; idx++) {
		fullScreenFlags[idx] = (s.charAt(idx * 4) << 24) | (s.charAt(idx * 4 + 1) << 16) | (s.charAt(idx * 4 + 2) << 8) | s.charAt(idx * 4 + 3);
	}
}

static
{
	// Decoding must come first, because initScreenInts reads encodedKeys.
	initEncodedKeys();
	initScreenInts();
}

	/**
	 * Declared after the static block, but with no initializer, so the packed values set there are
	 * kept.
	 */
	private static int[] fullScreenFlags;

	TextBoxListener(EditField screen, TextBox textBox)
	{
		this.screen = screen;
		this.textBox = textBox;
	}

// Decodes a packed byte string; returns "" when the trailing checksum does not match.
private static String decodeUtf8Keys(byte[] data) {
	int len = data.length - 2;
	byte[] buffer = new byte[len];
	byte[] key = new byte[]{  };
	for (int i = 0; i < len; i++) {
		buffer[i] = (byte)(((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF));
	}
	int checksum = 0;
	for (int i = 0; i < len; i++) {
		checksum = (checksum * 31 + (buffer[i] & 0xFF)) & 0xFFFF;
	}
	int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
	if (checksum != expected) {
		return "";
	}
	try {
		return new String(buffer, 0, len, "UTF-8");
	} catch (Exception e) {
		return "";
	}
}

@Override
public final void commandAction(Command c, Displayable d)
	{
		// Commands are matched by label, so any other command closes the box without changing the
		// field.
		if (c.getLabel().equals(StringTable.confirmLabel))
		{
			this.screen.setText(this.textBox.getString());
		}
		Display.getDisplay(EditField.midlet).setCurrent(EditField.canvas);
		((Canvas)EditField.canvas).setFullScreenMode(fullScreenFlags[0] != 0);
		this.screen.dirty = fullScreenFlags[0] != 0;
	}

private static void initEncodedKeys() {
	// The last two bytes serve as the checksum that decodeUtf8Keys checks.
	byte[] bytes = new byte[6];
	bytes[0] = 52;
	bytes[1] = 122;
	bytes[2] = 3;
	bytes[3] = 77;
	bytes[5] = 1;
	encodedKeys = decodeUtf8Keys(bytes);
}
}
