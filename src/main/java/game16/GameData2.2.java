package game16;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class GameData2 {
	public static Image background;
	public static int stepCount;
	public static int cooldown;
	public static int screenWidth2;
	public static int screenHeight;
	public static int mapWidth;
	public static int mapHeight;
	public static int mapWidth2;
	public static int mapHeight2;
	public static Vector list;
	public static int[] cellFlags;
	public static char[] cells;
	public static boolean notifyPending;
	public static short currentCell;
	public static SyncMap bufferA;
	private static boolean[] visited;
	private static byte[][] levelData;
	private static short[] cellData;
	private static int[] ringRadii;
	private static Image[] tileImages;
	private static int[] constants;
	private static int frameIndex;
	private static int phase;
	private static int guardFlag;
	private static Object lock;

	private static int tileAt(final int x, final int y) {
		// An int never differs from itself, so this block never runs.
		if (GameData2.guardFlag != GameData2.guardFlag) {
			final int n = GameData2.guardFlag;
		}
		try {
			// Index is y * mapWidth + x, so an x past the row end reads the next row's cell; only
			// an index outside the whole array falls back to constants[152].
			return GameData2.cells[y * GameData2.mapWidth + x];
		} catch (Exception e) {
			// out of the map
			return GameData2.constants[152];
		}
	}

	// Draws the minimap: frame, background image, entries, the player, marked points and other actors.
	public static final void paintMap(final ScaledGraphics scaledGraphics) {
		if (GameData2.guardFlag != GameData2.guardFlag) {
			final int n = GameData2.guardFlag;
		}
		if (GameScreen.screenWidth > GameData2.constants[144]) {
			TrigTable.recenter(scaledGraphics);
			scaledGraphics.translate(GameData2.cooldown + GameData2.constants[32], GameData2.stepCount + GameData2.constants[1]);
			scaledGraphics.setColor(GameData2.constants[2]);
			scaledGraphics.fillRect(GameData2.constants[145], GameData2.constants[145], GameData2.screenWidth2 + GameData2.constants[1], GameData2.screenHeight);
			scaledGraphics.setClip(GameData2.constants[145], GameData2.constants[145], GameData2.screenWidth2 + GameData2.constants[3], GameData2.screenHeight + GameData2.constants[3]);
			for (int i = GameData2.constants[2]; i < GameData2.constants[1]; ++i) {
				scaledGraphics.setColor(GameData2.ringRadii[i]);
				scaledGraphics.drawRect(i - GameData2.constants[1], i - GameData2.constants[1], GameData2.screenWidth2 + GameData2.constants[1] - (i << GameData2.constants[32]), GameData2.screenHeight - (i << GameData2.constants[32]));
			}
			scaledGraphics.setClip(GameData2.constants[2], GameData2.constants[2], GameData2.screenWidth2 - GameData2.constants[1], GameData2.screenHeight - GameData2.constants[33]);
			// The background scrolls by (frameIndex, phase) only when it is larger than the
			// viewport; a smaller one stays fixed.
			if (ScaledGraphics.getImageWidth(GameData2.background) > GameData2.screenWidth2 || ScaledGraphics.getImageHeight(GameData2.background) > GameData2.screenHeight) {
				scaledGraphics.translate(-GameData2.frameIndex, -GameData2.phase);
			}
			scaledGraphics.drawImage(GameData2.background, GameData2.constants[2], GameData2.constants[2], GameData2.constants[2]);
			for (int j = GameData2.constants[2]; j < BaseTask.entries.size(); ++j) {
				final Actor bullet = (Actor) BaseTask.entries.elementAt(j);
				// Dividing by constants[0] turns world coordinates into minimap pixels.
				final int n2 = bullet.posX / GameData2.constants[0];
				final int n3 = bullet.posY / GameData2.constants[0];
				int n4;
				// Clamps the marker into the visible window so off-view entries stick to its
				// border. With frameIndex 40 and screenWidth2 100, x 10 is drawn at 40 and x 170
				// at 140.
				if (n2 < GameData2.frameIndex) {
					n4 = GameData2.frameIndex;
				}
				else {
					n4 = n2;
				}
				int n5;
				if (n3 < GameData2.phase) {
					n5 = GameData2.phase;
				}
				else {
					n5 = n3;
				}
				if (n4 > GameData2.frameIndex + GameData2.screenWidth2) {
					n4 = GameData2.frameIndex + GameData2.screenWidth2;
				}
				if (n5 > GameData2.phase + GameData2.screenHeight) {
					n5 = GameData2.phase + GameData2.screenHeight;
				}
				// blinking marker
				if (GameScreen.frameCounter % GameData2.constants[27] < GameData2.constants[8]) {
					scaledGraphics.setColor(GameData2.constants[146]);
					scaledGraphics.fillRect(n4 - GameData2.constants[1], n5 - GameData2.constants[1], GameData2.constants[5], GameData2.constants[5]);
					scaledGraphics.setColor((bullet.alternateWeapon == GameData2.constants[32]) ? GameData2.constants[147] : ((bullet.alternateWeapon == GameData2.constants[1]) ? GameData2.constants[148] : GameData2.constants[149]));
					scaledGraphics.fillRect(n4 - GameData2.constants[32], n5 - GameData2.constants[32], GameData2.constants[33], GameData2.constants[33]);
				}
			}
			// Player marker is neither clamped nor blinking.
			final int n6 = Player.getInstance().posX / GameData2.constants[0];
			final int n7 = Player.getInstance().posY / GameData2.constants[0];
			scaledGraphics.setColor(GameData2.constants[146]);
			scaledGraphics.fillRect(n6 - GameData2.constants[1], n7 - GameData2.constants[1], GameData2.constants[5], GameData2.constants[5]);
			scaledGraphics.setColor(GameData2.constants[150]);
			scaledGraphics.fillRect(n6 - GameData2.constants[32], n7 - GameData2.constants[32], GameData2.constants[33], GameData2.constants[33]);
			if (Analytics.enabled) {
				// Points are read from the lists of the current cell, so xs and ys must hold
				// matching sizes at that index.
				for (int k = GameData2.constants[2]; k < Analytics.xs[GameData2.currentCell].size(); ++k) {
					final int n8 = ((Integer) Analytics.xs[GameData2.currentCell].elementAt(k)).intValue() / GameData2.constants[0];
					final int n9 = ((Integer) Analytics.ys[GameData2.currentCell].elementAt(k)).intValue() / GameData2.constants[0];
					if (Analytics.selectedIndex == k) {
						scaledGraphics.setColor(GameData2.constants[146]);
						scaledGraphics.fillRect(n8 - GameData2.constants[1], n9 - GameData2.constants[1], GameData2.constants[5], GameData2.constants[5]);
					}
					scaledGraphics.setColor(GameData2.constants[146]);
					scaledGraphics.fillRect(n8 - GameData2.constants[32], n9 - GameData2.constants[32], GameData2.constants[33], GameData2.constants[33]);
				}
			}
			for (int l = GameData2.constants[2]; l < World.actors.size(); ++l) {
				final Actor2 it = (Actor2) World.actors.elementAt(l);
				// Actors without a zone, and those whose zone is the player, get no marker.
				if (it.zone != null && it.zone != Player.getInstance()) {
					final int n10 = it.zone.posX / GameData2.constants[0];
					final int n11 = it.zone.posY / GameData2.constants[0];
					int n12;
					if (n10 < GameData2.frameIndex) {
						n12 = GameData2.frameIndex;
					}
					else {
						n12 = n10;
					}
					int n13;
					if (n11 < GameData2.phase) {
						n13 = GameData2.phase;
					}
					else {
						n13 = n11;
					}
					if (n12 > GameData2.frameIndex + GameData2.screenWidth2) {
						n12 = GameData2.frameIndex + GameData2.screenWidth2;
					}
					if (n13 > GameData2.phase + GameData2.screenHeight) {
						n13 = GameData2.phase + GameData2.screenHeight;
					}
					if (GameScreen.frameCounter % GameData2.constants[27] < GameData2.constants[8]) {
						scaledGraphics.setColor(GameData2.constants[146]);
						scaledGraphics.fillRect(n12 - GameData2.constants[1], n13 - GameData2.constants[1], GameData2.constants[5], GameData2.constants[5]);
						scaledGraphics.setColor(GameData2.constants[151]);
						scaledGraphics.fillRect(n12 - GameData2.constants[32], n13 - GameData2.constants[32], GameData2.constants[33], GameData2.constants[33]);
					}
				}
			}
			// Resets the translation so the overlay is placed in screen coordinates, not scrolled
			// map ones.
			TrigTable.recenter(scaledGraphics);
			if (GameScreen.overlayVisible) {
				scaledGraphics.drawImage(World.overlay, GameData2.cooldown - GameData2.constants[32], GameData2.stepCount, GameData2.constants[2]);
			}
		}
	}

	// Searches upward, then downward, for a row whose tile is free of the blocking flag.
	public static int findClearY(final int n, int alignToGrid) {
		if (GameData2.guardFlag != GameData2.guardFlag) {
			final int n2 = GameData2.guardFlag;
		}
		// Only a blocked tile at this offset row triggers the search; otherwise the original,
		// unsnapped value is returned.
		final int n3 = tileAt2(n, alignToGrid - GameData2.constants[62]);
		if ((n3 & GameData2.constants[172]) != 0x0) {
			alignToGrid = alignToGrid(alignToGrid);
			// Scans upward first in 24-unit steps and skips rows at or above the top edge; the
			// match is shifted back by constants[114].
			for (int i = GameData2.constants[114]; i < GameData2.constants[173]; i += 24) {
				final int j = tileAt2(n, alignToGrid - i);
				if (alignToGrid - i > 0 && (j & GameData2.constants[172]) == 0x0) {
					return alignToGrid - i + GameData2.constants[114];
				}
			}
			// Downward scan runs only if the upward one found nothing, and ignores rows at or past
			// mapHeight2. With no match the snapped value is returned.
			for (int k = GameData2.constants[114]; k < GameData2.constants[54]; k += 24) {
				final int l = tileAt2(n, alignToGrid + k);
				if (alignToGrid + k < GameData2.mapHeight2 && (l & GameData2.constants[172]) == 0x0) {
					return alignToGrid + k;
				}
			}
		}
		return alignToGrid;
	}

	public static boolean isMovementKey(final int n) {
		if (GameData2.guardFlag != GameData2.guardFlag) {
			final int n2 = GameData2.guardFlag;
		}
		// True when n equals any of the listed key codes.
		if (n != GameData2.constants[47] && n != GameData2.constants[48] && n != GameData2.constants[49] && n != GameData2.constants[50] && n != GameData2.constants[115] && n != GameData2.constants[117] && n != GameData2.constants[51] && n != GameData2.constants[121] && n != GameData2.constants[104] && n != GameData2.constants[105] && n != GameData2.constants[79] && n != GameData2.constants[80] && n != GameData2.constants[88] && n != GameData2.constants[89] && n != GameData2.constants[53] && n != GameData2.constants[84] && n != GameData2.constants[85] && n != GameData2.constants[86]) {
			if (n != GameData2.constants[65]) {
				if (n != GameData2.constants[156] && n != GameData2.constants[157]) {
					if (n != GameData2.constants[158]) {
						return GameData2.constants[2] != 0;
					}
				}
			}
		}
		return GameData2.constants[32] != 0;
	}

	public static void pauseBriefly() {
		if (GameData2.guardFlag != GameData2.guardFlag) {
			final int n = GameData2.guardFlag;
		}
		// Same as pauseFor, but the wait is capped at 5000 ms.
		GameData2.notifyPending = (GameData2.constants[32] != 0);
		synchronized (GameData2.lock) {
			try {
				GameData2.lock.wait(5000L);
			}
			catch (InterruptedException ex) {}
		}
	}

	/**
	 * cooldown and stepCount are the minimap's screen origin; paintMap translates to them.
	 */
	public static void setViewport(final int cooldown, final int stepCount, final int screenWidth2, final int screenHeight) {
		if (GameData2.guardFlag != GameData2.guardFlag) {
			final int n = GameData2.guardFlag;
		}
		GameData2.screenWidth2 = screenWidth2;
		GameData2.screenHeight = screenHeight;
		GameData2.cooldown = cooldown;
		GameData2.stepCount = stepCount;
	}

	public static void moveCursorToSegment(final int n) {
		if (GameData2.guardFlag != GameData2.guardFlag) {
			final int n2 = GameData2.guardFlag;
		}
		// Vector.elementAt throws if n is outside the list.
		final Region region = (Region) GameData2.list.elementAt(n);
		int n3 = region.x;
		int n4 = region.y;
		// Regions touching the top or spanning almost the full height get a target below or above
		// them; others get one beside them on the left or right. If no branch matches, the
		// region's corner is used.
		if (region.y == 0 || region.height >= GameData2.mapHeight2 - GameData2.constants[114]) {
			if (region.height <= GameData2.mapHeight2 / GameData2.constants[1]) {
				n3 = (region.width + region.x) / GameData2.constants[1];
				n4 = region.height + GameData2.constants[114];
			}
			else if (region.y >= GameData2.mapHeight2 / GameData2.constants[1]) {
				n3 = (region.width + region.x) / GameData2.constants[1] + GameData2.constants[114];
				n4 = region.height - GameData2.constants[137];
			}
		}
		else if (region.width <= GameData2.mapWidth2 / GameData2.constants[1]) {
			n3 = region.width + GameData2.constants[0];
			n4 = region.height;
		}
		else if (region.x >= GameData2.mapWidth2 / GameData2.constants[1]) {
			n3 = region.x - GameData2.constants[0];
			n4 = region.height;
		}
		// These three cells move the player through moveTo2; all others use moveTo.
		if (GameData2.currentCell == GameData2.constants[88] || GameData2.currentCell == GameData2.constants[89] || GameData2.currentCell == GameData2.constants[53]) {
			Player.moveTo2(n3, n4);
		}
		else {
			Player.moveTo(n3, n4);
		}
		// Waits 10 ms between the move and sending the bare packet.
		SessionManager.sleepFor(10L);
		PacketSender.getInstance().sendBare();
	}

	// Looks for a flagged tile near (n, n2), stepping rows in direction n3; stores it in array[0..1].
	private static boolean findFreeTile(final int n, final int n2, final int n3, final int[] array) {
		if (GameData2.guardFlag != GameData2.guardFlag) {
			final int n4 = GameData2.guardFlag;
		}
		// Outer loop walks rows from n2 in direction n3; the inner loop tests columns on
		// alternating sides of n, moving further out each step.
		for (int i = GameData2.constants[2]; i < GameData2.constants[5]; ++i) {
			final int n5;
			if ((n5 = n2 + n3 * i * GameData2.constants[114]) >= 0 && n5 < GameData2.mapHeight2) {
				for (int j = GameData2.constants[2]; j < GameData2.constants[5]; ++j) {
					final int n6;
					// Only tiles strictly inside the horizontal margin count. array needs at least
					// two slots and is left untouched when nothing is found.
					if ((n6 = ((j % GameData2.constants[1] == 0) ? (n + j * GameData2.constants[114]) : (n - j * GameData2.constants[114]))) > GameData2.constants[114] && n6 < GameData2.mapWidth2 - GameData2.constants[114] && hasFlag(n6, n5, GameData2.constants[1])) {
						array[GameData2.constants[2]] = n6;
						array[GameData2.constants[32]] = n5;
						return GameData2.constants[32] != 0;
					}
				}
			}
		}
		return GameData2.constants[2] != 0;
	}

	public static void pauseFor(final long millis) {
		if (GameData2.guardFlag != GameData2.guardFlag) {
			final int n = GameData2.guardFlag;
		}
		// Flag is raised before waiting; wait returns on notify or timeout, and an interrupt ends
		// it early without telling the caller. A millis of 0 waits until notified.
		GameData2.notifyPending = (GameData2.constants[32] != 0);
		synchronized (GameData2.lock) {
			try {
				GameData2.lock.wait(millis);
			}
			catch (InterruptedException ex) {}
		}
	}

	public static void loadTiles() {
		if (GameData2.guardFlag != GameData2.guardFlag) {
			final int n = GameData2.guardFlag;
		}
		// Header is two unsigned bytes, width then height; the remaining bytes are the cells, row
		// by row.
		final ByteArrayInputStream source = new ByteArrayInputStream(GameData2.levelData[GameData2.currentCell]);
		try {
			final DataInputStream dataInputStream = new DataInputStream(source);
			GameData2.mapWidth = (char)dataInputStream.readUnsignedByte();
			GameData2.mapHeight = (char)dataInputStream.readUnsignedByte();
			// Sized by the bytes left after the header, so cells can be longer than mapWidth *
			// mapHeight; only that many are read.
			GameData2.cells = new char[dataInputStream.available()];
			// If the data holds fewer than width * height cells, the read throws EOFException,
			// which is swallowed: cells stays partly filled and cellFlags keeps its previous
			// array.
			for (int i = GameData2.constants[2]; i < GameData2.mapWidth * GameData2.mapHeight; ++i) {
				GameData2.cells[i] = (char)dataInputStream.readUnsignedByte();
			}
			GameData2.cellFlags = new int[GameData2.cells.length];
		}
		catch (IOException ex) {}
	}

	public static void checkLevelEvent() {
		if (GameData2.guardFlag != GameData2.guardFlag) {
			final int n = GameData2.guardFlag;
		}
		// Checks run only on every constants[154]-th frame and only in cells outside the listed
		// exclusions.
		if (GameScreen.frameCounter % GameData2.constants[154] == 0 && GameData2.currentCell != 0 && GameData2.currentCell > GameData2.constants[3] && (GameData2.currentCell < GameData2.constants[62] || GameData2.currentCell > GameData2.constants[64]) && (GameData2.currentCell < GameData2.constants[114] || GameData2.currentCell > GameData2.constants[133]) && GameData2.currentCell != GameData2.constants[44] && GameData2.currentCell != GameData2.constants[69] && GameData2.currentCell != GameData2.constants[70] && GameData2.currentCell != GameData2.constants[59] && GameData2.currentCell != GameData2.constants[14] && GameData2.currentCell != GameData2.constants[15] && GameData2.currentCell != GameData2.constants[134] && GameData2.currentCell != GameData2.constants[17]) {
			if (GameData2.currentCell < GameData2.constants[18] || GameData2.currentCell > GameData2.constants[21]) {
				if (GameData2.currentCell != GameData2.constants[135]) {
					if (GameData2.currentCell >= GameData2.constants[60] && GameData2.currentCell <= GameData2.constants[39]) {
						return;
					}
					if (GameData2.currentCell >= GameData2.constants[136] && GameData2.currentCell <= GameData2.constants[137]) {
						return;
					}
					if (GameData2.currentCell != GameData2.constants[13]) {
						if (GameData2.currentCell >= GameData2.constants[138] && GameData2.currentCell <= GameData2.constants[97]) {
							return;
						}
						if (GameData2.currentCell == GameData2.constants[155]) {
							return;
						}
						if (GameData2.currentCell == GameData2.constants[67]) {
							return;
						}
						if (GameData2.currentCell != GameData2.constants[10]) {
							if (GameData2.currentCell == GameData2.constants[11]) {
								return;
							}
							if (GameData2.currentCell == GameData2.constants[141]) {
								return;
							}
							if (GameData2.currentCell != GameData2.constants[31]) {
								return;
							}
							if (TrigTable.randomRange(GameData2.constants[2], GameData2.constants[8]) % GameData2.constants[1] == 0) {
								return;
							}
							return;
						}
					}
				}
			}
		}
	}
}
