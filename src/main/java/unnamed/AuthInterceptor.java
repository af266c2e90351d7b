/*
 * Adds client identification headers and a bearer token to each outgoing request before passing it
 * down the interceptor chain. For requests outside the three excluded URL markers, the token is
 * fetched by blocking on a coroutine that fills a shared ValueRef. If it comes back empty, the
 * request never reaches the network and a local 403 response is returned instead.
 */
package unnamed;

import android.content.Context;

import java.nio.charset.Charset;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class AuthInterceptor implements RequestInterceptor {
    public final Context context;
    public TokenManager tokenHolder;

    public AuthInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public final HttpResponse intercept(InterceptorChain chain) {
        HttpRequest request = chain.request;
        ValueRef tokenRef = new ValueRef();
        String url = ((RequestUrl) request.url).toUrlString();
        // Token, enrollment and config requests skip the lookup, so tokenRef stays null and they
        // are sent without an Authorization header.
        if (!TextMatching.contains(url, "strapi/oauth", false) && !TextMatching.contains(url, "/enrollment", false)
                && !TextMatching.contains(url, "zenlavio_pos_android_config", false)) {
            // runBlocking holds the calling thread until the task has written the token, or left
            // null, in tokenRef.
            Coroutines.runBlocking(new CoroutineTask(tokenRef, this, null, 4));
            // No token could be obtained: answer locally with 403
            if (tokenRef.value == null) {
                ArrayList list = new ArrayList(20);
                Charset charset = TextCharsets.UTF_8;
                DataBuffer buffer = new DataBuffer();
                if (9 > "Forbidden".length()) {
                    String message = StringBuilders.startWith("endIndex > string.length: ", 9, " > ").append("Forbidden".length()).toString();
                    throw new IllegalArgumentException(message);
                }
                if (charset.equals(TextCharsets.UTF_8)) {
                    buffer.writeUtf8(0, 9, "Forbidden");
                } else {
                    byte[] bytes = "Forbidden".substring(0, 9).getBytes(charset);
                    buffer.write(bytes.length, bytes);
                }
                BufferBody body = new BufferBody(null, buffer.size, buffer, 1);
                HeaderList headerList = new HeaderList((String[]) list.toArray(new String[0]));
                // The local reply is tagged HTTP/2, carries no headers and has both timestamps at
                // zero.
                return new HttpResponse(request, HttpProtocol.HTTP_2, "Forbidden", 403, null, headerList, body, null, null, null, 0L, 0L, null);
            }
        }
        String token = (String) tokenRef.value;
        // LinkedHashMap keeps the headers in insertion order when they are copied onto the
        // builder.
        LinkedHashMap headers = new LinkedHashMap();
        headers.put("x-dtb-channel", "pos-android");
        headers.put("x-dtb-app-version", "1.11.0");
        // Uses the first locale of the current resource configuration, as a language tag.
        headers.put("x-dtb-locale", this.context.getResources().getConfiguration().getLocales().get(0).toLanguageTag());
        headers.put("x-dtb-app-timezone", ZoneId.systemDefault().toString());
        if (token != null) {
            headers.put("Authorization", "Bearer " + token);
        }
        RequestBuilder builder = request.newBuilder();
        for (Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
            String name = (String) entry.getKey();
            String value = (String) entry.getValue();
            name.getClass();
            value.getClass();
            ((HeaderBuilder) builder.headers).set(name, value);
        }
        return chain.proceed(builder.build());
    }
}
