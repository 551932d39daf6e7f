/*
 * Drives the local player through a fixed sequence of three stage levels on each scheduler tick,
 * then keeps picking targets or waits for peers. A static initializer first decodes the log
 * strings and a packed int table, and the rest of the class reads that table for level bounds,
 * level ids and flag values. start() clears the static stage flags and calls requestInit(), so the
 * first onTick afterwards runs checkInitState. Later onTick calls hand control to either
 * updateStagePhases or runRetryLoop, chosen by the static enabled flag. Both methods read and
 * write the shared static stage flags and use hasSpecialTarget, selectNearestTarget,
 * checkSyncWindow and finishRefresh.
 */
package game18;

import java.util.Calendar;
import java.util.TimeZone;

public class PhaseController extends BaseTask {
   public static boolean legacyFlag = false;
   /**
    * Zone ID that getCalendarField applies to every calendar it builds.
    */
   private static String timeZoneId;
   /**
    * Passed to log() at the start of each runRetryLoop call.
    */
   private static String retryLogMessage;
   /**
    * Queued by runRetryLoop at most once per 30000 ms, just before checkSyncWindow and
    * finishRefresh.
    */
   private static String syncLogMessage;
   /**
    * Queued by updateStagePhases at most once per 10000 ms while it waits for a peer to leave.
    */
   private static String waitLogMessage;
   /**
    * Queued by updateStagePhases at most once per 30000 ms once all three stages are done outside
    * the stage levels.
    */
   private static String idleLogMessage;
   /**
    * Text that toString puts in front of the level code.
    */
   private static String labelPrefix;
   private long startTime;
   /**
    * onTick runs updateStagePhases when this is set and runRetryLoop otherwise. Both the static
    * initializer and start() assign it constants[1] != 0.
    */
   public static boolean enabled;
   /**
    * Time of the last wait message. Clearing the stages also sets it, so the next wait message
    * comes at least 10000 ms later.
    */
   private long lastAlertTime;
   /**
    * One-shot request set by requestInit and cleared by the next checkInitState call.
    */
   private boolean needsInit;
   /**
    * finishRefresh acts only when this is set and pendingSync is not, and checkSyncWindow needs
    * the reverse. So in a checkSyncWindow-then-finishRefresh pair, at most one of the two does
    * anything.
    */
   public static boolean needsRefresh;
   public static boolean pendingSync;
   /**
    * Shared throttle for the sync and idle messages, 30000 ms apart.
    */
   private long lastSyncTime;
   /**
    * Time of the last level rotation in updateStagePhases' final stage. Any rotation is followed
    * by a 3000 ms pause.
    */
   private long lastRetryTime = 0L;
   /**
    * stageOne, stageTwo and stageThree mark the levels constants[18], constants[23] and
    * constants[24] as done. stageFour, stageFive and stageSix mark that a special target was seen
    * on the matching level.
    */
   public static boolean stageOne;
   public static boolean stageTwo;
   public static boolean stageThree;
   public static boolean stageFour;
   public static boolean stageFive;
   public static boolean stageSix;
   public static boolean resetRequested;
   /**
    * Decoded text that initConstants unpacks. Nothing else reads it.
    */
   private static String encodedConstants;
   // Only ever compared with itself, so the guarded blocks never run.
   private static int opaqueValue;
   /**
    * Int table filled by initConstants. It supplies array indices, level band bounds, level ids,
    * status codes and the two flag values compared with zero.
    */
   private static int[] constants;

   static {
      // initStrings must run first, because initConstants reads encodedConstants. enabled can only
      // be set once the table exists.
      initStrings();
      initConstants();
      enabled = constants[1] != 0;
   }

   public static String getLevelCode() {
      if(opaqueValue != opaqueValue) {
      }

      // Bands are tested in order and the first match wins. A level outside the first band but
      // inside constants[5]..constants[6] gives "45". Levels at or above constants[17] give "95".
      // A level below the first band or between bands gives "".
      return Player.getLocalPlayer().level >= constants[2] && Player.getLocalPlayer().level <= constants[3]?"35":(Player.getLocalPlayer().level >= constants[5] && Player.getLocalPlayer().level <= constants[6]?"45":(Player.getLocalPlayer().level >= constants[8] && Player.getLocalPlayer().level <= constants[9]?"55":(Player.getLocalPlayer().level >= constants[11] && Player.getLocalPlayer().level <= constants[12]?"65":(Player.getLocalPlayer().level >= constants[14] && Player.getLocalPlayer().level <= constants[15]?"75":(Player.getLocalPlayer().level >= constants[17]?"95":"")))));
   }

