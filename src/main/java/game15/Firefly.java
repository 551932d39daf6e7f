/*
 * Runs a small animated effect in one of two modes, chosen by which constructor is used. In the
 * first mode a single point rises to a random height, then homes in on a target Unit. In the
 * second mode a group of points drifts upward and zigzags around originX. update advances the
 * state once per frame and removes the object from World.objects when it is done. draw switches
 * between two sprite frames on GameScreen.frameCounter so the points blink. All constants come
 * from numbers, which is unpacked from decoded text when the class loads.
 */
package game15;

public final class Firefly {
    private int y;
    private int mode;
    private int phase;
    private int limitY;
    private int originX;
    private int timer;
    private int x;
    private int[] xs;
    private int[] ys;
    private int[] dirs;
    private Unit target;
    private static String text;
    private static int[] numbers;
    private static int opaqueFlag;

    static {
        // initText has to run first, because initNumbers reads the text it stores.
        initText();
        initNumbers();
    }

    public Firefly(int x, int y, Unit target) {
        this.x = x;
        this.y = y;
        this.originX = x;
        // limitY sits above the start y by Trig.randomBelow(numbers[0]) plus numbers[1]. The
        // rising phase in update ends once y reaches it.
        this.limitY = y - (Trig.randomBelow(numbers[0]) + numbers[1]);
        // mode and phase both start at numbers[2], the value update and draw test to pick the
        // single-point path and its rising phase.
        this.phase = numbers[2];
        this.mode = numbers[2];
        this.target = target;
    }

    public Firefly(int originX, int limitY) {
        this.phase = numbers[2];
        // Mode numbers[3] selects the group branch in update. draw treats any mode other than
        // numbers[2] as the group.
        this.mode = numbers[3];
        this.originX = originX;
        this.limitY = limitY;
        this.xs = new int[numbers[4]];
        this.ys = new int[numbers[4]];
        this.dirs = new int[numbers[4]];
        this.timer = numbers[5];

        // Each point starts at a random x within numbers[1] of originX, at height limitY -
        // numbers[7]. Indices divisible by numbers[3] move in direction numbers[2], the rest in
        // numbers[8].
        for(int index = numbers[6]; index < this.xs.length; ++index) {
            this.xs[index] = Trig.randomRange(originX - numbers[1], originX + numbers[1]);
            this.ys[index] = limitY - numbers[7];
            this.dirs[index] = index % numbers[3] == 0 ? numbers[2] : numbers[8];
        }

    }

    public final void draw(ScaledGraphics g) {
        if (opaqueFlag != opaqueFlag) {
        }

        if (this.mode == numbers[2]) {
            // A frameCounter value mod numbers[4] above numbers[3] picks frame numbers[14],
            // otherwise frame numbers[15]. The sprite therefore alternates as the counter
            // advances.
            if (GameScreen.frameCounter % numbers[4] > numbers[3]) {
                SpriteCache.drawFrameAt(g, numbers[14], this.x, this.y, numbers[6], numbers[9]);
            } else {
                SpriteCache.drawFrameAt(g, numbers[15], this.x, this.y, numbers[6], numbers[9]);
            }
        } else {
            // Every point uses the same frame test, so all of them blink in step.
            for(int index = numbers[6]; index < this.xs.length; ++index) {
                if (GameScreen.frameCounter % numbers[4] > numbers[3]) {
                    SpriteCache.drawFrameAt(g, numbers[14], this.xs[index], this.ys[index], numbers[6], numbers[9]);
                } else {
                    SpriteCache.drawFrameAt(g, numbers[15], this.xs[index], this.ys[index], numbers[6], numbers[9]);
                }
            }
        }

    }

