/*
 * Shows a framed panel of labels beside text entry fields and sends the entered texts to a server.
 * Layout numbers and slot indices come from indexTable, which the static block unpacks before any
 * instance exists. Each frame, reset ticks the fields and the Scroller, while handleInput moves
 * selectedIndex and focus. The Widget built in the constructor calls handle, which reads the
 * fields, sends them through ServerSender, and switches to the World screen.
 */
package game14;

public final class MainMenu extends MenuScreen3 implements Handler {
	private static String encodedLabelA;
	private static String encodedLabelB;
	private static String encodedLabelC;
	private static String encodedLabelD;
	private static String encodedLabelE;
	private static String encodedLabelF;
	private static String encodedLabelG;
	private static String encodedLabelH;
	private static String encodedKeyTable;
	// Integer constants unpacked from encodedKeyTable
	private static int[] indexTable;
	// Compared with itself, so the guarded branches never run
	private static int opaqueGuard;
	/**
	 * The constructor sets this to the most recently built menu.
	 */
	public static MainMenu instance;
	/**
	 * Despite its name, this is passed as the panel width to drawFramedPanel, setBounds and
	 * isPointerInRect.
	 */
	private int screenHeight;
	/**
	 * Used as the panel height; indexTable[12] is reserved from the screen height.
	 */
	private int menuHeight;
	private int itemHeight;
	private int originX;
	private int originY;
	private int itemX;
	private String[] labels;
	private String[] hints;
	/**
	 * handleInput keeps this between 0 and labels.length inclusive. reset may also set it from the
	 * scroller's cell index.
	 */
	private int selectedIndex;
	public Scroller renderer;
	/**
	 * This initializer runs at construction, after the static block, so indexTable is already
	 * filled.
	 */
	private TextEditor[] items = new TextEditor[indexTable[0]];

	static {
		// Order matters: initStrings11 sets encodedKeyTable last, and initStrings12 unpacks it
		// into indexTable.
		initStrings11();
		initStrings12();
	}

	public MainMenu() {
		String[] texts = new String[indexTable[1]];
		texts[indexTable[2]] = encodedLabelA;
		texts[indexTable[3]] = encodedLabelB;
		texts[indexTable[4]] = encodedLabelC;
		texts[indexTable[5]] = encodedLabelD;
		texts[indexTable[6]] = encodedLabelE;
		texts[indexTable[7]] = encodedLabelF;
		texts[indexTable[8]] = encodedLabelG;
		// This slot is indexTable[0], which is also items.length. The item loop stops below that,
		// so this label never becomes an item title.
		texts[indexTable[0]] = encodedLabelH;
		this.labels = texts;
		String hint0 = "";
		String hint1 = "";
		String hint2 = "";
		String hint3 = "";
		String hint4 = "";
		String hint5 = "";
		String hint6 = "";
		String hint7 = "";
		texts = new String[indexTable[1]];
		texts[indexTable[2]] = hint0;
		texts[indexTable[3]] = hint1;
		texts[indexTable[4]] = hint2;
		texts[indexTable[5]] = hint3;
		texts[indexTable[6]] = hint4;
		texts[indexTable[7]] = hint5;
		texts[indexTable[8]] = hint6;
		texts[indexTable[0]] = hint7;
		this.hints = texts;
		this.renderer = new Scroller();
		instance = this;
		this.originX = GameScreen.centerX - indexTable[9];
		this.originY = indexTable[10];
		this.screenHeight = indexTable[11];
		this.menuHeight = GameScreen.screenHeight - indexTable[12];
		this.itemHeight = this.screenHeight - indexTable[12];
		// Items share this left edge, which is offset from the screen centre by itemHeight divided
		// by indexTable[4].
		this.itemX = GameScreen.centerX - this.itemHeight / indexTable[4];

		for (int i = indexTable[2]; i < this.items.length; ++i) {
			this.items[i] = new TextEditor();
			this.items[i].title = this.labels[i];
			this.items[i].originX = this.itemX;
			// Each field's row is (i + indexTable[3]) * indexTable[13]. paint uses the same step
			// for label rows and passes it to setBounds as the cell size.
			this.items[i].originY = (i + indexTable[3]) * indexTable[13];
			this.items[i].width = this.itemHeight;
			this.items[i].height = MenuScreen3.scaledWidth + indexTable[4];
			// Every field starts unfocused, and the check below then gives the first field focus
			// from indexTable[3].
			this.items[i].focused = indexTable[2] != 0;
			this.items[i].setInputMode(indexTable[5]);
			// Each field starts with its matching hint text.
			this.items[i].setText(this.hints[i]);
			if (i == 0) {
				this.items[i].focused = indexTable[3] != 0;
			}
		}

		// This menu is the Widget's handler, so activating it calls handle.
		this.leftItem = new Widget(EncodedStrings.menuTitle, this, indexTable[3], (Object) null);
	}

