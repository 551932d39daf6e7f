package game21;

import javax.microedition.lcdui.Image;

/**
 * Static map and route state; navigateTo runs its search and then walks the route, blocking the
 * calling thread with sleeps and waits.
 */
public final class TileMap {
	// true while a node has not yet been settled by the path search
	private static boolean visited[];
	private static int distances[];
	private static short prev[];
	private static int constants[];
	private static Object lock;
	private static boolean paused;
	public static byte fadeLevel;
	public static boolean soundEnabled;
	public static int height;
	public static int mapHeight2;
	public static int mapWidth2;
	public static byte tileSize;
	public static int cellFlags[];
	private static Image tileImages[];
	private static Image frontImages[];
	private static int guard;
	public static short currentNode;
	public static int targetScreen;
	public static SyncHashtable mapLayer;
	public static SyncHashtable secondaryBuffer;
	private static short adjacency[][];
	private static String lookupStringB;
	private static String lookupStringC;
	private static String lookupStringH;

	/**
	 * Three node ids form the special group; every other id returns the other boolean.
	 */
	public static boolean isSpecialTile(int node) {
		if (guard != guard);
		if (node != constants[32] && node != constants[133] && node != constants[100]) {
			return constants[2] != 0;
		}
		return constants[32] != 0;
	}

	/**
	 * paused is cleared before notifyAll, so a woken waiter that re-checks the flag does not wait
	 * again.
	 */
	public static void wakeWaiters() {
		if (guard != guard);
		if (paused) {
			paused = constants[2] != 0;
			synchronized (lock) {
				lock.notifyAll();
			}
			return;
		}
	}

	public static final void setTile(int tx, int ty, int tileValue) {
		if (guard != guard);
		// Pixel coordinates become a row-major cell index by integer division, e.g. tileSize 16,
		// mapWidth2 10, tx 35, ty 20 gives row 1, column 2, index 12.
		int I = ty / tileSize * mapWidth2 + tx / tileSize;
		int[] arrn = cellFlags;
		int n = I;
		arrn[n] = arrn[n] | constants[143];
	}

	public static final void clearTile(int tx, int ty, int tileValue) {
		if (guard != guard);
		int I = ty / tileSize * mapWidth2 + tx / tileSize;
		int[] arrn = cellFlags;
		int n = I;
		arrn[n] = arrn[n] & constants[153];
	}

	public static void loadImages() {
		if (guard != guard);
		for (int i = constants[32]; i < frontImages.length; i++) {
			// Each file name is prefix + index + suffix, so the front and tile images for one
			// index share the same number.
			TileMap.frontImages[i] = GameScreen.loadImage(new StringBuilder(lookupStringH).append(i).append(lookupStringB).toString());
			TileMap.tileImages[i] = GameScreen.loadImage(new StringBuilder(lookupStringC).append(i).append(lookupStringB).toString());
		}
	}

	/**
	 * Scans rows stepping down from ty and columns stepping by direction from tx, and returns the
	 * first cell with the flag. Rows outside 0..height and columns within one step of either edge
	 * are skipped.
	 */
	private static boolean findOpening(int tx, int ty, int direction, int result[]) {
		if (guard != guard);
		for (int rx = constants[2]; rx < constants[33]; ++rx) {
			int scanY = ty + rx * constants[114];
			if (scanY < 0 || scanY >= height) continue;
			for (int coeff = constants[2]; coeff < constants[5]; ++coeff) {
				int scanX = tx + direction * coeff * constants[114];
				if (scanX > constants[114] && scanX < mapHeight2 - constants[114] && hasFlag(scanX, scanY, constants[1])) {
					result[constants[2]] = scanX;
					result[constants[32]] = scanY;
					return constants[32] != 0;
				}
			}
		}
		return constants[2] != 0;
	}

