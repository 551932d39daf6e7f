/*
 * Runs a login and registration screen with a short form (name and password) and an extended form
 * that adds a confirm-password field and a fourth field labelled `emptyItemLabel`; `extendedMenu`
 * selects the form. The static block fills the string constants and then `numericConstants`, which
 * every method indexes for sizes, flags and event codes. The constructor lays out the fields and
 * soft keys. Each tick, `onExit` animates and updates the form, `handleInput` moves focus,
 * `render` draws it, and `onResize` passes typed keys to the focused field. Soft keys and dialog
 * buttons come back as event codes to `handle`, which validates the form, shows dialogs, writes
 * settings and sends network requests.
 */
package game22;

import javax.microedition.lcdui.Image;

public final class GameMenu extends BattleHud implements Listener {
    /**
     * Always the first field; its input handler is put in the right soft-key slot whenever it gets
     * focus.
     */
    private TextField2 nameField;
    private TextField2 passwordField;
    private TextField2 confirmPasswordField;
    private TextField2 emailField;
    /**
     * Indexes the focused field, from 0 up to `numericConstants[21]`; `handleInput` cycles it and
     * sets the `focused` flags to match.
     */
    private int focusIndex;
    /**
     * Flipped by event 2001 and by a tap in a strip below the short form; `onExit` picks the label
     * of `leftScreen` from it.
     */
    private boolean mirrored;
    /**
     * Set by each constructor call, so `getInstance` returns the most recently built menu.
     */
    private static GameMenu instance;
    /**
     * Eased toward `targetPos` by `onExit`; `activate` and `restart` set it back to the start
     * value.
     */
    private int currentPos;
    private int targetPos;
    public static Image backgroundImage;
    private int frameIndex;
    /**
     * Lines of the current entry of `StringTable.cycleTexts`, wrapped to the screen width;
     * `render` shows them while a popup is active.
     */
    private String[] textLines;
    private MenuItem leftScreen;
    private MenuItem normalScreen;
    private MenuItem pauseScreen;
    public static String defaultTitle;
    /**
     * Holds text read from the text panel by event 20041 and sent later by event 200421.
     */
    private String pendingName;

    /**
     * The next five fields drive the bounce in `onExit`. `offsetY24` is moved by `bounceSpeed *
     * velocity`, and `velocity` is changed by `bounceSpeed * velocityStep`.
     */
    private int velocityStep;
    private int velocity;
    private int offsetY24;
    private int bounceSpeed;
    private int cameraX;
    private int baseY;

    /**
     * The soft key put back in the left slot when event 10021 returns to the short form.
     */
    private MenuItem currentScreen;

    /**
     * Filled by `initNumbers` from `encodedTable`, so it can only be used after `initStrings` has
     * run.
     */
    private static int[] numericConstants;
    private static String encodedTable;

    private static String nextScreenName;
    private static String emptyPrefix;
    private static String emptyItemLabel;
    private static String titleText;
    private static String exitMessage;
    private static String soundKey;
    private static String sessionKey;
    private static String itemLabel;
    private static String saveMessage;
    private static String secondaryLabel;

    /**
     * Not written by any method shown here; sound choices are stored through `saveSound` instead.
     */
    public static boolean soundOn;

    private static String confirmMessage;
    private static String storeUrl;
    private static String profileKey;
    private static String helpUrl;

    /**
     * True selects the four-field registration form. It decides which fields are updated, drawn,
     * hit-tested and given keys.
     */
    private boolean extendedMenu;

    static {
        // The order is required: `initNumbers` reads `encodedTable`, which `initStrings` sets, and
        // `defaultTitle` copies `titleText` only after it has been filled.
        initStrings();
        initNumbers();
        defaultTitle = titleText;
    }

