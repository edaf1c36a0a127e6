/*
 * Builds a contact-page URL that carries the user's name and email: Gson writes them to JSON, the
 * JSON is Base64-encoded and then URL-encoded, and the result is appended as the gsk query
 * parameter.
 */
package com.mellatra.android.presentation.livechat

import android.content.Context
import com.google.gson.Gson
import java.net.URLEncoder
import java.util.Base64

class LiveChatHandler(private val context: Context) {

    private lateinit var liveChatData: LiveChatData
    private val gson: Gson by lazy {
        Gson()
    }

    fun getUrlWithParam(userName: String, userEmail: String): String {

        liveChatData = LiveChatData().apply {
            name = userName
            email = userEmail
        }

        // The user data is passed to the contact page as Base64-encoded JSON
        val encodedString = gson.toJson(liveChatData).run {
            if (this.isNotEmpty()) {
                // Base64 output can contain +, / and =, so URL-encoding keeps these characters
                // intact in the query string.
                return@run URLEncoder.encode(Base64.getEncoder().encodeToString(this.encodeToByteArray()), "UTF-8")
            }
            return@run null

        }
        return if (encodedString != null) {
            "https://restaurant.example/app-contact?gsk=$encodedString"
        } else {
            ""
        }
    }
}
