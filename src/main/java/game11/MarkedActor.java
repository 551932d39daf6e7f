package game11;

public class MarkedActor {
}
