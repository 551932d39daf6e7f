package game14;

import javax.microedition.lcdui.Image;

public final class TileMap {
	public static int mapWidth;
	private static int[] distances;
	private static String imageSuffix;
	private static String tileImagePrefix;
	public static int tileColumns;
	public static byte mode;
	public static int destination;
	public static MapLayer firstLayer;
	private static Image[] frames;
	public static MapLayer secondLayer;
	public static short currentNode;
	private static int[] constants;
	public static boolean routing;
	private static Object waitLock;
	private static Image[] tileImages;
	public static byte tileSize;
	public static boolean waiting;
	private static short[] previous;
	private static short[][] adjacency;
	private static boolean[] blocked;
	private static int opaqueGuard;
	public static int mapHeight;
	private static String frameImagePrefix;
	public static int[] flags;

	public static final void clearTileFlag(int x, int y, int unused) {
		if (opaqueGuard != opaqueGuard) {
			int guard = opaqueGuard;
		}
		// Index of the tile holding pixel (x, y) in row-major order. For example, tileSize 16,
		// tileColumns 20, x 40 and y 35 give 2 * 20 + 2 = 42.
		flags[y / tileSize * tileColumns + x / tileSize] &= constants[153];
	}

	public static final void setTileFlag(int x, int y, int unused) {
		if (opaqueGuard != opaqueGuard) {
			int guard = opaqueGuard;
		}
		flags[y / tileSize * tileColumns + x / tileSize] |= constants[143];
	}

	// Scans a few rows from y, stepping horizontally in the given direction
	private static boolean searchArea(int x, int y, int direction, int[] result) {
		if (opaqueGuard != opaqueGuard) {
			int guard = opaqueGuard;
		}
		for (int row = constants[2]; row < constants[33]; row++) {
			int ty;
			if ((ty = y + row * constants[114]) >= 0 && ty < mapHeight) {
				for (int step = constants[2]; step < constants[5]; step++) {
					int tx;
					// Columns within constants[114] of either map edge are never chosen. Rows
					// outside the map are skipped without ending the search.
					if ((tx = x + direction * step * constants[114]) > constants[114] && tx < mapWidth - constants[114]
							&& hasFlagAt(tx, ty, constants[1])) {
						result[constants[2]] = tx;
						result[constants[32]] = ty;
						return constants[32] != 0;
					}
				}
			}
		}
		return constants[2] != 0;
	}

	public static void loadFrames() {
		if (opaqueGuard != opaqueGuard) {
			int guard = opaqueGuard;
		}
		// Fills frames and tileImages from the same index each pass, so tileImages must be at
		// least as long as frames.
		for (int i = constants[32]; i < frames.length; i++) {
			frames[i] = GameScreen.loadImage(new StringBuilder(frameImagePrefix).append(i).append(imageSuffix).toString());
			tileImages[i] = GameScreen.loadImage(new StringBuilder(tileImagePrefix).append(i).append(imageSuffix).toString());
		}
	}

	public static void signalWaiters() {
		if (opaqueGuard != opaqueGuard) {
			int guard = opaqueGuard;
		}
		if (waiting) {
			// The flag is cleared before notifying, so only one notify is sent per wait. Calling
			// this when nothing waits does nothing.
			waiting = constants[2] != 0;
			synchronized (waitLock) {
				waitLock.notifyAll();
			}
			return;
		}
	}

	public static boolean findNearestTile(int x, int y, int[] result) {
		if (opaqueGuard != opaqueGuard) {
			int guard = opaqueGuard;
		}
		// Search order: the exact tile on the aligned row, then along the row one way and then the
		// other, then the rows starting above it. The first hit is written to result and wins. On
		// false, result is left unchanged.
		int row = alignY(y);
		if (hasFlagAt(x, row, constants[1])) {
			result[constants[2]] = x;
			result[constants[32]] = row;
			return constants[32] != 0;
		}
		if (searchRow(x, row, constants[32], result)) {
			return constants[32] != 0;
		}
		if (searchRow(x, row, constants[132], result)) {
			return constants[32] != 0;
		}
		if (searchArea(x, row - constants[114], constants[132], result)) {
			return constants[32] != 0;
		}
		if (searchArea(x, row - constants[114], constants[32], result)) {
			return constants[32] != 0;
		}
		return constants[2] != 0;
	}

