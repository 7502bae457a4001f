/*
 * Holds an icon, a title and a sub line as read-only values.
 */
package com.gallera.stream

class Cat(val icon: AIcon, val title: String, val sub: String)
