/*
 * Shows a form screen made of a row of TextEditor fields laid out in a framed panel, with a
 * FlingScroller list that tracks which row is selected. The constructor builds the labels, empty
 * initial texts and editors, sizing the panel from MainCanvas dimensions and values in a static
 * constant table decoded when the class loads. update(), handleInput() and onKey() move the
 * selection by keys, pointer or scrolling and route keys to active editors only. paint() draws the
 * background, panel, title, list, labels and editors in that order. accept() with code 1 sends the
 * texts of seven editors through MessageSender, then navigates back.
 */
package app.strings;

public final class MenuScreen3 extends MenuScreen4 implements Consumer {
   private ScreenItem initialState;
   private static String encodedLabel2;
   private int panelX;
   private int itemWidth;
   private static String encodedLabel3;
   public static MenuScreen3 instance;
   private static int[] constants;
   private static String encodedLabel6;
   /**
    * Sized from the constant table, so it relies on the static initializer having filled constants
    * before any instance is created.
    */
   private TextEditor[] items = new TextEditor[constants[0]];
   private int itemX;
   /**
    * Ranges from 0 up to labels.length inclusive; the values past the last editor select no field,
    * which handleInput() guards for before indexing items.
    */
   private int selectedIndex;
   private static String encodedLabel7;
   private int panelWidth;
   private static String encodedLabel9;
   private static String encodedLabel8;
   private static String encodedConstants;
   private int panelY;
   public FlingScroller listView;
   private static String encodedLabel5;
   private static String encodedLabel4;
   private static int guardValue;
   private int panelHeight;
   private String[] descriptions;
   private String[] labels;

   static {
      // initConstants() parses the string set by initEncodedStrings(), so this order is required;
      // the constructor and every instance field sized from constants depend on both.
      initEncodedStrings();
      initConstants();
   }

   public MenuScreen3() {
      // Slots are filled through table indices rather than literals, so the label order is defined
      // entirely by the constant table; the loop below reads labels[idx] for each editor, so the
      // array must be at least as long as items.
      String[] labelArray = new String[constants[1]];
      labelArray[constants[2]] = encodedLabel3;
      labelArray[constants[3]] = encodedLabel4;
      labelArray[constants[4]] = encodedLabel5;
      labelArray[constants[5]] = encodedLabel2;
      labelArray[constants[6]] = encodedLabel6;
      labelArray[constants[7]] = encodedLabel7;
      labelArray[constants[8]] = encodedLabel8;
      labelArray[constants[0]] = encodedLabel9;
      this.labels = labelArray;
      String[] descArray = new String[constants[1]];
      descArray[constants[2]] = "";
      descArray[constants[3]] = "";
      descArray[constants[4]] = "";
      descArray[constants[5]] = "";
      descArray[constants[6]] = "";
      descArray[constants[7]] = "";
      descArray[constants[8]] = "";
      descArray[constants[0]] = "";
      this.descriptions = descArray;
      this.listView = new FlingScroller();
      instance = this;
      // Panel geometry is computed once here from the current screen size; a later change of
      // MainCanvas.halfWidth or screenHeight does not move the panel until a new instance is
      // built.
      this.panelX = MainCanvas.halfWidth - constants[9];
      this.panelY = constants[10];
      this.panelWidth = constants[11];
      this.panelHeight = MainCanvas.screenHeight - constants[12];
      this.itemWidth = this.panelWidth - constants[12];
      // Centres the editors on the screen: with halfWidth 120, itemWidth 200 and a divisor of 2
      // this gives itemX = 120 - 100 = 20.
      this.itemX = MainCanvas.halfWidth - this.itemWidth / constants[4];

      for(int idx = constants[2]; idx < this.items.length; ++idx) {
         this.items[idx] = new TextEditor();
         this.items[idx].title = this.labels[idx];
         this.items[idx].x = this.itemX;
         // Rows are spaced by one table value per index, the same formula paint() uses for the
         // labels, so each label lines up with its editor.
         this.items[idx].top = (idx + constants[3]) * constants[13];
         this.items[idx].width = this.itemWidth;
         this.items[idx].height = MenuScreen4.lineHeight + constants[4];
         this.items[idx].active = constants[2] != 0;
         this.items[idx].setInputMode(constants[5]);
         this.items[idx].setText(this.descriptions[idx]);
         // the first field starts out focused
         if (idx == 0) {
            this.items[idx].active = constants[3] != 0;
         }
      }

      // Registers this screen as the Consumer for the form item, which is how accept() receives
      // its codes.
      this.initialState = new ScreenItem(StringTable.formTitle, this, constants[3], (Object)null);
   }

