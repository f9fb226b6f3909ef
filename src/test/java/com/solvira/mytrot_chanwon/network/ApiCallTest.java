/*
 * Tests the app's network layer against AppHost's fake server through the Retrofit client and
 * interface. call() enqueues a request with a CustomJsonHttpResponseHandler whose onResponse
 * records the code, message, body and whether it ran on the main looper, then Wait.until runs the
 * looper until an answer is in. The second test points the client at a socket that accepts and
 * never replies and expects a SocketTimeoutException.
 */
package com.solvira.mytrot_chanwon.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.solvira.mytrot_chanwon.AppHost;
import com.solvira.mytrot_chanwon.Wait;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;

@RunWith(RobolectricTestRunner.class)
public class ApiCallTest {
    /**
     * Its server records each request, including the token it carried, which lastToken() returns.
     */
    AppHost host = new AppHost();
    List<Object[]> answers = new ArrayList<>();

    @After
    public void stop() {
        host.stop();
    }

    void call(Call<JsonObject> call) throws InterruptedException {
        call.enqueue(new CustomJsonHttpResponseHandler(RuntimeEnvironment.getApplication(), call.toString()) {
            @Override
            public void onResponse(int code, String msg, JSONObject body) {
                // Each entry holds the code, message, body and whether the callback ran on the
                // main looper.
                answers.add(new Object[]{code, msg, body, Looper.myLooper() == Looper.getMainLooper()});
            }
        });
        Wait.until(() -> !answers.isEmpty());
    }

    @Test
    public void aCallReachesTheServerWithTheTokenAndAnswersOnTheMainLooper() throws Exception {
        call(APIClient.getClient().create(APIInterface.class).common_check_app_version("", "1", "1.0", "MYTROT_CHANWON"));
        Object[] answer = answers.get(0);
        assertEquals(0, answer[0]);
        assertTrue(((JSONObject) answer[2]).getJSONObject("data").getJSONObject("config_info").has("login_naver_yn"));
        assertEquals(true, answer[3]);
        // The token must be 64 uppercase hex characters.
        assertTrue(host.server.lastToken().matches("[0-9A-F]{64}"));
    }

    @Test
    public void aServerThatDoesNotAnswerFailsTheCallAfterSeconds() throws Exception {
        // takes the connection and answers nothing
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The backlog of 1 still lets the client connect; the socket is never read, so the
            // call can only time out.
            System.setProperty("api.base_url", "http://127.0.0.1:" + silent.getLocalPort() + "/");
            Call<JsonObject> call = APIClient.getClient().create(APIInterface.class).common_check_app_version("", "1", "1.0", "MYTROT_CHANWON");
            // execute() blocks, so it runs on its own thread, and get() caps the test's wait at 30
            // s.
            FutureTask<Object> answer = new FutureTask<>(call::execute);
            new Thread(answer).start();
            ExecutionException failed = assertThrows(ExecutionException.class, () -> answer.get(30, TimeUnit.SECONDS));
            // ExecutionException wraps what execute() threw, so its cause holds the timeout.
            assertTrue(failed.getCause() instanceof SocketTimeoutException);
        }
    }
}
