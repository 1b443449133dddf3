/*
 * Entry whose id, type, timestamp and array of name/value pairs are fixed as given to the
 * constructor. toString flattens the whole entry into one line of text.
 */
package cn.rongcloud.rtc.core;

/**
 * One statistics entry of a connection (a track, a candidate pair, ...): its type and named values.
 */
public class StatsReport {
    public final String id;
    public final String type;
    public final double timestamp;
    public final Value[] values;

    public StatsReport(String id, String type, double timestamp, Value[] values) {
        this.id = id;
        this.type = type;
        this.timestamp = timestamp;
        this.values = values;
    }

    /**
     * Prints every value as "[name: value]", the form readers match against.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("id: ").append(id).append(", type: ").append(type).append(", timestamp: ")
            .append(timestamp).append(", values: ");
        // values must not be null. Each pair is followed by ", ", so the text ends with a trailing
        // separator: pairs a=1 and b=2 print as "values: [a: 1], [b: 2], ".
        for (Value value : values) {
            builder.append(value).append(", ");
        }
        return builder.toString();
    }

    public static class Value {
        public final String name;
        public final String value;

        public Value(String name, String value) {
            this.name = name;
            this.value = value;
        }

        @Override
        public String toString() {
            // A null value prints as "null", as in "[x: null]".
            return "[" + name + ": " + value + "]";
        }
    }
}
