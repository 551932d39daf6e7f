/*
 * Runs the menu for choosing a server world and an account before play, and keeps that choice in
 * the RMS record store. Static initialisation builds the string constants, unpacks them into
 * intTable (the source of most numeric constants here), and loads the saved player name and code.
 * setup() lays out the rows and builds a shared two-row grid of Buttons that parallels menuItems.
 * handleInput() and onShow() use selectedRow to pick and fire a Button from that grid, and
 * onEvent() receives every Button action. A world choice copies the host, port and code out of the
 * parallel GameMidlet world arrays and saves both the index and the name so restoreSelection() can
 * recover it.
 */
package game6;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Implements Callback so that each Button created with this screen as its target delivers its
 * action id to onEvent.
 */
public final class WorldSelectScreen extends MenuScreen implements Callback {

    /**
     * Filled once by decodeIntTable during class initialisation; every method reads its constants
     * from here, so nothing may run before the static block finishes.
     */
    private static int[] intTable;
    private static String encodedIntTable;
    /**
     * Top-left corner of the menu block, recomputed in setup from the screen size and the item
     * size.
     */
    private int originX;
    private int originY;
    /**
     * Width and height of the whole menu block; setup swaps in smaller values on certain screen
     * sizes before originX and originY are derived from them.
     */
    private int itemWidth2;
    private int itemHeight;
    /**
     * Index into the GameMidlet world arrays for the current world, written through applySelection
     * and mirrored to the store under savedIndexKey.
     */
    private static int selectedIndex;
    private static String savedIndexKey;
    private static String savedLevelKey;
    /**
     * Raised while GameCanvas.messageTimer is positive and lowered by onShow once it reaches zero.
     */
    private static boolean flagPending;
    private static String firstRunKey;
    private static String titleText;
    private static String hintText;
    /**
     * The Button that the confirm key fires in handleInput; onShow points it at the grid entry for
     * selectedRow.
     */
    private static Button activeCommand;
    /**
     * Created once, on the first setup, and then shared by every instance because the fields are
     * static; the static block nulls them so that first setup builds them.
     */
    private static Button middleCommand;
    private static Button leftCommand;
    private static Button rightCommand;
    private static Button extraCommand;
    /**
     * Two rows of Buttons: the row at intTable[1] serves the menu without an account entry, the
     * row at intTable[2] serves the menu with one, and each row is as long as the matching
     * menuItems array.
     */
    private static Button[][] menuCommands;
    private static String[] menuItems;
    /**
     * Highlighted row, used as an index into both menuItems and the chosen menuCommands row, so it
     * must stay inside both.
     */
    private int selectedRow;
    private static String seenIntroKey;
    private static String guestPrefix;
    private static String timeZoneId;
    private static String timeLabelPrefix;
    private static String clockLabelPrefix;
    private static String exitCommandLabel;
    private static String backLabel;
    /**
     * Current credentials are stored; the pending pair holds a newly entered account until a
     * confirming action copies it over and saves it.
     */
    public static String playerName;
    public static String playerCode;
    public static String pendingName;
    public static String pendingCode;
    private static String playerNameKey;
    private static String playerCodeKey;

    static {
        // initStrings must run first because it produces encodedIntTable, which decodeIntTable
        // reads, and the store keys used just below.
        initStrings();
        decodeIntTable();
        playerName = RMS.loadString(playerNameKey);
        playerCode = RMS.loadString(playerCodeKey);
        pendingName = "";
        pendingCode = "";
        flagPending = intTable[1] != 0;
        middleCommand = null;
        leftCommand = null;
        extraCommand = null;
        rightCommand = null;
        activeCommand = null;
        menuCommands = null;
        // A missing record comes back as null; turning it into "" lets later code call equals and
        // startsWith on playerName and playerCode without null checks.
        if (playerName == null) {
            playerName = "";
        }
        if (playerCode == null) {
            playerCode = "";
        }
    }

    public static void selectWorld(int index) {
        // Saves the world name as well as the index so restoreSelection can find the same world by
        // name even if the list order changes.
        applySelection(index);
        RMS.saveString(savedLevelKey, GameMidlet.worldNames[selectedIndex]);
    }

