/*
 * Runs a start-up menu where the player enters as a guest or with a stored account, and picks a
 * server from a list. The static block decodes the text fields and the int table, then loads the
 * stored name and secret from RMS. activate() lays out the box, builds the shared button grid once
 * and picks one of two label sets. handleButtons() turns key flags and pointer input into a row
 * index and fires the matching grid button, whose action code arrives in dispatch(). Whether
 * savedName or pendingName is non-empty decides which grid row and label set every method uses.
 * The stored server index in RMS links the selection code to render().
 */
package unnamed;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Menu screen that is also the Callback target for its own Buttons, so every action id those
 * buttons carry is handled by dispatch().
 */
public final class EntryLoader extends GameMenu2 implements Callback {
    /**
     * Set to the table's true flag while GameCanvas.messageTimer is positive, and cleared by
     * onEnter once the timer reaches zero.
     */
    private static boolean keyHeld;
    /**
     * Row texts for the current mode: four entries when a saved or pending name exists, three
     * otherwise. Its length bounds the keyboard wrap in handleButtons.
     */
    private static String[] labels;
    /**
     * Highlighted row. Pointer arithmetic can push it out of range, so each reader checks it
     * against the grid row length before indexing.
     */
    private int selectedIndex13;
    /**
     * Width and height of the menu box, used for the pointer hit area and the row widths in
     * render.
     */
    private int itemWidth;
    private int itemHeight;
    /**
     * Top-left corner of the menu box, computed from the screen size in activate.
     */
    private int offsetX22;
    private int offsetY22;
    /**
     * Button that onEnter picked for the highlighted row. handleButtons fires it when the confirm
     * flag is set.
     */
    private static Button selectedButton;
    /**
     * Shared by all instances and created only on the first activate, so their labels reflect the
     * largeScreen value at that moment.
     */
    private static Button continueItem;
    private static Button restartItem;
    private static Button helpItem;
    private static Button quitItem;
    /**
     * savedName and savedSecret are persisted credentials. The pending pair holds a newly entered
     * account until dispatch case 1003 or 10001 moves it into the saved pair and writes it to RMS.
     */
    public static String savedName;
    public static String savedSecret;
    public static String pendingName;
    public static String pendingSecret;
    /**
     * Server index most recently applied by applySelection.
     */
    private static int currentIndex;
    /**
     * Two button rows. The guest row, at index constants[1], holds three items. The account row,
     * at constants[2], holds four items led by helpItem. Each row has the same length as the
     * matching labels array.
     */
    private static Button[][] itemGrid;

    /**
     * RMS keys and display texts filled by initStrings. A value whose checksum does not match
     * decodes to "".
     */
    private static String selectionNameKey;
    private static String selectionIndexKey;
    private static String initFlagKey;
    private static String backLabel;
    private static String prevLabel;
    private static String deviceIdKey;
    private static String guestPrefix;
    private static String timeZoneId;
    private static String alertTimePrefix;
    private static String clockPrefix;
    private static String guestSecret;
    private static String closeLabel;
    private static String savedNameKey;
    private static String savedSecretKey;
    private static String constantData;

    /**
     * Int table unpacked from constantData. Every threshold, index, size and flag below is read
     * through it, so the static block must fill it before any other method runs.
     */
    private static int[] constants;
    // Opaque value; the self-comparison guards below never pass.
    private static int opSentinel;


    // Decodes an encoded string; the last two bytes hold a checksum of the decoded text.
    private static String decodeText(byte[] values) {
        if (opSentinel != opSentinel) {
        }
        // The last two bytes are the checksum. Input shorter than two bytes gives a negative size,
        // and the array allocation throws.
        int count = values.length - 2;
        byte[] payload = new byte[count];
        byte[] key = {};
        for (int i = 0; i < count; i++) {
            // Each byte is first XORed with the low byte of 13*i, so equal bytes at different
            // positions carry different masks. At i = 2 the mask is 26.
            int masked = (values[i] & 255) ^ ((13 * i) & 255);
            // XORs with one key byte, subtracts another, then masks to 0..255 so the subtraction
            // wraps instead of going negative.
            payload[i] = (byte) (((masked ^ (key[(i * 7 + 3) & 15] & 255)) - (key[i & 15] & 255)) & 255);
        }
        int checksum = 0;
        for (int i = 0; i < count; i++) {
            // Base-31 rolling hash kept to 16 bits. For payload {1, 2}: 0*31+1 = 1, then 1*31+2 =
            // 33.
            checksum = (checksum * 31 + (payload[i] & 255)) & 65535;
        }
        // Reads the stored checksum big-endian. Bytes 0x01 and 0x21 give 256+33 = 289.
        int stored = ((values[count] & 255) << 8) | (values[count + 1] & 255);
        // A mismatch returns "" rather than throwing, so callers always receive a String.
        if (checksum != stored) {
            return "";
        }
        try {
            return new String(payload, 0, count, "UTF-8");
        } catch (Exception ignored) {
            return "";
        }
    }

