/*
 * Handles incoming push messages for the app. For a data message, showNotification posts a system
 * notification that opens CUActivityMain, broadcasts the URL and key to in-app receivers, and
 * sends a local broadcast. Then sendPostRequest reports the message's pushKey to a backend as
 * JSON. The shared notificationCount in the companion object supplies notification IDs, and any
 * exception is printed and sent to Crashlytics rather than thrown.
 */
package com.pritelor.android.team.cfm.push

import logging.AppLoggers
import prefs.AppPreferences

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.pritelor.android.team.cfm.CUActivityMain
import com.pritelor.android.team.cfm.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

import org.json.JSONObject

class CUFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        try {

            // Only messages with a non-empty data map are handled, so a notification-only message
            // goes straight to the notification read below.
            if(remoteMessage.data.any()) {
                try {
                    // Absent keys arrive as null. Because the POST sits inside this try, a failure
                    // in showNotification means the pushKey is never reported.
                    showNotification(remoteMessage.data["url"], remoteMessage.data["title"], remoteMessage.data["body"], remoteMessage.data["beitragKey"])
                    try {
                        val json = JSONObject()
                        json.put("pushKey", remoteMessage.data["pushKey"])
                        val dataObject = json.toString()
                        // A null pushKey is not put into the JSON object, so the body becomes
                        // "{}". A failure here is reported to Crashlytics.
                        sendPostRequest(dataObject)
                    }  catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }

                } catch (ex: Exception) {
                    try {
                        ex.printStackTrace()
                    } catch (ex1: Exception) {
                        ex1.printStackTrace()
                    }
                    FirebaseCrashlytics.getInstance().recordException(ex)
                }
            }

            // Reading the notification makes the message build it from its bundle
            remoteMessage.notification

        } catch (ex: Exception) {
            try {
                ex.printStackTrace()
            } catch (ex1: Exception) {
                ex1.printStackTrace()
            }
            FirebaseCrashlytics.getInstance().recordException(ex)
        }
    }

    override fun onNewToken(token: String) {
        AppLoggers.logger.tag("CUFirebaseMessagingService")
        AppLoggers.logger.log("onNewToken: $token")
    }
    fun showNotification(url: String?, title: String?, body: String?, beitragKey: String?)
    {
        if(!title.isNullOrEmpty()) {
            // Incremented before use, so the first notification gets ID 1. The count lives in the
            // companion object and is shared by every instance of the service.
            notificationCount += 1
            // Implicit broadcast that carries the URL, the key and the notification ID to
            // receivers registered for "pushToView".
            val intent = Intent("pushToView")
            // Explicit intent that opens the main activity when the user taps the notification.
            val intent_upd = Intent(getApplicationContext(), CUActivityMain::class.java)

            //change action to be sure the hashcode is different between the PendingIntents
            intent_upd.setAction(System.currentTimeMillis().toString())
            if(!url.isNullOrEmpty()) {
                intent_upd.putExtra("pushUrl", url)
                // Reads the URL back from intent_upd. Its extras are non-null here because
                // putExtra has just run.
                intent.putExtra("pushUrl", intent_upd.extras!!.getString("pushUrl"))
            }
            if(!beitragKey.isNullOrEmpty()) {
                intent_upd.putExtra("beitragKey", beitragKey)
                intent.putExtra("beitragKey", beitragKey)
            }
            intent.putExtra("pushUrlNotificationId", notificationCount)

            intent.putExtra("pushUrlNotificationId", notificationCount)
            // This broadcast reaches only this app's receivers, separate from the local broadcast
            // sent at the end.
            intent.setPackage(applicationContext.packageName)
            application.applicationContext.sendBroadcast(intent)

            // Truncates the millisecond clock to its low 32 bits, so the request code can be
            // negative. It only needs to differ between calls.
            val requestID = System.currentTimeMillis().toInt()
            // FLAG_IMMUTABLE keeps the extras of intent_upd fixed. Newer Android versions require
            // a mutability flag for every PendingIntent.
            val pendingIntent = PendingIntent.getActivity(
                applicationContext, requestID, intent_upd,
                PendingIntent.FLAG_IMMUTABLE
            )
            val soundUri: Uri? = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

            val notificationBuilder: NotificationCompat.Builder?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On Android 8 and later, notifications need a channel. The resource string serves
                // as both ID and name. Creating a channel whose ID already exists leaves its
                // importance unchanged, so repeating this on each call is harmless.
                val channel = NotificationChannel(
                    getString(R.string.default_notification_channel_id) /* Channel ID */,
                    getString(R.string.default_notification_channel_id) /* Channel Name */,
                    NotificationManager.IMPORTANCE_HIGH
                )
                getSystemService(NotificationManager::class.java)!!.createNotificationChannel(channel)
                notificationBuilder = NotificationCompat.Builder(this,
                    channel.id /* Channel ID */)
                notificationBuilder.setSmallIcon(R.drawable.ic_notification)
                notificationBuilder.setColor(ContextCompat.getColor(applicationContext, R.color.colorAccent))
                notificationBuilder.setContentTitle(title)
                notificationBuilder.setContentText(body)
                notificationBuilder.setAutoCancel(true)
                notificationBuilder.setVibrate(null)

            } else {
                // Before Android 8 there are no channels, so PRIORITY_MAX set here decides how
                // prominently the notification is shown.
                @Suppress("DEPRECATION")
                notificationBuilder = NotificationCompat.Builder(
                    this,
                    getString(R.string.default_notification_channel_id)
                )
                notificationBuilder.setSmallIcon(R.drawable.ic_notification)
                notificationBuilder.setColor(ContextCompat.getColor(applicationContext, R.color.colorAccent))
                notificationBuilder.setContentTitle(title)
                notificationBuilder.setContentText(body)
                notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX)
                notificationBuilder.setAutoCancel(true)
                notificationBuilder.setVibrate(null)
            }


            // Argb colour for the notification light, on for 500 ms and off for 500 ms.
            notificationBuilder.setLights(0xFF0000FF.toInt(), 500, 500)

            notificationBuilder.setSound(soundUri)
            notificationBuilder.setContentIntent(pendingIntent)
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager

            // A fresh ID per call means earlier notifications are not replaced. The counter
            // restarts at 0 when the process restarts, so IDs can repeat later.
            notificationManager.notify(notificationCount /* ID of notification */, notificationBuilder.build())
        }

        // Notify the listening fragment through a local broadcast
        val intent_msg = Intent("thisIsForMyFragment")
        // Sent on every call, even when an empty title skipped the notification.
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent_msg)
    }

    companion object {
        /**
         * Blocking network call on the caller's thread. Exceptions from connecting or writing
         * propagate to onMessageReceived, which records them.
         */
        fun sendPostRequest(data: String) {

            val url = "https://push.example/next/api/public/pushs"
            println("sendPostRequest: $url, data: $data")

            val connection = URL(AppPreferences.backendUrl(url)).openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8")

            connection.doOutput = true

            // The body is written as UTF-8, since Kotlin's toByteArray defaults to that charset,
            // which matches the Content-Type header.
            val outputStream = DataOutputStream(connection.outputStream)
            outputStream.write(data.toByteArray())
            outputStream.flush()
            outputStream.close()

            // Reading responseCode sends the request and waits for the status. A non-200 status
            // raises no error and is simply ignored.
            val responseCode = connection.responseCode
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // The response body is read but not used
                val inputStream = BufferedReader(InputStreamReader(connection.inputStream))
                var inputLine: String?
                val response = StringBuilder()
                while (inputStream.readLine().also { inputLine = it } != null) {
                    response.append(inputLine)
                }
                inputStream.close()

                val responseData = response.toString()
            }
        }
        /**
         * Process-wide counter that starts at 0 and is used as the notification ID in
         * showNotification.
         */
        var notificationCount = 0
    }
}
