/*
 * Presents a wrapped prompt above two labelled edit fields and lets the user move focus between
 * them. layout sizes and places both fields from the wider caption and the screen size. It should
 * run before show, because show wraps the prompt with the boxWidth that layout sets. show clears
 * both fields, stores the prompt lines and two buttons, and makes this the current screen. Each
 * update moves focus by key or touch and feeds edits only to the focused field.
 */
package game4;

public final class ChoicePanel extends MenuScreen implements Listener {
	/**
	 * Number of lines from splitLines; draw uses it to grow the prompt block and raise its top
	 * edge.
	 */
	private int lineCount;
	private int boxWidth;
	public EditField firstPanel;
	public EditField secondPanel;
	private String[] lines;
	private int lineWidth;
	/**
	 * Zero sends input and focus to firstPanel; any other value sends them to secondPanel.
	 */
	private int activePanel;
	private static int[] constants;
	private static String encodedConstants;

	static {
		initEncoded();
		initConstants();
	}

	public ChoicePanel() {
		new Widget("", constants[0], null);
		firstPanel = new EditField();
		secondPanel = new EditField();
	}

	private static void initEncoded() {
		byte[] raw = new byte[] {
			42, -121, 43, -122, -40, -39, -31, -75, -13, -122,
			-57, -86, -112, 105, 65, 117, 52, -121, -42, -117,
			80, -73, -79, -59, 75, -76, 23, 122, 96, -53,
			113, 37, -118, 83, -122, -69, -128, 120, 65, 21,
			123, 13, 103, 10, 48, -108, -95, -43, 90, 92,
			-74, -21, -16, 20, 17, 37, -85, -90, -73, -38,
			0, -58, -47, -123, 106, -65, 102, 27, 32, -33,
			-127, 117, -37, 70, -3, -22, -48, 41, -4, -75,
			58, -105, 78, -114, 53
		};
		encodedConstants = decodeBytes(raw);
	}

	public final void layout(String imsi, String imei) {
		// Uses the wider caption so both fields start at the same x and both labels, drawn
		// lineWidth left of their field, line up in one column.
		lineWidth = BitmapFont.bigFont.measureWidth(imsi) > BitmapFont.bigFont
				.measureWidth(imei) ? BitmapFont.bigFont.measureWidth(imsi)
				: BitmapFont.bigFont.measureWidth(imei);
		boxWidth = constants[1];
		activePanel = constants[2];
		if (GameScreen.screenWidth <= constants[3]) {
			boxWidth = constants[4];
		}
		firstPanel.x = boxWidth + lineWidth + constants[4];
		firstPanel.y = GameScreen.screenHeight - constants[5]
				* MenuScreen5.textWidth - constants[6];
		firstPanel.width = GameScreen.screenWidth - constants[5] * boxWidth
				- lineWidth - constants[7];
		firstPanel.height = MenuScreen5.textWidth + constants[5];
		firstPanel.focused = constants[8] != 0;
		firstPanel.hint = imsi;
		secondPanel.x = boxWidth + lineWidth + constants[4];
		secondPanel.y = GameScreen.screenHeight - MenuScreen5.textWidth
				- constants[9];
		secondPanel.width = GameScreen.screenWidth - constants[5] * boxWidth
				- lineWidth - constants[7];
		secondPanel.height = MenuScreen5.textWidth + constants[5];
		secondPanel.hint = imei;
		// The third button starts as firstPanel's input icon; update keeps it in step with
		// whichever field is active.
		thirdButton = firstPanel.inputIcon;
	}

	public final void show(String prompt, Widget left, Widget right,
			int inputMode1, int inputMode2) {
		firstPanel.setText("");
		firstPanel.setInputMode(inputMode1);
		secondPanel.setText("");
		secondPanel.setInputMode(inputMode2);
		// wrapLines and splitLines get the same width so lineCount matches the wrapped lines that
		// draw paints.
		lines = BitmapFont.bigFont.wrapLines(prompt, GameScreen.screenWidth
				- boxWidth * constants[10]);
		lineCount = BitmapFont.bigFont.splitLines(prompt,
				GameScreen.screenWidth - boxWidth * constants[10]).size();
		this.secondButton = left;
		this.firstButton = right;
		GameScreen.currentScreen = this;
	}

