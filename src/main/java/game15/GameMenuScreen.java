/*
 * Runs the start menu shown before play, built on MenuScreen4 and receiving its own button events
 * as a Receiver. activate sizes and centres a column of buttons and picks their labels by whether
 * a current or pending user exists. onShow and handleInput track and fire the selected UiElement,
 * and handleEvent acts on the resulting codes: sending credentials, starting play, opening lists
 * or switching the selected game. Credentials, the shared item grid and the selected game are
 * static state, persisted through RMS under keys that the static initializer decodes. Numeric
 * settings come from constantTable, which must be filled before any other member runs.
 */
package game15;

import java.util.Calendar;
import java.util.TimeZone;

public final class GameMenuScreen extends MenuScreen4 implements Receiver {
    /**
     * Item shared by both grid rows at the second position of the first row and the third of the
     * second.
     */
    private static UiElement itemA;
    private static String exitLabel;
    private static UiElement itemFourth;
    private static String timeLabel;
    private static String alarmLabel;
    /**
     * Packed text that decodeConstants unpacks into constantTable, four characters per int.
     */
    private static String encodedConstants;
    private int originX;
    /**
     * Row of the menu that is highlighted and fired; activate resets it, and handleInput moves it
     * by key or pointer.
     */
    private int selectedIndex;
    private static String[] itemLabels;
    /**
     * Two rows of the same UiElement objects: row entry 1 is used when no user exists, and row
     * entry 2, which starts with itemFourth, is used otherwise. Its row order must match
     * itemLabels.
     */
    private static UiElement[][] menuItems;
    private int originY;
    private static int selectedGameIndex;
    private static int[] constantTable;
    private int gridItemHeight;
    private static UiElement itemFirst;
    private static String launchCountKey;
    /**
     * Item captured by onShow from the current row, fired by handleInput when the key flag at
     * entry 4 is set.
     */
    private static UiElement pressedItem;
    private static String backLabel;
    private static String deviceKey;
    private static String guestPrefix;
    private static String timeZoneId;
    private static String defaultTarget;
    private static UiElement itemThird;
    private static String addGameLabel;
    private static String selectedGameKey;
    /**
     * Stored user name, loaded from RMS at class load; guests are recognised by guestPrefix.
     */
    public static String currentUser;
    private static String selectedGameIndexKey;
    public static String currentPassword;
    /**
     * Credentials entered but not yet adopted; events 10001 and 1003 move them into currentUser
     * and currentPassword and write them to RMS.
     */
    public static String pendingUser;
    public static String pendingPassword;
    private int gridItemWidth;
    private static String passwordKey;
    private static String userKey;
    /**
     * Set by onShow while GameScreen.messageTimer is positive, and cleared once it is not.
     */
    private static boolean pendingSync;

    static {
        // Order matters: the decoded keys and encodedConstants must exist before decodeConstants
        // and the RMS reads below use them.
        initEncodedStrings();
        decodeConstants();
        currentUser = RMS.readString(userKey);
        currentPassword = RMS.readString(passwordKey);
        pendingUser = "";
        pendingPassword = "";
        pendingSync = constantTable[1] != 0;
        itemFirst = null;
        itemA = null;
        itemFourth = null;
        itemThird = null;
        pressedItem = null;
        menuItems = null;

        // RMS may give null for a missing record, and later code calls equals and startsWith on
        // these, so null becomes empty.
        if (currentUser == null) {
            currentUser = "";
        }
        if (currentPassword == null) {
            currentPassword = "";
        }
    }

    public GameMenuScreen() {
        // Only an initial value; activate overwrites it with entry 1.
        selectedIndex = constantTable[0];
    }

    /**
     * Switches the game and also stores its name, so loadSelectedGame can find it by name before
     * falling back to the stored index.
     */
    public static void selectGameSlot(int index) {
        switchGame(index);
        RMS.writeString(selectedGameKey, GameMidlet.gameNames[selectedGameIndex]);
    }

