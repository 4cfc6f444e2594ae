/*
 * Lookup from ShapeType ordinal to switch case number: LINE maps to 1 and ROUND_RECT to 2. A
 * constant missing at run time leaves its entry at 0.
 */
package unnamed;

public final class ShapeTypeSwitchMap {
    public static final int[] $SwitchMap$unnamed$ShapeType = new int[ShapeType.values().length];

    static {
        try {
            $SwitchMap$unnamed$ShapeType[ShapeType.LINE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$ShapeType[ShapeType.ROUND_RECT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
