package game17;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Random;

public final class GameUtil {
	
	private static int[] constants;
	private static String titlePrefix;
	private static String tableData;
	private static Random random;
	



	static {
		initStrings();
		initConstants();
		random = new Random();
	}

	public static void showAlert( String title, short reason ) {
		ThreadLauncher.runAsync( title, titlePrefix.concat( String.valueOf( reason )), new ScreenItem("", GameCanvas.getInstance(), constants[ 7 ], null), new ScreenItem("", GameCanvas.getInstance(), constants[ 8 ], null) );
	}

	public static byte[] readBytes( DataInputStream stream ) {

		try {
			return readSized( stream );
		} catch (Exception ex) {
			return null;
		}
	}

	// Reads an int length followed by that many bytes, growing the buffer only as data arrives.
	private static byte[] readSized( DataInputStream in ) throws IOException {

		int length = in.readInt();
		if( length < 0 ) {
			throw new IOException();
		}
		byte[] chunk = new byte[ Math.min( length, 1024 ) ];
		ByteArrayOutputStream out = new ByteArrayOutputStream( chunk.length );
		int remaining = length;
		while( remaining > 0 ) {
			int n = in.read( chunk, 0, Math.min( remaining, chunk.length ) );
			if( n < 0 ) {
				throw new EOFException();
			}
			out.write( chunk, 0, n );
			remaining -= n;
		}
		return out.toByteArray();
	}

	public static String[] split( String input, String separator ) {

		SyncVector parts = new SyncVector();
		int pos = input.indexOf( separator );
		while (pos >= 0) {
			parts.addElement(input.substring( constants[4], pos));
			input = input.substring(pos + separator.length() );
			pos = input.indexOf( separator );
		}
		parts.addElement(input);
		String[] elements = new String[parts.size()];
		if (parts.size() > 0) {
			for (int i = constants[4]; i < parts.size(); i++) {
				elements[i] = (String) parts.elementAt(i);
			}
		}
		return elements;
	}

	public static String formatTime( int time ) {

		int minutes = constants[4];
		if( time > constants[9] ) {
			minutes = time / constants[9];
			time %= constants[9];
		}
		int hours = constants[4];
		if( minutes > constants[9] ) {
			hours = minutes / constants[9];
			minutes %= constants[9];
		}
		int days = constants[4];
		if( hours > constants[10] ) {
			days = hours / constants[10];
			hours %= constants[10];
		}

		String prefix = "";
		String result;
		if( days > 0 ) {
			result = prefix + days;
			result = result + "";
			result = result + hours + "";
		} else if( hours > 0 ) {
			result = prefix + hours;
			result = result + "";
			result = result + minutes + "'";
		} else {
			if( minutes > constants[11] ) {
				result = prefix + minutes;
			} else {
				result = prefix + "0" + minutes;
			}
			result = result + ":";
			if( time > constants[11] ) {
				result = result + time;
			} else {
				result = result + "0" + time;
			}
		}

		return result;

	}

	public static int randomInRange( int min, int max ) {

		int value = min + random.nextInt(max - min);
		return value;

	}

	public static int randomAtLeast( int min, int max ) {

		int a = 0;
		if( min >= max ) {
			a = min;
		} else {
			a = min + random.nextInt( max - min + constants[2] );
		}
		return a;
	}

	public static void openUrl( String url ) {

		try {
			GameMidlet.instance.platformRequest( url );
		} catch( Exception alpha ) {
			return;
		} finally {
			GameMidlet.instance.notifyDestroyed();
		}

	}

	public static String replace( String input, String search, String replacement ) {

		StringBuffer buf = new StringBuffer();
		int pos = input.indexOf( search );
		while (pos != constants[3]) {
			buf.append( input.substring( constants[4], pos) + replacement);
			input = input.substring(pos + search.length());
			pos = input.indexOf( search );
		}
		buf.append(input);
		return buf.toString();
	}

	public static int randomBelow( int bound ) {

		int v = random.nextInt(bound);
		return v;

	}

	// Unpacks the encoded table, four chars per int.
	private static void initConstants() {

		String encoded = tableData;
		int compoundenc = (encoded.length() / 4);
		constants = new int[compoundenc];
		int index = 0;
		for(index = 0; index < compoundenc; index++) {

			int[] constants = GameUtil.constants;
			int wrapup = index * 4;

			constants[index] = (encoded.charAt( wrapup ) << 24) | (encoded.charAt( wrapup + 1 ) << 16) | (encoded.charAt( wrapup + 2 ) << 8) | encoded.charAt( wrapup + 3 );
		}

	}

	public static String formatNumber( String input )  {

		String result = "";
		String neg = "";

		if( input.equals( "" ) ) {
			return result;
		}

		int first = constants[4];
		if( input.charAt( first ) == constants[5] ) {
			neg = "-";
			input = input.substring(constants[2]);
		}

		// Walks from the last digit, inserting a separator after every group.
		for( int i = input.length() - constants[2]; i >= 0; i-- ) {
			if( ( ( ( input.length() - constants[2] ) - i ) % constants[6] ) == 0 && ( ( input.length() - constants[2] ) - i ) > 0 ) {
				result = input.charAt(i) + "." + result;
			} else {
				result = input.charAt(i) + result;
			}
		}

		result = neg + result;
		return result;
	}

	public static byte[] readPacket(DataPacket pu) {

		try {
			return readSized( pu.getInput() );
		}catch(Exception ex) {
			return null;
		}

	}

	private static void initStrings() {
		titlePrefix = decodeString( new byte[]{} );
		tableData = decodeString( new byte[]{} );
	}

	
	// Decodes an obfuscated string; returns "" when the trailing checksum does not match.
	private static String decodeString( byte[] encoded ) {

		int i;
		byte[] decoded = new byte[ ( i = (encoded.length - 2) ) ];
		byte[] key = { };

		for(int index = 0; index < decoded.length; index++) {
			decoded[ index ] = ( byte ) ( ( ( encoded[ index ] & 0xFF ) ^ ( ( index * 13 ) & 0xFF) ^ ( key[ ( ( ( index * 7 ) + 3 ) & 0xF)] & 0xFF ) ) - ( key[ ( index & 0xF ) ] & 0xFF ) & 0xFF );
		}

		int checksum = 0;
		for(int index = 0; index < i; index++) {
			checksum = (checksum * 31 + (decoded[index] & 0xFF)) & 0xFFFF;
		}
		int header = ( ( ( encoded[ i ] & 0xFF ) << 8) | ( encoded[ i + 1 ] & 0xFF ) );
		if( checksum != header ) {
			return "";
		}

		try {
			return new String( decoded, 0, i, "UTF-8");
		} catch (Exception e) {
			return "";
		}

	}

	public static byte[] readPacketData(DataPacket pu) {

		try {
			return readSized( pu.getInput() );
		}catch(Exception ex) {
			return null;
		}

	}
}
