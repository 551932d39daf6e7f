/*
 * Drives a J2ME account screen with two text fields for a name and a password, plus two more
 * (confirmation and email) shown only while extendedMode is set. The frame loop calls update,
 * handleInput and render. Key and touch input move focusIndex and the fields' focus flags, and
 * soft-key MenuItems route their events back into handleEvent. handleEvent validates the fields,
 * stores options in RMS and sends login, registration or name requests through ServerSender. Every
 * tuning number comes from constants13, which is built from decoded text when the class loads, so
 * every method reads that table.
 */
package game5;

import javax.microedition.lcdui.Image;

public final class MenuScreen2 extends BattleScreen implements Listener
{
    /**
     * Toggled by a touch region in non-extended mode and by event 2001; update switches the
     * options item's label on it.
     */
    private boolean flipped;
    public static String titleText;
    public static boolean soundEnabled;
    /**
     * When set, confirmInput and emailInput are updated, painted and given keys, and the
     * registration checks of event 2002 apply; when clear, only the first two fields are active.
     */
    private boolean extendedMode;
    private MenuItem optionsMenu;
    private MenuItem defaultMenu;

    private TextInput nameButton;
    private TextInput nameInput;
    private TextInput confirmInput;
    private TextInput emailInput;

    /**
     * The left soft-key item built by the constructor, enter or reset; event 10021 puts it back
     * after event 1002 replaced the left key with a back item.
     */
    private MenuItem activeMenu;
    private MenuItem cancelMenu;

    /**
     * currentY eases toward targetY in update; the constructor sets targetY from the screen
     * centre, and enter and reset restart currentY from a table value.
     */
    private int targetY;
    private int currentY;
    private int bounceX;
    private int bounceStep;
    private int bounceY;
    private int bounceSpeed;
    private int frameIndex;
    private int focusIndex;
    /**
     * Lines of the current tip, re-wrapped in update and drawn in render only while another screen
     * is active.
     */
    private String[] wrappedLines;
    /**
     * Used as the width of every text field, not as a height; the constructor clamps it between
     * two table values.
     */
    private int buttonHeight;
    /**
     * Advanced while the fields are built, so after the constructor it holds the y of emailInput,
     * not of nameButton.
     */
    private int buttonY;
    private static String requestUrl;
    private static String idRecordKey;
    private static String resetMenuLabel;
    private static String emailTitle;
    private static String ignoredNamePrefix;
    private static String midletRequest;
    private static String choiceFirstLabel;
    private static String choiceSecondLabel;
    private static String emailHint;
    private static String noEmailMessage;
    private static String confirmPrompt;
    private static String defaultTitle;
    private static String soundRmsKey;
    private static String optionRecordKey;
    /**
     * Integer table decoded from constantsData; nearly every offset, size, event id and flag in
     * this class is read from it by index.
     */
    private static int[] constants13;
    /**
     * Set by the constructor to the most recently built screen; getInstance returns null before
     * the first construction.
     */
    private static MenuScreen2 instance;

    public static Image logoImage;

    /**
     * initStrings must run before initConstants, because initConstants parses constantsData, which
     * initStrings assigns.
     */
    private static String constantsData; static { initStrings(); initConstants();;

    // Runs after initStrings so that defaultTitle already holds its decoded value.
    titleText = defaultTitle;
    }


