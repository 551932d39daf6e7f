/*
 * Runs a level-select menu screen. When the class loads, the static block unpacks its layout
 * constants and decoded strings and reads the saved names from record storage. show() lays out a
 * centred panel, builds the shared option sprites once, and picks one of two row sets depending on
 * whether a saved or pending player name exists; it also restores the last level. handleInput
 * moves or taps the selection, onPause maps it to a sprite in menuGrid, and that sprite's command
 * ids come back through onEvent. onEvent picks a level, rebuilds the level list, applies a pending
 * rename or sends login info, and render draws rows, soft keys and an optional alarm clock.
 */
package game7;

import java.util.Calendar;
import java.util.TimeZone;

public final class LevelSelectScreen extends MenuScreen3 implements EventListener {

    private static int guardToken;

    // Storage keys and labels are stored encoded; see decodeString().
    private static String launchCountKey;
    private static String levelNameKey;
    private static String playerNameKey;
    private static String secondaryNameKey;
    private static String seedKey;
    private static String levelIndexKey;
    private static String defaultTitle;
    private static String newItemLabel;
    private static String headerLabel;
    private static String backLabel;
    private static String guestPrefix;
    private static String timeZoneId;
    private static String currentTimeLabel;
    private static String alarmTimeLabel;

    private static Sprite optionA;
    private static Sprite optionB;
    private static Sprite optionC;
    private static Sprite optionD;
    /**
     * Row labels, rebuilt on every show() so their count matches the menuGrid set chosen by the
     * name state; handleInput uses its length for wrap-around and render for the number of rows
     * drawn.
     */
    private static String[] menuItems;
    // Two menu sets: set 0 when no player name is known, set 1 otherwise
    private static Sprite[][] menuGrid;
    public static String playerName;
    public static String secondaryName;
    /**
     * Raised by onPause while MainGameCanvas.messageTicks is positive and lowered once it reaches
     * zero.
     */
    private static boolean locked;
    /**
     * A rename that is not yet applied; commands 1003 and 10001 copy these into playerName and
     * secondaryName, persist them and reset these to "".
     */
    public static String pendingPlayerName;
    public static String pendingSecondaryName;
    /**
     * This initializer can read packedConstants because the static block fills it before any
     * instance exists; show() resets the selection on every display.
     */
    private int selectedIndex = packedConstants[0];
    /**
     * Refreshed by onPause from the active menuGrid row and fired by handleInput when the action
     * key is held.
     */
    private static Sprite selectedItem;
    private int buttonWidth;
    private int buttonHeight;
    private int menuX;
    private int menuY;
    /**
     * Shared by loadSelectedLevel and selectCurrentLevel; it mirrors the index written under
     * levelIndexKey.
     */
    private static int currentLevelIndex;
    // Big-endian 4-char groups; unpacked by decodePackedConstants
    private static String packedConstantsData;
    private static int[] packedConstants;

    static {
        // Order matters: decodePackedConstants reads packedConstantsData, which initStrings
        // assigns, and the storage reads below need the keys that initStrings also decodes.
        initStrings();
        decodePackedConstants();

        // Load saved player names
        playerName = RMS.readString(playerNameKey);
        secondaryName = RMS.readString(secondaryNameKey);
        pendingPlayerName = "";
        pendingSecondaryName = "";
        locked = packedConstants[1] != 0;
        optionA = null;
        optionB = null;
        optionD = null;
        optionC = null;
        selectedItem = null;
        menuGrid = null;
        // Default empty strings if no saved name
        if (playerName == null) {
            playerName = "";
        }
        if (secondaryName == null) {
            secondaryName = "";
        }
    }

    public static void setCurrentLevel(int index) {
        if (guardToken != guardToken) {
            // Never taken
        }
        // selectCurrentLevel persists the index; the name is stored too because loadSelectedLevel
        // looks a level up by name first and only falls back to the index.
        selectCurrentLevel(index);
        RMS.writeString(levelNameKey, GameMidlet.levelNames[currentLevelIndex]);
    }

    // Formats a number with a leading zero when below the threshold
    private static String padTwoDigits(int n) {
        if (guardToken != guardToken) {
            // Never taken
        }
        // Values below the threshold get a single "0" prefix, so with a threshold of 10, 7 becomes
        // "07", while 12 and any value at or above the threshold are returned unchanged.
        if (n < packedConstants[15]) {
            return "0" + String.valueOf(n);
        }
        return String.valueOf(n);
    }

