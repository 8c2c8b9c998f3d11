// Stands in for Gson's JsonWriter under the name the app's code uses; hands on to com.google.gson.stream.JsonWriter.
package unnamed;

import com.google.gson.stream.JsonWriter;

public final class JsonStreamWriter {
    final JsonWriter writer;
    // Applied to the writer when a value is written through it.
    public boolean lenient;
    public boolean htmlSafe;
    public boolean serializeNulls;

    JsonStreamWriter(JsonWriter writer) {
        this.writer = writer;
        lenient = writer.isLenient();
        htmlSafe = writer.isHtmlSafe();
        serializeNulls = writer.getSerializeNulls();
    }

    JsonWriter configured() {
        writer.setLenient(lenient);
        writer.setHtmlSafe(htmlSafe);
        writer.setSerializeNulls(serializeNulls);
        return writer;
    }
}
