/*
 * Runs the start menu, where the player can play, log in, pick a server and, once an account name
 * is known, open an account row first. enter() sizes and centres the panel, builds the shared
 * MenuItem rows once, and picks a label array by login state; onRefresh turns the selection into
 * selectedItem, handleInput moves the selection or fires an item, and onEvent carries out each
 * action. A server choice copies host, port and option from GameMidlet's parallel level arrays and
 * stores the choice through RMS. The static initializer must fill the strings and the numbers pool
 * before anything else runs, because every key, label and constant here reads from them.
 */
package game3;

import java.util.Calendar;
import java.util.TimeZone;

public final class LevelMenu extends BattleScreen2 implements Listener {
    // Only read by self-comparisons that never hold.
    private static int guard;
    /**
     * Every numeric constant in the class is an index into this pool, so changing the pool's data
     * changes the layout, the key codes and the action codes together.
     */
    private static int[] numbers;
    private static String numberPoolData;
    private static String serverNameKey;
    private static String serverIndexKey;
    private static String defaultFlagKey;
    private static String rightKeyLabel;
    private static String leftKeyLabel;
    private static String deviceCodeKey;
    private static String guestPrefix;
    private static String timeZoneId;
    private static String scheduleLabel;
    private static String clockLabel;
    private static String guestPassword;
    private static String closeLabel;
    private static String userNameKey;
    private static String passwordKey;
    /**
     * After the static initializer, a missing stored value becomes "", so the equals("") tests in
     * render and handleInput do not meet null from storage.
     */
    public static String userName;
    public static String password;
    /**
     * Staged credentials that cases 1003 and 10001 commit into userName and password and write to
     * RMS; "" means nothing is pending.
     */
    public static String pendingUserName;
    public static String pendingPassword;
    private static boolean wasTimerRunning;
    /**
     * The index last given to applyServer, into GameMidlet's level arrays.
     */
    private static int serverIndex;
    /**
     * The highlighted row; it indexes both labels and the chosen menuRows row set, so the two must
     * have the same length.
     */
    private int selection = numbers[0];
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;
    private static MenuItem playItem;
    private static MenuItem loginItem;
    private static MenuItem serverItem;
    private static MenuItem accountItem;
    /**
     * onRefresh sets this from selection on each refresh, and handleInput fires it when the
     * confirm key is pressed.
     */
    private static MenuItem selectedItem;
    private static String[] labels;
    // Rows without a stored account first, rows with one second.
    private static MenuItem[][] menuRows;

    /**
     * applyServer stores the index, and this also stores the level id by name, so restoreLastLevel
     * can find the same server by name first.
     */
    public static void selectServer(int index) {
        if (guard != guard) {
        }
        applyServer(index);
        RMS.write(serverNameKey, GameMidlet.levelIds[serverIndex]);
    }

    /**
     * Any value below the bound numbers[15] gets a "0" prefix, so 7 becomes "07" when the bound is
     * above 7, and values at or above it print unchanged.
     */
    private static String twoDigits(int value) {
        if (guard != guard) {
        }
        if (value < numbers[15]) {
            return "0".concat(String.valueOf(value));
        } else {
            return String.valueOf(value);
        }
    }

