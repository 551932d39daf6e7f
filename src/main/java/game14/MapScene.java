/*
 * Shows a full-screen map in one of two modes, chosen by mirrored. In the first mode it draws a
 * small view of the current level with coloured dots for creatures, items, cells, queued events
 * and the player. In the other mode it draws a world map of numbered nodes with labels, a spinner
 * and a cursor that arrow keys or taps move. handleInput moves the cursor and eases the view
 * toward it, paint reads the same static state, and show and hide swap images and fonts in and out
 * of memory. All numeric constants come from the int table codes, which the static block builds
 * before anything else runs.
 */
package game14;

import javax.microedition.lcdui.Image;

/**
 * One shared instance comes from getInstance; the class is both the screen and the Handler its
 * three buttons report to, so their presses arrive in handle.
 */
public final class MapScene extends MenuScreen3 implements Handler {
    /**
     * Uses codes while fields are being set up, which works because class initialization runs the
     * static block, and so fills codes, before any constructor runs. In handleInput this flag
     * turns true when a press lands on the map area and stays true while the drag continues.
     */
    private boolean followPlayer = codes[0] != 0;
    /**
     * Pointer position from the previous drag frame; each frame's drag step is the difference
     * between the current pointer and this.
     */
    private int lastX;
    private int lastY;
    /**
     * Cursor position in map coordinates, kept inside the ranges set by resetLayout and
     * handleInput; paint draws shadowImage here and updateSelection tests nodes against it.
     */
    private static int panX;
    private static int panY;
    /**
     * Screen offset of the world-map background, added to every node coordinate before drawing or
     * hit-testing; show sets it only when the screen is larger than the image.
     */
    private static int baseX;
    private static int baseY;
    /**
     * View position the scroll is easing toward; set so that the cursor sits at the screen centre.
     */
    private static int targetX;
    private static int targetY;
    /**
     * Current view offset; paint translates by its negation, so raising scrollX moves the map
     * left.
     */
    private static int scrollX;
    private static int scrollY;
    /**
     * Velocity holds a running sum of scaled gaps; its upper bits move the scroll each frame and
     * its masked bits carry into the next frame.
     */
    private static int deltaX;
    private static int deltaY;
    private static int velocityX;
    private static int velocityY;
    /**
     * Largest scroll allowed on each axis, never below zero, computed in resetLayout from the
     * image or map size minus the screen size.
     */
    private static int maxScrollX;
    private static int maxScrollY;
    /**
     * Screen position of the level image's top-left corner in mirrored mode, centring it when it
     * is smaller than the screen.
     */
    private int offsetX;
    private int offsetY;
    /**
     * Largest cursor position on each axis, derived in resetLayout from the layout and reduced by
     * codes[13].
     */
    private int maxPanX;
    /**
     * Selects the level-image mode when true and the world-map mode when false; only handle case
     * 1001 changes it, and resetLayout must run afterwards.
     */
    private boolean mirrored;
    private int maxPanY;
    /**
     * Advanced and wrapped each input frame in handleInput.
     */
    private static int animFrame;
    private static int backgroundWidth;
    private static int backgroundHeight;
    /**
     * Node index that World.findNearestIndex returns each frame; a negative value means none, and
     * paint then labels the current stage instead.
     */
    private static int nearestIndex;
    /**
     * Node the cursor is on now, or codes[4] when none; pendingIndex keeps the node found by the
     * call before, and a match between the two triggers the send in updateSelection.
     */
    private static int focusIndex;
    private static int pendingIndex;
    private static MapScene instance;
    private static Image shadowImage;
    private static Image markerImage;
    private static Image backgroundImage;
    private static String focusPrefix;
    private static String emptyLabel;
    /**
     * Node coordinate tables, parallel by index and filled once by the static block.
     */
    private static int[] nodeYs;
    private static int[] nodeXs;
    
    private static int opaqueFlag;
    
	private static String backgroundImagePath;
	
	private static String markerImagePath;
	
	private static String cursorImagePath;

    public MapScene() {
        // Each button takes this scene as its Handler and an id from codes, so presses reach
        // handle with that id.
        this.bottomItem = new Widget(EncodedStrings.bottomLabel, this, codes[1], null);
        this.topItem = new Widget(EncodedStrings.topLabel, this, codes[2], null);
        this.leftItem = new Widget(emptyLabel, this, codes[3], null);
        // Clears any half-made selection so the first node found after construction is not treated
        // as a confirmation.
        pendingIndex = codes[4];
    }

    /**
     * Finds which node the cursor is on and confirms a pick when the same node is found on two
     * calls in a row. A node counts as hit when the cursor is less than codes[13] from its screen
     * position on both axes, a square test rather than a distance. The loop stops at the first
     * hit, so where squares overlap the lower index wins. handleInput calls this on every frame a
     * direction key moves the cursor, so staying inside one node's square for two such frames is
     * enough to send that node.
     */
    private static void updateSelection() {
        if(opaqueFlag != opaqueFlag) return;
        int centerX = panX;
        int centerY = panY;
        // Keeps the last result before clearing focusIndex, since the confirm check compares the
        // old and new hits.
        pendingIndex = focusIndex;
        focusIndex = codes[4];
        for (int k = codes[0], len = nodeXs.length; k < len; ++k) {
            // Node coordinates are relative to the background, so baseX and baseY are added to
            // match the cursor's frame.
            if (Trig.absolute(centerX - (nodeXs[k] + baseX)) >= codes[13] || Trig.absolute(centerY - (nodeYs[k] + baseY)) >= codes[13])
                continue;
            focusIndex = k;
            // Selecting the same node twice in a row confirms it.
            if(pendingIndex != codes[4] && pendingIndex == focusIndex) {
            	// Sends the confirmed index, then resets both indices so a third call on the same
            	// node does not send it again.
            	ServerSender.getInstance().sendByteAm(focusIndex);
                pendingIndex = codes[4];
                focusIndex = codes[4];
                return;
            }
            break;
        }
        
    }