	private static void initStrings11() {
		if (opaqueGuard != opaqueGuard) {
		}

		encodedLabelA = decodeText(new byte[]{});
		encodedLabelB = decodeText(new byte[]{});
		encodedLabelC = decodeText(new byte[]{});
		encodedLabelD = decodeText(new byte[]{});
		encodedLabelE = decodeText(new byte[]{});
		encodedLabelF = decodeText(new byte[]{});
		encodedLabelG = decodeText(new byte[]{});
		byte[] data = new byte[56];
		data[0] = (byte) 74;
		data[1] = (byte) 222;
		data[2] = (byte) 64;
		data[3] = (byte) 1;
		data[4] = (byte) 35;
		data[5] = (byte) 137;
		data[6] = (byte) 247;
		data[7] = (byte) 166;
		data[8] = (byte) 189;
		data[9] = (byte) 151;
		data[10] = (byte) 116;
		data[11] = (byte) 181;
		data[12] = (byte) 52;
		data[13] = (byte) 29;
		data[14] = (byte) 148;
		data[15] = (byte) 21;
		data[16] = (byte) 41;
		data[17] = (byte) 181;
		data[18] = (byte) 151;
		data[19] = (byte) 11;
		data[20] = (byte) 206;
		data[21] = (byte) 96;
		data[22] = (byte) 129;
		data[23] = (byte) 246;
		data[24] = (byte) 141;
		data[25] = (byte) 167;
		data[26] = (byte) 86;
		data[27] = (byte) 208;
		data[28] = (byte) 121;
		data[29] = (byte) 153;
		data[30] = (byte) 167;
		data[31] = (byte) 204;
		data[32] = (byte) 179;
		data[33] = (byte) 227;
		data[34] = (byte) 161;
		data[35] = (byte) 59;
		data[36] = (byte) 30;
		data[37] = (byte) 144;
		data[38] = (byte) 92;
		data[40] = (byte) 221;
		data[41] = (byte) 247;
		data[42] = (byte) 212;
		data[43] = (byte) 21;
		data[44] = (byte) 164;
		data[45] = (byte) 249;
		data[46] = (byte) 35;
		data[47] = (byte) 101;
		data[48] = (byte) 44;
		data[49] = (byte) 124;
		data[50] = (byte) 245;
		data[51] = (byte) 142;
		data[52] = (byte) 163;
		data[53] = (byte) 209;
		data[54] = (byte) 133;
		data[55] = (byte) 216;
		encodedLabelH = decodeText(data);
		encodedKeyTable = decodeText(new byte[]{});
	}

	@Override
	public final void reset() {
		if (opaqueGuard != opaqueGuard) {
		}

		super.reset();
		// scrollOffset advances once per call and wraps to indexTable[9] after passing screenWidth
		// * indexTable[5] + indexTable[9].
		World.scrollOffset += indexTable[3];
		if (World.scrollOffset > GameScreen.screenWidth * indexTable[5] + indexTable[9]) {
			World.scrollOffset = indexTable[9];
		}

		for (int i = indexTable[2]; i < this.items.length; ++i) {
			// Fields are ticked before the scroller steps, so the selection below reflects this
			// frame's scroll.
			this.items[i].tick();
		}

		ScrollResult result = new ScrollResult();
		result = this.renderer.step();
		if (result.dragging || result.moved) {
			// The cast keeps only the low byte, so cell index 130 would become -126.
			this.selectedIndex = (byte) result.cellIndex;
		}

		this.renderer.animate();
		result.getClass();
		// Reaching the index held in indexTable[14] drops focus from every field.
		if (this.selectedIndex == indexTable[14]) {
			for (int i = indexTable[2]; i < this.items.length; ++i) {
				this.items[i].focused = indexTable[2] != 0;
			}
		}

	}

