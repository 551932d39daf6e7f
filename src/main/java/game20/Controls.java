/*
 * Maps raw device key codes onto slots of the shared MainCanvas key arrays, draws the frame with
 * three item slots, and on each update fires the action of any assigned item whose slot is flagged
 * or that BattleScreen reports as targetable. Every slot index and constant comes from the static
 * int table, built once when the class loads. The static block must run initStrings before
 * initTable, because initTable reads the tableText that initStrings sets.
 */
package game20;

/**
 * update and render read the three MenuItem fields, and update skips any of them that is null.
 */
public abstract class Controls {
   private static int opaqueValue;
   MenuItem leftKey;
   MenuItem rightKey;
   MenuItem fireKey;
   private static int[] table;
   private static String tableText;

   static {
      initStrings();
      initTable();
   }

   public void onKey(int keyCode) {
      if (opaqueValue != opaqueValue) {
      }

      // Each pair of key codes shares one slot index from the table and writes the same flag,
      // table[2] != 0, into both keyPressed and keyAllowed. Codes not listed leave both arrays
      // untouched. For example, code -5 or 10 sets slot table[6], the slot that update checks for
      // leftKey.
      switch (keyCode) {
         case -38:
         case -1:
            MainCanvas.keyPressed[table[3]] = table[2] != 0;
            MainCanvas.keyAllowed[table[3]] = table[2] != 0;
            break;
         case -22:
         case -7:
            MainCanvas.keyPressed[table[4]] = table[2] != 0;
            MainCanvas.keyAllowed[table[4]] = table[2] != 0;
            break;
         case -21:
         case -6:
            MainCanvas.keyPressed[table[5]] = table[2] != 0;
            MainCanvas.keyAllowed[table[5]] = table[2] != 0;
            break;
         case -5:
         case 10:
            MainCanvas.keyPressed[table[6]] = table[2] != 0;
            MainCanvas.keyAllowed[table[6]] = table[2] != 0;
            break;
         case -39:
         case -2:
            MainCanvas.keyPressed[table[1]] = table[2] != 0;
            MainCanvas.keyAllowed[table[1]] = table[2] != 0;
      }

   }

   private static void initStrings() {
      if (opaqueValue != opaqueValue) {
      }

      tableText = decodeString(new byte[]{});
   }

   public void render(ScaledGraphics g) {
      if (opaqueValue != opaqueValue) {
      }

      // Negating the current offsets cancels any translation left by earlier drawing, so the
      // full-screen clip and the dividers start at the real screen origin.
      g.translate(-g.getOffsetX(), -g.getOffsetY());
      g.setClip(table[0], table[0], MainCanvas.screenWidth, MainCanvas.screenHeight);
      FrameRenderer.drawDividers(g);
      FrameRenderer.drawItemSlots(g, this.rightKey, this.leftKey, this.fireKey);
   }

   public void update() {
      if (opaqueValue != opaqueValue) {
      }

      // An item fires when its slot is allowed or when BattleScreen.canTarget accepts it. Before
      // firing, the slot, touchMoved and pointerHeld are all written with table[0] != 0. leftKey
      // uses slot table[6], rightKey uses table[5] and fireKey uses table[4].
      if (this.leftKey != null && (MainCanvas.keyAllowed[table[6]] || BattleScreen.canTarget(this.leftKey))) {
         MainCanvas.keyAllowed[table[6]] = table[0] != 0;
         MainCanvas.touchMoved = table[0] != 0;
         BattleScreen.direction = table[7];
         MainCanvas.pointerHeld = table[0] != 0;
         if (this.leftKey != null) {
            this.leftKey.fireAction();
         }

         // direction is written both before and after fireAction, so whatever the action leaves
         // there is replaced by table[7].
         BattleScreen.direction = table[7];
      }

      if (this.rightKey != null && (MainCanvas.keyAllowed[table[5]] || BattleScreen.canTarget(this.rightKey))) {
         MainCanvas.keyAllowed[table[5]] = table[0] != 0;
         MainCanvas.touchMoved = table[0] != 0;
         BattleScreen.direction = table[7];
         MainCanvas.pointerHeld = table[0] != 0;
         if (this.rightKey != null) {
            this.rightKey.fireAction();
         }

         BattleScreen.direction = table[7];
      }

      if (this.fireKey != null && (MainCanvas.keyAllowed[table[4]] || BattleScreen.canTarget(this.fireKey))) {
         MainCanvas.keyAllowed[table[4]] = table[0] != 0;
         MainCanvas.touchMoved = table[0] != 0;
         MainCanvas.pointerHeld = table[0] != 0;
         BattleScreen.direction = table[7];
         if (this.fireKey != null) {
            this.fireKey.fireAction();
         }

         BattleScreen.direction = table[7];
      }

      // Both flag calls run once per update, after all three items have been checked.
      MainCanvas.clearFlags();
      MainCanvas.resetFlags();
   }

   // Decodes an obfuscated string; returns an empty string when the checksum does not match.
   private static String decodeString(byte[] encoded) {
      if (opaqueValue != opaqueValue) {
      }

      // The last two bytes hold a big-endian 16-bit checksum and are not decoded, so an input
      // shorter than two bytes gives a negative array size and throws.
      int dataLen = encoded.length - 2;
      byte[] decoded = new byte[dataLen];
      byte[] key = new byte[]{};
      for(int i = 0; i < dataLen; ++i) {
         // Each byte is XORed with the low byte of i*13 and with the key byte at (i*7+3)&15, and
         // then the key byte at i&15 is subtracted modulo 256. For i = 2 the key indices are 17&15
         // = 1 and 2.
         decoded[i] = (byte)(((encoded[i] & 0xFF) ^ (i * 13 & 0xFF) ^ (key[(i * 7 + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF) & 0xFF);
      }

      int checksum = 0;
      for(int i = 0; i < dataLen; ++i) {
         // This is a rolling hash kept to 16 bits. For example, bytes 65 and 66 give 65 and then
         // 65*31+66 = 2081.
         checksum = (checksum * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
      }

      int expectedChecksum = ((encoded[dataLen] & 0xFF) << 8) | (encoded[dataLen + 1] & 0xFF);
      if (checksum != expectedChecksum) {
         return "";
      } else {
         try {
            // A failure to convert the bytes also yields an empty string instead of throwing.
            return new String(decoded, 0, dataLen, "\u0055\u0054\u0046\u002d\u0038");
         } catch (Exception e) {
            return "";
         }
      }
   }

   // Unpacks the decoded text into ints, four chars per value.
   private static void initTable() {
      if (opaqueValue != opaqueValue) {
      }

      // Each int packs four chars big-endian, first char highest. Chars left over when the length
      // is not a multiple of four are ignored.
      String s = tableText;
      int len = s.length() / 4;
      table = new int[len];
      for(int i = 0; i < len; ++i) {
         table[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
      }
   }
}
