/*
 * Retrofit converter factory that claims only LoginResponse responses and String request bodies,
 * returning null for other types so Retrofit tries the next factory. Each response body is read
 * fully as UTF-8 and parsed by the public convert method, which can also be called directly on
 * text.
 */
package app.network2;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Converter of the own servers' answers: {"state":{"code","msg"},"data"} becomes a LoginResponse,
 * whose data is a string as sent, or the JSON text of an object or array. A String body is sent
 * as JSON text.
 */
public class LoginResponseConverterFactory extends Converter.Factory {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    public static LoginResponseConverterFactory create() {
        return new LoginResponseConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // An exact class comparison, so a subclass of LoginResponse is not handled here.
        if (type != LoginResponse.class) {
            return null;
        }
        return new Converter<ResponseBody, LoginResponse>() {
            @Override
            public LoginResponse convert(ResponseBody body) throws IOException {
                // body.bytes reads the whole body into memory; a JSON error surfaces as the
                // IOException thrown by convert.
                return LoginResponseConverterFactory.this.convert(new String(body.bytes(), "UTF-8"));
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        if (type != String.class) {
            return null;
        }
        return new Converter<String, RequestBody>() {
            @Override
            public RequestBody convert(String body) {
                // The string is sent as is with the JSON media type, so it must already be JSON
                // text; it is not quoted or escaped.
                return RequestBody.create(body, JSON);
            }
        };
    }

    public LoginResponse convert(String text) throws IOException {
        try {
            JSONObject root = new JSONObject(text);
            LoginResponse response = new LoginResponse();
            // Without a state object the result stays unset.
            JSONObject state = root.optJSONObject("state");
            if (state != null) {
                ResultCode code = new ResultCode();
                // getInt throws when state has no numeric code, which fails the whole answer; msg
                // is optional and becomes an empty string when missing.
                code.setCode(state.getInt("code"));
                code.setMessage(state.optString("msg"));
                response.setResult(code);
            }
            Object data = root.opt("data");
            // A missing data or JSON null leaves data unset; a number or boolean becomes its text,
            // so 5 becomes "5".
            if (data != null && data != JSONObject.NULL) {
                response.setData(data.toString());
            }
            return response;
        } catch (JSONException e) {
            // The whole raw text goes into the exception message.
            throw new IOException("bad answer: " + text, e);
        }
    }
}
