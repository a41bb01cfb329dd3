// Stand-in for a broadcast of the broadcast plug-in: its type and message.
package net.jartex.broodkast;

public class Broodkast {

    private final Type type;
    private final String message;

    public Broodkast(Type type, String message) {
        this.type = type;
        this.message = message;
    }

    public Type getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
