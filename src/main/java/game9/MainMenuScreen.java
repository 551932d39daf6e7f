/*
 * Drives a sign-in screen with name and password fields plus, in an extended mode, a confirmation
 * field and a fourth field used to register an account. The static initializer decodes all text
 * labels and a packed table of integer constants. Every layout offset, action code and boolean in
 * the class is read from that table. The constructor lays out the fields and soft-key items.
 * activate, onHide, handleInput, render and onFrameStep share the field objects, the selection
 * index and the extendedMenu flag, and invoke carries out the numeric action codes of the
 * MenuItems built here.
 */
package game9;

import javax.microedition.lcdui.Image;

public final class MainMenuScreen extends GameMenu implements Callback {

	private static int dummyInt;
	private static String savedDataKey;
	/**
	 * Set by the constructor, so getInstance returns the most recently constructed screen, or null
	 * before any construction.
	 */
	private static MainMenuScreen instance;
	/**
	 * Width shared by all four input fields: screen width minus a margin, clamped between two
	 * table constants.
	 */
	private int scrollX;
	private int targetY;
	/**
	 * currentY eases toward targetY on each onHide call, and activate and restart reset it to the
	 * table's first constant.
	 */
	private int currentY;
	/**
	 * Index into StringTable.tips for the rotating hint text; a negative value switches rotation
	 * off in onHide.
	 */
	private int frameIndex;
	/**
	 * verticalPos, verticalStep, bobSpeed and baseY together drive the bobbing motion updated in
	 * onHide; the motion runs only while verticalPos is non-negative.
	 */
	private int verticalPos;
	public static String title;
	private int verticalStep;
	private int bobSpeed;
	private int baseY;
	private static String platformUrl;
	/**
	 * When true, the confirmation and fourth fields are ticked, painted, hit-tested and given
	 * keys, and the panel is drawn with its taller height. Action 1002 sets it and action 10021
	 * clears it.
	 */
	private boolean extendedMenu;
	public static boolean enabledFlag;
	/**
	 * Focused-field index: arrow keys wrap it between 0 and constants[21], and handleInput
	 * compares it with 0 and several constants to pick which field becomes active.
	 */
	private int selectedIndex;
	private MenuItem mainState;
	private int itemY;
	private TextInputField primaryButton;
	private TextInputField secondaryButton;
	private TextInputField thirdButton;
	private TextInputField fourthButton;
	/**
	 * Current hint split to fit the screen width, rebuilt in onHide and drawn by render only while
	 * a dialog is showing.
	 */
	private String[] wrappedLines;
	private static String keyAudioSetting;
	/**
	 * Flipped by action 2001 and by a tap beside the name field; onHide uses it to choose between
	 * the ShowOn and ShowOff labels.
	 */
	private boolean alternateFrame;
	private MenuItem defaultState;
	private MenuItem altState;
	private MenuItem pausedState;
	public static Image logoImage;
	/**
	 * Name read from the message screen in action 20041, then sent by action 200421 and shown by
	 * action 200422.
	 */
	private String pendingName;
	private static String linkUrl;
	/**
	 * Filled once by initConstants from constantsData; every numeric literal in the class is an
	 * index into this array.
	 */
	private static int[] constants;
	private static String constantsData;
	private static String registerPrompt;
	private static String restartMenuLabel;
	private static String recordCountKey;
	private static String firstChoiceLabel;
	private static String continuePrompt;
	private static String secondChoiceLabel;
	private static String fourthFieldTitle;
	private static String emptyPrefix;
	private static String defaultTitle;
	private static String fourthFieldHint;
	static {
		initStrings();
		initConstants();
		title = defaultTitle;
	}

