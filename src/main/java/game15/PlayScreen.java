/*
 * Drives an account form screen with up to four text-entry rows and a cycling story page. A static
 * initializer fills string constants through decodeString and then builds intTable from one of
 * them; almost every offset, index, flag and command id in the class is read from that table. The
 * constructor lays out the fields and soft-key commands. Each frame, onShow animates offsets and
 * swaps story text, handleInput and onKeyPressed send keys and touches to the focused field, and
 * paint draws the panel, fields and hints. Commands name this screen as receiver, so a chosen
 * command comes back through handleEvent, which checks fields, writes RMS records, shows prompts
 * and sends data through PacketSender.
 */
package game15;

import javax.microedition.lcdui.Image;

/**
 * Every method body is wrapped in a test of opaqueInt against itself, which is always true for an
 * int, so the bodies always run and the fallback returns are never reached.
 */
public final class PlayScreen extends MenuScreen4 implements Receiver {
    private TextInputField itemExit;
    /**
     * Instance field initializers read intTable, so they rely on the static block having already
     * parsed it; the constructor and activate assign this flag again later.
     */
    private boolean multiplayer = intTable[1] != 0;
    public static String title;
    public static Image logoImage;
    private TextInputField itemNew;
    private int levelIndex;
    private TextInputField itemLevel;
    private TextInputField itemScore;
    private String[] lines;
    private int selection;
    private UiElement pauseCommand;
    private int displayOffset;
    private boolean useAltLayout = intTable[1] != 0;
    private UiElement currentCommand;
    private int columnX;
    private String pendingName;
    private int targetY;
    private int baseY;
    private int scrollOffset;
    private int moveStep;
    private UiElement normalCommand;
    private UiElement hiddenCommand;
    private int speed;
    private int rowY;
    public static boolean debugFlag;
    /**
     * Holds the most recently constructed screen; getInstance hands it out and the constructor
     * overwrites it.
     */
    private static PlayScreen instance;
    /**
     * Parsed from intTableSource four characters per entry; every numeric constant below is an
     * index into it, so its length bounds the highest index the class can use (entry 56 in
     * handleEvent).
     */
    private static int[] intTable;
    private static String intTableSource;
    private static String cancelLabel;
    private static String emptyInput;
    private static String guestPrefix;
    private static String musicKey;
    private static String settingKey;
    private static String okLabel;
    private static String userKey;
    private static String helpUrl;
    private static String leaveText;
    private static String storeUrl;
    private static String hLabel;
    private static String confirmText;
    private static String titleText;
    private static String altCommandLabel;
    private static int opaqueInt;

    static {
        // Order matters: initIntTable parses intTableSource, which only initStrings assigns, and
        // title copies titleText, which must already be decoded.
        initStrings();
        initIntTable();
        title = titleText;
    }

