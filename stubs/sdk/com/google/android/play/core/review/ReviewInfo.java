// Stand-in for the Play Core library's ReviewInfo (the library is not available here).
package com.google.android.play.core.review;

public abstract class ReviewInfo {
}
