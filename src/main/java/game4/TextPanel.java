/*
 * Shows a wrapped block of text above a single edit field, with a caption button, a
 * caller-supplied button and the field's input icon. The constructor places the field from the
 * screen size. showText clears the field, wraps the content, places the three buttons and makes
 * this the current screen. update and handleKey pass everything to the field before the base
 * screen.
 */
package game4;

public final class TextPanel extends MenuScreen {
	private static int[] constants;
	public EditField panel;
	private static String encodedConstants;
	private String[] lines;
	/**
	 * Instance initializers run after the static block, so constants is already filled here.
	 */
	private int rowCount = constants[0];

	static {
		initEncoded();
		initConstants();
	}

	public TextPanel() {
		// Screens no wider than a set width use a different margin.
		if (GameScreen.screenWidth <= constants[1]) {
			rowCount = constants[2];
		}
		panel = new EditField();
		panel.x = rowCount + constants[2];
		panel.y = GameScreen.screenHeight - MenuScreen5.textWidth - constants[3];
		panel.width = GameScreen.screenWidth - constants[4]
				* (rowCount + constants[2]);
		panel.height = MenuScreen5.textWidth + constants[4];
		panel.focused = constants[5] != 0;
		thirdButton = panel.inputIcon;
	}

	public final void showText(String content, Widget leftBtn, int inputMode) {
		// Any exception is swallowed, and then the current screen may stay unchanged.
		try {
			panel.setText("");
			panel.setInputMode(inputMode);
			lines = BitmapFont.bigFont.wrapLines(content,
					GameScreen.screenWidth - (rowCount << constants[5]));
			// A new caption button is made on every call.
			secondButton = new Widget(StringTable.captionText,
					GameScreen.getInstance(), constants[6], null);
			firstButton = leftBtn;
			if (secondButton != null) {
				secondButton.posX = GameScreen.screenWidth / constants[4]
						- constants[7];
				secondButton.posY = GameScreen.screenHeight - constants[8];
			}
			if (firstButton != null) {
				firstButton.posX = GameScreen.screenWidth / constants[4]
						- constants[9];
				firstButton.posY = GameScreen.screenHeight - constants[8];
			}
			if (thirdButton != null) {
				thirdButton.posX = GameScreen.screenWidth / constants[4]
						+ constants[10];
				thirdButton.posY = GameScreen.screenHeight - constants[8];
			}
			GameScreen.currentScreen = this;
		} catch (Exception e) {
		}
	}

	@Override
	public final void draw(ScaledGraphics g) {
		// The text block has a fixed height, not one grown by the number of wrapped lines.
		GameScreen.frameRenderer.drawTextBlock(g, rowCount,
				GameScreen.screenHeight - constants[11] - MenuScreen5.offsetY,
				GameScreen.screenWidth - (rowCount << constants[5]),
				constants[12], lines, null);
		panel.paint(g);
		super.draw(g);
	}

	@Override
	public final void update() {
		panel.update();
		super.update();
	}

	@Override
	public final void handleKey(int keyCode) {
		panel.handleKey(keyCode);
		super.handleKey(keyCode);
	}

	private static void initConstants() {
		String s = encodedConstants;
		int count = s.length() / 4;
		constants = new int[count];
		// Four chars form each int, with the first char in the top bits.
		for (int i = 0; i < count; i++) {
			constants[i] = s.charAt(i * 4) << 24
					| s.charAt(i * 4 + 1) << 16
					| s.charAt(i * 4 + 2) << 8
					| s.charAt(i * 4 + 3);
		}
	}

	private static void initEncoded() {
		byte[] raw = { };
		encodedConstants = decodeString(raw);
	}

	private static String decodeString(byte[] src) {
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
		for (int i = 0; i < len; i++) {
			check = check * 31 + (buf[i] & 0xff) & 0xffff;
		}
		// A checksum mismatch or encoding failure returns an empty string.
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
