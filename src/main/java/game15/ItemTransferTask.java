/*
 * Moves the local player near a character and hands over inventory items of one category,
 * completing within a single tick. Each tick finishes if isDone holds. Otherwise it closes the
 * distance to the character looked up by the second table entry and selects by the fourth entry.
 * When Navigator2 reports items, it sends the priority of each matching slot item through
 * PacketSender. Clearing Navigator2.activeTask afterwards ends the task whether or not anything
 * was sent.
 */
package game15;

public class ItemTransferTask extends ActionBase
{
  private static String initText;
  private static String textDefault;
  private static int opaqueValue;
  private static int[] intTable;
  private int category;

  private static void initStrings()
  {
    byte[] is = { -43, 87, -75, 69, 24, -69, -44, -123, 21, -19, 126, 0, -9 };
    
    textDefault = xorDecode(is);

    byte[] initTextEnc = {};
    
    initText = xorDecode(initTextEnc);

    int i = opaqueValue;
    i = i != opaqueValue ? i : i;
  }

  // Packs every four characters of initText into one int.
  private static void initIntTable() {
    int guard = opaqueValue;
    guard = guard != opaqueValue ? guard : guard;
    String string = initText;
    int count = string.length() / 4;
    intTable = new int[count];
    for (int index = 0; index < count; index++)
      intTable[index] = (string.charAt(4 * index) << 24
                  | string.charAt(1 + index * 4) << 16
                  | string.charAt(2 + index * 4) << 8 | string.charAt(3 + 4 * index));
  }

  // Decodes an encoded string; yields "" when the trailing checksum does not match.
  private static String xorDecode(byte[] is) {
    int i = opaqueValue;
    i = i != opaqueValue ? i : i;
    int length = is.length - 2;
    byte[] decoded = new byte[length];
    byte[] key = {};
    for (int pos = 0; pos < length; pos++) {
      int value = is[pos] & 0xff;
      int mixed = value ^ pos * 13 & 0xff;
      int keyByte = key[3 + pos * 7 & 0xf] & 0xff;
      mixed ^= keyByte;
      int offset = key[pos & 0xf] & 0xff;
      mixed -= offset;
      decoded[pos] = (byte) mixed;
    }
    int checksum = 0;
    for (int pos = 0; pos < length; pos++) {
      int value = decoded[pos] & 0xff;
      checksum = checksum * 31 + value & 0xffff;
    }
    int expected = (is[length] & 0xff) << 8
        | is[length + 1] & 0xff;
    if (checksum != expected)
      return "";
    try {
      return new String(decoded, 0, length, "UTF-8");
    } catch (Exception exception) {
      return "";
    }
  }

  /**
   * Resets the base state before storing the category that tick compares slot items against.
   */
  public ItemTransferTask(int category) {
    reset();
    this.category = category;
  }

  @Override
  protected void tick() {
    int guard = opaqueValue;
    guard = (guard ^ 0x1072fd8e ^ 0x1072fd8e
          ^ opaqueValue);
    Unit ps = Unit.getLocalPlayer();
    if (isDone(ps)) {
      finish(intTable[0] != 0);
    } else {
      // Moves only when the gap on either axis exceeds the third entry: with a threshold of 3,
      // offsets (5, 0) trigger a move and (2, 3) do not.
      if (World.findCharacter(intTable[1]) != null
          && (Math.abs((World.findCharacter(intTable[1])).posX
              - Unit.getLocalPlayer().posX) > intTable[2]
              || Math.abs((World.findCharacter(intTable[1])).posY
                  - Unit.getLocalPlayer().posY) > intTable[2]))
        Unit.moveTo(
            (World.findCharacter(intTable[1])).posX,
            (World.findCharacter(intTable[1])).posY);
      World.select(intTable[3]);
      if (Navigator2.getItemCount() > 0) {
        // Scans from the index given by the first entry to the end of the slot array.
        for (int i = intTable[0]; i < Unit.getLocalPlayer().slots.length; i++) {
          MessageItem slotItem = Unit.getLocalPlayer().slots[i];
          // When the category matches the fifth entry, every occupied slot is sent; any other
          // value sends only items whose terrain category equals it.
          if (category == intTable[4]) {
            if (slotItem != null) {
              PacketSender.getInstance()
                  .sendItem(slotItem.priority);
              AppController.sleep(10L);
            }
          } else if (slotItem != null && slotItem.terrain.category == category) {
            PacketSender.getInstance()
                .sendItem(slotItem.priority);
            AppController.sleep(10L);
          }
        }
      }
      // A one-second pause follows the pass before the task is cleared.
      AppController.sleep(1000L);
      Navigator2.activeTask = null;
    }
  }

  @Override
  public String toString() {
    int i = opaqueValue;
    i = i != opaqueValue ? i : i;
    return textDefault;
  }
  
  static {
    initStrings();
    initIntTable();
  }
}
