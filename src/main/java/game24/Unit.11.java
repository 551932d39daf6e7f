package game24;

public class Unit extends Entity
{
	private static int guard;

	public int groundLevel;
	private long lastUpdate;
	public int posX;
	public int posY;
	public int state;
	public int facing;
	public int velocityX;
	private int colWidth;
	private int bottomOffset;
	public int health;
	public short attackRange3;
	public short maxHealth;
	public short armor;
	public int intelligence;
	public short baseIndex;
	public short altSpriteIndex;
	private int drawOffset;
	public int spriteIndex;
	public boolean isAggressive;
	public AnimatedTile body;
	public Record[] slots;
	public Record[] bodyLayers;
	public Record[] backSprites;
	public Record[] attackSlots;
	private int gravityTimer;
	private int animFrame4;
	private int animFrameE;
	private int frameOffset;
	private int frameRow;
	private int currentCol;
	public static boolean debugMode;
	public static boolean debugMode2;
	private int cooldown;
	private int cooldownTicks;
	private int dieTimer;
	public int direction;
	public int animStep;
	public int halfWidth;
	private int speed;
	private int[][] frameTable;
	private short animationId;
	public int animBase;
	private byte phase;
	public String label;
	public boolean isLocal;
	private int jumpCounter;
	public boolean attacking;
	public SpriteSet2 mapLayer;
	public static final int[][][] frameOffsets;
	public short health2;
	public short actionType;
	public short overlayId;
	private int lifetime;
	private int jumpStepX;
	private long lastDamageTime;
	public static int sharedValue;
	private static boolean gameOver;
	private static int[] constants;
	private static short gameOverDelay;

	private void drawEffect(ScaledGraphics g, int originX, int originY, int scale)
	{
		if (Unit.guard != Unit.guard)
			{
				int value = Unit.guard;
			}

		if (this.armor >= 0)
			{
				Sprite bs = obtainSprite(this.armor, constants[0] != 0);
				int xOffset = constants[0];

				if ((this.state == constants[3]) || (this.state == constants[18]))
					{
						if (this.animBase <= constants[3])
							{
								xOffset = (this.animBase * scale);
							}
					}

				if (bs != null)
					{
						// The wing variant draws at its own offsets and returns early, so the
						// default draw below never also runs for it.
						if (this.isAggressive && ((this.backSprites[constants[4]].meta.code == constants[46])
								|| (this.backSprites[constants[4]].meta.code == constants[77])))
							{
								int wingOx = constants[73];
								int wingOyMid = constants[0];

								if ((this.state == constants[3]) || (this.state == constants[18]))
									{
										wingOx = constants[0];
									}

								if (this.direction == constants[3])
									{
										wingOyMid = constants[15];
									}

								// This runs after the direction check, so in these two states it
								// overrides the offset set by direction.
								if ((this.state == constants[3]) || (this.state == constants[18]))
									{
										wingOyMid = constants[0];
									}

								// Front and back are drawn with identical arguments. Any change to
								// one must be mirrored in the other.
								bs.drawFront(
										g,
										(originX + wingOx),
										(((originY + xOffset) - getFaceIndex()) - wingOyMid),
										((this.state == constants[3]) || (this.state == constants[18])) ?
												getBaseY() :
												constants[2] + (this.speed * constants[41]),
										(this.facing == constants[3]) ? constants[0] : constants[13]);
								bs.drawBack(
										g,
										(originX + wingOx),
										(((originY + xOffset) - getFaceIndex()) - wingOyMid),
										((this.state == constants[3]) || (this.state == constants[18])) ?
												getBaseY() :
												constants[2] + (this.speed * constants[41]),
										(this.facing == constants[3]) ? constants[0] : constants[13]);
								return;
							}
						bs.drawFront(
								g,
								(originX + getFrameOffset2()),
								((originY + xOffset) - getFaceIndex()),
								((this.state == constants[3]) || (this.state == constants[18])) ?
										getBaseY() :
										constants[2] + (this.speed * constants[41]),
								(this.facing == constants[3]) ? constants[0] : constants[13]);
						bs.drawBack(
								g,
								(originX + getFrameOffset2()),
								((originY + xOffset) - getFaceIndex()),
								((this.state == constants[3]) || (this.state == constants[18])) ?
										getBaseY() :
										constants[2] + (this.speed * constants[41]),
								(this.facing == constants[3]) ? constants[0] : constants[13]);
					}
			}
	}

