/*
 * Callback for a temperature unit switch; UnitSwitchListener stores the flag as useCelsius.
 */
package unnamed;

public abstract interface UnitChangeListener
{
  public abstract void onUnitChanged(boolean paramBoolean);
}