    public GameMenu() {
        frameIndex = numericConstants[6];
        velocityStep = numericConstants[2];
        velocity = numericConstants[1];
        offsetY24 = numericConstants[7];
        bounceSpeed = numericConstants[4];
        mirrored = numericConstants[1] != 0;
        pendingName = "";
        instance = this;
        extendedMenu = numericConstants[1] != 0;
        // `currentTimeMillis` is non-negative, so the remainder lies in 0..8. Two of these values
        // are replaced by `numericConstants[10]`.
        LayoutState.layoutIndex = (byte)(System.currentTimeMillis() % 9);
        if (LayoutState.layoutIndex == numericConstants[8] || LayoutState.layoutIndex == numericConstants[9]) {
            LayoutState.layoutIndex = (byte)numericConstants[10];
        }
        SpriteTable.setActive(numericConstants[4] != 0);
        SpriteTable.cameraX = numericConstants[11];
        // Taller screens place the target position a different distance above the vertical centre.
        if (GameCanvas.screenHeight > numericConstants[12]) {
            targetPos = GameCanvas.centerY - numericConstants[13];
        } else {
            targetPos = GameCanvas.centerY - numericConstants[14];
        }
        currentPos = numericConstants[0];
        // The field width is the screen width minus a margin, clamped between
        // `numericConstants[16]` and `numericConstants[17]`. It is stored in `cameraX` and reused
        // as the width of all four fields.
        cameraX = GameCanvas.screenWidth - numericConstants[15];
        if (cameraX < numericConstants[16]) {
            cameraX = numericConstants[16];
        }
        if (cameraX > numericConstants[17]) {
            cameraX = numericConstants[17];
        }
        // `baseY` is the top of the name field. Very short screens use a fixed
        // `numericConstants[19]` instead.
        this.baseY = GameCanvas.centerY - BattleHud.barHeight - numericConstants[8];
        if (GameCanvas.screenHeight <= numericConstants[18]) {
            this.baseY = numericConstants[19];
        }
        nameField = new TextField2();
        this.nameField.title = StringTable.userLabel;
        this.nameField.x = GameCanvas.centerX - numericConstants[19] - numericConstants[20];
        this.nameField.y = this.baseY;
        this.nameField.width = cameraX;
        this.nameField.height = BattleHud.barHeight + numericConstants[2];
        this.nameField.focused = numericConstants[4] != 0;
        this.nameField.setInputMode(numericConstants[21]);
        // These are static, so every `TextField2` shares this midlet and canvas as its input host.
        TextField2.midlet = GameMidlet.instance;
        TextField2.host = GameCanvas2.instance;
        passwordField = new TextField2();
        this.passwordField.title = StringTable.passwordLabel;
        this.passwordField.x = GameCanvas.centerX - numericConstants[19] - numericConstants[20];
        // The compound assignment moves `baseY` down by `numericConstants[22]` before storing it.
        // Each later field therefore sits one step below the one before, and the constructor must
        // build the fields in this order.
        this.passwordField.y = this.baseY += numericConstants[22];
        this.passwordField.width = cameraX;
        this.passwordField.height = BattleHud.barHeight + numericConstants[2];
        this.passwordField.focused = numericConstants[1] != 0;
        this.passwordField.setInputMode(numericConstants[2]);
        confirmPasswordField = new TextField2();
        this.confirmPasswordField.title = StringTable.confirmLabel;
        this.confirmPasswordField.x = GameCanvas.centerX - numericConstants[19] - numericConstants[20];
        this.confirmPasswordField.y = this.baseY += numericConstants[22];
        this.confirmPasswordField.width = cameraX;
        this.confirmPasswordField.height = BattleHud.barHeight + numericConstants[2];
        this.confirmPasswordField.focused = numericConstants[1] != 0;
        this.confirmPasswordField.setInputMode(numericConstants[2]);
        emailField = new TextField2();
        this.emailField.title = emptyItemLabel;
        this.emailField.x = GameCanvas.centerX - numericConstants[19] - numericConstants[20];
        this.emailField.y = this.baseY += numericConstants[22];
        this.emailField.width = cameraX;
        this.emailField.height = BattleHud.barHeight + numericConstants[2];
        this.emailField.focused = numericConstants[1] != 0;
        this.emailField.setInputMode(numericConstants[21]);
        mirrored = numericConstants[4] != 0;
        // A saved user starting with `emptyPrefix` is treated as no account and clears both
        // fields. Any other saved user fills the name and its saved password.
        if (SlotMenu.savedUser != null) {
            if (SlotMenu.savedUser.startsWith(emptyPrefix)) {
                this.nameField.setText("");
                this.passwordField.setText("");
            } else {
                this.nameField.setText(SlotMenu.savedUser);
                this.passwordField.setText(SlotMenu.savedPass);
            }
        }
        focusIndex = numericConstants[1];
        // The number passed to each `MenuItem` is the event code that `handle` later receives when
        // that item is chosen.
        normalScreen = new MenuItem(StringTable.loginLabel, this, numericConstants[23], null);
        leftScreen = new MenuItem(StringTable.mirrorOffLabel, this, numericConstants[24], null);
        pauseScreen = new MenuItem(StringTable.optionsLabel, this, numericConstants[25], null);
        new MenuItem(StringTable.exitLabel, this, numericConstants[26], null);   // Unused menu item
        // The left soft key differs by form: `exitLabel` for the short form and `logoutLabel` for
        // the extended one.
        if (!extendedMenu) {
            currentScreen = new MenuItem(StringTable.exitLabel, this, numericConstants[3], null);
            super.leftSlot = currentScreen;
        } else {
            currentScreen = new MenuItem(StringTable.logoutLabel, this, numericConstants[5], null);
            super.leftSlot = currentScreen;
        }
        // Pointer devices with wide enough screens show the login command on the right and no top
        // key. Otherwise login goes in the top slot and the name field's input handler goes on the
        // right.
        if (GameCanvas.hasPointer && GameCanvas.screenWidth >= numericConstants[27]) {
            super.topSlot = null;
            super.rightSlot = normalScreen;
        } else {
            super.topSlot = normalScreen;
            super.rightSlot = nameField.inputHandler;
        }
    }