   private static void initEncodedStrings() {
      if (guardValue != guardValue) {
      }

      encodedLabel3 = decodeString(new byte[]{});
      encodedLabel4 = decodeString(new byte[]{});
      encodedLabel5 = decodeString(new byte[]{});
      encodedLabel2 = decodeString(new byte[]{});
      encodedLabel6 = decodeString(new byte[]{});
      encodedLabel7 = decodeString(new byte[]{});
      encodedLabel8 = decodeString(new byte[]{} );
      byte[] data = new byte[]{74, -34, 64, 1, 35, -119, -9, -90, -67, -105, 116, -75, 52, 29, -108, 21, 41, -75, -105, 11, -50, 96, -127, -10, -115, -89, 86, -48, 121, -103, -89, -52, -77, -29, -95, 59, 30, -112, 92, 0, -35, -9, -44, 21, -92, -7, 35, 101, 44, 124, -11, -114, -93, -47, -123, -40};
      encodedLabel9 = decodeString(data);
      encodedConstants = decodeString(new byte[]{});
   }

   @Override
   public final void update() {
      if (guardValue != guardValue) {
      }

      super.update();
      // Advances the shared background scroll offset each frame and wraps it back to a fixed start
      // once it passes a multiple of the screen width.
      if ((Assets.backgroundOffset += constants[3]) > MainCanvas.screenWidth * constants[5] + constants[9]) {
         Assets.backgroundOffset = constants[9];
      }

      for(int idx = constants[2]; idx < this.items.length; ++idx) {
         this.items[idx].tick();
      }

      ScrollFrame scrollFrame = new ScrollFrame();
      // Selection follows the scroller only while it is touched or still moving; the cast to byte
      // wraps large indices, so 130 would become -126.
      if ((scrollFrame = this.listView.step()).touching || scrollFrame.moving) {
         this.selectedIndex = (byte)scrollFrame.index;
      }

      this.listView.animate();
      // When the scroller settles on this particular index every editor is deactivated, so no
      // field receives keys.
      if (this.selectedIndex == constants[14]) {
         for(int idx = constants[2]; idx < this.items.length; ++idx) {
            this.items[idx].active = constants[2] != 0;
         }
      }

   }

   @Override
   public final void onKey(int key) {
      if (guardValue != guardValue) {
      }

      super.onKey(key);

      for(int idx = constants[2]; idx < this.items.length; ++idx) {
         // Only active editors receive the key, so with every editor inactive onKey() only passes
         // the key to the superclass.
         if (this.items[idx].active) {
            this.items[idx].handleKey(key);
         }
      }

   }

   // Decodes an obfuscated string; the last two bytes hold a checksum of the decoded text.
   private static String decodeString(byte[] encoded) {
      if (guardValue != guardValue) {
      }

      int length = encoded.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = {};

      for(int idx = 0; idx < length; ++idx) {
         decoded[idx] = (byte)((encoded[idx] & 255 ^ idx * 13 & 255 ^ key[idx * 7 + 3 & 15] & 255) - (key[idx & 15] & 255) & 255);
      }

      int checksum = 0;

      for(int pos = 0; pos < length; ++pos) {
         checksum = checksum * 31 + (decoded[pos] & 255) & '\uffff';
      }

      // A checksum mismatch and a failed UTF-8 conversion both yield "", so a caller cannot tell
      // the two failures apart.
      if (checksum != ((encoded[length] & 255) << 8 | encoded[length + 1] & 255)) {
         return "";
      } else {
         try {
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception ex) {
            return "";
         }
      }
   }

   // Unpacks the constant table: every four chars form one big-endian int.
   private static void initConstants() {
      if (guardValue != guardValue) {
      }

      String text = encodedConstants;
      int count = text.length() / 4;
      constants = new int[count];

      for(int idx = 0; idx < count; ++idx) {
         // Each int is built from four chars in big-endian order; leftover chars beyond a multiple
         // of four are ignored.
         constants[idx] = text.charAt(idx * 4) << 24 | text.charAt(idx * 4 + 1) << 16 | text.charAt(idx * 4 + 2) << 8 | text.charAt(idx * 4 + 3);
      }

   }