    @Override
    public final void enter() {
        if (guard != guard) {
        }
        // Writes the default only when the stored int reads as negative, so a value set earlier is
        // kept.
        if (RMS.readInt(defaultFlagKey) < 0) {
            RMS.writeInt(defaultFlagKey, numbers[1]);
        }

        world.viewHeight = canvas.screenHeight;
        if (canvas.currentStage == numbers[3]) {
            canvas.loadStage(numbers[1]);
        } else {
            canvas.loadStage(TileMap.soundVolume);
        }

        super.enter();
        if (world.overlay != null) {
            world.overlay = null;
        }

        // A value modulo 9 lies in 0 to 8; the two pool values checked next are replaced by a
        // third one.
        TileMap.soundVolume = (byte)((int)(System.currentTimeMillis() % 9L));
        if (TileMap.soundVolume == numbers[4] || TileMap.soundVolume == numbers[5]) {
            TileMap.soundVolume = (byte)numbers[6];
        }

        world.setActive(numbers[2] != 0);
        world.scrollX = numbers[7];
        panelWidth = numbers[8];
        panelHeight = numbers[9];
        // Narrow or short screens get a smaller panel than the default size.
        if (canvas.screenWidth == numbers[10] || canvas.screenHeight <= numbers[11]) {
            panelWidth = numbers[12];
            panelHeight = numbers[13];
        }

        // Centres the panel as half the screen minus half the panel; each term is truncated on its
        // own by integer division.
        panelX = canvas.screenWidth / numbers[3] - panelWidth / numbers[3];
        panelY = canvas.screenHeight / numbers[3] - panelHeight / numbers[3];
        if (canvas.screenHeight <= numbers[14]) {
            panelY -= numbers[15];
        }

        // The right soft key goes to the canvas and the left one to this screen, so onEvent
        // receives only the left key's action code.
        rightKey = new MenuItem(rightKeyLabel, canvas.instance, numbers[16], null);
        leftKey = new MenuItem(leftKeyLabel, this, numbers[17], null);
        centerKey = null;
        selection = numbers[1];
        if (canvas.hasTouch && canvas.screenWidth >= numbers[18]) {
            rightKey.posX = canvas.screenWidth / numbers[3] + numbers[19];
        }

        // The items are static, so they are built on the first enter only and reused later; on
        // touch screens their text is empty because render draws the row text itself.
        if (playItem == null) {
            playItem = new MenuItem(canvas.hasTouch ? "" : StringTable.itemText, this, numbers[20], null);
            loginItem = new MenuItem(canvas.hasTouch ? "" : StringTable.itemText, this, numbers[21], null);
            serverItem = new MenuItem(canvas.hasTouch ? "" : StringTable.itemText, this, numbers[22], null);
            accountItem = new MenuItem(canvas.hasTouch ? "" : StringTable.itemText, this, numbers[23], null);
            // The second row set puts accountItem first and then repeats play, login and server,
            // so index n in the first set matches index n+1 in the second, the same way the two
            // label arrays line up.
            menuRows = new MenuItem[numbers[3]][];
            menuRows[numbers[1]] = new MenuItem[numbers[24]];
            menuRows[numbers[1]][numbers[1]] = playItem;
            menuRows[numbers[1]][numbers[2]] = loginItem;
            menuRows[numbers[1]][numbers[3]] = serverItem;
            menuRows[numbers[2]] = new MenuItem[numbers[6]];
            menuRows[numbers[2]][numbers[1]] = accountItem;
            menuRows[numbers[2]][numbers[2]] = playItem;
            menuRows[numbers[2]][numbers[3]] = loginItem;
            menuRows[numbers[2]][numbers[24]] = serverItem;
        }

        // This reads as (userName is non-null and non-empty) or pendingUserName is non-empty;
        // pendingUserName is never null because the static initializer sets it to "".
        if (userName != null && !userName.equals("") || !pendingUserName.equals("")) {
            labels = new String[numbers[6]];
            labels[numbers[1]] = StringTable.accountLabel;
            labels[numbers[2]] = StringTable.playLabel;
            labels[numbers[3]] = StringTable.loginLabel;
            labels[numbers[24]] = StringTable.serverLabel;
        } else {
            labels = new String[numbers[24]];
            labels[numbers[1]] = StringTable.playLabel;
            labels[numbers[2]] = StringTable.loginLabel;
            labels[numbers[3]] = StringTable.serverLabel;
        }

        restoreLastLevel();
        // The device code is generated and stored only once; later entries keep the stored value.
        if (RMS.read(deviceCodeKey) == null) {
            RMS.write(deviceCodeKey, generateCode());
        }

    }

    /**
     * Returns true for an empty name or one starting with guestPrefix, and false for null or any
     * other name.
     */
    public static boolean isGuestSession() {
        if (guard != guard) {
        }
        if (userName != null && (userName.startsWith(guestPrefix) || userName.equals(""))) {
            return numbers[2] != 0;
        } else {
            return numbers[1] != 0;
        }
    }

