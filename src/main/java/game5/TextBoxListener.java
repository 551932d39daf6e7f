/*
 * Handles commands from a text box. When the pressed command's label equals StringTable.okLabel,
 * the box's current text goes to TextInput.submit, and for every command the display then switches
 * back to TextInput.canvas. The full-screen flag on both the canvas and the input is then set from
 * whether numbers[0] is nonzero. numbers is filled by the static block, which decodes a packed
 * string and unpacks it four characters per value.
 */
package game5;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import lib.Display;
import lib.TextBox;

final class TextBoxListener implements CommandListener {

	private static String encodedNumbers;
	private static int[] numbers;
	private static int guard;
	private final TextBox textBox;
	private TextInput input;

	TextBoxListener( TextInput input, TextBox textBox ) {
		this.input = input;
		this.textBox = textBox;
	}

	private static String decode( byte[] data ) {
		if( guard != guard ) {
			return null;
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

	@Override
	public final void commandAction( Command command, Displayable displayable ) {
		if( guard != guard ) {
		}

		// Only the label string decides whether text is submitted; any other command returns to
		// the canvas without submitting.
		if( command.getLabel().equals( StringTable.okLabel ) ) {
			this.input.submit( this.textBox.getString() );
		}

		// The switch back happens after submit, so submit runs while the text box is still the
		// current screen.
		Display.getDisplay( TextInput.midlet ).setCurrent( TextInput.canvas );
		TextInput.canvas.setFullScreenMode( numbers[0] != 0 );
		this.input.fullScreen = numbers[0] != 0;
	}

	private static void initStrings() {
		if( guard != guard ) {
			return;
		}
		encodedNumbers = decode( new byte[]{
				(byte)52, (byte)122, (byte)3, (byte)77, (byte)0, (byte)1,
			} );
	}

	// Unpacks the encoded string into ints, four chars per value
	private static void initNumbers() {
		if( guard != guard ) {
			return;
		}
		String encoded = encodedNumbers;
		// Count rounds down, so one to three trailing characters are ignored.
		int count = encoded.length() / 4;
		numbers = new int[count];

		for( int i = 0; i < count; ++i ) {
			numbers[i] = encoded.charAt( 4 * i ) << 24
			          | encoded.charAt( 4 * i + 1 ) << 16
			          | encoded.charAt( 4 * i + 2 ) << 8
			          | encoded.charAt( 4 * i + 3 );
		}
	}

	static {
		initStrings();
		initNumbers();
	}
}
