/*
 * Runs a menu screen for logging in, starting play and choosing a level. show() lays out a
 * centered column of item boxes and builds the label list and matching MenuItem groups, which
 * differ by whether a player or pending name exists, then restores the saved level. Each frame
 * onEnter() checks a daily alarm, picks the MenuItem at selectedIndex and advances a scroll
 * offset. handleInput() moves or sets selectedIndex from keys and pointer and fires items, and
 * render() draws boxes, labels and the alarm clock. Fired items call onEvent(), which logs in,
 * promotes pending credentials, or lists and applies levels, with state persisted through RMS.
 */
package game24;

import java.util.Calendar;
import java.util.TimeZone;

public final class LevelMenu extends MenuScreen2 implements Callback {

    private static int guard;
    public static String playerCode;
    /**
     * Integers unpacked from encodedTable by initNumericTable; every layout size, key index, event
     * code and boolean used below is read from here, so it must be filled before any other member
     * runs.
     */
    private static int[] numericConstants;
    /**
     * Labels for the visible rows, rebuilt on each show(): four entries when a name is known
     * (continue first), three otherwise; row count and wrap-around in handleInput follow its
     * length.
     */
    private static String[] menuLabels;
    /**
     * Two parallel MenuItem rows: index numericConstants[1] matches the three-label guest menu,
     * index numericConstants[2] the four-label named menu, so selectedIndex picks the item for the
     * label drawn in the same row.
     */
    private static MenuItem[][] menuItemGroups;
    private static MenuItem firstItem;
    private static MenuItem secondItem;
    private static MenuItem thirdItem;
    private static MenuItem fourthItem;
    /**
     * The MenuItem matching selectedIndex, refreshed in onEnter and fired by the confirm key in
     * handleInput; stays null until the first onEnter.
     */
    private static MenuItem selectedItem;
    private static String playerNameKey;
    private static String playerCodeKey;
    private static String lastLevelKey;
    private static String encodedTable;
    private static String backLabel;
    private static String errorCode;
    private static String timeZoneId;
    private static String timeLabel;
    private static String clockLabel;
    public static String playerName;
    /**
     * Credentials held back until the menu promotes them into playerName/playerCode (events 1003
     * and 10001); a non-empty pendingName also counts as "named" for menu layout.
     */
    public static String pendingName;
    public static String pendingCode;
    private static String firstRunKey;
    private static String footerKey;
    private static String headerKey;
    private static String guestPrefix;
    private static String seedKey;
    private static String levelIndexKey;
    /**
     * Set while GameScreen.turnsLeft is positive and cleared in onEnter once it drops to zero or
     * below.
     */
    private static boolean ticking;
    /**
     * Index into the GameMidlet level arrays last applied by applyLevel; also written to RMS under
     * levelIndexKey.
     */
    private static int currentLevel;
    /**
     * Field initializers run after the static block, so numericConstants is already filled here;
     * show() resets this to numericConstants[1].
     */
    private int selectedIndex = numericConstants[0];
    /**
     * Box size and top-left corner of the menu column, computed in show() from the screen size and
     * used by render and by the pointer hit test.
     */
    private int itemWidth;
    private int itemHeight;
    private int originX;
    private int originY;

    static {
        // Order matters: the numeric table is unpacked from a decoded string, and the RMS reads
        // below need the decoded key names, so both init calls must run first.
        initEncodedStrings();
        initNumericTable();
        playerName = RMS.readString(playerNameKey);
        playerCode = RMS.readString(playerCodeKey);
        pendingName = "";
        pendingCode = "";
        ticking = numericConstants[1] != 0;
        firstItem = null;
        secondItem = null;
        fourthItem = null;
        thirdItem = null;
        selectedItem = null;
        menuItemGroups = null;
        // Missing records become empty strings so the many playerName.equals("") checks elsewhere
        // never meet null.
        if (playerName == null) {
            playerName = "";
        }
        if (playerCode == null) {
            playerCode = "";
        }
    }

