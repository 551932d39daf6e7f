/*
 * Drives a login-style menu screen built from four text input fields stacked in a column, a set of
 * ActionItem soft-key entries and an event switch. The static initializer decodes the string
 * constants first and then unpacks numericTable from one of them; every coordinate, flag and event
 * code below reads from that table, so it must be filled before any instance exists. The
 * constructor lays out the fields and wires the soft keys. onHide advances scroll, bounce and
 * intro-text state, handleInput moves focus between fields from key flags or taps, and render
 * paints either the fields or the wrapped intro lines. onEvent reacts to ActionItem codes by
 * validating the fields, storing settings in RMS or sending the entered text through
 * NetworkSender.
 */
package game18;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Acts as its own Callback: every ActionItem built here passes this as its target, and the latest
 * instance is kept in the static instance field for getInstance.
 */
public final class MenuScreen extends MenuScreen3 implements Callback {
    private static int dummyGuard;
    /**
     * Decoded source text for numericTable; initNumericTable reads it once and turns each group of
     * four chars into one table entry.
     */
    private static String encodedConstants;
    /**
     * Holds every numeric constant this class uses. It is null until the static initializer
     * finishes, and any index past its length throws.
     */
    private static int[] numericTable;
    private TextInputField firstButton;
    private TextInputField secondButton;
    private TextInputField thirdButton;
    private TextInputField fourthButton;
    /**
     * Index into StringTable.introLines for the intro text; while it is negative, onHide never
     * advances it.
     */
    private int animFrame;
    public static String titleText;
    /**
     * The current intro line wrapped to the screen width. It stays null until onHide first wraps a
     * line, and render draws nothing from it while it is null.
     */
    private String[] textLines;
    /**
     * Running y coordinate while the constructor stacks the fields; after construction it holds
     * the fourth field's top.
     */
    private int buttonRowY;
    /**
     * verticalOffset, verticalSpeed, horizontalOffset and horizontalSpeed form a bounce motion
     * stepped in onHide; a step only runs while verticalOffset is not negative.
     */
    private int verticalOffset;
    private int verticalSpeed;
    private int horizontalOffset;
    private int horizontalSpeed;
    /**
     * scrollOffset eases toward targetOffset in onHide, and targetOffset is fixed in the
     * constructor from the screen height.
     */
    private int scrollOffset;
    private int targetOffset;
    /**
     * Toggled by event 2001 and by a tap beside the fields in the compact layout; it picks the
     * label of the walkScreen soft key.
     */
    private boolean mirrored;
    /**
     * When true, the third and fourth fields are ticked, painted, focusable and fed keys; when
     * false, only the first two are.
     */
    private boolean extendedLayout;
    public static boolean musicEnabled;
    /**
     * Which field holds focus. 0 is the first field; the other codes are compared against table
     * entries in handleInput.
     */
    private int focusIndex;
    private ActionItem walkScreen;
    private ActionItem defaultScreen;
    /**
     * Shared width of all four fields, taken from the screen width and clamped in the constructor.
     */
    private int scrollX;
    /**
     * Name typed into the input form for event 20041, reused later by events 200421 and 200422.
     */
    private String playerName;
    private ActionItem idleScreen;
    /**
     * Last constructed MenuScreen, returned by getInstance; it is set early in the constructor.
     */
    private static MenuScreen instance;
    private ActionItem pressedScreen;
    private static String defaultTitleText;
    private static String launchTarget;
    private static String confirmPrompt;
    private static String requestUrl;
    private static String optionFlagKey;
    private static String fourthButtonIcon;
    private static String fourthButtonLabel;
    private static String mainRmsKey;
    public static Image logoImage;
    private static String optionOneLabel;
    private static String cancelLabel;
    private static String exitConfirmText;
    private static String restartTarget;
    private static String blankNamePrefix;
    private static String soundSettingKey;

