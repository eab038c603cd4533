package xplo.section.shake;

/**
 * Callbacks for accelerometer changes and shake events.
 */
public interface AccelerometerListener {

	/**
	 * Receives the raw axis values on every sensor change, before any shake check.
	 */
	public void onAccelerationChanged(float x, float y, float z);

	/**
	 * force is the measured magnitude that triggered the shake.
	 */
	public void onShake(float force);

}
