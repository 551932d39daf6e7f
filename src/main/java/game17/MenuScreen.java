/*
 * Runs a menu screen where the player types a name and code into stacked text inputs, then submits
 * them or registers them. The static initializer decodes this class's string table and unpacks an
 * int table from one of those strings, and nearly every number and flag the screen uses is read
 * from that table. The constructor lays out the inputs and creates the soft-key items. Each frame,
 * onEnter advances the animations, handleKeys and onIdle move focus and pass keys to the focused
 * input, and paint draws the form. Actions picked from soft keys and dialogs come back through
 * handle as integer codes, and fourItems switches between a two-input and a four-input layout.
 */
package game17;

import javax.microedition.lcdui.Image;

public final class MenuScreen extends MenuScreen5 implements Callback {
    /**
     * Set by the constructor and returned by getInstance, so it holds the most recently built
     * screen.
     */
    private static MenuScreen instance;

    private String playerName;
    public static boolean enabled;
    /**
     * Drawn by paint only when it is non-null and the screen is taller than constants40[18].
     */
    public static Image backgroundImage;
    /**
     * Toggled by action 2001 and by a pointer tap in the two-input layout; onEnter uses it to pick
     * the sound item's text.
     */
    private boolean iconAlt = constants40[1] != 0;
    /**
     * Index into StringConstants.tips; a negative value stops the tip rotation in onEnter.
     */
    private int frameIndex;
    /**
     * Wrapped lines of the current tip; it stays null until onEnter first wraps a tip, and paint
     * skips the tips while it is null.
     */
    private String lines[];
    private TextInput firstItem;
    /**
     * bounceStep, velocityY, bounceOffset and bounceSpeed together drive the bounce in onEnter,
     * which updates only while velocityY is not negative.
     */
    private int bounceStep;
    private TextInput secondItem;
    private int velocityY;
    private TextInput thirdItem;
    private TextInput fourthItem;
    /**
     * The item in the left soft-key slot; activate, setActive and action 1002 replace it, and
     * action 10021 puts it back.
     */
    private ScreenItem loadPage;
    private ScreenItem normalPage;
    private ScreenItem alternatePage;
    private ScreenItem pausePage;
	/**
	 * Target y of the panel, chosen by screen height; animY eases toward it each frame.
	 */
	private int baseY;
	private int animY;
	/**
	 * Input width, clamped between constants40[16] and constants40[17] in the constructor.
	 */
	private int panelWidth;
	/**
	 * Running y while the constructor stacks the rows; each input after the first sits
	 * constants40[22] lower.
	 */
	private int rowY;
	/**
	 * Filled by initConstants48 in the static block. The field initializers of iconAlt and
	 * fourItems read it, which works because static initialization finishes before any instance is
	 * built.
	 */
	private static int[] constants40;
	private boolean fourItems = constants40[1] != 0;
	/**
	 * Row that has focus, from 0 to constants40[21]; handleKeys wraps it at both ends and pointer
	 * taps set it directly.
	 */
	private int selected;
	private int bounceOffset;
	private int bounceSpeed;
    /**
     * Each of these is decoded once by initStrings; packedConstants is the source of constants40.
     */
    private static String requestUrl, launchTarget, namePrefix, settingKey, stateKey, defaultTitle, secondaryLabel, primaryLabel, thirdIconKey, leftLabel, optionMessage, saveKey, confirmMessage, fourthItemIcon, packedConstants;
    /**
     * Set to defaultTitle once the string table is decoded.
     */
    public static String title;
	private static int unusedCheck;

	// Unpacks four chars of the table into each int constant
	private static void initConstants48() {
		if (unusedCheck != unusedCheck) { }
		String opcodes = packedConstants;
		// The division truncates, so 1 to 3 leftover chars at the end are ignored; a string of 10
		// chars gives 2 constants.
		int count = opcodes.length() / 4;
		constants40 = new int[count];
		for (int j = 0; j < count; j++) {
			// Big-endian packing: chars 0, 0, 1, 2 give 0<<24 | 0<<16 | 1<<8 | 2 = 258. The shifts
			// assume each char holds a value of 255 or less; higher bits would overlap the next
			// slot.
			constants40[j] =
				(opcodes.charAt(j * 4) << 24) |
				(opcodes.charAt(j * 4 + 1) << 16) |
				(opcodes.charAt(j * 4 + 2) << 8) |
				opcodes.charAt(j * 4 + 3);
		}
	}

