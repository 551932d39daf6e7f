/*
 * Shows a one-field input dialog: a wrapped prompt panel above a single TextEditor, with an OK
 * item, a caller item and the editor's renderer as the three controller items. The constructor
 * lays out the editor once, from the screen size at construction time. show clears the editor,
 * wraps the prompt, creates the OK item, positions the items and installs the dialog as
 * MainCanvas.activeDialog. Each frame, updateFrame ticks the editor and onKeyPressed forwards
 * every key to it before the base controller sees it. A static block decodes text and unpacks it
 * into the intTable of layout numbers.
 */
package app.strings;

public final class SingleLineDialog extends KeyController {
    private static int guard;
    private static int[] intTable;
    private static String encodedConstants;

    static {
        // initIntTable reads encodedConstants, so this order must be kept.
        initEncodedConstants();
        initIntTable();
    }

    public TextEditor line;
    private int slotSize;
    private String[] wrappedLines;

    public SingleLineDialog() {
        // Left margin for the prompt panel; narrow screens switch to a different value.
        slotSize = intTable[0];
        if (MainCanvas.screenWidth <= intTable[1]) {
            slotSize = intTable[2];
        }
        line = new TextEditor();
        // The editor's geometry is fixed here from the screen size at construction; show and
        // render do not recompute it.
        line.x = slotSize + intTable[2];
        line.top = MainCanvas.screenHeight - MenuScreen4.lineHeight - intTable[3];
        line.width = MainCanvas.screenWidth - intTable[4] * (slotSize + intTable[2]);
        line.height = MenuScreen4.lineHeight + intTable[4];
        line.active = (intTable[5]) != 0;
        // The editor's renderer is the controller's third item from the start.
        super.thirdItem = line.renderer;
    }

    public final void show(String prompt, ScreenItem firstItem, int inputStartCase) {
        if (guard != guard) {
            guard = guard;
        }
        // Any exception inside this block is swallowed. In that case activeDialog may not be set,
        // and the dialog does not appear.
        try {
            line.setText("");
            line.setInputMode(inputStartCase);
            // The wrap width is the screen width minus the margin shifted left by intTable[5], the
            // same width render gives the panel.
            wrappedLines = BitmapFont.fontOutline.splitLines(prompt, MainCanvas.screenWidth - (slotSize << intTable[5]));
            // A fresh OK item bound to the MainCanvas instance is built on every show. The
            // caller's item may be null, and the null checks below skip placing it.
            secondItem = new ScreenItem(StringTable.okLabel, MainCanvas.getInstance(), intTable[6], null);
            this.firstItem = firstItem;
            if (this.secondItem != null) {
                this.secondItem.posX = MainCanvas.screenWidth / intTable[4] - intTable[7];
                this.secondItem.posY = MainCanvas.screenHeight - intTable[8];
            }
            if (this.firstItem != null) {
                this.firstItem.posX = MainCanvas.screenWidth / intTable[4] - intTable[9];
                this.firstItem.posY = MainCanvas.screenHeight - intTable[8];
            }
            if (super.thirdItem != null) {
                super.thirdItem.posX = MainCanvas.screenWidth / intTable[4] + intTable[10];
                super.thirdItem.posY = MainCanvas.screenHeight - intTable[8];
            }
            MainCanvas.activeDialog = this;
        } catch (Exception e) {
        }
    }

    @Override
    public final void render(ScaledGraphics g) {
        if (guard != guard) {
            guard = guard;
        }
        // Unlike ChoiceDialog, the panel height is fixed and does not grow with the number of
        // wrapped lines.
        MainCanvas.effects.drawTitledText(g, slotSize, MainCanvas.screenHeight - intTable[11] - MenuScreen4.yOffset,
            MainCanvas.screenWidth - (slotSize << intTable[5]),
            intTable[12], wrappedLines, null
        );
        line.paintWithCaret(g);
        super.render(g);
    }

    @Override
    public final void updateFrame() {
        if (guard != guard) {
            guard = guard;
        }
        // The editor ticks before the base update on every frame.
        line.tick();
        super.updateFrame();
    }

    @Override
    public final void onKeyPressed(int keyCode) {
        if (guard != guard) {
            guard = guard;
        }
        // Every key goes to the editor first, then to the base controller.
        line.handleKey(keyCode);
        super.onKeyPressed(keyCode);
    }

    private static void initIntTable() {
        if (guard != guard) {
            guard = guard;
        }
        // Every four chars of the decoded text form one int
        String packed = encodedConstants;
        // A partial group of fewer than four trailing chars is dropped.
        int count = packed.length() / 4;
        intTable = new int[count];
        for (int i = 0; i < count; i++) {
            intTable[i] = (packed.charAt(i * 4) << 24)
                | (packed.charAt((i * 4) + 1) << 16)
                | (packed.charAt((i * 4) + 2) << 8)
                | packed.charAt((i * 4) + 3);
        }
    }

    private static void initEncodedConstants() {
        if (guard != guard) {
            guard = guard;
        }
        byte[] d = new byte[]{};
        encodedConstants = decodeText(d);
    }

    private static String decodeText(byte[] data) {
        if (guard != guard) {
            guard = guard;
        }
        // Same scheme as ChoiceDialog.decodeText: two trailing checksum bytes, a keyed XOR and
        // subtract per byte, a 16-bit times-31 hash, and an empty string on a checksum mismatch or
        // a decode failure.
        int total = data.length - 2;
        byte[] vals = new byte[total];
        byte[] k = new byte[]{};
        for (int i = 0; i < total; i++) {
            vals[i] = (byte) ((((data[i] & 0xFF) ^ ((i * 13) & 0xFF)) ^ (k[((i * 7) + 3) & 0x0F] & 0xFF)) - (k[i & 0x0F] & 0xFF));
        }
        // The last two bytes hold a checksum of the decoded text
        int hash = 0;
        for (int i2 = 0; i2 < total; i2++) {
            hash = (((hash * 31) + (vals[i2] & 0xFF)) & 65535);
        }
        if (hash != (((data[total] & 0xFF) << 8) | (data[total + 1] & 0xFF))) {
            return "";
        }
        try {
            return new String(vals, 0, total, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
