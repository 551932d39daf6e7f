/*
 * Runs the login and registration menu screen: four MultiTapEditor fields for name, password,
 * password confirmation and one extra field, plus soft-key MenuItems whose selection comes back
 * through onEvent. The static block first decodes the string constants and then unpacks the
 * integer table constants30, which the field initializers, layout and event ids all read. The
 * scrolling flag switches between login mode, with two fields, and registration mode, with four,
 * and it gates ticking, drawing, hit testing and key forwarding. Each frame, onPause advances the
 * animations and picks the soft keys, handleButtons moves the focus, render draws the panel or the
 * tip text, and onKeyPressed sends keys to the active editor.
 */
package game13;

import javax.microedition.lcdui.Image;

/**
 * Main menu screen with login fields and navigation options.
 */
public final class GameScreen extends MenuScreen3 implements Listener {

    /**
     * Index of the focused field: 0 selects continueTicker, constants30[4] selects newGameTicker,
     * and in registration mode constants30[2] and constants30[21] select helpTicker and
     * exitTicker. handleButtons wraps it into the range 0..constants30[21], and onPause shows the
     * option item while it equals constants30[2].
     */
    private int focusIndex;
    private int bounceAccel;
    /**
     * True while the registration fields (helpTicker, exitTicker) are shown. Events 1002 and 10021
     * toggle it, enter clears it, and reset sets it.
     */
    private boolean scrolling = constants30[1] != 0;
    /**
     * Toggled by event 2001 and by a tap near the username box. onPause uses it to choose the
     * label of the option soft key.
     */
    private boolean showWarning = constants30[1] != 0;
    private MultiTapEditor continueTicker;
    private MultiTapEditor newGameTicker;
    private int bounceSpeed;
    /**
     * Eased toward loginButtonY each frame by onPause. enter and reset put it back to
     * constants30[0].
     */
    private int scrollY;
    private int bouncePos;
    /**
     * bouncePos, bounceSpeed, bounceDir and bounceAccel together make up a damped bounce that
     * onPause steps while bounceSpeed is not negative.
     */
    private int bounceDir;
    /**
     * Index into StringTable.tips of the tip being shown. A negative value stops the rotation.
     */
    private int tipIndex;
    /**
     * The most recently constructed screen, set by the constructor and returned by getInstance.
     */
    private static GameScreen instance;
    /**
     * Name typed into the input screen, captured by event 20041, then sent by 200421 or formatted
     * by 200422.
     */
    private String ninjaName;
    /**
     * Tip text wrapped to the screen width. onPause rebuilds it when the tip rotates, and render
     * draws it only while an overlay is active.
     */
    private String[] cachedTextLines;
    private int loginButtonY;
    /**
     * Running vertical cursor during construction: each field after the first is placed
     * constants30[22] below the previous one.
     */
    private int fieldY;
    private int fieldWidth;
    private MultiTapEditor helpTicker;
    private MultiTapEditor exitTicker;
    private MenuItem secondLevelMenu;
    private MenuItem firstLevelMenu;
    private MenuItem newGameButton;
    private MenuItem currentButton;

    /**
     * Drawn by render only when it is non-null and the screen is taller than constants30[18].
     */
    public static Image backgroundImage;
    public static boolean sessionFlag;
    public static String titleText;

    private static int opaqueZero;

    // --- Encoded string constants (decoded by initStrings) ---
    private static String randomIdKey;
    private static String resetCommandLabel;
    private static String extraFieldLabel;
    private static String blankPrefix;
    private static String soundSettingKey;
    private static String extraFieldHint;
    private static String browseUrl;
    private static String optionKey;
    private static String choiceYesLabel;
    private static String choiceNoLabel;
    private static String confirmNameMessage;
    private static String linkTarget;
    private static String splashPrompt;
    private static String titleKey;
    /**
     * Integer table unpacked by initConstants33. The class takes layout sizes, event ids, indices
     * and boolean flags (as value != 0) from it.
     */
    private static int[] constants30;

    // --- Encoded integer table (unpacked by initConstants33) ---
    private static String constantsData3;

    static {
        // Order matters: initStrings fills constantsData3, which initConstants33 then reads.
        // titleText can only be copied after titleKey has been decoded.
        initStrings();
        initConstants33();
        titleText = titleKey;
    }