    /**
     * Values below the bound in entry 15 get a leading "0"; for example, 5 becomes "05" whenever
     * that bound is larger than 5.
     */
    private static String padTwoDigits(int number) {
        if (number < constantTable[15]) {
            return "0" + String.valueOf(number);
        }
        return String.valueOf(number);
    }

    /**
     * Rebuilds the menu each time it becomes current: layout, grid size and origin, soft keys,
     * labels and the selected game.
     */
    @Override
    public final void activate() {
        int idx;
        // A negative stored count is treated as unset and replaced with entry 1.
        if (RMS.readInt(launchCountKey) < 0) {
            RMS.writeInt(launchCountKey, constantTable[1]);
        }
        World.viewHeight = GameScreen.screenHeight;
        // setLayout receives the alignByte left by the previous activation, because alignByte is
        // only re-rolled after this step.
        if (GameScreen.layoutId == constantTable[3]) {
            GameScreen.setLayout(constantTable[1]);
        } else {
            GameScreen.setLayout(TileMap.alignByte);
        }
        super.activate();
        if (World.pendingEvent != null) {
            World.pendingEvent = null;
        }
        // currentTimeMillis is non-negative, so the remainder is 0 to 8; the values in entries 4
        // and 5 are then replaced by entry 6.
        TileMap.alignByte = (byte) (System.currentTimeMillis() % 9L);
        if (TileMap.alignByte == constantTable[4] || TileMap.alignByte == constantTable[5]) {
            TileMap.alignByte = (byte) constantTable[6];
        }
        World.setFlag(constantTable[2] != 0);
        World.scrollOffset = constantTable[7];
        gridItemWidth = constantTable[8];
        gridItemHeight = constantTable[9];
        // A screen whose width equals entry 10, or whose height is at most entry 11, gets the
        // smaller item size from entries 12 and 13.
        if (GameScreen.screenWidth == constantTable[10] || GameScreen.screenHeight <= constantTable[11]) {
            gridItemWidth = constantTable[12];
            gridItemHeight = constantTable[13];
        }
        // The same divisor, entry 3, is applied to the screen size and the item size. For example,
        // with a divisor of 2, a 240-wide screen and a 200-wide grid give originX = 120 - 100 =
        // 20.
        originX = GameScreen.screenWidth / constantTable[3] - gridItemWidth / constantTable[3];
        originY = GameScreen.screenHeight / constantTable[3] - gridItemHeight / constantTable[3];
        if (GameScreen.screenHeight <= constantTable[14]) {
            originY -= constantTable[15];
        }
        // The right soft key sends entry 16 to GameScreen.instance; the left one sends entry 17
        // back to this menu's handleEvent.
        rightItem = new UiElement(exitLabel, GameScreen.instance, constantTable[16], null);
        leftItem = new UiElement(backLabel, this, constantTable[17], null);
        centerItem = null;
        selectedIndex = constantTable[1];
        // On large screens at least entry 18 wide, the right key moves to half the width plus
        // entry 19.
        if (GameScreen.largeScreen && GameScreen.screenWidth >= constantTable[18]) {
            rightItem.posX = GameScreen.screenWidth / constantTable[3] + constantTable[19];
        }
        // The grid is static and built once, so later activations reuse the same items; labels,
        // however, are rebuilt below every time.
        if (itemFirst == null) {
            itemFirst = new UiElement(GameScreen.largeScreen ? "" : EncodedStrings.blankText, this, constantTable[20], null);
            itemA = new UiElement(GameScreen.largeScreen ? "" : EncodedStrings.blankText, this, constantTable[21], null);
            itemThird = new UiElement(GameScreen.largeScreen ? "" : EncodedStrings.blankText, this, constantTable[22], null);
            itemFourth = new UiElement(GameScreen.largeScreen ? "" : EncodedStrings.blankText, this, constantTable[23], null);
            UiElement[][] grid = new UiElement[constantTable[3]][];
            idx = constantTable[1];
            UiElement[] rowFirst = new UiElement[constantTable[24]];
            rowFirst[constantTable[1]] = itemFirst;
            rowFirst[constantTable[2]] = itemA;
            rowFirst[constantTable[3]] = itemThird;
            grid[idx] = rowFirst;
            idx = constantTable[2];
            UiElement[] rowSecond = new UiElement[constantTable[6]];
            rowSecond[constantTable[1]] = itemFourth;
            rowSecond[constantTable[2]] = itemFirst;
            rowSecond[constantTable[3]] = itemA;
            rowSecond[constantTable[24]] = itemThird;
            grid[idx] = rowSecond;
            menuItems = grid;
        }
        // With a current or pending user there are four labels, starting with login to line up
        // with itemFourth in grid row two; otherwise the three labels line up with grid row one.
        if (currentUser != null && !currentUser.equals("") || !pendingUser.equals("")) {
            String[] labels = new String[constantTable[6]];
            labels[constantTable[1]] = EncodedStrings.loginText;
            labels[constantTable[2]] = EncodedStrings.continueText;
            labels[constantTable[3]] = EncodedStrings.changeUserText;
            labels[constantTable[24]] = EncodedStrings.resetText;
            itemLabels = labels;
        } else {
            String[] labels = new String[constantTable[24]];
            labels[constantTable[1]] = EncodedStrings.continueText;
            labels[constantTable[2]] = EncodedStrings.changeUserText;
            labels[constantTable[3]] = EncodedStrings.resetText;
            itemLabels = labels;
        }
        // Runs before paint reads the stored game index, so that index is rewritten with a valid
        // value first.
        loadSelectedGame();
        // The device code is generated only when none is stored, so it stays the same across
        // launches.
        if (RMS.readString(deviceKey) == null) {
            RMS.writeString(deviceKey, generateKeyCode());
        }
    }

