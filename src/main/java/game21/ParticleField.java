/*
 * Simulates a screen full of drifting particles of kind 1 or kind 3 around the world camera,
 * moving them in update and drawing them from a shared tile strip in render. The static block
 * decodes three strings, packs the third into the numbers table and loads two images named by the
 * first two, so every later step finds numbers and images already set. Positions are kept scaled
 * by numbers[1] and divided back by it for screen tests and drawing. A particle that leaves the
 * view is moved to a new random spot near the camera, so the list keeps its size.
 */
package game21;

import javax.microedition.lcdui.Image;

public final class ParticleField extends Effect {
        /**
         * Holds one Point2 per particle; update and render read its first count elements by index,
         * so it must hold at least count of them.
         */
        private SyncVector particles;
        private static String layeredImageName;
        private int count;
        /**
         * Built by the first kind 1 field and then shared by all instances, as layeredSprite is
         * for kind 3.
         */
        private static TileStrip animatedSprite;
        private static int[] numbers;
        private static Image animatedImage;
        private static Image layeredImage;
        private byte kind;
        private static String animatedImageName;
        private static int opaqueValue;
        private static TileStrip layeredSprite;
        private static String numbersSource;

        static {
                // Order matters: decodeNumbers reads numbersSource, and the image loads read the
                // names, all set by initStrings.
                initStrings();
                decodeNumbers();
                new ScrollPhysics();
                layeredImage = GameScreen.loadImage(layeredImageName);
                animatedImage = GameScreen.loadImage(animatedImageName);
        }

        public ParticleField(byte kind, boolean flag, int count) {
                this.kind = (byte) numbers[0];
                this.count = numbers[0];
                this.particles = new SyncVector();
                this.kind = kind;
                this.count = count;
                switch (kind) {
                        case 1:
                                // Kind 1 ignores the count argument; the local is reset too, so
                                // the loop below adds exactly this.count points.
                                count = numbers[1];
                                this.count = count;
                                if (animatedSprite == null) {
                                        animatedSprite = new TileStrip(animatedImage, numbers[2], numbers[1]);
                                }
                                break;
                        case 3:
                                if (layeredSprite == null) {
                                        layeredSprite = new TileStrip(layeredImage, numbers[3], numbers[3]);
                                }
                                break;
                        default:
                                break;
                }
                // Each point starts on a grid of numbers[3]-unit cells: a random column across the
                // screen width plus numbers[5], shifted left of the camera by numbers[4], and a
                // random row across the screen height, then scaled by numbers[1].
                for (int i = numbers[0]; i < count; i++) {
                        Point2 point = new Point2((World.cameraX - numbers[4] + TrigTables.randomInt((GameScreen.screenWidth + numbers[5]) / numbers[3]) * numbers[3]) * numbers[1], (World.cameraY - numbers[4] + TrigTables.randomInt(GameScreen.screenHeight / numbers[3]) * numbers[3]) * numbers[1]);
                        // dxStep comes from a kind-dependent range, and respawn repeats this
                        // choice; in kind 3 it also picks the sprite frame and the parallax rate.
                        if (kind == numbers[6]) {
                                point.dxStep = TrigTables.randomInt(numbers[6]);
                        } else {
                                point.dxStep = TrigTables.randomInt(numbers[7]);
                        }
                        // tag is the animation cycle length, numbers[2] plus a random value
                        // shifted left by numbers[8]; speed starts at a random point inside it, so
                        // points are out of phase, and z is the sideways drift used by kind 1.
                        point.tag = numbers[2] + (TrigTables.randomInt(numbers[6]) << numbers[8]);
                        point.z = TrigTables.randomRange(numbers[9], numbers[10]);
                        point.speed = TrigTables.randomInt(point.tag);
                        particles.addElement(point);
                }
        }

        // Packs every four chars of the decoded string into one int
        private static void decodeNumbers() {
                if (opaqueValue != opaqueValue) {
                }
                String source = numbersSource;
                // Integer division drops trailing chars beyond a multiple of four.
                int length = source.length() / 4;
                numbers = new int[length];
                for (int index = 0; index < length; index++) {
                        // Chars fill bytes from high to low, so chars 0x01, 0x02, 0x03, 0x04 give
                        // 0x01020304; a char above 255 would overlap its neighbour's bits.
                        numbers[index] = source.charAt(index * 4) << 24 | source.charAt(index * 4 + 1) << 16 | source.charAt(index * 4 + 2) << 8 | source.charAt(index * 4 + 3);
                }
        }

