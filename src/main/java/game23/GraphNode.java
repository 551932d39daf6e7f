/*
 * Reads a packet of signed bytes and shorts into seven static node tables and one table of int
 * rows, and each GraphNode holds a weight, a position and a map of child nodes. The static
 * initializer first decodes a string and packs it into intTable, whose entries serve as loop
 * starts, bound offsets, the grid row count and the default coordinate. Because the constructor
 * and loadAll both read intTable, class initialization must finish before either can run, and the
 * JVM does this on first use. loadAll reads the packet in a fixed order, so the tables must be
 * read in exactly this sequence.
 */
package game23;

public final class GraphNode {
  // Keyed node tables filled by loadAll
  public static ObjectMap stopsC = new ObjectMap();
  public static ObjectMap stopsA = new ObjectMap();
  public static ObjectMap routesB = new ObjectMap();
  public static ObjectMap routesA = new ObjectMap();
  public static ObjectMap stopsB = new ObjectMap();
  public static ObjectMap routesC = new ObjectMap();
  /**
   * loadAll fills this table but does not clear it, so keys from an earlier load stay until a
   * later load writes the same key.
   */
  private static ObjectMap lines = new ObjectMap();
  // Maps keys to int[][] rows
  public static ObjectMap grids = new ObjectMap();

  private static int opaqueKey;
  /**
   * Every loop in loadAll starts at intTable[0], node loops subtract intTable[1] from their bound,
   * and grids use intTable[2] rows.
   */
  private static int[] intTable;

  static {
    // initEncodedTable must run first because initTables reads encodedTable. encodedTable is
    // declared below without an initializer, so nothing resets it after this block.
    initEncodedTable();
    initTables();
  }

  private static void initEncodedTable() {

    encodedTable = decodeString(new byte[] {});
  }

  private static void initTables() {

    String s = encodedTable;
    // Each group of four chars packs into one int, big-endian, and any leftover chars are dropped.
    // For example, a 10-char string gives 2 ints, and the chars 0,0,1,2 give 1<<8|2 = 258.
    int i = s.length() / 4;
    intTable = new int[i];

    for (int j = 0; j < i; j++) {
      intTable[j] = s.charAt(j * 4) << 24 | s.charAt(j * 4 + 1) << 16 | s.charAt(j * 4 + 2) << 8
          | s.charAt(j * 4 + 3);
    }
  }

  /**
   * The last two input bytes hold a 16-bit checksum of the decoded bytes, and the text is returned
   * only when the checksum matches and UTF-8 conversion succeeds.
   */
  private static String decodeString(byte key[]) {

    int dataLen = key.length - 2;
    byte out[] = new byte[dataLen];
    byte xorKey[] = {};

    for (int i = 0; i < dataLen; i++) {
      // Each byte is XORed with (i*13 & 0xff) and with the key byte at (i*7+3)&0xf, then has the
      // key byte at i&0xf subtracted, with the result kept to 8 bits.
      out[i] = (byte) ((key[i] & 0xff ^ i * 13 & 0xff ^ xorKey[(i * 7 + 3) & 0xf] & 0xff)
          - (xorKey[i & 0xf] & 0xff) & 0xff);
    }

    int checksum = 0;

    for (int j = 0; j < dataLen; j++) {
      // The checksum is a rolling multiply-by-31 kept to 16 bits. For decoded bytes {1,2}, it goes
      // 0*31+1 = 1, then 1*31+2 = 33.
      checksum = checksum * 31 + (out[j] & 0xff) & 0xffff;
    }

    // The stored checksum is big-endian, so the trailing bytes 0x00,0x21 give 33.
    int expected = (key[dataLen] & 0xff) << 8 | key[dataLen + 1] & 0xff;

    if (checksum != expected) {
      return "";
    } else {
      try {
        return new String(out, 0, dataLen, "UTF-8");
      } catch (Exception ex) {
        return "";
      }
    }
  }

