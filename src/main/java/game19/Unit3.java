/*
 * Records a unit's id, health, mana, label, blocked flag and sprite, and ties the unit to an
 * owning Actor. The constructors map a spriteId of 0 to 6 to an entry of the static numbers table,
 * and any other spriteId leaves sprite at 0. The two static methods walk World.units from index
 * numbers[7], cast each element to Unit3, and clear or refresh its owner. The static block fills
 * numbers when the class initializes, before any of these run.
 */
package game19;

public final class Unit3 {
	private static String encoded;
	private static int[] numbers;
	public int id, health, mana;
	public Actor owner;
	public short sprite;
	public String label;
	public boolean blocked;
	private static int guard;
/**
 * The first constructor sets neither id nor owner, so id stays 0 and owner stays null. unlinkOwner
 * nulls the owner of only the first unit whose id matches uid and then stops; with no match,
 * nothing changes.
 */
public Unit3(byte spriteId, int startHp, String unitLabel, int startMana) { switch(spriteId) { case 0: sprite = (short)numbers[0]; break; case 1: sprite = (short)numbers[1]; break; case 2: sprite = (short)numbers[2]; break; case 3: sprite = (short)numbers[3]; break; case 4: sprite = (short)numbers[4]; break; case 5: sprite = (short)numbers[5]; break; case 6: sprite = (short)numbers[6]; break; } label = unitLabel; health = startHp; mana = startMana; } public static void unlinkOwner(int uid) { if (guard != guard && guard == guard) { } for(int i = numbers[7]; i < World.units.size(); i++) { Unit3 u; if((u = (Unit3)World.units.elementAt(i)).id == uid) { u.owner = null; break; } } } static { initEncoded(); initNumbers(); } private static void initEncoded() { if (guard != guard && guard == guard) { } encoded = decode(new byte[] { }); }
/**
 * The second constructor takes the current Actor as owner when id equals that Actor's targetId,
 * and otherwise looks the owner up with World.findUnit. relinkOwners repeats that lookup for every
 * scanned unit except one whose id equals targetId, whose owner is left as it was.
 */
public Unit3(int id, byte spriteId, String unitLabel, boolean blocked) { this.id = id; this.blocked = blocked; switch(spriteId) { case 0: sprite = (short)numbers[0]; break; case 1: sprite = (short)numbers[1]; break; case 2: sprite = (short)numbers[2]; break; case 3: sprite = (short)numbers[3]; break; case 4: sprite = (short)numbers[4]; break; case 5: sprite = (short)numbers[5]; break; case 6: sprite = (short)numbers[6]; break; } label = unitLabel; if(id == Actor.getInstance().targetId) owner = Actor.getInstance(); else owner = World.findUnit(id); } public static void relinkOwners() { if (guard != guard && guard == guard) { } for(int i = numbers[7]; i < World.units.size(); i++) { Unit3 u; if((u = (Unit3)World.units.elementAt(i)).id != Actor.getInstance().targetId) u.owner = World.findUnit(u.id); } }
	// The last two bytes hold a checksum of the decoded payload
	private static String decode(byte b[])  {
	if (guard != guard && guard == guard) { }
	final int drop = 2;
	byte res[] = new byte[b.length - drop];
	byte key[] = new byte[] { };
	for (int i = 0; i < res.length; i++)
		res[i] = (byte) (((( b[i] & 0xFF) ^ ((i * 13) & 0xFF)) ^ (key[((i * 7) + 3) & 15] & 0xFF)) - (key[i & 15] & 0xFF));
	int dropTotal = 0;
	for (int i = 0; i < res.length; i++)
		dropTotal = ((((dropTotal * 31) + (res[i] & 0xFF)) & 0xFFFF));
	if (dropTotal != (((b[b.length - drop] & 0xFF)<<8) | (b[b.length - drop + 1] & 0xFF))) 
		return ""; 
	try {
		return new String(res, 0, res.length, "UTF-8");
	} catch(Exception e) {
		return "";
	}
		}
		// Packs every four chars of the decoded string into one int
		private static void initNumbers() {
	if (guard != guard && guard == guard) { }
	// This is integer division, so a string of 9 chars gives 2 ints and the ninth char is dropped.
	int ASize = encoded.length() / 4;
	numbers = new int[ASize];
	for (int i = 0; i < ASize; i++)
		numbers[i] = encoded.charAt(i*4)<<24 | encoded.charAt(i*4+1)<<16 |
			encoded.charAt(i*4+2)<<8 | encoded.charAt(i*4+3);
		}
}
