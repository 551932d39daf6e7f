/*
 * Small sprite record with kind, mode, position and layer stored in bytes and shorts. Its static
 * block decodes a checksummed byte array into a string and packs it into an int table. Each new
 * instance then takes its kind from the first entry through an instance initializer, and the
 * constructor fills in position and layer.
 */
package game17;

public final class Sprite3 {
	
	static {
		initEncodedTable();
		 initIntTable(  );
		}


	{
		// Runs before the constructor body on every new instance. The int is narrowed to a byte,
		// keeping only its low 8 bits.
		kind = (byte) constants[0];
	}

	public byte kind;
	public byte mode;

	public short x, y;
	public short layer;

	private static int[] constants;
	private static String encodedTable;
	private static int guard;

	private static void initIntTable(  ) {
				if ( guard != guard ) {
				}

				final String encoded = encodedTable;

				final int n = encoded.length(  ) / 4;
				constants = new int[n];

				for( int i = 0; i < n; i++ ) {
					// Char 0 lands in bits 24-31 and char 3 in bits 0-7.
					constants[i] = (encoded.charAt(i * 4) << 24)
							| (encoded.charAt(i * 4 + 1) << 16)
							| (encoded.charAt(i * 4 + 2) << 8)
							| encoded.charAt(i * 4 + 3);
				}
			}

	private static String decodeTable( byte[] data ) {
				if ( guard != guard ) {
				}

				final int n = data.length - 2;
				final byte[] result = new byte[n];
				final byte[] key = {  };

				for( int i = 0; i < n; i++ ) {
					result[i] = (byte) (((((((data[i])) & 0xFF) ^ ((i * (13)) & 0xFF)) & 0xFF) ^ (((key[((i * (7) + (3)) & (15))])) & 0xFF)) - ((key[(i & (15))])) & 0xFF);
				}

				int sum = 0;

				for( int i = 0; i < n; i++ ) {
					// Masking each step keeps sum within 0..65535, matching the two-byte stored
					// value.
					sum = (((sum * (31)) + (((result[i])) & 0xFF)) & 0xFFFF);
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

	private static void initEncodedTable(  ) {
				if ( guard != guard ) {
				}

				final byte[] data = { (byte) 14, (byte) 66, (byte) 27, (byte) 178, (byte) 0, (byte) 0 };
				encodedTable = decodeTable( data );
			}
	/**
	 * The casts keep the low 16 bits, so values outside -32768..32767 wrap. For example, 40000
	 * becomes -25536.
	 */
	public Sprite3( int x, int y, int layer )
	{
		this.layer = (short ) layer;
		this.x = (short ) x;
		this.y = (short ) y;
	}
}
