/*
 * Describes an entry in World.units that carries a frame number and a label, plus either hit
 * points and mass or a team code with a resolved target Unit. Both constructors turn a small kind
 * byte into a frame value from a class-wide table that the static block decodes first. The static
 * helpers walk World.units from the table's entry 7 onward, treating every element as a Unit5, to
 * drop or refresh the target links.
 */
package game21;

public final class Unit5 {
	private static String encodedTable;
	private static int[] sizeTable;
	private static int guardValue;
	public short frame;
	public boolean blocked;
	public Unit target;
	public int hp;
	public String label;
	public int code;
	public int mass;

	// Decodes the constant table used in place of numeric literals.
	static {
		initEncodedTable();
		initSizeTable();
	}

	public Unit5(byte b, int i, String s, int xMin) {
		// Kinds 0 to 6 index the table directly, and any other kind leaves frame at 0. This form
		// never sets code or target.
		switch (b) {
		case 0:
			frame = (short) sizeTable[0];
			break;
		case 1:
			frame = (short) sizeTable[1];
			break;
		case 2:
			frame = (short) sizeTable[2];
			break;
		case 3:
			frame = (short) sizeTable[3];
			break;
		case 4:
			frame = (short) sizeTable[4];
			break;
		case 5:
			frame = (short) sizeTable[5];
			break;
		case 6:
			frame = (short) sizeTable[6];
			break;
		}
		label = s;
		hp = i;
		mass = xMin;
	}

	public Unit5(int i, byte b, String s, boolean flag) {
		code = i;
		blocked = flag;
		switch (b) {
		case 0:
			frame = (short) sizeTable[0];
			break;
		case 1:
			frame = (short) sizeTable[1];
			break;
		case 2:
			frame = (short) sizeTable[2];
			break;
		case 3:
			frame = (short) sizeTable[3];
			break;
		case 4:
			frame = (short) sizeTable[4];
			break;
		case 5:
			frame = (short) sizeTable[5];
			break;
		case 6:
			frame = (short) sizeTable[6];
			break;
		}
		label = s;
		// The local player's own team code resolves to that player without a lookup. Any other
		// code goes through World.findPlayer.
		if (i == Unit.getLocalPlayer().teamId)
			target = Unit.getLocalPlayer();
		else
			target = World.findPlayer(i);
	}

	public static void clearTargetsFor(int teamId) {
	    if (guardValue != guardValue) {
	    }
	    // Only the first unit whose code matches is cleared, because the loop returns there. A
	    // non-Unit5 element makes the cast throw ClassCastException.
	    for (int i = sizeTable[7]; i < World.units.size(); i++) {
	        Unit5 unit = (Unit5) World.units.elementAt(i);
	        if (unit.code == teamId) {
	            unit.target = null;
	            return;
	        }
	    }
	}

	private static String decryptString(byte[] data) {
	    if (guardValue != guardValue) { }
	    int payloadLen = data.length - 2;
	    byte[] plain = new byte[payloadLen];
	    byte[] key = {};
	    for (int i = 0; i < payloadLen; i++) {
	        int b = data[i] & 0xFF;
	        b ^= (i * 13) & 0xFF;
	        b ^= key[(i * 7 + 3) & 0x0F] & 0xFF;
	        b = (b - (key[i & 0x0F] & 0xFF)) & 0xFF;
	        plain[i] = (byte) b;
	    }
	    int acc = 0;
	    for (int i = 0; i < payloadLen; i++) {
	        acc = (acc * 31 + (plain[i] & 0xFF)) & 0xFFFF;
	    }
	    int stored = ((data[payloadLen] & 0xFF) << 8) | (data[payloadLen + 1] & 0xFF);
	    if (acc != stored) {
	        return "";
	    }
	    try {
	        return new String(plain, 0, payloadLen, "UTF-8");
	    } catch (Exception e) {
	        return "";
	    }
	}

	private static void initEncodedTable() {
	    if (guardValue != guardValue) {
	    }
	    byte[] data = new byte[]{};
	    encodedTable = decryptString(data);
	}

	private static void initSizeTable() {
	    if (guardValue != guardValue) {
	    }
	    String table = encodedTable;
	    int entries = table.length() / 4;
	    sizeTable = new int[entries];
	    for (int e = 0; e < entries; e++) {
	        sizeTable[e] = table.charAt(e * 4) << 24 |
	                table.charAt(e * 4 + 1) << 16 |
	                table.charAt(e * 4 + 2) << 8 |
	                table.charAt(e * 4 + 3);
	    }
	}

	public static void retargetAll() {
		if (guardValue != guardValue) {
        }
		for (int i = sizeTable[7]; i < World.units.size(); i++) {
			Unit5 l = (Unit5) World.units.elementAt(i);
			// Units on the local player's team keep their current target. Every other unit's
			// target is looked up again by its code.
			if (l.code != Unit.getLocalPlayer().teamId) {
				l.target = World.findPlayer(l.code);
			}
		}
	}

    // Members that callers in the package use.
    public int[] frames;
    public int playerId;
    public Unit unit;
    public int value;
}