    private static String padTwoDigits(int value) {
        // Adds one leading "0" below the intTable[15] threshold; if that threshold is above 7, a
        // value of 7 becomes "07" for the clock text.
        if (value < intTable[15]) return "0".concat(String.valueOf(value));
        return String.valueOf(value);
    }

    public static String buildRandomId() {
        String id = "";
        // Joins intTable[31] minus intTable[1] random numbers as decimal text with no separator,
        // so the id length varies with the size of each number; equal bounds give "".
        for (int k = intTable[1]; k < intTable[31]; k++) {
            String part = Integer.toString(Trig.randomRange(intTable[1],
                    intTable[35]));
            id = id + part;
        }
        return id;
    }

    // Each table entry is packed into four chars of the encoded string.
    private static void decodeIntTable() {
        String encoded = encodedIntTable;
        // Integer division drops any trailing one to three chars that do not make up a whole
        // entry.
        final int count = encoded.length() / 4;
        intTable = new int[count];
        for (int k = 0; k < count; ++k) {
            // Big-endian: the first of the four chars is the top byte, so chars 0, 0, 1, 2 give 1
            // * 256 + 2 = 258.
            intTable[k] = (encoded.charAt(k * 4) << 24) |
                    (encoded.charAt(k * 4 + 1) << 16) |
                    (encoded.charAt(k * 4 + 2) << 8) |
                    (encoded.charAt(k * 4 + 3));
        }
    }

    private static void initStrings() {
        // Each constant is rebuilt by unpackText; a failed checksum leaves that field as "".
        savedLevelKey = unpackText(new byte[] {
            });
        savedIndexKey = unpackText(new byte[] {
            });
        firstRunKey = unpackText(new byte[] {
            });
        titleText = unpackText(new byte[] {
            });
        hintText = unpackText(new byte[] {
            });
        seenIntroKey = unpackText(new byte[] {
            });
        guestPrefix = unpackText(new byte[] {
            });
        timeZoneId = unpackText(new byte[] {
            });
        timeLabelPrefix = unpackText(new byte[] {
            });
        clockLabelPrefix = unpackText(new byte[] {
            });
        exitCommandLabel = unpackText(new byte[] {
                58, 16, 106, -51, 47, 0, 51});
        backLabel = unpackText(new byte[] {
            });
        playerNameKey = unpackText(new byte[] {
            });
        playerCodeKey = unpackText(new byte[] {
            });
        // Must be set here, before decodeIntTable runs, because the static block calls that method
        // right after this one.
        encodedIntTable = unpackText(new byte[] {
                -56, -91, -38, 56, -103, -69, -6, -110, -79, -5, 90, -125, -112, -45, -116, -86, -37, 54, 87, 47, 106, -86, -27, 36, -31, -53, -118, 93, 96, 3, -68, -25, -85, 70, 7, 125, -70, 90, 21, 55, -117, -101, -6, 35, -2, -126, 108, 11, 123, -48, -73, 73, -54, 10, 10, 81, 1, 107, 42, 117, 0, 99, 28, 5, -21, -90, -25, -71, -39, 112, 117, -111, 113, 49, 26, -61, -66, 78, 66, 107, 27, -3, -22, 115, 42, -22, -92, 33, -95, 11, 74, -53, -96, -61, -15, -28, 83, 6, 71, -36, -71, 33, -43, 49, -84, -98, 0, 99, 112, -18, -31, 124, -69, 86, 119, 12, -118, 74, 5, 119, -63, -85, -22, 16, 64, 35, 92, 55, -117, 102, 39, 101, -38, 122, 53, -55, 49, 123, -38, 8, 16, 83, 12, 63, 91, -74, -41, -70, -22, 42, 101, -80, 97, 75, 10, -26, -32, -125, 60, 98, 43, -58, 117, -71, 58, -38, 126, 96, 81, 27, 88, 97, 78, -77, -20, -80, -17, 22, -73, -64, -119, 35, 105, 0
            });
    }