    @Override
    public final void onEvent(int action, Object data) {
        if (guard != guard) {
        }
        // Codes at or above numbers[36] come from the server list built in case 1002 as i +
        // numbers[36], so subtracting the base gives the level index back. This branch sets host,
        // port, option and both RMS keys itself, and leaves the static serverIndex and the locale
        // as they were.
        if (action >= numbers[36]) {
            if (NetworkConnection.getInstance().isConnected()) {
                NetworkConnection.getInstance().shutdown();
            }

            int index = action - numbers[36];
            canvas.messageBox.open = numbers[1] != 0;
            GameMidlet.serverHost = GameMidlet.levelNames[index];
            GameMidlet.serverPort = GameMidlet.levelValues[index];
            GameMidlet.serverOption = GameMidlet.levelTypes[index];
            RMS.writeInt(serverIndexKey, index);
            RMS.write(serverNameKey, GameMidlet.levelIds[index]);
            canvas.messageBox.selectedIndex = index;
        } else {
            switch (action) {
                case 1000:
                    // A guest with a non-empty name is asked to confirm first; in every other case
                    // the menu connects if needed and sends the "-1" guest login.
                    if (isGuestSession() && !userName.equals("")) {
                        canvas.showTwoButtons(StringTable.promptText, new MenuItem(StringTable.accountLabel, this, numbers[37], null), new MenuItem(StringTable.cancelLabel, canvas.instance, numbers[38], null));
                    } else {
                        this.exitToMenu();
                        ServerSender.getInstance().sendThreeStrings("-1", guestPassword, GameMenuScreen.menuTitle);
                    }
                    break;
                case 1001:
                    // The prompt appears only for a guest with a name and no pending account;
                    // otherwise the game screen opens at once.
                    if (isGuestSession() && !userName.equals("") && pendingUserName.equals("")) {
                        canvas.showTwoButtons(StringTable.promptText, new MenuItem(StringTable.confirmLabel, this, numbers[39], null), new MenuItem(StringTable.cancelLabel, canvas.instance, numbers[38], null));
                    } else {
                        canvas.gameScreen.enter();
                    }
                    break;
                case 1002:
                    // Lists every level id followed by a close entry; when the stored index is not
                    // numbers[0] and the screen has no touch, the list preselects the matching
                    // position through levelOrder.
                    SyncVector items = new SyncVector();

                    for(int i = numbers[1]; i < GameMidlet.levelIds.length; ++i) {
                        items.addElement(new MenuItem(GameMidlet.levelIds[i], this, i + numbers[36], null));
                    }

                    items.addElement(new MenuItem(closeLabel, this, numbers[40], null));
                    canvas.messageBox.setItems(items);
                    if (RMS.readInt(serverIndexKey) != numbers[0] && !canvas.hasTouch) {
                        canvas.messageBox.selectedIndex = GameMidlet.levelOrder[RMS.readInt(serverIndexKey)];
                    }
                    break;
                case 1003:
                    this.exitToMenu();
                    // Pending credentials are committed before the send, so the login uses the new
                    // account and RMS keeps it for the next start.
                    if (!pendingUserName.equals("")) {
                        userName = pendingUserName;
                        password = pendingPassword;
                        pendingUserName = "";
                        pendingPassword = "";
                        RMS.write(userNameKey, userName);
                        RMS.write(passwordKey, password);
                    }

                    ServerSender.getInstance().sendThreeStrings(userName, password, GameMenuScreen.menuTitle);
                    break;
                case 2006:
                    EntryMenu2.getInstance().show();
                    break;
                case 2007:
                    EntryMenu.getInstance().reload();
                    break;
                case 10001:
                    this.exitToMenu();
                    // The guest login is sent first and the pending credentials are committed
                    // after it, so they are stored for later use but not used in this send.
                    ServerSender.getInstance().sendThreeStrings("-1", guestPassword, GameMenuScreen.menuTitle);
                    if (!pendingUserName.equals("")) {
                        userName = pendingUserName;
                        password = pendingPassword;
                        pendingUserName = "";
                        pendingPassword = "";
                        RMS.write(userNameKey, userName);
                        RMS.write(passwordKey, password);
                    }
                    break;
                // The last case, with no break; it clears the overlay screen before entering the
                // game screen.
                case 10004:
                    canvas.activeScreen = null;
                    canvas.gameScreen.enter();
            }
        }

    }

