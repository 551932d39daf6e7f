/*
 * Main menu screen that sizes and centers a box, draws a title plate and the StringTable menu
 * items, and moves a selection by keys or pointer. Most layout numbers, colors and indices come
 * from constants21, an int table unpacked from tableText in the static block. The static block
 * therefore has to finish before any instance exists, since the selected field reads the table.
 * show() computes listX, listY and the soft keys, then paint() and handleInput() use them. onEvent
 * acts on action 1000 by resetting stored data, and one int setting is kept in RMS under
 * storeName.
 */
package game6;

public final class MainMenuScreen2 extends MenuScreen implements Callback {
	private static int[] constants21;
	private static int guard;
	private static String tableText;
	private static String storeName;
	private int boxWidth;
	private int listX;
	private int listY;
	private int boxHeight;
	/**
	 * Only a starting value, since show() resets selected according to pointer mode.
	 */
	private int selected = constants21[0];

	static {
		initStrings();
		initConstants();
	}

	private static void initConstants() {
		String tableTextTemp = tableText;
		int pool = tableTextTemp.length() / 4;
		constants21 = new int[pool];
		for (int constantIndex = 0; constantIndex < pool; constantIndex++)
			constants21[constantIndex] = tableTextTemp.charAt(constantIndex * 4)
					<< 24
					| tableTextTemp.charAt(constantIndex * 4 + 1)
					<< 16
					| tableTextTemp.charAt(constantIndex * 4 + 2) << 8
					| tableTextTemp.charAt(constantIndex * 4 + 3);
	}

	@Override
	public final void onShow() {
		// Moves the camera by constants21[6] on each call and wraps it to constants21[7] once it
		// passes constants21[32] screen widths plus that start. For example, with width 240,
		// factor 2 and start 0, it wraps after exceeding 480.
		World.cameraX += constants21[6];
		if (World.cameraX > constants21[32] * GameCanvas.screenWidth
				+ constants21[7]) {
			World.cameraX = constants21[7];
		}
		super.onShow();
	}

	@Override
	public final void show() {
		MenuBackground.viewHeight = GameCanvas.screenHeight;
		// The else branch uses TileMap.sizeCode before it is reassigned below, so it loads the
		// previous value.
		if (GameCanvas.layoutMode == constants21[1]) {
			GameCanvas.loadLayout(constants21[2]);
		} else {
			GameCanvas.loadLayout(TileMap.sizeCode);
		}
		super.show();
		if (MenuBackground.overlay != null) {
			MenuBackground.overlay = null;
		}
		// The clock modulo 9 gives 0 to 8. Two values equal to table entries are replaced by
		// constants21[5], so neither of those two is ever kept.
		if ((TileMap.sizeCode = ((byte) (System.currentTimeMillis()
				% 9L))) == constants21[3] || TileMap.sizeCode == constants21[4]) {
			TileMap.sizeCode = ((byte) constants21[5]);
		}
		World.setActive(constants21[6] != 0);
		World.cameraX = constants21[7];
		this.boxWidth = constants21[8];
		this.boxHeight = constants21[9];
		// A narrow or short screen switches to the alternate box size first, so the centering
		// below uses the final size.
		if (GameCanvas.screenWidth == constants21[10]
				|| GameCanvas.screenHeight <= constants21[11]) {
			this.boxWidth = constants21[12];
			this.boxHeight = constants21[13];
		}
		// Centers as half the screen minus half the box, using integer division by constants21[1].
		// If that divisor is 2, a 240-wide screen and a 200-wide box give 120 - 100 = 20.
		this.listX = GameCanvas.screenWidth / constants21[1] - this.boxWidth
				/ constants21[1];
		this.listY = GameCanvas.screenHeight / constants21[1] - this.boxHeight
				/ constants21[1];
		// On short screens the already centered box is raised by a further constants21[15].
		if (GameCanvas.screenHeight <= constants21[14]) {
			this.listY -= constants21[15];
		}
		// The left key's callback is this screen and the right key's is GameCanvas.instance. In
		// pointer mode the left label is blank.
		softKeyLeft = new Button(
				GameCanvas.pointerEnabled ? "" : StringTable.startLabel,
				this, constants21[16], null);
		softKeyRight = new Button(StringTable.quitLabel,
				GameCanvas.instance, constants21[17], null);
		// constants21[2] is also paint's first item index, so without a pointer the selection
		// starts on the first item.
		this.selected = constants21[0];
		if (!GameCanvas.pointerEnabled) {
			this.selected = constants21[2];
		}
		// On wide pointer screens the two soft keys sit either side of the horizontal center, at
		// the same height above the bottom.
		if (GameCanvas.pointerEnabled && GameCanvas.screenWidth >= constants21[18]) {
			softKeyLeft.posX = GameCanvas.screenWidth / constants21[1]
					- constants21[19];
			softKeyRight.posX = GameCanvas.screenWidth / constants21[1]
					+ constants21[20];
			softKeyLeft.posY = softKeyRight.posY = GameCanvas.screenHeight
					- constants21[21];
		}
	}