   private static void initStrings() {
      if(opaqueValue != opaqueValue) {
      }

      timeZoneId = decodeString(new byte[]{});
      retryLogMessage = decodeString(new byte[]{});
      syncLogMessage = decodeString(new byte[]{});
      waitLogMessage = decodeString(new byte[]{});
      idleLogMessage = decodeString(new byte[]{});
      labelPrefix = decodeString(new byte[]{});
      // decodeString keeps the first 172 bytes as text and uses the last two as a checksum.
      byte[] data = new byte[174];
      data[0] = (byte)108;
      data[1] = (byte)-38;
      data[2] = (byte)-77;
      data[3] = (byte)51;
      data[4] = (byte)53;
      data[5] = (byte)-30;
      data[7] = (byte)-73;
      data[8] = (byte)-124;
      data[9] = (byte)52;
      data[10] = (byte)-67;
      data[11] = (byte)60;
      data[12] = (byte)100;
      data[13] = (byte)-99;
      data[14] = (byte)111;
      data[15] = (byte)-113;
      data[16] = (byte)-68;
      data[17] = (byte)10;
      data[18] = (byte)67;
      data[19] = (byte)89;
      data[20] = (byte)5;
      data[21] = (byte)-78;
      data[22] = (byte)80;
      data[23] = (byte)47;
      data[24] = (byte)-44;
      data[25] = (byte)4;
      data[26] = (byte)109;
      data[27] = (byte)-7;
      data[28] = (byte)-108;
      data[29] = (byte)77;
      data[30] = (byte)95;
      data[31] = (byte)-32;
      data[32] = (byte)-52;
      data[33] = (byte)122;
      data[34] = (byte)19;
      data[36] = (byte)-43;
      data[37] = (byte)66;
      data[38] = (byte)-96;
      data[39] = (byte)-52;
      data[40] = (byte)-28;
      data[41] = (byte)84;
      data[42] = (byte)29;
      data[43] = (byte)-63;
      data[44] = (byte)-60;
      data[45] = (byte)125;
      data[46] = (byte)-113;
      data[47] = (byte)50;
      data[48] = (byte)28;
      data[49] = (byte)-86;
      data[50] = (byte)35;
      data[51] = (byte)79;
      data[52] = (byte)-91;
      data[53] = (byte)18;
      data[54] = (byte)-16;
      data[55] = (byte)-75;
      data[56] = (byte)52;
      data[57] = (byte)-92;
      data[58] = (byte)-51;
      data[59] = (byte)52;
      data[60] = (byte)-12;
      data[61] = (byte)45;
      data[62] = (byte)-1;
      data[63] = (byte)77;
      data[64] = (byte)44;
      data[65] = (byte)-102;
      data[66] = (byte)-13;
      data[67] = (byte)-9;
      data[68] = (byte)117;
      data[69] = (byte)34;
      data[70] = (byte)-64;
      data[71] = (byte)-51;
      data[72] = (byte)68;
      data[73] = (byte)-12;
      data[74] = (byte)-3;
      data[75] = (byte)-104;
      data[76] = (byte)-119;
      data[77] = (byte)18;
      data[78] = (byte)-20;
      data[79] = (byte)-21;
      data[80] = (byte)-77;
      data[81] = (byte)-107;
      data[82] = (byte)-62;
      data[83] = (byte)97;
      data[84] = (byte)-126;
      data[85] = (byte)-73;
      data[86] = (byte)95;
      data[87] = (byte)-60;
      data[88] = (byte)-43;
      data[89] = (byte)11;
      data[90] = (byte)108;
      data[91] = (byte)-41;
      data[92] = (byte)-102;
      data[93] = (byte)-115;
      data[94] = (byte)31;
      data[95] = (byte)-58;
      data[96] = (byte)-73;
      data[97] = (byte)58;
      data[98] = (byte)83;
      data[99] = (byte)18;
      data[100] = (byte)33;
      data[101] = (byte)-126;
      data[102] = (byte)96;
      data[103] = (byte)-41;
      data[104] = (byte)-26;
      data[105] = (byte)-10;
      data[106] = (byte)93;
      data[107] = (byte)-6;
      data[108] = (byte)-124;
      data[109] = (byte)115;
      data[110] = (byte)-84;
      data[111] = (byte)-74;
      data[112] = (byte)-36;
      data[113] = (byte)106;
      data[114] = (byte)46;
      data[115] = (byte)77;
      data[116] = (byte)-27;
      data[117] = (byte)82;
      data[118] = (byte)-80;
      data[119] = (byte)-92;
      data[120] = (byte)124;
      data[121] = (byte)100;
      data[122] = (byte)13;
      data[123] = (byte)-86;
      data[124] = (byte)119;
      data[125] = (byte)-25;
      data[126] = (byte)-65;
      data[127] = (byte)102;
      data[128] = (byte)-20;
      data[129] = (byte)-97;
      data[130] = (byte)51;
      data[131] = (byte)-78;
      data[132] = (byte)-75;
      data[133] = (byte)-118;
      data[134] = (byte)-128;
      data[135] = (byte)55;
      data[136] = (byte)4;
      data[137] = (byte)-70;
      data[138] = (byte)61;
      data[139] = (byte)-102;
      data[140] = (byte)-28;
      data[141] = (byte)2;
      data[142] = (byte)-17;
      data[143] = (byte)86;
      data[144] = (byte)60;
      data[145] = (byte)5;
      data[146] = (byte)-61;
      data[147] = (byte)98;
      data[148] = (byte)-123;
      data[149] = (byte)119;
      data[150] = (byte)122;
      data[151] = (byte)71;
      data[152] = (byte)84;
      data[153] = (byte)-124;
      data[154] = (byte)40;
      data[155] = (byte)-48;
      data[156] = (byte)20;
      data[157] = (byte)-51;
      data[158] = (byte)-33;
      data[159] = (byte)62;
      data[160] = (byte)76;
      data[161] = (byte)-6;
      data[162] = (byte)-109;
      data[163] = (byte)17;
      data[164] = (byte)-12;
      data[165] = (byte)67;
      data[166] = (byte)99;
      data[167] = (byte)-56;
      data[168] = (byte)33;
      data[169] = (byte)23;
      data[170] = (byte)88;
      data[171] = (byte)-5;
      data[172] = (byte)15;
      data[173] = (byte)17;
      // If the checksum fails, this is "" and initConstants builds an empty table.
      encodedConstants = decodeString(data);
   }

