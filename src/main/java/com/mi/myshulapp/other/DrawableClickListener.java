/*
 * CustomEditText only ever passes LEFT or RIGHT; TOP and BOTTOM are never sent.
 */
package com.mi.myshulapp.other;

/**
 * Told which compound drawable of a CustomEditText was tapped.
 */
public interface DrawableClickListener {

    enum DrawablePosition {TOP, BOTTOM, LEFT, RIGHT}

    void onClick(DrawablePosition target);
}