    public WorldSelectScreen() {
        // Starts at intTable[0], the same value restoreSelection falls back from and that onEvent
        // and paint compare selections against; setup later resets it to intTable[1].
        selectedRow = intTable[0];
    }

    @Override
    public final void setup() {
        // A negative int from the store counts as missing, so the first-run marker is written only
        // once.
        if (RMS.loadInt(firstRunKey) < 0) {
            RMS.saveInt(firstRunKey, intTable[1]);
        }
        World.worldHeight = GameCanvas.screenHeight;
        if (GameCanvas.layoutMode == intTable[3]) {
            GameCanvas.loadLayout(intTable[1]);
        } else {
            GameCanvas.loadLayout(TileMap.sizeCode);
        }
        super.setup();
        // Clears any action left over from the previous screen.
        if (World.pendingAction != null) {
            World.pendingAction = null;
        }
        // The current time modulo 9 gives a value from 0 to 8, which fits a byte; two values are
        // mapped to intTable[6] so they are never chosen.
        TileMap.sizeCode = ((byte) (System.currentTimeMillis() % 9));
        if (TileMap.sizeCode == intTable[4] ||
                TileMap.sizeCode == intTable[5]) {
            TileMap.sizeCode = ((byte) intTable[6]);
        }
        World.setActive(intTable[2] != 0);
        World.cameraX = intTable[7];
        itemWidth2 = intTable[8];
        itemHeight = intTable[9];
        // Either the listed width or a short screen switches to the compact item size.
        if (GameCanvas.screenWidth == intTable[10] ||
                GameCanvas.screenHeight <= intTable[11]) {
            itemWidth2 = intTable[12];
            itemHeight = intTable[13];
        }
        // The block is placed by dividing the screen size and the item size by the same
        // intTable[3]; if that divisor is 2, a width of 240 with items 160 wide gives 120 - 80 =
        // 40, centring the block.
        originX = GameCanvas.screenWidth / intTable[3] -
                itemWidth2 / intTable[3];
        originY = GameCanvas.screenHeight / intTable[3] -
                itemHeight / intTable[3];
        // Very short screens move the block up by intTable[15] more.
        if (GameCanvas.screenHeight <= intTable[14]) {
            originY -= intTable[15];
        }
        // This soft key reports to GameCanvas.instance rather than to this screen, so its action
        // is handled outside onEvent.
        softKeyRight = new Button(titleText, GameCanvas.instance,
                intTable[16], null);
        softKeyMiddle = new Button(hintText, this, intTable[17],
                null);
        softKeyLeft = null;
        selectedRow = intTable[1];
        // On wide touch screens the right soft key moves to intTable[19] past the centre line.
        if (GameCanvas.pointerEnabled && GameCanvas.screenWidth >= intTable[18]) {
            softKeyRight.posX = GameCanvas.screenWidth / intTable[3] + intTable[19];
        }
        if (middleCommand == null) {
            // Touch builds leave these labels empty, since a row is chosen by tapping it rather
            // than by a labelled key.
            middleCommand = new Button(
                    GameCanvas.pointerEnabled ? "" : StringTable.selectLabel,
                    this, intTable[20], null);
            leftCommand = new Button(
                    GameCanvas.pointerEnabled ? "" : StringTable.selectLabel,
                    this, intTable[21], null);
            rightCommand = new Button(
                    GameCanvas.pointerEnabled ? "" : StringTable.selectLabel,
                    this, intTable[22], null);
            extraCommand = new Button(
                    GameCanvas.pointerEnabled ? "" : StringTable.selectLabel,
                    this, intTable[23], null);
            menuCommands =
                    new Button[intTable[3]][];
            menuCommands[intTable[1]] = new Button[intTable[24]];
            menuCommands[intTable[1]][intTable[1]] = middleCommand;
            menuCommands[intTable[1]][intTable[2]] = leftCommand;
            menuCommands[intTable[1]][intTable[3]] = rightCommand;
            // The account row puts extraCommand first and shifts the other three down one place,
            // matching menuItems, which gains accountLabel at the front in the same case.
            menuCommands[intTable[2]] = new Button[intTable[6]];
            menuCommands[intTable[2]][intTable[1]] = extraCommand;
            menuCommands[intTable[2]][intTable[2]] = middleCommand;
            menuCommands[intTable[2]][intTable[3]] = leftCommand;
            menuCommands[intTable[2]][intTable[24]] = rightCommand;
        }
        // An account entry appears when either a saved or a pending name exists; its absence
        // shortens both menuItems and the grid row used elsewhere.
        if (playerName != null && !playerName.equals("") ||
                !pendingName.equals("")) {
            menuItems = new String[intTable[6]];
            menuItems[intTable[1]] = StringTable.accountLabel;
            menuItems[intTable[2]] = StringTable.primaryItemLabel;
            menuItems[intTable[3]] = StringTable.secondaryItemLabel;
            menuItems[intTable[24]] = StringTable.serverLabel;
        } else {
            menuItems = new String[intTable[24]];
            menuItems[intTable[1]] = StringTable.primaryItemLabel;
            menuItems[intTable[2]] = StringTable.secondaryItemLabel;
            menuItems[intTable[3]] = StringTable.serverLabel;
        }
        restoreSelection();
        // Writes a random id under seenIntroKey the first time only; later calls find it already
        // stored.
        if (RMS.loadString(seenIntroKey) == null) {
            RMS.saveString(seenIntroKey, buildRandomId());
        }
    }

