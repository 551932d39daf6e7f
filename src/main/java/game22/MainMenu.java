/*
 * Runs a scrollable form screen: a titled panel lists named rows, some of which carry a text
 * field, and a confirm action sends the field contents through NetworkSender before activating the
 * title screen. The constructor lays out fields from a decoded integer table. render draws the
 * panel, names and fields. handleInput moves selection and focus by key or pointer. onExit
 * advances the camera and makes the selection follow scrolling. handle performs the send when
 * called with code 1.
 */
package game22;

public final class MainMenu extends BattleHud implements Listener {
    private static String encodedText8;
    private int boxX;
    private int itemWidth;

    private static String encodedText1;
    public static MainMenu instance;

    /**
     * Filled in the static block from encodedNumbers, four chars per int; most sizes, indices,
     * offsets and layout values below come from it.
     */
    private static int[] numberTable;
    private TextField2[] items;
    private static String encodedText2;
    private int itemX;

    /**
     * Key wrapping keeps this between 0 and itemNames.length inclusive, which can pass
     * items.length, so code that indexes items checks the bound first.
     */
    private int selectedIndex;
    private static String encodedText3;
    private int boxWidth;
    private static String encodedText4;
    private static String encodedText5;
    private static String encodedNumbers;
    private int boxY;
    public ScrollPhysics renderer;
    private static String encodedText6;
    private static String encodedText7;
    private static int opaqueCheck;
    private int boxHeight;
    private String[] hintTexts;
    private String[] itemNames;

    static {
        initTexts();
        initNumberTable();
    }

    public MainMenu() {
        // names[numberTable[0]] is written, so names needs more slots than items has, and
        // itemNames always holds more rows than there are text fields.
        items = new TextField2[numberTable[0]];
        String[] names = new String[numberTable[1]];
        names[numberTable[2]] = encodedText1;
        names[numberTable[3]] = encodedText7;
        names[numberTable[4]] = encodedText6;
        names[numberTable[5]] = encodedText8;
        names[numberTable[6]] = encodedText2;
        names[numberTable[7]] = encodedText3;
        names[numberTable[8]] = encodedText5;
        names[numberTable[0]] = encodedText4;
        itemNames = names;
        String[] hints = new String[numberTable[1]];
        hints[numberTable[2]] = "";
        hints[numberTable[3]] = "";
        hints[numberTable[4]] = "";
        hints[numberTable[5]] = "";
        hints[numberTable[6]] = "";
        hints[numberTable[7]] = "";
        hints[numberTable[8]] = "";
        hints[numberTable[0]] = "";
        hintTexts = hints;
        renderer = new ScrollPhysics();
        instance = this;
        // The panel is offset from the screen centre and its height follows the screen height;
        // fields are narrower than the panel and positioned around centerX using itemWidth divided
        // by a table entry.
        boxX = GameCanvas.centerX - numberTable[9];
        boxY = numberTable[10];
        boxWidth = numberTable[11];
        boxHeight = GameCanvas.screenHeight - numberTable[12];
        itemWidth = boxWidth - numberTable[12];
        itemX = GameCanvas.centerX - itemWidth / numberTable[4];
        for (int i = numberTable[2]; i < items.length; i++) {
            items[i] = new TextField2();
            items[i].title = itemNames[i];
            items[i].x = itemX;
            // This uses the same (i + numberTable[3]) * numberTable[13] row formula as the names
            // in render, so each field sits on its label row.
            items[i].y = (i + numberTable[3]) * numberTable[13];
            items[i].width = itemWidth;
            items[i].height = BattleHud.barHeight + numberTable[4];
            items[i].focused = numberTable[2] != 0;
            items[i].setInputMode(numberTable[5]);
            items[i].setText(hintTexts[i]);
            // The first field takes its focus value from a separate entry, so it can start focused
            // alone.
            if (i == 0) {
                items[i].focused = numberTable[3] != 0;
            }
        }
        // Registers this screen as the listener of the left slot item.
        leftSlot = new MenuItem(StringTable.title, this, numberTable[3], null);
    }

