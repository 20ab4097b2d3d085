/*
 * Marker annotation with no elements; with no @Retention it gets the default CLASS retention.
 */
package unnamed;

public @interface TrackedAnnotation {
}
