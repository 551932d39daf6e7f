package game16;

import java.util.Calendar;
import java.util.TimeZone;

public final class SaveSlotMenu extends MapScene implements ValueListener
{
    private int selectedRow = constantTable[0];
    private static String[] rowLabels;
    private int offsetX;
    private int offsetY;
    private int itemHeight;
    private int rowHeightPad;
    public static String currentUser;
    public static String currentPassword;
    public static String pendingUser;
    public static String pendingPassword;
    private static boolean hasPendingRequest;
    private static int selectedSlot;
    private static String encodedLastSlotNameKey;
    private static String encodedSlotIndexKey;
    private static String encodedSlotCountKey;
    private static String encodedHeaderKey;
    private static String encodedSubtitleKey;
    private static String encodedDefaultsFlagKey;
    private static String encodedGuestPrefixKey;
    private static String encodedTimeZoneKey;
    private static String encodedClockLabelKey;
    private static String encodedTimeLabelKey;
    private static String encodedBackCommandKey;
    private static String encodedNewSlotLabelKey;
    private static String encodedUserKey;
    private static String encodedPasswordKey;
    private static String encodedConstantsData;
    private static int[] constantTable;
    private static int guardToken;
    private static Label menuItemA = null;
    private static Label menuItemB = null;
    private static Label menuItemD = null;
    private static Label menuItemC = null;
    private static Label focusedItem = null;
    private static Label[][] menuGroups = null;

    static
    {
        initEncodedStrings();
        initConstantTable();
        currentUser = RMS.readString(encodedUserKey);
        currentPassword = RMS.readString(encodedPasswordKey);
        pendingUser = "";
        pendingPassword = "";
        hasPendingRequest = constantTable[1] != 0;
        if (currentUser == null) {
            currentUser = "";
        }
        if (currentPassword == null) {
            currentPassword = "";
        }
    }

    public static void selectSlot(int slot)
    {
        if (guardToken != guardToken) {
        }
        applySlot(slot);
        RMS.writeString(encodedLastSlotNameKey, GameMidlet.slotNames[selectedSlot]);
    }

    private static String padTwoDigits(int value)
    {
        if (guardToken != guardToken) {
        }
        if (value < constantTable[15]) {
            return "0" + String.valueOf(value);
        }
        return String.valueOf(value);
    }

