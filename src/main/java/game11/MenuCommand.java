package game11;

public class MenuCommand {
    public void dispatch() {
        
    }
    public int hitTest() {
        return 0;
    }
    public int x;
    public boolean y;
}
