/*
 * Scatters particles over the visible world area, then moves and draws them each frame with one of
 * two tile sheets chosen by mode. Particles are Bounds objects kept in a SyncVector. Their
 * positions are stored multiplied by constants[1] and divided back whenever they are compared with
 * the world view or drawn. The static block decodes two image names and the constants table, then
 * loads both images. The constructor builds its mode's tile sheet on first use and seeds the
 * particles. update and render switch on the same mode and do nothing for modes other than 1 and
 * 3. Particles leaving their area are respawned by resetParticle.
 */
package game9;

import javax.microedition.lcdui.Image;

/**
 * Particle effect drawn over the world view; modes 1 and 3 move and draw their particles differently.
 */
public final class ParticleEffect extends Sprite {

    private static Image primaryImage;

    private static TileSheet primarySprite;

    private static Image secondaryImage;

    private static TileSheet secondarySprite;

    private static String primaryImageName;

    private static String secondaryImageName;

    private byte mode = (byte) constants[0];

    /**
     * Number of particles that update and render walk; mode 1 forces it to constants[1], otherwise
     * it is the count passed in.
     */
    private int count = constants[0];

    /**
     * Particles in creation order; update and render index it up to count, so it must hold at
     * least count elements.
     */
    private SyncVector particles = new SyncVector();

    private static int guard;

    private static int[] constants;
    private static String constantsSource;


    static {

        // Names and constants must be decoded before the images load and before anything indexes
        // the table; a Scroller is also constructed between the two steps.
        initStrings();

        initConstants();

        new Scroller();

        secondaryImage = MainCanvas.loadImage(primaryImageName);

        primaryImage = MainCanvas.loadImage(secondaryImageName);
    }

    // Packs every four chars of the decoded source into one int.
    private static void initConstants() {
        if (guard != guard) {
        }
        String _ps = constantsSource;
        int _size = _ps.length() / 4;
        constants = new int[_size];
        for (int _i = 0; _i < _size; _i++) {
            constants[_i] = ((_ps.charAt(_i * 4) << 24) | (_ps.charAt(_i * 4 + 1) << 16) | (_ps.charAt(_i * 4 + 2) << 8) | _ps.charAt(_i * 4 + 3));
        }
    }


    // Decodes an embedded string; yields an empty string when the trailing checksum does not match.
    private static String decodeString(byte[] _encoded) {

        if (guard != guard) {
        }

        int _len = _encoded.length - 2;

        byte[] _buf = new byte[_len];

        byte[] _key = {};

        for (int _i = 0; _i < _len; ++_i) {

            _buf[_i] = (byte) (((_encoded[_i] & 0xFF) ^ (_i * 13 & 0xFF) ^ (_key[(_i * 7 + 3) & 0xF] & 0xFF)) - (_key[_i & 0xF] & 0xFF) & 0xFF);

        }

        int _cs = 0;

        for (int _i = 0; _i < _len; ++_i) {

            _cs = (_cs * 31 + (_buf[_i] & 0xFF)) & 0xFFFF;

        }

        int _stored = ((_encoded[_len] & 0xFF) << 8) | (_encoded[_len + 1] & 0xFF);

        if (_cs != _stored) {

            return "";
        }

        try {

            return new String(_buf, 0, _len, "UTF-8");

        } catch (Exception _ex) {

            return "";
        }
    }

