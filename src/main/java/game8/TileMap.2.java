package game8;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

// Map painting, viewport setup, free-spot searching and level loading.
public final class TileMap
{

    private static int guard;

    public static int mapWidth, mapPixelWidth;
    public static int height, height2;
    private static int[] constants;
    private static int[] statusValues;
    public static int[] tileFlags;

    public static char[] charBuffer;

    public static boolean loadPending;
    private static boolean[] inOpenSet;

    private static Image[] tileImages;
    public static Image background;
    private static byte[][] chunks;
    public static ObjectCache tileSet;

    public static int viewWidth, viewHeight;
    public static int damageValue, scoreValue;
    private static int posX, posY;

    public static short animPhase;

    private static Object lock;

    public static Vector eventQueue;

    private static short[] parents;

    /**
     * An index outside the whole buffer, or a null buffer, returns the fallback tile
     * constants[152] instead of throwing. x is not checked against mapWidth, so an x past the row
     * end reads the next row.
     */
    private static int tileAt(int x, int y)
    {
        if(guard != guard)
        {
            int unused = guard;
        }
        try
        {
            return TileMap.charBuffer[y * mapWidth + x];
        }
        catch (Exception ex)
        {
            return constants[152];
        }
    }
    public static final void paintMap(ScaledGraphics g)
    {
        if(guard != guard)
        {
            int unused = guard;
        }
        // Draws nothing until GameView.state is above constants[144].
        if(GameView.state > constants[144])
        {
        Trig.recenter(g);
        g.translate(damageValue + constants[32], scoreValue + constants[1]);
        g.setColor(constants[2]);
        g.fillRect(constants[145], constants[145], viewWidth + constants[1], viewHeight);
        g.setClip(constants[145], constants[145], viewWidth + constants[3], viewHeight + constants[3]);
        // Frame border, one colour per ring
        for(int iy = constants[2]; iy < constants[1]; iy++)
        {
            g.setColor(statusValues[iy]);
            g.drawRect(iy - constants[1], iy - constants[1], viewWidth + constants[1] - (iy << constants[32]), viewHeight - (iy << constants[32]));
        }
        g.setClip(constants[2], constants[2], viewWidth - constants[1], viewHeight - constants[33]);
        // The background only pans when it is larger than the view. A smaller image is drawn
        // unshifted at the view origin.
        if((ScaledGraphics.imageWidth(background) > viewWidth) || (ScaledGraphics.imageHeight(background) > viewHeight))
        {   
            g.translate(-posX, -posY);
        }
        g.drawImage(background, constants[2], constants[2], constants[2]);
        for(int e = constants[2]; e < BaseHandler.actors.size(); e++)
        {
            Actor se;
            // World positions are scaled down by constants[0] to map pixels. They are then clamped
            // into the visible window, so off-screen actors stay pinned to the nearest edge.
            int ax = (se = (Actor)BaseHandler.actors.elementAt(e)).posX / constants[0];
            int ay = se.posY / constants[0];
            if(ax < posX)
                ax = posX;
            if(ay < posY)
                ay = posY;
            if(ax > posX + viewWidth)
                ax = posX + viewWidth;
            if(ay > posY + viewHeight)
                ay = posY + viewHeight;
            // Blinking markers
            if(GameView.frameTime % constants[27] < constants[8])
            {
                g.setColor(constants[146]);
                g.fillRect(ax - constants[1], ay - constants[1], constants[5], constants[5]);
                g.setColor(se.colSize == constants[32] ? constants[147] : (se.colSize == constants[1] ? constants[148] : constants[149]));
                g.fillRect(ax - constants[32], ay - constants[32], constants[33], constants[33]);
            }
        }
        // The player marker is drawn after the other actors, so it paints over any marker at the
        // same spot.
        int px = Creature.getInstance().posX / constants[0];
        int py = Creature.getInstance().posY / constants[0];
        g.setColor(constants[146]);
        g.fillRect(px - constants[1], py - constants[1], constants[5], constants[5]);
        g.setColor(constants[150]);
        g.fillRect(px - constants[32], py - constants[32], constants[33], constants[33]);
        if(Session.enabled)
        {
            for(int i = constants[2]; i < Session.xs[TileMap.animPhase].size(); i++)
            {
                int mx = ((Integer)Session.xs[animPhase].elementAt(i)).intValue() / constants[0];
                int my = ((Integer)Session.ys[animPhase].elementAt(i)).intValue() / constants[0];
                // The selected entry gets an extra outer square, drawn before its inner marker.
                if(Session.selectedIndex == i)
                {
                    g.setColor(constants[146]);
                    g.fillRect(mx - constants[1], my - constants[1], constants[5], constants[5]);
                }
                g.setColor(constants[146]);
                g.fillRect(mx - constants[32], my - constants[32], constants[33], constants[33]);
            }
        }
        for(int i = constants[2]; i < World.units.size(); i++)
        {
            Unit2 on;
            // Units with no owner, and units owned by the player, get no marker.
            if((on = (Unit2)World.units.elementAt(i)).owner != null &&
                    (on.owner != Creature.getInstance()))
            {
                int ux = on.owner.posX / constants[0];
                int uy = on.owner.posY / constants[0];
                if(ux < posX)
                    ux = posX;
                if(uy < posY)
                    uy = posY;
                if(ux > posX + viewWidth)
                    ux = posX + viewWidth;
                if(uy > posY + viewHeight)
                    uy = posY + viewHeight;
                if(GameView.frameTime % constants[27] < constants[8])
                {
                    g.setColor(constants[146]);
                    g.fillRect(ux - constants[1], uy - constants[1], constants[5], constants[5]);
                    g.setColor(constants[151]);
                    g.fillRect(ux - constants[32], uy - constants[32], constants[33], constants[33]);
                }
            }
        }
        Trig.recenter(g);
        if(GameView.showGrid)
            g.drawImage(World.cursorImage, damageValue - constants[32], scoreValue, constants[2]);
        }
    }

