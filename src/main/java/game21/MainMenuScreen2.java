/*
 * Runs a main menu that draws a panel of selectable rows, moves the selection by keys or pointer,
 * and sends the chosen item's action id to handle, which logs in, picks a stored record or opens
 * the map. Almost every number comes from constantTable, which is unpacked at class load from a
 * string that initStrings reads with readScrambled; keys and labels come from the same step. show
 * builds the shared menuItems and menuLabels, and update, paint and handleInput index them, so
 * show has to run first. update chooses activeItem each frame and handleInput fires it. Player
 * identity and the selected record are kept in RMS, and update also checks a daily alarm.
 */
package game21;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Menu items created with this as their target carry the numeric action ids that handle switches
 * on.
 */
public final class MainMenuScreen2 extends MenuScreen3 implements Callback {
    /**
     * panelX, panelY, panelWidth and panelHeight are set in show and shared by the pointer hit
     * test in handleInput and the row layout in paint.
     */
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;
    /**
     * Shared by all instances: update sets it to the item under the selection, and handleInput
     * fires it when the key at table entry 4 is latched.
     */
    private static UiElement activeItem;
    /**
     * Starts at table entry 0, and show resets it to entry 1; it indexes both menuLabels rows and
     * the chosen menuItems list.
     */
    private int selectedIndex = MainMenuScreen2.constantTable[0];
    private static UiElement primaryItem;
    private static UiElement secondaryItem;
    private static UiElement quaternaryItem;
    private static UiElement tertiaryItem;
    /**
     * Two item lists. Index entry 1 is used when both playerName and pendingName are empty, and
     * index entry 2 is used otherwise, matching the two menuLabels layouts built in show.
     */
    private static UiElement[][] menuItems;
    /**
     * Index into the GameMidlet record arrays. It is written by applyLevel, and restoreSelection
     * also loads it straight from RMS.
     */
    private static int selectedLevel;
    private static String lastLevelKey;
    private static String levelIndexKey;
    private static String firstRunKey;
    private static String[] menuLabels;
    private static int guardCounter;
    private static String titleLabel;
    private static String exitLabel;
    private static String sessionKey;
    private static String guestPrefix;
    private static String timeZoneId;
    private static String alarmLabelPrefix;
    private static String timeLabelPrefix;
    private static String reportTag;
    private static String backLabel;
    public static String playerName;
    public static String playerTag;
    /**
     * A name and tag waiting to be committed: cases 1003 and 10001 of handle copy them into
     * playerName and playerTag, persist them and clear them to "".
     */
    public static String pendingName;
    public static String pendingTag;
    private static String playerNameKey;
    private static String playerTagKey;
    /**
     * Takes the flag from table entry 2 while GameScreen.pauseTimer is positive, and the flag from
     * entry 1 once the timer has run out.
     */
    private static boolean pausedFlag;
    /**
     * Filled by initConstantTable from constantTableSource, four characters per entry. Layout
     * sizes, offsets, array sizes and boolean flags are all read from it.
     */
    private static int[] constantTable;
    private static String constantTableSource;

    static {
        // Order matters: initStrings sets constantTableSource and the RMS keys, initConstantTable
        // needs that source, and the lines below need both the keys and the table.
        MainMenuScreen2.initStrings();
        MainMenuScreen2.initConstantTable();
        // RMS.readString may give null. Both name fields are replaced by "" below so that the
        // later equals and startsWith calls have a string to work on.
        MainMenuScreen2.playerName = RMS.readString(playerNameKey);
        MainMenuScreen2.playerTag = RMS.readString(playerTagKey);
        MainMenuScreen2.pendingName = "";
        MainMenuScreen2.pendingTag = "";
        MainMenuScreen2.pausedFlag = MainMenuScreen2.constantTable[1] != 0;
        primaryItem = null;
        secondaryItem = null;
        quaternaryItem = null;
        tertiaryItem = null;
        activeItem = null;
        menuItems = null;
        if (MainMenuScreen2.playerName == null) {
            MainMenuScreen2.playerName = "";
        }
        if (MainMenuScreen2.playerTag == null) {
            MainMenuScreen2.playerTag = "";
        }
    }

    /**
     * Applies the record at levelIndex through applyLevel, which stores the index. It then also
     * stores the record's name under lastLevelKey, and restoreSelection looks for that name first.
     */
    public static void selectLevel(int levelIndex) {
        // Never true; the guard has no effect.
        if (MainMenuScreen2.guardCounter != MainMenuScreen2.guardCounter) {
        }
        MainMenuScreen2.applyLevel(levelIndex);
        RMS.write(lastLevelKey, GameMidlet.recordNames[selectedLevel]);
    }

    /**
     * Values of n below table entry 15 get a leading "0" and the rest are printed unchanged; a
     * negative n would get the prefix as well.
     */
    private static String padTwoDigits(int n) {
        if (MainMenuScreen2.guardCounter != MainMenuScreen2.guardCounter) {
        }
        if (n < MainMenuScreen2.constantTable[15]) {
            return "0".concat(String.valueOf(n));
        }
        return String.valueOf(n);
    }

