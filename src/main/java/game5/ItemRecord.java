/*
 * Holds one record as public mutable fields, all set by a single constructor that also stamps the
 * creation time. Before any instance exists, the static block decodes a packed string and unpacks
 * it into the numbers table, whose first entry supplies the default code and the interim amount
 * and ownerId.
 */
package game5;

public final class ItemRecord {

	public String message = "";
	public short priority;
	/**
	 * Runs on every construction, after the static block has filled numbers; the code argument
	 * then replaces it.
	 */
	public int code = numbers[0];
	public int amount;
	public byte flags;

	public String reason = "";
	public long createdAt;
	public SyncVector owner;
	public int ownerId;
	public short weight;
	private static String encodedNumbers;
	private static int guard;
	private static int[] numbers;
	static {
		initStrings();
		initNumbers();
	}
	public ItemRecord( String message, byte flags, short priority, short weight, int code, String reason, SyncVector owner, int amount, int ownerId ) {
		// owner, amount and ownerId get provisional values here and are reassigned from the
		// arguments below, so only the arguments remain.
		this.owner = new SyncVector();
		this.amount = numbers[0];
		this.ownerId = numbers[0];
		this.message = message;
		this.priority = priority;
		this.weight = weight;
		this.code = code;
		this.reason = reason;
		this.owner = owner;
		this.amount = amount;
		this.ownerId = ownerId;
		this.createdAt = System.currentTimeMillis();
		this.flags = flags;
	}
	private static String decode( byte[] data ) {
		if( guard != guard ) { return null; }
		int len = data.length - 2;
		byte[] decoded = new byte[len];
		byte[] key = new byte[]{};
		for( int i = 0; i < len; i++ ) {
			int k = 0xFF & ((i * 13) ^ (0xFF & data[i]))
			            ^ (0xFF & key[((i * 7) + 3) & 15]);
			decoded[i] = (byte)((k - (0xFF & key[i & 15])) & 0xFF);
		}
		// last two bytes hold a checksum of the decoded text
		int check = 0;
		for( int i = 0; i < len; i++ ) {
			check = ((check * 31) + (0xFF & decoded[i])) & 0xFFFF;
		}
		// The stored value is big-endian; on mismatch the result is an empty string, not null.
		int expected = ((0xFF & data[len]) << 8) | (0xFF & data[len + 1]);
		if( check != expected ) {
			return "";
		}
		try {
			return new String( decoded, 0, len, "UTF-8" );
		} catch( Exception ignored ) {
			return "";
		}
	}
	private static void initStrings() {
		if( guard != guard ) { return; }
		encodedNumbers = decode( new byte[]{} );
	}

	// Unpacks the encoded string into ints, four chars per value
	private static void initNumbers() {
		if( guard != guard ) { return; }
		String encoded = encodedNumbers;
		// Count rounds down: a six-character string yields one value.
		int count = encoded.length() / 4;
		numbers = new int[count];
		for( int i = 0; i < count; i++ ) {
			numbers[i] = (encoded.charAt(4 * i) << 24)
			     | (encoded.charAt(4 * i + 1) << 16)
			     | (encoded.charAt(4 * i + 2) << 8)
			     | encoded.charAt(4 * i + 3);
		}
	}
}
