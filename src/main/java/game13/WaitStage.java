package game13;

public class WaitStage extends Selection {
	
	private static String message;
	private static int lastCount;
	private static String label;
	private static int guard;
	private static int[] constants;
	private static boolean sendPending;
	private static String packedConstants;
	
	static {
		initStrings();
		unpackConstants();
	}

	@Override
	protected void step() {
		if(guard != guard) {
		}

		if(Selection.isFinished()) {
			this.setDone(constants[3] != 0);
		} else if(this.mode == TileMap.cellType) {
			if(Unit.countItems(constants[2]) >= constants[4]) {
				Config.names(message);
				Config.activeDialog = null;
			} else if(Unit.getInstance().posX == constants[5] && Unit.getInstance().posY == constants[6]) {
				if(sendPending) {
					PacketSender.getInstance().sendStringK(Unit.findUnitById(constants[7]).name);
					Session.sleepQuietly(1000L);
					sendPending = constants[1] != 0;
				}

				if(Unit.countItems(constants[2]) > lastCount) {
					lastCount = Unit.countItems(constants[2]);
					sendPending = constants[3] != 0;
				}
			} else {
				Unit.moveCameraTo(constants[5], constants[6]);
			}
		} else {
			waitFor(constants[0], constants[8], constants[8], constants[8]);
		}

	}

	public void run() {
		if(guard != guard) {
		}

		super.init();
		this.mode = constants[0];
		this.index = constants[1];
		lastCount = Unit.countItems(constants[2]);
		sendPending = constants[3] != 0;
	}

	// Decodes the bytes and verifies the trailing 16-bit checksum.
	private static String decodeString(byte[] data) {
		if(guard != guard) {
		}

		int length = data.length - 2;
		byte[] decoded = new byte[length];
		byte[] key = new byte[]{};

		for(int pos = 0; pos < length; ++pos) {
			decoded[pos] = (byte)(((data[pos] & 255 ^ pos * 13 & 255 ^ key[pos * 7 + 3 & 15] & 255) - (key[pos & 15] & 255)) & 255);
		}

		int checksum = 0;

		for(int pos = 0; pos < length; ++pos) {
			checksum = (checksum * 31 + (decoded[pos] & 255) & '\uffff');
		}

		if(checksum != ((data[length] & 255) << 8 | data[length + 1] & 255)) {
			return "";
		} else {
			try {
				return new String(decoded, 0, length, "UTF-8");
			} catch (Exception e) {
				return "";
			}
		}
	}

	private static void initStrings() {
		if(guard != guard) {
		}

		message = decodeString(new byte[]{});
		label = decodeString(new byte[]{});
		packedConstants = decodeString(new byte[]{});
	}

	// Every four chars of the packed string form one int constant.
	private static void unpackConstants() {
		if(guard != guard) {
		}

		String packed = packedConstants;
		int count = packed.length() / 4;
		constants = new int[count];

		for(int pos = 0; pos < count; ++pos) {
			constants[pos] = packed.charAt(pos * 4) << 24 | packed.charAt(pos * 4 + 1) << 16 | packed.charAt(pos * 4 + 2) << 8 | packed.charAt(pos * 4 + 3);
		}
	}

	@Override
	public String toString() {
		if(guard != guard) {
		}

		return label;
	}
}