    /**
     * Runs once per frame before paint: it eases the scroll, moves the cursor by keys, handles
     * pointer drag and tap, and places the buttons on wide screens. The scroll easing comes first,
     * so a target changed later in this frame shows its effect from the next frame.
     */
    @Override
    public final void handleInput() {
        if(opaqueFlag != opaqueFlag) return;
        super.handleInput();
        // Steps the frame counter by codes[17] and wraps it to codes[0] once it passes codes[29].
        if ((animFrame += codes[17]) > codes[29]) animFrame = codes[0];
        // Skipped once scroll reaches target, which leaves the leftover velocity bits for the next
        // move.
        if (scrollX != targetX || scrollY != targetY) {
            // The gap to the target is scaled by the shift codes[17] and added to the velocity;
            // the scroll then moves by velocity >> codes[30] and the velocity keeps only the bits
            // under mask codes[31]. A large gap thus gives a large step and a small one gives a
            // small step, so the view slows as it nears the target.
            deltaX = (targetX - scrollX) << codes[17];
            deltaY = (targetY - scrollY) << codes[17];
            velocityX += deltaX;
            scrollX += velocityX >> codes[30];
            velocityX = velocityX & codes[31];
            velocityY += deltaY;
            scrollY += velocityY >> codes[30];
            velocityY = velocityY & codes[31];
            // The clamps keep the view inside the map even if easing overshoots the target.
            if (scrollX < 0) scrollX = codes[0];
            if (scrollX > maxScrollX) scrollX = maxScrollX;
            if (scrollY < 0) scrollY = codes[0];
            if (scrollY > maxScrollY) scrollY = maxScrollY;
        }

        // Set to nonzero by any held direction key so the recentring and selection below run only
        // on frames where the cursor moved.
        int moved = codes[0];
        if (GameScreen.keyHeld[codes[5]]) {
            panY -= codes[30];
            // The lower bound lets the cursor go codes[13] past the background origin, while the
            // upper bound comes from resetLayout.
            if (panY < baseY - codes[13]) panY = baseY - codes[13];
            moved = codes[17];
        }
        if (GameScreen.keyHeld[codes[19]]) {
            panY += codes[30];
            if (panY > maxPanY) panY = maxPanY;
            moved = codes[17];
        }
        if (GameScreen.keyHeld[codes[30]]) {
            panX -= codes[30];
            if (panX < baseX - codes[13]) panX = baseX - codes[13];
            moved = codes[17];
        }
        if (GameScreen.keyHeld[codes[32]]) {
            panX += codes[30];
            if (panX > maxPanX) panX = maxPanX;
            moved = codes[17];
        }
        if (moved != 0) {

            // Puts the cursor at the screen centre by aiming the view at cursor minus centre; the
            // easing above then moves the view there over several frames.
            targetX = panX - GameScreen.centerX;
            targetY = panY - GameScreen.centerY;
            updateSelection();
        }

        // Refreshed every frame so nearestIndex and paint see the current world state.
        World.refreshLists();
        nearestIndex = World.findNearestIndex();
        // Presses above the bottom strip that the buttons use start a drag; the press is consumed
        // by clearing pointerDown, so the tap-to-place block below does not also fire for it.
        if (GameScreen.pointerDown && GameScreen.pointerY < GameScreen.screenHeight - yOffset) {
            GameScreen.pointerDown = codes[0] != 0;
            followPlayer = codes[17] != 0;
            lastX = GameScreen.pointerX;
            lastY = GameScreen.pointerY;
        } else if (GameScreen.pointerPressed && followPlayer) {
            // Dragging moves the view opposite to the finger, like pulling paper. Example: the
            // finger moves 10 px right, targetX falls by 10 and the map follows the finger.
            // Setting the scroll equal to the target skips easing while dragging.
            targetX -= GameScreen.pointerX - lastX;
            targetY -= GameScreen.pointerY - lastY;
            if (targetX < 0) targetX = codes[0];
            if (targetY < 0) targetY = codes[0];
            if (targetX > maxScrollX) targetX = maxScrollX;
            if (targetY > maxScrollY) targetY = maxScrollY;
            scrollX = targetX;
            scrollY = targetY;
            lastX = GameScreen.pointerX;
            lastY = GameScreen.pointerY;
        }

        // Runs only when the first branch left pointerDown set, which means a press at or below
        // screenHeight - yOffset. It compares signed press-to-pointer differences with codes[13],
        // moves the cursor to the press point in map coordinates when both are under it, and then
        // ends any drag.
        if (GameScreen.pointerDown) {
            int dxDrag = GameScreen.pressX - GameScreen.pointerX;
            int dyDrag = GameScreen.pressY - GameScreen.pointerY;
            if (dxDrag < codes[13] && dyDrag < codes[13]) {
                panX = scrollX + GameScreen.pressX - codes[19];
                panY = scrollY + GameScreen.pressY - codes[19];
                updateSelection();
            }
            followPlayer = codes[0] != 0;
            GameScreen.pointerDown = codes[0] != 0;
        }

        // On screens at least codes[33] wide the three buttons are placed around half the screen
        // width and share one row codes[8] above the bottom edge.
        if (layoutReady && GameScreen.screenWidth >= codes[33]) {
            if (leftItem != null) leftItem.posX = GameScreen.screenWidth / codes[5] - codes[34];
            topItem.posX = GameScreen.screenWidth / codes[5] - codes[35];
            bottomItem.posX = GameScreen.screenWidth / codes[5] + codes[36];
            topItem.posY = bottomItem.posY = GameScreen.screenHeight - codes[8];
            if (leftItem != null) leftItem.posY = topItem.posY;
        }

    }

    /**
     * Rebuilds the cursor limits, scroll limits and start position for the current mode; handle
     * calls it after toggling mirrored and show calls it on entry. In mirrored mode the left
     * button is removed and the level image is centred, with offsets clamped to zero when it is
     * larger than the screen. The scroll starts at zero and the target is set to centre the
     * cursor, so the view eases from the top-left corner to the cursor after each reset.
     */
    private void resetLayout() {
        if(opaqueFlag != opaqueFlag) return;
        if (mirrored) {
            leftItem = null;
        } else {
            leftItem = new Widget(emptyLabel, this, codes[3], null);
        }
        int imgW = ScaledGraphics.getImageWidth(TileMap.backgroundImage);
        offsetX = (GameScreen.screenWidth - imgW) / codes[5];
		// The vertical centring leaves codes[6] pixels of screen height out of the room it centres
		// in.
		offsetY = (GameScreen.screenHeight - codes[6] - ScaledGraphics.getImageHeight(TileMap.backgroundImage)) / codes[5];
        if (offsetX < 0) offsetX = codes[0];
        if (offsetY < 0) offsetY = codes[0];
        if (mirrored) {
            // Scroll may go past the image by a margin of codes[6] across and codes[7] down; the
            // cursor range is at least the screen so it can reach every visible point.
            maxScrollX = imgW + codes[6] - GameScreen.screenWidth;
            maxScrollY = ScaledGraphics.getImageHeight(TileMap.backgroundImage) + codes[7] - GameScreen.screenHeight;
            maxPanX = imgW + codes[6];
            maxPanY = ScaledGraphics.getImageHeight(TileMap.backgroundImage) + codes[7];
            if (maxPanY < GameScreen.screenHeight - codes[8]) {
                maxPanY = GameScreen.screenHeight - codes[8];
            }
            if (maxPanX < GameScreen.screenWidth) {
                maxPanX = GameScreen.screenWidth;
            }
            // Level positions are divided by codes[9] to become minimap pixels, so the cursor
            // starts on the player.
            panX = offsetX + Unit.getInstance().posX / codes[9];
            panY = offsetY + Unit.getInstance().posY / codes[9];
        } else {
            // The world map uses the fixed size codes[10] on both axes rather than the image size,
            // and the cursor starts on the current stage's node.
            maxScrollX = codes[10] - GameScreen.screenWidth;
            maxScrollY = codes[10] - GameScreen.screenHeight;
            panX = nodeXs[TileMap.animState] + baseX;
            panY = nodeYs[TileMap.animState] + baseY;
            maxPanX = codes[11] + baseX;
            maxPanY = codes[12] + baseY;
        }
        maxPanX -= codes[13];
        maxPanY -= codes[13];
        // The clamp covers maps smaller than the screen, where the subtraction above gives a
        // negative limit.
        if (maxScrollX < 0) maxScrollX = codes[0];
        if (maxScrollY < 0) maxScrollY = codes[0];
        scrollX = codes[0];
        scrollY = codes[0];
        targetX = codes[0];
        targetY = codes[0];
        targetX = panX - GameScreen.centerX;
        targetY = panY - GameScreen.centerY;
    }

