package com.gallera.stream

// Guide-Kategorie: Name, zugehörige Einträge und optionales Icon.
class GuideCat(val name: String, val items: List<Item>, val icon: AIcon?)