    /**
     * Builds the screen from numericTable. It sets starting animation and bounce values, picks a
     * random starting TileMap.volumeLevel, computes field geometry from the screen size, creates
     * the four fields one row apart, restores the saved name and code into the first two fields,
     * and wires the soft keys.
     */
    public MenuScreen() {
        this.mirrored = (MenuScreen.numericTable[1] != 0);
        this.verticalSpeed = MenuScreen.numericTable[2];
        this.verticalOffset = MenuScreen.numericTable[1];
        this.horizontalOffset = MenuScreen.numericTable[7];
        this.horizontalSpeed = MenuScreen.numericTable[4];
        this.playerName = "";
        this.animFrame = MenuScreen.numericTable[6];
        MenuScreen.instance = this;
        this.extendedLayout = (MenuScreen.numericTable[1] != 0);
        // currentTimeMillis is positive, so the remainder is a value from 0 to 8; for example,
        // 1234 % 9 = 1. The two values at table[8] and table[9] are excluded by replacing them
        // with table[10].
        TileMap.volumeLevel = (byte)(System.currentTimeMillis() % 9L);
        if (TileMap.volumeLevel == MenuScreen.numericTable[8] || TileMap.volumeLevel == MenuScreen.numericTable[9]) {
            TileMap.volumeLevel = (byte)MenuScreen.numericTable[10];
        }
        World.setAudioEnabled(MenuScreen.numericTable[4] != 0);
        World.scrollTimer = MenuScreen.numericTable[11];
        // Taller screens use table[13] as the gap above the vertical centre and shorter ones use
        // table[14]; the result is the target that scrollOffset eases toward.
        if (MainGameCanvas.screenHeight > MenuScreen.numericTable[12]) {
            this.targetOffset = MainGameCanvas.halfHeight - MenuScreen.numericTable[13];
        }
        else {
            this.targetOffset = MainGameCanvas.halfHeight - MenuScreen.numericTable[14];
        }
        this.scrollOffset = MenuScreen.numericTable[0];
        // Field width starts as the screen width minus a margin and is then clamped up to
        // table[16] and down to table[17]. The upper clamp runs last, so it wins if the bounds
        // cross. With width 240, margin 40 and bounds 100 and 180, the value 200 is cut to 180.
        this.scrollX = MainGameCanvas.screenWidth - MenuScreen.numericTable[15];
        if (this.scrollX < MenuScreen.numericTable[16]) {
            this.scrollX = MenuScreen.numericTable[16];
        }
        if (this.scrollX > MenuScreen.numericTable[17]) {
            this.scrollX = MenuScreen.numericTable[17];
        }
        // The first field's top sits above the vertical centre by MenuScreen3.startX plus
        // table[8]. Screens no taller than table[18] use the fixed table[19] instead.
        this.buttonRowY = MainGameCanvas.halfHeight - MenuScreen3.startX - MenuScreen.numericTable[8];
        if (MainGameCanvas.screenHeight <= MenuScreen.numericTable[18]) {
            this.buttonRowY = MenuScreen.numericTable[19];
        }
        (this.firstButton = new TextInputField()).label = StringTable.firstLabel;
        this.firstButton.left = MainGameCanvas.halfWidth - MenuScreen.numericTable[19] - MenuScreen.numericTable[20];
        this.firstButton.top = this.buttonRowY;
        this.firstButton.width = this.scrollX;
        this.firstButton.boxHeight = MenuScreen3.startX + MenuScreen.numericTable[2];
        this.firstButton.active = (MenuScreen.numericTable[4] != 0);
        this.firstButton.setInputMode(MenuScreen.numericTable[21]);
        // The midlet and settings are assigned through the TextInputField class itself, once,
        // after the first field exists and before the others are made.
        TextInputField.midlet = GameMidlet.instance;
        TextInputField.settings = GameCanvas.instance;
        (this.secondButton = new TextInputField()).label = StringTable.secondLabel;
        this.secondButton.left = MainGameCanvas.halfWidth - MenuScreen.numericTable[19] - MenuScreen.numericTable[20];
        // buttonRowY grows by table[22] before each later field, so the rows are evenly spaced; a
        // first row at 60 with a step of 30 gives tops 60, 90, 120 and 150.
        this.secondButton.top = (this.buttonRowY += MenuScreen.numericTable[22]);
        this.secondButton.width = this.scrollX;
        this.secondButton.boxHeight = MenuScreen3.startX + MenuScreen.numericTable[2];
        this.secondButton.active = (MenuScreen.numericTable[1] != 0);
        this.secondButton.setInputMode(MenuScreen.numericTable[2]);
        (this.thirdButton = new TextInputField()).label = StringTable.thirdLabel;
        this.thirdButton.left = MainGameCanvas.halfWidth - MenuScreen.numericTable[19] - MenuScreen.numericTable[20];
        this.thirdButton.top = (this.buttonRowY += MenuScreen.numericTable[22]);
        this.thirdButton.width = this.scrollX;
        this.thirdButton.boxHeight = MenuScreen3.startX + MenuScreen.numericTable[2];
        this.thirdButton.active = (MenuScreen.numericTable[1] != 0);
        this.thirdButton.setInputMode(MenuScreen.numericTable[2]);
        (this.fourthButton = new TextInputField()).label = MenuScreen.fourthButtonLabel;
        this.fourthButton.left = MainGameCanvas.halfWidth - MenuScreen.numericTable[19] - MenuScreen.numericTable[20];
        this.fourthButton.top = (this.buttonRowY += MenuScreen.numericTable[22]);
        this.fourthButton.width = this.scrollX;
        this.fourthButton.boxHeight = MenuScreen3.startX + MenuScreen.numericTable[2];
        this.fourthButton.active = (MenuScreen.numericTable[1] != 0);
        this.fourthButton.setInputMode(MenuScreen.numericTable[21]);
        // This replaces the value set at the start of the constructor, so the starting mirrored
        // state comes from table[4].
        this.mirrored = (MenuScreen.numericTable[4] != 0);
        // A saved name starting with blankNamePrefix clears both fields instead of restoring them.
        // With no saved name, the fields keep their initial text.
        if (LevelSelectScreen.savedName != null) {
            if (LevelSelectScreen.savedName.startsWith(MenuScreen.blankNamePrefix)) {
                this.firstButton.setText("");
                this.secondButton.setText("");
            }
            else {
                this.firstButton.setText(LevelSelectScreen.savedName);
                this.secondButton.setText(LevelSelectScreen.savedCode);
            }
        }
        this.focusIndex = MenuScreen.numericTable[1];
        // Soft-key actions; each one passes this as its callback target, with an event code taken
        // from the table.
        this.idleScreen = new ActionItem(StringTable.idleLabel, this, MenuScreen.numericTable[23], null);
        this.walkScreen = new ActionItem(StringTable.walkLabel, this, MenuScreen.numericTable[24], null);
        this.pressedScreen = new ActionItem(StringTable.pressedLabel, this, MenuScreen.numericTable[25], null);
        new ActionItem(StringTable.defaultLabel, this, MenuScreen.numericTable[26], null);
        // The compact layout's left key is built from defaultLabel and table[3], and the extended
        // one from altLabel and table[5]. Both are kept in defaultScreen so event 10021 can put
        // the key back.
        if (!this.extendedLayout) {
            final ActionItem defaultScreen = new ActionItem(StringTable.defaultLabel, this, MenuScreen.numericTable[3], null);
            this.defaultScreen = defaultScreen;
            this.prevButton = defaultScreen;
        }
        else {
            final ActionItem defaultScreen2 = new ActionItem(StringTable.altLabel, this, MenuScreen.numericTable[5], null);
            this.defaultScreen = defaultScreen2;
            this.prevButton = defaultScreen2;
        }
        // On pointer devices at least table[27] wide, the back slot stays empty and next goes to
        // idleScreen. Otherwise back is idleScreen and next is the first field's own menu.
        if (MainGameCanvas.hasPointer && MainGameCanvas.screenWidth >= MenuScreen.numericTable[27]) {
            this.backButton = null;
            this.nextButton = this.idleScreen;
            return;
        }
        this.backButton = this.idleScreen;
        this.nextButton = this.firstButton.menu;
    }

    /**
     * Entry point from the static initializer; it only delegates to decodeStrings.
     */
    private static void initStrings() {
        if (MenuScreen.dummyGuard != MenuScreen.dummyGuard) {
        }
        decodeStrings();
    }

