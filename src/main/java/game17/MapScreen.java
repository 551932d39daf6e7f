/*
 * Displays a pannable map screen in two modes chosen by interiorMode. The interior view draws the
 * current tile map background with scaled squares for units, creatures' targets, tiles, events and
 * the actor. The outdoor view draws a loaded background image with labelled nodes whose
 * coordinates come from the nodeXs and nodeYs tables. A static initializer first decodes resource
 * names and a packed integer table, and nearly every number in the class is read from that table.
 * activate loads images and calls initLayout to set camera limits, cursor bounds and the starting
 * cursor; handleKeys then moves the cursor, eases the camera and picks the node under it, and
 * paint draws from that shared static state.
 */
package game17;

import javax.microedition.lcdui.Image;

/**
 * Passes itself to each ScreenItem it builds and implements handle from Callback, which switches
 * on the event codes 14004, 1001 and 1000.
 */
public final class MapScreen extends MenuScreen5 implements Callback {

    /**
     * Selects the interior branch in initLayout and paint; handle flips it on event 1001 and then
     * reruns initLayout so bounds match the new mode.
     */
    private boolean interiorMode;
    /**
     * Top-left map position of the interior background, set by initLayout to center the image when
     * the screen is larger and clamped to zero when the image is larger.
     */
    private int drawOffsetY;
    private int drawOffsetX;
    /**
     * Despite the name, holds the pointer Y from the previous drag step; handleKeys subtracts it
     * from the current pointer Y to pan the camera.
     */
    private int lastPlayerY;
    /**
     * Pointer X anchor for drag panning, rewritten after every drag step so each frame applies
     * only the movement since the last one.
     */
    private int lastPlayerX;
    /**
     * Gates drag panning in handleKeys: pointer-down frames pan the camera only while it is set.
     * handleKeys sets it from entry 17 when a pointer move starts above the soft-button bar, and
     * from entry 0, its initial source, when pointerActive is handled.
     */
    private boolean followPlayer = constantTable[0] != 0;
    /**
     * Upper bounds for the cursor, computed by initLayout and then reduced by entry 13; the lower
     * bounds in handleKeys are the origin minus entry 13.
     */
    private int playerMaxY;
    private int playerMaxX;
    /**
     * Camera scroll position in map pixels; paint translates by its negation. Being static, it is
     * shared by every instance and persists between activations until initLayout zeroes it.
     */
    private static int cameraY;
    private static int cameraX;
    /**
     * Per-frame pull toward the camera target: the remaining distance shifted left by entry 17,
     * recomputed on every spring step.
     */
    private static int springForceY;
    private static int springForceX;
    /**
     * Spring accumulators: the force is added each frame, the accumulator shifted right by entry
     * 30 moves the camera, and the AND with entry 31 trims what is carried to the next frame.
     */
    private static int velocityX;
    private static int velocityRemY;
    /**
     * Largest camera X and Y; initLayout never leaves them negative, so the clamps in handleKeys
     * can use zero as the matching floor.
     */
    private static int cameraLimitX;
    private static int cameraLimitY;
    private static int opFlag;
    /**
     * Selection from before the latest findNearestNode call, or the entry 4 value meaning none;
     * finding the same node as this value is what triggers the packet send.
     */
    private static int lastHighlight;
    private static int bgWidth;
    private static int bgHeight;
    /**
     * Node index returned by World.findNode each frame; when negative, paint labels the current
     * cell instead of a found node.
     */
    private static int currentNode;
    /**
     * Node under the cursor, or the entry 4 value when no node lies within entry 13 pixels; paint
     * draws its label, and its number after labelPrefix when above zero.
     */
    private static int selectedIndex;
    /**
     * Per-node map coordinates, relative to originX and originY and indexed by node number; a node
     * whose X and Y both equal entry 17 is skipped when paint labels the current cell.
     */
    private static int nodeXs[];
    private static int nodeYs[];
    /**
     * Cursor position in map space; drawn as playerImage and compared against node positions by
     * findNearestNode.
     */
    private static int playerX;
    private static int playerY;
    /**
     * Resource names decoded in initStrings and passed to GameCanvas.loadImage by activate.
     */
    private static String playerResource;
    private static String markerResource;
    private static String backgroundResource;
    /**
     * Cached map images; activate loads all three only while backgroundImage is null, and onExit
     * clears the first two so the next activation loads them again.
     */
    private static Image backgroundImage;
    private static Image markerImage;
    private static Image playerImage;
    /**
     * Packed form of constantTable, produced by initStrings and unpacked by initConstants.
     */
    private static String encodedConstants;
    /**
     * Integer table read throughout the class; filled in the static initializer, so it exists
     * before the constructor or the followPlayer initializer reads it.
     */
    private static int constantTable[];
    /**
     * Where the camera is heading: handleKeys centers it on the cursor after a key move and shifts
     * it during a drag, and the spring step moves the camera toward it.
     */
    private static int targetCameraX;
    private static int targetCameraY;
    /**
     * Tick counter advanced by entry 17 on each handleKeys call and reset to entry 0 once it
     * exceeds entry 29.
     */
    private static int animTick;
    /**
     * Offset added to node coordinates; activate sets it to center the background on each axis
     * where the screen is larger, otherwise it keeps its previous value, initially entry 0.
     */
    private static int originX;
    private static int originY;
    /**
     * Text placed before the selected node number at the end of paint.
     */
    private static String labelPrefix;
    /**
     * Caption of the left soft button built in the constructor, activate and initLayout.
     */
    private static String emptyName;

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static MapScreen instance;

    /**
     * Builds the soft buttons with event codes from entries 1, 2 and 3 and marks no previous
     * highlight; constantTable is already filled because static initialization finishes first.
     */
    public MapScreen() {
        rightItem = new ScreenItem(Texts.rightLabel, this, constantTable[1], null);
        upItem = new ScreenItem(Texts.upLabel, this, constantTable[2], null);
        leftItem = new ScreenItem(emptyName, this, constantTable[3], null);
        lastHighlight = constantTable[4];
    }

    /**
     * Stores in selectedIndex the first node, in index order from entry 0, whose position plus
     * origin lies strictly within entry 13 pixels of the cursor on both axes; with no match
     * selectedIndex keeps the entry 4 value. The previous selection is saved first. When the found
     * node equals the previous selection, its index goes to PacketSender and both fields reset, so
     * hitting one node on two consecutive calls sends it once and clears the selection.
     */
    private static void findNearestNode() {
        if(opFlag != opFlag) {}
        lastHighlight = selectedIndex;
        selectedIndex = constantTable[4];
        for(int nodeIndex = constantTable[0]; nodeIndex < nodeXs.length; nodeIndex++) {
            // Example: cursor X 120, node X 100 and originX 10 give distX 10, so the node passes
            // this axis only when 10 is below entry 13.
            int distX = playerX - (nodeXs[nodeIndex] + originX);
            if(TrigMath.abs(distX) >= constantTable[13]) continue;
            int distY = playerY - (nodeYs[nodeIndex] + originY);
            if(TrigMath.abs(distY) >= constantTable[13]) continue;
            selectedIndex = nodeIndex;
            // Breaking here keeps the new selection when there was no prior one or it changed;
            // falling through means the same node was found twice in a row.
            if(lastHighlight == constantTable[4] || lastHighlight != selectedIndex) break;
            PacketSender.getInstance().sendRawByte96(selectedIndex);
            // Both fields return to the none value, so a third hit on the same node only selects
            // it again without sending.
            lastHighlight = constantTable[4];
            selectedIndex = constantTable[4];
            break;
        }
    }

