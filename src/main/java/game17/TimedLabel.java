/*
 * Draws a short label that may carry a countdown, either as plain text or next to an icon for an
 * item code. The constructor turns a lifetime in seconds into an absolute expiry time, except in
 * display mode 0, where the raw value is kept. checkExpiry sets the expired flag once that time
 * has passed, and drawLabel recomputes the remaining seconds on each call. Icons come from
 * SpriteCache.entryCache, filled from a stored record or requested from the server.
 */
package game17;

public final class TimedLabel
{
   /**
    * Only display mode constantTable[1] is checked, and the difference becomes zero or positive
    * from the expiry instant onward. The flag is set to constantTable[1] != 0 rather than to a
    * literal, and this method never clears it.
    */
   public final void checkExpiry()
   {
      if ( displayMode == constantTable[1] && System.currentTimeMillis() - this.expiryTime >= 0L )
      {
         this.expired = constantTable[1] != 0;
      }
   }

   public final void drawLabel(ScaledGraphics graphics, int x, int y)
   {
      // For text-only labels, each string is drawn first in digitFont at an offset and then in
      // textFont at the base point, so the second pass lies over the first.
      if ( this.type == constantTable[0] )
      {
         if ( this.displayMode != constantTable[ 1] )
         {
            BitmapFont.digitFont.drawString( graphics, this.label, x + constantTable[1], y + constantTable[1] , constantTable[1] );
            BitmapFont.textFont.drawString( graphics, this.label, x, y, constantTable[1] );
         }
         else
         {
            // The remaining time is recomputed from the clock on every paint. Integer division
            // truncates, so 1999 ms left gives 1, and the label stops drawing once fewer than 1000
            // ms remain.
            int remainingSeconds = (int) ( ( this.expiryTime - System.currentTimeMillis() ) / 1000L );

            if ( remainingSeconds > 0 )
            {
               // The countdown form is shifted left by constantTable[2] and constantTable[3]
               // rather than placed at x like plain labels.
               BitmapFont.digitFont.drawString( graphics, this.label + timeSeparator + formatTime( remainingSeconds ), x - constantTable[2], y + constantTable[1], constantTable[1] );
               BitmapFont.textFont.drawString( graphics, this.label + timeSeparator + formatTime( remainingSeconds ), x - constantTable[3], y, constantTable[1] );
            }
         }
      }
      else
      {
         // For icon labels, the entry is keyed by the decimal item code, created on first sight,
         // and filled from the stored record of the same name.
         CachedImage cachedImage = (CachedImage) SpriteCache.entryCache.get( String.valueOf( this.itemCode ) );

         if ( cachedImage == null )
         {
            cachedImage = new CachedImage();
            SpriteCache.entryCache.put( String.valueOf( this.itemCode ), cachedImage );
            cachedImage.image = ImageDecoder.decode( RMS.read( String.valueOf( this.itemCode ) ) );

            if ( cachedImage.image == null )
            {
               // A missing icon is requested from the server, and the request time is recorded in
               // milliseconds for the retry check below.
               cachedImage.lastUsed = System.currentTimeMillis();
               PacketSender.getInstance().sendMessageInt98( this.itemCode );
            }
         }
         else if ( cachedImage.image == null && System.currentTimeMillis() - cachedImage.lastUsed > 60000L )
         {
            // Later misses send another request at most once every 60 seconds, measured from
            // lastUsed.
            cachedImage.lastUsed = System.currentTimeMillis();
            PacketSender.getInstance().sendMessageInt98( this.itemCode );
         }

         if ( cachedImage != null && cachedImage.image != null )
         {
            if ( this.displayMode == 0 )
            {
               int labelWidth = BitmapFont.digitFont.measureWidth( this.label + timeSeparator );
               // The icon is placed left of x by the measured text width plus its raw width
               // shifted by constantTable[1]. The text then starts just past the icon's scaled
               // width, with the vertical offset based on the scaled height divided by
               // constantTable[3].
               graphics.drawImage( cachedImage.image, x - labelWidth - (cachedImage.image.getWidth() << constantTable[1]), y + ScaledGraphics.getImageHeight( cachedImage.image ) / constantTable[3], constantTable[4] );
               BitmapFont.digitFont.drawString( graphics, this.label, x - labelWidth - (cachedImage.image.getWidth() << constantTable[1]) + constantTable[1] + ScaledGraphics.getImageWidth( cachedImage.image ), y + constantTable[1] + ScaledGraphics.getImageHeight( cachedImage.image ) / constantTable[3], constantTable[4] );
               BitmapFont.textFont.drawString( graphics, this.label, x - labelWidth - (cachedImage.image.getWidth() << constantTable[1]) + ScaledGraphics.getImageWidth( cachedImage.image ), y + ScaledGraphics.getImageHeight( cachedImage.image ) / constantTable[3], constantTable[4] );
            }
            else if ( this.displayMode == constantTable[1] )
            {
               // Unlike the text-only branch, this branch has no positive check, so after expiry
               // formatTime receives a zero or negative count.
               int remainingSeconds = (int) ( (this.expiryTime - System.currentTimeMillis()) / 1000L );
               int labelWidth = BitmapFont.digitFont.measureWidth( formatTime( remainingSeconds ) + ":" );
               graphics.drawImage( cachedImage.image, x - labelWidth - (cachedImage.image.getWidth() << constantTable[1]), y + ScaledGraphics.getImageHeight( cachedImage.image ) / constantTable[3], constantTable[4] );
               BitmapFont.digitFont.drawString( graphics, timeSeparator + formatTime( remainingSeconds ), x - labelWidth - (cachedImage.image.getWidth() << constantTable[1]) + constantTable[1] + ScaledGraphics.getImageWidth( cachedImage.image ), y + constantTable[1] + ScaledGraphics.getImageHeight( cachedImage.image ) / constantTable[3], constantTable[4] );
               BitmapFont.textFont.drawString( graphics, timeSeparator + formatTime( remainingSeconds ), x - labelWidth - (cachedImage.image.getWidth() << constantTable[1]) + ScaledGraphics.getImageWidth( cachedImage.image ), y + ScaledGraphics.getImageHeight( cachedImage.image ) / constantTable[3], constantTable[4] );
            }
         }
      }
   }