    /**
     * Builds the fixed layout once; activate and resetLevel later reset mode and commands but keep
     * these field positions.
     */
    public PlayScreen() {
        this.levelIndex = intTable[6];
        this.speed = intTable[2];
        this.targetY = intTable[1];
        this.baseY = intTable[7];
        this.moveStep = intTable[4];
        this.pendingName = "";
        instance = this;
        this.multiplayer = intTable[1] != 0;
        // currentTimeMillis is non-negative here, so the remainder picks a value from 0 to 8; if
        // it matches either of two table entries it is replaced by a third, and activate later
        // passes it to GameScreen.setLayout.
        TileMap.alignByte = (byte)(System.currentTimeMillis() % 9L);
        if (TileMap.alignByte == intTable[8] || TileMap.alignByte == intTable[9]) {
            TileMap.alignByte = (byte)intTable[10];
        }
        World.setEnabled(intTable[4] != 0);
        World.timer = intTable[11];
        // scrollOffset is only the target; displayOffset starts at entry 0 and onShow eases it
        // toward this value each frame.
        if (GameScreen.screenHeight > intTable[12]) {
            this.scrollOffset = GameScreen.halfHeight - intTable[13];
        }
        else {
            this.scrollOffset = GameScreen.halfHeight - intTable[14];
        }
        this.displayOffset = intTable[0];
        // Clamps the field width between entries 16 and 17; the lower bound is applied first, so
        // if the lower bound were larger, the upper bound would win.
        this.columnX = GameScreen.screenWidth - intTable[15];
        if (this.columnX < intTable[16]) {
            this.columnX = intTable[16];
        }
        if (this.columnX > intTable[17]) {
            this.columnX = intTable[17];
        }
        // On screens no taller than entry 18 the first row is pinned to a fixed y instead of being
        // placed relative to the middle.
        this.rowY = GameScreen.halfHeight - MenuScreen4.offsetY - intTable[8];
        if (GameScreen.screenHeight <= intTable[18]) {
            this.rowY = intTable[19];
        }
        this.itemNew = new TextInputField();
        this.itemNew.initialText = EncodedStrings.hintName1;
        this.itemNew.left = GameScreen.halfWidth - intTable[19] - intTable[20];
        this.itemNew.top = this.rowY;
        this.itemNew.width = this.columnX;
        this.itemNew.height = MenuScreen4.offsetY + intTable[2];
        this.itemNew.focused = (intTable[4] != 0);
        this.itemNew.setInputMode(intTable[21]);
        // These statics are shared by every TextInputField, so setting them once here covers all
        // four rows.
        TextInputField.midlet = GameMidlet.instance;
        TextInputField.manager = GameCanvas.instance;
        this.itemScore = new TextInputField();
        this.itemScore.initialText = EncodedStrings.hintName2;
        this.itemScore.left = GameScreen.halfWidth - intTable[19] - intTable[20];
        // Each row advances rowY by entry 22 before using it, so rows stack evenly; with rowY 40
        // and a step of 30 the later rows sit at 70, 100 and 130.
        this.itemScore.top = (this.rowY += intTable[22]);
        this.itemScore.width = this.columnX;
        this.itemScore.height = MenuScreen4.offsetY + intTable[2];
        this.itemScore.focused = (intTable[1] != 0);
        this.itemScore.setInputMode(intTable[2]);
        this.itemLevel = new TextInputField();
        this.itemLevel.initialText = EncodedStrings.hintPassword;
        this.itemLevel.left = GameScreen.halfWidth - intTable[19] - intTable[20];
        this.itemLevel.top = (this.rowY += intTable[22]);
        this.itemLevel.width = this.columnX;
        this.itemLevel.height = MenuScreen4.offsetY + intTable[2];
        this.itemLevel.focused = (intTable[1] != 0);
        this.itemLevel.setInputMode(intTable[2]);
        this.itemExit = new TextInputField();
        this.itemExit.initialText = emptyInput;
        this.itemExit.left = GameScreen.halfWidth - intTable[19] - intTable[20];
        this.itemExit.top = (this.rowY += intTable[22]);
        this.itemExit.width = this.columnX;
        this.itemExit.height = MenuScreen4.offsetY + intTable[2];
        this.itemExit.focused = (intTable[1] != 0);
        this.itemExit.setInputMode(intTable[21]);
        this.useAltLayout = intTable[4] != 0;
        // A stored user name starting with guestPrefix leaves both fields empty; any other stored
        // name pre-fills the name and password fields, and a null user leaves them as built.
        if (GameMenuScreen.currentUser != null) {
            if (GameMenuScreen.currentUser.startsWith(guestPrefix)) {
                this.itemNew.setText("");
                this.itemScore.setText("");
            }
            else {
                this.itemNew.setText(GameMenuScreen.currentUser);
                this.itemScore.setText(GameMenuScreen.currentPassword);
            }
        }
        // selection indexes the rows, with row 0 as the name field; handleInput moves it and
        // derives focus and the right soft key from it.
        this.selection = intTable[1];
        // The id given to each command is what handleEvent receives when it is chosen.
        this.normalCommand = new UiElement(EncodedStrings.labelNew, this, intTable[23], null);
        this.pauseCommand = new UiElement(EncodedStrings.labelPause, this, intTable[24], null);
        this.hiddenCommand = new UiElement(EncodedStrings.labelHidden, this, intTable[25], null);
        new UiElement(EncodedStrings.labelQuit, this, intTable[26], null);
        // The left soft key and currentCommand always point at the same element, so event 10021
        // can restore the left key from currentCommand.
        if (!this.multiplayer) {
            this.leftItem = (this.currentCommand = new UiElement(EncodedStrings.labelQuit, this, intTable[3], null));
        }
        else {
            this.leftItem = (this.currentCommand = new UiElement(EncodedStrings.labelPlay, this, intTable[5], null));
        }
        // Small or narrow screens get the command in the centre slot and the name field's input
        // view on the right; large wide screens move the command to the right and leave the centre
        // empty.
        if (!GameScreen.largeScreen || GameScreen.screenWidth < intTable[27]) {
            this.centerItem = this.normalCommand;
            this.rightItem = this.itemNew.inputView;
        }
        else {
            this.centerItem = null;
            this.rightItem = this.normalCommand;
        }
    }
    
    private static void initStrings() {
        final int length = (PlayScreen.opaqueInt == PlayScreen.opaqueInt) ? 1 : 0;
        if (length == 0) {
            return;
        }
        // Must be decoded before initIntTable runs, since that method reads this string.
        PlayScreen.intTableSource = decodeString(new byte[] {
                74, -39, 75, 85, 5, -81, -29, -17, 32, -67, -61, -7,
                107, 105, -49, -28, 95, -56, 127, -119, 107, 56, -114, 1,
                127, -115, 19, -37, 52, 100, -66, -9, -18, 125, -25, -71,
                -31, 11, -65, 20, -127, -32, -92, 36, -93, -119, 47, 74,
                -8, 104, 22, 38, 90, -104, 46, -31, -100, 45, -77, -119,
                103, -39, 95, 26, 10, -64, -58, -42, -128, -40, 30, -79,
                -32, -66, -125, -71, 43, 79, -113, 42, -97, -54, 63, -122,
                -80, 120, 12, -20, 48, 77, -45, -105, 59, 121, -65, -6,
                123, -8, 102, -74, -97, 8, -66, 17, 13, -99, 35, 25,
                84, 73, -17, -125, -6, 56, 86, 102, 25, 27, -99, 33,
                80, 20, -80, -25, -69, -103, 6, 23, -101, -104, 6, 23,
                0, -24, 94, -15, -120, 61, 67, 121, 62, -23, 79, 106,
                26, -92, -10, -58, 112, -59, 14, -127, -16, -4, -109, -87,
                27, -5, 5, 58, -81, 56, 100, 108, -96, 72, -2, 59,
                -64, 93, -29, -32, 75, 9, -81, 20, 127, -24, -106, -77,
                -48, 24, -82, 123, 16, -83, 51, 49, 123, 89, 38, -79,
                79, -40, 47, 47, 0, 40, -57, 123, 96, -3, 0, 68,
                -7, -87, 15, -89, -38, 123, 54, 6, 61, 58, -122, -63,
                -80, 56, -111, 46, -37, -7, -58, -119, -17, 120, -124, -8,
                -106, -120, 62, -128, 78, 125, -93, -103, -8, 11, 12, 10,
                -65, 118, -99, -26, -112, 46, 66, -95, -48, -113, 49, -126,
                59, 4, -119, -105, 104, 24, -117, -124, 5, -58, 123, 96 });
        PlayScreen.altCommandLabel = decodeString(new byte[] {});
        PlayScreen.emptyInput = decodeString(new byte[] {});
        PlayScreen.guestPrefix = decodeString(new byte[] {});
        PlayScreen.hLabel = decodeString(new byte[] {});
        PlayScreen.musicKey = decodeString(new byte[] {});
        PlayScreen.storeUrl = decodeString(new byte[] {});
        PlayScreen.settingKey = decodeString(new byte[] { 51, -87, 31, -35, 118, 9, 78, 9, -73, 32, 0, -12 });
        PlayScreen.okLabel = decodeString(new byte[] {});
        PlayScreen.cancelLabel = decodeString(new byte[] {});
        PlayScreen.userKey = decodeString(new byte[] {});
        PlayScreen.confirmText = decodeString(new byte[] {
                -51, 59, 92, 119, 114, 72, 67, 9, -22, -19, 98, -39,
                -7, -47, -20, -84, -96, 120, 22, 11, 67, 89, 21, 125,
                33, 0, 50, 108, -22, -39, 67, 45, 79, 124, -43, 87,
                -35, 113, -24, -88, 20, 61, -34, -54, 106, 50, -101, -101,
                74, 75, -45, -73, 48, -12, -75, -63, 92, 94, -110, -52,
                -110, 111, -26, 58, 118, -29, 11, 16, 48, -120, -68, 82,
                38, 30, 21, -103, -65, 10, -59, -127, 20, 104, 34, -89,
                78, -39, 85, 97, -93, 110, 25, -70, -41, 25, 10, 18,
                76, 50, -115, 11, -128, 99, 38, 106, 32, 10, 2, 95,
                -42, -59, 15, 25, 28, 98, -127, -38, 112, -77, -10, -62,
                -106, -74, -2, -66, -108 });
        PlayScreen.helpUrl = decodeString(new byte[] {
                55, -84, 26, 38, -66, 63, -113, 21, 76, 107, 85, 110,
                -7, -45, 108, 119, -6, 112, -25, -11, 92, 110, 0, 127,
                33, 46, -125, -71, 72, 2, 73, 86, -120, 48, 112, -58,
                -120, 88, 63, -73, -47, 79, 38, -62, 65, 54, -103, -42,
                -103, -52, -121, 99, -26, -11, -93, -122, 12, -67, 18, 4,
                116, -50, 106 });
        PlayScreen.leaveText = decodeString(new byte[] {});
        PlayScreen.titleText = decodeString(new byte[] {});
    }
    
