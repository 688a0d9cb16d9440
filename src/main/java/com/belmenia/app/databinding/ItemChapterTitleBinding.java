/*
 * Gives typed access to a RelativeLayout row with one required TextView, chapterTitleText. It is
 * found under the same id that ItemChapterTitle1Binding uses but is inflated from a different
 * layout. inflate creates the row and bind checks the child and wraps it.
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

public final class ItemChapterTitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView chapterTitleText;

  private ItemChapterTitleBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView chapterTitleText) {
    this.rootView = rootView;
    this.chapterTitleText = chapterTitleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChapterTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not turned into layout params, so the
    // row comes back with none from the inflater.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChapterTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.G0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChapterTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so that, if the lookup fails, the code after the block
      // reports this exact id.
      id = R.id.m1;
      TextView chapterTitleText = ViewBindings.findChildViewById(rootView, id);
      if (chapterTitleText == null) {
        break missingId;
      }

      return new ItemChapterTitleBinding((RelativeLayout) rootView, chapterTitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
