package com.renrevia.app.folk.common.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The signed-in user's contacts: the friend list last loaded from the server, kept for the
 * session, and sending an SMS to a phone contact.
 */
public class ContactUtil {

    private static String sSessionId;

    private static final List<Object> sContacts = new ArrayList<>();

    /** Starts the contact cache for a session; a new session drops the previous user's contacts. */
    public ContactUtil(String sessionId) {
        synchronized (sContacts) {
            if (sSessionId == null || !sSessionId.equals(sessionId)) {
                sContacts.clear();
            }
            sSessionId = sessionId;
        }
    }

    /** Replaces the cached friends with the list the server returned. */
    public static void updateContactList(List<?> list) {
        synchronized (sContacts) {
            sContacts.clear();
            if (list != null) {
                sContacts.addAll(list);
            }
        }
    }

    /** The cached friends (a copy). */
    public static List<Object> getContactList() {
        synchronized (sContacts) {
            return Collections.unmodifiableList(new ArrayList<>(sContacts));
        }
    }

    /** Opens the SMS app with the number and text filled in. */
    public static void sendSmsWithBody(Context context, String number, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (number == null ? "" : number)));
        intent.putExtra("sms_body", body);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MyToastUtils.showToast("无法发送短信");
        }
    }
}
