package game8;

// Actor state machine: picks the animation frame and moves the actor each tick.
public final class Actor extends SpriteManager {
	private static int guard;
	private int animFrame;
	private int animPhase;
	public int accumulated;
	public int frameCount;
	/**
	 * The animation sets are indexed by typeIndex. A null entry hides that actor type.
	 */
	public static GameData[] animSets;
	public int cellCount;
	private int animIndex;
	public int width;
	private Actor followTarget;
	private int animStep;
	private Creature curAnim;
	public static Creature defaultImage;
	public int posX;
	private int cycleIndex;
	public int posY;
	public int hitboxX;
	public boolean cyclic;
	/**
	 * Shared by all actors and added to each actor's lastChange when deciding whether a state
	 * change is due.
	 */
	private static long lastTick;
	private long lastChange;
	private int animTimer;
	public short colSize;
	public int state;
	public int typeIndex;
	public boolean isTerminal;
	private long baseEpoch;
	private Creature baseTarget;
	public short aimCode;
	public boolean frozen2;
	private static int[] constants;
	public boolean dead;
	public boolean frozen;
	private short alertLevel;
	public boolean fleeing;
	public boolean hasCursor;
	private boolean expired;
	/**
	 * This field initializer reads the static constants table, so that table must be filled before
	 * the first Actor is constructed.
	 */
	public int direction = Actor.constants[0];
	private int frameIndex;
	public int hitboxY;
	private Item2 brain;
	public int homeX;
	private int hashCount;
	public short entityId;
	public static SyncVector defaultSettings;
	private SyncVector activeSettings;
	public Creature hero;

