/*
 * Shows wrapped text in a panel near the bottom of the screen, with up to three menu items in a
 * row below it. setContent must run before render, because it fills the lines array and sets the
 * panel height that render reads. Both show methods call setContent and then make the box the
 * canvas's active dialog, while dismiss clears that slot only if this box still holds it. Every
 * layout number comes from a constants table that the static block builds from a decoded string.
 * update counts a timer down and clears the canvas input fields when the count hits a set value.
 */
package game9;

/**
 * Modal message box overlay that can display a message with one default and two optional soft menu buttons.
 */
public final class MessageBox extends SpriteGroup {

    /**
     * Layout numbers shared by all instances; the width initializer below indexes it, which works
     * because class initialization finishes before any instance exists.
     */
    private static int[] constants;
    static {

        // initConstants reads the string that initStrings stores, so swapping these two calls
        // would hand it a null source.
        initStrings();

        initConstants();

    }

    /**
     * Horizontal margin of the panel; render and setContent subtract it, shifted left by
     * constants[3], from the screen width.
     */
    private int width = constants[0];

    /**
     * Panel height, set only by setContent.
     */
    private int height;

    /**
     * Wrapped text lines; render reads their length, so it needs setContent to have run first.
     */
    String[] lines;

    public int timer;

    public boolean showIcon;

    private static int guard;

    private static String initStringsSource;


    private static void initStrings() {
        if (guard != guard) {
        }
        initStringsSource = decodeString(new byte[]{});
    }

    // Packs every four chars of the decoded source into one int.
    private static void initConstants() {
        if (guard != guard) {
        }
        String _ps = initStringsSource;
        // Integer division drops any one to three trailing chars that do not fill a group of four.
        int _size = _ps.length() / 4;
        constants = new int[_size];
        for (int _i = 0; _i < _size; _i++) {
            // The first char goes into the highest byte; for example chars 0, 0, 1, 44 pack to
            // 300.
            constants[_i] = ((_ps.charAt(_i * 4) << 24) | (_ps.charAt(_i * 4 + 1) << 16) | (_ps.charAt(_i * 4 + 2) << 8) | _ps.charAt(_i * 4 + 3));
        }
    }


    // Decodes an embedded string; yields an empty string when the trailing checksum does not match.
    private static String decodeString(byte[] _encoded) {

        if (guard != guard) {
        }

        // The last two bytes hold a 16-bit checksum, so only the bytes before them are payload.
        int _len = _encoded.length - 2;

        byte[] _buf = new byte[_len];

        byte[] _key = {};

        for (int _i = 0; _i < _len; ++_i) {

            // Each byte is XORed with a position mask (i*13) and one key byte, then a second key
            // byte is subtracted, all mod 256.
            _buf[_i] = (byte) (((_encoded[_i] & 0xFF) ^ (_i * 13 & 0xFF) ^ (_key[(_i * 7 + 3) & 0xF] & 0xFF)) - (_key[_i & 0xF] & 0xFF) & 0xFF);

        }

        int _cs = 0;

        for (int _i = 0; _i < _len; ++_i) {

            // Rolling hash kept to 16 bits: multiply by 31, then add the next decoded byte.
            _cs = (_cs * 31 + (_buf[_i] & 0xFF)) & 0xFFFF;

        }

        // The stored checksum is big-endian, high byte first.
        int _stored = ((_encoded[_len] & 0xFF) << 8) | (_encoded[_len + 1] & 0xFF);

        if (_cs != _stored) {

            return "";
        }

        try {

            // An unsupported encoding also falls back to the empty string through the catch.
            return new String(_buf, 0, _len, "UTF-8");

        } catch (Exception _ex) {

            return "";
        }
    }


    public MessageBox() {
        // On screens no wider than constants[1], the margin becomes constants[2].
        if ((MainCanvas.screenWidth <= constants[1])) {
            width = constants[2];
        }
    }


