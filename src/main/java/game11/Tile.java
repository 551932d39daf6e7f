/*
 * Stores a tile's origin and width as shorts and sets flags from the first entry of sizeTable,
 * which the static block builds at class load by decoding a checksummed byte payload and packing
 * each four chars into an int. initEncodedTable runs before unpackTable because unpacking reads
 * encodedTable.
 */
package game11;

public final class Tile {

    public byte layer;
    public short originX;
    public short originY;
    public byte flags;
    public short width;
    
    private static int guard;
    
    static {
	initEncodedTable();
	unpackTable();
    }
    
    public Tile(int posX, int posY, int layerDepth) {
	// The byte cast keeps only the low 8 bits of sizeTable[0].
	this.flags = (byte) sizeTable[0];
	
	// Short casts keep the low 16 bits: posX 70000 becomes 4464.
	this.originX = (short) posX;
	this.originY = (short) posY;
	// layerDepth is stored in width, and layer is left at 0.
	this.width = (short) layerDepth;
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

              // Each output byte is the input XORed with i*13 masked to a byte and the key byte at
              // (i*7+3) mod 16, minus the key byte at i mod 16, truncated to eight bits.
              int raw = (inByte ^ dp ^ keyVal);
              raw = (raw - (key[i & 0x0F] & 0xFF));
              out[i] = (byte) (raw & 0xFF);
          }
          // 16-bit rolling hash of the decoded bytes, checked against the last two input bytes
          int sum = 0;
          for (int i = 0; i < len; i++) {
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
    
    private static int[] sizeTable;

    private static void unpackTable() {
	if (guard != guard) { }
	String unpacked = encodedTable;

	sizeTable = new int[unpacked.length() / 4];
	for (int i = 0; i < sizeTable.length; i++) {
	    sizeTable[i] = (unpacked.charAt(i * 4) << 24);
	    sizeTable[i] |= (unpacked.charAt(i * 4 + 1) << 16);
	    sizeTable[i] |= (unpacked.charAt(i * 4 + 2) << 8);
	    sizeTable[i] |= unpacked.charAt(i * 4 + 3);
	}
    }

    private static String encodedTable;

    private static void initEncodedTable() {
	if (guard != guard) { }
	byte[] arrayV = new byte[] { 14,66,27,-78,0,0 };
	String a = decodeString(arrayV);
	encodedTable = a;
    }
    
}
