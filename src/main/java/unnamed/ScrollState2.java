package unnamed;

/**
 * Scroll phase of CellScrollView; dispatchDraw advances the Scroller only while the state is AUTO.
 */
enum ScrollState2 {
  REST, SCROLLING, AUTO;

  private ScrollState2() {
  }
}
