/*
 * Runnable that asks a SearchPanel's content view to lay itself out again when it runs.
 */
package unnamed;

final class LayoutRequester
  implements Runnable
{
  final SearchPanel panel;

  LayoutRequester(SearchPanel paramAnimator)
  {
    this.panel = paramAnimator;
  }

  @Override
  public final void run()
  {
    this.panel.content.requestLayout();
  }
}