    private static void initTexts() {
        encodedText1 = decodeText(new byte[] {});
        encodedText7 = decodeText(new byte[] {});
        encodedText6 = decodeText(new byte[] {});
        encodedText8 = decodeText(new byte[] {});
        encodedText2 = decodeText(new byte[] {});
        encodedText3 = decodeText(new byte[] {});
        encodedText5 = decodeText(new byte[] {});
        // decodeText treats the last two of these 56 bytes as the checksum and decodes the first
        // 54; index 39 stays zero from array initialisation.
        byte[] bytes = new byte[56];
        bytes[0] = 74;
        bytes[1] = -34;
        bytes[2] = 64;
        bytes[3] = 1;
        bytes[4] = 35;
        bytes[5] = -119;
        bytes[6] = -9;
        bytes[7] = -90;
        bytes[8] = -67;
        bytes[9] = -105;
        bytes[10] = 116;
        bytes[11] = -75;
        bytes[12] = 52;
        bytes[13] = 29;
        bytes[14] = -108;
        bytes[15] = 21;
        bytes[16] = 41;
        bytes[17] = -75;
        bytes[18] = -105;
        bytes[19] = 11;
        bytes[20] = -50;
        bytes[21] = 96;
        bytes[22] = -127;
        bytes[23] = -10;
        bytes[24] = -115;
        bytes[25] = -89;
        bytes[26] = 86;
        bytes[27] = -48;
        bytes[28] = 121;
        bytes[29] = -103;
        bytes[30] = -89;
        bytes[31] = -52;
        bytes[32] = -77;
        bytes[33] = -29;
        bytes[34] = -95;
        bytes[35] = 59;
        bytes[36] = 30;
        bytes[37] = -112;
        bytes[38] = 92;
        bytes[40] = -35;
        bytes[41] = -9;
        bytes[42] = -44;
        bytes[43] = 21;
        bytes[44] = -92;
        bytes[45] = -7;
        bytes[46] = 35;
        bytes[47] = 101;
        bytes[48] = 44;
        bytes[49] = 124;
        bytes[50] = -11;
        bytes[51] = -114;
        bytes[52] = -93;
        bytes[53] = -47;
        bytes[54] = -123;
        bytes[55] = -40;
        encodedText4 = decodeText(bytes);
        // encodedNumbers is decoded last, and the static block runs initNumberTable only after
        // this method returns, because it parses that string.
        encodedNumbers = decodeText(new byte[] {});
    }

    @Override
    public final void onExit() {
        super.onExit();
        // Advances the shared cameraX by one table step per call and wraps it back to
        // numberTable[9] once it passes screenWidth * numberTable[5] + numberTable[9].
        if ((SpriteTable.cameraX = SpriteTable.cameraX + numberTable[3]) > GameCanvas.screenWidth * numberTable[5] + numberTable[9]) {
            SpriteTable.cameraX = numberTable[9];
        }
        for (int i = numberTable[2]; i < items.length; i++) {
            items[i].update();
        }
        new ScrollResult();
        ScrollResult scroll;
        // While the scroller is dragging or moving, the selection follows its page index, narrowed
        // to a byte so that values above 127 wrap negative.
        if ((scroll = this.renderer.update()).dragging || scroll.moved) {
            selectedIndex = (byte) scroll.pageIndex;
        }
        this.renderer.advanceAnimation();
        scroll.getClass();
        // When the selection reaches the value in numberTable[14], every field loses focus.
        if (selectedIndex == numberTable[14]) {
            for (int i = numberTable[2]; i < items.length; i++) {
                items[i].focused = numberTable[2] != 0;
            }
        }
    }

    @Override
    public final void onResize(int i) {
        super.onResize(i);
        // Forwards the int argument as a key code to the handleKey of each focused field.
        for (int i1 = numberTable[2]; i1 < items.length; i1++) {
            if (items[i1].focused) {
                items[i1].handleKey(i);
            }
        }
    }

