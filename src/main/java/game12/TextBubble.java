/*
 * Draws speech bubbles tied to an Actor and managed as Tasks. create wraps the text, sets the
 * bubble as the owner's speechBubble and adds it to Task.activeTasks. update follows the owner,
 * counts down ttl and the vertical offset, and drops the bubble from both task lists once the
 * owner points elsewhere or ttl hits zero. show splits text into pages; a multi-page bubble gets a
 * MenuItem, and each event from it makes accept replace the static current with a bubble for the
 * next page, until the pages run out.
 */
package game12;

public final class TextBubble extends Task implements IndexedConsumer {
   private int width;
   private int ttl;
   private int anchorX;
   private int anchorY;
   private String[] lines;
   private Actor owner;
   private int baseY;
   private int yOffset;
   /**
    * The bubble whose paging state accept reads. Only the multi-page path of show sets it.
    */
   public static TextBubble current;
   private int pageIndex;
   private String[] pages;
   public MenuItem sprite;

   public TextBubble() {
      this.width = numericTable[0];
      this.dirty = (numericTable[1] != 0);
   }

   public static void show(String text, int lifetime, Actor speaker) {
      String[] parts;
      // When the split count equals the table value, a single bubble is made with no paging state,
      // and current is left as it was.
      if((parts = TrigLookup.splitString(text, "\n", numericTable[1])).length == numericTable[2]) {
         create(parts[numericTable[1]], numericTable[3], speaker);
      } else {
         (current = create(parts[numericTable[1]], numericTable[3], speaker)).pageIndex = numericTable[1];
         current.pages = parts;
         // The item's consumer is the first page's bubble. The same item is carried to each later
         // page.
         current.sprite = new MenuItem(StringConstants.nextPageLabel, current, numericTable[4], null);
      }

   }

   @Override
   public final void update() {
      if(this.owner != null) {
         this.anchorX = this.owner.posX;
         this.anchorY = this.owner.posY;
         // The vertical base follows the owner's elevation plus a table offset.
         this.baseY = this.owner.elevation + numericTable[5];
      }

      // ttl is lowered only while positive, and removal requires ttl to be exactly zero.
      if(this.ttl > 0) {
         this.ttl -= numericTable[2];
      }

      if(this.yOffset > numericTable[2]) {
         this.yOffset -= numericTable[2];
      }

      // Because && binds tighter than ||, three cases remove the bubble: the owner now shows
      // another bubble, the owner's bubble was cleared, or ttl reached zero.
      if(this.owner != null && this.owner.speechBubble != null && this.owner.speechBubble != this || this.owner != null && this.owner.speechBubble == null || this.ttl == 0) {
         // The bubble is removed from both lists, although create adds it only to activeTasks.
         Task.pendingTasks.removeElement(this);
         Task.activeTasks.removeElement(this);
      }
   }

   public static TextBubble create(String text, int ttl, Actor owner) {
      TextBubble bubble = new TextBubble();
      // Short text gets a different width, and a screen width equal to the table value overrides
      // both choices.
      if(text.length() < numericTable[5]) {
         bubble.width = numericTable[6];
      }

      if(GameView.screenWidth == numericTable[7]) {
         bubble.width = numericTable[7];
      }

      bubble.lines = BitmapFont.fontDigits.wrapLines(text, bubble.width - numericTable[5]);
      bubble.ttl = ttl;
      bubble.owner = owner;
      bubble.anchorX = owner.posX;
      bubble.anchorY = owner.posY;
      // Replacing the owner's speechBubble makes any earlier bubble fail the check in its next
      // update and remove itself.
      owner.speechBubble = bubble;
      bubble.yOffset = numericTable[8];
      Task.activeTasks.addElement(bubble);
      return bubble;
   }

