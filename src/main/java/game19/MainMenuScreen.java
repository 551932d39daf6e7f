/*
 * Runs a menu screen with four TextInputField fields, two of them drawn in every mode and two more
 * only while twoPlayer is set, plus MenuButton softkeys and a rotating hint text. The static
 * initializer unpacks the strings and then the int table numbers before any instance exists, and
 * every layout value, mode flag and button action id below is read from that table. The
 * constructor lays out the fields and softkeys. activate or resetState reloads the stage and
 * resets the left softkey. onShow advances the animation and softkey choice, handleInput moves
 * focus, and paint draws either the fields or the hint lines. accept dispatches button actions to
 * validation dialogs, RMS storage and PacketSender sends.
 */
package game19;

import javax.microedition.lcdui.Image;

public final class MainMenuScreen extends MenuScreen3 implements Listener {
   private static int guard;
   /**
    * Index of the focused field, stepped by handleInput between 0 and numbers[21] with
    * wrap-around. It also picks the top softkey in onShow.
    */
   private int direction;
   private TextInputField newGameItem;
   private TextInputField continueItem;
   private TextInputField optionsItem;
   private TextInputField exitItem;
   private int frameIndex;
   private MenuButton helpMenu;
   private MenuButton pauseMenu;
   private MenuButton mainMenu;
   public static boolean enabled;
   private int startX;
   private int itemY;
   /**
    * Toggled by action 2001 and by the touch area below the fields. onShow uses it to choose
    * between helpAltLabel and helpLabel for the help softkey.
    */
   private boolean wrapLeft;
   private int speed;
   /**
    * While this stays at or above zero, onShow keeps moving startY. Once it goes negative the
    * bounce stops for good.
    */
   private int bounceHeight;
   private int bounceStep;
   private int startY;
   private String playerName;
   private MenuButton menuList;
   /**
    * When set, optionsItem and exitItem are ticked, painted, focusable and checked by touch.
    * Actions 1002 and 10021 switch it on and off.
    */
   private boolean twoPlayer;
   public static Image icon;
   public static String title;
   /**
    * currentY eases toward targetY in onShow. targetY is fixed in the constructor from the screen
    * height.
    */
   private int targetY;
   private int currentY;
   /**
    * Set by each constructor call, so getInstance returns the most recently built screen.
    */
   private static MainMenuScreen instance;
   /**
    * Wrapped lines of the current hint, rebuilt in onShow. paint draws them only while a panel is
    * active.
    */
   private String[] hints;
   /**
    * Constant table filled by initNumbers. It must be populated before any constructor or method
    * runs, which the static block guarantees.
    */
   private static int[] numbers;
   private static String titleText;
   private static String numberData;
   private static String exitHint;
   private static String noLabel;
   private static String guestPrefix;
   private static String registerMessage;
   private static String keyRecord;
   private static String flagKey;
   private static String yesLabel;
   private static String modeLabel;
   private static String exitLabel;
   private static String exitMessage;
   private static String soundKey;
   private static String helpUrl;
   private static String storeUrl;

   static {
      // initStrings must run first, because initNumbers parses numberData, which initStrings sets.
      initStrings();
      initNumbers();
      title = titleText;
   }

