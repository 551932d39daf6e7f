/*
 * Data holder for one unit. The constructor copies its nine arguments into public fields and
 * stamps spawnTime with the current time in milliseconds. The defaults for level, count and team
 * read numTable[0], which the static initialiser builds from dataString; class initialisation
 * finishes before any instance exists.
 */
package game8;

public final class Unit {

	public String name = "";
	public short strength;
	public short agility;
	/**
	 * The only constructor overwrites level, count and team, so every Unit it creates replaces
	 * these defaults.
	 */
	public int level = numTable[0];
	public String title = "";
	public SyncVector owner = new SyncVector();
	public int count = numTable[0];
	public int team = numTable[0];
	public long spawnTime;
	public byte flags;

	final private static String dataString = decodeText(new byte[]{});
	private static int[] numTable;

	static {
		initData();
		initNumTable();
	}

	/**
	 * Checks the last two bytes, read as a big-endian value, against a 31-multiplier hash of the
	 * output kept to 16 bits; a mismatch returns an empty string.
	 */
	private static String decodeText(byte[] encodedData) {
		if (opaqueFlag != opaqueFlag) {
		}
		int messageLength = encodedData.length - 2;
		byte[] processedData = new byte[messageLength];

		byte[] xorKey = new byte[]{};

		for (int i = 0; i < processedData.length; i++) {

			int temp1 = (encodedData[i] & 0xFF) ^ ((13 * i) & 0xFF);
			int temp2 = xorKey[(7 * i + 3) & 0x0F] & 0xFF;
			int temp3 = xorKey[i & 0x0F] & 0xFF;
			int key = (temp1 ^ temp2) - temp3;
			key = key & 0xFF;
			processedData[i] = (byte) key;
		}
		int checkSum = 0;
		for (int i = 0; i < processedData.length; i++) {
			checkSum = (checkSum * 31);
			checkSum += processedData[i] & 0xFF;
			checkSum = checkSum & 0xFFFF;
		}
		int messageCheckSum = ((encodedData[encodedData.length - 2] & 0xFF) << 8) | (encodedData[encodedData.length - 1] & 0xFF);
		if (checkSum != messageCheckSum) {
			return "";
		}
		try {
			return new String(processedData, 0, processedData.length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static int opaqueFlag;
	private static void initData() {
		if (opaqueFlag != opaqueFlag) {
		}
	}

	private static void initNumTable() {
		if (opaqueFlag != opaqueFlag) {
		}
		String encodedData = dataString;

		int q = (encodedData.length() / 4);
		numTable = new int[q];

		for (int i = 0; i < q; i++) {
			numTable[i] = (encodedData.charAt(i * 4) << 24) | (encodedData.charAt(i * 4 + 1) << 16) | (encodedData.charAt(i * 4 + 2) << 8) | (encodedData.charAt(i * 4 + 3));

		}

	}

	/**
	 * Arguments land under other names: clazz goes to flags, guild to title, info to owner,
	 * partyId to count and nation to team.
	 */
	public Unit(String name, byte clazz, short str, short agi, int level, String guild, SyncVector info, int partyId, int nation) {
		this.name = name;
		this.strength = str;
		this.agility = agi;
		this.level = level;
		this.title = guild;
		this.owner = info;
		this.count = partyId;
		this.team = nation;
		this.spawnTime = System.currentTimeMillis();
		this.flags = clazz;
	}
    /**
     * tier, hp and maxHp are not set by the constructor and start at 0.
     */
    public int tier;
    public int hp;
    public int maxHp;
}
