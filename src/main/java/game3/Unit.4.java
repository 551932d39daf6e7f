package game3;

public final class Unit extends Entity {

	public short phase, serial;
	public Player ground;
	public int kind, posX, posY, originX, originY, energy, state;
	public Player secondaryMap;
	public boolean done, animated, onGround, moving, frozen;
	private byte animFrame;
	private boolean turnLeft, turnRight;
	private Target controller;
	private int currentFrame, phase2, actionTimer;
	private long baseTime, startTime;
	public int dirX = constants[0];
	private int dirY, pauseCount, frameIndex;
	public static SpriteDef[] frameDefs;
	private Player target;

	public static Unit findById(int id) {
		for (int i = World.units.size() - constants[0]; i >= 0; i--) {
			Unit o = (Unit) World.units.elementAt(i);
			if ((o != null) && (o.serial == id) && !o.animated) {
				return o;
			}

		}
		return null;
	}

	public final boolean isVisible() {
		if (posX < World.viewX)
			return constants[1] != 0;
		if (posX > World.viewX + World.viewWidth)
			return constants[1] != 0;
		if (posY < World.viewY)
			return constants[1] != 0;
		if (posY > World.viewY + World.viewHeight + constants[98])
			return constants[1] != 0;
		if (frameDefs[kind] == null)
			return constants[1] != 0;
		if (!animated) {
			if (currentFrame >= frameDefs[kind].images.length)
				return constants[1] != 0;
			if (frameDefs[kind].images[currentFrame] == null)
				return constants[1] != 0;
			if (kind == constants[4] || kind == constants[5] || kind == constants[7]) {
				if (state == constants[8]) {
					return constants[1] != 0;
				}
			} else if (kind == constants[21]) {
				if ((currentFrame == constants[0]) || (currentFrame == 0)) {
					return constants[1] != 0;
				}
			}
		}
		if (state != 0) {
			return constants[0] != 0;
		} else {
			return constants[1] != 0;
		}

	}

	private static int[] constants;
	private static int opaqueGuard;

	// Packs every four chars of the encoded text into one int of the constants table.
	private static void initConstants() {
		final String text = encodedConstants;
		final int count = text.length() / 4;
		constants = new int[count];
		for (int i = 0; i < count; i++) {
			constants[i] =
				(text.charAt(i * 4) << 24)
					| (text.charAt(i * 4 + 1) << 16)
					| (text.charAt(i * 4 + 2) << 8)
					| text.charAt(i * 4 + 3);
		}
	}

	private static String encodedConstants;

	// The last two bytes hold a checksum of the decoded text; a mismatch yields "".
	private static String decodeString(byte[] e) {
		int l = e.length - 2;
		byte[] d = new byte[l];
		byte[] k = new byte[] {};
		for (int i = 0; i < l; i++) {
			d[i] = (byte)(((e[i]&255)^((i*13)&255)^k[(i*7+3)&15]&255)-
				k[(i)&15]&255);
		}
		int s = 0;
		for (int i = 0; i < l; i++) {
			s = (s * 31 + (d[i] & 255))&65535;
		}
		boolean ok = s == (((e[l] & 255) << 8) | ((e[l + 1] & 255)));
		if (!ok) {
			return "";
		}
		try {
			return new String(d, 0, l, "UTF-8");
		} catch (Exception ex) {
			return "";
		}
	}

	public final void setOwner(Player pi) {
		this.target = pi;
	}
	
