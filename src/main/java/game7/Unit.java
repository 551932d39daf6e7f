/*
 * Each Unit links an id, label and speed to an optional target Actor. At class load a packed byte
 * string is decoded and unpacked into a static int table. The constructors take speed from its
 * first seven entries, and the static helpers walk GameState.units starting from entry seven.
 */
package game7;

public final class Unit {

	public Actor target;
	public int health;
	
	public boolean active;
	public int unitId;
	public String label;
	public int maxHp;
	public short speed;

	private static int[] table;
	private static String packed;

	static {
		// initPacked must run first because unpackTable reads the packed string it sets.
		initPacked();
		unpackTable();
	}

    public Unit(byte type, int amount, String name, int flag)
    {  
		// A type outside 0 to 6 matches no case, so speed keeps its default of 0; the cast keeps
		// only the low 16 bits of the entry.
		switch(type)
		{
			case 0: this.speed = (short) table[0]; break;
			case 1: this.speed = (short) table[1]; break;
			case 2: this.speed = (short) table[2]; break;
			case 3: this.speed = (short) table[3]; break;
			case 4: this.speed = (short) table[4]; break;
			case 5: this.speed = (short) table[5]; break;
			case 6: this.speed = (short) table[6]; break;
    }
		this.label = name;
		this.health = amount;
		this.maxHp = flag;
	}
	
	public Unit(int playerId, byte type, String name, boolean accepted)
    {
		this.unitId = playerId;
		this.active = accepted;
		switch(type) {
			case 0: this.speed = (short) table[0]; break;
			case 1: this.speed = (short) table[1]; break;
			case 2: this.speed = (short) table[2]; break;
			case 3: this.speed = (short) table[3]; break;
			case 4: this.speed = (short) table[4]; break;
			case 5: this.speed = (short) table[5]; break;
			case 6: this.speed = (short) table[6]; break;
		}
		this.label = name;
		// A matching id takes the local Actor directly instead of searching GameState.
		if (playerId == Actor.getLocalPlayer().id) 
			this.target = Actor.getLocalPlayer();
		else this.target = GameState.findActorById(playerId);
	}
	
	// clears the target of the first unit with the given id
	public static void detach(int id)
	{
        Unit obj;
		// Only the first unit with this id is cleared, and units before index table[7] are never
		// checked.
		for (int i = table[7]; i < GameState.units.size(); i++) 
			if ((obj = (Unit) GameState.units.elementAt(i)).unitId == id) {
                obj.target = null; 
                break;
            }
	}
	
	// the last two bytes hold a checksum of the decoded text; a mismatch yields ""
	private static String decodeString(byte[] data)
	{
		byte[] key = {};
		int n = data.length - 2;
		byte[] out = new byte[n];
		for (int i = 0; i < n; i++)
		{
			int a = data[i] & 0xFF;
			int b = (i * 13) & 0xFF;
			int c = key[(i * 7 + 3) & 0x0F] & 0xFF;
			int d = key[i & 0x0F] & 0xFF;
			// Each output byte is the input byte XORed with the low byte of i*13 and one key byte,
			// minus another key byte.
			out[i] = (byte)((a ^ b ^ c) - d);
		}
		int h = 0;
		for (int i = 0; i < n; i++)
			h = (h * 31 + (out[i] & 0xFF)) & 0xFFFF;
		// The expected value is read big-endian, so trailing bytes 0x00 0x21 give 33.
		int expected = ((data[n] & 0xFF) << 8) | (data[n + 1] & 0xFF);
		if (h != expected)
			return "";
		try { return new String(out, 0, n, "UTF-8"); }
		catch (Exception e) { return ""; }
	}

	private static void initPacked() {
		byte[] raw = new byte[] {};
		packed = decodeString(raw);
	}

	// every four chars of the decoded string form one big-endian int
	private static void unpackTable()
	{
		String s = packed;
		// Leftover characters are ignored, so a 10-character string yields two ints.
		int len = s.length() / 4;
		table = new int[len];
		for (int i = 0; i < len; i++) {
			// For characters 0, 0, 1, 2 the result is 258.
			table[i] = (s.charAt(i * 4) << 24)
					| (s.charAt(i * 4 + 1) << 16)
					| (s.charAt(i * 4 + 2) << 8)
					| (s.charAt(i * 4 + 3));
		}
	}

	// re-resolves the target of every unit that is not the local player
	public static void relinkAll()
	{
		Unit entity;
		for (int i = table[7]; i < GameState.units.size(); i++) 
			if ((entity = (Unit) GameState.units.elementAt(i)).unitId != Actor.getLocalPlayer().id) 
				entity.target = GameState.findActorById(entity.unitId);
	}
}
