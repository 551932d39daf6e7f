package game17;

public class PingTask {
}