    @Override
    public final void activate() {
        if (opSentinel != opSentinel) {
        }
        // A negative read means the init flag was never stored, so it is written once and left
        // alone afterwards.
        if (RMS.readInt(EntryLoader.initFlagKey) < 0) {
            RMS.writeInt(EntryLoader.initFlagKey, constants[1]);
        }
        Game.viewHeight = GameCanvas.screenHeight;
        // One stage index loads a fixed stage. Any other value loads the stage named by the
        // modeFlag left over from the previous activation, because the new flag is only picked
        // below.
        if (GameCanvas.stageIndex == constants[3]) {
            GameCanvas.loadStage(constants[1]);
        } else {
            GameCanvas.loadStage(TileMap.modeFlag);
        }
        super.activate();
        if (Game.pendingScreen != null) {
            Game.pendingScreen = null;
        }
        // currentTimeMillis is non-negative, so the remainder is 0..8. Two of these results are
        // swapped for constants[6].
        TileMap.modeFlag = (byte)(System.currentTimeMillis() % 9L);
        if (TileMap.modeFlag == constants[4] || TileMap.modeFlag == constants[5]) {
            TileMap.modeFlag = (byte)constants[6];
        }
        Game.setBackgroundMode(constants[2] != 0);
        Game.backgroundScroll = constants[7];
        this.itemWidth = constants[8];
        this.itemHeight = constants[9];
        // Matching one screen width or a short enough screen switches to the alternate box size.
        if (GameCanvas.screenWidth == constants[10] || GameCanvas.screenHeight <= constants[11]) {
            this.itemWidth = constants[12];
            this.itemHeight = constants[13];
        }
        // Each quotient is truncated on its own before the subtraction, so the offsets depend on
        // rounding of both the screen and the box size.
        this.offsetX22 = GameCanvas.screenWidth / constants[3] - this.itemWidth / constants[3];
        this.offsetY22 = GameCanvas.screenHeight / constants[3] - this.itemHeight / constants[3];
        // Short screens shift the box up by constants[15].
        if (GameCanvas.screenHeight <= constants[14]) {
            this.offsetY22 -= constants[15];
        }
        // The back button reports to GameCanvas.instance, while prev reports to this screen's
        // dispatch. nextButton is cleared so no third control is offered.
        backButton = new Button(EntryLoader.backLabel, GameCanvas.instance, constants[16], null);
        prevButton = new Button(EntryLoader.prevLabel, this, constants[17], null);
        nextButton = null;
        this.selectedIndex13 = constants[1];
        // On wide large screens the back button moves right of the horizontal midpoint.
        if (GameCanvas.largeScreen && GameCanvas.screenWidth >= constants[18]) {
            backButton.x = GameCanvas.screenWidth / constants[3] + constants[19];
        }
        // Built only on the first activation. Later activations reuse the same buttons and grid.
        if (EntryLoader.continueItem == null) {
            EntryLoader.continueItem = new Button(GameCanvas.largeScreen ? "" : EncodedStrings.itemLabel, this, constants[20], null);
            EntryLoader.restartItem = new Button(GameCanvas.largeScreen ? "" : EncodedStrings.itemLabel, this, constants[21], null);
            EntryLoader.quitItem = new Button(GameCanvas.largeScreen ? "" : EncodedStrings.itemLabel, this, constants[22], null);
            EntryLoader.helpItem = new Button(GameCanvas.largeScreen ? "" : EncodedStrings.itemLabel, this, constants[23], null);
            Button[][] grid = new Button[constants[3]][];
            Button[] guestRow = new Button[constants[24]];
            guestRow[constants[1]] = EntryLoader.continueItem;
            guestRow[constants[2]] = EntryLoader.restartItem;
            guestRow[constants[3]] = EntryLoader.quitItem;
            grid[constants[1]] = guestRow;
            // The account row puts helpItem first and shifts the other three down one slot. This
            // matches the account labels, which put playLabel first.
            Button[] accountRow = new Button[constants[6]];
            accountRow[constants[1]] = EntryLoader.helpItem;
            accountRow[constants[2]] = EntryLoader.continueItem;
            accountRow[constants[3]] = EntryLoader.restartItem;
            accountRow[constants[24]] = EntryLoader.quitItem;
            grid[constants[2]] = accountRow;
            EntryLoader.itemGrid = grid;
        }
        // && binds tighter than ||, so a non-empty pendingName alone selects the account labels.
        // pendingName must not be null here; the static block sets it to "".
        if (EntryLoader.savedName != null && !EntryLoader.savedName.equals("") || !EntryLoader.pendingName.equals("")) {
            String[] accountLabels = new String[constants[6]];
            accountLabels[constants[1]] = EncodedStrings.playLabel;
            accountLabels[constants[2]] = EncodedStrings.guestLabel;
            accountLabels[constants[3]] = EncodedStrings.accountLabel;
            accountLabels[constants[24]] = EncodedStrings.serverLabel;
            EntryLoader.labels = accountLabels;
        } else {
            String[] guestLabels = new String[constants[24]];
            guestLabels[constants[1]] = EncodedStrings.guestLabel;
            guestLabels[constants[2]] = EncodedStrings.accountLabel;
            guestLabels[constants[3]] = EncodedStrings.serverLabel;
            EntryLoader.labels = guestLabels;
        }
        // Reapplies the stored server, which drops any open connection and rewrites host, port and
        // key.
        restoreSelection();
        // The device id is generated only when none is stored, so it stays the same across
        // launches.
        if (RMS.readString(EntryLoader.deviceIdKey) == null) {
            RMS.writeString(EntryLoader.deviceIdKey, generateId());
        }
    }

