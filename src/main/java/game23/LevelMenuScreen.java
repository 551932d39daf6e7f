/*
 * Drives a centred menu of three or four stacked rows, depending on whether an account name is
 * stored or pending, and routes each row's choice to server messages, level switching or other
 * screens. The static initializer fills the text fields via initStrings and then the shared int
 * table via unpackConstants; almost every number in the class reads from that table. activate
 * sizes the layout, builds the row widgets once and picks the label set. handleInput and onHide
 * then choose and fire widgets from menuGrid, and accept reacts to the ids those widgets carry.
 * Account names, the chosen level and a session id persist through RMS.
 */
package game23;

import java.util.Calendar;
import java.util.TimeZone;

public final class LevelMenuScreen extends MenuScreen2 implements Listener {
    /**
     * Storage keys and display texts, all assigned by initStrings before any other static code
     * reads them.
     */
    private static String launchCountKey;
    private static String selectedIndexKey;
    private static String exitKey;
    private static String titleText;
    private static String dialogTitle;
    private static String sessionIdKey;
    private static String guestPrefix;
    private static String timeZoneId;
    private static String alarmPrefix;
    private static String timePrefix;
    /**
     * Text that unpackConstants turns into the constants table, four chars per int; initStrings
     * assigns it, so initStrings must run first.
     */
    private static String packedConstants;
    /**
     * Menu box origin and row size, recomputed by each activate from the screen size.
     */
    private int menuX;
    private int menuY;
    private int itemHeight;
    private int itemWidth;
    /**
     * userName and savedSecret are the stored pair. pendingName and pendingSecret hold a pair not
     * yet stored. Only accept cases 1003 and 10001 move pending into stored, clear pending and
     * write both to RMS.
     */
    public static String userName;
    public static String savedSecret;
    public static String pendingName;
    public static String pendingSecret;
    /**
     * Set in onHide while GameScreen.noticeTimer is positive, cleared once it is not.
     */
    private static boolean wasActive;
    private static String levelNameKey;
    /**
     * Row captions for the current mode. Their length bounds selectedRow wrapping in handleInput
     * and the row loop in render.
     */
    private static String[] menuLabels;
    /**
     * Field initializers run after the static block, so constants already exists here.
     */
    private int selectedRow = constants[0];
    private static String backLabel;
    /**
     * Widget chosen in onHide from the current grid row and fired by handleInput when its key flag
     * is set.
     */
    private static Widget focusedItem;
    private static Widget firstMenuItem;
    private static Widget secondMenuItem;
    private static Widget fourthMenuItem;
    private static Widget thirdMenuItem;
    /**
     * Level index last applied by applyLevel; it is also persisted under selectedIndexKey.
     */
    private static int selectedIndex;
    private static String savedNameKey;
    private static String savedSecretKey;
    /**
     * Two rows parallel to the two menuLabels layouts. The row at constants[1] holds the first,
     * second and third items, matching the guest, account and level labels. The row at
     * constants[2] puts the fourth item, matching savedAccountLabel, ahead of the same three.
     */
    private static Widget[][] menuGrid;
    private static int opaqueGuard;
    private static int[] constants;

    static {
        // initStrings assigns packedConstants, so it has to run before unpackConstants.
        LevelMenuScreen.initStrings();
        LevelMenuScreen.unpackConstants();
        // Null results are replaced by "" below, so later userName.equals calls never see null.
        userName = RMS.getString(savedNameKey);
        savedSecret = RMS.getString(savedSecretKey);
        pendingName = "";
        pendingSecret = "";
        wasActive = constants[1] != 0;
        // Null widgets make the first activate build the grid; later activations reuse it.
        firstMenuItem = null;
        secondMenuItem = null;
        fourthMenuItem = null;
        thirdMenuItem = null;
        focusedItem = null;
        menuGrid = null;
        if (userName == null) {
            userName = "";
        }
        if (savedSecret == null) {
            savedSecret = "";
        }
    }

