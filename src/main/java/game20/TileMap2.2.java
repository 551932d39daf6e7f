package game20;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

// Tile map of the current level: tile data, minimap drawing and level exits.
public final class TileMap2 {

	// map bounds, in pixels
	public static int pixelWidth;
	private static int[] borderColors;
	public static int mapWidth2;
	public static SynchronizedMap mapData;
	public static int viewY;
	// index of the loaded level
	public static short scrollY1;
	private static int[] constants;
	public static int viewHeight;
	// monitor used by pause()
	private static Object monitor;
	private static Image[] images;
	private static int scrollX;
	// cell (x, y) = tiles[y * mapWidth2 + x]
	public static char[] tiles;
	public static boolean paused;
	private static short[] tileValues;
	public static int viewWidth;
	public static int viewX;
	private static int scrollY;
	public static Image mapImage;
	private static boolean[] visited;
	private static byte[][] chunks;
	private static int guard;
	public static int pixelHeight;
	public static Vector exits;
	public static int[] tileFlags;
	public static int mapHeight2;

	private static int getTile(int x, int y) {
		if (guard != TileMap2.guard) {
			int unsafeCounter = TileMap2.guard;
		}
		try {
			// Only an index outside the whole array falls back to the default below. An x past a
			// row's edge reads a cell of the neighbouring row.
			return tiles[y * mapWidth2 + x];
		} catch (Exception outOfBounds) {
			return constants[152];
		}
	}

	public static final void drawMinimap(Gfx g) {
		if (guard != TileMap2.guard) {
			int unsafeCounter = TileMap2.guard;
		}
		if (AppController.mapMode > constants[144]) {
			Utils.resetGraphics(g);
			g.translate(viewX + constants[32], viewY + constants[1]);
			g.setColor(constants[2]);
			g.fillRect(constants[145], constants[145], viewWidth + constants[1], viewHeight);
			g.drawRect(constants[145], constants[145], viewWidth + constants[3], viewHeight + constants[3]);
			for (int n = constants[2]; n < constants[1]; n++) {
				g.setColor(borderColors[n]);
				g.drawOutline(n - constants[1], n - constants[1], viewWidth + constants[1] - (n << constants[32]),
						viewHeight - (n << constants[32]));
			}
			g.drawRect(constants[2], constants[2], viewWidth - constants[1], viewHeight - constants[33]);
			// scroll the map image when it does not fit into the view
			if (Gfx.getWidth(mapImage) > viewWidth || Gfx.getHeight(mapImage) > viewHeight) {
				g.translate(-scrollX, -scrollY);
			}
			g.drawImage(mapImage, constants[2], constants[2], constants[2]);

			// items, clamped to the visible area and blinking
			for (int n = constants[2]; n < World.items.size(); n++) {
				MapItem item = (MapItem) World.items.elementAt(n);
				// Positions are scaled down into map-image pixels.
				int x = item.itemX / constants[0];
				int y = item.itemY / constants[0];
				// Items off the visible part are pinned to its edge so they stay visible.
				if (x < scrollX) {
					x = scrollX;
				}
				if (y < scrollY) {
					y = scrollY;
				}
				if (x > scrollX + viewWidth) {
					x = scrollX + viewWidth;
				}
				if (y > scrollY + viewHeight) {
					y = scrollY + viewHeight;
				}
				// Markers are drawn for only part of each frame cycle, which makes them blink.
				if (AppController.frameCounter % constants[27] < constants[8]) {
					g.setColor(constants[146]);
					g.fillRect(x - constants[1], y - constants[1], constants[5], constants[5]);
					g.setColor(item.kind == constants[32] ? constants[147]
							: item.kind == constants[1] ? constants[148] : constants[149]);
					g.fillRect(x - constants[32], y - constants[32], constants[33], constants[33]);
				}
			}

			// local player
			int playerX = Players.getLocalPlayer().posX / constants[0];
			int playerY = Players.getLocalPlayer().posY / constants[0];
			g.setColor(constants[146]);
			g.fillRect(playerX - constants[1], playerY - constants[1], constants[5], constants[5]);
			g.setColor(constants[150]);
			g.fillRect(playerX - constants[32], playerY - constants[32], constants[33], constants[33]);

			// waypoints of the current level, the current one highlighted
			if (Waypoints.enabled) {
				// Waypoints are stored per level, and the X and Y lists are read as parallel lists
				// of equal length.
				for (int n = constants[2]; n < Waypoints.pointsX[scrollY1].size(); n++) {
					int x = ((Integer) Waypoints.pointsX[scrollY1].elementAt(n)).intValue() / constants[0];
					int y = ((Integer) Waypoints.pointsY[scrollY1].elementAt(n)).intValue() / constants[0];
					if (Waypoints.current == n) {
						g.setColor(constants[146]);
						g.fillRect(x - constants[1], y - constants[1], constants[5], constants[5]);
					}
					g.setColor(constants[146]);
					g.fillRect(x - constants[32], y - constants[32], constants[33], constants[33]);
				}
			}

			// other players
			for (int n = constants[2]; n < Session.clients.size(); n++) {
				Client client = (Client) Session.clients.elementAt(n);
				// The local player is skipped because it was already drawn above, and clients
				// without an entity have nothing to show.
				if (client.entity != null && client.entity != Players.getLocalPlayer()) {
					int x = client.entity.posX / constants[0];
					int y = client.entity.posY / constants[0];
					if (x < scrollX) {
						x = scrollX;
					}
					if (y < scrollY) {
						y = scrollY;
					}
					if (x > scrollX + viewWidth) {
						x = scrollX + viewWidth;
					}
					if (y > scrollY + viewHeight) {
						y = scrollY + viewHeight;
					}
					if (AppController.frameCounter % constants[27] < constants[8]) {
						g.setColor(constants[146]);
						g.fillRect(x - constants[1], y - constants[1], constants[5], constants[5]);
						g.setColor(constants[151]);
						g.fillRect(x - constants[32], y - constants[32], constants[33], constants[33]);
					}
				}
			}
			Utils.resetGraphics(g);
			if (AppController.showMapIcon) {
				g.drawImage(Session.minimapIcon, viewX - constants[32], viewY, constants[2]);
			}
		}
	}

