/*
 * Automates a quest sequence one action per call of step(), which reads the current code and row
 * from MenuCursor and handles the stop, blocked, no-quest and final-step cases before handing off
 * to dispatch. dispatch branches on player.stage, then on player.quest.step. Each branch either
 * picks and confirms a menu entry through MenuCursor, Commands and Keys, or walks toward a target
 * with moveTo until TileMap.animFlag matches and then sets a mode and interacts. All strings and
 * the int table constants come from encoded byte arrays in the static initializer, and every
 * numeric choice below is an index into that table.
 */
package game3;

public class Dispatcher extends Selection {

   // Decodes an encoded string; returns "" when the trailing checksum does not match.
   private static String decodeString(byte[] data) {
      // The last two bytes of the input hold the checksum, so only the bytes before them are
      // decoded.
      int len = data.length - 2;
      byte[] plain = new byte[len];
      byte[] key = new byte[]{};
      for (int i = 0; i < len; i++) {
         // Each byte is XORed with a position mask (i * 13, low 8 bits) and with the key byte at
         // (i * 7 + 3) mod 16, then the key byte at i mod 16 is subtracted; for i = 2 the mask is
         // 26 and the key indexes are 1 and 2, and the byte cast keeps the low 8 bits.
         plain[i] = (byte)(((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[((i * 7) + 3) & 15] & 0xFF)) - (key[i & 15] & 0xFF));
      }
      int crc = 0;
      for (int i = 0; i < len; i++) {
         // Rolling hash over the decoded bytes, kept to 16 bits so it fits the two stored checksum
         // bytes.
         crc = ((crc * 31) + (plain[i] & 0xFF)) & 0xFFFF;
      }
      // The stored checksum is big-endian: the first of the two trailing bytes is the high byte.
      int stored = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
      if (crc != stored) {
         return "";
      }
      try {
         return new String(plain, 0, len, "UTF-8");
      } catch (Exception e) {
         return "";
      }
   }


   /**
    * Cell text that the grid searches in stages 0 and 8 look for in the first searched column.
    */
   private static String targetKey;
   /**
    * Shown to the user when isReady reports true, just before the active task is cleared.
    */
   private static String errorMessage;
   /**
    * Returned by toString as the display text of this entry.
    */
   private static String description;
   /**
    * Source text that initConstants splits into the int table; it is only read during class
    * initialization.
    */
   private static String Data;


   /**
    * Lookup table filled by initConstants; stage, step, menu-index, target and mode values are all
    * read from it by position.
    */
   private static int[] constants;




   /**
    * Calls the inherited reset when an instance is created.
    */
   public Dispatcher() { super.reset(); }

   static {
      // Order matters: initConstants reads Data, which initStrings sets, so running them the other
      // way round would read a null string.
      initStrings();
      initConstants();
   }

