/*
 * Drives a profile and start menu scene. enter lays out a column of three labelled boxes, or four
 * when a player or pending name exists. render draws the boxes with the selected one highlighted,
 * handleClicks moves the selection by keys or pointer, and refresh picks the MenuItem that the
 * confirm key will fire. Menu items and confirm dialogs call back into onEvent, which switches
 * levels, commits pending names to storage and sends the name triple through MessagePacketSender.
 * The chosen level lives in static state and in RMS, stored both as an index and as a name, and
 * setLevel copies that level's values into GameMidlet.
 */
package game8;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Passes itself as the listener of its own MenuItems, so their ids come back through onEvent. The
 * static initializer must finish before any instance exists, because the selectedIndex field
 * initializer already reads constants.
 */
public final class ProfileMenuScreen extends GameScene2 implements ValueListener {

    /**
     * RMS record keys and display strings, all filled by initStringFields when the class loads.
     */
    private static String lastLevelKey, levelIndexKey, firstRunKey,
            titleText, backButtonText, initKey, guestPrefix, timeZoneId,
            hoursLabel, timeLabel, guestCode, backLabel, savedNameKey,
            savedOwnerKey;

    /**
     * Index into the parallel GameMidlet record arrays for the level in use. setLevel and
     * initSelection update it, and applyLevelSelection reads it back to store the level's name.
     */
    private static int levelIndex = 0;

    /**
     * Row of the visible menu that has the highlight. handleClicks and refresh treat it as an
     * index into menuLabels and menuRows.
     */
    private int selectedIndex = constants[0];
    /**
     * Box size and top-left origin of the menu. enter recomputes them on every entry from the
     * current view size.
     */
    private int itemWidth, itemHeight, menuX, menuY;

    /**
     * Committed profile. The static initializer loads it from RMS and turns null into "", so later
     * equals and startsWith calls have a string to work on.
     */
    public static String playerName;
    public static String playerCode;
    /**
     * Name and code that are not yet committed. Cases 1003 and 10001 of onEvent move them into
     * playerName and playerCode, persist them and reset these to "".
     */
    public static String pendingName = "";
    public static String pendingCode = "";
    /**
     * Set in refresh while GameView.saveCount is positive, and cleared on the first tick after it
     * drops to zero.
     */
    private static boolean saveInProgress;
    /**
     * Shared across entries, because enter builds them only while firstAction is null. Their
     * labels therefore keep the offline state seen on that first entry. currentItem is the entry
     * that refresh picked for the confirm key.
     */
    private static MenuItem firstAction, secondAction, fourthAction, thirdAction, currentItem;
    /**
     * Row 0 serves the three-label menu used when no name exists. Row constants[2] puts
     * fourthAction in front of the other three to match the extra change-name label of the
     * four-label menu.
     */
    private static MenuItem[][] menuRows;

    private static String[] menuLabels;
    private static int[] constants;

    /**
     * Packed source text for constants, four chars per int.
     */
    private static String packedIntTable;

    static {
        // Strings are decoded first because initConstants reads packedIntTable. Constants come
        // next because the lines below use constants[1].
        initStringFields();
        initConstants();
        playerName = RMS.readString(savedNameKey);
        playerCode = RMS.readString(savedOwnerKey);
        saveInProgress = constants[1] != 0;
        if (playerName == null) {
            playerName = "";
        }
        if (playerCode == null) {
            playerCode = "";
        }
    }

