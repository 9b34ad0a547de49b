/*
 * Gathers a flat description of the device for reporting: brand, model, a fixed system value of
 * android, OS release, locale and, when FingerInfo has one, its idfa value; toJson wraps the same
 * map. Each Build field falls back to the string NULL when it is empty or reading it throws, so
 * those keys are always present. A single shared instance is created lazily through a holder
 * class.
 */
package sdk.info;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.base.device.FingerInfo;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class DeviceInfo {

    private DeviceInfo() {}

    /**
     * The holder class is initialised on first access, so the instance is created once, lazily,
     * under the JVM's class initialisation lock.
     */
    public static DeviceInfo getInstance() {
        return DeviceInfoHolder.instance;
    }

    static class DeviceInfoHolder {
        static DeviceInfo instance = new DeviceInfo();
    }

    public JSONObject toJson(Context context) {
        return new JSONObject(getDeviceMap(context));
    }

    public Map<String, Object> getDeviceMap(Context context) {
        FingerInfo finger = FingerInfo.getFinger(context);
        Map<String, Object> deviceInfo = new HashMap<>();
        String brand;
        try {
            brand = Build.BRAND;
            if (TextUtils.isEmpty(brand)) {
                brand = "NULL";
            }
        } catch (Exception e) {
            brand = "NULL";
        }
        deviceInfo.put("brand", brand);
        String model;
        try {
            model = Build.MODEL;
            if (TextUtils.isEmpty(model)) {
                model = "NULL";
            }
        } catch (Exception e) {
            model = "NULL";
        }
        deviceInfo.put("model", model);
        deviceInfo.put("system", "android");
        String system_ver;
        try {
            system_ver = Build.VERSION.RELEASE;
            if (TextUtils.isEmpty(system_ver)) {
                system_ver = "NULL";
            }
        } catch (Exception e) {
            system_ver = "NULL";
        }
        deviceInfo.put("system_ver", system_ver);
        String locale = "NULL";
        try {
            // For example, language en and country US give en-US, and a locale with no country
            // gives en-.
            locale = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
        } catch (Exception e) {
            e.printStackTrace();
        }
        deviceInfo.put("locale", locale);
        // The idfa key is left out of the map, rather than set to NULL, when FingerInfo has no
        // usable value.
        if (finger.getIdfa() != null && !finger.getIdfa().equals("NULL")) {
            deviceInfo.put("idfa", finger.getIdfa());
        }

        return deviceInfo;
    }
}
