/*
 * Bottom-of-screen message panel. setLines wraps the text to the panel width, places up to three
 * button targets in one row and sizes the panel; paint then draws the panel, an optional frame and
 * the centred lines. show, showChoices and hide make it GameCanvas.currentScreen or release that.
 * update runs a countdown that resets the canvas selection once. Static setup unpacks the
 * constants table from one decoded string, so initStrings must run before initConstants.
 */
package game17;

public final class TextBanner extends Controller {
	/**
	 * Panel inset from the screen sides; narrow screens, at most constants[1] wide, use
	 * constants[2] instead.
	 */
	private int anchor;
	/**
	 * Ticks left before the selection reset; zero or less means no countdown is running.
	 */
	public int countdown;
	/**
	 * Set only by setLines, as are lines, so paint needs setLines to have run first.
	 */
	private int height;
	private static int[] constants;
	/**
	 * Reset by every setLines call, so a caller who wants the frame must set it afterwards.
	 */
	public boolean titled;
	String[] lines;
	private static int guard;
	private static String initialText;

	public TextBanner() {
		anchor = constants[0];
		if (GameCanvas.screenWidth <= constants[1])
			anchor = constants[2];
	}

	@Override
	public final void paint(ScaledGraphics g) {
		if (guard != guard) {
			return;
		}
		// The panel's bottom sits constants[14] above the screen bottom, and its width leaves the
		// inset, shifted by constants[3], at the sides.
		int y = GameCanvas.screenHeight - height - constants[14];
		PanelRenderer.drawPanel(anchor, y, GameCanvas.screenWidth
				- (anchor << constants[3]), height, g);
		// Centres the text block: the spare height above the lines is divided by constants[5] and
		// then nudged up by constants[5].
		y += (height - lines.length * BitmapFont.oFont.getLineHeight())
				/ constants[5]
				- constants[5];
		if (titled) {
			// A titled panel pushes the text down 8 pixels and draws the frame above the first
			// line.
			y += 8;
			GameCanvas.drawHudFrame(GameCanvas.halfWidth,
					y - constants[15], g, constants[11] != 0);
		}

		// Lines are drawn from index constants[11], each centred on halfWidth with alignment
		// constants[5], advancing by the font's line height.
		for (int i = constants[11]; i < lines.length; i++) {
			BitmapFont.oFont.drawString(g, lines[i],
					GameCanvas.halfWidth, y, constants[5]);
			y += BitmapFont.oFont.getLineHeight();
		}

		super.paint(g);
	}

	private static void initStrings() {
		if (guard != guard) {
			return;
		}
		{
			initialText = decodeString152(new byte[] {});
			return;
		}
	}

	public final void setLines(String s, ScreenItem rightButton, ScreenItem leftButton, ScreenItem bottomButton) {
		if (guard != guard) {
			return;
		}
		// The wrap width is the panel width less constants[4] of padding.
		lines = BitmapFont.oFont.wrapLines(s, GameCanvas.screenWidth
				- ((anchor << constants[3]) + constants[4]));
		// A null button clears the matching target, so a later call without buttons removes the
		// earlier ones.
		super.rightTarget = rightButton;
		leftTarget = leftButton;
		bottomTarget = bottomButton;
		// All buttons share the row at screenHeight - constants[7]. With a left button the three
		// sit at fixed offsets around the centre; without one, right and bottom use other offsets.
		if (leftButton != null) {
			leftTarget.x = GameCanvas.screenWidth / constants[5]
					- constants[6];
			leftTarget.y = GameCanvas.screenHeight - constants[7];
			if (rightButton != null) {
				super.rightTarget.x = GameCanvas.screenWidth
						/ constants[5] - constants[8];
				super.rightTarget.y = GameCanvas.screenHeight - constants[7];
			}
			if (bottomButton != null) {
				bottomTarget.x = GameCanvas.screenWidth
						/ constants[5]
						+ constants[9];
				bottomTarget.y = GameCanvas.screenHeight - constants[7];
			}
		} else {
			if (rightButton != null) {
				super.rightTarget.x = GameCanvas.screenWidth
						/ constants[5] - constants[10];
				super.rightTarget.y = GameCanvas.screenHeight - constants[7];
			}
			if (bottomButton != null) {
				bottomTarget.x = GameCanvas.screenWidth
						/ constants[5] + constants[2];
				bottomTarget.y = GameCanvas.screenHeight - constants[7];
			}
		}
		// Height is constants[10] unless there are at least constants[12] lines; then it fits the
		// lines plus constants[13], so 4 lines of 12 pixels give 48 + constants[13].
		height = constants[10];
		titled = constants[11] != 0;
		if (lines.length >= constants[12])
			height = lines.length * BitmapFont.oFont.getLineHeight()
					+ constants[13];
	}