    /**
     * Unmixes each byte using its index and a position-indexed key table, checks the 16-bit
     * checksum held in the last two bytes, and returns the UTF-8 text, or an empty string if the
     * checksum fails or the bytes cannot be converted.
     */
    private static String decodeString(final byte[] array) {
        final int length = (PlayScreen.opaqueInt == PlayScreen.opaqueInt) ? 1 : 0;
        if (length == 0) {
            return null;
        }
        // The two trailing checksum bytes are excluded from the decoded text.
        final int n = array.length - 2;
        final byte[] array2 = new byte[n];
        final byte[] array3 = {};
        for (int i = 0; i < n; ++i) {
            array2[i] = (byte)((((array[i] & 0xFF) ^ i * 13 & 0xFF) ^ (array3[i * 7 + 3 & 0xF] & 0xFF)) - (array3[i & 0xF] & 0xFF) & 0xFF);
        }
        // the last two bytes carry a 16-bit checksum of the decoded text
        int n2 = 0;
        for (int j = 0; j < n; ++j) {
            // Rolling hash kept to 16 bits; for decoded bytes 65 and 66 it gives 65, then 65*31+66
            // = 2081, so the trailing pair must be 8 and 33 (8*256+33).
            n2 = n2 * 31 + (array2[j] & 0xFF) & 0xFFFF;
        }
        if (n2 != ((array[n] & 0xFF) << 8 | (array[n + 1] & 0xFF))) {
            return "";
        }
        // Any conversion failure falls back to an empty string rather than raising.
        try {
            return new String(array2, 0, n, "UTF-8");
        }
        catch (Exception ex) {
            return "";
        }
    }
    
    /**
     * Runs each time the screen is shown again: resets mode, layout, menus and the left command.
     */
    @Override
    public final void activate() {
        if (PlayScreen.opaqueInt == PlayScreen.opaqueInt) {
            // The key record is only written when missing, so a code created earlier survives
            // later activations.
            if (RMS.readRecord(PlayScreen.userKey) == null) {
                RMS.writeRecord(PlayScreen.userKey, GameMenuScreen.generateKeyCode());
            }
            this.displayOffset = intTable[0];
            this.multiplayer = (intTable[1] != 0);
            World.viewHeight = GameScreen.screenHeight;
            // When the current layout id equals entry 2 it switches to entry 1; otherwise it uses
            // the alignByte chosen in the constructor.
            if (GameScreen.layoutId == intTable[2]) {
                GameScreen.setLayout(intTable[1]);
            }
            else {
                GameScreen.setLayout(TileMap.alignByte);
            }
            // Called after the layout and view height change so the base class activates with the
            // new geometry.
            super.activate();
            if (World.pendingTask != null) {
                World.pendingTask = null;
            }
            // A non-null dialog manager is swapped for a fresh ScrollMenu, dropping any items it
            // held; a null one stays null.
            if (GameScreen.dialogManager != null) {
                GameScreen.dialogManager = new ScrollMenu();
            }
            GameScreen.soundOn = (intTable[1] != 0);
            // Replaces whichever left command was set, such as the play command from event 1002,
            // with the quit command.
            this.leftItem = (this.currentCommand = new UiElement(EncodedStrings.labelQuit, this, intTable[3], null));
            // Clears queued world events so none queued before activation are processed on this
            // screen.
            World.eventQueue.removeAllElements();
        }
    }
    
    @Override
    public final void onHide() {
        if (PlayScreen.opaqueInt == PlayScreen.opaqueInt) {
            super.onHide();
        }
    }
    