    public static int findFreeY(int x, int y)
    {
        if(guard != guard)
        {
            int unused = guard;
        }
        // Only searches when the tile constants[62] above y has a constants[172] flag. Otherwise y
        // is returned unchanged.
        if((getTileFlags(x, y - constants[62]) & constants[172]) != 0)
        {
            y = alignToTile(y);
            // Checks upward in 24-pixel steps first, then downward. Either way y is returned
            // unchanged when no free row is found.
            for(int i = constants[114]; i < constants[173]; i += 24)
            {
                int v = TileMap.getTileFlags(x, y - i);
                if(y - i > 0 && (v & constants[172])== 0)
                    return y - i + constants[114];
            }
            for(int i = constants[114]; i < constants[54]; i += 24)
            {
                int v = TileMap.getTileFlags(x, y + i);
                if(y + i < height2 && (v & constants[172])== 0)
                    return y + i;
            }
        }
        return y;
    }




    public static boolean isSolid(int id)
    {
        if(guard != guard)
        {
            int unused = guard;
        }
        if(id == constants[47] || id == constants[48] ||
           id == constants[49] || id == constants[50] ||
           id == constants[115] || id == constants[117] ||
           id == constants[51] || id == constants[121] ||
           id == constants[104] || id == constants[105] ||
           id == constants[79] || id == constants[80] ||
           id == constants[88] || id == constants[89] ||
           id == constants[53] || id == constants[84] ||
           id == constants[85] || id == constants[86] || id == constants[65] ||
           id == constants[156] || id == constants[157] ||
           id == constants[158])
            return constants[32] != 0;
        return constants[2] != 0;

    }

    public static void sleepBriefly()
    {
        if(guard != guard)
        {
            int unused = guard;
        }
        // loadPending is set before waiting, so it is already set while this thread blocks.
        loadPending = constants[32] != 0;
        synchronized(lock)
        {
            try
            {
                // The wait ends after at most 5000 ms, or earlier on a notify on lock. An
                // interrupt is swallowed and simply returns.
                lock.wait(5000L);
            }
            catch(InterruptedException ex)
            {
            }   
        }
    }

    public static void setViewport(int x, int y, int width, int height)
    {
        if(guard != guard)
        {
            int unused = guard;
        }
        viewWidth = width;
        viewHeight = height;
        // x and y are kept as the translate origin that paintMap uses for the map frame and the
        // cursor.
        damageValue = x;
        scoreValue = y;
    }


    public static void moveToNode(int n)
    {
        if(guard != guard)
        {
            int unused = guard;
        }
        Rect sd;
        // width and height are used here as far-edge coordinates, so x and y are derived from them
        // together with left and top.
        int x = (sd = (Rect)eventQueue.elementAt(n)).left;
        int y = sd.top;
        // Rects touching the top, or reaching within constants[114] of the bottom, pick a point
        // above or below. Others pick a point beside them, based on which half of the map they lie
        // in.
        if(sd.top == 0 ||
                sd.height >= (height2 - constants[114]))
        {
            if(sd.height <= (height2/constants[1]))
            {
                x = (sd.width + sd.left)/constants[1];
                y = sd.height + constants[114];
            }
            else if(sd.top >= (height2/constants[1]))
            {
                x = (sd.width + sd.left)/constants[1] + constants[114];
                y = sd.height - constants[137];
            }
        }
        else if(sd.width <= mapPixelWidth/constants[1])
        {
            x = sd.width + constants[0];
            y = sd.height;
        }
        else if(sd.left >= mapPixelWidth/constants[1])
        {
            x = sd.left - constants[0];
            y = sd.height;
        }
        // Only these phases use walkTo; every other phase uses moveTo.
        if(animPhase == constants[88] ||
           animPhase == constants[89] ||
           animPhase == constants[53])
        {
            Creature.walkTo(x, y);
        }
        else
        Creature.moveTo(x, y);
        // Waits 10 ms after the move, before the ping is sent.
        SessionManager.sleepFor(10L);
        MessagePacketSender.getInstance().sendPing();
    }

