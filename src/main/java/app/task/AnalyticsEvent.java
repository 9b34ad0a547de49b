/*
 * Carries an event name and a string map of values as task start info, passing null as the
 * parent's context.
 */
package app.task;

import com.branelin.sdk.task.TaskStartInfo;

import java.util.Map;

public class AnalyticsEvent extends TaskStartInfo {

	Map<String, String> params = null ;
	String name = null ;

	public AnalyticsEvent(String eventName, Map<String, String> values) {
		super(null);
		params = values ;
		name = eventName ;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public String getName() {
		return name;
	};
}