	@Override
	public final void update() {
		if (GameScreen.keyHeld[constants[5]]) {
			activePanel = constants[2];
		}
		if (GameScreen.keyHeld[constants[15]]) {
			activePanel = constants[8];
		}
		// Focus flags, the third button and the per-frame update go only to the active field, so
		// the other field stays idle.
		if (activePanel == 0) {
			firstPanel.focused = constants[8] != 0;
			secondPanel.focused = constants[2] != 0;
			thirdButton = firstPanel.inputIcon;
			firstPanel.update();
		} else {
			firstPanel.focused = constants[2] != 0;
			secondPanel.focused = constants[8] != 0;
			thirdButton = secondPanel.inputIcon;
			secondPanel.update();
		}
		// Touch selection runs after the focus step, so a field touched now takes focus on the
		// next update.
		if (GameScreen.hasPointerEvents && GameScreen.pointerHeld
				&& GameScreen.touchMoved) {
			if (GameScreen.isTouchInside(firstPanel.x, firstPanel.y,
					firstPanel.width, firstPanel.height)) {
				activePanel = constants[2];
			}
			if (GameScreen.isTouchInside(secondPanel.x, secondPanel.y,
					secondPanel.width, secondPanel.height)) {
				activePanel = constants[8];
			}
		}
		// Buttons are re-placed on every update from the current screen size, so their positions
		// follow a size change.
		if (secondButton != null) {
			secondButton.posX = GameScreen.screenWidth / constants[5]
					- constants[16];
			secondButton.posY = GameScreen.screenHeight - constants[17];
		}
		if (firstButton != null) {
			firstButton.posX = GameScreen.screenWidth / constants[5]
					- constants[18];
			firstButton.posY = GameScreen.screenHeight - constants[17];
		}
		if (thirdButton != null) {
			thirdButton.posX = GameScreen.screenWidth / constants[5]
					+ constants[19];
			thirdButton.posY = GameScreen.screenHeight - constants[17];
		}
		super.update();
	}

	@Override
	public final void handleKey(int keyCode) {
		// Only the active field receives the key before the base screen handles it.
		if (activePanel == 0) {
			firstPanel.handleKey(keyCode);
		} else {
			secondPanel.handleKey(keyCode);
		}
		super.handleKey(keyCode);
	}

	private static void initConstants() {
		String s = encodedConstants;
		int count = s.length() / 4;
		constants = new int[count];
		// Each int packs four consecutive chars, first char highest, so chars 0, 0, 1, 2 give 258;
		// chars left over beyond a multiple of four are ignored.
		for (int i = 0; i < count; i++) {
			constants[i] = s.charAt(i * 4) << 24
					| s.charAt(i * 4 + 1) << 16
					| s.charAt(i * 4 + 2) << 8
					| s.charAt(i * 4 + 3);
		}
	}

	@Override
	public final void accept(int command, Object data) {
	}

	@Override
	public final void draw(ScaledGraphics g) {
		GameScreen.frameRenderer.drawTextBlock(g, boxWidth, GameScreen.screenHeight
				- constants[11] - MenuScreen5.offsetY - lineCount
				* constants[12], GameScreen.screenWidth
				- (boxWidth << constants[8]), constants[13] + lineCount
				* constants[12], lines, null);
		BitmapFont.bigFont.drawText(g, firstPanel.hint + ": ", firstPanel.x
				- lineWidth - constants[14], firstPanel.y + constants[14],
				constants[2]);
		firstPanel.paint(g);
		// Resets the clip to the whole screen so the second caption and field are not confined by
		// any clip left by firstPanel.paint.
		g.setClip(constants[2], constants[2], GameScreen.screenWidth,
				GameScreen.screenHeight);
		BitmapFont.bigFont.drawText(g, secondPanel.hint + ": ", secondPanel.x
				- lineWidth - constants[14], secondPanel.y + constants[14],
				constants[2]);
		secondPanel.paint(g);
		super.draw(g);
	}

	private static String decodeBytes(byte[] src) {
		int len = src.length - 2;
		byte[] buf = new byte[len];
		byte[] key = { };
		for (int i = 0; i < len; i++) {
			buf[i] = (byte) ((src[i] & 0xff ^ i * 13 & 0xff
					^ key[i * 7 + 3 & 0xF] & 0xff)
					- (key[i & 0xF] & 0xff) & 0xff);
		}
		// the last two bytes hold a checksum of the decoded text
		int check = 0;
		// A 16-bit rolling hash: decoded bytes 1 and 2 give 1, then 1*31+2 = 33, which must match
		// trailing bytes 0 and 33.
		for (int i = 0; i < len; i++) {
			check = check * 31 + (buf[i] & 0xff) & 0xffff;
		}
		// A mismatch or an encoding failure yields an empty string instead of an exception.
		if (check != ((src[len] & 0xff) << 8 | src[len + 1] & 0xff)) {
			return "";
		}
		try {
			return new String(buf, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
