package game17;

public final class Motion {

    public Motion() {

    }

    public int x;
    public int y;
    public int speed;
    public int kind;
}
