/*
 * Gives typed access to a RelativeLayout row with one required TextView, chapterTitleText. The
 * inflate overloads build the tree from their layout and hand the root to bind, which looks the
 * text view up by id and throws if it is absent.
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

public final class ItemChapterTitle1Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView chapterTitleText;

  private ItemChapterTitle1Binding(@NonNull RelativeLayout rootView,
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
  public static ItemChapterTitle1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChapterTitle1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand after inflation so the method has the row's own root to bind;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.H0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChapterTitle1Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.m1;
      TextView chapterTitleText = ViewBindings.findChildViewById(rootView, id);
      if (chapterTitleText == null) {
        break missingId;
      }

      // The cast assumes the root is a RelativeLayout; a root of another type throws
      // ClassCastException here.
      return new ItemChapterTitle1Binding((RelativeLayout) rootView, chapterTitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
