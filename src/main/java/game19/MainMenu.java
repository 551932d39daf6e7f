/*
 * Drives the game's main menu screen. The static initializer builds the keys and constants, loads
 * the saved user name and secret from the record store, and lays out the shared buttons.
 * `activate()` sizes and centers the menu, picks its row labels from whether a user name exists,
 * and restores the level choice. `onShow()` updates alarm state and chooses `currentButton` from
 * `selectedRow`; `handleInput()` moves the selection and dispatches buttons by key or touch.
 * `accept()` turns button action ids into login, level-list and screen changes, persisting
 * credentials and level through `RMS`. `activate()` must run before `paint()`, `handleInput()` or
 * `onShow()`, since they read `menuLabels`, `menuRows` and the layout fields it sets.
 */
package game19;

import java.util.Calendar;
import java.util.TimeZone;

public final class MainMenu extends MenuScreen3 implements Listener {
    /**
     * Integer table filled by `decodeIntTable` from `encodedTable`; nearly every size, index, flag
     * and threshold in this class is read from it, so it must be filled before any other member
     * runs.
     */
    private static int[] constants55;
    private static String[] menuLabels;
    private static String encodedTable;
    private static String progressKey;
    /**
     * Active credentials, loaded from `RMS` at class load and replaced only when pending ones are
     * promoted in `accept`; never null after the static initializer.
     */
    public static String userName;
    public static String userSecret;
    private static boolean fkPending;
    private static String savedUserKey;
    /**
     * Credentials staged but not yet saved; an empty `pendingUserName` means nothing is pending,
     * and `paint` and `handleInput` treat a non-empty one like a present user name.
     */
    public static String pendingUserName;
    public static String pendingSecret;
    private static String savedSecretKey;
    private static String quitMessage;
    private static String guestPrefix;
    private int menuWidth;
    private int menuHeight;
    private int menuX;
    private int menuY;
    private static MenuButton optionFirst;
    private static MenuButton optionFourth;
    private static MenuButton optionThird;
    /**
     * Two button rows, one of three buttons and one of four, matching the three labels `activate`
     * builds without a user name and the four it builds with one.
     */
    private static MenuButton[][] menuRows;
    private static String levelNameKey;
    private static String levelIndexKey;
    private static String firstRunKey;
    /**
     * Index into the `GameMidlet` item arrays, set only through `applyLevel` and
     * `restoreLevelSelection`.
     */
    private static int selectedLevel;
    private int selectedRow;
    private static String headerTitleKey;
    private static String footerLabelKey;
    private static String backLabel;
    private static String clockLabel;
    private static String timeLabel;
    private static String timeZoneId;
    private static int opGuard;
    private static MenuButton optionSecond;
    /**
     * Button chosen by `onShow` from `selectedRow`, fired by `handleInput` when the confirm key
     * flag is set.
     */
    private static MenuButton currentButton;

    static {
        // Order matters: `initStrings` sets `encodedTable` and the record keys, `decodeIntTable`
        // needs `encodedTable`, and the `RMS` loads and the `fkPending` line need both.
        initStrings();
        decodeIntTable();
        userName = RMS.load(savedUserKey);
        userSecret = RMS.load(savedSecretKey);
        pendingUserName = "";
        pendingSecret = "";
        fkPending = MainMenu.constants55[1] != 0;
        optionFirst = null;
        optionSecond = null;
        optionFourth = null;
        optionThird = null;
        currentButton = null;
        menuRows = (MenuButton[][]) null;
        // `RMS.load` may return null for a missing record; replacing it with "" lets later code
        // call `equals` and `startsWith` on these fields without null checks.
        if (userName == null) {
            userName = "";
        }
        if (userSecret == null) {
            userSecret = "";
        }
    }

    public MainMenu() {
        this.selectedRow = constants55[0];
    }

    /**
     * Applies the level and also stores its name, so a later `restoreLevelSelection` can find it
     * by name even if the item list order changes.
     */
    public static void pickLevel(final int index) {
        if (MainMenu.opGuard != MainMenu.opGuard) {
        }
        applyLevel(index);
        RMS.save(MainMenu.levelNameKey, GameMidlet.itemNames[MainMenu.selectedLevel]);
    }

    private static String padTwoDigits(final int value) {
        if (MainMenu.opGuard != MainMenu.opGuard) {
        }
        // Values under the threshold in `constants55[15]` get a leading "0"; values at or above it
        // are returned as plain decimal text.
        if (value < MainMenu.constants55[15]) {
            return "0" + String.valueOf(value);
        }
        return String.valueOf(value);
    }

