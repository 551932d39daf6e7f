/*
 * A form screen with up to four text input fields, built on MenuScreen2, that checks and submits
 * what the user types and reacts to the commands it offers. The static block unpacks a table of
 * strings and an int table, `constants`, which supplies layout offsets, flag values and the event
 * ids given to each Widget. The constructor lays out the fields and soft keys. `handleInput` and
 * `handleEvent` move focus and send key presses to the focused field, `onHide` advances field
 * ticks, easing and text cycling, and `render` draws the form. Every Widget built here has this
 * screen as its listener, so its id comes back through `accept`, which validates the fields,
 * stores settings in RMS or sends data through ServerSender.
 */
package game23;

import javax.microedition.lcdui.Image;

/**
 * Implements Listener so that every Widget it creates with `this` calls back into `accept` with
 * that Widget's numeric id.
 */
public final class MainScreen extends MenuScreen2 implements Listener {
    /**
     * Filled by initStrings and copied into the public `staticText` at the end of the static
     * block.
     */
    private static String staticTextValue;
    public static String staticText;
    private Widget mainCommand;
    private Widget normalCommand;
    private Widget altCommand;
    private Widget pauseCommand;
    private int currentY;
    private int targetY;
    private static String resetCommandLabel;
    private int selectedIndex;
    private static String initRecordKey;
    private static int unusedFlag;
    private static String fourthLabel;
    private int animIndex;
    private String[] lines;
    private static String midletRequestText;
    private static String missingFourthPrompt;
    private static String fourthHint;
    /**
     * This initializer can read `constants` because the static block has already filled the table
     * before any instance exists; the constructor sets this field again later.
     */
    private boolean flipped = constants[1] != 0;
    private static String dialogPrompt;
    public static Image groundImage;
    private static String settingKey;
    private int scrollX;
    private int groundY;
    private boolean hasExtraButtons = constants[1] != 0;
    /**
     * Built once by initConstants from `constantBlob`. Entries serve as pixel offsets, event ids
     * and, through `!= 0` or `& 1` tests, boolean values.
     */
    private static int[] constants;
    private int baseY;
    private int verticalSpeed;
    private int direction;
    private static String firstChoiceLabel;
    private static String requestUrl;
    private static String secondChoiceLabel;
    private TextInputField thirdItem;
    private TextInputField secondItem;
    private int verticalVelocity;
    private static String storedNamePrefix;
    private String playerName;
    private static String constantBlob;
    public static boolean debugMode;
    private TextInputField firstItem;
    /**
     * Set by the constructor, so getInstance returns the most recently constructed screen, or null
     * before the first one.
     */
    private static MainScreen instance;
    private static String flagKey;
    private TextInputField fourthItem;

    static {
        // The order matters: initStrings must assign `constantBlob` before initConstants reads it,
        // and `staticText` can only be copied after its source string is set.
        initStrings();
        initConstants();
        staticText = staticTextValue;
    }

    // Unpacks the constant table, four chars per int.
    private static void initConstants() {
        int idx;
        String blob = constantBlob;
        // Integer division drops any trailing characters that do not fill a group of four.
        int count = blob.length() / 4;
        constants = new int[count];
        for (idx = 0; idx < count; idx++) {
            // Packs four chars big-endian into one int. For example, chars 0, 0, 1 and 44 give (1
            // << 8) | 44 = 300. Chars are not masked, so any bits above the low eight overlap the
            // next higher byte's slot.
            constants[idx] = (((blob.charAt(idx * 4) << 24) | (blob.charAt((idx * 4) + 1) << 16)) | (blob.charAt((idx * 4) + 2) << 8)) | blob.charAt((idx * 4) + 3);
        }
    }

