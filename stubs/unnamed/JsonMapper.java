// Stands in for Gson's Gson class under the name the app's code uses; hands on to com.google.gson.Gson.
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Type;

public final class JsonMapper {
    private final Gson gson = new Gson();

    // Gson's defaults.
    public boolean lenient = false;
    public boolean htmlSafe = true;
    public boolean serializeNulls = false;

    public Object fromJson(JsonStreamReader reader, Type type) {
        reader.reader.setLenient(reader.lenient);
        return gson.fromJson(reader.reader, type);
    }

    /** Throws when text is left after the value just read, as Gson does. */
    public static void assertFullConsumption(Object value, JsonStreamReader reader) {
        try {
            if (value != null && reader.reader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonSyntaxException("JSON document was not fully consumed.");
            }
        } catch (MalformedJsonException e) {
            throw new JsonSyntaxException(e);
        } catch (IOException e) {
            throw new JsonIOException(e);
        }
    }

    public JsonStreamWriter newJsonWriter(Writer writer) throws IOException {
        return new JsonStreamWriter(gson.newJsonWriter(writer));
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public JsonTypeAdapter getAdapter(TypeReference type) {
        return new JsonTypeAdapter(gson.getAdapter((TypeToken) TypeToken.get(type.type)));
    }
}
