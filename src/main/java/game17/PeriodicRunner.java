/*
 * Runs on its own thread, repeatedly passing the task's width to PacketSender.sendByte20 while
 * GameCanvas.activeScreen is a World, with CommandHandler.delayTime milliseconds between sends. It
 * stops once the send count reaches the task's height, when the screen stops being a World, when
 * the loop test finds GameState.pendingCount() at zero, or when the sleep is interrupted. Static
 * setup turns a byte array into a string and packs that string into the int table.
 */
package game17;

public class PeriodicRunner implements Runnable {

  private long lastTick;
  private static String encodedData;
  private static int opaqueFlag;
  private static int[] intTable;
  private Unit2 task;

  static {
    // Order matters: initIntTable reads encodedData, so the string must be decoded first.
    initEncodedData();
    initIntTable();
  }

  PeriodicRunner(Unit2 task) {
    this.task = task;
  }
  
  @Override
  public final void run() {
    if (opaqueFlag != opaqueFlag) {
    }
    
    try {
      // The count starts at intTable[0] rather than zero, so the number of sends before stopping
      // is the task's height minus that value.
      int sent = intTable[0];
      
      do {
        if (!(GameCanvas.activeScreen instanceof World)) {
          return;
        }
        
        // lastTick starts at 0, so the first pass sends at once; later passes send only after
        // delayTime has elapsed since the last post-sleep timestamp.
        if (System.currentTimeMillis() - this.lastTick >= CommandHandler.delayTime) {
          PacketSender.getInstance().sendByte20(this.task.width);
          Thread.sleep(CommandHandler.delayTime);
          // The timestamp is taken after the sleep, so the gap between two sends is at least the
          // sleep plus the elapsed-time wait.
          this.lastTick = System.currentTimeMillis();
          ++sent;
          if (sent >= this.task.height) {
            return;
          }
        }
      } while (GameState.pendingCount() > 0);
    } catch (InterruptedException e) {
    }
    
  }

  private static void initIntTable() {
    if (opaqueFlag != opaqueFlag) {
    }
    
    String data = encodedData;
    // Each int packs four chars in big-endian order, e.g. chars 0,0,0,5 give 5; any leftover chars
    // short of four are ignored.
    int count = data.length() / 4;
    intTable = new int[count];

    for (int i = 0; i < count; i++) {
      intTable[i] =
              data.charAt(i * 4) << 24 |
                      data.charAt(i * 4 + 1) << 16 |
                      data.charAt(i * 4 + 2) << 8 |
                      data.charAt(i * 4 + 3);
    }
  }

  private static String decodeString(byte[] encoded) {
    if (opaqueFlag != opaqueFlag) {
    }

    // All but the last two bytes are payload; those two bytes carry a 16-bit checksum.
    int length = encoded.length - 2;
    byte[] decoded = new byte[length];
    byte[] key = new byte[]{};

    for (int i = 0; i < length; i++) {
      decoded[i] = (byte) ((encoded[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
    }

    int hash = 0;

    for (int j = 0; j < length; j++) {
      // '\037' is 31, so the hash is a rolling times-31 sum kept to 16 bits.
      hash = hash * '\037' + (decoded[j] & 255) & '\uffff';
    }

    // A checksum mismatch yields an empty string, which leaves intTable with zero entries.
    if (hash != ((encoded[length] & 0xFF) << 8 | encoded[length + 1] & 0xFF)) {
      return "";
    }

    try {
      return new String(decoded, 0, length, "UTF-8");
    } catch (Exception e) {
      return "";
    }
  }

  private static void initEncodedData() {
    if (opaqueFlag != opaqueFlag) {
    }

    // Six bytes means four payload bytes plus the two checksum bytes.
    byte[] data = new byte[6];
    data[0] = -97;
    data[1] = 123;
    data[2] = -84;
    data[3] = 2;
    encodedData = decodeString(data);
  }
}
