/*
 * Binds layout R.layout.F0, a RelativeLayout root with a single TextView. inflate creates the tree
 * and passes it to bind. bind looks up R.id.l1 and either returns the binding or throws a
 * NullPointerException with that id's resource name.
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

public final class ItemChapterEnd1Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView chapterEndText;

  private ItemChapterEnd1Binding(@NonNull RelativeLayout rootView,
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
  public static ItemChapterEnd1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChapterEnd1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is not attached during inflation, so the returned view is this layout's root.
    // addView attaches it only when requested and needs parent to be non-null then.
    View root = inflater.inflate(R.layout.F0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChapterEnd1Binding bind(@NonNull View rootView) {
    // Any missing child breaks out so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.l1;
      TextView chapterEndText = ViewBindings.findChildViewById(rootView, id);
      if (chapterEndText == null) {
        break missingId;
      }

      // Reached only when R.id.l1 exists. A root that is not a RelativeLayout fails at this cast.
      return new ItemChapterEnd1Binding((RelativeLayout) rootView, chapterEndText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
