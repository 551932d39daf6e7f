/*
 * Drives the account form screen: up to four text fields (nick, password, repeat password and one
 * more), soft buttons, an animated backdrop, rotating help text and the menu and dialog events
 * they fire. A static block builds the string fields and then the int constant table, which the
 * constructor and every later method read. Each frame, onPause updates the animation and fields,
 * handleInput moves the selection by keys or pointer, render paints, and onTick routes typed keys
 * to the selected field. Soft-button and dialog Sprites carry event codes back into onEvent, which
 * validates input, writes settings to RMS and sends requests through PacketSender.
 */
package game7;

import javax.microedition.lcdui.Image;

public final class GameMenuScreen extends MenuScreen3 implements EventListener
{
	private String playerName;
	private TextInputField firstButton;
	private TextInputField secondButton;
	private TextInputField thirdButton;
	private TextInputField fourthButton;
	/** The current scroll offset (Y). */
	private int scrollY;
	/** The target scroll offset (Y). */
	private int targetScrollY;
	/**
	 * Index of the focused field; key navigation wraps it between constantTable[1] and
	 * constantTable[21], and pointer taps set it directly.
	 */
	private int selectedIndex;
	/**
	 * Running y coordinate used while stacking the fields; after the constructor it holds the
	 * fourth field's y, not the first's.
	 */
	private int buttonY;
	private int speed;
	/**
	 * Bob animation state stepped in onPause; while bobOffset is negative the animation is frozen.
	 */
	private int bobOffset;
	private int bobPhase;
	private int bobSpeed;
	private Sprite primaryItem;
	private Sprite secondaryItem;
	private Sprite pausedItem;
	private Sprite currentItem;
	/**
	 * When true the third and fourth fields are updated, painted, hit-tested and given keys;
	 * otherwise only the first two are.
	 */
	private boolean extendedMenu;
	/**
	 * Index into StringTable.helpTexts for the rotating help text; a negative value turns rotation
	 * off.
	 */
	private int frameIndex;
	/**
	 * Width shared by all four fields, clamped between constantTable[16] and constantTable[17].
	 */
	private int offsetX8;
	/**
	 * Help text split to fit the screen width; null until the first rotation step, so render draws
	 * nothing in that branch until then.
	 */
	private String[] helpLines;
	/**
	 * Local on/off flag flipped by event 2001 and the pointer toggle; onPause picks the sound on
	 * or off label from it.
	 */
	private boolean soundEnabled;

	/**
	 * Drawn above the form only on screens taller than constantTable[18]; null skips it.
	 */
	public static Image iconImage;
	public static String title;
	public static boolean active;

    private static int[] constantTable;
    private static String constantData;
    private static String helpUrl;
    private static String unknownLabel;
    private static String blankLabel;
    private static String settingsKey;
    private static String scoreKey;
    private static String soundKey;
    private static String restartScreenId;
    private static String dialogMessage1;
    private static String dialogMessage2;
    private static String yesLabel;
    private static String noLabel;
    private static String urlPrefix;
    private static String storeUrl;
    private static String titleText;
    /**
     * Set to the most recently constructed screen and handed out by getInstance.
     */
    private static GameMenuScreen instance2;

    /** Only ever compared with itself, so the guards that use it never pass. */
    private static int stubCounter = 0;