   private static void initConstants() {
      if(opaqueValue != opaqueValue) {
      }

      String packed = encodedConstants;
      // Integer division drops any trailing one to three chars. A 10-char text gives 2 ints.
      int count = packed.length() / 4;
      constants = new int[count];

      // Four chars of the decoded text make up one int.
      for(int index = 0; index < count; ++index) {
         // The chars are combined with OR and are not masked. For example, chars 0, 0, 1, 2 give 1
         // << 8 | 2 = 258.
         constants[index] = packed.charAt(index * 4) << 24 | packed.charAt(index * 4 + 1) << 16 | packed.charAt(index * 4 + 2) << 8 | packed.charAt(index * 4 + 3);
      }

   }

   private static String decodeString(byte[] encoded) {
      if(opaqueValue != opaqueValue) {
      }

      // The final two input bytes are the stored checksum, so they are not decoded.
      int length = encoded.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for(int index = 0; index < length; ++index) {
         // Each byte is XORed with the low byte of index * 13 and with the key byte at (index * 7
         // + 3) & 15. Then the key byte at index & 15 is subtracted, and the result is kept modulo
         // 256.
         decoded[index] = (byte)(((encoded[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255));
      }

      int checksum = 0;

      for(int index = 0; index < length; ++index) {
         // Rolling hash: multiply by 31, add the byte, keep the low 16 bits. Decoded bytes 1 then
         // 2 give 1, then 1 * 31 + 2 = 33.
         checksum = (checksum * 31 + (decoded[index] & 255) & '\uffff');
      }

      // The last two bytes hold the checksum of the decoded text.
      if(checksum != ((encoded[length] & 255) << 8 | encoded[length + 1] & 255)) {
         // A mismatch yields "" rather than an exception, so callers never see partially decoded
         // text.
         return "";
      } else {
         try {
            // A decoding error also falls back to "".
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   private static boolean isSelectable(Mob mob) {
      if(opaqueValue != opaqueValue) {
      }

      // A mob is rejected outright if it is null, if its cursor is not positive, if its state is 0
      // or constants[0], or if SettingsForm7 reports it over its limit.
      if(mob != null && mob.cursor > 0 && mob.state != 0 && mob.state != constants[0] && !SettingsForm7.exceedsLimit(mob)) {
         if(mob.type == constants[34] && mob.state == constants[35] || mob.type == constants[36]) {
            // The type and state pair constants[34]/constants[35], and type constants[36], are
            // always answered with constants[1] != 0, before the animated and column checks.
            return constants[1] != 0;
         } else if(mob.animated) {
            return constants[0] != 0;
         } else if(mob.column == 0) {
            return Player.flagAS;
         } else if(mob.column == constants[0]) {
            return Player.flagAT;
         } else {
            // Columns 0, constants[0] and constants[30] defer to Player.flagAS, flagAT and flagAU.
            // Any other column gets constants[1] != 0.
            return mob.column == constants[30]?Player.flagAU:constants[1] != 0;
         }
      } else {
         return constants[1] != 0;
      }
   }

   private Mob findBestCandidate() {
      if(opaqueValue != opaqueValue) {
      }

      // Animated mobs and the rest are tracked separately. The nearest animated mob wins over any
      // non-animated one.
      Mob nearestAnimated = null;
      Mob bestByColumn = null;
      int animatedDistance = constants[1];
      int columnDistance = constants[1];
      Player player = Player.getLocalPlayer();

      for(int index = constants[1]; index < World.mobs.size(); ++index) {
         Mob mob = (Mob)World.mobs.elementAt(index);
         if(isSelectable(mob)) {
            // Distance is measured to the mob's home position, not its current one. With no local
            // player, every mob gets constants[1], so only the column order decides.
            int distance = player == null?constants[1]:Trig.distance(player.posX, player.posY, mob.homeX, mob.homeY);
            if(mob.animated) {
               if(nearestAnimated == null || distance < animatedDistance) {
                  nearestAnimated = mob;
                  animatedDistance = distance;
               }
            } else if(bestByColumn == null || mob.column > bestByColumn.column || mob.column == bestByColumn.column && distance < columnDistance) {
               bestByColumn = mob;
               columnDistance = distance;
            }
         }
      }

      return nearestAnimated != null?nearestAnimated:bestByColumn;
   }

   public static boolean isPlayerLevelRange() {
      if(opaqueValue != opaqueValue) {
      }

      // With Settings3.optionThreeEnabled off, the answer is constants[0] != 0 whatever the level.
      if(!Settings3.optionThreeEnabled) {
         return constants[0] != 0;
      } else {
         int level = Player.getLocalPlayer().level;
         return level >= constants[11] && level <= constants[12]?constants[0] != 0:constants[1] != 0;
      }
   }

   public static int[] getLevelRange() {
      if(opaqueValue != opaqueValue) {
      }

      int level = Player.getLocalPlayer().level;
      if(level >= constants[2] && level <= constants[3]) {
         // Each result holds the lower bound at index constants[1] and the upper bound at index
         // constants[0], in an array of length constants[30].
         int[] range = new int[constants[30]];
         range[constants[1]] = constants[2];
         range[constants[0]] = constants[3];
         return range;
      } else if(level >= constants[5] && level <= constants[6]) {
         int[] range = new int[constants[30]];
         range[constants[1]] = constants[5];
         range[constants[0]] = constants[6];
         return range;
      } else if(level >= constants[8] && level <= constants[9]) {
         int[] range = new int[constants[30]];
         range[constants[1]] = constants[8];
         range[constants[0]] = constants[9];
         return range;
      } else if(level >= constants[11] && level <= constants[12]) {
         int[] range = new int[constants[30]];
         range[constants[1]] = constants[11];
         range[constants[0]] = constants[12];
         return range;
      } else if(level >= constants[14] && level <= constants[15]) {
         int[] range = new int[constants[30]];
         range[constants[1]] = constants[14];
         range[constants[0]] = constants[15];
         return range;
      } else if(level >= constants[17]) {
         int[] range = new int[constants[30]];
         range[constants[1]] = constants[17];
         // The open top band takes its upper bound from constants[37].
         range[constants[0]] = constants[37];
         return range;
      } else {
         // hasOutOfRangeTarget treats this null as "no band" and stops.
         return null;
      }
   }

   public static int mapLevelBucket(int level) {
      if(opaqueValue != opaqueValue) {
      }

      // Uses the same bands as getLevelRange, returning constants[4], [7], [10], [13], [16] or
      // [18], and constants[19] outside them. onTick compares the result with constants[18].
      return level >= constants[2] && level <= constants[3]?constants[4]:(level >= constants[5] && level <= constants[6]?constants[7]:(level >= constants[8] && level <= constants[9]?constants[10]:(level >= constants[11] && level <= constants[12]?constants[13]:(level >= constants[14] && level <= constants[15]?constants[16]:(level >= constants[17]?constants[18]:constants[19])))));
   }

   public static int getLevelBucket() {
      if(opaqueValue != opaqueValue) {
      }

      return mapLevelBucket(Player.getLocalPlayer().level);
   }

   private static void log(String message) {
      if(opaqueValue != opaqueValue) {
      }

      boolean flagged = Scheduler.flagged;
   }

   public static int integerDistance(int x1, int y1, int x2, int y2) {
      if(opaqueValue != opaqueValue) {
      }

      int squared;
      // A square of 0 or less covers identical points. It also covers int overflow, which happens
      // once a coordinate difference passes 46340.
      if((squared = (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)) <= 0) {
         return constants[1];
      } else {
         // Integer square root by Newton iteration.
         int estimate = (squared + constants[0]) / constants[30];
         int previous;

         do {
            previous = estimate;
            estimate = estimate / constants[30] + squared / (estimate << constants[0]);
         } while(Math.abs(previous - estimate) > constants[0]);

         return estimate;
      }
   }

   public static String findForeignName() {
      if(opaqueValue != opaqueValue) {
      }

      // With constants[0] or fewer peers, there is nothing to search.
      if(World.peers.size() <= constants[0]) {
         return null;
      } else {
         String ownName = Player.getLocalPlayer().name;

         for(int index = constants[1]; index < World.peers.size(); ++index) {
            Buddy buddy;
            // A peer is considered only if its label is non-empty and is not the local player's
            // name.
            if((buddy = (Buddy)World.peers.elementAt(index)) != null && buddy.label != null && buddy.label.length() != 0 && !buddy.label.equals(ownName)) {
               boolean present = constants[1] != 0;

               for(int playerIndex = constants[1]; playerIndex < World.players.size(); ++playerIndex) {
                  Player other;
                  if((other = (Player)World.players.elementAt(playerIndex)) != null && other.name != null && other.name.equals(buddy.label)) {
                     present = constants[0] != 0;
                     break;
                  }
               }

               // Returns the first qualifying peer label that matches no name in World.players.
               if(!present) {
                  return buddy.label;
               }
            }
         }

         return null;
      }
   }

   public static boolean hasSpecialTarget() {
      if(opaqueValue != opaqueValue) {
      }

      for(int index = constants[1]; index < World.projectiles.size(); ++index) {
         // A special target is any projectile whose info.queueType equals constants[31]. Every
         // element is cast to Projectile.
         if(((Projectile)World.projectiles.elementAt(index)).info.queueType == constants[31]) {
            return constants[0] != 0;
         }
      }

      return constants[1] != 0;
   }

   public static boolean hasOutOfRangeTarget() {
      if(opaqueValue != opaqueValue) {
      }

      int[] range;
      if((range = getLevelRange()) == null) {
         return constants[1] != 0;
      } else if(World.peers.size() <= constants[0]) {
         return constants[1] != 0;
      } else {
         // Called before any buddy.session is read.
         Buddy.refreshSessions();
         // The local player's cooldown value is the id used to skip its own peer entry.
         int ownId = Player.getLocalPlayer().cooldown;

         for(int index = constants[1]; index < World.peers.size(); ++index) {
            Buddy buddy;
            if((buddy = (Buddy)World.peers.elementAt(index)) != null && buddy.id != ownId && buddy.session != null) {
               int level = buddy.session.level;
               // Session levels of 0 or below are ignored. Any other level outside the player's
               // own band makes the result constants[0] != 0.
               if(level > 0 && (level < range[constants[1]] || level > range[constants[0]])) {
                  return constants[0] != 0;
               }
            }
         }

         return constants[1] != 0;
      }
   }

   public static boolean hasNoTarget() {
      if(opaqueValue != opaqueValue) {
      }

      // Gives constants[0] != 0 exactly when findForeignName finds no absent peer.
      return findForeignName() == null?constants[0] != 0:constants[1] != 0;
   }

   public static void selectNearestTarget() {
      if(opaqueValue != opaqueValue) {
      }

      // bestDistance starts at constants[32]. The first test also lets a candidate in while
      // bestDistance equals constants[19].
      int bestDistance = constants[32];
      Projectile best = null;
      Player player = Player.getLocalPlayer();
      // Special-target priority applies only on the three stage levels.
      boolean inStageLevel = TileMap.levelIndex != constants[18] && TileMap.levelIndex != constants[23] && TileMap.levelIndex != constants[24]?constants[1] != 0:constants[0] != 0;

      for(int index = constants[1]; index < World.projectiles.size(); ++index) {
         Projectile projectile;
         int distance = integerDistance(player.posX, player.posY, (projectile = (Projectile)World.projectiles.elementAt(index)).x, projectile.y);
         boolean special = inStageLevel && projectile.info.queueType == constants[31]?constants[0] != 0:constants[1] != 0;
         // A projectile must pass three tests. It must be nearer than the best so far. It must be
         // special, allowed by Settings2, or the unit type constants[33] while behavior mode is
         // constants[0]. Its kind must also be usable: the Settings2 count is above constants[30],
         // or it is special, or it is reachable with its unit type unlocked.
         if((bestDistance == constants[19] || distance < bestDistance) && (special || Settings2.isAllowed(projectile.info) || player.behavior.mode == constants[0] && projectile.info.unitType == constants[33]) && (Settings2.getCount() > constants[30] || projectile.info.queueType == constants[31] || projectile.info.reachable && Settings2.isUnlocked(projectile.info.unitType))) {
            bestDistance = distance;
            best = projectile;
         }
      }

      if(best != null) {
         // Nothing is sent when no projectile qualifies. The local player is dereferenced
         // unconditionally above.
         NetworkSender.getInstance().sendShortA(best.kind);
      }
   }

   private void updateStagePhases() {
      if(opaqueValue != opaqueValue) {
      }

      log("");
      // When healthState is 0 on a stage level with any flag set, all six flags are cleared and
      // the sequence restarts from the first level.
      if((TileMap.levelIndex == constants[18] || TileMap.levelIndex == constants[23] || TileMap.levelIndex == constants[24]) && Player.healthState == 0 && (stageOne || stageTwo || stageThree || stageFour || stageFive || stageSix)) {
         stageOne = constants[1] != 0;
         stageTwo = constants[1] != 0;
         stageThree = constants[1] != 0;
         stageFour = constants[1] != 0;
         stageFive = constants[1] != 0;
         stageSix = constants[1] != 0;
      }

      if(!stageOne && !stageTwo && !stageThree) {
         if(TileMap.levelIndex != constants[18]) {
            switchLevel(constants[18], constants[20], constants[19], constants[19]);
            return;
         }

         // The disappearance check comes before the presence check. On one tick a seen target sets
         // stageFour and is selected. On a later tick with no target left, stageOne is set and the
         // method sleeps 250 ms.
         if(!hasSpecialTarget() && stageFour) {
            stageOne = constants[0] != 0;
            Scheduler.sleep(250L);
            return;
         }

         if(stageFour || hasSpecialTarget()) {
            if(hasSpecialTarget()) {
               stageFour = constants[0] != 0;
               selectNearestTarget();
            }

            return;
         }

         // If no special target was ever seen here, only the status is set and the method waits on
         // this level.
         setStatus(constants[25], constants[19]);
      } else if(stageOne && !stageTwo) {
         if(TileMap.levelIndex != constants[23]) {
            switchLevel(constants[23], constants[20], constants[19], constants[19]);
            return;
         }

         if(!hasSpecialTarget() && stageFive) {
            stageTwo = constants[0] != 0;
            Scheduler.sleep(250L);
            return;
         }

         if(stageFive || hasSpecialTarget()) {
            if(hasSpecialTarget()) {
               stageFive = constants[0] != 0;
               selectNearestTarget();
            }

            return;
         }

         setStatus(constants[26], constants[19]);
      } else if(stageOne && stageTwo && !stageThree) {
         if(TileMap.levelIndex != constants[24]) {
            switchLevel(constants[24], constants[20], constants[19], constants[19]);
            return;
         }

         if(stageSix && !hasSpecialTarget()) {
            stageThree = constants[0] != 0;
            Scheduler.sleep(250L);
            return;
         }

         if(stageSix || hasSpecialTarget()) {
            if(hasSpecialTarget()) {
               stageSix = constants[0] != 0;
               selectNearestTarget();
            }

            return;
         }

         setStatus(constants[27], constants[19]);
      } else if(stageOne && stageTwo && stageThree) {
         long now = System.currentTimeMillis();
         if(TileMap.levelIndex == constants[18] || TileMap.levelIndex == constants[23] || TileMap.levelIndex == constants[24]) {
            // Waits at least 3000 ms after the last rotation before scanning or rotating again.
            if(now - this.lastRetryTime < 3000L) {
               return;
            }

            if(hasSpecialTarget()) {
               selectNearestTarget();
               return;
            }

            Mob candidate;
            if((candidate = this.findBestCandidate()) != null) {
               selectTarget(candidate);
               setStatus(constants[19], constants[19]);
               return;
            }

            // Rotates constants[18] → constants[23] → constants[24] → constants[18] when no
            // special target or mob is found.
            int nextLevel = TileMap.levelIndex == constants[18]?constants[23]:(TileMap.levelIndex == constants[23]?constants[24]:constants[18]);
            this.lastRetryTime = now;
            switchLevel(nextLevel, constants[20], constants[19], constants[19]);
            return;
         }

         if(Settings3.optionThreeEnabled) {
            // A positive Settings3.minimumHeight selects a custom level and uses minimumWidth as
            // its area. Otherwise the first stage level and constants[20] are used.
            int level = Settings3.minimumHeight > 0?Settings3.minimumHeight:constants[18];
            int area = Settings3.minimumHeight > 0?Settings3.minimumWidth:constants[20];
            if(TileMap.levelIndex != level) {
               switchLevel(level, area, constants[19], constants[19]);
               return;
            }

            // Once no absent peer remains, every stage is cleared and play returns to the first
            // stage level. lastAlertTime is also set, which delays the next wait message.
            if(hasNoTarget()) {
               stageOne = constants[1] != 0;
               stageTwo = constants[1] != 0;
               stageThree = constants[1] != 0;
               stageFour = constants[1] != 0;
               stageFive = constants[1] != 0;
               stageSix = constants[1] != 0;
               this.lastAlertTime = now;
               switchLevel(constants[18], constants[20], constants[19], constants[19]);
               return;
            }

            if(now - this.lastAlertTime >= 10000L) {
               Settings2.queueMessage(waitLogMessage);
               this.lastAlertTime = now;
            }

            return;
         }

         if(World.peers.size() > constants[0]) {
            NetworkSender.getInstance().sendQuit();
         }

         // checkSyncWindow runs before finishRefresh, so a pending sync is handled before a
         // refresh.
         if(now - this.lastSyncTime >= 30000L) {
            Settings2.queueMessage(idleLogMessage);
            this.lastSyncTime = now;
            checkSyncWindow();
            finishRefresh();
         }
      }

   }

   /**
    * Works like updateStagePhases, but tests the stage order differently. It also gates the
    * second-to-third transition on a calendar window and sends sync messages in place of rotating
    * levels.
    */
   private void runRetryLoop() {
      if(opaqueValue != opaqueValue) {
      }

      log(retryLogMessage);
      // Two separate Calendar instances are read, so the pair can straddle a field boundary.
      int calendarFirst = getCalendarField(constants[21]);
      int calendarSecond = getCalendarField(constants[22]);
      if((TileMap.levelIndex == constants[18] || TileMap.levelIndex == constants[23] || TileMap.levelIndex == constants[24]) && Player.healthState == 0 && (stageOne || stageTwo || stageThree || stageFour || stageFive || stageSix)) {
         stageOne = constants[1] != 0;
         stageTwo = constants[1] != 0;
         stageThree = constants[1] != 0;
         stageFour = constants[1] != 0;
         stageFive = constants[1] != 0;
         stageSix = constants[1] != 0;
         // Also sends the task back to the first stage level through this.app.
         this.app = constants[18];
      }

      if(stageOne || stageTwo || stageThree) {
         if(stageOne && !stageTwo && !stageThree) {
            if(TileMap.levelIndex != constants[23]) {
               switchLevel(constants[23], constants[20], constants[19], constants[19]);
               return;
            }

            if(!hasSpecialTarget() && stageFive) {
               stageTwo = constants[0] != 0;
               Scheduler.sleep(250L);
               return;
            }

            if(stageFive || hasSpecialTarget()) {
               if(hasSpecialTarget()) {
                  stageFive = constants[0] != 0;
                  selectNearestTarget();
               }

               return;
            }

            setStatus(constants[26], constants[19]);
         } else if(stageOne && stageTwo && !stageThree) {
            if(TileMap.levelIndex != constants[24]) {
               switchLevel(constants[24], constants[20], constants[19], constants[19]);
               return;
            }

            if(stageSix && !hasSpecialTarget()) {
               stageThree = constants[0] != 0;
               Scheduler.sleep(250L);
               return;
            }

            if(stageSix || hasSpecialTarget()) {
               if(hasSpecialTarget()) {
                  stageSix = constants[0] != 0;
                  selectNearestTarget();
               }

               return;
            }

            // The window is open while the first field equals Settings3.firstCount, or equals
            // firstCount + constants[0] with the second field below Settings3.secondCount.
            if(calendarFirst == Settings3.firstCount || calendarFirst == Settings3.firstCount + constants[0] && calendarSecond < Settings3.secondCount) {
               // Below health state constants[28], only the status is set.
               if(Player.healthState < constants[28]) {
                  setStatus(constants[27], constants[19]);
                  return;
               }

               if(System.currentTimeMillis() - this.lastSyncTime >= 30000L) {
                  Settings2.queueMessage(syncLogMessage);
                  this.lastSyncTime = System.currentTimeMillis();
                  checkSyncWindow();
                  finishRefresh();
               }

               return;
            }

            setStatus(constants[27], constants[19]);
         } else if(stageOne && stageTwo && stageThree) {
            if(TileMap.levelIndex == constants[18] || TileMap.levelIndex == constants[23] || TileMap.levelIndex == constants[24]) {
               if(System.currentTimeMillis() - this.lastSyncTime >= 30000L) {
                  Settings2.queueMessage(syncLogMessage);
                  this.lastSyncTime = System.currentTimeMillis();
                  checkSyncWindow();
                  finishRefresh();
               }

               return;
            }

            // Outside the stage levels, the task returns to the first one.
            switchLevel(constants[18], constants[20], constants[19], constants[19]);
         }

      } else {
         if(TileMap.levelIndex != constants[18]) {
            switchLevel(constants[18], constants[20], constants[19], constants[19]);
            return;
         }

         if(!hasSpecialTarget() && stageFour) {
            stageOne = constants[0] != 0;
            Scheduler.sleep(250L);
            return;
         }

         if(stageFour || hasSpecialTarget()) {
            if(hasSpecialTarget()) {
               stageFour = constants[0] != 0;
               selectNearestTarget();
            }

            return;
         }

         setStatus(constants[25], constants[19]);
      }
   }

   public static void checkSyncWindow() {
      if(opaqueValue != opaqueValue) {
      }

      int calendarFirst = getCalendarField(constants[21]);
      int calendarSecond = getCalendarField(constants[22]);
      // Advances (firstCount, secondCount) by constants[0]. When secondCount + constants[0] equals
      // constants[11], expectedSecond wraps to 0 and the carry goes into expectedFirst, which
      // wraps modulo constants[29].
      int expectedSecond = (Settings3.secondCount + constants[0]) % constants[11];
      int expectedFirst = (Settings3.firstCount + constants[0] + (Settings3.secondCount + constants[0]) / constants[11]) % constants[29];
      // Acts only at the exact expected calendar moment, and only while a sync is pending and no
      // refresh is.
      if(pendingSync && !needsRefresh && calendarFirst == expectedFirst && calendarSecond == expectedSecond) {
         SyncVector selection;
         (selection = new SyncVector()).addElement(Player.getLocalPlayer());
         // Sends an empty list and a list holding only the local player. Then it clears
         // pendingSync and saves, so it fires once per pending request.
         NetworkSender.getInstance().sendSelectionLists(new SyncVector(), selection, constants[30]);
         pendingSync = constants[1] != 0;
         Settings2.save();
      }
   }

   public static void finishRefresh() {
      if(opaqueValue != opaqueValue) {
      }

      // Saves, waits 1000 ms, ticks the Scheduler once, then clears needsRefresh.
      if(needsRefresh && !pendingSync) {
         Settings2.save();
         Scheduler.sleep(1000L);
         Scheduler.tick();
         needsRefresh = constants[1] != 0;
      }
   }

   public static int getCalendarField(int field) {
      if(opaqueValue != opaqueValue) {
      }

      Calendar calendar = Calendar.getInstance();
      // Builds a fresh calendar for the current moment on every call. TimeZone.getTimeZone falls
      // back to GMT for an ID it does not recognise.
      calendar.setTimeZone(TimeZone.getTimeZone(timeZoneId));
      return calendar.get(field);
   }

   public static boolean isLevelBonus() {
      if(opaqueValue != opaqueValue) {
      }

      if(!Settings3.optionThreeEnabled) {
         return constants[1] != 0;
      } else {
         int level = Player.getLocalPlayer().level;
         // Bonus levels are the span from constants[2] through constants[6], which covers the
         // first two bands and any gap between them, plus the band constants[14]..constants[15].
         if(level >= constants[2] && level <= constants[6]) {
            return constants[0] != 0;
         } else {
            return level >= constants[14] && level <= constants[15]?constants[0] != 0:constants[1] != 0;
         }
      }
   }

   @Override
   public String toString() {
      if(opaqueValue != opaqueValue) {
      }

      // getLevelCode needs a local player, so this call does too.
      return new StringBuilder(labelPrefix).append(getLevelCode()).toString();
   }

   private boolean checkInitState() {
      if(opaqueValue != opaqueValue) {
      }

      // needsInit is cleared on the first call whatever the outcome, so at most one tick is
      // consumed per requestInit.
      if(!this.needsInit) {
         return constants[1] != 0;
      } else {
         this.needsInit = constants[1] != 0;
         // The selection is reset, and the tick consumed, only when the current level is neither
         // blocked nor a town map.
         if(!TileMap.isBlocked(TileMap.levelIndex) && !TileMap.isTownMap(TileMap.levelIndex)) {
            BaseTask.resetSelection();
            return constants[0] != 0;
         } else {
            return constants[1] != 0;
         }
      }
   }

   public final void requestInit() {
      if(opaqueValue != opaqueValue) {
      }

      this.needsInit = constants[0] != 0;
   }

   @Override
   protected void onTick() {
      if(opaqueValue != opaqueValue) {
      }

      if(Settings2.clearFlag) {
         BaseTask.clearTargets();
      }

      if(isPlayerBlocked(Player.getLocalPlayer())) {
         this.setPaused(constants[1] != 0);
      } else if(!this.checkInitState()) {
         // With option three off, any peers beyond constants[0] trigger a quit before the stage
         // logic runs.
         if(!Settings3.optionThreeEnabled && World.peers.size() > constants[0]) {
            NetworkSender.getInstance().sendQuit();
         }

         if(getLevelBucket() == constants[18]) {
            if(enabled) {
               this.updateStagePhases();
            } else {
               this.runRetryLoop();
            }
         } else if(TileMap.levelIndex == this.app) {
            setStatus(constants[19], constants[19]);
         } else {
            switchLevel(this.app, this.targetArea, constants[19], constants[19]);
         }
      }
   }

   public void start() {
      if(opaqueValue != opaqueValue) {
      }

      // Resets the BaseTask state first, then reloads the target level, key flag and area from the
      // current level bucket.
      super.reset();
      this.app = getLevelBucket();
      this.clock = TileMap.isGameKey(getLevelBucket());
      this.targetArea = constants[20];
      enabled = constants[1] != 0;
      this.startTime = System.currentTimeMillis();
      stageOne = constants[1] != 0;
      stageTwo = constants[1] != 0;
      stageThree = constants[1] != 0;
      stageFour = constants[1] != 0;
      stageFive = constants[1] != 0;
      stageSix = constants[1] != 0;
      if(resetRequested) {
         resetRequested = constants[1] != 0;
      }

      // Makes the first tick after start go through checkInitState.
      this.requestInit();
   }
    public static void selectTarget(Mob arg0) {
        // Does nothing: no field of the package holds a chosen mob.
    }
}
