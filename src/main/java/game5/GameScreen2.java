/*
 * A pointer- or key-driven menu screen draws a centered panel with a title badge and one row per
 * entry of StringTable.menuItems. enter() sizes and places the panel, picks a level layout and
 * soft keys, and randomizes TileMap.volume. tick() loops World.scrollPos, and handleInput() moves
 * the focused row and reports touches to handleEvent(), whose reset path wipes stored records and
 * returns to the menu. Every number is read by position from a static int table, which is unpacked
 * from a decoded string when the class loads.
 */
package game5;

public final class GameScreen2 extends BattleScreen implements Listener {

	/**
	 * Index into StringTable.menuItems that render() paints in focus colors; enter() and
	 * handleInput() set it.
	 */
	private int selectedIndex;

	/**
	 * Panel rectangle, zero until enter() runs; render() draws it and handleInput() hit-tests
	 * against it.
	 */
	private int x;
	private int y;
	private int width;
	private int height;

	private static String constantsData;
	/**
	 * Filled by initConstants(); each entry holds four chars of constantsData.
	 */
	private static int[] constants;

	// Never differs from itself, so the guarded blocks never run.
	private static int PROTECTION_FLAG;

	static {
		// initStrings() must run first, because initConstants() reads the constantsData it
		// assigns.
		initStrings();
		initConstants();
	}

	// Packs every four chars of the decoded string into one int.
	private static void initConstants() {
		String s = constantsData;
		// Integer division drops up to three trailing chars.
		int n = s.length() / 4;
		constants = new int[n];
		for (int i = 0; i < n; i++) {
			int j = i * 4;
			// Big-endian packing: chars with codes 0, 0, 1, 44 give (1 << 8) | 44 = 300.
			constants[i] = (s.charAt(j) << 24) | (s.charAt(j + 1) << 16)
					| (s.charAt(j + 2) << 8) | s.charAt(j + 3);
		}
	}

	public GameScreen2() {

		// Only the selection is set here; the panel geometry waits for enter().
		this.selectedIndex = constants[0];
	}

	@Override
	public final void tick() {
		// Adds constants[6] each tick and resets to constants[7], the start value enter() also
		// uses, once past screenWidth * constants[32] + constants[7], so the scroll loops.
		if ((World.scrollPos += constants[6]) > GameCanvas.screenWidth
				* constants[32] + constants[7]) {
			World.scrollPos = constants[7];
		}

		super.tick();
	}

	@Override
	public final void enter() {
		World.viewHeight = GameCanvas.screenHeight;
		if (GameCanvas.currentLevel == constants[1]) {
			GameCanvas.loadLevelLayout(constants[2]);
		} else {
			GameCanvas.loadLevelLayout(TileMap.volume);
		}
		super.enter();
		// Runs after super.enter(), so no overlay survives into this screen.
		if (World.overlay != null) {
			World.overlay = null;
		}
		// A non-negative clock gives 0..8; the two excluded values are swapped for constants[5].
		TileMap.volume = (byte) (System.currentTimeMillis() % 9L);
		if (TileMap.volume == constants[3]
				|| TileMap.volume == constants[4]) {
			TileMap.volume = (byte) constants[5];
		}
		World.setAnimated(constants[6] != 0);
		World.scrollPos = constants[7];
		this.width = constants[8];
		this.height = constants[9];
		// A matching width or a short screen switches to the alternate panel size.
		if (GameCanvas.screenWidth == constants[10]
				|| GameCanvas.screenHeight <= constants[11]) {
			this.width = constants[12];
			this.height = constants[13];
		}
		// Each term is divided separately, so truncation applies twice: with divisor d, W = 241, w
		// = 200 and d = 2 give 120 - 100 = 20.
		this.x = GameCanvas.screenWidth / constants[1] - this.width
				/ constants[1];
		this.y = GameCanvas.screenHeight / constants[1] - this.height
				/ constants[1];
		if (GameCanvas.screenHeight <= constants[14]) {
			this.y -= constants[15];
		}
		centerUnit = new MenuItem(
				GameCanvas.hasPointerEvents ? "" : StringTable.leftLabel, this,
				constants[16], null);
		rightUnit = new MenuItem(StringTable.rightLabel, GameCanvas.instance,
				constants[17], null);
		selectedIndex = constants[0];
		// Without pointer events a row starts focused, so keys have something to move.
		if (!GameCanvas.hasPointerEvents) {
			selectedIndex = constants[2];
		}
		// Only wide touch screens move both buttons, one to each side of the center, at the same
		// distance from the bottom.
		if (GameCanvas.hasPointerEvents
				&& GameCanvas.screenWidth >= constants[18]) {
			centerUnit.x = GameCanvas.screenWidth / constants[1]
					- constants[19];
			rightUnit.x = GameCanvas.screenWidth / constants[1] + constants[20];
			rightUnit.y = GameCanvas.screenHeight - constants[21];
			centerUnit.y = GameCanvas.screenHeight - constants[21];
		}
	}

