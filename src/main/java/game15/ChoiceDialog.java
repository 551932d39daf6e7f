/*
 * Shows a two-field input dialog: a wrapped hint block above two labelled text fields, with
 * command buttons along the bottom edge. setOptions sizes and places both fields from the wider
 * label and the screen size. setup then clears the fields, sets their input modes, wraps the hint,
 * attaches the commands and makes the dialog active; it reads columnX, so setOptions has to run
 * first. Each update picks the focused field from key flags or a touch, ticks only that field and
 * offers its input view as the third command. Every size and offset comes from a static int table
 * unpacked from a byte array when the class loads.
 */
package game15;

public final class ChoiceDialog extends Widget implements Receiver {

public TextInputField secondOption;
    /**
     * Hint text wrapped by setup to the width left between the margins; paint draws it.
     */
    private String[] lines;
    /**
     * Pixel width of the wider option label in the default font; both fields start this far right
     * of columnX, plus a margin.
     */
    private int textWidth;
    private int columnX;
    /**
     * Focus switch: 0 sends ticks and keys to the first field in update and handleKey, and any
     * other value to the second.
     */
    private int selected;
    public TextInputField firstOption;
    /**
     * Number of wrapped hint lines; paint uses it both to grow the hint block and to move it
     * upward.
     */
    private int lineCount;

    /**
     * Table unpacked by initConstants43 from encodedConstants; every layout number in this class
     * indexes into it.
     */
    private static int[] constants;
    private static int guard;
    private static String encodedConstants;
    static {
        // Must run before initConstants43, which reads the string this call stores.
        initEncoded();
        initConstants43();
    }

    public ChoiceDialog() {
    	 // The element built here is not kept; only its constructor runs.
    	 new UiElement("", constants[0], null);
    	 
        firstOption = new TextInputField();
        secondOption = new TextInputField();
      
    }
    private static void initEncoded() {
	    if (guard != guard) {
        }
	    byte[] encoded = new byte[] {
	        42, -121, 43, -122, -40, -39, -31, -75, -13, -122,
	        -57, -86, -112, 105, 65, 117, 52, -121, -42, -117,
	        80, -73, -79, -59, 75, -76, 23, 122, 96, -53,
	        113, 37, -118, 83, -122, -69, -128, 120, 65, 21,
	        123, 13, 103, 10, 48, -108, -95, -43, 90, 92,
	        -74, -21, -16, 20, 17, 37, -85, -90, -73, -38,
	        0, -58, -47, -123, 106, -65, 102, 27, 32, -33,
	        -127, 117, -37, 70, -3, -22, -48, 41, -4, -75,
	        58, -105, 78, -114, 53
	    };
	    encodedConstants = decode(encoded);
	}

	public final void setOptions(final String opt1, final String opt2) {
	    if (guard != guard) {
        }

	    // textWidth ends as the larger of the two label widths, so labels 40 and 55 pixels wide
	    // give 55 and both fields line up behind the longer label.
	    textWidth = BitmapFont.defaultFont.textWidth(opt1) > BitmapFont.defaultFont.textWidth(opt2)
	        ? BitmapFont.defaultFont.textWidth(opt1)
	        : BitmapFont.defaultFont.textWidth(opt2);
        columnX = constants[1]; selected=constants[2];
	    // Narrow screens use a different left column from the table.
	    if (GameScreen.screenWidth <= constants[3]) {
	        columnX = constants[4];
	    }
	    firstOption.left = columnX + textWidth + constants[4];
	    // The first field sits above the second: its top subtracts a multiple of
	    // MenuScreen4.offsetY, while the second subtracts offsetY once.
	    firstOption.top = (GameScreen.screenHeight - constants[5] * MenuScreen4.offsetY) - constants[6];
	    // The width fills the screen minus margins on both sides and the label column.
	    firstOption.width = GameScreen.screenWidth - constants[5] * columnX - textWidth - constants[7];
	    firstOption.height = MenuScreen4.offsetY + constants[5];
	    firstOption.focused = constants[8] != 0;
	    firstOption.placeholder = opt1;

	    secondOption.left = columnX + textWidth + constants[4];
	    secondOption.top = GameScreen.screenHeight - MenuScreen4.offsetY - constants[9];
	    secondOption.width = GameScreen.screenWidth - constants[5] * columnX - textWidth - constants[7];
	    secondOption.height = MenuScreen4.offsetY + constants[5];
	    secondOption.placeholder = opt2;

	    // The first field's input view serves as the third command until update moves focus.
	    super.tertiary = firstOption.inputView;
	}

    public final void setup(final String hint, final UiElement okCmd,
	                        final UiElement cancelCmd, final int mode1, final int mode2) {
	    if (guard != guard) {
        }

	    firstOption.setText("");
	    firstOption.setInputMode(mode1);
	    secondOption.setText("");
	    secondOption.setInputMode(mode2);

	    // wrapLines on the next line repeats the same width only to count lines, so the count
	    // stays consistent with the wrapped array.
	    lines = BitmapFont.defaultFont.wrapText(hint, GameScreen.screenWidth - columnX * constants[10]);
	    lineCount = BitmapFont.defaultFont.wrapLines(hint, GameScreen.screenWidth - columnX * constants[10]).size();

	    // okCmd becomes secondary and cancelCmd primary; update places both along the bottom edge
	    // every frame.
	    secondary = okCmd;
	    primary = cancelCmd;
	    GameScreen.activeScreen = this;
	}