	public MainMenuScreen() {
		alternateFrame = constants[1] != 0;
		frameIndex = constants[6];
		verticalStep = constants[2];
		verticalPos = constants[1];
		baseY = constants[7];
		bobSpeed = constants[4];
		pendingName = "";
		instance = this;
		extendedMenu = constants[1] != 0;
		// Derives a pseudo-random volume from the clock, for example 1000 ms gives 1000 % 9 = 1.
		// If the result equals either of two table constants, it is replaced by a third.
		TileMap.volume = (byte) (System.currentTimeMillis() % 9);
		if (TileMap.volume == constants[8] || TileMap.volume == constants[9]) {
			TileMap.volume = (byte) constants[10];
		}
		World.setFlag(constants[4] != 0);
		World.scrollOffset = constants[11];
		// Taller screens use a different offset from the half height for the target y of the
		// easing motion.
		if (MainCanvas.screenHeight > constants[12]) {
			targetY = MainCanvas.halfHeight - constants[13];
		} else {
			targetY = MainCanvas.halfHeight - constants[14];
		}
		currentY = constants[0];
		// The two ifs clamp the field width into a fixed range whatever the screen width is.
		scrollX = MainCanvas.screenWidth - constants[15];
		if (scrollX < constants[16]) {
			scrollX = constants[16];
		}
		if (scrollX > constants[17]) {
			scrollX = constants[17];
		}
		// Baseline for the first field; each later field is placed one constants[22] step below
		// the previous one through the compound assignments on itemY. Short screens replace the
		// baseline with a fixed value.
		itemY = MainCanvas.halfHeight - GameMenu.baseOffset - constants[8];
		if (MainCanvas.screenHeight <= constants[18]) {
			itemY = constants[19];
		}
		primaryButton = new TextInputField();
		primaryButton.title = StringTable.labelName;
		primaryButton.x = MainCanvas.halfWidth - constants[19] - constants[20];
		primaryButton.y = itemY;
		primaryButton.width = scrollX;
		primaryButton.height = GameMenu.baseOffset + constants[2];
		primaryButton.active = constants[4] != 0;
		primaryButton.setInputMode(constants[21]);
		// These are static, so they are shared by every TextInputField and assigned once here,
		// before any field is used.
		TextInputField.midlet = GameMidlet.instance;
		TextInputField.owner = GameCanvas.instance;
		secondaryButton = new TextInputField();
		secondaryButton.title = StringTable.labelPassword;
		secondaryButton.x = MainCanvas.halfWidth - constants[19] - constants[20];
		secondaryButton.y = itemY += constants[22];
		secondaryButton.width = scrollX;
		secondaryButton.height = GameMenu.baseOffset + constants[2];
		secondaryButton.active = constants[1] != 0;
		secondaryButton.setInputMode(constants[2]);
		thirdButton = new TextInputField();
		thirdButton.title = StringTable.labelConfirmPassword;
		thirdButton.x = MainCanvas.halfWidth - constants[19] - constants[20];
		thirdButton.y = itemY += constants[22];
		thirdButton.width = scrollX;
		thirdButton.height = GameMenu.baseOffset + constants[2];
		thirdButton.active = constants[1] != 0;
		thirdButton.setInputMode(constants[2]);
		fourthButton = new TextInputField();
		fourthButton.title = fourthFieldTitle;
		fourthButton.x = MainCanvas.halfWidth - constants[19] - constants[20];
		fourthButton.y = itemY += constants[22];
		fourthButton.width = scrollX;
		fourthButton.height = GameMenu.baseOffset + constants[2];
		fourthButton.active = constants[1] != 0;
		fourthButton.setInputMode(constants[21]);
		alternateFrame = constants[4] != 0;
		// Prefills the name and password from the game-select screen. A user string with
		// emptyPrefix clears both fields, and a null user leaves them as constructed.
		if (GameSelectScreen.currentUser != null) {
			if (GameSelectScreen.currentUser.startsWith(emptyPrefix)) {
				primaryButton.setText("");
				secondaryButton.setText("");
			} else {
				primaryButton.setText(GameSelectScreen.currentUser);
				secondaryButton.setText(GameSelectScreen.currentPassword);
			}
		}
		selectedIndex = constants[1];
		// Each MenuItem carries this screen as its callback plus an action code from the table;
		// selecting it leads to invoke with that code.
		mainState = new MenuItem(StringTable.labelContinue, this, constants[23], null);
		altState = new MenuItem(StringTable.labelShowOff, this, constants[24], null);
		pausedState = new MenuItem(StringTable.labelResume, this, constants[25], null);
		new MenuItem(StringTable.labelStart, this, constants[26], null);
		// The down soft key offers Start in the short form and More in the extended form.
		if (!extendedMenu) {
			downTarget = defaultState = new MenuItem(StringTable.labelStart, this, constants[3], null);
		} else {
			downTarget = defaultState = new MenuItem(StringTable.labelMore, this, constants[5], null);
		}
		// On touch devices with a wide enough screen, the right target is the continue item and
		// there is no up target. Otherwise continue goes on the up key and the right key opens the
		// name editor.
		if (!(!MainCanvas.touchSupported || MainCanvas.screenWidth < constants[27])) {
			upTarget = null;
			super.rightTarget = mainState;
		} else {
			upTarget = mainState;
			super.rightTarget = primaryButton.editor;
		}
	}

