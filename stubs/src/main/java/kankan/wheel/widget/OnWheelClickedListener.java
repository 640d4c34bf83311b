// Stand-in for kankan.wheel.widget.OnWheelClickedListener of the android-wheel library
// (not served by Maven Central): told which item of a wheel was tapped.
package kankan.wheel.widget;

public interface OnWheelClickedListener {
	void onItemClicked(WheelView wheel, int itemIndex);
}
