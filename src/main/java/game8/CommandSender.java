package game8;

public class CommandSender {
    public static CommandSender getInstance() {
        return null;
    }
}