    private static void initStrings() {
        profileKey = unpackString(new byte[] {});
        nextScreenName = unpackString(new byte[] {});
        emptyItemLabel = unpackString(new byte[] {});
        emptyPrefix = unpackString(new byte[] {});
        soundKey = unpackString(new byte[] {});
        itemLabel = unpackString(new byte[] {});
        storeUrl = unpackString(new byte[] {});
        sessionKey = unpackString(new byte[] {51, -87, 31, -35, 118, 9, 78, 9, -73, 32, 0, -12});
        saveMessage = unpackString(new byte[] {});
        secondaryLabel = unpackString(new byte[] {});
        confirmMessage = unpackString(new byte[] {-51, 59, 92, 119, 114, 72, 67, 9, -22, -19, 98, -39, -7, -47, -20, -84, -96, 120, 22, 11, 67, 89, 21, 125, 33, 0, 50, 108, -22, -39, 67, 45, 79, 124, -43, 87, -35, 113, -24, -88, 20, 61, -34, -54, 106, 50, -101, -101, 74, 75, -45, -73, 48, -12, -75, -63, 92, 94, -110, -52, -110, 111, -26, 58, 118, -29, 11, 16, 48, -120, -68, 82, 38, 30, 21, -103, -65, 10, -59, -127, 20, 104, 34, -89, 78, -39, 85, 97, -93, 110, 25, -70, -41, 25, 10, 18, 76, 50, -115, 11, -128, 99, 38, 106, 32, 10, 2, 95, -42, -59, 15, 25, 28, 98, -127, -38, 112, -77, -10, -62, -106, -74, -2, -66, -108});
        helpUrl = unpackString(new byte[] {55, -84, 26, 38, -66, 63, -113, 21, 76, 107, 85, 110, -7, -45, 108, 119, -6, 112, -25, -11, 92, 110, 0, 127, 33, 46, -125, -71, 72, 2, 73, 86, -120, 48, 112, -58, -120, 88, 63, -73, -47, 79, 38, -62, 65, 54, -103, -42, -103, -52, -121, 99, -26, -11, -93, -122, 12, -67, 18, 4, 116, -50, 106});
        exitMessage = unpackString(new byte[] {});
        titleText = unpackString(new byte[] {});
        encodedTable = unpackString(new byte[] {
                74, -39, 75, 85, 5, -81, -29, -17, 32, -67,
                -61, -7, 107, 105, -49, -28, 95, -56, 127, -119,
                107, 56, -114, 1, 127, -115, 19, -37, 52, 100,
                -66, -9, -18, 125, -25, -71, -31, 11, -65, 20,
                -127, -32, -92, 36, -93, -119, 47, 74, -8, 104,
                22, 38, 90, -104, 46, -31, -100, 45, -77, -119,
                103, -39, 95, 26, 10, -64, -58, -42, -128, -40,
                30, -79, -32, -66, -125, -71, 43, 79, -113, 42,
                -97, -54, 63, -122, -80, 120, 12, -20, 48, 77,
                -45, -105, 59, 121, -65, -6, 123, -8, 102, -74,
                -97, 8, -66, 17, 13, -99, 35, 25, 84, 73,
                -17, -125, -6, 56, 86, 102, 25, 27, -99, 33,
                80, 20, -80, -25, -69, -103, 6, 23, -101, -104,
                6, 23, 0, -24, 94, -15, -120, 61, 67, 121,
                62, -23, 79, 106, 26, -92, -10, -58, 112, -59,
                14, -127, -16, -4, -109, -87, 27, -5, 5, 58,
                -81, 56, 100, 108, -96, 72, -2, 59, -64, 93,
                -29, -32, 75, 9, -81, 20, 127, -24, -106, -77,
                -48, 24, -82, 123, 16, -83, 51, 49, 123, 89,
                38, -79, 79, -40, 47, 47, 0, 40, -57, 123,
                96, -3, 0, 68, -7, -87, 15, -89, -38, 123,
                54, 6, 61, 58, -122, -63, -80, 56, -111, 46,
                -37, -7, -58, -119, -17, 120, -124, -8, -106, -120,
                62, -128, 78, 125, -93, -103, -8, 11, 12, 10,
                -65, 118, -99, -26, -112, 46, 66, -95, -48, -113,
                49, -126, 59, 4, -119, -105, 104, 24, -117, -124,
                5, -58, 123, 96});
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, a mismatch yields "".
    private static String unpackString(byte[] data) {
        // The final two bytes are not decoded, so the output has `data.length - 2` bytes. Each
        // byte is XOR-ed with `i * 13` and with a key byte, then the second key byte is
        // subtracted, and the result is masked to 8 bits.
        int len = data.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = {};
        int i;
        for (i = 0; i < len; i++) {
            decoded[i] = (byte)((data[i] & 0xFF ^ (i * 13) & 0xFF ^ key[(i * 7 + 3) & 0xF] & 0xFF) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        // A running hash of the decoded bytes, multiplied by 31 and kept to 16 bits. For example,
        // decoded bytes `{1, 2}` give 1 and then 1*31+2 = 33. That only matches if the last two
        // input bytes are 0x00 and 0x21, read big-endian.
        int check = 0;
        for (i = 0; i < len; i++) {
            check = check * 31 + (decoded[i] & 0xFF) & 0xFFFF;
        }
        int expected = (data[len] & 0xFF) << 8 | data[len + 1] & 0xFF;
        if (check != expected) return "";
        try {
            // Decoding as UTF-8 lets entries hold non-ASCII text. An encoding failure gives an
            // empty string, just as a hash mismatch does.
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    @Override
    public final void activate() {
        // Writes a default config record only the first time, when the profile key has no record;
        // an existing record is never overwritten.
        if (RMS.readRecord(profileKey) == null) {
            RMS.writeRecord(profileKey, SlotMenu.buildConfigString());
        }
        currentPos = numericConstants[0];
        extendedMenu = numericConstants[1] != 0;
        SpriteTable.cachedHeight = GameCanvas.screenHeight;
        // A layout mode equal to `numericConstants[2]` forces layout `numericConstants[1]`. Any
        // other mode uses the random index chosen in the constructor.
        if (GameCanvas.layoutMode == numericConstants[2]) {
            GameCanvas.loadLayout(numericConstants[1]);
        } else {
            GameCanvas.loadLayout(LayoutState.layoutIndex);
        }
        super.activate();
        if (SpriteTable.pendingImage != null) {
            SpriteTable.pendingImage = null;
        }
        // The item list is rebuilt only if one already exists; a null list stays null.
        if (GameCanvas.itemList != null) {
            GameCanvas.itemList = new ItemMenu();
        }
        GameCanvas.isDemo = numericConstants[1] != 0;
        // The left soft key is rebuilt as the exit item each time, replacing any logout key left
        // by the extended form.
        currentScreen = new MenuItem(StringTable.exitLabel, this, numericConstants[3], null);
        super.leftSlot = currentScreen;
        SpriteTable.spriteList.removeAllElements();
    }

    @Override
    public final void reset() {
        super.reset();
    }

    // Packs every four chars of the decoded table into one int constant.
    private static void initNumbers() {
        String s = encodedTable;
        // Integer division drops any trailing one to three characters, so a 10-character table
        // yields two constants.
        int len = s.length() / 4;
        numericConstants = new int[len];
        for (int i = 0; i < len; i++) {
            // Each character fills one byte, highest first. The characters 0, 0, 1, 2 give
            // 0x00000102 = 258.
            numericConstants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16)
                               | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    @Override
    public final void onExit() {
        // Scrolls the shared camera by `numericConstants[4]` each tick and wraps it back to
        // `numericConstants[11]` once it passes a multiple of the screen width.
        if ((SpriteTable.cameraX = SpriteTable.cameraX + numericConstants[4]) > GameCanvas.screenWidth * numericConstants[21] + numericConstants[11]) {
            SpriteTable.cameraX = numericConstants[11];
        }
        nameField.update();
        passwordField.update();
        // The confirm and fourth fields are only updated while the extended form is shown.
        if (extendedMenu) {
            confirmPasswordField.update();
            emailField.update();
        }
        if (targetPos != currentPos) {
            // Closes part of the remaining gap each tick by shifting it right. The step shrinks as
            // `currentPos` nears `targetPos`, and a positive gap smaller than 2 to the power of
            // the shift gives a step of zero.
            currentPos += targetPos - currentPos >> numericConstants[4];
        }
        // The soft-key slots are chosen again every tick from the pointer support, the form and
        // the focus, so changes made in `handle` or `handleInput` show on the next frame.
        if (GameCanvas.hasPointer) {
            super.topSlot = null;
            if (extendedMenu) {
                super.rightSlot = pauseScreen;
            } else {
                super.rightSlot = normalScreen;
            }
        } else if (extendedMenu) {
            super.topSlot = pauseScreen;
        } else if (focusIndex == numericConstants[2]) {
            super.topSlot = leftScreen;
            if (mirrored) {
                super.topSlot.label = StringTable.mirrorOnLabel;
            } else {
                super.topSlot.label = StringTable.mirrorOffLabel;
            }
        } else {
            super.topSlot = normalScreen;
        }
        // The bounce only runs while `velocity` is non-negative. Each sign change of `velocity`,
        // or `offsetY24` rising above zero, reverses `bounceSpeed`, and the overshoot case also
        // pulls `velocity` back.
        if (velocity >= 0) {
            offsetY24 += bounceSpeed * velocity;
            velocity += bounceSpeed * velocityStep;
            if (velocity <= 0) bounceSpeed = -bounceSpeed;
            if (offsetY24 > 0) {
                bounceSpeed = -bounceSpeed;
                velocity -= numericConstants[2] * velocityStep;
            }
        }
        // Moves to the next notice text every `numericConstants[11]` frames, wrapping to the
        // first, and wraps it to the screen width minus a margin. A negative `frameIndex` stops
        // the cycling.
        if (frameIndex >= 0 && GameCanvas.frameTick % numericConstants[11] == 0) {
            frameIndex += numericConstants[4];
            if (frameIndex >= StringTable.cycleTexts.length) frameIndex = numericConstants[1];
            textLines = (BitmapFont.noticeFont).wrapLines(StringTable.cycleTexts[frameIndex], GameCanvas.screenWidth - numericConstants[28]);
        }
    }

    @Override
    public final void handleInput() {
        // One key steps focus back and the other forward. Both wrap within
        // 0..`numericConstants[21]`, so moving back from 0 lands on the last field.
        if (GameCanvas.keyPressedFlags[numericConstants[2]]) {
            focusIndex -= numericConstants[4];
            if (focusIndex < 0) focusIndex = numericConstants[21];
        } else if (GameCanvas.keyPressedFlags[numericConstants[40]]) {
            focusIndex += numericConstants[4];
            if (focusIndex > numericConstants[21]) focusIndex = numericConstants[1];
        }
        // Focus flags and the right soft key change only on a key press, never on an idle tick.
        // Keys are cleared first so the same press is not handled again.
        if (GameCanvas.keyPressedFlags[numericConstants[2]] || GameCanvas.keyPressedFlags[numericConstants[40]]) {
            GameCanvas.resetKeys();
            if (focusIndex == numericConstants[4]) {
                this.nameField.focused = numericConstants[1] != 0;
                this.passwordField.focused = numericConstants[4] != 0;
                this.confirmPasswordField.focused = numericConstants[1] != 0;
                this.emailField.focused = numericConstants[1] != 0;
                super.rightSlot = passwordField.inputHandler;
            } else if (focusIndex == 0) {
                this.nameField.focused = numericConstants[4] != 0;
                this.passwordField.focused = numericConstants[1] != 0;
                this.confirmPasswordField.focused = numericConstants[1] != 0;
                this.emailField.focused = numericConstants[1] != 0;
                super.rightSlot = nameField.inputHandler;
            } else {
                this.nameField.focused = numericConstants[1] != 0;
                this.passwordField.focused = numericConstants[1] != 0;
                if (extendedMenu) {
                    if (focusIndex == numericConstants[2]) {
                        this.confirmPasswordField.focused = numericConstants[4] != 0;
                        this.emailField.focused = numericConstants[1] != 0;
                        super.rightSlot = confirmPasswordField.inputHandler;
                    } else if (focusIndex == numericConstants[21]) {
                        this.emailField.focused = numericConstants[4] != 0;
                        this.confirmPasswordField.focused = numericConstants[1] != 0;
                        super.rightSlot = emailField.inputHandler;
                    }
                }
            }
        }
        // A tap focuses the field under the pointer. For any tap outside the name and password
        // boxes, the last assignment leaves `focusIndex` at `numericConstants[2]`.
        if (GameCanvas.anyPressed) {
            if (GameCanvas.isPointerInRect(nameField.x, nameField.y, nameField.width, nameField.height)) {
                focusIndex = numericConstants[1];
            } else if (GameCanvas.isPointerInRect(passwordField.x, passwordField.y, passwordField.width, passwordField.height)) {
                focusIndex = numericConstants[4];
            } else {
                if (extendedMenu) {
                    if (GameCanvas.isPointerInRect(confirmPasswordField.x, confirmPasswordField.y, confirmPasswordField.width, confirmPasswordField.height)) {
                        focusIndex = numericConstants[2];
                    } else if (GameCanvas.isPointerInRect(emailField.x, emailField.y, emailField.width, emailField.height)) {
                        focusIndex = numericConstants[21];
                    }
                } else if (GameCanvas.isPointerInRect(nameField.x - numericConstants[19], GameCanvas.centerY + numericConstants[28], numericConstants[13], numericConstants[19])) {
                    // Toggles `mirrored`, with the new value taken from the lowest bit of a
                    // constant.
                    mirrored = !mirrored ? (numericConstants[4] & 1) != 0 : (numericConstants[1] & 1) != 0;
                }
                focusIndex = numericConstants[2];
            }
        }
        super.handleInput();
        // Keys are cleared after the base class has seen them, so none carry over into the next
        // frame.
        GameCanvas.resetKeys();
    }

    @Override
    public final void render(ScaledGraphics g) {
        g.setColor(numericConstants[1]);
        g.fillRect(numericConstants[1], numericConstants[1], GameCanvas.screenWidth, GameCanvas.screenHeight);
        // The logo is placed relative to the name field and moved down 5 pixels on very short
        // screens.
        int logoY = this.nameField.y - numericConstants[29];
        if (GameCanvas.screenHeight <= numericConstants[30]) {
            logoY += 5;
        }
        // The form is drawn only when no popup is open. While a popup is open, the wrapped notice
        // lines are drawn in its place.
        if (GameCanvas.activePopup == null) {
            if (extendedMenu) {
                // The panel behind the fields is taller for the extended form:
                // `numericConstants[34]` instead of `numericConstants[35]`.
                WidgetRenderer.drawPanel(GameCanvas.centerX - numericConstants[31], this.nameField.y - numericConstants[32], numericConstants[33], numericConstants[34], g);
            } else {
                WidgetRenderer.drawPanel(GameCanvas.centerX - numericConstants[31], this.nameField.y - numericConstants[32], numericConstants[33], numericConstants[35], g);
            }
            if (GameCanvas.screenHeight > numericConstants[18] && backgroundImage != null) {
                g.drawImage(backgroundImage, GameCanvas.centerX, logoY - numericConstants[2], numericConstants[21]);
            }
            nameField.draw(g);
            passwordField.draw(g);
            if (extendedMenu) {
                confirmPasswordField.draw(g);
                emailField.draw(g);
            }
            // Resets the clip to the full screen, since drawing the fields may have narrowed it,
            // before the placeholders are drawn.
            g.setClip(numericConstants[1], numericConstants[1], GameCanvas.screenWidth, GameCanvas.screenHeight);
            // Wide screens draw a placeholder inside each empty field, in a different font when
            // that field has focus. Narrow screens draw short labels to the left of each empty
            // field.
            if (GameCanvas.screenWidth > numericConstants[12]) {
                if (nameField.getText().equals("")) {
                    if (!nameField.focused) {
                        (BitmapFont.basicFont).drawString(g, StringTable.userLabel, nameField.x + numericConstants[8],
                                nameField.y + numericConstants[36], numericConstants[1]);
                    } else {
                        (BitmapFont.labelFont).drawString(g, StringTable.userLabel, nameField.x + numericConstants[8],
                                nameField.y + numericConstants[36], numericConstants[1]);
                    }
                }
                if (passwordField.getText().equals("")) {
                    if (!passwordField.focused) {
                        (BitmapFont.basicFont).drawString(g, StringTable.passwordLabel, passwordField.x + numericConstants[8],
                                passwordField.y + numericConstants[36], numericConstants[1]);
                    } else {
                        (BitmapFont.labelFont).drawString(g, StringTable.passwordLabel, passwordField.x + numericConstants[8],
                                passwordField.y + numericConstants[36], numericConstants[1]);
                    }
                }
                if (extendedMenu) {
                    if (confirmPasswordField.getText().equals("")) {
                        if (!confirmPasswordField.focused) {
                            (BitmapFont.basicFont).drawString(g, StringTable.confirmLabelWide, confirmPasswordField.x + numericConstants[8],
                                    confirmPasswordField.y + numericConstants[36], numericConstants[1]);
                            (BitmapFont.basicFont).drawString(g, StringTable.passwordLabel, confirmPasswordField.x + numericConstants[37],
                                    confirmPasswordField.y + numericConstants[36], numericConstants[1]);
                        } else {
                            (BitmapFont.labelFont).drawString(g, StringTable.confirmLabelWide, confirmPasswordField.x + numericConstants[8],
                                    confirmPasswordField.y + numericConstants[36], numericConstants[1]);
                            (BitmapFont.labelFont).drawString(g, StringTable.passwordLabel, confirmPasswordField.x + numericConstants[37],
                                    confirmPasswordField.y + numericConstants[36], numericConstants[1]);
                        }
                    }
                    if (emailField.getText().equals("")) {
                        if (!emailField.focused) {
                            (BitmapFont.basicFont).drawString(g, itemLabel, emailField.x + numericConstants[8],
                                    emailField.y + numericConstants[8], numericConstants[1]);
                        } else {
                            (BitmapFont.labelFont).drawString(g, itemLabel, emailField.x + numericConstants[8],
                                    emailField.y + numericConstants[8], numericConstants[1]);
                        }
                    }
                }
            } else {
                if (nameField.getText().equals("")) {
                    (BitmapFont.basicFont).drawString(g, StringTable.userLabelShort, nameField.x - numericConstants[22],
                            nameField.y + numericConstants[36], numericConstants[1]);
                }
                if (passwordField.getText().equals("")) {
                    (BitmapFont.basicFont).drawString(g, StringTable.passLabelShort, passwordField.x - numericConstants[22],
                            passwordField.y + numericConstants[36], numericConstants[1]);
                }
                // On narrow screens the extended-form labels are drawn whether or not their fields
                // hold text.
                if (extendedMenu) {
                    (BitmapFont.basicFont).drawString(g, StringTable.confirmLabelShort, confirmPasswordField.x - numericConstants[22],
                            confirmPasswordField.y - numericConstants[4], numericConstants[1]);
                    (BitmapFont.basicFont).drawString(g, StringTable.passLabelShort, confirmPasswordField.x - numericConstants[22],
                            confirmPasswordField.y + numericConstants[38], numericConstants[1]);
                    (BitmapFont.basicFont).drawString(g, itemLabel, emailField.x - numericConstants[22],
                            emailField.y + numericConstants[8], numericConstants[1]);
                }
            }
        } else if (textLines != null) {
            // Each wrapped line is centred horizontally and placed `numericConstants[39]` below
            // the previous one.
            for (int i = numericConstants[1]; i < textLines.length; i++) {
                (BitmapFont.noticeFont).drawString(g, textLines[i], GameCanvas.screenWidth / numericConstants[2],
                        nameField.y - numericConstants[32] + i * numericConstants[39],
                        numericConstants[2], BitmapFont.labelFont);
            }
        }
        super.render(g);
    }

    /**
     * Returns the most recently constructed menu, or null before the first one is built.
     */
    public static GameMenu getInstance() {
        return instance;
    }

    public final void restart(boolean clearText) {
        // Unlike `activate`, this sets the form flag from `numericConstants[4]`, does not write
        // the profile record or clear the sprite list, and puts the `nextScreenName` item with
        // code `numericConstants[5]` in the left slot.
        extendedMenu = numericConstants[4] != 0;
        currentPos = numericConstants[0];
        SpriteTable.cachedHeight = GameCanvas.screenHeight;
        if (GameCanvas.layoutMode == numericConstants[2]) {
            GameCanvas.loadLayout(numericConstants[1]);
        } else {
            GameCanvas.loadLayout(LayoutState.layoutIndex);
        }
        super.activate();
        if (SpriteTable.pendingImage != null) {
            SpriteTable.pendingImage = null;
        }
        if (GameCanvas.itemList != null) {
            GameCanvas.itemList = new ItemMenu();
        }
        GameCanvas.isDemo = numericConstants[1] != 0;
        currentScreen = new MenuItem(nextScreenName, this, numericConstants[5], null);
        super.leftSlot = currentScreen;
    }

    /**
     * Sets the connection target and shows progress text, then sends the login header before the
     * name, password and fourth-field text. The two sends must stay in this order.
     */
    private void showScore(String user) {
        GameMidlet.url = GameMidlet.linkTargets[numericConstants[1]];
        GameCanvas.showCommand(StringTable.commandConnecting);
        GameCanvas.sendStatus(numericConstants[21]);
        GameCanvas.showCommand(StringTable.commandLogin);
        NetworkSender.getInstance().sendLoginInfo();
        NetworkSender.getInstance().sendThreeStrings(user, passwordField.getText(), emailField.getText());
    }

    /**
     * Stores the choice under `soundKey` as `numericConstants[4]` for on and `numericConstants[2]`
     * for off, and mirrors it in `GameCanvas.isDemo`.
     */
    private static void saveSound(boolean on) {
        GameCanvas.isDemo = on;
        RMS.writeInt(soundKey, on ? numericConstants[4] : numericConstants[2]);
    }

    @Override
    public final void handle(int type, Object data) {
        // Event codes come from the `MenuItem`s built in this class. A code with no case is
        // ignored.
        switch (type) {
            case 1005:
                GameCanvas.showDialogWithButtons(StringTable.confirmTitle,
                        new MenuItem(saveMessage, this, numericConstants[46], null),
                        new MenuItem(secondaryLabel, this, numericConstants[47], null));
                return;
            case 2005:
                GameCanvas.showDialogWithButtons(exitMessage,
                        new MenuItem(StringTable.loginLabel, this, numericConstants[53], null),
                        new MenuItem(StringTable.cancelLabel, GameCanvas.instance, numericConstants[49], null));
                return;
            case 1006:
                GameCanvas.showDialogWithButtons(StringTable.quitTitle,
                        new MenuItem(StringTable.okLabel, this, numericConstants[48], null),
                        new MenuItem(StringTable.cancelLabel, GameCanvas.getInstance(), numericConstants[49], null));
                return;
            case 1004:
                // Builds the options list. The sound item appears only without pointer support,
                // and its label follows the value stored under `sessionKey`, which events 10041
                // and 10042 write. The admin item appears only while this menu is the current
                // scene.
                SyncVector itemList = new SyncVector();
                int soundFlag = RMS.readInt(sessionKey);
                if (!GameCanvas.hasPointer) {
                    if (soundFlag == numericConstants[4]) {
                        itemList.addElement(new MenuItem(StringTable.soundOnLabel, this, numericConstants[42], null));
                    } else {
                        itemList.addElement(new MenuItem(StringTable.soundOffLabel, this, numericConstants[43], null));
                    }
                }
                itemList.addElement(new MenuItem(StringTable.helpLabel, this, numericConstants[44], null));
                if (GameCanvas.currentScene == this) {
                    itemList.addElement(new MenuItem(StringTable.adminLabel, this, numericConstants[45], null));
                }
                GameCanvas.itemList.setItems(itemList);
                return;
            case 1009:
                RMS.clearAll();
                return;
            case 3000:
                saveSound(numericConstants[1] != 0);
                GameCanvas.clearInputs();
                return;
            case 3001:
                saveSound(numericConstants[4] != 0);
                GameCanvas.clearInputs();
                return;
            case 2004:
                GameCanvas.textPanel.show(StringTable.sayingText,
                        new MenuItem(StringTable.loginLabel, this, numericConstants[52], null),
                        numericConstants[1]);
                return;
            case 200422:
                GameCanvas.showInfo(StringTable.pairKey(StringTable.messageFormat, pendingName));
                return;
            // Registration checks in order: name not empty, every name character allowed, password
            // not empty, confirmation not empty, name at least `numericConstants[8]` characters
            // long, and password equal to confirmation. The first failure shows its message and
            // stops.
            case 2002:
                if (nameField.getText().equals("")) {
                    GameCanvas.showInfo(StringTable.msgEnterUser);
                    return;
                }
                char[] chars = nameField.getText().toCharArray();
                for (int i = numericConstants[1]; i < chars.length; i++) {
                    if (!TextField2.isAllowedChar(chars[i])) {
                        GameCanvas.showInfo(StringTable.invalidCharMessage);
                        return;
                    }
                }
                if (passwordField.getText().equals("")) {
                    GameCanvas.showInfo(StringTable.msgEnterPass);
                    return;
                }
                if (confirmPasswordField.getText().equals("")) {
                    GameCanvas.showInfo(StringTable.msgEnterConfirm);
                    return;
                }
                confirmPasswordField.getText().equals("");
                if (nameField.getText().length() < numericConstants[8]) {
                    GameCanvas.showInfo(StringTable.msgShortPass);
                    return;
                }
                if (!passwordField.getText().equals(confirmPasswordField.getText())) {
                    GameCanvas.showInfo(StringTable.msgPassMismatch);
                    return;
                }
                // A non-empty fourth field leads to a choice dialog naming the user. An empty one
                // leads to a register-or-cancel dialog.
                if (!emailField.getText().equals("")) {
                    GameCanvas.dialog.showChoices(StringTable.nameParts[numericConstants[1]] + " "
                                    + nameField.getText() + ", " + StringTable.nameParts[numericConstants[4]],
                            new MenuItem(StringTable.okLabel, this, numericConstants[50], null),
                            null,
                            new MenuItem(StringTable.cancelLabel, GameCanvas.instance, numericConstants[49], null));
                    GameCanvas.activePopup = GameCanvas.dialog;
                } else {
                    GameCanvas.showDialogWithButtons(confirmMessage,
                            new MenuItem(StringTable.registerLabel, this, numericConstants[51], null),
                            new MenuItem(StringTable.cancelLabel, GameCanvas.instance, numericConstants[49], null));
                }
                return;
            case 20051:
                SpriteTable.getTitleScreen().activate();
                return;
            // Sends the name saved by event 20041, not the current field text, after pointing the
            // connection at the first link target.
            case 200421:
                GameCanvas.clearInputs();
                String name = pendingName;
                GameMidlet.url = GameMidlet.linkTargets[numericConstants[1]];
                GameCanvas.showCommand(StringTable.commandConnecting);
                GameCanvas.sendStatus(numericConstants[4]);
                GameCanvas.showCommand(StringTable.startText);
                NetworkSender.getInstance().sendStringB(name);
                return;
            case 2001:
                if (mirrored) {
                    mirrored = numericConstants[1] != 0;
                } else {
                    mirrored = numericConstants[4] != 0;
                }
                return;
            case 4001:
                showScore(nameField.getText());
                return;
            case 20041:
                // The entered text is kept in `pendingName` even when empty. An empty value only
                // shows a prompt and no confirmation dialog.
                pendingName = GameCanvas.textPanel.textBox.getText()
                                .toString();
                GameCanvas.clearInputs();
                if (pendingName.equals("")) {
                    GameCanvas.showInfo(StringTable.msgEnterUser);
                    return;
                }
                GameCanvas.showDialogWithButtons(StringTable.deleteConfirmTitle,
                        new MenuItem(StringTable.deleteLabel, this, numericConstants[55], null),
                        new MenuItem(StringTable.cancelLabel, this, numericConstants[56], null));
                return;
            case 2000:
                // The credentials are handed to `SlotMenu` only when both name and password are
                // non-empty, but the overlay opens either way.
                if (!nameField.getText().equals("") && !passwordField.getText().equals("")) {
                    SlotMenu.pendingUser = nameField.getText();
                    SlotMenu.pendingPass = passwordField.getText();
                }
                GameCanvas.sceneOverlay.activate();
                return;
            case 1002:
                // Switches to the extended form with the name field focused. The left key becomes
                // a logout item that raises event `numericConstants[41]`.
                extendedMenu = numericConstants[4] != 0;
                this.confirmPasswordField.focused = numericConstants[1] != 0;
                this.emailField.focused = numericConstants[1] != 0;
                this.passwordField.focused = numericConstants[1] != 0;
                this.nameField.focused = numericConstants[4] != 0;
                super.rightSlot = nameField.inputHandler;
                super.leftSlot = new MenuItem(StringTable.logoutLabel, this, numericConstants[41], null);
                return;
            case 10061:
                GameCanvas.clearInputs();
                // Saves a record before asking the platform to end the midlet.
                MainMenuScreen.saveRecord(numericConstants[6]);
                GameMidlet.instance.notifyDestroyed();
                return;
            case 10041:
                RMS.writeInt(sessionKey, numericConstants[1]);
                GameCanvas.showWithData(StringTable.settingSavedMessage, numericConstants[54], null);
                return;
            case 10042:
                RMS.writeInt(sessionKey, numericConstants[4]);
                GameCanvas.showWithData(StringTable.settingSavedMessage, numericConstants[54], null);
                return;
            case 4000:
                showScore(nameField.getText());
                return;
            case 1003:
                // A failed platform request is ignored and the menu stays as it was.
                try {
                    GameMidlet.instance.platformRequest(storeUrl);
                } catch (Exception ex) {
                    return;
                }
                return;
            case 10021:
                // Returns to the short form, focuses the name field and puts back the left soft
                // key kept in `currentScreen`.
                extendedMenu = numericConstants[1] != 0;
                this.confirmPasswordField.focused = numericConstants[1] != 0;
                this.passwordField.focused = numericConstants[1] != 0;
                this.nameField.focused = numericConstants[4] != 0;
                super.rightSlot = nameField.inputHandler;
                super.leftSlot = currentScreen;
                return;
            case 20052:
                GameMidlet.openUrl(helpUrl);
                return;
            case 2003:
                GameMidlet.openUrl(helpUrl);
                return;
        }
    }

    @Override
    public final void onResize(int key) {
        // A key goes to the first focused field in the order name, password, confirm, fourth. The
        // last two get keys only in the extended form. The base class always sees the key
        // afterwards.
        if (nameField.focused) {
            nameField.handleKey(key);
        } else if (passwordField.focused) {
            passwordField.handleKey(key);
        } else if (extendedMenu && confirmPasswordField.focused) {
            confirmPasswordField.handleKey(key);
        } else if (extendedMenu && emailField.focused) {
            emailField.handleKey(key);
        }
        super.onResize(key);
    }

}