    @Override
    public final void onEvent(int eventCode, Object eventData) {
        // Level items built in case 1002 carry event code j + numericConstants[36], so any code at
        // or above that base is a level pick and subtracting the base recovers the index; for a
        // base B, event B + 2 selects level 2.
        if (eventCode >= numericConstants[36]) {
            // Closes any open network session before switching level, as applyLevel also does.
            if (NetworkClient.getInstance().isConnected()) {
                NetworkClient.getInstance().shutdown();
            }
            int selectedModeIndex = eventCode - numericConstants[36];
            GameScreen.messageBox.active = numericConstants[1] != 0;
            GameMidlet.activeSetting = GameMidlet.levelSettings[selectedModeIndex];
            GameMidlet.activeParam = GameMidlet.levelParams[selectedModeIndex];
            GameMidlet.activeOption = GameMidlet.levelOptions[selectedModeIndex];
            // Stores both the index and the name; loadSelectedLevel prefers the name and falls
            // back to this index.
            RMS.writeInt(levelIndexKey, selectedModeIndex);
            RMS.writeString(lastLevelKey, GameMidlet.levelNames[selectedModeIndex]);
            GameScreen.messageBox.selectedIndex = selectedModeIndex;
        } else {
            switch (eventCode) {
                case 1000:
                    // A known guest name gets a confirmation first; its continue item routes back
                    // here with numericConstants[37], and cancel goes to GameScreen with
                    // numericConstants[38].
                    if (isGuest() && !playerName.equals(""))
                        GameScreen.showChoiceDialog(Strings.guestWarning,
                                new MenuItem(Strings.continueLabel, this, numericConstants[37], null),
                                new MenuItem(Strings.cancelLabel, GameScreen.instance, numericConstants[38], null));
                    else { stopAndReset(); MessageSender.getInstance().sendLoginStrings("-1", errorCode, Device.defaultName); }
                    break;

                case 1001:
                    // Only warns when no pending name exists; a pending name or a non-guest player
                    // goes straight to the main screen.
                    if (isGuest() && !playerName.equals("") && pendingName.equals(""))
                        GameScreen.showChoiceDialog(Strings.guestWarning,
                                new MenuItem(Strings.proceedLabel, this, numericConstants[39], null),
                                new MenuItem(Strings.cancelLabel, GameScreen.instance, numericConstants[38], null));
                    else GameScreen.mainScreen.show();
                    break;

                case 1002:  {// ── Level list ────────────────────────────
                    LevelMenu host = this;
                    // One item per level name starting at numericConstants[1], then a back item;
                    // each level item reports j + numericConstants[36] so onEvent can recover j.
                    SyncVector levels = new SyncVector();
                    for (int j = numericConstants[1]; j < GameMidlet.levelNames.length; j++)
                        levels.addElement(new MenuItem(GameMidlet.levelNames[j], host, j + numericConstants[36], null));
                    levels.addElement(new MenuItem(backLabel, host, numericConstants[40], null));
                    GameScreen.messageBox.setItems(levels);
                    // Without pointer input the list highlight is moved to the saved level's
                    // position, unless the stored index equals the numericConstants[0] sentinel.
                    if (RMS.readInt(levelIndexKey) != numericConstants[0] && !GameScreen.hasPointerEvents)
                        GameScreen.messageBox.selectedIndex = GameMidlet.levelMenuPositions[RMS.readInt(levelIndexKey)];
                } break;

                case 1003:
                    // Pending credentials replace the current ones and are persisted before the
                    // login request, so the login uses the new name and code.
                    stopAndReset();
                    if (!pendingName.equals("")) {
                        playerName = pendingName;
                        playerCode = pendingCode;
                        pendingName = "";
                        pendingCode = "";
                        RMS.writeString(playerNameKey, playerName);
                        RMS.writeString(playerCodeKey, playerCode);
                    }
                    MessageSender.getInstance().sendLoginStrings(playerName, playerCode, Device.defaultName);
                    break;

                case 2006:  EntryListScreen2.getInstance().showEntryList(); break;

                case 2007:  ProfileListScreen.getInstance().returnToList(); break;

                case 10001:
                    // Unlike 1003, the login here is sent with "-1" and errorCode first, and any
                    // pending credentials are promoted only afterwards for later use.
                    stopAndReset();
                    MessageSender.getInstance().sendLoginStrings("-1", errorCode, Device.defaultName);
                    if (!pendingName.equals("")) {
                        playerName = pendingName;
                        playerCode = pendingCode;
                        pendingName = "";
                        pendingCode = "";
                        RMS.writeString(playerNameKey, playerName);
                        RMS.writeString(playerCodeKey, playerCode);
                    }
                    break;
                case 10004:  GameScreen.activeOverlay = null; GameScreen.mainScreen.show(); break;
            }
        }
    }

