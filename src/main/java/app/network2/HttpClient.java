/*
 * Runs an ApiCall on a new thread and reports each retry, the final failure or the response to an
 * HttpCallback. Each retry waits for a delay the callback chooses and uses a copy of the call
 * taken before the failed attempt. One lazily created instance also holds a shared map of
 * non-blank string parameters.
 */
package app.network2;

import http.ApiCall;
import http.ApiCallback;
import http.ApiResponse;

import java.util.HashMap;
import java.util.Map;

public class HttpClient {

	private Map<String, String> params = new HashMap<>();

	/**
	 * The holder class is loaded on the first getInstance call, so the single instance is created
	 * then.
	 */
	private static class SingletonHolder {
		private static HttpClient instance = new HttpClient();
	}

	private HttpClient() {
	}

	public static HttpClient getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * Blank or null keys and values are ignored, and this is returned for chaining.
	 */
	public HttpClient putParam(String key, String value) {
		if (!isBlank(key) && !isBlank(value)) {
			params.put(key, value);
		}
		return this;
	}

	public HttpClient removeParam(String key) {
		if (!isBlank(key)) {
			params.remove(key);
		}
		return this;
	}

	private boolean isBlank(String string) {
		return string == null || string.trim().length() == 0;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public <T> void execute(final ApiCall<T> apiCall, final HttpCallback<T> httpCallback, int retryTime) {
		if (apiCall == null) {
			return;
		}
		// retryTime counts total attempts: with 3, failures of attempts 1 and 2 go to onRetry and
		// the third failure calls onFailure; 0 or 1 means no retry.
		final int retryTimes = retryTime > 0 ? retryTime : 0;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 初始化重试次数 = 1，已经请求了一次
				int currentTime = 1;
				long retryDelayMillis = 0;
				ApiCall<T> api = apiCall;

				ApiCall<T> retryApi;
				do {
					// 失败后使用该副本重试
					retryApi = api.copy();
					ApiResponse<T> resp = null;
					try {
						resp = api.execute();
					} catch (Throwable e) {
						if (currentTime >= retryTimes) {
							// 请求出错，且已经超过重试次数，回调错误提示
							if (httpCallback != null) {
								httpCallback.onFailure(api, e);
							}
							return;
						}
						if (httpCallback != null) {
							httpCallback.onRetry(api, e, currentTime);
							retryDelayMillis = httpCallback.getRetryDelay(currentTime);
						}
						// Thread.sleep rejects negative values, so a negative delay from the
						// callback is clamped to zero.
						if (retryDelayMillis < 0) {
							// 重试延迟，应该是零或正，不能是负数
							retryDelayMillis = 0;
						}
						currentTime++;
						try {
							Thread.sleep(retryDelayMillis);
						} catch (Throwable e1) {
							e1.printStackTrace();
						}
						api = retryApi;
					}
					if (resp != null) {
						// 请求成功，回调成功
						if (httpCallback != null) {
							httpCallback.onResponse(api, resp);
						}
						break;
					}
				} while (true);
			}
		}).start();
	}

	/**
	 * A null code and any non-zero code, including the default -1, count as failure.
	 */
	public static boolean isSuccess(ResultCode code) {
		boolean result = false;
		if (code == null) {
			return result;
		}
		result = code.getCode() == 0;
		return result;
	}

	/**
	 * 扩展公共回调，添加重试功能
	 */
	public interface HttpCallback<T> extends ApiCallback<T> {

		/**
		 * 触发重试时回调
		 *
		 * @param apiCall     请求接口
		 * @param throwable   捕获的错误
		 * @param currentTime 当前重试次数
		 */
		void onRetry(ApiCall<T> apiCall, Throwable throwable, int currentTime);

		/**
		 * 触发下一次重试的时间间隔，单位：毫秒
		 *
		 * @param currentTime 当前重试次数
		 * @return {@code <= 0} 不间隔，马上重试
		 */
		long getRetryDelay(int currentTime);
	}
}
