/*
 * Runs as a Runnable to move the tile map to a given session id, then reclaim memory and reset
 * shared UI state. The static block fills encodedText and then unpacks numberTable from it, and
 * run() reads that table to set the pause flag. The cleanup steps in run() happen even if the
 * navigation throws.
 */
package game6;

public class SessionGcTask
  implements Runnable
{
  private static int opaqueGuard = 0;
  private static int[] numberTable;
  private static String encodedText;
  private final int sessionId;
  
  SessionGcTask(int _sessionId) {
    this.sessionId = _sessionId;
  }
  
  // Decodes an obfuscated string; yields "" when the trailing checksum does not match.
  private static String decodeString(byte[] data) {
    int n = data.length - 2;
    int len = n;
    byte[] buf = new byte[len];
    // Checksum: 16-bit rolling hash h = (h*31 + byte) & 0xFFFF, compared with the last two input
    // bytes taken big-endian.
    byte[] k = new byte[0];
    int i = 0;
    while (i < len)
    {
      buf[i] = (byte)(
        (data[i] & 0xFF ^ i * 13 & 0xFF ^ k[(i * 7 + 3 & 0xF)] & 0xFF) - (k[(i & 0xF)] & 0xFF) & 0xFF);
      
      i++;
    }
    int h = 0;
    i = 0;
    while (i < len)
    {
      h = h * 31 + (buf[i] & 0xFF) & 0xFFFF;
      i++;
    }
    int exp = ((data[len] & 0xFF) << 8 | data[(len + 1)] & 0xFF) & 0xFFFF;
    if (h != exp) {
      return "";
    }
    try
    {
      return new String(buf, 0, len, "UTF-8");
    }
    catch (Exception e) {}
    return "";
  }
  
  static
  {
    // The string must be set before initNumbers reads it.
    initStrings();
    initNumbers();
  }
  
  // Packs every four chars of the decoded string into one int.
  private static void initNumbers()
  {
    String s = encodedText;
    int n = s.length() / 4;
    int len = n;
    numberTable = new int[len];
    int k = 0;
    while (k < len)
    {
      // Four chars form one int at shifts of 24, 16, 8 and 0, and any trailing partial group is
      // dropped.
      numberTable[k] = (s.charAt(k * 4) << 24 | s.charAt(k * 4 + 1) << 16 | 
        s.charAt(k * 4 + 2) << 8 | 
        s.charAt(k * 4 + 3));
      
      k++;
    }
  }
  
  @Override
  public final void run()
  {
    try
    {
      // Exceptions from navigation are swallowed so that garbage collection, the camera refresh
      // and clearing selections still run.
      TileMap.navigateTo(this.sessionId);
    }
    catch (Exception localException) {}
    System.gc();
    if (AppState.getInstance().needsRefresh) {
      Camera.refresh();
    }
    GameCanvas.clearSelections();
    // The pause flag becomes true only when numberTable[0] is non-zero.
    GameCanvas.paused = (numberTable[0] != 0);
  }
  
  private static void initStrings()
  {
    encodedText = decodeString(new byte[] { -126, 
      -19, 
      -76, 
      -110, 
      0, 
      0 });
  }
}