    @Override
    public final void render(ScaledGraphics g) {
        // Clears the whole screen before drawing the background centered horizontally and placed
        // relative to originY.
        g.setColor(numericConstants[1]);
        g.fillRect(numericConstants[1], numericConstants[1], GameScreen.screenWidth, GameScreen.screenHeight);
        if (Device.backgroundImage != null)
            g.drawImage(Device.backgroundImage,
                    GameScreen.halfWidth - Device.backgroundImage.getWidth() / numericConstants[3],
                    originY + numericConstants[15] - Device.backgroundImage.getHeight() / numericConstants[3],
                    numericConstants[1]);
        // Keyboard-only devices get a valid highlight: the numericConstants[0] sentinel index is
        // replaced with numericConstants[1].
        if (!GameScreen.hasPointerEvents && GameScreen.messageBox.selectedIndex == numericConstants[0])
            GameScreen.messageBox.selectedIndex = numericConstants[1];
        int firstItemY = originY + numericConstants[25];
        // Each row is drawn at firstItemY plus slot times the row pitch numericConstants[26]: a
        // shadow box with border, then the selection fill and border over it for the highlighted
        // row.
        for (int slot = numericConstants[1]; slot < menuLabels.length; slot++) {
            g.setColor(FramePainter.shadowColor);
            g.fillRect(originX + numericConstants[15], firstItemY + slot * numericConstants[26],
                    itemWidth - numericConstants[27], numericConstants[28]);
            FramePainter.drawBorder(originX + numericConstants[15], firstItemY + slot * numericConstants[26],
                    itemWidth - numericConstants[27], numericConstants[28], g);
            if (slot == selectedIndex) {
                g.setColor(FramePainter.selectColor);
                g.fillRect(originX + numericConstants[15], firstItemY + slot * numericConstants[26],
                        itemWidth - numericConstants[27], numericConstants[28]);
                FramePainter.drawBorder(originX + numericConstants[15], firstItemY + slot * numericConstants[26],
                        itemWidth - numericConstants[27], numericConstants[28], g);
            }
            if (slot < menuLabels.length) {
                // With no name, the guest menu's level label sits at numericConstants[3] and gets
                // the active level name appended; the named menu puts it at numericConstants[24]
                // instead, matching the arrays built in show().
                if (playerName.equals("") && pendingName.equals("")) {
                    if (slot == numericConstants[3]) {
                        String activeLevelName = GameMidlet.levelNames[RMS.readInt(levelIndexKey)];
                        BitmapFont.fontMenu.draw(g, menuLabels[slot] + activeLevelName,
                                originX + itemWidth / numericConstants[3],
                                firstItemY + slot * numericConstants[26] + numericConstants[29], numericConstants[3]);
                    } else {
                        BitmapFont.fontMenu.draw(g, menuLabels[slot],
                                originX + itemWidth / numericConstants[3],
                                firstItemY + slot * numericConstants[26] + numericConstants[29], numericConstants[3]);
                    }
                } else if (slot == 0) {
                    // The first row of the named menu shows the pending name if any, otherwise the
                    // player name, except that a name beginning with guestPrefix shows no suffix.
                    String nameSuffix = !pendingName.equals("") ? ": " + pendingName
                            : (playerName.startsWith(guestPrefix) ? "" : ": " + playerName);
                    BitmapFont.fontMenu.draw(g, menuLabels[slot] + nameSuffix,
                            originX + itemWidth / numericConstants[3],
                            firstItemY + slot * numericConstants[26] + numericConstants[29], numericConstants[3]);
                } else if (slot == numericConstants[24]) {
                    String activeLevelName = GameMidlet.levelNames[RMS.readInt(levelIndexKey)];
                    BitmapFont.fontMenu.draw(g, menuLabels[slot] + activeLevelName,
                            originX + itemWidth / numericConstants[3],
                            firstItemY + slot * numericConstants[26] + numericConstants[29], numericConstants[3]);
                } else {
                    BitmapFont.fontMenu.draw(g, menuLabels[slot],
                            originX + itemWidth / numericConstants[3],
                            firstItemY + slot * numericConstants[26] + numericConstants[29], numericConstants[3]);
                }
            }
        }
        // The slot items are only drawn while no overlay is active.
        if (GameScreen.activeOverlay == null)
            FramePainter.drawMenuItems(g, secondSlot, firstSlot, thirdSlot);
        // The alarm and current time are shown only after onEnter has armed the alarm, and only
        // when no overlay is open; both use the timeZoneId zone and pad each field to two digits.
        if (Notifier.alarmEnabled && Notifier.alarmFired && Notifier.alarmHour >= 0
                && GameScreen.activeOverlay == null) {
            Calendar utcCalendar;
            (utcCalendar = Calendar.getInstance()).setTimeZone(TimeZone.getTimeZone(timeZoneId));
            String triggerStr = padTwoDigits(Notifier.alarmHour) + ":" + padTwoDigits(Notifier.alarmMinute);
            // Three Calendar fields chosen by table entries are joined with colons.
            String nowStr = padTwoDigits(utcCalendar.get(numericConstants[30])) + ":"
                    + padTwoDigits(utcCalendar.get(numericConstants[31])) + ":"
                    + padTwoDigits(utcCalendar.get(numericConstants[32]));
            BitmapFont.fontTitle.drawOutlined(g, timeLabel.concat(String.valueOf(triggerStr)),
                    numericConstants[4], numericConstants[4], numericConstants[1], BitmapFont.fontDigits);
            BitmapFont.fontTitle.drawOutlined(g, clockLabel.concat(String.valueOf(nowStr)),
                    numericConstants[4], numericConstants[33], numericConstants[1], BitmapFont.fontDigits);
        }
        super.render(g);
    }