	// Merges equal stackable items and compacts the slots to the front.
	public final void mergeItemStacks()
	{
		if (Unit.guard != Unit.guard)
			{
				int value = Unit.guard;
			}

		// Merging only looks at records that are present, active and not selected. Merged entries
		// are removed again by their depth, so each record's depth must equal its index in slots.
		try
			{
				SyncVector items = new SyncVector();
				int ui = constants[0];

				while (ui < this.slots.length)
					{
						Record s;

						if (((s = this.slots[ui]) != null) && s.meta.active && (!s.selected))
							{
								items.addElement(s);
							}
						ui++;
					}
				ui = constants[0];

				while (ui < items.size())
					{
						Record s1;

						if ((s1 = (Record) items.elementAt(ui)) != null)
							{
								int ui2 = ui + constants[3];

								while (ui2 < items.size())
									{
										Record s2;

										if ((s2 = (Record) items.elementAt(ui2)) != null)
											{
												// Records merge only if their meta is equal and
												// their dirty flags match. The later record's rank
												// is added to the earlier one, and its slot is
												// cleared.
												if (s1.meta.equals(s2.meta) && (s1.dirty == s2.dirty))
													{
														s1.rank += s2.rank;
														this.slots[s2.depth] = null;
														// Nulling the merged entry in the work list keeps it
														// from being merged a second time.
														items.setElementAt(null, ui2);
													}
											}
										ui2++;
									}
							}
						ui++;
					}
				// Compaction moves each record down to the first empty slot at or before its own
				// index and updates its depth to match. The relative order of records is kept.
				ui = constants[0];

				while (ui < this.slots.length)
					{
						if (this.slots[ui] != null)
							{
								int ui3 = constants[0];

								while (ui3 <= ui)
									{
										if (this.slots[ui3] == null)
											{
												this.slots[ui3] = this.slots[ui];
												this.slots[ui3].depth = ui3;
												this.slots[ui] = null;
												break;
											}
										ui3++;
									}
							}
						ui++;
					}
			}
		catch (Exception e)
			{
				// Any exception ends the pass silently, which can leave slots partly merged or
				// partly compacted.
				;
			}
	}

	public final boolean isIdle()
	{
		if (Unit.guard != Unit.guard)
			{
				int value = Unit.guard;
			}

		// Three map sizes count as idle. Every other size does not.
		return ((this.mapLayer.size != constants[13]) && (this.mapLayer.size != constants[4])
				&& (this.mapLayer.size != constants[18])) ? constants[0] != 0 : constants[3] != 0;
	}

	// Merges equal stackable items in the body layers and compacts them to the front.
	public final void mergeBulletStacks()
	{
		if (Unit.guard != Unit.guard)
			{
				int value = Unit.guard;
			}

		// This follows the same rules as mergeItemStacks, but works on bodyLayers. Here depth must
		// index into bodyLayers.
		try
			{
				SyncVector items = new SyncVector();
				int ui = constants[0];

				while (ui < this.bodyLayers.length)
					{
						Record s;

						if (((s = this.bodyLayers[ui]) != null) && s.meta.active && (!s.selected))
							{
								items.addElement(s);
							}
						ui++;
					}
				ui = constants[0];

				while (ui < items.size())
					{
						Record s1;

						if ((s1 = (Record) items.elementAt(ui)) != null)
							{
								int ui2 = ui + constants[3];

								while (ui2 < items.size())
									{
										Record s2;

										if ((s2 = (Record) items.elementAt(ui2)) != null)
											{
												if (s1.meta.equals(s2.meta) && (s1.dirty == s2.dirty))
													{
														s1.rank += s2.rank;
														this.bodyLayers[s2.depth] = null;
														items.setElementAt(null, ui2);
													}
											}
										ui2++;
									}
							}
						ui++;
					}
				ui = constants[0];

				while (ui < this.bodyLayers.length)
					{
						if (this.bodyLayers[ui] != null)
							{
								int ui3 = constants[0];

								while (ui3 <= ui)
									{
										if (this.bodyLayers[ui3] == null)
											{
												this.bodyLayers[ui3] = this.bodyLayers[ui];
												this.bodyLayers[ui3].depth = ui3;
												this.bodyLayers[ui] = null;
												break;
											}
										ui3++;
									}
							}
						ui++;
					}
			}
		catch (Exception e)
			{
				;
			}
	}

