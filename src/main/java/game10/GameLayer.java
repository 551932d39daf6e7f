/*
 * Base for screen layers that carry up to three menu slots: left, right and bottom. onKeyPressed
 * maps device key codes to GameCanvas.actionFlags and keyLatched entries, at indices taken from
 * the decoded constants table. updateSlots later checks those latches, or whether MenuScreen3 can
 * target a slot, then clears the input state and calls that slot's dispatchAction. draw resets the
 * translation and clip to the full screen before painting the divider and slot icons.
 */
package game10;

public abstract class GameLayer {

	MenuItem leftSlot;
	MenuItem rightSlot;
	MenuItem bottomSlot;

	private static int[] numbers;
	private static String constants;

	// Unpacks the constants string into ints, four chars per value.
	private static void initNumbers() {
		String source = constants;
		int count = source.length() / 4;
		numbers = new int[count];
		for (int idx = 0; idx < count; idx++) {
			numbers[idx] = source.charAt(idx * 4) << 24 | source.charAt(idx * 4 + 1) << 16
					| source.charAt(idx * 4 + 2) << 8 | source.charAt(idx * 4 + 3);
		}
	}

	private static void initStrings() {
		constants = decodeString(new byte[] {  });
	}

	// Decodes an encoded string; the last two bytes hold a checksum, a mismatch yields "".
	private static String decodeString(byte[] encoded) {
		int length = encoded.length - 2;
		byte[] decoded = new byte[length];
		byte[] key = new byte[] {  };
		for (int k = 0; k < length; k++) {
			decoded[k] = (byte) ((((encoded[k] & 0xFF) ^ ((k * 13) & 0xFF) ^ (key[(k * 7 + 3) & 15] & 0xFF)) - (key[k & 15] & 0xFF)) & 0xFF);
		}
		int checksum = 0;
		for (int m = 0; m < length; m++) {
			checksum = ((checksum * 31 + (decoded[m] & 0xFF)) & 0xFFFF);
		}
		if (checksum != (((encoded[length] & 0xFF) << 8) | (encoded[length + 1] & 0xFF))) return "";
		try {
			return new String(decoded, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
	
	public void draw(ScaledGraphics graphics) {
		// Translating by the negated current offset cancels any earlier translation, so the
		// painting below uses screen coordinates.
		graphics.translate(-graphics.getOffsetX(), -graphics.getOffsetY());
		graphics.setClip(numbers[0], numbers[0], GameCanvas.screenWidth, GameCanvas.screenHeight);
		MenuRenderer.drawDivider(graphics);
		MenuRenderer.drawItemIcons(graphics, rightSlot, leftSlot, bottomSlot);
	}
	
	public void updateSlots() {
		// The latch is cleared before dispatch so the same press does not fire the action again on
		// the next update; hitType is set again afterwards, overwriting any value the action
		// assigned.
		if (leftSlot != null && (GameCanvas.keyLatched[numbers[6]] || MenuScreen3.canTarget(leftSlot))) {
			GameCanvas.keyLatched[numbers[6]] = numbers[0] != 0;
			GameCanvas.pointerDragged = numbers[0] != 0;
			MenuScreen3.hitType = numbers[7];
			GameCanvas.keyPressed = numbers[0] != 0;
			if (leftSlot != null) leftSlot.dispatchAction();
			MenuScreen3.hitType = numbers[7];
		}
		// The right slot reads the latch at numbers[5], which onKeyPressed sets for codes -6 and
		// -21.
		if (rightSlot != null && (GameCanvas.keyLatched[numbers[5]] || MenuScreen3.canTarget(rightSlot))) {
			GameCanvas.keyLatched[numbers[5]] = numbers[0] != 0;
			GameCanvas.pointerDragged = numbers[0] != 0;
			MenuScreen3.hitType = numbers[7];
			GameCanvas.keyPressed = numbers[0] != 0;
			if (rightSlot != null) rightSlot.dispatchAction();
			MenuScreen3.hitType = numbers[7];
		}
		// The bottom slot reads the latch at numbers[4], which is set for codes -7 and -22; left
		// uses numbers[6], set for 10 and -5.
		if (bottomSlot != null && (GameCanvas.keyLatched[numbers[4]] || MenuScreen3.canTarget(bottomSlot))) {
			GameCanvas.keyLatched[numbers[4]] = numbers[0] != 0;
			GameCanvas.pointerDragged = numbers[0] != 0;
			GameCanvas.keyPressed = numbers[0] != 0;
			MenuScreen3.hitType = numbers[7];
			if (bottomSlot != null) bottomSlot.dispatchAction();
			MenuScreen3.hitType = numbers[7];
		}
		// Runs on every call whether or not a slot fired, so unused input is dropped along with
		// the rest.
		GameCanvas.clearKeys();
		GameCanvas.clearActionFlags();
	}
	
	public void onKeyPressed(int keyCode) {
		// Each case sets both the action flag and the latch at the same index; codes -2/-39 and
		// -1/-38 write indices numbers[1] and numbers[3], which updateSlots does not read, and any
		// other code is ignored.
		switch (keyCode) {
		case -2:
		case -39:
			GameCanvas.actionFlags[numbers[1]] = (numbers[2] != 0);
			GameCanvas.keyLatched[numbers[1]] = (numbers[2] != 0);
			return;
		case -1:
		case -38:
			GameCanvas.actionFlags[numbers[3]] = (numbers[2] != 0);
			GameCanvas.keyLatched[numbers[3]] = (numbers[2] != 0);
			return;
		case -7:
		case -22:
			GameCanvas.actionFlags[numbers[4]] = (numbers[2] != 0);
			GameCanvas.keyLatched[numbers[4]] = (numbers[2] != 0);
			return;
		case -6:
		case -21:
			GameCanvas.actionFlags[numbers[5]] = (numbers[2] != 0);
			GameCanvas.keyLatched[numbers[5]] = (numbers[2] != 0);
			return;
		case 10:
		case -5:
			GameCanvas.actionFlags[numbers[6]] = (numbers[2] != 0);
			GameCanvas.keyLatched[numbers[6]] = (numbers[2] != 0);
			return;
		default:
			return;
		}
	}

	static {
		initStrings();
		initNumbers();
	}

	/** Closes this layer if it is the one on screen. */
	public void dismiss() {
		// The identity check means dismissing a layer that is not on screen leaves the current
		// screen alone.
		if (GameCanvas.currentScreen == this) {
			GameCanvas.currentScreen = null;
		}
	}
}