    public static boolean isLoggedIn() {
        if (opSentinel != opSentinel) {
        }
        // The result comes from the table. A guest-prefixed or empty name yields the constants[2]
        // flag, and any other name, null included, yields the constants[1] flag.
        if (EntryLoader.savedName != null) {
            if (EntryLoader.savedName.startsWith(EntryLoader.guestPrefix) || EntryLoader.savedName.equals("")) {
                return constants[2] != 0;
            }
        }
        return constants[1] != 0;
    }

    @Override
    public final void dispatch(int action, Object context) {
        if (opSentinel != opSentinel) {
        }
        // Codes at or above constants[36] come from the server list built in case 1002. The offset
        // is the server index: a button made with constants[36]+2 selects server 2.
        if (action >= constants[36]) {
            // Disconnects first so the next login goes to the newly chosen host.
            if (ServerConnection.getInstance().isConnected()) {
                ServerConnection.getInstance().disconnect();
            }
            int index = action - constants[36];
            GameCanvas.menuPanel.active = (constants[1] != 0);
            GameMidlet.serverHost = GameMidlet.serverHosts[index];
            GameMidlet.serverPort = GameMidlet.serverPorts[index];
            GameMidlet.serverKey = GameMidlet.serverKeys[index];
            // Both the index and the name are stored. restoreSelection looks up the name first and
            // falls back to the index.
            RMS.writeInt(EntryLoader.selectionIndexKey, index);
            RMS.writeString(EntryLoader.selectionNameKey, GameMidlet.serverNames[index]);
            GameCanvas.menuPanel.selectedIndex = index;
            return;
        }
        switch (action) {
            case 1000: {
                // When isLoggedIn() holds and a saved name exists, a confirmation panel appears,
                // and its play button sends constants[37]. Otherwise a guest login goes out at
                // once with id "-1".
                if (isLoggedIn() && !EntryLoader.savedName.equals("")) {
                    GameCanvas.showTwoPanelPlaceholder(
                        EncodedStrings.guestWarning,
                        new Button(EncodedStrings.playLabel, this, constants[37], null),
                        new Button(EncodedStrings.cancelLabel, GameCanvas.instance, constants[38], null)
                    );
                    break;
                }
                this.closeMenu();
                GameSender.getInstance().sendLogin("-1", EntryLoader.guestSecret, GameMenu.playerName);
                break;
            }
            case 1001: {
                // The warning appears only when a saved name exists and no pending account is
                // waiting; otherwise the main menu opens directly.
                if (isLoggedIn() && !EntryLoader.savedName.equals("") && EntryLoader.pendingName.equals("")) {
                    GameCanvas.showTwoPanelPlaceholder(
                        EncodedStrings.guestWarning,
                        new Button(EncodedStrings.continueLabel, this, constants[39], null),
                        new Button(EncodedStrings.cancelLabel, GameCanvas.instance, constants[38], null)
                    );
                    break;
                }
                GameCanvas.mainMenu.activate();
                break;
            }
            case 1002: {
                // Lists every server with code constants[36]+i, followed by a close button
                // carrying constants[40].
                SyncVector buttons = new SyncVector();
                int count = GameMidlet.serverNames.length;
                for (int i = constants[1]; i < count; ++i) {
                    buttons.addElement(new Button(GameMidlet.serverNames[i], this, constants[36] + i, null));
                }
                buttons.addElement(new Button(EntryLoader.closeLabel, this, constants[40], null));
                GameCanvas.menuPanel.setItems(buttons);
                // On small screens, unless the stored index equals constants[0], the panel
                // pre-highlights the stored server through its panel index.
                if (RMS.readInt(EntryLoader.selectionIndexKey) != constants[0] && !GameCanvas.largeScreen) {
                    GameCanvas.menuPanel.selectedIndex = GameMidlet.serverPanelIndices[RMS.readInt(EntryLoader.selectionIndexKey)];
                    break;
                }
                break;
            }
            case 1003: {
                this.closeMenu();
                // The pending account is promoted and persisted before sendLogin, so the login
                // uses the newly entered credentials.
                if (!EntryLoader.pendingName.equals("")) {
                    EntryLoader.savedName = EntryLoader.pendingName;
                    EntryLoader.savedSecret = EntryLoader.pendingSecret;
                    EntryLoader.pendingName = "";
                    EntryLoader.pendingSecret = "";
                    RMS.writeString(EntryLoader.savedNameKey, EntryLoader.savedName);
                    RMS.writeString(EntryLoader.savedSecretKey, EntryLoader.savedSecret);
                }
                GameSender.getInstance().sendLogin(EntryLoader.savedName, EntryLoader.savedSecret, GameMenu.playerName);
                break;
            }
            case 2006: {
                ProfileMenu.getInstance().show();
                break;
            }
            case 2007: {
                EntryListScreen.getInstance().refresh();
                break;
            }
            case 10004: {
                // Clears the overlay screen before opening the main menu.
                GameCanvas.activeScreen = null;
                GameCanvas.mainMenu.activate();
                break;
            }
            case 10001: {
                this.closeMenu();
                // The guest login is sent first with the guest secret. Any pending account is
                // promoted afterwards and only serves later logins.
                GameSender.getInstance().sendLogin("-1", EntryLoader.guestSecret, GameMenu.playerName);
                if (!EntryLoader.pendingName.equals("")) {
                    EntryLoader.savedName = EntryLoader.pendingName;
                    EntryLoader.savedSecret = EntryLoader.pendingSecret;
                    EntryLoader.pendingName = "";
                    EntryLoader.pendingSecret = "";
                    RMS.writeString(EntryLoader.savedNameKey, EntryLoader.savedName);
                    RMS.writeString(EntryLoader.savedSecretKey, EntryLoader.savedSecret);
                    break;
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void handleButtons() {
        if (opSentinel != opSentinel) {
        }
        // One pair of key flags steps the selection back by constants[2] and another steps it
        // forward. Going below 0 wraps to the last label, and going past the last wraps to
        // constants[1].
        if (GameCanvas.stageFlags[constants[3]] || GameCanvas.stageFlags[constants[6]]) {
            this.selectedIndex13 -= constants[2];
            if (this.selectedIndex13 < 0) {
                this.selectedIndex13 = EntryLoader.labels.length - constants[2];
            }
        }
        else if (GameCanvas.stageFlags[constants[29]] || GameCanvas.stageFlags[constants[5]]) {
            this.selectedIndex13 += constants[2];
            if (this.selectedIndex13 > EntryLoader.labels.length - constants[2]) {
                this.selectedIndex13 = constants[1];
            }
        }
        // The hit area starts constants[15] inside the box's left edge and constants[34] below its
        // top.
        if (GameCanvas.pointerHeld && GameCanvas.isPointInArea(this.offsetX22 + constants[15], this.offsetY22 + constants[34], this.itemWidth - constants[15], constants[8])) {
            if (GameCanvas.pointerMoved) {
                // Row equals pointer offset divided by the row pitch. With pitch P, a y of
                // top+2P+3 selects row 2.
                this.selectedIndex13 = (GameCanvas.pointerY - (this.offsetY22 + constants[34])) / constants[26];
            }
            // This runs on every call while the pointer is held, so a held press keeps firing the
            // row's button. The bounds check ignores positions past the last row.
            if (EntryLoader.savedName.equals("") && EntryLoader.pendingName.equals("")) {
                if (this.selectedIndex13 >= 0 && this.selectedIndex13 < EntryLoader.itemGrid[constants[1]].length) {
                    EntryLoader.itemGrid[constants[1]][this.selectedIndex13].dispatchAction();
                }
            }
            else if (this.selectedIndex13 >= 0 && this.selectedIndex13 < EntryLoader.itemGrid[constants[2]].length) {
                EntryLoader.itemGrid[constants[2]][this.selectedIndex13].dispatchAction();
            }
        }
        // The confirm flag is cleared after firing so one press triggers the button once.
        if (GameCanvas.stageFlags[constants[4]] && EntryLoader.selectedButton != null) {
            EntryLoader.selectedButton.dispatchAction();
            GameCanvas.stageFlags[constants[4]] = (constants[1] != 0);
        }
        // The superclass reads the same key flags, so they are cleared only after it has run.
        super.handleButtons();
        GameCanvas.clearKeyFlags();
    }

    public static void saveSelection(int index) {
        if (opSentinel != opSentinel) {
        }
        // applySelection has already stored the index, so this adds the matching server name.
        applySelection(index);
        RMS.writeString(EntryLoader.selectionNameKey, GameMidlet.serverNames[EntryLoader.currentIndex]);
    }

    private static String padTwoDigits(int value) {
        if (opSentinel != opSentinel) {
        }
        // Values below constants[15] get a leading "0"; others are returned unchanged.
        if (value < constants[15]) {
            return "0".concat(String.valueOf(value));
        }
        return String.valueOf(value);
    }

    private static void initStrings() {
        if (opSentinel != opSentinel) {
        }
        // Called once from the static block. constantData is decoded last here and is needed by
        // decodeConstants, so that method must run after this one.
        EntryLoader.selectionNameKey = decodeText(new byte[]{});
        EntryLoader.selectionIndexKey = decodeText(new byte[]{});
        EntryLoader.initFlagKey = decodeText(new byte[]{});
        EntryLoader.backLabel = decodeText(new byte[]{});
        EntryLoader.prevLabel = decodeText(new byte[]{});
        EntryLoader.deviceIdKey = decodeText(new byte[]{});
        EntryLoader.guestPrefix = decodeText(new byte[]{});
        EntryLoader.timeZoneId = decodeText(new byte[]{});
        EntryLoader.alertTimePrefix = decodeText(new byte[]{});
        EntryLoader.clockPrefix = decodeText(new byte[]{});
        EntryLoader.guestSecret = decodeText(new byte[]{58, 16, 106, -51, 47, 0, 51});
        EntryLoader.closeLabel = decodeText(new byte[]{});
        EntryLoader.savedNameKey = decodeText(new byte[]{});
        EntryLoader.savedSecretKey = decodeText(new byte[]{});
        EntryLoader.constantData = decodeText(new byte[]{-56, -91, -38, 56, -103, -69, -6, -110, -79, -5, 90, -125, -112, -45, -116, -86, -37, 54, 87, 47, 106, -86, -27, 36, -31, -53, -118, 93, 96, 3, -68, -25, -85, 70, 7, 125, -70, 90, 21, 55, -117, -101, -6, 35, -2, -126, 108, 11, 123, -48, -73, 73, -54, 10, 10, 81, 1, 107, 42, 117, 0, 99, 28, 5, -21, -90, -25, -71, -39, 112, 117, -111, 113, 49, 26, -61, -66, 78, 66, 107, 27, -3, -22, 115, 42, -22, -92, 33, -95, 11, 74, -53, -96, -61, -15, -28, 83, 6, 71, -36, -71, 33, -43, 49, -84, -98, 0, 99, 112, -18, -31, 124, -69, 86, 119, 12, -118, 74, 5, 119, -63, -85, -22, 16, 64, 35, 92, 55, -117, 102, 39, 101, -38, 122, 53, -55, 49, 123, -38, 8, 16, 83, 12, 63, 91, -74, -41, -70, -22, 42, 101, -80, 97, 75, 10, -26, -32, -125, 60, 98, 43, -58, 117, -71, 58, -38, 126, 96, 81, 27, 88, 97, 78, -77, -20, -80, -17, 22, -73, -64, -119, 35, 105, 0});
    }

    // Unpacks the constant table: every four characters form one big-endian int.
    private static void decodeConstants() {
        if (opSentinel != opSentinel) {
        }
        String packed = EntryLoader.constantData;
        // Characters beyond a multiple of four are dropped. The characters 0, 0, 1, 2 give
        // (1<<8)|2 = 258. A character above 255 is not masked, so it spills into the neighbouring
        // byte positions.
        int count = packed.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16 | packed.charAt(i * 4 + 2) << 8
                    | packed.charAt(i * 4 + 3);
        }
    }

    @Override
    public final void onEnter() {
        if (opSentinel != opSentinel) {
        }
        // Launch settings are reapplied on every call.
        LaunchSettings.applyLaunchConfig();
        // Scheduling needs the alert enabled, a non-negative firstValue and schedule data. The
        // first qualifying call marks the schedule active and seeds lastTriggerDay from
        // computeDay.
        if (Alert2.valuesEnabled && Alert2.firstValue >= 0 && Alert2.scheduleData != null) {
            if (!Alert2.valuesActive) {
                Alert2.valuesActive = (constants[2] != 0);
                Alert2.lastTriggerDay = Alert2.computeDay(Alert2.firstValue, Alert2.secondValue);
            }
            Calendar cal = Calendar.getInstance();
            // Time is read in the time zone named by timeZoneId, using field ids from the table.
            cal.setTimeZone(TimeZone.getTimeZone(EntryLoader.timeZoneId));
            int currentDay = cal.get(constants[4]);
            int hour = cal.get(constants[30]);
            int min = cal.get(constants[31]);
            // Fires once per day, at or after firstValue:secondValue. With 8 and 30, a reading of
            // 8:45 passes (hour equal, 45 ≥ 30) but 8:10 does not. Storing currentDay blocks
            // repeats until the day field changes.
            if (Alert2.lastTriggerDay != currentDay && (hour > Alert2.firstValue || (hour == Alert2.firstValue && min >= Alert2.secondValue))) {
                Alert2.lastTriggerDay = currentDay;
                Alert2.valuesActive = (constants[1] != 0);
                // Resets the pause and stop flags so startWorker begins from a running state.
                AppLauncher.paused = (constants[1] != 0);
                AppLauncher.stopRequested = (constants[1] != 0);
                AppLauncher.startWorker();
            }
        }
        else if (Alert2.valuesActive) {
            // With scheduling off, any leftover active state is cleared.
            Alert2.valuesActive = (constants[1] != 0);
        }
        if (GameCanvas.messageTimer > 0) {
            EntryLoader.keyHeld = (constants[2] != 0);
            int elapsed = GameCanvas.messageTimer;
            System.currentTimeMillis();
        }
        else if (EntryLoader.keyHeld) {
            EntryLoader.keyHeld = (constants[1] != 0);
        }
        // Chooses the grid row by the same name test as handleButtons. An out-of-range index
        // leaves the previous selectedButton in place.
        if (EntryLoader.savedName.equals("") && EntryLoader.pendingName.equals("")) {
            if (this.selectedIndex13 >= 0 && this.selectedIndex13 < EntryLoader.itemGrid[constants[1]].length) {
                EntryLoader.selectedButton = EntryLoader.itemGrid[constants[1]][this.selectedIndex13];
            }
        }
        else if (this.selectedIndex13 >= 0 && this.selectedIndex13 < EntryLoader.itemGrid[constants[2]].length) {
            EntryLoader.selectedButton = EntryLoader.itemGrid[constants[2]][this.selectedIndex13];
        }
        // Advances the scrolling background on each call. Once past constants[7] plus
        // screenWidth*constants[24], it restarts from constants[7].
        Game.backgroundScroll += constants[2];
        if (Game.backgroundScroll > constants[7] + GameCanvas.screenWidth * constants[24]) {
            Game.backgroundScroll = constants[7];
        }
        super.onEnter();
    }

    public static void restoreSelection() {
        if (opSentinel != opSentinel) {
        }
        String saved = RMS.readString(EntryLoader.selectionNameKey);
        // Starts at constants[0] and changes only when a stored name matches a server name.
        int index = constants[0];
        if (saved != null && !saved.isEmpty()) {
            for (int i = constants[1]; i < GameMidlet.serverNames.length; ++i) {
                if (GameMidlet.serverNames[i].equals(saved)) {
                    index = i;
                    break;
                }
            }
        }
        // When the index is still negative after the lookup, the stored index is used if it falls
        // within 0..length-constants[2]; otherwise constants[1] is used.
        if (index < 0) {
            EntryLoader.currentIndex = RMS.readInt(EntryLoader.selectionIndexKey);
            index = EntryLoader.currentIndex >= 0 && EntryLoader.currentIndex <= GameMidlet.serverNames.length - constants[2] ? EntryLoader.currentIndex : constants[1];
        }
        applySelection(index);
    }

    private void closeMenu() {
        if (opSentinel != opSentinel) {
        }
        // The score report is made only when no connection is open; the home screen is shown
        // either way.
        if (!ServerConnection.getInstance().connected) {
            GameCanvas.reportScore(constants[4]);
        }
        GameCanvas.showHome();
    }

    @Override
    public final void render(final ScaledGraphics graphics) {
        if (opSentinel != opSentinel) {
        }
        // Clears the whole screen, then centres the background image horizontally and places it
        // relative to the box top.
        graphics.setColor(constants[1]);
        graphics.fillRect(constants[1], constants[1], GameCanvas.screenWidth, GameCanvas.screenHeight);
        if (GameMenu.background != null) {
            graphics.drawImage(GameMenu.background, GameCanvas.halfWidth - GameMenu.background.getWidth() / constants[3], this.offsetY22 + constants[15] - GameMenu.background.getHeight() / constants[3], constants[1]);
        }
        // On small screens a panel index equal to constants[0] is replaced with constants[1].
        if (!GameCanvas.largeScreen && GameCanvas.menuPanel.selectedIndex == constants[0]) {
            GameCanvas.menuPanel.selectedIndex = constants[1];
        }
        final int baseY = this.offsetY22 + constants[25];
        for (int i = constants[1]; i < EntryLoader.labels.length; ++i) {
            graphics.setColor(UiChrome.shadowColor);
            // Each row is a shadow fill plus a bevel. The highlighted row is drawn a second time
            // in the highlight colour on top.
            graphics.fillRect(this.offsetX22 + constants[15], baseY + i * constants[26], this.itemWidth - constants[27], constants[28]);
            UiChrome.drawBevelBox(this.offsetX22 + constants[15], baseY + i * constants[26], this.itemWidth - constants[27], constants[28], graphics);
            if (i == this.selectedIndex13) {
                graphics.setColor(UiChrome.highlightColor);
                graphics.fillRect(this.offsetX22 + constants[15], baseY + i * constants[26], this.itemWidth - constants[27], constants[28]);
                UiChrome.drawBevelBox(this.offsetX22 + constants[15], baseY + i * constants[26], this.itemWidth - constants[27], constants[28], graphics);
            }
            if (i < EntryLoader.labels.length) {
                // In account mode the first row appends ": " and a name. The pending name wins;
                // the saved name is shown unless it carries the guest prefix.
                if (!EntryLoader.savedName.equals("") || !EntryLoader.pendingName.equals("")) {
                    if (i == 0) {
                        BitmapFont.fontF.drawString(graphics, EntryLoader.labels[i] + (EntryLoader.pendingName.equals("") ? (EntryLoader.savedName.startsWith(EntryLoader.guestPrefix) ? "" : (": " + EntryLoader.savedName)) : (": " + EntryLoader.pendingName)), this.offsetX22 + this.itemWidth / constants[3], baseY + i * constants[26] + constants[29], constants[3]);
                    }
                    else if (i == constants[24]) {
                        // The server row, at constants[24] in account mode and constants[3] in
                        // guest mode, matches serverLabel's slot and appends the server name for
                        // the stored index.
                        final String lang = GameMidlet.serverNames[RMS.readInt(EntryLoader.selectionIndexKey)];
                        BitmapFont.fontF.drawString(graphics, EntryLoader.labels[i] + lang, this.offsetX22 + this.itemWidth / constants[3], baseY + i * constants[26] + constants[29], constants[3]);
                    }
                    else {
                        BitmapFont.fontF.drawString(graphics, EntryLoader.labels[i], this.offsetX22 + this.itemWidth / constants[3], baseY + i * constants[26] + constants[29], constants[3]);
                    }
                }
                else if (i == constants[3]) {
                    final String lang = GameMidlet.serverNames[RMS.readInt(EntryLoader.selectionIndexKey)];
                    BitmapFont.fontF.drawString(graphics, EntryLoader.labels[i] + lang, this.offsetX22 + this.itemWidth / constants[3], baseY + i * constants[26] + constants[29], constants[3]);
                }
                else {
                    BitmapFont.fontF.drawString(graphics, EntryLoader.labels[i], this.offsetX22 + this.itemWidth / constants[3], baseY + i * constants[26] + constants[29], constants[3]);
                }
            }
        }
        // Navigation icons are drawn only when no overlay screen is active.
        if (GameCanvas.activeScreen == null) {
            UiChrome.drawItemIcons(graphics, prevButton, nextButton, backButton);
        }
        // When a schedule is active and no overlay is shown, the alert time (HH:MM) and the
        // current time (HH:MM:SS) are drawn at the top left.
        if (Alert2.valuesEnabled && Alert2.valuesActive && Alert2.firstValue >= 0 && GameCanvas.activeScreen == null) {
            final Calendar cal = Calendar.getInstance();
            cal.setTimeZone(TimeZone.getTimeZone(EntryLoader.timeZoneId));
            final String alertTime = padTwoDigits(Alert2.firstValue) + ":" + padTwoDigits(Alert2.secondValue);
            final String currentTime = padTwoDigits(cal.get(constants[30])) + ":" + padTwoDigits(cal.get(constants[31])) + ":" + padTwoDigits(cal.get(constants[32]));
            BitmapFont.fontJ.drawString(graphics, EntryLoader.alertTimePrefix.concat(String.valueOf(alertTime)), constants[4], constants[4], constants[1], BitmapFont.fontK);
            BitmapFont.fontJ.drawString(graphics, EntryLoader.clockPrefix.concat(String.valueOf(currentTime)), constants[4], constants[33], constants[1], BitmapFont.fontK);
        }
        super.render(graphics);
    }

    public static String generateId() {
        if (opSentinel != opSentinel) {
        }
        String id = "";
        // Appends the decimal form of constants[31] random values from FastTrig.randomRange.
        // Values above 9 add more than one character.
        for (int i = constants[1]; i < constants[31]; ++i) {
            int num = FastTrig.randomRange(constants[1], constants[35]);
            id += Integer.toString(num);
        }
        return id;
    }

    private static void applySelection(int index) {
        if (opSentinel != opSentinel) {
        }
        // Drops any open connection so the next connect uses the new host, port and key.
        if (ServerConnection.getInstance().isConnected()) {
            ServerConnection.getInstance().disconnect();
        }
        EntryLoader.currentIndex = index;
        RMS.writeInt(EntryLoader.selectionIndexKey, EntryLoader.currentIndex);
        GameMidlet.serverHost = GameMidlet.serverHosts[EntryLoader.currentIndex];
        GameMidlet.serverPort = GameMidlet.serverPorts[EntryLoader.currentIndex];
        GameMidlet.serverKey = GameMidlet.serverKeys[EntryLoader.currentIndex];
        // Language is reset with constants[1] on every server change.
        EncodedStrings.applyLanguage(constants[1]);
        // The panel may not exist yet, for example during an early restoreSelection call, so it is
        // updated only when present.
        if (GameCanvas.menuPanel != null) {
            GameCanvas.menuPanel.selectedIndex = GameMidlet.serverPanelIndices[EntryLoader.currentIndex];
        }
    }

    static {
        // Keys come from initStrings and the table needs constantData, so the decoding steps must
        // come before the RMS reads.
        EntryLoader.initStrings();
        EntryLoader.decodeConstants();
        EntryLoader.savedName = RMS.readString(EntryLoader.savedNameKey);
        EntryLoader.savedSecret = RMS.readString(EntryLoader.savedSecretKey);
        EntryLoader.pendingName = "";
        EntryLoader.pendingSecret = "";
        EntryLoader.keyHeld = (constants[1] != 0);
        EntryLoader.continueItem = null;
        EntryLoader.restartItem = null;
        EntryLoader.helpItem = null;
        EntryLoader.quitItem = null;
        EntryLoader.selectedButton = null;
        EntryLoader.itemGrid = null;
        // Missing stored values become "" so the .equals calls on savedName and savedSecret
        // elsewhere do not meet null.
        if (EntryLoader.savedName == null) {
            EntryLoader.savedName = "";
        }
        if (EntryLoader.savedSecret == null) {
            EntryLoader.savedSecret = "";
        }
    }

    public EntryLoader() {
        // Starts at constants[0]; activate later overwrites it with constants[1].
        this.selectedIndex13 = constants[0];
    }
}
