/*
 * A screen where the player types a name, picks a level and an option for that level, and then
 * submits them through NetSender. One instance is created lazily by getInstance, and the static
 * fields selected, frame and column hold the focused row, the level index and the option index.
 * The static initializer decodes packedSource and unpacks it into the constants table before it
 * builds frameTable, frameIndexes and thirdFrames, because every layout number and table entry is
 * read from constants. handleInput moves the selection, paint draws three boards chosen by frame
 * and column, and accept reacts to button ids 8000 to 8003.
 */
package game12;

public final class MazeScreen extends MenuScreen3 implements IndexedConsumer {
	private MenuItem leftLabel;
	private MenuItem rightLabel;
	/**
	 * Set by accept to the row a touch button belongs to, then compared with selected before frame
	 * or column is stepped.
	 */
	private int pendingState;
	/**
	 * Text-entry field; its text is the name passed to NetSender when id 8000 arrives.
	 */
	private static TextField2 player;
	/**
	 * Focused row, kept within the bounds of StringConstants.menuLabels by wrapping in
	 * handleInput.
	 */
	private static int selected;
	/**
	 * Option index, used with frame to index levelOptions and frameTable.
	 */
	private static int column;
	/**
	 * Level index into levelTitles, frameTable, frameIndexes and thirdFrames, so all four must
	 * have at least as many entries as the largest frame.
	 */
	private static int frame;
	private static MazeScreen instance;
	/**
	 * Per level, the board indexes that can be chosen by column; paint and accept read
	 * frameTable[frame][column].
	 */
	private static int[][] frameTable;
	private static int[] thirdFrames;
	private static int[] frameIndexes;
	/**
	 * Every numeric layout value and table entry in this class is read from here, so nothing can
	 * run before initConstants has filled it.
	 */
	private static int[] constants;
	private static String packedSource;
	private static int unusedFlag;

	public MazeScreen() {
		this.pendingState = constants[0];
		// The layout has two variants: an exact screen-width match uses one world size, and any
		// other width uses a second size centred both ways.
		if (GameView.screenWidth == constants[1]) {
			World.setSize(constants[1], constants[2]);
			World.originX = (GameView.screenWidth - constants[1]) / constants[3];
			World.originY = constants[0];
		} else {
			World.setSize(constants[4], constants[5]);
			World.originX = (GameView.screenWidth - constants[4]) / constants[3];
			World.originY = (GameView.screenHeight - constants[6]) / constants[3];
		}
		MazeScreen.frame = constants[7];
		(this.player = new TextField2()).caption = StringConstants.mazeTitle;
		this.player.areaWidth = constants[8];
		this.player.areaLeft = World.originX + constants[9];
		// Replaces the areaLeft set just above, centring the field inside the world area instead.
		this.player.areaLeft = World.originX + World.areaWidth / constants[3] - this.player.areaWidth / constants[3];
		this.player.areaTop = World.originY + constants[10];
		if (GameView.screenWidth == constants[1]) {
			this.player.areaWidth = constants[11];
		}
		this.player.areaHeight = constants[12];
		this.player.focused = (constants[7] != 0);
		this.player.setInputMode(constants[0]);
		MazeScreen.frame = constants[7];
		MazeScreen.column = constants[0];
		this.firstButton = new MenuItem(StringConstants.startLabel, this, constants[13], null);
		this.secondButton = new MenuItem(StringConstants.label, this, constants[14], null);
		// Both labels are centred horizontally on the world area and differ only in their vertical
		// offset.
		this.leftLabel = new MenuItem("", this, constants[15], null, World.originX + World.areaWidth / constants[3] - BaseScreen2.itemWidth / constants[3], World.originY + constants[16] + constants[17]);
		this.rightLabel = new MenuItem("", this, constants[18], null, World.originX + World.areaWidth / constants[3] - BaseScreen2.itemWidth / constants[3], World.originY + constants[16] + constants[16]);
		// The field's animator acts as the base screen's third button while the name row is
		// focused.
		this.thirdButton = this.player.animator;
	}

	// Unpacks the constant table, four chars per int.
	private static void initConstants() {
		if (MazeScreen.unusedFlag != MazeScreen.unusedFlag) {
		}
		final String value = MazeScreen.packedSource;
		// Integer division drops any trailing chars that do not fill a group of four.
		final int n2 = value.length() / 4;
		MazeScreen.constants = new int[n2];
		for (int i = 0; i < n2; ++i) {
			// The first char of each group lands in the top byte. For example, chars 0, 0, 1, 2
			// give (1 << 8) | 2 = 258.
			constants[i] = ((value.charAt(i * 4) << 24) | (value.charAt(i * 4 + 1) << 16)
					| (value.charAt(i * 4 + 2) << 8) | value.charAt(i * 4 + 3));
		}
	}

