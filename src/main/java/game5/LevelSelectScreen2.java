/*
 * Drives a level and account menu screen. enter lays out a column of menu rows and picks a label
 * set and a button row, depending on whether a current or pending user name exists. It also
 * restores the last chosen level from RMS. Each frame, update picks selectedItem from the active
 * row and checks a wall-clock alarm, handleInput moves or fires the selection from keys and touch,
 * and render draws the rows plus an alarm overlay. handleEvent receives the ids of the MenuItems
 * built here. It switches levels, promotes pending credentials and sends them through
 * ServerSender. All static state, including the decoded T table, is set up once in the static
 * initializer.
 */
package game5;

import java.util.Calendar;
import java.util.TimeZone;

public final class LevelSelectScreen2 extends BattleScreen
implements Listener {
    private static String lastLevelKey;
    private static String levelIndexKey;
    private static String firstRunKey;
    private static String headerLabel;
    private static String footerLabel;
    private static String sessionCodeKey;
    private static String guestPrefix;
    private static String timeZoneId;
    private static String alarmPrefix;
    private static String timePrefix;
    private static String errorTitle;
    private static String backLabel;
    private static String userNameKey;
    private static String passwordKey;
    private static String constantData;
    /**
     * Integer constants filled by decodeConstants. Every use of T below depends on the static
     * initializer having run first.
     */
    private static int[] T;
    /**
     * Replaced by "" after loading if RMS has no value, so later code calls equals on it without a
     * null check.
     */
    public static String userName;
    public static String userPassword;
    /**
     * A non-empty value means credentials are waiting to be promoted to userName/userPassword by
     * event 0x3EB or 0x2711. It also switches the screen to the labelled layout with the name row.
     */
    public static String pendingUserName;
    public static String pendingUserPassword;
    /**
     * Reads T at instance creation, which is safe because class initialization has already decoded
     * T.
     */
    private int selectedIndex = T[0];
    /**
     * Layout box computed in enter. The touch hit-test in handleInput and the row drawing in
     * render both use it, so the two stay aligned.
     */
    private int itemX;
    private int itemY;
    private int itemWidth;
    private int itemHeight;
    private static MenuItem leftButton;
    private static MenuItem centerButton;
    private static MenuItem rightButton;
    private static MenuItem backButton;
    /**
     * Chosen every frame in update from the active row of menuRows. handleInput fires it on the
     * key flag T[4].
     */
    private static MenuItem selectedItem;
    /**
     * Two button rows shared by all instances. Row T[1] matches the three-label layout and row
     * T[2] the four-label layout, in the same order as menuLabels.
     */
    private static MenuItem[][] menuRows;
    private static String[] menuLabels;
    private static boolean networkActive;
    private static int levelIndex;

    /**
     * Makes index the active level. It drops any live server connection, persists the index, and
     * copies file, size and time from the parallel GameMidlet arrays. index must be valid for all
     * of those arrays, otherwise the array reads throw.
     */
    private static void applyLevel(int index) {
        if (ServerConnection.getInstance().isConnected()) {
            ServerConnection.getInstance().shutdown();
        }
        levelIndex = index;
        RMS.writeInt(levelIndexKey, index);
        GameMidlet.levelFile = GameMidlet.levelFiles[levelIndex];
        GameMidlet.levelSize = GameMidlet.levelSizes[levelIndex];
        GameMidlet.levelTime = GameMidlet.levelTimes[levelIndex];
        // Reloads the string table after a level change.
        StringTable.load(T[1]);
        // The list panel may not exist yet during an early restore. When it does, its selection is
        // moved to the level's slot.
        if (GameCanvas.listPanel != null) {
            PageMenu levelListPanel = GameCanvas.listPanel;
            int slot = levelIndex;
            int[] slots = GameMidlet.levelSlots;
            levelListPanel.selectedIndex = slots[slot];
        }
    }

    /**
     * Also stores the level name, so restoreSelection can find the level by name even if the
     * numbering changes.
     */
    public static void selectLevel(int index) {
        LevelSelectScreen2.applyLevel(index);
        RMS.writeString(lastLevelKey, GameMidlet.levelNames[levelIndex]);
    }

    /**
     * Restores the level by name first. It falls back to the stored integer index only when the
     * name search leaves index negative.
     */
    public static void restoreSelection() {
        String lastLevel = RMS.readString(lastLevelKey);
        int index = T[0];
        if (lastLevel != null && !lastLevel.isEmpty()) {
            for (int i = T[1]; i < GameMidlet.levelNames.length; ++i) {
                if (!GameMidlet.levelNames[i].equals(lastLevel)) continue;
                index = i;
                break;
            }
        }
        if (index < 0) {
            levelIndex = RMS.readInt(levelIndexKey);
            // The stored index is accepted only in the range 0 to levelNames.length - T[2];
            // anything else, including a missing entry, falls back to T[1].
            index = levelIndex >= 0 && levelIndex <= GameMidlet.levelNames.length - T[2] ? levelIndex : T[1];
        }
        LevelSelectScreen2.applyLevel(index);
    }

    @Override
    public final void enter() {
        // A negative read is treated as "never written" and initializes the first-run marker.
        if (RMS.readInt(firstRunKey) < 0) {
            RMS.writeInt(firstRunKey, T[1]);
        }
        World.viewHeight = GameCanvas.screenHeight;
        // The layout is loaded from the previous TileMap.volume, before the line below replaces
        // that value.
        if (GameCanvas.currentLevel == T[3]) {
            GameCanvas.loadLevelLayout(T[1]);
        } else {
            GameCanvas.loadLevelLayout(TileMap.volume);
        }
        super.enter();
        if (World.pendingDialog != null) {
            World.pendingDialog = null;
        }
        // Picks a pseudo-random value from the clock. Example: 1234567 ms has digit sum 28, and 28
        // % 9 = 1, so volume becomes 1. Two specific results, T[4] and T[5], are remapped to T[6].
        TileMap.volume = (byte)(System.currentTimeMillis() % 9L);
        if (TileMap.volume == T[4] || TileMap.volume == T[5]) {
            TileMap.volume = (byte) T[6];
        }
        World.setEnabled(T[2] != 0);
        World.tickCounter = T[7];
        this.itemWidth = T[8];
        this.itemHeight = T[9];
        // Small screens, matched by an exact width of T[10] or a height of at most T[11], get the
        // alternate item size.
        if (GameCanvas.screenWidth == T[10] || GameCanvas.screenHeight <= T[11]) {
            this.itemWidth = T[12];
            this.itemHeight = T[13];
        }
        // Both terms use the divisor T[3], so the item position follows screen size and item size
        // together.
        this.itemX = GameCanvas.screenWidth / T[3] - this.itemWidth / T[3];
        this.itemY = GameCanvas.screenHeight / T[3] - this.itemHeight / T[3];
        // Short screens shift the menu up by T[15].
        if (GameCanvas.screenHeight <= T[14]) {
            this.itemY -= T[15];
        }
        this.rightUnit = new MenuItem(headerLabel, GameCanvas.instance, T[16], null);
        this.leftUnit = new MenuItem(footerLabel, this, T[17], null);
        this.centerUnit = null;
        this.selectedIndex = T[1];
        // On wide pointer screens the right soft key is moved to a computed x.
        if (GameCanvas.hasPointerEvents && GameCanvas.screenWidth >= T[18]) {
            this.rightUnit.x = GameCanvas.screenWidth / T[3] + T[19];
        }
        // The buttons are static and built only once. Later entries reuse them, so the ids T[20]
        // to T[23] stay fixed.
        if (leftButton == null) {
            // Touch devices get empty button labels; key devices show the soft-key label.
            leftButton = new MenuItem(GameCanvas.hasPointerEvents ? "" : StringTable.softKeyLabel, this, T[20], null);
            centerButton = new MenuItem(GameCanvas.hasPointerEvents ? "" : StringTable.softKeyLabel, this, T[21], null);
            rightButton = new MenuItem(GameCanvas.hasPointerEvents ? "" : StringTable.softKeyLabel, this, T[22], null);
            backButton = new MenuItem(GameCanvas.hasPointerEvents ? "" : StringTable.softKeyLabel, this, T[23], null);
            MenuItem[][] rows = new MenuItem[T[3]][];
            int rowIndex = T[1];
            MenuItem[] row = new MenuItem[T[24]];
            row[T[1]] = leftButton;
            row[T[2]] = centerButton;
            row[T[3]] = rightButton;
            rows[rowIndex] = row;
            rowIndex = T[2];
            row = new MenuItem[T[6]];
            row[T[1]] = backButton;
            row[T[2]] = leftButton;
            row[T[3]] = centerButton;
            row[T[24]] = rightButton;
            rows[rowIndex] = row;
            menuRows = rows;
        }
        // && binds first, so the labelled layout is used when userName is non-empty or a pending
        // name exists. The name row is then prepended and the level label moves down one slot.
        if (userName != null && !userName.equals("") || !pendingUserName.equals("")) {
            String[] labels = new String[T[6]];
            labels[T[1]] = StringTable.nameLabel;
            labels[T[2]] = StringTable.startLabel;
            labels[T[3]] = StringTable.settingsLabel;
            labels[T[24]] = StringTable.levelLabel;
            menuLabels = labels;
        } else {
            String[] labels = new String[T[24]];
            labels[T[1]] = StringTable.startLabel;
            labels[T[2]] = StringTable.settingsLabel;
            labels[T[3]] = StringTable.levelLabel;
            menuLabels = labels;
        }
        LevelSelectScreen2.restoreSelection();
        // A session code is generated only if none is stored, so it persists across visits.
        if (RMS.readString(sessionCodeKey) == null) {
            RMS.writeString(sessionCodeKey, LevelSelectScreen2.randomDigits());
        }
    }

    @Override
    public final void handleInput() {
        // Key flags T[3] or T[6] step up; going below 0 wraps to the last label.
        if (GameCanvas.loadedFlags[T[3]] || GameCanvas.loadedFlags[T[6]]) {
            this.selectedIndex -= T[2];
            if (this.selectedIndex < 0) {
                this.selectedIndex = menuLabels.length - T[2];
            }
        } else if (GameCanvas.loadedFlags[T[29]] || GameCanvas.loadedFlags[T[5]]) {
            this.selectedIndex += T[2];
            if (this.selectedIndex > menuLabels.length - T[2]) {
                this.selectedIndex = T[1];
            }
        }
        // Touch inside the menu column selects a row and fires it immediately.
        if (GameCanvas.isTouchDown && GameCanvas.isPointerInRect(this.itemX + T[15], this.itemY + T[34], this.itemWidth - T[15], T[8])) {
            if (GameCanvas.isDragging) {
                // Row under the pointer, found by integer division of the offset by the row pitch
                // T[26], the same pitch render uses.
                this.selectedIndex = (GameCanvas.pointerY - (this.itemY + T[34])) / T[26];
            }
            // The row set is chosen by the same login test as update and render, and bounds are
            // checked before firing.
            if (!(userName.equals("") && pendingUserName.equals(""))) {
                if (this.selectedIndex >= 0 && this.selectedIndex < menuRows[T[2]].length) {
                    menuRows[T[2]][this.selectedIndex].fire();
                }
            } else if (this.selectedIndex >= 0 && this.selectedIndex < menuRows[T[1]].length) {
                menuRows[T[1]][this.selectedIndex].fire();
            }
        }
        if (GameCanvas.loadedFlags[T[4]] && selectedItem != null) {
            selectedItem.fire();
            // Clears the flag after firing, so a held key does not fire again on the next frame.
            GameCanvas.loadedFlags[T[4]] = T[1] != 0;
        }
        super.handleInput();
        // Clears key state after the parent handler, so presses do not carry into the next frame.
        GameCanvas.clearKeys();
    }

    @Override
    public final void render(ScaledGraphics scaledGraphics) {
        scaledGraphics.setColor(T[1]);
        scaledGraphics.fillRect(T[1], T[1], GameCanvas.screenWidth, GameCanvas.screenHeight);
        if (MenuScreen2.logoImage != null) {
            scaledGraphics.drawImage(MenuScreen2.logoImage, GameCanvas.centerX - MenuScreen2.logoImage.getWidth() / T[3], this.itemY + T[15] - MenuScreen2.logoImage.getHeight() / T[3], T[1]);
        }
        // Without pointer input, a list selection equal to T[0] is reset to T[1] so the list keeps
        // a visible focus.
        if (!GameCanvas.hasPointerEvents && GameCanvas.listPanel.selectedIndex == T[0]) {
            GameCanvas.listPanel.selectedIndex = T[1];
        }
        int top = this.itemY + T[25];
        for (int i = T[1]; i < menuLabels.length; ++i) {
            scaledGraphics.setColor(FrameRenderer.highlightColor);
            // Each row gets a highlight fill and a shadow box. The selected row is then overdrawn
            // with the focus color.
            scaledGraphics.fillRect(this.itemX + T[15], top + i * T[26], this.itemWidth - T[27], T[28]);
            FrameRenderer.drawShadowBox(this.itemX + T[15], top + i * T[26], this.itemWidth - T[27], T[28], scaledGraphics);
            if (i == this.selectedIndex) {
                scaledGraphics.setColor(FrameRenderer.focusColor);
                scaledGraphics.fillRect(this.itemX + T[15], top + i * T[26], this.itemWidth - T[27], T[28]);
                FrameRenderer.drawShadowBox(this.itemX + T[15], top + i * T[26], this.itemWidth - T[27], T[28], scaledGraphics);
            }
            if (i >= menuLabels.length) continue;
            // Without a name, the level label sits at T[3]. The stored level name is appended,
            // read from RMS each frame rather than from levelIndex.
            if (userName.equals("") && pendingUserName.equals("")) {
                String levelName;
                if (i == T[3]) {
                    levelName = GameMidlet.levelNames[RMS.readInt(levelIndexKey)];
                    BitmapFont.smallFont.drawString(scaledGraphics, menuLabels[i] + levelName, this.itemX + this.itemWidth / T[3], top + i * T[26] + T[29], T[3]);
                    continue;
                }
                BitmapFont.smallFont.drawString(scaledGraphics, menuLabels[i], this.itemX + this.itemWidth / T[3], top + i * T[26] + T[29], T[3]);
                continue;
            }
            if (i == 0) {
                // The name row shows the pending name if there is one. Otherwise it shows
                // userName, hidden when it starts with guestPrefix.
                BitmapFont.smallFont.drawString(scaledGraphics, menuLabels[i] + (!pendingUserName.equals("") ? ": " + pendingUserName : (userName.startsWith(guestPrefix) ? "" : ": " + userName)), this.itemX + this.itemWidth / T[3], top + i * T[26] + T[29], T[3]);
                continue;
            }
            String levelName;
            // With a name row present, the level label sits at T[24].
            if (i == T[24]) {
                levelName = GameMidlet.levelNames[RMS.readInt(levelIndexKey)];
                BitmapFont.smallFont.drawString(scaledGraphics, menuLabels[i] + levelName, this.itemX + this.itemWidth / T[3], top + i * T[26] + T[29], T[3]);
                continue;
            }
            BitmapFont.smallFont.drawString(scaledGraphics, menuLabels[i], this.itemX + this.itemWidth / T[3], top + i * T[26] + T[29], T[3]);
        }
        if (GameCanvas.activeScreen == null) {
            FrameRenderer.drawSoftKeyLabels(scaledGraphics, this.leftUnit, this.centerUnit, this.rightUnit);
        }
        // The overlay shows only while the alarm is armed and triggered, with no other screen on
        // top.
        if (Game.alarmEnabled && Game.alarmTriggered && Game.alarmHour >= 0 && GameCanvas.activeScreen == null) {
            Calendar calendar;
            (calendar = Calendar.getInstance()).setTimeZone(TimeZone.getTimeZone(timeZoneId));
            String alarmTime = LevelSelectScreen2.padTwoDigits(Game.alarmHour) + ":" + LevelSelectScreen2.padTwoDigits(Game.alarmMinute);
            // Current time is built from calendar fields T[30], T[31] and T[32] in timeZoneId,
            // each padded to two digits.
            String currentTime = LevelSelectScreen2.padTwoDigits(calendar.get(T[30])) + ":" + LevelSelectScreen2.padTwoDigits(calendar.get(T[31])) + ":" + LevelSelectScreen2.padTwoDigits(calendar.get(T[32]));
            BitmapFont.overlayFont.drawStringShadow(scaledGraphics, alarmPrefix + alarmTime, T[4], T[4], T[1], BitmapFont.shadowFont);
            BitmapFont.overlayFont.drawStringShadow(scaledGraphics, timePrefix + currentTime, T[4], T[33], T[1], BitmapFont.shadowFont);
        }
        super.render(scaledGraphics);
    }

    @Override
    public final void update() {
        // Settings are synced every frame, before the alarm check.
        SessionManager.syncSettings();
        if (Game.alarmEnabled && Game.alarmHour >= 0 && Game.alarmHandle != null) {
            // On the first armed frame, computes the slot the alarm belongs to, so it does not
            // fire in that same slot.
            if (!Game.alarmTriggered) {
                Game.alarmTriggered = T[2] != 0;
                Game.alarmSlot = Game.calcAlarmSlot(Game.alarmHour, Game.alarmMinute);
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeZone(TimeZone.getTimeZone(timeZoneId));
            int slot = calendar.get(T[4]);
            int hour = calendar.get(T[30]);
            int minute = calendar.get(T[31]);
            // Fires when the current slot (calendar field T[4]) differs from the stored one and
            // the time has reached the alarm. Example: with the alarm at 07:30, 07:45 fires but
            // 07:29 does not. Storing the slot stops a repeat within the same slot.
            if (Game.alarmSlot != slot && (hour > Game.alarmHour || hour == Game.alarmHour && minute >= Game.alarmMinute)) {
                Game.alarmSlot = slot;
                Game.alarmTriggered = T[1] != 0;
                Engine.paused = T[1] != 0;
                Engine.stopRequested = T[1] != 0;
                Engine.launchWorker();
            }
        } else if (Game.alarmTriggered) {
            Game.alarmTriggered = T[1] != 0;
        }
        if (GameCanvas.pendingTimerSeconds > 0) {
            networkActive = T[2] != 0;
            int pendingSeconds = GameCanvas.pendingTimerSeconds;
            long now = System.currentTimeMillis();
        } else if (networkActive) {
            networkActive = T[1] != 0;
        }
        // Keeps selectedItem in step with the visible layout. An out-of-range index leaves the
        // previous item in place.
        if (userName.equals("") && pendingUserName.equals("")) {
            if (this.selectedIndex >= 0 && this.selectedIndex < menuRows[T[1]].length) {
                selectedItem = menuRows[T[1]][this.selectedIndex];
            }
        } else if (this.selectedIndex >= 0 && this.selectedIndex < menuRows[T[2]].length) {
            selectedItem = menuRows[T[2]][this.selectedIndex];
        }
        World.tickCounter += T[2];
        // The tick counter wraps back to its starting value T[7] once it exceeds screenWidth *
        // T[24] + T[7].
        if (World.tickCounter > GameCanvas.screenWidth * T[24] + T[7]) {
            World.tickCounter = T[7];
        }
        super.update();
    }

    @Override
    public final void handleEvent(int id, Object data) {
        // Ids from T[36] upward are level picks made in case 0x3EA as i + T[36]. The id is
        // converted back to an index and the method returns before the switch.
        if (id >= T[36]) {
            if (ServerConnection.getInstance().isConnected()) {
                ServerConnection.getInstance().shutdown();
            }
            int index = id - T[36];
            // Unlike applyLevel, this path persists both the index and the name directly, and
            // selects the list by index rather than by levelSlots.
            GameCanvas.listPanel.simpleMode = T[1] != 0;
            GameMidlet.levelFile = GameMidlet.levelFiles[index];
            GameMidlet.levelSize = GameMidlet.levelSizes[index];
            GameMidlet.levelTime = GameMidlet.levelTimes[index];
            RMS.writeInt(levelIndexKey, index);
            RMS.writeString(lastLevelKey, GameMidlet.levelNames[index]);
            GameCanvas.listPanel.selectedIndex = index;
            return;
        }
        switch (id) {
            case 0x3E8: {
                // A guest with a non-empty name is asked to confirm first. Otherwise the menu
                // closes and "-1" is sent as the user.
                if (LevelSelectScreen2.isGuest() && !userName.equals("")) {
                    GameCanvas.showDialogWithActions(StringTable.confirmTitle, new MenuItem(StringTable.nameLabel, this, T[37], null), new MenuItem(StringTable.cancelLabel, GameCanvas.instance, T[38], null));
                    break;
                }
                this.closeMenu();
                ServerSender.getInstance().sendTripleText("-1", errorTitle, MenuScreen2.titleText);
                break;
            }
            case 0x3E9: {
                // A guest name with nothing pending triggers a delete confirmation. Anyone else
                // goes straight to the map screen.
                if (LevelSelectScreen2.isGuest() && !userName.equals("") && pendingUserName.equals("")) {
                    GameCanvas.showDialogWithActions(StringTable.confirmTitle, new MenuItem(StringTable.deleteLabel, this, T[39], null), new MenuItem(StringTable.cancelLabel, GameCanvas.instance, T[38], null));
                    break;
                }
                GameCanvas.mapScreen.enter();
                break;
            }
            case 0x3EA: {
                // Builds one item per level, plus a back item with id T[40].
                SyncVector levelItems = new SyncVector();
                for (int i = T[1]; i < GameMidlet.levelNames.length; ++i) {
                    levelItems.addElement(new MenuItem(GameMidlet.levelNames[i], this, i + T[36], null));
                }
                levelItems.addElement(new MenuItem(backLabel, this, T[40], null));
                GameCanvas.listPanel.setItems(levelItems);
                // Preselection is skipped on pointer devices and when the stored index equals
                // T[0].
                if (RMS.readInt(levelIndexKey) == T[0] || GameCanvas.hasPointerEvents) break;
                GameCanvas.listPanel.selectedIndex = GameMidlet.levelSlots[RMS.readInt(levelIndexKey)];
                break;
            }
            case 0x3EB: {
                this.closeMenu();
                // Pending credentials are promoted and persisted before sending, so the server
                // receives the new name.
                if (!pendingUserName.equals("")) {
                    LevelSelectScreen2.userName = pendingUserName;
                    LevelSelectScreen2.userPassword = pendingUserPassword;
                    pendingUserName = "";
                    pendingUserPassword = "";
                    RMS.writeString(userNameKey, LevelSelectScreen2.userName);
                    RMS.writeString(passwordKey, LevelSelectScreen2.userPassword);
                }
                ServerSender.getInstance().sendTripleText(LevelSelectScreen2.userName, LevelSelectScreen2.userPassword, MenuScreen2.titleText);
                break;
            }
            case 0x7D6: {
                EntryEditor.getInstance().show();
                break;
            }
            case 0x7D7: {
                RecordMenu.getInstance().showList();
                break;
            }
            case 0x2711: {
                // Here the send comes first and uses "-1", so any promoted credentials only take
                // effect on later sends.
                this.closeMenu();
                ServerSender.getInstance().sendTripleText("-1", errorTitle, MenuScreen2.titleText);
                if (!pendingUserName.equals("")) {
                    LevelSelectScreen2.userName = pendingUserName;
                    LevelSelectScreen2.userPassword = pendingUserPassword;
                    pendingUserName = "";
                    pendingUserPassword = "";
                    RMS.writeString(userNameKey, LevelSelectScreen2.userName);
                    RMS.writeString(passwordKey, LevelSelectScreen2.userPassword);
                }
                break;
            }
            case 0x2714: {
                GameCanvas.activeScreen = null;
                GameCanvas.mapScreen.enter();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Shows version info only when the server connection is down, then always returns to the main
     * menu.
     */
    private void closeMenu() {
        if (!ServerConnection.getInstance().connected) {
            GameCanvas.showVersionInfo(T[4]);
        }
        GameCanvas.showMainMenu();
    }

    /**
     * Yields T[2] != 0 for an empty name or one starting with guestPrefix. Otherwise, including a
     * null name, it yields T[1] != 0.
     */
    public static boolean isGuest() {
        if (userName != null && (userName.startsWith(guestPrefix) || userName.equals(""))) {
            return T[2] != 0;
        }
        return T[1] != 0;
    }

    private static String padTwoDigits(int value) {
        // Values below T[15] get a leading "0"; for example, 7 becomes "07" whenever T[15] exceeds
        // 7.
        if (value < T[15]) {
            return "0" + String.valueOf(value);
        }
        return String.valueOf(value);
    }

    public static String randomDigits() {
        String digits = "";
        // Appends T[31] random values, each from randomRange(T[1], T[35]). The length can exceed
        // T[31] if a value has more than one digit.
        for (int i = T[1]; i < T[31]; ++i) {
            String digit = Integer.toString(TrigTables.randomRange(T[1], T[35]));
            digits = digits + digit;
        }
        return digits;
    }

    // Unpacks the numeric constants, four characters per int
    private static void decodeConstants() {
        String data = constantData;
        // Trailing characters beyond a multiple of four are ignored. For example, the characters
        // 0, 0, 1, 2 give 258.
        int count = data.length() / 4;
        T = new int[count];
        for (int i = 0; i < count; ++i) {
            T[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8 | data.charAt(i * 4 + 3);
        }
    }

    private static void initStrings() {
        lastLevelKey = decodeString(new byte[]{});
        levelIndexKey = decodeString(new byte[]{});
        firstRunKey = decodeString(new byte[]{});
        headerLabel = decodeString(new byte[]{});
        footerLabel = decodeString(new byte[]{});
        sessionCodeKey = decodeString(new byte[]{});
        guestPrefix = decodeString(new byte[]{});
        timeZoneId = decodeString(new byte[]{});
        alarmPrefix = decodeString(new byte[]{});
        timePrefix = decodeString(new byte[]{});
        // Results that fail the checksum become "". Every key and label depends on these calls
        // running before any RMS access.
        errorTitle = decodeString(new byte[]{58, 16, 106, -51, 47, 0, 51});
        backLabel = decodeString(new byte[]{});
        userNameKey = decodeString(new byte[]{});
        passwordKey = decodeString(new byte[]{});
        constantData = decodeString(new byte[]{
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
            -119, 35, 105, 0});
    }

    // The last two bytes hold a checksum of the decoded text; a mismatch yields ""
    private static String decodeString(byte[] encoded) {
        // Each byte is mixed with its position (i * 13) and two key bytes selected from the
        // position, then reduced to a byte. The checksum is a base-31 hash kept to 16 bits. For
        // example, decoded bytes 1 and 2 give 1, then 1 * 31 + 2 = 33, so the trailer must be 0
        // and 33.
        int length = encoded.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int i = 0; i < length; i++) {
            decoded[i] = (byte) ((encoded[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum = checksum * 31 + (decoded[i] & 0xff) & 0xffff;
        }
        if (checksum != ((encoded[length] & 0xff) << 8 | encoded[length + 1] & 0xff)) {
            return "";
        }
        try {
            // A decoding failure also yields "" rather than propagating.
            return new String(decoded, 0, length, "UTF-8");
        }
        catch (Exception exception) {
            return "";
        }
    }

    static {
        // Order matters. initStrings supplies constantData for decodeConstants, and both must
        // finish before T[1] and the RMS keys are used below.
        initStrings();
        decodeConstants();
        userName = RMS.readString(userNameKey);
        userPassword = RMS.readString(passwordKey);
        pendingUserName = "";
        pendingUserPassword = "";
        networkActive = T[1] != 0;
        // Nulling the buttons and rows makes the first enter build them.
        leftButton = null;
        centerButton = null;
        backButton = null;
        rightButton = null;
        selectedItem = null;
        menuRows = null;
        if (userName == null) {
            userName = "";
        }
        if (userPassword == null) {
            userPassword = "";
        }
    }

    public static String savedName;
    public static String savedPassword;
    public static String loginName;
    public static String loginPassword;
}
