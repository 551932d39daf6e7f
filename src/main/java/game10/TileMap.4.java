package game10;

import javax.microedition.lcdui.Image;

public final class TileMap {
	public static int width;
	private static int[] distances;
	private static String imageSuffx;
	private static String tileImagePrefix;
	public static int tileColumns;
	public static byte soundVolume;
	public static int destination;
	public static SyncTable lookup;
	private static Image[] baseImages;
	public static SyncTable secondaryBuffer;
	public static short animPhase;
	private static int[] intPool;
	public static boolean isPaused;
	private static Object lock;
	private static Image[] tileImages;
	public static byte tileSize;
	public static boolean waiting;
	private static short[] parent;
	private static short[][] neighbors;
	private static boolean[] flags;
	private static int opaqueGuard;
	public static int height;
	private static String baseImagePrefix;
	public static int[] tileFlags;

	public static final void clearTile(int x, int y, int z) {
		if (opaqueGuard != opaqueGuard) {
			int copy = opaqueGuard;
		}
		// Pixel coordinates map to a row-major tile index. With tileSize 16, tileColumns 40, x 35
		// and y 50, that is row 3, column 2, index 122.
		tileFlags[y / tileSize * tileColumns + x / tileSize] &= intPool[153];
	}

	public static final void setTile(int x, int y, int z) {
		if (opaqueGuard != opaqueGuard) {
			int copy = opaqueGuard;
		}
		// Same row-major tile index as clearTile.
		tileFlags[y / tileSize * tileColumns + x / tileSize] |= intPool[143];
	}

	// 纵列
	private static boolean scanColumn(int x, int y, int direction, int[] output) {
		if (opaqueGuard != opaqueGuard) {
			int copy = opaqueGuard;
		}
		for (int row = intPool[2]; row < intPool[33]; row++) {
			int cy;
			// 必须在游戏边界内
			if ((cy = y + row * intPool[114]) >= 0 && cy < height) {
				for (int col = intPool[2]; col < intPool[5]; col++) {
					int cx;
					// A candidate must lie more than one step (intPool[114]) inside both side
					// edges. Rows outside 0 to height-1 are skipped, and the first match wins.
					if ((cx = x + direction * col * intPool[114]) > intPool[114] && cx < width - intPool[114]
							&& hasFlagAt(cx, cy, intPool[1])) {
						output[intPool[2]] = cx;
						output[intPool[32]] = cy;
						return intPool[32] != 0;
					}
				}
			}
		}
		return intPool[2] != 0;
	}

	/**
	 * 重新加载地图图形
	 */
	public static void loadImages() {
		if (opaqueGuard != opaqueGuard) {
			int copy = opaqueGuard;
		}
		// Loading starts at index intPool[32]. tileImages must be at least as long as baseImages.
		for (int i = intPool[32]; i < baseImages.length; i++) {
			baseImages[i] = GameCanvas.loadImage(baseImagePrefix + i + imageSuffx);
			tileImages[i] = GameCanvas.loadImage(tileImagePrefix + i + imageSuffx);
		}
	}

	public static void wakeWaiters() {
		if (opaqueGuard != opaqueGuard) {
			int copy = opaqueGuard;
		}
		// waiting is cleared before notifying, so only the first call after a wait wakes anyone.
		if (waiting) {
			waiting = intPool[2] != 0;

			synchronized (lock) {
				lock.notifyAll();
			}
		}
	}

	// 在 (x, y) 附近寻找可用的格子，坐标写入 point
	public static boolean findPlacement(int x, int y, int[] point) {
		if (opaqueGuard != opaqueGuard) {
			int copy = opaqueGuard;
		}
		// The order decides the result: the snapped spot itself, then findSpawn with two settings,
		// then column scans from one step above in both directions.
		int row = snapToTile(y);

		if (hasFlagAt(x, row, intPool[1])) {
			point[intPool[2]] = x;
			point[intPool[32]] = row;
			return intPool[32] != 0;
		}

		// 同心圆
		if (findSpawn(x, row, intPool[32], point)) {
			return intPool[32] != 0;
		}

		if (findSpawn(x, row, intPool[132], point)) {
			return intPool[32] != 0;
		}

		// x列
		if (scanColumn(x, row - intPool[114], intPool[132], point)) {
			return intPool[32] != 0;
		}

		if (scanColumn(x, row - intPool[114], intPool[32], point)) {
			return intPool[32] != 0;
		}

		return intPool[2] != 0;
	}