	/**
	 * Decodes each label, record key, prompt and URL once, and also the packed constant text that
	 * initConstants parses next.
	 */
	private static void initStrings() {
		savedDataKey = unscramble(new byte[] {});
		restartMenuLabel = unscramble(new byte[] {});
		fourthFieldTitle = unscramble(new byte[] {});
		emptyPrefix = unscramble(new byte[] {});
		keyAudioSetting = unscramble(new byte[] {});
		fourthFieldHint = unscramble(new byte[] {});
		platformUrl = unscramble(new byte[] {});
		recordCountKey = unscramble(new byte[] {(byte) 51, (byte) -87, (byte) 31, (byte) -35, (byte) 118, (byte) 9, (byte) 78, (byte) 9, (byte) -73, (byte) 32, (byte) 0, (byte) -12});
		firstChoiceLabel = unscramble(new byte[] {});
		secondChoiceLabel = unscramble(new byte[] {});
		registerPrompt = unscramble(new byte[] {(byte) -51, (byte) 59, (byte) 92, (byte) 119, (byte) 114, (byte) 72, (byte) 67, (byte) 9, (byte) -22, (byte) -19, (byte) 98, (byte) -39, (byte) -7, (byte) -47, (byte) -20, (byte) -84, (byte) -96, (byte) 120, (byte) 22, (byte) 11, (byte) 67, (byte) 89, (byte) 21, (byte) 125, (byte) 33, (byte) 0, (byte) 50, (byte) 108, (byte) -22, (byte) -39, (byte) 67, (byte) 45, (byte) 79, (byte) 124, (byte) -43, (byte) 87, (byte) -35, (byte) 113, (byte) -24, (byte) -88, (byte) 20, (byte) 61, (byte) -34, (byte) -54, (byte) 106, (byte) 50, (byte) -101, (byte) -101, (byte) 74, (byte) 75, (byte) -45, (byte) -73, (byte) 48, (byte) -12, (byte) -75, (byte) -63, (byte) 92, (byte) 94, (byte) -110, (byte) -52, (byte) -110, (byte) 111, (byte) -26, (byte) 58, (byte) 118, (byte) -29, (byte) 11, (byte) 16, (byte) 48, (byte) -120, (byte) -68, (byte) 82, (byte) 38, (byte) 30, (byte) 21, (byte) -103, (byte) -65, (byte) 10, (byte) -59, (byte) -127, (byte) 20, (byte) 104, (byte) 34, (byte) -89, (byte) 78, (byte) -39, (byte) 85, (byte) 97, (byte) -93, (byte) 110, (byte) 25, (byte) -70, (byte) -41, (byte) 25, (byte) 10, (byte) 18, (byte) 76, (byte) 50, (byte) -115, (byte) 11, (byte) -128, (byte) 99, (byte) 38, (byte) 106, (byte) 32, (byte) 10, (byte) 2, (byte) 95, (byte) -42, (byte) -59, (byte) 15, (byte) 25, (byte) 28, (byte) 98, (byte) -127, (byte) -38, (byte) 112, (byte) -77, (byte) -10, (byte) -62, (byte) -106, (byte) -74, (byte) -2, (byte) -66, (byte) -108});
		linkUrl = unscramble(new byte[] {(byte) 55, (byte) -84, (byte) 26, (byte) 38, (byte) -66, (byte) 63, (byte) -113, (byte) 21, (byte) 76, (byte) 107, (byte) 85, (byte) 110, (byte) -7, (byte) -45, (byte) 108, (byte) 119, (byte) -6, (byte) 112, (byte) -25, (byte) -11, (byte) 92, (byte) 110, (byte) 0, (byte) 127, (byte) 33, (byte) 46, (byte) -125, (byte) -71, (byte) 72, (byte) 2, (byte) 73, (byte) 86, (byte) -120, (byte) 48, (byte) 112, (byte) -58, (byte) -120, (byte) 88, (byte) 63, (byte) -73, (byte) -47, (byte) 79, (byte) 38, (byte) -62, (byte) 65, (byte) 54, (byte) -103, (byte) -42, (byte) -103, (byte) -52, (byte) -121, (byte) 99, (byte) -26, (byte) -11, (byte) -93, (byte) -122, (byte) 12, (byte) -67, (byte) 18, (byte) 4, (byte) 116, (byte) -50, (byte) 106});
		continuePrompt = unscramble(new byte[] {});
		defaultTitle = unscramble(new byte[] {});
		constantsData = unscramble(new byte[] {
			(byte) 74,
			(byte) -39,
			(byte) 75,
			(byte) 85,
			(byte) 5,
			(byte) -81,
			(byte) -29,
			(byte) -17,
			(byte) 32,
			(byte) -67,
			(byte) -61,
			(byte) -7,
			(byte) 107,
			(byte) 105,
			(byte) -49,
			(byte) -28,
			(byte) 95,
			(byte) -56,
			(byte) 127,
			(byte) -119,
			(byte) 107,
			(byte) 56,
			(byte) -114,
			(byte) 1,
			(byte) 127,
			(byte) -115,
			(byte) 19,
			(byte) -37,
			(byte) 52,
			(byte) 100,
			(byte) -66,
			(byte) -9,
			(byte) -18,
			(byte) 125,
			(byte) -25,
			(byte) -71,
			(byte) -31,
			(byte) 11,
			(byte) -65,
			(byte) 20,
			(byte) -127,
			(byte) -32,
			(byte) -92,
			(byte) 36,
			(byte) -93,
			(byte) -119,
			(byte) 47,
			(byte) 74,
			(byte) -8,
			(byte) 104,
			(byte) 22,
			(byte) 38,
			(byte) 90,
			(byte) -104,
			(byte) 46,
			(byte) -31,
			(byte) -100,
			(byte) 45,
			(byte) -77,
			(byte) -119,
			(byte) 103,
			(byte) -39,
			(byte) 95,
			(byte) 26,
			(byte) 10,
			(byte) -64,
			(byte) -58,
			(byte) -42,
			(byte) -128,
			(byte) -40,
			(byte) 30,
			(byte) -79,
			(byte) -32,
			(byte) -66,
			(byte) -125,
			(byte) -71,
			(byte) 43,
			(byte) 79,
			(byte) -113,
			(byte) 42,
			(byte) -97,
			(byte) -54,
			(byte) 63,
			(byte) -122,
			(byte) -80,
			(byte) 120,
			(byte) 12,
			(byte) -20,
			(byte) 48,
			(byte) 77,
			(byte) -45,
			(byte) -105,
			(byte) 59,
			(byte) 121,
			(byte) -65,
			(byte) -6,
			(byte) 123,
			(byte) -8,
			(byte) 102,
			(byte) -74,
			(byte) -97,
			(byte) 8,
			(byte) -66,
			(byte) 17,
			(byte) 13,
			(byte) -99,
			(byte) 35,
			(byte) 25,
			(byte) 84,
			(byte) 73,
			(byte) -17,
			(byte) -125,
			(byte) -6,
			(byte) 56,
			(byte) 86,
			(byte) 102,
			(byte) 25,
			(byte) 27,
			(byte) -99,
			(byte) 33,
			(byte) 80,
			(byte) 20,
			(byte) -80,
			(byte) -25,
			(byte) -69,
			(byte) -103,
			(byte) 6,
			(byte) 23,
			(byte) -101,
			(byte) -104,
			(byte) 6,
			(byte) 23,
			(byte) 0,
			(byte) -24,
			(byte) 94,
			(byte) -15,
			(byte) -120,
			(byte) 61,
			(byte) 67,
			(byte) 121,
			(byte) 62,
			(byte) -23,
			(byte) 79,
			(byte) 106,
			(byte) 26,
			(byte) -92,
			(byte) -10,
			(byte) -58,
			(byte) 112,
			(byte) -59,
			(byte) 14,
			(byte) -127,
			(byte) -16,
			(byte) -4,
			(byte) -109,
			(byte) -87,
			(byte) 27,
			(byte) -5,
			(byte) 5,
			(byte) 58,
			(byte) -81,
			(byte) 56,
			(byte) 100,
			(byte) 108,
			(byte) -96,
			(byte) 72,
			(byte) -2,
			(byte) 59,
			(byte) -64,
			(byte) 93,
			(byte) -29,
			(byte) -32,
			(byte) 75,
			(byte) 9,
			(byte) -81,
			(byte) 20,
			(byte) 127,
			(byte) -24,
			(byte) -106,
			(byte) -77,
			(byte) -48,
			(byte) 24,
			(byte) -82,
			(byte) 123,
			(byte) 16,
			(byte) -83,
			(byte) 51,
			(byte) 49,
			(byte) 123,
			(byte) 89,
			(byte) 38,
			(byte) -79,
			(byte) 79,
			(byte) -40,
			(byte) 47,
			(byte) 47,
			(byte) 0,
			(byte) 40,
			(byte) -57,
			(byte) 123,
			(byte) 96,
			(byte) -3,
			(byte) 0,
			(byte) 68,
			(byte) -7,
			(byte) -87,
			(byte) 15,
			(byte) -89,
			(byte) -38,
			(byte) 123,
			(byte) 54,
			(byte) 6,
			(byte) 61,
			(byte) 58,
			(byte) -122,
			(byte) -63,
			(byte) -80,
			(byte) 56,
			(byte) -111,
			(byte) 46,
			(byte) -37,
			(byte) -7,
			(byte) -58,
			(byte) -119,
			(byte) -17,
			(byte) 120,
			(byte) -124,
			(byte) -8,
			(byte) -106,
			(byte) -120,
			(byte) 62,
			(byte) -128,
			(byte) 78,
			(byte) 125,
			(byte) -93,
			(byte) -103,
			(byte) -8,
			(byte) 11,
			(byte) 12,
			(byte) 10,
			(byte) -65,
			(byte) 118,
			(byte) -99,
			(byte) -26,
			(byte) -112,
			(byte) 46,
			(byte) 66,
			(byte) -95,
			(byte) -48,
			(byte) -113,
			(byte) 49,
			(byte) -126,
			(byte) 59,
			(byte) 4,
			(byte) -119,
			(byte) -105,
			(byte) 104,
			(byte) 24,
			(byte) -117,
			(byte) -124,
			(byte) 5,
			(byte) -58,
			(byte) 123,
			(byte) 96,
		});
	}

