/*
 * Parses a response body into a value with a Gson TypeAdapter and requires the whole document to
 * be consumed.
 */
package converter;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class GsonResponseBodyConverter<T> implements Converter {
    public final TypeAdapter<T> adapter;
    public final Gson gson;

    public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public final Object convert(Object obj) throws IOException {
        ResponseBody responseBody = (ResponseBody) obj;
        JsonReader newJsonReader = this.gson.newJsonReader(responseBody.charStream());
        try {
            T result = this.adapter.read(newJsonReader);
            // Any token left after the value, such as a second JSON value, makes the read fail
            // instead of being ignored.
            if (newJsonReader.peek() == JsonToken.END_DOCUMENT) {
                return result;
            }
            throw new JsonIOException("JSON document was not fully consumed.");
        } finally {
            responseBody.close();
        }
    }
}
