/*
 * Background worker that drains the owning ServerConnection's outgoing packet queue. The
 * constructor installs a fresh SyncVector as that queue, and run then loops while the owner's
 * ready flag is set. On each pass, if the owner's encrypted flag is set, it removes queued packets
 * one at a time and hands each to ServerConnection.send, then sleeps for 10 ms. Packets queued
 * before encryption is on stay queued until it turns on. Any exception in a pass is swallowed so
 * the loop keeps going.
 */
package game13;

final class MessagePump implements Runnable {

   /**
    * Connection whose ready flag, encrypted flag and queue drive the loop; fixed at construction.
    */
   final ServerConnection owner;

    private static String startText = decodeString(new byte[]{});
    private static String packetTextPrefix = decodeString(new byte[]{});
    private static String packetTextSuffix = decodeString(new byte[]{});
    private static String encodedTable = decodeString(new byte[]{111, 103, -51, 122, 0, 0});
    private static int opaqueInt;
    /**
     * Holds one int for every four characters of encodedTable; any leftover characters are
     * ignored.
     */
    private static int[] intTable = new int[encodedTable.length() / 4];

    static {
        // Packs four characters big-endian into one int, so the characters 0, 0, 0, 1 give 1.
        for (int i = 0; i < intTable.length; i++)
            intTable[i] = encodedTable.charAt(i * 4) << 24 | encodedTable.charAt(i * 4 + 1) << 16
                    | encodedTable.charAt(i * 4 + 2) << 8 | encodedTable.charAt(i * 4 + 3);
    }

    public MessagePump(ServerConnection owner) {
      this.owner = owner;
      // Replaces any queue the owner already had, so packets left in an earlier queue are not sent
      // by this pump.
      ServerConnection.setQueue(owner, new SyncVector());
   }

   @Override
   public final void run() {
      Session.noop(startText);

      // Checked once per pass, so clearing ready ends the thread within about one sleep interval.
      while(this.owner.ready) {
         try {
            if (this.owner.encrypted) {
               // Empties the queue fully before sleeping, so a burst of packets goes out in one
               // pass.
               while(ServerConnection.getQueue(this.owner).size() > 0) {
                  // Reads and then removes the same index, treating the queue as first in, first
                  // out when that index is the head.
                  PacketBuffer packet = (PacketBuffer)ServerConnection.getQueue(this.owner).elementAt(intTable[0]);
                  ServerConnection.getQueue(this.owner).removeElementAt(intTable[0]);
                  Session.noop((new StringBuilder(packetTextPrefix)).append(packet.type).append(packetTextSuffix).toString());
                  ServerConnection.send(this.owner, packet);
               }
            }

            try {
               // Polls every 10 ms instead of blocking; an interrupt only cuts one sleep short.
               Thread.sleep(10L);
            } catch (InterruptedException ignored) {
            }
         } catch (Exception e) {
         }
      }

   }

    /**
     * The last two bytes are a big-endian 16-bit checksum. Each earlier byte is XORed with i*13
     * and a key byte, then has a second key byte subtracted. The result is hashed as h*31 plus the
     * byte, masked to 16 bits. It returns an empty string when the hash does not match the
     * checksum or the UTF-8 decode fails.
     */
    private static String decodeString(byte[] encodedString) {
        if (opaqueInt != opaqueInt) {
        }
        int length = encodedString.length - 2;
        byte[] decodedString = new byte[length];
        byte[] keySchedule = {};
        for (int i = 0; i < length; i++) {
            byte encodedByte = encodedString[i];
            byte decodedByte = (byte) (encodedByte ^ i * 13);
            byte keyByte = keySchedule[i * 7 + 3 & 15];
            decodedByte = (byte) (decodedByte ^ keyByte);
            byte keyByteForSubtraction = keySchedule[i & 15];
            decodedByte = (byte) (decodedByte - keyByteForSubtraction);
            decodedString[i] = decodedByte;
        }
        int checksum = 0;
        for (int i = 0; i < length; i++) {
            checksum = checksum * 31 + (decodedString[i] & 255) & 65535;
        }
        if (checksum != ((encodedString[length] & 255) << 8 | (encodedString[length + 1] & 255)))
            return "";
        try {
            return new String(decodedString, 0, length, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }
}