    @Override
    public final void show() {
        if (guardToken != guardToken) {
            // Never taken
        }

        // A negative read is taken as a missing counter and seeds it with a constant.
        if (RMS.readInt(launchCountKey) < 0) {
            RMS.writeInt(launchCountKey, packedConstants[1]);
        }

        GameState.viewHeight = MainGameCanvas.screenHeight;

        // The backdrop is reloaded either from a constant or from the current alpha level, which
        // is re-rolled just below for the next show.
        if (MainGameCanvas.currentBackdrop == packedConstants[3]) {
            MainGameCanvas.loadBackdrop(packedConstants[1]);
        } else {
            MainGameCanvas.loadBackdrop(MapRenderer.alphaLevel);
        }
        super.show();

        if (GameState.pendingDialog != null) {
            // Any dialog left over from another screen is dropped so it cannot draw over this
            // menu.
            GameState.pendingDialog = null;
        }

        // Pick a pseudo-random alpha level, avoiding two excluded values
        if ((MapRenderer.alphaLevel = (byte) (System.currentTimeMillis() % 9L)) == packedConstants[4]
                || MapRenderer.alphaLevel == packedConstants[5]) {
            // System.currentTimeMillis() is non-negative, so the modulo gives 0 to 8; for example,
            // a time ending in 14 gives 5. Either excluded value is replaced with a fixed fallback
            // level.
            MapRenderer.alphaLevel = (byte) packedConstants[6];
        }

        GameState.setTransitionsEnabled(packedConstants[2] != 0);
        // Start value of the scroll offset that onPause advances every tick and wraps back to this
        // same value.
        GameState.scrollOffset = packedConstants[7];
        buttonWidth = packedConstants[8];
        buttonHeight = packedConstants[9];
        // Smaller panel on narrow or short screens
        if (MainGameCanvas.screenWidth == packedConstants[10] || MainGameCanvas.screenHeight <= packedConstants[11]) {
            // The smaller panel size replaces the default on a screen of one exact width or at or
            // below a height limit.
            buttonWidth = packedConstants[12];
            buttonHeight = packedConstants[13];
        }
        // Center the panel
        menuX = MainGameCanvas.screenWidth / packedConstants[3] - buttonWidth / packedConstants[3];
        // Same centring as menuX; for example, with divisor 2, a 320-high screen and a 200-high
        // panel give 160 - 100 = 60. Short screens then move the panel up by a further fixed
        // amount.
        menuY = MainGameCanvas.screenHeight / packedConstants[3] - buttonHeight / packedConstants[3];
        if (MainGameCanvas.screenHeight <= packedConstants[14]) {
            menuY -= packedConstants[15];
        }
        // The right soft key reports to the canvas instance, while the left one reports to this
        // screen, so only the left key's command reaches onEvent here.
        rightButton = new Sprite(headerLabel, MainGameCanvas.instance, packedConstants[16], null);
        leftButton = new Sprite(backLabel, this, packedConstants[17], null);
        topButton = null;
        selectedIndex = packedConstants[1];

        // On wide pointer screens, the right soft key is moved to a fixed offset right of centre.
        if (MainGameCanvas.hasPointer && MainGameCanvas.screenWidth >= packedConstants[18]) {
            rightButton.posX = MainGameCanvas.screenWidth / packedConstants[3] + packedConstants[19];
        }

        // Lazy-init menu sprites on first show; empty label on pointer devices
        if (optionA == null) {
            optionA = new Sprite(MainGameCanvas.hasPointer ? "" : StringTable.emptyLabel, this, packedConstants[20], null);
            optionB = new Sprite(MainGameCanvas.hasPointer ? "" : StringTable.emptyLabel, this, packedConstants[21], null);
            optionC = new Sprite(MainGameCanvas.hasPointer ? "" : StringTable.emptyLabel, this, packedConstants[22], null);
            optionD = new Sprite(MainGameCanvas.hasPointer ? "" : StringTable.emptyLabel, this, packedConstants[23], null);
            // Set 0: optionA, optionB, optionC
            // Set 1: optionD, optionA, optionB, optionC
            Sprite[][] grid = new Sprite[packedConstants[3]][];
            // Row indices come from constants. Both sets share optionA to optionC, so the same
            // sprite sits at a different row position depending on which set is active.
            int i = packedConstants[1];
            Sprite[] setGuest = new Sprite[packedConstants[24]];
            setGuest[packedConstants[1]] = optionA;
            setGuest[packedConstants[2]] = optionB;
            setGuest[packedConstants[3]] = optionC;
            grid[i] = setGuest;
            int i1 = packedConstants[2];
            Sprite[] setAccount = new Sprite[packedConstants[6]];
            setAccount[packedConstants[1]] = optionD;
            setAccount[packedConstants[2]] = optionA;
            setAccount[packedConstants[3]] = optionB;
            setAccount[packedConstants[24]] = optionC;
            grid[i1] = setAccount;
            menuGrid = grid;
        }

        // Rebuild menuItems string array to match current player state
        if (playerName != null && !playerName.equals("") || !pendingPlayerName.equals("")) {
            // Labels are laid out in the same order as menuGrid set 1 (optionD then A, B, C), so a
            // row index selects the matching label and sprite. This condition is the negation of
            // the playerName/pendingPlayerName test that handleInput and onPause use to pick set
            // 0.
            String[] accountItems = new String[packedConstants[6]];
            accountItems[packedConstants[1]] = StringTable.accountLabel;
            accountItems[packedConstants[2]] = StringTable.firstOptionLabel;
            accountItems[packedConstants[3]] = StringTable.secondOptionLabel;
            accountItems[packedConstants[24]] = StringTable.levelLabel;
            menuItems = accountItems;
        } else {
            String[] setupItems = new String[packedConstants[24]];
            setupItems[packedConstants[1]] = StringTable.firstOptionLabel;
            setupItems[packedConstants[2]] = StringTable.secondOptionLabel;
            setupItems[packedConstants[3]] = StringTable.levelLabel;
            menuItems = setupItems;
        }

        // Re-reads the saved level on every show so the level row and the chat box selection match
        // storage.
        loadSelectedLevel();

        // Create the seed record on first show
        if (RMS.readString(seedKey) == null) {
            // The seed is generated only when no record exists yet and is then kept across
            // launches.
            RMS.writeString(seedKey, buildSeedString());
        }
    }

