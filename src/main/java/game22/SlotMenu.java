/*
 * Runs the connection-slot and login menu screen. activate lays out a vertical action list, and
 * its rows and button grid depend on whether a saved or pending user name exists. render draws
 * those rows plus an optional alarm clock, and handleInput moves the row cursor and fires the
 * matching grid button, while button actions come back through handle, which either switches the
 * connection slot or starts a login, the world scene or another screen. Credentials, the selected
 * slot and the menu buttons are static and shared by every instance, and selectSlotIndex mirrors
 * the chosen slot into RMS and the GameMidlet connection fields. The static initializer must
 * unpack strings and constants before any instance exists, because field initializers and almost
 * every method index into constants.
 */
package game22;

import java.util.Calendar;
import java.util.TimeZone;

public final class SlotMenu extends BattleHud implements Listener {

    // ─── String table (unpack at runtime) ─────────────────────────────
    private static String lastSlotKey, slotIndexKey, firstRunKey, titleKey, footerKey;
    private static String configKey, guestPrefix, timeZoneId, hourPrefix, clockPrefix;
    private static String exitMessage, newSlotLabel, userKey, passKey;
    /**
     * Integers decoded from constantData by initConstants. Indices, sizes, coordinates, colors and
     * flags throughout the class are read from it by position, so its entries must keep their
     * order.
     */
    private static int[] constants;
    private static String constantData;
    /**
     * Index into the GameMidlet link arrays for the current slot. selectSlotIndex writes it, and
     * restoreSelection also loads it from RMS as a fallback.
     */
    private static int selectedSlot;

    // ─── Static session state ──────
    public static String savedUser;
    public static String savedPass;
    /**
     * Credentials that are entered but not yet confirmed. Handle cases 1003 and 10001 copy them
     * into savedUser and savedPass, persist them and reset them to empty strings.
     */
    public static String pendingUser;
    public static String pendingPass;
    /**
     * Set from constants[2] in onExit while GameCanvas.suspendedSeconds is positive, and cleared
     * through constants[1] once it is not.
     */
    private static boolean pendingSync;
    /**
     * Returns the flag from constants[2] when savedUser starts with guestPrefix or is empty, and
     * the flag from constants[1] otherwise; a null savedUser also takes the constants[1] branch.
     */
    public static boolean isGuestSession() {
        return savedUser != null && (savedUser.startsWith(guestPrefix) || savedUser.equals("")) ? constants[2] != 0
                                     : constants[1] != 0;
    }

    // Menu button references (used by handleInput for navigation)
    private static MenuItem optionsButton = null;
    private static MenuItem selectButton = null;
    private static MenuItem deleteButton = null;
    private static MenuItem backButton = null;
    private static MenuItem activeItem = null;
    /**
     * Two button rows built once in activate. The row at constants[1] is used while both savedUser
     * and pendingUser are empty, and the row at constants[2] otherwise; each row follows the order
     * of rowLabels, so a list row index picks its button.
     */
    private static MenuItem[][] buttonGrid = null;

    /** Cursor in the vertical action list. */
    private int selectedRow = constants[0];
    /** Layout row labels depend on logged-in state (see activate). */
    private static String[] rowLabels;
    private int itemWidth;
    private int itemHeight;
    private int listX;
    private int listY;

    // ─── Initialization ───────────────────────────────────────────────────────

    static {
        // String fields, including constantData, must be unpacked before initConstants reads
        // constantData, and both must run before any other use of constants.
        initStringFields();
        initConstants();
        savedUser = RMS.readString(userKey);
        savedPass = RMS.readString(passKey);
        pendingUser = "";
        pendingPass = "";
        pendingSync = constants[1] != 0;
        optionsButton = null;
        selectButton = null;
        deleteButton = null;
        backButton = null;
        activeItem = null;
        buttonGrid = null;
        // Null reads from RMS become empty strings, so later equals and startsWith calls on the
        // credentials need no null checks.
        if (savedUser == null) savedUser = "";
        if (savedPass == null) savedPass = "";
    }