    @Override
    public final void show() {
        if (MainMenuScreen2.guardCounter != MainMenuScreen2.guardCounter) {
        }
        // A negative stored value counts as unset, and it is then seeded with table entry 1.
        if (RMS.readInt(MainMenuScreen2.firstRunKey) < 0) {
            RMS.writeInt(MainMenuScreen2.firstRunKey, MainMenuScreen2.constantTable[1]);
        }
        World.viewHeight = GameScreen.screenHeight;
        // If the current background type equals table entry 3, the type from entry 1 is used.
        // Otherwise the previous TileMap.viewMode is used, before that value is replaced a few
        // lines below.
        if (GameScreen.bgType == MainMenuScreen2.constantTable[3]) {
            GameScreen.setBackgroundType(MainMenuScreen2.constantTable[1]);
        } else {
            GameScreen.setBackgroundType(TileMap.viewMode);
        }
        super.show();
        if (World.overlay != null) {
            World.overlay = null;
        }
        // Picks a pseudo-random mode from the clock: the remainder is 0 to 8, so a time ending in
        // ...027 ms gives 0. The two values at table entries 4 and 5 are then replaced by entry 6.
        TileMap.viewMode = (byte) (System.currentTimeMillis() % 9L);
        if (TileMap.viewMode == MainMenuScreen2.constantTable[4] || TileMap.viewMode == MainMenuScreen2.constantTable[5]) {
            TileMap.viewMode = (byte) MainMenuScreen2.constantTable[6];
        }
        World.setEnabled(MainMenuScreen2.constantTable[2] != 0);
        World.scrollOffset = MainMenuScreen2.constantTable[7];
        // Default panel size comes from entries 8 and 9. A screen width equal to entry 10, or a
        // height at most entry 11, switches to the alternate size in entries 12 and 13.
        this.panelWidth = MainMenuScreen2.constantTable[8];
        this.panelHeight = MainMenuScreen2.constantTable[9];
        if (GameScreen.screenWidth == MainMenuScreen2.constantTable[10] || GameScreen.screenHeight <= MainMenuScreen2.constantTable[11]) {
            this.panelWidth = MainMenuScreen2.constantTable[12];
            this.panelHeight = MainMenuScreen2.constantTable[13];
        }
        // Screen and panel sizes are divided by the same entry and then subtracted. Each quotient
        // truncates on its own, so with an odd width the result can differ by one from dividing
        // the difference.
        this.panelX = GameScreen.screenWidth / MainMenuScreen2.constantTable[3] - this.panelWidth / MainMenuScreen2.constantTable[3];
        this.panelY = GameScreen.screenHeight / MainMenuScreen2.constantTable[3] - this.panelHeight / MainMenuScreen2.constantTable[3];
        // Short screens, with a height at most entry 14, move the panel up by entry 15.
        if (GameScreen.screenHeight <= MainMenuScreen2.constantTable[14]) {
            this.panelY -= MainMenuScreen2.constantTable[15];
        }
        // The right soft key is given GameScreen.instance as its target and the left soft key is
        // given this screen, each with its own action id from the table.
        this.rightItem = new UiElement(titleLabel, GameScreen.instance, MainMenuScreen2.constantTable[16], null);
        this.leftItem = new UiElement(exitLabel, this, MainMenuScreen2.constantTable[17], null);
        this.upItem = null;
        this.selectedIndex = MainMenuScreen2.constantTable[1];
        // On pointer screens that are at least entry 18 wide, the right soft key is moved to an
        // offset from the horizontal midpoint.
        if (GameScreen.hasPointerEvents && GameScreen.screenWidth >= MainMenuScreen2.constantTable[18]) {
            this.rightItem.x = GameScreen.screenWidth / MainMenuScreen2.constantTable[3] + MainMenuScreen2.constantTable[19];
        }
        // The four static items are created once per class load, so later calls to show reuse
        // them. Their labels depend on GameScreen.hasPointerEvents as it was at that first call.
        if (primaryItem == null) {
            primaryItem = new UiElement(GameScreen.hasPointerEvents ? "" : StringTable.blankLabel, this, MainMenuScreen2.constantTable[20], null);
            secondaryItem = new UiElement(GameScreen.hasPointerEvents ? "" : StringTable.blankLabel, this, MainMenuScreen2.constantTable[21], null);
            tertiaryItem = new UiElement(GameScreen.hasPointerEvents ? "" : StringTable.blankLabel, this, MainMenuScreen2.constantTable[22], null);
            quaternaryItem = new UiElement(GameScreen.hasPointerEvents ? "" : StringTable.blankLabel, this, MainMenuScreen2.constantTable[23], null);
            // The first list holds primary, secondary and tertiary. The second list puts
            // quaternary in front of the same three, and so matches the label layout that begins
            // with the continue label.
            UiElement[][] menus = new UiElement[MainMenuScreen2.constantTable[3]][];
            int menuIdx = MainMenuScreen2.constantTable[1];
            UiElement[] items = new UiElement[MainMenuScreen2.constantTable[24]];
            items[MainMenuScreen2.constantTable[1]] = primaryItem;
            items[MainMenuScreen2.constantTable[2]] = secondaryItem;
            items[MainMenuScreen2.constantTable[3]] = tertiaryItem;
            menus[menuIdx] = items;
            menuIdx = MainMenuScreen2.constantTable[2];
            items = new UiElement[MainMenuScreen2.constantTable[6]];
            items[MainMenuScreen2.constantTable[1]] = quaternaryItem;
            items[MainMenuScreen2.constantTable[2]] = primaryItem;
            items[MainMenuScreen2.constantTable[3]] = secondaryItem;
            items[MainMenuScreen2.constantTable[24]] = tertiaryItem;
            menus[menuIdx] = items;
            menuItems = menus;
        }
        // Any stored or pending name gives the four-label layout that starts with continue;
        // otherwise only new game, options and help are shown. The same condition picks the
        // menuItems list in update and handleInput.
        if ((MainMenuScreen2.playerName != null && !MainMenuScreen2.playerName.equals("")) || !MainMenuScreen2.pendingName.equals("")) {
            String[] labels = new String[MainMenuScreen2.constantTable[6]];
            labels[MainMenuScreen2.constantTable[1]] = StringTable.continueLabel;
            labels[MainMenuScreen2.constantTable[2]] = StringTable.newGameLabel;
            labels[MainMenuScreen2.constantTable[3]] = StringTable.optionsLabel;
            labels[MainMenuScreen2.constantTable[24]] = StringTable.helpLabel;
            MainMenuScreen2.menuLabels = labels;
        } else {
            String[] labels = new String[MainMenuScreen2.constantTable[24]];
            labels[MainMenuScreen2.constantTable[1]] = StringTable.newGameLabel;
            labels[MainMenuScreen2.constantTable[2]] = StringTable.optionsLabel;
            labels[MainMenuScreen2.constantTable[3]] = StringTable.helpLabel;
            MainMenuScreen2.menuLabels = labels;
        }
        // Runs after the labels are built so that the restored record is applied before the first
        // paint reads the stored record index.
        MainMenuScreen2.restoreSelection();
        // A session key is written only if none is stored yet, so later visits keep the first
        // generated key.
        if (RMS.readString(sessionKey) == null) {
            RMS.write(sessionKey, MainMenuScreen2.buildSessionKey());
        }
    }

