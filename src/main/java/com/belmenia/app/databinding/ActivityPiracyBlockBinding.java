/*
 * Binds the exit button, content card and official-URL text of one layout whose root is a
 * ConstraintLayout. It follows the same inflate-then-bind path: inflate builds the tree, and bind
 * finds the three views by id before it constructs the binding.
 */
package com.belmenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmenia.app.R;

public final class ActivityPiracyBlockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnExit;

  @NonNull
  public final CardView cardContent;

  @NonNull
  public final TextView tvOfficialUrl;

  private ActivityPiracyBlockBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnExit,
      @NonNull CardView cardContent, @NonNull TextView tvOfficialUrl) {
    this.rootView = rootView;
    this.btnExit = btnExit;
    this.cardContent = cardContent;
    this.tvOfficialUrl = tvOfficialUrl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPiracyBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPiracyBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand after inflation, so a true attachToParent with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.q, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPiracyBlockBinding bind(@NonNull View rootView) {
    int id;
    // The three lookups run in order. The first null breaks out with id still set to the failing
    // view, and the code after the block reports it.
    missingId: {
      id = R.id.R;
      Button btnExit = ViewBindings.findChildViewById(rootView, id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.N0;
      CardView cardContent = ViewBindings.findChildViewById(rootView, id);
      if (cardContent == null) {
        break missingId;
      }

      id = R.id.i9;
      TextView tvOfficialUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvOfficialUrl == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a
      // ConstraintLayout.
      return new ActivityPiracyBlockBinding((ConstraintLayout) rootView, btnExit, cardContent,
          tvOfficialUrl);
    }
    // Reached only through a break; getResourceName supplies the readable id name used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
