/*
 * Builds a login-style menu of up to four stacked text fields around the screen centre. Only the
 * first two fields are shown, focusable and fed keys unless musicOn is set, which adds the third
 * and fourth. Each frame, onShow animates and picks the soft keys, handleInput moves focus by key
 * or tap, and paint draws the panel, the fields and their empty-field hints. Buttons send event
 * ids back through onEvent, which checks input, opens dialogs, writes RMS records and sends
 * packets. The static block must decode the strings before unpacking the int table from
 * packedConstants, which supplies most numbers used here.
 */
package game6;

import javax.microedition.lcdui.Image;

/**
 * Main menu screen with player name and code entry fields.
 */
public final class MainMenuScreen extends MenuScreen implements Callback {
   private static int opaque;
   private Button cursorAlt;
   private Button cursorMain;
   private Button cursorBack;
   private Button screenCommand;
   private TextInputField playItem;
   private TextInputField settingsItem;
   private TextInputField soundItem;
   private TextInputField quitItem;
   /**
    * Index of the focused field. handleInput wraps it below zero to constants[21] and above
    * constants[21] to constants[1], then sets the carets and soft key to match.
    */
   private int menuIndex;
   /**
    * Set by each constructor call, so it holds the most recently built screen. It stays null until
    * one is built.
    */
   private static MainMenuScreen instance;
   private int posY;
   private int scrollY;
   private int targetY;
   /**
    * Flipped by event 2001 and by a tap in the area left of the fields. In two-field mode it picks
    * which label cursorAlt shows.
    */
   private boolean soundOn;
   /**
    * When true, soundItem and quitItem are updated, painted, focusable and given key events, and
    * the panel uses the taller height constants[34].
    */
   private boolean musicOn;
   /**
    * velocity, accel, direction and posY drive the bounce in onShow. Motion runs only while
    * velocity is not negative.
    */
   private int velocity;
   private int accel;
   private int direction;
   private int animFrame;
   private int rowY;
   private int posX;
   /**
    * Lines of the current help page, wrapped to the screen width less constants[28]. paint draws
    * them only while a dialog is active.
    */
   private String[] animFrames;
   /**
    * Name taken from the text-entry screen in event 20041, then sent by 200421 or shown in the
    * 200422 failure message.
    */
   private String pendingName;
   public static Image bannerImage;
   public static String title;
   public static boolean active;

   /**
    * Int table unpacked by initConstants. Each index used in this class must be less than
    * packedConstants.length() / 4.
    */
   private static int[] constants;
   private static String idRecordKey;
   private static String restartCommandLabel;
   private static String fourthFieldLabel;
   private static String ignoredNamePrefix;
   private static String soundSettingKey;
   private static String fourthFieldHint;
   private static String platformRequestUrl;
   private static String optionRecordKey;
   private static String firstChoiceLabel;
   private static String secondChoiceLabel;
   private static String confirmMessage;
   private static String webPageUrl;
   private static String inputConfirmMessage;
   private static String titleText;
   /**
    * Four chars per int. initConstants reads it, so it must be decoded first.
    */
   private static String packedConstants;
   static {
      // initConstants reads packedConstants, so initStrings has to run before it.
      initStrings();
      initConstants();
      // Runs after decoding so that title gets the decoded text.
      title = titleText;
   }