   /**
    * Called by step only when a quest exists and its step is not the last one; each call does at
    * most one action and returns, so progress comes from step being called again. A step value
    * with no matching branch reaches break and does nothing.
    */
   public void dispatch(Creature player, int code, byte row) {
      switch (player.stage) {
         case 0: {
            // The row from MenuCursor picks the grid; the scan starts at index constants[2] and
            // checks column constants[2] of each cell row for targetKey, selecting and confirming
            // only the first match and doing nothing if none matches.
            Grid grid = GridRegistry.grids[row];
            for (int i = constants[2]; i < grid.cells.length; i++) {
               if (grid.cells[i][constants[2]].equals(targetKey)) {
                  MenuCursor.select(row, i, constants[2]);
                  Keys.pressConfirm();
                  break;
               }
            }
            break;
         }
         case 1: {
            // Each quest step maps to one menu choice; only the second argument of choose changes
            // between steps, and some steps also place the cursor first.
            if (player.quest.step == 0) {
               MenuCursor.select(row, constants[2], constants[2]);
               Commands.getInstance().choose(row, constants[1], constants[3]);
               Keys.pressConfirm();
               return;
            } else if (player.quest.step == constants[1]) {
               Commands.getInstance().choose(row, constants[2], constants[3]);
               Keys.pressConfirm();
               return;
            } else if (player.quest.step == constants[4]) {
               Commands.getInstance().choose(row, constants[1], constants[3]);
               Keys.pressConfirm();
               return;
            } else if (player.quest.step == constants[5]) {
               Commands.getInstance().choose(row, constants[4], constants[3]);
               Keys.pressConfirm();
               return;
            } else if (player.quest.step == constants[6]) {
               Commands.getInstance().choose(row, constants[2], constants[3]);
               Keys.pressConfirm();
               return;
            }
            break;
         }
         case 2: {
            if (player.quest.step == 0) {
               // Selects the first unit whose template type is constants[7]; confirm is pressed
               // even when no unit matches.
               for (int i = constants[2]; i < player.units.length; i++) {
                  Unit2 unit2 = player.units[i];
                  if (unit2 != null && unit2.template.typeId == constants[7]) {
                     Commands.getInstance().selectUnit(unit2.uid);
                     break;
                  }
               }
               Keys.pressConfirm();
               return;
            } else if (player.quest.step == constants[1]) {
               // Move-then-act pattern: while TileMap.animFlag differs from the target, moveTo is
               // issued and the call returns, so the interaction happens on a later call once the
               // flag equals the target.
               if (TileMap.animFlag == constants[8]) {
                  setMode(constants[3]);
                  interact(constants[2], constants[1]);
               } else {
                  moveTo(constants[8], constants[3], constants[3], constants[3]);
               }
               return;
            }
            break;
         }
         case 3: {
            if (player.quest.step == 0) {
               // Waits 2000 ms before placing the cursor and performing the command.
               SessionManager.sleep(2000L);
               MenuCursor.select(constants[6], constants[2], constants[2]);
               Commands.getInstance().perform(constants[0], constants[2], constants[5]);
               Keys.pressConfirm();
               return;
            } else if (player.quest.step == constants[1]) {
               for (int i = constants[2]; i < player.units.length; i++) {
                  Unit2 unit2 = player.units[i];
                  // Same unit scan as stage 2, matching template type constants[9] instead.
                  if (unit2 != null && unit2.template.typeId == constants[9]) {
                     Commands.getInstance().selectUnit(unit2.uid);
                     break;
                  }
               }
               Keys.pressConfirm();
               return;
            } else if (player.quest.step == constants[4]) {
               if (TileMap.animFlag == constants[9]) {
                  setMode(constants[3]);
                  interact(constants[1], constants[1]);
               } else {
                  moveTo(constants[9], constants[3], constants[3], constants[3]);
               }
               return;
            } else if (player.quest.step == constants[5]) {
               if (TileMap.animFlag == constants[9]) {
                  setMode(constants[3]);
                  interact(constants[4], constants[1]);
               } else {
                  moveTo(constants[9], constants[3], constants[3], constants[3]);
               }
               return;
            }
            break;
         }
         case 4: {
            if (player.quest.step == 0) {
               if (TileMap.animFlag == constants[10]) {
                  setMode(constants[3]);
                  interact(constants[3], constants[1]);
               } else {
                  moveTo(constants[10], constants[3], constants[3], constants[3]);
               }
               return;
            } else if (player.quest.step == constants[1]) {
               if (TileMap.animFlag == constants[10]) {
                  // Unlike step 0, this step sets mode constants[11] before interacting at the
                  // same target constants[10].
                  setMode(constants[11]);
                  interact(constants[5], constants[1]);
               } else {
                  moveTo(constants[10], constants[3], constants[3], constants[3]);
               }
               return;
            } else if (player.quest.step == constants[4]) {
               if (TileMap.animFlag == constants[9]) {
                  setMode(constants[12]);
                  interact(constants[6], constants[1]);
               } else {
                  moveTo(constants[9], constants[3], constants[3], constants[3]);
               }
               return;
            }
            break;
         }
         case 5: {
            if (player.quest.step == 0) {
               if (TileMap.animFlag == constants[13]) {
                  setMode(constants[3]);
                  interact(constants[5], constants[1]);
               } else {
                  moveTo(constants[13], constants[3], constants[3], constants[3]);
               }
               return;
            } else if (player.quest.step == constants[1]) {
               if (TileMap.animFlag == constants[13]) {
                  setMode(constants[14]);
                  interact(constants[15], constants[1]);
               } else {
                  moveTo(constants[13], constants[3], constants[3], constants[3]);
               }
               return;
            }
            break;
         }
         case 6: {
            if (player.quest.step == 0) {
               if (TileMap.animFlag == constants[16]) {
                  setMode(constants[3]);
                  interact(constants[3], constants[1]);
               } else {
                  moveTo(constants[16], constants[3], constants[3], constants[3]);
               }
               return;
            } else if (player.quest.step == constants[1]) {
               // Steps 1 to 3 of stage 6 only walk to a target and pause 500 ms; no interaction or
               // menu choice follows.
               moveTo(constants[4], constants[17], constants[3], constants[3]);
               SessionManager.sleep(500L);
               return;
            } else if (player.quest.step == constants[4]) {
               moveTo(constants[18], constants[17], constants[3], constants[3]);
               SessionManager.sleep(500L);
               return;
            } else if (player.quest.step == constants[5]) {
               moveTo(constants[16], constants[17], constants[3], constants[3]);
               SessionManager.sleep(500L);
               return;
            }
            break;
         }
         case 7: {
            if (player.quest.step == 0) {
               if (TileMap.animFlag == constants[18]) {
                  setMode(constants[3]);
                  interact(constants[3], constants[1]);
               } else {
                  moveTo(constants[18], constants[3], constants[3], constants[3]);
               }
               return;
            } else if (player.quest.step == constants[1]) {
               // Walks toward code and then selects and confirms in the same call, without waiting
               // for arrival as the other branches do.
               moveTo(code, constants[17], constants[3], constants[3]);
               MenuCursor.select(row, constants[2], constants[2]);
               Commands.getInstance().choose(row, constants[1], constants[3]);
               Keys.pressConfirm();
               return;
            } else if (player.quest.step == constants[4]) {
               Commands.getInstance().choose(row, constants[2], constants[3]);
               Keys.pressConfirm();
               return;
            } else if (player.quest.step == constants[5]) {
               Commands.getInstance().choose(row, constants[1], constants[3]);
               Keys.pressConfirm();
               return;
            } else if (player.quest.step == constants[6]) {
               Commands.getInstance().choose(row, constants[1], constants[3]);
               Keys.pressConfirm();
               return;
            } else if (player.quest.step == constants[19]) {
               Commands.getInstance().choose(row, constants[4], constants[3]);
               Keys.pressConfirm();
               return;
            } else if (player.quest.step == constants[20]) {
               MenuCursor.select(row, constants[2], constants[2]);
               Commands.getInstance().choose(row, constants[4], constants[3]);
               Keys.pressConfirm();
               return;
            } else if (player.quest.step == constants[21]) {
               Commands.getInstance().choose(row, constants[2], constants[3]);
               Keys.pressConfirm();
               return;
            } else if (player.quest.step == constants[22]) {
               Commands.getInstance().choose(row, constants[4], constants[3]);
               Keys.pressConfirm();
               return;
            } else if (player.quest.step == constants[0]) {
               Commands.getInstance().choose(row, constants[4], constants[3]);
               Keys.pressConfirm();
               return;
            } else if (player.quest.step == constants[23]) {
               Commands.getInstance().choose(row, constants[1], constants[3]);
               Keys.pressConfirm();
               return;
            } else if (player.quest.step == constants[24]) {
               MenuCursor.select(row, constants[2], constants[2]);
               Commands.getInstance().choose(row, constants[2], constants[3]);
               Keys.pressConfirm();
               return;
            } else if (player.quest.step == constants[25]) {
               Commands.getInstance().choose(row, constants[1], constants[3]);
               Keys.pressConfirm();
               return;
            } else if (player.quest.step == constants[26]) {
               Commands.getInstance().choose(row, constants[4], constants[3]);
               Keys.pressConfirm();
               return;
            } else if (player.quest.step == constants[27]) {
               Commands.getInstance().choose(row, constants[4], constants[3]);
               Keys.pressConfirm();
               return;
            } else if (player.quest.step == constants[28]) {
               Commands.getInstance().choose(row, constants[1], constants[3]);
               Keys.pressConfirm();
               return;
            }
            break;
         }
         case 8: {
            if (player.quest.step == 0) {
               if (TileMap.animFlag == constants[16]) {
                  setMode(constants[3]);
                  interact(constants[3], constants[1]);
               } else {
                  moveTo(constants[16], constants[3], constants[3], constants[3]);
               }
               return;
            } else {
               // Every step after 0 takes this path: it walks toward code, clears the cursor row,
               // runs the same targetKey search as stage 0 and waits 1000 ms after confirming.
               moveTo(code, constants[17], constants[3], constants[3]);
               MenuCursor.clear(row);
               Grid grid = GridRegistry.grids[row];
               for (int i = constants[2]; i < grid.cells.length; i++) {
                  if (grid.cells[i][constants[2]].equals(targetKey)) {
                     MenuCursor.select(row, i, constants[2]);
                     Keys.pressConfirm();
                     SessionManager.sleep(1000L);
                     break;
                  }
               }
               break;
            }
         }
      }
   }

