package game9;
public class Controller {
    public void apply(int a0) { }
}
