/*
 * Drives a repeated sweep at one map cell as a three-state machine kept in the instance: walk to
 * the cell, run a sweep exchange with the world controller, and clear selected monster slots. Each
 * update call runs one step of the current state. The sweep step sends requests, polls the
 * controller for an acknowledgement and then waits for World.running to drop, counting a sweep
 * only when it does. The volatile sweeping flag publishes the current activity to other threads.
 */
package game13;

public class MonsterSweeper extends Task2 {
    private final int targetX;
    private final int targetY;
    /**
     * Instance fields read the numbers table, which is filled by the static initializer before any
     * instance is built.
     */
    private int state = numbers[0];
    private int sweepCount = numbers[0];
    public volatile boolean sweeping = numbers[0] != 0;
	private static int[] numbers;
	private static int opaque;
	private static String sweepCountPrefix;
	private static String displayName;
	private static String packedNumbers;

    public MonsterSweeper(int targetX, int targetY) {
        super.init();
        this.targetX = targetX;
        this.targetY = targetY;
        // The target cell is also stored in the inherited spot fields.
        this.spotX = targetX;
        this.spotY = targetY;
    }

    @Override
    protected void update() {
		int xo = opaque;
		if (opaque != xo) {
			xo = opaque;
		}

        if (isStopped(Unit.getInstance())) {
            finish(numbers[0] != 0);
            return;
        }
        // Only states 0, 1 and 2 do work here; any other state value leaves update with nothing to
        // do.
        switch (state) {
            case 0: goToTarget(); break;
            case 1: sweep(); break;
            case 2: clearMonsters(); break;
        }
    }

    private void goToTarget() {
		int xi = opaque;
		if (opaque != xi) {
			xi = opaque;
		}

        if (TileMap.cellType == targetX && TileMap.mask == targetY) {
            state = numbers[2];
        } else {
            navigateTo(targetX, targetY, numbers[1], numbers[1]);
        }
    }

    private void clearMonsters() {
		int xe = opaque;
		if (opaque != xe) {
			xe = opaque;
		}

        if (TileMap.cellType == targetX && TileMap.mask == targetY) {
            // On a tile that is neither special nor link, clearing is skipped and the state is set
            // from numbers[2].
            if (!TileMap.isSpecialTile(TileMap.cellType) && !TileMap.isLinkTile(TileMap.cellType)) {
                sweeping = numbers[0] != 0;
                state = numbers[2];
                return;
            }
            Unit boss = World.getTargetUnit(numbers[5]);
            if (boss != null) {
                // A boss farther than numbers[6] on either axis only draws the camera toward it;
                // the method returns and the check repeats on the next update.
                if (Math.abs(boss.posX - Unit.getInstance().posX) > numbers[6]
                        || Math.abs(boss.posY - Unit.getInstance().posY) > numbers[6]) {
                    Unit.moveCameraTo(boss.posX, boss.posY);
                    return;
                }
            }
            World.getController().applyAction(numbers[7]);
            // An empty id list means every non-null slot is treated as a target; otherwise only
            // slots whose type id is in the list are sent.
            int[] targetMonsterIds = Settings.getPageIdsB();
            if (Config.pendingCount() > 0) {
                Message[] slots = Unit.getInstance().activeSlots;
                for (int i = numbers[0]; i < slots.length; i++) {
                    Message slot = slots[i];
                    if (slot != null) {
                        boolean isTarget = targetMonsterIds.length == 0;
                        if (!isTarget) {
                            isTarget = containsId(slot.info.typeId, targetMonsterIds);
                        }
                        if (isTarget) {
                            // Each matching slot's rank is sent with a 10 ms pause between sends.
                            PacketSender.getInstance().sendByteE(slot.rank);
                            Session.sleepQuietly(10);
                        }
                    }
                }
            }
            Session.sleepQuietly(1000);
            sweeping = numbers[0] != 0;
            state = numbers[2];
        } else {
            // Leaving the target cell sends the machine back to the walking state.
            sweeping = numbers[0] != 0;
            state = numbers[0];
        }
    }

