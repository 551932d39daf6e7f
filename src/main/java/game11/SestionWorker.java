package game11;

public class SestionWorker {
}
