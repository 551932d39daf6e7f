/*
 * Runs the options screen: activate sizes and centres a framed box, builds the cancel and next
 * widgets and picks a default selection. Each frame, show advances a shared scroll offset, render
 * draws the title and the option rows with the selected row highlighted, and handleInput changes
 * the selection from keys or touch. accept resets the whole game when it gets type 1000. Class
 * setup decodes a byte table into a string and unpacks it into the int table constants8, which
 * nearly every layout value and index reads; saveScore and loadScore keep a value in RMS under a
 * decoded record name.
 */
package game4;

public final class OptionsMenu extends MenuScreen5 implements Listener {
	private int selectedIndex = constants8[0];
	private static final int unused = Integer.MIN_VALUE;

	/**
	 * Static initializers run in textual order, so this key is computed before the static block
	 * below runs.
	 */
	private static final String recordName = decodeString(new byte[] {});

	private int boxWidth, boxHeight, offsetX, offsetY;
	
	private static int constants8[];
	private static String encodedConstants;
	
	static {
		// initStrings must run first, because initConstants unpacks constants8 from the string it
		// sets; the selectedIndex initializer also reads constants8 whenever an instance is built.
		initStrings();
		initConstants();
	}
	
	// unpacks four chars per int from the decoded constant string
	private static void initConstants()
	{
		String encoded = encodedConstants;
		// Integer division drops a trailing group of fewer than four chars; each char fills one
		// 8-bit slot, so chars 0,0,1,2 give 258.
		int count = encoded.length() / 4;
		constants8 = new int[count];
		for(int i = 0;i < count;i++) {
			constants8[i] = (encoded.charAt(i*4) << 24) |
						(encoded.charAt(i*4+1) << 16) |
						(encoded.charAt(i*4+2) << 8) |
						encoded.charAt(i*4+3);
		}
	}

	@Override
	public final void show() {
		// Advances the shared scroll offset and wraps it back to its start value once it passes a
		// bound scaled by screen width, all before the base class draws.
		if ((Board.scrollOffset += constants8[6]) > GameScreen.screenWidth * constants8[32] + constants8[7])
			Board.scrollOffset = constants8[7];

		super.show();
	}

	@Override
	public final void activate() {
		Board.viewHeight = GameScreen.screenHeight;
		// The stage comes from TileMap.volume as it is before this method picks a new value below,
		// so each activation uses the value chosen on the previous one.
		if (GameScreen.stage == constants8[1])
			GameScreen.setStage(constants8[2]);
		else
			GameScreen.setStage(TileMap.volume );

		super.activate();

		if (Board.cached != null)
			Board.cached = null;

		// currentTimeMillis is not negative here, so the remainder lies in 0..8; two values in
		// that range are then swapped for a fixed fallback.
		TileMap.volume = (byte) (System.currentTimeMillis() % 9);

		if ( TileMap.volume == constants8[3] || TileMap.volume == constants8[4])
			TileMap.volume = (byte) constants8[5];

		Board.setActive( ( constants8[6] != 0 ) );

		Board.scrollOffset = constants8[7];

		boxWidth = constants8[8];
		boxHeight = constants8[9];
		// A smaller box is used for one exact screen width or for short screens.
		if (GameScreen.screenWidth == constants8[10] || GameScreen.screenHeight <= constants8[11]) {
			boxWidth = constants8[12];
			boxHeight = constants8[13];
		}
		// Centres the box; each term is divided on its own, so integer rounding applies to the
		// screen size and the box size separately.
		offsetX = GameScreen.screenWidth / constants8[1] - boxWidth / constants8[1];
		offsetY = GameScreen.screenHeight / constants8[1] - boxHeight / constants8[1];

		if (GameScreen.screenHeight <= constants8[14])
			offsetY -= constants8[15];

		// The cancel widget reports to this screen's accept with its own id, while next reports to
		// GameScreen.instance; on pointer devices the cancel label is left empty.
		cancelButton = new Widget((GameScreen.hasPointerEvents ? "" : StringTable.cancelLabel),
				this, constants8[16], null);
		nextButton = new Widget(StringTable.nextLabel, GameScreen.instance, constants8[17], null);

		selectedIndex = constants8[0];

		// Without pointer events, a different default selection is set so that key navigation
		// starts on a row.
		if (!GameScreen.hasPointerEvents)
			selectedIndex = constants8[2];

		// On wide touch screens the two buttons sit on either side of the centre, on a shared row
		// near the bottom.
		if (GameScreen.hasPointerEvents && GameScreen.screenWidth >= constants8[18]) {
			cancelButton.posX = GameScreen.screenWidth /constants8[1]-constants8[19];
			nextButton.posX = GameScreen.screenWidth /constants8[1]+constants8[20];
			cancelButton.posY = nextButton.posY = GameScreen.screenHeight -constants8[21];
		}
	}

