package game20;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

/**
 * A spot animation: a numbered set of frames (each a list of image parts on a base or an overlay
 * layer) with the frame sequences an actor plays for its states. Its data is read from the record
 * store under its id; until the record is there it stays unloaded and draws nothing.
 */
public final class Animation {
    public short id;
    public boolean looping;
    public boolean loaded;
    public boolean visible;
    public boolean shifted;
    public boolean dead;
    public long lastUsedTime;
    /** One int[] per frame: groups of four (image id, dx, dy, layer). */
    public Vector frames = new Vector();
    public int baseX;
    public int baseY;
    public int baseOffset;
    public int frameStride;
    public byte[] framesA;
    public byte[] framesB;
    public byte[] framesC;
    public byte[] framesD;
    public byte[] defaultSequence;
    public byte[] moveSequence;
    public byte[] actionSequence;
    public byte[] hitSequence;
    public byte[] frameSequence;
    public short[] frameOffsets;
    public short[] frameOffsetsX;
    public short[] frameOffsetsY;
    public short[] frameIds;
    public byte[] phases;
    public byte[] indices;
    public byte[] widths;
    private int cursor;

    public Animation(short id, boolean looping) {
        this.id = id;
        this.looping = looping;
        reload();
    }

    /** Reads the frames and sequences from the record store; leaves the animation unloaded when the record is missing. */
    public final void reload() {
        byte[] data = RMS.load("anim" + id);
        if (data == null) {
            loaded = false;
            return;
        }
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            visible = in.readBoolean();
            shifted = in.readBoolean();
            baseX = in.readShort();
            baseY = in.readShort();
            baseOffset = in.readShort();
            frameStride = in.readByte();
            Vector list = new Vector();
            int count = in.readShort();
            for (int i = 0; i < count; i++) {
                int[] parts = new int[in.readByte() * 4];
                for (int j = 0; j < parts.length; j += 4) {
                    parts[j] = in.readShort();
                    parts[j + 1] = in.readShort();
                    parts[j + 2] = in.readShort();
                    parts[j + 3] = in.readByte();
                }
                list.addElement(parts);
            }
            framesA = readBytes(in);
            framesB = readBytes(in);
            framesC = readBytes(in);
            framesD = readBytes(in);
            defaultSequence = readBytes(in);
            moveSequence = readBytes(in);
            actionSequence = readBytes(in);
            hitSequence = readBytes(in);
            frameSequence = readBytes(in);
            frameOffsets = readShorts(in);
            frameOffsetsX = readShorts(in);
            frameOffsetsY = readShorts(in);
            frameIds = readShorts(in);
            phases = readBytes(in);
            indices = readBytes(in);
            widths = readBytes(in);
            frames = list;
            cursor = 0;
            dead = false;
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
            ImageFrameCache.drawFrameSimple(g, parts[j], x + dx, y + parts[j + 2], transform, 0);
        }
    }

    public final void draw(ScaledGraphics g, int x, int y, int frame, int transform) {
        drawParts(g, x, y, frame, transform, 0);
    }

    public final void drawLayer(ScaledGraphics g, int x, int y, int frame, int transform) {
        drawParts(g, x, y, frame, transform, 1);
    }

    public final void drawOverlay(ScaledGraphics g, int x, int y, int frame, int transform) {
        drawParts(g, x, y, frame, transform, 1);
    }

    public final void drawBase(ScaledGraphics g, int x, int y, int frame, int transform) {
        drawParts(g, x, y, frame, transform, 0);
    }

    public final void drawBody(ScaledGraphics g, int x, int y, int frame, int transform) {
        drawParts(g, x, y, frame, transform, 0);
    }

    public final void drawOutline(ScaledGraphics g, int x, int y, int frame, int transform) {
        drawParts(g, x, y, frame, transform, 1);
    }

    public final void drawBack(ScaledGraphics g, int x, int y, int frame, int transform) {
        drawParts(g, x, y, frame, transform, 0);
    }

    public final void drawFront(ScaledGraphics g, int x, int y, int frame, int transform) {
        drawParts(g, x, y, frame, transform, 1);
    }

    /** Both layers of one frame. */
    public final void drawAt(ScaledGraphics g, int x, int y, int frame, int transform) {
        drawParts(g, x, y, frame, transform, -1);
    }

    /** Draws the current frame of an animation placed in a layer. */
    public final void draw(ScaledGraphics g, int x, int y) {
        drawParts(g, x + baseX, y + baseY, cursor, 0, -1);
    }

    public final void paint(ScaledGraphics g, int x, int y) {
        draw(g, x, y);
    }

    /** Steps to the next frame; one that does not loop is dead after its last frame. */
    public final void update() {
        if (!loaded || frames.isEmpty()) {
            return;
        }
        if (++cursor >= frames.size()) {
            if (looping) {
                cursor = 0;
            } else {
                cursor = frames.size() - 1;
                dead = true;
            }
        }
    }
}
