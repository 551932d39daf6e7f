/*
 * Decides whether a text passes a filter built from ImageDecoder.blockedWords. isAllowed
 * lower-cases the text and checks each listed word with indexOf. It returns one table-derived
 * answer at the first word whose position differs from constantTable[1], and another table-derived
 * answer when no word does or the list is empty. The table is built once in the static block.
 */
package game17;

public class TextFilter
{
   public static boolean isAllowed(String text)
   {
      if ( ImageDecoder.blockedWords.size() > 0 )
      {
         // The scan starts at index constantTable[0], which may not be the first word.
         for ( int i = constantTable[0]; i < ImageDecoder.blockedWords.size(); i++ )
         {
            String word = (String) ImageDecoder.blockedWords.elementAt( i );

            // Only the text is lower-cased and each word is used as stored, so a word containing
            // upper-case letters can never be found. The text is lower-cased again for every word.
            if ( text.toLowerCase().indexOf( word ) != constantTable[ 1 ] )
            {
               return constantTable[ 2] != 0;
            }
         }
      }

      return constantTable[ 0] != 0;
   }

   public TextFilter()
   {
   }

   private static int opaqueGuard = 0;
   private static String constantSource;
   private static int[] constantTable;

   // The last two bytes hold a checksum of the decoded text; a mismatch yields "".
   private static String decodeString(byte[] encoded)
   {
      // The payload excludes the final two checksum bytes, which are compared high byte first.
      int rawLength = encoded.length - 2;
      byte[] rawData = new byte[ rawLength ];
      byte[] keyTable = new byte[]{  };

      for ( int i = 0; i < rawLength; i++ )
      {
         int k1 = ( (encoded[ i ] & 0xFF) ^ ( (i * 13) & 0xFF) ^ (keyTable[ ( (i * 7 + 3) & 0xF)] & 0xFF));
         rawData[ i] = ( byte) ( ( (k1 - (keyTable[ (i & 0xF)] & 0xFF)) & 0xFF));
      }

      int checksum = 0;

      for ( int i = 0; i < rawLength; i++ )
      {
         checksum = ( (checksum * 31 + (rawData[ i] & 0xFF)) & 0xFFFF);
      }

      int expected = ( (encoded[ rawLength] & 0xFF) << 8 | (encoded[ rawLength + 1] & 0xFF));

      if ( checksum != expected)
      {
         return "";
      }
      else
      {
         try
         {
            return new String( rawData, 0, rawLength, "UTF-8");
         }
         catch ( Exception ex)
         {
            return "";
         }
      }
   }

   /**
    * Strings are decoded before constants are packed, because initConstants reads constantSource.
    */
   static
   {
      initStrings();
      initConstants();
   }

   private static void initStrings()
   {
      constantSource = decodeString( new byte[]
            {  } );
   }

   // Packs every four characters of the decoded source into one int.
   private static void initConstants()
   {
      String sourceString = constantSource;
      // Trailing characters that do not fill a group of four are ignored.
      int entryCount = sourceString.length() / 4;
      constantTable = new int[ entryCount ];

      for ( int i = 0; i < entryCount; i++ )
      {
         constantTable[ i ] = sourceString.charAt( i * 4 ) << 24 | sourceString.charAt( i * 4 + 1 ) << 16 | sourceString.charAt( i * 4 + 2 ) << 8 | sourceString.charAt( i * 4 + 3 );
      }
   }
}
