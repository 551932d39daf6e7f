/*
 * Draws the game's UI widgets: framed selection and focus boxes, filled highlight rectangles, a
 * bottom divider, a three-slot command bar, message boxes and tiled header bars. Every coordinate
 * offset, color and anchor comes from the static int table `values`. The static initializer fills
 * that table by decoding a byte array into a checked string and packing each group of four
 * characters into one int. It then copies six entries into public fields. All drawing methods
 * except `drawMessage` are static. They read shared `MainCanvas` state (`touchMode`, screen size,
 * `loadingImages`), and `touchMode` switches between plain text labels and image buttons with
 * corner decorations.
 */
package game11;

import javax.microedition.lcdui.Image;

public final class WidgetRenderer
{
    /**
     * Lookup table that every drawing method indexes. It is built once by `initValues` from
     * `packedText`, so it has one entry per four decoded characters and is only valid after the
     * static initializer has run.
     */
    private static int[] values;

    private static int guard;

    /**
     * Decoded string produced by `decodeText` in `initBytes`. It is read only by `initValues`.
     */
    private static String packedText;

    /**
     * Fill color for `fillFocusRect` and `drawFocusBox`, copied from table entry 22 at class load.
     */
    public static int focusColor;

    /**
     * Fill color for `fillSelectRect`, copied from table entry 23 at class load.
     */
    public static int selectColor;

    public static int borderColor;

    public static int highlightColor;

    public static int shadowColor;

    /**
     * Height term for the band drawn by `drawDivider`, copied from table entry 27 at class load.
     */
    public static int borderWidth;

    static
    {
        // The order is fixed: `initBytes` sets `packedText`, `initValues` needs it to build
        // `values`, and the field copies below need `values`. A decoding failure leaves a
        // zero-length table, so the read of entry 22 would throw and class initialization would
        // fail.
        initBytes();
        initValues();
        WidgetRenderer.focusColor = WidgetRenderer.values[22];
        WidgetRenderer.selectColor = WidgetRenderer.values[23];
        WidgetRenderer.borderColor = WidgetRenderer.values[24];
        WidgetRenderer.highlightColor = WidgetRenderer.values[25];
        WidgetRenderer.shadowColor = WidgetRenderer.values[26];
        WidgetRenderer.borderWidth = WidgetRenderer.values[27];
    }

    public WidgetRenderer()
    {
    }

    /**
     * Draws three nested rectangle outlines around the given area, each in its own table color. In
     * touch mode it adds corner images and one image above the box. `drawFocusBox` repeats the
     * same steps after a fill, so a change here should be mirrored there.
     */
    public static void drawSelectionBox( int x, int y, int width, int height, ScaledGraphics graphics )
    {
        if( guard != guard )
        {
        }
        graphics.setColor( WidgetRenderer.values[4] );
        // Outer frame: shifted out by `values[5]` on the left and top and grown by `values[0]`, so
        // it surrounds the two inner frames.
        graphics.drawRect( x - WidgetRenderer.values[5], y - WidgetRenderer.values[5], width + WidgetRenderer.values[0], height + WidgetRenderer.values[0] );
        graphics.setColor( WidgetRenderer.values[20] );
        graphics.drawRect( x - WidgetRenderer.values[1], y - WidgetRenderer.values[1], width + WidgetRenderer.values[1], height + WidgetRenderer.values[1] );
        graphics.setColor( WidgetRenderer.values[21] );
        // Innermost frame starts exactly at x, y and is shrunk by `values[1]`, keeping it inside
        // the requested area.
        graphics.drawRect( x, y, width - WidgetRenderer.values[1], height - WidgetRenderer.values[1] );
        if( MainCanvas.touchMode )
        {
            // The same `loadingImages` entry is drawn at all four corners. The first is a plain
            // draw; the other three use `drawRegion` with a different transform argument and the
            // matching `Tables` anchor, so each piece is placed relative to its own corner.
            graphics.drawImage( MainCanvas.loadingImages[WidgetRenderer.values[4]], x - WidgetRenderer.values[3], y - WidgetRenderer.values[0], WidgetRenderer.values[18] );
            graphics.drawRegion( MainCanvas.loadingImages[WidgetRenderer.values[4]], WidgetRenderer.values[4], WidgetRenderer.values[4], MainCanvas.hudLeft, MainCanvas.hudTop, WidgetRenderer.values[5], x + width + WidgetRenderer.values[3], y - WidgetRenderer.values[0], Tables.anchorTopRight);
            graphics.drawRegion( MainCanvas.loadingImages[WidgetRenderer.values[4]], WidgetRenderer.values[4], WidgetRenderer.values[4], MainCanvas.hudLeft, MainCanvas.hudTop, WidgetRenderer.values[1], x - WidgetRenderer.values[3], y + height + WidgetRenderer.values[0], Tables.anchorBottomLeft);
            graphics.drawRegion( MainCanvas.loadingImages[WidgetRenderer.values[4]], WidgetRenderer.values[4], WidgetRenderer.values[4], MainCanvas.hudLeft, MainCanvas.hudTop, WidgetRenderer.values[0], x + width + WidgetRenderer.values[3], y + height + WidgetRenderer.values[0], Tables.anchorBottomRight);
            // Second decoration image, placed horizontally at x + width / `values[5]` and shifted
            // up by `values[3]`, above the top edge.
            graphics.drawImage( MainCanvas.loadingImages[WidgetRenderer.values[1]], x + width / WidgetRenderer.values[5], y - WidgetRenderer.values[3], Tables.rowCount);
        }
    }