    // True when there is no player name or the name carries the guest prefix
    public static boolean isGuest() {
        if (guardToken != guardToken) {
            // Never taken
        }
        // A null name fails the first test and falls to the other flag, as does any non-empty name
        // without the guest prefix.
        if (playerName != null && (playerName.startsWith(guestPrefix) || playerName.equals(""))) {
            return packedConstants[2] != 0;
        }
        return packedConstants[1] != 0;
    }

    @Override
    public final void onEvent(int commandId, Object source) {
        if (guardToken != guardToken) {
            // Never taken
        }

        // Commands from the level list carry the level index as an offset
        if (commandId >= packedConstants[36]) {
            // The connection is closed before the selected files change, so a live session is not
            // left on the previous level.
            if (ServerConnection.getInstance().isConnected()) {
                ServerConnection.getInstance().shutdown();
            }
            // List entries were created with ids base + i in case 1002, so subtracting the base
            // gives the level index back; for example, a base of 5000 and command 5002 give index
            // 2.
            int index = commandId - packedConstants[36];
            // The list is closed before the choice is stored; index and name are both written, as
            // in setCurrentLevel.
            MainGameCanvas.chatBox.active = packedConstants[1] != 0;
            GameMidlet.selectedFile = GameMidlet.levelFiles[index];
            GameMidlet.selectedKind = GameMidlet.levelKinds[index];
            GameMidlet.selectedMode = GameMidlet.levelModes[index];
            RMS.writeInt(levelIndexKey, index);
            RMS.writeString(levelNameKey, GameMidlet.levelNames[index]);
            MainGameCanvas.chatBox.selectedIndex = index;
            return;
        }

        switch (commandId) {
            case 1000:
                // A guest holding a non-empty name gets a confirmation first, and its account
                // button sends a further command back to this screen. Otherwise the screen is left
                // and login info is sent with "-1" and defaultTitle.
                if (isGuest() && !playerName.equals("")) {
                    MainGameCanvas.showTwoChoiceDialog(
                            StringTable.warningText,
                            new Sprite(StringTable.accountLabel, this, packedConstants[37], null),
                            new Sprite(StringTable.cancelLabel, MainGameCanvas.instance, packedConstants[38], null));
                } else {
                    leaveLevel();
                    PacketSender.getInstance().sendLoginInfo("-1", defaultTitle, GameMenuScreen.title);
                }
                return;
            case 1001:
                // Same check as 1000, but it also requires no pending rename; its confirm button
                // raises a different command.
                if (isGuest() && !playerName.equals("") && pendingPlayerName.equals("")) {
                    MainGameCanvas.showTwoChoiceDialog(
                            StringTable.warningText,
                            new Sprite(StringTable.confirmLabel, this, packedConstants[39], null),
                            new Sprite(StringTable.cancelLabel, MainGameCanvas.instance, packedConstants[38], null));
                } else {
                    MainGameCanvas.mapScreen.show();
                }
                return;
            case 1002: // Build the level list
                LevelSelectScreen self = this;
                SyncVector items = new SyncVector();
                int i;
                // Each level becomes a list sprite whose id encodes its index, followed by one
                // extra "new" entry with its own id.
                for (i = packedConstants[1]; i < GameMidlet.levelNames.length; i++) {
                    items.addElement(
                            new Sprite(GameMidlet.levelNames[i], self, (i + packedConstants[36]), null));
                }
                items.addElement(new Sprite(newItemLabel, self, packedConstants[40], null));
                MainGameCanvas.chatBox.setItems(items);
                // The stored index is only used when it differs from the sentinel, and then only
                // on key-driven devices; levelSlots maps a level index to its list position.
                if (RMS.readInt(levelIndexKey) != packedConstants[0]) {
                    if (!MainGameCanvas.hasPointer) {
                        MainGameCanvas.chatBox.selectedIndex = GameMidlet.levelSlots[RMS
                                .readInt(levelIndexKey)];
                    }
                }
                return;
            case 1003:
                leaveLevel();
                // The pending rename is applied before sending, so the login carries the new name.
                if (!pendingPlayerName.equals("")) {
                    // Apply pending rename and persist it
                    playerName = pendingPlayerName;
                    secondaryName = pendingSecondaryName;
                    pendingPlayerName = "";
                    pendingSecondaryName = "";
                    RMS.writeString(playerNameKey, playerName);
                    RMS.writeString(secondaryNameKey, secondaryName);
                }
                PacketSender.getInstance().sendLoginInfo(playerName, secondaryName, GameMenuScreen.title);
                return;
            case 2006:
                PageListScreen.getInstance().show2();
                return;
            case 2007:
                RecordMenu.getInstance().showList();
                return;
            case 10001:
                // Unlike 1003, the login is sent with "-1" and defaultTitle first; any pending
                // rename is then only stored, not sent.
                leaveLevel();
                PacketSender.getInstance().sendLoginInfo("-1", defaultTitle, GameMenuScreen.title);
                if (pendingPlayerName.equals("")) {
                    return;
                }
                // Apply pending rename and persist it
                playerName = pendingPlayerName;
                secondaryName = pendingSecondaryName;
                pendingPlayerName = "";
                pendingSecondaryName = "";
                RMS.writeString(playerNameKey, playerName);
                RMS.writeString(secondaryNameKey, secondaryName);
                return;
            case 10004:
                // Clears the overlay screen before returning to the map so input and soft keys
                // reach it.
                MainGameCanvas.activeScreen = null;
                MainGameCanvas.mapScreen.show();
                return;
            default:
                return;
        }
    }

