package com.gallera.stream

/** Icons for the filter chips. */
enum class FIcon { Sort, Rating, Year, Genre, Country, View, Grid, Reset }