    public static void selectLevel(int levelIndex) {

        // applyLevel stores the index; the name is stored too so that restoreSelection can find
        // the level by name before it falls back to the index. levelIndex must be valid for
        // levelNames and the three level data arrays.
        LevelMenuScreen.applyLevel(levelIndex);
        RMS.putString(levelNameKey, GameMidlet.levelNames[selectedIndex]);
    }

    private static String padTwoDigits(int n) {

        // Values below constants[15] get a leading "0"; this includes any negative n.
        return n < constants[15] ? "0" + String.valueOf(n) : String.valueOf(n);
    }

    @Override
    public final void activate() {

        // A negative stored launch count is reset to constants[1].
        if (RMS.getInt(launchCountKey) < 0) {
            RMS.putInt(launchCountKey, constants[1]);
        }
        World.viewportHeight = GameScreen.screenHeight;
        if (GameScreen.levelTheme == constants[3]) {
            GameScreen.loadLevelTheme(constants[1]);
        } else {
            GameScreen.loadLevelTheme(TileMap.direction);
        }
        // The parent activation runs after the theme is loaded and before the world cache is
        // dropped.
        super.activate();
        if (World.cache != null) {
            World.cache = null;
        }
        // currentTimeMillis is non-negative, so the remainder is 0 to 8. The two values tested
        // next are replaced by constants[6].
        TileMap.direction = (byte) (System.currentTimeMillis() % 9L);
        if (TileMap.direction == constants[4] || TileMap.direction == constants[5]) {
            TileMap.direction = (byte) constants[6];
        }
        World.setActive(constants[2] != 0);
        World.scrollOffset = constants[7];
        this.itemWidth = constants[8];
        this.itemHeight = constants[9];
        // A screen whose width equals constants[10], or whose height is small, gets the alternate
        // row size.
        if (GameScreen.screenWidth == constants[10] || GameScreen.screenHeight <= constants[11]) {
            this.itemWidth = constants[12];
            this.itemHeight = constants[13];
        }
        // Screen and item sizes are divided by the same constants[3] and subtracted, placing the
        // box symmetrically about the point screen/constants[3].
        this.menuX = GameScreen.screenWidth / constants[3] - (this.itemWidth / constants[3]);
        this.menuY = GameScreen.screenHeight / constants[3] - (this.itemHeight / constants[3]);
        if (GameScreen.screenHeight <= constants[14]) {
            this.menuY -= constants[15];
        }
        // The right item reports to GameScreen.instance; the left item reports to this screen, so
        // its id arrives in accept.
        rightItem = new Widget(titleText, GameScreen.instance, constants[16], null);
        leftItem = new Widget(dialogTitle, this, constants[17], null);
        topItem = null;
        // Every activation restarts the keyboard selection at the same row.
        this.selectedRow = constants[1];
        if (GameScreen.hasPointerMode && GameScreen.screenWidth >= constants[18]) {
            rightItem.posX = GameScreen.screenWidth / constants[3] + constants[19];
        }
        // The grid is built only once, so its widgets and ids survive later activations.
        if (firstMenuItem == null) {
            // Pointer mode shows these items without a caption.
            firstMenuItem = new Widget(GameScreen.hasPointerMode ? "" : EncodedStrings.selectLabel, this, constants[20], null);
            secondMenuItem = new Widget(GameScreen.hasPointerMode ? "" : EncodedStrings.selectLabel, this, constants[21], null);
            thirdMenuItem = new Widget(GameScreen.hasPointerMode ? "" : EncodedStrings.selectLabel, this, constants[22], null);
            fourthMenuItem = new Widget(GameScreen.hasPointerMode ? "" : EncodedStrings.selectLabel, this, constants[23], null);
            Widget[][] grid = new Widget[constants[3]][];
            int rowIndex = constants[1];
            Widget[] row = new Widget[constants[24]];
            row[constants[1]] = firstMenuItem;
            row[constants[2]] = secondMenuItem;
            row[constants[3]] = thirdMenuItem;
            grid[rowIndex] = row;
            rowIndex = constants[2];
            row = new Widget[constants[6]];
            row[constants[1]] = fourthMenuItem;
            row[constants[2]] = firstMenuItem;
            row[constants[3]] = secondMenuItem;
            row[constants[24]] = thirdMenuItem;
            grid[rowIndex] = row;
            menuGrid = grid;
        }
        // The three-row layout is used only when both the stored and pending names are empty;
        // otherwise savedAccountLabel leads four rows. The order must stay aligned with menuGrid.
        if ((userName == null || userName.equals("")) && pendingName.equals("")) {
            String[] labels = new String[constants[24]];
            labels[constants[1]] = EncodedStrings.guestPlayLabel;
            labels[constants[2]] = EncodedStrings.accountLabel;
            labels[constants[3]] = EncodedStrings.levelLabel;
            menuLabels = labels;
        } else {
            String[] labels = new String[constants[6]];
            labels[constants[1]] = EncodedStrings.savedAccountLabel;
            labels[constants[2]] = EncodedStrings.guestPlayLabel;
            labels[constants[3]] = EncodedStrings.accountLabel;
            labels[constants[24]] = EncodedStrings.levelLabel;
            menuLabels = labels;
        }
        // Re-applies the remembered level, which also shuts any open server connection.
        LevelMenuScreen.restoreSelection();
        // The session id is generated once and then kept in RMS across launches.
        if (RMS.getString(sessionIdKey) == null) {
            RMS.putString(sessionIdKey, LevelMenuScreen.buildSessionId());
        }
    }

