package game22;

// Точка с целочисленными координатами; четвёртый аргумент конструктора не используется.
public final class Point
{
    public int x;
    public int y;
    public int z;

    public Point(int px, int py, int pz, int p4) {
        this.x = px;
        this.y = py;
        this.z = pz;
    }

    public Point(int px, int py) {
        this.x = px;
        this.y = py;
    }
}