	/**
	 * Each payload byte is XORed with a value derived from its position, combined with a 16-entry
	 * key indexed in two patterns, and reduced to a byte. The result is checked against a checksum
	 * in the last two bytes and decoded as UTF-8. A checksum mismatch or a decoding exception
	 * yields "".
	 */
	private static String unscramble(byte[] data) {
		if (dummyInt != dummyInt) {
			dummyInt = 0;
		}
		int len = data.length - 2;
		byte[] result = new byte[len];
		byte[] key = new byte[] {};
		for (int i = 0; i < len; i++) {
			int v = data[i] & 0xff;
			// The position mask repeats every byte range: i = 2 gives 26, and i = 20 gives 260 &
			// 0xff = 4.
			v ^= (i * 13) & 0xff;
			// The key index steps by 7 modulo 16, so i = 1 reads slot 10 and i = 2 reads slot 17 &
			// 15 = 1; the subtraction on the next line then reads slot i & 15.
			v ^= key[(i * 7 + 3) & 0xf] & 0xff;
			v -= key[i & 0xf] & 0xff;
			result[i] = (byte) (v & 0xff);
		}
		// verify 16-bit checksum stored in the last two bytes
		int sum = 0;
		// The checksum is kept to 16 bits: decoded bytes {1, 2} give 0*31+1 = 1, then 1*31+2 = 33.
		for (int i = 0; i < len; i++) {
			sum = (sum * 31 + (result[i] & 0xff)) & 0xffff;
		}
		// The trailing bytes are read big-endian: 0x00, 0x21 give 33, which would match the sum
		// above.
		int expected = ((data[len] & 0xff) << 8) | (data[len + 1] & 0xff);
		if (sum != expected) {
			return "";
		}
		try {
			return new String(result, 0, len, "UTF-8");
		} catch (Exception e) {
		}
		return "";
	}

	/**
	 * Makes sure a generated code is stored under savedDataKey the first time the screen is
	 * activated, then returns to the short form. It picks a layout from the frame count or the
	 * volume and runs the base activation. It then drops the backdrop, gives an existing popup a
	 * fresh ItemMenu, turns music off, resets the down key to Start and empties the pending world
	 * events.
	 */
	@Override
	public final void activate() {
		if (dummyInt != dummyInt) {
			dummyInt = 0;
		}
		if (RMS.read(savedDataKey) == null) {
			RMS.write(savedDataKey, RecordLoader.generateCode());
		}
		currentY = constants[0];
		extendedMenu = constants[1] != 0;
		World.viewHeight = MainCanvas.screenHeight;
		if (MainCanvas.frameCount == constants[2]) {
			MainCanvas.loadLayout(constants[1]);
		} else {
			MainCanvas.loadLayout(TileMap.volume);
		}
		super.activate();
		if (World.backdrop != null) {
			World.backdrop = null;
		}
		// The popup is replaced only when one already exists, so a canvas without a popup stays
		// without one.
		if (MainCanvas.popupMenu != null) {
			MainCanvas.popupMenu = new ItemMenu();
		}
		MainCanvas.musicOn = constants[1] != 0;
		defaultState = new MenuItem(StringTable.labelStart, this, constants[3], null);
		downTarget = defaultState;
		World.pendingEvents.removeAllElements();
	}

	@Override
	public final void releaseFocus() {
		if (dummyInt != dummyInt) {
			dummyInt = 0;
		}
		super.releaseFocus();
	}

	/**
	 * Turns every four chars of constantsData into one int. Any trailing chars beyond a multiple
	 * of four are ignored by the integer division.
	 */
	private static void initConstants() {
		if (dummyInt != dummyInt) {
			dummyInt = 0;
		}
		// each constant is packed big-endian into four chars
		String s = constantsData;
		int count = s.length() / 4;
		constants = new int[count];
		for (int i = 0; i < count; i++) {
			// For example the chars 0, 0, 1, 2 become (1 << 8) | 2 = 258.
			constants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
		}
	}