    /**
     * Gives the flag from table entry 2 for an empty name or one that starts with guestPrefix, and
     * the flag from entry 1 otherwise, including for a null name.
     */
    public static boolean isGuest() {
        if (MainMenuScreen2.guardCounter != MainMenuScreen2.guardCounter) {
        }
        if (playerName != null && (playerName.startsWith(guestPrefix) || playerName.equals(""))) {
            return MainMenuScreen2.constantTable[2] != 0;
        }
        return MainMenuScreen2.constantTable[1] != 0;
    }

    @Override
    public final void handle(int actionId, Object source) {
        if (MainMenuScreen2.guardCounter != MainMenuScreen2.guardCounter) {
        }
        // Ids at or above table entry 36 come from the record list built in case 1002, where
        // record i gets id i plus entry 36. Subtracting recovers i, so the record with index 2 has
        // id entry 36 plus 2 and slot 2.
        if (actionId >= MainMenuScreen2.constantTable[36]) {
            if (AppInfo.getInstance().isOpen()) {
                AppInfo.getInstance().disconnect();
            }
            int slot = actionId - MainMenuScreen2.constantTable[36];
            GameScreen.chatPanel.isSimpleMode = MainMenuScreen2.constantTable[1] != 0;
            GameMidlet.statusText = GameMidlet.recordValues[slot];
            GameMidlet.idSeed = GameMidlet.recordScores[slot];
            GameMidlet.mode = GameMidlet.recordFlags[slot];
            // Both the index and the name are stored, as in selectLevel. Unlike applyLevel, this
            // branch does not update selectedLevel or reload the language, and it sets the chat
            // panel index to the slot rather than to recordTimes[slot].
            RMS.writeInt(levelIndexKey, slot);
            RMS.write(lastLevelKey, GameMidlet.recordNames[slot]);
            GameScreen.chatPanel.selectedIndex = slot;
            return;
        }
        switch (actionId) {
            case 1000:
                // With no confirmation needed, the screen leaves and reports a login with "-1" and
                // reportTag. A guest with a non-empty name is asked first, and the continue item
                // on that dialog carries the action id from entry 37.
                if (!isGuest() || playerName.equals("")) {
                    leaveToMain();
                    PacketSender.getInstance().sendLoginInfo("-1", MainMenuScreen2.reportTag, MainMenuScreen.title);
                    return;
                }
                GameScreen.showDialogWithActions(StringTable.confirmTitle, new UiElement(StringTable.continueLabel, this, MainMenuScreen2.constantTable[37], null), new UiElement(StringTable.cancelLabel, GameScreen.instance, MainMenuScreen2.constantTable[38], null));
                return;
            case 1001:
                // Only a guest who has a name and no pending name is asked to confirm abandoning
                // it; everyone else goes straight to the map screen.
                if (isGuest() && !playerName.equals("") && pendingName.equals("")) {
                    GameScreen.showDialogWithActions(StringTable.confirmTitle, new UiElement(StringTable.abandonLabel, this, MainMenuScreen2.constantTable[39], null), new UiElement(StringTable.cancelLabel, GameScreen.instance, MainMenuScreen2.constantTable[38], null));
                    return;
                }
                GameScreen.mapScreen.show();
                return;
            case 1002: {
                MainMenuScreen2 browseScreen = this;
                SyncVector items = new SyncVector();
                // Each stored record name becomes an item whose id encodes its index, followed by
                // a back item. The ids are handled by the branch at the top of this method.
                for (int i = MainMenuScreen2.constantTable[1]; i < GameMidlet.recordNames.length; i++) {
                    items.addElement(new UiElement(GameMidlet.recordNames[i], browseScreen, i + MainMenuScreen2.constantTable[36], null));
                }
                items.addElement(new UiElement(backLabel, browseScreen, MainMenuScreen2.constantTable[40], null));
                GameScreen.chatPanel.setItems(items);
                // When a record index is stored and there is no pointer input, the list is
                // pre-selected from recordTimes for that record, the same mapping that applyLevel
                // uses.
                if (RMS.readInt(levelIndexKey) != MainMenuScreen2.constantTable[0] && !GameScreen.hasPointerEvents) {
                    GameScreen.chatPanel.selectedIndex = GameMidlet.recordTimes[RMS.readInt(levelIndexKey)];
                }
                return;
            }
            case 1003:
                leaveToMain();
                // Commits a pending name before the login is sent, so the login carries the new
                // name and tag.
                if (!pendingName.equals("")) {
                    playerName = pendingName;
                    playerTag = pendingTag;
                    MainMenuScreen2.pendingName = "";
                    MainMenuScreen2.pendingTag = "";
                    RMS.write(playerNameKey, playerName);
                    RMS.write(playerTagKey, playerTag);
                }
                PacketSender.getInstance().sendLoginInfo(playerName, playerTag, MainMenuScreen.title);
                return;
            case 2006:
                ProfileMenu.getInstance().show();
                return;
            case 2007:
                RecordListScreen.getInstance().refresh();
                return;
            case 10001:
                leaveToMain();
                // Unlike case 1003, the "-1" login is sent first and a pending name is committed
                // afterward without being sent.
                PacketSender.getInstance().sendLoginInfo("-1", reportTag, MainMenuScreen.title);
                if (!pendingName.equals("")) {
                    playerName = pendingName;
                    playerTag = pendingTag;
                    pendingName = "";
                    pendingTag = "";
                    RMS.write(playerNameKey, playerName);
                    RMS.write(playerTagKey, playerTag);
                    return;
                }
                break;
            case 10004:
                GameScreen.currentPopup = null;
                GameScreen.mapScreen.show();
                return;
            default:
                break;
        }
    }