    // True when the stored user is empty or a guest account.
    public static boolean hasSavedUser() {
        // A guest-prefixed or empty name selects the entry 2 result; any other name, or a null
        // one, selects entry 1.
        if (currentUser != null && (currentUser.startsWith(guestPrefix) || currentUser.equals(""))) {
            return constantTable[2] != 0;
        }
        return constantTable[1] != 0;
    }

    /**
     * Codes at or above entry 36 are game choices from the list built in case 1002, where item i
     * carries i plus entry 36. For example, the third game fires base + 2, which maps back to
     * index 2.
     */
    @Override
    public final void handleEvent(int eventCode, Object param) {
        if (eventCode >= constantTable[36]) {
            // The connection for the old game is closed before the address, slot and path fields
            // change.
            if (NetworkConnection.getInstance().isConnected()) {
                NetworkConnection.getInstance().shutdown();
            }
            int gameIdx = eventCode - constantTable[36];
            GameScreen.dialogManager.lowMemory = constantTable[1] != 0;
            GameMidlet.currentAddress = GameMidlet.gameAddresses[gameIdx];
            GameMidlet.currentSlot = GameMidlet.gameSlots[gameIdx];
            GameMidlet.currentPath = GameMidlet.gamePaths[gameIdx];
            RMS.writeInt(selectedGameIndexKey, gameIdx);
            RMS.writeString(selectedGameKey, GameMidlet.gameNames[gameIdx]);
            GameScreen.dialogManager.selectedItem = gameIdx;
            return;
        }

        switch (eventCode) {
            case 2006:
                ServerListScreen.getInstance().show();
                return;
            case 2007:
                EntryListForm.getInstance().returnToList();
                return;
            case 10001:
                leaveMenu();
                // Sends "-1" with defaultTarget and the title before any pending credentials are
                // adopted, so the send never carries the pending pair.
                PacketSender.getInstance().sendTripleString("-1", defaultTarget, PlayScreen.title);
                if (!pendingUser.equals("")) {
                    currentUser = pendingUser;
                    currentPassword = pendingPassword;
                    pendingUser = "";
                    pendingPassword = "";
                    RMS.writeString(userKey, currentUser);
                    RMS.writeString(passwordKey, currentPassword);
                }
                return;
            default:
                break;
            case 10004:
                GameScreen.activeScreen = null;
                GameScreen.playScreen.activate();
                return;
            case 1000:
                // A prompt is shown only when hasSavedUser holds and a name exists; otherwise the
                // menu is left and the "-1" request is sent directly.
                if (!hasSavedUser() || currentUser.equals("")) {
                    leaveMenu();
                    PacketSender.getInstance().sendTripleString("-1", defaultTarget, PlayScreen.title);
                } else {
                    // The login button fires entry 37 back to this menu; OK fires entry 38 to
                    // GameScreen.instance.
                    GameScreen.showPrompt(EncodedStrings.confirmTitle, new UiElement(EncodedStrings.loginText, this, constantTable[37], null), new UiElement(EncodedStrings.okText, GameScreen.instance, constantTable[38], null));
                }
                return;
            case 1001:
                // A confirmation with the new-game button (entry 39) appears only for a saved,
                // non-empty user with nothing pending; otherwise play starts at once.
                if (hasSavedUser() && !currentUser.equals("") && pendingUser.equals("")) {
                    GameScreen.showPrompt(EncodedStrings.confirmTitle, new UiElement(EncodedStrings.newGameText, this, constantTable[39], null), new UiElement(EncodedStrings.okText, GameScreen.instance, constantTable[38], null));
                } else {
                    GameScreen.playScreen.activate();
                }
                return;
            case 1002: {
                GameMenuScreen menu = this;
                // Builds the game picker: one item per game name, coded from entry 36 upward, then
                // an add-game item coded with entry 40.
                SyncVector list = new SyncVector();
                for (int i = constantTable[1]; i < GameMidlet.gameNames.length; i++) {
                    list.addElement(new UiElement(GameMidlet.gameNames[i], menu, i + constantTable[36], null));
                }
                list.addElement(new UiElement(addGameLabel, menu, constantTable[40], null));
                GameScreen.dialogManager.setItems(list);
                // The stored index is used only when it differs from entry 0, and only on small
                // screens, to preselect via gameIndexes.
                if (RMS.readInt(selectedGameIndexKey) != constantTable[0] && !GameScreen.largeScreen) {
                    GameScreen.dialogManager.selectedItem = GameMidlet.gameIndexes[RMS.readInt(selectedGameIndexKey)];
                }
                return;
            }
            case 1003:
                leaveMenu();
                // Pending credentials are adopted before the send, so the request uses the new
                // user and password.
                if (!pendingUser.equals("")) {
                    currentUser = pendingUser;
                    currentPassword = pendingPassword;
                    pendingUser = "";
                    pendingPassword = "";
                    RMS.writeString(userKey, currentUser);
                    RMS.writeString(passwordKey, currentPassword);
                }
                PacketSender.getInstance().sendTripleString(currentUser, currentPassword, PlayScreen.title);
                return;
        }
    }