	// moves y to the nearest free tile above or below when the spot is blocked
	public static int findFreeY(int x, int y) {
		if (guard != TileMap2.guard) {
			int unsafeCounter = TileMap2.guard;
		}
		// Only acts when the tile above the point carries the blocking flag bits. If no free tile
		// is found, the snapped y is returned rather than the original.
		if ((tileFlagsAt(x, y - constants[62]) & constants[172]) != 0) {
			y = snapToTile(y);
			for (int offset = constants[114]; offset < constants[173]; offset += 24) {
				int flags = tileFlagsAt(x, y - offset);
				if (y - offset > 0 && (flags & constants[172]) == 0) {
					// The upward search returns one step lower than the free tile it found. The
					// downward search returns the free tile itself.
					return y - offset + constants[114];
				}
			}
			for (int offset = constants[114]; offset < constants[54]; offset += 24) {
				int flags = tileFlagsAt(x, y + offset);
				if (y + offset < pixelHeight && (flags & constants[172]) == 0) {
					return y + offset;
				}
			}
		}
		return y;
	}

	public static boolean isActionKey(int flag) {
		if (guard != TileMap2.guard) {
			int unsafeCounter = TileMap2.guard;
		}
		if (flag != constants[47] && flag != constants[48] && flag != constants[49] && flag != constants[50]
				&& flag != constants[115] && flag != constants[117] && flag != constants[51] && flag != constants[121]
				&& flag != constants[104] && flag != constants[105] && flag != constants[79] && flag != constants[80]
				&& flag != constants[88] && flag != constants[89] && flag != constants[53] && flag != constants[84]
				&& flag != constants[85] && flag != constants[86] && flag != constants[65] && flag != constants[156]
				&& flag != constants[157] && flag != constants[158]) {
			return constants[2] != 0;
		}
		return constants[32] != 0;
	}

	public static void pause() {
		if (guard != TileMap2.guard) {
			int unsafeCounter = TileMap2.guard;
		}
		paused = constants[32] != 0;
		synchronized (monitor) {
			try {
				// Waits until notified or for at most 5 seconds. An interrupt just ends the wait,
				// and paused is not cleared here.
				monitor.wait(5000L);
			} catch (InterruptedException interrupted) {}
		}
	}

	public static void setViewport(int viewX, int viewY, int viewWidth, int viewHeight) {
		if (guard != TileMap2.guard) {
			int unsafeCounter = TileMap2.guard;
		}
		TileMap2.viewWidth = viewWidth;
		TileMap2.viewHeight = viewHeight;
		TileMap2.viewX = viewX;
		TileMap2.viewY = viewY;
	}

