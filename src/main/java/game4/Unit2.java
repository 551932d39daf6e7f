/*
 * Unit record that maps a byte type id to a short type code through an int table unpacked from
 * embedded bytes, and links the unit to its owning Player. One constructor resolves the owner at
 * creation. The other sets level and health and leaves the owner unset. The static helpers walk
 * Board.units from the index held in table entry 7 and clear or refresh owner links by matching
 * unit id.
 */
package game4;

public final class Unit2 {
  public String label;
  public int id;

  /**
   * id also serves as the owner key. If it equals the local player's teamId, the local player is
   * linked; otherwise World.findPlayer looks it up.
   */
  public Unit2(int id, byte typeId, String label, boolean last) {
    this.id = id;
    this.last = last;

    switch (typeId) {
      case 0:
        this.typeCode = (short) keyTable[0];
        break;

      case 1:
        this.typeCode = (short) keyTable[1];
        break;

      case 2:
        this.typeCode = (short) keyTable[2];
        break;

      case 3:
        this.typeCode = (short) keyTable[3];
        break;

      case 4:
        this.typeCode = (short) keyTable[4];
        break;

      case 5:
        this.typeCode = (short) keyTable[5];
        break;

      case 6:
        this.typeCode = (short) keyTable[6];
        break;

      // Type ids outside 0..6 leave typeCode at its default of 0.
      default:
        break;
    }

    this.label = label;
    if (id == Player.getLocalPlayer().teamId) {
      this.player = Player.getLocalPlayer();
    } else {
      this.player = World.findPlayer(id);
    }
  }

  // constant table decoded from the embedded bytes
  private static int opaqueSeed;

  private static String encodedText;
  private static int[] keyTable;

  static {
    initEncodedBytes();
    initKeyTable();
  }

  private static String decodeString(byte[] data) {
    int dataLen = data.length - 2;
    byte[] result = new byte[dataLen];
    byte[] key = new byte[0];
    for (int i = 0; i < dataLen; i++) {
      result[i] = (byte) (((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 15] & 0xFF)) - (key[i & 15] & 0xFF));
    }
    int hash = 0;
    for (int i = 0; i < dataLen; i++) {
      hash = hash * 31 + (result[i] & 0xFF);
      hash = hash & 0xFFFF;
    }
    int storedHash = ((data[dataLen] & 0xFF) << 8) | (data[dataLen + 1] & 0xFF);
    if (hash != storedHash) {
      return "";
    }
    try {
      return new String(result, 0, dataLen, "UTF-8");
    } catch (Exception e) {
      return "";
    }
  }

  private static void initEncodedBytes() {
    encodedText = decodeString(new byte[] {});
  }

  private static void initKeyTable() {
    String text = encodedText;
    int len = text.length() / 4;
    keyTable = new int[len];
    for (int i = 0; i < len; i++) {
      keyTable[i] = (text.charAt(i * 4) << 24) | (text.charAt(i * 4 + 1) << 16) | (text.charAt(i * 4 + 2) << 8) | text.charAt(i * 4 + 3);
    }
  }

  /**
   * Unlike the other constructor, this one leaves id at 0, last false and player null. typeCode is
   * mapped the same way.
   */
  public Unit2(byte type, int level, String label, int health) {
    switch (type) {
      case 0:
        this.typeCode = (short) keyTable[0];
        break;

      case 1:
        this.typeCode = (short) keyTable[1];
        break;

      case 2:
        this.typeCode = (short) keyTable[2];
        break;

      case 3:
        this.typeCode = (short) keyTable[3];
        break;

      case 4:
        this.typeCode = (short) keyTable[4];
        break;

      case 5:
        this.typeCode = (short) keyTable[5];
        break;

      case 6:
        this.typeCode = (short) keyTable[6];
        break;

      default:
        break;
    }

    this.label = label;
    this.level = level;

    this.hp = health;
  }

  /**
   * Clears the owner of only the first unit with this id, starting from the table-given index,
   * then returns. Later units with the same id keep their owner.
   */
  public static void releaseOwner(int id) {
    for (int i = keyTable[7]; i < Board.units.size(); i++) {
      Unit2 u;
      // Each element of the shared Board.units vector is cast to Unit2, so the vector must hold
      // only Unit2 entries from the start index onward.
      if ((u = (Unit2) Board.units.elementAt(i)).id == id) {
        u.player = null;
        return;
      }
    }
  }

  /**
   * Looks up the owner again through World.findPlayer for every unit from the start index. Units
   * whose id equals the local team are skipped and keep their current link.
   */
  public static void relinkOwners() {
    for (int i = keyTable[7]; i < Board.units.size(); i++) {
      Unit2 u;
      if ((u = (Unit2) Board.units.elementAt(i)).id != Player.getLocalPlayer().teamId) {
        u.player = World.findPlayer(u.id);
      }
    }
  }

  /**
   * Stays 0 when the type id matched no case in either constructor.
   */
  public short typeCode;

  public int hp;
  public int level;
  public boolean last;
  /**
   * Set by the first constructor and by relinkOwners; releaseOwner sets it to null.
   */
  public Player player; // who it belongs to
    public Unit owner;
    public String playerName;
}