  /**
   * Runs once per frame: advances the tick, eases the camera, moves the cursor from held keys,
   * updates the selection, handles pointer drag and tap, and repositions the soft buttons on wide
   * screens.
   */
  @Override
  public final void handleKeys() {
      boolean moved;
        if(opFlag != opFlag) {}
        super.handleKeys();
        if((animTick += constantTable[17]) > constantTable[29])
            animTick = constantTable[0];
        // Spring step, skipped once the camera sits exactly on its target. Subtraction binds
        // tighter than the shift, so the whole remaining distance is shifted left by entry 17
        // before it is added to the velocity accumulator.
        if(cameraX != targetCameraX || cameraY != targetCameraY) {
            springForceX = targetCameraX - cameraX << constantTable[17];
            springForceY = targetCameraY - cameraY << constantTable[17];
            velocityX += springForceX;
            cameraX += velocityX >> constantTable[30];
            // Masking the accumulator after each move limits what carries into later frames to the
            // bits of entry 31.
            velocityX &= constantTable[31];
            velocityRemY += springForceY;
            cameraY += velocityRemY >> constantTable[30];
            velocityRemY &= constantTable[31];
            // Clamping after the move keeps the camera within zero and its limit even when the
            // spring overshoots or the target lies outside.
            if(cameraX < 0)
                cameraX = constantTable[0];
            if(cameraX > cameraLimitX)
                cameraX = cameraLimitX;
            if(cameraY < 0)
                cameraY = constantTable[0];
            if(cameraY > cameraLimitY)
                cameraY = cameraLimitY;
        }
        // moved starts from entry 0 and each held direction key resets it from entry 17; the key
        // slots are entries 5, 19, 30 and 32, and entry 30 is also the step per frame.
        moved = constantTable[0] != 0;
        if(GameCanvas.keyHeld[constantTable[5]]) {
            // Decreasing Y stops at originY minus entry 13, increasing Y at playerMaxY, the bounds
            // initLayout computed.
            if((playerY -= constantTable[30]) < originY - constantTable[13])
                playerY = originY - constantTable[13];
            moved = constantTable[17] != 0;
        }
        if(GameCanvas.keyHeld[constantTable[19]]) {
            if((playerY += constantTable[30]) > playerMaxY)
                playerY = playerMaxY;
            moved = constantTable[17] != 0;
        }
        // X moves use the same scheme, stopping at originX minus entry 13 and at playerMaxX.
        if(GameCanvas.keyHeld[constantTable[30]]) {
            if((playerX -= constantTable[30]) < originX - constantTable[13])
                playerX = originX - constantTable[13];
            moved = constantTable[17] != 0;
        }
        if(GameCanvas.keyHeld[constantTable[32]]) {
            if((playerX += constantTable[30]) > playerMaxX)
                playerX = playerMaxX;
            moved = constantTable[17] != 0;
        }
        // After a key move the target centers the cursor: cursor X 300 with halfWidth 120 gives
        // target 180. The target itself is not clamped here; the camera is clamped as the spring
        // approaches it.
        if(moved) {
            targetCameraX = playerX - GameCanvas.halfWidth;
            targetCameraY = playerY - GameCanvas.halfHeight;
            findNearestNode();
        }
        // The result of World.getScreen is not used here; currentNode is refreshed from
        // World.findNode on every frame, moved or not.
        World.getScreen();
        currentNode = World.findNode();
        // A pointer move above the bottom bar, screenHeight minus MenuScreen5.offsetY, starts a
        // drag: the move flag is reset from entry 0, followPlayer is set from entry 17 and the
        // pointer becomes the drag anchor.
        if(GameCanvas.pointerMoved && GameCanvas.pointerY < GameCanvas.screenHeight - MenuScreen5.offsetY) {
            GameCanvas.pointerMoved = constantTable[0] != 0;
            followPlayer = constantTable[17] != 0;
            lastPlayerX = GameCanvas.pointerX;
            lastPlayerY = GameCanvas.pointerY;
        } else
        if(GameCanvas.pointerDown && followPlayer) {
            targetCameraX -= GameCanvas.pointerX - lastPlayerX;
            targetCameraY -= GameCanvas.pointerY - lastPlayerY;
            if(targetCameraX < 0)
                targetCameraX = constantTable[0];
            if(targetCameraY < 0)
                targetCameraY = constantTable[0];
            if(targetCameraX > cameraLimitX)
                targetCameraX = cameraLimitX;
            if(targetCameraY > cameraLimitY)
                targetCameraY = cameraLimitY;
            cameraX = targetCameraX;
            cameraY = targetCameraY;
            lastPlayerX = GameCanvas.pointerX;
            lastPlayerY = GameCanvas.pointerY;
        }
        // When pointerActive is set, a press-to-current difference below entry 13 on both axes, a
        // signed comparison, counts as a tap: the cursor jumps to the press point in map space,
        // camera plus press minus entry 19, and the selection is recomputed. followPlayer and
        // pointerActive are then reset from entry 0.
        if(GameCanvas.pointerActive) {
            int pressDx = GameCanvas.pressX - GameCanvas.pointerX;
            int pressDy = GameCanvas.pressY - GameCanvas.pointerY;
            if(pressDx < constantTable[13] && pressDy < constantTable[13]) {
                playerX = cameraX + GameCanvas.pressX - constantTable[19];
                playerY = cameraY + GameCanvas.pressY - constantTable[19];
                findNearestNode();
            }
            followPlayer = constantTable[0] != 0;
            GameCanvas.pointerActive = constantTable[0] != 0;
        }
        // On screens at least entry 33 wide the buttons are placed about the horizontal center,
        // screenWidth divided by entry 5 minus entry 34 or 35 or plus entry 36, on a row entry 8
        // above the bottom; leftItem is null in interior mode, hence the checks.
        if(GameCanvas.layoutReady && GameCanvas.screenWidth >= constantTable[33]) {
            if(leftItem != null)
                leftItem.x = GameCanvas.screenWidth / constantTable[5] - constantTable[34];
            upItem.x = GameCanvas.screenWidth / constantTable[5] - constantTable[35];
            rightItem.x = GameCanvas.screenWidth / constantTable[5] + constantTable[36];
            rightItem.y = upItem.y = GameCanvas.screenHeight - constantTable[8];
            if(leftItem != null)
                leftItem.y = upItem.y;
        }
    }

    /**
     * Recomputes bounds for the current mode; its outdoor branch adds originX and originY, so
     * activate sets those first.
     */
    private void initLayout() {
        boolean ok;
        ok = !interiorMode;
        if(opFlag != opFlag) {}
        // Interior mode has no left soft button, which is why the layout code in handleKeys
        // null-checks leftItem.
        if(ok)
            leftItem = new ScreenItem(emptyName, this, constantTable[3], null);
        else
            leftItem = null;
        // The interior layout measures TileMap's background image, not this class's
        // backgroundImage.
        int bgW = ScaledGraphics.getImageWidth(TileMap.backgroundImage);
        int bgH = ScaledGraphics.getImageHeight(TileMap.backgroundImage);
        // Centers the map: a screen 240 wide and an image 200 wide leave 40 spare, divided by
        // entry 5; a wider image gives a negative value, clamped to zero so the map starts at the
        // edge. The vertical spare also excludes entry 6.
        drawOffsetX = (GameCanvas.screenWidth - bgW) / constantTable[5];
        drawOffsetY = (GameCanvas.screenHeight - constantTable[6] - bgH) / constantTable[5];
        if(drawOffsetX < 0)
            drawOffsetX = constantTable[0];
        if(drawOffsetY < 0)
            drawOffsetY = constantTable[0];
        // Interior: the camera may scroll to image size plus the entry 6 and 7 margins minus the
        // screen, the cursor may reach image size plus those margins but not less than the screen,
        // and it starts at the actor position divided by entry 9, the scale paint uses for its
        // squares.
        if(interiorMode) {
            cameraLimitX = bgW + constantTable[6] - GameCanvas.screenWidth;
            cameraLimitY = bgH + constantTable[7] - GameCanvas.screenHeight;
            playerMaxX = bgW + constantTable[6];
            playerMaxY = bgH + constantTable[7];
            if(playerMaxY < GameCanvas.screenHeight - constantTable[8])
                playerMaxY = GameCanvas.screenHeight - constantTable[8];
            if(playerMaxX < GameCanvas.screenWidth)
                playerMaxX = GameCanvas.screenWidth;
            playerX = drawOffsetX + Actor.getInstance().posX / constantTable[9];
            playerY = drawOffsetY + Actor.getInstance().posY / constantTable[9];
        } else {
            // Outdoor: camera limits come from entry 10 and cursor bounds from entries 11 and 12
            // plus the origin; the cursor starts on the node of TileMap.cellCode, so that value
            // has to be a valid index into nodeXs.
            cameraLimitX = constantTable[10] - GameCanvas.screenWidth;
            cameraLimitY = constantTable[10] - GameCanvas.screenHeight;
            playerX = nodeXs[TileMap.cellCode] + originX;
            playerY = nodeYs[TileMap.cellCode] + originY;
            playerMaxX = constantTable[11] + originX;
            playerMaxY = constantTable[12] + originY;
        }
        // Both modes shrink the cursor bounds by entry 13, the same margin handleKeys subtracts
        // for the lower bounds.
        playerMaxX -= constantTable[13];
        playerMaxY -= constantTable[13];
        // A negative limit means the content is smaller than the screen; zero pins the camera on
        // that axis.
        if(cameraLimitX < 0)
            cameraLimitX = constantTable[0];
        if(cameraLimitY < 0)
            cameraLimitY = constantTable[0];
        // The camera restarts at the corner while the target centers the cursor, so the spring in
        // handleKeys glides it toward the cursor over the next frames.
        cameraY = constantTable[0];
        cameraX = constantTable[0];
        targetCameraY = constantTable[0];
        targetCameraX = constantTable[0];
        targetCameraX = playerX - GameCanvas.halfWidth;
        targetCameraY = playerY - GameCanvas.halfHeight;
    }

