// Stands in for Gson's TypeToken under the name the app's code uses: the type is read from the
// anonymous subclass, as com.google.gson.reflect.TypeToken does.
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeReference<T> {
    public final Type type;

    protected TypeReference() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    private TypeReference(Type type) {
        this.type = type;
    }

    public static TypeReference<?> get(Type type) {
        return new TypeReference<Object>(type);
    }
}
