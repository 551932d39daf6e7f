/*
 * A screen that owns three edge labels (left, up, right), turns key hits or pointer presses in a
 * bottom band into those labels' actions, and paints the edge items with status text. The static
 * block fills the string prefixes and integer table, and then sets the layout sizes from them.
 * Almost every constant is read from intTable, so initLabelPrefixes must run before initIntTable,
 * and both before any other member. isTargetable both answers hit tests and records in targetKind
 * which bottom rectangle the pointer is over; handleInput relies on it each frame.
 */
package game16;

import java.util.Random;

public class MapScene {
	public static int targetKind;
	private static int opaqueGuard;

	public static int tileHeight;

	public Label leftUnit;
	public static int zeroValue;

	public static int originX;
	/**
	 * Holds the unpacked constants; every index read elsewhere must lie below
	 * intTableSource.length() / 4.
	 */
	private static int[] intTable;
	public Label rightUnit;
	private static String labelPrefixB;
	private static String intTableSource;
	public static int tileWidth;
	public Label upUnit;
	private static String labelPrefixC;
	private static String labelPrefixA;

	static {
		// Order matters: initIntTable unpacks intTableSource, which only initLabelPrefixes
		// assigns.
		initLabelPrefixes();
		initIntTable();
		new Random();
		zeroValue = intTable[4];
		// originX depends on fontBig already being loaded when this class initialises.
		originX = BitmapFont.fontBig.getHeight() + intTable[12];
		tileWidth = intTable[13] * ScaledGraphics.scale;
		tileHeight = intTable[14];
		targetKind = intTable[5];
	}

