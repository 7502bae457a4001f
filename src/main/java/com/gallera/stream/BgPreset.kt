package com.gallera.stream

// A selectable app theme preset: background and surface colors.
class BgPreset(val name: String, val bg: Int, val surf: Int, val surf2: Int)
