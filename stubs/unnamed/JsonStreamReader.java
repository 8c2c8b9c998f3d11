// Stands in for Gson's JsonReader under the name the app's code uses; hands on to com.google.gson.stream.JsonReader.
package unnamed;

import com.google.gson.stream.JsonReader;

import java.io.Reader;

public final class JsonStreamReader {
    final JsonReader reader;
    /** Applied to the reader when JsonMapper reads from it. */
    public boolean lenient;

    public JsonStreamReader(Reader in) {
        reader = new JsonReader(in);
    }
}
