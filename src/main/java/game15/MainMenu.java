/*
 * Shows a scrolling panel of labelled text input rows and passes their text on when event type 1
 * arrives. The static initializer decodes the label strings and a packed int table, numbers, which
 * the constructor then uses for array sizes, slot indexes and layout, and which every method
 * reads. handleInput moves a selection index by key flags or touch and gives focus to the matching
 * field. onShow ticks the fields and syncs the selection with ScrollPhysics, and onKeyPressed
 * forwards keys to focused fields. paint draws labels and fields using the same row spacing.
 * handleEvent with type 1 collects seven fields' text for PacketSender and activates World's menu
 * screen.
 */
package game15;

public final class MainMenu extends MenuScreen4 implements Receiver {
    private int top;
    /**
     * One field per row; the count comes from numbers[0] and each field starts with the label of
     * the same index.
     */
    private TextInputField[] items;
    private int left;
    /**
     * handleInput lets this run from 0 up to labels.length, one past the last label, so it can
     * name no field at all.
     */
    private int selectedIndex;
    private int width;
    private int height;
    private String[] labels;
    private String[] hints;
    private int innerWidth;
    private int itemX;
    /**
     * Scroll state shared by paint (configure, drawScrolled), onShow (update, stepAnimation),
     * handleInput (scrollTo) and activate (reset).
     */
    public ScrollPhysics menu;
    private static int[] numbers;
    private static String encodedNumbers;
    private static String encodedLabel0;
    private static String encodedLabel1;
    private static String encodedLabel2;
    private static String encodedLabel3;
    private static String encodedLabel4;
    private static String encodedLabel5;
    private static String encodedLabel6;
    private static String encodedLabel7;
    private static int guard;
    /**
     * Set by every constructor call, so it refers to the most recently built menu.
     */
    public static MainMenu instance;

    // Decodes an obfuscated string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] encoded) {
        if (guard != guard) {
        }
        int data_len = encoded.length - 2;
        byte[] decoded = new byte[data_len];
        byte[] key_bytes = new byte[0];

        int i;
        for (i = 0; i < data_len; ++i) {
            int e = encoded[i] & 255;
            int xor_val = i * 13 & 255;
            int enc_val = key_bytes[i * 7 + 3 & 15] & 255;
            int dec_val = key_bytes[i & 15] & 255;
            int xor_result = e ^ xor_val ^ enc_val;
            int final_val = xor_result - dec_val;
            decoded[i] = (byte) (final_val & 255);
        }

        i = 0;

        int stored_checksum;
        for (stored_checksum = 0; stored_checksum < data_len; ++stored_checksum) {
            i = i * 31 + (decoded[stored_checksum] & 255) & '\uffff';
        }

