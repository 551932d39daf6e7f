/*
 * Defines a task that steers the local player to a route and then to a destination, one step per
 * tick. run calls prepare and records the player's session id. Each tick first checks that id: a
 * change logs resetMessage and clears Config.currentTask. When the task is done, it finishes with
 * constants[0] != 0. Otherwise it reads route and destination; a negative value logs errorMessage
 * and clears the task. If the animation state isn't on the route yet it moves there, and once it
 * is, it selects the destination, sends it over the network and pauses.
 */
package game22;

public class RoundController extends BaseTask {
	/**
	 * Session id captured in run; tick compares against it to detect a new session.
	 */
	private int sessionId;

	static {
		initStrings();
		initConstants();
	}

	private static int[] constants;
	private static String constantsSource;
	private static int guard;
	private static String label;
	private static String errorMessage;
	private static String resetMessage;

	private static void initConstants() {
		String constantSource = constantsSource;
		constants = new int[constantSource.length() / 4];
		for(int i = 0; i < constants.length; i++) {
			constants[i] = constantSource.charAt(i * 4) << 24 | constantSource.charAt(i * 4 + 1) << 16 | constantSource.charAt(i * 4 + 2) << 8 | constantSource.charAt(i * 4 + 3);
		}
	}

	public void run() {
		super.prepare();
		this.sessionId = Player.getLocalPlayer().sessionId;
	}

	@Override
	public String toString() {
		return label;
	}

	@Override
	protected void tick() {

		// A changed session id means the task belongs to a previous session, so it is dropped
		// instead of acting on stale state.
		if(Player.getLocalPlayer().sessionId != sessionId) {
			Config.logLine(resetMessage);

			Config.currentTask = null;
		} else if(isDone()) {
			finish(constants[0] != 0);
			return;
		} else {

			byte route = SpriteTable.getRoute();
			byte destination = SpriteTable.getDestination();

			if(route < 0 || destination < 0) {
				Config.logLine(errorMessage);

				Config.currentTask = null;
			} else {

				// Until AssetTable.animState equals the route, each tick issues another moveTo;
				// only after that does the destination step run.
				if(AssetTable.animState != route) {
					moveTo(route, constants[1], constants[2], constants[2]);
				} else {

					SpriteTable.selectDestination(destination, constants[0], constants[0]);

					// Sends the destination along with constants[0] and constants[2], after it has
					// been selected locally, then pauses before the next tick.
					NetworkSender.getInstance().sendThreeValuesF(destination, constants[0], constants[2]);

					ThreadPause.pauseTwoSecondsG();
				}
			}
		}
	}

	private static String decodeString(byte[] bytes) {
		
		int len = bytes.length - 2;
		byte[] result = new byte[len];
		byte[] xormap = new byte[0];

		for(int i = 0; i < len; i++) {
			byte val = bytes[i];
			val ^= (byte) i * 13;
			val ^= xormap[(7 * i + 3) & 0xf];
			val -= xormap[(i) & 0xf];
			result[i] = val;
		}

		// calculate checksum without using crc
		int checksum = 0;
		for(int i = 0; i < len; ++i)
			checksum = 0xFFFF & (31 * checksum + (result[i] & 0xFF));
		if(checksum != (((bytes[len] & 0xFF) << 8) | (bytes[len + 1] & 0xFF)))
			return "";

		try {
			return new String(result, 0, len, "UTF-8");
		} catch(Exception e) {
			return "";
		}
	}
	
	private static void initStrings() {
		byte[] dec = new byte[] {};
		resetMessage = decodeString(dec);

		dec = new byte[] {};
		errorMessage = decodeString(dec);

		dec = new byte[] {};
		label = decodeString(dec);

		dec = new byte[] {};

		constantsSource = decodeString(dec);
	}
}
