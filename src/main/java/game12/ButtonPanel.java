/*
 * Turns key codes and touches into actions on up to three menu buttons, and draws the action bar
 * for them. onKeyPressed records presses as flags in the shared GameView.keyPressed and keyHeld
 * arrays. update later reads keyHeld and the MenuScreen3 touch state, fires the matching button's
 * action, then resets key and touch state. render draws in screen coordinates over the whole
 * screen. The slots that update reads must match the ones onKeyPressed writes, because the two
 * methods meet only through those arrays.
 */
package game12;

/**
 * 操作面板基类
 * 处理按键输入和触摸按钮
 */
public abstract class ButtonPanel {

    
    // 面板按钮引用
    MenuItem upButton;
    MenuItem downButton;
    MenuItem fireButton;
    
    /**
     * 处理按键按下事件
     * @param keyCode 按键代码
     */
    public void onKeyPressed(final int keyCode) {
        // Two key codes map to each slot, and both arrays get the same value; codes outside these
        // five pairs are ignored.
        switch (keyCode) {
            case -39:
            case -2:
                GameView.keyPressed[constTable[1]] = constTable[2] != 0;
                GameView.keyHeld[constTable[1]] = constTable[2] != 0;
                break;
            case -38:
            case -1:
                GameView.keyPressed[constTable[3]] = constTable[2] != 0;
                GameView.keyHeld[constTable[3]] = constTable[2] != 0;
                break;
            case -22:
            case -7:
                GameView.keyPressed[constTable[4]] = constTable[2] != 0;
                GameView.keyHeld[constTable[4]] = constTable[2] != 0;
                break;
            case -21:
            case -6:
                GameView.keyPressed[constTable[5]] = constTable[2] != 0;
                GameView.keyHeld[constTable[5]] = constTable[2] != 0;
                break;
            case -5:
            case 10:
                // Codes -5 and 10 set the slot that update checks for the up button.
                GameView.keyPressed[constTable[6]] = constTable[2] != 0;
                GameView.keyHeld[constTable[6]] = constTable[2] != 0;
                break;
        }
    }
    
    /**
     * 渲染操作面板
     * @param graphics 图形上下文
     */
    public void render(ScaledGraphics graphics) {
        // 重置图形上下文并设置裁剪区域
        graphics.translate(-graphics.getOffsetX(), -graphics.getOffsetY());
        // The translate just above, by the negated current offsets, returns the origin to the
        // screen corner, so this clip and the panel use screen coordinates.
        graphics.setClip(constTable[0], constTable[0], GameView.screenWidth, GameView.screenHeight);
        
        // 绘制分隔线和操作按钮
        PanelRenderer.drawSeparator(graphics);
        // drawActionBar receives the buttons in down, up, fire order.
        PanelRenderer.drawActionBar(graphics, downButton, upButton, fireButton);
    }
    
    /**
     * 更新操作面板状态
     * 处理按钮点击和状态重置
     */
    public void update() {
        // 处理上按钮
        if (upButton != null && (GameView.keyHeld[constTable[6]] || MenuScreen3.isTouched(upButton))) {
            // Clearing the held flag and the drag and touch flags before firing consumes this
            // input, so the action does not see it as still pending.
            GameView.keyHeld[constTable[6]] = constTable[0] != 0;
            GameView.dragged = constTable[0] != 0;
            MenuScreen3.selectedSlot = constTable[7];
            GameView.touchDown = constTable[0] != 0;
            if (upButton != null) {
               // selectedSlot is set both before and after the action, so the action reads this
               // value and any change it makes to selectedSlot is overwritten.
               upButton.fireAction();
            }
            MenuScreen3.selectedSlot = constTable[7];
        }
        
        // 处理下按钮
        if (downButton != null && (GameView.keyHeld[constTable[5]] || MenuScreen3.isTouched(downButton))) {
            // This check does not depend on the up branch, so one update can fire several buttons,
            // in up, down, fire order; a null button is skipped.
            GameView.keyHeld[constTable[5]] = constTable[0] != 0;
            GameView.dragged = constTable[0] != 0;
            MenuScreen3.selectedSlot = constTable[7];
            GameView.touchDown = constTable[0] != 0;
            if (downButton != null) {
               downButton.fireAction();
            }
            MenuScreen3.selectedSlot = constTable[7];
        }
        
        // 处理选择按钮
        if (fireButton != null && (GameView.keyHeld[constTable[4]] || MenuScreen3.isTouched(fireButton))) {
            GameView.keyHeld[constTable[4]] = constTable[0] != 0;
            GameView.dragged = constTable[0] != 0;
            GameView.touchDown = constTable[0] != 0;
            MenuScreen3.selectedSlot = constTable[7];
            if (fireButton != null) {
               fireButton.fireAction();
            }
            MenuScreen3.selectedSlot = constTable[7];
        }
        
        // 重置所有按键状态
        GameView.clearKeyStates();
        GameView.clearTouchFlags();
    }
    private static int[] constTable;
    private static int opaqueGuard;
    private static String encodedText;
    // 先解码字符串，再建立常量表
    static {
        initStrings();
        initConstants();
    }
    private static void initConstants() {
        if (opaqueGuard != opaqueGuard)
            return;
        final String list = encodedText;
        constTable = new int[list.length() / 4];
        for (int idx = 0; idx < constTable.length; idx++) {
            // Packs four consecutive characters per entry, first character highest; the table
            // length is the character count divided by four, dropping any remainder.
            constTable[idx] = (list.charAt(idx * 4) << 24) |
                              (list.charAt(idx * 4 + 1) << 16) |
                              (list.charAt(idx * 4 + 2) << 8) |
                              (list.charAt(idx * 4 + 3));
        }
    }
    private static String decodeButtonText(byte[] value) {
        byte[] decoded = new byte[value.length - 2];
        byte[] key = new byte[] { };
        for (int j = 0; j < decoded.length; j = j + 1) {
            // Decodes all but the last two bytes with a position-dependent XOR and key lookups.
            decoded[j] = (byte) ((value[j] ^ (byte) (j * 13)
                    ^ key[(j * 7 + 3) & 15]) - key[j & 15]);
        }
        int hash = 0;
        for (int k = 0; k < decoded.length; k = k + 1) {
            hash = (hash * 31 + (decoded[k] & 255)) & 65535;
        }
        int expected = (value[value.length - 2] & 255) << 8 | (value[value.length - 1] & 255);
        // A checksum mismatch, like an encoding failure below, returns an empty string instead of
        // throwing.
        if (hash != expected) {
            return "";
        }
        try {
            return new String(decoded, 0, decoded.length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
    private static void initStrings() {
        if (opaqueGuard != opaqueGuard)
            return;
        encodedText = decodeButtonText(new byte[] {});
    }
}