   public MainMenuScreen() {
      // Each boolean here is set from whether its table entry is nonzero. twoPlayer is assigned
      // again below, so the last assignment is the one that holds.
      this.wrapLeft = numbers[1] != 0;
      this.twoPlayer = numbers[1] != 0;
      this.frameIndex = numbers[6];
      this.speed = numbers[2];
      this.bounceHeight = numbers[1];
      this.startY = numbers[7];
      this.bounceStep = numbers[4];
      this.playerName = "";
      instance = this;
      this.twoPlayer = numbers[1] != 0;
      // currentTimeMillis % 9 gives a stage type from 0 to 8, for example 1000 ms gives 1. Two
      // values equal to numbers[8] or numbers[9] are swapped for numbers[10], so those types are
      // never picked here.
      TileMap.typeCode = (byte)((int)(System.currentTimeMillis() % 9L));
      if (TileMap.typeCode == numbers[8] || TileMap.typeCode == numbers[9]) {
         TileMap.typeCode = (byte)numbers[10];
      }

      World.setEnabled(numbers[4] != 0);
      World.timer = numbers[11];
      // Taller screens use a smaller offset (numbers[13]) than short ones (numbers[14]) when
      // placing targetY relative to mid-screen.
      if (MainCanvas.screenHeight > numbers[12]) {
         this.targetY = MainCanvas.halfScreenHeight - numbers[13];
      } else {
         this.targetY = MainCanvas.halfScreenHeight - numbers[14];
      }

      this.currentY = numbers[0];
      // Field width follows the screen width less a margin. It is then clamped below by
      // numbers[16] and above by numbers[17]; the upper clamp runs second, so it wins if the two
      // bounds ever cross.
      this.startX = MainCanvas.screenWidth - numbers[15];
      if (this.startX < numbers[16]) {
         this.startX = numbers[16];
      }

      if (this.startX > numbers[17]) {
         this.startX = numbers[17];
      }

      this.itemY = MainCanvas.halfScreenHeight - MenuScreen3.baseX - numbers[8];
      // On short screens the computed vertical start is replaced by a fixed value.
      if (MainCanvas.screenHeight <= numbers[18]) {
         this.itemY = numbers[19];
      }

      this.newGameItem = new TextInputField();
      this.newGameItem.title = EncodedStrings.player1Prompt;
      this.newGameItem.x = MainCanvas.halfScreenWidth - numbers[19] - numbers[20];
      this.newGameItem.y = this.itemY;
      this.newGameItem.width = this.startX;
      this.newGameItem.height = MenuScreen3.baseX + numbers[2];
      this.newGameItem.active = numbers[4] != 0;
      this.newGameItem.setInputMode(numbers[21]);
      // These statics are shared by every TextInputField, so setting them once here serves all
      // four fields.
      TextInputField.midlet = GameMidlet.instance;
      TextInputField.canvas = GameCanvas.instance;
      this.continueItem = new TextInputField();
      this.continueItem.title = EncodedStrings.player2Prompt;
      this.continueItem.x = MainCanvas.halfScreenWidth - numbers[19] - numbers[20];
      // The chained assignment first advances itemY by numbers[22] and then uses the new value.
      // Each field therefore sits one step below the previous one, and itemY ends at the last
      // field's y.
      this.continueItem.y = this.itemY += numbers[22];
      this.continueItem.width = this.startX;
      this.continueItem.height = MenuScreen3.baseX + numbers[2];
      this.continueItem.active = numbers[1] != 0;
      this.continueItem.setInputMode(numbers[2]);
      this.optionsItem = new TextInputField();
      this.optionsItem.title = EncodedStrings.extraPrompt;
      this.optionsItem.x = MainCanvas.halfScreenWidth - numbers[19] - numbers[20];
      this.optionsItem.y = this.itemY += numbers[22];
      this.optionsItem.width = this.startX;
      this.optionsItem.height = MenuScreen3.baseX + numbers[2];
      this.optionsItem.active = numbers[1] != 0;
      this.optionsItem.setInputMode(numbers[2]);
      this.exitItem = new TextInputField();
      this.exitItem.title = exitLabel;
      this.exitItem.x = MainCanvas.halfScreenWidth - numbers[19] - numbers[20];
      this.exitItem.y = this.itemY += numbers[22];
      this.exitItem.width = this.startX;
      this.exitItem.height = MenuScreen3.baseX + numbers[2];
      this.exitItem.active = numbers[1] != 0;
      this.exitItem.setInputMode(numbers[21]);
      this.wrapLeft = numbers[4] != 0;
      // A stored name with the guest prefix leaves both fields blank. Any other name pre-fills the
      // name and the secret. With no stored name the fields keep their defaults.
      if (MainMenu.userName != null) {
         if (MainMenu.userName.startsWith(guestPrefix)) {
            this.newGameItem.setText("");
            this.continueItem.setText("");
         } else {
            this.newGameItem.setText(MainMenu.userName);
            this.continueItem.setText(MainMenu.userSecret);
         }
      }

      this.direction = numbers[1];
      this.mainMenu = new MenuButton(EncodedStrings.startLabel, this, numbers[23], (Image)null);
      this.helpMenu = new MenuButton(EncodedStrings.helpLabel, this, numbers[24], (Image)null);
      this.pauseMenu = new MenuButton(EncodedStrings.instructionsLabel, this, numbers[25], (Image)null);
      new MenuButton(EncodedStrings.quitLabel, this, numbers[26], (Image)null);
      // The left softkey depends on the mode: quitLabel with action numbers[3], or backLabel with
      // action numbers[5]. menuList keeps it so action 10021 can restore it.
      if (!this.twoPlayer) {
         this.leftItem = this.menuList = new MenuButton(EncodedStrings.quitLabel, this, numbers[3], (Image)null);
      } else {
         this.leftItem = this.menuList = new MenuButton(EncodedStrings.backLabel, this, numbers[5], (Image)null);
      }

      // Wide touch screens get no top softkey and the start button on the right. Otherwise start
      // is on top and the right softkey is the first field's input helper.
      if (MainCanvas.hasPointerEvents && MainCanvas.screenWidth >= numbers[27]) {
         this.topItem = null;
         this.rightItem = this.mainMenu;
      } else {
         this.topItem = this.mainMenu;
         this.rightItem = this.newGameItem.inputHelper;
      }

   }