    /**
     * Assigns each decoded field from its own byte array. packedConstants is decoded last here,
     * and it must be set before initConstants48 reads it.
     */
    private static void initStrings() {
		if (unusedCheck != unusedCheck) { }
		byte[] d;
		d = new byte[] {};
    	saveKey = decodeString(d);
		d = new byte[] {};
    	leftLabel = decodeString(d);
		d = new byte[] {};
    	fourthItemIcon = decodeString(d);
		d = new byte[] {};
    	namePrefix = decodeString(d);
		d = new byte[] {};
    	settingKey = decodeString(d);
		d = new byte[] {};
    	thirdIconKey = decodeString(d);
		d = new byte[] {};
    	requestUrl = decodeString(d);
		d = new byte[] {51,-87,31,-35,118,9,78,9,-73,32,0,-12};
    	stateKey = decodeString(d);
		d = new byte[] {};
    	primaryLabel = decodeString(d);
		d = new byte[] {};
    	secondaryLabel = decodeString(d);
		d = new byte[] {-51,59,92,119,114,72,67,9,-22,-19,98,-39,-7,-47,-20,-84,-96,120,22,11,67,89,21,125,33,0,50,108,-22,-39,67,45,79,124,-43,87,-35,113,-24,-88,20,61,-34,-54,106,50,-101,-101,74,75,-45,-73,48,-12,-75,-63,92,94,-110,-52,-110,111,-26,58,118,-29,11,16,48,-120,-68,82,38,30,21,-103,-65,10,-59,-127,20,104,34,-89,78,-39,85,97,-93,110,25,-70,-41,25,10,18,76,50,-115,11,-128,99,38,106,32,10,2,95,-42,-59,15,25,28,98,-127,-38,112,-77,-10,-62,-106,-74,-2,-66,-108};
    	confirmMessage = decodeString(d);
		d = new byte[] {55,-84,26,38,-66,63,-113,21,76,107,85,110,-7,-45,108,119,-6,112,-25,-11,92,110,0,127,33,46,-125,-71,72,2,73,86,-120,48,112,-58,-120,88,63,-73,-47,79,38,-62,65,54,-103,-42,-103,-52,-121,99,-26,-11,-93,-122,12,-67,18,4,116,-50,106};
    	launchTarget = decodeString(d);
		d = new byte[] {};
    	optionMessage = decodeString(d);
		d = new byte[] {};
    	defaultTitle = decodeString(d);
		d = new byte[] {74,-39,75,85,5,-81,-29,-17,32,-67,-61,-7,107,105,-49,-28,95,-56,127,-119,107,56,-114,1,127,-115,19,-37,52,100,-66,-9,-18,125,-25,-71,-31,11,-65,20,-127,-32,-92,36,-93,-119,47,74,-8,104,22,38,90,-104,46,-31,-100,45,-77,-119,103,-39,95,26,10,-64,-58,-42,-128,-40,30,-79,-32,-66,-125,-71,43,79,-113,42,-97,-54,63,-122,-80,120,12,-20,48,77,-45,-105,59,121,-65,-6,123,-8,102,-74,-97,8,-66,17,13,-99,35,25,84,73,-17,-125,-6,56,86,102,25,27,-99,33,80,20,-80,-25,-69,-103,6,23,-101,-104,6,23,0,-24,94,-15,-120,61,67,121,62,-23,79,106,26,-92,-10,-58,112,-59,14,-127,-16,-4,-109,-87,27,-5,5,58,-81,56,100,108,-96,72,-2,59,-64,93,-29,-32,75,9,-81,20,127,-24,-106,-77,-48,24,-82,123,16,-83,51,49,123,89,38,-79,79,-40,47,47,0,40,-57,123,96,-3,0,68,-7,-87,15,-89,-38,123,54,6,61,58,-122,-63,-80,56,-111,46,-37,-7,-58,-119,-17,120,-124,-8,-106,-120,62,-128,78,125,-93,-103,-8,11,12,10,-65,118,-99,-26,-112,46,66,-95,-48,-113,49,-126,59,4,-119,-105,104,24,-117,-124,5,-58,123,96};
    	packedConstants = decodeString(d);
    }