	@Override
	public final void paint(ScaledGraphics g) {
		// Fills the whole screen first, so the background and panel draw over a known color.
		g.setColor(constants21[2]);
		g.fillRect(constants21[2], constants21[2], GameCanvas.screenWidth,
				GameCanvas.screenHeight);
		GameCanvas.drawBackground(g);
		MenuChrome.drawPanel(this.listX, this.listY, this.boxWidth,
				this.boxHeight, g);
		g.setColor(MenuChrome.insetX);
		// The plate is the measured title width plus padding, shifted left by half the title width
		// from centerX. The outline below repeats the same geometry, so the border lines up with
		// the fill.
		g.fillRoundRect(GameCanvas.centerX - BitmapFont.fontO
				.measureWidth(StringTable.titleText) / constants21[1]
				- constants21[22], this.listY + constants21[23],
				BitmapFont.fontO.measureWidth(StringTable.titleText)
						+ constants21[24], constants21[25], constants21[4],
				constants21[4]);
		g.setColor(MenuChrome.borderColorB);
		g.drawRoundRect(GameCanvas.centerX - BitmapFont.fontO
				.measureWidth(StringTable.titleText) / constants21[1]
				- constants21[22], this.listY + constants21[23],
				BitmapFont.fontO.measureWidth(StringTable.titleText)
						+ constants21[24], constants21[25], constants21[4],
				constants21[4]);
		BitmapFont.fontO.drawText(g, StringTable.titleText, GameCanvas.centerX,
				this.listY + constants21[22], constants21[1]);
		String[] menuItems = StringTable.menuItems;
		int menuY = this.listY + constants21[26];
		// Each row sits at menuY plus itemIndex times the row pitch constants21[19]. The selected
		// row repaints its fill and outline in highlight colors over the normal ones.
		for (int itemIndex = constants21[2]; itemIndex < menuItems.length; itemIndex++) {
			g.setColor(MenuChrome.insetX);
			g.fillRect(this.listX + constants21[15], menuY
					+ itemIndex * constants21[19], this.boxWidth
					- constants21[27], constants21[28]);
			g.setColor(constants21[29]);
			g.drawRect(this.listX + constants21[15], menuY
					+ itemIndex * constants21[19], this.boxWidth
					- constants21[27], constants21[28]);
			if (itemIndex == this.selected) {
				g.setColor(MenuChrome.borderColorB);
				g.fillRect(this.listX + constants21[15], menuY
						+ itemIndex * constants21[19], this.boxWidth
						- constants21[27], constants21[28]);
				g.setColor(constants21[30]);
				g.drawRect(this.listX + constants21[15], menuY
						+ itemIndex * constants21[19], this.boxWidth
						- constants21[27], constants21[28]);
			}
			// Centers the label horizontally within the box.
			BitmapFont.fontRed.drawText(
					g,
					menuItems[itemIndex],
					this.listX + this.boxWidth / constants21[1],
					menuY + itemIndex * constants21[19] + constants21[31],
					constants21[1]);
		}
		// Base drawing and the soft-key indicators come after the list, so they appear on top of
		// it.
		super.paint(g);
		MenuChrome.drawItemIndicators(g, softKeyMiddle, softKeyLeft,
				softKeyRight);
	}

