package game21;

import lib.Display;

public class CommandHandler {
    private static String $s_statusLevel11121;
    private static String $s_socialStatusTen;
    private static String $s_statusLoad4;
    private static String $s_statusLevel11125;
    private static String $s_suffixStop;
    private static String $s_sessionOnLabel;
    private static String $s_difficultyTitle2;
    private static String $s_versionLabel;
    private static String $s_craftItem1;
    private static String $s_resultNotPositive;
    private static String $s_helpItem4;
    private static String $s_craftItem3;
    private static String $s_socialItem0;
    private static String $s_helpItem8;
    private static String $s_modeName1;
    private static String $s_modeName2;
    private static String $s_secondaryOffStatus;
    private static String $s_groupItem6;
    private static String $s_groupItem1;
    private static String $s_storedTaskStatus;
    private static String $s_socialItem2;
    private static String $s_presetPrefix;
    private static String $s_intervalKey;
    private static String $s_socialItem3;
    private static String $s_intervalPrefix;
    private static String $s_craftItem7;
    private static String $s_basicTaskStatus;
    private static String $s_secondaryToggleKey;
    private static String $s_poolData;
    private static String $s_targetCountTitle;
    private static String $s_stageTaskStatus;
    private static String $s_maxCountTitle;
    private static String $s_secondLimitTitle;
    private static String $s_extraFirstText;
    // Compared only with itself, so the guarded blocks never run
    private static int $op_guard;
    private static String $s_socialItem4;
    private static String $s_noteFallback;
    private static String $s_rangeKey;
    private static String $s_secondaryOnStatus;
    private static String $s_maxValuePrefix;
    private static String $s_groupItem7;
    private static String $s_maxValueLabel;
    private static String $s_secondaryAmountUnset;
    private static String $s_selectedMark;
    private static String $s_groupItem3;
    private static String $s_unselectedMark;
    private static String $s_groupItem5;
    private static String $s_socialItem6;
    private static String $s_secondaryAmountPrefix;
    private static String $s_primaryAmountUnset;
    private static String $s_statusLevel11123;
    private static String $s_presetStatusPrefix;
    private static String $s_extraTogglePrefix;
    private static String $s_groupItem11;
    private static String $s_targetCountPrefix;
    private static String $s_statusLevel11124;
    private static String $s_sessionOffLabel;
    public static int ticketCount;
    private static String $s_menuItem1;
    private static String $s_levelLabel1;
    private static String $s_difficultyTitle1;
    private static String $s_helpItem3;
    private static String $s_infoItem2;
    private static String $s_rangeTitle;
    private static String $s_craftItem6;
    private static String $s_primaryOffStatus;
    private static String $s_helpItem2;
    private static String $s_statsItem3;
    private static int[] $np_pool;
    private static String $s_craftItem5;
    private static String $s_infoItem4;
    private static String $s_intervalTitle;
    private static String $s_craftItem2;
    private static String $s_messagePrefix;
    private static String $s_disabledText;
    private static String $s_helpItem1;
    private static String $s_maxCountKey;
    private static String $s_craftItem8;
    private static String $s_optionItem3;
    private static String $s_defaultDestination;
    private static String $s_maxCountPrefix;
    private static String $s_craftItem10;
    private static String $s_infoItem6;
    private static String $s_tertiaryToggleKey;
    private static String $s_modeName0;
    private static String $s_craftItem11;
    private static String $s_levelLabel2;
    private static String $s_quantityTitle;
    private static String $s_difficultyTitle0;
    private static String $s_modeName3;
    private static String $s_firstLimitKey;
    private static String $s_statusLevel11126;
    private static String $s_infoPrefix3;
    public static boolean autoMoveFlag;
    private static String $s_infoItem5;
    private static String $s_optionItem2;
    private static String $s_groupItem9;
    private static String $s_statsItem2;
    private static String $s_enabledText;
    private static String $s_secondLimitPrefix;
    private static String $s_difficultyName2;
    private static String $s_maxValueKey;
    private static String $s_modeOption3;
    private static String $s_cooldownKey;
    private static String $s_noteTitle;
    private static String $s_primaryOnStatus;
    private static String $s_ticketTitle;
    private static String $s_statsItem1;
    private static String $s_sessionClearedStatus;
    private static CommandHandler instance;
    public static long cooldownMs;
    private static String $s_modeOption2;
    private static String $s_secondLimitKey;
    private static String $s_secondaryAmountTitle;
    private static String $s_groupItem10;
    private static String $s_groupItem8;
    private static String $s_firstLimitPrefix;
    private static String $s_infoItem7;
    private static String $s_socialItem1;
    private static String $s_primaryToggleKey;
    private static String $s_backupTaskStatus;
    private static String $s_menuItem2;
    private static String $s_optionItem1;
    public static SyncVector playerList;
    private static String $s_parseErrorStatus;
    private static String $s_confirmLabel;
    private static String $s_difficultyName3;
    private static String $s_difficultyName1;
    private static String $s_paceKey;
    private static String $s_extraSecondText;
    private static String $s_firstLimitTitle;
    private static String $s_craftItem4;
    private static String $s_groupItem2;
    private static String $s_craftItem9;
    private static String $s_messageTitle;
    private static String $s_difficultyTitle3;
    private static String $s_paceSavedMessage;
    private static String $s_menuItem3;
    private static String $s_targetCountSuffix;
    private static String $s_rangePrefix;
    private static String $s_primaryAmountPrefix;
    private static String $s_menuItem4;
    private static String $s_primaryTogglePrefix;
    private static String $s_cooldownPrefix;
    private static String $s_cooldownTitle;
    public static boolean autoFightFlag;
    private static String $s_statusLevel11122;
    private static String $s_levelLabel3;
    private static String $s_modeOption1;
    private static String $s_groupItem4;
    private static String $s_difficultyKey;

    static {
        initStrings();
        initNumberPool();
        playerList = new SyncVector();
        autoMoveFlag = $np_pool[75] != 0;
        autoFightFlag = $np_pool[75] != 0;
        ticketCount = $np_pool[75];
        cooldownMs = 100L;
        if (RMS.readString($s_cooldownKey) != null) {
            try {
                cooldownMs = Long.parseLong(RMS.readString($s_cooldownKey));
            } catch (Exception e) {
                cooldownMs = 100L;
            }
        }
        if (RMS.readString($s_maxCountKey) != null) {
            try {
                SystemMonitor.intervalMinutes = Integer.parseInt(RMS.readString($s_maxCountKey));
            } catch (Exception e) {}
        }
    }

    public static void showPlayerStats() {
        if ($op_guard != $op_guard) {
            int probe = $op_guard;
        }
        SyncVector items;
        (items = new SyncVector()).addElement(new UiElement($s_statsItem1, $np_pool[61]));
        items.addElement(new UiElement($s_statsItem2, $np_pool[62]));
        items.addElement(new UiElement($s_statsItem3, $np_pool[63]));
        GameScreen.chatPanel.setItems(items);
    }

