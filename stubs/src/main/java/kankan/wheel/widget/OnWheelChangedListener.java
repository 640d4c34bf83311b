// Stand-in for kankan.wheel.widget.OnWheelChangedListener of the android-wheel library
// (not served by Maven Central): told when a wheel's current item changes.
package kankan.wheel.widget;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
