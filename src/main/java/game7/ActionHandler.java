/*
 * Drives the local player through a staged sequence of steps. update runs on each task tick and
 * stops with a notice once isReady reports the actor's state has reached a threshold. Otherwise it
 * either walks to and interacts with a tile directly, or hands off to handleState. handleState
 * branches on actor.state and then on actor.sprite.id, either moving with moveTo, starting an
 * action once MapRenderer.animationPhase matches, or calling GameState.interact and PacketSender
 * and then waiting. Every numeric argument comes from the static codes table, which the static
 * initializer builds once from decoded strings.
 */
package game7;

public class ActionHandler extends BaseTask {
   private static String label;
   private static String message;
   private static String key;
   /**
    * Filled by initNumbers at four characters per entry; handleState reads indices up to 28, so
    * the decoded source must hold at least 116 characters for every branch to find its entry.
    */
   private static int[] codes;
   private static int guardValue;
   /**
    * Read only by initNumbers, so it must be assigned by initStrings before that call.
    */
   private static String codesSource;

   static {
      // initStrings must run before initNumbers, because initNumbers reads codesSource, which
      // initStrings sets; in the other order it would read a null string.
      initStrings();
      initNumbers();
   }

   public ActionHandler() {
      super.reset();
   }

   /**
    * Called from update only when the actor has a sprite whose id is below the last-frame
    * threshold; targetPhase and tileIndex come from GameState for the current tick. Each branch
    * takes at most one step per call, so progress relies on update calling again until actor.state
    * or sprite.id changes.
    */
   public void handleState(Actor actor, int targetPhase, byte tileIndex) {
      if (guardValue != guardValue) {
      }

      // A state outside 0 to 8 matches no case, and the call does nothing.
      switch(actor.state) {
      case 0:
         TileDef def = AnimatedTile.tileDefs[tileIndex];

         // Both the start index and the compared column are codes[2]; the first frame whose entry
         // equals key is interacted with, and if none matches nothing is sent this tick.
         for(int i = this.codes[2]; i < def.frames.length; ++i) {
            if(def.frames[i][this.codes[2]].equals(key)) {
               GameState.interact(tileIndex, i, this.codes[2]);
               WaitUtil.waitTwoSecondsClearFlagC();
               break;
            }
         }
         break;
      case 1:
         // Sprite id 0 both interacts and sends a tile update; the other ids only send the update,
         // with the middle argument chosen per id from codes.
         if(actor.sprite.id == 0) {
            GameState.interact(tileIndex, this.codes[2], this.codes[2]);
            PacketSender.getInstance().sendTileUpdate(tileIndex, this.codes[1], this.codes[3]);
            WaitUtil.waitTwoSecondsClearFlagC();
            break;
         }

         if(actor.sprite.id == this.codes[1]) {
            PacketSender.getInstance().sendTileUpdate(tileIndex, this.codes[2], this.codes[3]);
            WaitUtil.waitTwoSecondsClearFlagC();
         } else if(actor.sprite.id == this.codes[4]) {
            PacketSender.getInstance().sendTileUpdate(tileIndex, this.codes[1], this.codes[3]);
            WaitUtil.waitTwoSecondsClearFlagC();
         } else if(actor.sprite.id == this.codes[5]) {
            PacketSender.getInstance().sendTileUpdate(tileIndex, this.codes[4], this.codes[3]);
            WaitUtil.waitTwoSecondsClearFlagC();
         } else if(actor.sprite.id == this.codes[6]) {
            PacketSender.getInstance().sendTileUpdate(tileIndex, this.codes[2], this.codes[3]);
            WaitUtil.waitTwoSecondsClearFlagC();
         }
         break;
      case 2:
         if(actor.sprite.id == 0) {
            Post post = null;

            // Takes the first non-null equipment slot whose cell kind equals codes[7] and sends a
            // request with its level; the wait after the loop runs even when no slot matched.
            for(int i = this.codes[2]; i < actor.allEquipment.length; ++i) {
               if((post = actor.allEquipment[i]) != null && post.cell.kind == this.codes[7]) {
                  PacketSender.getInstance().sendByteRequestO(post.level);
                  break;
               }
            }

            WaitUtil.waitTwoSecondsClearFlagC();
         } else if(actor.sprite.id == this.codes[1]) {
            // This pattern repeats through states 2 to 8: if the renderer is already at the wanted
            // phase, prepare and start the action; otherwise move toward that phase and try again
            // on a later tick.
            if(MapRenderer.animationPhase == this.codes[8]) {
               prepareAction(this.codes[3]);
               startAction(this.codes[2], this.codes[1]);
            } else {
               moveTo(this.codes[8], this.codes[3], this.codes[3], this.codes[3]);
            }
         }
         break;
      case 3:
         Post post;
         int index;
         if(actor.sprite.id == 0) {
            // Pauses two seconds before interacting, on top of the wait that follows the send.
            Session.sleepMs(2000L);
            GameState.interact(this.codes[6], this.codes[2], this.codes[2]);
            PacketSender.getInstance().sendAction(this.codes[0], this.codes[2], this.codes[5]);
            WaitUtil.waitTwoSecondsClearFlagC();
         } else if(actor.sprite.id == this.codes[1]) {
            for(index = this.codes[2]; index < actor.allEquipment.length; ++index) {
               if((post = actor.allEquipment[index]) != null && post.cell.kind == this.codes[9]) {
                  PacketSender.getInstance().sendByteRequestO(post.level);
                  break;
               }
            }

            WaitUtil.waitTwoSecondsClearFlagC();
         } else if(actor.sprite.id == this.codes[4]) {
            if(MapRenderer.animationPhase == this.codes[9]) {
               prepareAction(this.codes[3]);
               startAction(this.codes[1], this.codes[1]);
            } else {
               moveTo(this.codes[9], this.codes[3], this.codes[3], this.codes[3]);
            }
         } else if(actor.sprite.id == this.codes[5]) {
            if(MapRenderer.animationPhase == this.codes[9]) {
               prepareAction(this.codes[3]);
               startAction(this.codes[4], this.codes[1]);
            } else {
               moveTo(this.codes[9], this.codes[3], this.codes[3], this.codes[3]);
            }
         }
         break;
      case 4:
         if(actor.sprite.id == 0) {
            if(MapRenderer.animationPhase == this.codes[10]) {
               prepareAction(this.codes[3]);
               startAction(this.codes[3], this.codes[1]);
            } else {
               moveTo(this.codes[10], this.codes[3], this.codes[3], this.codes[3]);
            }
         } else if(actor.sprite.id == this.codes[1]) {
            if(MapRenderer.animationPhase == this.codes[10]) {
               prepareAction(this.codes[11]);
               startAction(this.codes[5], this.codes[1]);
            } else {
               moveTo(this.codes[10], this.codes[3], this.codes[3], this.codes[3]);
            }
         } else if(actor.sprite.id == this.codes[4]) {
            if(MapRenderer.animationPhase == this.codes[9]) {
               prepareAction(this.codes[12]);
               startAction(this.codes[6], this.codes[1]);
            } else {
               moveTo(this.codes[9], this.codes[3], this.codes[3], this.codes[3]);
            }
         }
         break;
      case 5:
         if(actor.sprite.id == 0) {
            if(MapRenderer.animationPhase == this.codes[13]) {
               prepareAction(this.codes[3]);
               startAction(this.codes[5], this.codes[1]);
            } else {
               moveTo(this.codes[13], this.codes[3], this.codes[3], this.codes[3]);
            }
         } else if(actor.sprite.id == this.codes[1]) {
            if(MapRenderer.animationPhase == this.codes[13]) {
               prepareAction(this.codes[14]);
               startAction(this.codes[15], this.codes[1]);
            } else {
               moveTo(this.codes[13], this.codes[3], this.codes[3], this.codes[3]);
            }
         }
         break;
      case 6:
         if(actor.sprite.id == 0) {
            if(MapRenderer.animationPhase == this.codes[16]) {
               prepareAction(this.codes[3]);
               startAction(this.codes[3], this.codes[1]);
            } else {
               moveTo(this.codes[16], this.codes[3], this.codes[3], this.codes[3]);
            }
         } else if(actor.sprite.id == this.codes[1]) {
            // These three branches only move and pause half a second; they never start an action,
            // so leaving this state depends on sprite.id changing.
            moveTo(this.codes[4], this.codes[17], this.codes[3], this.codes[3]);
            Session.sleepMs(500L);
         } else if(actor.sprite.id == this.codes[4]) {
            moveTo(this.codes[18], this.codes[17], this.codes[3], this.codes[3]);
            Session.sleepMs(500L);
         } else if(actor.sprite.id == this.codes[5]) {
            moveTo(this.codes[16], this.codes[17], this.codes[3], this.codes[3]);
            Session.sleepMs(500L);
         }
         break;
      case 7:
         if(actor.sprite.id == 0) {
            if(MapRenderer.animationPhase == this.codes[18]) {
               prepareAction(this.codes[3]);
               startAction(this.codes[3], this.codes[1]);
            } else {
               moveTo(this.codes[18], this.codes[3], this.codes[3], this.codes[3]);
            }
         } else if(actor.sprite.id == this.codes[1]) {
            // Moves toward the caller's target phase before interacting, unlike the fixed phases
            // the earlier states use.
            moveTo(targetPhase, this.codes[17], this.codes[3], this.codes[3]);
            GameState.interact(tileIndex, this.codes[2], this.codes[2]);
            PacketSender.getInstance().sendTileUpdate(tileIndex, this.codes[1], this.codes[3]);
            WaitUtil.waitTwoSecondsClearFlagC();
         } else if(actor.sprite.id == this.codes[4]) {
            PacketSender.getInstance().sendTileUpdate(tileIndex, this.codes[2], this.codes[3]);
            WaitUtil.waitTwoSecondsClearFlagC();
         } else if(actor.sprite.id == this.codes[5]) {
            PacketSender.getInstance().sendTileUpdate(tileIndex, this.codes[1], this.codes[3]);
            WaitUtil.waitTwoSecondsClearFlagC();
         } else if(actor.sprite.id == this.codes[6]) {
            PacketSender.getInstance().sendTileUpdate(tileIndex, this.codes[1], this.codes[3]);
            WaitUtil.waitTwoSecondsClearFlagC();
         } else if(actor.sprite.id == this.codes[19]) {
            PacketSender.getInstance().sendTileUpdate(tileIndex, this.codes[4], this.codes[3]);
            WaitUtil.waitTwoSecondsClearFlagC();
         } else if(actor.sprite.id == this.codes[20]) {
            GameState.interact(tileIndex, this.codes[2], this.codes[2]);
            PacketSender.getInstance().sendTileUpdate(tileIndex, this.codes[4], this.codes[3]);
            WaitUtil.waitTwoSecondsClearFlagC();
         } else if(actor.sprite.id == this.codes[21]) {
            PacketSender.getInstance().sendTileUpdate(tileIndex, this.codes[2], this.codes[3]);
            WaitUtil.waitTwoSecondsClearFlagC();
         } else if(actor.sprite.id == this.codes[22]) {
            PacketSender.getInstance().sendTileUpdate(tileIndex, this.codes[4], this.codes[3]);
            WaitUtil.waitTwoSecondsClearFlagC();
         } else if(actor.sprite.id == this.codes[0]) {
            PacketSender.getInstance().sendTileUpdate(tileIndex, this.codes[4], this.codes[3]);
            WaitUtil.waitTwoSecondsClearFlagC();
         } else if(actor.sprite.id == this.codes[23]) {
            PacketSender.getInstance().sendTileUpdate(tileIndex, this.codes[1], this.codes[3]);
            WaitUtil.waitTwoSecondsClearFlagC();
         } else if(actor.sprite.id == this.codes[24]) {
            GameState.interact(tileIndex, this.codes[2], this.codes[2]);
            PacketSender.getInstance().sendTileUpdate(tileIndex, this.codes[2], this.codes[3]);
            WaitUtil.waitTwoSecondsClearFlagC();
         } else if(actor.sprite.id == this.codes[25]) {
            PacketSender.getInstance().sendTileUpdate(tileIndex, this.codes[1], this.codes[3]);
            WaitUtil.waitTwoSecondsClearFlagC();
         } else if(actor.sprite.id == this.codes[26]) {
            PacketSender.getInstance().sendTileUpdate(tileIndex, this.codes[4], this.codes[3]);
            WaitUtil.waitTwoSecondsClearFlagC();
         } else if(actor.sprite.id == this.codes[27]) {
            PacketSender.getInstance().sendTileUpdate(tileIndex, this.codes[4], this.codes[3]);
            WaitUtil.waitTwoSecondsClearFlagC();
         } else if(actor.sprite.id == this.codes[28]) {
            PacketSender.getInstance().sendTileUpdate(tileIndex, this.codes[1], this.codes[3]);
            WaitUtil.waitTwoSecondsClearFlagC();
         }
         break;
      case 8:
         if(actor.sprite.id == 0) {
            if(MapRenderer.animationPhase == this.codes[16]) {
               prepareAction(this.codes[3]);
               startAction(this.codes[3], this.codes[1]);
            } else {
               moveTo(this.codes[16], this.codes[3], this.codes[3], this.codes[3]);
            }
         } else {
            // Any non-zero sprite id lands here: the tile is cleared first, then the same key
            // search as state 0 picks the frame to interact with, followed by an extra one-second
            // pause.
            moveTo(targetPhase, this.codes[17], this.codes[3], this.codes[3]);
            GameState.clearTile(tileIndex);
            TileDef tileDef = AnimatedTile.tileDefs[tileIndex];

            for(int i = this.codes[2]; i < tileDef.frames.length; ++i) {
               if(tileDef.frames[i][this.codes[2]].equals(key)) {
                  GameState.interact(tileIndex, i, this.codes[2]);
                  WaitUtil.waitTwoSecondsClearFlagC();
                  Session.sleepMs(1000L);
                  break;
               }
            }
         }
      }

   }