    public ParticleEffect(byte _mode, boolean _flag, int _count) {

        this.mode = _mode;

        this.count = _count;

        // Modes 1 and 3 each build their tile sheet once and share it through a static field;
        // render in those modes depends on it existing.
        switch (_mode) {

            case 1:
                this.count = _count = constants[1];

                if (primarySprite == null) {
                    primarySprite = new TileSheet(primaryImage, constants[2], constants[1]);
                }
                break;

            case 3:

                if (secondarySprite == null) {
                    secondarySprite = new TileSheet(secondaryImage, constants[3], constants[3]);
                }
                break;

        }

        for (int _i = constants[0]; _i < _count; ++_i) {

            // The spawn point is a random grid cell of size constants[3] across the screen plus
            // margin constants[5], offset constants[4] back from the view origin and scaled by
            // constants[1]. For example, view x 100, offset 10, cell 4 and size 8 give x = (100 -
            // 10 + 32) times the scale.
            Bounds _p = new Bounds((World.viewX - constants[4] + Trig.nextRandom((MainCanvas.screenWidth + constants[5]) / constants[3]) * constants[3]) * constants[1], (World.viewY - constants[4] + Trig.nextRandom(MainCanvas.screenHeight / constants[3]) * constants[3]) * constants[1]);

            // bottom works as a layer index: it sets the respawn floor and speed in update and the
            // tile row in mode 3 rendering.
            if (_mode == constants[6]) {
                _p.bottom = Trig.nextRandom(constants[6]);
            } else {
                _p.bottom = Trig.nextRandom(constants[7]);
            }

            // spacing is the length of the animation cycle, and limit below is the particle's
            // position within it.
            _p.spacing = constants[2] + (Trig.nextRandom(constants[6]) << constants[8]);

            _p.right = Trig.randomRange(constants[9], constants[10]);

            // A random starting phase within the cycle keeps the particles from animating in step.
            _p.limit = Trig.nextRandom(_p.spacing);

            this.particles.addElement(_p);
        }
    }


    @Override
    public final void update() {

        if (guard != guard) {
        }

        switch (mode) {

            case 1:
                ParticleEffect _I = this;

                for (int _i = constants[0]; _i < _I.count; ++_i) {

                    Bounds _p = (Bounds) _I.particles.elementAt(_i);

                    Bounds _alias = _p;

                    // Moves down by one whole unit per frame and sideways by right units, both
                    // kept in scaled form.
                    _p.top += constants[1];

                    _alias.left += _alias.right * constants[1];

                    // Advances the phase and wraps it to constants[0] once it reaches the cycle
                    // length.
                    _alias.limit += constants[10];

                    if (_alias.limit >= _alias.spacing) {
                        _alias.limit = constants[0];
                    }
                    // Respawns when the particle falls below a floor that rises with its layer, or
                    // drifts more than half a screen outside the view on either side.
                    if (_alias.top / constants[1] > World.viewY + MainCanvas.screenHeight - (constants[6] - _alias.bottom) * constants[5] || _alias.left / constants[1] < World.viewX - MainCanvas.halfWidth || _alias.left / constants[1] > World.viewX + MainCanvas.screenWidth + MainCanvas.halfWidth) {

                        // Only particles past world y constants[14] build a DefaultEntry with this
                        // effect, a Bounds marker and a position derived from the particle.
                        if (_alias.top / constants[1] > constants[14]) {

                            int _nx = _alias.left / constants[1] + World.viewX;

                            int _ny = _alias.top / constants[1] + World.viewY;

                            Bounds _sr = new Bounds(_nx, _ny);

                            _sr.spacing = constants[12];

                            Trig.nextRandom(constants[7]);

                            new DefaultEntry(_I, _sr, _nx, _ny);
                        }

                        // The particle is reset whether or not an entry was built.
                        _I.resetParticle(_alias);
                    }
                }

                return;

            case 3:

                ParticleEffect _J = this;

                for (int _i = constants[0]; _i < _J.count; ++_i) {

                    Bounds _p = (Bounds) _J.particles.elementAt(_i);

                    Bounds _alias = _p;

                    // Speed grows with the layer: the vertical step is (bottom + constants[10])
                    // times constants[3], and the horizontal step is the same sum shifted left by
                    // constants[10].
                    _p.top += (_alias.bottom + constants[10]) * constants[3];

                    _alias.left += (_alias.bottom + constants[10]) << constants[10];

                    if (_alias.top / constants[1] > World.viewY + MainCanvas.screenHeight - (constants[6] - _alias.bottom) * constants[15]) {
                        _J.resetParticle(_alias);
                    }

                    // Parallax shift: view x weighted by (constants[8] - bottom) times
                    // constants[4] over constants[13], so each layer slides by a different amount
                    // as the view scrolls.
                    int _ad = World.viewX * (constants[8] - _alias.bottom) * constants[4] / constants[13];

                    // Wraps the particle horizontally by one screen width plus constants[4], so
                    // leaving one side brings it back in on the other.
                    if (_alias.left / constants[1] + _ad < World.viewX - constants[1]) {
                        _alias.left += (MainCanvas.screenWidth + constants[4]) * constants[1];
                    }
                    if (_alias.left / constants[1] + _ad > World.viewX + MainCanvas.screenWidth + constants[1]) {
                        _alias.left -= (MainCanvas.screenWidth + constants[4]) * constants[1];
                    }
                }

                break;
        }
    }