   private static void initStrings() {
      if (guard != guard) {
      }

      keyRecord = decodeString(new byte[0]);
      modeLabel = decodeString(new byte[0]);
      exitLabel = decodeString(new byte[0]);
      guestPrefix = decodeString(new byte[0]);
      soundKey = decodeString(new byte[0]);
      exitHint = decodeString(new byte[0]);
      storeUrl = decodeString(new byte[0]);
      // Each string comes from decodeString, which returns "" when its checksum test fails. Later
      // code compares field texts against "", not these labels.
      flagKey = decodeString(new byte[]{51, -87, 31, -35, 118, 9, 78, 9, -73, 32, 0, -12});
      yesLabel = decodeString(new byte[0]);
      noLabel = decodeString(new byte[0]);
      registerMessage = decodeString(new byte[]{-51, 59, 92, 119, 114, 72, 67, 9, -22, -19, 98, -39, -7, -47, -20, -84, -96, 120, 22, 11, 67, 89, 21, 125, 33, 0, 50, 108, -22, -39, 67, 45, 79, 124, -43, 87, -35, 113, -24, -88, 20, 61, -34, -54, 106, 50, -101, -101, 74, 75, -45, -73, 48, -12, -75, -63, 92, 94, -110, -52, -110, 111, -26, 58, 118, -29, 11, 16, 48, -120, -68, 82, 38, 30, 21, -103, -65, 10, -59, -127, 20, 104, 34, -89, 78, -39, 85, 97, -93, 110, 25, -70, -41, 25, 10, 18, 76, 50, -115, 11, -128, 99, 38, 106, 32, 10, 2, 95, -42, -59, 15, 25, 28, 98, -127, -38, 112, -77, -10, -62, -106, -74, -2, -66, -108});
      helpUrl = decodeString(new byte[]{55, -84, 26, 38, -66, 63, -113, 21, 76, 107, 85, 110, -7, -45, 108, 119, -6, 112, -25, -11, 92, 110, 0, 127, 33, 46, -125, -71, 72, 2, 73, 86, -120, 48, 112, -58, -120, 88, 63, -73, -47, 79, 38, -62, 65, 54, -103, -42, -103, -52, -121, 99, -26, -11, -93, -122, 12, -67, 18, 4, 116, -50, 106});
      exitMessage = decodeString(new byte[0]);
      titleText = decodeString(new byte[0]);
      numberData = decodeString(new byte[]{74, -39, 75, 85, 5, -81, -29, -17, 32, -67, -61, -7, 107, 105, -49, -28, 95, -56, 127, -119, 107, 56, -114, 1, 127, -115, 19, -37, 52, 100, -66, -9, -18, 125, -25, -71, -31, 11, -65, 20, -127, -32, -92, 36, -93, -119, 47, 74, -8, 104, 22, 38, 90, -104, 46, -31, -100, 45, -77, -119, 103, -39, 95, 26, 10, -64, -58, -42, -128, -40, 30, -79, -32, -66, -125, -71, 43, 79, -113, 42, -97, -54, 63, -122, -80, 120, 12, -20, 48, 77, -45, -105, 59, 121, -65, -6, 123, -8, 102, -74, -97, 8, -66, 17, 13, -99, 35, 25, 84, 73, -17, -125, -6, 56, 86, 102, 25, 27, -99, 33, 80, 20, -80, -25, -69, -103, 6, 23, -101, -104, 6, 23, 0, -24, 94, -15, -120, 61, 67, 121, 62, -23, 79, 106, 26, -92, -10, -58, 112, -59, 14, -127, -16, -4, -109, -87, 27, -5, 5, 58, -81, 56, 100, 108, -96, 72, -2, 59, -64, 93, -29, -32, 75, 9, -81, 20, 127, -24, -106, -77, -48, 24, -82, 123, 16, -83, 51, 49, 123, 89, 38, -79, 79, -40, 47, 47, 0, 40, -57, 123, 96, -3, 0, 68, -7, -87, 15, -89, -38, 123, 54, 6, 61, 58, -122, -63, -80, 56, -111, 46, -37, -7, -58, -119, -17, 120, -124, -8, -106, -120, 62, -128, 78, 125, -93, -103, -8, 11, 12, 10, -65, 118, -99, -26, -112, 46, 66, -95, -48, -113, 49, -126, 59, 4, -119, -105, 104, 24, -117, -124, 5, -58, 123, 96});
   }

   // Unpacks the constant table, four chars per int.
   private static void initNumbers() {
      if (guard != guard) {
      }

      String numStr = numberData;
      // Integer division drops any trailing partial group. For example, a length of 10 gives 2
      // entries and the last 2 chars are ignored.
      int count = numStr.length() / 4;
      numbers = new int[count];

      for(int i = 0; i < count; ++i) {
         // Big-endian packing: the first char becomes the top byte. For example, chars 0,0,1,2
         // give 0x00000102 = 258. The chars are not masked to 8 bits, so a char above 0xFF
         // overlaps its neighbour's bits.
         numbers[i] = numStr.charAt(i * 4) << 24 | numStr.charAt(i * 4 + 1) << 16 | numStr.charAt(i * 4 + 2) << 8 | numStr.charAt(i * 4 + 3);
      }

   }

   @Override
   public final void activate() {
      if (guard != guard) {
      }

      // Seeds the keyRecord store with MainMenu.randomDigits() only when no record exists yet, so
      // an existing value is kept across visits.
      if (RMS.load(keyRecord) == null) {
         RMS.save(keyRecord, MainMenu.randomDigits());
      }

      this.currentY = numbers[0];
      this.twoPlayer = numbers[1] != 0;
      World.viewHeight = MainCanvas.screenHeight;
      // When stageId equals numbers[2], the stage numbers[1] is loaded. Otherwise the
      // constructor's time-based typeCode is used. super.activate() runs only after the stage is
      // loaded.
      if (MainCanvas.stageId == numbers[2]) {
         MainCanvas.loadStage(numbers[1]);
      } else {
         MainCanvas.loadStage(TileMap.typeCode);
      }

      super.activate();
      if (World.pendingDialog != null) {
         World.pendingDialog = null;
      }

      // A list menu is rebuilt only if one already exists. A null listMenu stays null.
      if (MainCanvas.listMenu != null) {
         MainCanvas.listMenu = new ListMenu();
      }

      MainCanvas.soundEnabled = numbers[1] != 0;
      // Resets the left softkey to the quit button on every activation, replacing any back button
      // left by action 1002.
      this.leftItem = this.menuList = new MenuButton(EncodedStrings.quitLabel, this, numbers[3], (Image)null);
      World.messageQueue.removeAllElements();
   }

   @Override
   public final void onHide() {
      if (guard != guard) {
      }

      super.onHide();
   }

