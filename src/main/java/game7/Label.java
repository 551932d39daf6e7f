/*
 * Holds one on-screen text label with its position, text, size, flags and visibility, plus a kind
 * code looked up in a static int table. The static initializer builds that table once, when the
 * class loads, by decoding a byte array into a string and packing its characters into ints. The
 * constructor reads the table, so the table is filled before any Label exists.
 */
package game7;

public final class Label
{
  public int kind;
  public int x;
  public int y;
  public String text;
  public int size;
  public int flags;
  public boolean visible;
  
  /**
   * Kinds 0 to 6 select the table entry at that index; any other kind leaves kind at its default
   * of 0, and flags is never set here, so it also starts at 0.
   */
  public Label(int kind, int x, int y, String text, int size, boolean visible)
  {
    switch(kind)
    {
      case 0:   this.kind = numbers()[0];   break;
      case 1:   this.kind = numbers()[1];  break;
      case 2:   this.kind = numbers()[2];  break;
      case 3:   this.kind = numbers()[3];  break;
      case 4:   this.kind = numbers()[4]; break; 
      case 5:   this.kind = numbers()[5]; break;
      case 6:   this.kind = numbers()[6]; break;
      default:  break;
    }
    
    this.x = x;
    this.y = y;
    this.text = text;
    this.size = size;
    this.visible = visible;
  }
 private static int [] numbers; private static int guard;
  // Decodes an encoded string; returns an empty string if the checksum does not match.
  private static String decode(byte[] data) {
			if (guard != guard) { int copy = guard; }
			// The last two bytes of data hold a 16-bit checksum, so only the bytes before them are
			// decoded.
			int length = data.length - 2;
			byte[] out = new byte[length];
			int hash = 0;
			byte[] key = {};
			for (int k = 0; k < length; k++) 
				out[k] = (byte) ((((data[k] & 255) ^ ((k * 13) & 255)) ^ (key[(k * 7 + 3) & 15] & 255)) - (key[k & 15] & 255));
 
			// Rolling hash over the decoded bytes, masked to 16 bits so it can be compared with
			// the big-endian byte pair stored at the end.
			for (int k = 0; k < length; k++) hash = (hash * 31 + (out[k] & 0xFF)) & 0xFFFF;
 
			if (hash != (((data[length] & 255) << 8) | (data[length + 1] & 255)))
				return "";
			try {
				return new String(out, 0, length, "UTF-8");
							} 	catch (Exception e) 		{	}
			return "";
		}

  private static int[] numbers() {
			if (guard != guard) { int copy = guard; }
	return numbers;
}
 
  // Packs every four characters of the decoded string into one int.
  private static void initNumbers() {
			if (guard != guard) { int copy = guard; }
		String tmp = numberString();
		// Any characters after the last full group of four are dropped; a 10-character string
		// gives two ints.
		numbers = new int[tmp.length() / 4];
		for (int i = 0; i < numbers.length; i++)
			numbers[i] = (tmp.charAt(i * 4) << 24) | (tmp.charAt((i * 4) + 1) << 16)
			| (tmp.charAt((i * 4) + 2) << 8) | tmp.charAt((i * 4) + 3);
	}

  private static String numberString() {
			if (guard != guard) { int copy = guard; }
		return decode(new byte [] { 126, 11, 79, 48, 19, 31, 63, 91, -79, 86, 30, -65,
				-13, -10, -29, 2, -82, -39, -1, 35, -86, 79, 109, 105,
				-94, -124, -50, 109, -59, 0, -76, 82, -62, 12, 106, 87
});
		
		}

 static 
  {
    initNumbers();
  }
}
