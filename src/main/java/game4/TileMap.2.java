package game4;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * All state here is static, so only one map is loaded at a time, and cellType selects it from
 * mapData.
 */
public final class TileMap
{
	// View and map dimensions
	public static int viewWidth;
	public static int viewHeight;
	public static int pixelWidth;
	public static int pixelHeight;

	public static int playerX, stageCount;

	// Tiles
	public static int bestScore;
	private static int currentX, currentY;
	public static int height;
	public static char[] tiles;
	public static int[] cellFlags;
	private static int[] borderColors;
	private static boolean[] blocked;
	private static short[] flags;
	private static Image[] images;
	public static Vector entityList;

	public static Image background;

	public static SyncTable mainBuffer;

	// Map
	private static byte[][] mapData;
	public static short cellType;

	public static boolean frameWaiting;
	// Sync lock
	private static Object lock;
	private static int debugFlag;
	private static int[] constants;

	/**
	 * Returns the tile at the given cell, or a fallback value when the cell is
	 * outside the map.
	 */
	private static int tileAt(int cellX, int cellY)
	{
		try
		{
			// Tiles are stored row by row with bestScore as the row width. Any exception, such as
			// an index outside the array or tiles being null, returns constants[152] instead.
			return tiles[cellY * bestScore + cellX];
		}
		catch (Exception e)
		{
			return constants[152];
		}
	}

	/**
	 * Draws the minimap with markers for items, the local player, waypoints
	 * and other players.
	 * 
	 * @param g
	 */
	public static final void paintMap(Graphics2 g)
	{
		if (GameScreen.screenWidth > constants[144])
		{
			FastTrig.resetSprite(g);
			g.translate(playerX + constants[32],
					stageCount + constants[1]);

			g.setColor(constants[2]);
			g.fillRect(constants[145],
					constants[145],
					viewWidth + constants[1], viewHeight);

			g.setClip(
					constants[145],
					constants[145],
					viewWidth + constants[3],
					viewHeight + constants[3]);

			for (int b1 = constants[2]; b1 < constants[1]; b1++)
			{
				g.setColor(borderColors[b1]);
				g.drawLine(
						b1 - constants[1],
						b1 - constants[1],
						viewWidth + constants[1] - (b1 << constants[32]),
						viewHeight - (b1 << constants[32]));
			}

			// The clip is narrowed after the border is drawn, so the background and markers cannot
			// overwrite the border lines.
			g.setClip(constants[2], constants[2], viewWidth - constants[1], viewHeight
					- constants[33]);

			if (Graphics2.getImageWidth(background) > viewWidth
					|| Graphics2.getImageHeight(background) > viewHeight)
			{
				// The background scrolls by currentX/currentY only when it is larger than the view
				// in either dimension. The markers below are clamped in these same translated
				// coordinates.
				g.translate(-currentX, -currentY);
			}

			g.drawImage(background, constants[2], constants[2], constants[2]);

			for (int b2 = constants[2]; b2 < GameTask.drops.size(); b2++)
			{
				Actor gm = (Actor) GameTask.drops.elementAt(b2);
				// World positions are divided by constants[0] to give minimap pixels.
				int tx = gm.posX / constants[0];
				int ty = gm.posY / constants[0];

				// Clamping pins off-view drops to the visible edge. For example, with currentX 40
				// and viewWidth 100, a drop at tx 200 is drawn at 140.
				if (tx < currentX)
				{
					tx = currentX;
				}
				if (ty < currentY)
				{
					ty = currentY;
				}
				if (tx > currentX + viewWidth)
				{
					tx = currentX + viewWidth;
				}
				if (ty > currentY + viewHeight)
				{
					ty = currentY + viewHeight;
				}

				// This makes the marker blink: it is drawn only while frameCounter modulo
				// constants[27] is below constants[8].
				if (GameScreen.frameCounter % constants[27] < constants[8])
				{
					g.setColor(constants[146]);
					g.fillRect(tx - constants[1], ty - constants[1],
							constants[5], constants[5]);
					g.setColor(gm.dropKind == constants[32] ? constants[147]
							: gm.dropKind == constants[1] ? constants[148]
									: constants[149]);
					g.fillRect(tx - constants[32], ty - constants[32],
							constants[33], constants[33]);
				}
			}

			int px = Unit.getLocalPlayer().posX / constants[0];
			int py = Unit.getLocalPlayer().posY / constants[0];

			g.setColor(constants[146]);
			g.fillRect(px - constants[1], py - constants[1], constants[5],
					constants[5]);
			g.setColor(constants[150]);
			g.fillRect(px - constants[32], py - constants[32], constants[33],
					constants[33]);

			if (GameState.markersVisible)
			{
				// markerYs[cellType] must hold at least as many entries as markerXs[cellType],
				// because both lists are read with the same index.
				for (int b3 = constants[2]; b3 < GameState.markerXs[cellType].size(); b3++)
				{
					int tx = ((Integer) GameState.markerXs[cellType].elementAt(b3))
							.intValue()
							/ constants[0];
					int ty = ((Integer) GameState.markerYs[cellType].elementAt(b3))
							.intValue()
							/ constants[0];

					if (GameState.selectedMarker == b3)
					{
						g.setColor(constants[146]);
						g.fillRect(tx - constants[1], ty - constants[1],
								constants[5], constants[5]);
					}

					g.setColor(constants[146]);
					g.fillRect(tx - constants[32], ty - constants[32],
							constants[33], constants[33]);
				}
			}

			for (int b4 = constants[2]; b4 < Board.players.size(); b4++)
			{
				Unit2 w = (Unit2) Board.players.elementAt(b4);
				// Players without an owner are skipped. So is the local player, which is already
				// drawn above and does not blink.
				if (w.owner != null && w.owner != Unit.getLocalPlayer())
				{
					int tx = w.owner.posX / constants[0];
					int ty = w.owner.posY / constants[0];

					if (tx < currentX)
					{
						tx = currentX;
					}
					if (ty < currentY)
					{
						ty = currentY;
					}
					if (tx > currentX + viewWidth)
					{
						tx = currentX + viewWidth;
					}
					if (ty > currentY + viewHeight)
					{
						ty = currentY + viewHeight;
					}

					if (GameScreen.frameCounter % constants[27] < constants[8])
					{
						g.setColor(constants[146]);
						g.fillRect(tx - constants[1], ty - constants[1],
								constants[5], constants[5]);
						g.setColor(constants[151]);
						g.fillRect(tx - constants[32], ty - constants[32],
								constants[33], constants[33]);
					}
				}
			}

			FastTrig.resetSprite(g);

			if (GameScreen.hasPointerEvents)
			{
				g.drawImage(Board.cursorImage, playerX - constants[32],
						stageCount, constants[2]);
			}
		}
	}