    public static void restoreSelection() {
        // Name lookup takes priority: a stored name found in worldNames decides the index even if
        // the stored index disagrees.
        String saved = RMS.loadString(savedLevelKey);
        int index = intTable[0];
        if (saved != null && !saved.isEmpty()) {
            for (int j = intTable[1]; j < GameMidlet.worldNames.length; ++j) {
                if (GameMidlet.worldNames[j].equals(saved)) {
                    index = j;
                    break;
                }
            }
        }
        // The saved index is used only when no name matched and the starting value intTable[0] is
        // negative; it must lie from 0 to worldNames.length - intTable[2], otherwise intTable[1]
        // is chosen.
        if (index < 0) {
            if ((selectedIndex = RMS.loadInt(savedIndexKey)) >= 0 &&
                    selectedIndex <= GameMidlet.worldNames.length - intTable[2]) {
                index = selectedIndex;
            } else {
                index = intTable[1];
            }
        }
        applySelection(index);
    }

    public static boolean isGuest() {
        // A null name fails the first test and takes the second return; an empty or guest-prefixed
        // name takes the first.
        if (playerName != null &&
                (playerName.startsWith(guestPrefix) ||
                        playerName.equals(""))) {
            return intTable[2] != 0;
        }
        return intTable[1] != 0;
    }

    private static void applySelection(int index) {
        // Closes any open session first so the next connection uses the new host and port rather
        // than the old ones.
        if (AppState.getInstance().hasSession()) {
            AppState.getInstance().closeSession();
        }
        selectedIndex = index;
        RMS.saveInt(savedIndexKey, selectedIndex);
        // The index is not range-checked here; callers must pass a valid index into the parallel
        // worldHosts, worldPorts, worldCodes and worldMenuPositions arrays.
        GameMidlet.host = GameMidlet.worldHosts[selectedIndex];
        GameMidlet.port = GameMidlet.worldPorts[selectedIndex];
        GameMidlet.worldCode =
                GameMidlet.worldCodes[selectedIndex];
        // Reloads the string table after the world changes, so text built later comes from fresh
        // strings.
        StringTable.loadStrings(intTable[1]);
        if (GameCanvas.dialogBox != null) {
            // The dialog stores a menu position, not a world index, hence the mapping through
            // worldMenuPositions.
            GameCanvas.dialogBox.selectedIndex =
                    GameMidlet.worldMenuPositions[selectedIndex];
        }
    }

