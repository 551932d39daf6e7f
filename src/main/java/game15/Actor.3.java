/*
 * Draws one actor each frame and resets its per-life state. draw chooses the actor's vertical bob,
 * then paints the body one of three ways: composite parts assembled from frame tables, a whole
 * template image, or a timed shrinking sequence after reset2 restarts its clock. It then adds a
 * bar when the local player targets this actor, plus status text, a marker and several overlays
 * driven by GameState.frameTime. The two methods share lastFrameTime, capacity, state and the
 * animation fields, and every rule value is read from the static constants table.
 */
package game15;

/**
 * An actor on the map: its drawing and the reset of its health and state.
 */
public final class Actor extends Entity {
    private Target attackTarget;
    public int posX;
    private Player carried;
    private static Effect prefixEffect;
    public boolean attackable;
    public boolean after;
    public Player captor;
    public int state;
    public int count;
    public short columnShort;
    public int barHeight;
    private boolean disabled;
    private Actor goal;
    public boolean gone;
    public int capacity;
    public boolean showSparkles;
    private byte bobIndex;
    public static Player leader;
    private int frameCounter;
    private int stepInterval;
    public boolean composite;
    /**
     * This initializer reads the static constants table, so that table must be filled before any
     * Actor is created; otherwise construction throws a NullPointerException.
     */
    public int facing = Actor.constants[0];
    public Player cursor;
    private static int[] constants;
    private long lastFrameTime;
    private Player partner;
    public int variant;
    private int animStep;
    private static int guard;
    public int barWidth;
    public int kind;
    private int animationFrame;
    public boolean showMarker;
    private int animReset;
    public boolean active;
    /**
     * Per-kind sprite data: the kind field indexes this array to get the whole images that draw
     * uses on its non-composite paths.
     */
    private static byte[][] altFrameData;
    public int posY;
    public static SpriteDef[] templates;

