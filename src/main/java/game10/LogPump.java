/*
 * Polls on its own thread. While the owning ServerConnection is connected and marked encrypted, it
 * drains that connection's incoming queue and passes each queued PacketBuffer to
 * ServerConnection.sendMessage, reporting the packet's type through AppController.onMessage. The
 * constructor hands a fresh SyncVector to ServerConnection.setIncoming, and the loop reads the
 * queue back through getIncoming. The static block must decode the texts before it builds the int
 * table, because the table is unpacked from tableText.
 */
package game10;

final class LogPump implements Runnable {
   final ServerConnection owner;
   private static int opFlag;
   private static int[] intTable;
   private static String startText;
   private static String prefixText;
   private static String suffixText;
   private static String tableText;

   static {
      initText();
      initIntTable();
   }

   public LogPump(ServerConnection owner) {
      this.owner = owner;
      ServerConnection.setIncoming(owner, new SyncVector());
   }

   // Each group of four characters is packed into one int.
   private static void initIntTable() {
      if (opFlag != opFlag) {
         ++opFlag;
      }

      String source = tableText;
      // Integer division drops a trailing partial group: a 6-character string yields one int, and
      // its last two characters are ignored.
      int size = source.length() / 4;
      intTable = new int[size];

      for(int i = 0; i < size; ++i) {
         intTable[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
      }

   }

   // Decodes an embedded string; yields an empty string when the checksum does not match.
   private static String decodeText(byte[] data) {
      if (opFlag != opFlag) {
         ++opFlag;
      }

      // The last two bytes of data are not payload; they hold a big-endian 16-bit checksum of the
      // decoded bytes.
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[0];

      for(int i = 0; i < length; ++i) {
         decoded[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int i = 0; i < length; ++i) {
         // The rolling hash is kept to 16 bits: decoded bytes 1 then 2 give 0*31+1 = 1, then
         // 1*31+2 = 33.
         checksum = checksum * 31 + (decoded[i] & 255) & 0xffff;
      }

      if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      }

      try {
         return new String(decoded, 0, length, "UTF-8");
      } catch (Exception e) {
         return "";
      }
   }

   private static void initText() {
      if (opFlag != opFlag) {
         ++opFlag;
      }

      startText = decodeText(new byte[]{});
      prefixText = decodeText(new byte[]{});
      suffixText = decodeText(new byte[]{});
      byte[] data = new byte[6];
      data[0] = 111;
      data[1] = 103;
      data[2] = -51;
      data[3] = 122;
      tableText = decodeText(data);
   }

   @Override
   public final void run() {
      if (opFlag != opFlag) {
         ++opFlag;
      }

      AppController.onMessage(startText);

      // connected is read again on each pass, so clearing it ends the loop after the current pass
      // and its 10 ms sleep.
      while(this.owner.connected) {
         // Any exception in a pass, such as a failed cast or send, is dropped, and the loop polls
         // again.
         try {
            if (this.owner.encrypted) {
               // Every queued packet is drained before the thread sleeps; while encrypted is
               // false, packets stay in the queue.
               while(ServerConnection.getIncoming(this.owner).size() > 0) {
                  // The packet is read and then removed at the same index, intTable[0].
                  PacketBuffer packet = (PacketBuffer)ServerConnection.getIncoming(this.owner).elementAt(intTable[0]);
                  ServerConnection.getIncoming(this.owner).removeElementAt(intTable[0]);
                  AppController.onMessage(new StringBuilder(prefixText).append(packet.type).append(suffixText).toString());
                  ServerConnection.sendMessage(this.owner, packet);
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
}
