/*
 * Groups Vec3 parts under an integer index; it has no behaviour.
 */
package game22;

public final class FrameGroup
{
    public int index;
    public Vec3[] parts;
    
    public FrameGroup() {
    }
}