    @Override
    public final void onEvent(int actionId, Object sender) {
        // Ids from intTable[36] upward pick a world by its index.
        if (actionId >= intTable[36]) {
            if (AppState.getInstance().hasSession()) {
                AppState.getInstance().closeSession();
            }
            // Undoes the offset added when case 1002 built the list, so an id of intTable[36] + 2
            // chooses world 2.
            int levelIndex =
                    actionId - intTable[36];
            GameCanvas.dialogBox.reducedMode =
                    intTable[1] != 0;
            // Unlike applySelection, this path writes the connection fields and both store entries
            // directly, leaving selectedIndex and the string table as they were.
            GameMidlet.host = GameMidlet.worldHosts[levelIndex];
            GameMidlet.port =
                    GameMidlet.worldPorts[levelIndex];
            GameMidlet.worldCode = GameMidlet.worldCodes[levelIndex];
            RMS.saveInt(savedIndexKey, levelIndex);
            RMS.saveString(savedLevelKey, GameMidlet.worldNames[levelIndex]);
            GameCanvas.dialogBox.selectedIndex = levelIndex;
            return;
        }
        switch (actionId) {
            case 1002: {
                WorldSelectScreen self = this;
                SyncedList list = new SyncedList();
                // One Button per world in worldNames order, each with id k + intTable[36],
                // followed by a back Button with id intTable[40].
                for (int k = intTable[1]; k < GameMidlet.worldNames.length; ++k) {
                    list.addElement(new Button(GameMidlet.worldNames[k], self,
                            k + intTable[36], null));
                }
                list.addElement(new Button(backLabel, self, intTable[40],
                        null));
                GameCanvas.dialogBox.setItems(list);
                // The dialog cursor is set in advance only for key-driven builds, and only when
                // the stored index differs from intTable[0].
                if (RMS.loadInt(savedIndexKey) != intTable[0] &&
                        !GameCanvas.pointerEnabled) {
                    GameCanvas.dialogBox.selectedIndex =
                            GameMidlet.worldMenuPositions[RMS
                                    .loadInt(savedIndexKey)];
                }
                break;
            }
            case 2006: {
                ProfileListScreen.getInstance().show();
                break;
            }
            case 2007: {
                RecordMenu.getInstance().reloadAndShow();
                break;
            }
            case 1003: {
                // Pending credentials are promoted and saved before the packet is sent, so the
                // server receives the newly entered name and code.
                leaveScreen();
                if (!pendingName.equals("")) {
                    playerName = pendingName;
                    playerCode = pendingCode;
                    pendingName = "";
                    pendingCode = "";
                    RMS.saveString(playerNameKey, playerName);
                    RMS.saveString(playerCodeKey, playerCode);
                }
                PacketSender.getInstance().sendThreeStrings(playerName,
                        playerCode, MainMenuScreen.title);
                break;
            }
            case 1000: {
                // A guest who already has a name is asked to confirm; accepting sends intTable[37]
                // back here and cancelling sends intTable[38] to GameCanvas.instance.
                if (isGuest() && !playerName.equals("")) {
                    GameCanvas.showChoice(StringTable.confirmMessage,
                            new Button(StringTable.accountLabel, this,
                                    intTable[37], null),
                            new Button(StringTable.cancelLabel,
                                    GameCanvas.instance,
                                    intTable[38], null));
                    break;
                }
                leaveScreen();
                // Sends "-1" in place of a name, with exitCommandLabel as the second string.
                PacketSender.getInstance().sendThreeStrings(
                        "-1",
                        exitCommandLabel, MainMenuScreen.title);
                break;
            }
            case 10004: {
                GameCanvas.activeDialog = null;
                GameCanvas.mainMenu.open();
                break;
            }
            case 1001: {
                // The confirmation is skipped when a pending name exists, since a new account will
                // replace the guest.
                if (isGuest() && !playerName.equals("") &&
                        pendingName.equals("")) {
                    GameCanvas.showChoice(StringTable.confirmMessage,
                            new Button(StringTable.proceedLabel, this,
                                    intTable[39], null),
                            new Button(StringTable.cancelLabel,
                                    GameCanvas.instance,
                                    intTable[38], null));
                    break;
                }
                GameCanvas.mainMenu.open();
                break;
            }
            case 10001: {
                leaveScreen();
                // The "-1" packet goes out before the pending credentials are promoted, so it
                // never carries them; they are only saved for later use.
                PacketSender.getInstance().sendThreeStrings(
                        "-1",
                        exitCommandLabel, MainMenuScreen.title);
                if (!pendingName.equals("")) {
                    playerName = pendingName;
                    playerCode = pendingCode;
                    pendingName = "";
                    pendingCode = "";
                    RMS.saveString(playerNameKey, playerName);
                    RMS.saveString(playerCodeKey, playerCode);
                    break;
                }
                break;
            }
        }
    }

