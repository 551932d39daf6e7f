/*
 * Drives the game's start menu. It draws a vertical list of rows whose labels depend on whether a
 * player name is stored or staged, moves a highlight by keys or pointer, and routes chosen rows
 * and dialog buttons through onEvent, which sends login requests and picks server entries. The
 * static initializer decodes its strings and an int table from byte data, then loads the saved
 * name and code from RMS. show builds the soft keys, the shared item grid and the labels, and
 * restores the saved server choice. Each cleanup pass sets activeItem from selectedRow for
 * handleInput to fire, and runs an alarm check; applySelection copies the chosen entry's address,
 * port and tag into GameMidlet.
 */
package game10;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * As a Listener, this screen is the target of most MenuItems it builds, so their action codes come
 * back to onEvent.
 */
public final class MainMenuScreen extends MenuScreen3 implements Listener {
    private static int opCheck;
    private static MenuItem primaryItem;
    private static String headerLabel;
    private static int selectedIndex;
    private static MenuItem quaternaryItem;
    /**
     * Stored credentials loaded from RMS at class load. They are never null after the static
     * block, which lets the rest of the class call equals on them directly.
     */
    public static String playerCode;
    /**
     * The staged code that goes with pendingName. onEvent cases 1003 and 10001 move it into
     * playerCode and then clear it.
     */
    public static String pendingCode;
    private static String clockLabel;
    private static String alarmLabel;
    private static String constantsData;
    /**
     * Top-left of the menu block, computed in show. The render and the pointer hit test both
     * offset from it.
     */
    private int originX;
    /**
     * Relies on the static initializer having filled constants, which Java guarantees before any
     * instance is built. It starts at the constants[0] marker, and show resets it to constants[1].
     */
    private int selectedRow = constants[0];
    /**
     * Tracks whether GameCanvas.countdownSeconds was positive on the last cleanup pass.
     */
    private static boolean wasAlerting;
    private static String exitToken;
    private static MenuItem tertiaryItem;
    private static String backLabel;
    private static String lastLevelKey;
    private static String guestPrefix;
    private static String[] menuLabels;
    private static String timeZoneId;
    /**
     * Two rows of shared MenuItem objects. Row constants[1] holds the three actions for the
     * no-name menu and row constants[2] holds the four for the named menu, so the same item
     * objects appear in both rows at different positions.
     */
    private static MenuItem[][] menuGrid;
    public static String playerName;
    private int originY;
    private static String savedLevelKey;
    /**
     * Int table unpacked from constantsData by decodeConstants. Almost every index, size, colour
     * and action code in this class is read from it, so reordering it changes behaviour
     * everywhere.
     */
    private static int[] constants;
    private int itemHeight;
    private static MenuItem cancelItem;
    private static String firstRunKey;
    public static String pendingName;
    /**
     * Set on every cleanup pass to the grid item under selectedRow, and fired by handleInput when
     * the select key is latched.
     */
    private static MenuItem activeItem;
    private static String titleLabel;
    private static String initFlagKey;
    private static String codeKey;
    private static String nameKey;
    private int itemWidth;

    static {
        // Order matters here: initStrings produces constantsData and every key, decodeConstants
        // needs constantsData, and the RMS loads need nameKey and codeKey.
        MainMenuScreen.initStrings();
        MainMenuScreen.decodeConstants();
        MainMenuScreen.playerName = RMS.loadString(nameKey);
        MainMenuScreen.playerCode = RMS.loadString(codeKey);
        pendingName = "";
        pendingCode = "";
        // wasAlerting and the item fields are reset here, while cancelItem being null is what
        // makes show build the grid the first time.
        wasAlerting = constants[1] != 0;
        cancelItem = null;
        primaryItem = null;
        quaternaryItem = null;
        tertiaryItem = null;
        activeItem = null;
        menuGrid = null;
        // A missing RMS record comes back as null, and it is replaced with an empty string so
        // later equals and startsWith calls do not need null checks.
        if (MainMenuScreen.playerName == null) {
            MainMenuScreen.playerName = "";
        }
        if (MainMenuScreen.playerCode == null) {
            MainMenuScreen.playerCode = "";
        }
    }

    /**
     * Applies the choice, then also stores the entry's name under lastLevelKey, so
     * restoreSelection can find it by name even if the index order of levelNames changes. n must
     * be a valid index into the GameMidlet lists.
     */
    public static void chooseLevel(int n) {
        if (opCheck == opCheck) {
            MainMenuScreen.applySelection(n);
            RMS.saveString(lastLevelKey, GameMidlet.levelNames[MainMenuScreen.selectedIndex]);
            return;
        }
        n = opCheck;
    }

    private static String padTwoDigits(int n) {
        if (opCheck == opCheck) {
            // Values below constants[15] get a leading zero. For example, 7 becomes "07" when 7 is
            // below that bound, while a value at or above it is printed as is.
            if (n < constants[15]) {
                return "0".concat(String.valueOf(n));
            }
            return String.valueOf(n);
        }
        n = opCheck;
        throw null;
    }