   @Override
   public String toString() {
      return description;
   }

   @Override
   protected void step() {
      // A true result from isReady ends the task: the message is shown and Settings.activeTask is
      // cleared so no later call runs.
      Creature player = Creature.getInstance();
      if (isReady(player)) {
         Settings.showMessage(errorMessage);
         Settings.activeTask = null;
         return;
      }

      byte code = MenuCursor.getCode();
      byte row = MenuCursor.getRow();

      // When blocked, finish is called with the boolean constants[2] != 0 and nothing else runs
      // this call.
      if (isBlocked(player)) {
         finish(constants[2] != 0);
         return;
      }

      // Without a quest the player first walks to the position given by code; once
      // TileMap.animFlag equals code, the first entry of the row is chosen and confirmed and
      // defaultFrame is set.
      if (player.quest == null) {
         if (TileMap.animFlag != code) {
            moveTo(code, constants[17], constants[3], constants[3]);
            return;
         }
         MenuCursor.select(row, constants[2], constants[2]);
         Commands.getInstance().choose(row, constants[2], constants[3]);
         Keys.pressConfirm();
         defaultFrame = constants[3];
         return;
      }

      // The last step (index steps.length - constants[1] or beyond) is handled like the no-quest
      // case, so dispatch never sees it.
      if (player.quest.step >= player.quest.steps.length - constants[1]) {
         if (TileMap.animFlag != code) {
            moveTo(code, constants[17], constants[3], constants[3]);
            return;
         }
         MenuCursor.select(row, constants[2], constants[2]);
         Commands.getInstance().choose(row, constants[2], constants[3]);
         Keys.pressConfirm();
         defaultFrame = constants[3];
         return;
      }

      dispatch(player, code, row);
   }

   /**
    * Returns constants[1] != 0 once the stage reaches constants[0], otherwise constants[2] != 0;
    * the outcome depends only on these table values and the stage.
    */
   public boolean isReady(Creature player) {
      if (player.stage >= constants[0]) {
         return constants[1] != 0;
      }
      return constants[2] != 0;
   }

   private static void initStrings() {
      targetKey = decodeString(new byte[]{});
      errorMessage = decodeString(new byte[]{});
      description = decodeString(new byte[]{});
      Data = decodeString(new byte[]{});
   }

   // Packs every four characters of Data into one int.
   private static void initConstants() {
      // Each int takes four characters, the first in the top byte; characters with codes 0, 0, 1,
      // 2 give 0x00000102 = 258. Leftover characters past a multiple of four are ignored, so a
      // 10-character string gives two ints.
      String src = Data;
      int n = src.length() / 4;
      constants = new int[n];
      for (int i = 0; i < n; i++) {
         constants[i] = (src.charAt(i * 4) << 24)
                      | (src.charAt(i * 4 + 1) << 16)
                      | (src.charAt(i * 4 + 2) << 8)
                      |  src.charAt(i * 4 + 3);
      }
   }

}