    private void leaveScreen() {
        // The version display is shown only when the app is not idle; the main menu is shown in
        // both cases.
        if (!AppState.getInstance().idle) {
            GameCanvas.showVersion(intTable[4]);
        }
        GameCanvas.showMainMenu();
    }

    @Override
    public final void handleInput() {
        // Moving up from the first row wraps to the last row of menuItems; moving down from the
        // last row wraps to the first.
        if (GameCanvas.keyLatched[intTable[3]] ||
                GameCanvas.keyLatched[intTable[6]]) {
            selectedRow -= intTable[2];
            if (selectedRow < 0) {
                selectedRow =
                        menuItems.length - intTable[2];
            }
        } else if (GameCanvas.keyLatched[intTable[29]] ||
                GameCanvas.keyLatched[intTable[5]]) {
            selectedRow += intTable[2];
            if (selectedRow >
                    menuItems.length - intTable[2]) {
                selectedRow = intTable[1];
            }
        }
        // The touch area starts intTable[15] inside the block's left edge and intTable[34] below
        // its top.
        if (GameCanvas.pointerDown && GameCanvas.pointerInScreen(
                originX + intTable[15],
                originY + intTable[34],
                itemWidth2 - intTable[15],
                intTable[8])) {
            if (GameCanvas.dragged) {
                // Row = distance below the area top divided by the row step; with a step of s, a
                // pointer 2.5 s below the top gives row 2 after integer division.
                selectedRow = (GameCanvas.pointerY -
                        (originY + intTable[34])) /
                        intTable[26];
            }
            // The grid row follows the same test that decides whether menuItems has an account
            // entry, so the tapped row and the fired Button match.
            if (playerName.equals("") &&
                    pendingName.equals("")) {
                if (selectedRow >= 0 &&
                        selectedRow < menuCommands[intTable[1]].length) {
                    menuCommands[intTable[1]][selectedRow]
                            .fireAction();
                }
            } else if (selectedRow >= 0 &&
                    selectedRow < menuCommands[intTable[2]].length) {
                menuCommands[intTable[2]][selectedRow]
                        .fireAction();
            }
        }
        // The latch is cleared after firing, so a held key fires activeCommand once rather than on
        // every call.
        if (GameCanvas.keyLatched[intTable[4]] &&
                activeCommand != null) {
            activeCommand.fireAction();
            GameCanvas.keyLatched[intTable[4]] =
                    intTable[1] != 0;
        }
        super.handleInput();
        // Keys are cleared after the base class has seen them, so none carries over into the next
        // call.
        GameCanvas.clearKeys();
    }