   @Override
   public final void onShow() {
      if (guard != guard) {
      }

      // World.timer grows each call. Once it passes screenWidth * numbers[21] + numbers[11], it
      // restarts at numbers[11].
      World.timer += numbers[4];
      if (World.timer > MainCanvas.screenWidth * numbers[21] + numbers[11]) {
         World.timer = numbers[11];
      }

      this.newGameItem.tick();
      this.continueItem.tick();
      if (this.twoPlayer) {
         this.optionsItem.tick();
         this.exitItem.tick();
      }

      if (this.targetY != this.currentY) {
         // Because >> binds looser than -, the whole gap is shifted. With a shift of 1, a gap of
         // 10 closes by 5, then 2, then 1. The arithmetic shift rounds negative gaps toward
         // negative infinity.
         this.currentY += this.targetY - this.currentY >> numbers[4];
      }

      // The top and right softkeys are chosen again each call. Touch devices show no top item and
      // put pauseMenu (twoPlayer) or mainMenu on the right. Key devices put one of pauseMenu,
      // helpMenu or mainMenu on top.
      if (MainCanvas.hasPointerEvents) {
         this.topItem = null;
         if (this.twoPlayer) {
            this.rightItem = this.pauseMenu;
         } else {
            this.rightItem = this.mainMenu;
         }
      } else if (this.twoPlayer) {
         this.topItem = this.pauseMenu;
      } else if (this.direction == numbers[2]) {
         this.topItem = this.helpMenu;
         if (this.wrapLeft) {
            this.topItem.text = EncodedStrings.helpAltLabel;
         } else {
            this.topItem.text = EncodedStrings.helpLabel;
         }
      } else {
         this.topItem = this.mainMenu;
      }

      if (this.bounceHeight >= 0) {
         // startY moves by bounceStep times bounceHeight, and bounceHeight changes by bounceStep
         // times speed. The step flips when the height reaches zero or when startY passes zero,
         // and each pass above zero also removes numbers[2] * speed of height.
         this.startY += this.bounceStep * this.bounceHeight;
         this.bounceHeight += this.bounceStep * this.speed;
         if (this.bounceHeight <= 0) {
            this.bounceStep = -this.bounceStep;
         }

         if (this.startY > 0) {
            this.bounceStep = -this.bounceStep;
            this.bounceHeight -= numbers[2] * this.speed;
         }
      }

      // Every numbers[11]-th frame the hint index advances and wraps to numbers[1] past the last
      // hint. The new text is then re-wrapped to the screen width minus numbers[28].
      if (this.frameIndex >= 0 && MainCanvas.frameCounter % numbers[11] == 0) {
         this.frameIndex += numbers[4];
         if (this.frameIndex >= EncodedStrings.hintTexts.length) {
            this.frameIndex = numbers[1];
         }

         this.hints = BitmapFont.fontSymbols.wrapText(EncodedStrings.hintTexts[this.frameIndex], MainCanvas.screenWidth - numbers[28]);
      }

   }

   @Override
   public final void handleInput() {
      if (guard != guard) {
      }

      // The key flags at indices numbers[2] and numbers[40] step focus one way and the other.
      // Stepping below 0 wraps to numbers[21], and stepping above numbers[21] wraps to numbers[1].
      if (MainCanvas.keyDownFlags[numbers[2]]) {
         this.direction -= numbers[4];
         if (this.direction < 0) {
            this.direction = numbers[21];
         }
      } else if (MainCanvas.keyDownFlags[numbers[40]]) {
         this.direction += numbers[4];
         if (this.direction > numbers[21]) {
            this.direction = numbers[1];
         }
      }

      // Focus changes apply only on these key presses. Exactly one field in each branch is made
      // active, and the right softkey becomes its input helper. Keys are cleared first so the
      // press is not handled again.
      if (MainCanvas.keyDownFlags[numbers[2]] || MainCanvas.keyDownFlags[numbers[40]]) {
         MainCanvas.clearKeyStates();
         if (this.direction == numbers[4]) {
            this.newGameItem.active = numbers[1] != 0;
            this.continueItem.active = numbers[4] != 0;
            this.optionsItem.active = numbers[1] != 0;
            this.exitItem.active = numbers[1] != 0;
            this.rightItem = this.continueItem.inputHelper;
         } else if (this.direction == 0) {
            this.newGameItem.active = numbers[4] != 0;
            this.continueItem.active = numbers[1] != 0;
            this.optionsItem.active = numbers[1] != 0;
            this.exitItem.active = numbers[1] != 0;
            this.rightItem = this.newGameItem.inputHelper;
         } else {
            this.newGameItem.active = numbers[1] != 0;
            this.continueItem.active = numbers[1] != 0;
            // Indices numbers[2] and numbers[21] activate the third or fourth field only in
            // twoPlayer mode. Otherwise both of the first two fields stay inactive.
            if (this.twoPlayer) {
               if (this.direction == numbers[2]) {
                  this.optionsItem.active = numbers[4] != 0;
                  this.exitItem.active = numbers[1] != 0;
                  this.rightItem = this.optionsItem.inputHelper;
               } else if (this.direction == numbers[21]) {
                  this.exitItem.active = numbers[4] != 0;
                  this.optionsItem.active = numbers[1] != 0;
                  this.rightItem = this.exitItem.inputHelper;
               }
            }
         }
      }

      // A held pointer only sets direction by hit-testing the field rectangles. The active flags
      // are not changed here.
      if (MainCanvas.pointerHeld) {
         if (MainCanvas.isTouchIn(this.newGameItem.x, this.newGameItem.y, this.newGameItem.width, this.newGameItem.height)) {
            this.direction = numbers[1];
         } else if (MainCanvas.isTouchIn(this.continueItem.x, this.continueItem.y, this.continueItem.width, this.continueItem.height)) {
            this.direction = numbers[4];
         } else {
            if (this.twoPlayer) {
               if (MainCanvas.isTouchIn(this.optionsItem.x, this.optionsItem.y, this.optionsItem.width, this.optionsItem.height)) {
                  this.direction = numbers[2];
               } else if (MainCanvas.isTouchIn(this.exitItem.x, this.exitItem.y, this.exitItem.width, this.exitItem.height)) {
                  this.direction = numbers[21];
               }
            } else if (MainCanvas.isTouchIn(this.newGameItem.x - numbers[19], MainCanvas.halfScreenHeight + numbers[28], numbers[13], numbers[19])) {
               this.wrapLeft = !this.wrapLeft ? (numbers[4] & 1) != 0 : (numbers[1] & 1) != 0;
            }

            this.direction = numbers[2];
         }
      }

      super.handleInput();
      // Keys are cleared again after the base class has handled input, so no press carries into
      // the next frame.
      MainCanvas.clearKeyStates();
   }

