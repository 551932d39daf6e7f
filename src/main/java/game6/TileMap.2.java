package game6;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class TileMap
{
	private static int tileAt(int x, int y)
	{
		if(guard!=guard)
		{
			int unused = guard;
		}
		try
		{
			// Row-major lookup: with mapWidth 20, cell (3, 2) reads index 2*20+3 = 43. Any index
			// outside the array returns constants[152] instead of throwing.
			return glyphChars[y * mapWidth + x];
		}
		catch(Exception e)
		{
			return constants[152];
		}
	}
	
	public static final void renderMap(ScaledGraphics g)
	{
		int fgColors1;
		if(guard!=guard)
		{
			int unused = guard;
		}
		if (GameCanvas.screenWidth > constants[144])
		{
			Trig.recenter(g);
			g.translate(gridRows+constants[32], bannerHeight+constants[1]);
			g.setColor(constants[2]);
			g.fillRect(constants[145], constants[145], viewWidth+constants[1], viewHeight);
			g.setClip(constants[145], constants[145], viewWidth+constants[3], viewHeight+constants[3]);
			// Frame lines, each one pixel further inside
			for(fgColors1 = constants[2]; fgColors1 < constants[1]; ++fgColors1)
			{
				g.setColor(tileCache[fgColors1]);
				g.drawRect(fgColors1-constants[1], fgColors1-constants[1], viewWidth+constants[1] - (fgColors1 << constants[32]), viewHeight - (fgColors1 << constants[32]));
			}
			g.setClip(constants[2], constants[2], viewWidth-constants[1], viewHeight - constants[33]);
			if(ScaledGraphics.imageWidth(mapImage)>viewWidth||ScaledGraphics.imageHeight(mapImage)>viewHeight)
			{
				// Scrolls the map only when the image exceeds the view; a smaller image stays
				// fixed at the origin.
				g.translate(-pixelCount, -flagCounter);
			}
			g.drawImage(mapImage, constants[2], constants[2], constants[2]);
			for(fgColors1 = constants[2]; fgColors1 < Selection.enemies.size(); ++fgColors1)
			{
				Enemy enemy = (Enemy)Selection.enemies.elementAt(fgColors1);
				// Same divisor as the player and waypoint markers, so all dots share one scale.
				int dotX = enemy.posX / constants[0];
				int dotY = enemy.posY / constants[0];
				// Keep the marker inside the visible part of the map
				if(dotX<pixelCount)
				{
					dotX = pixelCount;
				}
				if(dotY<flagCounter)
				{
					dotY = flagCounter;
				}
				if(dotX>pixelCount+viewWidth)
				{
					dotX = pixelCount + viewWidth;
				}
				if(dotY>flagCounter+viewHeight)
				{
					dotY = flagCounter + viewHeight;
				}
				// Blinking markers
				if(GameCanvas.frameTime%constants[27]<constants[8])
				{
					g.setColor(constants[146]);
					g.fillRect(dotX-constants[1], dotY-constants[1], constants[5], constants[5]);
					g.setColor(enemy.colCount==constants[32]?constants[147]:enemy.colCount==constants[1]?constants[148]:constants[149]);
					g.fillRect(dotX - constants[32], dotY - constants[32], constants[33], constants[33]);
				}
			}
			// The player dot is neither clamped nor blinking.
			int markX = Unit.instance().posX / constants[0];
			int markY = Unit.instance().posY / constants[0];
			g.setColor(constants[146]);
			g.fillRect(markX-constants[1], markY-constants[1], constants[5], constants[5]);
			g.setColor(constants[150]);
			g.fillRect(markX - constants[32], markY - constants[32], constants[33], constants[33]);
			if(Settings.waypointsShown)
			{
				// waypointX and waypointY for a level are read with the same index, so they must
				// be the same length.
				for(fgColors1 = constants[2]; fgColors1 < Settings.waypointX[TileMap.animState].size(); ++fgColors1)
				{
					markX = ((Integer)Settings.waypointX[TileMap.animState].elementAt(fgColors1)).intValue() / constants[0];
					markY = ((Integer)Settings.waypointY[TileMap.animState].elementAt(fgColors1)).intValue() / constants[0];
					if(Settings.selectedWaypoint==fgColors1)
					{
						g.setColor(constants[146]);
						g.fillRect(markX-constants[1], markY-constants[1], constants[5], constants[5]);
					}
					g.setColor(constants[146]);
					g.fillRect(markX - constants[32], markY - constants[32], constants[33], constants[33]);
				}
			}
			for(fgColors1 = constants[2]; fgColors1 < World.units.size(); ++fgColors1)
			{
				Unit4 unit = (Unit4)World.units.elementAt(fgColors1);
				if(unit.target!=null)
				{
					// Targets on the player are skipped, since the player already has its own dot.
					if(unit.target!=Unit.instance())
					{
						int dotX = unit.target.posX / constants[0];
						int dotY = unit.target.posY / constants[0];
						if(dotX<pixelCount) dotX = pixelCount;
						if(dotY<flagCounter) dotY = flagCounter;
						if(dotX>pixelCount+viewWidth) dotX = pixelCount+viewWidth;
						if(dotY>flagCounter+viewHeight) dotY = flagCounter+viewHeight;
						if(GameCanvas.frameTime%constants[27]<constants[8])
						{
							g.setColor(constants[146]);
							g.fillRect(dotX-constants[1], dotY-constants[1], constants[5], constants[5]);
							g.setColor(constants[151]);
							g.fillRect(dotX - constants[32], dotY - constants[32], constants[33], constants[33]);
						}
					}
				}
			}
			// Resets the map translation so the overlay is placed in screen coordinates.
			Trig.recenter(g);
			if(GameCanvas.showOverlay)
			{
				g.drawImage(World.overlayImage, gridRows - constants[32], bannerHeight, constants[2]);
			}
		}
	}
	
	public static int snapToFreeY(int x, int y)
	{
		if(guard!=guard)
		{
			int unused = guard;
		}
		if ((getCellFlags(x, y - constants[62]) & constants[172]) != 0)
		{
			// From here on y is the snapped value, so a failed search returns the snapped y, not
			// the caller's.
			y = snapToTile(y);
			// Search upwards first, then downwards, for a free cell
			for (int offset = constants[114]; offset < constants[173]; offset += 24)
			{
				int flags = getCellFlags(x, y - offset);
				if(y - offset > 0 && ((flags & constants[172]) == 0))
					return y - offset + constants[114];
			}
			for (int offset = constants[114]; offset < constants[54]; offset += 24)
			{
				int flags = getCellFlags(x, y + offset);
				// The downward search only accepts rows still inside the map height.
				if(y + offset < pixelHeight && (flags & constants[172]) == 0)
					return y + offset;
			}
		}
		return y;
	}
	
	public static boolean isGateTile(int tile)
	{
		if(guard!=guard)
		{
			int unused = guard;
		}
		// A tile in this list gives the constants[32] result; any other tile gives the
		// constants[2] result.
		if (tile != constants[47] && tile != constants[48] && tile != constants[49] && tile != constants[50]
				&& tile != constants[115] && tile != constants[117] && tile != constants[51] && tile != constants[121]
				&& tile != constants[104] && tile != constants[105] && tile != constants[79] && tile != constants[80]
				&& tile != constants[88] && tile != constants[89] && tile != constants[53] && tile != constants[84]
				&& tile != constants[85] && tile != constants[86] && tile != constants[65] && tile != constants[156]
				&& tile != constants[157] && tile != constants[158])
		{
			return constants[2] != 0;
		}
		return constants[32] != 0;
	}
	
	public static void awaitSignal()
	{
		if(guard!=guard)
		{
			int unused = guard;
		}
		frameWaiting = constants[32] != 0;
		// frameWaiting is set before the lock is taken. The wait is capped at 5000 ms, so the
		// caller resumes even without a notify, and an interrupt just ends the wait early.
		synchronized (lock)
		{
			try
			{
				lock.wait(5000L);
			}
			catch (InterruptedException e) {}
		}
	}
	
	/**
	 * renderMap reads these fields, so set them before rendering.
	 */
	public static void setViewport(int gridRows, int bannerHeight, int viewWidth, int viewHeight)
	{
		if(guard!=guard)
		{
			int unused = guard;
		}
		TileMap.viewWidth = viewWidth;
		TileMap.viewHeight = viewHeight;
		TileMap.gridRows = gridRows;
		TileMap.bannerHeight = bannerHeight;
	}
	
	public static void jumpToNode(int index)
	{
		if(guard!=guard)
		{
			int unused = guard;
		}
		// An index outside the vector throws from Vector.elementAt.
		PathNode node = (PathNode) nodes.elementAt(index);
		int targetX = node.x;
		int targetY = node.y;
		// The spot chosen depends on which half of the map the node's start lies in.
		if (node.y != 0 && node.startY < pixelHeight - constants[114])
		{
			if (node.startX <= pixelWidth / constants[1])
			{
				targetX = node.startX + constants[0];
				targetY = node.startY;
			}
			else if (node.x >= pixelWidth / constants[1])
			{
				targetX = node.x - constants[0];
				targetY = node.startY;
			}
		}
		else if (node.startY <= pixelHeight / constants[1])
		{
			targetX = (node.startX + node.x) / constants[1];
			targetY = node.startY + constants[114];
		}
		else if (node.y >= pixelHeight / constants[1])
		{
			targetX = (node.startX + node.x) / constants[1] + constants[114];
			targetY = node.startY - constants[137];
		}
		// In these states the position is set with setPositionDirect instead of setPosition.
		if (animState != constants[88] && animState != constants[89] && animState != constants[53])
		{
			Unit.setPosition(targetX, targetY);
		}
		else
		{
			Unit.setPositionDirect(targetX, targetY);
		}
		Delay.sleep(10L);
		Screen.getInstance().refresh();
	}
	
	// Looks for a passable spot near (x, y), stepping rows in the given direction
	// and alternating columns to either side; stores it in out[0], out[1]
	private static boolean findPassableSpot(int x, int y, int direction, int[] out)
	{
		if(guard!=guard)
		{
			int unused = guard;
		}
		for (int row = constants[2]; row < constants[5]; row++)
		{
			int candidateY = y + direction * row * constants[114];
			// A row outside the map is skipped, and the search goes on to the next one.
			if (candidateY >= 0 && candidateY < pixelHeight)
			{
				for (int column = constants[2]; column < constants[5]; column++)
				{
					// Column 0 is x itself; later columns move away from x to one side or the
					// other, depending on the remainder.
					int candidateX = column % constants[1] == 0 ? x + column * constants[114] : x - column * constants[114];
					// Keeps a margin of constants[114] from both side edges.
					if (candidateX > constants[114] && candidateX < pixelWidth - constants[114]
							&& isPassable(candidateX, candidateY, constants[1]))
					{
						out[constants[2]] = candidateX;
						out[constants[32]] = candidateY;
						return constants[32] != 0;
					}
				}
			}
		}
		return constants[2] != 0;
	}
	
	public static void awaitSignalFor(long timeout)
	{
		if(guard!=guard)
		{
			int unused = guard;
		}
		frameWaiting = constants[32] != 0;
		synchronized (lock)
		{
			try
			{
				// With a timeout of 0, Object.wait waits until notified, with no time limit.
				lock.wait(timeout);
			}
			catch (InterruptedException e) {}
		}
	}
	
	public static void loadLevel()
	{
		if(guard!=guard)
		{
			int unused = guard;
		}
		ByteArrayInputStream stream = new ByteArrayInputStream(TileMap.levelData[animState]);
		try
		{
			DataInputStream input = new DataInputStream(stream);
			// The level data starts with two unsigned bytes, width and height, each 0 to 255,
			// followed by the cells one byte each.
			mapWidth = (char) input.readUnsignedByte();
			mapHeight = (char) input.readUnsignedByte();
			// Sized from the bytes left after the header, but only width*height of them are read;
			// tileFlags below gets the same length, so the two arrays always match.
			glyphChars = new char[input.available()];
			for (int i = constants[2]; i < mapWidth * mapHeight; i++)
			{
				glyphChars[i] = (char) input.readUnsignedByte();
			}
			tileFlags = new int[glyphChars.length];
			return;
		}
		catch (IOException e)
		{
			// A short stream ends here quietly; fields already assigned keep their new values.
			return;
		}
	}
	
	public static void tickAmbient()
	{
		if(guard!=guard)
		{
			int unused = guard;
		}
		if (GameCanvas.frameTime % constants[154] == 0 && animState != 0 && animState > constants[3]
				&& (animState < constants[62] || animState > constants[64]) && (animState < constants[114] || animState > constants[133])
				&& animState != constants[44] && animState != constants[69] && animState != constants[70] && animState != constants[59]
				&& animState != constants[14] && animState != constants[15] && animState != constants[134] && animState != constants[17]
				&& (animState < constants[18] || animState > constants[21]) && animState != constants[135])
		{
			if (animState >= constants[60] && animState <= constants[39] || animState >= constants[136] && animState <= constants[137]
					|| animState == constants[13] || animState >= constants[138] && animState <= constants[97])
			{
				return;
			}
			if (animState == constants[155] || animState == constants[67])
			{
				return;
			}
			if (animState == constants[10] || animState == constants[11] || animState == constants[141])
			{
				return;
			}
			if (animState == constants[31])
			{
				if (Trig.random(constants[2], constants[8]) % constants[1] == 0)
				{
					return;
				}
				return;
			}
		}
	}
	
	private static int[] tileCache;
	
	private static byte[][] levelData;
	
	public static char[] glyphChars;
	
	private static Object lock;
	
	public static Vector nodes;
	
	public static int[] tileFlags;
	
	private static int flagCounter;
	
	private static int pixelCount;
	
	public static int bannerHeight;
	
	public static int gridRows;
	
	public static int viewHeight;
	
	public static int viewWidth;
	
	public static int mapHeight;
	
	public static int pixelHeight;
	
	public static int mapWidth;
	
	public static int pixelWidth;

	public static Image mapImage;
	
	private static Image[] tileImages;
	
	public static TileSet camera;
	
	private static boolean[] enabledFlags;
	
	public static boolean frameWaiting;
	
	public static short animState;
	
	private static short[] previousNode;
	
	private static int[] constants;
	
	private static int guard;

}
