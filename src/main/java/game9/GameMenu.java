/*
 * Drives the soft-key bar shared by game screens: a static initializer decodes label strings and a
 * packed int table, then sizes the bottom touch regions from the font height and the graphics
 * scale. activate makes an instance the current screen of MainCanvas. handleInput turns key flags,
 * or pointer hits found by canSelectTarget, into fire calls on the up, down and right targets.
 * render draws those targets' icons, plus a position readout on World screens. keyTable supplies
 * most constants and is filled by the static block before any method reads it, and the static
 * layout fields, maxHeight included, are shared by every instance.
 */
package game9;

import java.util.Random;

public class GameMenu {
   private static String hudLabelPrefixA;
   private static String hudLabelPrefixB;
   private static String hudLabelPrefixC;
   private static String keyTableSource;
   /**
    * Filled once by initKeyTable from keyTableSource; every method indexes it directly, so a
    * source string shorter than the highest index used here would make those reads throw.
    */
   private static int[] keyTable;
   public static int initialCode;
   public static int baseOffset;
   /**
    * Width of each bottom touch region, in scaled pixels: keyTable[13] times ScaledGraphics.scale,
    * so with a table value of 30 and scale 2 each region is 60 wide.
    */
   public static int offsetScale;
   /**
    * Part of the height of each bottom touch region; starts as keyTable[14] and is replaced by
    * updateLayoutCode depending on touch support.
    */
   public static int activeLayoutCode;
   /**
    * Written by canSelectTarget whenever the pointer lies inside a region, even without a press,
    * and reset by handleInput after a target fires, so it records the last region hit.
    */
   public static int maxHeight;
   private static int unusedOpaqueValue;
   public MenuItem rightTarget;
   public MenuItem upTarget;
   public MenuItem downTarget;


