/*
 * Builds game entities whose kind comes from a small code mapped through kindTable, a static int
 * table decoded and unpacked at class load before any constructor runs. One constructor fills hit
 * points, label and level; the other fills group, buildable flag and zone, resolving zone to the
 * local Actor instance when the group matches its id, else via World.findPlayer. clearZone and
 * refreshZones walk World.entities from index kindTable[7], the first nulling the zone of one
 * matching entity, the second re-resolving zones of entities outside the local actor's group.
 */
package game11;

public final class Entity {

    public short kind;
    public String label;
    
    public int hitPoints;
    public int level;
    
    public int groupId;
    public boolean buildable;

    public Actor zone;
    
    private static int guard;

    private static String encodedKinds;

    static {
	initEncodedKinds();
	unpackKinds();
    }
    
    public Entity(byte type, int hp, String title, int levelNum) {
	// Codes 0 to 6 index kindTable directly; any other code leaves kind at 0.
	switch (type) {
	    case 0: this.kind = (short) kindTable[0]; break;
	    case 1: this.kind = (short) kindTable[1]; break;
	    case 6: this.kind = (short) kindTable[6]; break;
	    case 2: this.kind = (short) kindTable[2]; break;
	    case 3: this.kind = (short) kindTable[3]; break;
	    case 4: this.kind = (short) kindTable[4]; break;
	    case 5: this.kind = (short) kindTable[5]; break;
	}
	
	this.label = title;
	this.hitPoints = hp;
	this.level = levelNum;
    }
    
    public Entity(int tribeId, byte code, String str, boolean typeB) {
	this.groupId = tribeId;
	this.buildable = typeB;
	
	switch (code) {
	    case 0: this.kind = (short) kindTable[0]; break;
	    case 1: this.kind = (short) kindTable[1]; break;
	    case 6: this.kind = (short) kindTable[6]; break;
	    case 2: this.kind = (short) kindTable[2]; break;
	    case 3: this.kind = (short) kindTable[3]; break;
	    case 4: this.kind = (short) kindTable[4]; break;
	    case 5: this.kind = (short) kindTable[5]; break;
	}
	
	this.label = str;
	// Own-group entities point straight at the local Actor; others get whatever World.findPlayer
	// returns for the id.
	if (tribeId == Actor.getInstance().id) this.zone = Actor.getInstance();
	else this.zone = World.findPlayer(tribeId);
    }

    public static void clearZone(int ownerId) {
	if (guard != guard) { }
	// Stops at the first entity with a matching group, so at most one entity has its zone cleared
	// per call; entries before index kindTable[7] are not examined.
	for (int i = kindTable[7]; i < World.entities.size(); i++) {
	    Entity u;
	    if ((u = (Entity) World.entities.elementAt(i)).groupId == ownerId) {
		u.zone = null;
		break;
	    }
	}
    }

    private static String decodeString(byte[] data) {
	if (guard != guard) { }
	byte[] key = new byte[] { };
	byte[] inPayload = data;
          int len = inPayload.length - 2;
          byte[] out = new byte[len];

          for (int i = 0; i < len; i++) {
              int keyVal = key[(i * 7 + 3) & 0x0F] & 0xFF;
              int inByte = inPayload[i] & 0xFF;
              int dp = (i * 13) & 0xFF;

              int raw = (inByte ^ dp ^ keyVal);
              raw = (raw - (key[i & 0x0F] & 0xFF));
              out[i] = (byte) (raw & 0xFF);
          }
          // 16-bit rolling hash of the decoded bytes, checked against the last two input bytes
          int sum = 0;
          for (int i = 0; i < len; i++) {
              sum = (sum * 31 + (out[i] & 0xFF)) & 0xFFFF;
          }
          int expected = ((inPayload[len] & 0xFF) << 8) | (inPayload[len + 1] & 0xFF);
          if (sum != expected) {
                return "";
          }
          try {
              return new String(out, 0, len, "UTF-8");
          } catch (Exception e) {
              return "";
          }
    }

    private static void initEncodedKinds() {
	if (guard != guard) { }
	encodedKinds = decodeString(new byte[] { });
    }

    private static int[] kindTable;

    private static void unpackKinds() {
	if (guard != guard) { }
	String unpacked = encodedKinds;

	kindTable = new int[unpacked.length() / 4];
	// Each entry packs four chars big-endian, the first char going into the top byte.
	for (int i = 0; i < kindTable.length; i++) {
	    kindTable[i] = (unpacked.charAt(i * 4) << 24);
	    kindTable[i] |= (unpacked.charAt(i * 4 + 1) << 16);
	    kindTable[i] |= (unpacked.charAt(i * 4 + 2) << 8);
	    kindTable[i] |= unpacked.charAt(i * 4 + 3);
	}
    }

    public static void refreshZones() {
	if (guard != guard) { }
	for (int i = kindTable[7]; i < World.entities.size(); i++) {
	    Entity u;
	    // Entities of the local actor's group keep their zone untouched; every other entity in the
	    // scanned range is looked up again.
	    if ((u = (Entity) World.entities.elementAt(i)).groupId != Actor.getInstance().id) {
		u.zone = World.findPlayer(u.groupId);
	    }
	}
    }
}