    @Override
    public final void handleInput() {
        if (guardToken != guardToken) {
            // Never taken
        }
        // Move selection up or down, wrapping around
        if (MainGameCanvas.keyHeld[packedConstants[3]] || MainGameCanvas.keyHeld[packedConstants[6]]) {
            // Moving up past the first row wraps to menuItems.length minus the step, the last row.
            selectedIndex -= packedConstants[2];
            if (selectedIndex < 0) {
                selectedIndex = menuItems.length - packedConstants[2];
            }
        } else if (MainGameCanvas.keyHeld[packedConstants[29]] || MainGameCanvas.keyHeld[packedConstants[5]]) {
            // Moving down past the last row wraps back to the first.
            selectedIndex += packedConstants[2];
            if (selectedIndex > menuItems.length - packedConstants[2]) {
                selectedIndex = packedConstants[1];
            }
        }

        // Pointer press inside the menu panel
        if (MainGameCanvas.pointerReleased
                && MainGameCanvas.isPointerInRectBounds(menuX + packedConstants[15],
                        menuY + packedConstants[34], buttonWidth - packedConstants[15], packedConstants[8])) {
            // Integer division by the row pitch turns the tap offset into a row; for example, with
            // 30-pixel rows, a tap 65 pixels below the panel top selects row 2.
            if (MainGameCanvas.tapCandidate) {
                selectedIndex = (MainGameCanvas.pointerY - (menuY + packedConstants[34])) / packedConstants[26];
            }
            // The set choice repeats the test used by show(); the bounds check ignores taps on
            // rows past the end of the shorter set.
            if (playerName.equals("") && pendingPlayerName.equals("")) {
                if (selectedIndex >= 0 && selectedIndex < menuGrid[packedConstants[1]].length) {
                    menuGrid[packedConstants[1]][selectedIndex].fireAction();
                }
            } else {
                if (selectedIndex >= 0 && selectedIndex < menuGrid[packedConstants[2]].length) {
                    menuGrid[packedConstants[2]][selectedIndex].fireAction();
                }
            }
        }

        // Fire the currently selected item and clear the key
        if (MainGameCanvas.keyHeld[packedConstants[4]] && selectedItem != null) {
            // selectedItem comes from the previous onPause tick; clearing the key afterwards makes
            // one press fire one action.
            selectedItem.fireAction();
            MainGameCanvas.keyHeld[packedConstants[4]] = packedConstants[1] != 0;
        }

        // The superclass sees this frame's keys before clearHeld wipes them for the next frame.
        super.handleInput();
        MainGameCanvas.clearKeyHeld();
    }

