/*
 * Binds layout R.layout.D0: a LinearLayout root with three TextViews stored as final fields.
 * inflate builds the tree and hands it to bind, and bind wraps any tree of that shape. bind looks
 * up R.id.r1, R.id.t1 and R.id.A1 in that order. The binding is created only when all three are
 * present; otherwise a NullPointerException names the first missing id.
 */
package com.belmenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmenia.app.R;

public final class ItemChapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView chapterInfoText;

  @NonNull
  public final TextView chapterNameText;

  @NonNull
  public final TextView chapterTimeText;

  private ItemChapterBinding(@NonNull LinearLayout rootView, @NonNull TextView chapterInfoText,
      @NonNull TextView chapterNameText, @NonNull TextView chapterTimeText) {
    this.rootView = rootView;
    this.chapterInfoText = chapterInfoText;
    this.chapterNameText = chapterNameText;
    this.chapterTimeText = chapterTimeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated against parent but not attached, so the returned root is the layout
    // itself. The addView below runs only when attachToParent is true and then requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.D0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChapterBinding bind(@NonNull View rootView) {
    // Any missing child breaks out so its resource name can be reported.
    int id;
    missingId: {
      // With R.id.r1 found but R.id.t1 and R.id.A1 missing, the break leaves id at R.id.t1, so the
      // message names that view alone.
      id = R.id.r1;
      TextView chapterInfoText = ViewBindings.findChildViewById(rootView, id);
      if (chapterInfoText == null) {
        break missingId;
      }

      id = R.id.t1;
      TextView chapterNameText = ViewBindings.findChildViewById(rootView, id);
      if (chapterNameText == null) {
        break missingId;
      }

      id = R.id.A1;
      TextView chapterTimeText = ViewBindings.findChildViewById(rootView, id);
      if (chapterTimeText == null) {
        break missingId;
      }

      // Runs only after all three lookups succeed. The root must be a LinearLayout for this cast
      // to pass.
      return new ItemChapterBinding((LinearLayout) rootView, chapterInfoText, chapterNameText,
          chapterTimeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