    @Override
    public final void enter()
    {
        if (guardToken != guardToken) {
        }
        if (RMS.readInt(encodedSlotCountKey) < 0)
        {
            RMS.writeInt(encodedSlotCountKey, constantTable[1]);
        }
        World.viewHeight = GameScreen.screenHeight;
        if (GameScreen.layoutType == constantTable[3])
        {
            GameScreen.setLayout(constantTable[1]);
        }
        else
        {
            GameScreen.setLayout(GameData2.kind);
        }
        super.enter();
        if (World.backdrop != null) {
            World.backdrop = null;
        }
        if ((GameData2.kind = (byte)(int)(System.currentTimeMillis() % 9L)) == constantTable[4] || GameData2.kind == constantTable[5]) {
            GameData2.kind = (byte)constantTable[6];
        }
        World.setup(constantTable[2] != 0);
        World.scrollX = constantTable[7];
        itemHeight = constantTable[8];
        rowHeightPad = constantTable[9];
        if (GameScreen.screenWidth == constantTable[10] || GameScreen.screenHeight <= constantTable[11]) {
            itemHeight = constantTable[12];
            rowHeightPad = constantTable[13];
        }
        offsetX = GameScreen.screenWidth / constantTable[3] - itemHeight / constantTable[3];
        offsetY = GameScreen.screenHeight / constantTable[3] - rowHeightPad / constantTable[3];
        if (GameScreen.screenHeight <= constantTable[14]) {
            offsetY -= constantTable[15];
        }
        rightUnit = new Label(encodedHeaderKey, GameScreen.instance, constantTable[16], null);
        leftUnit = new Label(encodedSubtitleKey, this, constantTable[17], null);
        upUnit = null;
        selectedRow = constantTable[1];
        if (GameScreen.connecting && GameScreen.screenWidth >= constantTable[18]) {
            rightUnit.posX = GameScreen.screenWidth / constantTable[3] + constantTable[19];
        }
        if (menuItemA == null)
        {
            menuItemA = new Label(GameScreen.connecting ? "" : EncodedStrings.labelEmpty, this, constantTable[20], null);
            menuItemB = new Label(GameScreen.connecting ? "" : EncodedStrings.labelEmpty, this, constantTable[21], null);
            menuItemC = new Label(GameScreen.connecting ? "" : EncodedStrings.labelEmpty, this, constantTable[22], null);
            menuItemD = new Label(GameScreen.connecting ? "" : EncodedStrings.labelEmpty, this, constantTable[23], null);
            Label[][] labelGrid = new Label[constantTable[3]][];
            int row0Len = constantTable[24];
            labelGrid[constantTable[1]] = new Label[row0Len];
            labelGrid[constantTable[1]][constantTable[1]] = menuItemA;
            labelGrid[constantTable[1]][constantTable[2]] = menuItemB;
            labelGrid[constantTable[1]][constantTable[3]] = menuItemC;
            int row1Len = constantTable[6];
            labelGrid[constantTable[2]] = new Label[row1Len];
            labelGrid[constantTable[2]][constantTable[1]] = menuItemD;
            labelGrid[constantTable[2]][constantTable[2]] = menuItemA;
            labelGrid[constantTable[2]][constantTable[3]] = menuItemB;
            labelGrid[constantTable[2]][constantTable[24]] = menuItemC;
            menuGroups = labelGrid;
        }
        if (currentUser != null && !currentUser.equals("") || !pendingUser.equals(""))
        {
            String[] labels2 = new String[constantTable[6]];
            labels2[constantTable[1]] = EncodedStrings.labelLoad;
            labels2[constantTable[2]] = EncodedStrings.labelSave;
            labels2[constantTable[3]] = EncodedStrings.labelRename;
            labels2[constantTable[24]] = EncodedStrings.labelDelete;
            rowLabels = labels2;
        }
        else
        {
            String[] labels = new String[constantTable[24]];
            labels[constantTable[1]] = EncodedStrings.labelSave;
            labels[constantTable[2]] = EncodedStrings.labelRename;
            labels[constantTable[3]] = EncodedStrings.labelDelete;
            rowLabels = labels;
        }
        loadSelection();
        if (RMS.readString(encodedDefaultsFlagKey) == null)
        {
            RMS.writeString(encodedDefaultsFlagKey, buildRandomCode());
        }
    }

    public static boolean hasValidProfile()
    {
        if (guardToken != guardToken) {
        }
        if (currentUser != null && (currentUser.startsWith(encodedGuestPrefixKey) || currentUser.equals("")))
        {
            return constantTable[2] != 0;
        }
        return constantTable[1] != 0;
    }