    @Override
    public final void enter() {
        // A negative read marks a key with no stored value yet, and only in that case is it
        // seeded.
        if (RMS.readInt(firstRunKey) < 0) {
            RMS.writeInt(firstRunKey, constants[1]);
        }

        World.groundY = GameView.viewHeight;
        // When the stage equals constants[3], the stored level selection is forced to entry
        // constants[1]. Otherwise the current TileMap.directionByte is used as the level index.
        if (GameView.stage == constants[3]) {
            ProfileMenuScreen.applyLevelSelection(constants[1]);
        } else {
            ProfileMenuScreen.applyLevelSelection(TileMap.directionByte);
        }
        super.enter();

        if (World.backdrop != null) {
            World.backdrop = null;
        }

        // System.currentTimeMillis is non-negative, so r falls in 0..8. For example, a clock
        // reading of 1000 ms gives 1000 % 9 = 1. The next lines replace two of those values with
        // constants[6].
        int r = (int) (System.currentTimeMillis() % 9);
        TileMap.directionByte = (byte) r;
        if (TileMap.directionByte == constants[4]
                || TileMap.directionByte == constants[5]) {
            TileMap.directionByte = (byte) constants[6];
        }

        World.setAnimated(constants[2] != 0);
        // Start of the scrolling backdrop. refresh advances scrollX each tick and wraps it back to
        // this same value.
        World.scrollX = constants[7];

        itemWidth = constants[8];
        itemHeight = constants[9];

        // Narrow or short screens swap in the alternative box size before the origin is derived
        // from it.
        if (GameView.viewWidth == constants[10]
                || GameView.viewHeight <= constants[11]) {
            itemWidth = constants[12];
            itemHeight = constants[13];
        }

        // View size and box size are both divided by constants[3], the same divisor render uses to
        // place the background image around menuY.
        menuX = GameView.viewWidth / constants[3] - itemWidth / constants[3];
        menuY = GameView.viewHeight / constants[3] - itemHeight / constants[3];

        if (GameView.viewHeight <= constants[14]) {
            menuY -= constants[15];
        }

        // Soft-key targets that PanelRenderer.drawItemIcons draws in render. The right one sends
        // its id to GameView.listener, the left one to this screen.
        rightTarget = new MenuItem(this.titleText, GameView.listener,
                constants[16], null);
        leftTarget = new MenuItem(backButtonText, this,
                constants[17], null);
        topTarget = null;
        // Each entry restarts the highlight on the first row, whatever was selected before.
        selectedIndex = constants[1];

        if (GameView.offline
                && GameView.viewWidth >= constants[18]) {
            rightTarget.x = GameView.viewWidth / constants[3]
                    + constants[19];
        }

        // Labels are empty while offline, so the offline flag at first entry decides the labels
        // for the rest of the run.
        if (firstAction == null) {
            firstAction = new MenuItem(
                    GameView.offline ? "" : StringTable.buttonLabel,
                    this, constants[20], null);
            secondAction = new MenuItem(
                    GameView.offline ? "" : StringTable.buttonLabel,
                    this, constants[21], null);
            thirdAction = new MenuItem(
                    GameView.offline ? "" : StringTable.buttonLabel,
                    this, constants[22], null);
            fourthAction = new MenuItem(
                    GameView.offline ? "" : StringTable.buttonLabel,
                    this, constants[23], null);

            // Rows are built in a local array and published to menuRows in one step, after both
            // rows are filled.
            MenuItem[][] rows = new MenuItem[constants[3]][];
            MenuItem[] row0 = new MenuItem[constants[24]];
            row0[constants[1]] = firstAction;
            row0[constants[2]] = secondAction;
            row0[constants[3]] = thirdAction;
            rows[constants[1]] = row0;

            MenuItem[] row1 = new MenuItem[constants[6]];
            row1[constants[1]] = fourthAction;
            row1[constants[2]] = firstAction;
            row1[constants[3]] = secondAction;
            row1[constants[24]] = thirdAction;
            rows[constants[2]] = row1;

            menuRows = rows;
        }

        // No committed name and no pending name gives the three-label menu without the change-name
        // row. It returns early but still makes sure initKey holds an id.
        if (playerName == null || playerName.equals("")) {
            if (pendingName.equals("")) {
                String[] items = new String[constants[24]];
                items[constants[1]] = StringTable.startLabel;
                items[constants[2]] = StringTable.levelLabel;
                items[constants[3]] = StringTable.quitLabel;
                menuLabels = items;
                initSelection();

                // The random id is written only once. Later entries find it in RMS and leave it
                // unchanged.
                if (RMS.readString(initKey) == null) {
                    RMS.writeString(initKey, buildRandomId());
                }

                return;
            }
        }

        String[] items = new String[constants[6]];
        items[constants[1]] = StringTable.changeNameLabel;
        items[constants[2]] = StringTable.startLabel;
        items[constants[3]] = StringTable.levelLabel;
        items[constants[24]] = StringTable.quitLabel;
        menuLabels = items;
        initSelection();

        if (RMS.readString(initKey) == null) {
            RMS.writeString(initKey, buildRandomId());
        }
    }

    /**
     * Returns the constants[2] flag when playerName is empty or starts with guestPrefix, and the
     * constants[1] flag for a null name or any other name.
     */
    public static boolean isGuest() {
        if (playerName == null
                || (!playerName.startsWith(guestPrefix)
                && !playerName.equals(""))) {
            return constants[1] != 0;
        }
        return constants[2] != 0;
    }

