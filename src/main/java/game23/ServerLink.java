/*
 * Shows a centered option panel with a title, option rows and two soft-key widgets, and on its
 * confirm action stores the chosen option value and exits the application. All labels and layout
 * numbers are decoded in the static block, so every method relies on numbers being filled first.
 * activate computes panelX, panelY, panelWidth and panelHeight, which render draws with and
 * handleInput hit-tests against before firing accept.
 */
package game23;

public final class ServerLink extends MenuScreen2 implements Listener {

    private static int[] numbers;
    private static int opaque;
    private static String numbersText;
    /**
     * Decoded once by initStrings; activate and render read the labels, and accept passes storeKey
     * as the key to RMS.saveInt.
     */
    private static String leftLabel,rightLabel,titleText,labelA,labelB,labelC,fallbackLabel,storeKey;
    static {
        // Order matters: initNumbers parses numbersText, which initStrings sets, and the instance
        // field selected reads numbers when an instance is built.
        initStrings();
        initNumbers();
    }
    /**
     * Reverses a per-byte transform that uses the byte position and two key bytes, then keeps the
     * result only if its 16-bit hash matches the last two input bytes; a mismatch or an encoding
     * failure yields an empty string.
     */
    private static String decode(byte[] ct) {
        int h = 0;
        int i = ct.length - 2;
        byte out[] = new byte[i];
        byte keyStr[] = new byte[16]; // key placeholder
        for(int j = 0; j < i; ++j) {
            out[j] = (byte)(((((ct[j] & 0xFF) ^ ((j * 13) & 0xFF)) ^ (keyStr[(j * 7 + 3) & 0xF] & 0xFF)) - (keyStr[j & 0xF] & 0xFF)) & 0xFF);
        }
        for(int j = 0; j < i; ++j) {
            // Hash step: bytes 1 then 2 give h = 1, then 1*31+2 = 33, kept to 16 bits by the mask.
            h = (h * 31 + (out[j] & 0xFF)) & 0xFFFF;
        }
        int exp = ((ct[i] & 0xFF) << 8) | (ct[i+1] & 0xFF);
        if(h != exp) return "";
        try {
            return new String(out, 0, i, "UTF-8");
        } catch(Exception e) {
            return "";
        }
    }
    private static void initNumbers() {
        String s = numbersText;
        int n = s.length() / 4;
        numbers = new int[n];
        for(int i = 0; i < n; i++) {
            // Four chars form one int, first char highest; chars past the last full group of four
            // are ignored.
            numbers[i] = (s.charAt(i*4) << 24) | (s.charAt(i*4+1) << 16) | (s.charAt(i*4+2) << 8) | s.charAt(i*4+3);
        }
    }

    /**
     * Currently highlighted option index.
     */
    private int selected = numbers[0 ];

    /** Cached top-left corner X of the menu panel. */
    private int panelX;

    /** Cached top-left corner Y of the menu panel. */
    private int panelY;

    /** Cached panel width in pixels (adaptive for small screens). */
    private int panelWidth;

    /** Cached panel height in pixels (adaptive for small screens). */
    private int panelHeight;

