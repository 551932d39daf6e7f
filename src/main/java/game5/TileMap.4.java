package game5;

import javax.microedition.lcdui.Image;

public final class TileMap
{
	public static byte cacheMode;

	public static SyncHashtable currentScreen, pendingScreen;

	public static int mapHeight;
	public static int mapWidth;

	/** size of one tile in pixels */
	public static byte tileSize;

	/** flag bits of every tile, row by row */
	public static int[] tileFlags;

	public static boolean paused;
	public static int menuState;

	public static boolean running;
	public static short actionCode; // node the player is currently at

	private static Image[] frameImages, tileImages;

	private static String imagePathPrefix;
	private static String imageSuffix;
	private static String maskPathPrefix;

	private static short[][] adjacency;
	private static short[] previous;
	private static int[] distances;
	private static boolean[] markedCells;

	private static Object lock;

	public static int mapCols;
	private static int[] constants; // pooled numeric constants
	private static int guard;

	/**
	 * Pixel coordinates become a row-major tile index: with tileSize 16 and mapCols 40, x 35 and y
	 * 50 give row 3, column 2, index 122. Coordinates past the map edge index outside the row or
	 * array.
	 */
	public static final void clearFlag(int x, int y, int flag) {
		if (guard != guard) {
			int g = guard;
		}
		tileFlags[y / tileSize * mapCols + x / tileSize] &= constants[153];
	}

	/**
	 * Uses the same pixel-to-tile indexing as clearFlag, so both touch the same cell for the same
	 * x and y.
	 */
	public static final void setFlag(int x, int y, int flag) {
		if (guard != guard) {
			int g = guard;
		}
		tileFlags[y / tileSize * mapCols + x / tileSize] |= constants[143];
	}

	/**
	 * Scans rows first and then columns outward along direction, skipping cells too close to
	 * either side edge. The first flagged cell wins: its pixel position goes into r and the search
	 * stops.
	 */
	private static boolean scanForTile(int x, int y, int direction, int[] r) {
		if (guard != guard) {
			int g = guard;
		}
		for (int tryY = constants[2]; tryY < constants[33]; tryY++)
		{
			int tY;
			if ((tY = y + tryY * constants[114]) >= 0 && tY < mapHeight)
			{
				for (int tryX = constants[2]; tryX < constants[5]; tryX++)
				{
					int realX;
					if ((realX = x + direction * tryX * constants[114]) > constants[114] && realX < mapWidth - constants[114]
							&& hasFlag(realX, tY, constants[1]))
					{
						r[constants[2]] = realX;
						r[constants[32]] = tY;
						return constants[32] != 0;
					}
				}
			}
		}
		return constants[2] != 0;
	}

	public static void loadImages2() {
		if (guard != guard) {
			int g = guard;
		}
		// The frame and the mask for one index share that index and the suffix, so tileImages must
		// be at least as long as frameImages.
		for (int i = constants[32]; i < frameImages.length; i++)
		{
			frameImages[i] = GameCanvas.loadImage(new StringBuilder(imagePathPrefix).append(i).append(imageSuffix).toString());
			tileImages[i] = GameCanvas.loadImage(new StringBuilder(maskPathPrefix).append(i).append(imageSuffix).toString());
		}
	}

	public static void tryWakeWaiters() {
		if (guard != guard) {
			int g = guard;
		}
		// paused is cleared before notifyAll, so a woken waiter that rechecks it does not go back
		// to waiting. notifyAll must run while holding lock's monitor, or Java throws
		// IllegalMonitorStateException.
		if (paused) {
			paused = constants[2] != 0;
			synchronized (lock)
			{
				lock.notifyAll();
			}
			return;
		}
	}