    public static boolean isGuest() {

        // The constants[2] result applies when userName is non-null and is either empty or starts
        // with guestPrefix. A null name, or a non-empty name without the prefix, gives the
        // constants[1] result.
        if (userName == null || !userName.startsWith(guestPrefix) && !userName.equals("")) {
            return constants[1] != 0;
        }
        return constants[2] != 0;
    }

    @Override
    public final void accept(int id, Object data) {

        // Level rows built in case 1002 carry id level + constants[36], so subtracting gives the
        // index into the level arrays.
        if (id >= constants[36]) {
            // The connection is closed before the current level data is swapped.
            if (ServerConnection.getInstance().isConnected()) {
                ServerConnection.getInstance().shutdown();
            }
            int level = id - constants[36];
            GameScreen.messagePanel.visible = constants[1] != 0;
            GameMidlet.currentLevelData = GameMidlet.levelData[level];
            GameMidlet.currentLevelCode = GameMidlet.levelCodes[level];
            GameMidlet.currentLevelExtra = GameMidlet.levelExtras[level];
            // Stores the index and name like selectLevel does, but leaves selectedIndex and the
            // locale untouched.
            RMS.putInt(selectedIndexKey, level);
            RMS.putString(levelNameKey, GameMidlet.levelNames[level]);
            GameScreen.messagePanel.highlightedIndex = level;
        } else {
            switch (id) {
                case 1000: {
                    // The dialog appears only for a guest with a non-empty name. Its confirm
                    // widget reports back here with id constants[37]; cancel goes to
                    // GameScreen.instance.
                    if (LevelMenuScreen.isGuest() && !userName.equals("")) {
                        GameScreen.showDialogWithTwoActions(EncodedStrings.guestWarningText, new Widget(EncodedStrings.savedAccountLabel, this, constants[37], null), new Widget(EncodedStrings.cancelLabel, GameScreen.instance, constants[38], null));
                        break;
                    }
                    // Reconnects if needed and resets the screen, then sends "-1", exitKey and the
                    // title.
                    this.leaveGame();
                    ServerSender.getInstance().sendThreeStrings("-1", exitKey, MainScreen.title);
                    break;
                }
                case 1001: {
                    // The list opens directly unless the user is a guest with a non-empty name and
                    // no pending name; in that case a confirmation dialog comes first.
                    if (!LevelMenuScreen.isGuest() || userName.equals("") || !pendingName.equals("")) {
                        GameScreen.listScreen.show();
                        break;
                    }
                    GameScreen.showDialogWithTwoActions(EncodedStrings.guestWarningText, new Widget(EncodedStrings.proceedLabel, this, constants[39], null), new Widget(EncodedStrings.cancelLabel, GameScreen.instance, constants[38], null));
                    break;
                }
                case 1002: {
                    SyncVector syncVector;
                    syncVector = new SyncVector();
                    // One widget per level name, followed by a back widget with id constants[40].
                    for (int level = constants[1]; level < GameMidlet.levelNames.length; ++level) {
                        syncVector.addElement(new Widget(GameMidlet.levelNames[level], this, (int) (level + constants[36]), null));
                    }
                    syncVector.addElement(new Widget(backLabel, this, constants[40], null));
                    GameScreen.messagePanel.setItems(syncVector);
                    // The highlight is restored from the stored index through levelListPositions,
                    // except in pointer mode or when the stored index equals constants[0].
                    if (RMS.getInt(selectedIndexKey) != constants[0] && !GameScreen.hasPointerMode) {
                        GameScreen.messagePanel.highlightedIndex = GameMidlet.levelListPositions[RMS.getInt(selectedIndexKey)];
                    }
                    break;
                }
                case 1003: {
                    this.leaveGame();
                    // The pending pair is promoted before sending, so the server receives the new
                    // name and secret.
                    if (!pendingName.equals("")) {
                        userName = pendingName;
                        savedSecret = pendingSecret;
                        pendingName = "";
                        pendingSecret = "";
                        RMS.putString(savedNameKey, userName);
                        RMS.putString(savedSecretKey, savedSecret);
                    }
                    ServerSender.getInstance().sendThreeStrings(userName, savedSecret, MainScreen.title);
                    break;
                }
                case 2006: {
                    ListEditorScreen.getInstance().showList();
                    break;
                }
                case 2007: {
                    EntryMenu.getInstance().refresh();
                    break;
                }
                case 10001: {
                    // Unlike 1003, this sends "-1" and exitKey first and promotes the pending pair
                    // afterwards, so the new pair is not part of this message.
                    this.leaveGame();
                    ServerSender.getInstance().sendThreeStrings("-1", exitKey, MainScreen.title);
                    if (!pendingName.equals("")) {
                        userName = pendingName;
                        savedSecret = pendingSecret;
                        pendingName = "";
                        pendingSecret = "";
                        RMS.putString(savedNameKey, userName);
                        RMS.putString(savedSecretKey, savedSecret);
                        break;
                    }
                    break;
                }
                case 10004: {
                    // Clears the overlay before showing the list. As the last case, it needs no
                    // break.
                    GameScreen.currentOverlay = null;
                    GameScreen.listScreen.show();
                }
            }
        }
    }