    @Override
    public final void activate() {
        if (MainMenu.opGuard != MainMenu.opGuard) {
        }
        // A negative stored value is taken as "never written", so the first-run record is created
        // only once with the value of `constants55[1]`.
        final int storedFirstRun = RMS.readInt(MainMenu.firstRunKey);
        if (storedFirstRun < 0) {
            RMS.writeInt(MainMenu.firstRunKey, MainMenu.constants55[1]);
        }
        MenuBackground.viewHeight = MainCanvas.screenHeight;
        if (MainCanvas.stageId == MainMenu.constants55[3]) {
            MainCanvas.loadStage(MainMenu.constants55[1]);
        } else {
            MainCanvas.loadStage(TileMap.typeCode);
        }
        super.activate();
        if (MenuBackground.overlay != null) {
            MenuBackground.overlay = null;
        }
        // Picks a pseudo-random background type from the clock, 0 to 8 from millis modulo 9; the
        // two values in `constants55[4]` and `constants55[5]` are swapped for the one in
        // `constants55[6]`.
        TileMap.typeCode = (byte)(System.currentTimeMillis() % 9L);
        if (TileMap.typeCode == MainMenu.constants55[4] || TileMap.typeCode == MainMenu.constants55[5]) {
            TileMap.typeCode = (byte)MainMenu.constants55[6];
        }
        MenuBackground.setFrameVisible(MainMenu.constants55[2] != 0);
        MenuBackground.scrollPos = MainMenu.constants55[7];
        this.menuWidth = MainMenu.constants55[8];
        this.menuHeight = MainMenu.constants55[9];
        // A particular screen width or a short screen switches to the alternate menu size before
        // the position is derived from it.
        if (MainCanvas.screenWidth == MainMenu.constants55[10] || MainCanvas.screenHeight <= MainMenu.constants55[11]) {
            this.menuWidth = MainMenu.constants55[12];
            this.menuHeight = MainMenu.constants55[13];
        }
        // Screen size and menu size are divided by the same `constants55[3]` entry and subtracted,
        // placing the box relative to the screen center in both axes.
        this.menuX = MainCanvas.screenWidth / MainMenu.constants55[3] - this.menuWidth / MainMenu.constants55[3];
        this.menuY = MainCanvas.screenHeight / MainMenu.constants55[3] - this.menuHeight / MainMenu.constants55[3];
        if (MainCanvas.screenHeight <= MainMenu.constants55[14]) {
            this.menuY -= MainMenu.constants55[15];
        }
        this.rightItem = new MenuButton(MainMenu.headerTitleKey, MainCanvas.instance, MainMenu.constants55[16], null);
        this.leftItem = new MenuButton(MainMenu.footerLabelKey, this, MainMenu.constants55[17], null);
        this.topItem = null;
        this.selectedRow = MainMenu.constants55[1];
        if (MainCanvas.hasPointerEvents && MainCanvas.screenWidth >= MainMenu.constants55[18]) {
            this.rightItem.posX = MainCanvas.screenWidth / MainMenu.constants55[3] + MainMenu.constants55[19];
        }
        // The option buttons are static and created only on the first `activate`, so later
        // activations and instances reuse them; on touch devices their labels are empty.
        if (MainMenu.optionFirst == null) {
            MainMenu.optionFirst = new MenuButton(MainCanvas.hasPointerEvents ? "" : EncodedStrings.buttonLabel, this, MainMenu.constants55[20], null);
            MainMenu.optionSecond = new MenuButton(MainCanvas.hasPointerEvents ? "" : EncodedStrings.buttonLabel, this, MainMenu.constants55[21], null);
            MainMenu.optionThird = new MenuButton(MainCanvas.hasPointerEvents ? "" : EncodedStrings.buttonLabel, this, MainMenu.constants55[22], null);
            MainMenu.optionFourth = new MenuButton(MainCanvas.hasPointerEvents ? "" : EncodedStrings.buttonLabel, this, MainMenu.constants55[23], null);
            MainMenu.menuRows = new MenuButton[][]{{MainMenu.optionFirst, MainMenu.optionSecond, MainMenu.optionThird}, {MainMenu.optionFourth, MainMenu.optionFirst, MainMenu.optionSecond, MainMenu.optionThird}};
        }
        // With a saved or pending user name the menu gets an extra leading player row, making four
        // labels instead of three.
        if ((MainMenu.userName != null && !MainMenu.userName.equals("")) || !MainMenu.pendingUserName.equals("")) {
            MainMenu.menuLabels = new String[]{EncodedStrings.playerLabel, EncodedStrings.playLabel, EncodedStrings.optionsLabel, EncodedStrings.levelLabel};
        } else {
            MainMenu.menuLabels = new String[]{EncodedStrings.playLabel, EncodedStrings.optionsLabel, EncodedStrings.levelLabel};
        }
        restoreLevelSelection();
        // Seeds the progress record with random digits only when none exists, so an existing value
        // is kept across launches.
        if (RMS.load(MainMenu.progressKey) == null) {
            RMS.save(MainMenu.progressKey, randomDigits());
        }
    }

