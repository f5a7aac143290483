/*
 * Keeps the forum page's loading flag in a lifecycle-aware view model.
 */
package com.fenterix.irab.irabaspal.forum;

import androidx.lifecycle.ViewModel;

public final class ForumViewModel extends ViewModel {
    boolean loading;
}
