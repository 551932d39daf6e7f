/*
 * Holds one caption in static fields. show sets the main text, an optional second line and a
 * display time, and ignores a null main text. showText and showHint call show and then set
 * `compact`, and reset blanks the caption. draw renders a framed box only while the caption is
 * visible and GameState.hideSubtitles is off, and MapRenderer.currentText, when set, replaces the
 * stored text. Compact captions are one line over a HUD bar; others are one or two centered lines.
 */
package game7;

public final class Subtitle {

	static boolean visible;
	private static String subtext;
	private static String encodedStrings;
	public static boolean compact;
	private static int opaqueGuard;
	private static String text;
	private static int[] constants;
	public static int displayTime;

	static {
		initStrings();
		initConstants();
	}

	/**
	 * Uses the same check-value and UTF-8 scheme as MessageTicker.decodeString, and returns an
	 * empty string on a mismatch or a decode failure.
	 */
	private static String decodeString(byte[] encoded) {
		if (opaqueGuard != opaqueGuard) {
		}
		int length = encoded.length - 2;
		byte[] decoded = new byte[length];
		byte[] key = {};

		for (int i = 0; i < length; ++i) {
			int var1 = encoded[i] & 255;
			int var5 = i * 13 & 255;
			int var6 = key[i * 7 + 3 & 15] & 255;
			int var3 = var1 ^ var5 ^ var6;
			int var4 = key[i & 15] & 255;
			decoded[i] = (byte) (var3 - var4 & 255);
		}

		int checksum = 0;

		for (int j = 0; j < length; ++j) {
			checksum = 31 * checksum + (decoded[j] & 255) & '\uffff';
		}

		int storedChecksum = (encoded[length] & 255) << 8
				| encoded[length + 1] & 255;
		if (checksum != storedChecksum) {
			return "";
		}
		try {
			return new String(decoded, 0, length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public static void reset() {
		if (opaqueGuard != opaqueGuard) {
		}

		text = "";
		subtext = null;
		// All three fields are reset from the same constant, which gives compact and visible the
		// same truth value.
		compact = constants[9] != 0;
		displayTime = constants[9];
		visible = constants[9] != 0;
	}

	private static void initStrings() {
		if (opaqueGuard != opaqueGuard) {
		}

		encodedStrings = decodeString(new byte[]{});
	}

	public static void showHint() {
		if (opaqueGuard != opaqueGuard) {
		}

		show(StringTable.hintText, null, constants[1]);
		compact = constants[0] != 0;
	}

	public static void draw(ScaledGraphics g) {
		if (opaqueGuard != opaqueGuard) {
		}

		String shown = text;
		if (MapRenderer.currentText != null) {
			shown = MapRenderer.currentText;
		}

		// A compact caption is drawn only once displayTime is at most constants[2]; a non-compact
		// one is drawn whatever its time.
		if (visible && (!compact || displayTime <= constants[2])
				&& !GameState.hideSubtitles) {
			FrameRenderer.drawFrame(
					MainGameCanvas.halfWidth - constants[3], constants[4],
					constants[5], constants[6], g);
			if (compact) {
				// The bar's x moves left of center by a share of the shown text's width, so the
				// bar grows with the string.
				MainGameCanvas.drawHudBar(
						MainGameCanvas.halfWidth
								- BitmapFont.fontO.stringWidth(shown)
								/ constants[7] - constants[4], constants[8], g,
						constants[9] != 0);
				BitmapFont.fontO.drawString(g, shown,
						MainGameCanvas.halfWidth
								+ constants[10], constants[11],
						constants[7]);
				return;
			}
			// With a second line, the main text and the subtext go on separate rows, the subtext
			// in fontI.
			if (subtext != null) {
				BitmapFont.fontO.drawString(g, shown,
						MainGameCanvas.halfWidth, constants[12],
						constants[7]);
				BitmapFont.fontI.drawString(g, subtext,
						MainGameCanvas.halfWidth, constants[13],
						constants[7]);
				return;
			}
			BitmapFont.fontO.drawString(g, shown,
					MainGameCanvas.halfWidth, constants[11],
					constants[7]);
		}
	}

	private static void initConstants() {
		if (opaqueGuard != opaqueGuard) {
		}

		String packed = encodedStrings;
		int count = packed.length() / 4;
		constants = new int[count];

		for (int i = 0; i < count; ++i) {
			constants[i] = packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16
					| packed.charAt(i * 4 + 2) << 8 | packed.charAt(i * 4 + 3);
		}
	}

	public static void show(String primary, String secondary, int duration) {
		if (opaqueGuard != opaqueGuard) {
		}

		// A null main text leaves the previous caption, its visibility and its time unchanged.
		if (primary != null) {
			visible = constants[0] != 0;
			text = primary;
			subtext = secondary;
			displayTime = duration;
		}
	}

	public static void showText(String text) {
		if (opaqueGuard != opaqueGuard) {
		}

		show(text, null, constants[1]);
		compact = constants[0] != 0;
	}
}