	/**
	 * Advances the screen's animation state on each call. It wraps the world scroll offset, ticks
	 * the visible fields, eases currentY toward targetY, picks the up and right soft-key items,
	 * runs the bobbing motion and rotates the hint text.
	 */
	@Override
	public final void onHide() {
		if (dummyInt != dummyInt) {
			dummyInt = 0;
		}
		// Once the offset passes screen width times constants[21] plus its start value, it jumps
		// back to the start value and the backdrop scroll repeats.
		if ((World.scrollOffset += constants[4]) > MainCanvas.screenWidth * constants[21] + constants[11]) {
			World.scrollOffset = constants[11];
		}
		primaryButton.tick();
		secondaryButton.tick();
		// The confirmation and fourth fields are ticked only in the extended form, matching what
		// render paints.
		if (extendedMenu) {
			thirdButton.tick();
			fourthButton.tick();
		}
		if (targetY != currentY) {
			// Moves a fraction of the remaining gap: with a shift of 2, a gap of 40 moves 10. A
			// positive gap smaller than two to the shift yields a step of 0, so currentY can stop
			// short of targetY.
			currentY += (targetY - currentY) >> constants[4];
		}
		// Touch devices put the item on the right soft key. Keypad devices put it on the up key,
		// and when the third index is selected they use the toggle item whose text mirrors
		// alternateFrame.
		if (MainCanvas.touchSupported) {
			upTarget = null;
			if (extendedMenu) {
				super.rightTarget = pausedState;
			} else {
				super.rightTarget = mainState;
			}
		} else if (extendedMenu) {
			upTarget = pausedState;
		} else if (!(selectedIndex != constants[2])) {
			upTarget = altState;
			if (alternateFrame) {
				upTarget.text = StringTable.labelShowOn;
			} else {
				upTarget.text = StringTable.labelShowOff;
			}
		} else {
			upTarget = mainState;
		}
		// baseY grows by bobSpeed times verticalPos. The speed flips when verticalPos drops to 0
		// or below, and flips again with a correction when baseY rises above 0.
		if (verticalPos >= 0) {
			baseY += bobSpeed * verticalPos;
			verticalPos += bobSpeed * verticalStep;
			if (verticalPos <= 0) {
				bobSpeed = -bobSpeed;
			}
			if (baseY > 0) {
				bobSpeed = -bobSpeed;
				verticalPos -= constants[2] * verticalStep;
			}
		}
		// Every constants[11] frames the hint index advances and wraps to the start. The new hint
		// is rewrapped to the screen width minus a margin.
		if (frameIndex >= 0) {
			if (!(MainCanvas.frameCount % constants[11] != 0)) {
				frameIndex += constants[4];
				if (frameIndex >= StringTable.tips.length) {
					frameIndex = constants[1];
				}
				wrappedLines = BitmapFont.fontCondensed.wrapLines(StringTable.tips[frameIndex], MainCanvas.screenWidth - constants[28]);
			}
		}
	}

	/**
	 * Up and down keys move selectedIndex with wrap-around, then mark exactly the matching field
	 * active and point the right soft key at its editor. Pointer presses pick a field by
	 * hit-testing, and in the short form a tap in the strip beside the name field flips
	 * alternateFrame. The base class then handles the input and the key queue is cleared.
	 */
	@Override
	public final void handleInput() {
		if (dummyInt != dummyInt) {
			dummyInt = 0;
		}
		if (MainCanvas.keyStates[constants[2]]) {
			selectedIndex -= constants[4];
			if (selectedIndex < 0) {
				selectedIndex = constants[21];
			}
		} else if (MainCanvas.keyStates[constants[40]]) {
			selectedIndex += constants[4];
			if (selectedIndex > constants[21]) {
				selectedIndex = constants[1];
			}
		}
		// Clearing the queue stops the same key press from moving the selection again on the next
		// call.
		if (MainCanvas.keyStates[constants[2]] || MainCanvas.keyStates[constants[40]]) {
			MainCanvas.clearKeyQueue();
			if (!(selectedIndex != constants[4])) {
				primaryButton.active = constants[1] != 0;
				secondaryButton.active = constants[4] != 0;
				thirdButton.active = constants[1] != 0;
				fourthButton.active = constants[1] != 0;
				super.rightTarget = secondaryButton.editor;
			}  else  if (!(selectedIndex != 0)) {
				primaryButton.active = constants[4] != 0;
				secondaryButton.active = constants[1] != 0;
				thirdButton.active = constants[1] != 0;
				fourthButton.active = constants[1] != 0;
				super.rightTarget = primaryButton.editor;
			}  else {
				primaryButton.active = constants[1] != 0;
				secondaryButton.active = constants[1] != 0;
				// The confirmation and fourth fields can take focus only in the extended form; in
				// the short form, indices past the password leave no field active.
				if (extendedMenu) {
					if (!(selectedIndex != constants[2])) {
						thirdButton.active = constants[4] != 0;
						fourthButton.active = constants[1] != 0;
						super.rightTarget = thirdButton.editor;
					}  else  if (!(selectedIndex != constants[21])) {
						fourthButton.active = constants[4] != 0;
						thirdButton.active = constants[1] != 0;
						super.rightTarget = fourthButton.editor;
					}
				}
			}
		}
		// Hit tests run in field order, so an overlap goes to the earlier field.
		if (MainCanvas.pointerDown) {
			if (MainCanvas.isPointerInside(primaryButton.x, primaryButton.y, primaryButton.width, primaryButton.height)) {
				selectedIndex = constants[1];
			} else if (MainCanvas.isPointerInside(secondaryButton.x, secondaryButton.y, secondaryButton.width, secondaryButton.height)) {
				selectedIndex = constants[4];
			} else {
				if (extendedMenu) {
					if (MainCanvas.isPointerInside(thirdButton.x, thirdButton.y, thirdButton.width, thirdButton.height)) {
						selectedIndex = constants[2];
					} else if (MainCanvas.isPointerInside(fourthButton.x, fourthButton.y, fourthButton.width, fourthButton.height)) {
						selectedIndex = constants[21];
					}
				} else {
					// This strip lies to the left of the name field and below the screen's
					// vertical centre; tapping it inverts alternateFrame.
					if (MainCanvas.isPointerInside(
						primaryButton.x - constants[19],
						MainCanvas.halfHeight + constants[28],
						constants[13],
						constants[19]
					)) {
						alternateFrame = !(alternateFrame) ? (constants[4] & 1) != 0 : (constants[1] & 1) != 0;
					}
				}
				selectedIndex = constants[2];
			}
		}
		super.handleInput();
		MainCanvas.clearKeyQueue();
	}