    // Restores the saved level by name, falling back to the saved index
    public static void loadSelectedLevel() {
        if (guardToken != guardToken) {
            // Never taken
        }
        // A name match wins over the stored index, so the choice follows the level itself even if
        // the order of levelNames changes.
        String savedName = RMS.readString(levelNameKey);
        int index = packedConstants[0];

        if (savedName != null && !savedName.isEmpty()) {
            for (int i = packedConstants[1]; i < GameMidlet.levelNames.length; i++) {
                if (GameMidlet.levelNames[i].equals(savedName)) {
                    index = i;
                    break;
                }
            }
        }

        // Index keeps its start value when no name matched, and the fallback below runs only when
        // that value is negative.
        if (index < 0) {
            // Fall back to stored index
            if ((currentLevelIndex = RMS.readInt(levelIndexKey)) >= 0
                    && currentLevelIndex <= GameMidlet.levelNames.length - packedConstants[2]) {
                // The stored index is used only if it lies within levelNames; otherwise a fixed
                // default level is used.
                index = currentLevelIndex;
            } else {
                index = packedConstants[1];
            }
        }

        // Always ends in selectCurrentLevel, which disconnects and rewrites the stored index even
        // when it did not change.
        selectCurrentLevel(index);
    }

    private void leaveLevel() {
        if (guardToken != guardToken) {
            // Never taken
        }

        // Version info is sent only while there is no connection; the default message is shown in
        // both cases.
        if (!ServerConnection.getInstance().connected) {
            MainGameCanvas.sendVersionInfo(packedConstants[4]);
        }
        MainGameCanvas.showDefaultMessage();
    }

    private static void decodePackedConstants() {
        if (guardToken != guardToken) {
            // Never taken
        }
        String nums = packedConstantsData;
        // Each four chars form one int, high char first, and any chars past the last full group
        // are ignored. For example, chars 0, 0, 1 and 44 give (1 << 8) | 44 = 300. A char above
        // 255 would spill into the next byte's bits.
        int count = nums.length() / 4;
        packedConstants = new int[count];
        for (int i = 0; i < count; i++) {
            packedConstants[i] = (nums.charAt(i * 4) << 24) | (nums.charAt(i * 4 + 1) << 16)
                    | (nums.charAt(i * 4 + 2) << 8) | nums.charAt(i * 4 + 3);
        }
    }

    // Builds a string of random digits
    public static String buildSeedString() {
        if (guardToken != guardToken) {
            // Never taken
        }
        // The loop appends one random digit per step, so the seed length is the difference of the
        // two bounds.
        String result = "";
        for (int i = packedConstants[1]; i < packedConstants[31]; i++) {
            String digit = Integer.toString(TrigTables.randomInRange(packedConstants[1], packedConstants[35]));
            result += digit;
        }
        return result;
    }

