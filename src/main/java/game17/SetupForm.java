package game17;

public class SetupForm {
}