    @Override
    public final void handleInput() {
        if (MainMenuScreen2.guardCounter != MainMenuScreen2.guardCounter) {
        }
        // Latches at entries 3 or 6 move the selection one way and latches at entries 29 or 5 move
        // it the other. Going below zero resets it to menuLabels.length less entry 2, and going
        // past that bound resets it to entry 1.
        if (GameScreen.keyLatched[MainMenuScreen2.constantTable[3]] || GameScreen.keyLatched[MainMenuScreen2.constantTable[6]]) {
            this.selectedIndex -= MainMenuScreen2.constantTable[2];
            if (this.selectedIndex < 0) {
                this.selectedIndex = menuLabels.length - MainMenuScreen2.constantTable[2];
            }
        } else if (GameScreen.keyLatched[MainMenuScreen2.constantTable[29]] || GameScreen.keyLatched[MainMenuScreen2.constantTable[5]]) {
            this.selectedIndex += MainMenuScreen2.constantTable[2];
            if (this.selectedIndex > menuLabels.length - MainMenuScreen2.constantTable[2]) {
                this.selectedIndex = MainMenuScreen2.constantTable[1];
            }
        }
        // The hit box starts entry 15 right of the panel and entry 34 below its top. Its height is
        // entry 8, the same entry that sets the default panel width.
        if (GameScreen.isPointerDown
                && GameScreen.isPointerInBox(
                        this.panelX + MainMenuScreen2.constantTable[15],
                        this.panelY + MainMenuScreen2.constantTable[34],
                        this.panelWidth - MainMenuScreen2.constantTable[15],
                        MainMenuScreen2.constantTable[8])) {
            if (GameScreen.isDragging) {
                // While dragging, the row is the pointer's distance below the box top divided by
                // the row pitch at entry 26, which paint also uses. A pointer 45 pixels down with
                // a pitch of 20 gives row 2.
                this.selectedIndex = (GameScreen.pointerY - (this.panelY + MainMenuScreen2.constantTable[34])) / MainMenuScreen2.constantTable[26];
            }
            // A press fires the selected row even without a drag, after checking the index against
            // the list chosen by the same name condition used in update.
            if (playerName.equals("") && pendingName.equals("")) {
                if (this.selectedIndex >= 0 && this.selectedIndex < menuItems[MainMenuScreen2.constantTable[1]].length) {
                    menuItems[MainMenuScreen2.constantTable[1]][this.selectedIndex].fireAction();
                }
            } else if (this.selectedIndex >= 0 && this.selectedIndex < menuItems[MainMenuScreen2.constantTable[2]].length) {
                menuItems[MainMenuScreen2.constantTable[2]][this.selectedIndex].fireAction();
            }
        }
        // Fires the item chosen by update, then clears that latch so that the action does not
        // repeat on the next frame.
        if (GameScreen.keyLatched[MainMenuScreen2.constantTable[4]] && activeItem != null) {
            activeItem.fireAction();
            GameScreen.keyLatched[MainMenuScreen2.constantTable[4]] = MainMenuScreen2.constantTable[1] != 0;
        }
        // The superclass sees the latches before clearKeys resets them for the next frame.
        super.handleInput();
        GameScreen.clearKeys();
    }

