/*
 * Forwards the three animation events to the fragment's TransitionListener. The listener is read
 * at each event, not captured when attached, so it must stay non-null until the animation ends.
 */
package com.alsatix.android.alsatix.fragments;

import android.view.animation.Animation;

class TransitionListenerAdapter implements Animation.AnimationListener {
  final TransitionFragment fragment;
  TransitionListenerAdapter(TransitionFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onAnimationStart(Animation animation) {
    fragment.listener.onTransitionStart();
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    fragment.listener.onTransitionEnd();
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
    fragment.listener.onTransitionRepeat();
  }
}