    /**
     * Fills every static string field, including encodedConstants, which initNumericTable reads
     * next; the static initializer relies on this order.
     */
    private static void decodeStrings() {
        MenuScreen.mainRmsKey = decodeString(new byte[0]);
        MenuScreen.restartTarget = decodeString(new byte[0]);
        MenuScreen.fourthButtonLabel = decodeString(new byte[0]);
        MenuScreen.blankNamePrefix = decodeString(new byte[0]);
        MenuScreen.soundSettingKey = decodeString(new byte[0]);
        MenuScreen.fourthButtonIcon = decodeString(new byte[0]);
        MenuScreen.requestUrl = decodeString(new byte[0]);
        MenuScreen.optionFlagKey = decodeString(new byte[] { 51, -87, 31, -35, 118, 9, 78, 9, -73, 32, 0, -12 });
        MenuScreen.optionOneLabel = decodeString(new byte[0]);
        MenuScreen.cancelLabel = decodeString(new byte[0]);
        MenuScreen.confirmPrompt = decodeString(new byte[] { -51, 59, 92, 119, 114, 72, 67, 9, -22, -19, 98, -39, -7, -47, -20, -84, -96, 120, 22, 11, 67, 89, 21, 125, 33, 0, 50, 108, -22, -39, 67, 45, 79, 124, -43, 87, -35, 113, -24, -88, 20, 61, -34, -54, 106, 50, -101, -101, 74, 75, -45, -73, 48, -12, -75, -63, 92, 94, -110, -52, -110, 111, -26, 58, 118, -29, 11, 16, 48, -120, -68, 82, 38, 30, 21, -103, -65, 10, -59, -127, 20, 104, 34, -89, 78, -39, 85, 97, -93, 110, 25, -70, -41, 25, 10, 18, 76, 50, -115, 11, -128, 99, 38, 106, 32, 10, 2, 95, -42, -59, 15, 25, 28, 98, -127, -38, 112, -77, -10, -62, -106, -74, -2, -66, -108 });
        MenuScreen.launchTarget = decodeString(new byte[] { 55, -84, 26, 38, -66, 63, -113, 21, 76, 107, 85, 110, -7, -45, 108, 119, -6, 112, -25, -11, 92, 110, 0, 127, 33, 46, -125, -71, 72, 2, 73, 86, -120, 48, 112, -58, -120, 88, 63, -73, -47, 79, 38, -62, 65, 54, -103, -42, -103, -52, -121, 99, -26, -11, -93, -122, 12, -67, 18, 4, 116, -50, 106 });
        MenuScreen.exitConfirmText = decodeString(new byte[0]);
        MenuScreen.defaultTitleText = decodeString(new byte[0]);
        MenuScreen.encodedConstants = decodeString(new byte[] { 74, -39, 75, 85, 5, -81, -29, -17, 32, -67, -61, -7, 107, 105, -49, -28, 95, -56, 127, -119, 107, 56, -114, 1, 127, -115, 19, -37, 52, 100, -66, -9, -18, 125, -25, -71, -31, 11, -65, 20, -127, -32, -92, 36, -93, -119, 47, 74, -8, 104, 22, 38, 90, -104, 46, -31, -100, 45, -77, -119, 103, -39, 95, 26, 10, -64, -58, -42, -128, -40, 30, -79, -32, -66, -125, -71, 43, 79, -113, 42, -97, -54, 63, -122, -80, 120, 12, -20, 48, 77, -45, -105, 59, 121, -65, -6, 123, -8, 102, -74, -97, 8, -66, 17, 13, -99, 35, 25, 84, 73, -17, -125, -6, 56, 86, 102, 25, 27, -99, 33, 80, 20, -80, -25, -69, -103, 6, 23, -101, -104, 6, 23, 0, -24, 94, -15, -120, 61, 67, 121, 62, -23, 79, 106, 26, -92, -10, -58, 112, -59, 14, -127, -16, -4, -109, -87, 27, -5, 5, 58, -81, 56, 100, 108, -96, 72, -2, 59, -64, 93, -29, -32, 75, 9, -81, 20, 127, -24, -106, -77, -48, 24, -82, 123, 16, -83, 51, 49, 123, 89, 38, -79, 79, -40, 47, 47, 0, 40, -57, 123, 96, -3, 0, 68, -7, -87, 15, -89, -38, 123, 54, 6, 61, 58, -122, -63, -80, 56, -111, 46, -37, -7, -58, -119, -17, 120, -124, -8, -106, -120, 62, -128, 78, 125, -93, -103, -8, 11, 12, 10, -65, 118, -99, -26, -112, 46, 66, -95, -48, -113, 49, -126, 59, 4, -119, -105, 104, 24, -117, -124, 5, -58, 123, 96 });
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeString(final byte[] array) {
        if (MenuScreen.dummyGuard != MenuScreen.dummyGuard) {
        }
        // n2 is the payload length. The two trailing bytes are excluded and hold the expected
        // 16-bit checksum, high byte first.
        final int n2 = array.length - 2;
        final byte[] array3 = new byte[n2];
        final byte[] decodeKey = new byte[0];
        for (int i = 0; i < n2; ++i) {
            // Each payload byte is XORed with the low byte of i*13 and with the key byte at
            // (i*7+3) mod 16. The key byte at i mod 16 is then subtracted, and every step is kept
            // to 8 bits, so key positions repeat every 16 bytes.
            array3[i] = (byte)(((array[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (decodeKey[i * 7 + 3 & 0xF] & 0xFF)) - (decodeKey[i & 0xF] & 0xFF) & 0xFF);
        }
        int n3 = 0;
        for (int j = 0; j < n2; ++j) {
            // Rolling hash of the decoded bytes, n3 = n3*31 + b, kept to 16 bits. For bytes 1 and
            // 2 this gives 1 and then 1*31+2 = 33.
            n3 = (n3 * 31 + (array3[j] & 0xFF) & 0xFFFF);
        }
        // The stored value is array[n2]*256 + array[n2+1]; a checksum of 33 would be stored as the
        // bytes 0 and 33.
        if (n3 != ((array[n2] & 0xFF) << 8 | (array[n2 + 1] & 0xFF))) {
            return "";
        }
        try {
            // Decoded bytes are read as UTF-8. An encoding failure also yields the empty string,
            // so callers never receive null.
            return new String(array3, 0, n2, "UTF-8");
        }
        catch (final Exception ex) {
            return "";
        }
    }

    /**
     * Resets the screen for reuse. It makes sure an RMS entry exists under mainRmsKey, returns to
     * the compact layout, loads a layout, runs the parent activation, drops the world buffer,
     * replaces the message list and clears World.entities.
     */
    @Override
    public final void activate() {
        if (MenuScreen.dummyGuard != MenuScreen.dummyGuard) {
        }
        // Only the first activation writes random digits; later ones find the stored value and
        // keep it.
        if (RMS.readString(MenuScreen.mainRmsKey) == null) {
            RMS.writeString(MenuScreen.mainRmsKey, LevelSelectScreen.randomDigits());
        }
        this.scrollOffset = MenuScreen.numericTable[0];
        this.extendedLayout = (MenuScreen.numericTable[1] != 0);
        World.viewHeight = MainGameCanvas.screenHeight;
        // When the current layoutId equals table[2], layout table[1] is loaded instead. Otherwise
        // the layout index is the random TileMap.volumeLevel picked in the constructor.
        if (MainGameCanvas.layoutId == MenuScreen.numericTable[2]) {
            MainGameCanvas.loadLayout(MenuScreen.numericTable[1]);
        }
        else {
            MainGameCanvas.loadLayout(TileMap.volumeLevel);
        }
        // The parent activation runs only after the layout has been loaded.
        super.activate();
        if (World.worldBuffer != null) {
            World.worldBuffer = null;
        }
        // The message list is rebuilt only when one already exists; a null list stays null.
        if (MainGameCanvas.messageList != null) {
            MainGameCanvas.messageList = new ListScreen();
        }
        MainGameCanvas.isTestBuild = (MenuScreen.numericTable[1] != 0);
        // A fresh defaultScreen item replaces whatever event 1002 or restartLevel put in the left
        // soft key.
        final ActionItem defaultScreen = new ActionItem(StringTable.defaultLabel, this, MenuScreen.numericTable[3], null);
        this.defaultScreen = defaultScreen;
        this.prevButton = defaultScreen;
        World.entities.removeAllElements();
    }

    @Override
    public final void onShow() {
        if (MenuScreen.dummyGuard != MenuScreen.dummyGuard) {
        }
        super.onShow();
    }

    // Packs every four chars of the decoded string into one int.
    private static void initNumericTable() {
        if (MenuScreen.dummyGuard != MenuScreen.dummyGuard) {
        }
        // The length is cut to whole groups of four: a 10-char string gives 2 entries, and its
        // last two chars are ignored.
        final String encodedConstants = MenuScreen.encodedConstants;
        final int n2 = encodedConstants.length() / 4;
        MenuScreen.numericTable = new int[n2];
        for (int i = 0; i < n2; ++i) {
            // Chars are combined big-endian without masking, so chars 0x00, 0x01, 0x00 and 0x02
            // give 0x00010002. A char above 0xFF would overlap the bits of the next byte.
            MenuScreen.numericTable[i] = (encodedConstants.charAt(i * 4) << 24 | encodedConstants.charAt(i * 4 + 1) << 16 | encodedConstants.charAt(i * 4 + 2) << 8 | encodedConstants.charAt(i * 4 + 3));
        }
    }

    /**
     * Advances one step of screen state. It wraps World.scrollTimer, ticks the visible fields,
     * eases scrollOffset, reassigns the soft keys for the current device and focus, steps the
     * bounce motion and cycles the intro text.
     */
    @Override
    public final void onHide() {
        if (MenuScreen.dummyGuard != MenuScreen.dummyGuard) {
        }
        // scrollTimer grows by table[4] and restarts at table[11] once it passes
        // screenWidth*table[21] + table[11], so its range scales with the screen width.
        World.scrollTimer += MenuScreen.numericTable[4];
        if (World.scrollTimer > MainGameCanvas.screenWidth * MenuScreen.numericTable[21] + MenuScreen.numericTable[11]) {
            World.scrollTimer = MenuScreen.numericTable[11];
        }
        this.firstButton.tick();
        this.secondButton.tick();
        if (this.extendedLayout) {
            this.thirdButton.tick();
            this.fourthButton.tick();
        }
        // The step is a fraction of the remaining gap. With a shift of 1, a target of 100 and a
        // start of 0, the offsets go 50, 75, 87, 93. Because >> rounds toward negative infinity, a
        // gap of +1 gives a step of 0, while a gap of -1 still moves by -1.
        if (this.targetOffset != this.scrollOffset) {
            this.scrollOffset += this.targetOffset - this.scrollOffset >> MenuScreen.numericTable[4];
        }
        // The soft keys are recomputed on every call, so changes that handleInput or onEvent make
        // to focusIndex or mirrored show on the next step.
        if (MainGameCanvas.hasPointer) {
            this.backButton = null;
            if (this.extendedLayout) {
                this.nextButton = this.pressedScreen;
            }
            else {
                this.nextButton = this.idleScreen;
            }
        }
        else if (this.extendedLayout) {
            this.backButton = this.pressedScreen;
        }
        else if (this.focusIndex == MenuScreen.numericTable[2]) {
            this.backButton = this.walkScreen;
            if (this.mirrored) {
                this.backButton.label = StringTable.mirroredLabel;
            }
            else {
                this.backButton.label = StringTable.walkLabel;
            }
        }
        else {
            this.backButton = this.idleScreen;
        }
        // horizontalOffset moves by speed times verticalOffset, and verticalOffset moves by speed
        // times verticalSpeed. The speed sign flips when verticalOffset reaches 0 or
        // horizontalOffset turns positive, and the second case also pulls verticalOffset back by
        // table[2] steps. Nothing else writes verticalOffset, so once it is negative the motion
        // stops.
        if (this.verticalOffset >= 0) {
            this.horizontalOffset += this.horizontalSpeed * this.verticalOffset;
            this.verticalOffset += this.horizontalSpeed * this.verticalSpeed;
            if (this.verticalOffset <= 0) {
                this.horizontalSpeed = -this.horizontalSpeed;
            }
            if (this.horizontalOffset > 0) {
                this.horizontalSpeed = -this.horizontalSpeed;
                this.verticalOffset -= MenuScreen.numericTable[2] * this.verticalSpeed;
            }
        }
        // The intro line changes only on ticks divisible by table[11] and wraps back to table[1]
        // past the last line. The wrapped lines are recomputed at that point, so render always
        // shows the current line.
        if (this.animFrame >= 0 && MainGameCanvas.tickCount % MenuScreen.numericTable[11] == 0) {
            this.animFrame += MenuScreen.numericTable[4];
            if (this.animFrame >= StringTable.introLines.length) {
                this.animFrame = MenuScreen.numericTable[1];
            }
            this.textLines = BitmapFont.labelFont.wrapLines(StringTable.introLines[this.animFrame], MainGameCanvas.screenWidth - MenuScreen.numericTable[28]);
        }
    }

    /**
     * Turns input into focus. Two MainGameCanvas.screenVisited flags step focusIndex backward or
     * forward with wrap-around, the new focus activates one field and points the next soft key at
     * its menu, and a tap inside a field focuses it. Touch flags are cleared after key handling
     * and again after the parent runs.
     */
    @Override
    public final void handleInput() {
        if (MenuScreen.dummyGuard != MenuScreen.dummyGuard) {
        }
        if (MainGameCanvas.screenVisited[MenuScreen.numericTable[2]]) {
            // Stepping below 0 wraps to table[21], and stepping above table[21] wraps to table[1],
            // so table[21] is the highest focus code.
            this.focusIndex -= MenuScreen.numericTable[4];
            if (this.focusIndex < 0) {
                this.focusIndex = MenuScreen.numericTable[21];
            }
        }
        else if (MainGameCanvas.screenVisited[MenuScreen.numericTable[40]]) {
            this.focusIndex += MenuScreen.numericTable[4];
            if (this.focusIndex > MenuScreen.numericTable[21]) {
                this.focusIndex = MenuScreen.numericTable[1];
            }
        }
        if (MainGameCanvas.screenVisited[MenuScreen.numericTable[2]] || MainGameCanvas.screenVisited[MenuScreen.numericTable[40]]) {
            MainGameCanvas.resetTouchFlags();
            // Focus table[4] selects the second field and 0 selects the first. Otherwise both are
            // deactivated, and only the extended layout then activates the third field (table[2])
            // or the fourth (table[21]). In the compact layout, the third and fourth fields keep
            // their previous active state.
            if (this.focusIndex == MenuScreen.numericTable[4]) {
                this.firstButton.active = (MenuScreen.numericTable[1] != 0);
                this.secondButton.active = (MenuScreen.numericTable[4] != 0);
                this.thirdButton.active = (MenuScreen.numericTable[1] != 0);
                this.fourthButton.active = (MenuScreen.numericTable[1] != 0);
                this.nextButton = this.secondButton.menu;
            }
            else if (this.focusIndex == 0) {
                this.firstButton.active = (MenuScreen.numericTable[4] != 0);
                this.secondButton.active = (MenuScreen.numericTable[1] != 0);
                this.thirdButton.active = (MenuScreen.numericTable[1] != 0);
                this.fourthButton.active = (MenuScreen.numericTable[1] != 0);
                this.nextButton = this.firstButton.menu;
            }
            else {
                this.firstButton.active = (MenuScreen.numericTable[1] != 0);
                this.secondButton.active = (MenuScreen.numericTable[1] != 0);
                if (this.extendedLayout) {
                    if (this.focusIndex == MenuScreen.numericTable[2]) {
                        this.thirdButton.active = (MenuScreen.numericTable[4] != 0);
                        this.fourthButton.active = (MenuScreen.numericTable[1] != 0);
                        this.nextButton = this.thirdButton.menu;
                    }
                    else if (this.focusIndex == MenuScreen.numericTable[21]) {
                        this.fourthButton.active = (MenuScreen.numericTable[4] != 0);
                        this.thirdButton.active = (MenuScreen.numericTable[1] != 0);
                        this.nextButton = this.fourthButton.menu;
                    }
                }
            }
        }
        // Hit tests run in field order, so overlapping rectangles favour the earlier field.
        if (MainGameCanvas.isInteracting) {
            if (MainGameCanvas.isInsideRect(this.firstButton.left, this.firstButton.top, this.firstButton.width, this.firstButton.boxHeight)) {
                this.focusIndex = MenuScreen.numericTable[1];
            }
            else if (MainGameCanvas.isInsideRect(this.secondButton.left, this.secondButton.top, this.secondButton.width, this.secondButton.boxHeight)) {
                this.focusIndex = MenuScreen.numericTable[4];
            }
            else {
                // Any tap that misses the first two fields ends with focus at table[2], even if it
                // also misses the third and fourth. In the compact layout, a tap in the rectangle
                // starting table[19] left of the first field at halfHeight + table[28] also flips
                // mirrored.
                if (this.extendedLayout) {
                    if (MainGameCanvas.isInsideRect(this.thirdButton.left, this.thirdButton.top, this.thirdButton.width, this.thirdButton.boxHeight)) {
                        this.focusIndex = MenuScreen.numericTable[2];
                    }
                    else if (MainGameCanvas.isInsideRect(this.fourthButton.left, this.fourthButton.top, this.fourthButton.width, this.fourthButton.boxHeight)) {
                        this.focusIndex = MenuScreen.numericTable[21];
                    }
                }
                else if (MainGameCanvas.isInsideRect(this.firstButton.left - MenuScreen.numericTable[19], MainGameCanvas.halfHeight + MenuScreen.numericTable[28], MenuScreen.numericTable[13], MenuScreen.numericTable[19])) {
                    // The new value is the low bit of table[4] when mirrored is off and the low
                    // bit of table[1] when it is on.
                    this.mirrored = (!this.mirrored ? ((MenuScreen.numericTable[4] & 0x1) != 0x0) : ((MenuScreen.numericTable[1] & 0x1) != 0x0));
                }
                this.focusIndex = MenuScreen.numericTable[2];
            }
        }
        // The parent sees the focus already updated, and the touch flags are then cleared once
        // more.
        super.handleInput();
        MainGameCanvas.resetTouchFlags();
    }

    /**
     * Paints a full-screen background, then either the form (when no alert is pending) or the
     * wrapped intro lines. The parent renders last, on top of both.
     */
    @Override
    public final void render(final ScaledGraphics scaledGraphics) {
        if (MenuScreen.dummyGuard != MenuScreen.dummyGuard) {
        }
        scaledGraphics.setColor(MenuScreen.numericTable[1]);
        scaledGraphics.fillRect(MenuScreen.numericTable[1], MenuScreen.numericTable[1], MainGameCanvas.screenWidth, MainGameCanvas.screenHeight);
        // n is the y reference for the logo: table[29] above the first field, moved 5 pixels lower
        // on screens no taller than table[30].
        int n = this.firstButton.top - MenuScreen.numericTable[29];
        if (MainGameCanvas.screenHeight <= MenuScreen.numericTable[30]) {
            n += 5;
        }
        if (MainGameCanvas.pendingAlert == null) {
            // The framed box behind the fields uses height table[34] in the extended layout and
            // table[35] in the compact one; its position and width are shared.
            if (this.extendedLayout) {
                WidgetRenderer.drawFramedBox(MainGameCanvas.halfWidth - MenuScreen.numericTable[31], this.firstButton.top - MenuScreen.numericTable[32], MenuScreen.numericTable[33], MenuScreen.numericTable[34], scaledGraphics);
            }
            else {
                WidgetRenderer.drawFramedBox(MainGameCanvas.halfWidth - MenuScreen.numericTable[31], this.firstButton.top - MenuScreen.numericTable[32], MenuScreen.numericTable[33], MenuScreen.numericTable[35], scaledGraphics);
            }
            // The logo needs both a screen taller than table[18] and a loaded logoImage; a null
            // image is skipped.
            if (MainGameCanvas.screenHeight > MenuScreen.numericTable[18] && MenuScreen.logoImage != null) {
                scaledGraphics.drawImage(MenuScreen.logoImage, MainGameCanvas.halfWidth, n - MenuScreen.numericTable[2], MenuScreen.numericTable[21]);
            }
            this.firstButton.paintField(scaledGraphics);
            this.secondButton.paintField(scaledGraphics);
            if (this.extendedLayout) {
                this.thirdButton.paintField(scaledGraphics);
                this.fourthButton.paintField(scaledGraphics);
            }
            // The clip is reset to the whole screen after the fields paint and before the
            // placeholder labels are drawn.
            scaledGraphics.setClip(MenuScreen.numericTable[1], MenuScreen.numericTable[1], MainGameCanvas.screenWidth, MainGameCanvas.screenHeight);
            // Wide screens draw placeholder labels inside empty fields, with titleFont when the
            // field is inactive and hudFont when it is active. Narrow screens draw alternate
            // labels to the left of the fields instead.
            if (MainGameCanvas.screenWidth > MenuScreen.numericTable[12]) {
                if (this.firstButton.getText().equals("")) {
                    if (!this.firstButton.active) {
                        BitmapFont.titleFont.drawString(scaledGraphics, StringTable.firstLabel, this.firstButton.left + MenuScreen.numericTable[8], this.firstButton.top + MenuScreen.numericTable[36], MenuScreen.numericTable[1]);
                    }
                    else {
                        BitmapFont.hudFont.drawString(scaledGraphics, StringTable.firstLabel, this.firstButton.left + MenuScreen.numericTable[8], this.firstButton.top + MenuScreen.numericTable[36], MenuScreen.numericTable[1]);
                    }
                }
                if (this.secondButton.getText().equals("")) {
                    if (!this.secondButton.active) {
                        BitmapFont.titleFont.drawString(scaledGraphics, StringTable.secondLabel, this.secondButton.left + MenuScreen.numericTable[8], this.secondButton.top + MenuScreen.numericTable[36], MenuScreen.numericTable[1]);
                    }
                    else {
                        BitmapFont.hudFont.drawString(scaledGraphics, StringTable.secondLabel, this.secondButton.left + MenuScreen.numericTable[8], this.secondButton.top + MenuScreen.numericTable[36], MenuScreen.numericTable[1]);
                    }
                }
                if (this.extendedLayout) {
                    if (this.thirdButton.getText().equals("")) {
                        if (!this.thirdButton.active) {
                            // The third field's placeholder is two strings, at x offsets table[8]
                            // and table[37].
                            BitmapFont.titleFont.drawString(scaledGraphics, StringTable.thirdSubLabel, this.thirdButton.left + MenuScreen.numericTable[8], this.thirdButton.top + MenuScreen.numericTable[36], MenuScreen.numericTable[1]);
                            BitmapFont.titleFont.drawString(scaledGraphics, StringTable.secondLabel, this.thirdButton.left + MenuScreen.numericTable[37], this.thirdButton.top + MenuScreen.numericTable[36], MenuScreen.numericTable[1]);
                        }
                        else {
                            BitmapFont.hudFont.drawString(scaledGraphics, StringTable.thirdSubLabel, this.thirdButton.left + MenuScreen.numericTable[8], this.thirdButton.top + MenuScreen.numericTable[36], MenuScreen.numericTable[1]);
                            BitmapFont.hudFont.drawString(scaledGraphics, StringTable.secondLabel, this.thirdButton.left + MenuScreen.numericTable[37], this.thirdButton.top + MenuScreen.numericTable[36], MenuScreen.numericTable[1]);
                        }
                    }
                    // The fourth field's placeholder is fourthButtonIcon, placed table[8] down
                    // rather than table[36].
                    if (this.fourthButton.getText().equals("")) {
                        if (!this.fourthButton.active) {
                            BitmapFont.titleFont.drawString(scaledGraphics, MenuScreen.fourthButtonIcon, this.fourthButton.left + MenuScreen.numericTable[8], this.fourthButton.top + MenuScreen.numericTable[8], MenuScreen.numericTable[1]);
                        }
                        else {
                            BitmapFont.hudFont.drawString(scaledGraphics, MenuScreen.fourthButtonIcon, this.fourthButton.left + MenuScreen.numericTable[8], this.fourthButton.top + MenuScreen.numericTable[8], MenuScreen.numericTable[1]);
                        }
                    }
                }
            }
            else {
                // Narrow screens shift labels left by table[22]. The first two labels show only
                // when their field is empty, while the third and fourth are drawn whatever those
                // fields contain.
                if (this.firstButton.getText().equals("")) {
                    BitmapFont.titleFont.drawString(scaledGraphics, StringTable.firstAltLabel, this.firstButton.left - MenuScreen.numericTable[22], this.firstButton.top + MenuScreen.numericTable[36], MenuScreen.numericTable[1]);
                }
                if (this.secondButton.getText().equals("")) {
                    BitmapFont.titleFont.drawString(scaledGraphics, StringTable.secondAltLabel, this.secondButton.left - MenuScreen.numericTable[22], this.secondButton.top + MenuScreen.numericTable[36], MenuScreen.numericTable[1]);
                }
                if (this.extendedLayout) {
                    BitmapFont.titleFont.drawString(scaledGraphics, StringTable.thirdAltLabel, this.thirdButton.left - MenuScreen.numericTable[22], this.thirdButton.top - MenuScreen.numericTable[4], MenuScreen.numericTable[1]);
                    BitmapFont.titleFont.drawString(scaledGraphics, StringTable.secondAltLabel, this.thirdButton.left - MenuScreen.numericTable[22], this.thirdButton.top + MenuScreen.numericTable[38], MenuScreen.numericTable[1]);
                    BitmapFont.titleFont.drawString(scaledGraphics, MenuScreen.fourthButtonIcon, this.fourthButton.left - MenuScreen.numericTable[22], this.fourthButton.top + MenuScreen.numericTable[8], MenuScreen.numericTable[1]);
                }
            }
        }
        else if (this.textLines != null) {
            // With an alert pending the form is hidden, and each wrapped intro line is drawn
            // table[39] below the previous one, starting at the box top, at x = screenWidth /
            // table[2].
            for (int i = MenuScreen.numericTable[1]; i < this.textLines.length; ++i) {
                BitmapFont.labelFont.drawStringShadowed(scaledGraphics, this.textLines[i], MainGameCanvas.screenWidth / MenuScreen.numericTable[2], this.firstButton.top - MenuScreen.numericTable[32] + i * MenuScreen.numericTable[39], MenuScreen.numericTable[2], BitmapFont.hudFont);
            }
        }
        super.render(scaledGraphics);
    }

    /**
     * Returns the most recently constructed screen, or null before any construction.
     */
    public static MenuScreen getInstance() {
        if (MenuScreen.dummyGuard != MenuScreen.dummyGuard) {
        }
        return MenuScreen.instance;
    }

    /**
     * Variant of activate that turns on the extended layout and sets the left soft key to
     * restartTarget with event table[5]. Unlike activate, it neither seeds the RMS entry nor
     * clears World.entities.
     */
    public final void restartLevel(final boolean b) {
        if (MenuScreen.dummyGuard != MenuScreen.dummyGuard) {
        }
        this.extendedLayout = (MenuScreen.numericTable[4] != 0);
        this.scrollOffset = MenuScreen.numericTable[0];
        World.viewHeight = MainGameCanvas.screenHeight;
        if (MainGameCanvas.layoutId == MenuScreen.numericTable[2]) {
            MainGameCanvas.loadLayout(MenuScreen.numericTable[1]);
        }
        else {
            MainGameCanvas.loadLayout(TileMap.volumeLevel);
        }
        super.activate();
        if (World.worldBuffer != null) {
            World.worldBuffer = null;
        }
        if (MainGameCanvas.messageList != null) {
            MainGameCanvas.messageList = new ListScreen();
        }
        MainGameCanvas.isTestBuild = (MenuScreen.numericTable[1] != 0);
        final ActionItem defaultScreen = new ActionItem(MenuScreen.restartTarget, this, MenuScreen.numericTable[5], null);
        this.defaultScreen = defaultScreen;
        this.prevButton = defaultScreen;
    }

    /**
     * Sends a login. It selects the entry at table[1] in GameMidlet.entries, shows two alert texts
     * around a server connection with mode table[21], and sends the handshake before the three
     * strings. Only the first string comes from the argument; the second and fourth fields are
     * read directly.
     */
    private void startWithName(final String text) {
        if (MenuScreen.dummyGuard != MenuScreen.dummyGuard) {
        }
        GameMidlet.selectedEntry = GameMidlet.entries[MenuScreen.numericTable[1]];
        MainGameCanvas.showAlertScreen(StringTable.alertHeader);
        MainGameCanvas.connectToServer(MenuScreen.numericTable[21]);
        MainGameCanvas.showAlertScreen(StringTable.alertBody);
        NetworkSender.getInstance().sendLoginHandshake();
        NetworkSender.getInstance().sendTripleText(text, this.secondButton.getText(), this.fourthButton.getText());
    }

    /**
     * Stores the flag in MainGameCanvas.isTestBuild and persists it under soundSettingKey, as
     * table[4] for true and table[2] for false.
     */
    private static void saveSoundSetting(final boolean isTestBuild) {
        if (MenuScreen.dummyGuard != MenuScreen.dummyGuard) {
        }
        MainGameCanvas.isTestBuild = isTestBuild;
        RMS.writeInt(MenuScreen.soundSettingKey, isTestBuild ? MenuScreen.numericTable[4] : MenuScreen.numericTable[2]);
    }

    /**
     * Dispatches ActionItem codes; codes not listed do nothing. Most branches switch layout, open
     * a dialog whose items call back here with a further code, write RMS values or start a network
     * request.
     */
    @Override
    public final void onEvent(final int n, final Object o) {
        if (MenuScreen.dummyGuard != MenuScreen.dummyGuard) {
        }
        switch (n) {
            case 1002: {
                // Switches to the extended layout with the first field focused; the left key
                // becomes altLabel with event table[41].
                this.extendedLayout = (MenuScreen.numericTable[4] != 0);
                this.secondButton.active = (MenuScreen.numericTable[1] != 0);
                this.fourthButton.active = (MenuScreen.numericTable[1] != 0);
                this.thirdButton.active = (MenuScreen.numericTable[1] != 0);
                this.firstButton.active = (MenuScreen.numericTable[4] != 0);
                this.nextButton = this.firstButton.menu;
                this.prevButton = new ActionItem(StringTable.altLabel, this, MenuScreen.numericTable[41], null);
                return;
            }
            case 10021: {
                // Returns to the compact layout and the saved defaultScreen; the fourth field's
                // active flag is left as it was.
                this.extendedLayout = (MenuScreen.numericTable[1] != 0);
                this.secondButton.active = (MenuScreen.numericTable[1] != 0);
                this.thirdButton.active = (MenuScreen.numericTable[1] != 0);
                this.firstButton.active = (MenuScreen.numericTable[4] != 0);
                this.nextButton = this.firstButton.menu;
                this.prevButton = this.defaultScreen;
                return;
            }
            case 2003: {
                GameMidlet.launch(MenuScreen.launchTarget);
                return;
            }
            case 2001: {
                // Flips mirrored, using table[1] for off and table[4] for on.
                if (this.mirrored) {
                    this.mirrored = (MenuScreen.numericTable[1] != 0);
                    return;
                }
                this.mirrored = (MenuScreen.numericTable[4] != 0);
                return;
            }
            case 2005: {
                MainGameCanvas.showChoice(MenuScreen.exitConfirmText, new ActionItem(StringTable.idleLabel, this, MenuScreen.numericTable[53], null), new ActionItem(StringTable.backLabel, MainGameCanvas.instance, MenuScreen.numericTable[49], null));
                return;
            }
            case 2000: {
                // Name and code are copied for LevelSelectScreen only when both are non-empty; the
                // hud is shown either way.
                if (this.firstButton.getText().equals("") || this.secondButton.getText().equals("")) {}
                else {
                    LevelSelectScreen.pendingName = this.firstButton.getText();
                    LevelSelectScreen.pendingCode = this.secondButton.getText();
                }
                MainGameCanvas.hud.show();
                return;
            }
            case 2004: {
                MainGameCanvas.inputForm.show(StringTable.inputPrompt, new ActionItem(StringTable.idleLabel, this, MenuScreen.numericTable[52], null), MenuScreen.numericTable[1]);
                return;
            }
            case 1005: {
                MainGameCanvas.showChoice(StringTable.clearLabel, new ActionItem(MenuScreen.optionOneLabel, this, MenuScreen.numericTable[46], null), new ActionItem(MenuScreen.cancelLabel, this, MenuScreen.numericTable[47], null));
                return;
            }
            case 2002: {
                // Validation stops at the first failure, each with its own message: an empty name,
                // a char rejected by TextInputField.isInputChar, an empty second or third field, a
                // name shorter than table[8], or second and third fields that differ.
                if (this.firstButton.getText().equals("")) {
                    MainGameCanvas.showMessage(StringTable.emptyNameMessage);
                    return;
                }
                final char[] charArray = this.firstButton.getText().toCharArray();
                for (int i = MenuScreen.numericTable[1]; i < charArray.length; ++i) {
                    if (!TextInputField.isInputChar(charArray[i])) {
                        MainGameCanvas.showMessage(StringTable.invalidNameMessage);
                        return;
                    }
                }
                if (this.secondButton.getText().equals("")) {
                    MainGameCanvas.showMessage(StringTable.noSecondMessage);
                    return;
                }
                if (this.thirdButton.getText().equals("")) {
                    MainGameCanvas.showMessage(StringTable.noThirdMessage);
                    return;
                }
                if (this.thirdButton.getText().equals("")) {}
                if (this.firstButton.getText().length() < MenuScreen.numericTable[8]) {
                    MainGameCanvas.showMessage(StringTable.shortNameMessage);
                }
                else if (!this.secondButton.getText().equals(this.thirdButton.getText())) {
                    MainGameCanvas.showMessage(StringTable.mismatchMessage);
                }
                else if (!this.fourthButton.getText().equals("")) {
                    // The text joins nameLabels[table[1]], a space, the name, a comma and space,
                    // and nameLabels[table[4]].
                    MainGameCanvas.alertScreen.showOptions(String.valueOf(StringTable.nameLabels[MenuScreen.numericTable[1]]) + " " + this.firstButton.getText() + ", " + StringTable.nameLabels[MenuScreen.numericTable[4]], new ActionItem(StringTable.okLabel, this, MenuScreen.numericTable[50], null), null, new ActionItem(StringTable.backLabel, MainGameCanvas.instance, MenuScreen.numericTable[49], null));
                    MainGameCanvas.pendingAlert = MainGameCanvas.alertScreen;
                }
                else {
                    MainGameCanvas.showChoice(MenuScreen.confirmPrompt, new ActionItem(StringTable.confirmLabel, this, MenuScreen.numericTable[51], null), new ActionItem(StringTable.backLabel, MainGameCanvas.instance, MenuScreen.numericTable[49], null));
                }
                return;
            }
            case 1006: {
                MainGameCanvas.showChoice(StringTable.titleLabel, new ActionItem(StringTable.okLabel, this, MenuScreen.numericTable[48], null), new ActionItem(StringTable.backLabel, MainGameCanvas.getInstance(), MenuScreen.numericTable[49], null));
                return;
            }
            case 200421: {
                // Requests the name entered in event 20041. It connects with mode table[4], not
                // the table[21] used by the login, and sends only that name.
                MainGameCanvas.clearSelections();
                final String name = this.playerName;
                GameMidlet.selectedEntry = GameMidlet.entries[MenuScreen.numericTable[1]];
                MainGameCanvas.showAlertScreen(StringTable.alertHeader);
                MainGameCanvas.connectToServer(MenuScreen.numericTable[4]);
                MainGameCanvas.showAlertScreen(StringTable.requestAlertBody);
                NetworkSender.getInstance().sendNameRequest(name);
                return;
            }
            case 200422: {
                MainGameCanvas.showMessage(StringTable.joinKey(StringTable.savedFormat, this.playerName));
                return;
            }
            case 20041: {
                // Reads the input form's name into playerName. An empty name stops with a message;
                // otherwise a save choice sends table[55] or table[56].
                this.playerName = MainGameCanvas.inputForm.nameField.getText().toString();
                MainGameCanvas.clearSelections();
                if (this.playerName.equals("")) {
                    MainGameCanvas.showMessage(StringTable.emptyNameMessage);
                    return;
                }
                MainGameCanvas.showChoice(StringTable.saveQuestion, new ActionItem(StringTable.saveLabel, this, MenuScreen.numericTable[55], null), new ActionItem(StringTable.backLabel, this, MenuScreen.numericTable[56], null));
                return;
            }
            // Codes 4000 and 4001 both start the login with the first field's text.
            case 4000: {
                this.startWithName(this.firstButton.getText());
                return;
            }
            case 4001: {
                this.startWithName(this.firstButton.getText());
                return;
            }
            case 3000: {
                // 3000 stores table[1] != 0 and 3001 stores table[4] != 0, each then clearing
                // selections.
                saveSoundSetting(MenuScreen.numericTable[1] != 0);
                MainGameCanvas.clearSelections();
                return;
            }
            case 3001: {
                saveSoundSetting(MenuScreen.numericTable[4] != 0);
                MainGameCanvas.clearSelections();
                return;
            }
            case 20051: {
                // Hands control to the screen returned by World.getTimer.
                World.getTimer().activate();
                return;
            }
            case 20052: {
                GameMidlet.launch(MenuScreen.launchTarget);
                return;
            }
            case 10061: {
                // table[6] is saved through SettingsMenu before the midlet reports itself
                // destroyed, so the value is written first.
                MainGameCanvas.clearSelections();
                SettingsMenu.saveValue(MenuScreen.numericTable[6]);
                GameMidlet.instance.notifyDestroyed();
                return;
            }
            case 1009: {
                // Erases all record store data.
                RMS.clearAll();
                return;
            }
            case 10041: {
                // 10041 and 10042 store table[1] or table[4] under optionFlagKey, then show the
                // same prompt dialog with code table[54].
                RMS.writeInt(MenuScreen.optionFlagKey, MenuScreen.numericTable[1]);
                MainGameCanvas.showLabelDialog(StringTable.promptText, MenuScreen.numericTable[54], null);
                return;
            }
            case 10042: {
                RMS.writeInt(MenuScreen.optionFlagKey, MenuScreen.numericTable[4]);
                MainGameCanvas.showLabelDialog(StringTable.promptText, MenuScreen.numericTable[54], null);
                return;
            }
            case 1004: {
                // Builds the options list. On devices without a pointer, the first item depends on
                // the stored flag, with table[4] offering soundOnLabel. Help is always added, and
                // debug only while this screen is current.
                final SyncVector items = new SyncVector();
                final int int1 = RMS.readInt(MenuScreen.optionFlagKey);
                if (!MainGameCanvas.hasPointer) {
                    if (int1 == MenuScreen.numericTable[4]) {
                        items.addElement(new ActionItem(StringTable.soundOnLabel, this, MenuScreen.numericTable[42], null));
                    }
                    else {
                        items.addElement(new ActionItem(StringTable.soundOffLabel, this, MenuScreen.numericTable[43], null));
                    }
                }
                items.addElement(new ActionItem(StringTable.helpLabel, this, MenuScreen.numericTable[44], null));
                if (MainGameCanvas.currentScreen == this) {
                    items.addElement(new ActionItem(StringTable.debugLabel, this, MenuScreen.numericTable[45], null));
                }
                MainGameCanvas.messageList.setItems(items);
                return;
            }
            case 1003: {
                // Exceptions from platformRequest are swallowed, so a failed request leaves the
                // screen unchanged.
                try {
                    GameMidlet.instance.platformRequest(MenuScreen.requestUrl);
                    return;
                }
                catch (final Exception ex) {
                    return;
                }
            }
        }
    }

    /**
     * Sends the key to the first active field only, in the order first, second, third, fourth (the
     * last two only in the extended layout), then always to the parent.
     */
    @Override
    public final void onKey(final int n) {
        if (MenuScreen.dummyGuard != MenuScreen.dummyGuard) {
        }
        if (this.firstButton.active) {
            this.firstButton.handleKey(n);
        }
        else if (this.secondButton.active) {
            this.secondButton.handleKey(n);
        }
        else if (this.extendedLayout && this.thirdButton.active) {
            this.thirdButton.handleKey(n);
        }
        else if (this.extendedLayout && this.fourthButton.active) {
            this.fourthButton.handleKey(n);
        }
        super.onKey(n);
    }

    static {
        // The order matters: strings must be decoded before initNumericTable reads
        // encodedConstants, and titleText copies defaultTitleText only after decoding.
        MenuScreen.dummyGuard = 0;
        initStrings();
        initNumericTable();
        MenuScreen.titleText = MenuScreen.defaultTitleText;
    }
    public static String loginContext;
}