    /**
     * Name typed into inputBoxA under event 20041; events 200421 and 200422 read it later, so it
     * must survive between those dialogs.
     */
    private String pendingName;
    /**
     * Lays out the four text fields, seeds some shared game state, pre-fills saved login data and
     * chooses the soft-key items. Every field gets the same x, the same width and the same height,
     * and its y is buttonY advanced by a fixed table step each time. The result is four fields
     * stacked at equal spacing. For example, with buttonY 40 and a step of 30, the fields sit at
     * 40, 70, 100 and 130. The soft keys depend on pointer support and screen width: a wide touch
     * screen puts OK on the right key, and any other screen puts OK in the centre and the name
     * field's own command on the right.
     */
    public MenuScreen2()
    {
frameIndex = constants13[6];
bounceSpeed = constants13[2];
bounceY = constants13[1];
bounceX = constants13[7];
bounceStep = constants13[4];pendingName = "";
        instance = this;
       extendedMode = constants13[1] != 0;

       // currentTimeMillis is positive, so the remainder is in 0..8. Two table values are replaced
       // by a third, and enter later uses the result as a layout index.
       TileMap.volume = (byte)(System.currentTimeMillis() % 9);
       if (TileMap.volume == constants13[8] || TileMap.volume == constants13[9]) {
           TileMap.volume = (byte)constants13[10];
       }
       World.setScrolling(constants13[4] != 0);
        World.scrollX = constants13[11];
// Screens taller than a table threshold get a different vertical offset for targetY.
boolean bigScreen =GameCanvas.screenHeight > constants13[12];

       if (bigScreen) {
           targetY = GameCanvas.centerY - constants13[13];
       } else {
           targetY = GameCanvas.centerY - constants13[14];
       }

       currentY = constants13[0];

       // Screen width minus a margin, clamped. Because the upper bound is checked last, it wins if
       // the two bounds ever cross.
       buttonHeight =  GameCanvas.screenWidth - constants13[15];
       if (buttonHeight < constants13[16]) {
           buttonHeight = constants13[16];
       }
       if (buttonHeight > constants13[17]) {
           buttonHeight = constants13[17];
       }

       // Very short screens ignore the centred position and use a fixed y instead.
       buttonY = GameCanvas.centerY - BattleScreen.originX - constants13[8];
       if (GameCanvas.screenHeight <= constants13[18]) {
           buttonY = constants13[19];
       }

       nameButton = new TextInput();
       nameButton.title = StringTable.nameLabel;
       nameButton.x = GameCanvas.centerX - constants13[19] - constants13[20];
       nameButton.y = buttonY;
       nameButton.width = buttonHeight;
       nameButton.height = BattleScreen.originX + constants13[2];
       nameButton.focused = constants13[4] != 0;
       nameButton.setInputMode(constants13[21] );

       // These statics are shared by every TextInput, not set per field.
       TextInput.midlet = GameMidlet.instance;
       TextInput.canvas = GameCanvas2.instance;

       nameInput = new TextInput();
       nameInput.title = StringTable.passwordLabel;
       nameInput.x = GameCanvas.centerX - constants13[19] - constants13[20];
       // The compound assignment moves buttonY down one step before each later field is placed.
       nameInput.y = buttonY += constants13[22];
       nameInput.width = buttonHeight;
       nameInput.height = BattleScreen.originX + constants13[2];
       nameInput.focused = constants13[1] != 0;
       nameInput.setInputMode(constants13[2] );

       confirmInput = new TextInput();
       confirmInput.title = StringTable.confirmPasswordLabel;
       confirmInput.x = GameCanvas.centerX - constants13[19] - constants13[20];
       confirmInput.y = buttonY += constants13[22];
       confirmInput.width = buttonHeight;
       confirmInput.height = BattleScreen.originX + constants13[2];
       confirmInput.focused = constants13[1] != 0;
       confirmInput.setInputMode(constants13[2] );

       emailInput = new TextInput();
       emailInput.title = emailTitle;
       emailInput.x = GameCanvas.centerX - constants13[19] - constants13[20];
       emailInput.y = buttonY += constants13[22];
       emailInput.width = buttonHeight;
       emailInput.height = BattleScreen.originX + constants13[2];
       emailInput.focused = constants13[1] != 0;
       emailInput.setInputMode(constants13[21] );

       flipped = constants13[4] != 0;

        // A saved name that starts with ignoredNamePrefix clears both fields instead of
        // pre-filling them. Otherwise the saved name and password are copied in.
        if (LevelSelectScreen2.savedName != null) {
           if (LevelSelectScreen2.savedName.startsWith(ignoredNamePrefix)) {

               this.nameButton.setText("");
               this.nameInput.setText("");
           }
           else {

               this.nameButton.setText(LevelSelectScreen2.savedName);
               this.nameInput.setText(LevelSelectScreen2.savedPassword);
           }
       }

       this.focusIndex = constants13[1];
       this.defaultMenu = new MenuItem(StringTable.okLabel, this, constants13[23], null);
       this.optionsMenu = new MenuItem(StringTable.optionsLabel, this, constants13[24], null);
       this.cancelMenu = new MenuItem(StringTable.cancelMenuLabel, this, constants13[25], null);
       new MenuItem(StringTable.menuLabel, this, constants13[26], null);

       // Extended mode starts with a back item on the left key, and normal mode starts with a menu
       // item; the two items fire different table event ids.
       if (!this.extendedMode) {
          super.leftUnit = this.activeMenu = new MenuItem(StringTable.menuLabel, this, constants13[3], null);
       } else {
          super.leftUnit = this.activeMenu = new MenuItem(StringTable.backLabel, this, constants13[5], null);
       }

       // A wide screen with pointer support leaves the centre key empty.
       if (GameCanvas.hasPointerEvents && GameCanvas.screenWidth >= constants13[27]) {
          super.centerUnit = null;
          super.rightUnit = this.defaultMenu;
       } else {
          super.centerUnit = this.defaultMenu;
          super.rightUnit = nameButton.command;
       }
    }

