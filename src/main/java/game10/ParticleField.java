/*
 * Animates a screen-wide field of drifting particles in one of two modes, dust (mode 1) and sparks
 * (mode 3), kept as GridPoint objects in a SyncVector. The static block decodes the name strings
 * and the constants table, then loads both images; instances read the shared constants, so that
 * block must finish before any field initializer or method runs. The constructor scatters
 * particles on a grid around the camera, update moves and recycles them each tick, and draw
 * renders them through a lazily built TileSheet per mode. Positions are stored multiplied by
 * constants[1] and divided by it whenever compared with camera or screen coordinates.
 */
package game10;

import javax.microedition.lcdui.Image;

public final class ParticleField extends Renderable
{
    private SyncVector particles;
    /**
     * Read from the constants table, which the static block has already filled; the constructor
     * then replaces it with the given type.
     */
    private byte mode = (byte) constants[0];

    /**
     * Number of particles update and draw walk, from index constants[0] up.
     */
    private int count;

	private static int[] constants;
	private static String constantsText;
	private static Image dustImage;
	/**
	 * Sheets are static and built on first use of their mode, so all instances of that mode share
	 * one sheet.
	 */
	private static TileSheet dustSheet;
	private static String dustImageName;
	private static Image sparkImage;
	private static TileSheet sparkSheet;
	private static String sparkImageName;

	static
	{
	    // Must run first: decodeConstants reads constantsText, and the image loads below read the
	    // decoded names.
	    initEncodedStrings();
	    decodeConstants();
	    new FlingScroller();

	    sparkImage = GameCanvas.loadImage(sparkImageName);

	    dustImage = GameCanvas.loadImage(dustImageName);
	}


    public ParticleField(byte type, boolean fullScreen, int availableY)
    {
        count = constants[0];
        particles = new SyncVector();
        mode = type;
        // Count now equals the loop bound below, so every particle created is later updated and
        // drawn.
        count = availableY;
        switch (type)
        {
        case 1:
            // Dust ignores the caller's count and always uses constants[1] particles.
            count = availableY = constants[1];
            if (dustSheet == null)
            {
                dustSheet = new TileSheet(dustImage, constants[2], constants[1]);
            }
            break;
        case 3:
            if (sparkSheet == null)
            {
                sparkSheet = new TileSheet(sparkImage,
                        constants[3], constants[3]);
            }
            break;
        }
        int tileRadius = constants[0];
        for (int c = tileRadius; c < availableY; c++)
        {
            // x and y are picked on a grid of constants[3]-pixel cells around the camera, x
            // widened by constants[5] and shifted left by constants[4], then both scaled by
            // constants[1].
            GridPoint p = new GridPoint(
                    (Board.cameraX - constants[4] + TrigTables.randomBelow(
                            (GameCanvas.screenWidth + constants[5])
                            / constants[3])
                    * constants[3]) * constants[1],
                    (Board.cameraY - constants[4] + TrigTables
                    .randomBelow(GameCanvas.screenHeight
                            / constants[3]) * constants[3])
                    * constants[1]);
            // startY serves as a layer number; its range depends on whether the type matches
            // constants[6].
            if (type == constants[6])
            {
                p.startY = TrigTables.randomBelow(constants[6]);
            }
            else
            {
                p.startY = TrigTables.randomBelow(constants[7]);
            }
            // extra is the animation period and defaultX the starting phase inside it, so
            // particles start out of step; startX is the sideways drift per tick.
            p.extra = constants[2]
                    + (TrigTables.randomBelow(constants[6]) << constants[8]);
            p.startX = TrigTables.randomRange(constants[9],
                    constants[10]);
            p.defaultX = TrigTables.randomBelow(p.extra);
            particles.addElement(p);
        }
    }


