package game11;

public class MenuCommand {
    public void dispatch() {
        
    }
    public boolean hitTest() {
        return false;
    }
    public int x;
    public boolean y;
}