    /**
     * Solid fill in `selectColor` with no frame. Unlike the framed boxes it does not depend on
     * `touchMode`.
     */
    public static void fillSelectRect( int x, int y, int width, int height, ScaledGraphics graphics )
    {
        if( guard != guard )
        {
        }
        graphics.setColor( WidgetRenderer.selectColor );
        graphics.fillRect( x, y, width, height );
    }

    public static void fillFocusRect( int x, int y, int width, int height, ScaledGraphics graphics )
    {
        if( guard != guard )
        {
        }
        graphics.setColor( WidgetRenderer.focusColor );
        graphics.fillRect( x, y, width, height );
    }

    /**
     * Draws nothing in touch mode. Otherwise it paints a full-width band at the bottom of the
     * screen and then a thinner line inside it in a second color.
     */
    public static void drawDivider( ScaledGraphics graphics )
    {
        if( guard != guard )
        {
        }
        if( !MainCanvas.touchMode )
        {
            graphics.setColor( WidgetRenderer.values[4] );
            // With border width B and step s = `values[1]`, the band starts B rows above
            // `screenHeight` and is B + s tall, so it runs to the screen edge and past it.
            graphics.fillRect( WidgetRenderer.values[4], MainCanvas.screenHeight - WidgetRenderer.borderWidth, MainCanvas.screenWidth, WidgetRenderer.borderWidth + WidgetRenderer.values[1] );
            graphics.setColor( WidgetRenderer.values[10] );
            // The line starts at screenHeight − (B − s), one step below the band's top, and is s
            // rows tall, so it sits just inside the band's upper edge.
            graphics.fillRect( WidgetRenderer.values[4], MainCanvas.screenHeight - ( WidgetRenderer.borderWidth - WidgetRenderer.values[1] ), MainCanvas.screenWidth, WidgetRenderer.values[1] );
        }
    }

