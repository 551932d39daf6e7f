/*
 * Runs a patrol as a phase machine shaped like the hunt task, with the same departure,
 * depth-request and 30 s timeout steps. It adds two behaviours. While waiting at the configured
 * location, it stands on the anchor unit (id numbers[0]) and requests units whose names
 * SettingsForm3.isListed accepts. In the completed phase, after a 59 s wait, it repeatedly acts on
 * Task.target for the first listed unit. The static departed and returned flags are shared by all
 * instances, while the timers are kept per instance.
 */
package game14;

public final class PatrolTask extends Task {

   private long lastListedRequestTime;
   private long lastRequestTime = 0L;
   private long lastApproachTime;
   private static String numbersText;
   private static int[] numbers;
   /**
    * Shared with every instance; together with departed, this selects the phase, just as it does
    * in the hunt task.
    */
   private static boolean returned;
   private static boolean departed;
   /**
    * Marks when the completed phase began or was last restarted; the 59 s and 300 s waits are
    * measured from it.
    */
   private long waitStartTime;
   private long departTime;
   private static String displayName;

   static {
      PatrolTask.initStrings();
      PatrolTask.initNumbers();
      PatrolTask.departed = numbers[0] != 0;
      PatrolTask.returned = numbers[0] != 0;
   }

   @Override
   public final void reset() {
      // Unlike the hunt task, this reset clears only the shared phase flags and leaves the timers
      // untouched.
      super.reset();
      PatrolTask.departed = numbers[0] != 0;
      PatrolTask.returned = numbers[0] != 0;
   }

   // Packs every four characters of numbersText into one int.
   private static void initNumbers() {
      String text = PatrolTask.numbersText;
      int count = text.length() >> 2;
      PatrolTask.numbers = new int[count];
      int index = 0;
      while (index < count) {
         // Same packing as in the hunt task: four characters, high byte first, form one int.
         PatrolTask.numbers[index] = text.charAt(index << 2) << 24 | text.charAt((index << 2) + 1) << 16 | text.charAt((index << 2) + 2) << 8 | text.charAt((index << 2) + 3);
         ++index;
      }
   }

