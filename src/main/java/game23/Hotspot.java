/*
 * Represents a point in world coordinates. Building one scans World.actors and stores the last
 * actor of one kind in a static target shared by all instances. isInRange tests the point against
 * the World view rectangle, which is extended downward by numbers[1], and against that target's
 * action. Every constant comes from a number table that the static block decodes first.
 */
package game23;

public final class Hotspot {
  private static int guard = 0;
  private static int[] numbers;

  private static String decodedKey;
  /**
   * Shared by all hotspots and overwritten by each construction that finds a match; it keeps its
   * old value when none matches.
   */
  public static Actor target;

  public int x;
  public int y;
  public int mode;
  public int index;
  public byte kind;

  static {
    // initNumbers reads decodedKey, so this order is required.
    initDecodedKey();
    initNumbers();
  }

  public Hotspot( int x, int y ) {
    this.index = numbers[ 0 ];
    this.kind = ( byte ) numbers[ 0 ];
    this.x = x;
    this.y = y;

    // The scan does not stop at the first match, so the last matching actor in list order becomes
    // the target.
    for( int i = numbers[ 0 ]; i < World.actors.size(); i++ ) {
      Actor actor;
      if( ( actor = ( Actor ) World.actors.elementAt( i ) ).kind == numbers[ 4 ] ) {
        target = actor;
      }
    }
  }

  private static void initDecodedKey() {
    decodedKey = decodeString( new byte[] {} );
  }

  // Decodes an obfuscated string; the last two input bytes hold a checksum of the result.
  private static String decodeString( byte[] input ) {
    int length = input.length - 2;
    byte[] decoded = new byte[ length ];
    // 16-byte string key; placeholder values
    byte[] key = new byte[ 16 ];
    for( int j = 0; j < length; j++ ) {
      int i = j & 15;
      int k = ( ( j * 7 ) + 3 ) & 15;
      decoded[ j ] = ( byte ) ( ( ( ( ( input[ j ] & 0xff ) ^ ( ( j * 13 ) & 0xff ) ) ^ ( key[ k ] & 0xff ) ) - ( key[ i ] & 0xff ) ) & 0xff );
    }
    int checksum = 0;
    for( int i = 0; i < length; i++ ) {
      checksum = ( ( checksum * 31 + ( decoded[ i ] & 0xff ) ) & 0xffff );
    }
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

  public final boolean isInRange() {
    // Bounds are inclusive: with viewX 100 and viewWidth 240, x = 100 and x = 340 pass the first
    // two checks, but x = 341 does not.
    if( this.x < World.viewX ) {
      return numbers[ 0 ] != 0;
    } else if( this.x > World.viewX + World.viewWidth ) {
      return numbers[ 0 ] != 0;
    } else if( this.y < World.viewY ) {
      return numbers[ 0 ] != 0;
    } else if( this.y > World.viewY + World.viewHeight + numbers[ 1 ] ) {
      return numbers[ 0 ] != 0;
    } else if( target != null && target.action == numbers[ 2 ] ) {
      return numbers[ 0 ] != 0;
    } else {
      return numbers[ 3 ] != 0;
    }
  }

  // Packs every four chars of the decoded string into one int.
  private static void initNumbers() {
    String decodedString = decodedKey;
    int n = decodedString.length() / 4;
    numbers = new int[ n ];
    int i = 0;
    for( int j = 0; j < n; j++ ) {
      // Four chars per int, first char in the top byte; any remainder after a multiple of four is
      // ignored.
      int s1 = decodedString.charAt( j * 4 + i ) << 24;
      s1 |= decodedString.charAt( j * 4 + i + 1 ) << 16;
      s1 |= decodedString.charAt( j * 4 + i + 2 ) << 8;
      s1 |= decodedString.charAt( j * 4 + i + 3 );
      int n2 = j;
      numbers[ n2 ] = s1;
    }
  }
}
