package unnamed;

/**
 * Runnable posted by CellScrollView.onConfigurationChanged that re-clamps that list's scroll
 * offset and redraws it.
 */
final class ScrollRefreshTask implements Runnable {
  final CellScrollView view;

  ScrollRefreshTask(CellScrollView view) {
    this.view = view;
  }

  @Override
  public final void run() {
    view.clampScrollOffset();
    view.invalidate();
  }
}