    /**
     * Draws nothing unless canAct() is true. Body painting sits inside a try that swallows
     * exceptions, so a bad frame or part index loses only the body and drawAbove; the bar, text
     * and overlays below are still drawn. drawBelow runs outside that try.
     */
    public final void draw(Graphics2 g) {
        if (guard != guard) {
            int i = guard;
        }
        if (canAct()) {
            // All drawing uses this copy of posY, so the bob offset never changes the stored
            // position. The one exception is the clipped part path, which draws at posY.
            int localY = this.posY;
            // Only these four kinds advance the bob index. Other actors still add the offset at
            // their current bobIndex, which is zero by default, so they stay still.
            if (kind == constants[114] || kind == constants[115] || kind == constants[116] || kind == constants[117]) {
                bobIndex += constants[0];
                // Wraps the index back to constants[1] once it passes the end of
                // Player.bobOffsets, so the bob loops instead of indexing past the array.
                if (bobIndex > Player.bobOffsets.length - constants[0]) {
                    bobIndex = (byte) constants[1];
                }
            }
            if (bobIndex >= 0) {
                localY += Player.bobOffsets[bobIndex];
            }
            SpriteDef template = templates[kind];
            // For a whole-image actor, width and height are measured once from image constants[1]
            // and cached; later frames reuse the stored values. Composite actors get both set to
            // constants[63] on every call.
            if (!composite) {
                if (this.barWidth == 0) {
                    this.barWidth = Graphics2.getImageWidth(template.images[constants[1]]);
                }
                if (barHeight == 0) {
                    barHeight = Graphics2.getImageHeight(template.images[constants[1]]);
                }
            } else {
                this.barWidth = constants[63];
                barHeight = constants[63];
            }
            drawBelow(g, posX, localY, constants[1]);
            try {
                // Positive facing draws unflipped (constants[1]); zero or negative facing draws
                // with constants[18]. Kind constants[119] is always drawn unflipped.
                int flipMode = (facing > 0) ? constants[1] : constants[18];
                if (kind == constants[119]) {
                    flipMode = constants[1];
                }
                // The timed shrink branch below is taken only by kinds constants[13] and
                // constants[14] when state equals constants[0]. Every other combination is drawn
                // normally.
                if (kind != constants[13] && kind != constants[14] || state != constants[0]) {
                    if (composite) {
                        if (getType().frames != null) {
                            // Kinds below constants[113] draw the current animationFrame without
                            // advancing it. When facing is not positive, each part's x offset is
                            // subtracted from posX instead of added, which mirrors the layout; the
                            // flip and anchor arguments change to match.
                            if (kind < constants[113]) {
                                Frame frame = getType().frames[animationFrame];
                                for (int i = constants[1]; i < frame.offsetX.length; i++) {
                                    Part part = getType().parts[frame.partIndices[i]];
                                    if (facing > 0) {
                                        g.drawRegion(getType().images[constants[1]], part.srcX, part.srcY, part.width, part.height, constants[1], posX + frame.offsetX[i], localY + frame.offsetY[i] - constants[0], constants[52]);
                                    } else {
                                        g.drawRegion(getType().images[constants[1]], part.srcX, part.srcY, part.width, part.height, constants[18], posX - frame.offsetX[i], localY + frame.offsetY[i] - constants[0], constants[47]);
                                    }
                                }
                            } else {
                                try {
                                    // Advances the frame only on ticks where frameTime %
                                    // constants[18] is zero, and never while state is
                                    // constants[12]. frameCounter walks frameSequence and wraps to
                                    // constants[1], and animationFrame becomes the frame stored at
                                    // that step.
                                    if (GameState.frameTime % constants[18] == 0 && state != constants[12]) {
                                        frameCounter += constants[0];
                                        if (frameCounter > getType().frameSequence.length - constants[0]) {
                                            frameCounter = constants[1];
                                        }
                                        animationFrame = getType().frameSequence[frameCounter];
                                    }
                                    Frame frame = getType().frames[animationFrame];
                                    for (int i = constants[1]; i < frame.offsetX.length; i++) {
                                        // Parts whose visibility entry is zero are skipped, but
                                        // they still take up their slot in the offset and index
                                        // arrays.
                                        if (frame.visibility[i] != 0) {
                                            Part part = getType().parts[frame.partIndices[i]];
                                            int srcX = part.srcX;
                                            int srcY = part.srcY;
                                            int w = part.width;
                                            int h = part.height;
                                            int offsetX = frame.offsetX[i];
                                            short offsetY = frame.offsetY[i];
                                            // clip the part to the bounds of the sheet image
                                            if (srcX > getType().images[constants[1]].getWidth()) {
                                                srcX = constants[1];
                                            }
                                            if (srcY > getType().images[constants[1]].getHeight()) {
                                                srcY = constants[1];
                                            }
                                            if (srcX + w > getType().images[constants[1]].getWidth()) {
                                                w = getType().images[constants[1]].getWidth() - srcX;
                                            }
                                            if (srcY + h > getType().images[constants[1]].getHeight()) {
                                                h = getType().images[constants[1]].getHeight() - srcY;
                                            }
                                            // The part's own flip flag is applied first. When
                                            // facing equals constants[0], that choice is inverted
                                            // and the offset mirrored about posX, with w included
                                            // so the whole part is mirrored.
                                            int efm = (frame.flipFlags[i] == constants[0]) ? constants[18] : constants[1];
                                            if (facing == constants[0]) {
                                                if (efm == constants[18]) {
                                                    efm = constants[1];
                                                    offsetX = -(offsetX + w);
                                                } else {
                                                    efm = constants[18];
                                                    offsetX = -(offsetX + w);
                                                }
                                            }
                                            g.drawRegion(getType().images[constants[1]], srcX, srcY, w, h, efm, posX + offsetX, posY + offsetY, constants[1]);
                                        }
                                    }
                                } catch (Exception e) {
                                    // ignore
                                }
                                // paintFrame runs after the part loop whether or not that loop
                                // threw, because its own try has already swallowed any exception.
                                paintFrame(g);
                            }
                        }
                    } else if (kind == constants[3] && state != constants[8]) {
                        g.drawRegion(template.images[animationFrame], constants[1], constants[1], Graphics2.getImageWidth(template.images[animationFrame]), Graphics2.getImageHeight(template.images[animationFrame]), flipMode, posX, localY, Palette.colors);
                    } else {
                        g.drawRegion(template.images[animationFrame], constants[1], constants[1], Graphics2.getImageWidth(template.images[animationFrame]), Graphics2.getImageHeight(template.images[animationFrame]), flipMode, posX, localY, Palette.colors);
                    }
                } else {
                    // The elapsed time since reset2 set lastFrameTime picks the stage. Under 400
                    // ms the full image is drawn. Under 800 ms the height is scaled by
                    // constants[12]/constants[17], and under 1200 ms it is divided by
                    // constants[12]. From 1200 ms on, the body is not drawn at all.
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - lastFrameTime < 400L) {
                        g.drawRegion(template.images[animationFrame], constants[1], constants[1], Graphics2.getImageWidth(template.images[animationFrame]), Graphics2.getImageHeight(template.images[animationFrame]), flipMode, posX, localY, Palette.colors);
                    } else if (currentTime - lastFrameTime < 800L) {
                        g.drawRegion(template.images[animationFrame], constants[1], constants[1], Graphics2.getImageWidth(template.images[animationFrame]), constants[12] * Graphics2.getImageHeight(template.images[animationFrame]) / constants[17], flipMode, posX, localY, Palette.colors);
                    } else if (currentTime - lastFrameTime < 1200L) {
                        g.drawRegion(template.images[animationFrame], constants[1], constants[1], Graphics2.getImageWidth(template.images[animationFrame]), Graphics2.getImageHeight(template.images[animationFrame]) / constants[12], flipMode, posX, localY, Palette.colors);
                    }
                    // An overlay frame is layered on top, chosen by frameTime % constants[8]
                    // against the thresholds constants[18], constants[45] and constants[44].
                    // Residues past the last threshold draw no overlay.
                    if (GameState.frameTime % constants[8] < constants[18]) {
                        Renderer.drawFrameAt(g, constants[120], posX, localY, constants[1], Palette.colors);
                    } else if (GameState.frameTime % constants[8] < constants[45]) {
                        Renderer.drawFrameAt(g, constants[121], posX, localY, constants[1], Palette.colors);
                    } else if (GameState.frameTime % constants[8] < constants[44]) {
                        Renderer.drawFrameAt(g, constants[122], posX, localY, constants[1], Palette.colors);
                    }
                }
                drawAbove(g, posX, localY, constants[1]);
            } catch (Exception e) {
                // ignore
            }
            int y1 = localY;
            // The bar shows only when this actor is the local player's current target and state
            // differs from constants[0]. Otherwise the untargeted text and marker offsets further
            // down are used.
            if (Player.getLocalPlayer().target != null && Player.getLocalPlayer().target.equals(this) && state != constants[0]) {
                if (composite) {
                    // The larger of count and capacity is the divisor, so the percentage never
                    // exceeds 100. Example: capacity 30 and count 60 give 30 * 100 / 60 = 50. The
                    // 100L literal makes the product a long before dividing.
                    int f = (count < capacity) ? capacity : count;
                    int co1 = (int) (capacity * 100L / f);
                    int co2 = this.barWidth;
                    int barHeightVal = constants[45];
                    // In this branch composite is already true, so the condition always holds: the
                    // taller bar height constants[44] is used and the width grows by co2 /
                    // constants[18].
                    if (columnShort == constants[0] || columnShort == constants[18] || columnShort == constants[12] || composite) {
                        barHeightVal = constants[44];
                        co2 += co2 / constants[18];
                    }
                    co2 += 2;
                    // The filled width is co2 scaled by the percentage over constants[9], with a
                    // floor of constants[18] so even a tiny value leaves a visible sliver.
                    int i = co2 * co1 / constants[9];
                    if (i < constants[18]) i = constants[18];
                    // These two kinds draw their bar constants[52] pixels higher. Kinds
                    // constants[57] and constants[85] draw a fixed frame instead of a bar.
                    if (kind == constants[73] || kind == constants[79]) {
                        y1 = localY - constants[52];
                    }
                    if (kind == constants[57] || kind == constants[85]) {
                        Renderer.drawFrameAt(g, constants[124], posX, y1 - barHeight, constants[1], constants[125]);
                    } else {
                        // Three layers are drawn at the same rectangle, centred on posX: a
                        // background fill in constants[123], a fill of width i in the
                        // getStageIndex() colour, then an outline in colour constants[1]. The
                        // outline must come last so the fills cannot cover it.
                        g.setColor(constants[123]);
                        g.fillRect(posX - co2 / constants[18] - constants[0], y1 - barHeight - constants[54], co2, barHeightVal);
                        g.setColor(getStageIndex());
                        g.fillRect(posX - co2 / constants[18] - constants[0], y1 - barHeight - constants[54], i, barHeightVal);
                        g.setColor(constants[1]);
                        g.drawRect(posX - co2 / constants[18] - constants[0], y1 - barHeight - constants[54], co2, barHeightVal);
                    }
                } else {
                    int f = (count < capacity) ? capacity : count;
                    int co1 = (int) (capacity * 100L / f);
                    int co2 = this.barWidth;
                    // Non-composite kinds above constants[56] start from a narrower base width,
                    // barWidth / constants[18], before the same widening is applied.
                    if (kind > constants[56]) {
                        co2 = this.barWidth / constants[18];
                    }
                    int barHeightVal = constants[45];
                    // Here the widening and the taller height apply only when columnShort is one
                    // of three values; composite is false on this path.
                    if (columnShort == constants[0] || columnShort == constants[18] || columnShort == constants[12] || composite) {
                        barHeightVal = constants[44];
                        co2 += co2 / constants[18];
                    }
                    co2 += 2;
                    int i = co2 * co1 / constants[9];
                    if (i < constants[18]) i = constants[18];
                    if (kind == constants[73] || kind == constants[79]) {
                        y1 = localY - constants[52];
                    }
                    if (kind == constants[57] || kind == constants[85]) {
                        Renderer.drawFrameAt(g, constants[124], posX, y1 - barHeight, constants[1], constants[125]);
                    } else {
                        g.setColor(constants[123]);
                        g.fillRect(posX - co2 / constants[18] - constants[0], y1 - barHeight - constants[54], co2, barHeightVal);
                        g.setColor(getStageIndex());
                        g.fillRect(posX - co2 / constants[18] - constants[0], y1 - barHeight - constants[54], i, barHeightVal);
                        g.setColor(constants[1]);
                        g.drawRect(posX - co2 / constants[18] - constants[0], y1 - barHeight - constants[54], co2, barHeightVal);
                    }
                }
                // columnShort indexes Strings.statusNames, but only three values print text.
                // Values constants[0] and constants[18] use the small font and constants[12] uses
                // the medium font. The marker sits higher (constants[128]) when a status row is
                // present than when it is not (constants[53]).
                if (columnShort > 0) {
                    if (columnShort == constants[0]) {
                        Fonts.smallFont.drawStringWithFont(g, Strings.statusNames[columnShort], posX, y1 - barHeight - constants[126], constants[18], Fonts.defaultFont);
                    } else if (columnShort == constants[18]) {
                        Fonts.smallFont.drawStringWithFont(g, Strings.statusNames[columnShort], posX, y1 - barHeight - constants[126], constants[18], Fonts.defaultFont);
                    } else if (columnShort == constants[12]) {
                        Fonts.mediumFont.drawStringWithFont(g, Strings.statusNames[columnShort], posX, y1 - barHeight - constants[126], constants[18], Fonts.defaultFont);
                    }
                    if (showMarker) {
                        Renderer.drawFrameAt(g, constants[127], posX, y1 - barHeight - constants[128], constants[1], constants[125]);
                    }
                } else {
                    if (showMarker) {
                        Renderer.drawFrameAt(g, constants[127], posX, y1 - barHeight - constants[53], constants[1], constants[125]);
                    }
                }
            } else {
                // This is the untargeted layout: it uses the same status text rules, with offsets
                // measured from localY and no bar.
                if (columnShort > 0) {
                    if (columnShort == constants[0]) {
                        Fonts.smallFont.drawStringWithFont(g, Strings.statusNames[columnShort], posX, localY - barHeight - constants[52], constants[18], Fonts.defaultFont);
                    } else if (columnShort == constants[18]) {
                        Fonts.smallFont.drawStringWithFont(g, Strings.statusNames[columnShort], posX, localY - barHeight - constants[52], constants[18], Fonts.defaultFont);
                    } else if (columnShort == constants[12]) {
                        Fonts.mediumFont.drawStringWithFont(g, Strings.statusNames[columnShort], posX, localY - barHeight - constants[52], constants[18], Fonts.defaultFont);
                    }
                    if (showMarker) {
                        Renderer.drawFrameAt(g, constants[127], posX, localY - barHeight - constants[129], constants[1], constants[125]);
                    }
                } else {
                    if (showMarker) {
                        Renderer.drawFrameAt(g, constants[127], posX, localY - barHeight - constants[17], constants[1], constants[125]);
                    }
                }
            }
            // Switches between two frames depending on whether frameTime % constants[18] is zero,
            // drawn at half the actor's height.
            if (after) {
                if (GameState.frameTime % constants[18] == 0) {
                    Renderer.drawFrameAt(g, constants[130], posX, localY - barHeight / constants[18], constants[1], constants[12]);
                } else {
                    Renderer.drawFrameAt(g, constants[131], posX, localY - barHeight / constants[18], constants[1], constants[12]);
                }
            }
            if (gone) {
                Renderer.drawFrameAt(g, constants[132], posX, localY, constants[1], constants[125]);
            }
            if (active) {
                // The constants[44]-tick cycle is split into three pairs of residues, each pair
                // showing one frame. Residues outside these pairs draw nothing.
                int f = GameState.frameTime % constants[44];
                if (f == 0 || f == constants[0]) {
                    Renderer.drawFrameAt(g, constants[135], posX, localY - barHeight - constants[17], constants[1], constants[12]);
                } else if (f == constants[18] || f == constants[12]) {
                    Renderer.drawFrameAt(g, constants[134], posX, localY - barHeight - constants[17], constants[1], constants[12]);
                } else if (f == constants[45] || f == constants[17]) {
                    Renderer.drawFrameAt(g, constants[133], posX, localY - barHeight - constants[17], constants[1], constants[12]);
                }
            }
            if (showSparkles) {
                // Residues of frameTime % constants[49] step through frames constants[136] to
                // constants[139] at four spots in turn: upper left, top right, bottom left, then
                // just above the base on the right. Any residue not listed draws nothing that
                // tick.
                int f = GameState.frameTime % constants[49];
                if (f == 0) {
                    Renderer.drawFrameAt(g, constants[136], posX - this.barWidth / constants[18], localY - barHeight + barHeight / constants[45], constants[1], constants[12]);
                } else if (f == constants[0]) {
                    Renderer.drawFrameAt(g, constants[137], posX - this.barWidth / constants[18], localY - barHeight + barHeight / constants[45], constants[1], constants[12]);
                } else if (f == constants[18]) {
                    Renderer.drawFrameAt(g, constants[138], posX - this.barWidth / constants[18], localY - barHeight + barHeight / constants[45], constants[1], constants[12]);
                } else if (f == constants[12]) {
                    Renderer.drawFrameAt(g, constants[139], posX - this.barWidth / constants[18], localY - barHeight + barHeight / constants[45], constants[1], constants[12]);
                } else if (f == constants[45]) {
                    Renderer.drawFrameAt(g, constants[136], posX + this.barWidth / constants[18], localY - barHeight, constants[1], constants[12]);
                } else if (f == constants[17]) {
                    Renderer.drawFrameAt(g, constants[137], posX + this.barWidth / constants[18], localY - barHeight, constants[1], constants[12]);
                } else if (f == constants[44]) {
                    Renderer.drawFrameAt(g, constants[138], posX + this.barWidth / constants[18], localY - barHeight, constants[1], constants[12]);
                } else if (f == constants[46]) {
                    Renderer.drawFrameAt(g, constants[139], posX + this.barWidth / constants[18], localY - barHeight, constants[1], constants[12]);
                } else if (f == constants[8]) {
                    Renderer.drawFrameAt(g, constants[136], posX - this.barWidth / constants[18], localY, constants[1], constants[12]);
                } else if (f == constants[16]) {
                    Renderer.drawFrameAt(g, constants[137], posX - this.barWidth / constants[18], localY, constants[1], constants[12]);
                } else if (f == constants[43]) {
                    Renderer.drawFrameAt(g, constants[138], posX - this.barWidth / constants[18], localY, constants[1], constants[12]);
                } else if (f == constants[140]) {
                    Renderer.drawFrameAt(g, constants[139], posX - this.barWidth / constants[18], localY, constants[1], constants[12]);
                } else if (f == constants[54]) {
                    Renderer.drawFrameAt(g, constants[136], posX + this.barWidth / constants[18], localY - barHeight / constants[45], constants[1], constants[12]);
                } else if (f == constants[111]) {
                    Renderer.drawFrameAt(g, constants[137], posX + this.barWidth / constants[18], localY - barHeight / constants[45], constants[1], constants[12]);
                } else if (f == constants[118]) {
                    Renderer.drawFrameAt(g, constants[138], posX + this.barWidth / constants[18], localY - barHeight / constants[45], constants[1], constants[12]);
                } else if (f == constants[53]) {
                    Renderer.drawFrameAt(g, constants[139], posX + this.barWidth / constants[18], localY - barHeight / constants[45], constants[1], constants[12]);
                }
            }
        }
    }

    /**
     * Stamps lastFrameTime with the current clock, which restarts draw's 400/800/1200 ms shrink
     * sequence. It also sets capacity to constants[1] whether or not captor is set.
     */
    public final void reset2() {
        if (guard != guard) {
            int i = guard;
        }
        capacity = constants[1];
        lastFrameTime = System.currentTimeMillis();
        // With a captor present, only attackable is set and the method returns. state, animReset,
        // stepInterval and animStep keep their old values.
        if (captor != null) {
            attackable = constants[0] != 0;
            return;
        }
        attackable = constants[0] != 0;
        capacity = constants[1];
        state = constants[0];
        animReset = constants[112];
        // Takes the step interval from the current facing: negated, then shifted left by
        // constants[18] bits. facing must therefore be set before this call for the sign to come
        // out right.
        stepInterval = -facing << constants[18];
        animStep = constants[1];
    }
}
