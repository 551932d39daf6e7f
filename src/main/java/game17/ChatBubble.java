/*
 * Shows speech bubbles over actors. create() wraps the text, links the bubble to its actor through
 * actor.bubble and adds it to activeList. show() splits text on newlines; for several pages it
 * keeps the bubble in the static current field with the page array and a ScreenItem whose callback
 * is handle(), and handle() replaces current with a bubble for the next page. Each frame update()
 * follows the actor, counts lifetime and timer down and removes the bubble, while paint() draws
 * the box, tail sprite and wrapped lines.
 */
package game17;

public final class ChatBubble extends Entity implements Callback {
   public ScreenItem animation;
   private boolean centered;
   /**
    * Bubble of the paged text now on screen, shared by show() and handle(); it becomes null after
    * the last page.
    */
   public static ChatBubble current;   
   private String[] lines;
   private String[] pages;
   private int pageIndex;
   private Actor parent;
   private int anchorX;
   private int anchorY;
   /**
    * Frames left; update() removes the bubble when this reaches exactly zero, so a bubble created
    * with a negative lifetime stays until its actor's bubble changes.
    */
   private int lifetime;
   /**
    * Vertical slide offset added to every y in paint(); update() shrinks it toward the step value.
    */
   private int timer;
   private int offsetY;
   private int width;
   private static String packedConstants;
   private static int[] constants;
   private static int guard;

   static { initStrings(); initConstants(); }
   /**
    * The static initializer has filled constants before any constructor runs; create() may later
    * override width.
    */
   public ChatBubble() {
      this.width = constants[0];
      this.centered = constants[1] != 0;
   }

   // Each group of four chars in packedConstants forms one int.
   private static void initConstants() {
      // Needs packedConstants, so initStrings() must run first, as the static block orders it.
      // Leftover chars past a multiple of four are dropped. Example: chars 0,0,1,44 give (1<<8)|44
      // = 300.
      if(guard!=guard){int i;}String packed=packedConstants;int count=packed.length()/4;constants=new int[count];for(int i=0;i<count;i++){constants[i]=(packed.charAt(i*4)<<24)|(packed.charAt(i*4+1)<<16)|(packed.charAt(i*4+2)<<8)|packed.charAt(i*4+3);}}   // Multi-line text becomes a paged bubble that handle() steps through.
   public static void show(String text, int duration, Actor actor) {
      // Exactly constants[2] pieces means a single bubble with no paging; otherwise the first page
      // is shown and the rest stay in pages.
      if(guard!=guard){int i;}String[] splitPages;if((splitPages = TrigMath.splitString(text, "\n", constants[1])).length == constants[2]) {
         create(splitPages[constants[1]], constants[3], actor);
      } else {
         (current = create(splitPages[constants[1]], constants[3], actor)).pageIndex = constants[1];
         current.pages = splitPages;
         // Registered with id constants[4], the only id handle() reacts to; later pages reuse this
         // item.
         current.animation = new ScreenItem(Labels.nextLabel, current, constants[4], null);
      }

   }

   private static void initStrings() {
      // Runs before initConstants() because that method reads the string set here.
      if(guard!=guard){int i;}packedConstants = decodeString(new byte[] {
      }
         );
         }

   @Override
   public final void update() {
      // A bubble tied to an actor moves with it and sits above its height each frame.
      if(guard!=guard){int i;}if(this.parent != null) {
         this.anchorX = this.parent.posX;
         this.anchorY = this.parent.posY;
         this.offsetY = this.parent.itemHeight + constants[5];
      }

      if(this.lifetime > 0) {
         this.lifetime -= constants[2];
      }

      if(this.timer > constants[2]) {
         this.timer -= constants[2];
      }

      // Removed when the actor now points at another bubble, has cleared its bubble, or lifetime
      // has run out.
      if(this.parent != null && this.parent.bubble != null && this.parent.bubble != this || this.parent != null && this.parent.bubble == null || this.lifetime == 0) {
         primaryList.removeElement(this);
         activeList.removeElement(this);
      }

   }