    @Override
    public final void onShow() {
        // Syncs the server selection with the runtime settings before the alarm check.
        RuntimeSettings.syncServerSelection();
        if (Settings.clockEnabled &&
                Settings.alarmHour >= 0 && Settings.clockTimer != null) {
            // On the first pass after the alarm is enabled, lastHour is seeded from computeHour
            // and alarmFired is set.
            if (!Settings.alarmFired) {
                Settings.alarmFired = intTable[2] != 0;
                Settings.lastHour =
                        Settings.computeHour(Settings.alarmHour,
                                Settings.alarmMinute);
            }
            Calendar cal = Calendar.getInstance();
            cal.setTimeZone(TimeZone.getTimeZone(timeZoneId));
            int currentHour = cal.get(intTable[4]);
            int currentMin = cal.get(intTable[30]);
            int currentSec = cal.get(intTable[31]);
            // Triggers when the stored value differs from the first calendar field and the current
            // time is at or past the alarm point; storing the new value stops it from triggering
            // again until that field changes.
            if (Settings.lastHour != currentHour &&
                    (currentMin > Settings.alarmHour ||
                            currentMin == Settings.alarmHour &&
                                    currentSec >= Settings.alarmMinute)) {
                Settings.lastHour = currentHour;
                Settings.alarmFired = intTable[1] != 0;
                GameEngine.stopRequested = intTable[1] != 0;
                GameEngine.pauseRequested = intTable[1] != 0;
                GameEngine.startWorker();
            }
        } else if (Settings.alarmFired) {
            Settings.alarmFired = intTable[1] != 0;
        }
        if (GameCanvas.messageTimer > 0) {
            flagPending = intTable[2] != 0;
            int msgTimer = GameCanvas.messageTimer;
            System.currentTimeMillis();
        } else if (flagPending) {
            flagPending = intTable[1] != 0;
        }
        // Chooses activeCommand from the same grid row that handleInput uses, keyed by
        // selectedRow.
        if (playerName.equals("") &&
                pendingName.equals("")) {
            if (selectedRow >= 0 &&
                    selectedRow < menuCommands[intTable[1]].length) {
                activeCommand = menuCommands[intTable[1]][selectedRow];
            }
        } else if (selectedRow >= 0 &&
                selectedRow < menuCommands[intTable[2]].length) {
            activeCommand = menuCommands[intTable[2]][selectedRow];
        }
        // The camera moves along by intTable[2] on each call and jumps back to intTable[7] after
        // passing intTable[24] screen widths beyond that start.
        World.cameraX += intTable[2];
        if (World.cameraX >
                GameCanvas.screenWidth * intTable[24] +
                        intTable[7]) {
            World.cameraX = intTable[7];
        }
        super.onShow();
    }