    @Override
    public final void show() {
        // A negative stored value marks a first run and is replaced so the record exists
        // afterwards.
        int stored = RMS.readInt(firstRunKey);
        if (stored < 0)
            RMS.writeInt(firstRunKey, numericConstants[1]);
        World.viewportHeight = GameScreen.screenHeight;
        if (GameScreen.stageId == numericConstants[3])
            GameScreen.loadStage(numericConstants[1]);
        else
            GameScreen.loadStage(TileMap.difficulty);
        super.show();
        if (World.pendingDialog != null)
            World.pendingDialog = null;
        // Difficulty is the current time modulo 9, so 0 to 8; two values from the table are
        // swapped for numericConstants[6].
        TileMap.difficulty = (byte)(System.currentTimeMillis() % 9L);
        if (TileMap.difficulty == numericConstants[4] || TileMap.difficulty == numericConstants[5])
            TileMap.difficulty = (byte)numericConstants[6];
        World.setFlag(numericConstants[2] != 0);
        World.scrollOffset = numericConstants[7];
        itemWidth = numericConstants[8];
        itemHeight = numericConstants[9];
        // Smaller boxes are used for one particular width or short screens; origin then centers
        // the box, shifted up on even shorter screens.
        if (GameScreen.screenWidth == numericConstants[10] || GameScreen.screenHeight <= numericConstants[11]) {
            itemWidth = numericConstants[12];
            itemHeight = numericConstants[13];
        }
        // Centering uses half the screen minus half the box: a 240-wide screen and 200-wide box
        // would give originX 20 if the divisor is 2.
        originX = GameScreen.screenWidth / numericConstants[3] - itemWidth / numericConstants[3];
        originY = GameScreen.screenHeight / numericConstants[3] - itemHeight / numericConstants[3];
        if (GameScreen.screenHeight <= numericConstants[14])
            originY -= numericConstants[15];
        thirdSlot = new MenuItem(headerKey, GameScreen.instance, numericConstants[16], null);
        secondSlot = new MenuItem(footerKey, this, numericConstants[17], null);
        firstSlot = null;
        selectedIndex = numericConstants[1];
        if (GameScreen.hasPointerEvents && GameScreen.screenWidth >= numericConstants[18])
            thirdSlot.posX = GameScreen.screenWidth / numericConstants[3] + numericConstants[19];
        // The four slot items and their two groups are built once and reused on every later
        // show().
        if (firstItem == null) {
            firstItem = new MenuItem(GameScreen.hasPointerEvents ? "" : Strings.selectLabel, this, numericConstants[20], null);
            secondItem = new MenuItem(GameScreen.hasPointerEvents ? "" : Strings.selectLabel, this, numericConstants[21], null);
            thirdItem = new MenuItem(GameScreen.hasPointerEvents ? "" : Strings.selectLabel, this, numericConstants[22], null);
            fourthItem = new MenuItem(GameScreen.hasPointerEvents ? "" : Strings.selectLabel, this, numericConstants[23], null);
            MenuItem[][] groups = new MenuItem[numericConstants[3]][];
            int g0Rows = numericConstants[1];
            MenuItem[] group0 = new MenuItem[numericConstants[24]];
            group0[numericConstants[1]] = firstItem;
            group0[numericConstants[2]] = secondItem;
            group0[numericConstants[3]] = thirdItem;
            groups[g0Rows] = group0;
            int g1Rows = numericConstants[2];
            // Group 1 puts fourthItem before the three shared items so it lines up with the named
            // menu, where the continue label comes first.
            MenuItem[] group1 = new MenuItem[numericConstants[6]];
            group1[numericConstants[1]] = fourthItem;
            group1[numericConstants[2]] = firstItem;
            group1[numericConstants[3]] = secondItem;
            group1[numericConstants[24]] = thirdItem;
            groups[g1Rows] = group1;
            menuItemGroups = groups;
        }
        // Either a stored player name or a pending name selects the four-label menu.
        if (playerName != null && !playerName.equals("") || !pendingName.equals("")) {
            String[] namedMenu = new String[numericConstants[6]];
            namedMenu[numericConstants[1]] = Strings.continueLabel;
            namedMenu[numericConstants[2]] = Strings.playLabel;
            namedMenu[numericConstants[3]] = Strings.mainMenuLabel;
            namedMenu[numericConstants[24]] = Strings.levelLabel;
            menuLabels = namedMenu;
        } else {
            String[] guestMenu = new String[numericConstants[24]];
            guestMenu[numericConstants[1]] = Strings.playLabel;
            guestMenu[numericConstants[2]] = Strings.mainMenuLabel;
            guestMenu[numericConstants[3]] = Strings.levelLabel;
            menuLabels = guestMenu;
        }
        loadSelectedLevel();
        // The seed is generated only once and then kept in RMS.
        if (RMS.readString(seedKey) == null)
            RMS.writeString(seedKey, buildSeed());
    }