	@Override
	public final void render(ScaledGraphics graphics) {
		graphics.setColor(constants[2]);
		graphics.fillRect(constants[2], constants[2],
				GameCanvas.screenWidth, GameCanvas.screenHeight);
		GameCanvas.drawBackground(graphics);
		FrameRenderer.drawPanel(this.x, this.y, this.width, this.height,
				graphics);
		graphics.setColor(FrameRenderer.highlightColor);
		// The badge width follows the title's width in titleFont. The fill and the outline share
		// one rectangle.
		graphics.fillRoundRect(
				GameCanvas.centerX - BitmapFont.titleFont
						.stringWidth(StringTable.titleText)
						/ constants[1] - constants[22], this.y
						+ constants[23], BitmapFont.titleFont
						.stringWidth(StringTable.titleText) + constants[24],
				constants[25], constants[4], constants[4]);
		graphics.setColor(FrameRenderer.focusColor);
		graphics.drawRoundRect(GameCanvas.centerX
				- BitmapFont.titleFont.stringWidth(StringTable.titleText)
				/ constants[1] - constants[22],
				this.y + constants[23],
				BitmapFont.titleFont.stringWidth(StringTable.titleText)
						+ constants[24], constants[25], constants[4],
				constants[4]);
		BitmapFont.titleFont.drawString(graphics, StringTable.titleText,
				GameCanvas.centerX, this.y + constants[22], constants[1]);
		String[] array = StringTable.menuItems;
		// Rows start at y + constants[26] and step by constants[19]; handleInput() divides by the
		// same step to map a pointer to a row.
		int n = this.y + constants[26];
		for (int i = constants[2]; i < array.length; i++) {
			graphics.setColor(FrameRenderer.highlightColor);
			graphics.fillRect(this.x + constants[15],
					n + i * constants[19], this.width - constants[27],
					constants[28]);
			graphics.setColor(constants[29]);
			graphics.drawRect(this.x + constants[15],
					n + i * constants[19], this.width - constants[27],
					constants[28]);
			// A selection outside the array's range highlights no row.
			if (i == this.selectedIndex) {
				graphics.setColor(FrameRenderer.focusColor);
				graphics.fillRect(this.x + constants[15],
						n + i * constants[19], this.width - constants[27],
						constants[28]);
				graphics.setColor(constants[30]);
				graphics.drawRect(this.x + constants[15],
						n + i * constants[19], this.width - constants[27],
						constants[28]);
			}
			BitmapFont.smallFont.drawString(graphics, array[i], this.x
					+ this.width / constants[1], n + i * constants[19]
					+ constants[31], constants[1]);

		}

		// Drawn last, so the base overlay and soft keys sit on top of the panel.
		super.render(graphics);
		FrameRenderer.drawSoftKeyLabels(graphics, leftUnit, centerUnit,
				rightUnit);
	}

