package unnamed;

public class CommandTask {
    public Object execute() { return null; }
}