    @Override
    public final void show() {
        if (opCheck == opCheck) {
            // A negative stored value is taken as first run and overwritten with constants[1], so
            // later shows leave the value alone.
            if (RMS.loadInt(firstRunKey) < 0) {
                RMS.saveInt(firstRunKey, constants[1]);
            }
            Board.viewHeight = GameCanvas.screenHeight;
            // The theme is picked from the current TileMap.mode before that mode is re-rolled
            // below, so the theme reflects the previous visit's mode.
            if (GameCanvas.layoutMode == constants[3]) {
                GameCanvas.setTheme(constants[1]);
            } else {
                GameCanvas.setTheme(TileMap.mode);
            }
            super.show();
            if (Board.pendingView != null) {
                Board.pendingView = null;
            }
            // The millisecond clock modulo 9 gives a mode from 0 to 8. For example, a time ending
            // in ...1234 ms gives 1234 % 9 = 1. The two values compared next are swapped for
            // constants[6].
            TileMap.mode = (byte)(System.currentTimeMillis() % 9L);
            if (TileMap.mode == constants[4] || TileMap.mode == constants[5]) {
                TileMap.mode = (byte)constants[6];
            }
            Board.setFlag(constants[2] != 0);
            Board.tickCounter = constants[7];
            this.itemWidth = constants[8];
            this.itemHeight = constants[9];
            // Narrow or short screens get the smaller item size from constants[12] and
            // constants[13] instead of the default.
            if (GameCanvas.screenWidth == constants[10] || GameCanvas.screenHeight <= constants[11]) {
                this.itemWidth = constants[12];
                this.itemHeight = constants[13];
            }
            // Both terms are divided by the same constants[3] divisor and subtracted. Integer
            // division rounds each term separately, so the block's position can be off by a pixel
            // from an exact centre.
            this.originX = GameCanvas.screenWidth / constants[3] - this.itemWidth / constants[3];
            this.originY = GameCanvas.screenHeight / constants[3] - this.itemHeight / constants[3];
            // Very short screens shift the block up by constants[15] so it fits under the banner.
            if (GameCanvas.screenHeight <= constants[14]) {
                this.originY -= constants[15];
            }
            // The right soft key sends its action code to GameCanvas.instance, while the left one
            // targets this screen's onEvent.
            this.rightItem = new MenuItem(headerLabel, GameCanvas.instance, constants[16], null);
            this.leftItem = new MenuItem(titleLabel, this, constants[17], null);
            this.topItem = null;
            this.selectedRow = constants[1];
            if (GameCanvas.hasPointer && GameCanvas.screenWidth >= constants[18]) {
                this.rightItem.x = GameCanvas.screenWidth / constants[3] + constants[19];
            }
            // The grid items are static, so they are built only once and reused by later shows and
            // later instances. On pointer devices their labels are empty strings.
            if (cancelItem == null) {
                cancelItem = new MenuItem(GameCanvas.hasPointer ? "" : StringTable.selectLabel, this, constants[20], null);
                primaryItem = new MenuItem(GameCanvas.hasPointer ? "" : StringTable.selectLabel, this, constants[21], null);
                tertiaryItem = new MenuItem(GameCanvas.hasPointer ? "" : StringTable.selectLabel, this, constants[22], null);
                quaternaryItem = new MenuItem(GameCanvas.hasPointer ? "" : StringTable.selectLabel, this, constants[23], null);
                menuGrid = new MenuItem[constants[3]][];
                menuGrid[constants[1]] = new MenuItem[constants[24]];
                MainMenuScreen.menuGrid[constants[1]][constants[1]] = cancelItem;
                MainMenuScreen.menuGrid[constants[1]][constants[2]] = primaryItem;
                MainMenuScreen.menuGrid[constants[1]][constants[3]] = tertiaryItem;
                menuGrid[constants[2]] = new MenuItem[constants[6]];
                MainMenuScreen.menuGrid[constants[2]][constants[1]] = quaternaryItem;
                MainMenuScreen.menuGrid[constants[2]][constants[2]] = cancelItem;
                MainMenuScreen.menuGrid[constants[2]][constants[3]] = primaryItem;
                MainMenuScreen.menuGrid[constants[2]][constants[24]] = tertiaryItem;
            }
            // Any non-empty stored or staged name selects the four-row menu with the continue row
            // first; otherwise the three-row menu is used. This test must stay the exact inverse
            // of the empty-name checks in handleInput, render and cleanup, or the label rows and
            // grid rows will go out of step.
            if (MainMenuScreen.playerName != null && !MainMenuScreen.playerName.equals("") || !pendingName.equals("")) {
                menuLabels = new String[constants[6]];
                MainMenuScreen.menuLabels[constants[1]] = StringTable.continueLabel;
                MainMenuScreen.menuLabels[constants[2]] = StringTable.loginLabel;
                MainMenuScreen.menuLabels[constants[3]] = StringTable.optionsLabel;
                MainMenuScreen.menuLabels[constants[24]] = StringTable.levelLabel;
            } else {
                menuLabels = new String[constants[24]];
                MainMenuScreen.menuLabels[constants[1]] = StringTable.loginLabel;
                MainMenuScreen.menuLabels[constants[2]] = StringTable.optionsLabel;
                MainMenuScreen.menuLabels[constants[3]] = StringTable.levelLabel;
            }
            // Restoring the selection also shuts down any live connection and repoints GameMidlet
            // at the stored server entry.
            MainMenuScreen.restoreSelection();
            // The init flag is seeded with a random code only when none is stored yet, so it stays
            // the same across later shows.
            if (RMS.loadString(initFlagKey) == null) {
                RMS.saveString(initFlagKey, randomCode());
            }
            return;
        }
        throw null;
    }

