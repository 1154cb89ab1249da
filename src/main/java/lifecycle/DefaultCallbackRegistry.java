/*
 * Concrete ActivityCallbackRegistry that can be instantiated directly and adds nothing of its own.
 */
package lifecycle;

public class DefaultCallbackRegistry extends ActivityCallbackRegistry {
}
