package game13;

public class PathWalker extends Selection {
	private int[] walkX;
	private static int[] constants;
	private int[] spriteX;
	private static String packedConstants;
	private int[] spriteY;
	private static String message;
	private static String label;
	private static int pathIndex;
	private static int lastCount;
	private static int guard;
	private int[] walkY;

	static {
		initStrings();
		unpackConstants();
		pathIndex = constants[1];
	}

	public PathWalker() {
		int[] values = new int[constants[0]];
		values[constants[1]] = constants[2];
		values[constants[3]] = constants[4];
		this.walkX = values;
		values = new int[constants[0]];
		values[constants[1]] = constants[5];
		values[constants[3]] = constants[6];
		this.walkY = values;
		values = new int[constants[0]];
		values[constants[1]] = constants[7];
		values[constants[3]] = constants[8];
		this.spriteX = values;
		values = new int[constants[0]];
		values[constants[1]] = constants[5];
		values[constants[3]] = constants[9];
		this.spriteY = values;
	}

	public void run() {
		if(guard != guard) {
		}

		super.init();
		this.mode = constants[10];
		this.index = constants[1];
		lastCount = Unit.countItems(constants[11]);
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

	@Override
	protected void step() {
		if(guard != guard) {
		}

		if(isFinished()) {
			this.setDone(constants[3] != 0);
		} else if(this.mode == TileMap.cellType) {
			if(Unit.countItems(constants[11]) >= constants[12]) {
				Config.names(message);
				Config.activeDialog = null;
			} else if(Unit.getInstance().posX == this.walkX[pathIndex] && Unit.getInstance().posY == this.walkY[pathIndex]) {
				this.selectSprite();
				if(Unit.countItems(constants[11]) > lastCount) {
					lastCount = Unit.countItems(constants[11]);
					pathIndex += constants[3];
					if(pathIndex >= this.walkX.length) {
						pathIndex = constants[1];
						this.index += constants[3];
						if(this.index > constants[13]) {
							this.index = constants[1];
						}

						this.setStage(this.index);
					}
				}
			} else {
				Unit.moveCameraTo(this.walkX[pathIndex], this.walkY[pathIndex]);
			}
		} else {
			waitFor(constants[10], constants[14], constants[14], constants[14]);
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

	void selectSprite() {
		if(guard != guard) {
		}

		for(int pos = constants[1]; pos < World.sprites.size(); ++pos) {
			Sprite sprite;
			if((sprite = (Sprite)World.sprites.elementAt(pos)) != null && !sprite.active && sprite.info.typeCode == constants[11] && sprite.x == this.spriteX[pathIndex] && sprite.y == this.spriteY[pathIndex]) {
				Unit.getInstance().building = sprite;
				PacketSender.getInstance().sendShortC(sprite.typeId);
			}
		}

	}
}
