/*
 * Base screen that turns the three soft keys and pointer taps into button actions, paints the
 * soft-key bar and, on World screens, three status lines. The static initializer decodes the label
 * strings and an int table, and every numeric choice in the class reads that table, so decoding
 * must finish before any method runs. show() makes an instance GameCanvas.currentScreen. Each
 * frame, tick() calls handleInput(), which checks a latched key or isPointerOver() for each slot
 * and then fires this screen's button, or ChatPanel's OK or cancel button while that panel is
 * active.
 */
package game6;

import java.util.Random;

public class MenuScreen {
   /**
    * Buttons fired by handleInput for the three slots; any may be null, and then a press is still
    * consumed but triggers nothing.
    */
   public Button softKeyMiddle;
   public Button softKeyLeft;
   public Button softKeyRight;
   /**
    * Slot index under the pointer: isPointerOver sets it on hover, and handleInput resets it to
    * constants[5] once a press is handled.
    */
   public static int selection;
   /**
    * Unpacked by initConstants from constantsSource; every index used in this class must stay
    * below its length.
    */
   private static int[] constants;
   public static int contentWidth;
   /**
    * Width of each bottom-bar hit region, already multiplied by the display scale.
    */
   public static int itemWidth;
   /**
    * Height of the hit regions above the bottom edge; updateLayout switches it by pointer support.
    */
   public static int itemOffsetY;
   public static int baseX;
   /**
    * Prefixes drawn before the three World status values in paint.
    */
   private static String labelFirst;
   private static String labelSecond;
   private static String labelThird;
   private static String constantsSource;

