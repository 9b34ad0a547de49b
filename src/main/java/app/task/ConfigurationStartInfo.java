/*
 * Task start info that pairs a context with an Android Configuration, stored as given and returned
 * by getConfiguration.
 */
package app.task;

import android.content.Context;
import android.content.res.Configuration;

import com.branelin.sdk.task.TaskStartInfo;

public class ConfigurationStartInfo extends TaskStartInfo {
	
	Configuration configuration = null ;

	public ConfigurationStartInfo(Context context, Configuration config) {
		super(context);
		configuration = config ;
	}

	public Configuration getConfiguration() {
		return configuration;
	}
}
