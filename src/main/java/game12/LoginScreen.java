package game12;

public class LoginScreen {
}
