/*
 * Device stand-in for JSR-211's RequestListener, the class IAPProvider probes to find the in-app
 * payment API.
 */
package javax.microedition.content;

public interface RequestListener {
}
