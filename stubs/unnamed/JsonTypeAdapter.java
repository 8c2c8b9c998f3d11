// Stands in for Gson's TypeAdapter under the name the app's code uses; hands on to com.google.gson.TypeAdapter.
package unnamed;

import com.google.gson.TypeAdapter;

import java.io.IOException;

public final class JsonTypeAdapter {
    private final TypeAdapter<Object> adapter;

    JsonTypeAdapter(TypeAdapter<Object> adapter) {
        this.adapter = adapter;
    }

    public void write(JsonStreamWriter writer, Object value) throws IOException {
        adapter.write(writer.configured(), value);
    }
}