    @Override
    public final void handleInput() {

        // Either of two key flags moves the selection back and wraps to the last row; either of
        // two others moves it forward and wraps to the first.
        if (GameScreen.chunkFlags[constants[3]] || GameScreen.chunkFlags[constants[6]]) {
            this.selectedRow -= constants[2];
            if (this.selectedRow < 0) {
                this.selectedRow = menuLabels.length - constants[2];
            }
        } else if (GameScreen.chunkFlags[constants[29]] || GameScreen.chunkFlags[constants[5]]) {
            this.selectedRow += constants[2];
            if (this.selectedRow > menuLabels.length - constants[2]) {
                this.selectedRow = constants[1];
            }
        }
        // A pointer press inside the box picks the row from the pointer's offset below the list
        // top, divided by the row pitch constants[26]. The widget at that row of the grid row for
        // the current mode fires; rows outside the grid are ignored.
        if (GameScreen.blockInput && GameScreen.isPointerWithinBounds(this.menuX + constants[15], this.menuY + constants[34], this.itemWidth - constants[15], constants[8])) {
            if (GameScreen.selectionActive) {
                this.selectedRow = (GameScreen.pointerY - (this.menuY + constants[34])) / constants[26];
            }
            if (userName.equals("") && pendingName.equals("")) {
                if (this.selectedRow >= 0 && this.selectedRow < menuGrid[constants[1]].length) {
                    menuGrid[(int) constants[1]][this.selectedRow].dispatchAction();
                }
            } else if (this.selectedRow >= 0 && this.selectedRow < menuGrid[constants[2]].length) {
                menuGrid[(int) constants[2]][this.selectedRow].dispatchAction();
            }
        }
        if (GameScreen.chunkFlags[constants[4]] && focusedItem != null) {
            focusedItem.dispatchAction();
            // Clearing the flag keeps one press from firing the widget on later frames.
            GameScreen.chunkFlags[constants[4]] = constants[1] != 0;
        }
        super.handleInput();
        // Blocked keys are cleared only after the parent has handled input.
        GameScreen.clearBlockedKeys();
    }

