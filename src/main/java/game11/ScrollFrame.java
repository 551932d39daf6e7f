/*
 * Carries the result of one Scroller.step call: offset holds the item index being reported,
 * snapped says whether a tap or hold was reported, and moving says whether a drag is still active.
 * Its defaults come from a static constants array built at class load, by decoding a checksummed
 * byte buffer and packing its characters four per int. Scroller.step overwrites offset, snapped
 * and moving on every frame it builds.
 */
package game11;

public final class ScrollFrame
   {
      public boolean snapped, moving;
      public int     offset;
                              //packed constants
      private static String packedConstants;
      private static int[] constants;

                              //decodes a packed byte array, verifying its
                              //trailing 16-bit checksum
   private static String decodeString(byte[] buffer)
        {
        // The two trailing bytes hold the checksum, so they are excluded from decoding.
        int length = buffer.length - 2;
        byte[] binary = new byte[length];
        byte[] keys = {};
        int crc = 0;
        for (int i = 0; i < length; i++)
            {
            binary[i] = (byte)(((buffer[i] & 0xFF) ^ (((i*13)) & 0xFF) ^ (keys[((i*7+3) & 0xF)] & 0xFF)) - (keys[(i & 0xF)] & 0xFF));
            }
        for (int i = 0; i < length; i++)
            {
            // Rolling 16-bit hash of the decoded bytes, which must match the big-endian value
            // stored in the last two bytes.
            crc = ((crc * 31 + (binary[i] & 0xFF)) & 0xFFFF);
            }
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
            return ("");
            }
        }
   private static void initPacked()
        {
        byte[] buffer = {
        };
        packedConstants = ScrollFrame.decodeString(buffer);
        }
   private static void initConstants()
        {
        String packed = ScrollFrame.packedConstants;
        // Characters are grouped four per int, and any remainder shorter than four is ignored.
        int count = (packed.length() / 4);
        ScrollFrame.constants = new int[count];
        for (int i = 0; i < count; i++)
            {
            ScrollFrame.constants[i] = (packed.charAt((i * 4)) << 24) | (packed.charAt((i * 4) + 1) << 16) | (packed.charAt((i * 4) + 2) << 8) | (packed.charAt((i * 4) + 3));
            }
        }

                              // Default class constructor method(s).
   public ScrollFrame()
      {
      // snapped is true when the second constant is non-zero, and offset takes the first; these
      // are the values a frame holds until Scroller overwrites them.
      snapped = constants[1] != 0;
      offset  = constants[0];
      }

            //static initialisation block for ScrollFrame class
      static 
        {
        // initConstants reads the string that initPacked stores, so this order is required.
        ScrollFrame.initPacked();
        ScrollFrame.initConstants();
        }
    public int snapIndex;
    public boolean toBottom;
}