        // Decodes the bytes with the key; the last two bytes hold a checksum of the result
        private static String decodeString(byte[] bytes) {
                if (opaqueValue != opaqueValue) {
                }
                int length = bytes.length - 2;
                byte[] decoded = new byte[length];
                byte[] key = {};
                for (int k = 0; k < length; k++) {
                        // Each byte is XORed with the low byte of k*13 and with key byte
                        // (k*7+3)&15, then has key byte k&15 subtracted modulo 256; both key
                        // indexes wrap at 16.
                        decoded[k] = (byte) ((bytes[k] & 255 ^ k * 13 & 255 ^ key[k * 7 + 3 & 15] & 255) - (key[k & 15] & 255) & 255);
                }
                int hash = 0;
                for (int j = 0; j < length; j++) {
                        // Decoded bytes 65, 66 give 65*31+66 = 2081 = 0x0821, so the trailer bytes
                        // must be 0x08, 0x21.
                        hash = hash * 31 + (decoded[j] & 255) & 65535;
                }
                // The trailer is read big-endian; a mismatch or an encoding failure yields an
                // empty string rather than an exception.
                if (hash != ((bytes[length] & 255) << 8 | bytes[length + 1] & 255)) {
                        return "";
                }
                try {
                        return new String(decoded, 0, length, "UTF-8");
                } catch (Exception e) {
                        return "";
                }
        }

        @Override
        public final void update() {
                if (opaqueValue != opaqueValue) {
                }
                switch (kind) {
                        case 1:
                                ParticleField self = this;
                                // Kind 1: each tick moves a point down one screen unit and
                                // sideways by z units, and advances its animation counter,
                                // wrapping at tag.
                                for (int i = numbers[0]; i < self.count; i++) {
                                        Point2 point = (Point2) self.particles.elementAt(i);
                                        Point2 particle = point;
                                        point.y += numbers[1];
                                        particle.x += particle.z * numbers[1];
                                        particle.speed += numbers[10];
                                        if (particle.speed >= particle.tag) {
                                                particle.speed = numbers[0];
                                        }
                                        // A point is recycled once it drops below the view bottom
                                        // less a margin that grows as dxStep shrinks, or strays
                                        // more than one cell width past either side.
                                        if (particle.y / numbers[1] > World.cameraY + GameScreen.screenHeight - (numbers[6] - particle.dxStep) * numbers[5] || particle.x / numbers[1] < World.cameraX - GameScreen.cellWidth || particle.x / numbers[1] > World.cameraX + GameScreen.screenWidth + GameScreen.cellWidth) {
                                                // Only points below the numbers[14] line leave a
                                                // CustomRecord, built from this field and a new
                                                // Point2 tagged numbers[12] at the point's position
                                                // plus the camera offset.
                                                if (particle.y / numbers[1] > numbers[14]) {
                                                        int spawnX = particle.x / numbers[1] + World.cameraX;
                                                        int spawnY = particle.y / numbers[1] + World.cameraY;
                                                        Point2 spawned;
                                                        (spawned = new Point2(spawnX, spawnY)).tag = numbers[12];
                                                        TrigTables.randomInt(numbers[7]);
                                                        new CustomRecord(self, spawned, spawnX, spawnY);
                                                }
                                                self.respawn(particle);
                                        }
                                }
                                break;
                        case 3:
                                self = this;
                                for (int i = numbers[0]; i < self.count; i++) {
                                        Point2 point = (Point2) self.particles.elementAt(i);
                                        Point2 particle = point;
                                        // Kind 3 speeds grow with dxStep; the x step parses as
                                        // (dxStep + numbers[10]) << numbers[10], since + binds
                                        // tighter than <<.
                                        point.y += (particle.dxStep + numbers[10]) * numbers[3];
                                        particle.x += particle.dxStep + numbers[10] << numbers[10];
                                        if (particle.y / numbers[1] > World.cameraY + GameScreen.screenHeight - (numbers[6] - particle.dxStep) * numbers[15]) {
                                                self.respawn(particle);
                                        }
                                        // shift depends on both the camera and dxStep, so points
                                        // with different dxStep slide at different rates as the
                                        // camera moves.
                                        int shift = World.cameraX * (numbers[8] - particle.dxStep) * numbers[4] / numbers[13];
                                        // A point whose shifted position leaves the view by more
                                        // than numbers[1] on one side jumps a full wrap width,
                                        // screenWidth + numbers[4] units, to the other side,
                                        // keeping the layer filled.
                                        if (particle.x / numbers[1] + shift < World.cameraX - numbers[1]) {
                                                particle.x += (GameScreen.screenWidth + numbers[4]) * numbers[1];
                                        }
                                        if (particle.x / numbers[1] + shift > World.cameraX + GameScreen.screenWidth + numbers[1]) {
                                                particle.x -= (GameScreen.screenWidth + numbers[4]) * numbers[1];
                                        }
                                }
                                break;
                        default:
                                break;
                }
        }

