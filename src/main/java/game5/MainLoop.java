package game5;

public class MainLoop implements Runnable {
}
