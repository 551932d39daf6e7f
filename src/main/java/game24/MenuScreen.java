/*
 * Shows a form screen with labels drawn from decoded strings and one text editor per row, inside a
 * framed area that scrolls by fling. The constructor lays out the frame and editors from the
 * screen size and the numbers table, then records itself as instance. Each frame, onEnter advances
 * the shared background offset, updates the editors and syncs selectedIndex from the scroller.
 * handleInput moves the selection by key or pointer and sets which editor is editing;
 * onIndexChange forwards keys only to editing editors. Event 1 sends the editor texts through
 * MessageSender and shows World's menu screen.
 */
package game24;

public final class MenuScreen extends MenuScreen2 implements Callback {
    private TextEditor[] editors;
    private String[] labels;
    private String[] initialTexts;
    public static MenuScreen instance = null;
    public FlingScroller scroller;
    /**
     * Selected row; key wraparound can set it to labels.length, which has no editor, so
     * handleInput bounds-checks it before indexing editors.
     */
    private int selectedIndex;
    private int editorX;
    private int editorWidth;
    /**
     * Frame rectangle in screen coordinates, used for drawing, clipping and the pointer hit test.
     */
    private int frameX;
    private int frameY;
    private int frameWidth;
    private int frameHeight;

    private static String firstLabel;
    private static String secondLabel;
    private static String thirdLabel;
    private static String fourthLabel;
    private static String fifthLabel;
    private static String sixthLabel;
    private static String seventhLabel;
    private static String eighthLabel;
    private static String numberData;

    // Numeric constants, unpacked from numberData when the class loads
    private static int[] numbers;

    static {
        // initNumbers reads numberData, so the strings must be decoded first.
        initStrings();
        initNumbers();
    }

    public MenuScreen() {
      
        // Slots are filled at indices numbers[2..8] and numbers[0]; any other slot stays null.
        String[] menu = new String[numbers[1]];
        menu[numbers[2]] = firstLabel;
        menu[numbers[3]] = secondLabel;
        menu[numbers[4]] = thirdLabel;
        menu[numbers[5]] = fourthLabel;
        menu[numbers[6]] = fifthLabel;
        menu[numbers[7]] = sixthLabel;
        menu[numbers[8]] = seventhLabel;
        menu[numbers[0]] = eighthLabel;
        this.labels = menu;
       
        // Each editor starts with empty text from these hints.
        String[] hints = new String[numbers[1]];
        hints[numbers[2]] = "";
        hints[numbers[3]] = "";
        hints[numbers[4]] = "";
        hints[numbers[5]] = "";
        hints[numbers[6]] = "";
        hints[numbers[7]] = "";
        hints[numbers[8]] = "";
        hints[numbers[0]] = "";
        this.initialTexts = hints;
        // The editor count comes from numbers[0] and is separate from the label count that render
        // iterates over.
        this.editors = new TextEditor[numbers[0]];
        this.scroller = new FlingScroller();
        instance = this;
        this.frameX = GameScreen.halfWidth - numbers[9];
        this.frameY = numbers[10];
        this.frameWidth = numbers[11];
        this.frameHeight = GameScreen.screenHeight - numbers[12];
        this.editorWidth = this.frameWidth - numbers[12];
        // The editor is shifted left of centre by editorWidth divided by numbers[4]; with a
        // divisor of 2, halfWidth 120 and editorWidth 200, editorX is 20.
        this.editorX = GameScreen.halfWidth - this.editorWidth / numbers[4];
        for (int i2 = numbers[2]; i2 < this.editors.length; i2++) {
            this.editors[i2] = new TextEditor();
            this.editors[i2].title = this.labels[i2];
            this.editors[i2].left = this.editorX;
            // Row top is (i + numbers[3]) * numbers[13], the same formula render uses for label
            // text; numbers[13] is also the scroller cell size.
            this.editors[i2].top = (i2 + numbers[3]) * numbers[13];
            this.editors[i2].width = this.editorWidth;
            this.editors[i2].height = MenuScreen2.screenWidth + numbers[4];
            // Every editor gets the numbers[2] flag, then index 0 gets the numbers[3] flag, which
            // is what handleInput later gives the selected editor.
            this.editors[i2].editing = numbers[2] != 0;
            this.editors[i2].setInputMode(numbers[5]);
            this.editors[i2].setText(this.initialTexts[i2]);
            if (i2 == 0) {
                this.editors[i2].editing = numbers[3] != 0;
            }
        }
        // The menu item titled formTitle reports back through this Callback with id numbers[3];
        // onEvent acts on id 1.
        this.secondSlot = new MenuItem(StringTable.formTitle, this, numbers[3], null);
    }