    @Override
    public final void render(ScaledGraphics gfx) {
        if (guardToken != guardToken) {
            // Never taken
        }

        // Background fill
        gfx.setColor(packedConstants[1]);
        // Clears the whole screen each frame before the panel is drawn.
        gfx.fillRect(packedConstants[1], packedConstants[1], MainGameCanvas.screenWidth, MainGameCanvas.screenHeight);

        // Icon above the menu panel
        if (GameMenuScreen.iconImage != null) {
            // The icon is centred horizontally on halfWidth and vertically on a point a fixed
            // distance below the panel top.
            gfx.drawImage(GameMenuScreen.iconImage, MainGameCanvas.halfWidth - GameMenuScreen.iconImage.getWidth() / packedConstants[3],
                    menuY + packedConstants[15] - GameMenuScreen.iconImage.getHeight() / packedConstants[3], packedConstants[1]);
        }

        // On key-driven devices, a sentinel selection in the chat box is replaced by a fixed
        // default.
        if (!MainGameCanvas.hasPointer && MainGameCanvas.chatBox.selectedIndex == packedConstants[0]) {
            MainGameCanvas.chatBox.selectedIndex = packedConstants[1];
        }

        // Menu rows
        int positionY = menuY + packedConstants[25];
        // Each row is drawn as a plain frame, then drawn again in the focus colour when it is the
        // selected row; every row sits one row pitch below the previous one.
        for (int i = packedConstants[1]; i < menuItems.length; i++) {
            gfx.setColor(FrameRenderer.iconSpacing);
            gfx.fillRect(menuX + packedConstants[15], positionY + i * packedConstants[26], buttonWidth - packedConstants[27], packedConstants[28]);
            FrameRenderer.drawFrame(menuX + packedConstants[15], positionY + i * packedConstants[26],
                    buttonWidth - packedConstants[27], packedConstants[28], gfx);

            // Focus highlight
            if (i == selectedIndex) {
                gfx.setColor(FrameRenderer.focusColor);
                gfx.fillRect(menuX + packedConstants[15], positionY + i * packedConstants[26],
                        buttonWidth - packedConstants[27], packedConstants[28]);
                FrameRenderer.drawFrame(menuX + packedConstants[15], positionY + i * packedConstants[26],
                        buttonWidth - packedConstants[27], packedConstants[28], gfx);
            }

            // Row label; the level row shows the current level name
            if (i < menuItems.length) {
                // The level row is at a different index in each set, because the account set has
                // an extra first row for the name.
                if (playerName.equals("") && pendingPlayerName.equals("")) {
                    if (i == packedConstants[3]) {
                        // The level name is looked up from the stored index on every frame, so
                        // that index must stay within levelNames.
                        String levelName = GameMidlet.levelNames[RMS.readInt(levelIndexKey)];
                        BitmapFont.fontF.drawString(gfx, menuItems[i] + levelName,
                                menuX + buttonWidth / packedConstants[3], positionY + i * packedConstants[26] + packedConstants[29],
                                packedConstants[3]);
                    } else {
                        BitmapFont.fontF.drawString(gfx, menuItems[i],
                                menuX + buttonWidth / packedConstants[3], positionY + i * packedConstants[26] + packedConstants[29], packedConstants[3]);
                    }
                } else {
                    // The name row shows the pending name if one exists, otherwise the saved name,
                    // unless that name has the guest prefix.
                    if (i == 0) {
                        // Pending name if any, else the saved name unless it is a guest name
                        BitmapFont.fontF.drawString(gfx,
                                menuItems[i] + (!pendingPlayerName.equals("") ? ": " + pendingPlayerName
                                        : playerName.startsWith(guestPrefix) ? "" : ": " + playerName),
                                menuX + buttonWidth / packedConstants[3], positionY + i * packedConstants[26] + packedConstants[29], packedConstants[3]);
                    } else if (i == packedConstants[24]) {
                        String levelName = GameMidlet.levelNames[RMS.readInt(levelIndexKey)];
                        BitmapFont.fontF.drawString(gfx, menuItems[i] + levelName,
                                menuX + buttonWidth / packedConstants[3], positionY + i * packedConstants[26] + packedConstants[29], packedConstants[3]);
                    } else {
                        BitmapFont.fontF.drawString(gfx, menuItems[i],
                                menuX + buttonWidth / packedConstants[3], positionY + i * packedConstants[26] + packedConstants[29], packedConstants[3]);
                    }
                }
            }
        }

        // Soft keys
        if (MainGameCanvas.activeScreen == null) {
            // Soft keys are hidden while an overlay screen is active.
            FrameRenderer.drawSoftKeys(gfx, leftButton, topButton, rightButton);
        }

        // Alarm time and current time
        if (Notifier.enabled && Notifier.notified
                && Notifier.alarmHour >= 0
                && MainGameCanvas.activeScreen == null) {
            // The clock uses the decoded time zone id; the hour, minute and second fields come
            // from constants.
            Calendar cal;
            (cal = Calendar.getInstance()).setTimeZone(TimeZone.getTimeZone(timeZoneId));
            String alarmStr = padTwoDigits(Notifier.alarmHour) + ":"
                    + padTwoDigits(Notifier.alarmMinute);
            String nowStr = padTwoDigits(cal.get(packedConstants[30])) + ":"
                    + padTwoDigits(cal.get(packedConstants[31])) + ":"
                    + padTwoDigits(cal.get(packedConstants[32]));
            // Draws the alarm time and the current time at two fixed vertical offsets, with fontK
            // as the shadow font.
            BitmapFont.fontJ.drawShadowed(gfx, alarmTimeLabel + alarmStr,
                    packedConstants[4], packedConstants[4], packedConstants[1], BitmapFont.fontK);
            BitmapFont.fontJ.drawShadowed(gfx, currentTimeLabel + nowStr,
                    packedConstants[4], packedConstants[33], packedConstants[1], BitmapFont.fontK);
        }

        // The superclass draws last, so its content appears on top of the panel.
        super.render(gfx);
    }