    @Override
    public final void onEvent(int eventId, Object data) {
        // Ids from constants[36] upward pick an entry of the level list
        if (eventId >= constants[36]) {
            // Any open connection is closed before the level values are swapped, the same step
            // setLevel takes.
            if (GameConnection.getInstance().isConnected()) {
                GameConnection.getInstance().disconnect();
            }

            // Case 1002 gives list entry i the id i + constants[36], so subtracting constants[36]
            // recovers the record index. For example, id constants[36] + 2 selects record 2.
            int idx = eventId - constants[36];
            GameView.listMenu.active = constants[1] != 0;
            GameMidlet.message = GameMidlet.recordValues[idx];
            GameMidlet.timeout = GameMidlet.recordShorts[idx];
            GameMidlet.stateFlag = GameMidlet.recordBytes[idx];
            // Storing both the index and the name lets initSelection find the level again by name,
            // and fall back to the index if no name matches.
            RMS.writeInt(levelIndexKey, idx);
            RMS.writeString(lastLevelKey,
                    GameMidlet.recordNames[idx]);
            GameView.listMenu.selectedIndex = idx;
            return;
        }

        switch (eventId) {
            case 1000: {
                // A guest who already has a name gets a confirm dialog first. Its change-name
                // action returns here as constants[37], and its cancel goes to GameView.listener.
                if (isGuest()) {
                    if (!playerName.equals("")) {
                        MenuItem cp0 = new MenuItem(
                                StringTable.changeNameLabel,
                                this, constants[37], null);
                        MenuItem cp1 = new MenuItem(StringTable.cancelLabel,
                                GameView.listener, constants[38], null);
                        GameView.showConfirm(StringTable.confirmTitle, cp0, cp1);
                        break;
                    }
                }

                this.returnToMenu();
                // Without a named guest, the session starts with the "-1" name and guestCode.
                MessagePacketSender.getInstance().sendTripleString("-1", guestCode, GameScreen.title);
                break;
            }

            case 1001: {
                if (isGuest()) {
                    if (!playerName.equals("")) {
                        // The rename prompt appears only for a named guest with nothing pending.
                        // Otherwise the game screen opens directly.
                        if (pendingName.equals("")) {
                            MenuItem cp0 = new MenuItem(StringTable.renameLabel,
                                    this, constants[39], null);
                            MenuItem cp1 = new MenuItem(StringTable.cancelLabel,
                                    GameView.listener, constants[38], null);
                            GameView.showConfirm(StringTable.confirmTitle, cp0, cp1);
                            break;
                        }
                    }
                }

                GameView.gameScreen.enter();
                break;
            }
            case 10004: {
                GameView.activeDialog = null;
                GameView.gameScreen.enter();
                break;
            }

            case 1003: {
                this.returnToMenu();
                // The pending name is committed before sending, so the triple carries the new name
                // and code.
                if (!pendingName.equals("")) {
                    playerName = pendingName;
                    playerCode = pendingCode;
                    pendingName = "";
                    pendingCode = "";
                    RMS.writeString(savedNameKey, playerName);
                    RMS.writeString(savedOwnerKey, playerCode);
                }

                MessagePacketSender.getInstance().sendTripleString(playerName, playerCode, GameScreen.title);
                break;
            }

            case 10001: {
                this.returnToMenu();
                // Unlike case 1003, the guest triple is sent before any pending name is committed.
                // The commit only updates what is stored for later.
                MessagePacketSender.getInstance().sendTripleString("-1", guestCode, GameScreen.title);
                if (!pendingName.equals("")) {
                    playerName = pendingName;
                    playerCode = pendingCode;
                    pendingName = "";
                    pendingCode = "";
                    RMS.writeString(savedNameKey, playerName);
                    RMS.writeString(savedOwnerKey, playerCode);
                }
                break;
            }
            case 1002: {
                ProfileMenuScreen self = this;
                // Builds one entry per level name, followed by a back entry with id constants[40].
                // Picking a level comes back through the id range handled at the top of onEvent.
                SyncVector items = new SyncVector();
                int i;
                for (i = constants[1]; i < GameMidlet.recordNames.length; i++) {
                    items.addElement(new MenuItem(GameMidlet.recordNames[i], self,
                            i + constants[36], null));
                }

                items.addElement(new MenuItem(backLabel, self,
                        constants[40], null));
                GameView.listMenu.setItems(items);

                // The stored index is mapped through recordInts to a list position, and only when
                // a value is stored and the game is online.
                if (RMS.readInt(levelIndexKey) != constants[0]
                        && !GameView.offline) {
                    GameView.listMenu.selectedIndex = GameMidlet.recordInts[RMS.readInt(
                            levelIndexKey)];
                }
                break;
            }

            case 2006: {
                EntryListScreen.getInstance().show();
                break;
            }

            case 2007: {
                SaveSlotMenu.getInstance().returnToList();
                break;
            }

            default:
                break;
        }
    }

