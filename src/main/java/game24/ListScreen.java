/*
 * Draws a centred framed panel over the game background, with a title badge and one row per menu
 * label, and lets the player move a highlight across the rows. A key press toggles the selection.
 * A tap inside the rows selects the row under the pointer and fires the start action. That action,
 * code 1000 in onEvent, clears the record store, resets game state, selects a level and shows the
 * main menu. show() sets the stage, difficulty, panel size, position and soft-key items before
 * drawing, and onEnter advances a wrapping background scroll. A separate int option is read and
 * written under a record key decoded at class load.
 */
package game24;

public final class ListScreen extends MenuScreen2
   implements Callback {
   private int height;
   private int width;
   private int originY;
   private int originX;
   /**
    * The static block has already filled constants by the time any instance is built, so this
    * initializer can read the table.
    */
   private int selectedIndex = constants[0];
   private static String encodedConstants;
   private static String recordKey;
   private static int[] constants;

   @Override
   public final void render(ScaledGraphics g) {
      g.setColor(constants[2]);
      g.fillRect(constants[2], constants[2], GameScreen.screenWidth, GameScreen.screenHeight);
      GameScreen.paintBackground(g);
      FramePainter.drawFrame(this.originX, this.originY, this.width, this.height, g);
      g.setColor(FramePainter.shadowColor);
      // The badge is centred on the title: its left edge is half the measured title width left of
      // centre, less a margin, and its width is the title width plus padding. The fill and outline
      // use the same geometry.
      g.fillRoundRect(GameScreen.halfWidth - BitmapFont.fontLarge.measureWidth(StringTable.titleText) / constants[1] - constants[22], this.originY + constants[23], BitmapFont.fontLarge.measureWidth(StringTable.titleText) + constants[24], constants[25], constants[4], constants[4]);
      g.setColor(FramePainter.selectColor);
      g.drawRoundRect(GameScreen.halfWidth - BitmapFont.fontLarge.measureWidth(StringTable.titleText) / constants[1] - constants[22], this.originY + constants[23], BitmapFont.fontLarge.measureWidth(StringTable.titleText) + constants[24], constants[25], constants[4], constants[4]);
      BitmapFont.fontLarge.draw(g, StringTable.titleText, GameScreen.halfWidth, this.originY + constants[22], constants[1]);
      String[] labels = StringTable.menuLabels;
      int baseY = this.originY + constants[26];

      // Every row is filled and outlined in the normal colours first. The selected row is then
      // overdrawn with the highlight, so the label always ends up on top.
      for(int i = constants[2]; i < labels.length; ++i) {
         g.setColor(FramePainter.shadowColor);
         g.fillRect(this.originX + constants[15], baseY + i * constants[19], this.width - constants[27], constants[28]);
         g.setColor(constants[29]);
         g.drawRect(this.originX + constants[15], baseY + i * constants[19], this.width - constants[27], constants[28]);
         if (i == this.selectedIndex) {
            g.setColor(FramePainter.selectColor);
            g.fillRect(this.originX + constants[15], baseY + i * constants[19], this.width - constants[27], constants[28]);
            g.setColor(constants[30]);
            g.drawRect(this.originX + constants[15], baseY + i * constants[19], this.width - constants[27], constants[28]);
         }

         BitmapFont.fontSymbol.draw(g, labels[i], this.originX + this.width / constants[1], baseY + i * constants[19] + constants[31], constants[1]);
      }

      // Runs after the rows so that the base screen and the soft-key items are painted over the
      // list.
      super.render(g);
      FramePainter.drawMenuItems(g, this.secondSlot, this.firstSlot, this.thirdSlot);
   }

   @Override
   public final void handleInput() {
      // Holding any of the four checked keys flips the selection. Index 0 becomes constants[6],
      // and any other index becomes constants[2].
      if (GameScreen.keyHeld[constants[1]] || GameScreen.keyHeld[constants[5]] || GameScreen.keyHeld[constants[4]] || GameScreen.keyHeld[constants[31]]) {
         this.selectedIndex = this.selectedIndex == 0 ? constants[6] : constants[2];
      }

      if (GameScreen.inputLocked && GameScreen.isInsideBox(this.originX + constants[15], this.originY + constants[33], this.width - constants[15], constants[34])) {
         if (GameScreen.wasDragged) {
            // The row comes from the pointer's offset below the list top divided by the row pitch.
            // With a pitch of 25, a point 60 px down gives 60/25 = row 2.
            this.selectedIndex = (GameScreen.pointerY - (this.originY + constants[33])) / constants[19];
         }

         // Fires even without a drag, so a plain tap starts with whatever row is already selected.
         this.onEvent(constants[16], (Object)null);
      }

      super.handleInput();
      // Cleared after the base handler so that held keys are not seen again on the next frame.
      GameScreen.clearKeys();
   }

   @Override
   public final void onEvent(int action, Object data) {
      switch(action) {
      // The overlay is dropped before storage is wiped and state is rebuilt, so the menu opens
      // without it.
      case 1000:
         GameScreen.activeOverlay = null;
         RMS.clear();
         GameScreen.initGameState();
         LevelMenu.selectLevel(constants[2]);
         GameScreen.menuScreen.show();
      default:
      }
   }

   // Unpacks four chars per int from the decoded constant string.
   private static void initConstants() {
      String str = encodedConstants;
      constants = new int[str.length() / 4];

      for(int i = 0; i < constants.length; ++i) {
         constants[i] = str.charAt(i * 4) << 24 | str.charAt(i * 4 + 1) << 16 | str.charAt(i * 4 + 2) << 8 | str.charAt(i * 4 + 3);
      }

   }

   public static int loadOption() {
      return RMS.readInt(recordKey);
   }

   private static void initStrings() {
      recordKey = decodeString(new byte[]{});
      encodedConstants = decodeString(new byte[]{35, 65, -57, -127, -15, -112, 40, 121, -53, 102, 24, 43, -86, -1, 75, -108, -74, -42, 104, -101, -122, -127, 37, -50, -101, 86, -56, -7, 90, 47, 123, -59, -58, -90, 56, -52, 86, 113, -43, -38, -63, 6, -72, -115, -60, 72, -85, 52, 22, 52, -120, -16, 38, 33, -40, -40, 123, -10, 104, -33, 58, 79, -37, 38, 70, 70, -40, 0, -79, 87, -75, 120, 11, 92, 88, 109, -25, -4, -29, 84, 118, -12, -10, -21, -58, -63, 122, -56, -37, -106, 8, 24, -102, -17, 59, 124, -122, -26, 120, 70, -106, -79, 21, -44, -21, 70, -8, -60, 74, -33, 107, -62, -42, -74, 72, -88, 102, 97, -59, -70, -69, 54, -88, -119, 122, 15, -101, 24, -26, 41, -63, -105, 54, 47, 77, -6, 35, -92, -16, -83, 42, 127, -61, 20, 54, 86, -9, 16, 6, 1, -106, 72, 27, -42, -126, 72, -70});
   }

   @Override
   public final void show() {
      World.worldHeight = GameScreen.screenHeight;
      if (GameScreen.stageId == constants[1]) {
         GameScreen.loadStage(constants[2]);
      } else {
         GameScreen.loadStage(TileMap.difficulty);
      }

      super.show();
      if (World.pendingOverlay != null) {
         World.pendingOverlay = null;
      }

      // Picks a pseudo-random difficulty from 0 to 8 using the clock. Two of those values are
      // replaced by constants[5].
      if ((TileMap.difficulty = (byte)((int)(System.currentTimeMillis() % 9L))) == constants[3] || TileMap.difficulty == constants[4]) {
         TileMap.difficulty = (byte)constants[5];
      }

      World.setFlag(constants[6] != 0);
      World.scrollOffset = constants[7];
      this.width = constants[8];
      this.height = constants[9];
      // Narrow or short screens switch to the alternative panel size.
      if (GameScreen.screenWidth == constants[10] || GameScreen.screenHeight <= constants[11]) {
         this.width = constants[12];
         this.height = constants[13];
      }

      // Centres the panel by subtracting half its size from half the screen. The origin drops
      // further on very short screens.
      this.originX = GameScreen.screenWidth / constants[1] - this.width / constants[1];
      this.originY = GameScreen.screenHeight / constants[1] - this.height / constants[1];
      if (GameScreen.screenHeight <= constants[14]) {
         this.originY -= constants[15];
      }

      // On pointer devices the start item has an empty label, because the rows themselves are
      // tapped.
      this.firstSlot = new MenuItem(GameScreen.hasPointerEvents ? "" : StringTable.startLabel, this, constants[16], (byte[])null);
      this.thirdSlot = new MenuItem(StringTable.exitLabel, GameScreen.instance, constants[17], (byte[])null);
      this.selectedIndex = constants[0];
      // Without pointer input a row must always be highlighted, so the selection is reset to
      // constants[2].
      if (!GameScreen.hasPointerEvents) {
         this.selectedIndex = constants[2];
      }

      // On wide touch screens the two soft items sit on either side of the centre, near the bottom
      // edge.
      if (GameScreen.hasPointerEvents && GameScreen.screenWidth >= constants[18]) {
         this.firstSlot.posX = GameScreen.screenWidth / constants[1] - constants[19];
         this.thirdSlot.posX = GameScreen.screenWidth / constants[1] + constants[20];
         this.firstSlot.posY = this.thirdSlot.posY = GameScreen.screenHeight - constants[21];
      }

   }

   @Override
   public final void onEnter() {
      // Moves the background by constants[6] each time and wraps back to the start value once it
      // passes the screen-width limit.
      if ((World.scrollOffset += constants[6]) > GameScreen.screenWidth * constants[32] + constants[7]) {
         World.scrollOffset = constants[7];
      }

      super.onEnter();
   }

   public static void saveOption(int value) {
      RMS.writeInt(recordKey, value);
   }

   // Decodes a byte array whose last two bytes hold a 16-bit checksum of the result.
   private static String decodeString(byte[] a) {
      // Uses the same byte transform and 16-bit checksum check as the other decoder, so a mismatch
      // returns an empty string.
      int len = a.length - 2;
      byte[] result = new byte[len];
      byte[] keyTable = new byte[]{};

      for(int i = 0; i < len; ++i) {
         result[i] = (byte)((a[i] & 255 ^ i * 13 & 255 ^ keyTable[i * 7 + 3 & 15] & 255) - (keyTable[i & 15] & 255) & 255);
      }

      int hash = 0;

      for(int i = 0; i < len; ++i) {
         hash = hash * 31 + (result[i] & 255) & '\uffff';
      }

      if (hash != ((a[len] & 255) << 8 | a[len + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(result, 0, len, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   static {
      // The record key and the constant string must be decoded before initConstants reads them.
      initStrings();
      initConstants();
   }
}
