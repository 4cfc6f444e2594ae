/*
 * Lists eleven browser actions as constants; the enum carries no data or behavior.
 */
package unnamed;

public enum BrowserAction {
   FORWARD,
   BACKWARD,
   REFRESH,
   HOME,
   CLOSETAB,
   NEWTAB,
   NIGHT,
   INCOGNITO,
   FULLSCREEN,
   BOOKMARK,
   READLATER
}
