package game19;

public class InputProcessor {
    public Object input;
}
