package game22;

public class ConnectionMonitor extends BaseTask {
}