    @Override
    public final void handleInput() {
        if (guard != guard) {
        }
        // One key pair moves up and another moves down, each with wraparound: with four labels,
        // moving down from 3 gives 0 and moving up from 0 gives 3.
        if (!canvas.keyPressedFlags[numbers[3]] && !canvas.keyPressedFlags[numbers[6]]) {
            if (canvas.keyPressedFlags[numbers[29]] || canvas.keyPressedFlags[numbers[5]]) {
                selection += numbers[2];
                if (selection > labels.length - numbers[2]) {
                    selection = numbers[1];
                }
            }
        } else {
            selection -= numbers[2];
            if (selection < 0) {
                selection = labels.length - numbers[2];
            }
        }

        // When dragging, the row is the pointer's offset below the list top divided by the row
        // pitch numbers[26], so an offset of 2.5 pitches picks row 2. The row set is chosen by
        // login state, and an index outside the set fires nothing.
        if (canvas.keyDown1 && canvas.pointerInRect(panelX + numbers[15], panelY + numbers[34], panelWidth - numbers[15], numbers[8])) {
            if (canvas.dragged) {
                selection = (canvas.pointerY - (panelY + numbers[34])) / numbers[26];
            }

            if (userName.equals("") && pendingUserName.equals("")) {
                if (selection >= 0 && selection < menuRows[numbers[1]].length) {
                    menuRows[numbers[1]][selection].fireAction();
                }
            } else if (selection >= 0 && selection < menuRows[numbers[2]].length) {
                menuRows[numbers[2]][selection].fireAction();
            }
        }

        // The flag is cleared right after firing, so the base class's handleInput does not see
        // this key press.
        if (canvas.keyPressedFlags[numbers[4]] && selectedItem != null) {
            selectedItem.fireAction();
            canvas.keyPressedFlags[numbers[4]] = numbers[1] != 0;
        }

        // The base class handles the same key flags before clearKeys resets them for the next
        // frame.
        super.handleInput();
        canvas.clearKeys();
    }

    /**
     * Matches the stored level name first and takes the first id that matches. If that does not
     * give a non-negative index, it falls back to the stored index when it lies in 0 to length-1,
     * and otherwise to entry numbers[1].
     */
    public static void restoreLastLevel() {
        if (guard != guard) {
        }
        String savedName = RMS.read(serverNameKey);
        int index = numbers[0];
        if (savedName != null && !savedName.isEmpty()) {
            for(int i = numbers[1]; i < GameMidlet.levelIds.length; ++i) {
                if (GameMidlet.levelIds[i].equals(savedName)) {
                    index = i;
                    break;
                }
            }
        }

        if (index < 0) {
            serverIndex = RMS.readInt(serverIndexKey);
            if (serverIndex >= 0 && serverIndex <= GameMidlet.levelIds.length - numbers[2]) {
                index = serverIndex;
            } else {
                index = numbers[1];
            }
        }

        applyServer(index);
    }

    /**
     * Connects only when the connection is not online, then shows the home screen in both cases.
     */
    private void exitToMenu() {
        if (guard != guard) {
        }
        if (!NetworkConnection.getInstance().online) {
            canvas.connect(numbers[4]);
        }

        canvas.showHome();
    }

