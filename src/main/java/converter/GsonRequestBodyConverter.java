/*
 * Serializes a value into a JSON request body through Gson, encoding the text as UTF-8 and
 * labelling it with a JSON media type.
 */
package converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

public final class GsonRequestBodyConverter<T> implements Converter {
    public static final Charset UTF_8 = Charset.forName("UTF-8");
    public static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");
    public final TypeAdapter<T> adapter;
    public final Gson gson;

    public GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public final Object convert(Object obj) throws IOException {
        final Buffer buffer = new Buffer();
        // Characters pass through a UTF-8 writer into an okio Buffer, matching the charset
        // declared in MEDIA_TYPE.
        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        JsonWriter newJsonWriter = this.gson.newJsonWriter(outputStreamWriter);
        // The cast is unchecked, so a value of the wrong type fails inside the adapter.
        this.adapter.write(newJsonWriter, (T) obj);
        // Closing flushes the writer; reading the buffer earlier could miss buffered characters.
        newJsonWriter.close();
        return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
    }
}