    /**
     * Prepares the screen each time it is shown: frees sprite and tile images, rebuilds the soft
     * buttons, loads map images when needed, centers the origin, lays out and selects, then frees
     * font images and requests a collection. onExit reloads what is freed here.
     */
    @Override
    public final void activate() {
        if(opFlag != opFlag) {}
        super.activate();
        SpriteCache.releaseImages();
        TileMap.releaseTileImage();
        rightItem = new ScreenItem(Texts.rightLabel, this, constantTable[1], null);
        upItem = new ScreenItem(Texts.upLabel, this, constantTable[2], null);
        leftItem = new ScreenItem(emptyName, this, constantTable[3], null);
        // Images load only while backgroundImage is null, on first activation or after onExit
        // cleared it; their sizes are cached for the origin math and the outdoor background
        // anchoring.
        if(backgroundImage == null) {
            backgroundImage = GameCanvas.loadImage(backgroundResource);
            markerImage = GameCanvas.loadImage(markerResource);
            playerImage = GameCanvas.loadImage(playerResource);
            bgWidth = ScaledGraphics.getImageWidth(backgroundImage);
            bgHeight = ScaledGraphics.getImageHeight(backgroundImage);
        }
        // Origin centers the background on an axis only where the screen is larger: half screen
        // minus the image size divided by entry 5, with entry 9 also subtracted on X.
        if(GameCanvas.screenWidth > bgWidth)
            originX = GameCanvas.halfWidth - bgWidth / constantTable[5] - constantTable[9];
        if(GameCanvas.screenHeight > bgHeight)
            originY = GameCanvas.halfHeight - bgHeight / constantTable[5];
        // initLayout has to follow the origin update, since the outdoor cursor is placed at node
        // plus origin, and findNearestNode then needs that cursor.
        initLayout();
        findNearestNode();
        // Font images are released while the map is shown; onExit reloads the same list in the
        // same order.
        BitmapFont.rFont.releaseImage();
        BitmapFont.tFont.releaseImage();
        BitmapFont.q5Font.releaseImage();
        BitmapFont.sFont.releaseImage();
        BitmapFont.sFont.releaseImage();
        BitmapFont.pFont.releaseImage();
        BitmapFont.digitFont.releaseImage();
        BitmapFont.mFont.releaseImage();
        BitmapFont.hFont.releaseImage();
        BitmapFont.nFont.releaseImage();
        BitmapFont.defaultFont.releaseImage();
        BitmapFont.bFont.releaseImage();
        BitmapFont.dFont.releaseImage();
        BitmapFont.cFont.releaseImage();
        BitmapFont.fontF.releaseImage();
        System.gc();
        lastHighlight = constantTable[4];
        TileMap.speed = TileMap.cellCode;
    }

  /**
   * Clears the screen, shifts drawing by entry 13 and by minus the camera so later calls use map
   * coordinates, then draws one of the two views. roomActive records whether a tile or a found
   * node was drawn; it lowers the selected number and shows the hint with a marker.
   */
  @Override
  public final void paint(ScaledGraphics g) {
        boolean roomActive = constantTable[0] != 0;
        if(opFlag != opFlag) {}
        g.setColor(constantTable[0]);
        g.fillRect(constantTable[0], constantTable[0], GameCanvas.screenWidth, GameCanvas.screenHeight);
        g.translate(constantTable[13], constantTable[13]);
        g.translate(-cameraX, -cameraY);
        // Interior squares use map positions divided by entry 9, the scale initLayout used for the
        // cursor, plus the draw offset.
        if(interiorMode) {
            g.drawImage(TileMap.backgroundImage, drawOffsetX, drawOffsetY, constantTable[0]);
            for(int i = constantTable[0]; i < World.units.size(); i++) {
                Unit unit = (Unit)World.units.elementAt(i);
                int uX = unit.posX / constantTable[9];
                int uY = unit.posY / constantTable[9];
                // Units are colored by side relative to the actor: more than entry 5 below, more
                // than entry 5 above, or within that band, using entries 14, 15 and 16.
                if(unit.side < Actor.getInstance().side - constantTable[5])
                    g.setColor(constantTable[14]);
                else
                if(unit.side > Actor.getInstance().side + constantTable[5])
                    g.setColor(constantTable[15]);
                else
                    g.setColor(constantTable[16]);
                g.fillRect(drawOffsetX + uX - constantTable[17], drawOffsetY + uY - constantTable[17], constantTable[18], constantTable[18]);
            }

            for(int i = constantTable[0]; i < World.creatures.size(); i++) {
                Unit4 cr = (Unit4)World.creatures.elementAt(i);
                // Only creatures whose target is set and is not the actor mark that target; the
                // mark blinks, drawn while frameCounter modulo entry 13 is below entry 19.
                if(cr.target == null || cr.target == Actor.getInstance())
                    continue;
                int tX = cr.target.posX / constantTable[9];
                int tY = cr.target.posY / constantTable[9];
                if(GameCanvas.frameCounter % constantTable[13] < constantTable[19]) {
                    g.setColor(constantTable[20]);
                    g.fillRect(drawOffsetX + tX - constantTable[5], drawOffsetY + tY - constantTable[5], constantTable[21], constantTable[21]);
                    g.setColor(constantTable[22]);
                    g.fillRect(drawOffsetX + tX - constantTable[17], drawOffsetY + tY - constantTable[17], constantTable[18], constantTable[18]);
                }
            }

            World.getScreen();
            World.prepareDraw();
            // Each tile gets a framed square and the marker image; drawing any tile sets
            // roomActive, which later suppresses the status text and turns on the hint.
            for(int i = constantTable[0]; i < World.tiles.size(); i++) {
                Tile2 tile = (Tile2)World.tiles.elementAt(i);
                int tx = tile.posX / constantTable[9];
                int ty = tile.posY / constantTable[9];
                g.setColor(constantTable[20]);
                g.fillRect(drawOffsetX + tx - constantTable[5], drawOffsetY + ty - constantTable[5], constantTable[21], constantTable[21]);
                g.setColor(constantTable[22]);
                g.fillRect(drawOffsetX + tx - constantTable[17], drawOffsetY + ty - constantTable[17], constantTable[18], constantTable[18]);
                g.drawImage(markerImage, drawOffsetX + tx, drawOffsetY + ty, constantTable[18]);
                roomActive = constantTable[17] != 0;
            }

            // Each event rectangle becomes one point, x plus width and y plus height each divided
            // by entry 5 and then by entry 9, drawn as a blinking square on the same cycle as
            // creature targets. The counter is narrowed to a byte on each step.
            for(int roomIdx = constantTable[0]; roomIdx < TileMap.events.size(); roomIdx = (byte)(roomIdx + constantTable[17])) {
                ShortRect room = (ShortRect)TileMap.events.elementAt(roomIdx);
                int doorX = (room.x + room.width) / constantTable[5] / constantTable[9];
                int doorY = (room.y + room.height) / constantTable[5] / constantTable[9];
                if(GameCanvas.frameCounter % constantTable[13] < constantTable[19]) {
                    g.setColor(constantTable[0]);
                    g.fillRect(drawOffsetX + doorX - constantTable[5], drawOffsetY + doorY - constantTable[5], constantTable[21], constantTable[21]);
                    g.setColor(constantTable[20]);
                    g.fillRect(drawOffsetX + doorX - constantTable[17], drawOffsetY + doorY - constantTable[17], constantTable[18], constantTable[18]);
                }
            }

            // The actor's outer square is drawn every frame, its inner square only while
            // frameCounter modulo entry 13 exceeds entry 21.
            int pX = Actor.getInstance().posX / constantTable[9];
            int pY = Actor.getInstance().posY / constantTable[9];
            g.setColor(constantTable[20]);
            g.fillRect(drawOffsetX + pX - constantTable[5], drawOffsetY + pY - constantTable[5], constantTable[21], constantTable[21]);
            if(GameCanvas.frameCounter % constantTable[13] > constantTable[21]) {
                g.setColor(constantTable[23]);
                g.fillRect(drawOffsetX + pX - constantTable[17], drawOffsetY + pY - constantTable[17], constantTable[18], constantTable[18]);
            }

            // In this branch the cursor image and super.paint are still drawn under the camera
            // translation.
            g.drawImage(MapScreen.playerImage, playerX - constantTable[5], playerY, constantTable[0]);
            super.paint(g);
            // Status text appears only when no tile was drawn this frame.
            if(!roomActive)
                BitmapFont.iFont.drawString(g, TileMap.statusText, constantTable[13], GameCanvas.screenHeight - constantTable[24], constantTable[0]);
        } else {
            // The background anchor depends on which axes the screen exceeds: both, X only, Y
            // only, or neither, with the anchor values taken from LookupTables.
            if(GameCanvas.screenWidth > bgWidth && GameCanvas.screenHeight > bgHeight)
                g.drawImage(backgroundImage, GameCanvas.halfWidth, GameCanvas.halfHeight, LookupTables.symbolCount);
            else
            if(GameCanvas.screenWidth > bgWidth)
                g.drawImage(backgroundImage, GameCanvas.halfWidth, constantTable[0], LookupTables.tableSize);
            else
            if(GameCanvas.screenHeight > bgHeight)
                g.drawImage(backgroundImage, constantTable[0], GameCanvas.halfHeight, LookupTables.finalState);
            else
                g.drawImage(backgroundImage, constantTable[0], constantTable[0], constantTable[0]);
            // Labels need a valid cell index; otherwise no labels, markers or selection text below
            // are drawn, though the cursor still is.
            if(TileMap.cellCode < TileMap.labels.length && TileMap.cellCode >= 0) {
                int labelAlign = constantTable[0];
                // Nodes whose X and Y both equal entry 17 count as unplaced; the static
                // initializer gives that pair to many indices. For placed nodes, X below entry 25,
                // above entry 26 or between picks one of three alignment values, and a HUD frame
                // is drawn at the node.
                if(nodeXs[TileMap.cellCode] != constantTable[17] || nodeYs[TileMap.cellCode] != constantTable[17]) {
                    if(nodeXs[TileMap.cellCode] < constantTable[25])
                        labelAlign = constantTable[0];
                    else
                    if(nodeXs[TileMap.cellCode] > constantTable[26])
                        labelAlign = constantTable[17];
                    else
                        labelAlign = constantTable[5];
                    GameCanvas.drawHudFrame(nodeXs[TileMap.cellCode] + originX, nodeYs[TileMap.cellCode] + originY, g, constantTable[0] != 0);
                }
                int nodeLabelY = constantTable[0];
                // A node found by World.findNode takes priority: its label and marker are drawn,
                // roomActive is set, and nodeLabelY records its label height in node space for the
                // overlap check below. Otherwise the current cell's label is drawn if that cell is
                // placed.
                if(currentNode >= 0) {
                    int nodeAlign = constantTable[0];
                    if(nodeXs[currentNode] < constantTable[25])
                        nodeAlign = constantTable[0];
                    else
                    if(nodeXs[currentNode] > constantTable[26])
                        nodeAlign = constantTable[17];
                    else
                        nodeAlign = constantTable[5];
                    BitmapFont.iFont.drawString(g, TileMap.labels[currentNode], nodeXs[currentNode] + originX, (nodeYs[currentNode] + originY) - constantTable[6], nodeAlign, BitmapFont.kFont);
                    g.drawImage(markerImage, nodeXs[currentNode] + originX, nodeYs[currentNode] + originY, constantTable[18]);
                    roomActive = constantTable[17] != 0;
                    nodeLabelY = nodeYs[currentNode] - constantTable[6];
                } else
                if(nodeXs[TileMap.cellCode] != constantTable[17] || nodeYs[TileMap.cellCode] != constantTable[17]) {
                    nodeLabelY = nodeYs[TileMap.cellCode] - constantTable[6];
                    BitmapFont.jFont.drawString(g, TileMap.labels[TileMap.cellCode], nodeXs[TileMap.cellCode] + originX, (nodeYs[TileMap.cellCode] + originY) - constantTable[6], labelAlign, BitmapFont.kFont);
                }
                // Each queued item whose maxValue is a valid node index puts the marker on that
                // node; other values are skipped.
                for(int i = constantTable[0]; i < Actor.getInstance().spawnQueue.size(); i++) {
                    ItemInfo item = (ItemInfo)Actor.getInstance().spawnQueue.elementAt(i);
                    if(item.maxValue >= 0 && item.maxValue < nodeXs.length)
                        g.drawImage(markerImage, nodeXs[item.maxValue] + originX, nodeYs[item.maxValue] + originY, constantTable[18]);
                }

                // The selection label appears only when selectedIndex is non-negative and names a
                // node other than the one already labelled, the found node if any, else the
                // current cell.
                if(selectedIndex >= 0 && (currentNode < 0 && TileMap.cellCode != selectedIndex || currentNode >= 0 && selectedIndex != currentNode)) {
                    int selAlign = constantTable[0];
                    if(nodeXs[selectedIndex] < constantTable[25])
                        selAlign = constantTable[0];
                    else
                    if(nodeXs[selectedIndex] > constantTable[26])
                        selAlign = constantTable[17];
                    else
                        selAlign = constantTable[5];
                    int selX = nodeXs[selectedIndex];
                    int selY = nodeYs[selectedIndex] - constantTable[6];
                    // Overlap nudge in node space: with nodeLabelY 50 and selY 55, the gap of 5,
                    // if below entry 27, pushes selY to 95; a label within entry 6 above moves up
                    // by 5.
                    if(selY > nodeLabelY && selY - nodeLabelY < constantTable[27])
                        selY += 40;
                    if(selY < nodeLabelY && nodeLabelY - selY < constantTable[6])
                        selY -= 5;
                    BitmapFont.jFont.drawString(g, TileMap.labels[selectedIndex], selX + originX, selY + originY, selAlign, BitmapFont.kFont);
                }
            }
            g.drawImage(MapScreen.playerImage, playerX - constantTable[5], playerY, constantTable[0]);
            // Translating by minus the reported origin returns drawing to screen coordinates
            // before super.paint.
            g.translate(-g.getOriginX(), -g.getOriginY());
            super.paint(g);
        }
        // The selected number goes at entry 28 when roomActive is set, leaving the hint row at
        // entry 21 free, and at entry 21 otherwise.
        if(selectedIndex > 0) {
            int idY;
            if(roomActive)
                idY = constantTable[28];
            else
                idY = constantTable[21];
            BitmapFont.jFont.drawString(g, (new StringBuilder(labelPrefix)).append(selectedIndex).toString(), constantTable[21], idY, constantTable[0], BitmapFont.kFont);
        }
        // With roomActive, the marker image and hint text are drawn near the top-left corner.
        if(roomActive) {
            g.drawImage(markerImage, constantTable[13], constantTable[13], constantTable[18]);
            BitmapFont.iFont.drawString(g, Texts.hintText, constantTable[6], constantTable[21], constantTable[0]);
        }
    }