    /**
     * Sets every string field from packed bytes; constantData must be set here before
     * initConstants20 reads it.
     */
    private static void initStrings() {
        if (stubCounter != stubCounter) { int copy = stubCounter; }
        settingsKey = unpack(new byte[]{});
        restartScreenId = unpack(new byte[]{});
        blankLabel = unpack(new byte[]{});
        urlPrefix = unpack(new byte[]{});
        soundKey = unpack(new byte[]{});
        unknownLabel = unpack(new byte[]{});
        storeUrl = unpack(new byte[]{});
		scoreKey = unpack(new byte[]{51, -87, 31, -35, 118, 9, 78, 9, -73, 32, 0, -12});
        yesLabel = unpack(new byte[]{});
        noLabel = unpack(new byte[]{});
        dialogMessage1 = unpack(new byte[]{-51, 59, 92, 119, 114, 72, 67, 9, -22, -19, 98, -39, -7, -47, -20, -84, -96, 120, 22, 11, 67, 89, 21, 125, 33, 0, 50, 108, -22, -39, 67, 45, 79, 124, -43, 87, -35, 113, -24, -88, 20, 61, -34, -54, 106, 50, -101, -101, 74, 75, -45, -73, 48, -12, -75, -63, 92, 94, -110, -52, -110, 111, -26, 58, 118, -29, 11, 16, 48, -120, -68, 82, 38, 30, 21, -103, -65, 10, -59, -127, 20, 104, 34, -89, 78, -39, 85, 97, -93, 110, 25, -70, -41, 25, 10, 18, 76, 50, -115, 11, -128, 99, 38, 106, 32, 10, 2, 95, -42, -59, 15, 25, 28, 98, -127, -38, 112, -77, -10, -62, -106, -74, -2, -66, -108});
        helpUrl = unpack(new byte[]{55, -84, 26, 38, -66, 63, -113, 21, 76, 107, 85, 110, -7, -45, 108, 119, -6, 112, -25, -11, 92, 110, 0, 127, 33, 46, -125, -71, 72, 2, 73, 86, -120, 48, 112, -58, -120, 88, 63, -73, -47, 79, 38, -62, 65, 54, -103, -42, -103, -52, -121, 99, -26, -11, -93, -122, 12, -67, 18, 4, 116, -50, 106});
        dialogMessage2 = unpack(new byte[]{});
        titleText = unpack(new byte[]{});

		constantData = unpack(new byte[]{74, -39, 75, 85, 5, -81, -29, -17, 32, -67, -61, -7, 107, 105, -49, -28, 95, -56, 127, -119, 107, 56, -114, 1, 127, -115, 19, -37, 52, 100, -66, -9, -18, 125, -25, -71, -31, 11, -65, 20, -127, -32, -92, 36, -93, -119, 47, 74, -8, 104, 22, 38, 90, -104, 46, -31, -100, 45, -77, -119, 103, -39, 95, 26, 10, -64, -58, -42, -128, -40, 30, -79, -32, -66, -125, -71, 43, 79, -113, 42, -97, -54, 63, -122, -80, 120, 12, -20, 48, 77, -45, -105, 59, 121, -65, -6, 123, -8, 102, -74, -97, 8, -66, 17, 13, -99, 35, 25, 84, 73, -17, -125, -6, 56, 86, 102, 25, 27, -99, 33, 80, 20, -80, -25, -69, -103, 6, 23, -101, -104, 6, 23, 0, -24, 94, -15, -120, 61, 67, 121, 62, -23, 79, 106, 26, -92, -10, -58, 112, -59, 14, -127, -16, -4, -109, -87, 27, -5, 5, 58, -81, 56, 100, 108, -96, 72, -2, 59, -64, 93, -29, -32, 75, 9, -81, 20, 127, -24, -106, -77, -48, 24, -82, 123, 16, -83, 51, 49, 123, 89, 38, -79, 79, -40, 47, 47, 0, 40, -57, 123, 96, -3, 0, 68, -7, -87, 15, -89, -38, 123, 54, 6, 61, 58, -122, -63, -80, 56, -111, 46, -37, -7, -58, -119, -17, 120, -124, -8, -106, -120, 62, -128, 78, 125, -93, -103, -8, 11, 12, 10, -65, 118, -99, -26, -112, 46, 66, -95, -48, -113, 49, -126, 59, 4, -119, -105, 104, 24, -117, -124, 5, -58, 123, 96});
	}

	// Decodes a packed string; the last two bytes hold a checksum, and a mismatch yields "".
	private static String unpack(byte[] b) {
		if (stubCounter != stubCounter) { int copy = stubCounter; }
        // The last two bytes are the checksum, so n is the payload length.
        int n = b.length - 2;
		byte[] out = new byte[n];
		byte[] key = new byte[]{};
		for (int i = 0; i < n; i++) {
			// Each output byte XORs the input with (i*13) and a key byte, then subtracts another
			// key byte, masked to 8 bits.
			out[i] = (byte) ((((b[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 15] & 0xFF)) - (key[i & 15] & 0xFF)) & 0xFF);
		}
		int chk = 0;
		// Rolling hash kept to 16 bits; for payload bytes {1, 2} it gives 0*31+1 = 1, then 1*31+2
		// = 33.
		for (int j = 0; j < n; j++) chk = (chk * 31 + (out[j] & 0xFF)) & 0xFFFF;
		// Big-endian 16-bit checksum from the two trailing bytes.
		int stored = ((b[n] & 0xFF) << 8) | (b[n + 1] & 0xFF);
		if (chk != stored) return "";
        // Decoding failure also yields "", the same as a checksum mismatch.
        try { return new String(out, 0, n, "UTF-8"); }
        catch (Exception e) { return ""; }
    }
	static {
		// Order matters: initConstants20 parses constantData, which initStrings fills, and title
		// copies titleText after both have run.
		initStrings();
		initConstants20();
		title = titleText;
	}

