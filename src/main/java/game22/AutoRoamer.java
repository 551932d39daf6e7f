package game22;

public class AutoRoamer extends BaseTask {
   private static int[] constants;
   private static SyncVector[] groups;
   public static int homeY;
   private static String msgStuck;
   private boolean pendingRetreat;
   private int subPhase;
   private boolean restPrompted;
   private long lastInfoTime;
   private static String prefixStatus;
   private long lastChangeTime;
   private static String msgScanning;
   private static boolean running;
   public static boolean trackingEnabled;
   private static String msgWaiting;
   private static String msgHolding;
   private boolean paused;
   private int phase;
   private static String promptRest;
   private int mode;
   private static String encodedConstants;
   private static String textUnknownOwner;
   private boolean flagStarted;
   private static String prefixOwner;
   private long lastRetryTime;
   private long lastAttackTime;
   private static String labelInactive;
   private int retryCount;
   private static String labelActive;
   private boolean quickMode;
   private long lastMoveTime;
   private static String msgRetryCount;
   private static String prefixTarget;
   private boolean[] cellsVisited = new boolean[constants[0]];
   private long lastSwitchTime;
   private static String msgReturnHome;
   private long lastWarnTime;
   private static String textIdle;
   private static String prefixNavInfo;
   private static String msgResume;
   private long idleSince;
   private long lastPromptTime;
   private int currentTarget;
   private long lastHomeCheck;

   private static boolean isSpecialCell(int cell) {
      if (cell != constants[4] && cell != constants[5] && cell != constants[6]) {
         return constants[1] != 0;
      }
      return constants[7] != 0;
   }