    public static boolean isGuest() {
        if (MainMenu.opGuard != MainMenu.opGuard) {
        }
        // A null name fails this test and takes the second return; an empty name or one starting
        // with `guestPrefix` takes the first.
        if (MainMenu.userName != null && (MainMenu.userName.startsWith(MainMenu.guestPrefix) || MainMenu.userName.equals(""))) {
            // Returns the `constants55[2]` entry as a flag for guest-like names and the
            // `constants55[1]` entry otherwise; elsewhere in this class those same entries raise
            // and clear flags.
            return MainMenu.constants55[2] != 0;
        }
        return MainMenu.constants55[1] != 0;
    }

    @Override
    public final void accept(final int actionId, final Object data) {
        if (MainMenu.opGuard != MainMenu.opGuard) {
        }
        // Ids at or above the base in `constants55[36]` come from the level list built in case
        // 1002, where entry i was given id i plus that base. For example, the entry built with i =
        // 2 comes back here as index 2.
        if (actionId >= MainMenu.constants55[36]) {
            // Changing level closes any open connection before the new item's data is copied into
            // `GameMidlet`.
            if (Config.getInstance().isConnected()) {
                Config.getInstance().shutdown();
            }
            final int itemIndex = actionId - MainMenu.constants55[36];
            MainCanvas.listMenu.needsRedraw = (MainMenu.constants55[1] != 0);
            GameMidlet.info = GameMidlet.itemTexts[itemIndex];
            GameMidlet.versionCode = GameMidlet.itemIds[itemIndex];
            GameMidlet.status = GameMidlet.itemTypes[itemIndex];
            // Stores both the index and the name, as `applyLevel` plus `pickLevel` do, so
            // `restoreLevelSelection` can match either.
            RMS.writeInt(MainMenu.levelIndexKey, itemIndex);
            RMS.save(MainMenu.levelNameKey, GameMidlet.itemNames[itemIndex]);
            MainCanvas.listMenu.selectedIndex = itemIndex;
            return;
        }
        switch (actionId) {
            case 10004: {
                MainCanvas.activePanel = null;
                MainCanvas.startScreen.activate();
                break;
            }
            case 2006: {
                RecordListScreen.getInstance().show();
                break;
            }
            case 2007: {
                ServerListForm.getInstance().reloadList();
                break;
            }
            case 1000: {
                // Non-guest users and users with no name log out at once with "-1"; a guest with a
                // name first gets a confirmation dialog whose accept button sends the action id in
                // `constants55[37]`.
                if (!isGuest() || MainMenu.userName.equals("")) {
                    this.leaveMenu();
                    PacketSender.getInstance().sendLoginInfo("-1", MainMenu.quitMessage, MainMenuScreen.title);
                    break;
                }
                MainCanvas.showDialogWithButtons(EncodedStrings.confirmText, new MenuButton(EncodedStrings.playerLabel, this, MainMenu.constants55[37], null), new MenuButton(EncodedStrings.cancelLabel, MainCanvas.instance, MainMenu.constants55[38], null));
                break;
            }
            case 1001: {
                // Goes straight to the start screen unless the user is a named guest with nothing
                // pending; in that case a confirmation dialog carries the action id in
                // `constants55[39]`.
                if (!isGuest() || MainMenu.userName.equals("") || !MainMenu.pendingUserName.equals("")) {
                    MainCanvas.startScreen.activate();
                    break;
                }
                MainCanvas.showDialogWithButtons(EncodedStrings.confirmText, new MenuButton(EncodedStrings.renameLabel, this, MainMenu.constants55[39], null), new MenuButton(EncodedStrings.cancelLabel, MainCanvas.instance, MainMenu.constants55[38], null));
                break;
            }
            case 10001: {
                // Logs out with "-1" first, then promotes any pending credentials and saves them,
                // so the next login uses the new name.
                this.leaveMenu();
                PacketSender.getInstance().sendLoginInfo("-1", MainMenu.quitMessage, MainMenuScreen.title);
                if (!MainMenu.pendingUserName.equals("")) {
                    MainMenu.userName = MainMenu.pendingUserName;
                    MainMenu.userSecret = MainMenu.pendingSecret;
                    MainMenu.pendingUserName = "";
                    MainMenu.pendingSecret = "";
                    RMS.save(MainMenu.savedUserKey, MainMenu.userName);
                    RMS.save(MainMenu.savedSecretKey, MainMenu.userSecret);
                }
                break;
            }
            case 1003: {
                this.leaveMenu();
                // Pending credentials are promoted and saved before `sendLoginInfo`, so the login
                // carries the newly chosen name and secret.
                if (!MainMenu.pendingUserName.equals("")) {
                    MainMenu.userName = MainMenu.pendingUserName;
                    MainMenu.userSecret = MainMenu.pendingSecret;
                    MainMenu.pendingUserName = "";
                    MainMenu.pendingSecret = "";
                    RMS.save(MainMenu.savedUserKey, MainMenu.userName);
                    RMS.save(MainMenu.savedSecretKey, MainMenu.userSecret);
                }
                PacketSender.getInstance().sendLoginInfo(MainMenu.userName, MainMenu.userSecret, MainMenuScreen.title);
                break;
            }
            case 1002: {
                // Builds one list button per item plus a trailing back button; each item's action
                // id is its index plus the base tested at the top of this method.
                final SyncVector entries = new SyncVector();
                for (int i = MainMenu.constants55[1]; i < GameMidlet.itemNames.length; ++i) {
                    entries.addElement(new MenuButton(GameMidlet.itemNames[i], this, i + MainMenu.constants55[36], null));
                }
                entries.addElement(new MenuButton(MainMenu.backLabel, this, MainMenu.constants55[40], null));
                MainCanvas.listMenu.setItems(entries);
                // On key-only devices with a stored level, the list cursor is placed on that
                // level's `itemCounts` entry.
                if (RMS.readInt(MainMenu.levelIndexKey) != MainMenu.constants55[0] && !MainCanvas.hasPointerEvents) {
                    MainCanvas.listMenu.selectedIndex = GameMidlet.itemCounts[RMS.readInt(MainMenu.levelIndexKey)];
                    break;
                }
                break;
            }
        }
    }