    private static void initStrings() {
        firstLabel = decodeString(new byte[]{});
        secondLabel = decodeString(new byte[]{});
        thirdLabel = decodeString(new byte[]{});
        fourthLabel = decodeString(new byte[]{});
        fifthLabel = decodeString(new byte[]{});
        sixthLabel = decodeString(new byte[]{});
        seventhLabel = decodeString(new byte[]{});
        eighthLabel = decodeString(new byte[]{74, -34, 64, 1, 35, -119, -9, -90, -67, -105, 116, -75, 52, 29, -108, 21,
                41, -75, -105, 11, -50, 96, -127, -10, -115, -89, 86, -48, 121, -103, -89, -52, -77, -29, -95, 59, 30,
                -112, 92, 0, -35, -9, -44, 21, -92, -7, 35, 101, 44, 124, -11, -114, -93, -47, -123, -40});
        numberData = decodeString(new byte[]{});
    }

    // Decodes an encoded string; the last two bytes hold a checksum, and a mismatch yields ""
    private static String decodeString(byte[] data) {
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int n = 0; n < length; n++) {
            decoded[n] = (byte) ((data[n] & 0xff ^ n * 13 & 0xff ^ key[n * 7 + 3 & 0xf] & 0xff) - (key[n & 0xf] & 0xff)
                    & 0xff);
        }
        int checksum = 0;
        for (int n = 0; n < length; n++) {
            checksum = checksum * 31 + (decoded[n] & 0xff) & 0xffff;
        }
        if (checksum != ((data[length] & 0xff) << 8 | data[length + 1] & 0xff)) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Every four characters of numberData form one big-endian int
    private static void initNumbers() {
        String s = numberData;
        int count = s.length() / 4;
        numbers = new int[count];
        for (int n = 0; n < count; n++) {
            numbers[n] = s.charAt(n * 4) << 24 | s.charAt(n * 4 + 1) << 16 | s.charAt(n * 4 + 2) << 8
                    | s.charAt(n * 4 + 3);
        }
    }

    @Override
    public final void show() {
        super.show();
        // Resetting here makes each reopening start from the scroller's initial state.
        this.scroller.reset();
    }

    @Override
    public final void onEnter() {
        super.onEnter();
        // Advances the shared background offset each frame and wraps it back to numbers[9] once it
        // exceeds screenWidth * numbers[5] + numbers[9].
        World.backgroundOffset += numbers[3];
        if (World.backgroundOffset > GameScreen.screenWidth * numbers[5] + numbers[9]) {
            World.backgroundOffset = numbers[9];
        }
        for (int i = numbers[2]; i < this.editors.length; i++) {
            this.editors[i].update();
        }
        new ScrollState();
        ScrollState tick = this.scroller.update();
        // The scroller's page is adopted only while dragging or after a snap, so other frames keep
        // the key-driven selection; the byte cast wraps pages above 127.
        if (tick.dragging || tick.snapped) {
            this.selectedIndex = (byte) tick.pageIndex;
        }
        // Physics is stepped after the tick is read, so the next frame sees this step's result.
        this.scroller.stepPhysics();
        // When the selection equals numbers[14], every editor gets the numbers[2] editing flag.
        if (this.selectedIndex == numbers[14]) {
            for (int i2 = numbers[2]; i2 < this.editors.length; i2++) {
                this.editors[i2].editing = numbers[2] != 0;
            }
        }
    }

