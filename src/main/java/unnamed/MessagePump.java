/*
 * Runs as a background sender for a ServerConnection. The constructor gives the connection a new
 * SyncVector as its message queue, and run drains that queue while the connection stays connected.
 * Messages are sent only while the connection's encrypted flag is set; until then they stay
 * queued. Each message is taken from the position in pumpCodes[0], logged with its type through
 * AppLauncher.onEvent and passed to ServerConnection.sendMessage.
 */
package unnamed;

final class MessagePump implements Runnable {
   final ServerConnection owner;

   public MessagePump(ServerConnection owner) {
      this.owner = owner;
      // run reads the queue through the connection's accessor on every check, so it always uses
      // whatever queue the connection holds at that moment.
      ServerConnection.setMessageQueue(owner, new SyncVector());
   }

   @Override
   public final void run() {
      if (opaqueSeed3 != opaqueSeed3) {
      }

      AppLauncher.onEvent(startLabel);

      // connected is re-read on every pass, so clearing it ends the thread once the current drain
      // and sleep finish.
      while(this.owner.connected) {
         try {
            if(this.owner.encrypted) {
               while(ServerConnection.getMessageQueue(this.owner).size() > 0) {
                  // The element is read and then removed in two separate calls, both at the same
                  // position.
                  PacketStream m = (PacketStream)ServerConnection.getMessageQueue(this.owner).elementAt(pumpCodes[0]);
                  ServerConnection.getMessageQueue(this.owner).removeElementAt(pumpCodes[0]);
                  AppLauncher.onEvent(messagePrefix + m.type + messageSuffix);
                  ServerConnection.sendMessage(this.owner, m);
               }
            }

            try {
               // The 10 ms pause keeps the loop from spinning while the queue is empty or the link
               // is not encrypted. Any exception, including a failed cast of a queued element, is
               // swallowed and the loop continues.
               Thread.sleep(10L);
            } catch (InterruptedException ignored) {
            }
         } catch (Exception ignored) {
         }
      }

   }

   private static String startLabel;
   private static String messagePrefix;
   private static String messageSuffix;
   private static String packedPumpText;
   private static int[] pumpCodes;

    private static void initPumpCodes() {
      if (opaqueSeed3 != opaqueSeed3) {
      }

      String packed = packedPumpText;
      int count = packed.length() / 4;
      pumpCodes = new int[count];

      for(int i = 0; i < count; ++i) {
         pumpCodes[i] = packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16 | packed.charAt(i * 4 + 2) << 8 | packed.charAt(i * 4 + 3);
      }

   }

    private static String decodeUtf(byte[] data) {
      if (opaqueSeed3 != opaqueSeed3) {
      }

      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      int i;
      for(i = 0; i < length; ++i) {
         decoded[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int hash = 0;

      for(i = 0; i < length; ++i) {
         hash = hash * 31 + (decoded[i] & 255) & '\uffff';
      }

      int expected = (data[length] & 255) << 8 | data[length + 1] & 255;
      if(hash != expected) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception ignored) {
            return "";
         }
      }
   }

   private static int opaqueSeed3;

    private static void initPumpStrings() {
      if (opaqueSeed3 != opaqueSeed3) {
      }

       startLabel = decodeUtf(new byte[]{});
       messagePrefix = decodeUtf(new byte[]{});
       messageSuffix = decodeUtf(new byte[]{});
       // Four payload positions come first and the two check bytes that decodeUtf reads from the
       // end come last. pumpCodes therefore gets at most one entry, and unassigned positions stay
       // zero.
       byte[] packed = new byte[6];
       packed[0] = 111;
       packed[1] = 103;
       packed[2] = -51;
       packed[3] = 122;
       packedPumpText = decodeUtf(packed);
    }

    static {
       // initPumpStrings must run first because initPumpCodes reads packedPumpText.
       initPumpStrings();
       initPumpCodes();
    }
}