	/**
	 * Clears the screen. With no dialog open, it draws the panel, with a taller height in the
	 * extended form, then the logo on tall screens, the fields and hint text for any empty field.
	 * With a dialog open, it draws only the wrapped hint lines. The base class paints its own
	 * parts last, on top.
	 */
	@Override
	public final void render(ScaledGraphics gfx) {
		if (dummyInt != dummyInt) {
			dummyInt = 0;
		}
		gfx.setColor(constants[1]);
		gfx.fillRect(constants[1], constants[1], MainCanvas.screenWidth, MainCanvas.screenHeight);
		// Short screens move the title anchor down by 5 pixels.
		int titleY = primaryButton.y - constants[29];
		if (MainCanvas.screenHeight <= constants[30]) {
			titleY += 5;
		}
		if (MainCanvas.activeDialog == null) {
			if (extendedMenu) {
				BoxRenderer.drawPanel(
					MainCanvas.halfWidth - constants[31],
					primaryButton.y - constants[32],
					constants[33],
					constants[34],
					gfx
				);
			} else {
				BoxRenderer.drawPanel(
					MainCanvas.halfWidth - constants[31],
					primaryButton.y - constants[32],
					constants[33],
					constants[35],
					gfx
				);
			}
			// The logo is drawn only on screens taller than constants[18] and only once logoImage
			// has been assigned.
			if (MainCanvas.screenHeight > constants[18]) {
				if (logoImage != null) {
					gfx.drawImage(
						logoImage,
						MainCanvas.halfWidth,
						titleY - constants[2],
						constants[21]
					);
				}
			}
			primaryButton.paint(gfx);
			secondaryButton.paint(gfx);
			if (extendedMenu) {
				thirdButton.paint(gfx);
				fourthButton.paint(gfx);
			}
			gfx.setClip(constants[1], constants[1], MainCanvas.screenWidth, MainCanvas.screenHeight);
			// Wide screens draw full placeholder labels inside empty fields. Narrow screens draw
			// short labels to the left of each field instead.
			if (MainCanvas.screenWidth > constants[12]) {
				if (primaryButton.getText().equals("")) {
					// An inactive empty field gets the bold font and the focused one gets the
					// shadow font, so the placeholder also shows focus.
					if (!primaryButton.active) {
						BitmapFont.fontBold.drawText(
							gfx,
							StringTable.labelName,
							primaryButton.x + constants[8],
							primaryButton.y + constants[36],
							constants[1]
						);
					} else {
						BitmapFont.fontShadow.drawText(
							gfx,
							StringTable.labelName,
							primaryButton.x + constants[8],
							primaryButton.y + constants[36],
							constants[1]
						);
					}
				}
				if (secondaryButton.getText().equals("")) {
					if (!secondaryButton.active) {
						BitmapFont.fontBold.drawText(
							gfx,
							StringTable.labelPassword,
							secondaryButton.x + constants[8],
							secondaryButton.y + constants[36],
							constants[1]
						);
					} else {
						BitmapFont.fontShadow.drawText(
							gfx,
							StringTable.labelPassword,
							secondaryButton.x + constants[8],
							secondaryButton.y + constants[36],
							constants[1]
						);
					}
				}
				if (extendedMenu) {
					if (thirdButton.getText().equals("")) {
						if (!thirdButton.active) {
							BitmapFont.fontBold.drawText(
								gfx,
								StringTable.labelRepeatPassword,
								thirdButton.x + constants[8],
								thirdButton.y + constants[36],
								constants[1]
							);
							BitmapFont.fontBold.drawText(
								gfx,
								StringTable.labelPassword,
								thirdButton.x + constants[37],
								thirdButton.y + constants[36],
								constants[1]
							);
						} else {
							BitmapFont.fontShadow.drawText(
								gfx,
								StringTable.labelRepeatPassword,
								thirdButton.x + constants[8],
								thirdButton.y + constants[36],
								constants[1]
							);
							BitmapFont.fontShadow.drawText(
								gfx,
								StringTable.labelPassword,
								thirdButton.x + constants[37],
								thirdButton.y + constants[36],
								constants[1]
							);
						}
					}
					if (fourthButton.getText().equals("")) {
						if (!fourthButton.active) {
							BitmapFont.fontBold.drawText(
								gfx,
								fourthFieldHint,
								fourthButton.x + constants[8],
								fourthButton.y + constants[8],
								constants[1]
							);
						} else {
							BitmapFont.fontShadow.drawText(
								gfx,
								fourthFieldHint,
								fourthButton.x + constants[8],
								fourthButton.y + constants[8],
								constants[1]
							);
						}
					}
				}
			} else {
				if (primaryButton.getText().equals("")) {
					BitmapFont.fontBold.drawText(
						gfx,
						StringTable.labelNameShort,
						primaryButton.x - constants[22],
						primaryButton.y + constants[36],
						constants[1]
					);
				}
				if (secondaryButton.getText().equals("")) {
					BitmapFont.fontBold.drawText(
						gfx,
						StringTable.labelPasswordShort,
						secondaryButton.x - constants[22],
						secondaryButton.y + constants[36],
						constants[1]
					);
				}
				// Unlike the other short labels, the confirmation labels on narrow screens are
				// drawn whether or not the fields hold text.
				if (extendedMenu) {
					BitmapFont.fontBold.drawText(
						gfx,
						StringTable.labelConfirmShort,
						thirdButton.x - constants[22],
						thirdButton.y - constants[4],
						constants[1]
					);
					BitmapFont.fontBold.drawText(
						gfx,
						StringTable.labelPasswordShort,
						thirdButton.x - constants[22],
						thirdButton.y + constants[38],
						constants[1]
					);
					BitmapFont.fontBold.drawText(
						gfx,
						fourthFieldHint,
						fourthButton.x - constants[22],
						fourthButton.y + constants[8],
						constants[1]
					);
				}
			}
		} else {
			// The hint lines are stacked constants[39] pixels apart, starting from the panel's
			// top.
			if (wrappedLines != null) {
				for (int i = constants[1]; i < wrappedLines.length; i++) {
					BitmapFont.fontCondensed.drawOutlinedText(
						gfx,
						wrappedLines[i],
						MainCanvas.screenWidth / constants[2],
						primaryButton.y - constants[32] + i * constants[39],
						constants[2],
						BitmapFont.fontShadow
					);
				}
			}
		}
		super.render(gfx);
	}

