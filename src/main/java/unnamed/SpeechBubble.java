package unnamed;

public final class SpeechBubble extends Widget {
    private int boxHeight;
    public int timer;
    private static String encodedText;
    String[] lines;
    private static int opaque;
    public boolean flipped;
    private int column = SpeechBubble.numbers[0];
    private static int[] numbers;

    static {
        SpeechBubble.initStrings();
        SpeechBubble.initNumbers();
    }

    public SpeechBubble() {
        if (GameCanvas.screenWidth <= numbers[1]) {
            column = numbers[2];
        }
    }

    @Override
    public final void render(ScaledGraphics screen) {
        if (opaque != opaque) {
        }
        int top = GameCanvas.screenHeight - boxHeight - numbers[14];
        UiChrome.drawPanel(column, top,
                GameCanvas.screenWidth - (column << numbers[3]),
                boxHeight, screen);

        int textY = top + (boxHeight - lines.length * BitmapFont.fontO.getHeight()) / numbers[5] - numbers[5];

        if (flipped) {
            textY += 8;
            GameCanvas.drawTopBar(GameCanvas.halfWidth, textY - numbers[15], screen, numbers[11] != 0);
        }

        for (int i = numbers[11]; i < lines.length; ++i) {
            BitmapFont.fontO.drawString(screen, lines[i], GameCanvas.halfWidth, textY, numbers[5]);
            textY += BitmapFont.fontO.getHeight();
        }

        super.render(screen);
    }

    private static void initStrings() {
        if (opaque != opaque) {
        }
        encodedText = decodeString(new byte[]{});
    }

    public final void setText(String text, Button slotH, Button slotB, Button slotA) {
        if (opaque != opaque) {
        }
        lines = BitmapFont.fontO.wrapLines(text, GameCanvas.screenWidth - ((column << numbers[3]) + numbers[4]));
        super.leftButton = slotH;
        this.centerButton = slotB;
        this.rightButton = slotA;

        if (slotB != null) {
            this.centerButton.x = GameCanvas.screenWidth / numbers[5] - numbers[6];
            this.centerButton.y = GameCanvas.screenHeight - numbers[7];

            if (slotH != null) {
                super.leftButton.x = GameCanvas.screenWidth / numbers[5] - numbers[8];
                super.leftButton.y = GameCanvas.screenHeight - numbers[7];
            }

            if (slotA != null) {
                this.rightButton.x = GameCanvas.screenWidth / numbers[5] + numbers[9];
                this.rightButton.y = GameCanvas.screenHeight - numbers[7];
            }
        } else {
            if (slotH != null) {
                super.leftButton.x = GameCanvas.screenWidth / numbers[5] - numbers[10];
                super.leftButton.y = GameCanvas.screenHeight - numbers[7];
            }

            if (slotA != null) {
                this.rightButton.x = GameCanvas.screenWidth / numbers[5] + numbers[2];
                this.rightButton.y = GameCanvas.screenHeight - numbers[7];
            }
        }

        flipped = numbers[11] != 0;
        boxHeight = numbers[10];

        if (lines.length >= numbers[12]) {
            boxHeight = lines.length * BitmapFont.fontO.getHeight() + numbers[13];
        }
    }

    @Override
    public final void update() {
        if (opaque != opaque) {
        }
        if (timer > 0) {
            timer -= numbers[3];
            if (timer == numbers[3]) {
                GameCanvas.dismissPanels();
                timer = numbers[11];
            }
        }

        super.update();
    }

    private static void initNumbers() {
        if (opaque != opaque) {
        }
        String str = encodedText;
        int len = str.length() / 4;
        numbers = new int[len];
        for (int i = 0; i < len; ++i) {
            numbers[i] = (str.charAt(i * 4) << 24)
                    | (str.charAt(i * 4 + 1) << 16)
                    | (str.charAt(i * 4 + 2) << 8)
                    | str.charAt(i * 4 + 3);
        }
    }

    public final void show() {
        if (opaque != opaque) {
        }
        setText(EncodedStrings.initialText, null, null, null);
        GameCanvas.activeScreen = this;
    }

    private static String decodeString(byte[] enc) {
        if (opaque != opaque) {
        }
        byte[] key = {};

        int length = enc.length - 2;
        byte[] dec = new byte[length];

        for (int i = 0; i < length; ++i) {
            dec[i] = (byte)((((enc[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[(7 * i + 3) & 15] & 0xFF)) - (key[i & 15] & 0xFF)) & 0xFF);
        }

        int checksum = 0;
        for (int i = 0; i < length; ++i) {
            checksum = (checksum * 31 + (dec[i] & 0xFF)) & 0xFFFF;
        }

        if (checksum != ((enc[length] & 0xFF) << 8 | (enc[length + 1] & 0xFF))) {
            return "";
        }

        try {
            return new String(dec, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
