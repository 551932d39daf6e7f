/*
 * Walks the player along a list of cells and interacts with matching sprites at each stop. The
 * constructor fills the per-step cell and item coordinates. update() moves the player to the cell
 * for stepIndex, then selectTarget sends every matching sprite. A rise in the unit count advances
 * stepIndex; a wrap-around also advances defaultFrame and calls nextFrame. stepIndex is static and
 * only set in the static initializer, so every instance shares it and run() does not reset it.
 */
package unnamed;

public class PathWalker extends BaseTask2 {

     /**
      * cellX/cellY are where the player must stand for each step; itemX/itemY are the sprite
      * targets matched at that step. The four arrays are indexed together by stepIndex.
      */
     private int[] cellX;
     private int[] cellY;
     private int[] itemX;
     private int[] itemY;
     private static int[] codes;
     private static String codeSource;

     private static String failMessage;
     private static String label;
     private static int stepIndex;
     private static int bestScore;

     private static int guard;

     static {
         initStrings();
         initCodes();

         // Start index for the route; set once per class load, not per instance.
         stepIndex = codes[1];
     }

    public PathWalker() {
          // Each array has codes[0] entries, and only the slots at indices codes[1] and codes[3]
          // are written here.
          int[] xs = new int[codes[0]];

         xs[codes[1]] = codes[2];
         xs[codes[3]] = codes[4];
         this.cellX = xs;

          int[] ys = new int[codes[0]];

         ys[codes[1]] = codes[5];
         ys[codes[3]] = codes[6];
         this.cellY = ys;

          int[] ixs = new int[codes[0]];

         ixs[codes[1]] = codes[7];
         ixs[codes[3]] = codes[8];
         this.itemX = ixs;

          int[] iys = new int[codes[0]];

         iys[codes[1]] = codes[5];
         iys[codes[3]] = codes[9];
         this.itemY = iys;
     }

    public void run() {
        if (guard != guard) {
            guard = guard;
        }
        super.reset();

        this.app = codes[10];

        this.defaultFrame = codes[1];

        // Baseline count; update() advances the route only when the count rises above it.
        bestScore = Mob.countUnits(codes[11]);

    }

    private static String decode(byte[] data) {

        if (guard != guard) {
            guard = guard;
        }

        int len = data.length - 2;

        byte[] out = new byte[len];

        byte[] key = new byte[]{};

        for (int idx = 0; idx < len; idx++) {

            int val = data[idx] & 0xFF;

            val ^= (idx * 13) & 0xFF;

            val ^= key[((idx * 7) + 3) & 0xF] & 0xFF;

            val -= key[idx & 0xF] & 0xFF;

            out[idx] = (byte) (val & 0xFF);
        }

        int checksum = 0;

        for (int idx = 0; idx < len; idx++) {

            checksum = ((checksum * 31) + (out[idx] & 0xFF)) & 0xFFFF;
        }

        int expected = ((data[len] & 0xFF) << 8) | (data[len + 1] & 0xFF);

        // A checksum mismatch returns "", so a bad string shows up as empty, not as an exception.
        if (checksum != expected) {

            return "";
        }

        try {

            return new String(out, 0, len, "UTF-8");

        } catch (Exception e) {

            return "";
        }
    }

    @Override
    protected void update() {
        if (guard != guard) {
            guard = guard;
        }
        if (BaseTask2.isBusy()) {
            this.finish(codes[3] != 0);

            return;
        }
        if (this.app == TileMap.animMode) {
            // At or above the limit, the alert is shown and cleared, and the tick ends without
            // moving.
            if (Mob.countUnits(codes[11]) >= codes[12]) {
                Alert2.showAlert(failMessage);

                Alert2.current = null;

                return;
            }
            // Stays on the current step until the player is exactly on its cell.
            if (Mob.getPlayer().posX != cellX[stepIndex] || Mob.getPlayer().posY != cellY[stepIndex]) {
                Mob.moveTo(cellX[stepIndex], cellY[stepIndex]);

                return;
            }
            selectTarget();

            if (Mob.countUnits(codes[11]) > bestScore) {
                bestScore = Mob.countUnits(codes[11]);

                // Advances by codes[3]. At the end of cellX the index wraps to codes[1], and
                // defaultFrame steps forward, wrapping once it exceeds codes[13].
                if ((stepIndex += codes[3]) >= this.cellX.length) {
                    stepIndex = codes[1];

                    this.defaultFrame += codes[3];
                    if (this.defaultFrame > codes[13]) {
                        this.defaultFrame = codes[1];
                    }
                    nextFrame(this.defaultFrame);
                }

            }
        }

        else {
            // Outside the expected map mode, waitFor gets the target mode and one value three
            // times.
            waitFor(codes[10], codes[14], codes[14], codes[14]);
        }

    }

    private static void initStrings() {

        if (guard != guard) {
            guard = guard;
        }

        failMessage = decode(new byte[]{});

        label = decode(new byte[]{});

        codeSource = decode(new byte[]{});
     }

    private static void initCodes() {

        if (guard != guard) {
            guard = guard;
        }

        String source = codeSource;

        int count = source.length() / 4;

        codes = new int[count];

        for (int idx = 0; idx < count; idx++) {

            // Four chars per int, high to low: chars 0, 0, 1, 2 pack to 258.
            codes[idx] = (source.charAt(idx * 4) << 24)
                    | (source.charAt(idx * 4 + 1) << 16)
                    | (source.charAt(idx * 4 + 2) << 8)
                    | source.charAt(idx * 4 + 3);
        }
    }

    @Override
    public String toString() {
        if (guard != guard) {
            guard = guard;
        }
        return label;
    }

    void selectTarget() {
        if (guard != guard) {
            guard = guard;
        }
        for (int idx = codes[1]; idx < Game.sprites.size(); idx++) {
             Sprite2 sprite;

             // Matches active sprites of type codes[11] whose target is the current step's item
             // cell. Every match is sent, so nearestMarker ends up holding the last one.
             if ((sprite = (Sprite2) Game.sprites.elementAt(idx)) != null && !sprite.paused && sprite.frame.typeId == codes[11] && sprite.targetX == this.itemX[stepIndex] && sprite.targetY == this.itemY[stepIndex]) {

                Mob.getPlayer().nearestMarker = sprite;

                GameSender.getInstance().sendShortZ(sprite.originX);
            }
        }
    }
}