   // Decrypts a string; the last two bytes of the input hold a checksum of the plain text.
   private static String decodeString(byte[] data) {
      // Each output byte XORs the input with index*13 and the key byte at (index*7+3) mod 16, then
      // subtracts the key byte at index mod 16, all masked to 8 bits.
      int length = data.length - 2;
      byte[] decoded = new byte[length];
      // decryption key (placeholder)
      byte[] key = {};

      for(int index = 0; index < length; ++index) {
         decoded[index] = (byte)((data[index] & 0xff ^ index * 13 & 0xff ^ key[index * 7 + 3 & 0xf] & 0xff) - (key[index & 0xf] & 0xff) & 0xff);
      }

      int checksum = 0;

      for(int index = 0; index < length; ++index) {
         // A 16-bit rolling hash: multiply by 31, add the next byte, keep the low 16 bits; for
         // example, bytes 1 and 2 give 1*31+2 = 33.
         checksum = checksum * 31 + (decoded[index] & 0xff) & 0xffff;
      }

      // The stored checksum is big-endian in the last two bytes; a mismatch yields an empty string
      // rather than an exception.
      if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception e) {
            return "";
         }
      }
   }

   /**
    * Reached from keyPressed; it is empty here, so keys act only through the latched flags that
    * handleInput reads.
    */
   public void onKeyEvent(int keyCode) {
   }

   /**
    * The three slot checks are independent, so one frame can fire several buttons. Each check
    * rewrites its key latch and pointerDown from constants[4] and resets selection before the
    * action runs, because that action may switch screens.
    */
   public void handleInput() {
      // The hit test uses the current screen's button, but the action fires this instance's
      // button.
      if (GameCanvas.keyLatched[constants[3]] || isPointerOver(GameCanvas.currentScreen.softKeyLeft)) {
         GameCanvas.keyLatched[constants[3]] = constants[4] != 0;
         selection = constants[5];
         GameCanvas.pointerDown = constants[4] != 0;
         if (softKeyLeft != null) {
            softKeyLeft.fireAction();
         }
      }

      if (GameCanvas.keyLatched[constants[6]] || isPointerOver(GameCanvas.currentScreen.softKeyMiddle)) {
         GameCanvas.keyLatched[constants[6]] = constants[4] != 0;
         selection = constants[5];
         GameCanvas.pointerDown = constants[4] != 0;
         // While the chat panel is active, the middle and right slots fire its OK and cancel
         // buttons instead; the left slot is unaffected.
         if (ChatPanel.getInstance().active) {
            if (ChatPanel.getInstance().okButton != null) {
               ChatPanel.getInstance().okButton.fireAction();
            }
         } else if (softKeyMiddle != null) {
            softKeyMiddle.fireAction();
         }
      }

      if (GameCanvas.keyLatched[constants[7]] || isPointerOver(GameCanvas.currentScreen.softKeyRight)) {
         GameCanvas.keyLatched[constants[7]] = constants[4] != 0;
         selection = constants[5];
         GameCanvas.pointerDown = constants[4] != 0;
         if (ChatPanel.getInstance().active) {
            if (ChatPanel.getInstance().cancelButton != null) {
               ChatPanel.getInstance().cancelButton.fireAction();
            }
         } else if (softKeyRight != null) {
            softKeyRight.fireAction();
         }
      }

   }

   // Unpacks the constant table: every four chars of the source form one int.
   private static void initConstants() {
      String source = constantsSource;
      // The length is floored, so trailing chars that do not fill a group of four are dropped; for
      // example, chars 0,0,1,2 give 1<<8|2 = 258.
      constants = new int[source.length() / 4];

      for(int index = 0; index < constants.length; ++index) {
         constants[index] = source.charAt(index * 4) << 24 | source.charAt(index * 4 + 1) << 16 | source.charAt(index * 4 + 2) << 8 | source.charAt(index * 4 + 3);
      }

   }

   public void paint(ScaledGraphics g) {
      // Undoes any translation so the bar is drawn in screen coordinates.
      g.translate(-g.getOriginX(), -g.getOriginY());
      g.setClip(constants[4], constants[4], GameCanvas.screenWidth, GameCanvas.screenHeight + constants[0]);
      MenuChrome.drawDividers(g);
      // Priority: speech bubble, then chat panel, then this screen's keys only when no dialog is
      // open and the dialog box is not reduced; otherwise no indicators are drawn.
      if (SpeechBubble.current != null) {
         MenuChrome.drawItemIndicators(g, null, SpeechBubble.current.cursor, null);
      } else if (ChatPanel.getInstance().active) {
         MenuChrome.drawItemIndicators(g, ChatPanel.getInstance().okButton, ChatPanel.getInstance().overlay, ChatPanel.getInstance().cancelButton);
      } else if (GameCanvas.activeDialog == null && !GameCanvas.dialogBox.reducedMode) {
         MenuChrome.drawItemIndicators(g, softKeyMiddle, softKeyLeft, softKeyRight);
      }

      // Each status line is a decoded label plus a TileMap or Unit value, placed from gridRows and
      // bannerHeight.
      if (GameCanvas.currentScreen instanceof World) {
         BitmapFont.fontJ.drawOutlinedText(g, labelFirst + TileMap.currentCell, constants[3] + TileMap.gridRows, constants[3] + TileMap.bannerHeight, constants[4], BitmapFont.fontK);
         BitmapFont.fontJ.drawOutlinedText(g, labelSecond + TileMap.alphaLevel, constants[3] + TileMap.gridRows, TileMap.bannerHeight + constants[10], constants[4], BitmapFont.fontK);
         BitmapFont.fontJ.drawOutlinedText(g, labelThird + Unit.instance().posX + "/" + Unit.instance().posY, constants[3] + TileMap.gridRows, TileMap.bannerHeight + constants[11], constants[4], BitmapFont.fontK);
      }

   }

   public void show() {
      // Pending keys are cleared so input from the previous screen does not reach this one; the
      // old screen is hidden before it is replaced.
      GameCanvas.clearKeys();
      GameCanvas.clearKeyPressed();
      if (GameCanvas.currentScreen != null) {
         GameCanvas.currentScreen.hide();
      }

      GameCanvas.currentScreen = this;
      GameCanvas2.instance.setFullScreenMode(constants[0] != 0);
   }

   /**
    * Called from loadResources; pointer and key devices get different hit-region heights.
    */
   public static void updateLayout() {
      if (GameCanvas.pointerEnabled) {
         itemOffsetY = constants[1];
      } else {
         itemOffsetY = constants[2];
      }

   }

   public void hide() {
   }

   /**
    * A null button yields the table flag constants[4]. A button with a zero coordinate is tested
    * against the bottom-bar regions, which are at the left edge, the right edge and a centre
    * position. Hovering a region sets selection, and the press result constants[0]!=0 needs both
    * dragged and pointerDown. A button with nonzero coordinates tests itself.
    */
   public static boolean isPointerOver(Button button) {
      if (button == null) {
         return constants[4] != 0;
      } else if (button.posX == 0 || button.posY == 0) {
         // Without a dialog, the left edge matches this screen's middle key, the right edge its
         // right key and the centre its left key; the centre also matches any button while a
         // speech bubble shows.
         if (GameCanvas.activeDialog == null) {
            if (button == GameCanvas.currentScreen.softKeyMiddle && GameCanvas.pointerInScreen(constants[4], GameCanvas.screenHeight - itemOffsetY - constants[3], itemWidth, itemOffsetY + constants[8])) {
               selection = constants[4];
               if (GameCanvas.dragged && GameCanvas.pointerDown) {
                  return constants[0] != 0;
               }
            }

            if (button == GameCanvas.currentScreen.softKeyRight && GameCanvas.pointerInScreen(GameCanvas.screenWidth - itemWidth, GameCanvas.screenHeight - itemOffsetY - constants[3], itemWidth, itemOffsetY + constants[8])) {
               selection = constants[9];
               if (GameCanvas.dragged && GameCanvas.pointerDown) {
                  return constants[0] != 0;
               }
            }

            if ((button == GameCanvas.currentScreen.softKeyLeft || SpeechBubble.current != null) && GameCanvas.pointerInScreen(GameCanvas.screenWidth - itemWidth >> constants[0], GameCanvas.screenHeight - itemOffsetY - constants[3], itemWidth, itemOffsetY + constants[8])) {
               selection = constants[0];
               if (GameCanvas.dragged && GameCanvas.pointerDown) {
                  return constants[0] != 0;
               }
            }
         } else {
            if (GameCanvas.activeDialog.okButton != null && GameCanvas.pointerInScreen(GameCanvas.screenWidth - itemWidth >> constants[0], GameCanvas.screenHeight - itemOffsetY - constants[3], itemWidth, itemOffsetY + constants[8])) {
               selection = constants[0];
               if (button == GameCanvas.activeDialog.okButton && GameCanvas.dragged && GameCanvas.pointerDown) {
                  return constants[0] != 0;
               }
            }

            // With a dialog open, the active dialog must be a SoftKeyDialog for these casts. Its
            // secondSlot uses the left edge and its thirdSlot, or the chat cancel button, uses the
            // right edge.
            if (((SoftKeyDialog)GameCanvas.activeDialog).secondSlot != null && GameCanvas.pointerInScreen(constants[4], GameCanvas.screenHeight - itemOffsetY - constants[3], itemWidth, itemOffsetY + constants[8])) {
               selection = constants[4];
               if (button == ((SoftKeyDialog)GameCanvas.activeDialog).secondSlot && GameCanvas.dragged && GameCanvas.pointerDown) {
                  return constants[0] != 0;
               }
            }

            if (((SoftKeyDialog)GameCanvas.activeDialog).thirdSlot != null && GameCanvas.pointerInScreen(GameCanvas.screenWidth - itemWidth, GameCanvas.screenHeight - itemOffsetY - constants[3], itemWidth, itemOffsetY + constants[8])) {
               selection = constants[9];
               if ((button == ((SoftKeyDialog)GameCanvas.activeDialog).thirdSlot || button == ChatPanel.getInstance().cancelButton) && GameCanvas.dragged && GameCanvas.pointerDown) {
                  return constants[0] != 0;
               }
            }
         }

         return constants[4] != 0;
      } else {
         return button.hitTest();
      }
   }

   public void onShow() {
   }


   static {
      // Order matters: initConstants reads constantsSource, and the fields below index the table.
      initStrings();
      initConstants();
      new Random();
      baseX = constants[4];
      contentWidth = BitmapFont.fontO.getLineHeight() + constants[12];
      // Scaling by ScaledGraphics.scale keeps the hit regions in step with the drawn size.
      itemWidth = constants[13] * ScaledGraphics.scale;
      itemOffsetY = constants[14];
      selection = constants[5];
   }

   private static void initStrings() {
      // Each call returns an empty string if its checksum fails, so a label can be blank.
      labelFirst = decodeString(new byte[]{});
      labelSecond = decodeString(new byte[]{});
      labelThird = decodeString(new byte[]{});
      constantsSource = decodeString(new byte[]{});
   }

    public static int animFrame;
    public Button mainSoftKey;
    public static int pressedIndex;
    public static int rowHeight;
    // The canvas hands each key press to the current screen.
    public void keyPressed(int keyCode) {
        onKeyEvent(keyCode);
    }
    /** At start: the screens' layout for the canvas size. */
    public static void loadResources() {
        updateLayout();
    }
    public void setup() {
    }
    // Does nothing: the menu shows no dialog of its own.
    public void showDialog(String p0, String p1, boolean p2) {
    }
    // Per frame, after update: the screen reads its input.
    public void tick() {
        handleInput();
    }
    // Per frame while the game is not paused: the screen's own step (onShow).
    public void update() {
        onShow();
    }
}