	public static int adjustY(int x, int y)
	{
		// Only a flagged position above the point starts a search. The search steps 24 pixels up
		// first, then down, and returns the first unflagged y. If every step stays flagged, the
		// snapped y is returned.
		if ((getTileFlags(x, y - constants[62]) & constants[172]) != 0)
		{
			y = snapToTile(y);

			for (int b1 = constants[114]; b1 < constants[173]; b1 += 24)
			{
				int t = getTileFlags(x, y - b1);

				if (y - b1 > 0 && (t & constants[172]) == 0)
				{
					return y - b1 + constants[114];
				}
			}

			for (int b1 = constants[114]; b1 < constants[54]; b1 += 24)
			{
				int t = getTileFlags(x, y + b1);

				if (y + b1 < pixelHeight && (t & constants[172]) == 0)
				{
					return y + b1;
				}
			}
		}

		return y;
	}

	public static boolean isGameKey(int keyCode)
	{
		if (keyCode == constants[47] || keyCode == constants[48] || keyCode == constants[49]
				|| keyCode == constants[50] || keyCode == constants[115] || keyCode == constants[117]
				|| keyCode == constants[51] || keyCode == constants[121] || keyCode == constants[104]
				|| keyCode == constants[105] || keyCode == constants[79] || keyCode == constants[80]
				|| keyCode == constants[88] || keyCode == constants[89] || keyCode == constants[53]
				|| keyCode == constants[84] || keyCode == constants[85] || keyCode == constants[86]
				|| keyCode == constants[65] || keyCode == constants[156] || keyCode == constants[157]
				|| keyCode == constants[158])
		{
			return constants[32] != 0;
		}
		return constants[2] != 0;
	}

	public static void pauseBriefly()
	{
		frameWaiting = constants[32] != 0;
		synchronized (lock)
		{
			try
			{
				// The wait ends after 5000 ms or when another thread notifies lock. An interrupt
				// is swallowed.
				lock.wait(5000L);
			}
			catch (InterruptedException e)
			{
			}
		}
	}

	public static void setViewport(int canvasWidth, int startY,
			int canvasHeight, int groundEpisode)
	{
		// The argument names do not match their use. The third argument becomes the width, the
		// fourth the height, and the first two the panel offset used by paintMap.
		viewWidth = canvasHeight;
		viewHeight = groundEpisode;
		playerX = canvasWidth;
		stageCount = startY;
	}

