/*
 * Shows speech-bubble text above a Unit as an Effect, optionally split into pages. showPopup
 * splits text on newlines and shows either one bubble or the first of several pages; for pages it
 * keeps the static current popup and adds a next-page control. That control calls handle, which
 * builds the next page's bubble. createPopup wraps the text, ties the bubble to its owner through
 * the owner's activePopup and queues it. update follows the owner, counts down the time and a
 * slide offset, and removes the bubble once it is replaced, cleared or timed out; render draws the
 * box and its lines.
 */
package game21;

public final class TextPopup extends Effect implements Callback {
   private static String packedStrings;
   private static int[] packedInts;
   private String[] pages;
   /**
    * The paged popup now on screen; null when no paged text is active.
    */
   public static TextPopup current;
   private int baseY;
   private int pageIndex;
   private String[] lines;
   /**
    * This instance initializer reads the static table, which the static block at the end of the
    * class fills before any instance exists.
    */
   private int width = packedInts[0];
   private int screenX;
   private int screenY;
   private boolean closed;
   private int timeLeft;
   /**
    * Despite its name, render adds this to the vertical position; update shrinks it each tick, so
    * the bubble slides.
    */
   private int offsetX;
   private Unit host;
   public UiElement sprite;

   // Unpacks the int table, four chars per value.
   private static void initInts() {
      String packed = packedStrings;
      int count;
      packedInts = new int[(count = packed.length() / 4)];

      for(int i = 0; i < count; ++i) {
         packedInts[i] = packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16 | packed.charAt(i * 4 + 2) << 8 | packed.charAt(i * 4 + 3);
      }

   }

   private static void initStrings() {
      packedStrings = decodeText(new byte[0]);
   }

   public TextPopup() {
      super();
      this.closed = packedInts[1] != 0;
   }

   public static void showPopup(String text, int duration, Unit owner) {
      String[] parts;
      // When the split gives the single-page count in table entry 2, the bubble is shown but not
      // stored in current, so no next-page control exists.
      if ((parts = TrigTables.splitString(text, "\n", packedInts[1])).length == packedInts[2]) {
         createPopup(parts[packedInts[1]], packedInts[3], owner);
      } else {
         // Multi-page text is shown one page at a time, and the full array is kept so handle can
         // step through it.
         current = createPopup(parts[packedInts[1]], packedInts[3], owner);
         current.pageIndex = packedInts[1];
         current.pages = parts;
         // The control's callback is this popup, and handle reacts only to its id in entry 4.
         current.sprite = new UiElement(StringTable.nextPageLabel, current, packedInts[4], null);
      }

   }

   @Override
   public final void update() {
      // A bubble with a host follows it each tick, and the host's scale sets how far above it the
      // box is lifted.
      if (host != null) {
         screenX = host.screenX;
         screenY = host.screenY;
         baseY = host.renderScale + packedInts[5];
      }

      if (timeLeft > 0) {
         timeLeft -= packedInts[2];
      }

      if (offsetX > packedInts[2]) {
         offsetX -= packedInts[2];
      }

      // A bubble leaves both queues when its host now points to another popup or to none, or when
      // its timer reaches exactly 0; replacing a page in handle triggers the first case for the
      // old page.
      if (host != null && host.activePopup != null && host.activePopup != this || host != null && host.activePopup == null || timeLeft == 0) {
         Effect.pendingQueue.removeElement(this);
         Effect.activeQueue.removeElement(this);
      }

   }

   public static TextPopup createPopup(String text, int duration, Unit owner) {
      TextPopup popup = new TextPopup();
      // Short text gets a narrower width, but a screen exactly as wide as entry 7 overrides either
      // choice.
      if (text.length() < packedInts[5]) {
         popup.width = packedInts[6];
      }

      if (GameScreen.screenWidth == packedInts[7]) {
         popup.width = packedInts[7];
      }

      popup.lines = BitmapFont.fontInverse.wrapToArray(text, popup.width - packedInts[5]);
      popup.timeLeft = duration;
      popup.host = owner;
      popup.screenX = owner.screenX;
      popup.screenY = owner.screenY;
      // Setting activePopup replaces any earlier bubble on the same unit, which then removes
      // itself on its next update.
      owner.activePopup = popup;
      popup.offsetX = packedInts[8];
      Effect.activeQueue.addElement(popup);
      return popup;
   }

   @Override
   public final void handle(int id, Object source) {
      if (id == packedInts[4]) {
         int next;
         // Past the last page the host's bubble is cleared, which makes the shown bubble remove
         // itself on its next update, and paging ends.
         if ((next = current.pageIndex + 1) >= current.pages.length) {
            current.host.activePopup = null;
            current = null;
            return;
         }

         TextPopup popup;
         (popup = createPopup(current.pages[next], current.timeLeft, current.host)).pageIndex = next;
         popup.pages = current.pages;
         popup.sprite = current.sprite;
         current = popup;
      }

   }

   // Decodes an obfuscated string; returns "" when the checksum does not match.
   private static String decodeText(byte[] data) {
      int len = data.length - 2;
      byte[] out = new byte[len];
      byte[] key = {};

      for(int i = 0; i < len; ++i) {
         out[i] = (byte)((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
      }

      int hash = 0;

      for(int i = 0; i < len; ++i) {
         hash = hash * 31 + (out[i] & 255) & 65535;
      }

      // Only a body whose 16-bit rolling hash matches the last two bytes is turned into text.
      if (hash != ((data[len] & 255) << 8 | data[len + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(out, 0, len, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   @Override
   public final void render(ScaledGraphics g) {
      int x = screenX;
      int y = screenY;
      g.setColor(packedInts[9]);
      // Fill and outline share the same corner and vertical position; the box grows upward from
      // the anchor by one line height per wrapped line.
      g.fillRoundRect(x - width / packedInts[10] - packedInts[2], y - baseY - packedInts[11] + offsetX - lines.length * packedInts[12] - packedInts[5], width + packedInts[10], (lines.length + packedInts[2]) * packedInts[12] + packedInts[2], packedInts[12], packedInts[12]);
      g.setColor(packedInts[1]);
      g.drawRoundRect(x - width / packedInts[10] - packedInts[2], y - baseY - packedInts[11] + offsetX - lines.length * packedInts[12] - packedInts[5], width + packedInts[2], (lines.length + packedInts[2]) * packedInts[12], packedInts[12], packedInts[12]);
      SpriteCache.drawCellSimple(g, packedInts[13], x - packedInts[14], y - baseY - packedInts[11] + offsetX + packedInts[10], packedInts[1], packedInts[15]);

      // Each y subtracts the full stack height, lines.length times the line height, so the lines
      // are drawn top to bottom and end just above the anchor.
      for(int i = packedInts[1]; i < lines.length; ++i) {
         BitmapFont.fontDigits.drawString(g, lines[i], x, y - baseY - packedInts[11] + offsetX + i * packedInts[12] - lines.length * packedInts[12] - packedInts[16], packedInts[10]);
      }

   }

   static {
      // initStrings runs before initInts because the table is unpacked from packedStrings.
      initStrings();
      initInts();
   }
}
