/*
 * Stand-in for Play's in-app review info: the ticket for one review flow.
 */
package com.google.android.play.core.review;

public class ReviewInfo {
}
