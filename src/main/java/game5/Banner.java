package game5;

public final class Banner {

	/** How long the banner is meant to stay; a sticky banner is hidden once this exceeds a limit. */
	public static int elapsed;

	/** Banner.sticky: Draws the banner with a frame around its text. */
	public static boolean sticky;

	private static String topText;
	private static String bottomText;

	/** Banner.enabled: Tells the Banner to show up in the center.*/
	static boolean enabled;

	private static String constantData;
	private static int[] constantPool;

	static {
		initConstantData();
		initConstantPool();
	}

	// Banner.show: Tells the Banner to show up in the center.
	public static void show(String s1, String s2, int time) { if (s1 != null) { enabled = constantPool[0] != 0; topText = s1; bottomText = s2; elapsed = time; } }
	// Banner.showText: Shows the given text as a sticky banner.
	public static void showText(String s) { show(s, null, constantPool[1]); sticky = constantPool[0] != 0; }
	public static void showDefault() { show(StringTable.bannerTitle, null, constantPool[1]); sticky = constantPool[0] != 0; }
	public static void reset() { topText = ""; bottomText = null; sticky = constantPool[9] != 0; elapsed = constantPool[9]; enabled = constantPool[9] != 0; }

	// Banner.draw: Draws the banner; the current map name replaces the top text when there is one.
	public static void draw(ScaledGraphics g) {
		String s = topText;
		if (TileMap.currentName != null) s = TileMap.currentName;
		if (!enabled) return;
		if (sticky && elapsed > constantPool[2]) return;
		if (World.bannerHidden) return;

		FrameRenderer.drawPanel(GameCanvas.centerX - constantPool[3], constantPool[4], constantPool[5], constantPool[6], g);
		if (sticky)
		{
			GameCanvas.drawFrame(GameCanvas.centerX - BitmapFont.oFont.stringWidth(s) / constantPool[7] - constantPool[4], constantPool[8], g, constantPool[9] != 0);
			BitmapFont.oFont.drawString(g, s, GameCanvas.centerX + constantPool[10], constantPool[11], constantPool[7]);
			return;
		}
		if (bottomText != null) {
			BitmapFont.oFont.drawString(g, s, GameCanvas.centerX, constantPool[12], constantPool[7]);
			BitmapFont.iFont.drawString(g, bottomText, GameCanvas.centerX, constantPool[13], constantPool[7]);
			return;
		}
		BitmapFont.oFont.drawString(g, s, GameCanvas.centerX, constantPool[11], constantPool[7]);
	}

	// Decodes the obfuscated constant table; returns "" when the checksum does not match.
	private static String decode(byte[] data) {
		int length = data.length - 2;
		byte[] out = new byte[length];
		byte[] key = {};
		for (int n = 0; n < length; n++) {
			out[n] = (byte) ((data[n] & 0xff ^ n * 13 & 0xff ^ key[n * 7 + 3 & 0xf] & 0xff) - (key[n & 0xf] & 0xff)
					& 0xff);
		}
		int checksum = 0;
		for (int n = 0; n < length; n++) {
			checksum = checksum * 31 + (out[n] & 0xff) & 0xffff;
		}
		if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
			return "";
		}
		try {
			return new String(out, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static void initConstantData() {
		constantData = decode(new byte[]{});
	}

	// Packs every four characters of the decoded table into one int.
	private static void initConstantPool() {
		String data = constantData;
		int count = data.length() / 4;
		constantPool = new int[count];
		for (int n = 0; n < count; n++) {
			constantPool[n] = data.charAt(n * 4) << 24 | data.charAt(n * 4 + 1) << 16 | data.charAt(n * 4 + 2) << 8
					| data.charAt(n * 4 + 3);
		}
	}

    public MapScreen mode;
}
