/*
 * Dialog screen that wraps a message into big-font lines, places up to three buttons along the
 * screen bottom and draws them over a framed box sized by the line count. Layout numbers come from
 * the constants table built in the class initializer, before any instance code reads it. Both show
 * methods run setLines before making the dialog the current screen, and update steps an optional
 * countdown.
 */
package game4;

public final class MessageBox extends MenuScreen {

    private static int guard;

    private int height;
    private int size;

    public boolean showHeader;

    public int countdown;

    private static String emptyText;
    /**
     * Layout numbers, one int per four chars of emptyText, packed with the first char as the high
     * byte.
     */
    private static int[] constants;

    String[] lines;

    {
        // Screens no wider than constants[1] get the alternative inset constants[2].
        size = constants[0];
        if (GameScreen.screenWidth <= constants[1]) {
            size = constants[2];
        }
    }

    @Override
    public final void draw(ScaledGraphics graphics) {
        int boxY = GameScreen.screenHeight - height - constants[14];
        FrameRenderer.drawFrame(size, boxY, GameScreen.screenWidth - (size << constants[3]), height, graphics);
        // Centres the wrapped lines in the frame by dividing the spare height by constants[5],
        // then lifts them by the same amount.
        int textY = boxY + (height - lines.length * BitmapFont.bigFont.getLineHeight()) / constants[5] - constants[5];
        if (showHeader) {
            // Pushes the text 8 pixels lower so the header, drawn constants[15] above the first
            // line, fits inside the frame.
            textY += 8;
            GameState.drawHeader(GameScreen.centerX, textY - constants[15], graphics, constants[11] != 0);
        }
        for (int lineIdx = constants[11]; lineIdx < lines.length; lineIdx++) {
            BitmapFont.bigFont.drawText(graphics, lines[lineIdx], GameScreen.centerX, textY, constants[5]);
            textY += BitmapFont.bigFont.getLineHeight();
        }
        super.draw(graphics);
    }



    private static void initStrings() {
        emptyText = decodeString(new byte[]{});
    }

    public final void setLines(String text, Widget secondButton, Widget firstButton, Widget thirdButton) {
        // The wrap width leaves room for the frame inset on both sides, through the shift, plus a
        // further constants[4] margin.
        lines = BitmapFont.bigFont.wrapLines(text, GameScreen.screenWidth - ((size << constants[3]) + constants[4]));
        super.secondButton = secondButton;
        this.firstButton = firstButton;
        this.thirdButton = thirdButton;
        // A first button selects a three-slot row at offsets constants[6], constants[8] and
        // constants[9] from the centre; without it, the other two buttons use constants[10] and
        // constants[2].
        if (firstButton != null) {
            this.firstButton.posX = GameScreen.screenWidth / constants[5] - constants[6];
            this.firstButton.posY = GameScreen.screenHeight - constants[7];
            if (secondButton != null) {
                super.secondButton.posX = GameScreen.screenWidth / constants[5] - constants[8];
                super.secondButton.posY = GameScreen.screenHeight - constants[7];
            }
            if (thirdButton != null) {
                this.thirdButton.posX = GameScreen.screenWidth / constants[5] + constants[9];
                this.thirdButton.posY = GameScreen.screenHeight - constants[7];
            }
        } else {
            if (secondButton != null) {
                super.secondButton.posX = GameScreen.screenWidth / constants[5] - constants[10];
                super.secondButton.posY = GameScreen.screenHeight - constants[7];
            }
            if (thirdButton != null) {
                this.thirdButton.posX = GameScreen.screenWidth / constants[5] + constants[2];
                this.thirdButton.posY = GameScreen.screenHeight - constants[7];
            }
        }
        showHeader = constants[11] != 0;
        // Short texts get the fixed height constants[10]; once the line count reaches
        // constants[12], the frame grows to fit every line plus constants[13].
        height = constants[10];
        if (lines.length >= constants[12]) {
            height = lines.length * BitmapFont.bigFont.getLineHeight() + constants[13];
        }
    }

    @Override
    public final void update() {
        // Only a decrement that lands exactly on constants[3] clears selections and resets the
        // countdown to constants[11]; otherwise it keeps falling until it is no longer positive.
        if (countdown > 0) {
            countdown -= constants[3];
            if (countdown == constants[3]) {
                GameScreen.clearSelections();
                countdown = constants[11];
            }
        }
        super.update();
    }

    private static void initConstants() {
        String data = emptyText;
        int count = data.length() / 4;
        constants = new int[count];
        for (int i = 0; i < count; i++) {
            constants[i] = data.charAt(i * 4) << 24 | data.charAt(i * 4 + 1) << 16
                    | data.charAt(i * 4 + 2) << 8 | data.charAt(i * 4 + 3);
        }
    }

    static {
        // Strings must be decoded first, since initConstants parses emptyText.
        initStrings();
        initConstants();
    }

    public final void show() {
        setLines(Strings.blankText, null, null, null);
        GameScreen.currentScreen = this;
    }

    /**
     * Unmixes each byte using its index times 13 and two key bytes, then checks a base-31 hash,
     * kept to 16 bits, against the last two bytes read big-endian; a mismatch or a failed UTF-8
     * decode returns an empty string.
     */
    private static String decodeString(byte[] encoded) {
        int lenStart = encoded.length - 2;
        byte[] decoded = new byte[lenStart];
        byte[] key = new byte[]{};
        for (int i = 0; i < lenStart; i++) {
            decoded[i] = (byte) ((encoded[i] & 255 ^ i * 13 & 255 ^ key[i * 7 + 3 & 15] & 255) - (key[i & 15] & 255) & 255);
        }
        int checksum = 0;
        for (int j = 0; j < lenStart; j++) {
            checksum = checksum * 31 + (decoded[j] & 255) & 65535;
        }
        if (checksum != ((encoded[lenStart] & 255) << 8 | encoded[lenStart + 1] & 255)) {
            return "";
        }
        try {
            return new String(decoded, 0, lenStart, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
    public boolean modal;
    public int mode;

    /** Closes the dialog if it is the one shown. */
    public void closeAll() {
        if (GameScreen.currentScreen == this) {
            GameScreen.currentScreen = null;
        }
    }

    /** Shows the text with up to three buttons. */
    public final void show(String text, Widget secondButton, Widget firstButton, Widget thirdButton) {
        setLines(text, secondButton, firstButton, thirdButton);
        GameScreen.currentScreen = this;
    }
}