  // Reads all node tables from the packet; a read error leaves them partly filled
  public static void loadAll(PacketBuffer packet) {

    try {
      // Six node tables and grids are cleared so a load replaces their contents rather than
      // merging into them.
      routesB.table.clear();
      stopsC.table.clear();
      stopsA.table.clear();
      routesC.table.clear();
      routesA.table.clear();
      stopsB.table.clear();
      grids.table.clear();
      // readUnsignedByte gives 0–255, and this count is reused by the stopsC, stopsA and routesB
      // loops.
      int pairCount = packet.getInput().readUnsignedByte();

      for (int i = intTable[0]; i < pairCount; i++) {
        // Each record is a signed byte count, a key short, a weight short, then children of three
        // shorts each (key, x, y). The inner counter steps by three per child, and a negative
        // count reads no children.
        byte nodeCount = packet.getInput().readByte();
        short localX = packet.getInput().readShort();
        short localY = packet.getInput().readShort();
        GraphNode node;
        node = new GraphNode();
        // The record's first short becomes the table key and its second becomes the node weight.
        node.weight = localY;

        for (int j = intTable[0]; j < nodeCount - intTable[1]; j += 3) {
          short key = packet.getInput().readShort();
          short x = packet.getInput().readShort();
          short y = packet.getInput().readShort();
          GraphNode child;
          child = new GraphNode();
          child.posX = x;
          child.posY = y;
          node.children.put(String.valueOf(key), child);
        }

        stopsC.put(String.valueOf(localX), node);
      }

      for (int i = intTable[0]; i < pairCount; i++) {
        byte nodeCount = packet.getInput().readByte();
        short localX = packet.getInput().readShort();
        short localY = packet.getInput().readShort();
        GraphNode node;
        node = new GraphNode();
        node.weight = localY;

        for (int j = intTable[0]; j < nodeCount - intTable[1]; j += 3) {
          short key = packet.getInput().readShort();
          short x = packet.getInput().readShort();
          short y = packet.getInput().readShort();
          GraphNode child;
          child = new GraphNode();
          child.posX = x;
          child.posY = y;
          node.children.put(String.valueOf(key), child);
        }

        stopsA.put(String.valueOf(localX), node);
      }

      for (int i = intTable[0]; i < pairCount; i++) {
        byte nodeCount = packet.getInput().readByte();
        short localX = packet.getInput().readShort();
        short localY = packet.getInput().readShort();
        GraphNode node;
        node = new GraphNode();
        node.weight = localY;

        for (int j = intTable[0]; j < nodeCount - intTable[1]; j += 3) {
          short key = packet.getInput().readShort();
          short x = packet.getInput().readShort();
          short y = packet.getInput().readShort();
          GraphNode child;
          child = new GraphNode();
          child.posX = x;
          child.posY = y;
          node.children.put(String.valueOf(key), child);
        }

        routesB.put(String.valueOf(localX), node);
      }

      // Each line record is a key short and a weight short, and the counter advances by two per
      // record.
      int lineCount = packet.getInput().readUnsignedByte();

      for (int i = intTable[0]; i < lineCount; i += 2) {
        short lineKey = packet.getInput().readShort();
        short k = packet.getInput().readShort();
        GraphNode node;
        node = new GraphNode();
        node.weight = k;
        lines.put(String.valueOf(lineKey), node);
      }

      // This count is shared by the routesA, stopsB and routesC loops, in that order.
      int groupCount = packet.getInput().readUnsignedByte();

      for (int i = intTable[0]; i < groupCount; i++) {
        byte nodeCount = packet.getInput().readByte();
        short localX = packet.getInput().readShort();
        short localY = packet.getInput().readShort();
        GraphNode node;
        node = new GraphNode();
        node.weight = localY;

        for (int j = intTable[0]; j < nodeCount - intTable[1]; j += 3) {
          short key = packet.getInput().readShort();
          short x = packet.getInput().readShort();
          short y = packet.getInput().readShort();
          GraphNode child;
          child = new GraphNode();
          child.posX = x;
          child.posY = y;
          node.children.put(String.valueOf(key), child);
        }

        routesA.put(String.valueOf(localX), node);
      }

      for (int i = intTable[0]; i < groupCount; i++) {
        byte nodeCount = packet.getInput().readByte();
        short localX = packet.getInput().readShort();
        short localY = packet.getInput().readShort();
        GraphNode node;
        node = new GraphNode();
        node.weight = localY;

        for (int j = intTable[0]; j < nodeCount - intTable[1]; j += 3) {
          short key = packet.getInput().readShort();
          short x = packet.getInput().readShort();
          short y = packet.getInput().readShort();
          GraphNode child;
          child = new GraphNode();
          child.posX = x;
          child.posY = y;
          node.children.put(String.valueOf(key), child);
        }

        stopsB.put(String.valueOf(localX), node);
      }

      for (int i = intTable[0]; i < groupCount; i++) {
        byte nodeCount = packet.getInput().readByte();
        short localX = packet.getInput().readShort();
        short localY = packet.getInput().readShort();
        GraphNode node;
        node = new GraphNode();
        node.weight = localY;

        for (int j = intTable[0]; j < nodeCount - intTable[1]; j += 3) {
          short key = packet.getInput().readShort();
          short x = packet.getInput().readShort();
          short y = packet.getInput().readShort();
          GraphNode child;
          child = new GraphNode();
          child.posX = x;
          child.posY = y;
          node.children.put(String.valueOf(key), child);
        }

        routesC.put(String.valueOf(localX), node);
      }

      // The count is a signed byte, so a negative value reads no grids.
      byte gridCount = packet.getInput().readByte();

      for (int i = intTable[0]; i < gridCount; i++) {
        short regionIdx = packet.getInput().readShort();
        // Each grid has intTable[2] rows, and the packet gives each row its own length, so rows
        // can differ in size.
        int[][] rows = new int[intTable[2]][];

        for (int j = intTable[0]; j < intTable[2]; j++) {
          // A negative signed length makes the array allocation throw NegativeArraySizeException,
          // which the catch below turns into an early return.
          byte numPlayers = packet.getInput().readByte();
          rows[j] = new int[numPlayers];

          for (int k = intTable[0]; k < numPlayers; k++) {
            // Each short is sign-extended into the int row.
            rows[j][k] = packet.getInput().readShort();
          }
        }

        grids.put(String.valueOf(regionIdx), rows);
      }
    } catch (Exception ex) {
      // Any exception, including running out of packet data, ends the load silently, and tables
      // already read keep their contents.
      return;
    }
  }

  /**
   * Top-level and line nodes take this from the record's weight short, while child nodes keep the
   * Java default.
   */
  public int weight;
  public int posX;
  public int posY;
  /**
   * Only top-level nodes get entries here; children are created with an empty map.
   */
  public ObjectMap children;
  private static String encodedTable;

  public GraphNode() {
    this.posX = intTable[0];
    this.posY = intTable[0];
    this.children = new ObjectMap();
  }
}