	public static boolean isSpecialNode(int node) {
		if (opaqueGuard != opaqueGuard) {
			int guard = opaqueGuard;
		}
		// These three ids are repeated in the route tagging and the stamina check in followRoute.
		// Keep all three lists the same.
		if (node != constants[32] && node != constants[133] && node != constants[100]) {
			return constants[2] != 0;
		}
		return constants[32] != 0;
	}

	/**
	 * Plans a shortest route from currentNode to targetNode, then walks it step by step. Returns
	 * true only if the walk ends with currentNode equal to targetNode; a bad start or target
	 * index, a start with no neighbours, no route, a failed step or any exception gives false.
	 */
	public static boolean followRoute(int targetNode) {
		if (opaqueGuard != opaqueGuard) {
			int guard = opaqueGuard;
		}
		short start = currentNode;
		destination = targetNode;
		short origin = start;
		SyncVector path;
		if (start >= 0 && start < adjacency.length && targetNode >= 0 && targetNode < adjacency.length) {
			if (adjacency[start].length > 0) {
				RecordInfo recordInfo = Unit.cacheTable(constants[2]);
				// Every call resets the search state. blocked[i] true means node i is not yet
				// settled, so a true flag here means "still open", not "impassable".
				for (int i = constants[2]; i < blocked.length; i++) {
					blocked[i] = constants[32] != 0;
					distances[i] = constants[132];
					previous[i] = (short) constants[132];
				}
				distances[start] = constants[2];
				// Shortest-path search over the node graph
				while (true) {
					if (!blocked[targetNode]) {
						// Walk back from the target, tagging each step with how to take it
						SyncVector reversed;
						(reversed = new SyncVector()).addElement(targetNode);
						// The chain of previous[] links ends at the origin because the target is
						// settled only after it was reached from it. Both vectors are built in
						// reverse, then flipped so the target ends up last.
						for (int node = targetNode; node != origin; node = previous[node]) {
							int step;
							if (isGateNode(step = previous[node])) {
								if (isGateNode(node) && node != constants[109]) {
									int gate = constants[32];
									if (node == constants[27]) {
										gate = constants[32];
									} else if (node == constants[63]) {
										gate = constants[1];
									} else if (node == constants[44]) {
										gate = constants[33];
									} else if (node == constants[29]) {
										gate = constants[3];
									} else if (node == constants[59]) {
										gate = constants[5];
									} else if (node == constants[38]) {
										gate = constants[6];
									} else if (node == constants[137]) {
										gate = constants[7];
									}
									// The gate, index or floor value is shifted by constants[56]
									// and masked into a field that the walk loop reads back from
									// tagged steps with the same shift. Change the packing and the
									// unpacking together.
									step = step | constants[159] | constants[160] | gate << constants[56] & constants[161];
								} else if (node == constants[110]) {
									step = step | constants[159] | constants[162] | constants[163];
								}
							} else if (isSpecialNode(step)) {
								if (isSpecialNode(node)) {
									int index = constants[2];
									if (node == constants[32]) {
										index = constants[2];
									} else if (node == constants[133]) {
										index = constants[32];
									} else if (node == constants[100]) {
										index = constants[1];
									}
									step = step | constants[159] | constants[164] | index << constants[56] & constants[161];
								} else if (recordInfo != null && node == recordInfo.maxLevel) {
									int floor = World.floor;
									step = step | constants[159] | constants[165] | floor << constants[56] & constants[161]
											| constants[166];
								} else {
									switch (node) {
										case 80:
											step = step | constants[159] | constants[167] | constants[125];
											break;
										case 91:
											step = step | constants[159] | constants[163] | constants[125];
											break;
										case 94:
											step = step | constants[159] | constants[163] | constants[129];
											break;
										case 98:
											{
												int level = World.floor + constants[1];
												step = step | constants[159] | constants[165]
														| level << constants[56] & constants[161];
												break;
											}
										case 104:
											{
												int level = World.floor + constants[1];
												step = step | constants[159] | constants[165]
														| level << constants[56] & constants[161] | constants[125];
												break;
											}
										case 105:
											step = step | constants[159] | constants[163] | constants[166];
											break;
										case 113:
											{
												int level = World.floor + constants[33];
												step = step | constants[159] | constants[165]
														| level << constants[56] & constants[161];
												break;
											}
										case 114:
											step = step | constants[159] | constants[163] | constants[130];
											break;
										case 125:
											step = step | constants[159] | constants[163] | constants[168];
											break;
										case 139:
											step = step | constants[159] | constants[162] | constants[163];
											break;
										case 157:
											step = step | constants[159] | constants[163] | constants[169];
											break;
										default:
											break;
									}
								}
							}
							reversed.addElement(step);
						}
						SyncVector ordered = new SyncVector();
						for (int i = reversed.size() - constants[32]; i >= 0; i--) {
							ordered.addElement(reversed.elementAt(i));
						}
						path = ordered;
						break;
					}
					int best = constants[132];
					int bestNode = constants[132];
					// Linear scan for the unsettled node with the smallest known distance. Every
					// edge costs one, and ties keep the lowest index because the comparison is
					// strict.
					for (int i = constants[2]; i < adjacency.length; i++) {
						if (blocked[i] && distances[i] != constants[132] && (distances[i] < best || best == constants[132])) {
							best = distances[i];
							bestNode = (short) i;
						}
					}
					if (bestNode == constants[132]) {
						path = null;
						break;
					}
					blocked[bestNode] = constants[2] != 0;
					boolean special = isSpecialNode(bestNode);
					short[] neighbours = adjacency[bestNode];
					for (int i = constants[2]; i < neighbours.length; i++) {
						short neighbour = neighbours[i];
						if (blocked[neighbour]) {
							int allowed;
							// Stamina limits apply only while the unit is active. Otherwise every
							// neighbour is allowed.
							if (Unit.getInstance().active) {
								int stamina = Unit.getInstance().stamina;
								if ((neighbour == constants[32] || neighbour == constants[133] || neighbour == constants[100])
										&& stamina < constants[6]) {
									allowed = constants[2];
								} else if ((neighbour == constants[27] || neighbour == constants[29] || neighbour == constants[137])
										&& stamina < constants[63]) {
									allowed = constants[2];
								} else if (neighbour == constants[59] && stamina < constants[170]) {
									allowed = constants[2];
								} else if (neighbour == constants[38] && stamina < constants[69]) {
									allowed = constants[2];
								} else if (neighbour == constants[63] && stamina < constants[59]) {
									allowed = constants[2];
								} else if (neighbour == constants[7] && stamina < constants[4]) {
									allowed = constants[2];
								} else {
									allowed = constants[32];
								}
							} else {
								allowed = constants[32];
							}
							// A move between two special nodes also needs stamina of at least
							// constants[34].
							if (allowed != 0 && (!special || !isSpecialNode(neighbour) || Unit.getInstance().stamina >= constants[34])
									&& (distances[neighbour] == constants[132] || distances[neighbour] > distances[bestNode] + constants[32])) {
								int[] distanceTable = distances;
								distanceTable[neighbour] = distanceTable[bestNode] + constants[32];
								previous[neighbour] = (short) bestNode;
							}
						}
					}
					// Extra edges not in adjacency: a special node also reaches
					// recordInfo.maxLevel and the exit node, and any settled node reaches
					// constants[109] while Unit.enabledR is set.
					if (special && recordInfo != null && blocked[recordInfo.maxLevel]
							&& (distances[recordInfo.maxLevel] == constants[132] || distances[recordInfo.maxLevel] > distances[bestNode] + constants[32])) {
						distances[recordInfo.maxLevel] = distances[bestNode] + constants[32];
						previous[recordInfo.maxLevel] = (short) bestNode;
					}
					if (special) {
						short exitNode = (short) (World.alternateRoute ? constants[52] : constants[120]);
						if (distances[exitNode] == constants[132] || distances[exitNode] > distances[bestNode] + constants[32]) {
							int[] distanceTable = distances;
							distanceTable[exitNode] = distanceTable[bestNode] + constants[32];
							previous[exitNode] = (short) bestNode;
						}
					}
					if (Unit.enabledR && (distances[constants[109]] == constants[132]
							|| distances[constants[109]] > distances[bestNode] + constants[32])) {
						distances[constants[109]] = distances[bestNode] + constants[32];
						previous[constants[109]] = (short) bestNode;
					}
				}
			} else {
				path = null;
			}
		} else {
			path = null;
		}
		SyncVector route = path;
		if (path == null) {
			return constants[2] != 0;
		}
		routing = constants[32] != 0;
		done: {
			noItem: {
				try {
					int node = currentNode;
					// The walk stops early if routing is cleared or if the unit is found at a node
					// other than the one last reached.
					for (int i = constants[32]; i < route.size() && routing && node == currentNode; i++) {
						int from = (Integer) route.elementAt(i - constants[32]);
						node = ((Integer) route.elementAt(i)).intValue() & constants[149];
						int walked = constants[2];
						int exitIndex = constants[132];
						// A negative entry is read as a packed point and walked to directly,
						// without an adjacency lookup.
						if (from < 0) {
							World.moveToPoint(from >> constants[114] & constants[86],
									from >> constants[56] & constants[4],
									from >> constants[62] & constants[4]);
						} else if (from >= constants[93] && from <= constants[109] || node != constants[109]) {
							if (from != 0 && from != constants[13] && from != constants[19]) {
								int found = constants[132];
								for (int k = constants[2]; k < adjacency[from].length; k++) {
									if (adjacency[from][k] == node) {
										found = k;
										break;
									}
								}
								// The next node must be a listed neighbour of the previous one;
								// otherwise the walk fails.
								if (found == constants[132]) {
									return constants[2] != 0;
								}
								walked = constants[32];
								exitIndex = found;
								moveToNode(found);
							} else {
								CfgTable target;
								if ((target = (CfgTable) World.targets.elementAt(constants[2])) != null && target.actionState != constants[4]) {
									Unit.moveTo(target.posX, target.posY);
									((Unit) Unit.getInstance()).sprite = target;
									ServerSender.getInstance().sendTarget(target.info.id);
									ServerSender.getInstance().sendFourBytes((byte) constants[2], target.info.id, constants[2], constants[2]);
									ServerSender.getInstance().sendThreeBytes(target.info.id, constants[2], constants[2]);
								}
							}
						} else {
							if (Unit.getInstance().facing2 > 0) {
								return constants[2] != 0;
							}
							ItemEntry item;
							if ((item = Settings2.findItem(constants[171])) == null) {
								// With no item, a retry refreshes state and waits one second, but
								// still reports failure for this call.
								if (Unit.canRetry && Unit.getInstance().health2 >= constants[27]) {
									RuntimeState.refreshAll();
									waitMillis(1000L);
									return constants[2] != 0;
								}
								break noItem;
							}
							ServerSender.getInstance().sendByteO(item.priority);
						}
						long startTime = System.currentTimeMillis();
						if (currentNode != node) {
							boolean blocking;
							if (blocking = isBlockingTile(node)) {
								pauseRendering();
							} else {
								waitForFrame();
							}
							if (walked != 0) {
								int attempts = constants[2];
								int maxAttempts = blocking ? constants[1] : constants[5];
								// Re-issues the move until the node is reached: up to constants[1]
								// tries one second apart on blocking tiles, otherwise up to
								// constants[5] tries three seconds apart.
								while (currentNode != node && attempts < maxAttempts) {
									attempts++;
									int frameTick = GameScreen.frameTick;
									Thread.sleep(blocking ? 1000L : 3000L);
									moveToNode(exitIndex);
									if (blocking) {
										pauseRendering();
										continue;
									}
									waitForFrame();
								}
							}
							if (currentNode == node) {
								long elapsed = System.currentTimeMillis() - startTime;
								long remaining;
								// Pads each step to at least Settings2.stepDelay. For example, a
								// delay of 500 with 120 ms already spent sleeps 380 ms.
								if ((remaining = Settings2.stepDelay - elapsed) > 0L) {
									Thread.sleep(remaining);
								}
							}
						} else {
							Thread.sleep(100L);
						}
					}
					break done;
				} catch (Exception e) {
					return constants[2] != 0;
				}
			}
			return constants[2] != 0;
		}
		routing = constants[2] != 0;
		if (currentNode == targetNode) {
			return constants[32] != 0;
		}
		return constants[2] != 0;
	}
}
