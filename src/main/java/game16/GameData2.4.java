package game16;

import javax.microedition.lcdui.Image;

final public class GameData2 {
	
	private static int guardFlag;

	public static int mapWidth, mapHeight2;
	public static int mapWidth2, levelIndex;

	public static boolean notifyPending;
	public static boolean paused;

	public static byte mode;
	public static byte tileSize;

	public static short currentCell;
	private static short cellData[];
	private static short[][] adjacency;
	// true while a cell has not been settled by the route search yet
	private static boolean[] visited;
	private static int[] distances;

	private static int[] constants;

	public static SyncMap bufferA, bufferB;

	private static String imageNameA;

	private static Object lock;
	private static String dirtImageName, blockImageName;
	public static int[] cellFlags;
	private static Image[] largeImages;
	private static Image[] tileImages;

	public static final void clearFlag(int x, final int y, final int extra) {
		final int guard = GameData2.guardFlag != GameData2.guardFlag ? GameData2.guardFlag : 0;
		// Pixel coordinates map to a row-major cell index; with tileSize 16 and mapWidth 40, x 35
		// and y 50 give row 3, column 2, index 122. tileSize must be nonzero.
		cellFlags[y / GameData2.tileSize * GameData2.mapWidth + x / GameData2.tileSize] &= GameData2.constants[153];
	}

	public static final void setFlag(int x, final int y, final int extra) {
		final int guard = GameData2.guardFlag != GameData2.guardFlag ? GameData2.guardFlag : 0;
		cellFlags[y / GameData2.tileSize * GameData2.mapWidth + x / GameData2.tileSize] |= GameData2.constants[143];
	}

	/**
	 * Scans rows downward from y and columns in the given direction; the first flagged slot fills
	 * out with its x and y.
	 */
	private static boolean findSlot(final int x, final int y, final int direction, final int[] out) {
		final int guard = (GameData2.guardFlag != GameData2.guardFlag) ? GameData2.guardFlag : 0;
		int row = GameData2.constants[2];
		while (row < GameData2.constants[33]) {
			final int rowY;
			if ((rowY = y + row * GameData2.constants[114]) >= 0 && rowY < GameData2.mapHeight2) {
				int column = GameData2.constants[2];
				while (column < GameData2.constants[5]) {
					final int slotX;
					// A hit must lie strictly inside the map horizontally, at least one step from
					// each edge.
					if ((slotX = x + direction * column * GameData2.constants[114]) > GameData2.constants[114] && slotX < GameData2.mapWidth2 - GameData2.constants[114] && hasFlag(slotX, rowY, GameData2.constants[1])) {
						out[GameData2.constants[2]] = slotX;
						out[GameData2.constants[32]] = rowY;
						return GameData2.constants[32] != 0;
					}
					++column;
				}
			}
			++row;
		}
		return GameData2.constants[2] != 0;
	}

	public static void loadImages() {
		final int guard = (GameData2.guardFlag != GameData2.guardFlag) ? GameData2.guardFlag : 0;
		// Both arrays are filled at the same index, so tileImages must be at least as long as
		// largeImages; names are prefix, index, then suffix.
		int index = GameData2.constants[32];
		while (index < GameData2.largeImages.length) {
			GameData2.largeImages[index] = GameScreen.loadImage(new StringBuilder(GameData2.imageNameA).append(index).append(GameData2.dirtImageName).toString());
			GameData2.tileImages[index] = GameScreen.loadImage(new StringBuilder(GameData2.blockImageName).append(index).append(GameData2.dirtImageName).toString());
			++index;
		}
	}

	public static void wakeWaiters() {
		final int guard = (GameData2.guardFlag != GameData2.guardFlag) ? GameData2.guardFlag : 0;
		if (GameData2.notifyPending) {
			// The flag is cleared before notifying, so repeat calls do nothing until a new request
			// sets it again.
			GameData2.notifyPending = (GameData2.constants[2] != 0);
			synchronized (GameData2.lock) {
				// notifyAll is legal only while holding lock's monitor.
				GameData2.lock.notifyAll();
			}
		}
	}