    /**
     * Handles keys via GameScreen.clearedFlags, then touch, then the pressed-item flag, then lets
     * the parent act before the flags are cleared.
     */
    @Override
    public final void handleInput() {
        // Moving up from row 0 wraps to the last label, itemLabels.length minus entry 2; moving
        // down past the last label wraps to entry 1.
        if (GameScreen.clearedFlags[constantTable[3]] || GameScreen.clearedFlags[constantTable[6]]) {
            selectedIndex--;
            if (selectedIndex < 0) {
                selectedIndex = itemLabels.length - constantTable[2];
            }
        } else if (GameScreen.clearedFlags[constantTable[29]] || GameScreen.clearedFlags[constantTable[5]]) {
            selectedIndex++;
            if (selectedIndex > itemLabels.length - constantTable[2]) {
                selectedIndex = constantTable[1];
            }
        }

        // Hit test on the button column. While dragging, the row is the pointer offset divided by
        // the row pitch in entry 26; for example, a pointer 70 below the top with a pitch of 30
        // gives row 2.
        if (GameScreen.touchActive && GameScreen.isPointInAlt(originX + constantTable[15], originY + constantTable[34], gridItemWidth - constantTable[15], constantTable[8])) {
            if (GameScreen.dragged) {
                selectedIndex = (GameScreen.pointerY - (originY + constantTable[34])) / constantTable[26];
            }
            // The grid row must match the label set chosen in activate; the bounds check stops a
            // pointer below the last item from indexing past the row.
            if (currentUser.equals("") && pendingUser.equals("")) {
                if (selectedIndex >= 0 && selectedIndex < menuItems[constantTable[1]].length) {
                    menuItems[constantTable[1]][selectedIndex].fireAction();
                }
            } else if (selectedIndex >= 0 && selectedIndex < menuItems[constantTable[2]].length) {
                menuItems[constantTable[2]][selectedIndex].fireAction();
            }
        }

        if (GameScreen.clearedFlags[constantTable[4]] && pressedItem != null) {
            pressedItem.fireAction();
            // The flag is reset right after firing, so one press fires the item once.
            GameScreen.clearedFlags[constantTable[4]] = constantTable[1] != 0;
        }

        super.handleInput();
        // Runs after super.handleInput so the parent still sees this frame's flags.
        GameScreen.clearFlags();
    }

