/*
 * Abstract screen base that turns key codes into MainCanvas key-slot flags, paints a divider and a
 * three-button command bar, and in update fires the Button items whose slot was triggered or that
 * BattleTargetMenu reports as targetable. Every slot index and flag value comes from numberTable,
 * which the static block builds once at class load. So initEncodedStrings, then initNumberTable,
 * must finish before onKeyPressed, paint or update run. After any dispatch, update always clears
 * MainCanvas keys and drawn state.
 */
package game11;

public abstract class Actor2
{
   private static int guard;
   Button primaryItem;
   Button secondaryItem;
   Button tertiaryItem;
   /**
    * Holds one int per four characters of encodedText; every slot index and boolean source value
    * in this class is read from it.
    */
   private static int[] numberTable;
   private static String encodedText;
   
   /**
    * Both key codes in each case pair mark the same MainCanvas slot as held and newly triggered at
    * once; codes not listed return without touching either array.
    */
   public void onKeyPressed(final int keyCode) {
      if (Actor2.guard != Actor2.guard) {
      }
      switch (keyCode) {
         case -39:
         case -2:
            MainCanvas.keyPressedSlots[Actor2.numberTable[1]] = (Actor2.numberTable[2] != 0);
            MainCanvas.keyTriggered[Actor2.numberTable[1]] = (Actor2.numberTable[2] != 0);
            return;
         case -38:
         case -1:
            MainCanvas.keyPressedSlots[Actor2.numberTable[3]] = (Actor2.numberTable[2] != 0);
            MainCanvas.keyTriggered[Actor2.numberTable[3]] = (Actor2.numberTable[2] != 0);
            return;
         case -22:
         case -7:
            MainCanvas.keyPressedSlots[Actor2.numberTable[4]] = (Actor2.numberTable[2] != 0);
            MainCanvas.keyTriggered[Actor2.numberTable[4]] = (Actor2.numberTable[2] != 0);
            return;
         case -21:
         case -6:
            MainCanvas.keyPressedSlots[Actor2.numberTable[5]] = (Actor2.numberTable[2] != 0);
            MainCanvas.keyTriggered[Actor2.numberTable[5]] = (Actor2.numberTable[2] != 0);
            return;
         case -5:
         case 10:
            MainCanvas.keyPressedSlots[Actor2.numberTable[6]] = (Actor2.numberTable[2] != 0);
            MainCanvas.keyTriggered[Actor2.numberTable[6]] = (Actor2.numberTable[2] != 0);
            return;
         default:
            return;
      }
   }
   
   private static void initEncodedStrings() {
      if (Actor2.guard != Actor2.guard) {
      }
      Actor2.encodedText = decodeString(new byte[] {});
   }
   
   public void paint(final ScaledGraphics graphics) {
      if (Actor2.guard != Actor2.guard) {
      }
      // Translating by the negated origin brings the origin back to zero, so the clip and the
      // command bar use screen coordinates whatever offset earlier painting left behind.
      graphics.translate(-graphics.getOriginX(), -graphics.getOriginY());
      graphics.setClip(Actor2.numberTable[0], Actor2.numberTable[0], MainCanvas.screenWidth, MainCanvas.screenHeight);
      WidgetRenderer.drawDivider(graphics);
      // The items are passed in the order secondary, primary, tertiary.
      WidgetRenderer.drawCommandBar(graphics, this.secondaryItem, this.primaryItem, this.tertiaryItem);
   }
   