    @Override
    public final void handleClicks() {
        // Either of two keys moves up. Stepping above the first row wraps to the last label, and
        // stepping below the last row wraps back to the first.
        if (GameView.pressedKeys[constants[3]]
                || GameView.pressedKeys[constants[6]]) {
            selectedIndex -= constants[2];
            if (selectedIndex < 0) {
                selectedIndex = menuLabels.length - constants[2];
            }
        } else if (GameView.pressedKeys[constants[29]]
                || GameView.pressedKeys[constants[5]]) {
            selectedIndex += constants[2];
            if (selectedIndex > menuLabels.length - constants[2]) {
                selectedIndex = constants[1];
            }
        }

        // The hit rectangle starts at the first box, at menuY + constants[34], and is inset on the
        // left by constants[15].
        if (GameView.pointerPressed && GameView.isTapInRect(
                menuX + constants[15], menuY + constants[34],
                itemWidth - constants[15], constants[8])) {
            if (GameView.pointerMoved) {
                // Integer division by the row pitch constants[26] turns the pointer offset into a
                // row. For example, an offset of 2 × constants[26] + 1 selects row 2.
                selectedIndex = (GameView.pointerY - (menuY + constants[34]))
                        / constants[26];
            }

            // The row is chosen the same way as in refresh: the four-item row when any name
            // exists, otherwise row 0. Out-of-range indices dispatch nothing.
            if (!playerName.equals("") || !pendingName.equals("")) {
                if (selectedIndex >= 0
                        && selectedIndex < menuRows[constants[2]].length) {
                    menuRows[constants[2]][selectedIndex].dispatch();
                }
            } else if (selectedIndex >= 0
                    && selectedIndex < menuRows[constants[1]].length) {
                menuRows[constants[1]][selectedIndex].dispatch();
            }
        }

        // currentItem is set by refresh. Clearing the key after dispatch keeps one press from
        // firing the item again on a later frame.
        if (GameView.pressedKeys[constants[4]] && currentItem != null) {
            currentItem.dispatch();
            GameView.pressedKeys[constants[4]] = constants[1] != 0;
        }

        super.handleClicks();
        // Clears all key state after the superclass has handled it, so presses do not carry into
        // the next frame.
        GameView.clearKeys();
    }