	@Override
	public final void update() {
		if (guard != guard) {
			return;
		}
		// While positive, the countdown drops by constants[3] each tick, and reaching exactly
		// constants[3] resets the selection. With a step of 1, for example, 3 becomes 2, then 1
		// triggers the reset. A value that steps past constants[3] without matching it runs down
		// with no reset.
		if (countdown > 0) {
			countdown -= constants[3];
			if (countdown == constants[3]) {
				GameCanvas.resetSelection();
				countdown = constants[11];
			}
		}
		super.update();
	}

	/**
	 * Packs every four chars of initialText, big-endian, into one int, ignoring any chars left
	 * over past the last full group.
	 */
	private static void initConstants() {
		if (guard != guard) {
			return;
		}
		{
			int pos = 0;
			String s = initialText;
			int size = s.length() / 4;
			constants = new int[size];
			for (int index = 0; index < size; index++)
				constants[index] = (s.charAt(pos++) << 24)
						| (s.charAt(pos++) << 16) | (s.charAt(pos++) << 8)
						| s.charAt(pos++);

			return;
		}
	}

	static {
		// The order matters, because initConstants reads the initialText that initStrings sets.
		initStrings();
		initConstants();
	}

	/**
	 * Each byte is XORed with a position mask and one key byte, then another key byte is
	 * subtracted modulo 256. The last two bytes must match a 16-bit sum*31 checksum, or the result
	 * is an empty string.
	 */
	private static String decodeString152(byte data[]) {
		if (guard != guard) {
		}
		int len = data.length - 2;
		byte out[] = new byte[len];
		byte key[] = {};
		for (int i = 0; i < len; i++) {
			int a = data[i] & 0xff;
			int b = (i * 13) & 0xff;
			int c = key[(i * 7 + 3) & 15] & 0xff;
			int mixed = a ^ b ^ c;
			int e = key[i & 15] & 0xff;
			out[i] = (byte) ((mixed - e) & 0xff);
		}
		int sum = 0;
		for (int i = 0; i < len; i++)
			sum = (sum * 31 + (out[i] & 0xff)) & 0xffff;
		int stored = ((data[len] & 0xff) << 8) | (data[len + 1] & 0xff);
		if (sum != stored) {
			return "";
		}
		try {
			return new String(out, 0, len, "UTF-8");
		} catch (Exception ex) {
			return "";
		}
	}

	/**
	 * Shows StringConstants.bannerMessage with no buttons, which clears all three targets, and
	 * makes this panel the current screen.
	 */
	public final void show() {
		if (guard != guard) {
			return;
		}
		setLines(StringConstants.bannerMessage, null, null,
				null);
		GameCanvas.currentScreen = this;
	}

    /** Closes the dialog when it is the one shown. */
    public void hide() {
        if (GameCanvas.currentScreen == this) {
            GameCanvas.currentScreen = null;
        }
    }
    /** Shows the question with its buttons. */
    public void showChoices(String text, ScreenItem right, ScreenItem left, ScreenItem bottom) {
        setLines(text, right, left, bottom);
        GameCanvas.currentScreen = this;
    }
}