	// The last two bytes hold a checksum of the decoded text.
	private static String decodeString(byte[] d)
	{

	    int len = d.length - 2;
	    byte[] raw = new byte[len];
	    byte[] k = {};
	    for (int j = 0; j < len; j++)
	    {
	        // Each byte is unmixed with a position-dependent XOR and a subtraction from the k
	        // table, then masked back to 0 to 255.
	        raw[j] = (byte) ((((d[j] & 0xff) ^ ((j * 13) & 0xff) ^ k[(j * 7 + 3) & 0xf]) - k[j & 0xf]) & 0xff);
	    }
	    int sum = 0;
	    for (int j = 0; j < len; j++)
	    {
	        // Rolling 16-bit hash: decoded bytes 1 then 2 give 1, then 1*31+2 = 33.
	        sum = (sum * 31 + (raw[j] & 0xff)) & 0xffff;
	    }
	    int stored = ((d[len] & 0xff) << 8) | (d[len + 1] & 0xff);
	    // A checksum mismatch and a failed UTF-8 conversion both return an empty string instead of
	    // throwing.
	    if (sum != stored)
	    {
	        return "";
	    }
	    try
	    {
	        return new String(raw, 0, len, "UTF-8");
	    }
	    catch (Exception e)
	    {
	        return "";
	    }
	}
	// Each constant is packed big-endian into four chars.
	private static void decodeConstants()
	{

	    String s = constantsText;
	    // Chars beyond a multiple of four are dropped; chars 0,0,1,2 give (1<<8)|2 = 258.
	    int count = s.length() / 4;
	    constants = new int[count];
	    for (int j = 0; j < count; j++)
	    {
	        constants[j] = (s.charAt(j * 4) << 24) | (s.charAt(j * 4 + 1) << 16)
	                | (s.charAt(j * 4 + 2) << 8) | s.charAt(j * 4 + 3);
	    }
	}

	private static void initEncodedStrings()
	{

	    sparkImageName = decodeString(new byte[] {});
	    dustImageName = decodeString(new byte[] {});
	    constantsText = decodeString(new byte[] {});
	}


    /**
     * Advances every particle one tick for the current mode; any other mode leaves them untouched.
     */
    @Override
    public final void update()
    {
        GridPoint p;
        switch (mode)
        {
        case 1:
        {
            int particleIndex = constants[0];
            for (int i = particleIndex; i < count; i++)
            {
                p = (GridPoint) particles.elementAt(i);
                // Dust falls one screen unit per tick and drifts sideways by its own startX.
                p.y += constants[1];
                p.x += p.startX * constants[1];
                p.defaultX += constants[10];
                // Wraps the animation phase back to constants[0] once it reaches the period in
                // extra.
                if (p.defaultX >= p.extra)
                {
                    p.defaultX = constants[0];
                }
                // Recycles a particle once it passes a bottom limit that rises with (constants[6]
                // - startY), or leaves the screen by more than centerX on either side.
                if (p.y / constants[1] > Board.cameraY
                				+ GameCanvas.screenHeight
                        - (constants[6] - p.startY) * constants[5]
                        || p.x
                        / constants[1] < Board.cameraX
                        - GameCanvas.centerX
                        || p.x
                        / constants[1] > Board.cameraX
                        + GameCanvas.screenWidth
                        + GameCanvas.centerX)
                {
                    // Only particles past the screen-unit y of constants[14] spawn a Burst at
                    // their position before being recycled.
                    if (p.y / constants[1] > constants[14])
                    {
                        int burstIndex = p.x / constants[1]
                                + Board.cameraX;
                        int starIndex = p.y / constants[1]
                                + Board.cameraY;
                        GridPoint burstPoint = new GridPoint(burstIndex, starIndex);
                        burstPoint.extra = constants[12];
                        TrigTables.randomBelow(constants[7]);
                        new Burst(this, burstPoint, burstIndex, starIndex);
                    }
                    respawn(p);
                }
            }
        }
            break;
        case 3:
            int starIndex = constants[0];
            for (int i = starIndex; i < count; i++)
            {
                p = (GridPoint) particles.elementAt(i);
                // Larger layer numbers fall and drift faster.
                p.y += (p.startY + constants[10]) * constants[3];
                p.x += (p.startY + constants[10])
                        << constants[10];
                if (p.y / constants[1] > Board.cameraY	+ GameCanvas.screenHeight
                        - (constants[6] - p.startY) * constants[15])
                {
                    respawn(p);
                }

                // Parallax shift for this layer, proportional to cameraX and to (constants[8] -
                // startY), so layers move by different amounts as the camera pans.
                int flungX = (constants[8] - p.startY)
                        * Board.cameraX * constants[4]
                        / constants[13];
                // Wraps the particle by screen width plus constants[4] when its shifted position
                // leaves either side, so the field never runs out.
                if (p.x / constants[1] + flungX < Board.cameraX
                        - constants[1])
                {
                    p.x += (GameCanvas.screenWidth + constants[4])
                            * constants[1];
                }
                if (p.x / constants[1] + flungX > Board.cameraX
                        + GameCanvas.screenWidth + constants[1])
                {
                    p.x -= (GameCanvas.screenWidth + constants[4])
                            * constants[1];
                }
            }
            break;
        }
    }


