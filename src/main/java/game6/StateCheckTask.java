/*
 * A task that acts on the current unit's target zone and slot on each update tick. run() starts
 * the base task and records the unit's state id. update() stops the task if that id changes,
 * finishes if the unit is gone, and otherwise travels to the target zone or uses the slot there.
 * Stopping is done by clearing Settings.activeTask after logging a message, and numberTable is
 * unpacked in the static block after the strings it reads.
 */
package game6;

public class StateCheckTask
  extends BaseTask
{
  private static int opaqueGuard = 0;
  private static int[] numberTable;
  private static String encodedNumbers;
  private static String stateErrorText;
  private static String errorText;
  private static String label;
  private int savedState;
  
  // Decodes an obfuscated string; yields "" when the trailing checksum does not match.
  private static String decodeString(byte[] data)
  {
    int n = data.length - 2;
    int len = n;
    byte[] buf = new byte[len];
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
      // Checksum: each decoded byte updates a 16-bit hash h*31 + byte, which must match the two
      // trailing input bytes read big-endian.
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
    initStrings();
    initNumbers();
  }
  
  // Packs every four chars of the decoded string into one int.
  private static void initNumbers()
  {
    // Packs each group of four chars into one int at shifts of 24, 16, 8 and 0, ignoring any
    // remainder.
    String s = encodedNumbers;
    int n = s.length() / 4;
    int len = n;
    numberTable = new int[len];
    int k = 0;
    while (k < len)
    {
      numberTable[k] = (s.charAt(k * 4) << 24 | s.charAt(k * 4 + 1) << 16 | 
        s.charAt(k * 4 + 2) << 8 | 
        s.charAt(k * 4 + 3));
      
      k++;
    }
  }
  
  public void run()
  {
    super.begin();
    // The snapshot is taken after begin(), and update() compares against it.
    this.savedState = Unit.getInstance().stateId;
  }
  
  @Override
  public String toString()
  {
    return label;
  }
  
  @Override
  protected void update()
  {
    // A changed state id means the unit moved to a different state since run(), so the task logs
    // and clears itself.
    if (Unit.getInstance().stateId != this.savedState)
    {
      Settings2.logMessage(stateErrorText);
      Settings.activeTask = null;
      return;
    }
    if (isUnitGone(Unit.getInstance()))
    {
      finish(numberTable[0] != 0);
      return;
    }
    byte left = World.getTargetZone();
    byte right = World.getTargetSlot();
    // A negative zone or slot means there is no target, which also ends the task.
    if ((left < 0) || (right < 0))
    {
      Settings2.logMessage(errorText);
      Settings.activeTask = null;
      return;
    }
    if (TileMap.currentCell != left)
    {
      // Travel gets one call per tick and then returns, so the slot is used only on a later tick
      // once currentCell equals the target zone.
      travelTo(left, numberTable[1], numberTable[2], numberTable[2]);
      return;
    }
    // Uses the slot locally and sends the same slot to PacketSender, then pauses through
    // ThreadPause.
    World.useSlot(right, numberTable[0], numberTable[0]);
    PacketSender.getInstance().sendThreeBytes(right, numberTable[0], 
      numberTable[2]);
    ThreadPause.pauseTwoSecondsGated();
  }
  
  private static void initStrings()
  {
    stateErrorText = decodeString(new byte[] {});
    errorText = decodeString(new byte[] {});
    label = decodeString(new byte[] {});
    encodedNumbers = decodeString(new byte[] {});
  }
}
