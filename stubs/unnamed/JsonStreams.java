// Stands in for Gson's internal Streams under the name the app's code uses: writes the JSON null literal.
package unnamed;

import java.io.IOException;

public final class JsonStreams {
    public static void write(JsonNullValue value, JsonStreamWriter writer) throws IOException {
        writer.configured().nullValue();
    }
}
