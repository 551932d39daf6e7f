/*
 * Animates a field of particles, each kept in a Bounds whose fields are reused as state. left and
 * top hold world x and y multiplied by constants[1]. right is horizontal speed, width an animation
 * counter, height its cycle length and bottom a depth layer. The constructor seeds count particles
 * around the camera and builds a shared ImageStrip for its type. update moves every particle and
 * recycles those leaving the view through resetParticle. render draws them from the same state.
 * Types 1 and 3 behave differently. Any other type gets particles, but update and render do
 * nothing for it. The static block must decode names and constants before images load and before
 * any instance reads constants.
 */
package game22;

import javax.microedition.lcdui.Image;

public final class ParticleField extends Task
{
    /**
     * Holds Bounds objects only, read back by index in update and render.
     */
    private SyncVector particles;
    
    private int count;
    
    private static String sparkImageName;
    
    /**
     * Static, so every type-1 field draws from one strip, built the first time a type-1 field is
     * constructed.
     */
    private static ImageStrip bulletStrip;
    private static int[] constants;
    
    private static Image bulletImage;
    
    /**
     * Overwritten by the constructor's type argument right after this initializer runs.
     */
    private byte type = (byte) constants[0];
    
    private static Image sparkImage;
    
    private static int guard;
    
    private static ImageStrip sparkStrip;
    
    private static String bulletImageName;
    
    private static String packedConstants;

    static {
        // Decoding comes first: unpackConstants reads packedConstants, and both loadImage calls
        // read the decoded names.
        performRuntimeUnscramble();
        unpackConstants();
        new ScrollPhysics();
        // Images load at class initialization, so the constructor can build strips from them
        // without loading anything itself.
        sparkImage = GameCanvas.loadImage(ParticleField.sparkImageName);
        bulletImage = GameCanvas.loadImage(ParticleField.bulletImageName);
    }
    
    @Override
    public final void update() {
            switch(this.type) {
                case 1:
                                  for (int i = constants[0]; i < this.count; i++) {
                                         Bounds p = (Bounds) this.particles.elementAt(i);

                                         // Type 1: each update drops the particle one world pixel,
                                         // since top is scaled by constants[1], and moves it
                                         // sideways by right pixels.
                                         p.top += constants[1];
                                         p.left += p.right * constants[1];
                                         // The animation counter advances by constants[10] and
                                         // wraps to constants[0] once it reaches the cycle length
                                         // in height.
                                         p.width += constants[10];
                                         if (p.width >= p.height) p.width = constants[0];
                                         // A particle is recycled when it falls below a line that
                                         // depends on its depth layer (bottom), or drifts more
                                         // than half a screen past either side of the view.
                                         if ((p.top / constants[1] > SpriteTable.cameraY + GameCanvas.screenHeight - ((constants[6] - p.bottom) * constants[5])) || p.left / constants[1] < SpriteTable.cameraX - GameCanvas.centerX || p.left / constants[1] > SpriteTable.cameraX + GameCanvas.screenWidth + GameCanvas.centerX) {
                                             // Only particles whose y is past constants[14] spawn
                                             // a DerivedHandle, built from the particle position
                                             // plus the camera offset. Others are recycled
                                             // silently.
                                             if (p.top / constants[1] > constants[14]) {
                                                   final int sx = p.left / constants[1] + SpriteTable.cameraX;
                                                   final int sy = p.top / constants[1] + SpriteTable.cameraY;

                                                   final Bounds q = new Bounds(sx, sy);
                                                   q.height = constants[12];
                                                   FixedTrig.randomBelow(constants[7]);
                                                   final ParticleField part = this;
                                                   new DerivedHandle(part, q, sx, sy);
                                             }
                                             // Recycling reuses the same Bounds, so the vector
                                             // size and count never change during update.
                                             resetParticle(p);
                                         }
                                   }
                                   break;
                
                case 3:
                                   for (int i = constants[0]; i < count; i++) {
                                       final Bounds br;
                                       (br = (Bounds) particles.elementAt(i)).top += ((br.bottom + constants[10]) * constants[3]);
                                       br.left += ((br.bottom + constants[10]) << constants[10]);
                                       
                                       // Falling below the layer-dependent line respawns the
                                       // particle near the camera.
                                       if (br.top / constants[1] > SpriteTable.cameraY + GameCanvas.screenHeight - ((constants[6] - br.bottom) * constants[15])) {
                                           resetParticle(br);
                                       }
                                       
                                       // Parallax offset: the camera x is scaled by constants[8] -
                                       // bottom, so each layer shifts by a different amount as the
                                       // camera moves.
                                       final int off = (SpriteTable.cameraX * (constants[8] - br.bottom) * constants[4]) / constants[13];
                                       // Wraps the particle horizontally by one screen width plus
                                       // constants[4] when its on-screen x, parallax included,
                                       // leaves the view by more than constants[1] pixels. This
                                       // keeps the field seamless while the camera scrolls.
                                       if (br.left / constants[1] + off < SpriteTable.cameraX - constants[1]) {
                                           br.left += ((GameCanvas.screenWidth + constants[4]) * constants[1]);
                                       }
                                       if (br.left / constants[1] + off > SpriteTable.cameraX + GameCanvas.screenWidth + constants[1]) {
                                           br.left -= ((GameCanvas.screenWidth + constants[4]) * constants[1]);
                                       }
                                   }
                                   break;
            }
    }