    @Override
    public final void render(ScaledGraphics canvas) {
        // Clears the whole screen before drawing the background, frame and title over it.
        canvas.setColor(numbers[2]);
        canvas.fillRect(numbers[2], numbers[2], GameScreen.screenWidth, GameScreen.screenHeight);
        GameScreen.paintBackground(canvas);
        FramePainter.drawFrame(this.frameX, this.frameY, this.frameWidth, this.frameHeight, canvas);
        BitmapFont.fontSymbol.draw(canvas, StringTable.formTitle, GameScreen.halfWidth, this.frameY + numbers[10], numbers[4]);
        // Set up every frame with one cell per label and a viewport that starts numbers[15] below
        // the frame top, so the title area stays unscrolled.
        this.scroller.setup(this.labels.length, numbers[13], this.frameX, this.frameY + numbers[15], this.frameWidth, this.frameHeight - numbers[15], numbers[3] != 0, numbers[2]);
        this.scroller.clipRect(canvas, this.frameX, this.frameY + numbers[15], this.frameWidth, this.frameHeight - numbers[15]);
        for (int i3 = numbers[2]; i3 < this.labels.length; i3++) {
            // The last label uses the caption font and the others the title font, each drawn
            // numbers[16] above its row top.
            if (i3 != this.labels.length - numbers[3]) {
                BitmapFont.fontTitle.draw(canvas, this.labels[i3], GameScreen.halfWidth, ((i3 + numbers[3]) * numbers[13]) - numbers[16], numbers[4]);
            } else {
                BitmapFont.fontCaption.draw(canvas, this.labels[i3], GameScreen.halfWidth, ((i3 + numbers[3]) * numbers[13]) - numbers[16], numbers[4]);
            }
        }
        for (int i4 = numbers[2]; i4 < this.editors.length; i4++) {
            this.editors[i4].paintContent(canvas);
        }
        super.render(canvas);
    }

    @Override
    public final void handleInput() {
        // Wraparound: stepping below 0 jumps to labels.length, and stepping past it returns to
        // numbers[2]; with 8 labels, index 8 plus 1 gives 9, which wraps.
        if (GameScreen.keyHeld[numbers[4]]) {
            this.selectedIndex -= numbers[3];
            if (this.selectedIndex < 0) {
                this.selectedIndex = this.labels.length;
            }
            this.scroller.centerOn(this.selectedIndex * this.scroller.cellSize);
        } else if (GameScreen.keyHeld[numbers[1]]) {
            this.selectedIndex += numbers[3];
            if (this.selectedIndex > this.labels.length) {
                this.selectedIndex = numbers[2];
            }
            this.scroller.centerOn(this.selectedIndex * this.scroller.cellSize);
        }
        // Clearing keys makes a held key count once; then only the selected editor gets the
        // editing flag, and none does at index labels.length.
        if (GameScreen.keyHeld[numbers[4]] || GameScreen.keyHeld[numbers[1]]) {
            GameScreen.clearKeys();
            for (int i = numbers[2]; i < this.editors.length; i++) {
                TextEditor textEditor = this.editors[i];
                textEditor.editing = numbers[2] != 0;
            }
            if (this.selectedIndex < this.editors.length) {
                this.editors[this.selectedIndex].editing = numbers[3] != 0;
            }
            this.scroller.centerOn(this.selectedIndex * this.scroller.cellSize);
        }
        // A press inside the frame selects the last editor whose box holds the pointer, but
        // editing flags stay as they were.
        if (GameScreen.isInsideBox(this.frameX, this.frameY, this.frameWidth, this.frameHeight) && GameScreen.pointerDown) {
            for (int i2 = numbers[2]; i2 < this.editors.length; i2++) {
                if (GameScreen.isInsideBox(this.editors[i2].left, this.editors[i2].top, this.editors[i2].width, this.editors[i2].height)) {
                    this.selectedIndex = i2;
                }
            }
        }
        // Keys are cleared after the superclass has seen them, so no key carries over to the next
        // frame.
        super.handleInput();
        GameScreen.clearKeys();
    }

    @Override
    public final void onIndexChange(int index) {
        super.onIndexChange(index);
        // Every editor with editing set receives the key, so more than one can if several flags
        // are set.
        for (int i = numbers[2]; i < this.editors.length; i++) {
            if (this.editors[i].editing) {
                this.editors[i].handleKey(index);
            }
        }
    }

    @Override
    public final void onEvent(int i, Object obj) {
        switch (i) {
            case 1:
                // Needs editors at indices numbers[2..8]; their texts are sent in that order.
                MessageSender.getInstance().sendSevenStrings(this.editors[numbers[2]].getText(), this.editors[numbers[3]].getText(), this.editors[numbers[4]].getText(), this.editors[numbers[5]].getText(), this.editors[numbers[6]].getText(), this.editors[numbers[7]].getText(), this.editors[numbers[8]].getText());
                // Sets the sound flag from numbers[2] before switching to World's menu screen.
                GameScreen.soundOn = numbers[2] != 0;
                World.getMenuScreen().show();
            default:
        }
    }

}