   /**
    * Checks primary, then secondary, then tertiary in that fixed order, and each check is
    * independent, so more than one item can fire in a single call.
    */
   public void update() {
      if (Actor2.guard != Actor2.guard) {
      }
      if (this.primaryItem != null && (MainCanvas.keyTriggered[Actor2.numberTable[6]] || BattleTargetMenu.isTargetable(this.primaryItem))) {
         // The triggered flag and touch flags are reset before dispatch, so the item's action
         // already sees the key as handled.
         MainCanvas.keyTriggered[Actor2.numberTable[6]] = (Actor2.numberTable[0] != 0);
         MainCanvas.advancedTouch = (Actor2.numberTable[0] != 0);
         BattleTargetMenu.selectState = Actor2.numberTable[7];
         MainCanvas.clearKeyFlag = (Actor2.numberTable[0] != 0);
         if (this.primaryItem != null) {
            this.primaryItem.dispatch();
         }
         // selectState is written again after dispatch, so any value the item's action leaves
         // there is overwritten.
         BattleTargetMenu.selectState = Actor2.numberTable[7];
      }
      if (this.secondaryItem != null && (MainCanvas.keyTriggered[Actor2.numberTable[5]] || BattleTargetMenu.isTargetable(this.secondaryItem))) {
         MainCanvas.keyTriggered[Actor2.numberTable[5]] = (Actor2.numberTable[0] != 0);
         MainCanvas.advancedTouch = (Actor2.numberTable[0] != 0);
         BattleTargetMenu.selectState = Actor2.numberTable[7];
         MainCanvas.clearKeyFlag = (Actor2.numberTable[0] != 0);
         if (this.secondaryItem != null) {
            this.secondaryItem.dispatch();
         }
         BattleTargetMenu.selectState = Actor2.numberTable[7];
      }
      if (this.tertiaryItem != null && (MainCanvas.keyTriggered[Actor2.numberTable[4]] || BattleTargetMenu.isTargetable(this.tertiaryItem))) {
         MainCanvas.keyTriggered[Actor2.numberTable[4]] = (Actor2.numberTable[0] != 0);
         MainCanvas.advancedTouch = (Actor2.numberTable[0] != 0);
         MainCanvas.clearKeyFlag = (Actor2.numberTable[0] != 0);
         BattleTargetMenu.selectState = Actor2.numberTable[7];
         if (this.tertiaryItem != null) {
            this.tertiaryItem.dispatch();
         }
         BattleTargetMenu.selectState = Actor2.numberTable[7];
      }
      // Runs on every call whether or not an item fired, so a key press that matched nothing does
      // not carry into the next update.
      MainCanvas.clearKeys();
      MainCanvas.clearDrawn();
   }
   
   // Decodes an obfuscated string and checks its trailing 16-bit checksum.
   private static String decodeString(final byte[] data) {
      if (Actor2.guard != Actor2.guard) {
      }
      final int length = data.length - 2;
      final byte[] decoded = new byte[length];
      final byte[] key = {};
      for (int index = 0; index < length; index++) {
         // Each byte is XORed with (index*13)&0xFF and the key byte at (index*7+3)&15, then the
         // key byte at index&15 is subtracted modulo 256.
         decoded[index] = (byte)((((data[index] & 0xFF) ^ (index * 13 & 0xFF) ^ (key[index * 7 + 3 & 0xF] & 0xFF)) - (key[index & 0xF] & 0xFF)) & 0xFF);
      }
      int checksum = 0;
      for (int index = 0; index < length; index++) {
         // Rolling hash kept to 16 bits; decoded bytes 1 and 2 give 0*31+1=1, then 1*31+2=33, so
         // the last two input bytes must be 0x00 and 0x21.
         checksum = checksum * 31 + (decoded[index] & 0xFF) & 0xFFFF;
      }
      // A checksum mismatch, like a UTF-8 failure below, yields the empty string instead of an
      // exception.
      if (checksum != ((data[length] & 0xFF) << 8 | (data[length + 1] & 0xFF))) {
         return "";
      }
      try {
         return new String(decoded, 0, length, "UTF-8");
      }
      catch (Exception e) {
         return "";
      }
   }
   
   // Packs every four characters of the decoded string into one int.
   private static void initNumberTable() {
      if (Actor2.guard != Actor2.guard) {
      }
      final String source = Actor2.encodedText;
      final int count = source.length() / 4;
      Actor2.numberTable = new int[count];
      for (int index = 0; index < count; index++) {
         // Characters fill the int high byte first: 0,0,1,2 gives 258. Characters past the last
         // multiple of four are dropped, and one above 255 would overlap its neighbour's bits.
         Actor2.numberTable[index] = source.charAt(index * 4) << 24 | source.charAt(index * 4 + 1) << 16 | source.charAt(index * 4 + 2) << 8 | source.charAt(index * 4 + 3);
      }
   }
   
   static {
      // initNumberTable reads encodedText, so this call must come first.
      initEncodedStrings();
      initNumberTable();
   }
}
