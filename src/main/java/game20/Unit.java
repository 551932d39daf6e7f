/*
 * Records an entry of World.units that belongs to a group and may link to an Actor. The static
 * block fills an int table from decoded text. The constructors pick shape from that table by unit
 * type. The first constructor resolves the link right away: the local player when the group equals
 * the player's aggression value, otherwise whatever World.findActor returns. The second
 * constructor sets height and mark and leaves the link null. The two static methods walk
 * World.units from the index held in sizes[7] to reset links.
 */
package game20;

public final class Unit {
  public int group;

  public int mark;

  public int height;

  public String label;

  public boolean visible;

  public Actor link;

  public short shape;

  private static int opaqueKey;

  private static int[] sizes;

  private static String text;

  static {
    initText();
    initSizes();
  }

  // Clears the link of the first unit in the given group.
  public static void clearLinksForGroup(int group) {
    if (opaqueKey!=opaqueKey) {
    }
    // size() is read again on every pass, so units added during the loop are visited too. Each
    // element is cast to Unit.
    for (int i = sizes[7]; i<World.units.size(); i++) {
      Unit u;
      if (
          (u = (Unit)World.units.elementAt(i)).group==group) {
        u.link = null;
        // Stops at the first match, so later units of the same group keep their links.
        break;
      }
    }
  }

  // Decodes the payload; the last two bytes hold a checksum, and a mismatch yields "".
  private static String decodeText(byte[] data) {
    if (opaqueKey!=opaqueKey) {
    }
    // Two trailing bytes are held back as the checksum, so the payload is data.length minus two.
    int length = data.length-2;
    byte[] decoded = new byte[length];

    byte[] key = {};

    for (int i = 0; i<length; i++) {
      decoded[i] = (byte)(((((data[i]&255)^((i*13)&255))^
          (key[((i*7)+3)&15]&255))-(key[i&15]&255))&255);
    }
    int checksum = 0;
    for (int i = 0; i<length; i++) {
      checksum = ((checksum*31)+(decoded[i]&255))&65535;
    }
    if (checksum!=
        ((((data[length]&255)<<8))|(data[(length+1)]&255))) {
      return "";
    }
    try {
      return new String(decoded, 0, length, "UTF-8");
    } catch (Exception e) {
      return "";
    }
  }

  private static void initText() {
    if (opaqueKey!=opaqueKey) {
    }
    byte[] data = new byte[0];

    text = decodeText(data);
  }

  // Packs every four chars of the decoded text into one int.
  private static void initSizes() {
    if (opaqueKey!=opaqueKey) {
    }
    String s = text;
    // The table needs at least eight ints, since the loops read sizes[7] as their start index.
    int count = s.length()/4;
    sizes = new int[count];
    for (int i = 0; i<count; i++) {
      sizes[i] =
          ((((s.charAt(i*4)<<24)|(s.charAt(i*4+1)<<16))|(s.charAt(i*4+2)<<8)))|(s
              .charAt(i*4+3));
    }
  }

  public Unit(int group, byte unitType, String label, boolean visible) {
    this.group = group;
    this.visible = visible;
    // Types 0 to 6 map to sizes[0] to sizes[6], cut to 16 bits. Any other type leaves shape at
    // zero.
    switch (unitType) {
      case 0:
        shape = (short)sizes[0];
        break;
      case 1:
        shape = (short)sizes[1];
        break;
      case 2:
        shape = (short)sizes[2];
        break;
      case 3:
        shape = (short)sizes[3];
        break;
      case 4:
        shape = (short)sizes[4];
        break;
      case 5:
        shape = (short)sizes[5];
        break;
      case 6:
        shape = (short)sizes[6];
        break;
      default:
        break;
    }
    this.label = label;
    // The local player is looked up twice, once for the comparison and once for the assignment.
    if (group==Actor.getLocalPlayer().aggression) {
      link = Actor.getLocalPlayer();
    } else {
      link = World.findActor(group);
    }
  }

  /**
   * No link is resolved here and group stays zero, so refreshLinks would later look up group zero
   * for this unit unless the local player's aggression is zero.
   */
  public Unit(byte unitType, int height, String label, int mark) {
    switch (unitType) {
      case 0:
        shape = (short)sizes[0];
        break;
      case 1:
        shape = (short)sizes[1];
        break;
      case 2:
        shape = (short)sizes[2];
        break;
      case 3:
        shape = (short)sizes[3];
        break;
      case 4:
        shape = (short)sizes[4];
        break;
      case 5:
        shape = (short)sizes[5];
        break;
      case 6:
        shape = (short)sizes[6];
        break;
      default:
        break;
    }
    this.label = label;
    this.height = height;
    this.mark = mark;
  }

  public static void refreshLinks() {
    if (opaqueKey!=opaqueKey) {
    }
    // Units in the local player's aggression group are skipped, so the link set when they were
    // built stays.
    for (int i = sizes[7]; i<World.units.size(); i++) {
      Unit u;
      if (
          (u = (Unit)World.units.elementAt(i)).group!=
          Actor.getLocalPlayer().aggression) {
        u.link = World.findActor(u.group);
      }
    }
  }
}
