/*
 * A scrollable map screen with two modes. In outdoor mode it draws a background image and labels
 * nodes whose coordinates are in the nodeX and nodeY tables. In indoor mode it draws TileMap's
 * backdrop as a mini-map with dots for mobs, buddies, actors, queued regions and the local player.
 * Every numeric constant comes from constTable, which the static initializer unpacks from a
 * decoded string and then uses to fill nodeX and nodeY. activate loads images, places the map and
 * cursor through initPositions, and runs updateSelection. handleInput moves the cursor and eases
 * the camera toward its target each frame, render draws everything under the camera translation,
 * and onEvent switches mode or hands work to World, NetworkSender or a GcTask.
 */
package game18;

import javax.microedition.lcdui.Image;

/**
 * Single shared screen, created through getInstance, that passes itself as the Callback of its
 * buttons so their command ids arrive in onEvent. Most position and camera state is static, so it
 * survives between activations and reflects the last mode that was laid out.
 */
public final class GameScene extends MenuScreen3 implements Callback {

    private static int guardFlag;
    /**
     * Chooses the mini-map (true) or the world map (false). Command 1001 flips it, and
     * initPositions and render both branch on it; while it is true the screen has no prevButton.
     */
    private boolean indoor;
    /**
     * Added to every node coordinate so the nodes line up with a background that activate centres
     * when the screen is bigger than the image. The static block sets both offsets to
     * constTable[0].
     */
    private static int mapOffsetX;
    private static int mapOffsetY;
    /**
     * Top-left corner of the indoor backdrop in map space. initPositions centres it on the screen
     * and clamps it at zero, so a backdrop larger than the screen starts at the origin.
     */
    private int mapScreenX;
    private int mapScreenY;
    /**
     * Cursor position in map space, before the camera translation. Keys, taps and initPositions
     * set it, and updateSelection and the shadow image both use it.
     */
    private static int playerX;
    private static int playerY;
    /**
     * Refreshed from World.findNearestIndex on every input frame. render treats a negative value
     * as "no nearby node".
     */
    private static int nearestIndex;
    /**
     * Current scroll. handleInput keeps it inside 0..maxCamX and 0..maxCamY, and render subtracts
     * it through g.translate.
     */
    private static int camX;
    private static int camY;
    /**
     * Scroll position the camera eases toward. Cursor movement, drags and initPositions set it.
     */
    private static int camTargetX;
    private static int camTargetY;
    private static int camDeltaX;
    private static int camDeltaY;
    /**
     * Holds the fixed-point remainder of the easing step between frames, so slow approaches still
     * move by whole pixels. camVelY does the same job for the vertical axis.
     */
    private static int camVelXAcc;
    private static int camVelY;
    /**
     * Largest scroll that still keeps the map on screen. initPositions computes these limits per
     * mode and clamps them at zero when the map fits.
     */
    private static int maxCamX;
    private static int maxCamY;
    /**
     * Map coordinates of each node, indexed like TileMap.labels2 and TileMap.levelIndex. Both
     * arrays have constTable[38] entries. Entries the static block leaves unset stay 0.
     */
    private static int[] nodeX;
    private static int[] nodeY;
    /**
     * Node currently under the cursor, or constTable[4] when none is.
     */
    private static int selectedIndex2;
    /**
     * Selection value from the previous updateSelection run. A repeat of the same node on the next
     * run commits that node.
     */
    private static int lastSelectedIndex;
    /**
     * True only between a press inside the map area and the following release. A drag scrolls the
     * map only while it is set.
     */
    private boolean canFollow = constTable[0] != 0;
    /**
     * Despite the name, this holds the last pointer position seen during a drag. Each drag frame
     * scrolls by the difference from it.
     */
    private int lastPlayerX;
    private int lastPlayerY;
    /**
     * Upper bounds for the cursor, computed per mode by initPositions and already reduced by the
     * selection tolerance.
     */
    private int maxPlayerX;
    private int maxPlayerY;
    /**
     * Loaded together in activate while bgImage is null. onShow clears bgImage, so the next
     * activate reloads all three images.
     */
    private static Image bgImage;
    private static Image markerImage;
    private static Image shadowImage;
    private static String bgImagePath;
    private static String markerImagePath;
    private static String shadowImagePath;
    /**
     * Advances by constTable[17] per input frame and wraps back to constTable[0] once it passes
     * constTable[29].
     */
    private static int frameCounter;
    private static int bgWidth;
    private static int bgHeight;
    /**
     * Output of decodeString in initStrings. decodeTable turns each group of four chars into one
     * int.
     */
    private static String encodedTable;
    /**
     * Every numeric constant of the screen: colours, sizes, shifts, key indices, command ids and
     * node coordinates. It must be filled before any instance exists, because the canFollow
     * initializer already reads it.
     */
    private static int[] constTable;
    private static GameScene instance;
    /**
     * Text drawn in front of the selected node number in render.
     */
    private static String labelPrefix;
    private static String prevButtonLabel;

    public GameScene() {
        // Each button's command id comes from constTable[1..3]. Passing this as the callback
        // routes presses to onEvent. activate rebuilds the same three buttons.
        nextButton = new ActionItem(Strings.enterText, this, constTable[1], null);
        backButton = new ActionItem(Strings.backText, this, constTable[2], null);
        prevButton = new ActionItem(prevButtonLabel, this, constTable[3], null);
        lastSelectedIndex = constTable[4];
    }

    /**
     * Finds the first node, in array order, whose offset position lies strictly within
     * constTable[13] of the cursor on both axes, which is a square box rather than a circle. If it
     * finds the node selected on the previous run, it sends that index with
     * NetworkSender.sendByteE and clears both selection fields. So one tap selects a node and a
     * second tap on it commits it. For example, with a tolerance of 10, a cursor at (100,50) and a
     * node drawn at (96,52) match because 4 and 2 are both below 10.
     */
    private static void updateSelection() {
        if (guardFlag != guardFlag) {
        }
        int i = 0;

        // Saved before it is overwritten, because the commit test below compares the new match
        // against it.
        lastSelectedIndex = selectedIndex2;
        // Starts as "none", so a scan that finds nothing clears the selection.
        selectedIndex2 = constTable[4];
        for (i = constTable[0]; i < nodeX.length; i++) {
            if (game18.Trig.abs(playerX - (nodeX[i] + mapOffsetX)) < constTable[13] && game18.Trig.abs(playerY - (nodeY[i] + mapOffsetY)) < constTable[13]) {
                selectedIndex2 = i;
                // Commits only when the previous run also found a node and it is this same one.
                if (lastSelectedIndex != constTable[4] && lastSelectedIndex == selectedIndex2) {
                    NetworkSender.getInstance().sendByteE(selectedIndex2);
                    // Both fields go back to "none" after sending. A further tap then selects the
                    // node again instead of sending it twice in a row.
                    lastSelectedIndex = constTable[4];
                    selectedIndex2 = constTable[4];
                }

                // The first match wins, so where tolerance boxes overlap, the lower index is
                // chosen.
                break;
            }
        }

    }