    /**
     * Draws up to three command labels along the bottom of the screen. Any null button is skipped.
     * In key mode only text is drawn, except that the right slot can show an image. In touch mode
     * each slot gets a button background, highlighted when `BattleTargetMenu.selectState` matches
     * that slot.
     */
    public static void drawCommandBar( ScaledGraphics graphics, Button left, Button middle, Button right )
    {
        if( guard != guard )
        {
        }
        // The font and the vertical text offset both depend on `touchMode`. All label y values are
        // screenHeight − `BattleTargetMenu.attackOffset` + `values[3]` + offset, so they follow
        // the height that `attackOffset` reserves.
        BitmapFont font = MainCanvas.touchMode ? BitmapFont.fontLarge : BitmapFont.fontScore;
        int offset = MainCanvas.touchMode ? WidgetRenderer.values[0] : WidgetRenderer.values[1];
        if( !MainCanvas.touchMode )
        {
            if( left != null )
            {
                font.drawString( graphics, left.text, WidgetRenderer.values[2], MainCanvas.screenHeight - BattleTargetMenu.attackOffset + WidgetRenderer.values[3] + offset, WidgetRenderer.values[4] );
            }
            if( middle != null )
            {
                font.drawString( graphics, middle.text, MainCanvas.halfWidth, MainCanvas.screenHeight - BattleTargetMenu.attackOffset + WidgetRenderer.values[3] + offset, WidgetRenderer.values[5] );
            }
            if( right != null )
            {
                // A right button that carries an image shows only the image, at a fixed inset from
                // the bottom-right corner, and its text is ignored.
                if( right.image != null )
                {
                    graphics.drawImage( right.image, MainCanvas.screenWidth - WidgetRenderer.values[2], MainCanvas.screenHeight - WidgetRenderer.values[6], WidgetRenderer.values[7] );
                }
                else
                {
                    font.drawString( graphics, right.text, MainCanvas.screenWidth - WidgetRenderer.values[2], MainCanvas.screenHeight - BattleTargetMenu.attackOffset + WidgetRenderer.values[3] + offset, WidgetRenderer.values[1] );
                }
            }
        }
        else
        {
            // A button whose text measures zero width is skipped entirely in touch mode,
            // background included.
            if( left != null && font.stringWidth( left.text ) > 0 )
            {
                // A button with a positive x and y has its own placement and draws itself.
                // Otherwise the fixed slot layout below is used.
                if( left.x > 0 && left.y > 0 )
                {
                    left.draw( graphics );
                }
                else
                {
                    // The left slot is highlighted when `selectState` is the literal 0. The middle
                    // slot compares against `values[1]` and the right slot against `values[5]`.
                    if( BattleTargetMenu.selectState == 0 )
                    {
                        graphics.drawImage( Images.selectedButton, WidgetRenderer.values[1], MainCanvas.screenHeight - BattleTargetMenu.attackOffset + WidgetRenderer.values[1], WidgetRenderer.values[4] );
                    }
                    else
                    {
                        graphics.drawImage( Images.button, WidgetRenderer.values[1], MainCanvas.screenHeight - BattleTargetMenu.attackOffset + WidgetRenderer.values[1], WidgetRenderer.values[4] );
                    }
                    // The label is drawn after the background so it stays on top. Its x is
                    // `values[8]`, inside the button image placed at `values[1]`.
                    font.drawString( graphics, left.text, WidgetRenderer.values[8], MainCanvas.screenHeight - BattleTargetMenu.attackOffset + WidgetRenderer.values[3] + offset, WidgetRenderer.values[5] );
                }
            }
            if( middle != null && font.stringWidth( middle.text ) > 0 )
            {
                if( middle.x > 0 && middle.y > 0 )
                {
                    middle.draw( graphics );
                }
                else
                {
                    if( BattleTargetMenu.selectState == WidgetRenderer.values[1] )
                    {
                        // The middle background is shifted left of `halfWidth` by `values[8]`,
                        // while its label is drawn at `halfWidth` itself with the same anchor as
                        // the other touch labels.
                        graphics.drawImage( Images.selectedButton, MainCanvas.halfWidth - WidgetRenderer.values[8], MainCanvas.screenHeight - BattleTargetMenu.attackOffset + WidgetRenderer.values[1], WidgetRenderer.values[4] );
                    }
                    else
                    {
                        graphics.drawImage( Images.button, MainCanvas.halfWidth - WidgetRenderer.values[8], MainCanvas.screenHeight - BattleTargetMenu.attackOffset + WidgetRenderer.values[1], WidgetRenderer.values[4] );
                    }
                    font.drawString( graphics, middle.text, MainCanvas.halfWidth, MainCanvas.screenHeight - BattleTargetMenu.attackOffset + WidgetRenderer.values[3] + offset, WidgetRenderer.values[5] );
                }
            }
            if( right != null && font.stringWidth( right.text ) > 0 )
            {
                if( right.x > 0 && right.y > 0 )
                {
                    right.draw( graphics );
                }
                else
                {
                    if( BattleTargetMenu.selectState == WidgetRenderer.values[5] )
                    {
                        // The right background is inset from the screen edge by `values[9]`, and
                        // its label is inset by `values[8]`.
                        graphics.drawImage( Images.selectedButton, MainCanvas.screenWidth - WidgetRenderer.values[9], MainCanvas.screenHeight - BattleTargetMenu.attackOffset + WidgetRenderer.values[1], WidgetRenderer.values[4] );
                    }
                    else
                    {
                        graphics.drawImage( Images.button, MainCanvas.screenWidth - WidgetRenderer.values[9], MainCanvas.screenHeight - BattleTargetMenu.attackOffset + WidgetRenderer.values[1], WidgetRenderer.values[4] );
                    }
                    font.drawString( graphics, right.text, MainCanvas.screenWidth - WidgetRenderer.values[8], MainCanvas.screenHeight - BattleTargetMenu.attackOffset + WidgetRenderer.values[3] + offset, WidgetRenderer.values[5] );
                }
            }
        }
    }

