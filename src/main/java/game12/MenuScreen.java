/*
 * Runs the title menu. activate lays out a panel sized to the screen, builds the shared menu item
 * rows once, and picks a three-row or four-row label set depending on whether a saved or pending
 * user exists. onShow, handleInput and paint then work against that layout. Focus moves by keys or
 * by touch rows, and the chosen item fires back into accept, which dispatches by action id to log
 * in, open the level list, commit pending credentials or submit a session through NetSender. Level
 * choice is shared static state: applyLevel copies one entry of GameMidlet's tables and persists
 * its index, and restoreSelection recovers it by stored name first, then by stored index.
 */
package game12;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Acts as its own IndexedConsumer: every MenuItem created here with this as target sends its
 * action id back to accept.
 */
public final class MenuScreen extends MenuScreen3 implements IndexedConsumer {
    private static int opaqueGuard;
    /**
     * Credentials persisted under savedUserKey and savedTokenKey; the static initializer turns a
     * missing record into an empty string, so an empty savedUser means no account is stored.
     */
    public static String savedUser;
    public static String savedToken;
    /**
     * Credentials waiting to replace the saved pair; accept cases 10001 and 1003 copy them into
     * savedUser and savedToken, write them to RMS and reset these to empty.
     */
    public static String pendingUser;
    public static String pendingToken;
    /**
     * Panel corner and size, recomputed in activate from the screen size; paint and the touch hit
     * test in handleInput both place rows relative to them.
     */
    private int originX;
    private int originY;
    private int panelWidth;
    private int panelHeight;
    /**
     * Row index into menuLabels and the active menuItems row; handleInput wraps it and onShow uses
     * it to pick focusedItem. activate resets it to numericConstants[1].
     */
    private int focusIndex = MenuScreen.numericConstants[0];
    /**
     * Filled by decodeConstants in the static initializer; every indexed lookup in this class
     * depends on it, so nothing may read it before that call.
     */
    private static int[] numericConstants;
    private static String levelNameKey;
    private static String levelIndexKey;
    private static String defaultKey;
    private static String firstItemLabel;
    private static String secondItemLabel;
    private static String seedKey;
    private static String guestPrefix;
    private static String timeZoneId;
    private static String startTimeLabel;
    private static String currentTimeLabel;
    private static String cancelCode;
    private static String backLabel;
    private static String savedUserKey;
    private static String savedTokenKey;
    private static String encodedConstants;
    /**
     * Raised in onShow while GameView.countdown is positive and lowered once it is not.
     */
    private static boolean countdownActive;
    /**
     * Entry index into the GameMidlet tables of the level applied last by applyLevel.
     */
    private static int selectedLevel;
    private static MenuItem playItem;
    private static MenuItem optionsItem;
    private static MenuItem accountItem;
    private static MenuItem levelItem;
    /**
     * Item the select key fires in handleInput; onShow refreshes it from focusIndex and leaves it
     * unchanged when focusIndex is outside the active row.
     */
    private static MenuItem focusedItem;
    /**
     * Row captions for paint; its length bounds focus wrapping in handleInput and must match the
     * menuItems row chosen by the same login test.
     */
    private static String[] menuLabels;
    /**
     * Two layouts: row numericConstants[1] for no stored or pending user, row numericConstants[2]
     * with the account item first. Built once and kept across activations.
     */
    private static MenuItem[][] menuItems;

    static {
        // initStrings must run first because it produces encodedConstants, which decodeConstants
        // unpacks, and the RMS keys read next.
        initStrings();
        decodeConstants();
        savedUser = RMS.readString(savedUserKey);
        savedToken = RMS.readString(savedTokenKey);
        pendingUser = "";
        pendingToken = "";
        countdownActive = numericConstants[1] != 0;
        playItem = null;
        optionsItem = null;
        accountItem = null;
        levelItem = null;
        focusedItem = null;
        menuItems = null;
        // Normalising null to an empty string lets onShow, handleInput and paint call equals on
        // savedUser directly.
        if (savedUser == null) {
            savedUser = "";
        }
        if (savedToken == null) {
            savedToken = "";
        }
    }

