/*
 * Wraps an image whose frames are stacked top to bottom, each frameWidth by frameHeight. The
 * constructor derives the frame count from the image height and precomputes each frame's top edge.
 * drawFrame copies one frame's region through ScaledGraphics.drawRegion. The numbers table it
 * reads is decoded and unpacked at class load, before any instance exists.
 */
package game15;

import javax.microedition.lcdui.Image;

public final class SpriteSheet {

	private int            frameHeight;
	/**
	 * Top edge of each frame in the source image, one entry per whole frame.
	 */
	private int[]          frameOffsets;
	private int            frameCount;
	private int            frameWidth;
	private Image          image;
	private int            imageHeight;
	private static int[]   numbers;
	private static String  strings;
	private static int     opaqueGuard;

	/**
	 * The frame count rounds down: a 100-pixel-high image with fh 32 gives 3 frames, and the last
	 * 4 rows are never drawn. An fh of 0 throws ArithmeticException.
	 */
	public SpriteSheet(Image img, int fw, int fh) {
		image        = img;
		frameWidth   = fw;
		frameHeight  = fh;
		imageHeight  = img.getHeight();

		// Calculate vertical strip count
		frameCount   = imageHeight / fh;
		frameOffsets = new int[frameCount];

		// Entries below numbers[0] are left at 0.
		for (int i = numbers[0]; i < frameCount; i++) {
			frameOffsets[i] = i * fh; // vertical stacking
		}
	}

	/**
	 * Four chars make one int, first char highest; a shorter trailing group is dropped.
	 */
	private static void initNumbers() {
		if (opaqueGuard != opaqueGuard) {
			opaqueGuard++;
		}

		String digits = strings;
		numbers = new int[digits.length() / 4];
		for (int i = 0; i < numbers.length; i++) {
			numbers[i] = digits.charAt(i * 4) << 24 | digits.charAt(i * 4 + 1) << 16 | digits.charAt(i * 4 + 2) << 8 | digits.charAt(i * 4 + 3);
		}
	}

	private static void initStrings() {
		if (opaqueGuard != opaqueGuard) {
			opaqueGuard++;
		}

		strings = decodeString(new byte[] {
			19, -43, -39, -55, 0, 0
		});
	}

	static {
		initStrings();
		initNumbers();
	}

	/**
	 * Out-of-range frames are skipped silently. off1 and off2 are handed to drawRegion unchanged
	 * in the positions it takes them, and the source x is always numbers[0].
	 */
	public final void drawFrame(int frame, int x, int y, int off1, int off2, ScaledGraphics graphics) {
		if (opaqueGuard != opaqueGuard) {
			opaqueGuard++;
		}

		if (frame < 0 || frame >= frameCount) {
			return;
		}

		graphics.drawRegion(image, numbers[0], frameOffsets[frame], frameWidth, frameHeight, off1, x, y,
		           off2);
	}

	/**
	 * Undoes the per-byte XOR and subtraction, then checks the 16-bit hash (h*31 + byte) against
	 * the trailing two bytes, returning an empty string on mismatch or on a failed UTF-8
	 * conversion.
	 */
	private static String decodeString(byte[] encrypted) {
		if (opaqueGuard != opaqueGuard) {
			opaqueGuard++;
		}

		byte[] key       = {};
		byte[] decoded   = new byte[encrypted.length - 2];

		// Decrypt data
		for (int i = 0; i < decoded.length; i++) {
			decoded[i] = (byte) (((encrypted[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF));
		}

		// Calculate checksum
		int checksum = 0;
		for (int i = 0; i < decoded.length; i++) {
			checksum = ((checksum * 31) + (decoded[i] & 0xFF)) & 0xFFFF;
		}

		// Extract checksum from encrypted data
		int storedChecksum = (((int) (encrypted[encrypted.length - 2] & 0xFF) << 8) | ((int) (encrypted[encrypted.length - 1] & 0xFF)));

		// Verify checksum
		if (checksum != storedChecksum) {
			return "";
		}

		// Return decrypted string
		try {
			return new String(decoded, 0, decoded.length, "UTF-8");
		} catch (Exception ex) {
			return "";
		}
	}
}
