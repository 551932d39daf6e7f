package game21;

public final class Actor extends DisplayList {
	public Unit target;
	public Unit secondaryTarget;
	public int kind;
	public int posY;
	public int posX;
	public int anchorX;
	public int anchorY;
	public int state;
	public int direction = Actor.constants[0];
	public static SpriteSheet spriteDefs[];
	public boolean fastMode;
	public boolean frozen;
	public boolean animating;
	private ItemSlot itemSlot;
	
	private int frame;
	public short uid;
	private int frameIndex;
	private int animPhase;
	private long bigValue;
	private long savedTime;
	private boolean hasCarry;
	private boolean hasError;
	private byte animIndex;
	public boolean blockedLeft;
	public boolean blockedRight;
	private int idleTime;
	private int dirY;
	private int hashValue;
	public int heightValue;
	public short hitPower; 
	private Unit frame2;

    private static String encodedTable;
    private static int debugFlag;
    private static int[] constants;

    // Unpacks the encoded table into ints, four chars per value.
    private static void initTable()
    {
        if (debugFlag != debugFlag) {
            int value = debugFlag;
        }
        String s = encodedTable;
        int len = s.length() / 4;
        constants = new int[len];
        for(int i=0;i<len;i++)
        {
            constants[i] =
                ((int)s.charAt(i*4  ))<<24 |
                ((int)s.charAt(i*4+1))<<16 |
                ((int)s.charAt(i*4+2))<<8  |
                ((int)s.charAt(i*4+3));
        }
    }
    // Decodes the bytes with the key; the last two bytes hold a 16-bit checksum of the result.
    private static String decodeText(byte[] data)
    {
        if (debugFlag != debugFlag) {
            int value = debugFlag;
        }
        int len = data.length - 2;
        byte[] out = new byte[len];
        byte[] key = new byte[] {};

        for(int i=0;i<len;i++)
            out[i] = (byte)((data[i]&255 ^ (i*13)&255 ^ key[(i*7+3)&0xF]&255)-(key[i&0xF]&255));

        int hash = 0;
        for(int i=0;i<len;i++) hash = (hash*31+(out[i]&255))&65535;
        if(hash != ((data[len]&255)<<8 | data[len+1]&255)) return "";

        try { return new String(out, 0, len, "UTF-8"); }
        catch(Exception e) { return ""; }
    }

	public final void setOwner2(Unit t)
	{
		if (debugFlag != debugFlag) {
			int value = debugFlag;
		}
		frame2 = t;
	}
	public static Actor findByUid(int no) {
		if (debugFlag != debugFlag) {
			int value = debugFlag;
		}
		Actor c;
		for (int n = World.actors.size() - constants[0]; n>=0; n--) {
			if ((((c = (Actor) World.actors.elementAt(n)) != null)&&(c.uid == no))&&(c.animating != true)) {
				return c;
			}
		}
		return null;
	}
	
	public final boolean isValidPosition() {
		if (debugFlag != debugFlag) {
			int value = debugFlag;
		}
		if (posX < World.viewX) {
			return constants[1] != 0;
		} else if (posX > World.viewX + World.viewWidth) {
			return constants[1] != 0;
		} else if (posY < World.viewY) {
			return constants[1] != 0;
		} else if (posY > ((World.viewY + World.viewHeight) + constants[98])) {
			return constants[1] != 0;
		} else if ((spriteDefs[kind] == null)) {
			return constants[1] != 0;
		} else if ((animating != true)) {
			if ((frame >= spriteDefs[kind].images.length)) {
				return constants[1] != 0;
			} else if (spriteDefs[kind].images[frame] == null) {
				return constants[1] != 0;
			} else if (((kind == constants[4]) || (kind == constants[5])) || (kind == constants[7])) {
				if (state == constants[8]) {
					return constants[1] != 0;
				}
			} else if (kind == constants[21]) {
				if ((frame == constants[0]) || (frame == 0)) {
					return constants[1] != 0;
				}
			}
		}
		
		if (state != 0) {
			return constants[0] != 0;
		}
		return constants[1] != 0;
	}
	