	@Override
	public final void onKey(int keyCode) {
		if (opaqueGuard != opaqueGuard) {
		}

		super.onKey(keyCode);

		for (int i = indexTable[2]; i < this.items.length; ++i) {
			if (this.items[i].focused) {
				// Keys go to every focused field after the superclass handles them.
				this.items[i].handleKey(keyCode);
			}
		}

	}

	// Decodes a protected string; yields an empty string when its checksum does not match
	private static String decodeText(byte[] data) {
		if (opaqueGuard != opaqueGuard) {
		}
		
		// Same transform and checksum as in IdleWatcher, with the multipliers 13 and 7 held in
		// locals.
		int OFF_SeedIndices = 13;
		int LEN_SeedIndices = 7;
		
		int len = data.length - 2;
		byte[] decoded = new byte[len];
		byte[] key = {};
		
		for (int i = 0; i < len; i++) {
			decoded[i] = (byte) ((data[i] & 0xFF ^
					i * OFF_SeedIndices & 0xFF ^
					key[i * LEN_SeedIndices + 3 & 0xF] & 0xFF) -
					(key[i & 0xF] & 0xFF) & 0xFF);
		}
		
		int checksum = 0;
		for (int j = 0; j < len; j++) {
			checksum = (checksum * 31 + (decoded[j] & 0xFF)) & 0xFFFF;
		}
		
		int storedChecksum = ((data[len] & 0xFF) << 8)
                | (data[len+1] & 0xFF);
		
		if(checksum != storedChecksum) {
			return "";
		}
		
		try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
		}
	}

	private static void initStrings12() {
		if (opaqueGuard != opaqueGuard) {
		}

		String packed = encodedKeyTable;
		int count = packed.length() / 4;
		indexTable = new int[count];

		for (int i = 0; i < count; ++i) {
			// Same four-chars-per-int unpacking as in IdleWatcher.
			indexTable[i] = packed.charAt(i * 4) << 24
					| packed.charAt(i * 4 + 1) << 16
					| packed.charAt(i * 4 + 2) << 8 | packed.charAt(i * 4 + 3);
		}

	}

	@Override
	public final void paint(ScaledGraphics g) {
		if (opaqueGuard != opaqueGuard) {
		}

		// The screen is cleared first and the superclass paints last, so its widgets sit above the
		// panel, labels and fields.
		g.setColor(indexTable[2]);
		g.fillRect(indexTable[2], indexTable[2], GameScreen.screenWidth,
				GameScreen.screenHeight);
		GameScreen.drawBackground(g);
		FrameRenderer.drawFramedPanel(this.originX, this.originY,
				this.screenHeight, this.menuHeight, g);
		BitmapFont.plainFont.drawText(g, EncodedStrings.menuTitle, GameScreen.centerX,
				this.originY + indexTable[10], indexTable[4]);
		int boundsX = this.originX;
		int boundsY = this.originY + indexTable[15];
		int boundsWidth = this.screenHeight;
		int boundsHeight = this.menuHeight - indexTable[15];
		boolean boundsFlag = indexTable[3] != 0;
		int boundsStart = indexTable[2];
		// The scroller gets one cell per label, with the panel rectangle below a strip of
		// indexTable[15].
		this.renderer.setBounds(this.labels.length, indexTable[13], boundsX, boundsY, boundsWidth, boundsHeight, boundsFlag, boundsStart);
		this.renderer.drawAt(g, this.originX, this.originY +
				indexTable[15], this.screenHeight,
				this.menuHeight - indexTable[15]);

		int i;
		for (i = indexTable[2]; i < this.labels.length; ++i) {
			// Every label except the last is drawn in white; the last is drawn in gray.
			if (i != this.labels.length - indexTable[3]) {
				BitmapFont.whiteFont.drawText(g, this.labels[i],
						GameScreen.centerX,
						(i + indexTable[3]) * indexTable[13] - indexTable[16],
						indexTable[4]);
			} else {
				BitmapFont.grayFont.drawText(g,this.labels[i],
						GameScreen.centerX,
						(i + indexTable[3]) * indexTable[13] - indexTable[16],
						indexTable[4]);
			}
		}

		for (i = indexTable[2]; i < this.items.length; ++i) {
			this.items[i].paintText(g);
		}

		super.paint(g);
	}

	@Override
	public final void handleInput() {
		if (opaqueGuard != opaqueGuard) {
		}

		// Stepping back below zero jumps to labels.length; stepping forward past labels.length
		// returns to indexTable[2].
		if (GameScreen.keyHeld[indexTable[4]]) {
			this.selectedIndex -= indexTable[3];
			if (this.selectedIndex < 0) {
				this.selectedIndex = this.labels.length;
			}

			this.renderer.centerAt(this.selectedIndex * this.renderer.cellSize);
		} else if (GameScreen.keyHeld[indexTable[1]]) {
			this.selectedIndex += indexTable[3];
			if (this.selectedIndex > this.labels.length) {
				this.selectedIndex = indexTable[2];
			}

			this.renderer.centerAt(this.selectedIndex * this.renderer.cellSize);
		}

		if (GameScreen.keyHeld[indexTable[4]] || GameScreen.keyHeld[indexTable[1]]) {
			GameScreen.clearFlags();

			int i;
			for (i = indexTable[2]; i < this.items.length; ++i) {
				this.items[i].focused = indexTable[2] != 0;
			}

			// A selection at or past items.length leaves no field focused, for example
			// labels.length after wrapping.
			if (this.selectedIndex < this.items.length) {
				this.items[this.selectedIndex].focused = indexTable[3] != 0;
			}

			this.renderer.centerAt(this.selectedIndex * this.renderer.cellSize);
		}

		if (GameScreen.isPointerInRect(this.originX, this.originY, this.screenHeight, this.menuHeight)
				&& GameScreen.pointerDown) {
			// A press inside the panel selects the last field whose rectangle holds the pointer;
			// focus only changes when a key is held.
			for (int i = indexTable[2]; i < this.items.length;++i) {
				if (GameScreen.isPointerInRect(this.items[i].originX, this.items[i].originY, this.items[i].width, this.items[i].height)) {
					this.selectedIndex = i;
				}
			}
		}

		super.handleInput();
		// Flags are cleared after the superclass has seen them, so this frame's input is not read
		// again.
		GameScreen.clearFlags();
	}

	@Override
	public final void show() {
		if (opaqueGuard != opaqueGuard) {
		}

		super.show();
		// Each showing starts the scroller from its reset state.
		this.renderer.reset();
	}

	@Override
	public final void handle(int action, Object data) {
		if (opaqueGuard != opaqueGuard) {
		}

		switch (action) {
		// Action 1 sends seven field texts in slot order, clears the dialog flag and shows the
		// World screen; other actions do nothing.
		case 1:
			ServerSender sender = ServerSender.getInstance();
			String value0 = this.items[indexTable[2]].getText();
			String value1 = this.items[indexTable[3]].getText();
			String value2 = this.items[indexTable[4]].getText();
			String value3 = this.items[indexTable[5]].getText();
			String value4 = this.items[indexTable[6]].getText();
			String value5 = this.items[indexTable[7]].getText();
			String value6 = this.items[indexTable[8]].getText();
			sender.sendSevenStrings(value0, value1, value2, value3, value4, value5, value6);
			GameScreen.inputDialogOpen = indexTable[2] != 0;
			World.getInstance().show();
		default:
		}
	}
}
