package device;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public final class AccelerometerSampler implements SensorEventListener {
  private static AccelerometerSampler instance = null;

  /**
   * Android Sensor
   */
  private SensorManager sensorManager = null;
  private int registrationCount;

  /**
   * 가속도 센서 샘플 콜백함수에서 저장된 값을 전달하기 위한 플래그
   * <br />0: default, 1: callbacked yet
   */
  private int sampleReady = 0;

  /**
   * 가속도 데이터 x, y, z 를 저장하는 버퍼
   */
  private float[] values = new float[3];

  /**
   *
   * 가속도 데이터 히스토리
   *
   */
  private List<String> history = new ArrayList<String>();

  private AccelerometerSampler(Context context) {
    Context applicationContext = context.getApplicationContext();
    if (applicationContext != null) {
      try {
        sensorManager = (SensorManager) applicationContext.getSystemService(Context.SENSOR_SERVICE);
      } catch (Throwable t) {
      }
    }
  }

  public static AccelerometerSampler getInstance(Context context) {
    if (instance == null) {
      synchronized (AccelerometerSampler.class) {
        if (instance == null) {
          instance = new AccelerometerSampler(context);
        }
      }
    }

    return instance;
  }

  private synchronized void register() {
    try {
      if (sensorManager != null) {
        if (registrationCount == 0) {
          Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
          if (!sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL)) {
            return;
          }
        }
        registrationCount++;
      }
    } catch (Exception ignore) { }
  }

  private synchronized void unregister() {
    try {
      if (sensorManager != null && registrationCount > 0) {
        registrationCount--;
        if (registrationCount == 0) {
          sensorManager.unregisterListener(this);
        }
      }
    } catch (Exception ignore) { }
  }

  /**
   * 가속도 센서 샘플을 수행함. 리스너를 등록하고 1초간 최대 10회 값의 업데이트를 기다린 후, 리스너를 해제한다.
   *
   * @return 0.0,1.0,2.0
   */
  public String sample() {
    String acclerometer = null;

    try {
      register();

      synchronized (this) {
        int wait_count = 0;
        while ((sampleReady == 0) && (wait_count < 10)) {
          wait_count++;
          wait(100);
        }
      }
    } catch (Throwable ignore) {
    } finally {
      try {
        DecimalFormat df = new DecimalFormat("0.0");
        acclerometer = df.format(values[0]) + "," + df.format(values[1]) + "," + df.format(values[2]);
      } catch (Throwable ignore) { }

      unregister();
      sampleReady = 0;
    }

    return acclerometer;
  }

  /**
   * 가속도 센서 샘플을 수행하고 히스토리에 기록함. 리스너를 등록하고 1초간 최대 10회 값의 업데이트를 기다린 후, 리스너를 해제한다.
   */
  public void recordSample() {
    String sample = sample();

    if (sample == null) {
      return;
    }

    history.add(sample);

    try {
      // Keeps the last 10 entries once more than 20 are stored.
      int len = history.size();
      if (len > 20) {
        ArrayList<String> recent = new ArrayList<String>(history.subList(len - 10, len));
        history.clear();
        history = recent;
      }
    } catch (Throwable ignore) {
    }
  }

  /**
   * 가속도 센서 데이터의 히스토리를 "|" 로 연결된 문자열로 반환함. 최대 10개로 제한함
   *
   * @return 측정된 시간순서대로 센서 값을 연결한 문자열
   */
  public synchronized String getHistoryString() {
    String history_string = "";

    try {
      int len = history.size();
      if (len <= 0) {
        return "";
      } else if (len == 1) {
        return history.get(0);
      }

      int start_index = len - 10;

      List<String> recent = history.subList(start_index <= 0 ? 0 : start_index, len);

      for (int i = 0; i < recent.size(); i++) {
        history_string += recent.get(i) + "|";
      }
      history_string = history_string.substring(0, history_string.length() - 1);
    } catch (Throwable ignore) {}

    return history_string;
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) { }

  @Override
  public void onSensorChanged(SensorEvent event) {
    values = event.values;
    sampleReady = 1;
  }
}