    @Override
    public final void render(ScaledGraphics g) {
        // Translates by the negated current origin, cancelling an offset set by earlier drawing,
        // so positions computed from the camera map straight to the screen.
        final int tx = -g.getOriginX();
        final int ty = -g.getOriginY();
        g.translate(tx, ty);
        // The clip starts at constants[11] and is taller than the screen by constants[12], so
        // sprites crossing the bottom edge are still drawn.
        g.setClip(constants[0], constants[11], GameCanvas.screenWidth, constants[12] + GameCanvas.screenHeight);
            switch(this.type) {
                case 1:
                                   for (int i = constants[0]; i < this.count; i++) {
                                       final Bounds p;
                                       // Maps the counter to a frame by dividing by height /
                                       // constants[7]. For example, with a step of 10 and a
                                       // counter of 25, frame 2 is drawn. height must be at least
                                       // constants[7] so the step is not zero.
                                       final int b = (p = (Bounds) this.particles.elementAt(i)).width / (p.height / constants[7]);
                                       ParticleField.bulletStrip.drawRow(b, p.left / constants[1] - SpriteTable.cameraX, p.top / constants[1] - SpriteTable.cameraY, constants[0], constants[6], g);
                                   }
                                   break;
                    
                case 3:
                                   for (int i = constants[0]; i < this.count; i++) {
                                        final Bounds p;
                                        // Layer 0 is never drawn in type 3, though it is still
                                        // moved and recycled in update.
                                        if ((p = (Bounds) this.particles.elementAt(i)).bottom > 0) {
                                                SpriteTable.prepareSprites();
                                                // Created on demand here, because the offset below
                                                // reads ScrollPhysics.shared.posY.
                                                if (ScrollPhysics.shared == null) ScrollPhysics.shared = new ScrollPhysics();
                                                // The same layer scaling as in update, but driven by
                                                // the shared scroll position and made relative to
                                                // the camera.
                                                final int off = (ScrollPhysics.shared.posY * (constants[8] - p.bottom) * constants[4]) / constants[13] - SpriteTable.cameraX;
                                                // The layer selects the strip row, so each depth
                                                // gets its own sprite.
                                                ParticleField.sparkStrip.drawRow(p.bottom, off + p.left / constants[1], p.top / constants[1] - SpriteTable.cameraY, constants[8], constants[0], g);
                                        }
                                    }
                                   break;
            }
      }
      
    // each constant is packed into four chars, high byte first
    private static void unpackConstants() {
        // Four chars per constant; the layout code reads these by index.
        String s = ParticleField.packedConstants;
        ParticleField.constants = new int[s.length() / 4];
        for (int i = 0; i < ParticleField.constants.length; i++) {
            ParticleField.constants[i] = (s.charAt(i * 4) << 24) | (s.charAt(i * 4 + 1) << 16) | (s.charAt(i * 4 + 2) << 8) | (s.charAt(i * 4 + 3));
        }
    }

