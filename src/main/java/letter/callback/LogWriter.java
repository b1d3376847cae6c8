/*
 * Callback interface through which a single text message is handed to a listener.
 */
package letter.callback;

public interface LogWriter {
    void onMessage(String message);
}
