/*
 * Drives one step of a multi-stage routine for the local player each time execute runs, as a
 * subclass of ActionBase. If canAct is true, execute passes the message string to Navigator2 and
 * clears its spriteSheet. Otherwise it reads a target state and index from World, and it either
 * moves toward that state, sends a three-parameter packet, or hands off to dispatch. dispatch
 * branches first on the unit's state and then on its emoteSet.index. Each branch either sends
 * packets through PacketSender and waits on WaitGate, or queues and runs an attachment once
 * TileMap.animState equals an expected code. Every constant comes from the static codes array,
 * which is built from decoded strings, so string decoding must finish before codes are packed.
 */
package game15;

public class ActionHandler extends ActionBase {
   private static String matchKey;
   private static String message;
   private static int guard;
   /**
    * Integer constants used by every method. Each entry is four characters of codeTable packed
    * high to low, filled once by initCodes.
    */
   private static int[] codes;
   private static String codeTable;
   private static String label;

   static {
      // initCodes reads codeTable, so the strings must be decoded first; swapping these two calls
      // would leave codeTable null when initCodes runs.
      initStrings();
      initCodes();
   }

   public ActionHandler() {
      // A new handler starts from whatever state ActionBase.reset sets.
      super.reset();
   }

   /**
    * Performs one step chosen by the unit's state (outer switch) and its emoteSet.index (inner
    * checks). Each handled case returns after acting, and an unmatched index breaks out, doing
    * nothing this call. execute calls this only when emoteSet is non-null and its index is below
    * the bound checked there.
    */
   public void dispatch(Unit n, int targetState, byte targetIndex) {
      if (guard != guard) {
      }

      switch (n.state) {
         case 0:
            // Scans the target tile type's frame rows, starting at row codes[2], for one whose
            // entry in column codes[2] equals matchKey, and selects only the first match; with no
            // match nothing is selected or sent.
            TileType t = AnimatedTile.types[targetIndex];

            for (int i = codes[2]; i < t.frames.length; i++) {
               if (t.frames[i][codes[2]].equals(matchKey)) {
                  World.select(targetIndex, i, codes[2]);
                  WaitGate.waitBusyTwoSeconds();
                  return;
               }
            }

            return;
         case 1:
            // Each emote index maps to a fixed second packet parameter; only index 0 also selects
            // the target before sending.
            if (n.emoteSet.index == 0) {
               World.select(targetIndex, codes[2], codes[2]);
               PacketSender.getInstance().sendThreeParams(targetIndex, codes[1], codes[3]);
               WaitGate.waitBusyTwoSeconds();
               return;
            }

            if (n.emoteSet.index == codes[1]) {
               PacketSender.getInstance().sendThreeParams(targetIndex, codes[2], codes[3]);
               WaitGate.waitBusyTwoSeconds();
               return;
            }

            if (n.emoteSet.index == codes[4]) {
               PacketSender.getInstance().sendThreeParams(targetIndex, codes[1], codes[3]);
               WaitGate.waitBusyTwoSeconds();
               return;
            }

            if (n.emoteSet.index == codes[5]) {
               PacketSender.getInstance().sendThreeParams(targetIndex, codes[4], codes[3]);
               WaitGate.waitBusyTwoSeconds();
               return;
            }

            if (n.emoteSet.index == codes[6]) {
               PacketSender.getInstance().sendThreeParams(targetIndex, codes[2], codes[3]);
               WaitGate.waitBusyTwoSeconds();
               return;
            }
            break;
         case 2:
            if (n.emoteSet.index == 0) {
               // Sends the priority of the first non-null slot whose terrain type equals codes[7];
               // the wait still runs when no slot matches.
               for (int i = codes[2]; i < n.slots.length; i++) {
                  MessageItem item;
                  if ((item = n.slots[i]) != null && item.terrain.type == codes[7]) {
                     PacketSender.getInstance().sendOpenInt(item.priority);
                     break;
                  }
               }

               WaitGate.waitBusyTwoSeconds();
               return;
            }

            if (n.emoteSet.index == codes[1]) {
               // Pattern repeated through the later states: when animState already equals the
               // required code, queue a value and run the attachment; otherwise only startAction
               // is called toward that code and no attachment runs this call.
               if (TileMap.animState == codes[8]) {
                  this.queue(codes[3]);
                  this.runAttachment(codes[2], codes[1]);
                  return;
               }

               this.startAction(codes[8], codes[3], codes[3], codes[3]);
               return;
            }
            break;
         case 3:
            if (n.emoteSet.index == 0) {
               // Pauses 2000 ms before selecting, unlike the other branches, which wait only after
               // sending.
               AppController.sleepFor(2000L);
               World.select(codes[6], codes[2], codes[2]);
               PacketSender.getInstance().sendEquipParams(codes[0], codes[2], codes[5]);
               WaitGate.waitBusyTwoSeconds();
               return;
            }

            if (n.emoteSet.index == codes[1]) {
               for (int i = codes[2]; i < n.slots.length; i++) {
                  MessageItem item;
                  if ((item = n.slots[i]) != null && item.terrain.type == codes[9]) {
                     PacketSender.getInstance().sendOpenInt(item.priority);
                     break;
                  }
               }

               WaitGate.waitBusyTwoSeconds();
               return;
            }

            if (n.emoteSet.index == codes[4]) {
               if (TileMap.animState == codes[9]) {
                  this.queue(codes[3]);
                  this.runAttachment(codes[1], codes[1]);
                  return;
               }

               this.startAction(codes[9], codes[3], codes[3], codes[3]);
               return;
            }

            if (n.emoteSet.index == codes[5]) {
               if (TileMap.animState == codes[9]) {
                  this.queue(codes[3]);
                  this.runAttachment(codes[4], codes[1]);
                  return;
               }

               this.startAction(codes[9], codes[3], codes[3], codes[3]);
               return;
            }
            break;
         case 4:
            if (n.emoteSet.index == 0) {
               if (TileMap.animState == codes[10]) {
                  this.queue(codes[3]);
                  this.runAttachment(codes[3], codes[1]);
                  return;
               }

               this.startAction(codes[10], codes[3], codes[3], codes[3]);
               return;
            }

            if (n.emoteSet.index == codes[1]) {
               if (TileMap.animState == codes[10]) {
                  // Same state check as index 0, but it queues codes[11] instead of codes[3] and
                  // runs attachment codes[5].
                  this.queue(codes[11]);
                  this.runAttachment(codes[5], codes[1]);
                  return;
               }

               this.startAction(codes[10], codes[3], codes[3], codes[3]);
               return;
            }

            if (n.emoteSet.index == codes[4]) {
               // Unlike the other two indexes in this state, this one requires animState codes[9]
               // rather than codes[10].
               if (TileMap.animState == codes[9]) {
                  this.queue(codes[12]);
                  this.runAttachment(codes[6], codes[1]);
                  return;
               }

               this.startAction(codes[9], codes[3], codes[3], codes[3]);
               return;
            }
            break;
         case 5:
            if (n.emoteSet.index == 0) {
               if (TileMap.animState == codes[13]) {
                  this.queue(codes[3]);
                  this.runAttachment(codes[5], codes[1]);
                  return;
               }

               this.startAction(codes[13], codes[3], codes[3], codes[3]);
               return;
            }

            if (n.emoteSet.index == codes[1]) {
               if (TileMap.animState == codes[13]) {
                  this.queue(codes[14]);
                  this.runAttachment(codes[15], codes[1]);
                  return;
               }

               this.startAction(codes[13], codes[3], codes[3], codes[3]);
               return;
            }
            break;
         case 6:
            if (n.emoteSet.index == 0) {
               if (TileMap.animState == codes[16]) {
                  this.queue(codes[3]);
                  this.runAttachment(codes[3], codes[1]);
                  return;
               }

               this.startAction(codes[16], codes[3], codes[3], codes[3]);
               return;
            }

            if (n.emoteSet.index == codes[1]) {
               // In this state, indexes codes[1], codes[4] and codes[5] start an action toward a
               // fixed code and then pause 500 ms instead of waiting on WaitGate.
               this.startAction(codes[4], codes[17], codes[3], codes[3]);
               AppController.sleepFor(500L);
               return;
            }

            if (n.emoteSet.index == codes[4]) {
               this.startAction(codes[18], codes[17], codes[3], codes[3]);
               AppController.sleepFor(500L);
               return;
            }

            if (n.emoteSet.index == codes[5]) {
               this.startAction(codes[16], codes[17], codes[3], codes[3]);
               AppController.sleepFor(500L);
               return;
            }
            break;
         case 7:
            if (n.emoteSet.index == 0) {
               if (TileMap.animState == codes[18]) {
                  this.queue(codes[3]);
                  this.runAttachment(codes[3], codes[1]);
                  return;
               }

               this.startAction(codes[18], codes[3], codes[3], codes[3]);
               return;
            }

            if (n.emoteSet.index == codes[1]) {
               // Starts an action toward the caller's targetState before selecting and sending, so
               // this branch both moves and acts in one call.
               this.startAction(targetState, codes[17], codes[3], codes[3]);
               World.select(targetIndex, codes[2], codes[2]);
               PacketSender.getInstance().sendThreeParams(targetIndex, codes[1], codes[3]);
               WaitGate.waitBusyTwoSeconds();
               return;
            }

            if (n.emoteSet.index == codes[4]) {
               PacketSender.getInstance().sendThreeParams(targetIndex, codes[2], codes[3]);
               WaitGate.waitBusyTwoSeconds();
               return;
            }

            if (n.emoteSet.index == codes[5]) {
               PacketSender.getInstance().sendThreeParams(targetIndex, codes[1], codes[3]);
               WaitGate.waitBusyTwoSeconds();
               return;
            }

            // The remaining indexes differ only in the second packet parameter and in whether
            // World.select runs first, which only codes[20] and codes[24] do.
            if (n.emoteSet.index == codes[6]) {
               PacketSender.getInstance().sendThreeParams(targetIndex, codes[1], codes[3]);
               WaitGate.waitBusyTwoSeconds();
               return;
            }

            if (n.emoteSet.index == codes[19]) {
               PacketSender.getInstance().sendThreeParams(targetIndex, codes[4], codes[3]);
               WaitGate.waitBusyTwoSeconds();
               return;
            }

            if (n.emoteSet.index == codes[20]) {
               World.select(targetIndex, codes[2], codes[2]);
               PacketSender.getInstance().sendThreeParams(targetIndex, codes[4], codes[3]);
               WaitGate.waitBusyTwoSeconds();
               return;
            }

            if (n.emoteSet.index == codes[21]) {
               PacketSender.getInstance().sendThreeParams(targetIndex, codes[2], codes[3]);
               WaitGate.waitBusyTwoSeconds();
               return;
            }

            if (n.emoteSet.index == codes[22]) {
               PacketSender.getInstance().sendThreeParams(targetIndex, codes[4], codes[3]);
               WaitGate.waitBusyTwoSeconds();
               return;
            }

            if (n.emoteSet.index == codes[0]) {
               PacketSender.getInstance().sendThreeParams(targetIndex, codes[4], codes[3]);
               WaitGate.waitBusyTwoSeconds();
               return;
            }

            if (n.emoteSet.index == codes[23]) {
               PacketSender.getInstance().sendThreeParams(targetIndex, codes[1], codes[3]);
               WaitGate.waitBusyTwoSeconds();
               return;
            }

            if (n.emoteSet.index == codes[24]) {
               World.select(targetIndex, codes[2], codes[2]);
               PacketSender.getInstance().sendThreeParams(targetIndex, codes[2], codes[3]);
               WaitGate.waitBusyTwoSeconds();
               return;
            }

            if (n.emoteSet.index == codes[25]) {
               PacketSender.getInstance().sendThreeParams(targetIndex, codes[1], codes[3]);
               WaitGate.waitBusyTwoSeconds();
               return;
            }

            if (n.emoteSet.index == codes[26]) {
               PacketSender.getInstance().sendThreeParams(targetIndex, codes[4], codes[3]);
               WaitGate.waitBusyTwoSeconds();
               return;
            }

            if (n.emoteSet.index == codes[27]) {
               PacketSender.getInstance().sendThreeParams(targetIndex, codes[4], codes[3]);
               WaitGate.waitBusyTwoSeconds();
               return;
            }

            if (n.emoteSet.index == codes[28]) {
               PacketSender.getInstance().sendThreeParams(targetIndex, codes[1], codes[3]);
               WaitGate.waitBusyTwoSeconds();
               return;
            }
            break;
         case 8:
            if (n.emoteSet.index == 0) {
               if (TileMap.animState == codes[16]) {
                  this.queue(codes[3]);
                  this.runAttachment(codes[3], codes[1]);
                  return;
               }

               this.startAction(codes[16], codes[3], codes[3], codes[3]);
               return;
            }

            // Any nonzero index moves toward targetState and clears the target's selection. It
            // then reselects the first frame row matching matchKey as in state 0, adding a 1000 ms
            // pause after a match.
            this.startAction(targetState, codes[17], codes[3], codes[3]);
            World.clearSelection(targetIndex);
            TileType tileType = AnimatedTile.types[targetIndex];

            for (int i = codes[2]; i < tileType.frames.length; i++) {
               if (tileType.frames[i][codes[2]].equals(matchKey)) {
                  World.select(targetIndex, i, codes[2]);
                  WaitGate.waitBusyTwoSeconds();
                  AppController.sleepFor(1000L);
                  return;
               }
            }
      }
   }

