/*
 * Binds the item_videos layout: a LinearLayout root with a cover image and seven text views. It
 * has the same cover, title, info, state and rank views as item_video, but no tag labels. A call
 * to inflate or bind resolves all eight children or throws. A returned binding never holds a
 * missing view.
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
 * Binds a full-width video row: cover, title, info lines, state badge and score.
 */
public final class ItemVideosBinding implements ViewBinding {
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
  public final TextView tvState;

  @NonNull
  public final TextView tvRank;

  @NonNull
  public final TextView tvRankShadow;

  /**
   * Reached only from bind once all eight lookups have succeeded.
   */
  private ItemVideosBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView videoCover,
      @NonNull TextView videoTitle,
      @NonNull TextView videoAuthor,
      @NonNull TextView videoStatus,
      @NonNull TextView videoNewChapter,
      @NonNull TextView tvState,
      @NonNull TextView tvRank,
      @NonNull TextView tvRankShadow) {
    this.rootView = rootView;
    this.videoCover = videoCover;
    this.videoTitle = videoTitle;
    this.videoAuthor = videoAuthor;
    this.videoStatus = videoStatus;
    this.videoNewChapter = videoNewChapter;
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
  public static ItemVideosBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching. This suits callers that add the root
    // themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached whatever attachToParent says. The addView below then attaches on
    // request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_videos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideosBinding bind(@NonNull View rootView) {
    // The label block breaks out on the first null lookup. id is left holding that view's id for
    // the message after the block.
    int id;
    missingId: {
      // Lookups go in a fixed order, so the exception always names the earliest missing view in
      // that order.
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

      // The cast requires item_videos to have a LinearLayout root.
      return new ItemVideosBinding((LinearLayout) rootView, videoCover, videoTitle, videoAuthor, videoStatus, videoNewChapter, tvState, tvRank, tvRankShadow);
    }
    // Only reached through a break. The resource name, for example package:id/tv_rank, makes the
    // exception say which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
