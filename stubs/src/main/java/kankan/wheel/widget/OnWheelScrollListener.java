// Stand-in for kankan.wheel.widget.OnWheelScrollListener of the android-wheel library
// (not served by Maven Central): told when a wheel starts and stops scrolling.
package kankan.wheel.widget;

public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
