package game6;

public class NetService {
    public static ChatPanel getInstance() {
        return null;
    }
}