    @Override
    public final void onAction(int id, Object value)
    {
        if (guardToken != guardToken) {
        }
        if (id >= constantTable[36])
        {
            if (ServerConnection.getInstance().isConnected()) {
                ServerConnection.getInstance().disconnect();
            }
            int slot_idx = id - constantTable[36];
            GameScreen.listMenu.visible = constantTable[1] != 0;
            GameMidlet.slotPathSelected = GameMidlet.slotPaths[slot_idx];
            GameMidlet.selectedSlotKey = GameMidlet.slotKeys[slot_idx];
            GameMidlet.selectedSlotTag = GameMidlet.slotTags[slot_idx];
            RMS.writeInt(encodedSlotIndexKey, slot_idx);
            RMS.writeString(encodedLastSlotNameKey, GameMidlet.slotNames[slot_idx]);
            GameScreen.listMenu.selectedIndex = slot_idx;
            return;
        }
        switch (id)
        {
        case 1000:
            if (hasValidProfile() && !currentUser.equals(""))
            {
                GameScreen.showDialog(EncodedStrings.labelConfirm, new Label(EncodedStrings.labelLoad, this, constantTable[37], null), new Label(EncodedStrings.labelBack, GameScreen.instance, constantTable[38], null));
            }
            else
            {
                closeAndReset();
                PacketSender.getInstance().sendAuth("-1", encodedBackCommandKey, HomeScreen.tag);
            }
            break;
        case 1001:
            if (hasValidProfile() && !currentUser.equals("") && pendingUser.equals(""))
            {
                GameScreen.showDialog(EncodedStrings.labelConfirm, new Label(EncodedStrings.labelRemove, this, constantTable[39], null), new Label(EncodedStrings.labelBack, GameScreen.instance, constantTable[38], null));
            }
            else
            {
                GameScreen.homeScreen.enter();
            }
            break;
        case 1002:
            ValueListener owner = this;
            SyncVector items = new SyncVector();
            for (int mapIndex = constantTable[1]; mapIndex < GameMidlet.slotNames.length; mapIndex++)
            {
                items.addElement(new Label(GameMidlet.slotNames[mapIndex], owner, mapIndex + constantTable[36], null));
            }
            items.addElement(new Label(encodedNewSlotLabelKey, owner, constantTable[40], null));
            GameScreen.listMenu.setItems(items);
            if (RMS.readInt(encodedSlotIndexKey) != constantTable[0] && !GameScreen.connecting) {
                GameScreen.listMenu.selectedIndex = GameMidlet.slotListIndex[RMS.readInt(encodedSlotIndexKey)];
            }
            break;
        case 1003:
            closeAndReset();
            if (!pendingUser.equals(""))
            {
                currentUser = pendingUser;
                currentPassword = pendingPassword;
                pendingUser = "";
                pendingPassword = "";
                RMS.writeString(encodedUserKey, currentUser);
                RMS.writeString(encodedPasswordKey, currentPassword);
            }
            PacketSender.getInstance().sendAuth(currentUser, currentPassword, HomeScreen.tag);
            break;
        case 2006:
            RecordManager.getInstance().reloadList();
            break;
        case 2007:
            EntryListScreen.getInstance().refresh();
            break;
        case 10001:
            closeAndReset();
            PacketSender.getInstance().sendAuth("-1", encodedBackCommandKey, HomeScreen.tag);
            if (!pendingUser.equals(""))
            {
                currentUser = pendingUser;
                currentPassword = pendingPassword;
                pendingUser = "";
                pendingPassword = "";
                RMS.writeString(encodedUserKey, currentUser);
                RMS.writeString(encodedPasswordKey, currentPassword);
            }
            break;
        case 10004:
            GameScreen.activeDialog = null;
            GameScreen.homeScreen.enter();
            break;
        default:
            break;
        }
    }

    @Override
    public final void handleInput()
    {
        if (guardToken != guardToken) {
        }
        if (GameScreen.keysPressed[constantTable[3]] || GameScreen.keysPressed[constantTable[6]])
        {
            selectedRow -= constantTable[2];
            if (selectedRow < 0)
            {
                selectedRow = rowLabels.length - constantTable[2];
            }
        }
        else if (GameScreen.keysPressed[constantTable[29]] || GameScreen.keysPressed[constantTable[5]])
        {
            selectedRow += constantTable[2];
            if (selectedRow > rowLabels.length - constantTable[2])
            {
                selectedRow = constantTable[1];
            }
        }
        if (GameScreen.pointerDown && GameScreen.isTouchInRect(offsetX + constantTable[15], offsetY + constantTable[34], itemHeight - constantTable[15], constantTable[8])) {
            if (GameScreen.pointerActive) {
                selectedRow = (GameScreen.pointerY - (offsetY + constantTable[34])) / constantTable[26];
            }
            if (currentUser.equals("") && pendingUser.equals("")) {
                if (selectedRow >= 0 && selectedRow < menuGroups[constantTable[1]].length)
                    menuGroups[constantTable[1]][selectedRow].fireAction();
            } else {
                if (selectedRow >= 0 && selectedRow < menuGroups[constantTable[2]].length)
                    menuGroups[constantTable[2]][selectedRow].fireAction();
            }
        }
        if (GameScreen.keysPressed[constantTable[4]] && focusedItem != null)
        {
            focusedItem.fireAction();
            GameScreen.keysPressed[constantTable[4]] = constantTable[1] != 0;
        }
        super.handleInput();
        GameScreen.clearPressed();
    }