    @Override
    public final void render(ScaledGraphics _g) {

        if (guard != guard) {
        }

        // Cancels the graphics offset, so drawing uses screen coordinates and the view position is
        // subtracted by hand.
        _g.translate(-_g.getOffsetX(), -_g.getOffsetY());

        _g.setClip(constants[0], constants[11], MainCanvas.screenWidth, constants[12] + MainCanvas.screenHeight);

        switch (mode) {

            case 1:
                ParticleEffect _I = this;

                for (int _i = constants[0]; _i < _I.count; ++_i) {

                    Bounds _p = (Bounds) _I.particles.elementAt(_i);

                    // Frame index is limit divided by spacing/constants[7], splitting the cycle
                    // into equal parts. For example, with spacing 40 and 4 parts, limit 25 gives
                    // frame 2.
                    primarySprite.drawRow(_p.limit / (_p.spacing / constants[7]), _p.left / constants[1] - World.viewX, _p.top / constants[1] - World.viewY, constants[0], constants[6], _g);
                }

                return;

            case 3:

                for (int _i = constants[0]; _i < this.count; ++_i) {

                    Bounds _p;

                    // Particles in layer 0 or below are not drawn in this mode.
                    if ((_p = (Bounds) this.particles.elementAt(_i)).bottom <= 0) {

                        continue;
                    }

                    // The view is refreshed and the shared scroller created on demand before each
                    // particle reads them.
                    World.refreshView();

                    if (Scroller.sharedScroller == null) {
                        Scroller.sharedScroller = new Scroller();
                    }

                    // The horizontal draw offset weights the shared scroller's posY by layer,
                    // using the same factors as update, minus view x.
                    int _od = Scroller.sharedScroller.posY * (constants[8] - _p.bottom) * constants[4] / constants[13] - World.viewX;

                    secondarySprite.drawRow(_p.bottom, _od + _p.left / constants[1], _p.top / constants[1] - World.viewY, constants[8], constants[0], _g);
                }

                break;
        }
    }

    private static void initStrings() {
        if (guard != guard) {
        }
        primaryImageName = decodeString(new byte[]{});
        secondaryImageName = decodeString(new byte[]{});
        constantsSource = decodeString(new byte[]{});
    }

    private void resetParticle(Bounds _p) {
        if (guard != guard) {
        }
        // x is chosen as in the constructor, but y starts from half a screen above the view
        // origin; spacing, right and limit keep their old values.
        _p.left = (World.viewX - constants[4] + Trig.nextRandom((MainCanvas.screenWidth + constants[5]) / constants[3]) * constants[3]) * constants[1];
        _p.top = (World.viewY - MainCanvas.halfHeight + Trig.nextRandom(MainCanvas.screenHeight / constants[3]) * constants[3]) * constants[1];
        if (mode == constants[6]) {
            _p.bottom = Trig.nextRandom(constants[6]);
        } else {
            _p.bottom = Trig.nextRandom(constants[7]);
        }
    }

}