	/**
	 * Fallbacks run in a fixed order and the first hit fills r: the exact cell at the snapped row,
	 * then findFreeTile in two directions, then scanForTile from an offset row in two directions.
	 */
	public static boolean tryFindNearestTile(int xX, int yY, int[] r) {
		if (guard != guard) {
			int g = guard;
		}
		int chY = snapToTile(yY);

		if (hasFlag(xX, chY, constants[1]))
		{
			r[constants[2]] = xX;
			r[constants[32]] = chY;
			return constants[32] != 0;
		}

		if (findFreeTile(xX, chY, constants[32], r))
		{
			return constants[32] != 0;
		}
		if (findFreeTile(xX, chY, constants[132], r))
		{
			return constants[32] != 0;
		}
		if (scanForTile(xX, chY - constants[114], constants[132], r))
		{
			return constants[32] != 0;
		}
		if (scanForTile(xX, chY - constants[114], constants[32], r))
		{
			return constants[32] != 0;
		}

		return constants[2] != 0;
	}

	/**
	 * Only these three node ids count as portals. The search uses this test for portal edges and
	 * for the level gate on portal-to-portal hops.
	 */
	public static boolean isPortal(int name) {
		if (guard != guard) {
			int g = guard;
		}
		if (name != constants[32] && name != constants[133] && name != constants[100]) {
			return constants[2] != 0;
		}
		return constants[32] != 0;
	}