	// Decodes an obfuscated string; returns "" when the trailing checksum does not match.
	private static String decodeText(byte[] encoded) {
		int length = encoded.length - 2;
		byte[] payload = new byte[length];
		byte[] key = new byte[] {};
		for (int i = 0; i < length; i++) {
			payload[i] = ((byte) (((encoded[i] & 255 ^ i * 13 & 255 ^ key[i
					* 7 + 3 & 15] & 255) - (key[i & 15] & 255)) & 255));
		}

		int hash = 0;
		for (int i = 0; i < length; i++) {
			hash = hash * 31 + (payload[i] & 255) & 65535;
		}
		if (hash != ((encoded[length] & 255) << 8 | encoded[(length + 1)] & 255)) {
			return "";
		}
		try {
			return new String(payload, 0, length, "UTF-8");
		} catch (Exception ignored) {
		}
		return "";
	}

	/**
	 * Writes one int under the storeName key, which loadSetting reads back.
	 */
	public static void saveSetting(int value) {
		RMS.writeInt(storeName, value);
	}

	@Override
	public final void onEvent(int action, Object payload) {
		// Any action other than 1000 is ignored. For 1000 it dismisses the dialog, clears RMS,
		// rebuilds the screens, selects a world and then shows GameCanvas.mainMenuScreen.
		switch (action) {
			case 1000 :
				GameCanvas.activeDialog = null;
				RMS.clear();
				GameCanvas.initScreens();
				WorldSelectScreen.selectWorld(constants21[2]);
				GameCanvas.mainMenuScreen.show();
				break;
			default :
				break;
		}
	}