    @Override
    public final void handleInput() {
        int i = 0;

        if (guardFlag != guardFlag) {
        }
        super.handleInput();
        frameCounter += constTable[17];
        if (frameCounter > constTable[29]) {
            frameCounter = constTable[0];
        }

        // The easing runs only while the camera is off target. Once it arrives, the accumulators
        // keep their last remainders.
        if (camTargetX != camX || camTargetY != camY) {
            // Fixed-point easing: the gap is scaled up by constTable[17] bits and added to the
            // accumulator, and the camera moves by the accumulator shifted down by constTable[30]
            // bits. The mask in constTable[31] keeps only the low fraction for the next frame. For
            // example, with shifts of 1 and 4 and a mask of 15, a 10-pixel gap gives 20, moves the
            // camera 1 pixel and keeps 4. Each step is a fraction of the remaining gap, so motion
            // slows as the camera closes in.
            camDeltaX = camTargetX - camX << constTable[17];
            camDeltaY = camTargetY - camY << constTable[17];
            camVelXAcc += camDeltaX;
            camX += camVelXAcc >> constTable[30];
            camVelXAcc &= constTable[31];
            camVelY += camDeltaY;
            camY += camVelY >> constTable[30];
            camVelY &= constTable[31];
            // The clamp runs after the step, so easing toward an out-of-range target stops at the
            // edge.
            if (camX < 0) {
                camX = constTable[0];
            }

            if (camX > maxCamX) {
                camX = maxCamX;
            }

            if (camY < 0) {
                camY = constTable[0];
            }

            if (camY > maxCamY) {
                camY = maxCamY;
            }
        }

        // From here i is a "moved" flag that each direction key sets.
        i = constTable[0];
        // The keyStates indices constTable[5], [19], [30] and [32] move the cursor up, down, left
        // and right. Each key moves it by constTable[30] pixels per frame while held. The lower
        // bounds let the cursor go constTable[13] past the map offset, and the upper bounds are
        // the maxPlayer limits.
        if (MainGameCanvas.keyStates[constTable[5]]) {
            playerY -= constTable[30];
            if (playerY < mapOffsetY - constTable[13]) {
                playerY = mapOffsetY - constTable[13];
            }

            i = constTable[17];
        }

        if (MainGameCanvas.keyStates[constTable[19]]) {
            playerY += constTable[30];
            if (playerY > maxPlayerY) {
                playerY = maxPlayerY;
            }

            i = constTable[17];
        }

        if (MainGameCanvas.keyStates[constTable[30]]) {
            playerX -= constTable[30];
            if (playerX < mapOffsetX - constTable[13]) {
                playerX = mapOffsetX - constTable[13];
            }

            i = constTable[17];
        }

        if (MainGameCanvas.keyStates[constTable[32]]) {
            playerX += constTable[30];
            if (playerX > maxPlayerX) {
                playerX = maxPlayerX;
            }

            i = constTable[17];
        }

        // Only a frame with movement re-centres the camera target on the cursor and re-checks the
        // selection. A still cursor never commits a node.
        if (i != 0) {
            camTargetX = playerX - MainGameCanvas.centerX;
            camTargetY = playerY - MainGameCanvas.centerY;
            updateSelection();
        }

        World.getInstance();
        nearestIndex = World.findNearestIndex();
        // A press above the bottom strip, whose height is MenuScreen3.offsetY, starts a drag. The
        // press is consumed so the base screen does not react to it, and the pointer position is
        // stored as the drag origin.
        if (MainGameCanvas.pointerPressed && MainGameCanvas.pointerY < MainGameCanvas.screenHeight - MenuScreen3.offsetY) {
            MainGameCanvas.pointerPressed = constTable[0] != 0;
            canFollow = constTable[17] != 0;
            lastPlayerX = MainGameCanvas.pointerX;
            lastPlayerY = MainGameCanvas.pointerY;
        } else if (MainGameCanvas.pointerDragged && canFollow) {
            camTargetX -= MainGameCanvas.pointerX - lastPlayerX;
            camTargetY -= MainGameCanvas.pointerY - lastPlayerY;
            if (camTargetX < 0) {
                camTargetX = constTable[0];
            }

            if (camTargetY < 0) {
                camTargetY = constTable[0];
            }

            if (camTargetX > maxCamX) {
                camTargetX = maxCamX;
            }

            if (camTargetY > maxCamY) {
                camTargetY = maxCamY;
            }

            camX = camTargetX;
            camY = camTargetY;
            lastPlayerX = MainGameCanvas.pointerX;
            lastPlayerY = MainGameCanvas.pointerY;
        }

        // i now holds the signed distance from the last pointer position to the release point, and
        // dy the vertical one. Each is compared only against the upper limit constTable[13], and a
        // move below that counts as a tap. A tap places the cursor at the release point in map
        // space, shifted back by constTable[19], and re-checks the selection.
        if (MainGameCanvas.pointerReleased) {
            i = MainGameCanvas.releaseX - MainGameCanvas.pointerX;
            int dy = MainGameCanvas.releaseY - MainGameCanvas.pointerY;
            if (i < constTable[13] && dy < constTable[13]) {
                playerX = camX + MainGameCanvas.releaseX - constTable[19];
                playerY = camY + MainGameCanvas.releaseY - constTable[19];
                updateSelection();
            }

            // Ends any drag, and clears the release so it is handled only once.
            canFollow = constTable[0] != 0;
            MainGameCanvas.pointerReleased = constTable[0] != 0;
        }

        // On touch screens at least constTable[33] wide, the buttons are placed around the
        // horizontal middle at fixed offsets. They share one row, constTable[8] above the bottom
        // edge.
        if (MainGameCanvas.touchEnabled && MainGameCanvas.screenWidth >= constTable[33]) {
            // prevButton can be null here because initPositions drops it in indoor mode.
            if (prevButton != null) {
                prevButton.posX = MainGameCanvas.screenWidth / constTable[5] - constTable[34];
            }
            backButton.posX = MainGameCanvas.screenWidth / constTable[5] - constTable[35];
            nextButton.posX = MainGameCanvas.screenWidth / constTable[5] + constTable[36];
            backButton.posY = nextButton.posY = MainGameCanvas.screenHeight - constTable[8];
            if (prevButton != null) {
                prevButton.posY = backButton.posY;
            }
        }

    }