    // Disconnects, persists the index and switches the selected level
    private static void selectCurrentLevel(int index) {
        if (guardToken != guardToken) {
            // Never taken
        }
        // The order is: disconnect, store the index, switch file, kind and mode, then reload the
        // string tables that depend on them.
        if (ServerConnection.getInstance().isConnected()) {
            ServerConnection.getInstance().shutdown();
        }
        currentLevelIndex = index;
        RMS.writeInt(levelIndexKey, currentLevelIndex);
        GameMidlet.selectedFile = GameMidlet
                .levelFiles[currentLevelIndex];
        GameMidlet.selectedKind = GameMidlet
                .levelKinds[currentLevelIndex];
        GameMidlet.selectedMode = GameMidlet
                .levelModes[currentLevelIndex];
        StringTable.loadTables(packedConstants[1]);
        // The chat box can be null when this runs before the canvas has built it, as
        // setCurrentLevel may do.
        if (MainGameCanvas.chatBox != null) {
            MainGameCanvas.chatBox.selectedIndex = GameMidlet.levelSlots[currentLevelIndex];
        }
    }

    private static void initStrings() {
        if (guardToken != guardToken) {
            // Never taken
        }
        // Every key and label is decoded once at class load. packedConstantsData must be assigned
        // here because decodePackedConstants reads it straight after.
        levelNameKey = decodeString(new byte[] {});
        levelIndexKey = decodeString(new byte[] {});
        launchCountKey = decodeString(new byte[] {});
        headerLabel = decodeString(new byte[] {});
        backLabel = decodeString(new byte[] {});
        seedKey = decodeString(new byte[] {});
        guestPrefix = decodeString(new byte[] {});
        timeZoneId = decodeString(new byte[] {});
        alarmTimeLabel = decodeString(new byte[] {});
        currentTimeLabel = decodeString(new byte[] {});
        defaultTitle = decodeString(new byte[] { 58, 16, 106, -51, 47, 0, 51 });
        newItemLabel = decodeString(new byte[] {});
        playerNameKey = decodeString(new byte[] {});
        secondaryNameKey = decodeString(new byte[] {});
        packedConstantsData = decodeString(new byte[] {
                -56, -91, -38, 56, -103, -69, -6, -110, -79, -5, 90, -125,
                -112, -45, -116, -86, -37, 54, 87, 47, 106, -86, -27, 36,
                -31, -53, -118, 93, 96, 3, -68, -25, -85, 70, 7, 125,
                -70, 90, 21, 55, -117, -101, -6, 35, -2, -126, 108, 11,
                123, -48, -73, 73, -54, 10, 10, 81, 1, 107, 42, 117,
                0, 99, 28, 5, -21, -90, -25, -71, -39, 112, 117, -111,
                113, 49, 26, -61, -66, 78, 66, 107, 27, -3, -22, 115,
                42, -22, -92, 33, -95, 11, 74, -53, -96, -61, -15, -28,
                83, 6, 71, -36, -71, 33, -43, 49, -84, -98, 0, 99,
                112, -18, -31, 124, -69, 86, 119, 12, -118, 74, 5, 119,
                -63, -85, -22, 16, 64, 35, 92, 55, -117, 102, 39, 101,
                -38, 122, 53, -55, 49, 123, -38, 8, 16, 83, 12, 63,
                91, -74, -41, -70, -22, 42, 101, -80, 97, 75, 10, -26,
                -32, -125, 60, 98, 43, -58, 117, -71, 58, -38, 126, 96,
                81, 27, 88, 97, 78, -77, -20, -80, -17, 22, -73, -64,
                -119, 35, 105, 0
        });
    }