   public MainMenuScreen() {
      this.soundOn = constants[1] != 0;
      this.musicOn = constants[1] != 0;
      this.animFrame = constants[6];
      this.accel = constants[2];
      this.velocity = constants[1];
      this.posY = constants[7];
      this.direction = constants[4];
      this.pendingName = "";
      instance = this;
      this.musicOn = constants[1] != 0;
      // layoutIndex is the clock in milliseconds mod 9, so 0 to 8. For example 1000000007 ms gives
      // 8. If it equals constants[8] or constants[9], it is replaced by constants[10], so those
      // two layouts are never picked here.
      if ((Cache2.layoutIndex = (byte)((int)(System.currentTimeMillis() % 9L))) == constants[8] || Cache2.layoutIndex == constants[9]) {
         Cache2.layoutIndex = (byte)constants[10];
      }

      World.setActive(constants[4] != 0);
      World.cameraX = constants[11];

      // Taller screens use the offset constants[13] and shorter ones constants[14]. scrollY starts
      // at constants[0] and onShow eases it toward targetY.
      if (GameCanvas.screenHeight > constants[12]) {
         this.targetY = GameCanvas.centerY - constants[13];
      } else {
         this.targetY = GameCanvas.centerY - constants[14];
      }

      this.scrollY = constants[0];
      // All four fields share this width: the screen width less constants[15], clamped to the
      // range constants[16] to constants[17].
      this.posX = GameCanvas.screenWidth - constants[15];
      if (this.posX < constants[16]) {
         this.posX = constants[16];
      }

      if (this.posX > constants[17]) {
         this.posX = constants[17];
      }

      // Top of the first field, one content height plus constants[8] above the vertical centre.
      this.rowY = GameCanvas.centerY - MenuScreen.contentWidth - constants[8];
      // Keep the panel on-screen by forcing the base offset on very short displays.
      if (GameCanvas.screenHeight <= constants[18]) {
         this.rowY = constants[19];
      }

      this.playItem = new TextInputField();
      this.playItem.label = StringTable.nameLabel;
      this.playItem.left = GameCanvas.centerX - constants[19] - constants[20];
      this.playItem.top = this.rowY;
      this.playItem.width = this.posX;
      this.playItem.height = MenuScreen.contentWidth + constants[2];
      this.playItem.caretVisible = constants[4] != 0;
      this.playItem.setInputType(constants[21]);
      // Static hooks shared by every TextInputField, pointing them at the midlet and canvas used
      // for native input.
      TextInputField.midlet = GameMidlet.instance;
      TextInputField.screen = GameCanvas2.instance;
      this.settingsItem = new TextInputField();
      this.settingsItem.label = StringTable.codeLabel;
      this.settingsItem.left = GameCanvas.centerX - constants[19] - constants[20];
      // The assignment inside the expression moves rowY down by constants[22] before use, so each
      // field sits one step below the last. rowY ends at the fourth field's top.
      this.settingsItem.top = this.rowY += constants[22];
      this.settingsItem.width = this.posX;
      this.settingsItem.height = MenuScreen.contentWidth + constants[2];
      this.settingsItem.caretVisible = constants[1] != 0;
      this.settingsItem.setInputType(constants[2]);
      this.soundItem = new TextInputField();
      this.soundItem.label = StringTable.passwordLabel;
      this.soundItem.left = GameCanvas.centerX - constants[19] - constants[20];
      this.soundItem.top = this.rowY += constants[22];
      this.soundItem.width = this.posX;
      this.soundItem.height = MenuScreen.contentWidth + constants[2];
      this.soundItem.caretVisible = constants[1] != 0;
      this.soundItem.setInputType(constants[2]);
      this.quitItem = new TextInputField();
      this.quitItem.label = fourthFieldLabel;
      this.quitItem.left = GameCanvas.centerX - constants[19] - constants[20];
      this.quitItem.top = this.rowY += constants[22];
      this.quitItem.width = this.posX;
      this.quitItem.height = MenuScreen.contentWidth + constants[2];
      this.quitItem.caretVisible = constants[1] != 0;
      this.quitItem.setInputType(constants[21]);
      this.soundOn = constants[4] != 0;
      // A stored name fills the first two fields. A name starting with ignoredNamePrefix leaves
      // both blank. With no stored name they keep their starting text.
      if (WorldSelectScreen.playerName != null) {
         if (WorldSelectScreen.playerName.startsWith(ignoredNamePrefix)) {
            this.playItem.setText("");
            this.settingsItem.setText("");
         } else {
            this.playItem.setText(WorldSelectScreen.playerName);
            this.settingsItem.setText(WorldSelectScreen.playerCode);
         }
      }

      this.menuIndex = constants[1];
      // Each Button carries an event id from the table. Selecting it calls onEvent on this screen,
      // which is its Callback.
      this.cursorMain = new Button(StringTable.playLabel, this, constants[23], null);
      this.cursorAlt = new Button(StringTable.settingsLabel, this, constants[24], null);
      this.cursorBack = new Button(StringTable.exitLabel, this, constants[25], null);
      new Button(StringTable.backLabel, this, constants[26], null);
      // musicOn was set from constants[1] just above, so this picks the first middle soft key.
      // show replaces it with the back button each time.
      if (!this.musicOn) {
         softKeyMiddle = this.screenCommand = new Button(StringTable.backLabel, this, constants[3], null);
      } else {
         softKeyMiddle = this.screenCommand = new Button(StringTable.musicLabel, this, constants[5], null);
      }

      // Choose the soft keys for touch and non-touch layouts.
      if (GameCanvas.pointerEnabled && GameCanvas.screenWidth >= constants[27]) {
         softKeyLeft = null;
         softKeyRight = this.cursorMain;
      } else {
         softKeyLeft = this.cursorMain;
         softKeyRight = this.playItem.inputMenu;
      }
   }