    @Override
    public final void handleInput() {
        // Either of two held keys moves the selection up by numericConstants[2]; going below zero
        // wraps to the last row, menuLabels.length minus that step.
        if (GameScreen.keyHeld[numericConstants[3]] || GameScreen.keyHeld[numericConstants[6]]) {
            selectedIndex -= numericConstants[2];
            if (selectedIndex < 0)
                selectedIndex = menuLabels.length - numericConstants[2];
        } else if (GameScreen.keyHeld[numericConstants[29]] || GameScreen.keyHeld[numericConstants[5]]) {
            selectedIndex += numericConstants[2];
            if (selectedIndex > menuLabels.length - numericConstants[2])
                selectedIndex = numericConstants[1];
        }
        // A pointer press inside the item column fires the item in the touched row; after a drag
        // the row comes from the pointer offset divided by the row pitch, so with a pitch of 30 a
        // point 65 pixels below the top hits row 2.
        if (GameScreen.inputLocked && GameScreen.isInsideBox(originX + numericConstants[15],
                originY + numericConstants[34], itemWidth - numericConstants[15], numericConstants[8])) {
            if (GameScreen.wasDragged)
                selectedIndex = (GameScreen.pointerY - (originY + numericConstants[34])) / numericConstants[26];
            // The group is chosen as in render, and out-of-range indexes fire nothing.
            if (playerName.equals("") && pendingName.equals("")) {
                if (selectedIndex >= 0 && selectedIndex < menuItemGroups[numericConstants[1]].length)
                    menuItemGroups[numericConstants[1]][selectedIndex].fire();
            } else if (selectedIndex >= 0 && selectedIndex < menuItemGroups[numericConstants[2]].length)
                menuItemGroups[numericConstants[2]][selectedIndex].fire();
        }
        // The confirm key fires the item picked in the last onEnter and is cleared so one press
        // fires once.
        if (GameScreen.keyHeld[numericConstants[4]] && selectedItem != null) {
            selectedItem.fire();
            GameScreen.keyHeld[numericConstants[4]] = numericConstants[1] != 0;
        }
        super.handleInput();
        // Keys are cleared after the superclass has seen them, so held flags do not carry into the
        // next frame.
        GameScreen.clearKeys();
    }

