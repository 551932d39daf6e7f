/*
 * Drains a shared packet queue on its own thread. Building a worker gives the Config hub a fresh
 * SyncVector as its pending queue, and run then polls that queue every ten milliseconds while the
 * hub stays connected. Packets are sent only while the hub's ready flag is set, and each one is
 * taken out of the queue before Config.send is called. The static setup fills the log texts first
 * and then the int table, because the table is built from one of the decoded strings.
 */
package game19;

final class QueueWorker
  implements Runnable {
  final Config hub;
  private static String startLogText;
  private static String logPrefix;
  private static String logSuffix;
  /**
   * Static initializers run top to bottom, so initStatics3 must come before initKeyTable3, which
   * reads encodedKeys3.
   */
  private static String encodedKeys3; private static int opaqueSeed3; static {
    initStatics3();
    initKeyTable3(); }

  public QueueWorker(Config hub) {
    this.hub = hub;
    // The hub gets a new SyncVector for its pending queue, and run reads it back through
    // Config.pendingQueue.
    Config.attachQueue(hub, new SyncVector());
  }

  // Packs each group of four chars into one int of the key table.
  private static void initKeyTable3()
  {
    String str = encodedKeys3;
    int count = str.length() / 4;
    keyTable3 = new int[count];
    for (int index = 0; index < count; index++)
    {
      // The first char fills bits 24-31, the second 16-23, the third 8-15 and the fourth the low
      // byte, so chars 0,0,1,2 give 258; chars above 255 spill into the neighbouring field, and a
      // trailing group shorter than four is dropped by the division above.
      keyTable3[index] = ((str.charAt(index * 4) << '\030') | (str.charAt(index * 4 + 1) << '\020') | (str.charAt(index * 4 + 2) << '\b') | str.charAt(index * 4 + 3));
    }
  }

  /**
   * Keep this without an initializer: one here would run after the static block and replace the
   * table it built.
   */
  private static int[] keyTable3;
  // Decodes an obfuscated string; yields "" when the trailing checksum does not match.
  private static String decodeBytes2(byte[] data)
  {
    int len = data.length - 2;
    byte[] decrypted = new byte[len];
    byte[] key = {};
    for (int i = 0; i < len; i++)
    {
      // Each byte is XORed with i*13 and one key byte, then a second key byte is subtracted, all
      // modulo 256.
      decrypted[i] = ((byte) (((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[i * 7 + 3 & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF) & 0xFF));
    }

    int sum = 0;
    for (int i = 0; i < len; i++) {
      // Rolling checksum modulo 65536; decoded bytes 1,2 give 0*31+1 = 1, then 1*31+2 = 33, which
      // must equal the last two input bytes read big-endian, here 0x00 0x21.
      sum = sum * 31 + (decrypted[i] & 0xFF) & 0xFFFF;
    }

    int expected = (data[len] & 0xFF) << 8 | data[(len + 1)] & 0xFF;
    if (sum != expected) {
      return "";
    }
    try
    {
      return new String(decrypted, 0, len, "UTF-8");
    }
    catch (Exception ignored)
    {
    }return "";
  }

  private static void initStatics3()
  {
    startLogText = decodeBytes2(new byte[0]);
    logPrefix = decodeBytes2(new byte[0]);
    logSuffix = decodeBytes2(new byte[0]);
    encodedKeys3 = decodeBytes2(new byte[] { 111, 103, -51, 122, 0, 0 });
  }

  @Override
  public final void run()
  {
    SessionManager.ignore(startLogText);
    // The outer try keeps the loop running after any exception from the queue or from send; the
    // loop ends only when connected turns false.
    while (this.hub.connected) {
      try
      {
        if (this.hub.ready) {
          while (Config.pendingQueue(this.hub).size() > 0) {
            // The packet is removed right after it is read, so it leaves the queue even if send
            // then throws.
            PacketBuffer packet = (PacketBuffer) Config.pendingQueue(this.hub).elementAt(keyTable3[0]);
            Config.pendingQueue(this.hub).removeElementAt(keyTable3[0]);
            SessionManager.ignore(logPrefix + packet.type + logSuffix);
            Config.send(this.hub, packet);
          }
        }
        try {
          // The pause runs whether or not the hub is ready, so the loop does not spin while idle;
          // an interrupt only cuts one pause short.
          Thread.sleep(10L);
        }
        catch (InterruptedException ignored) {
        }
      } catch (Exception ignored) {
      }
    }
  }
}
