/*
 * Base fragment whose enter and exit animations report to an optional TransitionListener. A
 * nextAnim of 0 returns null, leaving the default transition in place. A listener set after the
 * animation was created is not attached to it.
 */
package com.alsatix.android.alsatix.fragments;

import android.support.v4.app.Fragment;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class TransitionFragment extends Fragment {
  public interface TransitionListener {
    void onTransitionStart();
    void onTransitionEnd();
    void onTransitionRepeat();
  }

  TransitionListener listener;

  @Override
  public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
    Animation anim = null;
    if (nextAnim != 0) {
      anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
      if (listener != null) {
        anim.setAnimationListener(new TransitionListenerAdapter(this));
      }
    }
    return anim;
  }

  public void setListener(TransitionListener listener) {
    this.listener = listener;
  }
}
