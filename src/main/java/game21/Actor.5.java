package game21;

//-----------------------------------------------------------------------------
public final class Actor extends game21.DisplayList
{
	/** Coordinate X. */
	public int posX;
	/** Coordinate Y. */
	public int posY;

	/** Animation-state. */
	public int state;
	public int accumulator;
	/** Frame of animation. */
	private int frame;
	/** Direction of the animation. */
	public int direction = Actor.constants[0];
	/**
	 * Reference time for the falling state of kinds constants[13] and constants[14], which return
	 * to state constants[1] once more than 1200 ms have passed since it.
	 */
	private long baseTime;

	/**
	 * Horizontal drift added to posX each tick in state 1, and a count of chase ticks in state 3.
	 * Both uses share this field, and arrival at the anchor resets it.
	 */
	private int hashValue;
	/** Kind of Actor. */
	public int kind;
	/** Health. */
	public int health;

	/**
	 * Index into the sprite palette or into a chunk row. Every read of it is preceded by a wrap
	 * back to constants[1].
	 */
	private int frameIndex;
	/**
	 * In the falling states this is the vertical speed added to posY each tick. In states 2 and 4
	 * it is a timer. In the state 3 chase, 0 means following the target and constants[0] means
	 * returning to the anchor.
	 */
	private int idleTime;
	private int bufferOffset;
	public boolean frozen;
	public boolean blockedTop;
	public boolean blockedLeft;
	public boolean blockedRight;
	public boolean flagA;
	/**
	 * Countdown after a bounce. A new bounce is only checked while it is 0, so the actor cannot
	 * bounce again on the following ticks.
	 */
	private int animPhase;
	/**
	 * Only when set does the actor leave World.actors once its health is gone.
	 */
	private boolean flag;

	public Unit target;

	private Unit frame2;
	private static long lastTick;
	private long bigValue;
	public int hitX;
	public int hitY;
	/** Which target is followed: 0 the unit, otherwise the item slot. */
	private int facing;
	private SyncVector aiController;
	private ItemSlot ai;
	public int anchorX;
	public int anchorY;
	public int barWidth;
	private int bitCount;
	/**
	 * The state 3 chase and attack logic runs only while this is negative. Otherwise idleBehavior
	 * handles the state.
	 */
	private short shortS;
	public short hitPower;
	/**
	 * The unit that is followed and hit while facing is 0. It is cleared after a pending hit is
	 * applied, and the facing 0 paths read its position without a null test.
	 */
	private Unit currentFrame;
	private static int[] constants;
	public static Unit defaultPath;
	public static SyncVector entityList;
	/**
	 * State 3 runs its own logic only while both leader and frame2 are null. Otherwise
	 * updateAnimation takes over.
	 */
	private Actor leader;
	public static SpriteSheet[] spriteDefs;
	public boolean animating;
	public short projectileType;
	public short projectileDir;
	/**
	 * Set while a hit is still owed to currentFrame. The hit is applied at the start of update
	 * once the state is no longer constants[12].
	 */
	public boolean hasPendingHit;
	private static int debugFlag;

