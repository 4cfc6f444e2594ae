/*
 * ValueHolder that also carries a mutable name and index; the int value goes to the superclass.
 */
package unnamed;

public final class EventRecord extends ValueHolder {
   public int index;
   public String name;

   public EventRecord(int value, String name, int index) {
      super(value);
      this.index = index;
      this.name = name;
   }
}