    /**
     * Looks up the stored record name first. If no name matches, the stored index is used when it
     * falls between 0 and the record count less entry 2; otherwise entry 1 is used. A stored index
     * of 7 with 5 records therefore falls back to entry 1.
     */
    public static void restoreSelection() {
        String levelName;
        int savedIndex;

        if (MainMenuScreen2.guardCounter != MainMenuScreen2.guardCounter) {
        }
        levelName = RMS.readString(lastLevelKey);
        savedIndex = MainMenuScreen2.constantTable[0];
        if (levelName != null && !levelName.isEmpty()) {
            for (int i = MainMenuScreen2.constantTable[1]; i < GameMidlet.recordNames.length; i++) {
                if (GameMidlet.recordNames[i].equals(levelName)) {
                    savedIndex = i;
                    break;
                }
            }
        }
        // savedIndex keeps the start value from entry 0 only when no name matched, and the
        // fallback runs only when that value is negative.
        if (savedIndex < 0) {
            selectedLevel = RMS.readInt(levelIndexKey);
            if (selectedLevel >= 0 && selectedLevel <= GameMidlet.recordNames.length - MainMenuScreen2.constantTable[2]) {
                savedIndex = selectedLevel;
            } else {
                savedIndex = MainMenuScreen2.constantTable[1];
            }
        }
        MainMenuScreen2.applyLevel(savedIndex);
    }

    /**
     * The platform info is sent only while AppInfo is not linked, and it is sent before the main
     * menu is shown.
     */
    private void leaveToMain() {
        if (MainMenuScreen2.guardCounter != MainMenuScreen2.guardCounter) {
        }
        if (!AppInfo.getInstance().linked) {
            GameScreen.sendPlatformInfo(MainMenuScreen2.constantTable[4]);
        }
        GameScreen.showMainMenu();
    }