   @Override
   public final void paint(ScaledGraphics g) {
      if (guard != guard) {
      }

      // The whole screen is cleared with colour numbers[1] before anything else is drawn.
      g.setColor(numbers[1]);
      g.fillRect(numbers[1], numbers[1], MainCanvas.screenWidth, MainCanvas.screenHeight);
      int iconY = this.newGameItem.y - numbers[29];
      // Short screens lift the icon anchor by 5 pixels less than taller ones.
      if (MainCanvas.screenHeight <= numbers[30]) {
         iconY += 5;
      }

      // Fields, frame and icon are drawn only when no panel is active. With a panel open, only the
      // wrapped hint lines are drawn.
      if (MainCanvas.activePanel == null) {
         if (this.twoPlayer) {
            // The frame is taller in twoPlayer mode (numbers[34]) than in single mode
            // (numbers[35]) so it can enclose the extra fields.
            BorderRenderer.drawFrame(MainCanvas.halfScreenWidth - numbers[31], this.newGameItem.y - numbers[32], numbers[33], numbers[34], g);
         } else {
            BorderRenderer.drawFrame(MainCanvas.halfScreenWidth - numbers[31], this.newGameItem.y - numbers[32], numbers[33], numbers[35], g);
         }

         if (MainCanvas.screenHeight > numbers[18] && icon != null) {
            g.drawImage(icon, MainCanvas.halfScreenWidth, iconY - numbers[2], numbers[21]);
         }

         this.newGameItem.paint(g);
         this.continueItem.paint(g);
         if (this.twoPlayer) {
            this.optionsItem.paint(g);
            this.exitItem.paint(g);
         }

         g.setClip(numbers[1], numbers[1], MainCanvas.screenWidth, MainCanvas.screenHeight);
         // Wide screens draw a placeholder prompt inside each empty field, in fontLabel when the
         // field is active and fontSmall otherwise. Narrow screens draw labels to the left of the
         // fields instead.
         if (MainCanvas.screenWidth > numbers[12]) {
            if (this.newGameItem.getText().equals("")) {
               if (!this.newGameItem.active) {
                  BitmapFont.fontSmall.drawText(g, EncodedStrings.player1Prompt, this.newGameItem.x + numbers[8], this.newGameItem.y + numbers[36], numbers[1]);
               } else {
                  BitmapFont.fontLabel.drawText(g, EncodedStrings.player1Prompt, this.newGameItem.x + numbers[8], this.newGameItem.y + numbers[36], numbers[1]);
               }
            }

            if (this.continueItem.getText().equals("")) {
               if (!this.continueItem.active) {
                  BitmapFont.fontSmall.drawText(g, EncodedStrings.player2Prompt, this.continueItem.x + numbers[8], this.continueItem.y + numbers[36], numbers[1]);
               } else {
                  BitmapFont.fontLabel.drawText(g, EncodedStrings.player2Prompt, this.continueItem.x + numbers[8], this.continueItem.y + numbers[36], numbers[1]);
               }
            }

            if (this.twoPlayer) {
               if (this.optionsItem.getText().equals("")) {
                  if (!this.optionsItem.active) {
                     BitmapFont.fontSmall.drawText(g, EncodedStrings.retypePrefix, this.optionsItem.x + numbers[8], this.optionsItem.y + numbers[36], numbers[1]);
                     BitmapFont.fontSmall.drawText(g, EncodedStrings.player2Prompt, this.optionsItem.x + numbers[37], this.optionsItem.y + numbers[36], numbers[1]);
                  } else {
                     BitmapFont.fontLabel.drawText(g, EncodedStrings.retypePrefix, this.optionsItem.x + numbers[8], this.optionsItem.y + numbers[36], numbers[1]);
                     BitmapFont.fontLabel.drawText(g, EncodedStrings.player2Prompt, this.optionsItem.x + numbers[37], this.optionsItem.y + numbers[36], numbers[1]);
                  }
               }

               if (this.exitItem.getText().equals("")) {
                  if (!this.exitItem.active) {
                     BitmapFont.fontSmall.drawText(g, exitHint, this.exitItem.x + numbers[8], this.exitItem.y + numbers[8], numbers[1]);
                  } else {
                     BitmapFont.fontLabel.drawText(g, exitHint, this.exitItem.x + numbers[8], this.exitItem.y + numbers[8], numbers[1]);
                  }
               }
            }
         } else {
            if (this.newGameItem.getText().equals("")) {
               BitmapFont.fontSmall.drawText(g, EncodedStrings.leftPrompt, this.newGameItem.x - numbers[22], this.newGameItem.y + numbers[36], numbers[1]);
            }

            if (this.continueItem.getText().equals("")) {
               BitmapFont.fontSmall.drawText(g, EncodedStrings.leftPrompt2, this.continueItem.x - numbers[22], this.continueItem.y + numbers[36], numbers[1]);
            }

            // On narrow screens the twoPlayer labels are drawn without checking whether the fields
            // are empty.
            if (this.twoPlayer) {
               BitmapFont.fontSmall.drawText(g, EncodedStrings.leftPrompt3, this.optionsItem.x - numbers[22], this.optionsItem.y - numbers[4], numbers[1]);
               BitmapFont.fontSmall.drawText(g, EncodedStrings.leftPrompt2, this.optionsItem.x - numbers[22], this.optionsItem.y + numbers[38], numbers[1]);
               BitmapFont.fontSmall.drawText(g, exitHint, this.exitItem.x - numbers[22], this.exitItem.y + numbers[8], numbers[1]);
            }
         }
      } else if (this.hints != null) {
         for(int i = numbers[1]; i < this.hints.length; ++i) {
            // Each hint line is drawn numbers[39] pixels below the previous one, starting at the
            // frame's top edge.
            BitmapFont.fontSymbols.drawOutlinedText(g, this.hints[i], MainCanvas.screenWidth / numbers[2], this.newGameItem.y - numbers[32] + i * numbers[39], numbers[2], BitmapFont.fontLabel);
         }
      }

      // The base class paints last, so its softkeys appear over the fields or hints.
      super.paint(g);
   }

