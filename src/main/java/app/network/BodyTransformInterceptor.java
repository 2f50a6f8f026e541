package app.network;

import android.util.Log;

import o7.d0_2;
import o7.f0_2;
import o7.g0_2;
import o7.y_2;
import o7.z_2;

/**
 * Runs the request, then rebuilds the response around transformBody's result, labelled
 * "application/json; charset=utf-8".
 */
abstract class BodyTransformInterceptor implements y_2 {

    @Override
    public f0_2 a(y_2.a_2 chain) {

        d0_2 request = chain.a();

        f0_2 response = chain.b(request);

        // When either a() is null, content stays empty and transformBody still runs on it.
        String content = "";
        if (response.a() != null && request.a() != null) {
            content = response.a().B();

            Log.d("API", "--------------------------------------------------------------------------");
            Log.d("API", content);
        }

        return response.S().b(g0_2.j(transformBody(content, ""), z_2.g("application/json; charset=utf-8"))).c();
    }

    /**
     * The shown caller always passes "" as type.
     */
    protected abstract String transformBody(String body, String type);
}
