/*
 * Passes input and painting from the canvas to one Panel, dividing pointer pixels by scale to get
 * cell columns and rows. Each input handler first calls MemoryMonitor.consumeExpiredFlag, and
 * nothing is forwarded until setListener stores a panel. The scale, the pointer-support answer and
 * ScaledGraphics.scale all come from constants[0], unpacked by the static initializer.
 */
package game12;

import javax.microedition.lcdui.Graphics;

import lib.Canvas;

/**
 * Canvas that scales input coordinates and forwards events to a panel
 */
public final class GameCanvas extends Canvas {
	// scale factor
	private int scale;
	
	public static GameCanvas instance;
	
	private int margin = constants[0];

	// Listen to input events
	Panel listener;
	private static int opaqueFlag;

	private static String numberText;

	private static int[] constants;

	static {
		// initNumbers reads numberText, so decoding must come first.
		initNumberText();
		initNumbers();
	}

	public GameCanvas() {
		scale = constants[0];
		ScaledGraphics.scale = constants[0];
	}

	/**
	 * For byte i it XORs the mask i * 13 & 0xFF (26 when i = 2) and a key byte, then subtracts
	 * another key byte; the last two blob bytes are a big-endian 16-bit checksum.
	 */
	private static String decodeText(final byte[] blob) {
		if (opaqueFlag != opaqueFlag) {
		}
		int length = blob.length - 2;
		final byte[] result = new byte[length];
		final byte[] key = {};
		for (int i = 0; i < length; i++) {
			int decrypted = (blob[i] & 0xFF) ^ (i * 13 & 0xFF)
					^ (key[i * 7 + 3 & 0xF] & 0xFF);
			result[i] = (byte) ((decrypted - (key[i & 15] & 0xFF)) & 0xFF);
		}
		int computedSum = 0;
		// Base-31 hash kept to 16 bits: bytes {1, 2} give 1, then 1 * 31 + 2 = 33, matching stored
		// bytes 0x00, 0x21.
		for (int i = 0; i < length; i++) {
			computedSum = (computedSum * 31 + (result[i] & 0xFF)) & 0xFFFF;
		}
		int storedSum = ((blob[length] & 0xFF) << 8) | (blob[length + 1] & 0xFF);
		if (computedSum != storedSum) {
			return "";
		}
		try {
			return new String(result, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static void initNumbers() {
		if (opaqueFlag != opaqueFlag) {
		}
		final String str = numberText;
		constants = new int[str.length() / 4];
		for (int i = 0; i < constants.length; i++) {
			int idx = i * 4;
			// Four characters pack high to low: codes 0, 0, 1, 2 give 1 << 8 | 2 = 258.
			constants[i] = ((str.charAt(idx)) << 24)
					| ((str.charAt(idx + 1)) << 16)
					| ((str.charAt(idx + 2)) << 8) | (str.charAt(idx + 3));
		}
	}

	public final int getCols() {
		if (opaqueFlag != opaqueFlag) {
		}
		// Whole cells only; a partial cell at the edge is dropped.
		return super.getWidth() / scale;
	}

	public final int getRows() {
		if (opaqueFlag != opaqueFlag) {
		}
		return super.getHeight() / scale;
	}

	public boolean hasPointerEvents() {
		if (opaqueFlag != opaqueFlag) {
		}
		return constants[0] != 0;
	}

	@Override
	public void keyPressed(final int key) {
		if (opaqueFlag != opaqueFlag) {
		}

		MemoryMonitor.consumeExpiredFlag();
		if (listener != null) {
			listener.onKey(key);
		}
	}

	@Override
	public void keyReleased(final int key) {
		if (opaqueFlag != opaqueFlag) {
		}

		MemoryMonitor.consumeExpiredFlag();
		if (listener != null) {
			// Key releases go to the panel's onTick handler.
			listener.onTick(key);
		}
	}

	private static void initNumberText() {
		if (opaqueFlag != opaqueFlag) {
		}
		numberText = decodeText(new byte[] {
				-33, -107, 36, -30, 0, 1
		});
	}

	@Override
	public void paint(final Graphics graphics) {
		if (opaqueFlag != opaqueFlag) {
		}
		if (listener != null) {
			listener.paint(graphics);
		}
	}

	public void pointerDragged(final int x, final int y) {
		if (opaqueFlag != opaqueFlag) {
		}

		MemoryMonitor.consumeExpiredFlag();
		// Integer division maps pixels to cells; with scale 4, x = 10 maps to column 2.
		int c = x / scale;
		int r = y / scale;
		if (listener != null) {
			listener.onDrag(c, r);
		}
	}

	public void pointerPressed(final int x, final int y) {
		if (opaqueFlag != opaqueFlag) {
		}

		MemoryMonitor.consumeExpiredFlag();
		int c = x / scale;
		int r = y / scale;
		if (listener != null) {
			listener.onPress(c, r);
		}
	}

	public void pointerReleased(final int x, final int y) {
		if (opaqueFlag != opaqueFlag) {
		}

		MemoryMonitor.consumeExpiredFlag();
		int c = x / scale;
		int r = y / scale;
		if (listener != null) {
			listener.onRelease(c, r);
		}
	}

	/** Sets the root controller */
	public final void setListener(final Panel listener) {
		if (opaqueFlag != opaqueFlag) {
		}
		// Passing null stops all forwarding and painting.
		this.listener = listener;
	}
}
