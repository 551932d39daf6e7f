/*
 * Decodes a byte payload once at class load into a string, packs every four chars of it into an
 * int of sizeTable, and lets the constructor pick the length of cells by comparing its argument
 * against entries of that table. The static block must call initEncodedSizes before unpackSizes,
 * since unpacking reads encodedSizes. decodeString strips and checks a two-byte trailing checksum
 * before returning text.
 */
package game11;

public final class CellArray {

    public Cell[] cells;
    
    private static int guard;
    
    static {
	initEncodedSizes();
	unpackSizes();
    }
    
    public CellArray(int size) {
	// The checks are separate ifs, so a later match overwrites an earlier one, and a size matching
	// none of them leaves cells null.
	if (size == 0) this.cells = new Cell[sizeTable[0]];
	
	if (size == sizeTable[1]) this.cells = new Cell[sizeTable[2]];
	
	if (size == sizeTable[3]) this.cells = new Cell[sizeTable[4]];
	
	if (size == sizeTable[5]) this.cells = new Cell[sizeTable[3]];
    }

    private static String encodedSizes;

    private static void initEncodedSizes() {
	if (guard != guard) { }
	byte[] arrayV = new byte[] { -5,100,-33,-114,3,80,4,-60,-59,90,1,86,-37,-70,-2,47,43,-76,47,88,
	51,0,84,-74,-56,42 };
	String a = decodeString(arrayV);
	encodedSizes = a;
    }
    
    private static int[] sizeTable;

    private static void unpackSizes() {
	if (guard != guard) { }
	String unpacked = encodedSizes;

	// Four chars make one entry, so leftover chars are dropped: a 10-char string gives two
	// entries.
	sizeTable = new int[unpacked.length() / 4];
	for (int i = 0; i < sizeTable.length; i++) {
	    sizeTable[i] = (unpacked.charAt(i * 4) << 24);
	    sizeTable[i] |= (unpacked.charAt(i * 4 + 1) << 16);
	    sizeTable[i] |= (unpacked.charAt(i * 4 + 2) << 8);
	    sizeTable[i] |= unpacked.charAt(i * 4 + 3);
	}
    }

    private static String decodeString(byte[] data) {
	if (guard != guard) { }
	byte[] key = new byte[] { };
	byte[] inPayload = data;
          int len = inPayload.length - 2;
          byte[] out = new byte[len];

          for (int i = 0; i < len; i++) {
              int keyVal = key[(i * 7 + 3) & 0x0F] & 0xFF;
              int inByte = inPayload[i] & 0xFF;
              int dp = (i * 13) & 0xFF;

              int raw = (inByte ^ dp ^ keyVal);
              raw = (raw - (key[i & 0x0F] & 0xFF));
              out[i] = (byte) (raw & 0xFF);
          }
          // 16-bit rolling hash of the decoded bytes, checked against the last two input bytes
          int sum = 0;
          for (int i = 0; i < len; i++) {
              // Example: decoded bytes 1, 2 give 0*31+1 = 1, then 1*31+2 = 33.
              sum = (sum * 31 + (out[i] & 0xFF)) & 0xFFFF;
          }
          int expected = ((inPayload[len] & 0xFF) << 8) | (inPayload[len + 1] & 0xFF);
          if (sum != expected) {
                return "";
          }
          try {
              return new String(out, 0, len, "UTF-8");
          } catch (Exception e) {
              return "";
          }
    }
}