    public static boolean isGuest() {
        if (opCheck == opCheck) {
            // An empty name or one starting with guestPrefix counts as a guest and returns the
            // constants[2] flag; any other name returns the constants[1] flag. A null name also
            // falls through to constants[1].
            if (MainMenuScreen.playerName != null && (MainMenuScreen.playerName.startsWith(guestPrefix) || MainMenuScreen.playerName.equals(""))) {
                return constants[2] != 0;
            }
            return constants[1] != 0;
        }
        throw null;
    }

    @Override
    public final void onEvent(int n, Object object) {
        if (opCheck == opCheck) {
            // Codes at or above constants[36] come from the server-list items built in case 1002.
            // Each one carries its list index plus constants[36], so subtracting gives the index
            // back; for example, the item for index 2 sends 2 + constants[36].
            if (n >= constants[36]) {
                // Any open connection is closed first, because the address, port and tag it used
                // are about to change.
                if (ServerConnection.getInstance().isConnected()) {
                    ServerConnection.getInstance().shutdown();
                }
                n -= constants[36];
                GameCanvas.messageBox.active = constants[1] != 0;
                GameMidlet.activeAddress = GameMidlet.addressList[n];
                GameMidlet.activePort = GameMidlet.portList[n];
                GameMidlet.activeTag = GameMidlet.tagList[n];
                // The choice is saved both as an index and as a name, matching what applySelection
                // and chooseLevel store. Unlike applySelection, this branch sets the list
                // highlight to n directly rather than through menuPositions, and does not apply a
                // string variant.
                RMS.saveInt(savedLevelKey, n);
                RMS.saveString(lastLevelKey, GameMidlet.levelNames[n]);
                GameCanvas.messageBox.selectedIndex = n;
                return;
            }
            switch (n) {
                case 1000: {
                    // A guest with a non-empty name is asked to confirm first; the dialog's
                    // continue button sends constants[37] back here. Otherwise the login goes out
                    // right away with "-1" and exitToken in place of a name and code.
                    if (MainMenuScreen.isGuest() && !MainMenuScreen.playerName.equals("")) {
                        GameCanvas.showDialogWithButtons(StringTable.guestWarning, new MenuItem(StringTable.continueLabel, this, constants[37], null), new MenuItem(StringTable.cancelLabel, GameCanvas.instance, constants[38], null));
                        return;
                    }
                    this.prepareConnection();
                    GameSender.getInstance().sendLoginInfo("-1", exitToken, MenuScreen.title);
                    return;
                }
                case 1003: {
                    this.prepareConnection();
                    // Staged credentials replace the stored ones and are persisted before the
                    // login is sent, so the server receives the new name. With nothing staged, the
                    // existing name and code are sent unchanged.
                    if (!pendingName.equals("")) {
                        playerName = pendingName;
                        playerCode = pendingCode;
                        pendingName = "";
                        pendingCode = "";
                        RMS.saveString(nameKey, playerName);
                        RMS.saveString(codeKey, playerCode);
                    }
                    GameSender.getInstance().sendLoginInfo(playerName, playerCode, MenuScreen.title);
                    return;
                }
                case 1001: {
                    // The warning appears only for a guest with a non-empty name and nothing
                    // staged; its register button sends constants[39].
                    if (MainMenuScreen.isGuest() && !MainMenuScreen.playerName.equals("") && MainMenuScreen.pendingName.equals("")) {
                        GameCanvas.showDialogWithButtons(StringTable.guestWarning, new MenuItem(StringTable.registerLabel, this, constants[39], null), new MenuItem(StringTable.cancelLabel, GameCanvas.instance, constants[38], null));
                        return;
                    }
                    GameCanvas.mainMenu.show();
                    return;
                }
                case 1002: {
                    // Builds one item per entry in levelNames, plus a back item with code
                    // constants[40], and hands the list to the message box.
                    SyncVector syncVector = new SyncVector();
                    for (n = constants[1]; n < GameMidlet.levelNames.length; ++n) {
                        syncVector.addElement(new MenuItem(GameMidlet.levelNames[n], this, n + constants[36], null));
                    }
                    syncVector.addElement(new MenuItem(backLabel, this, constants[40], null));
                    GameCanvas.messageBox.setItems(syncVector);
                    // The highlight is preset from menuPositions only when a stored index exists
                    // and the device has no pointer. A stored value equal to the constants[0]
                    // marker skips this step.
                    if (RMS.loadInt(savedLevelKey) == constants[0]) return;
                    if (GameCanvas.hasPointer) return;
                    GameCanvas.messageBox.selectedIndex = GameMidlet.menuPositions[RMS.loadInt(savedLevelKey)];
                    return;
                }
                case 2006: {
                    EntryManager.getInstance().show();
                    return;
                }
                case 2007: {
                    EntryMenu.getInstance().refreshAfterChange();
                    return;
                }
                case 10001: {
                    this.prepareConnection();
                    // The placeholder login is sent before any staged credentials are promoted,
                    // the opposite order from case 1003, so this request never carries the staged
                    // name.
                    GameSender.getInstance().sendLoginInfo("-1", exitToken, MenuScreen.title);
                    if (pendingName.equals("")) return;
                    playerName = pendingName;
                    playerCode = pendingCode;
                    pendingName = "";
                    pendingCode = "";
                    RMS.saveString(nameKey, playerName);
                    RMS.saveString(codeKey, playerCode);
                    return;
                }
                case 10004: {
                    // The current overlay screen is cleared before the main menu is shown again.
                    GameCanvas.currentScreen = null;
                    GameCanvas.mainMenu.show();
                    return;
                }
                default: {
                    return;
                }
            }
        }
        n = opCheck;
        throw null;
    }