   private static void initStrings() {
      byte[] data = new byte[]{};
      prefixTarget = decodeBytes(data);
      data = new byte[]{};
      msgReturnHome = decodeBytes(data);
      data = new byte[]{};
      msgRetryCount = decodeBytes(data);
      byte[] stuckData = new byte[]{(byte)-13, (byte)-65, (byte)-58, (byte)-56, (byte)-46, (byte)-121, (byte)-112, (byte)-59, (byte)37, (byte)-66, (byte)42, (byte)-35, (byte)-24, (byte)-99, (byte)-64, (byte)10, (byte)5, (byte)-121, (byte)-57, (byte)-15, (byte)-49, (byte)-38, (byte)113, (byte)-67, (byte)115, (byte)-1, (byte)0, (byte)-8, (byte)22, (byte)-110, (byte)52, (byte)-109, (byte)63, (byte)2, (byte)66, (byte)126, (byte)41, (byte)24, (byte)-1, (byte)27, (byte)57, (byte)-115, (byte)-118, (byte)-107, (byte)-95, (byte)-109, (byte)1, (byte)-68, (byte)21, (byte)-87};
      msgStuck = decodeBytes(stuckData);
      data = new byte[]{};
      msgWaiting = decodeBytes(data);
      data = new byte[]{};
      msgHolding = decodeBytes(data);
      data = new byte[]{};
      prefixNavInfo = decodeBytes(data);
      data = new byte[]{};
      prefixOwner = decodeBytes(data);
      data = new byte[]{};
      textUnknownOwner = decodeBytes(data);
      data = new byte[]{};
      textIdle = decodeBytes(data);
      data = new byte[]{};
      promptRest = decodeBytes(data);
      data = new byte[]{};
      prefixStatus = decodeBytes(data);
      data = new byte[]{};
      msgResume = decodeBytes(data);
      data = new byte[]{};
      msgScanning = decodeBytes(data);
      data = new byte[]{};
      labelActive = decodeBytes(data);
      data = new byte[]{};
      labelInactive = decodeBytes(data);
      byte[] constantData = new byte[163];
      constantData[0] = (byte)12;
      constantData[1] = (byte)7;
      constantData[2] = (byte)-126;
      constantData[3] = (byte)62;
      constantData[4] = (byte)106;
      constantData[5] = (byte)34;
      constantData[6] = (byte)-80;
      constantData[7] = (byte)91;
      constantData[8] = (byte)-124;
      constantData[9] = (byte)47;
      constantData[10] = (byte)74;
      constantData[11] = (byte)-118;
      constantData[12] = (byte)-50;
      constantData[13] = (byte)-25;
      constantData[14] = (byte)95;
      constantData[15] = (byte)-115;
      constantData[16] = (byte)-97;
      constantData[17] = (byte)18;
      constantData[18] = (byte)-77;
      constantData[19] = (byte)-82;
      constantData[20] = (byte)28;
      constantData[21] = (byte)114;
      constantData[22] = (byte)-32;
      constantData[23] = (byte)43;
      constantData[24] = (byte)-106;
      constantData[25] = (byte)124;
      constantData[26] = (byte)-102;
      constantData[27] = (byte)-103;
      constantData[28] = (byte)-71;
      constantData[29] = (byte)52;
      constantData[30] = (byte)14;
      constantData[31] = (byte)24;
      constantData[32] = (byte)-84;
      constantData[33] = (byte)-89;
      constantData[34] = (byte)-32;
      constantData[35] = (byte)66;
      constantData[36] = (byte)-118;
      constantData[37] = (byte)-126;
      constantData[38] = (byte)16;
      constantData[39] = (byte)-8;
      constantData[40] = (byte)-28;
      constantData[41] = (byte)79;
      constantData[42] = (byte)-22;
      constantData[43] = (byte)-21;
      constantData[44] = (byte)-23;
      constantData[45] = (byte)-62;
      constantData[46] = (byte)64;
      constantData[47] = (byte)76;
      constantData[48] = (byte)59;
      constantData[49] = (byte)-74;
      constantData[50] = (byte)-41;
      constantData[51] = (byte)-14;
      constantData[52] = (byte)-73;
      constantData[53] = (byte)17;
      constantData[54] = (byte)13;
      constantData[55] = (byte)-118;
      constantData[56] = (byte)52;
      constantData[57] = (byte)-65;
      constantData[58] = (byte)58;
      constantData[59] = (byte)10;
      constantData[60] = (byte)-39;
      constantData[61] = (byte)-110;
      constantData[62] = (byte)48;
      constantData[63] = (byte)13;
      constantData[64] = (byte)76;
      constantData[65] = (byte)71;
      constantData[66] = (byte)-62;
      constantData[67] = (byte)62;
      constantData[68] = (byte)-94;
      constantData[69] = (byte)-30;
      constantData[70] = (byte)112;
      constantData[71] = (byte)-101;
      constantData[72] = (byte)7;
      constantData[73] = (byte)-107;
      constantData[74] = (byte)10;
      constantData[75] = (byte)9;
      constantData[76] = (byte)9;
      constantData[77] = (byte)-89;
      constantData[78] = (byte)106;
      constantData[79] = (byte)-120;
      constantData[80] = (byte)28;
      constantData[81] = (byte)23;
      constantData[82] = (byte)-70;
      constantData[83] = (byte)17;
      constantData[84] = (byte)26;
      constantData[85] = (byte)50;
      constantData[86] = (byte)-19;
      constantData[87] = (byte)8;
      constantData[88] = (byte)-108;
      constantData[89] = (byte)-33;
      constantData[90] = (byte)90;
      constantData[91] = (byte)127;
      constantData[92] = (byte)121;
      constantData[93] = (byte)50;
      constantData[94] = (byte)-48;
      constantData[95] = (byte)46;
      constantData[96] = (byte)-20;
      constantData[97] = (byte)-25;
      constantData[98] = (byte)98;
      constantData[99] = (byte)29;
      constantData[100] = (byte)74;
      constantData[101] = (byte)66;
      constantData[102] = (byte)-48;
      constantData[103] = (byte)-42;
      constantData[104] = (byte)-92;
      constantData[105] = (byte)15;
      constantData[106] = (byte)-86;
      constantData[107] = (byte)-26;
      constantData[108] = (byte)-87;
      constantData[109] = (byte)2;
      constantData[110] = (byte)-128;
      constantData[111] = (byte)50;
      constantData[112] = (byte)-68;
      constantData[113] = (byte)-73;
      constantData[114] = (byte)82;
      constantData[115] = (byte)14;
      constantData[116] = (byte)-70;
      constantData[117] = (byte)-110;
      constantData[119] = (byte)-61;
      constantData[120] = (byte)-12;
      constantData[121] = (byte)127;
      constantData[122] = (byte)-6;
      constantData[123] = (byte)-34;
      constantData[124] = (byte)-103;
      constantData[125] = (byte)-46;
      constantData[126] = (byte)112;
      constantData[127] = (byte)-105;
      constantData[128] = (byte)-116;
      constantData[129] = (byte)-121;
      constantData[130] = (byte)2;
      constantData[131] = (byte)-76;
      constantData[132] = (byte)-22;
      constantData[133] = (byte)-94;
      constantData[134] = (byte)48;
      constantData[135] = (byte)43;
      constantData[136] = (byte)4;
      constantData[137] = (byte)-81;
      constantData[138] = (byte)-54;
      constantData[139] = (byte)-58;
      constantData[140] = (byte)-55;
      constantData[141] = (byte)-94;
      constantData[142] = (byte)32;
      constantData[143] = (byte)-45;
      constantData[144] = (byte)92;
      constantData[145] = (byte)87;
      constantData[146] = (byte)-14;
      constantData[147] = (byte)-121;
      constantData[148] = (byte)-38;
      constantData[149] = (byte)-14;
      constantData[150] = (byte)96;
      constantData[151] = (byte)126;
      constantData[152] = (byte)84;
      constantData[153] = (byte)-97;
      constantData[154] = (byte)26;
      constantData[155] = (byte)39;
      constantData[156] = (byte)57;
      constantData[157] = (byte)114;
      constantData[158] = (byte)19;
      constantData[159] = (byte)93;
      constantData[160] = (byte)-124;
      constantData[161] = (byte)125;
      constantData[162] = (byte)-73;
      encodedConstants = decodeBytes(constantData);
   }