    @Override
    public final void onPause() {
        if (guardToken != guardToken) {
            // Never taken
        }

        // Waiters are woken on every tick, before the alarm logic runs.
        SignalGate.notifyWaiters();

        // Daily alarm check
        if (Notifier.enabled && Notifier.alarmHour >= 0 && Notifier.alarm != null) {
            // On the first tick with the alarm armed, notified is set and lastHour records a value
            // computed from the alarm time.
            if (!Notifier.notified) {
                Notifier.notified = packedConstants[2] != 0;
                Notifier.lastHour = Notifier.computeHour(Notifier.alarmHour, Notifier.alarmMinute);
            }

            Calendar cal;
            (cal = Calendar.getInstance()).setTimeZone(TimeZone.getTimeZone(timeZoneId));
            // Three calendar readings are taken, with the field numbers taken from constants.
            int currentHour = cal.get(packedConstants[4]);
            int currentMinute = cal.get(packedConstants[30]);
            int currentSecond = cal.get(packedConstants[31]);
            // Fires when lastHour differs from the first reading and the second reading is past
            // alarmHour, or equal to it with the third at or past alarmMinute. Storing the first
            // reading in lastHour stops a repeat until that reading changes.
            if (Notifier.lastHour != currentHour
                    && (currentMinute > Notifier.alarmHour
                            || (currentMinute == Notifier.alarmHour && currentSecond >= Notifier.alarmMinute))) {
                Notifier.lastHour = currentHour;
                // On firing, notified and both session flags are cleared and the worker is
                // started.
                Notifier.notified = packedConstants[1] != 0;
                Session.paused = packedConstants[1] != 0;
                Session.stopped = packedConstants[1] != 0;
                Session.startWorker();
            }
        } else if (Notifier.notified) {
            // A disabled or unset alarm only drops a stale notified flag.
            Notifier.notified = packedConstants[1] != 0;
        }

        if (MainGameCanvas.messageTicks > 0) {
            // locked follows whether a message is still counting down.
            locked = packedConstants[2] != 0;
            int ticks = MainGameCanvas.messageTicks;
            System.currentTimeMillis();
        } else if (locked) {
            locked = packedConstants[1] != 0;
        }

        // Remember the sprite of the highlighted row in the active set
        if (playerName.equals("") && pendingPlayerName.equals("")) {
            // Uses the same set test as handleInput, so the sprite fired on the action key matches
            // the highlighted row.
            if (selectedIndex >= 0 && selectedIndex < menuGrid[packedConstants[1]].length) {
                selectedItem = menuGrid[packedConstants[1]][selectedIndex];
            }
        } else {
            if (selectedIndex >= 0 && selectedIndex < menuGrid[packedConstants[2]].length) {
                selectedItem = menuGrid[packedConstants[2]][selectedIndex];
            }
        }

        // Advance the scroll offset and wrap it around
        if ((GameState.scrollOffset += packedConstants[2]) > MainGameCanvas.screenWidth * packedConstants[24] + packedConstants[7]) {
            // Once the offset passes a multiple of the screen width plus the start value, it
            // returns to the start value.
            GameState.scrollOffset = packedConstants[7];
        }

        // The superclass tick runs after this screen's state is updated.
        super.onPause();
    }

    // Decodes an encoded UTF-8 string; returns "" when the trailing checksum does not match
    private static String decodeString(byte[] raw) {
        if (guardToken != guardToken) {
            // Never taken
        }
        // The last two bytes hold a big-endian checksum, and everything before them is payload.
        int dataLen = raw.length - 2;
        byte[] decoded = new byte[dataLen];
        byte[] key = {};
        for (int i = 0; i < dataLen; i++) {
            // Each byte is XORed with i*13 (low 8 bits) and with one key byte; a second key byte
            // is then subtracted, modulo 256. Key indices wrap at 16.
            decoded[i] = (byte) (((raw[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 15] & 0xFF))
                    - (key[i & 15] & 0xFF) & 0xFF);
        }
        int sum = 0;
        for (int i = 0; i < dataLen; i++) {
            // A rolling hash masked to 16 bits; for example, decoded bytes 65 and 66 give 65, then
            // 65*31+66 = 2081.
            sum = sum * 31 + (decoded[i] & 0xFF) & 0xFFFF;
        }
        // For the example above, 2081 is 0x0821, so the trailing bytes would need to be 8 and 33;
        // on a mismatch the string is rejected.
        if (sum != (((raw[dataLen] & 0xFF) << 8) | (raw[dataLen + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(decoded, 0, dataLen, "UTF-8");
        } catch (Exception e) {
            // Any decoding failure also yields "".
            return "";
        }
    }
}
