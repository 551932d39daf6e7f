package game22;

public class ConnectionMonitor {
}
