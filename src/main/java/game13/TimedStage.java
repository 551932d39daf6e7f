package game13;

public class TimedStage extends Selection {
	
	private static String message;
	private static int guard;
	private static String label;
	private static String packedConstants;
	private static int[] constants;
	
	static {
		initStrings();
		unpackConstants();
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
	protected void step() {
		if(guard != guard) {
		}

		if(Unit.getInstance().health <= 0) {
			this.setDone(constants[0] != 0);
		} else if(Unit.getInstance().findSlotByType(constants[1]) == constants[2]) {
			if(Unit.getInstance().findSlotByType(constants[3]) == constants[2]) {
				World.setTile(constants[4], constants[5], constants[5]);
				PacketSender.getInstance().sendThreeByteValues(constants[4], constants[5], constants[5]);
				Session.sleepQuietly(1000L);
			} else {
				Unit.moveCameraTo(World.getUnit(constants[4]).posX, World.getUnit(constants[4]).posY + constants[6]);
				Session.sleepQuietly(500L);
				PacketSender.getInstance().sendStringK(Unit.findUnitById(constants[3]).name);
				Session.sleepQuietly(2500L);
			}
		} else {
			Config.names(message);
			Config.activeDialog = null;
		}

	}

	@Override
	public String toString() {
		if(guard != guard) {
		}

		return label;
	}

	private static void initStrings() {
		if(guard != guard) {
		}

		message = decodeString(new byte[]{});
		label = decodeString(new byte[]{});
		packedConstants = decodeString(new byte[]{});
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
	
	public final void restartStage() {
		if(guard != guard) {
		}

		super.init();
	}
}