	@Override
	public final void onShow() {
		if (MazeScreen.unusedFlag != MazeScreen.unusedFlag) {
		}
		// scrollPos advances on each show and wraps back to constants[8] once it passes a limit
		// that grows with the screen width.
		if ((World.scrollPos += constants[7]) > GameView.screenWidth * constants[20] + constants[8]) {
			World.scrollPos = constants[8];
		}
		// Only touch mode on a wide enough screen moves the three buttons into one row along the
		// bottom edge.
		if (GameView.touchControls && GameView.screenWidth >= constants[21]) {
			if (this.secondButton != null) {
				this.secondButton.posX = GameView.screenWidth / constants[3] - constants[22];
				this.secondButton.posY = GameView.screenHeight - constants[12];
			}
			if (this.firstButton != null) {
				this.firstButton.posX = GameView.screenWidth / constants[3] - constants[23];
				this.firstButton.posY = GameView.screenHeight - constants[12];
			}
			if (this.thirdButton != null) {
				this.thirdButton.posX = GameView.screenWidth / constants[3] + constants[24];
				this.thirdButton.posY = GameView.screenHeight - constants[12];
			}
		}
		if (this.rightLabel != null) {
			this.rightLabel.activate();
		}
		if (this.leftLabel != null) {
			this.leftLabel.activate();
		}
	}

	@Override
	public final void handleInput() {
		if (MazeScreen.unusedFlag != MazeScreen.unusedFlag) {
		}
		// The two held keys move the focused row up or down, and it wraps past either end of
		// menuLabels.
		if (GameView.keyHeld[constants[3]]) {
			if ((MazeScreen.selected -= constants[7]) < 0) {
				MazeScreen.selected = StringConstants.menuLabels.length - constants[7];
			}
		}
		if (GameView.keyHeld[constants[25]]) {
			if ((MazeScreen.selected += constants[7]) >= StringConstants.menuLabels.length) {
				MazeScreen.selected = constants[0];
			}
		}
		// Row 0 is the name field: it gets the third-button slot and is ticked so it can take
		// input.
		if (MazeScreen.selected == 0) {
			this.thirdButton = this.player.animator;
			this.player.tick();
		}
		if (MazeScreen.selected == constants[7]) {
			// The level row steps frame through levelTitles with wrap, and it empties the
			// third-button slot so the field is not acted on as a button.
			if (GameView.keyHeld[constants[19]]) {
				if ((MazeScreen.frame -= constants[7]) < 0) {
					MazeScreen.frame = StringConstants.levelTitles.length - constants[7];
				}
			}
			if (GameView.keyHeld[constants[26]] && (MazeScreen.frame += constants[7]) > StringConstants.levelTitles.length
					- constants[7]) {
				MazeScreen.frame = constants[0];
			}
			this.thirdButton = null;
		}
		if (MazeScreen.selected == constants[3]) {
			if (GameView.keyHeld[constants[19]]) {
				if ((MazeScreen.column -= constants[7]) < 0) {
					MazeScreen.column = StringConstants.levelOptions[constants[0]].length - constants[7];
				}
			}
			// The column bound is taken from the option list at index constants[0], not from the
			// list for the current frame.
			if (GameView.keyHeld[constants[26]] && (MazeScreen.column += constants[7]) > StringConstants.levelOptions[constants[0]].length - constants[7]) {
				MazeScreen.column = constants[0];
			}
		}
		// A touch inside the strip at the top of the panel moves focus back to the name row.
		if (GameView.touchDown && GameView.isPointerInBounds(World.originX + constants[27], World.originY + constants[28],
				World.areaWidth - constants[27], BaseScreen2.lineHeight)) {
			MazeScreen.selected = constants[0];
		}
		// The base class handles the buttons before the touch and key flags are cleared, so each
		// press is seen by one handleInput call.
		super.handleInput();
		GameView.clearTouchFlags();
		GameView.clearKeyStates();
	}

