/*
 * Binds DestinationDetailsFragment's views from a root view. Each required view is looked up by
 * id, cast, and stored in the matching fragment field, and the list and the confirm button get
 * listeners that forward to the fragment's handlers. reset nulls the same six fields so the
 * fragment stops holding the views. inject has to run before the fragment touches any of these
 * fields.
 */
package io.pribevex.app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import io.pribevex.app.R;

public class DestinationDetailsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DestinationDetailsFragment target, Object source) {
    View view;
    // The description string names the field and the method, for the error raised when the view is
    // missing from the layout.
    view = finder.findRequiredView(source, R.id.searchResultsList, "field 'resultsView' and method 'resultClicked'");
    // A different widget type at this id would make the cast throw ClassCastException.
    target.resultsView = (ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the clicked position is forwarded; the parent, the row view and the row id are
          // dropped.
          target.resultClicked(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.manualSelectionLayout, "field 'roomSelectionLayout'");
    target.roomSelectionLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.roomNumConfirmButton, "field 'manualInputGoButton' and method 'onRoomGoButtonClicked'");
    target.manualInputGoButton = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onRoomGoButtonClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.orSelectText, "field 'orSelectText'");
    target.orSelectText = (TextView) view;
    view = finder.findRequiredView(source, R.id.manualInputHeaderText, "field 'manualInputHeaderText'");
    target.manualInputHeaderText = (TextView) view;
    view = finder.findRequiredView(source, R.id.roomNumEditText, "field 'manualInputEditText'");
    target.manualInputEditText = (EditText) view;
  }

  public static void reset(DestinationDetailsFragment target) {
    target.resultsView = null;
    target.roomSelectionLayout = null;
    target.manualInputGoButton = null;
    target.orSelectText = null;
    target.manualInputHeaderText = null;
    target.manualInputEditText = null;
  }
}