   @Override
   protected final void update() {
      if (this.isFinished()) {
         if (TileMap.animState != PatrolTask.numbers[1]) {
            this.changeState(PatrolTask.numbers[2] != 0);
            return;
         }
      } else if (!PatrolTask.departed && !PatrolTask.returned) {
         if (TileMap.animState == PatrolTask.numbers[3]) {
            PatrolTask.departed = PatrolTask.numbers[2] != 0;
            PatrolTask.returned = PatrolTask.numbers[0] != 0;
            this.departTime = System.currentTimeMillis();
         } else if (TileMap.animState == SettingsForm3.limitA && TileMap.colorMode == SettingsForm3.limitB) {
            Unit anchor;
            if ((anchor = World.findUnitById(PatrolTask.numbers[0])) != null && Unit.getInstance().posX == anchor.posX && Unit.getInstance().posY == anchor.posY) {
               // The scan starts at index numbers[0] and handles at most one listed unit per
               // update, with at least 5000 ms between name requests.
               for (int i = PatrolTask.numbers[0]; i < World.units.size(); ++i) {
                  Unit unit;
                  if (SettingsForm3.isListed((unit = (Unit) World.units.elementAt(i)).name) && System.currentTimeMillis() - this.lastListedRequestTime >= 5000L) {
                     ServerSender.getInstance().sendShortAndStringB((short) PatrolTask.numbers[4], unit.name);
                     GameScreen.clearPressedKeys();
                     this.lastListedRequestTime = System.currentTimeMillis();
                     break;
                  }
               }
            } else {
               // When the anchor unit is missing, the task skips the move and only sleeps, so it
               // retries on the next update.
               if (anchor != null) {
                  Unit.moveTo(anchor.posX, anchor.posY);
               }
               RuntimeState.sleepQuietly(1000L);
            }
         } else {
            if (TileMap.animState != PatrolTask.numbers[1] && TileMap.animState != PatrolTask.numbers[5] && TileMap.animState != PatrolTask.numbers[6]) {
               this.navigate(SettingsForm3.limitA, SettingsForm3.limitB, PatrolTask.numbers[7], PatrolTask.numbers[7]);
               return;
            }
            RuntimeState.sleepQuietly(1000L);
            this.clearPath();
         }
      } else if (PatrolTask.departed && !PatrolTask.returned) {
         if (TileMap.animState == PatrolTask.numbers[1]) {
            PatrolTask.departed = PatrolTask.numbers[2] != 0;
            PatrolTask.returned = PatrolTask.numbers[2] != 0;
            // Entering the completed phase starts the wait timer that the completed branch checks.
            this.waitStartTime = System.currentTimeMillis();
         } else if (TileMap.animState == PatrolTask.numbers[3]) {
            Unit unit;
            if ((unit = World.findUnitById(PatrolTask.numbers[0])) != null && Unit.getInstance().posX == unit.posX && Unit.getInstance().posY == unit.posY) {
               // The throttle is 3000 ms here, and with the sleep and the later stamp, sends end
               // up at least 6000 ms apart.
               if (System.currentTimeMillis() - this.lastRequestTime >= 3000L) {
                  ServerSender.getInstance().sendShortAndStringB((short) PatrolTask.numbers[8], String.valueOf(SettingsForm3.depth));
                  GameScreen.clearPressedKeys();
                  RuntimeState.sleepQuietly(3000L);
                  this.lastRequestTime = System.currentTimeMillis();
               }
            } else {
               if (unit != null) {
                  Unit.moveTo(unit.posX, unit.posY);
               }
               RuntimeState.sleepQuietly(1000L);
               this.lastRequestTime = System.currentTimeMillis();
            }
         } else if (System.currentTimeMillis() - this.departTime > 30000L) {
            PatrolTask.departed = PatrolTask.numbers[0] != 0;
            PatrolTask.returned = PatrolTask.numbers[0] != 0;
         }
      } else if (PatrolTask.departed && PatrolTask.returned) {
         // Leaving state numbers[1] resets the machine and restarts the wait timer, followed by a
         // 2000 ms pause.
         if (TileMap.animState != PatrolTask.numbers[1]) {
            PatrolTask.departed = PatrolTask.numbers[0] != 0;
            PatrolTask.returned = PatrolTask.numbers[0] != 0;
            this.waitStartTime = System.currentTimeMillis();
            RuntimeState.sleepQuietly(2000L);
         } else if (System.currentTimeMillis() - this.waitStartTime >= 59000L) {
            Unit targetUnit = null;
            // Picks the first unit, from index numbers[0] on, whose name is listed.
            for (int i = PatrolTask.numbers[0]; i < World.units.size(); ++i) {
               Unit candidateUnit;
               if (SettingsForm3.isListed((candidateUnit = (Unit) World.units.elementAt(i)).name)) {
                  targetUnit = candidateUnit;
                  break;
               }
            }
            // With no listed unit present, the task keeps waiting; only after 300 s since
            // waitStartTime does it reset the phase.
            if (targetUnit == null) {
               if (System.currentTimeMillis() - this.waitStartTime > 300000L) {
                  PatrolTask.departed = PatrolTask.numbers[0] != 0;
                  PatrolTask.returned = PatrolTask.numbers[0] != 0;
                  this.waitStartTime = System.currentTimeMillis();
                  RuntimeState.sleepQuietly(2000L);
               }
            } else {
               // Acts only when a shared target exists and the chosen unit's health is above zero.
               if (Task.target != null && targetUnit.health > 0) {
                  RenderObject target;
                  Unit self = Unit.getInstance();
                  if ((target = Task.target).owner.visible == PatrolTask.numbers[4]) {
                     ServerSender.getInstance().sendShortP(target.owner.unitId);
                     ServerSender.getInstance().sendSimpleHo();
                  } else {
                     // Approaches at most once per 1500 ms, and only when the unit lies outside
                     // the reach built from the target's origin fields plus the margin numbers[9]
                     // on either axis.
                     if ((target.owner.visible == PatrolTask.numbers[2] || target.owner.visible == PatrolTask.numbers[8])
                           && (Trig.absolute(self.posX - targetUnit.posX) > target.originY + PatrolTask.numbers[9]
                           || Trig.absolute(self.posY - targetUnit.posY) > target.originX + PatrolTask.numbers[9])
                           && System.currentTimeMillis() - this.lastApproachTime > 1500L) {
                        this.approach(targetUnit, 50L);
                        this.lastApproachTime = System.currentTimeMillis();
                     }
                     // The selection lists are rebuilt so that sendMixedLists carries no ids and
                     // exactly one unit, the chosen one.
                     Task.selectedIds.removeAllElements();
                     Task.selectedUnits.removeAllElements();
                     Task.selectedUnits.addElement(targetUnit);
                     ServerSender.getInstance().sendShortP(target.owner.unitId);
                     ServerSender.getInstance().sendMixedLists(Task.selectedIds, Task.selectedUnits, PatrolTask.numbers[4]);
                  }
                  // A new flash starts only after the previous one's flashDuration plus 50 ms has
                  // elapsed.
                  if (System.currentTimeMillis() - target.nextFlashTime >= target.flashDuration + 50L) {
                     target.nextFlashTime = System.currentTimeMillis();
                     target.isFlashing = PatrolTask.numbers[2] != 0;
                     // When skipRender is set, the flag is still updated but the sprite binding is
                     // skipped.
                     if (!Settings2.skipRender) {
                        self.bindTo(World.spriteArray[target.owner.unitId], PatrolTask.numbers[0]);
                     }
                  }
                  // lastCheckTime is inherited from Task and is refreshed on each update that acts
                  // on the target.
                  this.lastCheckTime = System.currentTimeMillis();
               }
            }
         }
      }
   }

   private static void initStrings() {
      PatrolTask.displayName = PatrolTask.decode(new byte[]{});
      PatrolTask.numbersText = PatrolTask.decode(new byte[]{});
   }

   // The last two bytes hold a checksum of the decoded text; on mismatch an empty string is returned.
   private static String decode(byte[] data) {
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = {};
      for (int index = 0; index < length; index++) {
         // Each byte is XORed with the low byte of index*13 and with key[(index*7+3) & 15], and
         // then key[index & 15] is subtracted modulo 256, so the key is read with a cycle of 16.
         decoded[index] = (byte) ((data[index] & 0xff ^ index * 13 & 0xff ^ key[index * 7 + 3 & 0xf] & 0xff) - (key[index & 0xf] & 0xff) & 0xff);
      }
      int checksum = 0;
      for (int index = 0; index < length; index++) {
         checksum = checksum * 31 + (decoded[index] & 0xff) & 0xffff;
      }
      if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
         return "";
      }
      try {
         // The bytes are read as UTF-8; a failure here returns the same empty string as a checksum
         // mismatch does.
         return new String(decoded, 0, length, "UTF-8");
      } catch (Exception e) {
         return "";
      }
   }

   @Override
   public final String toString() {
      // Returns the decoded display name, which is empty whenever its checksum did not match.
      return PatrolTask.displayName;
   }
}