    /**
     * Each int is built big-endian from four characters; for example the characters 0, 0, 1, 2
     * give 1*256+2 = 258.
     */
    private static void initIntTable() {
        final int length = (PlayScreen.opaqueInt == PlayScreen.opaqueInt) ? 1 : 0;
        if (length == 0) {
            return;
        }
        // every four characters of the source string form one big-endian int
        final String intTableSource = PlayScreen.intTableSource;
        // Integer division drops any trailing characters that do not fill a whole group of four.
        final int length2 = intTableSource.length() / 4;
        PlayScreen.intTable = new int[length2];
        for (int i = 0; i < length2; ++i) {
            PlayScreen.intTable[i] = (intTableSource.charAt(i * 4) << 24 | intTableSource.charAt(i * 4 + 1) << 16 | intTableSource.charAt(i * 4 + 2) << 8 | intTableSource.charAt(i * 4 + 3));
        }
    }
    
    /**
     * Per-frame update: advances timers and animation, ticks visible fields and picks soft keys.
     */
    @Override
    public final void onShow() {
        if (PlayScreen.opaqueInt == PlayScreen.opaqueInt) {
            // The timer grows by entry 4 per frame and wraps back to entry 11 once it passes a
            // bound that scales with screen width.
            if ((World.timer += intTable[4]) > GameScreen.screenWidth * intTable[21] + intTable[11]) {
                World.timer = intTable[11];
            }
            // The two extra rows are only ticked in multiplayer mode, matching what paint draws.
            this.itemNew.tick();
            this.itemScore.tick();
            if (this.multiplayer) {
                this.itemLevel.tick();
                this.itemExit.tick();
            }
            // Moves a fraction of the remaining gap each frame; with a shift of 1, a gap of 40
            // closes by 20, then 10, then 5.
            if (this.scrollOffset != this.displayOffset) {
                this.displayOffset += this.scrollOffset - this.displayOffset >> intTable[4];
            }
            // On large screens the right soft key is reassigned here every frame, so it overrides
            // the input view handleInput picks; smaller screens change only the centre key.
            if (GameScreen.largeScreen) {
                this.centerItem = null;
                if (this.multiplayer) {
                    this.rightItem = this.hiddenCommand;
                }
                else {
                    this.rightItem = this.normalCommand;
                }
            }
            else if (this.multiplayer) {
                this.centerItem = this.hiddenCommand;
            }
            else if (this.selection == intTable[2]) {
                this.centerItem = this.pauseCommand;
                if (this.useAltLayout) {
                    this.centerItem.text = EncodedStrings.labelResume;
                }
                else {
                    this.centerItem.text = EncodedStrings.labelPause;
                }
            }
            else {
                this.centerItem = this.normalCommand;
            }
            // Bounce motion, active while targetY is non-negative: baseY moves by moveStep times
            // targetY, and moveStep flips sign when targetY reaches zero or baseY goes above zero.
            if (this.targetY >= 0) {
                this.baseY += this.moveStep * this.targetY;
                this.targetY += this.moveStep * this.speed;
                if (this.targetY <= 0) {
                    this.moveStep = -this.moveStep;
                }
                if (this.baseY > 0) {
                    this.moveStep = -this.moveStep;
                    this.targetY -= intTable[2] * this.speed;
                }
            }
            // A negative levelIndex turns this off; otherwise every entry-11 frames it steps to
            // the next story page, wraps to entry 1 past the end, and rewraps that page to the
            // screen width minus entry 28.
            if (this.levelIndex >= 0 && GameScreen.frameCounter % intTable[11] == 0) {
                this.levelIndex += intTable[4];
                if (this.levelIndex >= EncodedStrings.storyPages.length) {
                    this.levelIndex = intTable[1];
                }
                this.lines = BitmapFont.fontVariantI.wrapText(EncodedStrings.storyPages[this.levelIndex], GameScreen.screenWidth - intTable[28]);
            }
        }
    }
    
