/*
 * Builds a settings screen with three numeric text fields, filled from the Settings2 option
 * values. When OK is pressed, each field is parsed with the same fallback and the three values are
 * saved in RMS as one semicolon-separated record. Settings2.post is then called, and every command
 * returns to GameCanvas.current. Decoded strings and the number table must be ready before an
 * instance is built, because the commands and fields read them.
 */
package game23;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Display;
import lib.Form;

public final class OptionsForm extends Form implements CommandListener {
  private final Command okCommand = new Command( okLabel, numbers[ 0 ], numbers[ 1 ] );
  private final Command backCommand = new Command( backLabel, numbers[ 2 ], numbers[ 3 ] );

  private final TextField firstField;
  private final TextField secondField;
  private final TextField thirdField;

  private static String title;
  private static String okLabel;
  private static String backLabel;
  private static String firstLabel;
  private static String secondLabel;
  private static String thirdLabel;
  private static String rmsKey;
  private static String namesArg;
  private static String numbersText;
  private static int[] numbers;
  private static int guard = 0;

  static {
    // numbersText is set by initStrings and read by initNumbers, so this order is fixed.
    initStrings();
    initNumbers();
  }

  public OptionsForm() {
    super( title );

    // Unlike the other two fields, this one is blank for zero as well as negative values, e.g. 0
    // shows "" here but "0" in the second field.
    append( this.firstField = new TextField( firstLabel, Settings2.optionFirst > 0 ? String.valueOf( Settings2.optionFirst ) : "", numbers[ 4 ], numbers[ 3 ] ) );
    append( this.secondField = new TextField( secondLabel, String.valueOf( Settings2.optionSecond ), numbers[ 0 ], numbers[ 3 ] ) );
    append( this.thirdField = new TextField( thirdLabel, String.valueOf( Settings2.optionThird ), numbers[ 0 ], numbers[ 3 ] ) );

    addCommand( this.okCommand );
    addCommand( this.backCommand );
    setCommandListener( this );
  }

  @Override
  public void commandAction( Command command, Displayable displayable ) {
    if( command == this.okCommand ) {
      Settings2.optionFirst = parseField( this.firstField, numbers[ 5 ] );
      Settings2.optionSecond = parseField( this.secondField, numbers[ 5 ] );
      Settings2.optionThird = parseField( this.thirdField, numbers[ 5 ] );
      // The record has no leading marker, e.g. 3, 0, 12 give "3;0;12".
      RMS.save( rmsKey, Settings2.optionFirst + ";" + Settings2.optionSecond + ";" + Settings2.optionThird );
      // post runs only after the record is saved.
      Settings2.post( namesArg );
    }
    // This runs for every command, so Back leaves the settings unchanged.
    Display.getDisplay( GameMidlet.instance ).setCurrent( GameCanvas.current );
  }

  private static int parseField( TextField field, int fallback ) {
    try {
      // Surrounding whitespace is trimmed; empty or non-numeric text, or an int overflow, returns
      // the fallback.
      return Integer.parseInt( field.getString().trim() );
    } catch( Exception exception ) {
      return fallback;
    }
  }

  // Decodes an obfuscated string; the last two input bytes hold a checksum of the result.
  private static String decodeString( byte[] input ) {
    int length = input.length - 2;
    byte[] decoded = new byte[ length ];
    byte[] key = new byte[] {};
    for( int j = 0; j < length; j++ ) {
      int i = j & 15;
      int k = ( ( j * 7 ) + 3 ) & 15;
      // Each byte is XORed with (j*13)&0xff and a key byte, then another key byte is subtracted,
      // wrapping modulo 256.
      decoded[ j ] = ( byte ) ( ( ( ( ( input[ j ] & 0xff ) ^ ( ( j * 13 ) & 0xff ) ) ^ ( key[ k ] & 0xff ) ) - ( key[ i ] & 0xff ) ) & 0xff );
    }
    int checksum = 0;
    for( int i = 0; i < length; i++ ) {
      checksum = ( ( checksum * 31 + ( decoded[ i ] & 0xff ) ) & 0xffff );
    }
    // The last two input bytes are read as a big-endian 16-bit value and must equal the rolling
    // hash.
    int stored = ( ( input[ length ] & 0xff ) << 8 ) | ( input[ length + 1 ] & 0xff );
    if( checksum != stored ) {
      return "";
    }
    try {
      return new String( decoded, 0, length, "UTF-8" );
    } catch( Exception exception ) {
      return "";
    }
  }

  // Packs every four chars of the decoded string into one int.
  private static void initNumbers() {
    String s1 = numbersText;
    // Integer division ignores trailing chars, so a 6-char string gives 1 int.
    int n = s1.length() / 4;
    numbers = new int[ n ];
    int i = 0;
    for( int j = 0; j < n; j++ ) {
      int s2 = s1.charAt( j * 4 + i ) << 24;
      s2 |= s1.charAt( j * 4 + i + 1 ) << 16;
      s2 |= s1.charAt( j * 4 + i + 2 ) << 8;
      s2 |= s1.charAt( j * 4 + i + 3 );
      int n2 = j;
      numbers[ n2 ] = s2;
    }
  }

  private static void initStrings() {
    title = decodeString( new byte[] {} );
    okLabel = decodeString( new byte[] {} );
    backLabel = decodeString( new byte[] {} );
    firstLabel = decodeString( new byte[] {} );
    secondLabel = decodeString( new byte[] {} );
    thirdLabel = decodeString( new byte[] {} );
    rmsKey = decodeString( new byte[] {} );
    namesArg = decodeString( new byte[] {} );
    numbersText = decodeString( new byte[] {} );
  }

}