    @Override
    public final void onEnter() {
        StartupConfig.autoLogin();
        // On first arrival the alarm is armed and lastDay is set from computeTrigger; afterwards
        // it fires once per calendar day, when the day differs from lastDay and the current time
        // is at or after the alarm hour and minute.
        if (Notifier.alarmEnabled && Notifier.alarmHour >= 0 && Notifier.alarmItem != null) {
            if (!Notifier.alarmFired) {
                Notifier.alarmFired = numericConstants[2] != 0;
                Notifier.lastDay = Notifier.computeTrigger(Notifier.alarmHour, Notifier.alarmMinute);
            }
            Calendar calendar;
            (calendar = Calendar.getInstance()).setTimeZone(TimeZone.getTimeZone(timeZoneId));
            int day = calendar.get(numericConstants[4]);
            int hour = calendar.get(numericConstants[30]);
            int minute = calendar.get(numericConstants[31]);
            if (Notifier.lastDay != day && (hour > Notifier.alarmHour || hour == Notifier.alarmHour
                    && minute >= Notifier.alarmMinute)) {
                // Recording the day first stops a repeat firing on the same day, then Bootstrap is
                // restarted with both flags cleared.
                Notifier.lastDay = day;
                Notifier.alarmFired = numericConstants[1] != 0;
                Bootstrap.suspended = numericConstants[1] != 0;
                Bootstrap.stopRequested = numericConstants[1] != 0;
                Bootstrap.start();
            }
        } else if (Notifier.alarmFired) {
            Notifier.alarmFired = numericConstants[1] != 0;
        }
        if (GameScreen.turnsLeft > 0) {
            ticking = numericConstants[2] != 0;
            int turnsRemaining = GameScreen.turnsLeft;
            long now = System.currentTimeMillis();
        } else if (ticking) {
            ticking = numericConstants[1] != 0;
        }
        // Chooses the item at selectedIndex from the group that matches the current menu, so
        // handleInput's confirm key fires the visible row.
        if (playerName.equals("") && pendingName.equals("")) {
            if (selectedIndex >= 0 && selectedIndex < menuItemGroups[numericConstants[1]].length)
                selectedItem = menuItemGroups[numericConstants[1]][selectedIndex];
        } else if (selectedIndex >= 0 && selectedIndex < menuItemGroups[numericConstants[2]].length) {
            selectedItem = menuItemGroups[numericConstants[2]][selectedIndex];
        }
        // The scroll offset advances one step per frame and wraps back to its start once it passes
        // a multiple of the screen width.
        if ((World.scrollOffset += numericConstants[2]) > GameScreen.screenWidth * numericConstants[24] + numericConstants[7])
            World.scrollOffset = numericConstants[7];
        super.onEnter();
    }

    public static void selectLevel(int levelIndex) {
        applyLevel(levelIndex);
        // Also stores the level name, which loadSelectedLevel checks before the stored index.
        RMS.writeString(lastLevelKey, GameMidlet.levelNames[currentLevel]);
    }

    public static void loadSelectedLevel() {
        String storedLevelName = RMS.readString(lastLevelKey);
        // Resolution goes by name first; only when no stored name matches does it fall back to the
        // stored index, and an out-of-range index falls back to numericConstants[1].
        int resolvedIndex = numericConstants[0];
        if (storedLevelName != null && !storedLevelName.isEmpty()) {
            for (int j = numericConstants[1]; j < GameMidlet.levelNames.length; j++) {
                if (GameMidlet.levelNames[j].equals(storedLevelName)) {
                    resolvedIndex = j;
                    break;
                }
            }
        }
        if (resolvedIndex < 0) {
            currentLevel = RMS.readInt(levelIndexKey);
            if (currentLevel >= 0 && currentLevel <= GameMidlet.levelNames.length - numericConstants[2])
                resolvedIndex = currentLevel;
            else
                resolvedIndex = numericConstants[1];
        }
        applyLevel(resolvedIndex);
    }

