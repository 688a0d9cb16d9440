/*
 * Binds a registration form. It has username, password and confirm-password fields, each in its
 * own container, plus a submit control, a login link, a back button, an avatar image and several
 * text labels. inflate builds the tree and hands it to bind. bind looks up each of the fourteen
 * child views by id in turn and passes them, with the root, to the private constructor. A binding
 * is returned only with every field set; a missing id makes bind throw instead.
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

public final class ActivityRegisterBinding implements ViewBinding {
  /**
   * Same object as rootRegister; getRoot returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView characterAvatar;

  @NonNull
  public final LinearLayout confirmContainer;

  /**
   * Exposed as EditText, so callers can read the typed input without casting.
   */
  @NonNull
  public final EditText confirmPasswordInput;

  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView loginLink;

  @NonNull
  public final LinearLayout passwordContainer;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final TextView promptText;

  /**
   * Bound as a TextView; the assignment in bind would throw ClassCastException if the view under
   * this id were not a TextView or subclass.
   */
  @NonNull
  public final TextView registerSubmitButton;

  @NonNull
  public final TextView registerTitle;

  /**
   * Not looked up by id: bind assigns the root view itself, so this equals getRoot().
   */
  @NonNull
  public final LinearLayout rootRegister;

  @NonNull
  public final LinearLayout usernameContainer;

  @NonNull
  public final EditText usernameInput;

  @NonNull
  public final TextView welcomeText;

  /**
   * Private, so that bind is the only way to build an instance, and bind calls it only after
   * checking every lookup.
   */
  private ActivityRegisterBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton,
      @NonNull ImageView characterAvatar, @NonNull LinearLayout confirmContainer,
      @NonNull EditText confirmPasswordInput, @NonNull TextView descText,
      @NonNull TextView loginLink, @NonNull LinearLayout passwordContainer,
      @NonNull EditText passwordInput, @NonNull TextView promptText,
      @NonNull TextView registerSubmitButton, @NonNull TextView registerTitle,
      @NonNull LinearLayout rootRegister, @NonNull LinearLayout usernameContainer,
      @NonNull EditText usernameInput, @NonNull TextView welcomeText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.characterAvatar = characterAvatar;
    this.confirmContainer = confirmContainer;
    this.confirmPasswordInput = confirmPasswordInput;
    this.descText = descText;
    this.loginLink = loginLink;
    this.passwordContainer = passwordContainer;
    this.passwordInput = passwordInput;
    this.promptText = promptText;
    this.registerSubmitButton = registerSubmitButton;
    this.registerTitle = registerTitle;
    this.rootRegister = rootRegister;
    this.usernameContainer = usernameContainer;
    this.usernameInput = usernameInput;
    this.welcomeText = welcomeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent and nothing attached, so the root has no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. Attaching happens below only on request, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.t, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it identifies the missing view for
    // the message.
    int id;
    // Each null result breaks out here instead of returning, so no binding is built with a missing
    // view. Lookups follow field order, so the backButton id is checked first and the welcomeText
    // id last.
    missingId: {
      id = R.id.o;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.E1;
      ImageView characterAvatar = ViewBindings.findChildViewById(rootView, id);
      if (characterAvatar == null) {
        break missingId;
      }

      id = R.id.S1;
      LinearLayout confirmContainer = ViewBindings.findChildViewById(rootView, id);
      if (confirmContainer == null) {
        break missingId;
      }

      id = R.id.T1;
      EditText confirmPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordInput == null) {
        break missingId;
      }

      id = R.id.f2;
      TextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.b5;
      TextView loginLink = ViewBindings.findChildViewById(rootView, id);
      if (loginLink == null) {
        break missingId;
      }

      id = R.id.d6;
      LinearLayout passwordContainer = ViewBindings.findChildViewById(rootView, id);
      if (passwordContainer == null) {
        break missingId;
      }

      id = R.id.e6;
      EditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.x6;
      TextView promptText = ViewBindings.findChildViewById(rootView, id);
      if (promptText == null) {
        break missingId;
      }

      id = R.id.Q6;
      TextView registerSubmitButton = ViewBindings.findChildViewById(rootView, id);
      if (registerSubmitButton == null) {
        break missingId;
      }

      id = R.id.R6;
      TextView registerTitle = ViewBindings.findChildViewById(rootView, id);
      if (registerTitle == null) {
        break missingId;
      }

      // The cast comes between lookups, so a root that is not a LinearLayout throws
      // ClassCastException before the username and welcome lookups run.
      LinearLayout rootRegister = (LinearLayout) rootView;

      id = R.id.Kc;
      LinearLayout usernameContainer = ViewBindings.findChildViewById(rootView, id);
      if (usernameContainer == null) {
        break missingId;
      }

      id = R.id.Lc;
      EditText usernameInput = ViewBindings.findChildViewById(rootView, id);
      if (usernameInput == null) {
        break missingId;
      }

      id = R.id.ad;
      TextView welcomeText = ViewBindings.findChildViewById(rootView, id);
      if (welcomeText == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as rootRegister, so both fields hold the same
      // object.
      return new ActivityRegisterBinding((LinearLayout) rootView, backButton, characterAvatar,
          confirmContainer, confirmPasswordInput, descText, loginLink, passwordContainer,
          passwordInput, promptText, registerSubmitButton, registerTitle, rootRegister,
          usernameContainer, usernameInput, welcomeText);
    }
    // Runs only after a break; it converts the failing id to its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
