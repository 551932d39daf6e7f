package game17;

import java.util.Calendar;
import java.util.TimeZone;

public final class LevelMenu extends MenuScreen5 implements Callback
{
    private static int guard;
    private static ScreenItem item2;
    private static String titleKey;
    private static int levelIndex;
    private static ScreenItem item4;
    public static String playerCode;
    public static String pendingCode;
    private static String timeLabelPrefix;
    private static String clockLabelPrefix;
    private static String constantsKey;
    private int offsetX16;
    private int selectedIndex = constants43[0];
    private static boolean sessionActive;
    private static String errorKey;
    private static ScreenItem item3;
    private static String emptyLevelLabel;
    private static String lastLevelKey;
    private static String guestPrefix;
    private static String[] labels;
    private static String timeZoneId;
    private static ScreenItem[][] menuItems;
    public static String playerName;
    public static String pendingName;
    private int offsetY14;
    private static String levelIndexKey;
    private static int[] constants43;
    private int itemHeight;
    private static ScreenItem item1;
    private static String levelCountKey;
    private static ScreenItem selectedItem;
    private static String levelItemKey;
    private static String firstRunKey;
    private static String playerCodeKey;
    private static String playerNameKey;
    private int itemWidth;

    // decodes the string constants
    private static void initStrings() {
        if (guard != guard) {
        }
        lastLevelKey = decodeText(new byte[]{});
        levelIndexKey = decodeText(new byte[]{});
        levelCountKey = decodeText(new byte[]{});
        titleKey = decodeText(new byte[]{});
        levelItemKey = decodeText(new byte[]{});
        firstRunKey = decodeText(new byte[]{});
        guestPrefix = decodeText(new byte[]{});
        timeZoneId = decodeText(new byte[]{});
        clockLabelPrefix = decodeText(new byte[]{});
        timeLabelPrefix = decodeText(new byte[]{});
        errorKey = decodeText(new byte[]{58, 16, 106, -51, 47, 0, 51});
        emptyLevelLabel = decodeText(new byte[]{});
        playerNameKey = decodeText(new byte[]{});
        playerCodeKey = decodeText(new byte[]{});
        constantsKey = decodeText(new byte[]{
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

    private static int[] decodeConstants() {
        if (guard != guard) {
        }
        String key = constantsKey;
        int n = key.length() / 4;
        int[] out = new int[n];
        for (int i = 0; i < n; i++) {
            out[i] = (key.charAt(i*4) << 24)
                   | (key.charAt(i*4+1) << 16)
                   | (key.charAt(i*4+2) << 8)
                   | key.charAt(i*4+3);
        }
        return out;
    }

    static {
        initStrings();
        constants43 = decodeConstants();

        playerName = RMS.readString(playerNameKey);
        playerCode = RMS.readString(playerCodeKey);
        pendingName = "";
        pendingCode = "";
        sessionActive = (constants43[1] != 0);

        item1 = null;
        item2 = null;
        item4 = null;
        item3 = null;
        selectedItem = null;
        menuItems = null;

        if (playerName == null)
        {
            playerName = "";
        }
        if (playerCode == null)
        {
            playerCode = "";
        }
    }

    public static void chooseLevel(int newIndex)
    {
        if (guard != guard) {
        }
        applyLevel(newIndex);
        // save the level name
        RMS.writeString(lastLevelKey, GameMidlet.levelNames[levelIndex]);
    }

    private static String padTwoDigits(int value) {
        if (guard != guard) {
        }
        if (value < constants43[15]) return "0".concat(String.valueOf(value));
        return String.valueOf(value);
    }

    @Override
    public final void activate()
    {
        if (guard != guard) {
        }
        if (RMS.readInt(levelCountKey) < 0)
        {
            RMS.writeInt(levelCountKey, constants43[1]);
        }
        World.viewHeight = GameCanvas.screenHeight;

        if (GameCanvas.levelId == constants43[3])
        {
            GameCanvas.loadLevelLayout(constants43[1]);
        }
        else
        {
            GameCanvas.loadLevelLayout(LevelOptionsMenu.alpha);
        }

        super.activate();

        if (World.cachedImage != null)
        {
            World.cachedImage = null;
        }

        // random value, avoiding two excluded ones
        LevelOptionsMenu.alpha = (byte) (System.currentTimeMillis() % 9L);
        if (LevelOptionsMenu.alpha == constants43[4] || LevelOptionsMenu.alpha == constants43[5])
        {
            LevelOptionsMenu.alpha = (byte) constants43[6];
        }

        World.setEnabled(constants43[2] != 0);
        World.scrollX = constants43[7];

        // menu size, smaller on small screens
        itemWidth = constants43[8];
        itemHeight = constants43[9];
        if (GameCanvas.screenWidth == constants43[10] || GameCanvas.screenHeight <= constants43[11])
        {
            itemWidth = constants43[12];
            itemHeight = constants43[13];
        }
        // center the menu on screen
        offsetX16 = (GameCanvas.screenWidth / constants43[3]) - (itemWidth / constants43[3]);
        offsetY14 = (GameCanvas.screenHeight / constants43[3]) - (itemHeight / constants43[3]);
        if (GameCanvas.screenHeight <= constants43[14])
        {
            offsetY14 -= constants43[15];
        }

        // items
        rightItem = new ScreenItem(titleKey, GameCanvas.instance, constants43[16], null);
        leftItem = new ScreenItem(levelItemKey, this, constants43[17], null);
        upItem = null;

        selectedIndex = constants43[1];

        if (GameCanvas.offline && GameCanvas.screenWidth >= constants43[18])
        {
            rightItem.posX = GameCanvas.screenWidth/constants43[3] + constants43[19];
        }

        if (item1 == null) {
            item1 = new ScreenItem(GameCanvas.offline ? "" : StringConstants.backLabel, this, constants43[20], null);
            item2 = new ScreenItem(GameCanvas.offline ? "" : StringConstants.backLabel, this, constants43[21], null);
            item3 = new ScreenItem(GameCanvas.offline ? "" : StringConstants.backLabel, this, constants43[22], null);
            item4 = new ScreenItem(GameCanvas.offline ? "" : StringConstants.backLabel, this, constants43[23], null);
            menuItems = new ScreenItem[constants43[3]][];
            ScreenItem[] guestItems = new ScreenItem[constants43[24]];
            guestItems[constants43[1]] = item1;
            guestItems[constants43[2]] = item2;
            guestItems[constants43[3]] = item3;
            menuItems[constants43[1]] = guestItems;
            ScreenItem[] namedItems = new ScreenItem[constants43[6]];
            namedItems[constants43[1]] = item4;
            namedItems[constants43[2]] = item1;
            namedItems[constants43[3]] = item2;
            namedItems[constants43[24]] = item3;
            menuItems[constants43[2]] = namedItems;
        }

        // main menu with name option
        if ((playerName != null && !playerName.equals("")) || !pendingName.equals(""))
        {
            labels = new String[constants43[6]];
            labels[constants43[1]] = StringConstants.nameLabel;
            labels[constants43[2]] = StringConstants.signInLabel;
            labels[constants43[3]] = StringConstants.mapLabel;
            labels[constants43[24]] = StringConstants.levelLabel;
        }
        // main menu without name option
        else
        {
            labels = new String[constants43[24]];
            labels[constants43[1]] = StringConstants.signInLabel;
            labels[constants43[2]] = StringConstants.mapLabel;
            labels[constants43[3]] = StringConstants.levelLabel;
        }

        // restore the saved level
        restoreLevel();

        // store random digits on first run
        if (RMS.readString(firstRunKey) == null)
        {
            RMS.writeString(firstRunKey, randomDigits());
        }
    }

    public static boolean isGuest()
    {
        if (guard != guard) {
        }
        return (playerName != null && (playerName.startsWith(guestPrefix) || playerName.equals(""))) ? (constants43[2] != 0) : (constants43[1] != 0);
    }

    @Override
    public final void handle(int action, Object argument)
    {
        if (guard != guard) {
        }
        if (action >= constants43[36])      // switch level
        {
            if (ServerConnection.getInstance().isConnected())
            {
                ServerConnection.getInstance().disconnect();
            }
            int newLevel = action - constants43[36];
            GameCanvas.messagePanel.lowMemory = (constants43[1] != 0);
            // copy level data
            GameMidlet.currentPrimaryData = GameMidlet.levelPrimaryData[newLevel];
            GameMidlet.currentSecondaryData = GameMidlet.levelSecondaryData[newLevel];
            GameMidlet.currentTertiaryData = GameMidlet.levelTertiaryData[newLevel];
            // save selection
            RMS.writeInt(levelIndexKey, newLevel);
            RMS.writeString(lastLevelKey, GameMidlet.levelNames[newLevel]);
            GameCanvas.messagePanel.direction = newLevel;
            return;
        }
        switch (action)
        {
            case 10004:
                GameCanvas.currentScreen = null;
                GameCanvas.mapScreen.activate();
                break;
            case 10001: // reset the session, then take over a pending name
                resetSession();
                PacketSender.getInstance().sendLogin("-1", errorKey, MenuScreen.title);
                if (!pendingName.equals(""))
                {
                    playerName = pendingName;
                    playerCode = LevelMenu.pendingCode;
                    pendingName = "";
                    LevelMenu.pendingCode = "";
                    RMS.writeString(playerNameKey, playerName);
                    RMS.writeString(playerCodeKey, playerCode);
                }
                break;
            case 1001:
                if (!isGuest() || playerName.equals("") || !pendingName.equals(""))
                {
                    GameCanvas.mapScreen.activate();
                }
                else
                {
                    GameCanvas.showOptions(StringConstants.confirmTitle,
                            new ScreenItem(StringConstants.confirmLabel, this, constants43[39], null), new ScreenItem(StringConstants.cancelLabel, GameCanvas.instance, constants43[38], null));
                }
                break;
            case 1002: // level selection
                SyncVector hostSet = new SyncVector();
                for (int i = constants43[1]; i < GameMidlet.levelNames.length; i++)
                {
                    hostSet.addElement(new ScreenItem(GameMidlet.levelNames[i], this, i + constants43[36], null));
                }
                hostSet.addElement(new ScreenItem(emptyLevelLabel, this, constants43[40], null));
                GameCanvas.messagePanel.setItems(hostSet);
                // select saved level
                if (RMS.readInt(levelIndexKey) != constants43[0] && !GameCanvas.offline)
                {
                    GameCanvas.messagePanel.direction = GameMidlet.levelPanelPositions[RMS.readInt(levelIndexKey)];
                }
                break;
            case 1003: // reset the session, take over a pending name and log in with it
                resetSession();
                if (!pendingName.equals(""))
                {
                    playerName = pendingName;
                    playerCode = LevelMenu.pendingCode;
                    pendingName = "";
                    LevelMenu.pendingCode = "";
                    RMS.writeString(playerNameKey, playerName);
                    RMS.writeString(playerCodeKey, playerCode);
                }
                PacketSender.getInstance().sendLogin(playerName, playerCode, MenuScreen.title);
                break;
            case 1000:
                if (!isGuest() || playerName.equals(""))
                {
                    resetSession();
                    PacketSender.getInstance().sendLogin("-1", errorKey, MenuScreen.title);
                }
                else
                {
                    GameCanvas.showOptions(StringConstants.confirmTitle,
                            new ScreenItem(StringConstants.nameLabel, this, constants43[37], null), new ScreenItem(StringConstants.cancelLabel, GameCanvas.instance, constants43[38], null));
                }
                break;
            case 2007:
                AccountMenu.getInstance().reload();
                break;
            case 2006:
                EntryEditor.getInstance().refresh();
                break;
        }
    }

    @Override
    public final void handleKeys()
    {
        if (guard != guard) {
        }
        // main menu moving around
        if (!GameCanvas.keyStates[constants43[3]] && !GameCanvas.keyStates[constants43[6]])
        {
            if (GameCanvas.keyStates[constants43[29]] || GameCanvas.keyStates[constants43[5]])
            {
                selectedIndex += constants43[2];
                if (selectedIndex > labels.length - constants43[2])
                {
                    selectedIndex = constants43[1];
                }
            }
        }
        else
        {
            selectedIndex -= constants43[2];
            if (selectedIndex < 0)
            {
                selectedIndex = labels.length - constants43[2];
            }
        }

        if (GameCanvas.pointerActive)
        {
            if (GameCanvas.isPointerInRect(offsetX16 + constants43[15], offsetY14 + constants43[34], itemWidth - constants43[15], constants43[8]))
            {
                if (GameCanvas.pointerMoved)
                {
                    selectedIndex = (GameCanvas.pointerY - (offsetY14 + constants43[34])) / constants43[26];
                }
                // without a name the name option is not shown
                if (playerName.equals("") && pendingName.equals(""))
                {
                    // fire the item under cursor
                    if (selectedIndex >= 0 && selectedIndex < menuItems[constants43[1]].length)
                    {
                        menuItems[constants43[1]][selectedIndex].fireAction();
                    }
                }
                else
                {
                    if (selectedIndex >= 0 && selectedIndex < menuItems[constants43[2]].length)
                    {
                        menuItems[constants43[2]][selectedIndex].fireAction();
                    }
                }
            }
        }

        if (GameCanvas.keyStates[constants43[4]] && selectedItem != null)
        {
            selectedItem.fireAction();
            GameCanvas.keyStates[constants43[4]] = (constants43[1] != 0);
        }

        super.handleKeys();

        GameCanvas.clearKeyStates();
    }

    public static void restoreLevel()
    {
        if (guard != guard) {
        }
        String savedName = RMS.readString(lastLevelKey);
        int idx = constants43[0];

        // find the level by its saved name
        if (savedName != null && !savedName.isEmpty())
        {
            for (int i = constants43[1]; i < GameMidlet.levelNames.length; i++)
            {
                if (GameMidlet.levelNames[i].equals(savedName))
                {
                    idx = i;
                    break;
                }
            }
        }

        // fall back to the saved index
        if (idx < 0)
        {
            levelIndex = RMS.readInt(levelIndexKey);
            if (levelIndex >= 0 && levelIndex <= GameMidlet.levelNames.length - constants43[2])
            {
                idx = levelIndex;
            }
            else
            {
                idx = constants43[1];
            }
        }

        applyLevel(idx);
    }

    private void resetSession()
    {
        if (guard != guard) {
        }
        if (!ServerConnection.getInstance().connected)
        {
            GameCanvas.sendClientInfo(constants43[4]);
        }
        GameCanvas.showExitNotice();
    }

    public static String randomDigits()
    {
        if (guard != guard) {
        }
        String result = "";

        for (int i = constants43[1]; i < constants43[31]; i++)
        {
            String part = Integer.toString(TrigMath.randomInRange(constants43[1], constants43[35]));
            result = result + part;
        }

        return result;
    }

    @Override
    public final void paint(ScaledGraphics g)
    {
        if (guard != guard) {
        }
        // set background
        g.setColor(constants43[1]);
        g.fillRect(constants43[1], constants43[1], GameCanvas.screenWidth, GameCanvas.screenHeight);

        // logo
        if (MenuScreen.backgroundImage != null)
        {
            g.drawImage(MenuScreen.backgroundImage, GameCanvas.halfWidth - (MenuScreen.backgroundImage.getWidth() / constants43[3]), offsetY14 + constants43[15] -
                        (MenuScreen.backgroundImage.getHeight() / constants43[3]), constants43[1]);
        }

        // menu
        if (!GameCanvas.offline && GameCanvas.messagePanel.direction == constants43[0])
        {
            GameCanvas.messagePanel.direction = constants43[1];
        }

        int m = offsetY14 + constants43[25];

        for (int i = constants43[1]; i < labels.length; i++)
        {
            g.setColor(PanelRenderer.shadowSize);
            g.fillRect(offsetX16 + constants43[15], m + i * constants43[26], itemWidth - constants43[27], constants43[28]);
            PanelRenderer.drawPanelBorder(offsetX16 + constants43[15], m + i * constants43[26], itemWidth - constants43[27], constants43[28], g);

            // selection effect
            if (i == selectedIndex)
            {
                g.setColor(PanelRenderer.highlightColor);
                g.fillRect(offsetX16 + constants43[15], m + i * constants43[26], itemWidth - constants43[27], constants43[28]);
                PanelRenderer.drawPanelBorder(offsetX16 + constants43[15], m + i * constants43[26], itemWidth - constants43[27], constants43[28], g);
            }

            // labels
            if (i < labels.length)
            {
                // without a name the name option is not shown
                if (playerName.equals("") && pendingName.equals(""))
                {
                    // add level name to level item
                    if (i == constants43[3])
                    {
                        String levelName = GameMidlet.levelNames[RMS.readInt(levelIndexKey)];
                        BitmapFont.fontF.drawString(g, labels[i] + levelName, offsetX16 + itemWidth / constants43[3], m + i * constants43[26] + constants43[29], constants43[3]);
                    }
                    else
                    {
                        BitmapFont.fontF.drawString(g, labels[i], offsetX16 + itemWidth / constants43[3], m + i * constants43[26] + constants43[29], constants43[3]);
                    }
                }
                else
                {
                    if (i == 0)
                    BitmapFont.fontF.drawString(g, labels[i] + (!pendingName.equals("") ? ": " + pendingName : (playerName.startsWith(guestPrefix) ? "" : ": " + playerName)), offsetX16 + itemWidth / constants43[3], m + i * constants43[26] + constants43[29], constants43[3]);
                    else if (i == constants43[24])
                    {
                        String levelName = GameMidlet.levelNames[RMS.readInt(levelIndexKey)];
                        BitmapFont.fontF.drawString(g, labels[i] + levelName, offsetX16 + itemWidth / constants43[3], m + i * constants43[26] + constants43[29], constants43[3]);
                    }
                    else
                    {
                        BitmapFont.fontF.drawString(g, labels[i], offsetX16 + itemWidth / constants43[3], m + i * constants43[26] + constants43[29], constants43[3]);
                    }
                }
            }
        }

        // draw the buttons if there is no panel
        if (GameCanvas.currentScreen == null)
        {
            PanelRenderer.drawItemIcons(g, leftItem, upItem, rightItem);
        }

        // alarm and current time
        if (GameState.clockEnabled && GameState.clockAlerted
                && GameState.alarmHour >= 0 && GameCanvas.currentScreen == null)
        {
            Calendar cal = Calendar.getInstance();
            cal.setTimeZone(TimeZone.getTimeZone(timeZoneId));
            String alarmTimeStr = padTwoDigits(GameState.alarmHour) + ":" + padTwoDigits(GameState.alarmMinute);
            int currentHour = cal.get(constants43[30]);
            int currentMinute = cal.get(constants43[31]);
            int currentSecond = cal.get(constants43[32]);
            String currentTimeStr = padTwoDigits(currentHour) + ":" + padTwoDigits(currentMinute) + ":" + padTwoDigits(currentSecond);

            BitmapFont.jFont.drawString(g, clockLabelPrefix.concat(String.valueOf(alarmTimeStr)), constants43[4], constants43[4], constants43[1], BitmapFont.kFont);
            BitmapFont.jFont.drawString(g, timeLabelPrefix.concat(String.valueOf(currentTimeStr)), constants43[4], constants43[33], constants43[1], BitmapFont.kFont);
        }

        super.paint(g);
    }

    // Stores the selected level index and switches to that level's data
    private static void applyLevel(int newIndex)
    {
        if (guard != guard) {
        }
        if (ServerConnection.getInstance().isConnected())
        {
            ServerConnection.getInstance().disconnect();
        }
        levelIndex = newIndex;
        RMS.writeInt(levelIndexKey, levelIndex);
        // change game data
        GameMidlet.currentPrimaryData = GameMidlet.levelPrimaryData[levelIndex];
        GameMidlet.currentSecondaryData = GameMidlet.levelSecondaryData[levelIndex];
        GameMidlet.currentTertiaryData = GameMidlet.levelTertiaryData[levelIndex];
        StringConstants.applyMode(constants43[1]);
        if (GameCanvas.messagePanel != null) GameCanvas.messagePanel.direction = GameMidlet.levelPanelPositions[levelIndex];
    }

    @Override
    public final void onEnter()
    {
        if (guard != guard) {
        }
        SessionManager.autoLogin();
        if (GameState.clockEnabled && GameState.alarmHour >= 0 && GameState.alarmTable != null)
        {
            if (!GameState.clockAlerted)
            {
                GameState.clockAlerted = (constants43[2] != 0);
                GameState.lastHour = GameState.computeAlarm(GameState.alarmHour, GameState.alarmMinute);
            }

            Calendar cal = Calendar.getInstance();
            cal.setTimeZone(TimeZone.getTimeZone(timeZoneId));
            int currentTime = cal.get(constants43[4]);

            // fire the alarm once the alarm time has passed
            int currentHour = cal.get(constants43[30]);
            int currentMinute = cal.get(constants43[31]);
            if (GameState.lastHour != currentTime && (currentHour > GameState.alarmHour || (currentHour == GameState.alarmHour && currentMinute >= GameState.alarmMinute)))
            {
                GameState.lastHour = currentTime;
                GameState.clockAlerted = (constants43[1] != 0);
                AppController.suspended = (constants43[1] != 0);
                AppController.paused = (constants43[1] != 0);
                AppController.startWorker();
            }
        }
        else if (GameState.clockAlerted)
        {
            GameState.clockAlerted = (constants43[1] != 0);
        }

        if (GameCanvas.messageTimer > 0)
        {
            sessionActive = (constants43[2] != 0);
            int timer = GameCanvas.messageTimer;
            System.currentTimeMillis();
        }
        else if (sessionActive)
        {
            sessionActive = (constants43[1] != 0);
        }

        // Keep selectedItem in sync with current menu state
        if (playerName.equals("") && pendingName.equals(""))
        {
            if (selectedIndex >= 0 && selectedIndex < menuItems[constants43[1]].length)
                selectedItem = menuItems[constants43[1]][selectedIndex];
        }
        else
        {
            if (selectedIndex >= 0 && selectedIndex < menuItems[constants43[2]].length)
                selectedItem = menuItems[constants43[2]][selectedIndex];
        }

        if ((World.scrollX += constants43[2]) > GameCanvas.screenWidth * constants43[24] + constants43[7])
        {
            World.scrollX = constants43[7];
        }

        super.onEnter();
    }

    private static String decodeText(byte[] input) {
        if (guard != guard) {
        }
        int len = input.length - 2;
        byte[] buf = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            buf[i] = (byte) ((input[i] & 0xff ^ i * 13 & 0xff ^ key[i * 7 + 3 & 0xf] & 0xff) - (key[i & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int i = 0; i < len; i++) {
            checksum = checksum * 31 + (buf[i] & 0xff) & 0xffff;
        }
        if (checksum != ((input[len] & 0xff) << 8 | input[len + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(buf, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

}
