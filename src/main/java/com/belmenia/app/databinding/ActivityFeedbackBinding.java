/*
 * Wraps the inflated feedback layout in an object with one non-null field per required child view.
 * Callers either inflate the layout through an inflate overload or pass an existing root to bind.
 * Both paths end in bind, which looks up each child by id in a fixed order. It throws, naming the
 * first id it cannot find, so a constructed binding never holds a null view. getRoot returns the
 * same root that bind received, cast to LinearLayout.
 */
package com.belmenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmenia.app.R;

/**
 * Typed references for the feedback form; the badge v3, header Y6 and body V8 (all below the header, submit button included) are looked up by id in FeedbackActivity.
 */
public final class ActivityFeedbackBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the root it receives; a layout whose top element is
   * another view type fails with ClassCastException there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView historyButton;

  @NonNull
  public final TextView typeContentError;

  @NonNull
  public final TextView typeWantManga;

  @NonNull
  public final TextView typeSuggestion;

  @NonNull
  public final TextView typeForgotPassword;

  @NonNull
  public final TextView typeStartupError;

  @NonNull
  public final TextView typeOther;

  @NonNull
  public final EditText feedbackContent;

  @NonNull
  public final TextView charCount;

  @NonNull
  public final TextView submitButton;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ActivityFeedbackBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton, @NonNull TextView historyButton, @NonNull TextView typeContentError, @NonNull TextView typeWantManga, @NonNull TextView typeSuggestion, @NonNull TextView typeForgotPassword, @NonNull TextView typeStartupError, @NonNull TextView typeOther, @NonNull EditText feedbackContent, @NonNull TextView charCount, @NonNull TextView submitButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.historyButton = historyButton;
    this.typeContentError = typeContentError;
    this.typeWantManga = typeWantManga;
    this.typeSuggestion = typeSuggestion;
    this.typeForgotPassword = typeForgotPassword;
    this.typeStartupError = typeStartupError;
    this.typeOther = typeOther;
    this.feedbackContent = feedbackContent;
    this.charCount = charCount;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attaching, so the root gets no layout params from a container
    // until some code adds getRoot() to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even when not attaching, so the inflater can build the root's layout
    // params from it. Attaching is done separately below with addView, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflation alone does not check the children, so bind runs on the fresh root and still throws
    // if the layout lacks one of the ids.
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    // Any missing child breaks out so its resource name can be reported.
    int id;
    // id is set before each lookup, so a break on a null result leaves id holding the failing one.
    // The return inside the block is reached only when all eleven lookups succeed.
    missingId: {
      id = R.id.o;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.s3;
      TextView historyButton = ViewBindings.findChildViewById(rootView, id);
      if (historyButton == null) {
        break missingId;
      }

      id = R.id.typeContentError;
      TextView typeContentError = ViewBindings.findChildViewById(rootView, id);
      if (typeContentError == null) {
        break missingId;
      }

      id = R.id.typeWantManga;
      TextView typeWantManga = ViewBindings.findChildViewById(rootView, id);
      if (typeWantManga == null) {
        break missingId;
      }

      id = R.id.typeSuggestion;
      TextView typeSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (typeSuggestion == null) {
        break missingId;
      }

      id = R.id.typeForgotPassword;
      TextView typeForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (typeForgotPassword == null) {
        break missingId;
      }

      id = R.id.typeStartupError;
      TextView typeStartupError = ViewBindings.findChildViewById(rootView, id);
      if (typeStartupError == null) {
        break missingId;
      }

      id = R.id.typeOther;
      TextView typeOther = ViewBindings.findChildViewById(rootView, id);
      if (typeOther == null) {
        break missingId;
      }

      id = R.id.b3;
      EditText feedbackContent = ViewBindings.findChildViewById(rootView, id);
      if (feedbackContent == null) {
        break missingId;
      }

      id = R.id.n6;
      TextView charCount = ViewBindings.findChildViewById(rootView, id);
      if (charCount == null) {
        break missingId;
      }

      id = R.id.submitButton;
      TextView submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // The root is cast, not looked up, so it is not part of the id checks above; all eleven
      // children are non-null here.
      return new ActivityFeedbackBinding((LinearLayout) rootView, backButton, historyButton, typeContentError, typeWantManga, typeSuggestion, typeForgotPassword, typeStartupError, typeOther, feedbackContent, charCount, submitButton);
    }
    // Reached only by a break. For example, if only the submitButton lookup returns null, id still
    // equals R.id.submitButton, and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
