/*
 * A menu screen that shows a title and a column of option rows in a centred panel over a scrolling
 * background. enter() must run first, because it sets the panel geometry, the level, the two menu
 * items and the starting selection that render() and handleClicks() depend on. handleClicks()
 * moves the selection with keys or taps and forwards to onEvent(). Event 1000 clears stored
 * records and restarts the session. The static saveScore() and loadScore() keep one int in RMS
 * under recordKey.
 */
package game8;

public final class ScoreScreen extends GameScene2 implements ValueListener {
   private static String recordKey;
   private static int[] constants;
   private static int opaqueGuard;
   private int panelWidth;
   private int panelX;
   private int panelHeight;
   private int panelY;
   /**
    * Instance initializers run after the static block, so constants is already filled here.
    */
   private int selectedIndex = constants[0];
   private static String packedConstants;

   @Override
   public final void refresh() {
      if (opaqueGuard != opaqueGuard) {
      }

      // Advances the background scroll each frame and wraps it back to its start offset once it
      // passes a multiple of the view width.
      if((World.scrollX += constants[6]) > GameView.viewWidth * constants[32] + constants[7]) {
         World.scrollX = constants[7];
      }

      super.refresh();
   }

   @Override
   public final void enter() {
      if (opaqueGuard != opaqueGuard) {
      }

      World.worldHeight = GameView.viewHeight;
      // The pauseTicks value picks between a fixed level and the level stored in directionByte by
      // an earlier entry.
      if (GameView.pauseTicks == constants[1]) {
         GameView.loadLevel(constants[2]);
      } else {
         GameView.loadLevel(TileMap.directionByte);
      }

      super.enter();
      if (World.overlay != null) {
         World.overlay = null;
      }

      // Draws the next directionByte from the clock modulo 9, a value from 0 to 8. Two of those
      // values are swapped for a fixed replacement, and the result is used the next time this
      // screen is entered.
      if((TileMap.directionByte = (byte)((int)(System.currentTimeMillis() % 9L))) == constants[3] || TileMap.directionByte == constants[4]) {
         TileMap.directionByte = (byte)constants[5];
      }

      World.setActive(constants[6] != 0);
      World.scrollX = constants[7];
      this.panelWidth = constants[8];
      this.panelHeight = constants[9];
      // Very narrow or short views switch to the alternate panel size.
      if(GameView.viewWidth == constants[10] || GameView.viewHeight <= constants[11]) {
         this.panelWidth = constants[12];
         this.panelHeight = constants[13];
      }

      // Both the view size and the panel size are divided by the same constant before subtracting,
      // so the panel sits at the same relative spot on every screen size.
      this.panelX = GameView.viewWidth / constants[1] - this.panelWidth / constants[1];
      this.panelY = GameView.viewHeight / constants[1] - this.panelHeight / constants[1];
      if(GameView.viewHeight <= constants[14]) {
         this.panelY -= constants[15];
      }

      // With pointer input the top item gets an empty label, so only its tap area counts.
      this.topTarget = new MenuItem(GameView.pointerEnabled?"":StringTable.continueLabel, this, constants[16], (Object)null);
      this.rightTarget = new MenuItem(StringTable.exitLabel, GameView.instance, constants[17], (Object)null);
      this.selectedIndex = constants[0];
      if(!GameView.pointerEnabled) {
         this.selectedIndex = constants[2];
      }

      // On wide pointer screens the two items are placed side by side near the bottom, offset left
      // and right of the centre.
      if(GameView.pointerEnabled && GameView.viewWidth >= constants[18]) {
         this.topTarget.x = GameView.viewWidth / constants[1] - constants[19];
         this.rightTarget.x = GameView.viewWidth / constants[1] + constants[20];
         this.rightTarget.y = GameView.viewHeight - constants[21];
         this.topTarget.y = GameView.viewHeight - constants[21];
      }

   }