    /**
     * Enters the map screen: it frees level sprite sheets and the solid-tile image first, then
     * loads the map images, so the two sets are not held in memory together. The images are loaded
     * only while backgroundImage is null; hide nulls it, so each show after a hide reloads all
     * three. After layout it unloads every bitmap font image and asks for garbage collection, and
     * hide reloads the fonts the same way.
     */
    @Override
    public final void show() {
        if(opaqueFlag != opaqueFlag) return;
        super.show();
        SpriteSheet2.releaseSheets();
        TileMap.clearSolidImage();
        // Buttons are rebuilt on every show, which also brings back leftItem that mirrored mode
        // may have removed.
        this.bottomItem = new Widget(EncodedStrings.bottomLabel, this, codes[1], null);
        this.topItem = new Widget(EncodedStrings.topLabel, this, codes[2], null);
        this.leftItem = new Widget(emptyLabel, this, codes[3], null);
        if (backgroundImage == null) {
            backgroundImage = GameScreen.loadImage(backgroundImagePath);
            markerImage = GameScreen.loadImage(markerImagePath);
            shadowImage = GameScreen.loadImage(cursorImagePath);
            backgroundWidth = ScaledGraphics.getImageWidth(backgroundImage);
            backgroundHeight = ScaledGraphics.getImageHeight(backgroundImage);
        }

        // Centres the background on screens larger than it, with an extra shift of codes[9]
        // across; otherwise baseX and baseY keep their earlier value, which the static block sets
        // to codes[0].
        if (GameScreen.screenWidth > backgroundWidth) baseX = GameScreen.centerX - backgroundWidth / codes[5] - codes[9];
        if (GameScreen.screenHeight > backgroundHeight) baseY = GameScreen.centerY - backgroundHeight / codes[5];
        // resetLayout must run after baseX and baseY are known because it places the cursor with
        // them.
        resetLayout();
        updateSelection();
        BitmapFont.hintFont.unloadImage();
        BitmapFont.timerFont.unloadImage();
        BitmapFont.menuSelectedFont.unloadImage();
        BitmapFont.scoreFont.unloadImage();
        BitmapFont.scoreFont.unloadImage();
        BitmapFont.menuFont.unloadImage();
        BitmapFont.greenFont.unloadImage();
        BitmapFont.orangeFont.unloadImage();
        BitmapFont.redFont.unloadImage();
        BitmapFont.brownFont.unloadImage();
        BitmapFont.grayFont.unloadImage();
        BitmapFont.boldFont.unloadImage();
        BitmapFont.smallFont.unloadImage();
        BitmapFont.defaultFont.unloadImage();
        BitmapFont.plainFont.unloadImage();
        System.gc();
        // Clears the pick left by the updateSelection call above.
        pendingIndex = codes[4];
        // Records the stage the map opened on.
        TileMap.currentStage = TileMap.animState;
    }

