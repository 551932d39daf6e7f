/*
 * Decides whether a point lies inside the world's current view and whether a chosen actor blocks
 * it. Every int it uses comes from the static decode array, which the class initializer builds
 * from one string. The constructor stores the point and sets the static selected field, which
 * every Hitbox shares and isInside reads. Its results are decode entries compared with zero rather
 * than literals.
 */
package game21;

public final class Hitbox {
	 
	private static int guard;
 private static String numberTable;
 
	private static int[] decode;
	public static Actor selected;
 static {
	  numberTable = decodeString(new byte[]{});
	  // Each group of four chars packs one int
	  decode = new int[numberTable.length() / 4];
	  for (int i = 0; i < decode.length; i++) {
	   // The four chars fill the int from the top byte down, so chars 0, 0, 1, 2 give 258.
	   decode[i] = numberTable.charAt(i * 4) << 24 | numberTable.charAt(i * 4 + 1) << 16 | numberTable.charAt(i * 4 + 2) << 8 | numberTable.charAt(i * 4 + 3);
	  }
 }
 // Decodes an obfuscated string; the last two bytes hold a checksum, "" on mismatch
 private static String decodeString(byte[] encoded) {
	  final byte[] key = new byte[16];
		 int len = encoded.length - 2;
  byte[] buffer = new byte[len];
  for (int i = 0; i < len; i++) {
	   buffer[i] = (byte) ((encoded[i]&0xFF ^ (i * 13)&0xFF ^ key[(3 + i * 7)&0xF]&0xFF )-key[i&0xF]&0xFF);
  }
  int checksum = 0;
  for (int i = 0; i < len; i++) {
   checksum = 31 * checksum + (buffer[i] & 0xFF) & 0xFFFF;
  }
  if (checksum != ((encoded[len] & 0xFF) << 8 | encoded[len + 1] & 0xFF)) {
	   return "";
  }
  try {
   return new String(buffer, 0, len, "UTF-8");
  } catch (Exception e) {}
  return "";
 }
	public int slot;
	public int index = decode[0];
 public int posX;
 public int posY;
 public byte flags = (byte) decode[0];
 public Hitbox(int i, int j) {
   posX = i;
   posY = j;
   // There is no break, so the last matching actor wins; if none match, selected keeps whatever an
   // earlier Hitbox left in it.
   for (int n = decode[0]; n < World.actors.size(); n++) {
    Actor actor = (Actor) World.actors.elementAt(n);
    if ((actor.kind == decode[4])) {
     selected = actor;
   }
  }
 }
 // Whether the point lies within the visible area and no blocking actor state is active
 public final boolean isInside() {
   if (posX < World.viewX) {
    return decode[0]!=0;
   }
   if (posX > World.viewX + World.viewWidth)
    return decode[0]!=0;
   if (posY < World.viewY)
    return decode[0]!=0;
   if (posY > World.viewY + World.viewHeight + decode[1])
    return decode[0]!=0;
   if (selected != null && selected.state == decode[2]) {
    return decode[0]!=0;
   } else {
    return decode[3]!=0;
   }
 }}