    public ParticleField(byte type, boolean unused, int count) {
        // The parameter count is stored next, and type 1 then replaces it with constants[1]. The
        // seeding loop uses this final value.
        this.count = constants[0];
        this.particles = new SyncVector();
        this.type = type;
        this.count = count;
            switch (type) {
                case 1: count = constants[1];
                                    this.count = count;
                                    // The strip is built once and reused by every later field of
                                    // the same type.
                                    if (ParticleField.bulletStrip == null)
                                        ParticleField.bulletStrip = new ImageStrip(ParticleField.bulletImage, constants[2], constants[1]);
                                    break;
                case 3: 
                                    if (ParticleField.sparkStrip == null)
                                        ParticleField.sparkStrip = new ImageStrip(ParticleField.sparkImage, constants[3], constants[3]);
                                    break;
                default: break;
            }

            for (int i = constants[0]; i < count; i++) {
                // The x position starts constants[4] pixels left of the camera and adds a random
                // multiple of constants[3] spanning the screen width plus constants[5]. The result
                // is then scaled by constants[1].
                final int a = SpriteTable.cameraX - constants[4] + (FixedTrig.randomBelow((GameCanvas.screenWidth + constants[5]) / constants[3]) * constants[3]);
                final int x = a * constants[1];
                final int b = SpriteTable.cameraY - constants[4] + (FixedTrig.randomBelow(GameCanvas.screenHeight / constants[3]) * constants[3]);
                final int y = b * constants[1];
                final Bounds p = new Bounds(x, y);
                // Types equal to constants[6] pick a layer below constants[6]. All others pick one
                // below constants[7].
                if (type == constants[6]) {
                    p.bottom = FixedTrig.randomBelow(constants[6]);
                } else {
                    p.bottom = FixedTrig.randomBelow(constants[7]);
                }
                // The cycle length is constants[2] plus a random value shifted left by
                // constants[8].
                p.height = constants[2] + (FixedTrig.randomBelow(constants[6]) << constants[8]);
                p.right = FixedTrig.randomRange(constants[9], constants[10]);
                // Starting each counter at a random point in its cycle keeps particles out of step
                // with each other.
                p.width = FixedTrig.randomBelow(p.height);
                this.particles.addElement(p);
            }
    }
    
    private static void performRuntimeUnscramble() {
        final byte[] d1 = {};
        // Each of the three encoded arrays is decoded by the same routine. On a checksum mismatch
        // the field gets "".
        ParticleField.sparkImageName = decode(d1);
        final byte[] d2 = {};
        ParticleField.bulletImageName = decode(d2);
        final byte[] d3 = {};
        ParticleField.packedConstants = decode(d3);
    }
    
    // decodes an obfuscated string; the last two bytes hold its checksum, "" on mismatch
    private static String decode(byte[] d) {
        byte[] j = {};
        // The last two input bytes are the checksum, so the output is two bytes shorter than the
        // input.
        byte[] c = new byte[d.length - 2];
        for (int i = 0; i < c.length; i++) {
            int a = ((d[i] & 0xFF) ^ ((i * 13) & 0xFF)) ^ ((int) j[(i * 7 + 3) & 0xF] & 0xFF);
            c[i] = (byte) (a - (j[i & 0xF] & 0xFF) & 0xFF);
        }
        int checksum = 0;
        for (int i = 0; i < c.length; i++) {
            checksum = (checksum * 31 + (c[i] & 0xFF)) & 0xFFFF;
        }
        int expected = ((d[c.length] & 0xFF) << 8) | (d[c.length + 1] & 0xFF);
        if (checksum != expected) {
            return "";
        }
        try {
            return new String(c, 0, c.length, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
    
    private void resetParticle(Bounds p) {
        final int a = SpriteTable.cameraX - constants[4] + (FixedTrig.randomBelow((GameCanvas.screenWidth + constants[5]) / constants[3]) * constants[3]);
        final int x = a * constants[1];
        // Respawn y ranges from half a screen above the camera's top edge to half a screen below
        // it. Unlike the initial seeding, this lets particles fall in from above.
        final int y = (SpriteTable.cameraY - GameCanvas.centerY + (FixedTrig.randomBelow(GameCanvas.screenHeight / constants[3]) * constants[3])) * constants[1];
        
        p.left = x;
        p.top = y;
        // Only position and layer are re-rolled. Speed, counter and cycle length carry over from
        // the particle's previous life.
        if (this.type == constants[6]) {
                p.bottom = FixedTrig.randomBelow(constants[6]);
        } else {
                p.bottom = FixedTrig.randomBelow(constants[7]);
        }
        return;
    }
}