        stored_checksum = ((encoded[data_len] & 255) << 8) | (encoded[data_len + 1] & 255);
        if (i != stored_checksum) {
            return "";
        } else {
            try {
                return new String(decoded, 0, data_len, "UTF-8");
            } catch (Exception ex) {
                return "";
            }
        }
    }

    // Unpacks each group of four characters into one int.
    private static void initNumbers() {
        if (guard != guard) {
        }

        String s = encodedNumbers;
        int count = s.length() / 4;
        numbers = new int[count];

        for (int i = 0; i < count; i++) {
            numbers[i] = (s.charAt(i * 4) << 24)
                       | (s.charAt(i * 4 + 1) << 16)
                       | (s.charAt(i * 4 + 2) << 8)
                       | s.charAt(i * 4 + 3);
        }
    }

    private static void initStrings() {
        if (guard != guard) {
        }

        encodedLabel0 = decodeString(new byte[]{});
        encodedLabel1 = decodeString(new byte[]{});
        encodedLabel2 = decodeString(new byte[]{});
        encodedLabel3 = decodeString(new byte[]{});
        encodedLabel4 = decodeString(new byte[]{});
        encodedLabel5 = decodeString(new byte[]{});
        encodedLabel6 = decodeString(new byte[]{});
        
        byte[] encryptedData = new byte[]{
            74, -34, 64, 1, 35, -119, -9, -90, -67, -105, 116, -75, 52, 29, -108, 21, 41, -75, -105, 11,
            -50, 96, -127, -10, -115, -89, 86, -48, 121, -103, -89, -52, -77, -29, -95, 59, 30, -112, 92,
            0, -35, -9, -44, 21, -92, -7, 35, 101, 44, 124, -11, -114, -93, -47, -123, -40
        };
        
        encodedLabel7 = decodeString(encryptedData);
        
        encodedNumbers = decodeString(new byte[]{});
    }

    static {
        // initStrings must run first because initNumbers unpacks encodedNumbers; the constructor
        // needs both.
        initStrings();
        initNumbers();
    }

    public MainMenu() {
        // labels and hints get numbers[1] slots, filled at indexes taken from numbers; a slot that
        // no index names stays null.
        labels = new String[numbers[1]];
        labels[numbers[2]] = encodedLabel0;
        labels[numbers[3]] = encodedLabel1;
        labels[numbers[4]] = encodedLabel2;
        labels[numbers[5]] = encodedLabel3;
        labels[numbers[6]] = encodedLabel4;
        labels[numbers[7]] = encodedLabel5;
        labels[numbers[8]] = encodedLabel6;
        labels[numbers[0]] = encodedLabel7;
        
        hints = new String[numbers[1]];
        hints[numbers[2]] = "";
        hints[numbers[3]] = "";
        hints[numbers[4]] = "";
        hints[numbers[5]] = "";
        hints[numbers[6]] = "";
        hints[numbers[7]] = "";
        hints[numbers[8]] = "";
        hints[numbers[0]] = "";
        
        // The number of fields can differ from the number of labels; paint draws every label but
        // fields only for the first items.length rows.
        this.items = new TextInputField[numbers[0]];
        this.menu = new ScrollPhysics();
        instance = this;
        
        // The panel is placed relative to halfWidth, and both its height and innerWidth shrink by
        // the same numbers[12] margin.
        this.left = GameScreen.halfWidth - numbers[9];
        this.top = numbers[10];
        this.width = numbers[11];
        this.height = GameScreen.screenHeight - numbers[12];
        this.innerWidth = this.width - numbers[12];
        // Fields are shifted left of the screen middle by innerWidth divided by numbers[4].
        this.itemX = GameScreen.halfWidth - this.innerWidth / numbers[4];
        
        for(int i = numbers[2]; i < this.items.length; i++) {
            this.items[i] = new TextInputField();
            this.items[i].initialText = this.labels[i];
            this.items[i].left = this.itemX;
            // Field i sits at (i + numbers[3]) * numbers[13], the same row formula paint uses for
            // labels before subtracting numbers[16].
            this.items[i].top = (i + numbers[3]) * numbers[13];
            this.items[i].width = this.innerWidth;
            this.items[i].height = MenuScreen4.offsetY + numbers[4];
            this.items[i].focused = numbers[2] != 0;
            this.items[i].setInputMode(numbers[5]);
            this.items[i].setText(this.hints[i]);
            
            // Only the first field gets the numbers[3] focus flag, replacing the flag set above.
            if(i == 0) {
                this.items[i].focused = numbers[3] != 0;
            }
        }
        
        // Registers this menu as the Receiver of the left item, which is what handleEvent
        // implements.
        this.leftItem = new UiElement(EncodedStrings.title, this, numbers[3], null);
    }

    @Override
    public final void onShow() {
        if (guard != guard) {
        }

        super.onShow();
        // frameCount grows on each call and wraps back to numbers[9] once it passes screenWidth *
        // numbers[5] + numbers[9].
        World.frameCount += numbers[3];
        if (World.frameCount > GameScreen.screenWidth * numbers[5] + numbers[9]) {
            World.frameCount = numbers[9];
        }

        for (int i = numbers[2]; i < this.items.length; ++i) {
            this.items[i].tick();
        }

        ScrollResult result = new ScrollResult();
        result = this.menu.update();
        if (result.touching || result.snapping) {
            // The scroll position drives the selection only while the list is touched or snapping;
            // the byte cast keeps eight bits, so a position of 130 becomes -126.
            this.selectedIndex = (byte) result.position;
        }

        this.menu.stepAnimation();

        // Reaching the row numbered numbers[14] sets every field's focus to the numbers[2] flag.
        if(selectedIndex == numbers[14]) {
            for(int i = numbers[2]; i < this.items.length; i++) {
                items[i].focused = numbers[2] != 0;
            }
        }
    }

    @Override
    public final void onKeyPressed(int keyCode) {
        if (guard != guard) {
        }

        super.onKeyPressed(keyCode);

        // Every focused field receives the key, so if several are focused they all get the same
        // input.
        for (int i = numbers[2]; i < this.items.length; ++i) {
            if (this.items[i].focused) {
                this.items[i].handleKey(keyCode);
            }
        }
    }

    @Override
    public final void paint(ScaledGraphics g) {
        if (guard != guard) {
        }

        // The whole screen is filled first so the background, panel and title are drawn over a
        // uniform base.
        g.setColor(numbers[2]);
        g.fillRect(numbers[2], numbers[2], GameScreen.screenWidth, GameScreen.screenHeight);
        GameScreen.drawBackground(g);

        WidgetRenderer.drawPanel(this.left, this.top, this.width, this.height, g);
        BitmapFont.fontVariantF.drawString(g, EncodedStrings.title, GameScreen.halfWidth, this.top + numbers[10], numbers[4]);

        // Reconfigured on every paint with the label count, row step and the panel area below the
        // title, so layout changes show on the next frame.
        this.menu.configure(this.labels.length, numbers[13], this.left, this.top + numbers[15], this.width, this.height - numbers[15], numbers[3] != 0, numbers[2]);
        this.menu.drawScrolled(g, this.left, this.top + numbers[15], this.width, this.height - numbers[15]);

        for (int i = numbers[2]; i < this.labels.length; ++i) {
            // The last label is drawn in a different font from the rest.
            if (i != this.labels.length - numbers[3]) {
                BitmapFont.fontVariantJ.drawString(g, this.labels[i], GameScreen.halfWidth, (i + numbers[3]) * numbers[13] - numbers[16], numbers[4]);
            } else {
                BitmapFont.fontVariantL.drawString(g, this.labels[i], GameScreen.halfWidth, (i + numbers[3]) * numbers[13] - numbers[16], numbers[4]);
            }
        }

        for (int i = numbers[2]; i < this.items.length; ++i) {
            this.items[i].paintText(g);
        }

        // The base class paints last, so its drawing lies above the panel and fields.
        super.paint(g);
    }

    @Override
    public final void handleInput() {
        if (guard != guard) {
        }

        // Flag numbers[4] moves the selection back and flag numbers[1] moves it forward by
        // numbers[3]; going back below 0 wraps to labels.length, and going forward past
        // labels.length wraps to numbers[2].
        if (GameScreen.clearedFlags[numbers[4]]) {
            this.selectedIndex -= numbers[3];
            if (this.selectedIndex < 0) {
                this.selectedIndex = this.labels.length;
            }
            this.menu.scrollTo(this.selectedIndex * this.menu.scale);
        } else if (GameScreen.clearedFlags[numbers[1]]) {
            this.selectedIndex += numbers[3];
            if (this.selectedIndex > this.labels.length) {
                this.selectedIndex = numbers[2];
            }
            this.menu.scrollTo(this.selectedIndex * this.menu.scale);
        }

        // The flags are read again here because nothing has cleared them yet; clearing them now
        // keeps super.handleInput from acting on the same navigation.
        if (GameScreen.clearedFlags[numbers[4]] || GameScreen.clearedFlags[numbers[1]]) {
            GameScreen.clearFlags();

            for (int i = numbers[2]; i < this.items.length; ++i) {
                this.items[i].focused = (numbers[2] != 0);
            }

            // The selection can lie past the last field, so focus is given only when it names a
            // field; otherwise every field is left unfocused.
            if (this.selectedIndex < this.items.length) {
                this.items[this.selectedIndex].focused = (numbers[3] != 0);
            }

            this.menu.scrollTo(this.selectedIndex * this.menu.scale);
        }

        // A touch inside the panel selects the field under it; where fields overlap, the highest
        // index wins because the loop does not stop.
        if (GameScreen.isPointInAlt(this.left, this.top, this.width, this.height) && GameScreen.touchActive) {
            for (int i = numbers[2]; i < this.items.length; ++i) {
                if (GameScreen.isPointInAlt(this.items[i].left, this.items[i].top, this.items[i].width, this.items[i].height)) {
                    this.selectedIndex = i;
                }
            }
        }

        super.handleInput();
        // Clearing again after the base class keeps flags from carrying into the next frame.
        GameScreen.clearFlags();
    }

    @Override
    public final void activate() {
        if (guard != guard) {
        }
        super.activate();
        // Each activation puts the list back in its initial scroll state.
        this.menu.reset();
    }

    @Override
    public final void handleEvent(int eventType, Object data) {
        if (guard != guard) {
        }

        // Type 1 sends the text of the fields at indexes numbers[2] through numbers[8], then
        // switches to World's menu screen; all other types are ignored.
        switch(eventType) {
            case 1:
                PacketSender.getInstance().sendSevenStrings(
                    this.items[numbers[2]].getText(),
                    this.items[numbers[3]].getText(),
                    this.items[numbers[4]].getText(),
                    this.items[numbers[5]].getText(),
                    this.items[numbers[6]].getText(),
                    this.items[numbers[7]].getText(),
                    this.items[numbers[8]].getText()
                );
                GameScreen.flagO = numbers[2] != 0;
                World.getMenuScreen().activate();
        }
    }

	public static javax.microedition.lcdui.Displayable screen;
}