    /**
     * Builds the layout from the canvas size, creates and stacks the four editors, restores saved
     * credentials and chooses the initial soft keys.
     */
    public GameScreen() {
        this.tipIndex = constants30[6];
        this.bounceAccel = constants30[2];
        this.bounceSpeed = constants30[1];
        this.bouncePos = constants30[7];
        this.bounceDir = constants30[4];
        this.ninjaName = "";
        instance = this;
        this.scrolling = constants30[1] != 0;

        // Pick a random starting stage
        if ((SceneState.stageId = (byte) (System.currentTimeMillis() % 9L)) == constants30[8]
                || SceneState.stageId == constants30[9]) {
            SceneState.stageId = (byte) constants30[10];
        }
        World.setBlendMode(constants30[4] != 0);
        World.animTick = constants30[11];

        // The vertical target for the scroll easing depends on whether the screen is taller than
        // constants30[12].
        if (MainCanvas.screenHeight > constants30[12]) {
            this.loginButtonY = MainCanvas.halfHeight - constants30[13];
        } else {
            this.loginButtonY = MainCanvas.halfHeight - constants30[14];
        }
        this.scrollY = constants30[0];

        // Field layout
        this.fieldWidth = MainCanvas.screenWidth - constants30[15];
        if (this.fieldWidth < constants30[16]) {
            this.fieldWidth = constants30[16];
        }
        if (this.fieldWidth > constants30[17]) {
            this.fieldWidth = constants30[17];
        }

        // Start y of the first field is just above the vertical centre. On screens no taller than
        // constants30[18], a fixed y of constants30[19] is used instead.
        this.fieldY = MainCanvas.halfHeight - MenuScreen3.rowHeight - constants30[8];
        if (MainCanvas.screenHeight <= constants30[18]) {
            this.fieldY = constants30[19];
        }

        // First field, titled with the username label and placed at the current fieldY. Its
        // initial active flag comes from constants30[4], while the other three editors take theirs
        // from constants30[1].
        this.continueTicker = new MultiTapEditor();
        this.continueTicker.title = StringTable.usernameLabel;
        this.continueTicker.left = MainCanvas.halfWidth - constants30[19] - constants30[20];
        this.continueTicker.top = this.fieldY;
        this.continueTicker.boxWidth = this.fieldWidth;
        this.continueTicker.boxHeight = MenuScreen3.rowHeight + constants30[2];
        this.continueTicker.active = constants30[4] != 0;
        this.continueTicker.setInputMode(constants30[21]);
        // midlet and canvas are static, so these two assignments apply to every editor and must
        // happen before any editor ticks or handles keys.
        MultiTapEditor.midlet = GameMidlet.instance;
        MultiTapEditor.canvas = GameCanvas.instance;

        this.newGameTicker = new MultiTapEditor();
        this.newGameTicker.title = StringTable.passwordLabel;
        this.newGameTicker.left = MainCanvas.halfWidth - constants30[19] - constants30[20];
        // The compound assignment moves fieldY down and uses the new value, so the fields sit at
        // fieldY, fieldY + d, fieldY + 2d and fieldY + 3d, where d is constants30[22].
        this.newGameTicker.top = this.fieldY += constants30[22];
        this.newGameTicker.boxWidth = this.fieldWidth;
        this.newGameTicker.boxHeight = MenuScreen3.rowHeight + constants30[2];
        this.newGameTicker.active = constants30[1] != 0;
        this.newGameTicker.setInputMode(constants30[2]);

        this.helpTicker = new MultiTapEditor();
        this.helpTicker.title = StringTable.confirmPasswordLabel;
        this.helpTicker.left = MainCanvas.halfWidth - constants30[19] - constants30[20];
        this.helpTicker.top = this.fieldY += constants30[22];
        this.helpTicker.boxWidth = this.fieldWidth;
        this.helpTicker.boxHeight = MenuScreen3.rowHeight + constants30[2];
        this.helpTicker.active = constants30[1] != 0;
        this.helpTicker.setInputMode(constants30[2]);

        this.exitTicker = new MultiTapEditor();
        this.exitTicker.title = extraFieldLabel;
        this.exitTicker.left = MainCanvas.halfWidth - constants30[19] - constants30[20];
        this.exitTicker.top = this.fieldY += constants30[22];
        this.exitTicker.boxWidth = this.fieldWidth;
        this.exitTicker.boxHeight = MenuScreen3.rowHeight + constants30[2];
        this.exitTicker.active = constants30[1] != 0;
        this.exitTicker.setInputMode(constants30[21]);

        this.showWarning = constants30[4] != 0;

        // Restores the saved name and password into the first two fields. A name that starts with
        // blankPrefix clears both instead. With no saved name, the fields keep their initial text.
        if (LevelMenu.playerName != null) {
            if (LevelMenu.playerName.startsWith(blankPrefix)) {
                this.continueTicker.setText("");
                this.newGameTicker.setText("");
            } else {
                this.continueTicker.setText(LevelMenu.playerName);
                this.newGameTicker.setText(LevelMenu.password);
            }
        }

        this.focusIndex = constants30[1];
        // These items use this screen as their listener, so their selection is dispatched through
        // onEvent.
        this.firstLevelMenu = new MenuItem(StringTable.okLabel, this, constants30[23], null);
        this.secondLevelMenu = new MenuItem(StringTable.optionLabel, this, constants30[24], null);
        this.newGameButton = new MenuItem(StringTable.submitLabel, this, constants30[25], null);

        new MenuItem(StringTable.menuLabel, this, constants30[26], null);

        // The first soft key depends on the mode set just above: a menu item in login mode, a Back
        // item in registration mode.
        if (!this.scrolling) {
            this.firstButton = this.currentButton = new MenuItem(StringTable.menuLabel, this, constants30[3], null);
        } else {
            this.firstButton = this.currentButton = new MenuItem(StringTable.backLabel, this, constants30[5], null);
        }

        // Pointer devices with a screen at least constants30[27] wide get no second soft key and
        // the OK item as the third. Otherwise OK is the second key and the username editor's
        // ticker is the third. onPause reassigns these every frame.
        if (MainCanvas.hasPointer && MainCanvas.screenWidth >= constants30[27]) {
            this.secondButton = null;
            this.thirdButton = this.firstLevelMenu;
            return;
        }
        this.secondButton = this.firstLevelMenu;
        this.thirdButton = this.continueTicker.ticker;
    }

    // =====================================================================
    // String decoding
    // =====================================================================