    /**
     * Besides applying the slot, stores its name under lastSlotKey, and restoreSelection prefers
     * that name over the stored index.
     */
    public static void chooseSlot(int index) {
        selectSlotIndex(index);
        RMS.write(lastSlotKey, GameMidlet.linkNames[selectedSlot]);
    }

    /**
     * Values below constants[15] get a leading "0"; the clock and alarm text in render are built
     * from these pieces.
     */
    private static String twoDigits(int value) {
        return value < constants[15] ? "0".concat(String.valueOf(value)) : String.valueOf(value);
    }

    // ─── Screen lifecycle ────────────────────────────────────────────────────

    @Override
    public final void activate() {
        // Seeds firstRunKey with constants[1] only when the stored value reads negative, so an
        // existing value is never overwritten.
        if (RMS.readInt(firstRunKey) < 0) {
            RMS.write(firstRunKey, constants[1]);
        }
        
        SpriteTable.viewHeight = GameCanvas.screenHeight;
        // A layoutMode equal to constants[3] forces layout constants[1]; any other mode reloads
        // the layout stored in Notifier.layoutIndex before it is replaced below.
        if (GameCanvas.layoutMode == constants[3]) {
            GameCanvas.loadLayout(constants[1]);
        } else {
            GameCanvas.loadLayout(Notifier.layoutIndex);
        }
        super.activate();
        if (SpriteTable.cache != null) {
            SpriteTable.cache = null;
        }
        // The remainder of the current millisecond time by 9 falls in 0 to 8; the two values equal
        // to constants[4] or constants[5] are swapped for constants[6].
        Notifier.layoutIndex = (byte) (System.currentTimeMillis() % 9L);
        if ((Notifier.layoutIndex == constants[4]) || (Notifier.layoutIndex == constants[5]))
            Notifier.layoutIndex = (byte) constants[6];
        SpriteTable.setActive(constants[2] != 0);
        SpriteTable.cameraX = constants[7];
        this.itemWidth = constants[8];
        this.itemHeight = constants[9];
        // A screen width equal to constants[10] or a height at most constants[11] switches to the
        // alternate item size before the list origin is derived from it.
        if (GameCanvas.screenWidth == constants[10] || GameCanvas.screenHeight <= constants[11]) {
            this.itemWidth = constants[12]; this.itemHeight = constants[13];
        }
        // The list origin is derived from the screen size and item size, each divided by
        // constants[3]; render and the touch hit test both offset from listX and listY.
        this.listX = (GameCanvas.screenWidth / constants[3]) - (this.itemWidth / constants[3]);
        this.listY = (GameCanvas.screenHeight / constants[3]) - (this.itemHeight / constants[3]);
        // Screens no taller than constants[14] shift the list up by constants[15].
        if (GameCanvas.screenHeight <= constants[14]) this.listY -= constants[15];
        // The right soft key sends code constants[16] to GameCanvas.instance, while the left one
        // sends constants[17] to this screen's handle.
        rightSlot = new MenuItem(titleKey, GameCanvas.instance, constants[16], null);
        leftSlot = new MenuItem(footerKey, this, constants[17], null);
        topSlot = null;
        selectedRow = constants[1];
        
        if (GameCanvas.hasPointer && GameCanvas.screenWidth >= constants[18]) {
            rightSlot.x = GameCanvas.screenWidth / constants[3] + constants[19];
        }
        // Buttons and grid are created only on the first activation and reused after that; on
        // pointer devices their labels are empty strings.
        if (optionsButton == null) {
            optionsButton = new MenuItem(GameCanvas.hasPointer ? "" : StringTable.defaultLabel, this, constants[20], null);
            selectButton = new MenuItem(GameCanvas.hasPointer ? "" : StringTable.defaultLabel, this, constants[21], null);
            backButton = new MenuItem(GameCanvas.hasPointer ? "" : StringTable.defaultLabel, this, constants[22], null);
            deleteButton = new MenuItem(GameCanvas.hasPointer ? "" : StringTable.defaultLabel, this, constants[23], null);
            // The guest row holds constants[24] buttons and the user row constants[6], the same
            // sizes as the two rowLabels variants below, so grid and labels stay aligned by index.
            MenuItem[][] grid = new MenuItem[constants[3]][];
            MenuItem[] guestRow = new MenuItem[constants[24]];
            guestRow[constants[1]] = optionsButton;
            guestRow[constants[2]] = selectButton;
            guestRow[constants[3]] = backButton;
            grid[constants[1]] = guestRow;
            MenuItem[] userRow = new MenuItem[constants[6]];
            userRow[constants[1]] = deleteButton;
            userRow[constants[2]] = optionsButton;
            userRow[constants[3]] = selectButton;
            userRow[constants[24]] = backButton;
            grid[constants[2]] = userRow;
            buttonGrid = grid;
        }
        String[] rowData;
        // A non-empty saved or pending user name selects the longer label set, whose extra first
        // row shows the user label.
        if ((savedUser != null && !savedUser.equals("")) || !pendingUser.equals("")) {
            rowData = new String[constants[6]];
            rowData[constants[1]] = StringTable.userLabel;
            rowData[constants[2]] = StringTable.rowLabelA;
            rowData[constants[3]] = StringTable.rowLabelB;
            rowData[constants[24]] = StringTable.rowLabelC;
        } else {
            rowData = new String[constants[24]];
            rowData[constants[1]] = StringTable.rowLabelA;
            rowData[constants[2]] = StringTable.rowLabelB;
            rowData[constants[3]] = StringTable.rowLabelC;
        }
        rowLabels = rowData;
        // Runs on every activation, and through selectSlotIndex it disconnects any open connection
        // and rewrites the GameMidlet connection fields.
        restoreSelection();
        // The random digit string is generated only while configKey has no stored value, so it
        // stays fixed after the first run.
        if ((RMS.readString(configKey)) == null)
            RMS.write(configKey, buildConfigString());
    }