   @Override
   public final void paint(ScaledGraphics graphics) {
      if (guardValue != guardValue) {
      }

      graphics.setColor(constants[2]);
      graphics.fillRect(constants[2], constants[2], MainCanvas.screenWidth, MainCanvas.screenHeight);
      MainCanvas.paintBackground(graphics);
      BorderRenderer.drawFramedPanel(this.panelX, this.panelY, this.panelWidth, this.panelHeight, graphics);
      BitmapFont.fontFixed.drawText(graphics, StringTable.formTitle, MainCanvas.halfWidth, this.panelY + constants[10], constants[4]);
      // The list is reconfigured on every paint with the current panel size and label count before
      // drawing, so its geometry never lags behind the layout.
      this.listView.configure(this.labels.length, constants[13], this.panelX, this.panelY + constants[15], this.panelWidth, this.panelHeight - constants[15], constants[3] != 0, constants[2]);
      this.listView.drawInRect(graphics, this.panelX, this.panelY + constants[15], this.panelWidth, this.panelHeight - constants[15]);

      for(int idx = constants[2]; idx < this.labels.length; ++idx) {
         // Every label but the last is drawn in the jumbo font; the last uses the large font, at
         // the same row spacing.
         if (idx != this.labels.length - constants[3]) {
            BitmapFont.fontJumbo.drawText(graphics, this.labels[idx], MainCanvas.halfWidth, (idx + constants[3]) * constants[13] - constants[16], constants[4]);
         } else {
            BitmapFont.fontLarge.drawText(graphics, this.labels[idx], MainCanvas.halfWidth, (idx + constants[3]) * constants[13] - constants[16], constants[4]);
         }
      }

      for(int idx = constants[2]; idx < this.items.length; ++idx) {
         this.items[idx].paint(graphics);
      }

      super.paint(graphics);
   }

   @Override
   public final void handleInput() {
      if (guardValue != guardValue) {
      }

      // Two held keys step the selection backwards or forwards with wrap-around: moving back from
      // 0 goes to labels.length, and moving forward past labels.length returns to the first index.
      if (MainCanvas.keyHeld[constants[4]]) {
         --this.selectedIndex;
         if (this.selectedIndex < 0) {
            this.selectedIndex = this.labels.length;
         }

         this.listView.centerOn(this.selectedIndex * this.listView.itemSize);
      } else if (MainCanvas.keyHeld[constants[1]]) {
         ++this.selectedIndex;
         if (this.selectedIndex > this.labels.length) {
            this.selectedIndex = constants[2];
         }

         this.listView.centerOn(this.selectedIndex * this.listView.itemSize);
      }

      if (MainCanvas.keyHeld[constants[4]] || MainCanvas.keyHeld[constants[1]]) {
         MainCanvas.clearKeyStates();

         for(int idx = constants[2]; idx < this.items.length; ++idx) {
            this.items[idx].active = constants[2] != 0;
         }

         // selectedIndex may be labels.length or any index past the last editor, so this check
         // prevents indexing past the end of items.
         if (this.selectedIndex < this.items.length) {
            this.items[this.selectedIndex].active = constants[3] != 0;
         }

         this.listView.centerOn(this.selectedIndex * this.listView.itemSize);
      }

      // A held pointer inside the panel picks the editor whose rectangle contains it; only
      // selectedIndex changes here and the editors' active flags are left as they are.
      if (MainCanvas.isPointerInRectBoth(this.panelX, this.panelY, this.panelWidth, this.panelHeight) && MainCanvas.pointerHeld) {
         for(int idx = constants[2]; idx < this.items.length; ++idx) {
            if (MainCanvas.isPointerInRectBoth(this.items[idx].x, this.items[idx].top, this.items[idx].width, this.items[idx].height)) {
               this.selectedIndex = idx;
            }
         }
      }

      super.handleInput();
      // Key states are cleared after the superclass has handled input, so one press is not handled
      // again on the next frame.
      MainCanvas.clearKeyStates();
   }

   @Override
   public final void enter() {
      if (guardValue != guardValue) {
      }

      super.enter();
      // Resets the scroller each time the screen is entered, so it does not keep the scroll
      // position from a previous visit.
      this.listView.reset();
   }

   @Override
   public final void accept(int code, Object arg) {
      if (guardValue != guardValue) {
      }

      switch(code) {
      case 1:
         // The seven texts are read through table indices, so items must hold at least as many
         // editors as the largest of those indices plus one; any other code does nothing.
         MessageSender.getInstance().sendSevenStrings(this.items[constants[2]].getText(), this.items[constants[3]].getText(), this.items[constants[4]].getText(), this.items[constants[5]].getText(), this.items[constants[6]].getText(), this.items[constants[7]].getText(), this.items[constants[8]].getText());
         // Sets the key lock from a table value before leaving, then the navigator returns to the
         // previous screen.
         MainCanvas.keyLocked = constants[2] != 0;
         Assets.getNavigator().back();
      default:
      }
   }

    // ---- members its callers use ----
    /** Leaves the form: back to the main menu. */
    public void back() {
        // Delegates entirely to MainCanvas; the selection state and editor texts of this screen
        // are not touched.
        MainCanvas.showMainMenu();
    }
}
