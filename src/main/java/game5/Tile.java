/*
 * Tile holds a grid position, a layer, a kind and a flag byte, and every constructor seeds flags
 * and kind from a per-class int table. That table is built once in the static initializer: a
 * decoded string is unpacked into ints, four characters per value. The static block must run
 * initStrings before initConstants, because the unpacking reads the string that the first step
 * stores.
 */
package game5;

public final class Tile
{
	public int tileX;
	public int tileY;
	public byte layer;
	public short kind;
	public byte flags;
	
	public Tile ( int x, int y )
	{
		// The narrowing casts keep only the low 8 bits of constants[0] and the low 16 bits of
		// constants[1].
		this.flags = ( byte ) Tile.constants[ 0 ];
		this.kind = ( short ) Tile.constants[ 1 ];
		this.tileX = x;
		this.tileY = y;
	}
	
	public Tile ( int x, int y, int layer )
	{
		this.flags = ( byte ) Tile.constants[ 0 ];
		this.kind = ( short ) Tile.constants[ 1 ];
		this.tileX = x;
		this.tileY = y;
		// Only the low 8 bits of the argument survive the cast, so 300 becomes 44.
		this.layer = ( byte ) layer;
	}
	
	public Tile () { this.flags = ( byte ) Tile.constants[ 0 ]; this.kind = ( short ) Tile.constants[ 1 ]; }

	// Decodes an obfuscated string; returns "" when the trailing 16-bit checksum does not match.
	private static String decodeString ( final byte[] encoded ) {
		final int length = encoded.length - 2;
		final byte[] decoded = new byte[ length ];
		final byte[] key = new byte[ 0 ];
		for ( int i = 0; i < length; ++i ) {
			decoded[ i ] = ( byte ) ( ( ( encoded[ i ] & 0xFF ) ^ i * 13 & 0xFF ^ ( key[ i * 7 + 3 & 0xF ] & 0xFF ) ) - ( key[ i & 0xF ] & 0xFF ) & 0xFF );
		}
		int checksum = 0;
		for ( int j = 0; j < length; ++j ) {
			// This is a rolling hash kept in 16 bits: bytes 1 and 2 give 1, then 1*31+2 = 33.
			checksum = checksum * 31 + ( decoded[ j ] & 0xFF ) & 0xFFFF;
		}
		if ( checksum != ( ( encoded[ length ] & 0xFF ) << 8 | ( encoded[ length + 1 ] & 0xFF ) ) ) {
			return "";
		}
		try {
			return new String( decoded, 0, length, "UTF-8" );
		}
		catch ( Exception ex ) {
			return "";
		}
	}
	
	// Unpacks the constant table, four characters per int.
	private static void initConstants () {
		final String data = Tile.constantsData;
		final int count = data.length() / 4;
		Tile.constants = new int[ count ];
		for ( int i = 0; i < count; ++i ) {
			// Packing is big-endian, so the characters 65, 66, 67, 68 yield 0x41424344; leftover
			// characters past a multiple of four are ignored.
			Tile.constants[ i ] = ( data.charAt( i * 4 ) << 24 | data.charAt( i * 4 + 1 ) << 16 | data.charAt( i * 4 + 2 ) << 8 | data.charAt( i * 4 + 3 ) );
		}
	}
	
	private static void initStrings () {
		Tile.constantsData = decodeString( new byte[] {} );
	}
	
	static {
		initStrings();
		initConstants();
	}
	
	private static int[] constants;
	private static String constantsData;
	private static int guard = 0;
}
