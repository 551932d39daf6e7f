/*
 * Adapts the platform canvas to a Panel listener: painting and key events are passed through
 * unchanged, while pointer coordinates are divided by cellSize so the listener receives grid
 * cells. The static block decodes a byte table into a string and packs it into int constants, and
 * the constructor takes cellSize, offset and ScaledGraphics.scale from the first one. Each input
 * callback calls SystemMonitor.consumeCpuSampleFlag before forwarding.
 */
package game23;

import javax.microedition.lcdui.Graphics;

import lib.Canvas;

public final class GameCanvas extends Canvas {
	private int cellSize;
	/**
	 * While null, paint and every input event are dropped instead of forwarded.
	 */
	public Panel listener;
	public static GameCanvas current;
	private int offset;
	private static String packedConstants;
	private static int T;
	private static int[] constants;

	static {
		// Must run before initConstants, which reads the string this call stores.
		initStrings();
		initConstants();
	}

	@Override
	public void keyReleased(int key) {
		SystemMonitor.consumeCpuSampleFlag();
		if (this.listener != null) {
			this.listener.onKeyReleased(key);
		}
	}

	public final int getRows() {
		// Integer division drops a partial cell: a height of 330 with cellSize 16 gives 20 rows.
		return super.getHeight() / this.cellSize;
	}

	@Override
	public void paint(Graphics g) {
		if (this.listener != null) {
			this.listener.paint(g);
		}
	}

	public final int getColumns() {
		return super.getWidth() / this.cellSize;
	}

	// Packs every four chars of the decoded string into one constant.
	private static void initConstants() {
		String joined = packedConstants;
		int count = joined.length() / 4;
		constants = new int[count];
		for (int idx = 0; idx < count; idx++) {
			// Each char fills one byte lane of the int; chars 0, 0, 1, 44 give 0x0000012C, which
			// is 300.
			constants[idx] = (joined.charAt(idx * 4) << 24) | (joined.charAt(idx * 4 + 1) << 16)
					| (joined.charAt(idx * 4 + 2) << 8) | joined.charAt(idx * 4 + 3);
		}
	}

	public void pointerPressed(int x, int y) {
		SystemMonitor.consumeCpuSampleFlag();
		// Converts pixels to cell indices, so x 37 with cellSize 16 becomes column 2.
		int gx = x / this.cellSize;
		int gy = y / this.cellSize;
		if (this.listener != null) {
			this.listener.onPointerPressed(gx, gy);
		}
	}

	public GameCanvas() {
		this.offset = constants[0];
		this.cellSize = constants[0];
		ScaledGraphics.scale = constants[0];
	}

	// The last two bytes of the source hold a checksum of the decoded text.
	private static String decodeText(byte[] source) {
		int len = source.length - 2;
		byte[] out = new byte[len];
		byte[] key = new byte[] {};
		for (int idx = 0; idx < len; idx++) {
			out[idx] = (byte) (((source[idx] & 0xFF) ^ (idx * 13 & 0xFF)
					^ (key[(idx * 7 + 3) & 0xF] & 0xFF)) - (key[idx & 0xF] & 0xFF));
		}
		int actualCrc = 0;
		for (int k = 0; k < len; k++) {
			// Rolling hash kept to 16 bits: bytes 65 then 66 give 65, then 65 * 31 + 66 = 2081.
			actualCrc = actualCrc * 31 + (out[k] & 0xFF);
			actualCrc &= 0xFFFF;
		}
		int expectedCrc = ((source[len] & 0xFF) << 8) | (source[len + 1] & 0xFF);
		if (actualCrc != expectedCrc) {
			// A checksum mismatch or a failed UTF-8 conversion yields an empty string rather than
			// an exception.
			return "";
		}
		try {
			return new String(out, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public void pointerReleased(int x, int y) {
		SystemMonitor.consumeCpuSampleFlag();
		int gx = x / this.cellSize;
		int gy = y / this.cellSize;
		if (this.listener != null) {
			this.listener.onPointerReleased(gx, gy);
		}
	}

	public boolean hasPointerEvents() {
		// Returns true whenever the first constant, the same one used as cell size, is non-zero.
		return constants[0] != 0;
	}

	@Override
	public void keyPressed(int key) {
		SystemMonitor.consumeCpuSampleFlag();
		if (this.listener != null) {
			this.listener.onKeyPressed(key);
		}
	}

	private static void initStrings() {
		packedConstants = decodeText(new byte[] { (byte) 0xDF, (byte) 0x95, (byte) 0x24, (byte) 0xE2,
				(byte) 0x00, (byte) 0x01 });
	}

	public final void setListener(Panel p) {
		this.listener = p;
	}

	public void pointerDragged(int x, int y) {
		SystemMonitor.consumeCpuSampleFlag();
		int gx = x / this.cellSize;
		int gy = y / this.cellSize;
		if (this.listener != null) {
			this.listener.onPointerDragged(gx, gy);
		}
	}
}
