/*
 * Holds a position, kind, count and level, with defaults taken from a key table. The static
 * initializer decodes labelText and packs it into keyTable before any instance exists. The field
 * initializers read keyTable during construction, so that order is required.
 */
package game20;

public final class Label {
   public int x;
   public int y;
   private static String labelText;
   public byte kind;
   /**
    * Runs at each construction, after static initialization, so count starts from keyTable[1] and
    * level from keyTable[0].
    */
   public short count = (short)keyTable[1];
   public byte level = (byte)keyTable[0];
   private static int opaqueFlag;
   private static int[] keyTable;

   public Label(int x, int y) {
      this.x = x;
      this.y = y;
   }

   public Label(int x, int y, int kind) {
      this.x = x;
      this.y = y;
      this.kind = (byte)kind;
   }

   public Label() {
   }

   static {
      initStrings();
      buildKeyTable();
   }

   // Decodes an embedded string and verifies its trailing 16-bit checksum.
   private static String decodeChecked(byte[] data) {
		if (opaqueFlag != opaqueFlag)
		{
		}
		// The final two bytes hold the big-endian checksum and are not part of the text.
		int len = data.length - 2;
		byte[] out = new byte[len];
		byte[] key = new byte[]{};
		for (int idx = 0; idx < len; idx++)
		{
			out[idx] = (byte) ((((data[idx] & 0xFF) ^ ((idx * 13) & 0xFF) ^ (key[(idx * 7 + 3) & 0xF] & 0xFF)) - (key[idx & 0xF] & 0xFF)) & 0xFF);
		}
		int sum = 0;
		for (int k = 0; k < len; k++)
		{
			// Hash modulo 65536 over the decoded bytes; a single byte 65 gives 65.
			sum = (sum * 31 + (out[k] & 0xFF)) & 0xFFFF;
		}
		// A mismatch returns an empty string, and buildKeyTable then produces an empty table.
		if (sum != (((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF)))
		{
			return "";
		}
		try
		{
			return new String(out, 0, len, "UTF-8");
		}
		catch (Exception e)
		{
			return "";
		}
	}

   // Packs every four characters of labelText into one int.
   private static void buildKeyTable() {
		if (opaqueFlag != opaqueFlag)
		{
		}
      String text = labelText;
      // Integer division drops a partial group; 7 characters give one entry.
      int count = text.length() / 4;
      keyTable = new int[count];
      for (int i = 0; i < count; ++i)
			{
				// Each character fills one 8-bit slot, the first in the highest bits.
				keyTable[i] = (text.charAt(i * 4) << 24) | (text.charAt(i * 4 + 1) << 16) | (text.charAt(i * 4 + 2) << 8) | text.charAt(i * 4 + 3);
			}
   }

   private static void initStrings() {
		if (opaqueFlag != opaqueFlag)
		{
		}
      labelText = decodeChecked(new byte[]{});
   }
}
