package game5;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class TileMap {
	public static boolean paused;
	private static int cameraX;
	private static int cameraY;
	public static int mapWidth;
	public static int mapHeight;
	public static short actionCode;
	public static int viewX;
	public static int scrollOffset;
	public static int marginX;
	public static int marginY;
	public static Image background;
	public static int[] tileFlags;
	public static Vector messageQueue;
	public static SyncHashtable currentScreen;
	private static int[] constants;
	
	private static Image[] tileImages;
	
	private static int guard;
	public static int mapRows, mapCols;
	public static char[] charBuffer;
	private static int[] lookupIndices;

	/**
	 * Any exception, including a null charBuffer, yields constants[152] instead. An x past mapCols
	 * that stays inside the array reads from the next row rather than failing.
	 */
	private static int getTile2(int x, int y) {
		try {
			return charBuffer[y * mapCols + x];
		} catch(Exception e) {
			return constants[152];
		}
	}
	
	private static Object lock;
	
	/**
	 * Width and height become the margins; vx and sy only shift where the frame is drawn.
	 */
	public static void setViewport(int vx, int sy, int vw, int vh) {
		marginX = vw;
		marginY = vh;
		viewX = vx;
		scrollOffset = sy;
	}
	
	public static final void paint(ScaledGraphics g) {
		// Nothing, not even the menu icon, is drawn unless the screen is wider than
		// constants[144].
		if (GameCanvas.screenWidth > constants[144]) {
			// Push the world origin to the drawing origin
			TrigTables.resetPosition(g);
			g.translate(viewX + constants[32], scrollOffset + constants[1]);
			
			// Fill the area surrounding the actual view
			g.setColor(constants[2]);
			g.fillRect(constants[145], constants[145], marginX + constants[1], marginY);
			
			// Clip to the frame and draw its border
			g.setClip(constants[145], constants[145], marginX + constants[3], marginY + constants[3]);
			for (int i = constants[2]; i < constants[1]; i++) {
				g.setColor(lookupIndices[i]);
				g.drawRect(i - constants[1], i - constants[1], marginX + constants[1] - (i << constants[32]), marginY - (i << constants[32]));
			}
			
			g.setClip(constants[2], constants[2], marginX - constants[1], marginY - constants[33]);

			// Scroll when the background is larger than the view
			if (ScaledGraphics.imageWidth(background) > marginX ||
					ScaledGraphics.imageHeight(background) > marginY) {
				// A background that fits the view is drawn unscrolled, so the camera offset has no
				// effect on it.
				g.translate(-cameraX, -cameraY);
			}
			

			// Draw Background
			g.drawImage(background, constants[2], constants[2], constants[2]);
			
			// Sprite Layer
			for (int i = constants[2]; i < Selection.units.size(); i++) {
				Sprite2 s2 = (Sprite2) Selection.units.elementAt(i);
				// World positions are divided by constants[0] to get pixels on this map; clamping
				// pins off-view units to the nearest view edge.
				int x = (s2.posX / constants[0]), y = (s2.posY / constants[0]);
				if (x < cameraX) x = cameraX;
				if (y < cameraY) y = cameraY;
				if (x > cameraX + marginX) x = cameraX + marginX;
				if (y > cameraY + marginY) y = cameraY + marginY;
				// The marker shows only while the frame counter modulo constants[27] is below
				// constants[8], which makes it blink.
				if ((GameCanvas.frameCounter % constants[27]) < constants[8]) {
					g.setColor(constants[146]);
					g.fillRect(x - constants[1], y - constants[1], constants[5], constants[5]);
					g.setColor(s2.iconType == constants[32] ? constants[147] 
							: (s2.iconType == constants[1] ? constants[148] : constants[149]));
					g.fillRect(x - constants[32], y - constants[32], constants[33], constants[33]);
				}
			}

			// Draw ourselves
			int x = Unit.getInstance().posX / constants[0], y = Unit.getInstance().posY / constants[0];
			g.setColor(constants[146]);
			g.fillRect(x - constants[1], y - constants[1], constants[5], constants[5]);
			g.setColor(constants[150]);
			g.fillRect(x - constants[32], y - constants[32], constants[33], constants[33]);
			
			// Draw other nodes
			if (Game.showWaypoints) {
				for (int i = constants[2]; i < Game.waypointX[actionCode].size(); i++) {
					int x2 = ((Integer) Game.waypointX[actionCode].elementAt(i)).intValue() / constants[0], 
					y2 = ((Integer) Game.waypointY[actionCode].elementAt(i)).intValue() / constants[0];
					if (Game.selectedWaypoint == i) {
						g.setColor(constants[146]);
						g.fillRect(x2 - constants[1], y2 - constants[1], constants[5], constants[5]);
					}
					g.setColor(constants[146]);
					g.fillRect(x2 - constants[32], y2 - constants[32], constants[33], constants[33]);
				}
			}
			
			for (int i = constants[2]; i < World.nodes.size(); i++) {
				Node n2 = (Node) World.nodes.elementAt(i);
				// The player's unit is skipped here because it was already drawn above.
				if (n2.target != null && n2.target != Unit.getInstance()) {
					int x2 = n2.target.posX / constants[0], y2 = n2.target.posY / constants[0];
					if (x2 < cameraX) x2 = cameraX;
					if (y2 < cameraY) y2 = cameraY;
					if (x2 > cameraX + marginX) x2 = cameraX + marginX;
					if (y2 > cameraY + marginY) y2 = cameraY + marginY;
					if ((GameCanvas.frameCounter % constants[27]) < constants[8]) {
						g.setColor(constants[146]);
						g.fillRect(x2 - constants[1], y2 - constants[1], constants[5], constants[5]);
						g.setColor(constants[151]);
						g.fillRect(x2 - constants[32], y2 - constants[32], constants[33], constants[33]);
					}
				}
			}
			
			// The origin is reset so that the menu icon ignores the world and camera translation.
			TrigTables.resetPosition(g);
			if (GameCanvas.hasPointerEvents) {
				g.drawImage(World.menuIcon, viewX - constants[32], scrollOffset, constants[2]);
			}
		}
	}
	
	/**
	 * Rows are probed in steps of ycap * constants[114] from starty, and rows off the map are
	 * skipped. On a hit, x goes to result[constants[2]] and y to result[constants[32]].
	 */
	private static boolean findFreeTile(int startx, int starty, int ycap, int[] result) {
		for (int i = constants[2]; i < constants[5]; i++) {
			int y = starty + ycap * i * constants[114];
			if (y >= 0 && y < mapHeight) {
				for (int j = constants[2]; j < constants[5]; j++) {
					// Alternate to the right and to the left of the start column
					int x = j % constants[1] == 0 ? startx + j * constants[114] : startx - j * constants[114];
					// Columns within constants[114] of either map edge are never accepted.
					if (x > constants[114] && x < mapWidth - constants[114] && hasFlag(x, y, constants[1])) {
						result[constants[2]] = x;
						result[constants[32]] = y;
						return constants[32] != 0;
					}
				}
			}
		}
		return constants[2] != 0;
	}
	
	public static int findClearY(int x, int y) {
		// Only a point whose tile constants[62] above carries a constants[172] bit is moved.
		// Otherwise y is returned unchanged.
		if ((getTile(x, y - constants[62]) & constants[172]) != 0) {
			y = snapToTile(y);
			// The search goes upward first in 24-unit steps, for example y-constants[114], then 24
			// further. Only if that fails does it go downward.
			for (int i = constants[114]; i < constants[173]; i += 24) {
				int tile = getTile(x, y - i);
				if (y - i > 0 && (tile & constants[172]) == 0) {
					return (y - i) + constants[114];
				}
			}
			
			for (int i = constants[114]; i < constants[54]; i += 24) {
				int tile = getTile(x, y + i);
				if (y + i < mapHeight && (tile & constants[172]) == 0) {
					return y + i;
				}
			}
		}
		// When both searches fail, this is the snapped y, not the caller's y.
		return y;
	}
	
	public static void moveToNode(int regVar) {
		Rect2 portal = (Rect2) messageQueue.elementAt(regVar);
		int moveToX = portal.x, moveToY = portal.y;
		// The width and height fields are compared with map coordinates, so they serve as the far
		// edges of the portal.
		if (portal.y != 0 && portal.height < mapHeight - constants[114]) {
			if (portal.width <= mapWidth / constants[1]) {
				moveToX = portal.width + constants[0];
				moveToY = portal.height;
			} else if (portal.x >= mapWidth / constants[1]) {
				moveToX = portal.x - constants[0];
				moveToY = portal.height;
			}
		} else if (portal.height <= mapHeight / constants[1]) {
			moveToX = (portal.width + portal.x) / constants[1];
			moveToY = portal.height + constants[114];
		} else if (portal.y >= mapHeight / constants[1]) {
			moveToX = (portal.width + portal.x) / constants[1] + constants[114];
			moveToY = portal.height - constants[137];
		}
		if (actionCode == constants[88] || actionCode == constants[89] || actionCode == constants[53]) {
			Unit.moveTo2(moveToX, moveToY);
		} else Unit.moveTo(moveToX, moveToY);
		// A 10 ms pause separates the move from the signal sent to the server.
		Engine.sleepQuietly(10L);
		ServerSender.getInstance().sendSignalZ();
	}
	
	public static boolean isActionKey(int key) {
		if (key == constants[47] || key == constants[48] || key == constants[49] || key == constants[50]
	           || key == constants[115] || key == constants[117]
	           || key == constants[51] || key == constants[121] || key == constants[104] || key == constants[105]
	           || key == constants[79] || key == constants[80] || key == constants[88] || key == constants[89]
	           || key == constants[53] || key == constants[84] || key == constants[85] || key == constants[86]
	           || key == constants[65] || key == constants[156] || key == constants[157] || key == constants[158]) {
			return constants[32] != 0;
		}
		return constants[2] != 0;
	}

	public static void pause(long delay) {
		// The flag is set before waiting and is not cleared here.
		paused = constants[32] != 0;
		// wait() needs the monitor held, or it throws IllegalMonitorStateException. A notify, the
		// timeout or an ignored interrupt all end the pause.
		synchronized (lock) {
			try {
				lock.wait(delay);
			} catch (InterruptedException ex) {
			}
		}
	}

	public static void pauseBriefly() {
		paused = constants[32] != 0;
		synchronized (lock) {
			try {
				// 5 seconds maximum
				lock.wait(5000L);
			} catch (InterruptedException ex) {
			}
		}
	}

	private static byte[][] layerData;
	public static void loadLevel() {
		ByteArrayInputStream bais = new ByteArrayInputStream(layerData[actionCode]);
		try {
			DataInputStream dis = new DataInputStream(bais);
			// The header is two unsigned bytes, columns then rows. Every byte after them is one
			// tile.
			mapCols = (char) dis.readUnsignedByte();
			mapRows = (char) dis.readUnsignedByte();
			charBuffer = new char[dis.available()];
			for (int i = constants[2]; i < mapCols * mapRows; i++)
				charBuffer[i] = (char) dis.readUnsignedByte();
			// One flag word is kept per tile byte.
			tileFlags = new int[charBuffer.length];
		} catch (IOException e) {
		}
	}
	
	private static boolean[] markedCells;

	private static short[] previous;
	
	private static int cellIndex;
	
	public static void processEvents() {
		// The checks run only on every constants[154]th frame.
		if (GameCanvas.frameCounter % constants[154] == 0 && actionCode != 0 && actionCode > constants[3]
				&& (actionCode < constants[62] || actionCode > constants[64]) && (actionCode < constants[114] || actionCode > constants[133])
				&& actionCode != constants[44] && actionCode != constants[69] && actionCode != constants[70] && actionCode != constants[59]
				&& actionCode != constants[14] && actionCode != constants[15] && actionCode != constants[134] && actionCode != constants[17]
				&& (actionCode < constants[18] || actionCode > constants[21]) && actionCode != constants[135]) {
			if (actionCode >= constants[60] && actionCode <= constants[39] || actionCode >= constants[136] && actionCode <= constants[137]
					|| actionCode == constants[13] || actionCode >= constants[138] && actionCode <= constants[97]) {
				return;
			}
			if (actionCode == constants[155] || actionCode == constants[67]) {
				return;
			}
			if (actionCode == constants[10] || actionCode == constants[11] || actionCode == constants[141]) {
				return;
			}
			if (actionCode == constants[31]) {
				if (TrigTables.randomRange(constants[2], constants[8]) % constants[1] == 0) return;
				return;
			}
		}
	}
}
