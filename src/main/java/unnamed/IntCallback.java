package unnamed;

public interface IntCallback {
  /**
   * Called with the new value; the previous value is not passed.
   */
  void onValueChanged(int value);
}