    public static boolean isGuest() {
        // A name beginning with guestPrefix or an empty name counts as a guest; null returns
        // false.
        if (playerName != null)
            return (playerName.startsWith(guestPrefix) || playerName.equals("")) ? numericConstants[2] != 0 : numericConstants[1] != 0;
        return numericConstants[1] != 0;
    }

    private static void applyLevel(int levelIndex) {
        if (NetworkClient.getInstance().isConnected())
            NetworkClient.getInstance().shutdown();
        currentLevel = levelIndex;
        // Persists the index and copies that level's setting, param and option into the active
        // GameMidlet fields, then reloads strings.
        RMS.writeInt(levelIndexKey, currentLevel);
        GameMidlet.activeSetting = GameMidlet.levelSettings[currentLevel];
        GameMidlet.activeParam = GameMidlet.levelParams[currentLevel];
        GameMidlet.activeOption = GameMidlet.levelOptions[currentLevel];
        Strings.loadStrings(numericConstants[1]);
        // The message box position is synced only when one exists.
        if (GameScreen.messageBox != null)
            GameScreen.messageBox.selectedIndex = GameMidlet.levelMenuPositions[currentLevel];
    }

    private void stopAndReset() {
        // A key label is sent only while not connected; the menu screen is shown either way.
        if (!NetworkClient.getInstance().connected)
            GameScreen.sendKeyLabel(numericConstants[4]);
        GameScreen.menuScreen.show();
    }

    private static void initNumericTable() {
        String s = encodedTable;
        // Each group of four chars packs one int, most significant first; any trailing chars
        // beyond a multiple of four are ignored. For example chars 0, 0, 1, 2 give 1 << 8 | 2 =
        // 258.
        int count = s.length() / 4;
        numericConstants = new int[count];
        for (int i = 0; i < count; i++) {
            numericConstants[i] = (s.charAt(i * 4) << 24
                    | s.charAt(i * 4 + 1) << 16
                    | s.charAt(i * 4 + 2) << 8
                    | s.charAt(i * 4 + 3));
        }
    }

    public static String buildSeed() {
        String seed = "";
        // Joins numericConstants[31] random values from TrigUtil.randomInRange as decimal text;
        // values with more than one digit lengthen the seed.
        for (int j = numericConstants[1]; j < numericConstants[31]; j++) {
            int digit = TrigUtil.randomInRange(
                    numericConstants[1], numericConstants[35]);
            String segment = Integer.toString(digit);
            seed = seed + segment;
        }
        return seed;
    }

    private static String decodeString(byte[] src) {
        // The last two bytes of the input are a big-endian checksum, and the rest is data unmixed
        // byte by byte with values derived from its position and key bytes.
        int dataLen = src.length - 2;
        byte[] dst = new byte[dataLen];
        byte[] key = {};
        for (int i = 0; i < dataLen; i++) {
            int k1 = (i * 13) & 0xFF;
            int k2 = key[(i * 7 + 3) & 0xF] & 0xFF;
            int k3 = key[i & 0xF] & 0xFF;
            dst[i] = (byte)(((src[i] & 0xFF ^ k1 ^ k2) - k3) & 0xFF);
        }
        int sum = 0;
        // A rolling hash times 31 kept to 16 bits must equal the stored checksum; any mismatch or
        // failing UTF-8 conversion returns an empty string.
        for (int i = 0; i < dataLen; i++)
            sum = (sum * 31 + (dst[i] & 0xFF)) & 0xFFFF;
        int expected = ((src[dataLen] & 0xFF) << 8) | (src[dataLen + 1] & 0xFF);
        if (sum != expected) return "";
        try {
            return new String(dst, 0, dataLen, "UTF-8");
        } catch (Exception e) { return ""; }
    }

    private static String padTwoDigits(int value) {
        // Values below the numericConstants[15] threshold get a leading zero so clock fields keep
        // a fixed width.
        if (value < numericConstants[15])
            return "0" + String.valueOf(value);
        return String.valueOf(value);
    }