    @Override
    public final void render(ScaledGraphics g) {
        g.setColor(constants[1]);
        g.fillRect(constants[1], constants[1], GameView.viewWidth,
                GameView.viewHeight);

        if (GameScreen.backgroundImage != null) {
            g.drawImage(GameScreen.backgroundImage,
                    GameView.centerX - GameScreen.backgroundImage.getWidth()
                            / constants[3],
                    menuY + constants[15] - GameScreen.backgroundImage.getHeight()
                            / constants[3],
                    constants[1]);
        }

        // While online, a list selection still holding constants[0] is reset to constants[1]
        // before drawing.
        if (!GameView.offline
                && GameView.listMenu.selectedIndex == constants[0]) {
            GameView.listMenu.selectedIndex = constants[1];
        }

        // Each row is constants[26] pixels below the last, starting constants[25] below menuY.
        // Each box is drawn as a fill and a border, then drawn again in altFillColor when it is
        // the selected row.
        int y = menuY + constants[25];
        for (int i = constants[1]; i < menuLabels.length; i++) {
            g.setColor(PanelRenderer.innerPadding);
            g.fillRect(menuX + constants[15],
                    y + i * constants[26],
                    itemWidth - constants[27],
                    constants[28]);

            PanelRenderer.drawBorderedBox(menuX + constants[15],
                    y + i * constants[26],
                    itemWidth - constants[27],
                    constants[28],
                    g);

            if (i == selectedIndex) {
                g.setColor(PanelRenderer.altFillColor);
                g.fillRect(menuX + constants[15],
                        y + i * constants[26],
                        itemWidth - constants[27],
                        constants[28]);

                PanelRenderer.drawBorderedBox(menuX + constants[15],
                        y + i * constants[26],
                        itemWidth - constants[27],
                        constants[28],
                        g);
            }

            if (i < menuLabels.length) {
                if (!playerName.equals("")
                        || !pendingName.equals("")) {
                    // In the four-label menu, row 0 shows the pending name if there is one.
                    // Otherwise it shows the committed name, left out when that name starts with
                    // guestPrefix.
                    if (i == 0) {
                        String displayName;
                        if (!pendingName.equals("")) {
                            displayName = ": " + pendingName;
                        } else {
                            if (!playerName.startsWith(guestPrefix)) {
                                displayName = ": " + playerName;
                            } else {
                                displayName = "";
                            }
                        }

                        BitmapFont.fontSmall.drawText(g, menuLabels[i] + displayName,
                                menuX + itemWidth / constants[3],
                                y + i * constants[26] + constants[29],
                                constants[3]);
                    } else if (i == constants[24]) {
                        // The level row shows its label followed by the name stored under
                        // levelIndexKey. It sits at constants[24] in the four-label menu and at
                        // constants[3] in the three-label menu.
                        String levelName = GameMidlet.recordNames[RMS.readInt(
                                levelIndexKey)];
                        BitmapFont.fontSmall.drawText(g, menuLabels[i] + levelName,
                                menuX + itemWidth / constants[3],
                                y + i * constants[26] + constants[29],
                                constants[3]);
                    } else {
                        BitmapFont.fontSmall.drawText(g, menuLabels[i],
                                menuX + itemWidth / constants[3],
                                y + i * constants[26] + constants[29],
                                constants[3]);
                    }
                } else if (i == constants[3]) {
                    String levelName = GameMidlet.recordNames[RMS.readInt(
                            levelIndexKey)];
                    BitmapFont.fontSmall.drawText(g, menuLabels[i] + levelName,
                            menuX + itemWidth / constants[3],
                            y + i * constants[26] + constants[29],
                            constants[3]);
                } else {
                    BitmapFont.fontSmall.drawText(g, menuLabels[i],
                            menuX + itemWidth / constants[3],
                            y + i * constants[26] + constants[29],
                            constants[3]);
                }
            }
        }

        if (GameView.activeDialog == null) {
            PanelRenderer.drawItemIcons(g,
                    leftTarget, topTarget, rightTarget);
        }

        // The alarm overlay appears only after refresh has marked the alarm as fired, and only
        // while no dialog is open. It shows the set time as hh:mm and the clock in timeZoneId as
        // hh:mm:ss.
        if (Session.alarmSet && Session.alarmFired && Session.alarmHour >= 0) {
            if (GameView.activeDialog == null) {
                Calendar cal = Calendar.getInstance();
                cal.setTimeZone(TimeZone.getTimeZone(timeZoneId));

                String timeStr = twoDigits(Session.alarmHour) + ":"
                        + twoDigits(Session.alarmMinute);
                int hour = cal.get(constants[30]);
                int minute = cal.get(constants[31]);
                int second = cal.get(constants[32]);
                String clockStr = twoDigits(hour) + ":"
                        + twoDigits(minute) + ":"
                        + twoDigits(second);

                BitmapFont.fontItalic.drawOutlined(g,
                        hoursLabel.concat(String.valueOf(timeStr)),
                        constants[4], constants[4],
                        constants[1], BitmapFont.fontBoldSmall);
                BitmapFont.fontItalic.drawOutlined(g,
                        timeLabel.concat(String.valueOf(clockStr)),
                        constants[4], constants[33],
                        constants[1], BitmapFont.fontBoldSmall);
            }
        }

        super.render(g);
    }