    @Override
    public final void handleInput() {
        if (MainMenu.opGuard != MainMenu.opGuard) {
        }
        // Either of two up keys moves up one row, wrapping from the first row to the last label;
        // the down keys wrap from the last row back to the first.
        if (MainCanvas.keyPressedFlags[MainMenu.constants55[3]] || MainCanvas.keyPressedFlags[MainMenu.constants55[6]]) {
            this.selectedRow -= MainMenu.constants55[2];
            if (this.selectedRow < 0) {
                this.selectedRow = MainMenu.menuLabels.length - MainMenu.constants55[2];
            }
        } else if (MainCanvas.keyPressedFlags[MainMenu.constants55[29]] || MainCanvas.keyPressedFlags[MainMenu.constants55[5]]) {
            this.selectedRow += MainMenu.constants55[2];
            if (this.selectedRow > MainMenu.menuLabels.length - MainMenu.constants55[2]) {
                this.selectedRow = MainMenu.constants55[1];
            }
        }
        if (MainCanvas.pointerHeld && MainCanvas.isTouchIn(this.menuX + MainMenu.constants55[15], this.menuY + MainMenu.constants55[34], this.menuWidth - MainMenu.constants55[15], MainMenu.constants55[8])) {
            if (MainCanvas.pointerMoved) {
                // Row under the finger is the offset from the list top divided by the row step in
                // `constants55[26]`. For example, an offset of three row steps selects row 3.
                this.selectedRow = (MainCanvas.pointerY - (this.menuY + MainMenu.constants55[34])) / MainMenu.constants55[26];
            }
            // With no current or pending name the three-button row is indexed, otherwise the
            // four-button row; the bounds check skips touches that map past the last button.
            if (MainMenu.userName.equals("") && MainMenu.pendingUserName.equals("")) {
                if (this.selectedRow >= 0 && this.selectedRow < MainMenu.menuRows[MainMenu.constants55[1]].length) {
                    MainMenu.menuRows[MainMenu.constants55[1]][this.selectedRow].dispatch();
                }
            } else if (this.selectedRow >= 0 && this.selectedRow < MainMenu.menuRows[MainMenu.constants55[2]].length) {
                MainMenu.menuRows[MainMenu.constants55[2]][this.selectedRow].dispatch();
            }
        }
        if (MainCanvas.keyPressedFlags[MainMenu.constants55[4]] && MainMenu.currentButton != null) {
            MainMenu.currentButton.dispatch();
            // Clears the confirm flag after dispatching so a single press fires the button only
            // once.
            MainCanvas.keyPressedFlags[MainMenu.constants55[4]] = (MainMenu.constants55[1] != 0);
        }
        super.handleInput();
        // Key states are cleared after the superclass sees them, so each press is handled in one
        // frame only.
        MainCanvas.clearKeyStates();
    }