    /**
     * Fills the area with `focusColor` first, then draws the same three-frame outline and
     * touch-mode decorations as `drawSelectionBox`. The fill must come first, or it would cover
     * the frames.
     */
    public static void drawFocusBox( int x, int y, int width, int height, ScaledGraphics graphics )
    {
        if( guard != guard )
        {
        }
        graphics.setColor( WidgetRenderer.focusColor );
        graphics.fillRect( x, y, width, height );
        graphics.setColor( WidgetRenderer.values[4] );
        graphics.drawRect( x - WidgetRenderer.values[5], y - WidgetRenderer.values[5], width + WidgetRenderer.values[0], height + WidgetRenderer.values[0] );
        graphics.setColor( WidgetRenderer.values[20] );
        graphics.drawRect( x - WidgetRenderer.values[1], y - WidgetRenderer.values[1], width + WidgetRenderer.values[1], height + WidgetRenderer.values[1] );
        graphics.setColor( WidgetRenderer.values[21] );
        graphics.drawRect( x, y, width - WidgetRenderer.values[1], height - WidgetRenderer.values[1] );
        if( MainCanvas.touchMode )
        {
            graphics.drawImage( MainCanvas.loadingImages[WidgetRenderer.values[4]], x - WidgetRenderer.values[3], y - WidgetRenderer.values[0], WidgetRenderer.values[18] );
            graphics.drawRegion( MainCanvas.loadingImages[WidgetRenderer.values[4]], WidgetRenderer.values[4], WidgetRenderer.values[4], MainCanvas.hudLeft, MainCanvas.hudTop, WidgetRenderer.values[5], x + width + WidgetRenderer.values[3], y - WidgetRenderer.values[0], Tables.anchorTopRight);
            graphics.drawRegion( MainCanvas.loadingImages[WidgetRenderer.values[4]], WidgetRenderer.values[4], WidgetRenderer.values[4], MainCanvas.hudLeft, MainCanvas.hudTop, WidgetRenderer.values[1], x - WidgetRenderer.values[3], y + height + WidgetRenderer.values[0], Tables.anchorBottomLeft);
            graphics.drawRegion( MainCanvas.loadingImages[WidgetRenderer.values[4]], WidgetRenderer.values[4], WidgetRenderer.values[4], MainCanvas.hudLeft, MainCanvas.hudTop, WidgetRenderer.values[0], x + width + WidgetRenderer.values[3], y + height + WidgetRenderer.values[0], Tables.anchorBottomRight);
            graphics.drawImage( MainCanvas.loadingImages[WidgetRenderer.values[1]], x + width / WidgetRenderer.values[5], y - WidgetRenderer.values[3], Tables.rowCount);
        }
    }

    /**
     * Instance method, unlike the rest, so it needs a `WidgetRenderer` object. It draws a focus
     * box holding centered lines of `fontScore` text, optionally with an image. `lines` must not
     * be null; an empty array gives just the box.
     */
    public final void drawMessage( ScaledGraphics graphics, int x, int y, int width, int height, String[] lines, Image image )
    {
        if( guard != guard )
        {
        }
        if( image == null )
        {
            drawFocusBox( x, y, width, height, graphics );
            // First text row starts `values[18]` below y, minus one font height. Each following
            // line is one font height lower, so three lines with font height h sit at t, t + h and
            // t + 2h.
            int textY = y + WidgetRenderer.values[18] - BitmapFont.fontScore.getHeight();
            for( int i = WidgetRenderer.values[4]; i < lines.length; i++ )
            {
                BitmapFont.fontScore.drawString( graphics, lines[i], x + width / WidgetRenderer.values[5], textY, WidgetRenderer.values[5] );
                textY += BitmapFont.fontScore.getHeight();
            }
        }
        else
        {
            // With an image, the box is grown upward by the image height, keeping its bottom edge
            // where it would be without the image.
            drawFocusBox( x, y - image.getHeight(), width, height + image.getHeight(), graphics );
            graphics.drawImage( image, x + width / WidgetRenderer.values[5], y + height / WidgetRenderer.values[5] - WidgetRenderer.values[3], WidgetRenderer.values[19] );
            int textY = y + WidgetRenderer.values[18] - BitmapFont.fontScore.getHeight();
            for( int i = WidgetRenderer.values[4]; i < lines.length; i++ )
            {
                // The text loop is the same as the no-image case, but every line is lifted by the
                // image height to follow the raised box top.
                BitmapFont.fontScore.drawString( graphics, lines[i], x + width / WidgetRenderer.values[5], textY - image.getHeight(), WidgetRenderer.values[5] );
                textY += BitmapFont.fontScore.getHeight();
            }
        }
    }