   /**
    * Each call decodes one byte array. An array whose checksum does not match yields "", so the
    * field is empty rather than an exception being thrown.
    */
   private static void initStrings() {
      idRecordKey = decodeString(new byte[]{});
      restartCommandLabel = decodeString(new byte[]{});
      fourthFieldLabel = decodeString(new byte[]{});
      ignoredNamePrefix = decodeString(new byte[]{});
      soundSettingKey = decodeString(new byte[]{});
      fourthFieldHint = decodeString(new byte[]{});
      platformRequestUrl = decodeString(new byte[]{});
      optionRecordKey = decodeString(new byte[]{51, (byte)169, 31, (byte)221, 118, 9, 78, 9, (byte)183, 32, 0, (byte)244});
      firstChoiceLabel = decodeString(new byte[]{});
      secondChoiceLabel = decodeString(new byte[]{});
      confirmMessage = decodeString(new byte[]{(byte)205, 59, 92, 119, 114, 72, 67, 9, (byte)234, (byte)237, 98, (byte)217,
         (byte)249, (byte)209, (byte)236, (byte)172, (byte)160, 120, 22, 11, 67, 89, 21, 125, 33, 0, 50, 108,
         (byte)234, (byte)217, 67, 45, 79, 124, (byte)213, 87, (byte)221, 113, (byte)232, (byte)168, 20, 61,
         (byte)222, (byte)202, 106, 50, (byte)155, (byte)155, 74, 75, (byte)211, (byte)183, 48, (byte)244,
         (byte)181, (byte)193, 92, 94, (byte)146, (byte)204, (byte)146, 111, (byte)230, 58, 118, (byte)227,
         11, 16, 48, (byte)136, (byte)188, 82, 38, 30, 21, (byte)153, (byte)191, 10, (byte)197, (byte)129,
         20, 104, 34, (byte)167, 78, (byte)217, 85, 97, (byte)163, 110, 25, (byte)186, (byte)215, 25, 10, 18,
         76, 50, (byte)141, 11, (byte)128, 99, 38, 106, 32, 10, 2, 95, (byte)214, (byte)197, 15, 25, 28, 98,
         (byte)129, (byte)218, 112, (byte)179, (byte)246, (byte)194, (byte)150, (byte)182, (byte)254, (byte)190,
         (byte)148});
      webPageUrl = decodeString(new byte[]{55, (byte)172, 26, 38, (byte)190, 63, (byte)143, 21, 76, 107, 85, 110,
         (byte)249, (byte)211, 108, 119, (byte)250, 112, (byte)231, (byte)245, 92, 110, 0, 127, 33, 46, (byte)131,
         (byte)185, 72, 2, 73, 86, (byte)136, 48, 112, (byte)198, (byte)136, 88, 63, (byte)183, (byte)209, 79,
         38, (byte)194, 65, 54, (byte)153, (byte)214, (byte)153, (byte)204, (byte)135, 99, (byte)230, (byte)245,
         (byte)163, (byte)134, 12, (byte)189, 18, 4, 116, (byte)206, 106});
      inputConfirmMessage = decodeString(new byte[]{});
      titleText = decodeString(new byte[]{});
      packedConstants = decodeString(new byte[]{74, (byte)217, 75, 85, 5, (byte)175, (byte)227, (byte)239, 32, (byte)189,
         (byte)195, (byte)249, 107, 105, (byte)207, (byte)228, 95, (byte)200, 127, (byte)137, 107, 56, (byte)142,
         1, 127, (byte)141, 19, (byte)219, 52, 100, (byte)190, (byte)247, (byte)238, 125, (byte)231, (byte)185,
         (byte)225, 11, (byte)191, 20, (byte)129, (byte)224, (byte)164, 36, (byte)163, (byte)137, 47, 74,
         (byte)248, 104, 22, 38, 90, (byte)152, 46, (byte)225, (byte)156, 45, (byte)179, (byte)137, 103,
         (byte)217, 95, 26, 10, (byte)192, (byte)198, (byte)214, (byte)128, (byte)216, 30, (byte)177, (byte)224,
         (byte)190, (byte)131, (byte)185, 43, 79, (byte)143, 42, (byte)159, (byte)202, 63, (byte)134, (byte)176,
         120, 12, (byte)236, 48, 77, (byte)211, (byte)151, 59, 121, (byte)191, (byte)250, 123, (byte)248, 102,
         (byte)182, (byte)159, 8, (byte)190, 17, 13, (byte)157, 35, 25, 84, 73, (byte)239, (byte)131, (byte)250,
         56, 86, 102, 25, 27, (byte)157, 33, 80, 20, (byte)176, (byte)231, (byte)187, (byte)153, 6, 23, (byte)155,
         (byte)152, 6, 23, 0, (byte)232, 94, (byte)241, (byte)136, 61, 67, 121, 62, (byte)233, 79, 106, 26,
         (byte)164, (byte)246, (byte)198, 112, (byte)197, 14, (byte)129, (byte)240, (byte)252, (byte)147,
         (byte)169, 27, (byte)251, 5, 58, (byte)175, 56, 100, 108, (byte)160, 72, (byte)254, 59, (byte)192, 93,
         (byte)227, (byte)224, 75, 9, (byte)175, 20, 127, (byte)232, (byte)150, (byte)179, (byte)208, 24,
         (byte)174, 123, 16, (byte)173, 51, 49, 123, 89, 38, (byte)177, 79, (byte)216, 47, 47, 0, 40, (byte)199,
         123, 96, (byte)253, 0, 68, (byte)249, (byte)169, 15, (byte)167, (byte)218, 123, 54, 6, 61, 58,
         (byte)134, (byte)193, (byte)176, 56, (byte)145, 46, (byte)219, (byte)249, (byte)198, (byte)137,
         (byte)239, 120, (byte)132, (byte)248, (byte)150, (byte)136, 62, (byte)128, 78, 125, (byte)163, (byte)153,
         (byte)248, 11, 12, 10, (byte)191, 118, (byte)157, (byte)230, (byte)144, 46, 66, (byte)161, (byte)208,
         (byte)143, 49, (byte)130, 59, 4, (byte)137, (byte)151, 104, 24, (byte)139, (byte)132, 5, (byte)198,
         123, 96});
   }

