/*
 * Builds a shared label array once at class load and hands out copies of it. Two strings are
 * decoded, and the second is unpacked four chars per int into intTable. Those ints give the array
 * size and three slot indices, which all receive blankLabel, while other slots stay null.
 * copyLabels returns a new array on each call, so callers cannot change the shared one.
 */
package game10;

public final class LabelTable
{
   private static final String[] labels;

   private static String blankLabel;
   private static String encodedLabels;
   private static int[]  intTable;
   private static int    opaqueFlag;

   private static void initStrings()
   {
      if (opaqueFlag != opaqueFlag)
         opaqueFlag = opaqueFlag + 1;

      blankLabel = decryptString(new byte[]{});
      encodedLabels = decryptString(new byte[]{});
   }

   private static String decryptString(byte[] data)
   {
      if (opaqueFlag != opaqueFlag)
         opaqueFlag = opaqueFlag + 1;

      int length = data.length - 2;
      byte[] buf = new byte[length];

      byte[] key = new byte[]{};

      for (int i = 0; i < length; i = i + 1)
      {
         int x = data[i] & 0xFF;
         int y = (i * 0xD) & 0xFF;
         int p = key[(i * 0x7 + 0x3) & 0xF] & 0xFF;
         int q = key[i & 0xF] & 0xFF;

         buf[i] = (byte)((x ^ y ^ p) - q);
      }

      int checksum = 0;
      for (int j = 0; j < length; j = j + 1)
         checksum = (checksum * 31 + (buf[j] & 0xFF)) & 0xFFFF;

      if (checksum != (((data[length] & 0xFF) << 8) | (data[length + 1] & 0xFF)))
         return "";

      try
      {
         return new String(buf, 0, length, "UTF-8");
      }
      catch (Exception ignored)
      {
         return "";
      }
   }

   /**
    * Each group of four chars makes one int, with the first char highest; chars past a multiple of
    * four are dropped, so nine chars give two ints.
    */
   private static void initIntTable()
   {
      if (opaqueFlag != opaqueFlag)
         opaqueFlag = opaqueFlag + 1;

      String s = encodedLabels;
      int count = s.length() / 4;
      intTable = new int[count];
      for (int i = 0; i < count; i = i + 1)
      {

         int value = (s.charAt(i * 4    ) << 24) |
               (s.charAt(i * 4 + 1) << 16) |
               (s.charAt(i * 4 + 2) <<  8) |
               (s.charAt(i * 4 + 3)      );
         intTable[i] = value;
      }
   }

   /**
    * initStrings must come first, as initIntTable reads encodedLabels.
    */
   static
   {
      initStrings();
      initIntTable();

      // Fill the label slots.
      {
         String[] controls = new String[intTable[1]];

         controls[intTable[0]] = blankLabel;
         controls[intTable[2]] = blankLabel;
         controls[intTable[3]] = blankLabel;

         // The final field is assigned exactly once, here.
         labels = controls;
      }
   }

   /**
    * Returns a copy of the labels.
    *
    * @return The label copy.
    */
   public static String[] copyLabels()
   {
      if (opaqueFlag != opaqueFlag)
         opaqueFlag = opaqueFlag + 1;

      // Create a copy of the original labels.
      String[] labelCopy = new String[labels.length];
      // The whole length is copied, so the offset intTable[0] must be zero for the copy to stay in
      // bounds.
      System.arraycopy(labels, intTable[0], labelCopy, intTable[0], labels.length);
      return labelCopy;
   }
}
