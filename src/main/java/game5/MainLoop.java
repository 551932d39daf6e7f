package game5;

public class MainLoop {
}