   public static MainMenuScreen getInstance() {
      if (guard != guard) {
      }

      // Returns null until a screen has been constructed.
      return instance;
   }

   /**
    * Repeats activate's stage reload and panel reset, but enables twoPlayer and sets a modeLabel
    * softkey with action numbers[5]. Unlike activate, it neither seeds the keyRecord store nor
    * clears the message queue.
    */
   public final void resetState(boolean flag) {
      if (guard != guard) {
      }

      this.twoPlayer = numbers[4] != 0;
      this.currentY = numbers[0];
      World.viewHeight = MainCanvas.screenHeight;
      if (MainCanvas.stageId == numbers[2]) {
         MainCanvas.loadStage(numbers[1]);
      } else {
         MainCanvas.loadStage(TileMap.typeCode);
      }

      super.activate();
      if (World.pendingDialog != null) {
         World.pendingDialog = null;
      }

      if (MainCanvas.listMenu != null) {
         MainCanvas.listMenu = new ListMenu();
      }

      MainCanvas.soundEnabled = numbers[1] != 0;
      this.leftItem = this.menuList = new MenuButton(modeLabel, this, numbers[5], (Image)null);
   }

   /**
    * Shows progress messages, reports numbers[21] through reportVersion, and sends the client info
    * first. It then sends the given name with the second and fourth field texts.
    */
   private void showResult(String name) {
      if (guard != guard) {
      }

      GameMidlet.info = GameMidlet.itemTexts[numbers[1]];
      MainCanvas.showInfoMessage(EncodedStrings.preparingMessage);
      MainCanvas.reportVersion(numbers[21]);
      MainCanvas.showInfoMessage(EncodedStrings.sendingMessage);
      PacketSender.getInstance().sendClientInfo();
      PacketSender.getInstance().sendThreeStrings(name, this.continueItem.getText(), this.exitItem.getText());
   }

   /**
    * The flag is stored as numbers[4] when on and numbers[2] when off, so a reader must map those
    * two values back.
    */
   private static void saveSoundOption(boolean soundOn) {
      if (guard != guard) {
      }

      MainCanvas.soundEnabled = soundOn;
      RMS.writeInt(soundKey, soundOn ? numbers[4] : numbers[2]);
   }

