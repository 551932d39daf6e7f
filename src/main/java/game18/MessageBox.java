/*
 * A dialog panel that wraps its text to the screen width and places up to three action buttons
 * near the bottom. It draws a framed box of text lines, with an optional status bar, before its
 * base panel draws. setText must run before draw, because draw reads the wrapped lines and the
 * height that setText computes. Both show methods install the panel as
 * MainGameCanvas.activeDialog, and dismiss clears it only while this panel is still the active
 * one. A countdown in update calls MainGameCanvas.clearSelections when it lands on a set value.
 */
package game18;

public final class MessageBox extends ButtonPanel {
	private int height;
	/**
	 * This is the horizontal margin of the box. The constructor swaps it for another value when
	 * the screen is narrow.
	 */
	private int anchor = constants[0];
	String[] lines;
	public int timer;
	public boolean hasTail;
	
	public MessageBox() {
		if( MainGameCanvas.screenWidth <= constants[1] ) this.anchor = constants[2];
	}
	
	public final void show() {
		// Uses the shared OK label as the text, with no buttons.
		this.setText(StringTable.okLabel, null, null, null);
		MainGameCanvas.activeDialog = this;
	}
	
	public final void setText(String t, ActionItem l, ActionItem c, ActionItem r) {
		// The wrap width is the screen width less the shifted margin and a further fixed amount.
		// draw uses the same shifted margin for the width of the box.
		lines = BitmapFont.dialogFont.wrapLines(t, MainGameCanvas.screenWidth - ( ( anchor << constants[3] ) + constants[4] ));
		
		// The parameters are stored crosswise: l becomes rightButton, c becomes leftButton and r
		// becomes centerButton. The layout below keys on these field names, not on the parameter
		// order.
		rightButton = l;
		leftButton = c;
		centerButton = r;
		
		// The layout depends on leftButton. When it is present, three slots are placed around the
		// screen midpoint; when it is absent, the other two buttons take a different pair of
		// offsets.
		if( leftButton != null ) {
			leftButton.posX = (MainGameCanvas.screenWidth/constants[5]) - constants[6];
			leftButton.posY = (MainGameCanvas.screenHeight) - constants[7];
			if( rightButton != null ) {
				rightButton.posX = (MainGameCanvas.screenWidth/constants[5]) - constants[8];
				rightButton.posY = (MainGameCanvas.screenHeight) - constants[7];
			}
			if( centerButton != null ) {
				centerButton.posX = (MainGameCanvas.screenWidth/constants[5]) + constants[9];
				centerButton.posY = (MainGameCanvas.screenHeight) - constants[7];
			}
		} else {
			if( rightButton != null ) {
				rightButton.posX = (MainGameCanvas.screenWidth/constants[5]) - constants[10];
				rightButton.posY = (MainGameCanvas.screenHeight) - constants[7];
			}
			if( centerButton != null ) {
				centerButton.posX = (MainGameCanvas.screenWidth/constants[5]) + constants[2];
				centerButton.posY = (MainGameCanvas.screenHeight) - constants[7];
			}
		}
		
		this.hasTail = constants[11] != 0;
		// The height starts at a fixed value and grows with the line count only once the text
		// reaches a threshold number of lines.
		this.height = constants[10];
		
		if( lines.length >= constants[12] ) {
			// For example, with a line height of 10 and four wrapped lines, the height is 40 plus
			// the fixed padding.
			this.height = lines.length * BitmapFont.dialogFont.getLineHeight() + constants[13];
		}
	}
	
	@Override
	public final void update() {
		if( timer > 0 ) {
			// When the countdown lands exactly on the step value, selections are cleared and the
			// timer is set to a fixed value.
			timer -= constants[3];
			if( timer == constants[3] ) {
				MainGameCanvas.clearSelections();
				timer = constants[11];
			}
		}
		super.update();
	}
	
