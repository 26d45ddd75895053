/*
 * Retrofit converter factory that turns request and response bodies to and from JSON with one
 * shared Gson instance. Each call looks up Gson's TypeAdapter for the requested type and wraps it
 * in the matching converter; annotations are ignored.
 */
package converter;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class GsonConverterFactory extends Converter.Factory {
    /**
     * Shared by both converter kinds, so its settings apply to both.
     */
    public final Gson gson;

    public GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public final Converter requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return new GsonRequestBodyConverter(this.gson, this.gson.getAdapter(com.google.gson.reflect.TypeToken.get(type)));
    }

    @Override
    public final Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new GsonResponseBodyConverter(this.gson, this.gson.getAdapter(com.google.gson.reflect.TypeToken.get(type)));
    }
}