    // Decodes an encoded string; the last two bytes hold a checksum, "" on mismatch
    private static String decodeString(byte[] raw) {
		if (unusedCheck != unusedCheck) { }
		// The two checksum bytes are excluded, so the payload is everything before them.
		int len = raw.length - 2;
        byte[] buf = new byte[len];
        byte[] key = new byte[]{};
        int i = 0;
        while (i < len) {
            // For each byte: XOR with (i * 13) & 255 and with one key byte, then subtract a second
            // key byte and mask to 8 bits. Both key indices are masked with & 15, so they cycle
            // through positions 0 to 15.
            buf[i] = (byte) (((raw[i] & 255) ^ ((i * 13) & 255) ^ (key[(i * 7 + 3) & 15] & 255)) - (key[i & 15] & 255) & 255);
            i++;
        }
        int sum = 0;
        int k = 0;
        while (k < len) {
            int previous = sum;
            int index = k;
            // Rolling hash over the decoded bytes, kept to 16 bits: bytes 1, 2 give 1, then 1 * 31
            // + 2 = 33.
            sum = previous * 31 + (buf[index] & 255) & 65535;
            k++;
        }
        // The stored checksum is the two trailing bytes read big-endian, so a sum of 33 must be
        // stored as 0, 33.
        if (sum != (((raw[len] & 255) << 8) | (raw[len + 1] & 255))) {
            return "";
        }
        try {
            // The decoded bytes are read as UTF-8; any exception here also yields "".
            return new String(buf, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
    
    static {
        // The order matters: strings first, because initConstants48 reads packedConstants, and
        // title last, because it copies defaultTitle.
        initStrings();
        initConstants48();
        title = defaultTitle;
    }

    public MenuScreen() {
        // Animation and bounce counters start from fixed table entries, so every new instance
        // starts in the same state.
        frameIndex = constants40[6];
        bounceStep = constants40[2];
        velocityY = constants40[1];
        bounceOffset = constants40[7];
        bounceSpeed = constants40[4];
        playerName = "";
        instance = this;
        fourItems = constants40[1] != 0;
        // Seed TileMap.alpha from the clock; constants40[8] and constants40[9] are replaced by constants40[10]
        TileMap.alpha = (byte) (System.currentTimeMillis() % 9);
        // The clock is never negative, so the modulo gives 0 to 8, and the byte cast keeps that
        // value.
        if (TileMap.alpha == constants40[8] || TileMap.alpha == constants40[9]) {
            TileMap.alpha = (byte) constants40[10];
        }
        World.setEnabled(constants40[4] != 0);
        World.scrollOffset = constants40[11];
        // Taller screens use the constants40[13] offset above the centre and others use
        // constants40[14]; animY starts at constants40[0] and onEnter moves it toward baseY.
        if (GameCanvas.screenHeight > constants40[12]) {
            baseY = GameCanvas.halfHeight - constants40[13];
        } else {
            baseY = GameCanvas.halfHeight - constants40[14];
        }
        animY = constants40[0];
        // Screen width minus a margin, then clamped; the two ifs below bound the result on very
        // narrow and very wide screens.
        panelWidth = GameCanvas.screenWidth - constants40[15];
        if (panelWidth < constants40[16]) {
            panelWidth = constants40[16];
        }
        if (panelWidth > constants40[17]) {
            panelWidth = constants40[17];
        }
        // The first row starts above the vertical centre by one menu row plus a margin; short
        // screens of height constants40[18] or less use a fixed y instead.
        rowY = GameCanvas.halfHeight - MenuScreen5.menuWidth - constants40[8];
        if (GameCanvas.screenHeight <= constants40[18]) {
            rowY = constants40[19];
        }
        firstItem = new TextInput();
        firstItem.title = StringConstants.nameTitle;
        firstItem.x = GameCanvas.halfWidth - constants40[19] - constants40[20];
        firstItem.y = rowY;
        firstItem.width = panelWidth;
        // Every input is one menu row tall plus constants40[2], and all four share the same x and
        // width.
        firstItem.height = MenuScreen5.menuWidth + constants40[2];
        firstItem.focused = constants40[4] != 0;
        firstItem.setInputMode(constants40[21]);
        // These static links are shared by every TextInput and are set once here.
        TextInput.midlet = GameMidlet.instance;
        TextInput.host = GameCanvas2.instance;
        secondItem = new TextInput();
        secondItem.title = StringConstants.codeTitle;
        secondItem.x = GameCanvas.halfWidth - constants40[19] - constants40[20];
        rowY += constants40[22];
        secondItem.y = rowY;
        secondItem.width = panelWidth;
        secondItem.height = MenuScreen5.menuWidth + constants40[2];
        secondItem.focused = constants40[1] != 0;
        secondItem.setInputMode(constants40[2]);
        thirdItem = new TextInput();
        thirdItem.title = StringConstants.repeatTitle;
        thirdItem.x = GameCanvas.halfWidth - constants40[19] - constants40[20];
        rowY += constants40[22];
        thirdItem.y = rowY;
        thirdItem.width = panelWidth;
        thirdItem.height = MenuScreen5.menuWidth + constants40[2];
        thirdItem.focused = constants40[1] != 0;
        thirdItem.setInputMode(constants40[2]);
        fourthItem = new TextInput();
        fourthItem.title = fourthItemIcon;
        fourthItem.x = GameCanvas.halfWidth - constants40[19] - constants40[20];
        rowY += constants40[22];
        fourthItem.y = rowY;
        fourthItem.width = panelWidth;
        fourthItem.height = MenuScreen5.menuWidth + constants40[2];
        fourthItem.focused = constants40[1] != 0;
        fourthItem.setInputMode(constants40[21]);
        iconAlt = constants40[4] != 0;
        // A stored name is copied into the first two inputs only if it does not start with
        // namePrefix; a matching name leaves both inputs empty.
        if (LevelMenu.playerName != null) {
            if (LevelMenu.playerName.startsWith(namePrefix)) {
                firstItem.setText("");
                secondItem.setText("");
            } else {
                firstItem.setText(LevelMenu.playerName);
                secondItem.setText(LevelMenu.playerCode);
            }
        }
        selected = constants40[1];
        // Each ScreenItem carries an action code that is passed back to handle, because this
        // screen is given as its callback.
        normalPage = new ScreenItem(StringConstants.labelStart, this, constants40[23], null);
        alternatePage = new ScreenItem(StringConstants.labelSound, this, constants40[24], null);
        pausePage = new ScreenItem(StringConstants.labelHelp, this, constants40[25], null);
        new ScreenItem(StringConstants.labelBack, this, constants40[26], null);
        // The left soft key depends on the layout: the back label in the two-input layout, the
        // resume label with constants40[5] in the four-input layout.
        if (!fourItems) {
            loadPage = new ScreenItem(StringConstants.labelBack, this, constants40[3], null);
            leftItem = loadPage;
        } else {
            loadPage = new ScreenItem(StringConstants.labelResume, this, constants40[5], null);
            leftItem = loadPage;
        }
        // Without a connection, or on a screen narrower than constants40[27], the start item goes
        // in the up slot and the right slot shows the first input's view; otherwise the start item
        // takes the right slot.
        if (!GameCanvas.connected || GameCanvas.screenWidth < constants40[27]) {
            upItem = normalPage;
            super.rightItem = firstItem.view;
        } else {
            upItem = null;
            super.rightItem = normalPage;
        }
    }

    @Override
    public final void activate() {
		if (unusedCheck != unusedCheck) { }
		// Writes a random digit string under saveKey only if no record exists, so later
		// activations keep the first value.
		if (RMS.readRecord(saveKey) == null) {
            RMS.writeString(saveKey, LevelMenu.randomDigits());
        }
        // Resetting animY makes the panel slide toward baseY again each time the screen is
        // activated.
        animY = constants40[0];
        fourItems = constants40[1] != 0;
        World.viewHeight = GameCanvas.screenHeight;
        // When levelId equals constants40[2], the layout at index constants40[1] is loaded;
        // otherwise the index drawn from the clock in the constructor is used.
        if (GameCanvas.levelId == constants40[2]) {
            GameCanvas.loadLevelLayout(constants40[1]);
        } else {
            GameCanvas.loadLevelLayout(TileMap.alpha);
        }
        // The base activation runs after the layout is loaded and before the pending state is
        // cleared.
        super.activate();
        if (World.pendingDialog != null) {
            World.pendingDialog = null;
        }
        // The message panel is replaced with a fresh ScrollMenu only when one already exists.
        if (GameCanvas.messagePanel != null) {
            GameCanvas.messagePanel = new ScrollMenu();
        }
        GameCanvas.debugMode = constants40[1] != 0;
        // Whatever left key was set earlier is replaced by a back item with action constants40[3].
        loadPage = new ScreenItem(StringConstants.labelBack, this, constants40[3], null);
        leftItem = loadPage;
        World.pendingItems.removeAllElements();
    }

    @Override
    public final void onExit() {
		if (unusedCheck != unusedCheck) { }
		super.onExit();
    }

    @Override
    public final void onEnter() {
		if (unusedCheck != unusedCheck) { }
		// Scroll offset advances each frame and jumps back to constants40[11] once it passes
		// screenWidth * constants40[21] + constants40[11].
		World.scrollOffset += constants40[4];
        if (World.scrollOffset > GameCanvas.screenWidth * constants40[21] + constants40[11]) {
            World.scrollOffset = constants40[11];
        }
        // Only the inputs in the current layout get their per-frame tick.
        firstItem.tick();
        secondItem.tick();
        if (fourItems) {
            thirdItem.tick();
            fourthItem.tick();
        }
        if (baseY != animY) {
            // Each frame closes the gap by (baseY - animY) >> constants40[4]. Because >> rounds
            // toward negative infinity, a positive gap smaller than 1 << constants40[4] adds
            // nothing, while a negative gap always moves by at least one.
            animY += (baseY - animY) >> constants40[4];
        }
        // Soft-key choice: when connected, the up slot is emptied and the right slot holds the
        // help item or the start item, depending on the layout. When not connected, the up slot
        // holds the help item in the four-input layout, the sound item when row constants40[2] is
        // selected, and the start item otherwise.
        if (GameCanvas.connected) {
            upItem = null;
            if (fourItems) {
                super.rightItem = pausePage;
            } else {
                super.rightItem = normalPage;
            }
        } else if (fourItems) {
            upItem = pausePage;
        } else if (selected == constants40[2]) {
            upItem = alternatePage;
            // The shared sound item's text is rewritten each frame to match iconAlt.
            if (iconAlt) {
                upItem.text = StringConstants.labelSoundAlt;
            } else {
                upItem.text = StringConstants.labelSound;
            }
        } else {
            upItem = normalPage;
        }
        // The offset moves by bounceSpeed * velocityY. The speed reverses when velocity falls to
        // zero or below, and again when the offset passes zero, when velocity is also reduced by
        // constants40[2] * bounceStep.
        if (velocityY >= 0) {
            bounceOffset += bounceSpeed * velocityY;
            velocityY += bounceSpeed * bounceStep;
            if (velocityY <= 0) {
                bounceSpeed = -bounceSpeed;
            }
            if (bounceOffset > 0) {
                bounceSpeed = -bounceSpeed;
                velocityY -= constants40[2] * bounceStep;
            }
        }
        if (frameIndex >= 0) {
            // Every constants40[11] frames the tip index advances, wraps to constants40[1] past
            // the end, and the new tip is wrapped to the screen width minus constants40[28].
            if (GameCanvas.frameCounter % constants40[11] == 0) {
                frameIndex += constants40[4];
                if (frameIndex >= StringConstants.tips.length) {
                    frameIndex = constants40[1];
                }
                lines = BitmapFont.tipFont.wrapLines(StringConstants.tips[frameIndex], GameCanvas.screenWidth - constants40[28]);
            }
        }
    }

    @Override
    public final void handleKeys() {
		if (unusedCheck != unusedCheck) { }
		// Key index constants40[2] moves the selection up and index constants40[40] moves it down.
		// Below 0 it wraps to constants40[21], and above constants40[21] it wraps to
		// constants40[1].
		if (GameCanvas.keyStates[constants40[2]]) {
            selected -= constants40[4];
            if (selected < 0) {
                selected = constants40[21];
            }
        } else if (GameCanvas.keyStates[constants40[40]]) {
            selected += constants40[4];
            if (selected > constants40[21]) {
                selected = constants40[1];
            }
        }
        if (GameCanvas.keyStates[constants40[2]] || GameCanvas.keyStates[constants40[40]]) {
            // Key states are cleared right after a move, so one press moves the selection only
            // once.
            GameCanvas.clearKeyStates();
            // Focus follows the selection and the right soft key shows the focused input's view.
            // In the two-input layout, rows other than the first two leave no input focused and
            // keep the previous right key.
            if (selected == constants40[4]) {
                firstItem.focused = constants40[1] != 0;
                secondItem.focused = constants40[4] != 0;
                thirdItem.focused = constants40[1] != 0;
                fourthItem.focused = constants40[1] != 0;
                super.rightItem = secondItem.view;
            } else if (selected == 0) {
                firstItem.focused = constants40[4] != 0;
                secondItem.focused = constants40[1] != 0;
                thirdItem.focused = constants40[1] != 0;
                fourthItem.focused = constants40[1] != 0;
                super.rightItem = firstItem.view;
            } else {
                firstItem.focused = constants40[1] != 0;
                secondItem.focused = constants40[1] != 0;
                if (fourItems) {
                    if (selected == constants40[2]) {
                        thirdItem.focused = constants40[4] != 0;
                        fourthItem.focused = constants40[1] != 0;
                        super.rightItem = thirdItem.view;
                    } else if (selected == constants40[21]) {
                        fourthItem.focused = constants40[4] != 0;
                        thirdItem.focused = constants40[1] != 0;
                        super.rightItem = fourthItem.view;
                    }
                }
            }
        }
        // Pointer taps pick a row by hit-testing each input's rectangle; the third and fourth
        // inputs are tested only in the four-input layout.
        if (GameCanvas.pointerActive) {
            if (GameCanvas.isPointerInRect(firstItem.x, firstItem.y, firstItem.width, firstItem.height)) {
                selected = constants40[1];
            } else if (GameCanvas.isPointerInRect(secondItem.x, secondItem.y, secondItem.width, secondItem.height)) {
                selected = constants40[4];
            } else {
                if (fourItems) {
                    if (GameCanvas.isPointerInRect(thirdItem.x, thirdItem.y, thirdItem.width, thirdItem.height)) {
                        selected = constants40[2];
                    } else if (GameCanvas.isPointerInRect(fourthItem.x, fourthItem.y, fourthItem.width, fourthItem.height)) {
                        selected = constants40[21];
                    }
                } else if (GameCanvas.isPointerInRect(firstItem.x - constants40[19], GameCanvas.halfHeight + constants40[28], constants40[13], constants40[19])) {
                    // A tap in this rectangle below the centre sets iconAlt to the low bit of
                    // constants40[4] when it was false, and to the low bit of constants40[1] when
                    // it was true.
                    iconAlt = !iconAlt ? (constants40[4] & 1) != 0 : (constants40[1] & 1) != 0;
                }
                // Any tap that misses the first two inputs ends with row constants40[2] selected,
                // even if it hit the fourth input a moment earlier.
                selected = constants40[2];
            }
        }
        // The base class handles the keys before states are cleared, so it sees this frame's
        // presses and none carry over to the next frame.
        super.handleKeys();
        GameCanvas.clearKeyStates();
    }

    @Override
    public final void paint(ScaledGraphics gfx) {
		if (unusedCheck != unusedCheck) { }
		// The whole screen is filled with colour constants40[1] first, so nothing from the last
		// frame remains.
		gfx.setColor(constants40[1]);
        gfx.fillRect(constants40[1], constants40[1], GameCanvas.screenWidth, GameCanvas.screenHeight);
        // Anchor for the background image: constants40[29] above the first input, and 5 pixels
        // lower on screens of height constants40[30] or less.
        int y = firstItem.y - constants40[29];
        if (GameCanvas.screenHeight <= constants40[30]) {
            y += 5;
        }
        // The form is drawn only while no overlay screen is current; otherwise the wrapped tip
        // lines are drawn in its place.
        if (GameCanvas.currentScreen == null) {
            if (!fourItems) {
                // The panel height depends on the layout: constants40[35] for two inputs and
                // constants40[34] for four.
                PanelRenderer.drawPanel(GameCanvas.halfWidth - constants40[31], firstItem.y - constants40[32], constants40[33], constants40[35], gfx);
            } else {
                PanelRenderer.drawPanel(GameCanvas.halfWidth - constants40[31], firstItem.y - constants40[32], constants40[33], constants40[34], gfx);
            }
            if (GameCanvas.screenHeight > constants40[18] && backgroundImage != null) {
                gfx.drawImage(backgroundImage, GameCanvas.halfWidth, y - constants40[2], constants40[21]);
            }
            firstItem.paintTitled(gfx);
            secondItem.paintTitled(gfx);
            if (fourItems) {
                thirdItem.paintTitled(gfx);
                fourthItem.paintTitled(gfx);
            }
            // A full-screen clip is set again before the placeholder labels are drawn.
            gfx.setClip(constants40[1], constants40[1], GameCanvas.screenWidth, GameCanvas.screenHeight);
            // On wide screens a placeholder is drawn inside each empty input, with focusFont when
            // that input is focused and plainFont otherwise.
            if (GameCanvas.screenWidth > constants40[12]) {
                if (firstItem.getText().equals("")) {
                    if (!firstItem.focused) {
                        BitmapFont.plainFont.drawString(gfx, StringConstants.nameTitle, firstItem.x + constants40[8], firstItem.y + constants40[36], constants40[1]);
                    } else {
                        BitmapFont.focusFont.drawString(gfx, StringConstants.nameTitle, firstItem.x + constants40[8], firstItem.y + constants40[36], constants40[1]);
                    }
                }
                if (secondItem.getText().equals("")) {
                    if (!secondItem.focused) {
                        BitmapFont.plainFont.drawString(gfx, StringConstants.codeTitle, secondItem.x + constants40[8], secondItem.y + constants40[36], constants40[1]);
                    } else {
                        BitmapFont.focusFont.drawString(gfx, StringConstants.codeTitle, secondItem.x + constants40[8], secondItem.y + constants40[36], constants40[1]);
                    }
                }
                if (fourItems) {
                    if (thirdItem.getText().equals("")) {
                        if (!thirdItem.focused) {
                            BitmapFont.plainFont.drawString(gfx, StringConstants.passwordTitle, thirdItem.x + constants40[8], thirdItem.y + constants40[36], constants40[1]);
                            BitmapFont.plainFont.drawString(gfx, StringConstants.codeTitle, thirdItem.x + constants40[37], thirdItem.y + constants40[36], constants40[1]);
                        } else {
                            BitmapFont.focusFont.drawString(gfx, StringConstants.passwordTitle, thirdItem.x + constants40[8], thirdItem.y + constants40[36], constants40[1]);
                            BitmapFont.focusFont.drawString(gfx, StringConstants.codeTitle, thirdItem.x + constants40[37], thirdItem.y + constants40[36], constants40[1]);
                        }
                    }
                    if (fourthItem.getText().equals("")) {
                        if (!fourthItem.focused) {
                            BitmapFont.plainFont.drawString(gfx, thirdIconKey, fourthItem.x + constants40[8], fourthItem.y + constants40[8], constants40[1]);
                        } else {
                            BitmapFont.focusFont.drawString(gfx, thirdIconKey, fourthItem.x + constants40[8], fourthItem.y + constants40[8], constants40[1]);
                        }
                    }
                }
            } else {
                // On narrow screens the labels sit to the left of the inputs. The first two appear
                // only while their input is empty; the four-input labels are drawn whatever the
                // inputs contain.
                if (firstItem.getText().equals("")) {
                    BitmapFont.plainFont.drawString(gfx, StringConstants.nameLeft, firstItem.x - constants40[22], firstItem.y + constants40[36], constants40[1]);
                }
                if (secondItem.getText().equals("")) {
                    BitmapFont.plainFont.drawString(gfx, StringConstants.codeLeft, secondItem.x - constants40[22], secondItem.y + constants40[36], constants40[1]);
                }
                if (fourItems) {
                    BitmapFont.plainFont.drawString(gfx, StringConstants.passwordLeft, thirdItem.x - constants40[22], thirdItem.y - constants40[4], constants40[1]);
                    BitmapFont.plainFont.drawString(gfx, StringConstants.codeLeft, thirdItem.x - constants40[22], thirdItem.y + constants40[38], constants40[1]);
                    BitmapFont.plainFont.drawString(gfx, thirdIconKey, fourthItem.x - constants40[22], fourthItem.y + constants40[8], constants40[1]);
                }
            }
        } else if (lines != null) {
            for (int i = constants40[1]; i < lines.length; i++) {
                // Tip lines are anchored at screenWidth / constants40[2] and spaced
                // constants40[39] apart, starting where the panel top would be.
                BitmapFont.tipFont.drawString(gfx, lines[i], GameCanvas.screenWidth / constants40[2], firstItem.y - constants40[32] + i * constants40[39], constants40[2], BitmapFont.focusFont);
            }
        }
        // The base class paints last, so what it draws lies on top of the form.
        super.paint(gfx);
    }

    /**
     * Returns the screen most recently built by the constructor, or null before any is built.
     */
    public static MenuScreen getInstance() {
		if (unusedCheck != unusedCheck) { }
		return instance;
    }

    /**
     * Repeats activate's reset steps but takes fourItems from constants40[4] instead of
     * constants40[1]. It skips the saveKey record and the pendingItems clearing, and sets the left
     * key to leftLabel with action constants40[5].
     */
    public final void setActive(boolean active) {
		if (unusedCheck != unusedCheck) { }
		fourItems = constants40[4] != 0;
        animY = constants40[0];
        World.viewHeight = GameCanvas.screenHeight;
        if (GameCanvas.levelId == constants40[2]) {
            GameCanvas.loadLevelLayout(constants40[1]);
        } else {
            GameCanvas.loadLevelLayout(TileMap.alpha);
        }
        super.activate();
        if (World.pendingDialog != null) {
            World.pendingDialog = null;
        }
        if (GameCanvas.messagePanel != null) {
            GameCanvas.messagePanel = new ScrollMenu();
        }
        GameCanvas.debugMode = constants40[1] != 0;
        loadPage = new ScreenItem(leftLabel, this, constants40[5], null);
        leftItem = loadPage;
    }

    private void submitCredentials(String username) {
		if (unusedCheck != unusedCheck) { }
		// Always uses the server at index constants40[1]. It shows the connecting and sending
		// messages around the client-info call, then sends the name with the second and fourth
		// inputs' text.
		GameMidlet.activeServer = GameMidlet.servers[constants40[1]];
        GameCanvas.showConfirm(StringConstants.messageConnecting);
        GameCanvas.sendClientInfo(constants40[21]);
        GameCanvas.showConfirm(StringConstants.messageSending);
        PacketSender.getInstance().sendClientInfo();
        PacketSender.getInstance().sendThreeStrings(username, secondItem.getText(), fourthItem.getText());
    }

    /**
     * Sets the canvas flag and stores it under settingKey as constants40[4] for true and
     * constants40[2] for false, not as 1 and 0.
     */
    private static void saveSoundSetting(boolean enable) {
		if (unusedCheck != unusedCheck) { }
		GameCanvas.debugMode = enable;
        RMS.writeInt(settingKey, enable ? constants40[4] : constants40[2]);
    }

    @Override
    public final void handle(int code, Object param) {
		if (unusedCheck != unusedCheck) { }
		// Codes come from the action numbers given to ScreenItems; unknown codes are ignored.
		switch (code) {
            case 1002:
                // Switches to the four-input layout, focuses only the first input, and sets the
                // left key to a resume item with action constants40[41].
                fourItems = constants40[4] != 0;
                thirdItem.focused = constants40[1] != 0;
                fourthItem.focused = constants40[1] != 0;
                secondItem.focused = constants40[1] != 0;
                firstItem.focused = constants40[4] != 0;
                super.rightItem = firstItem.view;
                leftItem = new ScreenItem(StringConstants.labelResume, this, constants40[41], null);
                return;
            case 1003:
                try {
                    // If the platform request throws, the exception is discarded and the screen
                    // stays as it was.
                    GameMidlet.instance.platformRequest(requestUrl);
                } catch (Exception e) {}
                return;
            case 1004:
                SyncVector menuItems = new SyncVector();
                // When not connected, the stored state picks the entry: login when it equals
                // constants40[4], logout otherwise. Support is always added, and admin only while
                // this screen is the active one.
                int status = RMS.readInt(stateKey);
                if (!GameCanvas.connected) {
                    if (status == constants40[4]) {
                        menuItems.addElement(new ScreenItem(StringConstants.labelLogin, this, constants40[42], null));
                    } else {
                        menuItems.addElement(new ScreenItem(StringConstants.labelLogout, this, constants40[43], null));
                    }
                }
                menuItems.addElement(new ScreenItem(StringConstants.labelSupport, this, constants40[44], null));
                if (GameCanvas.activeScreen == this) {
                    menuItems.addElement(new ScreenItem(StringConstants.labelAdmin, this, constants40[45], null));
                }
                GameCanvas.messagePanel.setItems(menuItems);
                return;
            case 1005:
                GameCanvas.showOptions(StringConstants.titleConfirm, new ScreenItem(primaryLabel, this, constants40[46], null), new ScreenItem(secondaryLabel, this, constants40[47], null));
                return;
            case 1006:
                // The no choice is sent to the canvas instance, not to this screen.
                GameCanvas.showOptions(StringConstants.titleQuit, new ScreenItem(StringConstants.labelYes, this, constants40[48], null), new ScreenItem(StringConstants.labelNo, GameCanvas.getInstance(), constants40[49], null));
                return;
            case 1009:
                RMS.deleteAllResInNso();
                return;
            case 2000:
                // Name and code are copied to the pending fields only when both are non-empty; the
                // sound panel opens either way.
                if (!firstItem.getText().equals("") && !secondItem.getText().equals("")) {
                    LevelMenu.pendingName = firstItem.getText();
                    LevelMenu.pendingCode = secondItem.getText();
                }
                GameCanvas.soundPanel.activate();
                return;
            case 2001:
                if (iconAlt) {
                    iconAlt = constants40[1] != 0;
                } else {
                    iconAlt = constants40[4] != 0;
                }
                return;
            case 2002:
                // Checks run in order, and the first one that fails shows its message and stops:
                // empty name, a disallowed character, empty code, empty repeat, a name shorter
                // than constants40[8], then code and repeat not matching.
                if (firstItem.getText().equals("")) {
                    GameCanvas.showMessage(StringConstants.warningText);
                } else {
                    char name[] = firstItem.getText().toCharArray();
                    int i = constants40[1];
                    while (i < name.length) {
                        if (!TextInput.isAllowedChar(name[i])) {
                            GameCanvas.showMessage(StringConstants.messageBadChars);
                            return;
                        }
                        i++;
                    }
                    if (secondItem.getText().equals("")) {
                        GameCanvas.showMessage(StringConstants.messageNoCode);
                    } else if (thirdItem.getText().equals("")) {
                        GameCanvas.showMessage(StringConstants.messageNoPassword);
                    } else {
                        thirdItem.getText().equals("");
                        if (firstItem.getText().length() < constants40[8]) {
                            GameCanvas.showMessage(StringConstants.messageShort);
                        } else if (!secondItem.getText().equals(thirdItem.getText())) {
                            GameCanvas.showMessage(StringConstants.messageMismatch);
                        } else if (!fourthItem.getText().equals("")) {
                            String prompt = StringConstants.titleWords[constants40[1]] + " " + firstItem.getText() + ", " + StringConstants.titleWords[constants40[4]];
                            GameCanvas.dialogScreen.showChoices(prompt, new ScreenItem(StringConstants.labelYes, this, constants40[50], null), null, new ScreenItem(StringConstants.labelNo, GameCanvas.instance, constants40[49], null));
                            GameCanvas.currentScreen = GameCanvas.dialogScreen;
                        } else {
                            GameCanvas.showOptions(confirmMessage, new ScreenItem(StringConstants.labelCreate, this, constants40[51], null), new ScreenItem(StringConstants.labelNo, GameCanvas.instance, constants40[49], null));
                        }
                    }
                }
                return;
            case 2003:
                GameMidlet.launch(launchTarget);
                return;
            case 2004:
                // The text panel's start item carries action constants40[52].
                GameCanvas.textPanel.show(StringConstants.messageChoose, new ScreenItem(StringConstants.labelStart, this, constants40[52], null), constants40[1]);
                return;
            case 2005:
                GameCanvas.showOptions(optionMessage, new ScreenItem(StringConstants.labelStart, this, constants40[53], null), new ScreenItem(StringConstants.labelNo, GameCanvas.instance, constants40[49], null));
                return;
            case 3000:
                // Both cases store the setting through saveSoundSetting and reset the selection;
                // they differ only in the flag passed.
                saveSoundSetting(constants40[1] != 0);
                GameCanvas.resetSelection();
                return;
            case 3001:
                saveSoundSetting(constants40[4] != 0);
                GameCanvas.resetSelection();
                return;
            case 4000:
                // Codes 4000 and 4001 behave the same, sending the first input's text as the name.
                submitCredentials(firstItem.getText());
                return;
            case 4001:
                submitCredentials(firstItem.getText());
                return;
            case 10021:
                // Sets fourItems from constants40[1], focuses the first input, and restores the
                // stored left key. The fourth input's focus is left as it was.
                fourItems = constants40[1] != 0;
                thirdItem.focused = constants40[1] != 0;
                secondItem.focused = constants40[1] != 0;
                firstItem.focused = constants40[4] != 0;
                super.rightItem = firstItem.view;
                leftItem = loadPage;
                return;
            case 10041:
                // The stored value is read back by action 1004 to choose between login and logout;
                // both cases then show loading with action constants40[54].
                RMS.writeInt(stateKey, constants40[1]);
                GameCanvas.showLoading(StringConstants.messageLoading, constants40[54], null);
                return;
            case 10042:
                RMS.writeInt(stateKey, constants40[4]);
                GameCanvas.showLoading(StringConstants.messageLoading, constants40[54], null);
                return;
            case 10061:
                GameCanvas.resetSelection();
                // The setting is saved before notifyDestroyed ends the MIDlet.
                MenuScreen2.saveSetting(constants40[6]);
                GameMidlet.instance.notifyDestroyed();
                return;
            case 20041:
                // The text typed in the text panel becomes playerName, which codes 200421 and
                // 200422 use later.
                playerName = GameCanvas.textPanel.label.getText().toString();
                GameCanvas.resetSelection();
                if (playerName.equals("")) {
                    GameCanvas.showMessage(StringConstants.warningText);
                    return;
                } else {
                    GameCanvas.showOptions(StringConstants.promptSubmit, new ScreenItem(StringConstants.labelSubmit, this, constants40[55], null), new ScreenItem(StringConstants.labelNo, this, constants40[56], null));
                    return;
                }
            case 20051:
                World.getIntroScreen().activate();
                return;
            case 20052:
                GameMidlet.launch(launchTarget);
                return;
            case 200421:
                GameCanvas.resetSelection();
                String userCode = playerName;
                // Same server and connecting message as submitCredentials, but client info is sent
                // with constants40[4], and only playerName is sent, as a typed string.
                GameMidlet.activeServer = GameMidlet.servers[constants40[1]];
                GameCanvas.showConfirm(StringConstants.messageConnecting);
                GameCanvas.sendClientInfo(constants40[4]);
                GameCanvas.showConfirm(StringConstants.messageLoggedIn);
                PacketSender.getInstance().sendTypedString(userCode);
                return;
            case 200422:
                // Shows the sent-format message joined with playerName.
                GameCanvas.showMessage(StringConstants.joinKey(StringConstants.formatSent, playerName));
                return;
            default:
                return;
        }
    }

    @Override
    public final void onIdle(int keys) {
		if (unusedCheck != unusedCheck) { }
		// Keys go to the first focused input in the order first, second, third, fourth; the last
		// two are checked only in the four-input layout.
		if (firstItem.focused) {
            firstItem.handleKey(keys);
        } else if (secondItem.focused) {
            secondItem.handleKey(keys);
        } else if (fourItems && thirdItem.focused) {
            thirdItem.handleKey(keys);
        } else if (fourItems && fourthItem.focused) {
            fourthItem.handleKey(keys);
        }
        // The base class receives the keys after the focused input has handled them.
        super.onIdle(keys);
    }
}