	private static String decodeString(byte[] data) {
		// The last two bytes hold a big-endian checksum of the decoded bytes.
		int len = data.length - 2;
		byte[] out = new byte[len];
		int cs = 0;
		// Initialize decode key
		byte[] decodeKey = {};
		// Decrypt
		for (int i = 0; i < len; i++) {
			byte b = data[i];
			// Byte i is XORed with (i * 13) & 0xFF, XORed with key[(i * 7 + 3) mod 16], then
			// reduced by key[i mod 16] mod 256.
			b = (byte) ((b & 0xFF) ^ ((i * 13) & 0xFF));
			b = (byte) ((b & 0xFF) ^ (decodeKey[(i * 7 + 3) & 0x0F] & 0xFF));
			b = (byte) (((b & 0xFF) - (decodeKey[i & 0x0F] & 0xFF)) & 0xFF);
			out[i] = b;
		}
		// Checksum: base-31 hash mod 65536
		for (int i = 0; i < len; i++) {
			// Bytes 1, 2 give 1, then 1 * 31 + 2 = 33, masked to 16 bits each step.
			cs = cs * 31 + (out[i] & 0xFF);
			cs = cs & 0xFFFF;
		}
		// Verify checksum
		if (cs != (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF))) {
			// A failed check or charset error yields an empty string, not an exception.
			return "";
		}
		try {
			return new String(out, 0, out.length, "UTF-8");
		} catch (Exception ex) {
			return "";
		}
	}

	public static void saveSetting(int value) {
		RMS.saveInt(recordStoreName, value);
	}

	@Override
	public final void handleEvent(int eventId, Object src) {
		// Only id 1000 is acted on; others are ignored.
		switch (eventId) {
		case 1000:
			// Clears the active screen, wipes storage, rebuilds the screens, selects level
			// constants[2] and enters the menu screen, in that order.
			GameCanvas.activeScreen = null;
			RMS.reset();

			GameCanvas.initScreens();
			LevelSelectScreen2.selectLevel(constants[2]);
			GameCanvas.menuScreen.enter();
			break;
		default:
			break;
		}
	}

	/**
	 * The store name used by saveSetting() and getRecordCount().
	 */
	private static String recordStoreName;

	private static void initStrings() {
		recordStoreName = decodeString(new byte[] {});
		byte[] constantsEncoded = new byte[] { 35, 65, -57, -127, -15, -112,
				40, 121, -53, 102, 24, 43, -86, -1, 75, -108, -74, -42, 104,
				-101, -122, -127, 37, -50, -101, 86, -56, -7, 90, 47, 123, -59,
				-58, -90, 56, -52, 86, 113, -43, -38, -63, 6, -72, -115, -60,
				72, -85, 52, 22, 52, -120, -16, 38, 33, -40, -40, 123, -10, 104,
				-33, 58, 79, -37, 38, 70, 70, -40, 0, -79, 87, -75, 120, 11, 92,
				88, 109, -25, -4, -29, 84, 118, -12, -10, -21, -58, -63, 122,
				-56, -37, -106, 8, 24, -102, -17, 59, 124, -122, -26, 120, 70,
				-106, -79, 21, -44, -21, 70, -8, -60, 74, -33, 107, -62, -42,
				-74, 72, -88, 102, 97, -59, -70, -69, 54, -88, -119, 122, 15,
				-101, 24, -26, 41, -63, -105, 54, 47, 77, -6, 35, -92, -16, -83,
				42, 127, -61, 20, 54, 86, -9, 16, 6, 1, -106, 72, 27, -42, -126,
				72, -70 };
		constantsData = decodeString(constantsEncoded);
	}

	@Override
	public final void handleInput() {
		// Any of four key flags toggles the selection: 0 becomes constants[6], anything else
		// becomes constants[2].
		if (GameCanvas.loadedFlags[constants[1]]
				|| GameCanvas.loadedFlags[constants[5]]
				|| GameCanvas.loadedFlags[constants[4]]
				|| GameCanvas.loadedFlags[constants[31]]) {
			this.selectedIndex = ((this.selectedIndex == 0) ? constants[6]
					: constants[2]);
		}
		if (GameCanvas.isTouchDown
				&& GameCanvas.isPointerInRect(this.x + constants[15],
						this.y + constants[33], this.width - constants[15],
						constants[34])) {
			if (GameCanvas.isDragging) {
				// Row = offset below the list top divided by the row step, so an offset of 2.5
				// steps gives row 2.
				this.selectedIndex = (GameCanvas.pointerY - (this.y + constants[33]))
						/ constants[19];
			}
			// Fires for every touch inside the list area, dragging or not.
			handleEvent(constants[16], null);
		}
		super.handleInput();
		// Clearing after the base handler consumes each key press in one frame.
		GameCanvas.clearKeys();
	}

	public static int getRecordCount() {
		return RMS.getRecordCount(recordStoreName);
	}

}
