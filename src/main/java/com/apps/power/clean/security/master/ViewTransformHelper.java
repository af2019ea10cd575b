/*
 * Applies transition-time changes to views and maps coordinates between a view and its root. reset
 * saves the view's current alpha in a tag once, setScale and getAlpha multiply or divide by that
 * saved value, and apply clears it when the view is visible. setMatrix builds a local-to-root
 * transform by recursing to the topmost ancestor first, and getMatrix builds the matching
 * root-to-local transform.
 */
package com.apps.power.clean.security.master;

import android.graphics.Matrix;
import android.view.View;
import android.view.ViewParent;

class ViewTransformHelper implements ViewTransformer {
    @Override
    public IconCallback getAnimator(View view) {
        return IconCallbackFactory.createFrom(view);
    }

    @Override
    public void setScale(View view, float scale) {
        // With a saved alpha of 0.5, a scale of 0.4 sets alpha to 0.2. getAlpha then divides by
        // the saved alpha and recovers 0.4.
        Float nonTransitionAlpha = (Float) view.getTag(TransitionR.id.save_non_transition_alpha);
        if (nonTransitionAlpha != null) {
            view.setAlpha(scale * nonTransitionAlpha);
        } else {
            view.setAlpha(scale);
        }
    }

    @Override
    public void setBounds(View view, int left, int top, int right, int bottom) {
        // Sets the edges directly without a layout pass, so the next layout can overwrite them.
        view.setLeft(left);
        view.setTop(top);
        view.setRight(right);
        view.setBottom(bottom);
    }

    @Override
    public void setMatrix(View view, Matrix matrix) {
        // Ancestors are applied first, so the pre-operations below act on the point before the
        // parent's transform. A local point passes through the view's own matrix, then the
        // left/top offset, then minus the parent's scroll, then the parent chain. The matrix
        // passed in should start as identity.
        ViewParent parent = view.getParent();
        if (parent instanceof View) {
            View parentView = (View) parent;
            setMatrix(parentView, matrix);
            matrix.preTranslate(-parentView.getScrollX(), -parentView.getScrollY());
        }
        matrix.preTranslate(view.getLeft(), view.getTop());
        Matrix mtrix = view.getMatrix();
        if (!mtrix.isIdentity()) {
            matrix.preConcat(mtrix);
        }
    }

    @Override
    public ItemHolder getInfo(View view) {
        // Wraps the window token, which identifies the window the view is attached to.
        return new BinderHolder(view.getWindowToken());
    }

    @Override
    public void getMatrix(View view, Matrix matrix) {
        // Mirrors setMatrix with post-operations, undoing each step in reverse to map root
        // coordinates into this view.
        ViewParent parent = view.getParent();
        if (parent instanceof View) {
            View parentView = (View) parent;
            getMatrix(parentView, matrix);
            matrix.postTranslate(parentView.getScrollX(), parentView.getScrollY());
        }
        matrix.postTranslate(-view.getLeft(), -view.getTop());
        Matrix viewMatrix = view.getMatrix();
        if (!viewMatrix.isIdentity()) {
            Matrix inverted = new Matrix();
            // A non-invertible view matrix, such as one with scale 0, is skipped instead of being
            // concatenated.
            if (viewMatrix.invert(inverted)) {
                matrix.postConcat(inverted);
            }
        }
    }

    @Override
    public float getAlpha(View view) {
        Float nonTransitionAlpha = (Float) view.getTag(TransitionR.id.save_non_transition_alpha);
        if (nonTransitionAlpha != null) {
            return view.getAlpha() / nonTransitionAlpha;
        } else {
            return view.getAlpha();
        }
    }

    @Override
    public void reset(View view) {
        // Only the first reset stores the alpha, so repeated resets keep the value from before any
        // transition.
        if (view.getTag(TransitionR.id.save_non_transition_alpha) == null) {
            view.setTag(TransitionR.id.save_non_transition_alpha, view.getAlpha());
        }
    }

    @Override
    public void apply(View view) {
        // Invisible or gone views keep the saved alpha tag.
        if (view.getVisibility() == View.VISIBLE) {
            view.setTag(TransitionR.id.save_non_transition_alpha, null);
        }
    }
}
