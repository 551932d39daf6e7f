/*
 * Draws one on-screen unit each frame and keeps the per-layer animation state that this drawing
 * needs. drawFrame first advances several frame counters, each gated by GameScreen.frameCounter.
 * It then resolves the head, leg, body and back boards from Resources.boards and picks one of
 * these poses: a special kind, a dead blink, an attacking pose, a carrying (attached) pose, or an
 * idle pose assembled from frameTable offsets. The counters, bitMask, blinkIndex and colorIndex
 * persist between calls, so their cadence assumes one drawFrame call per rendered frame.
 * resetAction moves the unit back to the constants[18] kind, and drawTrail renders the aimAngle
 * sprite for the attack and carry poses.
 */
package game23;

public class Unit extends EntryManager {

	/**
	 * Index into Resources.boards for the leg board. In the idle pose it is drawn through
	 * frameTable part slot constants[3], but only when neither a leg sprite nor an accessory
	 * sprite is present.
	 */
	public short legPart;

	private Sequence sequence;

	/**
	 * Passed to getSprite to get the replacement head board when the chosen head board has too few
	 * cells or one of its frames is not ready in FrameCache.
	 */
	public int animStep;

	public static int counter;

	public TileView tileView;

	public byte status;

	/**
	 * Extra vertical offset added to the resolveFrame hand frame in the attack and carry poses.
	 * caretWidth is its horizontal partner and is multiplied by facing.
	 */
	private int caretOffset;

	private long timestamp;

	/**
	 * Index of the head board. drawFrame overwrites it with the board index of numUsers'
	 * constants[7] card, so that head stays stored here even after the card is removed.
	 */
	public short headPart;

	public String label;

	/**
	 * Frame ids indexed by cellIndex in the third carry family for kinds constants[13] and
	 * constants[17]. It must have a slot for every value the four-phase cellIndex cycle can take.
	 */
	private int[] altFrames;

	public short bodyPart;

	/**
	 * Cleared together with alignHeight by resetAction.
	 */
	public int animFrame;

	private int colorIndex;

	/**
	 * Card array whose constants[7] entry, when present, takes over the head board from headPart.
	 */
	public Card[] numUsers;

	/**
	 * Sprite id for acquire. Its counter castState advances every constants[18] frames, but the
	 * ammo layer itself is drawn with computeFrame.
	 */
	private short ammoIndex;

	/**
	 * Sprite id of the extra layer. It is drawn after body and head in the idle pose with
	 * getExtraFrame, and its counter is cellFlow.
	 */
	public short effectIndex;

	public short ammoCount;

	/**
	 * Cursor shared by the createFrameIndices and createFrameTable arrays. The bound check runs
	 * right after each increment on the same call, so the index is within whichever array that
	 * call produced when it is read.
	 */
	private int blinkIndex;

	/**
	 * Vertical shake: in the idle pose it is subtracted from posY for the pnts overlay, back,
	 * head, body and extra layers, while legs and held items are not moved by it.
	 */
	private int shakeY;

	/**
	 * Sprite id of the leg layer. When that sprite exists it replaces the leg board, and
	 * armorFrame is its counter.
	 */
	public short armorSlot;

	/**
	 * Frame passed to the front sprite in both its render and renderAlt passes.
	 */
	private int altFrame;

	/**
	 * Vertical nudge added to the resolveFrame2 head frame in the attack and carry poses.
	 * countTotal is the matching horizontal nudge and is multiplied by facing.
	 */
	private int cutUnit;

	/**
	 * The constants[4] entry is read without a null check in the special-kind, attack, carry and
	 * mark paths. Its descriptor.typeCode picks the item family, and spawnCount picks the tier
	 * within it.
	 */
	public Card[] equipment;

	/**
	 * When set, and kind is not constants[48], only the blinking frame is drawn. No equipment,
	 * body or overlay layers are drawn, but the anchorLocked mark still follows.
	 */
	public boolean dead;

	/**
	 * Sprite id for the bottom layer. It is drawn behind the body with render and in front with
	 * renderAlt, in both cases at frame cachedY and raised by getFrameOffset2.
	 */
	public short bottomPad;

	private static int guard;

	/**
	 * Draws frame constants[179] over everything else at the very end of drawFrame. The mounted
	 * early return and an exception skip it.
	 */
	public boolean anchorLocked;

	/**
	 * Counter of the head sprite (auxIndex), advanced every constants[18] frames.
	 */
	private int chunkQuota;

	public SyncVector effectList;

	/**
	 * Phase slot for the carry pose, used to index the four-entry tables and altFrames. For kinds
	 * constants[3] and constants[18] it holds the two-step bob or bodyFrame instead.
	 */
	private int cellIndex;

	public Card[] armorSet;

	/**
	 * Row of Resources.effectImage drawn in the second carry family. The source y is effectFrame
	 * times constants[15]. It is set from constants[0] when each Unit is constructed.
	 */
	private int effectFrame = Unit.constants[0];

	/**
	 * Counter of the auxIndexB sprite. It is advanced every constants[15] frames, unlike most
	 * layers, which use constants[18].
	 */
	private int cellLimit;

	public int actionId;

	/**
	 * Index into the pnts array from getHitBox. It advances on a cadence chosen by kind group and
	 * returns to constants[0] once it passes pnts.length - constants[3], so pnts[bitMask] stays in
	 * range for that array.
	 */
	public int bitMask;

	/**
	 * Frame passed to the bottom sprite for both of its passes.
	 */
	private int cachedY;

	/**
	 * Index of the back board. drawFrame discards it for the call when the auxIndexB sprite is
	 * present, so the back piece never sits under that overlay.
	 */
	public short backPart;

	/**
	 * Takes precedence over attached: the attack poses are chosen first, and the idle pose runs
	 * only when both flags are clear.
	 */
	public boolean attacking;

	public Card[] accessorySlots;

	/**
	 * Counter of the animId sprite, advanced every constants[18] frames.
	 */
	private int cellVersion;

	/**
	 * Sprite id whose presence counts toward the bodyFrame bob override. In the idle pose it also
	 * suppresses the pnts overlay.
	 */
	public short animId;

	/**
	 * Shared table of every index, offset, period and frame id used by the drawing code. Each
	 * branch reads positions in it, so moving an entry changes every pose that reads that
	 * position.
	 */
	private static int[] constants;

	/**
	 * With anchorX, the screen point where the ground or route mark is drawn, separate from posX
	 * and posY.
	 */
	private int anchorY;

	private int cellCount;

	public byte flags;

	/**
	 * Sprite id of the body layer. drawTrail acquires the same id, and aimFrame is its counter.
	 */
	public short aimAngle;

	private int attachOffsetY;

	/**
	 * Horizontal offset of the resolveFrame2 head frame, multiplied by facing so it mirrors with
	 * direction.
	 */
	private int countTotal;

	public int entryId;

	/**
	 * Makes the idle pose delegate to drawParts and then return right after its own overlay pass.
	 * The shared tail layers and the anchorLocked mark are therefore not drawn for a mounted unit.
	 */
	public boolean mounted;

	/**
	 * Horizontal shake added to posX for the same idle layers that shakeY moves. It is not
	 * multiplied by facing.
	 */
	private int shakeX;

	/**
	 * Counter of the accessory sprite. It advances every constants[17] frames and only while that
	 * sprite is active, and its frame count uses columns.length as the divisor.
	 */
	private int cursorUnit;

	public int posY;

	/**
	 * First index into frameTable for every board part. For kinds constants[3] and constants[18]
	 * it also replaces the bob value when it is at most constants[3] and a layer sprite is
	 * present.
	 */
	public int bodyFrame;

	public int posX;

	/**
	 * Vertical lift for the carry pose. It is subtracted from the body y and head y. In the first
	 * phase of the four-phase cycle it keeps its previous value.
	 */
	private int cursorY;

	/**
	 * Enables the blinking frame drawn for a dead unit.
	 */
	public boolean visible2;

	public int adjustFactor;

	private int cellFlow;

	/**
	 * Indexed as [bodyFrame][part][component]. Parts used here are head at constants[0], legs at
	 * constants[3], body at constants[13] and back at constants[15]. Components are cell index at
	 * constants[0], x at constants[3] and y at constants[13].
	 */
	public static final int[][][] frameTable;

	/**
	 * Frame of the top sprite. The top layer always uses transform constants[0], so it does not
	 * mirror with facing.
	 */
	private int auraOffset;

	private byte phase;

	/**
	 * In the second tier of the first weapon family it swaps the body frame to constants[152].
	 * When facing equals constants[3] it also shifts the head and hand left by constants[15] and
	 * up by constants[3].
	 */
	private boolean flipped2;

	/**
	 * Sprite id of the head layer. When present it replaces the head board and is drawn through
	 * drawPart or getHeadFrame; chunkQuota is its counter.
	 */
	public short auxIndex;

	/**
	 * Counter of the ammo sprite, advanced every constants[18] frames.
	 */
	private int castState;

	/**
	 * Horizontal offset of the resolveFrame hand frame, multiplied by facing.
	 */
	private int caretWidth;

	public int[] dropFrames;

	/**
	 * Recomputed on every carry-pose draw as constants[74] times facing for kind constants[15],
	 * and as constants[72] times facing otherwise.
	 */
	private int attachOffsetX;

	/**
	 * Counter of the leg sprite (armorSlot), advanced every constants[18] frames.
	 */
	private int armorFrame;

