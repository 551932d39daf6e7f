package game10;

public class Controller {
    public void apply(int a0) {
    }
}
