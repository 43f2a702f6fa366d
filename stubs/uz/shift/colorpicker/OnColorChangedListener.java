// The LineColorPicker library's listener (uz.shift.colorpicker; no registry serves the library).
package uz.shift.colorpicker;

public interface OnColorChangedListener {
  /**
   * Called with the new value; the previous value is not passed.
   */
  void onColorChanged(int value);
}
