/*
 * A map object that records its position and picks a focus actor shared by all instances.
 * isOnScreen tests the position against the world's view rectangle and checks the focus actor's
 * state. Class initialization fills encodedInit and then unpacks it into intTable, which the
 * instance fields and both methods read.
 */
package game13;

public final class MapObject
{
  private static String encodedInit;
  
  public int lifetime;
  public int posY;
  public byte flags = (byte) intTable[0];
  public int posX;
  public int frame = intTable[0];
  
  /**
   * Shared by every MapObject; each construction may overwrite it, and it keeps its old value when
   * no actor matches.
   */
  public static Actor2 focus;
  
  public MapObject(int px, int py)
  {
    posX = px;
    posY = py;
    
    // Scans the whole list without stopping, so the last actor with typeId intTable[4] wins.
    for (int i = intTable[0]; i < World.actors.size(); i++) {
      Actor2 actor = (Actor2)World.actors.elementAt(i);
      if (actor.typeId == intTable[4]) {
        focus = actor;
      }
    }
  }
  
  public final boolean isOnScreen()
  {
    if (MapObject.opaqueGuard != MapObject.opaqueGuard) {
      // do nothing
    }
    // Bounds are inclusive: with viewLeft 100 and viewWidth 240, x 340 passes and 341 fails.
    if (posX < World.viewLeft) return intTable[0] != 0;
    if (posX > World.viewLeft + World.viewWidth) return intTable[0] != 0;
    if (posY < World.viewTop) return intTable[0] != 0;
    // Only the bottom edge gets the extra margin intTable[1].
    if (posY > World.viewTop + World.viewHeight + intTable[1]) return intTable[0] != 0;
    
    // Even inside the view, a focus actor in state intTable[2] gives the same result as being
    // off-screen.
    if ((focus != null) && (focus.state == intTable[2])) return intTable[0] != 0;
    
    
    return intTable[3] != 0;
  }
  
  //
  // Декодирует строку из нескольких байтов.
  //
  private static String decodeString(byte[] arg0) {
    if (MapObject.opaqueGuard != MapObject.opaqueGuard) {
      // do nothing
    }
    int index;
    int charIndex;
    // Payload is everything but the last two bytes, which hold a big-endian 16-bit checksum; a
    // mismatch returns an empty string.
    byte[] decoded = new byte[index = arg0.length - 2 - 0];
    byte[] XorTable = new byte[16];
    charIndex = 0;
    while (charIndex < index) {
      decoded[charIndex] = 
          (byte) (((arg0[charIndex] & 0xff) ^ (charIndex * 13 & 0xff)
                            ^ (XorTable[(charIndex * 7 + 3) & 0x0f] & 0xff))
                     - (XorTable[charIndex & 0x0f] & 0xff));
      charIndex++;
    }
    int hash = 0;
    charIndex = 0;
    while (charIndex < index) {
      hash = (hash * 31 + (decoded[charIndex] & 0xff)) & 0xffff;
      charIndex++;
    }
    if (hash != (((arg0[index] & 0xff) << 8) | (arg0[index + 1] & 0xff))) {
      return "";
    }
    try {
        return new String(decoded, 0, index, "UTF-8");
    } catch (Exception e) {
        return "";
    }
  }
  
  //
  // Выполняет декодирование всех текстовых строк, находящихся в константной
  // таблице.
  //
  private static void initEncoded() {
    if (MapObject.opaqueGuard != MapObject.opaqueGuard) {
      // do nothing
    }
    encodedInit = MapObject.decodeString(
      MapObject.opaqueGuard == MapObject.opaqueGuard ? new byte[0] : null);
  }

  static {
      {
        initEncoded();
      }
    }

  private static int[] intTable;
  private static int opaqueGuard;

  //
  // Выполняет декодирование всех целочисленных констант, находящихся в строке
  // encodedInit.
  //
  private static void initIntTable() {
    if (MapObject.opaqueGuard != MapObject.opaqueGuard) {
      // do nothing
    }
    int j;
    int size;
    // Four characters per int, big-endian; leftover trailing characters are dropped.
    MapObject.intTable = new int[size = (encodedInit.length() / 4) - 0];
    int encodedStringIndex;
    j = (encodedStringIndex = 0);
    while (encodedStringIndex < size) {
      MapObject.intTable[encodedStringIndex] =
          (encodedInit.charAt(j) << 24)
           | (encodedInit.charAt(j + 1) << 16)
           | (encodedInit.charAt(j + 2) << 8)
           | encodedInit.charAt(j + 3);
      encodedStringIndex++;
      j += 4;
    } 
  }

  static {
      {
          // Runs after the initEncoded block above, so encodedInit is already set.
          initIntTable();
       }
     }
  
}