    /**
     * Recomputes the layout for the current mode: prevButton (outdoor only), the backdrop origin,
     * the scroll limits, the cursor start and the cursor limits. It finishes by parking the camera
     * at the origin with its target centred on the cursor, so the view then glides to the cursor.
     * Callers change indoor or mapOffsetX/Y before calling it.
     */
    private void initPositions() {
        int i = 0;

        if (guardFlag != guardFlag) {
        }
        String s;
        if (indoor) {
            prevButton = null;
        } else {
            s = prevButtonLabel;
            prevButton = new ActionItem(s, this, constTable[3], null);
        }

        // i temporarily holds the backdrop width, which the indoor bounds below reuse.
        i = ScaledGraphics.getImageWidth(TileMap.backdrop);
        mapScreenX = (MainGameCanvas.screenWidth - i) / constTable[5];
        // Vertical centring also leaves out a constTable[6] strip of screen height before halving.
        mapScreenY = (MainGameCanvas.screenHeight - constTable[6] - ScaledGraphics.getImageHeight(TileMap.backdrop)) / constTable[5];
        if (mapScreenX < 0) {
            mapScreenX = constTable[0];
        }

        if (mapScreenY < 0) {
            mapScreenY = constTable[0];
        }

        if (indoor) {
            // Indoor scroll limits are the backdrop size plus margins constTable[6] and
            // constTable[7], minus the screen size. The cursor limit is at least the screen size,
            // less the bottom strip vertically, so the cursor can reach every visible point even
            // on a small backdrop.
            maxCamX = i + constTable[6] - MainGameCanvas.screenWidth;
            maxCamY = ScaledGraphics.getImageHeight(TileMap.backdrop) + constTable[7] - MainGameCanvas.screenHeight;
            maxPlayerX = i + constTable[6];
            maxPlayerY = ScaledGraphics.getImageHeight(TileMap.backdrop) + constTable[7];
            if (maxPlayerY < MainGameCanvas.screenHeight - constTable[8]) {
                maxPlayerY = MainGameCanvas.screenHeight - constTable[8];
            }

            if (maxPlayerX < MainGameCanvas.screenWidth) {
                maxPlayerX = MainGameCanvas.screenWidth;
            }

            // The cursor starts on the local player. World positions are divided by constTable[9],
            // the same scale render uses for all indoor dots.
            playerX = mapScreenX + Player.getLocalPlayer().posX / constTable[9];
            playerY = mapScreenY + Player.getLocalPlayer().posY / constTable[9];
        } else {
            // Outdoor scroll and cursor limits come from fixed map extents in the table. The
            // cursor starts on the node of the current level, so this needs mapOffsetX/Y set
            // first, as activate does.
            maxCamX = constTable[10] - MainGameCanvas.screenWidth;
            maxCamY = constTable[10] - MainGameCanvas.screenHeight;
            playerX = nodeX[TileMap.levelIndex] + mapOffsetX;
            playerY = nodeY[TileMap.levelIndex] + mapOffsetY;
            maxPlayerX = constTable[11] + mapOffsetX;
            maxPlayerY = constTable[12] + mapOffsetY;
        }

        // Taking off the selection tolerance keeps the upper cursor bound constTable[13] inside
        // the extent, mirroring the lower bound used in handleInput.
        maxPlayerX -= constTable[13];
        maxPlayerY -= constTable[13];
        // A map smaller than the screen gives a negative limit, which is forced to zero so that
        // map does not scroll.
        if (maxCamX < 0) {
            maxCamX = constTable[0];
        }

        if (maxCamY < 0) {
            maxCamY = constTable[0];
        }

        // The camera restarts at the origin, and the target computed below makes handleInput
        // scroll from there to the cursor.
        camY = constTable[0];
        camX = constTable[0];
        camTargetY = constTable[0];
        camTargetX = constTable[0];
        camTargetX = playerX - MainGameCanvas.centerX;
        camTargetY = playerY - MainGameCanvas.centerY;
    }

    @Override
    public final void activate() {
        if (guardFlag != guardFlag) {
        }
        super.activate();
        SpriteCache2.onShow();
        TileMap.releaseTileSheet();
        nextButton = new ActionItem(Strings.enterText, this, constTable[1], null);
        backButton = new ActionItem(Strings.backText, this, constTable[2], null);
        prevButton = new ActionItem(prevButtonLabel, this, constTable[3], null);
        // bgImage works as the "loaded" marker for all three images, and the widths are measured
        // only at that point.
        if (bgImage == null) {
            bgImage = MainGameCanvas.loadImage(bgImagePath);
            markerImage = MainGameCanvas.loadImage(markerImagePath);
            shadowImage = MainGameCanvas.loadImage(shadowImagePath);
            bgWidth = ScaledGraphics.getImageWidth(bgImage);
            bgHeight = ScaledGraphics.getImageHeight(bgImage);
        }

        // An offset is updated only on an axis where the screen is bigger than the background.
        // Otherwise it keeps its earlier value, which starts as constTable[0]. The X offset is
        // shifted left by a further constTable[9]. For example, a centre of 120 and a width of 200
        // give 120 minus 100 minus that shift.
        if (MainGameCanvas.screenWidth > bgWidth) {
            mapOffsetX = MainGameCanvas.centerX - bgWidth / constTable[5] - constTable[9];
        }

        if (MainGameCanvas.screenHeight > bgHeight) {
            mapOffsetY = MainGameCanvas.centerY - bgHeight / constTable[5];
        }

        // initPositions needs the offsets above, and updateSelection needs the cursor that
        // initPositions places. Outdoors, the cursor sits on the current level node, so that node
        // becomes selected at once and a single tap on it commits it.
        initPositions();
        updateSelection();
        BitmapFont.halfFont.releaseImage();
        BitmapFont.creditFont.releaseImage();
        BitmapFont.statusFont.releaseImage();
        BitmapFont.warningFont.releaseImage();
        BitmapFont.warningFont.releaseImage();
        BitmapFont.helpFont.releaseImage();
        BitmapFont.tipFont.releaseImage();
        BitmapFont.menuFont.releaseImage();
        BitmapFont.captionFont.releaseImage();
        BitmapFont.smallFont.releaseImage();
        BitmapFont.defaultFont.releaseImage();
        BitmapFont.italicFont.releaseImage();
        BitmapFont.boldFont.releaseImage();
        BitmapFont.primaryFont.releaseImage();
        BitmapFont.titleFont.releaseImage();
        System.gc();
        lastSelectedIndex = constTable[4];
        // Tells TileMap which level entry is highlighted when the screen is entered.
        TileMap.selectedItem = TileMap.levelIndex;
    }