    /**
     * Draws the map for the current mode, then the buttons and the focus hint. The whole map is
     * drawn shifted by codes[13] and by minus the scroll. hasFocus starts false and is set
     * whenever a marker is drawn for a cell or nearest node; it then moves the focus hint lower
     * and adds the corner marker and hint text.
     */
    @Override
    public final void paint(ScaledGraphics g) {
        if(opaqueFlag != opaqueFlag) return;
        boolean hasFocus = codes[0] != 0;
        g.setColor(codes[0]);
        g.fillRect(codes[0], codes[0], GameScreen.screenWidth, GameScreen.screenHeight);
        g.translate(codes[13], codes[13]);
        g.translate(-scrollX, -scrollY);
        if (mirrored) {
            g.drawImage(TileMap.backgroundImage, offsetX, offsetY, codes[0]);
            for (int idx = codes[0]; idx < World.units.size(); ++idx) {
                Creature2 creature = (Creature2) World.units.elementAt(idx);
                int px = creature.posX / codes[9];
                int py = creature.posY / codes[9];
                // Creatures more than codes[5] rows above the player get colour codes[14], those
                // more than codes[5] rows below get codes[15], and the rest get codes[16].
                if (creature.row < Unit.getInstance().playerRow - codes[5]) {
                    g.setColor(codes[14]);
                } else if (creature.row > Unit.getInstance().playerRow + codes[5]) {
                    g.setColor(codes[15]);
                } else {
                    g.setColor(codes[16]);
                }
                // Each dot is a square codes[18] wide, offset by codes[17] so it is centred on the
                // unit.
                g.fillRect(offsetX + px - codes[17], offsetY + py - codes[17], codes[18], codes[18]);
            }
            for (int idx = codes[0]; idx < World.items.size(); ++idx) {
                Item3 item = (Item3) World.items.elementAt(idx);
                // Items held by something other than the player are drawn as a square of colour
                // codes[22] with a border of colour codes[20], and they blink: they are visible
                // only while frameTick % codes[13] is below codes[19].
                if (item.region != null && item.region != Unit.getInstance()) {
                    int px = item.region.posX / codes[9];
                    int py = item.region.posY / codes[9];
                    if (GameScreen.frameTick % codes[13] < codes[19]) {
                        g.setColor(codes[20]);
                        g.fillRect(offsetX + px - codes[5], offsetY + py - codes[5], codes[21], codes[21]);
                        g.setColor(codes[22]);
                        g.fillRect(offsetX + px - codes[17], offsetY + py - codes[17], codes[18], codes[18]);
                    }
                }
            }
            // Lists are refreshed and sorted before cells are read, so the drawn cells match this
            // frame.
            World.refreshLists();
            World.sortLists();
            for (int idx = codes[0]; idx < World.cells.size(); ++idx) {
                AnimatedCell cell = (AnimatedCell) World.cells.elementAt(idx);
                int px = cell.posX / codes[9];
                int py = cell.posY / codes[9];
                g.setColor(codes[20]);
                g.fillRect(offsetX + px - codes[5], offsetY + py - codes[5], codes[21], codes[21]);
                g.setColor(codes[22]);
                g.fillRect(offsetX + px - codes[17], offsetY + py - codes[17], codes[18], codes[18]);
                g.drawImage(markerImage, offsetX + px, offsetY + py, codes[18]);
                // Any cell on the map marks the screen as having focus, which hides the
                // player-name line below.
                hasFocus = codes[17] != 0;
            }

            for (int idx = codes[0]; idx < TileMap.eventQueue.size(); idx = (byte) (idx + codes[17])) {
                Bounds rect = (Bounds) TileMap.eventQueue.elementAt(idx);
                // Each event's position is taken as (x + width) / codes[5] and (y + height) /
                // codes[5], then scaled by codes[9] like the other dots.
                int px = (rect.x + rect.width) / codes[5] / codes[9];
                int py = (rect.y + rect.height) / codes[5] / codes[9];
                if (GameScreen.frameTick % codes[13] < codes[19]) {
                    g.setColor(codes[0]);
                    g.fillRect(offsetX + px - codes[5], offsetY + py - codes[5], codes[21], codes[21]);
                    g.setColor(codes[20]);
                    g.fillRect(offsetX + px - codes[17], offsetY + py - codes[17], codes[18], codes[18]);
                }
            }

            {
                int px = Unit.getInstance().posX / codes[9];
                int py = Unit.getInstance().posY / codes[9];
                g.setColor(codes[20]);
                g.fillRect(offsetX + px - codes[5], offsetY + py - codes[5], codes[21], codes[21]);
                // The player's inner dot shows while frameTick % codes[13] exceeds codes[21], the
                // opposite part of the cycle from the item and event blink.
                if (GameScreen.frameTick % codes[13] > codes[21]) {
                    g.setColor(codes[23]);
                    g.fillRect(offsetX + px - codes[17], offsetY + py - codes[17], codes[18], codes[18]);
                }
            }
            g.drawImage(shadowImage, panX - codes[5], panY, codes[0]);
            super.paint(g);
            // The player name appears at the bottom only when no cell marker was drawn.
            if (!hasFocus)
                BitmapFont.yellowFont.drawText(g, TileMap.playerName, codes[13], GameScreen.screenHeight - codes[24], codes[0]);
        } else {
            // Four placements by which sides of the background fit the screen. Example: a screen
            // wider but not taller than the image puts the image at the top, centred across; a
            // screen larger both ways centres it.
            if (GameScreen.screenWidth > backgroundWidth && GameScreen.screenHeight > backgroundHeight) {
                g.drawImage(backgroundImage, GameScreen.centerX, GameScreen.centerY, Anchors.CENTER);
            } else if (GameScreen.screenWidth > backgroundWidth) {
                g.drawImage(backgroundImage, GameScreen.centerX, codes[0], Anchors.TOP_CENTER);
            } else if (GameScreen.screenHeight > backgroundHeight) {
                g.drawImage(backgroundImage, codes[0], GameScreen.centerY, Anchors.LEFT_CENTER);
            } else {
                g.drawImage(backgroundImage, codes[0], codes[0], codes[0]);
            }

            // Guards against a stage index outside the label table before any table lookup.
            if (TileMap.animState < TileMap.labels.length && TileMap.animState >= 0) {
                int anchor = codes[0];
                // Many table entries, including all entries set from codes[145] onward, hold
                // codes[17] on both axes; a node at exactly that point gets no spinner or stage
                // label here.
                if (nodeXs[TileMap.animState] != codes[17] || nodeYs[TileMap.animState] != codes[17]) {
                    // Label anchor by node x: left of codes[25] gives codes[0], right of codes[26]
                    // gives codes[17], and between gives codes[5], so labels near the edges stay
                    // on screen.
                    if (nodeXs[TileMap.animState] < codes[25]) anchor = codes[0];
                    else if (nodeXs[TileMap.animState] > codes[26]) anchor = codes[17];
                    else anchor = codes[5];
                    GameScreen.drawSpinner(nodeXs[TileMap.animState] + baseX, nodeYs[TileMap.animState] + baseY, g, codes[0] != 0);
                }
                int labelY = codes[0];
                // A nearby node takes the label spot in yellow with a marker, and labelY records
                // its height for the overlap check below.
                if (nearestIndex >= 0) {
                    int nearestAnchor;
                    if (nodeXs[nearestIndex] < codes[25]) nearestAnchor = codes[0];
                    else if (nodeXs[nearestIndex] > codes[26]) nearestAnchor = codes[17];
                    else nearestAnchor = codes[5];
                    BitmapFont.yellowFont.drawTextWithShadow(g, TileMap.labels[nearestIndex], nodeXs[nearestIndex] + baseX, nodeYs[nearestIndex] + baseY - codes[6], nearestAnchor, BitmapFont.blackFont);
                    g.drawImage(markerImage, nodeXs[nearestIndex] + baseX, nodeYs[nearestIndex] + baseY, codes[18]);
                    hasFocus = codes[17] != 0;
                    labelY = nodeYs[nearestIndex] - codes[6];
                } else {
                    if (nodeXs[TileMap.animState] != codes[17] || nodeYs[TileMap.animState] != codes[17]) {
                        labelY = nodeYs[TileMap.animState] - codes[6];
                        BitmapFont.whiteFont.drawTextWithShadow(g, TileMap.labels[TileMap.animState], nodeXs[TileMap.animState] + baseX, nodeYs[TileMap.animState] + baseY - codes[6], anchor, BitmapFont.blackFont);
                    }
                }
                // Each DirectionHint's maxLevel is drawn as a marker on that node, with indices
                // outside the node table skipped.
                for (int idx = codes[0]; idx < Unit.getInstance().attackBox.size(); ++idx) {
                    DirectionHint path = (DirectionHint) Unit.getInstance().attackBox.elementAt(idx);
                    if (path.maxLevel >= 0 && path.maxLevel < nodeXs.length) {
                        g.drawImage(markerImage, nodeXs[path.maxLevel] + baseX, nodeYs[path.maxLevel] + baseY, codes[18]);
                    }
                }
                // The picked node gets its own label only when it differs from the node whose
                // label is already drawn, the current stage or the nearest one.
                if (focusIndex >= 0 && (nearestIndex < 0 && TileMap.animState != focusIndex || nearestIndex >= 0 && focusIndex != nearestIndex)) {
                    int pickAnchor;
                    if (nodeXs[focusIndex] < codes[25]) pickAnchor = codes[0];
                    else if (nodeXs[focusIndex] > codes[26]) pickAnchor = codes[17];
                    else pickAnchor = codes[5];
                    int pickX = nodeXs[focusIndex];
                    int pickY = nodeYs[focusIndex] - codes[6];
                    // Move the label away from the one already drawn so they don't overlap.
                    if (pickY > labelY && pickY - labelY < codes[27]) {
                        pickY += 40;
                    }
                    if (pickY < labelY && labelY - pickY < codes[6]) {
                        pickY -= 5;
                    }
                    BitmapFont.whiteFont.drawTextWithShadow(g, TileMap.labels[focusIndex], pickX + baseX, pickY + baseY, pickAnchor, BitmapFont.blackFont);
                }
            }

            g.drawImage(shadowImage, panX - codes[5], panY, codes[0]);
            // Undoes all translation so the buttons drawn by super.paint use screen coordinates.
            g.translate(-g.getScaledTranslateX(), -g.getScaledTranslateY());
            super.paint(g);
        }

        // Only a positive focus index gets the hint line, so index 0 gets none; its text is
        // focusPrefix followed by the index number.
        if (focusIndex > 0) {
            int hintY = hasFocus ? codes[28] : codes[21];
            BitmapFont.whiteFont.drawTextWithShadow(g, new StringBuilder(focusPrefix).append(focusIndex).toString(),
                    codes[21], hintY, codes[0], BitmapFont.blackFont);
        }

        if (hasFocus) {
            g.drawImage(markerImage, codes[13], codes[13], codes[18]);
            BitmapFont.yellowFont.drawText(g, EncodedStrings.hintText, codes[6], codes[21], codes[0]);
        }
    }
    
    /**
     * Integer constant table, built by initConstants39 and read by every method.
     */
    private static int[] codes;
    
    private static String constantData;
    
    // Packs every four chars of the decoded constant table into one int.
    private static void initConstants39() {
    	// Each int is built big-endian from four chars, so chars 0, 0, 1, 44 give 256 + 44 = 300.
    	// Any leftover chars past a multiple of four are dropped. The chars are ORed, not masked,
    	// so a char above 255 would spill into the bits of its neighbour.
    	if(opaqueFlag != opaqueFlag) return;
    	final String s = constantData;
    	final int count = s.length() / 4;
    	codes = new int[count];
    	for(int k = 0; k < count; ++k)
    		codes[k] = (s.charAt(k*4) << 24) | (s.charAt(k*4+1) << 16) | (s.charAt(k*4+2) << 8) | (s.charAt(k*4+3));
    }
    