    @Override
    public final void paint(ScaledGraphics gfx) {
        gfx.setColor(intTable[1]);
        gfx.fillRect(intTable[1], intTable[1], GameCanvas.screenWidth,
                GameCanvas.screenHeight);
        if (MainMenuScreen.bannerImage != null) {
            // The banner is centred horizontally on GameCanvas.centerX and vertically around
            // originY + intTable[15].
            gfx.drawImage(MainMenuScreen.bannerImage,
                    GameCanvas.centerX -
                            MainMenuScreen.bannerImage.getWidth() / intTable[3],
                    originY + intTable[15] - MainMenuScreen.bannerImage.getHeight() /
                            intTable[3], intTable[1]);
        }
        // Key-driven builds move the dialog cursor off intTable[0] to intTable[1].
        if (!GameCanvas.pointerEnabled &&
                GameCanvas.dialogBox.selectedIndex == intTable[0]) {
            GameCanvas.dialogBox.selectedIndex = intTable[1];
        }
        int menuY = originY + intTable[25];
        // Each row gets a filled, framed box; the selected row is then painted again in the
        // highlight colour over the same box.
        for (int k = intTable[1]; k < menuItems.length; ++k) {
            gfx.setColor(MenuChrome.itemColor);
            gfx.fillRect(originX + intTable[15],
                    menuY + k * intTable[26], itemWidth2 - intTable[27],
                    intTable[28]);
            MenuChrome.drawFramedBox(originX + intTable[15],
                    menuY + k * intTable[26], itemWidth2 - intTable[27],
                    intTable[28], gfx);
            if (k == selectedRow) {
                gfx.setColor(MenuChrome.borderColorB);
                gfx.fillRect(originX + intTable[15],
                        menuY + k * intTable[26], itemWidth2 - intTable[27],
                        intTable[28]);
                MenuChrome.drawFramedBox(originX + intTable[15],
                        menuY + k * intTable[26], itemWidth2 - intTable[27],
                        intTable[28], gfx);
            }
            if (k < menuItems.length) {
                if (playerName.equals("") &&
                        pendingName.equals("")) {
                    // Without an account entry the server item sits at intTable[3], and its label
                    // is followed by the stored world name.
                    if (k == intTable[3]) {
                        // The stored index is read again on every paint and used directly as an
                        // array index, so it must be valid.
                        String info = GameMidlet.worldNames[RMS.loadInt(savedIndexKey)];
                        BitmapFont.fontRed.drawText(gfx,
                                menuItems[k] + info,
                                originX + itemWidth2 / intTable[3], menuY +
                                        k * intTable[26] +
                                        intTable[29], intTable[3]);
                    } else {
                        BitmapFont.fontRed.drawText(gfx,
                                menuItems[k], originX +
                                        itemWidth2 / intTable[3], menuY +
                                        k * intTable[26] +
                                        intTable[29], intTable[3]);
                    }
                } else if (k == 0) {
                    // Shows the pending name if there is one, otherwise the saved name, except
                    // that a guest-prefixed name adds nothing.
                    BitmapFont.fontRed.drawText(gfx,
                            menuItems[k] +
                                    (!pendingName.equals("") ?
                                            ": " + pendingName :
                                            playerName.startsWith(guestPrefix) ? "" :
                                                    ": " + playerName),
                            originX + itemWidth2 / intTable[3], menuY +
                                    k * intTable[26] +
                                    intTable[29], intTable[3]);
                } else if (k == intTable[24]) {
                    String info = GameMidlet.worldNames[RMS.loadInt(savedIndexKey)];
                    BitmapFont.fontRed.drawText(gfx,
                            menuItems[k] + info,
                            originX + itemWidth2 / intTable[3], menuY +
                                    k * intTable[26] +
                                    intTable[29], intTable[3]);
                } else {
                    BitmapFont.fontRed.drawText(gfx,
                            menuItems[k], originX +
                                    itemWidth2 / intTable[3], menuY +
                                    k * intTable[26] +
                                    intTable[29], intTable[3]);
                }
            }
        }
        if (GameCanvas.activeDialog == null) {
            MenuChrome.drawItemIndicators(gfx, softKeyMiddle,
                    softKeyLeft, softKeyRight);
        }
        // Drawn only after the alarm has fired and while no dialog is open.
        if (Settings.clockEnabled && Settings.alarmFired &&
                Settings.alarmHour >= 0 && GameCanvas.activeDialog == null) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeZone(TimeZone.getTimeZone(timeZoneId));
            // Shows the alarm as two padded fields and the current time in the same zone as three
            // padded fields, each value from padTwoDigits.
            String alarmText = padTwoDigits(Settings.alarmHour) +
                    ":" +
                    padTwoDigits(Settings.alarmMinute);
            String nowText = padTwoDigits(cal.get(intTable[30])) +
                    ":" +
                    padTwoDigits(cal.get(intTable[31])) +
                    ":" +
                    padTwoDigits(cal.get(intTable[32]));
            BitmapFont.fontJ.drawOutlinedText(gfx,
                    timeLabelPrefix.concat(String.valueOf(alarmText)),
                    intTable[4], intTable[4], intTable[1],
                    BitmapFont.fontK);
            BitmapFont.fontJ.drawOutlinedText(gfx,
                    clockLabelPrefix.concat(String.valueOf(nowText)),
                    intTable[4], intTable[33], intTable[1],
                    BitmapFont.fontK);
        }
        super.paint(gfx);
    }

    // Decodes a packed string; the last two bytes hold a checksum, and a mismatch yields "".
    private static String unpackText(byte[] obf) {
        // The last two bytes are the stored checksum and are not part of the text.
        final int len = obf.length - 2;
        final byte[] dec = new byte[len];
        final byte[] mask = new byte[] {};
        for (int i = 0; i < len; ++i) {
            dec[i] = (byte) ((obf[i] ^ ((i * 13) & 255) ^
                    (mask[(i * 7 + 3) & 0xF] & 255)) -
                    (mask[i & 0xF] & 255));
        }
        int crc = 0;
        // A rolling hash kept to 16 bits: decoded bytes 1 and 2 give 1, then 1 * 31 + 2 = 33.
        for (int i = 0; i < len; ++i) {
            crc = (crc * 31 + (dec[i] & 255)) & 65535;
        }
        // The stored checksum is read big-endian from the final two bytes, so 33 must be stored as
        // 0 followed by 33.
        if (crc != (((obf[len] & 255) << 8) | (obf[len + 1] & 255))) {
            return "";
        }
        try {
            // A decoding failure yields "", the same result as a checksum mismatch.
            return new String(dec, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

}
