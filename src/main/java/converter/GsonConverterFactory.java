package converter;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.v;

public final class GsonConverterFactory extends Converter.Factory {
    public final Gson gson;

    public GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public final Converter a(Type type) {
        // Each converter resolves its TypeAdapter once here, so later convert calls do no type
        // lookup.
        return new GsonRequestBodyConverter(this.gson, this.gson.getAdapter(new l3.a_2(type)));
    }

    @Override
    public final Converter<ResponseBody, ?> b(Type type, Annotation[] annotations, v owner) {
        return new GsonResponseBodyConverter(this.gson, this.gson.getAdapter(new l3.a_2(type)));
    }
}
