/*
 * Shows speech bubbles over units. show splits text on newlines: a single page makes a plain
 * bubble, and several make the first the static current with a next button. create sizes a bubble
 * from text length and screen width, wraps the text, links it to its unit and adds it to the
 * update list. update follows the owner, counts down lifetime and a vertical offset, and removes
 * the bubble when its unit holds another bubble or none, or lifetime reaches zero. onEvent moves
 * current to the next page, and render draws a rounded box, a sprite frame and the lines.
 */
package game6;

public final class SpeechBubble extends Behavior implements Callback {
   private static int bubbleGuard;
   private static int[] bubbleIntTable;
   private static String bubbleIntTableData;
   private Unit owner;
   public Button cursor;
   private int offsetY;
   private boolean active;
   private int pageIndex;
   private int baseY;
   private int originX;
   private int width;
   private int originY;
   private int lifetime;
   private String[] pages;
   private String[] lines;
   public static SpeechBubble current;

   static {
      initStrings();
      decodeIntTable();
   }

   public SpeechBubble() {
      this.width = bubbleIntTable[0];
      this.active = bubbleIntTable[1] != 0;
   }

   // Packs every four chars of the decoded table string into one int.
   private static void decodeIntTable() {

      String data = bubbleIntTableData;
      int count = data.length() / 4;
      bubbleIntTable = new int[count];

      for(int index = 0; index < count; ++index) {
         bubbleIntTable[index] = data.charAt(index * 4) << 24 | data.charAt(index * 4 + 1) << 16 | data.charAt(index * 4 + 2) << 8 | data.charAt(index * 4 + 3);
      }

   }

   public static void show(String text, int duration, Unit unit) {

      String[] pageTexts;
      // When the split count equals a table value, only a bubble is made and current keeps its old
      // value.
      if ((pageTexts = Trig.splitString(text, "\n", bubbleIntTable[1])).length == bubbleIntTable[2]) {
         create(pageTexts[bubbleIntTable[1]], bubbleIntTable[3], unit);
      } else {
         current = create(pageTexts[bubbleIntTable[1]], bubbleIntTable[3], unit);
         current.pageIndex = bubbleIntTable[1];
         current.pages = pageTexts;
         // The button reports to the bubble just made, and every later page reuses the same
         // button.
         current.cursor = new Button(StringTable.nextLabel, current, bubbleIntTable[4], null);
      }
   }

   private static void initStrings() {

      bubbleIntTableData = decodeString(new byte[]{});
   }

   @Override
   public final void update() {

      if (this.owner != null) {
         this.originX = this.owner.posX;
         this.originY = this.owner.posY;
         // baseY is the owner's baseX plus a table offset and sets how high the box sits.
         this.baseY = this.owner.baseX + bubbleIntTable[5];
      }

      // Counts down only while positive; a bubble made with a negative lifetime never hits zero
      // and leaves only through its owner.
      if (this.lifetime > 0) {
         this.lifetime -= bubbleIntTable[2];
      }

      if (this.offsetY > bubbleIntTable[2]) {
         this.offsetY -= bubbleIntTable[2];
      }

      // Removed when the owner points to a different bubble, has cleared its bubble, or lifetime
      // is exactly zero.
      if (this.owner != null && this.owner.speechBubble != null && this.owner.speechBubble != this || this.owner != null && this.owner.speechBubble == null || this.lifetime == 0) {
         drawList.removeElement(this);
         updateList.removeElement(this);
      }

   }

   public static SpeechBubble create(String text, int lifetime, Unit unit) {

      SpeechBubble bubble = new SpeechBubble();
      // Short texts get another table width; a screen width equal to a table value then overrides
      // either choice.
      if (text.length() < bubbleIntTable[5]) {
         bubble.width = bubbleIntTable[6];
      }

      if (GameCanvas.screenWidth == bubbleIntTable[7]) {
         bubble.width = bubbleIntTable[7];
      }

      // Wraps to the width less a margin, and render sizes the box from the resulting line count.
      bubble.lines = BitmapFont.fontDefault.splitLines(text, bubble.width - bubbleIntTable[5]);
      bubble.lifetime = lifetime;
      bubble.owner = unit;
      bubble.originX = unit.posX;
      bubble.originY = unit.posY;
      // Setting this on the unit replaces any earlier bubble, which its next update then removes.
      unit.speechBubble = bubble;
      bubble.offsetY = bubbleIntTable[8];
      updateList.addElement(bubble);
      return bubble;
   }

   @Override
   public final void onEvent(int eventId, Object source) {

      // Works on the static current rather than this, so the shared button always moves the chain
      // forward.
      if (eventId == bubbleIntTable[4]) {
         int nextPage = current.pageIndex;
         ++nextPage;
         if (nextPage >= current.pages.length) {
            // Clearing the owner's bubble makes the last page's next update remove it.
            current.owner.speechBubble = null;
            current = null;
            return;
         }

         SpeechBubble next;
         (next = create(current.pages[nextPage], current.lifetime, current.owner)).pageIndex = nextPage;
         next.pages = current.pages;
         next.cursor = current.cursor;
         current = next;
      }

   }

   // Decodes an obfuscated string; the last two bytes hold a checksum of the result.
   private static String decodeString(byte[] data) {

      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for(int index = 0; index < length; ++index) {
         decoded[index] = (byte)((data[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int index = 0; index < length; ++index) {
         checksum = checksum * 31 + (decoded[index] & 255) & '\uffff';
      }

      if (checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   @Override
   public final void render(ScaledGraphics graphics) {

      int x = this.originX;
      int y = this.originY;
      graphics.setColor(bubbleIntTable[9]);
      // The box top is the owner's y less baseY and a table offset, plus the shrinking offsetY,
      // then raised one row per line, so more lines grow the box upward.
      graphics.fillRoundRect(x - this.width / bubbleIntTable[10] - bubbleIntTable[2], y - this.baseY - bubbleIntTable[11] + this.offsetY - this.lines.length * bubbleIntTable[12] - bubbleIntTable[5], this.width + bubbleIntTable[10], (this.lines.length + bubbleIntTable[2]) * bubbleIntTable[12] + bubbleIntTable[2], bubbleIntTable[12], bubbleIntTable[12]);
      graphics.setColor(bubbleIntTable[1]);
      graphics.drawRoundRect(x - this.width / bubbleIntTable[10] - bubbleIntTable[2], y - this.baseY - bubbleIntTable[11] + this.offsetY - this.lines.length * bubbleIntTable[12] - bubbleIntTable[5], this.width + bubbleIntTable[2], (this.lines.length + bubbleIntTable[2]) * bubbleIntTable[12], bubbleIntTable[12], bubbleIntTable[12]);
      SpriteSheet.drawFrame(graphics, bubbleIntTable[13], x - bubbleIntTable[14], y - this.baseY - bubbleIntTable[11] + this.offsetY + bubbleIntTable[10], bubbleIntTable[1], bubbleIntTable[15]);

      // Each line sits one row below the previous one, starting from the box top, and is drawn at
      // x with a table anchor.
      for(int line = bubbleIntTable[1]; line < this.lines.length; ++line) {
         BitmapFont.fontG.drawText(graphics, this.lines[line], x, y - this.baseY - bubbleIntTable[11] + this.offsetY + line * bubbleIntTable[12] - this.lines.length * bubbleIntTable[12] - bubbleIntTable[16], bubbleIntTable[10]);
      }

   }
}