	private int[] createHitFrames()
	{
		if (Unit.guard != Unit.guard)
			{
				int value = Unit.guard;
			}

		int[] hitFrames = null;

		// This returns null unless the unit is attacking with the matching back sprite at a high
		// enough level. Callers must handle null.
		if (this.attacking && (this.backSprites[constants[4]].meta.code == constants[58])
				&& (this.backSprites[constants[4]].level >= constants[15]))
			{
				hitFrames = new int[constants[15]];
				hitFrames[constants[0]] = constants[88];
				hitFrames[constants[3]] = constants[89];
				hitFrames[constants[13]] = constants[90];
			}
		return hitFrames;
	}

	private int getSpriteCode()
	{
		if (Unit.guard != Unit.guard)
			{
				int value = Unit.guard;
			}

		MapNode node;

		// An entry in MapNode.primaryGroups, keyed by the decimal text of health2, takes
		// precedence over the fixed table below.
		if ((node = (MapNode) MapNode.primaryGroups.find(String.valueOf(this.health2))) != null)
			{
				return node.weight;
			}

		switch (this.health2)
			{
				case 0:
					return constants[86];
				case 4:
					return constants[180];
				case 6:
					return constants[181];
				case 8:
					return constants[182];
				case 9:
					return constants[183];
				case 17:
					return constants[184];
				case 19:
					return constants[185];
				case 21:
					return constants[186];
				case 30:
					return constants[187];
				case 33:
					return constants[188];
				case 35:
					return constants[189];
				case 37:
					return constants[190];
				case 39:
					return constants[191];
				case 43:
					return constants[192];
				case 95:
					return constants[193];
				case 142:
					return constants[194];
				case 155:
					return constants[195];
				case 157:
					return constants[196];
				// Unlisted values fall back to the same code as case 0.
				default:
					return constants[86];
			}
	}

	public final int getMoveType()
	{
		if (Unit.guard != Unit.guard)
			{
				int value = Unit.guard;
			}

		// The first matching pair of sizes decides the move type, and any unlisted size yields the
		// default.
		return ((this.mapLayer.size != constants[3]) && (this.mapLayer.size != constants[13])) ? (
				((this.mapLayer.size != constants[15]) && (this.mapLayer.size != constants[4])) ? (
						((this.mapLayer.size != constants[2]) && (this.mapLayer.size != constants[18])) ? constants[0] : constants[15]) :
						constants[13]) : constants[3];
	}

