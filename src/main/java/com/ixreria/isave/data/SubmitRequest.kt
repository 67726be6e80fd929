package com.ixreria.isave.data

/**
 * Body of submitReel: the link of the reel to save.
 */
data class SubmitRequest(val url: String)