	// moves the local player just past the given exit
	public static void enterExit(int index) {
		if (guard != TileMap2.guard) {
			int unsafeCounter = TileMap2.guard;
		}
		Exit exit = (Exit) exits.elementAt(index);
		int targetX = exit.right;
		int targetY = exit.bottom;
		// Exits with a height that are not at the bottom edge are treated as side exits. The
		// player lands just inside on the side nearer the map's horizontal middle.
		if (exit.bottom != 0 && exit.top < pixelHeight - constants[114]) {
			if (exit.left <= pixelWidth / constants[1]) {
				targetX = exit.left + constants[0];
				targetY = exit.top;
			} else if (exit.right >= pixelWidth / constants[1]) {
				targetX = exit.right - constants[0];
				targetY = exit.top;
			}
		} else if (exit.top <= pixelHeight / constants[1]) {
			targetX = (exit.left + exit.right) / constants[1];
			targetY = exit.top + constants[114];
		} else if (exit.bottom >= pixelHeight / constants[1]) {
			targetX = (exit.left + exit.right) / constants[1] + constants[114];
			targetY = exit.top - constants[137];
		}
		// The listed levels place the player directly instead of moving them.
		if (scrollY1 != constants[88] && scrollY1 != constants[89] && scrollY1 != constants[53]) {
			Players.moveTo(targetX, targetY);
		} else {
			Players.teleportTo(targetX, targetY);
		}
		// The short sleep comes before the position update is sent.
		Threads.sleep(10L);
		PacketSender.getInstance().update();
	}

	// searches around (x, y) in rows towards direction; stores the first walkable spot in out
	private static boolean findFreeSpot(int x, int y, int direction, int[] out) {
		if (guard != TileMap2.guard) {
			int unsafeCounter = TileMap2.guard;
		}
		for (int row = constants[2]; row < constants[5]; row++) {
			int spotY = y + direction * row * constants[114];
			if (spotY >= 0 && spotY < pixelHeight) {
				for (int column = constants[2]; column < constants[5]; column++) {
					// Even columns step right and odd columns step left, each by column × step.
					// The search therefore fans out to both sides of x.
					int spotX = column % constants[1] == 0 ? x + column * constants[114] : x - column * constants[114];
					// A spot must lie more than one step inside both side edges. If nothing is
					// found, out is left unchanged.
					if (spotX > constants[114] && spotX < pixelWidth - constants[114]
							&& isWalkable(spotX, spotY, constants[1])) {
						out[constants[2]] = spotX;
						out[constants[32]] = spotY;
						return constants[32] != 0;
					}
				}
			}
		}
		return constants[2] != 0;
	}

	public static void pause(long millis) {
		if (guard != TileMap2.guard) {
			int unsafeCounter = TileMap2.guard;
		}
		paused = constants[32] != 0;
		synchronized (monitor) {
			try {
				monitor.wait(millis);
			} catch (InterruptedException interrupted) {}
		}
	}

	public static void loadLevel() {
		if (guard != TileMap2.guard) {
			int unsafeCounter = TileMap2.guard;
		}

		// Chunk layout for a level is one byte of width, one byte of height, then width × height
		// tile bytes, row by row. A read error stops loading silently, and fields assigned before
		// it keep their new values.
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(TileMap2.chunks[scrollY1]));
		try {
			mapWidth2 = (char) in.readUnsignedByte();
			mapHeight2 = (char) in.readUnsignedByte();
			// The array is sized by all remaining bytes, not by width × height. For example, width
			// 4 and height 3 with 14 bytes left gives 14 entries, and the last two stay zero.
			tiles = new char[in.available()];
			for (int chunkIdx = constants[2]; chunkIdx < mapWidth2 * mapHeight2; chunkIdx++) {
				tiles[chunkIdx] = (char) in.readUnsignedByte();
			}
			// Flags are kept one per tile cell, so this array has the same length as tiles.
			tileFlags = new int[tiles.length];
		} catch (IOException readErr) {
			// malformed level data is ignored
		}
	}

	public static void triggerLevelEvent() {
		if (guard != TileMap2.guard) {
			int unsafeCounter = TileMap2.guard;
		}
		if (AppController.frameCounter % constants[154] == 0 && scrollY1 != 0 && scrollY1 > constants[3]
				&& (scrollY1 < constants[62] || scrollY1 > constants[64])
				&& (scrollY1 < constants[114] || scrollY1 > constants[133])
				&& scrollY1 != constants[44] && scrollY1 != constants[69] && scrollY1 != constants[70]
				&& scrollY1 != constants[59] && scrollY1 != constants[14] && scrollY1 != constants[15]
				&& scrollY1 != constants[134] && scrollY1 != constants[17]
				&& (scrollY1 < constants[18] || scrollY1 > constants[21]) && scrollY1 != constants[135]) {
			if (scrollY1 >= constants[60] && scrollY1 <= constants[39]
					|| scrollY1 >= constants[136] && scrollY1 <= constants[137]
					|| scrollY1 == constants[13] || scrollY1 >= constants[138] && scrollY1 <= constants[97]) {
				return;
			}
			if (scrollY1 == constants[155] || scrollY1 == constants[67]) {
				return;
			}
			if (scrollY1 == constants[10] || scrollY1 == constants[11] || scrollY1 == constants[141]) {
				return;
			}
			if (scrollY1 == constants[31]) {
				if (Utils.getRandomInRange(constants[2], constants[8]) % constants[1] == 0) {
					return;
				}
				return;
			}
		}
	}
}