   /**
    * Builds and registers one bubble. Setting actor.bubble makes the update() check drop any older
    * bubble of that actor on its next frame.
    */
   public static ChatBubble create(String text, int lifetime, Actor actor) {
      if(guard!=guard){int i;}ChatBubble bubble = new ChatBubble();
      // Short text gets a different width, and a screen exactly constants[7] wide forces that
      // width; wrapping uses the width minus a margin.
      if(text.length() < constants[5]) {
         bubble.width = constants[6];
      }

      if(Viewport.screenWidth == constants[7]) {
         bubble.width = constants[7];
      }

      bubble.lines = BitmapFont.digitFont.wrapLines(text, bubble.width - constants[5]);
      bubble.lifetime = lifetime;
      bubble.parent = actor;
      bubble.anchorX = actor.posX;
      bubble.anchorY = actor.posY;
      actor.bubble = bubble;
      bubble.timer = constants[8];
      activeList.addElement(bubble);
      return bubble;
   }

   @Override
   public final void handle(int id, Object source) {
      // Only the page-advance id does anything; it works on the static current, not on this.
      if(guard!=guard){int i;}if(id == constants[4]) {
         int nextPage = current.pageIndex;
         ++nextPage;
         // Past the last page the actor's bubble is cleared, so update() removes the old bubble.
         if(nextPage >= current.pages.length) {
            current.parent.bubble = null;
            current = null;
         } else {
            // The next page keeps the remaining lifetime and shares the page array and ScreenItem.
            ChatBubble next = create(current.pages[nextPage], current.lifetime, current.parent);
            next.pageIndex = nextPage;
            next.pages = current.pages;
            next.animation = current.animation;
            current = next;
         }
      }

   }

   /**
    * Each byte is XORed with (index*13) and a key byte, then has another key byte subtracted; both
    * key indices are masked to 0..15. The last two input bytes hold a 16-bit checksum (hash*31 +
    * byte), and a mismatch or a decode error returns "". Example: output bytes 65,66 hash to
    * 65*31+66 = 2081.
    */
   private static String decodeString(byte[] data){if(guard!=guard){int j;}int len=data.length-2;byte[]out=new byte[len];byte[]key=new byte[]{};for(int j=0;j<len;j++){out[j]=(byte)(((data[j]&0xFF)^((j*13)&0xFF)^(key[(j*7+3)&0xF]&0xFF))-(key[j&0xF]&0xFF));}int hash=0;for(int j=0;j<len;j++){hash=(hash*31+(out[j]&0xFF))&0xFFFF;}if(hash!=((data[len]&0xFF)<<8|(data[len+1]&0xFF))){return "";}try{return new String(out,0,len,"UTF-8");}catch(Exception e){return "";}}

   @Override
   public final void paint(ScaledGraphics g) {
      if(guard!=guard){int i;}int x = this.anchorX;
      int y = this.anchorY;
      g.setColor(constants[9]);
      // Fill and outline share the same top-left, which rises with the line count and falls by
      // timer, so the box slides into place as timer drops.
      g.fillRoundRect(x - this.width / constants[10] - constants[2], y - this.offsetY - constants[11] + this.timer - this.lines.length * constants[12] - constants[5], this.width + constants[10], (this.lines.length + constants[2]) * constants[12] + constants[2], constants[12], constants[12]);
      g.setColor(constants[1]);
      g.drawRoundRect(x - this.width / constants[10] - constants[2], y - this.offsetY - constants[11] + this.timer - this.lines.length * constants[12] - constants[5], this.width + constants[2], (this.lines.length + constants[2]) * constants[12], constants[12], constants[12]);
      // Tail sprite drawn beneath the box at the same timer-adjusted height.
      SpriteCache.drawSpriteAt(g, constants[13], x - constants[14], y - this.offsetY - constants[11] + this.timer + constants[10], constants[1], constants[15]);

      for(int i = constants[1]; i < this.lines.length; ++i) {
         // Line i is placed one row height lower than line i-1, with the block shifted up by its
         // total height.
         BitmapFont.digitFont.drawString(g, this.lines[i], x, y - this.offsetY - constants[11] + this.timer + i * constants[12] - this.lines.length * constants[12] - constants[16], constants[10]);
      }

   }
}
