package com.yahoo.flurry.auth

/**
 * Platform name sent to Zuul with the Flurry-Client-Platform header.
 */
object ClientPlatform {
    /**
     * Fixed value; every request from this app reports the same platform.
     */
    fun current(): String = "Android"
}
