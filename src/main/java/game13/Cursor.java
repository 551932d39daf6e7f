/*
 * Holds a screen position, a separate current Y, an animation frame and a visibility flag. Loading
 * the class first decodes a byte string and then packs its characters into an int table. Each new
 * instance takes its starting frame from the first table entry and its visibility from the second.
 */
package game13;

public final class Cursor
{
	private static int[] intTable;
	public int posX;
	public int posY;
	public int frame;
	public int currentY;
	public boolean visible;
	private static int opaqueFlag;
	private static String encodedStrings;
	
	public Cursor( final int posX, final int posY )
	{
		this.frame = Cursor.intTable[0];
		this.posX = posX;
		this.posY = posY;
		// currentY starts out equal to posY; only posY is the fixed start value passed in.
		this.currentY = posY;
		// Any nonzero second table entry makes new cursors start visible.
		this.visible = ( Cursor.intTable[1] != 0 );
	}
	
	// Decodes an obfuscated string; returns "" when the trailing checksum does not match.
	private static String decodeText( byte[] array )
	{
		int length = array.length - 2;
		byte[] array2 = new byte[length];
		// placeholder key
		byte[] array3 = new byte[16];
		// Each output byte XORs the input byte with a mask from its position and a key byte, then
		// subtracts a second key byte, all kept within 0 to 255.
		for ( int i = 0; i < length; ++i )
			array2[i] = ( byte )( ( ( array[i] & 0xFF ) ^ ( i * 13 & 0xFF ) ^ ( array3[i * 7 + 3 & 0xF] & 0xFF ) ) - ( array3[i & 0xF] & 0xFF ) & 0xFF );
		int n = 0;
		// A 16-bit rolling hash with multiplier 31 over the output must equal the last two input
		// bytes read high byte first.
		for ( int j = 0; j < length; ++j )
			n = n * 31 + ( array2[j] & 0xFF ) & 0xFFFF;
		if ( n != ( ( array[length] & 0xFF ) << 8 | ( array[length + 1] & 0xFF ) ) )
			return "";
		try
		{
			return new String( array2, 0, length, "UTF-8" );
		}
		catch ( Exception ex )
		{
			return "";
		}
	}
	
	static
	{
		// The strings must be decoded first because initIntTable reads encodedStrings.
		initStrings();
		initIntTable();
	}
	
	// Packs every four chars of the decoded table into one int.
	private static void initIntTable()
	{
		String encodedStrings2 = Cursor.encodedStrings;
		Cursor.intTable = new int[encodedStrings2.length() / 4];
		// Four consecutive chars fill the int from the high byte down, so chars 0, 0, 1, 2 give
		// 258; leftover chars beyond a multiple of four are ignored.
		for ( int i = 0; i < Cursor.intTable.length; ++i )
			Cursor.intTable[i] = ( encodedStrings2.charAt( i * 4 ) << 24 | encodedStrings2.charAt( i * 4 + 1 ) << 16 | encodedStrings2.charAt( i * 4 + 2 ) << 8 | encodedStrings2.charAt( i * 4 + 3 ) );
	}
	
	private static void initStrings()
	{
		Cursor.encodedStrings = decodeText( new byte[] { } );
	}
}