	public static boolean findPath(final int x, final int y, final int[] out) {
		final int guard = (GameData2.guardFlag != GameData2.guardFlag) ? GameData2.guardFlag : 0;
		final int row = alignToGrid(y);
		if (hasFlag(x, row, GameData2.constants[1])) {
			out[GameData2.constants[2]] = x;
			out[GameData2.constants[32]] = row;
			return GameData2.constants[32] != 0;
		}
		// Candidates are tried in a fixed order, and the first hit fills out: the aligned cell
		// itself, then a free tile on each side, then the row above in each direction.
		if (findFreeTile(x, row, GameData2.constants[32], out)) {
			return GameData2.constants[32] != 0;
		}
		if (findFreeTile(x, row, GameData2.constants[132], out)) {
			return GameData2.constants[32] != 0;
		}
		if (findSlot(x, row - GameData2.constants[114], GameData2.constants[132], out)) {
			return GameData2.constants[32] != 0;
		}
		if (findSlot(x, row - GameData2.constants[114], GameData2.constants[32], out)) {
			return GameData2.constants[32] != 0;
		}
		return GameData2.constants[2] != 0;
	}

	public static boolean isPortal(final int cell) {
		final int guard = (GameData2.guardFlag != GameData2.guardFlag) ? GameData2.guardFlag : 0;
		return cell == GameData2.constants[32] || cell == GameData2.constants[133] || cell == GameData2.constants[100];
	}

