package callback;

/** Takes a status value; the game activity passes it on to Unity. */
public interface StatusCallback {
  public void onValue(String value);
}
