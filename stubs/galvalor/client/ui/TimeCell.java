package galvalor.client.ui;

import com.google.gwt.cell.client.DateCell;
import com.google.gwt.i18n.client.DateTimeFormat;

/**
 * Stand-in for outside framework code: a cell showing a date with its time.
 */
public class TimeCell extends DateCell {
  public TimeCell() {
    super(DateTimeFormat.getFormat("yyyy-MM-dd HH:mm:ss"));
  }
}