    /**
     * Draws a header strip from tiles of `Images.headerTiles`, then `text` at (textX, textY) in
     * `fontScore`. `focused` only changes which source offsets the tiles are cut from; positions
     * and tile counts are the same in both branches.
     */
    public static void drawHeaderText( ScaledGraphics graphics, boolean focused, int x, int y, int width, int textX, int textY, String text )
    {
        if( guard != guard )
        {
        }
        graphics.setColor( WidgetRenderer.values[4] );
        if( focused )
        {
            // Three fixed pieces: one at x, one ending at the right edge (x + width −
            // `values[12]`), and one at x + width − `values[16]`. Each is a `values[12]` ×
            // `values[13]` region.
            graphics.drawRegion( Images.headerTiles, WidgetRenderer.values[4], WidgetRenderer.values[11], WidgetRenderer.values[12], WidgetRenderer.values[13], WidgetRenderer.values[4], x, y, WidgetRenderer.values[4] );
            graphics.drawRegion( Images.headerTiles, WidgetRenderer.values[4], WidgetRenderer.values[14], WidgetRenderer.values[12], WidgetRenderer.values[13], WidgetRenderer.values[4], x + width - WidgetRenderer.values[12], y, WidgetRenderer.values[4] );
            graphics.drawRegion( Images.headerTiles, WidgetRenderer.values[4], WidgetRenderer.values[15], WidgetRenderer.values[12], WidgetRenderer.values[13], WidgetRenderer.values[4], x + width - WidgetRenderer.values[16], y, WidgetRenderer.values[4] );
            // The middle is filled with whole tiles of width `values[12]`, starting one tile in
            // from x. The count is (width − `values[16]`) / `values[12]` with integer division, so
            // if the numerator were 50 and the tile 16, three tiles would be drawn and the
            // remainder left to the fixed pieces.
            for( int i = WidgetRenderer.values[4]; i < ( width - WidgetRenderer.values[16] ) / WidgetRenderer.values[12]; i++ )
            {
                graphics.drawRegion( Images.headerTiles, WidgetRenderer.values[4], WidgetRenderer.values[15], WidgetRenderer.values[12], WidgetRenderer.values[13], WidgetRenderer.values[4], x + WidgetRenderer.values[12] + i * WidgetRenderer.values[12], y, WidgetRenderer.values[4] );
            }
        }
        else
        {
            // The unfocused branch uses the same positions and sizes as the focused one, but cuts
            // from different source offsets.
            graphics.drawRegion( Images.headerTiles, WidgetRenderer.values[4], WidgetRenderer.values[4], WidgetRenderer.values[12], WidgetRenderer.values[13], WidgetRenderer.values[4], x, y, WidgetRenderer.values[4] );
            graphics.drawRegion( Images.headerTiles, WidgetRenderer.values[4], WidgetRenderer.values[17], WidgetRenderer.values[12], WidgetRenderer.values[13], WidgetRenderer.values[4], x + width - WidgetRenderer.values[12], y, WidgetRenderer.values[4] );
            graphics.drawRegion( Images.headerTiles, WidgetRenderer.values[4], WidgetRenderer.values[13], WidgetRenderer.values[12], WidgetRenderer.values[13], WidgetRenderer.values[4], x + width - WidgetRenderer.values[16], y, WidgetRenderer.values[4] );
            for( int i = WidgetRenderer.values[4]; i < ( width - WidgetRenderer.values[16] ) / WidgetRenderer.values[12]; i++ )
            {
                graphics.drawRegion( Images.headerTiles, WidgetRenderer.values[4], WidgetRenderer.values[13], WidgetRenderer.values[12], WidgetRenderer.values[13], WidgetRenderer.values[4], x + WidgetRenderer.values[12] + i * WidgetRenderer.values[12], y, WidgetRenderer.values[4] );
            }
        }
        // Text is drawn last, over the tiles. Unlike `drawHeaderBar`, no clip is set, so long text
        // is not cut to the bar.
        BitmapFont.fontScore.drawString( graphics, text, textX, textY, WidgetRenderer.values[4] );
    }

