/*
 * Plain mutable record of integer layout values: a bounding box, origin, padding, step and source
 * coordinates, and index and offset triples for head, body, weapon and effect layers. FrameSet
 * holds arrays of these records.
 */
package game20;

public final class Metrics
{
    public int top;
    public int left;
    public int bottom;
    public int right;
    public int originX;
    public int originY;
    public int padX;
    public int padY;
    public int stepX;
    public int stepY;
    public int sourceX;
    public int sourceY;
    public int sourceHeight;

    public int animId;
    public int headAnimIndex;
    public int headAnimX;
    public int headAnimY;
    public int bodyAnimIndex;
    public int bodyAnimX;
    public int bodyAnimY;
    public int weaponAnimIndex;
    public int weaponAnimX;
    public int weaponAnimY;
    public int effectAnimIndex;
    public int effectOffsetX;
    public int effectOffsetY;
}
