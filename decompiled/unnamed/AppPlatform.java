/*
 * Names the platforms the app can tell apart, including an unknown one.
 */
package unnamed;

public enum AppPlatform {
	UNKNOWN, ANDROID_FIREBASE
	;
}
