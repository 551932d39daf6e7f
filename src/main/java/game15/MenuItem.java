/*
 * Holds one menu entry: its label, its x and y position as shorts and an enabled flag. The static
 * initializer decodes a short key table and packs it into keys, and every new item's enabled flag
 * starts as keys[0] != 0. The constructor sets only the label and the position.
 */
package game15;

public final class MenuItem {
   public String label;
   /**
    * Instance initializers run after class initialization, so keys is already filled when this
    * default is read.
    */
   public boolean enabled = keys[0] != 0;
   public short x;
   public short y;

   private static String keyTable;
   private static int[] keys;

            static {
                // keyTable must be decoded before initKeys packs it.
                initStrings();
                initKeys();
            }

            public MenuItem(String text, short mx, short my) {
                x = mx;
                y = my;
                label = text;
            }

            private static void initStrings() {
                byte[] data = new byte[] {
        30, -25, 8, -107, 0, 0
                };
                keyTable = decodeString(data);
            }

            // returns "" when the trailing two-byte checksum does not match
            private static String decodeString(byte[] data) {
                // The final two bytes hold a big-endian 16-bit checksum of the decoded text; a
                // mismatch returns "".
                int len = data.length - 2;
                byte[] buf = new byte[len];
                byte[] key = {};
                for (int i = 0; i < len; i++) {
                    int k2 = i * 7 + 3 & 0xF;
                    int k1 = i & 0xF;
                    buf[i] = (byte)((((data[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[k2] & 0xFF)) - (key[k1] & 0xFF)) & 0xFF);
                }
                int checksum = 0;
                for (int i = 0; i < len; i++) {
                    checksum = (checksum * 31 + (buf[i] & 0xFF)) & 0xFFFF;
                }
                int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);
                if (checksum != expected) {
                    return "";
                }
                try {
                    return new String(buf, 0, len, "UTF-8");
                } catch (Exception e) {
                    return "";
                }
            }

            // packs every four chars of keyTable into one int
            private static void initKeys() {
                // Four chars per int, high char first; a partial trailing group is dropped.
                String s = keyTable;
                int count = s.length() / 4;
                keys = new int[count];
                for (int i = 0; i < count; i++) {
                    keys[i] = (s.charAt(i * 4) << 24)
         | (s.charAt(i * 4 + 1) << 16)
         | (s.charAt(i * 4 + 2) << 8)
         | s.charAt(i * 4 + 3);
                }
            }
}