	// Advances position, direction and animation frame according to the sprite's movement type.
	private void move() {
		try {
			if(Settings.isPaused()) return;
			if (done) {
				state = constants[0];
				phase2 = ground.facing2 << constants[12];
				actionTimer = constants[112];
				pauseCount = constants[1];
			}
			if (moving)  {

			} else {
				if (!frozen && !onGround) {
					switch (frameDefs[kind].moveType) {
						case 0 :
							if (kind == constants[21]) {
								state = constants[16];
							}
							currentFrame = constants[1];
							break;
						case 1 :
						case 2 :
						case 3 :
							byte pp = frameDefs[kind].kind;
							if (pp == constants[0]) {
								if ((MainCanvas.frameCounter%constants[18]) == constants[0])
									return;
							} else {
								if ((pp > constants[18])) {
									pp += (phase % constants[18]);
								} else {
									if ((MainCanvas.frameCounter%constants[18]) == constants[0]
										&&(frameDefs[kind].kind!=0))
										pp -= constants[0];
								}
							}
							posX += (pp * dirX);
							if (TrigTable.randomRange(constants[1], frameDefs[kind].sub) 
								== frameDefs[kind].sub / constants[12]) {
								state = constants[18];
								baseTime = System.currentTimeMillis();
							}
							if (posX > (originX + frameDefs[kind].sub)) {
								dirX = constants[2];
								if (kind == constants[3]||kind==constants[6]) {
									state = constants[16];
									actionTimer = constants[1];
								}
							} else if (posX < (originX - frameDefs[kind].sub)) {
								dirX = constants[0];
								if (kind == constants[3]||kind==constants[6]) {
									state = constants[16];
									actionTimer = constants[1];
								}
							}
							if (!animated) {
								if (kind < constants[3]) {
									currentFrame = ((MainCanvas.frameCounter%constants[45]) > constants[0]) ? constants[1] : constants[0];
								} else {
									currentFrame = readData(MainCanvas.frameCounter);
								}
							} else {
								currentFrame = frameDefs[kind].pixelData[frameIndex];
							}
							break;
						case 4 :
							if (kind < constants[113]) {
								pp = (byte) (frameDefs[kind].kind +(phase % constants[18]));
								posX += (pp * dirX);
								if ((MainCanvas.frameCounter
									% constants[43]) > constants[18]
									&& kind != constants[114] && kind != constants[115] && kind != constants[116]
									&& kind != constants[117]) {
									animFrame = (byte) constants[2];
									posY += (pp * dirY);
								}
								if (posX > (originX + frameDefs[kind].sub)) {
									dirX = constants[2];
									if (kind == constants[4] || kind == constants[5]) {
										state = constants[16];
									}
									actionTimer = constants[1];
								} else if (posX < (originX - frameDefs[kind].sub)) {
									dirX = constants[0];
									if (kind == constants[4] || kind == constants[5]) {
										state = constants[16];
									}
									actionTimer = constants[1];
								}
								if (posY > (originY + constants[47])) {
									dirY = constants[2];
								} else if (posY < (originY - (constants[52] + (MainCanvas.frameCounter%constants[43])))) {
									dirY = constants[0];
								}
								if (!animated) {
									if (kind < constants[3]) {
										currentFrame = ((MainCanvas.frameCounter%constants[45]) > constants[0]) ? constants[1] : constants[0];
									} else {
										currentFrame = readData(MainCanvas.frameCounter);
									}
								} else {
									currentFrame = frameDefs[kind].pixelData[frameIndex];
								}
							} else if (secondaryMap != null) {
								byte pp2 = frameDefs[kind].kind;
								byte ty = frameDefs[kind].kind;
								// Speed up while the followed player is active and out of range.
								if ((secondaryMap.actionState != constants[0]&&secondaryMap.actionState!=constants[44])
									&& distanceBetween(posX, posY, secondaryMap.posX,
										secondaryMap.posY) > frameDefs[kind].sub) {
									pp2 = (byte) (frameDefs[kind].kind + constants[18]);
								}
								byte pp1 = (byte) (pp2 + (phase % constants[18]));
								byte pp0 = (byte) (ty + (phase % constants[18]));
								if ((secondaryMap.actionState != constants[0]&&secondaryMap.actionState!=constants[44])) {
									turnLeft = constants[1] != 0;
									turnRight = constants[1] != 0;
									if ((posX) > (originX + frameDefs[kind].sub)) {
										dirX = constants[2];
										if (kind == constants[4] || kind == constants[5]) {
											state = constants[16];
										}
										actionTimer = constants[1];
									} else if (posX < (originX - frameDefs[kind].sub)) {
										dirX = constants[0];
										if (kind == constants[4] || kind == constants[5]) {
											state = constants[16];
										}
										actionTimer = constants[1];
									}
								} else {
									if ((posX - originX) >= frameDefs[kind].sub) {
										turnRight = constants[0] != 0;
										turnLeft = constants[1] != 0;
									} else if ((originX - posX) >= frameDefs[kind].sub) {
										turnLeft = constants[0] != 0;
										turnRight = constants[1] != 0;
									}
								}
								if (turnRight) {
									dirX = constants[2];
								}
								if (turnLeft) {
									dirX = constants[0];
								}
								posX += (pp1 * dirX);
								if ((MainCanvas.frameCounter
									% constants[43]) > constants[18]
									&& kind != constants[114] && kind != constants[115] && kind != constants[116]
									&& kind != constants[117]) {
									animFrame = (byte) constants[2];
									posY += (pp0 * dirY);
								}
								if (posY > (originY + constants[47])) {
									dirY = constants[2];
								} else if (posY < (originY - (constants[52] + ((MainCanvas.frameCounter%constants[43]))))) {
									dirY = constants[0];
								}
								if (!animated) {
									if (kind < constants[3]) {
										currentFrame = ((MainCanvas.frameCounter%constants[45]) > constants[0]) ? constants[1] : constants[0];
									} else {
										currentFrame = readData(MainCanvas.frameCounter);
									}
								}

							} 
							break;
						case 5 :
							pp = (byte) (frameDefs[kind].kind +(phase % constants[18]));
							posX += (pp * dirX);
							byte pp3 = (byte) (pp + ((MainCanvas.frameCounter + phase)%constants[18]));
							if ((MainCanvas.frameCounter % constants[43])> constants[18]) {
								posY += (pp3 * dirY);
							}
							if (posX > (originX + frameDefs[kind].sub)) {
								dirX = constants[2];
								if (kind == constants[4] || kind == constants[5]) {
									state = constants[16];
								} else {
									state = constants[18];
								}
								actionTimer = constants[1];
							} else if (posX < (originX - frameDefs[kind].sub)) {
								dirX = constants[0];
								if (kind == constants[4] || kind == constants[5]) {
									state = constants[16];
								} else {
									state = constants[18];
								}
								actionTimer = constants[1];
							}
							if (posY > (originY + constants[47])) {
								dirY = constants[2];
							} else if (posY < (originY - (constants[52] + (MainCanvas.frameCounter%constants[43])))) {
								dirY = constants[0];
							}
							if (TileMap.hasTileFlag(posX, posY, constants[18])) {
								if ((MainCanvas.frameCounter % constants[43])> constants[17]) {
									posY = TileMap.snapToTile(posY);
									state = constants[45];
									actionTimer = constants[1];
								}
								dirY = constants[2];
							}
							if (!animated) {
								if (kind < constants[3]) {
									currentFrame = ((MainCanvas.frameCounter%constants[45]) > constants[0]) ? constants[12] : constants[0];
								} else {
									currentFrame = readData(MainCanvas.frameCounter);
								}
							} else {
								currentFrame = frameDefs[kind].pixelData[frameIndex];
							}
							break;
						default :
							break;
					}
				} else {
					currentFrame = constants[1];
				}
			}
		} catch (Exception ee) {

		}
	}
	
	public final int getPhaseCode() {
		if (energy <= constants[0]) {
			return constants[141];
		} else if (energy == constants[18]) {
			return constants[142];
		} else if (energy == constants[12]) {
			return constants[143];
		}
		return constants[141];
	}
}
