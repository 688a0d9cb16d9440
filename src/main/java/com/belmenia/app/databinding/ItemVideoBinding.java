/*
 * Binds the item_video layout: a LinearLayout root holding a cover image and eleven text views,
 * four of them tag labels. inflate builds the view tree and bind resolves every child by id before
 * the private constructor stores them in final fields. If a lookup fails, no binding is made and
 * bind throws, naming that id. Ids such as video_cover and tv_rank also appear in
 * ItemVideosBinding, but each bind searches only under the root it is handed, so the two never
 * mix.
 */
package com.belmenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belmenia.app.R;

/**
 * Binds a video card: cover, title, info lines, category and class tags, state badge and score.
 */
public final class ItemVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView videoCover;

  @NonNull
  public final TextView videoTitle;

  @NonNull
  public final TextView videoAuthor;

  @NonNull
  public final TextView videoStatus;

  @NonNull
  public final TextView videoNewChapter;

  @NonNull
  public final TextView tvTagType;

  @NonNull
  public final TextView tvTagSmall1;

  @NonNull
  public final TextView tvTagSmall2;

  @NonNull
  public final TextView tvTagSmall3;

  @NonNull
  public final TextView tvState;

  @NonNull
  public final TextView tvRank;

  @NonNull
  public final TextView tvRankShadow;

  /**
   * Private: bind is the only caller, and it passes a view for every parameter, never null.
   */
  private ItemVideoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView videoCover,
      @NonNull TextView videoTitle,
      @NonNull TextView videoAuthor,
      @NonNull TextView videoStatus,
      @NonNull TextView videoNewChapter,
      @NonNull TextView tvTagType,
      @NonNull TextView tvTagSmall1,
      @NonNull TextView tvTagSmall2,
      @NonNull TextView tvTagSmall3,
      @NonNull TextView tvState,
      @NonNull TextView tvRank,
      @NonNull TextView tvRankShadow) {
    this.rootView = rootView;
    this.videoCover = videoCover;
    this.videoTitle = videoTitle;
    this.videoAuthor = videoAuthor;
    this.videoStatus = videoStatus;
    this.videoNewChapter = videoNewChapter;
    this.tvTagType = tvTagType;
    this.tvTagSmall1 = tvTagSmall1;
    this.tvTagSmall2 = tvTagSmall2;
    this.tvTagSmall3 = tvTagSmall3;
    this.tvState = tvState;
    this.tvRank = tvRank;
    this.tvRankShadow = tvRankShadow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflate, so the row has no container layout params until an adapter or caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView separately keeps the parent's layout params while
    // letting the caller choose whether to attach. When attachToParent is true, parent must not be
    // null.
    View root = inflater.inflate(R.layout.item_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoBinding bind(@NonNull View rootView) {
    // id is updated before each lookup so that, after any break, it still names the view that was
    // not found.
    int id;
    missingId: {
      // Lookups run in field order and the first null leaves the block. With video_title and
      // tv_state both missing, the message names only video_title.
      id = R.id.video_cover;
      ImageView videoCover = ViewBindings.findChildViewById(rootView, id);
      if (videoCover == null) {
        break missingId;
      }

      id = R.id.video_title;
      TextView videoTitle = ViewBindings.findChildViewById(rootView, id);
      if (videoTitle == null) {
        break missingId;
      }

      id = R.id.video_author;
      TextView videoAuthor = ViewBindings.findChildViewById(rootView, id);
      if (videoAuthor == null) {
        break missingId;
      }

      id = R.id.video_status;
      TextView videoStatus = ViewBindings.findChildViewById(rootView, id);
      if (videoStatus == null) {
        break missingId;
      }

      id = R.id.video_new_chapter;
      TextView videoNewChapter = ViewBindings.findChildViewById(rootView, id);
      if (videoNewChapter == null) {
        break missingId;
      }

      id = R.id.tv_tag_type;
      TextView tvTagType = ViewBindings.findChildViewById(rootView, id);
      if (tvTagType == null) {
        break missingId;
      }

      id = R.id.tv_tag_small_1;
      TextView tvTagSmall1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTagSmall1 == null) {
        break missingId;
      }

      id = R.id.tv_tag_small_2;
      TextView tvTagSmall2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTagSmall2 == null) {
        break missingId;
      }

      id = R.id.tv_tag_small_3;
      TextView tvTagSmall3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTagSmall3 == null) {
        break missingId;
      }

      id = R.id.tv_state;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      id = R.id.tv_rank;
      TextView tvRank = ViewBindings.findChildViewById(rootView, id);
      if (tvRank == null) {
        break missingId;
      }

      id = R.id.tv_rank_shadow;
      TextView tvRankShadow = ViewBindings.findChildViewById(rootView, id);
      if (tvRankShadow == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so item_video's top-level element must be one.
      return new ItemVideoBinding((LinearLayout) rootView, videoCover, videoTitle, videoAuthor, videoStatus, videoNewChapter, tvTagType, tvTagSmall1, tvTagSmall2, tvTagSmall3, tvState, tvRank, tvRankShadow);
    }
    // getResourceName turns the int id into its package:type/name form, which makes the message
    // readable instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