    @Override
    public final void handleInput() {
        if (opCheck == opCheck) {
            // Keys constants[3] or constants[6] move the highlight up, wrapping to the last row.
            // Only when neither is latched do constants[29] or constants[5] move it down, wrapping
            // to the first row, so pressing up and down together counts as up.
            if (!(GameCanvas.keyLatched[constants[3]] || GameCanvas.keyLatched[constants[6]])) {
                if (GameCanvas.keyLatched[constants[29]] || GameCanvas.keyLatched[constants[5]]) {
                    this.selectedRow += constants[2];
                    if (this.selectedRow > menuLabels.length - constants[2]) {
                        this.selectedRow = constants[1];
                    }
                }
            } else {
                this.selectedRow -= constants[2];
                if (this.selectedRow < 0) {
                    this.selectedRow = menuLabels.length - constants[2];
                }
            }
            // The hit box starts constants[34] below originY and is constants[8] tall. Its left
            // edge is inset by constants[15] and its width shrunk by the same amount.
            if (GameCanvas.keyPressed && GameCanvas.isPointerInside(this.originX + constants[15], this.originY + constants[34], this.itemWidth - constants[15], constants[8])) {
                if (GameCanvas.pointerDragged) {
                    // The row is the pointer's distance below the list top divided by the row
                    // pitch constants[26], using integer division. For example, a point 2.5
                    // pitches down gives row 2. Rows outside the grid are filtered by the bounds
                    // checks below.
                    this.selectedRow = (GameCanvas.pointerY - (this.originY + constants[34])) / constants[26];
                }
                // The empty-name test picks the grid row that matches the labels built in show, so
                // a tap fires the item shown on that row.
                if (MainMenuScreen.playerName.equals("") && pendingName.equals("")) {
                    if (this.selectedRow >= 0 && this.selectedRow < menuGrid[constants[1]].length) {
                        MainMenuScreen.menuGrid[constants[1]][this.selectedRow].dispatchAction();
                    }
                } else if (this.selectedRow >= 0 && this.selectedRow < menuGrid[constants[2]].length) {
                    MainMenuScreen.menuGrid[constants[2]][this.selectedRow].dispatchAction();
                }
            }
            // The latch is cleared after firing so the same press cannot trigger activeItem again
            // on the next pass.
            if (GameCanvas.keyLatched[constants[4]] && activeItem != null) {
                activeItem.dispatchAction();
                GameCanvas.keyLatched[constants[4]] = constants[1] != 0;
            }
            // The base class must see this pass's keys before clearKeys resets them.
            super.handleInput();
            GameCanvas.clearKeys();
            return;
        }
        throw null;
    }

    public static void restoreSelection() {
        if (opCheck == opCheck) {
            // A stored name is preferred over the stored index. The loop keeps the first entry in
            // levelNames that matches it exactly.
            String string = RMS.loadString(lastLevelKey);
            int n = constants[0];
            if (string != null && !string.isEmpty()) {
                for (int i = constants[1]; i < GameMidlet.levelNames.length; ++i) {
                    if (!GameMidlet.levelNames[i].equals(string)) continue;
                    n = i;
                    break;
                }
            }
            // The index fallback runs only while n is still negative, meaning no name matched and
            // the constants[0] marker is negative. A stored index outside 0 to length -
            // constants[2] is replaced by constants[1].
            if (n < 0) {
                MainMenuScreen.selectedIndex = RMS.loadInt(savedLevelKey);
                n = MainMenuScreen.selectedIndex >= 0 && MainMenuScreen.selectedIndex <= GameMidlet.levelNames.length - constants[2] ? MainMenuScreen.selectedIndex : constants[1];
            }
            MainMenuScreen.applySelection(n);
            return;
        }
        throw null;
    }

    private void prepareConnection() {
        if (opCheck == opCheck) {
            // When there is no connection, GameCanvas.reportScore is called with constants[4]
            // before the main menu is shown; an existing connection skips that call.
            if (!ServerConnection.getInstance().connected) {
                GameCanvas.reportScore(constants[4]);
            }
            GameCanvas.showMainMenu();
            return;
        }
        throw null;
    }

