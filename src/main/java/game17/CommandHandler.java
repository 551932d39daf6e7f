package game17;

import lib.Display;

public class CommandHandler {
    private static CommandHandler instance;

    private static int[] intTable;
    private static int opaqueFlag;
    private static String intTableSource;
    public static SyncVector pendingItems;
    public static long delayTime;
    public static boolean flagA;
    public static boolean flagB;
    public static int killCount;

    private static String statusA;
    private static String statusB;
    private static String statusC;
    private static String statusD;
    private static String statusE;
    private static String statusF;
    private static String statusG;
    private static String statusH;
    private static String statusI;
    private static String statusJ;
    private static String statusK;
    private static String statusL;
    private static String statusM;
    private static String statusN;
    private static String statusO;
    private static String statusP;
    private static String statusQ;
    private static String statusR;
    private static String textOn;
    private static String textOff;
    private static String optionsMenuA;
    private static String optionsMenuB;
    private static String optionsMenuC;
    private static String optionsMenuD;
    private static String statsA;
    private static String statsB;
    private static String statsC;
    private static String statsD;
    private static String statsE;
    private static String statsF;
    private static String statsG;
    private static String statsH;
    private static String statsI;
    private static String statsJ;
    private static String statsK;
    private static String infoA;
    private static String infoB;
    private static String infoC;
    private static String infoD;
    private static String infoE;
    private static String infoF;
    private static String infoG;
    private static String infoH;
    private static String modeTextA;
    private static String modeTextB;
    private static String modeTextC;
    private static String modeTextD;
    private static String menuFlagOn;
    private static String menuEntryA;
    private static String menuEntryB;
    private static String menuEntryC;
    private static String menuEntryD;
    private static String menuEntryE;
    private static String menuEntryF;
    private static String levelPrefixA;
    private static String levelPrefixB;
    private static String levelPrefixC;
    private static String miscA;
    private static String miscB;
    private static String miscC;
    private static String miscD;
    private static String miscE;
    private static String miscF;
    private static String miscG;
    private static String miscH;
    private static String miscI;
    private static String miscJ;
    private static String miscK;
    private static String adminMenuA;
    private static String adminMenuB;
    private static String adminMenuC;
    private static String extraMenuLabel;
    private static String refreshIntervalLabel;
    private static String choiceA;
    private static String choiceB;
    private static String choiceC;
    private static String slotSelectedPrefix;
    private static String clearedMsg;
    private static String listTitle;
    private static String confirmLabel;
    private static String secondLimitTitle;
    private static String flagKey;
    private static String flagOffMsg;
    private static String flagOnMsg;
    private static String filterNameTitle;
    private static String secondFlagKey;
    private static String secondFlagOffMsg;
    private static String secondFlagOnMsg;
    private static String numberSettingTitle;
    private static String secondNumberTitle;
    private static String amountTitle;
    private static String thirdFlagKey;
    private static String displayModeLabel0;
    private static String displayModeLabel1;
    private static String displayModeLabel2;
    private static String displayModeLabel3;
    private static String displayModeKey;
    private static String displayModeMsg1;
    private static String displayModeMsg2;
    private static String displayModeMsg3;
    private static String killCountTitle;
    private static String delayTitle;
    private static String intervalTitle;
    private static String intSettingKey;
    private static String intervalSetPrefix;
    private static String intervalSetSuffix;
    private static String intervalInvalidMsg;
    private static String intervalErrorMsg;
    private static String firstThresholdTitle;
    private static String secondThresholdTitle;
    private static String defaultNotice;
    private static String noticeTitle;
    private static String optionToggleText;
    private static String optionToggleAltText;
    private static String basicTaskMsg;
    private static String variantTaskMsg;
    private static String variantMsg1;
    private static String variantMsg2;
    private static String variantMsg3;
    private static String variantMsg4;
    private static String variantMsg5;
    private static String variantMsg6;
    private static String resettableTaskMsg;
    private static String repeatTaskMsg;
    private static String loopTaskMsg;
    private static String numberSettingKey;
    private static String secondNumberKey;
    private static String qualityKey;
    private static String qualityChangedMsg;
    private static String timerTitle;
    private static String refreshIntervalPrefix;
    private static String refreshIntervalKey;
    private static String timerStartPrefix;
    private static String timerStartSuffix;
    private static String firstThresholdKey;
    private static String secondThresholdKey;
    private static String selectedMark;
    private static String unselectedMark;
    private static String modeOption1;
    private static String modeOption2;
    private static String modeOption3;
    private static String delayKey;

    static {
        initStrings();
        initIntTable();
        pendingItems = new SyncVector();
        flagA = (intTable[75] != 0);
        flagB = (intTable[75] != 0);
        killCount = intTable[75];
        delayTime = 100L;
        if (RMS.readString(delayKey) != null)
            try {
                delayTime = Long.parseLong(RMS.readString(delayKey));
            } catch (Exception e) {
                delayTime = 100L;
            }
        if (RMS.readString(intSettingKey) != null)
            try {
                SystemMonitor.sampleIntervalMinutes = Integer.parseInt(RMS.readString(intSettingKey));
            } catch (Exception e) {
            }
    }

    public static void showAdminMenu() {
        if (opaqueFlag != opaqueFlag) {
        }
        SyncVector menu = new SyncVector();
        menu.addElement(new ScreenItem(adminMenuA, intTable[61]));
        menu.addElement(new ScreenItem(adminMenuB, intTable[62]));
        menu.addElement(new ScreenItem(adminMenuC, intTable[63]));
        GameCanvas.messagePanel.setItems(menu);
    }

    private static void showOptionsMenu() {
        if (opaqueFlag != opaqueFlag) {
        }
        SyncVector menu = new SyncVector();
        menu.addElement(new ScreenItem(optionsMenuA, intTable[18]));
        menu.addElement(new ScreenItem(optionsMenuB, intTable[19]));
        menu.addElement(new ScreenItem(optionsMenuC, intTable[20]));
        menu.addElement(new ScreenItem(optionsMenuD, intTable[21]));
        GameCanvas.messagePanel.setItems(menu);
    }

    public static void addLevelItems(String prefix, int offset1, int offset2, int offset3) {
        if (opaqueFlag != opaqueFlag) {
        }
        SyncVector menu = new SyncVector();
        menu.addElement(new ScreenItem(prefix + levelPrefixA + offset1 + ")", offset1 + intTable[49]));
        menu.addElement(new ScreenItem(prefix + levelPrefixB + offset2 + ")", offset2 + intTable[49]));
        menu.addElement(new ScreenItem(prefix + levelPrefixC + offset3 + ")", offset3 + intTable[49]));
        GameCanvas.messagePanel.setItems(menu);
    }

