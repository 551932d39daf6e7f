/*
 * Keeps a list of distinct template ids taken from the unit's equipment, plus a bounded work queue
 * of ids still waiting to appear in equipment. rebuildIds records the ids; reloadAll and prefetch
 * fill the queue, and processQueue drains it. For each pending id, the highest-tier matching buff
 * entry is focused and its sourceId is sent; when no buff entry matches, a matching inventory
 * entry may be requested through requestDownload. tick does the same sending at most once every
 * 2000 ms. All state is static and shared, and busy marks a processQueue run in progress.
 */
package game10;

public final class IdQueue {

	/**
	 * Pending ids sit in the first queueSize slots in insertion order; addToQueue keeps them
	 * unique and caps them at constants[1].
	 */
	private static int[] queue;
	private static int queueSize;

	/**
	 * Parallel to names: entry i pairs a recorded template id with the name seen with it, for the
	 * first idCount entries.
	 */
	private static int[] ids;
	private static String[] names;
	private static int idCount;

	/**
	 * Time in ms of the last tick pass that got past the throttle.
	 */
	private static long lastRefresh;

	private static String namePrefix;
	private static String constantsString;
	private static int[] constants;

	/**
	 * Volatile so other threads see it set and cleared around processQueue.
	 */
	public static volatile boolean busy;

	static {
		// initStrings must come first because initConstants reads constantsString, and both must
		// precede the arrays below, whose sizes come from constants.
		initStrings();
		initConstants();

		ids = new int[constants[1]];
		names = new String[constants[1]];
		idCount = constants[0];

		queue = new int[constants[1]];
		queueSize = constants[0];

		lastRefresh = 0;

		busy = constants[0] != 0;
	}

	public static void resetIds() {
		idCount = constants[0];
	}

	/**
	 * Refills from equipment in slot order, skipping empty slots and ids already recorded, so the
	 * first name seen for an id is kept. Only the first constants[1] slots are scanned, and it
	 * stops once ids is full.
	 */
	public static void rebuildIds() {
		idCount = constants[0];
		Unit u = Unit.getInstance();
		if (u == null || u.equipment == null) {
			return;
		}
		FeedItem[] equip = u.equipment;
		int n = Math.min(constants[1], equip.length);
		for (int i = constants[0]; i < n; i++) {
			FeedItem it = equip[i];
			if (it == null || it.template == null) {
				continue;
			}
			if (idCount >= constants[1]) {
				return;
			}
			boolean dup = constants[0] != 0;
			for (int j = constants[0]; j < idCount; j++) {
				if (ids[j] == it.template.id) {
					dup = constants[2] != 0;
					break;
				}
			}
			if (!dup) {
				ids[idCount] = it.template.id;
				names[idCount] = it.template.name;
				idCount += constants[2];
			}
		}
	}

	/**
	 * Scans every equipment slot for an item whose template id equals id; a missing unit or
	 * equipment gives the same result as no match.
	 */
	public static boolean isCached(int id) {
		Unit u = Unit.getInstance();
		if (u == null || u.equipment == null) {
			return constants[0] != 0;
		}
		FeedItem[] equip = u.equipment;
		for (int i = constants[0]; i < equip.length; i++) {
			FeedItem it = equip[i];
			if (it == null || it.template == null) {
				continue;
			}
			if (it.template.id == id) {
				return constants[2] != 0;
			}
		}
		return constants[0] != 0;
	}

	/**
	 * Stops at the first recorded id that isCached rejects; with no recorded ids the loop is
	 * skipped and the success result is returned.
	 */
	public static boolean allLoaded() {
		for (int i = constants[0]; i < idCount; i++) {
			if (!isCached(ids[i])) {
				return constants[0] != 0;
			}
		}
		return constants[2] != 0;
	}

	/**
	 * Polls for up to 7000 ms. Each round re-picks the best buff entry, since the previous one may
	 * have been used, then focuses and sends it and waits via WaitGate.waitQuick. If no buff entry
	 * matches, it returns isCached at once instead of waiting out the deadline.
	 */
	private static boolean awaitLoad(int templateId) {
		FeedItem target = findBestSlot(templateId);
		if (target == null) {
			requestDownload(templateId);
		}

		long deadline = System.currentTimeMillis() + 7000;
		while (System.currentTimeMillis() < deadline) {
			if (isCached(templateId)) {
				return constants[2] != 0;
			}
			target = findBestSlot(templateId);
			if (target == null) {
				return isCached(templateId);
			}
			Board.focusId = target.sourceId;
			GameSender.getInstance().sendIndexO(target.sourceId);
			WaitGate.waitQuick();
		}
		return isCached(templateId);
	}

