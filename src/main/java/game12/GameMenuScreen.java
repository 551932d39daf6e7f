/*
 * Runs an account form screen with two text fields, or four in an extended mode, on top of a
 * shared menu base. All literals come from two tables built when the class loads: strings decoded
 * from embedded bytes, then an int table unpacked from one of those strings. The constructor lays
 * out the fields and soft keys. onShow advances the animations, handleInput moves focus by key or
 * touch, and paint draws either the form or the hint text. Menu items created here carry this
 * screen as consumer, so every chosen command comes back through accept, which switches on its
 * code.
 */
package game12;

import javax.microedition.lcdui.Image;

/**
 * A MenuScreen3 that also acts as the IndexedConsumer for the MenuItems it creates; each item is
 * built with this and a code read from numConstants, and accept switches on the code it receives.
 */
public final class GameMenuScreen extends MenuScreen3 implements IndexedConsumer {

    public static String title;
    /**
     * First field, titled nameLabel; its text is the name checked in case 2002 and handed to
     * submitScore.
     */
    private TextField2 playButton;
    /**
     * Second field, titled passwordLabel; case 2002 compares it with thirdButton2 and sendForm
     * sends it as the second value.
     */
    private TextField2 optionsButton;
    /**
     * Third field, titled confirmLabel; it is ticked, drawn, hit-tested and given keys only while
     * menuSelected is true.
     */
    private TextField2 thirdButton2;
    /**
     * Fourth field, also active only while menuSelected; sendForm sends its text as the third
     * value, and in case 2002 a non-empty text chooses the confirmation dialog over the save menu.
     */
    private TextField2 startButton;
    /**
     * The MenuItem most recently set as secondButton by the constructor, reload or activate; case
     * 10021 puts it back after the extended mode ends.
     */
    private MenuItem currentMenu;
    /**
     * Focus index: 0 means playButton, entry 4 optionsButton, entry 2 thirdButton2 and entry 21
     * startButton. Key navigation wraps it between 0 and entry 21.
     */
    private int touchState;
    /**
     * Index into StringConstants.hintLines; while it is negative, onShow does not cycle the hint.
     */
    private int slideAnimStep;
    /**
     * Bounce velocity; onShow steps the bounce only while it is zero or more, so a negative value
     * stops it.
     */
    private int bounceVelocity;
    private int bounceCurrentY;
    private int bounceDirection;
    private MenuItem playCommand;
    /**
     * Toggled by case 2001 and by a touch area in handleInput; onShow uses it to pick the spin
     * label.
     */
    private boolean rotationFlag = numConstants[1] != 0;
    private MenuItem spinCommand;
    private MenuItem pauseCommand;
    /**
     * Width shared by all four fields, clamped in the constructor.
     */
    private int textDrawX;
    /**
     * Running top coordinate used while stacking the fields; each field after the first is placed
     * entry 22 lower.
     */
    private int textScrollCounter;
    private String[] textLines;
    /**
     * True selects the four-field mode: confirm and fourth fields shown, pause as the left soft
     * key.
     */
    private boolean menuSelected = numConstants[1] != 0;
    private int menuLineHeight;
    /**
     * Eased toward touchGridY in onShow by a right shift of the gap.
     */
    private int touchGridX;
    private int touchGridY;
    /**
     * Text captured from GameView.inputForm in case 20041 and reused by cases 200421 and 200422.
     */
    private String input2Value;
    /**
     * These strings are set by initStrings; any entry whose stored hash does not match decodes to
     * "".
     */
    private static String screenKey;
    private static String soundKey;
    private static String scoreKey;
    private static String iconKey;
    private static String labelB;
    private static String quitLabel;
    private static String emptyString;
    private static String retryMessage;
    private static String saveMessage;
    private static String emptyIcon;
    private static String defaultTitle;
    private static String storeUrl;
    private static String rmsNameKey;
    private static String helpUrl;
    public static boolean isFirstRun;
    /**
     * Decoded text that initNumbers turns into numConstants, four chars per int.
     */
    private static String constantsData;
    /**
     * Numeric table supplying nearly every number used here; its indexes have no names, so the
     * comments below refer to them as "entry n".
     */
    private static int[] numConstants;
    private static int guard;
    /**
     * Last constructed screen, returned by getInstance.
     */
    private static GameMenuScreen instance;
    /**
     * Banner drawn in paint when it is non-null and the screen is tall enough.
     */
    public static Image backgroundImage;

    static {
        // initStrings must come first: initNumbers reads constantsData, which stays null until it
        // is decoded.
        initStrings();
        numConstants = initNumbers();
        // title can only be set after defaultTitle has been decoded.
        title = defaultTitle;
    }

