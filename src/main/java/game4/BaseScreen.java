package game4;

public class BaseScreen {
}
