package game21;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class TileMap {

	public static int width;

	private static int[] segmentColors;

	public static int mapWidth2;

	public static StatusBar statusBar;

	public static int itemCount;

	public static short currentNode;

	private static int[] constants;

	public static int viewHeight;

	private static Object lock;

	private static Image[] tileImages;

	private static int animTick;

	public static char[] glyphCodes;

	public static boolean paused;

	private static short[] frameDurations;

	public static int viewWidth;

	public static int level;

	private static int clipY;

	public static Image backImage;

	private static boolean[] visited;

	private static byte[][] chunks;

	private static int guard;

	public static int height;

	public static Vector nodes;

	public static int[] cellFlags;

	public static int mapHeight;

	/**
	 * Tiles are stored row-major, so the index is y * mapWidth2 + x; for example x 3, y 2 on a
	 * 10-wide map reads entry 23.
	 */
	private static int getMapTile(int x, int y) {
		if (guard != guard) {
			int copy = guard;
		}
		try {
			return glyphCodes[y * mapWidth2 + x];
		} catch (Exception e) {
			return constants[152];
		}
	}

	// Draws the minimap with markers for actors, the local player, waypoints and other units.
	public static final void paint(ScaledGraphics graphics) {
		if (guard != guard) {
			int copy = guard;
		}
		// The minimap is drawn only when the screen is wider than constants[144].
		if (GuiListener.screenWidth > constants[144]) {
			TrigTables.recenter(graphics);
			graphics.translate(level + constants[32], itemCount + constants[1]);
			graphics.setColor(constants[2]);
			graphics.fillRect(constants[145], constants[145], viewWidth + constants[1], viewHeight);
			graphics.setClip(constants[145], constants[145], viewWidth + constants[3], viewHeight + constants[3]);
			// Each pass draws one border rectangle inset further, giving a layered frame in
			// segmentColors.
			for (int border = constants[2]; border < constants[1]; border++) {
				graphics.setColor(segmentColors[border]);
				graphics.drawRect(border - constants[1], border - constants[1],
						viewWidth + constants[1] - (border << constants[32]),
						viewHeight - (border << constants[32]));
			}
			graphics.setClip(constants[2], constants[2], viewWidth - constants[1], viewHeight - constants[33]);
			// A background larger than the viewport is scrolled by animTick and clipY so the
			// visible window follows them.
			if (ScaledGraphics.getImageWidth(backImage) > viewWidth
					|| ScaledGraphics.getImageHeight(backImage) > viewHeight) {
				graphics.translate(-animTick, -clipY);
			}
			graphics.drawImage(backImage, constants[2], constants[2], constants[2]);
			for (int segX = constants[2]; segX < BotTask.actors.size(); segX++) {
				Actor ac;
				// World positions are divided by constants[0] to get minimap pixels.
				int drawX = (ac = (Actor) BotTask.actors.elementAt(segX)).objectX / constants[0];
				int drawY = ac.objectY / constants[0];
				// Off-screen positions are pinned to the viewport edge so the marker stays
				// visible.
				if (drawX < animTick) {
					drawX = animTick;
				}
				if (drawY < clipY) {
					drawY = clipY;
				}
				if (drawX > animTick + viewWidth) {
					drawX = animTick + viewWidth;
				}
				if (drawY > clipY + viewHeight) {
					drawY = clipY + viewHeight;
				}
				// Markers blink: drawn only during part of each constants[27]-frame cycle.
				if (GuiListener.frameCounter % constants[27] < constants[8]) {
					graphics.setColor(constants[146]);
					// A larger backing square is drawn first, then a smaller coloured square on
					// top.
					graphics.fillRect(drawX - constants[1], drawY - constants[1], constants[5], constants[5]);
					graphics.setColor(ac.projectileDir == constants[32] ? constants[147]
							: ac.projectileDir == constants[1] ? constants[148] : constants[149]);
					graphics.fillRect(drawX - constants[32], drawY - constants[32], constants[33], constants[33]);
				}
			}
			int drawX = Unit.getLocalPlayer().objectX / constants[0];
			int drawY = Unit.getLocalPlayer().objectY / constants[0];
			graphics.setColor(constants[146]);
			graphics.fillRect(drawX - constants[1], drawY - constants[1], constants[5], constants[5]);
			graphics.setColor(constants[150]);
			graphics.fillRect(drawX - constants[32], drawY - constants[32], constants[33], constants[33]);
			if (Alert2.roomMapMode) {
				for (int i8 = constants[2]; i8 < Alert2.wayPointX[currentNode].size(); i8++) {
					int i9 = ((Integer) Alert2.wayPointX[currentNode].elementAt(i8)).intValue() / constants[0];
					int i10 = ((Integer) Alert2.wayPointY[currentNode].elementAt(i8)).intValue() / constants[0];
					if (Alert2.selectedServerIdx == i8) {
						graphics.setColor(constants[146]);
						graphics.fillRect(i9 - constants[1], i10 - constants[1], constants[5], constants[5]);
					}
					graphics.setColor(constants[146]);
					graphics.fillRect(i9 - constants[32], i10 - constants[32], constants[33], constants[33]);
				}
			}
			for (int unitIdx = constants[2]; unitIdx < World.units.size(); unitIdx++) {
				Npc ub;
				if ((ub = (Npc) World.units.elementAt(unitIdx)).target != null
						&& ub.target != Unit.getLocalPlayer()) {
					int unitX = ub.target.objectX / constants[0];
					int unitY = ub.target.objectY / constants[0];
					if (unitX < animTick) {
						unitX = animTick;
					}
					if (unitY < clipY) {
						unitY = clipY;
					}
					if (unitX > animTick + viewWidth) {
						unitX = animTick + viewWidth;
					}
					if (unitY > clipY + viewHeight) {
						unitY = clipY + viewHeight;
					}
					if (GuiListener.frameCounter % constants[27] < constants[8]) {
						graphics.setColor(constants[146]);
						graphics.fillRect(unitX - constants[1], unitY - constants[1], constants[5], constants[5]);
						graphics.setColor(constants[151]);
						graphics.fillRect(unitX - constants[32], unitY - constants[32], constants[33], constants[33]);
					}
				}
			}
			// Restores screen coordinates so the frame image is placed independently of the
			// minimap translation.
			TrigTables.recenter(graphics);
			if (GuiListener.showMapFrame) {
				graphics.drawImage(World.mapFrameImage, level - constants[32], itemCount, constants[2]);
			}
		}
	}

	public static int snapToFree(int hintTile, int y) {
		if (guard != guard) {
			int copy = guard;
		}
		// Only adjusts y when the cell above the given point carries a blocking flag; otherwise y
		// comes back unchanged.
		if ((getCellFlags(hintTile, y - constants[62]) & constants[172]) != 0) {
			y = alignToTile(y);
			// Searches upward first in 24-unit steps, so a free spot above always wins over one
			// below.
			for (int step = constants[114]; step < constants[173]; step += 24) {
				int flags = getCellFlags(hintTile, y - step);
				if (y - step > 0 && (flags & constants[172]) == 0) {
					return y - step + constants[114];
				}
			}
			// Falls back to searching downward; if neither search finds a free cell, the
			// tile-aligned y is returned.
			for (int step = constants[114]; step < constants[54]; step += 24) {
				int flags = getCellFlags(hintTile, y + step);
				if (y + step < height && (flags & constants[172]) == 0) {
					return y + step;
				}
			}
		}
		return y;
	}

	public static boolean isSpecialNode(int node) {
		if (guard != guard) {
			int copy = guard;
		}
		if (node != constants[47] && node != constants[48] && node != constants[49] && node != constants[50]
				&& node != constants[115] && node != constants[117] && node != constants[51] && node != constants[121]
				&& node != constants[104] && node != constants[105] && node != constants[79] && node != constants[80]
				&& node != constants[88] && node != constants[89] && node != constants[53] && node != constants[84]
				&& node != constants[85] && node != constants[86] && node != constants[65] && node != constants[156]
				&& node != constants[157] && node != constants[158]) {
			return constants[2] != 0;
		}
		return constants[32] != 0;
	}

	public static void pause() {
		if (guard != guard) {
			int copy = guard;
		}
		// Sets the flag before blocking so the other side can see the pause; it is not cleared
		// here.
		paused = constants[32] != 0;
		synchronized (lock) {
			try {
				// Waits up to five seconds or until notified; an interrupt simply ends the wait.
				lock.wait(5000L);
			} catch (InterruptedException e) {}
		}
	}

	public static void setViewport(int level, int itemCount, int viewWidth, int viewHeight) {
		if (guard != guard) {
			int copy = guard;
		}
		TileMap.viewWidth = viewWidth;
		TileMap.viewHeight = viewHeight;
		TileMap.level = level;
		TileMap.itemCount = itemCount;
	}

	public static void warpToNode(int index) {
		if (guard != guard) {
			int copy = guard;
		}
		Rect node;
		// Defaults to the lower-right corner of the node rectangle; the branches below choose a
		// side or a top or bottom entry instead.
		int x = (node = (Rect) nodes.elementAt(index)).x2;
		int y = node.y2;
		if (node.y2 != 0 && node.y1 < height - constants[114]) {
			// A node in the left half of the map is entered just inside its left edge, one in the
			// right half just inside its right edge.
			if (node.x1 <= width / constants[1]) {
				x = node.x1 + constants[0];
				y = node.y1;
			} else if (node.x2 >= width / constants[1]) {
				x = node.x2 - constants[0];
				y = node.y1;
			}
		} else if (node.y1 <= height / constants[1]) {
			x = (node.x1 + node.x2) / constants[1];
			y = node.y1 + constants[114];
		} else if (node.y2 >= height / constants[1]) {
			x = (node.x1 + node.x2) / constants[1] + constants[114];
			y = node.y1 - constants[137];
		}
		// These three node ids use warpToSpecial; every other node uses warpTo.
		if (currentNode != constants[88] && currentNode != constants[89] && currentNode != constants[53]) {
			Unit.warpTo(x, y);
		} else {
			Unit.warpToSpecial(x, y);
		}
		// A short pause before the canvas is refreshed so the warp can take effect first.
		Sleeper.sleep(10L);
		GameCanvas.getInstance().refresh();
	}

	private static boolean findFreeSpot(int x, int y, int dir, int[] out) {
		if (guard != guard) {
			int copy = guard;
		}
		// Scans rows outward from y in the given direction and skips rows that fall outside the
		// map height.
		for (int row = constants[2]; row < constants[5]; row++) {
			int spotY;
			if ((spotY = y + dir * row * constants[114]) >= 0 && spotY < height) {
				for (int col = constants[2]; col < constants[5]; col++) {
					int spotX;
					// alternate right and left of x
					if ((spotX = col % constants[1] == 0 ? x + col * constants[114] : x - col * constants[114])
							> constants[114] && spotX < width - constants[114] && isFree(spotX, spotY, constants[1])) {
						out[constants[2]] = spotX;
						out[constants[32]] = spotY;
						return constants[32] != 0;
					}
				}
			}
		}
		return constants[2] != 0;
	}

	public static void pause(long timeout) {
		if (guard != guard) {
			int copy = guard;
		}
		paused = constants[32] != 0;
		synchronized (lock) {
			try {
				lock.wait(timeout);
			} catch (InterruptedException e) {}
		}
	}

	public static void loadMap() {
		if (guard != guard) {
			int copy = guard;
		}
		// The chunk holds a width byte, a height byte, then one unsigned byte per tile in
		// row-major order.
		ByteArrayInputStream stream = new ByteArrayInputStream(TileMap.chunks[currentNode]);
		try {
			DataInputStream data;
			mapWidth2 = (char) (data = new DataInputStream(stream)).readUnsignedByte();
			mapHeight = (char) data.readUnsignedByte();
			// Sized from all bytes left after the header, so it is never smaller than mapWidth2 *
			// mapHeight unless the chunk is short; a short chunk ends in an IOException and
			// returns before cellFlags is replaced.
			glyphCodes = new char[data.available()];
			for (int tile = constants[2]; tile < mapWidth2 * mapHeight; tile++) {
				glyphCodes[tile] = (char) data.readUnsignedByte();
			}
			// Flags start at zero for every tile each time a map is loaded.
			cellFlags = new int[glyphCodes.length];
			return;
		} catch (IOException e) {
			return;
		}
	}

	public static void handleTileEvent() {
		if (guard != guard) {
			int copy = guard;
		}
		if (GuiListener.frameCounter % constants[154] == 0 && currentNode != 0 && currentNode > constants[3]
				&& (currentNode < constants[62] || currentNode > constants[64])
				&& (currentNode < constants[114] || currentNode > constants[133])
				&& currentNode != constants[44] && currentNode != constants[69] && currentNode != constants[70]
				&& currentNode != constants[59] && currentNode != constants[14] && currentNode != constants[15]
				&& currentNode != constants[134] && currentNode != constants[17]
				&& (currentNode < constants[18] || currentNode > constants[21]) && currentNode != constants[135]) {
			if (currentNode >= constants[60] && currentNode <= constants[39]
					|| currentNode >= constants[136] && currentNode <= constants[137]
					|| currentNode == constants[13]
					|| currentNode >= constants[138] && currentNode <= constants[97]) {
				return;
			}
			if (currentNode == constants[155] || currentNode == constants[67]) {
				return;
			}
			if (currentNode == constants[10] || currentNode == constants[11] || currentNode == constants[141]) {
				return;
			}
			if (currentNode == constants[31]) {
				if (TrigTables.randomRange(constants[2], constants[8]) % constants[1] == 0) {
					return;
				}
				return;
			}
		}
	}
}