   @Override
   public final void accept(int action, Object extra) {
      if (guard != guard) {
      }

      SyncVector itemList;
      switch(action) {
         case 1002:
            // Switches to twoPlayer mode with focus on the first field, and shows a back softkey
            // that carries action numbers[41].
            this.twoPlayer = numbers[4] != 0;
            this.optionsItem.active = numbers[1] != 0;
            this.exitItem.active = numbers[1] != 0;
            this.continueItem.active = numbers[1] != 0;
            this.newGameItem.active = numbers[4] != 0;
            this.rightItem = this.newGameItem.inputHelper;
            this.leftItem = new MenuButton(EncodedStrings.backLabel, this, numbers[41], (Image)null);
            break;
         case 1003:
            try {
               // platformRequest can throw, for example when the request cannot be handled; that
               // is swallowed and the screen stays as it is.
               GameMidlet.instance.platformRequest(storeUrl);
            } catch (Exception ignored) {
            }
            break;
         case 1004:
            itemList = new SyncVector();
            // The stored flag chooses between the setup and change entries, which are only offered
            // without pointer events. The reset entry is offered only while this screen is the
            // active scene.
            int r = RMS.readInt(flagKey);
            if (!MainCanvas.hasPointerEvents) {
               if (r == numbers[4]) {
                  itemList.addElement(new MenuButton(EncodedStrings.setupLabel, this, numbers[42], (Image)null));
               } else {
                  itemList.addElement(new MenuButton(EncodedStrings.changeLabel, this, numbers[43], (Image)null));
               }
            }

            itemList.addElement(new MenuButton(EncodedStrings.infoLabel, this, numbers[44], (Image)null));
            if (MainCanvas.activeScene == this) {
               itemList.addElement(new MenuButton(EncodedStrings.resetLabel, this, numbers[45], (Image)null));
            }

            MainCanvas.listMenu.setItems(itemList);
            break;
         case 1005:
            MenuButton[] exitButtons = new MenuButton[]{new MenuButton(yesLabel, this, numbers[46], (Image)null), new MenuButton(noLabel, this, numbers[47], (Image)null)};
            MainCanvas.showDialogWithButtons(EncodedStrings.exitPrompt, exitButtons[0], exitButtons[1]);
            break;
         case 1006:
            // The cancel button reports to MainCanvas rather than to this screen, so its action is
            // handled there.
            MainCanvas.showDialogWithButtons(EncodedStrings.confirmTitle, new MenuButton(EncodedStrings.okLabel, this, numbers[48], (Image)null), new MenuButton(EncodedStrings.cancelLabel, MainCanvas.getInstance(), numbers[49], (Image)null));
            break;
         case 1009:
            RMS.clearAll();
            break;
         case 2000:
            // The name and secret become pending only when both are non-empty. The char buffer is
            // cleared in every case.
            if (!this.newGameItem.getText().equals("") && !this.continueItem.getText().equals("")) {
               MainMenu.pendingUserName = this.newGameItem.getText();
               MainMenu.pendingSecret = this.continueItem.getText();
            }

            MainCanvas.charBuffer.removeAllElements();
            break;
         case 2001:
            if (this.wrapLeft) {
               this.wrapLeft = numbers[1] != 0;
            } else {
               this.wrapLeft = numbers[4] != 0;
            }
            break;
         case 2002:
            // Validation stops at the first failure: empty name, a disallowed character, an empty
            // second field, an empty third field, a name shorter than numbers[8], or second and
            // third fields that differ. For example, a valid name with fields "ab" and "ac" shows
            // errMismatch.
            if (this.newGameItem.getText().equals("")) {
               MainCanvas.showDialog(EncodedStrings.errNameEmpty);
            } else {
               char[] chars = this.newGameItem.getText().toCharArray();

               for(int i = numbers[1]; i < chars.length; ++i) {
                  if (!TextInputField.isAllowedChar(chars[i])) {
                     MainCanvas.showDialog(EncodedStrings.errBadChar);
                     return;
                  }
               }

               if (this.continueItem.getText().equals("")) {
                  MainCanvas.showDialog(EncodedStrings.errNoPlayer1);
               } else if (this.optionsItem.getText().equals("")) {
                  MainCanvas.showDialog(EncodedStrings.errNoPlayer2);
               } else {
                  this.optionsItem.getText().equals("");
                  if (this.newGameItem.getText().length() < numbers[8]) {
                     MainCanvas.showDialog(EncodedStrings.errShort);
                  } else if (!this.continueItem.getText().equals(this.optionsItem.getText())) {
                     MainCanvas.showDialog(EncodedStrings.errMismatch);
                  } else if (!this.exitItem.getText().equals("")) {
                     MenuButton[] dialogButtons = new MenuButton[]{new MenuButton(EncodedStrings.okLabel, this, numbers[50], (Image)null), null, new MenuButton(EncodedStrings.cancelLabel, MainCanvas.instance, numbers[49], (Image)null)};
                     MainCanvas.dialogPanel.setText(EncodedStrings.titleWords[numbers[1]] + " " + this.newGameItem.getText() + ", " + EncodedStrings.titleWords[numbers[4]], dialogButtons[0], dialogButtons[1], dialogButtons[2]);
                     MainCanvas.activePanel = MainCanvas.dialogPanel;
                  } else {
                     MenuButton[] confirmButtons = new MenuButton[]{new MenuButton(EncodedStrings.registerLabel, this, numbers[51], (Image)null), new MenuButton(EncodedStrings.cancelLabel, MainCanvas.instance, numbers[49], (Image)null)};
                     MainCanvas.showDialogWithButtons(registerMessage, confirmButtons[0], confirmButtons[1]);
                  }
               }
            }
            break;
         case 2003:
            GameMidlet.openUrl(helpUrl);
            break;
         case 2004:
            // Opens text input with a start button that carries action numbers[52]. Case 20041
            // reads the entered text.
            MainCanvas.inputProcessor.show(EncodedStrings.promptText, new MenuButton(EncodedStrings.startLabel, this, numbers[52], (Image)null), numbers[1]);
            break;
         case 2005:
            MenuButton[] exitConfirmButtons = new MenuButton[]{new MenuButton(EncodedStrings.startLabel, this, numbers[53], (Image)null), new MenuButton(EncodedStrings.cancelLabel, MainCanvas.instance, numbers[49], (Image)null)};
            MainCanvas.showDialogWithButtons(exitMessage, exitConfirmButtons[0], exitConfirmButtons[1]);
            break;
         case 3000:
            // Cases 3000 and 3001 store opposite sound settings, taken from two table entries, and
            // then dismiss the open text inputs.
            saveSoundOption(numbers[1] != 0);
            MainCanvas.clearTextInputs();
            break;
         case 3001:
            saveSoundOption(numbers[4] != 0);
            MainCanvas.clearTextInputs();
            break;
         case 4000:
            this.showResult(this.newGameItem.getText());
            break;
         case 4001:
            this.showResult(this.newGameItem.getText());
            break;
         case 10021:
            this.twoPlayer = numbers[1] != 0;
            this.optionsItem.active = numbers[1] != 0;
            this.continueItem.active = numbers[1] != 0;
            this.newGameItem.active = numbers[4] != 0;
            this.rightItem = this.newGameItem.inputHelper;
            this.leftItem = this.menuList;
            break;
         case 10041:
            // Cases 10041 and 10042 write the flag values that case 1004 compares against
            // numbers[4] when choosing its first entry.
            RMS.writeInt(flagKey, numbers[1]);
            MainCanvas.showDialogWithArg(EncodedStrings.resultMessage, numbers[54], (Object)null);
            break;
         case 10042:
            RMS.writeInt(flagKey, numbers[4]);
            MainCanvas.showDialogWithArg(EncodedStrings.resultMessage, numbers[54], (Object)null);
            break;
         // Stores numbers[6] through MenuScreen.storeInt before notifyDestroyed, which tells the
         // platform the MIDlet is ending.
         case 10061:
            MainCanvas.clearTextInputs();
            MenuScreen.storeInt(numbers[6]);
            GameMidlet.instance.notifyDestroyed();
            break;
         case 20041:
            // The text is kept in playerName so that the later save action, case 200421, can send
            // it. An empty entry shows errNameEmpty instead of the save dialog.
            this.playerName = MainCanvas.inputProcessor.box.getText().toString();
            MainCanvas.clearTextInputs();
            if (this.playerName.equals("")) {
               MainCanvas.showDialog(EncodedStrings.errNameEmpty);
            } else {
               MenuButton[] saveButtons = new MenuButton[]{new MenuButton(EncodedStrings.saveLabel, this, numbers[55], (Image)null), new MenuButton(EncodedStrings.cancelLabel, this, numbers[56], (Image)null)};
               MainCanvas.showDialogWithButtons(EncodedStrings.saveMessage, saveButtons[0], saveButtons[1]);
            }
            break;
         case 20051:
            World.getInstance().reset();
            break;
         case 20052:
            GameMidlet.openUrl(helpUrl);
            break;
         case 200421:
            MainCanvas.clearTextInputs();
            String s = this.playerName;
            GameMidlet.info = GameMidlet.itemTexts[numbers[1]];
            MainCanvas.showInfoMessage(EncodedStrings.preparingMessage);
            MainCanvas.reportVersion(numbers[4]);
            MainCanvas.showInfoMessage(EncodedStrings.sentMessage);
            // The sequence mirrors showResult but reports numbers[4] and sends only the saved
            // playerName.
            PacketSender.getInstance().sendStringB(s);
            break;
         case 200422:
            MainCanvas.showDialog(EncodedStrings.join(EncodedStrings.savedPrefix, this.playerName));
      }

   }