    /** Restores the selected slot from the saved slot name, else from the saved slot index. */
    public static void restoreSelection() {
        // A stored slot name wins: the first linkNames entry equal to it gives the index, and a
        // name that matches nothing leaves the index at constants[0].
        String savedNickname = (RMS.readString(lastSlotKey));
        int restoredIndex = constants[0];
        if (!(savedNickname == null || savedNickname.isEmpty())) {
            for (int i = constants[1]; i < (GameMidlet.linkNames.length); i++)
                if (GameMidlet.linkNames[i].equals(savedNickname)) {
                    restoredIndex = i;
                    break;
                }
        }
        // The fallback is taken when no name matched, which relies on constants[0] being negative.
        if (restoredIndex < 0) {
            selectedSlot = (RMS.readInt(slotIndexKey));
            // A stored index outside 0 to linkNames.length minus constants[2] is replaced by
            // constants[1], so a missing or stale value cannot index past the link arrays.
            restoredIndex = selectedSlot >= 0 && selectedSlot <= (GameMidlet.linkNames.length - constants[2])
                    ? selectedSlot : constants[1];
        }
        selectSlotIndex(restoredIndex);
    }

    private void leaveMenu() {
        // A status with code constants[4] is sent only when the network client is not connected;
        // the default notice is shown either way.
        if (!NetworkClient.getInstance().connected) {
            GameCanvas.sendStatus(constants[4]);
        }
        GameCanvas.showDefaultNotice();
    }

