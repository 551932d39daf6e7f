/*
 * Represents a unit with hit points, an id, an owning Player, a kind code, a selection flag and a
 * title. Both constructors map a type byte from 0 to 6 onto the kind stored at the same index of a
 * static int table. The first constructor also sets the owner: it uses the local player when the
 * id equals that player's teamId, and otherwise asks SpriteTable. Static helpers walk
 * SpriteTable.units, starting at the index held in table entry 7, to clear or refresh owners.
 */
package game22;

public final class Unit {

  private static int[] constantTable;
  private static String encodedStrings;
  private static int guardValue;  public int hitPoints;
  public int maxHitPoints;

  public int unitId;

  public Player owner;

  public short kind;

  public boolean selected;

  public String title;

  static { initEncodedStrings(); initUnitTable(); }

  /**
   * A type outside 0..6 leaves kind at 0. unitId is compared with the local player's teamId to
   * choose the owner.
   */
  public Unit(int unitId, byte type, String name, boolean mine)
  {
    this.unitId = unitId;
    this.selected = mine;
    switch (type) {
    case 0:
      this.kind = (short) constantTable[0]; break;
    case 1:
      this.kind = (short) constantTable[1]; break;
    case 2:
      this.kind = (short) constantTable[2]; break;
    case 3:
      this.kind = (short) constantTable[3]; break;
    case 4:
      this.kind = (short) constantTable[4]; break;
    case 5:
      this.kind = (short) constantTable[5]; break;
    case 6:
      this.kind = (short) constantTable[6];
    }

    this.title = name;
    if (unitId == Player.getLocalPlayer().teamId)
    {
      this.owner = Player.getLocalPlayer();
    }
    else
    {
      this.owner = SpriteTable.playerFor(unitId);
    }
  }

  /**
   * Sets kind, title and hit points only; unitId, owner and selected keep their defaults of 0,
   * null and false.
   */
  public Unit(byte kind, int hp, String name, int maxHp)
  {
    switch (kind) {
    case 0:
      this.kind = (short) constantTable[0]; break;
    case 1:
      this.kind = (short) constantTable[1]; break;
    case 2:
      this.kind = (short) constantTable[2]; break;
    case 3:
      this.kind = (short) constantTable[3]; break;
    case 4:
      this.kind = (short) constantTable[4]; break;
    case 5:
      this.kind = (short) constantTable[5]; break;
    case 6:
      this.kind = (short) constantTable[6];
    }

    this.title = name;
    this.hitPoints = hp;
    this.maxHitPoints = maxHp;
  }

  /**
   * Scans from index constantTable[7] and clears the owner of the first unit whose unitId equals
   * the argument; later units with the same id keep their owner.
   */
  public static void detachById(int teamId)
  {
    for (int i = constantTable[7]; i < SpriteTable.units.size(); i++)
    {
      // Each element is cast to Unit, so anything else stored in units throws ClassCastException
      // here.
      Unit u = (Unit)SpriteTable.units.elementAt(i);
      if (u.unitId == teamId)
      {
        u.owner = null;
        break;
      }
    }
  }

  // Decodes the bytes before the trailing two-byte checksum; returns "" if the checksum does not match.
  private static String decodeUnitText(byte[] data) {
    int len = data.length - 2;
    byte[] out = new byte[len];
    byte[] key = {};
    for (int idx = 0; idx < len; idx++) {
      out[idx] = (byte) (((((data[idx] & 0xFF) ^ ((idx * 13) & 0xFF)) ^ (key[(idx * 7 + 3) & 0x0F] & 0xFF)) - (key[idx & 0x0F] & 0xFF)) & 0xFF);
    }
    int sum = 0;
    for (int j = 0; j < len; j++) {
      // Rolling base-31 sum masked to 16 bits, so it stays within 0..65535.
      sum = (sum * 31 + (out[j] & 0xFF)) & 0xFFFF;
    }
    if (sum != (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF))) {
      return "";
    }
    try {
      return new String(out, 0, len, "UTF-8");
    } catch (Exception ex) {
      return "";
    }
  }

  private static void initEncodedStrings() {
    byte[] data = new byte[] {};
    encodedStrings = decodeUnitText(data);
  }

  // Packs every four characters of the decoded text into one int constant.
  private static void initUnitTable() {
    String s = encodedStrings;
    // Characters past the last full group of four are dropped, and an empty string yields an empty
    // table.
    int count = s.length() / 4;
    constantTable = new int[count];
    for (int idx = 0; idx < count; idx++) {
      constantTable[idx] = (s.charAt(idx * 4) << 24) | (s.charAt(idx * 4 + 1) << 16) | (s.charAt(idx * 4 + 2) << 8) | (s.charAt(idx * 4 + 3));
    }
  }

  /**
   * Every unit from index constantTable[7] on whose unitId differs from the local teamId has its
   * owner looked up again through SpriteTable.playerFor. Units on the local team keep whatever
   * owner they have, even null.
   */
  public static void refreshOwners()
  {
    for (int i = constantTable[7]; i < SpriteTable.units.size(); i++)
    {
      Unit u = (Unit)SpriteTable.units.elementAt(i);
      if (u.unitId != Player.getLocalPlayer().teamId)
      {
        u.owner = SpriteTable.playerFor(u.unitId);
      }
    }
  }
}