    @Override
    public final void render(ScaledGraphics g) {
        int i = 0;
        int i1 = 0;
        int i2 = 0;
        int i4 = 0;
        int i5 = 0;

        if (guardFlag != guardFlag) {
        }
        int flag = constTable[0];
        g.setColor(constTable[0]);
        g.fillRect(constTable[0], constTable[0], MainGameCanvas.screenWidth, MainGameCanvas.screenHeight);
        g.translate(constTable[13], constTable[13]);
        g.translate(-camX, -camY);
        // Indoor mini-map: each entity is a small square centred on its position scaled down by
        // constTable[9], relative to the backdrop origin.
        if (indoor) {
            g.drawImage(TileMap.backdrop, mapScreenX, mapScreenY, constTable[0]);
            for (i4 = constTable[0]; i4 < World.mobs.size(); i4++) {
                Mob mob = (Mob) World.mobs.elementAt(i4);
                i1 = mob.posX / constTable[9];
                i5 = mob.posY / constTable[9];
                // Mob colour depends on level: constTable[14] when the mob is more than
                // constTable[5] levels below the player, constTable[15] when more than that above,
                // and constTable[16] otherwise.
                if (mob.mobLevel < Player.getLocalPlayer().level - constTable[5]) {
                    g.setColor(constTable[14]);
                } else if (mob.mobLevel > Player.getLocalPlayer().level + constTable[5]) {
                    g.setColor(constTable[15]);
                } else {
                    g.setColor(constTable[16]);
                }

                g.fillRect(mapScreenX + i1 - constTable[17], mapScreenY + i5 - constTable[17], constTable[18], constTable[18]);
            }

            for (i4 = constTable[0]; i4 < World.buddies.size(); i4++) {
                Buddy buddy = (Buddy) World.buddies.elementAt(i4);

                // Buddies with no session, or whose session is the local player, are skipped. The
                // rest are drawn as a two-colour square only during part of each frameTick cycle
                // of length constTable[13], so they blink.
                if (buddy.session != null && buddy.session != Player.getLocalPlayer()) {
                    i1 = buddy.session.posX / constTable[9];
                    i5 = buddy.session.posY / constTable[9];
                    if (MainGameCanvas.frameTick % constTable[13] < constTable[19]) {
                        g.setColor(constTable[20]);
                        g.fillRect(mapScreenX + i1 - constTable[5], mapScreenY + i5 - constTable[5], constTable[21], constTable[21]);
                        g.setColor(constTable[22]);
                        g.fillRect(mapScreenX + i1 - constTable[17], mapScreenY + i5 - constTable[17], constTable[18], constTable[18]);
                    }
                }
            }

            World.getInstance();
            // Refreshes World before its actor list is read. Each actor gets a square and the
            // marker image, and any actor sets flag.
            World.refresh();
            for (i4 = constTable[0]; i4 < World.actors.size(); i4++) {
                TileActor tileActor = (TileActor) World.actors.elementAt(i4);

                i1 = tileActor.posX / constTable[9];
                i5 = tileActor.posY / constTable[9];
                g.setColor(constTable[20]);
                g.fillRect(mapScreenX + i1 - constTable[5], mapScreenY + i5 - constTable[5], constTable[21], constTable[21]);
                g.setColor(constTable[22]);
                g.fillRect(mapScreenX + i1 - constTable[17], mapScreenY + i5 - constTable[17], constTable[18], constTable[18]);
                g.drawImage(markerImage, mapScreenX + i1, mapScreenY + i5, constTable[18]);
                flag = constTable[17];
            }

            // The index wraps through a byte cast on each step. Each queued region is drawn at the
            // sum of x and width and the sum of y and height, each divided by constTable[5] and
            // then by the map scale. It blinks on the same cycle as the buddies.
            for (i4 = constTable[0]; i4 < TileMap.messageQueue.size(); i4 = (byte) (i4 + constTable[17])) {
                Region region = (Region) TileMap.messageQueue.elementAt(i4);

                i1 = (region.x + region.width) / constTable[5] / constTable[9];
                i5 = (region.y + region.height) / constTable[5] / constTable[9];
                if (MainGameCanvas.frameTick % constTable[13] < constTable[19]) {
                    g.setColor(constTable[0]);
                    g.fillRect(mapScreenX + i1 - constTable[5], mapScreenY + i5 - constTable[5], constTable[21], constTable[21]);
                    g.setColor(constTable[20]);
                    g.fillRect(mapScreenX + i1 - constTable[17], mapScreenY + i5 - constTable[17], constTable[18], constTable[18]);
                }
            }

            // The local player's outer square is always drawn. The inner square shows only while
            // the frame phase is above constTable[21], so it blinks out of step with the buddies.
            i4 = Player.getLocalPlayer().posX / constTable[9];
            i5 = Player.getLocalPlayer().posY / constTable[9];
            g.setColor(constTable[20]);
            g.fillRect(mapScreenX + i4 - constTable[5], mapScreenY + i5 - constTable[5], constTable[21], constTable[21]);
            if (MainGameCanvas.frameTick % constTable[13] > constTable[21]) {
                g.setColor(constTable[23]);
                g.fillRect(mapScreenX + i4 - constTable[17], mapScreenY + i5 - constTable[17], constTable[18], constTable[18]);
            }

            g.drawImage(shadowImage, playerX - constTable[5], playerY, constTable[0]);
            super.render(g);
            // TileMap.statusText is shown only when no actor marker was drawn this frame.
            if (flag == 0) {
                BitmapFont.labelFont.drawString(g, TileMap.statusText, constTable[13], MainGameCanvas.screenHeight - constTable[24], constTable[0]);
            }
        } else {
            // The background is centred on each axis where the screen is bigger than the image,
            // and pinned to the origin on the others, matching the offsets computed in activate.
            if (MainGameCanvas.screenWidth > bgWidth && MainGameCanvas.screenHeight > bgHeight) {
                g.drawImage(bgImage, MainGameCanvas.centerX, MainGameCanvas.centerY, Anchor.center);
            } else if (MainGameCanvas.screenWidth > bgWidth) {
                g.drawImage(bgImage, MainGameCanvas.centerX, constTable[0], Anchor.topCenter);
            } else if (MainGameCanvas.screenHeight > bgHeight) {
                g.drawImage(bgImage, constTable[0], MainGameCanvas.centerY, Anchor.leftCenter);
            } else {
                g.drawImage(bgImage, constTable[0], constTable[0], constTable[0]);
            }

            // An entry whose x and y both equal constTable[17] has no map position. The static
            // block fills many entries that way, so they get no status bar or current label. The x
            // position picks one of three text alignments, using thresholds constTable[25] and
            // constTable[26].
            if (TileMap.levelIndex < TileMap.labels2.length && TileMap.levelIndex >= 0) {
                i4 = constTable[0];
                if (nodeX[TileMap.levelIndex] != constTable[17] || nodeY[TileMap.levelIndex] != constTable[17]) {
                    if (nodeX[TileMap.levelIndex] < constTable[25]) {
                        i4 = constTable[0];
                    } else if (nodeX[TileMap.levelIndex] > constTable[26]) {
                        i4 = constTable[17];
                    } else {
                        i4 = constTable[5];
                    }

                    MainGameCanvas.drawStatusBar(
                            nodeX[TileMap.levelIndex] + mapOffsetX,
                            nodeY[TileMap.levelIndex]
                            + mapOffsetY, g, constTable[0] != 0);
                }

                // i1 records the y of the label drawn here so the selected label can avoid it
                // below. It stays at constTable[0] when no label is drawn.
                i1 = constTable[0];
                // A nearby node's label, in labelFont with a marker, is shown in place of the
                // current level label.
                if (nearestIndex >= 0) {
                    if (nodeX[nearestIndex] < constTable[25]) {
                        i5 = constTable[0];
                    } else if (nodeX[nearestIndex] > constTable[26]) {
                        i5 = constTable[17];
                    } else {
                        i5 = constTable[5];
                    }

                    BitmapFont.labelFont.drawString(g, TileMap.labels2[nearestIndex], nodeX[nearestIndex] + mapOffsetX, nodeY[nearestIndex] + mapOffsetY - constTable[6], i5, BitmapFont.hudFont);
                    g.drawImage(markerImage, nodeX[nearestIndex] + mapOffsetX, nodeY[nearestIndex] + mapOffsetY, constTable[18]);
                    flag = constTable[17];
                    i1 = nodeY[nearestIndex] - constTable[6];
                } else if (nodeX[TileMap.levelIndex] != constTable[17] || nodeY[TileMap.levelIndex] != constTable[17]) {
                    i1 = nodeY[TileMap.levelIndex] - constTable[6];
                    BitmapFont.scoreFont.drawString(g, TileMap.labels2[TileMap.levelIndex], nodeX[TileMap.levelIndex] + mapOffsetX, nodeY[TileMap.levelIndex] + mapOffsetY - constTable[6], i4, BitmapFont.hudFont);
                }

                // A marker is drawn for every track entry whose column is a valid node index.
                // Out-of-range columns are skipped.
                for (i5 = constTable[0]; i5 < Player.getLocalPlayer().trackL.size(); i5++) {
                    TokenInfo tokenInfo = (TokenInfo) Player.getLocalPlayer().trackL.elementAt(i5);

                    if (tokenInfo.column >= 0 && tokenInfo.column < nodeX.length) {
                        g.drawImage(markerImage, nodeX[tokenInfo.column] + mapOffsetX, nodeY[tokenInfo.column] + mapOffsetY, constTable[18]);
                    }
                }

                // The selected node gets its own label only when that label is not already on
                // screen, either as the current level label (no nearby node) or as the nearby node
                // label.
                if (selectedIndex2 >= 0 && (nearestIndex < 0 && TileMap.levelIndex != selectedIndex2 || nearestIndex >= 0 && selectedIndex2 != nearestIndex)) {
                    if (nodeX[selectedIndex2] < constTable[25]) {
                        i5 = constTable[0];
                    } else if (nodeX[selectedIndex2] > constTable[26]) {
                        i5 = constTable[17];
                    } else {
                        i5 = constTable[5];
                    }

                    i4 = nodeX[selectedIndex2];
                    i2 = nodeY[selectedIndex2] - constTable[6];
                    // The selected label is moved so it does not overlap the label drawn earlier.
                    // If it is just below, within constTable[27], it drops by 40. If it is just
                    // above, within constTable[6], it rises by 5. For example, earlier y 100,
                    // selected y 110 and a limit of 20 give 150.
                    if (i2 > i1 && i2 - i1 < constTable[27]) {
                        i2 += 40;
                    }

                    if (i2 < i1 && i1 - i2 < constTable[6]) {
                        i2 -= 5;
                    }

                    BitmapFont.scoreFont.drawString(g, TileMap.labels2[selectedIndex2], i4 + mapOffsetX, i2 + mapOffsetY, i5, BitmapFont.hudFont);
                }

            }

            g.drawImage(shadowImage, playerX - constTable[5], playerY, constTable[0]);
            // Undoes all translation so the base screen's buttons draw in screen space.
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            super.render(g);
        }

        // The selection number is shown for indices above zero, so node 0 never shows it. It sits
        // lower when the legend occupies the top line.
        if (selectedIndex2 > 0) {
            i = flag != 0 ? constTable[28] : constTable[21];
            BitmapFont.scoreFont.drawString(g, labelPrefix + selectedIndex2, constTable[21], i, constTable[0], BitmapFont.hudFont);
        }

        // The legend, a marker and legendText, appears whenever an actor or nearby node marker was
        // drawn this frame.
        if (flag != 0) {
            g.drawImage(markerImage, constTable[13], constTable[13], constTable[18]);
            BitmapFont.labelFont.drawString(g, Strings.legendText, constTable[6], constTable[21], constTable[0]);
        }

    }

