/*
 * Provides a three-soft-key menu screen that becomes the active screen, turns soft-key presses or
 * pointer taps into widget actions, and draws the soft-key bar. Key presses and pointer taps both
 * go through handleInput, which uses canSelect for hit tests against rectangles along the bottom
 * edge of the screen. Both methods share the static activeTarget and the soft-key sizes with
 * render. The static initializer must run first: it decodes the strings and then unpacks a
 * constant table from one of them, and every method indexes that table.
 */
package game23;

import java.util.Random;

public class MenuScreen2 {
   /**
    * The three soft-key widgets this screen fires and draws; each may be null, and a null one is
    * skipped when its key fires.
    */
   public Widget topItem;
   public Widget leftItem;
   public Widget rightItem;
   /**
    * Last soft-key area hit, written by canSelect on each pointer hit and set back to table entry
    * 5 when handleInput fires a key.
    */
   public static int activeTarget;
   public static int defaultIndex;
   /**
    * Soft-key box size used for every hit rectangle; updateLayout can switch the height once
    * pointer mode is known.
    */
   public static int softKeyHeight;
   public static int softKeyWidth;
   public static int textRowHeight;
   private static String tileIdPrefix;
   private static String labelPrefixB;
   private static String positionPrefix;
   /**
    * Decoded text that initIntTable unpacks, so it must be set before the table is built.
    */
   private static String encodedTableSource;
   private static int[] intTable;
   private static int guard;

