/*
 * Binds a login screen's layout to typed view references: a vertical LinearLayout root with back
 * and avatar images, several text views, username and password EditTexts each held in its own
 * LinearLayout container, and text views for submitting and for a register link. inflate inflates
 * R.layout.l and passes the root to bind, and bind can also be called on a root inflated
 * elsewhere. bind finds each child by id in a fixed order and stops at the first missing one,
 * throwing NullPointerException with that id's resource name. The constructor is private, so every
 * instance comes from bind and has all its view fields set.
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
import com.belmenia.app.R;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Holds the same object as rootLogin; getRoot returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView characterAvatar;

  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView loginSubmitButton;

  @NonNull
  public final TextView loginTitle;

  @NonNull
  public final LinearLayout passwordContainer;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final TextView promptText;

  @NonNull
  public final TextView registerLink;

  /**
   * Filled from the root itself rather than by an id lookup, so it always equals getRoot().
   */
  @NonNull
  public final LinearLayout rootLogin;

  @NonNull
  public final LinearLayout usernameContainer;

  /**
   * Callers read what the user typed from this field and from passwordInput; the binding itself
   * only holds the references and reads no values.
   */
  @NonNull
  public final EditText usernameInput;

  @NonNull
  public final TextView welcomeText;

  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull ImageView backButton,
      @NonNull ImageView characterAvatar, @NonNull TextView descText,
      @NonNull TextView loginSubmitButton, @NonNull TextView loginTitle,
      @NonNull LinearLayout passwordContainer, @NonNull EditText passwordInput,
      @NonNull TextView promptText, @NonNull TextView registerLink,
      @NonNull LinearLayout rootLogin, @NonNull LinearLayout usernameContainer,
      @NonNull EditText usernameInput, @NonNull TextView welcomeText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.characterAvatar = characterAvatar;
    this.descText = descText;
    this.loginSubmitButton = loginSubmitButton;
    this.loginTitle = loginTitle;
    this.passwordContainer = passwordContainer;
    this.passwordInput = passwordInput;
    this.promptText = promptText;
    this.registerLink = registerLink;
    this.rootLogin = rootLogin;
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
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back unattached, and without a parent its layout_* attributes are not applied
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false even when a parent is given, because with true the inflater returns the
    // parent instead of the layout root; the explicit addView afterwards keeps bind working on the
    // layout root either way.
    View root = inflater.inflate(R.layout.l, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out with id still holding the id it was searching for; for example,
    // if descText is missing, id is R.id.f2 when the block ends and none of the lookups after it
    // run.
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

      id = R.id.f2;
      TextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.c5;
      TextView loginSubmitButton = ViewBindings.findChildViewById(rootView, id);
      if (loginSubmitButton == null) {
        break missingId;
      }

      id = R.id.d5;
      TextView loginTitle = ViewBindings.findChildViewById(rootView, id);
      if (loginTitle == null) {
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

      id = R.id.P6;
      TextView registerLink = ViewBindings.findChildViewById(rootView, id);
      if (registerLink == null) {
        break missingId;
      }

      // The root doubles as this view, so if bind gets a root that is not a LinearLayout this cast
      // throws ClassCastException, even when every id lookup before it succeeded.
      LinearLayout rootLogin = (LinearLayout) rootView;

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

      // Arguments must follow the constructor's parameter order; the root is passed twice, once as
      // rootView and once as rootLogin.
      return new ActivityLoginBinding((LinearLayout) rootView, backButton, characterAvatar,
          descText, loginSubmitButton, loginTitle, passwordContainer, passwordInput, promptText,
          registerLink, rootLogin, usernameContainer, usernameInput, welcomeText);
    }
    // getResourceName gives the package:type/entry form for the message and throws
    // Resources.NotFoundException if the id has no resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
