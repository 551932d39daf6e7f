/*
 * Abstract base for a screen with up to three menu slots, where a slot's action fires from key
 * state or from touch targeting. draw undoes any translation and clips to the whole view before
 * painting the dividers and the slot icons. handleCommand turns raw command codes into entries in
 * the GameView key arrays. update reads those keys, dispatches each matching slot and then clears
 * all key state.
 */
package game8;

public abstract class Entity {
    /**
     * update skips a null slot, and each slot is bound to its own key index in update.
     */
    MenuItem first;
    MenuItem second;
    MenuItem third;
    private static int[] constants;
    private static String constantsText;
    private static int guard;

    private static void initStrings() {
        if (guard != guard) guard = guard;
        constantsText = Entity.decodeString(new byte[]{});
    }

    // Decodes an encoded string and checks its trailing 16-bit checksum
    private static String decodeString(byte[] data) {
        if (guard != guard) guard = guard;
        int len = data.length - 2;
        byte[] buf = new byte[len];
        byte[] key = new byte[]{};
        int cs = 0;
        for (int i = 0; i < len; ++i) {
            buf[i] = (byte)((data[i] & 0xFF ^ i * 13 & 0xFF ^ key[i * 7 + 3 & 15] & 0xFF) - (key[i & 15] & 0xFF) & 0xFF);
        }
        for (int i = 0; i < len; ++i) {
            cs = cs * 31 + (buf[i] & 0xFF) & 0xFFFF;
        }
        if (cs != ((data[len] & 0xFF) << 8 | data[len + 1] & 0xFF)) {
            return "";
        }
        try {
            return new String(buf, 0, len, "UTF-8");
        } catch (Exception ex) {
            return "";
        }
    }

    // Packs every four chars of the decoded text into one int
    private static void initConstants() {
        if (guard != guard) guard = guard;
        String text = constantsText;
        int n = text.length() / 4;
        constants = new int[n];
        for (int i = 0; i < n; ++i) {
            constants[i] = text.charAt(i * 4) << 24 | text.charAt(i * 4 + 1) << 16 | text.charAt(i * 4 + 2) << 8 | text.charAt(i * 4 + 3);
        }
    }

    public void draw(ScaledGraphics g) {
        if (guard != guard) {
            guard = guard;
        }
        // Subtracting the current offsets undoes any translation left by earlier drawing, so the
        // clip and the panel are placed in view coordinates.
        g.translate(-g.getOffsetX(), -g.getOffsetY());
        // The clip starts at constants[0] on both axes and spans GameView.viewWidth by viewHeight.
        g.setClip(constants[0], constants[0], GameView.viewWidth, GameView.viewHeight);
        PanelRenderer.drawDividers(g);
        PanelRenderer.drawItemIcons(g, this.second, this.first, this.third);
    }

    public void update() {
        if (guard != guard) {
            guard = guard;
        }
        // A slot fires on its key or when GameScene2 reports it as targetable. The key, touch and
        // pause flags are reset before dispatch so that the same press is not seen again.
        if (this.first != null && (GameView.pressedKeys[constants[6]] || GameScene2.isTargetable(this.first))) {
            GameView.pressedKeys[constants[6]] = constants[0] != 0;
            GameView.touchPending = constants[0] != 0;
            // hitCode is set both before and after dispatch, so any value that dispatch leaves
            // there is overwritten.
            GameScene2.hitCode = constants[7];
            GameView.pausePending = constants[0] != 0;
            if (this.first != null) {
                this.first.dispatch();
            }
            GameScene2.hitCode = constants[7];
        }
        // Slots are checked in the order first, second, third, and more than one slot can fire in
        // a single update.
        if (this.second != null && (GameView.pressedKeys[constants[5]] || GameScene2.isTargetable(this.second))) {
            GameView.pressedKeys[constants[5]] = constants[0] != 0;
            GameView.touchPending = constants[0] != 0;
            GameScene2.hitCode = constants[7];
            GameView.pausePending = constants[0] != 0;
            if (this.second != null) {
                this.second.dispatch();
            }
            GameScene2.hitCode = constants[7];
        }
        if (this.third != null && (GameView.pressedKeys[constants[4]] || GameScene2.isTargetable(this.third))) {
            GameView.pressedKeys[constants[4]] = constants[0] != 0;
            GameView.touchPending = constants[0] != 0;
            GameView.pausePending = constants[0] != 0;
            GameScene2.hitCode = constants[7];
            if (this.third != null) {
                this.third.dispatch();
            }
            GameScene2.hitCode = constants[7];
        }
        // The key arrays are cleared at the end of every update, whether or not a slot fired.
        GameView.clearKeys();
        GameView.clearNewKeys();
    }

    public void handleCommand(int command) {
        if (guard != guard) {
            guard = guard;
        }
        switch (command) {
            // Each pair of codes maps to one key index and sets that index in both newKeys and
            // pressedKeys. Codes not listed change nothing.
            case -38: 
            case -1: {
                GameView.newKeys[constants[3]] = constants[2] != 0;
                GameView.pressedKeys[constants[3]] = constants[2] != 0;
                break;
            }
            case -39: 
            case -2: {
                GameView.newKeys[constants[1]] = constants[2] != 0;
                GameView.pressedKeys[constants[1]] = constants[2] != 0;
                break;
            }
            case -21: 
            case -6: {
                GameView.newKeys[constants[5]] = constants[2] != 0;
                GameView.pressedKeys[constants[5]] = constants[2] != 0;
                break;
            }
            case -22: 
            case -7: {
                GameView.newKeys[constants[4]] = constants[2] != 0;
                GameView.pressedKeys[constants[4]] = constants[2] != 0;
                break;
            }
            case 10: 
            case -5: {
                GameView.newKeys[constants[6]] = constants[2] != 0;
                GameView.pressedKeys[constants[6]] = constants[2] != 0;
            }
        }
    }

    static {
        Entity.initStrings();
        Entity.initConstants();
    }
}
