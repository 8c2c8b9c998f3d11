package unnamed;

/**
 * One app of the list the home screen fetches. Stored in preferences with Gson, so the fields keep
 * their names.
 */
public class AppItem {
    public String name;
    public String linkUrl;
    public String accountUrl;
    public String iconUrl;
}