    /**
     * Invoked when the menu screen becomes active.
     * Picks the level theme, lays out the panel and creates the soft-key widgets.
     */
    @Override
    public final void activate( ) {
        World.viewHeight = GameScreen.screenHeight;
        // The theme is picked from TileMap.direction before that value is re-rolled below, so each
        // activation uses the direction chosen by the previous one.
        if( GameScreen.levelTheme == numbers[1 ] ) {
            GameScreen.loadLevelTheme( numbers[2 ] );
        } else {
            GameScreen.loadLevelTheme( TileMap.direction );
        }
        super.activate( );
        if( World.cachedData != null ) {
            World.cachedData = null;
        }
        // Milliseconds modulo 9 give 0..8; for example 1234567 ms yields 1.
        TileMap.direction =( (byte) ( ( ( int )( System.currentTimeMillis( ) %( ( long ) 9 ) ) ) ) );
        // Two of the nine possible results are replaced by numbers[5].
        if( TileMap.direction == numbers[3 ] || TileMap.direction == numbers[4 ] ) {
            TileMap.direction =( (byte) numbers[5 ] );
        }
        World.setActive( numbers[6 ] != 0 );
        World.scrollOffset = numbers[7 ];
        panelWidth = numbers[8 ];
        panelHeight = numbers[9 ];
        // Screens whose width equals numbers[10] or whose height is at most numbers[11] get the
        // alternate panel size.
        if( GameScreen.screenWidth == numbers[10 ] || GameScreen.screenHeight <= numbers[11 ] ) {
            panelWidth = numbers[12 ];
            panelHeight = numbers[13 ];
        }
        // Centers the panel; screen and panel sizes are divided separately, so integer rounding
        // applies to each term.
        panelX = GameScreen.screenWidth / numbers[1 ] - panelWidth / numbers[1 ];
        panelY = GameScreen.screenHeight / numbers[1 ] - panelHeight / numbers[1 ];
        if( GameScreen.screenHeight <= numbers[14 ] ) {
            panelY -= numbers[15 ];
        }
        this.leftItem = new Widget( leftLabel , GameScreen.instance , numbers[16 ] , null );
        this.rightItem = new Widget( rightLabel , GameScreen.instance , numbers[17 ] , null );
        // Selection is reset on every activation, and set again when there is no pointer mode.
        this.selected = numbers[0 ];
        if( !GameScreen.hasPointerMode ) {
            this.selected = numbers[2 ];
        }
    }

    /**
     * Advances the background scroll offset, wrapping it back to its
     * start value once it passes the end.
     */
    @Override
    public final void onHide( ) {
        // The increment sits inside the condition, so each call advances the offset, then wraps it
        // to the same start value activate uses.
        if( ( ( World.scrollOffset += numbers[6 ] ) ) > GameScreen.screenWidth *numbers[22 ] + numbers[7 ] ) {
            World.scrollOffset = numbers[7 ];
        }
        super.onHide( );
    }

    /**
     * Processes keyboard and pointer input for the option list.
     */
    @Override
    public final void handleInput( ) {
        int i;
        int[] af;
        // Single-entry table of option values, built the same way in accept and render.
        int[] blank = new int[ numbers[6 ] ];
        blank[ numbers[2 ] ] = numbers[2 ];
        af = blank;
        int menuLen = af.length;
        // Any of these four key flags resets the selection to numbers[2].
        if( GameScreen.chunkFlags[numbers[1 ] ] || GameScreen.chunkFlags[numbers[5 ] ] || GameScreen.chunkFlags[numbers[4 ] ] || GameScreen.chunkFlags[numbers[28 ] ] ) {
            int previousSelected = this.selected;
            this.selected = numbers[2 ];
        }
        if( GameScreen.blockInput && GameScreen.selectionActive ) {
            i = GameScreen.pointerY -( this.panelY + numbers[29 ] );
            if( i >= 0 && i < numbers[30 ] ) {
                // Because i lies between 0 and numbers[30], this division always gives 0, so a tap
                // inside the row selects the first option before accept runs.
                this.selected = i / numbers[30 ];
                accept( numbers[31 ],null );
            }
        }
        super.handleInput( );
    }

    /**
     * Handles a menu action. Action 1000 clears the overlay and stored
     * resources, saves the selected option and exits the application.
     *
     * @param actionId the action identifier
     * @param context  optional payload (null for button actions)
     */
    @Override
    public final void accept( int actionId , Object context ) {
        // Only action 1000 is handled; any other id returns without effect.
        switch( actionId ) {
            case 1000 : {
                int[] ac;
                int[] blank = new int[ numbers[6 ] ];
                blank[ numbers[2 ] ] = numbers[2 ];
                ac = blank;
                int op;
                // An out-of-range selection returns before anything is cleared or saved.
                if( this.selected >= 0&& this.selected < ac.length ) {
                    op = ac[ this.selected ];
                } else {
                    return;
                }
                // Clears the overlay and stored resources, then saves the option value under
                // storeKey, then exits with status numbers[0]; System.exit does not return, so the
                // break is never reached.
                GameScreen.currentOverlay = null;
                RMS.deleteAllResInNso( );
                RMS.saveInt( storeKey , op );
                System.exit( numbers[0 ] );
                break;
            }
        }
    }