   public TimedLabel(short itemCode, short type, long lifetimeSeconds, String inLabel, byte iMode)
   {
      this.expiryTime = System.currentTimeMillis() + lifetimeSeconds * 1000L;
      this.label = inLabel;
      this.itemCode = itemCode;
      this.type = type;
      this.displayMode = iMode;

      // Mode 0 stores lifetimeSeconds unchanged rather than a clock time. In other modes, a
      // lifetime of 90 seconds expires 90000 ms after construction.
      if ( this.displayMode == 0 )
      {
         this.expiryTime = lifetimeSeconds;
      }
   }

   private static int opaqueGuard = 0;
   private static String timeSeparator;
   private static String constantSource;
   private static int[] constantTable;
   public String label;
   public short type;
   public short itemCode;
   public boolean expired;
   private byte displayMode;
   /**
    * Milliseconds since the epoch, except in display mode 0, where it holds the constructor's
    * lifetimeSeconds.
    */
   long expiryTime;

   static
   {
      // initStrings must run before initConstants, which reads the constantSource it decodes.
      initStrings();
      initConstants();
   }

   // The last two bytes hold a checksum of the decoded text; a mismatch yields "".
   private static String decodeString(byte[] encoded)
   {
      // The payload is every byte except the final two, which hold the checksum high byte first.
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
    * Splits a second count using constantTable[5] as the base both for seconds per minute and for
    * minutes per hour. It shows only the two leading units without zero padding: "h:m" when there
    * are hours (dropping the seconds), "m:s" when there are minutes, and otherwise just the
    * seconds. Java's % keeps the sign, so -5 with a base above 5 comes out as "0:-5".
    */
   private static String formatTime(int totalSeconds)
   {
      int seconds = totalSeconds % constantTable[5];
      int minutes = (totalSeconds / constantTable[5]) % constantTable[5];
      int hours = (totalSeconds / constantTable[5] / constantTable[5]);
      return hours > 0 ? hours + ":" + minutes : (minutes > 0 ? minutes + ":" + seconds : (seconds < 0 ? "0:" + seconds : String.valueOf(seconds)));
   }

   private static void initStrings()
   {
      timeSeparator = decodeString( new byte[]
            {} );
      constantSource = decodeString( new byte[]
            {} );
   }

   // Packs every four characters of the decoded source into one int.
   private static void initConstants()
   {
      String sourceString = constantSource;
      // Characters beyond the last full group of four are discarded, so a five-character source
      // yields one entry.
      int entryCount = sourceString.length() / 4;
      constantTable = new int[ entryCount ];

      for ( int i = 0; i < entryCount; i++ )
      {
         constantTable[ i ] = sourceString.charAt( i * 4 ) << 24 | sourceString.charAt( i * 4 + 1 ) << 16 | sourceString.charAt( i * 4 + 2 ) << 8 | sourceString.charAt( i * 4 + 3 );
      }
   }
}
