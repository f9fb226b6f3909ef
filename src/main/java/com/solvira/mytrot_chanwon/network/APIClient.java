/*
 * Builds the Retrofit client used for API calls, with an OkHttp interceptor that signs every
 * request. The interceptor hashes a fixed prefix, the static `_member_no` and the current time in
 * seconds rounded down to a multiple of 100. It then sends the result as an uppercase hex
 * "api-token" header. Responses are posted to the Android main looper so callbacks can update
 * views.
 */
package com.solvira.mytrot_chanwon.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClient {

    /**
     * Overwritten with a newly built client on every `getClient` call.
     */
    public static Retrofit retrofit;
    /**
     * Read by the interceptor on each request, so updating it changes the token of later calls. It
     * stays -1 until it is assigned elsewhere.
     */
    public static int _member_no = -1;


    /**
     * Builds a new OkHttp client and Retrofit instance on each call, with 10-second read and
     * connect timeouts.
     */
    public static Retrofit getClient() {

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        int time = 10000;
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();

                String dataStr = "";

                byte[] data = null;
                long curTm = System.currentTimeMillis() / 1000;

                // api-token: SHA-256 of secret, member number and time rounded down to 100 seconds
                curTm = curTm - (curTm % 100);
                // For example, 1234567 seconds rounds to 1234500, so every request within the same
                // 100-second window hashes the same string.
                dataStr = "YOUR_API_SECRET_"+_member_no+"_"+curTm;

                MessageDigest digest = null;
                try {
                    digest = MessageDigest.getInstance("SHA-256");
                } catch (NoSuchAlgorithmException e) {
                }

                // If SHA-256 is unavailable, `data` stays null and the header is sent as an empty
                // token.
                if (digest != null) {
                    digest.reset();
                    data = digest.digest(dataStr.getBytes());
                }


                // Pads the hash to two hex digits per byte, giving 64 uppercase characters for
                // SHA-256, so leading zero bytes are kept.
                String token = (data == null) ? "" : String.format("%0" + (data.length * 2) + "X", new BigInteger(1, data));


                // Uses `header` rather than `addHeader`, so any existing "api-token" value is
                // replaced, not duplicated.
                Request.Builder builder = request.newBuilder().header("api-token", token);
                request = builder.build();


                return chain.proceed(request);
            }
        }).readTimeout(time, TimeUnit.MILLISECONDS).connectTimeout(time, TimeUnit.MILLISECONDS);
        OkHttpClient client = httpClient.build();



            // The base URL comes from the "api.base_url" system property when it is set, with the
            // fixed URL as the fallback. Lenient Gson accepts loosely formed JSON.
            retrofit = new Retrofit.Builder()
                    // 설정 api.base_url 이 있으면 그 서버로 (시험과 실행에서 이 기기의 서버)
                    .baseUrl(System.getProperty("api.base_url", "https://www.vsapp.example"))
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                    .client(client)
                    // Android 처럼 응답은 메인 루퍼에서 받는다.
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            new Handler(Looper.getMainLooper()).post(command);
                        }
                    })
                    .build();


        return retrofit;


    }

}