    @Override
    public final void onExit() {
        // Credentials are saved first, so they are stored even if the scheduled launch below
        // starts.
        StartupConfig.saveCredentials();
        // The scheduled launch needs the schedule enabled, a non-negative alarm hour and non-null
        // schedule data; otherwise an armed schedule is disarmed.
        if (Config.scheduleEnabled && Config.alarmHour >= 0 && Config.scheduleData != null) {
            if (!Config.scheduleArmed) {
                Config.scheduleArmed = constants[2] != 0;
                // On first arming, lastDay is seeded from computeDay, so the check below compares
                // against that value, not the current calendar field.
                Config.lastDay = Config.computeDay(Config.alarmHour, Config.alarmMinute);
            }
            Calendar currentTime;
            (currentTime = Calendar.getInstance()).setTimeZone(TimeZone.getTimeZone(timeZoneId));
            int currentDay = currentTime.get(constants[4]);
            int currentHour = currentTime.get(constants[30]);
            int currentMinute = currentTime.get(constants[31]);
            // Fires once per change of the constants[4] calendar field, and only at or after the
            // alarm time. With an alarm of 7:30, a time of 7:45 passes through the equal-hour
            // branch and fires, while 7:15 does not.
            if ((Config.lastDay != currentDay)
                    && ((currentHour > Config.alarmHour) || ((currentHour == Config.alarmHour) && (currentMinute >= Config.alarmMinute)))) {
                Config.lastDay = currentDay;
                Config.scheduleArmed = constants[1] != 0;
                Launcher.suspended = constants[1] != 0;
                Launcher.halted = constants[1] != 0;

                // Suspension and halt flags are reset through constants[1] and the schedule
                // disarmed before Launcher.start.
                Launcher.start();
            }
        } else {
            if (Config.scheduleArmed) Config.scheduleArmed = constants[1] != 0;
        }
        if ((GameCanvas.suspendedSeconds > 0)) {
            pendingSync = constants[2] != 0;
            int durationSeconds = GameCanvas.suspendedSeconds;
            System.currentTimeMillis();
        } else  if (pendingSync) {
            pendingSync = constants[1] != 0;
        }
        // activeItem is chosen from the same grid row that render and handleInput use, and it is
        // left unchanged when selectedRow is outside that row.
        if (savedUser.equals("") && pendingUser.equals("")) {
            if (selectedRow >= 0 && selectedRow < buttonGrid[constants[1]].length) {
                activeItem = buttonGrid[constants[1]][selectedRow];
            }
        } else if (selectedRow >= 0 && selectedRow < buttonGrid[constants[2]].length) {
            activeItem = buttonGrid[constants[2]][selectedRow];
        }
        // cameraX moves by constants[2] on each exit and wraps back to constants[7] once it passes
        // constants[24] screen widths beyond that start.
        SpriteTable.cameraX += constants[2];
        
        if (SpriteTable.cameraX > (GameCanvas.screenWidth * constants[24] + constants[7])) {
            SpriteTable.cameraX = constants[7];
        }
        super.onExit();
    }

    // ─── Persistence helpers ──────────────────────────────────────────────────