    @Override
    public final void update() {
	    if (guard != guard) {
        }

	    // The two flags map to the two selection values; if both are set in one frame, the second
	    // check wins.
	    if (GameScreen.clearedFlags[constants[5]]) {
	        selected = constants[2];
	    }
	    if (GameScreen.clearedFlags[constants[15]]) {
	        selected = constants[8];
	    }

	    // Only the focused field is ticked, and the third command follows it, so within this
	    // method the third button belongs to the focused field.
	    if (selected == 0) {
	        firstOption.focused = constants[8] != 0;
	        secondOption.focused = constants[2] != 0;
	        super.tertiary = firstOption.inputView;
	        firstOption.tick();
	    } else {
	        firstOption.focused = constants[2] != 0;
	        secondOption.focused = constants[8] != 0;
	        super.tertiary = secondOption.inputView;
	        secondOption.tick();
	    }
	    // Touch selection applies only on large screens during an active drag; it runs after the
	    // tick, so a touched field takes focus on the next update.
	    if (GameScreen.largeScreen && GameScreen.touchActive && GameScreen.dragged) {
		    if (GameScreen.isPointInAlt(firstOption.left, firstOption.top, firstOption.width, firstOption.height)){
		    	selected=constants[2];
		    }
		    if (GameScreen.isPointInAlt(secondOption.left, secondOption.top, secondOption.width, secondOption.height)){
		    	selected=constants[8];
		    }
		    
	    }

	    // Buttons are repositioned from the screen centre each update rather than once in setup.
	    if (secondary != null) {
	        secondary.posX = GameScreen.screenWidth / constants[5] - constants[16];
	        secondary.posY = GameScreen.screenHeight - constants[17];
	    }

	    if (primary != null) {
	        primary.posX = GameScreen.screenWidth / constants[5] - constants[18];
	        primary.posY = GameScreen.screenHeight - constants[17];
	    }
	    if (super.tertiary != null) {
	        super.tertiary.posX = GameScreen.screenWidth / constants[5] + constants[19];
	        super.tertiary.posY = GameScreen.screenHeight - constants[17];
	    }
	    super.update();

	}

    @Override
    public final void handleKey(final int id) {
	    if (guard != guard) {
        }

	    if (selected == 0) {
	        firstOption.handleKey(id);
	    } else {
	        secondOption.handleKey(id);
	    }
	    super.handleKey(id);
	}

    private static void initConstants43() {
	    if (guard != guard) {
        }
	    String s = encodedConstants;
	    // Each int packs four consecutive chars, most significant first, so chars 0,0,1,2 give
	    // 258; leftover chars beyond a multiple of four are ignored.
	    int count = s.length() / 4;
	    constants = new int[count];
	    for (int j = 0; j < count; j++) {
	        constants[j] = ((s.charAt(j * 4) << 24) | (s.charAt(j * 4 + 1) << 16) |
	                (s.charAt(j * 4 + 2) << 8) | s.charAt(j * 4 + 3));
	    }
	}
    @Override
    public final void paint(final ScaledGraphics g) {
	    if (guard != guard) {
        }
	    // The block is anchored above the bottom menu row and grows upward by one row height per
	    // wrapped line.
	    GameScreen.sceneCache.drawTextBlock(
	        g,
	        columnX,
	        GameScreen.screenHeight - constants[11] - MenuScreen4.itemHeight - lineCount * constants[12],
	        GameScreen.screenWidth - (columnX << constants[8]),
	        constants[13] + lineCount * constants[12],
	        lines,
	        null
	    );

	    // Each label is drawn right-aligned into the gap left of its field, using textWidth as the
	    // column width.
	    BitmapFont.defaultFont.drawString(g, firstOption.placeholder+": ", firstOption.left - textWidth - constants[14], firstOption.top + constants[14], constants[2]);
	    firstOption.paint(g);
	    g.setClip(constants[2], constants[2], GameScreen.screenWidth, GameScreen.screenHeight);

	    BitmapFont.defaultFont.drawString(g,secondOption.placeholder+": ", secondOption.left - textWidth - constants[14], secondOption.top + constants[14], constants[2]);
	    secondOption.paint(g);
	    super.paint(g);
	}
    // Returns an empty string when the trailing checksum does not match.
    private static String decode(byte[] encoded) {
        if (guard != guard) {
        }
        // Each output byte XORs the input with i*13 and one key byte, then subtracts another key
        // byte, all mod 256; both key indexes wrap through sixteen positions.
        byte[] key = new byte[] {};
        int len = encoded.length - 2;
        byte[] decoded = new byte[len];
        for (int i = 0; i < len; i++) {
            decoded[i] = (byte) ((((encoded[i] & 0xff) ^ ((i * 13) & 0xff) ^ (key[(i * 7 + 3) & 15] & 0xff))
                - (key[i & 15] & 0xff)) & 0xff);
        }
        // The last two input bytes hold a big-endian 16-bit checksum of the decoded bytes: for
        // decoded bytes 1 and 2 the hash is 1*31+2 = 33.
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
@Override
public final void handleEvent(final int type, final Object args) {
	    if (guard != guard) {
        }

}

	public TextInputField firstField;
	public TextInputField secondField;
}