    // Unpacks four chars of the encoded string into each int of the constant table.
    private static void initConstants() {
        if(opFlag != opFlag) {}
        String input = encodedConstants;
        // Each int is built big-endian, one char per byte lane, so a char above 0xFF would spill
        // into the neighbouring lane. Example: chars 0x00, 0x00, 0x01, 0x2C give 300. Chars past
        // the last multiple of four are ignored.
        int count = input.length() / 4;
        constantTable = new int[count];
        for(int idx = 0; idx < count; idx++)
            constantTable[idx] = input.charAt(idx * 4) << 24 | input.charAt(idx * 4 + 1) << 16 | input.charAt(idx * 4 + 2) << 8 | input.charAt(idx * 4 + 3);

    }

    // The last two bytes hold a checksum; an empty string is returned when it does not match.
    private static String decodeString(byte data[])
    {
        if(opFlag != opFlag) {}
        // Input needs at least two bytes; all bytes before the last two are payload.
        int len = data.length - 2;
        byte dec[] = new byte[len];
        byte key[] = {
        };
        // Each payload byte is XORed with the low byte of idx times 13 and a key byte chosen at
        // (idx*7+3)&15, then a key byte at idx&15 is subtracted and the result truncated to a
        // byte.
        for(int idx = 0; idx < len; idx++)
        {
            int mix = (key[(idx * 7 + 3) & 0xf] & 0xff);
            int xorMask = ((idx * 13) & 0xff);
            int byteData = (data[idx] & 0xff);
            int subByte = (key[idx & 0xf] & 0xff);
            byte result = (byte)((byteData ^ xorMask ^ mix) - subByte);
            dec[idx] = result;
        }

        // Rolling checksum over the decoded bytes: chk times 31 plus the byte, masked to 16 bits
        // since addition binds before the AND. Example: bytes 1 then 2 give 1, then 33.
        int chk = 0;
        for(int idx = 0; idx < len; idx++)
        {
            int fl = (dec[idx] & 0xff);
            chk = chk * 31 + fl & 0xffff;
        }

        // The stored checksum is big-endian in the final two bytes, so the example above needs 0
        // followed by 33.
        int expected = ((data[len] & 0xff) << 8) | (data[len + 1] & 0xff);
        if(chk != expected)
            return "";
        try {
            // The payload is read as UTF-8; any exception falls through to the empty result.
            return new String(dec, 0, len, "UTF-8");
        }
        catch(Exception e)
        {
        }
        return "";
    }