	/**
	 * Lays out the fields, restores any saved nick and password and picks soft buttons from the
	 * pointer and screen width; needs the static block to have filled constantTable first.
	 */
	public GameMenuScreen()
	{
		frameIndex = constantTable[6];
		speed = constantTable[2];
		bobOffset = constantTable[1];
		bobPhase = constantTable[7];
		bobSpeed = constantTable[4];
		playerName = "";
		instance2 = this;
		extendedMenu = constantTable[1] != 0;
		// The time modulo 9 gives a backdrop level of 0 to 8; if it hits either of two excluded
		// values it is replaced by constantTable[10].
		if((MapRenderer.alphaLevel = (byte)(System.currentTimeMillis() % 9L)) == constantTable[8] || MapRenderer.alphaLevel == constantTable[9]) MapRenderer.alphaLevel = (byte)constantTable[10];
        GameState.setActive(constantTable[4] != 0);
        GameState.scrollOffset = constantTable[11];
		// Taller screens use a smaller offset from mid-height for the scroll target.
		if(MainGameCanvas.screenHeight > constantTable[12]) targetScrollY = (MainGameCanvas.halfHeight - constantTable[13]);
		else targetScrollY = (MainGameCanvas.halfHeight - constantTable[14]);
		scrollY = constantTable[0];
		// Field width follows the screen width minus a margin, then is clamped on both sides.
		offsetX8 = MainGameCanvas.screenWidth - constantTable[15];
		if(offsetX8 < constantTable[16]) offsetX8 = constantTable[16];
		if (offsetX8 > constantTable[17]) offsetX8 = constantTable[17];
		buttonY = (MainGameCanvas.halfHeight - MenuScreen3.spacing - constantTable[8]);
        // Very short screens use a fixed top position instead of one derived from mid-height.
        if (MainGameCanvas.screenHeight <= constantTable[18]) buttonY = constantTable[19];
		firstButton = new TextInputField();
		firstButton.label = StringTable.nickLabel;
        firstButton.x = ((MainGameCanvas.halfWidth - constantTable[19] - constantTable[20]));
		firstButton.y = buttonY;
		firstButton.width = offsetX8;
		firstButton.height = (MenuScreen3.spacing + constantTable[2]);
		firstButton.selected = constantTable[4] != 0;
		firstButton.setInputMode(constantTable[21]);
		// These statics are shared by every TextInputField, so setting them here affects all
		// fields.
		TextInputField.midlet = GameMidlet.instance;
        TextInputField.screen = GameScreen3.instance;

		secondButton = new TextInputField();
		secondButton.label = StringTable.passwordLabel;
        secondButton.x = ((MainGameCanvas.halfWidth - constantTable[19] - constantTable[20]));
        // Each field sits constantTable[22] below the previous one because buttonY is advanced in
        // place.
        secondButton.y = (buttonY += constantTable[22]);
		secondButton.width = offsetX8;
		secondButton.height = (MenuScreen3.spacing + constantTable[2]);
		secondButton.selected = constantTable[1] != 0;
		secondButton.setInputMode(constantTable[2]);

		thirdButton = new TextInputField();
		thirdButton.label = StringTable.repeatPasswordLabel;
		thirdButton.x = ((MainGameCanvas.halfWidth - constantTable[19] - constantTable[20]));
		thirdButton.y = (buttonY += constantTable[22]);
		thirdButton.width = offsetX8;
		thirdButton.height = (MenuScreen3.spacing + constantTable[2]);
		thirdButton.selected = constantTable[1] != 0;
		thirdButton.setInputMode(constantTable[2]);

		fourthButton = new TextInputField();
		fourthButton.label = blankLabel;
		fourthButton.x = ((MainGameCanvas.halfWidth - constantTable[19] - constantTable[20]));
		fourthButton.y = (buttonY += constantTable[22]);
		fourthButton.width = offsetX8;
		fourthButton.height = (MenuScreen3.spacing + constantTable[2]);
		fourthButton.selected = constantTable[1] != 0;
		fourthButton.setInputMode(constantTable[21]);


		soundEnabled = constantTable[4] != 0;
		if(LevelSelectScreen.playerName != null) {
			// A stored name starting with urlPrefix is not shown; both fields start empty instead.
			if(LevelSelectScreen.playerName.startsWith(urlPrefix)) {
				firstButton.setText("");
				secondButton.setText("");
			} else {
				firstButton.setText(LevelSelectScreen.playerName);
				secondButton.setText(LevelSelectScreen.secondaryName);
			}
		}
		selectedIndex = constantTable[1];
		primaryItem = new Sprite(StringTable.okLabel, this, constantTable[23], null);
		secondaryItem = new Sprite(StringTable.soundOffLabel, this, constantTable[24], null);
		pausedItem = new Sprite(StringTable.submitLabel, this, constantTable[25], null);
		// This Sprite is built but not stored.
		new Sprite(StringTable.menuLabel, this, constantTable[26], null);
		if(!extendedMenu) leftButton = currentItem = new Sprite(StringTable.menuLabel, this, constantTable[3], null);
		else leftButton = currentItem = new Sprite(StringTable.backLabel, this, constantTable[5], null);
		// On wide touch screens the OK item takes the right soft button and no top button is
		// shown.
		if(MainGameCanvas.hasPointer && MainGameCanvas.screenWidth >= constantTable[27]) {

			topButton = null;
			super.rightButton = primaryItem;
			return;
		}
		topButton = primaryItem;
		// Otherwise the first field's own menu sits on the right soft button and OK goes to the
		// top slot.
		super.rightButton = firstButton.menu;
	}