	/**
	 * Advances this actor by one tick. It checks visibility, applies any pending hit, runs the
	 * current state, then updates the animation and handles removal.
	 */
	public final void tick() {
		if (guard != guard) {
			guard = guard;
		}
		int visible;
		// The actor is hidden when it has no animation set or images. A non-cyclic actor is also
		// hidden when its frame index is out of range or the image is null. Otherwise visibility
		// follows whether state is nonzero.
		if (animSets[typeIndex] == null) {
			visible = constants[1];
		} else if (animSets[typeIndex].images == null) {
			visible = constants[1];
		} else if (!cyclic) {
			if (animFrame >= animSets[typeIndex].images.length) {
				visible = constants[1];
			} else if (animSets[typeIndex].images[animFrame] == null) {
				visible = constants[1];
			} else {
				visible = state != 0 ? constants[0] : constants[1];
			}
		} else {
			visible = state != 0 ? constants[0] : constants[1];
		}
		// The rest of the tick, movement and removal included, runs only for visible actors.
		if (visible != 0) {
			// Without a target, these three types are switched to state constants[8] before
			// dispatch.
			if (curAnim == null) {
				if (typeIndex == constants[3] || typeIndex == constants[4]
						|| typeIndex == constants[5])
					state = constants[8];
			}
			// State processing needs either activeSettings or an animation set whose kind is 0.
			if (activeSettings != null || animSets[typeIndex].kind == 0) {
				// A pending hit on curAnim is applied once, before the state dispatch, and curAnim
				// is cleared afterwards, so the state branches below run with no target on this
				// tick.
				if (state != constants[12] && isTerminal) {
					if (curAnim != null) {
						curAnim.applyDamage(hitboxX, hitboxY, cyclic,
								this.getCurrentAnimation().code);
						curAnim = null;
					}
					isTerminal = constants[1] != 0;
				}
				// An actor with no cells left is forced to state constants[0], unless its entityId
				// equals constants[2].
				if (cellCount <= 0) {
					if (entityId != constants[2]) {
						state = constants[0];
					}
				}
				switch (state) {
				case 1: {
					frozen2 = constants[1] != 0;
					frozen = constants[1] != 0;
					dead = constants[1] != 0;
					fleeing = constants[1] != 0;
					hasCursor = constants[1] != 0;
					if (typeIndex != constants[13] && typeIndex != constants[14]) {
						// animPhase grows on every tick and is added to posY, so the fall speeds
						// up. With a step of 1, posY would move 1, 2, 3, a total of 6 after three
						// ticks.
						animPhase += constants[0];
						posY += animPhase;
						// horizontal drift speeds up or slows down with the player's level
						if (defaultImage != null) {
							if (defaultImage.stats != null) {
								if (defaultImage.stats.base.level > constants[15]) {
									if (GameView.frameTime % constants[16] == 0) {
										if (hashCount > constants[0]) {
											hashCount += constants[17];
										} else {
											if (hashCount < constants[2]) {
												hashCount -= constants[17];
											}
										}
									}
								} else {
									if (GameView.frameTime % constants[18] == 0) {
										if (hashCount > constants[0]) {
											hashCount -= constants[0];
										} else {
											if (hashCount < constants[2]) {
												hashCount += constants[0];
											}
										}
									}
								}
							}
						} else {
							if (Creature.getInstance() != null) {
								if (Creature.getInstance().stats != null) {
									if (Creature.getInstance().stats.base.level > constants[15]) {
										if (GameView.frameTime % constants[16] == 0) {
											if (hashCount > constants[0]) {
												hashCount += constants[17];
											} else {
												if (hashCount < constants[2]) {
													hashCount -= constants[17];
												}
											}
										}
									} else {
										if (GameView.frameTime % constants[18] == 0) {
											if (hashCount > constants[0]) {
												hashCount -= constants[0];
											} else {
												if (hashCount < constants[2]) {
													hashCount += constants[0];
												}
											}
										}
									}
								}
							}
						}
						// hashCount is the horizontal drift and persists between ticks until the
						// reset below.
						posX += hashCount;
						if (typeIndex == constants[19] || typeIndex == constants[20]) {
							animFrame = constants[44];
						} else {
							if (typeIndex == constants[3] || typeIndex == constants[21]
									|| typeIndex == constants[6] || typeIndex == constants[4]
									|| typeIndex == constants[22] || typeIndex == constants[23]) {
								animFrame = constants[46];
							} else {
								if (typeIndex == constants[24] || typeIndex == constants[25]
										|| typeIndex == constants[26] || typeIndex == constants[27]
										|| typeIndex == constants[28] || typeIndex == constants[29]
										|| typeIndex == constants[30]) {
									animFrame = constants[45];
								} else {
									if (typeIndex == constants[31] || typeIndex == constants[32]) {
										animFrame = constants[44];
									} else {
										if (typeIndex == constants[5]) {
											animFrame = constants[8];
										} else {
											if (typeIndex == constants[33]
													|| typeIndex == constants[34]
													|| typeIndex == constants[35]
													|| typeIndex == constants[36]
													|| typeIndex == constants[37]
													|| typeIndex == constants[38]
													|| typeIndex == constants[39]) {
												animFrame = constants[12];
											} else {
												if (typeIndex == constants[40]) {
													animFrame = constants[16];
												} else {
													if (typeIndex == constants[41]) {
														animFrame = constants[17];
													} else {
														if (typeIndex == constants[42]) {
															animFrame = constants[43];
														} else {
															if (cyclic) {
																animFrame = constants[43];
															} else {
																animFrame = constants[18];
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
						// Bounds are scaled by constants[47]. Only the upper limit of posY is
						// tested, together with both X limits.
						if (posY <= World.maxY * constants[47] && posX >= World.minX * constants[47]
								&& posX <= World.maxX * constants[47]) {
							// still inside the level: bounce off flagged tiles
							if (animStep == 0 && (TileMap.getTileFlags(posX, posY) & constants[18]) == constants[18]) {
								if (animPhase > constants[45]) {
									animPhase = constants[48];
								} else {
									animPhase = -animPhase;
								}
								animStep = constants[49];
							}
							if (animStep > 0) {
								animStep -= constants[0];
							}
							break;
						}
						// left the level: reset
						animPhase = constants[1];
						hashCount = constants[1];
						posX = posY = constants[1];
						// cellCount is refilled from the current animation's width, so the
						// cellCount check at the top does not force a state on the next tick.
						cellCount = this.getCurrentAnimation().width;
						state = constants[1];
						if (typeIndex < constants[3]) {
							animFrame = constants[1];
						} else {
							// Lower type indices restart at frame constants[1]. Higher ones take
							// their frame from readDataB using the frame clock.
							animFrame = readDataB(GameView.frameTime);
						}
						animTimer = constants[1];
						return;
					} else {
						// Types constants[13] and constants[14] do not fall. They leave this state
						// once 1200 ms have passed since baseEpoch.
						if (System.currentTimeMillis() - baseEpoch > 1200L) {
							state = constants[1];
						}
					}
					break;
				}
				case 2: {
					animTimer = constants[1];
					// Cyclic actors above type constants[20] animate from the set's pixels table.
					// All others pick frames by the set's version. Versions outside 0..5 leave the
					// frame unchanged.
					if (!cyclic || typeIndex <= constants[20]) {
						switch (animSets[typeIndex].version) {
						case 4:
						case 5:
							if (!cyclic) {
								if (typeIndex < constants[3]) {
									if (GameView.frameTime % constants[45] > constants[0])
										animFrame = constants[1];
									else
										animFrame = constants[0]; // swap back and forth between 2
								} else {
									animFrame = readFrameByte(GameView.frameTime);
								}
							} else {
								animFrame = animSets[typeIndex].pixels[frameIndex];
							}
							animPhase += constants[0];
							// Adding entityId to the threshold gives actors of the same type
							// different durations. A negative entityId can make the threshold
							// negative, which ends the phase on the first tick.
							if (animPhase > entityId % constants[12])
								state = constants[17];
							break;
						case 0:
						case 1:
						case 2:
						case 3: {
							if (typeIndex == constants[19] || typeIndex == constants[20]) {
								animFrame = constants[0];
							} else {
								if (typeIndex == constants[31] || typeIndex == constants[5]
										|| typeIndex == constants[21] || typeIndex == constants[6]
										|| typeIndex == constants[4] || typeIndex == constants[22]
										|| typeIndex == constants[25] || typeIndex == constants[26]
										|| typeIndex == constants[32] || typeIndex == constants[27]) {
									animFrame = constants[0];
								} else {
									if (typeIndex == constants[3] || typeIndex == constants[4]) {
										animFrame = constants[44];
									} else {
										if (typeIndex == constants[42]) {
											animFrame = constants[45];
										} else {
											int currentType = typeIndex;
											animFrame = constants[1];
										}
									}
								}
							}
							animPhase += constants[0];
							if (animPhase > constants[43] + entityId % constants[43])
								if (System.currentTimeMillis() - (lastChange + lastTick) >= 0L)
									state = constants[17];
							if (cyclic) {
								if (GameView.frameTime % constants[50] > constants[0])
									animFrame = constants[1];
								else
									animFrame = constants[0]; // swap back and forth between 2
							}
							break;
						}
						default:
							break;
						}
					} else {
						if (animSets[typeIndex].pixels != null) {
							animPhase += constants[0];
							if (GameView.frameTime % constants[18] == 0)
								frameIndex += constants[0];
							// frameIndex advances only on every constants[18]-th frame and wraps
							// to constants[1] past the end of pixels.
							if (frameIndex >= animSets[typeIndex].pixels.length)
								frameIndex = constants[1];
							animFrame = animSets[typeIndex].pixels[frameIndex];
							if (animPhase > constants[43] + entityId % constants[43]
									&& System.currentTimeMillis() - (lastChange + lastTick) >= 0L) {
								state = constants[17];
								animPhase = constants[1];
							}
						}
					}
					break;
				}
				case 3: {
					// Case 3 runs its own logic only when there is neither a follow target nor a
					// base target. The alertLevel < 0 branch handles attacking, moveTowardTarget
					// handles the other untargeted case, and updateMotion handles targeted actors.
					if (followTarget == null && baseTarget == null) {
						if (alertLevel < 0) {
							if (cyclic && typeIndex > constants[20]) {
								// cyclic actors step through the mask frame tables
								if (animSets[typeIndex].masks != null) {
									if (animPhase == 0) {
										int targetX = constants[1];
										int targetY = constants[1];
										// animIndex 0 targets curAnim and constants[0] targets
										// brain. Any other index leaves the target at
										// constants[1]. The chosen object must be non-null,
										// because its position is read directly.
										if (animIndex == 0) {
											targetX = curAnim.posX;
											targetY = curAnim.posY;
										} else if (animIndex == constants[0]) {
											targetX = brain.posX;
											targetY = brain.posY;
										}
										if (GameView.frameTime % constants[18] == 0) {
											frameIndex += constants[0];
										}
										// Only an actor far away on both axes plays mask row
										// constants[0]. Otherwise it plays row constants[1].
										// Running off the end of the row starts the return phase
										// and rewinds frameIndex.
										if (Trig.absValue(targetX - posX) >= constants[51]
												&& Trig.absValue(targetY - posY) >= constants[43]) {
											if (frameIndex >= animSets[typeIndex].masks[constants[0]].length) {
												animPhase = constants[0];
												frameIndex = constants[1];
											}
											animFrame = animSets[typeIndex].masks[constants[0]][frameIndex];
											break;
										}
										if (frameIndex >= animSets[typeIndex].masks[constants[1]].length) {
											animPhase = constants[0];
											frameIndex = constants[1];
										}
										animFrame = animSets[typeIndex].masks[constants[1]][frameIndex];
										break;
									}
									if (animPhase == constants[0]) {
										// move back toward the home position
										if (animSets[typeIndex].version != 0 && !frozen && !fleeing
												&& !hasCursor) {
											// The actor moves a fraction of the remaining distance
											// each tick using integer division. If the divisor
											// were 4 and the actor 100 away, the steps would be
											// 25, 18, 14 and so on. The step becomes 0 once the
											// gap is smaller than the divisor.
											posX += (homeX - posX) / constants[45];
											posY += (frameCount - posY) / constants[45];
										}
										// This arrival test is the only way out of the return
										// phase. Its tolerance has to cover the gap that integer
										// division can leave, or the actor stays in this state.
										if (Trig.absValue(homeX - posX) < constants[17]
												&& Trig.absValue(frameCount - posY) < constants[17]) {
											state = constants[18];
											frameIndex = constants[1];
											animPhase = constants[1];
											hashCount = constants[1];
										}
									}
								}
								break;
							}
							if (typeIndex == constants[19] || typeIndex == constants[20]) {
								animFrame = constants[44];
							} else {
								if (typeIndex == constants[21] || typeIndex == constants[6]
										|| typeIndex == constants[4]) {
									animFrame = constants[44];
								} else {
									if (typeIndex == constants[5]) {
										animFrame = constants[46];
									} else {
										if (typeIndex == constants[22] || typeIndex == constants[25]
												|| typeIndex == constants[26]
												|| typeIndex == constants[32]
												|| typeIndex == constants[31]
												|| typeIndex == constants[28]
												|| typeIndex == constants[29]
												|| typeIndex == constants[30]
												|| typeIndex == constants[7]) {
											animFrame = constants[12];
										} else {
											if (typeIndex == constants[41]) {
												animFrame = constants[45];
											} else {
												if (typeIndex == constants[40]
														|| typeIndex == constants[3]
														|| typeIndex == constants[5]
														|| typeIndex == constants[21]
														|| typeIndex == constants[4]
														|| typeIndex == constants[42]) {
													animFrame = this.lookupTile(GameView.frameTime);
												} else {
													if (GameView.frameTime % constants[45] > constants[0]) {
														if (animSets[typeIndex].version == constants[17]) {
															animFrame = constants[12];
														} else {
															animFrame = constants[1];
														}
													} else {
														animFrame = constants[0];
													}
												}
											}
										}
									}
								}
							}
							if (animPhase == 0) {
								int targetX = constants[1];
								int targetY = constants[1];
								if (animIndex == 0) {
									targetX = curAnim.posX;
									targetY = curAnim.posY;
								} else {
									if (animIndex == constants[0]) {
										targetX = brain.posX;
										targetY = brain.posY;
									}
								}

								if (Trig.absValue(targetX - posX) < constants[47]
										|| Trig.absValue(targetX - posX) < constants[17]
										|| animSets[typeIndex].version == 0) {
									if (((typeIndex == constants[3]) || (typeIndex == constants[21])
											|| (typeIndex == constants[6]) || (typeIndex == constants[4]))) {
										animFrame = constants[44];
									} else {
										if (typeIndex == constants[5]) {
											animFrame = constants[46];
										} else {
											if (typeIndex == constants[22] || typeIndex == constants[25]
													|| typeIndex == constants[26]
													|| typeIndex == constants[32]
													|| typeIndex == constants[31]
													|| typeIndex == constants[7]) {
												animFrame = constants[12];
											} else {
												if (typeIndex == constants[40]
														|| typeIndex == constants[3]
														|| typeIndex == constants[4]
														|| typeIndex == constants[42]) {
													animFrame = this.lookupTile(GameView.frameTime);
												} else {
													if (animSets[typeIndex].images.length == constants[12]) {
														animFrame = constants[1];
													} else {
														animFrame = constants[12];
													}
												}
											}
										}
									}
								}
								if (cyclic && (Trig.absValue(targetX - posX) < constants[51]
										|| Trig.absValue(targetX - posX) < constants[43]
										|| animSets[typeIndex].version == 0)) {
									if (animSets[typeIndex].images.length == constants[12]) {
										animFrame = constants[1];
									} else {
										animFrame = constants[12];
									}
								}
								// cyclic mode takes its frames from the mask tables
								if (cyclic) {
									frameIndex += constants[0];
									if ((Trig.absValue(targetX - posX) >= constants[51] && Trig
											.absValue(targetY - posY) >= constants[43])) {
										if (frameIndex >= animSets[typeIndex].masks[constants[0]].length) {
											frameIndex = constants[1];
										}
										animFrame = animSets[typeIndex].masks[constants[0]][frameIndex];
									} else {
										if (frameIndex >= animSets[typeIndex].masks[constants[1]].length) {
											frameIndex = constants[1];
										}
										animFrame = animSets[typeIndex].masks[constants[1]][frameIndex];
									}
								}

								// Reaching one of these frames ends the approach phase on this
								// tick.
								if (animFrame == constants[12] || animFrame == constants[44]
										|| animFrame == constants[46]) {
									animPhase = constants[0];
								}

								if (animSets[typeIndex].version != 0 && !frozen && fleeing && hasCursor) {
									posX += (targetX - posX) / constants[12];
								}
								// The set's kind acts as a leash around homeX. Straying past it on
								// either side ends the approach and starts the return.
								if (posX > homeX + animSets[typeIndex].kind) {
									animPhase = constants[0];
								}
								if (posX < homeX - animSets[typeIndex].kind) {
									animPhase = constants[0];
								}
								// move vertically toward the target
								if ((animSets[typeIndex].version == constants[45]
										|| animSets[typeIndex].version == constants[17]) && !frozen) {
									posY += (targetY - posY) / constants[52];
								}
								// Here hashCount counts approach ticks. Once it passes
								// constants[54], the attack resolves even if the target was never
								// reached. It is cleared again when the actor gets back home.
								hashCount += constants[0];

								// The attack resolves on any of these: a cyclic close hit,
								// closeness on both axes, the tick limit, the phase having already
								// ended, or the last usable mask frame for the two listed
								// animation codes.
								if ((cyclic && Trig.absValue(targetX - posX) < constants[51]
										&& Trig.absValue(targetY - posY) < constants[53])
										|| (Trig.absValue(targetX - posX) < constants[54]
												&& Trig.absValue(targetY - posY) < constants[54])
										|| hashCount > constants[54]
										|| animPhase == constants[0]
										|| (animSets != null
												&& animSets[typeIndex].masks != null
												&& frameIndex == animSets[typeIndex].masks[constants[1]].length
														- constants[18]
												&& (this.getCurrentAnimation().code == constants[55]
														|| this.getCurrentAnimation().code == constants[56]))) {
									animPhase = constants[0];
									if (animIndex == 0) {
										if (cyclic && Trig.absValue(targetX - posX) < constants[51]
												&& Trig.absValue(targetY - posY) < constants[53]) {
											// close hit: damage now and show the hit effect
											curAnim.applyDamage(hitboxX, hitboxY, cyclic,
													this.getCurrentAnimation().code);
											// isTerminal gets the same value that the pre-switch
											// block sets after it applies damage, so this hit is
											// applied only here.
											isTerminal = constants[1] != 0;
											// Facing rule: when the target is to the right, the
											// effect is spawned with spawnFixed. Otherwise it uses
											// spawnAt with constants[2], the same value that
											// direction takes below when the target is not to the
											// right.
											if (this.getCurrentAnimation().code == constants[20]) {
												if (curAnim.posX > posX) {
													AnimEffect.spawnFixed(constants[57], posX, posY, constants[0]);
												} else {
													AnimEffect.spawnAt(constants[57], posX, posY, constants[0],
															(byte) constants[2]);
												}
											} else if (this.getCurrentAnimation().code == constants[19]) {
												if (curAnim.posX > posX) {
													AnimEffect.spawnFixed(constants[58], posX, posY, constants[0]);
												} else {
													AnimEffect.spawnAt(constants[58], posX, posY, constants[0],
															(byte) constants[2]);
												}
											} else if (this.getCurrentAnimation().code == constants[59]) {
												AnimEffect.spawnOwned(constants[60], curAnim, constants[12]);
											} else if (this.getCurrentAnimation().code == constants[61]) {
												// The camera changes only when the player instance
												// is the target, but here cameraLocked is set
												// whatever the target.
												if (curAnim == Creature.getInstance()) {
													World.cameraMode = constants[0];
												}
												World.cameraLocked = constants[1];
												// Three effects are placed across the target, at its
												// X and at constants[63] to each side, all at
												// frameCount plus one tile.
												AnimEffect.spawnFixed(constants[62], curAnim.posX,
														frameCount + TileMap.tileSize, constants[18]);
												AnimEffect.spawnFixed(constants[62], curAnim.posX - constants[63],
														frameCount + TileMap.tileSize, constants[18]);
												AnimEffect.spawnFixed(constants[62], curAnim.posX + constants[63],
														frameCount + TileMap.tileSize, constants[18]);
											} else if (this.getCurrentAnimation().code == constants[64]) {
												if (curAnim == Creature.getInstance()) {
													World.cameraMode = constants[0];
													World.cameraLocked = constants[1];
												}
												if (curAnim.posX > posX) {
													AnimEffect.spawnFixed(constants[65], posX,
															posY - accumulated / constants[18] + constants[17],
															constants[0]);
												} else {
													AnimEffect.spawnFixed(constants[66], posX,
															posY - accumulated / constants[18] + constants[17],
															constants[0]);
												}
												AnimEffect.spawnFixed(constants[67], curAnim.posX,
														curAnim.posY - curAnim.barOffset / constants[18], constants[18]);
												AnimEffect.spawnFixed(constants[67], curAnim.posX - constants[63],
														curAnim.posY - curAnim.barOffset / constants[18], constants[18]);
												AnimEffect.spawnFixed(constants[67], curAnim.posX + constants[63],
														curAnim.posY - curAnim.barOffset / constants[18], constants[18]);
											} else if (this.getCurrentAnimation().code == constants[68]) {
												if (curAnim.posX > posX) {
													AnimEffect.spawnFixed(constants[69], posX + width / constants[18],
															posY - accumulated / constants[18] - constants[17],
															constants[0]);
												} else {
													AnimEffect.spawnAt(constants[69], posX - width / constants[18],
															posY - accumulated / constants[18] - constants[17],
															constants[0], (byte) constants[2]);
												}
												AnimEffect.spawnOwned(constants[70], curAnim, constants[18]);
											} else if (this.getCurrentAnimation().code == constants[71]) {
												if (curAnim == Creature.getInstance()) {
													World.cameraMode = constants[0];
													World.cameraLocked = constants[1];
												}
												AnimEffect.spawnOwned(constants[72], curAnim, constants[18]);
											} else if (this.getCurrentAnimation().code == constants[73]
													|| this.getCurrentAnimation().code == constants[74]) {
												if (curAnim == Creature.getInstance()) {
													World.cameraMode = constants[0];
													World.cameraLocked = constants[1];
												}
												AnimEffect.spawnOwned(constants[93], curAnim, constants[18]);
												AnimEffect.spawnFixed(constants[94], curAnim.posX - constants[63],
														curAnim.posY - constants[63], constants[0]);
												AnimEffect.spawnFixed(constants[94], curAnim.posX + constants[63],
														curAnim.posY - constants[63], constants[0]);
												AnimEffect.spawnFixed(constants[94], curAnim.posX - constants[52],
														curAnim.posY, constants[18]);
												AnimEffect.spawnFixed(constants[94], curAnim.posX + constants[52],
														curAnim.posY, constants[18]);
											} else if (this.getCurrentAnimation().code == constants[75]
													|| this.getCurrentAnimation().code == constants[76]) {
												if (curAnim.posX > posX) {
													AnimEffect.spawnFixed(constants[58], posX + width / constants[18],
															posY, constants[0]);
												} else {
													AnimEffect.spawnAt(constants[58], posX - width / constants[18],
															posY, constants[0], (byte) constants[2]);
												}
												AnimEffect.spawnAt(constants[95], posX, posY, constants[0],
														(byte) direction);
												AnimEffect.spawnOwned(constants[72], curAnim, constants[0]);
											} else if (this.getCurrentAnimation().code == constants[77]
													|| this.getCurrentAnimation().code == constants[78]) {
												if (curAnim == Creature.getInstance()) {
													World.cameraMode = constants[0];
													World.cameraLocked = constants[1];
												}
												AnimEffect.spawnOwned(constants[93], curAnim, constants[18]);
												AnimEffect.spawnFixed(constants[94], curAnim.posX - constants[63],
														curAnim.posY - constants[63], constants[0]);
												AnimEffect.spawnFixed(constants[94], curAnim.posX + constants[63],
														curAnim.posY - constants[63], constants[0]);
												AnimEffect.spawnFixed(constants[94], curAnim.posX - constants[52],
														curAnim.posY, constants[18]);
												AnimEffect.spawnFixed(constants[94], curAnim.posX + constants[52],
														curAnim.posY, constants[18]);
											} else if (this.getCurrentAnimation().code == constants[79]) {
												if (curAnim.posX > posX) {
													AnimEffect.spawnFixed(constants[80], posX + width / constants[18],
															posY - constants[17], constants[0]);
												} else {
													AnimEffect.spawnAt(constants[80], posX - width / constants[18],
															posY - constants[17], constants[0], (byte) constants[2]);
												}
												AnimEffect.spawnOwned(constants[72], curAnim, constants[0]);
											} else if (this.getCurrentAnimation().code == constants[81]
													|| this.getCurrentAnimation().code == constants[82]) {
												if (curAnim.posX > posX) {
													AnimEffect.spawnFixed(constants[83], posX + width / constants[18],
															posY, constants[0]);
												} else {
													AnimEffect.spawnAt(constants[83], posX - width / constants[18],
															posY, constants[0], (byte) constants[2]);
												}
												AnimEffect.spawnOwned(constants[70], curAnim, constants[0]);
											} else if (this.getCurrentAnimation().code == constants[56]) {
												if (curAnim.posX > posX) {
													AnimEffect.spawnFixed(constants[83], posX + width / constants[18],
															posY, constants[0]);
												} else {
													AnimEffect.spawnAt(constants[83], posX - width / constants[18],
															posY, constants[0], (byte) constants[2]);
												}
											} else if (this.getCurrentAnimation().code == constants[55]) {
												if (curAnim.posX > posX) {
													AnimEffect.spawnFixed(constants[58], posX + width / constants[18],
															posY, constants[0]);
												} else {
													AnimEffect.spawnAt(constants[58], posX - width / constants[18],
															posY, constants[0], (byte) constants[2]);
												}
											} else if (this.getCurrentAnimation().code == constants[84]) {
												if (curAnim.posX > posX) {
													AnimEffect.spawnFixed(constants[85], posX + width / constants[18],
															posY, constants[0]);
												} else {
													AnimEffect.spawnAt(constants[85], posX - width / constants[18],
															posY, constants[0], (byte) constants[2]);
												}
											} else if (this.getCurrentAnimation().code == constants[86]) {
												if (curAnim.posX > posX) {
													AnimEffect.spawnFixed(constants[77], posX + width / constants[18],
															posY, constants[0]);
												} else {
													AnimEffect.spawnAt(constants[77], posX - width / constants[18],
															posY, constants[0], (byte) constants[2]);
												}
											} else if (this.getCurrentAnimation().code == constants[87]) {
												if (curAnim.posX > posX) {
													AnimEffect.spawnFixed(constants[57], posX + width / constants[18],
															posY, constants[0]);
												} else {
													AnimEffect.spawnAt(constants[57], posX - width / constants[18],
															posY, constants[0], (byte) constants[2]);
												}
											} else if (this.getCurrentAnimation().code == constants[88]) {
												if (curAnim.posX > posX) {
													AnimEffect.spawnFixed(constants[77], posX + width / constants[18],
															posY, constants[0]);
												} else {
													AnimEffect.spawnAt(constants[77], posX - width / constants[18],
															posY, constants[0], (byte) constants[2]);
												}
											} else if (this.getCurrentAnimation().code == constants[89]) {
												if (curAnim.posX > posX) {
													AnimEffect.spawnFixed(constants[90], posX + width / constants[18],
															posY, constants[0]);
													AnimEffect.spawnFixed(constants[91], curAnim.posX, curAnim.posY,
															constants[0]);
												} else {
													AnimEffect.spawnAt(constants[90], posX - width / constants[18],
															posY, constants[0], (byte) constants[2]);
													AnimEffect.spawnFixed(constants[91], curAnim.posX, curAnim.posY,
															constants[2]);
												}
											} else if (this.getCurrentAnimation().code == constants[92]) {
												if (curAnim.posX > posX) {
													AnimEffect.spawnFixed(constants[90], posX + width / constants[18],
															posY, constants[0]);
													AnimEffect.spawnFixed(constants[31], curAnim.posX, curAnim.posY,
															constants[0]);
												} else {
													AnimEffect.spawnAt(constants[90], posX - width / constants[18],
															posY, constants[0], (byte) constants[2]);
													AnimEffect.spawnFixed(constants[31], curAnim.posX, curAnim.posY,
															constants[2]);
												}
											}
										} else if (Trig.absValue(targetX - posX) >= constants[47]
												|| Trig.absValue(targetY - posY) >= constants[53]) {
											// out of melee range: ranged attack
											if (cyclic) {
												if (this.getCurrentAnimation().code == constants[20]) {
													if (curAnim.posX > posX) {
														AnimEffect.spawnFixed(constants[24], curAnim.posX,
																curAnim.posY, constants[0]);
													} else {
														AnimEffect.spawnAt(constants[24], curAnim.posX,
																curAnim.posY, constants[0], (byte) constants[2]);
													}
												} else if (this.getCurrentAnimation().code == constants[19]) {
													if (curAnim.posX > posX) {
														AnimEffect.spawnFixed(constants[4], curAnim.posX,
																curAnim.posY, constants[0]);
													} else {
														AnimEffect.spawnAt(constants[4], curAnim.posX,
																curAnim.posY, constants[0], (byte) constants[2]);
													}
												} else if (this.getCurrentAnimation().code == constants[59]
														|| this.getCurrentAnimation().code == constants[61]) {
													// (direction - constants[0]) is 0 when direction
													// equals constants[0], so the launch X offset then
													// vanishes. For the other facing, the offset is
													// scaled by constants[53].
													Missile.launchFromTurret(posX + (direction - constants[0]) * constants[53],
															posY - constants[52], cyclic, colSize,
															this.getCurrentAnimation().code, hitboxX, hitboxY, curAnim);
												} else if (this.getCurrentAnimation().code == constants[64]) {
													AnimEffect.spawnOwned(constants[96], curAnim, constants[18]);
													isTerminal = constants[1] != 0;
													curAnim.applyDamage(hitboxX, hitboxY, cyclic,
															this.getCurrentAnimation().code);
												} else if (this.getCurrentAnimation().code == constants[68]) {
													if (curAnim == Creature.getInstance()) {
														World.cameraMode = constants[0];
														World.cameraLocked = constants[1];
													}
													AnimEffect.spawnOwned(constants[97], curAnim, constants[18]);
													isTerminal = constants[1] != 0;
													curAnim.applyDamage(hitboxX, hitboxY, cyclic,
															this.getCurrentAnimation().code);
												} else if (this.getCurrentAnimation().code == constants[71]) {
													Missile.launchFromTurret(posX + (direction - constants[0]) * constants[98],
															posY - constants[98], cyclic, colSize,
															this.getCurrentAnimation().code, hitboxX, hitboxY, curAnim);
												} else if (this.getCurrentAnimation().code == constants[73]
														|| this.getCurrentAnimation().code == constants[74]) {
													if (curAnim == Creature.getInstance()) {
														World.cameraMode = constants[0];
														World.cameraLocked = constants[1];
													}
													AnimEffect.spawnOwned(constants[105], curAnim, constants[18]);
													AnimEffect.spawnFixed(constants[106], curAnim.posX - constants[52],
															curAnim.posY, constants[18]);
													AnimEffect.spawnFixed(constants[106], curAnim.posX + constants[52],
															curAnim.posY, constants[18]);
													isTerminal = constants[1] != 0;
													curAnim.applyDamage(hitboxX, hitboxY, cyclic,
															this.getCurrentAnimation().code);
												} else if (this.getCurrentAnimation().code == constants[75]
														|| this.getCurrentAnimation().code == constants[76]) {
													if (curAnim == Creature.getInstance()) {
														World.cameraMode = constants[0];
														World.cameraLocked = constants[1];
													}
													AnimEffect.spawnOwned(constants[104], curAnim, constants[0]);
													isTerminal = constants[1] != 0;
													curAnim.applyDamage(hitboxX, hitboxY, cyclic,
															this.getCurrentAnimation().code);
												} else if (this.getCurrentAnimation().code == constants[77]
														|| this.getCurrentAnimation().code == constants[78]) {
													Missile.launchFromTurret(posX + (direction - constants[0]) * constants[53],
															posY - constants[52], cyclic, colSize,
															this.getCurrentAnimation().code, hitboxX, hitboxY, curAnim);
												} else if (this.getCurrentAnimation().code == constants[79]) {
													AnimEffect.spawnOwned(constants[99], curAnim, constants[18]);
													isTerminal = constants[1] != 0;
													curAnim.applyDamage(hitboxX, hitboxY, cyclic,
															this.getCurrentAnimation().code);
												} else if (this.getCurrentAnimation().code == constants[81]
														|| this.getCurrentAnimation().code == constants[82]) {
													AnimEffect.spawnOwned(constants[103], curAnim, constants[0]);
													isTerminal = constants[1] != 0;
													curAnim.applyDamage(hitboxX, hitboxY, cyclic,
															this.getCurrentAnimation().code);
												} else if (this.getCurrentAnimation().code == constants[56]) {
													AnimEffect.spawnFixed(constants[93], curAnim.posX + constants[17],
															curAnim.posY, constants[0]);
													AnimEffect.spawnFixed(constants[93], curAnim.posX - constants[17],
															curAnim.posY, constants[0]);
													AnimEffect.spawnOwned(constants[93], curAnim, constants[0]);
													isTerminal = constants[1] != 0;
													curAnim.applyDamage(hitboxX, hitboxY, cyclic,
															this.getCurrentAnimation().code);
												} else if (this.getCurrentAnimation().code == constants[55]) {
													AnimEffect.spawnFixed(constants[100], curAnim.posX + constants[17],
															curAnim.posY, constants[0]);
													AnimEffect.spawnFixed(constants[100], curAnim.posX - constants[17],
															curAnim.posY, constants[0]);
													AnimEffect.spawnOwned(constants[100], curAnim, constants[0]);
													isTerminal = constants[1] != 0;
													curAnim.applyDamage(hitboxX, hitboxY, cyclic,
															this.getCurrentAnimation().code);
												} else if (this.getCurrentAnimation().code == constants[84]) {
													AnimEffect.spawnFixed(constants[57], curAnim.posX + constants[17],
															curAnim.posY, constants[0]);
													AnimEffect.spawnFixed(constants[57], curAnim.posX - constants[17],
															curAnim.posY, constants[0]);
													AnimEffect.spawnOwned(constants[57], curAnim, constants[0]);
													isTerminal = constants[1] != 0;
													curAnim.applyDamage(hitboxX, hitboxY, cyclic,
															this.getCurrentAnimation().code);
												} else if (this.getCurrentAnimation().code == constants[86]) {
													AnimEffect.spawnFixed(constants[85], curAnim.posX + constants[17],
															curAnim.posY, constants[0]);
													AnimEffect.spawnFixed(constants[85], curAnim.posX - constants[17],
															curAnim.posY, constants[0]);
													AnimEffect.spawnOwned(constants[85], curAnim, constants[0]);
													isTerminal = constants[1] != 0;
													curAnim.applyDamage(hitboxX, hitboxY, cyclic,
															this.getCurrentAnimation().code);
												} else if (this.getCurrentAnimation().code == constants[87]) {
													AnimEffect.spawnFixed(constants[77], curAnim.posX + constants[17],
															curAnim.posY, constants[0]);
													AnimEffect.spawnFixed(constants[77], curAnim.posX - constants[17],
															curAnim.posY, constants[0]);
													AnimEffect.spawnOwned(constants[77], curAnim, constants[0]);
													isTerminal = constants[1] != 0;
													curAnim.applyDamage(hitboxX, hitboxY, cyclic,
															this.getCurrentAnimation().code);
												} else if (this.getCurrentAnimation().code == constants[88]) {
													AnimEffect.spawnFixed(constants[58], curAnim.posX + constants[17],
															curAnim.posY, constants[0]);
													AnimEffect.spawnFixed(constants[58], curAnim.posX - constants[17],
															curAnim.posY, constants[0]);
													AnimEffect.spawnOwned(constants[58], curAnim, constants[0]);
													isTerminal = constants[1] != 0;
													curAnim.applyDamage(hitboxX, hitboxY, cyclic,
															this.getCurrentAnimation().code);
												} else if (this.getCurrentAnimation().code == constants[89]) {
													AnimEffect.spawnFixed(constants[101], curAnim.posX + constants[17],
															curAnim.posY, constants[0]);
													AnimEffect.spawnFixed(constants[101], curAnim.posX - constants[17],
															curAnim.posY, constants[0]);
													AnimEffect.spawnOwned(constants[101], curAnim, constants[0]);
													AnimEffect.spawnOwned(constants[91], curAnim, constants[0]);
													isTerminal = constants[1] != 0;
													curAnim.applyDamage(hitboxX, hitboxY, cyclic,
															this.getCurrentAnimation().code);
												} else if (this.getCurrentAnimation().code == constants[92]) {
													AnimEffect.spawnFixed(constants[102], curAnim.posX + constants[17],
															curAnim.posY, constants[0]);
													AnimEffect.spawnFixed(constants[102], curAnim.posX - constants[17],
															curAnim.posY, constants[0]);
													AnimEffect.spawnOwned(constants[102], curAnim, constants[0]);
													AnimEffect.spawnOwned(constants[31], curAnim, constants[0]);
													isTerminal = constants[1] != 0;
													curAnim.applyDamage(hitboxX, hitboxY, cyclic,
															this.getCurrentAnimation().code);
												}
											} else {
												// Non-cyclic actors launch with aimCode where cyclic
												// ones pass colSize.
												Missile.launchFromTurret(posX - constants[17], posY
														+ direction * constants[43], cyclic, aimCode,
														this.getCurrentAnimation().code, hitboxX, hitboxY,
														curAnim);
											}
											// isTerminal is reset after every ranged branch,
											// including the ones that already reset it themselves.
											isTerminal = constants[1] != 0;
										} else {
											// This covers a target that is neither close enough
											// for the cyclic close hit nor far enough for a ranged
											// attack, so damage is applied directly.
											curAnim.applyDamage(hitboxX, hitboxY, cyclic,
													this.getCurrentAnimation().code);
											isTerminal = constants[1] != 0;
										}
									} else if (animIndex == constants[0]) {
										if (Trig.absValue(targetX - posX) < constants[47]
												&& Trig.absValue(targetY - posY) < constants[53]) {
											// A brain target in melee range is only marked active.
											// Out of range, a missile is launched at it, and
											// cyclic actors fire from a higher point.
											brain.active = constants[0] != 0;
										} else if (cyclic) {
											Missile.launch(posX - constants[17], posY + direction
													* constants[43] - constants[52], brain);
										} else {
											Missile.launch(posX - constants[17], posY + direction
													* constants[43], brain);
										}
										isTerminal = constants[1] != 0;
									}
								}
								// Facing is updated after the attack, so the effects above used
								// the facing from the previous tick.
								if (posX < targetX) {
									direction = constants[0];
								} else {
									direction = constants[2];
								}
								break;
							}
							if (animPhase == constants[0]) {
								// move back toward the home position
								if (animSets[typeIndex].version != 0 && !frozen && !fleeing
										&& !hasCursor) {
									posX += (homeX - posX) / constants[45];
									posY += (frameCount - posY) / constants[45];
								}

								if (Trig.absValue(homeX - posX) < constants[17]
										&& Trig.absValue(frameCount - posY) < constants[17]) {
									state = constants[18];
									animPhase = constants[1];
									hashCount = constants[1];
								}
							}
							break;
						}
						moveTowardTarget();
						break;
					}
					updateMotion();
					break;
				}
				case 4: {
					animTimer = constants[1];
					animFrame = constants[1];
					animPhase += constants[0];
					// After a delay staggered by entityId, the actor is lifted by constants[18]
					// and moved to state constants[17].
					if (animPhase > constants[63] + entityId % constants[17]) {
						posY -= constants[18];
						state = constants[17];
						animPhase = constants[1];
					}
					break;
				}
				case 5: {
					// Any exception from this block, such as a null pixels table, is swallowed so
					// that updateAi below still runs. frameIndex then keeps its old value.
					try {
						if ((GameView.frameTime % constants[45] == 0)) {
							if (cyclic) {
								frameIndex += constants[0];
								if (frameIndex > animSets[typeIndex].pixels.length - constants[0]) {
									frameIndex = constants[1];
								}
							}
						}
					} catch (Exception e) {

					}
					animTimer = constants[1];
					updateAi();
					break;
				}
				case 6: {
					animTimer = constants[1];
					animPhase += constants[0];
					posY += animPhase;
					// The fall speeds up each tick and is clamped at frameCount, which serves as
					// the home Y. Landing clears animPhase.
					if (posY >= frameCount) {
						posY = frameCount;
						animPhase = constants[1];
						state = constants[17];
					}
					break;
				}
				case 7: {
					this.chooseAnimation();
					break;
				}
				case 8: {
					animFrame = constants[1];
					break;
				}
				case 9: {
					animFrame = lookupFrame(GameView.frameTime);
					// State 9 ends once lookupFrame returns constants[0].
					if (animFrame == constants[0]) {
						state = constants[8];
					}
					break;
				}
				default:
					break;
				}
				this.updateAnimation();
				// An expired actor is removed only after its cellCount has run out.
				// BaseHandler.release is called only for actors with a positive colSize.
				if (expired) {
					if (cellCount <= 0) {
						World.actors.removeElement(this);
						if (colSize > 0) {
							BaseHandler.release(this);
						}
					}
				}
				// purgeEnded receives the state as it stands after this tick's transitions, not
				// the state the tick started with.
				purgeEnded((byte) constants[0], state);
			}
		}

	}


}