    @Override
    public final void activate() {
        if (opaqueGuard != opaqueGuard) {
        }
        // A negative stored value is treated as absent and replaced with numericConstants[1].
        if (RMS.readInt(defaultKey) < 0) {
            RMS.write(defaultKey, numericConstants[1]);
        }
        World.viewHeight = GameView.screenHeight;
        // Otherwise the previous tileType becomes the background id; it is read here before being
        // re-rolled below.
        if (GameView.backgroundId == numericConstants[3]) {
            GameView.setBackground(numericConstants[1]);
        } else {
            GameView.setBackground(AssetTable.tileType);
        }
        super.activate();
        if (World.overlay != null) {
            World.overlay = null;
        }
        // The millisecond clock modulo 9 gives 0 to 8; the values equal to numericConstants[4] or
        // numericConstants[5] are remapped to numericConstants[6].
        AssetTable.tileType = (byte) (System.currentTimeMillis() % 9L);
        if (AssetTable.tileType == numericConstants[4] || AssetTable.tileType == numericConstants[5]) {
            AssetTable.tileType = (byte) numericConstants[6];
        }
        World.setDirty(numericConstants[2] != 0);
        World.scrollOffset = numericConstants[7];
        this.panelWidth = numericConstants[8];
        this.panelHeight = numericConstants[9];
        // Smaller panel dimensions for one exact screen width or for screens no taller than
        // numericConstants[11].
        if (GameView.screenWidth == numericConstants[10] || GameView.screenHeight <= numericConstants[11]) {
            this.panelWidth = numericConstants[12];
            this.panelHeight = numericConstants[13];
        }
        // Each half is divided separately and truncated; if the divisor were 2, a 240-wide screen
        // and a 201-wide panel would give 120 - 100 = 20.
        this.originX = GameView.screenWidth / numericConstants[3] - this.panelWidth / numericConstants[3];
        this.originY = GameView.screenHeight / numericConstants[3] - this.panelHeight / numericConstants[3];
        // Short screens shift the panel up by numericConstants[15].
        if (GameView.screenHeight <= numericConstants[14]) {
            this.originY -= numericConstants[15];
        }
        // The right command targets GameView.instance, so its action goes there rather than to
        // accept; the left command routes back here.
        rightCommand = new MenuItem(firstItemLabel, GameView.instance, numericConstants[16], null);
        leftCommand = new MenuItem(secondItemLabel, this, numericConstants[17], null);
        centerCommand = null;
        this.focusIndex = numericConstants[1];
        if (GameView.sessionClosed && GameView.screenWidth >= numericConstants[18]) {
            rightCommand.posX = GameView.screenWidth / numericConstants[3] + numericConstants[19];
        }
        // menuItems is static, so these items and their captions are made only on the first
        // activation; a later change of GameView.sessionClosed does not relabel them.
        if (playItem == null) {
            playItem = new MenuItem(GameView.sessionClosed ? "" : StringConstants.hiddenLabel, this, numericConstants[20], null);
            optionsItem = new MenuItem(GameView.sessionClosed ? "" : StringConstants.hiddenLabel, this, numericConstants[21], null);
            levelItem = new MenuItem(GameView.sessionClosed ? "" : StringConstants.hiddenLabel, this, numericConstants[22], null);
            accountItem = new MenuItem(GameView.sessionClosed ? "" : StringConstants.hiddenLabel, this, numericConstants[23], null);
            // Row 0 holds play, options and level; row 1 puts the account item before them,
            // matching the label order built below for each login state.
            MenuItem[] row0 = new MenuItem[numericConstants[24]];
            row0[numericConstants[1]] = playItem;
            row0[numericConstants[2]] = optionsItem;
            row0[numericConstants[3]] = levelItem;
            MenuItem[] row1 = new MenuItem[numericConstants[6]];
            row1[numericConstants[1]] = accountItem;
            row1[numericConstants[2]] = playItem;
            row1[numericConstants[3]] = optionsItem;
            row1[numericConstants[24]] = levelItem;
            MenuItem[][] grid = new MenuItem[numericConstants[3]][];
            grid[numericConstants[1]] = row0;
            grid[numericConstants[2]] = row1;
            menuItems = grid;
        }
        // handleInput, onShow and paint repeat this login test to choose the matching menuItems
        // row.
        if ((savedUser != null && !savedUser.equals("")) || !pendingUser.equals("")) {
            String[] labels = new String[numericConstants[6]];
            labels[numericConstants[1]] = StringConstants.accountLabel;
            labels[numericConstants[2]] = StringConstants.playLabel;
            labels[numericConstants[3]] = StringConstants.optionsLabel;
            labels[numericConstants[24]] = StringConstants.levelLabel;
            menuLabels = labels;
        } else {
            String[] labels = new String[numericConstants[24]];
            labels[numericConstants[1]] = StringConstants.playLabel;
            labels[numericConstants[2]] = StringConstants.optionsLabel;
            labels[numericConstants[3]] = StringConstants.levelLabel;
            menuLabels = labels;
        }
        // Re-applies the stored level on every activation, which through applyLevel also closes
        // any open connection and reloads Texts.
        restoreSelection();
        // The seed is generated once and then kept in RMS across activations.
        if (RMS.readString(seedKey) == null) {
            RMS.write(seedKey, buildSeedString());
        }
    }

