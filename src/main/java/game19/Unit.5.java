package game19;

final public class Unit extends RenderQueue {
 public int headerOffset;
 public short jitter;
 public boolean grounded;
 public boolean blocked;
 private int animFrame;
 private SpriteInfo ptr0;
 private int animPhase;
 private long actionTime;
 private boolean hasPending;
 private boolean isFinal;
 public boolean blocked2;
 public boolean aggressive;
 public int direction = Unit.constants[0];
 private static int[] constants;
 private static String constantData;
 private static int guard6;
 public int originX;
 public int originY;
 public int state;
 private int stateTimer;
 private int counter;
 private int frame;
 private byte animSet;
 private int dirY;
 public Actor ground;
 public short typeId;
 private Actor target;
 public boolean hasTarget;
 public Actor cache;
 public int kind;
 public int posx;
 public int posy;
 private long bitOffset;
 public static SpriteData2[] animations;

 public static Unit findActive(int type) {
	 if (guard6 != guard6) {
	 	int guardCopy = guard6;
	 }

	final int last = World.units.size() - constants[0];

	for (int index = last; index >= 0; --index) {
		final Unit unit;
		if ((unit = (Unit) World.units.elementAt(index)) != null && unit.typeId == type && !unit.aggressive) {
			return unit;
		}
	}

		return null;
	}

	public final boolean isBlocked() {
	 if (guard6 != guard6) {
	 	int guardCopy = guard6;
	 }

	 	if (posx < World.viewX) {
	 		return constants[1] != 0;
	 	}

		if (posx > World.viewX + World.viewWidth) {
			return constants[1] != 0;
		}

		if (posy < World.viewY) {
			return constants[1] != 0;
		}

		if (posy > World.viewY + World.viewHeight + constants[98]) {
			return constants[1] != 0;
		}

		if (animations[kind] == null) {
			return constants[1] != 0;
		}

		if (!aggressive) {
			if (frame >= animations[kind].images.length) {
				return constants[1] != 0;
			}

			if (animations[kind].images[frame] == null) {
				return constants[1] != 0;
			}

			if (kind != constants[4] && kind != constants[5] && kind != constants[7]) {
				if (kind == constants[21] && (frame == constants[0] || frame == 0)) {
					return constants[1] != 0;
				}
			} else if (state == constants[8]) {
				return constants[1] != 0;
			}
		}

		return state == 0 ? constants[1] != 0 : constants[0] != 0;
	}

	// Packs every four characters of constantData into one int.
	private static void initConstants() {
	 if (guard6 != guard6) {
	 	int guardCopy = guard6;
	 }
	final String data = constantData;
		final int count = data.length() / 4;
	constants = new int[count];

		for(int index = 0; index < count; ++index) {
		constants[index] = data.charAt(index * 4) << 24 | data.charAt(index * 4 + 1) << 16 | data.charAt(index * 4 + 2) << 8 | data.charAt(index * 4 + 3);
		}

		}

