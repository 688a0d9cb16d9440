/*
 * Gives typed access to a RelativeLayout row containing one required TextView, chapterEndText.
 * Both inflate overloads create the view tree and pass it to bind, which finds the child, fails if
 * it is absent and wraps both views. bind also works on a view inflated elsewhere.
 */
package com.belmenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmenia.app.R;
import com.belmenia.app.R;

public final class ItemChapterEndBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView chapterEndText;

  private ItemChapterEndBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView chapterEndText) {
    this.rootView = rootView;
    this.chapterEndText = chapterEndText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChapterEndBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChapterEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout params from the parent
    // while still returning the inflated root itself. attachToParent true with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.E0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChapterEndBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.l1;
      TextView chapterEndText = ViewBindings.findChildViewById(rootView, id);
      if (chapterEndText == null) {
        break missingId;
      }

      return new ItemChapterEndBinding((RelativeLayout) rootView, chapterEndText);
    }
    // Reached only when the lookup returned null; the resource name of the id in the error tells
    // which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
