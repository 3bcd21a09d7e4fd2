/*
 * Three states, each tied to an int (0, 1, 2). valueOf(int) maps an int back to its state and
 * turns any unknown int into DEFAULT, e.g. 7 gives DEFAULT.
 */
package com.garneria.common.enums;

public enum OnceState {
    DEFAULT(0),
    START(1),
    END(2);
    private final int value;


    OnceState(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }

    public static OnceState valueOf(int value) {
        switch (value) {
            default:
            case 0:
                return DEFAULT;
            case 1:
                return START;
            case 2:
                return END;
        }
    }
}