    public static void restoreLevelSelection() {
        if (MainMenu.opGuard != MainMenu.opGuard) {
        }
        // Prefers the stored level name: the index of the first item whose name equals it becomes
        // the level.
        final String storedName = RMS.load(MainMenu.levelNameKey);
        int level = MainMenu.constants55[0];
        if (storedName != null && !storedName.isEmpty()) {
            for (int i = MainMenu.constants55[1]; i < GameMidlet.itemNames.length; ++i) {
                if (GameMidlet.itemNames[i].equals(storedName)) {
                    level = i;
                    break;
                }
            }
        }
        // When no name matched, level keeps its initial value; if that is negative, the stored
        // index is used if it lies within `itemNames`, else the `constants55[1]` entry.
        if (level < 0) {
            MainMenu.selectedLevel = RMS.readInt(MainMenu.levelIndexKey);
            if (MainMenu.selectedLevel >= 0 && MainMenu.selectedLevel <= GameMidlet.itemNames.length - MainMenu.constants55[2]) {
                level = MainMenu.selectedLevel;
            } else {
                level = MainMenu.constants55[1];
            }
        }
        applyLevel(level);
    }

    private void leaveMenu() {
        if (MainMenu.opGuard != MainMenu.opGuard) {
        }
        final Config config = Config.getInstance();
        // When not connected, a version report is made before the default message is shown.
        if (!config.connected) {
            MainCanvas.reportVersion(MainMenu.constants55[4]);
        }
        MainCanvas.showDefaultMessage();
    }

