/*
 * Cuts a sprite image into equal horizontal bands stacked top to bottom, and draws one band on
 * request. The constructor records each band's vertical offset, and drawTile looks up that offset
 * and passes the region to ScaledGraphics.drawRegion. The constants table comes from a decoded
 * string in the static block, which runs before any constructor.
 */
package game17;

import javax.microedition.lcdui.Image;

public final class TileStrip
{
   private int[] tileOffsets;
   private int imageHeight;
   private static int[] constantTable;
   private static String constantSource;
   private int tileHeight;
   private Image image;
   private int originX;
   private int tileCount;

   public TileStrip(Image sprite, int originX, int tileHeight)
   {
      this.image = sprite;
      this.originX = originX;
      this.tileHeight = tileHeight;
      this.imageHeight = sprite.getHeight();
      // Integer division drops leftover rows: a 100-pixel-high image with tileHeight 32 gives 3
      // tiles, and its bottom 4 rows are never drawn. A tileHeight of zero throws
      // ArithmeticException.
      this.tileCount = this.imageHeight / tileHeight;
      this.tileOffsets = new int[tileCount];

      // Offsets are filled from index constantTable[0], each as i * tileHeight, so tiles 0, 1 and
      // 2 in the example above sit at 0, 32 and 64.
      for ( int i = constantTable[ 0 ]; i < this.tileCount; i++ )
      {
         this.tileOffsets[ i ] = i * tileHeight;
      }
   }

   static
   {
      // Strings must be decoded first, since initConstants reads constantSource.
      initStrings();
      initConstants();
   }

   // Packs every four characters of the decoded source into one int.
   private static void initConstants()
   {
      String sourceString = constantSource;
      // Only complete groups of four characters become entries.
      int entryCount = sourceString.length() / 4;
      constantTable = new int[ entryCount ];

      for ( int i = 0; i < entryCount; i++ )
      {
         constantTable[ i ] = sourceString.charAt( i * 4 ) << 24 | sourceString.charAt( i * 4 + 1 ) << 16 | sourceString.charAt( i * 4 + 2 ) << 8 | sourceString.charAt( i * 4 + 3 );
      }
   }

   private static void initStrings()
   {
      constantSource = decodeString( new byte[]
            { 19, -43, -39, -55, 0, 0 } );
   }

   public final void drawTile(int tileIndex, int destX, int destY,
         int width, int anchor, ScaledGraphics graphics)
   {
      // An index outside 0 to tileCount - 1 draws nothing instead of throwing.
      if ( tileIndex >= 0 && tileIndex < this.tileCount )
      {
         // Only the band offset changes from tile to tile; originX and tileHeight are passed
         // unchanged, together with the caller's width, destination and anchor.
         graphics.drawRegion( this.image, constantTable[ 0 ],
               this.tileOffsets[ tileIndex ], this.originX, this.tileHeight,
               width, destX, destY, anchor );
      }
   }

   private static int opaqueGuard = 0;

   // The last two bytes hold a checksum of the decoded text; a mismatch yields "".
   private static String decodeString(byte[] encoded)
   {
      // The last two bytes are excluded from decoding and are read as the big-endian checksum.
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
}
