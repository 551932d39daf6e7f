/*
 * Decodes a tile map from a byte resource chosen by cellCode and draws a minimap of units, the
 * player, markers and enemy targets onto a ScaledGraphics. loadTiles must run before tileAt, since
 * tileAt reads the row-major charBuffer and uses mapWidth as the row stride. setViewport stores
 * the minimap rectangle in health, marginY, level and itemCount, which render then reads as width,
 * height, x and y. Other helpers search for a free vertical position, classify key codes and steer
 * the player toward a route rectangle. Two helpers block the calling thread on a shared lock after
 * setting frameReady.
 */
package game17;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class TileMap {
    /**
     * Pixel width of the map, used as the horizontal bound in focusRoute and findOpenCell.
     */
    public static int pixelWidth;
    private static int[] flagMask;
    /**
     * Column count, taken from the first byte of the map resource and used as the row stride in
     * tileAt.
     */
    public static int mapWidth;
    public static MapState state;
    /**
     * Minimap y origin, stored by setViewport.
     */
    public static int itemCount;
    /**
     * Selects the map resource in loadTiles and the marker lists in render, and is matched against
     * codes in focusRoute and triggerEvent.
     */
    public static short cellCode;
    private static int[] constants;
    /**
     * Minimap height, stored by setViewport and used to clip and clamp in render.
     */
    public static int marginY;
    /**
     * Monitor that pauseBriefly and pauseFor wait on.
     */
    private static Object lock;
    private static Image[] images;
    private static int cameraX;           // left-most visible pixel
    public static char[] charBuffer;
    /**
     * Set to constants[32] != 0 while holding lock, just before each wait.
     */
    public static boolean frameReady;
    private static short[] shortValues;
    /**
     * Minimap width, stored by setViewport.
     */
    public static int health;
    /**
     * Minimap x origin, stored by setViewport.
     */
    public static int level;
    private static int cameraY;           // top-most visible pixel
    public static Image backgroundImage;
    private static boolean[] flags;
    /**
     * One byte array per cellCode, laid out as a width byte, a height byte, then one byte per
     * tile.
     */
    private static byte[][] resourceData;
    private static int guard;
    /**
     * Pixel height of the map, used as the vertical bound in findFreeY, focusRoute and
     * findOpenCell.
     */
    public static int pixelHeight;
    /**
     * ShortRect route areas, indexed by the dir argument of focusRoute.
     */
    public static Vector events;
    /**
     * Sized to match charBuffer whenever loadTiles completes without an IOException.
     */
    public static int[] tileFlags;
    public static int mapHeight;

    /**
     * Index is row*mapWidth + col, so with mapWidth 20 the cell at column 3, row 2 reads
     * charBuffer[43]. Any exception, such as an index out of range or an unloaded buffer, returns
     * constants[152] instead.
     */
    private static int tileAt(int col, int row) {
        if(guard != guard){
        }
        try {
            return charBuffer[row*mapWidth + col];
        } catch (Exception e) {
            return constants[152];
        }
    }

    /** Draws the minimap with the unit, player, marker and target positions. */
    public static final void render(ScaledGraphics g){
        if(guard != guard){
        }
        // Nothing is drawn unless the screen is wider than constants[144].
        if(GameCanvas.screenWidth > constants[144]){
            // recenter is called here and again near the end, around all the drawing; the origin
            // becomes the viewport position plus fixed offsets.
            TrigMath.recenter(g);
            g.translate(level+ constants[32],
                    itemCount+ constants[1]);

            // Fills the viewport-sized background before the frame is drawn.
            g.setColor(constants[2]);
            g.fillRect(constants[145], constants[145],
                    health + constants[1], marginY);

            g.setClip(constants[145], constants[145],
                    health + constants[3], marginY + constants[3]);
            // Draws nested frame rectangles, each colored by flagMask[i]; the size shrinks by i
            // shifted left by constants[32], so each pass sits inside the last.
            for(int i = constants[2]; i < constants[1]; i ++){
                g.setColor(flagMask[i]);
                g.drawRect(i - constants[1], i - constants[1],
                        health + constants[1] - (i << constants[32]), marginY - (i << constants[32]));
            }

            // Clips to the interior so the background and markers cannot draw over the frame.
            g.setClip(constants[2], constants[2],
                    health - constants[1], marginY - constants[33]);
            // Scroll the background when it is larger than the viewport.
            if(ScaledGraphics.getImageWidth (backgroundImage) >
                    health ||
                    ScaledGraphics.getImageHeight(backgroundImage) >
                            marginY){

                // The camera offset applies only when the image is larger than the viewport in
                // either axis; a smaller image is drawn unscrolled.
                g.translate(-cameraX,
                        -cameraY);
            }
            g.drawImage(backgroundImage, constants[2], constants[2],
                    constants[2]);

            for(int i = constants[2]; i < Task.spriteSheet.size(); i ++){
                Unit un = (Unit)Task.spriteSheet.elementAt(i);
                // World coordinates are divided by constants[0] to get minimap pixels. They are
                // then clamped to the camera window, so off-screen units stick to the edge: with
                // cameraX 40 and health 100, an npx of 170 becomes 140.
                int npx = un.posX / constants[0];
                int npy = un.posY / constants[0];
                if(npx < cameraX){
                    npx = cameraX;
                }
                if(npy < cameraY){
                    npy = cameraY;
                }
                if(npx > cameraX + health){
                    npx = cameraX + health;
                }
                if(npy > cameraY + marginY){
                    npy = cameraY + marginY;
                }
                // Units blink: they are drawn only while frameCounter modulo constants[27] is
                // below constants[8].
                if((GameCanvas.frameCounter% constants[27]) < constants[8]){
                    g.setColor(constants[146]);
                    g.fillRect(npx - constants[1], npy - constants[1],
                            constants[5], constants[5]);
                    // The inner square's color depends on attackType, with a third color for any
                    // value other than the two tested.
                    g.setColor(un.attackType == constants[32]?
                            constants[147]:
                            (un.attackType == constants[1]?
                                    constants[148]:
                                    constants[149]));
                    g.fillRect(npx - constants[32], npy - constants[32],
                            constants[33], constants[33]);
                }
            }

            // Draw the player's marker.
            int spx = Player.getInstance().posX / constants[0];
            int spy = Player.getInstance().
                    posY / constants[0];
            g.setColor(constants[146]);
            g.fillRect(spx - constants[1], spy - constants[1],
                    constants[5], constants[5]);
            g.setColor(constants[150]);
            g.fillRect(spx - constants[32], spy - constants[32],
                    constants[33], constants[33]);
            if(GameState.markersShown){
                for(int i = constants[2]; i < GameState.bullets[
                        cellCode].size(); i ++){
                    // X comes from GameState.bullets and y from GameState.clock at the same index,
                    // so both lists for cellCode must have at least as many entries as bullets.
                    int ispx = ((Integer) GameState.bullets[
                            cellCode].elementAt(i)).
                            intValue(); ispx /= constants[0];
                    int ispy = ((Integer)
                            GameState.clock[
                            cellCode].elementAt(i)).
                            intValue(); ispy /= constants[0];
                    // The selected marker gets an extra outer square behind its inner one.
                    if(GameState.selectedIndex == i){
                        g.setColor(constants[146]);
                        g.fillRect(ispx - constants[1],
                                ispy - constants[1],
                                constants[5], constants[5]);
                    }
                    g.setColor(constants[146]);
                    g.fillRect((
                                    ispx - constants[32]),
                            (ispy - constants[32]),
                            constants[33], constants[33]);
                }
            }

            for(int i = constants[2]; i < World.units.size(); i ++){
                Unit4 en = (Unit4) World.units.elementAt(i);
                // Only enemies whose target is set and is not the player are shown; their target
                // is clamped and blinked like units.
                if(en.target == null ||
                        en.target == Player.getInstance()){
                    continue;
                }
                int etx = en.target.posX / constants[0];
                int ety = en.target.posY / constants[0];
                if(etx < cameraX){
                    etx = cameraX;
                }
                if(ety < cameraY){
                    ety = cameraY;
                }
                if(etx > cameraX + health){
                    etx = cameraX + health;
                }
                if(ety > cameraY + marginY){
                    ety = cameraY + marginY;
                }
                if((GameCanvas.frameCounter% constants[27]) < constants[8]){
                    g.setColor(constants[146]);
                    g.fillRect(etx - constants[1], ety - constants[1],
                            constants[5], constants[5]);
                    g.setColor(constants[151]);
                    g.fillRect(etx - constants[32], ety - constants[32],
                            constants[33], constants[33]);
                }
            }

            TrigMath.recenter(g);
            // The overlay is drawn after the second recenter, relative to the viewport origin
            // rather than the scrolled map.
            if(GameCanvas.showOverlay){
                g.drawImage(World.overlay, level - constants[32],
                        itemCount, constants[2]);
            }
        }
    }

    /**
     * The search runs only when tileAt2 at sy - constants[62], masked with constants[172], is
     * nonzero. It first steps upward in 24-pixel steps, returning sy - i + constants[114] for the
     * first clear cell above 0. It then steps downward, returning sy + i for the first clear cell
     * below pixelHeight. If both searches fail, the snapped sy is returned; if the first test is
     * clear, sy comes back unchanged.
     */
    public static int findFreeY(int sx, int sy){
        if(guard != guard){
        }
        // If the tile above is flagged, search upward first, then downward,
        // for an unflagged tile.
        if((tileAt2(sx, sy - constants[62]) & constants[172]) != 0){
            // Snap to the tile grid.
            sy = snapToTile(sy);
            for(int i = constants[114]; i < constants[173]; i += 24){
                int flag = tileAt2(sx, sy - i);
                if(sy - i > 0 && (flag & constants[172]) == 0){
                    return sy - i + constants[114] ;
                }
            }
            for(int i = constants[114]; i < constants[54]; i += 24){
                int flag = tileAt2(sx, sy + i);
                if(sy + i < pixelHeight &&
                        (flag & constants[172]) == 0){
                    return sy + i;
                }
            }
        }
        return sy;
    }
    
    public static boolean isPlainKey(int keyCode){
        if(guard != guard){
        }
        // Returns constants[2] != 0 when keyCode matches none of the 22 listed codes, and
        // constants[32] != 0 when it matches any of them.
        if(keyCode != constants[47] && keyCode != constants[48] && keyCode != constants[49] && keyCode != constants[50]
                && keyCode != constants[115] && keyCode != constants[117] && keyCode != constants[51] && keyCode != constants[121]
                && keyCode != constants[104] && keyCode != constants[105] && keyCode != constants[79] && keyCode != constants[80]
                && keyCode != constants[88] && keyCode != constants[89] && keyCode != constants[53] && keyCode != constants[84]
                && keyCode != constants[85] && keyCode != constants[86] && keyCode != constants[65] && keyCode != constants[156]
                && keyCode != constants[157] && keyCode != constants[158]){
            return constants[2] != 0;
        }
        return constants[32] != 0;
    }

    /**
     * Sets the frame flag and waits on the lock for up to five seconds.
     */
    public static void pauseBriefly(){
        if(guard != guard){
        }
        // frameReady is set inside the lock before waiting. The method returns on notify, after
        // 5000 ms, or on an interrupt, which is swallowed.
        synchronized(lock){
            frameReady = constants[32] != 0;
            try{
                lock.wait(5000L);
            } catch(InterruptedException ex){ }
        }
    }

    /*-------------------------------------------------\
    |   SETUP THE VIEWPORT SIZE                        |
    \-------------------------------------------------*/
    public static void setViewport(int x, int y, int w, int h){
        if(guard != guard){
        }
        // The fields are named oddly but act as width, height, x and y for render.
        TileMap.health = w;
        TileMap.marginY = h;
        TileMap.level = x;
        TileMap.itemCount = y;
    }

    /*-------------------------------------------------\
    |   UTILS                                          |
    \-------------------------------------------------*/
    public static void focusRoute(int dir){
        if(guard != guard){
        }
        // When the rectangle starts at y 0 or its height field reaches pixelHeight -
        // constants[114], the destination is placed off its vertical extent; otherwise it is
        // placed off its horizontal extent. If neither inner test in that branch matches, the
        // destination stays at the rectangle's x and y.
        ShortRect dest = (ShortRect) events.elementAt(dir);
        int destX = dest.x, destY = dest.y;
        if(dest.y == 0 || dest.height >=
                pixelHeight - constants[114]){
            if(dest.height <= pixelHeight / constants[1]){
                destX = (dest.width + dest.x) / constants[1];
                destY = dest.height + constants[114];
            } else if(dest.y >= pixelHeight / constants[1]){
                destX = (dest.width + dest.x) / constants[1] + constants[114];
                destY = dest.height - constants[137];
            }
        } else {
            if(dest.width <= pixelWidth / constants[1]){
                destX = dest.width + constants[0];
                destY = dest.height;
            } else if(dest.x >= pixelWidth / constants[1]){
                destX = dest.x - constants[0];
                destY = dest.height;
            }
        }
        // Three cellCode values use Player.moveTo; all others use Player.isMoving.
        if(cellCode == constants[88] ||
                cellCode == constants[89] ||
                cellCode == constants[53]){
            Player.moveTo(destX, destY);
        } else {
            Player.isMoving(destX, destY);
        }
        // After a 10 ms pause, a request is sent through PacketSender.
        AppController.sleepFor(10L);
        PacketSender.getInstance().sendRequestHz();
    }

    private static boolean findOpenCell(int initialX,
                                        int initialY,
                                        int verticalDirection,
                                        int[] coord){
        if(guard != guard){
        }
        // Scans up to constants[5] rows from initialY, stepping by verticalDirection *
        // constants[114]. Within each row, x steps outward from initialX, to the right when i is
        // divisible by constants[1] and to the left otherwise, with i 0 testing initialX itself.
        // Candidates within constants[114] of either side edge are skipped. The first cell where
        // hasTileFlag holds is written into coord, which needs room for both indexes.
        for(int j = constants[2]; j < constants[5]; j ++){
            int y = initialY + verticalDirection * j * constants[114];
            if(y >= 0 && y < pixelHeight){
                for(int i = constants[2]; i < constants[5]; i ++){
                    int x = 0;
                    if(i % constants[1] == 0){
                        x = initialX + i * constants[114];
                    } else {
                        x = initialX - i * constants[114];
                    }
                    if(x > constants[114] && x < pixelWidth - constants[114]){
                        if(hasTileFlag(x, y, constants[1])){
                            coord[constants[2]] = x;
                            coord[constants[32]] = y;
                            return constants[32] != 0;
                        }
                    }
                }
            }
        }
        return constants[2] != 0;
    }

    /**
     * Sets the frame flag and waits on the lock for up to the given time.
     */
    public static void pauseFor(long timeout){
        if(guard != guard){
        }
        // Same as pauseBriefly but with the caller's timeout; under Object.wait, 0 waits until
        // notified and a negative value throws IllegalArgumentException.
        synchronized(lock){
            frameReady = constants[32] != 0;
            try{
                lock.wait(timeout);
            } catch(InterruptedException ex){ }
        }
    }
    
    public static void loadTiles(){
        if(guard != guard){
        }
        ByteArrayInputStream ins = new ByteArrayInputStream(
                resourceData[cellCode]);
        try{
            DataInputStream dis = new DataInputStream(ins);
            // The first two unsigned bytes give the width and height in tiles.
            mapWidth = (char) dis.readUnsignedByte();
            mapHeight = (char) dis.readUnsignedByte();
            // available() on a byte-array stream is the count of bytes left, so the buffer fits
            // every remaining byte; entries beyond width*height stay zero.
            charBuffer = new char[dis.available()];
            // If there are fewer than width*height tile bytes, readUnsignedByte throws
            // EOFException, which is caught, leaving charBuffer partly filled and tileFlags
            // unchanged.
            for(int i = constants[2]; i < mapWidth * mapHeight; i ++){
                charBuffer[i] = (char) dis.readUnsignedByte();
            }
            tileFlags = new int[charBuffer.length];
        } catch(IOException exc){ } }

    public static void triggerEvent(){
        if(guard != guard){
        }
        // Acts only on frames where frameCounter is a multiple of constants[154].
        if(GameCanvas.frameCounter% constants[154] !=
                0){
            return;
        }
        // cellCode 0 and a chain of single codes and inclusive ranges return early before the
        // remaining codes are sorted into branches.
        if(cellCode == 0 ||
                cellCode <= constants[3]){
            return;
        }
        if(cellCode >= constants[62] &&
                cellCode <= constants[64]){
            return;
        }
        if(cellCode >= constants[114] &&
                cellCode <= constants[133]){
            return;
        }
        if(cellCode == constants[44] ||
                cellCode == constants[69] ||
                cellCode == constants[70] ||
                cellCode == constants[59] ||
                cellCode == constants[14] ||
                cellCode == constants[15] ||
                cellCode == constants[134] ||
                cellCode == constants[17]){
            return;
        }
        if(cellCode >= constants[18] &&
                cellCode <= constants[21]){
            return;
        }
        if(cellCode == constants[135]){
            return;
        }
        if((cellCode >= constants[60] &&
                cellCode <= constants[39]) ||
                (cellCode >= constants[136] &&
                        cellCode <= constants[137])){

        } else if(cellCode == constants[13]){

        } else if(cellCode >= constants[138] &&
                cellCode <= constants[97]){

        } else if(cellCode == constants[155] ||
                cellCode == constants[67]){

        } else if(cellCode == constants[10] ||
                cellCode == constants[11] ||
                cellCode == constants[141]){

        } else if(cellCode == constants[31]){
            if(TrigMath.randomInRange(constants[2],
                    constants[8])% constants[1] == 0){

            } else {

            }
        } else {

        }
    }
}
