/*
 * Runs a camp routine as a phase machine: walk to a fixed map cell, hand off one clearing task per
 * listed item, wait for a named unit to come within range, then start an item-use task on it for
 * each available item, and finally report and reset. The phase, item index, search counter and
 * search start time live in static fields of Settings rather than in the instance, so a new Camp
 * resumes where an earlier one stopped unless the phase is negative. Each update call runs one
 * step of the current phase, and the steps move the phase forward by assigning entries of the
 * numbers table.
 */
package game13;

public class Camp extends Task2 {
    private final int cellX;
    private final int cellY;
    private final String targetName;
    private final int[] itemIds;

    private static int[] numbers;
    private static int opaque;
    private static String missingTargetText;
    private static String searchPrefixText;
    private static String searchSuffixText;
    private static String timeoutPrefixText;
    private static String timeoutSuffixText;
    private static String limitReachedText;
    private static String finishedText;
    private static String displayName;
    private static String packedNumbers;

    public Camp(int cellX, int cellY, String targetName, int[] itemIds) {
        super.init();
        this.cellX = cellX;
        this.cellY = cellY;
        this.targetName = targetName;
        // A null item list is replaced by an empty-sized array so later length checks never see
        // null.
        this.itemIds = itemIds != null ? itemIds : new int[numbers[0]];

        // A negative phase marks no run in progress; only then are the shared phase, index, search
        // counter and start time reset, otherwise an existing run is resumed.
        if (Settings.fps < 0) {
            Settings.fps = numbers[0];
            Settings.phaseB = numbers[0];
            Settings.lastSaveTime = System.currentTimeMillis();
            Settings.timerD = numbers[0];
            MainCanvas.resetTimers();
        }
    }

    @Override
    protected void update() {
		int xe = opaque;
		if (opaque != xe) {
			xe = opaque;
		}

        // A stop request ends the task before any phase work is done.
        if (isStopped(Unit.getInstance())) {
            finish(numbers[0] != 0);
            return;
        }

        // The phase is read from the shared Settings.fps field, so any other code writing it
        // changes which step runs next; values outside 0 to 3 go to the completion step.
        switch (Settings.fps) {
            case 0: moveToCell(); break;
            case 1: useItems(); break;
            case 2: waitForTarget(); break;
            case 3: useItemsLoop(); break;
            default: complete(); break;
        }
    }

    private void moveToCell() {
		int xi = opaque;
		if (opaque != xi) {
			xi = opaque;
		}

        // Arrival is judged by comparing the target cell with TileMap's current cellType and mask;
        // until both match, each call issues one more navigateTo.
        if (TileMap.cellType == cellX && TileMap.mask == cellY) {
            Settings.fps = numbers[2];
            // The item index is reset here so the item phase starts from the first entry.
            Settings.phaseB = numbers[0];
        } else {
            navigateTo(cellX, cellY, numbers[1], numbers[1]);
        }
    }

    private void useItems() {
		int xo = opaque;
		if (opaque != xo) {
			xo = opaque;
		}

        if (itemIds.length == 0) {
            Settings.fps = numbers[3];
            return;
        }
        // Items are only handed off on a special or link tile; on any other tile this phase is
        // skipped.
        if (!TileMap.isSpecialTile(TileMap.cellType) && !TileMap.isLinkTile(TileMap.cellType)) {
            Settings.fps = numbers[3];
            return;
        }
        // Each call hands off at most one ClearTask, and the index is advanced before the handoff
        // so the next call moves to the following item.
        if (Settings.phaseB < itemIds.length) {
            int itemId = itemIds[Settings.phaseB];
			int index = Settings.phaseB;
            Settings.phaseB += numbers[2];
            AutoPlay.setTask(new ClearTask(itemId));
        } else {
            Settings.fps = numbers[3];
            Settings.phaseB = numbers[0];
        }
    }

    private void waitForTarget() {
		int xu = opaque;
		if (opaque != xu) {
			xu = opaque;
		}

        // The search clock is started whenever the counter is zero, so the two-minute timeout
        // below is measured from that search start.
        if (Settings.timerD == 0) {
            Settings.lastSaveTime = System.currentTimeMillis();
        }

        if (targetName == null || targetName.trim().length() == 0) {
            Config.names(missingTargetText);
            Settings.fps = numbers[4];
            return;
        }

        Unit target = Session.findByName(targetName);
        if (target == null) {
            Settings.timerD += numbers[2];
            // A progress message is shown only on attempts whose count modulo numbers[5] equals
            // numbers[2], not on every attempt.
            if (Settings.timerD % numbers[5] == numbers[2]) {
                Config.names(searchPrefixText + targetName + searchSuffixText);
            }
            long elapsed = System.currentTimeMillis() - Settings.lastSaveTime;
            // After more than 120000 ms (two minutes) without finding the target, the search gives
            // up and jumps to the phase in numbers[4].
            if (elapsed > 120000L) {
                Config.names(timeoutPrefixText + targetName + timeoutSuffixText);
                Settings.fps = numbers[4];
                return;
            }
            Session.sleepQuietly(2000L);
        } else {
            int distX = Math.abs(target.posX - Unit.getInstance().posX);
            int distY = Math.abs(target.posY - Unit.getInstance().posY);
            // The target counts as close when both the horizontal and vertical distances are
            // within numbers[6]; otherwise the camera is moved toward it and the check repeats 300
            // ms later.
            if (distX <= numbers[6] && distY <= numbers[6]) {
                Settings.fps = numbers[7];
                Settings.phaseB = numbers[0];
            } else {
                Unit.moveCameraTo(target.posX, target.posY);
                Session.sleepQuietly(300L);
            }
        }
    }

