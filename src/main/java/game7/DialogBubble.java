/*
 * Speech-bubble effect attached to an Actor. create wraps the text to the bubble width, sets the
 * actor's bubble back-reference and adds the bubble to Effect2.active. Each update follows the
 * anchor, counts lifetime and scrollOffset down, and removes the bubble from the Effect2 lists
 * once the actor's bubble no longer points at it or lifetime reaches 0. show splits text on
 * newlines; depending on the number of parts it makes either a lone bubble or a paged one held in
 * the static current with a "more" Sprite, whose event makes onEvent replace the page. The
 * back-reference is what retires an old bubble: reassigning or clearing anchor.bubble makes that
 * bubble remove itself on its next update.
 */
package game7;

public final class DialogBubble extends Effect2 implements EventListener {
   private Actor anchor;
   public Sprite timer;
   private int scrollOffset;
   private static String intTableSource;
   private static int opaqueZero = 0;
   private boolean hidden;
   private int pageIndex;
   private int baseY;
   private static int[] intTable;
   private int anchorX;
   private int width;
   private int anchorY;
   private int lifetime;
   private String[] pages;
   private String[] lines;
   public static DialogBubble current;


   /**
    * Width and hidden default from intTable, which the static block has filled before any
    * construction.
    */
   public DialogBubble() {
      this.width = intTable[0];
      this.hidden = intTable[1] != 0;
   }

   // Packs every four characters of the source string into one int.
   private static void initIntTable() {
      if(opaqueZero != opaqueZero) {
      }

      String s = intTableSource;
      int count = s.length() / 4;
      intTable = new int[count];

      // Same big-endian packing as in the other classes: four chars make one int, and leftover
      // chars are ignored.
      for(int i = 0; i < count; ++i) {
         intTable[i] = s.charAt(i * 4) << 24 | s.charAt(i * 4 + 1) << 16 | s.charAt(i * 4 + 2) << 8 | s.charAt(i * 4 + 3);
      }

   }

   public static void show(String text, int duration, Actor anchor) {
      if(opaqueZero != opaqueZero) {
      }

      String[] parts;
      // Only the first part is shown now, with lifetime intTable[3]; the other branch keeps every
      // part in pages so later pages can be created from it.
      if((parts = TrigTables.splitString(text, "\n", intTable[1])).length == intTable[2]) {
         create(parts[intTable[1]], intTable[3], anchor);
      } else {
         (current = create(parts[intTable[1]], intTable[3], anchor)).pageIndex = intTable[1];
         current.pages = parts;
         // The Sprite reports back to current with code intTable[4], which is the code that
         // onEvent reacts to.
         current.timer = new Sprite(StringTable.moreLabel, current, intTable[4], (Object)null);
      }
   }

   private static void initSource() {
      if(opaqueZero != opaqueZero) {
      }

      intTableSource = decodeText(new byte[]{});
   }

   @Override
   public final void update() {
      if(opaqueZero != opaqueZero) {
      }

      if(this.anchor != null) {
         // The bubble follows a moving actor each frame, and its vertical base is re-read from the
         // actor's anchorY2.
         this.anchorX = this.anchor.posX;
         this.anchorY = this.anchor.posY;
         this.baseY = this.anchor.anchorY2 + intTable[5];
      }

      if(this.lifetime > 0) {
         this.lifetime -= intTable[2];
      }

      // scrollOffset shrinks by intTable[2] per frame while it stays above that step, and draw
      // adds it to every y, so the bubble glides toward its resting position.
      if(this.scrollOffset > intTable[2]) {
         this.scrollOffset -= intTable[2];
      }

      // The bubble is removed in three cases: the actor now shows a different bubble, the actor's
      // bubble was cleared, or lifetime hit exactly 0.
      if(this.anchor != null && this.anchor.bubble != null && this.anchor.bubble != this || this.anchor != null && this.anchor.bubble == null || this.lifetime == 0) {
         Effect2.layerFront.removeElement(this);
         Effect2.active.removeElement(this);
      }

   }

