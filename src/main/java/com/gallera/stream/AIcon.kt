/*
 * Lists icon identifiers as enum constants; reordering them changes each constant's ordinal and
 * iteration order.
 */
package com.gallera.stream

enum class AIcon {
    Play, Star, StarOutline, Check, Close, Plus, Warning, Bell, BellOff,
    Mic, Phone, Info, Grid, Categories, Lists, Refresh, External,
    Up, Down, Left, Right, Caret, Dot, Gear, Sparkle,
    Music, Tag, Live, Download, Person, Lock, Storage, Pulse,
    Backspace, History, Tomato, Rewind, FastForward, Catchup,
    Eye, EyeOff, Globe, Edit, Heart, HeartFilled, Sliders, Layers,
}
