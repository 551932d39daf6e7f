package game5;

/**
 * A reference to a sprite within a shared sheet.
 */
public final class SpriteRef
{
	// Shared texture references, indexed by sheet ID
	public static Sample[] sheets;
	
	// The texture containing the sprite data
	public Sample sheet;
	
	public int anchor;
	
	public int spacing;
	
	public short flip;
	
	public SpriteRef ( byte  textureID, int x, int y, short flipDirection ) {
		this.sheet = SpriteRef.sheets[ textureID ];
		this.anchor = x;
		this.spacing = y / SpriteRef.constants[ 0 ];
		this.flip = flipDirection;
	}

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
		final String data = SpriteRef.constantsData;
		final int count = data.length() / 4;
		SpriteRef.constants = new int[ count ];
		for ( int i = 0; i < count; ++i ) {
			SpriteRef.constants[ i ] = ( data.charAt( i * 4 ) << 24 | data.charAt( i * 4 + 1 ) << 16 | data.charAt( i * 4 + 2 ) << 8 | data.charAt( i * 4 + 3 ) );
		}
	}
	
	private static void initStrings () {
		SpriteRef.constantsData = decodeString( new byte[] {} );
	}
	
	static {
		initStrings();
		initConstants();
	}
	
	private static int[] constants;
	private static String constantsData;
	private static int guard = 0;
}
