/*
 * Runs a task that keeps the player at a saved cell and position and, once there, sends nearby
 * units that pass a set of filters to PacketSender. It first navigates to the cell, walks to the
 * stored coordinates or adopts the current ones, and then scans World.units. The static
 * lastRunTime limits sends to one per 300 ms.
 */
package game16;

public class LootCollector extends BaseTask {
   private static int[] constants;
   private static String textValue;
   private static long lastRunTime = 0L;
   private static String encodedConstants;
   private static int opaqueFlag = 0;

   @Override
   public String toString() {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      return textValue;
   }

   /**
    * Copies the saved cell, a frame value and the stored x/y from OptionsForm4 into base-class
    * fields; tick compares the first two but reads the position from OptionsForm4 directly.
    */
   public void resetTarget() {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      super.reset();
      this.savedCell = OptionsForm4.depth;
      this.defaultFrame = OptionsForm4.height;
      this.colorTable = OptionsForm4.count;
      this.phaseT = OptionsForm4.limit;
   }

   private void collectNearbyLoot() {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      // lastRunTime is static, so the 300 ms throttle is shared by every instance.
      if(System.currentTimeMillis() - lastRunTime < 300L) {
         return;
      }

      // The limit comes from the focus if one is set, otherwise from constants[0].
      int maxTargets = this.focus != null?this.focus.targetLimit:constants[0];
      SyncVector targets = new SyncVector();
      Unit self = Unit.getInstance();

      for(int index = constants[2]; index < World.units.size() && targets.size() < maxTargets; ++index) {
         Unit unit;
         // A unit qualifies when it is not the player, has health, is not in one of three excluded
         // action states, belongs to faction constants[6], lies within constants[7] on both axes,
         // and is neither ignored nor in the shortcut list.
         if((unit = (Unit)World.units.elementAt(index)) != null && unit.entityId != self.entityId && unit.health > 0 && unit.actionState != constants[3] && unit.actionState != constants[4] && unit.actionState != constants[5] && unit.faction == constants[6] && Math.abs(self.posX - unit.posX) <= constants[7] && Math.abs(self.posY - unit.posY) <= constants[7] && !Analytics.isIgnored(unit.name) && !ShortcutListMenu.containsItem(unit.name)) {
            targets.addElement(unit);
         }
      }

      if(targets.size() > 0) {
         // The timestamp is updated only when something is sent, so an empty scan is retried on
         // the next tick.
         PacketSender.getInstance().sendUnitsAndCards(new SyncVector(), targets, constants[8]);
         lastRunTime = System.currentTimeMillis();
      }
   }

   @Override
   protected void tick() {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      if(this.isFinished(Unit.getInstance())) {
         this.complete(constants[0] != 0);
      } else if(GameData2.currentCell == this.savedCell && GameData2.flagByte == this.defaultFrame) {
         if(Unit.getInstance().posX == OptionsForm4.count && Unit.getInstance().posY == OptionsForm4.limit) {
            this.collectNearbyLoot();
            Analytics.refresh();
         } else {
            // If either stored coordinate equals constants[1], the current position is adopted as
            // the spot instead of moving.
            if(OptionsForm4.count != constants[1] && OptionsForm4.limit != constants[1]) {
               Unit.moveTo(OptionsForm4.count, OptionsForm4.limit);
            } else {
               OptionsForm4.count = Unit.getInstance().posX;
               OptionsForm4.limit = Unit.getInstance().posY;
            }

            // Pauses 500 ms between movement attempts.
            SessionManager.sleepFor(500L);
         }
      } else {
         // Wrong cell, so navigate to the saved one first.
         this.navigateTo(this.savedCell, this.defaultFrame, constants[1], constants[1]);
      }
   }

   // Unpacks four chars of the encoded string into each int constant.
   private static void initConstants() {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      String encoded = encodedConstants;
      int count = encoded.length() / 4;
      LootCollector.constants = new int[count];

      for(int index = 0; index < count; ++index) {
         LootCollector.constants[index] = encoded.charAt(index * 4) << 24 | encoded.charAt(index * 4 + 1) << 16 | encoded.charAt(index * 4 + 2) << 8 | encoded.charAt(index * 4 + 3);
      }

   }

   // Decodes the payload and checks it against the trailing two-byte checksum.
   private static String decodeString(byte[] data) {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      int index;
      for(index = 0; index < length; ++index) {
         decoded[index] = (byte)(((data[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255)) & 'ÿ');
      }

      int checksum = 0;

      for(index = 0; index < length; ++index) {
         checksum = checksum * 31 + (decoded[index] & 255) & '\uffff';
      }

      if(checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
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
      // Strings are decoded first because initConstants parses encodedConstants.
      initStrings();
      initConstants();
   }

   private static void initStrings() {
      if(opaqueFlag != opaqueFlag) {
         ;
      }

      // This text is what toString returns.
      textValue = decodeString(new byte[]{});
      encodedConstants = decodeString(new byte[]{});
   }
}