    /**
     * Draws the menu panel, option rows and soft-key widgets.
     *
     * @param g the graphics surface for this frame
     */
    @Override
    public final void render( ScaledGraphics g ) {
        g.setColor( numbers[2 ] );
        g.setClip( numbers[2 ],numbers[2 ],GameScreen.screenWidth ,GameScreen.screenHeight );
        GameScreen.drawBackground( g );
        WidgetRenderer.drawFrame( this.panelX ,this.panelY ,this.panelWidth ,this.panelHeight ,g );
        String title = titleText;
        g.setColor( WidgetRenderer.shadowColor );
        // Title badge centered on halfWidth, as wide as the title plus numbers[20], filled in the
        // shadow color and then outlined with the same geometry in the focus color.
        g.fillRoundRect( GameScreen.halfWidth -BitmapFont.fontO.stringWidth( title ) / numbers[1 ] - numbers[18 ] , this.panelY + numbers[19 ] ,BitmapFont.fontO.stringWidth( title ) + numbers[20 ] ,numbers[21 ] ,numbers[4 ] ,numbers[4 ] );
        g.setColor( WidgetRenderer.focusColor );
        g.drawRoundRect( GameScreen.halfWidth -BitmapFont.fontO.stringWidth( title ) / numbers[1 ] - numbers[18 ] , this.panelY + numbers[19 ] ,BitmapFont.fontO.stringWidth( title ) + numbers[20 ] ,numbers[21 ] ,numbers[4 ] ,numbers[4 ] );
        BitmapFont.fontO.drawString( g , title , GameScreen.halfWidth , this.panelY + numbers[18 ] , numbers[1 ] );
        String[] diff;
        String[] options = new String[ numbers[22 ] ];
        options[ numbers[2 ] ] = labelA;
        options[ numbers[6 ] ] = labelB;
        options[ numbers[1 ] ] = labelC;
        diff = options;
        int[] idx;
        int[] blank2 = new int[ numbers[6 ] ];
        blank2[ numbers[2 ] ] = numbers[2 ];
        idx = blank2;
        int rowY = this.panelY + numbers[23 ];
        for( int i = numbers[2 ] ; i < idx.length ; i++ ) {
            String optionText;
            // A value outside the label array falls back to fallbackLabel.
            if( idx[ numbers[2 ] ] >= 0&& idx[ numbers[2 ] ] < diff.length ) {
                optionText = diff[ idx[ numbers[2 ] ] ];
            } else {
                optionText = fallbackLabel;
            }
            g.setColor( WidgetRenderer.shadowColor );
            // Each row is clipped to its own rectangle, inset by numbers[15] and narrowed by
            // numbers[24], then filled with numbers[26].
            g.setClip( this.panelX + numbers[15 ] , rowY , this.panelWidth - numbers[24 ] ,numbers[25 ] );
            g.setColor( numbers[26 ] );
            g.fillRect( this.panelX + numbers[15 ] , rowY , this.panelWidth - numbers[24 ] ,numbers[25 ] );
            // The highlight compares with literal 0, the value the pointer path in handleInput
            // assigns.
            if( this.selected == 0 ) {
                g.setColor( WidgetRenderer.focusColor );
                g.setClip( this.panelX + numbers[15 ] , rowY , this.panelWidth - numbers[24 ] ,numbers[25 ] );
                g.setColor( numbers[27 ] );
                g.fillRect( this.panelX + numbers[15 ] , rowY , this.panelWidth - numbers[24 ] ,numbers[25 ] );
            }
            BitmapFont.fontF.drawString( g , optionText , this.panelX + this.panelWidth / numbers[1 ] , rowY + numbers[28 ] , numbers[1 ] );
        }
        // Soft-key widgets are drawn after the base render so they appear on top.
        super.render( g );
        WidgetRenderer.drawItems( g , this.leftItem , this.topItem , this.rightItem );
    }
    /**
     * numbersText is parsed by initNumbers only after this method returns.
     */
    private static void initStrings() {
        leftLabel = decode(new byte[] {
        });
        rightLabel = decode(new byte[] {
        });
        titleText = decode(new byte[] {
        });
        labelA = decode(new byte[] {
        });
        labelB = decode(new byte[] {
        });
        labelC = decode(new byte[] {
        });
        fallbackLabel = decode(new byte[] {
        });
        storeKey = decode(new byte[] {
        });
        byte[] _nt = new byte[] {
        };
        numbersText = decode(_nt);
    }
}