   // The last two bytes hold a checksum of the decoded text.
   private static String decodeString(byte[] encoded) {

      // The last two bytes are the checksum, so only length bytes are decoded.
      int length = encoded.length - 2;
      byte[] decoded = new byte[length];
      byte[] key = new byte[]{};

      for(int idx = 0; idx < length; ++idx) {
         // Each byte is XORed with the low byte of idx*13, XORed with key byte (idx*7+3)&15, then
         // key byte idx&15 is subtracted and the result masked to 8 bits. For idx 2 that uses 26,
         // key slot 1 and key slot 2.
         int value = encoded[idx] & 255 ^ idx * 13 & 255;
         value ^= key[idx * 7 + 3 & 15] & 255;
         value -= key[idx & 15] & 255;
         decoded[idx] = (byte)(value & 255);
      }

      int checksum = 0;

      for(int j = 0; j < length; ++j) {
         // A base-31 rolling hash kept to 16 bits. Decoded bytes {1, 2} give 0*31+1 = 1, then
         // 1*31+2 = 33.
         checksum = checksum * 31 + (decoded[j] & 255) & '\uffff';
      }

      // The stored checksum is big-endian, high byte first. A sum of 33 must be stored as bytes 0
      // and 33.
      if (checksum != ((encoded[length] & 255) << 8 | encoded[length + 1] & 255)) {
         return "";
      } else {
         try {
            // Decoding errors are caught and turned into "", so callers only ever see text or an
            // empty string.
            return new String(decoded, 0, length, "UTF-8");
         } catch (Exception ignored) {
            return "";
         }
      }
   }

   @Override
   public final void show() {

      // The id record is created only the first time. Later shows keep the id already stored.
      if (RMS.readRecord(idRecordKey) == null) {
         RMS.writeRecord(idRecordKey, WorldSelectScreen.buildRandomId());
      }

      this.scrollY = constants[0];
      this.musicOn = constants[1] != 0;
      World.screenHeight = GameCanvas.screenHeight;
      // Layout mode constants[2] forces layout constants[1]. Any other mode uses the index picked
      // from the clock in the constructor.
      if (GameCanvas.layoutMode == constants[2]) {
         GameCanvas.loadLayout(constants[1]);
      } else {
         GameCanvas.loadLayout(Cache2.layoutIndex);
      }

      // The parent show runs only after World.screenHeight and the layout are set.
      super.show();
      if (World.cachedScreen != null) {
         World.cachedScreen = null;
      }

      // A dialog box that already exists is replaced by a fresh ScrollMenu, dropping its old
      // items. When there is none, it stays null.
      if (GameCanvas.dialogBox != null) {
         GameCanvas.dialogBox = new ScrollMenu();
      }

      GameCanvas.lowMemory = constants[1] != 0;
      // Every show makes a new back button for the middle key. This undoes the music or restart
      // key set by the constructor or restart.
      this.screenCommand = new Button(StringTable.backLabel, this, constants[3], null);
      softKeyMiddle = this.screenCommand;
      World.entries = null;
   }

   @Override
   public final void hide() {

      super.hide();
   }

   // Each int is packed from four consecutive chars.
   private static void initConstants() {

      String packed = packedConstants;
      int count = packed.length() / 4;
      constants = new int[count];

      for(int index = 0; index < count; ++index) {
         constants[index] = packed.charAt(index * 4) << 24 | packed.charAt(index * 4 + 1) << 16 | packed.charAt(index * 4 + 2) << 8 | packed.charAt(index * 4 + 3);
      }

   }

   @Override
   public final void onShow() {

      // Scrolls the world camera by constants[4] each frame. Once it passes
      // screenWidth*constants[21] + constants[11], it jumps back to constants[11], giving an
      // endless loop.
      if ((World.cameraX += constants[4]) > GameCanvas.screenWidth * constants[21] + constants[11]) {
         World.cameraX = constants[11];
      }

      this.playItem.update();
      this.settingsItem.update();
      if (this.musicOn) {
         this.soundItem.update();
         this.quitItem.update();
      }

      if (this.targetY != this.scrollY) {
         // Moves by the gap shifted right by constants[4]. With a shift of 1, a gap of 40 shrinks
         // 40, 20, 10, 5, 3, 2, 1, then the step becomes 0. A gap of -1 still steps by -1, because
         // the shift rounds down.
         this.scrollY += this.targetY - this.scrollY >> constants[4];
      }

      // Soft keys are chosen again every frame, overriding what the constructor and event handlers
      // set. In two-field mode without touch, focus index constants[2] shows cursorAlt, labelled
      // by soundOn.
      if (GameCanvas.pointerEnabled) {
         softKeyLeft = null;
         if (this.musicOn) {
            softKeyRight = this.cursorBack;
         } else {
            softKeyRight = this.cursorMain;
         }
      } else if (this.musicOn) {
         softKeyLeft = this.cursorBack;
      } else if (this.menuIndex == constants[2]) {
         softKeyLeft = this.cursorAlt;
         if (this.soundOn) {
            softKeyLeft.label = StringTable.settingsAltLabel;
         } else {
            softKeyLeft.label = StringTable.settingsLabel;
         }
      } else {
         softKeyLeft = this.cursorMain;
      }

      // posY moves by direction*velocity and velocity changes by direction*accel. Direction flips
      // when velocity drops to zero or below, or when posY goes above zero. In the second case
      // velocity also loses constants[2]*accel. Once velocity is negative the block stops running.
      if (this.velocity >= 0) {
         this.posY += this.direction * this.velocity;
         this.velocity += this.direction * this.accel;
         if (this.velocity <= 0) {
            this.direction = -this.direction;
         }

         if (this.posY > 0) {
            this.direction = -this.direction;
            this.velocity -= constants[2] * this.accel;
         }
      }

      // Every constants[11] frames the help page advances by constants[4] and wraps to
      // constants[1] past the last page, then is wrapped into lines again. A negative animFrame
      // stops the cycle.
      if (this.animFrame >= 0 && GameCanvas.frameTicks % constants[11] == 0) {
         this.animFrame += constants[4];
         if (this.animFrame >= StringTable.helpPages.length) {
            this.animFrame = constants[1];
         }

         this.animFrames = BitmapFont.fontI.splitLines(StringTable.helpPages[this.animFrame], GameCanvas.screenWidth - constants[28]);
      }

   }

