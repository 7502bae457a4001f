/*
 * Icon identifiers for the player controls, including paired StarOn/StarOff states.
 */
package com.gallera.stream

enum class PIcon { Play, Pause, Replay, Forward, PrevEp, NextEp, AudioSubs, Speed, Episodes, Settings, Channels, Guide, StarOn, StarOff, Aspect, External, Check, Chevron, Close }
