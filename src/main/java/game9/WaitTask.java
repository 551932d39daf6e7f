/*
 * Holds the unit at the node and flag value recorded when the task was built, travelling back
 * whenever it is elsewhere. Once there and connected, it sets session fields, sends a sequence id
 * with a fresh array of config[1] message slots, waits for the session's acknowledgement, pauses
 * five seconds, sends a final signal and then blocks until the connection drops. Any loss of
 * connection during these waits returns early so a later step can retry. Its config and toString
 * label come from strings decoded in the static initializer.
 */
package game9;

public class WaitTask extends BaseTask {
   private static String label;
   private static int[] config;
   private static String configText;

   @Override
   public String toString() {
      return label;
   }

   static {
      // initStrings must run first because decodeConfig reads configText.
      initStrings();
      decodeConfig();
   }

   WaitTask() {
      // The target is captured from the live TileMap at construction, so it is wherever the unit
      // stood when the task was created.
      super.init();
      this.targetNode = TileMap.currentNode;
      this.targetY = TileMap.flagByte;
   }

   @Override
   protected void step() {
      Unit unit = Unit.getInstance();
      if(this.isBlocked(unit)) {
         setDone(config[0] != 0);
      } else if(this.targetNode == TileMap.currentNode && this.targetY == TileMap.flagByte) {
         // Without a connection the step returns and is retried next tick.
         if(!World.connected) {
            return;
         }

         World.getSession().seqId = config[0];
         World.slotUnits = new Message[config[1]];
         PacketSender.getInstance().sendIntAndUnits(config[0], World.slotUnits);
         World.getSession().state = config[2];

         // There is no timeout: it waits at 100 ms ticks until ackState equals the state just set,
         // leaving only on disconnect.
         while(World.getSession().ackState != config[2]) {
            GameRuntime.sleepFor(100L);
            if(!World.connected) {
               return;
            }
         }

         long startTime = System.currentTimeMillis();
         // A fixed five-second pause in 100 ms ticks, still leaving early on disconnect.
         while(System.currentTimeMillis() - startTime < 5000L) {
            GameRuntime.sleepFor(100L);
            if(!World.connected) {
               return;
            }
         }

         PacketSender.getInstance().sendSignalG();
         World.getSession().state = config[3];

         // Blocks this step until World.connected turns false, so nothing else runs on this thread
         // while connected.
         while(World.connected) {
            GameRuntime.sleepFor(100L);
         }
      } else {
         this.travel(this.targetNode, this.targetY, config[4], config[4]);
      }
   }

   // Each int of config is packed into four consecutive chars of configText.
   private static void decodeConfig() {
      String text = configText;
      int count = text.length() / 4;
      config = new int[count];

      for(int i = 0; i < count; ++i) {
         config[i] = text.charAt(i * 4) << 24 | text.charAt(i * 4 + 1) << 16 | text.charAt(i * 4 + 2) << 8 | text.charAt(i * 4 + 3);
      }

   }

   // Decodes an obfuscated string; the last two bytes hold a 16-bit checksum of the result.
   private static String decodeString(byte[] data) {
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for(int i = 0; i < length; ++i) {
         int dataByte = data[i] & 255;
         int indexMix = i * 13;
         int keyIndexA = i * 7 + 3 & 15;
         byte keyByteA = key[keyIndexA];
         int mixed = dataByte ^ indexMix & 255 ^ keyByteA & 255;
         int keyIndexB = i & 15;
         byte keyByteB = key[keyIndexB];
         decoded[i] = (byte)(mixed - (keyByteB & 255) & 255);
      }

      int checksum = 0;

      int cursor;
      for(cursor = 0; cursor < length; ++cursor) {
         checksum = checksum * 31 + (decoded[cursor] & 255) & '\uffff';
      }

      cursor = (data[length] & 255) << 8 | data[length + 1] & 255;
      if(checksum != cursor) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   private static void initStrings() {
      byte[] labelData = new byte[0];
      label = decodeString(labelData);
      byte[] configData = new byte[0];
      configText = decodeString(configData);
   }
}