	@Override
	public final void show()
	{
		if (stubCounter != stubCounter) { int copy = stubCounter; }
        // Writes a fresh seed string under settingsKey only the first time, when nothing is stored
        // yet.
        if (RMS.read(settingsKey) == null)
		{
            RMS.write(settingsKey, LevelSelectScreen.buildSeedString());
		}
		scrollY = constantTable[0];
		extendedMenu = constantTable[1] != 0;
		GameState.viewHeight = MainGameCanvas.screenHeight;
		// When the current backdrop equals constantTable[2] it loads backdrop constantTable[1];
		// any other value loads the level picked in the constructor.
		if(MainGameCanvas.currentBackdrop == constantTable[2]) MainGameCanvas.loadBackdrop(constantTable[1]);
		else MainGameCanvas.loadBackdrop(MapRenderer.alphaLevel);
		super.show();
		if(GameState.current != null) GameState.current = null;
		// Only an existing chat box is replaced with a fresh empty one; a null box stays null.
		if(MainGameCanvas.chatBox != null) MainGameCanvas.chatBox = new ItemListView();
		MainGameCanvas.isAltControl = constantTable[1] != 0;

		leftButton = currentItem = new Sprite(StringTable.menuLabel, this, constantTable[3], null);
		// Empties the shared GameState entry list each time the screen is shown.
		GameState.entries.removeAllElements();
	}

	@Override
	public final void onLeave() {
		if (stubCounter != stubCounter) { int copy = stubCounter; }
        super.onLeave();
	}

	// Packs every four chars of constantData into one int.
	private static void initConstants20() {
		if (stubCounter != stubCounter) { int copy = stubCounter; }
		String d = constantData;
		int len = d.length() / 4;
		constantTable = new int[len];
		for (int i = 0; i < len; i++) {
			constantTable[i] =
					  (d.charAt(i*4)   << 24)
					| (d.charAt(i*4+1) << 16)
					| (d.charAt(i*4+2) << 8)
					|  d.charAt(i*4+3);
		}
	}

	/**
	 * Runs the per-frame update: backdrop scroll, field updates, scroll easing, soft button
	 * choice, bob animation and help text rotation.
	 */
	@Override
	public final void onPause()
	{
		if (stubCounter != stubCounter) { int copy = stubCounter; }
		// The backdrop offset grows each frame and jumps back to its start once it passes a limit
		// that scales with the screen width.
		if ((GameState.scrollOffset += constantTable[4]) > constantTable[11] + (MainGameCanvas.screenWidth * constantTable[21])) GameState.scrollOffset = constantTable[11];
		firstButton.update();
		secondButton.update();
		if(extendedMenu) {
			thirdButton.update();
			fourthButton.update();
		}
		// Eases scrollY toward the target by a shifted fraction of the gap; with a shift of 1 and
		// a gap of 100 it moves 50, then 25, and so on.
		if(targetScrollY != scrollY) scrollY += (targetScrollY - scrollY) >> constantTable[4];
		// Touch devices keep the action on the right soft button; key devices use the top slot,
		// showing the sound toggle when selectedIndex is constantTable[2] and the form is not
		// extended.
		if(MainGameCanvas.hasPointer) {
			topButton = null;
			if(extendedMenu) super.rightButton = pausedItem;
			else super.rightButton = primaryItem;
		} else {
			if(extendedMenu) topButton = pausedItem;
			else if(selectedIndex == constantTable[2]) {
				topButton = secondaryItem;
				if(soundEnabled) topButton.text = StringTable.soundOnLabel;
				else topButton.text = StringTable.soundOffLabel;
			}
			else topButton = primaryItem;
		}
		// Moves the phase by the offset and the offset by speed; a non-positive offset or a
		// positive phase reverses direction, and a positive phase also pulls the offset back.
		if(bobOffset >= 0) {
			bobPhase += bobSpeed * bobOffset;
			bobOffset += bobSpeed * speed;
			if(bobOffset <= 0) bobSpeed = -bobSpeed;
			if(bobPhase > 0) {
				bobSpeed = -bobSpeed;
				bobOffset -= constantTable[2] * speed;
			}
		}
		// Advances the help text once every constantTable[11] frames, wrapping past the last
		// entry, and re-splits it to the screen width minus a margin.
		if(frameIndex >= 0 && (MainGameCanvas.frameCounter % constantTable[11]) == 0) {
			frameIndex += constantTable[4];
			if(frameIndex >= StringTable.helpTexts.length) frameIndex = constantTable[1];
			helpLines = BitmapFont.fontI.splitLines(
                    StringTable.helpTexts[frameIndex],
                    MainGameCanvas.screenWidth - constantTable[28]);
		}
	}