    @Override
    public final void onShow() {
        if (opaqueGuard != opaqueGuard) {
        }
        AutoPlay.applyServerSettings();
        // Scheduling needs a non-negative rangeStart and an existing Notifier.alarm; when they are
        // missing, an active range is lowered in the else branch.
        if (Settings2.rangeEnabled && Settings2.rangeStart >= 0 && Notifier.alarm != null) {
            // Resolving the start position on first entry gives the trigger check below a baseline
            // to compare against.
            if (!Settings2.rangeActive) {
                Settings2.rangeActive = numericConstants[2] != 0;
                Settings2.rangeStartPosition = Settings2.resolveRangeStart(Settings2.rangeStart, Settings2.rangeStartStep);
            }
            Calendar alarmCal = Calendar.getInstance();
            // Fields are read in the zone named by timeZoneId, the same one paint uses for the
            // clock display.
            alarmCal.setTimeZone(TimeZone.getTimeZone(timeZoneId));
            int alarmDay = alarmCal.get(numericConstants[4]);
            int alarmHour = alarmCal.get(numericConstants[30]);
            int alarmMin = alarmCal.get(numericConstants[31]);
            // Fires when the position field differs from the stored one and the time has reached
            // rangeStart:rangeStartStep; with 18 and 30, 18:29 does not fire while 18:30 and 19:05
            // do. Storing the new position makes it fire once per value of that field.
            if (Settings2.rangeStartPosition != alarmDay && (alarmHour > Settings2.rangeStart || (alarmHour == Settings2.rangeStart && alarmMin >= Settings2.rangeStartStep))) {
                Settings2.rangeStartPosition = alarmDay;
                Settings2.rangeActive = numericConstants[1] != 0;
                GameSession.finished = numericConstants[1] != 0;
                GameSession.stopped = numericConstants[1] != 0;
                GameSession.startWorker();
            }
        } else if (Settings2.rangeActive) {
            Settings2.rangeActive = numericConstants[1] != 0;
        }
        if (GameView.countdown > 0) {
            countdownActive = numericConstants[2] != 0;
            int countdown = GameView.countdown;
            System.currentTimeMillis();
        } else if (countdownActive) {
            countdownActive = numericConstants[1] != 0;
        }
        // An out-of-range focusIndex leaves the previous focusedItem in place.
        if (savedUser.equals("") && pendingUser.equals("")) {
            if (this.focusIndex >= 0 && this.focusIndex < menuItems[numericConstants[1]].length) {
                focusedItem = menuItems[numericConstants[1]][this.focusIndex];
            }
        } else if (this.focusIndex >= 0 && this.focusIndex < menuItems[numericConstants[2]].length) {
            focusedItem = menuItems[numericConstants[2]][this.focusIndex];
        }
        // Advances the shared scroll offset by numericConstants[2] and wraps it back to
        // numericConstants[7] once it passes screenWidth times numericConstants[24] plus that
        // base.
        if ((World.scrollOffset += numericConstants[2]) > GameView.screenWidth * numericConstants[24] + numericConstants[7]) {
            World.scrollOffset = numericConstants[7];
        }
        super.onShow();
    }

