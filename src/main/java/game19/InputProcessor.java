package game19;

public class InputProcessor {
    public Object input;

    public void show(String a0, MenuButton a1, int a2) {
    }
}