   @Override
   public final void render(ScaledGraphics graphics) {
      if (opaqueGuard != opaqueGuard) {
      }

      // Clears the whole view before the background and panel are painted over it.
      graphics.setColor(constants[2]);
      graphics.fillRect(constants[2], constants[2], GameView.viewWidth, GameView.viewHeight);
      GameView.paintBackground(graphics);
      PanelRenderer.drawFramedBox(this.panelX, this.panelY, this.panelWidth, this.panelHeight, graphics);
      graphics.setColor(PanelRenderer.innerPadding);
      // The title plate is as wide as the title text plus padding, and it is filled and then
      // outlined with the same rectangle so the border lines up.
      graphics.fillRoundRect(GameView.centerX - BitmapFont.fontScore.stringWidth(StringTable.title) / constants[1] - constants[22], this.panelY + constants[23], BitmapFont.fontScore.stringWidth(StringTable.title) + constants[24], constants[25], constants[4], constants[4]);
      graphics.setColor(PanelRenderer.altFillColor);
      graphics.drawRoundRect(GameView.centerX - BitmapFont.fontScore.stringWidth(StringTable.title) / constants[1] - constants[22], this.panelY + constants[23], BitmapFont.fontScore.stringWidth(StringTable.title) + constants[24], constants[25], constants[4], constants[4]);
      BitmapFont.fontScore.drawText(graphics, StringTable.title, GameView.centerX, this.panelY + constants[22], constants[1]);
      String[] labels = StringTable.optionLabels;
      int rowTop = this.panelY + constants[26];

      for(int row = constants[2]; row < labels.length; ++row) {
         graphics.setColor(PanelRenderer.innerPadding);
         // Each row is drawn at a fixed vertical step from the panel top, so row n starts at
         // rowTop + n * step.
         graphics.fillRect(this.panelX + constants[15], rowTop + row * constants[19], this.panelWidth - constants[27], constants[28]);
         graphics.setColor(constants[29]);
         graphics.drawRect(this.panelX + constants[15], rowTop + row * constants[19], this.panelWidth - constants[27], constants[28]);
         // The selected row is painted again in the highlight colours over the normal row.
         if (row == this.selectedIndex) {
            graphics.setColor(PanelRenderer.altFillColor);
            graphics.fillRect(this.panelX + constants[15], rowTop + row * constants[19], this.panelWidth - constants[27], constants[28]);
            graphics.setColor(constants[30]);
            graphics.drawRect(this.panelX + constants[15], rowTop + row * constants[19], this.panelWidth - constants[27], constants[28]);
         }

         BitmapFont.fontSmall.drawText(graphics, labels[row], this.panelX + this.panelWidth / constants[1], rowTop + row * constants[19] + constants[31], constants[1]);
      }

      // The menu items and their icons are drawn last so they sit on top of the panel.
      super.render(graphics);
      PanelRenderer.drawItemIcons(graphics, this.leftTarget, this.topTarget, this.rightTarget);
   }