	public static boolean isCrossable(int node) {
		if (opaqueGuard != opaqueGuard) {
			int copy = opaqueGuard;
		}
		// Only these three nodes are crossable.
		if (node != intPool[32] && node != intPool[133] && node != intPool[100]) {
			return intPool[2] != 0;
		}
		return intPool[32] != 0;
	}

	// 求最短路径后逐格移动到目标节点
	public static boolean navigateTo(int target) {
		if (opaqueGuard != opaqueGuard) {
			int copy = opaqueGuard;
		}
		short startTile = animPhase;
		destination = target;
		short origin = startTile;
		SyncVector path;
		// An out-of-range start or target, or a start with no neighbours, gives no path.
		// destination is still recorded.
		if (startTile >= 0 && startTile < neighbors.length && target >= 0 && target < neighbors.length) {
			if (neighbors[startTile].length > 0) {
				SpriteInfo collectable = Unit.findCollectable(intPool[2]);
				// A true flag means not yet settled. Every node starts unsettled, with no distance
				// and no parent.
				for (int n = intPool[2]; n < flags.length; n++) {
					flags[n] = intPool[32] != 0;
					distances[n] = intPool[132];
					parent[n] = (short) intPool[132];
				}
				distances[startTile] = intPool[2];
				while (true) {
					// Every edge costs one, so once the target is settled its distance is final
					// and the search can stop.
					if (!flags[target]) {
						// 从目标回溯到起点，特殊节点之间的步骤附带编码信息
						SyncVector reversed;
						(reversed = new SyncVector()).addElement(target);
						// The chain is followed from the target back to the origin. Each marker is
						// OR'd onto the parent entry, so during the walk it shows up as fromTile
						// of the hop into node.
						for (int node = target; node != origin; node = parent[node]) {
							int step;
							if (isSpecialNode(step = parent[node])) {
								if (isSpecialNode(node) && node != intPool[109]) {
									int entrance = intPool[32];
									if (node == intPool[27]) {
										entrance = intPool[32];
									} else if (node == intPool[63]) {
										entrance = intPool[1];
									} else if (node == intPool[44]) {
										entrance = intPool[33];
									} else if (node == intPool[29]) {
										entrance = intPool[3];
									} else if (node == intPool[59]) {
										entrance = intPool[5];
									} else if (node == intPool[38]) {
										entrance = intPool[6];
									} else if (node == intPool[137]) {
										entrance = intPool[7];
									}
									// Precedence makes this (entrance << intPool[56]) &
									// intPool[161], OR'd onto the flag bits; the unpacking at the
									// Board.useEntrance call uses the same shift, so the two must
									// be changed together.
									step = step | intPool[159] | intPool[160] | entrance << intPool[56] & intPool[161];
								} else if (node == intPool[110]) {
									step = step | intPool[159] | intPool[162] | intPool[163];
								}
							} else if (isCrossable(step)) {
								if (isCrossable(node)) {
									int entrance = intPool[2];
									if (node == intPool[32]) {
										entrance = intPool[2];
									} else if (node == intPool[133]) {
										entrance = intPool[32];
									} else if (node == intPool[100]) {
										entrance = intPool[1];
									}
									step = step | intPool[159] | intPool[164] | entrance << intPool[56] & intPool[161];
								} else if (collectable != null && node == collectable.maxHealth) {
									int floor = Board.floorIndex;
									step = step | intPool[159] | intPool[165] | floor << intPool[56] & intPool[161]
											| intPool[166];
								} else {
									switch (node) {
										case 80:
											step = step | intPool[159] | intPool[167] | intPool[125];
											break;
										case 91:
											step = step | intPool[159] | intPool[163] | intPool[125];
											break;
										case 94:
											step = step | intPool[159] | intPool[163] | intPool[129];
											break;
										case 98:
											{
												int floor = Board.floorIndex + intPool[1];
												step = step | intPool[159] | intPool[165]
														| floor << intPool[56] & intPool[161];
												break;
											}
										case 104:
											{
												int floor = Board.floorIndex + intPool[1];
												step = step | intPool[159] | intPool[165]
														| floor << intPool[56] & intPool[161] | intPool[125];
												break;
											}
										case 105:
											step = step | intPool[159] | intPool[163] | intPool[166];
											break;
										case 113:
											{
												int floor = Board.floorIndex + intPool[33];
												step = step | intPool[159] | intPool[165]
														| floor << intPool[56] & intPool[161];
												break;
											}
										case 114:
											step = step | intPool[159] | intPool[163] | intPool[130];
											break;
										case 125:
											step = step | intPool[159] | intPool[163] | intPool[168];
											break;
										case 139:
											step = step | intPool[159] | intPool[162] | intPool[163];
											break;
										case 157:
											step = step | intPool[159] | intPool[163] | intPool[169];
											break;
										default:
											break;
									}
								}
							}
							reversed.addElement(step);
						}
						// Reversing puts the origin first and the target last, the order the walk
						// reads them.
						SyncVector ordered = new SyncVector();
						for (int n = reversed.size() - intPool[32]; n >= 0; n--) {
							ordered.addElement(reversed.elementAt(n));
						}
						path = ordered;
						break;
					}

					// 取出距离最小的未访问节点
					int minDistance = intPool[132];
					int currentTile = intPool[132];
					for (int n = intPool[2]; n < neighbors.length; n++) {
						// intPool[132] means no distance yet. It is tested explicitly, so the
						// minimum search works whatever its numeric value.
						if (flags[n] && distances[n] != intPool[132]
								&& (distances[n] < minDistance || minDistance == intPool[132])) {
							minDistance = distances[n];
							currentTile = (short) n;
						}
					}
					if (currentTile == intPool[132]) {
						// 无路可寻
						path = null;
						break;
					}
					flags[currentTile] = intPool[2] != 0;
					boolean crossable = isCrossable(currentTile);
					short[] neighborTiles = neighbors[currentTile];
					for (int j = intPool[2]; j < neighborTiles.length; j++) {
						short farNeighbor = neighborTiles[j];
						if (flags[farNeighbor]) {
							int allowed;
							// With levelLimited set, some nodes stay closed below a per-node
							// level, so the route may detour or fail.
							if (Unit.getInstance().levelLimited) {
								int level = Unit.getInstance().level;
								if ((farNeighbor == intPool[32] || farNeighbor == intPool[133]
										|| farNeighbor == intPool[100]) && level < intPool[6]) {
									allowed = intPool[2];
								} else if ((farNeighbor == intPool[27] || farNeighbor == intPool[29]
										|| farNeighbor == intPool[137]) && level < intPool[63]) {
									allowed = intPool[2];
								} else if (farNeighbor == intPool[59] && level < intPool[170]) {
									allowed = intPool[2];
								} else if (farNeighbor == intPool[38] && level < intPool[69]) {
									allowed = intPool[2];
								} else if (farNeighbor == intPool[63] && level < intPool[59]) {
									allowed = intPool[2];
								} else if (farNeighbor == intPool[7] && level < intPool[4]) {
									allowed = intPool[2];
								} else {
									allowed = intPool[32];
								}
							} else {
								allowed = intPool[32];
							}
							// A hop between two crossable nodes is allowed only from level
							// intPool[34] upward.
							if (allowed != 0
									&& (!crossable || !isCrossable(farNeighbor)
											|| Unit.getInstance().level >= intPool[34])
									&& (distances[farNeighbor] == intPool[132]
											|| distances[farNeighbor] > distances[currentTile] + intPool[32])) {
								distances[farNeighbor] = distances[currentTile] + intPool[32];
								parent[farNeighbor] = (short) currentTile;
							}
						}
					}
					// Crossable nodes also get edges to the collectable's node and the current
					// exit, and any node gets one to intPool[109] under forceUpper. These edges
					// are not in neighbors. A settled node is never lowered, because its distance
					// is at most the current one.
					if (crossable && collectable != null && flags[collectable.maxHealth]
							&& (distances[collectable.maxHealth] == intPool[132]
									|| distances[collectable.maxHealth] > distances[currentTile] + intPool[32])) {
						distances[collectable.maxHealth] = distances[currentTile] + intPool[32];
						parent[collectable.maxHealth] = (short) currentTile;
					}
					if (crossable) {
						short exit = (short) (Board.useAltExit ? intPool[52] : intPool[120]);
						if (distances[exit] == intPool[132] || distances[exit] > distances[currentTile] + intPool[32]) {
							distances[exit] = distances[currentTile] + intPool[32];
							parent[exit] = (short) currentTile;
						}
					}
					if (Unit.forceUpper && (distances[intPool[109]] == intPool[132]
							|| distances[intPool[109]] > distances[currentTile] + intPool[32])) {
						distances[intPool[109]] = distances[currentTile] + intPool[32];
						parent[intPool[109]] = (short) currentTile;
					}
				}
			} else {
				path = null;
			}
		} else {
			path = null;
		}
		SyncVector steps = path;
		if (path == null) {
			return intPool[2] != 0;
		}
		isPaused = intPool[32] != 0;
		walk: {
			noPortal: {
				try {
					int nextTile = animPhase;
					// The walk goes on only while isPaused stays true and the last hop ended on
					// the expected tile. Otherwise it stops, and the result depends on whether the
					// target was reached.
					for (int j = intPool[32]; j < steps.size() && isPaused && nextTile == animPhase; j++) {
						int fromTile = (Integer) steps.elementAt(j - intPool[32]);
						nextTile = ((Integer) steps.elementAt(j)).intValue() & intPool[149];
						int retry = intPool[2];
						int exitIndex = intPool[132];
						// This branch treats a negative entry as an encoded step and unpacks its
						// fields with the shifts used when the path was built.
						if (fromTile < 0) {
							Board.useEntrance(fromTile >> intPool[114] & intPool[86],
									fromTile >> intPool[56] & intPool[4],
									fromTile >> intPool[62] & intPool[4]);
						} else if (fromTile >= intPool[93] && fromTile <= intPool[109] || nextTile != intPool[109]) {
							if (fromTile != 0 && fromTile != intPool[13] && fromTile != intPool[19]) {
								int moveTo = intPool[132];
								for (int k = intPool[2]; k < neighbors[fromTile].length; k++) {
									// 找到下个tile的位置
									if (neighbors[fromTile][k] == nextTile) {
										moveTo = k;
										break;
									}
								}
								if (moveTo == intPool[132]) {
									return intPool[2] != 0;
								}
								retry = intPool[32];
								exitIndex = moveTo;
								focusOn(moveTo);
							} else {
								// For fromTile 0, intPool[13] or intPool[19], the hop is made by
								// going to the first board object and selecting it.
								Sprite2 gs;
								if ((gs = (Sprite2) Board.objects.elementAt(intPool[2])) != null
										&& gs.actionState != intPool[4]) {
									Unit.moveTo(gs.posX, gs.posY);
									((Unit) Unit.getInstance()).target = gs;
									GameSender.getInstance().sendSelect(gs.info.iD);
									GameSender.getInstance().sendFourBytes((byte) intPool[2], gs.info.iD, intPool[2],
											intPool[2]);
									GameSender.getInstance().sendThreeBytes(gs.info.iD, intPool[2], intPool[2]);
								}
							}
						} else {
							if (Unit.getInstance().facing5 > 0) {
								return intPool[2] != 0;
							}
							Portal portal;
							// With no portal found, home recall is tried when allowed. The route
							// is then given up with false after a one-second pause.
							if ((portal = Navigator.findPortal(intPool[171])) == null) {
								if (Unit.canRecall && Unit.getInstance().experience >= intPool[27]) {
									HomeTeleport.start();
									pauseFor(1000L);
									return intPool[2] != 0;
								}
								break noPortal;
							}
							GameSender.getInstance().sendEnterPortal(portal.portalId);
						}
						long time = System.currentTimeMillis();
						if (animPhase != nextTile) {
							boolean solid;
							if (solid = isSolid(nextTile)) {
								pauseAndWait();
							} else {
								pauseFiveSeconds();
							}
							// Only exit-based hops are retried: at most intPool[1] one-second
							// rounds on solid tiles, intPool[5] three-second rounds otherwise.
							if (retry != 0) {
								int attempts = intPool[2];
								int maxAttempts = solid ? intPool[1] : intPool[5];
								while (animPhase != nextTile && attempts < maxAttempts) {
									attempts++;
									int pendingEvent = GameCanvas.pendingEvent;
									Thread.sleep(solid ? 1000L : 3000L);
									focusOn(exitIndex);
									if (solid) {
										pauseAndWait();
										continue;
									}
									pauseFiveSeconds();
								}
							}
							if (animPhase == nextTile) {
								long spend = System.currentTimeMillis() - time;
								long remaining;
								// Pads each hop to Navigator.stepDelay. With a delay of 800 ms and
								// a 300 ms hop, it sleeps 500 ms more.
								if ((remaining = Navigator.stepDelay - spend) > 0L) {
									Thread.sleep(remaining);
								}
							}
						} else {
							Thread.sleep(100L);
						}
					}
					break walk;
				} catch (Exception e) {
					return intPool[2] != 0;
				}
			}
			return intPool[2] != 0;
		}
		isPaused = intPool[2] != 0;
		// Success means the unit stands on the target once the walk ends.
		if (animPhase == target) {
			return intPool[32] != 0;
		}
		return intPool[2] != 0;
	}
}