    @Override
    public final void handleInput() {
        if (opaqueGuard != opaqueGuard) {
        }
        // Falling below 0 wraps to menuLabels.length - numericConstants[2] and going past that
        // wraps to numericConstants[1]; because of the else-if, holding both directions only moves
        // back.
        if (GameView.keyHeld[numericConstants[3]] || GameView.keyHeld[numericConstants[6]]) {
            this.focusIndex -= numericConstants[2];
            if (this.focusIndex < 0) {
                this.focusIndex = menuLabels.length - numericConstants[2];
            }
        } else if (GameView.keyHeld[numericConstants[29]] || GameView.keyHeld[numericConstants[5]]) {
            this.focusIndex += numericConstants[2];
            if (this.focusIndex > menuLabels.length - numericConstants[2]) {
                this.focusIndex = numericConstants[1];
            }
        }
        // A touch inside the list area fires the row under it directly, without needing prior
        // focus.
        if (GameView.touchDown && GameView.isPointerInBounds(this.originX + numericConstants[15], this.originY + numericConstants[34], this.panelWidth - numericConstants[15], numericConstants[8])) {
            if (GameView.dragged) {
                // Only while dragging is the row recomputed: offset below the list top divided by
                // the row pitch numericConstants[26] that paint also uses; with a pitch of 30, an
                // offset of 95 picks row 3.
                this.focusIndex = (GameView.pointerY - (this.originY + numericConstants[34])) / numericConstants[26];
            }
            if (savedUser.equals("") && pendingUser.equals("")) {
                if (this.focusIndex >= 0 && this.focusIndex < menuItems[numericConstants[1]].length) {
                    menuItems[numericConstants[1]][this.focusIndex].fireAction();
                }
            } else if (this.focusIndex >= 0 && this.focusIndex < menuItems[numericConstants[2]].length) {
                menuItems[numericConstants[2]][this.focusIndex].fireAction();
            }
        }
        // Clearing the held flag keeps one press from firing the item again before clearKeyStates.
        if (GameView.keyHeld[numericConstants[4]] && focusedItem != null) {
            focusedItem.fireAction();
            GameView.keyHeld[numericConstants[4]] = numericConstants[1] != 0;
        }
        // Key states are cleared after the superclass has handled them, so it still sees this
        // frame's input.
        super.handleInput();
        GameView.clearKeyStates();
    }