    // Packs every four characters of the decoded source string into one int.
    private static void initIntTable() {
        if (opaqueFlag != opaqueFlag) {
        }
        String s = intTableSource;
        int len = s.length() / 4;
        intTable = new int[len];
        for (int i = 0; i < len; i++) {
            intTable[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    public static void showFriendMenu() {
        if (opaqueFlag != opaqueFlag) {
        }
        SyncVector menu = new SyncVector();
        if (GameState.slotActive) {
            menu.addElement(new ScreenItem(menuFlagOn, intTable[42]));
        }
        menu.addElement(new ScreenItem(menuEntryA, intTable[43]));
        menu.addElement(new ScreenItem(menuEntryB, intTable[44]));
        menu.addElement(new ScreenItem(menuEntryC, intTable[45]));
        menu.addElement(new ScreenItem(menuEntryD, intTable[46]));
        menu.addElement(new ScreenItem(menuEntryE, intTable[47]));
        menu.addElement(new ScreenItem(menuEntryF, intTable[48]));
        GameCanvas.messagePanel.setItems(menu);
    }

    public static void showStatusMenu() {
        if (opaqueFlag != opaqueFlag) {
        }
        SyncVector menu = new SyncVector();
        if (GameState.activeTask != null) {
            menu.addElement(new ScreenItem(statusA, intTable[0]));
        } else {
            menu.addElement(new ScreenItem(statusB, intTable[1]));
        }
        menu.addElement(new ScreenItem(statusC, intTable[2]));
        menu.addElement(new ScreenItem(statusD + GameState.statusText(), intTable[3]));
        menu.addElement(new ScreenItem(statusE, intTable[4]));
        menu.addElement(new ScreenItem(statusF, intTable[5]));
        menu.addElement(new ScreenItem(statusG, intTable[6]));
        menu.addElement(new ScreenItem(statusH, intTable[7]));
        menu.addElement(new ScreenItem(statusI + GameState.firstThreshold + "", intTable[8]));
        menu.addElement(new ScreenItem(statusJ + GameState.secondThreshold + "", intTable[9]));
        menu.addElement(new ScreenItem(GameState.firstLimit > 0 ? statusK + GameState.firstLimit : statusL, intTable[10]));
        menu.addElement(new ScreenItem(GameState.secondLimit > 0 ? statusM + GameState.secondLimit : statusN, intTable[11]));
        menu.addElement(new ScreenItem(statusO + (GameState.featureEnabled ? textOn : textOff), intTable[12]));
        menu.addElement(new ScreenItem(statusP + (GameState.nameFilterEnabled ? textOn : textOff), intTable[13]));
        menu.addElement(new ScreenItem(statusQ + GameState.numberSetting, intTable[14]));
        menu.addElement(new ScreenItem(statusR + GameState.secondNumberSetting, intTable[15]));
        menu.addElement(new ScreenItem(StringConstants.texts[intTable[16]], intTable[17]));
        GameCanvas.messagePanel.setItems(menu);
    }

    public static void showStatsMenu() {
        if (opaqueFlag != opaqueFlag) {
        }
        SyncVector menu = new SyncVector();
        menu.addElement(new ScreenItem(statsA, intTable[22]));
        menu.addElement(new ScreenItem(statsB, intTable[23]));
        menu.addElement(new ScreenItem(statsC, intTable[24]));
        menu.addElement(new ScreenItem(statsD, intTable[25]));
        menu.addElement(new ScreenItem(statsE, intTable[26]));
        menu.addElement(new ScreenItem(statsF, intTable[27]));
        menu.addElement(new ScreenItem(statsG, intTable[28]));
        menu.addElement(new ScreenItem(statsH, intTable[29]));
        menu.addElement(new ScreenItem(statsI, intTable[30]));
        menu.addElement(new ScreenItem(statsJ, intTable[31]));
        menu.addElement(new ScreenItem(statsK, intTable[32]));
        GameCanvas.messagePanel.setItems(menu);
    }

    public static void showInfoMenu() {
        if (opaqueFlag != opaqueFlag) {
        }
        SyncVector menu = new SyncVector();
        menu.addElement(new ScreenItem(infoA, intTable[33]));
        menu.addElement(new ScreenItem(infoB, intTable[34]));
        menu.addElement(new ScreenItem(infoC, intTable[35]));
        menu.addElement(new ScreenItem(infoD, intTable[36]));
        menu.addElement(new ScreenItem(infoE + delayTime + "", intTable[37]));
        menu.addElement(new ScreenItem(infoF + (GameState.optionToggle ? textOn : textOff), intTable[38]));
        menu.addElement(new ScreenItem(infoG + (GameState.slotActive ? " [" + GameState.activeSlot + "]" : ""), intTable[39]));
        menu.addElement(new ScreenItem(infoH, intTable[40]));
        String modeText;
        switch (GameState.mode) {
        case 0:
            modeText = modeTextA;
            break;
        case 1:
            modeText = modeTextB;
            break;
        case 2:
            modeText = modeTextC;
            break;
        default:
            modeText = modeTextD;
            break;
        }
        menu.addElement(new ScreenItem(modeText, intTable[41]));
        GameCanvas.messagePanel.setItems(menu);
    }

    // Decodes an obfuscated string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeString(final byte[] data) {
        if (opaqueFlag != opaqueFlag) {
        }
        int len = data.length - 2;
        byte[] decoded = new byte[len];
        byte[] key = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        for (int i = 0; i < len; i++) {
            int k = (key[(i * 7 + 3) & 0xf] & 0xff) ^ (i * 13 & 0xff);
            decoded[i] = (byte) ((((data[i] & 0xff) ^ k) - (key[i & 0xf] & 0xff)) & 0xff);
        }
        int sumHi = 0;
        for (int i = 0; i < len; i++) {
            sumHi = (sumHi * 31 + (decoded[i] & 0xff)) & 0xffff;
        }
        if (sumHi != (((data[len] & 0xff) << 8) | (data[len + 1] & 0xff))) {
            return "";
        }
        try {
            return new String(decoded, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public boolean handleCommand(int code, Object arg) {
        if (opaqueFlag != opaqueFlag) {
        }
        // Codes in this range select a numbered slot.
        if (code > intTable[49] && code <= intTable[69]) {
            int slot = code - intTable[49];
            GameState.slotActive = intTable[70] != 0;
            GameState.activeSlot = slot;
            GameState.showMessage(slotSelectedPrefix.concat(String.valueOf(slot)));
            GameCanvas.closeDialog();
            return intTable[70] != 0;
        }
        switch (code) {
        case 99: {
            Actor actor;
            if ((actor = World.findActor(intTable[71])) != null && (Math.abs(actor.x - Actor.getInstance().x) > intTable[72]
                    || Math.abs(actor.y - Actor.getInstance().y) > intTable[72])) {
                Actor.isMoving(actor.x, actor.y);
            }
            World.currentScreen().openTab(intTable[73]);
            return intTable[70] != 0;
        }
        case 100:
            showStatusMenu();
            return intTable[70] != 0;
        case 103:
            GameState.showMessage(clearedMsg);
            GameState.activeTask = null;
            return intTable[70] != 0;
        case 106: {
            SyncVector menu = new SyncVector();
            menu.addElement(new ScreenItem(listTitle, intTable[74], null));
            for (int i = intTable[75]; i < pendingItems.size(); i++) {
                PresetEntry entry = (PresetEntry) pendingItems.elementAt(i);
                menu.addElement(new ScreenItem(entry.name, intTable[76], entry));
            }
            GameCanvas.messagePanel.setItems(menu);
            return intTable[70] != 0;
        }
        case 107:
            GameState.selectEntry(intTable[77], TileMap.cellCode);
            GameState.showMessage(listTitle);
            return intTable[70] != 0;
        case 108:
            GameState.selectEntry(((PresetEntry) arg).code, TileMap.cellCode);
            return intTable[70] != 0;
        case 109: {
            Unit2 item;
            if ((item = GameState.findItem(intTable[78])) != null) {
                GameState.markEntity(item.tile.id);
            }
            return intTable[70] != 0;
        }
        case 110: {
            Unit2 item;
            if ((item = GameState.findItem(intTable[78])) != null) {
                GameState.unmarkEntity(item.tile.id);
            }
            return intTable[70] != 0;
        }
        case 111:
            new Thread(new PeriodicRunner(GameState.findItem(intTable[78]))).start();
            return intTable[70] != 0;
        case 114: {
            SyncVector menu = new SyncVector();
            SyncVector seen = new SyncVector();
            for (int i = intTable[75]; i < World.markers.size(); i++) {
                MapMarker marker = (MapMarker) World.markers.elementAt(i);
                if (!seen.contains(marker.owner)) {
                    seen.addElement(marker.owner);
                    menu.addElement(new ScreenItem(marker.owner.name, intTable[79], marker));
                }
            }
            GameCanvas.messagePanel.setItems(menu);
            return intTable[70] != 0;
        }
        case 115: {
            MapMarker marker;
            if ((marker = (MapMarker) arg) != null) {
                if (Math.abs(marker.x - Actor.getInstance().x) > intTable[72]) {
                    Actor.isMoving(marker.x, marker.y);
                }
                PacketSender.getInstance().sendInt45(marker.owner.id);
            }
            return intTable[70] != 0;
        }
        case 118:
            ((MenuScreen5) World.currentScreen()).rightItem = World.currentScreen().focusedItem;
            World.elapsedTicks = intTable[75];
            flagA = intTable[70] != 0;
            World.schedule(intTable[80], intTable[81]);
            return intTable[70] != 0;
        case 119:
            ((MenuScreen5) World.currentScreen()).rightItem = World.currentScreen().focusedItem;
            World.elapsedTicks = intTable[75];
            flagB = intTable[70] != 0;
            World.schedule(intTable[80], intTable[81]);
            return intTable[70] != 0;
        case 120: {
            Actor actor;
            if ((actor = World.findActor(intTable[82])) != null && (Math.abs(actor.x - Actor.getInstance().x) > intTable[72]
                    || Math.abs(actor.y - Actor.getInstance().y) > intTable[72])) {
                Actor.isMoving(actor.x, actor.y);
            }
            PacketSender.getInstance().sendRequestE();
            return intTable[70] != 0;
        }
        case 121:
            GameCanvas.textPanel.show(statusL, new ScreenItem(confirmLabel, intTable[83]), intTable[70]);
            GameCanvas.textPanel.label.setText(String.valueOf(GameState.firstLimit));
            return intTable[70] != 0;
        case 122:
            GameCanvas.textPanel.show(secondLimitTitle, new ScreenItem(confirmLabel, intTable[84]), intTable[70]);
            GameCanvas.textPanel.label.setText(String.valueOf(GameState.secondLimit));
            return intTable[70] != 0;
        case 123:
            if (GameState.featureEnabled) {
                RMS.saveInt(flagKey, intTable[77]);
                GameState.showMessage(flagOffMsg);
            } else {
                RMS.saveInt(flagKey, intTable[70]);
                GameState.showMessage(flagOnMsg);
            }
            GameState.featureEnabled = !GameState.featureEnabled ? (intTable[70] & 1) != 0 : (intTable[75] & 1) != 0;
            return intTable[70] != 0;
        case 124: {
            int enabled = !GameState.nameFilterEnabled ? intTable[70] : intTable[75];
            GameState.nameFilterEnabled = (enabled & 1) != 0;
            if (enabled != 0) {
                GameCanvas.textPanel.show(filterNameTitle, new ScreenItem(confirmLabel, intTable[85]), intTable[75]);
                GameCanvas.textPanel.label.setText(GameState.getFilterName());
            }
            return intTable[70] != 0;
        }
        case 125:
            if (GameState.secondFeatureEnabled) {
                RMS.saveInt(secondFlagKey, intTable[77]);
                GameState.showMessage(secondFlagOffMsg);
            } else {
                RMS.saveInt(secondFlagKey, intTable[70]);
                GameState.showMessage(secondFlagOnMsg);
            }
            GameState.secondFeatureEnabled = !GameState.secondFeatureEnabled ? (intTable[70] & 1) != 0 : (intTable[75] & 1) != 0;
            return intTable[70] != 0;
        case 126:
            GameCanvas.textPanel.show(numberSettingTitle, new ScreenItem(confirmLabel, intTable[86]), intTable[70]);
            GameCanvas.textPanel.label.setText(String.valueOf(GameState.numberSetting));
            return intTable[70] != 0;
        case 127:
            showOptionsMenu();
            return intTable[70] != 0;
        case 128:
            Display.getDisplay(GameMidlet.instance).setCurrent(new SettingsForm9());
            return intTable[70] != 0;
        case 131:
            if (Actor.getInstance().buffs[World.selectedSlot].stackCount > intTable[70]) {
                showAmountMenu();
            } else {
                PacketSender.getInstance().sendByteAndPositiveInt(World.selectedSlot, intTable[70]);
            }
            return intTable[70] != 0;
        case 132:
            PacketSender.getInstance().sendByteAndPositiveInt(World.selectedSlot, intTable[70]);
            return intTable[70] != 0;
        case 133:
            GameCanvas.textPanel.show(amountTitle, new ScreenItem(confirmLabel, intTable[88]), intTable[70]);
            GameCanvas.textPanel.label.setText("");
            return intTable[70] != 0;
        case 134:
            PacketSender.getInstance().sendByteAndPositiveInt(World.selectedSlot, Actor.getInstance().buffs[World.selectedSlot].stackCount);
            return intTable[70] != 0;
        case 135:
            if (GameState.thirdFeatureEnabled) {
                RMS.saveInt(thirdFlagKey, intTable[77]);
            } else {
                RMS.saveInt(thirdFlagKey, intTable[70]);
            }
            GameState.thirdFeatureEnabled = !GameState.thirdFeatureEnabled ? (intTable[70] & 1) != 0 : (intTable[75] & 1) != 0;
            return intTable[70] != 0;
        case 136: {
            SyncVector menu = new SyncVector();
            menu.addElement(new ScreenItem((GameState.displayMode == 0 ? "" : "  ") + displayModeLabel0, intTable[89]));
            menu.addElement(new ScreenItem((GameState.displayMode == intTable[70] ? "" : "  ") + displayModeLabel1, intTable[90]));
            menu.addElement(new ScreenItem((GameState.displayMode == intTable[91] ? "" : "  ") + displayModeLabel2, intTable[92]));
            menu.addElement(new ScreenItem((GameState.displayMode == intTable[78] ? "" : "  ") + displayModeLabel3, intTable[93]));
            GameCanvas.messagePanel.setItems(menu);
            return intTable[70] != 0;
        }
        case 137: {
            Actor actor = (Actor) World.actors.elementAt(World.selectedActor);
            Actor.isMoving(actor.x, actor.y);
            Actor.getInstance().target = actor;
            return intTable[70] != 0;
        }
        case 138:
            SavedListScreen.getInstance().showListScreen();
            return intTable[70] != 0;
        case 139:
            ItemListMenu.getInstance().rebuildForm();
            return intTable[70] != 0;
        case 140:
            ItemListScreen.getInstance().showList();
            return intTable[70] != 0;
        case 141:
            RecentListScreen.getInstance().showListScreen();
            return intTable[70] != 0;
        case 143:
            GameState.applyItem(Actor.getInstance().buffs[World.selectedSlot]);
            return intTable[70] != 0;
        case 144:
            GameState.discardItem(Actor.getInstance().buffs[World.selectedSlot]);
            return intTable[70] != 0;
        case 145:
            GameState.addToFirstList(Actor.getInstance().buffs[World.selectedSlot].tile.id);
            return intTable[70] != 0;
        case 146:
            GameState.removeFromFirstList(Actor.getInstance().buffs[World.selectedSlot].tile.id);
            return intTable[70] != 0;
        case 147:
            GameState.addToSecondList(Actor.getInstance().buffs[World.selectedSlot].tile.id);
            return intTable[70] != 0;
        case 148:
            GameState.removeFromSecondList(Actor.getInstance().buffs[World.selectedSlot].tile.id);
            return intTable[70] != 0;
        case 149:
            GameCanvas.textPanel.show(killCountTitle, new ScreenItem(confirmLabel, intTable[94]), intTable[70]);
            GameCanvas.textPanel.label.setText(String.valueOf(killCount));
            return intTable[70] != 0;
        case 150:
            GameCanvas.textPanel.show(delayTitle, new ScreenItem(confirmLabel, intTable[95]), intTable[70]);
            GameCanvas.textPanel.label.setText(String.valueOf(delayTime));
            return intTable[70] != 0;
        case 151:
            GameCanvas.textPanel.show(firstThresholdTitle, new ScreenItem(confirmLabel, intTable[97]), intTable[70]);
            GameCanvas.textPanel.label.setText(String.valueOf(GameState.firstThreshold));
            return intTable[70] != 0;
        case 152:
            GameCanvas.textPanel.show(secondThresholdTitle, new ScreenItem(confirmLabel, intTable[98]), intTable[70]);
            GameCanvas.textPanel.label.setText(String.valueOf(GameState.secondThreshold));
            return intTable[70] != 0;
        case 153:
            new SettingsForm6().show();
            return intTable[70] != 0;
        case 154:
            Display.getDisplay(GameMidlet.instance).setCurrent(new SettingsForm7());
            return intTable[70] != 0;
        case 155: {
            String text = LoginData.notice != null ? LoginData.notice : defaultNotice;
            World.currentScreen().showText(noticeTitle, text, intTable[75] != 0);
            return intTable[70] != 0;
        }
        case 156:
            GameState.optionToggle = Toggles.toggle(GameState.optionToggle, optionToggleText, optionToggleAltText);
            return intTable[70] != 0;
        case 157:
            showAdminMenu();
            return intTable[70] != 0;
        case 158:
            showExtraMenu();
            return intTable[70] != 0;
        case 159:
            Display.getDisplay(GameMidlet.instance).setCurrent(new FilterSettingsForm());
            return intTable[70] != 0;
        case 1111:
            GameState.startTask(new ActionRouter());
            GameState.showMessage(basicTaskMsg);
            return intTable[70] != 0;
        case 1112:
            GameState.startTask(new StateCommandHandler());
            GameState.showMessage(variantTaskMsg);
            return intTable[70] != 0;
        case 1113:
            GameState.resettableTask.reset();
            GameState.startTask(GameState.resettableTask);
            GameState.showMessage(resettableTaskMsg);
            return intTable[70] != 0;
        case 1114:
            GameState.repeatTask.run();
            GameState.startTask(GameState.repeatTask);
            GameState.showMessage(repeatTaskMsg);
            return intTable[70] != 0;
        case 1115:
            GameState.loopTask.run();
            GameState.startTask(GameState.loopTask);
            GameState.showMessage(loopTaskMsg);
            return intTable[70] != 0;
        case 1181:
            GameState.removeFromSecondList(GameState.secondList[World.selectedSlot]);
            return intTable[70] != 0;
        case 1182:
            GameState.clearSecondList();
            return intTable[70] != 0;
        case 1183:
            GameState.addToSecondList(Actor.getInstance().buffs[World.selectedSlot].tile.id);
            return intTable[70] != 0;
        case 1191:
            GameState.removeFromFirstList(GameState.firstList[World.selectedSlot]);
            return intTable[70] != 0;
        case 1192:
            GameState.clearFirstList();
            return intTable[70] != 0;
        case 1193:
            GameState.addToFirstList(Actor.getInstance().buffs[World.selectedSlot].tile.id);
            return intTable[70] != 0;
        case 1211:
            try {
                GameState.firstLimit = Integer.parseInt(GameCanvas.textPanel.label.getText());
            } catch (Exception e) {
            }
            GameCanvas.closeDialog();
            return intTable[70] != 0;
        case 1217:
            showStatsMenu();
            return intTable[70] != 0;
        case 1221:
            try {
                GameState.secondLimit = Integer.parseInt(GameCanvas.textPanel.label.getText());
            } catch (Exception e) {
            }
            GameCanvas.closeDialog();
            return intTable[70] != 0;
        case 1241:
            GameState.setFilterName(GameCanvas.textPanel.label.getText());
            GameCanvas.closeDialog();
            return intTable[70] != 0;
        case 1261:
            try {
                GameState.numberSetting = Integer.parseInt(GameCanvas.textPanel.label.getText());
            } catch (Exception e) {
            }
            RMS.save(numberSettingKey, String.valueOf(GameState.numberSetting));
            GameCanvas.closeDialog();
            return intTable[70] != 0;
        case 1272:
            showInfoMenu();
            return intTable[70] != 0;
        case 1331: {
            int amount = intTable[75];
            try {
                amount = Integer.parseInt(GameCanvas.textPanel.label.getText());
            } catch (Exception e) {
            }
            PacketSender.getInstance().sendByteAndPositiveInt(World.selectedSlot, amount);
            GameCanvas.closeDialog();
            return intTable[70] != 0;
        }
        case 1360:
            GameState.displayMode = intTable[75];
            RMS.saveInt(displayModeKey, intTable[75]);
            GameCanvas.showNotice(displayModeLabel0);
            return intTable[70] != 0;
        case 1361:
            GameState.displayMode = intTable[70];
            RMS.saveInt(displayModeKey, intTable[70]);
            GameCanvas.showNotice(displayModeMsg1);
            return intTable[70] != 0;
        case 1362:
            GameState.displayMode = intTable[91];
            RMS.saveInt(displayModeKey, intTable[91]);
            GameCanvas.showNotice(displayModeMsg2);
            return intTable[70] != 0;
        case 1363:
            GameState.displayMode = intTable[78];
            RMS.saveInt(displayModeKey, intTable[78]);
            GameCanvas.showNotice(displayModeMsg3);
            return intTable[70] != 0;
        case 1370:
            Display.getDisplay(GameMidlet.instance).setCurrent(SettingsForm4.getInstance());
            return intTable[70] != 0;
        case 1371:
            Display.getDisplay(GameMidlet.instance).setCurrent(new OptionsForm2());
            return intTable[70] != 0;
        case 1491:
            try {
                killCount = Integer.parseInt(GameCanvas.textPanel.label.getText());
            } catch (Exception e) {
            }
            GameCanvas.closeDialog();
            new Thread(new ItemRepeatJob(GameState.findItem(intTable[78]))).start();
            return intTable[70] != 0;
        case 1571:
            GameState.qualityLevel = intTable[75];
            RMS.save(qualityKey, String.valueOf(GameState.qualityLevel));
            GameCanvas.showNotice(qualityChangedMsg);
            return intTable[70] != 0;
        case 1572:
            GameState.qualityLevel = intTable[70];
            RMS.save(qualityKey, String.valueOf(GameState.qualityLevel));
            GameCanvas.showNotice(qualityChangedMsg);
            return intTable[70] != 0;
        case 1573:
            GameState.qualityLevel = intTable[91];
            RMS.save(qualityKey, String.valueOf(GameState.qualityLevel));
            GameCanvas.showNotice(qualityChangedMsg);
            return intTable[70] != 0;
        case 1574:
            GameCanvas.textPanel.show(timerTitle, new ScreenItem("", intTable[118]), intTable[70]);
            GameCanvas.textPanel.label.setText(GameState.timerValue > 0 ? String.valueOf(GameState.timerValue) : "");
            return intTable[70] != 0;
        case 1575:
            GameCanvas.textPanel.show(refreshIntervalLabel, new ScreenItem("", intTable[119]), intTable[70]);
            GameCanvas.textPanel.label.setText(String.valueOf(GameState.refreshInterval));
            return intTable[70] != 0;
        case 1576:
            try {
                GameState.refreshInterval = Integer.parseInt(GameCanvas.textPanel.label.getText());
            } catch (Exception e) {
            }
            GameState.showMessage(refreshIntervalPrefix + GameState.refreshInterval);
            RMS.save(refreshIntervalKey, String.valueOf(GameState.refreshInterval));
            GameCanvas.closeDialog();
            return intTable[70] != 0;
        case 1577:
            try {
                GameState.timerValue = Integer.parseInt(GameCanvas.textPanel.label.getText());
            } catch (Exception e) {
            }
            World.currentScreen().openTab(intTable[120]);
            new Thread(new TimerJob(GameState.timerValue)).start();
            GameState.showMessage(timerStartPrefix + GameState.timerValue + timerStartSuffix);
            GameCanvas.closeDialog();
            return intTable[70] != 0;
        case 1600:
            GameCanvas.textPanel.show(intervalTitle, new ScreenItem(confirmLabel, intTable[96]), intTable[70]);
            GameCanvas.textPanel.label.setText(String.valueOf(SystemMonitor.sampleIntervalMinutes));
            return intTable[70] != 0;
        case 1800:
            showToolsMenu();
            return intTable[70] != 0;
        case 1801:
            Display.getDisplay(GameMidlet.instance).setCurrent(SettingsForm8.getInstance());
            return intTable[70] != 0;
        case 1802:
            Display.getDisplay(GameMidlet.instance).setCurrent(new SettingsForm5());
            return intTable[70] != 0;
        case 1803:
            showFriendMenu();
            return intTable[70] != 0;
        case 1804:
            Display.getDisplay(GameMidlet.instance).setCurrent(OptionsForm.getInstance());
            return intTable[70] != 0;
        case 1805:
            Display.getDisplay(GameMidlet.instance).setCurrent(new SettingsForm());
            return intTable[70] != 0;
        case 1806:
            Display.getDisplay(GameMidlet.instance).setCurrent(new ExtraSettingsForm());
            return intTable[70] != 0;
        case 1807:
            Display.getDisplay(GameMidlet.instance).setCurrent(SettingsForm2.get());
            return intTable[70] != 0;
        case 1808:
            SourceSelectForm.show();
            return intTable[70] != 0;
        case 1809:
            Display.getDisplay(GameMidlet.instance).setCurrent(new SettingsForm3());
            return intTable[70] != 0;
        case 1810:
            GameState.slotActive = intTable[75] != 0;
            GameState.activeSlot = intTable[75];
            GameState.showMessage(menuFlagOn);
            GameCanvas.closeDialog();
            return intTable[70] != 0;
        case 1811:
            addLevelItems(menuEntryA, intTable[100], intTable[101], intTable[102]);
            return intTable[70] != 0;
        case 1812:
            addLevelItems(menuEntryB, intTable[103], intTable[104], intTable[105]);
            return intTable[70] != 0;
        case 1813:
            addLevelItems(menuEntryC, intTable[106], intTable[107], intTable[108]);
            return intTable[70] != 0;
        case 1814:
            addLevelItems(menuEntryD, intTable[109], intTable[110], intTable[111]);
            return intTable[70] != 0;
        case 1815:
            addLevelItems(menuEntryE, intTable[112], intTable[113], intTable[114]);
            return intTable[70] != 0;
        case 1816:
            addLevelItems(menuEntryF, intTable[115], intTable[116], intTable[117]);
            return intTable[70] != 0;
        case 1817:
            AutoLoot.start();
            return intTable[70] != 0;
        case 7777:
            new SizeSettings().show();
            return intTable[70] != 0;
        case 11121:
            GameState.startTask(new StateCommandHandler(intTable[70]));
            GameState.showMessage(variantMsg1);
            return intTable[70] != 0;
        case 11122:
            GameState.startTask(new StateCommandHandler(intTable[91]));
            GameState.showMessage(variantMsg2);
            return intTable[70] != 0;
        case 11123:
            GameState.startTask(new StateCommandHandler(intTable[78]));
            GameState.showMessage(variantMsg3);
            return intTable[70] != 0;
        case 11124:
            GameState.startTask(new StateCommandHandler(intTable[73]));
            GameState.showMessage(variantMsg4);
            return intTable[70] != 0;
        case 11125:
            GameState.startTask(new StateCommandHandler(intTable[71]));
            GameState.showMessage(variantMsg5);
            return intTable[70] != 0;
        case 11126:
            GameState.startTask(new StateCommandHandler(intTable[99]));
            GameState.showMessage(variantMsg6);
            return intTable[70] != 0;
        case 12100: {
            SyncVector menu = new SyncVector();
            menu.addElement(new ScreenItem((GameState.mode == 0 ? selectedMark : unselectedMark) + textOff, intTable[130]));
            menu.addElement(new ScreenItem((GameState.mode == intTable[70] ? selectedMark : unselectedMark) + modeOption1, intTable[131]));
            menu.addElement(new ScreenItem((GameState.mode == intTable[91] ? selectedMark : unselectedMark) + modeOption2, intTable[132]));
            menu.addElement(new ScreenItem((GameState.mode == intTable[78] ? selectedMark : unselectedMark) + modeOption3, intTable[133]));
            GameCanvas.messagePanel.setItems(menu);
            return intTable[70] != 0;
        }
        case 12101:
            GameState.setMode(intTable[75]);
            return intTable[70] != 0;
        case 12102:
            GameState.setMode(intTable[70]);
            return intTable[70] != 0;
        case 12103:
            GameState.setMode(intTable[91]);
            return intTable[70] != 0;
        case 12104:
            GameState.setMode(intTable[78]);
            return intTable[70] != 0;
        case 12700:
            GameCanvas.textPanel.show(secondNumberTitle, new ScreenItem(confirmLabel, intTable[87]), intTable[70]);
            GameCanvas.textPanel.label.setText(String.valueOf(GameState.secondNumberSetting));
            return intTable[70] != 0;
        case 12701:
            try {
                GameState.secondNumberSetting = Integer.parseInt(GameCanvas.textPanel.label.getText());
            } catch (Exception e) {
            }
            RMS.save(secondNumberKey, String.valueOf(GameState.secondNumberSetting));
            GameCanvas.closeDialog();
            return intTable[70] != 0;
        case 15011:
            try {
                delayTime = Long.parseLong(GameCanvas.textPanel.label.getText());
            } catch (Exception e) {
            }
            GameCanvas.closeDialog();
            return intTable[70] != 0;
        case 15111:
            try {
                GameState.firstThreshold = Long.parseLong(GameCanvas.textPanel.label.getText());
            } catch (Exception e) {
            }
            RMS.save(firstThresholdKey, String.valueOf(GameState.firstThreshold));
            GameCanvas.closeDialog();
            return intTable[70] != 0;
        case 15140:
            Actor.walkSpeed = intTable[70];
            return intTable[70] != 0;
        case 15141:
            Actor.walkSpeed = intTable[121];
            return intTable[70] != 0;
        case 15142:
            Actor.walkSpeed = intTable[122];
            return intTable[70] != 0;
        case 15143:
            Actor.walkSpeed = intTable[123];
            return intTable[70] != 0;
        case 15144:
            Actor.walkSpeed = intTable[124];
            return intTable[70] != 0;
        case 15145:
            Actor.walkSpeed = intTable[125];
            return intTable[70] != 0;
        case 15146:
            Actor.walkSpeed = intTable[126];
            return intTable[70] != 0;
        case 15150:
            Actor.attackSpeed = intTable[70];
            return intTable[70] != 0;
        case 15151:
            Actor.attackSpeed = intTable[121];
            return intTable[70] != 0;
        case 15152:
            Actor.attackSpeed = intTable[123];
            return intTable[70] != 0;
        case 15153:
            Actor.attackSpeed = intTable[125];
            return intTable[70] != 0;
        case 15154:
            Actor.attackSpeed = intTable[127];
            return intTable[70] != 0;
        case 15161:
            Actor.stepSize = intTable[70];
            return intTable[70] != 0;
        case 15162:
            Actor.stepSize = intTable[91];
            return intTable[70] != 0;
        case 15163:
            Actor.stepSize = intTable[78];
            return intTable[70] != 0;
        case 15164:
            Actor.stepSize = intTable[73];
            return intTable[70] != 0;
        case 15165:
            Actor.stepSize = intTable[71];
            return intTable[70] != 0;
        case 15166:
            Actor.stepSize = intTable[99];
            return intTable[70] != 0;
        case 15167:
            Actor.stepSize = intTable[16];
            return intTable[70] != 0;
        case 15174:
            Actor.scanRange = intTable[71];
            return intTable[70] != 0;
        case 15175:
            Actor.scanRange = intTable[99];
            return intTable[70] != 0;
        case 15176:
            Actor.scanRange = intTable[16];
            return intTable[70] != 0;
        case 15177:
            Actor.scanRange = intTable[128];
            return intTable[70] != 0;
        case 15178:
            Actor.scanRange = intTable[129];
            return intTable[70] != 0;
        case 15179:
            Actor.scanRange = intTable[121];
            return intTable[70] != 0;
        case 15211:
            try {
                GameState.secondThreshold = Long.parseLong(GameCanvas.textPanel.label.getText());
            } catch (Exception e) {
            }
            RMS.save(secondThresholdKey, String.valueOf(GameState.secondThreshold));
            GameCanvas.closeDialog();
            return intTable[70] != 0;
        case 16001:
            try {
                int value;
                if ((value = Integer.parseInt(GameCanvas.textPanel.label.getText().trim())) > 0) {
                    SystemMonitor.sampleIntervalMinutes = value;
                    RMS.save(intSettingKey, String.valueOf(value));
                    GameState.showMessage(intervalSetPrefix + value + intervalSetSuffix);
                } else {
                    GameState.showMessage(intervalInvalidMsg);
                }
            } catch (Exception e) {
                GameState.showMessage(intervalErrorMsg);
            }
            GameCanvas.closeDialog();
            return intTable[70] != 0;
        case 110020:
            new Thread() {
                private int[] intTable;
                private String intTableSource;
                private int opaqueFlag;

                {
                    initStrings();
                    initIntTable();
                }

                private String decodeString(byte[] data) {
                    if (opaqueFlag != opaqueFlag) {
                    }
                    int len = data.length - 2;
                    byte[] decoded = new byte[len];
                    byte[] key = {};
                    for (int i = 0; i < len; i++) {
                        int k = (key[(i * 7 + 3) & 0xf] & 0xff) ^ (i * 13 & 0xff);
                        decoded[i] = (byte) ((((data[i] & 0xff) ^ k) - (key[i & 0xf] & 0xff)) & 0xff);
                    }
                    int sum = 0;
                    for (int i = 0; i < len; i++) {
                        sum = (sum * 31 + (decoded[i] & 0xff)) & 0xffff;
                    }
                    if (sum != (((data[len] & 0xff) << 8) | (data[len + 1] & 0xff))) {
                        return "";
                    }
                    try {
                        return new String(decoded, 0, len, "UTF-8");
                    } catch (Exception e) {
                        return "";
                    }
                }

                private void initIntTable() {
                    if (opaqueFlag != opaqueFlag) {
                    }
                    String s = intTableSource;
                    int len = s.length() / 4;
                    intTable = new int[len];
                    for (int i = 0; i < len; i++) {
                        intTable[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16)
                                | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
                    }
                }

                @Override
                public void run() {
                    if (opaqueFlag != opaqueFlag) {
                    }
                    Selection.clear();
                    Selection.apply(intTable[0] != 0);
                }

                private void initStrings() {
                    if (opaqueFlag != opaqueFlag) {
                    }
                    intTableSource = decodeString(new byte[]{-79, -32, -55, 60, 0, 0});
                }
            }.start();
            return intTable[70] != 0;
        default:
            return intTable[75] != 0;
        }
    }

    public static CommandHandler initInstance() {
        if (opaqueFlag != opaqueFlag) {
        }
        if (instance == null) {
            instance = new CommandHandler();
        }
        return instance;
    }

    private static void showAmountMenu() {
        if (opaqueFlag != opaqueFlag) {
        }
        SyncVector menu = new SyncVector();
        menu.addElement(new ScreenItem(choiceA, intTable[66]));
        menu.addElement(new ScreenItem(choiceB, intTable[67]));
        menu.addElement(new ScreenItem(choiceC, intTable[68]));
        GameCanvas.messagePanel.setItems(menu);
    }

    public static void showToolsMenu() {
        if (opaqueFlag != opaqueFlag) {
        }
        SyncVector menu = new SyncVector();
        menu.addElement(new ScreenItem(miscA, intTable[50]));
        menu.addElement(new ScreenItem(miscB, intTable[51]));
        menu.addElement(new ScreenItem(miscC, intTable[52]));
        menu.addElement(new ScreenItem(miscD, intTable[53]));
        menu.addElement(new ScreenItem(miscE, intTable[54]));
        menu.addElement(new ScreenItem(miscF, intTable[55]));
        menu.addElement(new ScreenItem(miscG, intTable[56]));
        menu.addElement(new ScreenItem(miscH, intTable[57]));
        menu.addElement(new ScreenItem(miscI, intTable[58]));
        menu.addElement(new ScreenItem(miscJ, intTable[59]));
        menu.addElement(new ScreenItem(miscK, intTable[60]));
        GameCanvas.messagePanel.setItems(menu);
    }

    public static void showExtraMenu() {
        if (opaqueFlag != opaqueFlag) {
        }
        SyncVector menu = new SyncVector();
        menu.addElement(new ScreenItem(extraMenuLabel, intTable[64]));
        menu.addElement(new ScreenItem(refreshIntervalLabel + GameState.refreshInterval, intTable[65]));
        GameCanvas.messagePanel.setItems(menu);
    }

    private static void initStrings() {
        if (opaqueFlag != opaqueFlag) {
        }
        statusA = decodeString(new byte[]{});
        statusB = decodeString(new byte[]{});
        statusC = decodeString(new byte[]{});
        statusD = decodeString(new byte[]{});
        statusE = decodeString(new byte[]{});
        statusF = decodeString(new byte[]{});
        statusG = decodeString(new byte[]{});
        statusH = decodeString(new byte[]{});
        statusI = decodeString(new byte[]{});
        statusJ = decodeString(new byte[]{});
        statusK = decodeString(new byte[]{});
        statusL = decodeString(new byte[]{});
        statusM = decodeString(new byte[]{});
        statusN = decodeString(new byte[]{});
        statusO = decodeString(new byte[]{});
        textOn = decodeString(new byte[]{});
        textOff = decodeString(new byte[]{});
        statusP = decodeString(new byte[]{});
        statusQ = decodeString(new byte[]{});
        statusR = decodeString(new byte[]{});
        optionsMenuA = decodeString(new byte[]{});
        optionsMenuB = decodeString(new byte[]{});
        optionsMenuC = decodeString(new byte[]{});
        optionsMenuD = decodeString(new byte[]{});
        statsA = decodeString(new byte[]{});
        statsB = decodeString(new byte[]{});
        statsC = decodeString(new byte[]{});
        statsD = decodeString(new byte[]{});
        statsE = decodeString(new byte[]{});
        statsF = decodeString(new byte[]{});
        statsG = decodeString(new byte[]{});
        statsH = decodeString(new byte[]{});
        statsI = decodeString(new byte[]{});
        statsJ = decodeString(new byte[]{});
        statsK = decodeString(new byte[]{});
        infoA = decodeString(new byte[]{});
        infoB = decodeString(new byte[]{});
        infoC = decodeString(new byte[]{});
        infoD = decodeString(new byte[]{});
        infoE = decodeString(new byte[]{});
        infoF = decodeString(new byte[]{});
        infoG = decodeString(new byte[]{});
        infoH = decodeString(new byte[]{});
        modeTextA = decodeString(new byte[]{});
        modeTextB = decodeString(new byte[]{});
        modeTextC = decodeString(new byte[]{});
        modeTextD = decodeString(new byte[]{});
        menuFlagOn = decodeString(new byte[]{});
        menuEntryA = decodeString(new byte[]{});
        menuEntryB = decodeString(new byte[]{});
        menuEntryC = decodeString(new byte[]{});
        menuEntryD = decodeString(new byte[]{});
        menuEntryE = decodeString(new byte[]{});
        menuEntryF = decodeString(new byte[]{});
        levelPrefixA = decodeString(new byte[]{});
        levelPrefixB = decodeString(new byte[]{});
        levelPrefixC = decodeString(new byte[]{});
        miscA = decodeString(new byte[]{});
        miscB = decodeString(new byte[]{});
        miscC = decodeString(new byte[]{});
        miscD = decodeString(new byte[]{});
        miscE = decodeString(new byte[]{});
        miscF = decodeString(new byte[]{});
        miscG = decodeString(new byte[]{});
        miscH = decodeString(new byte[]{});
        miscI = decodeString(new byte[]{});
        miscJ = decodeString(new byte[]{});
        miscK = decodeString(new byte[]{});
        adminMenuA = decodeString(new byte[]{});
        adminMenuB = decodeString(new byte[]{});
        adminMenuC = decodeString(new byte[]{});
        extraMenuLabel = decodeString(new byte[]{});
        refreshIntervalLabel = decodeString(new byte[]{});
        choiceA = decodeString(new byte[]{});
        choiceB = decodeString(new byte[]{});
        choiceC = decodeString(new byte[]{});
        slotSelectedPrefix = decodeString(new byte[]{});
        clearedMsg = decodeString(new byte[]{});
        listTitle = decodeString(new byte[]{});
        confirmLabel = decodeString(new byte[]{});
        secondLimitTitle = decodeString(new byte[]{});
        flagKey = decodeString(new byte[]{});
        flagOffMsg = decodeString(new byte[]{-37, -33, 7, 10, 23, -93, -81, 0, 21, 125, 117, 12, 96, 58, -43, -63, -42, 15, -10, -90, 93, -13, 49, 0, 77, 83, -21, -64, 38, 74, -96, 24, -24});
        flagOnMsg = decodeString(new byte[]{-55, -33, 7, 12, 23, -93, -81, 0, 21, 125, 117, 12, 96, 58, -43, -63, -42, 15, -10, -90, 93, -13, 49, 0, 77, 83, -21, -64, 38, 74, -96, -11, -104});
        filterNameTitle = decodeString(new byte[]{});
        secondFlagKey = decodeString(new byte[]{});
        secondFlagOffMsg = decodeString(new byte[]{});
        secondFlagOnMsg = decodeString(new byte[]{});
        numberSettingTitle = decodeString(new byte[]{-37, -33, 6, 104, 120, -93, -81, 0, 115, 19, -126, -60, -46, 56, -59, -50, 63, -125, -120, -101, -109, -84, 4, -107, -101, 123, -30, 106, 122});
        secondNumberTitle = decodeString(new byte[]{});
        amountTitle = decodeString(new byte[]{});
        thirdFlagKey = decodeString(new byte[]{});
        displayModeLabel0 = decodeString(new byte[]{});
        displayModeLabel1 = decodeString(new byte[]{});
        displayModeLabel2 = decodeString(new byte[]{});
        displayModeLabel3 = decodeString(new byte[]{});
        displayModeKey = decodeString(new byte[]{});
        displayModeMsg1 = decodeString(new byte[]{-45, -33, 6, 108, 120, -93, -81, 0, 115, 19, -120, -34, 96, 47, 92, 7, -90, -72, 73, -105, -54, 89, -36, -120, -32, -117, -93, 87, -1, -66, -112, -70});
        displayModeMsg2 = decodeString(new byte[]{-45, -33, 6, 108, 120, -93, -81, 0, 115, 19, -120, -34, 96, 27, -70, 29, -19, -52, 8, -18, 12, -13, 7, 46, 96, 112, -84, 5, 36, -101, -121, 90, 14, 1, -124, -83, -124, 36, 72});
        displayModeMsg3 = decodeString(new byte[]{-45, -33, 6, 108, 120, -93, -81, 0, 115, 19, -120, -34, 96, 47, 92, 7, -90, -72, 73, 84, 34, -30, 125, 46, 99, 112, -21, -38, 40, -20, 108, 87, -82, -53, 25, -96, 56, -103, -7, -29, -85});
        killCountTitle = decodeString(new byte[]{});
        delayTitle = decodeString(new byte[]{-37, -33, 6, 104, 120, -93, -81, 0, 115, 19, -126, -60, -41, -92, -126, 9, 63, -120, 8, -18, 22, -83, 2, -63, -106, 126, -29, -37, 41, -31, -28, -97, 86, 100, -17});
        intervalTitle = decodeString(new byte[]{});
        intSettingKey = decodeString(new byte[]{});
        intervalSetPrefix = decodeString(new byte[]{});
        intervalSetSuffix = decodeString(new byte[]{});
        intervalInvalidMsg = decodeString(new byte[]{});
        intervalErrorMsg = decodeString(new byte[]{});
        firstThresholdTitle = decodeString(new byte[]{});
        secondThresholdTitle = decodeString(new byte[]{-53, 91, 117, 88, 18, -93, 82, -8, 115, 19, -76, 7, 96, 11, 29, -42, 126, 118, -62, -99, -117, -89, 0, -107, -89, -104, -31});
        defaultNotice = decodeString(new byte[]{});
        noticeTitle = decodeString(new byte[]{});
        optionToggleText = decodeString(new byte[]{});
        optionToggleAltText = decodeString(new byte[]{});
        basicTaskMsg = decodeString(new byte[]{});
        variantTaskMsg = decodeString(new byte[]{});
        variantMsg1 = decodeString(new byte[]{});
        variantMsg2 = decodeString(new byte[]{});
        variantMsg3 = decodeString(new byte[]{});
        variantMsg4 = decodeString(new byte[]{});
        variantMsg5 = decodeString(new byte[]{});
        variantMsg6 = decodeString(new byte[]{});
        resettableTaskMsg = decodeString(new byte[]{});
        repeatTaskMsg = decodeString(new byte[]{});
        loopTaskMsg = decodeString(new byte[]{});
        numberSettingKey = decodeString(new byte[]{});
        secondNumberKey = decodeString(new byte[]{});
        qualityKey = decodeString(new byte[]{});
        qualityChangedMsg = decodeString(new byte[]{});
        timerTitle = decodeString(new byte[]{});
        refreshIntervalPrefix = decodeString(new byte[]{});
        refreshIntervalKey = decodeString(new byte[]{});
        timerStartPrefix = decodeString(new byte[]{});
        timerStartSuffix = decodeString(new byte[]{-17, 76, 113, 80, -6, 9, -86, -20, -34, 0});
        firstThresholdKey = decodeString(new byte[]{});
        secondThresholdKey = decodeString(new byte[]{});
        selectedMark = decodeString(new byte[]{});
        unselectedMark = decodeString(new byte[]{});
        modeOption1 = decodeString(new byte[]{});
        modeOption2 = decodeString(new byte[]{});
        modeOption3 = decodeString(new byte[]{});
        delayKey = decodeString(new byte[]{});
        intTableSource = decodeString(new byte[]{
                -113, -4, -39, 82, -101, 67, -21, -25, 80, -34, 27, 22, 64, -59, 125, 60,
                -57, 44, 41, 43, 36, 19, -69, -31, -106, -18, -53, 52, -10, -127, 77, 42,
                47, 30, -12, 27, 123, -29, 13, -86, 48, -66, -69, 6, 72, 37, -99, -38,
                118, -116, 73, 75, -127, -77, 27, 1, 109, 78, 107, -108, 92, 117, -19, -118,
                77, -68, -103, -56, -103, -17, 43, 81, -112, 39, 91, -76, 71, 28, 89, -70,
                -97, -20, 47, 107, -21, 83, -5, 111, 42, 46, 11, -12, 54, 66, 13, 106,
                111, 94, -73, -37, -69, 39, 34, -15, 112, -6, -93, 4, -96, -46, -20, 26,
                63, -95, -97, 11, 75, 14, -18, -63, 32, -45, -33, 84, -112, 2, 24, -54,
                15, -111, -61, 123, 27, -57, -60, 17, -48, 90, -63, 100, -64, 89, -94, -6,
                -33, -84, 111, 77, 43, -109, 34, 116, -128, 110, 76, -70, 48, -107, -58, -69,
                -81, -36, -7, 89, 85, 99, -53, -79, -14, -110, 59, -60, 91, -78, 29, 90,
                13, 73, 35, -53, -117, -62, 95, -127, 96, -9, -7, 20, 80, -18, 122, 10,
                79, 53, 109, 59, 91, 26, 64, -47, 16, -89, -51, 36, -128, 30, -90, 58,
                31, 101, 17, 107, 107, -54, -105, 33, -64, -128, -22, 116, -16, 72, -45, -22,
                -17, -101, 6, 91, 59, -93, 77, -46, -16, 126, 123, -58, -119, 101, -35, -109,
                -90, -52, -119, -126, -47, 115, -37, 74, 92, 14, 43, -35, 32, -75, 45, 67,
                -26, -4, -39, -14, -118, 67, -21, -101, -75, -34, 27, -30, 100, -59, 125, 112,
                58, 44, 41, 37, -107, 19, -69, -21, -39, -18, -53, 52, -10, -119, 77, 42,
                47, 30, -4, 27, 123, -29, 13, -69, 48, -66, -68, -76, -32, 37, -99, -35,
                -1, -116, 73, 68, 11, -77, 27, 27, -32, 78, 107, -112, -48, 117, -19, 39,
                -49, -68, -103, -69, -37, -125, 43, 37, -43, -33, -104, -27, 71, -58, -6, -5,
                -97, -20, -23, -26, -21, 83, -5, -34, 64, 46, 11, -74, 35, -43, 13, 106,
                -88, -108, 57, -37, -69, 60, -117, -15, 116, 60, 64, 4, -96, -7, -102, -111,
                63, 76, 13, -58, -30, -13, 91, -51, 101, 81, -85, 84, 65, 107, 48, -54,
                15, 123, 14, 123, 27, -60, -69, 17, -48, 89, -54, 100, -64, 69, -5, -6,
                -33, -85, 31, -85, 43, -108, -18, 97, -128, 105, -120, 33, 48, -107, -77, -20,
                72, -36, -7, -35, -71, -32, -53, -79, 125, 7, 59, -60, -81, 82, 29, 90,
                127, 10, -55, -53, -117, -3, -101, -127, 96, -80, -21, 20, 80, 26, 109, 10,
                79, -29, 25, 59, 91, -40, -85, -47, 16, -17, -37, 36, -128, -37, -67, 58,
                31, -93, 105, 107, 107, 7, 123, 33, -64, -19, -117, 116, -16, -125, -115, -22,
                -17, 44, -71, 91, 59, 98, 11, 113, -16, 3, 123, -124, 32, -76, -35, -102,
                -65, 12, -119, -117, -53, -81, -37, 65, -96, 124, 43, -44, 42, -116, 45, 74,
                -107, 20, -39, -5, -101, -91, -21, -111, 80, -28, 27, -28, 64, -23, 125, 122,
                95, -46, 41, 43, -85, -21, -69, -31, 0, -68, -53, 52, -80, -47, 77, 42,
                47, -102, 121, 27, 123, -5, 75, 49, 48, -123, -69, 68, 51, -8, -99, -38,
                -116, 74, 73, 75, 60, 106, 27, 1, 49, 54, 22, -108});
    }
}