	/**
	 * Returns the screen stored by the last constructor call.
	 */
	public static MainMenuScreen getInstance() {
		if (dummyInt != dummyInt) {
			dummyInt = 0;
		}
		return instance;
	}

	/**
	 * Follows activate's steps but keeps the stored code and the pending events untouched,
	 * switches the form according to constants[4] and puts restartMenuLabel on the down key.
	 */
	public final void restart(boolean flag) {
		if (dummyInt != dummyInt) {
			dummyInt = 0;
		}
		extendedMenu = constants[4] != 0;
		currentY = constants[0];
		World.viewHeight = MainCanvas.screenHeight;
		if (MainCanvas.frameCount == constants[2]) {
			MainCanvas.loadLayout(constants[1]);
		} else {
			MainCanvas.loadLayout(TileMap.volume);
		}
		super.activate();
		if (World.backdrop != null) {
			World.backdrop = null;
		}
		if (MainCanvas.popupMenu != null) {
			MainCanvas.popupMenu = new ItemMenu();
		}
		MainCanvas.musicOn = constants[1] != 0;
		defaultState = new MenuItem(restartMenuLabel, this, constants[5], null);
		downTarget = defaultState;
	}

	/**
	 * Sets the save type and shows the saving, timer and loading messages. It then sends the login
	 * info, followed by the given text, the password and the fourth field's text.
	 */
	private void showResultMessage(String message) {
		if (dummyInt != dummyInt) {
			dummyInt = 0;
		}
		GameMidlet.lastUrl = GameMidlet.saveTypes[constants[1]];
		MainCanvas.showInfoMessage(StringTable.msgSaving);
		MainCanvas.showTimer(constants[21]);
		MainCanvas.showInfoMessage(StringTable.msgLoading);
		PacketSender.getInstance().sendLoginInfo();
		PacketSender.getInstance().sendThreeTexts(
			message,
			secondaryButton.getText(),
			fourthButton.getText()
		);
	}

	/**
	 * Updates the music flag and stores it as one of two table constants under keyAudioSetting.
	 */
	private static void saveAudioFlag(boolean value) {
		if (dummyInt != dummyInt) {
			dummyInt = 0;
		}
		MainCanvas.musicOn = value;
		RMS.writeInt(keyAudioSetting, value ? constants[4] : constants[2]);
	}

