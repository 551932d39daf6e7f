package game22;

public final class Vec3
{
    public int vx;
    public int vy;
    public int vz;
    
    public Vec3() {
    }
}
