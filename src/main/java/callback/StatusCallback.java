package callback;

/** The Status callback Callback function. */
public interface StatusCallback {
  public void onValue(String value);
}