   // Decodes an obfuscated string; returns an empty string when the trailing checksum does not match.
   private static String decodeString(byte[] data) {
      if (guard != guard) {
      }

      // The last two bytes of data hold a 16-bit checksum, high byte first; the bytes before them
      // are the payload.
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[0];

      for (int i = 0; i < length; i++) {
         // Each payload byte is XORed with i*13 and with one key byte, then another key byte is
         // subtracted, all kept to 8 bits.
         decoded[i] = (byte) ((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255)
               - (key[i & 15] & 255) & 255);
      }

      int checksum = 0;
      for (int i = 0; i < length; i++) {
         // Rolling hash kept to 16 bits; e.g. decoded bytes 1, 2 give 0*31+1 = 1, then 1*31+2 =
         // 33.
         checksum = checksum * 31 + (decoded[i] & 255) & 65535;
      }

      // Rebuilds the stored checksum from the trailer; e.g. trailer bytes 0, 33 give 33, which
      // matches the example above.
      if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            // A charset failure also yields an empty string instead of propagating.
            return "";
         }
      }
   }

   /**
    * The result is whether codes[1] or codes[2] is nonzero, chosen by comparing the unit's state
    * with codes[0]. execute treats true as the branch that only hands message to Navigator2.
    */
   public boolean canAct(Unit unit) {
      if (guard != guard) {
      }

      if (unit.state >= codes[0]) {
         return codes[1] != 0;
      } else {
         return codes[2] != 0;
      }
   }

   @Override
   protected void execute() {
      if (guard != guard) {
      }

      Unit player = Unit.getLocalPlayer();
      if (this.canAct(player)) {
         Navigator2.names(message);
         Navigator2.spriteSheet = null;
      } else {
         // Target state and index are read fresh on each call and passed on to dispatch unchanged.
         byte targetState = World.getTargetState();
         byte targetIndex = World.getTargetIndex();
         if (this.isBlocked(player)) {
            // A blocked player deactivates this action, with the flag given by codes[2] != 0.
            this.setActive(codes[2] != 0);
         } else if (player.emoteSet == null) {
            // No emote set: move toward targetState while animState differs. Once it matches,
            // select the target, send, wait, and set defaultFrame to codes[3].
            if (TileMap.animState != targetState) {
               this.startAction(targetState, codes[17], codes[3], codes[3]);
            } else {
               World.select(targetIndex, codes[2], codes[2]);
               PacketSender.getInstance().sendThreeParams(targetIndex, codes[2], codes[3]);
               WaitGate.waitBusyTwoSeconds();
               this.defaultFrame = codes[3];
            }
         } else if (player.emoteSet.index >= player.emoteSet.entries.length - codes[1]) {
            if (TileMap.animState != targetState) {
               this.startAction(targetState, codes[17], codes[3], codes[3]);
            } else {
               World.select(targetIndex, codes[2], codes[2]);
               PacketSender.getInstance().sendThreeParams(targetIndex, codes[2], codes[3]);
               WaitGate.waitBusyTwoSeconds();
               this.defaultFrame = codes[3];
            }
         } else {
            // Only a non-null emote set whose index is below that bound reaches dispatch.
            this.dispatch(player, targetState, targetIndex);
         }
      }
   }

   @Override
   public String toString() {
      if (guard != guard) {
      }

      return label;
   }

   // Packs every four characters of the table into one int.
   private static void initCodes() {
      if (guard != guard) {
      }

      String table = codeTable;
      // Characters past the last full group of four are ignored; e.g. a 10-character table yields
      // 2 codes.
      int length = table.length() / 4;
      codes = new int[length];

      for (int i = 0; i < length; i++) {
         // The first character of each group fills bits 24-31 and the last fills bits 0-7.
         codes[i] = (table.charAt(i * 4) << 24) | (table.charAt(i * 4 + 1) << 16) | (table.charAt(i * 4 + 2) << 8)
               | table.charAt(i * 4 + 3);
      }
   }

   private static void initStrings() {
      if (guard != guard) {
      }

      // These strings feed dispatch's frame matching (matchKey), execute (message), toString
      // (label) and initCodes (codeTable).
      matchKey = decodeString(new byte[] {});
      message = decodeString(new byte[] {});
      label = decodeString(new byte[] {});
      codeTable = decodeString(new byte[] {});
   }

	public int travelMode;
}
