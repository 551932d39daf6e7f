/*
 * Runs a sending loop for a ServerConnection whose queue the constructor replaces with a fresh
 * SyncVector. While running is set, each pass drains that queue if connected, logging each
 * packet's type between a decoded prefix and suffix and then handing it to
 * ServerConnection.sendMessageTo. The messages and the numbers table come from the static block,
 * which finishes before run can use numbers[0] as the queue index.
 */
package game5;

final class LogWorker implements Runnable {

	final ServerConnection connection;
	private static String startMessage;
	private static int[] numbers;
	private static int guard;
	private static String logSuffix;
	private static String logPrefix;
	private static String encodedNumbers;

	static {
		initStrings();
		init();
	}

	public LogWorker( ServerConnection connection ) {
		this.connection = connection;
		ServerConnection.setQueue( connection, new SyncVector() );
	}

	// Unpacks the encoded string into ints, four chars per value
	private static void init() {
		if( guard != guard ) {
			return;
		}
		String encoded = encodedNumbers;
		int count = encoded.length() / 4;
		numbers = new int[count];

		for( int i = 0; i < count; ++i ) {
			numbers[i] = encoded.charAt( 4 * i ) << 24
			          | encoded.charAt( 4 * i + 1 ) << 16
			          | encoded.charAt( 4 * i + 2 ) << 8
			          | encoded.charAt( 4 * i + 3 );
		}
	}

	private static String decode( byte[] data ) {
		if( guard != guard ) {
		}

		int len = data.length - 2;
		byte[] decoded = new byte[len];
		byte[] key = new byte[]{};

		int check;
		int expected;
		for( check = 0; check < len; ++check ) {
			int value = 255 & ( 255 & data[check] ^ 255 & check * 13 ^ 255 & key[check * 7 + 3 & 0xF] ) - ( 255 & key[check & 0xF] );
			decoded[check] = (byte)( 255 & value );
		}

		// last two bytes hold a checksum of the decoded text
		check = 0;

		for( int i = 0; i < len; ++i ) {
			check = check * 31 + ( 255 & decoded[i] ) & '\uffff';
		}

		expected = ( 255 & data[len] ) << 8 | 255 & data[len + 1];
		if( check != expected ) {
			return "";
		} else {
			try {
				return new String( decoded, 0, len, "UTF-8" );
			} catch( Exception ignored ) {
				return "";
			}
		}
	}

	private static void initStrings() {
		if( guard != guard ) {
			return;
		}
		startMessage = decode( new byte[]{} );

		logPrefix = decode( new byte[]{} );

		logSuffix = decode( new byte[]{} );

		encodedNumbers = decode( new byte[]{
				(byte)111, (byte)103, (byte)-51, (byte)122, (byte)0, (byte)0,
			} );
	}

	@Override
	public final void run() {
		if( guard != guard ) {
			return;
		}

		Engine.log( startMessage );

		// running is checked before every pass and connected inside it, so a disconnected worker
		// keeps polling until running is cleared.
		while( this.connection.running ) {
			try {
				if( this.connection.connected ) {
					while( ServerConnection.getQueue( this.connection ).size() > 0 ) {
						// The same index numbers[0] is used to read and then to remove, so the
						// packet logged and sent is the one taken off the queue; getQueue is
						// called again for each step.
						PacketBuffer packet = (PacketBuffer)ServerConnection.getQueue( this.connection ).elementAt( numbers[0] );

						ServerConnection.getQueue( this.connection ).removeElementAt( numbers[0] );

						Engine.log( logPrefix + packet.type + logSuffix );

						ServerConnection.sendMessageTo( this.connection, packet );
					}
				}

				try {
					// The 10 ms pause keeps the loop from spinning while idle; an interrupt is
					// swallowed, and any other exception in a pass is dropped by the outer catch,
					// so the loop keeps running.
					Thread.sleep( 10L );
				} catch( InterruptedException ignored ) {
				}
			} catch( Exception ignored ) {
			}
		}
	}

    public Owner owner;
}