	/**
	 * Dispatches the action codes carried by this screen's MenuItems; codes not listed fall
	 * through and do nothing.
	 */
	@Override
	public final void invoke(int action, Object data) {
		if (dummyInt != dummyInt) {
			dummyInt = 0;
		}
		switch (action) {
			// Switches to the extended registration form with only the name field active and puts
			// More on the down key.
			case 1002:
				extendedMenu = constants[4] != 0;
				thirdButton.active = constants[1] != 0;
				fourthButton.active = constants[1] != 0;
				secondaryButton.active = constants[1] != 0;
				primaryButton.active = constants[4] != 0;
				super.rightTarget = primaryButton.editor;
				downTarget = new MenuItem(StringTable.labelMore, this, constants[41], null);
				return;
			case 1003:
				// Any failure of the platform request is ignored, so the screen stays as it is.
				try {
					GameMidlet.instance.platformRequest(platformUrl);
				} catch (Exception e) {
				}
				return;
			// Builds the options popup. Keypad devices get an audio entry whose label depends on
			// the stored value under recordCountKey. Quit is added only when this screen is the
			// current one.
			case 1004:
				SyncVector items = new SyncVector();
				int enc = RMS.readInt(recordCountKey);
				if (!MainCanvas.touchSupported) {
					if (enc == constants[4]) {
						items.addElement(
							new MenuItem(
								StringTable.labelAudioOn,
								this,
								constants[42],
								null
							)
						);
					} else {
						items.addElement(
							new MenuItem(
								StringTable.labelAudioOff,
								this,
								constants[43],
								null
							)
						);
					}
				}
				items.addElement(
					new MenuItem(StringTable.labelOptions, this, constants[44], null)
				);
				if (MainCanvas.currentScreen == this) {
					items.addElement(
						new MenuItem(StringTable.labelQuit, this, constants[45], null)
					);
				}
				MainCanvas.popupMenu.setItems(items);
				return;
			case 1005:
				MainCanvas.showWithButtons(
					StringTable.promptExit,
					new MenuItem(firstChoiceLabel, this, constants[46], null),
					new MenuItem(secondChoiceLabel, this, constants[47], null)
				);
				return;
			case 1006:
				MainCanvas.showWithButtons(
					StringTable.titleError,
					new MenuItem(StringTable.labelOk, this, constants[48], null),
					new MenuItem(
						StringTable.labelCancel,
						MainCanvas.getInstance(),
						constants[49],
						null
					)
				);
				return;
			// Clears every stored record.
			case 1009:
				RMS.clearAll();
				return;
			// Credentials are handed to the game-select screen only when both name and password
			// are non-empty; the menu screen is activated either way.
			case 2000:
				if (!primaryButton.getText().equals("")  && !secondaryButton.getText().equals("")) {
					GameSelectScreen.pendingUser = primaryButton.getText();
					GameSelectScreen.pendingPassword = secondaryButton.getText();
				}
				MainCanvas.menuScreen.activate();
				return;
			case 2001:
				if (alternateFrame) {
					alternateFrame = constants[1] != 0;
				} else {
					alternateFrame = constants[4] != 0;
				}
				return;
			// Checks run in order: empty name, a name char that is not editable, empty password,
			// empty confirmation, name shorter than constants[8], then password mismatch. The
			// first failure shows its message and stops.
			case 2002:
				if (primaryButton.getText().equals("")) {
					MainCanvas.showInfoMessage(StringTable.msgNameEmpty);
					return;
				}
				char[] chars = primaryButton.getText().toCharArray();
				for (int i = constants[1]; i < chars.length; i++) {
					if (!(TextInputField.isEditableChar(chars[i]))) {
						MainCanvas.showInfoMessage(StringTable.msgNameInvalid);
						return;
					}
				}
				if (secondaryButton.getText().equals("")) {
					MainCanvas.showInfoMessage(StringTable.msgPasswordEmpty);
					return;
				}
				if (thirdButton.getText().equals("")) {
					MainCanvas.showInfoMessage(StringTable.msgConfirmEmpty);
					return;
				}
				if (thirdButton.getText().equals("")) {
				}
				if (primaryButton.getText().length() < constants[8]) {
					MainCanvas.showInfoMessage(StringTable.msgTooShort);
					return;
				}
				if (!secondaryButton.getText().equals(thirdButton.getText())) {
					MainCanvas.showInfoMessage(StringTable.msgMismatch);
					return;
				}
				// A filled fourth field opens an alert naming the user with an OK action. An empty
				// one shows the register prompt with a Create action.
				if (!fourthButton.getText().equals("")) {
					MainCanvas.alertScreen.setContent(
						StringTable.nameParts[constants[1]]
							+ " "
							+ primaryButton.getText()
							+ ", "
							+ StringTable.nameParts[constants[4]],
						new MenuItem(StringTable.labelOk, this, constants[50], null),
						null,
						new MenuItem(
							StringTable.labelCancel,
							MainCanvas.instance,
							constants[49],
							null
						)
					);
					MainCanvas.activeDialog = MainCanvas.alertScreen;
				} else {
					MainCanvas.showWithButtons(
						registerPrompt,
						new MenuItem(StringTable.labelCreate, this, constants[51], null),
						new MenuItem(
							StringTable.labelCancel,
							MainCanvas.instance,
							constants[49],
							null
						)
					);
				}
				return;
			case 2003:
				GameMidlet.openUrl(linkUrl);
				return;
			case 2004:
				MainCanvas.messageScreen.setup(
					StringTable.msgAlert,
					new MenuItem(
						StringTable.labelContinue,
						this,
						constants[52],
						null
					),
					constants[1]
				);
				return;
			case 2005:
				MainCanvas.showWithButtons(
					continuePrompt,
					new MenuItem(
						StringTable.labelContinue,
						this,
						constants[53],
						null
					),
					new MenuItem(
						StringTable.labelCancel,
						MainCanvas.instance,
						constants[49],
						null
					)
				);
				return;
			// 3000 and 3001 differ only in the audio value they store before clearing the input
			// fields.
			case 3000:
				saveAudioFlag(constants[1] != 0);
				MainCanvas.clearInputFields();
				return;
			case 3001:
				saveAudioFlag(constants[4] != 0);
				MainCanvas.clearInputFields();
				return;
			// 4000 and 4001 both send the current name through showResultMessage.
			case 4000:
				showResultMessage(primaryButton.getText());
				return;
			case 4001:
				showResultMessage(primaryButton.getText());
				return;
			// Returns to the short form: name field focused, confirmation and password inactive,
			// down key back to the default item.
			case 10021:
				extendedMenu = constants[1] != 0;
				thirdButton.active = constants[1] != 0;
				secondaryButton.active = constants[1] != 0;
				primaryButton.active = constants[4] != 0;
				super.rightTarget = primaryButton.editor;
				downTarget = defaultState;
				return;
			// 10041 and 10042 store one of two table values under recordCountKey and show a done
			// message.
			case 10041:
				RMS.writeInt(recordCountKey, constants[1]);
				MainCanvas.showText(StringTable.msgDone, constants[54], null);
				return;
			case 10042:
				RMS.writeInt(recordCountKey, constants[4]);
				MainCanvas.showText(StringTable.msgDone, constants[54], null);
				return;
			// Saves the score and ends the MIDlet.
			case 10061:
				MainCanvas.clearInputFields();
				MenuScreen.saveScore(constants[6]);
				GameMidlet.instance.notifyDestroyed();
				return;
			// Takes the text typed into the message screen. An empty entry reports an empty name;
			// otherwise a yes or cancel confirmation is shown.
			case 20041:
				pendingName = MainCanvas.messageScreen.textItem.getText().toString();
				MainCanvas.clearInputFields();
				if (pendingName.equals("")) {
					MainCanvas.showInfoMessage(StringTable.msgNameEmpty);
					return;
				}
				MainCanvas.showWithButtons(
					StringTable.promptDelete,
					new MenuItem(StringTable.labelYes, this, constants[55], null),
					new MenuItem(StringTable.labelCancel, this, constants[56], null)
				);
				return;
			case 20051:
				World.getLoadingScreen().activate();
				return;
			case 20052:
				GameMidlet.openUrl(linkUrl);
				return;
			// Sends the name kept from action 20041 after showing the saving, timer and sent
			// messages.
			case 200421:
				MainCanvas.clearInputFields();
				String name = pendingName;
				GameMidlet.lastUrl = GameMidlet.saveTypes[constants[1]];
				MainCanvas.showInfoMessage(StringTable.msgSaving);
				MainCanvas.showTimer(constants[4]);
				MainCanvas.showInfoMessage(StringTable.msgSent);
				PacketSender.getInstance().sendTextB(name);
				return;
			// Reports the name kept in pendingName joined to the saved-as message.
			case 200422:
				MainCanvas.showInfoMessage(
					StringTable.joinKey(StringTable.msgSavedAs, pendingName)
				);
				return;
			default:
		}
	}

	/**
	 * Passes the key to the first active field in order: name, password, then confirmation and
	 * fourth only in the extended form. The base class always receives the key afterwards.
	 */
	@Override
	public final void onFrameStep(int key) {
		if (dummyInt != dummyInt) {
			dummyInt = 0;
		}
		if (primaryButton.active) {
			primaryButton.handleKey(key);
		} else if (secondaryButton.active) {
			secondaryButton.handleKey(key);
		} else if (extendedMenu) {
			if (thirdButton.active) {
				thirdButton.handleKey(key);
			} else if (fourthButton.active) {
				fourthButton.handleKey(key);
			}
		}
		super.onFrameStep(key);
	}

}
