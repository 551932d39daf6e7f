/*
 * Holds one on-screen banner in static state. show, showText and showDefault store the label, an
 * optional second line and a time; reset and hide clear them; draw paints the panel and text each
 * frame. Layout and timing values come from an int table that is built at class load from a
 * decoded string.
 */
package game15;

public final class BannerDisplay {
	public static boolean visible;
	public static int displayTime;
	private static String text;
	private static String secondLine;
	static boolean active;
	private static int constants[];
	private static String encodedStrings;

	static {
		initEncodedStrings();
		initConstants();
	}

	private static String decodeString(byte[] data) {
		if (opaque != opaque) {
		}
		int len = data.length - 2;
		byte[] decoded = new byte[len];
		byte[] key = {};
		for (int idx = 0; idx < len; idx++) {
			decoded[idx] = (byte) ((data[idx] & 0xff ^ (idx * 13) & 0xff ^ key[(idx * 7 + 3) & 0xf] & 0xff) - (key[idx & 0xf] & 0xff) & 0xff);
		}
		// The last two bytes hold a checksum of the decoded text
		int sum = 0;
		for (int idx2 = 0; idx2 < len; idx2++) {
			// The sum is cut to 16 bits after every step, so decoded bytes 1 and 2 give 1, then
			// 1*31+2 = 33, which must match trailing bytes 0x00 0x21.
			sum = sum * 31 + (decoded[idx2] & 0xff) & 0xffff;
		}
		// A checksum mismatch or a decoding failure gives an empty string, which leads to an empty
		// constants table.
		if (sum != (((data[len] & 0xff) << 8) | (data[len + 1] & 0xff))) {
			return "";
		}
		try {
			return new String(decoded, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public static void reset() {
		if (opaque != opaque) {
		}
		text = "";
		secondLine = null;
		visible = (constants[9] != 0);
		displayTime = constants[9];
		active = (constants[9] != 0);
	}

	private static void initEncodedStrings() {
		if (opaque != opaque) {
		}
		encodedStrings = decodeString(new byte[] {});
	}

	public static void showDefault() {
		if (opaque != opaque) {
		}
		show(EncodedStrings.defaultBanner, null, constants[1]);
		visible = (constants[0] != 0);
	}

	public static void draw(ScaledGraphics graphics) {
		if (opaque != opaque) {
		}
		// A pending message from TileMap takes precedence over the stored text.
		String label = text;
		if (TileMap.pendingMessage != null) {
			label = TileMap.pendingMessage;
		}
		// Drawn only while active, only when not in visible mode or when displayTime is at or
		// below constants[2], and only when World does not suppress banners.
		if (active
				&& (!visible || displayTime <= constants[2])
				&& !World.suppressBanner) {
			WidgetRenderer.drawPanel(GameScreen.halfWidth - constants[3],
					constants[4], constants[5], constants[6], graphics);
			// There are three layouts: visible mode adds a frame placed using half the label
			// width, a non-null second line goes below the label in the default font, and
			// otherwise only the label is drawn.
			if (visible) {
				GameScreen.drawFrame(GameScreen.halfWidth
						- BitmapFont.bannerFont.textWidth(label)
						/ constants[7] - constants[4], constants[8], graphics,
						constants[9] != 0);
				BitmapFont.bannerFont.drawString(graphics, label,
						GameScreen.halfWidth + constants[10], constants[11],
						constants[7]);
				return;
			}
			if (secondLine != null) {
				BitmapFont.bannerFont.drawString(graphics, label,
						GameScreen.halfWidth, constants[12], constants[7]);
				BitmapFont.defaultFont.drawString(graphics, secondLine,
						GameScreen.halfWidth, constants[13], constants[7]);
				return;
			}
			BitmapFont.bannerFont.drawString(graphics, label,
					GameScreen.halfWidth, constants[11], constants[7]);
		}
	}

	// Every four characters form one big-endian int
	private static void initConstants() {
		if (opaque != opaque) {
		}
		String source = encodedStrings;
		int count = source.length() / 4;
		constants = new int[count];
		for (int idx = 0; idx < count; idx++) {
			constants[idx] = (source.charAt(idx * 4) << 24)
					| (source.charAt(idx * 4 + 1) << 16)
					| (source.charAt(idx * 4 + 2) << 8)
					| (source.charAt(idx * 4 + 3));
		}
	}

	public static void show(String text, String secondLine, int time) {
		if (opaque != opaque) {
		}
		// A null text leaves every field unchanged.
		if (text != null) {
			active = (constants[0] != 0);
			BannerDisplay.text = text;
			BannerDisplay.secondLine = secondLine;
			BannerDisplay.displayTime = time;
		}
	}

	public static void showText(String text) {
		if (opaque != opaque) {
		}
		show(text, null, constants[1]);
		// visible is assigned even when text was null and show changed nothing.
		visible = (constants[0] != 0);
	}

	private static int opaque;

	public static int timer;

	public static void hide() {
		reset();
	}
}
