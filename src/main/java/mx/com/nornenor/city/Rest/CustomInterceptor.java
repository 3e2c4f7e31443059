package mx.com.nornenor.city.Rest;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Sends the session token as the Authorization header of every request. ApiManager.getInstance
 * swaps the token when the one Sesion holds has changed.
 */
public class CustomInterceptor implements Interceptor {

    private String token;

    public CustomInterceptor(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder().header("Authorization", token).build());
    }
}