    // Each four chars of the pool string pack one int, high byte first.
    private static void initNumbers() {
        if (guard != guard) {
        }
        String data = numberPoolData;
        // Any characters past the last whole group of four are ignored; a 10-character pool gives
        // 2 ints.
        int count = data.length() / 4;
        numbers = new int[count];
        for (int i = 0; i < count; i++) {
            numbers[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8
                    | data.charAt(i * 4 + 3);
        }
    }

    /**
     * Appends one random value for each step of the loop to a string; enter stores the result once
     * under deviceCodeKey.
     */
    public static String generateCode() {
        if (guard != guard) {
        }
        String code = "";

        for(int i = numbers[1]; i < numbers[31]; ++i) {
            String digit = Integer.toString(MathUtil.randomRange(numbers[1], numbers[35]));
            code = code + digit;
        }

        return code;
    }

    @Override
    public final void render(ScaledGraphics graphics) {
        if (guard != guard) {
        }
        graphics.setColor(numbers[1]);
        graphics.fillRect(numbers[1], numbers[1], canvas.screenWidth, canvas.screenHeight);
        if (GameMenuScreen.logoImage != null) {
            graphics.drawImage(GameMenuScreen.logoImage, canvas.halfWidth - GameMenuScreen.logoImage.getWidth() / numbers[3], panelY + numbers[15] - GameMenuScreen.logoImage.getHeight() / numbers[3], numbers[1]);
        }

        // On non-touch screens, a message box index equal to numbers[0] is changed to the first
        // entry before drawing.
        if (!canvas.hasTouch && canvas.messageBox.selectedIndex == numbers[0]) {
            canvas.messageBox.selectedIndex = numbers[1];
        }

        int top = panelY + numbers[25];

        // Each row gets a background fill and a frame; the selected row is then filled again with
        // the highlight colour and framed again on top.
        for(int row = numbers[1]; row < labels.length; ++row) {
            graphics.setColor(Renderer2.labelGap);
            graphics.fillRect(panelX + numbers[15], top + row * numbers[26], panelWidth - numbers[27], numbers[28]);
            Renderer2.drawFocusFrame(panelX + numbers[15], top + row * numbers[26], panelWidth - numbers[27], numbers[28], graphics);
            if (row == selection) {
                graphics.setColor(Renderer2.highlightColor);
                graphics.fillRect(panelX + numbers[15], top + row * numbers[26], panelWidth - numbers[27], numbers[28]);
                Renderer2.drawFocusFrame(panelX + numbers[15], top + row * numbers[26], panelWidth - numbers[27], numbers[28], graphics);
            }

            if (row < labels.length) {
                // Without an account, row numbers[3] adds the server name. With an account, row 0
                // adds the pending name, or else the user name unless it is a guest name, and row
                // numbers[24] adds the server name. The server name is read from the RMS index on
                // every frame.
                if (userName.equals("") && pendingUserName.equals("")) {
                    if (row == numbers[3]) {
                        BitmapFont.fontMono.drawText(graphics, labels[row] + GameMidlet.levelIds[RMS.readInt(serverIndexKey)], panelX + panelWidth / numbers[3], top + row * numbers[26] + numbers[29], numbers[3]);
                    } else {
                        BitmapFont.fontMono.drawText(graphics, labels[row], panelX + panelWidth / numbers[3], top + row * numbers[26] + numbers[29], numbers[3]);
                    }
                } else if (row == 0) {
                    BitmapFont.fontMono.drawText(graphics, labels[row] + (!pendingUserName.equals("") ? ": " + pendingUserName : (!userName.startsWith(guestPrefix) ? ": " + userName : "")), panelX + panelWidth / numbers[3], top + row * numbers[26] + numbers[29], numbers[3]);
                } else if (row == numbers[24]) {
                    BitmapFont.fontMono.drawText(graphics, labels[row] + GameMidlet.levelIds[RMS.readInt(serverIndexKey)], panelX + panelWidth / numbers[3], top + row * numbers[26] + numbers[29], numbers[3]);
                } else {
                    BitmapFont.fontMono.drawText(graphics, labels[row], panelX + panelWidth / numbers[3], top + row * numbers[26] + numbers[29], numbers[3]);
                }
            }
        }

        // Soft keys are drawn only when no overlay screen is active.
        if (canvas.activeScreen == null) {
            Renderer2.drawItemSlots(graphics, leftKey, centerKey, rightKey);
        }

        // Shows the event time and the current time in the time zone timeZoneId, and only while
        // the event is enabled, active and scheduled.
        if (Settings.eventEnabled && Settings.eventActive && Settings.eventHour >= 0 && canvas.activeScreen == null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeZone(TimeZone.getTimeZone(timeZoneId));
            String eventTime = twoDigits(Settings.eventHour) + ":" + twoDigits(Settings.eventMinute);
            String now = twoDigits(calendar.get(numbers[30])) + ":" + twoDigits(calendar.get(numbers[31])) + ":" + twoDigits(calendar.get(numbers[32]));
            BitmapFont.altFont4.drawShadowedText(graphics, scheduleLabel + eventTime, numbers[4], numbers[4], numbers[1], BitmapFont.altFont5);
            BitmapFont.altFont4.drawShadowedText(graphics, clockLabel + now, numbers[4], numbers[33], numbers[1], BitmapFont.altFont5);
        }

        super.render(graphics);
    }

    /**
     * Precondition: index must lie within GameMidlet's level arrays, or the lookups throw. Any
     * open connection is shut down first, so the next connect uses the new host, port and option.
     * levelOrder maps the index to its position in the message box.
     */
    private static void applyServer(int index) {
        if (guard != guard) {
        }
        if (NetworkConnection.getInstance().isConnected()) {
            NetworkConnection.getInstance().shutdown();
        }

        serverIndex = index;
        RMS.writeInt(serverIndexKey, index);
        GameMidlet.serverHost = GameMidlet.levelNames[serverIndex];
        GameMidlet.serverPort = GameMidlet.levelValues[serverIndex];
        GameMidlet.serverOption = GameMidlet.levelTypes[serverIndex];
        StringTable.applyLocale(numbers[1]);
        if (canvas.messageBox != null) {
            canvas.messageBox.selectedIndex = GameMidlet.levelOrder[serverIndex];
        }

    }

    /**
     * Each key and label gets the output of decode, which gives "" when its checksum check fails.
     */
    private static void initStrings() {
        if (guard != guard) {
        }
        serverNameKey = decode(new byte[0]);
        serverIndexKey = decode(new byte[0]);
        defaultFlagKey = decode(new byte[0]);
        rightKeyLabel = decode(new byte[0]);
        leftKeyLabel = decode(new byte[0]);
        deviceCodeKey = decode(new byte[0]);
        guestPrefix = decode(new byte[0]);
        timeZoneId = decode(new byte[0]);
        scheduleLabel = decode(new byte[0]);
        clockLabel = decode(new byte[0]);
        guestPassword = decode(new byte[]{58, 16, 106, -51, 47, 0, 51});
        closeLabel = decode(new byte[0]);
        userNameKey = decode(new byte[0]);
        passwordKey = decode(new byte[0]);
        numberPoolData = decode(new byte[]{-56, -91, -38, 56, -103, -69, -6, -110, -79, -5, 90, -125, -112, -45, -116, -86, -37, 54, 87, 47, 106, -86, -27, 36, -31, -53, -118, 93, 96, 3, -68, -25, -85, 70, 7, 125, -70, 90, 21, 55, -117, -101, -6, 35, -2, -126, 108, 11, 123, -48, -73, 73, -54, 10, 10, 81, 1, 107, 42, 117, 0, 99, 28, 5, -21, -90, -25, -71, -39, 112, 117, -111, 113, 49, 26, -61, -66, 78, 66, 107, 27, -3, -22, 115, 42, -22, -92, 33, -95, 11, 74, -53, -96, -61, -15, -28, 83, 6, 71, -36, -71, 33, -43, 49, -84, -98, 0, 99, 112, -18, -31, 124, -69, 86, 119, 12, -118, 74, 5, 119, -63, -85, -22, 16, 64, 35, 92, 55, -117, 102, 39, 101, -38, 122, 53, -55, 49, 123, -38, 8, 16, 83, 12, 63, 91, -74, -41, -70, -22, 42, 101, -80, 97, 75, 10, -26, -32, -125, 60, 98, 43, -58, 117, -71, 58, -38, 126, 96, 81, 27, 88, 97, 78, -77, -20, -80, -17, 22, -73, -64, -119, 35, 105, 0});
    }

    @Override
    public final void onRefresh() {
        if (guard != guard) {
        }
        // Settings are saved on every refresh before the event state is checked.
        SessionGuard.saveSettings();
        if (Settings.eventEnabled && Settings.eventHour >= 0 && Settings.eventData != null) {
            // The first refresh after an event is enabled marks it active and works out its day
            // from the event hour and minute.
            if (!Settings.eventActive) {
                Settings.eventActive = numbers[2] != 0;
                Settings.eventDay = Settings.eventDayFor(Settings.eventHour, Settings.eventMinute);
            }

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeZone(TimeZone.getTimeZone(timeZoneId));
            int day = calendar.get(numbers[4]);
            int hour = calendar.get(numbers[30]);
            int minute = calendar.get(numbers[31]);
            // The reset happens once per new day, at or after the event time: for an event at
            // 20:30 on a new day, 20:30 or 21:05 triggers it and 20:29 does not. eventDay is
            // updated so it does not fire again that day.
            if (Settings.eventDay != day && (hour > Settings.eventHour || hour == Settings.eventHour && minute >= Settings.eventMinute)) {
                Settings.eventDay = day;
                Settings.eventActive = numbers[1] != 0;
                SessionManager.finished = numbers[1] != 0;
                SessionManager.started = numbers[1] != 0;
                SessionManager.reset();
            }
        } else if (Settings.eventActive) {
            Settings.eventActive = numbers[1] != 0;
        }

        // wasTimerRunning follows whether the countdown is above zero.
        if (canvas.countdown > 0) {
            wasTimerRunning = numbers[2] != 0;
            int remaining = canvas.countdown;
            System.currentTimeMillis();
        } else if (wasTimerRunning) {
            wasTimerRunning = numbers[1] != 0;
        }

        // Chooses selectedItem from the row set that matches the current login state, the same way
        // handleInput chooses one for a tap; an index outside the set keeps the previous item.
        if (userName.equals("") && pendingUserName.equals("")) {
            if (selection >= 0 && selection < menuRows[numbers[1]].length) {
                selectedItem = menuRows[numbers[1]][selection];
            }
        } else if (selection >= 0 && selection < menuRows[numbers[2]].length) {
            selectedItem = menuRows[numbers[2]][selection];
        }

        // The background scrolls one step on each refresh and wraps back to its start once it
        // passes a span based on the screen width.
        world.scrollX += numbers[2];
        if (world.scrollX > canvas.screenWidth * numbers[24] + numbers[7]) {
            world.scrollX = numbers[7];
        }

        super.onRefresh();
    }

    // The last two bytes hold a 16-bit checksum of the decoded text.
    private static String decode(byte[] data) {
        if (guard != guard) {
        }
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};

        int hash;
        for(int i = 0; i < length; ++i) {
            // Each byte is XORed with i*13 and with a key byte, then has another key byte
            // subtracted, masked to 8 bits.
            decoded[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
        }

        hash = 0;

        for(int i = 0; i < length; ++i) {
            // A base-31 rolling hash kept to 16 bits after each step, compared with the two
            // trailing bytes.
            hash = hash * 31 + (decoded[i] & 255) & 65535;
        }

        int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
        // A checksum mismatch or a failed UTF-8 conversion both return "", so callers get an empty
        // string instead of an exception.
        if (hash != expected) {
            return "";
        } else {
            try {
                return new String(decoded, 0, length, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }

    static {
        // Strings must be ready before the pool and the stored credentials are read, because the
        // RMS keys come from initStrings.
        initStrings();
        initNumbers();
        userName = RMS.read(userNameKey);
        password = RMS.read(passwordKey);
        pendingUserName = "";
        pendingPassword = "";
        wasTimerRunning = numbers[1] != 0;
        playItem = null;
        loginItem = null;
        accountItem = null;
        serverItem = null;
        selectedItem = null;
        menuRows = null;
        // Storage may hold no name or password, so both become "" for the later equals calls.
        if (userName == null) {
            userName = "";
        }

        if (password == null) {
            password = "";
        }

    }
    /**
     * The canvas and world are shared by all screens through these static fields, and the menu's
     * layout and input read them directly.
     */
    public static MainCanvas canvas;
    public MenuItem centerKey;
    public MenuItem leftKey;
    public MenuItem rightKey;
    public static World world;
}
