/*
 * This task walks Unit.getInstance() through waypoints on one tile. At each waypoint it scans
 * World.routes for routes of kind numbers[11] aimed at that step's target, and sends their owner
 * ids. A rise in the count of item numbers[11] moves it to the next waypoint; at the end of the
 * list the step index wraps and the inherited phase advances. Reaching numbers[12] items posts
 * failMessage. run sets tile, phase and the baseline count.
 */
package game23;

public class PathWalker extends Task2 {
	// constants (populated at runtime from encoded data)
	private static int[] numbers;
	private static String numberData;
	private static String description;
	private static String failMessage;
	/**
	 * Static and set only in the static block, so every instance shares it. run does not reset it,
	 * so a new run resumes at the last waypoint.
	 */
	private static int stepIndex;
	private static int bestValue;

	private int[] pathX;
	private int[] pathY;
	private int[] unitX;
	private int[] unitY;

	static {
		initStrings();
		initNumbers();
		stepIndex = numbers[1];
	}

	/**
	 * Builds the waypoint and target coordinate arrays, all indexed by
	 * {@code stepIndex}.
	 */
	public PathWalker() {
		// Each array has numbers[0] slots, and only indexes numbers[1] and numbers[3] are filled.
		// pathX and pathY give where the unit must stand; unitX and unitY give the route target
		// checked at that step.
		int[] tempXIndex = new int[numbers[0]];
		tempXIndex[numbers[1]] = numbers[2];
		tempXIndex[numbers[3]] = numbers[4];
		pathX = tempXIndex;

		int[] tempYIndex = new int[numbers[0]];
		tempYIndex[numbers[1]] = numbers[5];
		tempYIndex[numbers[3]] = numbers[6];
		pathY = tempYIndex;

		int[] tempXValue = new int[numbers[0]];
		tempXValue[numbers[1]] = numbers[7];
		tempXValue[numbers[3]] = numbers[8];
		unitX = tempXValue;

		int[] tempUnitYValueA = new int[numbers[0]];
		tempUnitYValueA[numbers[1]] = numbers[5];
		tempUnitYValueA[numbers[3]] = numbers[9];
		unitY = tempUnitYValueA;
	}

	public void run() {
		super.reset();
		tile = numbers[10];
		phase = numbers[1];
		bestValue = Unit.countItems(numbers[11]);
	}

	private static String decodeString(final byte[] data) {
		byte[] key = { };
		byte[] dst = new byte[data.length - 2];
		for (int i = 0; i < dst.length; i++) {
			dst[i] = (byte)(((data[i] & 0xFF) ^ ((i * 13) & 0xFF) ^ (key[((i * 7) + 3) & 0x0F] & 0xFF)) - (key[i & 0x0F] & 0xFF));
		}
		
		// The last two bytes hold a checksum of the decoded text.
		int cs = 0;
		for (int i = 0; i < dst.length; i++) {
			cs = ((cs * 31) + (dst[i] & 0xFF)) & 0xFF_FF;
		}
		
		if (cs != (((data[dst.length] & 0xFF) << 8) | (data[dst.length + 1] & 0xFF))) {
			return "";
		}
		try {
			return new String(dst, 0, dst.length, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	protected void update() {
		if (Task2.isFinished()) {
			finish(numbers[3] != 0);
		} else {
			if (tile == TileMap.tileId) {
				if (Unit.countItems(numbers[11]) >= numbers[12]) {
					Settings2.post(failMessage);
					Settings2.pendingScreen = null;
				} else {
					// Routes are collected only once the unit stands exactly on the current
					// waypoint.
					if (Unit.getInstance().posX != pathX[stepIndex] || Unit.getInstance().posY != pathY[stepIndex]) {
						Unit.moveTo(pathX[stepIndex], pathY[stepIndex]);
					} else {
						collectTargets();
						if (Unit.countItems(numbers[11]) > bestValue) {
							bestValue = Unit.countItems(numbers[11]);
							// stepIndex advances by numbers[3]. When it reaches pathX.length it
							// wraps to numbers[1] and phase rises by numbers[3]. Phase wraps to
							// numbers[1] after exceeding numbers[13], and setPhase then applies
							// it.
							stepIndex += numbers[3];
							if (stepIndex >= pathX.length) {
								stepIndex = numbers[1];
								phase += numbers[3];
								if (phase > numbers[13]) {
									phase = numbers[1];
								}
								setPhase(phase);
							}
							return;
						}
					}
				}
			} else {
				stepTo(numbers[10], numbers[14], numbers[14], numbers[14]);
			}
		}
	}
	
	private static void initStrings() {
		failMessage = decodeString(new byte[] {  });
		description = decodeString(new byte[] {  });
		numberData = decodeString(new byte[] {  });
	}

	private static void initNumbers() {
		// Each integer is packed big-endian into four consecutive chars.
		final char[] encoded = numberData.toCharArray();
		numbers = new int[encoded.length / 4];
		for (int i = 0; i < numbers.length; i++) {
			numbers[i] = (encoded[i*4+0] << 24) | (encoded[i*4+1] << 16)
					| (encoded[i*4+2] << 8) | encoded[i*4+3];
		}
	}


	@Override
	public String toString() {
		return description;
	}

	void collectTargets() {
		for (int i = numbers[1]; i < World.routes.size(); i++) {
			Route route;
			if ((route = (Route) World.routes.elementAt(i)) != null) {
				// Only non-null, non-looping routes whose template kind equals numbers[11]
				// qualify. Each match overwrites closestMarker, so the last one remains, and each
				// match sends its ownerId.
				if (!route.looping && route.template.kind == numbers[11]) {
					if (route.targetX == unitX[stepIndex] && route.targetY == unitY[stepIndex]) {
						Unit.getInstance().closestMarker = route;
						ServerSender.getInstance().sendShortZ(route.ownerId);
					}
				}
			}
		}
	}
}
