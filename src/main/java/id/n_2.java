package id;

import annotation.Body;
import annotation.Get;
import annotation.ParamMap;
import annotation.Post;
import annotation.Query;
import http.ApiCall;
import http.ApiCallback2;
import http.ApiResponse;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The API client: create() serves an API interface, whose methods read their annotations and
 * return an unsent call to base URL + path.
 */
public class n_2 {
    private static final OkHttpClient client = new OkHttpClient();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final String baseUrl;
    private final ie.a_2 converter;

    n_2(String baseUrl, ie.a_2 converter) {
        this.baseUrl = baseUrl;
        this.converter = converter;
    }

    @SuppressWarnings("unchecked")
    public <S> S create(Class<S> service) {
        return (S) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                return new Call<>(buildRequest(method, args));
            }
        });
    }

    private Request buildRequest(Method method, Object[] args) {
        Post post = method.getAnnotation(Post.class);
        Get get = method.getAnnotation(Get.class);
        HttpUrl.Builder url = HttpUrl.get(baseUrl + (post != null ? post.value() : get.value())).newBuilder();
        Request.Builder request = new Request.Builder();
        String body = null;
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < annotations.length; i++) {
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof ParamMap && args[i] != null) {
                    for (Map.Entry<?, ?> header : ((Map<?, ?>) args[i]).entrySet()) {
                        if (header.getKey() != null && header.getValue() != null) {
                            request.header(header.getKey().toString(), header.getValue().toString());
                        }
                    }
                } else if (annotation instanceof Body) {
                    body = (String) args[i];
                } else if (annotation instanceof Query && args[i] != null) {
                    url.addQueryParameter(((Query) annotation).value(), args[i].toString());
                }
            }
        }
        request.url(url.build());
        if (post != null) {
            request.post(RequestBody.create(body == null ? "" : body, JSON));
        }
        return request.build();
    }

    private class Call<T> implements ApiCall<T> {
        private final Request request;

        Call(Request request) {
            this.request = request;
        }

        @SuppressWarnings("unchecked")
        @Override
        public ApiResponse<T> execute() throws IOException {
            try (Response response = client.newCall(request).execute()) {
                ResponseBody raw = response.body();
                byte[] bytes = raw == null ? new byte[0] : raw.bytes();
                if (response.isSuccessful()) {
                    T body = (T) converter.convert(new String(bytes, "UTF-8"));
                    return new ApiResponse<>(response.code(), body, null);
                }
                return new ApiResponse<>(response.code(), null, ResponseBody.create(bytes, raw == null ? null : raw.contentType()));
            }
        }

        @Override
        public void enqueue(final ApiCallback2<T> callback) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ApiResponse<T> response;
                    try {
                        response = execute();
                    } catch (Throwable e) {
                        callback.onFailure(Call.this, e);
                        return;
                    }
                    callback.onResponse(Call.this, response);
                }
            }).start();
        }

        @Override
        public ApiCall<T> copy() {
            return new Call<>(request);
        }
    }

    /**
     * Builder: mP sets the base URL (ending in "/"), a the converter, aeV builds.
     */
    public static class a_2 {
        private String baseUrl;
        private ie.a_2 converter;

        public a_2 mP(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public a_2 a(ie.a_2 converter) {
            this.converter = converter;
            return this;
        }

        public n_2 aeV() {
            return new n_2(baseUrl, converter);
        }
    }
}