    // Each int is packed big-endian into four consecutive chars.
    private static void decodeConstants() {
        if (opCheck == opCheck) {
            String string = constantsData;
            // Any trailing chars beyond a multiple of four are ignored. For example, chars 0, 0,
            // 1, 2 pack to (1 << 8) | 2 = 258.
            int n = string.length() / 4;
            constants = new int[n];
            for (int i = 0; i < n; ++i) {
                MainMenuScreen.constants[i] = string.charAt(i * 4) << 24 | string.charAt(i * 4 + 1) << 16 | string.charAt(i * 4 + 2) << 8 | string.charAt(i * 4 + 3);
            }
            return;
        }
        throw null;
    }

    public static String randomCode() {
        if (opCheck == opCheck) {
            String string = "";
            // Builds the code by appending the decimal text of one random value per pass, from
            // constants[1] up to constants[31]. If the range reaches two-digit values, the total
            // length varies from call to call.
            for (int i = constants[1]; i < constants[31]; ++i) {
                String string2 = Integer.toString(TrigTables.randomRange(constants[1], constants[35]));
                string = string + string2;
            }
            return string;
        }
        throw null;
    }

    @Override
    public final void render(ScaledGraphics scaledGraphics) {
        if (opCheck == opCheck) {
            // The whole screen is cleared with colour constants[1] before anything else is drawn,
            // so nothing from the previous frame remains.
            scaledGraphics.setColor(constants[1]);
            scaledGraphics.fillRect(constants[1], constants[1], GameCanvas.screenWidth, GameCanvas.screenHeight);
            if (MenuScreen.bannerImage != null) {
                // The banner is centred horizontally on centerX and vertically on originY +
                // constants[15].
                scaledGraphics.drawImage(MenuScreen.bannerImage, GameCanvas.centerX - MenuScreen.bannerImage.getWidth() / constants[3], this.originY + constants[15] - MenuScreen.bannerImage.getHeight() / constants[3], constants[1]);
            }
            // On keypad devices, a message-box highlight still at the constants[0] marker is reset
            // to constants[1].
            if (!(GameCanvas.hasPointer || GameCanvas.messageBox.selectedIndex != constants[0])) {
                GameCanvas.messageBox.selectedIndex = constants[1];
            }
            // The first row's top is originY + constants[25], and each later row is constants[26]
            // lower. Every row is filled and framed in the item colour, and the selected row is
            // then painted over in the selected colour.
            int n = this.originY + constants[25];
            for (int i = constants[1]; i < menuLabels.length; ++i) {
                scaledGraphics.setColor(MenuRenderer.itemColor);
                scaledGraphics.fillRect(this.originX + constants[15], n + i * constants[26], this.itemWidth - constants[27], constants[28]);
                MenuRenderer.drawFrame(this.originX + constants[15], n + i * constants[26], this.itemWidth - constants[27], constants[28], scaledGraphics);
                if (i == this.selectedRow) {
                    scaledGraphics.setColor(MenuRenderer.selectedColor);
                    scaledGraphics.fillRect(this.originX + constants[15], n + i * constants[26], this.itemWidth - constants[27], constants[28]);
                    MenuRenderer.drawFrame(this.originX + constants[15], n + i * constants[26], this.itemWidth - constants[27], constants[28], scaledGraphics);
                }
                if (i >= menuLabels.length) continue;
                // In the three-row menu, the row at constants[3] appends the name of the server
                // entry stored under savedLevelKey.
                if (MainMenuScreen.playerName.equals("") && pendingName.equals("")) {
                    if (i == constants[3]) {
                        String string = GameMidlet.levelNames[RMS.loadInt(savedLevelKey)];
                        BitmapFont.fontMono.drawText(scaledGraphics, menuLabels[i] + string, this.originX + this.itemWidth / constants[3], n + i * constants[26] + constants[29], constants[3]);
                        continue;
                    }
                    BitmapFont.fontMono.drawText(scaledGraphics, menuLabels[i], this.originX + this.itemWidth / constants[3], n + i * constants[26] + constants[29], constants[3]);
                    continue;
                }
                // In the named menu, the first row shows ": " plus the staged name if there is
                // one. Otherwise it shows the stored name, unless that name begins with
                // guestPrefix, in which case no name is added.
                if (i == 0) {
                    String string = "";
                    if (!pendingName.equals("")) {
                        string = ": " + pendingName;
                    } else if (!playerName.startsWith(guestPrefix)) {
                        string = ": " + playerName;
                    }
                    BitmapFont.fontMono.drawText(scaledGraphics, menuLabels[i] + string, this.originX + this.itemWidth / constants[3], n + i * constants[26] + constants[29], constants[3]);
                    continue;
                }
                // The row at constants[24] appends the stored server entry's name. The stored
                // index is used directly, so it must be valid for levelNames.
                if (i == constants[24]) {
                    String string = GameMidlet.levelNames[RMS.loadInt(savedLevelKey)];
                    BitmapFont.fontMono.drawText(scaledGraphics, menuLabels[i] + string, this.originX + this.itemWidth / constants[3], n + i * constants[26] + constants[29], constants[3]);
                    continue;
                }
                BitmapFont.fontMono.drawText(scaledGraphics, menuLabels[i], this.originX + this.itemWidth / constants[3], n + i * constants[26] + constants[29], constants[3]);
            }
            // Soft-key icons are drawn only while no overlay screen is open.
            if (GameCanvas.currentScreen == null) {
                MenuRenderer.drawItemIcons(scaledGraphics, this.leftItem, this.topItem, this.rightItem);
            }
            // The alarm time and the current clock are drawn only when the alarm is both enabled
            // and active, has an hour set, and no overlay screen is open. The clock is read in the
            // timeZoneId zone, using the Calendar fields whose codes sit in constants[30] to
            // constants[32].
            if (Navigator.alarmEnabled && Navigator.alarmActive && Navigator.alarmHour >= 0 && GameCanvas.currentScreen == null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeZone(TimeZone.getTimeZone(timeZoneId));
                String string = MainMenuScreen.padTwoDigits(Navigator.alarmHour) + ":" + MainMenuScreen.padTwoDigits(Navigator.alarmMinute);
                String string3 = MainMenuScreen.padTwoDigits(calendar.get(constants[30])) + ":" + MainMenuScreen.padTwoDigits(calendar.get(constants[31])) + ":" + MainMenuScreen.padTwoDigits(calendar.get(constants[32]));
                String string2 = alarmLabel.concat(String.valueOf(string));
                BitmapFont.fontGlyphJ.drawTextWithShadow(scaledGraphics, string2, constants[4], constants[4], constants[1], BitmapFont.fontBoldK);
                string2 = clockLabel.concat(String.valueOf(string3));
                BitmapFont.fontGlyphJ.drawTextWithShadow(scaledGraphics, string2, constants[4], constants[33], constants[1], BitmapFont.fontBoldK);
            }
            // The base class draws last, so its output lies on top of the menu.
            super.render(scaledGraphics);
            return;
        }
        throw null;
    }