    private static void initConstants() {
        String raw = constantData;
        // Each entry packs four chars big-endian, and a trailing group shorter than four chars is
        // dropped; for example the chars 0, 0, 1, 2 give (1 << 8) | 2 = 258.
        int count = raw.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = (raw.charAt(i * 4) << 24) | (raw.charAt(i * 4 + 1) << 16)
                         | (raw.charAt(i * 4 + 2) << 8) | raw.charAt(i * 4 + 3);
        }
    }

    /** Builds a string of random digits. */
    public static String buildConfigString() {
        // Appends the decimal text of one random value from randomRange(constants[1],
        // constants[35]) for each index from constants[1] up to constants[31], so the string
        // length varies with the digits drawn.
        String result = "";
        for (int i = constants[1]; i < constants[31]; i++)
        {
            String segment = Integer.toString(FixedTrig.randomRange(constants[1], constants[35]));
            result = result + segment;
        }
        return result;
    }

    // ─── Rendering ───────────────────────────────────────────────────────────

    @Override
    public final void render(ScaledGraphics g) {
        // The whole screen is cleared with color constants[1] before the background, rows and soft
        // keys are drawn.
        g.setColor(constants[1]);
        g.fillRect(constants[1], constants[1], GameCanvas.screenWidth, GameCanvas.screenHeight);
        if (GameMenu.backgroundImage != null) {
            int artX = GameCanvas.centerX - GameMenu.backgroundImage.getWidth() / constants[3];
            // The background art is centered on centerX and placed vertically around listY plus
            // constants[15].
            int artY = (this.listY + constants[15]) - (GameMenu.backgroundImage.getHeight() / constants[3]);
            g.drawImage(GameMenu.backgroundImage, artX, artY, constants[1]);
        }
        // Without a pointer, an item list index equal to constants[0] is reset to constants[1].
        if (!(GameCanvas.hasPointer || GameCanvas.itemList.selectedIndex != constants[0])) {
            GameCanvas.itemList.selectedIndex = constants[1];
        }
        // Rows start constants[25] below listY and are spaced constants[26] apart; handleInput
        // turns a touch position back into a row with the same spacing.
        int listRenderY = this.listY + constants[25];
        for (int i = constants[1]; i < (rowLabels.length); i++) {
            g.setColor(WidgetRenderer.shadowColor);
            // Every row first gets a shadow box, and the selected row is then painted over with
            // the normal color and its frame redrawn.
            g.fillRect(this.listX + constants[15], listRenderY + (i * constants[26]), this.itemWidth - constants[27], constants[28]);
            WidgetRenderer.drawPanelFrame(this.listX + constants[15], listRenderY + (i * constants[26]), this.itemWidth - constants[27], constants[28], g);
            if (i == selectedRow) {
                g.setColor(WidgetRenderer.normalColor);
                g.fillRect(this.listX + constants[15], listRenderY + (i * constants[26]), this.itemWidth - constants[27], constants[28]);
                WidgetRenderer.drawPanelFrame(this.listX + constants[15], listRenderY + (i * constants[26]), this.itemWidth - constants[27], constants[28], g);
            }
            if (i < (rowLabels.length)) {
                // Guest layout: only the row at constants[3] appends the slot name, read from the
                // stored slot index.
                boolean isGuest = savedUser.equals("") && pendingUser.equals("");
                if (isGuest) {
                    if (i == constants[3]) {
                        int slotId = RMS.readInt(slotIndexKey);
                        String slotName = GameMidlet.linkNames[slotId];
                        BitmapFont.basicFont.drawString(g, rowLabels[i] + slotName,
                                this.listX + this.itemWidth / constants[3], listRenderY + (i * constants[26]) + constants[29], constants[3]);
                    } else {
                        BitmapFont.basicFont.drawString(g, rowLabels[i],
                                this.listX + this.itemWidth / constants[3], listRenderY + (i * constants[26]) + constants[29], constants[3]);
                    }
                } else if (i == 0) {
                    // A pending user name takes priority over the saved one, and a saved name
                    // starting with guestPrefix is hidden.
                    String userDisplay = !pendingUser.equals("") ? ": ".concat(String.valueOf(pendingUser)) :
                        (savedUser.startsWith(guestPrefix) ? "" : ": ".concat(String.valueOf(savedUser)));
                    BitmapFont.basicFont.drawString(g, rowLabels[i] + userDisplay,
                            this.listX + this.itemWidth / constants[3], listRenderY + (i * constants[26]) + constants[29], constants[3]);
                } else if (i == constants[24]) {
                    int slotId = RMS.readInt(slotIndexKey);
                    String slotName = GameMidlet.linkNames[slotId];
                    BitmapFont.basicFont.drawString(g, rowLabels[i] + slotName,
                            this.listX + this.itemWidth / constants[3], listRenderY + (i * constants[26]) + constants[29], constants[3]);
                } else {
                    BitmapFont.basicFont.drawString(g, rowLabels[i],
                            this.listX + this.itemWidth / constants[3], listRenderY + (i * constants[26]) + constants[29], constants[3]);
                }
            }
        }
        // The soft keys are drawn only while no popup is open.
        if (GameCanvas.activePopup == null) {
            WidgetRenderer.drawSlots(g, leftSlot, topSlot, rightSlot);
        }
        // The clock is shown only while the schedule is enabled and armed, the alarm hour is
        // non-negative and no popup is open.
        if (Config.scheduleEnabled && Config.scheduleArmed
                && Config.alarmHour >= 0 && GameCanvas.activePopup == null) {
            Calendar now;
            (now = Calendar.getInstance()).setTimeZone(TimeZone.getTimeZone(timeZoneId));
            String alarmText = twoDigits(Config.alarmHour) + ":" + twoDigits(Config.alarmMinute);
            // The current time comes from the calendar fields at constants[30], constants[31] and
            // constants[32], each padded by twoDigits.
            String clockText = twoDigits(now.get(constants[30])) + ":" + twoDigits(now.get(constants[31]))
                              + ":" + twoDigits(now.get(constants[32]));
            String line1 = hourPrefix.concat(String.valueOf(alarmText));
            String line2 = clockPrefix.concat(String.valueOf(clockText));
            int textX = constants[4];
            BitmapFont.monoFont.drawString(g, line1,
                    textX, constants[4], constants[1], BitmapFont.noticeFont);
            BitmapFont.monoFont.drawString(g, line2,
                    textX, constants[33], constants[1], BitmapFont.noticeFont);
        }
        super.render(g);
    }

    /**
     * Stores the selected slot, points the connection settings of {@link GameMidlet} at it
     * and refreshes the {@link StringTable} strings and the message box selection.
     */
    private static void selectSlotIndex(int index) {
        // Any open connection is dropped before the GameMidlet target, magic and flags are
        // switched, so it does not stay bound to the previous slot.
        if (NetworkClient.getInstance().isConnected()) {
            NetworkClient.getInstance().disconnect();
        }
        selectedSlot = index;
        RMS.write(slotIndexKey, index);
        final int slot = selectedSlot;
        GameMidlet.url = GameMidlet.linkTargets[slot];
        GameMidlet.magic = GameMidlet.linkPorts[slot];
        GameMidlet.flags = GameMidlet.linkTypes[slot];
        // String set constants[1] is selected on every slot change.
        StringTable.selectStringSet(constants[1]);
        if (GameCanvas.itemList != null) {
            // The item list index comes from the linkIds mapping, not the raw slot index.
            GameCanvas.itemList.selectedIndex = GameMidlet.linkIds[selectedSlot];
        }
    }

    // ─── Input handling ───────────────────────────────────────────────────────

    /** ±1 in the vertical action list (or touch drag-to-row). */
    @Override
    public final void handleInput() {
        // Two key flags decrease the cursor and two others increase it, each wrapping between row
        // 0 and the last row of rowLabels.
        if (GameCanvas.keyPressedFlags[constants[3]]
                || GameCanvas.keyPressedFlags[constants[6]]) {
            selectedRow -= constants[2];
            if (selectedRow < 0) selectedRow = rowLabels.length - constants[2];
        } else if (GameCanvas.keyPressedFlags[constants[29]]
                || GameCanvas.keyPressedFlags[constants[5]]) {
            selectedRow += constants[2];
            if (selectedRow > (rowLabels.length - constants[2])) selectedRow = constants[1];
        }
        // A press inside the list rectangle fires the button for selectedRow, and only a drag
        // first moves the cursor to the touched row.
        if (GameCanvas.anyPressed
                && GameCanvas.isPointerInRect(this.listX + constants[15],
                    this.listY + constants[34], this.itemWidth - constants[15], constants[8])) {
            if (GameCanvas.touchMoved) {
                // With a row spacing of d, a pointer 2d below the hit-test top lands in row 2.
                // Points far down the rectangle can give a row past the grid row, and the bounds
                // checks below then fire nothing.
                selectedRow = (GameCanvas.pointerY - (this.listY + constants[34])) / constants[26];
            }
            if (savedUser.equals("") && pendingUser.equals("")) {
                if (selectedRow >= 0 && selectedRow < buttonGrid[constants[1]].length)
                    buttonGrid[constants[1]][selectedRow].fireAction();
            } else if (selectedRow >= 0 && selectedRow < buttonGrid[constants[2]].length)
                buttonGrid[constants[2]][selectedRow].fireAction();
        }
        // The key flag is cleared after firing, so one press triggers activeItem only once.
        if (GameCanvas.keyPressedFlags[constants[4]] && activeItem != null) {
            activeItem.fireAction();
            GameCanvas.keyPressedFlags[constants[4]] = constants[1] != 0;
        }
        super.handleInput();
        // Keys are reset after the base class has seen them.
        GameCanvas.resetKeys();
    }

    // ─── Menu node dispatch ───────────────────────────────────────────────────

    /**
     * Codes from {@code constants[36]} upward select the connection slot
     * {@code code - constants[36]}; the others are menu actions.
     */
    @Override
    public final void handle(int code, Object item) {
        // Slot codes are produced by case 1002, which tags slot i with i plus constants[36]. For
        // example slot 2 comes back as constants[36] plus 2, and subtracting gives 2 again.
        if (code >= constants[36]) {
            if (NetworkClient.getInstance().isConnected()) {
                NetworkClient.getInstance().disconnect();
            }
            int target = code - constants[36];
            GameCanvas.itemList.active = constants[1] != 0;
            GameMidlet.url = GameMidlet.linkTargets[target];
            GameMidlet.magic = GameMidlet.linkPorts[target];
            GameMidlet.flags = GameMidlet.linkTypes[target];
            // The same RMS keys that chooseSlot writes are updated here, so restoreSelection picks
            // this slot on the next activation.
            RMS.write(slotIndexKey, target);
            RMS.write(lastSlotKey, GameMidlet.linkNames[target]);
            GameCanvas.itemList.selectedIndex = target;
            return;
        }
        switch (code) {
            case 1000: {
                // For a guest session with a saved name, a confirm dialog appears instead, and its
                // OK button sends constants[37] back here.
                if (isGuestSession() && !savedUser.equals("")) {
                    MenuItem ok = new MenuItem(StringTable.userLabel, this, constants[37], null);
                    MenuItem cancel = new MenuItem(StringTable.cancelLabel, GameCanvas.instance, constants[38], null);
                    GameCanvas.showDialogWithButtons(StringTable.dialogTitle, ok, cancel);
                } else {
                    leaveMenu();
                    // The login request is sent with the literal user "-1" and exitMessage in
                    // place of stored credentials.
                    NetworkSender.getInstance().sendLoginRequest("-1", exitMessage, GameMenu.defaultTitle);
                }
                break;
            }
            case 1001: {
                // The confirm dialog appears only for a guest session with a saved name and no
                // pending name; otherwise the world scene activates directly.
                if (isGuestSession() && !savedUser.equals("")) {
                    if (pendingUser.equals("")) {
                        MenuItem ok = new MenuItem(StringTable.actionLabel, this, constants[39], null);
                        MenuItem cancel = new MenuItem(StringTable.cancelLabel, GameCanvas.instance, constants[38], null);
                        GameCanvas.showDialogWithButtons(StringTable.dialogTitle, ok, cancel);
                        return;
                    }
                }
                GameCanvas.worldScene.activate();
                break;
            }
            case 1002: {
                // One item per link name is listed, tagged with its slot code, and a final item
                // with code constants[40] comes last.
                SyncVector entries = new SyncVector();
                for (int i = constants[1]; i < (GameMidlet.linkNames.length); i++) {
                    entries.addElement(new MenuItem(GameMidlet.linkNames[i], this, i + constants[36], null));
                }
                entries.addElement(new MenuItem(newSlotLabel, this, constants[40], null));
                GameCanvas.itemList.setItems(entries);
                // The stored slot is pre-selected only when it differs from constants[0] and the
                // device has no pointer.
                if (!((RMS.readInt(slotIndexKey) == constants[0]) || GameCanvas.hasPointer)) {
                    GameCanvas.itemList.selectedIndex = GameMidlet.linkIds[RMS.readInt(slotIndexKey)];
                }
                break;
            }
            case 1003: {
                leaveMenu();
                if (!pendingUser.equals("")) {
                    // Pending credentials replace and persist the saved ones before the login
                    // request, so the request uses the newly entered name and password.
                    savedUser = pendingUser;
                    savedPass = pendingPass;
                    pendingUser = "";
                    pendingPass = "";
                    RMS.write(userKey, savedUser);
                    RMS.write(passKey, savedPass);
                }
                NetworkSender.getInstance().sendLoginRequest(savedUser, savedPass, GameMenu.defaultTitle);
                break;
            }
            case 2006: {
                ProfileEditor.getInstance().show();
                break;
            }
            case 2007: {
                SaveMenu.getInstance().reload();
                break;
            }
            case 10001: {
                leaveMenu();
                // Unlike case 1003, the login request here is sent before any pending credentials
                // are promoted and persisted.
                NetworkSender.getInstance().sendLoginRequest("-1", exitMessage, GameMenu.defaultTitle);
                if (!pendingUser.equals("")) {
                    savedUser = pendingUser;
                    savedPass = pendingPass;
                    pendingUser = "";
                    pendingPass = "";
                    RMS.write(userKey, savedUser);
                    RMS.write(passKey, savedPass);
                }
                break;
            }
            case 10004: {
                // The popup is cleared before the world scene activates.
                GameCanvas.activePopup = null;
                GameCanvas.worldScene.activate();
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Unpacks an encoded String from a byte array.
     * The last two bytes hold a big-endian 16-bit checksum of the decoded bytes;
     * on a mismatch "" is returned.
     */
    private static String unpackString(byte[] packed) {
        // Every byte but the last two is decoded. Each one is XORed with (i * 13) & 0xFF and with
        // one key byte, then has a second key byte subtracted, all kept in the 0 to 255 range.
        int dataLen = packed.length - 2;
        byte[] decoded = new byte[dataLen];
        byte[] key = {};
        // decode via XOR + offset
        for (int i = 0; i < dataLen; i++) {
            int k = i * 13 & 0xFF;
            int k1 = key[i * 7 + 3 & 0xF] & 0xFF;
            int k2 = key[i & 0xF] & 0xFF;
            decoded[i] = (byte) ((packed[i] & 0xFF ^ k ^ k1) - k2 & 0xFF);
        }
        // checksum
        int checksum = 0;
        // A 16-bit rolling hash of the decoded bytes. For the decoded bytes 1, 2 it goes 0 * 31 +
        // 1 = 1, then 1 * 31 + 2 = 33, which matches the stored bytes 0, 33.
        for (int i = 0; i < dataLen; i++) checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        int stored = ((packed[dataLen] & 0xFF) << 8) | (packed[dataLen + 1] & 0xFF);
        if (checksum != stored) return "";
        // Decoded bytes are read as UTF-8, and any failure yields the empty string, as a checksum
        // mismatch does.
        try { return new String(decoded, 0, dataLen, "UTF-8"); }
        catch (Exception e) { return ""; }
    }

    /**
     * Fills every string field and constantData through unpackString, in the order the static
     * initializer needs them.
     */
    private static void initStringFields() {
        lastSlotKey = unpackString(new byte[]{ 
            });
        slotIndexKey = unpackString(new byte[]{ 
            });
        firstRunKey = unpackString(new byte[]{ 
            });
        titleKey = unpackString(new byte[]{ 
            });
        footerKey = unpackString(new byte[]{ 
            });
        configKey = unpackString(new byte[]{ 
            });
        guestPrefix = unpackString(new byte[]{ 
            });
        timeZoneId = unpackString(new byte[]{ 
            });
        hourPrefix = unpackString(new byte[]{ 
            });
        clockPrefix = unpackString(new byte[]{ 
            });
        exitMessage = unpackString(new byte[]{
            58, 16, 106, -51, 47, 0, 51 });
        newSlotLabel = unpackString(new byte[]{ 
            });
        userKey = unpackString(new byte[]{ 
            });
        passKey = unpackString(new byte[]{ 
            });
        constantData = unpackString(new byte[]{
            -56,-91,-38,56,-103,-69,-6,-110,-79,-5,
            90,-125,-112,-45,-116,-86,-37,54,87,47,
            106,-86,-27,36,-31,-53,-118,93,96,3,
            -68,-25,-85,70,7,125,-70,90,21,55,
            -117,-101,-6,35,-2,-126,108,11,123,-48,
            -73,73,-54,10,10,81,1,107,42,117,
            0,99,28,5,-21,-90,-25,-71,-39,112,
            117,-111,113,49,26,-61,-66,78,66,107,
            27,-3,-22,115,42,-22,-92,33,-95,11,
            74,-53,-96,-61,-15,-28,83,6,71,-36,
            -71,33,-43,49,-84,-98,0,99,112,-18,
            -31,124,-69,86,119,12,-118,74,5,119,
            -63,-85,-22,16,64,35,92,55,-117,102,
            39,101,-38,122,53,-55,49,123,-38,8,
            16,83,12,63,91,-74,-41,-70,-22,42,
            101,-80,97,75,10,-26,-32,-125,60,98,
            43,-58,117,-71,58,-38,126,96,81,27,
            88,97,78,-77,-20,-80,-17,22,-73,-64,
            -119,35,105,0
        });
    }

}
