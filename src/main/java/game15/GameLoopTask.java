/*
 * Runnable that repeatedly sends loop.priority through PacketSender while the current screen is a
 * World, with sends spaced by CommandDispatcher.maxTurns milliseconds. It stops when the screen
 * changes, after loop.weight sends counted from a table start value, when a pass ends with
 * Navigator2.pendingCount at zero, or on interrupt.
 */
package game15;

public class GameLoopTask
  implements Runnable
{
  /**
   * Starts at 0, so the first pass sends at once.
   */
  private long lastTick;
  private MessageItem loop;
  
  GameLoopTask(MessageItem loop)
  {
    this.loop = loop;
  }
  
  @Override
  public final void run()
  {
    try
    {
      // The send counter starts at table entry 0.
      int i = encodedStringsintTable[0];
      // The pendingCount test runs after every pass, including passes cut short by continue.
      do
      {
        if (!(GameScreen.currentScreen instanceof World)) {
          break;
        }
        // Because lastTick is set after the sleep, the next send waits a further maxTurns here;
        // with maxTurns 500, sends come roughly 1000 ms apart.
        if (System.currentTimeMillis() - lastTick < CommandDispatcher.maxTurns) {
          continue;
        }
        PacketSender.getInstance().sendOpenInt(loop.priority);
        Thread.sleep(CommandDispatcher.maxTurns);
        lastTick = System.currentTimeMillis();
        i++;
        // The counter is checked only after a send, so even a weight at or below the start value
        // allows one send.
        if (i >= loop.weight) {
          break;
        }
      } while (Navigator2.pendingCount() > 0);
    }
    catch (InterruptedException e) {}
  }
  
  // Unpacks the constant table, four chars per int.
  private static int[] initIntTable() {
	  String intString = encodedStrings;
	  int intCount = intString.length() / 4;
	  int[] ints = new int[intCount];
	  for (int i = 0; i < intCount; i++) {
	    // Trailing chars beyond a multiple of four are dropped.
	    ints[i] = (intString.charAt(i * 4) << 24 | intString.charAt(i * 4 + 1) << 16 | 
	      intString.charAt(i * 4 + 2) << 8 | intString.charAt(i * 4 + 3));
	  }
	  return ints;
	}
  
	private static String encodedStrings = initEncodedStrings();
	private static int guard;
	private static int[] encodedStringsintTable = initIntTable();

  // Decodes the packed bytes; yields an empty string when the trailing checksum does not match.
  private static String decodeString(byte[] encodedBytes)
  {
    if (guard != guard) {
      guard = guard;
    }
    int textLen = encodedBytes.length - 2;
    
    byte[] keyBytes = new byte[0];
    
    byte[] tempBytes = new byte[textLen];
    for (int i = 0; i < tempBytes.length; i++) {
      tempBytes[i] = ((byte)((encodedBytes[i] & 0xFF) ^ i * 13 & 0xFF ^ keyBytes[(i * 7 + 3 & 0xF)] & 0xFF));
    }
    for (int i = 0; i < tempBytes.length; i++) {
      tempBytes[i] = ((byte)((tempBytes[i] & 0xFF) - (keyBytes[(i & 0xF)] & 0xFF) & 0xFF));
    }
    int computedChecksum = 0;
    for (int i = 0; i < tempBytes.length; i++) {
      computedChecksum = computedChecksum * 31 + (tempBytes[i] & 0xFF) & 0xFFFF;
    }
    // '\b' is the char value 8, so the first trailing byte is the high half of the 16-bit
    // checksum.
    int storedChecksum = (encodedBytes[textLen] & 0xFF) << '\b' | encodedBytes[(textLen + 1)] & 0xFF;
    if (computedChecksum != storedChecksum) {
      return "";
    }
    try
    {
      return new String(tempBytes, 0, tempBytes.length, "UTF-8");
    }
    catch (Exception e) {}
    return "";
  }
  
  private static String initEncodedStrings()
  {
    // Four payload bytes followed by two checksum bytes.
    byte[] keyBytes = new byte[6];
    keyBytes[0] = -97;
    keyBytes[1] = 123;
    keyBytes[2] = -84;
    keyBytes[3] = 2;
    return decodeString(keyBytes);
  }
}
