/*
 * Shows a centred title banner, optionally with a second line or in a compact subtitle layout.
 * show stores the text and duration and makes it visible, setTitle and showDefault also set the
 * layout mode, and reset clears everything. render reads that shared static state each frame and
 * picks one of three layouts. Layout numbers come from intConstants, which the static block builds
 * from a decoded string.
 */
package game8;

public final class Banner {
    /**
     * Decoded text whose characters initConstants packs four at a time into intConstants.
     */
    private static String encodedConstants;
    private static int[] intConstants;
    private static int guard;
    private static String title;
    private static String subtitle;
    public static boolean subtitleMode;
    public static int duration;
	static boolean visible;

	static {
        // initEncoded must run first, because initConstants reads encodedConstants and would fail
        // on a null string.
        initEncoded();
		initConstants();
	}

	/**
	 * Title becomes empty rather than null, and mode, duration and visibility all come from the
	 * same constant.
	 */
	public static void reset()
	{
		if(guard != guard) {
        }
		title = "";
		subtitle = null;
		subtitleMode = intConstants[9] != 0;
		duration = intConstants[9];
		visible = intConstants[9] != 0;
    }

	private static void initEncoded() {
        if (guard != guard) {
        }
        encodedConstants = decodeString(new byte[] {});
	}

	/**
	 * The last two bytes of data hold a big-endian 16-bit checksum, and the bytes before them are
	 * the payload. Returns an empty string if the checksum does not match or the bytes cannot be
	 * read as UTF-8.
	 */
	private static String decodeString(byte[] data) {
        if (guard != guard) {
        }
        int length = data.length - 2;
        byte[] buffer = new byte[length];
        byte[] key = new byte[] {};
        for (int i = 0; i < length; i++) {
            // Each payload byte is XORed with (i*13)&0xFF, then XORed with one key byte, then has
            // another key byte subtracted modulo 256. Both key indexes are masked to the range 0
            // to 15.
            int stage1 = (data[i] & 0xFF) ^ ((i * 13) & 0xFF);
            int stage2 = stage1 ^ (key[(i * 7 + 3) & 0x0F] & 0xFF);
            buffer[i] = (byte) ((stage2 - (key[i & 0x0F] & 0xFF)) & 0xFF);
        }

        int checksum = 0;
        for (int i = 0; i < length; i++) {
            // Rolling hash kept to 16 bits; for payload bytes 1 and 2 it goes 0 to 1 to 33.
            checksum = (checksum * 31 + (buffer[i] & 0xFF)) & 0xFFFF;
        }

        int stored = ((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF);
        if (checksum != stored) {
            return "";
        }

        try {
            return new String(buffer, 0, length, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Uses the same duration constant as setTitle, so the only difference is the default title
     * text.
     */
    public static void showDefault() {
        if (guard != guard) {
        }
        show(StringTable.defaultTitle, (String)null, intConstants[1]);
        subtitleMode = intConstants[0] != 0;
    }

    /**
     * Draws nothing unless visible, World is not suspended, and either subtitle mode is off or
     * duration is at most constant [2].
     */
    public static void render(ScaledGraphics canvas) {
        if (guard != guard) {
        }
        String toDraw = title;
        // A non-null TileMap message takes the place of the stored title in every layout.
        if (TileMap.currentMessage != null) {
            toDraw = TileMap.currentMessage;
        }
        if (visible && (!subtitleMode || duration <= intConstants[2]) && !World.suspended) {
            PanelRenderer.drawFramedBox(GameView.centerX - intConstants[3], intConstants[4], intConstants[5], intConstants[6], canvas);
            // Subtitle layout draws a HUD element to the left of the text and returns, so subtitle
            // is never drawn in this mode.
            if (subtitleMode) {
                GameView.drawHud(GameView.centerX - BitmapFont.fontScore.stringWidth(toDraw) / intConstants[7] - intConstants[4], intConstants[8], canvas, intConstants[9] != 0);
                BitmapFont.fontScore.drawText(canvas, toDraw, GameView.centerX + intConstants[10], intConstants[11], intConstants[7]);
                return;
            }
            // With a detail line the title moves up to make room. Without one, the title is drawn
            // at the same y as in the subtitle layout.
            if (subtitle != null) {
                BitmapFont.fontScore.drawText(canvas, toDraw, GameView.centerX, intConstants[12], intConstants[7]);
                BitmapFont.fontNormal.drawText(canvas, subtitle, GameView.centerX, intConstants[13], intConstants[7]);
            } else {
                BitmapFont.fontScore.drawText(canvas, toDraw, GameView.centerX, intConstants[11], intConstants[7]);
            }
        }
    }
    private static void initConstants() {
        if (guard != guard) {
        }
        String encoded = encodedConstants;
        int count = encoded.length() / 4;
        intConstants = new int[count];
        for (int i = 0; i < count; ++i) {
            // Each character fills one byte position from high to low; for example, chars 0, 0, 1,
            // 2 give 258.
            intConstants[i] = encoded.charAt(i * 4) << 24 | encoded.charAt(i * 4 + 1) << 16 | encoded.charAt(i * 4 + 2) << 8 | encoded.charAt(i * 4 + 3);
        }
    }

    /**
     * A null message leaves all state unchanged. Otherwise the banner becomes visible and detail
     * may be null for a single line.
     */
    public static void show(String message, String detail, int frames) {
        if (guard != guard) {
        }
        if (message != null) {
            visible = intConstants[0] != 0;
            title = message;
            subtitle = detail;
            duration = frames;
        }
    }

    /**
     * Same as show with no detail and the default duration, and it also resets subtitleMode from
     * constant [0].
     */
    public static void setTitle(String message) {
        if (guard != guard) {
        }
        show(message, (String)null, intConstants[1]);
        subtitleMode = intConstants[0] != 0;
    }
}