   @Override
   public final void handleInput() {

      // Key constants[2] moves focus back and key constants[40] moves it forward, each wrapping at
      // the ends of 0 to constants[21].
      if (GameCanvas.keyLatched[constants[2]]) {
         this.menuIndex -= constants[4];
         if (this.menuIndex < 0) {
            this.menuIndex = constants[21];
         }
      } else if (GameCanvas.keyLatched[constants[40]]) {
         this.menuIndex += constants[4];
         if (this.menuIndex > constants[21]) {
            this.menuIndex = constants[1];
         }
      }

      // After a move, only the focused field shows a caret, and the right soft key opens that
      // field's input menu. In two-field mode, indices past the second clear the first two carets
      // and change nothing else.
      if (GameCanvas.keyLatched[constants[2]] || GameCanvas.keyLatched[constants[40]]) {
         GameCanvas.clearKeys();
         if (this.menuIndex == constants[4]) {
            this.playItem.caretVisible = constants[1] != 0;
            this.settingsItem.caretVisible = constants[4] != 0;
            this.soundItem.caretVisible = constants[1] != 0;
            this.quitItem.caretVisible = constants[1] != 0;
            softKeyRight = this.settingsItem.inputMenu;
         } else if (this.menuIndex == 0) {
            this.playItem.caretVisible = constants[4] != 0;
            this.settingsItem.caretVisible = constants[1] != 0;
            this.soundItem.caretVisible = constants[1] != 0;
            this.quitItem.caretVisible = constants[1] != 0;
            softKeyRight = this.playItem.inputMenu;
         } else {
            this.playItem.caretVisible = constants[1] != 0;
            this.settingsItem.caretVisible = constants[1] != 0;
            if (this.musicOn) {
               if (this.menuIndex == constants[2]) {
                  this.soundItem.caretVisible = constants[4] != 0;
                  this.quitItem.caretVisible = constants[1] != 0;
                  softKeyRight = this.soundItem.inputMenu;
               } else if (this.menuIndex == constants[21]) {
                  this.quitItem.caretVisible = constants[4] != 0;
                  this.soundItem.caretVisible = constants[1] != 0;
                  softKeyRight = this.quitItem.inputMenu;
               }
            }
         }
      }

      // A tap in the first or second field focuses it. Any other tap ends with menuIndex set to
      // constants[2], even after a tap on the third or fourth field set it first.
      if (GameCanvas.pointerDown) {
         if (GameCanvas.pointerInScreen(this.playItem.left, this.playItem.top, this.playItem.width, this.playItem.height)) {
            this.menuIndex = constants[1];
         } else if (GameCanvas.pointerInScreen(this.settingsItem.left, this.settingsItem.top, this.settingsItem.width, this.settingsItem.height)) {
            this.menuIndex = constants[4];
         } else {
            if (this.musicOn) {
               if (GameCanvas.pointerInScreen(this.soundItem.left, this.soundItem.top, this.soundItem.width, this.soundItem.height)) {
                  this.menuIndex = constants[2];
               } else if (GameCanvas.pointerInScreen(this.quitItem.left, this.quitItem.top, this.quitItem.width, this.quitItem.height)) {
                  this.menuIndex = constants[21];
               }
            } else if (GameCanvas.pointerInScreen(this.playItem.left - constants[19], GameCanvas.centerY + constants[28], constants[13], constants[19])) {
               this.soundOn = !this.soundOn ? (constants[4] & 1) != 0 : (constants[1] & 1) != 0;
            }

            this.menuIndex = constants[2];
         }
      }

      super.handleInput();
      // Keys are cleared after the parent has handled them, so a latched key is acted on only
      // once.
      GameCanvas.clearKeys();
   }

