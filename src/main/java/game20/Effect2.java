/*
 * A short-lived visual effect that lives in World.objects: update moves it each frame and removes
 * it from that list when done, and draw paints it with one of two frames chosen by
 * MainCanvas.frameCounter. The three-argument constructor makes a single particle that first moves
 * y down toward a random limit, then chases a target Actor until it is close or its timer runs
 * out. The two-argument constructor makes a group of particles spread around baseX that sway
 * sideways between fixed bounds while their y shrinks. All constants come from the numbers table
 * built when the class loads.
 */
package game20;

public final class Effect2 {
    private static String encodedStrings;
    private static int[] numbers;
    private int phase;
    private Actor target;
    private int baseX;
    private int limit;
    private int timer;
    private int mode;
    private int x;
    private int y;
    private int[] xs;
    private int[] ys;
    private int[] dirs;
    private static int opaqueFlag;

    static {
        initEncodedStrings();
        initNumbers();
    }

    public Effect2(int x, int y, Actor target) {
        this.x = x;
        this.y = y;
        this.baseX = x;
        // The limit sits below the start y by numbers[1] plus a random amount below numbers[0].
        this.limit = y - (TrigMath.randomBelow(numbers[0]) + numbers[1]);
        // Single-particle mode; phase starts at the same value so update begins with the approach
        // step.
        this.phase = numbers[2];
        this.mode = numbers[2];
        this.target = target;
    }

    public Effect2(int x, int limit) {
        this.phase = numbers[2];
        this.mode = numbers[3];
        this.baseX = x;
        this.limit = limit;
        this.xs = new int[numbers[4]];
        this.ys = new int[numbers[4]];
        this.dirs = new int[numbers[4]];
        this.timer = numbers[5];
        int i = numbers[6];

        while(true) {
            if(i >= this.xs.length) {
                return;
            }

            // Each particle starts within numbers[1] of x on either side, the same band update
            // uses to turn particles around.
            this.xs[i] = TrigMath.randomInRange(x - numbers[1], x + numbers[1]);
            this.ys[i] = limit - numbers[7];
            // Direction values alternate: indices that are multiples of numbers[3] get numbers[2],
            // all others numbers[8].
            this.dirs[i] = i % numbers[3] == 0?numbers[2]:numbers[8];
            ++i;
        }
    }

    public final void draw(ScaledGraphics g) {
        if(opaqueFlag != opaqueFlag) {
        }

        if(this.mode == numbers[2]) {
            // Both branches use the same test, so on a given tick every particle shows the same
            // frame.
            if(MainCanvas.frameCounter % numbers[4] > numbers[3]) {
                ImageFrameCache.drawFrameSimple(g, numbers[14], this.x, this.y, numbers[6], numbers[9]);
            } else {
                ImageFrameCache.drawFrameSimple(g, numbers[15], this.x, this.y, numbers[6], numbers[9]);
            }
        } else {
            for(int i = numbers[6]; i < this.xs.length; ++i) {
                if(MainCanvas.frameCounter % numbers[4] > numbers[3]) {
                    ImageFrameCache.drawFrameSimple(g, numbers[14], this.xs[i], this.ys[i], numbers[6], numbers[9]);
                } else {
                    ImageFrameCache.drawFrameSimple(g, numbers[15], this.xs[i], this.ys[i], numbers[6], numbers[9]);
                }
            }
        }

    }