    @Override
    public final void accept(int id, Object payload) {
        if (opaqueGuard != opaqueGuard) {
        }
        // Ids from numericConstants[36] upward are level-list entries created in case 1002;
        // subtracting that base gives the entry index, so base + 2 selects entry 2.
        if (id >= numericConstants[36]) {
            // The connection is closed because the address and port change below.
            if (NetworkConnection.getInstance().isConnected()) {
                NetworkConnection.getInstance().shutdown();
            }
            int entryIndex = id - numericConstants[36];
            GameView.messageBox.dirty = numericConstants[1] != 0;
            GameMidlet.currentAddress = GameMidlet.entryLabels[entryIndex];
            GameMidlet.currentPort = GameMidlet.entryNumbers[entryIndex];
            GameMidlet.currentLevelKey = GameMidlet.entryKinds[entryIndex];
            // Both index and name are stored because restoreSelection looks up by name first, then
            // by index.
            RMS.write(levelIndexKey, entryIndex);
            RMS.write(levelNameKey, GameMidlet.entryNames[entryIndex]);
            GameView.messageBox.selectedIndex = entryIndex;
            return;
        }
        switch (id) {
            case 1000:
                // A guest with a stored name must confirm first; the account option re-enters
                // accept with numericConstants[37].
                if (isGuest() && !savedUser.equals("")) {
                    String msg = StringConstants.confirmMessage;
                    GameView.showMenu(msg,
                            new MenuItem(StringConstants.accountLabel, this, numericConstants[37], null),
                            new MenuItem(StringConstants.cancelLabel, GameView.instance, numericConstants[38], null));
                } else {
                    // Otherwise the session is submitted with the fixed user "-1" and cancelCode.
                    leaveScreen();
                    NetSender.getInstance().submit("-1", cancelCode, GameInfo.title);
                }
                break;
            case 10004:
                // currentScreen is cleared before the login screen activates; paint draws the
                // action bar and the range clock only while it is null.
                GameView.currentScreen = null;
                GameView.loginScreen.activate();
                break;
            case 1001:
                // Confirmation is required only for a guest with a stored name and nothing
                // pending; its confirm option re-enters accept with numericConstants[39].
                if (isGuest() && !savedUser.equals("") && pendingUser.equals("")) {
                    String msg = StringConstants.confirmMessage;
                    GameView.showMenu(msg,
                            new MenuItem(StringConstants.confirmLabel, this, numericConstants[39], null),
                            new MenuItem(StringConstants.cancelLabel, GameView.instance, numericConstants[38], null));
                } else {
                    GameView.loginScreen.activate();
                }
                break;
            case 1002: {
                MenuScreen menu = this;
                // Each entry gets id entryIndex + numericConstants[36], plus a back item, so picks
                // land in the branch at the top of this method.
                SyncVector items = new SyncVector();
                for (int entryIndex = numericConstants[1]; entryIndex < GameMidlet.entryNames.length; entryIndex++) {
                    items.addElement(new MenuItem(GameMidlet.entryNames[entryIndex], menu, entryIndex + numericConstants[36], null));
                }
                items.addElement(new MenuItem(backLabel, menu, numericConstants[40], null));
                GameView.messageBox.setItems(items);
                // The stored index is checked against the numericConstants[0] sentinel and mapped
                // through entryOrder to the list position; nothing is preselected while the
                // session is closed.
                if (RMS.readInt(levelIndexKey) != numericConstants[0] && !GameView.sessionClosed) {
                    GameView.messageBox.selectedIndex = GameMidlet.entryOrder[RMS.readInt(levelIndexKey)];
                }
                break;
            }
            case 10001:
                // Submits before promoting pending credentials, so the new pair is stored but not
                // sent here.
                leaveScreen();
                NetSender.getInstance().submit("-1", cancelCode, GameInfo.title);
                if (!pendingUser.equals("")) {
                    savedUser = pendingUser;
                    savedToken = pendingToken;
                    pendingUser = "";
                    pendingToken = "";
                    RMS.write(savedUserKey, savedUser);
                    RMS.write(savedTokenKey, savedToken);
                    break;
                }
                break;
            case 1003:
                // Promotes pending credentials before submitting, so the submit carries the newly
                // entered user and token.
                leaveScreen();
                if (!pendingUser.equals("")) {
                    savedUser = pendingUser;
                    savedToken = pendingToken;
                    pendingUser = "";
                    pendingToken = "";
                    RMS.write(savedUserKey, savedUser);
                    RMS.write(savedTokenKey, savedToken);
                }
                NetSender.getInstance().submit(savedUser, savedToken, GameInfo.title);
                break;
            case 2006:
                EntryListScreen.getInstance().show();
                break;
            case 2007:
                EntryMenu.getInstance().refreshAndShow();
                break;
            default:
                break;
        }
    }

