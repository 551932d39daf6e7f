/*
 * Menu screen that draws a framed panel with a title and a list of labels, and tracks a selected
 * row from keys or the pointer. On event 1000 it wipes storage and restarts the game into the menu
 * state. Static setup decodes a storage key, which saveIndex and storedCount share, and a packed
 * int table that supplies every size, color, key index and id used below. enter() sets the panel
 * origin and size and creates the two menu items. render and handleInput read those fields, so
 * enter must run before them.
 */
package game3;

public final class MenuScreen extends BattleScreen2 implements Listener {
   private static String storeKey;
   private static int[] constants;
   /**
    * Instance initializer: reads the table, which the static block has filled before any instance
    * exists.
    */
   private int selectedIndex = constants[0];
   private static int sentinel;
    private int width;
    private int height;
    private int originX;
    private int originY;
    

      private static String encodedConstants;
   static {
      // Must run first, because initConstants reads the text this call decodes.
      initStrings();
      initConstants();
   }

   // Unpacks the decoded string into ints, four chars per value.
   private static void initConstants() {
      if(sentinel != 0) {
      }

      String encoded = encodedConstants;
      // Integer division, so any trailing chars beyond a multiple of four are ignored.
      constants = new int[encoded.length() / 4];

      for(int i = 0; i < constants.length; ++i) {
         constants[i] = encoded.charAt(i * 4) << 24 | encoded.charAt(i * 4 + 1) << 16 | encoded.charAt(i * 4 + 2) << 8 | encoded.charAt(i * 4 + 3);
      }

   }

   @Override
   public final void onRefresh() {
      if(sentinel != 0) {
      }

      // The offset grows by entry 6 on each refresh and falls back to entry 7, the same base the
      // bound is offset from. It therefore cycles over a span of screenWidth times entry 32.
      if((World.scrollOffset += constants[6]) > MainCanvas.screenWidth * constants[32] + constants[7]) {
    	  World.scrollOffset = constants[7];
      }

      super.onRefresh();
   }

   @Override
   public final void enter() {
      if(sentinel != 0) {
      }

      World.viewHeight = MainCanvas.screenHeight;
      // When the current stage matches entry 1, entry 2 is loaded. Otherwise the value that the
      // previous enter() stored in TileMap.soundVolume is loaded.
      if(MainCanvas.currentStage == constants[1]) {
         MainCanvas.loadStage(constants[2]);
      } else {
         MainCanvas.loadStage(TileMap.soundVolume);
      }

      super.enter();
      if(World.pendingDialog != null) {
    	  World.pendingDialog = null;
      }

      // Picks a clock-based value from 0 to 8, which the next enter() can load as the stage.
      // Values equal to entry 3 or entry 4 are replaced by entry 5.
      TileMap.soundVolume = (byte)((int)(System.currentTimeMillis() % 9L));
      if(TileMap.soundVolume == constants[3] || TileMap.soundVolume == constants[4]) {
         TileMap.soundVolume = (byte)constants[5];
      }

      World.setSoundEnabled(constants[6] != 0);
      World.scrollOffset = constants[7];
      this.width = constants[8];
      this.height = constants[9];
      // An exact screen width or a short screen switches to the alternate panel size.
      if(MainCanvas.screenWidth == constants[10] || MainCanvas.screenHeight <= constants[11]) {
         this.width = constants[12];
         this.height = constants[13];
      }

      // Each term is divided on its own, so truncation applies to both the screen size and the
      // panel size.
      this.originX = MainCanvas.screenWidth / constants[1] - this.width / constants[1];
      this.originY = MainCanvas.screenHeight / constants[1] - this.height / constants[1];
      if(MainCanvas.screenHeight <= constants[14]) {
         // On very short screens the panel moves up by entry 15.
         this.originY -= constants[15];
      }

      // On touch devices the top item has an empty label. It reports to this screen, so its id
      // (entry 16) reaches onEvent.
      this.topUnit = new MenuItem(MainCanvas.hasTouch?"":StringTable.playLabel, this, constants[16], (String)null);
      int minWideWidth = constants[18];
      int quitId = constants[17];
      // The quit item reports to MainCanvas.instance, not to this screen.
      this.backUnit = new MenuItem(StringTable.quitLabel, MainCanvas.instance, quitId, (String)null);
      this.selectedIndex = constants[0];
      // Key-driven devices start on entry 2 instead of entry 0.
      if(!MainCanvas.hasTouch) {
         this.selectedIndex = constants[2];
      }

      // Only wide touch screens move both items to a shared row near the bottom, one on each side
      // of the horizontal middle.
      if(MainCanvas.hasTouch && MainCanvas.screenWidth >= minWideWidth) {
         this.topUnit.posX = MainCanvas.screenWidth / constants[1] - constants[19];
         this.backUnit.posX = MainCanvas.screenWidth / constants[1] + constants[20];
         this.backUnit.posY = MainCanvas.screenHeight - constants[21];
         this.topUnit.posY = this.backUnit.posY;
      }

   }

