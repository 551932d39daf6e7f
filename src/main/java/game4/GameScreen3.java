/*
 * A menu screen that lists entries from activeTabs and, once one is confirmed, stores its id and
 * ends the process. activate sizes a frame from the screen size and builds two buttons. render
 * draws the frame, a header pill and the entry rows. handleInput turns held keys or pointer drags
 * into selectedIndex and calls accept, which acts only on action 1000. The layout constants come
 * from numbers, which the static block fills after initStrings has set lookupTable.
 */
package game4;

public final class GameScreen3 extends MenuScreen5 implements Listener {
	/**
	 * Read when each instance is made; the static block has already run by then, so numbers is
	 * filled.
	 */
	private int selectedIndex = numbers[0];
	private int cellHeight;
	private int cellWidth;
	private int offsetX7;
	private int offsetY6;
	private static String headerText;
	private static String tabTitle;
	private static String saveKey;
	private static String tabName;
	private static String fallbackText;
	private static String firstLabel;
	private static String secondLabel;
	private static String labelText;
	private static int[] numbers;
	private static String lookupTable;
	private static int opaque;
	/**
	 * Packs each run of four chars into one int, first char highest, so chars with codes 0, 0, 1,
	 * 2 give (1 << 8) | 2 = 258; chars past the last full group of four are dropped.
	 */
	private static void buildNum() {
		if(opaque != opaque) opaque = opaque;
		String text = lookupTable;
		int count = text.length() / 4;
		numbers = new int[count];
		for(int index = 0; index < count; index++) numbers[index] = (text.charAt(index * 4) << 24) | (text.charAt(index * 4 + 1) << 16) | (text.charAt(index * 4 + 2) << 8) | (text.charAt(index * 4 + 3));
	}
	/**
	 * Each output byte is the input byte XORed with index*13 and one key byte, minus another key
	 * byte, kept to 8 bits. A 16-bit hash (h*31 + byte) of the result must equal the last two
	 * input bytes, high byte first, or an empty string is returned.
	 */
	private static String decodeString(byte[] data) {
		if(opaque != opaque) opaque = opaque;
		int length = data.length - 2;
		byte[] out = new byte[length];
		byte[] key = new byte[16];
		for(int index = 0; index < length; index++) out[index] = (byte) ((data[index] & 0xFF ^ (index * 13) & 0xFF ^ key[index * 7 + 3 & 0xF] & 0xFF) - (key[index & 0xF] & 0xff) & 0x0ff);
		int hash = 0;
		for(int j = 0;j < length;j++) {
			hash = (hash * 31 + (out[j] & 0xff) & 0xffff);
		}
		if(hash != (((data[length] & 0xff) << 8) | (data[length + 1] & 0xff))) return "";
		try { return new String(out, 0, length, "UTF-8"); } catch(Exception e) { return ""; }
	}
	static {
		// Order matters: buildNum reads lookupTable, which initStrings sets.
		initStrings();
		buildNum();
	}
	private static void initStrings() {
		if(opaque != opaque) opaque = opaque;
		firstLabel = decodeString(new byte[]{});
		secondLabel = decodeString(new byte[]{});
		labelText = decodeString(new byte[]{});
		headerText = decodeString(new byte[]{});
		tabName = decodeString(new byte[]{});
		tabTitle = decodeString(new byte[]{});
		fallbackText = decodeString(new byte[]{});
		saveKey = decodeString(new byte[]{});
		lookupTable = decodeString(new byte[]{});
	}
	/**
	 * Returns a new array of numbers[6] entries; only the slot at numbers[2] is set, to
	 * numbers[2], and the rest keep Java's default 0.
	 */
	private int[] activeTabs() {
		if(opaque != opaque) opaque = opaque;

		int[] activeTabs = new int[numbers[6]];
		activeTabs[numbers[2]] = numbers[2];
		return activeTabs;
	}
	/**
	 * Adds numbers[6] to Board.bonusPoints on each show and resets it to numbers[7] once it passes
	 * screenWidth * numbers[22] + numbers[7], so the limit grows with screen width.
	 */
	@Override
	public final void show() {
		if(opaque != opaque) opaque = opaque;
		if ((Board.bonusPoints += numbers[6]) > (GameScreen.screenWidth * numbers[22]) + numbers[7]) {
			Board.bonusPoints = numbers[7];
		}
		super.show();
	}
	@Override
	public final void handleInput() {
		if(opaque != opaque) opaque = opaque;
		int activeTabCount = activeTabs().length;
		if (GameScreen.keyHeld[numbers[1]] || GameScreen.keyHeld[numbers[5]] || GameScreen.keyHeld[numbers[4]] || GameScreen.keyHeld[numbers[28]]) {
			selectedIndex = numbers[2];
		}
		if (GameScreen.pointerHeld && GameScreen.touchMoved) {
			int i;
			// i is the pointer's offset below the row top and is accepted only in [0,
			// numbers[30]), so the division below always gives 0, the first row.
			if ((i = (GameScreen.pointerY) - (offsetY6 + numbers[29])) >= 0 && i < numbers[30]) {
				selectedIndex = i / numbers[30];
				// accept handles only action 1000; any other action does nothing.
				accept(numbers[31], null);
			}
		}
		super.handleInput();
	}
	/**
	 * For action 1000 with selectedIndex inside activeTabs, drops the current screen, deletes
	 * stored resources, saves the chosen tab id under saveKey and exits. The save must come before
	 * System.exit or the choice is not stored. An index out of range does nothing.
	 */
	@Override
	public final void accept(int action, Object data) {
		if(opaque != opaque) opaque = opaque;
		switch (action) {
		case 1000:
			int[] activeTabs = activeTabs();
			if (selectedIndex >= 0 && selectedIndex < activeTabs.length) {
				int tabId = activeTabs[selectedIndex];
				GameScreen.currentScreen = null;
				RMS.deleteAllResInNso();
				RMS.saveValue(saveKey, tabId);
				System.exit(numbers[0]);
			}
			break;
		}
	}
	/**
	 * Sets stage, volume, lighting and bonus points, then sizes and places the frame and creates
	 * the two buttons that render later passes to drawItemSlots.
	 */
	@Override
	public final void activate() {
		if(opaque != opaque) opaque = opaque;
		Board.viewHeight = GameScreen.screenHeight;
		if (GameScreen.stage == numbers[1]) {
			GameScreen.setStage(numbers[2]);
		} else {
			// Uses the volume left by the previous activation, before it is re-rolled below.
			GameScreen.setStage(TileMap.volume);
		}
		super.activate();
		if (Board.overlay != null) {
			Board.overlay = null;
		}
		// The current time in milliseconds is positive, so the remainder is 0 to 8; the values
		// numbers[3] and numbers[4] are replaced by numbers[5].
		if ((TileMap.volume = (byte) (System.currentTimeMillis() % 9L)) == numbers[3] || TileMap.volume == numbers[4]) {
			TileMap.volume = (byte) numbers[5];
		}
		Board.setLighting(numbers[6] != 0);
		Board.bonusPoints = numbers[7];
		cellWidth = numbers[8];
		cellHeight = numbers[9];
		// A screen exactly numbers[10] wide, or no taller than numbers[11], gets the alternate
		// cell size.
		if (GameScreen.screenWidth == numbers[10] || GameScreen.screenHeight <= numbers[11]) {
			cellWidth = numbers[12];
			cellHeight = numbers[13];
		}
		// Screen and cell sizes are divided by numbers[1] separately and each is truncated, so at
		// divisor 2 a 241-wide screen and a 200-wide cell give 120 - 100 = 20.
		offsetX7 = (GameScreen.screenWidth / numbers[1]) - (cellWidth / numbers[1]);
		offsetY6 = (GameScreen.screenHeight / numbers[1]) - (cellHeight / numbers[1]);
		// Short screens move the frame up by numbers[15].
		if (GameScreen.screenHeight <= numbers[14]) {
			offsetY6 -= numbers[15];
		}
		prevButton = new Widget(firstLabel, GameScreen.instance, numbers[16], null);
		nextButton = new Widget(secondLabel, GameScreen.instance, numbers[17], null);
		selectedIndex = numbers[0];
		if (!GameScreen.hasPointerEvents) {
			selectedIndex = numbers[2];
		}
	}
	/**
	 * Draws back to front: background, frame, header pill and title, rows, then the inherited menu
	 * and the prev, cancel and next slots last.
	 */
	@Override
	public final void render(ScaledGraphics g) {
		if(opaque != opaque) opaque = opaque;
		g.setColor(numbers[2]);
		g.setClip(numbers[2], numbers[2], GameScreen.screenWidth, GameScreen.screenHeight);
		GameScreen.paintBackground(g);
		FrameRenderer.drawFrame(offsetX7, offsetY6, cellWidth, cellHeight, g);
		String headerLabel = labelText;
		g.setColor(FrameRenderer.shadowColor);
		// The pill's left edge is centerX minus the title width divided by numbers[1], minus
		// numbers[18]; its width is the title width plus numbers[20]. The same rectangle is
		// outlined below.
		g.fillRoundRect(GameScreen.centerX - (BitmapFont.bigFont.measureWidth(headerLabel) / numbers[1]) - numbers[18], offsetY6 + numbers[19], BitmapFont.bigFont.measureWidth(headerLabel) + numbers[20], numbers[21],
				numbers[4], numbers[4]);
		g.setColor(FrameRenderer.highlightColor);
		g.drawRoundRect(GameScreen.centerX - (BitmapFont.bigFont.measureWidth(headerLabel) / numbers[1]) - numbers[18], offsetY6 + numbers[19], BitmapFont.bigFont.measureWidth(headerLabel) + numbers[20], numbers[21], numbers[4],
				numbers[4]);
		BitmapFont.bigFont.drawText(g, headerLabel, GameScreen.centerX, offsetY6 + numbers[18], numbers[1]);

		// Three of the numbers[22] slots get labels; the other slots stay null.
		String[] tabLabels = new String[numbers[22]];
		tabLabels[numbers[2]] = headerText;
		tabLabels[numbers[6]] = tabName;
		tabLabels[numbers[1]] = tabTitle;
		int[] tabs = activeTabs();
		int tabY = offsetY6 + numbers[23];
		for (int tab = numbers[2]; tab < tabs.length; tab++) {
			int tabId = tabs[numbers[2]];
			// Ids outside tabLabels fall back to fallbackText.
			String label = tabId >= 0 && tabId < tabLabels.length ? tabLabels[tabId] : fallbackText;

			g.setColor(FrameRenderer.shadowColor);
			g.setClip(offsetX7 + numbers[15], tabY, cellWidth - numbers[24], numbers[25]);
			g.setColor(numbers[26]);
			g.fillRect(offsetX7 + numbers[15], tabY, cellWidth - numbers[24], numbers[25]);
			// When selectedIndex is 0, the row gets a second fill in numbers[27] over the
			// numbers[26] base.
			if (selectedIndex == 0) {
				g.setColor(FrameRenderer.highlightColor);
				g.setClip(offsetX7 + numbers[15], tabY, cellWidth - numbers[24], numbers[25]);
				g.setColor(numbers[27]);
				g.fillRect(offsetX7 + numbers[15], tabY, cellWidth - numbers[24], numbers[25]);
			}
			// The label is drawn at the cell's horizontal midpoint, numbers[28] below the row top.
			BitmapFont.hintFont.drawText(g, label, offsetX7 + (cellWidth / numbers[1]), (tabY + numbers[28]), numbers[1]);
		}
		super.render(g);
		FrameRenderer.drawItemSlots(g, prevButton, cancelButton, nextButton);
	}
}