    /**
     * Same tiled strip as `drawHeaderText`, but takes a height and clips the text to the bar's
     * interior before drawing it.
     */
    public static void drawHeaderBar( ScaledGraphics graphics, boolean focused, int x, int y, int width, int height, int textX, int textY, String text )
    {
        if( guard != guard )
        {
        }
        graphics.setColor( WidgetRenderer.values[4] );
        if( focused )
        {
            graphics.drawRegion( Images.headerTiles, WidgetRenderer.values[4], WidgetRenderer.values[11], WidgetRenderer.values[12], WidgetRenderer.values[13], WidgetRenderer.values[4], x, y, WidgetRenderer.values[4] );
            graphics.drawRegion( Images.headerTiles, WidgetRenderer.values[4], WidgetRenderer.values[14], WidgetRenderer.values[12], WidgetRenderer.values[13], WidgetRenderer.values[4], x + width - WidgetRenderer.values[12], y, WidgetRenderer.values[4] );
            graphics.drawRegion( Images.headerTiles, WidgetRenderer.values[4], WidgetRenderer.values[15], WidgetRenderer.values[12], WidgetRenderer.values[13], WidgetRenderer.values[4], x + width - WidgetRenderer.values[16], y, WidgetRenderer.values[4] );
            for( int i = WidgetRenderer.values[4]; i < ( width - WidgetRenderer.values[16] ) / WidgetRenderer.values[12]; i++ )
            {
                graphics.drawRegion( Images.headerTiles, WidgetRenderer.values[4], WidgetRenderer.values[15], WidgetRenderer.values[12], WidgetRenderer.values[13], WidgetRenderer.values[4], x + WidgetRenderer.values[12] + i * WidgetRenderer.values[12], y, WidgetRenderer.values[4] );
            }
        }
        else
        {
            graphics.drawRegion( Images.headerTiles, WidgetRenderer.values[4], WidgetRenderer.values[4], WidgetRenderer.values[12], WidgetRenderer.values[13], WidgetRenderer.values[4], x, y, WidgetRenderer.values[4] );
            graphics.drawRegion( Images.headerTiles, WidgetRenderer.values[4], WidgetRenderer.values[17], WidgetRenderer.values[12], WidgetRenderer.values[13], WidgetRenderer.values[4], x + width - WidgetRenderer.values[12], y, WidgetRenderer.values[4] );
            graphics.drawRegion( Images.headerTiles, WidgetRenderer.values[4], WidgetRenderer.values[13], WidgetRenderer.values[12], WidgetRenderer.values[13], WidgetRenderer.values[4], x + width - WidgetRenderer.values[16], y, WidgetRenderer.values[4] );
            for( int i = WidgetRenderer.values[4]; i < ( width - WidgetRenderer.values[16] ) / WidgetRenderer.values[12]; i++ )
            {
                graphics.drawRegion( Images.headerTiles, WidgetRenderer.values[4], WidgetRenderer.values[13], WidgetRenderer.values[12], WidgetRenderer.values[13], WidgetRenderer.values[4], x + WidgetRenderer.values[12] + i * WidgetRenderer.values[12], y, WidgetRenderer.values[4] );
            }
        }
        // The clip is inset by `values[0]` and `values[1]` and shrunk by `values[3]`, then left in
        // place. Anything drawn later on this graphics object stays clipped until the caller
        // resets it.
        graphics.setClip( x + WidgetRenderer.values[0], y + WidgetRenderer.values[1], width - WidgetRenderer.values[3], height - WidgetRenderer.values[3] );
        BitmapFont.fontScore.drawString( graphics, text, textX, textY, WidgetRenderer.values[4] );
    }