    // Unpacks the int table from the decoded string, four chars per value.
    private static void decodeTable() {
        if (guardFlag != guardFlag) {
        }

        // Chars are 16-bit and are OR-ed with shifts of 24, 16 and 8. Each one needs to be at most
        // 0xFF to keep its own byte. For example, the chars 0, 0, 1, 44 give 256 + 44 = 300.
        // Leftover chars beyond a multiple of four are ignored. This reads encodedTable, so
        // initStrings must run first.
        String string = encodedTable;
        int count = string.length() / 4;
        constTable = new int[count];

        for (int i = 0; i < count; ++i) {
            constTable[i] = (string.charAt(i * 4) << 24) | (string.charAt(i * 4 + 1) << 16) | (string.charAt(i * 4 + 2) << 8) | string.charAt(i * 4 + 3);
        }

    }

    // The last two input bytes hold a checksum of the decoded bytes; on mismatch "" is returned.
    private static String decodeString(byte[] bArr) {
        if (guardFlag != guardFlag) {
        }

        // The payload is every byte except the last two.
        int len = bArr.length - 2;
        byte[] outBytes = new byte[len];
        byte[] keyBytes = new byte[] {};

        // Each payload byte is XOR-ed with the low byte of 13 times its position and with a key
        // byte chosen by (7i+3) masked to 0..15. A second key byte, chosen by i masked to 0..15,
        // is then subtracted, and the result is wrapped to 0..255.
        for (int i5 = 0; i5 < len; i5++) {
                    outBytes[i5] = (byte)
                            ((
                                    (
                                            ((int) bArr[i5] & 0xff) ^ (13 * i5 & 0xff) ^ ((int) keyBytes[(i5 * 7 + 3) & 0xf] & 0xff)
                                    )
                                    - ((int) keyBytes[i5 & 0xf] & 0xff)
                            )
                                    & 0xff);
        }

        // Rolling checksum over the decoded bytes: sum times 31 plus the byte, kept to 16 bits. It
        // is compared with the last two input bytes read big-endian.
        int sum = 0;

        for (int i5 = 0; i5 < len; i5++) {
                    sum = (sum * 31 + ((int) outBytes[i5] & 0xff)) & 0xffff;
        }

        if (sum != (((int) bArr[len] & 0xff) << 8 | ((int) bArr[len + 1] & 0xff))) {
            return "";
        } else {
            try {
                // Bytes that are not valid UTF-8 lead to the same empty result as a failed
                // checksum.
                String ret = new String(outBytes, 0, len, "UTF-8");
                return ret;
            } catch (Exception e) {
                return "";
            }
        }

    }

    @Override
    public final void onShow() {
        if (guardFlag != guardFlag) {
        }
        super.onShow();
        bgImage = null;
        markerImage = null;
        System.gc();
        TileMap.selectImages();
        SpriteCache2.onHide();
        BitmapFont.halfFont.loadImage();
        BitmapFont.creditFont.loadImage();
        BitmapFont.statusFont.loadImage();
        BitmapFont.warningFont.loadImage();
        BitmapFont.warningFont.loadImage();
        BitmapFont.helpFont.loadImage();
        BitmapFont.tipFont.loadImage();
        BitmapFont.menuFont.loadImage();
        BitmapFont.captionFont.loadImage();
        BitmapFont.smallFont.loadImage();
        BitmapFont.defaultFont.loadImage();
        BitmapFont.italicFont.loadImage();
        BitmapFont.boldFont.loadImage();
        BitmapFont.primaryFont.loadImage();
        BitmapFont.titleFont.loadImage();
    }

    public static GameScene getInstance() {
        if (guardFlag != guardFlag) {
        }
        // Created on first use and then reused, which is why most of the screen's state can be
        // static.
        if (instance == null) {
            instance = new GameScene();
        }

        return instance;
    }

    /**
     * Fills the button label, the three image paths, the label prefix and encodedTable from byte
     * arrays through decodeString. The static block runs it before decodeTable, which needs
     * encodedTable.
     */
    private static void initStrings() {
        if (guardFlag != guardFlag) {
        }

        String s = decodeString(new byte[]{});
        prevButtonLabel = s;

        s = decodeString(new byte[]{-35, 64, -113, 53, -29, -79, -108, 48, 0});
        bgImagePath = s;

        s = decodeString(new byte[]{});
        markerImagePath = s;

        s = decodeString(new byte[]{});
        shadowImagePath = s;

        s = decodeString(new byte[]{});
        labelPrefix = s;

        encodedTable = decodeString(new byte[]{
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
                -98, 76, -111, -119, 8 });
    }

