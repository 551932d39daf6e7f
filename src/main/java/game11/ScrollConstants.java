/*
 * Holds an int table whose length comes from the first entry of a static constants array. When the
 * class loads, the static block decodes a checksummed byte buffer into a string and packs its
 * characters four at a time into ints. The constructor reads that array, and class initialisation
 * ensures both static steps have finished by then.
 */
package game11;

public final class ScrollConstants
   {
      public int[] table;

                              //packed constants
      private static String packedConstants;
      private static int[] constants;

                              //decodes a packed byte array, verifying its
                              //trailing 16-bit checksum
   private static String decodeString(byte[] buffer)
        {
        // The last two bytes carry the checksum, so only the bytes before them are decoded.
        int length = buffer.length - 2;
        byte[] binary = new byte[length];
        byte[] keys = {};
        int crc = 0;
        for (int i = 0; i < length; i++)
            {
            // Each output byte mixes the input byte with a term from its position (i*13) and two
            // entries of keys chosen by position, with both key indexes masked to the range 0..15.
            binary[i] = (byte)(((buffer[i] & 0xFF) ^ (((i*13)) & 0xFF) ^ (keys[((i*7+3) & 0xF)] & 0xFF)) - (keys[(i & 0xF)] & 0xFF));
            }
        for (int i = 0; i < length; i++)
            {
            // Rolling hash of the decoded bytes, kept to 16 bits at every step; for example,
            // decoded bytes 1 and then 2 give 1 and then 1*31+2 = 33.
            crc = ((crc * 31 + (binary[i] & 0xFF)) & 0xFFFF);
            }
        // The stored checksum is big-endian in the two trailing bytes, and a mismatch yields an
        // empty string instead of an exception.
        if (crc != ((buffer[length] & 0xFF) << 8 | (buffer[length + 1] & 0xFF)))
            {
            return ("");
            }
        try
            {
            return (new String(binary, 0, length, "UTF-8"));
            }
        catch (Exception e)
            {
            // A failed UTF-8 conversion also yields an empty string, so callers get the same
            // result for every kind of failure.
            return ("");
            }
        }
   private static void initPacked()
        {
        byte[] buffer = { (byte)0x23, (byte)0x23, (byte)0x27, (byte)0x03, (byte)0x00, (byte)0x03
        };
        packedConstants = ScrollConstants.decodeString(buffer);
        }

                              //initPacked method unpacks String constants
                              //stored as byte array into packedConstants field

   private static void initConstants()
        {
        String packed = ScrollConstants.packedConstants;
        // Four characters make one int, and leftover characters are dropped, so an empty string
        // gives a zero-length array.
        int count = (packed.length() / 4);
        ScrollConstants.constants = new int[count];
        for (int i = 0; i < count; i++)
            {
            // The first character of each group goes to the top byte: characters A, B, C, D become
            // A<<24 | B<<16 | C<<8 | D.
            ScrollConstants.constants[i] = (packed.charAt((i * 4)) << 24) | (packed.charAt((i * 4) + 1) << 16) | (packed.charAt((i * 4) + 2) << 8) | (packed.charAt((i * 4) + 3));
            }
        }

                              // Default class constructor method(s).
   public ScrollConstants()
      {
       // Requires at least one decoded constant, since the table length is read from index 0.
       table = new int[constants[0]];
      }

            //static initialisation block for ScrollConstants class
      static 
        {
        // initConstants parses packedConstants, which initPacked sets, so the calls must run in
        // this order.
        ScrollConstants.initPacked();
        ScrollConstants.initConstants();
        }
   }              //of ScrollConstants class