    private static void applySelection(int n) {
        if (opCheck == opCheck) {
            // A live connection is closed because the server details it used are about to be
            // replaced.
            if (ServerConnection.getInstance().isConnected()) {
                ServerConnection.getInstance().shutdown();
            }
            MainMenuScreen.selectedIndex = n;
            // n is used without a range check as an index into four parallel GameMidlet arrays, so
            // it must be valid for all of them.
            RMS.saveInt(savedLevelKey, MainMenuScreen.selectedIndex);
            GameMidlet.activeAddress = GameMidlet.addressList[MainMenuScreen.selectedIndex];
            GameMidlet.activePort = GameMidlet.portList[MainMenuScreen.selectedIndex];
            GameMidlet.activeTag = GameMidlet.tagList[MainMenuScreen.selectedIndex];
            StringTable.applyVariant(constants[1]);
            // The message box may not exist yet, for example when this runs from the static path
            // before GameCanvas sets it up, so the null check avoids using it early.
            if (GameCanvas.messageBox != null) {
                GameCanvas.messageBox.selectedIndex = GameMidlet.menuPositions[MainMenuScreen.selectedIndex];
            }
            return;
        }
        throw null;
    }

    private static void initStrings() {
        if (opCheck == opCheck) {
            // All keys and labels are decoded here once, at class load. constantsData is decoded
            // last, and decodeConstants reads it right after.
            lastLevelKey = MainMenuScreen.decodeBytes(new byte[]{});
            savedLevelKey = MainMenuScreen.decodeBytes(new byte[]{});
            firstRunKey = MainMenuScreen.decodeBytes(new byte[]{});
            headerLabel = MainMenuScreen.decodeBytes(new byte[]{});
            titleLabel = MainMenuScreen.decodeBytes(new byte[]{});
            initFlagKey = MainMenuScreen.decodeBytes(new byte[]{});
            guestPrefix = MainMenuScreen.decodeBytes(new byte[]{});
            timeZoneId = MainMenuScreen.decodeBytes(new byte[]{});
            alarmLabel = MainMenuScreen.decodeBytes(new byte[]{});
            clockLabel = MainMenuScreen.decodeBytes(new byte[]{});
            // Array slots that are never assigned keep Java's default value of zero.
            byte[] arrby = new byte[7];
            arrby[0] = 58;
            arrby[1] = 16;
            arrby[2] = 106;
            arrby[3] = -51;
            arrby[4] = 47;
            arrby[6] = 51;
            exitToken = MainMenuScreen.decodeBytes(arrby);
            backLabel = MainMenuScreen.decodeBytes(new byte[]{});
            nameKey = MainMenuScreen.decodeBytes(new byte[]{});
            codeKey = MainMenuScreen.decodeBytes(new byte[]{});
            byte[] arrby2 = new byte[184];
            arrby2[0] = -56;
            arrby2[1] = -91;
            arrby2[2] = -38;
            arrby2[3] = 56;
            arrby2[4] = -103;
            arrby2[5] = -69;
            arrby2[6] = -6;
            arrby2[7] = -110;
            arrby2[8] = -79;
            arrby2[9] = -5;
            arrby2[10] = 90;
            arrby2[11] = -125;
            arrby2[12] = -112;
            arrby2[13] = -45;
            arrby2[14] = -116;
            arrby2[15] = -86;
            arrby2[16] = -37;
            arrby2[17] = 54;
            arrby2[18] = 87;
            arrby2[19] = 47;
            arrby2[20] = 106;
            arrby2[21] = -86;
            arrby2[22] = -27;
            arrby2[23] = 36;
            arrby2[24] = -31;
            arrby2[25] = -53;
            arrby2[26] = -118;
            arrby2[27] = 93;
            arrby2[28] = 96;
            arrby2[29] = 3;
            arrby2[30] = -68;
            arrby2[31] = -25;
            arrby2[32] = -85;
            arrby2[33] = 70;
            arrby2[34] = 7;
            arrby2[35] = 125;
            arrby2[36] = -70;
            arrby2[37] = 90;
            arrby2[38] = 21;
            arrby2[39] = 55;
            arrby2[40] = -117;
            arrby2[41] = -101;
            arrby2[42] = -6;
            arrby2[43] = 35;
            arrby2[44] = -2;
            arrby2[45] = -126;
            arrby2[46] = 108;
            arrby2[47] = 11;
            arrby2[48] = 123;
            arrby2[49] = -48;
            arrby2[50] = -73;
            arrby2[51] = 73;
            arrby2[52] = -54;
            arrby2[53] = 10;
            arrby2[54] = 10;
            arrby2[55] = 81;
            arrby2[56] = 1;
            arrby2[57] = 107;
            arrby2[58] = 42;
            arrby2[59] = 117;
            arrby2[61] = 99;
            arrby2[62] = 28;
            arrby2[63] = 5;
            arrby2[64] = -21;
            arrby2[65] = -90;
            arrby2[66] = -25;
            arrby2[67] = -71;
            arrby2[68] = -39;
            arrby2[69] = 112;
            arrby2[70] = 117;
            arrby2[71] = -111;
            arrby2[72] = 113;
            arrby2[73] = 49;
            arrby2[74] = 26;
            arrby2[75] = -61;
            arrby2[76] = -66;
            arrby2[77] = 78;
            arrby2[78] = 66;
            arrby2[79] = 107;
            arrby2[80] = 27;
            arrby2[81] = -3;
            arrby2[82] = -22;
            arrby2[83] = 115;
            arrby2[84] = 42;
            arrby2[85] = -22;
            arrby2[86] = -92;
            arrby2[87] = 33;
            arrby2[88] = -95;
            arrby2[89] = 11;
            arrby2[90] = 74;
            arrby2[91] = -53;
            arrby2[92] = -96;
            arrby2[93] = -61;
            arrby2[94] = -15;
            arrby2[95] = -28;
            arrby2[96] = 83;
            arrby2[97] = 6;
            arrby2[98] = 71;
            arrby2[99] = -36;
            arrby2[100] = -71;
            arrby2[101] = 33;
            arrby2[102] = -43;
            arrby2[103] = 49;
            arrby2[104] = -84;
            arrby2[105] = -98;
            arrby2[107] = 99;
            arrby2[108] = 112;
            arrby2[109] = -18;
            arrby2[110] = -31;
            arrby2[111] = 124;
            arrby2[112] = -69;
            arrby2[113] = 86;
            arrby2[114] = 119;
            arrby2[115] = 12;
            arrby2[116] = -118;
            arrby2[117] = 74;
            arrby2[118] = 5;
            arrby2[119] = 119;
            arrby2[120] = -63;
            arrby2[121] = -85;
            arrby2[122] = -22;
            arrby2[123] = 16;
            arrby2[124] = 64;
            arrby2[125] = 35;
            arrby2[126] = 92;
            arrby2[127] = 55;
            arrby2[128] = -117;
            arrby2[129] = 102;
            arrby2[130] = 39;
            arrby2[131] = 101;
            arrby2[132] = -38;
            arrby2[133] = 122;
            arrby2[134] = 53;
            arrby2[135] = -55;
            arrby2[136] = 49;
            arrby2[137] = 123;
            arrby2[138] = -38;
            arrby2[139] = 8;
            arrby2[140] = 16;
            arrby2[141] = 83;
            arrby2[142] = 12;
            arrby2[143] = 63;
            arrby2[144] = 91;
            arrby2[145] = -74;
            arrby2[146] = -41;
            arrby2[147] = -70;
            arrby2[148] = -22;
            arrby2[149] = 42;
            arrby2[150] = 101;
            arrby2[151] = -80;
            arrby2[152] = 97;
            arrby2[153] = 75;
            arrby2[154] = 10;
            arrby2[155] = -26;
            arrby2[156] = -32;
            arrby2[157] = -125;
            arrby2[158] = 60;
            arrby2[159] = 98;
            arrby2[160] = 43;
            arrby2[161] = -58;
            arrby2[162] = 117;
            arrby2[163] = -71;
            arrby2[164] = 58;
            arrby2[165] = -38;
            arrby2[166] = 126;
            arrby2[167] = 96;
            arrby2[168] = 81;
            arrby2[169] = 27;
            arrby2[170] = 88;
            arrby2[171] = 97;
            arrby2[172] = 78;
            arrby2[173] = -77;
            arrby2[174] = -20;
            arrby2[175] = -80;
            arrby2[176] = -17;
            arrby2[177] = 22;
            arrby2[178] = -73;
            arrby2[179] = -64;
            arrby2[180] = -119;
            arrby2[181] = 35;
            arrby2[182] = 105;
            constantsData = MainMenuScreen.decodeBytes(arrby2);
            return;
        }
        throw null;
    }

