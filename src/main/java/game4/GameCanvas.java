/*
 * Routes paint, key and pointer callbacks from the underlying Canvas to a single Renderer
 * listener, dividing pointer coordinates by a scale factor so the listener works in scaled units.
 * The scale comes from the first entry of a static int table, which a static initializer fills by
 * decoding an embedded byte array into a string and packing each four chars into one int. The same
 * entry also sets ScaledGraphics.scale and decides the pointer-support answer. Every pointer and
 * key callback calls SystemMonitor.consumeSampleFlag before forwarding, and every callback does
 * nothing while no listener is set.
 */
package game4;

import javax.microedition.lcdui.Graphics;

import lib.Canvas;

public final class   GameCanvas extends Canvas {
	/**
	 * Divisor for raw pointer coordinates and screen size, set in the constructor from the same
	 * table entry as ScaledGraphics.scale so input and drawing use one unit; a zero entry would
	 * make these divisions throw ArithmeticException.
	 */
	private int scale;
	public Renderer listener;
	public static GameCanvas instance;
	
	/**
	 * True whenever the first table entry, the same value used as scale, is nonzero.
	 */
	public boolean hasPointerEvents() {
		return n[0] != 0; 
	}

	public GameCanvas() {
		scale = n[0];  
		ScaledGraphics.scale = n[0];	 
	}

	public void pointerPressed(int x, int y) { 
		SystemMonitor.consumeSampleFlag();
		// Integer division truncates: at scale 2 a press at (5, 9) reaches the listener as (2, 4).
		final int gx = x / scale;
		final int gy = y / scale;
		if (listener != null) {
			listener.pointerPressed(gx, gy);
		}
	}

	public void pointerDragged(int x, int y) { 
		SystemMonitor.consumeSampleFlag();
		final int gx = x / scale;
		final int gy = y / scale;
		if (listener != null) {
			listener.pointerDragged(gx, gy);
		}
	}

	public void pointerReleased(int x, int y) { 
		SystemMonitor.consumeSampleFlag();
		final int gx = x / scale;
		final int gy = y / scale;
		if (listener != null) {
			listener.pointerReleased(gx, gy);
		}
	} 	
	
	@Override
	public void paint(Graphics p) {
		// The Graphics is passed on unscaled; only pointer coordinates are converted in this
		// class.
		if (listener != null){
			listener.paint(p);
		}
	}

	@Override
	public void keyPressed(int code) { 
		SystemMonitor.consumeSampleFlag();
		if (listener != null) {
			listener.keyPressed(code);
		}
	}
	
	@Override
	public void keyReleased(int code) { 
		SystemMonitor.consumeSampleFlag();
		if (listener != null) {
			listener.keyReleased(code);
		}
	}	
	
	/**
	 * Field initializers run before the constructor body and after the static initializer has
	 * filled n, so n[0] is available here.
	 */
	private int offset = n[0];
 
	public final int scaledHeight() {  
		// Truncated to whole scaled units: a height of 320 at scale 2 gives 160.
		return super.getHeight() / scale;
	}
	 
	public final int scaledWidth() { 
		return super.getWidth() / scale;
	}
	 
	public final void setListener(Renderer l) {
		// Replaces any previous listener; passing null turns every callback into a no-op.
		listener = l;
	} 

	private static int opaqueFlag;
	
	private static String s;
	private static int[] n;
	static {  
		// initNumbers reads s, so initStrings must run first.
		initStrings();  
		initNumbers();
	}

	// Decodes an embedded string; returns "" when its trailing 16-bit checksum does not match.
	private static String decodeString(byte[] b) {
		// The last two bytes hold a big-endian checksum; everything before them is payload.
		int len = b.length - 2;
		byte[] d = new byte[len];
		byte[] k = new byte[] {};
		for (int i = 0; i < len; i++) {
			d[i] = (byte) (((b[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (k[(i * 7 + 3) & 0x0F] & 0xFF)) - (k[i & 0x0F] & 0xFF));
			d[i] = (byte) (d[i] & 0xFF);
		}
		int sum = 0;
		for (int i = 0; i < len; i++) {
			// Rolling hash: multiply by 31, add the byte, and keep the low 16 bits.
			sum = (sum * 31 + (d[i] & 0xFF)) & 0xFFFF;
		}
		int storedSum = ((b[len] & 0xFF) << 8) | (b[len + 1] & 0xFF);
		if (sum != storedSum) {
			return "";
		}
		try {
			return new String(d, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static void initStrings() {
		byte[] data = new byte[]{(byte) 0xDF, (byte) 0x95, 36, (byte) 226, 0, 1};
		s = decodeString(data);
	}

	// Unpacks the decoded string into ints, four chars per value.
	private static void initNumbers() { 
		String str = s;
		// Chars beyond the last full group of four are dropped; fewer than four chars give an
		// empty table.
		int numCount = str.length() / 4;
		n = new int[numCount]; 
		for(int i = 0; i < numCount; ++i) {
			// Each char is shifted by a multiple of 8, so a char above 0xFF overlaps the bits of
			// its neighbour.
			n[i] = (str.charAt(i * 4) << 24) | (str.charAt(i * 4 + 1) << 16) | (str.charAt(i * 4 + 2) << 8) | (str.charAt(i * 4 + 3));
		} 
	} 	


}
