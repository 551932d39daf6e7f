package game4;

public class SessionWorker {
}