    // Decodes an encoded string; returns "" when the trailing checksum does not match.
    private static String decodeString(byte[] data) {
        if(opaqueFlag != opaqueFlag) {
        }

        // The last two bytes hold the checksum, so a two-byte input decodes to an empty payload.
        int len = data.length - 2;
        byte[] buf = new byte[len];
        byte[] salt = new byte[]{};

        for(int chk = 0; chk < len; ++chk) {
            // Each byte is XORed with its position times 13 and a salt byte, then has a second
            // salt byte subtracted, all modulo 256.
            buf[chk] = (byte)((data[chk] & 255 ^ chk * 13 & 255 ^ salt[chk * 7 + 3 & 15] & 255) - (salt[chk & 15] & 255) & 255);
        }

        int checksum = 0;

        for(int j = 0; j < len; ++j) {
            // This is a 16-bit rolling hash; for payload bytes 65 then 66 it gives 65, then
            // 65*31+66 = 2081.
            checksum = (checksum * 31 + (buf[j] & 255)) & '\uffff';
        }

        // The stored checksum is big-endian: high byte first, low byte second.
        if(checksum != (((data[len] & 255) << 8) | (data[len + 1] & 255))) {
            return "";
        } else {
            try {
                return new String(buf, 0, len, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }

    public final void update() {
        if(opaqueFlag != opaqueFlag) {
        }

        if(this.mode == numbers[2]) {
            // A null target removes the effect at once, because nothing is left to chase.
            if(this.target == null) {
                World.objects.removeElement(this);
                return;
            }

            if(this.phase == numbers[2]) {
                // Approach step: y decreases by numbers[3] per update until it no longer exceeds
                // limit, while x shifts by an amount that depends on the frame counter.
                if(this.y > this.limit) {
                    this.y -= numbers[3];
                    this.x += numbers[2] - MainCanvas.frameCounter % numbers[9];
                } else {
                    this.phase = numbers[3];
                }

                // The timer is reset on every approach frame, so the countdown only starts once
                // the phase changes.
                this.timer = numbers[10];
                return;
            }

            this.timer -= numbers[2];
            // Large gaps on both axes close by 1/numbers[7] of the distance, otherwise by
            // 1/numbers[12]; with integer division a gap of 10 and a divisor of 4 moves 2, while a
            // gap smaller than the divisor does not move at all.
            if(TrigMath.abs(this.target.tileX - this.x) >= numbers[11] && TrigMath.abs(this.target.tileY - this.y) >= numbers[11]) {
                this.x += (this.target.tileX - this.x) / numbers[7];
                this.y += (this.target.tileY - this.y) / numbers[7];
            } else {
                this.x += (this.target.tileX - this.x) / numbers[12];
                this.y += (this.target.tileY - this.y) / numbers[12];
            }

            // Once the timer goes negative, the particle is pinned to the target, offset upward by
            // half… by footOffset divided by numbers[3], until the timer drops below numbers[13].
            if(this.timer < 0) {
                this.x = this.target.tileX;
                this.y = this.target.tileY - this.target.footOffset / numbers[3];
                if(this.timer < numbers[13]) {
                    World.objects.removeElement(this);
                    return;
                }
            } else if(TrigMath.abs(this.target.tileX - this.x) < numbers[7] && TrigMath.abs(this.target.tileY - this.y) < numbers[7]) {
                World.objects.removeElement(this);
                return;
            }
        } else if(this.mode == numbers[3]) {
            for(int i = numbers[6]; i < this.xs.length; ++i) {
                // The upward step changes from frame to frame because it follows frameCounter
                // modulo numbers[4].
                this.ys[i] -= MainCanvas.frameCounter % numbers[4];
                if(this.dirs[i] == numbers[8]) {
                    this.xs[i] -= numbers[2];
                } else {
                    this.xs[i] += numbers[2];
                }

                if(this.xs[i] <= this.baseX - numbers[1] || this.xs[i] >= this.baseX + numbers[1]) {
                    // Negating the value flips which branch of the numbers[8] comparison applies
                    // on the next update.
                    this.dirs[i] = -this.dirs[i];
                }

                // A single particle passing y = 0 removes the whole effect, and the loop still
                // goes on for the remaining particles.
                if(this.ys[i] < 0) {
                    World.objects.removeElement(this);
                }
            }
        }

    }

    // Unpacks four chars per int from the decoded string.
    private static void initNumbers() {
        if(opaqueFlag != opaqueFlag) {
        }

        String count = encodedStrings;
        // Characters beyond the last full group of four are ignored, so six characters give one
        // entry.
        int size = count.length() / 4;
        numbers = new int[size];

        for(int idx = 0; idx < size; ++idx) {
            // Four chars are packed big-endian into one int: the first goes into the top bits, the
            // fourth into the bottom bits.
            numbers[idx] = count.charAt(idx * 4) << 24 | count.charAt(idx * 4 + 1) << 16 | count.charAt(idx * 4 + 2) << 8 | count.charAt(idx * 4 + 3);
        }

    }

    private static void initEncodedStrings() {
        if(opaqueFlag != opaqueFlag) {
        }

        encodedStrings = decodeString(new byte[]{});
    }
}