	private void updateBehavior() {
		if (debugFlag != debugFlag) {
			int value = debugFlag;
		}
		byte step;
		byte stepY;
		try {
			if (Alert2.isPaused() != true) {
				if (fastMode) {
					state = constants[0];
					hashValue = target.facing << constants[12];
					idleTime = constants[112];
					animPhase = constants[1];
				}
				if ((blockedLeft != true)) {
					if ((frozen != true) && (blockedRight != true)) {
						switch (spriteDefs[kind].version) {
							case 0:
								if (kind == constants[21]) {
									state = constants[16];
								}
								frame = constants[1];
								break;
							case 4:
								if (kind < constants[113]) {
									step = (byte)(spriteDefs[kind].count + (hitPower % constants[18]));
									posX += (step * direction);
									if (((GameScreen.escapeTest) % constants[43]) > constants[18]) {
										if (((kind != constants[114]) && (kind != constants[115])) && ((kind != constants[116]) && (kind != constants[117]))) {
											animIndex = (byte) constants[2];
											posY += (dirY * step);
										}
									}
									if (posX > (anchorX + spriteDefs[kind].kind)) {
										direction = constants[2];
										if ((kind == constants[4]) || (kind == constants[5])) {
											state = constants[16];
										}
										idleTime = constants[1];
									} else if (posX < (anchorX - spriteDefs[kind].kind)) {
										direction = constants[0];
										if ((kind == constants[4]) || (kind == constants[5])) {
											state = constants[16];
										}
										idleTime = constants[1];
									}
									if (posY > (anchorY + constants[47])) {
										dirY = constants[2];
									} else if (posY < (anchorY - (constants[52] + ((GameScreen.escapeTest) % constants[43])))) {
										dirY = constants[0];
									}
									if (animating) {
										frame = spriteDefs[kind].palette[frameIndex];
									} else if (kind < constants[3]) {
										frame = ((GameScreen.escapeTest) % constants[45]) > constants[0] ? constants[1] : constants[0];
									} else {
										frame = readTable(GameScreen.escapeTest);
									}
								} else if (secondaryTarget != null) {
									step = (byte)spriteDefs[kind].count;
									stepY = (byte)spriteDefs[kind].count;
									if ((secondaryTarget.actionType != constants[0]) && (secondaryTarget.actionType != constants[44])) {
										if (distance(posX, posY, secondaryTarget.posX, secondaryTarget.posY) > spriteDefs[kind].kind) {
											step = (byte)(spriteDefs[kind].count + constants[18]);
										}
									}
									step = (byte)(step + (hitPower % constants[18]));
									stepY = (byte)(stepY + (hitPower % constants[18]));
									if ((secondaryTarget.actionType != constants[0]) && (secondaryTarget.actionType != constants[44])) {
										hasCarry = constants[1] != 0;
										hasError = constants[1] != 0;
										if (posX > (anchorX + spriteDefs[kind].kind)) {
											direction = constants[2];
											if ((kind == constants[4]) || (kind == constants[5])) {
												state = constants[16];
											}
											idleTime = constants[1];
										} else if (posX < (anchorX - spriteDefs[kind].kind)) {
											direction = constants[0];
											if ((kind == constants[4]) || (kind == constants[5])) {
												state = constants[16];
											}
											idleTime = constants[1];
										}
									} else {
										if ((posX - anchorX) >= spriteDefs[kind].kind) {
											hasError = constants[0] != 0;
											hasCarry = constants[1] != 0;
										} else if ((anchorX - posX) >= spriteDefs[kind].kind) {
											hasCarry = constants[0] != 0;
											hasError = constants[1] != 0;
										}
									}
									if (hasError) {
										direction = constants[2];
									}
									if (hasCarry) {
										direction = constants[0];
									}
									posX += (step * direction);
									if (((GameScreen.escapeTest) % constants[43]) > constants[18]) {
										if (((kind != constants[114]) && (kind != constants[115])) && ((kind != constants[116]) && (kind != constants[117]))) {
											animIndex = (byte) constants[2];
											posY += (dirY * stepY);
										}
									}
									if (posY > (anchorY + constants[47])) {
										dirY = constants[2];
									} else if (posY < (anchorY - (constants[52] + ((GameScreen.escapeTest) % constants[43])))) {
										dirY = constants[0];
									}
									if (animating != true) {
										if (kind < constants[3]) {
											frame = ((GameScreen.escapeTest) % constants[45]) > constants[0] ? constants[1] : constants[0];
										} else {
											frame = readTable(GameScreen.escapeTest);
										}
									}
								}
								break;
							
							case 1:
							case 2:
							case 3:
								step = (byte)spriteDefs[kind].count;
								if (step == constants[0]) {
									if (((GameScreen.escapeTest) % constants[18]) == constants[0]) {
										break;
									}
								} else if (step > constants[18]) {
									step += (hitPower % constants[18]);
								} else if (((GameScreen.escapeTest) % constants[18]) == constants[0]) {
									if (spriteDefs[kind].count != 0) {
										step -= constants[0];
									}
								}
								posX += (step * direction);
								if (TrigTables.randomRange(constants[1], spriteDefs[kind].kind) == (spriteDefs[kind].kind / constants[12])) {
									state = constants[18];
									bigValue = System.currentTimeMillis();
								}
								if (posX > (anchorX + spriteDefs[kind].kind)) {
									direction = constants[2];
									if ((kind == constants[3]) || (kind == constants[6])) {
										state = constants[16];
										idleTime = constants[1];
									}
								} else if (posX < (anchorX - spriteDefs[kind].kind)) {
									direction = constants[0];
									if ((kind == constants[3]) || (kind == constants[6])) {
										state = constants[16];
										idleTime = constants[1];
									}
								}
								if (animating != true) {
									if (kind < constants[3]) {
										frame = ((GameScreen.escapeTest) % constants[45]) > constants[0] ? constants[1] : constants[0];
									} else {
										frame = readTable(GameScreen.escapeTest);
									}
								} else {
									frame = spriteDefs[kind].palette[frameIndex];
								}
								break;
							
							case 5:
								step = (byte)(spriteDefs[kind].count + (hitPower % constants[18]));
								posX += (step * direction);
								stepY = (byte)(step + (((GameScreen.escapeTest) + hitPower) % constants[18]));
								if (((GameScreen.escapeTest) % constants[43]) > constants[18]) {
									posY += (stepY * dirY);
								}
								if (posX > (anchorX + spriteDefs[kind].kind)) {
									direction = constants[2];
									if ((kind == constants[4]) || (kind == constants[5])) {
										state = constants[16];
									} else {
										state = constants[18];
									}
									idleTime = constants[1];
								} else if (posX < (anchorX - spriteDefs[kind].kind)) {
									direction = constants[0];
									if ((kind == constants[4]) || (kind == constants[5])) {
										state = constants[16];
									} else {
										state = constants[18];
									}
									idleTime = constants[1];
								}
								if (posY > (anchorY + constants[47])) {
									dirY = constants[2];
								} else if (posY < (anchorY - (constants[52] + ((GameScreen.escapeTest) % constants[43])))) {
									dirY = constants[0];
								}
								if (TileMap.hasFlag(posX, posY, constants[18])) {
									if (((GameScreen.escapeTest) % constants[43]) > constants[17]) {
										posY = TileMap.alignToTile(posY);
										state = constants[45];
										idleTime = constants[1];
									}
									dirY = constants[2];
								}
								if (animating != true) {
									if (kind < constants[3]) {
										frame = ((GameScreen.escapeTest) % constants[45]) > constants[0] ? constants[12] : constants[0];
									} else {
										frame = readTable(GameScreen.escapeTest);
									}
								} else {
									frame = spriteDefs[kind].palette[frameIndex];
								}
								break;
						}
					} else {
						frame = constants[1];
					}
				}
			}
		} catch (Exception e) {
		}
	}
	
	public final int tierCode() {
		if (debugFlag != debugFlag) {
			int value = debugFlag;
		}
		if (heightValue <= constants[0]) {
			return constants[141];
		}
		if (heightValue == constants[18]) {
			return constants[142];
		} 
		if (heightValue == constants[12]) {
			return constants[143];
		}
		return constants[141];
	}
}
