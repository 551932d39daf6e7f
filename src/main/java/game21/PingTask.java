package game21;

public class PingTask {
}