   // Decodes an encoded string; returns "" when the trailing checksum does not match.
   private static String decodeString(byte[] data) {
      if (guardValue != guardValue) {
      }

      // The last two bytes hold a big-endian 16-bit checksum, so only data.length - 2 bytes are
      // payload.
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] tbl = new byte[] {};

      int checksum;
      for(checksum = 0; checksum < length; ++checksum) {
         // Each payload byte is XORed with (position * 13) and one table entry, then has another
         // table entry subtracted, all modulo 256; both table indices are masked to the range 0 to
         // 15.
         decoded[checksum] = (byte)((data[checksum] & 255 ^ checksum * 13 & 255 ^ tbl[checksum * 7 + 3 & 15] & 255) - (tbl[checksum & 15] & 255) & 255);
      }

      checksum = 0;

      for(int i = 0; i < length; ++i) {
         // Rolling hash h = h * 31 + b, kept to 16 bits; for example, payload bytes 1 and 2 give 0
         // * 31 + 1 = 1, then 1 * 31 + 2 = 33.
         checksum = checksum * 31 + (decoded[i] & 255) & '\uffff';
      }

      // data[length] is the high byte and data[length + 1] the low byte; with the checksum 33
      // above, the trailer must be 0 then 33.
      if(checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      } else {
         try {
            // A failed UTF-8 conversion also yields "", so callers cannot tell it apart from a
            // checksum mismatch.
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   /**
    * Once actor.state reaches codes[0], the result is codes[1] != 0; below that threshold it is
    * codes[2] != 0. Both outcomes are fixed by the codes table rather than computed per actor.
    */
   public boolean isReady(Actor actor) {
      if (guardValue != guardValue) {
      }

      if(actor.state >= this.codes[0]) {
         return this.codes[1] != 0;
      } else {
         return this.codes[2] != 0;
      }
   }

   @Override
   protected void update() {
      if (guardValue != guardValue) {
      }

      Actor actor = Actor.getLocalPlayer();
      if(this.isReady(actor)) {
         Notifier.show(message);
         Notifier.pending = null;
      } else {
         // Read once before the branches, so the sprite checks and handleState all use the same
         // phase and tile for this tick.
         byte targetPhase = GameState.getTargetPhase();
         byte tileIndex = GameState.getTileIndex();
         if(isAborted(actor)) {
            this.setActive(this.codes[2] != 0);
         } else if(actor.sprite == null) {
            if(MapRenderer.animationPhase != targetPhase) {
               moveTo(targetPhase, this.codes[17], this.codes[3], this.codes[3]);
            } else {
               GameState.interact(tileIndex, this.codes[2], this.codes[2]);
               PacketSender.getInstance().sendTileUpdate(tileIndex, this.codes[2], this.codes[3]);
               WaitUtil.waitTwoSecondsClearFlagC();
               // Setting defaultFrame happens only after the interaction and wait, in both this
               // branch and the one below.
               defaultFrame = this.codes[3];
            }
         } else if(actor.sprite.id >= actor.sprite.frames.length - this.codes[1]) {
            if(MapRenderer.animationPhase != targetPhase) {
               moveTo(targetPhase, this.codes[17], this.codes[3], this.codes[3]);
            } else {
               GameState.interact(tileIndex, this.codes[2], this.codes[2]);
               PacketSender.getInstance().sendTileUpdate(tileIndex, this.codes[2], this.codes[3]);
               WaitUtil.waitTwoSecondsClearFlagC();
               defaultFrame = this.codes[3];
            }
         } else {
            this.handleState(actor, targetPhase, tileIndex);
         }

      }
   }

   @Override
   public String toString() {
      if (guardValue != guardValue) {
      }

      // Returns the decoded label, or "" if its checksum failed.
      return label;
   }

   // Packs every four characters of the decoded source into one int.
   private static void initNumbers() {
      if (guardValue != guardValue) {
      }

      String source = codesSource;
      // Integer division drops any trailing one to three characters that do not fill a whole
      // entry.
      int count = source.length() / 4;
      codes = new int[count];

      for(int i = 0; i < count; ++i) {
         // Each char is shifted as a full 16-bit value, so this is a plain big-endian byte packing
         // only when every char is below 256; for example, chars 0, 0, 1, 2 give 1 << 8 | 2 = 258.
         codes[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
      }

   }

   /**
    * Each field gets "" rather than null when its data fails the checksum, so later uses of these
    * strings do not meet null.
    */
   private static void initStrings() {
      if (guardValue != guardValue) {
      }

      key = decodeString(new byte[]{});
      message = decodeString(new byte[]{});
      label = decodeString(new byte[]{});
      codesSource = decodeString(new byte[]{});
   }
}
