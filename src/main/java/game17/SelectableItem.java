/*
 * A Task that works toward a stored target cell code. Each refresh either reports arrival and
 * clears GameState.activeTask, or calls begin again with the target and table constants. setTarget
 * resets the task before replacing the target, and every instance's toString shares the same
 * static text.
 */
package game17;

public class SelectableItem extends Task
{
   public void setTarget(int targetValue)
   {
      // reset runs before the new target is stored, so state left over from the previous target is
      // cleared first.
      super.reset();
      this.target = targetValue;
   }

   @Override
   public String toString()
   {
      return text;
   }

   @Override
   protected void refresh()
   {
      // Arrival is judged only by TileMap.cellCode being equal to the target. The message then
      // combines the decoded prefix with the target number, and the active-task slot is set to
      // null.
      if ( TileMap.cellCode == target)
      {
         Settings2.showMessage( prefix + target + "!");
         GameState.activeTask = null;
      }
      else
      {
         // If the target is not reached, the task restarts through begin with the same target,
         // passing constantTable[1] for both of the last two arguments.
         begin( target, constantTable[ 0], constantTable[ 1], constantTable[ 1] );
      }
   }

   private int target;

   private static int opaqueGuard = 0;
   private static String text;
   private static String prefix;
   private static String constantSource;
   private static int[] constantTable;

   static
   {
      // initStrings must run first, because initConstants reads the constantSource it fills.
      initStrings();
      initConstants();
   }

   // Packs every four characters of the decoded source into one int.
   private static void initConstants()
   {
      String sourceString = constantSource;
      // Only whole groups of four characters become entries, so a decoded source shorter than four
      // characters leaves the table empty.
      int entryCount = sourceString.length() / 4;
      constantTable = new int[ entryCount ];

      for ( int i = 0; i < entryCount; i++ )
      {
         constantTable[ i ] = sourceString.charAt( i * 4 ) << 24 | sourceString.charAt( i * 4 + 1 ) << 16 | sourceString.charAt( i * 4 + 2 ) << 8 | sourceString.charAt( i * 4 + 3 );
      }
   }

   // The last two bytes hold a checksum of the decoded text; a mismatch yields "".
   private static String decodeString(byte[] encoded)
   {
      // The two trailing bytes are the checksum, so only encoded.length - 2 bytes are decoded.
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

   private static void initStrings()
   {
      prefix = decodeString( new byte[]
            {} );
      text = decodeString( new byte[]
            {} );
      constantSource = decodeString( new byte[]
            {} );
   }
}
