package game13;

public final class Constants {
}
