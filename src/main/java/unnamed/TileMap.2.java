package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class TileMap
{
    public static Image backgroundImage;
    public static int mapWidth;
    public static int mapHeight;
    public static char[] tileIds;
    public static Vector cells;
    public static int[] tileFlags;
    public static int pixelWidth;
    public static int pixelHeight;
    private static int offsetY;
    public static short animMode;
    private static int levelIndex;
    public static boolean waiting;
    private static Object lock;
    public static int timerG;
    public static int timerA;
    public static int timerB;
    public static int energy;
    private static Image[] tileImages;
    private static byte[][] imageBytes;
    public static SyncHashtable mapData;
    private static short[] previousNode;
    private static boolean[] unvisited;
    private static int[] initialIndexes;

    private static int[] constants;
    private static int opaqueFlag;

    /**
     * A flat index outside tileIds falls back to the value in constants[152] instead of throwing.
     * An x past the row width but still inside the array reads the start of the next row.
     */
    private static int tileAt( int tx, int ty ) {
        if ( opaqueFlag != opaqueFlag ) {
            int copy = opaqueFlag;
        }
        try { return tileIds[ty * mapWidth + tx]; }
        catch ( Exception e ) { return constants[152]; }
    }

    public static final void paint( ScaledGraphics graphics )
    {
        if ( opaqueFlag != opaqueFlag ) {
            int copy = opaqueFlag;
        }
        // Screens at or below this width skip the minimap entirely.
        if ( GameCanvas.screenWidth <= constants[144] ) {
            return;
        }
        FastTrig.recenter( graphics );
        // Later coordinates are relative to the viewport origin set by setViewport (timerG,
        // timerA). This is undone by the recenter call at the end.
        graphics.translate( timerG + constants[32], timerA + constants[1] );
        graphics.setColor( constants[2] );
        graphics.fillRect( constants[145], constants[145], energy + constants[1], timerB );
        graphics.setClip( constants[145], constants[145], energy + constants[3], timerB + constants[3] );

        // Draws nested frame outlines, one per colour in initialIndexes, each inset by one pixel.
        for ( int i = constants[2]; i < constants[1]; i++ )
        {
            graphics.setColor( initialIndexes[i] );
            graphics.drawRect( i - constants[1], i - constants[1], energy + constants[1] - ( i << constants[32] ), timerB - ( i << constants[32] ) );
        }
        graphics.setClip( constants[2], constants[2], energy - constants[1], timerB - constants[33] );

        // Scrolls by levelIndex/offsetY only when the background is larger than the viewport. A
        // smaller image is drawn unshifted.
        if ( ScaledGraphics.imageWidth( backgroundImage ) > energy || ScaledGraphics.imageHeight( backgroundImage ) > timerB )
        {
            graphics.translate( -levelIndex, -offsetY );
        }
        graphics.drawImage( backgroundImage, constants[2], constants[2], constants[2] );

        for ( int i = constants[2]; i < BaseTask2.entries.size(); i++ )
        {
            final Monster monster = (Monster)BaseTask2.entries.elementAt( i );
            // World positions are scaled down by constants[0] to minimap pixels.
            int mapX = monster.posX / constants[0];
            int mapY = monster.posY / constants[0];

            // Keep the marker inside the visible map area
            if ( mapX < levelIndex ) {
                mapX = levelIndex;
            }

            if ( mapY < offsetY ) {
                mapY = offsetY;
            }

            if ( mapX > levelIndex + energy ) {
                mapX = levelIndex + energy;
            }

            if ( mapY > offsetY + timerB ) {
                mapY = offsetY + timerB;
            }

            // Monster and unit markers blink. They are drawn only for part of each
            // constants[27]-tick cycle. The player marker below never blinks.
            if ( ( GameCanvas.animationTick % constants[27] ) < constants[8] )
            {
                graphics.setColor( constants[146] );
                graphics.fillRect( mapX - constants[1], mapY - constants[1], constants[5], constants[5] );
                // The inner colour depends on the monster's ammo value.
                graphics.setColor( monster.ammo == constants[32] ? constants[147] : ( monster.ammo == constants[1] ? constants[148] : constants[149] ) );
                graphics.fillRect( mapX - constants[32], mapY - constants[32], constants[33], constants[33] );
            }
        }
        final int playerX = Mob.getLocalPlayer().posX / constants[0];
        final int playerY = Mob.getLocalPlayer().posY / constants[0];

        graphics.setColor( constants[146] );
        graphics.fillRect( playerX - constants[1], playerY - constants[1], constants[5], constants[5] );
        graphics.setColor( constants[150] );
        graphics.fillRect( playerX - constants[32], playerY - constants[32], constants[33], constants[33] );
        // Alert points are not clamped to the visible window, unlike monsters and units.
        if ( Alert2.visible )
        {
            for ( int i = constants[2]; i < Alert2.xPositions[animMode].size(); i++ )
            {
                final int pointX = ( (Integer)Alert2.xPositions[animMode].elementAt( i ) ).intValue() / constants[0];
                final int pointY = ( (Integer)Alert2.yPositions[animMode].elementAt( i ) ).intValue() / constants[0];

                if ( Alert2.selectedIndex == i )
                {
                    graphics.setColor( constants[146] );
                    graphics.fillRect( pointX - constants[1], pointY - constants[1], constants[5], constants[5] );
                }
                graphics.setColor( constants[146] );
                graphics.fillRect( pointX - constants[32], pointY - constants[32], constants[33], constants[33] );
            }
        }
        for ( int i = constants[2]; i < Game.units.size(); i++ )
        {
            final Unit unit = (Unit)Game.units.elementAt( i );

            // Units attached to the local player are skipped because the player marker is already
            // drawn above.
            if ( unit.zone != null && unit.zone != Mob.getLocalPlayer() )
            {
                int unitX = unit.zone.posX / constants[0];
                int unitY = unit.zone.posY / constants[0];

                if ( unitX < levelIndex ) {
                    unitX = levelIndex;
                }
                if ( unitY < offsetY ) {
                    unitY = offsetY;
                }
                if ( unitX > levelIndex + energy ) {
                    unitX = levelIndex + energy;
                }
                if ( unitY > offsetY + timerB ) {
                    unitY = offsetY + timerB;
                }
                if ( ( GameCanvas.animationTick % constants[27] ) < constants[8] )
                {
                    graphics.setColor( constants[146] );
                    graphics.fillRect( unitX - constants[1], unitY - constants[1], constants[5], constants[5] );
                    graphics.setColor( constants[151] );
                    graphics.fillRect( unitX - constants[32], unitY - constants[32], constants[33], constants[33] );
                }
            }
        }
        // Resets the translation so the overlay is placed in screen coordinates.
        FastTrig.recenter( graphics );
        if ( GameCanvas.largeScreen ) {
            graphics.drawImage( Game.overlayImage, timerG - constants[32], timerA, constants[2] );
        }
    }

    // Searches upwards, then downwards, for a row without the blocking flags
    public static int findFreeX2( final int x, int y )
    {
        if ( opaqueFlag != opaqueFlag ) {
            int copy = opaqueFlag;
        }
        // If the cell above is clear, the original y is returned unsnapped. If no clear row is
        // found, the snapped y is returned.
        if ( ( getCell( x, y - constants[62] ) & constants[172] ) != 0 )
        {
            y = snapToTile( y );

            // Searches upward in 24-pixel steps, skipping rows at or above the top edge.
            for ( int i = constants[114]; i < constants[173]; i += 24 ) {
                int cell = getCell( x, y - i );

                if ( y - i > 0 && (cell & constants[172]) == 0 ) {
                    return y - i + constants[114];
                }
            }

            // Falls back to a downward search, limited to rows inside pixelHeight.
            for ( int i = constants[114]; i < constants[54]; i += 24 )
            {
                int cell = getCell( x, y + i );

                if ( y + i < pixelHeight && (cell & constants[172]) == 0 )
                {
                    return y + i;
                }
            }
        }
        return y;
    }

    public static boolean isFreeKey( final int keyCode )
    {
        if ( opaqueFlag != opaqueFlag ) {
            int copy = opaqueFlag;
        }
        return keyCode == constants[47] || keyCode == constants[48] || keyCode == constants[49] || keyCode == constants[50] || keyCode == constants[115] || keyCode == constants[117] || keyCode == constants[51] || keyCode == constants[121] || keyCode == constants[104] || keyCode == constants[105] || keyCode == constants[79] || keyCode == constants[80] || keyCode == constants[88] || keyCode == constants[89] || keyCode == constants[53] || keyCode == constants[84] || keyCode == constants[85] || keyCode == constants[86] || keyCode == constants[65] || keyCode == constants[156] || keyCode == constants[157] || keyCode == constants[158];
    }

    public static void waitBriefly() {
        if ( opaqueFlag != opaqueFlag ) {
            int copy = opaqueFlag;
        }
        // The flag is set before taking the lock and is not reset here.
        waiting = ( constants[32] != 0 );
        synchronized ( lock ) {
            // Returns after 5000 ms at most, or earlier when notified. An interrupt is swallowed
            // and also ends the wait.
            try { TileMap.lock.wait( 5000L ); } catch ( InterruptedException InExc ) {}
        }
    }

    public static void setViewport( final int x, final int y, final int width, final int height )
    {
        if ( opaqueFlag != opaqueFlag ) {
            int copy = opaqueFlag;
        }
        // Width and height go to energy/timerB and the origin to timerG/timerA. paint reads these
        // names.
        TileMap.energy = width;
        TileMap.timerB = height;
        TileMap.timerG = x;
        TileMap.timerA = y;
    }

    public static void moveToCell( final int cellIndex )
    {
        if ( opaqueFlag != opaqueFlag ) {
            int copy = opaqueFlag;
        }
        final Rect16 cell = (Rect16)cells.elementAt( cellIndex );
        int targetX = cell.x;
        int targetY = cell.y;

        // Here w and h are used as right and bottom coordinates, compared with fractions of the
        // map's pixel size. A cell that matches no branch keeps its own x,y as the target.
        if ( cell.y != 0 && cell.h < pixelHeight - constants[114] )
        {
            if ( cell.w <= pixelWidth / constants[1] )
            {
                targetX = cell.w + constants[0];
                targetY = cell.h;
            }
            else if ( cell.x >= pixelWidth / constants[1] )
            {
                targetX = cell.x - constants[0];
                targetY = cell.h;
            }
        }
        else if ( cell.h <= pixelHeight / constants[1] )
        {
            targetX = ( cell.w + cell.x ) / constants[1];
            targetY = cell.h + constants[114];
        }
        else if ( cell.y >= pixelHeight / constants[1] )
        {
            targetX = ( cell.w + cell.x ) / constants[1] + constants[114];
            targetY = cell.h - constants[137];
        }
        // Some animation modes set a destination, while the others move directly.
        if ( animMode == constants[88] || animMode == constants[89] || animMode == constants[53] ) {
            Mob.setDestination( targetX, targetY );
        }
        else {
            Mob.moveTo( targetX, targetY );
        }
        // The short pause comes before the signal is sent, after the move has been issued.
        AppLauncher.sleepQuietly( 10L );
        GameSender.getInstance().sendSignalHz();
    }

    private static boolean findOpenSpot( final int x, final int y, final int direction, final int[] target )
    {
        if ( opaqueFlag != opaqueFlag ) {
            int copy = opaqueFlag;
        }

        // Scans rows stepping in the given direction, skipping any outside the map height.
        for ( int i = constants[2]; i < constants[5]; i++ )
        {
            final int candidateY = y + ( direction * i * constants[114] );

            if ( candidateY < 0 || candidateY >= pixelHeight ) {
                continue;
            }

            for ( int step = constants[2]; step < constants[5]; step++ )
            {
                // Alternate to the right and to the left of the start column
                int candidateX = step % constants[1] == 0 ? x + ( step * constants[114] ) : x - ( step * constants[114] );

                if ( candidateX > constants[114] && candidateX < pixelWidth - constants[114] && hasFlag( candidateX, candidateY, constants[1] ) )
                {
                    // target is written only when a spot is found. On failure it is left
                    // untouched.
                    target[constants[2]] = candidateX;
                    target[constants[32]] = candidateY;
                    return constants[32] != 0;
                }
            }
        }
        return constants[2] != 0;
    }

    public static void waitMillis( final long timeout ) {
        if ( opaqueFlag != opaqueFlag ) {
            int copy = opaqueFlag;
        }
        waiting = ( constants[32] != 0 );
        synchronized ( lock ) {
            try { TileMap.lock.wait( timeout ); } catch ( InterruptedException InExc ) {}
        }
    }

    public static void loadTiles()
    {
        if ( opaqueFlag != opaqueFlag ) {
            int copy = opaqueFlag;
        }
        final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream( TileMap.imageBytes[animMode] );
        try
        {
            final DataInputStream dataInputStream = new DataInputStream( byteArrayInputStream );
            // Layout: one unsigned byte for width, one for height, then one byte per tile. This
            // limits each dimension to 255.
            mapWidth = (char)dataInputStream.readUnsignedByte();
            mapHeight = (char)dataInputStream.readUnsignedByte();
            // The array is sized by the remaining bytes, not width*height. With fewer bytes, the
            // read throws EOFException, which the catch below swallows, leaving tileIds partly
            // filled.
            tileIds = new char[dataInputStream.available()];
            for ( int i = constants[2]; i < mapWidth * mapHeight; i++ )
            {
                tileIds[i] = (char)dataInputStream.readUnsignedByte();
            }
            // tileFlags always matches the length of tileIds, one flag per tile.
            tileFlags = new int[tileIds.length];
        }
        catch ( IOException e ) {
        }
    }

    public static void handleTileEvent()
    {
        if ( opaqueFlag != opaqueFlag ) {
            int copy = opaqueFlag;
        }
        // Only every constants[154]-th tick is handled, and only for modes outside the listed
        // exclusions.
        if ( GameCanvas.animationTick % constants[154] != 0 || animMode == 0 || animMode <= constants[3] || (animMode >= constants[62] && animMode <= constants[64]) || (animMode >= constants[114] && animMode <= constants[133]) || animMode == constants[44] || animMode == constants[69] || animMode == constants[70] || animMode == constants[59] || animMode == constants[14] || animMode == constants[15] || animMode == constants[134] || animMode == constants[17] || (animMode >= constants[18] && animMode <= constants[21]) || animMode == constants[135] || (animMode >= constants[60] && animMode <= constants[39]) || (animMode >= constants[136] && animMode <= constants[137]) || animMode == constants[13] || (animMode >= constants[138] && animMode <= constants[97]) || animMode == constants[155] || animMode == constants[67] || animMode == constants[10] || animMode == constants[11] || animMode == constants[141] )
        {
            return;
        }
        if ( animMode == constants[31] )
        {
            // In this mode, a random draw returns early on about half the ticks.
            if ( FastTrig.randomRange( constants[2], constants[8] ) % constants[1] == 0 ) {
                return;
            }
        }
    }

}