	/**
	 * Finds the shortest route from the current node to the given one and walks it.
	 * Every route step keeps the node in its low bits; the high bits describe how to leave it.
	 */
	public static boolean travelTo(int end) {
		if (guard != guard) {
			int g = guard;
		}
		short start = actionCode;
		menuState = end;
		short from = start;

		SyncVector route;

		if (start >= 0 && start < adjacency.length && end >= 0 && end < adjacency.length)
		{
			if (adjacency[start].length > 0)
			{
				// DIJKSTRA
				EntryInfo portalStore = Unit.findCachedById(constants[2]);

				// A node can be picked while its markedCells entry is true, and settling flips it.
				// constants[132] marks a distance or predecessor as not reached yet.
				for (int i = constants[2]; i < markedCells.length; i++)
				{
					markedCells[i] = constants[32] != 0;
					distances[i] = constants[132];
					previous[i] = (short) constants[132];
				}
				distances[start] = constants[2];

				while (true)
				{
					// The search stops as soon as end is settled, not when every node is done.
					if (!markedCells[end])
					{
						SyncVector path;
						(path = new SyncVector()).addElement(end);
						// Walks predecessors back from end to start. Each predecessor gets high
						// bits for leaving it toward prev, while end is stored plain. Reversing
						// afterwards puts the route in walking order from start to end.
						for (int prev = end; prev != from; prev = previous[prev])
						{
							int e;
							if (isSpecialTile(e = previous[prev]))
							{
								if (isSpecialTile(prev) && prev != constants[109])
								{
									int direction = constants[32];
									if (prev == constants[27]) {
										direction = constants[32];
									} else if (prev == constants[63]) {
										direction = constants[1];
									} else if (prev == constants[44]) {
										direction = constants[33];
									} else if (prev == constants[29]) {
										direction = constants[3];
									} else if (prev == constants[59]) {
										direction = constants[5];
									} else if (prev == constants[38]) {
										direction = constants[6];
									} else if (prev == constants[137]) {
										direction = constants[7];
									}
									e = e | constants[159] | constants[160] | direction << constants[56] & constants[161];
								}
								else if (prev == constants[110])
								{
									e = e | constants[159] | constants[162] | constants[163];
								}
							}
							else if (isPortal(e))
							{
								if (isPortal(prev))
								{
									int direction = constants[2];
									if (prev == constants[32]) {
										direction = constants[2];
									} else if (prev == constants[133]) {
										direction = constants[32];
									} else if (prev == constants[100]) {
										direction = constants[1];
									}
									e = e | constants[159] | constants[164] | direction << constants[56] & constants[161];
								}
								else if (portalStore != null && prev == portalStore.count)
								{
									int version = World.version;
									e = e | constants[159] | constants[165] | version << constants[56] & constants[161]
											| constants[166];
								}
								else
								{
									switch (prev)
									{
										case 80:
											e = e | constants[159] | constants[167] | constants[125];
											break;
										case 91:
											e = e | constants[159] | constants[163] | constants[125];
											break;
										case 94:
											e = e | constants[159] | constants[163] | constants[129];
											break;
										case 98:
										{
											int direction = World.version + constants[1];
											e = e | constants[159] | constants[165]
													| direction << constants[56] & constants[161];
											break;
										}
										case 104:
										{
											int direction = World.version + constants[1];
											e = e | constants[159] | constants[165]
													| direction << constants[56] & constants[161] | constants[125];
											break;
										}
										case 105:
											e = e | constants[159] | constants[163] | constants[166];
											break;
										case 113:
										{
											int direction = World.version + constants[33];
											e = e | constants[159] | constants[165]
													| direction << constants[56] & constants[161];
											break;
										}
										case 114:
											e = e | constants[159] | constants[163] | constants[130];
											break;
										case 125:
											e = e | constants[159] | constants[163] | constants[168];
											break;
										case 139:
											e = e | constants[159] | constants[162] | constants[163];
											break;
										case 157:
											e = e | constants[159] | constants[163] | constants[169];
											break;
										default:
											break;
									}
								}
							}

							path.addElement(e);
						}

						SyncVector reverse = new SyncVector();
						for (int i = path.size() - constants[32]; i >= 0; i--)
							reverse.addElement(path.elementAt(i));

						route = reverse;

						break;
					}

					// Every relaxation adds the same step cost, so distances count hops.
					int min = constants[132];
					int shortest = constants[132];
					for (int i = constants[2]; i < adjacency.length; i++)
					{
						if (markedCells[i] && distances[i] != constants[132] && (distances[i] < min || min == constants[132]))
						{
							min = distances[i];
							shortest = (short) i;
						}
					}

					// No reachable open node is left, so end cannot be reached.
					if (shortest == constants[132])
					{
						route = null;
						break;
					}

					markedCells[shortest] = constants[2] != 0;

					boolean portal = isPortal(shortest);

					short[] a = adjacency[shortest];
					for (int i = constants[2]; i < a.length; i++)
					{
						short array = a[i];
						if (markedCells[array])
						{
							int allowed;
							// Ranged units may enter certain nodes only from a minimum level. All
							// other units take every edge.
							if (Unit.getInstance().ranged)
							{
								int level = Unit.getInstance().level;
								if ((array == constants[32] || array == constants[133] || array == constants[100])
										&& level < constants[6]) {
									allowed = constants[2];
								} else if ((array == constants[27] || array == constants[29] || array == constants[137])
										&& level < constants[63]) {
									allowed = constants[2];
								} else if (array == constants[59] && level < constants[170]) {
									allowed = constants[2];
								} else if (array == constants[38] && level < constants[69]) {
									allowed = constants[2];
								} else if (array == constants[63] && level < constants[59]) {
									allowed = constants[2];
								} else if (array == constants[7] && level < constants[4]) {
									allowed = constants[2];
								} else {
									allowed = constants[32];
								}
							}
							else
							{
								allowed = constants[32];
							}
							if (allowed != 0 && (!portal || !isPortal(array) || Unit.getInstance().level >= constants[34])
									&& (distances[array] == constants[132] || distances[array] > distances[shortest] + constants[32]))
							{
								distances[array] = distances[shortest] + constants[32];
								previous[array] = (short) shortest;
							}
						}
					}

					// Portals also link to the node held by portalStore and to a hub that depends
					// on World.isPublic. None of these edges appear in adjacency.
					if (portal && portalStore != null && markedCells[portalStore.count]
							&& (distances[portalStore.count] == constants[132]
								|| distances[portalStore.count] > distances[shortest] + constants[32]))
					{
						distances[portalStore.count] = distances[shortest] + constants[32];
						previous[portalStore.count] = (short) shortest;
					}

					if (portal)
					{
						short gr = (short) (World.isPublic ? constants[52] : constants[120]);
						if (distances[gr] == constants[132] || distances[gr] > distances[shortest] + constants[32])
						{
							distances[gr] = distances[shortest] + constants[32];
							previous[gr] = (short) shortest;
						}
					}

					// While Unit.flagR is set, every settled node gets an extra edge to this node.
					if (Unit.flagR && (distances[constants[109]] == constants[132]
							|| distances[constants[109]] > distances[shortest] + constants[32]))
					{
						distances[constants[109]] = distances[shortest] + constants[32];
						previous[constants[109]] = (short) shortest;
					}
				}
			}
			else
			{
				route = null;
			}
		}
		else
		{
			route = null;
		}

		SyncVector steps = route;
		if (route == null)
			return constants[2] != 0;

		running = constants[32] != 0;

		try
		{
			int code = actionCode;
			// The walk also stops when running is cleared, or when the previous step did not reach
			// its node, because actionCode then differs from code.
			for (int i = constants[32]; i < steps.size() && running && code == actionCode; i++)
			{
				int previousKey = (Integer) steps.elementAt(i - constants[32]);
				// The mask keeps the node number from the low bits of the encoded step.
				code = ((Integer) steps.elementAt(i)).intValue() & constants[149];
				int action = constants[2];
				int j = constants[132];

				// A negative value has its high flag bits set, and the travel fields are read from
				// fixed bit ranges.
				if (previousKey < 0)
				{
					World.travel(previousKey >> constants[114] & constants[86],
							previousKey >> constants[56] & constants[4],
							previousKey >> constants[62] & constants[4]);
				}
				else if (previousKey >= constants[93] && previousKey <= constants[109] || code != constants[109])
				{
					if (previousKey != 0 && previousKey != constants[13] && previousKey != constants[19])
					{
						int result = constants[132];
						// The index of the target within the neighbour list is what moveToNode
						// takes, and the retry loop reuses it as j.
						for (int i1 = constants[2]; i1 < adjacency[previousKey].length; i1++)
						{
							if (adjacency[previousKey][i1] == code)
							{
								result = i1;
								break;
							}
						}

						if (result == constants[132])
							return constants[2] != 0;

						action = constants[32];
						j = result;
						moveToNode(result);
					}
					else
					{
						NPC npc;
						if ((npc = (NPC) World.base.elementAt(constants[2])) != null && npc.riv != constants[4])
						{
							Unit.setPosition(npc.centerX, npc.centerY);
							((Unit) Unit.getInstance()).target = npc;
							ServerSender.getInstance().sendSelect(npc.data.iD);
							ServerSender.getInstance().sendHab((byte) constants[2], npc.data.iD, constants[2], constants[2]);
							ServerSender.getInstance().sendLean(npc.data.iD, constants[2], constants[2]);
						}
					}
				}
				else
				{
					if (Unit.getInstance().facing2 > 0)
						return constants[2] != 0;

					Engine window_sideevents;
					if ((window_sideevents = Game.getEngine(constants[171])) == null)
					{
						if (Unit.autoRefresh && Unit.getInstance().progress >= constants[27])
						{
							WorldLoader.refreshWorld();
							pause(1000L);
							return constants[2] != 0;
						}
						return constants[2] != 0;
					}

					ServerSender.getInstance().sendByteH(window_sideevents.width);
				}

				long s = System.currentTimeMillis();
				if (actionCode != code)
				{
					boolean interaction;
					if (interaction = isActionKey(code))
						waitFrame();
					else
						pauseBriefly();

					if (action != 0)
					{
						int y = constants[2];
						// Interactions get fewer retries with shorter sleeps of 1 s, while walks
						// get more retries with 3 s sleeps. Each retry reissues the move.
						int maxTries = interaction ? constants[1] : constants[5];
						while (actionCode != code && y < maxTries)
						{
							y++;
							int z = GameCanvas.pendingRepaintCount;
							Thread.sleep(interaction ? 1000L : 3000L);
							moveToNode(j);
							if (interaction)
							{
								waitFrame();
								continue;
							}
							pauseBriefly();
						}
					}

					if (actionCode == code)
					{
						long elapsed = System.currentTimeMillis() - s;
						long extra;
						// Pads each step to Game.stepDelay: with a delay of 500 and 320 ms
						// elapsed, it sleeps 180 ms.
						if ((extra = Game.stepDelay - elapsed) > 0L)
							Thread.sleep(extra);
					}
				}
				else
				{
					Thread.sleep(100L);
				}
			}
		}
		catch (Exception e)
		{
			return constants[2] != 0;
		}

		running = constants[2] != 0;
		// Success depends only on ending at end, not on having walked every step.
		if (actionCode == end)
			return constants[32] != 0;
		return constants[2] != 0;
	}
}
