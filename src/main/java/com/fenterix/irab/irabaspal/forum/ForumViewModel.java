package com.fenterix.irab.irabaspal.forum;

import androidx.lifecycle.v;

public final class ForumViewModel extends v {
    boolean loading;
}