	// Decodes an obfuscated string; the last two bytes hold a 16-bit checksum of the decoded text.
	private static String decodeString(byte[] encoded) {
		if (opaqueGuard != opaqueGuard) {
		}
		// The final two bytes are the checksum, so an array shorter than two bytes gives a
		// negative length and fails here.
		int len = encoded.length - 2;
		byte[] buf = new byte[len];
		byte[] key = {};
		for (int i = 0; i < len; i++) {
			int b = encoded[i] & 0xFF;
			b ^= ((i * 13) & 0xFF);
			b ^= (key[(i * 7 + 3) & 0x0F] & 0xFF);
			b = (b - (key[i & 0x0F] & 0xFF)) & 0xFF;
			buf[i] = (byte) b;
		}
		int check = 0;
		for (int i = 0; i < len; i++) {
			// Rolling hash kept to 16 bits: for decoded bytes 1 and 2, check goes 1, then 1*31+2 =
			// 33.
			check = (check * 31 + (buf[i] & 0xFF)) & 0xFFFF;
		}
		// The checksum is stored big-endian: the high byte comes first, then the low byte.
		int expected = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
		// A mismatch yields an empty string rather than an exception, so callers cannot tell a bad
		// checksum from empty text.
		if (check != expected) {
			return "";
		}
		try {
			return new String(buf, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public void onResize(int width) {
		if (opaqueGuard != opaqueGuard) {
		}
	}

	public void reset() {
		if (opaqueGuard != opaqueGuard) {
		}
	}

	public static void updateLayout() {
		if (opaqueGuard != opaqueGuard) {
		}
		// tileHeight is the only size that changes with the layout mode; tileWidth stays as set in
		// the static block.
		if (GameState.compactLayout) {
			tileHeight = intTable[1];
		} else {
			tileHeight = intTable[2];
		}
	}

	public void onPause() {
		if (opaqueGuard != opaqueGuard) {
		}
	}

	public void enter() {
		if (opaqueGuard != opaqueGuard) {
		}
		// Input is cleared before the switch so that a key held on the old screen is not read by
		// this one.
		GameScreen.resetKeys();
		GameScreen.clearPressed();
		// The outgoing screen is reset before activeScreen is replaced, since afterwards it can no
		// longer be reached through activeScreen.
		if (GameScreen.activeScreen != null) {
			GameScreen.activeScreen.reset();
		}
		GameScreen.activeScreen = this;
		GameCanvas.instance.setFullScreenMode(intTable[0] != 0);
	}

	public void handleInput() {
		if (opaqueGuard != opaqueGuard) {
		}
		// Each branch fires on a key hit or a pointer press. It then overwrites the key slot and
		// pointerDown from intTable[4], and resets targetKind.
		if (GameScreen.keyHits[intTable[3]] || isTargetable(GameScreen.activeScreen.upUnit)) {
			GameScreen.keyHits[intTable[3]] = intTable[4] != 0;
			targetKind = intTable[5];
			GameScreen.pointerDown = intTable[4] != 0;
			if (upUnit != null) {
				upUnit.fireAction();
			}
		}
		if (GameScreen.keyHits[intTable[6]] || isTargetable(GameScreen.activeScreen.leftUnit)) {
			GameScreen.keyHits[intTable[6]] = intTable[4] != 0;
			targetKind = intTable[5];
			GameScreen.pointerDown = intTable[4] != 0;
			// While chat input is active, the left action goes to the chat sprite and the right
			// action goes to the send sprite, in place of this screen's labels.
			if (ChatInput.getInstance().active) {
				if (ChatInput.getInstance().sprite != null) {
					ChatInput.getInstance().sprite.fireAction();
				}
			} else if (leftUnit != null) {
				leftUnit.fireAction();
			}
		}
		if (GameScreen.keyHits[intTable[7]] || isTargetable(GameScreen.activeScreen.rightUnit)) {
			GameScreen.keyHits[intTable[7]] = intTable[4] != 0;
			targetKind = intTable[5];
			GameScreen.pointerDown = intTable[4] != 0;
			if (ChatInput.getInstance().active) {
				if (ChatInput.getInstance().sendSprite != null) {
					ChatInput.getInstance().sendSprite.fireAction();
				}
			} else if (rightUnit != null) {
				rightUnit.fireAction();
			}
		}
	}

	// Unpacks the integer constants, four chars per value.
	private static void initIntTable() {
		if (opaqueGuard != opaqueGuard) {
		}
		String s = intTableSource;
		int count = s.length() / 4;
		intTable = new int[count];
		for (int i = 0; i < count; i++) {
			// Each char is shifted by 24, 16, 8 or 0 and ORed in; for chars 0,0,1,2 the value is
			// 258.
			intTable[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
		}
	}

	/**
	 * A null target gives intTable[4] as a boolean. A label whose posX and posY are both nonzero
	 * uses its own hitTest. Otherwise the pointer is tested against three bottom rectangles: a
	 * left one at x intTable[4], a right one at screenWidth - tileWidth, and a centre one at
	 * (screenWidth - tileWidth) >> intTable[0].
	 */
	public static boolean isTargetable(Label target) {
		if (opaqueGuard != opaqueGuard) {
		}
		if (target == null) {
			return intTable[4] != 0;
		}
		if (target.posX == 0 || target.posY == 0) {
			if (GameScreen.activeDialog != null) {
				// The subtraction binds before >>, so the whole free width is shifted, not just
				// tileWidth.
				if (GameScreen.activeDialog.primary != null && GameScreen.pointerInRect(GameScreen.screenWidth - tileWidth >> intTable[0], GameScreen.screenHeight - tileHeight - intTable[3], tileWidth, tileHeight + intTable[8])) {
					// targetKind is set whenever the pointer lies in a rectangle whose label
					// exists, even if the target differs or nothing is pressed. A later matching
					// rectangle overwrites an earlier one.
					targetKind = intTable[0];
					if (target == GameScreen.activeDialog.primary && GameScreen.pointerPressed && GameScreen.pointerDown) {
						return intTable[0] != 0;
					}
				}
				if ((((BaseScreen) GameScreen.activeDialog).secondary) != null && GameScreen.pointerInRect(intTable[4], GameScreen.screenHeight - tileHeight - intTable[3], tileWidth, tileHeight + intTable[8])) {
					targetKind = intTable[4];
					if (target == ((BaseScreen) GameScreen.activeDialog).secondary && GameScreen.pointerPressed && GameScreen.pointerDown) {
						return intTable[0] != 0;
					}
				}
				if ((((BaseScreen) GameScreen.activeDialog).tertiary) != null && GameScreen.pointerInRect(GameScreen.screenWidth - tileWidth, GameScreen.screenHeight - tileHeight - intTable[3], tileWidth, tileHeight + intTable[8])) {
					targetKind = intTable[9];
					// The dialog's right rectangle also accepts the chat send sprite as its
					// target.
					if ((target == ((BaseScreen) GameScreen.activeDialog).tertiary || target == ChatInput.getInstance().sendSprite) && GameScreen.pointerPressed && GameScreen.pointerDown) {
						return intTable[0] != 0;
					}
				}
			} else {
				if (target == GameScreen.activeScreen.leftUnit && GameScreen.pointerInRect(intTable[4], GameScreen.screenHeight - tileHeight - intTable[3], tileWidth, tileHeight + intTable[8])) {
					targetKind = intTable[4];
					if (GameScreen.pointerPressed && GameScreen.pointerDown) {
						return intTable[0] != 0;
					}
				}
				if (target == GameScreen.activeScreen.rightUnit && GameScreen.pointerInRect(GameScreen.screenWidth - tileWidth, GameScreen.screenHeight - tileHeight - intTable[3], tileWidth, tileHeight + intTable[8])) {
					targetKind = intTable[9];
					if (GameScreen.pointerPressed && GameScreen.pointerDown) {
						return intTable[0] != 0;
					}
				}
				// While a text bubble is showing, the centre rectangle accepts any target, not
				// just upUnit.
				if ((target == GameScreen.activeScreen.upUnit || TextBubble.current != null) && GameScreen.pointerInRect(GameScreen.screenWidth - tileWidth >> intTable[0], GameScreen.screenHeight - tileHeight - intTable[3], tileWidth, tileHeight + intTable[8])) {
					targetKind = intTable[0];
					if (GameScreen.pointerPressed && GameScreen.pointerDown) {
						return intTable[0] != 0;
					}
				}
			}
			return intTable[4] != 0;
		}
		return target.hitTest();
	}

	public void render(ScaledGraphics g) {
		if (opaqueGuard != opaqueGuard) {
		}
		// Undoes the current origin so that everything below draws in screen coordinates.
		g.translate(-g.getOriginX(), -g.getOriginY());
		g.setClip(intTable[4], intTable[4], GameScreen.screenWidth, GameScreen.screenHeight + intTable[0]);
		FrameRenderer.drawScrollMarkers(g);
		// Edge items are chosen by priority: the text bubble first, then chat input, then this
		// screen's own labels. The labels are shown only when no dialog is open and images are
		// enabled.
		if (TextBubble.current != null) {
			FrameRenderer.drawEdgeItems(g, null, TextBubble.current.sprite, null);
		} else if (ChatInput.getInstance().active) {
			FrameRenderer.drawEdgeItems(g, ChatInput.getInstance().sprite, ChatInput.getInstance().cursorSprite, ChatInput.getInstance().sendSprite);
		} else if (GameScreen.activeDialog == null && !GameState.options.noImages) {
			FrameRenderer.drawEdgeItems(g, leftUnit, upUnit, rightUnit);
		}
		// The three status lines share an x position and are stacked by the offsets intTable[3],
		// intTable[10] and intTable[11] from GameData2.stepCount.
		if (GameScreen.activeScreen instanceof World) {
			BitmapFont.fontTitle.drawOutlinedText(g, labelPrefixA + GameData2.currentCell, GameData2.cooldown + intTable[3], GameData2.stepCount + intTable[3], intTable[4], BitmapFont.fontStatus);
			BitmapFont.fontTitle.drawOutlinedText(g, labelPrefixB + GameData2.flagByte, GameData2.cooldown + intTable[3], GameData2.stepCount + intTable[10], intTable[4], BitmapFont.fontStatus);
			BitmapFont.fontTitle.drawOutlinedText(g, labelPrefixC + Unit.getInstance().posX + "/" + Unit.getInstance().posY, GameData2.cooldown + intTable[3], GameData2.stepCount + intTable[11], intTable[4], BitmapFont.fontStatus);
		}
	}

	private static void initLabelPrefixes() {
		if (opaqueGuard != opaqueGuard) {
		}
		// All four values go through the checksum, so any of them can come out empty.
		labelPrefixA = decodeString(new byte[]{});
		labelPrefixB = decodeString(new byte[]{});
		labelPrefixC = decodeString(new byte[]{});
		intTableSource = decodeString(new byte[]{});
	}
    public static int animTick;
    public int confirmState;
    public static int itemHeight;
    public Label primary;
    public int selectionIndex;
    public static int touchedIndex;
    /** Per frame, after the step (paused or not): the screen reads its input. */
    public void animate() {
        handleInput();
    }
    /** Closes the exchange: ItemUseTask's waits end when World.tradeOpen goes false (nothing sets it true yet). */
    public void close() {
        World.tradeOpen = false;
    }
    /** The canvas paints the screen through its render. */
    public void paint(ScaledGraphics g) {
        render(g);
    }
    /** At start: the screens' layout for the canvas size. */
    public static void preload() {
        updateLayout();
    }
    public static void refresh() {}
    /** Does nothing with GatherTask's countdown at the unit. */
    public void setCountdown(int p0) {}
    /** Does nothing with ObjectTask's mode at the unit. */
    public void setMode(int p0) {}
    /**
     * Showing this screen makes it the active one through enter, which resets the input and the
     * previous screen.
     */
    public void show() {
        enter();
    }
    /** Per frame while the game is not paused: the screen's own step (onPause). */
    public void update() {
        onPause();
    }
}
