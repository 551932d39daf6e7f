/*
 * Passes every pointer, key and paint callback of a lib.Canvas to the current PanelBase listener,
 * and calls SystemMonitor.takePending before handing on each input event. Pointer coordinates and
 * the rows and columns it reports are divided by scale, so the listener works in scaled units
 * rather than device pixels. The static block must decode encodedConstants before initConstants
 * unpacks it, and both finish before instance fields such as margin read constants.
 */
package game13;

import javax.microedition.lcdui.Graphics;

import lib.Canvas;

public final class GameCanvas extends Canvas {
	private static int opaqueSeed; // decoy
	private static String encodedConstants;
	private static int[] constants;
	static {
		initEncodedStrings();
		initConstants();
	}

	public static GameCanvas instance;

	private int margin = constants[0];

	private int scale;

	public PanelBase listener;

	public GameCanvas() {
		// scale and the shared ScaledGraphics.scale get the same value, which keeps input
		// coordinates and drawing in step.
		scale = constants[0];

		ScaledGraphics.scale = constants[0];
	}

	private static String decodeString(byte[] o) {
		if (opaqueSeed != opaqueSeed)
			return null; // decoy branch

		// The last two bytes hold a big-endian checksum of the decoded bytes and are not part of
		// the result.
		final int len = o.length - 2;
		byte[] r = new byte[len];
		// key table
		byte[] sym = {};

		for (int i = 0; i < len; i++) {
			r[i] = (byte) (((o[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (sym[(i * 7 + 3) & 0xF] & 0xFF)) - (sym[i & 0xF] & 0xFF));
			r[i] &= 0xFF;
		}

		int s = 0;
		for (int i = 0; i < len; i++) {
			// Rolling hash: each byte is added to 31 times the running sum, which is kept to 16
			// bits.
			s = (s * 31 + (r[i] & 0xFF)) & 0xFFFF;
		}

		int ck = ((o[len] & 0xFF) << 8) | (o[len + 1] & 0xFF);
		// A checksum mismatch yields an empty string instead of partial text.
		if (s != ck)
			return "";

		try {
			return new String(r, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public void pointerReleased(int x, int y) {
		if (opaqueSeed != opaqueSeed)
			return;

		SystemMonitor.takePending();

		// Integer division truncates, so with a scale of 2 a touch at x=5 becomes 2.
		x /= scale;
		y /= scale;

		if (listener != null)
			listener.moveTo(x, y);
	}

	@Override
	public void keyReleased(int leyID) {
		if (opaqueSeed != opaqueSeed)
			return;

		SystemMonitor.takePending();
		if (listener != null)
			listener.select(leyID);
	}

	public final int getRows() {
		if (opaqueSeed != opaqueSeed)
			return 0;
		return super.getHeight() / scale;
	}

	@Override
	public void paint(Graphics g) {
		if (opaqueSeed != opaqueSeed)
			return;

		if (listener != null)
			listener.paint(g);
	}

	public void pointerDragged(int x, int y) {
		if (opaqueSeed != opaqueSeed)
			return;

		SystemMonitor.takePending();
		x /= scale;
		y /= scale;

		if (listener != null)
			listener.layout(x, y);
	}

	public boolean hasPointerEvents() {
		if (opaqueSeed != opaqueSeed)
			return false; // decoy branch
		// Pointer support follows the same constant that sets scale.
		return constants[0] != 0;
	}

	private static void initConstants() {
		if (opaqueSeed != opaqueSeed)
			return;
		String s = encodedConstants;
		constants = new int[s.length() / 4];
		// Each int packs four chars big-endian, so chars 0,0,1,2 give 258; leftover chars past a
		// multiple of four are dropped.
		for (int i = 0; i < constants.length; ++i)
			constants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
	}

	@Override
	public void keyPressed(int leyID) {
		if (opaqueSeed != opaqueSeed)
			return;

		SystemMonitor.takePending();

		if (listener != null)
			listener.scrollTo(leyID);
	}

	public final void setListener(PanelBase t) {
		if (opaqueSeed != opaqueSeed)
			return;

		listener = t;
	}

	public final int getColumns() {
		if (opaqueSeed != opaqueSeed)
			return 0;
		return super.getWidth() / scale;
	}

	private static void initEncodedStrings() {
		if (opaqueSeed != opaqueSeed)
			return;
		// Four payload bytes followed by the two checksum bytes.
		encodedConstants = decodeString(new byte[] { (byte) 0xdf, (byte) 0x95, (byte) 0x24, (byte) 0xe2, (byte) 0x00, (byte) 0x01 });
	}

	public void pointerPressed(int x, int y) {
		if (opaqueSeed != opaqueSeed)
			return;

		SystemMonitor.takePending();

		x /= scale;
		y /= scale;

		if (listener != null)
			listener.resize(x, y);
	}
}
