package game10;

/** An ambient entity of the map TileMap lists in GameObject.entities: its kind, flag and count. */
public class Context {
    public byte kind;
    public boolean flag;
    public int count;

    public Context() {
    }

    public Context(byte kind, boolean flag, int count) {
        this.kind = kind;
        this.flag = flag;
        this.count = count;
    }
}