		private static String decodeString171(byte[] encoded) {
	 if (guard6 != guard6) {
	 	int guardCopy = guard6;
	 }
	final int length = encoded.length - 2;
	byte[] decoded = new byte[length];
	byte[] key = new byte[]{};

		for(int index = 0; index < length; ++index) {
		byte value = encoded[index];
		decoded[index] = (byte)((value & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
		}

		int checksum = 0;

		for(int pos = 0; pos < length; ++pos) {
		checksum = checksum * 31 + (decoded[pos] & 255) & '\uffff';
		}

		// The last two bytes hold the expected checksum.
		int expected = ((encoded[length] & 255) << 8) + (encoded[length + 1] & 255);
		if (checksum != expected) {
		return "";
		} else {
			try {
			return new String(decoded, 0, length, "UTF-8");
			} catch (Exception e) {
		return "";
			}
		}
	}

	public final void setParent(Actor actor) {
	 if (guard6 != guard6) {
	 	int guardCopy = guard6;
	 }
	 	target = actor;
	}

	private void updateAction() {
	 if (guard6 != guard6) {
	 	int guardCopy = guard6;
	 }

	 	try {
			if (Settings.isPaused()) {
				return;
			}

				if (hasTarget) {
					state = constants[0];
					counter = ground.facing << constants[12];
					stateTimer = constants[112];
					animPhase = constants[1];
				}

				if (!blocked2) {
					if (blocked || grounded) {
						frame = constants[1];
						return;
					}

					byte step;

					switch (animations[kind].kind) {
						case 0:
							if (kind == constants[21]) {
								state = constants[16];
							}

							frame = constants[1];
							return;
						case 1:
						case 3:
						case 2:
							if ((step = animations[kind].count) == constants[0]) {
								if (MainCanvas.frameCounter % constants[18] == constants[0]) {
									return;
								}
							} else if (step > constants[18]) {
								step += jitter % constants[18];
							} else if (MainCanvas.frameCounter % constants[18] == constants[0] && animations[kind].count != 0) {
								step -= constants[0];
							}

							posx += step * direction;
							if (RandomUtil.random(constants[1], animations[kind].spacing) == animations[kind].spacing / constants[12]) {
								state = constants[18];
								actionTime = System.currentTimeMillis();
							}

							if (posx > originX + animations[kind].spacing) {
								direction = constants[2];

								if (kind == constants[3] || kind == constants[6]) {
									state = constants[16];
									stateTimer = constants[1];
								}
							} else if (posx < originX - animations[kind].spacing) {
								direction = constants[0];
								if (kind == constants[3] || kind == constants[6]) {
									state = constants[16];
									stateTimer = constants[1];
								}
							}

							if (!aggressive) {
								if (kind < constants[3]) {
									frame = MainCanvas.frameCounter % constants[45] > constants[0] ? constants[1] : constants[0];
								} else {
									frame = this.readFrame(MainCanvas.frameCounter);
								}
							} else {
								frame = animations[kind].paletteData[animFrame];
							}

							return;
						case 4:
							if (kind >= constants[113]) {
								if (cache != null) {
									byte baseStep = animations[kind].count;
									byte plainStep = animations[kind].count;
									if (cache.state != constants[0] && cache.state != constants[44] && distance(posx, posy, cache.posx, cache.posy) > animations[kind].spacing) {
										baseStep = (byte) (animations[kind].count + constants[18]);
									}

									byte moveX = (byte) (baseStep + jitter % constants[18]);
									byte moveY = (byte) (plainStep + jitter % constants[18]);
									if (cache.state != constants[0] && cache.state != constants[44]) {
										hasPending = constants[1] != 0;
										isFinal = constants[1] != 0;
										if (posx > originX + animations[kind].spacing) {
											direction = constants[2];
											if (kind == constants[4] || kind == constants[5]) {
												state = constants[16];
											}

											stateTimer = constants[1];
										} else if (posx < originX - animations[kind].spacing) {
											direction = constants[0];
											if (kind == constants[4] || kind == constants[5]) {
												state = constants[16];
											}

											stateTimer = constants[1];
										}
									} else if (posx - originX >= animations[kind].spacing) {
										isFinal = constants[0] != 0;
										hasPending = constants[1] != 0;
									} else if (originX - posx >= animations[kind].spacing) {
										hasPending = constants[0] != 0;
										isFinal = constants[1] != 0;
									}

									if (isFinal) {
										direction = constants[2];
									}

									if (hasPending) {
										direction = constants[0];
									}

									posx += moveX * direction;
									if (MainCanvas.frameCounter % constants[43] > constants[18] && kind != constants[114] && kind != constants[115] && kind != constants[116] && kind != constants[117]) {
										animSet = (byte)constants[2];
										posy += moveY * dirY;
									}

									if (posy > originY + constants[47]) {
										dirY = constants[2];
									} else if (posy < originY - (constants[52] + MainCanvas.frameCounter % constants[43])) {
										dirY = constants[0];
									}

									if (!aggressive) {
										if (kind < constants[3]) {
											frame = MainCanvas.frameCounter % constants[45] > constants[0] ? constants[1] : constants[0];
										} else {
											frame = this.readFrame(MainCanvas.frameCounter);
										}
									}
								}
							} else {
								step = (byte) (animations[kind].count + jitter % constants[18]);
								posx += step * direction;
								if (MainCanvas.frameCounter % constants[43] > constants[18] && kind != constants[114] && kind != constants[115] && kind != constants[116] && kind != constants[117]) {
									animSet = (byte)constants[2];
									posy += step * dirY;
								}

								if (posx > originX + animations[kind].spacing) {
									direction = constants[2];
									if (kind == constants[4] || kind == constants[5]) {
										state = constants[16];
									}

									stateTimer = constants[1];
								} else if (posx < originX - animations[kind].spacing) {
									direction = constants[0];
									if (kind == constants[4] || kind == constants[5]) {
										state = constants[16];
									}

									stateTimer = constants[1];
								}

								if (posy > originY + constants[47]) {
									dirY = constants[2];
								} else if (posy < originY - (constants[52] + MainCanvas.frameCounter % constants[43])) {
									dirY = constants[0];
								}

								if (aggressive) {
									frame = animations[kind].paletteData[animFrame];
								} else {
									if (kind < constants[3]) {
										frame = MainCanvas.frameCounter % constants[45] > constants[0] ? constants[1] : constants[0];
									} else {
										frame = this.readFrame(MainCanvas.frameCounter);
									}
								}
							}

							return;
						case 5:
							step = (byte) (animations[kind].count + jitter % constants[18]);
							posx += step * direction;
							byte stepY = (byte) (step + (MainCanvas.frameCounter + jitter) % constants[18]);
							if (MainCanvas.frameCounter % constants[43] > constants[18]) {
								posy += stepY * dirY;
							}

							if (posx > originX + animations[kind].spacing) {
								direction = constants[2];
								if (kind != constants[4] && kind != constants[5]) {
									state = constants[18];
								} else {
									state = constants[16];
								}

								stateTimer = constants[1];
							} else if (posx < originX - animations[kind].spacing) {
								direction = constants[0];
								if (kind != constants[4] && kind != constants[5]) {
									state = constants[18];
								} else {
									state = constants[16];
								}

								stateTimer = constants[1];
							}

							if (posy > originY + constants[47]) {
								dirY = constants[2];
							} else if (posy < originY - (constants[52] + MainCanvas.frameCounter % constants[43])) {
								dirY = constants[0];
							}

							if (TileMap.hasFlagAt(posx, posy, constants[18])) {
								if (MainCanvas.frameCounter % constants[43] > constants[17]) {
									posy = TileMap.alignToTile(posy);
									state = constants[45];
									stateTimer = constants[1];
								}

								dirY = constants[2];
							}

							if (!aggressive) {
								if (kind < constants[3]) {
									frame = MainCanvas.frameCounter % constants[45] > constants[0] ? constants[12] : constants[0];
								} else {
									frame = this.readFrame(MainCanvas.frameCounter);
								}
							} else {
								frame = animations[kind].paletteData[animFrame];
							}
							default:
					}
				}
			} catch (Exception exception) {
			return;
			}

	}

	public final int getTier() {
	 	if (guard6 != guard6) {
	 		int guardCopy = guard6;
	 	}

		if (headerOffset <= constants[0]) {
			return constants[141];
		} else if (headerOffset == constants[18]) {
			return constants[142];
		} else if (headerOffset == constants[12]) {
			return constants[143];
		}

		return constants[141];
	}
}