    // Unpacks the decoded text into ints, four characters per value.
    private static void initValues()
    {
        if( guard != guard )
        {
        }
        // Integer division drops any characters beyond the last full group of four. An empty
        // string gives a zero-length table.
        int count = WidgetRenderer.packedText.length() / 4;
        WidgetRenderer.values = new int[count];
        for( int i = 0; i < count; ++i )
        {
            // Big-endian packing: the characters 0, 0, 0x01, 0x2C give (0x01 << 8) | 0x2C = 300.
            // Each character is expected to be below 256 so the four 8-bit fields do not overlap.
            WidgetRenderer.values[i] = WidgetRenderer.packedText.charAt( i * 4 ) << 24
                    | WidgetRenderer.packedText.charAt( i * 4 + 1 ) << 16
                    | WidgetRenderer.packedText.charAt( i * 4 + 2 ) << 8
                    | WidgetRenderer.packedText.charAt( i * 4 + 3 );
        }
    }

    /**
     * Builds the 126-byte encoded input and stores the decoded string in `packedText`. Entry 1 is
     * never assigned and keeps the array default of zero. The last two entries form the checksum
     * that `decodeText` reads.
     */
    private static void initBytes()
    {
        if( guard != guard )
        {
        }
        byte[] b = new byte[126];
        b[0] = (byte) 0x8a;
        b[2] = (byte) 0xc2;
        b[3] = (byte) 0x4d;
        b[4] = (byte) 0x58;
        b[5] = (byte) 0xfe;
        b[6] = (byte) 0x12;
        b[7] = (byte) 0x50;
        b[8] = (byte) 0xe7;
        b[9] = (byte) 0xbd;
        b[10] = (byte) 0x9f;
        b[11] = (byte) 0xe2;
        b[12] = (byte) 0xfd;
        b[13] = (byte) 0xde;
        b[14] = (byte) 0x22;
        b[15] = (byte) 0xc6;
        b[16] = (byte) 0x5a;
        b[17] = (byte) 0xd0;
        b[18] = (byte) 0x32;
        b[19] = (byte) 0x98;
        b[20] = (byte) 0x68;
        b[21] = (byte) 0xae;
        b[22] = (byte) 0x42;
        b[23] = (byte) 0x21;
        b[24] = (byte) 0xb7;
        b[25] = (byte) 0x8d;
        b[26] = (byte) 0x4f;
        b[27] = (byte) 0x38;
        b[28] = (byte) 0x0d;
        b[29] = (byte) 0x0e;
        b[30] = (byte) 0x12;
        b[31] = (byte) 0x9c;
        b[32] = (byte) 0x2a;
        b[33] = (byte) 0xa0;
        b[34] = (byte) 0x62;
        b[35] = (byte) 0xcd;
        b[36] = (byte) 0xb8;
        b[37] = (byte) 0x5e;
        b[38] = (byte) 0xb2;
        b[39] = (byte) 0x3e;
        b[40] = (byte) 0x87;
        b[41] = (byte) 0x93;
        b[42] = (byte) 0x87;
        b[43] = (byte) 0x07;
        b[44] = (byte) 0xd5;
        b[45] = (byte) 0xfc;
        b[46] = (byte) 0xba;
        b[47] = (byte) 0x62;
        b[48] = (byte) 0xfa;
        b[49] = (byte) 0x70;
        b[50] = (byte) 0x03;
        b[51] = (byte) 0xf8;
        b[52] = (byte) 0xc8;
        b[53] = (byte) 0x0e;
        b[54] = (byte) 0xdd;
        b[55] = (byte) 0xc7;
        b[56] = (byte) 0x57;
        b[57] = (byte) 0x2d;
        b[58] = (byte) 0xc2;
        b[59] = (byte) 0x95;
        b[60] = (byte) 0x6d;
        b[61] = (byte) 0x6e;
        b[62] = (byte) 0xf4;
        b[63] = (byte) 0xbb;
        b[64] = (byte) 0xca;
        b[65] = (byte) 0x40;
        b[66] = (byte) 0x82;
        b[67] = (byte) 0xa4;
        b[68] = (byte) 0x18;
        b[69] = (byte) 0x3e;
        b[70] = (byte) 0xd2;
        b[71] = (byte) 0x49;
        b[72] = (byte) 0x27;
        b[73] = (byte) 0x7d;
        b[74] = (byte) 0xdf;
        b[75] = (byte) 0x93;
        b[76] = (byte) 0xbd;
        b[77] = (byte) 0x9e;
        b[78] = (byte) 0x62;
        b[79] = (byte) 0x36;
        b[80] = (byte) 0x9a;
        b[81] = (byte) 0x10;
        b[82] = (byte) 0xf2;
        b[83] = (byte) 0x3b;
        b[84] = (byte) 0x28;
        b[85] = (byte) 0xb1;
        b[86] = (byte) 0xb6;
        b[87] = (byte) 0x22;
        b[88] = (byte) 0x5b;
        b[89] = (byte) 0x02;
        b[90] = (byte) 0x3b;
        b[91] = (byte) 0xf5;
        b[92] = (byte) 0xb6;
        b[93] = (byte) 0x95;
        b[94] = (byte) 0xeb;
        b[95] = (byte) 0xd2;
        b[96] = (byte) 0xce;
        b[97] = (byte) 0xce;
        b[98] = (byte) 0x22;
        b[99] = (byte) 0x68;
        b[100] = (byte) 0x46;
        b[101] = (byte) 0xf0;
        b[102] = (byte) 0xa0;
        b[103] = (byte) 0x37;
        b[104] = (byte) 0xc7;
        b[105] = (byte) 0x59;
        b[106] = (byte) 0x4b;
        b[107] = (byte) 0x05;
        b[108] = (byte) 0x1d;
        b[109] = (byte) 0x23;
        b[110] = (byte) 0x5a;
        b[111] = (byte) 0xd3;
        b[112] = (byte) 0x3a;
        b[113] = (byte) 0xb0;
        b[114] = (byte) 0xcd;
        b[115] = (byte) 0x79;
        b[116] = (byte) 0xb5;
        b[117] = (byte) 0x0d;
        b[118] = (byte) 0xe7;
        b[119] = (byte) 0x46;
        b[120] = (byte) 0x97;
        b[121] = (byte) 0xed;
        b[122] = (byte) 0x2f;
        b[123] = (byte) 0x4d;
        b[124] = (byte) 0x87;
        b[125] = (byte) 0x79;
        // `packedText` can be an empty string here if the checksum does not match or UTF-8
        // decoding fails.
        WidgetRenderer.packedText = WidgetRenderer.decodeText( b );
    }