    @Override
    public final void refresh() {
        // Settings are saved on every refresh tick, before the alarm check.
        SettingsStore.saveSettings();
        if (Session.alarmSet && Session.alarmHour >= 0
                && Session.alarm != null) {
            // On the first tick after the alarm is set, it is marked fired and lastHour is seeded
            // through Session.computeTarget.
            if (!Session.alarmFired) {
                Session.alarmFired = constants[2] != 0;
                Session.lastHour = Session.computeTarget(
                        Session.alarmHour, Session.alarmMinute);
            }
            Calendar cal = Calendar.getInstance();
            cal.setTimeZone(TimeZone.getTimeZone(timeZoneId));
            int hour = cal.get(constants[4]);
            int minute = cal.get(constants[30]);
            int second = cal.get(constants[31]);
            // When the first calendar field read differs from lastHour and the other two readings
            // reach the alarm setting, lastHour takes the new reading. The fired flag is then
            // cleared and SessionManager restarts its worker. Updating lastHour first stops this
            // branch from repeating until that field changes again.
            if (Session.lastHour != hour
                    && (minute > Session.alarmHour || (minute == Session.alarmHour
                    && second >= Session.alarmMinute))) {
                Session.lastHour = hour;
                Session.alarmFired = constants[1] != 0;
                SessionManager.suspended = constants[1] != 0;
                SessionManager.halted = constants[1] != 0;
                SessionManager.startWorker();
            }
        } else if (Session.alarmFired) {
            Session.alarmFired = constants[1] != 0;
        }

        if (GameView.saveCount > 0) {
            saveInProgress = constants[2] != 0;
            int count = GameView.saveCount;
            int r = (int) System.currentTimeMillis();
        } else if (saveInProgress) {
            saveInProgress = constants[1] != 0;
        }

        // Chooses the row the same way handleClicks does, so the confirm key and taps act on the
        // same item.
        if (playerName.equals("") && pendingName.equals("")) {
            if (selectedIndex >= 0
                    && selectedIndex < menuRows[constants[1]].length) {
                currentItem = menuRows[constants[1]][selectedIndex];
            }
        } else if (selectedIndex >= 0
                && selectedIndex < menuRows[constants[2]].length) {
            currentItem = menuRows[constants[2]][selectedIndex];
        }

        // Scrolls the backdrop by constants[2] per tick. Once past viewWidth × constants[24] +
        // constants[7] it wraps back to constants[7].
        World.scrollX += constants[2];
        if (World.scrollX > GameView.viewWidth * constants[24]
                + constants[7]) {
            World.scrollX = constants[7];
        }

        super.refresh();
    }

    private void returnToMenu() {
        // A score is reported only when no connection is open. The please-wait screen is shown
        // either way.
        if (!GameConnection.getInstance().connected) {
            GameView.reportScore(constants[4]);
        }

        GameView.showPleaseWait();
    }

    public static void initSelection() {
        int selectedIdx = constants[0];

        // A name match wins over the stored index, so the same level is found even if the order of
        // recordNames changes.
        String lastLevel = RMS.readString(lastLevelKey);
        if (lastLevel != null && !lastLevel.isEmpty()) {
            for (int i = constants[1]; i < GameMidlet.recordNames.length; i++) {
                if (GameMidlet.recordNames[i].equals(lastLevel)) {
                    selectedIdx = i;
                    break;
                }
            }
        }

        // Fall back to the stored index when no saved name matched
        if (selectedIdx < 0) {
            // The stored index is used only when it lies within recordNames. Otherwise the choice
            // falls back to entry constants[1]. This fallback runs only when selectedIdx is still
            // negative, so it relies on constants[0] being below zero when no name matches.
            levelIndex = RMS.readInt(levelIndexKey);
            if (levelIndex >= 0
                    && levelIndex <= GameMidlet.recordNames.length - constants[2]) {
                selectedIdx = levelIndex;
            } else {
                selectedIdx = constants[1];
            }
        }

        setLevel(selectedIdx);
    }

    /**
     * Unlike initSelection, it also stores the level name, so the next initSelection finds this
     * level by name.
     */
    public static void applyLevelSelection(int targetIndex) {
        setLevel(targetIndex);
        RMS.writeString(lastLevelKey,
                GameMidlet.recordNames[levelIndex]);
    }

    /**
     * Closes any connection, persists the index, and copies the level's message, timeout and flag
     * from the parallel GameMidlet arrays. The targetIndex must be a valid index into those
     * arrays.
     */
    private static void setLevel(int targetIndex) {
        if (GameConnection.getInstance().isConnected()) {
            GameConnection.getInstance().disconnect();
        }

        levelIndex = targetIndex;
        RMS.writeInt(levelIndexKey, levelIndex);
        GameMidlet.message = GameMidlet.recordValues[levelIndex];
        GameMidlet.timeout = GameMidlet.recordShorts[levelIndex];
        GameMidlet.stateFlag = GameMidlet.recordBytes[levelIndex];
        // The string table is rebuilt after the level values change.
        StringTable.initStrings(constants[1]);

        if (GameView.listMenu != null) {
            // recordInts maps a level index to its position in the list menu.
            GameView.listMenu.selectedIndex =
                    GameMidlet.recordInts[levelIndex];
        }
    }

