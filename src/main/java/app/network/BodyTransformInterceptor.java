/*
 * Lets a subclass rewrite every response body. intercept forwards the request unchanged, reads the
 * body as a string, logs it, and returns a copy of the response carrying transformBody's result.
 */
package app.network;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

abstract class BodyTransformInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        Request request = chain.request();

        Response response = chain.proceed(request);

        // When the response has no body, content stays empty and transformBody still runs on it.
        String content = "";
        if (response.body() != null) {
            content = response.body().string();

            Log.d("API", "--------------------------------------------------------------------------");
            Log.d("API", content);
        }

        // string() consumes the original body, so a new one must be built. It is always typed
        // application/json, and the type argument is always empty.
        return response.newBuilder().body(ResponseBody.create(MediaType.get("application/json; charset=utf-8"), transformBody(content, ""))).build();
    }

    protected abstract String transformBody(String body, String type);
}