	/**
	 * Moves focus by keys or pointer, then lets the base class handle soft buttons and clears held
	 * keys so one press moves focus once.
	 */
	@Override
	public final void handleInput()
	{
        if (stubCounter != stubCounter) { int copy = stubCounter; }
        // navigate fields via keys
		if(MainGameCanvas.keyHeld[constantTable[2]])
		{
			selectedIndex -= constantTable[4];
			// Moving up from the first field wraps to index constantTable[21].
			if(selectedIndex < 0) selectedIndex = constantTable[21];
		}
		else if(MainGameCanvas.keyHeld[constantTable[40]])
		{
			selectedIndex += constantTable[4];
			if(selectedIndex > constantTable[21]) selectedIndex = constantTable[1];
		}
		// Clears held keys at once so the base class does not act on the same press.
		if(MainGameCanvas.keyHeld[constantTable[2]]|| MainGameCanvas.keyHeld[constantTable[40]])
		{
			MainGameCanvas.clearKeyHeld();
			// Exactly one field is marked selected and its menu becomes the right soft button; in
			// the short form, indices past the second field clear both and leave the right button
			// unchanged.
			if(selectedIndex == constantTable[4])
			{
				firstButton.selected = constantTable[1] != 0;
				secondButton.selected = constantTable[4] != 0;
				thirdButton.selected = constantTable[1] != 0;
				fourthButton.selected = constantTable[1] != 0;
				super.rightButton = secondButton.menu;
			}
			else if(selectedIndex == 0)
			{
				firstButton.selected = constantTable[4] != 0;
				secondButton.selected = constantTable[1] != 0;
				thirdButton.selected = constantTable[1] != 0;
				fourthButton.selected = constantTable[1] != 0;
				super.rightButton = firstButton.menu;
			}
			else
			{
				firstButton.selected = constantTable[1] != 0;
				secondButton.selected = constantTable[1] != 0;
				if(extendedMenu)
				{
					if(selectedIndex == constantTable[2])
					{
						thirdButton.selected = constantTable[4] != 0;
						fourthButton.selected = constantTable[1] != 0;
						super.rightButton = thirdButton.menu;
					}
					else if(selectedIndex == constantTable[21])
					{
						fourthButton.selected = constantTable[4] != 0;
						thirdButton.selected = constantTable[1] != 0;
						super.rightButton = fourthButton.menu;
					}
				}
			}
		}
		if(MainGameCanvas.pointerDown) // pointer clicked
		{
			// Tap tests run top to bottom and the first matching field wins.
			if(MainGameCanvas.isPointerInRectBounds(firstButton.x, firstButton.y, firstButton.width, firstButton.height)) selectedIndex = constantTable[1];
			else if(MainGameCanvas.isPointerInRectBounds(secondButton.x, secondButton.y, secondButton.width, secondButton.height)) selectedIndex = constantTable[4];
			else {
				if (extendedMenu) {
					if(MainGameCanvas.isPointerInRectBounds(thirdButton.x, thirdButton.y, thirdButton.width, thirdButton.height)) selectedIndex = constantTable[2];
					else if(MainGameCanvas.isPointerInRectBounds(fourthButton.x, fourthButton.y, fourthButton.width, fourthButton.height)) selectedIndex = constantTable[21];
				} else if(MainGameCanvas.isPointerInRectBounds(firstButton.x - constantTable[19], MainGameCanvas.halfHeight + constantTable[28], constantTable[13], constantTable[19])) {
					soundEnabled = !soundEnabled ? (constantTable[4] & 1) != 0 : (constantTable[1] & 1) != 0;
				}
				// Any tap outside the first two fields ends with selectedIndex set to
				// constantTable[2], even when it hit the fourth field or the toggle.
				selectedIndex = constantTable[2];
			}
		}
		// The base class runs before keys are cleared so it still sees this frame's input.
		super.handleInput();
		MainGameCanvas.clearKeyHeld();
	}

