/*
 * Background sender for one NetworkConnection. The constructor installs a fresh queue on the
 * owner. run reports a start message and then, while the owner stays online, passes queued
 * PacketBuffer objects one at a time to NetworkConnection.sendMessage. Packets wait in the queue
 * until the owner's encrypted flag is set, and the loop polls every 10 ms.
 */
package game3;

final class QueueDrainer implements Runnable {
   final NetworkConnection owner;
   private static String messagePrefix;
   private static String messageSuffix;
   private static String startMessage;
   private static String encodedStrings;
   private static int opState;
   private static int[] intTable;

   public QueueDrainer(NetworkConnection owner) {
      // Assigns owner before handing it to setQueue, so the queue is tied to this drainer's
      // connection from construction on.
      NetworkConnection.setQueue(this.owner = owner, new SyncVector());
   }

   @Override
   public final void run() {
      if (opState != opState) {
      }

      SessionManager.onMessage(startMessage);

      // online is re-read on every pass; once it goes false, the thread ends after its current
      // drain or sleep.
      while (this.owner.online) {
         try {
            if (this.owner.encrypted) {
               while (NetworkConnection.getQueue(this.owner).size() > 0) {
                  // The head is read and removed with two separate calls. The packet is removed
                  // before sending, so one whose send throws is not retried.
                  PacketBuffer packet = (PacketBuffer)NetworkConnection.getQueue(this.owner).elementAt(intTable[0]);
                  NetworkConnection.getQueue(this.owner).removeElementAt(intTable[0]);
                  // Logs the packet type between two decoded fragments before each send.
                  SessionManager.onMessage(new StringBuilder(messagePrefix).append(packet.type).append(messageSuffix).toString());
                  NetworkConnection.sendMessage(this.owner, packet);
               }
            }

            try {
               Thread.sleep(10L);
            } catch (InterruptedException e) {
            }
         } catch (Exception e) {
         }
      }
   }

   // Packs every four chars of the decoded string into one int.
   private static void initIntTable() {
      int state;
      if (opState != (state = opState)) {
         state = opState;
      }

      String packed = encodedStrings;
      int size = packed.length() / 4;
      intTable = new int[size];

      for (int i = 0; i < size; i++) {
         intTable[i] = (packed.charAt(i * 4) << 24)
            | (packed.charAt(i * 4 + 1) << 16)
            | (packed.charAt(i * 4 + 2) << 8)
            | packed.charAt(i * 4 + 3);
      }
   }

   // The last two bytes hold a checksum of the decoded text.
   private static String decodeString(byte[] bytes) {
      if (opState != opState) {
      }

      int len = bytes.length - 2;
      byte[] buffer = new byte[len];
      byte[] salt = {};

      for (int i = 0; i < len; i++) {
         buffer[i] = (byte)((bytes[i] & 255 ^ (i * 13 & 255) ^ salt[(i * 7 + 3) & 15] & 255)
            - (salt[i & 15] & 255) & 255);
      }

      int checksum = 0;

      for (int i = 0; i < len; i++) {
         checksum = (checksum * 31 + (buffer[i] & 255)) & 65535;
      }

      int stored;
      if (checksum != (stored = (bytes[len] & 255) << 8 | bytes[len + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(buffer, 0, len, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   private static void initEncodedStrings() {
      int state;
      if (opState != (state = opState)) {
         state = opState;
      }

      byte[] startData = new byte[]{};
      startMessage = decodeString(startData);
      byte[] prefixData = new byte[]{};
      messagePrefix = decodeString(prefixData);
      byte[] suffixData = new byte[]{};
      messageSuffix = decodeString(suffixData);
      // Four payload bytes plus the two checksum bytes, so intTable gets at most one entry.
      byte[] tableData = new byte[6];
      tableData[0] = 111;
      tableData[1] = 103;
      tableData[2] = -51;
      tableData[3] = 122;
      encodedStrings = decodeString(tableData);
   }

   static {
      // initIntTable reads encodedStrings, so initEncodedStrings must run first.
      initEncodedStrings();
      initIntTable();
   }
}