    private static boolean findOpenSpot(int x, int y, int inc, int[] p)
    {
        if(guard != guard)
        {
            int unused = guard;
        }
        // Scans up to constants[5] rows, each constants[114]*inc away from y, so inc sets the
        // direction.
        for(int i = constants[2]; i < constants[5]; i++)
        {
            int yy;
            if((yy = y + (inc*i)*constants[114]) >= 0 &&
                    yy < height2)
            {
                // Alternate right and left of x
                for(int n = constants[2]; n < constants[5]; n++)
                {
                    int xx;
                    // Even n steps right of x and odd n steps left. The result must stay more than
                    // constants[114] inside both map edges.
                    if((xx = ((n%constants[1] == 0) ? (x + (n * constants[114])) :
                            (x - (n * constants[114])))) >
                            constants[114] && xx < mapPixelWidth - constants[114] &&
                            hasTileFlag(xx, yy, constants[1]))
                    {
                        // p must have room for both indices. It is only written when a spot is
                        // found.
                        p[constants[2]] = xx;
                        p[constants[32]] = yy;
                        return constants[32] != 0;
                    }
                }
            }
        }
        return constants[2] != 0;
    }

    public static void sleepFor(long l)
    {
        if(guard != guard)
        {
            int unused = guard;
        }
        loadPending = constants[32] != 0;
        synchronized(lock)
        {
            try
            {
                lock.wait(l);
            }
            catch(InterruptedException ex)
            {
            }
        }
    }

    public static void loadTileMap()
    {
        if(guard != guard)
        {
            int unused = guard;
        }
        ByteArrayInputStream inp =
            new ByteArrayInputStream(chunks[animPhase]);
        DataInputStream data;
        try
        {
            // The chunk for the current animPhase begins with one unsigned byte of width, then one
            // of height, then one byte per tile.
            mapWidth = (char)(data = new DataInputStream(inp)).readUnsignedByte();
            height = (char)data.readUnsignedByte();
            
            // The buffer is sized from the bytes left, not from width*height. Extra bytes leave
            // trailing zero tiles. Too few bytes end the loop with an EOFException, which is
            // swallowed and leaves the map partly filled.
            charBuffer = new char[data.available()];
            for(int i = constants[2]; i < (mapWidth * height); i++)
                charBuffer[i] = (char)data.readUnsignedByte();
            // Flags are reset to zeros and sized to match charBuffer.
            tileFlags = new int[charBuffer.length];

        }
        catch(IOException ex)
        {
        }
    }

    public static void checkLevelEvent()
    {
        if(guard != guard)
        {
            int unused = guard;
        }
        // Checked only on every constants[154]th frame. The listed phases all return early.
        if((GameView.frameTime % constants[154]) == 0)
        {
            if(animPhase == 0)
                return;
            if(animPhase <= constants[3])
                return;
            if((animPhase >= constants[62] && animPhase <= constants[64]) ||
                    animPhase >= constants[114] && animPhase <= constants[133])
                return;
            if(animPhase == constants[44] || animPhase == constants[69] ||
               animPhase == constants[70] || animPhase == constants[59])
                return;
            if(animPhase == constants[14] ||
               animPhase == constants[15] || animPhase == constants[134])
                return;
            if(animPhase == constants[17])
                return;
            if(animPhase >= constants[18] &&
               animPhase <= constants[21])
                return;
            if(animPhase == constants[135])
                return;
            if((animPhase>=constants[60]) && (animPhase <= constants[39]))
            {
                return;
            }
            if((animPhase>=constants[136]) && (animPhase <= constants[137]))
            {
                return;
            }
            if(animPhase == constants[13])
            {
                return;
            }
            if((animPhase>=constants[138]) && (animPhase <= constants[97]))
            {
                return;
            }
            if(animPhase == constants[155])
                return;
            if(animPhase == constants[67])
                return;
            if(animPhase == constants[10] || animPhase == constants[11])
                return;
            if(animPhase == constants[141])
            {
                return;
            }
            // For this phase a random roll decides whether it returns early.
            if(animPhase == constants[31])
                if((Trig.randomRange(constants[2], constants[8])%constants[1]) == 0)
                    return;
        }
    }

}
