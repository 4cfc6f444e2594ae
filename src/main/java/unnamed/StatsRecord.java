/*
 * Plain holder of one statistics record: counts, size, title, URL, times, flags and entries.
 */
package unnamed;

import java.util.List;

public final class StatsRecord {
  public long count;
  public long size;
  public String title;
  public String url;
  public long startTime;
  public long endTime;
  public long lastModified;
  long flags;
  public List entries;
}
