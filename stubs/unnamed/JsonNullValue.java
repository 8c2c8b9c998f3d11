// Stands in for Gson's JsonNull under the name the app's code uses.
package unnamed;

public final class JsonNullValue {
    public static final JsonNullValue INSTANCE = new JsonNullValue();

    private JsonNullValue() {
    }
}