    public static void loadSelection()
    {
        if (guardToken != guardToken) {
        }
        String savedName = RMS.readString(encodedLastSlotNameKey);
        int matchedSlot = constantTable[0];
        if (savedName != null && !savedName.isEmpty())
        {
            for (int scanIdx = constantTable[1]; scanIdx < GameMidlet.slotNames.length; scanIdx++)
            {
                if (GameMidlet.slotNames[scanIdx].equals(savedName))
                {
                    matchedSlot = scanIdx;
                    break;
                }
            }
        }
        if (matchedSlot < 0) {
            selectedSlot = RMS.readInt(encodedSlotIndexKey);
            if (selectedSlot >= 0 && selectedSlot <= GameMidlet.slotNames.length - constantTable[2]) {
                matchedSlot = selectedSlot;
            } else {
                matchedSlot = constantTable[1];
            }
        }
        applySlot(matchedSlot);
    }

    private void closeAndReset()
    {
        if (guardToken != guardToken) {
        }
        if (!ServerConnection.getInstance().connected) {
            GameScreen.connectToServer(constantTable[4]);
        }
        GameScreen.showMainMenu();
    }

    // Packs every four chars of the decoded data into one int of the constant table.
    private static void initConstantTable()
    {
        if (guardToken != guardToken) {
        }
        String data = encodedConstantsData;
        int length = data.length() / 4;
        constantTable = new int[length];
        for (int i = 0; i < length; i++)
        {
            constantTable[i] = (data.charAt(i * 4) << 24) | (data.charAt(i * 4 + 1) << 16) |
                                (data.charAt(i * 4 + 2) << 8) | data.charAt(i * 4 + 3);
        }
    }

    public static String buildRandomCode()
    {
        if (guardToken != guardToken) {
        }
        String accumulator = "";
        for (int i = constantTable[1]; i < constantTable[31]; i++)
        {
            String segment = Integer.toString(TrigTable.randomRange(constantTable[1], constantTable[35]));
            accumulator += segment;
        }
        return accumulator;
    }