	/**
	 * Paints the form or, while another screen is active, the help lines; base class painting runs
	 * last so soft buttons draw on top.
	 */
	@Override
	public final void render(ScaledGraphics g)
	{
		if (stubCounter != stubCounter) { int copy = stubCounter; }
		g.setColor(constantTable[1]);
		g.fillRect(constantTable[1], constantTable[1], MainGameCanvas.screenWidth, MainGameCanvas.screenHeight);
        int i = firstButton.y - constantTable[29];
        // Short screens move the icon anchor down by 5 pixels.
        if (MainGameCanvas.screenHeight <= constantTable[30]) i += 5;
		if(MainGameCanvas.activeScreen == null)
		{
			// The extended form uses a taller frame height (constantTable[34]) than the short one
			// (constantTable[35]).
			if(extendedMenu) FrameRenderer.drawFrame((MainGameCanvas.halfWidth - constantTable[31]), (firstButton.y - constantTable[32]), constantTable[33], constantTable[34], g);
			else FrameRenderer.drawFrame((MainGameCanvas.halfWidth - constantTable[31]), (firstButton.y - constantTable[32]), constantTable[33], constantTable[35], g);
			if ((MainGameCanvas.screenHeight > constantTable[18]) && (iconImage != null)) {
                g.drawImage(iconImage, MainGameCanvas.halfWidth, i - constantTable[2], constantTable[21]);
            }
			firstButton.paintWithCursor(g);
			secondButton.paintWithCursor(g);
			if(extendedMenu)
			{
				thirdButton.paintWithCursor(g);
				fourthButton.paintWithCursor(g);
			}
			// Resets the clip to the full screen, since field painting may leave a narrower clip.
			g.setClip(constantTable[1], constantTable[1], MainGameCanvas.screenWidth, MainGameCanvas.screenHeight);
			// placeholders for empty fields
			if(MainGameCanvas.screenWidth > constantTable[12])
			{
				if(firstButton.getText().equals(""))
				{
					// Empty fields show their label as a hint, in fontF when unfocused and fontK
					// when focused.
					if(!firstButton.selected) BitmapFont.fontF.drawString(g, StringTable.nickLabel, firstButton.x + constantTable[8], firstButton.y + constantTable[36], constantTable[1]);
					else BitmapFont.fontK.drawString(g, StringTable.nickLabel, firstButton.x + constantTable[8], firstButton.y + constantTable[36], constantTable[1]);
				}
				if(secondButton.getText().equals(""))
				{
					if(!secondButton.selected) BitmapFont.fontF.drawString(g, StringTable.passwordLabel, secondButton.x + constantTable[8], secondButton.y + constantTable[36], constantTable[1]);
					else BitmapFont.fontK.drawString(g, StringTable.passwordLabel, secondButton.x + constantTable[8], secondButton.y + constantTable[36], constantTable[1]);
				}
				if(extendedMenu)
				{
					if(thirdButton.getText().equals(""))
					{
						if(!thirdButton.selected)
						{
							BitmapFont.fontF.drawString(g, StringTable.repeatPrefix, thirdButton.x + constantTable[8], thirdButton.y + constantTable[36], constantTable[1]);
							BitmapFont.fontF.drawString(g, StringTable.passwordLabel, thirdButton.x + constantTable[37], thirdButton.y + constantTable[36], constantTable[1]);
						}
						else
						{
							BitmapFont.fontK.drawString(g, StringTable.repeatPrefix, thirdButton.x + constantTable[8], thirdButton.y + constantTable[36], constantTable[1]);
							BitmapFont.fontK.drawString(g, StringTable.passwordLabel, thirdButton.x + constantTable[37], thirdButton.y + constantTable[36], constantTable[1]);
						}
					}
					if(fourthButton.getText().equals(""))
					{
						if(!fourthButton.selected) BitmapFont.fontF.drawString(g, unknownLabel, fourthButton.x + constantTable[8], fourthButton.y + constantTable[8], constantTable[1]);
						else BitmapFont.fontK.drawString(g, unknownLabel, fourthButton.x + constantTable[8], fourthButton.y + constantTable[8], constantTable[1]);
					}
				}
			} else {
				// On narrow screens short labels are drawn to the left of the fields; the extended
				// ones appear whatever the field holds.
				if(firstButton.getText().equals(""))
				{
					BitmapFont.fontF.drawString(g, StringTable.shortNickLabel, firstButton.x - constantTable[22], firstButton.y + constantTable[36], constantTable[1]);
				}
				if(secondButton.getText().equals(""))
				{
					BitmapFont.fontF.drawString(g, StringTable.shortPasswordLabel, secondButton.x - constantTable[22], secondButton.y + constantTable[36], constantTable[1]);
				}
				if (extendedMenu) {
					BitmapFont.fontF.drawString(g, StringTable.shortRepeatLabel, thirdButton.x - constantTable[22], thirdButton.y - constantTable[4], constantTable[1]);
					BitmapFont.fontF.drawString(g, StringTable.shortPasswordLabel, thirdButton.x - constantTable[22], thirdButton.y + constantTable[38], constantTable[1]);
					BitmapFont.fontF.drawString(g, unknownLabel, fourthButton.x - constantTable[22], fourthButton.y + constantTable[8], constantTable[1]);
				}
			}
		}
		else if(helpLines != null)
		{
			// Help lines are centred horizontally and spaced constantTable[39] apart, starting
			// near the first field's frame.
			for(int k1 = constantTable[1]; k1 < helpLines.length; k1++)
                BitmapFont.fontI.drawShadowed(g, helpLines[k1], MainGameCanvas.screenWidth / constantTable[2], (firstButton.y - constantTable[32] + (k1 * constantTable[39])), constantTable[2], BitmapFont.fontK);
		}
		super.render(g);
	}

	public static GameMenuScreen getInstance()
	{
		if (stubCounter != stubCounter) { int copy = stubCounter; }
        return instance2;
	}

	// Like show(), but opens the extended form.
	public final void restart(boolean flag)
	{
		if (stubCounter != stubCounter) { int copy = stubCounter; }
        extendedMenu = constantTable[4] != 0;
		scrollY = constantTable[0];
		GameState.viewHeight = MainGameCanvas.screenHeight;
		if (MainGameCanvas.currentBackdrop == constantTable[2]) MainGameCanvas.loadBackdrop(constantTable[1]);
		else MainGameCanvas.loadBackdrop(MapRenderer.alphaLevel);
		super.show();
		if (GameState.current != null) GameState.current = null;
		if (MainGameCanvas.chatBox != null) MainGameCanvas.chatBox = new ItemListView();
		MainGameCanvas.isAltControl = constantTable[1] != 0;

		leftButton = currentItem = new Sprite(restartScreenId, this, constantTable[5], null);
	}

