package game21;

public final class AutoMover2 extends BotTask {
    private boolean clock;
   private boolean active;
   private boolean followMode;
   private int mode;
   private String targetName;
   private long lastActionTime;
   private static String activeFollowText;
   private static String activeText;
   private static String idleText;
   private static String keyText;
   private static int[] intTable;

   public AutoMover2() {
      this.mode = intTable[0];
      this.targetName = null;
      this.lastActionTime = 0L;
   }

   public final void start(int boxId, int digit, boolean clockMode, boolean activate) {
      this.start(boxId, digit, clockMode, activate, intTable[0], null);
   }

   public final void start(int boxId, int digit, boolean clockMode, boolean activate, int tgtMode, String tgtName) {
      super.clearState();
      this.targetNode = boxId;
      this.targetArea = digit;
      this.clock = TileMap.isSpecialNode(boxId);
      this.followMode = clockMode;
      this.active = activate;
      this.mode = tgtMode == intTable[1] ? intTable[1] : intTable[0];
      this.targetName = (this.mode == intTable[1]) && (tgtName != null) ? tgtName : null;
      this.pixelTable = intTable[1] != 0;
   }

   public boolean hasOtherPlayers() {
      if(this.pixelTable && (World.members.size() > 0) && ((Unit5)World.members.firstElement()).playerId != Unit.getLocalPlayer().teamId) {
         return intTable[1] != 0;
      } else {
         return intTable[0] != 0;
      }
   }

   @Override
   public final String toString() {
      return this.followMode && this.active ? activeFollowText : (this.active ? activeText : idleText);
   }

   private Unit findTarget() {
      if(this.mode == 0) {
         return World.members.size() > 0 ? ((Unit5)World.members.firstElement()).unit : null;
      } else if((this.targetName != null) && (this.targetName.length() != 0)) {
         Unit found = AppHost.findByKey(this.targetName);
         if(found != null) {
            return found;
         } else {
            for(int memberIndex = intTable[0]; memberIndex < World.members.size(); ++memberIndex) {
               Unit5 member;
                  if((member = (Unit5)World.members.elementAt(memberIndex)) != null) {
                     if((member.unit != null) && (member.unit.displayName != null) && (member.unit.displayName.equals(this.targetName))) {
                        return member.unit;
                     }
                  }
            }

            return null;
         }
      } else {
         return null;
      }
   }

   @Override
   public final void update() {
      if(isDead(Unit.getLocalPlayer())) {
         stop(intTable[1] != 0);
      } else if((this.targetNode != TileMap.currentNode) || (!this.clock && (this.targetArea != TileMap.fadeLevel))) {
         this.start(this.targetNode, this.targetArea, intTable[2] != 0, intTable[2] != 0);
      } else {
         Settings2.stopAuto();
         Unit localPlayer = Unit.getLocalPlayer();

         // Priority: respawn teammates
         if(this.active && (World.members.size() > intTable[1]) && localPlayer.mode.id == intTable[3]) {
            for(int effectIndex = intTable[0]; effectIndex < localPlayer.cell.size(); ++effectIndex) {
               TimedEffect effect;
               if((effect = (TimedEffect)localPlayer.cell.elementAt(effectIndex)) != null && effect.owner.blocked == intTable[4]) {
                  if(System.currentTimeMillis() - this.lastActionTime > 3000L) {
                     for(int memberIndex = intTable[0]; memberIndex < World.members.size(); ++memberIndex) {
                        Unit5 member;
                        if((member = (Unit5)World.members.elementAt(memberIndex)).playerId != localPlayer.teamId && member.unit != null && member.unit.energy <= 0) {
                           int savedX = localPlayer.posX;
                           int savedY = localPlayer.posY;
                           Unit targetUnit = member.unit;
                           Unit.moveTo((targetUnit).posX, (targetUnit).posY);
                           AppHost.sleepQuietly(500L);
                           if(BotTask.isDead(targetUnit)) {
                              this.lastActionTime = System.currentTimeMillis();
                              PacketSender.getInstance().sendLimit(member.playerId);
                              effect.startTime = System.currentTimeMillis();
                              effect.flashing = intTable[1] != 0;
                              localPlayer.reset(World.skillTable[effect.owner.skillId], intTable[0]);
                              AppHost.sleepQuietly(1000L);
                           }
                           Unit.moveTo(savedX, savedY);
                           return;
                        }
                     }
                  }
                  break;
               }
            }
         }

         Unit target = this.findTarget();
            // Compute whether following is enabled based on mode
            int followEnabled = this.mode == intTable[1] ? (target != null ? intTable[1] : intTable[0]) : (this.hasOtherPlayers() && target != null ? intTable[1] : intTable[0]);
         // Then: go to the follow target and use an available skill there
         if(this.followMode && followEnabled != 0 && localPlayer.mode.id == intTable[3]) {
            for(int effectIndex = intTable[0]; effectIndex < localPlayer.cell.size(); ++effectIndex) {
               TimedEffect effect;
               if((effect = (TimedEffect)localPlayer.cell.elementAt(effectIndex)) == null || effect.isActive()) {
                  continue;
               }

               if(effect.owner.blocked == intTable[5]) {
                  if(effect.owner.skillId < intTable[6] || effect.owner.skillId > intTable[7]) {
                     System.currentTimeMillis();
                     for(int pathIndex = intTable[0]; pathIndex < target.cell.size(); ++pathIndex) {
                        target.cell.elementAt(pathIndex);
                     }

                     int savedX = localPlayer.posX;
                     int savedY = localPlayer.posY;
                     Unit.moveTo((target).posX, (target).posY);
                     AppHost.sleepQuietly(200L);
                     Unit.moveTo((target).posX, (target).posY);
                     PacketSender.getInstance().sendShortValue(effect.owner.skillId);
                     PacketSender.getInstance().sendSelfId();
                     effect.startTime = System.currentTimeMillis();
                     effect.flashing = intTable[1] != 0;
                     localPlayer.reset(World.skillTable[effect.owner.skillId], intTable[0]);
                     AppHost.sleepQuietly(1500L);
                     Unit.moveTo(savedX, savedY);
                     return;
                  }
               }
            }
         }
      }
   }

   private static void initTexts() {
      activeFollowText = decodeString(new byte[]{});
      activeText = decodeString(new byte[]{});
      idleText = decodeString(new byte[]{});
      keyText = decodeString(new byte[]{});
   }

   // Every four characters of the key text form one int
   private static void initIntTable() {
      String s = keyText;
      int count = s.length() / 4;
      intTable = new int[count];
      for(int i = 0; i < count; ++i) {
         intTable[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
      }
   }

   static {
      initTexts();
      initIntTable();
   }

   // The last two bytes of the input hold a checksum of the decoded text
   private static String decodeString(byte[] enc) {
      int len = enc.length - 2;
      byte[] result = new byte[len];
      byte[] key = {};

      for(int i = 0; i < len; ++i) {
         int tmp = (enc[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255);
         result[i] = (byte)(tmp & 255);
      }

      int validation = 0;

      for(int i = 0; i < len; ++i) {
         validation = validation * 31 + (result[i] & 255);
         validation &= 0xFFFF;
      }

      int hi = enc[len] & 255;
      int lo = enc[len + 1] & 255;
      if(validation != (hi << 8 | lo)) {
         return "";
      } else {
         try {
            return new String(result, 0, len, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }
}