    /**
     * Handles row selection and touches before letting the base class process commands.
     */
    @Override
    public final void handleInput() {
        if (PlayScreen.opaqueInt == PlayScreen.opaqueInt) {
            // The two key slots at entries 2 and 40 move the selection down and up through 0 to
            // entry 21, wrapping at both ends.
            if (GameScreen.keyPressed[intTable[2]]) {
                this.selection -= intTable[4];
                if (this.selection < 0) {
                    this.selection = intTable[21];
                }
            }
            else if (GameScreen.keyPressed[intTable[40]]) {
                this.selection += intTable[4];
                if (this.selection > intTable[21]) {
                    this.selection = intTable[1];
                }
            }
            // Focus changes only when one of those keys was pressed; exactly the selected row gets
            // focus and its input view becomes the right soft key, while in single mode the rows
            // above 1 leave both extra rows untouched.
            if (GameScreen.keyPressed[intTable[2]] || GameScreen.keyPressed[intTable[40]]) {
                GameScreen.clearFlags();
                if (this.selection == intTable[4]) {
                    this.itemNew.focused = (intTable[1] != 0);
                    this.itemScore.focused = (intTable[4] != 0);
                    this.itemLevel.focused = (intTable[1] != 0);
                    this.itemExit.focused = (intTable[1] != 0);
                    this.rightItem = this.itemScore.inputView;
                }
                else if (this.selection == 0) {
                    this.itemNew.focused = (intTable[4] != 0);
                    this.itemScore.focused = (intTable[1] != 0);
                    this.itemLevel.focused = (intTable[1] != 0);
                    this.itemExit.focused = (intTable[1] != 0);
                    this.rightItem = this.itemNew.inputView;
                }
                else {
                    this.itemNew.focused = (intTable[1] != 0);
                    this.itemScore.focused = (intTable[1] != 0);
                    if (this.multiplayer) {
                        if (this.selection == intTable[2]) {
                            this.itemLevel.focused = (intTable[4] != 0);
                            this.itemExit.focused = (intTable[1] != 0);
                            this.rightItem = this.itemLevel.inputView;
                        }
                        else if (this.selection == intTable[21]) {
                            this.itemExit.focused = (intTable[4] != 0);
                            this.itemLevel.focused = (intTable[1] != 0);
                            this.rightItem = this.itemExit.inputView;
                        }
                    }
                }
            }
            // A touch inside a row's box selects that row; in single mode a touch outside both
            // rows may hit the toggle box below the middle of the screen.
            if (GameScreen.touchActive) {
                if (GameScreen.isPointInAlt(this.itemNew.left, this.itemNew.top, this.itemNew.width, this.itemNew.height)) {
                    this.selection = intTable[1];
                }
                else if (GameScreen.isPointInAlt(this.itemScore.left, this.itemScore.top, this.itemScore.width, this.itemScore.height)) {
                    this.selection = intTable[4];
                }
                else {
                    if (this.multiplayer) {
                        if (GameScreen.isPointInAlt(this.itemLevel.left, this.itemLevel.top, this.itemLevel.width, this.itemLevel.height)) {
                            this.selection = intTable[2];
                        }
                        else if (GameScreen.isPointInAlt(this.itemExit.left, this.itemExit.top, this.itemExit.width, this.itemExit.height)) {
                            this.selection = intTable[21];
                        }
                    }
                    else if (GameScreen.isPointInAlt(this.itemNew.left - intTable[19], GameScreen.halfHeight + intTable[28], intTable[13], intTable[19])) {
                        // Sets useAltLayout from the low bit of entry 4 when it is false, or of
                        // entry 1 when it is true, so its new value comes entirely from the table.
                        this.useAltLayout = !this.useAltLayout ? ((intTable[4] & 0x1) != 0x0) : ((intTable[1] & 0x1) != 0x0);
                    }
                    // Reached for any touch outside the first two rows, whether or not a lower box
                    // was hit, so it can override a row chosen just above.
                    this.selection = intTable[2];
                }
            }
            // Flags are cleared after the base class has read them so a single key press is not
            // handled again next frame.
            super.handleInput();
            GameScreen.clearFlags();
        }
    }
    
    /**
     * Clears to a solid colour, then draws either the form or the story page, and lets the base
     * class draw on top last.
     */
    @Override
    public final void paint(final ScaledGraphics scaledGraphics) {
        if (PlayScreen.opaqueInt == PlayScreen.opaqueInt) {
            scaledGraphics.setColor(intTable[1]);
            scaledGraphics.fillRect(intTable[1], intTable[1], GameScreen.screenWidth, GameScreen.screenHeight);
            // Anchor for the logo above the first row, nudged down 5 pixels on short screens.
            int n = this.itemNew.top - intTable[29];
            if (GameScreen.screenHeight <= intTable[30]) {
                n += 5;
            }
            // The form is drawn only when no overlay screen is active; with an overlay, only the
            // story lines are drawn.
            if (GameScreen.activeScreen == null) {
                if (this.multiplayer) {
                    WidgetRenderer.drawPanel(GameScreen.halfWidth - intTable[31], this.itemNew.top - intTable[32], intTable[33], intTable[34], scaledGraphics);
                }
                else {
                    WidgetRenderer.drawPanel(GameScreen.halfWidth - intTable[31], this.itemNew.top - intTable[32], intTable[33], intTable[35], scaledGraphics);
                }
                // The logo is optional: it is skipped when not loaded or on screens no taller than
                // entry 18.
                if (GameScreen.screenHeight > intTable[18] && PlayScreen.logoImage != null) {
                    scaledGraphics.drawImage(PlayScreen.logoImage, GameScreen.halfWidth, n - intTable[2], intTable[21]);
                }
                this.itemNew.paint(scaledGraphics);
                this.itemScore.paint(scaledGraphics);
                if (this.multiplayer) {
                    this.itemLevel.paint(scaledGraphics);
                    this.itemExit.paint(scaledGraphics);
                }
                // Resets the clip to the full screen so the hint text drawn next is bounded only
                // by the screen edges.
                scaledGraphics.setClip(intTable[1], intTable[1], GameScreen.screenWidth, GameScreen.screenHeight);
                // Wide screens draw placeholder hints inside each empty field, using one font when
                // focused and another when not; narrow screens draw short labels to the left of
                // the fields.
                if (GameScreen.screenWidth > intTable[12]) {
                    if (this.itemNew.getText().equals("")) {
                        if (!this.itemNew.focused) {
                            BitmapFont.fontVariantF.drawString(scaledGraphics, EncodedStrings.hintName1, this.itemNew.left + intTable[8], this.itemNew.top + intTable[36], intTable[1]);
                        }
                        else {
                            BitmapFont.fontVariantK.drawString(scaledGraphics, EncodedStrings.hintName1, this.itemNew.left + intTable[8], this.itemNew.top + intTable[36], intTable[1]);
                        }
                    }
                    if (this.itemScore.getText().equals("")) {
                        if (!this.itemScore.focused) {
                            BitmapFont.fontVariantF.drawString(scaledGraphics, EncodedStrings.hintName2, this.itemScore.left + intTable[8], this.itemScore.top + intTable[36], intTable[1]);
                        }
                        else {
                            BitmapFont.fontVariantK.drawString(scaledGraphics, EncodedStrings.hintName2, this.itemScore.left + intTable[8], this.itemScore.top + intTable[36], intTable[1]);
                        }
                    }
                    if (this.multiplayer) {
                        if (this.itemLevel.getText().equals("")) {
                            if (!this.itemLevel.focused) {
                                BitmapFont.fontVariantF.drawString(scaledGraphics, EncodedStrings.hintPassword2, this.itemLevel.left + intTable[8], this.itemLevel.top + intTable[36], intTable[1]);
                                BitmapFont.fontVariantF.drawString(scaledGraphics, EncodedStrings.hintName2, this.itemLevel.left + intTable[37], this.itemLevel.top + intTable[36], intTable[1]);
                            }
                            else {
                                BitmapFont.fontVariantK.drawString(scaledGraphics, EncodedStrings.hintPassword2, this.itemLevel.left + intTable[8], this.itemLevel.top + intTable[36], intTable[1]);
                                BitmapFont.fontVariantK.drawString(scaledGraphics, EncodedStrings.hintName2, this.itemLevel.left + intTable[37], this.itemLevel.top + intTable[36], intTable[1]);
                            }
                        }
                        if (this.itemExit.getText().equals("")) {
                            if (!this.itemExit.focused) {
                                BitmapFont.fontVariantF.drawString(scaledGraphics, PlayScreen.hLabel, this.itemExit.left + intTable[8], this.itemExit.top + intTable[8], intTable[1]);
                            }
                            else {
                                BitmapFont.fontVariantK.drawString(scaledGraphics, PlayScreen.hLabel, this.itemExit.left + intTable[8], this.itemExit.top + intTable[8], intTable[1]);
                            }
                        }
                    }
                }
                else {
                    if (this.itemNew.getText().equals("")) {
                        BitmapFont.fontVariantF.drawString(scaledGraphics, EncodedStrings.shortName1, this.itemNew.left - intTable[22], this.itemNew.top + intTable[36], intTable[1]);
                    }
                    if (this.itemScore.getText().equals("")) {
                        BitmapFont.fontVariantF.drawString(scaledGraphics, EncodedStrings.shortName2, this.itemScore.left - intTable[22], this.itemScore.top + intTable[36], intTable[1]);
                    }
                    // In the narrow layout the multiplayer labels are drawn whether or not those
                    // fields hold text.
                    if (this.multiplayer) {
                        BitmapFont.fontVariantF.drawString(scaledGraphics, EncodedStrings.shortPassword, this.itemLevel.left - intTable[22], this.itemLevel.top - intTable[4], intTable[1]);
                        BitmapFont.fontVariantF.drawString(scaledGraphics, EncodedStrings.shortName2, this.itemLevel.left - intTable[22], this.itemLevel.top + intTable[38], intTable[1]);
                        BitmapFont.fontVariantF.drawString(scaledGraphics, PlayScreen.hLabel, this.itemExit.left - intTable[22], this.itemExit.top + intTable[8], intTable[1]);
                    }
                }
            }
            else if (this.lines != null) {
                // Story lines are stacked entry 39 pixels apart, starting just above the first
                // field row.
                for (int i = intTable[1]; i < this.lines.length; ++i) {
                    BitmapFont.fontVariantI.drawStringWithFont(scaledGraphics, this.lines[i], GameScreen.screenWidth / intTable[2], this.itemNew.top - intTable[32] + i * intTable[39], intTable[2], BitmapFont.fontVariantK);
                }
            }
            // Drawn last so the soft-key commands appear over the form.
            super.paint(scaledGraphics);
        }
    }
    