	@Override
	public final void paint(final ScaledGraphics scaledGraphics) {
		if (MazeScreen.unusedFlag != MazeScreen.unusedFlag) {
		}
		try {
			GameView.paintBackground(scaledGraphics);
			PanelRenderer.drawPanel(World.originX, World.originY, World.areaWidth, World.areaHeight, scaledGraphics);
			// n is the row spacing; the exact-width layout uses a different value.
			int n = constants[29];
			if (GameView.screenWidth == constants[1]) {
				n = constants[30];
			}
			// The first board depends on both frame and column, while the other two depend only on
			// frame.
			final int firstIndex = MazeScreen.frameTable[MazeScreen.frame][MazeScreen.column];
			final int secondIndex = MazeScreen.frameIndexes[MazeScreen.frame];
			final int thirdIndex = MazeScreen.thirdFrames[MazeScreen.frame];
			final Board board = World.boards[firstIndex];
			final Board board2 = World.boards[secondIndex];
			final Board board3 = World.boards[thirdIndex];
			// Each sprite is placed at the screen's horizontal centre plus its frameLayout offset
			// plus its cell offset; y subtracts the layout offset from the base line n6.
			final int n5 = GameView.screenWidth / constants[3];
			final int n6 = World.originY + constants[31];
			SpriteCache.drawSprite(scaledGraphics,
					board2.cells[Actor.frameLayout[constants[0]][constants[7]][constants[0]]].spriteId,
					n5 + Actor.frameLayout[constants[0]][constants[7]][constants[7]]
							+ board2.cells[Actor.frameLayout[constants[0]][constants[7]][constants[0]]].offsetX
							,
					n6 - Actor.frameLayout[constants[0]][constants[7]][constants[3]]
							+ board2.cells[Actor.frameLayout[constants[0]][constants[7]][constants[0]]].offsetY
							,
					constants[0], constants[0]);
			SpriteCache.drawSprite(scaledGraphics,
					board3.cells[Actor.frameLayout[constants[0]][constants[3]][constants[0]]].spriteId,
					n5 + Actor.frameLayout[constants[0]][constants[3]][constants[7]]
							+ board3.cells[Actor.frameLayout[constants[0]][constants[3]][constants[0]]].offsetX
							,
					n6 - Actor.frameLayout[constants[0]][constants[3]][constants[3]]
							+ board3.cells[Actor.frameLayout[constants[0]][constants[3]][constants[0]]].offsetY
							,
					constants[0], constants[0]);
			// The board chosen by column is drawn last, so it lies on top of the other two.
			SpriteCache.drawSprite(scaledGraphics,
					board.cells[Actor.frameLayout[constants[0]][constants[0]][constants[0]]].spriteId,
					n5 + Actor.frameLayout[constants[0]][constants[0]][constants[7]]
							+ board.cells[Actor.frameLayout[constants[0]][constants[0]][constants[0]]].offsetX
							,
					n6 - Actor.frameLayout[constants[0]][constants[0]][constants[3]]
							+ board.cells[Actor.frameLayout[constants[0]][constants[0]][constants[0]]].offsetY
							,
					constants[0], constants[0]);
			if (!GameView.touchControls) {
				for (int i = constants[0]; i < StringConstants.menuLabels.length; ++i) {
					if (MazeScreen.selected == i) {
						// Rows after the first are shifted down by an extra gap.
						final int n7 = (i > 0) ? constants[32] : constants[0];
						// The markers on both sides of the selected row move by one step when
						// frameTick modulo constants[35] exceeds constants[20], which makes them
						// blink.
						SpriteCache.drawSprite(scaledGraphics, constants[33],
								World.originX + constants[34] + (((GameView.frameTick % constants[35] > constants[20]) ? constants[7]
										: constants[0])),
								World.originY + constants[36] + i * n + n7, constants[3], StateTables.alphabetSize);
						SpriteCache.drawSprite(scaledGraphics, constants[33],
								World.originX + World.areaWidth - constants[37] - (((GameView.frameTick % constants[35] > constants[20]) ? constants[7]
										: constants[0])),
								World.originY + constants[36] + i * n + n7, constants[0], StateTables.alphabetSize);
					}
				}
			}
			// In touch mode the two labels act as buttons showing the current texts; otherwise
			// frames are drawn, the focused row is highlighted and the text is drawn with the
			// header font.
			if (GameView.touchControls) {
				this.leftLabel.text = StringConstants.levelTitles[MazeScreen.frame];
				this.leftLabel.paint(scaledGraphics);
				this.rightLabel.text = StringConstants.levelOptions[MazeScreen.frame][MazeScreen.column];
				this.rightLabel.paint(scaledGraphics);
			} else {
				PanelRenderer.drawFrame(this.leftLabel.posX, this.leftLabel.posY, this.leftLabel.anchorX,
						this.leftLabel.anchorY, scaledGraphics);
				if (MazeScreen.selected == constants[7]) {
					scaledGraphics.setColor(PanelRenderer.highlightColor);
					scaledGraphics.fillRect(this.leftLabel.posX, this.leftLabel.posY, this.leftLabel.anchorX,
							this.leftLabel.anchorY);
					PanelRenderer.drawFrame(this.leftLabel.posX, this.leftLabel.posY, this.leftLabel.anchorX,
							this.leftLabel.anchorY, scaledGraphics);
				}
				PanelRenderer.drawFrame(this.rightLabel.posX, this.rightLabel.posY, this.rightLabel.anchorX,
						this.rightLabel.anchorY, scaledGraphics);
				if (MazeScreen.selected == constants[3]) {
					scaledGraphics.setColor(PanelRenderer.highlightColor);
					scaledGraphics.fillRect(this.rightLabel.posX, this.rightLabel.posY, this.rightLabel.anchorX,
							this.rightLabel.anchorY);
					PanelRenderer.drawFrame(this.rightLabel.posX, this.rightLabel.posY, this.rightLabel.anchorX,
							this.rightLabel.anchorY, scaledGraphics);
				}
				BitmapFont.fontHeader.drawString(scaledGraphics, StringConstants.levelTitles[MazeScreen.frame],
						World.originX + constants[38], World.originY + constants[39] + n,
						constants[3]);
				BitmapFont.fontHeader.drawString(scaledGraphics,
						StringConstants.levelOptions[MazeScreen.frame][MazeScreen.column], World.originX + constants[38],
						World.originY + constants[39] + (n << constants[7]), constants[3]);
			}
			// The field is positioned again on every paint, so it follows any change in the world
			// origin.
			this.player.areaLeft = World.originX + World.areaWidth / constants[3]
					- this.player.areaWidth / constants[3];
			this.player.areaTop = World.originY + constants[10];
			this.player.title = StringConstants.mazeTitle;
			this.player.drawField(scaledGraphics);
			super.paint(scaledGraphics);
			scaledGraphics.setColor(constants[0]);
		} catch (Exception ex) {
		}
	}