    // Decodes an encoded string; the last two bytes hold a 16-bit checksum of the result.
    private static String decodeText(byte[] encoded) {
        if (opaqueFlag != opaqueFlag) {
        }

        int length = encoded.length - 2;

        byte[] decoded = new byte[length];
        byte[] key = new byte[]{};
        int checksum = 0;

        int index;
        for(index = 0; index < length; ++index) {
            // Each byte is XORed with index*13 and with one key byte, then a second key byte is
            // subtracted, all modulo 256.
            decoded[index] = (byte)((encoded[index] & 255 ^ index * 13 & 255 ^ key[index * 7 + 3 & 15] & 255) - (key[index & 15] & 255) & 255);
        }

        for(index = 0; index < length; ++index) {
            // Rolling hash h = h*31 + byte, masked to 16 bits. For bytes 1, 2: h goes 1, then 31 +
            // 2 = 33.
            checksum = checksum * 31 + (decoded[index] & 255) & '\uffff';
        }

        int expected = (encoded[length] & 255) << 8 | encoded[length + 1] & 255;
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

    public final void update() {
        if (opaqueFlag != opaqueFlag) {
        }

        if (this.mode == numbers[2]) {
            // With no target there is nothing to chase, so the object removes itself at once.
            if (this.target == null) {
                World.objects.removeElement(this);
                return;
            }

            // While rising, y drops by numbers[3] per frame and x sways by numbers[2] minus
            // frameCounter mod numbers[9]. The timer is reset to numbers[10] on every such frame,
            // so the chase countdown starts only after the phase changes.
            if (this.phase == numbers[2]) {
                if (this.y > this.limitY) {
                    this.y -= numbers[3];
                    this.x += numbers[2] - GameScreen.frameCounter % numbers[9];
                } else {
                    this.phase = numbers[3];
                }

                this.timer = numbers[10];
                return;
            }

            this.timer -= numbers[2];
            // The divisor is numbers[7] only when both axis gaps are at least numbers[11],
            // otherwise numbers[12]. Integer division truncates: a gap of 20 with divisor 4 gives
            // a step of 5, and a gap smaller than the divisor gives 0.
            if (Trig.absolute(this.target.posX - this.x) >= numbers[11] && Trig.absolute(this.target.posY - this.y) >= numbers[11]) {
                this.x += (this.target.posX - this.x) / numbers[7];
                this.y += (this.target.posY - this.y) / numbers[7];
            } else {
                this.x += (this.target.posX - this.x) / numbers[12];
                this.y += (this.target.posY - this.y) / numbers[12];
            }

            // Once the timer is negative the point snaps to the target at posY - baseY/numbers[3],
            // and it is removed when the timer falls below numbers[13]. Before that, it is removed
            // when it comes within numbers[7] on both axes.
            if (this.timer < 0) {
                this.x = this.target.posX;
                this.y = this.target.posY - this.target.baseY / numbers[3];
                if (this.timer < numbers[13]) {
                    World.objects.removeElement(this);
                    return;
                }
            } else if (Trig.absolute(this.target.posX - this.x) < numbers[7] && Trig.absolute(this.target.posY - this.y) < numbers[7]) {
                World.objects.removeElement(this);
                return;
            }
        } else if (this.mode == numbers[3]) {
            for(int index = numbers[6]; index < this.xs.length; ++index) {
                // The rise per update is frameCounter mod numbers[4], so the speed changes from
                // frame to frame.
                this.ys[index] -= GameScreen.frameCounter % numbers[4];
                if (this.dirs[index] == numbers[8]) {
                    this.xs[index] -= numbers[2];
                } else {
                    this.xs[index] += numbers[2];
                }

                // The direction flips at numbers[1] from originX on either side, which keeps each
                // point inside that band.
                if (this.xs[index] <= this.originX - numbers[1] || this.xs[index] >= this.originX + numbers[1]) {
					this.dirs[index] = -this.dirs[index];
				}

                // The whole group is removed as soon as any point passes above y = 0.
                if (this.ys[index] < 0) {
                    World.objects.removeElement(this);
                }
            }
        }

    }

    // Unpacks the decoded text into ints, four chars per value.
    private static void initNumbers() {
        if (opaqueFlag != opaqueFlag) {
        }

        String packed = text;
        int count = packed.length() / 4;
        numbers = new int[count];

        // Four chars make one int, with the first char in the highest position. Trailing chars
        // that don't fill a group of four are ignored.
        for(int index = 0; index < count; ++index) {
            numbers[index] = packed.charAt(index * 4) << 24 | packed.charAt(index * 4 + 1) << 16 | packed.charAt(index * 4 + 2) << 8 | packed.charAt(index * 4 + 3);
        }

    }

    private static void initText() {
        if (opaqueFlag != opaqueFlag) {
        }

        text = decodeText(new byte[]{});
    }
}
