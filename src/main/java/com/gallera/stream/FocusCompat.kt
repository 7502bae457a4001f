package com.gallera.stream

import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

// Sets the focus target used when focus enters this node.
fun FocusProperties.enterTo(target: (FocusDirection) -> FocusRequester) {
    // The lambda gets the move's direction and returns the requester that receives focus.
    enter = target
}

// Sets the focus target used when focus leaves this node.
fun FocusProperties.exitTo(target: (FocusDirection) -> FocusRequester) {
    exit = target
}