    @Override
    public final void render(ScaledGraphics g)
    {
        if (guardToken != guardToken) {
        }
        g.setColor(constantTable[1]);
        g.fillRect(constantTable[1], constantTable[1], GameScreen.screenWidth, GameScreen.screenHeight);
        if (HomeScreen.background != null) {
            g.drawImage(HomeScreen.background, GameScreen.centerX - HomeScreen.background.getWidth() / constantTable[3], offsetY + constantTable[15] - HomeScreen.background.getHeight() / constantTable[3], constantTable[1]);
        }
        if (!GameScreen.connecting && GameScreen.listMenu.selectedIndex == constantTable[0]) GameScreen.listMenu.selectedIndex = constantTable[1];
        int n = offsetY + constantTable[25];
        for (int i = constantTable[1]; i < rowLabels.length; i++)
        {
            g.setColor(FrameRenderer.dimColor);
            g.fillRect(offsetX + constantTable[15], n + i * constantTable[26], itemHeight - constantTable[27], constantTable[28]);
            FrameRenderer.drawBorderedRect(offsetX + constantTable[15], n + i * constantTable[26], itemHeight - constantTable[27], constantTable[28], g);
            if (i == selectedRow)
            {
                g.setColor(FrameRenderer.selectedFillColor);
                g.fillRect(offsetX + constantTable[15], n + i * constantTable[26], itemHeight - constantTable[27], constantTable[28]);
                FrameRenderer.drawBorderedRect(offsetX + constantTable[15], n + i * constantTable[26], itemHeight - constantTable[27], constantTable[28], g);
            }
            if (i < rowLabels.length)
            {
                if (!currentUser.equals("") || !pendingUser.equals(""))
                {
                    if (i == 0)
                    {
                        String display_name = !pendingUser.equals("") ? ": " + pendingUser :
                                               (currentUser.startsWith(encodedGuestPrefixKey) ? "" : ": " + currentUser);
                        BitmapFont.fontMono.drawText(g, rowLabels[i] + display_name, offsetX + itemHeight / constantTable[3], n + i * constantTable[26] + constantTable[29], constantTable[3]);
                    }
                    else if (i == constantTable[24])
                    {
                        String slot_name = GameMidlet.slotNames[RMS.readInt(encodedSlotIndexKey)];
                        BitmapFont.fontMono.drawText(g, rowLabels[i] + slot_name, offsetX + itemHeight / constantTable[3], n + i * constantTable[26] + constantTable[29], constantTable[3]);
                    }
                    else
                    {
                        BitmapFont.fontMono.drawText(g, rowLabels[i], offsetX + itemHeight / constantTable[3], n + i * constantTable[26] + constantTable[29], constantTable[3]);
                    }
                }
                else if (i == constantTable[3])
                {
                    String slot_name = GameMidlet.slotNames[RMS.readInt(encodedSlotIndexKey)];
                    BitmapFont.fontMono.drawText(g, rowLabels[i] + slot_name, offsetX + itemHeight / constantTable[3], n + i * constantTable[26] + constantTable[29], constantTable[3]);
                }
                else
                {
                    BitmapFont.fontMono.drawText(g, rowLabels[i], offsetX + itemHeight / constantTable[3], n + i * constantTable[26] + constantTable[29], constantTable[3]);
                }
            }
        }
        if (GameScreen.activeDialog == null)
        {
            FrameRenderer.drawEdgeItems(g, leftUnit, upUnit, rightUnit);
        }
        if (Analytics.scheduleEnabled && Analytics.scheduleFired && Analytics.scheduleHour >= 0 && GameScreen.activeDialog == null)
        {
            Calendar cal;
            (cal = Calendar.getInstance()).setTimeZone(TimeZone.getTimeZone(encodedTimeZoneKey));
            String target_time = padTwoDigits(Analytics.scheduleHour) + ":" + padTwoDigits(Analytics.scheduleMinute);
            String current_time = padTwoDigits(cal.get(constantTable[30])) + ":" +
                                   padTwoDigits(cal.get(constantTable[31])) + ":" +
                                   padTwoDigits(cal.get(constantTable[32]));
            BitmapFont.fontTitle.drawOutlinedText(g, encodedClockLabelKey.concat(String.valueOf(target_time)), constantTable[4], constantTable[4], constantTable[1], BitmapFont.fontStatus);
            BitmapFont.fontTitle.drawOutlinedText(g, encodedTimeLabelKey.concat(String.valueOf(current_time)), constantTable[4], constantTable[33], constantTable[1], BitmapFont.fontStatus);
        }
        super.render(g);
    }

    private static void applySlot(int slot)
    {
        if (guardToken != guardToken) {
        }
        if (ServerConnection.getInstance().isConnected()) {
            ServerConnection.getInstance().disconnect();
        }
        selectedSlot = slot;
        RMS.writeInt(encodedSlotIndexKey, slot);
        GameMidlet.slotPathSelected = GameMidlet.slotPaths[selectedSlot];
        GameMidlet.selectedSlotKey = GameMidlet.slotKeys[selectedSlot];
        GameMidlet.selectedSlotTag = GameMidlet.slotTags[selectedSlot];
        EncodedStrings.setProfile(constantTable[1]);
        if (GameScreen.listMenu != null) GameScreen.listMenu.selectedIndex = GameMidlet.slotListIndex[selectedSlot];
    }

