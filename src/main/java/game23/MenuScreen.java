/*
 * Drives a menu screen that lays out a framed title and a column of label rows, draws them each
 * frame with the selected row highlighted, and turns key flags or pointer taps into a selection.
 * Layout, colours and codes come from an int table unpacked at class load; activate computes the
 * geometry that render and handleInput both rely on, so it must run before either. A tap forwards
 * a code to accept, whose reset path clears storage and starts a new session. saveIndex and
 * loadIndex store an int through RMS under a key decoded at load.
 */
package game23;

public final class MenuScreen extends MenuScreen2 implements Listener {

	/**
	 * Index of the highlighted row; render compares each row index with it, and handleInput sets
	 * it from keys or from the pointer position.
	 */
	private int selectedIndex = constants[0];
	private int itemWidth;
	private int itemY;
	private int itemHeight;

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] data) {
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] ks = {};
        for (int i = 0; i < len; i++) {
            int v = (data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (ks[(i * 7 + 3) & 0x0F] & 0xFF);
            out[i] = (byte) ((v - (ks[i & 0x0F] & 0xFF)) & 0xFF);
        }
        int cs = 0;
        for (int i = 0; i < len; i++) {
            cs = cs * 31 + (out[i] & 0xFF);
            cs = cs & 0xFFFF;
        }
        if (cs != ((data[len] & 0xFF) << 8 | (data[len + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(out, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
    
    private int x;
	private static int guard;
	

	private static String storeKey;
    static { initStrings(); }

	private static int[] constants;
	private static String constantData;
    static { initConstants(); }
    // Unpacks four chars of the decoded string into each int.
    private static void initConstants() {
        int count = constantData.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = (constantData.charAt(i * 4) << 24)
                          | (constantData.charAt(i * 4 + 1) << 16)
                          | (constantData.charAt(i * 4 + 2) << 8)
                          | constantData.charAt(i * 4 + 3);
        }
    }

	@Override
	public final void onHide() {
		// Advances the shared scroll offset each time the screen hides, wrapping it back to the
		// same base value that activate assigns once it passes a bound scaled by the screen width.
		World.scrollOffset += constants[6];
		if (World.scrollOffset > GameScreen.screenWidth * constants[32] + constants[7]) {
			World.scrollOffset = constants[7];
		}
		super.onHide();
	}
    
	private static void initStrings() {
        // storeKey is the RMS record name shared by saveIndex and loadIndex.
        storeKey = decodeString(new byte[]{});
        constantData = decodeString(new byte[]{35,65,-57,-127,-15,-112,40,121,-53,102,24,43,-86,-1,75,-108,-74,-42,104,-101,-122,-127,37,-50,-101,86,-56,-7,90,47,123,-59,-58,-90,56,-52,86,113,-43,-38,-63,6,-72,-115,-60,72,-85,52,22,52,-120,-16,38,33,-40,-40,123,-10,104,-33,58,79,-37,38,70,70,-40,0,-79,87,-75,120,11,92,88,109,-25,-4,-29,84,118,-12,-10,-21,-58,-63,122,-56,-37,-106,8,24,-102,-17,59,124,-122,-26,120,70,-106,-79,21,-44,-21,70,-8,-60,74,-33,107,-62,-42,-74,72,-88,102,97,-59,-70,-69,54,-88,-119,122,15,-101,24,-26,41,-63,-105,54,47,77,-6,35,-92,-16,-83,42,127,-61,20,54,86,-9,16,6,1,-106,72,27,-42,-126,72,-70});
    }
    
	@Override
	public final void activate() {
		World.worldHeight = GameScreen.screenHeight;

		// One theme value is swapped for a fixed theme; any other theme is replaced by the current
		// LevelState.direction before that field is re-rolled below.
		if (GameScreen.levelTheme == constants[1]) {
			GameScreen.loadLevelTheme(constants[2]);
		} else {
			GameScreen.loadLevelTheme(LevelState.direction);
		}

		super.activate();

		if (World.overlayBlock != null) {
			World.overlayBlock = null;
		}

		// The millisecond clock modulo 9 gives a direction from 0 to 8, and two excluded values
		// are then mapped onto a third.
		LevelState.direction = (byte) (System.currentTimeMillis() % 9);
		if (LevelState.direction == constants[3] || LevelState.direction == constants[4]) {
			LevelState.direction = (byte)constants[5];
		}

		World.setActive(constants[6] != 0);
		World.scrollOffset = constants[7];
		itemWidth = constants[8];
		itemHeight = constants[9];

		// Smaller item dimensions replace the defaults for one exact screen width or for short
		// screens.
		if (GameScreen.screenWidth == constants[10] || GameScreen.screenHeight <= constants[11]) {
			itemWidth = constants[12];
			itemHeight = constants[13];
		}

		// The frame origin is found by dividing the screen size and the item size by the same
		// constant and subtracting; render and the hit test in handleInput both start from x and
		// itemY.
		x = GameScreen.screenWidth / constants[1] - itemWidth / constants[1];
		itemY = GameScreen.screenHeight / constants[1] - itemHeight / constants[1];

		if (GameScreen.screenHeight <= constants[14]) {
			itemY -= constants[15];
		}

		// In pointer mode the top widget gets an empty label; it reports to this screen, while the
		// right widget reports to the game screen instance.
		topItem = new Widget(GameScreen.hasPointerMode ? "" : Texts.continueLabel, this, constants[16], null);
		rightItem = new Widget(Texts.newGameLabel, GameScreen.instance, constants[17], null);

		selectedIndex = constants[0];
		if (!GameScreen.hasPointerMode) {
			selectedIndex = constants[2];
		}

		// On wide pointer screens both widgets are moved to one shared row near the bottom edge.
		if (GameScreen.hasPointerMode && GameScreen.screenWidth >= constants[18]) {
			topItem.posX = GameScreen.screenWidth / constants[1] - constants[19];
			rightItem.posX = GameScreen.screenWidth / constants[1] + constants[20];
			rightItem.posY = GameScreen.screenHeight - constants[21];
			topItem.posY = GameScreen.screenHeight - constants[21];
		}
	}

	@Override
	public final void render(ScaledGraphics g) {
		g.setColor(constants[2]);
		g.fillRect(constants[2], constants[2], GameScreen.screenWidth, GameScreen.screenHeight);
		GameScreen.drawBackground(g);
		MenuStyle.drawFrame(x, itemY, itemWidth, itemHeight, g);
		g.setColor(MenuStyle.shadowColor);

		// The fill and the outline use identical geometry, sized from the title's width, so the
		// outline sits exactly on the shaded box.
		g.fillRoundRect(
			GameScreen.halfWidth - BitmapFont.fontO.stringWidth(Texts.titleText) / constants[1] - constants[22],
			itemY + constants[23],
			BitmapFont.fontO.stringWidth(Texts.titleText) + constants[24],
			constants[25],
			constants[4],
			constants[4]
		);

		g.setColor(MenuStyle.focusColor);
		g.drawRoundRect(
			GameScreen.halfWidth - BitmapFont.fontO.stringWidth(Texts.titleText) / constants[1] - constants[22],
			itemY + constants[23],
			BitmapFont.fontO.stringWidth(Texts.titleText) + constants[24],
			constants[25],
			constants[4],
			constants[4]
		);

		BitmapFont.fontO.drawString(g, Texts.titleText, GameScreen.halfWidth, itemY + constants[22], constants[1]);

		String[] labels = Texts.itemLabels;
		int menuY = itemY + constants[26];

		// Rows are spaced constants[19] apart; the same spacing is the divisor in handleInput that
		// maps a pointer position back to a row, so the two must change together.
		for (int idx = constants[2]; idx < labels.length; idx++) {
			g.setColor(MenuStyle.shadowColor);
			g.fillRect(x + constants[15], menuY + idx * constants[19], itemWidth - constants[27], constants[28]);

			g.setColor(constants[29]);
			g.drawRect(x + constants[15], menuY + idx * constants[19], itemWidth - constants[27], constants[28]);

			// The highlight is painted over the plain row before the label, so the text stays on
			// top.
			if (idx == selectedIndex) {

				g.setColor(MenuStyle.focusColor);
				g.fillRect(x + constants[15], menuY + idx * constants[19], itemWidth - constants[27], constants[28]);
				
				g.setColor(constants[30]);
				g.drawRect(x + constants[15], menuY + idx * constants[19], itemWidth - constants[27], constants[28]);

			}

			BitmapFont.fontF.drawString(g, labels[idx], x + itemWidth / constants[1], menuY + idx * constants[19] + constants[31], constants[1]);
		}

		super.render(g);
		MenuStyle.drawItems(g, leftItem, topItem, rightItem);
	}

    public static void saveIndex(int value) {
        // Persists the value under storeKey; loadIndex reads back the same record.
        RMS.writeInt(storeKey, value);
    }

	@Override
	public final void accept(int value, Object obj) {
		switch (value) {
			// Only code 1000 acts: it drops the overlay, resets storage, starts a new session,
			// selects a level and activates the main menu, in that order; every other code is
			// ignored.
			case 1000:
				GameScreen.currentOverlay = null;
				RMS.reset();
				GameScreen.initGameSession();
				LevelMenuScreen.selectLevel(constants[2]);
				GameScreen.mainMenu.activate();
				break;
			default:
				break;
		}
	}

	@Override
	public final void handleInput() {
		// Any of the four key flags toggles the selection: index 0 becomes constants[6], and any
		// other index becomes constants[2].
		if (GameScreen.chunkFlags[constants[1]]
			|| GameScreen.chunkFlags[constants[5]]
			|| GameScreen.chunkFlags[constants[4]]
			|| GameScreen.chunkFlags[constants[31]]) {
			selectedIndex = selectedIndex == 0 ? constants[6] : constants[2];
		}

		if (GameScreen.blockInput && GameScreen.isPointerWithinBounds(x + constants[15], itemY + constants[33], itemWidth - constants[15], constants[34])) {
			if (GameScreen.selectionActive) {
				// Integer division turns the pointer's offset below the list top into a row; if
				// the row height were 20, an offset of 45 would give row 2.
				selectedIndex = (GameScreen.pointerY - (itemY + constants[33])) / constants[19];
			}

			// The tap is routed through accept, so what it does depends on whether this code is
			// the one accept handles.
			accept(constants[16], null);
		}

		super.handleInput();
		// Blocked keys are cleared only after the superclass has handled this frame's input.
		GameScreen.clearBlockedKeys();
	}

    public static int loadIndex() {
        return RMS.readInt(storeKey);
    }
}
