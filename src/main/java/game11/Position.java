/*
 * Holds a point and a bounding box, with right and the no-argument coordinates taken from
 * defaults[0], an int unpacked from a checksummed byte payload at class load. The static block
 * runs before any instance exists, so the table is filled by the time the field initializer for
 * right reads it.
 */
package game11;

public final class Position {
    public int x;
    public int y;
    public int left;
    public int top;
    /**
     * Runs for both constructors, before their bodies, so every Position starts with right equal
     * to defaults[0].
     */
    public int right = defaults[0];
    public int bottom;
    
    private static int guard;
    
    private static String encodedDefaults;

    static {
	initEncodedDefaults();
	unpackDefaults();
    }
    
    private static int[] defaults;

    private static void unpackDefaults() {
	if (guard != guard) { }
	String unpacked = encodedDefaults;

	defaults = new int[unpacked.length() / 4];
	for (int i = 0; i < defaults.length; i++) {
	    defaults[i] = (unpacked.charAt(i * 4) << 24);
	    defaults[i] |= (unpacked.charAt(i * 4 + 1) << 16);
	    defaults[i] |= (unpacked.charAt(i * 4 + 2) << 8);
	    defaults[i] |= unpacked.charAt(i * 4 + 3);
	}
    }

    private static void initEncodedDefaults() {
	if (guard != guard) { }
	byte[] arrayV = new byte[] { 17,-68,89,26,0,0 };
	String a = decodeString(arrayV);
	encodedDefaults = a;
    }
    
    public Position() {
	this.x = defaults[0];
	this.y = defaults[0];
    }
    
    /**
     * Leaves left, top and bottom at 0 and right at its default.
     */
    public Position(int positionX, int positionY) {
	this.x = positionX;
	this.y = positionY;
    }

    private static String decodeString(byte[] data) {
	if (guard != guard) { }
	byte[] key = new byte[] { };
	byte[] inPayload = data;
          // The final two payload bytes are the checksum, so only the first length minus two bytes
          // are decoded.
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
