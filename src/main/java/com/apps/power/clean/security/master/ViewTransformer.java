/*
 * Contract for transforming and querying a single View through scale, matrix, bounds and alpha. It
 * also looks up the ItemHolder and IconCallback tied to that view.
 */
package com.apps.power.clean.security.master;

import android.graphics.Matrix;
import android.view.View;

interface ViewTransformer {
    void setScale(View key, float scale);

    void apply(View key);

    void reset(View key);

    ItemHolder getInfo(View view);

    IconCallback getAnimator(View key);

    void getMatrix(View key, Matrix matrix);

    void setMatrix(View key, Matrix matrix);

    void setBounds(View key, int l, int t, int r, int b);

    float getAlpha(View key);
}