	/**
	 * Sprite id of the accessory layer. It is acquired with constants[3] != 0 rather than
	 * constants[0] != 0. When present it suppresses the legs, and its transform mapping is the
	 * reverse of every other layer.
	 */
	public short accessoryIndex;

	/**
	 * Sprite id of the front layer, drawn before and after the body at frame altFrame.
	 */
	private short frontIndex;

	public short spareIndex;

	/**
	 * Sprite id of the aux overlay. It is drawn with drawAt before the body and drawOverlay after
	 * it, and its presence removes the back board.
	 */
	public short auxIndexB;

	/**
	 * Selects the carry pose when attacking is clear.
	 */
	public boolean attached;

	/**
	 * Pose class compared against paired constants: constants[3] or constants[18], constants[13]
	 * or constants[17], and constants[4] or constants[15]. constants[48] marks a kind that draws
	 * only marks.
	 */
	public int kind;

	public int alignEdge;

	/**
	 * Compared with constants[3] to pick the sprite transform and multiplied into x offsets, so
	 * every horizontal offset mirrors when the value changes sign.
	 */
	public int facing;

	/**
	 * Sprite id of the top layer, drawn before and after the body at frame auraOffset.
	 */
	private short topIndex;

	/**
	 * Draws the ground frame through drawFrame2, or an equipment-dependent mark at anchorX and
	 * anchorY, before the idle pose.
	 */
	public boolean showMark;

	/**
	 * See anchorY.
	 */
	private int anchorX;

	/**
	 * Counter of the body sprite. drawTrail turns it into a frame index as constants[2] + aimFrame
	 * * constants[41].
	 */
	private int aimFrame;

	private int alignHeight;