    /**
     * Resolves the game to use: first by the stored name, then by the stored index if it is in
     * range, and otherwise entry 1.
     */
    public static void loadSelectedGame() {
        String savedName = RMS.readString(selectedGameKey);
        int foundIdx = constantTable[0];
        if (savedName != null && !savedName.isEmpty()) {
            for (int i = constantTable[1]; i < GameMidlet.gameNames.length; i++) {
                if (GameMidlet.gameNames[i].equals(savedName)) {
                    foundIdx = i;
                    break;
                }
            }
        }
        if (foundIdx < 0) {
            selectedGameIndex = RMS.readInt(selectedGameIndexKey);
            // The upper bound is the last valid index, the number of names minus entry 2.
            if (selectedGameIndex >= 0 && selectedGameIndex <= GameMidlet.gameNames.length - constantTable[2]) {
                foundIdx = selectedGameIndex;
            } else {
                foundIdx = constantTable[1];
            }
        }
        switchGame(foundIdx);
    }

    /**
     * Updates the status with entry 4 only when no connection is open, then returns to the main
     * menu.
     */
    private void leaveMenu() {
        if (!NetworkConnection.getInstance().connected) {
            GameScreen.updateStatus(constantTable[4]);
        }
        GameScreen.showMainMenu();
    }

    /**
     * Count is the length divided by four, so up to three trailing characters are ignored.
     */
    private static void decodeConstants() {
        String encoded = encodedConstants;
        int count = encoded.length() / 4;
        constantTable = new int[count];

        for (int k = 0; k < count; k++) {
            // Packs four characters big-endian; for example, the characters 0, 0, 1, 2 give (1 <<
            // 8) | 2 = 258.
            constantTable[k] = (encoded.charAt(k * 4) << 24)
                               | (encoded.charAt(k * 4 + 1) << 16)
                               | (encoded.charAt(k * 4 + 2) << 8)
                               | encoded.charAt(k * 4 + 3);
        }
    }

    /**
     * Concatenates the decimal text of random numbers drawn between entries 1 and 35, one per loop
     * step from entry 1 to entry 31, so a number with more digits makes the code longer.
     */
    public static String generateKeyCode() {
        String key = "";
        for (int pos = constantTable[1]; pos < constantTable[31]; pos++) {
            String digit = Integer.toString(Trig.randomRange(constantTable[1], constantTable[35]));
            key = key + digit;
        }
        return key;
    }