	// Decodes the packed bytes; the last two bytes hold a checksum of the result.
	private static String decodeString(final byte[] array) {
		if (MazeScreen.unusedFlag != MazeScreen.unusedFlag) {
		}
		// The final two bytes are excluded from the payload and read as a big-endian checksum.
		final int n2 = array.length - 2;
		final byte[] value = new byte[n2];
		final byte[] value2 = { };
		final byte b = 13;
		final int n4;
		int n3 = n4 = 0;
		while (n3 < n2) {
			// Each byte is XORed with the low byte of its position times 13 and with one key byte,
			// then a second key byte is subtracted, keeping 8 bits.
			value[n3] = (byte) ((((array[n3] & 0xFF) ^ ((n3 * (b & 0xFF)) & 0xFF)
					^ (value2[n3 * 7 + 3 & 0xF] & 0xFF))
					- (value2[n3 & 0xF] & 0xFF)) & 0xFF);
			++n3;
		}
		int n5 = n4;
		for (int i = 0; i < n2; ++i) {
			// A running hash of the form h * 31 + byte, kept to 16 bits. For bytes 1, 2 it gives
			// 1, then 31 + 2 = 33, which matches trailing bytes 0x00, 0x21.
			n5 = n5 * 31 + (value[i] & 0xFF) & 0xFFFF;
		}
		if (n5
				!= ((array[n2] & 0xFF) << 8 | (array[n2 + 1] & 0xFF))) {
			// A checksum mismatch yields an empty string instead of a partial result.
			return "";
		}
		try {
			return new String(value, 0, n2, "UTF-8");
		} catch (Exception ex) {
			return "";
		}
	}

	@Override
	public final void activate() {
		if (MazeScreen.unusedFlag != MazeScreen.unusedFlag) {
		}
		// frame and column start from frameTick modulo, so the first level and option shown depend
		// on when the screen opens; this runs before the base activation.
		MazeScreen.frame = GameView.frameTick % constants[3];
		MazeScreen.column = GameView.frameTick % constants[19];
		super.activate();
	}

