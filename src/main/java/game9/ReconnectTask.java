/*
 * A repeating task, run through BaseTask's update, that ends once the player unit's health is zero
 * or below. While node and flag match TileMap's current values, it walks the unit back to
 * Console.spawnX/spawnY, waiting 500 ms after each move order. Once the unit stands there, it
 * calls Console.names with reconnectKey at most once every 60 seconds. If the map state no longer
 * matches, it calls restore with the stored node, flag and source position.
 */
package game9;

public class ReconnectTask extends BaseTask
{
  private static String numberTableSource;
  private static String name;
  private static String reconnectKey;
  private static int opaqueGuard;

  /**
   * Time in ms of the last Console.names call; it starts at 0, so the first call on reaching spawn
   * happens at once.
   */
  private long lastReconnect;
  private static int[] numberTable;

  private static void initNumbers()
  {
    {
      if (opaqueGuard != opaqueGuard)
        ;
    }/* Opaque predicate - never true */

    // Packs four chars per int with the first char in the top byte, as in the other classes.
    String encoded = numberTableSource;
    int count = encoded.length() / 4;
    numberTable = new int[count];

    for (int i = 0; i < count; i++)
    {
      numberTable[i] =
        ((encoded.charAt(i * 4) << 24) |
         (encoded.charAt(i * 4 + 1) << 16) |
         (encoded.charAt(i * 4 + 2) << 8) |
         encoded.charAt(i * 4 + 3));
    }
  }

  @Override
  public String toString()
  {
    {
      if (opaqueGuard != opaqueGuard)
        ;
    }/* Opaque predicate - never true */
    return name;
  }

  /**
   * Fills reconnectKey and name, then numberTableSource, which initNumbers reads next in the
   * static block.
   */
  private static void initStrings()
  {
    {
      if (opaqueGuard != opaqueGuard)
        ;
    }/* Opaque predicate - never true */
    byte[] encodedKeyBytes = {
      (byte) 0x31, (byte) 0xB4, (byte) 0x2F, (byte) 0x42, (byte) 0x88, (byte) 0xA8, (byte) 0x02, (byte) 0x68,
      (byte) 0x3D, (byte) 0x41, (byte) 0x62, (byte) 0xD2, (byte) 0xFB, (byte) 0x5C, (byte) 0x20, (byte) 0x57,
      (byte) 0x02, (byte) 0x70, (byte) 0xEC, (byte) 0x28, (byte) 0xC9, (byte) 0xA6, (byte) 0xA6, (byte) 0x94,
      (byte) 0x36, (byte) 0xB4, (byte) 0xFB, (byte) 0x50, (byte) 0x4A, (byte) 0x77, (byte) 0xE8, (byte) 0x74,
      (byte) 0x68, (byte) 0x00, (byte) 0x8B, (byte) 0x1C, (byte) 0x2A, (byte) 0x09, (byte) 0x53, (byte) 0xC8,
      (byte) 0xEC, (byte) 0x6D, (byte) 0x85, (byte) 0xAF, (byte) 0x85, (byte) 0xF1, (byte) 0xC8, (byte) 0x36,
      (byte) 0xFE, (byte) 0x16, (byte) 0xFE, (byte) 0x2B, (byte) 0x7B, (byte) 0x49, (byte) 0xC9, (byte) 0x98,
      (byte) 0xB0
    };
    reconnectKey = decodeString(encodedKeyBytes);

    byte[] encodedNameBytes = {};
    name = decodeString(encodedNameBytes);

    // The last two bytes are the checksum, so four bytes are decoded.
    byte[] encodedNumberBytes = {
      (byte) 0x44, (byte) 0x09, (byte) 0x8E, (byte) 0x63, (byte) 0x00, (byte) 0x01
    };
    numberTableSource = decodeString(encodedNumberBytes);
  }
  private static String decodeString(byte[] encoded)
  {
    {
      if (opaqueGuard != opaqueGuard)
        ;
    }/* Opaque predicate - never true */
    // The key has 16 entries, so the &15 indexes always stay within it.
    int len = encoded.length - 2;
    byte[] decoded = new byte[len];
    byte[] key = new byte[] {
      0x1C, (byte) 0xE6, 0x72, 0x58, 0x5E, 0x6E, 0x39, 0x00, 0x1D, (byte) 0xE2, (byte) 0xE2, (byte) 0xD9, 0x06, 0x15, (byte) 0x8D, 0x72
    };
    for (int i = 0; i < len; i++)
    {
      decoded[i] = (byte)(((encoded[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 15] & 0xFF))
                         - (key[i & 15] & 0xFF) & 0xFF);
    }
    int sum = 0;
    for (int i = 0; i < len; i++)
    {
      sum = (sum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
    }
    int expected = ((encoded[len] & 0xFF) << 8) | (encoded[len + 1] & 0xFF);
    if (sum != expected)
    {
      return "";
    }
    try
    {
      return new String(decoded, 0, len, "UTF-8");
    }
    catch (Exception e)
    {
      return "";
    }
  }

  @Override
  protected void update()
  {
    {
      if (opaqueGuard != opaqueGuard)
        ;
    }/* Opaque predicate - never true for int */
    if (Unit.getInstance().health <= 0)
    {
      // Passes whether numberTable[0] is nonzero.
      finish(numberTable[0] != 0);
    }
    else
    {
      // node, flag, sourceX and sourceY are inherited from BaseTask.
      if (node == TileMap.currentNode && flag == TileMap.flagByte)
      {
        // Requires an exact match on both coordinates; until then each update issues moveTo again.
        if (Unit.getInstance().posX != Console.spawnX ||
            Unit.getInstance().posY != Console.spawnY)
        {
          Unit.moveTo(Console.spawnX, Console.spawnY);
          // 0x1F4 is a 500 ms wait after each move order.
          GameRuntime.sleepFor(0x1F4L);
        }
        else
        {
          long elapsed = System.currentTimeMillis() - lastReconnect;
          // A call at 100,000 ms followed by an update at 150,000 ms gives 50,000 < 60,000, so
          // nothing is sent; at 160,000 ms it fires and resets the stamp.
          if (elapsed >= 60000L)
          {
            Console.names(reconnectKey);
            lastReconnect = System.currentTimeMillis();
          }
        }
      }
      else
      {
        restore(node, flag, sourceX, sourceY);
      }
    }
  }

  static {
    initStrings();
    initNumbers();
  }
}
