package app.network;

import android.os.Build;
import android.util.Log;

import app.config.AppConstants;
import app.config.GsonMode;

import com.google.gson.GsonBuilder;

import e8.d0_2;

import g8.k_2;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import o7.b0_2;
import o7.f0_2;
import o7.i0_2;
import o7.i_2;
import o7.l_2;
import o7.x_2;
import o7.y_2;

import org.json.JSONException;
import org.json.JSONObject;

import com.evlerix.pari24.app.utility.AppUtils;

public class ApiClient {

    private ApiService2 service;

    /**
     * With no argument, SET_DATE_FORMAT is used.
     */
    public ApiClient() {
        configure("https://api.notes-app.example/api/", GsonMode.SET_DATE_FORMAT);
    }

    public ApiClient(GsonMode gsonMode) {
        configure("https://api.notes-app.example/api/", gsonMode);
    }

    /**
     * Any GsonMode not listed below falls through to f8.a_2.f() with no custom Gson. Only the two
     * SERIALIZE_NULLS modes write null fields.
     */
    private void configure(String str, GsonMode gsonMode) {
        b0_2 clientBuilder = buildClient();
        d0_2.b_2 retrofitBuilder = new d0_2.b_2().b(str).a(k_2.f()).f(clientBuilder);
        f8.a_2 converterFactory;
        if (gsonMode == GsonMode.SERIALIZE_NULLS) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            converterFactory = f8.a_2.g(gsonBuilder.serializeNulls().create());
        } else if (gsonMode == GsonMode.SERIALIZE_NULLS___SET_DATE_FORMAT___DISABLE_HTML_ESCAPING) {
            GsonBuilder gsonBuilder = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").disableHtmlEscaping();
            converterFactory = f8.a_2.g(gsonBuilder.serializeNulls().create());
        } else if (gsonMode == GsonMode.SET_DATE_FORMAT) {
            GsonBuilder gsonBuilder = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            converterFactory = f8.a_2.g(gsonBuilder.create());
        } else {
            converterFactory = f8.a_2.f();
        }
        retrofitBuilder.a(converterFactory);
        d0_2 retrofit = retrofitBuilder
            .d();
        this.service = (ApiService2) retrofit.b(ApiService2.class);
    }

    /**
     * Only below SDK level 22 is e() given one explicit list naming TLS 1.0 to 1.3 and twelve i_2
     * entries. From level 22 on, the builder is returned untouched.
     */
    public b0_2.a_2 enableModernTls(b0_2.a_2 builder) {
        if (Build.VERSION.SDK_INT < 22) {
            builder.e(Collections.singletonList(new l_2.a_2(l_2.i)
                .j(i0_2.TLS_1_0, i0_2.TLS_1_1, i0_2.TLS_1_2, i0_2.TLS_1_3)
                .c(i_2.a1, i_2.e1, i_2.l0, i_2.C0, i_2.B0, i_2.L0, i_2.M0, i_2.z0, i_2.J0, i_2.J, i_2.I, i_2.N)
                .a()));
        }
        return builder;
    }

    public ApiService2 getService() {
        return this.service;
    }

    /**
     * All three timeouts are 100 seconds. The request interceptor is added first and
     * PlainBodyInterceptor second.
     */
    public b0_2 buildClient() {
        b0_2.a_2 intercept = new b0_2.a_2()
            .f(true)
            .g(true)
            .M(false)
            .c(null)
            .W(100L, TimeUnit.SECONDS)
            .d(100L, TimeUnit.SECONDS)
            .L(100L, TimeUnit.SECONDS)
            .a(new y_2() {

        @Override
        public f0_2 a(y_2.a_2 chain) {

            o7.d0_2 request = chain.a();

            Log.d("API", "**************************************************************************");
            Log.d("API", "" + request.k());

            if ("post".equalsIgnoreCase(request.h())) {

                // The body is copied into a buffer only for logging. A body that does not parse as
                // a JSON object is not logged.
                c8.c_2 buffer = new c8.c_2();
                if (request.a() != null) {

                    request.a().h(buffer);

                    String jsonString = buffer.w0();
                    try {

                        JSONObject object = new JSONObject(jsonString);

                        Log.d("API", "--------------------------------------------------------------------------");
                        Log.d("API", object.toString());
                    } catch (JSONException e) {
                    }
                }
            } else if ("get".equals(request.h())) {

                JSONObject params = new JSONObject();
                x_2.a_2 urlBuilder = request.k().k();
                for (String name : (Set<String>) request.k().q()) {
                    try {
                        params.put(name, request.k().p(name));
                    } catch (JSONException e) {
                    }
                    urlBuilder.x(name);
                }
            }
            // Every request is sent with JSON Content-Type and Accept headers, whatever its
            // method.
            o7.d0_2.a_2 requestBuilder = request.i()
                .a("Content-Type", "application/json")
                .a("Accept", "application/json");
            // AppConstants.authToken is read on each request, so a changed token applies to the
            // next call without rebuilding the client. The header is added only when
            // AppUtils.hasText accepts it.
            if (AppUtils.hasText(AppConstants.authToken)) {
                requestBuilder.a("Authorization", "Bearer " + AppConstants.authToken);
            }
            return chain.b(requestBuilder.b());
        }
    });
        intercept.a(PlainBodyInterceptor.getInstance());
        return enableModernTls(intercept).b();
    }
}