    // Decodes an embedded string; returns "" when the trailing 16-bit hash does not match.
    private static String decodeString(final byte[] enc) {
        if (guard != guard) { }
        // The last two bytes hold the stored hash, so the text is two bytes shorter than the
        // input.
        final int strLen = enc.length - 2;
        final byte[] decoded = new byte[strLen];
        final byte[] key = {};
        for (int i = 0; i < strLen; i++) {
            // Each byte is XORed with (i*13)&0xFF and a key byte picked at (i*7+3)&0xF, then a
            // second key byte at i&0xF is subtracted, all modulo 256. For example, at i = 3 the
            // position term is 39 and the key indexes are 8 and 3.
            decoded[i] = (byte)((((enc[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(i * 7 + 3) & 0xF] & 0xFF)) - (key[i & 0xF] & 0xFF)) & 0xFF);
        }
        int hash = 0;
        // Rolling hash with multiplier 31, kept to 16 bits. The bytes 0x41, 0x42 give 65, then
        // 65*31+66 = 2081.
        for (int i = 0; i < strLen; i++) {
            hash = (hash * 31 + (decoded[i] & 0xFF)) & 0xFFFF;
        }
        // The stored hash is read big-endian: the trailing bytes 0x08, 0x21 give 8*256+33 = 2081,
        // which would match the example above.
        final int storedHash = ((enc[strLen] & 0xFF) << 8) | (enc[strLen + 1] & 0xFF);
        // A mismatch returns "" instead of throwing, so callers receive an empty string for bad
        // data.
        if (hash != storedHash) return "";
        try {
            // Any exception while building the UTF-8 string also yields "".
            return new String(decoded, 0, strLen, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static void initStrings() {
        if (guard != guard) { }
        rmsNameKey = decodeString(new byte[] {});
        screenKey = decodeString(new byte[] {});
        emptyIcon = decodeString(new byte[] {});
        emptyString = decodeString(new byte[] {});
        soundKey = decodeString(new byte[] {});
        iconKey = decodeString(new byte[] {});
        storeUrl = decodeString(new byte[] {});
        scoreKey = decodeString(new byte[] {51,-87,31,-35,118,9,78,9,-73,32,0,-12});
        quitLabel = decodeString(new byte[] {});
        labelB = decodeString(new byte[] {});
        saveMessage = decodeString(new byte[] {-51,59,92,119,114,72,67,9,-22,-19,98,-39,-7,-47,-20,-84,-96,120,22,11,67,89,21,125,33,0,50,108,-22,-39,67,45,79,124,-43,87,-35,113,-24,-88,20,61,-34,-54,106,50,-101,-101,74,75,-45,-73,48,-12,-75,-63,92,94,-110,-52,-110,111,-26,58,118,-29,11,16,48,-120,-68,82,38,30,21,-103,-65,10,-59,-127,20,104,34,-89,78,-39,85,97,-93,110,25,-70,-41,25,10,18,76,50,-115,11,-128,99,38,106,32,10,2,95,-42,-59,15,25,28,98,-127,-38,112,-77,-10,-62,-106,-74,-2,-66,-108});
        helpUrl = decodeString(new byte[] {55,-84,26,38,-66,63,-113,21,76,107,85,110,-7,-45,108,119,-6,112,-25,-11,92,110,0,127,33,46,-125,-71,72,2,73,86,-120,48,112,-58,-120,88,63,-73,-47,79,38,-62,65,54,-103,-42,-103,-52,-121,99,-26,-11,-93,-122,12,-67,18,4,116,-50,106});
        retryMessage = decodeString(new byte[] {});
        defaultTitle = decodeString(new byte[] {});
        // This must be decoded here, because initNumbers runs right after initStrings and reads
        // it.
        constantsData = decodeString(new byte[] {74,-39,75,85,5,-81,-29,-17,32,-67,-61,-7,107,105,-49,-28,95,-56,127,-119,107,56,-114,1,127,-115,19,-37,52,100,-66,-9,-18,125,-25,-71,-31,11,-65,20,-127,-32,-92,36,-93,-119,47,74,-8,104,22,38,90,-104,46,-31,-100,45,-77,-119,103,-39,95,26,10,-64,-58,-42,-128,-40,30,-79,-32,-66,-125,-71,43,79,-113,42,-97,-54,63,-122,-80,120,12,-20,48,77,-45,-105,59,121,-65,-6,123,-8,102,-74,-97,8,-66,17,13,-99,35,25,84,73,-17,-125,-6,56,86,102,25,27,-99,33,80,20,-80,-25,-69,-103,6,23,-101,-104,6,23,0,-24,94,-15,-120,61,67,121,62,-23,79,106,26,-92,-10,-58,112,-59,14,-127,-16,-4,-109,-87,27,-5,5,58,-81,56,100,108,-96,72,-2,59,-64,93,-29,-32,75,9,-81,20,127,-24,-106,-77,-48,24,-82,123,16,-83,51,49,123,89,38,-79,79,-40,47,47,0,40,-57,123,96,-3,0,68,-7,-87,15,-89,-38,123,54,6,61,58,-122,-63,-80,56,-111,46,-37,-7,-58,-119,-17,120,-124,-8,-106,-120,62,-128,78,125,-93,-103,-8,11,12,10,-65,118,-99,-26,-112,46,66,-95,-48,-113,49,-126,59,4,-119,-105,104,24,-117,-124,5,-58,123,96});
    }

    /**
     * Resets the animation counters from the table, picks a background tile type at random, stacks
     * four fields with equal left, width and height, restores saved credentials, and assigns the
     * soft keys. It relies on the static initializer having filled numConstants.
     */
    public GameMenuScreen() {
        slideAnimStep = numConstants[6];
        menuLineHeight = numConstants[2];
        bounceVelocity = numConstants[1];
        bounceCurrentY = numConstants[7];
        bounceDirection = numConstants[4];
        input2Value = "";
        // Recorded so getInstance returns the newest screen.
        instance = this;
        menuSelected = numConstants[1] != 0;
        // The current millis modulo 9 gives 0 to 8; for example, 1234 ms gives 1234 - 1233 = 1. If
        // the result equals entry 8 or entry 9, entry 10 is used instead.
        if ((AssetTable.tileType = (byte)(System.currentTimeMillis() % 9L)) == numConstants[8] || AssetTable.tileType == numConstants[9]) {
            AssetTable.tileType = (byte) numConstants[10];
        }
        World.setEnabled(numConstants[4] != 0);
        World.scrollOffset = numConstants[11];
        // The target Y for the touch grid depends on whether the screen is taller than entry 12.
        if (GameView.screenHeight > numConstants[12]) {
            touchGridY = GameView.baseY - numConstants[13];
        } else {
            touchGridY = GameView.baseY - numConstants[14];
        }
        touchGridX = numConstants[0];
        // Field width is the screen width minus entry 15, raised to at least entry 16 and then
        // capped at entry 17; because the cap is applied second, it wins if the two bounds cross.
        textDrawX = GameView.screenWidth - numConstants[15];
        if (textDrawX < numConstants[16]) {
            textDrawX = numConstants[16];
        }
        if (textDrawX > numConstants[17]) {
            textDrawX = numConstants[17];
        }
        // The first field's top sits lineHeight plus entry 8 above baseY; screens no taller than
        // entry 18 use the fixed top entry 19 instead.
        textScrollCounter = GameView.baseY - lineHeight - numConstants[8];
        if (GameView.screenHeight <= numConstants[18]) {
            textScrollCounter = numConstants[19];
        }
        playButton = new TextField2();
        playButton.title = StringConstants.nameLabel;
        playButton.areaLeft = GameView.halfWidth - numConstants[19] - numConstants[20];
        playButton.areaTop = textScrollCounter;
        playButton.areaWidth = textDrawX;
        playButton.areaHeight = lineHeight + numConstants[2];
        playButton.focused = numConstants[4] != 0;
        playButton.setInputMode(numConstants[21]);
        // These statics are shared by every TextField2 and are set before the other three fields
        // are built.
        TextField2.midlet = GameMidlet.instance;
        TextField2.theme = GameCanvas.instance;
        optionsButton = new TextField2();
        optionsButton.title = StringConstants.passwordLabel;
        optionsButton.areaLeft = GameView.halfWidth - numConstants[19] - numConstants[20];
        // The compound assignment both moves the counter down by entry 22 and gives the result to
        // this field, so the fields stack in order.
        optionsButton.areaTop = textScrollCounter += numConstants[22];
        optionsButton.areaWidth = textDrawX;
        optionsButton.areaHeight = lineHeight + numConstants[2];
        optionsButton.focused = numConstants[1] != 0;
        optionsButton.setInputMode(numConstants[2]);
        thirdButton2 = new TextField2();
        thirdButton2.title = StringConstants.confirmLabel;
        thirdButton2.areaLeft = GameView.halfWidth - numConstants[19] - numConstants[20];
        thirdButton2.areaTop = textScrollCounter += numConstants[22];
        thirdButton2.areaWidth = textDrawX;
        thirdButton2.areaHeight = lineHeight + numConstants[2];
        thirdButton2.focused = numConstants[1] != 0;
        thirdButton2.setInputMode(numConstants[2]);
        startButton = new TextField2();
        startButton.title = emptyIcon;
        startButton.areaLeft = GameView.halfWidth - numConstants[19] - numConstants[20];
        startButton.areaTop = textScrollCounter += numConstants[22];
        startButton.areaWidth = textDrawX;
        startButton.areaHeight = lineHeight + numConstants[2];
        startButton.focused = numConstants[1] != 0;
        startButton.setInputMode(numConstants[21]);
        rotationFlag = numConstants[4] != 0;
        // With a saved user present, the fields are either cleared or filled from savedUser and
        // savedToken; without one, they keep their initial text.
        if (MenuScreen.savedUser != null) {
            if (MenuScreen.savedUser.startsWith(GameMenuScreen.emptyString)) {
                playButton.setText("");
                optionsButton.setText("");
            } else {
                playButton.setText(MenuScreen.savedUser);
                optionsButton.setText(MenuScreen.savedToken);
            }
        }
        touchState = numConstants[1];
        playCommand = new MenuItem(StringConstants.playLabel, this, numConstants[23], null);
        spinCommand = new MenuItem(StringConstants.spinLabel, this, numConstants[24], null);
        pauseCommand = new MenuItem(StringConstants.pauseLabel, this, numConstants[25], null);
        new MenuItem(StringConstants.menuLabel, this, numConstants[26], null);
        // menuSelected was set a few lines earlier, so this choice between the menu item and the
        // return item follows that value.
        if (!menuSelected) {
            currentMenu = secondButton = new MenuItem(StringConstants.menuLabel, this, numConstants[3], null);
        } else {
            currentMenu = secondButton = new MenuItem(StringConstants.returnLabel, this, numConstants[5], null);
        }
        // On touch layouts at least entry 27 wide, the left soft key is empty and playCommand goes
        // right; otherwise playCommand goes left and the name field's animator goes right.
        if (GameView.touchLayout && GameView.screenWidth >= numConstants[27]) {
            firstButton = null;
            thirdButton = playCommand;
        } else {
            firstButton = playCommand;
            thirdButton = playButton.animator;
        }
    }

    // Unpacks the numeric table: every four chars of the decoded string form one int.
    private static int[] initNumbers() {
        if (guard != guard) { }
        final String numData = constantsData;
        // Chars beyond a multiple of four are ignored; a 10-char string gives 2 ints.
        final int count = numData.length() / 4;
        final int[] nums = new int[count];
        for (int i = 0; i < count; i++) {
            // Chars are combined as bytes: '\0','\0','\1','\2' give 0x00000102 = 258. A char above
            // 0xFF would spill into the next byte's bits through the OR.
            final int v1 = (numData.charAt(i * 4) << 24) | (numData.charAt(i * 4 + 1) << 16);
            final int v2 = (numData.charAt(i * 4 + 2) << 8) | numData.charAt(i * 4 + 3);
            nums[i] = v1 | v2;
        }
        return nums;
    }

    /**
     * Resets the screen like activate, with these differences: menuSelected comes from entry 4,
     * the RMS seed is skipped, World.queue is left as is, and secondButton becomes a screenKey
     * item with code entry 5.
     */
    public final void reload(final boolean play) {
        if (guard != guard) { }
        menuSelected = numConstants[4] != 0;
        touchGridX = numConstants[0];
        World.viewHeight = GameView.screenHeight;
        // When the current background id equals entry 2 it is switched to entry 1; otherwise the
        // random tile type from the constructor is used.
        if (GameView.backgroundId == numConstants[2]) {
            GameView.setBackground(numConstants[1]);
        } else {
            GameView.setBackground(AssetTable.tileType);
        }
        // The base activate runs after the background is chosen and before the world and message
        // box are reset.
        super.activate();
        if (World.current != null) {
            World.current = null;
        }
        // The message box is replaced with a new ScrollMenu only if one already exists.
        if (GameView.messageBox != null) {
            GameView.messageBox = new ScrollMenu();
        }
        GameView.touchEnabled = numConstants[1] != 0;
        currentMenu = secondButton = new MenuItem(screenKey, this, numConstants[5], null);
    }

    @Override
    public final void activate() {
        if (guard != guard) { }
        // The seed string is written only when no record exists under rmsNameKey, so later
        // activations keep the first seed.
        if (RMS.load(GameMenuScreen.rmsNameKey) == null) {
            RMS.store(GameMenuScreen.rmsNameKey, MenuScreen.buildSeedString());
        }
        touchGridX = numConstants[0];
        menuSelected = numConstants[1] != 0;
        World.viewHeight = GameView.screenHeight;
        if (GameView.backgroundId == numConstants[2]) {
            GameView.setBackground(numConstants[1]);
        } else {
            GameView.setBackground(AssetTable.tileType);
        }
        super.activate();
        if (World.current != null) {
            World.current = null;
        }
        if (GameView.messageBox != null) {
            GameView.messageBox = new ScrollMenu();
        }
        GameView.touchEnabled = numConstants[1] != 0;
        currentMenu = secondButton = new MenuItem(StringConstants.menuLabel, this, numConstants[3], null);
        // Pending world events are discarded after the screen state is reset.
        World.queue.removeAllElements();
    }

    @Override
    public final void hide() {
        if (guard != guard) { }
        super.hide();
    }

    @Override
    public final void onShow() {
        if (guard != guard) { }
        // scrollOffset grows by entry 4 and returns to entry 11 once it passes screenWidth*entry21
        // + entry11.
        if ((World.scrollOffset += numConstants[4]) > GameView.screenWidth * numConstants[21] + numConstants[11]) {
            World.scrollOffset = numConstants[11];
        }
        playButton.tick();
        optionsButton.tick();
        if (menuSelected) {
            thirdButton2.tick();
            startButton.tick();
        }
        if (touchGridY != touchGridX) {
            // With a shift of 1, a gap of 40 closes by 20, then 10, then 5. A gap of 1 shifts to
            // 0, so a positive gap can stop one short of the target.
            touchGridX += (touchGridY - touchGridX) >> numConstants[4];
        }
        // The soft keys are reassigned on every call. On a touch layout the left key is empty and
        // the right key is pause or play. Otherwise the left key is pause in the extended mode,
        // spin when the focus index is entry 2, and play in all other cases.
        if (GameView.touchLayout) {
            firstButton = null;
            if (menuSelected) {
                thirdButton = pauseCommand;
            } else {
                thirdButton = playCommand;
            }
        } else if (menuSelected) {
            firstButton = pauseCommand;
        } else if (touchState == numConstants[2]) {
            firstButton = spinCommand;
            // The spin label mirrors rotationFlag so the key shows its current state.
            if (rotationFlag) {
                firstButton.text = StringConstants.spinActiveLabel;
            } else {
                firstButton.text = StringConstants.spinLabel;
            }
        } else {
            firstButton = playCommand;
        }
        // Position moves by direction*velocity and velocity changes by direction*menuLineHeight.
        // Direction flips when velocity reaches 0 or position rises above 0. Each flip at the top
        // also removes entry2*menuLineHeight of velocity, so the bounce decays until velocity is
        // negative and this block stops.
        if (bounceVelocity >= 0) {
            bounceCurrentY += bounceDirection * bounceVelocity;
            bounceVelocity += bounceDirection * menuLineHeight;
            if (bounceVelocity <= 0) {
                bounceDirection = -bounceDirection;
            }
            if (bounceCurrentY > 0) {
                bounceDirection = -bounceDirection;
                bounceVelocity -= numConstants[2] * menuLineHeight;
            }
        }
        // The hint advances only on ticks divisible by entry 11, wraps past the last line, and is
        // rewrapped to the screen width minus entry 28. textLines stays null until the first
        // advance.
        if (slideAnimStep >= 0 && GameView.frameTick % numConstants[11] == 0) {
            slideAnimStep += numConstants[4];
            if (slideAnimStep >= StringConstants.hintLines.length) {
                slideAnimStep = numConstants[1];
            }
            textLines = BitmapFont.body.wrapLines(StringConstants.hintLines[slideAnimStep], GameView.screenWidth - numConstants[28]);
        }
    }

    @Override
    public final void handleInput() {
        if (guard != guard) { }
        if (GameView.keyStates[numConstants[2]]) {
            touchState -= numConstants[4];
            if (touchState < 0) {
                touchState = numConstants[21];
            }
        } else if (GameView.keyStates[numConstants[40]]) {
            touchState += numConstants[4];
            if (touchState > numConstants[21]) {
                touchState = numConstants[1];
            }
        }
        if (GameView.keyStates[numConstants[2]] || GameView.keyStates[numConstants[40]]) {
            // Key states are cleared here, before super.handleInput runs. The focus flags and
            // right soft key are then updated to match the new index.
            GameView.clearKeyStates();
            if (touchState == numConstants[4]) {
                playButton.focused = numConstants[1] != 0;
                optionsButton.focused = numConstants[4] != 0;
                thirdButton2.focused = numConstants[1] != 0;
                startButton.focused = numConstants[1] != 0;
                thirdButton = optionsButton.animator;
            } else if (touchState == 0) {
                playButton.focused = numConstants[4] != 0;
                optionsButton.focused = numConstants[1] != 0;
                thirdButton2.focused = numConstants[1] != 0;
                startButton.focused = numConstants[1] != 0;
                thirdButton = playButton.animator;
            } else {
                // Outside the extended mode, indexes entry 2 and entry 21 leave neither of the
                // first two fields focused and thirdButton unchanged.
                playButton.focused = numConstants[1] != 0;
                optionsButton.focused = numConstants[1] != 0;
                if (menuSelected) {
                    if (touchState == numConstants[2]) {
                        thirdButton2.focused = numConstants[4] != 0;
                        startButton.focused = numConstants[1] != 0;
                        thirdButton = thirdButton2.animator;
                    } else if (touchState == numConstants[21]) {
                        startButton.focused = numConstants[4] != 0;
                        thirdButton2.focused = numConstants[1] != 0;
                        thirdButton = startButton.animator;
                    }
                }
            }
        }
        // A touch inside the first two fields selects index 0 or entry 4. Any other touch ends
        // with index entry 2, because that assignment runs after the inner checks. In two-field
        // mode, a rectangle left of and below the name field also toggles rotationFlag.
        if (GameView.touchDown) {
            if (GameView.isPointerInBounds(playButton.areaLeft, playButton.areaTop, playButton.areaWidth, playButton.areaHeight)) {
                touchState = numConstants[1];
            } else if (GameView.isPointerInBounds(optionsButton.areaLeft, optionsButton.areaTop, optionsButton.areaWidth, optionsButton.areaHeight)) {
                touchState = numConstants[4];
            } else {
                if (menuSelected) {
                    if (GameView.isPointerInBounds(thirdButton2.areaLeft, thirdButton2.areaTop, thirdButton2.areaWidth, thirdButton2.areaHeight)) {
                        touchState = numConstants[2];
                    } else if (GameView.isPointerInBounds(startButton.areaLeft, startButton.areaTop, startButton.areaWidth, startButton.areaHeight)) {
                        touchState = numConstants[21];
                    }
                } else if (GameView.isPointerInBounds(playButton.areaLeft - numConstants[19], GameView.baseY + numConstants[28], numConstants[13], numConstants[19])) {
                    // The new value is the low bit of entry 4 when the flag was false, and of
                    // entry 1 when it was true.
                    rotationFlag = !rotationFlag ? (numConstants[4] & 1) != 0 : (numConstants[1] & 1) != 0;
                }
                touchState = numConstants[2];
            }
        }
        super.handleInput();
        // Clearing after the base handler keeps any key from carrying into the next call.
        GameView.clearKeyStates();
    }

    @Override
    public final void paint(final ScaledGraphics g) {
        if (guard != guard) { }
        g.setColor(numConstants[1]);
        g.fillRect(numConstants[1], numConstants[1], GameView.screenWidth, GameView.screenHeight);
        int bannerY = playButton.areaTop - numConstants[29];
        // On screens no taller than entry 30, the banner moves down 5 pixels.
        if (GameView.screenHeight <= numConstants[30]) {
            bannerY += 5;
        }
        if (GameView.currentScreen == null) {
            if (menuSelected) {
                // The panel height is entry 34 in four-field mode and entry 35 otherwise.
                PanelRenderer.drawPanel(GameView.halfWidth - numConstants[31], playButton.areaTop - numConstants[32], numConstants[33], numConstants[34], g);
            } else {
                PanelRenderer.drawPanel(GameView.halfWidth - numConstants[31], playButton.areaTop - numConstants[32], numConstants[33], numConstants[35], g);
            }
            // The banner appears only on screens taller than entry 18 and only once an image is
            // set.
            if (GameView.screenHeight > numConstants[18] && backgroundImage != null) {
                g.drawImage(backgroundImage, GameView.halfWidth, bannerY - numConstants[2], numConstants[21]);
            }
            playButton.drawField(g);
            optionsButton.drawField(g);
            if (menuSelected) {
                thirdButton2.drawField(g);
                startButton.drawField(g);
            }
            // A full-screen clip is restored before the placeholder labels are drawn.
            g.setClip(numConstants[1], numConstants[1], GameView.screenWidth, GameView.screenHeight);
            // Screens wider than entry 12 draw the placeholder inside each empty field, in the
            // selected font when it has focus. Narrower screens draw short labels entry 22 to the
            // left.
            if (GameView.screenWidth > numConstants[12]) {
                if (playButton.getText().equals("")) {
                    if (!playButton.focused) {
                        BitmapFont.plain.drawString(g, StringConstants.nameLabel, playButton.areaLeft + numConstants[8], playButton.areaTop + numConstants[36], numConstants[1]);
                    } else {
                        BitmapFont.selected.drawString(g, StringConstants.nameLabel, playButton.areaLeft + numConstants[8], playButton.areaTop + numConstants[36], numConstants[1]);
                    }
                }
                if (optionsButton.getText().equals("")) {
                    if (!optionsButton.focused) {
                        BitmapFont.plain.drawString(g, StringConstants.passwordLabel, optionsButton.areaLeft + numConstants[8], optionsButton.areaTop + numConstants[36], numConstants[1]);
                    } else {
                        BitmapFont.selected.drawString(g, StringConstants.passwordLabel, optionsButton.areaLeft + numConstants[8], optionsButton.areaTop + numConstants[36], numConstants[1]);
                    }
                }
                if (menuSelected) {
                    if (thirdButton2.getText().equals("")) {
                        if (!thirdButton2.focused) {
                            // The confirm placeholder is two strings: the prefix at offset entry 8
                            // and passwordLabel at offset entry 37.
                            BitmapFont.plain.drawString(g, StringConstants.confirmPrefix, thirdButton2.areaLeft + numConstants[8], thirdButton2.areaTop + numConstants[36], numConstants[1]);
                            BitmapFont.plain.drawString(g, StringConstants.passwordLabel, thirdButton2.areaLeft + numConstants[37], thirdButton2.areaTop + numConstants[36], numConstants[1]);
                        } else {
                            BitmapFont.selected.drawString(g, StringConstants.confirmPrefix, thirdButton2.areaLeft + numConstants[8], thirdButton2.areaTop + numConstants[36], numConstants[1]);
                            BitmapFont.selected.drawString(g, StringConstants.passwordLabel, thirdButton2.areaLeft + numConstants[37], thirdButton2.areaTop + numConstants[36], numConstants[1]);
                        }
                    }
                    if (startButton.getText().equals("")) {
                        if (!startButton.focused) {
                            // The fourth field's placeholder uses iconKey and a vertical offset of
                            // entry 8, not entry 36.
                            BitmapFont.plain.drawString(g, GameMenuScreen.iconKey, startButton.areaLeft + numConstants[8], startButton.areaTop + numConstants[8], numConstants[1]);
                        } else {
                            BitmapFont.selected.drawString(g, GameMenuScreen.iconKey, startButton.areaLeft + numConstants[8], startButton.areaTop + numConstants[8], numConstants[1]);
                        }
                    }
                }
            } else {
                if (playButton.getText().equals("")) {
                    BitmapFont.plain.drawString(g, StringConstants.nameShortLabel, playButton.areaLeft - numConstants[22], playButton.areaTop + numConstants[36], numConstants[1]);
                }
                if (optionsButton.getText().equals("")) {
                    BitmapFont.plain.drawString(g, StringConstants.passwordShortLabel, optionsButton.areaLeft - numConstants[22], optionsButton.areaTop + numConstants[36], numConstants[1]);
                }
                if (menuSelected) {
                    // On narrow screens in the extended mode, these labels are drawn whether or
                    // not the fields are empty.
                    BitmapFont.plain.drawString(g, StringConstants.confirmShortLabel, thirdButton2.areaLeft - numConstants[22], thirdButton2.areaTop - numConstants[4], numConstants[1]);
                    BitmapFont.plain.drawString(g, StringConstants.passwordShortLabel, thirdButton2.areaLeft - numConstants[22], thirdButton2.areaTop + numConstants[38], numConstants[1]);
                    BitmapFont.plain.drawString(g, GameMenuScreen.iconKey, startButton.areaLeft - numConstants[22], startButton.areaTop + numConstants[8], numConstants[1]);
                }
            }
        } else if (textLines != null) {
            for (int i = numConstants[1]; i < textLines.length; i++) {
                // Each hint line sits one entry-39 row below the previous one, at x = screenWidth
                // / entry 2, with anchor entry 2.
                BitmapFont.body.drawStringWithFont(g, textLines[i], GameView.screenWidth / numConstants[2], playButton.areaTop - numConstants[32] + i * numConstants[39], numConstants[2], BitmapFont.selected);
            }
        }
        super.paint(g);
    }

    /**
     * Returns the most recently constructed screen, or null if none has been built yet.
     */
    public static GameMenuScreen getInstance() {
        if (guard != guard) { }
        return instance;
    }

    /**
     * Selects the first entry of GameMidlet.choices, shows progress messages around
     * GameView.submitScore(entry 21), resets the sender and posts the name with the second and
     * fourth fields' texts.
     */
    private void submitScore(final String name) {
        if (guard != guard) { }
        GameMidlet.current = GameMidlet.choices[numConstants[1]];
        GameView.showInfoScreen(StringConstants.connectingMessage);
        GameView.submitScore(numConstants[21]);
        GameView.showInfoScreen(StringConstants.registeringMessage);
        NetSender.getInstance().reset();
        NetSender.getInstance().sendForm(name, optionsButton.getText(), startButton.getText());
    }

    /**
     * Stores entry 4 for true and entry 2 for false under soundKey, and applies the flag to
     * GameView.touchEnabled at once.
     */
    private static void saveSoundSetting(final boolean enabled) {
        if (guard != guard) { }
        GameView.touchEnabled = enabled;
        RMS.storeInt(GameMenuScreen.soundKey, enabled ? numConstants[4] : numConstants[2]);
    }

    @Override
    public final void accept(final int code, final Object data) {
        if (guard != guard) { }
        switch (code) {
            case 2000:
                // The typed user and token are copied only when both are non-empty, but the menu
                // screen is activated either way.
                if (!playButton.getText().equals("") && !optionsButton.getText().equals("")) {
                    MenuScreen.enteredUser = playButton.getText();
                    MenuScreen.enteredToken = optionsButton.getText();
                }
                GameView.menuScreen.activate();
                break;
            case 2001:
                if (rotationFlag) {
                    rotationFlag = numConstants[1] != 0;
                } else {
                    rotationFlag = numConstants[4] != 0;
                }
                break;
            case 2002:
                // Checks run in a fixed order: empty name, disallowed char, empty password, empty
                // confirm, name shorter than entry 8, then password mismatch. The first failure
                // shows its message and stops.
                if (playButton.getText().equals("")) {
                    GameView.showMessage(StringConstants.nameEmptyMessage);
                } else {
                    final char[] cs = playButton.getText().toCharArray();
                    for (int i = numConstants[1]; i < cs.length; i++) {
                        // The first disallowed char returns from accept at once, so no later check
                        // runs.
                        if (!TextField2.isAllowedChar(cs[i])) {
                            GameView.showMessage(StringConstants.invalidCharMessage);
                            return;
                        }
                    }
                    if (optionsButton.getText().equals("")) {
                        GameView.showMessage(StringConstants.passwordEmptyMessage);
                    } else if (thirdButton2.getText().equals("")) {
                        GameView.showMessage(StringConstants.confirmEmptyMessage);
                    } else {
                        thirdButton2.getText().equals("");
                        if (playButton.getText().length() < numConstants[8]) {
                            GameView.showMessage(StringConstants.nameTooShortMessage);
                        } else if (!optionsButton.getText().equals(thirdButton2.getText())) {
                            GameView.showMessage(StringConstants.mismatchMessage);
                        } else if (!startButton.getText().equals("")) {
                            // The prompt reads registerParts[entry 1], a space, the name, ", ",
                            // then registerParts[entry 4]. For name "bob" that is "<first> bob,
                            // <second>".
                            GameView.dialog.setMessage(StringConstants.registerParts[numConstants[1]] + " " + playButton.getText() + ", " + StringConstants.registerParts[numConstants[4]], new MenuItem(StringConstants.yesLabel, this, numConstants[50], null), null, new MenuItem(StringConstants.noLabel, GameView.instance, numConstants[49], null));
                            GameView.currentScreen = GameView.dialog;
                        } else {
                            GameView.showMenu(GameMenuScreen.saveMessage, new MenuItem(StringConstants.continueLabel, this, numConstants[51], null), new MenuItem(StringConstants.noLabel, GameView.instance, numConstants[49], null));
                        }
                    }
                }
                break;
            case 2003:
                GameMidlet.openPage(helpUrl);
                break;
            case 2004:
                // The form's play item reports back with code entry 52.
                GameView.inputForm.show(StringConstants.inputPrompt, new MenuItem(StringConstants.playLabel, this, numConstants[52], null), numConstants[1]);
                break;
            case 2005:
                GameView.showMenu(retryMessage, new MenuItem(StringConstants.playLabel, this, numConstants[53], null), new MenuItem(StringConstants.noLabel, GameView.instance, numConstants[49], null));
                break;
            case 3000:
                saveSoundSetting(numConstants[1] != 0);
                GameView.clearSelections();
                break;
            case 3001:
                saveSoundSetting(numConstants[4] != 0);
                GameView.clearSelections();
                break;
            // Both codes submit with the current name.
            case 4000:
                submitScore(playButton.getText());
                break;
            case 4001:
                submitScore(playButton.getText());
                break;
            case 1002:
                // Enters four-field mode with focus on the name field and swaps the left-hand item
                // for a return item with code entry 41.
                menuSelected = numConstants[4] != 0;
                thirdButton2.focused = numConstants[1] != 0;
                startButton.focused = numConstants[1] != 0;
                optionsButton.focused = numConstants[1] != 0;
                playButton.focused = numConstants[4] != 0;
                thirdButton = playButton.animator;
                secondButton = new MenuItem(StringConstants.returnLabel, this, numConstants[41], null);
                break;
            case 1003:
                try {
                    GameMidlet.instance.platformRequest(storeUrl);
                } catch (Exception e) {
                }
                break;
            case 1004:
                // Builds the options list. Key layouts get an on or off toggle, chosen by whether
                // the value saved under scoreKey equals entry 4. A leave item is added only while
                // this screen is the active one.
                final SyncVector items = new SyncVector();
                final int saved = RMS.loadInt(scoreKey);
                if (!GameView.touchLayout) {
                    if (saved == numConstants[4]) {
                        items.addElement(new MenuItem(StringConstants.settingOnLabel, this, numConstants[42], null));
                    } else {
                        items.addElement(new MenuItem(StringConstants.settingOffLabel, this, numConstants[43], null));
                    }
                }
                items.addElement(new MenuItem(StringConstants.infoLabel, this, numConstants[44], null));
                items.addElement(ToolMenu.item());
                if (GameView.activeScreen == this) {
                    items.addElement(new MenuItem(StringConstants.leaveLabel, this, numConstants[45], null));
                }
                GameView.messageBox.setItems(items);
                break;
            case 1005:
                GameView.showMenu(StringConstants.exitPrompt, new MenuItem(quitLabel, this, numConstants[46], null), new MenuItem(labelB, this, numConstants[47], null));
                break;
            case 1006:
                GameView.showMenu(StringConstants.quitPrompt, new MenuItem(StringConstants.yesLabel, this, numConstants[48], null), new MenuItem(StringConstants.noLabel, GameView.getInstance(), numConstants[49], null));
                break;
            case 10021:
                // Leaves four-field mode, refocuses the name field and restores the item saved in
                // currentMenu.
                menuSelected = numConstants[1] != 0;
                thirdButton2.focused = numConstants[1] != 0;
                optionsButton.focused = numConstants[1] != 0;
                playButton.focused = numConstants[4] != 0;
                thirdButton = playButton.animator;
                secondButton = currentMenu;
                break;
            case 10042:
                // Cases 10042 and 10041 store entry 4 or entry 1 under scoreKey, which case 1004
                // reads to pick its label.
                RMS.storeInt(scoreKey, numConstants[4]);
                GameView.showMenuPrompt(StringConstants.settingSavedMessage, numConstants[54], null);
                break;
            case 10041:
                RMS.storeInt(scoreKey, numConstants[1]);
                GameView.showMenuPrompt(StringConstants.settingSavedMessage, numConstants[54], null);
                break;
            case 10061:
                // The setting is saved before notifyDestroyed ends the MIDlet.
                GameView.clearSelections();
                SettingsScreen.saveSetting(numConstants[6]);
                GameMidlet.instance.notifyDestroyed();
                break;
            case 20052:
                GameMidlet.openPage(helpUrl);
                break;
            case 20041:
                // An empty entry shows the empty-name message; otherwise a send prompt follows,
                // with send and no items.
                input2Value = GameView.inputForm.box.getText().toString();
                GameView.clearSelections();
                if (input2Value.equals("")) {
                    GameView.showMessage(StringConstants.nameEmptyMessage);
                } else {
                    GameView.showMenu(StringConstants.sendPrompt, new MenuItem(StringConstants.sendLabel, this, numConstants[55], null), new MenuItem(StringConstants.noLabel, this, numConstants[56], null));
                }
                break;
            case 200421:
                GameView.clearSelections();
                final String saveName = input2Value;
                GameMidlet.current = GameMidlet.choices[numConstants[1]];
                GameView.showInfoScreen(StringConstants.connectingMessage);
                // This query path passes entry 4 to GameView.submitScore, where submitScore passes
                // entry 21.
                GameView.submitScore(numConstants[4]);
                GameView.showInfoScreen(StringConstants.requestingMessage);
                NetSender.getInstance().sendQuery(saveName);
                break;
            case 200422:
                GameView.showMessage(StringConstants.format(StringConstants.requestTemplate, input2Value));
                break;
            case 20051:
                GameScreen.getInstance().activate();
                break;
            case 1009:
                RMS.clear();
                break;
        }
    }

    @Override
    public final void onKeyPressed(final int keyCode) {
        if (guard != guard) { }
        if (playButton.focused) {
            playButton.handleKey(keyCode);
        } else if (optionsButton.focused) {
            optionsButton.handleKey(keyCode);
        } else if (menuSelected && thirdButton2.focused) {
            thirdButton2.handleKey(keyCode);
        } else if (menuSelected && startButton.focused) {
            startButton.handleKey(keyCode);
        }
        super.onKeyPressed(keyCode);
    }
    public static String playerName;
}