   private void reportStatus() {
      BaseTask active = Config.currentTask;
      boolean resume = (Config.autoSave && BaseTask.hasSession() && SpriteTable.spriteList.size() > constants[7] && active instanceof NavigationTask && ((NavigationTask)active).routeLength > 0 ? constants[7] : constants[1]) != 0;
      NavigationTask navigation = resume ? (NavigationTask)active : null;
      Settings.persist();
      if (resume) {
         Launcher.sleep(3000L);
         String status = prefixStatus + navigation.routeLength + " " + navigation.routeStep + " " + navigation.index;
         NetworkSender.getInstance().sendStringK(status);
         Settings.notify(msgResume);
         Launcher.sleep(500L);
         NetworkSender.getInstance().sendStringK(status);
      }
   }

   public void resetState() {
      if (!this.paused && (!this.pendingRetreat || this.quickMode)) {
         this.paused = constants[7] != 0;
         this.pendingRetreat = constants[7] != 0;
         this.quickMode = constants[7] != 0;
         this.idleSince = 0L;
      }

   }

   private void handleHome() {
      this.destX = getPrimaryId();
      this.destY = getSecondaryId();
      if (!Config.autoSave) {
         this.destX = constants[4];
         this.destY = constants[3];
      }

      this.keyHeld = HUD.isGameKey(this.destX);
      if (Config.autoSave && !BaseTask.hasSession()) {
         if (homeY >= 0) {
            this.mode = constants[7];
            this.destX = constants[4];
            this.destY = homeY;
            this.keyHeld = constants[7] != 0;
            this.lastSwitchTime = System.currentTimeMillis();
            this.navigate(constants[4], homeY, constants[10], constants[10]);
            return;
         } else if (HUD.mapIndex == this.destX && HUD.subIndex == this.destY) {
            if (System.currentTimeMillis() - this.lastPromptTime >= 10000L) {
               Settings.notify(msgHolding);
               this.lastPromptTime = System.currentTimeMillis();
            }

         } else {
            this.navigate(this.destX, this.destY, constants[10], constants[10]);
         }
      } else if (HUD.mapIndex == this.destX && HUD.subIndex == this.destY) {
         long now = System.currentTimeMillis();
         if (this.lastHomeCheck == 0L) {
            this.lastHomeCheck = now;
         }

         boolean clear = (!AlertMonitor.hasOutsideTarget() ? constants[7] : constants[1]) != 0;
         boolean noTarget = AlertMonitor.hasNoTarget();
         boolean timedOut = (now - this.lastHomeCheck >= 90000L ? constants[7] : constants[1]) != 0;
         if (clear && (noTarget || timedOut)) {
            if (!this.restPrompted) {
               Settings.notify(promptRest);
               Launcher.sleep(2000L);
               this.restPrompted = constants[7] != 0;
            }

            this.lastHomeCheck = 0L;
            this.mode = constants[7];
            this.destX = constants[4];
            this.destY = constants[3];
            this.keyHeld = constants[7] != 0;
            this.lastSwitchTime = System.currentTimeMillis();
            this.navigate(constants[4], constants[3], constants[10], constants[10]);
            return;
         }

         if (Config.autoSave && BaseTask.hasSession() && now - this.lastInfoTime >= 3000L) {
            NetworkSender.getInstance().sendStringK(Config.toDisplayString());
            Launcher.sleep(150L);
            NetworkSender.getInstance().sendStringK(prefixNavInfo + AlertMonitor.bandLabel());
            this.lastInfoTime = now;
         }

         if (now - this.lastPromptTime >= 10000L) {
            String owner = AlertMonitor.findUnmatchedLabel();

            String message;
            if (!clear) {
               message = textIdle;
            } else if (owner != null) {
               message = prefixOwner + owner;
            } else {
               message = textUnknownOwner;
            }

            Settings.notify(message);
            this.lastPromptTime = now;
         }
      } else {
         this.navigate(this.destX, this.destY, constants[10], constants[10]);
      }

   }

