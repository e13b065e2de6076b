/*
 * Three-way answer to whether a billing feature is supported, including a disconnected case.
 */
package billing.status;

public enum FeatureSupport {
    SUPPORTED,
    NOT_SUPPORTED,
    DISCONNECTED
}
