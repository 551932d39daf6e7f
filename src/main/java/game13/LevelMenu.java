/*
 * Runs the main menu screen where the player picks a server level, logs in or plays as a guest.
 * All keys, labels and numeric constants are unpacked in the static initializer before any
 * instance exists: strings come from decodeBytes, and the integer table comes from initNumbers,
 * which reads one of those strings, so initStrings must run first. enter lays out the menu and
 * builds the shared action rows, handleButtons and onPause move and resolve the selection, and
 * onEvent carries out the chosen action. The chosen level is stored in RMS under both a name key
 * and an index key, and setLevel copies that level's host, port and address into GameMidlet.
 */
package game13;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Главное меню: выбор уровня и вход.
 */
public final class LevelMenu extends MenuScreen3 implements Listener {

    /**
     * Расшифровка строки; два последних байта хранят контрольную сумму.
     */
    private static String decodeBytes(byte[] encoded) {
        // The last two input bytes are the checksum and are not decoded, so an input of n bytes
        // yields n-2 output bytes; fewer than two input bytes gives a negative array size.
        int outLen = encoded.length - 2;
        byte[] result = new byte[outLen];
        byte[] key = {};
        for (int i = 0; i < outLen; i++) {
            // Each byte is XORed with an index-based offset and a key byte, and then another key
            // byte is subtracted from it. For i = 2 the offset is 26, keyIndex is (14+3)&0xF = 1
            // and keyOffset is 2.
            int offset = (i * 13) & 0xFF;
            int keyIndex = (i * 7 + 3) & 0xF;
            int keyOffset = i & 0xF;
            result[i] = (byte) ((((encoded[i] & 0xFF) ^ offset ^ (key[keyIndex] & 0xFF)) - (key[keyOffset] & 0xFF)) & 0xFF);
        }
        // A rolling hash times 31, kept to 16 bits: output bytes 65 and 66 give 65, then 65*31+66
        // = 2081.
        int hash = 0;
        for (int i = 0; i < outLen; i++) {
            hash = ((hash * 31) + (result[i] & 0xFF)) & 0xFFFF;
        }
        // The stored checksum is read big-endian from the last two bytes; on a mismatch or a
        // failed UTF-8 conversion the method returns an empty string rather than throwing.
        int expectedHash = ((encoded[outLen] & 0xFF) << 8) | (encoded[outLen + 1] & 0xFF);
        if (hash != expectedHash) {
            return "";
        }
        try {
            return new String(result, 0, outLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
    private static String dateLabel;
    private static String titleLabel;
    private static String infoLabelKey;
    private static String levelIndexKey;
    private static String backLabel;
    private static String timeLabel;
    public static String playerName;
    public static String password;
    public static String pendingName;
    public static String pendingPassword;
    private static String lastLevelKey;
    private static String playerKey;
    private static String passwordKey;
    private static String deviceIdKey;
    private static String guestPrefix;
    private static String guestPassword;
    private static String firstRunKey;
    private static String timeZone;
    private static String numberData;
    /**
     * The integer table filled by initNumbers; every layout size, key index, event id offset and
     * flag in this class is read from it by position.
     */
    private static int[] numbers;
    private int menuWidth;
    private static MenuItem cmdBack;
    private static int levelIndex;
    private static MenuItem cmdMenu;
    private int menuBottom;
    private static MenuItem cmdShowScores;
    private static MenuItem cmdSelect;
    /**
     * This instance initializer runs after the static block, so numbers is already filled when a
     * menu is constructed.
     */
    private int selected = numbers[0];
    private int menuHeight;
    private int menuY;
    /**
     * Set while MainCanvas.timeLeft is positive and cleared in onPause once it reaches zero.
     */
    private static boolean resumePending;
    /**
     * The action under the current selection, refreshed in onPause and fired in handleButtons on
     * the numbers[4] key.
     */
    private static MenuItem selectedItem;
    private static String[] menuStrings;
    /**
     * Two rows of actions: row numbers[1] is used when neither a stored nor a pending player name
     * exists, and row numbers[2] otherwise, matching the two label lists built for menuStrings.
     */
    private static MenuItem[][] menuActions;

    static {
        // Order matters: initNumbers reads numberData, which initStrings sets, and the RMS lookups
        // below need the decoded keys.
        initStrings();
        initNumbers();
        playerName = RMS.loadString(playerKey);
        password = RMS.loadString(passwordKey);
        pendingName = "";
        pendingPassword = "";
        resumePending = numbers[1] != 0;
        cmdSelect = null;
        cmdBack = null;
        cmdMenu = null;
        cmdShowScores = null;
        selectedItem = null;
        menuActions = null;
        // Missing RMS records become empty strings, so later equals("") and startsWith calls on
        // playerName and password do not hit null.
        if (playerName == null) {
            playerName = "";
        }
        if (password == null) {
            password = "";
        }
    }

    /**
     * Переход к выбранному уровню по индексу.
     */
    public static void openLevel(int index) {
        // Both the index (inside setLevel) and the level name are saved, so restoreSelection can
        // find the level by name even if the list order changes.
        setLevel(index);
        RMS.saveString(lastLevelKey, GameMidlet.levelNames[levelIndex]);
    }

    /**
     * Число с ведущим нулём для времени.
     */
    private static String twoDigits(int value) {
        // Values below the numbers[15] threshold get a leading "0", so hours, minutes and seconds
        // keep a fixed width.
        if (value < numbers[15]) {
            return "0" + value;
        } else {
            return String.valueOf(value);
        }
    }

    @Override
    public final void enter() {
        // The first-run record is written only when loadInt reports a negative value, so an
        // existing value is never overwritten.
        if (RMS.loadInt(firstRunKey) < 0) {
            RMS.saveInt(firstRunKey, numbers[1]);
        }

        World.viewHeight = MainCanvas.screenHeight;

        if (MainCanvas.currentStage == numbers[3]) {
            MainCanvas.loadStage(numbers[1]);
        } else {
            MainCanvas.loadStage(TileMap.alpha);
        }
        super.enter();

        if (World.cachedState != null) {
            World.cachedState = null;
        }
        // currentTimeMillis is non-negative, so the remainder is 0 to 8. Either of two excluded
        // values is then replaced with numbers[6].
        TileMap.alpha = (byte) (int) (System.currentTimeMillis() % 9L);

        if (TileMap.alpha == numbers[4] || TileMap.alpha == numbers[5]) {
            TileMap.alpha = (byte) numbers[6];
        }
        World.setMenuMode(numbers[2] != 0);
        World.scrollOffset = numbers[7];

        // Layout, the shared action rows and the label list must exist before handleButtons,
        // render or onPause index menuStrings and menuActions.
        selectedIndexLeftFix();
    }

    private void selectedIndexLeftFix() {
        int width = numbers[8];
        int height = numbers[9];
        // A second, alternate width and height pair is used for one specific screen width or for
        // short screens.
        if (MainCanvas.screenWidth == numbers[10] || MainCanvas.screenHeight <= numbers[11]) {
            width = numbers[12];
            height = numbers[13];
        }

        menuWidth = width;
        menuBottom = height;

        // Despite its name, menuHeight holds the panel's left x: screen width over numbers[3]
        // minus menu width over numbers[3]. menuY is worked out the same way from the heights.
        this.menuHeight = MainCanvas.screenWidth / numbers[3] - this.menuWidth / numbers[3];
        this.menuY = MainCanvas.screenHeight / numbers[3] - this.menuBottom / numbers[3];

        if (MainCanvas.screenHeight <= numbers[14]) {
            this.menuY -= numbers[15];
        }

        thirdButton = new MenuItem(titleLabel, MainCanvas.instance, numbers[16], null);
        secondButton = new MenuItem(infoLabelKey, this, numbers[17], null);
        firstButton = null;
        // The selection is reset on every enter; restoreSelection below restores the level, not
        // the highlighted row.
        selected = numbers[1];

        if (MainCanvas.hasPointer && MainCanvas.screenWidth >= numbers[18]) {
            thirdButton.posX = MainCanvas.screenWidth / numbers[3] + numbers[19];
        }

        // The four commands and both action rows are static and built only on the first enter;
        // later entries reuse them and only rebuild menuStrings.
        if (cmdSelect == null) {
            cmdSelect = new MenuItem(MainCanvas.hasPointer ? "" : StringTable.selectText, this, numbers[20], null);
            cmdBack = new MenuItem(MainCanvas.hasPointer ? "" : StringTable.selectText, this, numbers[21], null);
            cmdShowScores = new MenuItem(MainCanvas.hasPointer ? "" : StringTable.selectText, this, numbers[22], null);
            cmdMenu = new MenuItem(MainCanvas.hasPointer ? "" : StringTable.selectText, this, numbers[23], null);

            MenuItem[][] menuActions = new MenuItem[numbers[3]][];
            MenuItem[] primary = new MenuItem[numbers[24]];

            primary[numbers[1]] = cmdSelect;
            primary[numbers[2]] = cmdBack;
            primary[numbers[3]] = cmdShowScores;

            menuActions[numbers[1]] = primary;

            MenuItem[] guestMenu = new MenuItem[numbers[6]];
            guestMenu[numbers[1]] = cmdMenu;
            guestMenu[numbers[2]] = cmdSelect;
            guestMenu[numbers[3]] = cmdBack;
            guestMenu[numbers[24]] = cmdShowScores;

            menuActions[numbers[2]] = guestMenu;

            LevelMenu.menuActions = menuActions;
        }

        // Grouped as (stored name non-empty) OR (pending name non-empty). Either case adds the
        // account row in front, giving one more row than the guest list.
        if (playerName != null && !playerName.equals("") || !pendingName.equals("")) {
            String[] strings = new String[numbers[6]];
            strings[numbers[1]] = StringTable.accountText;
            strings[numbers[2]] = StringTable.quickPlayText;
            strings[numbers[3]] = StringTable.registerText;
            strings[numbers[24]] = StringTable.levelText;
            menuStrings = strings;
        } else {
            String[] strings = new String[numbers[24]];
            strings[numbers[1]] = StringTable.quickPlayText;
            strings[numbers[2]] = StringTable.registerText;
            strings[numbers[3]] = StringTable.levelText;
            menuStrings = strings;
        }

        restoreSelection();

        // A device id of random digits is generated only once, when no record exists yet.
        if (RMS.loadString(deviceIdKey) == null) {
            RMS.saveString(deviceIdKey, randomDigits());
        }
    }

    public static boolean isGuest() {
        // An empty or guest-prefixed name yields the numbers[2] flag and any other name yields the
        // numbers[1] flag; a null name takes the second branch.
        if (playerName != null && (playerName.startsWith(guestPrefix) || playerName.equals(""))) {
            return numbers[2] != 0;
        } else {
            return numbers[1] != 0;
        }
    }

    @Override
    public final void onEvent(int event, Object data) {
        // Ids at or above numbers[36] are level picks from the list built in case 1002, where each
        // item got j + numbers[36]. Picking item 2 therefore gives index = 2.
        if (event >= numbers[36]) {
            if (ServerConnection.getInstance().isConnected()) {
                ServerConnection.getInstance().reset();
            }
            int index = event - numbers[36];

            // An open connection is reset first so the next login goes to the newly chosen host,
            // port and address.
            MainCanvas.chatScreen.shown = numbers[1] != 0;
            GameMidlet.activeHost = GameMidlet.levelHosts[index];
            GameMidlet.activePort = GameMidlet.levelPorts[index];
            GameMidlet.activeAddress = GameMidlet.levelAddresses[index];

            // Unlike setLevel, the static levelIndex is not updated here; restoreSelection picks
            // the change up later from the saved name and index.
            RMS.saveInt(levelIndexKey, index);
            RMS.saveString(lastLevelKey, GameMidlet.levelNames[index]);
            MainCanvas.chatScreen.selectedIndex = index;
            return;
        }

        switch (event) {
            case 1000: {
                // A guest with a non-empty name is asked to confirm first. The confirm item
                // re-enters this listener with numbers[37] and cancel goes to MainCanvas with
                // numbers[38].
                if (isGuest() && !playerName.equals("")) {
                    MenuItem[] conf = new MenuItem[2];
                    conf[0] = new MenuItem(StringTable.accountText, this, numbers[37], null);
                    conf[1] = new MenuItem(StringTable.cancelText, MainCanvas.instance, numbers[38], null);

                    MainCanvas.showChoice(StringTable.warningText, conf[0], conf[1]);
                } else {
                    leaveLevel();
                    // The guest login sends "-1" as the name together with the decoded guest
                    // password.
                    PacketSender.getInstance().sendTripleLog("-1", guestPassword, GameScreen.titleText);
                }
                break;
            }
            case 1001: {
                // Confirmation is asked only when no pending registration is waiting; the proceed
                // item comes back with numbers[39].
                if (isGuest() && !playerName.equals("") && pendingName.equals("")) {
                    MainCanvas.showChoice(StringTable.warningText, new MenuItem(StringTable.proceedText, this, numbers[39], null),
                            new MenuItem(StringTable.cancelText, MainCanvas.instance, numbers[38], null));
                } else {
                    MainCanvas.gameScreen.enter();
                }
                break;
            }
            case 1002: {
                LevelMenu menu = this;
                SyncVector items = new SyncVector();
                for (int j = numbers[1]; j < GameMidlet.levelNames.length; j++) {
                    items.addElement(new MenuItem(GameMidlet.levelNames[j], menu, j + numbers[36], null));
                }
                // The back item's id numbers[40] lies outside the level-id range because of how
                // the list is built.
                items.addElement(new MenuItem(backLabel, menu, numbers[40], null));
                MainCanvas.chatScreen.setItems(items);
                // Without a pointer, the list opens on the stored level's row, mapped through
                // levelListPositions, unless the stored index equals numbers[0].
                if (RMS.loadInt(levelIndexKey) != numbers[0] && !MainCanvas.hasPointer) {
                    MainCanvas.chatScreen.selectedIndex = GameMidlet.levelListPositions[RMS.loadInt(levelIndexKey)];
                }
                break;
            }
            case 2006: {
                EntryEditor.getInstance().show();
                break;
            }
            case 2007: {
                RecordMenu.getInstance().show();
                break;
            }
            case 1003: {
                leaveLevel();
                // Pending credentials are promoted and saved before the login is sent, so the
                // promoted name is the one transmitted.
                if (!pendingName.equals("")) {
                    playerName = pendingName;
                    password = pendingPassword;
                    pendingName = "";
                    pendingPassword = "";
                    RMS.saveString(playerKey, playerName);
                    RMS.saveString(passwordKey, password);
                }
                PacketSender.getInstance().sendTripleLog(playerName, password, GameScreen.titleText);
                break;
            }
            case 10001: {
                leaveLevel();
                // Here the guest login is sent first, and pending credentials are promoted only
                // afterwards for later use.
                PacketSender.getInstance().sendTripleLog("-1", guestPassword, GameScreen.titleText);
                if (!pendingName.equals("")) {
                    playerName = pendingName;
                    password = pendingPassword;
                    pendingName = "";
                    pendingPassword = "";
                    RMS.saveString(playerKey, playerName);
                    RMS.saveString(passwordKey, password);
                }
                break;
            }
            case 10004: {
                MainCanvas.activeOverlay = null;
                MainCanvas.gameScreen.enter();
                break;
            }
        }
    }

    @Override
    public final void handleButtons() {
        // Either of the two keys at numbers[3] and numbers[6] moves the selection up and wraps to
        // the last row; the down keys are checked only when neither up key is held.
        if (!MainCanvas.keysDown[numbers[3]] && !MainCanvas.keysDown[numbers[6]]) {
            if (MainCanvas.keysDown[numbers[29]] || MainCanvas.keysDown[numbers[5]]) {
                selected += numbers[2];

                if (selected > menuStrings.length - numbers[2]) {
                    selected = numbers[1];
                }
            }
        } else {
            selected -= numbers[2];

            if (selected < 0) {
                selected = menuStrings.length - numbers[2];
            }
        }

        // The hit area starts at menuY + numbers[34], and rows are numbers[26] apart, the same
        // step render uses. A drag picks the row under the pointer and the action is then fired,
        // with bounds checks guarding an index outside the row.
        if (MainCanvas.allKeysClear && MainCanvas.pointerInArea(this.menuHeight + numbers[15], this.menuY + numbers[34], this.menuWidth - numbers[15], numbers[8])) {
            if (MainCanvas.dragged) {
                selected = (MainCanvas.pointerY - (this.menuY + numbers[34])) / numbers[26];
            }

            if (playerName.equals("") && pendingName.equals("")) {
                if (selected >= 0 && selected < menuActions[numbers[1]].length) {
                    menuActions[numbers[1]][selected].fireAction();
                }
            } else if (selected >= 0 && selected < menuActions[numbers[2]].length) {
                menuActions[numbers[2]][selected].fireAction();
            }

        }

        // The fire key triggers the action that onPause stored in selectedItem and is cleared so
        // it fires only once.
        if (MainCanvas.keysDown[numbers[4]] && selectedItem != null) {
            selectedItem.fireAction();
            MainCanvas.keysDown[numbers[4]] = numbers[1] != 0;
        }
        super.handleButtons();
        MainCanvas.clearKeys();
    }

    /**
     * Восстановление последнего выбранного уровня из RMS.
     */
    public static void restoreSelection() {
        String lastLevel = RMS.loadString(lastLevelKey);

        // The index stays at numbers[0] unless the saved name matches an entry in levelNames.
        int resolvedLevel = numbers[0];
        if (lastLevel != null && !lastLevel.isEmpty()) {
            for (int i = numbers[1]; i < GameMidlet.levelNames.length; i++) {
                if (GameMidlet.levelNames[i].equals(lastLevel)) {
                    resolvedLevel = i;
                    break;
                }
            }
        }

        // When the name is not found, the saved index is used if it lies within levelNames;
        // otherwise numbers[1] is used.
        if (resolvedLevel < 0) {
            levelIndex = RMS.loadInt(levelIndexKey);
            if (levelIndex >= 0 && levelIndex <= GameMidlet.levelNames.length - numbers[2]) {
                resolvedLevel = levelIndex;
            } else {
                resolvedLevel = numbers[1];
            }
        }
        setLevel(resolvedLevel);
    }

    private void leaveLevel() {

        // The key numbers[4] is sent to the canvas only when the connection is not ready; the
        // default notice is shown in either case.
        if (!ServerConnection.getInstance().ready) {
            MainCanvas.sendKey(numbers[4]);
        }

        NoticeBox.showDefault();
    }

    /**
     * Распаковка числовых констант: по четыре символа на число.
     */
    private static void initNumbers() {
        String data = numberData;
        // Each int is built from four chars shifted by 24, 16, 8 and 0 and ORed together, so the
        // chars 0, 0, 1, 44 give 300. Any chars left over beyond a multiple of four are ignored.
        int count = data.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            numbers[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8
                    | data.charAt(i * 4 + 3);
        }
    }

    public static String randomDigits() {
        String result = "";

        // One random number from randomRange is appended per pass; the length of the result
        // depends on how many characters each number prints.
        for (int i = numbers[1]; i < numbers[31]; i++) {
            result += Integer.toString(TrigMath.randomRange(numbers[1], numbers[35]));
        }

        return result;
    }

    @Override
    public final void render(ScaledGraphics g) {
        g.setColor(numbers[1]);
        g.fillRect(numbers[1], numbers[1], MainCanvas.screenWidth, MainCanvas.screenHeight);
        if (GameScreen.backgroundImage != null) {
            // The background is centred horizontally on halfWidth, and its vertical centre sits at
            // menuY + numbers[15].
            g.drawImage(GameScreen.backgroundImage, MainCanvas.halfWidth - GameScreen.backgroundImage.getWidth() / numbers[3],
                    this.menuY + numbers[15] - GameScreen.backgroundImage.getHeight() / numbers[3], numbers[1]);
        }
        // With no pointer, a list index equal to numbers[0] is replaced with numbers[1].
        if (!MainCanvas.hasPointer && MainCanvas.chatScreen.selectedIndex == numbers[0]) {
            MainCanvas.chatScreen.selectedIndex = numbers[1];
        }

        int top = this.menuY + numbers[25];

        for (int i = numbers[1]; i < menuStrings.length; i++) {
            g.setColor(PanelPainter.markerSize);
            // Each row is filled and bordered, and then the selected row is painted again with the
            // highlight colour on top.
            g.fillRect(this.menuHeight + numbers[15], top + i * numbers[26], this.menuWidth - numbers[27], numbers[28]);
            PanelPainter.drawDoubleBorder(this.menuHeight + numbers[15], top + i * numbers[26], this.menuWidth - numbers[27], numbers[28], g);

            if (i == selected) {
                g.setColor(PanelPainter.highlightColor);
                g.fillRect(this.menuHeight + numbers[15], top + i * numbers[26], this.menuWidth - numbers[27], numbers[28]);
                PanelPainter.drawDoubleBorder(this.menuHeight + numbers[15], top + i * numbers[26], this.menuWidth - numbers[27], numbers[28], g);
            }

            if (i < menuStrings.length) {
                if (playerName.equals("") && pendingName.equals("")) {
                    if (i == numbers[3]) {
                        // The level name is read from RMS on every frame, so the stored index must
                        // stay within levelNames or this lookup throws.
                        String levelInfo = GameMidlet.levelNames[RMS.loadInt(levelIndexKey)];
                        BitmapFont.fontIcon.drawText(g, menuStrings[i] + levelInfo, this.menuHeight + this.menuWidth / numbers[3],
                                top + i * numbers[26] + numbers[29], numbers[3]);
                    } else {
                        BitmapFont.fontIcon.drawText(g, menuStrings[i], this.menuHeight + this.menuWidth / numbers[3],
                                top + i * numbers[26] + numbers[29], numbers[3]);
                    }
                } else {
                    if (i == 0) {
                        String playerText;
                        // A pending name is shown first; a guest-prefixed stored name is hidden
                        // and leaves only the bare label.
                        if (!pendingName.equals("")) {
                            playerText = ": " + pendingName;
                        } else if (playerName.startsWith(guestPrefix)) {
                            playerText = "";
                        } else {
                            playerText = ": " + playerName;
                        }
                        BitmapFont.fontIcon.drawText(g, menuStrings[i] + playerText, this.menuHeight + this.menuWidth / numbers[3],
                                top + i * numbers[26] + numbers[29], numbers[3]);
                    } else if (i == numbers[24]) {
                        String levelInfo = GameMidlet.levelNames[RMS.loadInt(levelIndexKey)];
                        BitmapFont.fontIcon.drawText(g, menuStrings[i] + levelInfo, this.menuHeight + this.menuWidth / numbers[3],
                                top + i * numbers[26] + numbers[29], numbers[3]);
                    } else {
                        BitmapFont.fontIcon.drawText(g, menuStrings[i], this.menuHeight + this.menuWidth / numbers[3],
                                top + i * numbers[26] + numbers[29], numbers[3]);
                    }
                }
            }
        }

        if (MainCanvas.activeOverlay == null) {
            PanelPainter.drawScrollMarkers(g, secondButton, firstButton, thirdButton);
        }

        // Время начала события и текущее время
        if (Config.eventEnabled && Config.eventActive && Config.eventHour >= 0 && MainCanvas.activeOverlay == null) {
            Calendar cal = Calendar.getInstance();
            // Both the start time and the current time are shown in the decoded time zone.
            cal.setTimeZone(TimeZone.getTimeZone(timeZone));

            String startStr = twoDigits(Config.eventHour) + ":" + twoDigits(Config.eventMinute);
            // The three calendar fields are selected by numbers[30], numbers[31] and numbers[32].
            String timeStr = twoDigits(cal.get(numbers[30])) + ":"
                    + twoDigits(cal.get(numbers[31])) + ":"
                    + twoDigits(cal.get(numbers[32]));

            BitmapFont.fontItalic.drawTextOutlined(g,
                    dateLabel.concat(startStr),
                    numbers[4],
                    numbers[4],
                    numbers[1],
                    BitmapFont.fontMono);

            BitmapFont.fontItalic.drawTextOutlined(g,
                    timeLabel.concat(timeStr),
                    numbers[4],
                    numbers[33],
                    numbers[1],
                    BitmapFont.fontMono);
        }

        super.render(g);
    }

    private static void setLevel(int index) {
        if (ServerConnection.getInstance().isConnected()) {
            ServerConnection.getInstance().reset();
        }
        levelIndex = index;
        RMS.saveInt(levelIndexKey, index);

        GameMidlet.activeHost = GameMidlet.levelHosts[levelIndex];
        GameMidlet.activePort = GameMidlet.levelPorts[levelIndex];
        GameMidlet.activeAddress = GameMidlet.levelAddresses[levelIndex];

        StringTable.setMode(numbers[1]);
        if (MainCanvas.chatScreen != null) {
            MainCanvas.chatScreen.selectedIndex = GameMidlet.levelListPositions[levelIndex];
        }
    }

    private static void initStrings() {
        lastLevelKey = decodeBytes(new byte[]{});
        levelIndexKey = decodeBytes(new byte[]{});
        firstRunKey = decodeBytes(new byte[]{});
        titleLabel = decodeBytes(new byte[]{});
        infoLabelKey = decodeBytes(new byte[]{});
        deviceIdKey = decodeBytes(new byte[]{});
        guestPrefix = decodeBytes(new byte[]{});
        timeZone = decodeBytes(new byte[]{});
        dateLabel = decodeBytes(new byte[]{});
        timeLabel = decodeBytes(new byte[]{});
        guestPassword = decodeBytes(new byte[]{58, 16, 106, -51, 47, 0, 51});
        backLabel = decodeBytes(new byte[]{});
        playerKey = decodeBytes(new byte[]{});
        passwordKey = decodeBytes(new byte[]{});
        numberData = decodeBytes(new byte[]{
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
    public final void onPause() {
        // Runs on every pause tick before the event and selection updates below.
        SessionSettingsGate.autoLogin();

        // Сброс события, когда в новый день наступает время его начала
        if (Config.eventEnabled && Config.eventHour >= 0 && Config.eventData != null) {
            // The first time through, the event is marked and eventDay is set from the configured
            // start, which prevents a reset on that same day.
            if (!Config.eventActive) {
                Config.eventActive = numbers[2] != 0;
                Config.eventDay = Config.eventDayFor(Config.eventHour, Config.eventMinute);
            }

            Calendar cal = Calendar.getInstance();
            cal.setTimeZone(TimeZone.getTimeZone(timeZone));
            int day = cal.get(numbers[4]);
            int hour = cal.get(numbers[30]);
            int minute = cal.get(numbers[31]);

            // The reset fires once per calendar day, at or after the start time. With a start of
            // 18:30, it does not fire at 18:29 but does fire at 18:30 or 19:05; recording the day
            // blocks any repeat until the day changes.
            if (Config.eventDay != day && (hour > Config.eventHour || hour == Config.eventHour && minute >= Config.eventMinute)) {
                Config.eventDay = day;
                Config.eventActive = numbers[1] != 0;
                Session.failed = numbers[1] != 0;
                Session.halted = numbers[1] != 0;
                Session.startWorker();
            }
        } else if (Config.eventActive) {
            Config.eventActive = numbers[1] != 0;
        }

        if (MainCanvas.timeLeft > 0) {
            resumePending = numbers[2] != 0;
        } else if (resumePending) {
            resumePending = numbers[1] != 0;
        }

        // Uses the same row choice as handleButtons, so the fire key acts on the row that is
        // highlighted.
        if (playerName.equals("") && pendingName.equals("")) {
            if (selected >= 0 && selected < menuActions[numbers[1]].length) {
                selectedItem = menuActions[numbers[1]][selected];
            }
        } else if (selected >= 0 && selected < menuActions[numbers[2]].length) {
            selectedItem = menuActions[numbers[2]][selected];
        }

        // The scroll offset advances one step per pause tick and wraps back to numbers[7] once it
        // passes screenWidth * numbers[24] + numbers[7].
        World.scrollOffset += numbers[2];

        if (World.scrollOffset > MainCanvas.screenWidth * numbers[24] + numbers[7]) {
            World.scrollOffset = numbers[7];
        }
        super.onPause();
    }
}