   @Override
   public final void paint(ScaledGraphics graphics) {

      graphics.setColor(constants[1]);
      graphics.fillRect(constants[1], constants[1], GameCanvas.screenWidth, GameCanvas.screenHeight);
      // The banner sits constants[29] above the first field. On screens no taller than
      // constants[30] it moves down 5 pixels.
      int bannerY = this.playItem.top - constants[29];
      if (GameCanvas.screenHeight <= constants[30]) {
         bannerY += 5;
      }

      // Fields, panel and hints are drawn only when no dialog is open. While a dialog is open, the
      // wrapped help lines are drawn in their place.
      if (GameCanvas.activeDialog == null) {
         if (this.musicOn) {
            MenuChrome.drawPanel(GameCanvas.centerX - constants[31], this.playItem.top - constants[32], constants[33], constants[34], graphics);
         } else {
            MenuChrome.drawPanel(GameCanvas.centerX - constants[31], this.playItem.top - constants[32], constants[33], constants[35], graphics);
         }

         if (GameCanvas.screenHeight > constants[18] && bannerImage != null) {
            graphics.drawImage(bannerImage, GameCanvas.centerX, bannerY - constants[2], constants[21]);
         }

         this.playItem.paint(graphics);
         this.settingsItem.paint(graphics);
         if (this.musicOn) {
            this.soundItem.paint(graphics);
            this.quitItem.paint(graphics);
         }

         // The clip is reset to the whole screen before the hint text is drawn.
         graphics.setClip(constants[1], constants[1], GameCanvas.screenWidth, GameCanvas.screenHeight);
         // On screens wider than constants[12], hints go inside empty fields, in fontK when the
         // field has focus and in fontRed when it does not. Narrower screens put the hints
         // constants[22] to the left.
         if (GameCanvas.screenWidth > constants[12]) {
            if (this.playItem.getText().equals("")) {
               if (!this.playItem.caretVisible) {
                  BitmapFont.fontRed.drawText(graphics, StringTable.nameLabel, this.playItem.left + constants[8], this.playItem.top + constants[36], constants[1]);
               } else {
                  BitmapFont.fontK.drawText(graphics, StringTable.nameLabel, this.playItem.left + constants[8], this.playItem.top + constants[36], constants[1]);
               }
            }

            if (this.settingsItem.getText().equals("")) {
               if (!this.settingsItem.caretVisible) {
                  BitmapFont.fontRed.drawText(graphics, StringTable.codeLabel, this.settingsItem.left + constants[8], this.settingsItem.top + constants[36], constants[1]);
               } else {
                  BitmapFont.fontK.drawText(graphics, StringTable.codeLabel, this.settingsItem.left + constants[8], this.settingsItem.top + constants[36], constants[1]);
               }
            }

            if (this.musicOn) {
               if (this.soundItem.getText().equals("")) {
                  if (!this.soundItem.caretVisible) {
                     BitmapFont.fontRed.drawText(graphics, StringTable.passwordHint, this.soundItem.left + constants[8], this.soundItem.top + constants[36], constants[1]);
                     BitmapFont.fontRed.drawText(graphics, StringTable.codeLabel, this.soundItem.left + constants[37], this.soundItem.top + constants[36], constants[1]);
                  } else {
                     BitmapFont.fontK.drawText(graphics, StringTable.passwordHint, this.soundItem.left + constants[8], this.soundItem.top + constants[36], constants[1]);
                     BitmapFont.fontK.drawText(graphics, StringTable.codeLabel, this.soundItem.left + constants[37], this.soundItem.top + constants[36], constants[1]);
                  }
               }

               if (this.quitItem.getText().equals("")) {
                  if (!this.quitItem.caretVisible) {
                     BitmapFont.fontRed.drawText(graphics, fourthFieldHint, this.quitItem.left + constants[8], this.quitItem.top + constants[8], constants[1]);
                  } else {
                     BitmapFont.fontK.drawText(graphics, fourthFieldHint, this.quitItem.left + constants[8], this.quitItem.top + constants[8], constants[1]);
                  }
               }
            }
         } else {
            if (this.playItem.getText().equals("")) {
               BitmapFont.fontRed.drawText(graphics, StringTable.nameHint, this.playItem.left - constants[22], this.playItem.top + constants[36], constants[1]);
            }

            if (this.settingsItem.getText().equals("")) {
               BitmapFont.fontRed.drawText(graphics, StringTable.codeHint, this.settingsItem.left - constants[22], this.settingsItem.top + constants[36], constants[1]);
            }

            if (this.musicOn) {
               BitmapFont.fontRed.drawText(graphics, StringTable.passHint, this.soundItem.left - constants[22], this.soundItem.top - constants[4], constants[1]);
               BitmapFont.fontRed.drawText(graphics, StringTable.codeHint, this.soundItem.left - constants[22], this.soundItem.top + constants[38], constants[1]);
               BitmapFont.fontRed.drawText(graphics, fourthFieldHint, this.quitItem.left - constants[22], this.quitItem.top + constants[8], constants[1]);
            }
         }
      } else if (this.animFrames != null) {
         for(int index = constants[1]; index < this.animFrames.length; ++index) {
            // Lines are centred at screenWidth / constants[2] and spaced constants[39] apart,
            // starting constants[32] above the first field.
            BitmapFont.fontI.drawOutlinedText(graphics, this.animFrames[index], GameCanvas.screenWidth / constants[2], this.playItem.top - constants[32] + index * constants[39], constants[2], BitmapFont.fontK);
         }
      }

      super.paint(graphics);
   }
   /**
    * Returns the screen built last, or null before any has been built.
    */
   public static MainMenuScreen getInstance() {

      return instance;
   }