   private static String decodeString(byte[] data) {
      if (opaqueGuard != opaqueGuard) {
      }

      int length = data.length - 2;
      byte[] out = new byte[length];
      byte[] key = new byte[]{};

      int index;
      for(index = 0; index < length; ++index) {
         out[index] = (byte)((data[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
      }

      int hash = 0;

      for(int pos = 0; pos < length; ++pos) {
         hash = hash * 31 + (out[pos] & 255) & '\uffff';
      }

      // the last two bytes hold a checksum of the decoded text
      if(hash != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(out, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   /**
    * Uses the same record key that loadScore reads, so a saved value can be read back.
    */
   public static void saveScore(int value) {
      if (opaqueGuard != opaqueGuard) {
      }

      RMS.writeInt(recordKey, value);
   }

   @Override
   public final void onEvent(int eventId, Object payload) {
      if (opaqueGuard != opaqueGuard) {
      }

      // Only event 1000 does anything; all other ids fall through and are ignored.
      switch(eventId) {
      case 1000:
         GameView.pendingScreen = null;
         // Clears stored records before the session is rebuilt, so the new session starts empty.
         // The current screen is then entered again to pick up the reset state.
         RMS.clear();
         GameView.initSession();
         ProfileMenuScreen.applyLevelSelection(constants[2]);
         GameView.currentScreen.enter();
         return;
      default:
      }
   }

   private static void initStrings() {
      if (opaqueGuard != opaqueGuard) {
      }

      recordKey = decodeString(new byte[]{});
      byte[] data = new byte[]{35, 65, -57, -127, -15, -112, 40, 121, -53, 102, 24, 43, -86, -1, 75, -108, -74, -42, 104, -101, -122, -127, 37, -50, -101, 86, -56, -7, 90, 47, 123, -59, -58, -90, 56, -52, 86, 113, -43, -38, -63, 6, -72, -115, -60, 72, -85, 52, 22, 52, -120, -16, 38, 33, -40, -40, 123, -10, 104, -33, 58, 79, -37, 38, 70, 70, -40, 0, -79, 87, -75, 120, 11, 92, 88, 109, -25, -4, -29, 84, 118, -12, -10, -21, -58, -63, 122, -56, -37, -106, 8, 24, -102, -17, 59, 124, -122, -26, 120, 70, -106, -79, 21, -44, -21, 70, -8, -60, 74, -33, 107, -62, -42, -74, 72, -88, 102, 97, -59, -70, -69, 54, -88, -119, 122, 15, -101, 24, -26, 41, -63, -105, 54, 47, 77, -6, 35, -92, -16, -83, 42, 127, -61, 20, 54, 86, -9, 16, 6, 1, -106, 72, 27, -42, -126, 72, -70};
      packedConstants = decodeString(data);
   }

   @Override
   public final void handleClicks() {
      if (opaqueGuard != opaqueGuard) {
      }

      // Any of four keys flips the selection: index 0 goes to one fixed value and every other
      // index goes to a second one.
      if(GameView.pressedKeys[constants[1]] || GameView.pressedKeys[constants[5]] || GameView.pressedKeys[constants[4]] || GameView.pressedKeys[constants[31]]) {
         this.selectedIndex = this.selectedIndex == 0?constants[6]:constants[2];
      }

      // A tap inside the option area always fires the action; on pointer screens it first moves
      // the selection.
      if(GameView.pointerHeld && GameView.isTapInRect(this.panelX + constants[15], this.panelY + constants[33], this.panelWidth - constants[15], constants[34])) {
         if(GameView.pointerEnabled) {
            // The row is the tap's offset below the area top divided by the row step, so a tap 45
            // px down with a 20 px step selects row 2.
            this.selectedIndex = (GameView.pointerY - (this.panelY + constants[33])) / constants[19];
         }

         this.onEvent(constants[16], (Object)null);
      }

      super.handleClicks();
      // Keys are cleared after the base handler runs, so the same press is not handled again next
      // frame.
      GameView.clearKeys();
   }

   static {
      // packedConstants must be decoded before initConstants splits it.
      initStrings();
      initConstants();
   }

   // unpacks four chars of the decoded string into each int constant
   private static void initConstants() {
      if (opaqueGuard != opaqueGuard) {
      }

      String packed = packedConstants;
      int count = packed.length() / 4;
      constants = new int[count];

      for(int index = 0; index < count; ++index) {
         // Chars 0, 0, 1, 2 combine to 1 << 8 | 2 = 258.
         constants[index] = packed.charAt(index * 4) << 24 | packed.charAt(index * 4 + 1) << 16 | packed.charAt(index * 4 + 2) << 8 | packed.charAt(index * 4 + 3);
      }

   }

   public static int loadScore() {
      if (opaqueGuard != opaqueGuard) {
      }

      // Reads the value that saveScore stored under recordKey.
      return RMS.readInt(recordKey);
   }
}
