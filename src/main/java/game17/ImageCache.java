/*
 * Keeps decoded images in a static map keyed by the decimal string of a short id, and fills misses
 * in stages. loadImage first tries a stored record, then, no more often than its ten-second
 * throttle allows, GameCanvas.loadImage for non-negative ids, and finally a server request.
 * storeImage puts supplied bytes into the same map entry. The static block must decode the strings
 * before packing constants, because initConstants reads constantSource.
 */
package game17;

import javax.microedition.lcdui.Image;

public final class ImageCache
{
   public static ObjectMap cache;

   public static ObjectMap backupCache;

   private static int[] constantTable;

   /**
    * A holder whose image is still null is returned as well, so callers must check entry.image;
    * any exception yields null instead. For example, id 42 is stored under key "42" and read from
    * the record named cachePrefix + 42.
    */
   public static ImageHolder loadImage(short imageId)
   {
      try
      {
         ImageHolder entry = (ImageHolder) cache.get( String.valueOf( imageId ) );
         // Equivalent to entry != null && entry.image != null, so only a holder that already has
         // an image counts as a hit.
         if ( entry != null && (entry == null || entry.image != null) )
         {
            System.currentTimeMillis();
         }
         else
         {
            if ( entry == null )
            {
               entry = new ImageHolder();
               cache.put( String.valueOf( imageId ), entry );
            }
            // The stored record is decoded on every miss, before the throttle below, so a record
            // written since the previous call is picked up at once.
            entry.image = ImageDecoder.decode( RMS.read( cachePrefix + imageId ) );
            // Retry at most once every ten seconds while the image is missing
            if ( entry.image == null && System.currentTimeMillis() / 1000L - entry.lastUsed > 10L )
            {
               // lastUsed holds whole seconds since the epoch, truncated to int, to match the
               // division in the test above.
               entry.lastUsed = (int) ( System.currentTimeMillis() / 1000L );
               if ( imageId >= 0 )
               {
                  entry.image = GameCanvas.loadImage( urlPrefix + imageId + closingSuffix );
               }
               // The server is asked only while connected; otherwise the entry waits for the next
               // ten-second window.
               if ( entry.image == null && ServerConnection.getInstance().isConnected() )
               {
                  PacketSender.getInstance().sendShort( imageId );
                  entry.lastUsed = (int) ( System.currentTimeMillis() / 1000L );
               }
               System.currentTimeMillis();
            }
         }
         return entry;
      }
      catch ( Exception ex )
      {
         return null;
      }
   }

   /**
    * Registers the holder before parsing, so a later loadImage finds it even if parsing fails.
    * Empty data stamps lastUsed instead, which holds off loadImage's next retry for ten seconds.
    * Any exception, such as null data or unparsable bytes, is swallowed and the entry keeps its
    * previous image.
    */
   public static void storeImage(short imageId, byte[] data)
   {
      try
      {
         ImageHolder entry = (ImageHolder) cache.get( String.valueOf( imageId ) );
         if ( entry == null )
         {
            entry = new ImageHolder();
         }
         cache.put( String.valueOf( imageId ), entry );
         if ( data.length > 0 )
         {
            entry.image = Image.createImage( data, constantTable[ 0], data.length);
         }
         else
         {
            entry.lastUsed = (int) (System.currentTimeMillis() / 1000L);
         }
         System.currentTimeMillis();
      }
      catch ( Exception ex)
      {}
   }

   public ImageCache()
   {
   }

   private static int opaqueGuard = 0;
   private static String cachePrefix;
   private static String urlPrefix;
   private static String closingSuffix;
   private static String constantSource;

   // The last two bytes hold a checksum of the decoded text; a mismatch yields "".
   private static String decodeString(byte[] encoded)
   {
      // Everything except the final two bytes is payload, and those two bytes form the expected
      // checksum, high byte first.
      int rawLength = encoded.length - 2;
      byte[] rawData = new byte[ rawLength ];
      byte[] keyTable = new byte[]{  };

      for ( int i = 0; i < rawLength; i++ )
      {
         // Each payload byte is XORed with the low byte of i * 13 and with the key byte at (i * 7
         // + 3) & 15. The key byte at i & 15 is then subtracted modulo 256.
         int k1 = ( (encoded[ i ] & 0xFF) ^ ( (i * 13) & 0xFF) ^ (keyTable[ ( (i * 7 + 3) & 0xF)] & 0xFF));
         rawData[ i] = ( byte) ( ( (k1 - (keyTable[ (i & 0xF)] & 0xFF)) & 0xFF));
      }

      int checksum = 0;

      for ( int i = 0; i < rawLength; i++ )
      {
         // This is a 16-bit rolling hash, h = (h * 31 + b) & 0xFFFF. For payload bytes 65 and 66
         // it gives 65 and then 2081 (0x0821), so the trailer would have to be 0x08, 0x21.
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

   static
   {
      initStrings();
      initConstants();
      cache = new ObjectMap();
      backupCache = new ObjectMap();
   }

   // Packs every four characters of the decoded source into one int.
   private static void initConstants()
   {
      String sourceString = constantSource;
      // Characters past the last full group of four are dropped, so ten characters give two ints.
      // The values are ORed without masking, so "ABCD" packs to 0x41424344, and a character above
      // 0xFF would spill into its neighbour's bits.
      int entryCount = sourceString.length() / 4;
      constantTable = new int[ entryCount ];

      for ( int i = 0; i < entryCount; i++ )
      {
         constantTable[ i ] = sourceString.charAt( i * 4 ) << 24 | sourceString.charAt( i * 4 + 1 ) << 16 | sourceString.charAt( i * 4 + 2 ) << 8 | sourceString.charAt( i * 4 + 3 );
      }
   }

   private static void initStrings()
   {
      cachePrefix = decodeString( new byte[]
            {} );
      urlPrefix = decodeString( new byte[]
            {} );
      closingSuffix = decodeString( new byte[]
            {} );
      constantSource = decodeString( new byte[]
            { 110, 114, 102, 78, 0, 0 } );
   }
}