    /**
     * Draws the background, the logo, one framed button per label (the selected one highlighted),
     * the soft keys and, when armed, the alarm and clock lines.
     */
    @Override
    public final void paint(ScaledGraphics g) {
        int baseY;

        g.setColor(constantTable[1]);
        g.fillRect(constantTable[1], constantTable[1], GameScreen.screenWidth, GameScreen.screenHeight);

        if (PlayScreen.logoImage != null) {
            // The logo is centred horizontally and vertically around originY plus entry 15.
            g.drawImage(PlayScreen.logoImage, GameScreen.halfWidth - PlayScreen.logoImage.getWidth() / constantTable[3],
                    originY + constantTable[15] - PlayScreen.logoImage.getHeight() / constantTable[3], constantTable[1]);
        }
        // On small screens an unset dialog selection, entry 0, is replaced with entry 1.
        if (!GameScreen.largeScreen && GameScreen.dialogManager.selectedItem == constantTable[0]) {
            GameScreen.dialogManager.selectedItem = constantTable[1];
        }
        baseY = originY + constantTable[25];

        for (int row = constantTable[1]; row < itemLabels.length; row++) {
            g.setColor(WidgetRenderer.buttonColor);
            // Row y is baseY plus row times the pitch in entry 26, the same pitch handleInput uses
            // to map the pointer back to a row.
            g.fillRect(originX + constantTable[15], baseY + row * constantTable[26], gridItemWidth - constantTable[27], constantTable[28]);
            WidgetRenderer.drawFrameBox(originX + constantTable[15], baseY + row * constantTable[26], gridItemWidth - constantTable[27], constantTable[28], g);
            if (row == selectedIndex) {
                g.setColor(WidgetRenderer.highlightColor);
                g.fillRect(originX + constantTable[15], baseY + row * constantTable[26], gridItemWidth - constantTable[27], constantTable[28]);
                WidgetRenderer.drawFrameBox(originX + constantTable[15], baseY + row * constantTable[26], gridItemWidth - constantTable[27], constantTable[28], g);
            }
            if (row < itemLabels.length) {
                // The game name read through the stored index is appended to the label at index
                // entry 3 when no user exists, and at entry 24 otherwise; both positions follow
                // the label order chosen in activate.
                if (currentUser.equals("") && pendingUser.equals("")) {
                    if (row == constantTable[3]) {
                        String label = GameMidlet.gameNames[RMS.readInt(selectedGameIndexKey)];
                        BitmapFont.fontVariantF.drawString(g, itemLabels[row] + label, originX + gridItemWidth / constantTable[3], baseY + row * constantTable[26] + constantTable[29], constantTable[3]);
                    } else {
                        BitmapFont.fontVariantF.drawString(g, itemLabels[row], originX + gridItemWidth / constantTable[3], baseY + row * constantTable[26] + constantTable[29], constantTable[3]);
                    }
                } else if (row == 0) {
                    // The first label gets ": " and the pending user if one exists; otherwise it
                    // gets the current user, or nothing for a guest.
                    BitmapFont.fontVariantF.drawString(g, itemLabels[row] + (!pendingUser.equals("") ? ": " + pendingUser : (currentUser.startsWith(guestPrefix) ? "" : ": " + currentUser)), originX + gridItemWidth / constantTable[3], baseY + row * constantTable[26] + constantTable[29], constantTable[3]);
                } else if (row == constantTable[24]) {
                    String label = GameMidlet.gameNames[RMS.readInt(selectedGameIndexKey)];
                    BitmapFont.fontVariantF.drawString(g, itemLabels[row] + label, originX + gridItemWidth / constantTable[3], baseY + row * constantTable[26] + constantTable[29], constantTable[3]);
                } else {
                    BitmapFont.fontVariantF.drawString(g, itemLabels[row], originX + gridItemWidth / constantTable[3], baseY + row * constantTable[26] + constantTable[29], constantTable[3]);
                }
            }
        }

        // Soft keys are drawn only when no other screen is active on top of the menu.
        if (GameScreen.activeScreen == null) {
            WidgetRenderer.drawSlotIcons(g, leftItem, centerItem, rightItem);
        }

        // The overlay shows only when the alarm is enabled, pending and set to a non-negative
        // hour, and nothing covers the menu.
        if (navigator.timeEnabled && navigator.alarmPending && navigator.alarmHour >= 0 && GameScreen.activeScreen == null) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeZone(TimeZone.getTimeZone(timeZoneId));

            String alarmTime = padTwoDigits(navigator.alarmHour) + ":" + padTwoDigits(navigator.alarmMinute);
            // Reads the calendar fields selected by entries 30, 31 and 32 in the decoded zone and
            // joins them, padded, with colons.
            String clock = padTwoDigits(cal.get(constantTable[30])) + ":" + padTwoDigits(cal.get(constantTable[31])) + ":" + padTwoDigits(cal.get(constantTable[32]));

            BitmapFont.fontVariantJ.drawStringWithFont(g, alarmLabel.concat(String.valueOf(alarmTime)), constantTable[4], constantTable[4], constantTable[1], BitmapFont.fontVariantK);
            BitmapFont.fontVariantJ.drawStringWithFont(g, timeLabel.concat(String.valueOf(clock)), constantTable[4], constantTable[33], constantTable[1], BitmapFont.fontVariantK);
        }
        super.paint(g);
    }

    /**
     * Makes gameIndex the active game: closes any connection, stores the index, copies that game's
     * address, slot and path, and reloads texts.
     */
    private static void switchGame(int gameIndex) {
        if (NetworkConnection.getInstance().isConnected()) {
            NetworkConnection.getInstance().shutdown();
        }
        selectedGameIndex = gameIndex;
        RMS.writeInt(selectedGameIndexKey, gameIndex);
        GameMidlet.currentAddress = GameMidlet.gameAddresses[selectedGameIndex];
        GameMidlet.currentSlot = GameMidlet.gameSlots[selectedGameIndex];
        GameMidlet.currentPath = GameMidlet.gamePaths[selectedGameIndex];
        Texts.load(constantTable[1]);
        // Skipped when no dialog manager exists yet, for example when this runs before the screen
        // is set up.
        if (GameScreen.dialogManager != null) {
            GameScreen.dialogManager.selectedItem = GameMidlet.gameIndexes[selectedGameIndex];
        }
    }

    /**
     * Each field is decoded from its own byte array; decodeString returns "" for any array whose
     * checksum does not match.
     */
    private static void initEncodedStrings() {
        selectedGameKey = decodeString(new byte[] {});
        selectedGameIndexKey = decodeString(new byte[] {});
        launchCountKey = decodeString(new byte[] {});
        exitLabel = decodeString(new byte[] {});
        backLabel = decodeString(new byte[] {});
        deviceKey = decodeString(new byte[] {});
        guestPrefix = decodeString(new byte[] {});
        timeZoneId = decodeString(new byte[] {});
        alarmLabel = decodeString(new byte[] {});
        timeLabel = decodeString(new byte[] {});
        defaultTarget = decodeString(new byte[] {58, 16, 106, -51, 47, 0, 51});
        addGameLabel = decodeString(new byte[] {});
        userKey = decodeString(new byte[] {});
        passwordKey = decodeString(new byte[] {});
        encodedConstants = decodeString(new byte[] {-56, -91, -38, 56, -103, -69, -6, -110, -79, -5, 90, -125, -112, -45, -116, -86, -37, 54, 87, 47, 106, -86, -27, 36, -31, -53, -118, 93, 96, 3, -68, -25, -85, 70, 7, 125, -70, 90, 21, 55, -117, -101, -6, 35, -2, -126, 108, 11, 123, -48, -73, 73, -54, 10, 10, 81, 1, 107, 42, 117, 0, 99, 28, 5, -21, -90, -25, -71, -39, 112, 117, -111, 113, 49, 26, -61, -66, 78, 66, 107, 27, -3, -22, 115, 42, -22, -92, 33, -95, 11, 74, -53, -96, -61, -15, -28, 83, 6, 71, -36, -71, 33, -43, 49, -84, -98, 0, 99, 112, -18, -31, 124, -69, 86, 119, 12, -118, 74, 5, 119, -63, -85, -22, 16, 64, 35, 92, 55, -117, 102, 39, 101, -38, 122, 53, -55, 49, 123, -38, 8, 16, 83, 12, 63, 91, -74, -41, -70, -22, 42, 101, -80, 97, 75, 10, -26, -32, -125, 60, 98, 43, -58, 117, -71, 58, -38, 126, 96, 81, 27, 88, 97, 78, -77, -20, -80, -17, 22, -73, -64, -119, 35, 105, 0});
    }

    @Override
    public final void onShow() {
        SessionMonitor.autoLogin();
        if (navigator.timeEnabled && navigator.alarmHour >= 0 && navigator.schedule != null) {
            if (!navigator.alarmPending) {
                navigator.alarmPending = constantTable[2] != 0;
                navigator.lastHour = navigator.computeHour(navigator.alarmHour, navigator.alarmMinute);
            }
            Calendar cal = Calendar.getInstance();
            cal.setTimeZone(TimeZone.getTimeZone(timeZoneId));
            int currentHour = cal.get(constantTable[4]);
            int currentCalHour = cal.get(constantTable[30]);
            int currentMinute = cal.get(constantTable[31]);

            if (navigator.lastHour != currentHour && (currentCalHour > navigator.alarmHour || (currentCalHour == navigator.alarmHour && currentMinute >= navigator.alarmMinute))) {
                navigator.lastHour = currentHour;
                navigator.alarmPending = constantTable[1] != 0;
                AppController.suspended = constantTable[1] != 0;
                AppController.stopRequested = constantTable[1] != 0;
                AppController.startWorker();
            }
        } else if (navigator.alarmPending) {
            navigator.alarmPending = constantTable[1] != 0;
        }

        if (GameScreen.messageTimer > 0) {
            pendingSync = constantTable[2] != 0;
            int elapsed = GameScreen.messageTimer;
            long now = System.currentTimeMillis();
        } else if (pendingSync) {
            pendingSync = constantTable[1] != 0;
        }

        if (currentUser.equals("") && pendingUser.equals("")) {
            if (selectedIndex >= 0 && selectedIndex < menuItems[constantTable[1]].length) {
                pressedItem = menuItems[constantTable[1]][selectedIndex];
            }
        } else if (selectedIndex >= 0 && selectedIndex < menuItems[constantTable[2]].length) {
            pressedItem = menuItems[constantTable[2]][selectedIndex];
        }

        if ((World.scrollOffset += constantTable[2]) > GameScreen.screenWidth * constantTable[24] + constantTable[7]) {
            World.scrollOffset = constantTable[7];
        }
        super.onShow();
    }

    // Decodes an encoded string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] data) {
        // The last two bytes are a checksum, not text.
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};

        for (int k = 0; k < length; k++) {
            int a = (data[k]) & 0xFF;
            int b = (k * 13) & 0xFF;
            // Both key indices are masked with 0xF, so the key pattern repeats every 16 positions.
            int c = (key[(k * 7 + 3) & 0xF]) & 0xFF;
            int ke = (key[k & 0xF]) & 0xFF;
            decoded[k] = (byte)((a ^ b ^ c) - ke & 0xFF);
        }

        int sum = 0;
        for (int m = 0; m < length; m++) {
            // Rolling hash kept to 16 bits. For example, the bytes 65 and 66 give 65, then 65 * 31
            // + 66 = 2081.
            sum = (sum * 31 + (decoded[m] & 0xFF)) & 0xFFFF;
        }

        // The checksum is stored big-endian, so 2081 would be stored as the bytes 0x08 and 0x21.
        int check = ((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF);
        if (sum != check) return "";

        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

	public boolean lowMemory;
	/**
	 * Holds the alarm settings and schedule read by onShow and paint.
	 */
	public Navigator navigator;
	public int selectedItem;

	// The menu becomes the game's screen (open, start, update and reset all bring it up).
	public void open() {
		activate();
	}

	/**
	 * Always returns 0 after re-activating the menu.
	 */
	public int reset() {
		activate();
		return 0;
	}

	public void start() {
		activate();
	}

	public void update() {
		activate();
	}
}