    /**
     * A key goes to the first focused field in row order, with the extra rows eligible only in
     * multiplayer, and then always reaches the base class too.
     */
    @Override
    public final void onKeyPressed(final int keyCode) {
        if (PlayScreen.opaqueInt == PlayScreen.opaqueInt) {
            if (this.itemNew.focused) {
                this.itemNew.handleKey(keyCode);
            }
            else if (this.itemScore.focused) {
                this.itemScore.handleKey(keyCode);
            }
            else if (this.multiplayer && this.itemLevel.focused) {
                this.itemLevel.handleKey(keyCode);
            }
            else if (this.multiplayer && this.itemExit.focused) {
                this.itemExit.handleKey(keyCode);
            }
            super.onKeyPressed(keyCode);
        }
    }
    
    /**
     * Returns null until a PlayScreen has been constructed.
     */
    public static PlayScreen getInstance() {
        if (PlayScreen.opaqueInt == PlayScreen.opaqueInt) {
            return PlayScreen.instance;
        }
        return null;
    }
    
    /**
     * Like activate, but it calls the base activate directly, so it neither creates the key record
     * nor clears the event queue, and it sets the left command to the alternate label.
     */
    public final void resetLevel(final boolean b) {
        if (PlayScreen.opaqueInt == PlayScreen.opaqueInt) {
            this.multiplayer = (intTable[4] != 0);
            this.displayOffset = intTable[0];
            World.viewHeight = GameScreen.screenHeight;
            if (GameScreen.layoutId == intTable[2]) {
                GameScreen.setLayout(intTable[1]);
            }
            else {
                GameScreen.setLayout(TileMap.alignByte);
            }
            super.activate();
            if (World.pendingTask != null) {
                World.pendingTask = null;
            }
            if (GameScreen.dialogManager != null) {
                GameScreen.dialogManager = new ScrollMenu();
            }
            GameScreen.soundOn = (intTable[1] != 0);
            this.leftItem = (this.currentCommand = new UiElement(PlayScreen.altCommandLabel, this, intTable[5], null));
        }
    }
    
    /**
     * Shows connecting and waiting status, sends login info, then sends the given text with the
     * second and fourth field texts in one message.
     */
    private void saveRecord(final String s) {
        if (PlayScreen.opaqueInt == PlayScreen.opaqueInt) {
            GameMidlet.platform = GameMidlet.platforms[intTable[1]];
            GameScreen.showStatus(EncodedStrings.msgConnecting);
            GameScreen.updateStatus(intTable[21]);
            GameScreen.showStatus(EncodedStrings.msgWait);
            PacketSender.getInstance().sendLoginInfo();
            PacketSender.getInstance().sendTripleUtf(s, this.itemScore.getText(), this.itemExit.getText());
        }
    }
    