   @Override
   public final void render(ScaledGraphics g) {
      if(sentinel != 0) {
      }

      // Clears to a solid color first. Later draws land on top, so the canvas paint, frame, title
      // and rows stack in this order.
      g.setColor(constants[2]);
      g.fillRect(constants[2], constants[2], MainCanvas.screenWidth, MainCanvas.screenHeight);
      MainCanvas.paint(g);
      Renderer2.drawBevelFrame(this.originX, this.originY, this.width, this.height, g);
      g.setColor(Renderer2.labelGap);
      // The title box is the text width plus entry 24, shifted left by the scaled half-width and
      // by entry 22. The outline below uses the same rectangle.
      g.fillRoundRect(MainCanvas.halfWidth - BitmapFont.fontCustomMetrics.stringWidth(StringTable.titleText) / constants[1] - constants[22], this.originY + constants[23],
            BitmapFont.fontCustomMetrics.stringWidth(StringTable.titleText) + constants[24], constants[25], constants[4], constants[4]);
      g.setColor(Renderer2.highlightColor);
      g.drawRoundRect(MainCanvas.halfWidth - BitmapFont.fontCustomMetrics.stringWidth(StringTable.titleText) / constants[1] - constants[22], this.originY + constants[23],
            BitmapFont.fontCustomMetrics.stringWidth(StringTable.titleText) + constants[24], constants[25], constants[4], constants[4]);
      BitmapFont.fontCustomMetrics.drawText(g, StringTable.titleText, MainCanvas.halfWidth, this.originY + constants[22], constants[1]);
      String[] labels = StringTable.menuLabels;
      int itemsTop = this.originY + constants[26];

      // Rows are stacked every entry-19 pixels. The selected row is filled again with the
      // highlight and given its own outline color over the normal row.
      for(int i = constants[2]; i < labels.length; ++i) {
         g.setColor(Renderer2.labelGap);
         g.fillRect(this.originX + constants[15], itemsTop + i * constants[19], this.width - constants[27], constants[28]);
         g.setColor(constants[29]);
         g.drawRect(this.originX + constants[15], itemsTop + i * constants[19], this.width - constants[27], constants[28]);
         if(i == this.selectedIndex) {
            g.setColor(Renderer2.highlightColor);
            g.fillRect(this.originX + constants[15], itemsTop + i * constants[19], this.width - constants[27], constants[28]);
            g.setColor(constants[30]);
            g.drawRect(this.originX + constants[15], itemsTop + i * constants[19], this.width - constants[27], constants[28]);
         }

         BitmapFont.fontMono.drawText(g, labels[i], this.originX + this.width / constants[1], itemsTop + i * constants[19] + constants[31], constants[1]);
      }

      // Base rendering and then the item slots come last, so they sit above the list.
      super.render(g);
      Renderer2.drawItemSlots(g, this.frontUnit, this.topUnit, this.backUnit);
   }

