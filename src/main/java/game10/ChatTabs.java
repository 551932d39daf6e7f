package game10;

public class ChatTabs {
// GEN-BEGIN
    public static Object getInstance() { return null;
    }
// GEN-END
}