    /**
     * Fills every static text constant, including constantsData, through decodeString; it runs
     * once from the static initializer.
     */
    private static void initStrings() {
        idRecordKey = decodeString(new byte[]{});
        resetMenuLabel = decodeString(new byte[]{});
        emailTitle = decodeString(new byte[]{});
        ignoredNamePrefix = decodeString(new byte[]{});
        soundRmsKey = decodeString(new byte[]{});
        emailHint = decodeString(new byte[]{});
        requestUrl = decodeString(new byte[]{});
        optionRecordKey = decodeString(new byte[]{51,-87,31,-35,118,9,78,9,-73,32,0,-12});
        choiceFirstLabel = decodeString(new byte[]{});

        choiceSecondLabel = decodeString(new byte[]{});
        noEmailMessage = decodeString(new byte[]{-51,59,92,119,114,72,67,9,-22,-19,98,-39,-7,-47,-20,-84,-96,120,22,11,67,89,21,125,33,0,50,108,-22,-39,67,45,79,124,-43,87,-35,113,-24,-88,20,61,-34,-54,106,50,-101,-101,74,75,-45,-73,48,-12,-75,-63,92,94,-110,-52,-110,111,-26,58,118,-29,11,16,48,-120,-68,82,38,30,21,-103,-65,10,-59,-127,20,104,34,-89,78,-39,85,97,-93,110,25,-70,-41,25,10,18,76,50,-115,11,-128,99,38,106,32,10,2,95,-42,-59,15,25,28,98,-127,-38,112,-77,-10,-62,-106,-74,-2,-66,-108});
        midletRequest = decodeString(new byte[]{55,-84,26,38,-66,63,-113,21,76,107,85,110,-7,-45,108,119,-6,112,-25,-11,92,110,0,127,33,46,-125,-71,72,2,73,86,-120,48,112,-58,-120,88,63,-73,-47,79,38,-62,65,54,-103,-42,-103,-52,-121,99,-26,-11,-93,-122,12,-67,18,4,116,-50,106});
        confirmPrompt = decodeString(new byte[]{});
        defaultTitle = decodeString(new byte[]{});
        constantsData = decodeString(new byte[]{74,-39,75,85,5,-81,-29,-17,32,-67,-61,-7,107,105,-49,-28,95,-56,127,-119,107,56,-114,1,127,-115,19,-37,52,100,-66,-9,-18,125,-25,-71,-31,11,-65,20,-127,-32,-92,36,-93,-119,47,74,-8,104,22,38,90,-104,46,-31,-100,45,-77,-119,103,-39,95,26,10,-64,-58,-42,-128,-40,30,-79,-32,-66,-125,-71,43,79,-113,42,-97,-54,63,-122,-80,120,12,-20,48,77,-45,-105,59,121,-65,-6,123,-8,102,-74,-97,8,-66,17,13,-99,35,25,84,73,-17,-125,-6,56,86,102,25,27,-99,33,80,20,-80,-25,-69,-103,6,23,-101,-104,6,23,0,-24,94,-15,-120,61,67,121,62,-23,79,106,26,-92,-10,-58,112,-59,14,-127,-16,-4,-109,-87,27,-5,5,58,-81,56,100,108,-96,72,-2,59,-64,93,-29,-32,75,9,-81,20,127,-24,-106,-77,-48,24,-82,123,16,-83,51,49,123,89,38,-79,79,-40,47,47,0,40,-57,123,96,-3,0,68,-7,-87,15,-89,-38,123,54,6,61,58,-122,-63,-80,56,-111,46,-37,-7,-58,-119,-17,120,-124,-8,-106,-120,62,-128,78,125,-93,-103,-8,11,12,10,-65,118,-99,-26,-112,46,66,-95,-48,-113,49,-126,59,4,-119,-105,104,24,-117,-124,5,-58,123,96});
    }

