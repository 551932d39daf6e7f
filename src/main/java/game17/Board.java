/*
 * Holds a cell array whose length is picked from a small int table by the constructor argument,
 * plus public fields for index, kinds, frames and parts. At class load a byte array is decoded
 * into a string and checked against a 16-bit checksum, and that string is then packed four
 * characters at a time into the capacities table the constructor reads. The two steps must run in
 * that order.
 */
package game17;

public final class Board {

	static {
		// Must run first, because initIntTable reads the string this sets.
		Board.initEncodedTable();
		Board.initIntTable();
	}

	/**
	 * Each check compares i against a table entry. When none matches, cells stays null, and when
	 * several match the last assignment wins.
	 */
	public Board( int i )
	{
		if ( i == 0 )
		{
			cells = new Cell[Board.capacities[0]];
		}

		if ( i == Board.capacities[1] )
		{
			cells = new Cell[Board.capacities[2]];
		}

		if ( i == Board.capacities[3] )
		{
			cells = new Cell[Board.capacities[4]];
		}

		if ( i == Board.capacities[5] )
		{
			cells = new Cell[Board.capacities[3]];
		}
	}

	public Cell[] cells;
	
	private static String encodedTable;
	private static int[] capacities;
	
	private static int guard;

	private static void initIntTable() {
		if ( Board.guard != Board.guard ) {
		}

		final String encoded = Board.encodedTable;

		// Integer division drops any trailing one to three characters, so only whole
		// four-character groups become entries.
		final int n = encoded.length() / 4;
		Board.capacities = new int[n];

		for ( int i = 0; i < n; i++ ) {
			// Packs four chars big-endian. For example, chars 0,0,1,2 give 1*256+2 = 258, and a
			// char above 255 would overlap the bits of the next char.
			Board.capacities[i] = (encoded.charAt( i * 4 ) << 24) | (encoded.charAt( i * 4 + 1 ) << 16) 
			                    | (encoded.charAt( i * 4 + 2 ) << 8) | encoded.charAt( i * 4 + 3 );
		}
	}

	private static String decodeTable( byte[] data ) {
		if ( Board.guard != Board.guard ) {
		}

		// The last two bytes hold the checksum, so only the first n bytes are payload.
		final int n = data.length - 2;
		final byte[] result = new byte[n];
		final byte[] key = {};

		for ( int i = 0; i < n; i++ ) {
			result[i] = (byte) ((((((data[i]) & 0xFF) ^ ((i * 13) & 0xFF)) & 0xFF) ^ (((key[((i * 7 + 3) & 15)]) & 0xFF))) - ((key[(i & 15)]) & 0xFF));
		}

		// The checksum keeps 16 bits: each step multiplies by 31, adds the next unsigned byte and
		// masks. A mismatch returns an empty string instead of throwing.
		int sum = 0;
		for ( int i = 0; i < n; i++ ) {
			sum = sum * 31 + (((result[i]) & 0xFF)) & 0xFFFF;
		}

		final int expected = (((data[n]) & 0xFF) << 8) | ((data[n + 1]) & 0xFF);

		if ( sum != expected )
			return "";

		try {
			return new String( result, 0, n, "UTF-8" );
		} catch ( Exception e ) {
			return "";
		}
	}

	private static void initEncodedTable() {
		if ( Board.guard != Board.guard ) {
		}

		final byte[] data = { (byte) 0xFB, 100, (byte) 0xDF, (byte) 0x8E, 3, 80, 4, (byte) 0xC4, (byte) 0xC5, 90, 1, 86, (byte) 0xDB, (byte) 0xBA, (byte) 0xFE, 47, 43, (byte) 0xB4, 47, 88, 51, 0, 84, (byte) 0xB6, (byte) 0xC8, 42 };
		Board.encodedTable = Board.decodeTable( data );
	}
	

    public short boardIndex;
    public int category;
    public SyncVector frames;
    public int kind;
    public Motion[] parts;
    public int type;
    public int typeId;
}
