/*
 * Binds a page item whose root is a RelativeLayout holding an error text, a loading progress bar,
 * the page image and a placeholder layout. inflate inflates unattached, adds the view to the
 * parent only if asked, and then calls bind. bind resolves the four children in order, throwing an
 * exception naming the first id not found, and only then casts the root.
 */
package com.belmenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmenia.app.R;
import com.belmenia.app.R;

/**
 * Binding for the R.layout.l1 page item, rooted at a RelativeLayout rather than a LinearLayout
 * like the other items here.
 */
public final class ItemMangaPageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final ImageView mangaImage;

  @NonNull
  public final LinearLayout placeholderLayout;

  private ItemMangaPageBinding(@NonNull RelativeLayout rootView, @NonNull TextView errorText,
      @NonNull ProgressBar loadingProgress, @NonNull ImageView mangaImage,
      @NonNull LinearLayout placeholderLayout) {
    this.rootView = rootView;
    this.errorText = errorText;
    this.loadingProgress = loadingProgress;
    this.mangaImage = mangaImage;
    this.placeholderLayout = placeholderLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMangaPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMangaPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so that bind gets the item's RelativeLayout rather than the parent
    // group.
    View root = inflater.inflate(R.layout.l1, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMangaPageBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // Lookup order is error text, progress bar, image, then placeholder. When several children are
    // absent, the error names the earliest one in that order.
    missingId: {
      id = R.id.L2;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.W4;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.l5;
      ImageView mangaImage = ViewBindings.findChildViewById(rootView, id);
      if (mangaImage == null) {
        break missingId;
      }

      id = R.id.h6;
      // The placeholder is a LinearLayout nested under the RelativeLayout root. A view with this
      // id of another type throws ClassCastException on assignment.
      LinearLayout placeholderLayout = ViewBindings.findChildViewById(rootView, id);
      if (placeholderLayout == null) {
        break missingId;
      }

      // The root cast here is to RelativeLayout, so a LinearLayout root would pass every lookup
      // and still fail at this cast.
      return new ItemMangaPageBinding((RelativeLayout) rootView, errorText, loadingProgress,
          mangaImage, placeholderLayout);
    }
    // The name comes from the id left in place by the failing step.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
