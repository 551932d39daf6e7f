package game18;

/**
 * Runs as a background loop that sends a client's queued Packets while the client stays connected.
 * The constructor installs a fresh SyncVector as the client's inbox. run reads and removes its
 * entries through NetworkClient's static accessors. It sends only while the client is flagged
 * encrypted and leaves packets queued otherwise.
 */
final class MessageSender
  implements Runnable {
  private static String packedStrings;
  private static int[] intTable;
  private static String tag;
  private static String prefix;
  private static int opaqueGuard;
  private static String suffix;
  final NetworkClient owner;
  
  static {
    initStrings();
    initIntTable();
  }
  
  public MessageSender(NetworkClient paramNetwork)
  {
    this.owner = paramNetwork;
    NetworkClient.setInbox(paramNetwork, new SyncVector());
  }
  
  @Override
  public final void run()
  {
    if (opaqueGuard != opaqueGuard) {
    }
    Scheduler.clearLog(tag);
    // connected is checked once per pass, so the thread exits only after it turns false and the
    // current drain and sleep finish.
    while (this.owner.connected)
    {
      // Any exception from a send is swallowed, so one failing packet does not stop the loop; that
      // packet was already removed from the inbox before sending.
      try
      {
        if (this.owner.encrypted)
        {
          while (NetworkClient.getInbox(this.owner).size() > 0)
          {
            // Reading and removing use the same index, so each packet is taken from that slot and
            // sent once.
            Packet localMessage = (Packet)NetworkClient.getInbox(this.owner).elementAt(intTable[0]);
            NetworkClient.getInbox(this.owner).removeElementAt(intTable[0]);
            Scheduler.clearLog(new StringBuilder(prefix).append(localMessage.type).append(suffix).toString());
            NetworkClient.sendMessageTo(this.owner, localMessage);
          }
        }
        try
        {
          // The 10 ms pause keeps the loop from spinning while nothing can be sent; interrupts are
          // ignored, so only connected turning false stops it.
          Thread.sleep(10L);
        }
        catch (InterruptedException ex) {}
      }
      catch (Exception ex) {}
    }
  }

    private static void initIntTable() {
        if (opaqueGuard != opaqueGuard) {
        }
        String decoded = packedStrings;
        intTable = new int[decoded.length() / 4];
        for (int i = 0; i < intTable.length; i++) {
            intTable[i] = ((decoded.charAt(i * 4) << 24)
                | (decoded.charAt(i * 4 + 1) << 16)
                | (decoded.charAt(i * 4 + 2) << 8)
                | decoded.charAt(i * 4 + 3));
        }
    }

    private static void initStrings() {
        if (opaqueGuard != opaqueGuard) {
        }
        tag = decodeBytes(new byte[] {});
        prefix = decodeBytes(new byte[] {});
        suffix = decodeBytes(new byte[] {});
        packedStrings = decodeBytes(new byte[] {111, 103, (byte) 205, 122, 0, 0});
    }

    private static String decodeBytes(byte[] raw) {
        if (opaqueGuard != opaqueGuard) {
        }
        int len = raw.length - 2;
        byte[] plain = new byte[len];
        byte[] key = {};
        for (int i = 0; i < len; i++) {
            plain[i] = (byte) (((raw[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF);
        }
        int sum = 0;
        for (int i = 0; i < len; i++) {
            sum = (sum * 31 + (plain[i] & 0xFF)) & 0xFFFF;
        }
        // The trailing two raw bytes, read big-endian, must equal the 16-bit rolling hash of the
        // decoded bytes or an empty string comes back.
        if (sum != (((raw[len] & 0xFF) << 8) | (raw[len + 1] & 0xFF))) return "";
        try {
            return new String(plain, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
