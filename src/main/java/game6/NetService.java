package game6;

public class NetService {
    public static Displayable getInstance() {
        return null;
    }
}
