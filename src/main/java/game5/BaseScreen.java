package game5;

public class BaseScreen {
}