   @Override
   public final void accept(int id, Object data) {
      if(id == numericTable[4]) {
         // Uses current rather than this. For example, with 3 pages and index 2, the next index is
         // 3, which is not below 3, so paging ends.
         int nextPage = current.pageIndex;
         ++nextPage;
         if(nextPage >= current.pages.length) {
            // Clearing the owner's bubble makes the last bubble remove itself on its next update.
            current.owner.speechBubble = null;
            current = null;
            return;
         }

         TextBubble next;
         (next = create(current.pages[nextPage], current.ttl, current.owner)).pageIndex = nextPage;
         next.pages = current.pages;
         next.sprite = current.sprite;
         current = next;
      }
   }

   @Override
   public final void draw(ScaledGraphics graphics) {
      int x = this.anchorX;
      int y = this.anchorY;
      graphics.setColor(numericTable[9]);
      // Every element uses the same top edge: the anchor, minus the base, plus yOffset, minus the
      // line count times a line step. More lines therefore raise the box, and yOffset shrinking on
      // each update slides it upward.
      graphics.fillRoundRect(x - this.width / numericTable[10] - numericTable[2], y - this.baseY - numericTable[11] + this.yOffset - this.lines.length * numericTable[12] - numericTable[5], this.width + numericTable[10], (this.lines.length + numericTable[2]) * numericTable[12] + numericTable[2], numericTable[12], numericTable[12]);
      graphics.setColor(numericTable[1]);
      // The outline is drawn after the fill so that it sits on top.
      graphics.drawRoundRect(x - this.width / numericTable[10] - numericTable[2], y - this.baseY - numericTable[11] + this.yOffset - this.lines.length * numericTable[12] - numericTable[5], this.width + numericTable[2], (this.lines.length + numericTable[2]) * numericTable[12], numericTable[12], numericTable[12]);
      SpriteCache.drawSprite(graphics, numericTable[13], x - numericTable[14], y - this.baseY - numericTable[11] + this.yOffset + numericTable[10], numericTable[1], numericTable[15]);

      for(int line = numericTable[1]; line < this.lines.length; ++line) {
         // Lines are drawn from top to bottom, each one line step below the previous one.
         BitmapFont.fontDigits.drawString(graphics, this.lines[line], x, y - this.baseY - numericTable[11] + this.yOffset + line * numericTable[12] - this.lines.length * numericTable[12] - numericTable[16], numericTable[10]);
      }

   }

   private static int opaqueGuard;
   private static String encodedStrings;
   private static int[] numericTable;
   private boolean dirty;
   static {
      // initStrings must run before initNumbers, which reads encodedStrings.
      initStrings();
      initNumbers();
   }

   // Packs every four chars of the decoded string into one int of the table.
   private static void initNumbers() {
      if(opaqueGuard != opaqueGuard) {
      }
      String packed = encodedStrings;
      // Integer division drops 1 to 3 trailing chars.
      int count = packed.length() / 4;
      numericTable = new int[count];

      for(int i = 0; i < count; ++i) {
         // Big-endian packing: 0, 0, 1, 44 give 300.
         numericTable[i] = packed.charAt(i * 4) << 24 | packed.charAt(i * 4 + 1) << 16 | packed.charAt(i * 4 + 2) << 8 | packed.charAt(i * 4 + 3);
      }

   }

   private static void initStrings() {
      if(opaqueGuard != opaqueGuard) {
      }
      encodedStrings = decodeString(new byte[]{});
   }

   // Decodes an obfuscated string; yields "" when the trailing checksum does not match.
   private static String decodeString(byte[] data) {
      if(opaqueGuard != opaqueGuard) {
      }
      // The last two bytes are a big-endian 16-bit check value and the rest is payload.
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = {};

      for(int i = 0; i < length; ++i) {
         decoded[i] = (byte)(data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255);
         decoded[i] = (byte)(decoded[i] - (key[i & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int i = 0; i < length; ++i) {
         // Hash kept within 16 bits. For example, bytes 1 and 2 give 33.
         checksum = (checksum * 31 + (decoded[i] & 255) & '\uffff');
      }

      if(checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      } else {
         try {
            String result = new String(decoded, 0, length, "UTF-8");
            return result;
         } catch (Exception e) {
            return "";
         }
      }
   }
}
