/*
 * Task start info that pairs a context with a map of object values, stored as the given reference
 * and returned as is.
 */
package app.task;

import android.content.Context;

import com.branelin.sdk.task.TaskStartInfo;

import java.util.Map;

public class ParamsStartInfo extends TaskStartInfo {

	Map<String, Object> params = null ;

	public ParamsStartInfo(Context context, Map<String, Object> para) {
		super(context);
		params = para ;
	}

	public Map<String, Object> getParams() {
		return params;
	};
}