   // Decodes an encoded string; returns an empty string when the trailing checksum does not match.
   private static String decode(byte[] data) {

      // The last two bytes of data hold the checksum, so data needs at least two bytes.
      int length = data.length - 2;
      byte[] out = new byte[length];
      byte[] key = new byte[]{};

      for(int i = 0; i < length; ++i) {
         // Each output byte mixes its input byte with a position term (i * 13) and a key byte,
         // then subtracts a second key byte.
         out[i] = (byte)(data[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255);
         out[i] = (byte)(out[i] - (key[i & 15] & 255 & 255));
      }

      int checksum = 0;

      for(int i = 0; i < length; ++i) {
         // Rolling hash with factor 31 kept to 16 bits; for output bytes {1, 2} it gives 1, then
         // 31 * 1 + 2 = 33.
         checksum = (checksum * 31 + (out[i] & 255)) & '\uffff';
      }

      // The stored checksum is big-endian: first trailing byte high, second low.
      if(checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(out, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   public void handleEvent(int code) {

   }

   public void reset() {

   }

   /**
    * Chooses table entry 1 in pointer mode and entry 2 otherwise.
    */
   public static void updateLayout() {

      if(GameScreen.hasPointerMode) {
         softKeyHeight = intTable[1];
      } else {
         softKeyHeight = intTable[2];
      }

   }

   public void onHide() {

   }

   public void activate() {

      // Key states are cleared first so a key still held from the previous screen does not fire
      // here.
      GameScreen.clearBlockedKeys();
      GameScreen.clearKeyStates();
      if(GameScreen.activeScreen != null) {
         // The outgoing screen is reset before this screen replaces it as the active one.
         GameScreen.activeScreen.reset();
      }

      GameScreen.activeScreen = this;
      GameCanvas.current.setFullScreenMode(intTable[0] != 0);
   }

   public void handleInput() {

      // A soft key fires on its key flag or on a pointer hit. The hit test uses the active
      // screen's widgets, while the action goes to this screen's widget.
      if(GameScreen.chunkFlags[intTable[3]] || canSelect(GameScreen.activeScreen.topItem)) {
         // The flag is cleared and input blocked so one press fires only once.
         GameScreen.chunkFlags[intTable[3]] = intTable[4] != 0;
         activeTarget = intTable[5];
         GameScreen.blockInput = intTable[4] != 0;
         if(this.topItem != null) {
            this.topItem.dispatchAction();
         }
      }

      if(GameScreen.chunkFlags[intTable[6]] || canSelect(GameScreen.activeScreen.leftItem)) {
         GameScreen.chunkFlags[intTable[6]] = intTable[4] != 0;
         activeTarget = intTable[5];
         GameScreen.blockInput = intTable[4] != 0;
         // While the chat panel is open, the left key sends and the right key triggers the chat
         // input instead of the screen's own widgets.
         if(ChatPanel.getInstance().open) {
            if(ChatPanel.getInstance().sendButton != null) {
               ChatPanel.getInstance().sendButton.dispatchAction();
            }
         } else if(this.leftItem != null) {
            this.leftItem.dispatchAction();
         }
      }

      if(GameScreen.chunkFlags[intTable[7]] || canSelect(GameScreen.activeScreen.rightItem)) {
         GameScreen.chunkFlags[intTable[7]] = intTable[4] != 0;
         activeTarget = intTable[5];
         GameScreen.blockInput = intTable[4] != 0;
         if(ChatPanel.getInstance().open) {
            if(ChatPanel.getInstance().inputButton != null) {
               ChatPanel.getInstance().inputButton.dispatchAction();
            }
         } else if(this.rightItem != null) {
            this.rightItem.dispatchAction();
         }
      }

   }

   // Unpacks the constant table: every four characters form one int.
   private static void initIntTable() {

      String source = encodedTableSource;
      // Characters beyond a multiple of four are ignored.
      int count = source.length() / 4;
      intTable = new int[count];

      for(int i = 0; i < count; ++i) {
         intTable[i] = source.charAt(i * 4) << 24 | source.charAt(i * 4 + 1) << 16 | source.charAt(i * 4 + 2) << 8 | source.charAt(i * 4 + 3);
      }

   }

   public static boolean canSelect(Widget widget) {

      if(widget == null) {
         return intTable[4] != 0;
      } else if(widget.posX == 0 || widget.posY == 0) {
         if(GameScreen.currentOverlay != null) {
            // The center box starts at (screenWidth - softKeyWidth) shifted right by table entry
            // 0, because subtraction binds before the shift. Each hit records activeTarget even
            // when it does not return early.
            if(GameScreen.currentOverlay.payload != null && GameScreen.isPointerWithinBounds(GameScreen.screenWidth - softKeyWidth >> intTable[0], GameScreen.screenHeight - softKeyHeight - intTable[3], softKeyWidth, softKeyHeight + intTable[8])) {
               activeTarget = intTable[0];
               if(widget == GameScreen.currentOverlay.payload && GameScreen.selectionActive && GameScreen.blockInput) {
                  return intTable[0] != 0;
               }
            }

            if(GameScreen.currentOverlay.right != null && GameScreen.isPointerWithinBounds(intTable[4], GameScreen.screenHeight - softKeyHeight - intTable[3], softKeyWidth, softKeyHeight + intTable[8])) {
               activeTarget = intTable[4];
               if(widget == GameScreen.currentOverlay.right && GameScreen.selectionActive && GameScreen.blockInput) {
                  return intTable[0] != 0;
               }
            }

            if(GameScreen.currentOverlay.top != null && GameScreen.isPointerWithinBounds(GameScreen.screenWidth - softKeyWidth, GameScreen.screenHeight - softKeyHeight - intTable[3], softKeyWidth, softKeyHeight + intTable[8])) {
               activeTarget = intTable[9];
               // The right box also accepts the chat input button, matching the right key's chat
               // behaviour in handleInput.
               if((widget == GameScreen.currentOverlay.top || widget == ChatPanel.getInstance().inputButton) && GameScreen.selectionActive && GameScreen.blockInput) {
                  return intTable[0] != 0;
               }
            }
         } else {
            if(widget == GameScreen.activeScreen.leftItem && GameScreen.isPointerWithinBounds(intTable[4], GameScreen.screenHeight - softKeyHeight - intTable[3], softKeyWidth, softKeyHeight + intTable[8])) {
               activeTarget = intTable[4];
               if(GameScreen.selectionActive && GameScreen.blockInput) {
                  return intTable[0] != 0;
               }
            }

            if(widget == GameScreen.activeScreen.rightItem && GameScreen.isPointerWithinBounds(GameScreen.screenWidth - softKeyWidth, GameScreen.screenHeight - softKeyHeight - intTable[3], softKeyWidth, softKeyHeight + intTable[8])) {
               activeTarget = intTable[9];
               if(GameScreen.selectionActive && GameScreen.blockInput) {
                  return intTable[0] != 0;
               }
            }

            // While a dialog bubble is showing, the center box counts for any soft-key widget.
            if((widget == GameScreen.activeScreen.topItem || DialogBubble.current != null) && GameScreen.isPointerWithinBounds(GameScreen.screenWidth - softKeyWidth >> intTable[0], GameScreen.screenHeight - softKeyHeight - intTable[3], softKeyWidth, softKeyHeight + intTable[8])) {
               activeTarget = intTable[0];
               if(GameScreen.selectionActive && GameScreen.blockInput) {
                  return intTable[0] != 0;
               }
            }
         }

         return intTable[4] != 0;
      } else {
         return widget.isInView();
      }
   }

   public void render(ScaledGraphics g) {

      // Undoes any scaled translation so the bar draws in screen coordinates.
      g.translate(-g.getTranslateXScaled(), -g.getTranslateYScaled());
      g.setClip(intTable[4], intTable[4], GameScreen.screenWidth, GameScreen.screenHeight + intTable[0]);
      WidgetRenderer.drawBorders(g);
      // Only one widget set is drawn: a dialog bubble wins, then an open chat, then the screen's
      // own items, and those only when no overlay is shown and low-memory mode is off.
      if(DialogBubble.current != null) {
         WidgetRenderer.drawItems(g, (Widget)null, DialogBubble.current.anim, (Widget)null);
      } else if(ChatPanel.getInstance().open) {
         WidgetRenderer.drawItems(g, ChatPanel.getInstance().sendButton, ChatPanel.getInstance().cancelButton, ChatPanel.getInstance().inputButton);
      } else if(GameScreen.currentOverlay == null && !GameScreen.messagePanel.lowMemMode) {
         WidgetRenderer.drawItems(g, this.leftItem, this.topItem, this.rightItem);
      }

      if(GameScreen.activeScreen instanceof World) {
         // On World screens, three text rows show the tile id, the mode byte and the unit position
         // as "x/y", offset from TileMap's speedY and selectedIndex.
         BitmapFont.fontJ.drawString(g, new StringBuilder(tileIdPrefix).append(TileMap.tileId).toString(), TileMap.speedY + intTable[3], TileMap.selectedIndex + intTable[3], intTable[4], BitmapFont.fontK);
         BitmapFont.fontJ.drawString(g, new StringBuilder(labelPrefixB).append(TileMap.modeByte).toString(), TileMap.speedY + intTable[3], TileMap.selectedIndex + intTable[10], intTable[4], BitmapFont.fontK);
         BitmapFont.fontJ.drawString(g, new StringBuilder(positionPrefix).append(Unit.getInstance().posX).append((String)"/").append(Unit.getInstance().posY).toString(), TileMap.speedY + intTable[3], TileMap.selectedIndex + intTable[11], intTable[4], BitmapFont.fontK);
      }

   }

   static {
      // The strings are decoded before the table because initIntTable reads encodedTableSource.
      initStrings();
      initIntTable();
      new Random();
      defaultIndex = intTable[4];
      textRowHeight = BitmapFont.fontO.getHeight() + intTable[12];
      // Width scales with ScaledGraphics.scale; height stays a table constant until updateLayout
      // runs.
      softKeyWidth = intTable[13] * ScaledGraphics.scale;
      softKeyHeight = intTable[14];
      activeTarget = intTable[5];
   }

   private static void initStrings() {

      tileIdPrefix = decode(new byte[]{});
      labelPrefixB = decode(new byte[]{});
      positionPrefix = decode(new byte[]{});
      encodedTableSource = decode(new byte[]{});
   }
    public boolean enemySide;
    public static int offsetX;
    public static int offsetY;
    public static int rollOffset;
    public static int softkeyHeight;
    public static String title;
    // Do nothing: the screen's refresh after an arrival or an item move.
    public void advanceState() {
    }
    public void rebuild() {
    }
    public void refresh() {
    }
    /** Opens the screen: it becomes the active one. */
    public void show() {
        // Switching through activate clears keys and resets the previous screen before this one
        // takes over.
        activate();
    }
}
