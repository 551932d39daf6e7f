package game6;

public class Connection {
    public static Displayable getInstance() {
        return null;
    }
}