    @Override
    public final void onEvent(int commandId, Object arg) {
        if (guardFlag != guardFlag) {
        }
        switch (commandId) {
            case 1000:
                // When the local player has no health left, or its actionState equals
                // constTable[37], backButton is replaced by World's actionButton and health is set
                // to constTable[0]. World.proceed then runs in every case.
                if (Player.getLocalPlayer().currentHealth <= 0 || Player.getLocalPlayer().actionState == constTable[37]) {
                    backButton = World.getInstance().actionButton;
                    Player.getLocalPlayer().currentHealth = constTable[0];
                }

                World.getInstance().proceed();
                break;
            case 1001:
                // Flips the mode. From outdoor it takes bit 0 of constTable[17], from indoor bit 0
                // of constTable[0]. initPositions then rebuilds or drops prevButton and recomputes
                // every bound and the cursor for the new mode.
                indoor = !indoor ? (constTable[17] & 1) != 0 : (constTable[0] & 1) != 0;
                initPositions();
                break;
            case 14004:
                // Hands the current selection to a GcTask on its own thread so this callback
                // returns at once.
                new Thread(new GcTask(selectedIndex2)).start();
                break;
            default:
                break;
        }

    }

    static {
        // Order matters here. The strings are decoded first, the table is unpacked from
        // encodedTable, and only then can any constTable entry be read, including the node tables
        // and the array sizes below.
        initStrings();
        decodeTable();
        bgImage = null;
        // Both offsets start at constTable[0], and activate changes them only on axes where the
        // screen is bigger than the background.
        mapOffsetX = mapOffsetY = constTable[0];

        // Both the positions and the values of each node's x coordinate are read from the table.
        // Any index not assigned keeps Java's default 0.
        int[] iArr = new int[constTable[38]];
        iArr[constTable[0]] = constTable[17];
        iArr[constTable[17]] = constTable[39];
        iArr[constTable[5]] = constTable[40];
        iArr[constTable[18]] = constTable[41];
        iArr[constTable[30]] = constTable[42];
        iArr[constTable[21]] = constTable[43];
        iArr[constTable[32]] = constTable[44];
        iArr[constTable[45]] = constTable[46];
        iArr[constTable[19]] = constTable[39];
        iArr[constTable[47]] = constTable[48];
        iArr[constTable[13]] = constTable[49];
        iArr[constTable[50]] = constTable[51];
        iArr[constTable[9]] = constTable[52];
        iArr[constTable[53]] = constTable[54];
        iArr[constTable[37]] = constTable[55];
        iArr[constTable[31]] = constTable[56];
        iArr[constTable[57]] = constTable[58];
        iArr[constTable[24]] = constTable[59];
        iArr[constTable[28]] = constTable[60];
        iArr[constTable[61]] = constTable[62];
        iArr[constTable[6]] = constTable[63];
        iArr[constTable[64]] = constTable[65];
        iArr[constTable[66]] = constTable[67];
        iArr[constTable[68]] = constTable[69];
        iArr[constTable[70]] = constTable[71];
        iArr[constTable[72]] = constTable[73];
        iArr[constTable[8]] = constTable[74];
        iArr[constTable[75]] = constTable[76];
        iArr[constTable[77]] = constTable[46];
        iArr[constTable[78]] = constTable[79];
        iArr[constTable[27]] = constTable[80];
        iArr[constTable[69]] = constTable[81];
        iArr[constTable[82]] = constTable[83];
        iArr[constTable[84]] = constTable[85];
        iArr[constTable[86]] = constTable[60];
        iArr[constTable[35]] = constTable[12];
        iArr[constTable[87]] = constTable[88];
        iArr[constTable[89]] = constTable[90];
        iArr[constTable[91]] = constTable[92];
        iArr[constTable[93]] = constTable[94];
        iArr[constTable[7]] = constTable[95];
        iArr[constTable[96]] = constTable[97];
        iArr[constTable[98]] = constTable[99];
        iArr[constTable[100]] = constTable[101];
        iArr[constTable[102]] = constTable[103];
        iArr[constTable[104]] = constTable[105];
        iArr[constTable[106]] = constTable[86];
        iArr[constTable[107]] = constTable[108];
        iArr[constTable[109]] = constTable[7];
        iArr[constTable[110]] = constTable[111];
        iArr[constTable[112]] = constTable[67];
        iArr[constTable[113]] = constTable[114];
        iArr[constTable[108]] = constTable[115];
        iArr[constTable[116]] = constTable[117];
        iArr[constTable[118]] = constTable[119];
        iArr[constTable[73]] = constTable[120];
        // From about here on, most assignments store constTable[17] in the slot. Together with the
        // matching nodeY entries this gives the "no position" pair that render skips.
        iArr[constTable[121]] = constTable[17];
        iArr[constTable[122]] = constTable[123];
        iArr[constTable[124]] = constTable[125];
        iArr[constTable[67]] = constTable[126];
        iArr[constTable[127]] = constTable[128];
        iArr[constTable[129]] = constTable[130];
        iArr[constTable[94]] = constTable[131];
        iArr[constTable[132]] = constTable[68];
        iArr[constTable[133]] = constTable[63];
        iArr[constTable[134]] = constTable[135];
        iArr[constTable[136]] = constTable[137];
        iArr[constTable[138]] = constTable[139];
        iArr[constTable[140]] = constTable[54];
        iArr[constTable[141]] = constTable[6];
        iArr[constTable[142]] = constTable[106];
        iArr[constTable[131]] = constTable[142];
        iArr[constTable[143]] = constTable[111];
        iArr[constTable[144]] = constTable[5];
        iArr[constTable[145]] = constTable[17];
        iArr[constTable[146]] = constTable[17];
        iArr[constTable[147]] = constTable[17];
        iArr[constTable[148]] = constTable[17];
        iArr[constTable[111]] = constTable[17];
        iArr[constTable[149]] = constTable[17];
        iArr[constTable[150]] = constTable[17];
        iArr[constTable[74]] = constTable[17];
        iArr[constTable[114]] = constTable[17];
        iArr[constTable[151]] = constTable[17];
        iArr[constTable[152]] = constTable[17];
        iArr[constTable[153]] = constTable[17];
        iArr[constTable[154]] = constTable[17];
        iArr[constTable[155]] = constTable[17];
        iArr[constTable[36]] = constTable[17];
        iArr[constTable[156]] = constTable[17];
        iArr[constTable[65]] = constTable[17];
        iArr[constTable[157]] = constTable[17];
        iArr[constTable[95]] = constTable[17];
        iArr[constTable[158]] = constTable[17];
        iArr[constTable[159]] = constTable[17];
        iArr[constTable[160]] = constTable[17];
        iArr[constTable[161]] = constTable[17];
        iArr[constTable[162]] = constTable[17];
        iArr[constTable[163]] = constTable[17];
        iArr[constTable[99]] = constTable[17];
        iArr[constTable[25]] = constTable[17];
        iArr[constTable[164]] = constTable[17];
        iArr[constTable[165]] = constTable[17];
        iArr[constTable[166]] = constTable[17];
        iArr[constTable[167]] = constTable[17];
        iArr[constTable[168]] = constTable[17];
        iArr[constTable[169]] = constTable[17];
        iArr[constTable[170]] = constTable[17];
        iArr[constTable[171]] = constTable[17];
        iArr[constTable[172]] = constTable[17];
        iArr[constTable[173]] = constTable[17];
        iArr[constTable[76]] = constTable[17];
        iArr[constTable[174]] = constTable[17];
        iArr[constTable[175]] = constTable[17];
        iArr[constTable[115]] = constTable[17];
        iArr[constTable[176]] = constTable[17];
        iArr[constTable[63]] = constTable[17];
        iArr[constTable[97]] = constTable[17];
        iArr[constTable[177]] = constTable[17];
        iArr[constTable[178]] = constTable[17];
        iArr[constTable[179]] = constTable[17];
        iArr[constTable[180]] = constTable[17];
        iArr[constTable[181]] = constTable[17];
        iArr[constTable[182]] = constTable[17];
        iArr[constTable[183]] = constTable[17];
        iArr[constTable[44]] = constTable[17];
        iArr[constTable[135]] = constTable[17];
        iArr[constTable[184]] = constTable[17];
        iArr[constTable[185]] = constTable[17];
        iArr[constTable[186]] = constTable[17];
        iArr[constTable[187]] = constTable[17];
        iArr[constTable[188]] = constTable[17];
        iArr[constTable[189]] = constTable[17];
        iArr[constTable[190]] = constTable[17];
        iArr[constTable[101]] = constTable[17];
        iArr[constTable[191]] = constTable[17];
        iArr[constTable[192]] = constTable[17];
        iArr[constTable[193]] = constTable[17];
        iArr[constTable[194]] = constTable[17];
        iArr[constTable[195]] = constTable[17];
        iArr[constTable[40]] = constTable[17];
        iArr[constTable[196]] = constTable[17];
        iArr[constTable[120]] = constTable[17];
        iArr[constTable[197]] = constTable[17];
        iArr[constTable[198]] = constTable[17];
        iArr[constTable[199]] = constTable[17];
        iArr[constTable[200]] = constTable[17];
        iArr[constTable[128]] = constTable[17];
        iArr[constTable[46]] = constTable[17];
        iArr[constTable[201]] = constTable[17];
        iArr[constTable[202]] = constTable[17];
        iArr[constTable[203]] = constTable[17];
        iArr[constTable[204]] = constTable[17];
        iArr[constTable[205]] = constTable[17];
        iArr[constTable[103]] = constTable[17];
        iArr[constTable[206]] = constTable[17];
        iArr[constTable[39]] = constTable[17];
        iArr[constTable[207]] = constTable[17];
        iArr[constTable[119]] = constTable[17];
        iArr[constTable[208]] = constTable[17];
        iArr[constTable[34]] = constTable[17];
        iArr[constTable[209]] = constTable[17];
        iArr[constTable[210]] = constTable[17];
        iArr[constTable[211]] = constTable[17];
        iArr[constTable[212]] = constTable[17];
        iArr[constTable[213]] = constTable[17];
        iArr[constTable[214]] = constTable[17];
        iArr[constTable[215]] = constTable[17];
        iArr[constTable[216]] = constTable[17];
        iArr[constTable[217]] = constTable[17];
        iArr[constTable[218]] = constTable[17];
        iArr[constTable[219]] = constTable[17];
        iArr[constTable[220]] = constTable[17];
        iArr[constTable[48]] = constTable[17];
        iArr[constTable[41]] = constTable[17];
        iArr[constTable[105]] = constTable[17];
        iArr[constTable[221]] = constTable[17];
        iArr[constTable[222]] = constTable[17];
        iArr[constTable[223]] = constTable[17];
        iArr[constTable[117]] = constTable[17];
        iArr[constTable[224]] = constTable[17];
        iArr[constTable[225]] = constTable[17];
        iArr[constTable[226]] = constTable[17];
        iArr[constTable[227]] = constTable[17];
        iArr[constTable[228]] = constTable[17];
        iArr[constTable[229]] = constTable[17];
        iArr[constTable[230]] = constTable[17];
        iArr[constTable[79]] = constTable[17];
        iArr[constTable[231]] = constTable[17];
        iArr[constTable[232]] = constTable[17];
        iArr[constTable[233]] = constTable[17];
        iArr[constTable[234]] = constTable[17];
        iArr[constTable[235]] = constTable[17];
        // nodeX is published only after every entry is filled.
        nodeX = iArr;
        // Built with the same lengths and indices as nodeX, so each index gives the y of the same
        // node.
        iArr = new int[constTable[38]];
        iArr[constTable[0]] = constTable[17];
        iArr[constTable[17]] = constTable[140];
        iArr[constTable[5]] = constTable[146];
        iArr[constTable[18]] = constTable[36];
        iArr[constTable[30]] = constTable[150];
        iArr[constTable[21]] = constTable[170];
        iArr[constTable[32]] = constTable[155];
        iArr[constTable[45]] = constTable[115];
        iArr[constTable[19]] = constTable[192];
        iArr[constTable[47]] = constTable[34];
        iArr[constTable[13]] = constTable[216];
        iArr[constTable[50]] = constTable[42];
        iArr[constTable[9]] = constTable[236];
        iArr[constTable[53]] = constTable[80];
        iArr[constTable[37]] = constTable[237];
        iArr[constTable[31]] = constTable[238];
        iArr[constTable[57]] = constTable[239];
        iArr[constTable[24]] = constTable[240];
        iArr[constTable[28]] = constTable[241];
        iArr[constTable[61]] = constTable[242];
        iArr[constTable[6]] = constTable[76];
        iArr[constTable[64]] = constTable[114];
        iArr[constTable[66]] = constTable[149];
        iArr[constTable[68]] = constTable[67];
        iArr[constTable[70]] = constTable[216];
        iArr[constTable[72]] = constTable[84];
        iArr[constTable[8]] = constTable[77];
        iArr[constTable[75]] = constTable[86];
        iArr[constTable[77]] = constTable[104];
        iArr[constTable[78]] = constTable[6];
        iArr[constTable[27]] = constTable[118];
        iArr[constTable[69]] = constTable[102];
        iArr[constTable[82]] = constTable[61];
        iArr[constTable[84]] = constTable[7];
        iArr[constTable[86]] = constTable[127];
        iArr[constTable[35]] = constTable[25];
        iArr[constTable[87]] = constTable[105];
        iArr[constTable[89]] = constTable[213];
        iArr[constTable[91]] = constTable[101];
        iArr[constTable[93]] = constTable[225];
        iArr[constTable[7]] = constTable[49];
        iArr[constTable[96]] = constTable[243];
        iArr[constTable[98]] = constTable[244];
        iArr[constTable[100]] = constTable[245];
        iArr[constTable[102]] = constTable[80];
        iArr[constTable[104]] = constTable[244];
        iArr[constTable[106]] = constTable[43];
        iArr[constTable[107]] = constTable[246];
        iArr[constTable[109]] = constTable[247];
        iArr[constTable[110]] = constTable[248];
        iArr[constTable[112]] = constTable[249];
        iArr[constTable[113]] = constTable[250];
        iArr[constTable[108]] = constTable[251];
        iArr[constTable[116]] = constTable[252];
        iArr[constTable[118]] = constTable[71];
        iArr[constTable[73]] = constTable[248];
        // Unlike its nodeX entry, this y value is constTable[5], so the node does not match the
        // "no position" pair.
        iArr[constTable[121]] = constTable[5];
        iArr[constTable[122]] = constTable[253];
        iArr[constTable[124]] = constTable[254];
        iArr[constTable[67]] = constTable[195];
        iArr[constTable[127]] = constTable[57];
        iArr[constTable[129]] = constTable[28];
        iArr[constTable[94]] = constTable[243];
        iArr[constTable[132]] = constTable[255];
        iArr[constTable[133]] = constTable[256];
        iArr[constTable[134]] = constTable[230];
        iArr[constTable[136]] = constTable[179];
        iArr[constTable[138]] = constTable[178];
        iArr[constTable[140]] = constTable[191];
        iArr[constTable[141]] = constTable[170];
        iArr[constTable[142]] = constTable[44];
        iArr[constTable[131]] = constTable[135];
        iArr[constTable[143]] = constTable[46];
        iArr[constTable[144]] = constTable[18];
        // These slots mirror the constTable[17] run in nodeX, so both coordinates match and the
        // node is treated as having no map position.
        iArr[constTable[145]] = constTable[17];
        iArr[constTable[146]] = constTable[17];
        iArr[constTable[147]] = constTable[17];
        iArr[constTable[148]] = constTable[17];
        iArr[constTable[111]] = constTable[17];
        iArr[constTable[149]] = constTable[17];
        iArr[constTable[150]] = constTable[17];
        iArr[constTable[74]] = constTable[17];
        iArr[constTable[114]] = constTable[17];
        iArr[constTable[151]] = constTable[17];
        iArr[constTable[152]] = constTable[17];
        iArr[constTable[153]] = constTable[17];
        iArr[constTable[154]] = constTable[17];
        iArr[constTable[155]] = constTable[17];
        iArr[constTable[36]] = constTable[17];
        iArr[constTable[156]] = constTable[17];
        iArr[constTable[65]] = constTable[17];
        iArr[constTable[157]] = constTable[17];
        iArr[constTable[95]] = constTable[17];
        iArr[constTable[158]] = constTable[17];
        iArr[constTable[159]] = constTable[17];
        iArr[constTable[160]] = constTable[17];
        iArr[constTable[161]] = constTable[17];
        iArr[constTable[162]] = constTable[17];
        iArr[constTable[163]] = constTable[17];
        iArr[constTable[99]] = constTable[17];
        iArr[constTable[25]] = constTable[17];
        iArr[constTable[164]] = constTable[17];
        iArr[constTable[165]] = constTable[17];
        iArr[constTable[166]] = constTable[17];
        iArr[constTable[167]] = constTable[17];
        iArr[constTable[168]] = constTable[17];
        iArr[constTable[169]] = constTable[17];
        iArr[constTable[170]] = constTable[17];
        iArr[constTable[171]] = constTable[17];
        iArr[constTable[172]] = constTable[17];
        iArr[constTable[173]] = constTable[17];
        iArr[constTable[76]] = constTable[17];
        iArr[constTable[174]] = constTable[17];
        iArr[constTable[175]] = constTable[17];
        iArr[constTable[115]] = constTable[17];
        iArr[constTable[176]] = constTable[17];
        iArr[constTable[63]] = constTable[17];
        iArr[constTable[97]] = constTable[17];
        iArr[constTable[177]] = constTable[17];
        iArr[constTable[178]] = constTable[17];
        iArr[constTable[179]] = constTable[17];
        iArr[constTable[180]] = constTable[17];
        iArr[constTable[181]] = constTable[17];
        iArr[constTable[182]] = constTable[17];
        iArr[constTable[183]] = constTable[17];
        iArr[constTable[44]] = constTable[17];
        iArr[constTable[135]] = constTable[17];
        iArr[constTable[184]] = constTable[17];
        iArr[constTable[185]] = constTable[17];
        iArr[constTable[186]] = constTable[17];
        iArr[constTable[187]] = constTable[17];
        iArr[constTable[188]] = constTable[17];
        iArr[constTable[189]] = constTable[17];
        iArr[constTable[190]] = constTable[17];
        iArr[constTable[101]] = constTable[17];
        iArr[constTable[191]] = constTable[17];
        iArr[constTable[192]] = constTable[17];
        iArr[constTable[193]] = constTable[17];
        iArr[constTable[194]] = constTable[17];
        iArr[constTable[195]] = constTable[17];
        iArr[constTable[40]] = constTable[17];
        iArr[constTable[196]] = constTable[17];
        iArr[constTable[120]] = constTable[17];
        iArr[constTable[197]] = constTable[17];
        iArr[constTable[198]] = constTable[17];
        iArr[constTable[199]] = constTable[17];
        iArr[constTable[200]] = constTable[17];
        iArr[constTable[128]] = constTable[17];
        iArr[constTable[46]] = constTable[17];
        iArr[constTable[201]] = constTable[17];
        iArr[constTable[202]] = constTable[17];
        iArr[constTable[203]] = constTable[17];
        iArr[constTable[204]] = constTable[17];
        iArr[constTable[205]] = constTable[17];
        iArr[constTable[103]] = constTable[17];
        iArr[constTable[206]] = constTable[17];
        iArr[constTable[39]] = constTable[17];
        iArr[constTable[207]] = constTable[17];
        iArr[constTable[119]] = constTable[17];
        iArr[constTable[208]] = constTable[17];
        iArr[constTable[34]] = constTable[17];
        iArr[constTable[209]] = constTable[17];
        iArr[constTable[210]] = constTable[17];
        iArr[constTable[211]] = constTable[17];
        iArr[constTable[212]] = constTable[17];
        iArr[constTable[213]] = constTable[17];
        iArr[constTable[214]] = constTable[17];
        iArr[constTable[215]] = constTable[17];
        iArr[constTable[216]] = constTable[17];
        iArr[constTable[217]] = constTable[17];
        iArr[constTable[218]] = constTable[17];
        iArr[constTable[219]] = constTable[17];
        iArr[constTable[220]] = constTable[17];
        iArr[constTable[48]] = constTable[17];
        iArr[constTable[41]] = constTable[17];
        iArr[constTable[105]] = constTable[17];
        iArr[constTable[221]] = constTable[17];
        iArr[constTable[222]] = constTable[17];
        iArr[constTable[223]] = constTable[17];
        iArr[constTable[117]] = constTable[17];
        iArr[constTable[224]] = constTable[17];
        iArr[constTable[225]] = constTable[17];
        iArr[constTable[226]] = constTable[17];
        iArr[constTable[227]] = constTable[17];
        iArr[constTable[228]] = constTable[17];
        iArr[constTable[229]] = constTable[17];
        iArr[constTable[230]] = constTable[17];
        iArr[constTable[79]] = constTable[17];
        iArr[constTable[231]] = constTable[17];
        iArr[constTable[232]] = constTable[17];
        iArr[constTable[233]] = constTable[17];
        iArr[constTable[234]] = constTable[17];
        iArr[constTable[235]] = constTable[17];
        // nodeY is assigned last. Both tables exist before any instance can be created or
        // rendered.
        nodeY = iArr;
    }
}