    @Override
    public final void draw(ScaledGraphics g)
    {
        // Cancels the current translation so tiles are placed in screen coordinates.
        g.translate(-g.getOffsetX(), -g.getOffsetY());
        int clipHeight = constants[12];
        // Clip spans the full width, starting at y constants[11] and extending the screen height
        // by constants[12].
        g.setClip(constants[0], constants[11],
        		GameCanvas.screenWidth, clipHeight + GameCanvas.screenHeight);
        switch (mode)
        {
        case 1:
        {
            int starIndex = constants[0];
            for (int i = starIndex; i < count; i++)
            {
                GridPoint p = (GridPoint) particles.elementAt(i);
                // Maps the phase, which runs from 0 below extra, to a frame index by dividing by
                // extra / constants[7].
                int frame = p.defaultX / (p.extra / constants[7]);
                dustSheet.drawTile(frame,
                        p.x / constants[1] - Board.cameraX, p.y
                        / constants[1] - Board.cameraY, constants[0],
                        constants[6], g);
            }
        }
            break;
        case 3:
            for (int i = constants[0]; i < count; i++)
            {
                GridPoint p = (GridPoint) particles.elementAt(i);
                // Particles on layer 0 are skipped.
                if (p.startY > 0)
                {
                    Board.refresh();
                    // Creates the shared scroller on first use so targetV can be read.
                    if (FlingScroller.shared == null)
                    {
                        FlingScroller.shared = new FlingScroller();
                    }
                    // Same layer-based parallax as in update but driven by the scroller's targetV,
                    // then made relative to the camera by subtracting cameraX.
                    int flungX = FlingScroller.shared.targetV
                            * (constants[8] - p.startY) * constants[4]
                            / constants[13];
                    flungX -= Board.cameraX;
                    sparkSheet.drawTile(p.startY, p.x / constants[1]
                            + flungX, p.y / constants[1] - Board.cameraY,
                            constants[8], constants[0], g);
                }
            }
            break;
        }
    }


    /**
     * Puts a particle back on a random grid cell starting half a screen above the camera and picks
     * a new layer; extra, startX and defaultX are kept.
     */
    private void respawn(GridPoint p)
    {
        p.x = (Board.cameraX - constants[4] + TrigTables.randomBelow((GameCanvas.screenWidth + constants[5])
                / constants[3]) * constants[3]) * constants[1];
        p.y = (Board.cameraY - GameCanvas.centerY + TrigTables
                .randomBelow(GameCanvas.screenHeight / constants[3])
                * constants[3])
                * constants[1];
        if (mode == constants[6])
        {
            p.startY = TrigTables.randomBelow(constants[6]);
        }
        else
        {
            p.startY = TrigTables.randomBelow(constants[7]);
        }
    }

}