	private static void initStrings() {
		// Sets storeName and tableText, and initConstants then unpacks tableText into constants21.
		storeName = decodeText(new byte[0]);
		byte[] buffer = new byte[157];
		buffer[0] = 35;
		buffer[1] = 65;
		buffer[2] = -57;
		buffer[3] = -127;
		buffer[4] = -15;
		buffer[5] = -112;
		buffer[6] = 40;
		buffer[7] = 121;
		buffer[8] = -53;
		buffer[9] = 102;
		buffer[10] = 24;
		buffer[11] = 43;
		buffer[12] = -86;
		buffer[13] = -1;
		buffer[14] = 75;
		buffer[15] = -108;
		buffer[16] = -74;
		buffer[17] = -42;
		buffer[18] = 104;
		buffer[19] = -101;
		buffer[20] = -122;
		buffer[21] = -127;
		buffer[22] = 37;
		buffer[23] = -50;
		buffer[24] = -101;
		buffer[25] = 86;
		buffer[26] = -56;
		buffer[27] = -7;
		buffer[28] = 90;
		buffer[29] = 47;
		buffer[30] = 123;
		buffer[31] = -59;
		buffer[32] = -58;
		buffer[33] = -90;
		buffer[34] = 56;
		buffer[35] = -52;
		buffer[36] = 86;
		buffer[37] = 113;
		buffer[38] = -43;
		buffer[39] = -38;
		buffer[40] = -63;
		buffer[41] = 6;
		buffer[42] = -72;
		buffer[43] = -115;
		buffer[44] = -60;
		buffer[45] = 72;
		buffer[46] = -85;
		buffer[47] = 52;
		buffer[48] = 22;
		buffer[49] = 52;
		buffer[50] = -120;
		buffer[51] = -16;
		buffer[52] = 38;
		buffer[53] = 33;
		buffer[54] = -40;
		buffer[55] = -40;
		buffer[56] = 123;
		buffer[57] = -10;
		buffer[58] = 104;
		buffer[59] = -33;
		buffer[60] = 58;
		buffer[61] = 79;
		buffer[62] = -37;
		buffer[63] = 38;
		buffer[64] = 70;
		buffer[65] = 70;
		buffer[66] = -40;
		buffer[68] = -79;
		buffer[69] = 87;
		buffer[70] = -75;
		buffer[71] = 120;
		buffer[72] = 11;
		buffer[73] = 92;
		buffer[74] = 88;
		buffer[75] = 109;
		buffer[76] = -25;
		buffer[77] = -4;
		buffer[78] = -29;
		buffer[79] = 84;
		buffer[80] = 118;
		buffer[81] = -12;
		buffer[82] = -10;
		buffer[83] = -21;
		buffer[84] = -58;
		buffer[85] = -63;
		buffer[86] = 122;
		buffer[87] = -56;
		buffer[88] = -37;
		buffer[89] = -106;
		buffer[90] = 8;
		buffer[91] = 24;
		buffer[92] = -102;
		buffer[93] = -17;
		buffer[94] = 59;
		buffer[95] = 124;
		buffer[96] = -122;
		buffer[97] = -26;
		buffer[98] = 120;
		buffer[99] = 70;
		buffer[100] = -106;
		buffer[101] = -79;
		buffer[102] = 21;
		buffer[103] = -44;
		buffer[104] = -21;
		buffer[105] = 70;
		buffer[106] = -8;
		buffer[107] = -60;
		buffer[108] = 74;
		buffer[109] = -33;
		buffer[110] = 107;
		buffer[111] = -62;
		buffer[112] = -42;
		buffer[113] = -74;
		buffer[114] = 72;
		buffer[115] = -88;
		buffer[116] = 102;
		buffer[117] = 97;
		buffer[118] = -59;
		buffer[119] = -70;
		buffer[120] = -69;
		buffer[121] = 54;
		buffer[122] = -88;
		buffer[123] = -119;
		buffer[124] = 122;
		buffer[125] = 15;
		buffer[126] = -101;
		buffer[127] = 24;
		buffer[128] = -26;
		buffer[129] = 41;
		buffer[130] = -63;
		buffer[131] = -105;
		buffer[132] = 54;
		buffer[133] = 47;
		buffer[134] = 77;
		buffer[135] = -6;
		buffer[136] = 35;
		buffer[137] = -92;
		buffer[138] = -16;
		buffer[139] = -83;
		buffer[140] = 42;
		buffer[141] = 127;
		buffer[142] = -61;
		buffer[143] = 20;
		buffer[144] = 54;
		buffer[145] = 86;
		buffer[146] = -9;
		buffer[147] = 16;
		buffer[148] = 6;
		buffer[149] = 1;
		buffer[150] = -106;
		buffer[151] = 72;
		buffer[152] = 27;
		buffer[153] = -42;
		buffer[154] = -126;
		buffer[155] = 72;
		buffer[156] = -70;
		tableText = decodeText(buffer);
	}

	@Override
	public final void handleInput() {
		// Any of four key slots toggles the selection: from 0 to constants21[6], and from any
		// other value to constants21[2]. Only those two values take part in the toggle.
		if (GameCanvas.keyPressedOnce[constants21[1]]
				|| GameCanvas.keyPressedOnce[constants21[5]]
				|| GameCanvas.keyPressedOnce[constants21[4]]
				|| GameCanvas.keyPressedOnce[constants21[31]]) {
			this.selected = (this.selected == 0 ? constants21[6]
					: constants21[2]);
		}
		// A press inside the list strip maps the pointer's offset below the strip top to a row.
		// For example, a pitch of 30 and an offset of 65 give 65 / 30 = 2.
		if (GameCanvas.pointerDown
				&& GameCanvas.pointerInScreen(this.listX + constants21[15],
						this.listY + constants21[33],
						this.boxWidth - constants21[15], constants21[34])) {
			if (GameCanvas.dragged) {
				this.selected = ((GameCanvas.pointerY - (this.listY + constants21[33])) / constants21[19]);
			}
			// Fires on every press inside the strip, dragged or not, using the same action code
			// the left soft key carries.
			onEvent(constants21[16], null);
		}
		// Keys are cleared after the base handler runs, so presses handled this frame are not read
		// again on the next one.
		super.handleInput();
		GameCanvas.clearKeys();
	}

	/**
	 * Returns the int stored under storeName.
	 */
	public static int loadSetting() {
		return RMS.readInt(storeName);
	}

}
