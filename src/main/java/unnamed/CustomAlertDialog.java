/*
 * Builds an alert-style dialog in three steps. The setters record the title, message, buttons,
 * list items and custom view in a DialogParams. applyParams copies those into the
 * DialogController. onCreate then inflates the layout and binds the controller's values to its
 * views. applyParams has to run before the window is created, because onCreate reads only the
 * controller. Button clicks go from ButtonClickListener2 to messages that ButtonHandler handles,
 * and each dialog registers with EventCenter so that event 20 dismisses it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

public class CustomAlertDialog
  extends Dialog
  implements EventListener
{
  /**
   * Holds the values onCreate renders and the views it finds; the click listeners and link spans
   * built here share it.
   */
  private DialogController controller;
  /**
   * Staging area that the setters fill; nothing reaches the screen until applyParams copies it
   * into the controller.
   */
  private final DialogParams params;
  
  public CustomAlertDialog(Context paramContext)
  {
    this(paramContext, 2131558404);
  }
  
  public CustomAlertDialog(Context paramContext, int paramInt)
  {
    super(paramContext, paramInt);
    // The controller gets this dialog both as a DialogInterface and through its window, so its
    // handler can dismiss it and it can look up views.
    this.controller = new DialogController(paramContext, this, getWindow());
    this.params = new DialogParams(paramContext);
    // Registers for event 20, which onEventRecieved answers with dismiss().
    EventCenter.getInstance().addListener(this, 20);
    getWindow().setSoftInputMode(240);
  }
  
  public final void setMessage(int paramInt)
  {
    // Resolves the resource text now through the params' context; it is only stored, and is shown
    // after applyParams and onCreate.
    this.params.message = this.params.context.getText(paramInt);
  }
  
  public final void setPositiveButton(int paramInt, DialogInterface.OnClickListener paramOnClickListener)
  {
    // Text and listener are stored as a pair; with a null listener the button still shows, and a
    // click on it only dismisses the dialog.
    this.params.positiveText = this.params.context.getText(paramInt);
    this.params.positiveListener = paramOnClickListener;
  }
  
  public final void setCustomView(View paramView)
  {
    this.params.customView = paramView;
  }
  
  public final void setCustomView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    setCustomView(paramView);
    // Layout params are kept only when given; onCreate later also uses their width for the outer
    // container.
    this.params.customLayoutParams = paramLayoutParams;
  }
  
  public final void setMessage(CharSequence paramCharSequence)
  {
    this.params.message = paramCharSequence;
  }
  
  public final void setPositiveButton(CharSequence paramCharSequence, DialogInterface.OnClickListener paramOnClickListener)
  {
    this.params.positiveText = paramCharSequence;
    this.params.positiveListener = paramOnClickListener;
  }
  
  public final void setSingleChoiceItems(CharSequence[] paramArrayOfCharSequence, int paramInt, DialogInterface.OnClickListener paramOnClickListener)
  {
    // Single choice uses another row layout, turns on single choice mode and keeps the dialog open
    // after an item click; checkedItem is pre-checked and scrolled to if it is 0 or more.
    this.params.items = paramArrayOfCharSequence;
    this.params.itemListener = paramOnClickListener;
    this.params.checkedItem = paramInt;
    this.params.singleChoice = true;
  }
  
  public final void setItems(CharSequence[] paramArrayOfCharSequence, DialogInterface.OnClickListener paramOnClickListener)
  {
    // Plain list: singleChoice and multiChoice stay false unless set elsewhere, so each item click
    // calls the listener and then dismisses the dialog.
    this.params.items = paramArrayOfCharSequence;
    this.params.itemListener = paramOnClickListener;
  }
  
  public final void setMultiChoiceItems(CharSequence[] paramArrayOfCharSequence, boolean[] paramArrayOfBoolean, DialogInterface.OnMultiChoiceClickListener paramOnMultiChoiceClickListener)
  {
    // The adapter reads this same array to check rows, and MultiChoiceItemListener writes each
    // click's state back into it; item clicks do not dismiss the dialog.
    this.params.items = paramArrayOfCharSequence;
    this.params.multiChoiceListener = paramOnMultiChoiceClickListener;
    this.params.checkedFlags = paramArrayOfBoolean;
    this.params.multiChoice = true;
  }
  
  public final void setNegativeButton(int paramInt, DialogInterface.OnClickListener paramOnClickListener)
  {
    this.params.negativeText = this.params.context.getText(paramInt);
    this.params.negativeListener = paramOnClickListener;
  }
  
  public final void setNegativeButton(CharSequence paramCharSequence, DialogInterface.OnClickListener paramOnClickListener)
  {
    this.params.negativeText = paramCharSequence;
    this.params.negativeListener = paramOnClickListener;
  }
  
  public final View getPositiveButton()
  {
    // Null until onCreate has looked the button up in the window.
    return this.controller.positiveButton;
  }
  
  /**
   * Copies only non-null values, so anything left unset keeps whatever the controller already had;
   * buttons go through DialogController.setButton with -1 and -2, which wraps each listener in a
   * handler message.
   */
  public final void applyParams()
  {
    DialogParams localDialogParams = this.params;
    DialogController localDialogController = this.controller;
    if (localDialogParams.title != null) {
      localDialogController.title = localDialogParams.title;
    }
    if (localDialogParams.message != null) {
      localDialogController.message = localDialogParams.message;
    }
    if (localDialogParams.positiveText != null) {
      DialogController.setButton(localDialogController, -1, localDialogParams.positiveText, localDialogParams.positiveListener);
    }
    if (localDialogParams.negativeText != null) {
      DialogController.setButton(localDialogController, -2, localDialogParams.negativeText, localDialogParams.negativeListener);
    }
    ArrayAdapter localArrayAdapter;
    if (localDialogParams.items != null)
    {
      // The list view is inflated here, before the window exists, and is only attached to the
      // content panel in onCreate.
      ListView localListView = (ListView)localDialogParams.inflater.inflate(2130903103, null);
      if (localDialogParams.multiChoice)
      {
        // Adapters are built only when no cursor is set; with a cursor the adapter stays null.
        if (localDialogParams.cursor == null) {
          localArrayAdapter = new MultiChoiceAdapter(localDialogParams, localDialogParams.context, localDialogParams.items, localListView);
        } else {
          localArrayAdapter = null;
        }
      }
      else
      {
        // Row layout for plain lists, replaced by the single choice layout when singleChoice is
        // set.
        int i = 2130903102;
        if (localDialogParams.singleChoice) {
          i = 2130903105;
        }
        if (localDialogParams.cursor == null) {
          localArrayAdapter = new SingleChoiceAdapter(localDialogParams, localDialogParams.context, i, localDialogParams.items);
        } else {
          localArrayAdapter = null;
        }
      }
      localDialogController.adapter = localArrayAdapter;
      localDialogController.checkedItem = localDialogParams.checkedItem;
      // The item listener takes precedence: if both listeners are set, clicks are routed through
      // ItemClickListener and the multi choice listener is never called.
      if (localDialogParams.itemListener != null) {
        localListView.setOnItemClickListener(new ItemClickListener(localDialogParams, localDialogController));
      } else if (localDialogParams.multiChoiceListener != null) {
        localListView.setOnItemClickListener(new MultiChoiceItemListener(localDialogParams, localListView, localDialogController));
      }
      // Choice mode 1 is single and 2 is multiple; plain lists keep the default.
      if (localDialogParams.singleChoice) {
        localListView.setChoiceMode(1);
      } else if (localDialogParams.multiChoice) {
        localListView.setChoiceMode(2);
      }
      localDialogController.listView = localListView;
    }
    if (localDialogParams.customView != null)
    {
      localDialogController.customView = localDialogParams.customView;
      if (localDialogParams.customLayoutParams != null) {
        localDialogController.customLayoutParams = localDialogParams.customLayoutParams;
      }
    }
  }
  
  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    DialogController localDialogController = this.controller;
    // The feature request has to come before setContentView, since a window rejects feature
    // requests once its content is set.
    localDialogController.window.requestFeature(1);
    localDialogController.window.setContentView(2130903101);
    localDialogController.titleView = ((TextView)localDialogController.window.findViewById(2131231009));
    // The title is set only when non-empty; otherwise the title view keeps its layout text.
    if (!TextUtils.isEmpty(localDialogController.title)) {
      localDialogController.titleView.setText(localDialogController.title);
    }
    // The first layout is the content panel that receives the list or custom view; the second is
    // the outer container whose width follows custom layout params.
    LinearLayout localLinearLayout1 = (LinearLayout)localDialogController.window.findViewById(2131231010);
    LinearLayout localLinearLayout2 = (LinearLayout)localDialogController.window.findViewById(2131231007);
    localDialogController.scrollView = ((ScrollView)localDialogController.window.findViewById(2131231011));
    localDialogController.scrollView.setFocusable(false);
    localDialogController.messageView = ((TextView)localDialogController.window.findViewById(2131231012));
    // Everything in this block, including attaching the list and the custom view, runs only when
    // the layout has a message view.
    if (localDialogController.messageView != null)
    {
      localDialogController.messageView.setMovementMethod(LinkMovementMethod.getInstance());
      if (localDialogController.message != null)
      {
        localDialogController.messageView.setText(localDialogController.message);
        // The text is read back from the view and scanned for links only when the stored text is a
        // Spannable.
        CharSequence localCharSequence = localDialogController.messageView.getText();
        if ((localCharSequence instanceof Spannable))
        {
          int length = localCharSequence.length();
          Spannable localSpannable = (Spannable)localDialogController.messageView.getText();
          URLSpan[] arrayOfURLSpan1 = (URLSpan[])localSpannable.getSpans(0, length, URLSpan.class);
          SpannableStringBuilder localSpannableStringBuilder = new SpannableStringBuilder(localCharSequence);
          // When links exist, every span is cleared from the copy and each link is re-added at its
          // original start and end, so other styling is dropped; text with no links stays as set.
          if (arrayOfURLSpan1.length != 0)
          {
            localSpannableStringBuilder.clearSpans();
            // replace every link with a span that opens it in the browser
            for (URLSpan localURLSpan : arrayOfURLSpan1)
            {
              String str = "urls=" + localURLSpan.getURL();
              localSpannableStringBuilder.setSpan(new UrlClickableSpan(localDialogController, localURLSpan.getURL()), localSpannable.getSpanStart(localURLSpan), localSpannable.getSpanEnd(localURLSpan), 34);
            }
            localDialogController.messageView.setText(localSpannableStringBuilder);
          }
        }
      }
      else
      {
        // With no message the view is gone (8), leaving its space to the content panel.
        localDialogController.messageView.setVisibility(8);
      }
      // Full width, height 0 and weight 1, so the panel's height comes from its weight in the
      // parent.
      localLinearLayout1.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1.0F));
      if (localDialogController.listView != null)
      {
        LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, -1);
        // The final top margin is 6 dp rounded to pixels, e.g. round(6 × 1.5) = 9 at density 1.5.
        localLayoutParams.topMargin = Math.round(12.0F * AppContextHolder.getDensity());
        localLayoutParams.topMargin = Math.round(6.0F * AppContextHolder.getDensity());
        localLinearLayout1.addView(localDialogController.listView, localLayoutParams);
        // The adapter is set after the list is attached; the default checkedItem of -1 skips
        // pre-checking.
        localDialogController.listView.setAdapter(localDialogController.adapter);
        if (localDialogController.checkedItem >= 0)
        {
          localDialogController.listView.setItemChecked(localDialogController.checkedItem, true);
          localDialogController.listView.setSelection(localDialogController.checkedItem);
        }
      }
      if (localDialogController.customView != null)
      {
        // A custom view replaces the list: the panel is cleared first, so only the custom view
        // shows.
        localLinearLayout1.removeAllViews();
        if (localDialogController.customLayoutParams != null)
        {
          localLinearLayout1.addView(localDialogController.customView, localDialogController.customLayoutParams);
          // With explicit params, the outer container takes the custom view's width, and the
          // panel's padding is removed so the view fills it.
          ViewGroup.LayoutParams localLayoutParams1 = localLinearLayout2.getLayoutParams();
          localLayoutParams1.width = localDialogController.customLayoutParams.width;
          localLinearLayout2.setLayoutParams(localLayoutParams1);
          localLinearLayout1.setPadding(0, 0, 0, 0);
        }
        else
        {
          localLinearLayout1.addView(localDialogController.customView);
        }
      }
      // A panel with neither a list nor a custom view is hidden.
      if (localLinearLayout1.getChildCount() == 0) {
        localLinearLayout1.setVisibility(8);
      }
    }
    // Button flags gathered in j: bit 1 means the positive button is shown, bit 2 the negative
    // one.
    int i = 0;
    localDialogController.positiveButton = ((Button)localDialogController.window.findViewById(2131231014));
    // Both buttons share one listener, which tells them apart by comparing view identity.
    localDialogController.positiveButton.setOnClickListener(localDialogController.buttonListener);
    if (TextUtils.isEmpty(localDialogController.positiveText))
    {
      localDialogController.positiveButton.setVisibility(8);
    }
    else
    {
      localDialogController.positiveButton.setText(localDialogController.positiveText);
      localDialogController.positiveButton.setVisibility(0);
      i = 1;
    }
    localDialogController.negativeButton = ((Button)localDialogController.window.findViewById(2131231015));
    localDialogController.negativeButton.setOnClickListener(localDialogController.buttonListener);
    int j;
    if (TextUtils.isEmpty(localDialogController.negativeText))
    {
      localDialogController.negativeButton.setVisibility(8);
      j = i;
    }
    else
    {
      localDialogController.negativeButton.setText(localDialogController.negativeText);
      localDialogController.negativeButton.setVisibility(0);
      j = i | 0x2;
    }
    // With exactly one button shown, j is 1 or 2 and the divider is hidden; with both, j is 3 and
    // the divider stays.
    if (j == 1) {
      localDialogController.hideDivider();
    } else if (j == 2) {
      localDialogController.hideDivider();
    }
    // i now means that at least one button is shown; with none, the whole button bar is gone.
    if (j != 0) {
      i = 1;
    } else {
      i = 0;
    }
    if (i == 0) {
      localDialogController.window.findViewById(2131231013).setVisibility(8);
    }
  }
  
  @Override
  public void onEventRecieved(int paramInt)
  {
    // Only event 20 is handled; any other code is ignored.
    switch (paramInt)
    {
    case 20: 
      dismiss();
    }
  }
  
  @Override
  public void setTitle(int paramInt)
  {
    // Stored in params like the other setters, so it takes effect only through applyParams and
    // onCreate.
    this.params.title = this.params.context.getText(paramInt);
  }
  
  @Override
  public void setTitle(CharSequence paramCharSequence)
  {
    this.params.title = paramCharSequence;
  }
  
  @Override
  public void show()
  {
    super.show();
    DialogController localDialogController = this.controller;
  }
}