	/**
	 * Plans a route with a shortest-path search over adjacency from currentCell to levelIndex and
	 * then walks it step by step; returns true only if the player ends on levelIndex.
	 */
	public static boolean planRoute(final int levelIndex) {
		final int guard = GameData2.guardFlag != GameData2.guardFlag ? GameData2.guardFlag : 0;
		final short startCell = GameData2.currentCell;
		GameData2.levelIndex = levelIndex;
		SyncVector route;
		// Both ends must index adjacency, and visited, distances and cellData must be at least as
		// long as adjacency; otherwise no route is planned.
		if (startCell >= 0 && startCell < GameData2.adjacency.length && levelIndex >= 0 && levelIndex < GameData2.adjacency.length) {
			if (GameData2.adjacency[startCell].length > 0) {
				final SessionManager session = Unit.findById(GameData2.constants[2]);
				// Every cell starts unsettled, with the no-value marker as its distance and
				// predecessor; cellData then holds each cell's predecessor.
				for (int i = GameData2.constants[2]; i < GameData2.visited.length; ++i) {
					GameData2.visited[i] = (GameData2.constants[32] != 0);
					GameData2.distances[i] = GameData2.constants[132];
					GameData2.cellData[i] = (short)GameData2.constants[132];
				}
				GameData2.distances[startCell] = GameData2.constants[2];
				// shortest-path search over the cell graph
				while (true) {
					// The search stops as soon as the target is settled, so its predecessor chain
					// is final.
					if (!GameData2.visited[levelIndex]) {
						// walk back from the target, tagging each step with how it is travelled
						final SyncVector path = new SyncVector();
						path.addElement(levelIndex);
						// Follows predecessors from the target back to the start; each pushed
						// entry is the predecessor, tagged when the hop into cell needs special
						// travel.
						for (int cell = levelIndex; cell != startCell; cell = GameData2.cellData[cell]) {
							int step = GameData2.cellData[cell];
							if (isTransit(step)) {
								if (isTransit(cell) && cell != GameData2.constants[109]) {
									int code = GameData2.constants[32];
									if (cell == GameData2.constants[27]) {
										code = GameData2.constants[32];
									}
									else if (cell == GameData2.constants[63]) {
										code = GameData2.constants[1];
									}
									else if (cell == GameData2.constants[44]) {
										code = GameData2.constants[33];
									}
									else if (cell == GameData2.constants[29]) {
										code = GameData2.constants[3];
									}
									else if (cell == GameData2.constants[59]) {
										code = GameData2.constants[5];
									}
									else if (cell == GameData2.constants[38]) {
										code = GameData2.constants[6];
									}
									else if (cell == GameData2.constants[137]) {
										code = GameData2.constants[7];
									}
									// The code is shifted into its field and masked so it cannot
									// spill into other bits of step; the walk strips tags again
									// with the mask at constants[149].
									step = step | GameData2.constants[159] | GameData2.constants[160] | code << GameData2.constants[56] & GameData2.constants[161];
								}
								else if (cell == GameData2.constants[110]) {
									step = step | GameData2.constants[159] | GameData2.constants[162] | GameData2.constants[163];
								}
							}
							else if (isPortal(step)) {
								if (isPortal(cell)) {
									int code = GameData2.constants[2];
									if (cell == GameData2.constants[32]) {
										code = GameData2.constants[2];
									}
									else if (cell == GameData2.constants[133]) {
										code = GameData2.constants[32];
									}
									else if (cell == GameData2.constants[100]) {
										code = GameData2.constants[1];
									}
									step = step | GameData2.constants[159] | GameData2.constants[164] | code << GameData2.constants[56] & GameData2.constants[161];
								}
								else if (session != null && cell == session.height) {
									final int zone = World.currentZone;
									step = step | GameData2.constants[159] | GameData2.constants[165] | zone << GameData2.constants[56] & GameData2.constants[161]
											| GameData2.constants[166];
								}
								else {
									switch (cell) {
										case 80:
											step = step | GameData2.constants[159] | GameData2.constants[167] | GameData2.constants[125];
											break;
										case 91:
											step = step | GameData2.constants[159] | GameData2.constants[163] | GameData2.constants[125];
											break;
										case 94:
											step = step | GameData2.constants[159] | GameData2.constants[163] | GameData2.constants[129];
											break;
										case 98: {
											final int zone = World.currentZone + GameData2.constants[1];
											step = step | GameData2.constants[159] | GameData2.constants[165]
													| zone << GameData2.constants[56] & GameData2.constants[161];
											break;
										}
										case 104: {
											final int zone = World.currentZone + GameData2.constants[1];
											step = step | GameData2.constants[159] | GameData2.constants[165]
													| zone << GameData2.constants[56] & GameData2.constants[161] | GameData2.constants[125];
											break;
										}
										case 105:
											step = step | GameData2.constants[159] | GameData2.constants[163] | GameData2.constants[166];
											break;
										case 113: {
											final int zone = World.currentZone + GameData2.constants[33];
											step = step | GameData2.constants[159] | GameData2.constants[165]
													| zone << GameData2.constants[56] & GameData2.constants[161];
											break;
										}
										case 114:
											step = step | GameData2.constants[159] | GameData2.constants[163] | GameData2.constants[130];
											break;
										case 125:
											step = step | GameData2.constants[159] | GameData2.constants[163] | GameData2.constants[168];
											break;
										case 139:
											step = step | GameData2.constants[159] | GameData2.constants[162] | GameData2.constants[163];
											break;
										case 157:
											step = step | GameData2.constants[159] | GameData2.constants[163] | GameData2.constants[169];
											break;
										default:
											break;
									}
								}
							}
							path.addElement(step);
						}
						// The chain was built target-first, so it is reversed to put the start at
						// index zero.
						final SyncVector reversed = new SyncVector();
						for (int k = path.size() - GameData2.constants[32]; k >= 0; --k) {
							reversed.addElement(path.elementAt(k));
						}
						route = reversed;
						break;
					}
					int bestDistance = GameData2.constants[132];
					int bestCell = GameData2.constants[132];
					// Linear pick of the unsettled cell with the smallest known distance; on ties
					// the lowest index wins because only a strictly smaller distance replaces it.
					for (int j = GameData2.constants[2]; j < GameData2.adjacency.length; ++j) {
						if (GameData2.visited[j] && GameData2.distances[j] != GameData2.constants[132] && (GameData2.distances[j] < bestDistance || bestDistance == GameData2.constants[132])) {
							bestDistance = GameData2.distances[j];
							bestCell = (short)j;
						}
					}
					// No unsettled cell has a distance, so the target is unreachable and no route
					// is returned.
					if (bestCell == GameData2.constants[132]) {
						route = null;
						break;
					}
					GameData2.visited[bestCell] = (GameData2.constants[2] != 0);
					final boolean portal = isPortal(bestCell);
					final short[] neighbours = GameData2.adjacency[bestCell];
					for (int k = GameData2.constants[2]; k < neighbours.length; ++k) {
						final short neighbour = neighbours[k];
						if (GameData2.visited[neighbour]) {
							boolean allowed;
							// With active2 set, some neighbours are barred until the unit reaches
							// a level threshold; barred cells are never relaxed from here.
							if (Unit.getInstance().active2) {
								final int level = Unit.getInstance().level;
								if ((neighbour == GameData2.constants[32] || neighbour == GameData2.constants[133] || neighbour == GameData2.constants[100]) && level < GameData2.constants[6]) {
									allowed = (GameData2.constants[2] != 0);
								}
								else if ((neighbour == GameData2.constants[27] || neighbour == GameData2.constants[29] || neighbour == GameData2.constants[137]) && level < GameData2.constants[63]) {
									allowed = (GameData2.constants[2] != 0);
								}
								else if (neighbour == GameData2.constants[59] && level < GameData2.constants[170]) {
									allowed = (GameData2.constants[2] != 0);
								}
								else if (neighbour == GameData2.constants[38] && level < GameData2.constants[69]) {
									allowed = (GameData2.constants[2] != 0);
								}
								else if (neighbour == GameData2.constants[63] && level < GameData2.constants[59]) {
									allowed = (GameData2.constants[2] != 0);
								}
								else if (neighbour == GameData2.constants[7] && level < GameData2.constants[4]) {
									allowed = (GameData2.constants[2] != 0);
								}
								else {
									allowed = (GameData2.constants[32] != 0);
								}
							}
							else {
								allowed = (GameData2.constants[32] != 0);
							}
							// A hop from one portal to another also needs the level at
							// constants[34].
							if (allowed && (!portal || !isPortal(neighbour) || Unit.getInstance().level >= GameData2.constants[34])) {
								// Every edge costs one, and the parent is recorded so the path can
								// be rebuilt.
								if (GameData2.distances[neighbour] == GameData2.constants[132] || GameData2.distances[neighbour] > GameData2.distances[bestCell] + GameData2.constants[32]) {
									final int[] distances = GameData2.distances;
									distances[neighbour] = distances[bestCell] + GameData2.constants[32];
									GameData2.cellData[neighbour] = (short)bestCell;
								}
							}
						}
					}
					// A settled portal also links to the session's cell, at the same unit cost.
					if (portal && session != null && GameData2.visited[session.height] && (GameData2.distances[session.height] == GameData2.constants[132] || GameData2.distances[session.height] > GameData2.distances[bestCell] + GameData2.constants[32])) {
						GameData2.distances[session.height] = GameData2.distances[bestCell] + GameData2.constants[32];
						GameData2.cellData[session.height] = (short)bestCell;
					}
					if (portal) {
						final short linkedCell = (short)(World.altRoute ? GameData2.constants[52] : GameData2.constants[120]);
						if (GameData2.distances[linkedCell] == GameData2.constants[132] || GameData2.distances[linkedCell] > GameData2.distances[bestCell] + GameData2.constants[32]) {
							final int[] distances2 = GameData2.distances;
							distances2[linkedCell] = distances2[bestCell] + GameData2.constants[32];
							GameData2.cellData[linkedCell] = (short)bestCell;
						}
					}
					// While keepScreenOn is set, every settled cell gets an extra edge to the cell
					// at constants[109].
					if (Unit.keepScreenOn && (GameData2.distances[GameData2.constants[109]] == GameData2.constants[132] || GameData2.distances[GameData2.constants[109]] > GameData2.distances[bestCell] + GameData2.constants[32])) {
						GameData2.distances[GameData2.constants[109]] = GameData2.distances[bestCell] + GameData2.constants[32];
						GameData2.cellData[GameData2.constants[109]] = (short)bestCell;
					}
				}
			}
			else {
				route = null;
			}
		}
		else {
			route = null;
		}
		final SyncVector steps = route;
		if (route == null) {
			return GameData2.constants[2] != 0;
		}
		// The walk runs while paused stays true; clearing it from elsewhere stops the walk after
		// the current step.
		GameData2.paused = (GameData2.constants[32] != 0);
		try {
			int targetCell = GameData2.currentCell;
			int index = GameData2.constants[32];
			// Also stops once the player is no longer on the cell the previous step aimed for.
			while (index < steps.size() && GameData2.paused && targetCell == GameData2.currentCell) {
				final int prevNode = (Integer) steps.elementAt(index - GameData2.constants[32]);
				// Masking strips the tag bits and leaves the bare cell number.
				targetCell = ((Integer) steps.elementAt(index)).intValue() & GameData2.constants[149];
				boolean viaSegment = GameData2.constants[2] != 0;
				int segment = GameData2.constants[132];
				if (prevNode < 0) {
					// a tagged step carries its travel target packed into the value
					World.warpTo(prevNode >> GameData2.constants[114] & GameData2.constants[86],
							prevNode >> GameData2.constants[56] & GameData2.constants[4],
							prevNode >> GameData2.constants[62] & GameData2.constants[4]);
				}
				else if ((prevNode >= GameData2.constants[93] && prevNode <= GameData2.constants[109]) || targetCell != GameData2.constants[109]) {
					if (prevNode != 0 && prevNode != GameData2.constants[13] && prevNode != GameData2.constants[19]) {
						int found = GameData2.constants[132];
						// The segment is the position of targetCell in prevNode's adjacency list;
						// if there is no such link the walk gives up.
						for (int k = GameData2.constants[2]; k < GameData2.adjacency[prevNode].length; ++k) {
							if (GameData2.adjacency[prevNode][k] == targetCell) {
								found = k;
								break;
							}
						}
						if (found == GameData2.constants[132]) {
							return GameData2.constants[2] != 0;
						}
						viaSegment = (GameData2.constants[32] != 0);
						segment = found;
						moveCursorToSegment(found);
					}
					else {
						final Enemy enemy;
						// Only the first entry of World.enemies is followed, and only while its
						// state differs from constants[4].
						if ((enemy = (Enemy)World.enemies.elementAt(GameData2.constants[2])) != null && enemy.state != GameData2.constants[4]) {
							Unit.moveTo(enemy.posX, enemy.posY);
							((Unit)Unit.getInstance()).sprite = enemy;
							PacketSender.getInstance().sendSelect(enemy.info.id);
							PacketSender.getInstance().sendAction((byte)GameData2.constants[2], enemy.info.id, GameData2.constants[2], GameData2.constants[2]);
							PacketSender.getInstance().sendFollow(enemy.info.id, GameData2.constants[2], GameData2.constants[2]);
						}
					}
				}
				else {
					// Opening the post is skipped while the unit has a nonzero direction.
					if (Unit.getInstance().direction > 0) {
						return GameData2.constants[2] != 0;
					}
					final Post post = Settings2.getPost(GameData2.constants[171]);
					if (post == null) {
						if (Unit.fallbackEnabled && Unit.getInstance().priority >= GameData2.constants[27]) {
							RouteFallback.trigger();
							delay(1000L);
							return GameData2.constants[2] != 0;
						}
						return GameData2.constants[2] != 0;
					}
					PacketSender.getInstance().sendOpen(post.weight);
				}
				final long currentTimeMillis = System.currentTimeMillis();
				if (GameData2.currentCell != targetCell) {
					final boolean flyingCell = isFlying(targetCell);
					if (flyingCell) {
						waitOneFrame();
					}
					else {
						pauseBriefly();
					}
					// Up to maxAttempts retries re-issue the segment move, waiting one second
					// between tries on flying cells and three seconds on other cells.
					if (viaSegment) {
						int attempts = GameData2.constants[2];
						final int maxAttempts = flyingCell ? GameData2.constants[1] : GameData2.constants[5];
						while (GameData2.currentCell != targetCell && attempts < maxAttempts) {
							++attempts;
							int frameTick = GameScreen.frameTick;
							Thread.sleep(flyingCell ? 1000L : 3000L);
							moveCursorToSegment(segment);
							if (flyingCell) {
								waitOneFrame();
							}
							else {
								pauseBriefly();
							}
						}
					}
					if (GameData2.currentCell == targetCell) {
						final long remaining;
						// Pads each arrived step to stepDelay; for example, a 2000 ms delay and a
						// step that took 1200 ms leaves an 800 ms sleep.
						if ((remaining = Settings2.stepDelay - (System.currentTimeMillis() - currentTimeMillis)) > 0L) {
							Thread.sleep(remaining);
						}
					}
				}
				else {
					Thread.sleep(100L);
				}
				++index;
			}
		}
		catch (Exception ex) {
			// Any exception, including an interrupted sleep, ends the walk with failure.
			return GameData2.constants[2] != 0;
		}
		GameData2.paused = (GameData2.constants[2] != 0);
		return GameData2.currentCell == GameData2.levelIndex;
	}
}