	/**
	 * Pruning of already-equipped ids happens on every call; only the sending pass below is
	 * throttled.
	 */
	public static void tick() {
		if (queueSize == 0) {
			return;
		}

		Unit u = Unit.getInstance();
		if (u == null || u.equipment == null || u.buffs == null) {
			return;
		}

		// i advances only when nothing is removed, because removeFromQueue shifts the next id into
		// slot i.
		for (int i = constants[0]; i < queueSize;) {
			if (isCached(queue[i])) {
				removeFromQueue(i);
			} else {
				i++;
			}
		}
		if (queueSize == 0) {
			return;
		}

		long now = System.currentTimeMillis();
		// E.g. with lastRefresh at 10000, a call at 11500 returns here, while a call at 12000
		// proceeds and sets lastRefresh to 12000.
		if (now - lastRefresh < 2000) {
			return;
		}
		lastRefresh = now;

		// reqPurchase gates the requestDownload fallback below; its value depends on whether
		// either TileMap test holds for the current animPhase.
		boolean inTown = TileMap.isBlockedKey(TileMap.animPhase)
				|| TileMap.isCrossable(TileMap.animPhase);
		boolean reqPurchase = inTown ? constants[2] != 0 : constants[0] != 0;

		for (int i = constants[0]; i < queueSize; i++) {
			int tid = queue[i];
			if (isCached(tid)) {
				continue;
			}
			FeedItem target = findBestSlot(tid);
			if (target == null && reqPurchase) {
				requestDownload(tid);
				target = findBestSlot(tid);
			}
			if (target != null) {
				Board.focusId = target.sourceId;
				GameSender.getInstance().sendIndexO(target.sourceId);
				WaitGate.waitQuick();
			}
		}
	}

	/**
	 * Among buff entries that pass matches, the highest tier wins and ties keep the earliest. For
	 * example, a selected tier-3 entry beats a tier-0 entry, and an unselected tier-2 entry never
	 * qualifies. Returns null when the unit, its buffs, or any match is missing.
	 */
	private static FeedItem findBestSlot(int tid) {
		Unit u = Unit.getInstance();
		if (u == null || u.buffs == null) {
			return null;
		}
		FeedItem best = null;
		FeedItem[] arr = u.buffs;
		for (int i = constants[0]; i < arr.length; i++) {
			FeedItem it = arr[i];
			if (matches(it, tid)) {
				if (best == null || it.tier > best.tier) {
					best = it;
				}
			}
		}
		return best;
	}

	/**
	 * Returns the name of the first id dropped because neither a buff nor an inventory entry
	 * matched, or null. An id still unequipped after awaitLoad stays queued and i moves past it,
	 * so each id gets at most one awaitLoad per call. busy is cleared in finally even if a call
	 * throws.
	 */
	public static String processQueue() {
		if (Unit.getInstance() == null) {
			return null;
		}
		busy = constants[2] != 0;
		String oosName = null;
		try {
			int i = constants[0];
			while (i < queueSize) {
				int tid = queue[i];
				if (isCached(tid)) {
					removeFromQueue(i);
					continue;
				}

				boolean inInv = findBestSlot(tid) != null ? constants[2] != 0 : constants[0] != 0;
				boolean afford = constants[0] != 0;
				if (!inInv) {
					afford = findPending(tid) != null ? constants[2] != 0 : constants[0] != 0;
				}

				if (!inInv && !afford) {
					if (oosName == null) {
						oosName = nameFor(tid);
					}
					removeFromQueue(i);
					continue;
				}

				awaitLoad(tid);
				if (isCached(tid)) {
					removeFromQueue(i);
				} else {
					i++;
				}
			}
		} finally {
			busy = constants[0] != 0;
		}
		return oosName;
	}

	/**
	 * Replaces the queue with the recorded ids in recorded order, then drains it.
	 */
	public static String reloadAll() {
		queueSize = constants[0];
		for (int i = constants[0]; i < idCount; i++) {
			addToQueue(ids[i]);
		}
		return processQueue();
	}

	/**
	 * Looks first in recorded names, then in equipment, buffs and inventory, and finally falls
	 * back to namePrefix followed by the decimal id.
	 */
	private static String nameFor(int tid) {
		for (int i = constants[0]; i < idCount; i++) {
			if (ids[i] == tid && names[i] != null) {
				return names[i];
			}
		}
		Unit u = Unit.getInstance();
		if (u != null) {
			String s = nameIn(u.equipment, tid);
			if (s == null) {
				s = nameIn(u.buffs, tid);
			}
			if (s == null) {
				s = nameIn(u.inventory, tid);
			}
			if (s != null) {
				return s;
			}
		}
		return namePrefix + tid;
	}

