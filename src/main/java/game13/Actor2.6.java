package game13;

public final class Actor2 extends ParticleLayer {

	private ItemSlot anim;

	public int posX;

	private Unit owner;

	public boolean active;

	public boolean airborne;

	public Unit lastHitter;

	public int state;

	private int paletteIndex;

	public short uid;

	private boolean forceForward;

	public boolean grounded;

	private int bobOffset;

	private byte bobPhase;

	private boolean forceReverse;

	private int flipOffset;

	public boolean animated;

	public int facing2 = intPool[0];

	public int homeX;

	public Unit attackTarget;

	private static int[] intPool;

	private long startTime;

	public short tempPhase;

	public int depth;

	private int subPhase;

	private static String intPoolData;

	private static int guard;

	public int typeId;

	private long lastStateTime;

	private int frame;

	private int stage;

	public boolean halted;

	public int posY;

	public int facing;

	public static SpriteData2[] animations;

	public static Actor2 findAlive(int p_) {
		for (int idx = World.actors.size() - intPool[0]; idx >= 0; idx--) {
			Actor2 c;
			if ((c = (Actor2) World.actors.elementAt(idx)) != null && c.uid == p_ && !c.animated) {
				return c;
			}
		}
		return null;
	}

	public final boolean isBlocked() {
		if (posX < World.posX) {
			return intPool[1] != 0;
		}
		if (posX > World.posX + World.viewWidth) {
			return intPool[1] != 0;
		}
		if (posY < World.posY) {
			return intPool[1] != 0;
		}
		if (posY > World.posY + World.TILE_HEIGHT + intPool[98]) {
			return intPool[1] != 0;
		}
		if (animations[typeId] == null) {
			return intPool[1] != 0;
		}
		if (!animated) {
			if (frame >= animations[typeId].images.length) {
				return intPool[1] != 0;
			}
			if (animations[typeId].images[frame] == null) {
				return intPool[1] != 0;
			}
			if (typeId != intPool[4] && typeId != intPool[5] && typeId != intPool[7]) {
				if (typeId == intPool[21] && (frame == intPool[0] || frame == 0)) {
					return intPool[1] != 0;
				}
			} else if (state == intPool[8]) {
				return intPool[1] != 0;
			}
		}
		if (state != 0) {
			return intPool[0] != 0;
		}
		return intPool[1] != 0;
	}

	// Unpacks four characters of the packed string into each table entry.
	private static void initIntPool() {
		String str = intPoolData;
		int k = str.length() / 4;
		intPool = new int[k];
		for (int m = 0; m < k; m++) {
			intPool[m] = str.charAt(m * 4) << 24 | str.charAt(m * 4 + 1) << 16 | str.charAt(m * 4 + 2) << 8
					| str.charAt(m * 4 + 3);
		}
	}

	// The last two bytes hold a checksum of the decoded text; a mismatch yields "".
	private static String decodeString(byte[] paramArrayOfByte) {
		int j = paramArrayOfByte.length - 2;
		byte[] arr = new byte[j];
		byte[] arrayOfByte2 = {};
		for (int k = 0; k < j; k++) {
			arr[k] = (byte) ((paramArrayOfByte[k] & 0xFF ^ k * 13
					& 0xFF ^ arrayOfByte2[k * 7 + 3 & 0xF] & 0xFF) - (arrayOfByte2[k & 0xF] & 0xFF) & 0xFF);
		}
		int chk = 0;
		for (int idx = 0; idx < j; idx++) {
			chk = chk * 31 + (arr[idx] & 0xFF) & 0xFFFF;
		}
		if (chk != ((paramArrayOfByte[j] & 0xFF) << 8 | paramArrayOfByte[j + 1] & 0xFF)) {
			return "";
		}
		try {
			return new String(arr, 0, j, "UTF-8");
		} catch (Exception localException) {
			return "";
		}
	}

	public final void setOwner(Unit p_7) {
		owner = p_7;
	}