   private void handleTargeting() {
      if (this.currentTarget == 0) {
         this.currentTarget = HUD.mapIndex;
      }

      int key = Player.selectedKey;
      int group;
      if (key >= mapCodeToBand(HUD.mapIndex) && key <= constants[9] && (group = mapIndexToGroup(key)) != 0) {
         this.currentTarget = group;
      }

      if (this.currentTarget != 0 && HUD.mapIndex == this.currentTarget) {
         if (key < constants[9]) {
            this.selectTarget();
         } else {
            this.engageTarget();
         }
      } else if (this.currentTarget == constants[4] || this.currentTarget == constants[5] || this.currentTarget == constants[6]) {
         if (System.currentTimeMillis() - this.lastAttackTime >= 1000L) {
            this.navigate(this.currentTarget, constants[3], constants[10], constants[10]);
            this.lastAttackTime = System.currentTimeMillis();
         }
      }

   }

   static {
      initStrings();
      initConstants();
      groups = new SyncVector[constants[35]];
      running = constants[1] != 0;
      trackingEnabled = constants[1] != 0;

      for(int i = constants[1]; i < groups.length; ++i) {
         groups[i] = new SyncVector();
      }

      homeY = constants[3];
   }

   public static void queueTarget(Enemy enemy) {
      if (!running || enemy == null) {
         return;
      }

      short cell = HUD.mapIndex;
      if (cell == constants[4] || cell == constants[5] || cell == constants[6]) {
         if (cell >= 0 && cell < groups.length) {
            if (groups[cell] == null) {
               groups[cell] = new SyncVector();
            }

            groups[cell].addElement(enemy);
         }

      }
   }

   private static int getSecondaryId() {
      return Config.heightValue > 0 ? Config.heightValue : constants[34];
   }

   @Override
   public String toString() {
      return Config.autoSave ? labelActive : labelInactive;
   }

   private static int mapCodeToBand(int mapCode) {
      if (mapCode == constants[4]) {
         return constants[21];
      } else if (mapCode == constants[5]) {
         return constants[22];
      } else {
         return mapCode == constants[6] ? constants[9] : constants[1];
      }
   }

   private boolean isDuplicate(Enemy enemy) {
      if (enemy == null) {
         return constants[1] != 0;
      } else {
         short cell = HUD.mapIndex;
         if (cell >= 0 && cell < groups.length && groups[cell] != null) {
            SyncVector group = groups[cell];

            for(int i = constants[1]; i < group.size(); ++i) {
               Enemy queued;
               if ((queued = (Enemy)group.elementAt(i)) != null && queued.posX == enemy.posX && queued.posY == enemy.posY) {
                  return constants[7] != 0;
               }
            }

            return constants[1] != 0;
         } else {
            return constants[1] != 0;
         }
      }
   }

   private boolean isThreatNearby() {
      Player player;
      if ((player = Player.getLocalPlayer()) == null) {
         return constants[1] != 0;
      } else {
         for(int i = constants[1]; i < SpriteTable.sprites.size(); ++i) {
            Sprite sprite;
            if ((sprite = (Sprite)SpriteTable.sprites.elementAt(i)) != null && sprite.info.typeCode == constants[11] && AlertMonitor.distance(player.posX, player.posY, sprite.x, sprite.y) < constants[12]) {
               return constants[7] != 0;
            }
         }

         return constants[1] != 0;
      }
   }