    private void sweep() {
		int xa = opaque;
		if (opaque != xa) {
			xa = opaque;
		}

        if (TileMap.cellType != targetX || TileMap.mask != targetY) {
            state = numbers[0];
            return;
        }
        // The sweep needs World.running; without it nothing is sent and the step retries on the
        // next update.
        if (!World.running) return;
        World.getController().mode = numbers[0];
        World.itemBuffer = new Message[numbers[3]];
        PacketSender.getInstance().sendItemsAt(numbers[0], World.itemBuffer);
        World.getController().command = numbers[2];
        long waitStart = System.currentTimeMillis();
        // Polls every 100 ms for the controller acknowledgement, giving up after 10 seconds or if
        // the world stops running; a return here leaves the state unchanged, so the next update
        // starts the sweep over.
        while (World.getController().ack != numbers[2]) {
            Session.sleepQuietly(100);
            if (!World.running) return;
            if (System.currentTimeMillis() - waitStart > 10000) return;
        }
        waitStart = System.currentTimeMillis();
        // A fixed 2-second pause, still cut short if the world stops running.
        while (System.currentTimeMillis() - waitStart < 2000) {
            Session.sleepQuietly(100);
            if (!World.running) return;
        }
        PacketSender.getInstance().sendEmptyD();
        World.getController().command = numbers[4];
        waitStart = System.currentTimeMillis();
        // Waits up to 10 seconds for World.running to turn false; if it is still running
        // afterwards the sweep is not counted.
        while (World.running) {
            Session.sleepQuietly(100);
            if (System.currentTimeMillis() - waitStart > 10000) break;
        }
        if (World.running) return;
        sweepCount += numbers[2];
        Config.names(sweepCountPrefix + sweepCount + ")");
        // Only when Settings.vibrateOn is set does a counted sweep change the sweeping flag and
        // move to the state in numbers[4].
        if (Settings.vibrateOn) {
            sweeping = numbers[2] != 0;
            state = numbers[4];
        }
    }

    private static boolean containsId(int id, int[] ids) {
		int xw = opaque;
		if (opaque != xw) {
			xw = opaque;
		}

        // Linear scan that returns on the first matching id.
        for (int i = numbers[0]; i < ids.length; i++) {
            if (ids[i] == id) return numbers[2] != 0;
        }
        return numbers[0] != 0;
    }

    public String toString() {
		int xr = opaque;
		if (opaque != xr) {
			xr = opaque;
		}

        return displayName;
    }

    static {
        // Strings are decoded first because initNumbers reads packedNumbers.
        initStrings();
        initNumbers();
    }

    private static void initStrings() {
		int xq = opaque;
		if (opaque != xq) {
			xq = opaque;
		}

        byte[] e0 = new byte[]{};
        sweepCountPrefix = decodeString(e0);
        byte[] e1 = new byte[]{};
        displayName = decodeString(e1);
        byte[] e2 = new byte[]{};
        packedNumbers = decodeString(e2);
    }

    // Unpacks four chars of the packed string into each int.
    private static void initNumbers() {
		int xp = opaque;
		if (opaque != xp) {
			xp = opaque;
		}

        // Each int is built from four chars, high char first; for example chars 0, 0, 1, 2 give
        // 258.
        String s = packedNumbers;
        int len = s.length() / 4;
        numbers = new int[len];
        for (int i = 0; i < len; i++) {
            numbers[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | s.charAt(i * 4 + 3);
        }
    }

    // The last two bytes hold a checksum; an empty string is returned if it doesn't match.
    private static String decodeString(byte[] d) {
		int xo = opaque;
		if (opaque != xo) {
			xo = opaque;
		}

        int len = d.length - 2;
        byte[] r = new byte[len];
        byte[] k = new byte[]{};
        for (int i = 0; i < len; i++) {
            // Each byte is XORed with the low byte of its index times 13 and with the key byte at
            // (7i+3) masked to 0 to 15, then reduced by the key byte at i masked to 0 to 15,
            // modulo 256.
            int a = (d[i] & 0xFF) ^ (i * 0x0D & 0xFF);
			int b = (k[(i * 0x07 + 3) & 0x0F] & 0xFF);
			int c = (k[i & 0x0F] & 0xFF);
            int v = (a ^ b) - c;
            r[i] = (byte) (v & 0xFF);
        }
        int expected = ((d[len] & 0xFF) << 8) | (d[len + 1] & 0xFF);
        int cs = 0;
        for (int i = 0; i < len; i++) {
            // The hash is (cs * 31 + byte) kept to 16 bits and compared with the big-endian value
            // in the last two bytes.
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