    private static String twoDigits(int val) {
        // Values below constants[15] get a leading "0" for the clock text. For example, if the
        // threshold were 10, 7 would become "07" and 12 would stay "12".
        if (val < constants[15]) {
            return "0".concat(String.valueOf(val));
        }
        return String.valueOf(val);
    }

    // Every four chars of the packed string form one big-endian int
    private static void initConstants() {
        String src = packedIntTable;
        int count = src.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            // For example, chars 0, 0, 1, 2 give (1 << 8) | 2 = 258. A table of 4n chars yields n
            // ints, and any trailing chars beyond that are ignored.
            constants[i] = src.charAt(i * 4) << 24;
            constants[i] |= src.charAt(i * 4 + 1) << 16;
            constants[i] |= src.charAt(i * 4 + 2) << 8;
            constants[i] |= src.charAt(i * 4 + 3);
        }
    }

    // The last two bytes hold a checksum of the decoded text; a mismatch yields ""
    private static String decodeString(byte[] encoded) {
        // Each payload byte is XORed with (i × 13) & 0xFF, XORed with the key byte at (i × 7 + 3)
        // & 15, then reduced by the key byte at i & 15. Both key indices stay within 0..15.
        int len = encoded.length - 2;
        byte[] result = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            int val = encoded[i] & 0xFF;
            val ^= (i * 13) & 0xFF;
            val ^= key[(i * 7 + 3) & 0x0F] & 0xFF;
            val -= key[i & 0x0F] & 0xFF;
            result[i] = (byte)(val & 0xFF);
        }

        int checksum = 0;
        for (int i = 0; i < len; i++) {
            // Rolling hash over the decoded bytes, kept to 16 bits. For example, bytes 65 and 66
            // give 65, then 65 × 31 + 66 = 2081.
            checksum = (checksum * 31 + (result[i] & 0xFF)) & 0xFFFF;
        }
        // The two trailing bytes are read big-endian and compared with the hash. A mismatch or a
        // failed UTF-8 conversion returns "", not an exception.
        int stored = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
        if (checksum != stored) return "";

        try {
            return new String(result, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static String buildRandomId() {
        String result = "";

        // Appends one decimal string per loop for indices constants[1] up to constants[31]. Values
        // with more than one digit make the id longer than the loop count.
        for (int i = constants[1]; i < constants[31]; i++) {
            int randomDigit = Trig.randomRange(constants[1], constants[35]);

            String part = Integer.toString(randomDigit);

            result = result + part;
        }

        return result;
    }

    /**
     * Fills every static string field in turn. It must run before initConstants, which reads
     * packedIntTable from here.
     */
    private static void initStringFields() {
        lastLevelKey = decodeString(new byte[]{});
        levelIndexKey = decodeString(new byte[]{});
        firstRunKey = decodeString(new byte[]{});
        titleText = decodeString(new byte[]{});
        backButtonText = decodeString(new byte[]{});
        initKey = decodeString(new byte[]{});
        guestPrefix = decodeString(new byte[]{});
        timeZoneId = decodeString(new byte[]{});
        hoursLabel = decodeString(new byte[]{});
        timeLabel = decodeString(new byte[]{});
        guestCode = decodeString(new byte[]{
                (byte)0x3A,
                (byte)0x10,
                (byte)0x6A,
                (byte)0xCD,
                (byte)0x2F,
                (byte)0x00,
                (byte)0x33,
        });
        backLabel = decodeString(new byte[]{});
        savedNameKey = decodeString(new byte[]{});
        savedOwnerKey = decodeString(new byte[]{});
        packedIntTable = decodeString(new byte[]{
                (byte)0xC8,
                (byte)0xA5,
                (byte)0xDA,
                (byte)0x38,
                (byte)0x99,
                (byte)0xBB,
                (byte)0xFA,
                (byte)0x92,
                (byte)0xB1,
                (byte)0xFB,
                (byte)0x5A,
                (byte)0x83,
                (byte)0x90,
                (byte)0xD3,
                (byte)0x8C,
                (byte)0xAA,
                (byte)0xDB,
                (byte)0x36,
                (byte)0x57,
                (byte)0x2F,
                (byte)0x6A,
                (byte)0xAA,
                (byte)0xE5,
                (byte)0x24,
                (byte)0xE1,
                (byte)0xCB,
                (byte)0x8A,
                (byte)0x5D,
                (byte)0x60,
                (byte)0x03,
                (byte)0xBC,
                (byte)0xE7,
                (byte)0xAB,
                (byte)0x46,
                (byte)0x07,
                (byte)0x7D,
                (byte)0xBA,
                (byte)0x5A,
                (byte)0x15,
                (byte)0x37,
                (byte)0x8B,
                (byte)0x9B,
                (byte)0xFA,
                (byte)0x23,
                (byte)0xFE,
                (byte)0x82,
                (byte)0x6C,
                (byte)0x0B,
                (byte)0x7B,
                (byte)0xD0,
                (byte)0xB7,
                (byte)0x49,
                (byte)0xCA,
                (byte)0x0A,
                (byte)0x0A,
                (byte)0x51,
                (byte)0x01,
                (byte)0x6B,
                (byte)0x2A,
                (byte)0x75,
                (byte)0x00,
                (byte)0x63,
                (byte)0x1C,
                (byte)0x05,
                (byte)0xEB,
                (byte)0xA6,
                (byte)0xE7,
                (byte)0xB9,
                (byte)0xD9,
                (byte)0x70,
                (byte)0x75,
                (byte)0x91,
                (byte)0x71,
                (byte)0x31,
                (byte)0x1A,
                (byte)0xC3,
                (byte)0xBE,
                (byte)0x4E,
                (byte)0x42,
                (byte)0x6B,
                (byte)0x1B,
                (byte)0xFD,
                (byte)0xEA,
                (byte)0x73,
                (byte)0x2A,
                (byte)0xEA,
                (byte)0xA4,
                (byte)0x21,
                (byte)0xA1,
                (byte)0x0B,
                (byte)0x4A,
                (byte)0xCB,
                (byte)0xA0,
                (byte)0xC3,
                (byte)0xF1,
                (byte)0xE4,
                (byte)0x53,
                (byte)0x06,
                (byte)0x47,
                (byte)0xDC,
                (byte)0xB9,
                (byte)0x21,
                (byte)0xD5,
                (byte)0x31,
                (byte)0xAC,
                (byte)0x9E,
                (byte)0x00,
                (byte)0x63,
                (byte)0x70,
                (byte)0xEE,
                (byte)0xE1,
                (byte)0x7C,
                (byte)0xBB,
                (byte)0x56,
                (byte)0x77,
                (byte)0x0C,
                (byte)0x8A,
                (byte)0x4A,
                (byte)0x05,
                (byte)0x77,
                (byte)0xC1,
                (byte)0xAB,
                (byte)0xEA,
                (byte)0x10,
                (byte)0x40,
                (byte)0x23,
                (byte)0x5C,
                (byte)0x37,
                (byte)0x8B,
                (byte)0x66,
                (byte)0x27,
                (byte)0x65,
                (byte)0xDA,
                (byte)0x7A,
                (byte)0x35,
                (byte)0xC9,
                (byte)0x31,
                (byte)0x7B,
                (byte)0xDA,
                (byte)0x08,
                (byte)0x10,
                (byte)0x53,
                (byte)0x0C,
                (byte)0x3F,
                (byte)0x5B,
                (byte)0xB6,
                (byte)0xD7,
                (byte)0xBA,
                (byte)0xEA,
                (byte)0x2A,
                (byte)0x65,
                (byte)0xB0,
                (byte)0x61,
                (byte)0x4B,
                (byte)0x0A,
                (byte)0xE6,
                (byte)0xE0,
                (byte)0x83,
                (byte)0x3C,
                (byte)0x62,
                (byte)0x2B,
                (byte)0xC6,
                (byte)0x75,
                (byte)0xB9,
                (byte)0x3A,
                (byte)0xDA,
                (byte)0x7E,
                (byte)0x60,
                (byte)0x51,
                (byte)0x1B,
                (byte)0x58,
                (byte)0x61,
                (byte)0x4E,
                (byte)0xB3,
                (byte)0xEC,
                (byte)0xB0,
                (byte)0xEF,
                (byte)0x16,
                (byte)0xB7,
                (byte)0xC0,
                (byte)0x89,
                (byte)0x23,
                (byte)0x69,
                (byte)0x00,
        });
    }
}