   private static void initStrings() {
      if(sentinel != 0) {
      }

      storeKey = decodeString9(new byte[0]);
      byte[] data = new byte[]{(byte)35, (byte)65, (byte)-57, (byte)-127, (byte)-15, (byte)-112, (byte)40, (byte)121, (byte)-53, (byte)102, (byte)24, (byte)43, (byte)-86, (byte)-1, (byte)75, (byte)-108, (byte)-74, (byte)-42, (byte)104, (byte)-101, (byte)-122, (byte)-127, (byte)37, (byte)-50, (byte)-101, (byte)86, (byte)-56, (byte)-7, (byte)90, (byte)47, (byte)123, (byte)-59, (byte)-58, (byte)-90, (byte)56, (byte)-52, (byte)86, (byte)113, (byte)-43, (byte)-38, (byte)-63, (byte)6, (byte)-72, (byte)-115, (byte)-60, (byte)72, (byte)-85, (byte)52, (byte)22, (byte)52, (byte)-120, (byte)-16, (byte)38, (byte)33, (byte)-40, (byte)-40, (byte)123, (byte)-10, (byte)104, (byte)-33, (byte)58, (byte)79, (byte)-37, (byte)38, (byte)70, (byte)70, (byte)-40, (byte)0, (byte)-79, (byte)87, (byte)-75, (byte)120, (byte)11, (byte)92, (byte)88, (byte)109, (byte)-25, (byte)-4, (byte)-29, (byte)84, (byte)118, (byte)-12, (byte)-10, (byte)-21, (byte)-58, (byte)-63, (byte)122, (byte)-56, (byte)-37, (byte)-106, (byte)8, (byte)24, (byte)-102, (byte)-17, (byte)59, (byte)124, (byte)-122, (byte)-26, (byte)120, (byte)70, (byte)-106, (byte)-79, (byte)21, (byte)-44, (byte)-21, (byte)70, (byte)-8, (byte)-60, (byte)74, (byte)-33, (byte)107, (byte)-62, (byte)-42, (byte)-74, (byte)72, (byte)-88, (byte)102, (byte)97, (byte)-59, (byte)-70, (byte)-69, (byte)54, (byte)-88, (byte)-119, (byte)122, (byte)15, (byte)-101, (byte)24, (byte)-26, (byte)41, (byte)-63, (byte)-105, (byte)54, (byte)47, (byte)77, (byte)-6, (byte)35, (byte)-92, (byte)-16, (byte)-83, (byte)42, (byte)127, (byte)-61, (byte)20, (byte)54, (byte)86, (byte)-9, (byte)16, (byte)6, (byte)1, (byte)-106, (byte)72, (byte)27, (byte)-42, (byte)-126, (byte)72, (byte)-70};
      // The decoded text is what initConstants unpacks into the int table.
      encodedConstants = decodeString9(data);
   }

   @Override
   public final void handleInput() {
	   if (sentinel != 0) {
	   }

	   // Any of the four flagged keys toggles the selection: 0 becomes entry 6, and any other
	   // value becomes entry 2.
	   if (MainCanvas.keyPressedFlags[constants[1]] || MainCanvas.keyPressedFlags[constants[5]] || MainCanvas.keyPressedFlags[constants[4]] || MainCanvas.keyPressedFlags[constants[31]]) {
		   if (this.selectedIndex == 0) {
			   this.selectedIndex = constants[6];
		   } else {
			   this.selectedIndex = constants[2];
		   }
	   }

	   // A pointer press inside the list area. When the pointer was dragged, the row is the
	   // pointer's offset below the list top divided by the row step. With a step of 20, an offset
	   // of 45 picks row 2.
	   if (MainCanvas.keyDown1 && MainCanvas.pointerInRect(this.originX + constants[15], this.originY + constants[33], this.width - constants[15], constants[34])) {
		   if (MainCanvas.dragged) {
			   this.selectedIndex = (MainCanvas.pointerY - (this.originY + constants[33])) / constants[19];
		   }

		   // Fires the same id as the top item, so a press in the list acts like activating it.
		   this.onEvent(constants[16], (Object) null);
	   }

	   super.handleInput();
	   // Keys are cleared after base handling, so this frame's presses do not repeat on the next
	   // frame.
	   MainCanvas.clearKeys();
   }

   // Decodes an obfuscated byte string; the last two bytes hold a checksum, mismatch yields "".
   private static String decodeString9(byte[] data) {
      if(sentinel != 0) {
      }

      // The last two bytes hold the checksum, so they are excluded from the payload. The transform
      // and check are the same as in Marker.
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[0];

      for(int i = 0; i < length; ++i) {
         decoded[i] = (byte)(((data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255));
      }

      int checksum = 0;

      for(int i = 0; i < length; ++i) {
         checksum = checksum * 31 + (decoded[i] & 255) & '\uffff';
      }

      if(checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   public static void saveIndex(int index) {
      if(sentinel != 0) {
      }

      // storedCount reads back from the same key.
      RMS.writeInt(storeKey, index);
   }

   @Override
   public final void onEvent(int eventId, Object data) {
      if(sentinel != 0) {
      }

      // Only id 1000 acts; every other id is ignored.
      switch(eventId) {
      case 1000: 			 
         MainCanvas.activeScreen = null;
         // Storage is wiped before initGame runs. Selecting server entry 2 and entering the menu
         // state come last.
         RMS.clearAll();
         MainCanvas.initGame();
         LevelMenu.selectServer(constants[2]);
         MainCanvas.menuState.enter();
         break;
      default:
         break;
      }

   }

   public static int storedCount() {
      if(sentinel != 0) {
      }

      // Returns what saveIndex last wrote under the shared key.
      return RMS.readInt(storeKey);
   }
}