	public static void moveCursorTo(int param1)
	{
		Bounds rm = (Bounds) entityList.elementAt(param1);
		int px = rm.x;
		int py = rm.y;

		// Regions touching the top or reaching near the bottom get a target beside their vertical
		// extent. Other regions get a target beside their horizontal extent. If no inner branch
		// matches, the region's own x,y is used.
		if (rm.y == 0 || rm.height >= pixelHeight - constants[114])
		{
			if (rm.height <= pixelHeight / constants[1])
			{
				px = (rm.width + rm.x) / constants[1];
				py = rm.height + constants[114];
			}
			else if (rm.y >= pixelHeight / constants[1])
			{
				px = (rm.width + rm.x) / constants[1] + constants[114];
				py = rm.height - constants[137];
			}
		}
		else
		{
			if (rm.width <= pixelWidth / constants[1])
			{
				px = rm.width + constants[0];
				py = rm.height;
			}
			else if (rm.x >= pixelWidth / constants[1])
			{
				px = rm.x - constants[0];
				py = rm.height;
			}
		}

		if (cellType == constants[88] || cellType == constants[89] || cellType == constants[53])
		{
			Unit.walkTo(px, py);
		}
		else
		{
			Unit.moveTo(px, py);
		}

		GameEngine.sleepQuietly(10L);
		PacketSender.getInstance().sendState();
	}

	private static boolean findFreeTile(int startX, int startY, int direction,
			int[] result)
	{
		// Rows step by constants[114] in the given direction, and rows outside the map are
		// skipped. Columns alternate around startX: with step s, b2 = 0, 1, 2, 3 gives startX,
		// startX−s, startX+2s, startX−3s. result needs room for both coordinates.
		for (int b1 = constants[2]; b1 < constants[5]; b1++)
		{
			int py = startY + direction * b1 * constants[114];

			if (py < 0 || py >= pixelHeight)
			{
				continue;
			}

			for (int b2 = constants[2]; b2 < constants[5]; b2++)
			{
				int px = b2 % constants[1] == 0 ? startX + b2 * constants[114] : startX - b2
						* constants[114];

				if (px > constants[114] && px < pixelWidth - constants[114]
						&& hasFlag(px, py, constants[1]))
				{
					result[constants[2]] = px;
					result[constants[32]] = py;
					return constants[32] != 0;
				}
			}
		}

		return constants[2] != 0;
	}

	public static void pause(long duration)
	{
		frameWaiting = constants[32] != 0;
		synchronized (lock)
		{
			try
			{
				// A duration of 0 waits until lock is notified.
				lock.wait(duration);
			}
			catch (InterruptedException ex)
			{
			}
		}
	}

	public static void loadMap()
	{
		DataInputStream b1 = new DataInputStream(
				new ByteArrayInputStream(mapData[cellType]));
		try
		{
			bestScore = (char) b1.readUnsignedByte();
			height = (char) b1.readUnsignedByte();
			// The array is sized to all remaining bytes, but only width × height bytes are read.
			tiles = new char[b1.available()];
			for (int b2 = constants[2]; b2 < bestScore * height; b2++)
			{
				tiles[b2] = (char) b1.readUnsignedByte();
			}
			// cellFlags parallels tiles. On an IOException this line is skipped, so cellFlags
			// keeps its earlier array.
			cellFlags = new int[tiles.length];
		}
		catch (IOException e)
		{
		}
	}

	public static void checkEvent()
	{
		if (GameScreen.frameCounter % constants[154] == 0 && cellType != 0
				&& cellType > constants[3]
				&& (cellType < constants[62] || cellType > constants[64])
				&& (cellType < constants[114] || cellType > constants[133])
				&& cellType != constants[44] && cellType != constants[69]
				&& cellType != constants[70] && cellType != constants[59]
				&& cellType != constants[14] && cellType != constants[15]
				&& cellType != constants[134] && cellType != constants[17]
				&& (cellType < constants[18] || cellType > constants[21])
				&& cellType != constants[135])
		{
			if ((cellType < constants[60] || cellType > constants[39])
					&& (cellType < constants[136] || cellType > constants[137])
					&& cellType != constants[13]
					&& (cellType < constants[138] || cellType > constants[97]))
			{
				if (cellType == constants[155] || cellType == constants[67])
				{
				}
				else
				{
					if (cellType == constants[10] || cellType == constants[11]
							|| cellType == constants[141])
					{
					}
					else if (cellType == constants[31])
					{
						if (FastTrig.randomRange(constants[2], constants[8]) % constants[1] == 0)
						{
						}
						else
						{
						}
					}
				}
			}
		}
	}
}
