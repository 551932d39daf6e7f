package game5;

public class EngineInit {
}