    /**
     * Decodes every string field and the source of the constant table; the static block must call
     * it before initConstants39, which reads constantData.
     */
    private static void initStrings() {
    	if(opaqueFlag != opaqueFlag) return;
        emptyLabel = decodeString122(new byte[] {
        });
        backgroundImagePath = decodeString122(new byte[] {
            (byte) 0xDD, (byte) 0x40, (byte) 0x8F, (byte) 0x35, (byte) 0xE3, (byte) 0xB1, (byte) 0x94, (byte) 0x30,
            (byte) 0x00
        });
        markerImagePath = decodeString122(new byte[] {
        });
        cursorImagePath = decodeString122(new byte[] {
        });
        focusPrefix = decodeString122(new byte[] {
        });
        byte[] constBytes = new byte[] {
            46, -71, 48, 3, 115, 35, 56, -77, 15, 41, 64, -105, -85, 98, -59, -53,
            4, 47, -76, -112, 12, -74, 44, -61, 104, -44, -47, 74, -106, 27, -9, -101,
            -114, 25, -124, -29, -109, -125, 117, 78, 23, 73, 6, 58, -58, 43, 41, 107,
            94, -50, 116, -77, -29, -44, 7, 126, -57, -70, -22, -22, -10, 123, 95, 59,
            40, 87, 50, -7, 113, 77, -3, 115, -8, -23, 0, -38, -21, 72, -58, -54,
            62, -87, 0, 19, 2, 51, 45, -34, 100, -39, 80, -118, 94, -37, -10, 26,
            -119, 24, -107, 100, 83, 67, 93, -111, 87, 9, -19, 59, -122, -21, -27, -85,
            -39, 72, -32, -13, -93, -92, -115, -66, 7, -43, -16, 42, -74, -4, -99, 123,
            -82, 57, 94, -125, -13, -93, 79, 110, -9, -64, 48, 26, -26, 75, 65, 75,
            126, -23, 81, 83, -61, -13, -21, 30, -89, -102, -48, -54, 22, -101, 55, -69,
            14, -103, 16, 64, 19, 3, 29, 102, -105, -55, 96, 72, 70, -85, -91, 22,
            95, 73, 32, 51, 33, -17, 77, -2, 71, -5, -60, 106, 118, -5, -105, 105,
            -18, 121, -16, -128, 55, 99, 125, -82, 116, -28, -128, 90, -90, 118, 5, -117,
            -66, 32, -128, -109, -125, 117, -39, 94, -25, 89, 39, 10, -42, 91, 119, -120,
            78, -39, 80, -32, 84, -61, -35, 14, -52, -119, 32, -6, -53, -28, 101, 43,
            30, -52, 14, 115, 35, 19, 2, 62, -121, -6, 120, -86, 54, -70, -114, -5,
            46, -66, 39, 3, 115, 35, -51, -18, 119, 42, -106, -102, 102, -54, 54, -53,
            -2, 110, 9, -45, 67, 115, -104, -98, 39, 26, 85, 74, -106, 27, 65, -101,
            -114, 25, -121, -29, -109, -125, 39, 78, 23, 73, 26, 58, -58, 43, -34, 107,
            94, -55, 73, -77, -29, -45, 44, 126, -57, -71, -56, -22, -10, 123, 22, -1,
            110, -7, 112, 106, 51, -29, -3, -25, -73, -23, 0, 101, 38, -117, -123, 46,
            62, -87, 0, -28, 3, 51, 45, 58, 103, -39, 80, 105, 86, -37, -75, 37,
            -79, 89, -48, 35, 16, -2, 93, -114, 87, -60, -29, 122, -122, -21, 5, -85,
            -98, 14, -10, -13, -93, -109, 110, -66, 7, 122, 32, 42, -74, 59, -9, 123,
            -82, 57, 84, -125, -13, -92, 65, 110, -9, -87, 43, 26, -26, 74, -80, 75,
            126, -23, -90, 83, -61, -12, 11, 30, -89, -103, -7, -54, 22, -101, -117, 27,
            14, -103, -68, 99, 19, 3, -10, -50, -105, -55, -5, -70, 70, -85, 79, -21,
            -34, 73, -123, 51, 99, 83, -96, -2, 71, 57, -2, -32, 118, -5, -43, -17,
            -18, 121, -16, -127, 25, 99, 125, -82, -54, 105, -128, 90, 104, -72, 5, -117,
            -66, 27, -128, -109, -125, -30, -83, 94, -25, 5, -48, 10, -42, 107, 53, 91,
            78, -18, 80, -93, -45, -79, -35, 14, -41, -37, 32, -6, 6, 92, 101, 43,
            30, 95, 96, 115, 35, -123, 13, 62, -121, -90, 112, -86, 54, 125, -26, -5,
            46, -71, -58, 3, 115, 35, 127, -120, 119, 41, 64, -44, -44, -53, -59, -53,
            6, 105, -64, -45, -118, 115, 109, -98, 100, -32, -112, 74, -106, 37, -11, -101,
            -113, 60, -112, -29, -109, 70, -49, 78, 23, 73, 36, 58, -58, 43, 103, -58,
            94, -55, -96, 118, -29, -45, -50, -119, -57, -71, 48, 35, -10, 123, 85, 122,
            110, -7, 112, -125, 51, -29, -3, -19, -73, -23, 0, 88, 38, -117, -123, 117,
            62, -87, 3, 34, 3, 51, 45, 3, 103, -39, 95, 104, 86, -37, -75, -89,
            -50, 89, -48, -2, 83, 67, 93, 80, 87, 9, -96, -78, -122, -21, -27, -36,
            -98, 9, -32, 41, -93, -109, -115, 107, 7, 121, -16, -98, -74, 59, 21, 8,
            -82, 57, -80, 84, -13, -93, -67, -66, -9, -87, -64, -89, -26, 75, 69, 39,
            126, -23, 64, -66, -61, -13, -19, -80, -89, -103, 16, 115, 22, -101, 117, 124,
            14, -103, 16, -120, 19, 3, 29, 105, -105, -55, 96, 24, 70, -85, -91, -118,
            -34, 73, 32, -45, 99, 83, 77, 93, 71, 57, -80, -60, 118, -5, -43, 32,
            -18, 121, -16, 61, -77, 99, 125, 23, 55, 105, -128, -14, -90, 11, 5, 28,
            -66, 41, -128, 105, -125, -77, -83, -21, -25, 89, -48, -98, -42, 91, 53, -56,
            78, -39, 80, 85, -45, -61, -35, -66, -41, -119, 32, 101, 6, 107, 101, -90,
            30, -119, 96, -3, 35, 19, 13, -73, -121, -7, 112, 50, 54, -69, -107, 124,
            46, -71, 48, -119, 115, 35, 61, 107, 119, 41, 64, 30, 102, -53, -59, 74,
            -2, 105, -64, -111, -61, 115, 109, -98, 101, -102, -112, 74, -106, -35, 119, -101,
            -114, 25, -46, 96, -109, -125, -99, 12, -109, 73, -32, 58, 8, -82, 37, 107,
            94, -113, 57, -77, -29, -45, -113, -26, -57, -71, 48, -92, 65, 123, 85, 59,
            40, 119, 112, 67, 51, 37, 112, 46, -73, -23, 78, -87, 38, -117, -123, -11,
            -83, -87, 0, 19, 65, -125, 45, -34, 103, 27, 47, -118, 86, -37, -9, 117,
            -50, 89, -48, 97, -26, 67, 93, -114, 21, -9, -96, 122, -122, 45, 114, -85,
            -98, 9, -94, 91, -93, -109, -115, -4, 110, 121, -16, 42, 120, -92, 21, 123,
            -82, 127, -33, -125, -13, -93, -1, 15, -9, -87, -64, 84, 73, 75, 69, 75,
            56, 79, 64, 83, -61, 53, -120, 30, -89, -103, 94, -90, 22, -101, 117, -27,
            107, -103, 16, 99, 81, -87, 29, -50, -105, 11, 9, -70, 70, -85, -25, 51,
            -34, 73, 32, 113, 58, 83, 77, -2, 5, -45, -80, 106, 118, 61, -66, -69,
            -18, 121, -78, 119, -77, 99, 125, -20, 71, 105, -128, 90, 104, -70, 5, -117,
            -66, 111, -14, -109, -125, -77, -17, 18, -25, 89, -48, 68, 13, 91, 53, 91,
            8, 99, 80, -93, -45, 5, -124, 14, -41, -119, 110, -94, 6, 107, 101, -43,
            103, -119, 96, 115, 97, -51, 13, 62, -121, 59, 52, -86, 54, -69, -41, 56,
            46, -71, 48, 65, 61, 35, 61, -18, 53, -24, 64, -102, 102, 12, 69, -53,
            -2, 105, -123, 123, 67, 115, 109, -61, 111, 25, -112, 69, -95, 27, -11, -92,
            -102, 25, -112, -30, -105, -125, -99, 78, 84, -95, -32, 58, -58, -20, -87, 107,
            94, -55, -27, 35, -29, -45, -51, 35, -86, -71, 48, -22, 59, -25, 85, 59,
            110, -68, 27, 67, 51, -29, -72, 96, -73, -23, 0, -105, -6, -117, -123, 11,
            121, 23, 0, 19, 2, 58, 45, -34, 102, -41, 80, -118, 86, 28, -60, -37,
            -50, 89, -107, -109, 83, 67, 93, -45, -46, 9, -96, 122, 75, 72, -27, -85,
            -98, 76, -111, -119, 8
        };
        constantData = decodeString122(constBytes);
    }
	