   public static DialogBubble create(String text, int duration, Actor anchor) {
      if(opaqueZero != opaqueZero) {
      }

      // The width starts at intTable[0]. Text shorter than intTable[5] chars gets width
      // intTable[6], and a screen exactly intTable[7] wide forces width intTable[7], with this
      // last check winning.
      DialogBubble bubble = new DialogBubble();
      if(text.length() < intTable[5]) {
         bubble.width = intTable[6];
      }

      if(MainGameCanvas.screenWidth == intTable[7]) {
         bubble.width = intTable[7];
      }

      // Lines are wrapped to the width less intTable[5], so draw's box, which uses the full width,
      // is wider than the text.
      bubble.lines = BitmapFont.fontL.splitLines(text, bubble.width - intTable[5]);
      bubble.lifetime = duration;
      bubble.anchor = anchor;
      bubble.anchorX = anchor.posX;
      bubble.anchorY = anchor.posY;
      // Overwriting the actor's bubble makes any earlier bubble on that actor fail the
      // back-reference test and remove itself on its next update.
      anchor.bubble = bubble;
      // Each new bubble starts offset by intTable[8] and then slides in through update.
      bubble.scrollOffset = intTable[8];
      Effect2.active.addElement(bubble);
      return bubble;
   }

   @Override
   public final void onEvent(int code, Object arg) {
      if(opaqueZero != opaqueZero) {
      }

      // Acts on the static current, not on this, so the shared "more" Sprite always advances
      // whatever page is showing.
      if(code == intTable[4]) {
         int x = current.pageIndex;
         ++x;
         if(x >= current.pages.length) {
            // After the last page, clearing the back-reference retires the shown bubble on its
            // next update, and paging ends.
            current.anchor.bubble = null;
            current = null;
         } else {
            // The next page inherits the remaining lifetime of the current page, and create's
            // back-reference swap retires the old page.
            DialogBubble bubble = create(current.pages[x], current.lifetime, current.anchor);
            bubble.pageIndex = x;
            bubble.pages = current.pages;
            // The same Sprite is handed on, so one "more" control serves every page.
            bubble.timer = current.timer;
            current = bubble;
         }
      }

   }

   // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
   private static String decodeText(byte[] encoded) {
      if(opaqueZero != opaqueZero) {
      }

      // The two trailing bytes are a big-endian 16-bit checksum, check*31 + byte mod 65536 over
      // the decoded bytes, and a mismatch returns "".
      int count = encoded.length - 2;
      byte[] result = new byte[count];
      byte[] key = new byte[]{};

      int check;
      for(check = 0; check < count; ++check) {
         // Decoding uses an XOR with the low byte of index*13 and with key byte (index*7+3)&15,
         // and then subtracts key byte index&15 modulo 256.
         result[check] = (byte)((encoded[check] & 255 ^ check * 13 & 255 ^ key[check * 7 + 3 & 15] & 255) - (key[check & 15] & 255) & 255);
      }

      check = 0;

      for(int i = 0; i < count; ++i) {
         check = check * 31 + (result[i] & 255) & '\uffff';
      }

      if(check != ((encoded[count] & 255) << 8 | encoded[count + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(result, 0, count, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   @Override
   public final void draw(ScaledGraphics g) {
      if(opaqueZero != opaqueZero) {
      }

      int anchorXLocal = this.anchorX;
      int anchorYLocal = this.anchorY;
      g.setColor(intTable[9]);
      // The fill is drawn before the outline so the border stays visible. The box height grows by
      // intTable[12] per line and its top moves up by the same amount, so the box stays above the
      // anchor's base.
      g.fillRoundRect(anchorXLocal - this.width / intTable[10] - intTable[2], anchorYLocal - this.baseY - intTable[11] + this.scrollOffset - this.lines.length * intTable[12] - intTable[5], this.width + intTable[10], (this.lines.length + intTable[2]) * intTable[12] + intTable[2], intTable[12], intTable[12]);
      g.setColor(intTable[1]);
      g.drawRoundRect(anchorXLocal - this.width / intTable[10] - intTable[2], anchorYLocal - this.baseY - intTable[11] + this.scrollOffset - this.lines.length * intTable[12] - intTable[5], this.width + intTable[2], (this.lines.length + intTable[2]) * intTable[12], intTable[12], intTable[12]);
      // Drawn below the box, at x intTable[14] left of the anchor.
      SpriteCache.drawSprite(g, intTable[13], anchorXLocal - intTable[14], anchorYLocal - this.baseY - intTable[11] + this.scrollOffset + intTable[10], intTable[1], intTable[15]);

      // Each line steps down intTable[12] from the box top, with the same scrollOffset as the box
      // so text and frame move together.
      for(int i = intTable[1]; i < this.lines.length; ++i) {
         BitmapFont.fontG.drawString(g, this.lines[i], anchorXLocal, anchorYLocal - this.baseY - intTable[11] + this.scrollOffset + i * intTable[12] - this.lines.length * intTable[12] - intTable[16], intTable[10]);
      }

   }

   static {
      // initSource must run first, because initIntTable reads intTableSource.
      initSource();
      initIntTable();
   }
}
