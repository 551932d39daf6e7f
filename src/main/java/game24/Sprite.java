package game24;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A layered sprite: numbered frames, each a list of image parts (frame id, dx, dy, layer) drawn
 * through SpriteCache, with the frame tables a unit picks by state. Units keep the ones they wear
 * in Unit's cache under their id; an effect list holds the ones it plays once. Its data is read
 * from the record store under its id; until the record is there it stays unloaded and draws
 * nothing.
 */
public final class Sprite {
    public short id;
    public boolean alternate;
    public boolean loaded;
    public boolean visible;
    public boolean animated;
    public boolean shifted;
    public boolean finished;
    public long lastAccess;
    /** One int[] per frame: groups of four (image frame id, dx, dy, layer). */
    public Vector frames = new Vector();
    /** The frame ids a worn layer cycles through. */
    public int[] frameTicks;
    /** One frame id per column of an animated sprite. */
    public int[] columns;
    public int frameStride;
    public byte[] defaultFrames;
    public byte[] moveFrames;
    public byte[] actionFrames;
    public byte[] altFrames;
    public short anchorX;
    public short anchorY;
    public short[] offsetsX;
    public short[] offsetsY;
    public byte[] delays;
    private int cursor;

    public Sprite(short id, boolean alternate) {
        this.id = id;
        this.alternate = alternate;
        load();
    }

    /** Reads frames and tables from the record store; stays unloaded while the record is missing. */
    public final void load() {
        byte[] data = RMS.load("sprite" + id);
        if (data == null) {
            loaded = false;
            return;
        }
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            visible = in.readBoolean();
            animated = in.readBoolean();
            shifted = in.readBoolean();
            anchorX = in.readShort();
            anchorY = in.readShort();
            frameStride = in.readByte();
            Vector list = new Vector();
            int count = in.readShort();
            for (int i = 0; i < count; i++) {
                int[] parts = new int[in.readUnsignedByte() * 4];
                for (int j = 0; j < parts.length; j += 4) {
                    parts[j] = in.readShort();
                    parts[j + 1] = in.readShort();
                    parts[j + 2] = in.readShort();
                    parts[j + 3] = in.readByte();
                }
                list.addElement(parts);
            }
            defaultFrames = readBytes(in);
            moveFrames = readBytes(in);
            actionFrames = readBytes(in);
            altFrames = readBytes(in);
            delays = readBytes(in);
            offsetsX = readShorts(in);
            offsetsY = readShorts(in);
            frameTicks = readInts(in);
            columns = readInts(in);
            frames = list;
            cursor = 0;
            finished = false;
            loaded = true;
        } catch (Exception e) {
            loaded = false;
        }
    }

    private static byte[] readBytes(DataInputStream in) throws java.io.IOException {
        byte[] values = new byte[in.readUnsignedByte()];
        in.readFully(values);
        return values;
    }

    private static short[] readShorts(DataInputStream in) throws java.io.IOException {
        short[] values = new short[in.readUnsignedByte()];
        for (int i = 0; i < values.length; i++) {
            values[i] = in.readShort();
        }
        return values;
    }

    private static int[] readInts(DataInputStream in) throws java.io.IOException {
        int[] values = new int[in.readUnsignedByte()];
        for (int i = 0; i < values.length; i++) {
            values[i] = in.readShort();
        }
        return values;
    }

    /** Draws the parts of one frame on the given layer (-1: all layers), mirrored when transform is not 0. */
    private void drawParts(ScaledGraphics g, int x, int y, int frame, int transform, int layer) {
        if (!loaded || frames.isEmpty()) {
            return;
        }
        if (frame < 0) {
            frame = 0;
        }
        int[] parts = (int[]) frames.elementAt(frame % frames.size());
        for (int j = 0; j < parts.length; j += 4) {
            if (layer >= 0 && parts[j + 3] != layer) {
                continue;
            }
            int dx = transform == 0 ? parts[j + 1] : -parts[j + 1];
            SpriteCache.drawFrame(g, parts[j], x + dx, y + parts[j + 2], transform, Graphics.TOP | Graphics.LEFT);
        }
    }

    /** The parts of one frame on the base layer. */
    public final void draw(ScaledGraphics g, int x, int y, int frame, int transform) {
        drawParts(g, x, y, frame, transform, 0);
    }

    /** The parts of one frame on the second layer, drawn after the base. */
    public final void drawShadow(ScaledGraphics g, int x, int y, int frame, int transform) {
        drawParts(g, x, y, frame, transform, 1);
    }

    /** As an effect entry: the current frame's second layer, drawn over its unit. */
    public final void draw(ScaledGraphics g, int x, int y) {
        drawParts(g, x + anchorX, y + anchorY, cursor, 0, 1);
    }

    /** As an effect entry: the current frame's base layer, painted under its unit. */
    public final void paint(ScaledGraphics g, int x, int y) {
        drawParts(g, x + anchorX, y + anchorY, cursor, 0, 0);
    }

    /** Steps to the next frame; one that is not animated is finished after its last frame. */
    public final void update() {
        if (!loaded || frames.isEmpty()) {
            return;
        }
        if (++cursor >= frames.size()) {
            if (animated) {
                cursor = 0;
            } else {
                cursor = frames.size() - 1;
                finished = true;
            }
        }
    }
}