    // The last two bytes hold a checksum of the decoded text; a mismatch yields "".
    private static String decodeString(byte[] encoded) {
        // Each output byte is the input byte XORed with i*13 and with one key-table entry, minus
        // another key-table entry, all taken modulo 256. The two trailing checksum bytes are
        // excluded from len.
        int len = encoded.length - 2;
        byte[] buffer = new byte[len];
        byte[] keyBytes = {};

        for (int i = 0; i < len; ++i) {
            buffer[i] = (byte)((encoded[i] & 255 ^ i * 13 & 255 ^ keyBytes[i * 7 + 3 & 15] & 255) - (keyBytes[i & 15] & 255) & 255);
        }

        int sum = 0;

        // A 16-bit rolling hash with multiplier 31. For the bytes 65 and 66, sum becomes 65 and
        // then 65*31+66 = 2081, which would need the trailing bytes 0x08 and 0x21.
        for (int index = 0; index < len; ++index) {
            sum = sum * 31 + (buffer[index] & 255) & 0xffff;
        }

        // Big-endian: the first trailing byte is the high half.
        int checksum = (encoded[len] & 255) << 8 | encoded[len + 1] & 255;
        if (sum != checksum) {
            return "";
        } else {
            // Bytes that pass the checksum but are not valid UTF-8 for the platform decoder also
            // fall back to the empty string.
            try {
                return new String(buffer, 0, len, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }

/**
 * Prepares the screen each time it is shown. It stores a random digit id under idRecordKey only
 * when none exists, so the id stays the same across later visits. It then restarts the easing
 * position, loads a level layout, delegates to BattleScreen.enter and clears the world overlay. It
 * also rebuilds the list panel and installs a fresh menu item on the left key.
 */
@Override
    public final void enter()
    {
if(RMS.loadString(idRecordKey) == null)
{
RMS.saveString(idRecordKey,LevelSelectScreen2.randomDigits());
}
        this.currentY = constants13[0];
        this.extendedMode = constants13[1] != 0;
        World.viewHeight = GameCanvas.screenHeight;
        // A matching current level forces a fixed layout index; otherwise the time-based pick from
        // the constructor is used.
        if (GameCanvas.currentLevel == constants13[2]) {
            GameCanvas.loadLevelLayout(constants13[1]);
        } else {
            GameCanvas.loadLevelLayout(TileMap.volume);
        }

        // Runs after the layout load and before the overlay and panel are reset, so those resets
        // act on whatever super.enter left behind.
        super.enter();

        if (World.overlay !=null) {
            World.overlay =null;
        }
        // A fresh PageMenu is created only when a panel already exists; a null panel stays null.
        if(GameCanvas.listPanel != null)
{
GameCanvas.listPanel= new PageMenu();
}
GameCanvas.isHighDetail = constants13[1] != 0;

        super.leftUnit = this.activeMenu = new MenuItem(StringTable.menuLabel, this, constants13[3], null);
        // Drops any queued world items so nothing from an earlier screen carries over.
        World.pendingItems.removeAllElements();
    }

    /**
     * Adds nothing to the BattleScreen behaviour.
     */
    @Override
    public final void onHide() {
        super.onHide();


}

    // Each int is packed from four characters of the decoded string.
    private static void initConstants() {


        // Four characters make one big-endian int, so a character code above 255 would overlap the
        // next field. For example, the characters 0, 0, 1 and 2 give 1<<8 | 2 = 258. Any trailing
        // characters that do not fill a group of four are ignored.
        String data =constantsData;
        int len = data.length() / 4;
        constants13 = new int[len];

        for(int i = 0; i < len; i++) {
           constants13[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16 | data.charAt(i * 4 + 2) << 8 | data.charAt(i * 4 + 3);
        }

   }

    /**
     * Advances per-frame state: the background scroll, the active fields, the easing of currentY,
     * soft-key selection, a bounce counter pair and the rotating tip text. Soft keys are
     * reassigned every frame, so changes made elsewhere to centerUnit or rightUnit for pointer
     * devices last only until the next update.
     */
    @Override
    public final void update() {


        World.scrollX += constants13[4];
        // The scroll wraps back to its start once it passes a multiple of the screen width plus
        // that same start offset.
        if (World.scrollX > GameCanvas.screenWidth * constants13[21] + constants13[11]) {
            World.scrollX = constants13[11];
        }

        this.nameButton.update();
        this.nameInput.update();
        if (this.extendedMode) {
           this.confirmInput.update();
           this.emailInput.update();
        }

        if (this.targetY != this.currentY) {
           int dy = this.targetY - this.currentY;
           // The arithmetic right shift moves currentY a fixed fraction of the remaining gap each
           // frame. With a shift of 2 and a gap of 40, it moves 10, then 7, and so on.
           this.currentY += dy >> constants13[4];
        }

        if (GameCanvas.hasPointerEvents) {
           super.centerUnit = null;
           if (this.extendedMode) {
              super.rightUnit = this.cancelMenu;
           } else {
              super.rightUnit = this.defaultMenu;
           }
        } else if (this.extendedMode) {
           // Without pointer support, the centre key shows cancelMenu in extended mode,
           // optionsMenu when focusIndex equals the table value at index 2, and defaultMenu
           // otherwise.
           super.centerUnit = this.cancelMenu;
        } else if (this.focusIndex == constants13[2]) {
           super.centerUnit = this.optionsMenu;
           if (this.flipped) {
              super.centerUnit.label = StringTable.optionsFlippedLabel;
           } else {
              super.centerUnit.label = StringTable.optionsLabel;
           }
        } else {
           super.centerUnit = this.defaultMenu;
        }

        // Runs only while bounceY is non-negative. bounceX grows by step times bounceY, and
        // bounceStep flips sign when bounceY reaches zero or bounceX goes positive, which also
        // pulls bounceY down. Once bounceY drops below zero, this block stops for good.
        if (this.bounceY >= 0) {
           this.bounceX += this.bounceStep * this.bounceY;
           this.bounceY += this.bounceStep * this.bounceSpeed;
           if (this.bounceY <= 0) {
              this.bounceStep = -this.bounceStep;
           }

           if (this.bounceX > 0) {
              this.bounceStep = -this.bounceStep;
              this.bounceY -= constants13[2] * this.bounceSpeed;
           }
        }

        // A negative frameIndex disables the tips. Otherwise the tip advances once every N frames
        // and wraps to the start after the last entry of StringTable.tips.
        if (this.frameIndex >= 0 && GameCanvas.frameCounter % constants13[11] == 0) {
           this.frameIndex += constants13[4];
           if (this.frameIndex >= StringTable.tips.length) {
              this.frameIndex = constants13[1];
           }

           this.wrappedLines = BitmapFont.textFont.wrapLines(StringTable.tips[this.frameIndex], GameCanvas.screenWidth - constants13[28]);
        }

    }

    /**
     * Moves focus between the fields from two key flags and from touches, then hands the rest to
     * BattleScreen and clears the keys. Focus flags and the right soft key are reassigned only in
     * the key-press branch. A touch changes focusIndex alone, and the flags follow on the next key
     * press or through update's soft-key choice.
     */
    @Override
    public final void handleInput() {

        // One flag moves focusIndex down and wraps below zero to the table value at index 21; the
        // other moves it up and wraps above that value to the table value at index 1.
        if(GameCanvas.loadedFlags[constants13[2]]) {
           this.focusIndex -= constants13[4];
           if (this.focusIndex < 0) {
              this.focusIndex = constants13[21];
           }
        } else if (GameCanvas.loadedFlags[constants13[40]]) {
           this.focusIndex += constants13[4];
           if (this.focusIndex > constants13[21]) {
              this.focusIndex = constants13[1];
           }
        }

        if (GameCanvas.loadedFlags[constants13[2]] || GameCanvas.loadedFlags[constants13[40]]) {
           // Keys are cleared before the focus switch, so one press moves focus only once.
           GameCanvas.clearKeys();
            // The field matching focusIndex takes the table value at index 4 as its focus flag and
            // the others take the value at index 1. The right soft key becomes that field's
            // command. In normal mode, indices other than the first two leave both flags cleared
            // and the right key unchanged.
            if (this.focusIndex == constants13[4]) {
              this.nameButton.focused = constants13[1] != 0;
              this.nameInput.focused = constants13[4] != 0;
              this.confirmInput.focused = constants13[1] != 0;
              this.emailInput.focused = constants13[1] != 0;
              this.rightUnit = this.nameInput.command;
           } else if (this.focusIndex == 0) {
              this.nameButton.focused = constants13[4] != 0;
              this.nameInput.focused = constants13[1] != 0;
              this.confirmInput.focused = constants13[1] != 0;
              this.emailInput.focused = constants13[1] != 0;
              this.rightUnit = this.nameButton.command;
           } else {
              this.nameButton.focused = constants13[1] != 0;
              this.nameInput.focused = constants13[1] != 0;
              if (this.extendedMode) {
                 if (this.focusIndex == constants13[2]) {
                    this.confirmInput.focused = constants13[4] != 0;
                    this.emailInput.focused = constants13[1] != 0;
                    this.rightUnit = this.confirmInput.command;
                 } else if (this.focusIndex == constants13[21]) {
                    this.emailInput.focused = constants13[4] != 0;
                    this.confirmInput.focused = constants13[1] != 0;
                    this.rightUnit = this.emailInput.command;
                 }
              }
           }
        }

        if (GameCanvas.isTouchDown) {
           if (GameCanvas.isPointerInRect(this.nameButton.x, this.nameButton.y, this.nameButton.width, this.nameButton.height)) {
              this.focusIndex = constants13[1];
           } else if (GameCanvas.isPointerInRect(this.nameInput.x, this.nameInput.y, this.nameInput.width, this.nameInput.height)) {
              this.focusIndex = constants13[4];
           } else {
              if (this.extendedMode) {
                 if (GameCanvas.isPointerInRect(this.confirmInput.x, this.confirmInput.y, this.confirmInput.width, this.confirmInput.height)) {
                    this.focusIndex = constants13[2];
                 } else if (GameCanvas.isPointerInRect(this.emailInput.x, this.emailInput.y, this.emailInput.width, this.emailInput.height)) {
                    this.focusIndex = constants13[21];
                 }
              } else if (GameCanvas.isPointerInRect(this.nameButton.x - constants13[19], GameCanvas.centerY + constants13[28], constants13[13], constants13[19])) {
                 this.flipped = !this.flipped ? (constants13[4] & 1) != 0 : (constants13[1] & 1) != 0;
              }


              // Any touch outside the first two fields, including touches on confirmInput or
              // emailInput, leaves focusIndex at the table value at index 2.
              this.focusIndex = constants13[2];
           }
        }

        super.handleInput();
        // Cleared again after super.handleInput so no key state reaches the next frame.
        GameCanvas.clearKeys();

    }

    /**
     * Clears the screen and, when no other screen is active, draws the panel, logo, fields and
     * placeholder labels. Wide screens draw the labels inside empty fields, using the highlight
     * font when a field is focused. Narrow screens draw short labels to the left. While another
     * screen is active, it draws only the wrapped tip lines, and super.render runs last so its
     * output lies on top.
     */
    @Override
    public final void render(ScaledGraphics g) {

        g.setColor(constants13[1]);
        g.fillRect(constants13[1], constants13[1], GameCanvas.screenWidth, GameCanvas.screenHeight);
        // The logo sits a fixed distance above the name field, lowered by 5 pixels on very short
        // screens.
        int logoY = this.nameButton.y - constants13[29];
        if (GameCanvas.screenHeight <= constants13[30]) {
           logoY += 5;
        }

        if (GameCanvas.activeScreen == null) {
           if (this.extendedMode) {
              // The panel behind the fields is taller in extended mode so it covers the two extra
              // fields.
              FrameRenderer.drawPanel(GameCanvas.centerX - constants13[31], this.nameButton.y - constants13[32], constants13[33], constants13[34], g);
           } else {
              FrameRenderer.drawPanel(GameCanvas.centerX - constants13[31], this.nameButton.y - constants13[32], constants13[33], constants13[35], g);
           }

           if (GameCanvas.screenHeight > constants13[18]) {
              if (logoImage != null) {
                 g.drawImage(logoImage, GameCanvas.centerX, logoY - constants13[2], constants13[21]);
              }
           }

           this.nameButton.paint(g);
           this.nameInput.paint(g);
           if (this.extendedMode) {
              this.confirmInput.paint(g);
              this.emailInput.paint(g);
           }

           // The clip is reset to the full screen before the placeholder labels are drawn, after
           // the fields have painted.
           g.setClip(constants13[1], constants13[1], GameCanvas.screenWidth, GameCanvas.screenHeight);
           if (GameCanvas.screenWidth > constants13[12]) {
              if (this.nameButton.getText().equals("")) {
                 if (!this.nameButton.focused) {
                    BitmapFont.smallFont.drawString(g, StringTable.nameLabel, this.nameButton.x + constants13[8], this.nameButton.y + constants13[36], constants13[1]);
                 } else {
                    BitmapFont.highlightFont.drawString(g, StringTable.nameLabel, this.nameButton.x + constants13[8], this.nameButton.y + constants13[36], constants13[1]);
                 }
              }

              if (this.nameInput.getText().equals("")) {
                 if (!this.nameInput.focused) {
                    BitmapFont.smallFont.drawString(g, StringTable.passwordLabel, this.nameInput.x + constants13[8], this.nameInput.y + constants13[36], constants13[1]);
                 } else {
                    BitmapFont.highlightFont.drawString(g, StringTable.passwordLabel, this.nameInput.x + constants13[8], this.nameInput.y + constants13[36], constants13[1]);
                 }
              }

              if (this.extendedMode) {
                 if (this.confirmInput.getText().equals("")) {
                    if (!this.confirmInput.focused) {
                       BitmapFont.smallFont.drawString(g, StringTable.repeatLabel, this.confirmInput.x + constants13[8], this.confirmInput.y + constants13[36], constants13[1]);
                       BitmapFont.smallFont.drawString(g, StringTable.passwordLabel, this.confirmInput.x + constants13[37], this.confirmInput.y + constants13[36], constants13[1]);
                    } else {
                       BitmapFont.highlightFont.drawString(g, StringTable.repeatLabel, this.confirmInput.x + constants13[8], this.confirmInput.y + constants13[36], constants13[1]);
                       BitmapFont.highlightFont.drawString(g, StringTable.passwordLabel, this.confirmInput.x + constants13[37], this.confirmInput.y + constants13[36], constants13[1]);
                    }
                 }

                 if (this.emailInput.getText().equals("")) {
                    if (!this.emailInput.focused) {
                       BitmapFont.smallFont.drawString(g, emailHint, this.emailInput.x + constants13[8], this.emailInput.y + constants13[8], constants13[1]);
                    } else {
                       BitmapFont.highlightFont.drawString(g, emailHint, this.emailInput.x + constants13[8], this.emailInput.y + constants13[8], constants13[1]);
                    }
                 }
              }
           } else {
              if (this.nameButton.getText().equals("")) {
                 BitmapFont.smallFont.drawString(g, StringTable.nameShortLabel, this.nameButton.x - constants13[22], this.nameButton.y + constants13[36], constants13[1]);
              }

              if (this.nameInput.getText().equals("")) {
                 BitmapFont.smallFont.drawString(g, StringTable.passwordShortLabel, this.nameInput.x - constants13[22], this.nameInput.y + constants13[36], constants13[1]);
              }

              // On narrow screens the extended labels are drawn whether or not the fields hold
              // text.
              if (this.extendedMode) {
                 BitmapFont.smallFont.drawString(g, StringTable.repeatShortLabel, this.confirmInput.x - constants13[22], this.confirmInput.y - constants13[4], constants13[1]);
                 BitmapFont.smallFont.drawString(g, StringTable.passwordShortLabel, this.confirmInput.x - constants13[22], this.confirmInput.y + constants13[38], constants13[1]);
                 BitmapFont.smallFont.drawString(g, emailHint, this.emailInput.x - constants13[22], this.emailInput.y + constants13[8], constants13[1]);
              }
           }

        } else if (this.wrappedLines != null) {
           for (int lineIndex = constants13[1]; lineIndex < this.wrappedLines.length; ++lineIndex) {
              // The tip lines are stacked a fixed step apart, starting from the panel top.
              BitmapFont.textFont.drawStringShadow(g, this.wrappedLines[lineIndex], GameCanvas.screenWidth / constants13[2], this.nameButton.y - constants13[32] + lineIndex * constants13[39], constants13[2], BitmapFont.highlightFont);
           }
        }

        super.render(g);

    }

    /**
     * Returns the screen stored by the last constructor call.
     */
    public static MenuScreen2 getInstance(){  return  instance;}

    /**
     * Re-enters the screen like enter but takes the extended-mode flag from a different table
     * entry. It skips the id record and the pending-items clear, and it puts a resetMenuLabel item
     * on the left key. The flag argument is not read.
     */
    public final void reset(boolean flag) {

        this.extendedMode = constants13[4] != 0;
        this.currentY = constants13[0];
        World.viewHeight = GameCanvas.screenHeight;
        if (GameCanvas.currentLevel == constants13[2]) {
           GameCanvas.loadLevelLayout(constants13[1]);
        } else {
           GameCanvas.loadLevelLayout(TileMap.volume);
        }

        super.enter();
        if (World.overlay != null) {
           World.overlay =null;
        }
   if(GameCanvas.listPanel != null)
{
GameCanvas.listPanel= new PageMenu();
}
GameCanvas.isHighDetail = constants13[1] != 0;
        super.leftUnit = this.activeMenu = new MenuItem(resetMenuLabel, this, constants13[5], null);

     }

    /**
     * Switches to the server at table index 1, shows the connecting and status screens, then sends
     * a login followed by the name, the text of nameInput and the email text. The login is always
     * sent before the three strings.
     */
    private void submitAccount(String name) {

        GameMidlet.currentServer = GameMidlet.servers[constants13[1]];
        GameCanvas.showScreen(StringTable.connectingTitle);
        GameCanvas.showVersionInfo(constants13[21]);
        GameCanvas.showScreen(StringTable.loginStatusText);
        ServerSender.getInstance().sendLogin();
        ServerSender.getInstance().sendThreeStrings(name, this.nameInput.getText(), this.emailInput.getText());
     }

    /**
     * Despite its name, this writes GameCanvas.isHighDetail and persists one of two table values
     * under soundRmsKey, not the soundEnabled field.
     */
    private static void setSoundEnabled(boolean enabled) {
        GameCanvas.isHighDetail = enabled;
        RMS.saveInt(soundRmsKey, enabled ? constants13[4] : constants13[2]);
     }

    /**
     * Dispatches the event ids carried by this screen's MenuItems and dialogs; unknown ids are
     * ignored. Several handlers replace soft keys or open dialogs whose items fire further ids, so
     * some flows span more than one event, for example 20041, then 200421 or 200422.
     */
    @Override
    public final void handleEvent(int eventId, Object data) {

        switch(eventId) {
        case 1002:
           // Turns on the extra fields, focuses the name field and puts a back item on the left
           // key; event 10021 undoes this.
           this.extendedMode = constants13[4] != 0;
           this.confirmInput.focused = constants13[1] != 0;
           this.emailInput.focused = constants13[1] != 0;
           this.nameInput.focused = constants13[1] != 0;
           this.nameButton.focused = constants13[4] != 0;
           this.rightUnit = this.nameButton.command;
           super.leftUnit = new MenuItem(StringTable.backLabel, this, constants13[41], null);
           return;
        case 1003:
           try {
              // Any exception from platformRequest is swallowed, so a failed request leaves the
              // screen as it was.
              GameMidlet.instance.platformRequest(requestUrl);
           } catch (Exception e) {
           }

           return;
        case 1004:
           SyncVector items = new SyncVector();
           int optionValue = RMS.loadInt(optionRecordKey);
           // The option item is offered only without pointer support, and its label and event
           // depend on the value stored under optionRecordKey. The last item appears only while
           // this screen is current.
           if (!GameCanvas.hasPointerEvents) {
              if (optionValue == constants13[4]) {
                 items.addElement(new MenuItem(StringTable.optionSetLabel, this, constants13[42], null));
              } else {
                 items.addElement(new MenuItem(StringTable.optionUnsetLabel, this, constants13[43], null));
              }
           }

           items.addElement(new MenuItem(StringTable.menuItemLabel, this, constants13[44], null));
           if( GameCanvas.currentScreen == this) {
              items.addElement(new MenuItem(StringTable.screenOnlyItemLabel, this, constants13[45], null));
           }

           GameCanvas.listPanel.setItems(items);
           return;
        case 1005:
           GameCanvas.showDialogWithActions(StringTable.choiceMessage, new MenuItem(choiceFirstLabel, this, constants13[46], null), new MenuItem(choiceSecondLabel, this, constants13[47], null));
           return;
        case 1006:
           GameCanvas.showDialogWithActions(StringTable.confirmMessage, new MenuItem(StringTable.yesLabel, this, constants13[48], null), new MenuItem(StringTable.cancelLabel, GameCanvas.getInstance(), constants13[49], null));
           return;
        case 1009:
           RMS.clearAll();
           return;
        case 2000:
           // The login pair is copied only when both fields are non-empty, but the menu screen is
           // shown in either case.
           if (!this.nameButton.getText().equals("") && !this.nameInput.getText().equals("")) {
              LevelSelectScreen2.loginName = this.nameButton.getText();
              LevelSelectScreen2.loginPassword = this.nameInput.getText();
           }

         GameCanvas.menuScreen.show();

           return;
        case 2001:
           if (this.flipped) {
              this.flipped = constants13[1] != 0;
           } else {
              this.flipped = constants13[4] != 0;
           }
           return;
        case 2002:
           // Checks run in a fixed order and stop at the first failure: empty name, a character
           // TextInput rejects, empty password, empty confirmation, a name shorter than a table
           // minimum, then mismatched passwords.
           if (this.nameButton.getText().equals("")) {
              GameCanvas.showMessage(StringTable.emptyNameMessage);
           } else {
              char[] chars = this.nameButton.getText().toCharArray();

              for (int index = constants13[1]; index < chars.length; ++index) {
                 if (!TextInput.isAllowedChar(chars[index])) {
                    GameCanvas.showMessage(StringTable.invalidNameMessage);
                    return;
                 }
              }

              if (this.nameInput.getText().equals("")) {
                 GameCanvas.showMessage(StringTable.emptyPasswordMessage);
              } else if (this.confirmInput.getText().equals("")) {
                 GameCanvas.showMessage(StringTable.emptyConfirmMessage);
              } else {
                 this.confirmInput.getText().equals("");
                 if (this.nameButton.getText().length() < constants13[8]) {
                    GameCanvas.showMessage(StringTable.shortNameMessage);
                 } else if (!this.nameInput.getText().equals(this.confirmInput.getText())) {
                    GameCanvas.showMessage(StringTable.passwordMismatchMessage);
                 } else if (!this.emailInput.getText().equals("")) {
                    GameCanvas.confirmDialog.show(StringTable.registerConfirmParts[constants13[1]] + " " + this.nameButton.getText() + ", " + StringTable.registerConfirmParts[constants13[4]], new MenuItem(StringTable.yesLabel, this, constants13[50], null), null, new MenuItem(StringTable.cancelLabel, GameCanvas.instance, constants13[49], null));
                    GameCanvas.activeScreen = GameCanvas.confirmDialog;
                 } else {
                    GameCanvas.showDialogWithActions(noEmailMessage, new MenuItem(StringTable.continueLabel, this, constants13[51], null), new MenuItem(StringTable.cancelLabel, GameCanvas.instance, constants13[49], null));
                 }
              }
           }
           return;
        case 2003:
           GameMidlet.openRequest(midletRequest);
           return;
        case 2004:
           GameCanvas.inputBoxA.show(StringTable.inputTitle, new MenuItem(StringTable.okLabel, this, constants13[52], null), constants13[1]);
           return;
        case 2005:
           GameCanvas.showDialogWithActions(confirmPrompt, new MenuItem(StringTable.okLabel, this, constants13[53], null), new MenuItem(StringTable.cancelLabel, GameCanvas.instance, constants13[49], null));
           return;
        case 3000:
           // Both cases differ only in the table value passed, and both drop pending input
           // afterwards.
           setSoundEnabled(constants13[1] != 0);
           GameCanvas.clearPendingInput();
           return;
        case 3001:
           setSoundEnabled(constants13[4] != 0);
           GameCanvas.clearPendingInput();
           return;
        case 4000:
           // Both ids lead to the same submission with the current name field.
           this.submitAccount(this.nameButton.getText());
           return;
        case 4001:
           this.submitAccount(this.nameButton.getText());
           return;
        case 10021:
           // Leaves extended mode, refocuses the name field and restores the left item saved in
           // activeMenu.
           this.extendedMode = constants13[1] != 0;
           this.confirmInput.focused = constants13[1] != 0;
           this.nameInput.focused = constants13[1] != 0;
           this.nameButton.focused = constants13[4] != 0;
           this.rightUnit = this.nameButton.command;
           super.leftUnit = this.activeMenu;
           return;
        case 10041:
           // The two cases store different table values under optionRecordKey and show the same
           // saved message.
           RMS.saveInt(optionRecordKey, constants13[1]);
           GameCanvas.showMessageWith(StringTable.optionSavedMessage, constants13[54], null);
           return;
        case 10042:
           RMS.saveInt(optionRecordKey, constants13[4]);
           GameCanvas.showMessageWith(StringTable.optionSavedMessage, constants13[54], null);
           return;
        case 10061:
           GameCanvas.clearPendingInput();
           // Saves a setting before notifyDestroyed, because nothing after that call is guaranteed
           // to run.
           GameScreen2.saveSetting(constants13[6 ]);
           GameMidlet.instance.notifyDestroyed();
           return;
        case 20041:

            {
               // The typed text is kept in pendingName so the later accept or cancel event can
               // read it.
               this.pendingName = GameCanvas.inputBoxA.box.getText().toString();
               GameCanvas.clearPendingInput();
               if (this.pendingName.equals("")) {
                  GameCanvas.showMessage(StringTable.emptyNameMessage);
               } else {
                  GameCanvas.showDialogWithActions(StringTable.nameConfirmMessage, new MenuItem(StringTable.acceptLabel, this, constants13[55], null), new MenuItem(StringTable.cancelLabel, this, constants13[56], null));
               }

               return;
            }
         case 20051:
            GameScreen3.getInstance().enter();
            return;
         case 20052:
            GameMidlet.openRequest(midletRequest);
            return;
         case  200421:{

GameCanvas.clearPendingInput();
String name = pendingName;

   // Uses the same server choice as submitAccount but sends a name request instead of a login.
   GameMidlet.currentServer = GameMidlet.servers[constants13[1]];
   GameCanvas.showScreen(StringTable.connectingTitle);
   GameCanvas.showVersionInfo(constants13[4]);
   GameCanvas.showScreen(StringTable.nameRequestStatusText);
   ServerSender.getInstance().sendNameRequest(name);
}
         return;
         case  200422: {

   // Fills the name template with pendingName.
   GameCanvas.showMessage(StringTable.join(StringTable.nameTemplate, pendingName));
}
         return;
      default:
         return;
         }
     }

    /**
     * Keys go to the first focused field in the order name, password, confirmation, email; the
     * last two are considered only in extended mode. BattleScreen handles the key afterwards in
     * every case.
     */
    @Override
    public final void onKey(int key) {


        if (this.nameButton.focused) {
           this.nameButton.handleKey(key);
        } else if (this.nameInput.focused) {
           this.nameInput.handleKey(key);
        } else if (this.extendedMode && this.confirmInput.focused) {
           this.confirmInput.handleKey(key);
        } else if (this.extendedMode && this.emailInput.focused) {
           this.emailInput.handleKey(key);
        }

        super.onKey(key);

     }
}
