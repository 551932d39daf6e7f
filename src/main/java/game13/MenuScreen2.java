/*
 * A menu screen that lays out a centred panel with a title box and a vertical list of menu labels,
 * one of which is highlighted. enter sizes and positions the panel and buttons from screen size
 * and pointer support, and render draws from the values it stores. Keys and pointer taps change
 * the selection in handleButtons, which then sends an event to onEvent; event 1000 resets stored
 * data, rebuilds the screens and opens the menu screen. The int table and store name are built at
 * class load and used by every method.
 */
package game13;

public final class MenuScreen2 extends MenuScreen3 implements Listener
{
	private int width;
	private int top;
	private int height;
	private static int[] intTable;
	private static String encodedTable;
	private static String storeName;
	/**
	 * The field initializer reads intTable, which the static initializer has already filled before
	 * any instance exists.
	 */
	private int selectedIndex = intTable[0];
	private static int opaqueFlag;
	private int left;
	
	@Override
	public final void onPause()
	{
		World.scrollOffset += intTable[6];
		// The offset wraps back to intTable[7], the same start value enter sets, once it passes a
		// limit that grows with screen width.
		if ( World.scrollOffset > intTable[7] + MainCanvas.screenWidth * intTable[32] )
			World.scrollOffset = intTable[7];
		super.onPause();
	}
	
	@Override
	public final void enter()
	{
		World.worldHeight = MainCanvas.screenHeight;
		if ( MainCanvas.currentStage == intTable[1] )
			MainCanvas.loadStage( intTable[2] );
		else
			MainCanvas.loadStage( TileMap.alpha );
		super.enter();
		if ( World.pendingImage != null )
			World.pendingImage = null;
		// The current time modulo 9 gives 0 to 8; two table values are then replaced by a third.
		TileMap.alpha = ( byte )( System.currentTimeMillis() % 9 );
		if ( TileMap.alpha == intTable[3] || TileMap.alpha == intTable[4] )
			TileMap.alpha = ( byte )intTable[5];
		World.setAnimated( intTable[6] != 0 );
		World.scrollOffset = intTable[7];
		width = intTable[8];
		height = intTable[9];
		// Screens of one given width or of small height use the alternate panel size.
		if ( MainCanvas.screenWidth == intTable[10] || MainCanvas.screenHeight <= intTable[11] )
		{
			width = intTable[12];
			height = intTable[13];
		}
		// Each term is divided separately, so rounding can move the panel one pixel from the exact
		// position.
		left = MainCanvas.screenWidth / intTable[1] - width / intTable[1];
		top = MainCanvas.screenHeight / intTable[1] - height / intTable[1];
		if ( MainCanvas.screenHeight <= intTable[14] )
			top -= intTable[15];
		// The left button's event code is the same table entry that handleButtons later passes to
		// onEvent.
		leftButton = new MenuItem( MainCanvas.hasPointer ? "" : StringTable.continueLabel, this, intTable[16], null );
		rightButton = new MenuItem( StringTable.rightLabel, MainCanvas.instance, intTable[17], null );
		selectedIndex = intTable[0];
		// With a pointer, selection stays at intTable[0], the same value the field initializer
		// uses.
		if ( !MainCanvas.hasPointer )
			selectedIndex = intTable[2];
		// On wide pointer screens the two buttons share one row near the bottom, placed on either
		// side of the centre.
		if ( MainCanvas.hasPointer && MainCanvas.screenWidth >= intTable[18] )
		{
			leftButton.x = MainCanvas.screenWidth / intTable[1] - intTable[19];
			rightButton.x = MainCanvas.screenWidth / intTable[1] + intTable[20];
			int buttonY = MainCanvas.screenHeight - intTable[21];
			rightButton.y = buttonY;
			leftButton.y = buttonY;
		}
	}
	
	@Override
	public final void render( ScaledGraphics g )
	{
		g.setColor( intTable[2] );
		g.fillRect( intTable[2], intTable[2], MainCanvas.screenWidth, MainCanvas.screenHeight );
		MainCanvas.drawBoard( g );
		PanelPainter.drawBorderedBox( left, top, width, height, g );
		g.setColor( PanelPainter.markerSize );
		// The title box width comes from the measured title text plus padding, so it widens with
		// the text; the fill and the outline use the same geometry.
		g.fillRoundRect( MainCanvas.halfWidth - BitmapFont.fontTitle.measureWidth( StringTable.titleText ) / intTable[1] - intTable[22], top + intTable[23], BitmapFont.fontTitle.measureWidth( StringTable.titleText ) + intTable[24], intTable[25], intTable[4], intTable[4] );
		g.setColor( PanelPainter.highlightColor );
		g.drawRoundRect( MainCanvas.halfWidth - BitmapFont.fontTitle.measureWidth( StringTable.titleText ) / intTable[1] - intTable[22], top + intTable[23], BitmapFont.fontTitle.measureWidth( StringTable.titleText ) + intTable[24], intTable[25], intTable[4], intTable[4] );
		BitmapFont.fontTitle.drawText( g, StringTable.titleText, MainCanvas.halfWidth, top + intTable[22], intTable[1] );
		String[] labels;
		int n;
		int n2;
		// Rows are stacked at a step of intTable[19], the same step handleButtons uses to turn a
		// pointer Y back into a row index.
		for ( labels = StringTable.menuLabels, n = top + intTable[26], n2 = intTable[2]; n2 < labels.length; ++n2 )
		{
			g.setColor( PanelPainter.markerSize );
			g.fillRect( left + intTable[15], n + n2 * intTable[19], width - intTable[27], intTable[28] );
			g.setColor( intTable[29] );
			g.drawRect( left + intTable[15], n + n2 * intTable[19], width - intTable[27], intTable[28] );
			// The selected row is painted again over its plain version with the highlight colours.
			if ( n2 == selectedIndex )
			{
				g.setColor( PanelPainter.highlightColor );
				g.fillRect( left + intTable[15], n + n2 * intTable[19], width - intTable[27], intTable[28] );
				g.setColor( intTable[30] );
				g.drawRect( left + intTable[15], n + n2 * intTable[19], width - intTable[27], intTable[28] );
			}
			BitmapFont.fontIcon.drawText( g, labels[n2], left + width / intTable[1], n + n2 * intTable[19] + intTable[31], intTable[1] );
		}
		// The parent draws after the list, so anything it paints lands on top.
		super.render( g );
		PanelPainter.drawScrollMarkers( g , secondButton , leftButton , rightButton );
	}
	
