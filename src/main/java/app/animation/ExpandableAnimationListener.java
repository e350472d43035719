/*
 * Once the animation it listens to ends, including after a cancel since Android then calls
 * onAnimationEnd too, the Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww field of the behavior given at
 * construction is set back to null.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.transformation.ExpandableTransformationBehavior;

public final class ExpandableAnimationListener extends AnimatorListenerAdapter {
    public final ExpandableTransformationBehavior behavior;

    public ExpandableAnimationListener(ExpandableTransformationBehavior behavior) {
        this.behavior = behavior;
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        this.behavior.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww = null;
    }
}
