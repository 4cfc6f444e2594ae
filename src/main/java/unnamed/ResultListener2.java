/*
 * Callback that receives two strings and a boolean flag.
 */
package unnamed;

public interface ResultListener2
{

    public abstract void onResult(String s, String s1, boolean flag);
}
