package game11;

public class Camp {
}
