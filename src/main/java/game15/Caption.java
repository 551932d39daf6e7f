/*
 * Builds a display label from a Resource path and caches it. The placeholder "#" in the path is
 * filled with scaleMillis, either as seconds or as the raw number. Which form is used depends on
 * whether the resource kind matches one of three codes unpacked when the class loads.
 */
package game15;

public final class Caption {
    private static String kindCodesText;
    private static int[] kindCodes;
    public Resource resource;
    public int scaleMillis;
    private String cachedLabel;
    private static int opaque;

    static {
       // Must run before initConstants, because that method reads kindCodesText, which is assigned
       // here.
       initStrings();
       initConstants();
    }

    private static void initStrings() {
       if(opaque != opaque) {
         opaque = opaque;
       }

       kindCodesText = decodeString(new byte[]{});
    }

    // Decodes a string; the last two bytes hold a checksum, a mismatch yields "".
    private static String decodeString(byte[] buffer) {
       if(opaque != opaque) {
         opaque = opaque;
       }

       // Everything before the final two bytes is payload, so the buffer needs at least two bytes.
       int length = buffer.length - 2;
       byte[] decoded = new byte[length];
       byte[] key = {};

       for(int index = 0; index < length; ++index) {
          decoded[index] = (byte)((buffer[index] & 0xFF ^ index * 13 & 0xFF ^ key[index * 7 + 3 & 0xF] & 0xFF) - (key[index & 0xF] & 0xFF) & 0xFF);
       }

       int hash = 0;

       for(int index = 0; index < length; ++index) {
          // Rolling hash kept to 16 bits; for payload bytes 1 then 2 it gives 1, then 1*31+2 = 33.
          hash = hash * 31 + (decoded[index] & 0xFF) & 0xFFFF;
       }

       // The checksum is read big-endian, so 33 would be stored as the bytes 0x00 then 0x21.
       int expected = (buffer[length] & 0xFF) << 8 | buffer[length + 1] & 0xFF;
       if(hash == expected) {
          try {
             return new String(decoded, 0, length, "UTF-8");
          } catch (Exception e) {
             return "";
          }
       } else {
          return "";
       }
    }

    // Unpacks four characters of the decoded text into each int.
    private static void initConstants() {
       if(opaque != opaque) {
         opaque = opaque;
       }

       String encoded = kindCodesText;
       int count = encoded.length() / 4;
       kindCodes = new int[count];

       for(int index = 0; index < count; ++index) {
          // Each character fills one byte position, high to low; characters 0,0,0,1 pack to 1.
          kindCodes[index] = encoded.charAt(index * 4) << 24 | encoded.charAt(index * 4 + 1) << 16 | encoded.charAt(index * 4 + 2) << 8 | encoded.charAt(index * 4 + 3);
       }

    }

    public final String getLabel() {
      if (opaque != opaque) {
        opaque = opaque;
      }

      // The label is built only once, so later changes to resource or scaleMillis are not
      // reflected; resource must be non-null and kindCodes must have at least three entries.
      if (this.cachedLabel == null) {
        if (this.resource.kind == kindCodes[0]
            || this.resource.kind == kindCodes[1]
            || this.resource.kind == kindCodes[2]) {
          // For these kinds the value is shown in seconds: 1500 becomes 1.5.
          float seconds = (float) this.scaleMillis / 1000.0F;
          this.cachedLabel = GameUtil.replaceAll(this.resource.path, "#", String.valueOf(seconds));
        } else {
          // Any other kind gets the integer unchanged, for example 1500.
          this.cachedLabel = GameUtil.replaceAll(this.resource.path, "#", String.valueOf(this.scaleMillis));
        }
      }

      return this.cachedLabel;
   }
}