	@Override
	public final void accept(final int n, final Object o) {
		if (MazeScreen.unusedFlag != MazeScreen.unusedFlag) {
		}
		switch (n) {
		case 8000: {
			// Sends the typed name, the level index and the board index from frameTable for the
			// current level and option.
			NetSender.getInstance().send(this.player.getText(), MazeScreen.frame,
					MazeScreen.frameTable[MazeScreen.frame][MazeScreen.column]);
			break;
		}
		case 8001: {
			// If any save slot exists, control returns to the main menu; otherwise the slot
			// selection screen opens.
			if (SlotSelectScreen.getInstance().anySaved) {
				GameView.menuScreen.activate();
				break;
			}
			SlotSelectScreen.getInstance().activate();
			break;
		}
		case 8002: {
			// Moves focus to the level row and steps frame back by one, wrapping to the last title
			// below zero.
			this.pendingState = constants[7];
			MazeScreen.selected = constants[7];
			if (this.pendingState == MazeScreen.selected && (MazeScreen.frame -= constants[7]) < 0) {
				MazeScreen.frame = StringConstants.levelTitles.length - constants[7];
				break;
			}
			break;
		}
		case 8003: {
			// Moves focus to the option row and steps column forward, wrapping to constants[0]
			// past the end of the option list at index constants[0].
			this.pendingState = constants[3];
			MazeScreen.selected = constants[3];
			if (this.pendingState == MazeScreen.selected && (MazeScreen.column += constants[7])
					> StringConstants.levelOptions[constants[0]].length
					- constants[7]) {
				MazeScreen.column = constants[0];
				break;
			}
			break;
		}
		}
	}

	@Override
	public final void onKeyPressed(final int n) {
		if (MazeScreen.unusedFlag != MazeScreen.unusedFlag) {
		}
		// Raw key codes go straight to the text field.
		this.player.handleKey(n);
	}

	private static void initPackedSource() {
		if (MazeScreen.unusedFlag != MazeScreen.unusedFlag) {
		}
		// This must run before initConstants, which reads packedSource.
		MazeScreen.packedSource = decodeString(new byte[] {  });
	}

	public static MazeScreen getInstance() {
		if (MazeScreen.unusedFlag != MazeScreen.unusedFlag) {
		}
		// The instance is created on first call and the same one is returned afterwards.
		if (MazeScreen.instance == null) {
			MazeScreen.instance = new MazeScreen();
		}
		return MazeScreen.instance;
	}

	static {
		// The order is fixed: decode, unpack, then build the tables, whose sizes, indexes and
		// values all come from constants.
		initPackedSource();
		initConstants();
		// frameTable gets rows only at indexes constants[0] and constants[7], each with four
		// filled entries.
		final int[][] frameTable = new int[MazeScreen.constants[3]][];
		final int n = MazeScreen.constants[0];
		final int[] array = new int[MazeScreen.constants[19]];
		array[MazeScreen.constants[0]] = MazeScreen.constants[40];
		array[MazeScreen.constants[7]] = MazeScreen.constants[12];
		array[MazeScreen.constants[3]] = MazeScreen.constants[41];
		array[MazeScreen.constants[20]] = MazeScreen.constants[42];
		frameTable[n] = array;
		final int n2 = MazeScreen.constants[7];
		final int[] array2 = new int[MazeScreen.constants[19]];
		array2[MazeScreen.constants[0]] = MazeScreen.constants[3];
		array2[MazeScreen.constants[7]] = MazeScreen.constants[43];
		array2[MazeScreen.constants[3]] = MazeScreen.constants[44];
		array2[MazeScreen.constants[20]] = MazeScreen.constants[45];
		frameTable[n2] = array2;
		MazeScreen.frameTable = frameTable;
		// frameIndexes and thirdFrames each hold one board index per level, for the second and
		// third boards paint draws.
		final int[] frameIndexes = new int[MazeScreen.constants[3]];
		frameIndexes[MazeScreen.constants[0]] = MazeScreen.constants[46];
		frameIndexes[MazeScreen.constants[7]] = MazeScreen.constants[0];
		MazeScreen.frameIndexes = frameIndexes;
		final int[] thirdFrames = new int[MazeScreen.constants[3]];
		thirdFrames[MazeScreen.constants[0]] = MazeScreen.constants[34];
		thirdFrames[MazeScreen.constants[7]] = MazeScreen.constants[7];
		MazeScreen.thirdFrames = thirdFrames;
	}
}