    @Override
    public final void paint(ScaledGraphics g) {
        if (opaqueGuard != opaqueGuard) {
        }
        g.setColor(numericConstants[1]);
        g.fillRect(numericConstants[1], numericConstants[1], GameView.screenWidth, GameView.screenHeight);
        if (GameInfo.backgroundImage != null) {
            // Placed from halfWidth and originY + numericConstants[15], each offset by the image
            // size divided by numericConstants[3].
            g.drawImage(GameInfo.backgroundImage, GameView.halfWidth - GameInfo.backgroundImage.getWidth() / numericConstants[3], this.originY + numericConstants[15] - GameInfo.backgroundImage.getHeight() / numericConstants[3], numericConstants[1]);
        }
        // A selection still at the numericConstants[0] sentinel is reset to numericConstants[1]
        // while the session is open.
        if (!GameView.sessionClosed && GameView.messageBox.selectedIndex == numericConstants[0]) {
            GameView.messageBox.selectedIndex = numericConstants[1];
        }
        // Row i starts i times numericConstants[26] below this top; every fill, frame and caption
        // uses that position.
        int i1 = this.originY + numericConstants[25];
        for (int i = numericConstants[1]; i < menuLabels.length; i++) {
            g.setColor(PanelRenderer.accentColor);
            g.fillRect(this.originX + numericConstants[15], i1 + i * numericConstants[26], this.panelWidth - numericConstants[27], numericConstants[28]);
            PanelRenderer.drawFrame(this.originX + numericConstants[15], i1 + i * numericConstants[26], this.panelWidth - numericConstants[27], numericConstants[28], g);
            // The focused row is painted twice, with the highlight fill and frame drawn over the
            // accent ones.
            if (i == this.focusIndex) {
                g.setColor(PanelRenderer.highlightColor);
                g.fillRect(this.originX + numericConstants[15], i1 + i * numericConstants[26], this.panelWidth - numericConstants[27], numericConstants[28]);
                PanelRenderer.drawFrame(this.originX + numericConstants[15], i1 + i * numericConstants[26], this.panelWidth - numericConstants[27], numericConstants[28], g);
            }
            if (i < menuLabels.length) {
                // Without a user, row numericConstants[3] is the level row; with one, row 0 is the
                // account and row numericConstants[24] the level, which appends the current entry
                // name.
                if (savedUser.equals("") && pendingUser.equals("")) {
                    if (i == numericConstants[3]) {
                        // The name is looked up from RMS on every frame, so the stored index must
                        // be a valid entry index.
                        String levelName = GameMidlet.entryNames[RMS.readInt(levelIndexKey)];
                        BitmapFont.fontHeader.drawString(g, menuLabels[i] + levelName, this.originX + this.panelWidth / numericConstants[3], i1 + i * numericConstants[26] + numericConstants[29], numericConstants[3]);
                    } else {
                        BitmapFont.fontHeader.drawString(g, menuLabels[i], this.originX + this.panelWidth / numericConstants[3], i1 + i * numericConstants[26] + numericConstants[29], numericConstants[3]);
                    }
                } else if (i == 0) {
                    // Shows the pending user if any, else the saved user unless it starts with
                    // guestPrefix, in which case only the caption appears.
                    String label0 = menuLabels[i] + (!pendingUser.equals("") ? ": " + pendingUser : savedUser.startsWith(guestPrefix) ? "" : ": " + savedUser);
                    BitmapFont.fontHeader.drawString(g, label0, this.originX + this.panelWidth / numericConstants[3], i1 + i * numericConstants[26] + numericConstants[29], numericConstants[3]);
                } else if (i == numericConstants[24]) {
                    String levelName = GameMidlet.entryNames[RMS.readInt(levelIndexKey)];
                    BitmapFont.fontHeader.drawString(g, menuLabels[i] + levelName, this.originX + this.panelWidth / numericConstants[3], i1 + i * numericConstants[26] + numericConstants[29], numericConstants[3]);
                } else {
                    BitmapFont.fontHeader.drawString(g, menuLabels[i], this.originX + this.panelWidth / numericConstants[3], i1 + i * numericConstants[26] + numericConstants[29], numericConstants[3]);
                }
            }
        }
        if (GameView.currentScreen == null) {
            PanelRenderer.drawActionBar(g, leftCommand, centerCommand, rightCommand);
        }
        // Shows the configured start as two padded fields and the current time as three, only
        // while the range is active and no overlay screen is set.
        if (Settings2.rangeEnabled && Settings2.rangeActive && Settings2.rangeStart >= 0 && GameView.currentScreen == null) {
            Calendar alarmCal = Calendar.getInstance();
            alarmCal.setTimeZone(TimeZone.getTimeZone(timeZoneId));
            String startTime = padTwoDigits(Settings2.rangeStart) + ":" + padTwoDigits(Settings2.rangeStartStep);
            String currentTime = padTwoDigits(alarmCal.get(numericConstants[30])) + ":" + padTwoDigits(alarmCal.get(numericConstants[31])) + ":" + padTwoDigits(alarmCal.get(numericConstants[32]));
            BitmapFont.fontHint.drawStringWithFont(g, startTimeLabel + startTime, numericConstants[4], numericConstants[4], numericConstants[1], BitmapFont.fontError);
            BitmapFont.fontHint.drawStringWithFont(g, currentTimeLabel + currentTime, numericConstants[4], numericConstants[33], numericConstants[1], BitmapFont.fontError);
        }
        super.paint(g);
    }

