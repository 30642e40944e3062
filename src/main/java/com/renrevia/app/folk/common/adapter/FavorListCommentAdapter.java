package com.renrevia.app.folk.common.adapter;

/**
 * The likes of a comment, as a list; the reply details screen declares one and does not use it.
 */
public class FavorListCommentAdapter {
}