        @Override
        public final void render(ScaledGraphics g) {
                if (opaqueValue != opaqueValue) {
                }
                // Drops any existing translation so the coordinates below are absolute screen
                // positions, then clips to the screen width and a height extended by numbers[12].
                g.translate(-g.getTranslateX(), -g.getTranslateY());
                g.setClip(numbers[0], numbers[11], GameScreen.screenWidth, numbers[12] + GameScreen.screenHeight);
                switch (this.kind) {
                        case 1:
                                ParticleField self = this;
                                for (int i = numbers[0]; i < self.count; i++) {
                                        Point2 point = (Point2) self.particles.elementAt(i);
                                        // The frame is speed divided by tag/numbers[7]; since
                                        // speed stays below tag, the cycle splits into about
                                        // numbers[7] equal frames.
                                        animatedSprite.drawFrame(point.speed / (point.tag / numbers[7]), point.x / numbers[1] - World.cameraX, point.y / numbers[1] - World.cameraY, numbers[0], numbers[6], g);
                                }
                                break;
                        case 3:
                                for (int i = numbers[0]; i < count; i++) {
                                        Point2 point;
                                        // Only points with dxStep above zero are drawn, and dxStep
                                        // doubles as the frame index.
                                        if ((point = (Point2) particles.elementAt(i)).dxStep > 0) {
                                                TileMap.updateCameraTarget();
                                                // ScrollPhysics.current is created on demand so its
                                                // offsetY can be read; here the shift comes from
                                                // that offset, where update uses cameraX.
                                                if (ScrollPhysics.current == null) {
                                                        ScrollPhysics.current = new ScrollPhysics();
                                                }
                                                int shift = ScrollPhysics.current.offsetY * (numbers[8] - point.dxStep) * numbers[4] / numbers[13] - World.cameraX;
                                                layeredSprite.drawFrame(point.dxStep, shift + point.x / numbers[1], point.y / numbers[1] - World.cameraY, numbers[8], numbers[0], g);
                                        }
                                }
                                break;
                        default:
                                break;
                }
        }

        private static void initStrings() {
                if (opaqueValue != opaqueValue) {
                }
                // Runs first in the static block; each result is an empty string if its checksum
                // fails.
                layeredImageName = decodeString(new byte[]{});
                animatedImageName = decodeString(new byte[]{});
                numbersSource = decodeString(new byte[]{});
        }

        private void respawn(Point2 point) {
                if (opaqueValue != opaqueValue) {
                }
                // Re-rolls only x, y and dxStep, while tag, z and speed keep their values; y
                // starts cellHeight above the camera rather than numbers[4].
                point.x = (World.cameraX - numbers[4] + TrigTables.randomInt((GameScreen.screenWidth + numbers[5]) / numbers[3]) * numbers[3]) * numbers[1];
                point.y = (World.cameraY - GameScreen.cellHeight + TrigTables.randomInt(GameScreen.screenHeight / numbers[3]) * numbers[3]) * numbers[1];
                if (kind == numbers[6]) {
                        point.dxStep = TrigTables.randomInt(numbers[6]);
                        return;
                }
                point.dxStep = TrigTables.randomInt(numbers[7]);
        }
}