    // Packs every four characters of the decoded table into one int.
    private static void decodeIntTable() {
        if (MainMenu.opGuard != MainMenu.opGuard) {
        }
        final String s = MainMenu.encodedTable;
        // Integer division drops any trailing chars. For example, a length of 10 yields 2 entries
        // and ignores the last 2 chars.
        final int count = s.length() / 4;
        MainMenu.constants55 = new int[count];
        for (int i = 0; i < count; ++i) {
            // Big-endian packing, with the first char as the high byte. For example, chars with
            // codes 0, 0, 1, 2 give 1 << 8 | 2 = 258.
            MainMenu.constants55[i] = (s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3));
        }
    }

    public static String randomDigits() {
        if (MainMenu.opGuard != MainMenu.opGuard) {
        }
        String result = "";
        // Builds a string of `constants55[31]` random numbers from `TrigMath.randomRange`, each
        // appended in decimal.
        for (int i = MainMenu.constants55[1]; i < MainMenu.constants55[31]; ++i) {
            final int r = TrigMath.randomRange(MainMenu.constants55[1], MainMenu.constants55[35]);
            result = String.valueOf(result) + Integer.toString(r);
        }
        return result;
    }

    @Override
    public final void paint(final ScaledGraphics g) {
        if (MainMenu.opGuard != MainMenu.opGuard) {
        }
        // Clears the whole screen before drawing so rows from an earlier layout do not remain.
        g.setColor(MainMenu.constants55[1]);
        g.fillRect(MainMenu.constants55[1], MainMenu.constants55[1], MainCanvas.screenWidth, MainCanvas.screenHeight);
        if (MainMenuScreen.icon != null) {
            g.drawImage(MainMenuScreen.icon, MainCanvas.halfScreenWidth - MainMenuScreen.icon.getWidth() / MainMenu.constants55[3], this.menuY + MainMenu.constants55[15] - MainMenuScreen.icon.getHeight() / MainMenu.constants55[3], MainMenu.constants55[1]);
        }
        // On key-only devices a list cursor at the "none" value in `constants55[0]` is reset to
        // the `constants55[1]` entry.
        if (!MainCanvas.hasPointerEvents && MainCanvas.listMenu.selectedIndex == MainMenu.constants55[0]) {
            MainCanvas.listMenu.selectedIndex = MainMenu.constants55[1];
        }
        final int startY = this.menuY + MainMenu.constants55[25];
        for (int i = MainMenu.constants55[1]; i < MainMenu.menuLabels.length; ++i) {
            g.setColor(BorderRenderer.borderWidth);
            g.fillRect(this.menuX + MainMenu.constants55[15], startY + i * MainMenu.constants55[26], this.menuWidth - MainMenu.constants55[27], MainMenu.constants55[28]);
            BorderRenderer.drawRoundedFrame(this.menuX + MainMenu.constants55[15], startY + i * MainMenu.constants55[26], this.menuWidth - MainMenu.constants55[27], MainMenu.constants55[28], g);
            // The selected row is drawn a second time over its base fill in the focus color, with
            // its frame on top.
            if (i == this.selectedRow) {
                g.setColor(BorderRenderer.focusColor);
                g.fillRect(this.menuX + MainMenu.constants55[15], startY + i * MainMenu.constants55[26], this.menuWidth - MainMenu.constants55[27], MainMenu.constants55[28]);
                BorderRenderer.drawRoundedFrame(this.menuX + MainMenu.constants55[15], startY + i * MainMenu.constants55[26], this.menuWidth - MainMenu.constants55[27], MainMenu.constants55[28], g);
            }
            if (i < MainMenu.menuLabels.length) {
                // With no current or pending user only the three plain labels are shown, and the
                // row at index `constants55[3]` gets the stored level name appended.
                if (MainMenu.userName.equals("") && MainMenu.pendingUserName.equals("")) {
                    if (i == MainMenu.constants55[3]) {
                        // The level name is looked up by the index stored in `RMS`, so it shows
                        // what was last persisted, not `selectedLevel`.
                        final String levelName = GameMidlet.itemNames[RMS.readInt(MainMenu.levelIndexKey)];
                        BitmapFont.fontSmall.drawText(g, String.valueOf(MainMenu.menuLabels[i]) + levelName, this.menuX + this.menuWidth / MainMenu.constants55[3], startY + i * MainMenu.constants55[26] + MainMenu.constants55[29], MainMenu.constants55[3]);
                    } else {
                        BitmapFont.fontSmall.drawText(g, MainMenu.menuLabels[i], this.menuX + this.menuWidth / MainMenu.constants55[3], startY + i * MainMenu.constants55[26] + MainMenu.constants55[29], MainMenu.constants55[3]);
                    }
                } else if (i == 0) {
                    // Row 0 shows the pending name if one exists, else the current name; a name
                    // starting with `guestPrefix` shows the bare label with no ": name" suffix.
                    BitmapFont.fontSmall.drawText(g, String.valueOf(MainMenu.menuLabels[i]) + (MainMenu.pendingUserName.equals("") ? (MainMenu.userName.startsWith(MainMenu.guestPrefix) ? "" : (": " + MainMenu.userName)) : (": " + MainMenu.pendingUserName)), this.menuX + this.menuWidth / MainMenu.constants55[3], startY + i * MainMenu.constants55[26] + MainMenu.constants55[29], MainMenu.constants55[3]);
                } else if (i == MainMenu.constants55[24]) {
                    final String levelName = GameMidlet.itemNames[RMS.readInt(MainMenu.levelIndexKey)];
                    BitmapFont.fontSmall.drawText(g, String.valueOf(MainMenu.menuLabels[i]) + levelName, this.menuX + this.menuWidth / MainMenu.constants55[3], startY + i * MainMenu.constants55[26] + MainMenu.constants55[29], MainMenu.constants55[3]);
                } else {
                    BitmapFont.fontSmall.drawText(g, MainMenu.menuLabels[i], this.menuX + this.menuWidth / MainMenu.constants55[3], startY + i * MainMenu.constants55[26] + MainMenu.constants55[29], MainMenu.constants55[3]);
                }
            }
        }
        if (MainCanvas.activePanel == null) {
            BorderRenderer.drawSideIcons(g, this.leftItem, this.topItem, this.rightItem);
        }
        // The alarm time and the current time are drawn only when the alarm is enabled and armed,
        // an hour is set, and no panel is open.
        if (Settings.alarmEnabled && Settings.alarmArmed && Settings.alarmHour >= 0 && MainCanvas.activePanel == null) {
            final Calendar cal = Calendar.getInstance();
            cal.setTimeZone(TimeZone.getTimeZone(MainMenu.timeZoneId));
            final String alarmTime = String.valueOf(padTwoDigits(Settings.alarmHour)) + ":" + padTwoDigits(Settings.alarmMinute);
            // Current time as HH:MM:SS in `timeZoneId`, each part padded by `padTwoDigits`; the
            // alarm line above uses HH:MM.
            final String nowTime = String.valueOf(padTwoDigits(cal.get(MainMenu.constants55[30]))) + ":" + padTwoDigits(cal.get(MainMenu.constants55[31])) + ":" + padTwoDigits(cal.get(MainMenu.constants55[32]));
            BitmapFont.fontCaption.drawOutlinedText(g, MainMenu.timeLabel.concat(String.valueOf(alarmTime)), MainMenu.constants55[4], MainMenu.constants55[4], MainMenu.constants55[1], BitmapFont.fontLabel);
            BitmapFont.fontCaption.drawOutlinedText(g, MainMenu.clockLabel.concat(String.valueOf(nowTime)), MainMenu.constants55[4], MainMenu.constants55[33], MainMenu.constants55[1], BitmapFont.fontLabel);
        }
        super.paint(g);
    }

    private static void applyLevel(final int index) {
        if (MainMenu.opGuard != MainMenu.opGuard) {
        }
        // Any open connection is shut down before switching level, so no session keeps running
        // against the old item.
        if (Config.getInstance().isConnected()) {
            Config.getInstance().shutdown();
        }
        MainMenu.selectedLevel = index;
        RMS.writeInt(MainMenu.levelIndexKey, MainMenu.selectedLevel);
        GameMidlet.info = GameMidlet.itemTexts[MainMenu.selectedLevel];
        GameMidlet.versionCode = GameMidlet.itemIds[MainMenu.selectedLevel];
        GameMidlet.status = GameMidlet.itemTypes[MainMenu.selectedLevel];
        // Switches the string table with the `constants55[1]` entry whenever a level is applied.
        EncodedStrings.selectTable(MainMenu.constants55[1]);
        // `listMenu` may not exist yet when this runs during early restore, hence the null check
        // before syncing its cursor.
        if (MainCanvas.listMenu != null) {
            MainCanvas.listMenu.selectedIndex = GameMidlet.itemCounts[MainMenu.selectedLevel];
        }
    }

    private static void initStrings() {
        if (MainMenu.opGuard != MainMenu.opGuard) {
        }
        // Each key and label comes through `decodeText`, so a value whose checksum fails becomes
        // "".
        MainMenu.levelNameKey = decodeText(new byte[]{});
        MainMenu.levelIndexKey = decodeText(new byte[]{});
        MainMenu.firstRunKey = decodeText(new byte[]{});
        MainMenu.headerTitleKey = decodeText(new byte[]{});
        MainMenu.footerLabelKey = decodeText(new byte[]{});
        MainMenu.progressKey = decodeText(new byte[]{});
        MainMenu.guestPrefix = decodeText(new byte[]{});
        MainMenu.timeZoneId = decodeText(new byte[]{});
        MainMenu.timeLabel = decodeText(new byte[]{});
        MainMenu.clockLabel = decodeText(new byte[]{});
        MainMenu.quitMessage = decodeText(new byte[]{58, 16, 106, -51, 47, 0, 51});
        MainMenu.backLabel = decodeText(new byte[]{});
        MainMenu.savedUserKey = decodeText(new byte[]{});
        MainMenu.savedSecretKey = decodeText(new byte[]{});
        // Source text for `decodeIntTable`; every four of its chars become one entry of
        // `constants55`.
        MainMenu.encodedTable = decodeText(new byte[]{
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

    @Override
    public final void onShow() {
        if (MainMenu.opGuard != MainMenu.opGuard) {
        }
        ActivationGuard.applyConfig();
        // An alarm that is disabled, has no hour or has no tone is disarmed; otherwise it is armed
        // if needed, with `alarmDay` computed once at arming.
        if (!Settings.alarmEnabled || Settings.alarmHour < 0 || Settings.alarmTone == null) {
            if (Settings.alarmArmed) {
                Settings.alarmArmed = (MainMenu.constants55[1] != 0);
            }
        } else {
            if (!Settings.alarmArmed) {
                Settings.alarmArmed = (MainMenu.constants55[2] != 0);
                Settings.alarmDay = Settings.computeAlarmDay(Settings.alarmHour, Settings.alarmMinute);
            }
            final Calendar now = Calendar.getInstance();
            now.setTimeZone(TimeZone.getTimeZone(MainMenu.timeZoneId));
            final int currentDay = now.get(MainMenu.constants55[4]);
            final int hour = now.get(MainMenu.constants55[30]);
            final int minute = now.get(MainMenu.constants55[31]);
            // Fires once per day: the day must differ from `alarmDay` and the clock must be at or
            // past the alarm time. For example, with the alarm at 07:30 on a new day, 07:30 fires
            // and 07:29 does not.
            if (Settings.alarmDay != currentDay && (hour > Settings.alarmHour || (hour == Settings.alarmHour && minute >= Settings.alarmMinute))) {
                // Recording today's day before starting the session stops the same alarm from
                // firing again on the next `onShow` that day.
                Settings.alarmDay = currentDay;
                Settings.alarmArmed = (MainMenu.constants55[1] != 0);
                SessionManager.failed = (MainMenu.constants55[1] != 0);
                SessionManager.stopped = (MainMenu.constants55[1] != 0);
                SessionManager.start36();
            }
        }
        // A running countdown raises `fkPending`; once the countdown reaches zero the flag is
        // cleared on the next call.
        if (MainCanvas.countdownSeconds > 0) {
            MainMenu.fkPending = (MainMenu.constants55[2] != 0);
            final int k = MainCanvas.countdownSeconds;
            System.currentTimeMillis();
        } else if (MainMenu.fkPending) {
            MainMenu.fkPending = (MainMenu.constants55[1] != 0);
        }
        // `currentButton` is refreshed each frame from `selectedRow`, using the same row choice as
        // touch input, so the confirm key fires the highlighted button.
        if (MainMenu.userName.equals("") && MainMenu.pendingUserName.equals("")) {
            if (this.selectedRow >= 0 && this.selectedRow < MainMenu.menuRows[MainMenu.constants55[1]].length) {
                MainMenu.currentButton = MainMenu.menuRows[MainMenu.constants55[1]][this.selectedRow];
            }
        } else if (this.selectedRow >= 0 && this.selectedRow < MainMenu.menuRows[MainMenu.constants55[2]].length) {
            MainMenu.currentButton = MainMenu.menuRows[MainMenu.constants55[2]][this.selectedRow];
        }
        // Advances the background scroll one step per call and wraps it back to its start after it
        // passes the width-based limit.
        MenuBackground.scrollPos += MainMenu.constants55[2];
        if (MenuBackground.scrollPos > MainCanvas.screenWidth * MainMenu.constants55[24] + MainMenu.constants55[7]) {
            MenuBackground.scrollPos = MainMenu.constants55[7];
        }
        super.onShow();
    }

    // Decodes a packed string; yields empty text when the trailing checksum does not match.
    private static String decodeText(final byte[] packed) {
        if (MainMenu.opGuard != MainMenu.opGuard) {
        }
        final int payloadLen = packed.length - 2;
        final byte[] out = new byte[payloadLen];
        final byte[] key = {};
        for (int i = 0; i < payloadLen; ++i) {
            // Each output byte is the input byte XORed with i*13 and a key byte, then reduced by
            // another key byte, all modulo 256.
            out[i] = (byte)((((packed[i] & 0xFF) ^ i * 13 & 0xFF ^ (key[i * 7 + 3 & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF));
        }
        int sum = 0;
        for (int j = 0; j < payloadLen; ++j) {
            // Rolling 16-bit hash: each step multiplies by 31, adds the byte and masks. For
            // example, bytes 1 and 2 give 1*31 + 2 = 33.
            sum = (sum * 31 + (out[j] & 0xFF) & 0xFFFF);
        }
        // The last two input bytes hold the expected hash, big-endian; a hash of 33 would be
        // stored as 0 then 33.
        final int expected = (packed[payloadLen] & 0xFF) << 8 | (packed[payloadLen + 1] & 0xFF);
        if (sum != expected) {
            return "";
        }
        try {
            // A UTF-8 failure also yields "", so callers get either decoded text or the empty
            // string.
            return new String(out, 0, payloadLen, "UTF-8");
        }
        catch (Exception e) {
            return "";
        }
    }
}