    public static void restoreSelection() {

        // A stored level name takes priority. The stored index is used only when no name matched
        // and selected is still below zero.
        String savedName = RMS.getString(levelNameKey);
        int selected = constants[0];
        if (savedName != null && !savedName.isEmpty()) {
            for (int i = constants[1]; i < GameMidlet.levelNames.length; ++i) {
                if (!GameMidlet.levelNames[i].equals(savedName)) continue;
                selected = i;
                break;
            }
        }
        if (selected < 0) {
            selectedIndex = RMS.getInt(selectedIndexKey);
            // An index outside levelNames falls back to constants[1].
            selected = selectedIndex >= 0 && selectedIndex <= GameMidlet.levelNames.length - constants[2] ? selectedIndex : constants[1];
        }
        LevelMenuScreen.applyLevel(selected);
    }

    private void leaveGame() {

        // Connects with constants[4] only when no connection is open; the screen is reset either
        // way.
        if (!ServerConnection.getInstance().connected) {
            GameScreen.connectToServer(constants[4]);
        }
        GameScreen.resetScreen();
    }

    private static void unpackConstants() {

        // Every four chars of the packed text form one int, high byte first.
        String packed = packedConstants;
        // Trailing chars that do not fill a group of four are ignored. Each char must fit in
        // 0..255, or its high bits OR into the neighbouring byte.
        int n = packed.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; ++i) {
            constants[i] = packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16 | packed.charAt(i * 4 + 2) << 8 | packed.charAt(i * 4 + 3);
        }
    }

    public static String buildSessionId() {

        String id = "";
        // Joins constants[31] values from randomRange(constants[1], constants[35]) as decimal
        // text. The length varies if the range includes multi-digit values.
        for (int i = constants[1]; i < constants[31]; ++i) {
            id = id + Integer.toString(Trig.randomRange(constants[1], constants[35]));
        }
        return id;
    }

    @Override
    public final void render(ScaledGraphics g) {

        // Clears the whole screen before anything is drawn.
        g.setColor(constants[1]);
        g.fillRect(constants[1], constants[1], GameScreen.screenWidth, GameScreen.screenHeight);
        // The ground image is centred horizontally on halfWidth and vertically on menuY +
        // constants[15].
        if (MainScreen.groundImage != null) {
            g.drawImage(MainScreen.groundImage, GameScreen.halfWidth - MainScreen.groundImage.getWidth() / constants[3], this.menuY + constants[15] - MainScreen.groundImage.getHeight() / constants[3], constants[1]);
        }
        // Without a pointer, a highlight equal to constants[0] is moved to constants[1].
        if (!GameScreen.hasPointerMode && GameScreen.messagePanel.highlightedIndex == constants[0]) {
            GameScreen.messagePanel.highlightedIndex = constants[1];
        }
        // Each row is a shadow fill and a box, spaced constants[26] apart; the selected row is
        // filled and boxed again in the focus colour.
        int top = this.menuY + constants[25];
        for (int i = constants[1]; i < menuLabels.length; ++i) {
            g.setColor(WidgetRenderer.shadowColor);
            g.fillRect(this.menuX + constants[15], top + i * constants[26], this.itemWidth - constants[27], constants[28]);
            WidgetRenderer.drawBox(this.menuX + constants[15], top + i * constants[26], this.itemWidth - constants[27], constants[28], g);
            if (i == this.selectedRow) {
                g.setColor(WidgetRenderer.focusColor);
                g.fillRect(this.menuX + constants[15], top + i * constants[26], this.itemWidth - constants[27], constants[28]);
                WidgetRenderer.drawBox(this.menuX + constants[15], top + i * constants[26], this.itemWidth - constants[27], constants[28], g);
            }
            if (i >= menuLabels.length) continue;
            // In the three-row layout, the row at constants[3] appends the name of the level at
            // the stored index. That index must stay within levelNames, which restoreSelection and
            // applyLevel ensure.
            if (userName.equals("") && pendingName.equals("")) {
                if (i == constants[3]) {
                    String levelName = GameMidlet.levelNames[RMS.getInt(selectedIndexKey)];
                    BitmapFont.fontF.drawString(g, menuLabels[i] + levelName, this.menuX + this.itemWidth / constants[3], top + i * constants[26] + constants[29], constants[3]);
                    continue;
                }
                BitmapFont.fontF.drawString(g, menuLabels[i], this.menuX + this.itemWidth / constants[3], top + i * constants[26] + constants[29], constants[3]);
                continue;
            }
            if (i == 0) {
                // Row 0 shows the pending name if there is one; otherwise it shows userName,
                // unless that name starts with guestPrefix.
                BitmapFont.fontF.drawString(g, menuLabels[i] + (!pendingName.equals("") ? ": " + pendingName : (userName.startsWith(guestPrefix) ? "" : ": " + userName)), this.menuX + this.itemWidth / constants[3], top + i * constants[26] + constants[29], constants[3]);
                continue;
            }
            // In the four-row layout, the level row is at constants[24].
            if (i == constants[24]) {
                String levelName = GameMidlet.levelNames[RMS.getInt(selectedIndexKey)];
                BitmapFont.fontF.drawString(g, menuLabels[i] + levelName, this.menuX + this.itemWidth / constants[3], top + i * constants[26] + constants[29], constants[3]);
                continue;
            }
            BitmapFont.fontF.drawString(g, menuLabels[i], this.menuX + this.itemWidth / constants[3], top + i * constants[26] + constants[29], constants[3]);
        }
        // Soft keys are hidden while an overlay is open.
        if (GameScreen.currentOverlay == null) {
            WidgetRenderer.drawItems(g, leftItem, topItem, rightItem);
        }
        // The alarm setting and the current time, both in the timeZoneId zone, show only while an
        // alarm is armed with a valid hour and no overlay is open.
        if (Settings2.alarmEnabled && Settings2.alarmActive && Settings2.alarmHour >= 0 && GameScreen.currentOverlay == null) {
            Calendar calendar;
            calendar = Calendar.getInstance();
            calendar.setTimeZone(TimeZone.getTimeZone(timeZoneId));
            String alarmTime = LevelMenuScreen.padTwoDigits(Settings2.alarmHour) + ":" + LevelMenuScreen.padTwoDigits(Settings2.alarmMinute);
            String clock = LevelMenuScreen.padTwoDigits(calendar.get(constants[30])) + ":" + LevelMenuScreen.padTwoDigits(calendar.get(constants[31])) + ":" + LevelMenuScreen.padTwoDigits(calendar.get(constants[32]));
            BitmapFont.fontJ.drawString(g, alarmPrefix + alarmTime, constants[4], constants[4], constants[1], BitmapFont.fontK);
            BitmapFont.fontJ.drawString(g, timePrefix + clock, constants[4], constants[33], constants[1], BitmapFont.fontK);
        }
        // The parent draws after this screen's own content.
        super.render(g);
    }

    private static void applyLevel(int levelIndex) {

        // The connection is shut before the level data changes, as in accept.
        if (ServerConnection.getInstance().isConnected()) {
            ServerConnection.getInstance().shutdown();
        }
        selectedIndex = levelIndex;
        RMS.putInt(selectedIndexKey, selectedIndex);
        // The three level arrays are indexed together, so they must have the same length as
        // levelNames.
        GameMidlet.currentLevelData = GameMidlet.levelData[selectedIndex];
        GameMidlet.currentLevelCode = GameMidlet.levelCodes[selectedIndex];
        GameMidlet.currentLevelExtra = GameMidlet.levelExtras[selectedIndex];
        EncodedStrings.setLocale(constants[1]);
        // messagePanel may not exist yet when this runs, for example through selectLevel.
        if (GameScreen.messagePanel != null) {
            GameScreen.messagePanel.highlightedIndex = GameMidlet.levelListPositions[selectedIndex];
        }
    }

    private static void initStrings() {

        // Each field is decoded from its own array. Only the packedConstants step must come before
        // unpackConstants.
        byte[] data = new byte[]{};
        levelNameKey = LevelMenuScreen.unscrambleText(data);
        data = new byte[]{};
        selectedIndexKey = LevelMenuScreen.unscrambleText(data);
        data = new byte[]{};
        launchCountKey = LevelMenuScreen.unscrambleText(data);
        data = new byte[]{};
        titleText = LevelMenuScreen.unscrambleText(data);
        data = new byte[]{};
        dialogTitle = LevelMenuScreen.unscrambleText(data);
        data = new byte[]{};
        sessionIdKey = LevelMenuScreen.unscrambleText(data);
        data = new byte[]{};
        guestPrefix = LevelMenuScreen.unscrambleText(data);
        data = new byte[]{};
        timeZoneId = LevelMenuScreen.unscrambleText(data);
        data = new byte[]{};
        alarmPrefix = LevelMenuScreen.unscrambleText(data);
        data = new byte[]{};
        timePrefix = LevelMenuScreen.unscrambleText(data);
        data = new byte[]{58, 16, 106, -51, 47, 0, 51};
        exitKey = LevelMenuScreen.unscrambleText(data);
        data = new byte[]{};
        backLabel = LevelMenuScreen.unscrambleText(data);
        data = new byte[]{};
        savedNameKey = LevelMenuScreen.unscrambleText(data);
        data = new byte[]{};
        savedSecretKey = LevelMenuScreen.unscrambleText(data);
        data = new byte[]{-56, -91, -38, 56, -103, -69, -6, -110, -79, -5, 90, -125, -112, -45, -116, -86, -37, 54, 87, 47, 106, -86, -27, 36, -31, -53, -118, 93, 96, 3, -68, -25, -85, 70, 7, 125, -70, 90, 21, 55, -117, -101, -6, 35, -2, -126, 108, 11, 123, -48, -73, 73, -54, 10, 10, 81, 1, 107, 42, 117, 0, 99, 28, 5, -21, -90, -25, -71, -39, 112, 117, -111, 113, 49, 26, -61, -66, 78, 66, 107, 27, -3, -22, 115, 42, -22, -92, 33, -95, 11, 74, -53, -96, -61, -15, -28, 83, 6, 71, -36, -71, 33, -43, 49, -84, -98, 0, 99, 112, -18, -31, 124, -69, 86, 119, 12, -118, 74, 5, 119, -63, -85, -22, 16, 64, 35, 92, 55, -117, 102, 39, 101, -38, 122, 53, -55, 49, 123, -38, 8, 16, 83, 12, 63, 91, -74, -41, -70, -22, 42, 101, -80, 97, 75, 10, -26, -32, -125, 60, 98, 43, -58, 117, -71, 58, -38, 126, 96, 81, 27, 88, 97, 78, -77, -20, -80, -17, 22, -73, -64, -119, 35, 105, 0};
        LevelMenuScreen.packedConstants = LevelMenuScreen.unscrambleText(data);
    }

    @Override
    public final void onHide() {

        // The login state is saved before any alarm handling.
        StartupGate.saveLoginState();
        if (Settings2.alarmEnabled && Settings2.alarmHour >= 0 && Settings2.alarmData != null) {
            // The first pass after arming computes the alarm day from the set hour and minute.
            if (!Settings2.alarmActive) {
                Settings2.alarmActive = constants[2] != 0;
                Settings2.alarmDay = Settings2.alarmDayFor(Settings2.alarmHour, Settings2.alarmMinute);
            }
            Calendar calendar;
            calendar = Calendar.getInstance();
            calendar.setTimeZone(TimeZone.getTimeZone(timeZoneId));
            int day = calendar.get(constants[4]);
            int hour = calendar.get(constants[30]);
            int minute = calendar.get(constants[31]);
            // Fires once per calendar day value. For an alarm at 07:30 on a day different from
            // alarmDay, 07:30 or later triggers it and 07:29 does not. Firing records the day,
            // disarms the alarm, clears both Engine flags and starts the worker.
            if (Settings2.alarmDay != day && (hour > Settings2.alarmHour || hour == Settings2.alarmHour && minute >= Settings2.alarmMinute)) {
                Settings2.alarmDay = day;
                Settings2.alarmActive = constants[1] != 0;
                Engine.stopped = constants[1] != 0;
                Engine.paused = constants[1] != 0;
                Engine.startWorker();
            }
        } else if (Settings2.alarmActive) {
            Settings2.alarmActive = constants[1] != 0;
        }
        if (GameScreen.noticeTimer > 0) {
            wasActive = constants[2] != 0;
            int noticeTimer = GameScreen.noticeTimer;
            System.currentTimeMillis();
        } else if (wasActive) {
            wasActive = constants[1] != 0;
        }
        // Uses the same grid row rule as handleInput. An out-of-range row keeps the previous
        // focusedItem.
        if (userName.equals("") && pendingName.equals("")) {
            if (this.selectedRow >= 0 && this.selectedRow < menuGrid[constants[1]].length) {
                focusedItem = menuGrid[constants[1]][this.selectedRow];
            }
        } else if (this.selectedRow >= 0 && this.selectedRow < menuGrid[constants[2]].length) {
            focusedItem = menuGrid[constants[2]][this.selectedRow];
        }
        // The offset advances on each call and wraps back to constants[7] once it passes
        // screenWidth * constants[24] + constants[7].
        World.scrollOffset += constants[2];
        if (World.scrollOffset > GameScreen.screenWidth * constants[24] + constants[7]) {
            World.scrollOffset = constants[7];
        }
        super.onHide();
    }

    // The last two bytes of the input hold a checksum of the decoded text; a mismatch yields "".
    private static String unscrambleText(byte[] data) {

        // The last two bytes are not decoded; they hold the checksum.
        int n = data.length - 2;
        byte[] decoded = new byte[n];
        byte[] key = new byte[]{};
        for (int i = 0; i < n; ++i) {
            // Each byte is XORed with the low byte of i * 13 and with key[(i * 7 + 3) & 15], then
            // key[i & 15] is subtracted modulo 256.
            decoded[i] = (byte) ((data[i] & 0xFF ^ i * 13 & 0xFF ^ key[i * 7 + 3 & 0xF] & 0xFF) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < n; ++i) {
            // A base-31 rolling sum over the decoded bytes, kept to 16 bits and compared with the
            // last two input bytes read high byte first.
            checksum = checksum * 31 + (decoded[i] & 0xFF) & 0xFFFF;
        }
        if (checksum != ((data[n] & 0xFF) << 8 | data[n + 1] & 0xFF)) {
            return "";
        }
        try {
            // A decoding failure also returns "".
            return new String(decoded, 0, n, "UTF-8");
        } catch (Exception exception) {
            return "";
        }
    }
}
