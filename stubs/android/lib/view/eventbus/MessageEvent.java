/*
 * Stand-in for the lib.view eventbus module (not served): the event every subscriber receives,
 * a code and its data.
 */
package lib.view.eventbus;

public class MessageEvent {
    private final int code;
    private final Object data;

    public MessageEvent(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
