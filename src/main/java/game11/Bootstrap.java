package game11;

public class Bootstrap {
}