    // The last two bytes hold a checksum of the decoded payload; a mismatch yields an empty string.
    private static String decodeText( byte[] data )
    {
        if( guard != guard )
        {
        }
        // The payload is everything except the two trailing checksum bytes, so a 126-byte input
        // gives 124 payload bytes.
        int len = data.length - 2;
        byte[] payload = new byte[len];

        byte[] xorKey = {};

        for( int i = 0; i < len; ++i )
        {
            int b = data[i] & 0xff;
            // The position term is masked to eight bits: at i = 20, 20 × 13 = 260 becomes 4.
            b ^= ( i * 13 ) & 0xff;
            // Both key lookups are masked with 0x0f, so they pick one of sixteen positions. For i
            // = 2, the xor uses index (2 × 7 + 3) & 15 = 1 and the subtraction uses index 2.
            b ^= xorKey[( i * 7 + 3 ) & 0x0f] & 0xff;
            b -= xorKey[i & 0x0f] & 0xff;
            // The subtraction can go negative. Masking with 0xff wraps it back into one byte, so 3
            // − 5 becomes 254.
            payload[i] = (byte) ( b & 0xff );
        }

        int checksum = 0;
        for( int i = 0; i < len; ++i )
        {
            // Rolling hash kept to 16 bits: payload bytes 1 then 2 give 0 × 31 + 1 = 1, then 1 ×
            // 31 + 2 = 33.
            checksum = ( checksum * 31 + ( payload[i] & 0xff ) ) & 0xffff;
        }

        // The stored checksum is big-endian: trailing bytes 0x01 and 0x21 give 289.
        int expected = ( ( data[len] & 0xff ) << 8 ) | ( data[len + 1] & 0xff );
        if( checksum != expected )
        {
            return "";
        }

        try
        {
            // The payload is read as UTF-8, so a character may come from several bytes, and the
            // string can be shorter than the payload.
            return new String( payload, 0, len, "UTF-8" );
        }
        catch( Exception ex )
        {
            return "";
        }
    }
}