    private void useItemsLoop() {
		int xa = opaque;
		if (opaque != xa) {
			xa = opaque;
		}

        // Once Settings.timerC reaches numbers[3] no more items are used and the run completes at
        // once.
        if (Settings.timerC >= numbers[3]) {
            Settings.fps = numbers[4];
            complete();
            return;
        }
        // Unavailable items are skipped in one pass; the first available one starts an ItemUseTask
        // and returns, and because the index was already advanced the next call resumes with the
        // item after it.
        while (Settings.phaseB < itemIds.length) {
            int itemId = itemIds[Settings.phaseB];
			int index = Settings.phaseB;
            Settings.phaseB += numbers[2];
            if (Config.isAvailable(itemId)) {
                Config.startTask(new ItemUseTask(targetName, itemId));
                return;
            }
        }
        Settings.fps = numbers[4];
    }

    private void complete() {
		int xy = opaque;
		if (opaque != xy) {
			xy = opaque;
		}

        // The closing message depends on whether the timerC limit was reached.
        if (Settings.timerC >= numbers[3]) {
            Config.names(limitReachedText);
        } else {
            Config.names(finishedText);
        }
        // Resetting the phase, index and counter here lets the next Camp start a fresh run, and
        // the counter reset means the next search restarts its clock.
        Settings.fps = numbers[1];
        Settings.phaseB = numbers[0];
        Settings.timerD = numbers[0];
        MainCanvas.resetTimers();
        // The task saved in Settings.current becomes Config.currentSelection (null when none was
        // saved), and Settings.current is cleared.
        Task2 d = Settings.current;
        Settings.current = null;
        if (d != null) {
            Config.currentSelection = d;
        } else {
            Config.currentSelection = null;
        }
    }

    public String toString() {
		int xt = opaque;
		if (opaque != xt) {
			xt = opaque;
		}

        return displayName;
    }

    static {
        // Strings are decoded before the numbers because initNumbers reads packedNumbers; both
        // must finish before any constructor, which reads the numbers table.
        initStrings();
        initNumbers();
    }

    // Unpacks four chars of the packed string into each int.
    private static void initNumbers() {
		int xn = opaque;
		if (opaque != xn) {
			xn = opaque;
		}

        // Every group of four chars forms one int, high char first; for example chars 0, 0, 0, 5
        // give 5, and a trailing group of fewer than four chars is dropped by the integer
        // division.
        String s = packedNumbers;
        int len = s.length() / 4;
        numbers = new int[len];
        for (int i = 0; i < len; i++) {
            numbers[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    private static void initStrings() {
		int xw = opaque;
		if (opaque != xw) {
			xw = opaque;
		}

        byte[] e0 = new byte[]{};
        missingTargetText = decodeString(e0);
        byte[] e1 = new byte[]{};
        searchPrefixText = decodeString(e1);
        byte[] e2 = new byte[]{};
        searchSuffixText = decodeString(e2);
        byte[] e3 = new byte[]{};
        timeoutPrefixText = decodeString(e3);
        byte[] e4 = new byte[]{};
        timeoutSuffixText = decodeString(e4);
        byte[] e5 = new byte[]{};
        limitReachedText = decodeString(e5);
        byte[] e6 = new byte[]{};
        finishedText = decodeString(e6);
        byte[] e7 = {75, -10, -104, -16, -103, 18, 77, 37, -40, -45, 121, -44, 65, 118, 120, 0};
        displayName = decodeString(e7);
        byte[] e8 = new byte[]{};
        packedNumbers = decodeString(e8);
    }

    // The last two bytes hold a checksum; an empty string is returned if it doesn't match.
    private static String decodeString(byte[] d) {
		int xe = opaque;
		if (opaque != xe) {
			xe = opaque;
		}

        int len = d.length - 2;
        byte[] r = new byte[len];
        byte[] k = new byte[]{};
        for (int i = 0; i < len; i++) {
            // Each byte is XORed with the low byte of its index times 13, then with the key byte
            // at (7i+3) masked to 0 to 15, then has the key byte at i masked to 0 to 15
            // subtracted, keeping only the low 8 bits.
            int a = (d[i] & 0xFF) ^ (i * 0x0D & 0xFF);
			int b = (k[(i * 0x07 + 3) & 0x0F] & 0xFF);
			int c = (k[i & 0x0F] & 0xFF);
            int v = (a ^ b) - c;
            r[i] = (byte) (v & 0xFF);
        }
        // The stored checksum is big-endian across the last two bytes.
        int expected = ((d[len] & 0xFF) << 8) | (d[len + 1] & 0xFF);
        int cs = 0;
        for (int i = 0; i < len; i++) {
            // The checksum is a running hash, cs = (cs * 31 + byte) kept to 16 bits; for bytes 1
            // and 2 it goes 1, then 31 + 2 = 33.
            cs = cs * 0x1F + (r[i] & 0xFF) & 0xFFFF;
        }
        if (cs != expected) return "";
        try {
            return new String(r, 0, len, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