   /**
    * Does the same setup as show but forces musicOn from constants[4] and puts the restart button,
    * event constants[5], on the middle key. Unlike show, it does not check the id record.
    */
   public final void restart(boolean flag) {

      this.musicOn = constants[4] != 0;
      this.scrollY = constants[0];
      World.screenHeight = GameCanvas.screenHeight;
      if (GameCanvas.layoutMode == constants[2]) {
         GameCanvas.loadLayout(constants[1]);
      } else {
         GameCanvas.loadLayout(Cache2.layoutIndex);
      }

      super.show();
      if (World.cachedScreen != null) {
         World.cachedScreen = null;
      }

      if (GameCanvas.dialogBox != null) {
         GameCanvas.dialogBox = new ScrollMenu();
      }

      GameCanvas.lowMemory = constants[1] != 0;
      softKeyMiddle = this.screenCommand = new Button(restartCommandLabel, this, constants[5], null);
   }

   /**
    * Client info is sent before the three strings: the given name, the second field and the fourth
    * field. Loading step constants[21] is set between the two help messages.
    */
   private void submitScore(String name) {

      GameMidlet.currentMode = GameMidlet.modes[constants[1]];
      GameCanvas.showHelp(StringTable.helpIntro);
      GameCanvas.setLoadingStep(constants[21]);
      GameCanvas.showHelp(StringTable.helpDetail);
      PacketSender.getInstance().sendClientInfo();
      PacketSender.getInstance().sendThreeStringsB(name, this.settingsItem.getText(), this.quitItem.getText());
   }

   /**
    * Keeps GameCanvas.lowMemory and the stored record in step. true is stored as constants[4] and
    * false as constants[2].
    */
   private static void saveSoundSetting(boolean enabled) {

      GameCanvas.lowMemory = enabled;
      RMS.writeInt(soundSettingKey, enabled ? constants[4] : constants[2]);
   }

