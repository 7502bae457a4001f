/*
 * Fetches a URL's body through MetaRepo.httpGet without taking a permit from MetaRepo.gate.
 */
package com.gallera.stream

private fun getNowUrl(url: String): String = MetaRepo.httpGet(url)
