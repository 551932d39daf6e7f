package game5;

public class HuntTask {
}