   @Override
   public final void onEvent(int eventId, Object arg) {

      switch(eventId) {
      // Switches to four-field mode with focus on the first field, and sets a middle button that
      // sends event constants[41].
      case 1002:
         this.musicOn = constants[4] != 0;
         this.soundItem.caretVisible = constants[1] != 0;
         this.quitItem.caretVisible = constants[1] != 0;
         this.settingsItem.caretVisible = constants[1] != 0;
         this.playItem.caretVisible = constants[4] != 0;
         softKeyRight = this.playItem.inputMenu;
         softKeyMiddle = new Button(StringTable.musicLabel, this, constants[41], null);
         break;
      case 1003:
         try {
            GameMidlet.instance.platformRequest(platformRequestUrl);
         } catch (Exception ignored) {
         }
         break;
      // The dialog items depend on the stored option: without touch, a stored value of
      // constants[4] offers start, and any other value offers clear. Help is always added. Admin
      // is added only while this screen is current.
      case 1004:
         SyncedList items = new SyncedList();
         int recordValue = RMS.readInt(optionRecordKey);
         if (!GameCanvas.pointerEnabled) {
            if (recordValue == constants[4]) {
               items.addElement(new Button(StringTable.startLabel, this, constants[42], null));
            } else {
               items.addElement(new Button(StringTable.clearLabel, this, constants[43], null));
            }
         }

         items.addElement(new Button(StringTable.helpLabel, this, constants[44], null));
         if (GameCanvas.currentScreen == this) {
            items.addElement(new Button(StringTable.adminLabel, this, constants[45], null));
         }

         GameCanvas.dialogBox.setItems(items);
         break;
      case 1005:
         GameCanvas.showChoice(StringTable.confirmTitle, new Button(firstChoiceLabel, this, constants[46], null),
            new Button(secondChoiceLabel, this, constants[47], null));
         break;
      case 1006:
         GameCanvas.showChoice(StringTable.exitTitle, new Button(StringTable.yesLabel, this, constants[48], null),
            new Button(StringTable.noLabel, GameCanvas.getInstance(), constants[49], null));
         break;
      case 1009:
         RMS.clear();
         break;
      case 2000:
         // The name and code are passed on only when both fields are filled. The main menu screen
         // is shown in either case.
         if (!this.playItem.getText().equals("") && !this.settingsItem.getText().equals("")) {
            WorldSelectScreen.pendingName = this.playItem.getText();
            WorldSelectScreen.pendingCode = this.settingsItem.getText();
         }

         GameCanvas.mainMenuScreen.show();
         break;
      case 2001:
         if (this.soundOn) {
            this.soundOn = constants[1] != 0;
         } else {
            this.soundOn = constants[4] != 0;
         }
         break;
      case 2002:
         // Checks in order: name not empty, each char accepted by TextInputField, code not empty,
         // third field not empty, name at least constants[8] long, code equal to the third field.
         // The first check to fail shows its message and returns.
         if (this.playItem.getText().equals("")) {
            GameCanvas.showMessage(StringTable.emptyNameMsg);
            return;
         }

         char[] cs = this.playItem.getText().toCharArray();

         for(int index = constants[1]; index < cs.length; ++index) {
            if (!TextInputField.isInputChar(cs[index])) {
               GameCanvas.showMessage(StringTable.badCharMsg);
               return;
            }
         }

         if (this.settingsItem.getText().equals("")) {
            GameCanvas.showMessage(StringTable.emptyCodeMsg);
            return;
         }

         if (this.soundItem.getText().equals("")) {
            GameCanvas.showMessage(StringTable.emptyPassMsg);
            return;
         }

         this.soundItem.getText().equals("");

         if (this.playItem.getText().length() < constants[8]) {
            GameCanvas.showMessage(StringTable.shortPassMsg);
            return;
         }

         if (!this.settingsItem.getText().equals(this.soundItem.getText())) {
            GameCanvas.showMessage(StringTable.mismatchMsg);
            return;
         }

         // A filled fourth field shows the name confirmation, built as part constants[1], a space,
         // the name, a comma, then part constants[4]. An empty one shows the general confirmation.
         if (!this.quitItem.getText().equals("")) {
            GameCanvas.dialogMenu.setContent(StringTable.confirmNameParts[constants[1]] + " " + this.playItem.getText() + ", " + StringTable.confirmNameParts[constants[4]],
               new Button(StringTable.yesLabel, this, constants[50], null), null, new Button(StringTable.noLabel, GameCanvas.instance, constants[49], null));
            GameCanvas.activeDialog = GameCanvas.dialogMenu;
         } else {
            GameCanvas.showChoice(confirmMessage, new Button(StringTable.startGameLabel, this, constants[51], null),
               new Button(StringTable.noLabel, GameCanvas.instance, constants[49], null));
         }
         break;
      case 2003:
         GameMidlet.openUrl(webPageUrl);
         break;
      case 2004:
         GameCanvas.textEntryScreen.showInput(StringTable.inputPrompt, new Button(StringTable.playLabel, this, constants[52], null), constants[1]);
         break;
      case 2005:
         GameCanvas.showChoice(inputConfirmMessage, new Button(StringTable.playLabel, this, constants[53], null),
            new Button(StringTable.noLabel, GameCanvas.instance, constants[49], null));
         break;
      case 3000:
         saveSoundSetting(constants[1] != 0);
         GameCanvas.clearSelections();
         break;
      case 3001:
         saveSoundSetting(constants[4] != 0);
         GameCanvas.clearSelections();
         break;
      case 4000:
         this.submitScore(this.playItem.getText());
         break;
      case 4001:
         this.submitScore(this.playItem.getText());
         break;
      // Returns to two-field mode with focus on the first field and puts the saved screen command
      // back on the middle key.
      case 10021:
         this.musicOn = constants[1] != 0;
         this.soundItem.caretVisible = constants[1] != 0;
         this.settingsItem.caretVisible = constants[1] != 0;
         this.playItem.caretVisible = constants[4] != 0;
         softKeyRight = this.playItem.inputMenu;
         softKeyMiddle = this.screenCommand;
         break;
      // Saves the option record as constants[1] here and as constants[4] in 10042. That stored
      // value picks the start or clear item in event 1004.
      case 10041:
         RMS.writeInt(optionRecordKey, constants[1]);
         GameCanvas.showActionAlert(StringTable.savedMsg, constants[54], null);
         break;
      case 10042:
         RMS.writeInt(optionRecordKey, constants[4]);
         GameCanvas.showActionAlert(StringTable.savedMsg, constants[54], null);
         break;
      // Saves the setting before notifyDestroyed, since the app exits right after.
      case 10061:
         GameCanvas.clearSelections();
         MainMenuScreen2.saveSetting(constants[6]);
         GameMidlet.instance.notifyDestroyed();
         break;
      // Takes the text typed on the entry screen. An empty entry shows an error. Otherwise a
      // choice offers submit, event constants[55], or decline, event constants[56].
      case 20041:
         this.pendingName = GameCanvas.textEntryScreen.input.getText().toString();
         GameCanvas.clearSelections();
         if (this.pendingName.equals("")) {
            GameCanvas.showMessage(StringTable.emptyNameMsg);
         } else {
            GameCanvas.showChoice(StringTable.submitConfirm, new Button(StringTable.submitLabel, this, constants[55], null),
               new Button(StringTable.noLabel, this, constants[56], null));
         }
         break;
      case 20051:
         World.getMap().show();
         break;
      case 20052:
         GameMidlet.openUrl(webPageUrl);
         break;
      // Like submitScore but sends only the pending name, with loading step constants[4] instead
      // of constants[21].
      case 200421:
         GameCanvas.clearSelections();
         String name = this.pendingName;
         GameMidlet.currentMode = GameMidlet.modes[constants[1]];
         GameCanvas.showHelp(StringTable.helpIntro);
         GameCanvas.setLoadingStep(constants[4]);
         GameCanvas.showHelp(StringTable.sentMsg);
         PacketSender.getInstance().sendStringOnly(name);
         break;
      case 200422:
         GameCanvas.showMessage(StringTable.pairKey(StringTable.submitFailFormat, this.pendingName));
      }

   }

   /**
    * Keys go to the first focused field, in field order. The third and fourth are checked only in
    * four-field mode. The parent handler then sees the key too.
    */
   @Override
   public final void onKeyEvent(int key) {

      if (this.playItem.caretVisible) {
         this.playItem.handleKey(key);
      } else if (this.settingsItem.caretVisible) {
         this.settingsItem.handleKey(key);
      } else if (this.musicOn && this.soundItem.caretVisible) {
         this.soundItem.handleKey(key);
      } else if (this.musicOn && this.quitItem.caretVisible) {
         this.quitItem.handleKey(key);
      }

      super.onKeyEvent(key);
   }
}