   @Override
   public final void onSizeChanged(int w) {
      if (guard != guard) {
      }

      if (this.newGameItem.active) {
         this.newGameItem.handleKey(w);
      } else if (this.continueItem.active) {
         this.continueItem.handleKey(w);
      } else if (this.twoPlayer && this.optionsItem.active) {
         this.optionsItem.handleKey(w);
      } else if (this.twoPlayer && this.exitItem.active) {
         this.exitItem.handleKey(w);
      }

      super.onSizeChanged(w);
   }

   // Decodes an embedded string; returns "" when the trailing two-byte checksum does not match.
   private static String decodeString(byte[] encryptedData) {

      // The last two bytes are the stored checksum and the rest is payload. For example, a 12-byte
      // array has 10 payload bytes.
      int dataLen = encryptedData.length - 2;
      byte[] keyStream = new byte[]{};
      byte[] decoded = new byte[dataLen];

      for (int i = 0; i < dataLen; i++) {
         int b = (encryptedData[i] & 0xFF);
         // Each byte is XORed with i*13 (low 8 bits), XORed with key byte (i*7+3) mod 16, and then
         // reduced by key byte i mod 16. Only the low 8 bits are kept.
         b = b ^ ((i * 13) & 0xFF);
         int ki = keyStream[(i * 7 + 3) & 0x0F] & 0xFF;
         b = b ^ ki;
         int kj = keyStream[i & 0x0F] & 0xFF;
         b = b - kj;
         decoded[i] = (byte)(b & 0xFF);
      }

      int checksum = 0;
      for (int i = 0; i < dataLen; i++) {
         int val = decoded[i] & 0xFF;
         // Rolling hash checksum = checksum*31 + byte, kept to 16 bits. For example, bytes 1 and 2
         // give 1, then 1*31+2 = 33.
         checksum = (checksum * 31 + val) & 0xFFFF;
      }
      // The stored checksum is read big-endian: byte dataLen is the high byte and byte dataLen+1
      // is the low byte.
      int stored = ((encryptedData[dataLen] & 0xFF) << 8) | (encryptedData[dataLen + 1] & 0xFF);
      if (checksum != stored) {
         return "";
      }

      String result;
      try {
         // The payload is read as UTF-8. An encoding failure yields "" just like a checksum
         // mismatch.
         result = new String(decoded, 0, dataLen, "UTF-8");
      } catch (Exception e) {
         result = "";
      }

      return result;
   }
}
