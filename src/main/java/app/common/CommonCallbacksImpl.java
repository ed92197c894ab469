package app.common;

/**
 * Skeleton implementation of the necessary callback.
 */
public class CommonCallbacksImpl extends CommonCallbacksStub {
}