	@Override
	public final void draw(ScaledGraphics g) {
		// The bottom of the box sits a fixed gap above the bottom of the screen, and its top is
		// that point minus the current height.
		int y = MainGameCanvas.screenHeight - this.height - constants[14];
		WidgetRenderer.drawFramedBox(
			anchor, 
			y, 
			MainGameCanvas.screenWidth - ( anchor << constants[3] ),
			this.height,
			g
		);
		
		// The text start is offset by a share of the spare space between the box height and the
		// total height of the text.
		y += (this.height - lines.length * BitmapFont.dialogFont.getLineHeight()) / constants[5];
		y -= constants[5];
		// With a tail, the text moves down 8 pixels and a status bar is drawn above it at
		// MainGameCanvas.halfWidth.
		if( this.hasTail ) {
			y += 8;
			MainGameCanvas.drawStatusBar(
				MainGameCanvas.halfWidth,
				y - constants[15],
				g,
				constants[11] != 0
			);
		}
		for( int i = constants[11]; i < lines.length; i++ ) {
			BitmapFont.dialogFont.drawString(
				g,
				lines[i], 
				MainGameCanvas.halfWidth, 
				y, 
				constants[5]
			);
			y += BitmapFont.dialogFont.getLineHeight();
		}
		
		// The base panel draws after the box and the text, so anything it paints sits on top of
		// them.
		super.draw(g);
	}
	/**
	 * An integer table shared by all instances and filled when the class loads. Every constants
	 * index in this class reads from it.
	 */
	private static int[] constants;



	private static String initStrings;
    /**
     * Runs once at class load, before any instance field initializer reads constants.
     */
    static
    {
        initStrings = decodeString(new byte[]{});
        initConstants();
    }

    // Packs every four chars of the decoded table into one int.
    private static void initConstants()
    {
        String s = initStrings;
        constants = new int[s.length() / 4];
        for(int i = 0; i < constants.length; i++)
            constants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);

    }

	
	/**
	 * Reverses a per-position transform. Each byte is XORed with (i*13)&0xFF and with a key byte
	 * chosen at (i*7+3)&0xF, then the key byte at i&0xF is subtracted, wrapping to a byte. The
	 * last two input bytes are not decoded; they must equal a 16-bit rolling hash of the output (c
	 * = c*31 + b, masked to 0xFFFF). A mismatch or a failed UTF-8 conversion returns an empty
	 * string. For output 65, 66 the hash is 65*31+66 = 2081, so the trailer must be 0x08, 0x21.
	 */
	private static String decodeString( byte[] e ) {
		final byte[] key = { };
		final byte[] decoded = new byte[ e.length - 2 ];
		for( int i = 0; i < decoded.length; i++ ) {
			decoded[ i ] = (byte) (
				( (
					( e[ i ] & 0xFF ) ^
					( ( i * 13 ) & 0xFF ) ^
					( key[ ( i * 7 + 3 ) & 0xF ] & 0xFF )
				) & 0xFF ) -
				( key[ i & 0xF ] & 0xFF )
			);
		}
		// The last two bytes carry a checksum of the decoded text.
		int c = 0;
		for( int i = 0; i < decoded.length; i++ ) {
			c = c * 31 + ( decoded[ i ] & 0xFF );
			c &= 0xFFFF;
		}
		if( c != ( ( ( e[ e.length - 2 ] & 0xFF ) << 8 ) | ( e[ e.length - 1 ] & 0xFF ) ) ) return "";
		try {
			return new String( decoded, 0, decoded.length, "UTF-8" );
		} catch( Exception ex ) {}
		return "";
	}
    /**
     * Clears the active dialog only while it is this panel, so an older box that is dismissed
     * never closes a newer one.
     */
    public void dismiss() {
        if (MainGameCanvas.activeDialog == this) {
            MainGameCanvas.activeDialog = null;
        }
    }
    public void show(String text, ActionItem l, ActionItem c, ActionItem r) {
        this.setText(text, l, c, r);
        MainGameCanvas.activeDialog = this;
    }
    /**
     * Behaves exactly like the four-argument show.
     */
    public void showOptions(String text, ActionItem l, ActionItem c, ActionItem r) {
        this.show(text, l, c, r);
    }
    public boolean modal;
    public int style;
}
