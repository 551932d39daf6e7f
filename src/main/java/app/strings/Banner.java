/*
 * Holds one on-screen banner as static state. show, showPrimary and showDefault set the main text,
 * an optional second line and a duration. resetBanner clears that state, and draw renders a framed
 * panel from it each frame. Every position, size and flag comes from bannerConstants, an int table
 * that the static initializer unpacks from bannerConstantsData. The decode step must therefore run
 * before the unpack, and both must run before any other method.
 */
package app.strings;

public final class Banner {
   static boolean visible;
   public static boolean expanded;
   private static String primaryText;
   private static String secondaryText;
   public static int duration;
   private static int[] bannerConstants;
   private static String bannerConstantsData;
   private static int guardBanner;

   // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
   private static String decodeText(byte[] data) {
      if(guardBanner != guardBanner) {
         ;
      }

      // The last two bytes of data hold a big-endian 16-bit checksum, so only the first length
      // bytes are decoded.
      int length = data.length - 2;
      byte[] out = new byte[length];
      byte[] key = new byte[]{};

      for(int i = 0; i < length; ++i) {
         // Each output byte is the input byte XORed with i*13 and with one key byte, minus a
         // second key byte, all masked to the range 0–255.
         out[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int i = 0; i < length; ++i) {
         // Rolling hash kept to 16 bits by the 0xFFFF mask; for example, decoded bytes 1 then 2
         // give 0*31+1=1, then 1*31+2=33.
         checksum = checksum * 31 + (out[i] & 255) & '\uffff';
      }

      // A mismatch returns "" instead of throwing, so callers get an empty string.
      if(checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      } else {
         try {
            // The catch also returns "" if building the UTF-8 string throws.
            return new String(out, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   /**
    * Drops both texts, then sets duration to bannerConstants[9] and sets expanded and visible true
    * exactly when that same entry is nonzero.
    */
   public static void resetBanner() {
      if(guardBanner != guardBanner) {
         ;
      }

      primaryText = "";
      secondaryText = null;
      expanded = bannerConstants[9] != 0;
      duration = bannerConstants[9];
      visible = bannerConstants[9] != 0;
   }

   private static void initBannerConstantsData() {
      if(guardBanner != guardBanner) {
         ;
      }

      // Must run before initBannerConstants, which reads this string.
      bannerConstantsData = decodeText(new byte[]{});
   }

   /**
    * Same as showPrimary but always with Strings.defaultBannerText.
    */
   public static void showDefault() {
      if(guardBanner != guardBanner) {
         ;
      }

      show(Strings.defaultBannerText, null, bannerConstants[1]);
      // expanded is set after show because show leaves expanded untouched.
      expanded = bannerConstants[0] != 0;
   }

   public static void draw(ScaledGraphics graphics) {
      if(guardBanner != guardBanner) {
         ;
      }

      String text = primaryText;
      // A non-null TileMap.nameText takes priority over primaryText for every layout below.
      if(TileMap.nameText != null) {
         text = TileMap.nameText;
      }

      // In expanded mode the panel appears only once duration is at or below bannerConstants[2].
      // draw itself never changes duration.
      if(visible && (!expanded || duration <= bannerConstants[2]) && !World.bannerBlocked) {
         BorderRenderer.drawFramedPanel(MainCanvas.halfWidth - bannerConstants[3], bannerConstants[4], bannerConstants[5], bannerConstants[6], graphics);
         // Three layouts: expanded draws the HUD and an offset line; with a subtext it draws two
         // lines at heights [12] and [13]; otherwise it draws one line at [11].
         if(expanded) {
            // The HUD x comes from the text width divided by bannerConstants[7], so wider text
            // pushes the HUD further left.
            MainCanvas.drawHud(MainCanvas.halfWidth - BitmapFont.fontOutline.stringWidth(text) / bannerConstants[7] - bannerConstants[4], bannerConstants[8], graphics, bannerConstants[9] != 0);
            BitmapFont.fontOutline.drawText(graphics, text, MainCanvas.halfWidth + bannerConstants[10], bannerConstants[11], bannerConstants[7]);
         } else if(secondaryText != null) {
            BitmapFont.fontOutline.drawText(graphics, text, MainCanvas.halfWidth, bannerConstants[12], bannerConstants[7]);
            BitmapFont.fontItalic.drawText(graphics, secondaryText, MainCanvas.halfWidth, bannerConstants[13], bannerConstants[7]);
         } else {
            BitmapFont.fontOutline.drawText(graphics, text, MainCanvas.halfWidth, bannerConstants[11], bannerConstants[7]);
         }

      }
   }

   // Unpacks four chars per int.
   private static void initBannerConstants() {
      if(guardBanner != guardBanner) {
         ;
      }

      String data = bannerConstantsData;
      // Characters beyond a multiple of four are ignored; for example, 10 characters give 2 ints.
      int count = data.length() / 4;
      bannerConstants = new int[count];

      for(int i = 0; i < count; ++i) {
         bannerConstants[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8 | data.charAt(i * 4 + 3);
      }

   }

   public static void show(String text, String subText, int time) {
      if(guardBanner != guardBanner) {
         ;
      }

      // A null text changes nothing, so the previous banner and its duration stay in place.
      if(text != null) {
         // Only visible is set here; expanded is left to callers such as showPrimary.
         visible = bannerConstants[0] != 0;
         primaryText = text;
         secondaryText = subText;
         duration = time;
      }

   }

   public static void showPrimary(String text) {
      if(guardBanner != guardBanner) {
         ;
      }

      show(text, null, bannerConstants[1]);
      // expanded is set even when text is null and show did nothing.
      expanded = bannerConstants[0] != 0;
   }

   static {
      // The data must be decoded before it is unpacked, because initBannerConstants reads
      // bannerConstantsData.
      initBannerConstantsData();
      initBannerConstants();
   }
}