	//-----------------------------------------------------------------------------
	public final void update()
	{
		if (debugFlag != debugFlag)
		{
			int unused = debugFlag;
		}

		// The flag takes the same outcome as a zero state whenever the sprite sheet, its images or
		// the current image is missing. Only a kind with a complete sheet has its flag decided by
		// state, and update returns here unless the flag is true.
		boolean isUnsafeKind;
		if (spriteDefs[kind] == null)
		{
			isUnsafeKind = constants[1] != 0;
		}
		else if (spriteDefs[kind].images == null)
		{
			isUnsafeKind = constants[1] != 0;
		}
		else if (!animating && frame >= spriteDefs[kind].images.length)
		{
			isUnsafeKind = constants[1] != 0;
		}
		else if (!animating && spriteDefs[kind].images[frame] == null)
		{
			isUnsafeKind = constants[1] != 0;
		}
		else
		{
			isUnsafeKind = this.state != 0 ? constants[0] != 0 : constants[1] != 0;
		}

		if (!isUnsafeKind)
		{
			return;
		}

		// Kinds constants[3], constants[4] and constants[5] need a unit to act on. Without one
		// they are forced into state constants[8] before the switch runs.
		if (this.currentFrame == null && (kind == constants[3] || kind == constants[4] || kind == constants[5]))
		{
			this.state = constants[8];
		}

		// The state machine runs only for actors with an aiController or a sprite range of 0.
		// Other actors are not moved or animated here.
		if (aiController != null || spriteDefs[kind].range == 0)
		{
			// A pending hit is applied once the attack state is left.
			if (state != constants[12] && hasPendingHit)
			{
				if(this.currentFrame != null)
				{
					this.currentFrame.applyDamage(hitX, hitY, animating, getAnimSet().width);
					this.currentFrame = null;
				}
				
				hasPendingHit = constants[1] != 0;
			}
			
			// Health at or below 0 overrides the current state unless hitPower equals
			// constants[2].
			if (health <= 0 && hitPower != constants[2]) this.state = constants[0];

			switch (state)
			{
				case 1:
					flagA = constants[1] != 0;
					frozen = constants[1] != 0;
					blockedTop = constants[1] != 0;
					blockedLeft = constants[1] != 0;
					blockedRight = constants[1] != 0;

					if (kind != constants[13] && kind != constants[14])
					{
						// Falling with a horizontal drift.
						idleTime += constants[0];
						// posY grows by the running idleTime each tick, so the drop per tick rises
						// linearly and the total fall grows quadratically.
						posY += idleTime;

						// The drift follows defaultPath's battle when defaultPath is set. When
						// defaultPath is set but has no battle, the local player is not consulted
						// and the drift stays unchanged.
						if (defaultPath != null)
						{
							if (defaultPath.battle != null)
							{
								// Above owner level constants[15], drift changes by constants[17]
								// every constants[16] frames. Otherwise it changes by constants[0]
								// every constants[18] frames. A drift between constants[2] and
								// constants[0] is never changed.
								if (defaultPath.battle.owner.level > constants[15])
								{
									if (GameScreen.frameCounter % constants[16] == 0)
									{
										if (hashValue > constants[0]) hashValue += constants[17];
										else
											if (hashValue < constants[2]) hashValue -= constants[17];
									}
								}
								else if (GameScreen.frameCounter % constants[18] == 0)
								{
									if (hashValue > constants[0]) hashValue -= constants[0];
									else
										if (hashValue < constants[2]) hashValue += constants[0];
								}
							}
						}
						else if (Unit.getLocalPlayer() != null && Unit.getLocalPlayer().battle != null)
						{
							if (Unit.getLocalPlayer().battle.owner.level > constants[15])
							{
								if (GameScreen.frameCounter % constants[16] == 0)
								{
									if (hashValue > constants[0]) hashValue += constants[17];
									else
										if (hashValue < constants[2]) hashValue -= constants[17];
								}
							}
							else if (GameScreen.frameCounter % constants[18] == 0)
							{
								if (hashValue > constants[0]) hashValue -= constants[0];
								else
									if (hashValue < constants[2]) hashValue += constants[0];
							}
						}

						posX += hashValue;

						if (kind == constants[19] || kind == constants[20])
							frame = constants[44];
						else if (kind == constants[3] || kind == constants[21] || kind == constants[6] || kind == constants[4] || kind == constants[22] || kind == constants[23])
							frame = constants[46];
						else if (kind == constants[24] || kind == constants[25] || kind == constants[26] || kind == constants[27] || kind == constants[28] || kind == constants[29] || kind == constants[30])
							frame = constants[45];
						else if (kind == constants[31] || kind == constants[32])
							frame = constants[44];
						else if (kind == constants[5])
							frame = constants[8];
						else if (kind == constants[33] || kind == constants[34] || kind == constants[35] || kind == constants[36] || kind == constants[37] || kind == constants[38] || kind == constants[39])
							frame = constants[12];
						else if (kind == constants[40])
							frame = constants[16];
						else if (kind == constants[41])
							frame = constants[17];
						else if (kind == constants[42])
							frame = constants[43];
						else
							frame = animating ? constants[43] : constants[18];

						// The world limits are scaled by constants[47] before they are compared
						// with positions. Only the bottom, left and right edges are tested.
						if (posY <= World.bottomLimit * constants[47] && posX >= World.leftLimit * constants[47] && posX <= World.rightLimit * constants[47])
						{
							// The bounce needs every bit of constants[18] set in the cell flags,
							// not just one of them.
							if (animPhase == 0 && (TileMap.getCellFlags(posX, posY) & constants[18]) == constants[18])
							{
								// A slow fall is reflected by negating the speed. A fall faster
								// than constants[45] instead restarts at the fixed value
								// constants[48].
								idleTime = idleTime > constants[45] ? constants[48] : -idleTime;
								this.animPhase = constants[49];
							}

							if (animPhase > 0) animPhase -= constants[0];
							break;
						}

						// Left the world bounds: reset.
						idleTime = constants[1];
						hashValue = constants[1];
						posX = posY = constants[1];
						health = getAnimSet().length;
						state = constants[1];

						if (kind < constants[3])
							frame = constants[1];
						else
							frame = spawnFrame(GameScreen.frameCounter);

						bufferOffset = constants[1];
						return;
					}

					if (System.currentTimeMillis() - baseTime > 1200L) state = constants[1];
					break;

				case 2:
					bufferOffset = constants[1];

					// Animating kinds above constants[20] cycle through their palette. A kind
					// without a palette keeps its frame and never leaves this state through this
					// branch.
					if (animating && kind > constants[20])
					{
						if (spriteDefs[kind].palette != null)
						{
							idleTime += constants[0];
							if (GameScreen.frameCounter % constants[18] == 0) frameIndex += constants[0];

							if (frameIndex >= spriteDefs[kind].palette.length) frameIndex = constants[1];

							frame = spriteDefs[kind].palette[frameIndex];

							// Leaving the state needs both the tick count and the clock. idleTime
							// must pass constants[43] plus hitPower % constants[43], and the time
							// must have reached bigValue + lastTick. Java's % keeps the sign of
							// hitPower, so a negative hitPower lowers the threshold.
							if (idleTime > (constants[43] + hitPower % constants[43]) && (System.currentTimeMillis() - (bigValue + lastTick)) >= 0L)
							{
								this.state = constants[17];
								idleTime = constants[1];
							}
						}
						break;
					}

					switch (spriteDefs[kind].version)
					{
						case 0:
						case 1:
						case 2:
						case 3:
							if (kind == constants[19] || kind == constants[20])
								frame = constants[0];
							else if (kind == constants[31] || kind == constants[5] || kind == constants[21] || kind == constants[6] || kind == constants[4] || kind == constants[22] || kind == constants[25] || kind == constants[26] || kind == constants[32] || kind == constants[27])
								frame = constants[0];
							else if (kind == constants[3] || kind == constants[4])
								frame = constants[44];
							else if (kind == constants[42])
								frame = constants[45];
							else
								frame = constants[1];

							idleTime += constants[0];

							if (idleTime > (constants[43] + hitPower % constants[43]) && (System.currentTimeMillis() - (bigValue + lastTick)) >= 0L)
							{
								this.state = constants[17];
							}

							// When animating, this overrides the frame picked above with an
							// alternating two-frame blink.
							if (animating) frame = GameScreen.frameCounter % constants[50] > constants[0] ? constants[1] : constants[0];

							break;
						
						case 4:
						case 5:
							if (!animating)
							{
								if (kind < constants[3])
									frame = GameScreen.frameCounter % constants[45] > constants[0] ? constants[1] : constants[0];
								else
									frame = readTable(GameScreen.frameCounter);
							}
							else frame = spriteDefs[kind].palette[frameIndex];

							idleTime += constants[0];
							// Here only idleTime is compared with hitPower % constants[12]. The
							// clock is not checked, unlike versions 0 to 3.
							if (idleTime > hitPower % constants[12]) this.state = constants[17];
							break;

						default:
							break;
					}
					break;

				case 3:
					if (leader == null && frame2 == null)
					{
						if (shortS < 0)
						{
							if (animating && kind > constants[20])
							{
								if (spriteDefs[kind].chunks != null)
								{
									if (idleTime == 0)
									{
										int x = constants[1];
										int y = constants[1];

										// With facing neither 0 nor constants[0], x and y stay at
										// constants[1] and the actor acts on that point.
										if (facing == 0)
										{
											x = this.currentFrame.posX;
											y = this.currentFrame.posY;
										}
										else if (facing == constants[0])
										{
											x = ai.x;
											y = ai.y;
										}

										if (GameScreen.frameCounter % constants[18] == 0) frameIndex += constants[0];

										// Row constants[0] of the chunks is used only when the
										// target is far on both axes. Otherwise row constants[1]
										// is used.
										if (TrigTables.absValue(x - posX) >= constants[51] && TrigTables.absValue(y - posY) >= constants[43])
										{
											// Finishing a chunk row sets idleTime to constants[0],
											// which switches the actor to its return toward the
											// anchor on the next tick.
											if (frameIndex >= spriteDefs[kind].chunks[constants[0]].length)
											{
												idleTime = constants[0];
												frameIndex = constants[1];
											}
											frame = spriteDefs[kind].chunks[constants[0]][frameIndex];
											break;
										}

										if (frameIndex >= spriteDefs[kind].chunks[constants[1]].length)
										{
											idleTime = constants[0];
											frameIndex = constants[1];
										}
										frame = spriteDefs[kind].chunks[constants[1]][frameIndex];
										break;
									}

									if (idleTime == constants[0])
									{
										// Return to the anchor position.
										if (spriteDefs[kind].version != 0 && !frozen && !blockedLeft && !blockedRight)
										{
											// Each tick covers a fraction of the remaining gap.
											// Integer division truncates toward zero, so once the
											// gap is smaller than constants[45] the step is zero,
											// and only the arrival test below ends the return.
											posX += (anchorX - posX) / constants[45];
											posY += (anchorY - posY) / constants[45];
										}

										// On arrival the actor moves to state constants[18] with
										// its counters cleared, so the next chase starts from
										// frame index and tick count 0.
										if (TrigTables.absValue(anchorX - posX) < constants[17] && TrigTables.absValue(anchorY - posY) < constants[17])
										{
											state = constants[18];
											frameIndex = constants[1];
											idleTime = constants[1];
											hashValue = constants[1];
										}
									}
								}
								break;
							}

							if (kind == constants[19] || kind == constants[20])
								frame = constants[44];
							else if (kind == constants[21] || kind == constants[6] || kind == constants[4])
								frame = constants[44];
							else if (kind == constants[5])
								frame = constants[46];
							else if (kind == constants[22] || kind == constants[25] || kind == constants[26] || kind == constants[32] || kind == constants[31] || kind == constants[28] || kind == constants[29] || kind == constants[30] || kind == constants[7])
								frame = constants[12];
							else if (kind == constants[41])
								frame = constants[45];
							else if (kind != constants[40] && kind != constants[3] && kind != constants[5] && kind != constants[21] && kind != constants[4] && kind != constants[42])
								frame = GameScreen.frameCounter % constants[45] > constants[0] ? spriteDefs[kind].version == constants[17] ? constants[12] : constants[1] : constants[0];
							else
								frame = readAltTable(GameScreen.frameCounter);

							// While idleTime is 0 the actor chases and may attack. Once any path
							// sets idleTime to constants[0], the actor returns to the anchor on
							// later ticks.
							if (idleTime == 0)
							{
								// Position of the followed target.
								int x = constants[1];
								int y = constants[1];

								if (facing == 0)
								{
									x = this.currentFrame.posX;
									y = this.currentFrame.posY;
								}
								else if (facing == constants[0])
								{
									x = ai.x;
									y = ai.y;
								}

								if (TrigTables.absValue(x - posX) < constants[47] || TrigTables.absValue(x - posX) < constants[17] || spriteDefs[kind].version == 0)
								{
									if (kind == constants[3] || kind == constants[21] || kind == constants[6] || kind == constants[4])
										frame = constants[44];
									else if (kind == constants[5])
										frame = constants[46];
									else if (kind == constants[22] || kind == constants[25] || kind == constants[26] || kind == constants[32] || kind == constants[31] || kind == constants[7])
										frame = constants[12];
									else if (kind == constants[40] || kind == constants[3] || kind == constants[4] || kind == constants[42])
										frame = readAltTable(GameScreen.frameCounter);
									else if (spriteDefs[kind].images.length == constants[12])
										frame = constants[1];
									else
										frame = constants[12];
								}

								if (animating && (TrigTables.absValue(x - posX) < constants[51] || TrigTables.absValue(x - posX) < constants[43] || spriteDefs[kind].version == 0))
									frame = spriteDefs[kind].images.length == constants[12] ? constants[1] : constants[12];

								if (animating)
								{
									frameIndex += constants[0];

									if (TrigTables.absValue(x - posX) >= constants[51] && TrigTables.absValue(y - posY) >= constants[43])
									{
										if (frameIndex >= spriteDefs[kind].chunks[constants[0]].length) frameIndex = constants[1];
										frame = spriteDefs[kind].chunks[constants[0]][frameIndex];
									}
									else
									{
										if (frameIndex >= spriteDefs[kind].chunks[constants[1]].length) frameIndex = constants[1];
										frame = spriteDefs[kind].chunks[constants[1]][frameIndex];
									}
								}

								// These frames end the chase after this tick.
								if (frame == constants[12] || frame == constants[44] || frame == constants[46]) idleTime = constants[0];

								// FOLLOW
								if (spriteDefs[kind].version != 0 && !frozen && blockedLeft && blockedRight) posX += (x - posX) / constants[12];

								// Stay within range of the anchor.
								if (posX > anchorX + spriteDefs[kind].range) idleTime = constants[0];
								// Moving past anchorX by more than the sprite range, in either
								// direction, ends the chase. This keeps the actor within its
								// range.
								if (posX < anchorX - spriteDefs[kind].range) idleTime = constants[0];

								if ((spriteDefs[kind].version == constants[45] || spriteDefs[kind].version == constants[17]) && !frozen)
									posY += (y - posY) / constants[52];

								// Counts chase ticks. Passing constants[54] forces an attack even
								// when the target is out of reach.
								hashValue += constants[0];

								// && binds tighter than ||, so this is five alternatives. The last
								// one requires spriteDefs, the chunks, a specific frame index and
								// one of two animation widths all together.
								if (animating && TrigTables.absValue(x - posX) < constants[51] && TrigTables.absValue(y - posY) < constants[53]
								|| TrigTables.absValue(x - posX) < constants[54] && TrigTables.absValue(y - posY) < constants[54]
								|| hashValue > constants[54]
								|| idleTime == constants[0]
								|| spriteDefs != null
								&& spriteDefs[kind].chunks != null
								&& frameIndex == spriteDefs[kind].chunks[constants[1]].length - constants[18]
								&& (getAnimSet().width == constants[55] || getAnimSet().width == constants[56]))
								{
									// After any attack the actor heads back to the anchor.
									idleTime = constants[0];
									
									// Select the attack depending on the animation set.
									if (facing == 0)
									{
										// In reach, the hit lands at once through applyDamage and
										// no hit stays pending. The width of the animation set
										// only picks the accompanying effects.
										if (animating && TrigTables.absValue(x - posX) < constants[51] && TrigTables.absValue(y - posY) < constants[53])
										{
											this.currentFrame.applyDamage(hitX, hitY, animating, getAnimSet().width);
											hasPendingHit = constants[1] != 0;

											if (getAnimSet().width == constants[20])
											{
												// spawn is used when the target is to the right, and
												// spawnFlipped when it is to the left or level.
												if (this.currentFrame.posX > posX) Effects.spawn(constants[57], posX, posY, constants[0]);
												else
													Effects.spawnFlipped(constants[57], posX, posY, constants[0], (byte)constants[2]);
											}
											else if (getAnimSet().width == constants[19])
											{
												if (this.currentFrame.posX > posX) Effects.spawn(constants[58], posX, posY, constants[0]);
												else
													Effects.spawnFlipped(constants[58], posX, posY, constants[0], (byte)constants[2]);
											}
											else if (getAnimSet().width == constants[59])
											{
												Effects.attach(constants[60], this.currentFrame, constants[12]);
											}
											else if (getAnimSet().width == constants[61])
											{
												// In this branch stunTicks is reset whatever the
												// target, while playerStunned is set only for the
												// local player. The later branches do both only for
												// the local player.
												if (this.currentFrame == Unit.getLocalPlayer()) World.playerStunned = constants[0];
												World.stunTicks = constants[1];

												Effects.spawn(constants[62], this.currentFrame.posX, anchorY + TileMap.tileSize, constants[18]);
												Effects.spawn(constants[62], this.currentFrame.posX - constants[63], anchorY + TileMap.tileSize, constants[18]);
												Effects.spawn(constants[62], this.currentFrame.posX + constants[63], anchorY + TileMap.tileSize, constants[18]);
											}
											else if (getAnimSet().width == constants[64])
											{
												if (this.currentFrame == Unit.getLocalPlayer())
												{
													World.playerStunned = constants[0];
													World.stunTicks = constants[1];
												}

												if (this.currentFrame.posX > posX) Effects.spawn(constants[65], posX, posY - accumulator / constants[18] + constants[17], constants[0]);
												else
													Effects.spawn(constants[66], posX, posY - accumulator / constants[18] + constants[17], constants[0]);

												Effects.spawn(constants[67], this.currentFrame.posX, this.currentFrame.posY - this.currentFrame.baseHeight / constants[18], constants[18]);
												Effects.spawn(constants[67], this.currentFrame.posX - constants[63], this.currentFrame.posY - this.currentFrame.baseHeight / constants[18], constants[18]);
												Effects.spawn(constants[67], this.currentFrame.posX + constants[63], this.currentFrame.posY - this.currentFrame.baseHeight / constants[18], constants[18]);
											}
											else if (getAnimSet().width == constants[68])
											{
												if (this.currentFrame.posX > posX) Effects.spawn(constants[69], posX + barWidth / constants[18], posY - accumulator / constants[18] - constants[17], constants[0]);
												else
													Effects.spawnFlipped(constants[69], posX - barWidth / constants[18], posY - accumulator / constants[18] - constants[17], constants[0], (byte)constants[2]);

												Effects.attach(constants[70], this.currentFrame, constants[18]);
											}
											else if (getAnimSet().width == constants[71])
											{
												if (this.currentFrame == Unit.getLocalPlayer())
												{
													World.playerStunned = constants[0];
													World.stunTicks = constants[1];
												}

												Effects.attach(constants[72], this.currentFrame, constants[18]);
											}
											else if (getAnimSet().width == constants[73] || getAnimSet().width == constants[74])
											{
												if (this.currentFrame == Unit.getLocalPlayer())
												{
													World.playerStunned = constants[0];
													World.stunTicks = constants[1];
												}

												Effects.attach(constants[93], this.currentFrame, constants[18]);
												Effects.spawn(constants[94], this.currentFrame.posX - constants[63], this.currentFrame.posY - constants[63], constants[0]);		// Particles
												Effects.spawn(constants[94], this.currentFrame.posX + constants[63], this.currentFrame.posY - constants[63], constants[0]);		// Particles
												Effects.spawn(constants[94], this.currentFrame.posX - constants[52], this.currentFrame.posY, constants[18]);		// Particles
												Effects.spawn(constants[94], this.currentFrame.posX + constants[52], this.currentFrame.posY, constants[18]);		// Particles
											}
											else if (getAnimSet().width == constants[75] || getAnimSet().width == constants[76])
											{
												if (this.currentFrame.posX > posX) Effects.spawn(constants[58], posX + barWidth / constants[18], posY, constants[0]);
												else
													Effects.spawnFlipped(constants[58], posX - barWidth / constants[18], posY, constants[0], (byte)constants[2]);

												Effects.spawnFlipped(constants[95], posX, posY, constants[0], (byte)direction);
												Effects.attach(constants[72], this.currentFrame, constants[0]);
											}
											else if (getAnimSet().width == constants[77] || getAnimSet().width == constants[78])
											{
												if (this.currentFrame == Unit.getLocalPlayer())
												{
													World.playerStunned = constants[0];
													World.stunTicks = constants[1];
												}

												Effects.attach(constants[93], this.currentFrame, constants[18]);
												Effects.spawn(constants[94], this.currentFrame.posX - constants[63], this.currentFrame.posY - constants[63], constants[0]);		// Particles
												Effects.spawn(constants[94], this.currentFrame.posX + constants[63], this.currentFrame.posY - constants[63], constants[0]);		// Particles
												Effects.spawn(constants[94], this.currentFrame.posX - constants[52], this.currentFrame.posY, constants[18]);		// Particles
												Effects.spawn(constants[94], this.currentFrame.posX + constants[52], this.currentFrame.posY, constants[18]);		// Particles
											}
											else if (getAnimSet().width == constants[79])
											{
												if (this.currentFrame.posX > posX) Effects.spawn(constants[80], posX + barWidth / constants[18], posY - constants[17], constants[0]);
												else
													Effects.spawnFlipped(constants[80], posX - barWidth / constants[18], posY - constants[17], constants[0], (byte)constants[2]);

												Effects.attach(constants[72], this.currentFrame, constants[0]);
											}
											else if (getAnimSet().width == constants[81] || getAnimSet().width == constants[82])
											{
												if (this.currentFrame.posX > posX) Effects.spawn(constants[83], posX + barWidth / constants[18], posY, constants[0]);
												else
													Effects.spawnFlipped(constants[83], posX - barWidth / constants[18], posY, constants[0], (byte)constants[2]);

												Effects.attach(constants[70], this.currentFrame, constants[0]);
											}
											else if (getAnimSet().width == constants[56])
											{
												if (this.currentFrame.posX > posX) Effects.spawn(constants[83], posX + barWidth / constants[18], posY, constants[0]);
												else
													Effects.spawnFlipped(constants[83], posX - barWidth / constants[18], posY, constants[0], (byte)constants[2]);
											}
											else if (getAnimSet().width == constants[55])
											{
												if (this.currentFrame.posX > posX) Effects.spawn(constants[58], posX + barWidth / constants[18], posY, constants[0]);
												else
													Effects.spawnFlipped(constants[58], posX - barWidth / constants[18], posY, constants[0], (byte)constants[2]);
											}
											else if (getAnimSet().width == constants[84])
											{
												if (this.currentFrame.posX > posX) Effects.spawn(constants[85], posX + barWidth / constants[18], posY, constants[0]);
												else
													Effects.spawnFlipped(constants[85], posX - barWidth / constants[18], posY, constants[0], (byte)constants[2]);
											}
											else if (getAnimSet().width == constants[86])
											{
												if (this.currentFrame.posX > posX) Effects.spawn(constants[77], posX + barWidth / constants[18], posY, constants[0]);
												else
													Effects.spawnFlipped(constants[77], posX - barWidth / constants[18], posY, constants[0], (byte)constants[2]);
											}
											else if (getAnimSet().width == constants[87])
											{
												if (this.currentFrame.posX > posX) Effects.spawn(constants[57], posX + barWidth / constants[18], posY, constants[0]);
												else
													Effects.spawnFlipped(constants[57], posX - barWidth / constants[18], posY, constants[0], (byte)constants[2]);
											}
											else if (getAnimSet().width == constants[88])
											{
												if (this.currentFrame.posX > posX) Effects.spawn(constants[77], posX + barWidth / constants[18], posY, constants[0]);
												else
													Effects.spawnFlipped(constants[77], posX - barWidth / constants[18], posY, constants[0], (byte)constants[2]);
											}
											else if (getAnimSet().width == constants[89])
											{
												if (this.currentFrame.posX > posX)
												{
													Effects.spawn(constants[90], posX + barWidth / constants[18], posY, constants[0]);
													Effects.spawn(constants[91], this.currentFrame.posX, this.currentFrame.posY, constants[0]);
												}
												else
												{
													Effects.spawnFlipped(constants[90], posX - barWidth / constants[18], posY, constants[0], (byte)constants[2]);
													Effects.spawn(constants[91], this.currentFrame.posX, this.currentFrame.posY, constants[2]);
												}
											}
											else if (getAnimSet().width == constants[92])
											{
												if (this.currentFrame.posX > posX)
												{
													Effects.spawn(constants[90], posX + barWidth / constants[18], posY, constants[0]);
													Effects.spawn(constants[31], this.currentFrame.posX, this.currentFrame.posY, constants[0]);
												}
												else
												{
													Effects.spawnFlipped(constants[90], posX - barWidth / constants[18], posY, constants[0], (byte)constants[2]);
													Effects.spawn(constants[31], this.currentFrame.posX, this.currentFrame.posY, constants[2]);
												}
											}
										}
										else if (TrigTables.absValue(x - posX) >= constants[47] || TrigTables.absValue(y - posY) >= constants[53])
										{
											// Ranged attack.
											if (animating)
											{
												if (getAnimSet().width == constants[20])
												{
													if (this.currentFrame.posX > posX) Effects.spawn(constants[24], this.currentFrame.posX, this.currentFrame.posY, constants[0]);
													else
														Effects.spawnFlipped(constants[24], this.currentFrame.posX, this.currentFrame.posY, constants[0], (byte)constants[2]);
												}
												else if (getAnimSet().width == constants[19])
												{
													if (this.currentFrame.posX > posX) Effects.spawn(constants[4], this.currentFrame.posX, this.currentFrame.posY, constants[0]);
													else
														Effects.spawnFlipped(constants[4], this.currentFrame.posX, this.currentFrame.posY, constants[0], (byte)constants[2]);
												}
												else if (getAnimSet().width != constants[59] && getAnimSet().width != constants[61])
												{
													if (getAnimSet().width == constants[64])
													{
														Effects.attach(constants[96], this.currentFrame, constants[18]);
														hasPendingHit = constants[1] != 0;
														this.currentFrame.applyDamage(hitX, hitY, animating, getAnimSet().width);
													}
													else if (getAnimSet().width == constants[68])
													{
														if (this.currentFrame == Unit.getLocalPlayer())
														{
															World.playerStunned = constants[0];
															World.stunTicks = constants[1];
														}

														Effects.attach(constants[97], this.currentFrame, constants[18]);
														hasPendingHit = constants[1] != 0;
														this.currentFrame.applyDamage(hitX, hitY, animating, getAnimSet().width);
													}
													else if (getAnimSet().width == constants[71])
													{
														// The launch point is offset only when direction
														// differs from constants[0]. direction is updated
														// after this block, so the offset uses last tick's
														// facing.
														Missile.fire(posX + (direction - constants[0]) * constants[98], posY - constants[98], animating, projectileDir, getAnimSet().width, hitX, hitY, this.currentFrame);
													}
													else if (getAnimSet().width == constants[73] || getAnimSet().width == constants[74])
													{
														if (this.currentFrame == Unit.getLocalPlayer())
														{
															World.playerStunned = constants[0];
															World.stunTicks = constants[1];
														}

														Effects.attach(constants[105], this.currentFrame, constants[18]);
														Effects.spawn(constants[106], this.currentFrame.posX - constants[52], this.currentFrame.posY, constants[18]);
														Effects.spawn(constants[106], this.currentFrame.posX + constants[52], this.currentFrame.posY, constants[18]);
														hasPendingHit = constants[1] != 0;
														this.currentFrame.applyDamage(hitX, hitY, animating, getAnimSet().width);
													}
													else if (getAnimSet().width == constants[75] || getAnimSet().width == constants[76])
													{
														if (this.currentFrame == Unit.getLocalPlayer())
														{
															World.playerStunned = constants[0];
															World.stunTicks = constants[1];
														}

														Effects.attach(constants[104], this.currentFrame, constants[0]);
														hasPendingHit = constants[1] != 0;
														this.currentFrame.applyDamage(hitX, hitY, animating, getAnimSet().width);
													}
													else if (getAnimSet().width == constants[77] || getAnimSet().width == constants[78])
													{
														Missile.fire(posX + (direction - constants[0]) * constants[53], posY - constants[52], animating, projectileDir, getAnimSet().width, hitX, hitY, this.currentFrame);
													}
													else if (getAnimSet().width == constants[79])
													{
														Effects.attach(constants[99], this.currentFrame, constants[18]);
														hasPendingHit = constants[1] != 0;
														this.currentFrame.applyDamage(hitX, hitY, animating, getAnimSet().width);
													}
													else if (getAnimSet().width == constants[81] || getAnimSet().width == constants[82])
													{
														Effects.attach(constants[103], this.currentFrame, constants[0]);
														hasPendingHit = constants[1] != 0;
														this.currentFrame.applyDamage(hitX, hitY, animating, getAnimSet().width);
													}
													else if (getAnimSet().width == constants[56])
													{
														Effects.spawn(constants[93], this.currentFrame.posX + constants[17], this.currentFrame.posY, constants[0]);
														Effects.spawn(constants[93], this.currentFrame.posX - constants[17], this.currentFrame.posY, constants[0]);
														Effects.attach(constants[93], this.currentFrame, constants[0]);
														hasPendingHit = constants[1] != 0;
														this.currentFrame.applyDamage(hitX, hitY, animating, getAnimSet().width);
													}
													else if (getAnimSet().width == constants[55])
													{
														Effects.spawn(constants[100], this.currentFrame.posX + constants[17], this.currentFrame.posY, constants[0]);
														Effects.spawn(constants[100], this.currentFrame.posX - constants[17], this.currentFrame.posY, constants[0]);
														Effects.attach(constants[100], this.currentFrame, constants[0]);
														hasPendingHit = constants[1] != 0;
														this.currentFrame.applyDamage(hitX, hitY, animating, getAnimSet().width);
													}
													else if (getAnimSet().width == constants[84])
													{
														Effects.spawn(constants[57], this.currentFrame.posX + constants[17], this.currentFrame.posY, constants[0]);
														Effects.spawn(constants[57], this.currentFrame.posX - constants[17], this.currentFrame.posY, constants[0]);
														Effects.attach(constants[57], this.currentFrame, constants[0]);
														hasPendingHit = constants[1] != 0;
														this.currentFrame.applyDamage(hitX, hitY, animating, getAnimSet().width);
													}
													else if (getAnimSet().width == constants[86])
													{
														Effects.spawn(constants[85], this.currentFrame.posX + constants[17], this.currentFrame.posY, constants[0]);
														Effects.spawn(constants[85], this.currentFrame.posX - constants[17], this.currentFrame.posY, constants[0]);
														Effects.attach(constants[85], this.currentFrame, constants[0]);
														hasPendingHit = constants[1] != 0;
														this.currentFrame.applyDamage(hitX, hitY, animating, getAnimSet().width);
													}
													else if (getAnimSet().width == constants[87])
													{
														Effects.spawn(constants[77], this.currentFrame.posX + constants[17], this.currentFrame.posY, constants[0]);
														Effects.spawn(constants[77], this.currentFrame.posX - constants[17], this.currentFrame.posY, constants[0]);
														Effects.attach(constants[77], this.currentFrame, constants[0]);
														hasPendingHit = constants[1] != 0;
														this.currentFrame.applyDamage(hitX, hitY, animating, getAnimSet().width);
													}
													else if (getAnimSet().width == constants[88])
													{
														Effects.spawn(constants[58], this.currentFrame.posX + constants[17], this.currentFrame.posY, constants[0]);
														Effects.spawn(constants[58], this.currentFrame.posX - constants[17], this.currentFrame.posY, constants[0]);
														Effects.attach(constants[58], this.currentFrame, constants[0]);
														hasPendingHit = constants[1] != 0;
														this.currentFrame.applyDamage(hitX, hitY, animating, getAnimSet().width);
													}
													else if (getAnimSet().width == constants[89])
													{
														Effects.spawn(constants[101], this.currentFrame.posX + constants[17], this.currentFrame.posY, constants[0]);
														Effects.spawn(constants[101], this.currentFrame.posX - constants[17], this.currentFrame.posY, constants[0]);
														Effects.attach(constants[101], this.currentFrame, constants[0]);
														Effects.attach(constants[91], this.currentFrame, constants[0]);
														hasPendingHit = constants[1] != 0;
														this.currentFrame.applyDamage(hitX, hitY, animating, getAnimSet().width);
													}
													else if (getAnimSet().width == constants[92])
													{
														Effects.spawn(constants[102], this.currentFrame.posX + constants[17], this.currentFrame.posY, constants[0]);
														Effects.spawn(constants[102], this.currentFrame.posX - constants[17], this.currentFrame.posY, constants[0]);
														Effects.attach(constants[102], this.currentFrame, constants[0]);
														Effects.attach(constants[31], this.currentFrame, constants[0]);
														hasPendingHit = constants[1] != 0;
														this.currentFrame.applyDamage(hitX, hitY, animating, getAnimSet().width);
													}
												}
												else
												{
													Missile.fire(posX + (direction - constants[0]) * constants[53], posY - constants[52], animating, projectileDir, getAnimSet().width, hitX, hitY, this.currentFrame);
												}
											}
											else
											{
												// Actors that are not animating always fire
												// projectileType from a fixed offset, whatever the
												// width of their animation set.
												Missile.fire(posX - constants[17], posY + direction * constants[43], animating, projectileType, getAnimSet().width, hitX, hitY, this.currentFrame);
											}
											// Every ranged path ends with no hit pending.
											hasPendingHit = constants[1] != 0;
										}
										else
										{
											this.currentFrame.applyDamage(hitX, hitY, animating, getAnimSet().width);
											hasPendingHit = constants[1] != 0;
										}
									}
									else if (facing == constants[0])
									{
										// When targeting the item slot, being close enables it.
										// Otherwise a missile is spawned toward it, placed higher
										// while animating.
										if (TrigTables.absValue(x - posX) < constants[47] && TrigTables.absValue(y - posY) < constants[53])
											ai.enabled = constants[0] != 0;
										else if (animating)
											Missile.spawn(posX - constants[17], posY + direction * constants[43] - constants[52], ai);
										else
											Missile.spawn(posX - constants[17], posY + direction * constants[43], ai);
										hasPendingHit = constants[1] != 0;
									}
								}

								// The actor turns toward the target only after the attack, so
								// effects above used the previous direction.
								direction = posX < x ? constants[0] : constants[2];
								break;
							}

							// This is the same return toward the anchor as in the chunk branch. On
							// arrival here frameIndex is left unchanged.
							if (idleTime == constants[0])
							{
								// Return to the anchor position.
								if (spriteDefs[kind].version != 0 && !frozen && !blockedLeft && !blockedRight)
								{
									posX += (anchorX - posX) / constants[45];
									posY += (anchorY - posY) / constants[45];
								}

								if (TrigTables.absValue(anchorX - posX) < constants[17] && TrigTables.absValue(anchorY - posY) < constants[17])
								{
									this.state = constants[18];
									idleTime = constants[1];
									hashValue = constants[1];
								}
							}
							break;
						}

						idleBehavior();
						break;
					}

					updateAnimation();
					break;

				case 4:
					bufferOffset = constants[1];
					frame = constants[1];
					idleTime += constants[0];
					// The actor is lifted by constants[18] at the same moment it leaves the state,
					// so the next state starts slightly higher.
					if (idleTime > constants[63] + hitPower % constants[17]){ posY -= constants[18]; state = constants[17]; idleTime = constants[1]; }
					break;

				case 5:
					// A null palette or sprite sheet throws here. The catch skips only the frame
					// advance, and updateBehavior still runs.
					try
					{
						if (GameScreen.frameCounter % constants[45] == 0 && animating)
						{
							frameIndex += constants[0];
							// frameIndex wraps once it passes the last palette index.
							if (frameIndex > (spriteDefs[kind].palette.length - constants[0])) frameIndex = constants[1];
						}
					}
					catch (Exception e)
					{}
					bufferOffset = constants[1];
					updateBehavior();
					break;

				//--- FALL---------------------------------------------------------------
				case 6:
					bufferOffset = constants[1];
					idleTime += constants[0];
					posY += idleTime;
					// The fall accelerates like state 1 but stops exactly at anchorY, with the
					// speed cleared so the next fall starts from rest.
					if (posY >= anchorY)
					{
						posY = anchorY;
						idleTime = constants[1];
						this.state = constants[17];
					}

					break;

				case 7:
					chooseFrame();
					break;

				case 8:
					frame = constants[1];
					break;

				case 9:
					frame = lookupFrame(GameScreen.frameCounter);

					// lookupFrame signals the end of this state by returning constants[0].
					if (frame == constants[0])
					{
						state = constants[8];
					}

					break;

				default:
					break;
			}

			// This runs after every state except the out-of-bounds respawn, which returns earlier.
			moveTowardTarget();

			// Remove the actor once it has no health left.
			if (flag && health <= 0)
			{
				// The actor finishes this update and still reaches setAnimState after being
				// removed. With a positive projectileDir it is also handed to BotTask.
				World.actors.removeElement(this);
				if (projectileDir > 0)
				{
					BotTask.enqueue(this);
				}
			}

			setAnimState((byte)constants[0], state);
		}
	}
}