    /**
     * Sets each static string once through decodeString. Assigning `constantBlob` here is what
     * initConstants depends on.
     */
    private static void initStrings() {
        initRecordKey = decodeString(new byte[]{});
        resetCommandLabel = decodeString(new byte[]{});
        fourthLabel = decodeString(new byte[]{});
        storedNamePrefix = decodeString(new byte[]{});
        settingKey = decodeString(new byte[]{});
        fourthHint = decodeString(new byte[]{});
        requestUrl = decodeString(new byte[]{});
        flagKey = decodeString(new byte[]{51, -87, 31, -35, 118, 9, 78, 9, -73, 32, 0, -12});
        firstChoiceLabel = decodeString(new byte[]{});
        secondChoiceLabel = decodeString(new byte[]{});
        missingFourthPrompt = decodeString(new byte[]{-51, 59, 92, 119, 114, 72, 67, 9, -22, -19, 98, -39, -7, -47, -20, -84, -96, 120, 22, 11, 67, 89, 21, 125, 33, 0, 50, 108, -22, -39, 67, 45, 79, 124, -43, 87, -35, 113, -24, -88, 20, 61, -34, -54, 106, 50, -101, -101, 74, 75, -45, -73, 48, -12, -75, -63, 92, 94, -110, -52, -110, 111, -26, 58, 118, -29, 11, 16, 48, -120, -68, 82, 38, 30, 21, -103, -65, 10, -59, -127, 20, 104, 34, -89, 78, -39, 85, 97, -93, 110, 25, -70, -41, 25, 10, 18, 76, 50, -115, 11, -128, 99, 38, 106, 32, 10, 2, 95, -42, -59, 15, 25, 28, 98, -127, -38, 112, -77, -10, -62, -106, -74, -2, -66, -108});
        midletRequestText = decodeString(new byte[]{55, -84, 26, 38, -66, 63, -113, 21, 76, 107, 85, 110, -7, -45, 108, 119, -6, 112, -25, -11, 92, 110, 0, 127, 33, 46, -125, -71, 72, 2, 73, 86, -120, 48, 112, -58, -120, 88, 63, -73, -47, 79, 38, -62, 65, 54, -103, -42, -103, -52, -121, 99, -26, -11, -93, -122, 12, -67, 18, 4, 116, -50, 106});
        dialogPrompt = decodeString(new byte[]{});
        staticTextValue = decodeString(new byte[]{});
        constantBlob = decodeString(new byte[]{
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

    // Decodes an obfuscated string; the last two bytes hold a checksum, and a mismatch yields "".
    private static String decodeString(byte[] encodedBytes) {
        // The payload is everything except the final two bytes, which hold the stored checksum.
        int length = encodedBytes.length - 2;
        byte[] decodedBytes = new byte[length];
        byte[] keyBytes = {};
        for (int idx = 0; idx < length; idx++) {
            // Each output byte is the input byte XORed with (idx * 13) & 255, XORed with a key
            // byte picked by ((idx * 7) + 3) & 15, minus the key byte at idx & 15, and then cut to
            // 8 bits. For example, at idx 20 the position term is 260 & 255 = 4. The & 15 masks
            // pick key positions from 0 to 15.
            decodedBytes[idx] = (byte) (((((encodedBytes[idx] & 255) ^ ((idx * 13) & 255)) ^ (keyBytes[((idx * 7) + 3) & 15] & 255)) - (keyBytes[idx & 15] & 255)) & 255);
        }
        int checksum = 0;
        for (int i2 = 0; i2 < length; i2++) {
            // A rolling hash h = h * 31 + b, kept to 16 bits. For example, decoded bytes 1 then 2
            // give 0 * 31 + 1 = 1, then 1 * 31 + 2 = 33.
            checksum = ((checksum * 31) + (decodedBytes[i2] & 255)) & 65535;
        }
        // The stored checksum is read big-endian, with the high byte at index `length` and the low
        // byte after it. A checksum of 33 must be stored as 0 then 33.
        if (checksum != (((encodedBytes[length] & 255) << 8) | (encodedBytes[length + 1] & 255))) {
            // A mismatch gives an empty string instead of throwing, so callers always receive a
            // String.
            return "";
        }
        try {
            // Bytes are read as UTF-8. An encoding failure also falls back to an empty string.
            return new String(decodedBytes, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public MainScreen() {
        boolean z;
        // Seeds the text-cycling index and the bounce state (direction, speed, base position and
        // velocity) that onHide updates.
        this.animIndex = constants[6];
        this.direction = constants[2];
        this.verticalSpeed = constants[1];
        this.baseY = constants[7];
        this.verticalVelocity = constants[4];
        this.playerName = "";
        // Registers this object as the shared instance before the rest of setup runs.
        instance = this;
        this.hasExtraButtons = constants[1] != 0;
        // The current time in milliseconds modulo 9 gives a value from 0 to 8. For example, 1000
        // ms gives 1000 % 9 = 1. If the value equals either of two table entries, it is replaced
        // by a third entry. activate and resetScreen later use this value as the level theme.
        TileMap.direction = (byte) ((int) (System.currentTimeMillis() % 9));
        if (TileMap.direction == constants[8] || TileMap.direction == constants[9]) {
            TileMap.direction = (byte) constants[10];
        }
        if (constants[4] != 0) {
            z = true;
        } else {
            z = false;
        }
        World.setActive(z);
        World.scrollPos = constants[11];
        // Tall screens use a smaller offset from the vertical centre than short ones. onHide eases
        // `currentY` from its start value toward this target.
        if (GameScreen.screenHeight > constants[12]) {
            this.targetY = GameScreen.halfHeight - constants[13];
        } else {
            this.targetY = GameScreen.halfHeight - constants[14];
        }
        this.currentY = constants[0];
        // The field width is the screen width minus a margin, clamped to a minimum and then a
        // maximum. Every field takes this width.
        this.scrollX = GameScreen.screenWidth - constants[15];
        if (this.scrollX < constants[16]) {
            this.scrollX = constants[16];
        }
        if (this.scrollX > constants[17]) {
            this.scrollX = constants[17];
        }
        // Sets the top of the first field relative to the screen centre. Short screens use a fixed
        // position instead. Each later field is placed by adding a step to this value.
        this.groundY = (GameScreen.halfHeight - MenuScreen2.rollOffset) - constants[8];
        if (GameScreen.screenHeight <= constants[18]) {
            this.groundY = constants[19];
        }
        this.firstItem = new TextInputField();
        this.firstItem.title = EncodedStrings.firstFieldLabel;
        // All four fields share this x, so they line up in one column.
        this.firstItem.x = (GameScreen.halfWidth - constants[19]) - constants[20];
        this.firstItem.y = this.groundY;
        this.firstItem.width = this.scrollX;
        this.firstItem.height = MenuScreen2.rollOffset + constants[2];
        if (constants[4] != 0) {
            z = true;
        } else {
            z = false;
        }
        this.firstItem.focused = z;
        this.firstItem.setInputMode(constants[21]);
        // These statics are shared by all TextInputField instances, so setting them once here
        // serves all four fields.
        TextInputField.midlet = GameMidlet.instance;
        TextInputField.settings = GameCanvas.current;
        this.secondItem = new TextInputField();
        this.secondItem.title = EncodedStrings.secondFieldLabel;
        this.secondItem.x = (GameScreen.halfWidth - constants[19]) - constants[20];
        // The compound assignment moves groundY down by one step and gives the new value to this
        // field, so the fields stack evenly. For example, a start of 100 with a step of 30 gives y
        // values of 130, 160 and 190 for the second, third and fourth fields. After the
        // constructor, groundY holds the fourth field's y.
        this.secondItem.y = this.groundY += constants[22];
        this.secondItem.width = this.scrollX;
        this.secondItem.height = MenuScreen2.rollOffset + constants[2];
        if (constants[1] != 0) {
            z = true;
        } else {
            z = false;
        }
        this.secondItem.focused = z;
        this.secondItem.setInputMode(constants[2]);
        this.thirdItem = new TextInputField();
        this.thirdItem.title = EncodedStrings.thirdFieldLabel;
        this.thirdItem.x = (GameScreen.halfWidth - constants[19]) - constants[20];
        this.thirdItem.y = this.groundY += constants[22];
        this.thirdItem.width = this.scrollX;
        this.thirdItem.height = MenuScreen2.rollOffset + constants[2];
        if (constants[1] != 0) {
            z = true;
        } else {
            z = false;
        }
        this.thirdItem.focused = z;
        this.thirdItem.setInputMode(constants[2]);
        this.fourthItem = new TextInputField();
        this.fourthItem.title = fourthLabel;
        this.fourthItem.x = (GameScreen.halfWidth - constants[19]) - constants[20];
        this.fourthItem.y = this.groundY += constants[22];
        this.fourthItem.width = this.scrollX;
        this.fourthItem.height = MenuScreen2.rollOffset + constants[2];
        if (constants[1] != 0) {
            z = true;
        } else {
            z = false;
        }
        this.fourthItem.focused = z;
        this.fourthItem.setInputMode(constants[21]);
        if (constants[4] != 0) {
            z = true;
        } else {
            z = false;
        }
        this.flipped = z;
        // Prefills the first two fields from UserStore. A stored name that starts with
        // `storedNamePrefix` clears both fields instead. When storedName is null, both fields keep
        // their initial text.
        if (UserStore.storedName != null) {
            if (UserStore.storedName.startsWith(storedNamePrefix)) {
                this.firstItem.setText("");
                this.secondItem.setText("");
            } else {
                this.firstItem.setText(UserStore.storedName);
                this.secondItem.setText(UserStore.storedPassword);
            }
        }
        this.selectedIndex = constants[1];
        // Each Widget carries a table-supplied id that `accept` later receives as its eventId.
        this.normalCommand = new Widget(EncodedStrings.primaryCommandLabel, this, constants[23], null);
        this.altCommand = new Widget(EncodedStrings.altCommandLabel, this, constants[24], null);
        this.pauseCommand = new Widget(EncodedStrings.pauseCommandLabel, this, constants[25], null);
        new Widget(EncodedStrings.mainCommandLabel, this, constants[26], null);
        // The left soft key and `mainCommand` depend on whether the extended form is shown.
        // activate replaces this choice with the main command.
        if (!this.hasExtraButtons) {
            Widget widget = new Widget(EncodedStrings.mainCommandLabel, this, constants[3], null);
            this.mainCommand = widget;
            this.leftItem = widget;
        } else {
            Widget widget2 = new Widget(EncodedStrings.extendedCommandLabel, this, constants[5], null);
            this.mainCommand = widget2;
            this.leftItem = widget2;
        }
        // On wide pointer-driven screens the top soft key is dropped and the right key takes the
        // normal command. Otherwise the top key takes it and the right key shows the first field's
        // caret. The early return skips that second assignment.
        if (GameScreen.hasPointerMode && (GameScreen.screenWidth >= constants[27])) {
            this.topItem = null;
            this.rightItem = this.normalCommand;
            return;
        }
        this.topItem = this.normalCommand;
        this.rightItem = this.firstItem.caret;
    }

    @Override
    public final void activate() {
        // The session id is written only when no record exists yet, so one id persists across
        // activations.
        if (RMS.load(initRecordKey) == null) {
            RMS.save(initRecordKey, LevelMenuScreen.buildSessionId());
        }
        this.currentY = constants[0];
        this.hasExtraButtons = constants[1] != 0;
        World.visibleHeight = GameScreen.screenHeight;
        // Loads a table-selected theme when the current theme matches a given entry. Otherwise it
        // loads the time-based theme picked in the constructor. This happens before
        // super.activate.
        if (GameScreen.levelTheme == constants[2]) {
            GameScreen.loadLevelTheme(constants[1]);
        } else {
            GameScreen.loadLevelTheme(TileMap.direction);
        }
        super.activate();
        if (World.pendingBlock != null) {
            World.pendingBlock = null;
        }
        // Replaces the message panel with a fresh ItemListView only when one already exists. A
        // null panel stays null.
        if (GameScreen.messagePanel != null) {
            GameScreen.messagePanel = new ItemListView();
        }
        GameScreen.debugMode = constants[1] != 0;
        // Each activation resets the left soft key to the main command, whatever the constructor
        // or an earlier event chose.
        Widget widget = new Widget(EncodedStrings.mainCommandLabel, this, constants[3], null);
        this.mainCommand = widget;
        this.leftItem = widget;
        World.pendingList.removeAllElements();
    }

    @Override
    public final void onHide() {
        // Advances the shared scroll position and wraps it back to its start value once it passes
        // the screen width times a factor plus that start value.
        World.scrollPos += constants[4];
        if (World.scrollPos > (GameScreen.screenWidth * constants[21]) + constants[11]) {
            World.scrollPos = constants[11];
        }
        // Only visible fields tick. The third and fourth fields are skipped unless the extended
        // form is shown.
        this.firstItem.tick();
        this.secondItem.tick();
        if (this.hasExtraButtons) {
            this.thirdItem.tick();
            this.fourthItem.tick();
        }
        if (this.targetY != this.currentY) {
            // Moves currentY toward targetY by the gap shifted right by a table amount. With a
            // shift of 1, going from 0 toward 100 gives 50, 75, 87 and so on. Any remaining gap
            // smaller than 2 to the power of the shift adds nothing.
            this.currentY += (this.targetY - this.currentY) >> constants[4];
        }
        // Reassigns the soft keys every tick. Pointer mode puts the pause or normal command on the
        // right. Otherwise the top key is the pause command in extended mode, the alt command at
        // one selection index (labelled by `flipped`), or else the normal command.
        if (GameScreen.hasPointerMode) {
            this.topItem = null;
            if (this.hasExtraButtons) {
                this.rightItem = this.pauseCommand;
            } else {
                this.rightItem = this.normalCommand;
            }
        } else if (this.hasExtraButtons) {
            this.topItem = this.pauseCommand;
        } else if (this.selectedIndex == constants[2]) {
            this.topItem = this.altCommand;
            if (this.flipped) {
                this.topItem.text = EncodedStrings.altCommandFlippedLabel;
            } else {
                this.topItem.text = EncodedStrings.altCommandLabel;
            }
        } else {
            this.topItem = this.normalCommand;
        }
        // The bounce runs only while verticalSpeed is not negative. baseY moves by velocity times
        // speed, and speed changes by velocity times direction. The velocity reverses when speed
        // drops to zero or below, and again when baseY goes above zero.
        if (this.verticalSpeed >= 0) {
            this.baseY += this.verticalVelocity * this.verticalSpeed;
            this.verticalSpeed += this.verticalVelocity * this.direction;
            if (this.verticalSpeed <= 0) {
                this.verticalVelocity = -this.verticalVelocity;
            }
            if (this.baseY > 0) {
                this.verticalVelocity = -this.verticalVelocity;
                this.verticalSpeed -= constants[2] * this.direction;
            }
        }
        // A negative animIndex turns cycling off. Otherwise, every Nth frame it steps through
        // `cycledTexts`, wraps to a table start index, and re-wraps the current text to the screen
        // width minus a margin. `render` draws the result when an overlay is shown.
        if (this.animIndex >= 0 && (GameScreen.frameCounter % constants[11]) == 0) {
            this.animIndex += constants[4];
            if (this.animIndex >= EncodedStrings.cycledTexts.length) {
                this.animIndex = constants[1];
            }
            this.lines = BitmapFont.textFont.wrapText(EncodedStrings.cycledTexts[this.animIndex], GameScreen.screenWidth - constants[28]);
        }
    }

    @Override
    public final void handleInput() {
        // Two `chunkFlags` entries act as previous and next. selectedIndex wraps from below 0 to a
        // table maximum, and from above that maximum to a table start value.
        if (GameScreen.chunkFlags[constants[2]]) {
            this.selectedIndex -= constants[4];
            if (this.selectedIndex < 0) {
                this.selectedIndex = constants[21];
            }
        } else if (GameScreen.chunkFlags[constants[40]]) {
            this.selectedIndex += constants[4];
            if (this.selectedIndex > constants[21]) {
                this.selectedIndex = constants[1];
            }
        }
        // Focus is reassigned only on a previous or next press. Each branch sets the fields' focus
        // flags from table entries and points the right soft key at the caret of the chosen field:
        // index 0 is the first field, constants[4] the second, and, only in extended mode,
        // constants[2] the third and constants[21] the fourth.
        if (GameScreen.chunkFlags[constants[2]] || GameScreen.chunkFlags[constants[40]]) {
            boolean z;
            TextInputField textInputField;
            GameScreen.clearBlockedKeys();
            if (this.selectedIndex == constants[4]) {
                textInputField = this.firstItem;
                if (constants[1] != 0) {
                    z = true;
                } else {
                    z = false;
                }
                textInputField.focused = z;
                textInputField = this.secondItem;
                if (constants[4] != 0) {
                    z = true;
                } else {
                    z = false;
                }
                textInputField.focused = z;
                textInputField = this.thirdItem;
                if (constants[1] != 0) {
                    z = true;
                } else {
                    z = false;
                }
                textInputField.focused = z;
                textInputField = this.fourthItem;
                if (constants[1] != 0) {
                    z = true;
                } else {
                    z = false;
                }
                textInputField.focused = z;
                this.rightItem = this.secondItem.caret;
            } else if (this.selectedIndex == 0) {
                textInputField = this.firstItem;
                if (constants[4] != 0) {
                    z = true;
                } else {
                    z = false;
                }
                textInputField.focused = z;
                textInputField = this.secondItem;
                if (constants[1] != 0) {
                    z = true;
                } else {
                    z = false;
                }
                textInputField.focused = z;
                textInputField = this.thirdItem;
                if (constants[1] != 0) {
                    z = true;
                } else {
                    z = false;
                }
                textInputField.focused = z;
                textInputField = this.fourthItem;
                if (constants[1] != 0) {
                    z = true;
                } else {
                    z = false;
                }
                textInputField.focused = z;
                this.rightItem = this.firstItem.caret;
            } else {
                textInputField = this.firstItem;
                if (constants[1] != 0) {
                    z = true;
                } else {
                    z = false;
                }
                textInputField.focused = z;
                textInputField = this.secondItem;
                if (constants[1] != 0) {
                    z = true;
                } else {
                    z = false;
                }
                textInputField.focused = z;
                if (this.hasExtraButtons) {
                    if (this.selectedIndex == constants[2]) {
                        textInputField = this.thirdItem;
                        if (constants[4] != 0) {
                            z = true;
                        } else {
                            z = false;
                        }
                        textInputField.focused = z;
                        textInputField = this.fourthItem;
                        if (constants[1] != 0) {
                            z = true;
                        } else {
                            z = false;
                        }
                        textInputField.focused = z;
                        this.rightItem = this.thirdItem.caret;
                    } else if (this.selectedIndex == constants[21]) {
                        textInputField = this.fourthItem;
                        if (constants[4] != 0) {
                            z = true;
                        } else {
                            z = false;
                        }
                        textInputField.focused = z;
                        textInputField = this.thirdItem;
                        if (constants[1] != 0) {
                            z = true;
                        } else {
                            z = false;
                        }
                        textInputField.focused = z;
                        this.rightItem = this.fourthItem.caret;
                    }
                }
            }
        }
        // Pointer handling hit-tests the field rectangles in order, and the first match sets
        // selectedIndex. The third and fourth fields are tested only in extended mode.
        if (GameScreen.blockInput) {
            if (GameScreen.isPointerWithinBounds(this.firstItem.x, this.firstItem.y, this.firstItem.width, this.firstItem.height)) {
                this.selectedIndex = constants[1];
            } else if (GameScreen.isPointerWithinBounds(this.secondItem.x, this.secondItem.y, this.secondItem.width, this.secondItem.height)) {
                this.selectedIndex = constants[4];
            } else {
                if (this.hasExtraButtons) {
                    if (GameScreen.isPointerWithinBounds(this.thirdItem.x, this.thirdItem.y, this.thirdItem.width, this.thirdItem.height)) {
                        this.selectedIndex = constants[2];
                    } else if (GameScreen.isPointerWithinBounds(this.fourthItem.x, this.fourthItem.y, this.fourthItem.width, this.fourthItem.height)) {
                        this.selectedIndex = constants[21];
                    }
                } else if (GameScreen.isPointerWithinBounds(this.firstItem.x - constants[19], GameScreen.halfHeight + constants[28], constants[13], constants[19])) {
                    if (this.flipped) {
                        if ((constants[1] & 1) != 0) {
                            this.flipped = true;
                        } else {
                            this.flipped = false;
                        }
                    } else if ((constants[4] & 1) != 0) {
                        this.flipped = true;
                    } else {
                        this.flipped = false;
                    }
                }
                this.selectedIndex = constants[2];
            }
        }
        // The superclass handles input first, and blocked keys are cleared afterwards, at the end
        // of this round of input handling.
        super.handleInput();
        GameScreen.clearBlockedKeys();
    }

    @Override
    public final void render(ScaledGraphics g) {
        int logoY;
        g.setColor(constants[1]);
        // Clears the whole screen before drawing anything else.
        g.fillRect(constants[1], constants[1], GameScreen.screenWidth, GameScreen.screenHeight);
        // The image anchor sits a fixed distance above the first field and moves 5 pixels down on
        // short screens.
        logoY = this.firstItem.y - constants[29];
        if (GameScreen.screenHeight <= constants[30]) {
            logoY += 5;
        }
        // The form is drawn only when no overlay is active. With an overlay, only the wrapped
        // lines from onHide are drawn.
        if (GameScreen.currentOverlay == null) {
            if (this.hasExtraButtons) {
                // The frame is taller in extended mode so it encloses all four fields.
                WidgetRenderer.drawFrame((GameScreen.halfWidth - constants[31]), this.firstItem.y - constants[32], constants[33], constants[34], g);
            } else {
                WidgetRenderer.drawFrame((GameScreen.halfWidth - constants[31]), this.firstItem.y - constants[32], constants[33], constants[35], g);
            }
            // groundImage is a public static set outside this class. It is drawn only on tall
            // screens and only when it is not null.
            if (GameScreen.screenHeight > constants[18] && groundImage != null) {
                g.drawImage(groundImage, GameScreen.halfWidth, logoY - constants[2], constants[21]);
            }
            this.firstItem.paint(g);
            this.secondItem.paint(g);
            if (this.hasExtraButtons) {
                this.thirdItem.paint(g);
                this.fourthItem.paint(g);
            }
            // Restores the full-screen clip before the placeholder text is drawn over the fields.
            g.setClip(constants[1], constants[1], GameScreen.screenWidth, GameScreen.screenHeight);
            // On wide screens, an empty field shows its label inside the box, in the focus font
            // when it has focus. Narrow screens draw short labels to the left of the fields in the
            // plain font instead.
            if (GameScreen.screenWidth > constants[12]) {
                if (this.firstItem.getText().equals("")) {
                    if (!this.firstItem.focused) {
                        BitmapFont.plainFont.drawString(g, EncodedStrings.firstFieldLabel, this.firstItem.x + constants[8], this.firstItem.y + constants[36], constants[1]);
                    } else {
                        BitmapFont.focusFont.drawString(g, EncodedStrings.firstFieldLabel, this.firstItem.x + constants[8], this.firstItem.y + constants[36], constants[1]);
                    }
                }
                if (this.secondItem.getText().equals("")) {
                    if (!this.secondItem.focused) {
                        BitmapFont.plainFont.drawString(g, EncodedStrings.secondFieldLabel, this.secondItem.x + constants[8], this.secondItem.y + constants[36], constants[1]);
                    } else {
                        BitmapFont.focusFont.drawString(g, EncodedStrings.secondFieldLabel, this.secondItem.x + constants[8], this.secondItem.y + constants[36], constants[1]);
                    }
                }
                if (this.hasExtraButtons) {
                    if (this.thirdItem.getText().equals("")) {
                        if (!this.thirdItem.focused) {
                            // The third field's placeholder is two strings: a prefix, then the
                            // second field's label drawn further right.
                            BitmapFont.plainFont.drawString(g, EncodedStrings.thirdFieldPrefix, this.thirdItem.x + constants[8], this.thirdItem.y + constants[36], constants[1]);
                            BitmapFont.plainFont.drawString(g, EncodedStrings.secondFieldLabel, this.thirdItem.x + constants[37], this.thirdItem.y + constants[36], constants[1]);
                        } else {
                            BitmapFont.focusFont.drawString(g, EncodedStrings.thirdFieldPrefix, this.thirdItem.x + constants[8], this.thirdItem.y + constants[36], constants[1]);
                            BitmapFont.focusFont.drawString(g, EncodedStrings.secondFieldLabel, this.thirdItem.x + constants[37], this.thirdItem.y + constants[36], constants[1]);
                        }
                    }
                    if (this.fourthItem.getText().equals("")) {
                        if (!this.fourthItem.focused) {
                            BitmapFont.plainFont.drawString(g, fourthHint, this.fourthItem.x + constants[8], this.fourthItem.y + constants[8], constants[1]);
                        } else {
                            BitmapFont.focusFont.drawString(g, fourthHint, this.fourthItem.x + constants[8], this.fourthItem.y + constants[8], constants[1]);
                        }
                    }
                }
            } else {
                if (this.firstItem.getText().equals("")) {
                    BitmapFont.plainFont.drawString(g, EncodedStrings.firstFieldShortLabel, this.firstItem.x - constants[22], this.firstItem.y + constants[36], constants[1]);
                }
                if (this.secondItem.getText().equals("")) {
                    BitmapFont.plainFont.drawString(g, EncodedStrings.secondFieldShortLabel, this.secondItem.x - constants[22], this.secondItem.y + constants[36], constants[1]);
                }
                if (this.hasExtraButtons) {
                    // In the narrow layout, the third and fourth labels are drawn whether or not
                    // those fields hold text.
                    BitmapFont.plainFont.drawString(g, EncodedStrings.thirdFieldShortLabel, this.thirdItem.x - constants[22], this.thirdItem.y - constants[4], constants[1]);
                    BitmapFont.plainFont.drawString(g, EncodedStrings.secondFieldShortLabel, this.thirdItem.x - constants[22], this.thirdItem.y + constants[38], constants[1]);
                    BitmapFont.plainFont.drawString(g, fourthHint, this.fourthItem.x - constants[22], this.fourthItem.y + constants[8], constants[1]);
                }
            }
        } else if (this.lines != null) {
            // lines stays null until onHide has wrapped a text, so nothing is drawn before then.
            // Each line sits one table spacing below the last, starting above the first field.
            for (int i = constants[1]; i < this.lines.length; i++) {
                BitmapFont.textFont.drawStringWithFont(g, this.lines[i], GameScreen.screenWidth / constants[2], (this.firstItem.y - constants[32]) + (constants[39] * i), constants[2], BitmapFont.focusFont);
            }
        }
        // The superclass draws last, on top of this screen's content.
        super.render(g);
    }

    @Override
    public final void reset() {
        super.reset();
    }

    /**
     * Repeats most of activate, but sets extended mode from a different table entry and labels the
     * left soft key with `resetCommandLabel`. It does not touch the RMS session record or
     * `World.pendingList`.
     */
    public final void resetScreen(boolean isVisible) {
        this.hasExtraButtons = constants[4] != 0;
        this.currentY = constants[0];
        World.visibleHeight = GameScreen.screenHeight;
        if (GameScreen.levelTheme == constants[2]) {
            GameScreen.loadLevelTheme(constants[1]);
        } else {
            GameScreen.loadLevelTheme(TileMap.direction);
        }
        super.activate();
        if (World.pendingBlock != null) {
            World.pendingBlock = null;
        }
        if (GameScreen.messagePanel != null) {
            GameScreen.messagePanel = new ItemListView();
        }
        GameScreen.debugMode = constants[1] != 0;
        Widget widget = new Widget(resetCommandLabel, this, constants[5], null);
        this.mainCommand = widget;
        this.leftItem = widget;
    }

    /**
     * Selects the first server entry, shows progress alerts, connects, and sends the login info
     * before the three strings: the given entry, then the second and fourth field texts.
     */
    private void submitScore(String scoreEntry) {
        GameMidlet.currentEntry = GameMidlet.entries[constants[1]];
        GameScreen.showAlertText(EncodedStrings.progressText);
        GameScreen.connectToServer(constants[21]);
        GameScreen.showAlertText(EncodedStrings.submitAlertText);
        ServerSender.getInstance().sendLoginInfo();
        ServerSender.getInstance().sendThreeStringsD(scoreEntry, this.secondItem.getText(), this.fourthItem.getText());
    }

    /**
     * Sets GameScreen.debugMode to the argument and stores one of two table values under
     * `settingKey`, chosen by that flag.
     */
    private static void saveSoundSetting(boolean enabled) {
        int i;
        GameScreen.debugMode = enabled;
        String key = settingKey;
        if (enabled) {
            i = constants[4];
        } else {
            i = constants[2];
        }
        RMS.storeInt(key, i);
    }

    public static MainScreen getInstance() {
        return instance;
    }

    @Override
    public final void accept(int eventId, Object untypedEvt) {
        switch (eventId) {
            case 1002:
                // Switches to the extended form: the third, fourth and second fields lose focus
                // (from table flags), the first field gets it, and the left soft key becomes the
                // extended command.
                this.hasExtraButtons = constants[4] != 0;
                this.thirdItem.focused = constants[1] != 0;
                this.fourthItem.focused = constants[1] != 0;
                this.secondItem.focused = constants[1] != 0;
                this.firstItem.focused = constants[4] != 0;
                this.rightItem = this.firstItem.caret;
                this.leftItem = new Widget(EncodedStrings.extendedCommandLabel, this, constants[41], null);
                return;
            case 1003:
                try {
                    // Failures from platformRequest are swallowed, and the screen stays as it is.
                    GameMidlet.instance.platformRequest(requestUrl);
                    return;
                } catch (Exception e) {
                    return;
                }
            case 1004:
                SyncVector menuItems2 = new SyncVector();
                // Builds the options menu. The flag toggle appears only without pointer mode, with
                // a label chosen by comparing the stored flag to a table value. The last option
                // appears only while this screen is active.
                int flagState = RMS.loadInt(flagKey);
                if (!GameScreen.hasPointerMode) {
                    if (flagState == constants[4]) {
                        menuItems2.addElement(new Widget(EncodedStrings.flagOnOption, this, constants[42], null));
                    } else {
                        menuItems2.addElement(new Widget(EncodedStrings.flagOffOption, this, constants[43], null));
                    }
                }
                menuItems2.addElement(new Widget(EncodedStrings.commonMenuOption, this, constants[44], null));
                if (GameScreen.activeScreen == this) {
                    menuItems2.addElement(new Widget(EncodedStrings.activeScreenOption, this, constants[45], null));
                }
                GameScreen.messagePanel.setItems(menuItems2);
                return;
            case 1005:
                GameScreen.showDialogWithTwoActions(EncodedStrings.choiceDialogText, new Widget(firstChoiceLabel, this, constants[46], null), new Widget(secondChoiceLabel, this, constants[47], null));
                return;
            case 1006:
                // The back Widget's listener is GameScreen, so that choice is handled there rather
                // than in this method.
                GameScreen.showDialogWithTwoActions(EncodedStrings.confirmDialogText, new Widget(EncodedStrings.acceptLabel, this, constants[48], null), new Widget(EncodedStrings.backLabel, GameScreen.getInstance(), constants[49], null));
                return;
            case 1009:
                RMS.clear();
                return;
            case 2000:
                // UserStore is updated only when both the first and second fields hold text. The
                // main menu is activated either way.
                if (!(this.firstItem.getText().equals("") || this.secondItem.getText().equals(""))) {
                    UserStore.name = this.firstItem.getText();
                    UserStore.password = this.secondItem.getText();
                }
                GameScreen.mainMenu.activate();
                return;
            case 2001:
                // Toggles `flipped` between two table-derived values. The `break` ends the method
                // just as `return` would.
                if (this.flipped) {
                    this.flipped = constants[1] != 0;
                    break;
                }
                this.flipped = constants[4] != 0;
                break;
            case 2002:
                // Checks in this order and stops at the first failure with a message: a non-empty
                // first field, only editable characters in it, non-empty second and third fields,
                // a minimum first-field length, and matching second and third fields.
                if (this.firstItem.getText().equals("")) {
                    GameScreen.showMessage(EncodedStrings.emptyNameMessage);
                    return;
                }
                char[] nameChars = this.firstItem.getText().toCharArray();
                for (int charIdx = constants[1]; charIdx < nameChars.length; charIdx++) {
                    if (!TextInputField.isEditable(nameChars[charIdx])) {
                        GameScreen.showMessage(EncodedStrings.invalidCharMessage);
                        return;
                    }
                }
                if (this.secondItem.getText().equals("")) {
                    GameScreen.showMessage(EncodedStrings.emptySecondMessage);
                    return;
                } else if (this.thirdItem.getText().equals("")) {
                    GameScreen.showMessage(EncodedStrings.emptyThirdMessage);
                    return;
                } else {
                    this.thirdItem.getText().equals("");
                    if (this.firstItem.getText().length() < constants[8]) {
                        GameScreen.showMessage(EncodedStrings.shortNameMessage);
                        return;
                    } else if (this.secondItem.getText().equals(this.thirdItem.getText())) {
                        // An empty fourth field leads to a proceed-or-back dialog. Otherwise a
                        // confirmation is shown.
                        if (this.fourthItem.getText().equals("")) {
                            GameScreen.showDialogWithTwoActions(missingFourthPrompt, new Widget(EncodedStrings.proceedLabel, this, constants[51], null), new Widget(EncodedStrings.backLabel, GameScreen.instance, constants[49], null));
                            return;
                        }
                        // Builds the text part0 + " " + first field + ", " + part1. For example,
                        // parts "A" and "B" with "joe" give "A joe, B".
                        GameScreen.dialogScreen.show(new StringBuffer().append(String.valueOf(new StringBuffer().append(String.valueOf(new StringBuffer().append(EncodedStrings.messageParts[constants[1]]).append(" ").toString())).append(this.firstItem.getText()).toString())).append(", ").append(EncodedStrings.messageParts[constants[4]]).toString(), new Widget(EncodedStrings.acceptLabel, this, constants[50], null), null, new Widget(EncodedStrings.backLabel, GameScreen.instance, constants[49], null));
                        // Marking the dialog as the current overlay makes render switch to its
                        // overlay branch.
                        GameScreen.currentOverlay = GameScreen.dialogScreen;
                        return;
                    } else {
                        GameScreen.showMessage(EncodedStrings.mismatchMessage);
                        return;
                    }
                }
            case 2003:
                GameMidlet.handleRequest(midletRequestText);
                return;
            case 2004:
                // Opens the input panel. Case 20041 reads the entered text back from
                // `inputPanel.choice`.
                GameScreen.inputPanel.show(EncodedStrings.inputPrompt, new Widget(EncodedStrings.primaryCommandLabel, this, constants[52], null), constants[1]);
                return;
            case 2005:
                GameScreen.showDialogWithTwoActions(dialogPrompt, new Widget(EncodedStrings.primaryCommandLabel, this, constants[53], null), new Widget(EncodedStrings.backLabel, GameScreen.instance, constants[49], null));
                return;
            case 3000:
                // Both setting cases store a table-derived flag and then clear the input fields.
                saveSoundSetting(constants[1] != 0);
                GameScreen.clearInputFields();
                return;
            case 3001:
                saveSoundSetting(constants[4] != 0);
                GameScreen.clearInputFields();
                return;
            case 4000:
                // Both ids send the first field's text as the entry.
                submitScore(this.firstItem.getText());
                return;
            case 4001:
                submitScore(this.firstItem.getText());
                return;
            case 10021:
                // Returns to the basic form: only the first field keeps focus, and the left soft
                // key reverts to `mainCommand`. The fourth field's focus is not changed here.
                this.hasExtraButtons = constants[1] != 0;
                this.thirdItem.focused = constants[1] != 0;
                this.secondItem.focused = constants[1] != 0;
                this.firstItem.focused = constants[4] != 0;
                this.rightItem = this.firstItem.caret;
                this.leftItem = this.mainCommand;
                return;
            case 10041:
                // Both flag cases store a table value under `flagKey` and then show the same
                // notice with a table id.
                RMS.storeInt(flagKey, constants[1]);
                GameScreen.showDialogWithId(EncodedStrings.flagChangedText, constants[54], null);
                return;
            case 10042:
                RMS.storeInt(flagKey, constants[4]);
                GameScreen.showDialogWithId(EncodedStrings.flagChangedText, constants[54], null);
                return;
            case 10061:
                GameScreen.clearInputFields();
                // Saves a table index before notifyDestroyed ends the MIDlet.
                MenuScreen.saveIndex(constants[6]);
                GameMidlet.instance.notifyDestroyed();
                return;
            case 20041:
                // The entered text is kept in `playerName`, so case 200421 can send it and case
                // 200422 can show it after the confirmation dialog.
                this.playerName = GameScreen.inputPanel.choice.getText().toString();
                GameScreen.clearInputFields();
                if (this.playerName.equals("")) {
                    GameScreen.showMessage(EncodedStrings.emptyNameMessage);
                    return;
                } else {
                    GameScreen.showDialogWithTwoActions(EncodedStrings.nameConfirmText, new Widget(EncodedStrings.nameConfirmLabel, this, constants[55], null), new Widget(EncodedStrings.backLabel, this, constants[56], null));
                    return;
                }
            case 20051:
                World.getHelpScreen().activate();
                return;
            case 20052:
                GameMidlet.handleRequest(midletRequestText);
                return;
            case 200421:
                GameScreen.clearInputFields();
                String playerName = this.playerName;
                GameMidlet.currentEntry = GameMidlet.entries[constants[1]];
                GameScreen.showAlertText(EncodedStrings.progressText);
                // Connects with a different table argument from submitScore and sends only the
                // saved name.
                GameScreen.connectToServer(constants[4]);
                GameScreen.showAlertText(EncodedStrings.lookupAlertText);
                ServerSender.getInstance().sendTextB(playerName);
                return;
            case 200422:
                GameScreen.showMessage(EncodedStrings.format(EncodedStrings.nameFormat, this.playerName));
                return;
            default:
                return;
        }
    }

    /**
     * Sends the key to the first focused field, checking in order first, second, third, fourth.
     * The third and fourth are checked only in extended mode. The superclass always receives the
     * key afterwards.
     */
    @Override
    public final void handleEvent(int keyEvent) {
        if (this.firstItem.focused) {
            this.firstItem.handleKey(keyEvent);
        } else if (this.secondItem.focused) {
            this.secondItem.handleKey(keyEvent);
        } else if (this.hasExtraButtons && this.thirdItem.focused) {
            this.thirdItem.handleKey(keyEvent);
        } else if (this.hasExtraButtons && this.fourthItem.focused) {
            this.fourthItem.handleKey(keyEvent);
        }
        super.handleEvent(keyEvent);
    }
}