    /**
     * Decodes the encoded string constants. Each encoded byte array contains
     * a payload followed by a 2-byte checksum. If the checksum fails, the
     * string is "".
     */
    private static void initStrings() {
        if (opaqueZero != opaqueZero) {
        }
        randomIdKey = unpackString(new byte[] {
        });
        resetCommandLabel = unpackString(new byte[] {
        });
        extraFieldLabel = unpackString(new byte[] {
        });
        blankPrefix = unpackString(new byte[] {
        });
        soundSettingKey = unpackString(new byte[] {
        });
        extraFieldHint = unpackString(new byte[] {
        });
        browseUrl = unpackString(new byte[] {
        });
        // Only the encoded bytes are stored here. unpackString turns them into text at class load,
        // and a failed checksum leaves the field as "".
        optionKey = unpackString(new byte[] {
                51, -87, 31, -35, 118, 9, 78, 9, -73, 32, 0, -12,
        });
        choiceYesLabel = unpackString(new byte[] {
        });
        choiceNoLabel = unpackString(new byte[] {
        });
        confirmNameMessage = unpackString(new byte[] {
                -51, 59, 92, 119, 114, 72, 67, 9, -22, -19, 98, -39, -7, -47, -20, -84,
                -96, 120, 22, 11, 67, 89, 21, 125, 33, 0, 50, 108, -22, -39, 67, 45,
                79, 124, -43, 87, -35, 113, -24, -88, 20, 61, -34, -54, 106, 50, -101, -101,
                74, 75, -45, -73, 48, -12, -75, -63, 92, 94, -110, -52, -110, 111, -26, 58,
                118, -29, 11, 16, 48, -120, -68, 82, 38, 30, 21, -103, -65, 10, -59, -127,
                20, 104, 34, -89, 78, -39, 85, 97, -93, 110, 25, -70, -41, 25, 10, 18,
                76, 50, -115, 11, -128, 99, 38, 106, 32, 10, 2, 95, -42, -59, 15, 25,
                28, 98, -127, -38, 112, -77, -10, -62, -106, -74, -2, -66, -108,
        });
        linkTarget = unpackString(new byte[] {
                55, -84, 26, 38, -66, 63, -113, 21, 76, 107, 85, 110, -7, -45, 108, 119,
                -6, 112, -25, -11, 92, 110, 0, 127, 33, 46, -125, -71, 72, 2, 73, 86,
                -120, 48, 112, -58, -120, 88, 63, -73, -47, 79, 38, -62, 65, 54, -103, -42,
                -103, -52, -121, 99, -26, -11, -93, -122, 12, -67, 18, 4, 116, -50, 106,
        });
        splashPrompt = unpackString(new byte[] {
        });
        titleKey = unpackString(new byte[] {
        });
        // Decoded as a string like the others. initConstants33 then reads it four characters per
        // integer, which is why the static block calls that method after this one.
        constantsData3 = unpackString(new byte[] {
                74, -39, 75, 85, 5, -81, -29, -17, 32, -67, -61, -7, 107, 105, -49, -28,
                95, -56, 127, -119, 107, 56, -114, 1, 127, -115, 19, -37, 52, 100, -66, -9,
                -18, 125, -25, -71, -31, 11, -65, 20, -127, -32, -92, 36, -93, -119, 47, 74,
                -8, 104, 22, 38, 90, -104, 46, -31, -100, 45, -77, -119, 103, -39, 95, 26,
                10, -64, -58, -42, -128, -40, 30, -79, -32, -66, -125, -71, 43, 79, -113, 42,
                -97, -54, 63, -122, -80, 120, 12, -20, 48, 77, -45, -105, 59, 121, -65, -6,
                123, -8, 102, -74, -97, 8, -66, 17, 13, -99, 35, 25, 84, 73, -17, -125,
                -6, 56, 86, 102, 25, 27, -99, 33, 80, 20, -80, -25, -69, -103, 6, 23,
                -101, -104, 6, 23, 0, -24, 94, -15, -120, 61, 67, 121, 62, -23, 79, 106,
                26, -92, -10, -58, 112, -59, 14, -127, -16, -4, -109, -87, 27, -5, 5, 58,
                -81, 56, 100, 108, -96, 72, -2, 59, -64, 93, -29, -32, 75, 9, -81, 20,
                127, -24, -106, -77, -48, 24, -82, 123, 16, -83, 51, 49, 123, 89, 38, -79,
                79, -40, 47, 47, 0, 40, -57, 123, 96, -3, 0, 68, -7, -87, 15, -89,
                -38, 123, 54, 6, 61, 58, -122, -63, -80, 56, -111, 46, -37, -7, -58, -119,
                -17, 120, -124, -8, -106, -120, 62, -128, 78, 125, -93, -103, -8, 11, 12, 10,
                -65, 118, -99, -26, -112, 46, 66, -95, -48, -113, 49, -126, 59, 4, -119, -105,
                104, 24, -117, -124, 5, -58, 123, 96,
        });
    }