	// Draws the unit with its equipment sprites, body parts, attack and carry poses and marks.
	private void drawFrame(ScaledGraphics g) {
		if (guard != guard) {
			int value = guard;
		}
		// Any exception thrown below, such as an index outside a board's cells, ends drawing for
		// this call. Counters advanced earlier in the call keep their new values.
		try {
			Sprite auxSprite;
			// Frame count is the frameList size divided by constants[41]. A zero quotient is
			// replaced by constants[3] so the % cannot divide by zero. For example, if
			// constants[41] held 4, a 12-entry list gives 3 steps, and the counter wraps back
			// after the last. The byte cast keeps the stored value within byte range.
			if ((auxSprite = acquire(auxIndexB, constants[0] != 0)) != null && GameScreen.frameCounter % constants[15] == 0) {
				int frameCount;
				if ((frameCount = auxSprite.frameList.size() / constants[41]) == 0) {
					frameCount = constants[3];
				}
				cellLimit = (byte) ((cellLimit + constants[3]) % frameCount);
			}
			Sprite ammoSprite;
			if ((ammoSprite = acquire(ammoIndex, constants[0] != 0)) != null && GameScreen.frameCounter % constants[18] == 0) {
				int frameCount;
				if ((frameCount = ammoSprite.frameList.size() / constants[41]) == 0) {
					frameCount = constants[3];
				}
				castState = (byte) ((castState + constants[3]) % frameCount);
			}
			Sprite effectSprite;
			if ((effectSprite = acquire(effectIndex, constants[0] != 0)) != null && GameScreen.frameCounter % constants[18] == 0) {
				int frameCount;
				if ((frameCount = effectSprite.frameList.size() / constants[41]) == 0) {
					frameCount = constants[3];
				}
				cellFlow = (byte) ((cellFlow + constants[3]) % frameCount);
			}
			// These three layers have no counter of their own. Their frames come from cachedY,
			// altFrame and auraOffset.
			Sprite bottomSprite = acquire(bottomPad, constants[0] != 0);
			Sprite frontSprite = acquire(frontIndex, constants[0] != 0);
			Sprite topSprite = acquire(topIndex, constants[0] != 0);
			Sprite legSprite;
			if ((legSprite = acquire(armorSlot, constants[0] != 0)) != null && GameScreen.frameCounter % constants[18] == 0) {
				int frameCount;
				if ((frameCount = legSprite.frameList.size() / constants[41]) == 0) {
					frameCount = constants[3];
				}
				armorFrame = (byte) ((armorFrame + constants[3]) % frameCount);
			}
			Sprite accessorySprite;
			// The accessory is acquired with a different flag and also requires active. Its step
			// count divides by columns.length instead of constants[41].
			if ((accessorySprite = acquire(accessoryIndex, constants[3] != 0)) != null && accessorySprite.active
					&& GameScreen.frameCounter % constants[17] == 0) {
				int frameCount;
				if ((frameCount = accessorySprite.frameList.size() / accessorySprite.columns.length) == 0) {
					frameCount = constants[3];
				}
				cursorUnit = (byte) ((cursorUnit + constants[3]) % frameCount);
			}
			Sprite bodySprite;
			if ((bodySprite = acquire(aimAngle, constants[0] != 0)) != null && GameScreen.frameCounter % constants[18] == 0) {
				int frameCount;
				if ((frameCount = bodySprite.frameList.size() / constants[41]) == 0) {
					frameCount = constants[3];
				}
				aimFrame = (byte) ((aimFrame + constants[3]) % frameCount);
			}
			Sprite headSprite;
			if ((headSprite = acquire(auxIndex, constants[0] != 0)) != null && GameScreen.frameCounter % constants[18] == 0) {
				int frameCount;
				if ((frameCount = headSprite.frameList.size() / constants[41]) == 0) {
					frameCount = constants[3];
				}
				chunkQuota = (byte) ((chunkQuota + constants[3]) % frameCount);
			}
			Sprite animSprite;
			if ((animSprite = acquire(animId, constants[0] != 0)) != null && GameScreen.frameCounter % constants[18] == 0) {
				int frameCount;
				if ((frameCount = animSprite.frameList.size() / constants[41]) == 0) {
					frameCount = constants[3];
				}
				cellVersion = (byte) ((cellVersion + constants[3]) % frameCount);
			}

			// Boards are read before any override, so the leg, body and back boards always come
			// from their part fields for this call.
			Board headBoard = Resources.boards[headPart];
			Board legBoard = Resources.boards[legPart];
			Board bodyBoard = Resources.boards[bodyPart];
			Board backBoard = Resources.boards[backPart];
			if (auxSprite != null) {
				backBoard = null;
			}
			// The card's board index replaces both the local head board and headPart.
			if (numUsers != null && numUsers[constants[7]] != null) {
				headBoard = Resources.boards[numUsers[constants[7]].descriptor.boardIndex];
				headPart = numUsers[constants[7]].descriptor.boardIndex;
			}
			// fall back to the default look while a head frame is missing or not loaded
			if (headBoard.cells != null && headBoard.cells.length >= constants[20]) {
				// A board with enough cells is still rejected if any cell is null or its frame is
				// not ready. The first such cell switches to the getSprite fallback and stops the
				// scan.
				for (int cell = constants[0]; cell < headBoard.cells.length; cell++) {
					if (headBoard.cells[cell] == null || !FrameCache.isFrameReady(headBoard.cells[cell].frameId)) {
						headBoard = getSprite(animStep);
						break;
					}
				}
			} else {
				headBoard = getSprite(animStep);
			}

			// The hit-box frames are fetched only when the head cell for the current bodyFrame has
			// a frameId above constants[4]. Otherwise pnts is null, which turns off the overlay
			// and the bitMask advance below.
			int[] pnts = headBoard.cells[frameTable[bodyFrame][constants[0]][constants[0]]].frameId <= constants[4] ? null : getHitBox();

			// The advance period depends on the kind group: constants[17] frames for constants[3]
			// and constants[18], constants[13] for constants[13] and constants[17], and
			// constants[15] for constants[4] and constants[15]. Other kinds never advance bitMask.
			if (((kind == constants[3] || kind == constants[18]) && GameScreen.frameCounter % constants[17] == 0
					|| (kind == constants[13] || kind == constants[17]) && GameScreen.frameCounter % constants[13] == 0
					|| (kind == constants[4] || kind == constants[15]) && GameScreen.frameCounter % constants[15] == 0) && pnts != null) {
				bitMask += constants[3];
				if (bitMask > pnts.length - constants[3]) {
					bitMask = constants[0];
				}
			}

			// This kind draws only marks. It shows the ground frame when on ground; otherwise,
			// with a route, a frame picked by item family and spawnCount tier at the anchor point.
			// Frame constants[145] is always added at the unit position.
			if (kind == constants[48]) {
				if (isOnGround()) {
					drawFrame2(g);
				} else if (hasRoute()) {
					if (equipment[constants[4]].descriptor.typeCode == constants[58]) {
						if (equipment[constants[4]].spawnCount < constants[13]) {
							FrameCache.drawFrame(g, constants[141], anchorX, anchorY, constants[13], constants[80]);
						} else {
							FrameCache.drawFrame(g, constants[142], anchorX, anchorY, constants[13], constants[80]);
						}
					} else if (equipment[constants[4]].descriptor.typeCode == constants[47]) {
						if (equipment[constants[4]].spawnCount < constants[13]) {
							FrameCache.drawFrame(g, constants[143], anchorX, anchorY, constants[13], constants[80]);
						} else {
							FrameCache.drawFrame(g, constants[144], anchorX, anchorY, constants[13], constants[80]);
						}
					}
				}
				FrameCache.drawFrame(g, constants[145], posX, posY, constants[0], constants[80]);
			} else if (dead) {
				if (visible2) {
					// The two frames alternate by the position of frameCounter within a
					// constants[35] cycle. Two phases, constants[146] and constants[129], show the
					// second frame, and the rest show the first.
					if (GameScreen.frameCounter % constants[35] != constants[146] && GameScreen.frameCounter % constants[35] != constants[129]) {
						FrameCache.drawFrame(g, constants[147], posX, posY - constants[30], constants[0], constants[15]);
					} else {
						FrameCache.drawFrame(g, constants[148], posX, posY - constants[30], constants[0], constants[15]);
					}
				}
			} else {
				// Layers before drawSprite use render and sit behind the body. Their renderAlt
				// passes near the end of this method sit in front, so each layer can wrap around
				// the body.
				if (bottomSprite != null) {
					bottomSprite.render(g, posX, posY - getFrameOffset2(), cachedY, facing == constants[3] ? constants[0] : constants[13]);
				}
				if (auxSprite != null) {
					drawAt(g, posX, posY, constants[13], auxSprite);
				}
				if (ammoSprite != null) {
					ammoSprite.render(g, posX, posY, computeFrame(), facing == constants[3] ? constants[0] : constants[13]);
					ammoSprite.renderAlt(g, posX, posY, computeFrame(), facing == constants[3] ? constants[0] : constants[13]);
				}
				if (accessorySprite != null) {
					// The transform is reversed here compared with every other layer:
					// constants[13] when facing equals constants[3].
					accessorySprite.render(g, posX, posY, getFrameValue(), facing == constants[3] ? constants[13] : constants[0]);
				}
				if (frontSprite != null) {
					frontSprite.render(g, posX, posY - getFrameOffset2(), altFrame, facing == constants[3] ? constants[0] : constants[13]);
				}
				if (topSprite != null) {
					topSprite.render(g, posX, posY - getFrameOffset2(), auraOffset, constants[0]);
				}
				drawSprite(g);

				if (attacking) {
					int ntowardz = constants[0];
					int cgap = constants[0];
					int[] sxx;
					// blinkIndex advances on every attacking frame while the overlay array exists,
					// no matter which family or tier is drawn.
					if ((sxx = createFrameIndices()) != null) {
						blinkIndex += constants[3];
						if (blinkIndex >= sxx.length) {
							blinkIndex = constants[0];
						}
					}

					// The item family comes from typeCode and the tier from spawnCount. In this
					// family the tiers are below constants[13] and everything else.
					if (equipment[constants[4]].descriptor.typeCode == constants[58]) {
						if (equipment[constants[4]].spawnCount < constants[13]) {
							// ntowardz is a small vertical bob. It stays constants[0] for kinds
							// outside the first two groups, toggles at a constants[18]-frame
							// period for constants[13] and constants[17], and at a
							// constants[37]-frame period for constants[3] and constants[18], where
							// bodyFrame can override it.
							if (kind != constants[3] && kind != constants[18]) {
								if (kind == constants[13] || kind == constants[17]) {
									ntowardz = GameScreen.frameCounter % constants[18] > constants[15] ? constants[3] : constants[0];
								}
							} else {
								ntowardz = GameScreen.frameCounter % constants[37] > constants[53] ? constants[3] : constants[0];
								if ((animSprite != null || bodySprite != null || headSprite != null || auxSprite != null
										|| effectSprite != null) && bodyFrame <= constants[3]) {
									ntowardz = bodyFrame;
								}
							}
							// Only kind constants[15] shifts the head sideways. The shift is
							// multiplied by facing, so it moves to the opposite side when
							// direction flips.
							if (kind == constants[15]) {
								cgap = constants[74] * facing;
							}

							// Both facing branches make the same calls and differ only in the
							// transform argument, constants[0] or constants[13]. The x offsets
							// already mirror through facing, so a change to one side must be
							// repeated on the other.
							if (facing == constants[3]) {
								if (kind == constants[15]) {
									FrameCache.drawFrame(g, constants[149], posX, posY + constants[13], constants[0], constants[80]);
								} else {
									FrameCache.drawFrame(g, ntowardz == 0 ? constants[150] : constants[151], posX, posY, constants[0],
										constants[80]);
								}
								if (headSprite != null) {
									// A head sprite replaces the resolveFrame2 frame. drawPart
									// receives a fixed lift of constants[20] and constants[13] as
									// its last argument.
									drawPart(g, posX, posY - constants[20], constants[13]);
								} else {
									// The head y uses frameTable row constants[0] and the head
									// cell from that row, not bodyFrame. It is then shifted by
									// constants[53], the bob, and cutUnit, so the head stays put
									// when bodyFrame changes.
									FrameCache.drawFrame(g,
										resolveFrame2(),
										posX + cgap + countTotal * facing,
										posY - frameTable[constants[0]][constants[0]][constants[13]]
										+ headBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].yOffset
										- constants[53] + ntowardz + cutUnit,
										constants[0],
										constants[49]);
								}
								if (bodySprite != null) {
									drawTrail(g, posX, posY - constants[20], constants[13]);
								} else {
									// The hand frame is lifted by its own height from
									// getFrameHeight(getKindValue()) plus constants[20], then
									// adjusted by the bob and caretOffset, so taller items rise
									// higher.
									FrameCache.drawFrame(g,
										resolveFrame(),
										posX + caretWidth * facing,
										posY - FrameCache.getFrameHeight(getKindValue()) - constants[20] + ntowardz + caretOffset,
										constants[0],
										constants[80]);
								}
								drawEffect(g, posX, posY - constants[20], constants[13]);
							} else {
								if (kind == constants[15]) {
									FrameCache.drawFrame(g, constants[149], posX, posY + constants[13], constants[13], constants[80]);
								} else {
									FrameCache.drawFrame(g, ntowardz == 0 ? constants[150] : constants[151], posX, posY, constants[13],
										constants[80]);
								}
								if (headSprite != null) {
									drawPart(g, posX, posY - constants[20], constants[13]);
								} else {
									FrameCache.drawFrame(g,
										resolveFrame2(),
										posX + cgap + countTotal * facing,
										posY - frameTable[constants[0]][constants[0]][constants[13]]
										+ headBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].yOffset
										- constants[53] + ntowardz + cutUnit,
										constants[13],
										constants[49]);
								}
								if (bodySprite != null) {
									drawTrail(g, posX, posY - constants[20], constants[13]);
								} else {
									FrameCache.drawFrame(g,
										resolveFrame(),
										posX + caretWidth * facing,
										posY - FrameCache.getFrameHeight(getKindValue()) - constants[20] + ntowardz + caretOffset,
										constants[13],
										constants[80]);
								}
								drawEffect(g, posX, posY - constants[20], constants[13]);
							}
						} else {
							if (kind != constants[3] && kind != constants[18]) {
								if (kind == constants[13] || kind == constants[17]) {
									ntowardz = GameScreen.frameCounter % constants[18] > constants[15] ? constants[3] : constants[0];
								}
							} else {
								ntowardz = GameScreen.frameCounter % constants[37] > constants[53] ? constants[3] : constants[0];
								if ((animSprite != null || bodySprite != null || headSprite != null || auxSprite != null
										|| effectSprite != null) && bodyFrame <= constants[3]) {
									ntowardz = bodyFrame;
								}
							}
							if (kind == constants[15]) {
								cgap = constants[74] * facing;
							}

							if (facing == constants[3]) {
								if (kind == constants[15]) {
									FrameCache.drawFrame(g, constants[152], posX, posY + constants[13], constants[0], constants[80]);
								} else if (!flipped2) {
									FrameCache.drawFrame(g, ntowardz == 0 ? constants[153] : constants[154], posX, posY, constants[0],
										constants[80]);
								} else {
									FrameCache.drawFrame(g, constants[152], posX, posY, constants[0], constants[80]);
								}
								// The overlay from createFrameIndices is drawn only for kind
								// constants[13]. It is offset by constants[60] on the side
								// opposite the facing direction.
								if (kind == constants[13] && sxx != null) {
									FrameCache.drawFrame(g, sxx[blinkIndex], posX - constants[60], posY - constants[13], constants[0],
										constants[80]);
								}
								if (!flipped2) {
									if (headSprite != null) {
										drawPart(g, posX, posY - constants[20], constants[13]);
									} else {
										FrameCache.drawFrame(g,
											resolveFrame2(),
											posX + cgap + countTotal * facing,
											posY - frameTable[constants[0]][constants[0]][constants[13]]
											+ headBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].yOffset
											- constants[53] + ntowardz + cutUnit,
											constants[0],
											constants[49]);
									}
									if (bodySprite != null) {
										drawTrail(g, posX, posY - constants[20], constants[13]);
									} else {
										FrameCache.drawFrame(g,
											resolveFrame(),
											posX + caretWidth * facing,
											posY - FrameCache.getFrameHeight(getKindValue()) - constants[20] + ntowardz + caretOffset,
											constants[0],
											constants[80]);
									}
									drawEffect(g, posX, posY - constants[20], constants[13]);
								} else {
									if (headSprite != null) {
										drawPart(g, posX, posY - constants[20], constants[13]);
									} else {
										// The flipped offsets move the head left by constants[15]
										// and up by constants[3] in addition to the usual head
										// position.
										FrameCache.drawFrame(g,
											resolveFrame2(),
											posX + cgap + countTotal * facing - constants[15],
											posY - constants[3]
											- frameTable[constants[0]][constants[0]][constants[13]]
											+ headBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].yOffset
											- constants[53] + ntowardz + cutUnit,
											constants[0],
											constants[49]);
									}
									if (bodySprite != null) {
										drawTrail(g, posX, posY - constants[20], constants[13]);
									} else {
										FrameCache.drawFrame(g,
											resolveFrame(),
											posX - constants[15] + caretWidth * facing,
											posY - constants[3] - FrameCache.getFrameHeight(getKindValue()) - constants[20] + ntowardz
											+ caretOffset,
											constants[0],
											constants[80]);
									}
									drawEffect(g, posX, posY - constants[20], constants[13]);
								}
							} else {
								if (kind == constants[15]) {
									FrameCache.drawFrame(g, constants[152], posX, posY + constants[13], constants[13], constants[80]);
								} else if (!flipped2) {
									FrameCache.drawFrame(g, ntowardz == 0 ? constants[153] : constants[154], posX, posY, constants[13],
										constants[80]);
								} else {
									FrameCache.drawFrame(g, constants[152], posX, posY, constants[13], constants[80]);
								}
								if (kind == constants[13] && sxx != null) {
									FrameCache.drawFrame(g, sxx[blinkIndex], posX + constants[60], posY - constants[13], constants[13],
										constants[80]);
								}
								if (headSprite != null) {
									drawPart(g, posX, posY - constants[20], constants[13]);
								} else {
									FrameCache.drawFrame(g,
										resolveFrame2(),
										posX + cgap + countTotal * facing,
										posY - frameTable[constants[0]][constants[0]][constants[13]]
										+ headBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].yOffset
										- constants[53] + ntowardz + cutUnit,
										constants[13],
										constants[49]);
								}
								if (bodySprite != null) {
									drawTrail(g, posX, posY - constants[20], constants[13]);
								} else {
									FrameCache.drawFrame(g,
										resolveFrame(),
										posX + caretWidth * facing,
										posY - FrameCache.getFrameHeight(getKindValue()) - constants[20] + ntowardz + caretOffset,
										constants[13],
										constants[80]);
								}
								drawEffect(g, posX, posY - constants[20], constants[13]);
							}
						}
					} else if (equipment[constants[4]].descriptor.typeCode == constants[47]) {
						// In this family there are three tiers: below constants[13], from
						// constants[13] up to but not including constants[4], and the rest.
						if (equipment[constants[4]].spawnCount < constants[13]) {
							if (kind != constants[3] && kind != constants[18]) {
								if (kind == constants[13] || kind == constants[17]) {
									ntowardz = GameScreen.frameCounter % constants[18] > constants[15] ? constants[3] : constants[0];
								}
							} else {
								ntowardz = GameScreen.frameCounter % constants[37] > constants[53] ? constants[3] : constants[0];
								if ((animSprite != null || bodySprite != null || headSprite != null || auxSprite != null
										|| effectSprite != null) && bodyFrame <= constants[3]) {
									ntowardz = bodyFrame;
								}
							}
							if (kind == constants[15]) {
								cgap = constants[74] * facing;
							}

							if (facing == constants[3]) {
								if (kind == constants[15]) {
									FrameCache.drawFrame(g, constants[155], posX, posY + constants[13], constants[0], constants[80]);
								} else {
									FrameCache.drawFrame(g, ntowardz == 0 ? constants[143] : constants[156], posX, posY, constants[0],
										constants[80]);
								}
								if (headSprite != null) {
									drawPart(g, posX, posY - constants[20], constants[13]);
								} else {
									FrameCache.drawFrame(g,
										resolveFrame2(),
										posX + cgap + countTotal * facing,
										posY - frameTable[constants[0]][constants[0]][constants[13]]
										+ headBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].yOffset
										- constants[53] + ntowardz + cutUnit,
										constants[0],
										constants[49]);
								}
								if (bodySprite != null) {
									drawTrail(g, posX, posY - constants[20], constants[13]);
								} else {
									FrameCache.drawFrame(g,
										resolveFrame(),
										posX + caretWidth * facing,
										posY - FrameCache.getFrameHeight(getKindValue()) - constants[20] + ntowardz + caretOffset,
										constants[0],
										constants[80]);
								}
								drawEffect(g, posX, posY - constants[20], constants[13]);
							} else {
								if (kind == constants[15]) {
									FrameCache.drawFrame(g, constants[155], posX, posY + constants[13], constants[13], constants[80]);
								} else {
									FrameCache.drawFrame(g, ntowardz == 0 ? constants[143] : constants[156], posX, posY, constants[13],
										constants[80]);
								}
								if (headSprite != null) {
									drawPart(g, posX, posY - constants[20], constants[13]);
								} else {
									FrameCache.drawFrame(g,
										resolveFrame2(),
										posX + cgap + countTotal * facing,
										posY - frameTable[constants[0]][constants[0]][constants[13]]
										+ headBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].yOffset
										- constants[53] + ntowardz + cutUnit,
										constants[13],
										constants[49]);
								}
								if (bodySprite != null) {
									drawTrail(g, posX, posY - constants[20], constants[13]);
								} else {
									FrameCache.drawFrame(g,
										resolveFrame(),
										posX + caretWidth * facing,
										posY - FrameCache.getFrameHeight(getKindValue()) - constants[20] + ntowardz + caretOffset,
										constants[13],
										constants[80]);
								}
								drawEffect(g, posX, posY - constants[20], constants[13]);
							}
						} else if (equipment[constants[4]].spawnCount >= constants[13] && equipment[constants[4]].spawnCount < constants[4]) {
							int[] punchFrames;
							// The middle tier advances blinkIndex over createFrameTable the same
							// way the first family does over createFrameIndices.
							if ((punchFrames = createFrameTable()) != null) {
								blinkIndex += constants[3];
								if (blinkIndex >= punchFrames.length) {
									blinkIndex = constants[0];
								}
							}
							if (kind != constants[3] && kind != constants[18]) {
								if (kind == constants[13] || kind == constants[17]) {
									ntowardz = GameScreen.frameCounter % constants[18] > constants[15] ? constants[3] : constants[0];
								}
							} else {
								ntowardz = GameScreen.frameCounter % constants[37] > constants[53] ? constants[3] : constants[0];
								if ((animSprite != null || bodySprite != null || headSprite != null || auxSprite != null
										|| effectSprite != null) && bodyFrame <= constants[3]) {
									ntowardz = bodyFrame;
								}
							}
							if (kind == constants[15]) {
								cgap = constants[74] * facing;
							}

							if (facing == constants[3]) {
								// For kind constants[15] only the base frame is drawn. The other
								// groups draw the bob-selected frame constants[144] or
								// constants[158], and kinds outside all listed groups draw no body
								// frame.
								if (kind == constants[15]) {
									FrameCache.drawFrame(g, constants[157], posX, posY + constants[13], constants[0], constants[80]);
								} else if (kind == constants[4]) {
									FrameCache.drawFrame(g, ntowardz == 0 ? constants[144] : constants[158], posX, posY, constants[0],
										constants[80]);
								} else if (kind != constants[13] && kind != constants[17]) {
									if (kind == constants[3] || kind == constants[18]) {
										FrameCache.drawFrame(g, ntowardz == 0 ? constants[144] : constants[158], posX, posY, constants[0],
											constants[80]);
									}
								} else {
									FrameCache.drawFrame(g, ntowardz == 0 ? constants[144] : constants[158], posX, posY, constants[0],
										constants[80]);
								}
								if (headSprite != null) {
									drawPart(g, posX, posY - constants[20], constants[13]);
								} else {
									FrameCache.drawFrame(g,
										resolveFrame2(),
										posX + cgap + countTotal * facing,
										posY - frameTable[constants[0]][constants[0]][constants[13]]
										+ headBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].yOffset
										- constants[53] + ntowardz + cutUnit,
										constants[0],
										constants[49]);
								}
								if (bodySprite != null) {
									drawTrail(g, posX, posY - constants[20], constants[13]);
								} else {
									FrameCache.drawFrame(g,
										resolveFrame(),
										posX + caretWidth * facing,
										posY - FrameCache.getFrameHeight(getKindValue()) - constants[20] + ntowardz + caretOffset,
										constants[0],
										constants[80]);
								}
								drawEffect(g, posX, posY - constants[20], constants[13]);
							} else {
								if (kind == constants[15]) {
									FrameCache.drawFrame(g, constants[157], posX, posY + constants[13], constants[13], constants[80]);
								}
								if (kind == constants[4]) {
									FrameCache.drawFrame(g, ntowardz == 0 ? constants[144] : constants[158], posX, posY, constants[13],
										constants[80]);
								} else if (kind != constants[13] && kind != constants[17]) {
									if (kind == constants[3] || kind == constants[18]) {
										FrameCache.drawFrame(g, ntowardz == 0 ? constants[144] : constants[158], posX, posY, constants[13],
											constants[80]);
									}
								} else {
									FrameCache.drawFrame(g, ntowardz == 0 ? constants[144] : constants[158], posX, posY, constants[13],
										constants[80]);
								}
								if (headSprite != null) {
									drawPart(g, posX, posY - constants[20], constants[13]);
								} else {
									FrameCache.drawFrame(g,
										resolveFrame2(),
										posX + cgap + countTotal * facing,
										posY - frameTable[constants[0]][constants[0]][constants[13]]
										+ headBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].yOffset
										- constants[53] + ntowardz + cutUnit,
										constants[13],
										constants[49]);
								}
								if (bodySprite != null) {
									drawTrail(g, posX, posY - constants[20], constants[13]);
								} else {
									FrameCache.drawFrame(g,
										resolveFrame(),
										posX + caretWidth * facing,
										posY - FrameCache.getFrameHeight(getKindValue()) - constants[20] + ntowardz + caretOffset,
										constants[13],
										constants[80]);
								}
								drawEffect(g, posX, posY - constants[20], constants[13]);
							}
						} else {
							int[] punchFrames;
							if ((punchFrames = createFrameTable()) != null) {
								blinkIndex += constants[3];
								if (blinkIndex >= punchFrames.length) {
									blinkIndex = constants[0];
								}
							}
							if (kind != constants[3] && kind != constants[18]) {
								if (kind == constants[13] || kind == constants[17]) {
									ntowardz = GameScreen.frameCounter % constants[18] > constants[15] ? constants[3] : constants[0];
								}
							} else {
								ntowardz = GameScreen.frameCounter % constants[37] > constants[53] ? constants[3] : constants[0];
								if ((animSprite != null || bodySprite != null || headSprite != null || auxSprite != null
										|| effectSprite != null) && bodyFrame <= constants[3]) {
									ntowardz = bodyFrame;
								}
							}
							if (kind == constants[15]) {
								cgap = constants[74] * facing;
							}

							if (facing == constants[3]) {
								if (kind == constants[15]) {
									FrameCache.drawFrame(g, constants[157], posX, posY + constants[13], constants[0], constants[80]);
									// The top tier adds two copies of the current punch frame on
									// either side of the unit. For kind constants[15] they sit
									// above and below, and for the other kinds at the same height,
									// with offsets mirrored in the other facing branch.
									FrameCache.drawFrame(g, punchFrames[blinkIndex], posX + constants[54], posY - constants[49],
										constants[0], constants[80]);
									FrameCache.drawFrame(g, punchFrames[blinkIndex], posX - constants[1], posY + constants[13],
										constants[0], constants[80]);
								} else if (kind == constants[4]) {
									FrameCache.drawFrame(g, ntowardz == 0 ? constants[144] : constants[158], posX, posY, constants[0],
										constants[80]);
									FrameCache.drawFrame(g, punchFrames[blinkIndex], posX + constants[52], posY, constants[0],
										constants[80]);
									FrameCache.drawFrame(g, punchFrames[blinkIndex], posX - constants[75], posY, constants[0],
										constants[80]);
								} else if (kind != constants[13] && kind != constants[17]) {
									if (kind == constants[3] || kind == constants[18]) {
										FrameCache.drawFrame(g, ntowardz == 0 ? constants[144] : constants[158], posX, posY, constants[0],
											constants[80]);
										FrameCache.drawFrame(g, punchFrames[blinkIndex], posX + constants[52], posY, constants[0],
											constants[80]);
										FrameCache.drawFrame(g, punchFrames[blinkIndex], posX - constants[75], posY, constants[0],
											constants[80]);
									}
								} else {
									FrameCache.drawFrame(g, ntowardz == 0 ? constants[144] : constants[158], posX, posY, constants[0],
										constants[80]);
									FrameCache.drawFrame(g, punchFrames[blinkIndex], posX + constants[52], posY, constants[0],
										constants[80]);
									FrameCache.drawFrame(g, punchFrames[blinkIndex], posX - constants[75], posY, constants[0],
										constants[80]);
								}
								if (headSprite != null) {
									drawPart(g, posX, posY - constants[20], constants[13]);
								} else {
									FrameCache.drawFrame(g,
										resolveFrame2(),
										posX + cgap + countTotal * facing,
										posY - frameTable[constants[0]][constants[0]][constants[13]]
										+ headBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].yOffset
										- constants[53] + ntowardz + cutUnit,
										constants[0],
										constants[49]);
								}
								if (bodySprite != null) {
									drawTrail(g, posX, posY - constants[20], constants[13]);
								} else {
									FrameCache.drawFrame(g,
										resolveFrame(),
										posX + caretWidth * facing,
										posY - FrameCache.getFrameHeight(getKindValue()) - constants[20] + ntowardz + caretOffset,
										constants[0],
										constants[80]);
								}
								drawEffect(g, posX, posY - constants[20], constants[13]);
							} else {
								if (kind == constants[15]) {
									FrameCache.drawFrame(g, constants[157], posX, posY + constants[13], constants[13], constants[80]);
									FrameCache.drawFrame(g, punchFrames[blinkIndex], posX - constants[53], posY - constants[49],
										constants[13], constants[80]);
									FrameCache.drawFrame(g, punchFrames[blinkIndex], posX + constants[60], posY + constants[15],
										constants[13], constants[80]);
								}
								if (kind == constants[4]) {
									FrameCache.drawFrame(g, ntowardz == 0 ? constants[144] : constants[158], posX, posY, constants[13],
										constants[80]);
									FrameCache.drawFrame(g, punchFrames[blinkIndex], posX - constants[52], posY, constants[13],
										constants[80]);
									FrameCache.drawFrame(g, punchFrames[blinkIndex], posX + constants[75], posY, constants[13],
										constants[80]);
								} else if (kind != constants[13] && kind != constants[17]) {
									if (kind == constants[3] || kind == constants[18]) {
										FrameCache.drawFrame(g, ntowardz == 0 ? constants[144] : constants[158], posX, posY, constants[13],
											constants[80]);
										FrameCache.drawFrame(g, punchFrames[blinkIndex], posX - constants[52], posY, constants[13],
											constants[80]);
										FrameCache.drawFrame(g, punchFrames[blinkIndex], posX + constants[75], posY, constants[13],
											constants[80]);
									}
								} else {
									FrameCache.drawFrame(g, ntowardz == 0 ? constants[144] : constants[158], posX, posY, constants[13],
										constants[80]);
									FrameCache.drawFrame(g, punchFrames[blinkIndex], posX - constants[52], posY, constants[13],
										constants[80]);
									FrameCache.drawFrame(g, punchFrames[blinkIndex], posX + constants[75], posY, constants[13],
										constants[80]);
								}
								if (headSprite != null) {
									drawPart(g, posX, posY - constants[20], constants[13]);
								} else {
									FrameCache.drawFrame(g,
										resolveFrame2(),
										posX + cgap + countTotal * facing,
										posY - frameTable[constants[0]][constants[0]][constants[13]]
										+ headBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].yOffset
										- constants[53] + ntowardz + cutUnit,
										constants[13],
										constants[49]);
								}
								if (bodySprite != null) {
									drawTrail(g, posX, posY - constants[20], constants[13]);
								} else {
									FrameCache.drawFrame(g,
										resolveFrame(),
										posX + caretWidth * facing,
										posY - FrameCache.getFrameHeight(getKindValue()) - constants[20] + ntowardz + caretOffset,
										constants[13],
										constants[80]);
								}
								drawEffect(g, posX, posY - constants[20], constants[13]);
							}
						}
					}
				} else if (attached) {
					int[] colorFrames;
					// colorIndex cycles over the getColorTable array like blinkIndex and wraps at
					// that array's length.
					if ((colorFrames = getColorTable()) != null) {
						colorIndex += constants[3];
						if (colorIndex >= colorFrames.length) {
							colorIndex = constants[0];
						}
					}
					if (kind != constants[3] && kind != constants[18]) {
						if (kind == constants[13] || kind == constants[17]) {
							// Kinds constants[13] and constants[17] use a four-phase cycle over a
							// constants[53]-frame period, split at constants[15], constants[18]
							// and constants[21]. cellIndex steps through the four table slots and
							// cursorY sets the lift.
							if (GameScreen.frameCounter % constants[53] <= constants[15]) {
								cellIndex = constants[0];
							} else if (GameScreen.frameCounter % constants[53] <= constants[18]) {
								cellIndex = constants[3];
								cursorY = constants[13];
							} else if (GameScreen.frameCounter % constants[53] <= constants[21]) {
								cellIndex = constants[13];
								cursorY = constants[4];
							} else {
								cellIndex = constants[15];
								cursorY = constants[13];
							}
						}
					} else {
						// Kinds constants[3] and constants[18] use a two-phase bob or bodyFrame.
						// cursorY is the negated value, so subtracting it lowers the head by the
						// same amount.
						cellIndex = GameScreen.frameCounter % constants[37] > constants[53] ? constants[3] : constants[0];
						if ((animSprite != null || bodySprite != null || headSprite != null || auxSprite != null
								|| effectSprite != null) && bodyFrame <= constants[3]) {
							cellIndex = bodyFrame;
						}
						cursorY = -cellIndex;
					}

					// Per-phase frame ids for the first carry family, indexed by cellIndex.
					int[] jz = new int[constants[4]];
					jz[constants[0]] = constants[159];
					jz[constants[3]] = constants[160];
					jz[constants[13]] = constants[161];
					jz[constants[15]] = constants[162];

					// Per-phase frame ids for the second carry family, indexed by cellIndex.
					int[] kz = new int[constants[4]];
					kz[constants[0]] = constants[163];
					kz[constants[3]] = constants[164];
					kz[constants[13]] = constants[165];
					kz[constants[15]] = constants[166];

					// Per-phase effect-region y for the second family when facing equals
					// constants[3]. hhh below is the mirror-side version and differs only in its
					// last slot.
					int[] oot = new int[constants[4]];
					oot[constants[0]] = posY - constants[5];
					oot[constants[3]] = posY - constants[68];
					oot[constants[13]] = posY - constants[5];
					oot[constants[15]] = posY - constants[68];

					int[] hhh = new int[constants[4]];
					hhh[constants[0]] = posY - constants[5];
					hhh[constants[3]] = posY - constants[68];
					hhh[constants[13]] = posY - constants[5];
					hhh[constants[15]] = posY - constants[5];

					if (kind == constants[15]) {
						attachOffsetX = constants[74] * facing;
						attachOffsetY = constants[0];
					} else {
						attachOffsetX = constants[72] * facing;
						attachOffsetY = constants[0];
					}

					// Carry families are typeCode constants[77], typeCode constants[46] split at
					// spawnCount constants[15], and any other code for the altFrames variant.
					if (equipment[constants[4]].descriptor.typeCode == constants[77]) {
						if (facing == constants[3]) {
							// The back board is drawn first, behind the carried item. The mirrored
							// side negates the table and cell x offsets and switches the last two
							// arguments to constants[13] and constants[1].
							if (backBoard != null) {
								FrameCache.drawFrame(g, backBoard.cells[frameTable[bodyFrame][constants[15]][constants[0]]].frameId,
									posX + frameTable[bodyFrame][constants[15]][constants[3]]
									+ backBoard.cells[frameTable[bodyFrame][constants[15]][constants[0]]].xOffset,
									posY - frameTable[bodyFrame][constants[15]][constants[13]]
									+ backBoard.cells[frameTable[bodyFrame][constants[15]][constants[0]]].yOffset - constants[17],
									constants[0], constants[0]);
							}
							if (kind == constants[15]) {
								FrameCache.drawFrame(g, constants[167], posX, posY, constants[0], constants[80]);
							} else if (kind == constants[4]) {
								FrameCache.drawFrame(g, constants[162], posX, posY, constants[0], constants[80]);
							} else if (kind != constants[3] && kind != constants[18]) {
								if (kind == constants[13] || kind == constants[17]) {
									FrameCache.drawFrame(g, jz[cellIndex], posX, posY - cursorY, constants[0], constants[80]);
								}
							} else {
								FrameCache.drawFrame(g, cellIndex == 0 ? constants[168] : constants[71], posX, posY, constants[0],
									constants[80]);
							}
							// Inside this branch facing already equals constants[3], so hitPlus
							// always becomes constants[73]. In the mirrored branch the same test
							// fails and hitPlus stays constants[13].
							int hitPlus = constants[13];
							if (facing == constants[3]) {
								hitPlus = constants[73];
							}
							if (headSprite != null) {
								drawPart(g, posX + hitPlus, posY - constants[52], constants[13]);
							} else {
								FrameCache.drawFrame(g, resolveFrame2(), posX + attachOffsetX + countTotal * facing,
									posY - frameTable[constants[0]][constants[0]][constants[13]]
									+ headBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].yOffset - constants[53]
									- cursorY + cutUnit, constants[0], constants[49]);
							}
							if (bodySprite != null) {
								drawTrail(g, posX + hitPlus, posY - constants[52], constants[13]);
							} else {
								// The carry pose lifts the hand frame by constants[21] instead of
								// constants[20] and subtracts cursorY, so it follows the phase
								// lift.
								FrameCache.drawFrame(g, resolveFrame(), posX + attachOffsetX + caretWidth * facing,
									posY - FrameCache.getFrameHeight(getKindValue()) - constants[21] - cursorY + caretOffset,
									constants[0], constants[80]);
							}
							drawEffect(g, posX + hitPlus, posY - constants[52], constants[13]);
						} else {
							if (backBoard != null) {
								FrameCache.drawFrame(g, backBoard.cells[frameTable[bodyFrame][constants[15]][constants[0]]].frameId,
									posX - frameTable[bodyFrame][constants[15]][constants[3]]
									- backBoard.cells[frameTable[bodyFrame][constants[15]][constants[0]]].xOffset,
									posY - frameTable[bodyFrame][constants[15]][constants[13]]
									+ backBoard.cells[frameTable[bodyFrame][constants[15]][constants[0]]].yOffset - constants[17],
									constants[13], constants[1]);
							}
							if (kind == constants[15]) {
								FrameCache.drawFrame(g, constants[167], posX, posY, constants[13], constants[80]);
							} else if (kind == constants[4]) {
								FrameCache.drawFrame(g, constants[162], posX, posY, constants[13], constants[80]);
							} else if (kind != constants[3] && kind != constants[18]) {
								if (kind == constants[13] || kind == constants[17]) {
									FrameCache.drawFrame(g, jz[cellIndex], posX, posY - cursorY, constants[13], constants[80]);
								}
							} else {
								FrameCache.drawFrame(g, cellIndex == 0 ? constants[168] : constants[71], posX, posY, constants[13],
									constants[80]);
							}
							int hitPlus = constants[13];
							if (facing == constants[3]) {
								hitPlus = constants[73];
							}
							if (headSprite != null) {
								drawPart(g, posX + hitPlus, posY - constants[52], constants[13]);
							} else {
								FrameCache.drawFrame(g, resolveFrame2(), posX + attachOffsetX + countTotal * facing,
									posY - frameTable[constants[0]][constants[0]][constants[13]]
									+ headBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].yOffset - constants[53]
									- cursorY + cutUnit, constants[13], constants[49]);
							}
							if (bodySprite != null) {
								drawTrail(g, posX + hitPlus, posY - constants[52], constants[13]);
							} else {
								FrameCache.drawFrame(g, resolveFrame(), posX + attachOffsetX + caretWidth * facing,
									posY - FrameCache.getFrameHeight(getKindValue()) - constants[21] - cursorY + caretOffset,
									constants[13], constants[80]);
							}
							drawEffect(g, posX + hitPlus, posY - constants[52], constants[13]);
						}
					} else if (equipment[constants[4]].descriptor.typeCode == constants[46]) {
						if (equipment[constants[4]].spawnCount >= constants[15]) {
							if (facing == constants[3]) {
								if (backBoard != null) {
									FrameCache.drawFrame(g, backBoard.cells[frameTable[bodyFrame][constants[15]][constants[0]]].frameId,
										posX + frameTable[bodyFrame][constants[15]][constants[3]]
										+ backBoard.cells[frameTable[bodyFrame][constants[15]][constants[0]]].xOffset,
										posY - frameTable[bodyFrame][constants[15]][constants[13]]
										+ backBoard.cells[frameTable[bodyFrame][constants[15]][constants[0]]].yOffset - constants[17],
										constants[0], constants[0]);
								}
								if (kind == constants[15]) {
									FrameCache.drawFrame(g, constants[169], posX, posY, constants[0], constants[80]);
									// Copies a constants[15]-square cell from
									// Resources.effectImage. The cell's row is chosen by
									// effectFrame and it is placed at a kind-specific offset.
									g.drawRegion(Resources.effectImage, constants[0], effectFrame * constants[15], constants[15],
										constants[15], constants[0], posX + constants[57], posY - constants[41], constants[0]);
								} else if (kind == constants[4]) {
									FrameCache.drawFrame(g, constants[170], posX, posY, constants[0], constants[80]);
									g.drawRegion(Resources.effectImage, constants[0], effectFrame * constants[15], constants[15],
										constants[15], constants[0], posX + constants[57], posY - constants[59], constants[0]);
								} else if (kind != constants[3] && kind != constants[18]) {
									if (kind == constants[13] || kind == constants[17]) {
										FrameCache.drawFrame(g, kz[cellIndex], posX, posY - cursorY, constants[0], constants[80]);
										g.drawRegion(Resources.effectImage, constants[0], effectFrame * constants[15], constants[15],
											constants[15], constants[0], posX + constants[57], oot[cellIndex], constants[0]);
									}
								} else {
									FrameCache.drawFrame(g, cellIndex == 0 ? constants[171] : constants[172], posX, posY, constants[0],
										constants[80]);
									g.drawRegion(Resources.effectImage, constants[0], effectFrame * constants[15], constants[15],
										constants[15], constants[0], posX + constants[57], posY - constants[59], constants[0]);
								}
								int hitPlus = constants[13];
								if (facing == constants[3]) {
									hitPlus = constants[73];
								}
								if (headSprite != null) {
									drawPart(g, posX + hitPlus, posY - constants[52], constants[13]);
								} else {
									FrameCache.drawFrame(g, resolveFrame2(), posX + attachOffsetX + countTotal * facing,
										posY - frameTable[constants[0]][constants[0]][constants[13]]
										+ headBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].yOffset
										- constants[53] - cursorY + cutUnit, constants[0], constants[49]);
								}
								if (bodySprite != null) {
									drawTrail(g, posX + hitPlus, posY - constants[52], constants[13]);
								} else {
									FrameCache.drawFrame(g, resolveFrame(), posX + attachOffsetX + caretWidth * facing,
										posY - FrameCache.getFrameHeight(getKindValue()) - constants[21] - cursorY + caretOffset,
										constants[0], constants[80]);
								}
								drawEffect(g, posX + hitPlus, posY - constants[52], constants[13]);
							} else {
								if (backBoard != null) {
									FrameCache.drawFrame(g, backBoard.cells[frameTable[bodyFrame][constants[15]][constants[0]]].frameId,
										posX - frameTable[bodyFrame][constants[15]][constants[3]]
										- backBoard.cells[frameTable[bodyFrame][constants[15]][constants[0]]].xOffset,
										posY - frameTable[bodyFrame][constants[15]][constants[13]]
										+ backBoard.cells[frameTable[bodyFrame][constants[15]][constants[0]]].yOffset - constants[17],
										constants[13], constants[1]);
								}
								if (kind == constants[15]) {
									FrameCache.drawFrame(g, constants[169], posX, posY, constants[13], constants[80]);
									g.drawRegion(Resources.effectImage, constants[0], effectFrame * constants[15], constants[15],
										constants[15], constants[0], posX - constants[68], posY - constants[41], constants[0]);
								} else if (kind == constants[4]) {
									FrameCache.drawFrame(g, constants[170], posX, posY, constants[13], constants[80]);
									g.drawRegion(Resources.effectImage, constants[0], effectFrame * constants[15], constants[15],
										constants[15], constants[0], posX - constants[1], posY - constants[37], constants[0]);
								} else if (kind != constants[3] && kind != constants[18]) {
									if (kind == constants[13] || kind == constants[17]) {
										FrameCache.drawFrame(g, kz[cellIndex], posX, posY - cursorY, constants[13], constants[80]);
										g.drawRegion(Resources.effectImage, constants[0], effectFrame * constants[15], constants[15],
											constants[15], constants[0], posX - constants[1], hhh[cellIndex], constants[0]);
									}
								} else {
									FrameCache.drawFrame(g, cellIndex == 0 ? constants[171] : constants[172], posX, posY, constants[13],
										constants[80]);
									g.drawRegion(Resources.effectImage, constants[0], effectFrame * constants[15], constants[15],
										constants[15], constants[0], posX - constants[1], posY - constants[37], constants[0]);
								}
								int hitPlus = constants[13];
								if (facing == constants[3]) {
									hitPlus = constants[73];
								}
								if (headSprite != null) {
									drawPart(g, posX + hitPlus, posY - constants[52], constants[13]);
								} else {
									FrameCache.drawFrame(g, resolveFrame2(), posX + attachOffsetX + countTotal * facing,
										posY - frameTable[constants[0]][constants[0]][constants[13]]
										+ headBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].yOffset
										- constants[53] - cursorY + cutUnit, constants[13], constants[49]);
								}
								if (bodySprite != null) {
									drawTrail(g, posX + hitPlus, posY - constants[52], constants[13]);
								} else {
									FrameCache.drawFrame(g, resolveFrame(), posX + attachOffsetX + caretWidth * facing,
										posY - FrameCache.getFrameHeight(getKindValue()) - constants[21] - cursorY + caretOffset,
										constants[13], constants[80]);
								}
								drawEffect(g, posX + hitPlus, posY - constants[52], constants[13]);
							}
						} else if (facing == constants[3]) {
							if (backBoard != null) {
								FrameCache.drawFrame(g, backBoard.cells[frameTable[bodyFrame][constants[15]][constants[0]]].frameId,
									posX + frameTable[bodyFrame][constants[15]][constants[3]]
									+ backBoard.cells[frameTable[bodyFrame][constants[15]][constants[0]]].xOffset,
									posY - frameTable[bodyFrame][constants[15]][constants[13]]
									+ backBoard.cells[frameTable[bodyFrame][constants[15]][constants[0]]].yOffset - constants[17],
									constants[0], constants[0]);
							}
							if (kind == constants[15]) {
								FrameCache.drawFrame(g, constants[173], posX, posY, constants[0], constants[80]);
							} else if (kind == constants[4]) {
								FrameCache.drawFrame(g, constants[174], posX, posY, constants[0], constants[80]);
							} else if (kind != constants[3] && kind != constants[18]) {
								if (kind == constants[13] || kind == constants[17]) {
									// Same phase cycle as jz and kz, but this family's frames come
									// from altFrames.
									FrameCache.drawFrame(g, altFrames[cellIndex], posX, posY - cursorY, constants[0], constants[80]);
								}
							} else {
								FrameCache.drawFrame(g, cellIndex == 0 ? constants[175] : constants[176], posX, posY, constants[0],
									constants[80]);
							}
							int hitPlus = constants[13];
							if (facing == constants[3]) {
								hitPlus = constants[73];
							}
							if (headSprite != null) {
								// This family raises the head, hand and effect by constants[48]
								// rather than constants[52].
								drawPart(g, posX + hitPlus, posY - constants[48], constants[13]);
							} else {
								FrameCache.drawFrame(g, resolveFrame2(), posX + attachOffsetX + countTotal * facing,
									posY - frameTable[constants[0]][constants[0]][constants[13]]
									+ headBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].yOffset - constants[53]
									- cursorY + cutUnit, constants[0], constants[49]);
							}
							if (bodySprite != null) {
								drawTrail(g, posX + hitPlus, posY - constants[48], constants[13]);
							} else {
								FrameCache.drawFrame(g, resolveFrame(), posX + attachOffsetX + caretWidth * facing,
									posY - FrameCache.getFrameHeight(getKindValue()) - constants[21] - cursorY + caretOffset,
									constants[0], constants[80]);
							}
							drawEffect(g, posX + hitPlus, posY - constants[48], constants[13]);
						} else {
							if (backBoard != null) {
								FrameCache.drawFrame(g, backBoard.cells[frameTable[bodyFrame][constants[15]][constants[0]]].frameId,
									posX - frameTable[bodyFrame][constants[15]][constants[3]]
									- backBoard.cells[frameTable[bodyFrame][constants[15]][constants[0]]].xOffset,
									posY - frameTable[bodyFrame][constants[15]][constants[13]]
									+ backBoard.cells[frameTable[bodyFrame][constants[15]][constants[0]]].yOffset - constants[17],
									constants[13], constants[1]);
							}
							if (kind == constants[15]) {
								FrameCache.drawFrame(g, constants[173], posX, posY, constants[13], constants[80]);
							} else if (kind == constants[4]) {
								FrameCache.drawFrame(g, constants[174], posX, posY, constants[13], constants[80]);
							} else if (kind != constants[3] && kind != constants[18]) {
								if (kind == constants[13] || kind == constants[17]) {
									FrameCache.drawFrame(g, altFrames[cellIndex], posX, posY - cursorY, constants[13], constants[80]);
								}
							} else {
								FrameCache.drawFrame(g, cellIndex == 0 ? constants[175] : constants[176], posX, posY, constants[13],
									constants[80]);
							}
							int hitPlus = constants[13];
							if (facing == constants[3]) {
								hitPlus = constants[73];
							}
							if (headSprite != null) {
								drawPart(g, posX + hitPlus, posY - constants[48], constants[13]);
							} else {
								FrameCache.drawFrame(g, resolveFrame2(), posX + attachOffsetX + countTotal * facing,
									posY - frameTable[constants[0]][constants[0]][constants[13]]
									+ headBoard.cells[frameTable[constants[0]][constants[0]][constants[0]]].yOffset - constants[53]
									- cursorY + cutUnit, constants[13], constants[49]);
							}
							if (bodySprite != null) {
								drawTrail(g, posX + hitPlus, posY - constants[48], constants[13]);
							} else {
								FrameCache.drawFrame(g, resolveFrame(), posX + attachOffsetX + caretWidth * facing,
									posY - FrameCache.getFrameHeight(getKindValue()) - constants[21] - cursorY + caretOffset,
									constants[13], constants[80]);
							}
							drawEffect(g, posX + hitPlus, posY - constants[48], constants[13]);
						}
					}
				} else {
					// bit and axe are the transform and anchor for every board part in the idle
					// pose: constants[13] and constants[1] by default, and constants[0] for both
					// when facing equals constants[3].
					int bit = constants[13];
					int axe = constants[1];
					if (facing == constants[3]) {
						bit = constants[0];
						axe = constants[0];
					}
					// drawParts draws the parts of the mounted pose from the back board, head
					// board and pnts. The front overlay pass follows, and the return then skips
					// the shared tail and the anchorLocked mark.
					if (mounted) {
						drawParts(g, backBoard, headBoard, pnts);
						if (bottomSprite != null) {
							bottomSprite.renderAlt(g, posX, posY - getFrameOffset2(), cachedY,
								facing == constants[3] ? constants[0] : constants[13]);
						}
						drawForeground(g);
						if (topSprite != null) {
							topSprite.renderAlt(g, posX, posY - getFrameOffset2(), auraOffset, constants[0]);
						}
						if (frontSprite != null) {
							frontSprite.renderAlt(g, posX, posY - getFrameOffset2(), altFrame,
								facing == constants[3] ? constants[0] : constants[13]);
						}
						if (auxSprite != null) {
							drawOverlay(g, posX, posY, constants[13], auxSprite);
						}
						return;
					}
					if (showMark) {
						if (isOnGround()) {
							drawFrame2(g);
						} else if (!attacking && !attached) {
							if (equipment[constants[4]].descriptor.typeCode == constants[58]) {
								if (equipment[constants[4]].spawnCount <= constants[3]) {
									FrameCache.drawFrame(g, constants[141], anchorX, anchorY, constants[13], constants[80]);
								} else {
									FrameCache.drawFrame(g, constants[142], anchorX, anchorY, constants[13], constants[80]);
								}
							} else if (equipment[constants[4]].descriptor.typeCode == constants[47]) {
								if (equipment[constants[4]].spawnCount <= constants[3]) {
									FrameCache.drawFrame(g, constants[177], anchorX, anchorY, constants[13], constants[80]);
								} else {
									FrameCache.drawFrame(g, constants[178], anchorX, anchorY, constants[13], constants[80]);
								}
							}
						}
					}
					// The hit-box overlay shows only without the animId sprite. It is placed
					// constants[19] behind the facing direction and raised by constants[30].
					if (pnts != null && animSprite == null) {
						FrameCache.drawFrame(g, pnts[bitMask], posX + shakeX - constants[19] * facing, posY - shakeY - constants[30], bit,
							constants[49]);
					}
					// Board part position is posX + shakeX + (table x + cell xOffset) * facing,
					// and posY - shakeY - table y + cell yOffset. For example, with posX 100,
					// shakeX 0, table x 3 and xOffset 2, facing 1 gives x 105 and facing -1 gives
					// x 95.
					if (backBoard != null) {
						FrameCache.drawFrame(g, backBoard.cells[frameTable[bodyFrame][constants[15]][constants[0]]].frameId,
							posX + shakeX + (frameTable[bodyFrame][constants[15]][constants[3]]
							+ backBoard.cells[frameTable[bodyFrame][constants[15]][constants[0]]].xOffset) * facing,
							posY - shakeY - frameTable[bodyFrame][constants[15]][constants[13]]
							+ backBoard.cells[frameTable[bodyFrame][constants[15]][constants[0]]].yOffset, bit, axe);
					}
					// An accessory sprite hides the legs completely. Otherwise the leg sprite wins
					// over the leg board, which is placed without the shake offsets.
					if (accessorySprite == null) {
						if (legSprite != null) {
							legSprite.render(g, posX, posY, getLegFrame(), facing == constants[3] ? constants[0] : constants[13]);
							legSprite.renderAlt(g, posX, posY, getLegFrame(), facing == constants[3] ? constants[0] : constants[13]);
						} else {
							FrameCache.drawFrame(g, legBoard.cells[frameTable[bodyFrame][constants[3]][constants[0]]].frameId,
								posX + (frameTable[bodyFrame][constants[3]][constants[3]]
								+ legBoard.cells[frameTable[bodyFrame][constants[3]][constants[0]]].xOffset) * facing,
								posY - frameTable[bodyFrame][constants[3]][constants[13]]
								+ legBoard.cells[frameTable[bodyFrame][constants[3]][constants[0]]].yOffset, bit, axe);
						}
					}
					// Every kind except constants[13] draws the hand item here, before the head
					// and body, so it sits behind them.
					if (kind != constants[13]) {
						drawHandItem(g, posX + constants[19] * facing, posY - constants[13] - getFrameOffset2());
					}
					// For kinds other than constants[3] and constants[18] the head is drawn before
					// the body, so the body overlaps it. Those two kinds draw it after the body
					// instead.
					if (kind != constants[3] && kind != constants[18]) {
						if (headSprite != null) {
							headSprite.render(g, posX + shakeX, posY - shakeY, getHeadFrame(),
								facing == constants[3] ? constants[0] : constants[13]);
							headSprite.renderAlt(g, posX + shakeX, posY - shakeY, getHeadFrame(),
								facing == constants[3] ? constants[0] : constants[13]);
						} else {
							FrameCache.drawFrame(g, headBoard.cells[frameTable[bodyFrame][constants[0]][constants[0]]].frameId,
								posX + shakeX + (frameTable[bodyFrame][constants[0]][constants[3]]
								+ headBoard.cells[frameTable[bodyFrame][constants[0]][constants[0]]].xOffset) * facing,
								posY - shakeY - frameTable[bodyFrame][constants[0]][constants[13]]
								+ headBoard.cells[frameTable[bodyFrame][constants[0]][constants[0]]].yOffset, bit, axe);
						}
					}
					if (bodySprite != null) {
						bodySprite.render(g, posX + shakeX, posY - shakeY, computeFrameIndex(),
							facing == constants[3] ? constants[0] : constants[13]);
						bodySprite.renderAlt(g, posX + shakeX, posY - shakeY, computeFrameIndex(),
							facing == constants[3] ? constants[0] : constants[13]);
					} else {
						FrameCache.drawFrame(g, bodyBoard.cells[frameTable[bodyFrame][constants[13]][constants[0]]].frameId,
							posX + shakeX + (frameTable[bodyFrame][constants[13]][constants[3]]
							+ bodyBoard.cells[frameTable[bodyFrame][constants[13]][constants[0]]].xOffset) * facing,
							posY - frameTable[bodyFrame][constants[13]][constants[13]]
							+ bodyBoard.cells[frameTable[bodyFrame][constants[13]][constants[0]]].yOffset - shakeY, bit, axe);
					}
					if (kind == constants[3] || kind == constants[18]) {
						if (headSprite != null) {
							headSprite.render(g, posX + shakeX, posY - shakeY, getHeadFrame(),
								facing == constants[3] ? constants[0] : constants[13]);
							headSprite.renderAlt(g, posX + shakeX, posY - shakeY, getHeadFrame(),
								facing == constants[3] ? constants[0] : constants[13]);
						} else {
							FrameCache.drawFrame(g, headBoard.cells[frameTable[bodyFrame][constants[0]][constants[0]]].frameId,
								posX + shakeX + (frameTable[bodyFrame][constants[0]][constants[3]]
								+ headBoard.cells[frameTable[bodyFrame][constants[0]][constants[0]]].xOffset) * facing,
								posY - shakeY - frameTable[bodyFrame][constants[0]][constants[13]]
								+ headBoard.cells[frameTable[bodyFrame][constants[0]][constants[0]]].yOffset, bit, axe);
						}
					}
					if (effectSprite != null) {
						effectSprite.render(g, posX + shakeX, posY - shakeY, getExtraFrame(),
							facing == constants[3] ? constants[0] : constants[13]);
						effectSprite.renderAlt(g, posX + shakeX, posY - shakeY, getExtraFrame(),
							facing == constants[3] ? constants[0] : constants[13]);
					}
					// Kind constants[13] draws a side item behind the facing direction and a front
					// item ahead of it. The other kinds draw a second hand item behind and the
					// front item at constants[7].
					if (kind == constants[13]) {
						drawSideItem(g, posX - constants[48] * facing, posY - constants[13] - getFrameOffset2());
						drawFrontItem(g, posX + constants[19] * facing, posY - constants[13] - getFrameOffset2());
					} else {
						drawHandItem(g, posX - constants[19] * facing, posY - constants[13] - getFrameOffset2());
						drawFrontItem(g, posX + constants[7] * facing, posY - constants[13] - getFrameOffset2());
					}
				}

				// The front passes of the wrapping layers run after the body, in the reverse order
				// of their back passes, so the aux overlay ends up on top.
				if (accessorySprite != null) {
					accessorySprite.renderAlt(g, posX, posY, getFrameValue(), facing == constants[3] ? constants[13] : constants[0]);
				}
				if (bottomSprite != null) {
					bottomSprite.renderAlt(g, posX, posY - getFrameOffset2(), cachedY, facing == constants[3] ? constants[0] : constants[13]);
				}
				drawForeground(g);
				if (topSprite != null) {
					topSprite.renderAlt(g, posX, posY - getFrameOffset2(), auraOffset, constants[0]);
				}
				if (frontSprite != null) {
					frontSprite.renderAlt(g, posX, posY - getFrameOffset2(), altFrame, facing == constants[3] ? constants[0] : constants[13]);
				}
				if (auxSprite != null) {
					drawOverlay(g, posX, posY, constants[13], auxSprite);
				}
			}

			if (anchorLocked) {
				FrameCache.drawFrame(g, constants[179], posX, posY, constants[0], constants[80]);
			}
		} catch (Exception ee) {
			// a frame that cannot be drawn is skipped
		}
	}

	/**
	 * Returns the unit to kind constants[18], which drawFrame groups with constants[3], and clears
	 * alignEdge, adjustFactor, animFrame and alignHeight. The chained assignment sets alignHeight
	 * first and copies that value into animFrame.
	 */
	private void resetAction() {
		if (guard != guard) {
			int value = guard;
		}
		kind = constants[18];
		alignEdge = constants[0];
		adjustFactor = constants[0];
		animFrame = alignHeight = constants[0];
	}

	/**
	 * Draws the aimAngle sprite in both its render and renderAlt passes at one position, so its
	 * back and front halves land together. The callers in drawFrame always pass constants[13] as
	 * cc.
	 */
	private void drawTrail(ScaledGraphics g, int ox, int oy, int cc) {
		if (guard != guard) {
			int value = guard;
		}
		Sprite s = acquire(aimAngle, constants[0] != 0);

		int dy = constants[0];
		// For kinds constants[3] and constants[18] with bodyFrame at most constants[3], the sprite
		// drops by bodyFrame times cc. This matches the bodyFrame bob that drawFrame applies to
		// the other parts.
		if ((kind == constants[3] || kind == constants[18]) && bodyFrame <= constants[3]) {
			dy = bodyFrame * cc;
		}

		// The position adds getStateOffset to x and takes getFrameOffset from y. Nothing is drawn
		// if the sprite cannot be acquired.
		if (s != null) {
			s.render(g,
				ox + getStateOffset(),
				oy + dy - getFrameOffset(),
				kind == constants[3] || kind == constants[18] ? computeFrameIndex() : constants[2] + aimFrame * constants[41],
				facing == constants[3] ? constants[0] : constants[13]);

			s.renderAlt(g,
				ox + getStateOffset(),
				oy + dy - getFrameOffset(),
				kind == constants[3] || kind == constants[18] ? computeFrameIndex() : constants[2] + aimFrame * constants[41],
				facing == constants[3] ? constants[0] : constants[13]);
		}
	}
}