    private static void initEncodedStrings()
    {
        if (guardToken != guardToken) {
        }
        encodedLastSlotNameKey = decodeText(new byte[] {});
        encodedSlotIndexKey = decodeText(new byte[] {});
        encodedSlotCountKey = decodeText(new byte[] {});
        encodedHeaderKey = decodeText(new byte[] {});
        encodedSubtitleKey = decodeText(new byte[] {});
        encodedDefaultsFlagKey = decodeText(new byte[] {});
        encodedGuestPrefixKey = decodeText(new byte[] {});
        encodedTimeZoneKey = decodeText(new byte[] {});
        encodedClockLabelKey = decodeText(new byte[] {});
        encodedTimeLabelKey = decodeText(new byte[] {});
        encodedBackCommandKey = decodeText(new byte[] {
            (byte)58, (byte)16, (byte)106, (byte)-51, (byte)47, (byte)0, (byte)51
        });
        encodedNewSlotLabelKey = decodeText(new byte[] {});
        encodedUserKey = decodeText(new byte[] {});
        encodedPasswordKey = decodeText(new byte[] {});
        encodedConstantsData = decodeText(new byte[] {
            (byte)-56, (byte)-91, (byte)-38, (byte)56, (byte)-103, (byte)-69, (byte)-6, (byte)-110, (byte)-79, (byte)-5, (byte)90, (byte)-125, (byte)-112, (byte)-45, (byte)-116, (byte)-86, (byte)-37, (byte)54, (byte)87, (byte)47,
            (byte)106, (byte)-86, (byte)-27, (byte)36, (byte)-31, (byte)-53, (byte)-118, (byte)93, (byte)96, (byte)3, (byte)-68, (byte)-25, (byte)-85, (byte)70, (byte)7, (byte)125, (byte)-70, (byte)90, (byte)21, (byte)55,
            (byte)-117, (byte)-101, (byte)-6, (byte)35, (byte)-2, (byte)-126, (byte)108, (byte)11, (byte)123, (byte)-48, (byte)-73, (byte)73, (byte)-54, (byte)10, (byte)10, (byte)81, (byte)1, (byte)107, (byte)42, (byte)117,
            (byte)0, (byte)99, (byte)28, (byte)5, (byte)-21, (byte)-90, (byte)-25, (byte)-71, (byte)-39, (byte)112, (byte)117, (byte)-111, (byte)113, (byte)49, (byte)26, (byte)-61, (byte)-66, (byte)78, (byte)66, (byte)107,
            (byte)27, (byte)-3, (byte)-22, (byte)115, (byte)42, (byte)-22, (byte)-92, (byte)33, (byte)-95, (byte)11, (byte)74, (byte)-53, (byte)-96, (byte)-61, (byte)-15, (byte)-28, (byte)83, (byte)6, (byte)71, (byte)-36,
            (byte)-71, (byte)33, (byte)-43, (byte)49, (byte)-84, (byte)-98, (byte)0, (byte)99, (byte)112, (byte)-18, (byte)-31, (byte)124, (byte)-69, (byte)86, (byte)119, (byte)12, (byte)-118, (byte)74, (byte)5, (byte)119,
            (byte)-63, (byte)-85, (byte)-22, (byte)16, (byte)64, (byte)35, (byte)92, (byte)55, (byte)-117, (byte)102, (byte)39, (byte)101, (byte)-38, (byte)122, (byte)53, (byte)-55, (byte)49, (byte)123, (byte)-38, (byte)8,
            (byte)16, (byte)83, (byte)12, (byte)63, (byte)91, (byte)-74, (byte)-41, (byte)-70, (byte)-22, (byte)42, (byte)101, (byte)-80, (byte)97, (byte)75, (byte)10, (byte)-26, (byte)-32, (byte)-125, (byte)60, (byte)98,
            (byte)43, (byte)-58, (byte)117, (byte)-71, (byte)58, (byte)-38, (byte)126, (byte)96, (byte)81, (byte)27, (byte)88, (byte)97, (byte)78, (byte)-77, (byte)-20, (byte)-80, (byte)-17, (byte)22, (byte)-73, (byte)-64,
            (byte)-119, (byte)35, (byte)105, (byte)0
        });
    }