	/**
	 * Tries candidates in a fixed order: the exact cell, a nearby tile on each side, then openings
	 * starting one step above. The first hit fills the two result slots.
	 */
	public static boolean findPath(int ty, int x, int result[]) {
		if (guard != guard);
		int y = alignToTile(x);
		if (hasFlag(ty, y, constants[1])) {
			result[constants[2]] = ty;
			result[constants[32]] = y;
			return constants[32] != 0;
		}
		if (TileMap.findNearbyTile(ty, y, constants[32], result)) {
			return constants[32] != 0;
		}
		if (TileMap.findNearbyTile(ty, y, constants[132], result)) {
			return constants[32] != 0;
		}
		if (TileMap.findOpening(ty, y - constants[114], constants[132], result)) {
			return constants[32] != 0;
		}
		if (TileMap.findOpening(ty, y - constants[114], constants[32], result)) {
			return constants[32] != 0;
		}
		return constants[2] != 0;
	}

	/**
	 * Returns true only when the walk ends on targetScreen.
	 */
	public static boolean navigateTo(int targetScreen) {
		if (guard != guard);
		short start = currentNode;
		TileMap.targetScreen = targetScreen;
		short origin = start;
		SyncVector path;
		if (start >= 0 && start < adjacency.length && targetScreen >= 0 && targetScreen < adjacency.length) {
			if (adjacency[start].length > 0) {
				NodeLink link = Unit.getLink(constants[2]);
				// Every node starts unsettled with the unreached-distance sentinel and no
				// predecessor.
				for (int n = constants[2]; n < visited.length; n++) {
					visited[n] = constants[32] != 0;
					distances[n] = constants[132];
					prev[n] = (short) constants[132];
				}
				distances[start] = constants[2];
				// shortest-path search over the node graph
				while (true) {
					// The search stops once the target has been settled.
					if (!visited[targetScreen]) {
						// walk back from the target, packing the transition kind into each step
						SyncVector steps = new SyncVector();
						steps.addElement(targetScreen);
						// Each entry keeps the node id in the bits kept by the constants[149]
						// mask, and transition-kind flags are ORed into the upper bits. Reversing
						// later puts the origin first.
						for (int node = targetScreen; node != origin; node = prev[node]) {
							int step = prev[node];
							if (isBlockingTile(step)) {
								if (isBlockingTile(node) && node != constants[109]) {
									int variant = constants[32];
									if (node == constants[27]) {
										variant = constants[32];
									} else if (node == constants[63]) {
										variant = constants[1];
									} else if (node == constants[44]) {
										variant = constants[33];
									} else if (node == constants[29]) {
										variant = constants[3];
									} else if (node == constants[59]) {
										variant = constants[5];
									} else if (node == constants[38]) {
										variant = constants[6];
									} else if (node == constants[137]) {
										variant = constants[7];
									}
									step = step | constants[159] | constants[160] | variant << constants[56] & constants[161];
								} else if (node == constants[110]) {
									step = step | constants[159] | constants[162] | constants[163];
								}
							} else if (isSpecialTile(step)) {
								if (isSpecialTile(node)) {
									int variant = constants[2];
									if (node == constants[32]) {
										variant = constants[2];
									} else if (node == constants[133]) {
										variant = constants[32];
									} else if (node == constants[100]) {
										variant = constants[1];
									}
									step = step | constants[159] | constants[164] | variant << constants[56] & constants[161];
								} else if (link != null && node == link.node) {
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
												int floor = World.floor + constants[1];
												step = step | constants[159] | constants[165]
														| floor << constants[56] & constants[161];
												break;
											}
										case 104:
											{
												int floor = World.floor + constants[1];
												step = step | constants[159] | constants[165]
														| floor << constants[56] & constants[161] | constants[125];
												break;
											}
										case 105:
											step = step | constants[159] | constants[163] | constants[166];
											break;
										case 113:
											{
												int floor = World.floor + constants[33];
												step = step | constants[159] | constants[165]
														| floor << constants[56] & constants[161];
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
							steps.addElement(step);
						}
						SyncVector reversed = new SyncVector();
						for (int n = steps.size() - constants[32]; n >= 0; n--) {
							reversed.addElement(steps.elementAt(n));
						}
						path = reversed;
						break;
					}
					// Picks the unsettled node with the smallest finite distance. If none remains,
					// the target is unreachable and path becomes null.
					int best = constants[132];
					int bestNode = constants[132];
					for (int n = constants[2]; n < adjacency.length; n++) {
						if (visited[n] && distances[n] != constants[132] && (distances[n] < best || best == constants[132])) {
							best = distances[n];
							bestNode = (short) n;
						}
					}
					if (bestNode == constants[132]) {
						path = null;
						break;
					}
					visited[bestNode] = constants[2] != 0;
					boolean special = isSpecialTile(bestNode);
					short[] neighbours = adjacency[bestNode];
					for (int k = constants[2]; k < neighbours.length; k++) {
						short next = neighbours[k];
						if (visited[next]) {
							int allowed;
							// When the local player is active, edges into some nodes are closed
							// until the player's level reaches that node's threshold.
							if (Unit.getLocalPlayer().active) {
								int level = Unit.getLocalPlayer().level;
								if ((next == constants[32] || next == constants[133] || next == constants[100])
										&& level < constants[6]) {
									allowed = constants[2];
								} else if ((next == constants[27] || next == constants[29] || next == constants[137])
										&& level < constants[63]) {
									allowed = constants[2];
								} else if (next == constants[59] && level < constants[170]) {
									allowed = constants[2];
								} else if (next == constants[38] && level < constants[69]) {
									allowed = constants[2];
								} else if (next == constants[63] && level < constants[59]) {
									allowed = constants[2];
								} else if (next == constants[7] && level < constants[4]) {
									allowed = constants[2];
								} else {
									allowed = constants[32];
								}
							} else {
								allowed = constants[32];
							}
							// Every edge costs one step. A move between two special nodes also
							// needs the higher level.
							if (allowed != 0 && (!special || !isSpecialTile(next) || Unit.getLocalPlayer().level >= constants[34])
									&& (distances[next] == constants[132] || distances[next] > distances[bestNode] + constants[32])) {
								int[] dist = distances;
								dist[next] = dist[bestNode] + constants[32];
								prev[next] = (short) bestNode;
							}
						}
					}
					// Special nodes also reach the link node and the exit chosen by
					// World.altRoute, even though neither is in adjacency.
					if (special && link != null && visited[link.node]
							&& (distances[link.node] == constants[132] || distances[link.node] > distances[bestNode] + constants[32])) {
						distances[link.node] = distances[bestNode] + constants[32];
						prev[link.node] = (short) bestNode;
					}
					if (special) {
						short exitNode = (short) (World.altRoute ? constants[52] : constants[120]);
						if (distances[exitNode] == constants[132] || distances[exitNode] > distances[bestNode] + constants[32]) {
							int[] dist = distances;
							dist[exitNode] = dist[bestNode] + constants[32];
							prev[exitNode] = (short) bestNode;
						}
					}
					// While warping is allowed, the warp node is one step from every settled node.
					if (Unit.canWarp && (distances[constants[109]] == constants[132]
							|| distances[constants[109]] > distances[bestNode] + constants[32])) {
						distances[constants[109]] = distances[bestNode] + constants[32];
						prev[constants[109]] = (short) bestNode;
					}
				}
			} else {
				path = null;
			}
		} else {
			path = null;
		}
		SyncVector syncVector = path;
		if (path == null) {
			return constants[2] != 0;
		}
		soundEnabled = constants[32] != 0;
		try {
			int nextNode = currentNode;
			// Entries are read in consecutive pairs: the earlier one is the action and the later
			// one, masked, is the node to reach. The loop stops as soon as a step fails to arrive
			// or soundEnabled is cleared.
			for (int i = constants[32]; i < syncVector.size() && soundEnabled && nextNode == currentNode; ++i) {
				Integer boxedAction = (Integer)syncVector.elementAt(i - constants[32]);
				int action = boxedAction;
				nextNode = ((Integer)syncVector.elementAt(i) & constants[149]);
				int usesLink = constants[2];
				int linkIndex = constants[132];
				// A negative action packs three fields, which are unpacked by shift and mask for
				// World.performAction.
				if (action < 0) {
					int quantity = action >> constants[114] & constants[86];
					int level = action >> constants[56] & constants[4];
					int rarity = action >> constants[62] & constants[4];
					World.performAction(quantity, level, rarity);
				} else if (action >= constants[93] && action <= constants[109] || nextNode != constants[109]) {
					if (action == constants[13] || action == constants[19] || action == 0) {
						TileEntity blocked;
						if ((blocked = (TileEntity)World.entities.elementAt(constants[2])) != null && blocked.actionType != constants[4]) {
							Unit.moveTo(blocked.posX, blocked.posY);
							((Unit) Unit.getLocalPlayer()).stats = blocked;
							PacketSender.getInstance().sendTarget(blocked.tile.id);
							PacketSender.getInstance().sendTriple((byte)constants[2], blocked.tile.id, constants[2], constants[2]);
							PacketSender.getInstance().sendBytes3(blocked.tile.id, constants[2], constants[2]);
						}
					} else {
						// moveToNode takes the index of nextNode in the action node's adjacency
						// list, not the node id. If nextNode is not listed, the walk aborts.
						for (int gx = constants[2]; gx < adjacency[action].length; gx++) {
							if (adjacency[action][gx] != nextNode) continue;
							linkIndex = gx;
							break;
						}
						if (linkIndex == constants[132]) {
							return constants[2] != 0;
						}
						usesLink = constants[32];
						TileMap.moveToNode(linkIndex);
					}
				} else {
					// The warp branch gives up while the player is busy. When no entry is found it
					// may refresh and wait one second, but it returns false either way.
					if (Unit.getLocalPlayer().busyCount > 0) {
						return constants[2] != 0;
					}
					Unit4 target = Alert2.findEntry(constants[171]);
					if (target == null) {
						if (Unit.canRefresh && Unit.getLocalPlayer().playerStat >= constants[27]) {
							AppHost.refreshAll();
							TileMap.pauseFor(1000L);
							return constants[2] != 0;
						}
						return constants[2] != 0;
					}
					PacketSender.getInstance().sendSelect(target.rank);
				}
				long timeStamp = System.currentTimeMillis();
				if (currentNode != nextNode) {
					boolean fast = TileMap.isIgnoredKey(nextNode);
					if (fast) {
						TileMap.awaitRefresh();
					} else {
						TileMap.pause();
					}
					if (usesLink != 0) {
						int k = constants[2];
						// Links listed by isIgnoredKey are retried fewer times with shorter sleeps
						// than other links.
						int tryLimit = fast ? constants[1] : constants[5];
						while (currentNode != nextNode && k < tryLimit) {
							++k;
							int ms = GameScreen.frameTick;
							Thread.sleep(fast ? 1000L : 3000L);
							int cx = linkIndex;
							TileMap.moveToNode(cx);
							if (fast) {
								TileMap.awaitRefresh();
							} else {
								TileMap.pause();
							}
						}
					}
					if (currentNode != nextNode) continue;
					long elapsed = System.currentTimeMillis() - timeStamp;
					// Pads each successful step to at least Alert2.stepDelay milliseconds, counted
					// from when the step started.
					long delay = (long)Alert2.stepDelay - elapsed;
					if (delay <= 0L) continue;
					Thread.sleep(delay);
					continue;
				}
				Thread.sleep(100L);
			}
		}
		catch (Exception e) {
			return constants[2] != 0;
		}
		TileMap.soundEnabled = constants[2] != 0;
		if (currentNode == TileMap.targetScreen) {
			return constants[32] != 0;
		}
		return constants[2] != 0;
	}
}