    /**
     * Reverses activate: drops the background and marker images, requests a collection, then
     * reloads the tileset, sprite images and the fonts activate released. playerImage stays
     * referenced, but the next activate reloads all three because backgroundImage is null.
     */
    @Override
    public final void onExit() {
        if(opFlag != opFlag) {}
        super.onExit();
        backgroundImage = null;
        markerImage = null;
        System.gc();
        TileMap.updateTileset();
        SpriteCache.loadImages();
        BitmapFont.rFont.loadImage();
        BitmapFont.tFont.loadImage();
        BitmapFont.q5Font.loadImage();
        BitmapFont.sFont.loadImage();
        BitmapFont.sFont.loadImage();
        BitmapFont.pFont.loadImage();
        BitmapFont.digitFont.loadImage();
        BitmapFont.mFont.loadImage();
        BitmapFont.hFont.loadImage();
        BitmapFont.nFont.loadImage();
        BitmapFont.defaultFont.loadImage();
        BitmapFont.bFont.loadImage();
        BitmapFont.dFont.loadImage();
        BitmapFont.cFont.loadImage();
        BitmapFont.fontF.loadImage();
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards; the check
     * and assignment use no locking.
     */
    public static MapScreen getInstance()
    {
        if(opFlag != opFlag) {}
        if(instance == null)
            instance = new MapScreen();
        return instance;
    }

    static {
        // Order matters: initStrings produces encodedConstants, initConstants unpacks it, and only
        // then can the origin and node tables read constantTable.
        initStrings();
        initConstants();
        backgroundImage = null;
        originX = constantTable[0];
        originY = constantTable[0];
        // Node X table with entry 38 slots, filled by index and value pairs from the table; slots
        // never assigned keep Java's default of zero.
        int tmpX[] = new int[constantTable[38]];
        tmpX[constantTable[0]] = constantTable[17];
        tmpX[constantTable[17]] = constantTable[39];
        tmpX[constantTable[5]] = constantTable[40];
        tmpX[constantTable[18]] = constantTable[41];
        tmpX[constantTable[30]] = constantTable[42];
        tmpX[constantTable[21]] = constantTable[43];
        tmpX[constantTable[32]] = constantTable[44];
        tmpX[constantTable[45]] = constantTable[46];
        tmpX[constantTable[19]] = constantTable[39];
        tmpX[constantTable[47]] = constantTable[48];
        tmpX[constantTable[13]] = constantTable[49];
        tmpX[constantTable[50]] = constantTable[51];
        tmpX[constantTable[9]] = constantTable[52];
        tmpX[constantTable[53]] = constantTable[54];
        tmpX[constantTable[37]] = constantTable[55];
        tmpX[constantTable[31]] = constantTable[56];
        tmpX[constantTable[57]] = constantTable[58];
        tmpX[constantTable[24]] = constantTable[59];
        tmpX[constantTable[28]] = constantTable[60];
        tmpX[constantTable[61]] = constantTable[62];
        tmpX[constantTable[6]] = constantTable[63];
        tmpX[constantTable[64]] = constantTable[65];
        tmpX[constantTable[66]] = constantTable[67];
        tmpX[constantTable[68]] = constantTable[69];
        tmpX[constantTable[70]] = constantTable[71];
        tmpX[constantTable[72]] = constantTable[73];
        tmpX[constantTable[8]] = constantTable[74];
        tmpX[constantTable[75]] = constantTable[76];
        tmpX[constantTable[77]] = constantTable[46];
        tmpX[constantTable[78]] = constantTable[79];
        tmpX[constantTable[27]] = constantTable[80];
        tmpX[constantTable[69]] = constantTable[81];
        tmpX[constantTable[82]] = constantTable[83];
        tmpX[constantTable[84]] = constantTable[85];
        tmpX[constantTable[86]] = constantTable[60];
        tmpX[constantTable[35]] = constantTable[12];
        tmpX[constantTable[87]] = constantTable[88];
        tmpX[constantTable[89]] = constantTable[90];
        tmpX[constantTable[91]] = constantTable[92];
        tmpX[constantTable[93]] = constantTable[94];
        tmpX[constantTable[7]] = constantTable[95];
        tmpX[constantTable[96]] = constantTable[97];
        tmpX[constantTable[98]] = constantTable[99];
        tmpX[constantTable[100]] = constantTable[101];
        tmpX[constantTable[102]] = constantTable[103];
        tmpX[constantTable[104]] = constantTable[105];
        tmpX[constantTable[106]] = constantTable[86];
        tmpX[constantTable[107]] = constantTable[108];
        tmpX[constantTable[109]] = constantTable[7];
        tmpX[constantTable[110]] = constantTable[111];
        tmpX[constantTable[112]] = constantTable[67];
        tmpX[constantTable[113]] = constantTable[114];
        tmpX[constantTable[108]] = constantTable[115];
        tmpX[constantTable[116]] = constantTable[117];
        tmpX[constantTable[118]] = constantTable[119];
        tmpX[constantTable[73]] = constantTable[120];
        tmpX[constantTable[121]] = constantTable[17];
        tmpX[constantTable[122]] = constantTable[123];
        tmpX[constantTable[124]] = constantTable[125];
        tmpX[constantTable[67]] = constantTable[126];
        tmpX[constantTable[127]] = constantTable[128];
        tmpX[constantTable[129]] = constantTable[130];
        tmpX[constantTable[94]] = constantTable[131];
        tmpX[constantTable[132]] = constantTable[68];
        tmpX[constantTable[133]] = constantTable[63];
        tmpX[constantTable[134]] = constantTable[135];
        tmpX[constantTable[136]] = constantTable[137];
        tmpX[constantTable[138]] = constantTable[139];
        tmpX[constantTable[140]] = constantTable[54];
        tmpX[constantTable[141]] = constantTable[6];
        tmpX[constantTable[142]] = constantTable[106];
        tmpX[constantTable[131]] = constantTable[142];
        tmpX[constantTable[143]] = constantTable[111];
        tmpX[constantTable[144]] = constantTable[5];
        // From here to the end of the X table every value is entry 17; paired with the same value
        // in the Y table, these nodes are skipped when paint labels the current cell.
        tmpX[constantTable[145]] = constantTable[17];
        tmpX[constantTable[146]] = constantTable[17];
        tmpX[constantTable[147]] = constantTable[17];
        tmpX[constantTable[148]] = constantTable[17];
        tmpX[constantTable[111]] = constantTable[17];
        tmpX[constantTable[149]] = constantTable[17];
        tmpX[constantTable[150]] = constantTable[17];
        tmpX[constantTable[74]] = constantTable[17];
        tmpX[constantTable[114]] = constantTable[17];
        tmpX[constantTable[151]] = constantTable[17];
        tmpX[constantTable[152]] = constantTable[17];
        tmpX[constantTable[153]] = constantTable[17];
        tmpX[constantTable[154]] = constantTable[17];
        tmpX[constantTable[155]] = constantTable[17];
        tmpX[constantTable[36]] = constantTable[17];
        tmpX[constantTable[156]] = constantTable[17];
        tmpX[constantTable[65]] = constantTable[17];
        tmpX[constantTable[157]] = constantTable[17];
        tmpX[constantTable[95]] = constantTable[17];
        tmpX[constantTable[158]] = constantTable[17];
        tmpX[constantTable[159]] = constantTable[17];
        tmpX[constantTable[160]] = constantTable[17];
        tmpX[constantTable[161]] = constantTable[17];
        tmpX[constantTable[162]] = constantTable[17];
        tmpX[constantTable[163]] = constantTable[17];
        tmpX[constantTable[99]] = constantTable[17];
        tmpX[constantTable[25]] = constantTable[17];
        tmpX[constantTable[164]] = constantTable[17];
        tmpX[constantTable[165]] = constantTable[17];
        tmpX[constantTable[166]] = constantTable[17];
        tmpX[constantTable[167]] = constantTable[17];
        tmpX[constantTable[168]] = constantTable[17];
        tmpX[constantTable[169]] = constantTable[17];
        tmpX[constantTable[170]] = constantTable[17];
        tmpX[constantTable[171]] = constantTable[17];
        tmpX[constantTable[172]] = constantTable[17];
        tmpX[constantTable[173]] = constantTable[17];
        tmpX[constantTable[76]] = constantTable[17];
        tmpX[constantTable[174]] = constantTable[17];
        tmpX[constantTable[175]] = constantTable[17];
        tmpX[constantTable[115]] = constantTable[17];
        tmpX[constantTable[176]] = constantTable[17];
        tmpX[constantTable[63]] = constantTable[17];
        tmpX[constantTable[97]] = constantTable[17];
        tmpX[constantTable[177]] = constantTable[17];
        tmpX[constantTable[178]] = constantTable[17];
        tmpX[constantTable[179]] = constantTable[17];
        tmpX[constantTable[180]] = constantTable[17];
        tmpX[constantTable[181]] = constantTable[17];
        tmpX[constantTable[182]] = constantTable[17];
        tmpX[constantTable[183]] = constantTable[17];
        tmpX[constantTable[44]] = constantTable[17];
        tmpX[constantTable[135]] = constantTable[17];
        tmpX[constantTable[184]] = constantTable[17];
        tmpX[constantTable[185]] = constantTable[17];
        tmpX[constantTable[186]] = constantTable[17];
        tmpX[constantTable[187]] = constantTable[17];
        tmpX[constantTable[188]] = constantTable[17];
        tmpX[constantTable[189]] = constantTable[17];
        tmpX[constantTable[190]] = constantTable[17];
        tmpX[constantTable[101]] = constantTable[17];
        tmpX[constantTable[191]] = constantTable[17];
        tmpX[constantTable[192]] = constantTable[17];
        tmpX[constantTable[193]] = constantTable[17];
        tmpX[constantTable[194]] = constantTable[17];
        tmpX[constantTable[195]] = constantTable[17];
        tmpX[constantTable[40]] = constantTable[17];
        tmpX[constantTable[196]] = constantTable[17];
        tmpX[constantTable[120]] = constantTable[17];
        tmpX[constantTable[197]] = constantTable[17];
        tmpX[constantTable[198]] = constantTable[17];
        tmpX[constantTable[199]] = constantTable[17];
        tmpX[constantTable[200]] = constantTable[17];
        tmpX[constantTable[128]] = constantTable[17];
        tmpX[constantTable[46]] = constantTable[17];
        tmpX[constantTable[201]] = constantTable[17];
        tmpX[constantTable[202]] = constantTable[17];
        tmpX[constantTable[203]] = constantTable[17];
        tmpX[constantTable[204]] = constantTable[17];
        tmpX[constantTable[205]] = constantTable[17];
        tmpX[constantTable[103]] = constantTable[17];
        tmpX[constantTable[206]] = constantTable[17];
        tmpX[constantTable[39]] = constantTable[17];
        tmpX[constantTable[207]] = constantTable[17];
        tmpX[constantTable[119]] = constantTable[17];
        tmpX[constantTable[208]] = constantTable[17];
        tmpX[constantTable[34]] = constantTable[17];
        tmpX[constantTable[209]] = constantTable[17];
        tmpX[constantTable[210]] = constantTable[17];
        tmpX[constantTable[211]] = constantTable[17];
        tmpX[constantTable[212]] = constantTable[17];
        tmpX[constantTable[213]] = constantTable[17];
        tmpX[constantTable[214]] = constantTable[17];
        tmpX[constantTable[215]] = constantTable[17];
        tmpX[constantTable[216]] = constantTable[17];
        tmpX[constantTable[217]] = constantTable[17];
        tmpX[constantTable[218]] = constantTable[17];
        tmpX[constantTable[219]] = constantTable[17];
        tmpX[constantTable[220]] = constantTable[17];
        tmpX[constantTable[48]] = constantTable[17];
        tmpX[constantTable[41]] = constantTable[17];
        tmpX[constantTable[105]] = constantTable[17];
        tmpX[constantTable[221]] = constantTable[17];
        tmpX[constantTable[222]] = constantTable[17];
        tmpX[constantTable[223]] = constantTable[17];
        tmpX[constantTable[117]] = constantTable[17];
        tmpX[constantTable[224]] = constantTable[17];
        tmpX[constantTable[225]] = constantTable[17];
        tmpX[constantTable[226]] = constantTable[17];
        tmpX[constantTable[227]] = constantTable[17];
        tmpX[constantTable[228]] = constantTable[17];
        tmpX[constantTable[229]] = constantTable[17];
        tmpX[constantTable[230]] = constantTable[17];
        tmpX[constantTable[79]] = constantTable[17];
        tmpX[constantTable[231]] = constantTable[17];
        tmpX[constantTable[232]] = constantTable[17];
        tmpX[constantTable[233]] = constantTable[17];
        tmpX[constantTable[234]] = constantTable[17];
        tmpX[constantTable[235]] = constantTable[17];
        // The field is assigned only after every slot is written.
        nodeXs = tmpX;
        // Y table built the same way; paint and findNearestNode read both tables with the same
        // node index.
        int tmpY[] = new int[constantTable[38]];
        tmpY[constantTable[0]] = constantTable[17];
        tmpY[constantTable[17]] = constantTable[140];
        tmpY[constantTable[5]] = constantTable[146];
        tmpY[constantTable[18]] = constantTable[36];
        tmpY[constantTable[30]] = constantTable[150];
        tmpY[constantTable[21]] = constantTable[170];
        tmpY[constantTable[32]] = constantTable[155];
        tmpY[constantTable[45]] = constantTable[115];
        tmpY[constantTable[19]] = constantTable[192];
        tmpY[constantTable[47]] = constantTable[34];
        tmpY[constantTable[13]] = constantTable[216];
        tmpY[constantTable[50]] = constantTable[42];
        tmpY[constantTable[9]] = constantTable[236];
        tmpY[constantTable[53]] = constantTable[80];
        tmpY[constantTable[37]] = constantTable[237];
        tmpY[constantTable[31]] = constantTable[238];
        tmpY[constantTable[57]] = constantTable[239];
        tmpY[constantTable[24]] = constantTable[240];
        tmpY[constantTable[28]] = constantTable[241];
        tmpY[constantTable[61]] = constantTable[242];
        tmpY[constantTable[6]] = constantTable[76];
        tmpY[constantTable[64]] = constantTable[114];
        tmpY[constantTable[66]] = constantTable[149];
        tmpY[constantTable[68]] = constantTable[67];
        tmpY[constantTable[70]] = constantTable[216];
        tmpY[constantTable[72]] = constantTable[84];
        tmpY[constantTable[8]] = constantTable[77];
        tmpY[constantTable[75]] = constantTable[86];
        tmpY[constantTable[77]] = constantTable[104];
        tmpY[constantTable[78]] = constantTable[6];
        tmpY[constantTable[27]] = constantTable[118];
        tmpY[constantTable[69]] = constantTable[102];
        tmpY[constantTable[82]] = constantTable[61];
        tmpY[constantTable[84]] = constantTable[7];
        tmpY[constantTable[86]] = constantTable[127];
        tmpY[constantTable[35]] = constantTable[25];
        tmpY[constantTable[87]] = constantTable[105];
        tmpY[constantTable[89]] = constantTable[213];
        tmpY[constantTable[91]] = constantTable[101];
        tmpY[constantTable[93]] = constantTable[225];
        tmpY[constantTable[7]] = constantTable[49];
        tmpY[constantTable[96]] = constantTable[243];
        tmpY[constantTable[98]] = constantTable[244];
        tmpY[constantTable[100]] = constantTable[245];
        tmpY[constantTable[102]] = constantTable[80];
        tmpY[constantTable[104]] = constantTable[244];
        tmpY[constantTable[106]] = constantTable[43];
        tmpY[constantTable[107]] = constantTable[246];
        tmpY[constantTable[109]] = constantTable[247];
        tmpY[constantTable[110]] = constantTable[248];
        tmpY[constantTable[112]] = constantTable[249];
        tmpY[constantTable[113]] = constantTable[250];
        tmpY[constantTable[108]] = constantTable[251];
        tmpY[constantTable[116]] = constantTable[252];
        tmpY[constantTable[118]] = constantTable[71];
        tmpY[constantTable[73]] = constantTable[248];
        tmpY[constantTable[121]] = constantTable[5];
        tmpY[constantTable[122]] = constantTable[253];
        tmpY[constantTable[124]] = constantTable[254];
        tmpY[constantTable[67]] = constantTable[195];
        tmpY[constantTable[127]] = constantTable[57];
        tmpY[constantTable[129]] = constantTable[28];
        tmpY[constantTable[94]] = constantTable[243];
        tmpY[constantTable[132]] = constantTable[255];
        tmpY[constantTable[133]] = constantTable[256];
        tmpY[constantTable[134]] = constantTable[230];
        tmpY[constantTable[136]] = constantTable[179];
        tmpY[constantTable[138]] = constantTable[178];
        tmpY[constantTable[140]] = constantTable[191];
        tmpY[constantTable[141]] = constantTable[170];
        tmpY[constantTable[142]] = constantTable[44];
        tmpY[constantTable[131]] = constantTable[135];
        tmpY[constantTable[143]] = constantTable[46];
        tmpY[constantTable[144]] = constantTable[18];
        // From here to the end of the Y table every value is entry 17, matching the X table slots
        // given that value.
        tmpY[constantTable[145]] = constantTable[17];
        tmpY[constantTable[146]] = constantTable[17];
        tmpY[constantTable[147]] = constantTable[17];
        tmpY[constantTable[148]] = constantTable[17];
        tmpY[constantTable[111]] = constantTable[17];
        tmpY[constantTable[149]] = constantTable[17];
        tmpY[constantTable[150]] = constantTable[17];
        tmpY[constantTable[74]] = constantTable[17];
        tmpY[constantTable[114]] = constantTable[17];
        tmpY[constantTable[151]] = constantTable[17];
        tmpY[constantTable[152]] = constantTable[17];
        tmpY[constantTable[153]] = constantTable[17];
        tmpY[constantTable[154]] = constantTable[17];
        tmpY[constantTable[155]] = constantTable[17];
        tmpY[constantTable[36]] = constantTable[17];
        tmpY[constantTable[156]] = constantTable[17];
        tmpY[constantTable[65]] = constantTable[17];
        tmpY[constantTable[157]] = constantTable[17];
        tmpY[constantTable[95]] = constantTable[17];
        tmpY[constantTable[158]] = constantTable[17];
        tmpY[constantTable[159]] = constantTable[17];
        tmpY[constantTable[160]] = constantTable[17];
        tmpY[constantTable[161]] = constantTable[17];
        tmpY[constantTable[162]] = constantTable[17];
        tmpY[constantTable[163]] = constantTable[17];
        tmpY[constantTable[99]] = constantTable[17];
        tmpY[constantTable[25]] = constantTable[17];
        tmpY[constantTable[164]] = constantTable[17];
        tmpY[constantTable[165]] = constantTable[17];
        tmpY[constantTable[166]] = constantTable[17];
        tmpY[constantTable[167]] = constantTable[17];
        tmpY[constantTable[168]] = constantTable[17];
        tmpY[constantTable[169]] = constantTable[17];
        tmpY[constantTable[170]] = constantTable[17];
        tmpY[constantTable[171]] = constantTable[17];
        tmpY[constantTable[172]] = constantTable[17];
        tmpY[constantTable[173]] = constantTable[17];
        tmpY[constantTable[76]] = constantTable[17];
        tmpY[constantTable[174]] = constantTable[17];
        tmpY[constantTable[175]] = constantTable[17];
        tmpY[constantTable[115]] = constantTable[17];
        tmpY[constantTable[176]] = constantTable[17];
        tmpY[constantTable[63]] = constantTable[17];
        tmpY[constantTable[97]] = constantTable[17];
        tmpY[constantTable[177]] = constantTable[17];
        tmpY[constantTable[178]] = constantTable[17];
        tmpY[constantTable[179]] = constantTable[17];
        tmpY[constantTable[180]] = constantTable[17];
        tmpY[constantTable[181]] = constantTable[17];
        tmpY[constantTable[182]] = constantTable[17];
        tmpY[constantTable[183]] = constantTable[17];
        tmpY[constantTable[44]] = constantTable[17];
        tmpY[constantTable[135]] = constantTable[17];
        tmpY[constantTable[184]] = constantTable[17];
        tmpY[constantTable[185]] = constantTable[17];
        tmpY[constantTable[186]] = constantTable[17];
        tmpY[constantTable[187]] = constantTable[17];
        tmpY[constantTable[188]] = constantTable[17];
        tmpY[constantTable[189]] = constantTable[17];
        tmpY[constantTable[190]] = constantTable[17];
        tmpY[constantTable[101]] = constantTable[17];
        tmpY[constantTable[191]] = constantTable[17];
        tmpY[constantTable[192]] = constantTable[17];
        tmpY[constantTable[193]] = constantTable[17];
        tmpY[constantTable[194]] = constantTable[17];
        tmpY[constantTable[195]] = constantTable[17];
        tmpY[constantTable[40]] = constantTable[17];
        tmpY[constantTable[196]] = constantTable[17];
        tmpY[constantTable[120]] = constantTable[17];
        tmpY[constantTable[197]] = constantTable[17];
        tmpY[constantTable[198]] = constantTable[17];
        tmpY[constantTable[199]] = constantTable[17];
        tmpY[constantTable[200]] = constantTable[17];
        tmpY[constantTable[128]] = constantTable[17];
        tmpY[constantTable[46]] = constantTable[17];
        tmpY[constantTable[201]] = constantTable[17];
        tmpY[constantTable[202]] = constantTable[17];
        tmpY[constantTable[203]] = constantTable[17];
        tmpY[constantTable[204]] = constantTable[17];
        tmpY[constantTable[205]] = constantTable[17];
        tmpY[constantTable[103]] = constantTable[17];
        tmpY[constantTable[206]] = constantTable[17];
        tmpY[constantTable[39]] = constantTable[17];
        tmpY[constantTable[207]] = constantTable[17];
        tmpY[constantTable[119]] = constantTable[17];
        tmpY[constantTable[208]] = constantTable[17];
        tmpY[constantTable[34]] = constantTable[17];
        tmpY[constantTable[209]] = constantTable[17];
        tmpY[constantTable[210]] = constantTable[17];
        tmpY[constantTable[211]] = constantTable[17];
        tmpY[constantTable[212]] = constantTable[17];
        tmpY[constantTable[213]] = constantTable[17];
        tmpY[constantTable[214]] = constantTable[17];
        tmpY[constantTable[215]] = constantTable[17];
        tmpY[constantTable[216]] = constantTable[17];
        tmpY[constantTable[217]] = constantTable[17];
        tmpY[constantTable[218]] = constantTable[17];
        tmpY[constantTable[219]] = constantTable[17];
        tmpY[constantTable[220]] = constantTable[17];
        tmpY[constantTable[48]] = constantTable[17];
        tmpY[constantTable[41]] = constantTable[17];
        tmpY[constantTable[105]] = constantTable[17];
        tmpY[constantTable[221]] = constantTable[17];
        tmpY[constantTable[222]] = constantTable[17];
        tmpY[constantTable[223]] = constantTable[17];
        tmpY[constantTable[117]] = constantTable[17];
        tmpY[constantTable[224]] = constantTable[17];
        tmpY[constantTable[225]] = constantTable[17];
        tmpY[constantTable[226]] = constantTable[17];
        tmpY[constantTable[227]] = constantTable[17];
        tmpY[constantTable[228]] = constantTable[17];
        tmpY[constantTable[229]] = constantTable[17];
        tmpY[constantTable[230]] = constantTable[17];
        tmpY[constantTable[79]] = constantTable[17];
        tmpY[constantTable[231]] = constantTable[17];
        tmpY[constantTable[232]] = constantTable[17];
        tmpY[constantTable[233]] = constantTable[17];
        tmpY[constantTable[234]] = constantTable[17];
        tmpY[constantTable[235]] = constantTable[17];
        nodeYs = tmpY;
    }

    /**
     * Reacts to soft-button events; codes other than the three below are ignored.
     */
    @Override
    public final void handle(int event, Object data) {
        boolean indoor;
        if(opFlag != opFlag) {}
        switch(event) {
            // Starts a CleanupTask on a new thread with the current selection, so handle returns
            // without waiting for it.
            case 14004: 
                (new Thread(new CleanupTask(selectedIndex))).start();
                break;
            case 1001: 
                // Toggles interiorMode from the low bit of entry 17 when outdoor or of entry 0
                // when interior, then reruns initLayout for the new mode.
                indoor = !interiorMode ? (constantTable[17] & 1) != 0 : (constantTable[0] & 1) != 0;
                interiorMode = indoor;
                initLayout();
                break;
            case 1000: 
                // When the actor has no health left or is in the state of entry 37, the up button
                // becomes the world screen's pendingItem and health is set from entry 0; the world
                // screen is then activated in every case.
                if(Actor.getInstance().health <= 0 || Actor.getInstance().state == constantTable[37])
                {
                    upItem = World.getScreen().pendingItem;
                    Actor.getInstance().health = constantTable[0];
                }
                World.getScreen().activate();
                break;
        }
    }

    /**
     * Decodes the resource names, button caption, label prefix and packed constant table through
     * decodeString; it has to finish before initConstants reads encodedConstants.
     */
    private static void initStrings()
    {
        if(opFlag != opFlag) {}
        byte emptyB[] = {
        };
        emptyName = decodeString(emptyB);
        byte bgData[] = {
            -35, 64, -113, 53, -29, -79, -108, 48, 0
        };
        // Background resource name, loaded by activate into backgroundImage.
        backgroundResource = decodeString(bgData);
        byte markerB[] = {
        };
        markerResource = decodeString(markerB);
        byte playerB[] = {
        };
        playerResource = decodeString(playerB);
        byte prefixB[] = {
        };
        labelPrefix = decodeString(prefixB);
        // Buffer length is fixed at 1141 and the literal below is copied into its front, so the
        // literal must not be longer; decodeString takes the checksum from the buffer's last two
        // bytes, and any unfilled tail stays zero and counts as payload.
        byte cfgData[] = new byte[1141];
        byte data[] = {
            46, -71, 48, 3, 115, 35, 56, -77,
            15, 41, 64, -105, -85, 98, -59, -53,
            4, 47, -76, -112, 12, -74, 44, -61,
            104, -44, -47, 74, -106, 27, -9, -101,
            -114, 25, -124, -29, -109, -125, 117, 78,
            23, 73, 6, 58, -58, 43, 41, 107,
            94, -50, 116, -77, -29, -44, 7, 126,
            -57, -70, -22, -22, -10, 123, 95, 59,
            40, 87, 50, -7, 113, 77, -3, 115,
            -8, -23, 0, -38, -21, 72, -58, -54,
            62, -87, 0, 19, 2, 51, 45, -34,
            100, -39, 80, -118, 94, -37, -10, 26,
            -119, 24, -107, 100, 83, 67, 93, -111,
            87, 9, -19, 59, -122, -21, -27, -85,
            -39, 72, -32, -13, -93, -92, -115, -66,
            7, -43, -16, 42, -74, -4, -99, 123,
            -82, 57, 94, -125, -13, -93, 79, 110,
            -9, -64, 48, 26, -26, 75, 65, 75,
            126, -23, 81, 83, -61, -13, -21, 30,
            -89, -102, -48, -54, 22, -101, 55, -69,
            14, -103, 16, 64, 19, 3, 29, 102,
            -105, -55, 96, 72, 70, -85, -91, 22,
            95, 73, 32, 51, 33, -17, 77, -2,
            71, -5, -60, 106, 118, -5, -105, 105,
            -18, 121, -16, -128, 55, 99, 125, -82,
            116, -28, -128, 90, -90, 118, 5, -117,
            -66, 32, -128, -109, -125, 117, -39, 94,
            -25, 89, 39, 10, -42, 91, 119, -120,
            78, -39, 80, -32, 84, -61, -35, 14,
            -52, -119, 32, -6, -53, -28, 101, 43,
            30, -52, 14, 115, 35, 19, 2, 62,
            -121, -6, 120, -86, 54, -70, -114, -5,
            46, -66, 39, 3, 115, 35, -51, -18,
            119, 42, -106, -102, 102, -54, 54, -53,
            -2, 110, 9, -45, 67, 115, -104, -98,
            39, 26, 85, 74, -106, 27, 65, -101,
            -114, 25, -121, -29, -109, -125, 39, 78,
            23, 73, 26, 58, -58, 43, -34, 107,
            94, -55, 73, -77, -29, -45, 44, 126,
            -57, -71, -56, -22, -10, 123, 22, -1,
            110, -7, 112, 106, 51, -29, -3, -25,
            -73, -23, 0, 101, 38, -117, -123, 46,
            62, -87, 0, -28, 3, 51, 45, 58,
            103, -39, 80, 105, 86, -37, -75, 37,
            -79, 89, -48, 35, 16, -2, 93, -114,
            87, -60, -29, 122, -122, -21, 5, -85,
            -98, 14, -10, -13, -93, -109, 110, -66,
            7, 122, 32, 42, -74, 59, -9, 123,
            -82, 57, 84, -125, -13, -92, 65, 110,
            -9, -87, 43, 26, -26, 74, -80, 75,
            126, -23, -90, 83, -61, -12, 11, 30,
            -89, -103, -7, -54, 22, -101, -117, 27,
            14, -103, -68, 99, 19, 3, -10, -50,
            -105, -55, -5, -70, 70, -85, 79, -21,
            -34, 73, -123, 51, 99, 83, -96, -2,
            71, 57, -2, -32, 118, -5, -43, -17,
            -18, 121, -16, -127, 25, 99, 125, -82,
            -54, 105, -128, 90, 104, -72, 5, -117,
            -66, 27, -128, -109, -125, -30, -83, 94,
            -25, 5, -48, 10, -42, 107, 53, 91,
            78, -18, 80, -93, -45, -79, -35, 14,
            -41, -37, 32, -6, 6, 92, 101, 43,
            30, 95, 96, 115, 35, -123, 13, 62,
            -121, -90, 112, -86, 54, 125, -26, -5,
            46, -71, -58, 3, 115, 35, 127, -120,
            119, 41, 64, -44, -44, -53, -59, -53,
            6, 105, -64, -45, -118, 115, 109, -98,
            100, -32, -112, 74, -106, 37, -11, -101,
            -113, 60, -112, -29, -109, 70, -49, 78,
            23, 73, 36, 58, -58, 43, 103, -58,
            94, -55, -96, 118, -29, -45, -50, -119,
            -57, -71, 48, 35, -10, 123, 85, 122,
            110, -7, 112, -125, 51, -29, -3, -19,
            -73, -23, 0, 88, 38, -117, -123, 117,
            62, -87, 3, 34, 3, 51, 45, 3,
            103, -39, 95, 104, 86, -37, -75, -89,
            -50, 89, -48, -2, 83, 67, 93, 80,
            87, 9, -96, -78, -122, -21, -27, -36,
            -98, 9, -32, 41, -93, -109, -115, 107,
            7, 121, -16, -98, -74, 59, 21, 8,
            -82, 57, -80, 84, -13, -93, -67, -66,
            -9, -87, -64, -89, -26, 75, 69, 39,
            126, -23, 64, -66, -61, -13, -19, -80,
            -89, -103, 16, 115, 22, -101, 117, 124,
            14, -103, 16, -120, 19, 3, 29, 105,
            -105, -55, 96, 24, 70, -85, -91, -118,
            -34, 73, 32, -45, 99, 83, 77, 93,
            71, 57, -80, -60, 118, -5, -43, 32,
            -18, 121, -16, 61, -77, 99, 125, 23,
            55, 105, -128, -14, -90, 11, 5, 28,
            -66, 41, -128, 105, -125, -77, -83, -21,
            -25, 89, -48, -98, -42, 91, 53, -56,
            78, -39, 80, 85, -45, -61, -35, -66,
            -41, -119, 32, 101, 6, 107, 101, -90,
            30, -119, 96, -3, 35, 19, 13, -73,
            -121, -7, 112, 50, 54, -69, -107, 124,
            46, -71, 48, -119, 115, 35, 61, 107,
            119, 41, 64, 30, 102, -53, -59, 74,
            -2, 105, -64, -111, -61, 115, 109, -98,
            101, -102, -112, 74, -106, -35, 119, -101,
            -114, 25, -46, 96, -109, -125, -99, 12,
            -109, 73, -32, 58, 8, -82, 37, 107,
            94, -113, 57, -77, -29, -45, -113, -26,
            -57, -71, 48, -92, 65, 123, 85, 59,
            40, 119, 112, 67, 51, 37, 112, 46,
            -73, -23, 78, -87, 38, -117, -123, -11,
            -83, -87, 0, 19, 65, -125, 45, -34,
            103, 27, 47, -118, 86, -37, -9, 117,
            -50, 89, -48, 97, -26, 67, 93, -114,
            21, -9, -96, 122, -122, 45, 114, -85,
            -98, 9, -94, 91, -93, -109, -115, -4,
            110, 121, -16, 42, 120, -92, 21, 123,
            -82, 127, -33, -125, -13, -93, -1, 15,
            -9, -87, -64, 84, 73, 75, 69, 75,
            56, 79, 64, 83, -61, 53, -120, 30,
            -89, -103, 94, -90, 22, -101, 117, -27,
            107, -103, 16, 99, 81, -87, 29, -50,
            -105, 11, 9, -70, 70, -85, -25, 51,
            -34, 73, 32, 113, 58, 83, 77, -2,
            5, -45, -80, 106, 118, 61, -66, -69,
            -18, 121, -78, 119, -77, 99, 125, -20,
            71, 105, -128, 90, 104, -70, 5, -117,
            -66, 111, -14, -109, -125, -77, -17, 18,
            -25, 89, -48, 68, 13, 91, 53, 91,
            8, 99, 80, -93, -45, 5, -124, 14,
            -41, -119, 110, -94, 6, 107, 101, -43,
            103, -119, 96, 115, 97, -51, 13, 62,
            -121, 59, 52, -86, 54, -69, -41, 56,
            46, -71, 48, 65, 61, 35, 61, -18,
            53, -24, 64, -102, 102, 12, 69, -53,
            -2, 105, -123, 123, 67, 115, 109, -61,
            111, 25, -112, 69, -95, 27, -11, -92,
            -102, 25, -112, -30, -105, -125, -99, 78,
            84, -95, -32, 58, -58, -20, -87, 107,
            94, -55, -27, 35, -29, -45, -51, 35,
            -86, -71, 48, -22, 59, -25, 85, 59,
            110, -68, 27, 67, 51, -29, -72, 96,
            -73, -23, 0, -105, -6, -117, -123, 11,
            121, 23, 0, 19, 2, 58, 45, -34,
            102, -41, 80, -118, 86, 28, -60, -37,
            -50, 89, -107, -109, 83, 67, 93, -45,
            -46, 9, -96, 122, 75, 72, -27, -85,
            -98, 76, -111, -119, 8
        };
        for(int k = 0; k < data.length; k++)
            cfgData[k] = data[k];

        // If the checksum does not match, encodedConstants receives decodeString's empty fallback.
        encodedConstants = decodeString(cfgData);
    }

}