    private static String padTwoDigits(int value) {
        if (opaqueGuard != opaqueGuard) {
        }
        // Values below numericConstants[15] get a leading zero; negative input also takes this
        // branch.
        if (value < numericConstants[15]) {
            return "0" + value;
        }
        return String.valueOf(value);
    }

    public static void chooseLevel(int index) {
        if (opaqueGuard != opaqueGuard) {
        }
        // Unlike restoreSelection, this also stores the entry name, so the next restoreSelection
        // finds it by name.
        applyLevel(index);
        RMS.write(levelNameKey, GameMidlet.entryNames[selectedLevel]);
    }

    public static boolean isGuest() {
        if (opaqueGuard != opaqueGuard) {
        }
        // An empty name counts like a guest-prefixed one; a null name fails this test and takes
        // the other result.
        if (savedUser != null && (savedUser.startsWith(guestPrefix) || savedUser.equals(""))) {
            return numericConstants[2] != 0;
        }
        return numericConstants[1] != 0;
    }

    public static String buildSeedString() {
        if (opaqueGuard != opaqueGuard) {
        }
        String seed = "";
        // Appends numericConstants[31] values from TrigLookup.randomRange as decimal text with no
        // separator.
        for (int i = numericConstants[1]; i < numericConstants[31]; i++) {
            int digit = TrigLookup.randomRange(numericConstants[1], numericConstants[35]);
            seed = seed + Integer.toString(digit);
        }
        return seed;
    }

    public static void restoreSelection() {
        if (opaqueGuard != opaqueGuard) {
        }
        String savedName = RMS.readString(levelNameKey);
        // numericConstants[0] marks not found; the index fallback below runs only when that
        // sentinel is negative.
        int index = numericConstants[0];
        if (savedName != null && !savedName.isEmpty()) {
            // The first exact name match wins.
            for (int i1 = numericConstants[1]; i1 < GameMidlet.entryNames.length; i1++) {
                if (GameMidlet.entryNames[i1].equals(savedName)) {
                    index = i1;
                    break;
                }
            }
        }
        if (index < 0) {
            selectedLevel = RMS.readInt(levelIndexKey);
            // A stored index outside 0 to entryNames.length - numericConstants[2] falls back to
            // entry numericConstants[1].
            if (selectedLevel >= 0 && selectedLevel <= GameMidlet.entryNames.length - numericConstants[2]) {
                index = selectedLevel;
            } else {
                index = numericConstants[1];
            }
        }
        applyLevel(index);
    }

    private void leaveScreen() {
        if (opaqueGuard != opaqueGuard) {
        }
        // Screen mode numericConstants[4] is set only when no connection request is pending;
        // resetScreen runs in both cases.
        if (!NetworkConnection.getInstance().pending) {
            GameView.setScreenMode(numericConstants[4]);
        }
        GameView.resetScreen();
    }

    private static void applyLevel(int level) {
        if (opaqueGuard != opaqueGuard) {
        }
        // Any open connection is closed before the target address and port change.
        if (NetworkConnection.getInstance().isConnected()) {
            NetworkConnection.getInstance().shutdown();
        }
        // level indexes all four entry tables unchecked; restoreSelection passes only a matched or
        // range-checked index.
        selectedLevel = level;
        RMS.write(levelIndexKey, level);
        GameMidlet.currentAddress = GameMidlet.entryLabels[selectedLevel];
        GameMidlet.currentPort = GameMidlet.entryNumbers[selectedLevel];
        GameMidlet.currentLevelKey = GameMidlet.entryKinds[selectedLevel];
        Texts.load(numericConstants[1]);
        if (GameView.messageBox != null) {
            // messageBox lists entries in entryOrder order, so the selection is mapped through
            // that table.
            GameView.messageBox.selectedIndex = GameMidlet.entryOrder[selectedLevel];
        }
    }