    public boolean handleCommand(int commandId, Object sys) {
        if ($op_guard != $op_guard) {
            int probe = $op_guard;
        }
        // Commands just above the base value select a preset by offset
        if (commandId > $np_pool[49] && commandId <= $np_pool[69]) {
            int presetIndex = commandId - $np_pool[49];
            Settings2.presetEnabled = $np_pool[70] != 0;
            Settings2.presetIndex = presetIndex;
            Settings2.showStatus($s_presetStatusPrefix.concat(String.valueOf(presetIndex)));
            GameScreen.nameInput.hide();
            return $np_pool[70] != 0;
        }
        switch (commandId) {
            case 99:
                {
                    Unit character;
                    if ((character = World.findCharacter($np_pool[71])) != null
                            && (Math.abs(character.posX - Unit.getLocalPlayer().posX) > $np_pool[72]
                                    || Math.abs(character.posY - Unit.getLocalPlayer().posY) > $np_pool[72])) {
                        Unit.teleport(character.posX, character.posY);
                    }
                    World.currentView().setState($np_pool[73]);
                    return $np_pool[70] != 0;
                }
            case 100:
                showSystemInfo();
                return $np_pool[70] != 0;
            case 103:
                Settings2.showStatus($s_sessionClearedStatus);
                Settings2.session = null;
                return $np_pool[70] != 0;
            case 106:
                {
                    SyncVector items;
                    (items = new SyncVector()).addElement(new UiElement($s_defaultDestination, $np_pool[74], null));
                    for (int index = $np_pool[75]; index < playerList.size(); index++) {
                        PlayerEntry entry = (PlayerEntry) playerList.elementAt(index);
                        items.addElement(new UiElement(entry.name, $np_pool[76], entry));
                    }
                    GameScreen.chatPanel.setItems(items);
                    return $np_pool[70] != 0;
                }
            case 107:
                Settings2.travelTo($np_pool[77], TravelMode.current);
                Settings2.showStatus($s_defaultDestination);
                return $np_pool[70] != 0;
            case 108:
                Settings2.travelTo(((PlayerEntry) sys).id, TravelMode.current);
                return $np_pool[70] != 0;
            case 109:
                {
                    PlayerSlot slot;
                    if ((slot = World.findEntry($np_pool[78])) != null) {
                        Settings2.addTarget(slot.template.id);
                    }
                    return $np_pool[70] != 0;
                }
            case 110:
                {
                    PlayerSlot slot;
                    if ((slot = World.findEntry($np_pool[78])) != null) {
                        Settings2.removeTarget(slot.template.id);
                    }
                    return $np_pool[70] != 0;
                }
            case 111:
                new Thread(new WatchJob(World.findEntry($np_pool[78]))).start();
                return $np_pool[70] != 0;
            case 114:
                {
                    SyncVector items = new SyncVector();
                    SyncVector seen = new SyncVector();
                    for (int index = $np_pool[75]; index < World.groundItems.size(); index++) {
                        GroundItem groundItem = (GroundItem) World.groundItems.elementAt(index);
                        if (!seen.contains(groundItem.info)) {
                            seen.addElement(groundItem.info);
                            items.addElement(new UiElement(groundItem.info.name, $np_pool[79], groundItem));
                        }
                    }
                    GameScreen.chatPanel.setItems(items);
                    return $np_pool[70] != 0;
                }
            case 115:
                {
                    GroundItem groundItem;
                    if ((groundItem = (GroundItem) sys) != null) {
                        if (Math.abs(groundItem.x - Unit.getLocalPlayer().posX) > $np_pool[72]) {
                            Unit.teleport(groundItem.x, groundItem.y);
                        }
                        Service.getInstance().pickUp(groundItem.info.id);
                    }
                    return $np_pool[70] != 0;
                }
            case 118:
                World.currentView().savedPosition = World.currentView().position;
                World.stepCounter = $np_pool[75];
                autoMoveFlag = $np_pool[70] != 0;
                World.startAction($np_pool[80], $np_pool[81]);
                return $np_pool[70] != 0;
            case 119:
                World.currentView().savedPosition = World.currentView().position;
                World.stepCounter = $np_pool[75];
                autoFightFlag = $np_pool[70] != 0;
                World.startAction($np_pool[80], $np_pool[81]);
                return $np_pool[70] != 0;
            case 120:
                {
                    Unit character;
                    if ((character = World.findCharacter($np_pool[82])) != null
                            && (Math.abs(character.posX - Unit.getLocalPlayer().posX) > $np_pool[72]
                                    || Math.abs(character.posY - Unit.getLocalPlayer().posY) > $np_pool[72])) {
                        Unit.teleport(character.posX, character.posY);
                    }
                    Service.getInstance().refresh();
                    return $np_pool[70] != 0;
                }
            case 121:
                GameScreen.nameInput.show($s_primaryAmountUnset, new UiElement($s_confirmLabel, $np_pool[83]), $np_pool[70]);
                GameScreen.nameInput.optionBox.setText(String.valueOf(Settings2.primaryAmount));
                return $np_pool[70] != 0;
            case 122:
                GameScreen.nameInput.show($s_secondaryAmountTitle, new UiElement($s_confirmLabel, $np_pool[84]), $np_pool[70]);
                GameScreen.nameInput.optionBox.setText(String.valueOf(Settings2.secondaryAmount));
                return $np_pool[70] != 0;
            case 123:
                if (Settings2.primaryToggle) {
                    RMS.writeInt($s_primaryToggleKey, $np_pool[77]);
                    Settings2.showStatus($s_primaryOffStatus);
                } else {
                    RMS.writeInt($s_primaryToggleKey, $np_pool[70]);
                    Settings2.showStatus($s_primaryOnStatus);
                }
                Settings2.primaryToggle = !Settings2.primaryToggle ? ($np_pool[70] & 1) != 0 : ($np_pool[75] & 1) != 0;
                return $np_pool[70] != 0;
            case 124:
                {
                    int enabled = !Settings2.messageEnabled ? $np_pool[70] : $np_pool[75];
                    Settings2.messageEnabled = (enabled & 1) != 0;
                    if (enabled != 0) {
                        GameScreen.nameInput.show($s_messageTitle, new UiElement($s_confirmLabel, $np_pool[85]), $np_pool[75]);
                        GameScreen.nameInput.optionBox.setText(Settings2.getMessage());
                    }
                    return $np_pool[70] != 0;
                }
            case 125:
                if (Settings2.secondaryToggle) {
                    RMS.writeInt($s_secondaryToggleKey, $np_pool[77]);
                    Settings2.showStatus($s_secondaryOffStatus);
                } else {
                    RMS.writeInt($s_secondaryToggleKey, $np_pool[70]);
                    Settings2.showStatus($s_secondaryOnStatus);
                }
                Settings2.secondaryToggle = !Settings2.secondaryToggle ? ($np_pool[70] & 1) != 0 : ($np_pool[75] & 1) != 0;
                return $np_pool[70] != 0;
            case 126:
                GameScreen.nameInput.show($s_intervalTitle, new UiElement($s_confirmLabel, $np_pool[86]), $np_pool[70]);
                GameScreen.nameInput.optionBox.setText(String.valueOf(Settings2.intervalValue));
                return $np_pool[70] != 0;
            case 127:
                showMenuChoices();
                return $np_pool[70] != 0;
            case 128:
                Display.getDisplay(GameMidlet.instance).setCurrent(new SettingsForm());
                return $np_pool[70] != 0;
            case 131:
                if (Unit.getLocalPlayer().items[World.selectedIndex].quantity > $np_pool[70]) {
                    showOptionsMenu();
                } else {
                    Service.getInstance().sendItem(World.selectedIndex, $np_pool[70]);
                }
                return $np_pool[70] != 0;
            case 132:
                Service.getInstance().sendItem(World.selectedIndex, $np_pool[70]);
                return $np_pool[70] != 0;
            case 133:
                GameScreen.nameInput.show($s_quantityTitle, new UiElement($s_confirmLabel, $np_pool[88]), $np_pool[70]);
                GameScreen.nameInput.optionBox.setText("");
                return $np_pool[70] != 0;
            case 134:
                Service.getInstance().sendItem(World.selectedIndex, Unit.getLocalPlayer().items[World.selectedIndex].quantity);
                return $np_pool[70] != 0;
            case 135:
                if (Settings2.tertiaryToggle) {
                    RMS.writeInt($s_tertiaryToggleKey, $np_pool[77]);
                } else {
                    RMS.writeInt($s_tertiaryToggleKey, $np_pool[70]);
                }
                Settings2.tertiaryToggle = !Settings2.tertiaryToggle ? ($np_pool[70] & 1) != 0 : ($np_pool[75] & 1) != 0;
                return $np_pool[70] != 0;
            case 136:
                {
                    SyncVector items;
                    (items = new SyncVector()).addElement(new UiElement((Settings2.difficultyIndex == 0 ? "" : "  ") + $s_difficultyTitle0, $np_pool[89]));
                    items.addElement(new UiElement((Settings2.difficultyIndex == $np_pool[70] ? "" : "  ") + $s_difficultyName1, $np_pool[90]));
                    items.addElement(new UiElement((Settings2.difficultyIndex == $np_pool[91] ? "" : "  ") + $s_difficultyName2, $np_pool[92]));
                    items.addElement(new UiElement((Settings2.difficultyIndex == $np_pool[78] ? "" : "  ") + $s_difficultyName3, $np_pool[93]));
                    GameScreen.chatPanel.setItems(items);
                    return $np_pool[70] != 0;
                }
            case 137:
                {
                    Unit character;
                    Unit.teleport((character = (Unit) World.characters.elementAt(World.selectedCharacter)).x, character.posY);
                    Unit.getLocalPlayer().attackTarget = character;
                    return $np_pool[70] != 0;
                }
            case 138:
                AutoFarm.getInstance().start();
                return $np_pool[70] != 0;
            case 139:
                StringListScreen.getInstance().showList();
                return $np_pool[70] != 0;
            case 140:
                BookmarkScreen.getInstance().show();
                return $np_pool[70] != 0;
            case 141:
                SavedStringMenu.getInstance().showList();
                return $np_pool[70] != 0;
            case 143:
                Settings2.useItem(Unit.getLocalPlayer().items[World.selectedIndex]);
                return $np_pool[70] != 0;
            case 144:
                Settings2.discardItem(Unit.getLocalPlayer().items[World.selectedIndex]);
                return $np_pool[70] != 0;
            case 145:
                Settings2.addAllowed(Unit.getLocalPlayer().items[World.selectedIndex].template.id);
                return $np_pool[70] != 0;
            case 146:
                Settings2.removeAllowed(Unit.getLocalPlayer().items[World.selectedIndex].template.id);
                return $np_pool[70] != 0;
            case 147:
                Settings2.addBlocked(Unit.getLocalPlayer().items[World.selectedIndex].template.id);
                return $np_pool[70] != 0;
            case 148:
                Settings2.removeBlocked(Unit.getLocalPlayer().items[World.selectedIndex].template.id);
                return $np_pool[70] != 0;
            case 149:
                GameScreen.nameInput.show($s_ticketTitle, new UiElement($s_confirmLabel, $np_pool[94]), $np_pool[70]);
                GameScreen.nameInput.optionBox.setText(String.valueOf(ticketCount));
                return $np_pool[70] != 0;
            case 150:
                GameScreen.nameInput.show($s_cooldownTitle, new UiElement($s_confirmLabel, $np_pool[95]), $np_pool[70]);
                GameScreen.nameInput.optionBox.setText(String.valueOf(cooldownMs));
                return $np_pool[70] != 0;
            case 151:
                GameScreen.nameInput.show($s_firstLimitTitle, new UiElement($s_confirmLabel, $np_pool[97]), $np_pool[70]);
                GameScreen.nameInput.optionBox.setText(String.valueOf(Settings2.firstLimit));
                return $np_pool[70] != 0;
            case 152:
                GameScreen.nameInput.show($s_secondLimitTitle, new UiElement($s_confirmLabel, $np_pool[98]), $np_pool[70]);
                GameScreen.nameInput.optionBox.setText(String.valueOf(Settings2.secondLimit));
                return $np_pool[70] != 0;
            case 153:
                new SettingsForm6().show();
                return $np_pool[70] != 0;
            case 154:
                Display.getDisplay(GameMidlet.instance).setCurrent(new SettingsForm7());
                return $np_pool[70] != 0;
            case 155:
                {
                    String note = Account.note != null ? Account.note : $s_noteFallback;
                    World.currentView().prompt($s_noteTitle, note, $np_pool[75] != 0);
                    return $np_pool[70] != 0;
                }
            case 156:
                Settings2.extraToggle = Toggles.flip(Settings2.extraToggle, $s_extraFirstText, $s_extraSecondText);
                return $np_pool[70] != 0;
            case 157:
                showPlayerStats();
                return $np_pool[70] != 0;
            case 158:
                showVersionMenu();
                return $np_pool[70] != 0;
            case 159:
                Display.getDisplay(GameMidlet.instance).setCurrent(new OptionsForm2());
                return $np_pool[70] != 0;
            case 1111:
                Settings2.setTask(new ActionController());
                Settings2.showStatus($s_basicTaskStatus);
                return $np_pool[70] != 0;
            case 1112:
                Settings2.setTask(new StateMachine());
                Settings2.showStatus($s_stageTaskStatus);
                return $np_pool[70] != 0;
            case 1113:
                Settings2.storedTask.reset();
                Settings2.setTask(Settings2.storedTask);
                Settings2.showStatus($s_storedTaskStatus);
                return $np_pool[70] != 0;
            case 1114:
                Settings2.backupTask.run();
                Settings2.setTask(Settings2.backupTask);
                Settings2.showStatus($s_backupTaskStatus);
                return $np_pool[70] != 0;
            case 1115:
                Settings2.idleTask.run();
                Settings2.setTask(Settings2.idleTask);
                Settings2.showStatus($s_statusLoad4);
                return $np_pool[70] != 0;
            case 1181:
                Settings2.removeBlocked(Settings2.blockedIds[World.selectedIndex]);
                return $np_pool[70] != 0;
            case 1182:
                Settings2.clearBlocked();
                return $np_pool[70] != 0;
            case 1183:
                Settings2.addBlocked(Unit.getLocalPlayer().items[World.selectedIndex].template.id);
                return $np_pool[70] != 0;
            case 1191:
                Settings2.removeAllowed(Settings2.allowedIds[World.selectedIndex]);
                return $np_pool[70] != 0;
            case 1192:
                Settings2.clearAllowed();
                return $np_pool[70] != 0;
            case 1193:
                Settings2.addAllowed(Unit.getLocalPlayer().items[World.selectedIndex].template.id);
                return $np_pool[70] != 0;
            case 1211:
                try {
                    Settings2.primaryAmount = Integer.parseInt(GameScreen.nameInput.optionBox.getText());
                } catch (Exception e) {}
                GameScreen.nameInput.hide();
                return $np_pool[70] != 0;
            case 1217:
                showGroupMenu();
                return $np_pool[70] != 0;
            case 1221:
                try {
                    Settings2.secondaryAmount = Integer.parseInt(GameScreen.nameInput.optionBox.getText());
                } catch (Exception e) {}
                GameScreen.nameInput.hide();
                return $np_pool[70] != 0;
            case 1241:
                Settings2.setMessage(GameScreen.nameInput.optionBox.getText());
                GameScreen.nameInput.hide();
                return $np_pool[70] != 0;
            case 1261:
                try {
                    Settings2.intervalValue = Integer.parseInt(GameScreen.nameInput.optionBox.getText());
                } catch (Exception e) {}
                RMS.write($s_intervalKey, String.valueOf(Settings2.intervalValue));
                GameScreen.nameInput.hide();
                return $np_pool[70] != 0;
            case 1272:
                showHelpMenu();
                return $np_pool[70] != 0;
            case 1331:
                {
                    int quantity = $np_pool[75];
                    try {
                        quantity = Integer.parseInt(GameScreen.nameInput.optionBox.getText());
                    } catch (Exception e) {}
                    Service.getInstance().sendItem(World.selectedIndex, quantity);
                    GameScreen.nameInput.hide();
                    return $np_pool[70] != 0;
                }
            case 1360:
                Settings2.difficultyIndex = $np_pool[75];
                RMS.writeInt($s_difficultyKey, $np_pool[75]);
                GameScreen.showMessage($s_difficultyTitle0);
                return $np_pool[70] != 0;
            case 1361:
                Settings2.difficultyIndex = $np_pool[70];
                RMS.writeInt($s_difficultyKey, $np_pool[70]);
                GameScreen.showMessage($s_difficultyTitle1);
                return $np_pool[70] != 0;
            case 1362:
                Settings2.difficultyIndex = $np_pool[91];
                RMS.writeInt($s_difficultyKey, $np_pool[91]);
                GameScreen.showMessage($s_difficultyTitle2);
                return $np_pool[70] != 0;
            case 1363:
                Settings2.difficultyIndex = $np_pool[78];
                RMS.writeInt($s_difficultyKey, $np_pool[78]);
                GameScreen.showMessage($s_difficultyTitle3);
                return $np_pool[70] != 0;
            case 1370:
                Display.getDisplay(GameMidlet.instance).setCurrent(SettingsForm4.getInstance());
                return $np_pool[70] != 0;
            case 1371:
                Display.getDisplay(GameMidlet.instance).setCurrent(BagScreen.getInstance());
                return $np_pool[70] != 0;
            case 1491:
                try {
                    ticketCount = Integer.parseInt(GameScreen.nameInput.optionBox.getText());
                } catch (Exception e) {}
                GameScreen.nameInput.hide();
                new Thread(new SendJob(World.findEntry($np_pool[78]))).start();
                return $np_pool[70] != 0;
            case 1571:
                Settings2.pace = $np_pool[75];
                RMS.write($s_paceKey, String.valueOf(Settings2.pace));
                GameScreen.showMessage($s_paceSavedMessage);
                return $np_pool[70] != 0;
            case 1572:
                Settings2.pace = $np_pool[70];
                RMS.write($s_paceKey, String.valueOf(Settings2.pace));
                GameScreen.showMessage($s_paceSavedMessage);
                return $np_pool[70] != 0;
            case 1573:
                Settings2.pace = $np_pool[91];
                RMS.write($s_paceKey, String.valueOf(Settings2.pace));
                GameScreen.showMessage($s_paceSavedMessage);
                return $np_pool[70] != 0;
            case 1574:
                GameScreen.nameInput.show($s_targetCountTitle, new UiElement("", $np_pool[118]), $np_pool[70]);
                GameScreen.nameInput.optionBox.setText(Settings2.targetCount > 0 ? String.valueOf(Settings2.targetCount) : "");
                return $np_pool[70] != 0;
            case 1575:
                GameScreen.nameInput.show($s_maxValueLabel, new UiElement("", $np_pool[119]), $np_pool[70]);
                GameScreen.nameInput.optionBox.setText(String.valueOf(Settings2.maxValue));
                return $np_pool[70] != 0;
            case 1576:
                try {
                    Settings2.maxValue = Integer.parseInt(GameScreen.nameInput.optionBox.getText());
                } catch (Exception e) {}
                Settings2.showStatus(new StringBuilder($s_maxValuePrefix).append(Settings2.maxValue).toString());
                RMS.write($s_maxValueKey, String.valueOf(Settings2.maxValue));
                GameScreen.nameInput.hide();
                return $np_pool[70] != 0;
            case 1577:
                try {
                    Settings2.targetCount = Integer.parseInt(GameScreen.nameInput.optionBox.getText());
                } catch (Exception e) {}
                World.currentView().setState($np_pool[120]);
                new Thread(new DelayedPinger(Settings2.targetCount)).start();
                Settings2.showStatus(new StringBuilder($s_targetCountPrefix).append(Settings2.targetCount).append($s_targetCountSuffix).toString());
                GameScreen.nameInput.hide();
                return $np_pool[70] != 0;
            case 1600:
                GameScreen.nameInput.show($s_maxCountTitle, new UiElement($s_confirmLabel, $np_pool[96]), $np_pool[70]);
                GameScreen.nameInput.optionBox.setText(String.valueOf(SystemMonitor.intervalMinutes));
                return $np_pool[70] != 0;
            case 1800:
                showCraftMenu();
                return $np_pool[70] != 0;
            case 1801:
                Display.getDisplay(GameMidlet.instance).setCurrent(SettingsForm9.getInstance());
                return $np_pool[70] != 0;
            case 1802:
                Display.getDisplay(GameMidlet.instance).setCurrent(new NumberOptionsForm());
                return $np_pool[70] != 0;
            case 1803:
                showSocialMenu();
                return $np_pool[70] != 0;
            case 1804:
                Display.getDisplay(GameMidlet.instance).setCurrent(SettingsForm5.getInstance());
                return $np_pool[70] != 0;
            case 1805:
                Display.getDisplay(GameMidlet.instance).setCurrent(new SettingsForm());
                return $np_pool[70] != 0;
            case 1806:
                Display.getDisplay(GameMidlet.instance).setCurrent(new OptionsForm());
                return $np_pool[70] != 0;
            case 1807:
                Display.getDisplay(GameMidlet.instance).setCurrent(SettingsForm2.getInstance());
                return $np_pool[70] != 0;
            case 1808:
                ModeForm.show();
                return $np_pool[70] != 0;
            case 1809:
                Display.getDisplay(GameMidlet.instance).setCurrent(new SettingsForm3());
                return $np_pool[70] != 0;
            case 1810:
                Settings2.presetEnabled = $np_pool[75] != 0;
                Settings2.presetIndex = $np_pool[75];
                Settings2.showStatus($s_socialItem0);
                GameScreen.nameInput.hide();
                return $np_pool[70] != 0;
            case 1811:
                showLevelChoices($s_socialItem1, $np_pool[100], $np_pool[101], $np_pool[102]);
                return $np_pool[70] != 0;
            case 1812:
                showLevelChoices($s_socialItem2, $np_pool[103], $np_pool[104], $np_pool[105]);
                return $np_pool[70] != 0;
            case 1813:
                showLevelChoices($s_socialItem3, $np_pool[106], $np_pool[107], $np_pool[108]);
                return $np_pool[70] != 0;
            case 1814:
                showLevelChoices($s_socialItem4, $np_pool[109], $np_pool[110], $np_pool[111]);
                return $np_pool[70] != 0;
            case 1815:
                showLevelChoices($s_socialStatusTen, $np_pool[112], $np_pool[113], $np_pool[114]);
                return $np_pool[70] != 0;
            case 1816:
                showLevelChoices($s_socialItem6, $np_pool[115], $np_pool[116], $np_pool[117]);
                return $np_pool[70] != 0;
            case 1817:
                EventScreen.show();
                return $np_pool[70] != 0;
            case 7777:
                Display.getDisplay(GameMidlet.instance).setCurrent(new DebugScreen());
                return $np_pool[70] != 0;
            case 11121:
                Settings2.setTask(new StateMachine($np_pool[70]));
                Settings2.showStatus($s_statusLevel11121);
                return $np_pool[70] != 0;
            case 11122:
                Settings2.setTask(new StateMachine($np_pool[91]));
                Settings2.showStatus($s_statusLevel11122);
                return $np_pool[70] != 0;
            case 11123:
                Settings2.setTask(new StateMachine($np_pool[78]));
                Settings2.showStatus($s_statusLevel11123);
                return $np_pool[70] != 0;
            case 11124:
                Settings2.setTask(new StateMachine($np_pool[73]));
                Settings2.showStatus($s_statusLevel11124);
                return $np_pool[70] != 0;
            case 11125:
                Settings2.setTask(new StateMachine($np_pool[71]));
                Settings2.showStatus($s_statusLevel11125);
                return $np_pool[70] != 0;
            case 11126:
                Settings2.setTask(new StateMachine($np_pool[99]));
                Settings2.showStatus($s_statusLevel11126);
                return $np_pool[70] != 0;
            case 12100:
                {
                    SyncVector items;
                    (items = new SyncVector()).addElement(new UiElement((Settings2.mode == 0 ? $s_selectedMark : $s_unselectedMark) + $s_disabledText, $np_pool[130]));
                    items.addElement(new UiElement((Settings2.mode == $np_pool[70] ? $s_selectedMark : $s_unselectedMark) + $s_modeOption1, $np_pool[131]));
                    items.addElement(new UiElement((Settings2.mode == $np_pool[91] ? $s_selectedMark : $s_unselectedMark) + $s_modeOption2, $np_pool[132]));
                    items.addElement(new UiElement((Settings2.mode == $np_pool[78] ? $s_selectedMark : $s_unselectedMark) + $s_modeOption3, $np_pool[133]));
                    GameScreen.chatPanel.setItems(items);
                    return $np_pool[70] != 0;
                }
            case 12101:
                Settings2.setMode($np_pool[75]);
                return $np_pool[70] != 0;
            case 12102:
                Settings2.setMode($np_pool[70]);
                return $np_pool[70] != 0;
            case 12103:
                Settings2.setMode($np_pool[91]);
                return $np_pool[70] != 0;
            case 12104:
                Settings2.setMode($np_pool[78]);
                return $np_pool[70] != 0;
            case 12700:
                GameScreen.nameInput.show($s_rangeTitle, new UiElement($s_confirmLabel, $np_pool[87]), $np_pool[70]);
                GameScreen.nameInput.optionBox.setText(String.valueOf(Settings2.rangeValue));
                return $np_pool[70] != 0;
            case 12701:
                try {
                    Settings2.rangeValue = Integer.parseInt(GameScreen.nameInput.optionBox.getText());
                } catch (Exception e) {}
                RMS.write($s_rangeKey, String.valueOf(Settings2.rangeValue));
                GameScreen.nameInput.hide();
                return $np_pool[70] != 0;
            case 15011:
                try {
                    cooldownMs = Long.parseLong(GameScreen.nameInput.optionBox.getText());
                } catch (Exception e) {}
                GameScreen.nameInput.hide();
                return $np_pool[70] != 0;
            case 15111:
                try {
                    Settings2.firstLimit = Long.parseLong(GameScreen.nameInput.optionBox.getText());
                } catch (Exception e) {}
                RMS.write($s_firstLimitKey, String.valueOf(Settings2.firstLimit));
                GameScreen.nameInput.hide();
                return $np_pool[70] != 0;
            case 15140:
                Unit.speedLevel = $np_pool[70];
                return $np_pool[70] != 0;
            case 15141:
                Unit.speedLevel = $np_pool[121];
                return $np_pool[70] != 0;
            case 15142:
                Unit.speedLevel = $np_pool[122];
                return $np_pool[70] != 0;
            case 15143:
                Unit.speedLevel = $np_pool[123];
                return $np_pool[70] != 0;
            case 15144:
                Unit.speedLevel = $np_pool[124];
                return $np_pool[70] != 0;
            case 15145:
                Unit.speedLevel = $np_pool[125];
                return $np_pool[70] != 0;
            case 15146:
                Unit.speedLevel = $np_pool[126];
                return $np_pool[70] != 0;
            case 15150:
                Unit.delayLevel = $np_pool[70];
                return $np_pool[70] != 0;
            case 15151:
                Unit.delayLevel = $np_pool[121];
                return $np_pool[70] != 0;
            case 15152:
                Unit.delayLevel = $np_pool[123];
                return $np_pool[70] != 0;
            case 15153:
                Unit.delayLevel = $np_pool[125];
                return $np_pool[70] != 0;
            case 15154:
                Unit.delayLevel = $np_pool[127];
                return $np_pool[70] != 0;
            case 15161:
                Unit.rangeLevel = $np_pool[70];
                return $np_pool[70] != 0;
            case 15162:
                Unit.rangeLevel = $np_pool[91];
                return $np_pool[70] != 0;
            case 15163:
                Unit.rangeLevel = $np_pool[78];
                return $np_pool[70] != 0;
            case 15164:
                Unit.rangeLevel = $np_pool[73];
                return $np_pool[70] != 0;
            case 15165:
                Unit.rangeLevel = $np_pool[71];
                return $np_pool[70] != 0;
            case 15166:
                Unit.rangeLevel = $np_pool[99];
                return $np_pool[70] != 0;
            case 15167:
                Unit.rangeLevel = $np_pool[16];
                return $np_pool[70] != 0;
            case 15174:
                Unit.stepLevel = $np_pool[71];
                return $np_pool[70] != 0;
            case 15175:
                Unit.stepLevel = $np_pool[99];
                return $np_pool[70] != 0;
            case 15176:
                Unit.stepLevel = $np_pool[16];
                return $np_pool[70] != 0;
            case 15177:
                Unit.stepLevel = $np_pool[128];
                return $np_pool[70] != 0;
            case 15178:
                Unit.stepLevel = $np_pool[129];
                return $np_pool[70] != 0;
            case 15179:
                Unit.stepLevel = $np_pool[121];
                return $np_pool[70] != 0;
            case 15211:
                try {
                    Settings2.secondLimit = Long.parseLong(GameScreen.nameInput.optionBox.getText());
                } catch (Exception e) {}
                RMS.write($s_secondLimitKey, String.valueOf(Settings2.secondLimit));
                GameScreen.nameInput.hide();
                return $np_pool[70] != 0;
            case 16001:
                try {
                    int value;
                    if ((value = Integer.parseInt(GameScreen.nameInput.optionBox.getText().trim())) > 0) {
                        SystemMonitor.intervalMinutes = value;
                        RMS.write($s_maxCountKey, String.valueOf(value));
                        Settings2.showStatus(new StringBuilder($s_maxCountPrefix).append(value).append($s_suffixStop).toString());
                    } else {
                        Settings2.showStatus($s_resultNotPositive);
                    }
                } catch (Exception e) {
                    Settings2.showStatus($s_parseErrorStatus);
                }
                GameScreen.nameInput.hide();
                return $np_pool[70] != 0;
            case 110020:
                new Thread() {
                    private int[] $np_flags;
                    private String $s_flagData;
                    private int $op_innerGuard;

                    {
                        initFlagData();
                        initFlagPool();
                    }

                    private String decodeFlagString(byte[] data) {
                        if ($op_innerGuard != $op_innerGuard) {
                            int probe = $op_innerGuard;
                        }
                        int length = data.length - 2;
                        byte[] out = new byte[length];
                        byte[] key = {};
                        for (int index = 0; index < length; index++) {
                            out[index] = (byte) ((data[index] & 0xff ^ index * 13 & 0xff ^ key[index * 7 + 3 & 0xf] & 0xff)
                                    - (key[index & 0xf] & 0xff) & 0xff);
                        }
                        int checksum = 0;
                        for (int pos = 0; pos < length; pos++) {
                            checksum = checksum * 31 + (out[pos] & 0xff) & 0xffff;
                        }
                        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
                            return "";
                        }
                        try {
                            return new String(out, 0, length, "UTF-8");
                        } catch (Exception e) {
                            return "";
                        }
                    }

                    private void initFlagPool() {
                        if ($op_innerGuard != $op_innerGuard) {
                            int probe = $op_innerGuard;
                        }
                        String data = $s_flagData;
                        int count = data.length() / 4;
                        $np_flags = new int[count];
                        for (int index = 0; index < count; index++) {
                            $np_flags[index] = data.charAt(index * 4) << 24 | data.charAt(index * 4 + 1) << 16
                                    | data.charAt(index * 4 + 2) << 8 | data.charAt(index * 4 + 3);
                        }
                    }

                    @Override
                    public void run() {
                        if ($op_innerGuard != $op_innerGuard) {
                            int probe = $op_innerGuard;
                        }
                        Login.reset();
                        Login.start($np_flags[0] != 0);
                    }

                    private void initFlagData() {
                        if ($op_innerGuard != $op_innerGuard) {
                            int probe = $op_innerGuard;
                        }
                        byte[] flagBytes = new byte[6];
                        flagBytes[0] = -79;
                        flagBytes[1] = -32;
                        flagBytes[2] = -55;
                        flagBytes[3] = 60;
                        $s_flagData = decodeFlagString(flagBytes);
                    }
                }.start();
                return $np_pool[70] != 0;
            default:
                return $np_pool[75] != 0;
        }
    }

    public static void showLevelChoices(String ticket, int hp, int mp, int playerId) {
        if ($op_guard != $op_guard) {
            int probe = $op_guard;
        }
        SyncVector items;
        (items = new SyncVector()).addElement(new UiElement(ticket + $s_levelLabel1 + hp + ")", hp + $np_pool[49]));
        items.addElement(new UiElement(ticket + $s_levelLabel2 + mp + ")", mp + $np_pool[49]));
        items.addElement(new UiElement(ticket + $s_levelLabel3 + playerId + ")", playerId + $np_pool[49]));
        GameScreen.chatPanel.setItems(items);
    }

    // Decodes an encoded string; the last two bytes hold a checksum of the result
    private static String decodeString(byte[] data) {
        if ($op_guard != $op_guard) {
            int probe = $op_guard;
        }
        int length = data.length - 2;
        byte[] out = new byte[length];
        byte[] keyBytes = new byte[16];
        keyBytes[0] = 42;
        keyBytes[1] = -15;
        keyBytes[2] = 50;
        keyBytes[3] = -91;
        keyBytes[4] = -52;
        keyBytes[5] = 105;
        keyBytes[6] = 107;
        keyBytes[7] = 6;
        keyBytes[8] = 121;
        keyBytes[9] = -103;
        keyBytes[11] = 65;
        keyBytes[12] = -38;
        keyBytes[13] = -50;
        keyBytes[14] = -94;
        keyBytes[15] = 99;
        byte[] key = keyBytes;
        for (int index = 0; index < length; index++) {
            out[index] = (byte) ((data[index] & 0xff ^ index * 13 & 0xff ^ key[index * 7 + 3 & 0xf] & 0xff) - (key[index & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int pos = 0; pos < length; pos++) {
            checksum = checksum * 31 + (out[pos] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(out, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        if ($op_guard != $op_guard) {
            int probe = $op_guard;
        }
        $s_sessionOnLabel = decodeString(new byte[]{});
        $s_sessionOffLabel = decodeString(new byte[]{});
        $s_infoItem2 = decodeString(new byte[]{});
        $s_infoPrefix3 = decodeString(new byte[]{});
        $s_infoItem4 = decodeString(new byte[]{});
        $s_infoItem5 = decodeString(new byte[]{});
        $s_infoItem6 = decodeString(new byte[]{});
        $s_infoItem7 = decodeString(new byte[]{});
        $s_firstLimitPrefix = decodeString(new byte[]{});
        $s_secondLimitPrefix = decodeString(new byte[]{});
        $s_primaryAmountPrefix = decodeString(new byte[]{});
        $s_primaryAmountUnset = decodeString(new byte[]{});
        $s_secondaryAmountPrefix = decodeString(new byte[]{});
        $s_secondaryAmountUnset = decodeString(new byte[]{});
        $s_primaryTogglePrefix = decodeString(new byte[]{});
        $s_enabledText = decodeString(new byte[]{});
        $s_disabledText = decodeString(new byte[]{});
        $s_messagePrefix = decodeString(new byte[]{});
        $s_intervalPrefix = decodeString(new byte[]{});
        $s_rangePrefix = decodeString(new byte[]{});
        $s_menuItem1 = decodeString(new byte[]{});
        $s_menuItem2 = decodeString(new byte[]{});
        $s_menuItem3 = decodeString(new byte[]{});
        $s_menuItem4 = decodeString(new byte[]{});
        $s_groupItem1 = decodeString(new byte[]{});
        $s_groupItem2 = decodeString(new byte[]{});
        $s_groupItem3 = decodeString(new byte[]{});
        $s_groupItem4 = decodeString(new byte[]{});
        $s_groupItem5 = decodeString(new byte[]{});
        $s_groupItem6 = decodeString(new byte[]{});
        $s_groupItem7 = decodeString(new byte[]{});
        $s_groupItem8 = decodeString(new byte[]{});
        $s_groupItem9 = decodeString(new byte[]{});
        $s_groupItem10 = decodeString(new byte[]{});
        $s_groupItem11 = decodeString(new byte[]{});
        $s_helpItem1 = decodeString(new byte[]{});
        $s_helpItem2 = decodeString(new byte[]{});
        $s_helpItem3 = decodeString(new byte[]{});
        $s_helpItem4 = decodeString(new byte[]{});
        $s_cooldownPrefix = decodeString(new byte[]{});
        $s_extraTogglePrefix = decodeString(new byte[]{});
        $s_presetPrefix = decodeString(new byte[]{});
        $s_helpItem8 = decodeString(new byte[]{});
        $s_modeName0 = decodeString(new byte[]{});
        $s_modeName1 = decodeString(new byte[]{});
        $s_modeName2 = decodeString(new byte[]{});
        $s_modeName3 = decodeString(new byte[]{});
        $s_socialItem0 = decodeString(new byte[]{});
        $s_socialItem1 = decodeString(new byte[]{});
        $s_socialItem2 = decodeString(new byte[]{});
        $s_socialItem3 = decodeString(new byte[]{});
        $s_socialItem4 = decodeString(new byte[]{});
        $s_socialStatusTen = decodeString(new byte[]{});
        $s_socialItem6 = decodeString(new byte[]{});
        $s_levelLabel1 = decodeString(new byte[]{});
        $s_levelLabel2 = decodeString(new byte[]{});
        $s_levelLabel3 = decodeString(new byte[]{});
        $s_craftItem1 = decodeString(new byte[]{});
        $s_craftItem2 = decodeString(new byte[]{});
        $s_craftItem3 = decodeString(new byte[]{});
        $s_craftItem4 = decodeString(new byte[]{});
        $s_craftItem5 = decodeString(new byte[]{});
        $s_craftItem6 = decodeString(new byte[]{});
        $s_craftItem7 = decodeString(new byte[]{});
        $s_craftItem8 = decodeString(new byte[]{});
        $s_craftItem9 = decodeString(new byte[]{});
        $s_craftItem10 = decodeString(new byte[]{});
        $s_craftItem11 = decodeString(new byte[]{});
        $s_statsItem1 = decodeString(new byte[]{});
        $s_statsItem2 = decodeString(new byte[]{});
        $s_statsItem3 = decodeString(new byte[]{});
        $s_versionLabel = decodeString(new byte[]{});
        $s_maxValueLabel = decodeString(new byte[]{});
        $s_optionItem1 = decodeString(new byte[]{});
        $s_optionItem2 = decodeString(new byte[]{});
        $s_optionItem3 = decodeString(new byte[]{});
        $s_presetStatusPrefix = decodeString(new byte[]{});
        $s_sessionClearedStatus = decodeString(new byte[]{});
        $s_defaultDestination = decodeString(new byte[]{});
        $s_confirmLabel = decodeString(new byte[]{});
        $s_secondaryAmountTitle = decodeString(new byte[]{});
        $s_primaryToggleKey = decodeString(new byte[]{});
        byte[] primaryOffData = new byte[33];
        primaryOffData[0] = -37;
        primaryOffData[1] = -33;
        primaryOffData[2] = 7;
        primaryOffData[3] = 10;
        primaryOffData[4] = 23;
        primaryOffData[5] = -93;
        primaryOffData[6] = -81;
        primaryOffData[8] = 21;
        primaryOffData[9] = 125;
        primaryOffData[10] = 117;
        primaryOffData[11] = 12;
        primaryOffData[12] = 96;
        primaryOffData[13] = 58;
        primaryOffData[14] = -43;
        primaryOffData[15] = -63;
        primaryOffData[16] = -42;
        primaryOffData[17] = 15;
        primaryOffData[18] = -10;
        primaryOffData[19] = -90;
        primaryOffData[20] = 93;
        primaryOffData[21] = -13;
        primaryOffData[22] = 49;
        primaryOffData[24] = 77;
        primaryOffData[25] = 83;
        primaryOffData[26] = -21;
        primaryOffData[27] = -64;
        primaryOffData[28] = 38;
        primaryOffData[29] = 74;
        primaryOffData[30] = -96;
        primaryOffData[31] = 24;
        primaryOffData[32] = -24;
        $s_primaryOffStatus = decodeString(primaryOffData);
        byte[] primaryOnData = new byte[33];
        primaryOnData[0] = -55;
        primaryOnData[1] = -33;
        primaryOnData[2] = 7;
        primaryOnData[3] = 12;
        primaryOnData[4] = 23;
        primaryOnData[5] = -93;
        primaryOnData[6] = -81;
        primaryOnData[8] = 21;
        primaryOnData[9] = 125;
        primaryOnData[10] = 117;
        primaryOnData[11] = 12;
        primaryOnData[12] = 96;
        primaryOnData[13] = 58;
        primaryOnData[14] = -43;
        primaryOnData[15] = -63;
        primaryOnData[16] = -42;
        primaryOnData[17] = 15;
        primaryOnData[18] = -10;
        primaryOnData[19] = -90;
        primaryOnData[20] = 93;
        primaryOnData[21] = -13;
        primaryOnData[22] = 49;
        primaryOnData[24] = 77;
        primaryOnData[25] = 83;
        primaryOnData[26] = -21;
        primaryOnData[27] = -64;
        primaryOnData[28] = 38;
        primaryOnData[29] = 74;
        primaryOnData[30] = -96;
        primaryOnData[31] = -11;
        primaryOnData[32] = -104;
        $s_primaryOnStatus = decodeString(primaryOnData);
        $s_messageTitle = decodeString(new byte[]{});
        $s_secondaryToggleKey = decodeString(new byte[]{});
        $s_secondaryOffStatus = decodeString(new byte[]{});
        $s_secondaryOnStatus = decodeString(new byte[]{});
        byte[] intervalTitleData = new byte[29];
        intervalTitleData[0] = -37;
        intervalTitleData[1] = -33;
        intervalTitleData[2] = 6;
        intervalTitleData[3] = 104;
        intervalTitleData[4] = 120;
        intervalTitleData[5] = -93;
        intervalTitleData[6] = -81;
        intervalTitleData[8] = 115;
        intervalTitleData[9] = 19;
        intervalTitleData[10] = -126;
        intervalTitleData[11] = -60;
        intervalTitleData[12] = -46;
        intervalTitleData[13] = 56;
        intervalTitleData[14] = -59;
        intervalTitleData[15] = -50;
        intervalTitleData[16] = 63;
        intervalTitleData[17] = -125;
        intervalTitleData[18] = -120;
        intervalTitleData[19] = -101;
        intervalTitleData[20] = -109;
        intervalTitleData[21] = -84;
        intervalTitleData[22] = 4;
        intervalTitleData[23] = -107;
        intervalTitleData[24] = -101;
        intervalTitleData[25] = 123;
        intervalTitleData[26] = -30;
        intervalTitleData[27] = 106;
        intervalTitleData[28] = 122;
        $s_intervalTitle = decodeString(intervalTitleData);
        $s_rangeTitle = decodeString(new byte[]{});
        $s_quantityTitle = decodeString(new byte[]{});
        $s_tertiaryToggleKey = decodeString(new byte[]{});
        $s_difficultyTitle0 = decodeString(new byte[]{});
        $s_difficultyName1 = decodeString(new byte[]{});
        $s_difficultyName2 = decodeString(new byte[]{});
        $s_difficultyName3 = decodeString(new byte[]{});
        $s_difficultyKey = decodeString(new byte[]{});
        byte[] difficultyTitle1Data = new byte[32];
        difficultyTitle1Data[0] = -45;
        difficultyTitle1Data[1] = -33;
        difficultyTitle1Data[2] = 6;
        difficultyTitle1Data[3] = 108;
        difficultyTitle1Data[4] = 120;
        difficultyTitle1Data[5] = -93;
        difficultyTitle1Data[6] = -81;
        difficultyTitle1Data[8] = 115;
        difficultyTitle1Data[9] = 19;
        difficultyTitle1Data[10] = -120;
        difficultyTitle1Data[11] = -34;
        difficultyTitle1Data[12] = 96;
        difficultyTitle1Data[13] = 47;
        difficultyTitle1Data[14] = 92;
        difficultyTitle1Data[15] = 7;
        difficultyTitle1Data[16] = -90;
        difficultyTitle1Data[17] = -72;
        difficultyTitle1Data[18] = 73;
        difficultyTitle1Data[19] = -105;
        difficultyTitle1Data[20] = -54;
        difficultyTitle1Data[21] = 89;
        difficultyTitle1Data[22] = -36;
        difficultyTitle1Data[23] = -120;
        difficultyTitle1Data[24] = -32;
        difficultyTitle1Data[25] = -117;
        difficultyTitle1Data[26] = -93;
        difficultyTitle1Data[27] = 87;
        difficultyTitle1Data[28] = -1;
        difficultyTitle1Data[29] = -66;
        difficultyTitle1Data[30] = -112;
        difficultyTitle1Data[31] = -70;
        $s_difficultyTitle1 = decodeString(difficultyTitle1Data);
        byte[] difficultyTitle2Data = new byte[39];
        difficultyTitle2Data[0] = -45;
        difficultyTitle2Data[1] = -33;
        difficultyTitle2Data[2] = 6;
        difficultyTitle2Data[3] = 108;
        difficultyTitle2Data[4] = 120;
        difficultyTitle2Data[5] = -93;
        difficultyTitle2Data[6] = -81;
        difficultyTitle2Data[8] = 115;
        difficultyTitle2Data[9] = 19;
        difficultyTitle2Data[10] = -120;
        difficultyTitle2Data[11] = -34;
        difficultyTitle2Data[12] = 96;
        difficultyTitle2Data[13] = 27;
        difficultyTitle2Data[14] = -70;
        difficultyTitle2Data[15] = 29;
        difficultyTitle2Data[16] = -19;
        difficultyTitle2Data[17] = -52;
        difficultyTitle2Data[18] = 8;
        difficultyTitle2Data[19] = -18;
        difficultyTitle2Data[20] = 12;
        difficultyTitle2Data[21] = -13;
        difficultyTitle2Data[22] = 7;
        difficultyTitle2Data[23] = 46;
        difficultyTitle2Data[24] = 96;
        difficultyTitle2Data[25] = 112;
        difficultyTitle2Data[26] = -84;
        difficultyTitle2Data[27] = 5;
        difficultyTitle2Data[28] = 36;
        difficultyTitle2Data[29] = -101;
        difficultyTitle2Data[30] = -121;
        difficultyTitle2Data[31] = 90;
        difficultyTitle2Data[32] = 14;
        difficultyTitle2Data[33] = 1;
        difficultyTitle2Data[34] = -124;
        difficultyTitle2Data[35] = -83;
        difficultyTitle2Data[36] = -124;
        difficultyTitle2Data[37] = 36;
        difficultyTitle2Data[38] = 72;
        $s_difficultyTitle2 = decodeString(difficultyTitle2Data);
        byte[] difficultyTitle3Data = new byte[41];
        difficultyTitle3Data[0] = -45;
        difficultyTitle3Data[1] = -33;
        difficultyTitle3Data[2] = 6;
        difficultyTitle3Data[3] = 108;
        difficultyTitle3Data[4] = 120;
        difficultyTitle3Data[5] = -93;
        difficultyTitle3Data[6] = -81;
        difficultyTitle3Data[8] = 115;
        difficultyTitle3Data[9] = 19;
        difficultyTitle3Data[10] = -120;
        difficultyTitle3Data[11] = -34;
        difficultyTitle3Data[12] = 96;
        difficultyTitle3Data[13] = 47;
        difficultyTitle3Data[14] = 92;
        difficultyTitle3Data[15] = 7;
        difficultyTitle3Data[16] = -90;
        difficultyTitle3Data[17] = -72;
        difficultyTitle3Data[18] = 73;
        difficultyTitle3Data[19] = 84;
        difficultyTitle3Data[20] = 34;
        difficultyTitle3Data[21] = -30;
        difficultyTitle3Data[22] = 125;
        difficultyTitle3Data[23] = 46;
        difficultyTitle3Data[24] = 99;
        difficultyTitle3Data[25] = 112;
        difficultyTitle3Data[26] = -21;
        difficultyTitle3Data[27] = -38;
        difficultyTitle3Data[28] = 40;
        difficultyTitle3Data[29] = -20;
        difficultyTitle3Data[30] = 108;
        difficultyTitle3Data[31] = 87;
        difficultyTitle3Data[32] = -82;
        difficultyTitle3Data[33] = -53;
        difficultyTitle3Data[34] = 25;
        difficultyTitle3Data[35] = -96;
        difficultyTitle3Data[36] = 56;
        difficultyTitle3Data[37] = -103;
        difficultyTitle3Data[38] = -7;
        difficultyTitle3Data[39] = -29;
        difficultyTitle3Data[40] = -85;
        $s_difficultyTitle3 = decodeString(difficultyTitle3Data);
        $s_ticketTitle = decodeString(new byte[]{});
        byte[] cooldownTitleData = new byte[35];
        cooldownTitleData[0] = -37;
        cooldownTitleData[1] = -33;
        cooldownTitleData[2] = 6;
        cooldownTitleData[3] = 104;
        cooldownTitleData[4] = 120;
        cooldownTitleData[5] = -93;
        cooldownTitleData[6] = -81;
        cooldownTitleData[8] = 115;
        cooldownTitleData[9] = 19;
        cooldownTitleData[10] = -126;
        cooldownTitleData[11] = -60;
        cooldownTitleData[12] = -41;
        cooldownTitleData[13] = -92;
        cooldownTitleData[14] = -126;
        cooldownTitleData[15] = 9;
        cooldownTitleData[16] = 63;
        cooldownTitleData[17] = -120;
        cooldownTitleData[18] = 8;
        cooldownTitleData[19] = -18;
        cooldownTitleData[20] = 22;
        cooldownTitleData[21] = -83;
        cooldownTitleData[22] = 2;
        cooldownTitleData[23] = -63;
        cooldownTitleData[24] = -106;
        cooldownTitleData[25] = 126;
        cooldownTitleData[26] = -29;
        cooldownTitleData[27] = -37;
        cooldownTitleData[28] = 41;
        cooldownTitleData[29] = -31;
        cooldownTitleData[30] = -28;
        cooldownTitleData[31] = -97;
        cooldownTitleData[32] = 86;
        cooldownTitleData[33] = 100;
        cooldownTitleData[34] = -17;
        $s_cooldownTitle = decodeString(cooldownTitleData);
        $s_maxCountTitle = decodeString(new byte[]{});
        $s_maxCountKey = decodeString(new byte[]{});
        $s_maxCountPrefix = decodeString(new byte[]{});
        $s_suffixStop = decodeString(new byte[]{});
        $s_resultNotPositive = decodeString(new byte[]{});
        $s_parseErrorStatus = decodeString(new byte[]{});
        $s_firstLimitTitle = decodeString(new byte[]{});
        byte[] secondLimitTitleData = new byte[27];
        secondLimitTitleData[0] = -53;
        secondLimitTitleData[1] = 91;
        secondLimitTitleData[2] = 117;
        secondLimitTitleData[3] = 88;
        secondLimitTitleData[4] = 18;
        secondLimitTitleData[5] = -93;
        secondLimitTitleData[6] = 82;
        secondLimitTitleData[7] = -8;
        secondLimitTitleData[8] = 115;
        secondLimitTitleData[9] = 19;
        secondLimitTitleData[10] = -76;
        secondLimitTitleData[11] = 7;
        secondLimitTitleData[12] = 96;
        secondLimitTitleData[13] = 11;
        secondLimitTitleData[14] = 29;
        secondLimitTitleData[15] = -42;
        secondLimitTitleData[16] = 126;
        secondLimitTitleData[17] = 118;
        secondLimitTitleData[18] = -62;
        secondLimitTitleData[19] = -99;
        secondLimitTitleData[20] = -117;
        secondLimitTitleData[21] = -89;
        secondLimitTitleData[23] = -107;
        secondLimitTitleData[24] = -89;
        secondLimitTitleData[25] = -104;
        secondLimitTitleData[26] = -31;
        $s_secondLimitTitle = decodeString(secondLimitTitleData);
        $s_noteFallback = decodeString(new byte[]{});
        $s_noteTitle = decodeString(new byte[]{});
        $s_extraFirstText = decodeString(new byte[]{});
        $s_extraSecondText = decodeString(new byte[]{});
        $s_basicTaskStatus = decodeString(new byte[]{});
        $s_stageTaskStatus = decodeString(new byte[]{});
        $s_statusLevel11121 = decodeString(new byte[]{});
        $s_statusLevel11122 = decodeString(new byte[]{});
        $s_statusLevel11123 = decodeString(new byte[]{});
        $s_statusLevel11124 = decodeString(new byte[]{});
        $s_statusLevel11125 = decodeString(new byte[]{});
        $s_statusLevel11126 = decodeString(new byte[]{});
        $s_storedTaskStatus = decodeString(new byte[]{});
        $s_backupTaskStatus = decodeString(new byte[]{});
        $s_statusLoad4 = decodeString(new byte[]{});
        $s_intervalKey = decodeString(new byte[]{});
        $s_rangeKey = decodeString(new byte[]{});
        $s_paceKey = decodeString(new byte[]{});
        $s_paceSavedMessage = decodeString(new byte[]{});
        $s_targetCountTitle = decodeString(new byte[]{});
        $s_maxValuePrefix = decodeString(new byte[]{});
        $s_maxValueKey = decodeString(new byte[]{});
        $s_targetCountPrefix = decodeString(new byte[]{});
        byte[] targetCountSuffixData = new byte[10];
        targetCountSuffixData[0] = -17;
        targetCountSuffixData[1] = 76;
        targetCountSuffixData[2] = 113;
        targetCountSuffixData[3] = 80;
        targetCountSuffixData[4] = -6;
        targetCountSuffixData[5] = 9;
        targetCountSuffixData[6] = -86;
        targetCountSuffixData[7] = -20;
        targetCountSuffixData[8] = -34;
        $s_targetCountSuffix = decodeString(targetCountSuffixData);
        $s_firstLimitKey = decodeString(new byte[]{});
        $s_secondLimitKey = decodeString(new byte[]{});
        $s_selectedMark = decodeString(new byte[]{});
        $s_unselectedMark = decodeString(new byte[]{});
        $s_modeOption1 = decodeString(new byte[]{});
        $s_modeOption2 = decodeString(new byte[]{});
        $s_modeOption3 = decodeString(new byte[]{});
        $s_cooldownKey = decodeString(new byte[]{});
        byte[] poolBytes = new byte[572];
        poolBytes[0] = -113;
        poolBytes[1] = -4;
        poolBytes[2] = -39;
        poolBytes[3] = 82;
        poolBytes[4] = -101;
        poolBytes[5] = 67;
        poolBytes[6] = -21;
        poolBytes[7] = -25;
        poolBytes[8] = 80;
        poolBytes[9] = -34;
        poolBytes[10] = 27;
        poolBytes[11] = 22;
        poolBytes[12] = 64;
        poolBytes[13] = -59;
        poolBytes[14] = 125;
        poolBytes[15] = 60;
        poolBytes[16] = -57;
        poolBytes[17] = 44;
        poolBytes[18] = 41;
        poolBytes[19] = 43;
        poolBytes[20] = 36;
        poolBytes[21] = 19;
        poolBytes[22] = -69;
        poolBytes[23] = -31;
        poolBytes[24] = -106;
        poolBytes[25] = -18;
        poolBytes[26] = -53;
        poolBytes[27] = 52;
        poolBytes[28] = -10;
        poolBytes[29] = -127;
        poolBytes[30] = 77;
        poolBytes[31] = 42;
        poolBytes[32] = 47;
        poolBytes[33] = 30;
        poolBytes[34] = -12;
        poolBytes[35] = 27;
        poolBytes[36] = 123;
        poolBytes[37] = -29;
        poolBytes[38] = 13;
        poolBytes[39] = -86;
        poolBytes[40] = 48;
        poolBytes[41] = -66;
        poolBytes[42] = -69;
        poolBytes[43] = 6;
        poolBytes[44] = 72;
        poolBytes[45] = 37;
        poolBytes[46] = -99;
        poolBytes[47] = -38;
        poolBytes[48] = 118;
        poolBytes[49] = -116;
        poolBytes[50] = 73;
        poolBytes[51] = 75;
        poolBytes[52] = -127;
        poolBytes[53] = -77;
        poolBytes[54] = 27;
        poolBytes[55] = 1;
        poolBytes[56] = 109;
        poolBytes[57] = 78;
        poolBytes[58] = 107;
        poolBytes[59] = -108;
        poolBytes[60] = 92;
        poolBytes[61] = 117;
        poolBytes[62] = -19;
        poolBytes[63] = -118;
        poolBytes[64] = 77;
        poolBytes[65] = -68;
        poolBytes[66] = -103;
        poolBytes[67] = -56;
        poolBytes[68] = -103;
        poolBytes[69] = -17;
        poolBytes[70] = 43;
        poolBytes[71] = 81;
        poolBytes[72] = -112;
        poolBytes[73] = 39;
        poolBytes[74] = 91;
        poolBytes[75] = -76;
        poolBytes[76] = 71;
        poolBytes[77] = 28;
        poolBytes[78] = 89;
        poolBytes[79] = -70;
        poolBytes[80] = -97;
        poolBytes[81] = -20;
        poolBytes[82] = 47;
        poolBytes[83] = 107;
        poolBytes[84] = -21;
        poolBytes[85] = 83;
        poolBytes[86] = -5;
        poolBytes[87] = 111;
        poolBytes[88] = 42;
        poolBytes[89] = 46;
        poolBytes[90] = 11;
        poolBytes[91] = -12;
        poolBytes[92] = 54;
        poolBytes[93] = 66;
        poolBytes[94] = 13;
        poolBytes[95] = 106;
        poolBytes[96] = 111;
        poolBytes[97] = 94;
        poolBytes[98] = -73;
        poolBytes[99] = -37;
        poolBytes[100] = -69;
        poolBytes[101] = 39;
        poolBytes[102] = 34;
        poolBytes[103] = -15;
        poolBytes[104] = 112;
        poolBytes[105] = -6;
        poolBytes[106] = -93;
        poolBytes[107] = 4;
        poolBytes[108] = -96;
        poolBytes[109] = -46;
        poolBytes[110] = -20;
        poolBytes[111] = 26;
        poolBytes[112] = 63;
        poolBytes[113] = -95;
        poolBytes[114] = -97;
        poolBytes[115] = 11;
        poolBytes[116] = 75;
        poolBytes[117] = 14;
        poolBytes[118] = -18;
        poolBytes[119] = -63;
        poolBytes[120] = 32;
        poolBytes[121] = -45;
        poolBytes[122] = -33;
        poolBytes[123] = 84;
        poolBytes[124] = -112;
        poolBytes[125] = 2;
        poolBytes[126] = 24;
        poolBytes[127] = -54;
        poolBytes[128] = 15;
        poolBytes[129] = -111;
        poolBytes[130] = -61;
        poolBytes[131] = 123;
        poolBytes[132] = 27;
        poolBytes[133] = -57;
        poolBytes[134] = -60;
        poolBytes[135] = 17;
        poolBytes[136] = -48;
        poolBytes[137] = 90;
        poolBytes[138] = -63;
        poolBytes[139] = 100;
        poolBytes[140] = -64;
        poolBytes[141] = 89;
        poolBytes[142] = -94;
        poolBytes[143] = -6;
        poolBytes[144] = -33;
        poolBytes[145] = -84;
        poolBytes[146] = 111;
        poolBytes[147] = 77;
        poolBytes[148] = 43;
        poolBytes[149] = -109;
        poolBytes[150] = 34;
        poolBytes[151] = 116;
        poolBytes[152] = -128;
        poolBytes[153] = 110;
        poolBytes[154] = 76;
        poolBytes[155] = -70;
        poolBytes[156] = 48;
        poolBytes[157] = -107;
        poolBytes[158] = -58;
        poolBytes[159] = -69;
        poolBytes[160] = -81;
        poolBytes[161] = -36;
        poolBytes[162] = -7;
        poolBytes[163] = 89;
        poolBytes[164] = 85;
        poolBytes[165] = 99;
        poolBytes[166] = -53;
        poolBytes[167] = -79;
        poolBytes[168] = -14;
        poolBytes[169] = -110;
        poolBytes[170] = 59;
        poolBytes[171] = -60;
        poolBytes[172] = 91;
        poolBytes[173] = -78;
        poolBytes[174] = 29;
        poolBytes[175] = 90;
        poolBytes[176] = 13;
        poolBytes[177] = 73;
        poolBytes[178] = 35;
        poolBytes[179] = -53;
        poolBytes[180] = -117;
        poolBytes[181] = -62;
        poolBytes[182] = 95;
        poolBytes[183] = -127;
        poolBytes[184] = 96;
        poolBytes[185] = -9;
        poolBytes[186] = -7;
        poolBytes[187] = 20;
        poolBytes[188] = 80;
        poolBytes[189] = -18;
        poolBytes[190] = 122;
        poolBytes[191] = 10;
        poolBytes[192] = 79;
        poolBytes[193] = 53;
        poolBytes[194] = 109;
        poolBytes[195] = 59;
        poolBytes[196] = 91;
        poolBytes[197] = 26;
        poolBytes[198] = 64;
        poolBytes[199] = -47;
        poolBytes[200] = 16;
        poolBytes[201] = -89;
        poolBytes[202] = -51;
        poolBytes[203] = 36;
        poolBytes[204] = -128;
        poolBytes[205] = 30;
        poolBytes[206] = -90;
        poolBytes[207] = 58;
        poolBytes[208] = 31;
        poolBytes[209] = 101;
        poolBytes[210] = 17;
        poolBytes[211] = 107;
        poolBytes[212] = 107;
        poolBytes[213] = -54;
        poolBytes[214] = -105;
        poolBytes[215] = 33;
        poolBytes[216] = -64;
        poolBytes[217] = -128;
        poolBytes[218] = -22;
        poolBytes[219] = 116;
        poolBytes[220] = -16;
        poolBytes[221] = 72;
        poolBytes[222] = -45;
        poolBytes[223] = -22;
        poolBytes[224] = -17;
        poolBytes[225] = -101;
        poolBytes[226] = 6;
        poolBytes[227] = 91;
        poolBytes[228] = 59;
        poolBytes[229] = -93;
        poolBytes[230] = 77;
        poolBytes[231] = -46;
        poolBytes[232] = -16;
        poolBytes[233] = 126;
        poolBytes[234] = 123;
        poolBytes[235] = -58;
        poolBytes[236] = -119;
        poolBytes[237] = 101;
        poolBytes[238] = -35;
        poolBytes[239] = -109;
        poolBytes[240] = -90;
        poolBytes[241] = -52;
        poolBytes[242] = -119;
        poolBytes[243] = -126;
        poolBytes[244] = -47;
        poolBytes[245] = 115;
        poolBytes[246] = -37;
        poolBytes[247] = 74;
        poolBytes[248] = 92;
        poolBytes[249] = 14;
        poolBytes[250] = 43;
        poolBytes[251] = -35;
        poolBytes[252] = 32;
        poolBytes[253] = -75;
        poolBytes[254] = 45;
        poolBytes[255] = 67;
        poolBytes[256] = -26;
        poolBytes[257] = -4;
        poolBytes[258] = -39;
        poolBytes[259] = -14;
        poolBytes[260] = -118;
        poolBytes[261] = 67;
        poolBytes[262] = -21;
        poolBytes[263] = -101;
        poolBytes[264] = -75;
        poolBytes[265] = -34;
        poolBytes[266] = 27;
        poolBytes[267] = -30;
        poolBytes[268] = 100;
        poolBytes[269] = -59;
        poolBytes[270] = 125;
        poolBytes[271] = 112;
        poolBytes[272] = 58;
        poolBytes[273] = 44;
        poolBytes[274] = 41;
        poolBytes[275] = 37;
        poolBytes[276] = -107;
        poolBytes[277] = 19;
        poolBytes[278] = -69;
        poolBytes[279] = -21;
        poolBytes[280] = -39;
        poolBytes[281] = -18;
        poolBytes[282] = -53;
        poolBytes[283] = 52;
        poolBytes[284] = -10;
        poolBytes[285] = -119;
        poolBytes[286] = 77;
        poolBytes[287] = 42;
        poolBytes[288] = 47;
        poolBytes[289] = 30;
        poolBytes[290] = -4;
        poolBytes[291] = 27;
        poolBytes[292] = 123;
        poolBytes[293] = -29;
        poolBytes[294] = 13;
        poolBytes[295] = -69;
        poolBytes[296] = 48;
        poolBytes[297] = -66;
        poolBytes[298] = -68;
        poolBytes[299] = -76;
        poolBytes[300] = -32;
        poolBytes[301] = 37;
        poolBytes[302] = -99;
        poolBytes[303] = -35;
        poolBytes[304] = -1;
        poolBytes[305] = -116;
        poolBytes[306] = 73;
        poolBytes[307] = 68;
        poolBytes[308] = 11;
        poolBytes[309] = -77;
        poolBytes[310] = 27;
        poolBytes[311] = 27;
        poolBytes[312] = -32;
        poolBytes[313] = 78;
        poolBytes[314] = 107;
        poolBytes[315] = -112;
        poolBytes[316] = -48;
        poolBytes[317] = 117;
        poolBytes[318] = -19;
        poolBytes[319] = 39;
        poolBytes[320] = -49;
        poolBytes[321] = -68;
        poolBytes[322] = -103;
        poolBytes[323] = -69;
        poolBytes[324] = -37;
        poolBytes[325] = -125;
        poolBytes[326] = 43;
        poolBytes[327] = 37;
        poolBytes[328] = -43;
        poolBytes[329] = -33;
        poolBytes[330] = -104;
        poolBytes[331] = -27;
        poolBytes[332] = 71;
        poolBytes[333] = -58;
        poolBytes[334] = -6;
        poolBytes[335] = -5;
        poolBytes[336] = -97;
        poolBytes[337] = -20;
        poolBytes[338] = -23;
        poolBytes[339] = -26;
        poolBytes[340] = -21;
        poolBytes[341] = 83;
        poolBytes[342] = -5;
        poolBytes[343] = -34;
        poolBytes[344] = 64;
        poolBytes[345] = 46;
        poolBytes[346] = 11;
        poolBytes[347] = -74;
        poolBytes[348] = 35;
        poolBytes[349] = -43;
        poolBytes[350] = 13;
        poolBytes[351] = 106;
        poolBytes[352] = -88;
        poolBytes[353] = -108;
        poolBytes[354] = 57;
        poolBytes[355] = -37;
        poolBytes[356] = -69;
        poolBytes[357] = 60;
        poolBytes[358] = -117;
        poolBytes[359] = -15;
        poolBytes[360] = 116;
        poolBytes[361] = 60;
        poolBytes[362] = 64;
        poolBytes[363] = 4;
        poolBytes[364] = -96;
        poolBytes[365] = -7;
        poolBytes[366] = -102;
        poolBytes[367] = -111;
        poolBytes[368] = 63;
        poolBytes[369] = 76;
        poolBytes[370] = 13;
        poolBytes[371] = -58;
        poolBytes[372] = -30;
        poolBytes[373] = -13;
        poolBytes[374] = 91;
        poolBytes[375] = -51;
        poolBytes[376] = 101;
        poolBytes[377] = 81;
        poolBytes[378] = -85;
        poolBytes[379] = 84;
        poolBytes[380] = 65;
        poolBytes[381] = 107;
        poolBytes[382] = 48;
        poolBytes[383] = -54;
        poolBytes[384] = 15;
        poolBytes[385] = 123;
        poolBytes[386] = 14;
        poolBytes[387] = 123;
        poolBytes[388] = 27;
        poolBytes[389] = -60;
        poolBytes[390] = -69;
        poolBytes[391] = 17;
        poolBytes[392] = -48;
        poolBytes[393] = 89;
        poolBytes[394] = -54;
        poolBytes[395] = 100;
        poolBytes[396] = -64;
        poolBytes[397] = 69;
        poolBytes[398] = -5;
        poolBytes[399] = -6;
        poolBytes[400] = -33;
        poolBytes[401] = -85;
        poolBytes[402] = 31;
        poolBytes[403] = -85;
        poolBytes[404] = 43;
        poolBytes[405] = -108;
        poolBytes[406] = -18;
        poolBytes[407] = 97;
        poolBytes[408] = -128;
        poolBytes[409] = 105;
        poolBytes[410] = -120;
        poolBytes[411] = 33;
        poolBytes[412] = 48;
        poolBytes[413] = -107;
        poolBytes[414] = -77;
        poolBytes[415] = -20;
        poolBytes[416] = 72;
        poolBytes[417] = -36;
        poolBytes[418] = -7;
        poolBytes[419] = -35;
        poolBytes[420] = -71;
        poolBytes[421] = -32;
        poolBytes[422] = -53;
        poolBytes[423] = -79;
        poolBytes[424] = 125;
        poolBytes[425] = 7;
        poolBytes[426] = 59;
        poolBytes[427] = -60;
        poolBytes[428] = -81;
        poolBytes[429] = 82;
        poolBytes[430] = 29;
        poolBytes[431] = 90;
        poolBytes[432] = 127;
        poolBytes[433] = 10;
        poolBytes[434] = -55;
        poolBytes[435] = -53;
        poolBytes[436] = -117;
        poolBytes[437] = -3;
        poolBytes[438] = -101;
        poolBytes[439] = -127;
        poolBytes[440] = 96;
        poolBytes[441] = -80;
        poolBytes[442] = -21;
        poolBytes[443] = 20;
        poolBytes[444] = 80;
        poolBytes[445] = 26;
        poolBytes[446] = 109;
        poolBytes[447] = 10;
        poolBytes[448] = 79;
        poolBytes[449] = -29;
        poolBytes[450] = 25;
        poolBytes[451] = 59;
        poolBytes[452] = 91;
        poolBytes[453] = -40;
        poolBytes[454] = -85;
        poolBytes[455] = -47;
        poolBytes[456] = 16;
        poolBytes[457] = -17;
        poolBytes[458] = -37;
        poolBytes[459] = 36;
        poolBytes[460] = -128;
        poolBytes[461] = -37;
        poolBytes[462] = -67;
        poolBytes[463] = 58;
        poolBytes[464] = 31;
        poolBytes[465] = -93;
        poolBytes[466] = 105;
        poolBytes[467] = 107;
        poolBytes[468] = 107;
        poolBytes[469] = 7;
        poolBytes[470] = 123;
        poolBytes[471] = 33;
        poolBytes[472] = -64;
        poolBytes[473] = -19;
        poolBytes[474] = -117;
        poolBytes[475] = 116;
        poolBytes[476] = -16;
        poolBytes[477] = -125;
        poolBytes[478] = -115;
        poolBytes[479] = -22;
        poolBytes[480] = -17;
        poolBytes[481] = 44;
        poolBytes[482] = -71;
        poolBytes[483] = 91;
        poolBytes[484] = 59;
        poolBytes[485] = 98;
        poolBytes[486] = 11;
        poolBytes[487] = 113;
        poolBytes[488] = -16;
        poolBytes[489] = 3;
        poolBytes[490] = 123;
        poolBytes[491] = -124;
        poolBytes[492] = 32;
        poolBytes[493] = -76;
        poolBytes[494] = -35;
        poolBytes[495] = -102;
        poolBytes[496] = -65;
        poolBytes[497] = 12;
        poolBytes[498] = -119;
        poolBytes[499] = -117;
        poolBytes[500] = -53;
        poolBytes[501] = -81;
        poolBytes[502] = -37;
        poolBytes[503] = 65;
        poolBytes[504] = -96;
        poolBytes[505] = 124;
        poolBytes[506] = 43;
        poolBytes[507] = -44;
        poolBytes[508] = 42;
        poolBytes[509] = -116;
        poolBytes[510] = 45;
        poolBytes[511] = 74;
        poolBytes[512] = -107;
        poolBytes[513] = 20;
        poolBytes[514] = -39;
        poolBytes[515] = -5;
        poolBytes[516] = -101;
        poolBytes[517] = -91;
        poolBytes[518] = -21;
        poolBytes[519] = -111;
        poolBytes[520] = 80;
        poolBytes[521] = -28;
        poolBytes[522] = 27;
        poolBytes[523] = -28;
        poolBytes[524] = 64;
        poolBytes[525] = -23;
        poolBytes[526] = 125;
        poolBytes[527] = 122;
        poolBytes[528] = 95;
        poolBytes[529] = -46;
        poolBytes[530] = 41;
        poolBytes[531] = 43;
        poolBytes[532] = -85;
        poolBytes[533] = -21;
        poolBytes[534] = -69;
        poolBytes[535] = -31;
        poolBytes[537] = -68;
        poolBytes[538] = -53;
        poolBytes[539] = 52;
        poolBytes[540] = -80;
        poolBytes[541] = -47;
        poolBytes[542] = 77;
        poolBytes[543] = 42;
        poolBytes[544] = 47;
        poolBytes[545] = -102;
        poolBytes[546] = 121;
        poolBytes[547] = 27;
        poolBytes[548] = 123;
        poolBytes[549] = -5;
        poolBytes[550] = 75;
        poolBytes[551] = 49;
        poolBytes[552] = 48;
        poolBytes[553] = -123;
        poolBytes[554] = -69;
        poolBytes[555] = 68;
        poolBytes[556] = 51;
        poolBytes[557] = -8;
        poolBytes[558] = -99;
        poolBytes[559] = -38;
        poolBytes[560] = -116;
        poolBytes[561] = 74;
        poolBytes[562] = 73;
        poolBytes[563] = 75;
        poolBytes[564] = 60;
        poolBytes[565] = 106;
        poolBytes[566] = 27;
        poolBytes[567] = 1;
        poolBytes[568] = 49;
        poolBytes[569] = 54;
        poolBytes[570] = 22;
        poolBytes[571] = -108;
        $s_poolData = decodeString(poolBytes);
    }

    // Packs every four characters of the pool string into one int
    private static void initNumberPool() {
        if ($op_guard != $op_guard) {
            int probe = $op_guard;
        }
        String data = $s_poolData;
        int count = data.length() / 4;
        $np_pool = new int[count];
        for (int index = 0; index < count; index++) {
            $np_pool[index] = data.charAt(index * 4) << 24 | data.charAt(index * 4 + 1) << 16 | data.charAt(index * 4 + 2) << 8
                    | data.charAt(index * 4 + 3);
        }
    }

    public static CommandHandler getInstance() {
        if ($op_guard != $op_guard) {
            int probe = $op_guard;
        }
        if (instance == null) {
            instance = new CommandHandler();
        }
        return instance;
    }

    private static void showMenuChoices() {
        if ($op_guard != $op_guard) {
            int probe = $op_guard;
        }
        SyncVector items;
        (items = new SyncVector()).addElement(new UiElement($s_menuItem1, $np_pool[18]));
        items.addElement(new UiElement($s_menuItem2, $np_pool[19]));
        items.addElement(new UiElement($s_menuItem3, $np_pool[20]));
        items.addElement(new UiElement($s_menuItem4, $np_pool[21]));
        GameScreen.chatPanel.setItems(items);
    }

    public static void showCraftMenu() {
        if ($op_guard != $op_guard) {
            int probe = $op_guard;
        }
        SyncVector items;
        (items = new SyncVector()).addElement(new UiElement($s_craftItem1, $np_pool[50]));
        items.addElement(new UiElement($s_craftItem2, $np_pool[51]));
        items.addElement(new UiElement($s_craftItem3, $np_pool[52]));
        items.addElement(new UiElement($s_craftItem4, $np_pool[53]));
        items.addElement(new UiElement($s_craftItem5, $np_pool[54]));
        items.addElement(new UiElement($s_craftItem6, $np_pool[55]));
        items.addElement(new UiElement($s_craftItem7, $np_pool[56]));
        items.addElement(new UiElement($s_craftItem8, $np_pool[57]));
        items.addElement(new UiElement($s_craftItem9, $np_pool[58]));
        items.addElement(new UiElement($s_craftItem10, $np_pool[59]));
        items.addElement(new UiElement($s_craftItem11, $np_pool[60]));
        GameScreen.chatPanel.setItems(items);
    }

    public static void showHelpMenu() {
        if ($op_guard != $op_guard) {
            int probe = $op_guard;
        }
        SyncVector items;
        (items = new SyncVector()).addElement(new UiElement($s_helpItem1, $np_pool[33]));
        items.addElement(new UiElement($s_helpItem2, $np_pool[34]));
        items.addElement(new UiElement($s_helpItem3, $np_pool[35]));
        items.addElement(new UiElement($s_helpItem4, $np_pool[36]));
        items.addElement(new UiElement(new StringBuilder($s_cooldownPrefix).append(cooldownMs).append("").toString(), $np_pool[37]));
        items.addElement(new UiElement(new StringBuilder($s_extraTogglePrefix).append(Settings2.extraToggle ? $s_enabledText : $s_disabledText).toString(),
                $np_pool[38]));
        items.addElement(new UiElement(new StringBuilder($s_presetPrefix)
                .append(Settings2.presetEnabled ? new StringBuilder(" [").append(Settings2.presetIndex).append("]").toString() : "").toString(),
                $np_pool[39]));
        items.addElement(new UiElement($s_helpItem8, $np_pool[40]));
        String modeName;
        switch (Settings2.mode) {
            case 0:
                modeName = $s_modeName0;
                break;
            case 1:
                modeName = $s_modeName1;
                break;
            case 2:
                modeName = $s_modeName2;
                break;
            default:
                modeName = $s_modeName3;
                break;
        }
        items.addElement(new UiElement(modeName, $np_pool[41]));
        GameScreen.chatPanel.setItems(items);
    }

    public static void showVersionMenu() {
        if ($op_guard != $op_guard) {
            int probe = $op_guard;
        }
        SyncVector items;
        (items = new SyncVector()).addElement(new UiElement($s_versionLabel, $np_pool[64]));
        items.addElement(new UiElement(new StringBuilder($s_maxValueLabel).append(Settings2.maxValue).toString(), $np_pool[65]));
        GameScreen.chatPanel.setItems(items);
    }

    public static void showSystemInfo() {
        if ($op_guard != $op_guard) {
            int probe = $op_guard;
        }
        SyncVector items = new SyncVector();
        if (Settings2.session != null) {
            items.addElement(new UiElement($s_sessionOnLabel, $np_pool[0]));
        } else {
            items.addElement(new UiElement($s_sessionOffLabel, $np_pool[1]));
        }
        items.addElement(new UiElement($s_infoItem2, $np_pool[2]));
        items.addElement(new UiElement(new StringBuilder($s_infoPrefix3).append(Settings2.statusText()).toString(), $np_pool[3]));
        items.addElement(new UiElement($s_infoItem4, $np_pool[4]));
        items.addElement(new UiElement($s_infoItem5, $np_pool[5]));
        items.addElement(new UiElement($s_infoItem6, $np_pool[6]));
        items.addElement(new UiElement($s_infoItem7, $np_pool[7]));
        items.addElement(new UiElement(new StringBuilder($s_firstLimitPrefix).append(Settings2.firstLimit).append("").toString(), $np_pool[8]));
        items.addElement(new UiElement(new StringBuilder($s_secondLimitPrefix).append(Settings2.secondLimit).append("").toString(), $np_pool[9]));
        items.addElement(new UiElement(Settings2.primaryAmount > 0 ? new StringBuilder($s_primaryAmountPrefix).append(Settings2.primaryAmount).toString() : $s_primaryAmountUnset,
                $np_pool[10]));
        items.addElement(new UiElement(Settings2.secondaryAmount > 0 ? new StringBuilder($s_secondaryAmountPrefix).append(Settings2.secondaryAmount).toString() : $s_secondaryAmountUnset,
                $np_pool[11]));
        items.addElement(new UiElement(new StringBuilder($s_primaryTogglePrefix).append(Settings2.primaryToggle ? $s_enabledText : $s_disabledText).toString(),
                $np_pool[12]));
        items.addElement(new UiElement(new StringBuilder($s_messagePrefix).append(Settings2.messageEnabled ? $s_enabledText : $s_disabledText).toString(),
                $np_pool[13]));
        items.addElement(new UiElement(new StringBuilder($s_intervalPrefix).append(Settings2.intervalValue).toString(), $np_pool[14]));
        items.addElement(new UiElement(new StringBuilder($s_rangePrefix).append(Settings2.rangeValue).toString(), $np_pool[15]));
        items.addElement(new UiElement(StringTable.entries[$np_pool[16]], $np_pool[17]));
        GameScreen.chatPanel.setItems(items);
    }

    public static void showGroupMenu() {
        if ($op_guard != $op_guard) {
            int probe = $op_guard;
        }
        SyncVector items;
        (items = new SyncVector()).addElement(new UiElement($s_groupItem1, $np_pool[22]));
        items.addElement(new UiElement($s_groupItem2, $np_pool[23]));
        items.addElement(new UiElement($s_groupItem3, $np_pool[24]));
        items.addElement(new UiElement($s_groupItem4, $np_pool[25]));
        items.addElement(new UiElement($s_groupItem5, $np_pool[26]));
        items.addElement(new UiElement($s_groupItem6, $np_pool[27]));
        items.addElement(new UiElement($s_groupItem7, $np_pool[28]));
        items.addElement(new UiElement($s_groupItem8, $np_pool[29]));
        items.addElement(new UiElement($s_groupItem9, $np_pool[30]));
        items.addElement(new UiElement($s_groupItem10, $np_pool[31]));
        items.addElement(new UiElement($s_groupItem11, $np_pool[32]));
        GameScreen.chatPanel.setItems(items);
    }

    public static void showSocialMenu() {
        if ($op_guard != $op_guard) {
            int probe = $op_guard;
        }
        SyncVector items = new SyncVector();
        if (Settings2.presetEnabled) {
            items.addElement(new UiElement($s_socialItem0, $np_pool[42]));
        }
        items.addElement(new UiElement($s_socialItem1, $np_pool[43]));
        items.addElement(new UiElement($s_socialItem2, $np_pool[44]));
        items.addElement(new UiElement($s_socialItem3, $np_pool[45]));
        items.addElement(new UiElement($s_socialItem4, $np_pool[46]));
        items.addElement(new UiElement($s_socialStatusTen, $np_pool[47]));
        items.addElement(new UiElement($s_socialItem6, $np_pool[48]));
        GameScreen.chatPanel.setItems(items);
    }

    private static void showOptionsMenu() {
        if ($op_guard != $op_guard) {
            int probe = $op_guard;
        }
        SyncVector items;
        (items = new SyncVector()).addElement(new UiElement($s_optionItem1, $np_pool[66]));
        items.addElement(new UiElement($s_optionItem2, $np_pool[67]));
        items.addElement(new UiElement($s_optionItem3, $np_pool[68]));
        GameScreen.chatPanel.setItems(items);
    }
}