    private static void initEncodedStrings() {
        // Each key, label and the numeric table source are decoded once here, in the static
        // initializer.
        lastLevelKey = decodeString(new byte[]{});
        levelIndexKey = decodeString(new byte[]{});
        firstRunKey = decodeString(new byte[]{});
        headerKey = decodeString(new byte[]{});
        footerKey = decodeString(new byte[]{});
        seedKey = decodeString(new byte[]{});
        guestPrefix = decodeString(new byte[]{});
        timeZoneId = decodeString(new byte[]{});
        timeLabel = decodeString(new byte[]{});
        clockLabel = decodeString(new byte[]{});
        errorCode = decodeString(new byte[]{0x3A, 0x10, 0x6A, (byte) 0xCD, 0x2F, 0x00, 0x33});
        backLabel = decodeString(new byte[]{});
        playerNameKey = decodeString(new byte[]{});
        playerCodeKey = decodeString(new byte[]{});
        encodedTable = decodeString(new byte[]{(byte) 0xC8, (byte) 0xA5, (byte) 0xDA, 0x38, (byte) 0x99, (byte) 0xBB, (byte) 0xFA, (byte) 0x92, (byte) 0xB1, (byte) 0xFB, 0x5A, (byte) 0x83, (byte) 0x90, (byte) 0xD3, (byte) 0x8C, (byte) 0xAA, (byte) 0xDB, 0x36, 0x57, 0x2F, 0x6A, (byte) 0xAA, (byte) 0xE5, 0x24, (byte) 0xE1, (byte) 0xCB, (byte) 0x8A, 0x5D, 0x60, 0x03, (byte) 0xBC, (byte) 0xE7, (byte) 0xAB, 0x46, 0x07, 0x7D, (byte) 0xBA, 0x5A, 0x15, 0x37, (byte) 0x8B, (byte) 0x9B, (byte) 0xFA, 0x23, (byte) 0xFE, (byte) 0x82, 0x6C, 0x0B, 0x7B, (byte) 0xD0, (byte) 0xB7, 0x49, (byte) 0xCA, 0x0A, 0x0A, 0x51, 0x01, 0x6B, 0x2A, 0x75, 0x00, 0x63, 0x1C, 0x05, (byte) 0xEB, (byte) 0xA6, (byte) 0xE7, (byte) 0xB9, (byte) 0xD9, 0x70, 0x75, (byte) 0x91, 0x71, 0x31, 0x1A, (byte) 0xC3, (byte) 0xBE, 0x4E, 0x42, 0x6B, 0x1B, (byte) 0xFD, (byte) 0xEA, 0x73, 0x2A, (byte) 0xEA, (byte) 0xA4, 0x21, (byte) 0xA1, 0x0B, 0x4A, (byte) 0xCB, (byte) 0xA0, (byte) 0xC3, (byte) 0xF1, (byte) 0xE4, 0x53, 0x06, 0x47, (byte) 0xDC, (byte) 0xB9, 0x21, (byte) 0xD5, 0x31, (byte) 0xAC, (byte) 0x9E, 0x00, 0x63, 0x70, (byte) 0xEE, (byte) 0xE1, 0x7C, (byte) 0xBB, 0x56, 0x77, 0x0C, (byte) 0x8A, 0x4A, 0x05, 0x77, (byte) 0xC1, (byte) 0xAB, (byte) 0xEA, 0x10, 0x40, 0x23, 0x5C, 0x37, (byte) 0x8B, 0x66, 0x27, 0x65, (byte) 0xDA, 0x7A, 0x35, (byte) 0xC9, 0x31, 0x7B, (byte) 0xDA, 0x08, 0x10, 0x53, 0x0C, 0x3F, 0x5B, (byte) 0xB6, (byte) 0xD7, (byte) 0xBA, (byte) 0xEA, 0x2A, 0x65, (byte) 0xB0, 0x61, 0x4B, 0x0A, (byte) 0xE6, (byte) 0xE0, (byte) 0x83, 0x3C, 0x62, 0x2B, (byte) 0xC6, 0x75, (byte) 0xB9, 0x3A, (byte) 0xDA, 0x7E, 0x60, 0x51, 0x1B, 0x58, 0x61, 0x4E, (byte) 0xB3, (byte) 0xEC, (byte) 0xB0, (byte) 0xEF, 0x16, (byte) 0xB7, (byte) 0xC0, (byte) 0x89, 0x23, 0x69, 0x00});
    }
}