    /**
     * Each entry is built from four characters, shifted left by 24, 16, 8 and 0 and ORed together.
     * Characters are not masked, so a character above 255 would overlap the neighbouring byte's
     * bits.
     */
    private static void initConstantTable() {
        if (MainMenuScreen2.guardCounter != MainMenuScreen2.guardCounter) {
        }
        String source = constantTableSource;
        // Integer division drops a trailing partial group: a 10-character source gives 2 entries,
        // and its last 2 characters are ignored.
        int tableSize = source.length() / 4;

        // Every four characters of the source are packed into one int constant.
        constantTable = new int[tableSize];
        for (int i = 0; i < tableSize; i++) {
            constantTable[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
        }
    }

    /**
     * Appends the decimal form of one randomRange result per iteration, from entry 1 up to entry
     * 31. A result can be several digits long, so the key length is not fixed.
     */
    public static String buildSessionKey() {
        String randomChar;
        String result;

        if (MainMenuScreen2.guardCounter != MainMenuScreen2.guardCounter) {
        }
        result = "";
        for (int i = MainMenuScreen2.constantTable[1]; i < MainMenuScreen2.constantTable[31]; i++) {
            randomChar = Integer.toString(TrigTables.randomRange(MainMenuScreen2.constantTable[1], MainMenuScreen2.constantTable[35]));
            result = result + randomChar;
        }
        return result;
    }

    /**
     * Clears the screen, draws the background image, draws one boxed row per label with the
     * selected row drawn again in the secondary colour, then draws the soft keys and the alarm
     * clock, and calls super.paint last so the superclass draws on top.
     */
    @Override
    public final void paint(ScaledGraphics g) {
        int rowY;

        if (MainMenuScreen2.guardCounter != MainMenuScreen2.guardCounter) {
        }
        g.setColor(MainMenuScreen2.constantTable[1]);
        g.fillRect(MainMenuScreen2.constantTable[1], MainMenuScreen2.constantTable[1], GameScreen.screenWidth, GameScreen.screenHeight);
        if (MainMenuScreen.backgroundImage != null) {
            // The image is offset from cellWidth and from the panel top by its own width and
            // height divided by entry 3, so its placement follows the panel.
            g.drawImage(MainMenuScreen.backgroundImage, GameScreen.cellWidth - MainMenuScreen.backgroundImage.getWidth() / MainMenuScreen2.constantTable[3], this.panelY + MainMenuScreen2.constantTable[15] - MainMenuScreen.backgroundImage.getHeight() / MainMenuScreen2.constantTable[3], MainMenuScreen2.constantTable[1]);
        }
        // Without pointer input, a chat panel index equal to entry 0 is reset to entry 1.
        if (!GameScreen.hasPointerEvents && GameScreen.chatPanel.selectedIndex == MainMenuScreen2.constantTable[0]) {
            GameScreen.chatPanel.selectedIndex = MainMenuScreen2.constantTable[1];
        }
        // Rows start entry 25 below the panel top and are spaced by entry 26, the same pitch the
        // pointer hit test divides by.
        rowY = this.panelY + MainMenuScreen2.constantTable[25];
        for (int i = MainMenuScreen2.constantTable[1]; i < menuLabels.length; i++) {
            g.setColor(FrameRenderer.highlightColor);
            g.fillRect(this.panelX + MainMenuScreen2.constantTable[15], rowY + i * MainMenuScreen2.constantTable[26], this.panelWidth - MainMenuScreen2.constantTable[27], MainMenuScreen2.constantTable[28]);
            FrameRenderer.drawBox(this.panelX + MainMenuScreen2.constantTable[15], rowY + i * MainMenuScreen2.constantTable[26], this.panelWidth - MainMenuScreen2.constantTable[27], MainMenuScreen2.constantTable[28], g);
            // The selected row gets a second fill and box in FrameRenderer.secondaryColor over the
            // normal highlight.
            if (i == this.selectedIndex) {
                g.setColor(FrameRenderer.secondaryColor);
                g.fillRect(this.panelX + MainMenuScreen2.constantTable[15], rowY + i * MainMenuScreen2.constantTable[26], this.panelWidth - MainMenuScreen2.constantTable[27], MainMenuScreen2.constantTable[28]);
                FrameRenderer.drawBox(this.panelX + MainMenuScreen2.constantTable[15], rowY + i * MainMenuScreen2.constantTable[26], this.panelWidth - MainMenuScreen2.constantTable[27], MainMenuScreen2.constantTable[28], g);
            }
            if (i < menuLabels.length) {
                // With no names, the row at entry 3 gets the current record's name appended. The
                // record index is read from RMS on every paint, so a stored index outside
                // recordNames would fail here.
                if (playerName.equals("") && pendingName.equals("")) {
                    if (i == MainMenuScreen2.constantTable[3]) {
                        String levelName = GameMidlet.recordNames[RMS.readInt(levelIndexKey)];
                        BitmapFont.fontHeader.drawString(g, menuLabels[i] + levelName, this.panelX + this.panelWidth / MainMenuScreen2.constantTable[3], rowY + i * MainMenuScreen2.constantTable[26] + MainMenuScreen2.constantTable[29], MainMenuScreen2.constantTable[3]);
                    } else {
                        BitmapFont.fontHeader.drawString(g, menuLabels[i], this.panelX + this.panelWidth / MainMenuScreen2.constantTable[3], rowY + i * MainMenuScreen2.constantTable[26] + MainMenuScreen2.constantTable[29], MainMenuScreen2.constantTable[3]);
                    }
                } else if (i == 0) {
                    // The first row shows ": " and the pending name if there is one, otherwise ":
                    // " and the player name, unless that name starts with guestPrefix.
                    String label = menuLabels[i]
                            + (!pendingName.equals("")
                            ? new StringBuilder(": ").append(pendingName).toString()
                            : (playerName.startsWith(guestPrefix) ? "" : new StringBuilder(": ").append(playerName).toString()));
                    BitmapFont.fontHeader.drawString(g, label, this.panelX + this.panelWidth / MainMenuScreen2.constantTable[3], rowY + i * MainMenuScreen2.constantTable[26] + MainMenuScreen2.constantTable[29], MainMenuScreen2.constantTable[3]);
                } else if (i == MainMenuScreen2.constantTable[24]) {
                    String levelName = GameMidlet.recordNames[RMS.readInt(levelIndexKey)];
                    BitmapFont.fontHeader.drawString(g, menuLabels[i] + levelName, this.panelX + this.panelWidth / MainMenuScreen2.constantTable[3], rowY + i * MainMenuScreen2.constantTable[26] + MainMenuScreen2.constantTable[29], MainMenuScreen2.constantTable[3]);
                } else {
                    BitmapFont.fontHeader.drawString(g, menuLabels[i], this.panelX + this.panelWidth / MainMenuScreen2.constantTable[3], rowY + i * MainMenuScreen2.constantTable[26] + MainMenuScreen2.constantTable[29], MainMenuScreen2.constantTable[3]);
                }
            }
        }
        // The soft keys are hidden while a popup is open.
        if (GameScreen.currentPopup == null) {
            FrameRenderer.drawSlots(g, this.leftItem, this.upItem, this.rightItem);
        }
        // The clock is drawn only while the alarm is both enabled and armed, has an hour of zero
        // or more, and no popup is open.
        if (Settings2.alarmEnabled && Settings2.alarmArmed) {
            if (Settings2.alarmHour >= 0) {
                if (GameScreen.currentPopup == null) {
                    Calendar calendar = Calendar.getInstance();
                    // TimeZone.getTimeZone returns GMT for an ID it does not recognise, so the
                    // displayed time falls back to GMT.
                    calendar.setTimeZone(TimeZone.getTimeZone(timeZoneId));
                    String alarmText = MainMenuScreen2.padTwoDigits(Settings2.alarmHour) + ":" + MainMenuScreen2.padTwoDigits(Settings2.alarmMinute);
                    String timeText = MainMenuScreen2.padTwoDigits(calendar.get(MainMenuScreen2.constantTable[30])) + ":" + MainMenuScreen2.padTwoDigits(calendar.get(MainMenuScreen2.constantTable[31])) + ":" + MainMenuScreen2.padTwoDigits(calendar.get(MainMenuScreen2.constantTable[32]));
                    BitmapFont.fontBoldDigits.drawShadowed(g, alarmLabelPrefix.concat(String.valueOf(alarmText)), MainMenuScreen2.constantTable[4], MainMenuScreen2.constantTable[4], MainMenuScreen2.constantTable[1], BitmapFont.fontOutline);
                    BitmapFont.fontBoldDigits.drawShadowed(g, timeLabelPrefix.concat(String.valueOf(timeText)), MainMenuScreen2.constantTable[4], MainMenuScreen2.constantTable[33], MainMenuScreen2.constantTable[1], BitmapFont.fontOutline);
                }
            }
        }
        super.paint(g);
    }

    /**
     * Disconnects any open AppInfo session, stores the index, and copies the record's status text,
     * id seed and mode into GameMidlet. It then reloads the language and, when the chat panel
     * exists, selects recordTimes for the record.
     */
    private static void applyLevel(int index) {
        if (MainMenuScreen2.guardCounter != MainMenuScreen2.guardCounter) {
        }
        if (AppInfo.getInstance().isOpen()) {
            AppInfo.getInstance().disconnect();
        }
        selectedLevel = index;
        RMS.writeInt(levelIndexKey, index);
        GameMidlet.statusText = GameMidlet.recordValues[selectedLevel];
        GameMidlet.idSeed = GameMidlet.recordScores[selectedLevel];
        GameMidlet.mode = GameMidlet.recordFlags[selectedLevel];
        StringTable.loadLanguage(MainMenuScreen2.constantTable[1]);
        if (GameScreen.chatPanel != null) {
            GameScreen.chatPanel.selectedIndex = GameMidlet.recordTimes[selectedLevel];
        }
    }

    /**
     * Every key and label is produced by readScrambled. constantTableSource is set here as well,
     * which is why the static block calls this before initConstantTable.
     */
    private static void initStrings() {
        if (MainMenuScreen2.guardCounter != MainMenuScreen2.guardCounter) {
        }
        MainMenuScreen2.lastLevelKey = readScrambled(new byte[]{});
        MainMenuScreen2.levelIndexKey = readScrambled(new byte[]{});
        MainMenuScreen2.firstRunKey = readScrambled(new byte[]{});
        MainMenuScreen2.titleLabel = readScrambled(new byte[]{});
        MainMenuScreen2.exitLabel = readScrambled(new byte[]{});
        MainMenuScreen2.sessionKey = readScrambled(new byte[]{});
        MainMenuScreen2.guestPrefix = readScrambled(new byte[]{});
        MainMenuScreen2.timeZoneId = readScrambled(new byte[]{});
        MainMenuScreen2.alarmLabelPrefix = readScrambled(new byte[]{});
        MainMenuScreen2.timeLabelPrefix = readScrambled(new byte[]{});
        MainMenuScreen2.reportTag = readScrambled(new byte[]{58, 16, 106, -51, 47, 0, 51});
        MainMenuScreen2.backLabel = readScrambled(new byte[]{});
        MainMenuScreen2.playerNameKey = readScrambled(new byte[]{});
        MainMenuScreen2.playerTagKey = readScrambled(new byte[]{});
        MainMenuScreen2.constantTableSource = readScrambled(new byte[]{
            -56, -91, -38, 56, -103, -69, -6, -110, -79, -5, 90, -125, -112, -45, -116, -86, -37, 54, 87, 47, 106, -86, -27, 36, -31, -53, -118, 93, 96, 3, -68, -25, -85, 70, 7, 125, -70,
            90, 21, 55, -117, -101, -6, 35, -2, -126, 108, 11, 123, -48, -73, 73, -54, 10, 10, 81, 1, 107, 42, 117, 0, 99, 28, 5, -21, -90, -25, -71, -39, 112, 117, -111, 113, 49, 26,
            -61, -66, 78, 66, 107, 27, -3, -22, 115, 42, -22, -92, 33, -95, 11, 74, -53, -96, -61, -15, -28, 83, 6, 71, -36, -71, 33, -43, 49, -84, -98, 0, 99, 112, -18, -31, 124, -69,
            86, 119, 12, -118, 74, 5, 119, -63, -85, -22, 16, 64, 35, 92, 55, -117, 102, 39, 101, -38, 122, 53, -55, 49, 123, -38, 8, 16, 83, 12, 63, 91, -74, -41, -70, -22, 42, 101,
            -80, 97, 75, 10, -26, -32, -125, 60, 98, 43, -58, 117, -71, 58, -38, 126, 96, 81, 27, 88, 97, 78, -77, -20, -80, -17, 22, -73, -64, -119, 35, 105, 0
        });
    }

    /**
     * Syncs settings, runs the alarm check, updates the pause flag, chooses activeItem for
     * handleInput, advances the scroll offset, then calls super.update.
     */
    @Override
    public final void update() {
        if (MainMenuScreen2.guardCounter != MainMenuScreen2.guardCounter) {
        }
        RuntimeMonitor.syncSettings();

        // Without an enabled alarm, a valid hour and an alarmClock, the alarm is disarmed.
        // Otherwise an unarmed alarm is armed and its lastDay is set from computeAlarmDay.
        if (!Settings2.alarmEnabled || Settings2.alarmHour < 0 || Settings2.alarmClock == null) {
            if (Settings2.alarmArmed) {
                Settings2.alarmArmed = MainMenuScreen2.constantTable[1] != 0;
            }
        } else {
            if (!Settings2.alarmArmed) {
                Settings2.alarmArmed = MainMenuScreen2.constantTable[2] != 0;
                Settings2.lastDay = Settings2.computeAlarmDay(Settings2.alarmHour, Settings2.alarmMinute);
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeZone(TimeZone.getTimeZone(timeZoneId));
            // The day, hour and minute are read from the calendar fields named by entries 4, 30
            // and 31 in the same time zone that paint uses.
            int day = calendar.get(MainMenuScreen2.constantTable[4]);
            int hour = calendar.get(MainMenuScreen2.constantTable[30]);
            int minute = calendar.get(MainMenuScreen2.constantTable[31]);
            // Fires once the day value differs from lastDay and the time has reached the alarm.
            // With an alarm of 07:30, 07:45 fires but 07:29 does not. Storing the day blocks a
            // repeat for that day value.
            if (Settings2.lastDay != day && (hour > Settings2.alarmHour || (hour == Settings2.alarmHour && minute >= Settings2.alarmMinute))) {
                Settings2.lastDay = day;
                Settings2.alarmArmed = MainMenuScreen2.constantTable[1] != 0;
                AppHost.paused = MainMenuScreen2.constantTable[1] != 0;
                AppHost.stopRequested = MainMenuScreen2.constantTable[1] != 0;
                AppHost.resumeOrStart();
            }
        }
        // pausedFlag follows the pause timer and is switched back only once, on the first update
        // after the timer stops being positive.
        if (GameScreen.pauseTimer > 0) {
            pausedFlag = MainMenuScreen2.constantTable[2] != 0;
            int remaining = GameScreen.pauseTimer;
            System.currentTimeMillis();
        } else if (pausedFlag) {
            pausedFlag = MainMenuScreen2.constantTable[1] != 0;
        }
        // The list is chosen by the same name condition as the labels. activeItem keeps its old
        // value when the selection is outside the list.
        if (playerName.equals("") && pendingName.equals("")) {
            if (this.selectedIndex >= 0 && this.selectedIndex < menuItems[MainMenuScreen2.constantTable[1]].length) {
                activeItem = menuItems[MainMenuScreen2.constantTable[1]][this.selectedIndex];
            }
        } else if (this.selectedIndex >= 0 && this.selectedIndex < menuItems[MainMenuScreen2.constantTable[2]].length) {
            activeItem = menuItems[MainMenuScreen2.constantTable[2]][this.selectedIndex];
        }
        // The offset advances by entry 2 per update and goes back to its starting value from show
        // once it passes the screen width times entry 24 plus that start.
        World.scrollOffset += MainMenuScreen2.constantTable[2];
        if (World.scrollOffset > GameScreen.screenWidth * MainMenuScreen2.constantTable[24] + MainMenuScreen2.constantTable[7]) {
            World.scrollOffset = MainMenuScreen2.constantTable[7];
        }
        super.update();
    }

    // Decodes the payload and checks it against the trailing 16-bit hash.
    private static String readScrambled(byte[] data) {
        if (MainMenuScreen2.guardCounter != MainMenuScreen2.guardCounter) {
        }

        // The last two bytes of data hold the checksum, and everything before them is the payload.
        int payloadLength = data.length - 2;
        byte[] decoded = new byte[payloadLength];
        byte[] keyData = {};

        for (int i = 0; i < payloadLength; i++) {
            int b = data[i] & 0xFF;
            b ^= (i * 13) & 0xFF;
            b ^= keyData[(i * 7 + 3) & 15] & 0xFF;
            b = (b - (keyData[i & 15] & 0xFF)) & 0xFF;
            decoded[i] = (byte) b;
        }
        int hash = 0;
        // The checksum is a running times-31 hash masked to 16 bits at each step: the bytes 1 and
        // 2 give 1, then 31 + 2 = 33.
        for (int i = 0; i < payloadLength; i++) {
            hash = hash * 31 + (decoded[i] & 0xFF) & 0xFFFF;
        }
        // The stored value is big-endian, so the bytes 0x00 and 0x21 read as 33 and would match
        // the example above.
        int stored = ((data[payloadLength] & 0xFF) << 8) | (data[payloadLength + 1] & 0xFF);
        // A checksum mismatch or a failed UTF-8 conversion both give "", so callers receive an
        // empty string rather than an exception.
        if (hash != stored) {
            return "";
        }
        try {
            return new String(decoded, 0, payloadLength, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