    @Override
    public final void cleanup() {
        if (opCheck == opCheck) {
            // The session is saved first on every pass.
            SessionGate.saveSession();
            // A configured alarm is armed if it is not active yet, storing the day Navigator.dayOf
            // returns for its hour and minute.
            if (Navigator.alarmEnabled && Navigator.alarmHour >= 0 && Navigator.alarmData != null) {
                if (!Navigator.alarmActive) {
                    Navigator.alarmActive = constants[2] != 0;
                    Navigator.alarmDay = Navigator.dayOf(Navigator.alarmHour, Navigator.alarmMinute);
                }
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeZone(TimeZone.getTimeZone(timeZoneId));
                int n = calendar.get(constants[4]);
                int n2 = calendar.get(constants[30]);
                int n3 = calendar.get(constants[31]);
                // The alarm fires only when the current day, from the Calendar field at
                // constants[4], differs from alarmDay and the time has reached the alarm time. For
                // example, with an alarm at 07:30 and a time of 07:45 on a new day, it fires and
                // stores today, so later passes that same day do not fire it again.
                if (Navigator.alarmDay != n && (n2 > Navigator.alarmHour || n2 == Navigator.alarmHour && n3 >= Navigator.alarmMinute)) {
                    Navigator.alarmDay = n;
                    Navigator.alarmActive = constants[1] != 0;
                    // Firing sets the AppController paused and stopped flags from constants[1] and
                    // starts its worker.
                    AppController.paused = constants[1] != 0;
                    AppController.stopped = constants[1] != 0;
                    AppController.startWorker();
                }
            } else if (Navigator.alarmActive) {
                Navigator.alarmActive = constants[1] != 0;
            }
            if (GameCanvas.countdownSeconds > 0) {
                wasAlerting = constants[2] != 0;
                int n = GameCanvas.countdownSeconds;
                long l = System.currentTimeMillis();
            } else if (wasAlerting) {
                wasAlerting = constants[1] != 0;
            }
            // activeItem is taken from the same grid row handleInput uses, chosen by the same
            // empty-name test, so the select key fires the highlighted row.
            if (MainMenuScreen.playerName.equals("") && pendingName.equals("")) {
                if (this.selectedRow >= 0 && this.selectedRow < menuGrid[constants[1]].length) {
                    activeItem = MainMenuScreen.menuGrid[constants[1]][this.selectedRow];
                }
            } else if (this.selectedRow >= 0 && this.selectedRow < menuGrid[constants[2]].length) {
                activeItem = MainMenuScreen.menuGrid[constants[2]][this.selectedRow];
            }
            // tickCounter rises by constants[2] on each pass and returns to constants[7] once it
            // passes screenWidth times constants[24] plus constants[7].
            if ((Board.tickCounter += constants[2]) > GameCanvas.screenWidth * constants[24] + constants[7]) {
                Board.tickCounter = constants[7];
            }
            super.cleanup();
            return;
        }
        throw null;
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum of the decoded text.
    private static String decodeBytes(byte[] arrby) {
        if (opCheck == opCheck) {
            // The last two bytes are a trailer, so an input of length L yields L - 2 text bytes.
            int n = arrby.length - 2;
            byte[] arrby2 = new byte[n];
            byte[] arrby3 = new byte[]{};
            for (int i = 0; i < n; ++i) {
                // Each output byte is the input byte XORed with i * 13 and one key byte, minus a
                // second key byte, all taken modulo 256.
                arrby2[i] = (byte)((arrby[i] & 255 ^ i * 13 & 255 ^ arrby3[i * 7 + 3 & 15] & 255) - (arrby3[i & 15] & 255) & 255);
            }
            int n2 = 0;
            for (int i = 0; i < n; ++i) {
                // Rolling hash kept to 16 bits. For example, decoded bytes 65 and 66 give 65, then
                // 65 * 31 + 66 = 2081.
                n2 = n2 * 31 + (arrby2[i] & 255) & 65535;
            }
            // The trailer is read big-endian. Continuing the example, 2081 would be stored as the
            // bytes 8 and 33.
            int n3 = (arrby[n] & 255) << 8 | arrby[n + 1] & 255;
            // A checksum mismatch, or a decoding failure below, yields an empty string rather than
            // an exception.
            if (n2 != n3) return "";
            try {
                String string = new String(arrby2, 0, n, "UTF-8");
                return string;
            }
            catch (Exception e) {
                return "";
            }
        }
        throw null;
    }
}