	public static void loadState(PacketBuffer src, boolean isRequest)
	{
		if (Unit.guard != Unit.guard)
			{
				int value = Unit.guard;
			}

		try
			{
				// Every entry in World.records is cleared before the stream is read. A read
				// failure after this point leaves the records empty.
				int ui = constants[0];

				while (ui < World.records.length)
					{
						World.records[ui] = null;
						ui++;
					}

				// The read order is the wire format: a type byte, a depth byte, a card id short,
				// the dirty and selected flags, then one or two ints.
				byte type = src.getInput().readByte();
				Record s;
				(s = new Record()).stateCode = constants[15];
				s.depth = src.getInput().readByte();
				s.meta = CardRegistry.get(src.getInput().readShort());
				s.dirty = src.getInput().readBoolean();
				s.selected = src.getInput().readBoolean();
				s.rank = constants[3];

				if (isRequest)
					{
						getPlayer().ownerCount = src.getInput().readInt();
					}
				else
					{
						getPlayer().ownerId = src.getInput().readInt();

						// A missing trailing count is ignored, so ownerId stays set even when
						// ownerCount cannot be read.
						try
							{
								getPlayer().ownerCount = src.getInput().readInt();
							}
						catch (Exception e)
							{
								;
							}
					}
				// The decoded record always goes into the first slot, whatever depth it carries.
				World.records[constants[0]] = s;
				World.currentStage = World.stages[constants[320]];
				World.stageIndex = constants[0];
				MenuScreen2 sc = World.currentScreen();
				((MenuScreen2) World.currentScreen()).firstSlot = null;
				sc.secondSlot = null;
				World.currentScreen().refresh();
				GameScreen.clearInputs();

				if (type == constants[3])
					{
						MenuState.showNotice(StringTable.msgRemoved + " " + s.meta.name);
					}
				else
					{
						// The message names the card whose code is one step past this record's
						// meta code.
						MenuState.sendMessage(
								StringTable.msgUsed + " " + CardRegistry.get(
										(short) (s.meta.code + constants[3])).name
										+ " " + StringTable.msgWith + " " + s.meta.name, constants[60], TextUtil.messageStyle);
					}
			}
		catch (Exception e)
			{
				;
			}
	}

	private int scaleX(int base)
	{
		if (Unit.guard != Unit.guard)
			{
				int value = Unit.guard;
			}

		// colWidth widens the base value by a fixed multiple per column.
		return base + (this.colWidth * constants[41]);
	}

	private void drawBody(ScaledGraphics g, CellGrid main, CellGrid pack, int[] hitFrames)
	{
		if (Unit.guard != Unit.guard)
			{
				int value = Unit.guard;
			}

		int colorRotation = constants[13];
		int renderPriority = constants[1];

		if (this.facing == constants[3])
			{
				colorRotation = constants[0];
				renderPriority = constants[0];
			}

		// The main grid may be null, and then only the base layer is skipped. The pack grid,
		// however, is dereferenced without a check when attackRange3 is negative.
		if (main != null)
			{
				SpriteCache.drawFrame(
						g,
						main.cells[frameOffsets[this.animBase][constants[15]][constants[0]]].imageId,
						(this.posX + (frameOffsets[this.animBase][constants[15]][constants[3]]
								+ main.cells[frameOffsets[this.animBase][constants[15]][constants[0]]].originX) * this.facing),
						(((this.posY - frameOffsets[this.animBase][constants[15]][constants[13]]) + main.cells[frameOffsets[this.animBase][constants[15]][constants[0]]].originY)
								- constants[17]) + this.drawOffset, colorRotation, renderPriority);
			}
		if (hitFrames != null)
			{
				// spriteIndex must be a valid index into hitFrames.
				if (this.actionType == constants[10])
					{
						SpriteCache.drawFrame(
								g,
								hitFrames[this.spriteIndex],
								this.posX + this.dieTimer + ((this.cooldown + constants[140]) * this.facing),
								this.posY - SpriteCache.getFrameBottom(getSpriteCode()) - constants[59] + this.currentCol
										+ this.drawOffset, colorRotation, constants[49]);
					}
			}

		// This horizontal offset is shared by the overlay, attack-sprite and effect draws below,
		// so all three shift together with facing.
		int spriteOffsetX = constants[139];

		if (this.facing == constants[3])
			{
				spriteOffsetX = constants[4];
			}
		SpriteCache.drawFrame(g, this.frameTable[this.frameRow][this.animFrame4], this.posX, this.posY, colorRotation,
				constants[80]);

		if (this.overlayId >= 0)
			{
				drawOverlay3(g, (this.posX + spriteOffsetX) + getFrameOffset2(), (this.posY - constants[30]
						+ this.drawOffset) - getFaceIndex(), constants[3]);
			}
		else
			{
				SpriteCache.drawFrame(
						g,
						pickSpriteIndex(),
						this.posX + this.dieTimer + (this.cooldown * this.facing),
						(this.posY - SpriteCache.getFrameBottom(getSpriteCode()) - constants[21]) + this.currentCol
								+ this.drawOffset, colorRotation, constants[80]);
			}

		if (this.attackRange3 >= 0)
			{
				drawSprite(g, (this.posX + spriteOffsetX) + getFrameOffset2(), (this.posY - constants[30]
						+ this.drawOffset) - getFaceIndex(), constants[3]);
			}
		else
			{
				SpriteCache.drawFrame(
						g,
						resolveFrame(),
						this.posX + this.dieTimer + (this.frameOffset * this.facing),
						((this.posY - frameOffsets[constants[0]][constants[0]][constants[13]]) + pack.cells[frameOffsets[constants[0]][constants[0]][constants[0]]].originY)
								- constants[53] + this.bottomOffset + this.drawOffset, colorRotation, constants[49]);
			}

		if (this.armor >= 0)
			{
				drawEffect(g, (this.posX + spriteOffsetX) + getFrameOffset2(), (this.posY - constants[30]
						+ this.drawOffset) - getFaceIndex(), constants[3]);
			}
	}