	@Override
	public final void render(ScaledGraphics g) {
		g.setColor(constants8[2]);
		g.fillRect(constants8[2], constants8[2], GameScreen.screenWidth , GameScreen.screenHeight );

		GameScreen.paintBackground(g);

		FrameRenderer.drawFrame(offsetX, offsetY, boxWidth, boxHeight,g);

		g.setColor(FrameRenderer.shadowColor);
		// The title pill is filled and then outlined with the same rectangle and corner arcs,
		// sized from the big font's measured title width plus padding.
		g.fillRoundRect(GameScreen.centerX-BitmapFont.bigFont.measureWidth(StringTable.optionsTitle) / constants8[1] - constants8[22],
				offsetY + constants8[23], BitmapFont.bigFont.measureWidth(
				StringTable.optionsTitle ) + constants8[24], constants8[25], constants8[4], constants8[4]);

		g.setColor(FrameRenderer.highlightColor);
		g.drawRoundRect(GameScreen.centerX-BitmapFont.bigFont.measureWidth(StringTable.optionsTitle) / constants8[1] - constants8[22],
				offsetY + constants8[23], BitmapFont.bigFont.measureWidth(
				StringTable.optionsTitle ) + constants8[24], constants8[25], constants8[4], constants8[4]);
		BitmapFont.bigFont.drawText(g, StringTable.optionsTitle, GameScreen.centerX, offsetY + constants8[22],
				constants8[1]);

		String[] options = StringTable.optionLabels ;
		int startY = offsetY + constants8[26];
		for (int i = constants8[2]; i < options.length; i++) {
			g.setColor(FrameRenderer.shadowColor);
			// Rows are spaced by the same constants8[19] step that handleInput divides by to map a
			// touch back to a row index.
			g.fillRect(offsetX + constants8[15],startY + i * constants8[19], boxWidth -constants8[27],constants8[28]);

			g.setColor(constants8[29]);
			g.drawRect(offsetX + constants8[15],startY + i * constants8[19], boxWidth -constants8[27],constants8[28]);

			// selected option highlight
			if (i == selectedIndex) {
				// The highlight is painted over the normal row, and the label is drawn after
				// either case so it stays on top.
				g.setColor(FrameRenderer.highlightColor);
				g.fillRect(offsetX +constants8[15], startY + i * constants8[19], boxWidth - constants8[27],
						constants8[28]);

				g.setColor(constants8[30]);
				g.drawRect(offsetX + constants8[15], startY + i * constants8[19], boxWidth - constants8[27],
						constants8[28]);
			}
			BitmapFont.hintFont.drawText(g, options[i], offsetX + boxWidth / constants8[1],
					startY + i * constants8[19] + constants8[31], constants8[1]);
		}
		// The base class draws after the list, and the widget slots are drawn last, on top of
		// everything.
		super.render(g);

		FrameRenderer.drawItemSlots( g, prevButton, cancelButton, nextButton);
	}

