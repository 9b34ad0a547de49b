/*
 * Task start info that pairs a context with a message string, returned by getName.
 */
package app.task;

import android.content.Context;

import com.branelin.sdk.task.TaskStartInfo;

public class AppinitStartInfo extends TaskStartInfo {
	
	String name = "" ;

	public AppinitStartInfo(Context context, String message) {
		super(context);
		name = message ;
	}

	public String getName() {
		return name;
	}
}