    // Unpacks the int table, four chars per value, big-endian.
    private static void decodeConstants() {
        if (opaqueGuard != opaqueGuard) {
        }
        String encoded = encodedConstants;
        // A remainder of fewer than four chars is ignored; chars 0, 0, 1, 2 give (1 << 8) | 2 =
        // 258.
        int count = encoded.length() / 4;
        numericConstants = new int[count];
        for (int i = 0; i < count; ++i) {
            numericConstants[i] = (encoded.charAt(i * 4) << 24)
                    | (encoded.charAt(i * 4 + 1) << 16)
                    | (encoded.charAt(i * 4 + 2) << 8)
                    | (encoded.charAt(i * 4 + 3));
        }
    }

    // The last two bytes hold a checksum of the decoded text; a mismatch yields "".
    private static String decodeString(byte[] data) {
        if (opaqueGuard != opaqueGuard) {
        }
        int len = data.length - 2;
        byte[] result = new byte[len];
        byte[] shifts = {};
        for (int i = 0; i < len; i++) {
            // Each byte is XORed with the low byte of i*13 and one table entry, then a second
            // entry is subtracted, all modulo 256; both lookups take indices modulo 16.
            result[i] = (byte) (((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (shifts[(i * 7 + 3) & 0xF] & 0xFF)) - (shifts[i & 0xF] & 0xFF) & 0xFF);
        }
        // The stored checksum is big-endian in the two bytes after the text.
        int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            // Rolling hash times 31 kept to 16 bits; bytes 65 and 66 give 65, then 65*31 + 66 =
            // 2081.
            checksum = (checksum * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }
        if (checksum != expected) {
            return "";
        }
        try {
            // A decoding failure also yields an empty string rather than null.
            return new String(result, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
        }
        // A failed checksum leaves a constant empty, never null.
        levelNameKey = decodeString(new byte[]{});
        levelIndexKey = decodeString(new byte[]{});
        defaultKey = decodeString(new byte[]{});
        firstItemLabel = decodeString(new byte[]{});
        secondItemLabel = decodeString(new byte[]{});
        seedKey = decodeString(new byte[]{});
        guestPrefix = decodeString(new byte[]{});
        timeZoneId = decodeString(new byte[]{});
        startTimeLabel = decodeString(new byte[]{});
        currentTimeLabel = decodeString(new byte[]{});
        cancelCode = decodeString(new byte[]{
                58, 16, 106, -51, 47, 0, 51
        });
        backLabel = decodeString(new byte[]{});
        savedUserKey = decodeString(new byte[]{});
        savedTokenKey = decodeString(new byte[]{});
        // encodedConstants must be set here before decodeConstants unpacks it.
        encodedConstants = decodeString(new byte[]{
                -56, -91, -38, 56, -103, -69, -6, -110, -79, -5,
                90, -125, -112, -45, -116, -86, -37, 54, 87, 47,
                106, -86, -27, 36, -31, -53, -118, 93, 96, 3,
                -68, -25, -85, 70, 7, 125, -70, 90, 21, 55,
                -117, -101, -6, 35, -2, -126, 108, 11, 123, -48,
                -73, 73, -54, 10, 10, 81, 1, 107, 42, 117,
                0, 99, 28, 5, -21, -90, -25, -71, -39, 112,
                117, -111, 113, 49, 26, -61, -66, 78, 66, 107,
                27, -3, -22, 115, 42, -22, -92, 33, -95, 11,
                74, -53, -96, -61, -15, -28, 83, 6, 71, -36,
                -71, 33, -43, 49, -84, -98, 0, 99, 112, -18,
                -31, 124, -69, 86, 119, 12, -118, 74, 5, 119,
                -63, -85, -22, 16, 64, 35, 92, 55, -117, 102,
                39, 101, -38, 122, 53, -55, 49, 123, -38, 8,
                16, 83, 12, 63, 91, -74, -41, -70, -22, 42,
                101, -80, 97, 75, 10, -26, -32, -125, 60, 98,
                43, -58, 117, -71, 58, -38, 126, 96, 81, 27,
                88, 97, 78, -77, -20, -80, -17, 22, -73, -64,
                -119, 35, 105, 0
        });
    }
    public static String enteredUser;
    public static String enteredToken;
    /**
     * Soft-key commands rebuilt on each activate; paint hands them to PanelRenderer.drawActionBar.
     */
    public static MenuItem rightCommand;
    public static MenuItem leftCommand;
    public static MenuItem centerCommand;
}