	/**
	 * Connects to the first server in the list, shows progress dialogs, sends version info and a
	 * handshake, then sends the given string with the second and fourth field texts.
	 */
	private void submitScore(String score)
	{
		if (stubCounter != stubCounter) { int copy = stubCounter; }
        GameMidlet.serverAddress = GameMidlet.serverAddresses[constantTable[1]];
		MainGameCanvas.showConfirmDialog(StringTable.connectingText);
		MainGameCanvas.sendVersionInfo(constantTable[21]);
		MainGameCanvas.showConfirmDialog(StringTable.loginText);
		PacketSender.getInstance().sendClientHandshake();
		PacketSender.getInstance().sendThreeStrings(score, secondButton.getText(), fourthButton.getText());
	}

	/**
	 * Applies the flag to isAltControl and stores constantTable[4] for true or constantTable[2]
	 * for false under soundKey.
	 */
	private static void saveSound(boolean sound)
	{
		if (stubCounter != stubCounter) { int copy = stubCounter; }
        MainGameCanvas.isAltControl = sound;
		RMS.write(soundKey, sound ? constantTable[4] : constantTable[2]);
	}

	/**
	 * Dispatches the codes carried by this screen's Sprites and dialogs; each case ends with
	 * return, and unknown codes do nothing.
	 */
	@Override
	public final void onEvent(int code, Object data)
	{
		if (stubCounter != stubCounter) { int copy = stubCounter; }
        switch (code)
		{
			case 4000:
				submitScore(firstButton.getText());
				return;
			case 4001:
				submitScore(firstButton.getText());
				return;
			case 2000:
				// Remembers the nick and password for the next screen only when both are filled;
				// the city screen opens either way.
				if(!firstButton.getText().equals("") && !secondButton.getText().equals("")) {
					LevelSelectScreen.pendingPlayerName = firstButton.getText();
					LevelSelectScreen.pendingSecondaryName = secondButton.getText();
				}
				MainGameCanvas.cityScreen.show();
				return;
			case 2001:
				if(soundEnabled) {
					soundEnabled = constantTable[1] != 0;
				} else {
					soundEnabled = constantTable[4] != 0;
				}
				return;
			// Checks in order: nick present, every nick char editable, password present, repeat
			// present, nick at least constantTable[8] long, then password equals repeat; the first
			// failure shows its error and stops.
			case 2002: // validate the form
			{
				if(firstButton.getText().equals("")) {
					MainGameCanvas.showErrorDialog(StringTable.emptyNickError);
					return;
				}
                char[] str = firstButton.getText().toCharArray();
                for (int i = constantTable[1]; i < str.length; i++) {
                    if (!TextInputField.isEditableChar(str[i])) {
                        MainGameCanvas.showErrorDialog(StringTable.invalidNickError);
                        return;
                    }
                }
				if(secondButton.getText().equals("")) {
					MainGameCanvas.showErrorDialog(StringTable.emptyPasswordError);
					return;
				}
				if(thirdButton.getText().equals("")) {
					MainGameCanvas.showErrorDialog(StringTable.emptyRepeatError);
					return;
				}
				thirdButton.getText().equals("");
				if(firstButton.getText().length() < constantTable[8]) {
					MainGameCanvas.showErrorDialog(StringTable.shortNickError);
					return;
				}
				if(!secondButton.getText().equals(thirdButton.getText()))
				{
					MainGameCanvas.showErrorDialog(StringTable.passwordMismatchError);
					return;
				}
				// A filled fourth field gets a custom confirmation naming the nick; an empty one
				// gets a generic two-choice dialog.
				if(!fourthButton.getText().equals(""))
				{
					MainGameCanvas.dialogScreen.setText(StringTable.confirmParts[constantTable[1]] + " " + firstButton.getText() + ", " + StringTable.confirmParts[constantTable[4]], new Sprite(StringTable.acceptLabel, this, constantTable[50], null), null, new Sprite(StringTable.cancelLabel, MainGameCanvas.instance, constantTable[49], null));
					MainGameCanvas.activeScreen = MainGameCanvas.dialogScreen;
				}
				else
				{
					MainGameCanvas.showTwoChoiceDialog(dialogMessage1, new Sprite(StringTable.registerLabel, this, constantTable[51], null), new Sprite(StringTable.cancelLabel, MainGameCanvas.instance, constantTable[49], null));
				}
				return;
			}
			case 2003:
				GameMidlet.openLink(helpUrl);
				return;
			case 2004:
				MainGameCanvas.inputFieldA.setText(StringTable.nickPrompt, new Sprite(StringTable.okLabel, this, constantTable[52], null), constantTable[1]);
				return;
			case 2005:
				MainGameCanvas.showTwoChoiceDialog(dialogMessage2, new Sprite(StringTable.okLabel, this, constantTable[53], null), new Sprite(StringTable.cancelLabel, MainGameCanvas.instance, constantTable[49], null));
				return;
			case 3000:
				saveSound(constantTable[1] != 0);
				MainGameCanvas.clearPendingInput();
				return;
			case 3001:
				saveSound(constantTable[4] != 0);
				MainGameCanvas.clearPendingInput();
				return;
			case 1002:
				extendedMenu = constantTable[4] != 0;
				thirdButton.selected = constantTable[1] != 0;
				fourthButton.selected = constantTable[1] != 0;
				secondButton.selected = constantTable[1] != 0;
				firstButton.selected = constantTable[4] != 0;
				super.rightButton = firstButton.menu;
				leftButton = new Sprite(StringTable.backLabel, this, constantTable[41], null);
				return;
			case 10021:
				extendedMenu = constantTable[1] != 0;
				thirdButton.selected = constantTable[1] != 0;
				secondButton.selected = constantTable[1] != 0;
				firstButton.selected = constantTable[4] != 0;
				super.rightButton = firstButton.menu;
				leftButton = currentItem;
				return;
			case 20041:
				// Reads the entered name from the shared input panel before clearing pending
				// input; an empty name is rejected.
				playerName = MainGameCanvas.inputFieldA.panelBox.getText().toString();
				MainGameCanvas.clearPendingInput();
				if(playerName.equals("")) {
					MainGameCanvas.showErrorDialog(StringTable.emptyNickError);
					return;
				}
				MainGameCanvas.showTwoChoiceDialog(StringTable.renameQuestion, new Sprite(StringTable.confirmLabel, this, constantTable[55], null), new Sprite(StringTable.cancelLabel, this, constantTable[56], null));
				return;
			case 20051:
				GameState.getInstance().show();
				return;
			case 20052:
				GameMidlet.openLink(helpUrl);
				return;
			case 200421:
				MainGameCanvas.clearPendingInput();
				// Copies the name before the network calls so the request uses the value confirmed
				// in the dialog.
				String playerName2 = playerName;
				GameMidlet.serverAddress = GameMidlet.serverAddresses[constantTable[1]];
				MainGameCanvas.showConfirmDialog(StringTable.connectingText);
				MainGameCanvas.sendVersionInfo(constantTable[4]);
				MainGameCanvas.showConfirmDialog(StringTable.renameText);
				PacketSender.getInstance().sendStringRequestB(playerName2);
				return;
			case 200422:
				MainGameCanvas.showErrorDialog(StringTable.joinWithHash(StringTable.renameRejectedText, playerName));
				return;
			case 1003:
				// A failed platform request is ignored and the screen stays.
				try {
					GameMidlet.instance.platformRequest(storeUrl);
					return;
				} catch(Exception _ex) {
					return;
				}
			case 1004:
			{
				// Builds the options list: the saved-setting toggle appears only without a
				// pointer, and Exit only while this screen is current.
				SyncVector v = new SyncVector();
				int saveGame = RMS.readInt(scoreKey);
				if(!MainGameCanvas.hasPointer) {
					// The toggle shows "enabled" only when the stored int equals constantTable[4];
					// any other value, including a missing one, shows "disabled".
					if(saveGame == constantTable[4]) v.addElement(new Sprite(StringTable.optionEnabledLabel, this, constantTable[42], null));
					else v.addElement(new Sprite(StringTable.optionDisabledLabel, this, constantTable[43], null));
				}
				v.addElement(new Sprite(StringTable.aboutLabel, this, constantTable[44], null));
				if(MainGameCanvas.currentScreen == this) v.addElement(new Sprite(StringTable.exitLabel, this, constantTable[45], null));
				MainGameCanvas.chatBox.setItems(v);
				return;
			}
			case 10041:
				RMS.write(scoreKey, constantTable[1]);
				MainGameCanvas.showTimedDialog(StringTable.savedText, constantTable[54], null);
				return;
			case 10042:
				RMS.write(scoreKey, constantTable[4]);
				MainGameCanvas.showTimedDialog(StringTable.savedText, constantTable[54], null);
				return;

            case 1005:
				MainGameCanvas.showTwoChoiceDialog(StringTable.choiceQuestion, new Sprite(yesLabel, this, constantTable[46], null), new Sprite(noLabel, this, constantTable[47], null));
				return;
			case 1006:
				MainGameCanvas.showTwoChoiceDialog(StringTable.linkQuestion, new Sprite(StringTable.acceptLabel, this, constantTable[48], null), new Sprite(StringTable.cancelLabel, MainGameCanvas.getInstance(), constantTable[49], null));
				return;
			case 1009:
				RMS.reset();
				return;
			// Saves a setting, then tells the platform the MIDlet has ended.
			case 10061: // exit
				MainGameCanvas.clearPendingInput();
				MenuScreen.saveSetting(constantTable[6]);
				GameMidlet.instance.notifyDestroyed();
				return;
        }
	}

	@Override
	public final void onTick(int keyCode)
	{
		if (stubCounter != stubCounter) { int copy = stubCounter; }
        // Keys go to the first selected field in top-to-bottom order; the third and fourth fields
        // get keys only in the extended form.
        if(firstButton.selected) firstButton.keyPressed(keyCode);
		else if(secondButton.selected) secondButton.keyPressed(keyCode);
		else if(extendedMenu && thirdButton.selected) thirdButton.keyPressed(keyCode);
		else if(extendedMenu && fourthButton.selected) fourthButton.keyPressed(keyCode);
		super.onTick(keyCode);
	}
}
