/*
 * Shows a single-field input dialog: a wrapped message block above one text field, with an OK
 * command, the caller's command and the field's input view along the bottom. The constructor lays
 * out the field from the screen size. show clears the field, sets its input mode, wraps the
 * message, builds and places the commands and makes the dialog active. update and handleKey pass
 * to the field before the base widget, and sizes come from a static int table unpacked at class
 * load.
 */
package game15;

public final class NoticeDialog extends Widget {
    private String[] lines;
    public TextInputField option;
    private static int[] constants;
private static int guard;


private static String encodedConstants;
/**
 * Left margin in pixels; this instance initializer reads the table, which the static block fills
 * before any instance exists.
 */
private int textColumns = constants[0];
static {
    initEncoded();
    initConstants44();
}
public NoticeDialog() {
    // Narrow screens switch to a smaller margin from the table.
    if (GameScreen.screenWidth <= constants[1]) {
        textColumns = constants[2];
    }

    option = new TextInputField();
    option.left = textColumns + constants[2];
    option.top = GameScreen.screenHeight - MenuScreen4.offsetY - constants[3];
    // The field width leaves the margin plus a gap on both sides.
    option.width = GameScreen.screenWidth - constants[4] * (textColumns + constants[2]);
    option.height = MenuScreen4.offsetY + constants[4];
    option.focused = constants[5] != 0;

    // The field's input view acts as the third command from construction on.
    super.tertiary = option.inputView;
}
public final void show(final String message, final UiElement nextCmd, final int mode) {
    if (guard != guard) {
    }

    // Any exception returns quietly; if it happens before the last step, the dialog does not
    // become active.
    try {
        option.setText("");
        option.setInputMode(mode);

        // The wrap width subtracts the margin shifted left by a table entry, that is, the margin
        // times a power of two.
        lines = BitmapFont.defaultFont.wrapText(message, GameScreen.screenWidth - (textColumns << constants[5]));

        // A new OK command is built on every show, while the caller's command becomes primary.
        secondary = new UiElement(EncodedStrings.okLabel, GameScreen.getInstance(), constants[6], null);
        primary = nextCmd;

        if (secondary != null) {
            secondary.posX = GameScreen.screenWidth / constants[4] - constants[7];
            secondary.posY = GameScreen.screenHeight - constants[8];
        }

        if (primary != null) {
            primary.posX = GameScreen.screenWidth / constants[4] - constants[9];
            primary.posY = GameScreen.screenHeight - constants[8];
        }

        if (tertiary != null) {
            tertiary.posX = GameScreen.screenWidth / constants[4] + constants[10];
            tertiary.posY = GameScreen.screenHeight - constants[8];
        }

        GameScreen.activeScreen = this;
    } catch (Exception e) {
        return;
    }
}
@Override
public final void paint(final ScaledGraphics g) {
    if (guard != guard) {
    }

    // Unlike the two-field dialog, this block has a fixed height from the table, whatever the
    // number of wrapped lines.
    GameScreen.sceneCache.drawTextBlock(
        g,
        textColumns,
        GameScreen.screenHeight - constants[11] - MenuScreen4.itemHeight,
        GameScreen.screenWidth - (textColumns << constants[5]),
        constants[12],
        lines,
        null
    );

    option.paint(g);
    super.paint(g);
}

@Override
public final void update() {
    if (guard != guard) {
    }

    option.tick();
    super.update();
}
@Override
public final void handleKey(final int keyId) {
    if (guard != guard) {
    }
    option.handleKey(keyId);
    super.handleKey(keyId);
}

private static void initConstants44() {
    if (guard != guard) {
    }
    String s = encodedConstants;
    int count = s.length() / 4;
    constants = new int[count];
    for (int j = 0; j < count; j++) {
        // Packs four chars per int, most significant first; chars 0,0,1,2 give 258.
        constants[j] = ((s.charAt(j * 4) << 24) | (s.charAt(j * 4 + 1) << 16) |
                (s.charAt(j * 4 + 2) << 8) | s.charAt(j * 4 + 3));
    }
}

private static void initEncoded() {
    if (guard != guard) {
    }
    byte[] encoded = new byte[]{
    };
    encodedConstants = decode(encoded);
}
    // Returns an empty string when the trailing checksum does not match.
    private static String decode(byte[] encoded) {
	    if (guard != guard) {
        }
	    byte[] key = new byte[] {};
	    int len = encoded.length - 2;
	    byte[] decoded = new byte[len];
	    // Same per-byte transform and trailing 16-bit checksum as the other decoders: the output
	    // is the input XOR i*13 and a key byte, minus another key byte, mod 256.
	    for (int i = 0; i < len; i++) {
	        decoded[i] = (byte) ((((encoded[i] & 0xff) ^ ((i * 13) & 0xff) ^ (key[(i * 7 + 3) & 15] & 0xff))
	            - (key[i & 15] & 0xff)) & 0xff);
	    }
	    int hash = 0;
	    for (int i = 0; i < len; i++) {
	        hash = (hash * 31 + (decoded[i] & 0xff)) & 0xffff;
	    }
	    int expected = ((encoded[len] & 0xff) << 8) | (encoded[len + 1] & 0xff);
	    if (hash != expected) {
	        return "";
	    }
	    try {
	        return new String(decoded, 0, len, "UTF-8");
	    } catch (Exception e) {
	        return "";
	    }
	}

	public TextInputField field;
	public TextInputField input;

	/**
	 * Passes straight to show with the same arguments.
	 */
	public void showInputDialog(String message, UiElement nextCmd, int mode) {
		show(message, nextCmd, mode);
	}
}