	@Override
	public final void onEvent( int event , Object data )
	{
		switch ( event )
		{
			case 1000:
				// Storage is reset and the screens are rebuilt before the level opens and the menu
				// screen is entered.
				MainCanvas.overlay = null;
				RMS.reset();
				MainCanvas.initScreens();
				LevelMenu.openLevel( intTable[2] );
				MainCanvas.menuScreen.enter();
				break;
			default:
				break;
		}
	}
	
	@Override
	public final void handleButtons()
	{
		// Any of four keys sets the selection to intTable[6] when it is 0 and to intTable[2]
		// otherwise.
		if ( MainCanvas.keysDown[intTable[1]] || MainCanvas.keysDown[intTable[5]] || MainCanvas.keysDown[intTable[4]] || MainCanvas.keysDown[intTable[31]] )
			selectedIndex = ( ( selectedIndex == 0 ) ? intTable[6] : intTable[2] );
		if ( MainCanvas.allKeysClear && MainCanvas.pointerInArea( left + intTable[15], top + intTable[33], width - intTable[15], intTable[34] ) )
		{
			if ( MainCanvas.dragged )
				selectedIndex = ( MainCanvas.pointerY - ( top + intTable[33] ) ) / intTable[19];
			// The event is sent whenever the pointer is in the list area, whether or not it was
			// dragged.
			onEvent( intTable[16], null );
		}
		super.handleButtons();
		// Keys are cleared only after the parent has handled them.
		MainCanvas.clearKeys();
	}
	
	public static int loadSetting()
	{
		// loadSetting and storeSetting read and write the same single int under storeName.
		return RMS.loadInt( storeName );
	}
	
	public static void storeSetting( final int n )
	{
		RMS.saveInt( storeName, n );
	}
	
	// Decodes an obfuscated string; returns "" when the trailing checksum does not match.
	private static String decodeText( byte[] array )
	{
		int length = array.length - 2;
		byte[] array2 = new byte[length];
		byte[] array3 = new byte[] { };
		for ( int i = 0; i < length; ++i )
			array2[i] = ( byte )( ( ( array[i] & 0xFF ) ^ ( i * 13 & 0xFF ) ^ ( array3[i * 7 + 3 & 0xF] & 0xFF ) ) - ( array3[i & 0xF] & 0xFF ) & 0xFF );
		int n = 0;
		for ( int j = 0; j < length; ++j )
			n = n * 31 + ( array2[j] & 0xFF ) & 0xFFFF;
		// The 16-bit hash of the output must match the two trailing input bytes.
		if ( n != ( ( array[length] & 0xFF ) << 8 | ( array[length + 1] & 0xFF ) ) )
			return "";
		try
		{
			return new String( array2, 0, length, "UTF-8" );
		}
		catch ( Exception ex )
		{
			return "";
		}
	}
	
	static
	{
		// initIntTable reads encodedTable, so the strings must be decoded first.
		initStrings();
		initIntTable();
	}
	
	// Packs every four chars of the decoded table into one int.
	private static void initIntTable()
	{
		String encodedTable2 = MenuScreen2.encodedTable;
		MenuScreen2.intTable = new int[encodedTable2.length() / 4];
		for ( int i = 0; i < MenuScreen2.intTable.length; ++i )
			MenuScreen2.intTable[i] = ( encodedTable2.charAt( i * 4 ) << 24 | encodedTable2.charAt( i * 4 + 1 ) << 16 | encodedTable2.charAt( i * 4 + 2 ) << 8 | encodedTable2.charAt( i * 4 + 3 ) );
	}
	
	private static void initStrings()
	{
		MenuScreen2.storeName = decodeText( new byte[] { } );
		MenuScreen2.encodedTable = decodeText( new byte[] { 35, 65, -57, -127, -15, -112, 40, 121, -53, 102, 24, 43, -86, -1, 75, -108, -74, -42, 104, -101, -122, -127, 37, -50, -101, 86, -56, -7, 90, 47, 123, -59, -58, -90, 56, -52, 86, 113, -43, -38, -63, 6, -72, -115, -60, 72, -85, 52, 22, 52, -120, -16, 38, 33, -40, -40, 123, -10, 104, -33, 58, 79, -37, 38, 70, 70, -40, 0, -79, 87, -75, 120, 11, 92, 88, 109, -25, -4, -29, 84, 118, -12, -10, -21, -58, -63, 122, -56, -37, -106, 8, 24, -102, -17, 59, 124, -122, -26, 120, 70, -106, -79, 21, -44, -21, 70, -8, -60, 74, -33, 107, -62, -42, -74, 72, -88, 102, 97, -59, -70, -69, 54, -88, -119, 122, 15, -101, 24, -26, 41, -63, -105, 54, 47, 77, -6, 35, -92, -16, -83, 42, 127, -61, 20, 54, 86, -9, 16, 6, 1, -106, 72, 27, -42, -126, 72, -70 } );
	}
}