    // Decodes an encoded string; returns "" when the trailing checksum does not match.
    private static String decodeText(byte[] data) {
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        byte[] key = {};
        for (int idx = 0; idx < length; idx++) {
            // All but the last two bytes are decoded with key bytes picked by idx & 0xf and
            // (idx*7+3) & 0xf; the text is kept only if its 16-bit rolling hash (times 31 per
            // step) equals those two bytes read big-endian.
            decoded[idx] = (byte) ((data[idx] & 0xff ^ idx * 13 & 0xff ^ key[idx * 7 + 3 & 0xf] & 0xff) - (key[idx & 0xf] & 0xff) & 0xff);
        }
        int checksum = 0;
        for (int j = 0; j < length; j++) {
            checksum = checksum * 31 + (decoded[j] & 0xff) & 0xffff;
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

    private static void initNumberTable() {
        String s = encodedNumbers;
        int i = s.length() / 4;
        numberTable = new int[i];
        for (int k = 0; k < i; k++) {
            // Packs four chars into one int with the first char highest, so chars 0, 0, 1, 2 give
            // 1*256 + 2 = 258.
            numberTable[k] = (s.charAt(k * 4) << 24) | (s.charAt(k * 4 + 1) << 16) | (s.charAt(k * 4 + 2) << 8) | s.charAt(k * 4 + 3);
        }
    }

    @Override
    public final void render(ScaledGraphics g) {
        g.setColor(numberTable[2]);
        g.fillRect(numberTable[2], numberTable[2], GameCanvas.screenWidth, GameCanvas.screenHeight);
        GameCanvas.drawBackground(g);
        WidgetRenderer.drawPanel(boxX, boxY, boxWidth, boxHeight, g);
        BitmapFont.titleFont.drawString(g, StringTable.title, GameCanvas.centerX, boxY + numberTable[10], numberTable[4]);
        // The scroller is reconfigured every frame with one entry per name and the row stride,
        // over the panel area below a header of numberTable[15]; the same rectangle then goes to
        // clipTo.
        renderer.configure(itemNames.length, numberTable[13], boxX, boxY + numberTable[15], boxWidth, boxHeight - numberTable[15], numberTable[3] != 0, numberTable[2]);
        renderer.clipTo(g, boxX, boxY + numberTable[15], boxWidth, boxHeight - numberTable[15]);
        // Every name is drawn, including rows past the last text field, lifted by numberTable[16]
        // from the constructor's row formula.
        for (int i = numberTable[2]; i < itemNames.length; i++) {
            if (i != itemNames.length - numberTable[3]) {
                BitmapFont.menuFont.drawString(g, itemNames[i], GameCanvas.centerX, (i + numberTable[3]) * numberTable[13] - numberTable[16], numberTable[4]);
            } else {
                BitmapFont.menuFont.drawString(g, itemNames[i], GameCanvas.centerX, (i + numberTable[3]) * numberTable[13] - numberTable[16], numberTable[4]);
            }
        }
        for (int i = numberTable[2]; i < items.length; i++) {
            items[i].draw(g);
        }
        // The parent draws after the list and fields.
        super.render(g);
    }

    @Override
    public final void handleInput() {
        // One key moves the selection back and wraps below zero to itemNames.length; the other
        // moves it forward and wraps past itemNames.length to numberTable[2]. For example, from 0
        // the first key gives itemNames.length.
        if (GameCanvas.keyPressedFlags[numberTable[4]]) {
            selectedIndex -= numberTable[3];
            if (selectedIndex < 0) {
                selectedIndex = itemNames.length;
            }
            renderer.centerOn(selectedIndex * renderer.itemSize);
        } else if (GameCanvas.keyPressedFlags[numberTable[1]]) {
            selectedIndex += numberTable[3];
            if (selectedIndex > itemNames.length) {
                selectedIndex = numberTable[2];
            }
            renderer.centerOn(selectedIndex * renderer.itemSize);
        }
        // After either key, all fields lose focus, and the new selection regains focus only if it
        // is below items.length.
        if (GameCanvas.keyPressedFlags[numberTable[4]] || GameCanvas.keyPressedFlags[numberTable[1]]) {
            GameCanvas.resetKeys();
            for (int i = numberTable[2]; i < items.length; i++) {
                items[i].focused = numberTable[2] != 0;
            }
            if (selectedIndex < items.length) {
                items[selectedIndex].focused = numberTable[3] != 0;
            }
            renderer.centerOn(selectedIndex * renderer.itemSize);
        }
        // A press inside the panel selects the last field whose rectangle holds the pointer; focus
        // is left unchanged here.
        if (GameCanvas.isPointerInRect(boxX, boxY, boxWidth, boxHeight) && GameCanvas.anyPressed) {
            for (int i = numberTable[2]; i < items.length; i++) {
                if (GameCanvas.isPointerInRect(items[i].x, items[i].y, items[i].width, items[i].height)) {
                    selectedIndex = i;
                }
            }
        }
        super.handleInput();
        // Keys are cleared again after the parent runs, so the parent still sees this frame's
        // flags.
        GameCanvas.resetKeys();
    }

    @Override
    public final void activate() {
        super.activate();
        // Scroll state starts fresh on each activation.
        renderer.reset();
    }

    @Override
    public final void handle(int i, Object obj) {
        // Only code 1 acts. It reads the text of seven fields at indices numberTable[2] through
        // numberTable[8], so items must reach all of them. It then sends the texts in that order,
        // sets debugFlag from numberTable[2] and activates the title screen.
        switch (i) {
        case 1:
            NetworkSender netObj = NetworkSender.getInstance();
            netObj.sendSevenStrings(items[numberTable[2]].getText(), items[numberTable[3]].getText(), items[numberTable[4]].getText(), items[numberTable[5]].getText(), items[numberTable[6]].getText(), items[numberTable[7]].getText(), items[numberTable[8]].getText());
            GameCanvas.debugFlag = numberTable[2] != 0;
            SpriteTable.getTitleScreen().activate();
            break;
        default:
            break;
        }
    }
}
