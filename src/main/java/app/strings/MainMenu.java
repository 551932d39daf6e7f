/*
 * Runs the main menu screen: it builds the menu rows, moves a highlighted row with keys or the
 * pointer, fires the row's ScreenItem and turns the resulting action codes into level changes,
 * account sign-in and screen switches. The static initialiser fills the string fields, unpacks the
 * integer table and loads the saved account; enter() then lays out the menu box, picks the
 * three-row list when there is no account and the four-row list when there is one, and restores
 * the saved level. update() chooses activeItem, handleInput() fires it, and paint() draws the rows
 * plus an optional schedule clock. The same class also keeps a list of three-string entries that
 * it saves to and loads from the record store.
 */
package app.strings;
import java.util.Vector;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Receives action codes from its own ScreenItems through accept, and uses the screen hooks enter,
 * update, handleInput and paint from MenuScreen4.
 */
public final class MainMenu extends MenuScreen4
        implements Consumer {
    /**
     * Index of the highlighted row, used for both menuLabels and the current row of menuItems. The
     * static initialiser has already filled intTable before any instance exists, and enter()
     * resets the value to intTable[1].
     */
    private int selectedRow = MainMenu.intTable[0];

    /**
     * Size of the menu box that enter() sets; paint and the pointer hit test both measure from it.
     */
    private int itemWidth;
    private int itemHeight;
    /**
     * Top-left corner of the menu box, worked out in enter() from the screen size and the item
     * size.
     */
    private int originX;
    private int originY;
    /**
     * Set while MainCanvas.timeRemaining is positive and cleared once it reaches zero; update() is
     * the only place that changes it.
     */
    private static boolean timerActive;
    /**
     * Either three or four labels, chosen in enter(); the length must match the menuItems row in
     * use, because input wraps by this length while update indexes the items.
     */
    private static String[] menuLabels;
    /**
     * Saved account id and token, read from the record store at class load; a missing value
     * becomes "" so that later equals calls need no null check.
     */
    public static String userId;
    public static String userToken;
    /**
     * Account waiting to be adopted. Cases 1003 and 10001 in accept copy it into userId/userToken,
     * save it, and reset it to "".
     */
    public static String pendingUserId;
    public static String pendingUserToken;
    /**
     * Current level index, shared by applyLevel, loadSavedLevel and selectLevelByIndex.
     */
    private static int selectedIndex;
    /**
     * Static so enter() builds them once and reuses them on every later entry; both rows of
     * menuItems point to these same objects.
     */
    private static ScreenItem continueItem,
            playItem,
            resetItem;
    private static ScreenItem backItem;
    /**
     * The item under selectedRow. update() sets it each frame and handleInput() dispatches it when
     * the select key is held.
     */
    private static ScreenItem activeItem;
    /**
     * Two rows: the one at intTable[1] holds the three items shown without an account, and the one
     * at intTable[2] puts backItem in front of the same three.
     */
    private static ScreenItem[][] menuItems;

    /**
     * Record store keys and display texts; initStrings() fills all of them before anything else in
     * the class reads them.
     */
    private static String levelNameKey;
    private static String levelIndexKey;
    private static String initFlagKey;
    private static String bottomLabel;
    private static String middleLabel;
    private static String sessionKeyName;
    private static String guestPrefix;
    private static String timeZoneId;
    private static String timeLabel;
    private static String clockLabel;
    private static String logTag;
    private static String backLabel;
    private static String userIdKey;
    private static String userTokenKey;
    /**
     * Packed form of intTable; initIntTable() reads it four chars at a time.
     */
    private static String encodedTable;

    /**
     * Integer constants used throughout in place of literals: layout sizes, key indexes, row
     * offsets and calendar field numbers.
     */
    private static int[] intTable;
    private static int debugGuard;

    static {
        // Order matters: initStrings fills encodedTable and the record keys, initIntTable needs
        // encodedTable, and the RMS reads below need userIdKey and userTokenKey.
        initStrings();
        initIntTable();
        userId = RMS.getString(userIdKey);
        userToken = RMS.getString(userTokenKey);
        MainMenu.pendingUserId = "";
        MainMenu.pendingUserToken = "";
        // timerActive starts as intTable[1] != 0; update() rewrites it every frame.
        timerActive = (intTable[1]) != 0;
        continueItem = null;
        playItem = null;
        backItem = null;
        resetItem = null;
        activeItem = null;
        menuItems = null;
        // RMS.getString can give null for a key that was never stored, and the menu code compares
        // these fields with equals, so both become "".
        if (MainMenu.userId == null) {
            MainMenu.userId = "";
        }
        if (MainMenu.userToken == null) {
            MainMenu.userToken = "";
        }

    }

    /**
     * Applies the level and also stores its name, so loadSavedLevel() can find it by name before
     * it falls back to the stored index.
     */
    public static void selectLevelByIndex(final int index) {
        if (debugGuard == debugGuard) {
            // applyLevel sets selectedIndex, so the name lookup on the next line uses the new
            // level.
            applyLevel(index);
            RMS.putString(levelNameKey,
                    GameMidlet.levelNames[MainMenu.selectedIndex]);
            return;
        }
    }

    /**
     * Formats a number for the clock display, putting "0" in front of any value below
     * intTable[15]; larger values are returned as they are.
     */
    private static String itoa2(int number) {
        if (debugGuard == debugGuard) {
            if (number < intTable[15]) {
                return "0" + number;
            }
            return "" + number;
        }
        return null;
    }

    @Override
    public final void enter() {
        if (debugGuard == debugGuard) {
            // The flag is written with intTable[1] only when the stored value is negative, so a
            // value saved earlier is kept.
            if (RMS.getInt(initFlagKey) < 0) {
                RMS.putInt(initFlagKey,
                        intTable[1]);
            }
            Assets.viewHeight = MainCanvas.screenHeight;
            // The layout comes from intTable[1] when the background id equals intTable[3], and
            // from the current TileMap type otherwise.
            if (MainCanvas.backgroundId == intTable[3]) {
                MainCanvas.loadLevelLayout(intTable[1]);
            } else {
                MainCanvas.loadLevelLayout(TileMap.typeByte);
            }
            // super.enter() runs after the layout load so the base screen starts from the layout
            // just chosen.
            super.enter();
            if (Assets.backBuffer != null) {
                Assets.backBuffer = null;
            }
            // System.currentTimeMillis() is non-negative, so the remainder picks a type from 0 to
            // 8; the two values held in intTable[4] and intTable[5] are replaced by intTable[6].
            if ((TileMap.typeByte = (byte) (System.currentTimeMillis() % 9)) == intTable[4]
                    || TileMap.typeByte == intTable[5]) {
                TileMap.typeByte = (byte) intTable[6];
            }
            Assets.setSmooth(intTable[2] != 0);
            Assets.scrollX = intTable[7];
            this.itemWidth = intTable[8];
            this.itemHeight = intTable[9];
            // Screens whose width equals intTable[10], or whose height is at most intTable[11],
            // use the alternate item size.
            if (MainCanvas.screenWidth == intTable[10]
                    || MainCanvas.screenHeight <= intTable[11]) {
                this.itemWidth = intTable[12];
                this.itemHeight = intTable[13];
            }
            // Each term is divided by intTable[3] on its own before the subtraction, so integer
            // rounding happens twice; paint and the pointer hit test both use these origins.
            this.originX = MainCanvas.screenWidth / intTable[3] - this.itemWidth / intTable[3];
            this.originY = MainCanvas.screenHeight / intTable[3] - this.itemHeight / intTable[3];
            if (MainCanvas.screenHeight <= intTable[14]) {
                this.originY -= intTable[15];
            }
            // bottomItem, middleItem and topItem are the soft-key slots that paint passes to
            // drawItemSlots. The bottom one sends its code to MainCanvas, and the middle one sends
            // its code to this screen.
            bottomItem = new ScreenItem(bottomLabel, MainCanvas.instance, intTable[16], null);
            middleItem = new ScreenItem(middleLabel, this, intTable[17], null);
            topItem = null;
            this.selectedRow = intTable[1];
            // Only on touch screens at least intTable[18] wide is the bottom item moved right of
            // centre by intTable[19].
            if (MainCanvas.touchEnabled && MainCanvas.screenWidth >= intTable[18]) {
                bottomItem.posX = MainCanvas.screenWidth / intTable[3] + intTable[19];
            }
            // The items are created only when continueItem is still null, so later entries keep
            // both rows. On touch screens the labels are empty because the row text is drawn by
            // paint.
            if (MainMenu.continueItem == null) {
                MainMenu.continueItem = new ScreenItem(MainCanvas.touchEnabled ? ""
                        : StringTable.selectText,
                        this, intTable[20], null);
                MainMenu.playItem = new ScreenItem(MainCanvas.touchEnabled ? ""
                        : StringTable.selectText, this, intTable[21],
                        null);
                MainMenu.resetItem = new ScreenItem(
                        MainCanvas.touchEnabled ? ""
                                : StringTable.selectText,
                        this, intTable[22], null);
                MainMenu.backItem = new ScreenItem(
                        MainCanvas.touchEnabled ? ""
                                : StringTable.selectText, this,
                        intTable[23], null);
                // The account row repeats the three items of the other row after backItem. Row k
                // with an account therefore fires the item that row k-1 fires without one.
                final ScreenItem[][] items = new ScreenItem[intTable[3]][];
                final ScreenItem[] guestRow = new ScreenItem[intTable[24]];
                guestRow[intTable[1]] = MainMenu.continueItem;
                guestRow[intTable[2]] = MainMenu.playItem;
                guestRow[intTable[3]] = MainMenu.resetItem;
                items[intTable[1]] = guestRow;
                final ScreenItem[] accountRow = new ScreenItem[intTable[6]];
                accountRow[intTable[1]] = MainMenu.backItem;
                accountRow[intTable[2]] = MainMenu.continueItem;
                accountRow[intTable[3]] = MainMenu.playItem;
                accountRow[intTable[24]] = MainMenu.resetItem;
                items[intTable[2]] = accountRow;
                MainMenu.menuItems = items;
            }
            // && binds tighter than ||, so the four labels appear when a saved id is non-empty or
            // an id is pending. handleInput and update test the opposite case to pick the items
            // row, keeping both choices in step.
            if (MainMenu.userId != null && !MainMenu.userId.equals("") || !MainMenu.pendingUserId.equals("")) {
                final String[] labels = new String[intTable[6]];
                labels[intTable[1]] = StringTable.accountText;
                labels[intTable[2]] = StringTable.newAccountText;
                labels[intTable[3]] = StringTable.playText;
                labels[intTable[24]] = StringTable.levelText;
                MainMenu.menuLabels = labels;
            } else {
                // The three labels go with the three items in menuItems[intTable[1]].
                final String[] labels = new String[intTable[24]];
                labels[intTable[1]] = StringTable.newAccountText;
                labels[intTable[2]] = StringTable.playText;
                labels[intTable[3]] = StringTable.levelText;
                MainMenu.menuLabels = labels;
            }
            // Restores the level so that paint can read a level name through the stored level
            // index.
            MainMenu.loadSavedLevel();
            // The session key is generated only when none is stored yet, so it stays the same
            // across visits.
            if (RMS.getString(sessionKeyName) == null) {
                RMS.putString(sessionKeyName, buildSessionKey());
            }
            return;
        }
    }

    /**
     * Counts an empty id or one that starts with guestPrefix as the guest case and returns
     * intTable[2] != 0 for it, and intTable[1] != 0 for any other id. Callers in accept pair it
     * with a non-empty id to find a stored guest id.
     */
    public static boolean isGuest() {
        if (debugGuard == debugGuard) {
            if (MainMenu.userId != null
                    && (MainMenu.userId.startsWith(MainMenu.guestPrefix)
                            || MainMenu.userId.equals(""))) {
                return intTable[2] != 0;
            }
            return intTable[1] != 0;
        }
        return true;
    }

    @Override
    public final void accept(int i, Object data) {
        if (debugGuard == debugGuard) {
            // Level items are numbered from the base intTable[36]. If the base is B, the third
            // list entry (j = 2) sends B + 2, and subtracting B brings back level index 2.
            if (i >= intTable[36]) {
                if (Session3.getInstance().isConnected()) {
                    Session3.getInstance().shutdown();
                }
                final int levelIndex = i - intTable[36];
                // Closes the overlay list and sets the same current level fields that applyLevel
                // sets, then stores both the index and the name so either lookup in loadSavedLevel
                // finds this level.
                MainCanvas.overlayStack.open = (intTable[1]) != 0;
                GameMidlet.currentData = GameMidlet.levelData[levelIndex];
                GameMidlet.currentExtra = GameMidlet.levelExtras[levelIndex];
                GameMidlet.currentOption = GameMidlet.levelOptions[levelIndex];
                RMS.putInt(levelIndexKey, levelIndex);
                RMS.putString(levelNameKey, GameMidlet.levelNames[levelIndex]);
                MainCanvas.overlayStack.selectedIndex = levelIndex;
                return;
            }
            switch (i) {
                case 1000: {
                    // When a guest id is already stored, the user must first confirm; the confirm
                    // item sends code intTable[37] back to accept. Any other id leaves the menu
                    // and registers with "-1" and logTag.
                    if (isGuest() && !userId.equals("")) {
                        MainCanvas.showMenu(
                                StringTable.confirmText,
                                new ScreenItem(
                                        StringTable.accountText,
                                        this, intTable[37], null),
                                new ScreenItem(
                                        StringTable.cancelText,
                                        MainCanvas.instance, intTable[38], null));
                        return;
                    }
                    leaveMenu();
                    MessageSender
                            .getInstance()
                            .sendRegistration("-1",
                                    MainMenu.logTag,
                                    MainMenuScreen.titleText);
                    return;
                }
                case 1001: {
                    // Asks for confirmation only when a guest id is stored and nothing is pending;
                    // in every other case it goes straight to the home screen.
                    if (isGuest() && !userId.equals("")
                            && pendingUserId.equals("")) {
                        MainCanvas.showMenu(StringTable.confirmText,
                                new ScreenItem(
                                        StringTable.loginText,
                                        this, intTable[39], null),
                                new ScreenItem(StringTable.cancelText,
                                        MainCanvas.instance, intTable[38],
                                        null));
                        return;
                    }
                    MainCanvas.homeScreen.enter();
                    return;
                }
                case 1002: {
                    final MainMenu screen3 = this;
                    // Builds one item per level name with code j + intTable[36], then a back item
                    // with code intTable[40], and hands the list to the overlay.
                    final SyncVector vector = new SyncVector();
                    for (int j = intTable[1]; j < GameMidlet.levelNames.length; ++j) {
                        vector.addElement(new ScreenItem(GameMidlet.levelNames[j],
                                screen3, j + intTable[36], null));
                    }
                    vector.addElement(new ScreenItem(MainMenu.backLabel,
                            screen3, intTable[40], null));
                    MainCanvas.overlayStack.setItems(vector);
                    // On non-touch screens, when a level index is stored, the cursor starts on
                    // that level's position. This relies on the stored index being valid for
                    // levelListPositions.
                    if (RMS.getInt(levelIndexKey)
                            != intTable[0]
                            && !MainCanvas.touchEnabled) {
                        MainCanvas.overlayStack.selectedIndex = GameMidlet.levelListPositions[RMS.getInt(levelIndexKey)];
                    }
                    return;
                }
                case 1003: {
                    // The pending account is adopted and saved before registering, so registration
                    // sends the new id and token.
                    leaveMenu();
                    if (!pendingUserId.equals("")) {
                        userId = pendingUserId;
                        userToken = pendingUserToken;
                        pendingUserId = "";
                        pendingUserToken = "";
                        RMS.putString(userIdKey, userId);
                        RMS.putString(userTokenKey, userToken);
                    }
                    MessageSender
                            .getInstance()
                            .sendRegistration(
                                    userId,
                                    userToken,
                                    MainMenuScreen.titleText);
                    return;
                }
                case 2006: {
                    ServerListScreen
                            .getInstance()
                            .show();
                    return;
                }
                case 2007: {
                    RecordMenu
                            .getInstance()
                            .reloadMenu();
                    return;
                }
                case 10001: {
                    // Unlike 1003, this case registers with "-1" first and adopts the pending
                    // account afterwards. It returns inside the if and breaks out otherwise, and
                    // both paths end the method.
                    leaveMenu();
                    MessageSender
                            .getInstance()
                            .sendRegistration("-1",
                                    MainMenu.logTag,
                                    MainMenuScreen.titleText);
                    if (!pendingUserId.equals("")) {
                        userId = pendingUserId;
                        userToken = pendingUserToken;
                        pendingUserId = "";
                        pendingUserToken = "";
                        RMS.putString(userIdKey, userId);
                        RMS.putString(userTokenKey, userToken);
                        return;
                    }
                    break;
                }
                case 10004: {
                    // Clears the open dialog before the home screen is entered.
                    MainCanvas.activeDialog = null;
                    MainCanvas.homeScreen.enter();
                    break;
                }
            }
            return;
        }
    }

    @Override
    public final void handleInput() {
        if (debugGuard == debugGuard) {
            // Either of two key indexes moves up. Going below zero wraps to the last label,
            // menuLabels.length - intTable[2]; moving down past it wraps to intTable[1].
            if (MainCanvas.keyHeld[intTable[3]]
                    || MainCanvas.keyHeld[intTable[6]]) {
                this.selectedRow -= intTable[2];
                if (this.selectedRow < 0) {
                    this.selectedRow = MainMenu.menuLabels.length - intTable[2];
                }
            } else if (MainCanvas.keyHeld[intTable[29]]
                    || MainCanvas.keyHeld[intTable[5]]) {
                this.selectedRow += intTable[2];
                if (this.selectedRow > MainMenu.menuLabels.length - intTable[2]) {
                    this.selectedRow = intTable[1];
                }
            }
            // The hit box begins intTable[34] below originY, and each row is intTable[26] tall,
            // the same pitch paint uses.
            if (MainCanvas.pointerHeld
                    && MainCanvas.isPointerInRectBoth(
                            this.originX + intTable[15],
                            this.originY + intTable[34], this.itemWidth
                                    - intTable[15],
                            intTable[8])) {
                if (MainCanvas.pointerMoved) {
                    // The row is the pointer's distance below the box top divided by the pitch.
                    // With pitch P, a pointer at 2P + 5 below the top lands on row 2.
                    this.selectedRow = (MainCanvas.pointerY - (this.originY + intTable[34])) / intTable[26];
                }
                // A held pointer inside the box fires the row's item right away; the bounds checks
                // drop rows computed past either end of the current items row.
                if (MainMenu.userId.equals("")
                        && MainMenu.pendingUserId.equals("")) {
                    if (this.selectedRow >= 0 && this.selectedRow < MainMenu.menuItems[intTable[1]].length) {
                        MainMenu.menuItems[intTable[1]][this.selectedRow].dispatchEvent();
                    }
                } else if (this.selectedRow >= 0 && this.selectedRow < MainMenu.menuItems[intTable[2]].length) {
                    MainMenu.menuItems[intTable[2]][this.selectedRow].dispatchEvent();
                }
            }
            // Clearing the select key after dispatch stops the same press from firing the item
            // again on the next frame.
            if (MainCanvas.keyHeld[intTable[4]]
                    && MainMenu.activeItem != null) {
                MainMenu.activeItem.dispatchEvent();
                MainCanvas.keyHeld[intTable[4]] = (intTable[1]) != 0;
            }
            // super.handleInput runs before clearKeyStates so the base screen still sees this
            // frame's keys.
            super.handleInput();
            MainCanvas.clearKeyStates();
            return;
        }
    }

    /**
     * Finds the level to restore: first by stored name, then by stored index when that lies
     * between 0 and levelNames.length - intTable[2], and otherwise intTable[1]. It then applies
     * that level.
     */
    public static void loadSavedLevel() {
        if (debugGuard == debugGuard) {
            // levelIndex keeps intTable[0] when no name matches, and the fallback below runs only
            // if that value is negative.
            int levelIndex = intTable[0];
            final String str;
            if ((str = RMS.getString(levelNameKey)) != null && !str.isEmpty()) {
                for (int i = intTable[1]; i < GameMidlet.levelNames.length; ++i) {
                    if (GameMidlet.levelNames[i].equals(str)) {
                        levelIndex = i;
                        break;
                    }
                }
            }
            if (levelIndex < 0) {
                // selectedIndex takes the stored value even when it is out of range, but
                // applyLevel then overwrites it with the level actually chosen.
                if ((MainMenu.selectedIndex = RMS.getInt(levelIndexKey)) >= 0
                        && MainMenu.selectedIndex <= GameMidlet.levelNames.length - intTable[2]) {
                    levelIndex = MainMenu.selectedIndex;
                } else {
                    levelIndex = intTable[1];
                }
            }
            applyLevel(levelIndex);
            return;
        }
    }

    /**
     * Reports intTable[4] as the score only while Session3 is not connected, then switches to the
     * main menu.
     */
    private void leaveMenu() {
        if (debugGuard == debugGuard) {
            if (!Session3.getInstance().connected) {
                MainCanvas.reportScore(intTable[4]);
            }
            MainCanvas.showMainMenu();
        } else {
        }
    }

    // Unpacks the constant table, four chars per int.
    private static void initIntTable() {
        // Any chars left over beyond a multiple of four are ignored. The first char forms the top
        // bits, so the chars 0, 0, 1, 2 give (1 << 8) | 2 = 258.
        if (debugGuard == debugGuard) {
            final String b1 = encodedTable;
            final int c = b1.length() / 4;
            intTable = new int[c];
            for (int c2 = 0; c2 < c; ++c2) {
                intTable[c2] = (b1.charAt(c2 * 4) << 24 | b1.charAt(c2 * 4 + 1)
                        << 16 | b1.charAt(c2 * 4 + 2) << 8 | b1
                                .charAt(c2 * 4 + 3));
            }
            return;
        }
    }

    /**
     * Joins intTable[31] - intTable[1] random values from randomRange(intTable[1], intTable[35])
     * as decimal text. Values with more than one digit make the key longer, so its length can
     * vary. enter() calls this only when no key is stored.
     */
    public static String buildSessionKey() {
        if (debugGuard == debugGuard) {
            String str = "";
            for (int i = intTable[1];
                    i < intTable[31];
                    ++i) {
                str = str
                        + Integer.toString(TrigTable.randomRange(intTable[1], intTable[35]));
            }
            return str;
        }
        return null;
    }

    @Override
    public final void paint(final ScaledGraphics g) {
        if (debugGuard == debugGuard) {
            g.setColor(intTable[1]);
            g.fillRect(
                    intTable[1],
                    intTable[1],
                    MainCanvas.screenWidth,
                    MainCanvas.screenHeight);
            // The logo is centred horizontally on halfWidth, and vertically around originY +
            // intTable[15].
            if (MainMenuScreen.logoImage != null) {
                g.drawImage(
                        MainMenuScreen.logoImage,
                        MainCanvas.halfWidth
                                - MainMenuScreen.logoImage.getWidth()
                                / intTable[3],
                        this.originY + intTable[15]
                                - MainMenuScreen.logoImage.getHeight()
                                / intTable[3],
                        intTable[1]);
            }
            // On non-touch screens an overlay index equal to intTable[0] is replaced by
            // intTable[1], which gives the cursor a start position.
            if (!MainCanvas.touchEnabled
                    && MainCanvas.overlayStack.selectedIndex == intTable[0]) {
                MainCanvas.overlayStack.selectedIndex = intTable[1];
            }
            // Row j starts at k + j * intTable[26]; paint draws each row's box first and then
            // draws the box again in focusColor when j is selectedRow.
            final int k = this.originY + intTable[25];
            for (int j = intTable[1]; j < MainMenu.menuLabels.length; ++j) {
                g.setColor(BorderRenderer.topColor);
                g.fillRect(this.originX + intTable[15],
                        k + j * intTable[26], this.itemWidth - intTable[27],
                        intTable[28]);
                BorderRenderer.drawBorderedBox(
                        originX + intTable[15],
                        k + j * intTable[26],
                        this.itemWidth - intTable[27],
                        intTable[28], g);
                if (j == this.selectedRow) {
                    g.setColor(BorderRenderer.focusColor);
                    g.fillRect(originX + intTable[15], k + j * intTable[26],
                            this.itemWidth - intTable[27], intTable[28]);
                    BorderRenderer
                            .drawBorderedBox(originX + intTable[15], k
                                    + j * intTable[26], this.itemWidth
                                    - intTable[27], intTable[28], g);
                }
                if (j < MainMenu.menuLabels.length) {
                    // Without an account, row intTable[3] adds the name of the stored level to its
                    // label. This needs the stored index to be valid for levelNames, which enter()
                    // ensures through loadSavedLevel.
                    if (MainMenu.userId.equals("")
                            && MainMenu.pendingUserId.equals("")) {
                        if (j == intTable[3]) {
                            final String s1 = GameMidlet.levelNames[RMS.getInt(levelIndexKey)];
                            BitmapFont.fontFixed.drawText(g,
                                    MainMenu.menuLabels[j] + s1, originX
                                            + this.itemWidth / intTable[3],
                                    k + j * intTable[26]
                                            + intTable[29],
                                    intTable[3]);
                        } else {
                            BitmapFont.fontFixed.drawText(g,
                                    MainMenu.menuLabels[j], originX
                                            + this.itemWidth / intTable[3],
                                    k + j * intTable[26]
                                            + intTable[29],
                                    intTable[3]);
                        }
                    } else if (j == 0) {
                        // With an account, row 0 shows the pending id when there is one. Otherwise
                        // it shows the saved id, except that an id starting with guestPrefix adds
                        // nothing to the label.
                        BitmapFont.fontFixed.drawText(g,
                                MainMenu.menuLabels[j]
                                        + (MainMenu.pendingUserId.equals("") ? ((MainMenu.userId
                                                .startsWith(MainMenu.guestPrefix)) ? ""
                                                : (": "
                                                + MainMenu.userId))
                                                : (": "
                                                        + MainMenu.pendingUserId)),
                                originX + this.itemWidth / intTable[3],
                                k + j * intTable[26] + intTable[29],
                                intTable[3]);
                    } else if (j == intTable[24]) {
                        final String s1 = GameMidlet.levelNames[RMS.getInt(levelIndexKey)];
                        BitmapFont.fontFixed.drawText(g,
                                MainMenu.menuLabels[j] + s1, originX
                                        + this.itemWidth / intTable[3],
                                k + j * intTable[26]
                                        + intTable[29],
                                intTable[3]);
                    } else {
                        BitmapFont.fontFixed.drawText(g,
                                MainMenu.menuLabels[j], originX
                                        + this.itemWidth / intTable[3],
                                k + j * intTable[26]
                                        + intTable[29],
                                intTable[3]);
                    }
                }
            }
            // Soft keys are hidden while a dialog is open.
            if (MainCanvas.activeDialog == null) {
                BorderRenderer.drawItemSlots(g, middleItem, topItem, bottomItem);
            }
            // The clock appears only when scheduling is enabled, armed and has an hour set, and no
            // dialog is open. The first line shows the target time and the second shows the
            // current time in timeZoneId.
            if (Console.scheduleEnabled) {
                if (Console.scheduleArmed) {
                    if (Console.scheduleHour >= 0) {
                        if (MainCanvas.activeDialog == null) {
                            Calendar instance;
                            (instance = Calendar.getInstance())
                                    .setTimeZone(TimeZone
                                            .getTimeZone(MainMenu.timeZoneId));
                            final String text = itoa2(Console.scheduleHour) + ":"
                                    + itoa2(Console.scheduleMinute);
                            final String text2 = itoa2(instance
                                    .get(intTable[30])) + ":" + itoa2(instance.get(intTable[31])) + ":" + itoa2(instance.get(intTable[32]));
                            BitmapFont.fontJumbo.drawTextShadow(g,
                                    MainMenu.timeLabel + text,
                                    intTable[4], intTable[4],
                                    intTable[1],
                                    BitmapFont.fontKeys);
                            BitmapFont.fontJumbo.drawTextShadow(g,
                                    MainMenu.clockLabel + text2,
                                    intTable[4],
                                    intTable[33],
                                    intTable[1],
                                    BitmapFont.fontKeys);
                        }
                    }
                }
            }
            super.paint(g);
            return;
        }
    }

    /**
     * Makes index the current level: shuts down any connected session, stores the index, copies
     * that entry from the three parallel level arrays and syncs the overlay cursor. index must be
     * valid for levelData, levelExtras, levelOptions and levelListPositions.
     */
    private static void applyLevel(final int index) {
        if (debugGuard == debugGuard) {
            if (Session3.getInstance().isConnected()) {
                Session3.getInstance().shutdown();
            }
            MainMenu.selectedIndex = index;
            // The index is stored before it is used, so loadSavedLevel and paint read the same
            // value later.
            RMS.putInt(levelIndexKey,
                    MainMenu.selectedIndex);
            GameMidlet.currentData = GameMidlet.levelData[MainMenu.selectedIndex];
            GameMidlet.currentExtra = GameMidlet.levelExtras[MainMenu.selectedIndex];
            GameMidlet.currentOption = GameMidlet.levelOptions[MainMenu.selectedIndex];
            StringTable.setMode(intTable[1]);
            // The overlay may not exist yet when this runs during enter(), so it is checked for
            // null first.
            if (MainCanvas.overlayStack != null) {
                MainCanvas.overlayStack.selectedIndex = GameMidlet.levelListPositions[MainMenu.selectedIndex];
            }
            return;
        }
    }

    private static void initStrings() {
        // Must run before initIntTable and before any record store key is used; encodedTable is
        // filled last and read by initIntTable.
        if (debugGuard == debugGuard) {
            levelNameKey = decodeString(new byte[]{});
            levelIndexKey = decodeString(new byte[]{});
            initFlagKey = decodeString(new byte[]{});
            bottomLabel = decodeString(new byte[]{});
            middleLabel = decodeString(new byte[]{});
            sessionKeyName = decodeString(new byte[]{});
            guestPrefix = decodeString(new byte[]{});
            timeZoneId = decodeString(new byte[]{});
            timeLabel = decodeString(new byte[]{});
            clockLabel = decodeString(new byte[]{});
            logTag = decodeString(new byte[]{58, 16, 106, -51, 47, 0, 51});
            backLabel = decodeString(new byte[]{});
            userIdKey = decodeString(new byte[]{});
            userTokenKey = decodeString(new byte[]{});
            encodedTable = decodeString(new byte[]{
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
            return;
        }
    }

    @Override
    public final void update() {
        if (debugGuard == debugGuard) {
            ServiceGate.saveSettings();
            if (Console.scheduleEnabled && Console.scheduleHour >= 0 && Console.scheduleTarget != null) {
                // Arming happens once, when scheduling turns on, and seeds lastRunDay from
                // Console.dayFor for the scheduled time.
                if (!Console.scheduleArmed) {
                    Console.scheduleArmed = (intTable[2]) != 0;
                    Console.lastRunDay = Console.dayFor(Console.scheduleHour,
                            Console.scheduleMinute);
                }
                Calendar calendar;
                (calendar = Calendar.getInstance()).setTimeZone(TimeZone
                        .getTimeZone(MainMenu.timeZoneId));
                // The three calendar fields read at intTable[4], intTable[30] and intTable[31] are
                // used as the day, the hour and the minute.
                final int day = calendar.get(intTable[4]);
                final int hour = calendar
                        .get(intTable[30]);
                final int minute = calendar
                        .get(intTable[31]);
                // Fires at most once per day value. With a 7:30 schedule, 7:29 fails both tests,
                // 7:30 passes through the equal hour and minute, and 8:05 passes through the later
                // hour. It then records the day, disarms, resets the Delay flags and starts a
                // session.
                if (Console.lastRunDay != day
                        && (hour > Console.scheduleHour || hour == Console.scheduleHour
                                && minute >= Console.scheduleMinute)) {
                    Console.lastRunDay = day;
                    Console.scheduleArmed = (intTable[1]) != 0;
                    Delay.failed = (intTable[1]) != 0;
                    Delay.stopped = (intTable[1]) != 0;
                    Delay.startSession();
                }
            } else if (Console.scheduleArmed) {
                Console.scheduleArmed = (intTable[1]) != 0;
            }
            if (MainCanvas.timeRemaining > 0) {
                MainMenu.timerActive = (intTable[2]) != 0;
                final int n3 = MainCanvas.timeRemaining;
                System.currentTimeMillis();
            } else if (MainMenu.timerActive) {
                MainMenu.timerActive = (intTable[1]) != 0;
            }
            // Uses the same account test as handleInput, so the item fired by the select key
            // belongs to the row list on screen; a selectedRow outside the row keeps the earlier
            // activeItem.
            if (MainMenu.userId.equals("")
                    && MainMenu.pendingUserId.equals("")) {
                if (this.selectedRow >= 0
                        && this.selectedRow < MainMenu.menuItems[intTable[1]].length) {
                    MainMenu.activeItem = MainMenu.menuItems[intTable[1]][this.selectedRow];
                }
            } else if (this.selectedRow >= 0
                    && this.selectedRow < MainMenu.menuItems[intTable[2]].length) {
                MainMenu.activeItem = MainMenu.menuItems[intTable[2]][this.selectedRow];
            }
            // scrollX moves by intTable[2] each frame and returns to intTable[7] once it passes
            // screenWidth * intTable[24] + intTable[7].
            if ((Assets.scrollX += intTable[2]) > MainCanvas.screenWidth
                    * intTable[24]
                    + intTable[7]) {
                Assets.scrollX = intTable[7];
            }
            super.update();
            return;
        }
    }

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] data) {
        // The last two bytes of data hold the checksum, high byte first; the bytes before them are
        // the encoded text.
        if (debugGuard == debugGuard) {
            final int n0 = data.length - 2;
            final byte[] decoded = new byte[n0];
            final byte[] key = {};
            for (int i = 0; i < n0; i++) {
                decoded[i] = (byte) ((data[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff)
                        - (key[i & 0xf] & 0xff) & 0xff);
            }
            // The checksum is a running n * 31 + byte kept to 16 bits, computed over the decoded
            // bytes. Decoded bytes 1 and 2 give 1 * 31 + 2 = 33, matching trailer bytes 0 and 33.
            int n1 = 0;
            for (int i = 0; i < n0; i++) {
                n1 = n1 * 31 + (decoded[i] & 0xff) & 0xffff;
            }
            if (n1 != ((data[n0] & 0xff) << 8 | data[n0 + 1] & 0xff)) {
                return "";
            }
            // Text that cannot be read as UTF-8 also gives "".
            try {
                return new String(decoded, 0, n0, "UTF-8");
            } catch (Exception ex) {
                return "";
            }
        }
        return null;
    }

    /** The saved entries of the record menu: title, id and value each. */
    public static Vector entries = new Vector();
    /**
     * Record store key under which updateList and loadEntries keep the entries.
     */
    private static final String ENTRIES_KEY = "entries";

    /**
     * Adds the three strings to the end of the list; duplicates are kept.
     */
    public static void addEntry(String title, String id, String value) {
        entries.addElement(new String[] { title, id, value });
    }

    /**
     * An index outside the list is ignored.
     */
    public static void removeEntry(int index) {
        if (index >= 0 && index < entries.size()) {
            entries.removeElementAt(index);
        }
    }

    /** Keeps the entries in the record store. */
    public static void updateList() {
        // Format: the entry count as an int, then three UTF strings per entry in order title, id,
        // value. A null field is written as "", so it loads back as "".
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        java.io.DataOutputStream out = new java.io.DataOutputStream(bytes);
        try {
            out.writeInt(entries.size());
            for (int i = 0; i < entries.size(); i++) {
                String[] entry = (String[]) entries.elementAt(i);
                for (int k = 0; k < 3; k++) {
                    out.writeUTF(entry[k] == null ? "" : entry[k]);
                }
            }
        } catch (Exception e) {
            return;
        }
        RMS.write(ENTRIES_KEY, bytes.toByteArray());
    }

    /** Reads the entries back from the record store. */
    public static void loadEntries() {
        // The list is emptied first, so a missing record leaves it empty rather than stale.
        entries.removeAllElements();
        byte[] data = RMS.read(ENTRIES_KEY);
        if (data == null) {
            return;
        }
        try {
            java.io.DataInputStream in = new java.io.DataInputStream(new java.io.ByteArrayInputStream(data));
            int count = in.readInt();
            for (int i = 0; i < count; i++) {
                addEntry(in.readUTF(), in.readUTF(), in.readUTF());
            }
        } catch (Exception e) {
            Delay.log(String.valueOf(e));
        }
    }
}