    /**
     * Applies the sound flag at once and stores it under musicKey as entry 4 for on and entry 2
     * for off.
     */
    private static void setMusicEnabled(final boolean soundOn) {
        if (PlayScreen.opaqueInt == PlayScreen.opaqueInt) {
            GameScreen.soundOn = soundOn;
            RMS.writeRecord(PlayScreen.musicKey, soundOn ? intTable[4] : intTable[2]);
        }
    }
    
    /**
     * Dispatches command ids from this screen's commands and prompts; unknown ids are ignored.
     */
    @Override
    public final void handleEvent(final int eventType, final Object data) {
        if (PlayScreen.opaqueInt == PlayScreen.opaqueInt) {
            switch (eventType) {
                case 3000: {
                    setMusicEnabled(intTable[1] != 0);
                    GameScreen.clearInputs();
                    break;
                }
                case 3001: {
                    setMusicEnabled(intTable[4] != 0);
                    GameScreen.clearInputs();
                    break;
                }
                case 4000: {
                    this.saveRecord(this.itemNew.getText());
                    break;
                }
                case 4001: {
                    this.saveRecord(this.itemNew.getText());
                    break;
                }
                // Leaves multiplayer mode, puts focus back on the name field and restores the left
                // command saved in currentCommand.
                case 10021: {
                    this.multiplayer = (intTable[1] != 0);
                    this.itemLevel.focused = (intTable[1] != 0);
                    this.itemScore.focused = (intTable[1] != 0);
                    this.itemNew.focused = (intTable[4] != 0);
                    this.rightItem = this.itemNew.inputView;
                    this.leftItem = this.currentCommand;
                    break;
                }
                case 10041: {
                    RMS.writeRecord(PlayScreen.settingKey, intTable[1]);
                    GameScreen.showDialogWithId(EncodedStrings.msgSaved, intTable[54], null);
                    break;
                }
                case 10042: {
                    RMS.writeRecord(PlayScreen.settingKey, intTable[4]);
                    GameScreen.showDialogWithId(EncodedStrings.msgSaved, intTable[54], null);
                    break;
                }
                // Saves a setting and then ends the MIDlet, so nothing after notifyDestroyed
                // should be relied on to run.
                case 10061: {
                    GameScreen.clearInputs();
                    MenuScreen2.saveSetting(intTable[6]);
                    GameMidlet.instance.notifyDestroyed();
                    break;
                }
                case 20041: {
                    // Reads the typed name from the shared input panel before clearing inputs,
                    // since clearing first would lose it.
                    this.pendingName = GameScreen.inputPanel.input.getText().toString();
                    GameScreen.clearInputs();
                    if (this.pendingName.equals("")) {
                        GameScreen.showMessage(EncodedStrings.msgNameRequired);
                        break;
                    }
                    // Both prompt buttons come back here with ids from entries 55 and 56.
                    final String promptSave = EncodedStrings.promptSave;
                    final UiElement uiElement = new UiElement(EncodedStrings.labelSave, this, intTable[55], null);
                    final UiElement uiElement2 = new UiElement(EncodedStrings.labelCancel, this, intTable[56], null);
                    GameScreen.showPrompt(promptSave, uiElement, uiElement2);
                    break;
                }
                case 20051: {
                    World.getMenuScreen().activate();
                    break;
                }
                case 20052: {
                    GameMidlet.openUrl(PlayScreen.helpUrl);
                    break;
                }
                case 2000: {
                    // Copies credentials into GameMenuScreen only when both are non-empty; the
                    // effects manager starts either way.
                    if (!this.itemNew.getText().equals("") && !this.itemScore.getText().equals("")) {
                        GameMenuScreen.pendingUser = this.itemNew.getText();
                        GameMenuScreen.pendingPassword = this.itemScore.getText();
                    }
                    GameScreen.effectsManager.start();
                    break;
                }
                case 2001: {
                    if (this.useAltLayout) {
                        this.useAltLayout = (intTable[1] != 0);
                        break;
                    }
                    this.useAltLayout = (intTable[4] != 0);
                    break;
                }
                case 2002: {
                    // Checks run in a fixed order and stop at the first failure: name present,
                    // name characters accepted by isInputChar, second and third fields present,
                    // name length at least entry 8, then second and third fields equal.
                    if (this.itemNew.getText().equals("")) {
                        GameScreen.showMessage(EncodedStrings.msgNameRequired);
                        break;
                    }
                    final char[] charArray = this.itemNew.getText().toCharArray();
                    for (int n2 = intTable[1]; n2 < charArray.length; ++n2) {
                        if (!TextInputField.isInputChar(charArray[n2])) {
                            GameScreen.showMessage(EncodedStrings.msgBadChars);
                            // return ends handleEvent outright, which here has the same effect as
                            // break since no code follows the switch.
                            return;
                        }
                    }
                    if (this.itemScore.getText().equals("")) {
                        GameScreen.showMessage(EncodedStrings.msgSecondNameRequired);
                        break;
                    }
                    if (this.itemLevel.getText().equals("")) {
                        GameScreen.showMessage(EncodedStrings.msgPasswordRequired);
                        break;
                    }
                    this.itemLevel.getText().equals("");
                    if (this.itemNew.getText().length() < intTable[8]) {
                        GameScreen.showMessage(EncodedStrings.msgPasswordShort);
                        break;
                    }
                    if (!this.itemScore.getText().equals(this.itemLevel.getText())) {
                        GameScreen.showMessage(EncodedStrings.msgPasswordMismatch);
                        break;
                    }
                    // A non-empty fourth field leads to an options panel made active as the
                    // overlay; an empty one leads to a plain confirmation prompt.
                    if (!this.itemExit.getText().equals("")) {
                        final TimedMessagePanel promptScreen = GameScreen.promptScreen;
                        final String s = EncodedStrings.teamLabels[intTable[1]] + " " + this.itemNew.getText();
                        final String obj = EncodedStrings.teamLabels[intTable[4]];
                        final String textCandidate2 = s + ", " + obj;
                        final UiElement uiElement3 = new UiElement(EncodedStrings.labelYes, this, intTable[50], null);
                        final UiElement uiElement4 = null;
                        // Cancel buttons name GameScreen as receiver, so cancelling is handled
                        // there rather than in this method.
                        final UiElement uiElement5 = new UiElement(EncodedStrings.labelCancel, GameScreen.instance, intTable[49], null);
                        promptScreen.showOptions(textCandidate2, uiElement3, uiElement4, uiElement5);
                        GameScreen.activeScreen = GameScreen.promptScreen;
                        break;
                    }
                    final String confirmText = PlayScreen.confirmText;
                    final UiElement uiElement6 = new UiElement(EncodedStrings.labelStart, this, intTable[51], null);
                    final UiElement uiElement7 = new UiElement(EncodedStrings.labelCancel, GameScreen.instance, intTable[49], null);
                    GameScreen.showPrompt(confirmText, uiElement6, uiElement7);
                    break;
                }
                case 2003: {
                    GameMidlet.openUrl(PlayScreen.helpUrl);
                    break;
                }
                case 2004: {
                    final String promptEnterCode = EncodedStrings.promptEnterCode;
                    final UiElement uiElement8 = new UiElement(EncodedStrings.labelNew, this, intTable[52], null);
                    // The input dialog's confirm id comes from entry 52; the name typed there is
                    // read later by event 20041.
                    GameScreen.inputPanel.showInputDialog(promptEnterCode, uiElement8, intTable[1]);
                    break;
                }
                case 2005: {
                    final String leaveText = PlayScreen.leaveText;
                    final UiElement uiElement11 = new UiElement(EncodedStrings.labelNew, this, intTable[53], null);
                    final UiElement uiElement12 = new UiElement(EncodedStrings.labelCancel, GameScreen.instance, intTable[49], null);
                    GameScreen.showPrompt(leaveText, uiElement11, uiElement12);
                    break;
                }
                // Enters multiplayer mode as set by entry 4, focuses the name field only, and
                // replaces the left key with the play command.
                case 1002: {
                    this.multiplayer = (intTable[4] != 0);
                    this.itemLevel.focused = (intTable[1] != 0);
                    this.itemExit.focused = (intTable[1] != 0);
                    this.itemScore.focused = (intTable[1] != 0);
                    this.itemNew.focused = (intTable[4] != 0);
                    this.rightItem = this.itemNew.inputView;
                    this.leftItem = new UiElement(EncodedStrings.labelPlay, this, intTable[41], null);
                    break;
                }
                case 1003: {
                    // Any failure from platformRequest is caught and dropped, so the screen stays
                    // as it was.
                    try {
                        GameMidlet.instance.platformRequest(PlayScreen.storeUrl);
                    }
                    catch (Exception ex) {}
                    break;
                }
                case 1004: {
                    // Builds the options menu each time: a sound item only on small screens,
                    // labelled from the stored setting, then options, and exit only while this
                    // screen is current.
                    final SyncVector setItems = new SyncVector();
                    final int int1 = RMS.readInt(PlayScreen.settingKey);
                    if (!GameScreen.largeScreen) {
                        if (int1 == intTable[4]) {
                            setItems.addElement(new UiElement(EncodedStrings.labelSoundOn, this, intTable[42], null));
                        }
                        else {
                            setItems.addElement(new UiElement(EncodedStrings.labelSoundOff, this, intTable[43], null));
                        }
                    }
                    setItems.addElement(new UiElement(EncodedStrings.labelOptions, this, intTable[44], null));
                    if (GameScreen.currentScreen == this) {
                        setItems.addElement(new UiElement(EncodedStrings.labelExit, this, intTable[45], null));
                    }
                    // Replaces the dialog manager's items with the list just built.
                    GameScreen.dialogManager.setItems(setItems);
                    break;
                }
                case 1005: {
                    final String promptQuit = EncodedStrings.promptQuit;
                    final UiElement uiElement13 = new UiElement(PlayScreen.okLabel, this, intTable[46], null);
                    final UiElement uiElement14 = new UiElement(PlayScreen.cancelLabel, this, intTable[47], null);
                    GameScreen.showPrompt(promptQuit, uiElement13, uiElement14);
                    break;
                }
                case 1006: {
                    final String promptReset = EncodedStrings.promptReset;
                    final UiElement uiElement15 = new UiElement(EncodedStrings.labelYes, this, intTable[48], null);
                    final UiElement uiElement16 = new UiElement(EncodedStrings.labelCancel, GameScreen.getInstance(), intTable[49], null);
                    GameScreen.showPrompt(promptReset, uiElement15, uiElement16);
                    break;
                }
                case 1009: {
                    // Wipes every stored record, including the key record that activate recreates
                    // only when it is missing.
                    RMS.clearAll();
                    break;
                }
                case 200421: {
                    GameScreen.clearInputs();
                    // Uses the name stored by event 20041, so that event must have run first with
                    // a non-empty name.
                    final String pendingName = this.pendingName;
                    GameMidlet.platform = GameMidlet.platforms[intTable[1]];
                    GameScreen.showStatus(EncodedStrings.msgConnecting);
                    GameScreen.updateStatus(intTable[4]);
                    GameScreen.showStatus(EncodedStrings.msgSending);
                    PacketSender.getInstance().sendBroadcast(pendingName);
                    break;
                }
                case 200422: {
                    // Shows the invite text formatted with the last stored name.
                    GameScreen.showMessage(EncodedStrings.joinKey(EncodedStrings.fmtInvite, this.pendingName));
                    break;
                }
            }
        }
    }
}
