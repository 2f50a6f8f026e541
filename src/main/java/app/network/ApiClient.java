/*
 * Builds the Retrofit implementation of ApiService2 on an OkHttpClient whose interceptors log each
 * request, add JSON and bearer-token headers, and log each response body. The constructors pick a
 * GsonMode, SET_DATE_FORMAT by default, and call configure. configure builds the client through
 * buildClient and stores the service that getService returns. buildClient chains the header
 * interceptor, then PlainBodyInterceptor, then passes the builder through enableModernTls.
 */
package app.network;

import android.os.Build;
import android.util.Log;

import app.config.GsonMode;
import common.AppConstants;

import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.TlsVersion;
import okio.Buffer;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import org.json.JSONException;
import org.json.JSONObject;

import com.evlerix.pari24.app.utility.AppUtils;

public class ApiClient {

    private ApiService2 service;

    public ApiClient() {
        configure("https://api.notes-app.example/api/", GsonMode.SET_DATE_FORMAT);
    }

    public ApiClient(GsonMode gsonMode) {
        configure("https://api.notes-app.example/api/", gsonMode);
    }

    /**
     * Any GsonMode not listed below falls through to GsonConverterFactory.create() with no custom
     * Gson. Only the two SERIALIZE_NULLS modes write null fields. The system property
     * api.base.url, where set, replaces the server's address (runs and tests on this machine).
     */
    private void configure(String baseUrl, GsonMode gsonMode) {
        baseUrl = System.getProperty("api.base.url", baseUrl);
        OkHttpClient client = buildClient();
        // The scalars converter is added before the Gson one. Retrofit asks converters in the
        // order added, so String and primitive bodies are handled by scalars and every model type
        // falls to Gson.
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(ScalarsConverterFactory.create()).client(client);
        GsonConverterFactory converterFactory;
        // Example: under SERIALIZE_NULLS a field left null is sent as "name":null, while under
        // SET_DATE_FORMAT the same field is left out and Date fields use the pattern
        // yyyy-MM-dd'T'HH:mm:ssZ.
        if (gsonMode == GsonMode.SERIALIZE_NULLS) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            converterFactory = GsonConverterFactory.create(gsonBuilder.serializeNulls().create());
        } else if (gsonMode == GsonMode.SERIALIZE_NULLS___SET_DATE_FORMAT___DISABLE_HTML_ESCAPING) {
            GsonBuilder gsonBuilder = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").disableHtmlEscaping();
            converterFactory = GsonConverterFactory.create(gsonBuilder.serializeNulls().create());
        } else if (gsonMode == GsonMode.SET_DATE_FORMAT) {
            GsonBuilder gsonBuilder = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            converterFactory = GsonConverterFactory.create(gsonBuilder.create());
        } else {
            converterFactory = GsonConverterFactory.create();
        }
        retrofitBuilder.addConverterFactory(converterFactory);
        Retrofit retrofit = retrofitBuilder
            .build();
        this.service = retrofit.create(ApiService2.class);
    }

    /**
     * Only below SDK level 22 is connectionSpecs() given one explicit list naming TLS 1.0 to 1.3
     * and twelve cipher suites. From level 22 on, the builder is returned untouched.
     */
    public OkHttpClient.Builder enableModernTls(OkHttpClient.Builder builder) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            builder.connectionSpecs(Collections.singletonList(new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                .tlsVersions(TlsVersion.TLS_1_0, TlsVersion.TLS_1_1, TlsVersion.TLS_1_2, TlsVersion.TLS_1_3)
                .cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                    CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384, CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384,
                    CipherSuite.TLS_ECDHE_ECDSA_WITH_CHACHA20_POLY1305_SHA256, CipherSuite.TLS_ECDHE_RSA_WITH_CHACHA20_POLY1305_SHA256,
                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,
                    CipherSuite.TLS_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_RSA_WITH_AES_256_GCM_SHA384,
                    CipherSuite.TLS_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_RSA_WITH_AES_256_CBC_SHA)
                .build()));
        }
        return builder;
    }

    public ApiService2 getService() {
        return this.service;
    }

    public OkHttpClient buildClient() {
        // retryOnConnectionFailure(false) reports a failed connection to the caller instead of
        // retrying it, and cache(null) turns off OkHttp's response cache. Each of the three
        // timeouts is 100 seconds.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
            .followRedirects(true)
            .followSslRedirects(true)
            .retryOnConnectionFailure(false)
            .cache(null)
            .writeTimeout(100L, TimeUnit.SECONDS)
            .connectTimeout(100L, TimeUnit.SECONDS)
            .readTimeout(100L, TimeUnit.SECONDS)
            .addInterceptor(new Interceptor() {

        // Application interceptors run in the order added. This one sees the request first, and
        // its chain.proceed hands control to PlainBodyInterceptor, so the response it returns has
        // already been logged and rebuilt there.
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {

            Request request = chain.request();

            Log.d("API", "**************************************************************************");
            Log.d("API", "" + request.url());

            // A POST body is copied into an okio Buffer only for logging, and the same body goes
            // on in the request. A body that is not a JSON object makes JSONObject throw, and the
            // empty catch then skips just the log lines.
            if ("post".equalsIgnoreCase(request.method())) {

                Buffer buffer = new Buffer();
                if (request.body() != null) {

                    request.body().writeTo(buffer);

                    String jsonString = buffer.readUtf8();
                    try {

                        JSONObject object = new JSONObject(jsonString);

                        Log.d("API", "--------------------------------------------------------------------------");
                        Log.d("API", object.toString());
                    } catch (JSONException e) {
                    }
                }
            } else if ("get".equals(request.method())) {

                JSONObject params = new JSONObject();
                HttpUrl.Builder urlBuilder = request.url().newBuilder();
                for (String name : (Set<String>) request.url().queryParameterNames()) {
                    try {
                        params.put(name, request.url().queryParameter(name));
                    } catch (JSONException e) {
                    }
                    urlBuilder.removeAllQueryParameters(name);
                }
            }
            // addHeader appends, so these headers join any already set on the request instead of
            // replacing them.
            Request.Builder requestBuilder = request.newBuilder()
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json");
            // The token is read from the static AppConstants.authToken on every request, so a
            // change applies to the next call without rebuilding the client. The header is added
            // only when AppUtils.hasText accepts it.
            if (AppUtils.hasText(AppConstants.authToken)) {
                requestBuilder.addHeader("Authorization", "Bearer " + AppConstants.authToken);
            }
            return chain.proceed(requestBuilder.build());
        }
    });
        // getInstance returns one shared PlainBodyInterceptor, so every client built here uses the
        // same object.
        builder.addInterceptor(PlainBodyInterceptor.getInstance());
        return enableModernTls(builder).build();
    }
}