    // The last two bytes of the input hold a checksum of the decoded text.
    private static String decodeString122(final byte[] src) {
    	if(opaqueFlag != opaqueFlag) return null;
    	final int dataLen = src.length - 2;
    	final byte[] dec = new byte[dataLen];
    	final byte[] master_key = new byte[] {};
        for (int k = 0; k < dataLen; ++k)
        	dec[k] = (byte)( ( (src[k]&0xFF) ^ ((k * 13) & 0xFF) ^ (master_key[(k * 7 + 3) & 0x0F]&0xFF) ) - (master_key[k & 0x0F]&0xFF) );
        int sum = 0;
        for(int k = 0; k < dataLen; ++k) sum = (sum * 31 + (dec[k]&0xFF)) & 0xFFFF;
        int pos = src.length-2;
        if(sum != ( (src[pos++]&0xFF) << 8 | (src[pos++]&0xFF) )) return "";
        String res="";
		try {
			res = new String(dec,0,dataLen,"UTF-8");
		} catch (Exception e) {
			return "";
		}
		return res;
    }

    @Override
    public final void hide() {
    	if(opaqueFlag != opaqueFlag) return;
        super.hide();
        backgroundImage = null;
        markerImage = null;
        System.gc();
        TileMap.reloadTileImage();
        SpriteSheet2.loadSheets();
        {
            BitmapFont.hintFont.loadImage();
            BitmapFont.timerFont.loadImage();
            BitmapFont.menuSelectedFont.loadImage();
            BitmapFont.scoreFont.loadImage();
            BitmapFont.scoreFont.loadImage();
            BitmapFont.menuFont.loadImage();
            BitmapFont.greenFont.loadImage();
            BitmapFont.orangeFont.loadImage();
            BitmapFont.redFont.loadImage();
            BitmapFont.brownFont.loadImage();
            BitmapFont.grayFont.loadImage();
            BitmapFont.boldFont.loadImage();
            BitmapFont.smallFont.loadImage();
            BitmapFont.defaultFont.loadImage();
            BitmapFont.plainFont.loadImage();
        }
    }

    /**
     * Created on first call and reused after, so the static state stays with one screen object.
     */
    public static MapScene getInstance() {
    	if(opaqueFlag != opaqueFlag) return null;
        if (instance == null) instance = new MapScene();
        return instance;
    }

    /**
     * Receives button ids. 1000 returns to the game, and when the player has no hit points or is
     * in state codes[37] it first swaps the top button for the world's exit item and sets hit
     * points to codes[0]. 1001 switches map mode. 14004 starts a MapTask for the picked node.
     */
    @Override
    public final void handle(int id, Object data) {
        if(opaqueFlag != opaqueFlag) return;
        switch (id) {
            case 1000:
                if (Unit.getInstance().hitPoints <= 0 || Unit.getInstance().state == codes[37]) {
                    topItem = World.getInstance().exitItem;
                    Unit.getInstance().hitPoints = codes[0];
                }
                World.getInstance().resume();
                return;
            case 1001:
                // mirrored becomes the low bit of codes[17] when it was false and the low bit of
                // codes[0] when it was true; resetLayout then rebuilds limits and buttons for the
                // new mode.
                mirrored = !mirrored ? (codes[17] & 1) != 0 : (codes[0] & 1) != 0;
                resetLayout();
                return;
            case 14004:
                // The task runs on its own thread so this call returns to the input loop at once;
                // it gets focusIndex as it stands at this moment.
                new Thread(new MapTask(focusIndex)).start();
                break;
            default:
                break;
        }
    }