    @Override
    public final void onPause()
    {
        if (guardToken != guardToken) {
        }
        SystemPropertyConfig.saveSessionConfig();
        boolean block_enabled = Analytics.scheduleEnabled && Analytics.scheduleHour >= 0 && Analytics.scheduleTarget != null;
        if (block_enabled)
        {
            if (!Analytics.scheduleFired) {
                Analytics.scheduleFired = constantTable[2] != 0;
                Analytics.lastDay = Analytics.computeDay(Analytics.scheduleHour, Analytics.scheduleMinute);
            }
            Calendar check_cal;
            (check_cal = Calendar.getInstance()).setTimeZone(TimeZone.getTimeZone(encodedTimeZoneKey));
            int today = check_cal.get(constantTable[4]);
            int hour = check_cal.get(constantTable[30]);
            int min = check_cal.get(constantTable[31]);
            boolean can_submit = Analytics.lastDay != today && (hour > Analytics.scheduleHour ||
                                  (hour == Analytics.scheduleHour && min >= Analytics.scheduleMinute));
            if (can_submit) {
                Analytics.lastDay = today;
                Analytics.scheduleFired = constantTable[1] != 0;
                SessionManager.suspended = constantTable[1] != 0;
                SessionManager.stopped = constantTable[1] != 0;
                SessionManager.startWorker();
            }
        }
        else if (Analytics.scheduleFired) {
            Analytics.scheduleFired = constantTable[1] != 0;
        }
        if (GameScreen.timeLeft > 0) {
            hasPendingRequest = constantTable[2] != 0;
            int cached_time_left = GameScreen.timeLeft;
            long cache_write_start = System.currentTimeMillis();
        } else if (hasPendingRequest) {
            hasPendingRequest = constantTable[1] != 0;
        }
        if (currentUser.equals("") && pendingUser.equals(""))
        {
            if (selectedRow >= 0 && selectedRow < menuGroups[constantTable[1]].length)
            {
                focusedItem = menuGroups[constantTable[1]][selectedRow];
            }
        }
        else
        {
            if (selectedRow >= 0 && selectedRow < menuGroups[constantTable[2]].length)
            {
                focusedItem = menuGroups[constantTable[2]][selectedRow];
            }
        }
        if ((World.scrollX += constantTable[2]) > GameScreen.screenWidth * constantTable[24] + constantTable[7])
        {
            World.scrollX = constantTable[7];
        }
        super.onPause();
    }

    // Decodes an obfuscated string; returns "" when the trailing two-byte checksum does not match.
    private static String decodeText(byte[] encoded)
    {
        if (guardToken != guardToken) {
        }
        int ilen = encoded.length - 2;
        byte[] result = new byte[ilen];
        byte[] key = {};
        for (int i = 0; i < ilen; i++)
        {
            result[i] = (byte)(((encoded[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[i * 7 + 3 & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int computed_sum = 0;
        for (int i = 0; i < ilen; i++)
        {
            computed_sum = computed_sum * 31 + (result[i] & 0xFF) & 0xFFFF;
        }
        int stored_sum = ((encoded[ilen] & 0xFF) << 8) | (encoded[ilen + 1] & 0xFF);
        if (computed_sum != stored_sum) return "";
        try
        {
            return new String(result, 0, ilen, "UTF-8");
        }
        catch (Exception e)
        {
            return "";
        }
    }
}
