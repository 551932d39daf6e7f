/*
 * Shows a centered status panel with a title line and an optional second line, kept in static
 * fields. show sets the texts and makes the banner visible; showText and showDefault also switch
 * it to expanded mode, which draws a spinner beside the title. render checks the visibility
 * conditions each frame and then lays the text out for either mode. reset hides the banner and
 * clears its texts.
 */
package game22;

public final class StatusBanner {
	public static int displayTime ;
	static boolean visible ;
	private static String primaryText;
	public static boolean expanded;
	private static String secondaryText;
	
	private static String encodedConfig ;
	private static int[] constants;
	
	static {

		initEncodedConfig();
		initConstants();
	}
	private static void initConstants(){		
		final String decodeString = encodedConfig ;
		int[] c = new int[decodeString.length()/4];
		constants = c;
		for(int i = 0 ; i < c.length ; i ++){
			c[i] = (decodeString.charAt(i*4)  << 24) | (decodeString.charAt(i*4+1) << 16) |
			(decodeString.charAt(i*4+2) << 8) | (decodeString.charAt(i*4+3) );
		}
	}
	private static String decodeString(final byte[] string) {
	
		final int count = string.length - 2;
		final byte[] sawp = new byte[count];
		final byte key[] = new byte[]{};
		for (int j = 0; j < count; j++) {
			sawp[j] = (byte) ((((string[j] & 255)
					^ (((j * 13) & 255)
							^ (key[(((j * 7) + 3) & 15)] & 255)))
					- (key[(j & 15)] & 255)) & 255);
		}
		int cs = 0;
		for (int j = 0; j < count; j++) {
			cs = ((cs * 31) + (sawp[j] & 255)) & 65535;
		}
		if (cs != (((string[count] & 255) << 8) | (string[(count + 1)] & 255))) {
			return "";
		}
		try {
			return new String(sawp, 0, count, "UTF-8");
		} catch (final Exception ex) {
			return "";
		}
	}
	public static void reset() {
	
		primaryText = "";
		secondaryText = null;
		expanded = constants[9] != 0;
		displayTime = constants[9];
		visible = constants[9] != 0;
	}

	private static void initEncodedConfig() {
		encodedConfig = decodeString(new byte[] { });
	}

	public static void show(final String msg, final String msg2,
			final int displayTime) {
		
		// A null primary message leaves every field unchanged, including visibility.
		if ( msg != null ) {
			visible = constants[0] != 0;
			primaryText = msg;
			secondaryText = msg2;
			StatusBanner.displayTime = displayTime;
		}
	}

	public static void showText(final String statusMessage) {
	
		show(statusMessage, null, constants[1]);
		// expanded is set after show returns, because show never touches it.
		expanded = constants[0] != 0;
	}

	public static void showDefault() {
		
		show( (StringTable.defaultStatusText ), null, constants[1]);
		expanded = constants[0] != 0;
	}

	public static void render(final ScaledGraphics gfx) {
		String pri = primaryText;
		// A non-null STATE_TEXT replaces the title only for drawing; primaryText itself is
		// unchanged.
		if ( AssetTable.STATE_TEXT != null )
			pri = AssetTable.STATE_TEXT;
		// displayTime is only read in this class, never counted down. An expanded banner stays
		// hidden while it exceeds constants[2].
		if ( !visible || ( expanded && displayTime > constants[2] ) || SpriteTable.hideBanner )
			return;
		
		
		WidgetRenderer.drawPanel( GameCanvas.centerX -constants[3], constants[4],
				constants[5], constants[6], gfx );
		if ( expanded ) {	
			// The spinner sits left of the centered title: its x is centerX minus the title width
			// divided by constants[7], minus constants[4].
			GameCanvas.drawSpinner( GameCanvas.centerX
					- (
							(
							BitmapFont.titleFont
									.getStringWidth(pri) / constants[7])
									)
					- constants[4], constants[8], gfx, constants[9] != 0);
			BitmapFont.titleFont.drawString(gfx, pri, GameCanvas.centerX + constants[10], constants[11],
					constants[7]);	
		} else {
			// Without a second line the title sits at constants[11]. With one, the title moves to
			// constants[12] and the second line is drawn in the basic font at constants[13].
			if ( ( secondaryText ) == null ) {
				BitmapFont.titleFont.drawString(gfx, pri, GameCanvas.centerX, constants[11], constants[7]);
			} else  {				
				BitmapFont.titleFont.drawString(gfx, pri, GameCanvas.centerX, constants[12],constants[7]);
				BitmapFont.basicFont.drawString(gfx, secondaryText,
						(GameCanvas.centerX), constants[13],constants[7]);
			}
		}
	}
}