    static {
        // Strings must be decoded before constants, and constants before everything below, since
        // the node tables and the base offsets index codes.
        initStrings();
        initConstants39();
        backgroundImage = null;
        baseX = codes[0];
        baseY = codes[0];

        // Both tables have codes[38] entries and are indexed by values from codes; entries not
        // assigned here stay 0. The earlier assignments give node positions, and from codes[145]
        // onward every assignment stores codes[17] in both tables, the point paint skips when
        // labelling.
        int[] xs = new int[codes[38]];
        xs[codes[0]] = codes[17];
        xs[codes[17]] = codes[39];
        xs[codes[5]] = codes[40];
        xs[codes[18]] = codes[41];
        xs[codes[30]] = codes[42];
        xs[codes[21]] = codes[43];
        xs[codes[32]] = codes[44];
        xs[codes[45]] = codes[46];
        xs[codes[19]] = codes[39];
        xs[codes[47]] = codes[48];
        xs[codes[13]] = codes[49];
        xs[codes[50]] = codes[51];
        xs[codes[9]] = codes[52];
        xs[codes[53]] = codes[54];
        xs[codes[37]] = codes[55];
        xs[codes[31]] = codes[56];
        xs[codes[57]] = codes[58];
        xs[codes[24]] = codes[59];
        xs[codes[28]] = codes[60];
        xs[codes[61]] = codes[62];
        xs[codes[6]] = codes[63];
        xs[codes[64]] = codes[65];
        xs[codes[66]] = codes[67];
        xs[codes[68]] = codes[69];
        xs[codes[70]] = codes[71];
        xs[codes[72]] = codes[73];
        xs[codes[8]] = codes[74];
        xs[codes[75]] = codes[76];
        xs[codes[77]] = codes[46];
        xs[codes[78]] = codes[79];
        xs[codes[27]] = codes[80];
        xs[codes[69]] = codes[81];
        xs[codes[82]] = codes[83];
        xs[codes[84]] = codes[85];
        xs[codes[86]] = codes[60];
        xs[codes[35]] = codes[12];
        xs[codes[87]] = codes[88];
        xs[codes[89]] = codes[90];
        xs[codes[91]] = codes[92];
        xs[codes[93]] = codes[94];
        xs[codes[7]] = codes[95];
        xs[codes[96]] = codes[97];
        xs[codes[98]] = codes[99];
        xs[codes[100]] = codes[101];
        xs[codes[102]] = codes[103];
        xs[codes[104]] = codes[105];
        xs[codes[106]] = codes[86];
        xs[codes[107]] = codes[108];
        xs[codes[109]] = codes[7];
        xs[codes[110]] = codes[111];
        xs[codes[112]] = codes[67];
        xs[codes[113]] = codes[114];
        xs[codes[108]] = codes[115];
        xs[codes[116]] = codes[117];
        xs[codes[118]] = codes[119];
        xs[codes[73]] = codes[120];
        xs[codes[121]] = codes[17];
        xs[codes[122]] = codes[123];
        xs[codes[124]] = codes[125];
        xs[codes[67]] = codes[126];
        xs[codes[127]] = codes[128];
        xs[codes[129]] = codes[130];
        xs[codes[94]] = codes[131];
        xs[codes[132]] = codes[68];
        xs[codes[133]] = codes[63];
        xs[codes[134]] = codes[135];
        xs[codes[136]] = codes[137];
        xs[codes[138]] = codes[139];
        xs[codes[140]] = codes[54];
        xs[codes[141]] = codes[6];
        xs[codes[142]] = codes[106];
        xs[codes[131]] = codes[142];
        xs[codes[143]] = codes[111];
        xs[codes[144]] = codes[5];
        xs[codes[145]] = codes[17];
        xs[codes[146]] = codes[17];
        xs[codes[147]] = codes[17];
        xs[codes[148]] = codes[17];
        xs[codes[111]] = codes[17];
        xs[codes[149]] = codes[17];
        xs[codes[150]] = codes[17];
        xs[codes[74]] = codes[17];
        xs[codes[114]] = codes[17];
        xs[codes[151]] = codes[17];
        xs[codes[152]] = codes[17];
        xs[codes[153]] = codes[17];
        xs[codes[154]] = codes[17];
        xs[codes[155]] = codes[17];
        xs[codes[36]] = codes[17];
        xs[codes[156]] = codes[17];
        xs[codes[65]] = codes[17];
        xs[codes[157]] = codes[17];
        xs[codes[95]] = codes[17];
        xs[codes[158]] = codes[17];
        xs[codes[159]] = codes[17];
        xs[codes[160]] = codes[17];
        xs[codes[161]] = codes[17];
        xs[codes[162]] = codes[17];
        xs[codes[163]] = codes[17];
        xs[codes[99]] = codes[17];
        xs[codes[25]] = codes[17];
        xs[codes[164]] = codes[17];
        xs[codes[165]] = codes[17];
        xs[codes[166]] = codes[17];
        xs[codes[167]] = codes[17];
        xs[codes[168]] = codes[17];
        xs[codes[169]] = codes[17];
        xs[codes[170]] = codes[17];
        xs[codes[171]] = codes[17];
        xs[codes[172]] = codes[17];
        xs[codes[173]] = codes[17];
        xs[codes[76]] = codes[17];
        xs[codes[174]] = codes[17];
        xs[codes[175]] = codes[17];
        xs[codes[115]] = codes[17];
        xs[codes[176]] = codes[17];
        xs[codes[63]] = codes[17];
        xs[codes[97]] = codes[17];
        xs[codes[177]] = codes[17];
        xs[codes[178]] = codes[17];
        xs[codes[179]] = codes[17];
        xs[codes[180]] = codes[17];
        xs[codes[181]] = codes[17];
        xs[codes[182]] = codes[17];
        xs[codes[183]] = codes[17];
        xs[codes[44]] = codes[17];
        xs[codes[135]] = codes[17];
        xs[codes[184]] = codes[17];
        xs[codes[185]] = codes[17];
        xs[codes[186]] = codes[17];
        xs[codes[187]] = codes[17];
        xs[codes[188]] = codes[17];
        xs[codes[189]] = codes[17];
        xs[codes[190]] = codes[17];
        xs[codes[101]] = codes[17];
        xs[codes[191]] = codes[17];
        xs[codes[192]] = codes[17];
        xs[codes[193]] = codes[17];
        xs[codes[194]] = codes[17];
        xs[codes[195]] = codes[17];
        xs[codes[40]] = codes[17];
        xs[codes[196]] = codes[17];
        xs[codes[120]] = codes[17];
        xs[codes[197]] = codes[17];
        xs[codes[198]] = codes[17];
        xs[codes[199]] = codes[17];
        xs[codes[200]] = codes[17];
        xs[codes[128]] = codes[17];
        xs[codes[46]] = codes[17];
        xs[codes[201]] = codes[17];
        xs[codes[202]] = codes[17];
        xs[codes[203]] = codes[17];
        xs[codes[204]] = codes[17];
        xs[codes[205]] = codes[17];
        xs[codes[103]] = codes[17];
        xs[codes[206]] = codes[17];
        xs[codes[39]] = codes[17];
        xs[codes[207]] = codes[17];
        xs[codes[119]] = codes[17];
        xs[codes[208]] = codes[17];
        xs[codes[34]] = codes[17];
        xs[codes[209]] = codes[17];
        xs[codes[210]] = codes[17];
        xs[codes[211]] = codes[17];
        xs[codes[212]] = codes[17];
        xs[codes[213]] = codes[17];
        xs[codes[214]] = codes[17];
        xs[codes[215]] = codes[17];
        xs[codes[216]] = codes[17];
        xs[codes[217]] = codes[17];
        xs[codes[218]] = codes[17];
        xs[codes[219]] = codes[17];
        xs[codes[220]] = codes[17];
        xs[codes[48]] = codes[17];
        xs[codes[41]] = codes[17];
        xs[codes[105]] = codes[17];
        xs[codes[221]] = codes[17];
        xs[codes[222]] = codes[17];
        xs[codes[223]] = codes[17];
        xs[codes[117]] = codes[17];
        xs[codes[224]] = codes[17];
        xs[codes[225]] = codes[17];
        xs[codes[226]] = codes[17];
        xs[codes[227]] = codes[17];
        xs[codes[228]] = codes[17];
        xs[codes[229]] = codes[17];
        xs[codes[230]] = codes[17];
        xs[codes[79]] = codes[17];
        xs[codes[231]] = codes[17];
        xs[codes[232]] = codes[17];
        xs[codes[233]] = codes[17];
        xs[codes[234]] = codes[17];
        xs[codes[235]] = codes[17];
        nodeXs = xs;

        // Filled with the same index order as xs, so xs[i] and ys[i] together form node i's
        // position.
        int[] ys = new int[codes[38]];
        ys[codes[0]] = codes[17];
        ys[codes[17]] = codes[140];
        ys[codes[5]] = codes[146];
        ys[codes[18]] = codes[36];
        ys[codes[30]] = codes[150];
        ys[codes[21]] = codes[170];
        ys[codes[32]] = codes[155];
        ys[codes[45]] = codes[115];
        ys[codes[19]] = codes[192];
        ys[codes[47]] = codes[34];
        ys[codes[13]] = codes[216];
        ys[codes[50]] = codes[42];
        ys[codes[9]] = codes[236];
        ys[codes[53]] = codes[80];
        ys[codes[37]] = codes[237];
        ys[codes[31]] = codes[238];
        ys[codes[57]] = codes[239];
        ys[codes[24]] = codes[240];
        ys[codes[28]] = codes[241];
        ys[codes[61]] = codes[242];
        ys[codes[6]] = codes[76];
        ys[codes[64]] = codes[114];
        ys[codes[66]] = codes[149];
        ys[codes[68]] = codes[67];
        ys[codes[70]] = codes[216];
        ys[codes[72]] = codes[84];
        ys[codes[8]] = codes[77];
        ys[codes[75]] = codes[86];
        ys[codes[77]] = codes[104];
        ys[codes[78]] = codes[6];
        ys[codes[27]] = codes[118];
        ys[codes[69]] = codes[102];
        ys[codes[82]] = codes[61];
        ys[codes[84]] = codes[7];
        ys[codes[86]] = codes[127];
        ys[codes[35]] = codes[25];
        ys[codes[87]] = codes[105];
        ys[codes[89]] = codes[213];
        ys[codes[91]] = codes[101];
        ys[codes[93]] = codes[225];
        ys[codes[7]] = codes[49];
        ys[codes[96]] = codes[243];
        ys[codes[98]] = codes[244];
        ys[codes[100]] = codes[245];
        ys[codes[102]] = codes[80];
        ys[codes[104]] = codes[244];
        ys[codes[106]] = codes[43];
        ys[codes[107]] = codes[246];
        ys[codes[109]] = codes[247];
        ys[codes[110]] = codes[248];
        ys[codes[112]] = codes[249];
        ys[codes[113]] = codes[250];
        ys[codes[108]] = codes[251];
        ys[codes[116]] = codes[252];
        ys[codes[118]] = codes[71];
        ys[codes[73]] = codes[248];
        ys[codes[121]] = codes[5];
        ys[codes[122]] = codes[253];
        ys[codes[124]] = codes[254];
        ys[codes[67]] = codes[195];
        ys[codes[127]] = codes[57];
        ys[codes[129]] = codes[28];
        ys[codes[94]] = codes[243];
        ys[codes[132]] = codes[255];
        ys[codes[133]] = codes[256];
        ys[codes[134]] = codes[230];
        ys[codes[136]] = codes[179];
        ys[codes[138]] = codes[178];
        ys[codes[140]] = codes[191];
        ys[codes[141]] = codes[170];
        ys[codes[142]] = codes[44];
        ys[codes[131]] = codes[135];
        ys[codes[143]] = codes[46];
        ys[codes[144]] = codes[18];
        ys[codes[145]] = codes[17];
        ys[codes[146]] = codes[17];
        ys[codes[147]] = codes[17];
        ys[codes[148]] = codes[17];
        ys[codes[111]] = codes[17];
        ys[codes[149]] = codes[17];
        ys[codes[150]] = codes[17];
        ys[codes[74]] = codes[17];
        ys[codes[114]] = codes[17];
        ys[codes[151]] = codes[17];
        ys[codes[152]] = codes[17];
        ys[codes[153]] = codes[17];
        ys[codes[154]] = codes[17];
        ys[codes[155]] = codes[17];
        ys[codes[36]] = codes[17];
        ys[codes[156]] = codes[17];
        ys[codes[65]] = codes[17];
        ys[codes[157]] = codes[17];
        ys[codes[95]] = codes[17];
        ys[codes[158]] = codes[17];
        ys[codes[159]] = codes[17];
        ys[codes[160]] = codes[17];
        ys[codes[161]] = codes[17];
        ys[codes[162]] = codes[17];
        ys[codes[163]] = codes[17];
        ys[codes[99]] = codes[17];
        ys[codes[25]] = codes[17];
        ys[codes[164]] = codes[17];
        ys[codes[165]] = codes[17];
        ys[codes[166]] = codes[17];
        ys[codes[167]] = codes[17];
        ys[codes[168]] = codes[17];
        ys[codes[169]] = codes[17];
        ys[codes[170]] = codes[17];
        ys[codes[171]] = codes[17];
        ys[codes[172]] = codes[17];
        ys[codes[173]] = codes[17];
        ys[codes[76]] = codes[17];
        ys[codes[174]] = codes[17];
        ys[codes[175]] = codes[17];
        ys[codes[115]] = codes[17];
        ys[codes[176]] = codes[17];
        ys[codes[63]] = codes[17];
        ys[codes[97]] = codes[17];
        ys[codes[177]] = codes[17];
        ys[codes[178]] = codes[17];
        ys[codes[179]] = codes[17];
        ys[codes[180]] = codes[17];
        ys[codes[181]] = codes[17];
        ys[codes[182]] = codes[17];
        ys[codes[183]] = codes[17];
        ys[codes[44]] = codes[17];
        ys[codes[135]] = codes[17];
        ys[codes[184]] = codes[17];
        ys[codes[185]] = codes[17];
        ys[codes[186]] = codes[17];
        ys[codes[187]] = codes[17];
        ys[codes[188]] = codes[17];
        ys[codes[189]] = codes[17];
        ys[codes[190]] = codes[17];
        ys[codes[101]] = codes[17];
        ys[codes[191]] = codes[17];
        ys[codes[192]] = codes[17];
        ys[codes[193]] = codes[17];
        ys[codes[194]] = codes[17];
        ys[codes[195]] = codes[17];
        ys[codes[40]] = codes[17];
        ys[codes[196]] = codes[17];
        ys[codes[120]] = codes[17];
        ys[codes[197]] = codes[17];
        ys[codes[198]] = codes[17];
        ys[codes[199]] = codes[17];
        ys[codes[200]] = codes[17];
        ys[codes[128]] = codes[17];
        ys[codes[46]] = codes[17];
        ys[codes[201]] = codes[17];
        ys[codes[202]] = codes[17];
        ys[codes[203]] = codes[17];
        ys[codes[204]] = codes[17];
        ys[codes[205]] = codes[17];
        ys[codes[103]] = codes[17];
        ys[codes[206]] = codes[17];
        ys[codes[39]] = codes[17];
        ys[codes[207]] = codes[17];
        ys[codes[119]] = codes[17];
        ys[codes[208]] = codes[17];
        ys[codes[34]] = codes[17];
        ys[codes[209]] = codes[17];
        ys[codes[210]] = codes[17];
        ys[codes[211]] = codes[17];
        ys[codes[212]] = codes[17];
        ys[codes[213]] = codes[17];
        ys[codes[214]] = codes[17];
        ys[codes[215]] = codes[17];
        ys[codes[216]] = codes[17];
        ys[codes[217]] = codes[17];
        ys[codes[218]] = codes[17];
        ys[codes[219]] = codes[17];
        ys[codes[220]] = codes[17];
        ys[codes[48]] = codes[17];
        ys[codes[41]] = codes[17];
        ys[codes[105]] = codes[17];
        ys[codes[221]] = codes[17];
        ys[codes[222]] = codes[17];
        ys[codes[223]] = codes[17];
        ys[codes[117]] = codes[17];
        ys[codes[224]] = codes[17];
        ys[codes[225]] = codes[17];
        ys[codes[226]] = codes[17];
        ys[codes[227]] = codes[17];
        ys[codes[228]] = codes[17];
        ys[codes[229]] = codes[17];
        ys[codes[230]] = codes[17];
        ys[codes[79]] = codes[17];
        ys[codes[231]] = codes[17];
        ys[codes[232]] = codes[17];
        ys[codes[233]] = codes[17];
        ys[codes[234]] = codes[17];
        ys[codes[235]] = codes[17];
        nodeYs = ys;
    }

    /** Set once the buttons have their places for a wide screen. */
    private boolean layoutReady;
}
