/*
 * Draws a rounded speech bubble with wrapped text above a Unit and removes it when its time runs
 * out or the unit gets another bubble. createBubble builds one, points the speaker's bubble field
 * at it and adds it to the active list. showText splits text on newlines; for paged text it keeps
 * the bubble as current, with a next widget whose events reach accept, which builds the bubble for
 * the following page. update follows the speaker each call, counts lifetime and offset down, and
 * takes the bubble out of the pending and active lists.
 */
package game4;

public final class SpeechBubble extends Entity implements Listener {
   private Unit parent;
   public Widget timer;
   private int offset;
   private static String encodedConstants;
   private static int opaqueSeed;
   private boolean enabled;
   private int pageIndex;
   private int offsetY;
   private static int[] constants;
   private int originX;
   /**
    * This initializer reads constants, which class initialization fills before any constructor can
    * run.
    */
   private int width = constants[0];
   private int originY;
   private int lifetime;
   private String[] pages;
   private String[] lines;
   /**
    * Bubble of the paged sequence in progress. accept reads pages, lifetime and parent from here,
    * not from this.
    */
   public static SpeechBubble current;


   static {
      initEncodedConstants();
      initConstants();
   }

   public SpeechBubble() {
      this.enabled = constants[1] != 0;
   }

   private static void initConstants() {

      // Each constant is packed into four chars, high byte first.
      String packed = encodedConstants;
      int count = packed.length() / 4;
      constants = new int[count];

      for(int i = 0; i < count; ++i) {
         constants[i] = packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16 | packed.charAt(i * 4 + 2) << 8 | packed.charAt(i * 4 + 3);
      }

   }

   public static void showText(String text, int duration, Unit speaker) {

      String[] parts;
      // One branch makes a plain bubble and leaves current alone. The other makes the bubble
      // current, stores all parts and attaches a next widget that sends its events to accept.
      if((parts = FastTrig.splitString(text, "\n", constants[1])).length == constants[2]) {
         createBubble(parts[constants[1]], constants[3], speaker);
      } else {
         (current = createBubble(parts[constants[1]], constants[3], speaker)).pageIndex = constants[1];
         current.pages = parts;
         current.timer = new Widget(StringTable.nextLabel, current, constants[4], null);
      }
   }

   private static void initEncodedConstants() {

      encodedConstants = decodeString(new byte[]{});
   }

   @Override
   public final void update() {

      if(this.parent != null) {
         this.originX = this.parent.posX;
         this.originY = this.parent.posY;
         // The height above the speaker follows its fallThreshold, so the bubble moves with the
         // unit on each update.
         this.offsetY = this.parent.fallThreshold + constants[5];
      }

      if(this.lifetime > 0) {
         this.lifetime -= constants[2];
      }

      if(this.offset > constants[2]) {
         this.offset -= constants[2];
      }

      // Removal happens when the speaker's bubble now points at a newer bubble, when it has been
      // cleared, or when lifetime is exactly 0. A bubble without a parent ends only through
      // lifetime.
      if(this.parent != null && this.parent.bubble != null && this.parent.bubble != this || this.parent != null && this.parent.bubble == null || this.lifetime == 0) {
         pending.removeElement(this);
         active.removeElement(this);
      }

   }

   public static SpeechBubble createBubble(String text, int lifetime, Unit speaker) {

      SpeechBubble bubble = new SpeechBubble();
      if(text.length() < constants[5]) {
         bubble.width = constants[6];
      }

      if(GameScreen.screenWidth == constants[7]) {
         bubble.width = constants[7];
      }

      bubble.lines = BitmapFont.debugFont.wrapLines(text, bubble.width - constants[5]);
      bubble.lifetime = lifetime;
      bubble.parent = speaker;
      bubble.originX = speaker.posX;
      bubble.originY = speaker.posY;
      // Setting speaker.bubble makes any older bubble of this speaker fail the check in update and
      // remove itself.
      speaker.bubble = bubble;
      bubble.offset = constants[8];
      active.addElement(bubble);
      return bubble;
   }

   @Override
   public final void accept(int event, Object source) {

      // Advances to the next page of a multi-page bubble.
      if(event == constants[4]) {
         // Paging replaces the whole bubble: the new one inherits lifetime, parent, pages and the
         // widget. The previous page's bubble drops out on its next update because the speaker now
         // points elsewhere. Past the last page, clearing parent.bubble removes the final bubble
         // the same way.
         int next = current.pageIndex;
         ++next;
         if(next >= current.pages.length) {
            current.parent.bubble = null;
            current = null;
         } else {
            SpeechBubble bubble;
            (bubble = createBubble(current.pages[next], current.lifetime, current.parent)).pageIndex = next;
            bubble.pages = current.pages;
            bubble.timer = current.timer;
            current = bubble;
         }
      }

   }

   // Decodes an obfuscated UTF-8 string; yields "" when the trailing checksum does not match.
   private static String decodeString(byte[] encoded) {

      int len = encoded.length - 2;
      byte[] buffer = new byte[len];
      byte[] key = new byte[]{};

      for(int i = 0; i < len; ++i) {
         buffer[i] = (byte)((encoded[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int i = 0; i < len; ++i) {
         checksum = checksum * 31 + (buffer[i] & 255) & 65535;
      }

      if(checksum != ((encoded[len] & 255) << 8 | encoded[len + 1] & 255)) {
         return "";
      }

      try {
         return new String(buffer, 0, len, "UTF-8");
      } catch (Exception e) {
         return "";
      }
   }

   @Override
   public final void render(ScaledGraphics g) {

      int x = this.originX;
      int y = this.originY;
      g.setColor(constants[9]);
      // The box top sits lines.length line heights above the anchor, so more lines grow the bubble
      // upward. Adding offset lowers the whole box, and update shrinks offset over time.
      g.fillRoundRect(x - this.width / constants[10] - constants[2], y - this.offsetY - constants[11] + this.offset - this.lines.length * constants[12] - constants[5], this.width + constants[10], (this.lines.length + constants[2]) * constants[12] + constants[2], constants[12], constants[12]);
      g.setColor(constants[1]);
      g.drawRoundRect(x - this.width / constants[10] - constants[2], y - this.offsetY - constants[11] + this.offset - this.lines.length * constants[12] - constants[5], this.width + constants[2], (this.lines.length + constants[2]) * constants[12], constants[12], constants[12]);
      SpriteCache.drawFrame(g, constants[13], x - constants[14], y - this.offsetY - constants[11] + this.offset + constants[10], constants[1], constants[15]);

      for(int i = constants[1]; i < this.lines.length; ++i) {
         // Line i is drawn i line heights below the first line's position, so with 3 lines the
         // last is two heights lower than the first, and all of them stay above the anchor.
         BitmapFont.digitFont.drawText(g, this.lines[i], x, y - this.offsetY - constants[11] + this.offset + i * constants[12] - this.lines.length * constants[12] - constants[16], constants[10]);
      }

   }

}