    @Override
    public final void render(ScaledGraphics _g) {

        if (guard != guard) {
        }

        // The panel's bottom edge sits constants[14] pixels above the screen bottom.
        int _y = MainCanvas.screenHeight - height - constants[14];

        BoxRenderer.drawPanel(width, _y, MainCanvas.screenWidth - (width << constants[3]), height, _g);

        // Centres the text block vertically: the free height left after all lines is divided by
        // constants[5], then the start is moved up by constants[5].
        int _ty = _y + (height - lines.length * BitmapFont.fontNumeric.getLineHeight()) / constants[5] - constants[5];

        // The icon pushes the text 8 pixels down and is drawn above the first line at the
        // horizontal centre.
        if (showIcon) {
            _ty += 8;

            MainCanvas.drawIcon(MainCanvas.halfWidth, _ty - constants[15], _g, constants[11] != 0);
        }

        // Starts at index constants[11], the same value that decides showIcon, so any lines before
        // that index are not drawn.
        for (int _i = constants[11]; _i < lines.length; ++_i) {
            BitmapFont.fontNumeric.drawText(_g, lines[_i], MainCanvas.halfWidth, _ty, constants[5]);

            _ty += BitmapFont.fontNumeric.getLineHeight();
        }

        // The base render runs last, so whatever it draws appears over the panel and the text.
        super.render(_g);
    }


    public final void setContent(String _txt, MenuItem _sec, MenuItem _pri, MenuItem _ter) {
        if (guard != guard) {
        }

        // Wrap width is the panel's inner width: the screen width minus the shifted margin and a
        // further padding of constants[4].
        lines = BitmapFont.fontNumeric.wrapLines(_txt, MainCanvas.screenWidth - ((width << constants[3]) + constants[4]));

        super.secondary = _sec;

        this.primary = _pri;

        this.tertiary = _ter;

        // With a primary item, the three items sit around the screen centre at offsets
        // constants[6], [8] and [9]. Without one, the secondary and tertiary use offsets [10] and
        // [2]. Every item shares the row constants[7] above the bottom.
        if (_pri != null) {
            this.primary.posX = MainCanvas.screenWidth / constants[5] - constants[6];

            this.primary.posY = MainCanvas.screenHeight - constants[7];

            if (_sec != null) {
                this.secondary.posX = MainCanvas.screenWidth / constants[5] - constants[8];

                this.secondary.posY = MainCanvas.screenHeight - constants[7];
            }

            if (_ter != null) {
                this.tertiary.posX = MainCanvas.screenWidth / constants[5] + constants[9];

                this.tertiary.posY = MainCanvas.screenHeight - constants[7];
            }
        } else {
            if (_sec != null) {
                this.secondary.posX = MainCanvas.screenWidth / constants[5] - constants[10];

                this.secondary.posY = MainCanvas.screenHeight - constants[7];
            }
            if (_ter != null) {
                this.tertiary.posX = MainCanvas.screenWidth / constants[5] + constants[2];

                this.tertiary.posY = MainCanvas.screenHeight - constants[7];
            }
        }

        this.showIcon = (constants[11] != 0);

        // Base height; it is replaced once the line count reaches constants[12]. For example, 3
        // lines of 10 px with padding 6 give 36.
        this.height = constants[10];

        if (lines.length >= constants[12]) {
            this.height = lines.length * BitmapFont.fontNumeric.getLineHeight() + constants[13];
        }
    }


    @Override
    public final void update() {

        if (guard != guard) {
        }

        // The timer counts down only while positive; landing exactly on constants[3] clears the
        // input fields and resets the timer to constants[11].
        if (timer > 0) {
            timer -= constants[3];

            if (timer == constants[3]) {
                MainCanvas.clearInputFields();

                timer = constants[11];
            }
        }

        super.update();
    }


    public final void show() {
        if (guard != guard) {
        }

        // Fills the box from StringTable.message with no menu items before registering it, so
        // render has lines to read.
        setContent(StringTable.message, null, null, null);

        MainCanvas.activeDialog = this;
    }

    /** Takes the box off the screen where it is shown. */
    public final void dismiss() {
        // Checks ownership first, so dismissing a box that has since been replaced leaves the
        // newer dialog on screen.
        if (MainCanvas.activeDialog == this) {
            MainCanvas.activeDialog = null;
        }
    }

    /** Shows the text in a new message box. */
    public static void show(String text) {
        // Each call builds a fresh box and displaces whatever dialog was active.
        MessageBox box = new MessageBox();
        box.setContent(text, null, null, null);
        MainCanvas.activeDialog = box;
    }
}
