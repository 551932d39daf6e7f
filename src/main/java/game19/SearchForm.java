package game19;

public class SearchForm {
}
