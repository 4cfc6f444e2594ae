/*
 * Holds the same ordinal-to-case table as the other state maps: PREPARING maps to 1 and each later
 * state takes the next number, up to 8 for ERROR. Every assignment is guarded on its own, so a
 * PlayerState constant missing at run time leaves its slot at 0 and the rest are still filled.
 * Constants not listed here also read as 0, because the array length follows PlayerState.values().
 */
package unnamed;

public final class CyberPlayerStateMapNative {
    public static final int[] $SwitchMap$unnamed$PlayerState = new int[PlayerState.values().length];

    static {
        try {
            $SwitchMap$unnamed$PlayerState[PlayerState.PREPARING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$PlayerState[PlayerState.PREPARED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$PlayerState[PlayerState.PLAYING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$PlayerState[PlayerState.BUFFER_START.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$PlayerState[PlayerState.BUFFER_END.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$PlayerState[PlayerState.PAUSED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$PlayerState[PlayerState.COMPLETED.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$unnamed$PlayerState[PlayerState.ERROR.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
    }
}