	// Advances the knockback animation, stops at walls and lets the push velocity decay.
	private void updateKnockback()
	{
		if (Unit.guard != Unit.guard)
			{
				int value = Unit.guard;
			}

		// Once the feet leave a tile carrying this flag, the state changes, but the push still
		// finishes this tick.
		if (!TileMap.hasFlag(this.posX, this.posY, constants[61]))
			{
				this.state = constants[4];
			}

		this.animStep += constants[3];

		// animStep wraps back to its start, and the jump counter resets with it.
		if (this.animStep >= constants[2])
			{
				this.animStep = constants[0];
				this.jumpCounter = constants[0];
			}
		this.animBase = this.animStep + constants[13];

		// Only the leading edge is tested. When it hits a wall, the unit snaps flush against the
		// tile edge and loses all horizontal push.
		if (this.facing == constants[3])
			{
				if (TileMap.hasFlag((this.posX + this.halfWidth), (this.posY - constants[3]), constants[4]))
					{
						this.velocityX = constants[0];
						this.posX = TileMap.alignToGrid((this.posX + this.halfWidth)) - this.halfWidth;
					}
			}
		else if (TileMap.hasFlag((this.posX - this.halfWidth) - constants[3], (this.posY - constants[3]), constants[20]))
			{
				this.velocityX = constants[0];
				this.posX = TileMap.alignToGrid(((this.posX - this.halfWidth) - constants[3])) + TileMap.tileSize + this.halfWidth;
			}

		this.posX += this.velocityX;

		// Velocity moves one step toward zero per tick, so a push of 5 lasts five ticks.
		if (this.velocityX > 0)
			{
				this.velocityX -= constants[3];
			}
		else if (this.velocityX < 0)
			{
				this.velocityX += constants[3];
			}
		else if ((this.posX - this.groundLevel) != 0)
			{
				// Comparing the difference with zero keeps the delay check correct even if the
				// timestamps wrap.
				if (this.isLocal && (System.currentTimeMillis() - (this.lastDamageTime + gameOverDelay)) >= 0L)
					{
						Unit.gameOver = constants[3] != 0;
					}
				this.state = constants[7];
				this.jumpCounter = constants[0];
			}

		GameScreen.getInstance();
		GameScreen.addTouchPress(this.posX, this.posY);
		// The sample is taken behind the unit, offset by facing shifted left.
		GameScreen.getInstance().addPointerSample(this.facing, this.posX - (this.facing << constants[15]), this.posY);
	}
}
