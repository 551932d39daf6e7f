package game19;

public class PingTask {
}
