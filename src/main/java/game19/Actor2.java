/*
 * Maps device key codes onto slots of MainCanvas's shared key-flag arrays, draws a screen frame
 * with side icons for three menu buttons, and on each update dispatches whichever button was
 * pressed by key or pointer. handleKey sets both the down and pressed flag for a slot, and update
 * reads and clears the pressed flags. Every flag index, selection value and clip origin comes from
 * the static constants table. That table is built at class load from tableSource, four characters
 * per int.
 */
package game19;

public abstract class Actor2 {

	MenuButton weaponSlot;
	MenuButton shieldSlot;
	MenuButton itemSlot;

	/**
	 * Filled by initKeys; each entry packs four characters of tableSource, first character in the
	 * highest bits.
	 */
	private static int[] constants;
	private static String tableSource;

	static {
		// Must follow initStrings, because initKeys reads tableSource and would find it null if
		// run first.
		initStrings();
		initKeys();
	}

	private static void initStrings() {
		tableSource = decodeText(new byte[] {});
	}

	// Decodes an obfuscated string; the last two bytes hold a checksum, and a mismatch yields "".
	private static String decodeText(byte[] data) {
		int length = data.length - 2;
		byte[] out = new byte[length];
		byte[] key = new byte[] {};
		for (int i = 0; i < length; ++i) {
			// Each output byte is the input byte XORed with the low byte of i*13 and with
			// key[(i*7+3)&15], minus key[i&15], kept mod 256; both key indexes are masked to
			// 0..15.
			out[i] = (byte) (((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255)
					- (key[i & 15] & 255)) & 255);
		}
		int hash = 0;
		for (int j = 0; j < length; ++j) {
			// 31-based rolling hash kept to 16 bits; for bytes 65 and 66 it goes 65, then 65*31+66
			// = 2081.
			hash = hash * 31 + (out[j] & 255) & '\uffff';
		}
		// The checksum is stored big-endian in the two bytes after the payload.
		int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
		if (hash != expected) {
			return "";
		}
		try {
			return new String(out, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	// Packs every four characters of the table string into one int.
	private static void initKeys() {
		String table = tableSource;
		int keyCount = table.length() / 4;
		constants = new int[keyCount];
		for (int i = 0; i < keyCount; i++) {
			// Shifts and ORs one character per byte position; for example the characters 0, 0, 1,
			// 2 give 0x0102 = 258.
			constants[i] = (table.charAt(i * 4)) << 24 | (table.charAt(i * 4 + 1)) << 16
					| (table.charAt(i * 4 + 2)) << 8 | (table.charAt(i * 4 + 3));
		}
	}

	/**
	 * Two key codes share each flag slot, and both flags get the same boolean; codes not listed
	 * leave every flag as it was.
	 */
	public void handleKey(int keyCode) {
		switch (keyCode) {
		case -38:
		case -1:
			MainCanvas.keyDownFlags[constants[3]] = constants[2] != 0;
			MainCanvas.keyPressedFlags[constants[3]] = constants[2] != 0;
			break;
		case -39:
		case -2:
			MainCanvas.keyDownFlags[constants[1]] = constants[2] != 0;
			MainCanvas.keyPressedFlags[constants[1]] = constants[2] != 0;
			break;
		case -5:
		case 10:
			MainCanvas.keyDownFlags[constants[6]] = constants[2] != 0;
			MainCanvas.keyPressedFlags[constants[6]] = constants[2] != 0;
			break;
		case -6:
		case -21:
			MainCanvas.keyDownFlags[constants[5]] = constants[2] != 0;
			MainCanvas.keyPressedFlags[constants[5]] = constants[2] != 0;
			break;
		case -22:
		case -7:
			MainCanvas.keyDownFlags[constants[4]] = constants[2] != 0;
			MainCanvas.keyPressedFlags[constants[4]] = constants[2] != 0;
			break;
		}
	}

	public void draw(ScaledGraphics g) {
		// Undoes the current offset so the frame is drawn from the screen origin, and then clips
		// to the full screen size.
		g.translate(-g.getOffsetX(), -g.getOffsetY());
		g.setClip(constants[0], constants[0], MainCanvas.screenWidth, MainCanvas.screenHeight);
		BorderRenderer.drawFrameEdges(g);
		BorderRenderer.drawSideIcons(g, shieldSlot, weaponSlot, itemSlot);
	}

	public void update() {
		// The pressed flag is cleared before dispatch so the same press is not handled again, and
		// selectedIndex is set both before and after dispatch, so any value set by the button's
		// action is overwritten.
		if (weaponSlot != null && (MainCanvas.keyPressedFlags[constants[6]] || MenuScreen3.isTargetable(weaponSlot))) {
			MainCanvas.keyPressedFlags[constants[6]] = constants[0] != 0;
			MainCanvas.tapCandidate = constants[0] != 0;
			MenuScreen3.selectedIndex = constants[7];
			MainCanvas.pointerHeld = constants[0] != 0;
			if (weaponSlot != null) {
				weaponSlot.dispatch();
			}
			MenuScreen3.selectedIndex = constants[7];
		}

		if (shieldSlot != null && (MainCanvas.keyPressedFlags[constants[5]] || MenuScreen3.isTargetable(shieldSlot))) {
			MainCanvas.keyPressedFlags[constants[5]] = constants[0] != 0;
			MainCanvas.tapCandidate = constants[0] != 0;
			MenuScreen3.selectedIndex = constants[7];
			MainCanvas.pointerHeld = constants[0] != 0;
			if (shieldSlot != null) {
				shieldSlot.dispatch();
			}
			MenuScreen3.selectedIndex = constants[7];
		}

		if (itemSlot != null && (MainCanvas.keyPressedFlags[constants[4]] || MenuScreen3.isTargetable(itemSlot))) {
			MainCanvas.keyPressedFlags[constants[4]] = constants[0] != 0;
			MainCanvas.tapCandidate = constants[0] != 0;
			MainCanvas.pointerHeld = constants[0] != 0;
			MenuScreen3.selectedIndex = constants[7];
			if (itemSlot != null) {
				itemSlot.dispatch();
			}
			MenuScreen3.selectedIndex = constants[7];
		}

		// Runs on every update whether or not a button fired, so key states never carry over to
		// the next call.
		MainCanvas.clearKeyStates();
		MainCanvas.resetAndRestart();
	}
}