	// decodes an obfuscated string; returns "" when the trailing checksum does not match
	private static final String decodeString(byte[] data) {
		// Each byte is XORed with i*13 masked to 8 bits and with salt byte (i*7+3)&15, then has
		// salt byte i&15 subtracted: at i=2 the XOR uses 26 and salt entry 1, and the subtraction
		// uses salt entry 2.
		int len = data.length - 2;
		byte[] result = new byte[len];
		byte[] SALT = new byte[] {};
		for (int i = 0; i < len; i++) {
			int b = data[i] & 0xFF;
			int key1 = (i * 13) & 0xFF;
			int key2 = SALT[(i * 7 + 3) & 0x0F] & 0xFF;
			int decoded = (b ^ key1 ^ key2) - (SALT[i & 0x0F] & 0xFF);
			result[i] = (byte) (decoded & 0xFF);
		}
		int hash = 0;
		for (int i = 0; i < len; i++) {
			hash = (hash * 31 + (result[i] & 0xFF)) & 0xFFFF;
		}
		int checksum = ((data[len] & 0xFF) << 8) |
					   (data[len + 1] & 0xFF);
		if (hash != checksum) {
			return "";
		}
		try {
			return new String(result, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
	
	/**
	 * The score is stored and read back through RMS under recordName.
	 */
	public static void saveScore(int scoreValue) {
		RMS.putInt(recordName, scoreValue);
	}
	
	public static int loadScore() {
		return RMS.getInt(recordName);
	}

	/**
	 * Only type 1000 acts, and any other type is ignored. It resets the game: it drops
	 * currentScreen, clears RMS, rebuilds the screens, saves a level after the clear so that level
	 * is kept, and activates the start screen.
	 */
	@Override
	public final void accept(int type, Object data) {
		switch (type) {
			case 1000:
				GameScreen.currentScreen = null;
				RMS.clear();
				GameScreen.initScreens();
				LevelMenu.persistLevel( constants8[2] );

				GameScreen.startScreen.activate();
			    break;
		}
	}

	@Override
	public final void handleInput() {
		// Any of four keys toggles between two indices: from 0 it moves to one table value, and
		// from any other value to another.
		if (GameScreen.keyPressed[constants8[1]] || GameScreen.keyPressed[constants8[5]]
				|| GameScreen.keyPressed[constants8[4]]|| GameScreen.keyPressed[constants8[31]])
			selectedIndex = ((selectedIndex == 0) ? constants8[6] : constants8[2]);

		// A held pointer inside the list area selects the row under it if the pointer has moved.
		// It then calls accept with the cancel widget's id, as if that widget were pressed.
		if (GameScreen.pointerHeld && GameScreen.isTouchInside(offsetX + constants8[15],
				offsetY + constants8[33], boxWidth -constants8[15], constants8[34])) {
			if (GameScreen.touchMoved)
					selectedIndex = (GameScreen.pointerY
					- (offsetY + constants8[33])) / constants8[19];
			accept( constants8[16] , null );
		}
		super.handleInput();

		// Runs after the base class has handled input, as the last step of each pass.
		GameScreen.clearBlocks();
	}

	private static final void initStrings()
	{
		byte[] encoded = new byte[] { 35, 65, -57, -127, -15, -112, 40, 121, -53, 102,
			24, 43, -86, -1, 75, -108, -74, -42, 104, -101,
			-122, -127, 37, -50, -101, 86, -56, -7, 90, 47,
			123, -59, -58, -90, 56, -52, 86, 113, -43, -38,
			-63, 6, -72, -115, -60, 72, -85, 52, 22, 52,
			-120, -16, 38, 33, -40, -40, 123, -10, 104, -33,
			58, 79, -37, 38, 70, 70, -40, 0, -79, 87,
			-75, 120, 11, 92, 88, 109, -25, -4, -29, 84,
			118, -12, -10, -21, -58, -63, 122, -56, -37, -106,
			8, 24, -102, -17, 59, 124, -122, -26, 120, 70,
			-106, -79, 21, -44, -21, 70, -8, -60, 74, -33,
			107, -62, -42, -74, 72, -88, 102, 97, -59, -70,
			-69, 54, -88, -119, 122, 15, -101, 24, -26, 41,
			-63, -105, 54, 47, 77, -6, 35, -92, -16, -83,
			42, 127, -61, 20, 54, 86, -9, 16, 6, 1,
			-106, 72, 27, -42, -126, 72, -70 };
		// If the trailing checksum fails, the decoded string is empty and initConstants builds an
		// empty constants8.
		encodedConstants = decodeString( encoded );
	}
}
