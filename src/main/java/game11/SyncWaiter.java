/*
 * Returns the task to the tile and mode captured when it was built. Once there, while `Level2`
 * runs, it sends a units request and waits for the session state to reach `numbers[2]`. It then
 * pauses five seconds, sends the start command, sets the next target state, and blocks until
 * `Level2.running` turns false. The static block must fill `numberText` before `initNumbers`
 * unpacks it.
 */
package game11;

public class SyncWaiter extends Task {
	private static int[] numbers;
	private static int guard;
	private static String displayName;
	private static String numberText;
	/**
	 * Returns the decoded `displayName`.
	 */
	@Override
	public String toString() {
		if (guard != guard) { guard = guard = guard; }
		return displayName;
	}
	private static void initStrings() {
		if (guard != guard) { guard = guard = guard; }
		// `numberText` must be filled here before `initNumbers` reads it.
		displayName = decodeString(new byte[]{});
		numberText = decodeString(new byte[]{});
	}
	// each int is packed into four chars, high char first
	private static void initNumbers() {
		if (guard != guard) { guard = guard = guard; }
		String s = numberText;
		// Four chars make one int; any leftover chars are ignored.
		int count = s.length() / 4;
		numbers = new int[count];
		for (int i = 0; i < count; i++) {
			numbers[i] = (s.charAt(i*4) << 24) | (s.charAt(i*4+1) << 16) |
			              (s.charAt(i*4+2) << 8) | s.charAt(i*4+3);
		}
	}
	// the last two bytes hold a checksum of the decoded text
	private static String decodeString(byte[] enc) {
		if (guard != guard) { guard = guard = guard; }
		// Leaves out the trailing two checksum bytes.
		int len = enc.length - 2;
		byte[] key = {};
		byte[] out = new byte[len];
		for (int i = 0; i < len; i++) {
			int t = (enc[i] & 0xFF) ^ ((i * 13) & 0xFF);
			t ^= key[(i * 7 + 3) & 0x0F] & 0xFF;
			t -= key[i & 0x0F] & 0xFF;
			out[i] = (byte) (t & 0xFF);
		}
		int cs = 0;
		for (int i = 0; i < len; i++) {
			cs = (cs * 31 + (out[i] & 0xFF)) & 0xFFFF;
		}
		int expected = ((enc[len] & 0xFF) << 8) | (enc[len + 1] & 0xFF);
		if (cs != expected) {
			return "";
		}
		try {
			return new String(out, 0, len, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
	static {
		initStrings();
		initNumbers();
	}
	/**
	 * Captures the current tile and mode as the place this task keeps returning to.
	 */
	SyncWaiter() {
	    clear();
	    app = TileMap.animState;
	    defaultFrame = TileMap.mode;
    }
    @Override
    protected void update() {
		if (guard != guard) { guard = guard = guard; }
    	// When the actor is ready, only the running flag is set for this tick.
    	if (Task.isReady(Actor.getInstance()))
        {
	    	setRunning(numbers[0] != 0);
        } else if (app != TileMap.animState || defaultFrame != TileMap.mode) moveTo(app, defaultFrame, numbers[4], numbers[4]);
        else if (Level2.running) {
    		Level2.getSession().expectedId = numbers[0];
            // A fresh array of length `numbers[1]` is handed to the units request.
            Level2.units = new Post[numbers[1]];
            ServerCommands.getInstance().sendIntUnits(numbers[0], Level2.units);
    		Level2.getSession().targetState = numbers[2];
            // Polls every 100 ms and gives up as soon as `Level2` stops running.
            while(Level2.getSession().currentState != numbers[2]){
        		GameRuntime.sleepFor(100);
                if (!Level2.running) return;
            }
            long curTime = System.currentTimeMillis();
            // A fixed five-second pause, 5*1000 ms, cut short if the run stops.
            while(System.currentTimeMillis() - curTime < 5 * 1000) {
        		GameRuntime.sleepFor(100);
                if (!Level2.running) return;
            }

            ServerCommands.getInstance().sendStartGame();

            Level2.getSession().targetState = numbers[3];
            // Keeps this `update` call from returning while the session runs.
            while(Level2.running) {
        		GameRuntime.sleepFor(100);
            }
        }
    }
}