   // Packs four chars of the decoded string into each int.
   private static void initConstants() {
      String source = encodedConstants;
      int count = source.length() / 4;
      constants = new int[count];

      for(int i = 0; i < count; ++i) {
         constants[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
      }

   }

   private static String decodeBytes(byte[] data) {
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for(int i = 0; i < length; ++i) {
         decoded[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int i = 0; i < length; ++i) {
         checksum = checksum * 31 + (decoded[i] & 255) & '\uffff';
      }

      // The last two bytes hold the checksum of the decoded text.
      if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   private static int getPrimaryId() {
      return Config.width > 0 ? Config.width : constants[25];
   }

   public void reset() {
      super.resetBase();
      this.mode = constants[1];
      this.phase = constants[2];
      this.subPhase = constants[1];
      this.cellsVisited = new boolean[constants[0]];
      this.currentTarget = constants[1];
      this.lastSwitchTime = System.currentTimeMillis();
      this.lastAttackTime = 0L;
      this.lastPromptTime = 0L;
      this.idleSince = 0L;
      this.pendingRetreat = constants[1] != 0;
      this.quickMode = constants[1] != 0;
      this.lastMoveTime = 0L;
      this.flagStarted = constants[1] != 0;
      this.lastChangeTime = 0L;
      this.paused = constants[1] != 0;
      homeY = constants[3];
      this.lastWarnTime = 0L;
      this.lastHomeCheck = 0L;
      this.restPrompted = constants[1] != 0;
      this.lastInfoTime = 0L;
      this.autoSaveMode = Config.autoSave;
      this.destX = getPrimaryId();
      this.destY = getSecondaryId();
      this.keyHeld = HUD.isGameKey(this.destX);
      groups[constants[4]] = new SyncVector();
      groups[constants[5]] = new SyncVector();
      groups[constants[6]] = new SyncVector();
      running = constants[7] != 0;
      trackingEnabled = constants[1] != 0;
      this.retryCount = constants[1];
      this.lastRetryTime = 0L;
      AlertMonitor.fastTrack = Config.hintsEnabled;
      AlertMonitor.ready = constants[1] != 0;
      AlertMonitor.phaseOneDone = constants[1] != 0;
      AlertMonitor.phaseTwoDone = constants[1] != 0;
      AlertMonitor.phaseThreeDone = constants[1] != 0;
      AlertMonitor.alertedNearby = constants[1] != 0;
      AlertMonitor.alertedAhead = constants[1] != 0;
      AlertMonitor.alertedBehind = constants[1] != 0;
      if (AlertMonitor.skipCheck) {
         AlertMonitor.skipCheck = constants[1] != 0;
      }

   }

   private void engageTarget() {
      Player player = Player.getLocalPlayer();
      this.refreshState();
      Enemy target;
      if ((target = player.actionTarget) == null || target.health == 0 || !target.dying || target.kind != this.phase || target.icon != (short)this.subPhase || System.currentTimeMillis() - this.lastAttackTime > 5000L) {
         target = null;

         for(int i = constants[1]; i < SpriteTable.enemyList.size(); ++i) {
            Enemy enemy;
            if ((enemy = (Enemy)SpriteTable.enemyList.elementAt(i)) != null && enemy.health > 0 && enemy.state != 0 && enemy.state != constants[7] && enemy.kind == this.phase && enemy.icon == (short)this.subPhase) {
               target = enemy;
               break;
            }
         }
      }

      if (target == null) {
         if (System.currentTimeMillis() - this.lastAttackTime < 1000L) {
            return;
         }

         int enemiesLeft = constants[1];

         for(int i = constants[1]; i < SpriteTable.enemyList.size(); ++i) {
            Enemy enemy;
            if ((enemy = (Enemy)SpriteTable.enemyList.elementAt(i)) != null && enemy.health > 0 && enemy.state != 0 && enemy.state != constants[7]) {
               enemiesLeft = constants[7];
               break;
            }
         }

         if (enemiesLeft == 0) {
            int cell;
            if ((cell = this.phase - constants[14]) >= 0 && cell < constants[0]) {
               this.cellsVisited[cell] = constants[7] != 0;
            }

            // All three cells cleared: start retreating.
            if (this.cellsVisited[constants[1]] && this.cellsVisited[constants[7]] && this.cellsVisited[constants[8]]) {
               this.pendingRetreat = constants[7] != 0;
               this.quickMode = !Config.hintsEnabled ? (constants[7] & 1) != 0 : (constants[1] & 1) != 0;
               this.idleSince = 0L;
               return;
            }
         }

         switch(this.phase) {
         case 198:
            this.phase = constants[2];
            this.currentTarget = constants[4];
            if (this.subPhase == 0) {
               this.subPhase = constants[20];
               return;
            }
            break;
         case 199:
            this.phase = constants[13];
            this.currentTarget = constants[5];
            return;
         case 200:
            this.phase = constants[14];
            this.currentTarget = constants[6];
            break;
         default:
            break;
         }

      } else {
         Actor slot;
         if ((slot = this.pickBestTarget(player)) != null && slot.skill != null) {
            if (FixedTrig.abs(player.posX - target.posX) <= slot.spread + constants[18] && FixedTrig.abs(player.posY - target.posY) <= slot.height + constants[18]) {
               if (System.currentTimeMillis() - slot.castTime < slot.cooldown) {
                  return;
               }

               if (slot.skill.attackType == constants[8]) {
                  NetworkSender.getInstance().sendShortP(slot.skill.actionCode);
                  NetworkSender.getInstance().sendCommandHO();
                  slot.castTime = System.currentTimeMillis();
                  Launcher.sleep(500L);
                  this.lastAttackTime = System.currentTimeMillis();
               } else {
                  SyncVector targets;
                  (targets = new SyncVector()).addElement(target);
                  player.actionTarget = target;

                  for(int i = constants[1]; i < SpriteTable.enemyList.size() && targets.size() < slot.depth; ++i) {
                     Enemy enemy;
                     if ((enemy = (Enemy)SpriteTable.enemyList.elementAt(i)) != null && enemy != target && enemy.health != 0 && enemy.state != constants[7] && target.posX - constants[9] <= enemy.posX && enemy.posX <= target.posX + constants[9] && target.posY - constants[19] <= enemy.posY && enemy.posY <= target.posY + constants[19]) {
                        targets.addElement(enemy);
                     }
                  }

                  NetworkSender.getInstance().sendShortP(slot.skill.actionCode);
                  NetworkSender.getInstance().sendCardsAndUnits(targets, new SyncVector(), constants[7]);
                  slot.castTime = System.currentTimeMillis();
                  if (!Settings.autoLoad) {
                     player.init(SpriteTable.animFrames[slot.skill.actionCode], constants[1]);
                  }

                  this.lastAttackTime = System.currentTimeMillis();
               }

            } else {
               this.skipTarget(target);
            }
         }
      }
   }

   private static int mapIndexToGroup(int band) {
      if (band >= constants[21] && band < constants[22]) {
         return constants[5];
      } else if (band >= constants[22] && band < constants[9]) {
         return constants[6];
      } else {
         return band == constants[9] ? constants[4] : constants[1];
      }
   }

   private void selectTarget() {
      Player player = Player.getLocalPlayer();
      this.refreshState();
      Enemy target;
      if ((target = player.actionTarget) == null || target.health == 0 || target.state == constants[7] || target.dying || target.kind == constants[2] || target.kind == constants[13] || target.kind == constants[14] || this.isDuplicate(target) || System.currentTimeMillis() - this.lastAttackTime > 5000L) {
         target = null;
         int bestDistance = constants[1];

         // Pick the closest eligible enemy.
         for(int i = constants[1]; i < SpriteTable.enemyList.size(); ++i) {
            Enemy enemy;
            if ((enemy = (Enemy)SpriteTable.enemyList.elementAt(i)) != null && enemy.health != 0 && enemy.state != constants[7] && !enemy.dying && enemy.kind != constants[2] && enemy.kind != constants[13] && enemy.kind != constants[14] && !this.isDuplicate(enemy) && (enemy.kind != constants[15] || enemy.state != constants[16]) && enemy.kind != constants[17] && !TargetFilter.isIgnored(enemy)) {
               int distance = FixedTrig.distance(player.posX, player.posY, enemy.posX, enemy.posY);
               if (target == null || distance < bestDistance) {
                  target = enemy;
                  bestDistance = distance;
               }
            }
         }
      }

      if (target == null) {
         return;
      }

      Actor slot;
      if ((slot = this.pickBestTarget(player)) != null && slot.skill != null) {
         boolean launcherFlag = Launcher.debugFlag;
         if (FixedTrig.abs(player.posX - target.posX) <= slot.spread + constants[18] && FixedTrig.abs(player.posY - target.posY) <= slot.height + constants[18]) {
            if (System.currentTimeMillis() - slot.castTime < slot.cooldown) {
               return;
            }

            if (slot.skill.attackType == constants[8]) {
               NetworkSender.getInstance().sendShortP(slot.skill.actionCode);
               NetworkSender.getInstance().sendCommandHO();
               slot.castTime = System.currentTimeMillis();
               Launcher.sleep(500L);
               this.lastAttackTime = System.currentTimeMillis();
            } else {
               SyncVector targets;
               (targets = new SyncVector()).addElement(target);
               player.actionTarget = target;

               for(int i = constants[1]; i < SpriteTable.enemyList.size() && targets.size() < slot.depth; ++i) {
                  Enemy enemy;
                  if ((enemy = (Enemy)SpriteTable.enemyList.elementAt(i)) != null && enemy != target && enemy.health != 0 && enemy.state != constants[7] && !enemy.dying && enemy.kind != constants[2] && enemy.kind != constants[13] && enemy.kind != constants[14] && !this.isDuplicate(enemy) && target.posX - constants[9] <= enemy.posX && enemy.posX <= target.posX + constants[9] && target.posY - constants[19] <= enemy.posY && enemy.posY <= target.posY + constants[19]) {
                     targets.addElement(enemy);
                  }
               }

               NetworkSender.getInstance().sendShortP(slot.skill.actionCode);
               NetworkSender.getInstance().sendCardsAndUnits(targets, new SyncVector(), constants[7]);
               slot.castTime = System.currentTimeMillis();
               if (!Settings.autoLoad) {
                  player.init(SpriteTable.animFrames[slot.skill.actionCode], constants[1]);
               }

               this.lastAttackTime = System.currentTimeMillis();
            }

         } else {
            this.skipTarget(target);
         }
      }
   }

   private void abortRoute() {
      this.pendingRetreat = constants[1] != 0;
      this.quickMode = constants[1] != 0;
      this.cellsVisited = new boolean[constants[0]];
      this.mode = constants[8];
      this.idleSince = 0L;
      running = constants[1] != 0;
      AlertMonitor.phaseOneDone = constants[1] != 0;
      AlertMonitor.phaseTwoDone = constants[1] != 0;
      AlertMonitor.phaseThreeDone = constants[1] != 0;
      AlertMonitor.alertedNearby = constants[1] != 0;
      AlertMonitor.alertedAhead = constants[1] != 0;
      AlertMonitor.alertedBehind = constants[1] != 0;
      this.reportStatus();
   }

   private void stopActions() {
      if (running) {
         running = constants[1] != 0;
         Settings.persist();
      }

   }

   private void patrol() {
      long now = System.currentTimeMillis();
      short cell;
      if ((cell = HUD.mapIndex) != constants[4] && cell != constants[5] && cell != constants[6]) {
         int mapId = Config.width > 0 ? Config.width : constants[25];
         int subId = Config.width > 0 ? Config.heightValue : constants[34];
         if (HUD.mapIndex != mapId) {
            this.navigate(mapId, subId, constants[10], constants[10]);
         } else {
            if (this.idleSince == 0L) {
               this.idleSince = now;
               if (!this.quickMode) {
                  Settings.notify(msgScanning);
                  SpriteTable.mouseString(constants[1], constants[8], constants[1]);
                  Launcher.sleep(200L);
                  NetworkSender.getInstance().sendCommandIc();
               }
            } else if (now - this.idleSince >= 10000L) {
               this.abortRoute();
            }

         }
      } else {
         if (this.quickMode) {
            if (now - this.lastMoveTime < 3000L) {
               return;
            }

            int mapId = Config.width > 0 ? Config.width : constants[25];
            int subId = Config.width > 0 ? Config.heightValue : constants[34];
            this.lastMoveTime = now;
            this.navigate(mapId, subId, constants[10], constants[10]);
         } else {
            if (now - this.lastMoveTime < 3000L) {
               return;
            }

            if (AlertMonitor.hasWarning()) {
               AlertMonitor.alertNearest();
               return;
            }

            int enemiesLeft = constants[1];

            for(int i = constants[1]; i < SpriteTable.enemyList.size(); ++i) {
               Enemy enemy;
               if ((enemy = (Enemy)SpriteTable.enemyList.elementAt(i)) != null && enemy.health > 0 && enemy.state != constants[7]) {
                  enemiesLeft = constants[7];
                  break;
               }
            }

            if (enemiesLeft != 0) {
               this.walkTo(constants[10], constants[10]);
               return;
            }

            // Cycle to the next of the three cells.
            int next = cell == constants[4] ? constants[5] : cell == constants[5] ? constants[6] : constants[4];
            this.lastMoveTime = now;
            this.navigate(next, constants[3], constants[10], constants[10]);
         }

      }
   }

   private Actor pickBestTarget(Player player) {
      Actor best;
      if ((best = player.battle) != null && best.skill != null) {
         if (!Player.showMinimap) {
            return best;
         } else {
            int gameMode = player.gameMode.code;
            long now = System.currentTimeMillis();

            for(int i = constants[1]; i < player.effects.size(); ++i) {
               Actor slot;
               if ((slot = (Actor)player.effects.elementAt(i)) != null && slot.skill != null && now - slot.castTime >= slot.cooldown - 300L) {
                  boolean matches = gameMode == constants[23] && slot.skill.attackType == constants[8] && (slot.skill.actionCode < constants[24] || slot.skill.actionCode > constants[25]);
                  if (!matches) {
                     matches = gameMode == constants[20] && slot.skill.attackType == constants[8] && slot.skill.attackType != constants[26];
                  }

                  if (!matches) {
                     matches = gameMode == constants[0] && slot.skill.actionCode == constants[27];
                  }

                  if (!matches) {
                     matches = gameMode == constants[8] && (slot.skill.actionCode == constants[28] || slot.skill.actionCode == constants[29]);
                  }

                  if (!matches) {
                     matches = gameMode == constants[7] && slot.skill.actionCode == constants[30];
                  }

                  if (!matches) {
                     matches = gameMode == constants[31] && (slot.skill.actionCode == constants[32] || slot.skill.actionCode == constants[33]);
                  }

                  if ((matches ? constants[7] : constants[1]) != 0) {
                     best = slot;
                  }
               }
            }

            return best;
         }
      } else {
         return best;
      }
   }

   @Override
   protected void tick() {
      this.pollLauncherFlag();
      if (Settings.debugMode) {
         BaseTask.clearAll();
      }

      if (!Config.autoSave && SpriteTable.spriteList.size() > constants[7]) {
         NetworkSender.getInstance().sendCommandHQ();
      }

      if (this.shouldPause(Player.getLocalPlayer())) {
         this.pause(constants[7] != 0);
      } else {
         long now = System.currentTimeMillis();
         short cell;
         boolean inSpecialCell;
         if (inSpecialCell = isSpecialCell(cell = HUD.mapIndex)) {
            trackingEnabled = constants[1] != 0;
            this.retryCount = constants[1];
            this.lastRetryTime = 0L;
            if (!this.flagStarted) {
               this.flagStarted = constants[7] != 0;
            }

            this.lastChangeTime = now;
            if (Config.autoSave && BaseTask.hasSession() && now - this.lastWarnTime >= 2000L) {
               NetworkSender.getInstance().sendStringK(prefixTarget + HUD.subIndex);
               this.lastWarnTime = now;
            }
         } else if (this.mode == constants[7] && this.flagStarted && cell > 0 && !this.paused && !this.pendingRetreat && now - this.lastChangeTime >= 2000L) {
            if (trackingEnabled) {
               trackingEnabled = constants[1] != 0;
               if (this.retryCount >= constants[0]) {
                  Launcher.ignore(msgReturnHome);
                  this.resetState();
               } else {
                  this.retryCount += constants[7];
                  this.lastRetryTime = now;
                  this.flagStarted = constants[1] != 0;
                  Launcher.ignore(msgRetryCount + this.retryCount);
               }
            } else {
               this.resetState();
            }
         }

         if (!inSpecialCell) {
            if (this.lastRetryTime > 0L && now - this.lastRetryTime > 90000L && !this.paused && !this.pendingRetreat) {
               Launcher.ignore(msgStuck);
               this.lastRetryTime = 0L;
               this.resetState();
            }

            if (this.mode == constants[8]) {
               this.stopActions();
            } else if (this.pendingRetreat) {
               this.patrol();
            } else {
               this.handleHome();
            }
         } else {
            if (Config.autoSave && now - this.lastSwitchTime <= 15000L) {
               if (System.currentTimeMillis() - this.lastPromptTime >= 10000L) {
                  Settings.notify(msgWaiting);
                  this.lastPromptTime = System.currentTimeMillis();
               }

               return;
            }

            if (this.mode != constants[8]) {
               this.mode = constants[7];
            }

            if (this.isThreatNearby()) {
               AlertMonitor.alertNearest();
            }

            if (this.mode == constants[8]) {
               this.stopActions();
            } else if (this.pendingRetreat) {
               this.patrol();
            } else {
               this.handleTargeting();
            }
         }

      }
   }

   private void pollLauncherFlag() {
      boolean launcherFlag = Launcher.debugFlag;
   }
}
