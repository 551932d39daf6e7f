package game10;

public final class TextDialog extends GameLayer {
    private int textWidth = TextDialog.numericTable3[0];
    public TextInputField optionPanel;
    private String[] textLines;

    private static String encodedTable3;
    private static int[] numericTable3;
    private static int opaqueFlag3;

    static {
        initEncodedTable();
        initNumericTable();
    }

    public TextDialog() {
        if (GameCanvas.screenWidth <= numericTable3[1]) {
            this.textWidth = numericTable3[2];
        }
        this.optionPanel = new TextInputField();
        this.optionPanel.left = this.textWidth + numericTable3[2];
        this.optionPanel.top = GameCanvas.screenHeight - MenuScreen3.menuY - numericTable3[3];
        this.optionPanel.width = GameCanvas.screenWidth - (numericTable3[4] * (this.textWidth + numericTable3[2]));
        this.optionPanel.height = MenuScreen3.menuY + numericTable3[4];
        if (numericTable3[5] != 0) {
            this.optionPanel.caretVisible = true;
        } else {
            this.optionPanel.caretVisible = false;
        }
        super.bottomSlot = this.optionPanel.menu;
    }

    public final void show(String message, MenuItem menuOption, int inputMode) {
        if (opaqueFlag3 != opaqueFlag3) {
        }
        try {
            this.optionPanel.setText("");
            this.optionPanel.setInputMode(inputMode);
            this.textLines = BitmapFont.fontOutline.wrapLines(message, GameCanvas.screenWidth - (this.textWidth << numericTable3[5]));
            this.rightSlot = new MenuItem(StringTable.dialogLabel, GameCanvas.getInstance(), numericTable3[6], null);
            this.leftSlot = menuOption;
            if (this.rightSlot != null) {
                this.rightSlot.x = (GameCanvas.screenWidth / numericTable3[4]) - numericTable3[7];
                this.rightSlot.y = GameCanvas.screenHeight - numericTable3[8];
            }
            if (this.leftSlot != null) {
                this.leftSlot.x = (GameCanvas.screenWidth / numericTable3[4]) - numericTable3[9];
                this.leftSlot.y = GameCanvas.screenHeight - numericTable3[8];
            }
            if (super.bottomSlot != null) {
                super.bottomSlot.x = (GameCanvas.screenWidth / numericTable3[4]) + numericTable3[10];
                super.bottomSlot.y = GameCanvas.screenHeight - numericTable3[8];
            }
            GameCanvas.currentScreen = this;
        } catch (Exception e) {
        }
    }

    @Override
    public final void draw(ScaledGraphics graphics) {
        if (opaqueFlag3 != opaqueFlag3) {
        }
        GameCanvas.effectsManager.drawTextLines(graphics, this.textWidth, GameCanvas.screenHeight - numericTable3[11] - MenuScreen3.boxHeight,
                GameCanvas.screenWidth - (this.textWidth << numericTable3[5]), numericTable3[12], this.textLines, null);
        this.optionPanel.drawPanel(graphics);
        super.draw(graphics);
    }

    @Override
    public final void updateSlots() {
        if (opaqueFlag3 != opaqueFlag3) {
        }
        this.optionPanel.update();
        super.updateSlots();
    }

    @Override
    public final void onKeyPressed(int keyCode) {
        if (opaqueFlag3 != opaqueFlag3) {
        }
        this.optionPanel.handleKey(keyCode);
        super.onKeyPressed(keyCode);
    }

    private static void initNumericTable() {
        if (opaqueFlag3 != opaqueFlag3) {
        }
        String encoded = encodedTable3;
        int count = encoded.length() / 4;
        numericTable3 = new int[count];
        for (int i = 0; i < count; i++) {
            numericTable3[i] = (encoded.charAt(i * 4) << 24) | (encoded.charAt((i * 4) + 1) << 16) | (encoded.charAt((i * 4) + 2) << 8)
                    | encoded.charAt((i * 4) + 3);
        }
    }

    private static void initEncodedTable() {
        if (opaqueFlag3 != opaqueFlag3) {
        }
        encodedTable3 = decodeTextLines(new byte[] {});
    }

    private static String decodeTextLines(byte[] data) {
        if (opaqueFlag3 != opaqueFlag3) {
        }
        int length = data.length - 2;
        byte[] decoded = new byte[length];
        final byte[] key = {};
        for (int index = 0; index < length; index++) {
            decoded[index] = (byte) ((((data[index] & 255) ^ ((index * 13) & 255)) ^ (key[((index * 7) + 3) & 15] & 255)) - (key[index & 15] & 255));
        }
        int checksum = 0;
        for (int j = 0; j < length; j++) {
            checksum = ((checksum * 31) + (decoded[j] & 255)) & 65535;
        }
        if (checksum != (((data[length] & 255) << 8) | (data[length + 1] & 255))) {
            return "";
        }
        try {
            return new String(decoded, 0, length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
