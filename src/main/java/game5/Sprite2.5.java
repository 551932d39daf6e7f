package game5;

public final class Sprite2 extends EntryRenderer {
	private ItemInfo context;
	public int posX;
	private Unit target2;
	public boolean fillEnabled;
	public boolean held;
	public Unit target;
	public int state;
	private int frameIndex;
	public short kind;
	private boolean closed;
	public boolean airborne;
	private int dirY;
	private byte altByte;
	private boolean nested;
	private int hashSeed;
	public boolean dead;
	public int facing2 = constants[0];
	public int homeX;
	public Unit effect2;
	private static int[] constants;
	private long lastTick;
	public short actorId;
	public int homeY;
	private int counter;
	private static String encoded;
	private static int checkValue;
	public int typeId;
	private long bitGroup;
	private int frame;
	private int lifetime;
	public boolean blocked;
	public int posY;
	public int facing;
	public static SpriteType[] spriteTypes;
public static Sprite2 findByIndex(int index) {
		if (checkValue != checkValue) {
			int check = checkValue;
		}
		for (int i = World.sprites.size() - constants[0]; i >= 0; i--) {
			Sprite2 entity;
			if ((entity = (Sprite2) World.sprites.elementAt(i)) != null && entity.kind == index && !entity.dead) {
				return entity;
			}
		}
		return null;
	}
public final boolean isBlocked() {
		if (checkValue != checkValue) {
			int check = checkValue;
		}
		if (this.posX < World.cameraX) {
			return constants[1] != 0;
		}
		if (this.posX > World.cameraX + World.viewWidth) {
			return constants[1] != 0;
		}
		if (this.posY < World.cameraY) {
			return constants[1] != 0;
		}
		if (this.posY > World.cameraY + World.viewHeight + constants[98]) {
			return constants[1] != 0;
		}
		if (spriteTypes[this.typeId] == null) {
			return constants[1] != 0;
		}
		if (!this.dead) {
			if (this.frame >= spriteTypes[this.typeId].images.length) {
				return constants[1] != 0;
			}
			if (spriteTypes[this.typeId].images[this.frame] == null) {
				return constants[1] != 0;
			}
			if (this.typeId == constants[4] || this.typeId == constants[5] || this.typeId == constants[7]) {
				if (this.state == constants[8]) {
					return constants[1] != 0;
				}
			} else if (this.typeId == constants[21] && (this.frame == constants[0] || this.frame == 0)) {
				return constants[1] != 0;
			}
		}
		if (this.state != 0) {
			return constants[0] != 0;
		}
		return constants[1] != 0;
	}
// Unpacks the constant table: every four chars of the string form one int.
private static void initConstants() {
	if (checkValue != checkValue) {
		int check = checkValue;
	}
	String str = encoded;
	int count = str.length() / 4;
	constants = new int[count];
	for (int idx = 0; idx < count; idx++) {
		constants[idx] = str.charAt(idx * 4) << 24 | str.charAt(idx * 4 + 1) << 16 | str.charAt(idx * 4 + 2) << 8 | str.charAt(idx * 4 + 3);
	}
}
// Decodes the payload; the last two bytes hold a checksum of the decoded text.
private static String decodeString41(byte[] encoded) {
		if (checkValue != checkValue) {
			int check = checkValue;
		}
		int i3 = encoded.length - 2;
		byte[] buf = new byte[i3];
		byte[] key = {};
		for (int idx = 0; idx < i3; idx++) {
			buf[idx] = (byte) (((encoded[idx] & 0xff) ^ idx * 13 & 0xff ^ key[idx * 7 + 3 & 0xf] & 0xff) - (key[idx & 0xf] & 0xff) & 0xff);
		}
		int acc = 0;
		for (int i4 = 0; i4 < i3; i4++) {
			acc = 31 * acc + (buf[i4] & 0xff) & 0xffff;
		}
		if (acc != ((encoded[i3] & 0xff) << 8 | encoded[i3 + 1] & 0xff)) {
			return "";
		}
		try {
			return new String(buf, 0, i3, "UTF-8");
		} catch (Exception ex) {
			return "";
		}
	}
public final void setTarget(Unit target) {
		if (checkValue != checkValue) {
			int check = checkValue;
		}
		this.target2 = target;
	}
private void updateBehavior() {
		if (checkValue != checkValue) {
			int check = checkValue;
		}
		try {
			if (Game.isPaused()) {
				return;
			}
			if (this.fillEnabled) {
				this.state = constants[0];
				this.hashSeed = this.target.facingSign << constants[12];
				this.lifetime = constants[112];
				this.counter = constants[1];
			}
			if (this.airborne) {
				return;
			}
			if (this.held || this.blocked) {
				this.frame = constants[1];
				return;
			}
			switch (spriteTypes[this.typeId].variant) {
				case 0: {
					if (this.typeId == constants[21]) {
						this.state = constants[16];
					}
					this.frame = constants[1];
					break;
				}
				case 1:
				case 2:
				case 3: {
					byte kind;
					if ((kind = spriteTypes[this.typeId].kind) == constants[0]) {
						if (GameCanvas.frameCounter % constants[18] == constants[0]) {
							break;
						}
					} else if (kind > constants[18]) {
						kind += this.actorId % constants[18];
					} else if (GameCanvas.frameCounter % constants[18] == constants[0] && spriteTypes[this.typeId].kind != 0) {
						kind -= constants[0];
					}
					this.posX += kind * this.facing2;
					if (TrigTables.randomRange(constants[1], spriteTypes[this.typeId].tag) == spriteTypes[this.typeId].tag / constants[12]) {
						this.state = constants[18];
						this.bitGroup = System.currentTimeMillis();
					}
					if (this.posX > this.homeX + spriteTypes[this.typeId].tag) {
						this.facing2 = constants[2];
						if (this.typeId == constants[3] || this.typeId == constants[6]) {
							this.state = constants[16];
							this.lifetime = constants[1];
						}
					} else if (this.posX  < this.homeX - spriteTypes[this.typeId].tag) {
						this.facing2 = constants[0];
						if (this.typeId == constants[3] || this.typeId == constants[6]) {
							this.state = constants[16];
							this.lifetime = constants[1];
						}
					}
					if (!this.dead) {
						if (this.typeId < constants[3]) {
							this.frame = (GameCanvas.frameCounter % constants[45] > constants[0]) ? constants[1] : constants[0];
						} else {
							this.frame = this.readData(GameCanvas.frameCounter);
						}
					} else {
						this.frame = spriteTypes[this.typeId].tileData[this.frameIndex];
					}
					break;
				}
				case 4: {
					if (this.typeId < constants[113]) {
						final byte by = (byte) (spriteTypes[this.typeId].kind + this.actorId % constants[18]);
						this.posX += by * this.facing2;
						if (GameCanvas.frameCounter % constants[43] > constants[18] && this.typeId != constants[114] && this.typeId != constants[115] && this.typeId != constants[116] && this.typeId != constants[117]) {
							this.altByte = (byte)constants[2];
							this.posY += by * this.dirY;
						}
						if (this.posX > this.homeX + spriteTypes[this.typeId].tag) {
							this.facing2 = constants[2];
							if (this.typeId == constants[4] || this.typeId == constants[5]) {
								this.state = constants[16];
							}
							this.lifetime = constants[1];
						} else if (this.posX < this.homeX - spriteTypes[this.typeId].tag) {
							this.facing2 = constants[0];
							if (this.typeId == constants[4] || this.typeId == constants[5]) {
								this.state = constants[16];
							}
							this.lifetime = constants[1];
						}
						if (this.posY > this.homeY + constants[47]) {
							this.dirY = constants[2];
						} else if (this.posY < this.homeY - (constants[52] + GameCanvas.frameCounter % constants[43])) {
							this.dirY = constants[0];
						}
						if (this.dead) {
							this.frame = spriteTypes[this.typeId].tileData[this.frameIndex];
						} else if (this.typeId < constants[3]) {
							this.frame = (GameCanvas.frameCounter % constants[45] > constants[0]) ? constants[1] : constants[0];
						} else {
							this.frame = this.readData(GameCanvas.frameCounter);
						}
					} else if (this.effect2 != null) {
						byte dx = spriteTypes[this.typeId].kind;
						final byte dy = spriteTypes[this.typeId].kind;
						if (this.effect2.actionState != constants[0] && this.effect2.actionState != constants[44] && distance(this.posX, this.posY, this.effect2.posX, this.effect2.posY) > spriteTypes[this.typeId].tag) {
							dx = (byte)(spriteTypes[this.typeId].kind + constants[18]);
						}
						dx += this.actorId % constants[18];
						final byte b3 =  (byte)(dy + this.actorId % constants[18]);
						if (this.effect2.actionState != constants[0] && this.effect2.actionState != constants[44]) {
							this.closed = (constants[1] != 0);
							this.nested = (constants[1] != 0);
							if (this.posX > this.homeX + spriteTypes[this.typeId].tag) {
								this.facing2 = constants[2];
								if (this.typeId == constants[4] || this.typeId == constants[5]) {
									this.state = constants[16];
								}
								this.lifetime = constants[1];
							} else if (this.posX < this.homeX - spriteTypes[this.typeId].tag) {
								this.facing2 = constants[0];
								if (this.typeId == constants[4] || this.typeId == constants[5]) {
									this.state = constants[16];
								}
								this.lifetime = constants[1];
							}
						} else if (this.posX - this.homeX >= spriteTypes[this.typeId].tag) {
							this.nested = (constants[0] != 0);
							this.closed = (constants[1] != 0);
						} else if (this.homeX - this.posX >= spriteTypes[this.typeId].tag) {
							this.closed = (constants[0] != 0);
							this.nested = (constants[1] != 0);
						}
						if (this.nested) {
							this.facing2 = constants[2];
						}
						if (this.closed) {
							this.facing2 = constants[0];
						}
						this.posX += dx * this.facing2;
						if (GameCanvas.frameCounter % constants[43] > constants[18] && this.typeId != constants[114] && this.typeId != constants[115] && this.typeId != constants[116] && this.typeId != constants[117]) {
							this.altByte = (byte)constants[2];
							this.posY += b3 * this.dirY;
						}
						if (this.posY > this.homeY + constants[47]) {
							this.dirY = constants[2];
						} else if (this.posY < this.homeY - (constants[52] + GameCanvas.frameCounter % constants[43])) {
							this.dirY = constants[0];
						}
						if (!this.dead) {
							if (this.typeId < constants[3]) {
								this.frame = (GameCanvas.frameCounter % constants[45] > constants[0]) ? constants[1] : constants[0];
							} else {
								this.frame = this.readData(GameCanvas.frameCounter);
							}
						}
					}
					break;
				}
				case 5: {
					final byte b4 =  (byte)(spriteTypes[this.typeId].kind + this.actorId % constants[18]);
					this.posX += b4 * this.facing2;
					final byte kind = (byte)(b4 + (GameCanvas.frameCounter + this.actorId) % constants[18]);
					if (GameCanvas.frameCounter % constants[43] > constants[18]) {
						this.posY += kind * this.dirY;
					}
					if (this.posX > this.homeX + spriteTypes[this.typeId].tag) {
						this.facing2 = constants[2];
						if (this.typeId !=  constants[4] && this.typeId !=  constants[5]) {
							this.state =  constants[18];
						} else {
							this.state =  constants[16];
						}
						this.lifetime = constants[1];
					} else if (this.posX < this.homeX - spriteTypes[this.typeId].tag) {
						this.facing2 = constants[0];
						if (this.typeId != constants[4] && this.typeId != constants[5]) {
							this.state =  constants[18];
						} else {
							this.state =  constants[16];
						}
						this.lifetime = constants[1];
					}
					if (this.posY > this.homeY + constants[47]) {
						this.dirY = constants[2];
					} else if (this.posY < this.homeY - (constants[52] + GameCanvas.frameCounter % constants[43])) {
						this.dirY = constants[0];
					}
					if (TileMap.hasFlag(this.posX, this.posY, constants[18])) {
						if (GameCanvas.frameCounter % constants[43] > constants[17]) {
							this.posY = TileMap.snapToTile(this.posY);
							this.state = constants[45];
							this.lifetime = constants[1];
						}
						this.dirY = constants[2];
					}
					if (!this.dead) {
						if (this.typeId < constants[3]) {
							this.frame = (GameCanvas.frameCounter % constants[45] > constants[0]) ? constants[12] : constants[0];
						} else {
							this.frame = this.readData(GameCanvas.frameCounter);
						}
					} else {
						this.frame = spriteTypes[this.typeId].tileData[this.frameIndex];
					}
					break;
				}
			}
		}
		catch (Exception ex) {}
}
public final int getAnimationFrame() {
		if (checkValue != checkValue) {
			int check = checkValue;
		}
		if (this.facing <= constants[0]) {
			return constants[141];
		}
		if (this.facing == constants[18]) {
			return constants[142];
		}
		if (this.facing == constants[12]) {
			return constants[143];
		}
		return constants[141];
	}
}