	private void updateMovement() {
		try {
			if (!Config.isPaused()) {
				if (active) {
					state = intPool[0];
					flipOffset = lastHitter.facing << intPool[12];
					stage = intPool[112];
					subPhase = intPool[1];
				}
				if (!grounded) {
					if (!airborne && !halted) {
						switch (animations[typeId].version) {
						case 0:
							if (typeId == intPool[21]) {
								state = intPool[16];
							}
							frame = intPool[1];
							return;
						case 1:
						case 2:
						case 3: {
							byte dist;
							if ((dist = animations[typeId].count) == intPool[0]) {
								if (MainCanvas.frameCounter % intPool[18] == intPool[0]) {
									return;
								}
							} else if (dist > intPool[18]) {
								dist += tempPhase % intPool[18];
							} else if (MainCanvas.frameCounter % intPool[18] == intPool[0]
									&& animations[typeId].count != 0) {
								dist -= intPool[0];
							}
							posX += dist * facing2;
							if (TrigMath.randomRange(intPool[1], animations[typeId].flag) == animations[typeId].flag
									/ intPool[12]) {
								state = intPool[18];
								lastStateTime = System.currentTimeMillis();
							}
							if (posX > homeX + animations[typeId].flag) {
								facing2 = intPool[2];
								if (typeId == intPool[3] || typeId == intPool[6]) {
									state = intPool[16];
									stage = intPool[1];
								}
							} else if (posX < homeX - animations[typeId].flag) {
								facing2 = intPool[0];
								if (typeId == intPool[3] || typeId == intPool[6]) {
									state = intPool[16];
									stage = intPool[1];
								}
							}
							if (!animated) {
								if (typeId < intPool[3]) {
									frame = MainCanvas.frameCounter % intPool[45] > intPool[0] ? intPool[1]
											: intPool[0];
									return;
								}
								frame = computeFrame(MainCanvas.frameCounter);
								return;
							}
							frame = animations[typeId].palette[paletteIndex];
							return;
						}
						case 4:
							if (typeId < intPool[113]) {
								byte dist = (byte) (animations[typeId].count + tempPhase % intPool[18]);
								posX += dist * facing2;
								if (MainCanvas.frameCounter % intPool[43] > intPool[18]
										&& typeId != intPool[114] && typeId != intPool[115]
										&& typeId != intPool[116] && typeId != intPool[117]) {
									bobPhase = (byte) intPool[2];
									posY += dist * bobOffset;
								}
								if (posX > homeX + animations[typeId].flag) {
									facing2 = intPool[2];
									if (typeId == intPool[4] || typeId == intPool[5]) {
										state = intPool[16];
									}
									stage = intPool[1];
								} else if (posX < homeX - animations[typeId].flag) {
									facing2 = intPool[0];
									if (typeId == intPool[4] || typeId == intPool[5]) {
										state = intPool[16];
									}
									stage = intPool[1];
								}
								if (posY > depth + intPool[47]) {
									bobOffset = intPool[2];
								} else if (posY < depth
										- (intPool[52] + MainCanvas.frameCounter % intPool[43])) {
									bobOffset = intPool[0];
								}
								if (animated) {
									frame = animations[typeId].palette[paletteIndex];
									return;
								}
								if (typeId < intPool[3]) {
									frame = MainCanvas.frameCounter % intPool[45] > intPool[0] ? intPool[1]
											: intPool[0];
									return;
								}
								frame = computeFrame(MainCanvas.frameCounter);
								return;
							}
							if (attackTarget != null) {
								byte distX = animations[typeId].count;
								byte distY = animations[typeId].count;
								if (attackTarget.actionState != intPool[0]
										&& attackTarget.actionState != intPool[44]
										&& distance(posX, posY, attackTarget.posX,
												attackTarget.posY) > animations[typeId].flag) {
									distX = (byte) (animations[typeId].count + intPool[18]);
								}
								byte stepX = (byte) (distX + tempPhase % intPool[18]);
								byte stepY = (byte) (distY + tempPhase % intPool[18]);
								if (attackTarget.actionState != intPool[0]
										&& attackTarget.actionState != intPool[44]) {
									forceForward = intPool[1] != 0;
									forceReverse = intPool[1] != 0;
									if (posX <= homeX + animations[typeId].flag) {
										if (posX < homeX - animations[typeId].flag) {
											facing2 = intPool[0];
											if (typeId == intPool[4] || typeId == intPool[5]) {
												state = intPool[16];
											}
											stage = intPool[1];
										}
									} else {
										facing2 = intPool[2];
										if (typeId == intPool[4] || typeId == intPool[5]) {
											state = intPool[16];
										}
										stage = intPool[1];
									}
								} else if (posX - homeX >= animations[typeId].flag) {
									forceReverse = intPool[0] != 0;
									forceForward = intPool[1] != 0;
								} else if (homeX - posX >= animations[typeId].flag) {
									forceForward = intPool[0] != 0;
									forceReverse = intPool[1] != 0;
								}
								if (forceReverse) {
									facing2 = intPool[2];
								}
								if (forceForward) {
									facing2 = intPool[0];
								}
								posX += stepX * facing2;
								if (MainCanvas.frameCounter % intPool[43] > intPool[18]
										&& typeId != intPool[114] && typeId != intPool[115]
										&& typeId != intPool[116] && typeId != intPool[117]) {
									bobPhase = (byte) intPool[2];
									posY += stepY * bobOffset;
								}
								if (posY > depth + intPool[47]) {
									bobOffset = intPool[2];
								} else if (posY < depth
										- (intPool[52] + MainCanvas.frameCounter % intPool[43])) {
									bobOffset = intPool[0];
								}
								if (!animated) {
									if (typeId < intPool[3]) {
										frame = MainCanvas.frameCounter % intPool[45] > intPool[0] ? intPool[1]
												: intPool[0];
										return;
									}
									frame = computeFrame(MainCanvas.frameCounter);
									return;
								}
							}
							return;
						case 5: {
							byte distX = (byte) (animations[typeId].count + tempPhase % intPool[18]);
							posX += distX * facing2;
							byte distY = (byte) (distX + (MainCanvas.frameCounter + tempPhase) % intPool[18]);
							if (MainCanvas.frameCounter % intPool[43] > intPool[18]) {
								posY += distY * bobOffset;
							}
							if (posX > homeX + animations[typeId].flag) {
								facing2 = intPool[2];
								if (typeId != intPool[4] && typeId != intPool[5]) {
									state = intPool[18];
								} else {
									state = intPool[16];
								}
								stage = intPool[1];
							} else if (posX < homeX - animations[typeId].flag) {
								facing2 = intPool[0];
								if (typeId != intPool[4] && typeId != intPool[5]) {
									state = intPool[18];
								} else {
									state = intPool[16];
								}
								stage = intPool[1];
							}
							if (posY > depth + intPool[47]) {
								bobOffset = intPool[2];
							} else if (posY < depth
									- (intPool[52] + MainCanvas.frameCounter % intPool[43])) {
								bobOffset = intPool[0];
							}
							if (TileMap.hasTileFlag(posX, posY, intPool[18])) {
								if (MainCanvas.frameCounter % intPool[43] > intPool[17]) {
									posY = TileMap.alignToTile(posY);
									state = intPool[45];
									stage = intPool[1];
								}
								bobOffset = intPool[2];
							}
							if (!animated) {
								if (typeId < intPool[3]) {
									frame = MainCanvas.frameCounter % intPool[45] > intPool[0] ? intPool[12]
											: intPool[0];
									return;
								}
								frame = computeFrame(MainCanvas.frameCounter);
								return;
							}
							frame = animations[typeId].palette[paletteIndex];
							break;
						}
						default:
							break;
						}
						return;
					}
					frame = intPool[1];
					return;
				}
			}
			return;
		} catch (Exception localException) {
			return;
		}
	}

	public final int getFacingCode() {
		if (facing <= intPool[0]) {
			return intPool[141];
		}
		if (facing == intPool[18]) {
			return intPool[142];
		}
		if (facing == intPool[12]) {
			return intPool[143];
		}
		return intPool[141];
	}

}
