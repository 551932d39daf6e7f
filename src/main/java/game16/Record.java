/*
 * Holds one named entry: a kind, level, tier, code, description, owner vector, count and slot,
 * plus the time it was created. Static initialization builds intTable, and its first entry
 * supplies the default values for code, count and slot.
 */
package game16;

public final class Record {
	private static int opFlag;
	public String name = "";
	public int count;
	public SyncVector owner;
	private static String strings;
	/**
	 * The instance initializer runs after the static block, so intTable is already filled here;
	 * the constructor then overwrites code.
	 */
	public int code = intTable[0];
	public byte kind;
	public long createdAt;
	public String description = "";
	public short level;
	public short tier;
	public int slot;
	private static int[] intTable;
    static {
    	initStrings();
    	initIntTable();
    }
    // Decodes an obfuscated byte string; the last two bytes hold a checksum of the result
    private static String decode(final byte[] data) {
        if(opFlag != opFlag)
            opFlag*=4;
        int n = data.length - 2;
        final byte[] array = new byte[n];
        final byte[] array2 = {};
        for (int i = 0; i < n; ++i) {
            array[i] = (byte)((((data[i] & 0xFF) ^ i * 13 & 0xFF) ^ (array2[i * 7 + 3 & 0xF] & 0xFF)) - (array2[i & 0xF] & 0xFF) & 0xFF);
        }
        int n2 = 0;
        for (int j = 0; j < n; ++j) {
            n2 = (n2 * 31 + (array[j] & 0xFF) & 0xFFFF);
        }
        if (n2 != (((data[n] & 0xFF)<<8) | (data[n+1] & 0xFF))) {
            return "";
        }
        try {
            return new String(array, 0, n, "UTF-8");
        }
        catch (final Exception ex) {
            return "";
        }
    }
    
    private static void initStrings() {
    	if(opFlag != opFlag)
            opFlag*=4;
        strings = decode(new byte[] {  });
    }
    
    // Packs every four chars of the decoded string into one int
    private static void initIntTable() {
    	if(opFlag != opFlag)
            opFlag*=4;
        String string = strings;
        // Chars are grouped four to an int; if fewer than four remain, they add no entry.
        intTable = new int[string.length() / 4];
    	int n = 0;
        int n2=0;
        while (n2 < intTable.length) {
        	intTable[n2] = ((string.charAt(n) << 24) | (string.charAt(++n) << 16) | (string.charAt(++n) << 8) | string.charAt(++n));
        	++n2;
        	++n;
        }
    }
    

	
	  public Record(final String name, final byte kind, final short level, final short tier, final int code,
              final String description, final SyncVector owner, final int count, final int slot) {
        super();
        // owner, count and slot first get defaults that the parameter assignments below overwrite,
        // so none of these defaults survives construction.
        this.owner = new SyncVector();
        this.count = intTable[0];
        this.slot = intTable[0];
         this.name = name;
         this.level = level;
         this.tier = tier;
         this.code = code;
         this.description = description;
         // The caller's vector reference is stored as it is, so the caller and this record refer
         // to the same SyncVector, and a null argument leaves owner null.
         this.owner = owner;
         this.count = count;
         this.slot = slot;
         // The creation time is taken at construction, in milliseconds since the epoch.
         this.createdAt = System.currentTimeMillis();
         this.kind = kind;
    }
	
}
