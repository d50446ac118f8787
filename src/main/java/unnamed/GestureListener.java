/*
 * Listener for the start, each change and the completion of a drawn pattern.
 */
package unnamed;

/**
 * Told about a pattern drawn on a GestureLockView; a pattern is the string of the joined dots' indices (0-8).
 */
public interface GestureListener {

    void onPatternStarted();

    void onPatternChanged(String pattern);

    void onPatternComplete(String pattern);
}