	private static String nameIn(FeedItem[] slots, int tid) {
		if (slots == null) {
			return null;
		}
		for (int i = constants[0]; i < slots.length; i++) {
			FeedItem it = slots[i];
			if (it == null || it.template == null) {
				continue;
			}
			if (it.template.id == tid && it.template.name != null) {
				return it.template.name;
			}
		}
		return null;
	}

	private static FeedItem findPending(int tid) {
		Unit u = Unit.getInstance();
		if (u == null || u.inventory == null) {
			return null;
		}
		FeedItem best = null;
		FeedItem[] arr = u.inventory;
		for (int i = constants[0]; i < arr.length; i++) {
			FeedItem it = arr[i];
			if (matches(it, tid)) {
				if (best == null || it.tier > best.tier) {
					best = it;
				}
			}
		}
		return best;
	}

	/**
	 * An entry qualifies when its template id equals tid and it is either selected or at tier 0.
	 */
	public static boolean matches(FeedItem it, int tid) {
		if (it == null || it.template == null) {
			return constants[0] != 0;
		}
		if (it.template.id != tid) {
			return constants[0] != 0;
		}
		if (it.selected || it.tier == 0) {
			return constants[2] != 0;
		}
		return constants[0] != 0;
	}

	/**
	 * Requires a matching inventory entry and a positive Navigator.getCount(). The message is
	 * shown again when an ad is already showing. The sourceId is sent with sendByteM, and the ad
	 * shown, only if AdService reports ready.
	 */
	private static void requestDownload(int templateId) {
		FeedItem target = findPending(templateId);
		if (target == null) {
			return;
		}
		if (Navigator.getCount() <= 0) {
			return;
		}
		Board.showMessage(constants[3], constants[0], constants[0]);
		if (AdService.isShowing()) {
			Board.showMessage(constants[3], constants[0], constants[0]);
		}
		if (!AdService.isReady()) {
			return;
		}
		GameSender.getInstance().sendByteM(target.sourceId);
		AdService.show();
	}

	public static void prefetch(int tid) {
		addToQueue(tid);
		processQueue();
	}

	public static void clearQueue() {
		queueSize = constants[0];
	}

	/**
	 * Shifts the entries after index down by constants[2] places to keep their order, and shrinks
	 * queueSize by the same step.
	 */
	private static void removeFromQueue(int index) {
		for (int i = index; i < queueSize - constants[2]; i++) {
			queue[i] = queue[i + constants[2]];
		}
		queueSize -= constants[2];
	}

	/**
	 * Ignores an id already queued, and silently drops new ids once queueSize reaches
	 * constants[1].
	 */
	private static void addToQueue(int tid) {
		for (int i = constants[0]; i < queueSize; i++) {
			if (queue[i] == tid) {
				return;
			}
		}
		if (queueSize >= constants[1]) {
			return;
		}
		queue[queueSize++] = tid;
	}

	private static void initStrings() {
		namePrefix = decodeString(new byte[]{});
		constantsString = decodeString(new byte[]{});
	}

	// Packs every four chars of the decoded string into one int.
	private static void initConstants() {
		String s = constantsString;
		// Integer division drops any trailing chars beyond a multiple of four.
		constants = new int[s.length() / 4];
		for (int i = 0; i < constants.length; i++) {
			constants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16)
					| (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
		}
	}

	/**
	 * Each byte is undone with a position-based XOR and the key. The result is hashed
	 * (sum*31+byte, kept to 16 bits) and compared with a big-endian tag in the last two input
	 * bytes; a mismatch or a decoding failure returns an empty string.
	 */
	private static String decodeString(byte[] enc) {
		byte[] key = {};
		int len = enc.length - 2;
		byte[] dec = new byte[len];
		for (int i = 0; i < len; i++) {
			int b = enc[i] & 0xFF;
			b ^= (i * 13) & 0xFF;
			b ^= key[(i * 7 + 3) & 0xF] & 0xFF;
			b -= key[i & 0xF] & 0xFF;
			dec[i] = (byte) (b & 0xFF);
		}
		int sum = 0;
		for (int i = 0; i < len; i++) {
			sum = (sum * 31 + (dec[i] & 0xFF)) & 0xFFFF;
		}
		int tag = ((enc[len] & 0xFF) << 8) | (enc[len + 1] & 0xFF);
		if (sum != tag) {
			return "";
		}
		try {
			return new String(dec, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
