/*
 * Runs as a background loop that sends queued packets for a NetworkConnection. The constructor
 * gives the connection a fresh queue. run then polls that queue every 10 ms for as long as the
 * connection stays connected. Only while the connection is marked encrypted does it take packets
 * out one by one and pass them to NetworkConnection.writeMessage; until then, queued packets wait.
 */
package game15;

final class QueueDrainer implements Runnable {
   private static String decodedText;
   final NetworkConnection owner;
   private static int[] intConstants;
   private static int opaqueFlag;
   private static String logPrefix;
   private static String startTag;
   private static String logSuffix;

   public QueueDrainer(NetworkConnection owner) {
      super();
      this.owner = owner;
      // The connection's queue is set to a new empty SyncVector at construction, before run starts
      // polling it.
      NetworkConnection.setQueue(this.owner, new SyncVector());
   }

   @Override
   public final void run() {
      if (opaqueFlag != opaqueFlag) {
         ;
      }

      AppController.noopHook(startTag);

      // connected is checked on each pass, and the loop exits only once it reads false; exceptions
      // inside are caught, so one failed send does not end the thread.
      while(this.owner.connected) {
         try {
            Packet packet;
            if (this.owner.encrypted) {
               while(NetworkConnection.getQueue(this.owner).size() > 0) {
                  // The packet is read and then removed at the same index, so each pass consumes
                  // one entry until the size reaches zero.
                  packet = (Packet)NetworkConnection.getQueue(this.owner).elementAt(intConstants[0]);
                  NetworkConnection.getQueue(this.owner).removeElementAt(intConstants[0]);
                  // Logs the packet type, between logPrefix and logSuffix, through
                  // AppController.noopHook before the write.
                  AppController.noopHook((new StringBuilder(logPrefix)).append(packet.type).append(logSuffix).toString());
                  NetworkConnection.writeMessage(this.owner, packet);
               }
            }

            try {
               // The sleep keeps the loop from spinning when the queue is empty or sending is not
               // yet allowed.
               Thread.sleep(10L);
            } catch (InterruptedException e) {
            }
         } catch (Exception e) {
         }
      }

   }

   private static void initIntConstants() {
      if (opaqueFlag != opaqueFlag) {
         ;
      }

      String source = decodedText;
      int count = source.length() / 4;
      intConstants = new int[count];

      // Every four chars form one big-endian int
      for(int i = 0; i < count; ++i) {
         intConstants[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
      }

   }

   private static String decodeString(byte[] data) {
      if (opaqueFlag != opaqueFlag) {
         ;
      }

      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[0];

      for(int i = 0; i < length; ++i) {
         decoded[i] = (byte)(data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255);
         decoded[i] = (byte)(decoded[i] - (key[i & 15] & 255) & 255);
      }

      int hash = 0;

      for(int j = 0; j < length; ++j) {
         hash = hash * 31 + (decoded[j] & 255) & '\uffff';
      }

      // The last two bytes hold the checksum
      int high = data[length + 0] & 255;
      if (hash != (high << 8 | data[length + 1] & 255)) {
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
      if (opaqueFlag != opaqueFlag) {
         ;
      }

      byte[] data = new byte[0];
      startTag = decodeString(data);
      data = new byte[0];
      logPrefix = decodeString(data);
      data = new byte[0];
      logSuffix = decodeString(data);
      data = new byte[]{111, 103, -51, 122, 0, 0};
      decodedText = decodeString(data);
   }

   static {
      // initStrings must fill decodedText before initIntConstants splits it into ints.
      initStrings();
      initIntConstants();
   }
}