    /**
     * Decrypts and verifies an encoded string constant.
     *
     * The encoded array layout is:
     *   [0 .. n-3]  : encrypted payload bytes
     *   [n-2, n-1]  : 16-bit big-endian checksum (polynomial hash, base 31)
     *
     * Each payload byte is XORed with (i * 13) and a key byte, then a second
     * key byte is subtracted.
     *
     * If the checksum fails, returns the empty string.
     */
    private static String unpackString(byte[] encoded) {
        if (opaqueZero != opaqueZero) {
        }
        // The last two bytes hold the checksum, so the payload is the array length minus two.
        int payloadLen = encoded.length - 2;
        byte[] decoded = new byte[payloadLen];

        byte[] rollingKey = new byte[] {
        };

        // Decrypt payload
        for (int i = 0; i < payloadLen; i++) {
            // Masking turns the signed Java byte into 0..255 before it is mixed.
            int enc = (int) encoded[i] & 0xFF;
            int diffusion = (int) (i * 13) & 0xFF;
            int charIdx = (int) (i * 7 + 3) & 0x0F;
            int charsetVal = (int) rollingKey[charIdx] & 0xFF;
            int xored = enc ^ diffusion ^ charsetVal;
            int keyByte = (int) rollingKey[i & 0x0F] & 0xFF;
            // The & 0xFF wraps a negative difference back into 0..255. For example, 5 - 10 gives
            // 251.
            decoded[i] = (byte) ((xored - keyByte) & 0xFF);
        }

        // Verify 16-bit polynomial checksum (base 31)
        int checksum = 0;
        for (int i = 0; i < payloadLen; i++) {
            checksum = (checksum * 31 + ((int) decoded[i] & 0xFF)) & 0xFFFF;
        }

        // Compare with stored checksum
        int storedHigh = (int) encoded[payloadLen] & 0xFF;
        int storedLow = (int) encoded[payloadLen + 1] & 0xFF;
        // The stored value is big-endian: the high byte comes from the second-to-last position and
        // the low byte from the last.
        int stored = (storedHigh << 8) | storedLow;
        if (checksum != stored) {
            // On a mismatch the method returns "" rather than throwing. Callers elsewhere in this
            // class compare editor text against "".
            return "";
        }

        try {
            // The payload is read as UTF-8. Any decoding exception also yields "".
            return new String(decoded, 0, payloadLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // =====================================================================
    // Screen lifecycle
    // =====================================================================

    /**
     * Called when this screen becomes active. Stores a random id on first run
     * and loads the stage.
     */
    @Override
    public final void enter() {
        if (opaqueZero != opaqueZero) {
        }
        // Stores a random digit string under randomIdKey only when no record exists yet, so later
        // entries keep the first value.
        if (RMS.load(randomIdKey) == null) {
            RMS.save(randomIdKey, LevelMenu.randomDigits());
        }

        // Every entry starts in login mode with the scroll position reset, whatever mode the
        // screen was left in.
        this.scrollY = constants30[0];
        this.scrolling = constants30[1] != 0;
        World.viewHeight = MainCanvas.screenHeight;

        // When currentStage equals constants30[2], the fixed stage constants30[1] is loaded;
        // otherwise the random stage picked in the constructor is loaded.
        if (MainCanvas.currentStage == constants30[2]) {
            MainCanvas.loadStage(constants30[1]);
        } else {
            MainCanvas.loadStage(SceneState.stageId);
        }

        // The base enter runs only after the stage has been loaded.
        super.enter();

        if (World.pendingScreen != null) {
            World.pendingScreen = null;
        }
        // An existing chat screen is replaced with a fresh MenuScreen; a null one stays null.
        if (MainCanvas.chatScreen != null) {
            MainCanvas.chatScreen = new MenuScreen();
        }

        MainCanvas.soundEnabled = (constants30[1] != 0);
        // Replaces the constructor's first soft key with the menu item, so a screen built in
        // registration mode still re-enters with the menu key.
        this.firstButton = this.currentButton = new MenuItem(StringTable.menuLabel, this, constants30[3], null);
        // Events queued before entry are dropped.
        World.pendingEvents.removeAllElements();
    }

    @Override
    public final void onExit() {
        if (opaqueZero != opaqueZero) {
        }
        super.onExit();
    }

    /**
     * Unpacks the integer constants from {@link #constantsData3}.
     *
     * Each integer is stored as 4 consecutive characters, high byte first:
     * {@code c0 << 24 | c1 << 16 | c2 << 8 | c3}.
     */
    private static void initConstants33() {
        if (opaqueZero != opaqueZero) {
        }
        String packed = constantsData3;
        // Integer division drops up to three trailing characters, and an empty string yields an
        // empty table.
        int count = packed.length() / 4;
        constants30 = new int[count];
        for (int i = 0; i < count; i++) {
            // Characters are combined with OR after shifting. For the characters 0, 0, 1, 44, the
            // result is 256 + 44 = 300. A character above 0xFF would spill into the next byte's
            // bits.
            constants30[i] = (packed.charAt(i * 4) << 24)
                           | (packed.charAt(i * 4 + 1) << 16)
                           | (packed.charAt(i * 4 + 2) << 8)
                           | packed.charAt(i * 4 + 3);
        }
    }

    // =====================================================================
    // Per-frame logic
    // =====================================================================

    /**
     * Per-frame update: background animation, field ticking, scrolling,
     * soft key selection, bounce animation and tip rotation.
     */
    @Override
    public final void onPause() {
        if (opaqueZero != opaqueZero) {
        }
        // animTick advances by constants30[4] and, once it passes screenWidth * constants30[21] +
        // constants30[11], restarts at constants30[11], the same value the constructor gives it.
        if ((World.animTick += constants30[4]) > MainCanvas.screenWidth * constants30[21] + constants30[11]) {
            World.animTick = constants30[11];
        }

        // The name and password editors tick in both modes; the other two tick only in
        // registration mode.
        this.continueTicker.tick();
        this.newGameTicker.tick();

        if (this.scrolling) {
            this.helpTicker.tick();
            this.exitTicker.tick();
        }

        // Smooth vertical scroll
        if (this.loginButtonY != this.scrollY) {
            // Each frame moves scrollY by the remaining gap shifted right by constants30[4]. With
            // a shift of 1 and a gap of 40, the steps are 20, 10, 5 and so on. Once a positive gap
            // is smaller than 2 to the power of the shift, the step is 0; a negative gap still
            // steps by at least -1.
            this.scrollY += (this.loginButtonY - this.scrollY) >> constants30[4];
        }

        // Soft key commands
        if (MainCanvas.hasPointer) {
            this.secondButton = null;
            if (this.scrolling) {
                this.thirdButton = this.newGameButton;
            } else {
                this.thirdButton = this.firstLevelMenu;
            }
        } else if (this.scrolling) {
            this.secondButton = this.newGameButton;
        } else if (this.focusIndex == constants30[2]) {
            this.secondButton = this.secondLevelMenu;
            // The option item's label reflects the current showWarning state and is rewritten on
            // each frame it is shown.
            if (this.showWarning) {
                this.secondButton.text = StringTable.optionCheckedLabel;
            } else {
                this.secondButton.text = StringTable.optionLabel;
            }
        } else {
            this.secondButton = this.firstLevelMenu;
        }

        // Bounce animation
        if (this.bounceSpeed >= 0) {
            // Position moves by bounceDir * bounceSpeed and speed changes by bounceDir *
            // bounceAccel. When speed falls to 0 or below, the direction flips.
            this.bouncePos += this.bounceDir * this.bounceSpeed;
            this.bounceSpeed += this.bounceDir * this.bounceAccel;
            if (this.bounceSpeed <= 0) {
                this.bounceDir = -this.bounceDir;
            }
            // Crossing above 0 flips the direction and removes constants30[2] * bounceAccel of
            // speed, so each rebound is weaker. Once speed goes negative, the guard above stops
            // the animation.
            if (this.bouncePos > 0) {
                this.bounceDir = -this.bounceDir;
                this.bounceSpeed -= constants30[2] * this.bounceAccel;
            }
        }

        // Tip text rotation
        if (this.tipIndex >= 0 && MainCanvas.frameCounter % constants30[11] == 0) {
            this.tipIndex += constants30[4];
            if (this.tipIndex >= StringTable.tips.length) {
                this.tipIndex = constants30[1];
            }
            this.cachedTextLines = BitmapFont.fontSmall.splitText(
                StringTable.tips[this.tipIndex],
                MainCanvas.screenWidth - constants30[28]);
        }
    }

    /**
     * Handles cursor key navigation and pointer input for the menu screen.
     */
    @Override
    public final void handleButtons() {
        if (opaqueZero != opaqueZero) {
        }

        // --- Cursor key navigation ---
        if (MainCanvas.keysDown[constants30[2]]) {  // Up
            this.focusIndex -= constants30[4];
            if (this.focusIndex < 0) {
                this.focusIndex = constants30[21];
            }
        } else if (MainCanvas.keysDown[constants30[40]]) {  // Down
            this.focusIndex += constants30[4];
            if (this.focusIndex > constants30[21]) {
                this.focusIndex = constants30[1];
            }
        }

        // --- Move editor focus on arrow key press ---
        if (MainCanvas.keysDown[constants30[2]] || MainCanvas.keysDown[constants30[40]]) {
            MainCanvas.clearKeys();

            // At most one editor becomes active, and the third soft key follows that editor's
            // ticker. In login mode, a focus of constants30[2] or constants30[21] deactivates the
            // first two editors and leaves the third key unchanged.
            if (this.focusIndex == constants30[4]) {
                this.continueTicker.active = (constants30[1] != 0);
                this.newGameTicker.active = (constants30[4] != 0);
                this.helpTicker.active = (constants30[1] != 0);
                this.exitTicker.active = (constants30[1] != 0);
                this.thirdButton = this.newGameTicker.ticker;
            } else if (this.focusIndex == 0) {
                this.continueTicker.active = (constants30[4] != 0);
                this.newGameTicker.active = (constants30[1] != 0);
                this.helpTicker.active = (constants30[1] != 0);
                this.exitTicker.active = (constants30[1] != 0);
                this.thirdButton = this.continueTicker.ticker;
            } else {
                this.continueTicker.active = (constants30[1] != 0);
                this.newGameTicker.active = (constants30[1] != 0);
                if (this.scrolling) {
                    if (this.focusIndex == constants30[2]) {
                        this.helpTicker.active = (constants30[4] != 0);
                        this.exitTicker.active = (constants30[1] != 0);
                        this.thirdButton = this.helpTicker.ticker;
                    } else if (this.focusIndex == constants30[21]) {
                        this.exitTicker.active = (constants30[4] != 0);
                        this.helpTicker.active = (constants30[1] != 0);
                        this.thirdButton = this.exitTicker.ticker;
                    }
                }
            }
        }

        // --- Pointer hit testing ---
        if (MainCanvas.pointerPressed) {
            if (MainCanvas.pointerInArea(this.continueTicker.left, this.continueTicker.top, this.continueTicker.boxWidth, this.continueTicker.boxHeight)) {
                this.focusIndex = constants30[1];
            } else if (MainCanvas.pointerInArea(this.newGameTicker.left, this.newGameTicker.top, this.newGameTicker.boxWidth, this.newGameTicker.boxHeight)) {
                this.focusIndex = constants30[4];
            } else {
                if (this.scrolling) {
                    if (MainCanvas.pointerInArea(this.helpTicker.left, this.helpTicker.top, this.helpTicker.boxWidth, this.helpTicker.boxHeight)) {
                        this.focusIndex = constants30[2];
                    } else if (MainCanvas.pointerInArea(this.exitTicker.left, this.exitTicker.top, this.exitTicker.boxWidth, this.exitTicker.boxHeight)) {
                        this.focusIndex = constants30[21];
                    }
                } else if (MainCanvas.pointerInArea(this.continueTicker.left - constants30[19], MainCanvas.halfHeight + constants30[28], constants30[13], constants30[19])) {
                    this.showWarning = !this.showWarning ? ((constants30[4] & 1) != 0) : ((constants30[1] & 1) != 0);
                }
                this.focusIndex = constants30[2];
            }
        }

        // Keys are cleared after the base handling so the same press is not seen again on the next
        // frame.
        super.handleButtons();
        MainCanvas.clearKeys();
    }

    // =====================================================================
    // Rendering
    // =====================================================================

    /**
     * Renders the background, login panel, input fields with their hints,
     * or the tip text while an overlay is shown.
     */
    @Override
    public final void render(ScaledGraphics g) {
        if (opaqueZero != opaqueZero) {
        }

        // Background fill
        g.setColor(constants30[1]);
        g.fillRect(constants30[1], constants30[1], MainCanvas.screenWidth, MainCanvas.screenHeight);

        // Y of the background image (shifted on small screens)
        int contentY = this.continueTicker.top - constants30[29];
        if (MainCanvas.screenHeight <= constants30[30]) {
            contentY += 5;
        }

        // Without an overlay, the login panel and its fields are drawn; with an overlay, only the
        // wrapped tip text is drawn.
        if (MainCanvas.activeOverlay == null) {
            // Login panel background (taller when the extra fields are shown)
            int panelHeight = this.scrolling ? constants30[34] : constants30[35];
            PanelPainter.drawBorderedBox(
                MainCanvas.halfWidth - constants30[31],
                this.continueTicker.top - constants30[32],
                constants30[33],
                panelHeight,
                g);

            if (MainCanvas.screenHeight > constants30[18] && backgroundImage != null) {
                g.drawImage(backgroundImage, MainCanvas.halfWidth,
                    contentY - constants30[2],
                    constants30[21]);
            }

            // Draw input fields
            this.continueTicker.drawField(g);
            this.newGameTicker.drawField(g);
            if (this.scrolling) {
                this.helpTicker.drawField(g);
                this.exitTicker.drawField(g);
            }

            // Resets the clip to the whole screen after the fields are drawn, so the hint text
            // that follows is not cut by an earlier clip.
            g.setClip(constants30[1], constants30[1], MainCanvas.screenWidth, MainCanvas.screenHeight);
            // On screens wider than constants30[12], the full label is drawn inside each empty
            // field: fontMono while the field is active, fontIcon while it is not. Hints disappear
            // as soon as a field has text.
            if (MainCanvas.screenWidth > constants30[12]) {
                // Wide screens: hints inside empty fields
                if (this.continueTicker.getText().equals("")) {
                    if (!this.continueTicker.active) {
                        BitmapFont.fontIcon.drawText(g, StringTable.usernameLabel, this.continueTicker.left + constants30[8], this.continueTicker.top + constants30[36], constants30[1]);
                    } else {
                        BitmapFont.fontMono.drawText(g, StringTable.usernameLabel, this.continueTicker.left + constants30[8], this.continueTicker.top + constants30[36], constants30[1]);
                    }
                }
                if (this.newGameTicker.getText().equals("")) {
                    if (!this.newGameTicker.active) {
                        BitmapFont.fontIcon.drawText(g, StringTable.passwordLabel, this.newGameTicker.left + constants30[8], this.newGameTicker.top + constants30[36], constants30[1]);
                    } else {
                        BitmapFont.fontMono.drawText(g, StringTable.passwordLabel, this.newGameTicker.left + constants30[8], this.newGameTicker.top + constants30[36], constants30[1]);
                    }
                }
                if (this.scrolling) {
                    if (this.helpTicker.getText().equals("")) {
                        if (!this.helpTicker.active) {
                            BitmapFont.fontIcon.drawText(g, StringTable.retypeLabel, this.helpTicker.left + constants30[8], this.helpTicker.top + constants30[36], constants30[1]);
                            BitmapFont.fontIcon.drawText(g, StringTable.passwordLabel, this.helpTicker.left + constants30[37], this.helpTicker.top + constants30[36], constants30[1]);
                        } else {
                            BitmapFont.fontMono.drawText(g, StringTable.retypeLabel, this.helpTicker.left + constants30[8], this.helpTicker.top + constants30[36], constants30[1]);
                            BitmapFont.fontMono.drawText(g, StringTable.passwordLabel, this.helpTicker.left + constants30[37], this.helpTicker.top + constants30[36], constants30[1]);
                        }
                    }
                    if (this.exitTicker.getText().equals("")) {
                        if (!this.exitTicker.active) {
                            BitmapFont.fontIcon.drawText(g, extraFieldHint, this.exitTicker.left + constants30[8], this.exitTicker.top + constants30[8], constants30[1]);
                        } else {
                            BitmapFont.fontMono.drawText(g, extraFieldHint, this.exitTicker.left + constants30[8], this.exitTicker.top + constants30[8], constants30[1]);
                        }
                    }
                }
            } else {
                // Narrow screens: short hints left of the fields
                if (this.continueTicker.getText().equals("")) {
                    // On narrow screens, short labels go constants30[22] pixels left of the
                    // fields. The registration labels below are drawn whether or not those fields
                    // have text.
                    BitmapFont.fontIcon.drawText(g, StringTable.usernameShortLabel, this.continueTicker.left - constants30[22], this.continueTicker.top + constants30[36], constants30[1]);
                }
                if (this.newGameTicker.getText().equals("")) {
                    BitmapFont.fontIcon.drawText(g, StringTable.passwordShortLabel, this.newGameTicker.left - constants30[22], this.newGameTicker.top + constants30[36], constants30[1]);
                }
                if (this.scrolling) {
                    BitmapFont.fontIcon.drawText(g, StringTable.retypeShortLabel, this.helpTicker.left - constants30[22], this.helpTicker.top - constants30[4], constants30[1]);
                    BitmapFont.fontIcon.drawText(g, StringTable.passwordShortLabel, this.helpTicker.left - constants30[22], this.helpTicker.top + constants30[38], constants30[1]);
                    BitmapFont.fontIcon.drawText(g, extraFieldHint, this.exitTicker.left - constants30[22], this.exitTicker.top + constants30[8], constants30[1]);
                }
            }
        } else {
            // Tip text while an overlay is shown
            if (this.cachedTextLines != null) {
                // Tip lines are stacked constants30[39] pixels apart, starting constants30[32]
                // above the username box, at x = screenWidth / constants30[2].
                for (int i = constants30[1]; i < this.cachedTextLines.length; i++) {
                    BitmapFont.fontSmall.drawTextOutlined(
                        g, this.cachedTextLines[i],
                        MainCanvas.screenWidth / constants30[2],
                        this.continueTicker.top - constants30[32] + i * constants30[39],
                        constants30[2], BitmapFont.fontMono);
                }
            }
        }

        // The base class draws after this screen's content, so its output is painted on top.
        super.render(g);
    }

    // =====================================================================
    // Public accessors
    // =====================================================================

    /** @return the last created GameScreen instance */
    public static GameScreen getInstance() {
        if (opaqueZero != opaqueZero) {
        }
        // Returns null until a GameScreen has been constructed.
        return instance;
    }

    /**
     * Re-enters the screen with the extra fields shown.
     */
    public final void reset(boolean fresh) {
        if (opaqueZero != opaqueZero) {
        }
        // Does the same work as enter, but switches to registration mode and uses
        // resetCommandLabel for the first soft key. Unlike enter, it does not store the random id
        // or clear the pending events.
        this.scrolling = (constants30[4] != 0);
        this.scrollY = constants30[0];
        World.viewHeight = MainCanvas.screenHeight;

        if (MainCanvas.currentStage == constants30[2]) {
            MainCanvas.loadStage(constants30[1]);
        } else {
            MainCanvas.loadStage(SceneState.stageId);
        }

        super.enter();

        if (World.pendingScreen != null) {
            World.pendingScreen = null;
        }
        if (MainCanvas.chatScreen != null) {
            MainCanvas.chatScreen = new MenuScreen();
        }

        MainCanvas.soundEnabled = (constants30[1] != 0);
        this.firstButton = this.currentButton = new MenuItem(resetCommandLabel, this, constants30[5], null);
    }

    // =====================================================================
    // Private event handlers
    // =====================================================================

    /**
     * Sends the registration with the given name, the password and the extra field.
     */
    private void submitRegistration(String name) {
        if (opaqueZero != opaqueZero) {
        }
        // Always targets the server at index constants30[1]. Login info is sent before the name,
        // the password and the extra field's text, in that order.
        GameMidlet.selectedServer = GameMidlet.servers[constants30[1]];
        MainCanvas.showInfo(StringTable.pleaseWaitMessage);
        MainCanvas.sendKey(constants30[21]);
        MainCanvas.showInfo(StringTable.registeringMessage);
        PacketSender.getInstance().sendLoginInfo();
        PacketSender.getInstance().sendThreeStrings(name, this.newGameTicker.getText(), this.exitTicker.getText());
    }

    /**
     * Persists the sound setting to the record store and updates game state.
     */
    private static void saveSoundSetting(boolean enabled) {
        if (opaqueZero != opaqueZero) {
        }
        // The sound flag is applied at once and stored as constants30[4] when enabled or
        // constants30[2] when disabled.
        MainCanvas.soundEnabled = enabled;
        RMS.save(soundSettingKey,
            enabled ? constants30[4] : constants30[2]);
    }

    // =====================================================================
    // Listener implementation
    // =====================================================================

    /**
     * Dispatches menu item selection events.
     */
    @Override
    public final void onEvent(int id, Object item) {
        if (opaqueZero != opaqueZero) {
        }
        switch (id) {

        // Switches to registration mode with only the name editor active and its ticker as the
        // third soft key. The first soft key becomes Back, which leads to 10021.
        case 1002:
            // Show the extra fields
            this.scrolling = (constants30[4] != 0);
            this.helpTicker.active = (constants30[1] != 0);
            this.exitTicker.active = (constants30[1] != 0);
            this.newGameTicker.active = (constants30[1] != 0);
            this.continueTicker.active = (constants30[4] != 0);
            this.thirdButton = this.continueTicker.ticker;
            this.firstButton = new MenuItem(StringTable.backLabel, this, constants30[41], null);
            break;

        case 1003:
            // Open URL in browser
            try {
                // Any exception thrown by the platform request is swallowed.
                GameMidlet.instance.platformRequest(browseUrl);
            } catch (Exception e) {
            }
            break;

        case 1004:
            SyncVector menuItems = new SyncVector();

            // The toggle item appears only without a pointer, and its label reflects the stored
            // option. The extra item is always added, and the current-screen item only while this
            // screen is current.
            boolean optionEnabled = (RMS.loadInt(optionKey) == constants30[4]);
            if (!MainCanvas.hasPointer) {
                if (optionEnabled) {
                    menuItems.addElement(new MenuItem(StringTable.turnOffLabel, this, constants30[42], null));
                } else {
                    menuItems.addElement(new MenuItem(StringTable.turnOnLabel, this, constants30[43], null));
                }
            }

            menuItems.addElement(new MenuItem(StringTable.extraMenuLabel, this, constants30[44], null));

            // Only while this screen is the current one
            if (MainCanvas.currentScreen == this) {
                menuItems.addElement(new MenuItem(StringTable.currentScreenMenuLabel, this, constants30[45], null));
            }

            MainCanvas.chatScreen.setItems(menuItems);
            break;

        case 1005:
            MainCanvas.showChoice(StringTable.choicePrompt, new MenuItem(choiceYesLabel, this, constants30[46], null),
                                                  new MenuItem(choiceNoLabel, this, constants30[47], null));
            break;

        case 1006:
            // Exit confirmation
            MainCanvas.showChoice(StringTable.exitPrompt, new MenuItem(StringTable.yesLabel, this, constants30[48], null),
                                                  new MenuItem(StringTable.noLabel, MainCanvas.getInstance(), constants30[49], null));
            break;

        case 1009:
            RMS.deleteAll();
            break;

        case 2000:
            // Remember the entered name and password, then open the menu screen
            if (!this.continueTicker.getText().equals("") && !this.newGameTicker.getText().equals("")) {
                LevelMenu.pendingName = this.continueTicker.getText();
                LevelMenu.pendingPassword = this.newGameTicker.getText();
            }
            MainCanvas.menuScreen.enter();
            break;

        case 2001:
            if (this.showWarning) {
                this.showWarning = (constants30[1] != 0);
            } else {
                this.showWarning = (constants30[4] != 0);
            }
            break;

        case 2002:
            // Validate the registration fields
            if (this.continueTicker.getText().equals("")) {
                MainCanvas.showInfo(StringTable.emptyNameMessage);
            } else {
                // Name may contain only allowed characters
                boolean nameValid = true;
                char[] chars = this.continueTicker.getText().toCharArray();
                for (int i = constants30[1]; i < chars.length; i++) {
                    if (!MultiTapEditor.isTextChar(chars[i])) {
                        nameValid = false;
                        break;
                    }
                }
                if (!nameValid) {
                    MainCanvas.showInfo(StringTable.invalidNameMessage);
                } else if (this.newGameTicker.getText().equals("")) {
                    MainCanvas.showInfo(StringTable.emptyPasswordMessage);
                } else if (this.helpTicker.getText().equals("")) {
                    MainCanvas.showInfo(StringTable.emptyConfirmMessage);
                } else if (this.helpTicker.getText().equals("")) {
                    ;
                } else if (this.continueTicker.getText().length() < constants30[8]) {
                    MainCanvas.showInfo(StringTable.shortNameMessage);
                } else if (!this.newGameTicker.getText().equals(this.helpTicker.getText())) {
                    MainCanvas.showInfo(StringTable.passwordMismatchMessage);
                } else {
                    // A filled extra field shows a dialog that repeats the name and answers to
                    // constants30[50]; otherwise a choice with confirmNameMessage answers to
                    // constants30[51].
                    if (!this.exitTicker.getText().equals("")) {
                        // Extra field filled: confirm in a dialog
                        MainCanvas.dialogScreen.setContent(
                            StringTable.registerConfirmParts[constants30[1]] + " " + this.continueTicker.getText()
                            + ", " + StringTable.registerConfirmParts[constants30[4]],
                            new MenuItem(StringTable.yesLabel, this, constants30[50], null),
                            null,
                            new MenuItem(StringTable.noLabel, MainCanvas.instance, constants30[49], null));
                        // The dialog is shown by making it the active overlay, so render switches
                        // to the tip text while it is up.
                        MainCanvas.activeOverlay = MainCanvas.dialogScreen;
                    } else {
                        MainCanvas.showChoice(confirmNameMessage,
                            new MenuItem(StringTable.agreeLabel, this, constants30[51], null),
                            new MenuItem(StringTable.noLabel, MainCanvas.instance, constants30[49], null));
                    }
                }
            }
            break;

        case 2003:
            GameMidlet.openLink(linkTarget);
            break;

        case 2004:
            // Ask for a name
            MainCanvas.inputScreen.setContent(StringTable.inputTitle,
                new MenuItem(StringTable.okLabel, this, constants30[52], null),
                constants30[1]);
            break;

        case 2005:
            MainCanvas.showChoice(splashPrompt,
                new MenuItem(StringTable.okLabel, this, constants30[53], null),
                new MenuItem(StringTable.noLabel, MainCanvas.instance, constants30[49], null));
            break;

        case 3000:
            // Both sound cases store the setting and then clear the current selections; they
            // differ only in the flag passed.
            saveSoundSetting((constants30[1] != 0));
            MainCanvas.clearSelections();
            break;

        case 3001:
            saveSoundSetting((constants30[4] != 0));
            MainCanvas.clearSelections();
            break;

        case 4000:
            // 4000 and 4001 both register with the current name field.
            submitRegistration(this.continueTicker.getText());
            break;

        case 4001:
            submitRegistration(this.continueTicker.getText());
            break;

        case 10021:
            // Hide the extra fields again
            this.scrolling = (constants30[1] != 0);
            this.helpTicker.active = (constants30[1] != 0);
            this.newGameTicker.active = (constants30[1] != 0);
            this.continueTicker.active = (constants30[4] != 0);
            this.thirdButton = this.continueTicker.ticker;
            this.firstButton = this.currentButton;
            break;

        case 10041:
            // 10041 and 10042 store constants30[1] and constants30[4] respectively under
            // optionKey, then show the same saved message.
            RMS.save(optionKey, constants30[1]);
            MainCanvas.showTextMessage(StringTable.settingSavedMessage, constants30[54], null);
            break;

        case 10042:
            RMS.save(optionKey, constants30[4]);
            MainCanvas.showTextMessage(StringTable.settingSavedMessage, constants30[54], null);
            break;

        case 10061:
            // Confirm exit game
            MainCanvas.clearSelections();
            // Runs the shutdown step before telling the platform that the midlet is destroyed.
            AppExit.shutdown(constants30[6]);
            GameMidlet.instance.notifyDestroyed();
            break;

        case 20041:
            // Take the name from the input screen and confirm it
            this.ninjaName = MainCanvas.inputScreen.textBox.getText().toString();
            MainCanvas.clearSelections();
            if (this.ninjaName.equals("")) {
                MainCanvas.showInfo(StringTable.emptyNameMessage);
            } else {
                MainCanvas.showChoice(StringTable.confirmNamePrompt,
                    new MenuItem(StringTable.acceptLabel, this, constants30[55], null),
                    new MenuItem(StringTable.noLabel, this, constants30[56], null));
            }
            break;

        case 20051:
            World.getSplashScreen().enter();
            break;

        case 20052:
            GameMidlet.openLink(linkTarget);
            break;

        case 200421:
            // Send the entered name
            MainCanvas.clearSelections();
            // The name request uses the same first server, but sendKey receives constants30[4]
            // here rather than the constants30[21] used for registration.
            String info = this.ninjaName;
            GameMidlet.selectedServer = GameMidlet.servers[constants30[1]];
            MainCanvas.showInfo(StringTable.pleaseWaitMessage);
            MainCanvas.sendKey(constants30[4]);
            MainCanvas.showInfo(StringTable.nameRequestMessage);
            PacketSender.getInstance().sendName(info);
            break;

        case 200422:
            MainCanvas.showInfo(
                StringTable.format(StringTable.nameResultFormat, this.ninjaName));
            break;

        default:
            break;
        }
    }

    /**
     * Forwards key presses to the active editor field.
     */
    @Override
    public final void onKeyPressed(int keyCode) {
        if (opaqueZero != opaqueZero) {
        }
        // Only the first active editor, in display order, receives the key, and the registration
        // editors receive keys only in registration mode. The base handler runs in every case.
        if (this.continueTicker.active) {
            this.continueTicker.handleKey(keyCode);
        } else if (this.newGameTicker.active) {
            this.newGameTicker.handleKey(keyCode);
        } else if (this.scrolling && this.helpTicker.active) {
            this.helpTicker.handleKey(keyCode);
        } else if (this.scrolling && this.exitTicker.active) {
            this.exitTicker.handleKey(keyCode);
        }
        super.onKeyPressed(keyCode);
    }
}