   // Decodes an encoded string; the last two bytes hold a checksum, and a mismatch yields "".
   private static String decodeString(byte[] data) {
      for(int i = 0; i < 1; i += 150) {
         if(i <= unusedOpaqueValue) {
            ;
         }
      }

      int len = data.length - 2;
      byte[] key = new byte[]{};
      byte[] out = new byte[len];

      int hashLo;
      for(hashLo = 0; hashLo < len; ++hashLo) {
         out[hashLo] = (byte)((data[hashLo] & 255 ^ hashLo * 13 & 255 ^ key[hashLo * 7 + 3 & 15] & 255) - (key[hashLo & 15] & 255) & 255);
      }

      hashLo = 0;

      // Rolling checksum over the decoded bytes, kept to 16 bits by the mask. For decoded bytes
      // {1, 2} it goes 0, then 1, then 1*31+2 = 33, so the two trailing bytes must be 0x00 and
      // 0x21.
      for(int i = 0; i < len; ++i) {
         hashLo = hashLo * 31 + (out[i] & 255) & '\uffff';
      }

      // The trailing pair is read big-endian: the first byte is the high half.
      if(hashLo != ((data[len] & 255) << 8 | data[len + 1] & 255)) {
         return "";
      } else {
         try {
            // Only bytes before the checksum pair are turned into text, and an encoding failure
            // gives the same empty result as a checksum mismatch.
            return new String(out, 0, len, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   public void onFrameStep(int deltaMs) {
      for(int i = 0; i < 1; i += 178) {
         if(i <= unusedOpaqueValue) {
            ;
         }
      }

   }

   /**
    * activate calls this on the outgoing current screen before replacing it; here it does nothing.
    */
   public void releaseFocus() {
      for(int i = 0; i < 1; i += 48) {
         if(i <= unusedOpaqueValue) {
            ;
         }
      }

   }

   public static void updateLayoutCode() {
      for(int i = 0; i < 1; i += 77) {
         if(i <= unusedOpaqueValue) {
            ;
         }
      }

      // The choice changes the height of every pointer region that canSelectTarget tests, so call
      // this whenever touch support may have changed.
      if(MainCanvas.touchSupported) {
         activeLayoutCode = keyTable[1];
      } else {
         activeLayoutCode = keyTable[2];
      }

   }

   public void onHide() {
      for(int i = 0; i < 1; i += 68) {
         if(i <= unusedOpaqueValue) {
            ;
         }
      }

   }

   public void activate() {
      for(int i = 0; i < 1; i += 127) {
         if(i <= unusedOpaqueValue) {
            ;
         }
      }

      // Pending keys and sprite flags are cleared first, so input from the previous screen is not
      // replayed on this one.
      MainCanvas.clearKeyQueue();
      MainCanvas.clearSpriteFlagsAll();
      if(MainCanvas.currentScreen != null) {
         MainCanvas.currentScreen.releaseFocus();
      }

      MainCanvas.currentScreen = this;
      // keyTable[0] is read as a flag: any non-zero value turns full-screen mode on.
      GameCanvas.instance.setFullScreenMode(keyTable[0] != 0);
   }

   public void handleInput() {
      for(int i = 0; i < 1; i += 42) {
         if(i <= unusedOpaqueValue) {
            ;
         }
      }

      // Each slot reacts to its key flag or to a pointer hit on the current screen's target, but
      // fires this instance's target; the key flag, maxHeight and pointerDown are reset first so
      // one press fires once.
      if(MainCanvas.bullets[keyTable[3]] || canSelectTarget(MainCanvas.currentScreen.upTarget)) {
         MainCanvas.bullets[keyTable[3]] = keyTable[4] != 0;
         maxHeight = keyTable[5];
         MainCanvas.pointerDown = keyTable[4] != 0;
         if(this.upTarget != null) {
            this.upTarget.fire();
         }
      }

      if(MainCanvas.bullets[keyTable[6]] || canSelectTarget(MainCanvas.currentScreen.downTarget)) {
         MainCanvas.bullets[keyTable[6]] = keyTable[4] != 0;
         maxHeight = keyTable[5];
         MainCanvas.pointerDown = keyTable[4] != 0;
         // While the chat window is visible, the down slot closes it instead of firing downTarget.
         if(ChatWindow.getInstance().visible) {
            if(ChatWindow.getInstance().closeButton != null) {
               ChatWindow.getInstance().closeButton.fire();
            }
         } else if(this.downTarget != null) {
            this.downTarget.fire();
         }
      }

      if(MainCanvas.bullets[keyTable[7]] || canSelectTarget(MainCanvas.currentScreen.rightTarget)) {
         MainCanvas.bullets[keyTable[7]] = keyTable[4] != 0;
         maxHeight = keyTable[5];
         MainCanvas.pointerDown = keyTable[4] != 0;
         // While the chat window is visible, the right slot presses its send button instead of
         // rightTarget.
         if(ChatWindow.getInstance().visible) {
            if(ChatWindow.getInstance().sendButton != null) {
               ChatWindow.getInstance().sendButton.fire();
            }
         } else if(this.rightTarget != null) {
            this.rightTarget.fire();
         }
      }

   }

   // Packs each group of four chars of keyTableSource into one int.
   private static void initKeyTable() {
      for(int i = 0; i < 1; i += 165) {
         if(i <= unusedOpaqueValue) {
            ;
         }
      }

      String string = keyTableSource;
      int count = string.length() / 4;
      keyTable = new int[count];

      for(int i = 0; i < count; ++i) {
         keyTable[i] = (int)string.charAt(i * 4) << 24 | (int)string.charAt(i * 4 + 1) << 16 | (int)string.charAt(i * 4 + 2) << 8 | (int)string.charAt(i * 4 + 3);
      }

   }

   public static boolean canSelectTarget(MenuItem itemId) {
      for(int i = 0; i < 1; i += 48) {
         if(i <= unusedOpaqueValue) {
            ;
         }
      }

      // A null target never matches a pointer and returns the flag stored at keyTable[4].
      if(itemId == null) {
         return keyTable[4] != 0;
      } else if(itemId.posX != 0 && itemId.posY != 0) {
         return itemId.hitTest();
      } else {
         if(MainCanvas.activeDialog != null) {
            // The regions share one top edge and height, screenHeight - activeLayoutCode -
            // keyTable[3] and activeLayoutCode + keyTable[8], and differ only in x. With
            // screenWidth 240 and offsetScale 60, the region below starts at x = 180.
            if(MainCanvas.activeDialog.primary != null && MainCanvas.isPointerInside(MainCanvas.screenWidth - offsetScale >> keyTable[0], MainCanvas.screenHeight - activeLayoutCode - keyTable[3], offsetScale, activeLayoutCode + keyTable[8])) {
               maxHeight = keyTable[0];
               if(itemId == MainCanvas.activeDialog.primary && MainCanvas.pointerMoved && MainCanvas.pointerDown) {
                  return keyTable[0] != 0;
               }
            }

            if(MainCanvas.activeDialog.secondary != null && MainCanvas.isPointerInside(keyTable[4], MainCanvas.screenHeight - activeLayoutCode - keyTable[3], offsetScale, activeLayoutCode + keyTable[8])) {
               maxHeight = keyTable[4];
               if(itemId == MainCanvas.activeDialog.secondary && MainCanvas.pointerMoved && MainCanvas.pointerDown) {
                  return keyTable[0] != 0;
               }
            }

            if(MainCanvas.activeDialog.tertiary != null && MainCanvas.isPointerInside(MainCanvas.screenWidth - offsetScale, MainCanvas.screenHeight - activeLayoutCode - keyTable[3], offsetScale, activeLayoutCode + keyTable[8])) {
               maxHeight = keyTable[9];
               // The tertiary region also accepts the chat window's send button, matching how
               // handleInput routes the right slot.
               if((itemId == MainCanvas.activeDialog.tertiary || itemId == ChatWindow.getInstance().sendButton) && MainCanvas.pointerMoved && MainCanvas.pointerDown) {
                  return keyTable[0] != 0;
               }
            }
         } else {
            if(itemId == MainCanvas.currentScreen.downTarget && MainCanvas.isPointerInside(keyTable[4], MainCanvas.screenHeight - activeLayoutCode - keyTable[3], offsetScale, activeLayoutCode + keyTable[8])) {
               maxHeight = keyTable[4];
               if(MainCanvas.pointerMoved && MainCanvas.pointerDown) {
                  return keyTable[0] != 0;
               }
            }

            if(itemId == MainCanvas.currentScreen.rightTarget && MainCanvas.isPointerInside(MainCanvas.screenWidth - offsetScale, MainCanvas.screenHeight - activeLayoutCode - keyTable[3], offsetScale, activeLayoutCode + keyTable[8])) {
               maxHeight = keyTable[9];
               if(MainCanvas.pointerMoved && MainCanvas.pointerDown) {
                  return keyTable[0] != 0;
               }
            }

            // While a text bubble is shown, this region reacts whatever target is asked about.
            if((itemId == MainCanvas.currentScreen.upTarget || TextBubble.current != null) && MainCanvas.isPointerInside(MainCanvas.screenWidth - offsetScale >> keyTable[0], MainCanvas.screenHeight - activeLayoutCode - keyTable[3], offsetScale, activeLayoutCode + keyTable[8])) {
               maxHeight = keyTable[0];
               if(MainCanvas.pointerMoved && MainCanvas.pointerDown) {
                  return keyTable[0] != 0;
               }
            }
         }

         return keyTable[4] != 0;
      }
   }

   public void render(ScaledGraphics g) {
      for(int i = 0; i < 1; i += 115) {
         if(i <= unusedOpaqueValue) {
            ;
         }
      }

      // Subtracting the current offsets returns drawing to screen origin, so the bar lands in the
      // same place whatever translation the screen left behind.
      g.translate(-g.getOffsetX(), -g.getOffsetY());
      g.setClip(keyTable[4], keyTable[4], MainCanvas.screenWidth, MainCanvas.screenHeight + keyTable[0]);
      BoxRenderer.drawDividers(g);
      // Icon sources are tried in order: text bubble, then chat window, then this screen's own
      // targets, which are drawn only when no dialog is open and images are enabled.
      if(TextBubble.current != null) {
         BoxRenderer.drawItemIcons(g, (MenuItem)null, TextBubble.current.sprite, (MenuItem)null);
      } else if(ChatWindow.getInstance().visible) {
         BoxRenderer.drawItemIcons(g, ChatWindow.getInstance().closeButton, ChatWindow.getInstance().ticker, ChatWindow.getInstance().sendButton);
      } else if(MainCanvas.activeDialog == null && !MainCanvas.noImages) {
         BoxRenderer.drawItemIcons(g, this.downTarget, this.upTarget, this.rightTarget);
      }

      if(MainCanvas.currentScreen instanceof World) {
         // The three readout lines share one x and are stacked at the y offsets keyTable[3],
         // keyTable[10] and keyTable[11] from the tile map origin.
         BitmapFont.fontOutline.drawOutlinedText(g, hudLabelPrefixA + TileMap.currentNode, TileMap.offsetX + keyTable[3], TileMap.offsetY + keyTable[3], keyTable[4], BitmapFont.fontShadow);
         BitmapFont.fontOutline.drawOutlinedText(g, hudLabelPrefixB + TileMap.previous, TileMap.offsetX + keyTable[3], TileMap.offsetY + keyTable[10], keyTable[4], BitmapFont.fontShadow);
         BitmapFont.fontOutline.drawOutlinedText(g, hudLabelPrefixC + Unit.getInstance().posX + "/" + Unit.getInstance().posY, TileMap.offsetX + keyTable[3], TileMap.offsetY + keyTable[11], keyTable[4], BitmapFont.fontShadow);
      }

   }

   private static void initStrings() {
      for(int i = 0; i < 1; i += 176) {
         if(i <= unusedOpaqueValue) {
            ;
         }
      }

      hudLabelPrefixA = decodeString(new byte[]{});
      hudLabelPrefixB = decodeString(new byte[]{});
      hudLabelPrefixC = decodeString(new byte[]{});
      keyTableSource = decodeString(new byte[]{});
   }

   static {
      // Order matters: initStrings fills keyTableSource, initKeyTable unpacks it, and only then
      // can the assignments below index keyTable.
      initStrings();
      initKeyTable();
      new Random();
      initialCode = keyTable[4];
      // baseOffset depends on BitmapFont.fontNumeric, so that font must be loadable when this
      // class initializes.
      baseOffset = BitmapFont.fontNumeric.getLineHeight() + keyTable[12];
      offsetScale = keyTable[13] * ScaledGraphics.scale;
      activeLayoutCode = keyTable[14];
      maxHeight = keyTable[5];
   }
    public static int lastModeCode;
    public Scroller scroller;
    public static int rowSpacing;
    public static int pressedIndex;
    public static int animationTick;
    public MenuItem nextTarget;
    public MenuItem returnTarget;
    public void update() { }
    public void setMode(int mode) {
        // lastModeCode is static, so the last mode set on any instance is the one every instance
        // sees.
        lastModeCode = mode;
    }
    /** Shows a text under a title in the message dialog. */
    public void openDialog(String title, String text, boolean editable) {
        // The message screen is shared through MainCanvas, so this replaces whatever it showed;
        // editable becomes the text item's active flag.
        MainCanvas.messageScreen.setup(title, null, 0);
        MainCanvas.messageScreen.textItem.setText(text);
        MainCanvas.messageScreen.textItem.active = editable;
    }
}
